/*
 * Drives the photo-frame app's frame list, frame editor, filter, caption and wallpaper screens end
 * to end under Robolectric with native graphics, tapping views and feeding back activity results
 * the way a user and other apps would. The helpers start an activity, lay it out at 480x800 and
 * idle the main looper, so posted work finishes before the next step. The tests then check the
 * outcome in stored widget options, the frame databases, scheduled alarms, sent broadcasts, toasts
 * and dialogs. Static state such as EditFrameActivity.frameContext and WidgetProvider.alarmManager
 * is read directly, and a custom shadow gives WallpaperManager a home-screen drawable.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import cynorel.PhotoFrameWidget.Folder.PreviewActivity;
import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;
import cynorel.PhotoFrameWidget.database.CustomFrame;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;
import cynorel.PhotoFrameWidget.database.FrameContext;
import cynorel.PhotoFrameWidget.database.FrameDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E2 (frame list), E3 (frame editor), E6 (filter, caption, wallpaper) and the frame databases. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FrameEditorJobsTest.HomeWallpaper.class)
public class FrameEditorJobsTest {
	/** The home screen's wallpaper: Robolectric's WallpaperManager has no drawable to give. */
	@Implements(WallpaperManager.class)
	public static class HomeWallpaper extends ShadowWallpaperManager {
		/**
		 * Each call returns a new blank 480x800 ARGB bitmap, the same size that draw() lays
		 * screens out at.
		 */
		@Implementation
		protected Drawable getDrawable() {
			return new BitmapDrawable(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		}
	}

	/**
	 * The Robolectric application. It is the context for the databases, preferences, broadcasts
	 * and string lookups below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The app's data folder on Robolectric's external storage. Tests write PNGs under it and
	 * compare stored paths against it, for example a photo expected to end up at data + "p1.png".
	 */
	private final String data = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/";

	/**
	 * setup() runs create, start and resume. The extra draw() matters because ListView and Gallery
	 * build their child views only during layout, so without it getChildAt(0) would return null.
	 */
	private <T extends Activity> T start(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		draw(a);
		return a;
	}

	/** Lays out and draws the screen, as the phone does before the next tap. */
	private static void draw(Activity a) {
		View v = a.getWindow().getDecorView();
		// EXACTLY specs force the decor view to 480x800, whatever size the configured qualifiers
		// give the window.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		// Drawing into a throwaway bitmap runs each view's draw pass as on a device. The pixels
		// themselves are discarded.
		v.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// Runs anything that layout or drawing posted, such as AdapterView selection callbacks,
		// before the test continues.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The cast is unchecked, so a wrong view type surfaces as a ClassCastException at the caller's
	 * assignment rather than here.
	 */
	private static <T extends View> T view(Activity a, int id) {
		return (T) a.findViewById(id);
	}

	/**
	 * Idling after the click lets messages posted by the handler, such as toasts, dialogs and
	 * started activities, land before the next assertion.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * No idle is needed here because text watchers run synchronously inside setText.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void check(Activity a, int id, boolean on) {
		((CompoundButton) a.findViewById(id)).setChecked(on);
	}

	/**
	 * Calls onKeyDown directly with a Back down event and sends no key-up, so only Back handling
	 * inside onKeyDown is exercised.
	 */
	private static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Reads the latest dialog shown anywhere in the test, so call it right after the step that
	 * should have opened one.
	 */
	private static String dialogText() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/**
	 * which is a DialogInterface button constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
	 */
	private static void answer(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String str(int id) {
		return app.getString(id);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast().toString();
	}

	/**
	 * Takes the next queued started intent off the queue, or returns null when there is none, so
	 * calls must follow the order in which activities were started.
	 */
	private static IntentForResult started(Activity a) {
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/**
	 * Works only on explicit intents. Action-only intents such as the camera or crop intents have
	 * no component.
	 */
	private static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	/**
	 * Binds a new 2x2 widget to WidgetProvider2x2 with its layout. The idle lets work posted while
	 * the widget is created run first.
	 */
	private int widget2x2() {
		int id = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).createWidget(WidgetProvider2x2.class, R.layout.frame_2x2);
		ShadowLooper.idleMainLooper();
		return id;
	}

	/**
	 * Reads back whatever options are currently saved for that widget id, so each call sees the
	 * latest save.
	 */
	private FrameConfig stored(int widgetId) {
		return new MyUtil().loadWidgetOptions(app, widgetId, -1);
	}

	/**
	 * Writes a blank w by h PNG, creating any missing parent folders, and returns the file so
	 * tests can use its path.
	 */
	private static File png(String path, int w, int h) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/**
	 * insertFrame's result is not used, so the id is looked up by title. Titles within a test
	 * therefore differ, so the lookup finds this row.
	 */
	private FrameContext saveFrame(String title, int widgetType, int position, String options) {
		FrameContext f = new FrameContext();
		f.title = title;
		f.config.widgetType = widgetType;
		f.config.position = position;
		f.szData1 = options;
		FrameDatabase db = new FrameDatabase(app);
		db.insertFrame(f);
		f.id = db.findFrameByTitle(title).id;
		db.close();
		return f;
	}

	/**
	 * Writes back the fields of an already saved frame. f.id must come from saveFrame.
	 */
	private void update(FrameContext f) {
		FrameDatabase db = new FrameDatabase(app);
		db.updateFrame(f);
		db.close();
	}

	private ArrayList<FrameContext> frames() {
		FrameDatabase db = new FrameDatabase(app);
		ArrayList<FrameContext> all = db.getAllFrames(true);
		db.close();
		return all;
	}

	/**
	 * Returns the first broadcast sent with that action, or null if none was sent.
	 */
	private Intent broadcast(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (action.equals(i.getAction()))
				return i;
		return null;
	}

	/**
	 * The row index serves as both position and id. The child exists only after draw() and while
	 * the row is on screen.
	 */
	private static void tapRow(FrameListActivity list, int row) {
		ListView lv = view(list, R.id.lvFrame);
		lv.performItemClick(lv.getChildAt(row), row, row);
	}

	/**
	 * Selecting the cell first and then drawing makes the Gallery build that cell's view, which
	 * the item click then receives.
	 */
	private static void tapFrame(EditFrameActivity ed, int index) {
		Gallery g = view(ed, R.id.grFrame);
		g.setSelection(index);
		draw(ed);
		g.performItemClick(g.getSelectedView(), index, index);
	}

	@Test
	public void e2_savedFrameIsPreviewedAndAppliedToTheWidgetThatOpenedTheList() throws Exception {
		int wid = widget2x2();
		// The test expects a frame of type 6 to be labelled 2x2 in the list, and this options
		// string to produce a 30-minute alarm with the shadow on.
		FrameContext f = saveFrame("Tom's", 6, 3, "1;0;30;0;1;");
		f.config.caption = "Hello";
		f.config.alignment = 2;
		f.config.name = png(data + "Album/p1.png", 40, 30).getPath();
		f.config.browsePath = data + "Album";
		update(f);

		// SelectMenuFrameListClickListener's intent
		Intent i = new Intent(app, FrameListActivity.class).putExtra("startfromwidget", true).putExtra("index", wid);
		// These extras mark the list as opened from widget wid, which makes Select visible and
		// sends the chosen frame to that widget.
		FrameListActivity list = start(FrameListActivity.class, i);
		ListView lv = view(list, R.id.lvFrame);
		assertEquals("Tom's", ((TextView) lv.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("2x2", ((TextView) lv.getChildAt(0).findViewById(R.id.tvMsg)).getText().toString());
		tapRow(list, 0);
		click(list, R.id.lyPreview);
		// The preview is started without a result request, so it comes from the plain
		// started-activity queue.
		Intent preview = shadowOf(list).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), target(preview));
		assertTrue(preview.getBooleanExtra("usebmp", false));
		// assertSame checks that the preview receives the very bitmap object the list holds,
		// handed over in memory.
		assertSame(list.previewBitmap, BitmapHolder.getInstance().getBitmap());

		assertEquals(View.VISIBLE, view(list, R.id.btSelect).getVisibility());
		click(list, R.id.btSelect);
		FrameConfig w = stored(wid);
		assertEquals(3, w.position);
		assertEquals("Hello", w.caption);
		assertEquals(2, w.alignment);
		// The photo is expected to be copied from data/Album/p1.png to data/p1.png, which must
		// exist.
		assertEquals(data + "p1.png", w.name);
		assertTrue(new File(w.name).exists());
		assertTrue(w.shadow);
		assertEquals(data + "Album", w.browsePath);
		// The alarm is read through WidgetProvider2x2's static alarmManager.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(WidgetProvider2x2.alarmManager).peekNextScheduledAlarm();
		// 30 minutes is 30 * 60 * 1000 = 1,800,000 ms.
		assertEquals(30 * 60 * 1000, alarm.interval);
		// The action carries the widget id, so each widget's alarm intent differs from the others.
		assertEquals("cynorel.PhotoFrameWidget.AutoImage" + wid, shadowOf(alarm.operation).getSavedIntent().getAction());
		assertEquals(WidgetProvider2x2.class.getName(), target(broadcast("cynorel.PhotoFrameWidget.Update" + wid)));
		assertTrue(list.isFinishing());
	}

	@Test
	public void e2_slideshowFrameAppliedToA1x1WidgetRotatesItsPhotos() {
		WidgetProvider.alarmManager = null; // a fresh process: not the alarm service of an earlier test's application
		int wid = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).createWidget(WidgetProvider1x1.class, R.layout.frame_1x1);
		ShadowLooper.idleMainLooper();
		// Type 8 is the 1x1 size. The test expects this options string to produce a 20-second
		// interval.
		FrameContext f = saveFrame("Small", 8, 1, "1;0;0;20;1;");
		f.config.browsePath = data + "Album";
		update(f);
		Intent i = new Intent(app, FrameListActivity.class).putExtra("startfromwidget", true).putExtra("index", wid);
		FrameListActivity list = start(FrameListActivity.class, i);
		tapRow(list, 0);
		click(list, R.id.btSelect);
		// The alarm is read from this application's AlarmManager service instead of a provider's
		// static field.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertNotNull(alarm);
		// 20 seconds is 20 * 1000 = 20,000 ms.
		assertEquals(20 * 1000, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("cynorel.PhotoFrameWidget.AutoImage" + wid, fired.getAction());
		// The alarm intent names the 1x1 provider explicitly.
		assertEquals(WidgetProvider1x1.class.getName(), target(fired));
	}

	@Test
	public void e2_listRefusesWithoutSelectionOrOfOtherSizeEditsDeletesAndSweepsAlbum() throws Exception {
		int wid = widget2x2();
		// "Big" is type 0 and "Small" is type 8. After sorting by size, Small is row 0 and Big is
		// row 1.
		FrameContext big = saveFrame("Big", 0, 4, "");
		saveFrame("Small", 8, 1, "");
		File used = png(data + "Album/used.png", 4, 4);
		File orphan = png(data + "Album/orphan.png", 4, 4);
		// A stale file in the cache copy of the album. Destroying the list is expected to remove
		// it.
		File cached = png(app.getCacheDir() + "/PhotoFrameData/Album/old.png", 4, 4);
		new File(data + "Album/.nomedia").createNewFile();
		// Big's memo points at used.png, so the album sweep must keep that file while orphan.png
		// goes.
		big.config.memo = used.getPath();
		update(big);

		Intent i = new Intent(app, FrameListActivity.class).putExtra("startfromwidget", true).putExtra("index", wid);
		// The controller is kept so the test can drive pause, stop and destroy at the end.
		ActivityController<FrameListActivity> c = Robolectric.buildActivity(FrameListActivity.class, i).setup();
		FrameListActivity list = c.get();
		draw(list);
		assertEquals("Small", list.frames.get(0).title); // sorted by size: 1x1 before 4x4

		// With no row selected, both Edit and Select show the same toast and start nothing.
		click(list, R.id.btEdit);
		assertEquals(str(R.string.no_frame_selected), toast());
		click(list, R.id.btSelect);
		assertEquals(str(R.string.no_frame_selected), toast());
		assertNull(shadowOf(list).getNextStartedActivity());

		// Row 1 is the 4x4 "Big" frame. Selecting it for a 2x2 widget is refused with a toast
		// naming the widget size, and the widget keeps its default position 0.
		tapRow(list, 1);
		click(list, R.id.btSelect);
		assertTrue(toast().contains("(2x2)"));
		assertFalse(list.isFinishing());
		assertEquals(0, stored(wid).position);

		// Edit starts the editor for result with request code 1, passing the frame's database id
		// as "dbid".
		click(list, R.id.btEdit);
		IntentForResult edit = started(list);
		assertEquals(EditFrameActivity.class.getName(), target(edit.intent));
		assertEquals(big.id, edit.intent.getLongExtra("dbid", -1));
		assertEquals(1, edit.requestCode);

		// Row 0 is "Small". After a confirmed delete, only "Big" remains, in both the database and
		// the list.
		tapRow(list, 0);
		click(list, R.id.btRemove);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, frames().size());
		assertEquals("Big", list.frames.get(0).title);

		// Destroying the list runs the album sweep.
		c.pause().stop().destroy();
		assertTrue(used.exists());
		assertFalse(orphan.exists());
		assertFalse(cached.exists());
		assertTrue(new File(data + "Album/.nomedia").exists());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp") // the screen that draw() lays out
	public void e3_editorSavesFrameWithFilterCaptionAndSlideshowThenEditsIt() {
		// Started without widget extras, so the list is opening as a plain frame manager.
		FrameListActivity list = start(FrameListActivity.class, new Intent(app, FrameListActivity.class));
		click(list, R.id.btAdd);
		IntentForResult add = started(list);
		EditFrameActivity ed = start(EditFrameActivity.class, add.intent);
		// frameContext is static and shared. This reference keeps showing the editor's later
		// edits.
		FrameConfig config = EditFrameActivity.frameContext.config;
		// Choosing 2x2 and then cell 3 should give widgetType 6 and position 3.
		click(ed, R.id.tv2x2);
		tapFrame(ed, 3);
		assertEquals(6, config.widgetType);
		assertEquals(3, config.position);

		// The filter popup is started for result with request code 10.
		click(ed, R.id.btSetFillter);
		IntentForResult filter = started(ed);
		assertEquals(10, filter.requestCode);
		FillterPopup fp = start(FillterPopup.class, filter.intent);
		((RadioGroup) view(fp, R.id.rgFilter)).check(R.id.rdSepia);
		click(fp, R.id.ibSwich);
		draw(fp);
		click(fp, R.id.btText);
		// The filter popup opens the caption popup without a result request.
		EditTextPopup tp = start(EditTextPopup.class, shadowOf(fp).getNextStartedActivity());
		type(tp, R.id.etText, "Hello");
		click(tp, R.id.btSave);
		// Adjust applies the filter and closes the popup.
		click(fp, R.id.btAdjust);
		assertTrue(fp.isFinishing());
		start(FillterPopup.class, filter.intent);
		assertTrue(config.muted); // reopening the filter keeps the mirror

		check(ed, R.id.chSelectFolder, true);
		assertEquals(View.VISIBLE, view(ed, R.id.lyFolderSelect).getVisibility());
		click(ed, R.id.btFolderSelect);
		IntentForResult browse = started(ed);
		// Feeds back the folder browser's answer, which the editor shows as the selected folder.
		shadowOf(ed).receiveResult(browse.intent, Activity.RESULT_OK, new Intent().putExtra("folder", "/sdcard/Pictures"));
		assertEquals("/sdcard/Pictures", ((TextView) view(ed, R.id.tvSelectedFolder)).getText().toString());
		// Auto and Stretch exclude each other, so choosing Auto clears Stretch.
		click(ed, R.id.rbAuto);
		assertFalse(((CompoundButton) view(ed, R.id.rbStretch)).isChecked());
		type(ed, R.id.etTitle, "Tom's");
		click(ed, R.id.btSaveFrame);
		assertTrue(ed.isFinishing());
		assertEquals(str(R.string.saved), toast());

		FrameContext saved = new FrameDatabase(app).findFrameByTitle("Tom's");
		assertEquals(6, saved.config.widgetType);
		assertEquals(3, saved.config.position);
		assertEquals(3, saved.config.alignment);
		assertEquals("Hello", saved.config.caption);
		assertEquals("/sdcard/Pictures", saved.config.browsePath);
		// This is the same options string that the e2 test saves by hand. The reopened editor
		// below shows its minute spinner at position 30.
		assertEquals("1;0;30;0;1;", saved.szData1);

		// Returning the editor's result makes the list reload and select the new frame at index 0.
		shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(ed).getResultIntent());
		assertEquals(1, list.frames.size());
		assertEquals(0, list.selectedIndex);

		click(list, R.id.btEdit);
		EditFrameActivity ed2 = start(EditFrameActivity.class, started(list).intent);
		assertEquals("Tom's", ((EditText) view(ed2, R.id.etTitle)).getText().toString());
		assertEquals(str(R.string.edit_frame), ((Button) view(ed2, R.id.btSaveFrame)).getText().toString());
		assertTrue(((CheckBox) view(ed2, R.id.chSelectFolder)).isChecked());
		assertTrue(((CompoundButton) view(ed2, R.id.rbAuto)).isChecked());
		assertEquals(30, ((Spinner) view(ed2, R.id.spMinute)).getSelectedItemPosition());
		type(ed2, R.id.etTitle, "Tom's 2");
		// Saving under a new title updates the same row; the frame count stays at one.
		click(ed2, R.id.btSaveFrame);
		assertEquals(1, frames().size());
		assertEquals("Tom's 2", frames().get(0).title);

		// deleting the only frame empties the list
		draw(list);
		// selectedIndex still points at the only frame, so Remove needs no tap first.
		click(list, R.id.btRemove);
		answer(AlertDialog.BUTTON_POSITIVE);
		draw(list);
		assertEquals(0, ((ListView) view(list, R.id.lvFrame)).getChildCount());
		assertEquals(0, frames().size());
	}

	@Test
	public void e3_saveAndBackRefuseEmptyOrTakenTitlesAndMissingFolderAndShortIntervals() {
		saveFrame("Taken", 0, 0, "");
		// A widget id of -1 ties the editor to no widget.
		EditFrameActivity ed = start(EditFrameActivity.class, new Intent(app, EditFrameActivity.class).putExtra("widgetid", -1));
		// An empty title is refused before any other check.
		click(ed, R.id.btSaveFrame);
		assertEquals(str(R.string.no_frame_title), toast());
		// Back on an untouched editor only asks whether to leave. The dialog is left open.
		back(ed);
		assertEquals(str(R.string.exit_edit_frame), dialogText());

		// The missing-folder check runs before the duplicate-title check: with the box on, the
		// folder toast appears even though "Taken" already exists.
		type(ed, R.id.etTitle, "Taken");
		check(ed, R.id.chSelectFolder, true);
		click(ed, R.id.btSaveFrame);
		assertEquals(str(R.string.no_folder_selected), toast());
		check(ed, R.id.chSelectFolder, false);
		click(ed, R.id.btSaveFrame);
		assertEquals(str(R.string.exist_title), toast());

		// a change, then Back: "save?" with a taken title keeps the editor open
		tapFrame(ed, 2);
		back(ed);
		// Yes tries to save, but "Taken" is refused, so the editor stays open and no frame is
		// added.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(ed.isFinishing());
		assertEquals(1, frames().size());
		// Under a free title, Yes saves and finishes with RESULT_OK, and the frame keeps position
		// 2 from the earlier tap.
		type(ed, R.id.etTitle, "Mine");
		back(ed);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ed.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
		assertEquals(2, new FrameDatabase(app).findFrameByTitle("Mine").config.position);

		// Minute 0 with seconds position 5 is refused: the spinner is put back at position 10 and
		// a toast asks for a time.
		EditFrameActivity ed2 = start(EditFrameActivity.class, new Intent(app, EditFrameActivity.class));
		((Spinner) view(ed2, R.id.spMinute)).setSelection(0);
		((Spinner) view(ed2, R.id.spSec)).setSelection(5);
		// Drawing lets the spinners deliver their posted selection callbacks.
		draw(ed2);
		assertEquals(10, ((Spinner) view(ed2, R.id.spSec)).getSelectedItemPosition());
		assertEquals(str(R.string.input_time), toast());
	}

	@Test
	public void e3_downloadedCustomFrameIsSelectedNeedsSlotsAndIsDeletedUnlessInUse() throws Exception {
		EditFrameActivity ed = start(EditFrameActivity.class, new Intent(app, EditFrameActivity.class));
		FrameConfig config = EditFrameActivity.frameContext.config;
		Gallery g = view(ed, R.id.grFrame);
		// The last built-in 4x4 cell is the empty frame, stored as position 999. Built-in cells
		// cannot be deleted.
		int builtIn = ed.frame4x4Ids.length;
		tapFrame(ed, builtIn - 1);
		assertEquals(999, config.position);
		assertFalse(view(ed, R.id.btDeleteFrame).isEnabled());

		click(ed, R.id.btSearchFrame);
		IntentForResult search = started(ed);
		assertEquals(GoogleImageSearchPopup.class.getName(), target(search.intent));
		assertTrue(search.intent.getBooleanExtra("bsearchframe", false));
		// A PNG standing in for the file the search popup downloaded into the CustomFrame folder.
		String heart = png(data + "CustomFrame/heart.png", 60, 80).getPath();
		// The result appends a cell at the end and selects it as position 998 with heart as
		// folderPath. It then opens the slot editor with request code 1.
		shadowOf(ed).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("downloadedfile", heart));
		draw(ed);
		assertEquals(builtIn + 1, g.getAdapter().getCount());
		assertEquals(builtIn, g.getSelectedItemPosition());
		assertEquals(998, config.position);
		assertEquals(heart, config.folderPath);
		IntentForResult slots = started(ed);
		assertEquals(CustomFrameEditerPopup.class.getName(), target(slots.intent));
		assertEquals(1, slots.requestCode);
		assertTrue(view(ed, R.id.btChangePicturePos).isEnabled());
		assertTrue(view(ed, R.id.btDeleteFrame).isEnabled());
		click(ed, R.id.tv4x4); // a size starts on built-in frame 0: nothing to delete
		assertFalse(view(ed, R.id.btDeleteFrame).isEnabled());
		tapFrame(ed, builtIn);

		// With no slot layout saved, the photo button asks to add one, and Yes opens the slot
		// editor.
		click(ed, R.id.btPutPhotoGallery);
		assertEquals(str(R.string.need_to_add_image_position), dialogText());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(CustomFrameEditerPopup.class.getName(), target(started(ed).intent));

		// While a stored frame references heart, deleting it is refused with a toast. That frame
		// is then removed so the delete can go ahead.
		FrameContext user = saveFrame("Uses heart", 0, 998, "");
		user.config.folderPath = heart;
		update(user);
		click(ed, R.id.btDeleteFrame);
		assertEquals(str(R.string.is_being_used), toast());
		FrameDatabase db = new FrameDatabase(app);
		db.deleteFrame(user.id);
		db.close();

		// Saves the same slot layout for sizes 0 and 6, so deleting the frame has to remove both
		// rows.
		CustomFrameDatabase cf = new CustomFrameDatabase(app);
		for (int size : new int[] { 0, 6 }) {
			CustomFrame layout = new CustomFrame();
			layout.filePath = heart;
			layout.widgetSize = size;
			layout.data1 = "2;10;10;40;40;0;0;60;10;40;40;1;0;";
			cf.insertFrame(layout);
		}
		click(ed, R.id.btPutPhotoGallery); // two photo slots: pick the slot first
		Intent slot = shadowOf(ed).getNextStartedActivity();
		assertEquals(CustomFrameEditerPopup.class.getName(), target(slot));
		assertTrue(slot.getBooleanExtra("selectimagepos", false));
		// The confirmed delete removes the file, both layout rows and the gallery cell.
		click(ed, R.id.btDeleteFrame);
		answer(AlertDialog.BUTTON_POSITIVE);
		// the PNG is gone (the host's BitmapFactory.decodeFile leaves an empty file when the preview looks for it)
		assertEquals(0, new File(heart).length());
		// loadFrame reports rowId -1 when no row matches.
		assertEquals(-1, cf.loadFrame(heart, 0).rowId);
		assertEquals(-1, cf.loadFrame(heart, 6).rowId);
		cf.close();
		assertEquals(builtIn, g.getAdapter().getCount());
		// the editor takes the cell now selected, the empty frame, as a tap on it would
		assertEquals(999, config.position);
		assertFalse(view(ed, R.id.btDeleteFrame).isEnabled());

		// Switching to 4x3 gives type 1, selects built-in frame 0 and clears the custom
		// folderPath.
		click(ed, R.id.tv4x3);
		assertEquals(1, config.widgetType);
		assertEquals(0, config.position);
		assertEquals("", config.folderPath);

		// a stored custom frame reopens on its own file, not on frame.png whose name ends myframe.png
		new File(heart).delete();
		// frame.png also exists, so the editor must match the whole stored file name and not just
		// its ending.
		png(data + "CustomFrame/frame.png", 60, 80);
		FrameContext mine = saveFrame("Mine", 0, 998, "");
		mine.config.folderPath = mine.config.imagePath = png(data + "CustomFrame/myframe.png", 60, 80).getPath();
		update(mine);
		// Two custom cells now follow the built-ins. builtIn + 1 is expected to be myframe.png's
		// cell, not frame.png's.
		EditFrameActivity ed2 = start(EditFrameActivity.class, new Intent(app, EditFrameActivity.class).putExtra("dbid", mine.id));
		assertEquals(builtIn + 1, ((Gallery) view(ed2, R.id.grFrame)).getSelectedItemPosition());
	}

	@Test
	public void e3_photoButtonsOpenPickerWebAndCameraWhoseShotIsCroppedIntoTheFrame() throws Exception {
		EditFrameActivity ed = start(EditFrameActivity.class, new Intent(app, EditFrameActivity.class));
		click(ed, R.id.tv2x2);
		// For a built-in 2x2 frame, the photo buttons open the picker (request code 3) and the web
		// search (request code 6) directly.
		click(ed, R.id.btPutPhotoGallery);
		IntentForResult pick = started(ed);
		assertEquals(PickupImagePopup.class.getName(), target(pick.intent));
		assertEquals(3, pick.requestCode);
		click(ed, R.id.btPutPhotoSearchWeb);
		IntentForResult web = started(ed);
		assertEquals(GoogleImageSearchPopup.class.getName(), target(web.intent));
		assertEquals(6, web.requestCode);

		click(ed, R.id.btPutPhotoTakePicture);
		IntentForResult camera = started(ed);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(ed).receiveResult(camera.intent, Activity.RESULT_OK, null); // MediaStore lists no picture
		assertNull(started(ed)); // nothing to crop, and the editor is still up
		// the camera app's picture, as MediaStore lists it
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "shot.png");
		// Inserting a MediaStore row gives a DATA path, and the shot is written there so the
		// editor can find it through MediaStore.
		Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Cursor cursor = app.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File shot = png(cursor.getString(0), 50, 50);
		cursor.close();
		// "save camera image" off, but the album can't take the copy: the shot stays
		app.getSharedPreferences("saveoptiondata", 0).edit().putBoolean("SaveCameraImage", false).commit();
		// Replacing the Album folder with a plain file makes the copy into it fail.
		File album = new File(data + "Album");
		album.getParentFile().mkdirs();
		album.delete();
		album.createNewFile();
		shadowOf(ed).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(shot.exists());
		// Takes the crop intent started for the failed copy off the queue.
		started(ed); // the crop of the copy that failed
		// Restores the Album folder and the default setting so the next shot can be copied.
		album.delete();
		app.getSharedPreferences("saveoptiondata", 0).edit().remove("SaveCameraImage").commit();
		shadowOf(ed).receiveResult(camera.intent, Activity.RESULT_OK, null);

		// The crop is started with request code 5 and an expected output size of 214x183 for this
		// frame. Its input is a byte-for-byte copy of the shot in Album.
		IntentForResult crop = started(ed);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(5, crop.requestCode);
		assertEquals(214, crop.intent.getIntExtra("outputX", 0));
		assertEquals(183, crop.intent.getIntExtra("outputY", 0));
		File copy = new File(crop.intent.getData().getPath());
		assertEquals(data + "Album", copy.getParent());
		assertEquals(shot.length(), copy.length());

		// The crop result's "data" bitmap is written over the copy and becomes the frame's photo,
		// so reading the file back shows width 21.
		shadowOf(ed).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(21, 18, Bitmap.Config.ARGB_8888)));
		assertEquals(copy.getPath(), EditFrameActivity.frameContext.config.name);
		assertEquals(21, BitmapFactory.decodeFile(copy.getPath()).getWidth());
		click(ed, R.id.btPutPhotoTakePicture); // a second shot must not be written over the first photo
		// The second capture intent carries no EXTRA_OUTPUT, so the camera cannot write to the
		// first photo's path.
		assertNull(started(ed).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}

	@Test
	public void e6_widgetFilterMirrorAndHueAreStoredAndTheWidgetRedrawn() throws Exception {
		int wid = widget2x2();
		// SelectMenuFilterClickListener's intent
		Intent i = new Intent(app, FillterPopup.class).putExtra("index", wid).setAction("0" + wid);
		FillterPopup fp = start(FillterPopup.class, i);
		((RadioGroup) view(fp, R.id.rgFilter)).check(R.id.rdSepia);
		click(fp, R.id.ibSwich);
		// The hue switch and slider are stored at once, before Adjust, as the two reads show.
		click(fp, R.id.chImageHue);
		((SeekBar) view(fp, R.id.sbImageHue)).setProgress(200);
		assertTrue(stored(wid).underline);
		assertEquals(200, stored(wid).hue2);
		// Adjust stores Sepia as alignment 3 and the mirror as muted, broadcasts the widget
		// update, toasts and finishes.
		click(fp, R.id.btAdjust);

		FrameConfig w = stored(wid);
		assertEquals(3, w.alignment);
		assertTrue(w.muted);
		assertEquals(WidgetProvider2x2.class.getName(), target(broadcast("cynorel.PhotoFrameWidget.Update" + wid)));
		assertEquals(str(R.string.adjusted), toast());
		assertTrue(fp.isFinishing());

		// Back after another filter: "save?" No leaves the stored filter
		FillterPopup fp2 = start(FillterPopup.class, i);
		((RadioGroup) view(fp2, R.id.rgFilter)).check(R.id.rdInvert);
		// Back after a change asks whether to save. No finishes without storing Invert, so
		// alignment stays 3.
		back(fp2);
		assertEquals(str(R.string.save_msg), dialogText());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(fp2.isFinishing());
		assertEquals(3, stored(wid).alignment);

		// Sharpening sharpens and Smooth smooths the widget's photo: its stripes gain or lose contrast.
		w = stored(wid);
		w.name = stripes(data + "stripes.png");
		// Saves the widget's photo as the striped file so the filter results can be measured.
		new MyUtil().saveWidgetOptions(app, w, true);
		int[] radios = { R.id.rdSharpening, R.id.rdSmooth }, contrast = new int[2];
		for (int k = 0; k < 2; k++) {
			// Each filter runs in a fresh popup started from the same intent and is applied to the
			// stored striped photo.
			FillterPopup f = start(FillterPopup.class, i);
			((RadioGroup) view(f, R.id.rgFilter)).check(radios[k]);
			click(f, R.id.btAdjust);
			contrast[k] = contrast(wid);
		}
		// On failure, the message shows both sums.
		assertTrue(contrast[0] + " > " + contrast[1], contrast[0] > contrast[1]);
	}

	/** Grey stripes 20 pixels wide. */
	private static String stripes(String path) throws Exception {
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// x / 20 % 2 alternates every 20 columns: columns 0-19 are grey 80, 20-39 grey 170, and so
		// on, giving 15 stripes across 300 pixels.
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 200; y++)
				b.setPixel(x, y, x / 20 % 2 == 0 ? Color.rgb(80, 80, 80) : Color.rgb(170, 170, 170));
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return path;
	}

	/** Sum of the differences between neighbouring pixels of what the widget shows. */
	private int contrast(int widgetId) {
		// Idling lets the update broadcast redraw the widget before its view is read.
		ShadowLooper.idleMainLooper();
		View v = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.ivFrame);
		Bitmap b = ((BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap();
		// Only green is summed because the stripes are grey with equal channels, and only
		// horizontal neighbours because the stripes are vertical. On the unscaled stripes, each of
		// the 14 edges adds 90 per row.
		int sum = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 1; x < b.getWidth(); x++)
				sum += Math.abs(Color.green(b.getPixel(x, y)) - Color.green(b.getPixel(x - 1, y)));
		return sum;
	}

	@Test
	public void e6_widgetCaptionIsStoredBySaveAndByBack() {
		int wid = widget2x2();
		// No "index" extra is given. The test expects the popup to pass the widget id from its
		// action on to the caption popup.
		FillterPopup fp = start(FillterPopup.class, new Intent(app, FillterPopup.class).setAction("0" + wid));
		click(fp, R.id.btText);
		Intent text = shadowOf(fp).getNextStartedActivity();
		assertEquals(wid, text.getIntExtra("index", -1));
		EditTextPopup tp = start(EditTextPopup.class, text);
		type(tp, R.id.etText, "Hi");
		((SeekBar) view(tp, R.id.sbFontSize)).setProgress(22);
		((SeekBar) view(tp, R.id.sbAngle)).setProgress(120);
		check(tp, R.id.cbShadowColor, false);
		click(tp, R.id.btSave);

		FrameConfig w = stored(wid);
		assertEquals("Hi", w.caption);
		assertEquals(22, w.spacing);
		assertEquals(30, w.borderWidth);
		assertEquals(0x11ffffff, w.shadowColor);
		assertNotNull(broadcast("cynorel.PhotoFrameWidget.Update" + wid));
		// Save stores the caption and updates the widget but leaves the caption popup open.
		assertFalse(tp.isFinishing());

		// the filter screen draws the caption at its stored place
		FillterPopup again = start(FillterPopup.class, new Intent(app, FillterPopup.class).setAction("0" + wid));
		Bitmap layer = again.textBitmap;
		// Scales the stored caption position from a 211x268 reference to the layer and halves it.
		// For example, a 422-wide layer with backgroundColor 100 gives 100 * 422 / 211 / 2 = 100.
		int x = w.backgroundColor * layer.getWidth() / 211 / 2, y = w.borderColor * layer.getHeight() / 268 / 2, ink = 0;
		// Counts non-transparent pixels in an 80x80 window around that point, clamped to the
		// layer. More than 20 means the caption was drawn there.
		for (int px = Math.max(0, x - 20); px < Math.min(layer.getWidth(), x + 60); px++)
			for (int py = Math.max(0, y - 40); py < Math.min(layer.getHeight(), y + 40); py++)
				ink += layer.getPixel(px, py) != 0 ? 1 : 0;
		assertTrue(ink > 20);

		// Back after an edit asks whether to save. Yes stores "Bye" and finishes.
		type(tp, R.id.etText, "Bye");
		back(tp);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Bye", stored(wid).caption);
		assertTrue(tp.isFinishing());
	}

	@Test
	public void e6_wallpaperOfTheWidgetsFrameIsSet() {
		int wid = widget2x2();
		// SelectMenuBackgroundClickListener's intent
		BackgroundPopup bp = start(BackgroundPopup.class, new Intent(app, BackgroundPopup.class).putExtra("index", wid).setAction("0" + wid));
		// The test expects the popup to list 8 photos.
		assertEquals(8, bp.photos.size());
		click(bp, R.id.btAdjust);
		// Adjust sets a system wallpaper of 480x800 and then toasts and finishes.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(480, wallpaper.getWidth());
		assertEquals(800, wallpaper.getHeight());
		assertEquals(str(R.string.adjusted), toast());
		assertTrue(bp.isFinishing());
	}

	@Test
	public void e6_wallpaperTakesPhotoFolderAndBackgroundPicture() throws Exception {
		// AsyncTasks run inline on the caller, so background loading finishes inside each click or
		// result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		int wid = widget2x2();
		// An action starting with "1" opens the popup on its folder-and-picture page for this
		// widget.
		BackgroundPopup bp = start(BackgroundPopup.class, new Intent(app, BackgroundPopup.class).setAction("1" + wid));
		click(bp, R.id.btFindFolder);
		IntentForResult browse = started(bp);
		shadowOf(bp).receiveResult(browse.intent, Activity.RESULT_OK, new Intent().putExtra("folder", data + "Album"));
		assertEquals(data + "Album", ((TextView) view(bp, R.id.tvFolder)).getText().toString());

		click(bp, R.id.btBackImageFind);
		IntentForResult pick = started(bp);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A pick result with no data is refused with a toast.
		shadowOf(bp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		assertEquals(str(R.string.fail_to_get_image), toast());

		File sea = png(Environment.getExternalStorageDirectory() + "/Pictures/sea.png", 48, 80);
		// A picked file is sent to PreviewActivity for cropping only.
		shadowOf(bp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sea)));
		IntentForResult crop = started(bp);
		assertEquals(PreviewActivity.class.getName(), target(crop.intent));
		assertTrue(crop.intent.getBooleanExtra("onlycrop", false));
		// An OK crop with no data asks whether to use the picture's folder. Yes sets folderPath to
		// that folder with a trailing slash.
		shadowOf(bp).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertEquals(str(R.string.set_as_image_folder), dialogText());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(sea.getParent() + "/", bp.folderPath);
	}
}
