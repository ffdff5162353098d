/*
 * Sets BackgroundPopup's frameBitmap as the wallpaper and shows a success or failure toast. The
 * popup closes in both cases, since finish sits outside the try block.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.Toast;

import java.io.IOException;

final class WallpaperApplyListener implements View.OnClickListener
{
	final BackgroundPopup popup;

	WallpaperApplyListener(BackgroundPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			popup.setWallpaper(popup.frameBitmap);
			Toast.makeText(this.popup.getApplicationContext(), this.popup.getString(R.string.adjusted), Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			// Only IOException is caught; its stack trace is printed before the failure toast.
			e.printStackTrace();
			Toast.makeText(this.popup.getApplicationContext(), this.popup.getString(R.string.set_failed), Toast.LENGTH_LONG).show();
		}
		this.popup.finish();
	}
}
