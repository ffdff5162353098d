package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import java.util.ArrayList;

// Frame selection: picks the rendering routine and frame resource for a widget's type and position and produces the framed bitmap.
public final class MyUtil {
	 private static ArrayList cachedBitmaps = new ArrayList();
	 private boolean updating = false;

	
	/**
	 * Builds the framed bitmap for one widget. config.widgetType picks a table and config.position
	 * picks a row in it. Every call passes true as the last argument. A null context or config
	 * throws a NullPointerException before any rendering starts.
	 */
	public static Bitmap createFramedBitmap(Context context, FrameConfig config) {


		// Stays null when the widget type or the position matches no branch, and that null is what
		// gets returned.
		Bitmap resultBitmap = null;
		
			// A new renderer is made on every call, so nothing from an earlier render is carried
			// into this one.
			PhotoFrameRenderer frameRenderer = new PhotoFrameRenderer();
		
			// Type 2 takes positions 0 to 26 plus the special values 999 and 998. Positions run in
			// groups of three that share one routine and differ only in the frame resource.
			if(config.widgetType == 2) {
				// Positions 0 to 2 are the only type 2 rows that go through renderFrameWithText.
				if (config.position == 0)
	    			resultBitmap = frameRenderer.renderFrameWithText(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame, config.clockFormat, config.alignment, true);
				else if (config.position == 1)
	    			resultBitmap = frameRenderer.renderFrameWithText(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2, config.clockFormat, config.alignment, true);
				else if (config.position == 2)
	    			resultBitmap = frameRenderer.renderFrameWithText(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame3, config.clockFormat, config.alignment, true);
				else if (config.position == 3)
	    			resultBitmap = frameRenderer.renderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.woodframe1, config.clockFormat, config.alignment, true);
				else if (config.position == 4)
	    			resultBitmap = frameRenderer.renderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.woodframe2, config.clockFormat, config.alignment, true);
				else if (config.position == 5)
	    			resultBitmap = frameRenderer.renderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.woodframe3, config.clockFormat, config.alignment, true);
				else if (config.position == 6)
	    			resultBitmap = frameRenderer.renderAltFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.steelframe1, config.clockFormat, config.alignment, true);
				else if (config.position == 7)
	    			resultBitmap = frameRenderer.renderAltFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.steelframe2, config.clockFormat, config.alignment, true);
				else if (config.position == 8)
	    			resultBitmap = frameRenderer.renderAltFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.steelframe3, config.clockFormat, config.alignment, true);
				else if (config.position == 9)
	    			resultBitmap = frameRenderer.renderPicture(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.picture_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 10)
	    			resultBitmap = frameRenderer.renderPicture(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.picture_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 11)
	    			resultBitmap = frameRenderer.renderPicture(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.picture_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 12)
	    			resultBitmap = frameRenderer.renderCheckFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.checkframeover1, config.clockFormat, config.alignment, true);
				else if (config.position == 13)
	    			resultBitmap = frameRenderer.renderCheckFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.checkframeover2, config.clockFormat, config.alignment, true);
				else if (config.position == 14)
	    			resultBitmap = frameRenderer.renderCheckFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.checkframeover3, config.clockFormat, config.alignment, true);
				else if (config.position == 15)
	    			resultBitmap = frameRenderer.renderScratchFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.scratchframeover1, config.clockFormat, config.alignment, true);
				else if (config.position == 16)
	    			resultBitmap = frameRenderer.renderScratchFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.scratchframeover2, config.clockFormat, config.alignment, true);
				else if (config.position == 17)
	    			resultBitmap = frameRenderer.renderScratchFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.scratchframeover3, config.clockFormat, config.alignment, true);
				else if (config.position == 18)
	    			resultBitmap = frameRenderer.renderBackdropFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_7_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 19)
	    			resultBitmap = frameRenderer.renderBackdropFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_7_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 20)
	    			resultBitmap = frameRenderer.renderBackdropFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_7_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 21)
	    			resultBitmap = frameRenderer.renderOverlayFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_8_back1, config.clockFormat, config.alignment, true);
				else if (config.position == 22)
	    			resultBitmap = frameRenderer.renderOverlayFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_8_back2, config.clockFormat, config.alignment, true);
				else if (config.position == 23)
	    			resultBitmap = frameRenderer.renderOverlayFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_8_back3, config.clockFormat, config.alignment, true);
				else if (config.position == 24)
	    			resultBitmap = frameRenderer.renderLandscapeFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x2_9_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 25)
	    			resultBitmap = frameRenderer.renderLandscapeFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x2_9_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 26)
	    			resultBitmap = frameRenderer.renderLandscapeFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x2_9_over2, config.clockFormat, config.alignment, true);
				else if(config.position == 999)
	    			resultBitmap = frameRenderer.renderScaledFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					config.clockFormat, config.alignment, true);
				else if(config.position == 998) {
					context.getResources().getDrawable(R.drawable.wallpaper);
		    		// The 998 rows in every table pass only context, config and clock format. They
		    		// get no wallpaper drawable, no frame resource and no alignment.
		    		resultBitmap = frameRenderer.renderLayoutFrame(context,
		    					config, config.clockFormat, true);
				}
			}
			else if(config.widgetType == 6) {
				// Type 6 takes positions 0 to 20 plus 999 and 998. Positions 0 to 2 pass two
				// resources, a base frame and its over layer, where every other row passes one.
				if(config.position == 0)
	    			resultBitmap = frameRenderer.renderPortraitFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.polaroid1, R.drawable.polaroid1over, config.clockFormat, config.alignment, true);
				else if(config.position == 1)
	    			resultBitmap = frameRenderer.renderPortraitFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.polaroid2, R.drawable.polaroid2over, config.clockFormat, config.alignment, true);
				else if(config.position == 2)
	    			resultBitmap = frameRenderer.renderPortraitFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.polaroid3, R.drawable.polaroid3over, config.clockFormat, config.alignment, true);
				else if(config.position == 3)
	    			resultBitmap = frameRenderer.renderStampFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.stampover1, config.clockFormat, config.alignment, true);
				else if(config.position == 4)
	    			resultBitmap = frameRenderer.renderStampFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.stampover2, config.clockFormat, config.alignment, true);
				else if(config.position == 5)
	    			resultBitmap = frameRenderer.renderStampFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.stampover3, config.clockFormat, config.alignment, true);
				else if(config.position == 6)
	    			resultBitmap = frameRenderer.renderSimpleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.simple2x2over1, config.clockFormat, config.alignment, true);
				else if(config.position == 7)
	    			resultBitmap = frameRenderer.renderSimpleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.simple2x2over2, config.clockFormat, config.alignment, true);
				else if(config.position == 8)
	    			resultBitmap = frameRenderer.renderSimpleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.simple2x2over3, config.clockFormat, config.alignment, true);
				else if(config.position == 9)
	    			resultBitmap = frameRenderer.createFrame2x2Bordered(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_3_over1, config.clockFormat, config.alignment, true);
				else if(config.position == 10)
	    			resultBitmap = frameRenderer.createFrame2x2Bordered(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_3_over2, config.clockFormat, config.alignment, true);
				else if(config.position == 11)
	    			resultBitmap = frameRenderer.createFrame2x2Bordered(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_3_over3, config.clockFormat, config.alignment, true);
				else if(config.position == 12)
	    			resultBitmap = frameRenderer.createFrame2x2Alt(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_5_over1, config.clockFormat, config.alignment, true);
				else if(config.position == 13)
	    			resultBitmap = frameRenderer.createFrame2x2Alt(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_5_over2, config.clockFormat, config.alignment, true);
				else if(config.position == 14)
	    			resultBitmap = frameRenderer.createFrame2x2Alt(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_5_over3, config.clockFormat, config.alignment, true);
				else if(config.position == 15)
	    			resultBitmap = frameRenderer.renderSmallFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config, R.drawable.frame2x2_6_over1, config.clockFormat, config.alignment,true);
				else if(config.position == 16)
	    			resultBitmap = frameRenderer.renderSmallFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config, R.drawable.frame2x2_6_over2, config.clockFormat, config.alignment,true);
				else if(config.position == 17)
	    			resultBitmap = frameRenderer.renderSmallFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config, R.drawable.frame2x2_6_over3, config.clockFormat, config.alignment,true);
				else if(config.position == 18)
	    			resultBitmap = frameRenderer.renderCircleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_7_back1, config.clockFormat, config.alignment, true);
				else if(config.position == 19)
	    			resultBitmap = frameRenderer.renderCircleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_7_back2, config.clockFormat, config.alignment, true);
				else if(config.position == 20)
	    			resultBitmap = frameRenderer.renderCircleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_7_back3, config.clockFormat, config.alignment, true);
				else if(config.position == 999)
	    			resultBitmap = frameRenderer.renderWideFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					config.clockFormat, config.alignment, true);
				else if(config.position == 998) {
					context.getResources().getDrawable(R.drawable.wallpaper);
		    		// The shape for this row can only come from config, because no frame resource
		    		// is passed.
		    		resultBitmap = frameRenderer.renderShapedFrame(context, config,
		    				config.clockFormat, true);
				}
			}
			else if(config.widgetType == 1 || config.widgetType == 10) {
				// Types 1 and 10 share one table, so a change here affects both. It takes
				// positions 0 to 17 plus 999 and 998, in six groups of three.
				if (config.position == 0)
	    			resultBitmap = frameRenderer.renderSquareFrameX(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_1_back1, config.clockFormat, config.alignment, true);
				else if (config.position == 1)
	    			resultBitmap = frameRenderer.renderSquareFrameX(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_1_back2, config.clockFormat, config.alignment, true);
				else if (config.position == 2)
	    			resultBitmap = frameRenderer.renderSquareFrameX(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_1_back3, config.clockFormat, config.alignment, true);
				else if (config.position == 3)
	    			resultBitmap = frameRenderer.renderSquareFrameY(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_2_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 4)
	    			resultBitmap = frameRenderer.renderSquareFrameY(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_2_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 5)
	    			resultBitmap = frameRenderer.renderSquareFrameY(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_2_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 6)
	    			resultBitmap = frameRenderer.renderSquareFrameZ(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_3_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 7)
	    			resultBitmap = frameRenderer.renderSquareFrameZ(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_3_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 8)
	    			resultBitmap = frameRenderer.renderSquareFrameZ(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_3_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 9)
	    			resultBitmap = frameRenderer.renderSquareFrameW(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_4_back1, config.clockFormat, config.alignment, true);
				else if (config.position == 10)
	    			resultBitmap = frameRenderer.renderSquareFrameW(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_4_back2, config.clockFormat, config.alignment, true);
				else if (config.position == 11)
	    			resultBitmap = frameRenderer.renderSquareFrameW(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_4_back3, config.clockFormat, config.alignment, true);
				else if (config.position == 12)
	    			resultBitmap = frameRenderer.renderSquareFrameV(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_5_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 13)
	    			resultBitmap = frameRenderer.renderSquareFrameV(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_5_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 14)
	    			resultBitmap = frameRenderer.renderSquareFrameV(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_5_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 15)
	    			resultBitmap = frameRenderer.renderSquareFrameU(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_6_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 16)
	    			resultBitmap = frameRenderer.renderSquareFrameU(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_6_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 17)
	    			resultBitmap = frameRenderer.renderSquareFrameU(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_6_over3, config.clockFormat, config.alignment, true);
				else if(config.position == 999)
	    			resultBitmap = frameRenderer.renderAltWideFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					config.clockFormat, config.alignment, true);
				else if(config.position == 998) {
					context.getResources().getDrawable(R.drawable.wallpaper);
		    		// For types 1 and 10, position 998 uses renderLayout, not renderLayoutFrame or
		    		// renderShapedFrame.
		    		resultBitmap = frameRenderer.renderLayout(context,
		    					config, config.clockFormat, true);
				}
			}
			else if(config.widgetType == 0 || config.widgetType == 9 || config.widgetType == 11) {
				// Types 0, 9 and 11 share this table, which takes positions 0 to 26 plus 999 and
				// 998. The routine is position / 3 and the variant is position % 3 + 1. For
				// example, 13 / 3 = 4 gives the fifth routine, renderFrame4x4d, and 13 % 3 + 1 = 2
				// gives frame4x4_5_over2. Positions 9 to 11 pass a back and over pair, not a
				// single resource.
				if (config.position == 0)
	    			resultBitmap = frameRenderer.renderFrame4x4a(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_1_1, config.clockFormat, config.alignment, true);
				else if (config.position == 1)
	    			resultBitmap = frameRenderer.renderFrame4x4a(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_1_2, config.clockFormat, config.alignment, true);
				else if (config.position == 2)
	    			resultBitmap = frameRenderer.renderFrame4x4a(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_1_3, config.clockFormat, config.alignment, true);
				else if (config.position == 3)
	    			resultBitmap = frameRenderer.renderFrame4x4b(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_2_1, config.clockFormat, config.alignment, true);
				else if (config.position == 4)
	    			resultBitmap = frameRenderer.renderFrame4x4b(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_2_2, config.clockFormat, config.alignment, true);
				else if (config.position == 5)
	    			resultBitmap = frameRenderer.renderFrame4x4b(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_2_3, config.clockFormat, config.alignment, true);
				else if (config.position == 6)
	    			resultBitmap = frameRenderer.renderFrame4x4c(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_3_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 7)
	    			resultBitmap = frameRenderer.renderFrame4x4c(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_3_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 8)
	    			resultBitmap = frameRenderer.renderFrame4x4c(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_3_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 9)
	    			resultBitmap = frameRenderer.renderDoubleBorderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_4_back1, R.drawable.frame4x4_4_over1,
	    					config.clockFormat, config.alignment, true);
				else if (config.position == 10)
	    			resultBitmap = frameRenderer.renderDoubleBorderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_4_back2, R.drawable.frame4x4_4_over2,
	    					config.clockFormat, config.alignment, true);
				else if (config.position == 11)
	    			resultBitmap = frameRenderer.renderDoubleBorderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_4_back3, R.drawable.frame4x4_4_over3,
	    					config.clockFormat, config.alignment, true);
				else if (config.position == 12)
	    			resultBitmap = frameRenderer.renderFrame4x4d(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_5_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 13)
	    			resultBitmap = frameRenderer.renderFrame4x4d(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_5_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 14)
	    			resultBitmap = frameRenderer.renderFrame4x4d(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_5_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 15)
	    			resultBitmap = frameRenderer.renderFrame4x4e(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_6_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 16)
	    			resultBitmap = frameRenderer.renderFrame4x4e(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_6_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 17)
	    			resultBitmap = frameRenderer.renderFrame4x4e(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_6_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 18)
	    			resultBitmap = frameRenderer.renderFrame4x4f(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_7_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 19)
	    			resultBitmap = frameRenderer.renderFrame4x4f(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_7_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 20)
	    			resultBitmap = frameRenderer.renderFrame4x4f(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_7_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 21)
	    			resultBitmap = frameRenderer.renderFrame4x4g(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_8_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 22)
	    			resultBitmap = frameRenderer.renderFrame4x4g(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_8_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 23)
	    			resultBitmap = frameRenderer.renderFrame4x4g(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_8_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 24)
	    			resultBitmap = frameRenderer.renderFrame4x4h(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_9_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 25)
	    			resultBitmap = frameRenderer.renderFrame4x4h(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_9_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 26)
	    			resultBitmap = frameRenderer.renderFrame4x4h(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_9_over3, config.clockFormat, config.alignment, true);
				else if(config.position == 999)
	    			resultBitmap = frameRenderer.renderDrawable(context,
	                        context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					config.clockFormat, config.alignment, true);
				else if(config.position == 998) {
					context.getResources().getDrawable(R.drawable.wallpaper);
		    		// For types 0, 9 and 11, position 998 goes to renderLayoutWide.
		    		resultBitmap = frameRenderer.renderLayoutWide(context,
		    					config, config.clockFormat, true);
				}
			}
			else if(config.widgetType == 8) {
				// Type 8 takes only positions 0 to 8 plus 999 and 998, in three groups of three.
				// Positions 9 to 26, which are valid for other types, fall through and leave the
				// result null.
				if (config.position == 0)
	    			resultBitmap = frameRenderer.renderDoubleFrame1x1(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_1_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 1)
	    			resultBitmap = frameRenderer.renderDoubleFrame1x1(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_1_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 2)
	    			resultBitmap = frameRenderer.renderDoubleFrame1x1(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_1_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 3)
	    			resultBitmap = frameRenderer.renderDoubleFrame1x1b(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_2_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 4)
	    			resultBitmap = frameRenderer.renderDoubleFrame1x1b(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_2_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 5)
	    			resultBitmap = frameRenderer.renderDoubleFrame1x1b(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_2_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 6)
	    			resultBitmap = frameRenderer.renderDoubleFrame1x1c(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_3_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 7)
	    			resultBitmap = frameRenderer.renderDoubleFrame1x1c(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_3_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 8)
	    			resultBitmap = frameRenderer.renderDoubleFrame1x1c(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_3_over3, config.clockFormat, config.alignment, true);
				else if(config.position == 999)
	    			resultBitmap = frameRenderer.renderPhotoCard(context,
	                        context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					config.clockFormat, config.alignment, true);
				else if(config.position == 998) {
					context.getResources().getDrawable(R.drawable.wallpaper);
		    		resultBitmap = frameRenderer.renderLayoutFrame2(context,
		    					config, config.clockFormat, true);
				}
			}
			
			// The result can be null for an unknown widget type or position, so callers must check
			// it before use.
			return resultBitmap;
	}
}
