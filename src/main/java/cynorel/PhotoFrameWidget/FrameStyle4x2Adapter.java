/*
 * Feeds the Gallery used to pick a 4x2 frame style with one ImageView per entry. Positions below
 * resIds.length show built-in drawables, the final position shows the plus icon, and those in
 * between load custom frame files whose names come from owner.customFrames. The adapter holds no
 * list of its own beyond resIds, so the owner's list decides how many custom tiles appear.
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
 * 4x2 frame style select gallery내에 들어갈 미리보기 이미지뷰를 만들어주는 Adapter
 * 
 */
public final class FrameStyle4x2Adapter extends BaseAdapter {

	private int backgroundResId;
	private Context context;

	final SelectWidgetStylePopup owner;

	/**
	 * 빌트인 프레임 개수를 owner에 기록하고, 갤러리 아이템 배경 리소스를 가져온다.
	 */
	public FrameStyle4x2Adapter(SelectWidgetStylePopup owner,Context c) {
		this.owner = owner;
		// With 28 built-ins this stores 28 in owner.builtinCount; a later adapter built for the
		// same owner overwrites it.
		this.owner.builtinCount = resIds.length;
		context = c;
		TypedArray a = owner.obtainStyledAttributes(StyleableIds.galleryItemBackgroundAttrs);
		backgroundResId = a.getResourceId(0, 0);
		// Recycling frees the TypedArray, so only the copied backgroundResId is used afterwards.
		a.recycle();
	}

	private int[] resIds = { R.drawable.frame, R.drawable.frame2,
			R.drawable.frame3, R.drawable.woodframe1, R.drawable.woodframe2,
			R.drawable.woodframe3, R.drawable.steelframe1,
			R.drawable.steelframe2, R.drawable.steelframe3,
			R.drawable.picture_preview1, R.drawable.picture_preview2,
			R.drawable.picture_preview3, R.drawable.checkframeover1,
			R.drawable.checkframeover2, R.drawable.checkframeover3,
			R.drawable.scratchframepreview1, R.drawable.scratchframepreview2,
			R.drawable.scratchframepreview3, R.drawable.frame4x2_7_pre1,
			R.drawable.frame4x2_7_pre2, R.drawable.frame4x2_7_pre3,
			R.drawable.frame4x2_8_pre1, R.drawable.frame4x2_8_pre2,
			R.drawable.frame4x2_8_pre3, R.drawable.frame_4x2_9_over1,
			R.drawable.frame_4x2_9_over2, R.drawable.frame_4x2_9_over3,
			R.drawable.transparent4x2 };

	/**
	 * builtin frame + custom frame + plus icon 을 포함한 모든 아이템 개수를 반환한다.
	 * 
	 * @see #getView(int, View, ViewGroup)
	 */
	@Override
	public int getCount() {
		// For 3 custom frames: 28 + 3 + 1 = 32 items, with custom tiles at 28 to 30 and the plus
		// icon at 31.
		return resIds.length + owner.customFrames.size() + 1;
	}

	/**
	 * @see #getCount()
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer.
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
			// Whatever the recycled view showed before is replaced, since each branch below sets
			// image, layout params, scale type and background.
			imageView = (ImageView) convertView;
		}
		if (position < resIds.length) {
			imageView.setImageResource(resIds[position]);
			// Tiles measure 180 by 260 dp, turned into pixels by MyUtil.dpToPx and truncated by
			// the int cast.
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
			// Position 30 in the example above reads customFrames index 30 - 28 = 2, the last
			// custom frame.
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
