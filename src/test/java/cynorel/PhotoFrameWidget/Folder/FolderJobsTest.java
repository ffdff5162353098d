/*
 * Robolectric tests, with native graphics so bitmaps are really encoded and decoded, that drive
 * the folder browser, the image preview and the crop hand-off through real activities, files under
 * external storage and touch events. Helpers write PNG files, read list rows as paths, click rows,
 * build the crop extras and save widget settings. Each test first sets up files or settings, then
 * starts an activity and checks list contents, toasts, results and broadcasts. The crop and
 * preview tests share BitmapHolder's single bitmap and the static EditFrameActivity.frameContext,
 * so the tests that use the holder fill it before starting PreviewActivity.
 */
package cynorel.PhotoFrameWidget.Folder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cynorel.PhotoFrameWidget.EditFrameActivity;
import cynorel.PhotoFrameWidget.FrameConfig;
import cynorel.PhotoFrameWidget.MyUtil;
import cynorel.PhotoFrameWidget.R;
import cynorel.PhotoFrameWidget.WidgetProvider3x3;
import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** E5: the file browser (FileListActivity, MyFileListView) and the preview with zoom and crop (PreviewActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Files for the browser tests are written under this directory and the crop output path points
	 * into it.
	 */
	private final File root = Environment.getExternalStorageDirectory();

	/**
	 * Writes a blank w-by-h PNG, making parent folders first, so the browser sees a real decodable
	 * image; quality 100 is lossless for PNG.
	 */
	private static File png(File f, int w, int h) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	/**
	 * Lists each row's path in list order; the "." and ".." entries show up under those names,
	 * others with a leading slash.
	 */
	private static List<String> rows(ListView lv) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++) l.add(((FileItem) lv.getItemAtPosition(i)).getPath());
		return l;
	}

	/**
	 * Clicks the row holding that path as the list would, with a freshly made row view; indexOf
	 * gives -1 for a missing path, so the path must be listed.
	 */
	private static void tap(ListView lv, String row) {
		int pos = rows(lv).indexOf(row);
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getItemIdAtPosition(pos));
	}

	private EditFrameActivity editor() {
		// As AddFrameClickListener opens it for a new frame.
		return Robolectric.buildActivity(EditFrameActivity.class, new Intent(app, EditFrameActivity.class).putExtra("widgetid", -1)).setup().get();
	}

	/** The extras ImageDownloadCallback sends after a web image is picked for widget (or editor, -1) `id`. */
	private Intent cropIntent(String flag, int id) {
		// With usebmp set, PreviewActivity takes its picture from the holder, so a blank 300x200
		// bitmap is put there first.
		BitmapHolder.getInstance().setBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		// The action is the flag followed by the id: "0" and 7 give "07", "1" and 8 give "18", "0"
		// and -1 give "0-1".
		return new Intent(app, PreviewActivity.class).putExtra("usebmp", true).putExtra("index", id).putExtra("onlycrop", true)
				.putExtra("selectimagepos", 0).putExtra("url", Uri.parse("file://" + root + "/PhotoFrameData/tempdownload.png"))
				.setAction(flag + id);
	}

	/**
	 * Saves settings through MyUtil as the app does; autoChange goes into the shadow field, which
	 * the slideshow test later reads back as the auto-change flag.
	 */
	private static void saveWidget(int id, int type, int position, boolean autoChange) {
		FrameConfig cfg = new FrameConfig();
		cfg.widgetId = id;
		cfg.widgetType = type;
		cfg.position = position;
		cfg.alpha = 1.0f;
		cfg.shadow = autoChange;
		new MyUtil().saveWidgetOptions(RuntimeEnvironment.getApplication(), cfg, true);
	}

	/**
	 * The most recent broadcast sent through the application; the list must not be empty.
	 */
	private Intent lastBroadcast() {
		List<Intent> b = shadowOf(app).getBroadcastIntents();
		return b.get(b.size() - 1);
	}

	@Test
	public void editorFolderButtonBrowsesAndReturnsPickedFile() throws Exception {
		// One image, one non-image, one "._" image, a nested folder and the app's data folder, so
		// every listing rule is exercised.
		png(new File(root, "a.png"), 40, 30);
		new File(root, "b.txt").createNewFile();
		png(new File(root, "._c.png"), 4, 4);
		new File(root, "sub/inner").mkdirs();
		new File(root, "PhotoFrameData").mkdirs();
		EditFrameActivity editor = editor();
		editor.findViewById(R.id.btFolderSelect).performClick();
		ShadowActivity.IntentForResult req = shadowOf(editor).getNextStartedActivityForResult();
		// Request code 11 is what the editor's folder button asks the browser with.
		assertEquals(11, req.requestCode);
		FileListActivity a = Robolectric.buildActivity(FileListActivity.class, req.intent).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvFileList);
		// Only folders and images; the app's data folder and "._" files are hidden.
		assertEquals("[., .., /a.png, /sub]", rows(lv).toString());
		// Opening a folder lists only its own entries, with "." and ".." on top.
		tap(lv, "/sub");
		assertEquals("[., .., /inner]", rows(lv).toString());
		tap(lv, "..");
		// After ".." the title shows the folder now browsed, the root again.
		assertEquals(root.getPath(), a.getTitle().toString());
		tap(lv, "/a.png");
		// A freshly made row of the picked file is marked too, not only a recycled one.
		Drawable mark = lv.getAdapter().getView(rows(lv).indexOf("/a.png"), null, lv).getBackground();
		assertTrue(mark instanceof ColorDrawable);
		assertEquals(0xFF444444, ((ColorDrawable) mark).getColor());
		String file = root.getPath() + "/a.png";
		assertEquals(file, ((TextView) a.findViewById(R.id.tvSelectedPath)).getText().toString());
		// Preview starts another activity carrying the full file path as FilePath.
		a.findViewById(R.id.btPreview).performClick();
		assertEquals(file, shadowOf(a).getNextStartedActivity().getStringExtra("FilePath"));
		a.findViewById(R.id.btSelect).performClick();
		// Select asks for confirmation first; the positive button confirms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets queued main-thread work run before checking that the screen finished.
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The result carries both the browsed folder and the full path of the picked file.
		assertEquals(root.getPath(), shadowOf(a).getResultIntent().getStringExtra("folder"));
		assertEquals(file, shadowOf(a).getResultIntent().getStringExtra("file"));
	}

	@Test
	public void browserWithoutStoredFolderStartsAtRootAndNeedsAFile() {
		// SettingsPopup's folder button for a widget that has no browse path yet.
		Intent i = new Intent(app, FileListActivity.class).putExtra("isFolder", false).putExtra("browseTo", "");
		FileListActivity a = Robolectric.buildActivity(FileListActivity.class, i).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvFileList);
		// An empty browseTo starts at "/", shown as the title.
		assertEquals("/", a.getTitle().toString());
		assertEquals(".", rows(lv).get(0));
		// At "/" there is no parent, so no ".." row is listed.
		assertFalse(rows(lv).contains(".."));
		a.findViewById(R.id.btSelect).performClick();
		// Select without a picked file only shows a toast and keeps the browser open.
		assertEquals(app.getString(R.string.no_selected_file), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Close finishes with RESULT_CANCELED, the same result a back press would give.
		a.findViewById(R.id.btClose).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	@Test
	public void fileNameIsShownAsWrittenNotAsMarkup() throws Exception {
		// A folder under the app's files directory, so no external storage is needed for this
		// case.
		File dir = new File(app.getFilesDir(), "marks");
		png(new File(dir, "a<b.png"), 4, 4);
		Intent i = new Intent(app, FileListActivity.class).putExtra("isFolder", false).putExtra("browseTo", dir.getPath());
		ListView lv = (ListView) Robolectric.buildActivity(FileListActivity.class, i).setup().get().findViewById(R.id.lvFileList);
		ViewGroup row = (ViewGroup) lv.getAdapter().getView(rows(lv).indexOf("/a<b.png"), null, lv);
		// The row's second child is the name label; the name must appear exactly, "<" included,
		// with nothing treated as a tag.
		assertEquals("a<b.png", ((TextView) row.getChildAt(1)).getText().toString());
	}

	/**
	 * Sends one touch event with n pointers whose coordinates come in x,y pairs; pointer ids run 0
	 * to n-1 and down time and event time are both now.
	 */
	private static void touch(View v, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int k = 0; k < n; k++) {
			pp[k] = new MotionEvent.PointerProperties();
			pp[k].id = k;
			pc[k] = new MotionEvent.PointerCoords();
			pc[k].x = xy[2 * k];
			pc[k].y = xy[2 * k + 1];
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Two fingers on y = 200, centred on x = 160, start `from` apart and end `to` apart, then
	 * lift, second finger first; returns the image matrix values afterwards.
	 */
	private static float[] pinch(ImageViewEx iv, float from, float to) {
		touch(iv, MotionEvent.ACTION_DOWN, 160 - from / 2, 200);
		touch(iv, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160 - from / 2, 200, 160 + from / 2, 200);
		touch(iv, MotionEvent.ACTION_MOVE, 160 - to / 2, 200, 160 + to / 2, 200);
		touch(iv, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160 - to / 2, 200, 160 + to / 2, 200);
		touch(iv, MotionEvent.ACTION_UP, 160 - to / 2, 200);
		float[] v = new float[9];
		iv.imageMatrix.getValues(v);
		return v;
	}

	@Test
	public void longPressPreviewsImageScaledDownAndZooms() throws Exception {
		File dir = new File(app.getFilesDir(), "big");
		// 1400x1000 is larger than the display, so the preview must decode it scaled down.
		png(new File(dir, "photo.png"), 1400, 1000);
		Intent i = new Intent(app, FileListActivity.class).putExtra("isFolder", false).putExtra("browseTo", dir.getPath());
		FileListActivity a = Robolectric.buildActivity(FileListActivity.class, i).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvFileList);
		int pos = rows(lv).indexOf("/photo.png");
		// The long-click listener is called directly; it needs no row view.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, pos);
		PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The preview opened by a long press hides its bottom bar.
		assertEquals(View.GONE, p.findViewById(R.id.lyBottom).getVisibility());
		ImageViewEx iv = (ImageViewEx) p.findViewById(R.id.preview);
		// Decoded to fit twice the 320x470 display: 1400x1000 / 4.
		assertEquals(350, iv.getDrawable().getIntrinsicWidth());
		// Measured and laid out at 320x400 so the gestures act on a view with a real size.
		iv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		iv.layout(0, 0, 320, 400);
		// Pinching from 80 apart to 240 apart asks for 240/80 = 3x; the next pinch, 200/40 = 5x,
		// would make 15x.
		float[] v = pinch(iv, 80, 240);
		assertEquals(3f, v[Matrix.MSCALE_X], 0.01f);
		// Past 10x the zoom falls back to the last accepted matrix.
		assertEquals(3f, pinch(iv, 40, 200)[Matrix.MSCALE_X], 0.01f);
		// v is still the current matrix because the second pinch was rejected; a one-finger drag
		// from (200,200) to (160,220) must move it by exactly -40 and +20.
		touch(iv, MotionEvent.ACTION_DOWN, 200, 200);
		touch(iv, MotionEvent.ACTION_MOVE, 160, 220);
		float[] w = new float[9];
		iv.imageMatrix.getValues(w);
		assertEquals(v[Matrix.MTRANS_X] - 40, w[Matrix.MTRANS_X], 0.01f);
		assertEquals(v[Matrix.MTRANS_Y] + 20, w[Matrix.MTRANS_Y], 0.01f);
	}

	@Test
	public void cropForWidgetSendsImageToItsProvider() {
		// Widget 7 of type 9 at position 3, without auto change, so the crop result goes straight
		// to the widget.
		saveWidget(7, 9, 3, false);
		PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, cropIntent("0", 7)).setup().get();
		// The system crop action is started with request code 1 when the image is for a widget.
		ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(1, crop.requestCode);
		// For this widget type and position the crop must keep a 296 by 440 ratio.
		assertEquals(296, crop.intent.getIntExtra("aspectX", 0));
		assertEquals(440, crop.intent.getIntExtra("aspectY", 0));
		Uri out = crop.intent.getParcelableExtra("output");
		// The returned intent is empty; the picked image is the file at the output URI, whose path
		// is broadcast.
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		Intent b = lastBroadcast();
		// The action is a fixed prefix plus the widget id, and the broadcast is aimed at
		// WidgetProvider3x3.
		assertEquals("cynorel.PhotoFrameWidget.Image.Pickup7", b.getAction());
		assertEquals(WidgetProvider3x3.class.getName(), b.getComponent().getClassName());
		assertEquals(out.getPath(), b.getStringExtra("imagepath"));
		// Flag "0" means the main photo, so bSmall is false.
		assertFalse(b.getBooleanExtra("bSmall", true));
		assertTrue(p.isFinishing());
		// A widget whose settings are gone (type -1) gets no broadcast, and the screen still closes.
		int sent = shadowOf(app).getBroadcastIntents().size();
		// Widget 70 has no saved settings, so its type is -1.
		PreviewActivity q = Robolectric.buildActivity(PreviewActivity.class, cropIntent("0", 70)).setup().get();
		shadowOf(q).receiveResult(shadowOf(q).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
		assertTrue(q.isFinishing());
	}

	@Test
	public void cropForSlideshowWidgetAsksThenStopsAutoChange() {
		// Widget 8 of type 2 with auto change on, so cropping must ask before replacing its
		// slideshow.
		saveWidget(8, 2, 0, true);
		// "1" = the small photo of the 4x2 widget.
		PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, cropIntent("1", 8)).setup().get();
		Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
		// The small photo's ratio is 129 by 109 scaled by 1.5 and cut to int: 193 by 163.
		assertEquals((int) (129 * 1.5f), crop.getIntExtra("aspectX", 0));
		assertEquals((int) (109 * 1.5f), crop.getIntExtra("aspectY", 0));
		int before = shadowOf(app).getBroadcastIntents().size();
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// No broadcast is sent until the question is answered.
		assertEquals(before, shadowOf(app).getBroadcastIntents().size());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming turns auto change off in the saved settings, then sends the image.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(new MyUtil().loadWidgetOptions(app, 8, -1).shadow);
		Intent b = lastBroadcast();
		assertEquals("cynorel.PhotoFrameWidget.Image.Pickup8", b.getAction());
		// Flag "1" marks the small photo, so bSmall is true.
		assertTrue(b.getBooleanExtra("bSmall", false));
		assertTrue(p.isFinishing());
	}

	@Test
	public void cropForEditorSetsTheFramePhoto() {
		// Starting the editor first fills the static EditFrameActivity.frameContext that the crop
		// result writes into.
		editor();
		// GalleryPickClickListener opens the web search without a widget, so the callback sends "0-1".
		PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, cropIntent("0", -1)).setup().get();
		Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
		String out = ((Uri) crop.getParcelableExtra("output")).getPath();
		// For the editor the crop output goes into the app's Album folder.
		assertTrue(out, out.contains("/PhotoFrameData/Album/"));
		int before = shadowOf(app).getBroadcastIntents().size();
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The frame's photo becomes the crop output path, and no widget is told.
		assertEquals(out, EditFrameActivity.frameContext.config.name);
		assertEquals(before, shadowOf(app).getBroadcastIntents().size());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertTrue(p.isFinishing());
	}

	@Test
	public void backgroundCropReturnsCutImageThroughHolder() throws Exception {
		// BackgroundPopup's extras: the cut image itself is wanted, not saved for a widget.
		Intent i = cropIntent("0", 5).putExtra("notsave", true);
		PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, i).setup().get();
		ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		// Request code 2 marks a crop whose cut image is wanted back.
		assertEquals(2, crop.requestCode);
		// The background crop asks for a 600-wide output with aspectY 480.
		assertEquals(600, crop.intent.getIntExtra("outputX", 0));
		assertEquals(480, crop.intent.getIntExtra("aspectY", 0));
		// Writes a 60x48 PNG at the output path, as the crop app would.
		png(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()), 60, 48);
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// Width 60, not 300, shows the holder now has the decoded crop file rather than the
		// picture it started with.
		assertEquals(60, BitmapHolder.getInstance().getBitmap().getWidth());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertTrue(p.isFinishing());
	}

	@Test
	public void bitmapPreviewClosesAndClearsHolderAndEmptyHolderIsReported() {
		// The extras of the editor's and the frame list's preview (PreviewClickListener, FrameListPreviewClickListener).
		BitmapHolder.getInstance().setBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		Intent i = new Intent(app, PreviewActivity.class).putExtra("usebmp", true).putExtra("notsave", true).putExtra("preview", true);
		ActivityController<PreviewActivity> c = Robolectric.buildActivity(PreviewActivity.class, i).setup();
		PreviewActivity p = c.get();
		// The picture comes from the holder, so its width is the 300 put there.
		assertEquals(300, ((ImageViewEx) p.findViewById(R.id.preview)).getDrawable().getIntrinsicWidth());
		// A plain preview offers no crop button.
		assertEquals(View.GONE, p.findViewById(R.id.btCrop).getVisibility());
		p.findViewById(R.id.btPreviewClose).performClick();
		assertTrue(p.isFinishing());
		// Destroying the preview empties the holder.
		c.pause().stop().destroy();
		assertNull(BitmapHolder.getInstance().getBitmap());
		// A second start with the same extras finds the holder empty, shows the size toast and
		// finishes.
		PreviewActivity q = Robolectric.buildActivity(PreviewActivity.class, i).setup().get();
		assertEquals(app.getString(R.string.size_exceed), ShadowToast.getTextOfLatestToast());
		assertTrue(q.isFinishing());
	}
}
