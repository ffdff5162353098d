/*
 * Timer task that stops its own timer on its first run, then calls getFlickrBackAccess on the
 * container activity if the weak reference still holds it.
 */
package cynorel.PhotoFrameWidget;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{

    public final void run()
    {
        receiver.timer.cancel();
        if (receiver.activityRef != null)
        {
            ContainerActivity containeractivity = (ContainerActivity)receiver.activityRef.get();
            if (containeractivity != null)
            {
                containeractivity.getFlickrBackAccess();
            }
        }
    }

    RefreshTask(DelayedRefreshReceiver delayedrefreshreceiver)
    {
        super();
        receiver = delayedrefreshreceiver;
    }

    final DelayedRefreshReceiver receiver;
}
