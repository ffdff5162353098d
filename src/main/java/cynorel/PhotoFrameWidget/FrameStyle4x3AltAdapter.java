/*
 * Builds preview tiles for a 4x3 frame-style Gallery from the same 19 built-in drawables listed in
 * FrameStyle4x3Adapter, followed by the owner's custom frames and a plus icon. Index arithmetic
 * ties everything together: getCount adds resIds.length, customFrames.size() and 1. getView uses
 * resIds.length both to decide the band and to offset into customFrames.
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
 * 4x3 frame style select gallery내에 들어갈 미리보기 이미지뷰를 만들어주는 Adapter
 */
public final class FrameStyle4x3AltAdapter extends BaseAdapter {
	private int backgroundResId;
	private Context context;
	
	final SelectWidgetStylePopup owner;
	
	/**
	 * 빌트인 프레임 개수를 owner에 기록하고, 갤러리 아이템 배경 리소스를 가져온다.
	 */
	public FrameStyle4x3AltAdapter(SelectWidgetStylePopup owner,Context c) {
		this.owner = owner;
		// Writes 19 into owner.builtinCount; resIds already exists because field initializers run
		// before this body.
		this.owner.builtinCount = resIds.length;
		context = c;
		TypedArray a = owner.obtainStyledAttributes(StyleableIds.galleryItemBackgroundAttrs);
		backgroundResId = a.getResourceId(0, 0);
		// The array is recycled only after its single value has been read out.
		a.recycle();
	}

	private int[] resIds = { R.drawable.frame_4x3_1_back1,
			R.drawable.frame_4x3_1_back2,R.drawable.frame_4x3_1_back3, 
			R.drawable.frame_4x3_2_over1, R.drawable.frame_4x3_2_over2,
			R.drawable.frame_4x3_2_over3, 
			R.drawable.frame4x3_3_over1,
			R.drawable.frame4x3_3_over2, R.drawable.frame4x3_3_over3,
			R.drawable.frame4x3_4_back1, R.drawable.frame4x3_4_back2,
			R.drawable.frame4x3_4_back3, 
			R.drawable.frame_4x3_5_over1,R.drawable.frame_4x3_5_over2,
			R.drawable.frame_4x3_5_over3, 
			R.drawable.frame_4x3_6_over1, R.drawable.frame_4x3_6_over2, R.drawable.frame_4x3_6_over3,
			R.drawable.transparent4x3};

	/**
	 * builtin frame + custom frame + plus icon 을 포함한 모든 아이템 개수를 반환한다.
	 * 
	 * @see #getView(int, View, ViewGroup)
	 */
	@Override
	public int getCount() {
		// Example: 19 built-ins, 4 custom frames and the plus icon give 24 items.
		return resIds.length + owner.customFrames.size() + 1;
	}

	/**
	 * @see #getCount()
	 */
	@Override
	public Object getItem(int position) {
		// The item is just the position, autoboxed to Integer.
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
	 * resid가 가진 이미지를 imageview에 그려주고, gallery.layoutparams를붙여주고, scaletype을 정하고,
	 * 배경을 놓는다.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);

		} else {
			// The cast relies on the recycled view being an ImageView returned earlier by this
			// method.
			imageView = (ImageView) convertView;
		}
		if(position < resIds.length){
			imageView.setImageResource(resIds[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					(int) MyUtil.dpToPx(owner.getApplicationContext(), 180.0F),
					(int) MyUtil.dpToPx(owner.getApplicationContext(), 260.0F)));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// backgroundResId comes from the theme once in the constructor and is applied to every
			// tile.
			imageView.setBackgroundResource(backgroundResId);
		}else if(position == getCount() - 1){
			// In the example above, position 23 is getCount() - 1 and shows this icon.
			imageView.setImageResource(R.drawable.plusbookcase);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					(int) MyUtil.dpToPx(owner.getApplicationContext(), 180.0F),
					(int) MyUtil.dpToPx(owner.getApplicationContext(), 260.0F)));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setBackgroundResource(backgroundResId);
		}else{
			// File names in customFrames resolve under PhotoFrameData/CustomFrame on external
			// storage.
			imageView.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PhotoFrameData/CustomFrame/"+ owner.customFrames.get(position - resIds.length))));
			// The file loaded just above comes from customFrames index position - 19; position 21
			// in the same example reads index 2.
			imageView.setLayoutParams(new Gallery.LayoutParams(
					(int) MyUtil.dpToPx(owner.getApplicationContext(), 180.0F),
					(int) MyUtil.dpToPx(owner.getApplicationContext(), 260.0F)));
			
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setBackgroundResource(backgroundResId);
		}
		return imageView;
	}
}
