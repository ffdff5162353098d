/*
 * Editor action listener that IntervalToggleListener puts on the minute field. It returns false
 * for every action, so the text view still does its default handling.
 */
package cynorel.PhotoFrameWidget;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener
{
    final IntervalToggleListener owner;
	EditorActionListener(IntervalToggleListener owner) { this.owner=owner; }

    public final boolean onEditorAction( TextView view, int actionId, KeyEvent event )
    {
        return false;
    }
}
