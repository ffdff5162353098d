/*
 * An Activity subclass with no members of its own; it behaves exactly as Activity.
 */
package cynorel.PhotoFrameWidget.cropimage;

import android.app.Activity;

public class MonitoredActivity extends Activity {
}
