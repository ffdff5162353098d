/*
 * Asks the user to confirm clearing one widget's data by showing a yes/no dialog for a list row.
 * Both buttons share one ClearDataConfirmListener, which reaches the adapter's popup through this
 * listener's adapter field.
 */
package cynorel.PhotoFrameWidget;

import android.app.AlertDialog;
import android.view.View;

final class ClearDataClickListener
  implements View.OnClickListener
{
  final WidgetManageAdapter adapter;
  private final int position;
  
  ClearDataClickListener(WidgetManageAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  public final void onClick(View v)
  {
    // One listener serves both buttons and tells them apart by the which value it receives, so the
    // row position must travel with it.
    ClearDataConfirmListener confirmListener = new ClearDataConfirmListener(this, this.position);
    new AlertDialog.Builder(this.adapter.popup).setMessage(this.adapter.popup.getString(R.string.are_you_sure2)).setPositiveButton(this.adapter.popup.getString(R.string.yes), confirmListener).setNegativeButton(this.adapter.popup.getString(R.string.no), confirmListener).setTitle(this.adapter.popup.getString(R.string.clear_data)).show();
  }
}
