/*
 * Dialog button that saves the preview's text settings and closes EditTextPopup. The fields go
 * into a config loaded from saved widget options when frameIndex is set, or into the shared
 * EditFrameActivity config when it is -1. Only in the first case are the options stored and the
 * matching widget provider sent an update broadcast. The saved toast and finish happen in both
 * cases.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class TextSaveDialogListener implements
        DialogInterface.OnClickListener {
    final EditTextPopup popup;

    TextSaveDialogListener(EditTextPopup edittextpopup)
    {
        super();
        popup = edittextpopup;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i1)
    {
        FrameConfig frameconfig;
        if (popup.frameIndex != -1)
            frameconfig = popup.util.loadWidgetOptions(popup.getApplicationContext(), popup.frameIndex, -1);
        else
            frameconfig = EditFrameActivity.frameContext.config;
        // Same field mapping as TextSaveClickListener: rotation to borderWidth, center x and y to
        // backgroundColor and borderColor, size to spacing. The two listeners must stay in step.
        frameconfig.caption = popup.previewView.getText();
        frameconfig.borderWidth = popup.previewView.getTextRotation();
        frameconfig.textColor = popup.previewView.getFillColor();
        frameconfig.shadowColor = popup.previewView.getStrokeColor();
        frameconfig.backgroundColor = popup.previewView.getCenterX();
        frameconfig.borderColor = popup.previewView.getCenterY();
        frameconfig.spacing = popup.previewView.getTextSize();
        // With -1 there is no stored widget, so nothing is saved or broadcast, and the edits stay
        // in the shared config.
        if (popup.frameIndex != -1)
        {
            popup.util.saveWidgetOptions(popup.getApplicationContext(), frameconfig, true);
            Intent intent = null;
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
            // The action carries the index, for example frameIndex 3 gives
            // "cynorel.PhotoFrameWidget.Update3".
            intent.setAction((new StringBuilder("cynorel.PhotoFrameWidget.Update")).append(popup.frameIndex).toString());
            popup.sendBroadcast(intent);
        }
        Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.saved), Toast.LENGTH_LONG).show();
        // finish runs after the toast is shown; because the toast uses the application context, it
        // still appears once the popup is gone.
        popup.finish();
    }
}
