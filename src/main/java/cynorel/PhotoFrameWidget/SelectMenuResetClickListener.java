package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class SelectMenuResetClickListener implements android.content.DialogInterface.OnClickListener {
    SelectMenuResetClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    /**
     * Turns the shadow off and saves before cancelling the image-change alarm at the slot
     * findWidgetSlot returns for the config's widget id.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        FrameConfig frameconfig = popup.myUtil.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
        frameconfig.shadow = false;
        popup.myUtil.saveWidgetOptions(popup.getApplicationContext(), frameconfig, true);
        MyUtil myutil = popup.myUtil;
        int j = MyUtil.findWidgetSlot(popup.getApplicationContext(), frameconfig.widgetId);
        SelectMenuPopup.applySelection(popup, frameconfig, j);
    }

    final SelectMenuPopup popup;
}
