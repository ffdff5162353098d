/*
 * Builds a wallpaper preview that scatters eight rotated copies of a rendered photo frame over a
 * background bitmap, and lets the user change the background image, the photo folder, grayscale
 * and frame size. onCreate reads the widget index from the intent action, sizes a canvas to the
 * current wallpaper, renders one frame through renderFrame and stamps it at each reference
 * position with random jitter and tilt, recording center and angle in photos. redraw repaints that
 * same canvas from wallpaperDrawable plus either the stored frames or freshly rendered ones, and
 * shufflePhotos re-randomizes placement before calling it. onActivityResult chains folder picking,
 * image picking and cropping through request codes 1, 2 and 3.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cynorel.PhotoFrameWidget.Folder.PreviewActivity;
import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;

import java.util.ArrayList;
import java.util.Random;

/**
 * State shared by onCreate, redraw, shufflePhotos and onActivityResult lives in fields; the
 * package-private ones are reachable from the same-package listener, handler and task classes that
 * are constructed with this activity.
 */
public class BackgroundPopup extends Activity {	
	private MyUtil utils = new MyUtil();
	/**
	 * Stays -1 until onCreate parses it from the intent action; it is then passed to
	 * loadWidgetOptions and forwarded to the crop activity inside its action string.
	 */
	private int index = -1;
	/**
	 * Set only when the action's first character is "1"; its one use here is choosing the prefix
	 * of the action handed to PreviewActivity, so the flag makes the round trip in the same
	 * format.
	 */
	private boolean fromFolder = false;	
	
	/**
	 * Base size factor for every drawn frame; redraw and onCreate multiply it by widthScale for
	 * widget type 6 and heightScale for type 8, so at 0.5 a 400x240 frame of another type is drawn
	 * at 200x120.
	 */
	float scale = 0.5f;
	/**
	 * Read by redraw: when true only the background gets a zero-saturation filter, while the
	 * frames are drawn unfiltered on top.
	 */
	boolean grayscale = false;

	// used to render photos onto
	Bitmap frameBitmap = null;
	/**
	 * Wraps frameBitmap from onCreate on; every draw in onCreate and redraw goes through it, so
	 * frameBitmap always holds the latest composed preview.
	 */
	private Canvas canvas = null;

	/**
	 * Starts as a gray placeholder the size of the wallpaper and is replaced by the cropped image
	 * when request code 3 returns.
	 */
	private Bitmap wallpaperBitmap = null;

	/**
	 * Empty until a folder comes back under request code 1; redraw(true) renders from this path,
	 * whereas onCreate renders from widget.browsePath.
	 */
	String folderPath = "";

	/**
	 * One entry per placed frame, holding top as center x, right as center y, left as angle in
	 * degrees, bottom as the offset from the default angle range of 60, and bitmap as the unscaled
	 * frame. It has either zero entries or one per element of positions, because onCreate adds one
	 * per position only when a frame was rendered; shufflePhotos relies on that to index both with
	 * one counter.
	 */
	ArrayList<BackgroundPopupImageInfo> photos = new ArrayList<BackgroundPopupImageInfo>();

	// photo positions relative to frame which is like this,
	// (0,0)   (800,0)
	// (0,480) (800,480)
	Point[] positions = { 
			new Point(88,74),
			new Point(536,76),
			new Point(744,128),
			new Point(346,211),
			new Point(55,250),
			new Point(686,282),
			new Point(444,386),
			new Point(214,405)
		};

	private final int stateFolder = 1;
	private final int stateImage = 2;
	private final int stateBackground = 3;

	/**
	 * Defaults match the 800x480 reference grid of positions, but onCreate overwrites both with
	 * the current wallpaper's size before anything is drawn.
	 */
	private int imageWidth = 800;
	private int imageHeight = 480;
	/**
	 * Ratios of the canvas to the 800x480 grid, set in onCreate; a 1440x1280 wallpaper gives
	 * scaleX 1.8 and scaleY about 2.667, so the grid point (88,74) lands near (158,197).
	 */
	float scaleX = 1;
	float scaleY = 1;
	/**
	 * The drawable redraw paints first; its color filter stays on it between calls, which is why
	 * redraw either sets or clears the filter every time.
	 */
	private Drawable wallpaperDrawable = null;

	/**
	 * Parent directory of the last picked image; a non-empty value when the crop returns makes
	 * case 3 offer a dialog instead of redrawing at once.
	 */
	String imagePath = "";
	/**
	 * Holds the dialog opened by startLoading while BackgroundPopupLoadTask runs.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Created as the last step of onCreate, after the views and listeners are in place.
	 */
	Handler handler = null;

	/**
	 * Extra multipliers on scale for widget type 6 (widthScale) and type 8 (heightScale): 0.5 *
	 * 1.8 = 0.9 and 0.5 * 2.5 = 1.25.
	 */
	private float widthScale = 1.8f;
	private float heightScale = 2.5f;
	
	/**
	 * Ad views found in onCreate; only the AdMob view is loaded and driven through the lifecycle
	 * methods, the other is hidden.
	 */
	private AdView adMobView = null;
	private net.daum.adam.publisher.AdView daumAdView = null;
	
	/**
	 * Renders one frame bitmap for the widget described by fwidget, choosing the renderer method
	 * and drawable resource from widgetType and position. Each family of three consecutive
	 * positions shares one renderer method and differs only in the resource id; 999 and 998 are
	 * handled separately in each group. Every branch passes the packaged wallpaper drawable
	 * (except 998), the widget's clockFormat and alignment and the literal true, and returns
	 * directly. Unmatched type or position combinations fall through to the null at the end.
	 */
	private Bitmap renderFrame(String fileFolder, FrameConfig fwidget) {
    	PhotoFrameRenderer renderer = new PhotoFrameRenderer();
    	// The two picks are independent calls, so name and memo can be the same file or different
    	// ones from fileFolder.
    	String nameFile = renderer.pickRandomFileIn(fileFolder);
    	String memoFile = renderer.pickRandomFileIn(fileFolder);
		// These writes land in the caller's FrameConfig, so the chosen files stay visible after
		// return; redraw passes the same object for every photo, so each iteration overwrites the
		// previous pick.
		fwidget.name = nameFile;
		fwidget.memo = memoFile;
		
		// Widget type 2 covers positions 0 to 26, nine families of three, plus 999 and 998.
		if(fwidget.widgetType==2){
			if(fwidget.position==0){
				// Positions 0 to 2 use renderFrameWithText with the frame, frame2 and frame3
				// resources respectively.
				Bitmap frame = renderer.renderFrameWithText(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				// The width and height factors are 1.0f, so the requested size equals the rendered
				// one; a 320x160 frame is asked for at 320x160. Every branch below ends with this
				// same call.
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==1){
				Bitmap frame = renderer.renderFrameWithText(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==2){
				Bitmap frame = renderer.renderFrameWithText(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==3){
				// Positions 3 to 5 switch to renderFrame with the three wood frame resources.
				Bitmap frame = renderer.renderFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.woodframe1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==4){
				Bitmap frame = renderer.renderFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.woodframe2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==5){
				Bitmap frame = renderer.renderFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.woodframe3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==6){
				// Positions 6 to 8 use renderAltFrame with the three steel frame resources.
				Bitmap frame = renderer.renderAltFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.steelframe1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==7){
				Bitmap frame = renderer.renderAltFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.steelframe2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==8){
				Bitmap frame = renderer.renderAltFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.steelframe3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==9){
				// Positions 9 to 11 use renderPicture with the picture overlay resources; the
				// pattern of one method per three positions continues up to 26.
				Bitmap frame = renderer.renderPicture(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.picture_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==10){
				Bitmap frame = renderer.renderPicture(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.picture_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==11){
				Bitmap frame = renderer.renderPicture(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.picture_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==12){
				Bitmap frame = renderer.renderCheckFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.checkframeover1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==13){
				Bitmap frame = renderer.renderCheckFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.checkframeover2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==14){
				Bitmap frame = renderer.renderCheckFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.checkframeover3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==15){
				Bitmap frame = renderer.renderScratchFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.scratchframeover1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==16){
				Bitmap frame = renderer.renderScratchFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.scratchframeover2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==17){
				Bitmap frame = renderer.renderScratchFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.scratchframeover3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==18){
				// Positions 18 to 20 pass the frame4x2_7 overlays to renderBackdropFrame; 21 to 23
				// pass back resources rather than overlays to renderOverlayFrame.
				Bitmap frame = renderer.renderBackdropFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x2_7_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==19){
				Bitmap frame = renderer.renderBackdropFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x2_7_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==20){
				Bitmap frame = renderer.renderBackdropFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x2_7_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==21){
				Bitmap frame = renderer.renderOverlayFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x2_8_back1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==22){
				Bitmap frame = renderer.renderOverlayFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x2_8_back2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==23){
				Bitmap frame = renderer.renderOverlayFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x2_8_back3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==24){
				Bitmap frame = renderer.renderLandscapeFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x2_9_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==25){
				Bitmap frame = renderer.renderLandscapeFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x2_9_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==26){
				Bitmap frame = renderer.renderLandscapeFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x2_9_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
			
			// 액자 랜덤
			}else if(fwidget.position==999){
				// Unlike the numbered positions, the 999 call passes no resource id, leaving the
				// choice of artwork to renderScaledFrame.
				Bitmap frame = renderer.renderScaledFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
			
			//메모 랜덤
			}else if(fwidget.position==998){
				Context context = getApplicationContext();
				getResources().getDrawable(R.drawable.wallpaper);
				// The 998 renderer takes neither the wallpaper drawable nor the alignment, only
				// context, widget, clockFormat and the flag.
				Bitmap frame = renderer.renderLayoutFrame(
						context, 
						fwidget, 	
						fwidget.clockFormat,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
			}
		//2x2
		}else if(fwidget.widgetType==6){
			if(fwidget.position==0){
				// Positions 0 to 2 pass two resources each, a polaroid base and its matching over
				// image, to drawPortraitFrame.
				Bitmap frame = renderer.drawPortraitFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.polaroid1, R.drawable.polaroid1over,
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==1){
				Bitmap frame = renderer.drawPortraitFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.polaroid2, R.drawable.polaroid2over,
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==2){
				Bitmap frame = renderer.drawPortraitFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.polaroid3, R.drawable.polaroid3over,
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==3){
				// Positions 3 to 5 use renderStampFrame and 6 to 8 renderSimpleFrame, each with
				// one overlay resource.
				Bitmap frame = renderer.renderStampFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.stampover1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==4){
				Bitmap frame = renderer.renderStampFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.stampover2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==5){
				Bitmap frame = renderer.renderStampFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.stampover3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==6){
				Bitmap frame = renderer.renderSimpleFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.simple2x2over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==7){
				Bitmap frame = renderer.renderSimpleFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.simple2x2over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==8){
				Bitmap frame = renderer.renderSimpleFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.simple2x2over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==9){
				// Positions 9 to 11 and 12 to 14 use the frame2x2_3 and frame2x2_5 overlays;
				// onCreate widens the tilt range for positions 12 to 17 of this type.
				Bitmap frame = renderer.createFrame2x2Bordered(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_3_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==10){
				Bitmap frame = renderer.createFrame2x2Bordered(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_3_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==11){
				Bitmap frame = renderer.createFrame2x2Bordered(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_3_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==12){
				Bitmap frame = renderer.createFrame2x2Alt(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_5_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==13){
				Bitmap frame = renderer.createFrame2x2Alt(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_5_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==14){
				Bitmap frame = renderer.createFrame2x2Alt(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_5_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==15){
				Bitmap frame = renderer.renderSmallFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_6_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==16){
				Bitmap frame = renderer.renderSmallFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_6_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==17){
				Bitmap frame = renderer.renderSmallFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_6_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==18){
				// Positions 18 to 20 pass background resources to renderCircleFrame instead of
				// overlays.
				Bitmap frame = renderer.renderCircleFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_7_back1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==19){
				Bitmap frame = renderer.renderCircleFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_7_back2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==20){
				Bitmap frame = renderer.renderCircleFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame2x2_7_back3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
			
			// 액자 랜덤
			}else if(fwidget.position==999){
				// Type 6 routes 999 to renderWideFrame and 998 below to renderShapedFrame.
				Bitmap frame = renderer.renderWideFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
			
			//메모 랜덤
			}else if(fwidget.position==998){
				Context context = getApplicationContext();
				getResources().getDrawable(R.drawable.wallpaper);
				Bitmap frame = renderer.renderShapedFrame(
						context, 
						fwidget, 	
						fwidget.clockFormat,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
			}
		//4x3			
		}else if(fwidget.widgetType==1||fwidget.widgetType==10){
			if(fwidget.position==0){
				// Positions 0 to 2 pass background resources to renderSquareFrame, 3 to 5 overlays
				// to renderSquareFrame2, 6 to 8 overlays to renderSquareFrameAlt.
				Bitmap frame = renderer.renderSquareFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_1_back1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==1){
				Bitmap frame = renderer.renderSquareFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_1_back2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==2){
				Bitmap frame = renderer.renderSquareFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_1_back3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==3){
				Bitmap frame = renderer.renderSquareFrame2(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_2_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==4){
				Bitmap frame = renderer.renderSquareFrame2(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_2_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==5){
				Bitmap frame = renderer.renderSquareFrame2(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_2_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==6){
				Bitmap frame = renderer.renderSquareFrameAlt(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x3_3_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==7){
				Bitmap frame = renderer.renderSquareFrameAlt(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x3_3_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==8){
				Bitmap frame = renderer.renderSquareFrameAlt(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x3_3_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==9){
				// Positions 9 to 11 pass back resources to buildFramedPhoto, 12 to 14 overlays to
				// buildFrameWithOverlay, 15 to 17 overlays to buildCircleFrame.
				Bitmap frame = renderer.buildFramedPhoto(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x3_4_back1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==10){
				Bitmap frame = renderer.buildFramedPhoto(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x3_4_back2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==11){
				Bitmap frame = renderer.buildFramedPhoto(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x3_4_back3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==12){
				Bitmap frame = renderer.buildFrameWithOverlay(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_5_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==13){
				Bitmap frame = renderer.buildFrameWithOverlay(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_5_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==14){
				Bitmap frame = renderer.buildFrameWithOverlay(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_5_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==15){
				Bitmap frame = renderer.buildCircleFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_6_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==16){
				Bitmap frame = renderer.buildCircleFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_6_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==17){
				Bitmap frame = renderer.buildCircleFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_4x3_6_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			// 액자 랜덤
			}else if(fwidget.position==999){
				Bitmap frame = renderer.renderAltWideFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
			
			//메모 랜덤
			}else if(fwidget.position==998){
				Context context = getApplicationContext();
				getResources().getDrawable(R.drawable.wallpaper);
				Bitmap frame = renderer.renderLayout(
						context, 
						fwidget, 	
						fwidget.clockFormat,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
			}
		
		//4x4
		}else if(fwidget.widgetType==0||fwidget.widgetType==9||fwidget.widgetType==11){
			if(fwidget.position==0){
				// Positions 0 to 2 use buildBackgroundFrame, 3 to 5 renderFrame2 and 6 to 8
				// renderFrame3.
				Bitmap frame = renderer.buildBackgroundFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_1_1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==1){
				Bitmap frame = renderer.buildBackgroundFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_1_2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==2){
				Bitmap frame = renderer.buildBackgroundFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_1_3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==3){
				Bitmap frame = renderer.renderFrame2(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_2_1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==4){
				Bitmap frame = renderer.renderFrame2(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_2_2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==5){
				Bitmap frame = renderer.renderFrame2(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_2_3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==6){
				Bitmap frame = renderer.renderFrame3(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_3_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==7){
				Bitmap frame = renderer.renderFrame3(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_3_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==8){
				Bitmap frame = renderer.renderFrame3(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_3_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==9){
				// Positions 9 to 11 are the only ones in this group passing a back and an over
				// resource together to renderDoubleBorderFrame.
				Bitmap frame = renderer.renderDoubleBorderFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_4_back1, R.drawable.frame4x4_4_over1,
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==10){
				Bitmap frame = renderer.renderDoubleBorderFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_4_back2, R.drawable.frame4x4_4_over2,
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==11){
				Bitmap frame = renderer.renderDoubleBorderFrame(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_4_back3, R.drawable.frame4x4_4_over3,
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==12){
				// Positions 12 to 26 continue in families of three: renderFrame5, renderFrame6,
				// then drawFrameStyle7, 8 and 9.
				Bitmap frame = renderer.renderFrame5(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_5_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==13){
				Bitmap frame = renderer.renderFrame5(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_5_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==14){
				Bitmap frame = renderer.renderFrame5(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_5_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	

			}else if(fwidget.position==15){
				Bitmap frame = renderer.renderFrame6(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_6_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==16){
				Bitmap frame = renderer.renderFrame6(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_6_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==17){
				Bitmap frame = renderer.renderFrame6(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_6_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	

			}else if(fwidget.position==18){
				Bitmap frame = renderer.drawFrameStyle7(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_7_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==19){
				Bitmap frame = renderer.drawFrameStyle7(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_7_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==20){
				Bitmap frame = renderer.drawFrameStyle7(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_7_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	

			}else if(fwidget.position==21){
				Bitmap frame = renderer.drawFrameStyle8(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_8_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==22){
				Bitmap frame = renderer.drawFrameStyle8(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_8_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==23){
				Bitmap frame = renderer.drawFrameStyle8(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_8_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	

			}else if(fwidget.position==24){
				Bitmap frame = renderer.drawFrameStyle9(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_9_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==25){
				Bitmap frame = renderer.drawFrameStyle9(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_9_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==26){
				Bitmap frame = renderer.drawFrameStyle9(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame4x4_9_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			// 액자 랜덤
			}else if(fwidget.position==999){
				// Types 0, 9 and 11 route 999 to renderDrawable and 998 below to renderLayoutWide.
				Bitmap frame = renderer.renderDrawable(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
			
			//메모 랜덤
			}else if(fwidget.position==998){
				Context context = getApplicationContext();
				getResources().getDrawable(R.drawable.wallpaper);
				Bitmap frame = renderer.renderLayoutWide(
						context, 
						fwidget, 	
						fwidget.clockFormat,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
			}
	
			
		//1*1
		}else if(fwidget.widgetType==8){
			if(fwidget.position==0){
				Bitmap frame = renderer.drawSquareFrameA(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_1x1_1_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==1){
				Bitmap frame = renderer.drawSquareFrameA(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_1x1_1_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==2){
				Bitmap frame = renderer.drawSquareFrameA(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_1x1_1_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==3){
				Bitmap frame = renderer.drawSquareFrameB(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_1x1_2_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==4){
				Bitmap frame = renderer.drawSquareFrameB(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_1x1_2_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==5){
				Bitmap frame = renderer.drawSquareFrameB(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_1x1_2_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==6){
				Bitmap frame = renderer.drawSquareFrameC(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_1x1_3_over1, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==7){
				Bitmap frame = renderer.drawSquareFrameC(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_1x1_3_over2, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			}else if(fwidget.position==8){
				Bitmap frame = renderer.drawSquareFrameC(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, R.drawable.frame_1x1_3_over3, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			// 액자 랜덤
			}else if(fwidget.position==999){
				// Type 8 routes 999 to renderPhotoCard and 998 below to renderLayoutFrame2.
				Bitmap frame = renderer.renderPhotoCard(
						getApplicationContext(), 
						getResources().getDrawable(R.drawable.wallpaper), 
						fwidget, 	
						fwidget.clockFormat,
						fwidget.alignment,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
				
			//메모 랜덤
			}else if(fwidget.position==998){
				Context context = getApplicationContext();
				getResources().getDrawable(R.drawable.wallpaper);
				Bitmap frame = renderer.renderLayoutFrame2(
						context, 
						fwidget, 	
						fwidget.clockFormat,
						true
				);
				return Bitmap.createScaledBitmap(frame, (int)(frame.getWidth()*1.0f), (int)(frame.getHeight()*1.0f), true);	
			}
		
		}

		// Reached for any widgetType other than 0, 1, 2, 6, 8, 9, 10 or 11, or a position with no
		// branch in its group, such as type 8 with position 12. onCreate checks for this and then
		// places no frames.
		return null;
	}	

	/**
	 * Called from request code 1 only when the picked folder is non-empty. The dialog is shown
	 * before the task starts, so it is already up while loading runs; the task receives an empty
	 * argument array and this activity.
	 */
	final void startLoading() {
		progressDialog = ProgressDialog.show(this, 
				getString(R.string.image_processing), 
				getString(R.string.image_processing_msg), 
				true);

		// runs the loading task in the background
		new BackgroundPopupLoadTask(this).execute(new String[0]);
	}



	// redraws the background and all frames onto the frame bitmap; regenerates the frames when generate is set
	final void redraw(boolean generate) {
		// Bounds are set on every call so the drawable covers the whole canvas; a BitmapDrawable
		// created in case 3 has empty bounds until this line runs.
		wallpaperDrawable.setBounds(new Rect(0, 0, imageWidth, imageHeight));
		
		if(grayscale){
			// A ColorMatrix with saturation 0 maps each color to gray, affecting only the
			// background.
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
			wallpaperDrawable.setColorFilter(filter);
		}else{
			// The filter stays on the drawable once set, so unchecking grayscale needs this
			// explicit clear or the background would stay gray.
			wallpaperDrawable.clearColorFilter();

		}
		
		// The background is painted over the full canvas before any frame, so it covers what the
		// previous call drew and the frames land on top.
		wallpaperDrawable.draw(canvas);

		// Options are reloaded on each call, and the one FrameConfig is shared by every
		// renderFrame call in the loop below.
		FrameConfig widget = utils.loadWidgetOptions(getApplicationContext(), index, -1);		

		// Same rule as in onCreate: type 6 gives 0.5 * 1.8 = 0.9, type 8 gives 0.5 * 2.5 = 1.25,
		// any other type the plain scale.
		float currentScale = scale;
		if(widget.widgetType == 6){ 
			currentScale = scale*widthScale;
		}else if(widget.widgetType == 8){
			currentScale = scale*heightScale;
		} else { 
			currentScale = scale;
		}



		// Anti-aliasing and bitmap filtering soften the edges of frames drawn at an angle.
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);

		for(int i = 0; i < photos.size(); i++) {
			// Without generate the stored frames are reused and only scale, position and angle
			// apply.
			if(!generate){
				// Entries with no bitmap are skipped rather than drawn.
				if(photos.get(i).bitmap == null){
					continue;
				}

				Bitmap b = photos.get(i).bitmap;
				// Scaling always starts from the stored full-size bitmap, so changing scale
				// repeatedly does not compound: a 400x300 frame at 0.9 becomes 360x270 each time.
				b = Bitmap.createScaledBitmap(photos.get(i).bitmap,
						(int)(currentScale*photos.get(i).bitmap.getWidth()),
						(int)(currentScale*photos.get(i).bitmap.getHeight()), false);

				Matrix m = new Matrix();
				// top and right hold the frame's center, so subtracting half the scaled size gives
				// its top-left corner; center x 145 with width 360 gives x = -35, partly off the
				// canvas.
				int x = photos.get(i).top - (b.getWidth()/2);
				int y = photos.get(i).right - (b.getHeight()/2);

				m.setTranslate(x, y);
				// preRotate applies the rotation about the bitmap's own center before the
				// translation, so the frame turns in place and then moves; left holds the angle in
				// degrees, 340 being a 20 degree tilt the other way.
				m.preRotate(photos.get(i).left, b.getWidth()/2, b.getHeight()/2);


				canvas.drawBitmap(b, m, p);
				// Only the scaled copy is recycled after drawing; the stored bitmap in photos is
				// kept for later redraws.
				b.recycle();	

			}else {				
				// With generate each entry gets a newly rendered frame from folderPath, replacing
				// its stored bitmap; renderFrame picks new random files on every call, so the
				// frames can differ from one another.
				photos.get(i).bitmap = this.renderFrame(folderPath, widget);


				Bitmap b = photos.get(i).bitmap;
				b = Bitmap.createScaledBitmap(photos.get(i).bitmap,
						(int)(currentScale*photos.get(i).bitmap.getWidth()),
						(int)(currentScale*photos.get(i).bitmap.getHeight()), false);

				// Placement is the same center-based translate and rotate as the branch above,
				// using the positions and angles already stored.
				Matrix m = new Matrix();
				int x = photos.get(i).top - (b.getWidth()/2);
				int y = photos.get(i).right - (b.getHeight()/2);

				m.setTranslate(x, y);
				m.preRotate(photos.get(i).left, b.getWidth()/2, b.getHeight()/2);


				canvas.drawBitmap(b, m, p);
				// As above, the scaled copy is recycled while the freshly rendered full-size frame
				// stays in photos.
				b.recycle();	
			}

		}
		
	}

	// picks new random positions and angles for all frames and updates the preview
	static void shufflePhotos(BackgroundPopup popup) {
		// With no placed frames there is nothing to move, and neither redraw nor the preview
		// update runs.
		if (popup.photos.size() > 0) {
			Random rand = new Random();
			int i = 0;
			// The loop walks positions and indexes photos with the same counter, which holds
			// because photos has one entry per position whenever it is non-empty.
			for (Point pos : popup.positions) {
				// bottom + 60 rebuilds the range onCreate used for this widget: bottom 20 gives
				// nextInt(80) - 30, angles -30 to 49; bottom -10 gives -30 to 19; bottom 0 gives
				// -30 to 29.
				int angle = rand.nextInt(popup.photos.get(i).bottom + 60) - 30;
				if (angle < 0) {
					// Negative angles are wrapped to the equivalent positive value, so -12 becomes
					// 348.
					angle += 360;
				}
				// The jitter is rand.nextInt(100) - 30, from -30 to 69 grid units, added before
				// scaling: grid x 88 with draw 50 and scaleX 1.35 gives (int)(108 * 1.35) = 145.
				int x = (int)((rand.nextInt(100) - 30 + pos.x)*popup.scaleX);
				int y = (int)((rand.nextInt(100) - 30 + pos.y)*popup.scaleY);
				popup.photos.get(i).top = x;
				popup.photos.get(i).right = y;
				popup.photos.get(i).left = angle;
				i++;
			}
			// redraw(false) reuses the stored frames, and the preview gets a new drawable wrapping
			// the recomposed frameBitmap.
			popup.redraw(false);
			ImageView ivFrame = (ImageView)popup.findViewById(R.id.ivFrame);
			ivFrame.setBackgroundDrawable(
					new BitmapDrawable(popup.frameBitmap));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK is handled; cancelled or failed results go straight to
		// super.onActivityResult.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
				// Request code 1 returns a folder path in the "folder" extra of the result intent.
				case 1: // folder picked
					// set label for folder
					String folder = intent.getExtras().getString("folder");
					TextView label = (TextView)findViewById(R.id.tvFolder);
					// The label shows the returned value even when loading is not started.
					label.setText(folder);

					// store folder
					folderPath = folder;
					
					// Loading starts only for a non-null, non-empty path; otherwise folderPath is
					// stored but nothing is re-rendered.
					if (folderPath != null && folderPath.length() > 0) {
						startLoading();
					}
					break;
				// Request code 2 returns a picked image whose URI is in the result's data.
				case 2: // image picked
					if (intent != null){
						// Any exception while reading the image or starting the crop ends this
						// case with a message and no crop.
						try {
							Uri uri = intent.getData();
							if (uri != null && "file".equals(uri.getScheme())) {
								imagePath = uri.toString().substring(7);
							}
							else if (uri != null) {
								imagePath = MyUtil.getPathFromUri(BackgroundPopup.this, uri);
							}
							// Only the parent directory is kept; in case 3 a non-empty value
							// decides whether the folder dialog is offered.
							imagePath = MyUtil.getParentPath(imagePath);
							// A missing URI ends the handling with a message, returning before
							// super.onActivityResult runs.
							if (uri == null){
								Toast.makeText(getApplicationContext(), getString(R.string.fail_to_get_image), Toast.LENGTH_LONG).show();
								return;
							}
				
							// The full image goes to the crop screen through the BitmapHolder
							// singleton rather than intent extras; case 3 reads the result back
							// from the same holder.
							BitmapHolder.getInstance().setBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
							Intent i = new Intent(getApplicationContext(), PreviewActivity.class);
							i.putExtra("usebmp", true);
							i.putExtra("index", index);
							i.putExtra("onlycrop", true);
							i.putExtra("notsave", true);
							i.putExtra("url", uri);
							// The action uses the format onCreate parses, the flag digit then the
							// index: fromFolder with index 4 gives "14", otherwise "04".
							if (fromFolder){
								i.setAction(String.format("1%d", index));
							}
							else {
								i.setAction(String.format("0%d", index));
							}
							// Request code 3 routes the crop result to the case below.
							startActivityForResult(i, 3);							
						}
						catch (Exception e){
							// Any exception while loading the image or starting the crop ends here
							// with a message and no crop.
							Toast.makeText(getApplicationContext(), getString(R.string.fail_to_get_image), Toast.LENGTH_LONG).show();

						}						
					}
					else {
						// A null result intent returns early, skipping super.onActivityResult.
						return;
					}
					break;
				case 3: // image cropped
					// The cropped image comes back through the same BitmapHolder used to send it
					// out in case 2.
					wallpaperBitmap = BitmapHolder.getInstance().getBitmap();

					wallpaperBitmap = Bitmap.createBitmap(wallpaperBitmap);
					// The background drawable is replaced only when a bitmap came back; otherwise
					// the previous background stays.
					if (wallpaperBitmap != null)
						wallpaperDrawable = new BitmapDrawable(wallpaperBitmap);

					// When a folder was derived from the picked image, the user is asked whether
					// to use it as the image folder. The break here skips the redraw below,
					// leaving the follow-up to the OK, cancel and dismiss listeners built with
					// this activity.
					if (imagePath != null && imagePath.length() > 0){
						AlertDialog.Builder builder = new AlertDialog.Builder(BackgroundPopup.this).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.notification)                        
								.setPositiveButton(R.string.ok, new BackgroundPopupFolderListener(BackgroundPopup.this))
								.setNegativeButton(R.string.cancel, new BackgroundPopupDiscardListener(BackgroundPopup.this)).setOnCancelListener(new BackgroundPopupCancelListener(BackgroundPopup.this));
						builder.setMessage(getString(R.string.set_as_image_folder));
						builder.create().show();
						break;
					}

					// With no folder to offer, the stored frames are redrawn over the new
					// background and the preview is refreshed.
					redraw(false);
	    			
	    			// update preview
					ImageView ivFrame = (ImageView)findViewById(R.id.ivFrame);
	    	        ivFrame.setBackgroundDrawable(
	    	        		new BitmapDrawable(frameBitmap));
	    			break;
				default:
					break;
			}
		}
		// The superclass still sees every result that was not returned from early inside case 2.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Sets up the preview in a fixed order: parse the index, inflate the layout, size the bitmaps
	 * to the wallpaper, paint the background, render and place the frames, then attach listeners
	 * and the handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The action must be a flag digit followed by a decimal index, such as "13" for fromFolder
		// with index 3 or "07" for index 7; anything else makes the parse below throw.
		String action = this.getIntent().getAction();
		String flag = action.subSequence(0, 1).toString();
		if(flag.equals("1")){
			fromFolder = true;
		}
		// Everything after the first character is the index: "013" gives 13.
		index = Integer.parseInt(action.substring(1));		
		
		// The layout is inflated before any findViewById call below.
		this.setContentView(R.layout.background);
		
    	adMobView = (AdView)findViewById(R.id.adViewAdmob);
    	daumAdView = (net.daum.adam.publisher.AdView)findViewById(R.id.adview);
    	
    	// The second ad view is hidden, and only AdMob gets a request, with the emulator
    	// registered as a test device.
    	daumAdView.setVisibility(View.GONE);
    	
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adMobView.loadAd(adRequest);
        
		// The canvas takes the current wallpaper's pixel size, which requires getWallpaper to
		// return a BitmapDrawable.
		imageWidth = ((BitmapDrawable) getWallpaper()).getBitmap().getWidth();
		imageHeight = ((BitmapDrawable) getWallpaper()).getBitmap().getHeight();
		
		// The placeholder background is solid gray; RGB_565 is enough because it has no
		// transparency.
		wallpaperBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
		wallpaperBitmap.eraseColor(Color.GRAY);
		wallpaperDrawable = new BitmapDrawable(wallpaperBitmap);
		
		
		// Maps the 800x480 reference grid of positions onto the actual canvas size; see the field
		// comment for an example.
		scaleX = (float)imageWidth / 800;
		scaleY = (float)imageHeight / 480;

		// The composed preview needs an alpha-capable ARGB_8888 bitmap, and the canvas is bound to
		// it once here for all later draws.
		frameBitmap = Bitmap.createBitmap(imageWidth,  imageHeight, 
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frameBitmap);	
		// The gray background is painted first, so the preview starts gray until an image is
		// picked.
		wallpaperDrawable.setBounds(new Rect(0, 0, imageWidth, imageHeight));
		wallpaperDrawable.draw(canvas);		
		
		// picture frame to render onto canvas
		FrameConfig widget = utils.loadWidgetOptions(getApplicationContext(), index, -1);
		// One frame is rendered from the widget's own browse path and reused for every position;
		// folderPath is not set yet.
		Bitmap frame1 = renderFrame(widget.browsePath, widget);
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		
		// place one frame at each position
		for(Point pos : positions){
			// Each iteration gets its own Random for the angle and jitter draws below.
			Random rand = new Random();
			
			// Without a rendered frame no entry is added for any position, leaving photos empty.
			if (frame1 != null) {
				BackgroundPopupImageInfo pic = new BackgroundPopupImageInfo(this, (byte)0);

				// The default tilt range is 60. Type 6 positions 12 to 17 widen it to 80 and types
				// 0, 9 and 11 positions 15 to 17 narrow it to 50, with pic.bottom keeping range
				// minus 60 so shufflePhotos can rebuild the same range.
				int range = 60;
				if(widget.widgetType == 6 && (widget.position >= 12 && widget.position <= 17)){
					range = 80;
					pic.bottom = 20;
				} else if(widget.widgetType == 0 && (widget.position >= 15 && widget.position <= 17)){
					range = 50;
					pic.bottom = -10;
				} else if(widget.widgetType == 9 && (widget.position >= 15 && widget.position <= 17)){
					range = 50;
					pic.bottom = -10;
				} else if(widget.widgetType == 11 && (widget.position >= 15 && widget.position <= 17)){
					range = 50;
					pic.bottom = -10;
				} else {
					pic.bottom = 0;
				}
				
				// nextInt(range) - 30 spans -30 to range - 31; with range 60 a draw of 10 gives
				// -20, wrapped below to 340.
				int angle = rand.nextInt(range) - 30;
				if (angle < 0) {
					angle += 360;
				}

				// Same scale selection as redraw, so the first drawing and later redraws use the
				// same size.
				float currentScale = scale;
				if(widget.widgetType == 6){
					currentScale = scale*widthScale;
				} else if(widget.widgetType == 8){
					currentScale = scale*heightScale;
				} else {
					currentScale = scale;
				}


				// A scaled copy is drawn while the full-size frame1 is what gets stored, so later
				// redraws rescale from the original.
				Bitmap b = Bitmap.createScaledBitmap(frame1,
						(int)(currentScale*frame1.getWidth()),
						(int)(currentScale*frame1.getHeight()), false);
				// center of the frame
				int x = (int)((rand.nextInt(100) - 30 + pos.x)*scaleX);
				// Jitter of -30 to 69 grid units is added before scaling, matching shufflePhotos:
				// grid y 74 with draw 40 and scaleY 2.0 gives 168.
				int y = (int)((rand.nextInt(100) - 30 + pos.y)*scaleY);
				
				Matrix m = new Matrix();
				// Translating by half the scaled size centers the frame on (x, y), and preRotate
				// turns it about its own center first.
				m.setTranslate(x - (b.getWidth()/2), y - (b.getHeight()/2));
				m.preRotate(angle, b.getWidth()/2, b.getHeight()/2);
				canvas.drawBitmap(b, m, p);
				
				// Only the scaled copy is recycled; frame1 itself stays in use.
				b.recycle();
				
				// The stored center and angle are exactly what was just drawn, so redraw(false)
				// reproduces this layout.
				pic.top = x;
				pic.right = y;
				// Every entry shares the same frame1 instance until redraw(true) gives each its
				// own rendering.
				pic.bitmap = frame1;
				pic.left = angle;
				
				photos.add(pic);
			}
		}

		
		
		// The preview shows frameBitmap as the ImageView background, wrapped in a new
		// BitmapDrawable.
		ImageView ivFrame = (ImageView)findViewById(R.id.ivFrame);
        ivFrame.setBackgroundDrawable(
        		new BitmapDrawable(frameBitmap));

		SeekBar sb = (SeekBar)findViewById(R.id.sbFrameSize);
		// The size bar runs 0 to 10 and starts in the middle at 5, next to the initial scale of
		// 0.5.
		sb.setMax(10);
		sb.setProgress(5);
		sb.setOnSeekBarChangeListener(new BackgroundSeekChangeListener(BackgroundPopup.this));
		
		// Each listener below is constructed with this activity; the checkbox is the grayscale
		// toggle read by redraw.
		CheckBox cbOStayWhite = (CheckBox)findViewById(R.id.cbBackGrayscale);
		cbOStayWhite.setOnCheckedChangeListener(new BackgroundPopupCheckedListener(BackgroundPopup.this));
				
		Button btAdjust = (Button)findViewById(R.id.btAdjust);
		btAdjust.setOnClickListener(new WallpaperApplyListener(BackgroundPopup.this));
		Button btFind = (Button)findViewById(R.id.btFindFolder);
		btFind.setOnClickListener(new BackgroundBrowseListener(BackgroundPopup.this));
		Button btImgFind = (Button)findViewById(R.id.btBackImageFind);
		btImgFind.setOnClickListener(new ImageFindClickListener(BackgroundPopup.this));
		
		// The button found by the btReflash id is wired to the close listener.
		Button btClose = (Button)findViewById(R.id.btReflash);
		btClose.setOnClickListener(new BackgroundPopupCloseListener(BackgroundPopup.this));
		
		// The handler is created after all views and listeners exist.
		handler = new BackgroundPopupHandler(BackgroundPopup.this);
	}

	/**
	 * The ad view is paused before the superclass pause runs.
	 */
	@Override
	protected void onPause() {
		if (adMobView != null)
			adMobView.pause();
		super.onPause();
	}

	/**
	 * The ad view resumes only after the superclass resume has run.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adMobView != null)
			adMobView.resume();
	}

	/**
	 * The ad view is destroyed before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		if (adMobView != null)
			adMobView.destroy();
		super.onDestroy();
	}
}
