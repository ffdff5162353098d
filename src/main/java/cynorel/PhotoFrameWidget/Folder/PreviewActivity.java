/*
 * Shows an image in a preview screen, then sends it to the system crop action with an aspect ratio
 * taken from the widget's frame settings. The cropped image is written to a new timestamped file.
 * The result goes to one of three places: a broadcast to the matching widget provider, the shared
 * editor configuration in EditFrameActivity.frameContext, or the BitmapHolder singleton. onCreate
 * reads the intent extras, fills the preview and calls startCrop at once when onlycrop is set.
 * startCrop builds the crop intent and picks request code 1 or 2, and onActivityResult handles
 * each code. These methods share widgetId, imageFile, isSmall and selectImagePos, and a widgetId
 * of -1 switches every step from the stored widget options to the editor's in-memory config.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cynorel.PhotoFrameWidget.EditFrameActivity;
import cynorel.PhotoFrameWidget.FrameConfig;
import cynorel.PhotoFrameWidget.FrameItem;
import cynorel.PhotoFrameWidget.MyUtil;
import cynorel.PhotoFrameWidget.R;
import cynorel.PhotoFrameWidget.WidgetProvider;
import cynorel.PhotoFrameWidget.WidgetProvider1x1;
import cynorel.PhotoFrameWidget.WidgetProvider2x2;
import cynorel.PhotoFrameWidget.WidgetProvider3x2;
import cynorel.PhotoFrameWidget.WidgetProvider3x3;
import cynorel.PhotoFrameWidget.WidgetProvider4x3;
import cynorel.PhotoFrameWidget.WidgetProvider4x4;
import cynorel.PhotoFrameWidget.WidgetProvider5x5;
import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;
import cynorel.PhotoFrameWidget.database.CustomFrame;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

import java.io.File;
import java.util.ArrayList;

// 미리보기창을 이용하여 사진 파일을 자르는 기능을 담당하는 클래스가 된다.
public class PreviewActivity extends Activity {
    boolean isSmall=false; // 작은 위젯여부 저장용
    /**
     * Stays 0 unless onlycrop is set, in which case it is parsed from the action; -1 makes
     * startCrop and onActivityResult use EditFrameActivity.frameContext.config instead of loading
     * stored options.
     */
    int widgetId=0;
    /**
     * Target file for the crop output; startCrop deletes any earlier file and assigns a new name,
     * and onActivityResult reads it back, so startCrop must run before a result arrives.
     */
    File imageFile=null;
    private Uri outputUri=null;
    MyUtil util=new MyUtil();
    /**
     * usebmp extra: when true the preview is taken from BitmapHolder, and onDestroy clears the
     * holder.
     */
    private boolean useBitmap=false;
    /**
     * onlycrop extra: skips waiting for the crop button, parses the action for widget data, and
     * finishes the activity if the crop is cancelled.
     */
    private boolean onlyCrop=false;
    /**
     * notsave extra: crop with request code 2 at a fixed 600 by 480 output, and return the pixels
     * through BitmapHolder instead of a path.
     */
    private boolean notSave=false;
    private boolean previewMode=false;
    /**
     * Index of the frame item whose size sets the aspect ratio for custom frames; in the editor
     * flow, a value of 1 sends the result to config.memo instead of config.name.
     */
    int selectImagePos=0;

    private Uri sourceUri=null; // 이미지 데이터 주소가 저장됨
    
    /**
     * Builds and launches the crop intent. The ratio comes from a chain of widgetType and position
     * ranges, each scaled by config.alpha and truncated to int, and then widened for some widget
     * types. Position 998 means a custom frame whose size is read from CustomFrameDatabase. The
     * method also picks the output file and the request code that onActivityResult switches on.
     */
    final void startCrop()
    {
        Intent intent=new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(sourceUri, "image/*");
        
        intent.putExtra("usebmp", true);

        // 프레임의 비율에 따라서 intent정보를 결정해야 한다
        int width=210;
        // Together with width above, 210 by 180 is the ratio that remains when no branch below
        // matches the widget type and position.
        int height=180;

        FrameConfig config;
        // Stored widget options when a widget id is known; otherwise the config being edited in
        // EditFrameActivity, which must already exist.
        if(widgetId!=-1)
        	config=util.loadWidgetOptions(this.getApplicationContext(), widgetId, -1);
        else
        	config=EditFrameActivity.frameContext.config;
       
        // WidgetProvider 위젯
        if(config.widgetType==2&&
        		(config.position>=0&&config.position<=2))
    	{
    		// Within positions 0 to 2, isSmall (the first character of the action string) picks
    		// the smaller frame; at alpha 1.0 that is 129 by 109, versus 265 by 195.
    		if(isSmall)
    		{
    			width=(int)(129*config.alpha);
    			height=(int)(109*config.alpha);
    		}
    		else
    		{
    			width=(int)(265*config.alpha);
    			height=(int)(195*config.alpha);
    		}
    	}
    	else if(config.widgetType==2&&
        		(config.position>=3&&config.position<=5))
    	{
    		// Each group of three positions shares one frame size; the result is later multiplied
    		// by 1.5 for positions up to 5 and by 1.2 above that (see the scaling step after the
    		// chain).
    		width=(int)(410*config.alpha);
    		height=(int)(256*config.alpha);
    	}
    	else if(config.widgetType==2&&
        		(config.position>=6&&config.position<=8))
    	{
    		width=(int)(390*config.alpha);
    		height=(int)(250*config.alpha);
    	}
    	else if(config.widgetType==2&&
        		(config.position>=9&&config.position<=11))
    	{
    		width=(int)(315*config.alpha);
    		height=(int)(200*config.alpha);
    	}
    	else if(config.widgetType==2&&
        		(config.position>=12&&config.position<=14))
    	{
    		width=(int)(320*config.alpha);
    		height=(int)(200*config.alpha);
    	}
    	else if(config.widgetType==2&&
        		(config.position>=15&&config.position<=17))
    	{
    		width=(int)(394*config.alpha);
    		height=(int)(254*config.alpha);
    	}
    	else if(config.widgetType==2&&
        		(config.position>=18&&config.position<=20))
    	{
    		width=(int)(305*config.alpha);
    		height=(int)(188*config.alpha);
    	}
    	else if(config.widgetType==2&&
        		(config.position>=21&&config.position<=23))
    	{
    		width=(int)(323*config.alpha);
    		height=(int)(223*config.alpha);
    	}
    	else if(config.widgetType==2&&
        		(config.position>=24&&config.position<=26))
    	{
    		width=(int)(306*config.alpha);
    		height=(int)(194*config.alpha);
    	}
    	else if(config.widgetType==2&&
        		config.position>=999)
    	{
    		// The MyUtil device check selects a shorter height (267 instead of 301) for one
    		// manufacturer's screens; the width stays 481.
    		if(!util.isPantechDevice())
    		{
    			width=(int)(481*config.alpha);
    			height=(int)(301*config.alpha);
    		}
    		else
    		{
    			width=(int)(481*config.alpha);
    			height=(int)(267*config.alpha);
    		}
    	}
    	else if(config.widgetType==2&&
        		config.position==998) // 새로 만든 페이스 설정이면...
    	{
    		// Custom frame: the size comes from the item list stored for config.folderPath and
    		// widgetType, and 300 by 300 is kept when the list is empty.
    		float tempwidth=300; // 기본설정
    		float tempheight=300;
    		
    		Context context=this.getApplicationContext();
        	CustomFrameDatabase db=new CustomFrameDatabase(context);
        	db.open();
        	CustomFrame frame=db.loadFrame(config.folderPath, config.widgetType);
        	db.close();
        	ArrayList<FrameItem> items=frame.parseItems();
        	if(items.size()>0)
        	{
        		// An out-of-range selectImagePos falls back to item 0; for example, position 3
        		// with two items uses item 0's size.
        		if(selectImagePos>=0&&selectImagePos<items.size())
        		{
        			tempwidth=items.get(selectImagePos).width;
        			tempheight=items.get(selectImagePos).height;
        		}
        		else
        		{
        			tempwidth=items.get(0).width;
        			tempheight=items.get(0).height;
        		}
        	}
        	
        	// alpha scales the item's size the same way as the fixed table values; with alpha 0.5,
        	// an item of 400 by 200 gives 200 by 100.
        	width=(int)(tempwidth*config.alpha);
    		height=(int)(tempheight*config.alpha);
    	}
    	// 2x2 위젯
    	else if(config.widgetType==6&&
        	(config.position>=0&&config.position<=2))
    	{
    		// This widget type gets a 1.5 factor here and another 1.5 after the chain, 2.25 in
    		// total; at alpha 1.0, 143 becomes 214 (214.5 truncated) and then 321, and 122 becomes
    		// 183 and then 274.
    		width=(int)(143*config.alpha*1.5f);
    		height=(int)(122*config.alpha*1.5f);
    	}
    	else if(config.widgetType==6&&
            	(config.position>=3&&config.position<=5))
    	{
    		width=(int)(130*config.alpha*1.5f);
    		height=(int)(161*config.alpha*1.5f);
    	}
    	else if(config.widgetType==6&&
            	(config.position>=6&&config.position<=8))
    	{
    		width=(int)(165*config.alpha*1.5f);
    		height=(int)(160*config.alpha*1.5f);
    	}
    	else if(config.widgetType==6&&
            	(config.position>=9&&config.position<=11))
    	{
    		width=(int)(125*config.alpha*1.5f);
    		height=(int)(125*config.alpha*1.5f);
    	}
    	else if(config.widgetType==6&&
            	(config.position>=12&&config.position<=14))
    	{
    		width=(int)(125*config.alpha*1.5f);
    		height=(int)(125*config.alpha*1.5f);
    	}
    	else if(config.widgetType==6&&
            	(config.position>=15&&config.position<=17))
    	{
    		width=(int)(180*config.alpha*1.5f);
    		height=(int)(180*config.alpha*1.5f);
    	}
    	else if(config.widgetType==6&&
            	(config.position>=18&&config.position<=20))
    	{
    		width=(int)(220*config.alpha*1.5f);
    		height=(int)(220*config.alpha*1.5f);
    	}
    	else if(config.widgetType==6&&
        		config.position>=999)
    	{
    		if(!util.isPantechDevice())
    		{
    			width=(int)(225*config.alpha*1.5f);
    			height=(int)(281*config.alpha*1.5f);
    		}
    		else
    		{
    			width=(int)(250*config.alpha*1.5f);
    			height=(int)(278*config.alpha*1.5f);
    		}
    	}
    	else if(config.widgetType==6&&
        		config.position==998) // 새로 만든 페이스 설정이면...
    	{
    		// Same custom-frame lookup as for the other types, with the extra 1.5 factor this type
    		// uses in every branch.
    		float tempwidth=300; // 기본설정
    		float tempheight=300;
    		
    		Context context=this.getApplicationContext();
        	CustomFrameDatabase db=new CustomFrameDatabase(context);
        	db.open();
        	CustomFrame frame=db.loadFrame(config.folderPath, config.widgetType);
        	db.close();
        	ArrayList<FrameItem> items=frame.parseItems();
        	if(items.size()>0)
        	{
        		if(selectImagePos>=0&&selectImagePos<items.size())
        		{
        			tempwidth=items.get(selectImagePos).width;
        			tempheight=items.get(selectImagePos).height;
        		}
        		else
        		{
        			tempwidth=items.get(0).width;
        			tempheight=items.get(0).height;
        		}
        	}
        	
        	width=(int)(tempwidth*config.alpha*1.5f);
    		height=(int)(tempheight*config.alpha*1.5f);
    	}
    	// 4x3 위젯
    	else if(config.widgetType==1&&
        	(config.position>=0&&config.position<=2))
    	{
    		// These ratios are not widened after the chain, because the later scaling step covers
    		// only the types with codes 2, 6 and 8.
    		width=(int)(220*config.alpha);
    		height=(int)(220*config.alpha);
    	}
    	else if(config.widgetType==1&&
            	(config.position>=3&&config.position<=5))
    	{
    		width=(int)(285*config.alpha);
    		height=(int)(258*config.alpha);
    	}
    	else if(config.widgetType==1&&
            	(config.position>=6&&config.position<=8))
    	{
    		width=(int)(327*config.alpha);
    		height=(int)(327*config.alpha);
    	}
    	else if(config.widgetType==1&&
            	(config.position>=9&&config.position<=11))
    	{
    		width=(int)(296*config.alpha);
    		height=(int)(250*config.alpha);
    	}
    	else if(config.widgetType==1&&
            	(config.position>=12&&config.position<=14))
    	{
    		width=(int)(330*config.alpha);
    		height=(int)(310*config.alpha);
    	}
    	else if(config.widgetType==1&&
            	(config.position>=15&&config.position<=17))
    	{
    		width=(int)(240*config.alpha);
    		height=(int)(245*config.alpha);
    	}
    	else if(config.widgetType==1&&
            	(config.position>=12&&config.position<=14))
    	{
    		width=(int)(330*config.alpha);
    		height=(int)(310*config.alpha);
    	}
    	else if(config.widgetType==1&&
            	(config.position>=15&&config.position<=17))
    	{
    		width=(int)(240*config.alpha);
    		height=(int)(245*config.alpha);
    	}
    	else if(config.widgetType==1&&
        		config.position>=999)
    	{
    		// Manufacturer-specific sizes again: 481 by 450 normally, and 480 by 400 when the
    		// MyUtil device check is true.
    		if(!util.isPantechDevice())
    		{
    			width=(int)(481*config.alpha);
    			height=(int)(450*config.alpha);
    		}
    		else
    		{
    			width=(int)(480*config.alpha);
    			height=(int)(400*config.alpha);
    		}
    	}
    	else if(config.widgetType==1&&
        		config.position==998) // 새로 만든 페이스 설정이면...
    	{
    		float tempwidth=300; // 기본설정
    		float tempheight=300;
    		
    		Context context=this.getApplicationContext();
        	CustomFrameDatabase db=new CustomFrameDatabase(context);
        	db.open();
        	CustomFrame frame=db.loadFrame(config.folderPath, config.widgetType);
        	db.close();
        	ArrayList<FrameItem> items=frame.parseItems();
        	if(items.size()>0)
        	{
        		if(selectImagePos>=0&&selectImagePos<items.size())
        		{
        			tempwidth=items.get(selectImagePos).width;
        			tempheight=items.get(selectImagePos).height;
        		}
        		else
        		{
        			tempwidth=items.get(0).width;
        			tempheight=items.get(0).height;
        		}
        	}
        	
        	width=(int)(tempwidth*config.alpha);
    		height=(int)(tempheight*config.alpha);
    	}
    	// 3x2 위젯
    	else if(config.widgetType==10&&
        	(config.position>=0&&config.position<=2))
    	{
    		// Uses the same size table as the type-1 block above, position group for position
    		// group.
    		width=(int)(220*config.alpha);
    		height=(int)(220*config.alpha);
    	}
    	else if(config.widgetType==10&&
            	(config.position>=3&&config.position<=5))
    	{
    		width=(int)(285*config.alpha);
    		height=(int)(258*config.alpha);
    	}
    	else if(config.widgetType==10&&
            	(config.position>=6&&config.position<=8))
    	{
    		width=(int)(327*config.alpha);
    		height=(int)(327*config.alpha);
    	}
    	else if(config.widgetType==10&&
            	(config.position>=9&&config.position<=11))
    	{
    		width=(int)(296*config.alpha);
    		height=(int)(250*config.alpha);
    	}
    	else if(config.widgetType==10&&
            	(config.position>=12&&config.position<=14))
    	{
    		width=(int)(330*config.alpha);
    		height=(int)(310*config.alpha);
    	}
    	else if(config.widgetType==10&&
            	(config.position>=15&&config.position<=17))
    	{
    		width=(int)(240*config.alpha);
    		height=(int)(245*config.alpha);
    	}
    	else if(config.widgetType==10&&
            	(config.position>=12&&config.position<=14))
    	{
    		width=(int)(330*config.alpha);
    		height=(int)(310*config.alpha);
    	}
    	else if(config.widgetType==10&&
            	(config.position>=15&&config.position<=17))
    	{
    		width=(int)(240*config.alpha);
    		height=(int)(245*config.alpha);
    	}
    	else if(config.widgetType==10&&
        		config.position>=999)
    	{
    		if(!util.isPantechDevice())
    		{
    			width=(int)(481*config.alpha);
    			height=(int)(450*config.alpha);
    		}
    		else
    		{
    			width=(int)(480*config.alpha);
    			height=(int)(400*config.alpha);
    		}
    	}
    	else if(config.widgetType==10&&
        		config.position==998) // 새로 만든 페이스 설정이면...
    	{
    		float tempwidth=300; // 기본설정
    		float tempheight=300;
    		
    		Context context=this.getApplicationContext();
        	CustomFrameDatabase db=new CustomFrameDatabase(context);
        	db.open();
        	CustomFrame frame=db.loadFrame(config.folderPath, config.widgetType);
        	db.close();
        	ArrayList<FrameItem> items=frame.parseItems();
        	if(items.size()>0)
        	{
        		if(selectImagePos>=0&&selectImagePos<items.size())
        		{
        			tempwidth=items.get(selectImagePos).width;
        			tempheight=items.get(selectImagePos).height;
        		}
        		else
        		{
        			tempwidth=items.get(0).width;
        			tempheight=items.get(0).height;
        		}
        	}
        	
        	width=(int)(tempwidth*config.alpha);
    		height=(int)(tempheight*config.alpha);
    	}
    	// 4x4 위젯
    	else if(config.widgetType==0&&
        	(config.position>=0&&config.position<=2))
    	{
    		// Taller-than-wide ratios; at alpha 1.0, positions 0 to 2 ask for 313 by 450.
    		width=(int)(313*config.alpha);
    		height=(int)(450*config.alpha);
    	}
    	else if(config.widgetType==0&&
            	(config.position>=3&&config.position<=5))
    	{
    		width=(int)(296*config.alpha);
    		height=(int)(440*config.alpha);
    	}
    	else if(config.widgetType==0&&
            	(config.position>=6&&config.position<=8))
    	{
    		width=(int)(309*config.alpha);
    		height=(int)(398*config.alpha);
    	}
    	else if(config.widgetType==0&&
            	(config.position>=9&&config.position<=11))
    	{
    		width=(int)(348*config.alpha);
    		height=(int)(504*config.alpha);
    	}
    	else if(config.widgetType==0&&
            	(config.position>=12&&config.position<=14))
    	{
    		width=(int)(348*config.alpha);
    		height=(int)(450*config.alpha);
    	}
    	else if(config.widgetType==0&&
            	(config.position>=15&&config.position<=17))
    	{
    		width=(int)(340*config.alpha);
    		height=(int)(415*config.alpha);
    	}
    	else if(config.widgetType==0&&
            	(config.position>=18&&config.position<=20))
    	{
    		width=(int)(320*config.alpha);
    		height=(int)(468*config.alpha);
    	}
    	else if(config.widgetType==0&&
            	(config.position>=21&&config.position<=23))
    	{
    		width=(int)(320*config.alpha);
    		height=(int)(459*config.alpha);
    	}
    	else if(config.widgetType==0&&
            	(config.position>=24&&config.position<=26))
    	{
    		width=(int)(252*config.alpha);
    		height=(int)(358*config.alpha);
    	}
    	else if(config.widgetType==0&&
        		config.position==999)
    	{
    		if(!util.isPantechDevice())
    		{
    			width=(int)(481*config.alpha);
    			height=(int)(601*config.alpha);
    		}
    		else
    		{
    			width=(int)(480*config.alpha);
    			height=(int)(533*config.alpha);
    		}
    	}
    	else if(config.widgetType==0&&
        		config.position==998) // 새로 만든 페이스 설정이면...
    	{
    		float tempwidth=300; // 기본설정
    		float tempheight=300;
    		
    		Context context=this.getApplicationContext();
        	CustomFrameDatabase db=new CustomFrameDatabase(context);
        	db.open();
        	CustomFrame frame=db.loadFrame(config.folderPath, config.widgetType);
        	db.close();
        	ArrayList<FrameItem> items=frame.parseItems();
        	if(items.size()>0)
        	{
        		if(selectImagePos>=0&&selectImagePos<items.size())
        		{
        			tempwidth=items.get(selectImagePos).width;
        			tempheight=items.get(selectImagePos).height;
        		}
        		else
        		{
        			tempwidth=items.get(0).width;
        			tempheight=items.get(0).height;
        		}
        	}
        	
        	width=(int)(tempwidth*config.alpha);
    		height=(int)(tempheight*config.alpha);
    	}
    	// 3x3 위젯
    	else if(config.widgetType==9&&
        	(config.position>=0&&config.position<=2))
    	{
    		// Same table as the type-0 block, including the 999 and 998 cases.
    		width=(int)(313*config.alpha);
    		height=(int)(450*config.alpha);
    	}
    	else if(config.widgetType==9&&
            	(config.position>=3&&config.position<=5))
    	{
    		width=(int)(296*config.alpha);
    		height=(int)(440*config.alpha);
    	}
    	else if(config.widgetType==9&&
            	(config.position>=6&&config.position<=8))
    	{
    		width=(int)(309*config.alpha);
    		height=(int)(398*config.alpha);
    	}
    	else if(config.widgetType==9&&
            	(config.position>=9&&config.position<=11))
    	{
    		width=(int)(348*config.alpha);
    		height=(int)(504*config.alpha);
    	}
    	else if(config.widgetType==9&&
            	(config.position>=12&&config.position<=14))
    	{
    		width=(int)(348*config.alpha);
    		height=(int)(450*config.alpha);
    	}
    	else if(config.widgetType==9&&
            	(config.position>=15&&config.position<=17))
    	{
    		width=(int)(340*config.alpha);
    		height=(int)(415*config.alpha);
    	}
    	else if(config.widgetType==9&&
            	(config.position>=18&&config.position<=20))
    	{
    		width=(int)(320*config.alpha);
    		height=(int)(468*config.alpha);
    	}
    	else if(config.widgetType==9&&
            	(config.position>=21&&config.position<=23))
    	{
    		width=(int)(320*config.alpha);
    		height=(int)(459*config.alpha);
    	}
    	else if(config.widgetType==9&&
            	(config.position>=24&&config.position<=26))
    	{
    		width=(int)(252*config.alpha);
    		height=(int)(358*config.alpha);
    	}
    	else if(config.widgetType==9&&
        		config.position==999)
    	{
    		if(!util.isPantechDevice())
    		{
    			width=(int)(481*config.alpha);
    			height=(int)(601*config.alpha);
    		}
    		else
    		{
    			width=(int)(480*config.alpha);
    			height=(int)(533*config.alpha);
    		}
    	}
    	else if(config.widgetType==9&&
        		config.position==998) // 새로 만든 페이스 설정이면...
    	{
    		float tempwidth=300; // 기본설정
    		float tempheight=300;
    		
    		Context context=this.getApplicationContext();
        	CustomFrameDatabase db=new CustomFrameDatabase(context);
        	db.open();
        	CustomFrame frame=db.loadFrame(config.folderPath, config.widgetType);
        	db.close();
        	ArrayList<FrameItem> items=frame.parseItems();
        	if(items.size()>0)
        	{
        		if(selectImagePos>=0&&selectImagePos<items.size())
        		{
        			tempwidth=items.get(selectImagePos).width;
        			tempheight=items.get(selectImagePos).height;
        		}
        		else
        		{
        			tempwidth=items.get(0).width;
        			tempheight=items.get(0).height;
        		}
        	}
        	
        	width=(int)(tempwidth*config.alpha);
    		height=(int)(tempheight*config.alpha);
    	}
    	// 1x1 위젯
    	else if(config.widgetType==8&&
        	(config.position>=0&&config.position<=2))
    	{
    		// Positions 6 to 8 ask for 79 by 85; like every branch of this type, it is enlarged by
    		// 1.5 after the chain.
    		width=(int)(172*config.alpha);
    		height=(int)(123*config.alpha);
    	}
    	else if(config.widgetType==8&&
            (config.position>=3&&config.position<=5))
    	{
    		width=(int)(144*config.alpha);
    		height=(int)(137*config.alpha);
    	}
    	else if(config.widgetType==8&&
            (config.position>=6&&config.position<=8))
    	{
    		width=(int)(79*config.alpha);
    		height=(int)(85*config.alpha);
    	}
    	else if(config.widgetType==8&&
            		config.position==999)
    	{
    		if(!util.isPantechDevice())
    		{
    			width=(int)(190*config.alpha);
    			height=(int)(240*config.alpha);
    		}
    		else
    		{
    			width=(int)(220*config.alpha);
    			height=(int)(240*config.alpha);
    		}
    	}
    	else if(config.widgetType==8&&
        		config.position>=998) // 새로 만든 페이스 설정이면...
    	{
    		float tempwidth=300; // 기본설정
    		float tempheight=300;
    		
    		Context context=this.getApplicationContext();
        	CustomFrameDatabase db=new CustomFrameDatabase(context);
        	db.open();
        	CustomFrame frame=db.loadFrame(config.folderPath, config.widgetType);
        	db.close();
        	ArrayList<FrameItem> items=frame.parseItems();
        	if(items.size()>0)
        	{
        		if(selectImagePos>=0&&selectImagePos<items.size())
        		{
        			tempwidth=items.get(selectImagePos).width;
        			tempheight=items.get(selectImagePos).height;
        		}
        		else
        		{
        			tempwidth=items.get(0).width;
        			tempheight=items.get(0).height;
        		}
        	}
        	
        	width=(int)(tempwidth*config.alpha);
    		height=(int)(tempheight*config.alpha);
    	}
    	// 5x5 위젯
    	else if(config.widgetType==11&&
        	(config.position>=0&&config.position<=2))
    	{
    		// Same table as the type-0 and type-9 blocks.
    		width=(int)(313*config.alpha);
    		height=(int)(450*config.alpha);
    	}
    	else if(config.widgetType==11&&
            	(config.position>=3&&config.position<=5))
    	{
    		width=(int)(296*config.alpha);
    		height=(int)(440*config.alpha);
    	}
    	else if(config.widgetType==11&&
            	(config.position>=6&&config.position<=8))
    	{
    		width=(int)(309*config.alpha);
    		height=(int)(398*config.alpha);
    	}
    	else if(config.widgetType==11&&
            	(config.position>=9&&config.position<=11))
    	{
    		width=(int)(348*config.alpha);
    		height=(int)(504*config.alpha);
    	}
    	else if(config.widgetType==11&&
            	(config.position>=12&&config.position<=14))
    	{
    		width=(int)(348*config.alpha);
    		height=(int)(450*config.alpha);
    	}
    	else if(config.widgetType==11&&
            	(config.position>=15&&config.position<=17))
    	{
    		width=(int)(340*config.alpha);
    		height=(int)(415*config.alpha);
    	}
    	else if(config.widgetType==11&&
            	(config.position>=18&&config.position<=20))
    	{
    		width=(int)(320*config.alpha);
    		height=(int)(468*config.alpha);
    	}
    	else if(config.widgetType==11&&
            	(config.position>=21&&config.position<=23))
    	{
    		width=(int)(320*config.alpha);
    		height=(int)(459*config.alpha);
    	}
    	else if(config.widgetType==11&&
            	(config.position>=24&&config.position<=26))
    	{
    		width=(int)(252*config.alpha);
    		height=(int)(358*config.alpha);
    	}
    	else if(config.widgetType==11&&
        		config.position==999)
    	{
    		if(!util.isPantechDevice())
    		{
    			width=(int)(481*config.alpha);
    			height=(int)(601*config.alpha);
    		}
    		else
    		{
    			width=(int)(480*config.alpha);
    			height=(int)(533*config.alpha);
    		}
    	}
    	else if(config.widgetType==11&&
        		config.position==998) // 새로 만든 페이스 설정이면...
    	{
    		float tempwidth=300; // 기본설정
    		float tempheight=300;
    		
    		Context context=this.getApplicationContext();
        	CustomFrameDatabase db=new CustomFrameDatabase(context);
        	db.open();
        	CustomFrame frame=db.loadFrame(config.folderPath, config.widgetType);
        	db.close();
        	ArrayList<FrameItem> items=frame.parseItems();
        	if(items.size()>0)
        	{
        		if(selectImagePos>=0&&selectImagePos<items.size())
        		{
        			tempwidth=items.get(selectImagePos).width;
        			tempheight=items.get(selectImagePos).height;
        		}
        		else
        		{
        			tempwidth=items.get(0).width;
        			tempheight=items.get(0).height;
        		}
        	}
        	
        	width=(int)(tempwidth*config.alpha);
    		height=(int)(tempheight*config.alpha);
    	}

        // 위젯 사이즈에 따라 최적화된 기능이 적용되도록
        if((config.widgetType==2&&(config.position>=0&&config.position<=5))||config.widgetType==8||config.widgetType==6)
        {
        	// Both sides are multiplied by the same factor, so the proportion holds apart from
        	// truncation; for example, 265 by 195 becomes 397 by 292.
        	width=(int)(1.5f*width);
        	height=(int)(1.5f*height);
        }
        else if(config.widgetType==2)
        {
        	width=(int)(1.2f*width);
        	height=(int)(1.2f*height);
        }

        // aspectX and aspectY give only the ratio of the crop box; no outputX or outputY is set on
        // this path.
        intent.putExtra("aspectX", width);
    	intent.putExtra("aspectY", height);

    	intent.putExtra("scale", true);
	    
	    intent.putExtra("crop", true);
	    
	    // 팬택계열은 얼굴인식 크롭이 안되도록 설정해야 한다
		if(Build.MANUFACTURER!=null)
		{
			// upper-casing makes the manufacturer match case-insensitive; matching devices get
			// noFaceDetection, and on others only util.isGalleryEnabled is called.
			if("PANTECH".equals(Build.MANUFACTURER.toUpperCase()))
				intent.putExtra("noFaceDetection", true);
			else
				util.isGalleryEnabled(this.getApplicationContext());
		}
    
    	// 기본 작업 폴더를 생성해주도록...
    	util.createDataDirectories(this.getApplicationContext());
	    
	    // Delete the file if it exists
	    if(imageFile!=null)
	    {
	    	// Removes the file from an earlier crop in this same activity before a new name is
	    	// chosen.
	    	if(imageFile.exists())    
	    		imageFile.delete();   
	    }
	    
	    if(widgetId==-1) // 위젯 ID가 없으면 앨범 폴더에 저장한다
	    {
	    	// The millisecond timestamp makes each call produce a new name, such as
	    	// Album/1700000000000.jpg under the data root.
	    	String fileStr=util.getDataRootPath(getApplicationContext())+"/PhotoFrameData/Album/"+System.currentTimeMillis()+".jpg";
	    	imageFile=new File(fileStr);
	    }
	    else
	    {
	    	String fileStr=util.getDataRootPath(getApplicationContext())+"/PhotoFrameData/"+System.currentTimeMillis()+".jpg";
	    	imageFile=new File(fileStr);
	    }
	    
        outputUri=Uri.fromFile(imageFile);
        
        intent.putExtra("output", outputUri);
        
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        
        outputUri=Uri.fromFile(imageFile);
        
        // 팬택 계열은 얼굴인식 크롭이 안되도록 설정해야 한다
		if(Build.MANUFACTURER!=null)
		{
			if("PANTECH".equals(Build.MANUFACTURER.toUpperCase()))
				intent.putExtra("noFaceDetection", true);
			else
				util.isGalleryEnabled(this.getApplicationContext());
		}

		if(notSave) // 소스 그 자체를 보낼 때...
		{
			// These putExtra calls replace the aspect keys set earlier, so this path always asks
			// for a 600 by 480 output whatever the frame ratio.
			intent.putExtra("outputX", 600);
			intent.putExtra("outputY", 480);
			intent.putExtra("aspectX", 600);
			intent.putExtra("aspectY", 480);
		    // Request code 2 makes onActivityResult decode the file into BitmapHolder.
		    startActivityForResult(intent, 2);
		}
		else
		    startActivityForResult(intent, 1);   	
    }

    // 위젯 종류에 맞는 알람을 취소한다
    static void cancelWidgetAlarm(PreviewActivity activity, FrameConfig config, int index)
    {
    	// The AlarmManager is fetched lazily and kept in WidgetProvider's static field, which the
    	// code below uses for every widget type.
    	if(WidgetProvider.alarmManager==null)
    		WidgetProvider.alarmManager=(AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
    	
    	if(WidgetProvider.alarmManager!=null)
    	{
    		// Picks the PendingIntent array of the provider class for this widget type; index must
    		// be valid for that array, and an unmatched type cancels nothing.
    		if(config.widgetType==2)
    			WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[index]);
    		else if(config.widgetType==6)
    			WidgetProvider.alarmManager.cancel(WidgetProvider2x2.alarmIntents[index]);
    		else if(config.widgetType==1)
    			WidgetProvider.alarmManager.cancel(WidgetProvider4x3.alarmIntents[index]);
    		else if(config.widgetType==10)
    			WidgetProvider.alarmManager.cancel(WidgetProvider3x2.alarmIntents[index]);
    		else if(config.widgetType==0)
    			WidgetProvider.alarmManager.cancel(WidgetProvider4x4.alarmIntents[index]);
    		else if(config.widgetType==8)
    			WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[index]);
    		else if(config.widgetType==9)
    			WidgetProvider.alarmManager.cancel(WidgetProvider3x3.pendingIntents[index]);
    		else if(config.widgetType==11)
    			WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[index]);
    	}
    }
	
	// 인텐트 결과를 이용하는 부분에 대해서 정의하도록 한다.
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Only RESULT_OK is processed; any other result code skips both cases and goes to the
		// onlyCrop check in the else branch.
		if(resultCode==Activity.RESULT_OK)
		{
			switch(requestCode)
			{
			case 1:
				FrameConfig config;
				// The config is looked up again here, the same way as in startCrop, so the
				// branches below see current values.
				if(widgetId!=-1)
				{
					config=util.loadWidgetOptions(this.getApplicationContext(),
							widgetId, -1);
				}
				else
				{
					config=EditFrameActivity.frameContext.config;
				}
				// With shadow set, a confirmation dialog appears and the break skips the broadcast
				// and the finish(); what follows is left to the listeners, which receive this
				// activity.
				if(config.shadow)
				{
					AlertDialog dlg=(new AlertDialog.Builder(this))
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.info)
					.setMessage(R.string.caution_auto_image_change)
					.setPositiveButton(R.string.yes, new ConfirmRegisterListener(this))
					.setNegativeButton(R.string.no, new DialogCancelListener(this))
					.create();
					dlg.show();
		    		// The dismiss listener is attached after show() and is run when the dialog is
		    		// closed.
		    		dlg.setOnDismissListener(new PreviewDismissHandler(this));
		    		break;
				}
				
				if(widgetId!=-1)
				{
					Intent intent1=null;

					// Each widget type maps to its provider class, in the same order as
					// cancelWidgetAlarm.
					if(config.widgetType==2)
					{
						intent1=new Intent(getApplicationContext(), WidgetProvider.class);
					}
					else if(config.widgetType==6)
					{
						intent1=new Intent(getApplicationContext(), WidgetProvider2x2.class);
					}
					else if(config.widgetType==1)
					{
						intent1=new Intent(getApplicationContext(), WidgetProvider4x3.class);
					}
					else if(config.widgetType==10)
					{
						intent1=new Intent(getApplicationContext(), WidgetProvider3x2.class);
					}
					else if(config.widgetType==0)
					{
						intent1=new Intent(getApplicationContext(), WidgetProvider4x4.class);
					}
					else if(config.widgetType==8)
					{
						intent1=new Intent(getApplicationContext(), WidgetProvider1x1.class);
					}
					else if(config.widgetType==9)
					{
						intent1=new Intent(getApplicationContext(), WidgetProvider3x3.class);
					}
					else if(config.widgetType==11)
					{
						intent1=new Intent(getApplicationContext(), WidgetProvider5x5.class);
					}
					
					// For an unmatched widget type nothing is broadcast, but the activity still
					// returns RESULT_OK and finishes.
					if (intent1 != null) {
						intent1.putExtra("imagepath", imageFile.toString());
						intent1.putExtra("bSmall", isSmall);
						intent1.putExtra("selectimagepos", selectImagePos);
						// The widget id is appended to the action; for example, widget 42 gives
						// cynorel.PhotoFrameWidget.Image.Pickup42.
						intent1.setAction("cynorel.PhotoFrameWidget.Image.Pickup"+widgetId);
					
						sendBroadcast(intent1);
					}
				}
				else
				{
					// Editor flow: the image at position 1 is saved into memo, and any other
					// position is saved into name.
					if(selectImagePos==1)
						EditFrameActivity.frameContext.config.memo=imageFile.toString();
					else
					{
						EditFrameActivity.frameContext.config.name=imageFile.toString();
						
						// 프레임 시리즈의 첫번째 이미지를 복사하여 메모에 자동 등록시키도록 한다
						if(EditFrameActivity.frameContext.config.widgetType==2&&
								(EditFrameActivity.frameContext.config.position>=0&&
								EditFrameActivity.frameContext.config.position<=2))
						{
							// name was set to the new file path just above, so this holds whenever
							// that path is non-empty.
							if(EditFrameActivity.frameContext.config.name.length()>0)
							{
								// The copy goes to the same path with "1" appended; for example,
								// .../Album/1000.jpg is copied to .../Album/1000.jpg1, and that
								// path becomes memo.
								EditFrameActivity.frameContext.config.memo=
										EditFrameActivity.frameContext.config.name+"1";
								File folder=new File(EditFrameActivity.frameContext.config.name);
								util.copyFileTo(folder, EditFrameActivity.frameContext.config.memo);
							}
						}
					}
				}
				
				// The result is set before finish() so that the caller receives RESULT_OK.
				setResult(RESULT_OK);
			    
			    finish();
				
				break;
			case 2: // 잘라낸 이미지를 BitmapHolder로 전달한다
				// Reads back the file written by the crop as an RGB_565 bitmap, through a new
				// MyUtil local to this case.
				BitmapHolder holder=BitmapHolder.getInstance();
				
				MyUtil util=new MyUtil();
			    // If decoding fails, including with OutOfMemoryError, the error is only printed,
			    // setBitmap is not called, and the caller still gets RESULT_OK.
			    try {
			    	holder.setBitmap(util.decodeRgb565(imageFile.toString()));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			    catch(Exception e)
			    {
			    	e.printStackTrace();
			    }
			    	
				setResult(Activity.RESULT_OK);
			    
			    finish();
			    break;
			}
		}
		else
		{
			// A cancelled or failed crop closes the activity only in onlycrop mode; otherwise the
			// preview stays open for another try.
			if(onlyCrop) // 액티비티 자체를 종료시키도록
				finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setTitle(getString(R.string.image_preview));
		
		setContentView(R.layout.preview);
		
		Intent intent=getIntent();
		// File path for the preview image, used only when usebmp is false.
		String imgPath=intent.getStringExtra("FilePath");
		
		useBitmap=intent.getBooleanExtra("usebmp", false);
		onlyCrop=intent.getBooleanExtra("onlycrop", false);
		notSave=intent.getBooleanExtra("notsave", false);
		previewMode=intent.getBooleanExtra("preview", false);		
		sourceUri=(Uri)intent.getParcelableExtra("url");
		selectImagePos=intent.getIntExtra("selectimagepos", 0);
		
		// Reads the widget data from the action: the first character is the size flag and the rest
		// is the id. For example, "142" gives isSmall true and widgetId 42, and "0-1" gives
		// widgetId -1 for the editor flow.
		if(onlyCrop)
		{
			// action의 첫 글자는 작은 위젯 여부, 나머지는 위젯 ID
			String action=this.getIntent().getAction();
	        if(action.subSequence(0, 1).equals("1"))
	        	isSmall=true;
	        
	        widgetId=Integer.parseInt(action.substring(1));
		}
		
		ImageViewEx imgEx=(ImageViewEx)findViewById(R.id.preview);
		// If loading the preview throws, a toast is shown and the activity finishes, and the
		// return keeps the crop from starting.
		try
		{
			if(useBitmap)
				imgEx.setImageBitmap(BitmapHolder.getInstance().getBitmap());
			else
				imgEx.setImagePath(imgPath);
		}
		catch(Exception e)
		{
			Toast.makeText(this.getApplicationContext(), getString(R.string.size_exceed), Toast.LENGTH_SHORT).show();
			
			finish();
			
			return;
		}
		
		Button btCrop=(Button)findViewById(R.id.btCrop);
		// The crop button handler receives this activity; in onlycrop mode startCrop is also
		// called directly below.
		btCrop.setOnClickListener(new PreviewActionListener(this));
		
		// The bottom bar stays visible only when the preview comes from BitmapHolder.
		if(!useBitmap)
		{
			LinearLayout ly=(LinearLayout)findViewById(R.id.lyBottom);
			ly.setVisibility(View.GONE);
		}
		
		if(onlyCrop) // 그냥 크롭만 할 거라면...
		{
			// Runs after the preview is loaded, so a preview that fails to load never reaches the
			// crop.
			startCrop();
		}
		
		// Preview-only mode replaces the crop button with a close button.
		if(previewMode)
		{
			btCrop.setVisibility(View.GONE);
			Button btCancel=(Button)findViewById(R.id.btPreviewClose);
			btCancel.setVisibility(View.VISIBLE);
			btCancel.setOnClickListener(new PreviewCloseListener(this));
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// The holder is cleared only when this activity read from it; setting null drops the
		// holder's reference to the bitmap.
		if(useBitmap) // 한번만 쓰고 버리는 데이터이니 초기화 시켜주도록 한다
		{
			BitmapHolder holder=BitmapHolder.getInstance();
			
			holder.setBitmap(null);
		}
			
		super.onDestroy();
	}
}
