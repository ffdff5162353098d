/*
 * Gallery adapter for the widget style popup that shows the same 28 built-in frame drawables, then
 * custom frame files, then an add tile. It publishes the built-in count to the popup's
 * builtinCount field in its constructor. Its tile count is the built-in count plus the current
 * size of popup.customFrames plus one. Each tile is an ImageView sized 180 by 260 dp with
 * fit-center scaling and the theme's gallery item background.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.File;

public final class FrameGalleryAdapterCopy extends BaseAdapter {
	final SelectWidgetStylePopup popup;
	/**
	 * Holds the id from the first attribute of the styled set; if the theme gives none, it is 0.
	 */
	private int backgroundRes;
	private Context context;
	/**
	 * Order here fixes the gallery positions: index 0 is the first tile, and index 27 is the
	 * transparent frame, the last built-in.
	 */
	private int[] frameResIds =
		{	R.drawable.frame4x4_1_1, R.drawable.frame4x4_1_2, R.drawable.frame4x4_1_3,
			R.drawable.frame4x4_2_1, R.drawable.frame4x4_2_2, R.drawable.frame4x4_2_3,
			R.drawable.frame4x4_3_pre1, R.drawable.frame4x4_3_pre2, R.drawable.frame4x4_3_pre3,
			R.drawable.frame4x4_4_pre1, R.drawable.frame4x4_4_pre2, R.drawable.frame4x4_4_pre3,
			R.drawable.frame4x4_5_pre1, R.drawable.frame4x4_5_pre2, R.drawable.frame4x4_5_pre3,
			R.drawable.frame4x4_6_pre1, R.drawable.frame4x4_6_pre2, R.drawable.frame4x4_6_pre3,
			R.drawable.frame4x4_7_over1,R.drawable.frame4x4_7_over2,R.drawable.frame4x4_7_over3,
			R.drawable.frame4x4_8_over1,R.drawable.frame4x4_8_over2,R.drawable.frame4x4_8_over3,
			R.drawable.frame4x4_9_pre1,R.drawable.frame4x4_9_pre2,R.drawable.frame4x4_9_pre3,
			R.drawable.transparent4x4
	};
	
	public FrameGalleryAdapterCopy(SelectWidgetStylePopup context, Context con) {
		this.popup = context;
		// Set before any view is built, so the popup can read this value as soon as the adapter
		// exists.
		popup.builtinCount = frameResIds.length;
		this.context = con;

		TypedArray ta = popup.obtainStyledAttributes(StyleableIds.galleryItemBackgroundAttrs);
        backgroundRes = ta.getResourceId( 0, 0 );
        // The TypedArray is returned to its pool right after the single read.
        ta.recycle();
	}
	
	/**
	 * With an empty custom list this returns 29, and position 28 is then the add tile.
	 */
	public int getCount() { return frameResIds.length +popup.customFrames.size() +1; }
	/**
	 * Both item and id are simply the position, so callers map a selection back through the same
	 * index ranges.
	 */
	public Object getItem(int position) { return position; }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		// A recycled view is cast to ImageView, and each branch overwrites all of its properties.
		if(convertView==null) iv = new ImageView(context);
		else iv = (ImageView)convertView;
		
		if(position<frameResIds.length) {
			iv.setImageResource(frameResIds[position]);
			iv.setLayoutParams(new Gallery.LayoutParams((int)MyUtil.dpToPx(popup.getApplicationContext(), 180), (int)MyUtil.dpToPx(popup.getApplicationContext(), 260)));
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setBackgroundResource(backgroundRes);
		} else if(position==this.getCount()-1) {
			iv.setImageResource(R.drawable.plusbookcase);
			iv.setLayoutParams(new Gallery.LayoutParams((int)MyUtil.dpToPx(popup.getApplicationContext(), 180), (int)MyUtil.dpToPx(popup.getApplicationContext(), 260)));
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setBackgroundResource(backgroundRes);
		} else {
			// The position minus 28 gives the custom index. For example, position 28 reads
			// customFrames index 0.
			iv.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/CustomFrame/"+ popup.customFrames.get(position-frameResIds.length))));
			iv.setLayoutParams(new Gallery.LayoutParams((int)MyUtil.dpToPx(popup.getApplicationContext(), 180), (int)MyUtil.dpToPx(popup.getApplicationContext(), 260)));
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setBackgroundResource(backgroundRes);
		}
		
		return iv;
	}

}
