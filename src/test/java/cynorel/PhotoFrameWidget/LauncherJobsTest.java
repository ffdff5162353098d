/*
 * Drives the app's launcher, help pages, main settings, widget manager and per-widget settings
 * screens under Robolectric, checking what each screen shows and what it stores. Widgets are
 * placed through the shadow AppWidgetManager, and their options are reloaded with
 * MyUtil.loadWidgetOptions after each action, so assertions check stored values and not only view
 * state. Most helpers idle the main looper after acting, so work the app posts, such as dialog
 * callbacks and widget redraws, has run before the next check. Static provider flags are reset
 * before each test. Several settings live in FrameConfig fields whose names differ from what they
 * hold; for example, the slideshow's hours, minutes and seconds are kept in marginTop, fontSize
 * and textAlign.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs L1-L5: launcher, help, main settings, widget management, per-widget settings. */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {
	/**
	 * Gives each test its own throwaway directory, used to build an external storage path that
	 * cannot be created.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The Robolectric application, shared by the tests and every screen they start, so values
	 * written by a screen can be read back here.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();
	final MyUtil util = new MyUtil();
	/**
	 * Prefix of the broadcast actions sent to the providers; an action is this prefix, a verb such
	 * as Update or AutoImage, and the widget id, e.g. P + "Update" + 5.
	 */
	static final String P = "cynorel.PhotoFrameWidget.";

	/**
	 * Runs before each test so static provider state left by an earlier test cannot change the
	 * outcome of the next.
	 */
	@Before
	public void freshProcess() {
		// The providers keep these in statics; a new host process starts without them.
		WidgetProvider.alarmManager = null;
		WidgetProvider2x2.alarmManager = null;
		WidgetProvider.busy = false;
		// Starts false so the launcher test can see its destroy step turn it on.
		WidgetProvider4x3.forceForeground = false;
	}

	/** Places a widget on the home screen, as a launcher does; returns its settings. */
	FrameConfig place(Class<? extends AppWidgetProvider> provider, int layout) {
		// createWidget binds a new id to the given provider and layout, as a home screen would,
		// and returns that id.
		int id = shadowOf(AppWidgetManager.getInstance(ctx)).createWidget(provider, layout);
		// Lets the work posted on placement run, so the options read next belong to the placed
		// widget.
		ShadowLooper.idleMainLooper();
		return cfg(id);
	}

	FrameConfig widget2x2() { return place(WidgetProvider2x2.class, R.layout.frame_2x2); }

	/**
	 * Tests reload through this after each action so an assertion checks what was stored, not an
	 * object loaded earlier.
	 */
	FrameConfig cfg(int id) { return util.loadWidgetOptions(ctx, id, -1); }

	<T extends Activity> T start(Class<T> c, Intent i) {
		// setup() takes the activity through create, start and resume and makes it visible; the
		// looper is then idled so posted work finishes before the caller checks anything.
		T a = Robolectric.buildActivity(c, i).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	void answer(int button) {
		// Presses a button on the most recently shown AlertDialog; callers pass
		// AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	String toast() { return ShadowToast.getTextOfLatestToast(); }

	Intent lastBroadcast() {
		List<Intent> b = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// With no broadcast recorded yet, an empty Intent is returned, so callers compare against
		// its null action instead of failing on an empty list; the slideshow test's polling loop
		// relies on this.
		return b.isEmpty() ? new Intent() : b.get(b.size() - 1);
	}

	// L1
	@Test
	public void launcherMakesDataFoldersListsFourItemsAndOpensEach() {
		// The launcher intent is limited to this package so the query resolves only this app's
		// entry activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
		assertEquals(PhotoFrameWidget.class.getName(), ctx.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
		ActivityController<PhotoFrameWidget> ctl = Robolectric.buildActivity(PhotoFrameWidget.class, main).setup();
		PhotoFrameWidget a = ctl.get();
		// The launcher is expected to create its folders under Robolectric's external storage
		// directory when it starts.
		File ext = Environment.getExternalStorageDirectory();
		for (String d : new String[] { "PhotoFrameData/Album", "PhotoFrameData/CustomFrame", "download" })
			assertTrue(d, new File(ext, d).isDirectory());
		// The .nomedia file sits inside the data folder, and a folder of the same name is also
		// expected in the cache directory.
		assertTrue(new File(ext, "PhotoFrameData/.nomedia").isFile());
		assertTrue(new File(ctx.getCacheDir(), "PhotoFrameData").isDirectory());
		// No toast means the folders were made without the storage error the next test provokes.
		assertNull(toast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.adViewAdmob).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.adview).getVisibility());

		ListView lv = (ListView) a.findViewById(R.id.lvUtilList);
		shadowOf(lv).populateItems();
		// Labels and target screens are checked in pairs by row; e.g. row 1 shows widget_manage
		// and opens WidgetManagePopup.
		int[] names = { R.string.help, R.string.widget_manage, R.string.frame_manage, R.string.settings };
		Class[] screens = { HelpListActivity.class, WidgetManagePopup.class, FrameListActivity.class, MainSettingActivity.class };
		assertEquals(4, lv.getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(ctx.getString(names[i]), ((TextView) lv.getChildAt(i).findViewById(R.id.tvUtilName)).getText().toString());
			// getNextStartedActivity removes the intent it returns, so each loop pass sees only
			// the intent its own row started.
			shadowOf(lv).performItemClick(i);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Each target screen is also started with the launcher's intent, to check that it
			// stays open.
			assertFalse(start(screens[i], next).isFinishing());
		}
		// Destroying the launcher is expected to set WidgetProvider4x3.forceForeground, which
		// freshProcess cleared.
		ctl.destroy();
		assertTrue(WidgetProvider4x3.forceForeground);
	}

	// L1: no external storage to make the data folder on
	@Test
	public void launcherToastsWhenDataFolderCannotBeMade() throws Exception {
		// A path under an ordinary file cannot become a directory, so the launcher's folder
		// creation fails; here not-a-card is a file and sdcard would sit beneath it.
		ShadowEnvironment.setExternalStorageDirectory(new File(tmp.newFile("not-a-card"), "sdcard").toPath());
		start(PhotoFrameWidget.class, null);
		assertEquals(ctx.getString(R.string.no_sdcard_found), toast());
		// Even after that failure, the cache-side data folder and its .nomedia file are still
		// made.
		assertTrue(new File(ctx.getCacheDir(), "PhotoFrameData/.nomedia").isFile());
	}

	// L2
	@Test
	public void helpPageAndHelpPicturesWithDontShowAgainPerMode() {
		// The help screen's WebView must have JavaScript on and load the fixed help page.
		WebView wv = (WebView) start(HelpListActivity.class, null).findViewById(R.id.wvHelp);
		assertTrue(wv.getSettings().getJavaScriptEnabled());
		assertEquals("http://photowidget.example/photowidgethelp/demos/test/indexeng.html", shadowOf(wv).getLastLoadedUrl());

		// The search-frame mode keeps its own do-not-show flag; storing true first makes the box
		// start checked.
		MyUtil.setDoNotShowSearchFrameHelp(ctx, true);
		HelpPopup frame = start(HelpPopup.class, new Intent().putExtra("bsearchframe", true));
		assertEquals(8, ((Gallery) frame.findViewById(R.id.grFrame)).getAdapter().getCount());
		CheckBox cb = (CheckBox) frame.findViewById(R.id.cbSetFixStartWay);
		assertTrue(cb.isChecked());
		// Unchecking the box clears the flag at once, with no save step.
		cb.performClick();
		assertFalse(MyUtil.isDoNotShowSearchFrameHelp(ctx));

		// Without extras the popup shows the six-picture crop help and writes a separate flag, so
		// the frame flag stays false after the click above.
		HelpPopup crop = start(HelpPopup.class, new Intent());
		assertEquals(6, ((Gallery) crop.findViewById(R.id.grFrame)).getAdapter().getCount());
		crop.findViewById(R.id.cbSetFixStartWay).performClick();
		assertTrue(MyUtil.isDoNotShowSearchHelp(ctx));
		assertFalse(MyUtil.isDoNotShowSearchFrameHelp(ctx));

		// Started from the editor with notshowcheckbox, the frame help shows five pictures and
		// hides the box.
		HelpPopup edit = start(HelpPopup.class, new Intent().putExtra("bsearchframe", true).putExtra("bstartfromedit", true).putExtra("notshowcheckbox", true));
		assertEquals(5, ((Gallery) edit.findViewById(R.id.grFrame)).getAdapter().getCount());
		assertEquals(View.GONE, edit.findViewById(R.id.cbSetFixStartWay).getVisibility());
	}

	// L3
	@Test
	public void mainSettingsKeepsChoicesAndSendsBugReport() {
		// Only the download choice is stored beforehand; the camera toggle starts checked with
		// nothing stored for it.
		MyUtil.saveDownloadImage(ctx, false);
		MainSettingActivity a = start(MainSettingActivity.class, null);
		ToggleButton cam = (ToggleButton) a.findViewById(R.id.tbSaveCameraPicture);
		ToggleButton dl = (ToggleButton) a.findViewById(R.id.tbSaveDownloadImage);
		assertTrue(cam.isChecked());
		assertFalse(dl.isChecked());
		// Each click flips its toggle and stores the new value immediately, as the reads below
		// show.
		cam.performClick();
		dl.performClick();
		assertFalse(MyUtil.isSaveCameraImage(ctx));
		assertTrue(MyUtil.isSaveDownloadImage(ctx));

		// The report button builds an ACTION_SEND mail intent with a fixed type, a recipient list
		// and the bug-report subject.
		a.findViewById(R.id.btReportError).performClick();
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("application/vnd.test.com", mail.getType());
		assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(ctx.getString(R.string.photoframewidget_bug_report), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		a.findViewById(R.id.btRatio).performClick();
		assertEquals(RatioSeekbarPopup.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// L4
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void widgetManageListsWidgetsPreviewsAndClearsOne() {
		new File(Environment.getExternalStorageDirectory(), "PhotoFrameData").mkdirs(); // widgets draw to files
		// NATIVE graphics mode lets the widgets render real bitmaps, which the preview drawable
		// and the drawn file below need.
		FrameConfig w = widget2x2();
		int id = w.widgetId;
		// Non-default link and layout values are stored first, so the clear step below has
		// something to reset.
		w.linkType = 1;
		w.linkData1 = "Kim";
		w.browsePath = "/x";
		w.hue1 = 10;
		w.marginTop = 2;
		util.saveWidgetOptions(ctx, w, true);
		// A second, 1x1 widget gives the manager list two rows.
		int small = place(WidgetProvider1x1.class, R.layout.frame_1x1).widgetId;
		WidgetManagePopup a = start(WidgetManagePopup.class, null);
		ListView lv = a.getListView();
		shadowOf(lv).populateItems();
		assertEquals(2, lv.getCount());
		// sizes are listed 8 (1x1) before 6 (2x2)
		assertEquals(MyUtil.getGridName(8) + " (" + small + ")", ((TextView) lv.getChildAt(0).findViewById(R.id.tvWidgetName)).getText().toString());
		assertEquals(MyUtil.getGridName(6) + " (" + id + ")", ((TextView) lv.getChildAt(1).findViewById(R.id.tvWidgetName)).getText().toString());

		// Clicking a row opens a preview dialog showing that widget's drawn picture.
		shadowOf(lv).performItemClick(1);
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview.isShowing());
		assertNotNull(((ImageView) preview.findViewById(R.id.ivPicture)).getDrawable());

		// Clear asks first: Negative keeps the stored link, and the widget's drawn image, whose
		// file name the options hold in clockFormat, still exists.
		lv.getChildAt(1).findViewById(R.id.btClearData).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, cfg(id).linkType);
		File drawn = new File(ctx.getFilesDir(), cfg(id).clockFormat);
		assertTrue(drawn.isFile());
		// Positive deletes that image and resets the options: link -1, empty link data and path,
		// hue1 135, marginTop 0 and fontSize 30.
		lv.getChildAt(1).findViewById(R.id.btClearData).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(drawn.exists());
		FrameConfig c = cfg(id);
		assertEquals(-1, c.linkType);
		assertEquals("", c.linkData1);
		assertEquals("", c.browsePath);
		assertEquals(135, c.hue1);
		assertEquals(0, c.marginTop);
		assertEquals(30, c.fontSize);
		assertEquals(ctx.getString(R.string.clear_done), toast());
		// The clear ends with an Update broadcast for this widget, addressed to the 2x2 provider.
		Intent up = lastBroadcast();
		assertEquals(P + "Update" + id, up.getAction());
		assertEquals(WidgetProvider2x2.class.getName(), up.getComponent().getClassName());
	}

	/**
	 * Opens one widget's settings; the widget id travels in the extra named index.
	 */
	SettingsPopup settings(int id) {
		return start(SettingsPopup.class, new Intent(ctx, SettingsPopup.class).putExtra("index", id));
	}

	/**
	 * Robolectric's record of alarms set through the system AlarmManager, used to read the
	 * slideshow schedule.
	 */
	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
	}

	// L5: every control shows the stored value and stores the new one
	@Test
	public void settingsShowAndStoreEachControl() {
		FrameConfig w = widget2x2();
		int id = w.widgetId;
		// These values let each control's starting position be checked; e.g. alpha 0.53 is shown
		// as crop-size bar 3.
		w.hue1 = 200; w.saturation1 = 100; w.hue2 = 50; w.saturation2 = 60; w.alpha = 0.53f; w.marginLeft = 1;
		util.saveWidgetOptions(ctx, w, true);
		// Quality 1.1 is expected to appear as quality bar 3 and the label 1.1x.
		MyUtil.saveQuality(ctx, 1.1f);
		SettingsPopup a = settings(id);
		int[] bars = { R.id.sbFrameHue, R.id.sbFrameBrightness, R.id.sbImageHue, R.id.sbImageBrightness, R.id.sbCropSize, R.id.sbQuility };
		// Expected starting progress of each bar, in the same order as bars.
		int[] shown = { 200, 100, 50, 60, 3, 3 };
		for (int i = 0; i < bars.length; i++)
			assertEquals(shown[i], ((SeekBar) a.findViewById(bars[i])).getProgress());
		// With marginLeft 1 stored, the Auto radio button starts checked.
		assertTrue(((android.widget.RadioButton) a.findViewById(R.id.rbAuto)).isChecked());
		assertEquals("1.1x", ((TextView) a.findViewById(R.id.tvQuility)).getText().toString());
		// Opening the screen must leave the stored image hue and saturation unchanged.
		FrameConfig c = cfg(id);
		assertEquals(50, c.hue2);
		assertEquals(60, c.saturation2);

		((ToggleButton) a.findViewById(R.id.chFrameHue)).performClick();
		// The three toggle clicks are expected to leave showTime, showWeekday and underline on and
		// outline off, as checked below.
		assertTrue(((ToggleButton) a.findViewById(R.id.chFrameBrightness)).isChecked());
		((ToggleButton) a.findViewById(R.id.chImageHue)).performClick();
		((ToggleButton) a.findViewById(R.id.chImageBrightness)).performClick();
		// Bars 0 to 4 get 10 to 14, giving hue1 10, saturation1 11, hue2 12, saturation2 13, and
		// crop size 14 stored as alpha 0.64.
		for (int i = 0; i < 5; i++)
			((SeekBar) a.findViewById(bars[i])).setProgress(10 + i);
		((SeekBar) a.findViewById(R.id.sbQuility)).setProgress(0);
		// Stretch stores 0 in marginLeft; the app-crop toggle writes a global setting rather than
		// a widget option.
		a.findViewById(R.id.rbStretch).performClick();
		a.findViewById(R.id.tbUseAppCrop).performClick();
		c = cfg(id);
		assertTrue(c.showTime && c.showWeekday && c.underline);
		assertFalse(c.outline);
		assertEquals(10, c.hue1);
		assertEquals(11, c.saturation1);
		assertEquals(12, c.hue2);
		assertEquals(13, c.saturation2);
		assertEquals(0.64f, c.alpha, 0.001);
		assertEquals(0, c.marginLeft);
		// Quality bar 0 maps to 0.8, against bar 3 for 1.1 above; both the stored value and the
		// label follow.
		assertEquals(0.8f, MyUtil.getQuality(ctx), 0.001);
		assertEquals("0.8x", ((TextView) a.findViewById(R.id.tvQuility)).getText().toString());
		assertTrue(MyUtil.isAppCropEnabled(ctx));
		a.findViewById(R.id.btReportError).performClick();
		assertEquals(Intent.ACTION_SEND, shadowOf(a).getNextStartedActivity().getAction());
	}

	// L5: the slideshow alarm follows the toggle, the interval and the folder
	@Test
	public void slideshowAlarmFollowsToggleIntervalAndFolder() throws Exception {
		int id = widget2x2().widgetId;
		// A photo picked from the widget menu first: the menu marks the widgets busy and starts the picker.
		shadowOf(AppWidgetManager.getInstance(ctx)).getViewFor(id).findViewById(R.id.ivFrame).performClick();
		// The tapped widget starts its menu through the application, so the intent is taken from
		// the application's queue.
		SelectMenuPopup menu = start(SelectMenuPopup.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Menu item 2 opens the picture picker, which is started so the busy state is in place
		// before settings open.
		menu.findViewById(R.id.lyMenu2).performClick();
		start(PickupImagePopup.class, shadowOf(menu).getNextStartedActivity());
		// A controller is kept, unlike start(), so the screen can be paused and resumed later.
		ActivityController<SettingsPopup> ctl = Robolectric.buildActivity(SettingsPopup.class, new Intent().putExtra("index", id)).setup();
		SettingsPopup a = ctl.get();
		// The interval controls stay hidden while the slideshow is off.
		assertEquals(View.GONE, a.findViewById(R.id.lyIntervalContainer).getVisibility());
		// Turning the slideshow on stores it in the shadow field, shows the interval controls and
		// sets an alarm with a 30-minute interval, 30 * 60 * 1000 = 1,800,000 ms.
		a.findViewById(R.id.tbChangeImage).performClick();
		assertTrue(cfg(id).shadow);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lyIntervalContainer).getVisibility());
		assertTrue(a.findViewById(R.id.btFindFolder).isEnabled());
		ShadowAlarmManager.ScheduledAlarm al = alarms().peekNextScheduledAlarm();
		assertEquals(30 * 60 * 1000, al.getIntervalMs());
		// The alarm's PendingIntent broadcasts AutoImage plus the widget id to the 2x2 provider.
		Intent fire = shadowOf(al.operation).getSavedIntent();
		assertEquals(P + "AutoImage" + id, fire.getAction());
		assertEquals(WidgetProvider2x2.class.getName(), fire.getComponent().getClassName());

		((EditText) a.findViewById(R.id.etMin)).setText("0");
		((EditText) a.findViewById(R.id.etSec)).setText("5");
		// 0 min 5 s is under the ten-second floor, so Save only toasts input_time.
		a.findViewById(R.id.btAdjust).performClick();
		assertEquals(ctx.getString(R.string.input_time), toast());
		((EditText) a.findViewById(R.id.etSec)).setText("15");
		// 15 s passes the floor, but with no folder chosen Save toasts no_folder_selected.
		a.findViewById(R.id.btAdjust).performClick();
		assertEquals(ctx.getString(R.string.no_folder_selected), toast());

		a.findViewById(R.id.btFindFolder).performClick();
		// The folder picker is started with isFolder false, and its result is delivered directly
		// with a folder extra.
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(cynorel.PhotoFrameWidget.Folder.FileListActivity.class.getName(), pick.getComponent().getClassName());
		assertFalse(pick.getBooleanExtra("isFolder", true));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("folder", "/sdcard/Pictures"));
		assertEquals("/sdcard/Pictures", cfg(id).browsePath);
		assertEquals("/sdcard/Pictures", ((TextView) a.findViewById(R.id.tvFolder)).getText().toString());
		// Save now succeeds: 0 minutes and 15 seconds go into fontSize and textAlign, and a single
		// alarm remains, with a 15,000 ms interval.
		a.findViewById(R.id.btAdjust).performClick();
		assertEquals(ctx.getString(R.string.saved), toast());
		FrameConfig c = cfg(id);
		assertEquals(0, c.fontSize);
		assertEquals(15, c.textAlign);
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(15 * 1000, alarms().peekNextScheduledAlarm().getIntervalMs());
		// The menu's photo item again, its picker not opened: the widgets stay busy and typing stores nothing, Save stores it all.
		menu.findViewById(R.id.lyMenu2).performClick();
		((EditText) a.findViewById(R.id.etMin)).setText("1");
		((EditText) a.findViewById(R.id.etSec)).setText("0");
		// 1 min 0 s is saved even with the widgets marked busy, giving 60 * 1000 = 60,000 ms.
		a.findViewById(R.id.btAdjust).performClick();
		assertEquals(60 * 1000, alarms().peekNextScheduledAlarm().getIntervalMs());

		// closing the screen with the slideshow newly on changes the photo two seconds later
		ctl.pause();
		// Polls every 100 ms for up to 200 rounds, about 20 seconds, idling the looper each round
		// until AutoImage is the latest broadcast; real sleeps are used because the change comes
		// after a delay in time.
		for (int i = 0; i < 200 && !(P + "AutoImage" + id).equals(lastBroadcast().getAction()); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(P + "AutoImage" + id, lastBroadcast().getAction());
		// Resumed so the toggle below acts on a live screen.
		ctl.resume();

		// Turning the slideshow off clears the flag, hides the interval controls and leaves no
		// alarm scheduled.
		a.findViewById(R.id.tbChangeImage).performClick();
		assertFalse(cfg(id).shadow);
		assertEquals(View.GONE, a.findViewById(R.id.lyIntervalContainer).getVisibility());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	// L5: the interval spinners never go under ten seconds
	@Test
	public void intervalSpinnersStoreHoursMinutesSecondsAndKeepTenSeconds() {
		int id = widget2x2().widgetId;
		SettingsPopup a = settings(id);
		Spinner h = (Spinner) a.findViewById(R.id.spHour), m = (Spinner) a.findViewById(R.id.spMinute), s = (Spinner) a.findViewById(R.id.spSec);
		// Hour 2 and second 5 are stored as marginTop 2 and textAlign 5, while minutes stay at 30
		// in fontSize.
		h.setSelection(2);
		s.setSelection(5);
		// Selection callbacks run once the looper is idled, so the options are read only after
		// that.
		ShadowLooper.idleMainLooper();
		FrameConfig c = cfg(id);
		assertEquals(2, c.marginTop);
		assertEquals(30, c.fontSize);
		assertEquals(5, c.textAlign);
		// Zeroing hours and then minutes would leave 0 s in total, so the screen moves seconds to
		// 10 and toasts input_time, storing 0, 0 and 10.
		h.setSelection(0);
		ShadowLooper.idleMainLooper();
		m.setSelection(0);
		ShadowLooper.idleMainLooper();
		assertEquals(10, s.getSelectedItemPosition());
		assertEquals(ctx.getString(R.string.input_time), toast());
		c = cfg(id);
		assertEquals(0, c.marginTop);
		assertEquals(0, c.fontSize);
		assertEquals(10, c.textAlign);

		// Typed minutes may pass 59: the screen opens again and shows them as hours and minutes.
		((EditText) a.findViewById(R.id.etMin)).setText("90");
		// Typed minutes are stored as they are, so 90 goes into fontSize.
		assertEquals(90, cfg(id).fontSize);
		// Reopening splits the total: 90 minutes and 10 seconds become 1 h, 30 min and 10 s, and 1
		// * 3600 + 30 * 60 + 10 = 5410 = 90 * 60 + 10.
		a = settings(id);
		assertEquals(1, ((Spinner) a.findViewById(R.id.spHour)).getSelectedItemPosition());
		assertEquals(30, ((Spinner) a.findViewById(R.id.spMinute)).getSelectedItemPosition());
		assertEquals(10, ((Spinner) a.findViewById(R.id.spSec)).getSelectedItemPosition());
		c = cfg(id);
		assertEquals(90 * 60 + 10, c.marginTop * 3600 + c.fontSize * 60 + c.textAlign);
	}

	// L5: high resolution asks first; the widget is redrawn on each change
	@Test
	public void highResolutionAsksBeforeSwitchingOn() {
		FrameConfig w = widget2x2();
		int id = w.widgetId;
		// showDate is the option behind the high-resolution toggle here, and it starts false.
		w.showDate = false;
		util.saveWidgetOptions(ctx, w, true);
		SettingsPopup a = settings(id);
		ToggleButton hq = (ToggleButton) a.findViewById(R.id.tbHighQulityImage);
		assertFalse(hq.isChecked());
		// Switching on opens a warning dialog; Negative leaves both the toggle and the option off.
		hq.performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(hq.isChecked());
		assertFalse(cfg(id).showDate);
		hq.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ctx.getString(R.string.use_high_resolution_image_noti), shadowOf(d).getMessage().toString());
		// Positive stores true and asks the 2x2 provider to redraw this widget.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(cfg(id).showDate);
		assertEquals(P + "Update" + id, lastBroadcast().getAction());
		assertEquals(WidgetProvider2x2.class.getName(), lastBroadcast().getComponent().getClassName());
		// Clearing the recorded broadcasts means the next Update check can only pass on a new
		// broadcast.
		shadowOf(a).getBroadcastIntents().clear();
		// Switching off needs no dialog: it stores false and redraws at once.
		hq.performClick();
		assertFalse(cfg(id).showDate);
		assertEquals(P + "Update" + id, lastBroadcast().getAction());
	}

	// L5: crop size in its own popup: OK keeps or stores the bar, Cancel stores nothing
	@Test
	public void cropSizePopupSavesOnOkOnly() {
		FrameConfig w = widget2x2();
		int id = w.widgetId;
		w.alpha = 0.53f;
		util.saveWidgetOptions(ctx, w, true);
		SettingsPopup a = settings(id);
		// Crop size opens its own SeekBarPopup, which is started three times below with the same
		// intent.
		a.findViewById(R.id.btCropSize).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(SeekBarPopup.class.getName(), open.getComponent().getClassName());
		SeekBarPopup p = start(SeekBarPopup.class, open);
		// Stored alpha 0.53 shows as bar 3.
		assertEquals(3, ((SeekBar) p.findViewById(R.id.sbCropSize)).getProgress());
		// OK with no change finishes the popup and leaves 0.53.
		p.findViewById(R.id.btOK).performClick();
		assertTrue(p.isFinishing());
		assertEquals(0.53f, cfg(id).alpha, 0.001);
		p = start(SeekBarPopup.class, open);
		((SeekBar) p.findViewById(R.id.sbCropSize)).setProgress(10);
		// Cancel after moving the bar to 10 stores nothing.
		p.findViewById(R.id.btCancel).performClick();
		assertEquals(0.53f, cfg(id).alpha, 0.001);
		p = start(SeekBarPopup.class, open);
		((SeekBar) p.findViewById(R.id.sbCropSize)).setProgress(10);
		// OK after moving the bar to 10 stores 0.6.
		p.findViewById(R.id.btOK).performClick();
		assertEquals(0.6f, cfg(id).alpha, 0.001);
	}
}
