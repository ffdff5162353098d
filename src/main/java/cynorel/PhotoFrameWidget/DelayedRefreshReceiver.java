/*
 * On each broadcast, starts a timer whose RefreshTask runs at once and cancels that timer, so the
 * activity is called a single time on the timer's background thread.
 */
package cynorel.PhotoFrameWidget;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.Timer;

final class DelayedRefreshReceiver extends BroadcastReceiver
{
	private final Application application;
	/**
	 * A weak reference, so the receiver does not keep the activity alive.
	 */
	WeakReference activityRef;
	Timer timer;
	
	DelayedRefreshReceiver(Application app, ContainerActivity activity)
    {
        application = app;
        setActivity(activity);
    }
	
	final void setActivity(ContainerActivity activity)
    {
        activityRef = new WeakReference(activity);
    } 

	public final void onReceive(Context context, Intent intent)
    {
		timer = null;
    	timer = new Timer();
    	timer.scheduleAtFixedRate(new RefreshTask(this),0, 2000L);

    }
}
