/*
 * Shows the stored custom frames in a gallery so one can be chosen for a widget. It loads the
 * widget options for the "index" extra, lists the custom frames and preselects one. That is the
 * first by default, or the one matching a pending download or the frame's folderPath. The pending
 * download path is read once and then cleared. With no custom frames the gallery is hidden,
 * otherwise the memo layout is.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Gallery;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SelectCustomFramePopup extends Activity {

	MyUtil util = new MyUtil();
	FrameConfig frame = null;
	ArrayList customFrames = null;
	CustomFrameAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	    int frameIndex = getIntent().getIntExtra("index", -1);
	    int toselect = -1;
	    setContentView(R.layout.selectcustomframe);

	    this.frame = this.util.loadWidgetOptions(getApplicationContext(), frameIndex, -1);
	    this.util = new MyUtil();
	    customFrames = util.listCustomFrames();

	    Gallery g = (Gallery)findViewById(R.id.grFrame);
	    this.adapter = new CustomFrameAdapter(this, this);
	    
	    g.setAdapter(this.adapter);
	    if(customFrames.size() > 0){
	    	toselect = 0;
	    }
	    // Consumes the pending download: it is cleared right after reading, so the match below
	    // uses it only this once.
	    String downTarget = util.getDownloadedFile(getApplicationContext());
	    util.setDownloadedFile(getApplicationContext(), "");
	    // A match needs the path to end with "/CustomFrame/" and the frame name, and a pending
	    // download takes precedence over folderPath.
	    if(frame.folderPath.length() != 0){
	    	// The loop does not stop at a match, so the last matching frame wins; with folderPath
	    	// empty the search is skipped and the first frame stays selected.
	    	for(int i = 0; i < customFrames.size(); i++){
	    		if(downTarget.length() > 0){
	    			if(downTarget.endsWith("/CustomFrame/" + (String)(customFrames.get(i)))){
	    				toselect = i;
	    			}
	    		}else if(frame.folderPath.endsWith("/CustomFrame/" + (String)(customFrames.get(i)))){
	    			toselect = i;
	    		}
	    	}
	    }
	    if(toselect >= 0){
	    	g.setSelection(toselect);
	    }
	    g.setOnItemSelectedListener(new SelectCustomFrameNoOpListener(this));
	    g.setOnItemClickListener(new CustomFrameItemClickListener(this));
	    if(customFrames.size() == 0){
	    	g.setVisibility(LinearLayout.GONE);
	    }else{
	    	findViewById(R.id.lyMemo).setVisibility(LinearLayout.GONE);
	    }
	    findViewById(R.id.ivRemove).setOnClickListener(new CustomFrameDeleteClickListener(this));
	    
	}
	
}
