/*
 * Widget view that turns a held touch into a long click. A down event posts a LongPressChecker for
 * the system long-press timeout; up or cancel removes it, while moves leave it pending. Once
 * performLongClick succeeds, the next intercepted event is taken from the widget's own views.
 */
package cynorel.PhotoFrameWidget.container;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class WidgetHostView extends AppWidgetHostView
{
	private LayoutInflater inflater;
	boolean longPressHandled = false;
	private LongPressChecker longPressTask;

	public WidgetHostView(Context context)
	{
		super(context);
		this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
	}

	public final void cancelLongPress()
	{
		super.cancelLongPress();
		
		this.longPressHandled = false;
		if (this.longPressTask != null)
			removeCallbacks(this.longPressTask);
	}

	public final boolean onInterceptTouchEvent(MotionEvent event)
	{
		boolean result = false;
		
		// Returning true makes Android send a cancel to the children and deliver later events
		// here; clearing the flag means only one event is taken.
		if (this.longPressHandled)
		{
			longPressHandled = false;
			return true;
		}
		
		switch (event.getAction())
		{
		case 0:
			this.longPressHandled = false;
			if (this.longPressTask == null)
				this.longPressTask = new LongPressChecker(this);
			this.longPressTask.capture();
			postDelayed(this.longPressTask, ViewConfiguration.getLongPressTimeout());
			break;
		case 1:
		case 3:
			this.longPressHandled = false;
			if (this.longPressTask != null)
				removeCallbacks(this.longPressTask);
		case 2:
		}
		
		return result;
	}

final class LongPressChecker
implements Runnable
{
	private int captureTime;
	final WidgetHostView context;

	LongPressChecker(WidgetHostView context)
	{
		this.context = context;
	}

	public final void capture()
	{
		this.captureTime = this.context.getWindowAttachCount();
	}

	public final void run()
	{
		// Fires only while the view has window focus, has not been reattached since capture and no
		// long press has been handled yet.
		if ((this.context.hasWindowFocus()) && (this.captureTime == this.context.getWindowAttachCount()) && (!this.context.longPressHandled) && (this.context.performLongClick()))
		{
			this.context.longPressHandled = true;
		}
	}
}
}
