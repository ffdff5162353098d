/*
 * When the menu dialog is dismissed, broadcasts the picked image path to the provider class that
 * matches the widget's stored type, then closes the menu activity. A type with no match sends
 * nothing, but the activity still finishes.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.content.Intent;

final class SelectMenuDismissListener implements DialogInterface.OnDismissListener {
    SelectMenuDismissListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        FrameConfig frameconfig = popup.myUtil.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
        Intent intent = null;
        // widgetType chooses the provider: 2 WidgetProvider, 6 2x2, 1 4x3, 10 3x2, 0 4x4, 9 3x3,
        // 11 5x5, 8 1x1.
        if(frameconfig.widgetType == 2)
            intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider.class);
        else
        if(frameconfig.widgetType == 6)
            intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider2x2.class);
        else
        if(frameconfig.widgetType == 1)
            intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider4x3.class);
        else
        if(frameconfig.widgetType == 10)
            intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider3x2.class);
        else
        if(frameconfig.widgetType == 0)
            intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider4x4.class);
        else
        if(frameconfig.widgetType == 9)
            intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider3x3.class);
        else
        if(frameconfig.widgetType == 11)
            intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider5x5.class);
        else
        if(frameconfig.widgetType == 8)
            intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider1x1.class);
        // Skips the broadcast when widgetType matched none of the types above.
        if(intent != null) {
            // The string form of outputFile is sent as the image path, and the menu's size flag
            // goes along as bSmall.
            intent.putExtra("imagepath", popup.outputFile.toString());
            intent.putExtra("bSmall", popup.isSmall);
            // Only position 998 adds the static selectImagePos flag; for any other position the
            // extra is left out.
            if(frameconfig.position == 998)
                intent.putExtra("selectimagepos", SelectMenuPopup.selectImagePos);
            // The action is the pickup prefix plus the widget id, e.g. id 42 gives
            // "cynorel.PhotoFrameWidget.Image.Pickup42", so the action names a single widget.
            intent.setAction((new StringBuilder("cynorel.PhotoFrameWidget.Image.Pickup")).append(popup.widgetId).toString());
            popup.sendBroadcast(intent);
        }
        // Runs whether or not a broadcast was sent.
        popup.finish();
    }

    final SelectMenuPopup popup;
}
