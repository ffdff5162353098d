/*
 * Crop screen driven by intent extras, which set the aspect ratio, output size and format,
 * scaling, circle or transparent output, and the source: the data extra, the BitmapHolder
 * singleton, or the image behind the intent URI. initCropView, run from onCreate, loads that
 * source and cancels with a cannotfind flag if there is none. Otherwise it shows the source in
 * CropImageView and starts face detection on a worker thread. The cropHighlight, isSaving and
 * inMoveMode fields are shared with CropImageView. saveCrop turns the chosen highlight into the
 * result bitmap and finishes.
 */
package cynorel.PhotoFrameWidget.cropimage;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;

import cynorel.PhotoFrameWidget.R;

/**
 * Shows a bitmap with crop highlights. On save it leaves the result in BitmapHolder (and in the
 * "output" file or the "data" extra when asked) and returns RESULT_OK.
 */
public class CropImage extends MonitoredActivity {

	// These are various options can be specified in the intent.
	private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
	/**
	 * Set from the EXTRA_OUTPUT extra; when non-null, saveCrop writes the compressed result there.
	 */
	private Uri saveUri = null;
	/**
	 * Read only when no output URI was given.
	 */
	private boolean setWallpaper = false;
	private ContentResolver contentResolver;

	/**
	 * Created only when no bitmap arrived by extra, and closed in onDestroy.
	 */
	private ImageList imageList;
	ImageItem imageItem;
	CropImageView cropImageView;
	CropHighlight cropHighlight;
	/**
	 * Set once saving starts; saveCrop and CropImageView's touch handler both stop early while it
	 * is true.
	 */
	boolean isSaving;
	boolean faceDetection = true;
	int aspectX;
	int aspectY;
	/**
	 * Zero when outputX/outputY are absent, which makes saveCrop keep the crop's own size.
	 */
	int outputWidth;
	int outputHeight;

	Bitmap sourceBitmap;
	boolean circleCrop = false;
	final Handler mainHandler = new Handler();
	/**
	 * With a fixed output size, chooses between scaling the crop to fit and copying it unscaled
	 * and centered.
	 */
	boolean scaleToOutput;
	/**
	 * While true, touches pick one highlight to crop instead of moving or resizing one.
	 */
	boolean inMoveMode;
	boolean scaleUp = true;
	
	/**
	 * True when the source came from BitmapHolder; saveCrop then leaves it unrecycled.
	 */
	boolean useBitmapCache = false;
	/**
	 * Selects ARGB_8888 for the result so erased areas stay transparent instead of black.
	 */
	boolean transparentBackground = false;
	int cropFlags = 0;
	
	final void initCropView()
	{
		setContentView(R.layout.cropimage);

		cropImageView = (CropImageView) findViewById(R.id.image);
		{
			// -1 is read as no storage or storage still being checked, and any other value up to 0
			// as too little space; either way only a toast is shown and setup continues.
			int nStatus = StorageUtil.checkStorage();
			String errorMsg = null;

			if (nStatus == -1) {
				String state = Environment.getExternalStorageState();

				if (Environment.MEDIA_CHECKING.equals(state)) {
					errorMsg = getString(R.string.preparing_sd);
				} else {
					errorMsg = getString(R.string.no_storage);
				}
			} else if (nStatus <= 0) {
				errorMsg = getString(R.string.not_enough_space);
			}

			if (errorMsg != null) {
				Toast.makeText(this, errorMsg, 5000).show();
			}
		}

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
        if (extras != null) {
        	// A circle crop forces 1:1, but explicit aspectX/aspectY extras read below still
        	// override it.
        	if (extras.getString("circleCrop") != null) {
        		circleCrop = true;
        		aspectX = 1;
        		aspectY = 1;
        	}

        	saveUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            if (saveUri != null) {
                String outputFormatString = extras.getString("outputFormat");
                if (outputFormatString != null) {
                    outputFormat = Bitmap.CompressFormat.valueOf(outputFormatString);
                }
            } else {
                setWallpaper = extras.getBoolean("setWallpaper");
            }
            
            sourceBitmap = (Bitmap) extras.getParcelable("data");
            
            // The shared BitmapHolder bitmap replaces any data extra.
            if (getIntent().getBooleanExtra("usebmp", false) == true) {
            	useBitmapCache = true;
            	sourceBitmap = BitmapHolder.getInstance().getBitmap();
            }
            
            transparentBackground = getIntent().getBooleanExtra("bTransParent", false);
            
            aspectX = extras.getInt("aspectX", aspectX);
            aspectY = extras.getInt("aspectY", aspectY);

            outputWidth = extras.getInt("outputX");
            outputHeight = extras.getInt("outputY");

            scaleToOutput = extras.getBoolean("scale", true);
            scaleUp = extras.getBoolean("scaleUpIfNeeded", true);
            if (extras.containsKey("noFaceDetection")) {
                faceDetection = !extras.getBoolean("noFaceDetection");
            }
        }
		
		// Fallback: load the image behind the intent's data URI.
		if (sourceBitmap == null) {
			Uri targetUri = intent.getData();
			imageList = ImageManager.makeImageList(contentResolver, targetUri);

			imageItem = imageList.getImageItem(targetUri);
			if (imageItem != null) {
				sourceBitmap = imageItem.getBitmap();
			}
		}

		// The cannotfind extra on the returned intent tells the caller that no source image was
		// found.
		if (sourceBitmap == null) {
			Intent resultIntent = getIntent();
			resultIntent.putExtra("cannotfind", true);
			setResult(RESULT_CANCELED, resultIntent);
			finish();
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			findViewById(R.id.discard).setOnClickListener(new DiscardListener(this));
			findViewById(R.id.save).setOnClickListener(new SaveListener(this));
			
			// Face detection runs off the UI thread behind a non-cancelable progress dialog; the
			// task receives the callback, the dialog and mainHandler.
			if (!isFinishing()) {
				cropImageView.setDisplayBitmap(sourceBitmap);
				String progressMessage = getResources().getString(R.string.runningFaceDetection);
				ResultCallback cb = new ResultCallback(this);
				final ProgressDialog dialog = ProgressDialog.show(this, null, progressMessage, true, false);
				new Thread(new FaceDetectTask(this, cb, dialog, mainHandler)).start();
			}
			
			((ImageButton) findViewById(R.id.btRotate)).setOnClickListener(new RotateListener(this));
		}
	}

	// Crops the source bitmap to the selected highlight, hands the result over and finishes
	static void saveCrop(CropImage image) {
		// The isSaving guard turns repeated save calls into no-ops, and nothing happens before a
		// highlight has been chosen.
		if (image.cropHighlight != null && !image.isSaving) {
			image.isSaving = true;
			Bitmap croppedImage;
			// Fixed output size without scaling: copy the crop 1:1 into an outputWidth by
			// outputHeight bitmap.
			if (image.outputWidth != 0 && image.outputHeight != 0 && !image.scaleToOutput) {
				if (image.transparentBackground) {
					croppedImage = Bitmap.createBitmap(image.outputWidth, image.outputHeight, Bitmap.Config.ARGB_8888);
				} else {
					croppedImage = Bitmap.createBitmap(image.outputWidth, image.outputHeight, Bitmap.Config.RGB_565);
				}
				croppedImage.eraseColor(0);
				Canvas canvas = new Canvas(croppedImage);
				Rect srcRect = image.cropHighlight.computeCropRect();
				Rect dstRect = new Rect(0, 0, image.outputWidth, image.outputHeight);
				// Example: a 300x200 crop into 200x200 gives dx 50 and dy 0, so the source keeps
				// its middle 200x200; a 100x100 crop gives dx -50 and is drawn centered with a 50
				// pixel empty border.
				int dx = (srcRect.width() - dstRect.width()) / 2;
				int dy = (srcRect.height() - dstRect.height()) / 2;
				// Center the crop inside the output when their sizes differ
				srcRect.inset(Math.max(0, dx), Math.max(0, dy));
				dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));
				canvas.drawBitmap(image.sourceBitmap, srcRect, dstRect, null);
				// The view's bitmap is cleared before the source is recycled so the view does not
				// draw it afterwards; a source held by BitmapHolder is kept.
				image.cropImageView.setDisplayBitmap((Bitmap) null);
				if (!image.useBitmapCache) {
					image.sourceBitmap.recycle();
				}
			} else {
				// Otherwise crop at the selection's own size, then optionally mask and scale it.
				Rect srcRect = image.cropHighlight.computeCropRect();
				int width = srcRect.width();
				int height = srcRect.height();
				Bitmap.Config config;
				// ARGB_8888 whenever pixels must be transparent: a transparent background, or the
				// corners outside a circle.
				if (image.transparentBackground) {
					config = Bitmap.Config.ARGB_8888;
				} else if (image.circleCrop) {
					config = Bitmap.Config.ARGB_8888;
				} else {
					config = Bitmap.Config.RGB_565;
				}
				croppedImage = Bitmap.createBitmap(width, height, config);
				croppedImage.eraseColor(0);
				Canvas canvas = new Canvas(croppedImage);
				Rect dstRect = new Rect(0, 0, width, height);
				canvas.drawBitmap(image.sourceBitmap, srcRect, dstRect, null);
				image.cropImageView.setDisplayBitmap((Bitmap) null);
				if (!image.useBitmapCache) {
					image.sourceBitmap.recycle();
				}
				if (image.circleCrop) {
					// Clear everything outside the inscribed circle
					Canvas circleCanvas = new Canvas(croppedImage);
					Path path = new Path();
					// The radius is half the width, so with the 1:1 aspect of a circle crop the
					// circle touches all four edges.
					path.addCircle(width / 2.0F, height / 2.0F, width / 2.0F, Path.Direction.CW);
					circleCanvas.clipPath(path, Region.Op.DIFFERENCE);
					circleCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				}
				if (image.outputWidth != 0 && image.outputHeight != 0 && image.scaleToOutput) {
					Matrix matrix = new Matrix();
					int targetWidth = image.outputWidth;
					int targetHeight = image.outputHeight;
					boolean scaleUp = image.scaleUp;
					int deltaX = croppedImage.getWidth() - targetWidth;
					int deltaY = croppedImage.getHeight() - targetHeight;
					// Example: a 100x300 crop for a 200x200 target gives left 0 and top 50, so
					// source rows 50 to 250 are drawn into x 50 to 150 and the sides stay empty.
					if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
						// Too small and no upscaling: center it on a target-sized bitmap
						Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
						Canvas targetCanvas = new Canvas(target);
						int left = Math.max(0, deltaX / 2);
						int top = Math.max(0, deltaY / 2);
						Rect src = new Rect(left, top, Math.min(targetWidth, croppedImage.getWidth()) + left,
								Math.min(targetHeight, croppedImage.getHeight()) + top);
						int dstX = (targetWidth - src.width()) / 2;
						int dstY = (targetHeight - src.height()) / 2;
						targetCanvas.drawBitmap(croppedImage, src, new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY), null);
						croppedImage.recycle();
						croppedImage = target;
					} else {
						float bitmapWidth = croppedImage.getWidth();
						float bitmapHeight = croppedImage.getHeight();
						// Scales by the dimension that fits tighter, so the other one overflows
						// and is trimmed evenly below. Example: 600x300 into 200x200 is wider,
						// scale 0.667 gives 400x200, and 100 pixels are cut from each side.
						if (bitmapWidth / bitmapHeight > (float) targetWidth / targetHeight) {
							float scale = targetHeight / bitmapHeight;
							// Scales from 0.9 to 1.0 inclusive leave the bitmap unscaled and rely
							// only on the centered trim; a 400x200 crop for 200x200 has scale 1.0
							// and is only trimmed.
							if (!(scale < 0.9F) && !(scale > 1.0F)) {
								matrix = null;
							} else {
								matrix.setScale(scale, scale);
							}
						} else {
							float scale = targetWidth / bitmapWidth;
							if (!(scale < 0.9F) && !(scale > 1.0F)) {
								matrix = null;
							} else {
								matrix.setScale(scale, scale);
							}
						}
						Bitmap scaled;
						if (matrix != null) {
							scaled = Bitmap.createBitmap(croppedImage, 0, 0, croppedImage.getWidth(), croppedImage.getHeight(), matrix,
									true);
						} else {
							scaled = croppedImage;
						}
						// createBitmap can return its input unchanged, so the old bitmap is
						// recycled only when a new one was made.
						if (scaled != croppedImage) {
							croppedImage.recycle();
						}
						int excessX = Math.max(0, scaled.getWidth() - targetWidth);
						int excessY = Math.max(0, scaled.getHeight() - targetHeight);
						croppedImage = Bitmap.createBitmap(scaled, excessX / 2, excessY / 2, targetWidth, targetHeight);
						if (croppedImage != scaled) {
							scaled.recycle();
						}
					}
				}
			}
			image.cropImageView.setDisplayBitmap(croppedImage);
			image.cropImageView.center();
			image.cropImageView.highlights.clear();
			// The result goes out through BitmapHolder, into the "output" file when one was asked for,
			// and as the "data" extra when "return-data" was asked for. -1 is RESULT_OK.
			BitmapHolder.getInstance().setBitmap(croppedImage);
			Intent result = new Intent();
			if (image.saveUri != null) {
				try {
					// Quality 100; a failed write ends the activity with RESULT_CANCELED instead
					// of RESULT_OK.
					OutputStream out = image.contentResolver.openOutputStream(image.saveUri);
					croppedImage.compress(image.outputFormat, 100, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					image.setResult(RESULT_CANCELED, result);
					image.finish();
					return;
				}
			}
			if (image.getIntent().getBooleanExtra("return-data", false)) {
				result.putExtra("data", croppedImage);
			}
			image.setResult(RESULT_OK, result);
			image.finish();
		}
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Must come before initCropView, whose URI fallback reads contentResolver.
		contentResolver = getContentResolver();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		initCropView();		
	}

	@Override
	protected void onDestroy() {
		if (imageList != null) {
			imageList.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	Runnable cropRunnable = new DelayedCropTask(this);
	
}
