/*
 * Feeds a Gallery with frame thumbnails for EditFrameActivity. The widget type in the shared
 * config picks which built-in frame id array applies. The item count is that array's length plus
 * the number of custom frame names. Positions past the built-in array show a custom frame image
 * file from external storage. As a side effect, getView stores the chosen array in
 * activity.frameIds.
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

public final class FrameGalleryAdapter extends BaseAdapter
{
    final EditFrameActivity activity;
    /**
     * Background drawable id read once from the gallery item style attribute; 0 when the theme
     * defines none.
     */
    private int backgroundResId;
    private Context context;

    public FrameGalleryAdapter(EditFrameActivity editframeactivity, Context context1)
    {
        super();
        activity = editframeactivity;
        context = context1;
        // The TypedArray is recycled right after the single read, as the framework requires of
        // obtained attribute arrays.
        TypedArray typedarray = activity.obtainStyledAttributes(StyleableIds.galleryItemBackgroundAttrs);
        backgroundResId = typedarray.getResourceId(0, 0);
        typedarray.recycle();
    }

    @Override
	public final int getCount()
    {
        // Types 8, 6, 10, 2, 1, 0, 9 and 11 each have their own array, and any other type falls
        // back to frame1x1Ids. For example, with 5 built-in frames and 2 custom names the count is
        // 7.
        if (EditFrameActivity.frameContext.config.widgetType == 8)
            return activity.frame1x1Ids.length + activity.customFrameNames.size();
        if (EditFrameActivity.frameContext.config.widgetType == 6)
            return activity.frame2x2Ids.length + activity.customFrameNames.size();
        if (EditFrameActivity.frameContext.config.widgetType == 10)
            return activity.frame4x3AltIds.length + activity.customFrameNames.size();
        if (EditFrameActivity.frameContext.config.widgetType == 2)
            return activity.frame4x2Ids.length + activity.customFrameNames.size();
        if (EditFrameActivity.frameContext.config.widgetType == 1)
            return activity.frame4x3Ids.length + activity.customFrameNames.size();
        if (EditFrameActivity.frameContext.config.widgetType == 0)
            return activity.frame4x4Ids.length + activity.customFrameNames.size();
        if (EditFrameActivity.frameContext.config.widgetType == 9)
            return activity.frame3x3Ids.length + activity.customFrameNames.size();
        if (EditFrameActivity.frameContext.config.widgetType == 11)
            return activity.frame5x5Ids.length + activity.customFrameNames.size();
        else
            return activity.frame1x1Ids.length + activity.customFrameNames.size();
    }

    @Override
	public final Object getItem(int i1)
    {
        // The position serves as both item and id, since callers only need the index.
        return i1;
    }

    @Override
	public final long getItemId(int i1)
    {
        return i1;
    }

    @Override
	public final View getView(int i1, View view, ViewGroup viewgroup)
    {
        ImageView imageview;
        // A recycled view is reused as an ImageView, which holds because this adapter creates
        // nothing else.
        if (view == null)
            imageview = new ImageView(context);
        else
            imageview = (ImageView)view;
        // Starts from frame1x1Ids so unknown widget types match the fallback in getCount. For a
        // position i at or past the built-in length n, the custom name at i - n is loaded; for
        // example, i = 6 with n = 5 picks custom name 1.
        activity.frameIds = activity.frame1x1Ids;
        if (EditFrameActivity.frameContext.config.widgetType == 8)
            activity.frameIds = activity.frame1x1Ids;
        else
        if (EditFrameActivity.frameContext.config.widgetType == 6)
            activity.frameIds = activity.frame2x2Ids;
        else
        if (EditFrameActivity.frameContext.config.widgetType == 10)
            activity.frameIds = activity.frame4x3AltIds;
        else
        if (EditFrameActivity.frameContext.config.widgetType == 2)
            activity.frameIds = activity.frame4x2Ids;
        else
        if (EditFrameActivity.frameContext.config.widgetType == 1)
            activity.frameIds = activity.frame4x3Ids;
        else
        if (EditFrameActivity.frameContext.config.widgetType == 0)
            activity.frameIds = activity.frame4x4Ids;
        else
        if (EditFrameActivity.frameContext.config.widgetType == 9)
            activity.frameIds = activity.frame3x3Ids;
        else
        if (EditFrameActivity.frameContext.config.widgetType == 11)
            activity.frameIds = activity.frame5x5Ids;
        // Built-in frames come first, custom frames from storage follow
        if (activity.frameIds.length > i1)
            imageview.setImageResource(activity.frameIds[i1]);
        else
            imageview.setImageURI(Uri.fromFile(new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append("/PhotoFrameData/CustomFrame/").append((String)activity.customFrameNames.get(i1 - activity.frameIds.length)).toString())));
        // Each cell is 160 by 110 dp, converted to pixels for the device density.
        imageview.setLayoutParams(new Gallery.LayoutParams((int)MyUtil.dpToPx(activity.getApplicationContext(), 160F), (int)MyUtil.dpToPx(activity.getApplicationContext(), 110F)));
        imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        imageview.setBackgroundResource(backgroundResId);
        return imageview;
    }
}
