/*
 * On any message, reloads the widget's config and, if it holds a positive widget id, broadcasts an
 * Update action to the provider class for its stored type. It then falls through to Handler's
 * default handling. The content of the message is never read.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SelectMenuUpdateBroadcastHandler extends Handler {
    SelectMenuUpdateBroadcastHandler(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void handleMessage(Message message)
    {
        FrameConfig frameconfig = popup.myUtil.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
        // Only positive ids lead to a broadcast; an id of zero or below skips straight to super.
        if(frameconfig.widgetId > 0)
        {
            Intent intent = null;
            // The same type-to-provider mapping as the menu listeners, checked in a different
            // order: 2 base, 6 2x2, 0 4x4, 1 4x3, 8 1x1, 9 3x3, 10 3x2, 11 5x5.
            if(frameconfig.widgetType == 2)
                intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider.class);
            else
            if(frameconfig.widgetType == 6)
                intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider2x2.class);
            else
            if(frameconfig.widgetType == 0)
                intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider4x4.class);
            else
            if(frameconfig.widgetType == 1)
                intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider4x3.class);
            else
            if(frameconfig.widgetType == 8)
                intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider1x1.class);
            else
            if(frameconfig.widgetType == 9)
                intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider3x3.class);
            else
            if(frameconfig.widgetType == 10)
                intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider3x2.class);
            else
            if(frameconfig.widgetType == 11)
                intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.WidgetProvider5x5.class);
            // The widget id is appended to the action, e.g. widgetId 42 gives
            // "cynorel.PhotoFrameWidget.Update42", so each widget has its own action.
            intent.setAction((new StringBuilder("cynorel.PhotoFrameWidget.Update")).append(frameconfig.widgetId).toString());
            // Sent through the application context rather than the activity.
            popup.getApplicationContext().sendBroadcast(intent);
        }
        // The base Handler.handleMessage does nothing by default.
        super.handleMessage(message);
    }

    final SelectMenuPopup popup;
}
