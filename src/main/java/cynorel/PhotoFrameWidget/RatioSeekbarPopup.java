/*
 * Shows the ratioseekbarpopup layout and nothing else: no extras are read and no listeners are
 * attached.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.os.Bundle;

public class RatioSeekbarPopup extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ratioseekbarpopup);
	}
}
