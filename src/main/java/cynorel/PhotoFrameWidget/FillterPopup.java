/*
 * Runs an activity that previews a framed photo and lets the user choose an image filter, tint the
 * frame overlay, the picture and the frame back by hue and brightness, and mirror the preview.
 * onCreate uses the intent action to decide between a stored widget's options (widgetId other than
 * -1) and the editor's shared EditFrameActivity.frameContext.config. It then wires the seek bars,
 * toggles, filter radio group and buttons to listener objects that are each given this activity.
 * onResume rebuilds every bitmap and drawable from that config, draws the caption onto a
 * transparent text layer and sizes the preview to the screen. It calls applyFrameViews, which maps
 * each layer to an ImageView by widget type and position and applies tints and mirroring.
 * saveFilter writes filterIndex and the mirror flag back, either persisting them and broadcasting
 * an update for the widget or changing the editor's config in place.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FillterPopup extends Activity {
	/**
	 * Helper used here to load and save widget options and to build the picture bitmap, the frame
	 * overlay drawable and the frame back drawable.
	 */
	MyUtil util = new MyUtil();
	
	/**
	 * A value of -1 selects editor mode, where changes go into
	 * EditFrameActivity.frameContext.config rather than stored widget options; any other value is
	 * the id parsed from the intent action.
	 */
	int widgetId = -1;
	
	/**
	 * Set to true in onCreate only when the intent action's first character is "1".
	 */
	private boolean fromWidgetAction = false;
	
	/**
	 * Layer drawables, all rebuilt on every onResume; frameOverDrawable and frameBackDrawable can
	 * be null, in which case applyFrameViews skips those layers and onResume disables their tint
	 * controls.
	 */
	Drawable pictureDrawable = null;
	Drawable frameOverDrawable = null;
	Drawable frameBackDrawable = null;
	/**
	 * Filtered picture, recycled and replaced inside onResume; its width and height set the text
	 * layer's size and are passed to flipDrawable for every mirrored image layer.
	 */
	Bitmap pictureBitmap = null;
	/**
	 * Transparent layer the same size as the picture, onto which the caption is drawn through
	 * textCanvas and then wrapped in textDrawable.
	 */
	Bitmap textBitmap = null;
	Canvas textCanvas = null;
	Drawable textDrawable = null;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * Current filter choice, 0 to 11, matching the radio buttons that onCreate and onResume check;
	 * saveFilter stores it as config.alignment.
	 */
	int filterIndex = 0;
	
	/**
	 * When true, every layer is shown through PhotoFrameRenderer.flipDrawable; it is persisted as
	 * config.muted, which onResume clears while building bitmaps and then restores from this
	 * field.
	 */
	boolean stretchToPicture = false;
	
	/**
	 * Caption offset and rotation as read from the config in onResume, where they come from
	 * backgroundColor, borderColor and borderWidth.
	 */
	private int originalX = 0;
	private int originalY = 0;
	private int originalRotation = 0; 
	private int textX = 0;
	private int textY = 0;
	private int textRotation = 0;
	/**
	 * Filter index when the screen opened; the back key compares it with filterIndex to decide
	 * whether to ask about saving.
	 */
	private int originalFilter = 0;
	
	/**
	 * Conversion factors: degToRad is π/180, about 0.01745, and radToDeg is 180/π, about 57.3.
	 */
	private double degToRad = 2 * Math.PI / 360;
	private double radToDeg = 360 / (2 * Math.PI);
	
	/**
	 * The AdMob banner is forwarded pause, resume and destroy from the activity lifecycle; the
	 * Daum view is only looked up and hidden in onCreate.
	 */
	private AdView adMobView = null;
	private net.daum.adam.publisher.AdView daumAdView = null;
	
	/**
	 * Chooses which of ivPicture, ivFrame and ivFrameBack shows the picture, the frame overlay and
	 * the frame back for the config's widgetType and position, tints each drawable, and sets them
	 * as view backgrounds. Two or three roles can share one view; backgrounds are set in the order
	 * overlay, picture, frame back, text, so a later non-null drawable replaces an earlier one on
	 * a shared view. A widgetType and position pair not listed leaves the view variables null, so
	 * only listed pairs may be passed.
	 */
	final void applyFrameViews(FrameConfig config) {
		ImageView pictureView = null;
		ImageView frameView = null;
		ImageView frameBackView = null;
		
		// Type 2: positions 0-2, 12-14 and 998 put the frame back on ivFrame; 3-5 swap the picture
		// onto ivFrameBack and the back onto ivPicture; 6-8 put the picture on ivFrameBack and the
		// back on ivFrame; 9-11 and 15-26 use all three views separately.
		if (config.widgetType == 2)
		{
			if (config.position == 0)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}	
			else if (config.position == 1)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 2)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 3)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 4)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 5)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 6)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 7)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 8)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 9)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 10)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 11)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 12)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 13)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 14)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 15)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 16)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 17)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 18)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 19)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 20)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 21)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 22)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 23)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 24)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 25)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 26)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 999)
			{
				// Position 999 maps all three roles to ivFrame, so whichever non-null drawable is
				// set last, the frame back if present, is what that view shows.
				pictureView = (ImageView)findViewById(R.id.ivFrame);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 998)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
		}
		else if (config.widgetType == 6)
		{
			// Type 6: positions 0-5 and 9-11 use the three views separately; 6-8 and 12-17 swap
			// picture and back between ivFrameBack and ivPicture; 18-20 put the picture on
			// ivFrameBack and the back on ivFrame.
			if (config.position == 0)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}	
			else if (config.position == 1)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 2)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 3)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 4)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 5)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 6)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 7)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 8)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 9)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 10)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 11)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 12)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 13)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 14)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 15)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 16)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 17)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 18)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 19)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 20)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 999)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrame);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 998)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
		}
		else if (config.widgetType == 1 || config.widgetType == 10)
		{
			// Types 1 and 10 use the three views separately for every position from 0 to 17, with
			// only 998 and 999 sharing ivFrame.
			if (config.position == 0)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}	
			else if (config.position == 1)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 2)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 3)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 4)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 5)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 6)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 7)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 8)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 9)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 10)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 11)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 12)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 13)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 14)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 15)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 16)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 17)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 999)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrame);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 998)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
		}
		else if (config.widgetType == 0 || config.widgetType == 9 || config.widgetType == 11)
		{
			// Types 0, 9 and 11: positions 0-5 put the frame back on ivFrame; 6-14 and 21-26 use
			// all three views; 15-17 swap picture and back; 18-20 put the picture on ivFrameBack
			// and the back on ivFrame.
			if (config.position == 0)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}	
			else if (config.position == 1)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 2)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 3)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 4)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 5)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 6)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 7)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 8)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 9)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 10)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 11)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 12)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 13)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 14)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 15)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 16)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 17)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivPicture);
			}
			else if (config.position == 18)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 19)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 20)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrameBack);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 21)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 22)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 23)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 24)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 25)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 26)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 999)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrame);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 998)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
		}
		else if (config.widgetType == 8)
		{
			// Type 8 uses the three views separately for positions 0 to 8.
			if (config.position == 0)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}	
			else if (config.position == 1)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 2)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 3)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 4)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 5)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 6)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 7)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 8)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrameBack);
			}
			else if (config.position == 999)
			{
				pictureView = (ImageView)findViewById(R.id.ivFrame);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
			else if (config.position == 998)
			{
				pictureView = (ImageView)findViewById(R.id.ivPicture);
				frameView = (ImageView)findViewById(R.id.ivFrame);
				frameBackView = (ImageView)findViewById(R.id.ivFrame);
			}
		}
		ImageView textView = (ImageView)findViewById(R.id.ivText);
		
		PhotoFrameRenderer photoFrameRenderer = new PhotoFrameRenderer();
		
		// Saturation1 is brightness.
		if(config.showTime) {
			// The hue bar, 0 to 270, becomes an RGB value, and the brightness bar, 0 to 255, is
			// centred by subtracting 127. A bar at 127 gives an offset of 0, a bar at 0 gives -127
			// and a bar at 255 gives 128.
			int color = PhotoFrameRenderer.adjustBrightness(PhotoFrameRenderer.hueToRgb(config.hue1), config.saturation1 - 127) + 0xff000000;
			if(color != 0) {
				if(frameOverDrawable != null)
					frameOverDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			}
		} else {
			// MULTIPLY by opaque white leaves every pixel unchanged, which clears a tint left on
			// this reused drawable by an earlier call.
			if(frameOverDrawable != null)
				frameOverDrawable.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
		}
		if(frameOverDrawable != null) {
			// Mirroring uses the picture bitmap's width and height for the overlay as well, so
			// pictureBitmap must be non-null whenever stretchToPicture is true.
			if(stretchToPicture) {
				frameView.setBackgroundDrawable(
						PhotoFrameRenderer.flipDrawable(frameOverDrawable, pictureBitmap.getWidth(), pictureBitmap.getHeight()));
			} else
				frameView.setBackgroundDrawable(frameOverDrawable);
		}
		
		// The picture tint is gated by underline, while the overlay tint above is gated by
		// showTime.
		if(config.underline) {
			// Same derivation as the overlay tint, using hue2 and saturation2 for the picture
			// drawable.
			int color = PhotoFrameRenderer.adjustBrightness(PhotoFrameRenderer.hueToRgb(config.hue2), config.saturation2 - 127) + 0xff000000;
			if(color != 0) {
				if(pictureDrawable != null)
					pictureDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			}
		} else {
			if(pictureDrawable != null)
				pictureDrawable.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
		}
		if(pictureDrawable != null) {
			if(stretchToPicture) {
				pictureView.setBackgroundDrawable(
						PhotoFrameRenderer.flipDrawable(pictureDrawable, pictureBitmap.getWidth(), pictureBitmap.getHeight()));
			} else
				pictureView.setBackgroundDrawable(pictureDrawable);
		}
		
		// The frame back tint is gated by bold and uses hue3 and saturation3, with the same white
		// reset when it is off.
		if(config.bold) {
			int color = PhotoFrameRenderer.adjustBrightness(PhotoFrameRenderer.hueToRgb(config.hue3), config.saturation3 - 127) + 0xff000000;
			if(color != 0) {
				if(frameBackDrawable != null)
					frameBackDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			}
		} else {
			if(frameBackDrawable != null)
				frameBackDrawable.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
		}
		if(frameBackDrawable != null) {
			if(stretchToPicture) {
				frameBackView.setBackgroundDrawable(
						PhotoFrameRenderer.flipDrawable(frameBackDrawable, pictureBitmap.getWidth(), pictureBitmap.getHeight()));
			} else
				frameBackView.setBackgroundDrawable(frameBackDrawable);
		}
		
		// On the first onResume, textBitmap is still null at this point, so the text layer is
		// skipped. On later ones, the previous resume's text layer is shown until onResume
		// replaces it.
		if(textBitmap != null) {
			if(stretchToPicture) {
				textView.setBackgroundDrawable(
						PhotoFrameRenderer.flipDrawable(textDrawable, textBitmap.getWidth(), textBitmap.getHeight()));
			} else
				textView.setBackgroundDrawable(textDrawable);
		}
	}
	
	// Stores the chosen filter and refreshes the widget, or updates the editor's configuration.
	static void saveFilter(FillterPopup popup) {
		// Reloading the stored options before writing means this call changes only alignment and
		// muted in what is saved.
		if(popup.widgetId != -1) {
			FrameConfig config = popup.util.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
			config.alignment = popup.filterIndex;
			config.muted = popup.stretchToPicture;
			popup.util.saveWidgetOptions(popup.getApplicationContext(), config, true);
			
			Intent intent = null;
			// Each of the eight widgetType values maps to its provider class; intent is used below
			// without a null check, so widgetType must be one of them.
			if (config.widgetType == 2)
				intent = new Intent(popup.getApplicationContext(), WidgetProvider.class);
			else if (config.widgetType == 6)
				intent = new Intent(popup.getApplicationContext(), WidgetProvider2x2.class);
			else if (config.widgetType == 1)
				intent = new Intent(popup.getApplicationContext(), WidgetProvider4x3.class);
			else if (config.widgetType == 10)
				intent = new Intent(popup.getApplicationContext(), WidgetProvider3x2.class);
			else if (config.widgetType == 0)
				intent = new Intent(popup.getApplicationContext(), WidgetProvider4x4.class);
			else if (config.widgetType == 8)
				intent = new Intent(popup.getApplicationContext(), WidgetProvider1x1.class);
			else if (config.widgetType == 9)
				intent = new Intent(popup.getApplicationContext(), WidgetProvider3x3.class);
			else if (config.widgetType == 11)
				intent = new Intent(popup.getApplicationContext(), WidgetProvider5x5.class);
			
			// Embeds the widget id in the action string, so widget 42 gets the action
			// "cynorel.PhotoFrameWidget.Update42".
			intent.setAction("cynorel.PhotoFrameWidget.Update" + popup.widgetId);
			popup.sendBroadcast(intent);
			Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.adjusted), Toast.LENGTH_LONG).show();
		} else {
			// Editor mode writes straight into the shared config object, with no saving, broadcast
			// or toast here.
			FrameConfig config = EditFrameActivity.frameContext.config;
			config.alignment = popup.filterIndex;
			config.muted = popup.stretchToPicture;
		}
	}
	
	/**
	 * Reads the target config, records the starting filter and mirror state, and wires all
	 * controls; bitmaps and drawables are built later in onResume, which the lifecycle runs after
	 * onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState); 
    	
		// extract command and widget ID from intent.
    	Intent intent = getIntent();
    	// The action is one flag character followed by the widget id: "17" sets fromWidgetAction
    	// and widgetId 7, while "0-1" leaves the flag false and selects editor mode. A
    	// one-character action leaves an empty string for parseInt, which throws
    	// NumberFormatException.
    	String action = intent.getAction();
    	
    	FrameConfig config = null;
    	// A missing or empty action selects the editor's config and leaves widgetId at -1.
    	if(action == null || action.length() == 0) {
    		config = EditFrameActivity.frameContext.config;
    	} else {
    		if(action.subSequence(0, 1).equals("1"))
    			fromWidgetAction = true;
    		
    		widgetId = Integer.parseInt(action.substring(1));
	        
			if(widgetId != -1)
			    config = util.loadWidgetOptions(getApplicationContext(), widgetId, -1);
			else
				config = EditFrameActivity.frameContext.config;
    	}
	    
	    // Both are captured before any control can change them, so originalFilter holds the stored
	    // filter for the back-key comparison.
	    stretchToPicture = config.muted;
	    originalFilter = config.alignment;
	    
	    setContentView(R.layout.fillter);
	    
	    adMobView = (AdView)findViewById(R.id.adViewAdmob);
	    daumAdView = (net.daum.adam.publisher.AdView)findViewById(R.id.adview);
	    // Only the AdMob banner is used; the Daum view stays hidden.
	    daumAdView.setVisibility(View.GONE);
	    
	    // The emulator is registered as a test device, so ads requested there are test ads.
	    AdRequest adRequest = new AdRequest.Builder()
	      .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	      .build();

	    // Start loading the ad in the background.
	    adMobView.loadAd(adRequest);
	    
        // Each seek bar gets its own listener object that holds this activity; the three groups
        // are frame overlay, picture and frame back.
        SeekBar sbFrameOverHue = (SeekBar)findViewById(R.id.sbFrameOverHue);
        sbFrameOverHue.setOnSeekBarChangeListener(new FilterSeekBarListener(this));
        SeekBar sbFrameOverBrightness = (SeekBar)findViewById(R.id.sbFrameOverBrightness);
        sbFrameOverBrightness.setOnSeekBarChangeListener(new SeekBarTListener(this));
        
        SeekBar sbImageHue = (SeekBar)findViewById(R.id.sbImageHue);
        sbImageHue.setOnSeekBarChangeListener(new SeekBarWListener(this));
        SeekBar sbImageBrightness = (SeekBar)findViewById(R.id.sbImageBrightness);
        sbImageBrightness.setOnSeekBarChangeListener(new SeekBarXListener(this));
        
        SeekBar sbFrameBackHue = (SeekBar)findViewById(R.id.sbFrameBackHue);
        sbFrameBackHue.setOnSeekBarChangeListener(new SeekBarAListener(this));
        SeekBar sbFrameBackBrightness = (SeekBar)findViewById(R.id.sbFrameBackBrightness);
        sbFrameBackBrightness.setOnSeekBarChangeListener(new SeekBarBListener(this));
        
        ToggleButton chFrameOverHue = (ToggleButton)findViewById(R.id.chFrameOverHue);
        ToggleButton chImageHue = (ToggleButton)findViewById(R.id.chImageHue);
        ToggleButton chFrameBackHue = (ToggleButton)findViewById(R.id.chFrameBackHue);
        
        // setMax runs before setProgress so stored values above the default maximum of 100 are not
        // clamped. The listeners were attached above, so these calls may already notify them with
        // fromUser false.
        sbFrameOverHue.setMax(270);
        sbFrameOverHue.setProgress(config.hue1);
        sbFrameOverBrightness.setMax(255);
        sbFrameOverBrightness.setProgress(config.saturation1);
        
        sbImageHue.setMax(270);
        sbImageHue.setProgress(config.hue2);
        sbImageBrightness.setMax(255);
        sbImageBrightness.setProgress(config.saturation2);
        
        sbFrameBackHue.setMax(270);
        sbFrameBackHue.setProgress(config.hue3);
        sbFrameBackBrightness.setMax(255);
        sbFrameBackBrightness.setProgress(config.saturation3);
        
        // Each group's hue bar and toggle follow one flag (showTime, underline, bold), while its
        // brightness bar follows a separate flag (showWeekday, outline, italic).
        if(config.showTime) {
        	chFrameOverHue.setChecked(true);
        	sbFrameOverHue.setEnabled(true);
        } else {
        	chFrameOverHue.setChecked(false);
        	sbFrameOverHue.setEnabled(false);
        }
        
        if(config.showWeekday)
        	sbFrameOverBrightness.setEnabled(true);
        else
        	sbFrameOverBrightness.setEnabled(false);
        
        if(config.underline) {
        	chImageHue.setChecked(true);
        	sbImageHue.setEnabled(true);
        } else {
        	chImageHue.setChecked(false);
        	sbImageHue.setEnabled(false);
        }
        
        if(config.outline)
        	sbImageBrightness.setEnabled(true);
        else
        	sbImageBrightness.setEnabled(false);
        
        if(config.bold) {
        	chFrameBackHue.setChecked(true);
        	sbFrameBackHue.setEnabled(true);
        } else {
        	chFrameBackHue.setChecked(false);
        	sbFrameBackHue.setEnabled(false);
        }

        if(config.italic)
        	sbFrameBackBrightness.setEnabled(true);
        else
        	sbFrameBackBrightness.setEnabled(false);
        
        // Each toggle listener receives both bars of its group, so one toggle can switch the hue
        // and brightness controls together.
        chFrameOverHue.setOnCheckedChangeListener(new ToggleQrListener(this, sbFrameOverHue, sbFrameOverBrightness));
        chImageHue.setOnCheckedChangeListener(new ToggleUvListener(this, sbImageHue, sbImageBrightness));
        chFrameBackHue.setOnCheckedChangeListener(new ToggleYzListener(this, sbFrameBackHue, sbFrameBackBrightness));        

        RelativeLayout lyColorize = (RelativeLayout)findViewById(R.id.lyColorize);
        // The colorize section of the layout is hidden on this screen.
        lyColorize.setVisibility(View.GONE);
        
        RadioGroup rgFilter = (RadioGroup)findViewById(R.id.rgFilter);
        // The listener is attached before check, so selecting the stored filter's button can
        // notify it; an alignment outside 0 to 11 checks no button.
        rgFilter.setOnCheckedChangeListener(new FilterRadioListener(this));

        // select the radio button of the stored filter index
        if(config.alignment == 0)
        	rgFilter.check(R.id.rdNone);
        else if(config.alignment == 1)
        	rgFilter.check(R.id.rdFilterEmbossing);
        else if(config.alignment == 2)
        	rgFilter.check(R.id.rdGrayScale);
        else if(config.alignment == 3)
        	rgFilter.check(R.id.rdSepia);
        else if(config.alignment == 4)
        	rgFilter.check(R.id.rdSepiaGreen);
        else if(config.alignment == 5)
        	rgFilter.check(R.id.rdSepiaBlue);
        else if(config.alignment == 6)
        	rgFilter.check(R.id.rdBrighten);
        else if(config.alignment == 7)
        	rgFilter.check(R.id.rdDarken);
        else if(config.alignment == 8)
        	rgFilter.check(R.id.rdSharpening);
        else if(config.alignment == 9)
        	rgFilter.check(R.id.rdSmooth);
        else if(config.alignment == 10)
        	rgFilter.check(R.id.rdInvert);
        else if(config.alignment == 11)
        	rgFilter.check(R.id.rdEngraving);
        
        // Assigned after the radio check, so filterIndex starts from config.alignment regardless
        // of what the check's callback did.
        filterIndex = config.alignment;
        
        Button btAdjust = (Button)findViewById(R.id.btAdjust);
        // The done button, the text-export button and the mirror switch each get a listener object
        // holding this activity.
        btAdjust.setOnClickListener(new FilterDoneClickListener(this));
        
        Button btText = (Button)findViewById(R.id.btText);
        btText.setOnClickListener(new ExportAndEditClickListener(this));
        
        ImageButton ibSwich = (ImageButton)findViewById(R.id.ibSwich);
        ibSwich.setOnClickListener(new ToggleMirrorClickListener(this));
    
    	// Type 6 positions 18 to 20 hide the text button.
    	if(config.widgetType == 6 && (config.position >= 18 && config.position <= 20)) {
    		btText.setVisibility(View.GONE);
    	}
	}
	/**
	 * Back with a changed filter shows a save prompt instead of closing; any other key, and back
	 * with an unchanged filter, go to the default handling.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean returnValue;
	    
	    switch(keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	// Only the filter index is compared, so tint or mirror changes alone do not raise the
	    	// prompt. When the indexes match, control falls through past the if into default.
	    	if (originalFilter != filterIndex) {
					  new AlertDialog.Builder(FillterPopup.this)
					  .setIcon(R.drawable.alert_dialog_icon)
					  .setTitle(R.string.info)
				      .setMessage(R.string.save_msg)
				      .setPositiveButton(R.string.ok, new SaveConfirmClickListener(this))
				      .setNegativeButton(R.string.no, new CancelClickListener(this))
				      .create()
				      .show();
					  
					  // Returning false without calling super.onKeyDown keeps the default back
					  // handling from starting, so the activity stays open behind the dialog.
					  returnValue = false;
					  break;
	    	}
	    default:
	    	returnValue = super.onKeyDown(keyCode, event);
	    	break;
	    }
	    
	    return returnValue;
	}
	
	@Override
	protected void onPause()
	{
		// The ad view is paused before the activity itself pauses.
		if (adMobView != null)
			adMobView.pause();
		super.onPause();
	}
	
	/**
	 * Rebuilds every layer from the config each time the activity resumes. The picture is built
	 * twice: first with the stored filter (config.alignment), which also sets the text layer's
	 * size, then with filterIndex after the first bitmap is recycled. applyFrameViews runs after
	 * each build.
	 */
	@Override
	protected void onResume() {
		FrameConfig config;
		// Widget mode reloads from storage on each resume, so the config is a fresh object; editor
		// mode reuses the shared one.
		if(widgetId != -1)
			config = util.loadWidgetOptions(getApplicationContext(), widgetId, -1);
		else
			config = EditFrameActivity.frameContext.config;
		// The bitmaps are always built unmirrored, and mirroring is applied only when drawables
		// are shown. In the editor case this config is the shared object, so its flag is put
		// back from stretchToPicture at the end.
		config.muted = false;
		
		// This first build uses the stored filter, not filterIndex, with mirroring off as set just
		// above.
		pictureBitmap = util.createBitmap(getApplicationContext(), config, config.alignment);
    	pictureDrawable = new BitmapDrawable(pictureBitmap);
    	frameOverDrawable = util.getFrameOverlay(getApplicationContext(), config);
    	frameBackDrawable = util.getFrameDrawable(getApplicationContext(), config);
    	
		applyFrameViews(config);

		// The text layer matches the picture's size so both line up when they fill their views;
		// eraseColor(0) makes every pixel fully transparent before drawing.
		textBitmap = Bitmap.createBitmap(pictureBitmap.getWidth(), pictureBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		textBitmap.eraseColor(0);
		
		textCanvas = new Canvas(textBitmap);
		// The caption's horizontal and vertical offsets are stored in backgroundColor and
		// borderColor and its rotation in borderWidth. The offsets are measured against the
		// per-type reference sizes below.
		originalX = textX = config.backgroundColor;
		originalY = textY = config.borderColor;
		originalRotation = textRotation = config.borderWidth;
		
		ImageView textView = (ImageView)findViewById(R.id.ivText);
		
		config.borderWidth = originalRotation;
		config.backgroundColor = originalX;
		config.borderColor = originalY;
		
		Context context = getApplicationContext();
		Canvas canvas = textCanvas;
		int fontSizeX = 0;
		int fontSizeY = 0;
		if (config.widgetType == 2) {
			// The stored margins are scaled from a per-type reference size to the bitmap size,
			// multiplying before dividing so integer truncation happens only once. For type 2, a
			// backgroundColor of 100 on an 844-pixel-wide bitmap gives 100 * 844 / 422 = 200.
			fontSizeX = config.backgroundColor * pictureBitmap.getWidth() / 422;
			fontSizeY = config.borderColor * pictureBitmap.getHeight() / 288;
		}
		else if (config.widgetType == 6) {
			// Type 6 uses a 211 by 268 reference, so a borderColor of 50 on a 536-pixel-high
			// bitmap gives 50 * 536 / 268 = 100.
			fontSizeX = config.backgroundColor * pictureBitmap.getWidth() / 211;
			fontSizeY = config.borderColor * pictureBitmap.getHeight() / 268;
		}
		else if (config.widgetType == 1) {
			// Types 1 and 10 share a 301 by 301 reference.
			fontSizeX = config.backgroundColor * pictureBitmap.getWidth() / 301;
			fontSizeY = config.borderColor * pictureBitmap.getHeight() / 301;
		}
		else if (config.widgetType == 10) {
			fontSizeX = config.backgroundColor * pictureBitmap.getWidth() / 301;
			fontSizeY = config.borderColor * pictureBitmap.getHeight() / 301;
		}
		else if (config.widgetType == 0) {
			// Types 0, 9 and 11 share a 242 by 325 reference, and type 8 uses 240 by 240; any
			// other type leaves both values at 0.
			fontSizeX = config.backgroundColor * pictureBitmap.getWidth() / 242;
			fontSizeY = config.borderColor * pictureBitmap.getHeight() / 325;
		}
		else if (config.widgetType == 8) {
			fontSizeX = config.backgroundColor * pictureBitmap.getWidth() / 240;
			fontSizeY = config.borderColor * pictureBitmap.getHeight() / 240;
		}
		else if (config.widgetType == 9) {
			fontSizeX = config.backgroundColor * pictureBitmap.getWidth() / 242;
			fontSizeY = config.borderColor * pictureBitmap.getHeight() / 325;
		}
		else if (config.widgetType == 11) {
			fontSizeX = config.backgroundColor * pictureBitmap.getWidth() / 242;
			fontSizeY = config.borderColor * pictureBitmap.getHeight() / 325;
		}
		
		// The caption is anchored at half the scaled offset, so the type 2 example's 200 becomes x
		// = 100. A type with no scaling rule anchors it at the top-left corner, where text drawn
		// on the baseline sits mostly above the bitmap.
		int x = (int)((float)fontSizeX * 0.5f);
		int y = (int)((float)fontSizeY * 0.5f);
		
		// An empty caption skips drawing, so the text layer stays fully transparent.
		if(config.caption.length() > 0) {
		
			String fontPath = config.fontPath;
	
			Paint paint = new Paint();
			// createFromAsset reads the font from the app's assets, so fontPath must name an asset
			// font file.
			paint.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));		
	
			// Text size is config.spacing scaled per type: 0.8 for type 2 at position 3 or above,
			// which also moves the anchor 5 pixels left, and 0.9 for types 1, 10, 0, 9 and 11. The
			// full size is used for type 2 below position 3 and for every other type.
			if (config.widgetType == 2)
			{
				if (config.position >= 3)
				{
					paint.setTextSize(config.spacing * 0.8f);
					x -= 5;
				}
				else
					paint.setTextSize(config.spacing);
			}
			else if (config.widgetType == 1)
			{
				paint.setTextSize(config.spacing * 0.9f);
			}
			else if (config.widgetType == 10)
			{
				paint.setTextSize(config.spacing * 0.9f);
			}
			else if (config.widgetType == 0)
			{
				paint.setTextSize(config.spacing * 0.9f);
			}
			else if (config.widgetType == 9)
			{
				paint.setTextSize(config.spacing * 0.9f);
			}
			else if (config.widgetType == 11)
			{
				paint.setTextSize(config.spacing * 0.9f);
			}
			else
				paint.setTextSize(config.spacing);
			
			// For positions 998 and 999 this replaces the earlier size for types 10 and 8. With
			// spacing 30, type 10 first gets 27 and then 21, and type 8 gets 18.
			if (config.position == 999 || config.position == 998)
			{
				if (config.widgetType == 10)
					paint.setTextSize(config.spacing * 0.7f);
				if (config.widgetType == 8)
					paint.setTextSize(config.spacing * 0.6f);
			}
			
			// A shadowColor equal to 0x11ffffff draws the caption once in textColor with no
			// shadow; any other value draws a shadow pass first.
			if(config.shadowColor == 0x11ffffff) {
				// The rotation, in degrees, pivots on the anchor so the caption turns about its
				// own start point; textCanvas is new on each resume, so rotations do not add up
				// across resumes.
				canvas.rotate(config.borderWidth, x, y);		
				
				paint.setColor(config.textColor);
				paint.setShadowLayer(0, 0, 0, 0);			
				canvas.drawText(config.caption, x, y, paint);
			} else {
				canvas.rotate(config.borderWidth, x, y);
				
				// The first pass draws the caption in the shadow color with a shadow of radius 2
				// offset 1 pixel right and down. The second pass draws it again in textColor with
				// no shadow, so the shadow shows only around the glyphs.
				paint.setColor(config.shadowColor);
				paint.setShadowLayer(2, 1, 1, config.shadowColor);
				
				// The stroke width is saved and restored around the first pass so the second pass
				// draws with the paint's original width.
				float strokeWidth = paint.getStrokeWidth();
				paint.setStrokeWidth(0);
				canvas.drawText(config.caption, x, y, paint);
				
				paint.setColor(config.textColor);
				paint.setShadowLayer(0, 0, 0, 0);
				paint.setStrokeWidth(strokeWidth);
				canvas.drawText(config.caption, x, y, paint);			
			}
		}
		
		textDrawable = new BitmapDrawable(textBitmap);
		
		PhotoFrameRenderer photoFrameRenderer = new PhotoFrameRenderer();
		
		// The text layer is mirrored along with the image layers so the caption stays aligned with
		// a flipped picture.
		if(stretchToPicture) {
			textView.setBackgroundDrawable(
					PhotoFrameRenderer.flipDrawable(textDrawable, textBitmap.getWidth(), textBitmap.getHeight()));
		} else
			textView.setBackgroundDrawable(textDrawable);
		
		// With no frame overlay there is nothing to tint, so its toggle and both bars are
		// disabled. This runs after onCreate's enable logic and overrides it.
		if(frameOverDrawable == null) {
	        ToggleButton chFrameOverHue = (ToggleButton)findViewById(R.id.chFrameOverHue);
	        chFrameOverHue.setEnabled(false);
	        SeekBar sbFrameOverHue = (SeekBar)findViewById(R.id.sbFrameOverHue);
	        sbFrameOverHue.setEnabled(false);
	        SeekBar sbFrameOverBrightness = (SeekBar)findViewById(R.id.sbFrameOverBrightness);
	        sbFrameOverBrightness.setEnabled(false);
	        
		}
		
		// The same rule applies to the frame back's toggle and bars when the frame back drawable
		// is null.
		if(frameBackDrawable == null) {
	        ToggleButton chFrameBackHue = (ToggleButton)findViewById(R.id.chFrameBackHue);
	        chFrameBackHue.setEnabled(false);
	        SeekBar sbFrameBackHue = (SeekBar)findViewById(R.id.sbFrameBackHue);
	        sbFrameBackHue.setEnabled(false);
	        SeekBar sbFrameBackBrightness = (SeekBar)findViewById(R.id.sbFrameBackBrightness);
	        sbFrameBackBrightness.setEnabled(false);
		}
		
    	// Gives the width in the device's natural orientation: at 90 or 270 degrees the reported
    	// width and height are swapped, so the height is used.
    	WindowManager windowManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
    	int screenWidth = 0;
    	Display display = windowManager.getDefaultDisplay();
    	if(display.getOrientation() != Surface.ROTATION_90 && display.getOrientation() != Surface.ROTATION_270)
    		screenWidth = display.getWidth();
    	else
    		screenWidth = display.getHeight();
		
    	FrameLayout lyPreviewLayout = (FrameLayout)findViewById(R.id.lyFramePreview);

    	
		// The preview size is a per-type design size scaled by screenWidth divided by a reference
		// width. For type 2 on a 1000-pixel screen the ratio is 2.0 and the preview becomes 880 by
		// 600; types not listed keep the layout's own size.
		if (config.widgetType == 2) {
			float ratio = (float)screenWidth / 500;
        	ViewGroup.LayoutParams paperParams = lyPreviewLayout.getLayoutParams();
	    	
	    	paperParams.width = (int)((440 * ratio));
	    	paperParams.height = (int)((300 * ratio));
	    	lyPreviewLayout.setLayoutParams(paperParams);
		}
		else if (config.widgetType == 6)
		{
			float ratio = (float)screenWidth / 500;
        	ViewGroup.LayoutParams paperParams = lyPreviewLayout.getLayoutParams();
	    	
	    	paperParams.width = (int)((220 * ratio));
	    	paperParams.height = (int)((280 * ratio));
	    	lyPreviewLayout.setLayoutParams(paperParams);
		}
		else if (config.widgetType == 1)
		{
			// Types 1 and 10 scale a 440 by 440 square against a 700-pixel reference, so a
			// 1400-pixel screen gives 880 by 880.
			float ratio = (float)screenWidth / 700;
        	ViewGroup.LayoutParams paperParams = lyPreviewLayout.getLayoutParams();
	    	
	    	paperParams.width = (int)((440 * ratio));
	    	paperParams.height = (int)((440 * ratio));
	    	lyPreviewLayout.setLayoutParams(paperParams);
		}
		else if (config.widgetType == 10)
		{
			float ratio = (float)screenWidth / 700;
        	ViewGroup.LayoutParams paperParams = lyPreviewLayout.getLayoutParams();
	    	
	    	paperParams.width = (int)((440 * ratio));
	    	paperParams.height = (int)((440 * ratio));
	    	lyPreviewLayout.setLayoutParams(paperParams);
		}
		else if (config.widgetType == 0)
		{
			// Types 0, 9 and 11 scale 440 by 590 against 870, so a screen exactly 870 pixels wide
			// keeps 440 by 590.
			float ratio = (float)screenWidth / 870;
        	ViewGroup.LayoutParams paperParams = lyPreviewLayout.getLayoutParams();
	    	
	    	paperParams.width = (int)((440 * ratio));
	    	paperParams.height = (int)((590 * ratio));
	    	lyPreviewLayout.setLayoutParams(paperParams);
		}
		else if (config.widgetType == 8)
		{
			// Type 8 scales a 300 by 300 square against 700, so a 1050-pixel screen gives a ratio
			// of 1.5 and a 450 by 450 preview.
			float ratio = (float)screenWidth / 700;
        	ViewGroup.LayoutParams paperParams = lyPreviewLayout.getLayoutParams();
	    	
	    	paperParams.width = (int)((300 * ratio));
	    	paperParams.height = (int)((300 * ratio));
	    	lyPreviewLayout.setLayoutParams(paperParams);
		}
		else if (config.widgetType == 9)
		{
			float ratio = (float)screenWidth / 870;
        	ViewGroup.LayoutParams paperParams = lyPreviewLayout.getLayoutParams();
	    	
	    	paperParams.width = (int)((440 * ratio));
	    	paperParams.height = (int)((590 * ratio));
	    	lyPreviewLayout.setLayoutParams(paperParams);
		}
		else if (config.widgetType == 11)
		{
			float ratio = (float)screenWidth / 870;
        	ViewGroup.LayoutParams paperParams = lyPreviewLayout.getLayoutParams();
	    	
	    	paperParams.width = (int)((440 * ratio));
	    	paperParams.height = (int)((590 * ratio));
	    	lyPreviewLayout.setLayoutParams(paperParams);
		}
		
    	// Re-checks the button for filterIndex, which holds the choice made before the pause; a
    	// value outside 0 to 11 leaves the current selection.
    	RadioGroup rgFilter = (RadioGroup)findViewById(R.id.rgFilter);
        if(filterIndex == 0)
        	rgFilter.check(R.id.rdNone);
        else if(filterIndex == 1)
        	rgFilter.check(R.id.rdFilterEmbossing);
        else if(filterIndex == 2)
        	rgFilter.check(R.id.rdGrayScale);
        else if(filterIndex == 3)
        	rgFilter.check(R.id.rdSepia);
        else if(filterIndex == 4)
        	rgFilter.check(R.id.rdSepiaGreen);
        else if(filterIndex == 5)
        	rgFilter.check(R.id.rdSepiaBlue);
        else if(filterIndex == 6)
        	rgFilter.check(R.id.rdBrighten);
        else if(filterIndex == 7)
        	rgFilter.check(R.id.rdDarken);
        else if(filterIndex == 8)
        	rgFilter.check(R.id.rdSharpening);
        else if(filterIndex == 9)
        	rgFilter.check(R.id.rdSmooth);
        else if(filterIndex == 10)
        	rgFilter.check(R.id.rdInvert);
        else if(filterIndex == 11)
        	rgFilter.check(R.id.rdEngraving);
        
        // The first bitmap was used to size the text layer and in the first applyFrameViews. It is
        // recycled here, and the second applyFrameViews below replaces its drawable as a view
        // background.
        if(pictureBitmap != null)
        	pictureBitmap.recycle();
        
		config.muted = false;
		
		// Built with filterIndex so the preview shows the current, possibly unsaved, choice.
		pictureBitmap = util.createBitmap(getApplicationContext(), config, filterIndex);
		config.muted = stretchToPicture;
    	pictureDrawable = new BitmapDrawable(pictureBitmap);
		// The second call shows the new picture drawable and reapplies all tints; the text
		// background it sets is the textDrawable just built, so the caption is unchanged.
		applyFrameViews(config);
    	
		super.onResume();
		// The ad view resumes only after the activity has resumed.
		if (adMobView != null)
			adMobView.resume();
	}

	@Override
	protected void onDestroy() {
		// The ad view is destroyed before the activity is torn down.
		if (adMobView != null)
			adMobView.destroy();
		super.onDestroy();
	}
}
