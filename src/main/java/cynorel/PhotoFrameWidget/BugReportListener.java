/*
 * Starts an ACTION_SEND intent addressed to a fixed feedback recipient, with the subject taken
 * from a string resource. Any exception, such as no activity being able to handle the intent, is
 * swallowed, and the click then does nothing.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class BugReportListener implements View.OnClickListener
{
	final SettingsPopup popup;

	BugReportListener(SettingsPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			Intent intent = new Intent("android.intent.action.SEND");
			intent.putExtra("android.intent.extra.SUBJECT", this.popup.getString(R.string.photoframewidget_bug_report));
			intent.setType("application/vnd.test.com");
			intent.putExtra("android.intent.extra.EMAIL", new String[] { "feedback@mail.example" });
			intent.addFlags(268435456);
			this.popup.startActivity(intent);
		}
		catch (Exception e)
		{
		}
	}
}
