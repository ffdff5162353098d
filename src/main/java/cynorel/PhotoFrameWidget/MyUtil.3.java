package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

final public class MyUtil {
	private final int maxSize;
	private static String syncLock = "sync";
	private boolean enabled = false;

	private ActivityManager activityManager;
	private DefaultTextData[][] defaultTexts;

	/**
	 * Decodes the file subsampled, turns it upright from its EXIF orientation, and draws it into a
	 * new ARGB_8888 bitmap of exactly width x height. Returns null when the file cannot be
	 * decoded. The whole decode holds syncLock, so it never overlaps another decode here or the
	 * channel 0 decode in loadBitmap.
	 */
	public static Bitmap decodeFitBitmap(Context context, String filepath,
			int width, int height) throws IOException {
		Bitmap bmpBigPhotos = null;

		synchronized (syncLock) 	// 안전하게 비트맵을 생성하기 위해
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// This first pass reads only outWidth and outHeight and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, options);

			int intNewSize = width;
			float fScale1 = (float) options.outWidth / intNewSize;
			float fScale2 = (float) options.outHeight / height;

			// The larger of the two ratios wins, so the axis furthest over its target sets the
			// sample size. A 4000x3000 file into 800x480 gives 5.0 and 6.25, so 6.25 is used and
			// inSampleSize becomes 6.
			float fSampleSize = fScale1;
			if (!(fSampleSize > fScale2))
				fSampleSize = fScale2;

			// The sample size is never above the ratio. The decoded image therefore stays at least
			// as large as the target on that axis before drawing: 3000/6 = 500, which is at least
			// 480.
			if (fSampleSize >= 8)
				options.inSampleSize = 8;
			else if (fSampleSize >= 6)
				options.inSampleSize = 6;
			else if (fSampleSize >= 4)
				options.inSampleSize = 4;
			else if (fSampleSize >= 2)
				options.inSampleSize = 2;
			else
				options.inSampleSize = 1;

			options.inJustDecodeBounds = false;

			Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
			if (bitmap == null)
				return null;

			// If the tag is missing, the default of ORIENTATION_NORMAL leaves angle at 0.
			int orientation = new ExifInterface(filepath).getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			int angle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				angle = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {

				angle = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {

				angle = 270;
			}

			if (angle != 0) {
				Matrix mat = new Matrix();
				mat.setRotate(angle);
				Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
						.getWidth(), bitmap.getHeight(), mat, true);
				// createBitmap may hand back the same instance. Recycling only a replaced bitmap
				// keeps the one still in use alive.
				if (newBitmap != bitmap)
					bitmap.recycle();
				bitmap = newBitmap;
			}
			bmpBigPhotos = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);

			Canvas bitmapCanvas = new Canvas(bmpBigPhotos);
			Paint etPaint = new Paint();
			etPaint.setAntiAlias(true);
			etPaint.setFilterBitmap(true);

			// Both rates are height/width. When imagerate < objrate the source is relatively wider
			// and is fitted by x; when it is greater, it is fitted by y.
			float objrate = (float) (height * 1.0f) / (float) (width * 1.0f);
			float imagerate = (float) (bitmap.getHeight() * 1.0f)
					/ (float) (bitmap.getWidth() * 1.0f);

			int chk = 0;
			/* 0 : fix_by_imagey 1 : fix_by_imagex 3: equal */

			if (imagerate < objrate)
				chk = 1; // fix_by_imagex
			else if (imagerate > objrate)
				chk = 0; // fix_by_imagey
			else
				chk = 3; // equal

			if (chk == 2) {
				objrate = (float) (height * 1.0f) / (float) (width * 1.0f);
				imagerate = (float) (bitmap.getHeight() * 1.0f)
						/ (float) (bitmap.getWidth() * 1.0f);

				if (imagerate < objrate)
					chk = 0;
				else if (imagerate > objrate)
					chk = 1;
				else
					chk = 3;
			}

			if (chk == 0) 	// fix_by_imagey
			{
				// thresholdy is the source height that matches the target's aspect at the source's
				// width. For a 600x800 source into 800x480: 0.6 * 600 = 360.
				float thresholdy = height * 1.0f
						/ (width * 1.0f) * (bitmap.getWidth() * 1.0f);

				float clipy = width * 1.0f
						/ (bitmap.getWidth() * 1.0f);

				if (bitmap.getHeight() > thresholdy) {
					// Keeps the top thresholdy rows and drops the rest from the bottom; the crop
					// is not centered.
					Rect src = new Rect(0, 0, bitmap.getWidth(),
							(int) (thresholdy));
					Rect dest = new Rect(0, 0, width, height);
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				} else if (bitmap.getHeight() < thresholdy) {
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap
							.getHeight());
					// Leaves equal bands above and below: (thresholdy - height) / 2 source rows,
					// scaled by clipy into target pixels.
					Rect dest = new Rect(0, (int) ((thresholdy - bitmap
							.getHeight()) / 2.0f * clipy), width, height
							- (int) ((thresholdy - bitmap.getHeight()) / 2.0f * clipy));
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				} else {
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap
							.getHeight());
					Rect dest = new Rect(0, 0, width, height);
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				}
			} else if (chk == 1) 	// fix_by_imagex
			{
				// thresholdx is the source width that matches the target's aspect. For a 1000x500
				// source into 800x480: 500 * 800 / 480 ≈ 833.
				float thresholdx = bitmap.getHeight() * 1.0f
						* (width * 1.0f / (height * 1.0f));
				float clipx = height * 1.0f
						/ (bitmap.getHeight() * 1.0f);

				if (bitmap.getWidth() > thresholdx) {
					Display mdisp = ((WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay();

					mdisp.getHeight();
					mdisp.getWidth();

					// Crops equally from both sides. In that example, columns 83..917 are scaled
					// to 800x480.
					Rect src = new Rect(
							(int) ((bitmap.getWidth() - thresholdx) / 2.0f),
							0,
							(int) (bitmap.getWidth() - (int) ((bitmap.getWidth() - thresholdx) / 2.0f)),
							bitmap.getHeight());

					Rect dest = new Rect(0, 0, (int) (width + 0.0f), height);
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				} else if (bitmap.getWidth() < thresholdx) {
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap
							.getHeight());
					// Leaves equal bands left and right: (thresholdx - width) / 2 source columns,
					// scaled by clipx.
					Rect dest = new Rect(
							(int) ((thresholdx - bitmap.getWidth()) / 2.0f * clipx),
							0, width
									- (int) (clipx * ((thresholdx - bitmap
											.getWidth()) / 2.0f)), height);
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				} else {
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap
							.getHeight());
					Rect dest = new Rect(0, 0, width, height);
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				}
			} 
			else if (chk == 2) { }
			else if (chk == 3)
			{
				// The aspect ratios match, so the whole source is scaled to the target.
				Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				Rect dest = new Rect(0, 0, width, height);
				bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
			}
		}

		return bmpBigPhotos;
	}

	public static Bitmap loadBitmap(Context context, String filepath, int width,
			int height, int channel,
			WidgetSettings widgetSettings) throws IOException {

		new MyUtil();
		float layoutScaleRatio = getLayoutScale(context,
				widgetSettings);

		// The size is widened to at least 400 px wide with the aspect kept: 300x200 becomes
		// 400x266.
		int deviceWidth = (int) (width * layoutScaleRatio);
		int deviceHeight = (int) (layoutScaleRatio * height);

		if (deviceWidth < 400) {
			float scaleratio = 400.0f / deviceWidth;
			deviceWidth = (int) (deviceWidth * scaleratio);
			deviceHeight = (int) (deviceHeight * scaleratio);
		}

		Bitmap bmpBigPhotos = null;

		// Channel 0 returns the subsampled RGB_565 decode as is, with no rotation, crop or resize.
		// Any other channel gets an exact-size ARGB_8888 bitmap from decodeFitBitmap.
		if (channel == 0) {
			synchronized (syncLock) 	// 안전하게 비트맵을 생성하기 위해
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filepath, options);

				float fScale1 = (float) options.outWidth / deviceWidth;
				float fScale2 = (float) options.outHeight / deviceHeight;

				float fSampleSize = fScale1;
				if (!(fSampleSize > fScale2))
					fSampleSize = fScale2;

				if (fSampleSize >= 8)
					options.inSampleSize = 8;
				else if (fSampleSize >= 6)
					options.inSampleSize = 6;
				else if (fSampleSize >= 4)
					options.inSampleSize = 4;
				else if (fSampleSize >= 2)
					options.inSampleSize = 2;
				else
					options.inSampleSize = 1;

				options.inJustDecodeBounds = false;
				bmpBigPhotos = BitmapFactory.decodeFile(filepath, options);
			}
		 } else
			bmpBigPhotos = decodeFitBitmap(context, filepath, deviceWidth, deviceHeight);
	 	return bmpBigPhotos;
	}

	/**
	 * Decodes at full resolution with no subsampling; RGB_565 uses 2 bytes per pixel.
	 */
	public static Bitmap decodeRgb565(String filepath) {
		Bitmap bmp = null;

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inPreferredConfig = Bitmap.Config.RGB_565;

		bmp = BitmapFactory.decodeFile(filepath, options);

		return bmp;
	}

	public static String getGridName(int nSize) {
		if (nSize == 8)
			return "1x1";
		else if (nSize == 6)
			return "2x2";
		else if (nSize == 10)
			return "3x2";
		else if (nSize == 9)
			return "3x3";
		else if (nSize == 11)
			return "5x5";
		else if (nSize == 2)
			return "4x2";
		else if (nSize == 1)
			return "4x3";
		else if (nSize == 0)
			return "4x4";

		// Any size not listed maps to an empty string.
		return "";
	}

	public static String getDownloadedFile(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"saveoptiondata", 0);

		// Returns "" when nothing has been stored yet.
		return prefs.getString("DownloadedFile", "");
	}

	/**
	 * The context must be an Activity or the cast throws. Only the first row is read, and
	 * getColumnIndexOrThrow throws if "_data" is absent.
	 */
	public static String getPathFromUri(Context context, Uri contentUri) {
		String[] proj = { "_data" };
		Cursor cursor = ((Activity) context).managedQuery(contentUri, proj,
				null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow("_data");
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Returns bare file names, not paths, of image files directly in the folder. Subfolders are
	 * not searched, and names starting with "._" are skipped. A missing folder gives an empty
	 * list.
	 */
	public static ArrayList listCustomFrames() {
		File f = null;
		f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/PhotoFrameData/CustomFrame/");

		ArrayList list = new ArrayList();
		File[] files = f.listFiles();
		if (files == null) 	// 폴더가 없거나 읽을 수 없으면 null이 된다.
			return list;

		for (File dir : files) {
			if (dir.isDirectory())
				continue;

			String fileName = dir.getName();
			if (fileName.indexOf("._") == 0) {
				continue;
			}

			if (isImageFile(fileName)) {
				list.add(fileName);
			}
		}

		return list;
	}

	public static void setCustomViewWidthSize(Context context, int value) {
		SharedPreferences prefs = context.getSharedPreferences(
				"saveoptiondata", 0);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("CustomViewWidthSize", value);
		editor.commit();
	}

	/**
	 * Rewrites the stored list without every occurrence of nWidgetID, keeping order and the "id;"
	 * format of saveWidgetIds. Removing 5 from 3,5,7 stores "3;7;".
	 */
	public static void removeWidgetId(Context context, int nSize,int nWidgetID) {
		SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);

		SharedPreferences.Editor editor = prefs.edit();

		int nWidgetIDs[] = getSelectedIds(context, nSize);

		String str = "";
		for (int i = 0; i < nWidgetIDs.length; i++) {
			if (nWidgetIDs[i] != nWidgetID)
				str += nWidgetIDs[i] + ";";
		}

		editor.putString("ids" + nSize, str);
		editor.commit();
	}

	/**
	 * Each id is followed by ";", so {12, 40} becomes "12;40;" and an empty array stores "".
	 */
	public static void saveWidgetIds(Context context, int nSize, int[] nWidgetIDs) {
		SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);

		SharedPreferences.Editor editor = prefs.edit();

		String str = "";
		for (int i = 0; i < nWidgetIDs.length; i++) {
			str += nWidgetIDs[i] + ";";
		}

		editor.putString("ids" + nSize, str);
		editor.commit();
	}

	public static void setDownloadedFile(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("DownloadedFile", value);
		editor.commit();
	}

	public static void setSaveCameraImage(Context context, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("SaveCameraImage", value);
		editor.commit();
	}

	/**
	 * An existing file is overwritten. Errors are printed and swallowed, so the caller cannot tell
	 * if the write failed.
	 */
	public static void saveBitmapAsPng(Bitmap bitmap, String filepath) {
		File file = new File(filepath);

		OutputStream outStream = null;
		try {
			file.createNewFile();

			outStream = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Every field is assigned, widgetId included, so dest takes over the source's id.
	 * Object-valued fields end up shared between the two.
	 */
	public static void copyWidgetSettings(WidgetSettings destWidgetSettings,
			WidgetSettings srcWidgetSettings) {
		destWidgetSettings.name = srcWidgetSettings.name;
		destWidgetSettings.memo = srcWidgetSettings.memo;
		destWidgetSettings.imagePath = srcWidgetSettings.imagePath;
		destWidgetSettings.folderPath = srcWidgetSettings.folderPath;
		destWidgetSettings.clockFormat = srcWidgetSettings.clockFormat;
		destWidgetSettings.widgetType = srcWidgetSettings.widgetType;
		destWidgetSettings.widgetId = srcWidgetSettings.widgetId;
		destWidgetSettings.position = srcWidgetSettings.position;
		destWidgetSettings.browsePath = srcWidgetSettings.browsePath;
		destWidgetSettings.marginLeft = srcWidgetSettings.marginLeft;
		destWidgetSettings.marginTop = srcWidgetSettings.marginTop;
		destWidgetSettings.fontSize = srcWidgetSettings.fontSize;
		destWidgetSettings.textAlign = srcWidgetSettings.textAlign;
		destWidgetSettings.hidden = srcWidgetSettings.hidden;
		destWidgetSettings.shadow = srcWidgetSettings.shadow;
		destWidgetSettings.showDate = srcWidgetSettings.showDate;
		destWidgetSettings.alpha = srcWidgetSettings.alpha;
		destWidgetSettings.showTime = srcWidgetSettings.showTime;
		destWidgetSettings.showWeekday = srcWidgetSettings.showWeekday;
		destWidgetSettings.hue1 = srcWidgetSettings.hue1;
		destWidgetSettings.saturation1 = srcWidgetSettings.saturation1;
		destWidgetSettings.underline = srcWidgetSettings.underline;
		destWidgetSettings.outline = srcWidgetSettings.outline;
		destWidgetSettings.hue2 = srcWidgetSettings.hue2;
		destWidgetSettings.saturation2 = srcWidgetSettings.saturation2;
		destWidgetSettings.bold = srcWidgetSettings.bold;
		destWidgetSettings.italic = srcWidgetSettings.italic;
		destWidgetSettings.hue3 = srcWidgetSettings.hue3;
		destWidgetSettings.saturation3 = srcWidgetSettings.saturation3;
		destWidgetSettings.alignment = srcWidgetSettings.alignment;
		destWidgetSettings.caption = srcWidgetSettings.caption;
		destWidgetSettings.textColor = srcWidgetSettings.textColor;
		destWidgetSettings.shadowColor = srcWidgetSettings.shadowColor;
		destWidgetSettings.backgroundColor = srcWidgetSettings.backgroundColor;
		destWidgetSettings.borderColor = srcWidgetSettings.borderColor;
		destWidgetSettings.borderWidth = srcWidgetSettings.borderWidth;
		destWidgetSettings.spacing = srcWidgetSettings.spacing;
		destWidgetSettings.shown = srcWidgetSettings.shown;
		destWidgetSettings.muted = srcWidgetSettings.muted;
		destWidgetSettings.linkType = srcWidgetSettings.linkType;
		destWidgetSettings.linkData1 = srcWidgetSettings.linkData1;
		destWidgetSettings.linkData2 = srcWidgetSettings.linkData2;
		destWidgetSettings.linked = srcWidgetSettings.linked;
		destWidgetSettings.enabled = srcWidgetSettings.enabled;
		destWidgetSettings.extraSetting = srcWidgetSettings.extraSetting;
	}

	/**
	 * Overwrites destPath.
	 */
	public static void copyFile(String sourcePath, String destPath) throws IOException {
		File sourceFile = new File(sourcePath);
		File destFile = new File(destPath);

		FileChannel source = null;
		FileChannel destination = null;
		source = new FileInputStream(sourceFile).getChannel();
		destination = new FileOutputStream(destFile).getChannel();

		source.transferTo(0, source.size(), destination);

		if (destination != null)
			destination.close();
		if (source != null)
			source.close();
	}

	/**
	 * Stores one key per old id, "nWidgetID" + old, holding the new id. Mismatched lengths or
	 * empty arrays return false and write nothing.
	 */
	public static boolean saveWidgetMapping(Context context, int[] nOldIDs, int[] nNewIDs) {
		if (nOldIDs.length != nNewIDs.length)
			return false;

		if (nOldIDs.length == 0)
			return false;

		SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < nOldIDs.length; i++)
			editor.putInt("nWidgetID" + nOldIDs[i], nNewIDs[i]);
		editor.commit();

		return true;
	}

	/**
	 * Copies in 1 KB chunks. Returns false only when source does not exist.
	 */
	public static boolean copyFileTo(File source, String dest) {
		if (source.exists()) {
			try {
				FileInputStream fis = new FileInputStream(source);
				FileOutputStream newfos = new FileOutputStream(dest);

				byte[] b = new byte[1024];
				int readcount = 0;
				while (true) {
					readcount = fis.read(b, 0, 1024);
					if (readcount == -1) {
						break;
					}

					newfos.write(b, 0, readcount);
				}

				newfos.close();
				fis.close();
				return true;
			} catch (Exception localException) {
				localException.printStackTrace();
				return true;
			}
		}

		return false;
	}

	/**
	 * Equal only with the same length and the same values in the same order; two empty arrays
	 * count as equal.
	 */
	public static boolean arraysEqual(int[] lastWidgetSizes, int[] nCurWidgetSizes) {
		if (lastWidgetSizes.length == nCurWidgetSizes.length) {
			for (int i = 0; i < lastWidgetSizes.length; i++) {
				if (lastWidgetSizes[i] != nCurWidgetSizes[i])
					return false;
			}
		} else
			return false;

		return true;
	}

	/**
	 * The result is parallel to nWidgetIDs: one slot per id, in the same order.
	 */
	public static int[] getWidgetSizes(Context context, int[] nWidgetIDs) {
		int[] nSizes = new int[nWidgetIDs.length];
		for (int i = 0; i < nWidgetIDs.length; i++) {
			nSizes[i] = MyUtil.findWidgetSlot(context, nWidgetIDs[i]);
		}
		return nSizes;
	}
}
