/*
 * Shows a frame layout in a drawing view, either for editing photo positions or, when the intent
 * asks for it, for picking one position to fill. onCreate reads the intent flags and loads the
 * frame config from one of two places. With no frame index it uses the edit screen's shared
 * context; otherwise it loads stored widget options. In pick mode each finished touch reads the
 * chosen position and hands off to an image search popup, the camera or an image picker. Camera
 * results come back through onActivityResult, which returns them with the chosen position as this
 * activity's result.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CustomFrameEditerPopup extends Activity
{
    /**
     * Static, so it is shared across instances; onCreate resets it to -1 and onActivityResult
     * reads it later to tag the camera result.
     */
    private static int selectedPos = -1;
    int frameIndex = -1;
    
    /**
     * Set from the "selectimagepos" extra; when true the view is locked, the bottom buttons are
     * hidden and finished touches pick a position.
     */
    private boolean hasSelectImagePos = false; 
    
    private boolean takePicture = false;
    private boolean surfImage = false;
    private Uri outputUri = null;
    MyUtil util = new MyUtil();
    boolean imageChosen = false;
    private static final int ACTIVITY_ETC_CODE = 0;
    private final int defaultValue = 0;
    
    private AdView admobAdView = null;
    private net.daum.adam.publisher.AdView daumAdView = null;

    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
    	// The selection is read on up or cancel, before this final event is passed on, so the
    	// index reflects the gesture's earlier down and move events.
    	switch(ev.getAction()){
    		case MotionEvent.ACTION_MOVE:
    			break;
    		case MotionEvent.ACTION_UP:
    		case MotionEvent.ACTION_CANCEL:
    			if(hasSelectImagePos){
    				CustomFrameEditerView view = (CustomFrameEditerView)findViewById(R.id.ivDraw);
    		        selectedPos = view.getSelectedIndex();
    		        // A negative index means no position was hit, so nothing is launched.
    		        if(selectedPos<0)
    		        	break;
    		        
    		        Intent i = null;
    		        if(surfImage){
    		            i = new Intent(this, GoogleImageSearchPopup.class);
    		            i.putExtra("index", frameIndex);
    		            i.putExtra("selectimagepos",selectedPos);
    		            // Builds the action from 0 and the frame index with no separator; frame 3
    		            // gives "03" and frame 12 gives "012".
    		            i.setAction(String.format("%d%d", 0, frameIndex));
    		            startActivityForResult(i, 1);
    		            finish();
    		        }else{
    		        	if(takePicture){
    		        		// The camera is asked to write its picture to outputUri; the reply
    		        		// arrives in onActivityResult under ACTIVITY_ETC_CODE, so this
    		        		// activity stays open.
    		        		i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    				        i.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
    						startActivityForResult(i, ACTIVITY_ETC_CODE);
    		        	}
    		        	else{
    						Context context = getApplicationContext();
    						i = new Intent(context,PickupImagePopup.class);
    				        i.putExtra("index",frameIndex);
    				        i.putExtra("selectimagepos",selectedPos);
    				        // Raises the provider's busy flag before handing off to the picker,
    				        // which receives the frame and position as extras.
    				        WidgetProvider.busy = true;
    				        startActivity(i);
    				        finish();
    		        	}
    		        }
    			}
    		break;
    	}
    	// Every event, including one that triggers a launch, still goes through the normal
    	// dispatch.
    	return super.dispatchTouchEvent(ev);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                case ACTIVITY_ETC_CODE:
                    // Adds the position picked in dispatchTouchEvent to the camera's reply before
                    // handing it back to the caller.
                    data.putExtra("selectimagepos", selectedPos);
                    setResult(RESULT_OK, data);
                    finish();
                    return;

            }
        }
        // Reached for request 0 only when the result was not OK, because the OK case returned
        // above, so a cancelled camera closes this popup as cancelled.
        if(requestCode == 0){
            setResult(android.app.Activity.RESULT_CANCELED);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        selectedPos = -1;
        frameIndex = getIntent().getIntExtra("index", -1);
        hasSelectImagePos = getIntent().getBooleanExtra("selectimagepos", false);
        takePicture = getIntent().getBooleanExtra("takepicture", false);
        surfImage = getIntent().getBooleanExtra("surfimage", false);
        FrameConfig cfg = null;
        // -1 means the frame is being edited and its config lives in the edit screen's shared
        // context; otherwise it is loaded from the stored options for that widget.
        if(frameIndex == -1){
        	cfg = EditFrameActivity.frameContext.config;
        }
        else{
        	cfg = util.loadWidgetOptions(getApplicationContext(),frameIndex,-1);
        }
        
        setTitle(getString(R.string.photo_position_set));
        setContentView(R.layout.customframeediter);
        
        admobAdView = (AdView)(AdView)this.findViewById(R.id.adViewAdmob);
        daumAdView = (net.daum.adam.publisher.AdView)this.findViewById(R.id.adview);
        daumAdView.setVisibility(View.GONE);//admob이 기본 광고
        
        AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
        admobAdView.loadAd(adRequest);
        
        // Pick mode hides the bottom button bar and keeps the message; edit mode hides the message
        // instead.
        if(hasSelectImagePos){
        	LinearLayout lyButton = (LinearLayout)findViewById(R.id.lyBottom);
        	lyButton.setVisibility(View.INVISIBLE);
        }else{
        	TextView tvMsg = (TextView)findViewById(R.id.tvMsg);
        	tvMsg.setVisibility(View.GONE);
        }
        
        CustomFrameEditerView view = (CustomFrameEditerView)findViewById(R.id.ivDraw);
        view.loadFrame(cfg);
        // The view is locked exactly when the popup is in pick mode.
        view.setLocked(hasSelectImagePos);
        
        {
        	ImageView ivDoodle = (ImageView)findViewById(R.id.ivAddRectangle);
        	ivDoodle.setOnClickListener(new AddPositionClickListener(this));
        }
        {
	        ImageView ivMacro = (ImageView)findViewById(R.id.ivAddCircle);
	        ivMacro.setOnClickListener(new ShowSizeTrackerClickListener(this));
        }
        {
	        ImageView ivGoup = (ImageView)findViewById(R.id.ivScissors);
	        ivGoup.setOnClickListener(new ResetDrawClickListener(this));
        }
        {
	        ImageView ivGodown = (ImageView)findViewById(R.id.ivSave);
	        ivGodown.setOnClickListener(new SaveFrameClickListener(this));
        }
        {
	        ImageView ivShape = (ImageView)findViewById(R.id.ivTrackerMode);
	        ivShape.setOnClickListener(new ToggleTrackerModeClickListener(this));
        }
    }
    
    @Override
    protected void onPause() {
        // The ad view follows the activity's lifecycle: it is paused before super.onPause, resumed
        // after super.onResume and destroyed before super.onDestroy.
        if (admobAdView != null)
            admobAdView.pause();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (admobAdView != null)
            admobAdView.resume();
    }
    
    @Override
    protected void onDestroy() {
        if (admobAdView != null)
            admobAdView.destroy();
        super.onDestroy();
    }
    
}
