/*
 * Starts an ACTION_SEND from the settings screen to compose a bug report with a preset subject and
 * recipient.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class ReportErrorClickListener implements View.OnClickListener
{
	final MainSettingActivity activity;
	
	ReportErrorClickListener(MainSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		// Any exception, for example when no app accepts the send, is caught and ignored, so the
		// click then has no visible effect.
		try
		{
			Intent msg = new Intent(Intent.ACTION_SEND);
			msg.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.photoframewidget_bug_report));
			msg.setType("application/vnd.test.com");	

			final String mailto[] = {"feedback@mail.example"};
			msg.putExtra(Intent.EXTRA_EMAIL, mailto);
			msg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(msg);
		}
		catch(Exception e){}
	}
}
