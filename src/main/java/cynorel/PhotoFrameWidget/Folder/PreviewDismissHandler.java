/*
 * Runs when the preview dialog closes and tells the matching home-screen widget which image was
 * picked, then ends the activity. It reloads the saved options for the activity's widget id and
 * maps the stored widget type to one provider class. It sends that provider a broadcast carrying
 * the image path, the small flag and the selected position. It reads widgetId, util, imageFile,
 * isSmall and selectImagePos from the activity when the dialog is dismissed, so those fields must
 * be set before then.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cynorel.PhotoFrameWidget.WidgetProvider;
import cynorel.PhotoFrameWidget.WidgetProvider1x1;
import cynorel.PhotoFrameWidget.WidgetProvider2x2;
import cynorel.PhotoFrameWidget.WidgetProvider3x2;
import cynorel.PhotoFrameWidget.WidgetProvider3x3;
import cynorel.PhotoFrameWidget.WidgetProvider4x3;
import cynorel.PhotoFrameWidget.WidgetProvider4x4;
import cynorel.PhotoFrameWidget.WidgetProvider5x5;
import cynorel.PhotoFrameWidget.FrameConfig;

/**
 * Holds one PreviewActivity and reads its fields only inside onDismiss, so changes made to them
 * after construction are still seen.
 */
final class PreviewDismissHandler implements DialogInterface.OnDismissListener {
    final PreviewActivity activity;

    PreviewDismissHandler(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A widget id of -1 skips the whole broadcast block, and only the result-and-finish steps
        // below run.
        if (this.activity.widgetId != -1) {
            Intent intent;
            // The options are reloaded from storage for this widget id, so the provider is chosen
            // from the widget's saved type rather than from any activity field.
            FrameConfig ss = this.activity.util.loadWidgetOptions(this.activity.getApplicationContext(), this.activity.widgetId, -1);
            // The type numbers are not in size order: for example type 6 selects the 2x2 provider
            // and type 0 the 4x4 provider.
            if (ss.widgetType == 2) {
                intent = new Intent(this.activity.getApplicationContext(), WidgetProvider.class);
            } else if (ss.widgetType == 6) {
                intent = new Intent(this.activity.getApplicationContext(), WidgetProvider2x2.class);
            } else if (ss.widgetType == 1) {
                intent = new Intent(this.activity.getApplicationContext(), WidgetProvider4x3.class);
            } else if (ss.widgetType == 10) {
                intent = new Intent(this.activity.getApplicationContext(), WidgetProvider3x2.class);
            } else if (ss.widgetType == 0) {
                intent = new Intent(this.activity.getApplicationContext(), WidgetProvider4x4.class);
            } else if (ss.widgetType == 8) {
                intent = new Intent(this.activity.getApplicationContext(), WidgetProvider1x1.class);
            } else if (ss.widgetType == 9) {
                intent = new Intent(this.activity.getApplicationContext(), WidgetProvider3x3.class);
            } else if (ss.widgetType == 11) {
                intent = new Intent(this.activity.getApplicationContext(), WidgetProvider5x5.class);
            } else {
                // Any type not listed above, such as 3, leaves the intent null, and the check
                // below then sends nothing.
                intent = null;
            }
            if (intent != null) {
                // The image path travels as the string form of imageFile, next to the small flag
                // and the selected position.
                intent.putExtra("imagepath", this.activity.imageFile.toString());
                intent.putExtra("bSmall", this.activity.isSmall);
                intent.putExtra("selectimagepos", this.activity.selectImagePos);
                // Appending the widget id makes the action differ per widget instance, e.g.
                // "cynorel.PhotoFrameWidget.Image.Pickup42" for widget 42.
                intent.setAction("cynorel.PhotoFrameWidget.Image.Pickup" + this.activity.widgetId);
                // The intent names the provider class explicitly, so the broadcast goes to that
                // one receiver component.
                this.activity.sendBroadcast(intent);
            }
        }
        // RESULT_OK is set whether or not a broadcast was sent.
        this.activity.setResult(Activity.RESULT_OK);
        // finish comes after setResult so the caller receives RESULT_OK when the activity closes.
        this.activity.finish();
    }
}
