/*
 * Feeds image tiles to a Gallery in the widget style popup from three sources: a fixed array of
 * drawable ids, the file names in popup.customFrames, and one trailing add tile. The constructor
 * writes the array length into popup.builtinCount and reads the themed item background once.
 * getCount reads the list size on every call, so the tile count follows the list's current
 * contents. getView picks the source by comparing the position with the array length and the last
 * index. Every tile gets the same 180 by 260 dp size, fit-center scaling and background.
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

/**
 * Gallery adapter that lists the built-in frame drawables first, then the custom frame files named
 * in popup.customFrames, then one trailing add tile.
 */
public final class FrameGalleryAdapter2 extends BaseAdapter {
	final SelectWidgetStylePopup popup;
	/**
	 * Resource id read from the first styled attribute; it is 0 when the theme does not set it.
	 */
	private int backgroundRes;
	private Context context;
	/**
	 * The array holds 28 entries, and its length marks where custom positions begin.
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
	
	public FrameGalleryAdapter2(SelectWidgetStylePopup context, Context con) {
		this.popup = context;
		popup.builtinCount = frameResIds.length;
		this.context = con;
		
		// The TypedArray is recycled as soon as the id is read, because it is a pooled object that
		// has to be given back.
		TypedArray ta = popup.obtainStyledAttributes(StyleableIds.galleryItemBackgroundAttrs);
        backgroundRes = ta.getResourceId( 0, 0 );
        ta.recycle();
	}
	
	@Override
	public int getCount() { return frameResIds.length+ popup.customFrames.size()+1; }
	@Override
	public Object getItem(int position) { return position; }
	@Override
	public long getItemId(int position) { return position; }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		// Recycled views are reused, and every branch resets image, size, scaling and background,
		// so nothing carries over from the tile the view showed before.
		if(convertView==null) iv = new ImageView(context);
		else iv = (ImageView)convertView;
		
		if(position<frameResIds.length) {
			iv.setImageResource(frameResIds[position]);
			iv.setLayoutParams(new Gallery.LayoutParams((int)MyUtil.dpToPx(popup.getApplicationContext(), 180), (int)MyUtil.dpToPx(popup.getApplicationContext(), 260)));
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setBackgroundResource(backgroundRes);
		} else if(position == this.getCount()-1) {
			iv.setImageResource(R.drawable.plusbookcase);
			iv.setLayoutParams(new Gallery.LayoutParams((int)MyUtil.dpToPx(popup.getApplicationContext(), 180), (int)MyUtil.dpToPx(popup.getApplicationContext(), 260)));
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setBackgroundResource(backgroundRes);
		} else {
			// The custom index is the position minus the built-in count. For example, position 29
			// reads customFrames index 1.
			iv.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/CustomFrame/"+ popup.customFrames.get(position-frameResIds.length))));
			iv.setLayoutParams(new Gallery.LayoutParams((int)MyUtil.dpToPx(popup.getApplicationContext(), 180), (int)MyUtil.dpToPx(popup.getApplicationContext(), 260)));
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setBackgroundResource(backgroundRes);
		}
		
		return iv;
	}

}
