/*
 * Holds one saved custom frame: where it starts, its sizes, kind and rotation, plus three text
 * fields. parseItems turns the packed item list in data1 into FrameItem objects and gives each a
 * computed center point.
 */
package cynorel.PhotoFrameWidget.database;

import android.graphics.Paint;
import android.graphics.PointF;

import cynorel.PhotoFrameWidget.FrameItem;

import java.util.ArrayList;

public final class CustomFrame {
    /**
     * Starts at -1, the same value loadFrame uses to mark that no row was found.
     */
    public long rowId = -1;
    public String filePath = "";
    public int widgetSize = 0;
    public float frameWidth = 0.0f;
    public float frameHeight = 0.0f;
    public float startPosX = 0.0f;
    public float startPosY = 0.0f;
    public float imageWidth = 0.0f;
    public float imageHeight = 0.0f;
    public int kind = 0;
    public float rotate = 0.0f;
    public String data1 = "";
    public String data2 = "";
    public String data3 = "";

    // data1 holds "count;x;y;width;height;type;rotation;..." with six values per item
    public final ArrayList parseItems() {
        ArrayList<FrameItem> arrayList = new ArrayList<>();
        // An empty data1 returns an empty list without any parsing.
        if (this.data1.length() != 0) {
            String[] parts = this.data1.split(";");
            // parts[0] is the item count, and item i reads parts i*6+1 to i*6+6. With a count of 2
            // the second item uses parts 7 to 12, so the string needs at least 1+6*count fields.
            int count = Integer.parseInt(parts[0]);
            for (int i = 0; i < count; i++) {
                FrameItem newItem = new FrameItem();
                newItem.left = Float.parseFloat(parts[(i * 6) + 1]);
                newItem.top = Float.parseFloat(parts[(i * 6) + 2]);
                newItem.width = Float.parseFloat(parts[(i * 6) + 3]);
                newItem.height = Float.parseFloat(parts[(i * 6) + 4]);
                newItem.kind = Integer.parseInt(parts[(i * 6) + 5]);
                newItem.angle = Float.parseFloat(parts[(i * 6) + 6]);
                // Each item gets its own new default Paint.
                newItem.fillPaint = new Paint();
                PointF center = new PointF();
                // The center is the midpoint of the box: left 10 and width 40 give x = 10 + 20 =
                // 30.
                center.x = newItem.left + (newItem.width / 2.0f);
                center.y = newItem.top + (newItem.height / 2.0f);
                newItem.center = center;
                arrayList.add(newItem);
            }
        }
        return arrayList;
    }
}
