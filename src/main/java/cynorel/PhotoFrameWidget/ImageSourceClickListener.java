/*
 * Handles a take-picture click in EditFrameActivity. With no custom frame items, it shows a dialog
 * asking for an image position. With multiple items, it opens CustomFrameEditerPopup in
 * position-select mode with the takepicture extra. Otherwise it starts the system image capture
 * action directly.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class ImageSourceClickListener implements View.OnClickListener
{
    final EditFrameActivity activity;

    ImageSourceClickListener(EditFrameActivity editframeactivity)
    {
        super();
        activity = editframeactivity;
    }

    @Override
	public final void onClick(View view)
    {
        if (EditFrameActivity.hasNoCustomFrameItems(activity))
        {
            (new android.app.AlertDialog.Builder(activity)).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.notification).setMessage(R.string.need_to_add_image_position).setPositiveButton(R.string.ok, new PositionDialogOkListener(this)).setNegativeButton(R.string.cancel, new PositionDialogCancelListener(this)).create().show();
        } else
        if (EditFrameActivity.hasMultipleFrameItems(activity))
        {
            // name and memo are copied into originalPath and secondaryPath before imagePath is
            // overwritten with folderPath.
            activity.originalPath = EditFrameActivity.frameContext.config.name;
            activity.secondaryPath = EditFrameActivity.frameContext.config.memo;
            EditFrameActivity.frameContext.config.imagePath = EditFrameActivity.frameContext.config.folderPath;
            Intent intent = new Intent(activity.getApplicationContext(), CustomFrameEditerPopup.class);
            intent.putExtra("selectimagepos", true);
            intent.putExtra("takepicture", true);
            activity.startActivityForResult(intent, 4);
        }
        else{
        	 // Both the editor route and the direct camera route use request code 4, so the result
        	 // arrives under the same code either way.
        	 Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
             activity.startActivityForResult(intent, 4);
        }
    }
}
