/*
 * Holds an image, name and description for one utility row; the widget reference is null when the
 * no-argument constructor is used.
 */
package cynorel.PhotoFrameWidget;

import android.graphics.drawable.Drawable;

final class WidgetUtilItem {
	public Drawable image;
	public String name;
	public String description;

	WidgetUtilItem() {
		this(null);
	}

	private WidgetUtilItem(PhotoFrameWidget widget) {
		this.widget = widget;
	}

	WidgetUtilItem(PhotoFrameWidget widget, byte ignored) {
		this(widget);
	}
	final PhotoFrameWidget widget;
}
