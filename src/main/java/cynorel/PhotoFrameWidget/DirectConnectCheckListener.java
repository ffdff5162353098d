/*
 * Writes the direct-connect checkbox state into the linked flag of the widget options for
 * popup.itemId. The options are reloaded on each change and saved straight back.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;

final class DirectConnectCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final MakeCallPopup popup;
	
	DirectConnectCheckListener(MakeCallPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		FrameConfig jsWidgetOption = popup.helper.loadWidgetOptions(popup.getApplicationContext(), popup.itemId, -1);
		jsWidgetOption.linked = isChecked;
		
		popup.helper.saveWidgetOptions(popup.getApplicationContext(), jsWidgetOption, true);
	}
}
