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
  final ClearDataClickListener clickListener;
  private final int position;
  
  ClearDataConfirmListener(ClearDataClickListener paramClearDataClickListener, int paramInt)
  {
    this.clickListener = paramClearDataClickListener;
    this.position = paramInt;
  }
  
  /**
   * Only -1 (DialogInterface.BUTTON_POSITIVE) acts. The negative button (-2) and any other value
   * fall to default and return unchanged.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent;
    int k;
    switch (paramInt)
    {
    default: 
      return;
    // positive button: reset the widget's saved options and refresh it
    case -1: 
      // The returned settings are discarded here. The reload after the reset is what gets copied
      // into the list item.
      this.clickListener.adapter.popup.util.loadWidgetOptions(this.clickListener.adapter.popup.getApplicationContext(), ((FrameConfig)this.clickListener.adapter.items.get(this.position)).widgetId, -1);
      Context localContext = this.clickListener.adapter.popup.getApplicationContext();
      // findWidgetSlot gives -1 when the widget has no slot. Then no preference or file is
      // touched, but the settings are still reloaded and the widget refreshed.
      int i = MyUtil.findWidgetSlot(localContext, ((FrameConfig)this.clickListener.adapter.items.get(this.position)).widgetId);
      FrameConfig clearedConfig;
      String str;
      if (i != -1)
      {
        SharedPreferences localSharedPreferences = localContext.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        // only files inside the app's own data folder are deleted
        str = localSharedPreferences.getString("szImagePath1_" + i, "");
        if (str.indexOf(MyUtil.getDataRootPath(localContext) + "/PhotoFrameData/") == 0) {
          new File(str).delete();
        }
        str = localSharedPreferences.getString("szImagePath2_" + i, "");
        if (str.indexOf(MyUtil.getDataRootPath(localContext) + "/PhotoFrameData/") == 0) {
          new File(str).delete();
        }
        str = localSharedPreferences.getString("szTempFrameImagePath_" + i, "");
        // the drawn picture is stored by its bare name in the app's files folder
        MyUtil.deleteFile(localContext, str);
        // Each key is a name plus the slot index, for example slot 3 gives "szImagePath1_3" and
        // "nInterval3". Some names carry an underscore and some don't, so readers must use the
        // exact same spelling.
        localEditor.putString("szImagePath1_" + i, "");
        localEditor.putString("szImagePath2_" + i, "");
        localEditor.putString("szImagePath3_" + i, "");
        localEditor.putString("szImagePath4_" + i, "");
        localEditor.putString("szTempFrameImagePath_" + i, "");
        localEditor.putInt("nWidgetKind" + i, 0);
        localEditor.putString("szDirectoryPath" + i, "");
        localEditor.putInt("nIntervalHour" + i, 0);
        localEditor.putInt("nInterval" + i, 30);
        localEditor.putInt("nIntervalSec" + i, 0);
        localEditor.putBoolean("bNeedToDrawWhenScreenOn" + i, false);
        localEditor.putBoolean("bAutoImage" + i, false);
        localEditor.putBoolean("bUsingTempImage" + i, true);
        localEditor.putFloat("fCropRate" + i, 1.0F);
        localEditor.putBoolean("bFrameOverHue" + i, false);
        localEditor.putBoolean("bFrameOverBrightness" + i, false);
        localEditor.putInt("nFrameOverHue" + i, 135);
        localEditor.putInt("nFrameOverBrightness" + i, 127);
        localEditor.putBoolean("bImageHue" + i, false);
        localEditor.putBoolean("bImageBrightness" + i, false);
        localEditor.putInt("nImageHue" + i, 135);
        localEditor.putInt("nImageBrightness" + i, 127);
        localEditor.putBoolean("bFrameBackHue" + i, false);
        localEditor.putBoolean("bFrameBackBrightness" + i, false);
        localEditor.putInt("nFrameBackHue" + i, 135);
        localEditor.putInt("nFrameBackBrightness" + i, 127);
        localEditor.putInt("nFilterPos" + i, 0);
        localEditor.putString("szText" + i, "");
        // -16777216 is 0xFF000000, which is opaque black in ARGB.
        localEditor.putInt("nTextColor" + i, -16777216);
        localEditor.putInt("nShadowColor" + i, -16777216);
        localEditor.putInt("nTextPosX" + i, -1);
        localEditor.putInt("nTextPosY" + i, -1);
        localEditor.putInt("nTextAngle" + i, 0);
        localEditor.putInt("nTextSize" + i, 15);
        localEditor.putBoolean("bDrawOnFrame" + i, true);
        localEditor.putBoolean("bSwitch" + i, false);
        localEditor.putInt("nLinkPos" + i, -1);
        localEditor.putString("szLinkData1" + i, "");
        localEditor.putString("szLinkData2" + i, "");
        localEditor.putInt("nLinkData" + i, -1);
        localEditor.putBoolean("bDirectConnect" + i, false);
        localEditor.putBoolean("bShowLinkIcon" + i, true);
        // commit() writes before it returns, so the reload below sees these defaults.
        localEditor.commit();
      }
      clearedConfig = this.clickListener.adapter.popup.util.loadWidgetOptions(this.clickListener.adapter.popup.getApplicationContext(), ((FrameConfig)this.clickListener.adapter.items.get(this.position)).widgetId, -1);
      MyUtil localMyUtil = this.clickListener.adapter.popup.util;
      // Copies the fresh settings into the adapter's item so that notifyDataSetChanged shows the
      // cleared state.
      MyUtil.copyWidgetSettings((FrameConfig)this.clickListener.adapter.items.get(this.position), clearedConfig);
      Toast.makeText(this.clickListener.adapter.popup.getApplicationContext(), this.clickListener.adapter.popup.getString(R.string.clear_done), Toast.LENGTH_LONG).show();
      localIntent = null;
      // widgetType picks the provider class: 2 WidgetProvider, 6 2x2, 1 4x3, 10 3x2, 0 4x4, 9 3x3,
      // 11 5x5, 8 1x1.
      k = clearedConfig.widgetType;
      if (k == 2) {
        localIntent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider.class);
      }
      k = clearedConfig.widgetType;
      if (k == 6) {
        localIntent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider2x2.class);
      }
      k = clearedConfig.widgetType;
      if (k == 1) {
        localIntent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider4x3.class);
      }
      k = clearedConfig.widgetType;
      if (k == 10) {
        localIntent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider3x2.class);
      }
      k = clearedConfig.widgetType;
      if (k == 0) {
        localIntent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider4x4.class);
      }
      k = clearedConfig.widgetType;
      if (k == 9) {
        localIntent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider3x3.class);
      }
      k = clearedConfig.widgetType;
      if (k == 11) {
        localIntent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider5x5.class);
      }
      k = clearedConfig.widgetType;
      if (k == 8) {
        localIntent = new Intent(this.clickListener.adapter.popup.getApplicationContext(), WidgetProvider1x1.class);
      }
      // The action names one widget by its id, for example id 42 gives
      // "cynorel.PhotoFrameWidget.Update42".
      localIntent.setAction("cynorel.PhotoFrameWidget.Update" + clearedConfig.widgetId);
      this.clickListener.adapter.popup.sendBroadcast(localIntent);
      this.clickListener.adapter.notifyDataSetChanged();
      return;
    }
  }
}
