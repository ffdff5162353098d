/*
 * Save button of the custom frame editor. With no shapes it only shows a toast and stays open.
 * Otherwise it saves the frame. When no widget is attached (frameIndex -1), it returns RESULT_OK
 * to the caller. In all other cases it rewrites that widget's stored options to use the custom
 * frame, broadcasts a widget-specific select action to the provider class matching widgetType, and
 * closes.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class SaveFrameClickListener implements View.OnClickListener {
	final CustomFrameEditerPopup popup;

	SaveFrameClickListener(CustomFrameEditerPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		
		CustomFrameEditerView iv = (CustomFrameEditerView)popup.findViewById(R.id.ivDraw);
		
		// A shape count of 0 means nothing has been placed, so nothing is saved and the editor
		// stays open for more editing.
		if(iv.getShapeCount() == 0) {
			// 위치가 하나도 안 추가되었다면... 에러 메시지 출력
			Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.add_image_position), Toast.LENGTH_LONG).show();			     
		} else {
			
			// 프레임 저장
			iv.saveFrame();
				
			// 위젯 인덱스가 없으면 결과만 전달하고 종료한다.
			if(popup.frameIndex == -1) {
				// The caller, such as EditFrameActivity after OpenCustomFrameListener's request
				// code 1, receives RESULT_OK with no data.
				popup.setResult(Activity.RESULT_OK);
				popup.finish();
			} else {
				Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.saved), Toast.LENGTH_LONG).show();
				
				// 위젯이 커스텀 프레임을 사용하게 만들고

				FrameConfig option =
						popup.util.loadWidgetOptions(popup.getApplicationContext(), popup.frameIndex, -1);
				// The options are loaded, changed and saved back for the same widget: position
				// becomes 998 and folderPath takes the current imagePath.
				option.position = 998;
				option.folderPath = option.imagePath;
				popup.util.saveWidgetOptions(popup.getApplicationContext(), option, true);

				// 새로 그려진 프레임이 적용되게 업데이트 시킨 후 커스텀 프레임 편집기를 종료한다.
				Intent intentWidget = null;
				// Each widgetType maps to one provider class; for example, 6 selects
				// WidgetProvider2x2 and 10 selects WidgetProvider3x2.
				if(option.widgetType == 2)
					intentWidget = new Intent(popup.getApplicationContext(), WidgetProvider.class); 
				else if(option.widgetType == 6)
					intentWidget = new Intent(popup.getApplicationContext(), WidgetProvider2x2.class);
				else if(option.widgetType == 1)
					intentWidget = new Intent(popup.getApplicationContext(), WidgetProvider4x3.class); 
				else if(option.widgetType == 10)
					intentWidget = new Intent(popup.getApplicationContext(), WidgetProvider3x2.class); 
				else if(option.widgetType == 0)
					intentWidget = new Intent(popup.getApplicationContext(), WidgetProvider4x4.class); 
				else if(option.widgetType == 8)
					intentWidget = new Intent(popup.getApplicationContext(), WidgetProvider1x1.class); 
				else if(option.widgetType == 9)
					intentWidget = new Intent(popup.getApplicationContext(), WidgetProvider3x3.class); 
				else if(option.widgetType == 11)
					intentWidget = new Intent(popup.getApplicationContext(), WidgetProvider5x5.class); 

				// The action ends with the widget id, so widgetId 42 yields
				// cynorel.PhotoFrameWidget.Frame.Select42, which keeps the broadcast distinct for
				// each widget instance.
				intentWidget.setAction("cynorel.PhotoFrameWidget.Frame.Select" + option.widgetId);
				popup.sendBroadcast(intentWidget);
				
				// The editor closes only after the broadcast has been sent.
				popup.finish();
			}
			 
		}
		
	}
}
