/*
 * Applies a picked text color to the preview fill. Unlike the shadow listener, it writes only to
 * the preview view.
 */
package cynorel.PhotoFrameWidget;

import cynorel.PhotoFrameWidget.ColorPicker.ColorPickedListener;

final class TextColorPickedListener implements
        ColorPickedListener
{
    final TextColorClickListener holder;

    TextColorPickedListener(TextColorClickListener textcolorclicklistener)
    {
        super();
        holder = textcolorclicklistener;
    }

    @Override
	public final void onColorPicked(int i1)
    {
        holder.popup.previewView.setFillColor(i1);
    }
}
