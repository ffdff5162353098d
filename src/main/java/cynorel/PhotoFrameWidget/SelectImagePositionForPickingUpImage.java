/*
 * Activity that adds nothing to the default onCreate: no layout, extras or listeners.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.os.Bundle;

public class SelectImagePositionForPickingUpImage extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
