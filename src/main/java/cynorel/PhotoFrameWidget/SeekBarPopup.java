/*
 * Lets the user adjust a widget's alpha with a seek bar. It loads the options for the "index"
 * extra and sets the bar from the stored alpha. Changes, saving and closing go to listeners that
 * are given this activity.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;

public class SeekBarPopup extends Activity {
    
	int frameIndex = -1;
	MyUtil util = new MyUtil();
	/**
	 * Starts as the stored alpha itself, not in seek bar units.
	 */
	float progress = 0;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seekbarpopup);

        frameIndex = getIntent().getIntExtra("index", -1);
        
        FrameConfig frame = util.loadWidgetOptions(getApplicationContext(), frameIndex, -1);
        
        SeekBar sb = (SeekBar)findViewById(R.id.sbCropSize);
        sb.setMax(50);

        progress = frame.alpha;
		// Maps alpha onto the 0 to 50 bar as round(alpha * 100) - 50, so alpha 0.8 gives 30 and
		// alpha 0.5 gives 0.
		sb.setProgress(Math.round(frame.alpha * 100) - 50);
        
        sb.setOnSeekBarChangeListener(new SeekBarValueListener(this));
        
        findViewById(R.id.btOK).setOnClickListener(new SeekBarSaveClickListener(this));
        
        findViewById(R.id.btCancel).setOnClickListener(new SeekBarCloseClickListener(this));
	}
	
}
