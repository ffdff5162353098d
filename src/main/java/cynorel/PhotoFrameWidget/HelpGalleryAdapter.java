/*
 * Supplies the help images for the popup's gallery: the frame-download pictures in frame-search
 * mode and the image-crop pictures otherwise. Each item is an ImageView of fixed size, framed with
 * the theme's gallery item background.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class HelpGalleryAdapter extends BaseAdapter {
	final HelpPopup popup;
	private int styleBackground;
	private Context context;

	private int[] cropImageIds = {
			R.drawable.howtocropimage1, 
			R.drawable.howtocropimage2,
			R.drawable.howtocropimage3,
			R.drawable.howtocropimage4,
			R.drawable.howtocropimage5,
			R.drawable.howtocropimage6,
    };
	
	private int[] downloadFrameIds = {
			R.drawable.howtodownframe1, 
			R.drawable.howtodownframe2,
			R.drawable.howtodownframe3,
			R.drawable.howtodownframe4,
			R.drawable.howtodownframe5,
			R.drawable.howtodownframe6,
			R.drawable.howtodownframe7,
			R.drawable.howtodownframe8,
    };

	public HelpGalleryAdapter(HelpPopup popup, Context c) {
		this.popup = popup;
		context = c;
        // Reads the first attribute of the gallery background style, then recycles the TypedArray
        // as the framework requires.
        TypedArray a = popup.obtainStyledAttributes(StyleableIds.galleryItemBackgroundAttrs);
        styleBackground = a.getResourceId(0, 0);
        a.recycle();
	}

	public int getCount() {
		// Editing mode is checked first and shows 8 - 3 = 5 images, frame search shows all 8
		// download images, and any other case shows all 6 crop images. getView chooses the array
		// by searchFrame alone, so the count must stay within that array.
		return popup.startFromEdit ? downloadFrameIds.length - 3 :
			popup.searchFrame ? downloadFrameIds.length :
			cropImageIds.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		
		if (convertView == null) {
			imageView = new ImageView(context);
		} else {
			imageView = (ImageView) convertView;
		}

		if(popup.searchFrame)
			imageView.setImageResource(downloadFrameIds[position]);
		else
			imageView.setImageResource(cropImageIds[position]);
		// Each cell is a fixed 370 by 560 pixels, with the image scaled to fit inside.
		imageView.setLayoutParams(new Gallery.LayoutParams(
				370, 560));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundResource(styleBackground);

		return imageView;
	}
}
