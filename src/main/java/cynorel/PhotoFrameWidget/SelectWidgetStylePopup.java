/*
 * Offers a gallery of frame styles for one widget and applies the chosen one. onCreate loads the
 * options for the "index" extra, picks a style adapter by widgetType and preselects the saved
 * style. applySelection turns a gallery position into a saved style and broadcasts "Frame.Select"
 * plus the widgetId to the matching provider. The last item instead opens a frame search, whose
 * download comes back through onActivityResult. The stored downloaded-file value is cleared on
 * creation, before a search and on destroy.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SelectWidgetStylePopup extends Activity {
	
    MyUtil util = new MyUtil(); 
    FrameConfig frame = null;
    ArrayList customFrames = null;
    /**
     * Number of gallery items before the custom frames; positions from here up to the
     * second-to-last item index customFrames as position - builtinCount.
     */
    int builtinCount = 0;
    BaseAdapter adapter = null;
    
    int frameIndex;

    // applies the style at the given gallery position to the widget
    static void applySelection(SelectWidgetStylePopup popup, long position) {
        // With no widgetId nothing is saved, but the broadcast below still goes out.
        if (popup.frame.widgetId != -1) {
            Gallery g = (Gallery) popup.findViewById(R.id.grFrame);
            // Positions run: built-in styles, a special item at builtinCount - 1 saved as 999, the
            // custom frames, then the search item last. With builtinCount 5, three custom frames
            // and 9 items, position 3 saves 3, 4 saves 999, 6 picks customFrames[1] and 8 opens
            // the search.
            if (popup.builtinCount <= position && g.getCount() - 1 > position) {
                popup.frame.imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/PhotoFrameData/CustomFrame/"
                        + (String) popup.customFrames.get((int) position - popup.builtinCount);
                popup.util.saveWidgetOptions(popup.getApplicationContext(), popup.frame, true);
                // Opens the custom frame editor for this widget and finishes, yet the method then
                // continues to the shared save and broadcast below.
                Intent intent = new Intent(popup, CustomFrameEditerPopup.class);
                intent.putExtra("index", popup.frame.widgetId);
                popup.startActivity(intent);
                popup.finish();
            } else {
                if (position == g.getCount() - 1) {
                    // last item opens the frame search
                    popup.util.setDownloadedFile(popup.getApplicationContext(), "");
                    Intent intent = new Intent(popup, GoogleImageSearchPopup.class);
                    intent.putExtra("bsearchframe", true);
                    // The action is "1" followed by frameIndex, e.g. frameIndex 7 gives "17"; the
                    // method returns without saving or broadcasting, and the result arrives with
                    // request code 0.
                    intent.setAction(String.format("1%d", Integer.valueOf(popup.frameIndex)));
                    popup.startActivityForResult(intent, 0);
                    return;
                }
                if (popup.builtinCount - 1 == position) {
                    popup.frame.position = 999;
                } else {
                    popup.frame.position = (int) position;
                }
            }
            popup.util.saveWidgetOptions(popup.getApplicationContext(), popup.frame, true);
        }
        // Same widgetType to provider mapping as the pickup flow; the action ends with widgetId,
        // e.g. 12 gives "cynorel.PhotoFrameWidget.Frame.Select12".
        Intent intent = null;
        if (popup.frame.widgetType == 2) {
            intent = new Intent(popup.getApplicationContext(), WidgetProvider.class);
        } else if (popup.frame.widgetType == 6) {
            intent = new Intent(popup.getApplicationContext(), WidgetProvider2x2.class);
        } else if (popup.frame.widgetType == 1) {
            intent = new Intent(popup.getApplicationContext(), WidgetProvider4x3.class);
        } else if (popup.frame.widgetType == 10) {
            intent = new Intent(popup.getApplicationContext(), WidgetProvider3x2.class);
        } else if (popup.frame.widgetType == 0) {
            intent = new Intent(popup.getApplicationContext(), WidgetProvider4x4.class);
        } else if (popup.frame.widgetType == 8) {
            intent = new Intent(popup.getApplicationContext(), WidgetProvider1x1.class);
        } else if (popup.frame.widgetType == 9) {
            intent = new Intent(popup.getApplicationContext(), WidgetProvider3x3.class);
        } else if (popup.frame.widgetType == 11) {
            intent = new Intent(popup.getApplicationContext(), WidgetProvider5x5.class);
        }
        intent.setAction("cynorel.PhotoFrameWidget.Frame.Select" + popup.frame.widgetId);
        popup.sendBroadcast(intent);
        popup.finish();
    }

    // asks before deleting the custom frame at the given gallery position
    static void confirmDelete(SelectWidgetStylePopup popup, long position) {
        // Converts the gallery position to a customFrames index, e.g. position 6 with builtinCount
        // 5 gives 1; one listener serves both buttons with that index.
        int index = (int) (position - popup.builtinCount);
        SelectWidgetStyleDeleteConfirmListener listener = new SelectWidgetStyleDeleteConfirmListener(popup, index);
        new AlertDialog.Builder(popup).setMessage(popup.getString(R.string.are_you_sure))
                .setPositiveButton(popup.getString(R.string.yes), listener)
                .setNegativeButton(popup.getString(R.string.no), listener).show();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch(resultCode){
    	case RESULT_OK:
    		switch(requestCode){
    		case 0:
    			// After a frame search, the downloaded path is stored, the frame list and options
    			// are reloaded, and selection moves to count - 2, the last custom frame just
    			// before the search item.
    			if(data != null){
    				String download = data.getStringExtra("downloadedfile");
    				
    				util.setDownloadedFile(getApplicationContext(), download);
    				
    				this.customFrames = util.listCustomFrames();
    				frame = this.util.loadWidgetOptions(getApplicationContext(), frameIndex, -1);
    				
    				Gallery g = (Gallery)findViewById(R.id.grFrame);
    				adapter.notifyDataSetChanged(); 
    			    g.setSelection(g.getCount() - 2);
    			}
    			break;
    		}
    		break;
    	}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        frameIndex = getIntent().getIntExtra("index", -1);
        setContentView(R.layout.main);
        // Clears any stale downloaded path before the custom frames are listed.
        util.setDownloadedFile(getApplicationContext(), "");
        customFrames = util.listCustomFrames();
		frame = this.util.loadWidgetOptions(getApplicationContext(), frameIndex, -1);
        
        Gallery g = (Gallery)findViewById(R.id.grFrame);
        // The style adapter is chosen by widgetType, with the same codes used for the providers.
        if(frame.widgetType == 2){
        	adapter = new FrameStyle4x2Adapter(this, this);
        }else if(frame.widgetType == 6){
        	adapter = new FrameStyle2x2Adapter(this, this);
        }else if (frame.widgetType == 1){
        	adapter = new FrameStyle4x3AltAdapter(this, this);
        }else if (frame.widgetType == 10){
        	adapter = new FrameStyle4x3Adapter(this, this);
        }else if (frame.widgetType == 0){
        	adapter = new FrameGalleryAdapter2(this, this);
        }else if (frame.widgetType == 8){
        	adapter = new FrameStyle1x1Adapter(this, this);
        }else if(frame.widgetType == 9){
        	adapter = new FrameStyle4x4Adapter(this, this);
        }else if(frame.widgetType == 11){
        	adapter = new FrameGalleryAdapterCopy(this, this);
        }
        g.setAdapter(adapter);
        // Reverses the numbering of applySelection: for 998 the matching custom frame sits at
        // count - 1 - size + i, and 999 maps to count - 2 - size, the item just before the custom
        // frames. With 9 items and three custom frames, a match at i = 1 selects 6 and 999 selects
        // 4. Any other value is used as the position directly.
        if(frame.position == 998){
        	//position =  998 means custom frame
        	if(customFrames.size() > 0){
        		for(int i = 0; i < customFrames.size(); i++){
        			String targetpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/CustomFrame/" + customFrames.get(i);
        			if(frame.imagePath.equals(targetpath)){
        				int toselect = g.getCount() - 1 - customFrames.size() + i; 
        				g.setSelection(toselect);
        				break;
        			}
        		}
        	}else{
        		// With no custom frames, a 998 setting falls back to the first item.
        		g.setSelection(0);
        	}
        }else if(frame.position == 999){
        	int toselect = g.getCount() - 1 - customFrames.size() - 1;
            g.setSelection(toselect);
        }else{
        	g.setSelection(frame.position);
        }
	    g.setOnItemSelectedListener(new SelectWidgetStyleSelectionListener(this, g));
	    g.setOnItemClickListener(new SelectWidgetStyleItemClickListener(this));
	    LinearLayout custom = (LinearLayout)findViewById(R.id.lySearchFrame);
        custom.setOnClickListener(new SelectWidgetStyleSearchClickListener(this));
	    Button b = (Button)findViewById(R.id.btClose);
	    b.setOnClickListener(new SelectWidgetStyleFinishClickListener(this));

	    b = (Button)findViewById(R.id.btSelect);
	    b.setOnClickListener(new SelectWidgetStyleApplyClickListener(this, g));
	    b = (Button)findViewById(R.id.btDelete);
	    b.setOnClickListener(new SelectWidgetStyleOptionClickListener(this, g));
	}
	@Override
	protected void onDestroy() {
		// Clears the stored downloaded path, which SelectCustomFramePopup reads and clears on
		// creation.
		this.util.setDownloadedFile(getApplicationContext(), "");
		super.onDestroy();
	};
}
