/*
 * Receives the colour chosen in ColorPickerDialog when OK is pressed.
 */
package cynorel.PhotoFrameWidget.ColorPicker;

public interface ColorPickedListener {
	void onColorPicked(int color);
}
