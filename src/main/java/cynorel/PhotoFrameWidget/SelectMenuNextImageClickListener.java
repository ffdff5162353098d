/*
 * Handles the next-image entry. It broadcasts a NextImage action to the provider class for the
 * widget's stored type, hides the menu layout, and posts a delayed message on the popup's handler.
 * That message carries a sequence number, so a handler that compares it with retryCount, as
 * SelectMenuVisibilityHandler does, shows the menu again only for the latest tap.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

final class SelectMenuNextImageClickListener implements View.OnClickListener {
    SelectMenuNextImageClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(View view)
    {
        FrameConfig frameconfig = popup.myUtil.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
        Intent intent = null;
        // The type-to-provider mapping is the same as in the dismiss listener, and a type with no
        // match leaves intent null.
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
        // The action is the NextImage prefix plus the widget id, e.g. id 42 gives
        // "cynorel.PhotoFrameWidget.NextImage42".
        intent.setAction((new StringBuilder("cynorel.PhotoFrameWidget.NextImage")).append(popup.widgetId).toString());
        popup.sendBroadcast(intent);
        ((LinearLayout)popup.findViewById(R.id.lyMainRoot)).setVisibility(View.GONE);
        // Hide the menu and schedule it to reappear after three seconds
        popup.retryCount = 1 + popup.retryCount;
        // obtainMessage takes a Message from the pool that is already targeted at this handler.
        Message message = popup.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show", true);
        bundle.putInt("pos", popup.retryCount);
        message.setData(bundle);
        // 3000 ms delay, measured from this tap.
        popup.handler.sendMessageDelayed(message, 3000L);
    }

    final SelectMenuPopup popup;
}
