/*
 * Shows a bitmap through a transform matrix that one-finger drags pan, two-finger pinches zoom and
 * a timer-driven FlingTask keeps moving after a quick release, and draws a draggable, rotatable
 * caption over the image. Each touch event edits imageMatrix, then constrainMatrix clamps it to
 * the view, records the result in baseMatrix and may set bounce velocities before the matrix is
 * applied. Caption position, the drag point and imageWidth/imageHeight all use an image space at
 * twice the bitmap's pixel size: toImagePoint maps screen points into it and onDraw maps back.
 * Every image setter clears fitted and refits, and onLayout refits once after the view first has a
 * size.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cynorel.PhotoFrameWidget.MyUtil;

import java.util.Timer;

/**
 * Image view for galley, extended to support zoom, scroll, stroke and shadowed font, etc, by adding some functions and drawings to the
 * <code>ImageView</code> class.
 */
public class ImageViewEx extends ImageView implements View.OnTouchListener {
    /**
     * Current transform applied to the image; touch handling, constrainMatrix and onDraw all read
     * or write it.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * Snapshot taken when a gesture starts, so each move rebuilds the matrix from it instead of
     * adding to the last frame.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * Last matrix produced by constrainMatrix; it is restored when zooming goes past a scale of
     * 10.
     */
    private Matrix baseMatrix = new Matrix();

    /**
     * Holds one of NONE, SCROLL, ZOOM or DRAG; it starts at 0, which is NONE.
     */
    private int touchMode = 0;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger distance when a pinch starts; zoom scale is the current distance divided by this.
     */
    private float startSpacing = 1f;
    /**
     * False until the matrix has been fitted after layout; each image setter clears it so the next
     * layout refits.
     */
    private boolean fitted = false;

    private BitmapLoader bitmapLoader = new BitmapLoader();

    private String text = "";
    private int textSize = 15;
    /**
     * Caption anchor in doubled image coordinates, not screen pixels.
     */
    private int centerX = 10;
    private int centerY = 40;

    /**
     * Last drag position in doubled image coordinates; each move adds the difference from it to
     * the caption center.
     */
    private Point dragPoint = new Point();
    private int textRotation = 0;

    private int unusedCounter = 0;

    /**
     * Bitmap width and height times two, set in setImageBitmap to match the doubled space of
     * toImagePoint.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    // Foreground color and stroke color
    private int fillColor = Color.BLACK;
    private int strokeColor = Color.BLACK;

    /**
     * Caption drag limits and hit-test padding in pixels, multiplied by the screen scale in the
     * constructor.
     */
    private int minMargin = 30;
    private int edgeMargin = 50;
    private int rectPadding = 80;

    // These are animation-related things.
    float velocityX = 0.0f;
    float velocityY = 0.0f;

    /**
     * Times and positions of the last three scroll moves, newest at index 2; the fling speed uses
     * indexes 1 and 2.
     */
    private long[] eventTimes = new long[3];
    private int[] xSamples = new int[3];
    private int[] ySamples = new int[3];

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so each fling creates a new one.
     */
    Timer timer = new Timer();

    /**
     * Cleared by disableAnimation; after that no fling timer is started or cancelled.
     */
    private boolean animationEnabled = true;

    ImageView touchedView = null;

    // Here are some Paint objects.
    private Typeface typeface = null;
    Paint textPaint = new Paint();
    Paint maskPaint = new Paint();

    // Context object for this view.
    private Context context = null;

    private ProcessingMode processingMode = ProcessingMode.PROCESSING_NONE;

    public Handler handler;

    private static float min(float a, float b) {
        return a > b ? b : a;
    }

    private static float max(float a, float b) {
        return a > b ? a : b;
    }

    /**
     * Get distance between two fingers. Used for detection for pinch.
     * 
     * @param event
     *            event value
     * @return the distance
     */
    @SuppressWarnings("deprecation")
    private static float fingerSpacing(MotionEvent event) {
        // Needs at least two pointers in the event; returns the straight-line distance between
        // pointer 0 and pointer 1.
        float dx, dy;
        dx = event.getX(0) - event.getX(1);
        dy = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(dx * dx + dy * dy);
    }

    /**
     * Constrain image matrix so that the image fits the display area. Scrolling and zooming in/out will be restricted by constraints obtained
     * by this method.
     * 
     * @param matrix
     *            Matrix for managing Images
     * @param v
     *            View
     */
    void constrainMatrix(Matrix matrix, ImageView v) {
        // Works on a copy of the nine values and writes them back once at the end. The checks run
        // in order: soft overscroll, hard limits with a bounce velocity, the scale ceiling, the
        // fit for small images, then centering.
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        float[] baseValues = new float[9];
        baseMatrix.getValues(baseValues);

        int vwidth = v.getWidth();
        int vheight = v.getHeight();
        Drawable drawable = v.getDrawable();

        if (drawable != null) {
            int dwidth = drawable.getIntrinsicWidth();
            int dheight = drawable.getIntrinsicHeight();

            // Displayed size of the image. Only the scale entries are used, so a matrix with
            // rotation or skew gives wrong sizes here.
            int nwidth = (int) ((float) dwidth * matrixValues[Matrix.MSCALE_X]);
            int nheight = (int) ((float) dheight * matrixValues[Matrix.MSCALE_Y]);

            // If the image is scrolled past the right edge of the view, pull it back partly.
            if (matrixValues[Matrix.MTRANS_X] < vwidth - nwidth) {
                // Reduces overshoot past the lower bound to 1/1.8. Example: view 480, image 800
                // gives a bound of -320, and a translation of -400 becomes -320 - 80/1.8, about
                // -364.4.
                matrixValues[Matrix.MTRANS_X] = vwidth - nwidth - (vwidth - nwidth - matrixValues[Matrix.MTRANS_X]) / 1.8f;
            }

            // A positive offset, meaning a gap at the left edge, is halved on each call, so
            // repeated calls draw the image back toward the edge.
            if (matrixValues[Matrix.MTRANS_X] > 0) {
                matrixValues[Matrix.MTRANS_X] /= 2.f;
            }

            // If the image is scrolled past the bottom edge of the view, pull it back partly.
            if (matrixValues[Matrix.MTRANS_Y] < vheight - nheight) {
                matrixValues[Matrix.MTRANS_Y] = vheight - nheight - (vheight - nheight - matrixValues[Matrix.MTRANS_Y]) / 1.8f;
            }

            if (matrixValues[Matrix.MTRANS_Y] > 0) {
                matrixValues[Matrix.MTRANS_Y] /= 2.f;
            }

            // Limit scrolling to half of the view and set a bounce-back velocity.
            if (matrixValues[Matrix.MTRANS_X] < vwidth - (vwidth / 2 + nwidth)) {
                matrixValues[Matrix.MTRANS_X] = vwidth - (vwidth / 2 + nwidth);
                velocityX = 70.0f;
            }

            if (matrixValues[Matrix.MTRANS_Y] < vheight - (vheight / 2 + nheight)) {
                matrixValues[Matrix.MTRANS_Y] = vheight - (vheight / 2 + nheight);
                velocityY = 70.0f;
            }

            // The opposite limit puts the left edge no further right than mid-view, with a
            // velocity of -70.
            if (matrixValues[Matrix.MTRANS_X] > vwidth / 2) {
                matrixValues[Matrix.MTRANS_X] = vwidth / 2;
                velocityX = -70.0f;
            }

            if (matrixValues[Matrix.MTRANS_Y] > vheight / 2) {
                matrixValues[Matrix.MTRANS_Y] = vheight / 2;
                velocityY = -70.0f;
            }

            // Zooming above 10x restores the scale and translation of the last constrained matrix
            // kept in baseMatrix.
            if (matrixValues[Matrix.MSCALE_X] > 10.f || matrixValues[Matrix.MSCALE_Y] > 10.f) {
                matrixValues[Matrix.MSCALE_X] = baseValues[Matrix.MSCALE_X];
                matrixValues[Matrix.MSCALE_Y] = baseValues[Matrix.MSCALE_Y];
                matrixValues[Matrix.MTRANS_X] = baseValues[Matrix.MTRANS_X];
                matrixValues[Matrix.MTRANS_Y] = baseValues[Matrix.MTRANS_Y];
            }

            // An image whose natural size fits the view is never shown smaller than 1:1.
            if (dwidth <= vwidth && dheight <= vheight) {
                // If the image is too small in size, its proportion is modified.
                if (matrixValues[Matrix.MSCALE_X] < 1.f) {
                    matrixValues[Matrix.MSCALE_X] = 1.f;
                }

                if (matrixValues[Matrix.MSCALE_Y] < 1.f) {
                    matrixValues[Matrix.MSCALE_Y] = 1.f;
                }
            } else if (!(nwidth >= vwidth || nheight >= vheight)) {
                // If width and height are both smaller than view, it must be bigger.
                // scale after the image size is determined
                int index = 0;
                if (dwidth < dheight)
                    index = 1;

                if (index == 0)
                    matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = (float) vwidth / (float) dwidth;

                if (index == 1)
                    matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = (float) vheight / (float) dheight;

                nwidth = (int) ((float) dwidth * matrixValues[Matrix.MSCALE_X]);
                nheight = (int) ((float) dheight * matrixValues[Matrix.MSCALE_Y]);

                if (nwidth > vwidth)
                    matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = (float) vwidth / (float) dwidth;

                if (nheight > vheight)
                    matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = (float) vheight / (float) dheight;
            }

            // Sizes are recomputed because the scale may have changed above.
            nwidth = (int) ((float) dwidth * matrixValues[Matrix.MSCALE_X]);
            nheight = (int) ((float) dheight * matrixValues[Matrix.MSCALE_Y]);

            // Center the image when it is smaller than the view.
            if (nwidth < vwidth)
                matrixValues[Matrix.MTRANS_X] = (float) vwidth / (float) 2 - (float) nwidth / (float) 2;

            if (nheight < vheight)
                matrixValues[Matrix.MTRANS_Y] = (float) vheight / (float) 2 - (float) nheight / (float) 2;

            matrix.setValues(matrixValues);
            // Saves the result as the new fallback for the scale ceiling.
            baseMatrix.set(matrix);
        }
    }

    /**
     * Creates emboss bitmap. This code may not run in slower processor, or with a large image which may spend a long time.
     * 
     * @param bitmap
     *            Original color image
     * @return Embossed image
     */
    private static int[] embossPixels(Bitmap bitmap) {
        // Reads every pixel into a packed ARGB array and adds an average of those packed int
        // values to each output value.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int[] pixels = new int[height * width];

        // Only the first and last kernel entries are set, so each output is pixels[i + width + 3]
        // - pixels[i] + average, since kernel[8] multiplies the index i + width + 3.
        int[] kernel = new int[9];
        kernel[0] = -1;
        kernel[8] = 1;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = bitmap.getPixel(x, y);
            }
        }

        int average = 0;
        for (int i = 0; i < height * width; i++) {
            average += pixels[i];
        }

        average /= height * width;

        // Updated in place while i increases. Each step reads only index i and indexes after it,
        // so it still sees the original values.
        for (int i = 0; i < (height - 3) * (width - 3); i++) {
            pixels[i] =
                pixels[i] * kernel[0] + pixels[i + 1] * kernel[1] + pixels[i + 2] * kernel[2] + pixels[i + width] * kernel[3] + pixels[i
                        + width + 1]
                        * kernel[4] + pixels[i + width + 2] * kernel[5] + pixels[i + width + 1] * kernel[6] + pixels[i + width
                        + 1 + 1] * kernel[7] + pixels[i + width + 1 + 2] * kernel[8] + average;
        }

        return pixels;
    }

    /**
     * Extended image view
     * 
     * @param context
     *            context
     */
    public ImageViewEx(Context context) {
        this(context, null);
    }

    /**
     * Extended image view
     * 
     * @param context
     *            context
     * @param attrs
     *            attributes
     */
    public ImageViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Extended image view
     * 
     * @param context
     *            context
     * @param attrs
     *            attributes
     * @param defStyle
     *            default style
     */
    public ImageViewEx(Context context, AttributeSet attrs, int defStyle) {
        // The super constructor can call setImageDrawable before the field initializers of this
        // class have run; setImageDrawable handles that case.
        super(context, attrs, defStyle);
        this.context = context;
        
        // We use TouchListener for touch-related event
        setOnTouchListener(this);
        
        // do not recalculate image
        setScaleType(ScaleType.MATRIX);

        handler = new MatrixUpdateHandler(this);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/nanumbrush.ttf");

        textPaint.setColor(fillColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(typeface);
        // This shadow lasts only until the first onDraw with text, which sets its own shadow on
        // every draw.
        textPaint.setShadowLayer((float) 3, 2, 2, 0xBB000000);

        maskPaint.setColor(Color.BLACK);

        MyUtil u = new MyUtil();
        // Pixel margins are multiplied once, at construction, by the factor from getScreenScale.
        minMargin = (int)(minMargin *u.getScreenScale(context)); 
        edgeMargin = (int)(edgeMargin *u.getScreenScale(context)); 
        rectPadding = (int)(rectPadding *u.getScreenScale(context)); 
    }

    private Point toImagePoint(MotionEvent event) {
        Point p = new Point();
        float[] mat = new float[9];

        imageMatrix.getValues(mat);

        // Screen to doubled image space: subtract the translation, double, divide by the scale.
        // Example: translation 40, scale 0.5, touch x 140 gives (100*2)/0.5 = 400.
        int x = (int) (((event.getX() - mat[Matrix.MTRANS_X]) * 2) / mat[Matrix.MSCALE_X]);
        int y = (int) (((event.getY() - mat[Matrix.MTRANS_Y]) * 2) / mat[Matrix.MSCALE_Y]);

        p.x = x;
        p.y = y;

        return p;
    }

    // Update Matrix.
    private void updateMatrix() {
        // Runs before setImageMatrix so the view never draws an unconstrained matrix.
        constrainMatrix(imageMatrix, this);
        setImageMatrix(imageMatrix);
    }

    /**
     * get text
     * 
     * @return text text.
     */
    public final String getText() {
        return text;
    }

    /**
     * set text.
     * 
     * @param text
     *            text to set
     */
    public final void setText(String text) {
        this.text = text;
        invalidate(); // redraw image
    }

    /**
     * set text size
     * 
     * @param textSize
     *            Text size to set.
     */
    public final void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate(); // redraw image
    }

    /**
     * get text size
     * 
     * @return the size of text
     */
    public final int getTextSize() {
        return textSize;
    }

    /**
     * set text position.
     * 
     * @param textX
     *            X center position of text.
     * @param textY
     *            Y center position of text.
     */
    public final void setCenter(int textX, int textY) {
        // Does not call invalidate, so the new position appears on the next redraw.
        this.centerX = textX;
        this.centerY = textY;
    }

    /**
     * Change source bitmap to the image given by path name.
     * 
     * @param path
     *            image path
     * 
     * @see setImageBitmap
     */
    public final void setImagePath(String path) {
        // Loads the file scaled for a target twice the display size. If loading throws, the error
        // is printed and the view keeps its previous image.
        Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		BitmapLoader l = new BitmapLoader();
        try {
        	setImageBitmap(l.loadScaled(path, disp.getWidth() * 2, disp.getHeight() * 2));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
		}
    }

    /**
     * get text center X.
     * 
     * @return the X-coordinate of center of text.
     */
    public final int getCenterX() {
        return centerX;
    }

    /**
     * Set color of text (fill color).
     * 
     * @param fillColor
     *            The color of text.
     */
    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    /**
     * get text center Y.
     * 
     * @return the Y-coordinate of center of text.
     */
    public final int getCenterY() {
        return centerY;
    }

    /**
     * Set color of text (stroke color).
     * 
     * @param strokeColor
     *            The color of text's stroke.
     */
    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    /**
     * Gets text rotation.
     * 
     * @return rotation of text in degree
     */
    public final int getTextRotation() {
        return textRotation;
    }

    /**
     * set text rotation.
     * 
     * @param textRotation
     *            rotation of text in degree.
     */
    public final void setTextRotation(int textRotation) {
        this.textRotation = textRotation;
        invalidate(); // redraw image
    }

    /**
     * gets color of text (fill color).
     * 
     * @return fill color
     */
    public final int getFillColor() {
        return fillColor;
    }

    /**
     * gets color of text (stroke color).
     * 
     * @return the The color of text's stroke
     */
    public final int getStrokeColor() {
        return strokeColor;
    }

    public final void disableAnimation() {
        animationEnabled = false;
    }

    public final void setFontAsset(String path) {
        // Does not invalidate; the new typeface is used at the next draw.
        typeface = Typeface.createFromAsset(getContext().getAssets(), path);
        textPaint.setTypeface(typeface);
    }

    /**
     * Draws the caption after the image, mapping its doubled-space center back to the screen; this
     * is the inverse of toImagePoint, so 400 at scale 0.5 and translation 40 gives 140. Text size
     * grows with the horizontal zoom.
     */
    @Override
    /**
     * Draws the image with text. If any text is given as input, it will draw on this ImageViewEx
     * */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (text.length() > 0) {
            float[] mat = new float[9];
            imageMatrix.getValues(mat);

            int cx = (int) (((mat[Matrix.MSCALE_X] * centerX) / 2) + mat[Matrix.MTRANS_X]);
            int cy = (int) (((mat[Matrix.MSCALE_Y] * centerY) / 2) + mat[Matrix.MTRANS_Y]);

            textPaint.setTextSize(this.textSize * mat[Matrix.MSCALE_X]);

            int rotation = textRotation;
            // Maps negative angles into 0 to 360, so -30 becomes 330; the hit test in onTouch does
            // the same.
            if (rotation < 0) {
                rotation = 360 + rotation;
            }

            // With this exact stroke color the text is drawn once in the fill color with the
            // shadow cleared.
            if (strokeColor == 0x11FFFFFF) {
                canvas.rotate(rotation, cx, cy);
                textPaint.setColor(fillColor);
                textPaint.setShadowLayer((float) 0, 0, 0, 0x00000000);
                canvas.drawText(text, cx, cy, textPaint);
            } else {
                // Otherwise the text is drawn twice. The first pass uses the stroke color with a
                // same-colored shadow (radius 2, offset 1,1), which gives the outline. The second
                // pass draws the fill on top with no shadow, after the stroke width is restored.
                canvas.rotate(rotation, cx, cy);
                textPaint.setColor(strokeColor);
                textPaint.setShadowLayer((float) 2, 1, 1, strokeColor);

                float textStrokeWidth = textPaint.getStrokeWidth();
                textPaint.setStrokeWidth(0);

                canvas.drawText(text, cx, cy, textPaint);
                textPaint.setColor(fillColor);
                textPaint.setShadowLayer((float) 0, 0, 0, 0x00000000);
                textPaint.setStrokeWidth(textStrokeWidth);

                canvas.drawText(text, cx, cy, textPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!fitted) {
            updateMatrix();
            fitted = true;
        }
    }

    // Touch modes
    private static final int NONE = 0;
    private static final int SCROLL = 1;
    private static final int ZOOM = 2;
    private static final int DRAG = 3;
    
    /**
     * Hit-tests the caption when a finger goes down to choose DRAG or SCROLL, pinches to ZOOM with
     * a second finger, and starts a fling on release. It returns true so the view keeps receiving
     * the rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchedView = (ImageView) v; // Cache current view for future use
        Bitmap bitmap;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Stops any fling still running so it does not fight the new gesture.
            if (animationEnabled) {
                timer.cancel();
            }
            
            savedMatrix.set(imageMatrix);
        	startPoint.set(event.getX(), event.getY());
            boolean textTouched = false;

            if (text.length() == 0) {
                textTouched = false;
            } else {
                // Get touch point
                Point point = toImagePoint(event);

                // Keeps at least a 2-pixel border, so the neighbor pixels sampled below stay
                // inside the mask bitmap.
                if ((point.x < 2) || (point.y < 2) || (point.x > imageWidth - 3) || (point.y > imageHeight - 3))
                    textTouched = false;
                else {
                    // Create bitmap for making a mask
                	bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
                    // The mask covers the doubled image space and starts filled with an erase
                    // color. Any pixel the caption box covers turns black, and the test below
                    // compares against the erase color.
                    bitmap.eraseColor(0xFFFFFF00);
                    Canvas maskCanvas = new Canvas(bitmap);

                    int rotation = textRotation;
                    if (rotation < 0) {
                        rotation = 360 + rotation;
                    }

                    // maskPaint has no custom typeface and no zoom factor, so the width is
                    // approximate; rectPadding adds slack around it.
                    maskPaint.setTextSize(textSize);
                    float width = maskPaint.measureText(text);
                    bitmap.eraseColor(0xFFFFFF00);

                    // Box around the caption: rectPadding above, below and left of the center, and
                    // the text width plus twice rectPadding to the right.
                    Rect rect = new Rect(centerX - rectPadding, centerY - rectPadding, (int) (centerX + width + rectPadding * 2), centerY
                            + rectPadding);

                    // Rotated about the caption center by the same normalized angle onDraw uses,
                    // so the box follows the drawn text.
                    maskCanvas.rotate(rotation, centerX, centerY);
                    maskPaint.setColor(Color.BLACK);
                    maskCanvas.drawRect(rect, maskPaint);

                    // Seven pixels around the touch point (the point, three neighbors below or
                    // right, three above or left) must all keep the erase color for a miss. Any
                    // one covered by the box counts as a hit.
                    if ((bitmap.getPixel(point.x, point.y) == 0xFFFFFF00) && (bitmap.getPixel(point.x + 1, point.y + 1) == 0xFFFFFF00)
                            && (bitmap.getPixel(point.x + 1, point.y) == 0xFFFFFF00) && (bitmap.getPixel(point.x, point.y + 1) == 0xFFFFFF00)
                            && (bitmap.getPixel(point.x - 1, point.y - 1) == 0xFFFFFF00) && (bitmap.getPixel(point.x - 1, point.y) == 0xFFFFFF00)
                            && (bitmap.getPixel(point.x, point.y - 1) == 0xFFFFFF00))
                        textTouched = false;
                    else {
                        textTouched = true;
                    }
                    // The mask is only needed for this test and is freed at once.
                    bitmap.recycle();
                }
            }

            if (textTouched) {
                dragPoint = toImagePoint(event);
                touchMode = DRAG;
            } else
                touchMode = SCROLL;
            break;

        // A finger lifting during a pinch ends the gesture with mode NONE. Moves from the
        // remaining finger are then ignored until the next ACTION_DOWN.
        case MotionEvent.ACTION_POINTER_UP:
            // One of the fingers lifted
            if (touchMode == SCROLL) {
                // Only a scroll that moved more than 15 pixels on either axis can become a fling.
                if (max(startPoint.x, event.getX()) - min(startPoint.x, event.getX()) > 15
                        || max(startPoint.y, event.getY()) - min(startPoint.y, event.getY()) > 15) {
                    // Speed is the absolute difference of the last two samples divided by their
                    // time gap in milliseconds, with the sign restored afterward. Example: 200 to
                    // 230 in 10 ms gives 3, and after the factor of 65 below it is 195.
                    velocityX = ((xSamples[2] >= xSamples[1]) ? xSamples[2] : xSamples[1]) - ((xSamples[2] <= xSamples[1]) ? xSamples[2] : xSamples[1]);
                    velocityX /= eventTimes[2] - eventTimes[1];
                    if (xSamples[2] < xSamples[1]) {
                        velocityX *= -1;
                    }

                    velocityY = ((ySamples[2] >= ySamples[1]) ? ySamples[2] : ySamples[1]) - ((ySamples[2] <= ySamples[1]) ? ySamples[2] : ySamples[1]);
                    velocityY /= eventTimes[2] - eventTimes[1];
                    if (ySamples[2] < ySamples[1]) {
                        velocityY *= -1;
                    }

                    velocityX *= 65;
                    velocityY *= 65;

                    // A fling starts only if either speed is above 3 after scaling. FlingTask runs
                    // at once and then every 100 ms.
                    if ((velocityX > 3 || velocityX < -3) || (velocityY > 3 || velocityY < -3)) {
                        if (animationEnabled) {
                            timer = new Timer();
                            timer.scheduleAtFixedRate(new FlingTask(this), 0, 100);
                        }
                    }
                }
            }
            touchMode = NONE;
            if (startPoint.x - 15 < event.getX() && startPoint.x + 15 > event.getX() && startPoint.y - 15 < event.getY()
                    && startPoint.y + 15 > event.getY()) {
                float[] mat = new float[9];
                imageMatrix.getValues(mat);
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                // tap
            }
            break;
        // A second finger begins a pinch only if the fingers are more than 10 pixels apart, which
        // keeps the later division by startSpacing from blowing up.
        case MotionEvent.ACTION_POINTER_DOWN:
            if (animationEnabled) {
                timer.cancel();
            }

            // Two fingers touched
            startSpacing = fingerSpacing(event);
            if (startSpacing > 10f) {
                savedMatrix.set(imageMatrix);
                // The pinch scales about the midpoint between the two starting fingers.
                midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                touchMode = ZOOM;
            }
            break;
        // Same fling and reset logic as ACTION_POINTER_UP, for the last finger leaving.
        case MotionEvent.ACTION_UP:
            // Single finger lifted
           if (touchMode == SCROLL) {
                if (max(startPoint.x, event.getX()) - min(startPoint.x, event.getX()) > 15
                        || max(startPoint.y, event.getY()) - min(startPoint.y, event.getY()) > 15) {
                    velocityX = ((xSamples[2] >= xSamples[1]) ? xSamples[2] : xSamples[1]) - ((xSamples[2] <= xSamples[1]) ? xSamples[2] : xSamples[1]);
                    velocityX /= eventTimes[2] - eventTimes[1];
                    if (xSamples[2] < xSamples[1]) {
                        velocityX *= -1;
                    }

                    velocityY = ((ySamples[2] >= ySamples[1]) ? ySamples[2] : ySamples[1]) - ((ySamples[2] <= ySamples[1]) ? ySamples[2] : ySamples[1]);
                    velocityY /= eventTimes[2] - eventTimes[1];
                    if (ySamples[2] < ySamples[1]) {
                        velocityY *= -1;
                    }

                    velocityX *= 65;
                    velocityY *= 65;

                    if ((velocityX > 3 || velocityX < -3) || (velocityY > 3 || velocityY < -3)) {
                        if (animationEnabled) {
                            timer = new Timer();
                            timer.scheduleAtFixedRate(new FlingTask(this), 0, 100);
                        }
                    }
                }
            }
            touchMode = NONE;
            if (startPoint.x - 15 < event.getX() && startPoint.x + 15 > event.getX() && startPoint.y - 15 < event.getY()
                    && startPoint.y + 15 > event.getY()) {
                float[] mat = new float[9];
                imageMatrix.getValues(mat);
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                // tap
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchMode == SCROLL) {
                // Rebuilds from the snapshot and translates by the total offset since the finger
                // went down, so constraints applied to earlier frames do not pile up.
                imageMatrix.set(savedMatrix);
                imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                // Shifts the three-entry history left and stores the newest sample at index 2.
                eventTimes[0] = eventTimes[1];
                eventTimes[1] = eventTimes[2];
                eventTimes[2] = event.getEventTime();

                xSamples[0] = xSamples[1];
                xSamples[1] = xSamples[2];
                xSamples[2] = (int) event.getX();

                ySamples[0] = ySamples[1];
                ySamples[1] = ySamples[2];
                ySamples[2] = (int) event.getY();
            } else if (touchMode == ZOOM) {
                float newSpacing = fingerSpacing(event);
                if (newSpacing > 10f) {
                    imageMatrix.set(savedMatrix);
                    // Scale relative to the start of the pinch. Example: fingers 100 apart at the
                    // start and 150 now give 1.5.
                    float scale = newSpacing / startSpacing;
                    imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
            } else if (touchMode == DRAG) {
                // Moves the caption by the finger's change in doubled image space since the last
                // move, then clamps it inside the margins.
                Point point = toImagePoint(event);

                centerX += point.x - dragPoint.x;
                centerY += point.y - dragPoint.y;

                dragPoint = point;

                if (centerX < minMargin)
                    centerX = minMargin;
                if (centerY < minMargin)
                    centerY = minMargin;

                // The right limit uses edgeMargin and the other three sides use minMargin.
                if (centerX > imageWidth - edgeMargin)
                    centerX = imageWidth - edgeMargin;
                if (centerY > imageHeight - minMargin)
                    centerY = imageHeight - minMargin;

                invalidate(); // redraw
            }
            break;
        }

        // new constraint management function
        constrainMatrix(imageMatrix, touchedView);

        // touchedView is the view the listener received. The constructor registers this listener
        // on this view itself.
        touchedView.setImageMatrix(imageMatrix);

        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Doubled so the sizes match the coordinate space of toImagePoint and the caption limits.
        imageWidth = bitmap.getWidth() * 2;
        imageHeight = bitmap.getHeight() * 2;

        if (processingMode == ProcessingMode.PROCESSING_NONE) {
            super.setImageBitmap(bitmap);
        } else if (processingMode == ProcessingMode.PROCESSING_REFLRECT) {
            // No bitmap is set in reflection mode.
        } else if (processingMode == ProcessingMode.PROCESSING_EMBOSSING) {
            // Embossing makes a new ARGB_4444 bitmap from the processed pixels at the source's
            // size.
            int[] pixels = embossPixels(bitmap);
            Bitmap bmp = Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);

            super.setImageBitmap(bmp);
        }

        // Refits now and again at the next layout, in case the view has no size yet.
        fitted = false;
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (imageMatrix == null) {
            // Called from the super constructor before fields are set; the fit runs at layout.
            super.setImageDrawable(drawable);
            return;
        }
        if (processingMode == ProcessingMode.PROCESSING_NONE) {
            super.setImageDrawable(drawable);
        } else if (processingMode == ProcessingMode.PROCESSING_REFLRECT) {
            // Reflection mode builds a bitmap twice as tall: the original on top and a fading
            // mirror image below.
            Matrix matrix = new Matrix();
            Paint paint = new Paint();
            PorterDuffXfermode pm = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            Canvas canvas = new Canvas();

            Drawable currentDrawable = getDrawable();
            if (currentDrawable != null) {
                // Recycles the bitmap currently shown before replacing it.
                if (currentDrawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) currentDrawable).getBitmap().recycle();
                }
            }

            if (drawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                int bw = b.getWidth();
                int bh = b.getHeight();

                Bitmap target = Bitmap.createBitmap(bw, bh * 2, b.getConfig());

                canvas.setBitmap(target);
                matrix.reset();
                canvas.drawBitmap(b, matrix, null);

                // Flips vertically, then shifts down by twice the height, so source row y lands at
                // 2*bh - y: row 0 goes to the bottom and row bh meets the original's lower edge.
                matrix.postScale(1f, -1f);
                matrix.postTranslate(0f, bh * 2);
                canvas.drawBitmap(b, matrix, null);

                // DST_IN keeps the mirror only where the gradient is opaque. The gradient fades
                // from alpha 0x70 at the seam to zero halfway down the mirror, and with CLAMP
                // everything below that point is transparent.
                paint.setShader(new LinearGradient(0f, bh, 0f, bh + bh / 2, 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
                paint.setXfermode(pm);
                canvas.drawRect(0f, bh, bw, bh * 2, paint);

                super.setImageDrawable(new BitmapDrawable(getContext().getResources(), target));
            } else {
                super.setImageDrawable(drawable);
            }
        } else if (processingMode == ProcessingMode.PROCESSING_EMBOSSING) {
            // Embossing is not applied to drawables.
        }

        fitted = false;
        updateMatrix();
    }

    @Override
    public void setImageResource(int imgRes) {
        if (processingMode == ProcessingMode.PROCESSING_NONE) {
            super.setImageResource(imgRes);
        } else if (processingMode == ProcessingMode.PROCESSING_REFLRECT) {
            // Bitmap drawables go through setImageDrawable, which builds the reflection and
            // already refits once before the refit below.
            Drawable d = getContext().getResources().getDrawable(imgRes);

            if (d instanceof BitmapDrawable) {
                setImageDrawable(d);
            } else {
                super.setImageResource(imgRes);
            }
        } else if (processingMode == ProcessingMode.PROCESSING_EMBOSSING) {
            Drawable d = getResources().getDrawable(imgRes);
            // Draws the drawable at its natural size into a bitmap so its pixels can be embossed.
            Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(b);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(canvas);

            int[] pixels = embossPixels(b);
            b = Bitmap.createBitmap(pixels, b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_4444);

            // Calls the base class directly, so the override does not emboss the result a second
            // time.
            super.setImageBitmap(b);
        }

        fitted = false;
        updateMatrix();
    }

}
