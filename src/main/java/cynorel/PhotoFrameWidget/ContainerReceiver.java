/*
 * A broadcast receiver that keeps a reference to the container activity; its onReceive takes no
 * action for any intent.
 */
package cynorel.PhotoFrameWidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ContainerReceiver extends BroadcastReceiver
{

    public final void onReceive(Context context, Intent intent)
    {
    }

    ContainerReceiver(ContainerActivity containeractivity)
    {
        super();
        this.activity = containeractivity;
    }

    final ContainerActivity activity;
}
