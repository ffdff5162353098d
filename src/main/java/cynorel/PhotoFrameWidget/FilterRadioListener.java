/*
 * Reacts to a filter radio choice in FillterPopup. It maps the checked button to a filter number,
 * rebuilds the preview bitmap with that filter, and redraws the frame views. The config comes from
 * saved widget options when the popup has a widget id, and otherwise from the shared config in
 * EditFrameActivity.frameContext.
 */
package cynorel.PhotoFrameWidget;

import android.graphics.drawable.BitmapDrawable;
import android.widget.RadioGroup;

final class FilterRadioListener implements
        android.widget.RadioGroup.OnCheckedChangeListener
{
    final FillterPopup popup;

    FilterRadioListener(FillterPopup fillterpopup)
    {
        super();
        popup = fillterpopup;
    }

    @Override
	public final void onCheckedChanged(RadioGroup radiogroup, int i1)
    {
        FrameConfig frameconfig;
        // widgetId -1 means no saved widget to load, so the static shared config is used and
        // changed in place.
        if (popup.widgetId != -1)
            frameconfig = popup.util.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
        else
            frameconfig = EditFrameActivity.frameContext.config;
        // Buttons map to 0 through 11 in the order listed; an id that matches none keeps 0, the
        // same as rdNone.
        int j1 = 0;
        if (i1 == R.id.rdNone)
            j1 = 0;
        else
        if (i1 == R.id.rdFilterEmbossing)
            j1 = 1;
        else
        if (i1 == R.id.rdGrayScale)
            j1 = 2;
        else
        if (i1 == R.id.rdSepia)
            j1 = 3;
        else
        if (i1 == R.id.rdSepiaGreen)
            j1 = 4;
        else
        if (i1 == R.id.rdSepiaBlue)
            j1 = 5;
        else
        if (i1 == R.id.rdBrighten)
            j1 = 6;
        else
        if (i1 == R.id.rdDarken)
            j1 = 7;
        else
        if (i1 == R.id.rdSharpening)
            j1 = 8;
        else
        if (i1 == R.id.rdSmooth)
            j1 = 9;
        else
        if (i1 == R.id.rdInvert)
            j1 = 10;
        else
        if (i1 == R.id.rdEngraving)
            j1 = 11;
        popup.filterIndex = j1;
        // The old preview bitmap is recycled before it is replaced so its pixel memory is freed at
        // once.
        if (popup.pictureBitmap != null)
            popup.pictureBitmap.recycle();
        // muted is cleared only for the createBitmap call, then set to the popup's
        // stretchToPicture value.
        frameconfig.muted = false;
        popup.pictureBitmap = MyUtil.createBitmap(popup.getApplicationContext(), frameconfig, j1);
        frameconfig.muted = popup.stretchToPicture;
        popup.pictureDrawable = new BitmapDrawable(popup.pictureBitmap);
        popup.applyFrameViews(frameconfig);
    }
}
