/*
 * Places every widget slot's host view at its stored x and y and makes it visible, but only once
 * per drag-mode cycle and only while the home screen has no animation running.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

import cynorel.PhotoFrameWidget.container.AnimationType;
import cynorel.PhotoFrameWidget.container.HomeScreen;

final class ContainerLayoutRunnable implements Runnable
{

    public final void run()
    {
        // The static isInDragMode flag acts as a guard: once it is set, later runs return at once
        // until it is set false again.
        if (!ContainerActivity.isInDragMode)
        {
            ContainerActivity.isInDragMode = true;
            if (activity.homeScreen.animationType == AnimationType.ANIMATION_NONE)
            {
                // Holding homeScreen.lock keeps the slot list stable while it is walked.
                synchronized (activity.homeScreen.lock)
                {
                    int size = activity.homeScreen.widgetSlots.size();
                   
                    for (int i = 0;i < size;i++) {
                        activity.homeScreen.widgetLayout.placeChild(((WidgetSlot)activity.homeScreen.widgetSlots.get(i)).hostView,
                        		((WidgetSlot)activity.homeScreen.widgetSlots.get(i)).x, ((WidgetSlot)activity.homeScreen.widgetSlots.get(i)).y, HomeScreen.placeMode);
                        ((WidgetSlot)activity.homeScreen.widgetSlots.get(i)).hostView.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
            {
                // With an animation active nothing is placed, so the flag is reset and a later run
                // can try again.
                ContainerActivity.isInDragMode = false;
            }
        }
    }

    ContainerLayoutRunnable(ContainerActivity containeractivity)
    {
        super();
        activity = containeractivity;
    }

    final ContainerActivity activity;
}
