/*
 * Runs one step of a fling animation on a timer thread, sharing imageMatrix, both velocities, the
 * handler and the timer with its ImageViewEx. Each run moves the image by the current velocity,
 * damps it, and posts a message so MatrixUpdateHandler applies the matrix on the handler's thread.
 * When the image has drifted past an edge and slowed below 3, it gets a velocity back toward that
 * edge. The timer is cancelled once both speeds are under 3.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.graphics.drawable.Drawable;
import android.os.Message;

import java.util.TimerTask;

final class FlingTask extends TimerTask
{
	final ImageViewEx imageView;

	FlingTask(ImageViewEx imageView)
	{
		super();
		this.imageView = imageView;
	}

	public final void run()
	{
		float matrix[] = new float[9];
		imageView.imageMatrix.getValues(matrix);
		int viewWidth = imageView.touchedView.getWidth();
		int viewHeight = imageView.touchedView.getHeight();
		Drawable drawable = imageView.touchedView.getDrawable();
		if (drawable == null)
		{
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// Matrix values 0 and 4 are the scales and 2 and 5 the translations. They are read before
		// postTranslate, so the checks below use the position from before this step.
		int imageWidth = (int) ((float) dw * matrix[0]);
		int imageHeight = (int) ((float) dh * matrix[4]);
		imageView.imageMatrix.postTranslate(imageView.velocityX, imageView.velocityY);
		// Slow down gently inside the bounds or when heading back, strongly when moving further out
		if (!((matrix[2] < (float) (viewWidth - imageWidth)) || (matrix[2] > 0.0F))
				|| (matrix[2] < (float) (viewWidth - imageWidth)) && (imageView.velocityX > 0.0F)
				|| (matrix[2] > 0.0F) && (imageView.velocityX < 0.0F))
		{
			imageView.velocityX = imageView.velocityX * 0.9F;
		}
		else
		{
			imageView.velocityX = imageView.velocityX * 0.3F;
		}
		if (!((matrix[5] < (float) (viewHeight - imageHeight)) || (matrix[5] > 0.0F))
				|| (matrix[5] < (float) (viewHeight - imageHeight)) && (imageView.velocityY > 0.0F)
				|| (matrix[5] > 0.0F) && (imageView.velocityY < 0.0F))
		{
			imageView.velocityY = imageView.velocityY * 0.9F;
		}
		else
		{
			imageView.velocityY = imageView.velocityY * 0.3F;
		}
		Message message = imageView.handler.obtainMessage();
		imageView.handler.sendMessage(message);
		if ((matrix[2] < (float) (viewWidth - imageWidth)) && (imageView.velocityX < 3F) && (imageView.velocityX > -3F))
		{
			// Springs back in proportion to the overshoot. With a 480 px view and a 600 px wide
			// image the left limit is -120; at x = -200 the velocity becomes 80 / 240 * 50, about
			// 16.7 per step.
			imageView.velocityX = ((float) (viewWidth - imageWidth) - matrix[2]) / (float) (viewWidth / 2) * 50F;
		}
		else if ((matrix[2] > 0.0F) && (imageView.velocityX < 3F) && (imageView.velocityX > -3F))
		{
			imageView.velocityX = matrix[2] / (float) (viewWidth / 2) * -50F;
		}
		if ((matrix[5] < (float) (viewHeight - imageHeight)) && (imageView.velocityY < 3F) && (imageView.velocityY > -3F))
		{
			imageView.velocityY = ((float) (viewHeight - imageHeight) - matrix[5]) / (float) (viewHeight / 2) * 50F;
		}
		else if ((matrix[5] > 0.0F) && (imageView.velocityY < 3F) && (imageView.velocityY > -3F))
		{
			imageView.velocityY = matrix[5] / (float) (viewHeight / 2) * -50F;
		}
		if ((imageView.velocityX < 3F) && (imageView.velocityX > -3F) && (imageView.velocityY < 3F) && (imageView.velocityY > -3F))
		{
			imageView.timer.cancel();
		}
	}
}
