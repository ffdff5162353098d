/*
 * The constructor splits the starting colour into the hsv array, and all three bars then edit that
 * array in place. Each change repaints the swatch, and OK converts the array back to a colour.
 * Cancel closes without calling the listener.
 */
package cynorel.PhotoFrameWidget.ColorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with three bars (hue, saturation, value) over a swatch of the current colour.
 * OK hands the colour to the listener.
 */
public class ColorPickerDialog implements SeekBar.OnSeekBarChangeListener, DialogInterface.OnClickListener {
	private final Context context;
	private final ColorPickedListener listener;
	/**
	 * Hue is 0..360, and saturation and value are 0..1, as Color.colorToHSV stores them.
	 */
	private final float[] hsv = new float[3];
	private View swatch = null;

	public ColorPickerDialog(Context context, int initialColor, ColorPickedListener listener) {
		this.context = context;
		this.listener = listener;
		Color.colorToHSV(initialColor, hsv);
	}

	public void showPicker() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		swatch.setBackgroundColor(Color.HSVToColor(hsv));
		layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
		addBar(layout, 0, 360, hsv[0]);
		// Saturation and value are scaled to 0..100 for the bar. For example, 0.755 becomes 75.5,
		// and the (int) cast in addBar truncates it to 75.
		addBar(layout, 1, 100, hsv[1] * 100);
		addBar(layout, 2, 100, hsv[2] * 100);
		new AlertDialog.Builder(context)
			.setView(layout)
			.setPositiveButton(android.R.string.ok, this)
			.setNegativeButton(android.R.string.cancel, null)
			.create().show();
	}

	private void addBar(LinearLayout layout, int index, int max, float value) {
		SeekBar bar = new SeekBar(context);
		// The tag tells onProgressChanged which hsv slot this bar owns.
		bar.setTag(index);
		bar.setMax(max);
		bar.setProgress((int) value);
		// The listener is attached after setProgress, so the starting values don't fire
		// onProgressChanged.
		bar.setOnSeekBarChangeListener(this);
		layout.addView(bar);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		int index = (Integer) bar.getTag();
		// Hue is used as is, and the other two are scaled back, so progress 40 on bar 1 gives
		// saturation 0.4.
		hsv[index] = index == 0 ? progress : progress / 100f;
		swatch.setBackgroundColor(Color.HSVToColor(hsv));
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// HSVToColor sets alpha to 255, so the colour passed on is always opaque, whatever alpha
		// the initial colour had.
		listener.onColorPicked(Color.HSVToColor(hsv));
	}
}
