/*
 * Writes the checkbox state into the enabled flag of the widget options for popup.itemId. The
 * options are reloaded and saved back on each change.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;

final class ShowIconCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final MakeCallPopup popup;
	
	ShowIconCheckListener(MakeCallPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		FrameConfig jsWidgetOption = popup.helper.loadWidgetOptions(popup.getApplicationContext(), popup.itemId, -1);
		jsWidgetOption.enabled = isChecked;
		
		popup.helper.saveWidgetOptions(popup.getApplicationContext(), jsWidgetOption, true);
	}
}
