/*
 * Robolectric tests that drive a placed widget through its menu, the camera and gallery photo
 * paths, the style picker, the custom frame slot editor and the crop screen. Each test checks
 * which screens every step starts and which broadcasts reach WidgetProvider. Before each test,
 * placeWidget creates a fresh widget id, writes a 400 x 300 picture and registers FakeMedia as the
 * "media" provider; tests read and swap FakeMedia's static photo and delete log. Screens are
 * chained by hand: a test takes the intent one activity recorded and uses it to build or answer
 * the next, so each step depends on the previous one's recorded intent.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;
import cynorel.PhotoFrameWidget.cropimage.CropImage;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** E1 widget menu (with its camera path), E4 style picker and custom frame slots, E5 photo pick and crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetMenuJobsTest {
	/**
	 * Application context; the shadows for started activities, broadcasts and toasts are read
	 * through it.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();
	final MyUtil util = new MyUtil();
	/**
	 * Root for every picture the tests write, such as DCIM shots and files under
	 * PhotoFrameData/CustomFrame.
	 */
	final String ext = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Widget id made anew by placeWidget; sent() appends it to each action it looks for.
	 */
	int id;
	/**
	 * Last popup built by pick(); tests answer its crop request and check its result after pick()
	 * returns.
	 */
	PickupImagePopup popup;
	/**
	 * The gallery's answer; its id 7 matches the _id that FakeMedia reports for its single row.
	 */
	final Uri picked = Uri.parse("content://media/external/images/media/7");

	/** Host: MediaStore's "media" provider with one picture, the camera's newest shot or the gallery's pick. */
	public static class FakeMedia extends ContentProvider {
		/**
		 * When null, every query returns an empty cursor, as if MediaStore held no picture;
		 * otherwise queries and openFile both serve this file.
		 */
		static File photo;
		/**
		 * Selection string of each delete call, such as "_id=7"; placeWidget clears it, so within
		 * a test it only grows.
		 */
		static final List<String> deleted = new ArrayList<>();
		@Override public boolean onCreate() { return true; }
		/**
		 * Uri, selection and sort order are ignored: the projection alone shapes the single row.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			if (photo == null)
				return c;
			// Per column, _id (any case) gets 7, _data gets the file path and anything else gets
			// null; for {"_id", "_data"} the row is {7, photo path}.
			Object[] row = new Object[p.length];
			for (int i = 0; i < p.length; i++)
				row[i] = p[i].equalsIgnoreCase("_id") ? 7 : p[i].equals("_data") ? photo.getPath() : null;
			c.addRow(row);
			return c;
		}
		/**
		 * Serves the same file for any uri; ParcelFileDescriptor.open throws FileNotFoundException
		 * once the file is missing, so a deleted photo makes reads fail.
		 */
		@Override public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		/**
		 * Always reports one row removed, whatever the selection.
		 */
		@Override public int delete(Uri u, String s, String[] a) { deleted.add(s); return 1; }
		@Override public String getType(Uri u) { return "image/jpeg"; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Runs before each test. AsyncTasks are forced to run inline on the calling thread, so
	 * background work a screen starts has finished by the time the click or result that started it
	 * returns. The main looper is idled after the widget is created so its pending startup work
	 * runs before any menu opens. deleted must be cleared here because it is static and would
	 * otherwise carry entries between tests.
	 */
	@Before
	public void placeWidget() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		id = shadowOf(AppWidgetManager.getInstance(ctx)).createWidget(WidgetProvider.class, R.layout.frame);
		ShadowLooper.idleMainLooper();
		FakeMedia.photo = picture(ext + "/DCIM/400.jpg", 400, 300);
		FakeMedia.deleted.clear();
		Robolectric.buildContentProvider(FakeMedia.class).create("media");
	}

	/**
	 * Reads the widget's saved options back; tests edit the returned object and save it before
	 * opening a screen, and reload it to see what a screen stored.
	 */
	FrameConfig config() {
		return util.loadWidgetOptions(ctx, id, -1);
	}

	/** Taps the widget as the home screen does and opens the menu by the intent it starts. */
	SelectMenuPopup openMenu() {
		// The click fires the pending intent the widget set on ivFrame; Robolectric records the
		// activity it would start instead of launching it.
		shadowOf(AppWidgetManager.getInstance(ctx)).getViewFor(id).findViewById(R.id.ivFrame).performClick();
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// setup() runs the menu through create, start and resume with the recorded intent, as the
		// system would.
		SelectMenuPopup menu = Robolectric.buildActivity(SelectMenuPopup.class, tap).setup().get();
		// Lets delayed work posted during startup run, for up to 200 ms of looper time.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Drops anything else queued as started, so later lookups return only what the test itself
		// triggers.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return menu;
	}

	/**
	 * Broadcasts are recorded for the whole test and never cleared here, so counts are cumulative;
	 * with id 3, only intents whose action is "cynorel.PhotoFrameWidget.Update3" and whose
	 * component is WidgetProvider count for "cynorel.PhotoFrameWidget.Update".
	 */
	List<Intent> sent(String action) {
		List<Intent> l = new ArrayList<>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ((action + id).equals(i.getAction()) && WidgetProvider.class.getName().equals(i.getComponent().getClassName()))
				l.add(i);
		return l;
	}

	/** A JPEG, left half black, right half blue. */
	static File picture(String path, int w, int h) throws Exception {
		// Parent folders are made first because FileOutputStream cannot create them; an existing
		// file is overwritten.
		File f = new File(path);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		// A default Paint draws opaque black, covering x from 0 to w/2 over the blue fill; the
		// rotation check at the end of the file relies on this split.
		new Canvas(b).drawRect(0, 0, w / 2f, h, new Paint());
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, o);
		}
		return f;
	}

	/**
	 * which is a DialogInterface.BUTTON_* constant; the looper is idled afterward so work the
	 * button's listener posts, such as a broadcast or a finish, has run before the test asserts.
	 */
	static void clickDialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Menu camera item up to the crop request; the camera's shot is the newest MediaStore row. */
	IntentForResult shoot(SelectMenuPopup menu, IntentForResult camera, Intent result) {
		// The data intent is null for a plain camera shot, or it is the slot editor's result when
		// a slot was chosen; either way, the menu must answer it with a crop request.
		shadowOf(menu).receiveResult(camera.intent, Activity.RESULT_OK, result);
		IntentForResult crop = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		return crop;
	}

	/**
	 * Taps the menu's camera item, checks that it asks for IMAGE_CAPTURE with a result, and
	 * answers with no data, as a camera that saved its own picture does.
	 */
	IntentForResult shoot(SelectMenuPopup menu) throws Exception {
		menu.findViewById(R.id.lyMenu1).performClick();
		IntentForResult camera = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		return shoot(menu, camera, null);
	}

	/**
	 * A fresh menu is opened for each item because most items close it, and opening it sends
	 * exactly one Update broadcast. Request code -1 means the screen is started without waiting,
	 * so the menu is finishing at once. Any other code is checked against the started request, and
	 * a cancelled answer then closes the menu. When an action is set, it is "0" followed by the
	 * id, such as "03" for widget 3.
	 */
	@Test
	public void menuItemsOpenTheirScreens() {
		SelectMenuPopup menu = openMenu();
		assertEquals(1, sent("cynorel.PhotoFrameWidget.Update").size());
		// item, screen, request code (-1: the menu closes at once)
		Object[][] items = { { R.id.lyMenu2, PickupImagePopup.class, -1 }, { R.id.lyMenu3, GoogleImageSearchPopup.class, 0 },
				{ R.id.lyMenu4, SettingsPopup.class, -1 }, { R.id.ivMenu5, SelectWidgetStylePopup.class, -1 },
				{ R.id.lyMenu8, FillterPopup.class, 0 }, { R.id.lyLink, ShortCutMakePopup.class, 4 },
				{ R.id.lyBackground, BackgroundPopup.class, 3 }, { R.id.lySelectFrame, FrameListActivity.class, -1 } };
		for (Object[] item : items) {
			menu = openMenu();
			menu.findViewById((Integer) item[0]).performClick();
			IntentForResult r = shadowOf(menu).getNextStartedActivityForResult();
			String name = ((Class<?>) item[1]).getName();
			assertEquals(name, r.intent.getComponent().getClassName());
			assertEquals(name, id, r.intent.getIntExtra("index", -1));
			if (r.intent.getAction() != null)
				assertEquals(name, "0" + id, r.intent.getAction());
			assertEquals(name, (Integer) item[2] == -1, menu.isFinishing());
			if ((Integer) item[2] >= 0) {
				assertEquals(name, item[2], r.requestCode);
				shadowOf(menu).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
				assertTrue(name, menu.isFinishing());
			}
		}
		menu = openMenu();
		menu.findViewById(R.id.lyMenu7).performClick();
		// lyMenu7 sends NextImage to the widget and hides the menu's root instead of closing the
		// menu.
		assertEquals(1, sent("cynorel.PhotoFrameWidget.NextImage").size());
		assertEquals(View.GONE, menu.findViewById(R.id.lyMainRoot).getVisibility());
		// After 3 s of looper time the root is shown again; btClose then finishes the menu.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.lyMainRoot).getVisibility());
		menu.findViewById(R.id.btClose).performClick();
		assertTrue(menu.isFinishing());
	}

	/**
	 * With position 3, alpha 0.5 and camera saving off, the shot is copied, the original file and
	 * its row are removed, and the crop is sized to the frame.
	 */
	@Test
	public void cameraShotIsCroppedToTheFrameAndSentToTheWidget() throws Exception {
		FrameConfig c = config();
		c.position = 3;
		c.alpha = 0.5f;
		util.saveWidgetOptions(ctx, c, true);
		MyUtil.setSaveCameraImage(ctx, false);
		SelectMenuPopup menu = openMenu();
		IntentForResult crop = shoot(menu);
		// the original and its MediaStore row are gone; the crop works on a copy
		assertFalse(FakeMedia.photo.exists());
		assertEquals(List.of("_id=7"), FakeMedia.deleted);
		// 4x2 design 3: 410 x 256 at crop size 0.5, aspect x 1.5
		assertEquals(205, crop.intent.getIntExtra("outputX", 0));
		assertEquals(128, crop.intent.getIntExtra("outputY", 0));
		assertEquals(307, crop.intent.getIntExtra("aspectX", 0));
		assertEquals(192, crop.intent.getIntExtra("aspectY", 0));
		// The save click writes the cropped bitmap and sets the crop screen's result; passing that
		// code and intent to the menu is how the system would return it.
		CropImage cropper = openCrop(crop.intent);
		cropper.findViewById(R.id.save).performClick();
		shadowOf(menu).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		Intent sent = sent("cynorel.PhotoFrameWidget.Image.Pickup").get(0);
		// The widget is given the copy's path, which is the crop request's data uri, not the
		// original's path.
		assertEquals(crop.intent.getData().getPath(), sent.getStringExtra("imagepath"));
		// The default of true makes this prove that the menu sent bSmall and set it to false.
		assertFalse(sent.getBooleanExtra("bSmall", true));
		Bitmap b = BitmapFactory.decodeFile(sent.getStringExtra("imagepath"));
		assertEquals(205, b.getWidth());
		assertEquals(128, b.getHeight());
		assertTrue(menu.isFinishing());

		// the newest row names a file that cannot be copied: nothing is cropped, the row stays, a toast
		for (File shot : new File[] { new File(ext + "/DCIM/gone.jpg"), null }) {
			FakeMedia.photo = shot;
			ShadowToast.reset();
			menu = openMenu();
			menu.findViewById(R.id.lyMenu1).performClick();
			shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
			assertNull(shadowOf(menu).getNextStartedActivityForResult());
			assertEquals(List.of("_id=7"), FakeMedia.deleted);
			assertEquals(ctx.getString(R.string.fail_to_get_image), ShadowToast.getTextOfLatestToast());
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void cameraCropWithSlideshowOnAsksFirstAndCancelDeletesTheCopy() throws Exception {
		FrameConfig c = config();
		c.shadow = true;
		util.saveWidgetOptions(ctx, c, true);
		SelectMenuPopup menu = openMenu();
		IntentForResult crop = shoot(menu);
		// An OK result carrying a 20 x 10 bitmap in data; no Pickup broadcast is sent before the
		// answer.
		shadowOf(menu).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
		assertTrue(sent("cynorel.PhotoFrameWidget.Image.Pickup").isEmpty());
		assertEquals(ctx.getString(R.string.caution_auto_image_change), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(config().shadow);
		assertEquals(1, sent("cynorel.PhotoFrameWidget.Image.Pickup").size());
		assertTrue(menu.isFinishing());

		menu = openMenu();
		crop = shoot(menu);
		// Path of the copy the crop was given, taken before the cancel so that its removal can be
		// checked.
		File copy = new File(crop.intent.getData().getPath());
		assertTrue(copy.exists());
		shadowOf(menu).receiveResult(crop.intent, Activity.RESULT_CANCELED, new Intent().putExtra("cannotfind", true));
		assertFalse(copy.exists());
		assertEquals(ctx.getString(R.string.note_crop_fail_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void stylePickerAppliesDesignsAndCustomFrames() throws Exception {
		File frame = picture(ext + "/PhotoFrameData/CustomFrame/1000000000000.png", 480, 300);
		SelectMenuPopup menu = openMenu();
		menu.findViewById(R.id.ivMenu5).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		SelectWidgetStylePopup style = Robolectric.buildActivity(SelectWidgetStylePopup.class, open).setup().get();
		Gallery g = style.findViewById(R.id.grFrame);
		// 28 built-in 4x2 designs, the custom frame, "+"
		assertEquals(30, g.getCount());
		// Select saves position 4, sends Frame.Select and closes; the reopened picker starts on
		// the saved position.
		g.setSelection(4);
		style.findViewById(R.id.btSelect).performClick();
		assertEquals(4, config().position);
		assertEquals(1, sent("cynorel.PhotoFrameWidget.Frame.Select").size());
		assertTrue(style.isFinishing());

		style = Robolectric.buildActivity(SelectWidgetStylePopup.class, open).setup().get();
		g = style.findViewById(R.id.grFrame);
		assertEquals(4, g.getSelectedItemPosition());
		// A click on the last built-in item, 27, saves position 999 rather than 27.
		g.performItemClick(null, 27, 27);
		assertEquals(999, config().position);

		style = Robolectric.buildActivity(SelectWidgetStylePopup.class, open).setup().get();
		// Clicking the custom frame stores its path as imagePath and opens the slot editor for the
		// same widget.
		style.<Gallery>findViewById(R.id.grFrame).performItemClick(null, 28, 28);
		assertEquals(frame.getPath(), config().imagePath);
		Intent editor = shadowOf(style).getNextStartedActivity();
		assertEquals(CustomFrameEditerPopup.class.getName(), editor.getComponent().getClassName());
		assertEquals(id, editor.getIntExtra("index", -1));

		// "+": a frame found on the web joins the list, selected; then it is deleted
		style = Robolectric.buildActivity(SelectWidgetStylePopup.class, open).setup().get();
		g = style.findViewById(R.id.grFrame);
		g.performItemClick(null, 29, 29);
		IntentForResult search = shadowOf(style).getNextStartedActivityForResult();
		assertEquals(GoogleImageSearchPopup.class.getName(), search.intent.getComponent().getClassName());
		assertTrue(search.intent.getBooleanExtra("bsearchframe", false));
		// Written where the search result points; the result names it in downloadedfile.
		File got = picture(ext + "/PhotoFrameData/CustomFrame/" + System.currentTimeMillis() + ".png", 480, 300);
		shadowOf(style).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("downloadedfile", got.getPath()));
		// 30 + 1 = 31 items, with the new frame selected at position 29 and its delete button
		// enabled.
		assertEquals(31, g.getCount());
		assertEquals(29, g.getSelectedItemPosition());
		assertEquals(got.getName(), style.customFrames.get(29 - 28));
		assertTrue(style.findViewById(R.id.btDelete).isEnabled());
		style.findViewById(R.id.btDelete).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(30, g.getCount());
		// After the confirmed delete, only the frame written at the start is left in the folder.
		assertEquals(1, frame.getParentFile().list().length);
	}

	/**
	 * x and y are in the view's own pixels; the view's offset in the window is added because the
	 * activity dispatches window coordinates. All actions share one point and zero times, so a
	 * MOVE to another point needs its own call.
	 */
	static void touch(Activity a, View v, float x, float y, int... actions) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		for (int action : actions)
			a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
	}

	/** Opens the slot editor and draws it as the screen would. */
	View slotEditor(Intent open, CustomFrameEditerPopup[] out) {
		// out is filled for the caller because the method returns the drawing view, not the
		// activity.
		CustomFrameEditerPopup editor = out[0] = Robolectric.buildActivity(CustomFrameEditerPopup.class, open).setup().get();
		View root = editor.getWindow().getDecorView();
		// Draws the whole laid-out window once into an offscreen bitmap, as a screen frame would,
		// before any touch arrives.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		return editor.findViewById(R.id.ivDraw);
	}

	@Test
	public void customFrameSlotsArePlacedAndPickedForThePhoto() throws Exception {
		FrameConfig c = config();
		c.imagePath = picture(ext + "/PhotoFrameData/CustomFrame/my.png", 480, 300).getPath();
		util.saveWidgetOptions(ctx, c, true);
		CustomFrameEditerPopup[] e = new CustomFrameEditerPopup[1];
		View view = slotEditor(new Intent(ctx, CustomFrameEditerPopup.class).putExtra("index", id), e);
		e[0].findViewById(R.id.ivSave).performClick();
		assertEquals(ctx.getString(R.string.add_image_position), ShadowToast.getTextOfLatestToast());
		assertFalse(e[0].isFinishing());
		e[0].findViewById(R.id.ivAddRectangle).performClick();
		e[0].findViewById(R.id.ivAddCircle).performClick();
		e[0].findViewById(R.id.ivAddRectangle).performClick();
		assertEquals(ctx.getString(R.string.can_not_add), ShadowToast.getTextOfLatestToast());
		// drag the ellipse (on top) right by a fifth of the width, then turn it by its top-left handle
		float w = view.getWidth(), cy = w * 0.625f / 2f;
		touch(e[0], view, w / 2, cy, MotionEvent.ACTION_DOWN);
		touch(e[0], view, w / 2 + w / 5, cy, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
		e[0].findViewById(R.id.ivTrackerMode).performClick();
		// After ivTrackerMode, the drag from the point (w/6 + w/5, cy/3) turns the ellipse; it is
		// pulled down 40 px.
		touch(e[0], view, w / 6 + w / 5, cy / 3, MotionEvent.ACTION_DOWN);
		touch(e[0], view, w / 6 + w / 5, cy / 3 + 40, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
		// a tap on the rectangle's part clear of the ellipse selects it where it is: the slot order stays
		touch(e[0], view, w / 6 + 5, cy, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		// Index 0 is the rectangle, the first slot added; selecting it must not reorder the slots.
		assertEquals(0, ((CustomFrameEditerView) view).getSelectedIndex());
		e[0].findViewById(R.id.ivSave).performClick();
		assertTrue(e[0].isFinishing());
		c = config();
		// Saving a custom frame stores position 998 and puts the frame path in both imagePath and
		// folderPath.
		assertEquals(998, c.position);
		assertEquals(c.imagePath, c.folderPath);
		assertEquals(1, sent("cynorel.PhotoFrameWidget.Frame.Select").size());
		CustomFrameDatabase db = new CustomFrameDatabase(ctx);
		db.open();
		ArrayList<FrameItem> slots = db.loadFrame(c.imagePath, 2).parseItems();
		db.close();
		assertEquals(2, slots.size());
		// The slots' left edges differ by the w/5 drag, within 1 px; only the ellipse was turned,
		// by more than 1 in angle.
		assertEquals(w / 5, slots.get(1).left - slots.get(0).left, 1f);
		assertEquals(0f, slots.get(0).angle, 0f);
		assertNotEquals(0f, slots.get(1).angle, 1f);

		// the menu's gallery item now asks which slot the photo is for
		SelectMenuPopup menu = openMenu();
		menu.findViewById(R.id.lyMenu2).performClick();
		Intent pick = shadowOf(menu).getNextStartedActivity();
		assertTrue(pick.getBooleanExtra("selectimagepos", false));
		view = slotEditor(pick, e);
		assertEquals(View.INVISIBLE, e[0].findViewById(R.id.lyBottom).getVisibility());
		assertTrue(((TextView) e[0].findViewById(R.id.tvMsg)).getText().length() > 0); // the user is told to tap a slot
		// Slot coordinates from the database are used as view coordinates here, 5 px inside slot
		// 0's top-left corner.
		touch(e[0], view, slots.get(0).left + 5, slots.get(0).top + 5, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		Intent pickup = shadowOf(e[0]).getNextStartedActivity();
		assertEquals(PickupImagePopup.class.getName(), pickup.getComponent().getClassName());
		// The tapped slot's index travels to the pick popup as selectimagepos.
		assertEquals(0, pickup.getIntExtra("selectimagepos", -1));

		// camera: the slot comes back with the shot and sets the crop size
		menu = openMenu();
		menu.findViewById(R.id.lyMenu1).performClick();
		IntentForResult take = shadowOf(menu).getNextStartedActivityForResult();
		// With a custom frame, the camera item first opens the slot editor for a result, marked
		// takepicture, before any camera.
		assertTrue(take.intent.getBooleanExtra("takepicture", false));
		view = slotEditor(take.intent, e);
		FrameItem slot = slots.get(1);
		touch(e[0], view, slot.left + slot.width / 2, slot.top + slot.height / 2, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		IntentForResult camera = shadowOf(e[0]).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// The camera's OK reaches the editor, which then finishes with a result naming the slot;
		// that result becomes the data the menu receives for its take request.
		shadowOf(e[0]).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		IntentForResult crop = shoot(menu, take, shadowOf(e[0]).getResultIntent());
		// The crop output is the slot's size times alpha, truncated by the cast, rather than the
		// design's size.
		assertEquals((int) (slot.width * c.alpha), crop.intent.getIntExtra("outputX", 0));
		assertEquals((int) (slot.height * c.alpha), crop.intent.getIntExtra("outputY", 0));
	}

	/** Opens the pick popup and answers the gallery with the picture; returns the crop request. */
	IntentForResult pick(Intent open) {
		// Built the way the menu or the frame editor would start it; the popup asks the gallery
		// for a picture during startup.
		popup = Robolectric.buildActivity(PickupImagePopup.class, open).setup().get();
		IntentForResult gallery = shadowOf(popup).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
		// The answer is the picked uri, which FakeMedia serves; idling lets the popup finish
		// copying before it asks for the crop.
		shadowOf(popup).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowLooper.idleMainLooper();
		IntentForResult crop = shadowOf(popup).getNextStartedActivityForResult();
		assertEquals(1, crop.requestCode);
		return crop;
	}

	static File output(IntentForResult crop) {
		// The crop writes to the uri in its output extra; this is the file the widget later
		// receives.
		return new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
	}

	/** The crop screen (the manifest's CROP handler), once its face-detection progress is gone. */
	CropImage openCrop(Intent request) {
		// Proves the manifest routes the CROP action to CropImage before the activity is started
		// explicitly.
		assertEquals(CropImage.class.getName(), ctx.getPackageManager().queryIntentActivities(request, 0).get(0).activityInfo.name);
		CropImage c = Robolectric.buildActivity(CropImage.class, new Intent(request).setClass(ctx, CropImage.class)).setup().get();
		// Waits up to 1500 x 10 ms = 15 s of real time while a dialog is showing, idling the
		// looper each turn; with no dialog the loop ends at once.
		for (int i = 0; i < 1500 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
			SystemClock.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return c;
	}

	@Test
	public void galleryPhotoIsCroppedIntoAFileAndSentToTheWidget() throws Exception {
		FrameConfig c = config();
		c.alpha = 0.5f;
		util.saveWidgetOptions(ctx, c, true);
		// as the menu opens it for the widget's small photo
		IntentForResult crop = pick(new Intent(ctx, PickupImagePopup.class).putExtra("index", id).putExtra("bSmall", true));
		assertEquals(picked, crop.intent.getData());
		// 4x2 design 0, small photo: 129 x 109 at crop size 0.5, x 1.5
		assertEquals(96, crop.intent.getIntExtra("aspectX", 0));
		assertEquals(81, crop.intent.getIntExtra("aspectY", 0));
		File target = output(crop);
		// Equal length shows that the picked picture was copied to the output file byte for byte
		// before any crop.
		assertEquals(FakeMedia.photo.length(), target.length());

		CropImage cropper = openCrop(crop.intent);
		cropper.findViewById(R.id.save).performClick();
		shadowOf(popup).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		Bitmap b = BitmapFactory.decodeFile(target.getPath());
		// The saved crop keeps the requested 96:81 shape, within 0.02.
		assertEquals(96f / 81f, (float) b.getWidth() / b.getHeight(), 0.02f);
		Intent sent = sent("cynorel.PhotoFrameWidget.Image.Pickup").get(0);
		assertEquals(target.getPath(), sent.getStringExtra("imagepath"));
		// bSmall from the opening intent is passed on to the widget.
		assertTrue(sent.getBooleanExtra("bSmall", false));
		assertTrue(popup.isFinishing());
	}

	@Test
	public void pickForTheFrameEditorFillsItsPhotos() throws Exception {
		EditFrameActivity editor = Robolectric.buildActivity(EditFrameActivity.class, new Intent(ctx, EditFrameActivity.class)).setup().get();
		editor.findViewById(R.id.tv4x2).performClick();
		editor.findViewById(R.id.btPutPhotoGallery).performClick();
		IntentForResult crop = pick(shadowOf(editor).getNextStartedActivityForResult().intent);
		File target = output(crop);
		assertEquals("Album", target.getParentFile().getName());
		// An OK answer with an empty intent is enough, because the stored path is the popup's own
		// output file.
		shadowOf(popup).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		FrameConfig c = EditFrameActivity.frameContext.config;
		assertEquals(target.getPath(), c.name);
		// 4x2 designs 0-2 show the photo twice
		assertEquals(target.getPath() + "1", c.memo);
		// The second copy, named by appending "1", is the same size as the first.
		assertEquals(target.length(), new File(c.memo).length());
		assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
	}

	@Test
	public void pickBranches() throws Exception {
		Intent open = new Intent(ctx, PickupImagePopup.class).putExtra("index", id);
		// slideshow on: asked first, yes turns it off, the photo goes out when the dialog closes
		FrameConfig c = config();
		c.shadow = true;
		util.saveWidgetOptions(ctx, c, true);
		IntentForResult crop = pick(open);
		shadowOf(popup).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertEquals(0, sent("cynorel.PhotoFrameWidget.Image.Pickup").size());
		assertEquals(ctx.getString(R.string.caution_auto_image_change), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(config().shadow);
		assertEquals(1, sent("cynorel.PhotoFrameWidget.Image.Pickup").size());
		assertTrue(popup.isFinishing());

		// the crop screen cannot read the picture: the copy goes, a note is shown
		crop = pick(open);
		// The picture is deleted after pick() copied it, so the crop screen can no longer read the
		// picked uri and cancels by itself.
		FakeMedia.photo.delete();
		CropImage cropper = openCrop(crop.intent);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
		shadowOf(popup).receiveResult(crop.intent, Activity.RESULT_CANCELED, shadowOf(cropper).getResultIntent());
		// The cancelled crop makes the popup delete its output copy.
		assertFalse(output(crop).exists());
		assertEquals(ctx.getString(R.string.note_crop_fail_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// a very large picture is decoded and written again (as PNG) instead of copied
		FakeMedia.photo = picture(ext + "/DCIM/5200.jpg", 5200, 40);
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(output(pick(open)))) {
			in.read(head);
		}
		// A PNG file begins with byte 0x89 followed by the letters PNG, so bytes 1 to 3 identify
		// the format.
		assertEquals("PNG", new String(head, 1, 3));

		// the gallery gave no picture
		popup = Robolectric.buildActivity(PickupImagePopup.class, open).setup().get();
		// An OK answer without data means there is no picture: a toast is shown and no crop is
		// requested.
		shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertEquals(ctx.getString(R.string.fail_to_get_image), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cropScreenResizesRotatesAndDiscards() throws Exception {
		// free aspect: dragging the right edge widens the crop, at first a centred 240 x 240 square
		Intent request = new Intent("com.android.camera.action.CROP").setDataAndType(Uri.fromFile(FakeMedia.photo), "image/*").putExtra("return-data", true);
		CropImage c = openCrop(request);
		ImageView view = c.findViewById(R.id.image);
		// The starting square in picture pixels: (400 - 240) / 2 = 80 and (300 - 240) / 2 = 30;
		// the image matrix maps it to view pixels so the touch lands on its right edge.
		RectF r = new RectF(80, 30, 320, 270);
		view.getImageMatrix().mapRect(r);
		// Down on the right edge at its middle and dragged 20 px right, which widens only the
		// width.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.right, r.centerY(), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, r.right + 20, r.centerY(), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.right + 20, r.centerY(), 0));
		c.findViewById(R.id.save).performClick();
		Bitmap out = shadowOf(c).getResultIntent().getParcelableExtra("data");
		assertTrue(out.getWidth() > 240);
		assertEquals(240, out.getHeight());
		// The returned bitmap is the very object held by BitmapHolder's singleton.
		assertSame(out, BitmapHolder.getInstance().getBitmap());

		// a quarter turn clockwise brings the picture's left half (black) to the top
		c = openCrop(request);
		c.findViewById(R.id.btRotate).performClick();
		c.findViewById(R.id.save).performClick();
		out = shadowOf(c).getResultIntent().getParcelableExtra("data");
		// Sampled at x 120 near the top and bottom of the 240 px square: little blue at y 5
		// (black) and over 200 at y 234 (blue).
		assertTrue(Color.blue(out.getPixel(120, 5)) < 50);
		assertTrue(Color.blue(out.getPixel(120, 234)) > 200);

		// the output file cannot be written: cancelled, not OK
		c = openCrop(new Intent(request).putExtra("output", Uri.fromFile(new File(ext + "/gone/out.jpg"))));
		c.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
		assertTrue(c.isFinishing());

		c = openCrop(request);
		// Discard also ends with a cancel, without saving.
		c.findViewById(R.id.discard).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
		assertTrue(c.isFinishing());
	}
}
