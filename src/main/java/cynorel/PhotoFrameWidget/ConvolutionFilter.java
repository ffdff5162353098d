/*
 * Applies a 3x3 convolution kernel, read from an android Matrix, to a bitmap's red, green and blue
 * channels and returns a new bitmap of the same size and config. Alpha and the one-pixel border
 * are copied unchanged.
 */
package cynorel.PhotoFrameWidget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

public final class ConvolutionFilter
{
	private static int clampChannel(int value)
    {
        if (value > 255)
            value = 255;
        else
        if (value < 0)
            value = 0;
        return value;
    }

    public static Bitmap applyConvolution(Bitmap inputBitmap, Matrix matrix, float divisor, int offset)
    {
        float kernel[] = new float[9];
        
        // getValues fills the array row by row, so kernel[kx + ky * 3] is column kx of row ky.
        matrix.getValues(kernel);
        
        int w = inputBitmap.getWidth();
        int h = inputBitmap.getHeight();
        int pixels[] = new int[w * h];
        
        inputBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        
        // Writing into a copy means every neighbour is read from the original pixels. Only
        // interior centres are overwritten, so a bitmap narrower or shorter than 3 pixels comes
        // back unchanged.
        int result[] = pixels.clone();
        int x;
        for (x = 0;x < w - 3 + 1; x++)
        {
            int y;
            for (y = 0; y < h - 3 + 1; y++)
            {
                int center = x + 1 + (y + 1) * w;
                int blue = 0;
                int red = 0;
                int green = 0;
                int kx = 0;
                
                for (; kx < 3; kx++)
                {
                    int ky = 0;
                    
                    for (; ky < 3; ky++)
                    {
                        int pixel = pixels[x + kx + (y + ky) * w];
                        float weight = kernel[kx + ky * 3];
                        // The compound assignment casts back to int after each add, so the running
                        // sum is truncated toward zero at every step.
                        red += weight * Color.red(pixel);
                        green += weight * Color.green(pixel);
                        blue += weight * Color.blue(pixel);
                    }
                }
                
                // A divisor of 0 gives infinity or NaN, which the int cast turns into an extreme
                // value or 0 before it is clamped to 0..255.
                int newRed = clampChannel((int)((float)red / divisor + (float)offset));
                int newGreen = clampChannel((int)((float)green / divisor + (float)offset));
                int newBlue = clampChannel((int)((float)blue / divisor + (float)offset));
                result[center] = Color.argb(Color.alpha(pixels[center]), newRed, newGreen, newBlue);
            }
        }

        return Bitmap.createBitmap(result, w, h, inputBitmap.getConfig());
    }
}
