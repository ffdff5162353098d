/*
 * Timer task that calls requestRedraw on its renderer, then cancels the screen's redrawTimer if
 * one is set.
 */
package cynorel.PhotoFrameWidget.container;

import java.util.TimerTask;

final class CancelTimerTask extends TimerTask
{
	final HomeScreenRenderer owner;

	CancelTimerTask(HomeScreenRenderer owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		this.owner.requestRedraw();
		if (this.owner.screen.redrawTimer != null)
			this.owner.screen.redrawTimer.cancel();
	}
}
