package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

/**
 * Opens a send intent for a bug report message with a preset subject and recipient.
 */
final class BugReportListener implements View.OnClickListener
{
	final SettingsPopup popup;

	BugReportListener(SettingsPopup paramSettingsPopup)
	{
		this.popup = paramSettingsPopup;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Any failure to start the intent, such as no app handling it, is swallowed without
		// feedback.
		try
		{
			Intent localIntent = new Intent("android.intent.action.SEND");
			localIntent.putExtra("android.intent.extra.SUBJECT", this.popup.getString(R.string.photoframewidget_bug_report));
			localIntent.setType("application/vnd.test.com");
			localIntent.putExtra("android.intent.extra.EMAIL", new String[] { "feedback@mail.example" });
			localIntent.addFlags(268435456);
			this.popup.startActivity(localIntent);
		}
		catch (Exception localException)
		{
		}
	}
}
