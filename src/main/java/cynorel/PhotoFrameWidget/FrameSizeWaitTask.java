package cynorel.PhotoFrameWidget;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls on the timer thread until the frame image has a width, then hands off to the popup's
 * handler.
 */
final class FrameSizeWaitTask extends TimerTask
{
	final SettingsPopup popup;
	private final Timer timer;

	FrameSizeWaitTask(SettingsPopup paramSettingsPopup, Timer paramTimer)
	{
		this.popup = paramSettingsPopup;
		this.timer = paramTimer;
	}

	@Override
	public final void run()
	{
		ImageView localImageView = (ImageView)this.popup.findViewById(R.id.ivFrame);

		if (localImageView.getWidth() > 0)
		{
			Message localMessage = this.popup.handler.obtainMessage();
			localMessage.setData(new Bundle());
			this.popup.handler.sendMessage(localMessage);
			// Polling stops after the first non-zero width, so only one message is sent.
			this.timer.cancel();
		}
	}
}
