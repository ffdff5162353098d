/*
 * Done button of the filter popup, which saves the chosen filter and then closes the popup.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class FilterDoneClickListener implements View.OnClickListener
{
    final FillterPopup popup;

    FilterDoneClickListener(FillterPopup fillterpopup)
    {
        super();
        popup = fillterpopup;
    }

    @Override
	public final void onClick(View view)
    {
        // Saving runs before finish so the filter is stored while the popup is still alive.
        FillterPopup.saveFilter(popup);
        popup.finish();
    }
}
