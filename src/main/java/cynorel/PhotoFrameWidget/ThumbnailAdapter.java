/*
 * Feeds the image-search grid from popup.moreResults, one cell per result. Each cell is a square
 * inflated layout whose ImageView shows the result's bitmap. A recycled cell is reused as it is,
 * and only its bitmap is replaced.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ThumbnailAdapter extends BaseAdapter
{
	final ImageSearchPopup popup;
	
	private Context context = null;
	private LayoutInflater inflater = null;
	
	ThumbnailAdapter(ImageSearchPopup popup, Context context)
	{
		this.popup = popup;
		
		this.context = context;
		inflater = (LayoutInflater)popup.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Reads the live list size, so results that SearchRunnable appends show up when the grid next
	 * refreshes.
	 */
	public final int getCount()
	{
		return popup.moreResults.size();
	}

	/**
	 * getItem always returns null and every id is 0, so callers must read results from
	 * popup.moreResults by position.
	 */
	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout layout;
		
		if(convertView == null)
		{
			layout = (LinearLayout)inflater.inflate(R.layout.imageboarder, null);
			
			ImageView imageView = (ImageView)layout.findViewById(R.id.ivThumb);
			// The cell edge is thumbnailSize times thumbnailRatio, truncated, e.g. 100 at 1.5
			// gives 150; SearchRunnable fits bitmaps to 2 pixels less.
			layout.setLayoutParams(new AbsListView.LayoutParams((int)(popup.thumbnailSize*popup.thumbnailRatio), (int)(popup.thumbnailSize*popup.thumbnailRatio)));
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(5,5,5,5);
			imageView.setBackgroundResource(R.drawable.image_boarder);
		}
		else
		{
			// A recycled view keeps the size and styling it got when it was first inflated.
			layout = (LinearLayout)convertView;
		}		
		
		ImageView imageView = (ImageView)layout.findViewById(R.id.ivThumb);
		imageView.setImageBitmap(popup.moreResults.get(position).bitmap);
		
		return layout;
	}
}
