/*
 * LinearLayout whose onLayout ignores linear order and places each child at the pixel offset in
 * its CellLayoutParams, sized by that params' width and height. placeChild rewrites one child's
 * offset from an all-screens x, and the next layout pass applies it.
 */
package cynorel.PhotoFrameWidget.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class MyLayout extends LinearLayout
{
	ScreenMetrics metrics;
	
	public MyLayout(Context context)
	{
		super(context);
		metrics = new ScreenMetrics(context);
	}

	public MyLayout(Context context, AttributeSet attribute)
	{
		super(context, attribute);
		metrics = new ScreenMetrics(context);
	}
	
	/**
	 * x spans all screens, so z screen widths are subtracted: screenWidth 480, z 1 and x 600 give
	 * cellX 120. Only a changed position calls setLayoutParams, which requests a new layout, and a
	 * view that is not a child is ignored.
	 */
	public final void placeChild(View view, int x, int y, int z)
	{
		int usedChildrenCount = this.getChildCount();
		
		for (int i = 0; i < usedChildrenCount; i++)
		{
			View usedChild = getChildAt(i);
			
			if (usedChild != view)
				continue;
			
			CellLayoutParams layoutParams = (CellLayoutParams)usedChild.getLayoutParams();
			int nOldX = layoutParams.cellX;
			int nOldY = layoutParams.cellY;
		
			layoutParams.cellX = x - ((z * this.metrics.screenWidth));
			layoutParams.cellY = y;
			if ((nOldX != layoutParams.cellX) || (nOldY != layoutParams.cellY))
			{
				usedChild.setLayoutParams(layoutParams);
				
			}
			break;
		}
	}	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{		
		return super.onInterceptTouchEvent(ev);
	}
	  

	@Override
	protected void onLayout(boolean bChanged, int l, int t, int r, int b)
	{			
		
		int usedChildrenCount = this.getChildCount();
		for (int i = 0; i < usedChildrenCount; i++)
		{
			View usedChild = getChildAt(i);
			// Every child must carry CellLayoutParams, and its width and height are used as raw
			// pixel sizes, so children need explicit sizes.
			CellLayoutParams layoutParams = (CellLayoutParams) usedChild.getLayoutParams();
			
			int x = layoutParams.cellX;
			int y = layoutParams.cellY;
			
			usedChild.layout(x, y, x + layoutParams.width, y + layoutParams.height);
		}
	}

}
