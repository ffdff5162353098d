/*
 * Runs as a single Robolectric test that finds the launcher activity and the widget providers by
 * querying the manifest through the package manager, not by class name. The launcher is started
 * and pictured first. Then each provider is placed as a widget and pictured. Both kinds of picture
 * go through save, which lays a view out and writes it as a PNG under OUT. printTexts lists the
 * launcher's visible text on standard output. Background tasks are made to run inline before
 * anything starts, so each picture already holds what those tasks drew.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Robolectric hosts the app as a phone would. It starts the manifest's launcher
 * activity, then adds one widget of each provider that the manifest declares, as a home screen does, and writes
 * a picture of each to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Output folder, relative to the working directory the test runs in; start creates it before
	 * any picture is written.
	 */
	private static final File OUT = new File("target/start");

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		// mkdirs returns false without failing when the folder already exists, so repeated runs
		// reuse it.
		OUT.mkdirs();
		// Background tasks run at once, so that each picture shows what the task drew.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// Takes the first activity answering MAIN/LAUNCHER in this package; get(0) throws if the
		// manifest declares none.
		ActivityInfo launcher = pm.queryIntentActivities(main, 0).get(0).activityInfo;
		// setup drives the activity through create, start and resume, so its views exist before
		// the looper is idled.
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
		ShadowLooper.idleMainLooper();
		View screen = activity.getWindow().getDecorView();
		// The launcher is forced to exactly 480 by 800; the widgets below pass 0 and 0 and are
		// drawn at the size they ask for.
		save(screen, 480, 800, "launcher.png");
		System.out.println("Launcher " + launcher.name + " shows:");
		printTexts(screen);

		AppWidgetManager widgets = AppWidgetManager.getInstance(context);
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
		// Every receiver in this package whose filter has APPWIDGET_UPDATE is treated as a widget
		// provider; GET_META_DATA asks for its meta-data bundle.
		for (ResolveInfo ri : pm.queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
			ActivityInfo provider = pm.getReceiverInfo(new android.content.ComponentName(ri.activityInfo.packageName, ri.activityInfo.name), PackageManager.GET_META_DATA);
			// The provider meta-data holds the id of an XML resource whose root element carries
			// initialLayout.
			XmlResourceParser xml = context.getResources().getXml(provider.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
			// Skips the document start and any other leading events until the parser stands on the
			// root element.
			while (xml.next() != XmlResourceParser.START_TAG) { }
			// Reads initialLayout as a resource id, or 0 if the attribute is absent.
			int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
			int id = shadowOf(widgets).createWidget(Class.forName(provider.name).asSubclass(AppWidgetProvider.class), layout);
			ShadowLooper.idleMainLooper();
			// Simple class name for the file: for a.b.WidgetProvider2x2, lastIndexOf('.') + 1
			// points just past the last dot, giving WidgetProvider2x2.png.
			String name = provider.name.substring(provider.name.lastIndexOf('.') + 1);
			save(shadowOf(widgets).getViewFor(id), 0, 0, name + ".png");
			System.out.println("Widget " + name + " placed as id " + id + ": target/start/" + name + ".png");
		}
	}

	/**
	 * A width or height of 0 measures that side UNSPECIFIED, so the view takes the size it asks
	 * for; any other value forces that side EXACTLY.
	 */
	private static void save(View view, int width, int height, String file) throws Exception {
		view.measure(width == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				height == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Bitmap.createBitmap rejects a zero side, so an empty view still gives a 1x1 picture
		// instead of an exception.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(OUT, file))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Walks the tree depth first in child order; a view that is INVISIBLE or GONE is skipped
	 * together with all its children, and empty texts are not printed.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
