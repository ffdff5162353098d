/*
 * Fills the Gallery for choosing a 4x4 frame style with image views: 28 built-in drawables from
 * resIds, then one tile per file name in owner.customFrames, then the plus icon. The constructor
 * shares the built-in count with the owner and reads the tile background once from the theme.
 * getView picks a band by comparing the position against resIds.length and getCount() - 1, then
 * applies the same size, scaling and background in every band.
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
 * 4x4 frame style select gallery내에 들어갈 미리보기 이미지뷰를 만들어주는 Adapter
 * 
 * 
 */
public final class FrameStyle4x4Adapter extends BaseAdapter {
	private int backgroundResId;
	private Context context;

	final SelectWidgetStylePopup owner;

	/**
	 * 빌트인 프레임 개수를 owner에 기록하고, 갤러리 아이템 배경 리소스를 가져온다.
	 */
	public FrameStyle4x4Adapter(SelectWidgetStylePopup owner,Context c) {
		this.owner = owner;
		// resIds, set by its field initializer before this line, has 28 entries, so
		// owner.builtinCount becomes 28.
		this.owner.builtinCount = resIds.length;
		context = c;
		TypedArray a = owner.obtainStyledAttributes(StyleableIds.galleryItemBackgroundAttrs);
		// Index 0 of galleryItemBackgroundAttrs is read; it is 0 if undefined, which makes setBackgroundResource
		// clear the background.
		backgroundResId = a.getResourceId(0, 0);
		// Recycling after the read releases the TypedArray; only the copied id is kept.
		a.recycle();
	}

	private int[] resIds = { R.drawable.frame4x4_1_1, R.drawable.frame4x4_1_2,
			R.drawable.frame4x4_1_3, R.drawable.frame4x4_2_1,
			R.drawable.frame4x4_2_2, R.drawable.frame4x4_2_3,
			R.drawable.frame4x4_3_pre1, R.drawable.frame4x4_3_pre2,
			R.drawable.frame4x4_3_pre3, R.drawable.frame4x4_4_pre1,
			R.drawable.frame4x4_4_pre2, R.drawable.frame4x4_4_pre3,
			R.drawable.frame4x4_5_pre1, R.drawable.frame4x4_5_pre2,
			R.drawable.frame4x4_5_pre3, R.drawable.frame4x4_6_pre1,
			R.drawable.frame4x4_6_pre2, R.drawable.frame4x4_6_pre3,
			R.drawable.frame4x4_7_over1, R.drawable.frame4x4_7_over2,
			R.drawable.frame4x4_7_over3, R.drawable.frame4x4_8_over1,
			R.drawable.frame4x4_8_over2, R.drawable.frame4x4_8_over3,
			R.drawable.frame4x4_9_pre1, R.drawable.frame4x4_9_pre2,
			R.drawable.frame4x4_9_pre3, R.drawable.transparent4x4 };

	/**
	 * builtin frame + custom frame + plus icon 을 포함한 모든 아이템 개수를 반환한다.
	 * 
	 * @see #getView(int, View, ViewGroup)
	 */
	@Override
	public int getCount() {
		// With 1 custom frame: 28 + 1 + 1 = 30 items, with the custom tile at 28 and the plus icon
		// at 29.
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
		// Ids are plain positions, so a tile's id changes whenever the bands before it grow or
		// shrink.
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
			// Reusing convertView requires every branch to reset all view properties, which each
			// one does.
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
			// This test comes after the built-in check, so with no custom frames position 28 is
			// the plus icon.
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
			// The customFrames index is position - 28; position 28 in the one-custom example reads
			// index 0.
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
		// The view is returned with its LayoutParams already set, so the Gallery sizes it at 180
		// by 260 dp.
		return imageView;
	}
}
