/*
 * Chooses one of three routes when the gallery pick is clicked. With no custom frame items, it
 * shows a dialog asking for an image position first. With multiple items, it opens
 * CustomFrameEditerPopup in position-select mode. Otherwise it opens GoogleImageSearchPopup. Each
 * launch uses startActivityForResult with its own request code.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class GalleryPickClickListener implements View.OnClickListener {
    final EditFrameActivity activity;

    GalleryPickClickListener(EditFrameActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
	public final void onClick(View layout)
    {
        if (EditFrameActivity.hasNoCustomFrameItems(activity))
        {
            (new android.app.AlertDialog.Builder(activity)).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.notification).setMessage(R.string.need_to_add_image_position).setPositiveButton(R.string.ok, new GalleryDialogOkListener(this)).setNegativeButton(R.string.cancel, new GalleryDialogCancelListener(this)).create().show();
        } else
        if (EditFrameActivity.hasMultipleFrameItems(activity))
        {
            // imagePath is set to folderPath before the editor opens; the selectimagepos and
            // surfimage extras tell the editor which mode to run, and request code 4 carries the
            // result back.
            EditFrameActivity.frameContext.config.imagePath = EditFrameActivity.frameContext.config.folderPath;
            Intent intent1 = new Intent(activity.getApplicationContext(), CustomFrameEditerPopup.class);
            intent1.putExtra("selectimagepos", true);
            intent1.putExtra("surfimage", true);
            activity.startActivityForResult(intent1, 4);
        }
        else
        {
            // Request code 6 marks a result coming back from the search popup.
            Intent intent = new Intent(activity, GoogleImageSearchPopup.class);
            activity.startActivityForResult(intent, 6);
        }
    }
}
