/*
 * Activity that only runs the base creation step and builds no views of its own.
 */
package cynorel.PhotoFrameWidget.Gallery;

import android.app.Activity;
import android.os.Bundle;

public class MuiltiSelectGallery extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
