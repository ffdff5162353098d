/*
 * Drives the eight widget providers with the intents that the system and the app's screens send,
 * then checks each widget's saved FrameConfig and the bitmap it draws. setUp clears the providers'
 * static state and strips their manifest filters. It also fakes a launcher in front and a one-row
 * gallery, and writes three solid test photos. Each test places widgets with place, delivers
 * intents with send, and reads results back with cfg, drawn and center. The index n used by place,
 * send, link and alarm selects the same entry in PROVIDERS, LAYOUTS and SIZES, so the three arrays
 * must stay in step. Every helper idles the main looper after acting, so posted work has finished
 * before any assertion.
 */
package cynorel.PhotoFrameWidget;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Widget jobs W1-W6 (shared/JOBS.md), driven by the intents the program and the system send. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetJobsTest {
	/**
	 * Action prefix: intents are built as A + name + widget id, e.g. A + "Update" + 5 gives
	 * cynorel.PhotoFrameWidget.Update5.
	 */
	private static final String A = "cynorel.PhotoFrameWidget.";
	/**
	 * Index n in the helpers selects a provider here, its layout in LAYOUTS and its expected
	 * widgetType in SIZES.
	 */
	private static final Class<?>[] PROVIDERS = {WidgetProvider.class, WidgetProvider1x1.class, WidgetProvider2x2.class,
			WidgetProvider3x2.class, WidgetProvider3x3.class, WidgetProvider4x3.class, WidgetProvider4x4.class, WidgetProvider5x5.class};
	/**
	 * Layout passed to createWidget for the provider at the same index; WidgetProvider5x5 is also
	 * placed with frame_4x4.
	 */
	private static final int[] LAYOUTS = {R.layout.frame, R.layout.frame_1x1, R.layout.frame_2x2, R.layout.frame_3x2,
			R.layout.frame_3x3, R.layout.frame_4x3, R.layout.frame_4x4, R.layout.frame_4x4};
	/**
	 * Expected FrameConfig.widgetType of a newly placed widget of each provider; index 2 (the 2x2)
	 * gives 6, the type passed to getSelectedIds below.
	 */
	private static final int[] SIZES = {2, 8, 6, 10, 9, 1, 0, 11};
	/**
	 * Indexes into PROVIDERS: 0 is WidgetProvider, used as the 4x2 with a small second photo, and
	 * 2 is WidgetProvider2x2.
	 */
	private static final int W4X2 = 0, W2X2 = 2;
	/**
	 * Package of the fake launcher; inFront(HOME) makes it the top task.
	 */
	private static final String HOME = "com.example.home";

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager awm = AppWidgetManager.getInstance(app);
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	/**
	 * Instance used for loadWidgetOptions and saveWidgetOptions; the other MyUtil calls here are
	 * static.
	 */
	private final MyUtil util = new MyUtil();
	/**
	 * PhotoFrameData on external storage; the copies written inside it are the files that a widget
	 * delete or an unlock is checked to remove.
	 */
	private final File data = new File(Environment.getExternalStorageDirectory(), "PhotoFrameData");
	/**
	 * Folder holding only blue.png, so any next photo taken from it is blue.
	 */
	private final File slides = new File(Environment.getExternalStorageDirectory(), "slides");
	/**
	 * Absolute paths of the solid 300x200 photos written by setUp.
	 */
	private String green, red, blue;

	/** The gallery (MediaStore) holds one green photo; new widgets and "next image" take it. */
	public static class Gallery extends ContentProvider {
		/**
		 * Value of the _data column; setUp points it at the green photo before the provider is
		 * created.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores every query argument and always answers the same single row, so any gallery
		 * query sees only the green photo.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "_size"});
			c.addRow(new Object[]{"1", path, "green.png", "1"});
			return c;
		}
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run inline on the calling thread, so a redraw started by a broadcast has
		// finished when send returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Each test is a new process: the providers keep system services, home packages and screen state in statics.
		for (Class<?> c : PROVIDERS)
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					// Private statics must be made accessible before get and set work on them.
					f.setAccessible(true);
					// Service handles become null and lists are emptied. Booleans become true,
					// except busy and forceForeground, which become false. Statics of any other
					// type keep their values between tests.
					if (f.getType() == AlarmManager.class || f.getType() == ActivityManager.class) f.set(null, null);
					else if (f.get(null) instanceof List) ((List<?>) f.get(null)).clear();
					else if (f.getType() == boolean.class) f.set(null, !f.getName().matches("busy|forceForeground"));
				}
		// Android hands an explicit broadcast only to the class it names; Robolectric also to every receiver
		// whose manifest filter has the action (APPWIDGET_UPDATE would reach all eight providers).
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.broadcastReceiver instanceof AppWidgetProvider) w.intentFilter = new IntentFilter();
		// One launcher, in front.
		ResolveInfo home = new ResolveInfo();
		// Makes HOME the only activity resolving MAIN/HOME in the package manager.
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = HOME;
		home.activityInfo.name = HOME + ".Home";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		inFront(HOME);
		data.mkdirs(); // the launcher screen makes it; with it the widgets draw to files (high resolution)
		// Green and red sit directly on external storage, outside data and slides; blue is the
		// only file in slides.
		green = picture(new File(Environment.getExternalStorageDirectory(), "green.png"), Color.GREEN);
		red = picture(new File(Environment.getExternalStorageDirectory(), "red.png"), Color.RED);
		blue = picture(new File(slides, "blue.png"), Color.BLUE);
		Gallery.path = green;
		// Registered under the authority media, so content queries to that authority reach
		// Gallery.
		ProviderInfo media = new ProviderInfo();
		media.authority = "media";
		Robolectric.buildContentProvider(Gallery.class).create(media);
	}

	@Test
	public void placedWidgetsOfEverySizeShowTheirPhotos() {
		for (int n = 0; n < PROVIDERS.length; n++) {
			int id = place(n);
			FrameConfig c = cfg(id);
			assertEquals(SIZES[n], c.widgetType);
			assertEquals(green, c.name);
			assertEquals(Color.GREEN, center(id));
			// clockFormat is read here as the name of a file under getFilesDir().
			File first = new File(app.getFilesDir(), c.clockFormat);
			assertTrue(first.isFile()); // high resolution: drawn to a file, recorded so the next redraw deletes it

			// selectimagepos 0 targets the first photo, stored in name.
			send(n, new Intent(A + "Image.Pickup" + id).putExtra("imagepath", red).putExtra("selectimagepos", 0));
			assertEquals(red, cfg(id).name);
			assertEquals(Color.RED, center(id));
			assertTrue(new File(app.getFilesDir(), cfg(id).clockFormat).isFile());
			// The pickup's redraw wrote a new file and deleted the one recorded before it.
			assertFalse(first.exists());
		}
	}

	@Test
	public void pickedAndNextImagesGoToTheRightPhoto() throws Exception {
		int id = place(W2X2);
		// Position 1 stores the path in memo, the second photo, and leaves name at green.
		send(W2X2, new Intent(A + "Image.Pickup" + id).putExtra("imagepath", blue).putExtra("selectimagepos", 1));
		// A path with no file behind it changes nothing: name and memo keep green and blue.
		send(W2X2, new Intent(A + "Image.Pickup" + id).putExtra("imagepath", "/sdcard/none.png"));
		assertEquals(green, cfg(id).name);
		assertEquals(blue, cfg(id).memo);

		// NextImage swaps the two photos: blue moves to name, green to memo, and the widget
		// redraws in blue.
		send(W2X2, new Intent(A + "NextImage" + id));
		assertEquals(blue, cfg(id).name);
		assertEquals(green, cfg(id).memo);
		assertEquals(Color.BLUE, center(id));

		// The 4x2's small photo: the second photo in the two-photo styles 0-2, else the only one.
		int big = place(W4X2);
		send(W4X2, new Intent(A + "Image.Pickup" + big).putExtra("imagepath", blue).putExtra("bSmall", true));
		assertEquals(blue, cfg(big).memo);
		// Next photo moves a copied small photo to the big one: the copy is kept.
		String copy = picture(new File(data, "small.png"), Color.RED);
		send(W4X2, new Intent(A + "Image.Pickup" + big).putExtra("imagepath", copy).putExtra("bSmall", true));
		send(W4X2, new Intent(A + "NextImage" + big));
		assertEquals(copy, cfg(big).name);
		assertEquals(Color.RED, BitmapFactory.decodeFile(copy).getPixel(0, 0));
		FrameConfig c = cfg(big);
		// Style 3 is outside 0-2, so the 4x2 shows one photo and a bSmall pickup lands in name
		// instead of memo.
		c.position = 3;
		util.saveWidgetOptions(app, c, true);
		send(W4X2, new Intent(A + "Image.Pickup" + big).putExtra("imagepath", red).putExtra("bSmall", true));
		assertEquals(red, cfg(big).name);
	}

	@Test
	public void styleSettingsAndResizeRedrawTheWidgets() throws Exception {
		// a and b are the same size; small is index 1, WidgetProvider1x1, whose widgetType is 8.
		int a = place(W2X2), b = place(W2X2), small = place(1);
		String fileA = cfg(a).clockFormat, fileB = cfg(b).clockFormat, fileSmall = cfg(small).clockFormat;
		Bitmap before = drawn(a);

		FrameConfig c = cfg(a);
		c.position = 3;
		// Saved settings show only after Frame.Select<a>, which redraws a alone; b keeps its file
		// name.
		util.saveWidgetOptions(app, c, true);
		send(W2X2, new Intent(A + "Frame.Select" + a));
		assertFalse(before.sameAs(drawn(a)));
		// assertNotEquals reads the old fileA first, then the assignment keeps the new name for
		// the next check.
		assertNotEquals(fileA, fileA = cfg(a).clockFormat);
		assertEquals(fileB, cfg(b).clockFormat);

		// Update<id> redraws only that widget, and only if it is of this size.
		send(W2X2, new Intent(A + "Update" + b));
		// small is a 1x1, so the 2x2 provider ignores Update<small> and leaves its file and type
		// alone.
		send(W2X2, new Intent(A + "Update" + small));
		assertEquals(fileA, cfg(a).clockFormat);
		assertNotEquals(fileB, fileB = cfg(b).clockFormat);
		assertEquals(fileSmall, cfg(small).clockFormat);
		assertEquals(8, cfg(small).widgetType);

		// Each of these actions redraws every 2x2 widget and deletes each widget's previous file.
		for (String all : new String[]{A + "Frame.update.all", AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED}) {
			send(W2X2, new Intent(all));
			assertFalse(new File(app.getFilesDir(), fileA).exists());
			assertNotEquals(fileA, fileA = cfg(a).clockFormat);
			assertNotEquals(fileB, fileB = cfg(b).clockFormat);
			assertEquals(Color.GREEN, center(b));
		}

		// Mirrored: the 4x2's picture style shows the photo flipped left to right.
		int wide = place(W4X2);
		String halves = picture(new File(Environment.getExternalStorageDirectory(), "halves.png"), Color.RED, Color.BLUE);
		send(W4X2, new Intent(A + "Image.Pickup" + wide).putExtra("imagepath", halves));
		c = cfg(wide);
		// Style 9 with muted set draws the photo mirrored. halves is red on the left and blue on
		// the right, so 30% across reads blue and 70% reads red.
		c.position = 9;
		c.muted = true;
		util.saveWidgetOptions(app, c, true);
		send(W4X2, new Intent(A + "Frame.Select" + wide));
		Bitmap m = drawn(wide);
		assertEquals(Color.BLUE, m.getPixel(m.getWidth() * 3 / 10, m.getHeight() / 2));
		assertEquals(Color.RED, m.getPixel(m.getWidth() * 7 / 10, m.getHeight() / 2));
	}

	@Test
	public void tapsFollowTheWidgetsLink() {
		int id = place(W2X2);
		// With no link set, a tap on ivFrame opens SelectMenuPopup with action "0" plus the id,
		// e.g. "05" for id 5.
		tap(id, R.id.ivFrame);
		Intent menu = shadowOf(app).getNextStartedActivity();
		assertEquals(SelectMenuPopup.class.getName(), menu.getComponent().getClassName());
		assertEquals("0" + id, menu.getAction());

		// Link type 0 with a number makes the tap start ACTION_CALL on tel:<number>.
		link(W2X2, id, 0, "", "0101234567", "");
		tap(id, R.id.ivFrame);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0101234567", call.getDataString());

		// Type 5 with a folder: the tap moves the widget to that folder's next photo, which is
		// blue.
		link(W2X2, id, 5, "", "", slides.getPath());
		tap(id, R.id.ivFrame);
		assertEquals(blue, cfg(id).name);
		assertEquals(Color.BLUE, center(id));

		// An app link without its class draws the widget with no tap action.
		String file = cfg(id).clockFormat;
		// link sends Update; a new file name shows the widget was redrawn even though the link has
		// only a package and no class.
		link(W2X2, id, 3, "com.example.app", "", "");
		assertNotEquals(file, cfg(id).clockFormat);

		// The 4x2's small photo has its own tap, flagged 1.
		int big = place(W4X2);
		// ivNextImage is the small photo; its tap starts an intent whose action begins with "1"
		// rather than "0".
		tap(big, R.id.ivNextImage);
		assertEquals("1" + big, shadowOf(app).getNextStartedActivity().getAction());
		link(W4X2, big, 0, "", "0107654321", "");
		tap(big, R.id.ivNextImage);
		assertEquals("tel:0107654321", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void slideshowChangesThePhotoWhileTheHomeScreenShows() {
		for (int n = 0; n < PROVIDERS.length; n++) {
			int id = place(n);
			FrameConfig c = cfg(id);
			// shadow = true switches the slideshow on (shadow = false switches it off below), and
			// browsePath names its folder.
			c.shadow = true;
			c.browsePath = slides.getPath();
			c.marginTop = 0;
			c.fontSize = 1;
			c.textAlign = 5;
			util.saveWidgetOptions(app, c, true);
			// APPWIDGET_UPDATE for this id schedules the repeating AutoImage<id> alarm that
			// alarm() looks up.
			send(n, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
			ShadowAlarmManager.ScheduledAlarm alarm = alarm(n, id);
			assertEquals(65000, alarm.interval);
			// With home in front, firing the alarm moves the widget to blue, the only file in
			// slides.
			fire(alarm);
			assertEquals(blue, cfg(id).name);
			assertEquals(Color.BLUE, center(id));
		}

		// Another app in front: the change waits for the screen to come on again.
		int id = place(W2X2);
		FrameConfig c = cfg(id);
		c.shadow = true;
		c.browsePath = slides.getPath();
		util.saveWidgetOptions(app, c, true);
		send(W2X2, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
		// With another package as top task, the fired alarm keeps green and sets hidden instead.
		inFront("com.example.game");
		fire(alarm(W2X2, id));
		assertEquals(green, cfg(id).name);
		assertTrue(cfg(id).hidden);
		inFront(HOME);
		// Every update of the 2x2s so far registered for the screen events; one registration stays.
		int screenOn = 0;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.broadcastReceiver instanceof WidgetProvider2x2 && w.intentFilter.hasAction(Intent.ACTION_SCREEN_ON)) screenOn++;
		assertEquals(1, screenOn);
		// SCREEN_ON, with home in front again, performs the postponed change and clears hidden.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		assertFalse(cfg(id).hidden);
		assertEquals(blue, cfg(id).name);

		// Slideshow switched off: the next alarm cancels itself.
		c = cfg(id);
		c.shadow = false;
		util.saveWidgetOptions(app, c, true);
		// Firing while shadow is false cancels the alarm, so alarm() finds none.
		fire(alarm(W2X2, id));
		assertNull(alarm(W2X2, id));
	}

	@Test
	public void deletedWidgetLosesAlarmFilesAndSettings() throws Exception {
		int id = place(W2X2);
		// A copy inside data, which is expected to go away together with the widget.
		String copy = picture(new File(data, "copy.png"), Color.RED);
		send(W2X2, new Intent(A + "Image.Pickup" + id).putExtra("imagepath", copy));
		FrameConfig c = cfg(id);
		c.shadow = true;
		c.browsePath = slides.getPath();
		util.saveWidgetOptions(app, c, true);
		send(W2X2, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
		// 6 is the 2x2's widgetType (SIZES[W2X2]); after the update the id is listed under it.
		assertArrayEquals(new int[]{id}, MyUtil.getSelectedIds(app, 6));
		File drawn = new File(app.getFilesDir(), cfg(id).clockFormat);
		assertTrue(drawn.isFile());

		// The process was restarted since the alarm was set: the provider no longer holds its PendingIntent.
		WidgetProvider2x2.alarmIntents[MyUtil.findWidgetSlot(app, id)] = null;
		send(W2X2, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		assertNull(alarm(W2X2, id));
		// -1 means no slot holds settings for this id.
		assertEquals(-1, MyUtil.findWidgetSlot(app, id));
		assertFalse(new File(copy).exists());
		assertFalse(drawn.exists());
		assertEquals(0, MyUtil.getSelectedIds(app, 6).length);
	}

	@Test
	public void launcherRestoreMovesSettingsToTheNewIds() {
		int old = place(W2X2);
		send(W2X2, new Intent(A + "Image.Pickup" + old).putExtra("imagepath", red));
		// The restored launcher binds the same widget under a new id.
		int id = old + 10;
		// Unbinding old and binding id to the same provider mimics a restore; the update names
		// only the new id.
		shadowOf(awm).bindAppWidgetId(old, null);
		shadowOf(awm).bindAppWidgetId(id, new ComponentName(app, WidgetProvider2x2.class));
		send(W2X2, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
		// The red photo, the type 6 listing and the drawn picture now all belong to id.
		assertEquals(red, cfg(id).name);
		assertEquals(-1, MyUtil.findWidgetSlot(app, old));
		assertArrayEquals(new int[]{id}, MyUtil.getSelectedIds(app, 6));
		assertEquals(Color.RED, center(id));
	}

	@Test
	public void cardAndBootRedrawWidgetsOfEverySize() {
		int id = place(W2X2);
		// Without its file: data; Robolectric keeps no <data> of a manifest filter.
		for (String event : new String[]{Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_BOOT_COMPLETED}) {
			String file = cfg(id).clockFormat;
			shadowOf(app).clearBroadcastIntents();
			// The event must lead to an explicit Frame.update.all for each of the eight provider
			// classes, counted by class name.
			app.sendBroadcast(new Intent(event));
			ShadowLooper.idleMainLooper();
			// The message lists the classes that were reached, so a failure shows which ones are
			// missing.
			assertEquals(providersSent(A + "Frame.update.all").toString(), PROVIDERS.length, providersSent(A + "Frame.update.all").size());
			assertNotEquals(file, cfg(id).clockFormat);
			assertEquals(Color.GREEN, center(id));
		}
	}

	@Test
	public void unlockCleansOrphanImagesAndUpdatesEverySize() throws Exception {
		int id = place(W2X2);
		// After the pickup, kept is the widget's photo; orphan is referenced by no widget.
		String kept = picture(new File(data, "kept.png"), Color.RED);
		File orphan = new File(picture(new File(data, "orphan.png"), Color.RED));
		File nomedia = new File(data, ".nomedia");
		nomedia.createNewFile();
		send(W2X2, new Intent(A + "Image.Pickup" + id).putExtra("imagepath", kept));
		String file = cfg(id).clockFormat;
		shadowOf(app).clearBroadcastIntents();

		// Unlock removes the unreferenced picture from data, keeps kept and .nomedia, and sends
		// APPWIDGET_UPDATE to all eight providers.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertFalse(orphan.exists());
		assertTrue(new File(kept).exists());
		assertTrue(nomedia.exists());
		assertEquals(PROVIDERS.length, providersSent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).size());
		assertNotEquals(file, cfg(id).clockFormat);
		assertEquals(Color.RED, center(id));
	}

	private int place(int n) {
		// Places a widget of the n-th provider with LAYOUTS[n] and returns its id; idling runs any
		// work the provider posted.
		int id = shadowOf(awm).createWidget(PROVIDERS[n].asSubclass(AppWidgetProvider.class), LAYOUTS[n]);
		ShadowLooper.idleMainLooper();
		return id;
	}

	/** Delivers an intent to the provider as Android does: a new instance per broadcast. */
	private void send(int n, Intent intent) {
		try {
			// A fresh receiver for each call, as Android does; setClass makes the intent explicit
			// to that provider.
			BroadcastReceiver receiver = (BroadcastReceiver) PROVIDERS[n].getDeclaredConstructor().newInstance();
			receiver.onReceive(app, intent.setClass(app, PROVIDERS[n]));
		} catch (ReflectiveOperationException e) {
			// Each provider needs an accessible no-argument constructor; reflection failures
			// become test failures.
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Sets the tap link as the link screens do, then sends their Update. */
	private void link(int n, int id, int type, String pkg, String number, String folder) {
		// Writes the link fields into the saved settings; the Update<id> that follows redraws the
		// widget so the new tap target takes effect.
		FrameConfig c = cfg(id);
		c.linkType = type;
		c.linked = true;
		c.linkData1 = pkg;
		c.linkData2 = number;
		c.browsePath = folder;
		util.saveWidgetOptions(app, c, true);
		send(n, new Intent(A + "Update" + id));
	}

	private void tap(int id, int view) {
		// Cleared first, so getNextStartedActivity returns only what this tap started, or null.
		shadowOf(app).clearNextStartedActivities();
		shadowOf(awm).getViewFor(id).findViewById(view).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void inFront(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The one running task's top activity decides which package is in front.
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private ShadowAlarmManager.ScheduledAlarm alarm(int n, int id) {
		// Returns the scheduled alarm whose saved intent names the n-th provider and the action
		// AutoImage<id>, or null when none is scheduled.
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (i.getComponent().getClassName().equals(PROVIDERS[n].getName()) && i.getAction().equals(A + "AutoImage" + id))
				return a;
		}
		return null;
	}

	private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		shadowOf(alarms).fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
	}

	private Set<String> providersSent(String action) {
		// Distinct class names of explicit broadcasts with this action, so two intents to one
		// provider count once.
		Set<String> classes = new HashSet<>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (action.equals(i.getAction()) && i.getComponent() != null) classes.add(i.getComponent().getClassName());
		return classes;
	}

	private FrameConfig cfg(int id) {
		return util.loadWidgetOptions(app, id, -1);
	}

	private Bitmap drawn(int id) {
		// The bitmap set on the ivFrame view of the widget's current view.
		return ((BitmapDrawable) ((ImageView) shadowOf(awm).getViewFor(id).findViewById(R.id.ivFrame)).getDrawable()).getBitmap();
	}

	private int center(int id) {
		Bitmap b = drawn(id);
		// The center pixel, e.g. (150,100) for a 300x200 bitmap.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static String picture(File file, int color) throws Exception {
		return picture(file, color, color);
	}

	/** A photo whose left half is one color and right half another. */
	private static String picture(File file, int left, int right) throws Exception {
		file.getParentFile().mkdirs();
		// 300x200 with the left half at x 0-149 and the right half at x 150-299; when both colors
		// match, the photo is solid.
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(left);
		for (int x = 150; x < 300; x++)
			for (int y = 0; y < 200; y++) b.setPixel(x, y, right);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Absolute path, the form used in the intents and compared against FrameConfig fields.
		return file.getAbsolutePath();
	}
}
