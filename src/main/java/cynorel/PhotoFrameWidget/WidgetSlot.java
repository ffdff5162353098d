/*
 * Holds the state of one hosted widget: view id, position x and y, size in cells, rotation, an
 * optional canvas and bitmap, and its host view. The layout runnable places hostView at x and y,
 * and the message handler finds the slot's frame by viewId.
 */
package cynorel.PhotoFrameWidget;

import android.appwidget.AppWidgetHostView;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class WidgetSlot
{
    public int viewId;
    public int x;
    public int y;
    public int widthCells;
    public int heightCells;
    public int rotation;
    public Canvas canvas;
    public Bitmap bitmap;
    public AppWidgetHostView hostView;
    final ContainerActivity owner;
    
    public WidgetSlot(ContainerActivity activity)
    {
        super();
        owner = activity;
        viewId = 0;
        x = 0;
        y = 0;
        widthCells = 0;
        heightCells = 0;
        rotation = 0;
        canvas = null;
        bitmap = null;
        hostView = null;
    }
}
