/*
 * Lets the user set a caption over a preview of the held bitmap and adjust its size, angle, fill
 * color and shadow. onCreate takes the bitmap from BitmapHolder and loads the frame config, from
 * the shared edit context when the index is -1 or from stored options otherwise. It then scales
 * the bitmap to a size chosen by widget type and copies the config's text settings into the
 * preview. The listeners change the preview directly. On back, the preview is compared with the
 * config and, if anything differs, a dialog hands the save or discard choice to its listeners.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cynorel.PhotoFrameWidget.Folder.ImageViewEx;
import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;

public class EditTextPopup extends Activity {
    /**
     * Taken from BitmapHolder in onCreate, so the holder must already hold a bitmap when this
     * activity starts.
     */
    private Bitmap sourceBitmap = null;
    ImageViewEx previewView = null;
    /**
     * Working shadow color; it starts from the config and falls back to black when the config
     * holds the value 301989887.
     */
    int shadowColor = 0;
    
    MyUtil util = new MyUtil();
    int frameIndex = -1;
    
    private AdView admobAdView = null;
    private net.daum.adam.publisher.AdView daumAdView = null;
    
    // Hides the soft keyboard and shows the entered text on the preview.
    static void applyText(EditTextPopup popup) {
        EditText editText = (EditText)popup.findViewById(R.id.etText);
        ((InputMethodManager)popup.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // The keyboard is hidden first, then the preview keeps the entered string, which onKeyDown
        // later compares with the saved caption.
        popup.previewView.setText(editText.getText().toString());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edittext);
        FrameConfig cfg = null;
        
        frameIndex = getIntent().getIntExtra("index", -1) ;
        admobAdView = (AdView)(AdView)this.findViewById(R.id.adViewAdmob);
        daumAdView = (net.daum.adam.publisher.AdView)this.findViewById(R.id.adview);
        daumAdView.setVisibility(View.GONE);
        
        AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
        admobAdView.loadAd(adRequest);
        
        sourceBitmap = BitmapHolder.getInstance().getBitmap();
        int imageWidth = sourceBitmap.getWidth();
        int imageHeight = sourceBitmap.getHeight();

        // With an index of -1 the shared edit config is used, and when both of its center fields
        // are -1 a default text center of (10, 40) is written into it.
        if(frameIndex != -1){
        	cfg = util.loadWidgetOptions(getApplicationContext(),frameIndex,-1);
        }
        else{
        	cfg = EditFrameActivity.frameContext.config;
        	if(cfg.backgroundColor == -1 && cfg.borderColor == -1){
        		cfg.backgroundColor = 10;
        		cfg.borderColor = 40;
        	}
        }

        previewView = (ImageViewEx)findViewById(R.id.ivPreview);
        
        // The preview size depends on widget type; for example, type 2 scales to 422 by 288 and
        // type 8 to 240 by 240, while any type not listed sets no bitmap.
        if(cfg.widgetType == 2)
        	previewView.setImageBitmap(Bitmap.createScaledBitmap(sourceBitmap, 422, 288, false));
        else if(cfg.widgetType == 6)
        	previewView.setImageBitmap(Bitmap.createScaledBitmap(sourceBitmap, 211, 268, false));
        else if(cfg.widgetType == 1)
        	previewView.setImageBitmap(Bitmap.createScaledBitmap(sourceBitmap, 301, 301, false));
        else if(cfg.widgetType == 10)
        	previewView.setImageBitmap(Bitmap.createScaledBitmap(sourceBitmap, 301, 301, false));
        else if(cfg.widgetType == 0)
        	previewView.setImageBitmap(Bitmap.createScaledBitmap(sourceBitmap, 242, 325, false));
        else if(cfg.widgetType == 8)
        	previewView.setImageBitmap(Bitmap.createScaledBitmap(sourceBitmap, 240, 240, false));
        else if(cfg.widgetType == 9)
        	previewView.setImageBitmap(Bitmap.createScaledBitmap(sourceBitmap, 242, 325, false));
        else if(cfg.widgetType == 11)
        	previewView.setImageBitmap(Bitmap.createScaledBitmap(sourceBitmap, 242, 325, false));
        previewView.disableAnimation();
        
        SeekBar sbFontSize = (SeekBar)findViewById(R.id.sbFontSize);
        sbFontSize.setMax(30);
        // Range 0 to 30, starting at 15; the config's spacing replaces this value below.
        sbFontSize.setProgress(15);
        sbFontSize.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
        
        SeekBar sbAngle = (SeekBar)findViewById(R.id.sbAngle);
        // Range 0 to 180 maps to a rotation of -90 to 90 through an offset of 90, applied below.
        sbAngle.setMax(180);
        sbAngle.setProgress(90);
        sbAngle.setOnSeekBarChangeListener(new RotationSeekBarListener(this));
        
        {
	        Button btSet = (Button)findViewById(R.id.btSet);
	        btSet.setOnClickListener(new TextDoneClickListener(this));
        }
        
        {
	        EditText editText = (EditText)findViewById(R.id.etText);
	        editText.setOnEditorActionListener(new TextEditorActionListener(this));
	        editText.addTextChangedListener(new TextChangeWatcher(this));
        }
        
        {
	        Button btTextColor = (Button)findViewById(R.id.btTextColor);
	        btTextColor.setOnClickListener(new TextColorClickListener(this));
        }

        {
	        Button btShadowColor = (Button)findViewById(R.id.btShadowColor);
	        btShadowColor.setOnClickListener(new ShadowColorClickListener(this));
        }

        {
	        CheckBox cbShadowColor = (CheckBox)findViewById(R.id.cbShadowColor);
	        cbShadowColor.setOnCheckedChangeListener(new ShadowCheckedListener(this));
	        EditText editText = (EditText)findViewById(R.id.etText);
	        // The config's fields carry the text settings: backgroundColor and borderColor give
	        // the center, borderWidth the rotation and spacing the text size.
	        editText.setText(cfg.caption);
	        previewView.setText(cfg.caption);
	        previewView.setCenter(cfg.backgroundColor, cfg.borderColor);
	        previewView.setTextRotation(cfg.borderWidth);
	        previewView.setFillColor(cfg.textColor);
	        previewView.setStrokeColor(cfg.shadowColor);
	        previewView.setTextSize(cfg.spacing);
	        previewView.setFontAsset(cfg.fontPath);
	        
	        sbFontSize.setProgress(cfg.spacing);
	        
	        // Stored rotation plus 90, so a rotation of -30 puts the slider at 60.
	        sbAngle.setProgress(cfg.borderWidth + 90);
	        
	        shadowColor = cfg.shadowColor;
	        // Any shadow value other than 301989887 checks the box; that value leaves it unchecked
	        // and swaps the working color to black.
	        if(shadowColor!=301989887)
	        	cbShadowColor.setChecked(true);
	        if(shadowColor==301989887)
	        	shadowColor = Color.BLACK;
        }
        {
	        Button btSave = (Button)findViewById(R.id.btSave);
	        btSave.setOnClickListener(new TextSaveClickListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        	// Loaded the same way as in onCreate so it can be compared with what the preview now
        	// shows.
        	FrameConfig cfg = null;
        	if(frameIndex != -1)
        		cfg = util.loadWidgetOptions(getApplicationContext(),frameIndex,-1);
        	else
        		cfg = EditFrameActivity.frameContext.config;
            boolean modified = false;
            // Every text setting must match for the back key to act as usual; rotation is compared
            // with borderWidth and the center with backgroundColor and borderColor.
            if(TextUtils.equals(cfg.caption, previewView.getText()) &&
                    cfg.borderWidth == previewView.getTextRotation() &&
                    cfg.textColor == previewView.getFillColor()&&
                    cfg.shadowColor == previewView.getStrokeColor()&&
                    cfg.backgroundColor == previewView.getCenterX() &&
                    cfg.borderColor == previewView.getCenterY() &&
                    cfg.spacing == previewView.getTextSize()) {
                modified = false;
            } else {
                modified = true;
            }
            if(!modified){
                return super.onKeyDown(keyCode, msg);   
            }
    
            new AlertDialog.Builder(this)
                .setIcon(R.drawable.alert_dialog_icon)
                .setTitle(R.string.info)
                .setMessage(R.string.save_msg)
                .setPositiveButton(R.string.ok, new TextSaveDialogListener(this))
                .setNegativeButton(R.string.no, new TextCancelDialogListener(this))
                .create().show();

            // Returns without calling super, so the default back handling does not run and the
            // dialog's listeners decide what happens next.
            return false;
        }

        return super.onKeyDown(keyCode, msg);   
    }
    
    @Override
    protected void onPause() {
        // As in the other popups, the ad view is paused before super.onPause, resumed after
        // super.onResume and destroyed before super.onDestroy.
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
