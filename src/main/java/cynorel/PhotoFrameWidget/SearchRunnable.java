/*
 * Downloads the image-search thumbnails after clearing the loader cache. Each entry of
 * popup.thumbnails is loaded, shrunk to fit a thumbnail cell and appended to popup.moreResults,
 * which ThumbnailAdapter displays. popup.handler gets an updatelist message after items 0, 4, 8
 * and so on, and an updatelistfinish message when the loop ends.
 */
package cynorel.PhotoFrameWidget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import cynorel.PhotoFrameWidget.web.ImageItem;
import cynorel.PhotoFrameWidget.web.ImageLoader;

final class SearchRunnable implements Runnable
{
	final ImageSearchPopup popup;
	
	SearchRunnable(ImageSearchPopup popup)
	{
		this.popup = popup;
	}
	
	public final void run()
	{
		ImageLoader imageLoader = new ImageLoader(popup);

		//clear image cache
		imageLoader.clearCache();
		
			for(int i=0;i<popup.thumbnails.size();i++)
			{
			try
			{
				// An IOException skips only this entry and leaves it out of moreResults; a null
				// bitmap is also skipped.
				Bitmap bm = imageLoader.load(popup.thumbnails.get(i).thumbnail);
				
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 8;
				
				if(bm != null)
				{
					ImageItem info = new ImageItem();
					info.link = popup.thumbnails.get(i).link;
					info.thumbnail = popup.thumbnails.get(i).thumbnail;
					
					float origX = bm.getWidth();
					float origY = bm.getHeight();
					
					// The cell edge in pixels minus 2, e.g. thumbnailSize 100 at ratio 1.5 gives
					// 148.
					float maxWidth = (float)(popup.thumbnailSize * popup.thumbnailRatio - 2);
					
					float newWidth = maxWidth;
					float newHeight = maxWidth;
					
					// Only images wider or taller than the cell are scaled. The longer side
					// becomes maxWidth and the other keeps the aspect ratio, e.g. 300x200 gives
					// 148x98.67, truncated to 148x98. Smaller images keep their size.
					if( (origX > maxWidth) || (origY > maxWidth) )
					{
						if(origX > origY)
						{
							float scale = maxWidth / bm.getWidth();
							newHeight = origY * scale;
						}
						else
						{
							float scale = maxWidth / bm.getHeight();
							newWidth = origX * scale;
						}
					}
					else
					{
						newWidth = origX;
						newHeight = origY;
					}
					
					Bitmap resized = Bitmap.createScaledBitmap(bm, (int)newWidth, (int)newHeight, true);
					
					// createScaledBitmap can return the source bitmap itself when the size is
					// unchanged, so the source is recycled only when a new bitmap was made.
					if(resized != bm)
						bm.recycle();
					
					info.bitmap = resized;
					popup.moreResults.add(info);
				}
			}
			catch(IOException ie){}
				
				// This check sits outside the try, so the progress message for every fourth index
				// is sent even when that item failed to load.
				if(i%4 == 0 && popup.handler != null)
				{
					Message message = popup.handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putBoolean("updatelist", true);
					message.setData(bundle);
					popup.handler.sendMessage(message);
				}
			}
			
			if(popup.handler != null)
			{
				Message message = popup.handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putBoolean("updatelistfinish", true);
				message.setData(bundle);
				popup.handler.sendMessage(message);
			}
	}
}
