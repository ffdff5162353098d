/*
 * Switches the album view's layout on each size change: when width is greater than height it uses
 * mode 2 with margins 0.1, 0.05, 0.1, 0.05. Any other shape, including a square, uses mode 1 with
 * 0.01 margins.
 */
package cynorel.PhotoFrameWidget;

final class AlbumViewSizeHandler implements AlbumView.AlbumViewSizeListener
{
	final AlbumViewPopup popup;
	
	private AlbumViewSizeHandler(AlbumViewPopup popup)
	{
		this.popup = popup;
	}
	
	AlbumViewSizeHandler(AlbumViewPopup popup, byte unused)
	{
		this(popup);
	}
	
	@Override
	public final void onSizeChanged(int width, int height)
	{
		if(width>height)
		{
			popup.albumView.setMode(2);
			popup.albumView.setMargins(0.1f, 0.05f, 0.1f, 0.05f);
		}
		else
		{
			popup.albumView.setMode(1);
			popup.albumView.setMargins(0.01f, 0.01f, 0.01f, 0.01f);
		}
	}
}
