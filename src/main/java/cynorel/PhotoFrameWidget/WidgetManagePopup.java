/*
 * Lists every saved frame widget, grouped by size code, and when one is tapped shows a preview
 * dialog that combines the widget's photo, frame and overlay into one bitmap. The photo bitmap and
 * drawables come from MyUtil for the tapped list entry, while layer order and mirroring are
 * decided from options reloaded by that entry's widgetId. The photo is always drawn between frame
 * and overlay; which of those two goes underneath depends on widget type and position.
 */
package cynorel.PhotoFrameWidget;

import android.app.Dialog;
import android.app.ListActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

public class WidgetManagePopup extends ListActivity {
	/**
	 * Filled once in onCreate; list positions index straight into it.
	 */
	private ArrayList widgets = new ArrayList();
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widgetmanage);
        
        // Size codes are collected in the order 8, 6, 10, 9, 11, 2, 1, 0, so widgets with the same
        // code stay together and the list follows this order.
        ArrayList tempArray = util.getWidgetsBySize(getApplicationContext(), 8);
        
        for(int i = 0;i < tempArray.size();i++) {
        	widgets.add((FrameConfig)tempArray.get(i));
        }
        
        tempArray = util.getWidgetsBySize(getApplicationContext(), 6);
        
        for(int i = 0;i < tempArray.size();i++) {
        	widgets.add((FrameConfig)tempArray.get(i));
        }
        
        tempArray = util.getWidgetsBySize(getApplicationContext(), 10);
        
        for(int i = 0;i < tempArray.size();i++) {
        	widgets.add((FrameConfig)tempArray.get(i));
        }
        
        tempArray = util.getWidgetsBySize(getApplicationContext(), 9);
        
        for(int i = 0;i < tempArray.size();i++) {
        	widgets.add((FrameConfig)tempArray.get(i));
        }
        
        tempArray = util.getWidgetsBySize(getApplicationContext(), 11);
        
        for(int i = 0;i < tempArray.size();i++) {
        	widgets.add((FrameConfig)tempArray.get(i));
        }
                
        tempArray = util.getWidgetsBySize(getApplicationContext(), 2);
        
        for(int i = 0;i < tempArray.size();i++) {
        	widgets.add((FrameConfig)tempArray.get(i));
        }        

        tempArray = util.getWidgetsBySize(getApplicationContext(), 1);
        
        for(int i = 0;i < tempArray.size();i++) {
        	widgets.add((FrameConfig)tempArray.get(i));
        }
        
        tempArray = util.getWidgetsBySize(getApplicationContext(), 0);
        
        for(int i = 0;i < tempArray.size();i++) {
        	widgets.add((FrameConfig)tempArray.get(i));
        }
               
        // 어댑터
        WidgetManageAdapter adapter = new WidgetManageAdapter(this, this.getApplicationContext(), widgets);
        
        setListAdapter(adapter);
    }
	/**
	 * Instance initialisers run at construction, so util is ready before onCreate even though it
	 * is declared after it.
	 */
	MyUtil util = new MyUtil();
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {	
		// 미리보기 화면 출력부분
		Dialog dialog = new Dialog(this);

		dialog.setTitle(getString(R.string.preview_widget));
		dialog.setContentView(R.layout.widgetpreview);
		
		ImageView ivPicture = (ImageView)dialog.findViewById(R.id.ivPicture);
		ImageView ivFrameBack = (ImageView)dialog.findViewById(R.id.ivFrameBack);
		ImageView ivFrame = (ImageView)dialog.findViewById(R.id.ivFrame);
		
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		// Every layer is sized to this bitmap, and so is the composite.
		Bitmap bmp = util.createBitmap(getApplicationContext(), (FrameConfig)widgets.get((int)position), ((FrameConfig)widgets.get((int)position)).alignment);

		Drawable photo = new BitmapDrawable(bmp);
        Drawable frame = util.getFrameDrawable(getApplicationContext(), (FrameConfig)widgets.get((int)position));
        Drawable frontOverlay = util.getFrameOverlay(getApplicationContext(), (FrameConfig)widgets.get((int)position));

		photo.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());    
		
		if (frame != null){
			frame.setBounds(0, 0, bmp.getWidth(), bmp.getHeight()); 
        }
        if (frontOverlay != null){
        	frontOverlay.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
        }
        
        // 이미지끼리 겹쳐 만든다.
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
		
		// Options are reloaded by widget id for the ordering and muted decisions instead of being
		// taken from the list entry.
		FrameConfig frameConfig = util.loadWidgetOptions(getApplicationContext(), ((FrameConfig)widgets.get(position)).widgetId, -1);
			
        // In the switch below, 1 means frame, 2 photo and 3 overlay; order1 is drawn first, order2
        // second and order3 last, so the photo is always in the middle.
        int order1 = 1;
        int order2 = 2;		// 사진 
        int order3 = 3;
        
		// Type 2 with position 9, 10, 11, or 15 and above, draws the frame first.
		if(frameConfig.widgetType == 2 && 
			(frameConfig.position == 9 || 
			 frameConfig.position == 10 ||
			 frameConfig.position == 11)) {
        	// 제일 뒤면 아래, 사진, 제일 위면 위
        	order1 = 1;	// frame
            order3 = 3; // overlay
        }
		else if(frameConfig.widgetType == 2 &&
				frameConfig.position >= 15) {
        	order1 = 1;	// 프레임
            order3 = 3; // 오버레이
   		}
		else {
			// 오버레이를 먼저, 프레임을 나중에 그린다.
			order1 = 3;
			order3 = 1;
		}
		
        // The checks below only switch back to frame first and never restore the default. For
        // example, type 6 with position 3 gives frame, photo, overlay, while type 6 with position
        // 7 keeps overlay, photo, frame.
        if(frameConfig.widgetType == 6 &&
				(frameConfig.position >= 0 && frameConfig.position <= 5)) {
        	order1 = 1;	// 프레임
            order3 = 3; // 오버레이
   		}
        else if(frameConfig.widgetType == 6 &&
				(frameConfig.position >= 9 && frameConfig.position <= 11)) {
        	order1 = 1;	// 프레임
            order3 = 3; // 오버레이
   		}
        else if(frameConfig.widgetType == 6 &&
				(frameConfig.position >= 18 && frameConfig.position <= 20)) {
        	order1 = 1;	// 프레임
            order3 = 3; // 오버레이
   		}
   		
   		if(frameConfig.widgetType == 1 &&
				(frameConfig.position >= 0 && frameConfig.position <= 17)) {
        	order1 = 1;	// 프레임
            order3 = 3; // 오버레이
   		}
   		
   		if(frameConfig.widgetType == 10 &&
				(frameConfig.position >= 0 && frameConfig.position <= 17)) {
        	order1 = 1;	// 프레임
            order3 = 3; // 오버레이
   		}
        
       	if((frameConfig.widgetType == 0) &&
   				((frameConfig.position >= 6) && (frameConfig.position <= 14))) {
       		order1 = 1;
            order3 = 3;
   		}
        
        else if((frameConfig.widgetType == 0) &&
   				((frameConfig.position >= 24) && (frameConfig.position <= 26))) {
        	order1 = 1;
            order3 = 3;
        }
        
      if((frameConfig.widgetType == 9) &&
			((frameConfig.position >= 6) && (frameConfig.position <= 14))) {
    		order1 = 1;
         order3 = 3;
		}
     
     else if((frameConfig.widgetType == 9) &&
			((frameConfig.position >= 24) && (frameConfig.position <= 26))) {
     	order1 = 1;
         order3 = 3;
     }
     
            if((frameConfig.widgetType == 11) &&
                    ((frameConfig.position >= 6) && (frameConfig.position <= 14))) {
                order1 = 1;
                order3 = 3;
            }

            else if((frameConfig.widgetType == 11) &&
                    ((frameConfig.position >= 24) && (frameConfig.position <= 26))) {
                order1 = 1;
                order3 = 3;
            }
     
       if((frameConfig.widgetType == 8) &&
  				((frameConfig.position >= 0) && (frameConfig.position <= 8))) {
       			order1 = 1;
                order3 = 3;
       		}
       		
       		// Position 998 forces frame first for any widget type.
       		if(frameConfig.position == 998) {
       		// 제일 뒤면 아래, 사진, 제일 위면 위
               order1 = 1;	// frame
               order3 = 3; // overlay
       		}
             	
           	// The three passes draw order1, order2 and order3 in turn onto one canvas, so each
           	// later layer covers the earlier ones.
           	for(int i = 0;i < 3;i++) {
           		int order = 0;
        		
        		if(i == 0) {
        			order = order1;
        		}
        		else if(i == 1) {
        			order = order2;
        		}
        		else if(i == 2) {
        			order = order3;
        		}
        		
        		switch(order) {
								case 1:
			            // A null frame or overlay is skipped, leaving the other two layers.
			            if (frame != null){
			                // 레이어 배경 이미지를 설정한다.
			                if(frameConfig.muted){
			                	Bitmap flip = renderer.createMirroredBitmap(frame, bmp.getWidth(), bmp.getHeight());
			                	canvas.drawBitmap(flip, 0, 0, null);
			                }
			                else
			                	frame.draw(canvas);
			            }
			            break;
		
							case 2:
								if(frameConfig.muted){
									Bitmap flip = renderer.createMirroredBitmap(photo, bmp.getWidth(), bmp.getHeight());
									canvas.drawBitmap(flip, 0, 0, null);
				            	}
								else 
									photo.draw(canvas);
				            break;
		
							case 3:
			            if (frontOverlay != null){
			                //피쳐 이미지를 설정합니다.
			                if(frameConfig.muted){
			                	Bitmap flip = renderer.createMirroredBitmap(frontOverlay, bmp.getWidth(), bmp.getHeight());
			                	canvas.drawBitmap(flip, 0, 0, null);
			                }
			                else
			                	frontOverlay.draw(canvas);
			            }
			            break;
			       }
          }       
		    
		// Only ivPicture receives the composite.
		ivPicture.setImageBitmap(result);
		dialog.show();
	}
}
