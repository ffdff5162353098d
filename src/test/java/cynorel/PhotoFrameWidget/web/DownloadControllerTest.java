package cynorel.PhotoFrameWidget.web;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;

/** S1, S2: a search or download that ends after its timeout has been reported is reported no more. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadControllerTest {
	@Test
	public void downloadEndingAfterItsTimeoutIsNotReportedAgain() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		File image = new File(activity.getCacheDir(), "a.png");
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", image);
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		List<Integer> codes = new ArrayList<>();
		DownloadController controller = new DownloadController(activity);
		controller.setListener((code, items) -> codes.add(code));

		controller.download(image.toURI().toString(), false);
		// The timer's task fires before the download ends; then the download ends well.
		new TimeoutTask(controller).run();
		ShadowLooper.idleMainLooper();
		background.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(1), codes);
	}
}
