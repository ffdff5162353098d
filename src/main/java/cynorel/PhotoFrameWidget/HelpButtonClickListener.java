/*
 * Opens HelpPopup from the edit screen, with extras that mark the start from edit and ask to hide
 * its checkbox.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class HelpButtonClickListener implements View.OnClickListener
{
    final EditFrameActivity activity;

    HelpButtonClickListener(EditFrameActivity editframeactivity)
    {
        super();
        activity = editframeactivity;
    }

    @Override
	public final void onClick(View view)
    {
        Intent intent = new Intent(activity, HelpPopup.class);
        intent.putExtra("bstartfromedit", true);
        intent.putExtra("notshowcheckbox", true);
        // Plain startActivity is used because no result is expected back.
        activity.startActivity(intent);
    }
}
