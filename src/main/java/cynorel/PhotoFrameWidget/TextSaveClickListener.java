/*
 * Saves the preview's text settings into a frame config, hides the keyboard, shows a saved toast,
 * and broadcasts an update to the widget provider that matches the config's widget type. With a
 * frame index, the config is loaded from saved widget options and written back. With -1, only the
 * shared EditFrameActivity config changes, in memory. The popup stays open after saving.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class TextSaveClickListener implements View.OnClickListener
{
    final EditTextPopup popup;

    TextSaveClickListener(EditTextPopup edittextpopup)
    {
        super();
        popup = edittextpopup;
    }

    @Override
	public final void onClick(View view)
    {
        FrameConfig frameconfig;
        if (popup.frameIndex != -1)
            frameconfig = popup.util.loadWidgetOptions(popup.getApplicationContext(), popup.frameIndex, -1);
        else
            frameconfig = EditFrameActivity.frameContext.config;
        // Several preview values go into fields with different names: rotation to borderWidth,
        // center x and y to backgroundColor and borderColor, and text size to spacing. Code that
        // reads the config must use the same mapping.
        frameconfig.caption = popup.previewView.getText();
        frameconfig.borderWidth = popup.previewView.getTextRotation();
        frameconfig.textColor = popup.previewView.getFillColor();
        frameconfig.shadowColor = popup.previewView.getStrokeColor();
        frameconfig.backgroundColor = popup.previewView.getCenterX();
        frameconfig.borderColor = popup.previewView.getCenterY();
        frameconfig.spacing = popup.previewView.getTextSize();
        if (popup.frameIndex != -1)
            popup.util.saveWidgetOptions(popup.getApplicationContext(), frameconfig, true);
        ((InputMethodManager)popup.getSystemService("input_method")).hideSoftInputFromWindow(((EditText)popup.findViewById(R.id.etText)).getWindowToken(), 0);
        // The toast uses the application context, and the popup remains open so editing can go on.
        Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.saved), Toast.LENGTH_LONG).show();
        Intent intent = null;
        // Each widget type maps to one provider class; for example, 2 goes to WidgetProvider and
        // 10 to WidgetProvider3x2.
        if (frameconfig.widgetType == 2)
            intent = new Intent(popup.getApplicationContext(), WidgetProvider.class);
        else
        if (frameconfig.widgetType == 6)
            intent = new Intent(popup.getApplicationContext(), WidgetProvider2x2.class);
        else
        if (frameconfig.widgetType == 1)
            intent = new Intent(popup.getApplicationContext(), WidgetProvider4x3.class);
        else
        if (frameconfig.widgetType == 10)
            intent = new Intent(popup.getApplicationContext(), WidgetProvider3x2.class);
        else
        if (frameconfig.widgetType == 0)
            intent = new Intent(popup.getApplicationContext(), WidgetProvider4x4.class);
        else
        if (frameconfig.widgetType == 8)
            intent = new Intent(popup.getApplicationContext(), WidgetProvider1x1.class);
        else
        if (frameconfig.widgetType == 9)
            intent = new Intent(popup.getApplicationContext(), WidgetProvider3x3.class);
        else
        if (frameconfig.widgetType == 11)
            intent = new Intent(popup.getApplicationContext(), WidgetProvider5x5.class);
        // The broadcast is sent even for frameIndex -1, giving the action
        // "cynorel.PhotoFrameWidget.Update-1".
        intent.setAction((new StringBuilder("cynorel.PhotoFrameWidget.Update")).append(popup.frameIndex).toString());
        // The explicit provider class targets the broadcast, and the frame index is carried in the
        // action name.
        popup.sendBroadcast(intent);
    }
}
