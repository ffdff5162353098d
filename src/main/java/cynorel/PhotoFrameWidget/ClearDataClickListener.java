package cynorel.PhotoFrameWidget;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation before clearing. One ClearDataConfirmListener handles both buttons, so
 * choosing No reaches it too and does nothing.
 */
final class ClearDataClickListener
  implements View.OnClickListener
{
  final WidgetManageAdapter adapter;
  private final int position;
  
  ClearDataClickListener(WidgetManageAdapter paramWidgetManageAdapter, int paramInt)
  {
    this.adapter = paramWidgetManageAdapter;
    this.position = paramInt;
  }
  
  /**
   * The dialog text, buttons and title all come from the adapter's popup. That popup must be a
   * live Activity context for the dialog to show.
   */
  public final void onClick(View paramView)
  {
    ClearDataConfirmListener localClearDataConfirmListener = new ClearDataConfirmListener(this, this.position);
    new AlertDialog.Builder(this.adapter.popup).setMessage(this.adapter.popup.getString(R.string.are_you_sure2)).setPositiveButton(this.adapter.popup.getString(R.string.yes), localClearDataConfirmListener).setNegativeButton(this.adapter.popup.getString(R.string.no), localClearDataConfirmListener).setTitle(this.adapter.popup.getString(R.string.clear_data)).show();
  }
}
