/*
 * Supplies preview image views for the Gallery that selects a 2x2 frame style, mixing 22 built-in
 * drawables with user frame files named in owner.customFrames. The gallery order is fixed:
 * built-ins, then custom frames, then an add icon at the end. Each getView call reuses or creates
 * an ImageView and fully restyles it, so tiles look the same whichever band a recycled view came
 * from.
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
 * 2x2 frame style select gallery내에 들어갈 미리보기 이미지뷰를 만들어주는 Adapter
 * 
 */
public final class FrameStyle2x2Adapter extends BaseAdapter {
	private int backgroundResId;
	private Context context;

	final SelectWidgetStylePopup owner;

	/**
	 * 빌트인 프레임 개수를 owner에 기록하고, 갤러리 아이템 배경 리소스를 가져온다.
	 */
	public FrameStyle2x2Adapter(SelectWidgetStylePopup owner,Context c) {
		this.owner = owner;
		// Sets owner.builtinCount to 22; resIds is already filled because field initializers run
		// before this body.
		this.owner.builtinCount = resIds.length;
		context = c;
		TypedArray a = owner.obtainStyledAttributes(StyleableIds.galleryItemBackgroundAttrs);
		// Falls back to 0 when the theme lacks the attribute at index 0.
		backgroundResId = a.getResourceId(0, 0);
		a.recycle();
	}

	private int[] resIds = { R.drawable.polaroidpreview1,
			R.drawable.polaroidpreview2, R.drawable.polaroidpreview3,
			R.drawable.stamppreview1, R.drawable.stamppreview2,
			R.drawable.stamppreview3, R.drawable.simple2x2_preview1,
			R.drawable.simple2x2_preview2, R.drawable.simple2x2_preview3,
			R.drawable.frame2x2_3_pre1, R.drawable.frame2x2_3_pre2,
			R.drawable.frame2x2_3_pre3, R.drawable.frame2x2_5_pre1,
			R.drawable.frame2x2_5_pre2, R.drawable.frame2x2_5_pre3,
			R.drawable.frame2x2_6_pre1, R.drawable.frame2x2_6_pre2,
			R.drawable.frame2x2_6_pre3, R.drawable.frame2x2_7_pre1,
			R.drawable.frame2x2_7_pre2, R.drawable.frame2x2_7_pre3,
			R.drawable.transparent2x2 };

	/**
	 * builtin frame + custom frame + plus icon 을 포함한 모든 아이템 개수를 반환한다.
	 * 
	 * @see #getView(int, View, ViewGroup)
	 */
	@Override
	public int getCount() {
		// The extra 1 is the plus icon; with no custom frames the count is 23 and the icon sits at
		// position 22.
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
		// Because ids are positions, the plus icon's id grows by one for each custom frame added.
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
			// The cast assumes the Gallery hands back a view this adapter created.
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
			// getCount is called again here, so the last-position test uses the current size of
			// customFrames.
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
			// The custom frame index is position minus 22, so position 22 maps to index 0 when at
			// least one custom frame exists.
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
