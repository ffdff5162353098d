/*
 * Handles long presses on the home screen background: when the back screen was the last control
 * hit and no drag is in progress, it opens the widget picker and vibrates for 50 ms.
 */
package cynorel.PhotoFrameWidget;

import android.os.Vibrator;
import android.view.View;

import cynorel.PhotoFrameWidget.container.ClickedControl;

final class BackScreenLongClickListener implements View.OnLongClickListener
{

    public final boolean onLongClick(View view)
    {

        if (activity.homeScreen.clickedControl == ClickedControl.CLICKED_CTRL_BACK_SCREEN && (!activity.homeScreen.dragging))
        {
            Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
            activity.startWidgetPicker();
            vibrator.vibrate(50L);
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    BackScreenLongClickListener(ContainerActivity containeractivity)
    {
        super();
        activity = containeractivity;
    }

    final ContainerActivity activity;
}
