/*
 * Receives the picked shadow color and applies it to the preview stroke.
 */
package cynorel.PhotoFrameWidget;

import cynorel.PhotoFrameWidget.ColorPicker.ColorPickedListener;

final class ShadowColorPickedListener implements
        ColorPickedListener
{
    final ShadowColorClickListener holder;

    ShadowColorPickedListener(ShadowColorClickListener shadowcolorclicklistener)
    {
        super();
        holder = shadowcolorclicklistener;
    }

    @Override
	public final void onColorPicked(int i1)
    {
        holder.popup.previewView.setStrokeColor(i1);
        // A copy is also kept in popup.shadowColor so ShadowCheckedListener can restore it after
        // the shadow is turned back on.
        holder.popup.shadowColor = i1;
    }
}
