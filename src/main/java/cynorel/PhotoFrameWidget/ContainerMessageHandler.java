/*
 * Carries out UI commands for the container activity, which arrive as flags in a Message's data
 * bundle: showing or hiding widgets, clearing pressed states, shifting widgets sideways and
 * raising one widget above the rest. A single message can carry several flags.
 */
package cynorel.PhotoFrameWidget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import cynorel.PhotoFrameWidget.container.MyLayout;

final class ContainerMessageHandler extends Handler
{

    public final void handleMessage(Message message)
    {
        Bundle bundle = message.getData();
        
        boolean bShowWidget = bundle.getBoolean("_showwidget", false);
        boolean bHideWidget = bundle.getBoolean("_hidewidget", false);
        boolean bHideWidget2 = bundle.getBoolean("_hidewidget2", false);
        // Delay used only when showing widgets; it is 100 when the bundle has no _delay.
        int delay = bundle.getInt("_delay", 100);
        boolean bShowAd = bundle.getBoolean("_showbanner", false);
        boolean bHideAd = bundle.getBoolean("_hidebanner", false);
        boolean bNonClickWidget = bundle.getBoolean("_noneclickwidget", false);
        boolean bMoveWidget = bundle.getBoolean("_movewidget", false);
        boolean moveWidgetTop = bundle.getBoolean("_movewidgettop", false);	// 최상단으로 
        // 위젯이 보이게
        if (bShowWidget)
        {
        	// If several are set, show wins over hide, and hide wins over hide-for-drag, because
        	// of the else-if chain; the later flags are each checked on their own.
        	activity.scheduleShowWidgets(delay);
        }// 위젯이 가려지게
        else if (bHideWidget)
        {
        	activity.clearPressedStates();
        }//드래그를 위해 위젯을 가린다.
        else if(bHideWidget2){
        	activity.hideWidgetsForDrag();
        }
                
        if (bNonClickWidget)
        {
        	activity.clearPressedStatesFromList();
        }
              
        if(bMoveWidget){
            int dst = bundle.getInt("dst");
            int column = bundle.getInt("column");
            // The shift is dst minus the width of the given number of columns: with dst 500,
            // column 2 and a column width of 160, the widgets move by 500 - 320 = 180.
            int offset = activity.screenMetrics.columnWidth * column;
            activity.shiftWidgets(dst - offset);
        }     
        
 		if(moveWidgetTop) {
        	// 최상단에 오게 한다. 			
 			int index = bundle.getInt("mSelectedWidgetPos");
			WidgetSlot ws = (WidgetSlot)activity.homeScreen.widgetSlots.get(index);
		
			FrameLayout layout = (FrameLayout)activity.homeScreen.widgetLayout.findViewById(ws.viewId);
	
			MyLayout mainLayout = activity.homeScreen.widgetLayout;
	        
	        int pos = mainLayout.getChildCount();        
	        
			for (int i = 0; i < pos; i++)
	        {
	            View child = mainLayout.getChildAt(i);
	
	            if (child == layout)
	            { 	
	                // Removing and re-adding a child that is not already last moves it to the end
	                // of the child list, where it is drawn above its siblings; the child count
	                // stays the same, so the loop bound stays valid.
	                if (i < pos - 1)
	                {
	                    mainLayout.removeView(child);
	                    mainLayout.addView(child);
	                }
	            }
	        }
		}
        
        super.handleMessage(message);
    }

    ContainerMessageHandler(ContainerActivity containeractivity)
    {
        super();
        activity = containeractivity;
    }

    final ContainerActivity activity;
}
