package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import cynorel.PhotoFrameWidget.Folder.PreviewActivity;
import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;
import cynorel.PhotoFrameWidget.web.ImageItem;
import cynorel.PhotoFrameWidget.web.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ResponseCache;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** S1: the web image search screen, its download into the crop screen or the frame editor, web/'s file cache; S2: the keyword search screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebImageJobsTest {
	Application app;
	HttpServer server;
	byte[] png;
	volatile int hits;
	String base;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		BitmapHolder.getInstance().setBitmap(null);
		ResponseCache.setDefault(null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", out);
		png = out.toByteArray();
		// A web server of the test's own on the loopback address: /a.png is an image, anything else is 404.
		InetAddress lo = InetAddress.getLoopbackAddress();
		server = HttpServer.create(new InetSocketAddress(lo, 0), 0);
		server.createContext("/", ex -> {
			hits++;
			if (ex.getRequestURI().getPath().equals("/a.png")) {
				ex.sendResponseHeaders(200, png.length);
				ex.getResponseBody().write(png);
			} else {
				ex.sendResponseHeaders(404, -1);
			}
			ex.close();
		});
		server.start();
		base = "http://" + (lo instanceof Inet6Address ? "[" + lo.getHostAddress() + "]" : lo.getHostAddress()) + ":" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		server.stop(0);
		ResponseCache.setDefault(null);
	}

	Activity start(Intent i) throws Exception {
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	/** The widget menu's web image entry, as a tap on a placed widget reaches it. */
	GoogleImageSearchPopup fromWidgetMenu(int wid) throws Exception {
		ShadowLooper.idleMainLooper();
		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(wid).findViewById(R.id.ivFrame).performClick();
		Activity menu = start(shadowOf(app).getNextStartedActivity());
		menu.findViewById(R.id.lyMenu3).performClick();
		return (GoogleImageSearchPopup) start(shadowOf(menu).getNextStartedActivity());
	}

	/** A long press on an image of the page; a device's WebView hands it to the view's listener, Robolectric's drops it. */
	void longPress(Activity a, int type, String url) {
		WebView wv = (WebView) a.findViewById(R.id.wvGoogleImage);
		shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
		shadowOf(wv).getOnLongClickListener().onLongClick(wv);
		ShadowLooper.idleMainLooper();
	}

	File ext(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	@Test
	public void s1WidgetMenuImageGoesToCrop() throws Exception {
		int wid = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider2x2.class, R.layout.frame_2x2);
		GoogleImageSearchPopup s = fromWidgetMenu(wid);
		assertEquals(HelpPopup.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertEquals(app.getString(R.string.long_tap_to_crop_image), ((TextView) s.findViewById(R.id.tvHelp)).getText().toString());

		longPress(s, WebView.HitTestResult.IMAGE_TYPE, base + "a.png");
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		Intent crop = shadowOf(s).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals("0" + wid, crop.getAction());
		assertEquals(wid, crop.getIntExtra("index", -1));
		assertTrue(crop.getBooleanExtra("usebmp", false));
		assertTrue(crop.getBooleanExtra("onlycrop", false));
		File temp = ext("PhotoFrameData/tempdownload.png");
		assertEquals(Uri.parse("file://" + temp.getAbsolutePath()), crop.getParcelableExtra("url"));
		assertEquals(20, BitmapFactory.decodeFile(temp.getPath()).getWidth());
		assertEquals(10, BitmapHolder.getInstance().getBitmap().getHeight());
		// "Keep downloaded images" is on by default: a copy in download/, shown to the media scanner.
		File[] kept = ext("download").listFiles();
		assertEquals(1, kept.length);
		assertEquals(20, BitmapFactory.decodeFile(kept[0].getPath()).getWidth());
		Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
		assertEquals(kept[0].getAbsolutePath(), scan.getData().getPath());

		shadowOf(s).receiveResult(crop, Activity.RESULT_OK, null);
		assertTrue(s.isFinishing());
	}

	@Test
	public void s1FrameEditorGetsTheDownloadedFrame() throws Exception {
		Activity list = start(new Intent(app, FrameListActivity.class));
		list.findViewById(R.id.btAdd).performClick();
		Activity editor = start(shadowOf(list).getNextStartedActivity());
		editor.findViewById(R.id.btSearchFrame).performClick();
		Intent search = shadowOf(editor).getNextStartedActivity();
		GoogleImageSearchPopup s = (GoogleImageSearchPopup) start(search);
		assertEquals(app.getString(R.string.long_tap_to_crop_image2), ((TextView) s.findViewById(R.id.tvHelp)).getText().toString());

		// The page finished loading an image: the save button shows, and saves that image as a custom frame.
		WebView wv = (WebView) s.findViewById(R.id.wvGoogleImage);
		shadowOf(wv).getWebViewClient().onPageFinished(wv, base + "a.png");
		assertEquals(View.VISIBLE, s.findViewById(R.id.btCropImage).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.btCropDisable).getVisibility());
		// The page's address (Robolectric would otherwise report the script the client injects as the address).
		wv.loadUrl(base + "a.png");
		int toasts = ShadowToast.shownToastCount();
		s.findViewById(R.id.btCropImage).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		String frame = shadowOf(s).getResultIntent().getStringExtra("downloadedfile");
		assertEquals(ext("PhotoFrameData/CustomFrame").getAbsolutePath(), new File(frame).getParent());
		assertEquals(10, BitmapFactory.decodeFile(frame).getHeight());
		assertEquals(toasts, ShadowToast.shownToastCount());

		shadowOf(editor).receiveResult(search, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		assertEquals(frame, MyUtil.getDownloadedFile(app));
	}

	@Test
	public void s1OnlyWebImagesAreTakenAndFailuresOpenNothing() throws Exception {
		MyUtil.setDoNotShowSearchHelp(app, true);
		MyUtil.saveDownloadImage(app, false);
		GoogleImageSearchPopup s = (GoogleImageSearchPopup) start(new Intent(app, GoogleImageSearchPopup.class).setAction("07"));
		assertNull(shadowOf(s).getNextStartedActivity());

		// Not an image, or not a web address: the long press does nothing.
		longPress(s, WebView.HitTestResult.SRC_ANCHOR_TYPE, base + "a.png");
		longPress(s, WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,AAAA");
		assertNull(ShadowProgressDialog.getLatestDialog());
		assertEquals(0, hits);

		// A page that is no image hides the save button.
		WebView wv = (WebView) s.findViewById(R.id.wvGoogleImage);
		shadowOf(wv).getWebViewClient().onPageFinished(wv, base + "page.html");
		assertEquals(View.GONE, s.findViewById(R.id.btCropImage).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.btCropDisable).getVisibility());

		// Back walks the pages seen before it leaves the screen.
		shadowOf(wv).pushEntryToHistory(base + "1.html");
		shadowOf(wv).pushEntryToHistory(base + "2.html");
		assertTrue(s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(wv).getGoBackInvocations());

		// A broken link: the progress closes, nothing opens.
		longPress(s, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, base + "gone.png");
		assertEquals(1, hits);
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(s).getNextStartedActivity());
		assertFalse(s.isFinishing());

		// With "keep downloaded images" off, only the image for the crop screen is written.
		longPress(s, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, base + "a.png");
		assertEquals("07", shadowOf(s).getNextStartedActivity().getAction());
		assertTrue(ext("PhotoFrameData/tempdownload.png").exists());
		String[] kept = ext("download").list();
		assertTrue(kept == null || kept.length == 0);
		// A broken link after a good one opens nothing either: the image held from before is not taken for it.
		longPress(s, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, base + "gone.png");
		assertNull(shadowOf(s).getNextStartedActivity());

		// The style picker saving a page that is no image as a frame: no "done" toast, no file made or sent back.
		MyUtil.setDoNotShowSearchFrameHelp(app, true);
		GoogleImageSearchPopup f = (GoogleImageSearchPopup) start(new Intent(app, GoogleImageSearchPopup.class).setAction("07").putExtra("bsearchframe", true));
		File page = new File(app.getCacheDir(), "page.html");
		try (FileOutputStream o = new FileOutputStream(page)) {
			o.write("<html></html>".getBytes());
		}
		((WebView) f.findViewById(R.id.wvGoogleImage)).loadUrl(page.toURI().toString());
		int toasts = ShadowToast.shownToastCount();
		f.findViewById(R.id.btCropImage).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(f.isFinishing());
		assertNull(shadowOf(f).getResultIntent());
		assertEquals(0, ext("PhotoFrameData/CustomFrame").list().length);
	}

	@Test
	public void s2KeyboardSearchDropsEarlierResultsAsTheButtonDoes() throws Exception {
		MyUtil.setDoNotShowSearchHelp(app, true);
		ImageSearchPopup s = (ImageSearchPopup) start(new Intent(app, ImageSearchPopup.class).setAction("07"));
		s.moreResults.add(new ImageItem());
		// With no keyword only the notice shows, so nothing leaves the machine.
		((EditText) s.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(app.getString(R.string.input_search_word), ShadowToast.getTextOfLatestToast());
		assertTrue(s.moreResults.isEmpty());
	}

	@Test
	public void s1DownloadCacheKeepsFilesUnderItsLimit() throws Exception {
		new ImageLoader(app);
		File dir = new File(app.getCacheDir(), "jurlcaches");
		dir.mkdirs();
		File older = new File(dir, "older");
		File newer = new File(dir, "newer");
		for (File f : new File[] { older, newer }) {
			try (FileOutputStream o = new FileOutputStream(f)) {
				o.write(new byte[1200000]);
			}
		}
		older.setLastModified(1000000000000L);
		newer.setLastModified(1100000000000L);

		// A request that may use caches is stored; past 2 MiB the oldest files go first.
		assertArrayEquals(png, read(base + "a.png"));
		assertFalse(older.exists());
		assertTrue(newer.exists());
		assertEquals(2, dir.list().length);
		// The same address is then answered from the file, without asking the server.
		assertArrayEquals(png, read(base + "a.png"));
		assertEquals(1, hits);
	}

	static byte[] read(String url) throws Exception {
		try (InputStream in = new URL(url).openConnection().getInputStream()) {
			return in.readAllBytes();
		}
	}
}
