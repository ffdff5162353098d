/*
 * Applies the image matrix on the thread the handler was created on, once for each message
 * FlingTask posts. constrainMatrix runs before setImageMatrix, so the view only gets the adjusted
 * matrix.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.os.Handler;
import android.os.Message;

final class MatrixUpdateHandler extends Handler
{
	final ImageViewEx imageView;

	MatrixUpdateHandler(ImageViewEx imageView)
	{
		super();
		this.imageView = imageView;
	}

	public final void handleMessage(Message message)
	{
		imageView.constrainMatrix(imageView.imageMatrix, imageView.touchedView);
		imageView.touchedView.setImageMatrix(imageView.imageMatrix);
		super.handleMessage(message);
	}
}
