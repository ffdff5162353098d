/*
 * Watches an interval text field. On each change, unless WidgetProvider.busy is set, it parses the
 * number, stores it in fontSize and saves it with the true flag. When shadow is set, it also
 * restarts auto-image through SettingsPopup.startAutoImage using the widget's slot.
 */
package cynorel.PhotoFrameWidget;

import android.text.Editable;
import android.text.TextWatcher;

final class IntervalTextWatcher implements TextWatcher
{
	final SettingsPopup popup;

	IntervalTextWatcher(SettingsPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Text changes are ignored while WidgetProvider.busy is set.
		if(!WidgetProvider.busy){
			String str = s.toString();

			// Empty text, such as after all digits are deleted, is skipped, so the stored value is
			// kept.
			if (str.length() > 0)
			{
				int rotationTime = Integer.parseInt(str);

				FrameConfig options = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
				options.fontSize = rotationTime;
				this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), options, true);
				if (options.shadow)
				{
					// The slot is looked up from the stored widgetId rather than taken from the
					// popup's index.
					int widgetSlot = MyUtil.findWidgetSlot(this.popup.getApplicationContext(), options.widgetId);
					SettingsPopup.startAutoImage(this.popup, options, widgetSlot);
				}
			}
		}		
	}
}
