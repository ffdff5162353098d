/*
 * Draws the frame list from FrameListActivity's frames rather than from ArrayAdapter's own
 * storage. Each row shows the frame title, a grid-size label with a matching icon, and a dark
 * background when it is the selected row. Newly inflated rows are also recorded in the activity's
 * items list.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FrameListAdapter extends ArrayAdapter<Object> {
	 final FrameListActivity activity;
     /**
      * Fetched once from the activity and reused to inflate every new row.
      */
     private LayoutInflater inflater;
     
     public FrameListAdapter(FrameListActivity activity, Context context) {
            super(context, R.layout.framelistitem);
            this.activity = activity;
            inflater = (LayoutInflater) activity
                             .getSystemService((Context.LAYOUT_INFLATER_SERVICE));
     }
     
     @Override
     public int getCount() {
             // The count follows the activity's frame list, which getView also reads, so changes
             // to frames need notifyDataSetChanged to appear.
             return activity.frames.size();
     }
     
     public View getView(int position, View convertView, ViewGroup parent) {
             View row = convertView;
             if(row==null){
                     row = inflater.inflate(R.layout.framelistitem, null);
                     // Only freshly inflated rows are added, so each row view appears once in
                     // items even though rows are recycled across positions.
                     activity.items.add((LinearLayout)row);
             }
             TextView title = (TextView)row.findViewById(R.id.tvTitle);
             title.setText(activity.frames.get(position).title);
             TextView message = (TextView)row.findViewById(R.id.tvMsg);
             ImageView ivFrame = (ImageView)row.findViewById(R.id.ivFrame);
             
             String gridInfo = "";
             // Widget type maps to a label and icon; some sizes share an icon, e.g. 3x3 and 5x5
             // use the 4x4 icon and 3x2 uses the 4x3 one. Any other type leaves the label empty
             // and the icon as it was.
             if(activity.frames.get(position).config.widgetType == 8) {
            	 gridInfo += "1x1";
            	 ivFrame.setBackgroundResource(R.drawable.icon1x1);
             }
             else if(activity.frames.get(position).config.widgetType == 6) {
            	 gridInfo += "2x2";
            	 ivFrame.setBackgroundResource(R.drawable.icon2x2);
             }
             else if(activity.frames.get(position).config.widgetType == 9) {
            	 gridInfo += "3x3";
            	 ivFrame.setBackgroundResource(R.drawable.icon4x4);
             }
             else if(activity.frames.get(position).config.widgetType == 11) {
            	 gridInfo += "5x5";
            	 ivFrame.setBackgroundResource(R.drawable.icon4x4);
             }
             else if(activity.frames.get(position).config.widgetType == 10) {
            	 gridInfo += "3x2";
            	 ivFrame.setBackgroundResource(R.drawable.icon4x3);
             }
             else if(activity.frames.get(position).config.widgetType == 2) {
            	 gridInfo += "4x2";
            	 ivFrame.setBackgroundResource(R.drawable.icon4x2);
             }
             else if(activity.frames.get(position).config.widgetType == 1) {
            	 gridInfo += "4x3";
            	 ivFrame.setBackgroundResource(R.drawable.icon4x3);
             }
             else if(activity.frames.get(position).config.widgetType == 0) {
            	 gridInfo += "4x4";
            	 ivFrame.setBackgroundResource(R.drawable.icon4x4);
             }
             
             message.setText(gridInfo);
             
             // Both branches set a colour because a recycled row may still carry the highlight; 0
             // is fully transparent.
             if(activity.selectedIndex == position)
            	 row.setBackgroundColor(0xff333333);
             else
            	 row.setBackgroundColor(0);
             return row;
     }
     
}
