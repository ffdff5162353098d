package cynorel.PhotoFrameWidget.container;

final class LongPressChecker
implements Runnable
{
	private int captureTime;
	final WidgetHostView context;

	LongPressChecker(WidgetHostView context)
	{
		this.context = context;
	}

	/**
	 * The attach count detects a detach and reattach between touch-down and the delayed check.
	 */
	public final void capture()
	{
		this.captureTime = this.context.getWindowAttachCount();
	}

	public final void run()
	{
		// The long press fires only while focused, still attached, not already handled, and when
		// performLongClick consumes it.
		if ((this.context.hasWindowFocus()) && (this.captureTime == this.context.getWindowAttachCount()) && (!this.context.longPressHandled) && (this.context.performLongClick()))
		{
			this.context.longPressHandled = true;
		}
	}
}
