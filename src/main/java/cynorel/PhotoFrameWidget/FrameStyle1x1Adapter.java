/*
 * Builds the preview tiles for the Gallery in which a 1x1 frame style is chosen, backed by the
 * built-in drawables in resIds and the file names in owner.customFrames. Positions fall into three
 * bands: built-ins first, then one tile per custom frame, then a final plus icon. getCount and
 * getView both compute these bands from resIds.length and the live customFrames list, and the
 * constructor publishes the built-in count to the owner.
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

/**
 * 1x1 frame style select gallery내에 들어갈 미리보기 이미지뷰를 만들어주는 Adapter
 * 
 */
public final class FrameStyle1x1Adapter extends BaseAdapter {

	private int backgroundResId;
	private Context context;

	final SelectWidgetStylePopup owner;

	/**
	 * 빌트인 프레임 개수를 owner에 기록하고, 갤러리 아이템 배경 리소스를 가져온다.
	 */
	public FrameStyle1x1Adapter(SelectWidgetStylePopup owner,Context c) {
		this.owner = owner;
		// resIds is initialized before the constructor body runs, so its length is ready here;
		// this writes 10 to owner.builtinCount, replacing whatever another adapter stored there.
		this.owner.builtinCount = resIds.length;
		context = c;
		TypedArray a = owner.obtainStyledAttributes(StyleableIds.galleryItemBackgroundAttrs);
		backgroundResId = a.getResourceId(0, 0);
		// The styled-attribute array is released only after the resource id has been copied out of
		// it.
		a.recycle();
	}

	private int[] resIds = {R.drawable.frame_1x1_1_over1,
			R.drawable.frame_1x1_1_over2, R.drawable.frame_1x1_1_over3,
			R.drawable.frame_1x1_2_over1, R.drawable.frame_1x1_2_over2,
			R.drawable.frame_1x1_2_over3, R.drawable.frame_1x1_3_over1,
			R.drawable.frame_1x1_3_over2, R.drawable.frame_1x1_3_over3,
			R.drawable.transparent1x1 };

	/**
	 * builtin frame + custom frame + plus icon 을 포함한 모든 아이템 개수를 반환한다.
	 * 
	 * @see #getView(int, View, ViewGroup)
	 */
	@Override
	public int getCount() {
		// With 2 custom frames this returns 10 + 2 + 1 = 13: built-ins at 0 to 9, custom frames at
		// 10 and 11, and the plus icon at 12.
		return resIds.length + owner.customFrames.size() + 1;
	}

	/**
	 * @see #getCount()
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * position값을 그대로 반환
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * resid가 가진 이미지를 imageview에 그려주고, gallery.layoutparams를붙여주고, scaletype을 정하고, 배경을
	 * 놓는다.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);

		} else {
			imageView = (ImageView) convertView;
		}
		if (position < resIds.length) {
			imageView.setImageResource(resIds[position]);
			imageView
					.setLayoutParams(new Gallery.LayoutParams(
							(int) MyUtil.dpToPx(
									owner.getApplicationContext(), 180.0F),
							(int) MyUtil.dpToPx(
									owner.getApplicationContext(), 260.0F)));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setBackgroundResource(backgroundResId);
		} else if (position == getCount() - 1) {
			imageView.setImageResource(R.drawable.plusbookcase);
			imageView
					.setLayoutParams(new Gallery.LayoutParams(
							(int) MyUtil.dpToPx(
									owner.getApplicationContext(), 180.0F),
							(int) MyUtil.dpToPx(
									owner.getApplicationContext(), 260.0F)));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setBackgroundResource(backgroundResId);
		} else {
			// Only positions between the built-ins and the plus icon land here; position 11 reads
			// customFrames index 11 - 10 = 1.
			imageView
					.setImageURI(Uri
							.fromFile(new File(
									Environment.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/PhotoFrameData/CustomFrame/"
											+ owner.customFrames
													.get(position
															- resIds.length))));
			imageView
					.setLayoutParams(new Gallery.LayoutParams(
							(int) MyUtil.dpToPx(
									owner.getApplicationContext(), 180.0F),
							(int) MyUtil.dpToPx(
									owner.getApplicationContext(), 260.0F)));

			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setBackgroundResource(backgroundResId);
		}
		return imageView;
	}
}
