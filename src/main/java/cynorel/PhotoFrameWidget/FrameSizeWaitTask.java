/*
 * Polls from a timer thread until ivFrame reports a nonzero width. It then posts an empty message
 * to the popup's handler and cancels the timer, leaving any view work to that handler's thread.
 */
package cynorel.PhotoFrameWidget;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

final class FrameSizeWaitTask extends TimerTask
{
	final SettingsPopup popup;
	private final Timer timer;

	FrameSizeWaitTask(SettingsPopup popup, Timer timer)
	{
		this.popup = popup;
		this.timer = timer;
	}

	@Override
	public final void run()
	{
		ImageView iv = (ImageView)this.popup.findViewById(R.id.ivFrame);

		// Before layout the width is 0, so each earlier run returns without doing anything.
		if (iv.getWidth() > 0)
		{
			Message msg = this.popup.handler.obtainMessage();
			msg.setData(new Bundle());
			this.popup.handler.sendMessage(msg);
			this.timer.cancel();
		}
	}
}
