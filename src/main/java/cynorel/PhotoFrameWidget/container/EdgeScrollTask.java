/*
 * Timer task that compares the screen's last touch x with edge zones 50 px wide at width 480,
 * scaled with screen width. An x below leftThreshold calls access$000, above rightThreshold calls
 * access$100, and otherwise nothing happens.
 */
package cynorel.PhotoFrameWidget.container;

import java.util.TimerTask;

final class EdgeScrollTask extends TimerTask
{
	final HomeScreenRenderer owner;

	EdgeScrollTask(HomeScreenRenderer owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		float scaleFactor = this.owner.screen.screenMetrics.screenWidth / 480.0F;
		float leftThreshold = 50.0F * scaleFactor;
		// At width 720 the scale is 1.5, so the thresholds are 75 and 645.
		float rightThreshold = this.owner.screen.screenMetrics.screenWidth - scaleFactor * 50.0F;
		
		float currentX = this.owner.screen.touchX;
		if (currentX < leftThreshold)
		{
			HomeScreenRenderer.access$000(this.owner);
		} else if (currentX > rightThreshold)
		{
			HomeScreenRenderer.access$100(this.owner);
		}
	}
}
