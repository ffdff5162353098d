/*
 * Adapts a list of AppEntry items to list rows that show each entry's label and icon, both loaded
 * through the owning ActivitySelectPopup's package manager; each row is inflated once and then
 * reused when the list recycles it.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

// 어댑터 클래스
final class AppListAdapter extends ArrayAdapter
{
    LayoutInflater inflater;

    public AppListAdapter(ActivitySelectPopup activitySelectPopup, Activity activity, ArrayList appEntries)
    {
        // Passes 0 as the row layout because getView inflates R.layout.listitem itself and never
        // relies on ArrayAdapter's default row.
        super(activity, 0, appEntries);
        popup = activitySelectPopup;
        inflater = activity.getLayoutInflater();
    }

    public final View getView(int position, View groupView, ViewGroup parent)
    {
        // 항목 데이터
        AppEntry appEntry = (AppEntry)getItem(position);
        
        // 항목 레이아웃
        if (groupView == null)
        {
            groupView = inflater.inflate(R.layout.listitem, parent, false);
            // The lyMain layout is kept as the row's tag, so a recycled row reaches it without
            // searching the whole row again.
            groupView.setTag(groupView.findViewById(R.id.lyMain));
        }
        
        LinearLayout layout = (LinearLayout)groupView.getTag();
        
        // 이름, 아이콘
        ((TextView)layout.findViewById(R.id.tvAppName)).setText(appEntry.getResolveInfo().loadLabel(popup.packageManager));
        ((ImageView)layout.findViewById(R.id.ivAppIcon)).setBackgroundDrawable(appEntry.getResolveInfo().activityInfo.loadIcon(popup.packageManager));
        
        return groupView;
    }
    
    final ActivitySelectPopup popup;
}
