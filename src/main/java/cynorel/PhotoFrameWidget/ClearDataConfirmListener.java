/*
 * Resets one widget after the clear-data dialog. Only the positive button (-1,
 * DialogInterface.BUTTON_POSITIVE) acts; any other value returns at once. It finds the widget's
 * storage slot, deletes its image files and overwrites every per-slot key in the "saveoptiondata"
 * preferences with a default. It then reloads the widget's options, hands them to the adapter's
 * list entry and shows a toast. Last, it broadcasts an update action to the provider class for the
 * widget's type and redraws the list, reaching the activity only through
 * clickListener.adapter.popup.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.File;

final class ClearDataConfirmListener
  implements DialogInterface.OnClickListener
{
  /**
   * Gives access to the adapter and its popup activity; position indexes adapter.items.
   */
  final ClearDataClickListener clickListener;
  private final int position;
  
  ClearDataConfirmListener(ClearDataClickListener clickListener, int position)
  {
    this.clickListener = clickListener;
    this.position = position;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent;
    int k;
    switch (which)
    {
    default: 
      return;
    // positive button: reset the widget's saved options and refresh it
    case -1: 
      this.clickListener.adapter.popup.util.loadWidgetOptions(this.clickListener.adapter.popup.getApplicationContext(), ((FrameConfig)this.clickListener.adapter.items.get(this.position)).widgetId, -1);
      Context context = this.clickListener.adapter.popup.getApplicationContext();
      // Slot index under which this widget's keys are stored, or -1 if none. Keys are a name plus
      // the slot, so slot 3 gives "szImagePath1_3" and "nWidgetKind3".
      int i = MyUtil.findWidgetSlot(context, ((FrameConfig)this.clickListener.adapter.items.get(this.position)).widgetId);
      FrameConfig clearedConfig;
      String str;
      // With no slot, the files and preferences stay as they are, yet the reload, toast and
      // broadcast below still run.
      if (i != -1)
      {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // only files inside the app's own data folder are deleted
        str = prefs.getString("szImagePath1_" + i, "");
        // indexOf returning 0 means the path starts with the prefix. Paths elsewhere, and the
        // empty default, are left alone.
        if (str.indexOf(MyUtil.getDataRootPath(context) + "/PhotoFrameData/") == 0) {
          new File(str).delete();
        }
        str = prefs.getString("szImagePath2_" + i, "");
        if (str.indexOf(MyUtil.getDataRootPath(context) + "/PhotoFrameData/") == 0) {
          new File(str).delete();
        }
        str = prefs.getString("szTempFrameImagePath_" + i, "");
        // the drawn picture is stored by its bare name in the app's files folder
        MyUtil.deleteFile(context, str);
        // Each key is overwritten, not removed, so later reads see these values: interval 30, hues
        // 135, brightnesses 127, text size 15, crop rate 1.0.
        editor.putString("szImagePath1_" + i, "");
        editor.putString("szImagePath2_" + i, "");
        editor.putString("szImagePath3_" + i, "");
        editor.putString("szImagePath4_" + i, "");
        editor.putString("szTempFrameImagePath_" + i, "");
        editor.putInt("nWidgetKind" + i, 0);
        editor.putString("szDirectoryPath" + i, "");
        editor.putInt("nIntervalHour" + i, 0);
        editor.putInt("nInterval" + i, 30);
        editor.putInt("nIntervalSec" + i, 0);
        editor.putBoolean("bNeedToDrawWhenScreenOn" + i, false);
        editor.putBoolean("bAutoImage" + i, false);
        editor.putBoolean("bUsingTempImage" + i, true);
        editor.putFloat("fCropRate" + i, 1.0F);
        editor.putBoolean("bFrameOverHue" + i, false);
        editor.putBoolean("bFrameOverBrightness" + i, false);
        editor.putInt("nFrameOverHue" + i, 135);
        editor.putInt("nFrameOverBrightness" + i, 127);
        editor.putBoolean("bImageHue" + i, false);
        editor.putBoolean("bImageBrightness" + i, false);
        editor.putInt("nImageHue" + i, 135);
        editor.putInt("nImageBrightness" + i, 127);
        editor.putBoolean("bFrameBackHue" + i, false);
        editor.putBoolean("bFrameBackBrightness" + i, false);
        editor.putInt("nFrameBackHue" + i, 135);
        editor.putInt("nFrameBackBrightness" + i, 127);
        editor.putInt("nFilterPos" + i, 0);
        editor.putString("szText" + i, "");
        // -16777216 is 0xFF000000, opaque black as an Android color int.
        editor.putInt("nTextColor" + i, -16777216);
        editor.putInt("nShadowColor" + i, -16777216);
        editor.putInt("nTextPosX" + i, -1);
        editor.putInt("nTextPosY" + i, -1);
        editor.putInt("nTextAngle" + i, 0);
        editor.putInt("nTextSize" + i, 15);
        editor.putBoolean("bDrawOnFrame" + i, true);
        editor.putBoolean("bSwitch" + i, false);
        editor.putInt("nLinkPos" + i, -1);
        editor.putString("szLinkData1" + i, "");
        editor.putString("szLinkData2" + i, "");
        editor.putInt("nLinkData" + i, -1);
        editor.putBoolean("bDirectConnect" + i, false);
        editor.putBoolean("bShowLinkIcon" + i, true);
        // commit writes synchronously, so the values are stored before the options are loaded
        // again below.
        editor.commit();
      }
      // Reloads the options for this widget after the reset. clearedConfig then supplies the
      // widgetType and widgetId used below.
      clearedConfig = this.clickListener.adapter.popup.util.loadWidgetOptions(this.clickListener.adapter.popup.getApplicationContext(), ((FrameConfig)this.clickListener.adapter.items.get(this.position)).widgetId, -1);
      MyUtil util = this.clickListener.adapter.popup.util;
      // Passes the list entry at this position together with the reloaded config to
      // copyWidgetSettings before the list is redrawn at the end.
      MyUtil.copyWidgetSettings((FrameConfig)this.clickListener.adapter.items.get(this.position), clearedConfig);
      Toast.makeText(this.clickListener.adapter.popup.getApplicationContext(), this.clickListener.adapter.popup.getString(R.string.clear_done), Toast.LENGTH_LONG).show();
      // Picks the provider class by widgetType: 2 WidgetProvider, 6 2x2, 1 4x3, 10 3x2, 0 4x4, 9
      // 3x3, 11 5x5, 8 1x1. The type must be one of these for an intent to exist before setAction.
      intent = null;
      k = clearedConfig.widgetType;
      if (k == 2) {
        intent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider.class);
      }
      k = clearedConfig.widgetType;
      if (k == 6) {
        intent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider2x2.class);
      }
      k = clearedConfig.widgetType;
      if (k == 1) {
        intent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider4x3.class);
      }
      k = clearedConfig.widgetType;
      if (k == 10) {
        intent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider3x2.class);
      }
      k = clearedConfig.widgetType;
      if (k == 0) {
        intent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider4x4.class);
      }
      k = clearedConfig.widgetType;
      if (k == 9) {
        intent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider3x3.class);
      }
      k = clearedConfig.widgetType;
      if (k == 11) {
        intent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider5x5.class);
      }
      k = clearedConfig.widgetType;
      if (k == 8) {
        intent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider1x1.class);
      }
      // The action names one widget by its id, for example id 42 gives
      // "cynorel.PhotoFrameWidget.Update42".
      intent.setAction("cynorel.PhotoFrameWidget.Update" + clearedConfig.widgetId);
      // The intent names its provider class, so only that provider receives the update action.
      this.clickListener.adapter.popup.sendBroadcast(intent);
      // Redraws the list rows so the cleared entry shows at once.
      this.clickListener.adapter.notifyDataSetChanged();
      return;
    }
  }
}
