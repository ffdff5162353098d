/*
 * Supplies a Gallery with one image per name in the popup's customFrames list, loaded from the
 * CustomFrame folder on external storage; the list's size is the item count.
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

import java.io.File;

public final class CustomFrameAdapter extends BaseAdapter {
	private Context context;
	final SelectCustomFramePopup popup;
	private int styleId;

	public CustomFrameAdapter(SelectCustomFramePopup popup,
			Context context) {
		this.popup = popup;
		this.context = context;

		// Takes the theme's value for the single galleryItemBackground attribute at index 0,
		// falling back to 0, and recycles the array at once.
		TypedArray ta = popup
				.obtainStyledAttributes(StyleableIds.galleryItemBackgroundAttrs);
		styleId = ta.getResourceId(0, 0);
		ta.recycle();
	}

	@Override
	public final int getCount() {
		return popup.customFrames.size();
	}

	@Override
	public final Object getItem(int position) {
		// No item objects or ids are exposed; listeners index customFrames directly.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		// Reused views are always ImageViews because only ImageViews are returned here.
		if (convertView == null) {
			iv = new ImageView(context);
		} else {
			iv = (ImageView) convertView;
		}

		iv.setImageURI(Uri.fromFile(new File((new StringBuilder(
				String.valueOf(Environment.getExternalStorageDirectory()
						.getAbsolutePath()))).append(
				"/PhotoFrameData/CustomFrame/").toString()
				+ (String) popup.customFrames.get(position))));
		iv.setLayoutParams(new Gallery.LayoutParams(260, 180));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setBackgroundResource(styleId);

		return iv;
	}
}
