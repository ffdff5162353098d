/*
 * Wraps one ResolveInfo so ActivitySelectPopup can list it by its label rather than by the default
 * object text.
 */
package cynorel.PhotoFrameWidget;

import android.content.pm.ResolveInfo;

final class AppEntry
{
    final ActivitySelectPopup popup;
    private ResolveInfo resolveInfo;

    public AppEntry(ActivitySelectPopup activityselectpopup, ResolveInfo resolveinfo)
    {
        super();
        popup = activityselectpopup;
        resolveInfo = resolveinfo;
    }

    public final ResolveInfo getResolveInfo()
    {
        return resolveInfo;
    }

    @Override
	public final String toString()
    {
        // The label is loaded again on every call, through the package manager held by the owning
        // popup.
        return resolveInfo.loadLabel(popup.packageManager).toString();
    }
}
