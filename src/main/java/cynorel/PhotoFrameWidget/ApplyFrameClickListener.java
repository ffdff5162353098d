/*
 * Applies the frame selected in the list to the widget that the list was opened for. A click
 * checks that a frame is selected and matches the widget's size. It then loads the widget's saved
 * options, overwrites them with the frame's settings and copies the frame's name and memo files
 * into the app's data folder. Finally it saves the options, broadcasts an update to the provider
 * class for that size and closes the activity. All state is read from the owning
 * FrameListActivity: frames, selectedIndex, startIndex and util.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

final class ApplyFrameClickListener implements View.OnClickListener {
	/**
	 * Owning activity; its frame list, selection and target widget index drive each click.
	 */
	final FrameListActivity activity;
	
	ApplyFrameClickListener(FrameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Nothing is applied until a frame is selected: a negative selectedIndex or an empty list
		// shows a toast and stops here.
		if(activity.selectedIndex < 0 ||
				activity.frames.size() <= 0) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_frame_selected), 
            		Toast.LENGTH_SHORT).show();
            return;
		}
		
		// Without a target widget index there is nothing to update, so the click returns without a
		// message.
		if(activity.startIndex < 0) return;
		
		FrameConfig config = activity.util.loadWidgetOptions(
			activity.getApplicationContext(), activity.startIndex, -1);
		
		// The frame must have the same size type as the widget, because the options are written
		// back to that widget. Otherwise a toast names the widget's grid size in English or Korean
		// and nothing changes.
		if(config.widgetType != activity.frames.get(activity.selectedIndex).config.widgetType) {
			String msg;
			if(MyUtil.isEnglish(activity.getApplicationContext()))
				msg = "Same size of widget(" + 
					MyUtil.getGridName(config.widgetType) + 
					") is available to select";
			else 
				msg = "위젯과 동일한 사이즈(" + 
					MyUtil.getGridName(config.widgetType) + 
					")의 액자만 선택 가능합니다.";
	        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        	return;
		}
		
		FrameConfig oriFrame = activity.frames.get(activity.selectedIndex).config;
		
		if(activity.frames.get(activity.selectedIndex).szData1.length() > 0) {
			// semicolon separated list; the first field turns the shadow on
			String[] items = activity.frames.get(activity.selectedIndex).szData1.split(";");
			try {
				if(items[0].equals("1") && oriFrame.browsePath.length() > 0) {
					// Fields are taken by position: for "1;10;14;2;5", marginTop is 10, fontSize
					// 14, textAlign 2 and marginLeft 5. All four are parsed before any is stored,
					// so a short or non-numeric list throws and leaves config untouched. The empty
					// catch then lets the copying below go on.
					int marginLeft = Integer.parseInt(items[4]);
					int marginTop = Integer.parseInt(items[1]);
					int fontSize = Integer.parseInt(items[2]);
					int textAlign = Integer.parseInt(items[3]);
					// With the shadow on and a browse path, the layout values are stored and the
					// alarm is scheduled for this widget's slot. Every other case turns the shadow
					// off and cancels that alarm.
					config.shadow = true;
					config.marginLeft = marginLeft;
					config.marginTop = marginTop;
					config.fontSize = fontSize;
					config.textAlign = textAlign;
					config.browsePath = oriFrame.browsePath;
					int widgetID = MyUtil.findWidgetSlot(activity.getApplicationContext(), config.widgetId);
					FrameListActivity.setAlarm(activity, config, widgetID);
				}
				else {
					config.shadow = false;
					config.marginLeft = 0;
					if(config.shadow == false) {
						int widgetID = MyUtil.findWidgetSlot(activity.getApplicationContext(), config.widgetId);
						FrameListActivity.cancelAlarm(activity.getApplicationContext(), config, widgetID);
					}
				}
			} catch (Exception e) {
			}
		}
		
		config.caption = oriFrame.caption;
		config.borderWidth = oriFrame.borderWidth;
		config.textColor = oriFrame.textColor;
		config.backgroundColor = oriFrame.backgroundColor;
		config.borderColor = oriFrame.borderColor;
		config.spacing = oriFrame.spacing;
		config.position = oriFrame.position;
		config.fontPath = oriFrame.fontPath;
		
		// The name and memo files are copied under the data root's PhotoFrameData folder and keep
		// their file names, so the widget holds its own copy. If a copy fails, the trace is
		// printed and config still points at the new path. An empty source clears the field.
		if(oriFrame.name.length() > 0) {
			config.name = MyUtil.getDataRootPath(activity.getApplicationContext()) + 
				"/PhotoFrameData/" + MyUtil.getFileName(oriFrame.name);
			try {
				MyUtil.copyFile(oriFrame.name, config.name);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else config.name = "";
		
		if(oriFrame.memo.length() > 0) {
			config.memo = MyUtil.getDataRootPath(activity.getApplicationContext()) + 
				"/PhotoFrameData/" + MyUtil.getFileName(oriFrame.memo);
			try {
				MyUtil.copyFile(oriFrame.memo, config.memo);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else config.memo = "";
		
		config.imagePath = oriFrame.imagePath;
		config.folderPath =oriFrame.folderPath;
		config.alignment =oriFrame.alignment;
		config.shadowColor =oriFrame.shadowColor;
		
		// Saved first, so the settings are stored before the update broadcast goes out.
		activity.util.saveWidgetOptions(activity.getApplicationContext(), config, false);
		
		Context context = activity.getApplicationContext();
		Intent intent = null;
        // The widget type picks the provider class: 2 is 4x2, 6 is 2x2, 1 is 4x3, 10 is 3x2, 0 is
        // 4x4, 9 is 3x3, 11 is 5x5 and 8 is 1x1. These match the grid labels the list adapter
        // shows.
        if(config.widgetType == 2) {
    	    intent = new Intent(context, WidgetProvider.class);
        }
        else if(config.widgetType == 6) {
    	    intent = new Intent(context, WidgetProvider2x2.class);
        }
        else if(config.widgetType == 1) {
    	    intent = new Intent(context, WidgetProvider4x3.class);
        }
        else if(config.widgetType == 10) {
    	    intent = new Intent(context, WidgetProvider3x2.class);
        }
        else if(config.widgetType == 0) {
    	    intent = new Intent(context, WidgetProvider4x4.class);
        }
        else if(config.widgetType == 9) {
    	    intent = new Intent(context, WidgetProvider3x3.class);
        }
        else if(config.widgetType == 11) {
    	    intent = new Intent(context, WidgetProvider5x5.class);
        }
        else if(config.widgetType == 8) {
    	    intent = new Intent(context, WidgetProvider1x1.class);
        }
        
		// The action carries the widget index, for example "cynorel.PhotoFrameWidget.Update3" for
		// startIndex 3.
		intent.setAction("cynorel.PhotoFrameWidget.Update" + activity.startIndex);
        activity.sendBroadcast(intent);
        activity.finish();
	}
}
