/*
 * Positive-button handler for the filter popup's save prompt: it saves the filter, shows a long
 * "saved" toast, then closes the popup.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.widget.Toast;

final class SaveConfirmClickListener implements DialogInterface.OnClickListener {

    final FillterPopup popup;

    SaveConfirmClickListener(FillterPopup fillterpopup) {
        super();
        this.popup = fillterpopup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Saving runs before finish so the popup's state is still available when the filter is
        // written.
        FillterPopup.saveFilter(this.popup);
        Toast.makeText(this.popup.getApplicationContext(), this.popup.getString(R.string.saved), Toast.LENGTH_LONG).show();
        this.popup.finish();
    }
}
