/*
 * Tests the widget's link features under Robolectric: call and message links, the memo screen with
 * contact anniversaries, and the shortcut rows of the widget menu's link list. A fake contacts
 * provider answers contact queries, AsyncTask work runs inline, and one 2x2 widget is placed
 * before each test. Each test moves through the app as a user would: tapping the placed widget
 * fires its click intent, each screen is built from the intent it was started with, and the stored
 * FrameConfig and the last broadcast are checked after each step. Because later taps must follow a
 * newly stored link, the link screens and store() both send an Update broadcast for the widget.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cynorel.PhotoFrameWidget.database.AnniversaryInfo;
import cynorel.PhotoFrameWidget.database.ContactDatabase;
import cynorel.PhotoFrameWidget.database.MemoDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M1-M3: memo and anniversaries, call and SMS links, the widget menu's link list and app link. */
@RunWith(RobolectricTestRunner.class)
public class MemoLinkJobsTest {
	/**
	 * Number the fake provider returns for every phone query; the call and message intents must
	 * carry it.
	 */
	static final String NUMBER = "010-1234-5678";
	/**
	 * Contact 42 has a phone number and 43 has none, for the missing-number case.
	 */
	static final Uri KIM = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 42);
	static final Uri LEE = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 43);

	/** The phone's contacts: 42 "Kim" with one number, 43 "Lee" without; no photos. */
	public static class FakeContacts extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Routes by URI path alone: paths ending in /photo get an empty cursor, paths under /data
		 * get one row with NUMBER, and any other URI gets one contact row, which is 43 without a
		 * phone for LEE and 42 for everything else.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			if (uri.getPath().endsWith("/photo"))
				return new MatrixCursor(new String[] { "data15" });
			if (uri.getPath().startsWith("/data")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				c.addRow(new Object[] { NUMBER });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
			c.addRow(uri.equals(LEE) ? new Object[] { "43", "Lee", "0" } : new Object[] { "42", "Kim", "1" });
			return c;
		}
		/**
		 * Only queries are answered; type lookups and writes return null or 0.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	Application app;
	MyUtil util = new MyUtil();
	/**
	 * Id of the 2x2 widget placed in setUp; every stored option and broadcast uses it.
	 */
	int wid;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Registers the fake under the contacts authority so the app's contact queries reach it.
		Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
		// AsyncTask background work runs on the calling thread, so its results exist when the test
		// continues.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Places the widget and lets its placement work run before any test taps it.
		wid = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider2x2.class, R.layout.frame_2x2);
		ShadowLooper.idleMainLooper();
	}

	FrameConfig cfg() {
		return util.loadWidgetOptions(app, wid, -1);
	}

	/** Stores a link and redraws the widget, as the link screens do. */
	void store(FrameConfig c) {
		util.saveWidgetOptions(app, c, true);
		// Without this redraw a later tap would not follow the newly stored link.
		app.sendBroadcast(new Intent(app, WidgetProvider2x2.class).setAction("cynorel.PhotoFrameWidget.Update" + wid));
	}

	Activity start(Intent i) throws Exception {
		// Builds whatever activity the intent names, so the intent must carry an explicit
		// component.
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	/** Taps the placed widget as the home screen does; its PendingIntent opens a screen or sends a broadcast. */
	void tap() {
		// Idled first so pending redraws have replaced the widget views before the click, and
		// idled again so whatever the click posts has run.
		ShadowLooper.idleMainLooper();
		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(wid).findViewById(R.id.ivFrame).performClick();
		ShadowLooper.idleMainLooper();
	}

	Activity tapWidget() throws Exception {
		tap();
		// The widget starts its screen through the application, so the intent is taken from the
		// application's queue.
		return start(shadowOf(app).getNextStartedActivity());
	}

	/** Widget menu -> link -> row of the shortcut list; returns the list screen. */
	Activity linkMenu(int row) throws Exception {
		Activity menu = tapWidget();
		assertTrue(menu instanceof SelectMenuPopup);
		// lyLink opens the six-row shortcut list: row 0 is call, 1 message, 2 memo and 3 app, and
		// row 5 stores link type 5 at once.
		menu.findViewById(R.id.lyLink).performClick();
		Activity list = start(shadowOf(menu).getNextStartedActivity());
		assertTrue(list instanceof ShortCutMakePopup);
		ListView lv = (ListView) list.findViewById(R.id.lvUtilList);
		shadowOf(lv).populateItems();
		assertEquals(6, lv.getAdapter().getCount());
		shadowOf(lv).performItemClick(row);
		// A row click finishes the list; next() reads from it the screen that row started, if any.
		assertTrue(list.isFinishing());
		return list;
	}

	Activity next(Activity a) throws Exception {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Each link screen is started with the action "0" followed by the widget id, e.g. "07" for
		// widget 7.
		assertEquals("0" + wid, i.getAction());
		return start(i);
	}

	void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	void pickContact(Activity a, Uri contact, String name) {
		click(a, R.id.btSelectContact);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// Delivers the picker result as a contact URI, which the screen resolves through
		// FakeContacts to show the name.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals(name, text(a, R.id.tvName));
	}

	void assertUpdateSent() {
		// Reads the most recent broadcast; an empty list would throw here, which also fails the
		// test.
		Intent b = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("cynorel.PhotoFrameWidget.Update" + wid, b.getAction());
		assertEquals(WidgetProvider2x2.class.getName(), b.getComponent().getClassName());
	}

	void pickDate(Activity a, int button, int y, int m, int d) {
		click(a, button);
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so updateDate(1990, 4, 17) is 17 May 1990, shown
		// as 1990-05-17.
		dlg.updateDate(y, m, d);
		dlg.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void m2CallLinkFromWidgetMenu() throws Exception {
		// Row 0 opens the call screen, whose cut-link button stays hidden until a link exists.
		Activity call = next(linkMenu(0));
		assertTrue(call instanceof MakeCallPopup);
		assertEquals(View.GONE, call.findViewById(R.id.btCutLink).getVisibility());
		click(call, R.id.btAdjust);
		assertEquals(app.getString(R.string.not_select_contact), toast());
		// Contact 43 has no number, so Save toasts phone_number_not_exist and the link stays -1.
		pickContact(call, LEE, "Lee");
		click(call, R.id.btAdjust);
		assertEquals(app.getString(R.string.phone_number_not_exist), toast());
		assertEquals(-1, cfg().linkType);

		// Contact 42 brings its number, and Save stores link type 0 with contact id 42 and redraws
		// the widget.
		pickContact(call, KIM, "Kim");
		assertEquals(NUMBER, text(call, R.id.tvNumber));
		click(call, R.id.btAdjust);
		assertEquals(app.getString(R.string.connected), toast());
		assertEquals(0, cfg().linkType);
		assertEquals(42, cfg().contactId);
		assertUpdateSent();
		assertEquals(View.VISIBLE, call.findViewById(R.id.btCutLink).getVisibility());

		// The widget now opens the call screen, which shows the linked contact and dials it.
		Activity again = tapWidget();
		assertTrue(again instanceof MakeCallPopup);
		assertEquals("Kim", text(again, R.id.tvName));
		// A linked widget opens the screen in use mode: Save is hidden and Call dials tel: plus
		// the stored number.
		assertEquals(View.GONE, again.findViewById(R.id.btAdjust).getVisibility());
		click(again, R.id.btCall);
		Intent dial = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + NUMBER, dial.getDataString());
		// Cutting the link sets it back to -1 and redraws.
		click(again, R.id.btCutLink);
		assertEquals(app.getString(R.string.cut_done), toast());
		assertEquals(-1, cfg().linkType);
		assertUpdateSent();

		// Linked again with direct connect: a tap on the widget dials at once.
		((CheckBox) again.findViewById(R.id.chDirectConnect)).setChecked(true);
		((CheckBox) again.findViewById(R.id.chShowIcon)).setChecked(true);
		// The two check boxes store linked and enabled as soon as they change, before Save.
		assertTrue(cfg().linked);
		assertTrue(cfg().enabled);
		click(again, R.id.btAdjust);
		// With direct connect on, the tap itself starts the call intent from the application, with
		// no screen in between.
		tap();
		assertEquals("tel:" + NUMBER, shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void m2MessageLinkFromWidgetMenu() throws Exception {
		// Row 1 opens the message screen, where Message with no contact only toasts.
		Activity sms = next(linkMenu(1));
		assertTrue(sms instanceof SendMessagePopup);
		click(sms, R.id.btMessage);
		assertEquals(app.getString(R.string.not_select_contact), toast());
		pickContact(sms, KIM, "Kim");
		click(sms, R.id.btAdjust);
		assertEquals(1, cfg().linkType);
		assertUpdateSent();

		Activity again = tapWidget();
		assertTrue(again instanceof SendMessagePopup);
		click(again, R.id.btMessage);
		// The message intent is an ACTION_VIEW with the mms-sms type and the number in the address
		// extra.
		Intent send = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, send.getAction());
		assertEquals("vnd.android-dir/mms-sms", send.getType());
		assertEquals(NUMBER, send.getStringExtra("address"));
		((CheckBox) again.findViewById(R.id.chDirectConnect)).setChecked(true);
		((CheckBox) again.findViewById(R.id.chShowIcon)).setChecked(true);
		assertTrue(cfg().linked);
		assertTrue(cfg().enabled);
		// Cutting the link shows Save again so the contact can be relinked.
		click(again, R.id.btCutLink);
		assertEquals(-1, cfg().linkType);
		assertEquals(View.VISIBLE, again.findViewById(R.id.btAdjust).getVisibility());
	}

	@Test
	public void m1ContactAnniversariesLinkTheMemo() throws Exception {
		// A call link with "call at once" was removed before: the memo link has no such mode.
		FrameConfig c = cfg();
		c.linked = true;
		store(c);
		// Row 2 opens the memo screen for an unlinked widget: no name, and the add-memo icon
		// hidden.
		MemoPopup memo = (MemoPopup) next(linkMenu(2));
		assertEquals(app.getString(R.string.noname), text(memo, R.id.tvName));
		assertEquals(View.INVISIBLE, memo.findViewById(R.id.ivAddMemo).getVisibility());

		// The contact icon opens the anniversary editor, which refuses to save with no data.
		click(memo, R.id.ivContact);
		Intent ce = shadowOf(memo).getNextStartedActivity();
		Activity edit = start(ce);
		click(edit, R.id.btSave);
		assertEquals(app.getString(R.string.no_save_data), toast());
		pickContact(edit, KIM, "Kim");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Each date reaches ContactDatabase as soon as it is picked or cleared, before Save, as
		// the read below shows: birthday 1990-05-17, first meeting January 10 last year, and the
		// wedding cleared to an empty string.
		pickDate(edit, R.id.btBirthday, 1990, 4, 17);
		pickDate(edit, R.id.btFirstMeeting, year - 1, 0, 10);
		pickDate(edit, R.id.btWeddingAniversary, 2012, 5, 2);
		assertEquals("1990-05-17", text(edit, R.id.etBirthday));
		click(edit, R.id.btClearWeddingAniversary);
		ContactDatabase db = new ContactDatabase(app);
		AnniversaryInfo ai = db.loadContact(42);
		db.close();
		assertEquals("1990-05-17", ai.birthday);
		assertEquals((year - 1) + "-01-10", ai.firstDay);
		assertEquals("", ai.weddingDay);
		// Save links the memo to contact 42 with link type 2 and closes the editor.
		click(edit, R.id.btSave);
		assertEquals(app.getString(R.string.saved), toast());
		assertTrue(edit.isFinishing());
		assertEquals(2, cfg().linkType);
		assertEquals(42, cfg().contactId);

		// The widget now opens the memo screen: the contact, its buttons and this year's anniversaries.
		memo = (MemoPopup) tapWidget();
		assertEquals("Kim", text(memo, R.id.tvName));
		assertEquals(View.VISIBLE, memo.findViewById(R.id.ivAddMemo).getVisibility());
		LinearLayout list = (LinearLayout) memo.findViewById(R.id.lyMemoList);
		// First-meeting anniversary (Jan 10), birthday (May 17), then the 500 day anniversary.
		assertEquals(3, list.getChildCount());
		// The list shows dates unpadded, e.g. 1-10 for January 10 where the database holds 01-10;
		// the row text is cut at its first space to get the date.
		assertEquals(year + "-1-10", text(list.getChildAt(0), R.id.tvDate).split(" ")[0]);
		// The birthday row counts years since 1990; the 500 day row lands about 135 days past this
		// year's January 10, in late May, after the May 17 birthday.
		assertEquals("Kim's " + (year - 1990) + "th birthday.", text(list.getChildAt(1), R.id.tvMemo));
		// Last year holds the 100, 200 and 300 day anniversaries of the first meeting.
		click(memo, R.id.ivLeftYear);
		// ivLeftYear steps back one year; last year's four rows run in date order from the 100 day
		// to the 300 day anniversary.
		assertEquals("" + (year - 1), text(memo, R.id.tvYear));
		assertEquals(4, list.getChildCount());
		assertEquals("The 100 day aniversary", text(list.getChildAt(0), R.id.tvMemo));
		assertEquals("The 300 day aniversary", text(list.getChildAt(3), R.id.tvMemo));
	}

	@Test
	public void m1MemoAddEditDeleteCallAndSms() throws Exception {
		// The memo link is stored directly, with the name and number the memo screen uses for its
		// call and message icons.
		FrameConfig c = cfg();
		c.linkType = 2;
		c.contactId = 42;
		c.linkData1 = "Kim";
		c.linkData2 = NUMBER;
		store(c);
		MemoPopup memo = (MemoPopup) tapWidget();
		LinearLayout list = (LinearLayout) memo.findViewById(R.id.lyMemoList);
		assertEquals(0, list.getChildCount());

		click(memo, R.id.ivAddMemo);
		Intent add = shadowOf(memo).getNextStartedActivity();
		Activity editor = start(add);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		pickDate(editor, R.id.ibDate, year, 2, 5);
		assertEquals(year + "-03-05", text(editor, R.id.tvDate));
		((TextView) editor.findViewById(R.id.etMemo)).setText("lunch");
		// Add returns RESULT_OK, and the memo screen reloads its list once that result is
		// delivered to it.
		click(editor, R.id.btAdd);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		shadowOf(memo).receiveResult(add, Activity.RESULT_OK, null);
		assertEquals(1, list.getChildCount());
		assertEquals("lunch", text(list.getChildAt(0), R.id.tvMemo));

		// Edit opens the same editor prefilled, with its button labelled edit, and keeps the
		// picked date.
		list.getChildAt(0).findViewById(R.id.ivEditMemo).performClick();
		Intent ed = shadowOf(memo).getNextStartedActivity();
		editor = start(ed);
		assertEquals("lunch", text(editor, R.id.etMemo));
		assertEquals(app.getString(R.string.edit), text(editor, R.id.btAdd));
		((TextView) editor.findViewById(R.id.etMemo)).setText("dinner");
		click(editor, R.id.btAdd);
		shadowOf(memo).receiveResult(ed, Activity.RESULT_OK, null);
		assertEquals("dinner", text(list.getChildAt(0), R.id.tvMemo));
		assertEquals(year + "-03-05", text(list.getChildAt(0), R.id.tvDate).split(" ")[0]);

		list.getChildAt(0).findViewById(R.id.ivDeleteMemo).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Positive on the confirm dialog removes both the row and the stored memo for contact 42.
		assertEquals(0, list.getChildCount());
		MemoDatabase mdb = new MemoDatabase(app);
		assertEquals(0, mdb.getMemosByContactId(42).size());
		mdb.close();

		// The call and message icons use the stored number directly.
		click(memo, R.id.ivCall);
		assertEquals("tel:" + NUMBER, shadowOf(memo).getNextStartedActivity().getDataString());
		click(memo, R.id.ivMessage);
		assertEquals(NUMBER, shadowOf(memo).getNextStartedActivity().getStringExtra("address"));
		// ivLink cuts an existing link, toasting cut_done and redrawing; on an unlinked widget the
		// same icon links the memo again.
		click(memo, R.id.ivLink);
		assertEquals(-1, cfg().linkType);
		assertEquals(app.getString(R.string.cut_done), toast());
		assertUpdateSent();
		// Linked again after a call link with "call at once": a tap opens the memo.
		c = cfg();
		c.linked = true;
		store(c);
		click(memo, R.id.ivLink);
		assertTrue(tapWidget() instanceof MemoPopup);
	}

	@Test
	public void m3ShortcutRowsStoreOrOpenTheLink() throws Exception {
		// Row 3 lists launchable activities, with this app's launcher activity expected first.
		Activity apps = next(linkMenu(3));
		assertTrue(apps instanceof ActivitySelectPopup);
		ListView lv = ((ActivitySelectPopup) apps).getListView();
		shadowOf(lv).populateItems();
		assertTrue(lv.getAdapter().getCount() > 0);
		// A row click stores link type 3 with the package and class name, redraws the widget and
		// closes the list.
		shadowOf(lv).performItemClick(0);
		FrameConfig c = cfg();
		assertEquals(3, c.linkType);
		assertEquals(app.getPackageName(), c.linkData1);
		assertEquals(PhotoFrameWidget.class.getName(), c.linkData2);
		assertUpdateSent();
		assertTrue(apps.isFinishing());

		c.linkType = -1;
		store(c);
		// Row 5 stores its link type directly, so no screen follows.
		linkMenu(5);
		assertEquals(5, cfg().linkType);
		assertUpdateSent();
	}
}
