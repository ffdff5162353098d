/*
 * Derives the usable screen size, item size and margin from the default display. Item size is a
 * sixth of the width. Height loses a margin chosen by display height (heights below 800 other than
 * 480 keep the defaults of 762 and 30), then gains 35 pixels scaled by width over 480.
 */
package cynorel.PhotoFrameWidget.container;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenMetrics {

	public int screenWidth;
	public int screenHeight;
	int itemSize;
	int margin;
	
	public ScreenMetrics(Context context)
	{
		screenWidth = 480;
		screenHeight = 800 - 38;
		itemSize = 48;
		margin = 30;

		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		itemSize = screenWidth / 6;
		
		if (display.getHeight() == 480) {
			screenHeight = 480 - 25;
			margin = 25;
		} else if (display.getHeight() == 800) {
			screenHeight = 800 - 38;
			margin = 38;
		} else if (display.getHeight() > 800) {
			// Example: 720x1280 gives a factor of 1.5, a margin of 57 and a height of 1223, which
			// becomes 1275 after adding 52.
			float resize = display.getWidth() / 480.0f; 
			screenHeight = display.getHeight() - (int)(resize * 38.0f);
			margin = (int)(38.0f * resize);
		}
		
		screenHeight = screenHeight + (int)(35.0f * (display.getWidth() / 480.0f));
		
	}
}
