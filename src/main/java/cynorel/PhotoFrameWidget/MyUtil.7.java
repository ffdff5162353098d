package cynorel.PhotoFrameWidget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for widget settings kept in the private "saveoptiondata" preferences, keyed per
 * widget slot or widget id, plus storage paths and display scaling.
 */
public final class MyUtil {
    private static float cachedScale = -1.0F; // 屏幕缩放比例
    private static ArrayList cachedBitmaps = new ArrayList();
    private boolean cacheReady = false; // 缓存准备标志
    private boolean fontsLoaded = false;
    private boolean cacheFontsReady = false;
    private final int maxSize; // 最大大小
    private ActivityManager activityManager; // 活动管理器
    private DefaultTextData[][] defaultTextData; // 默认文本数据

    private static float computeFrameScale(Context context, FrameConfig config) {
        float scale = 1.0F; // 默认缩放比例
        // 根据配置和屏幕旋转方向调整缩放比例
        Display display;
        float rotationScale;
        // A null config uses the same factor of 1 as the 1x1 frame.
        if (config == null || config.widgetType == 8) {
            rotationScale = scale; // 默认1x1框架
        } else if (config.widgetType == 6) {
            rotationScale = 1.3F; // 2x2框架
        } else if (config.widgetType == 10) {
            rotationScale = 0.8F; // 3x2框架
        } else if (config.widgetType == 9) {
            rotationScale = 0.7F; // 3x3框架
        } else if (config.widgetType == 2 && config.position >= 0 && config.position <= 2) {
            rotationScale = 1.5F; // 特定条件下的4x2框架
        } else if (config.widgetType == 2) {
            rotationScale = 1.5F; // 其他4x2框架
        } else if (config.widgetType == 1) {
            rotationScale = scale; // 4x3框架
        } else if (config.widgetType == 0) {
            rotationScale = 1.6F; // 4x4框架
        } else if (config.widgetType == 11) {
            rotationScale = 1.6F; // 5x5框架
        } else {
            rotationScale = scale; // 默认基础缩放
        }
        // Orientations 1 and 3 are the 90 and 270 degree rotations, where the screen height is
        // measured against 800 instead of the width.
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // 根据屏幕方向调整缩放比例（1、3 为旋转90度/270度）
        if (display.getOrientation() != 1 && display.getOrientation() != 3) {
            if (display.getWidth() > 800) {
                scale = (float) (display.getWidth() * 1.0 / 800); // 宽度缩放
            }
        } else {
            if (display.getHeight() > 800) {
                scale = (float) (display.getHeight() * 1.0 / 800); // 高度缩放
            }
        }
        // 进一步根据缩放比例调整
        if (scale > 1.0) {
            // The 1.1 factor applies only above the 800 px baseline. A 1080 px portrait screen
            // with widgetType 6 gives 1.1 * 1.35 * 1.3 ≈ 1.93, while any screen up to 800 px gets
            // rotationScale alone.
            scale = 1.1F * (scale * rotationScale);
        } else {
            scale = rotationScale;
        }
        // The stored quality factor is applied last; its default of 1 leaves the scale unchanged.
        return scale * getQuality(context);
    }

    // 返回路径中最后一个"/"之前（含"/"）的目录部分
    public static String getParentPath(String path) {
        if (path == null || path.length() == 0)
            return "";
        if (path.indexOf("/") < 0)
            return "";
        // Scans from the end for the last "/" and keeps it, so "a/b/c.jpg" gives "a/b/".
        for (int i = path.length() - 1; i >= 0; i--) {
            if (path.subSequence(i, i + 1).equals("/")) {
                return path.substring(0, i + 1);
            }
        }
        return "";
    }

    public static String getFileName(String path) {
        int x;
        x = path.indexOf("/");
        if (x >= 0) {
            path = path.substring(x + 1);
            x = path.indexOf("/");
            // Strips one segment per "/", so "a/b/c.jpg" gives "c.jpg", and a name without "/" is
            // returned as is. The loop stops when "/" is the first character, so "a//b" gives
            // "/b". A null path throws.
            while (x > 0) {
                path = path.substring(x + 1);
                x = path.indexOf("/");
            }
        }
        return path;
    }

    public static void setDoNotShowSearchFrameHelp(Context context, boolean value) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putBoolean("DoNotShowSearchFrameHelp", value);
        editor.commit();
    }

    public static boolean isDoNotShowSearchHelp(Context context) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getBoolean("DoNotShowSearchHelp", false);
    }

    public static boolean resetWidgetSettings(Context context, int mwid) {
        SharedPreferences saveData;
        SharedPreferences.Editor editor;
        String szImagePath;
        int i;
        boolean success;

        success = false;
        // -1 means no slot holds this widget id, so nothing is read or written and false is
        // returned.
        i = findWidgetSlot(context, mwid);
        if (i != -1) {
            saveData = context.getSharedPreferences("saveoptiondata", 0);
            editor = saveData.edit();
            szImagePath = saveData.getString("szImagePath1_" + i, "");
            // Only files under the PhotoFrameData folder are deleted; paths elsewhere, and empty
            // paths, are only cleared. The prefix comes from getDataRootPath, so a file saved
            // under a different root stays on disk.
            if (szImagePath.indexOf(getDataRootPath(context) + "/PhotoFrameData/") == 0) {
                new File(szImagePath).delete();
            }
            szImagePath = saveData.getString("szImagePath2_" + i, "");
            if (szImagePath.indexOf(getDataRootPath(context) + "/PhotoFrameData/") == 0) {
                new File(szImagePath).delete();
            }
            szImagePath = saveData.getString("szTempFrameImagePath_" + i, "");
            if (szImagePath.indexOf(getDataRootPath(context) + "/PhotoFrameData/") == 0) {
                new File(szImagePath).delete();
            }
            // The files are deleted before these keys are blanked because the deletions read the
            // stored paths.
            editor.putString("szImagePath1_" + i, "");
            editor.putString("szImagePath2_" + i, "");
            editor.putString("szImagePath3_" + i, "");
            editor.putString("szImagePath4_" + i, "");
            editor.putString("szTempFrameImagePath_" + i, "");
            editor.putInt("nWidgetSize" + i, -1);
            editor.putInt("nWidgetID" + i, -1);
            editor.putInt("nWidgetKind" + i, -1);
            editor.putString("szDirectoryPath" + i, "");
            // The interval is in minutes, and nIntervalSec is reset to 0 alongside it.
            editor.putInt("nInterval" + i, 30); // Minute
            editor.putInt("nIntervalSec" + i, 0);
            editor.putBoolean("bNeedToDrawWhenScreenOn" + i, false);
            editor.putBoolean("bAutoImage" + i, false);
            editor.putBoolean("bUsingTempImage" + i, true);
            editor.putFloat("fCropRate" + i, 1.0F);
            editor.putBoolean("bFrameOverHue" + i, false);
            editor.putBoolean("bFrameOverBrightness" + i, false);
            editor.putInt("nFrameOverHue" + i, 135);
            editor.putInt("nFrameOverBrightness" + i, 127);
            editor.putBoolean("bImageHue" + i, false);
            editor.putBoolean("bImageBrightness" + i, false);
            editor.putInt("nImageHue" + i, 135);
            editor.putInt("nImageBrightness" + i, 127);
            editor.putBoolean("bFrameBackHue" + i, false);
            editor.putBoolean("bFrameBackBrightness" + i, false);
            editor.putInt("nFrameBackHue" + i, 135);
            editor.putInt("nFrameBackBrightness" + i, 127);
            editor.putInt("nFilterPos" + i, 0);
            editor.putString("szText" + i, "");
            editor.putInt("nTextColor" + i, 0xFF000000);
            editor.putInt("nShadowColor" + i, 0xFF000000);
            editor.putInt("nTextPosX" + i, -1);
            editor.putInt("nTextPosY" + i, -1);
            editor.putInt("nTextAngle" + i, 0);
            editor.putInt("nTextSize" + i, 15);
            editor.putBoolean("bDrawOnFrame" + i, true);
            editor.putBoolean("bSwitch" + i, false);
            editor.putInt("nLinkPos" + i, -1);
            editor.putString("szLinkData1" + i, "");
            editor.putString("szLinkData2" + i, "");
            editor.putInt("nLinkData" + i, -1);
            editor.putBoolean("bDirectConnect" + i, false);
            editor.putBoolean("bShowLinkIcon" + i, true);
            // commit writes synchronously, so the reset is stored before true is returned.
            editor.commit();
            success = true;
        }
        return success;
    }

    public static void setUseAppCrop3(Context context, boolean value) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putBoolean("UseAppCrop3", value);
        editor.commit();
    }

    public static boolean isDoNotShowSearchFrameHelp(Context context) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getBoolean("DoNotShowSearchFrameHelp", false);
    }

    public static boolean isFirstCheckIds(Context context, int widgetId) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        // Stays true until clearFirstCheck stores false for this widget id.
        return saveData.getBoolean("firstcheckids" + widgetId, true);
    }

    public static Date parseDate(String date) {
        String dates[] = date.split("-");
        // java.sql.Date's deprecated constructor takes years since 1900 and a zero-based month, so
        // "Y-M-D" becomes (Y - 1900, M - 1, D). Fewer than three parts, or a part that is not a
        // number, throws.
        return new Date(Integer.parseInt(dates[0]) - 1900, Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
    }

    public static void clearFirstCheck(Context context, int widgetId) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putBoolean("firstcheckids" + widgetId, false);
        editor.commit();
    }

    /**
     * Always returns false.
     */
    public static boolean isGalleryEnabled(Context context) {
        context.getSharedPreferences("saveoptiondata", 0);
        return false;
    }

    public static void disableAppGallery(Context context) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putBoolean("UseAppGallery", false);
        editor.commit();
    }

    private static boolean isImageFile(String filepath) {
        boolean isImage = false;
        String extension;
        int x;
        extension = filepath;
        x = 1;
        // Keeps only the text after the last dot, so "a.b.JPG" is tested as "JPG"; with no dot the
        // whole name is compared. Only jpg and png match, not jpeg.
        while (x > 0) {
            x = extension.indexOf(".");
            if (x >= 0) {
                extension = extension.substring(x + 1);
            } else
                break;
        }
        if (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("png"))
            isImage = true;
        return isImage;
    }

    public static int[] getSelectedIds(Context context, int widgetId) {
        SharedPreferences saveData;
        String ids;

        saveData = context.getSharedPreferences("saveoptiondata", 0);
        ids = saveData.getString("ids" + widgetId, "");

        if (ids.length() != 0) {
            int i;
            // "3;7;12" becomes {3, 7, 12}. split drops a trailing ';', but an empty part such as
            // "3;;7" throws NumberFormatException.
            String array[] = ids.split(";");
            int todayGalleryFiles[] = new int[array.length];
            for (i = 0; i < array.length; i++)
                todayGalleryFiles[i] = Integer.parseInt(array[i]);
            return todayGalleryFiles;
        } else {
            int todayGalleryFiles[] = new int[0];
            return todayGalleryFiles;
        }
    }

    public static int getCustomViewWidth(Context context) {
        SharedPreferences saveData;
        saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getInt("CustomViewWidthSize", 480);
    }

    public static float getFrameWidth(Context context, int widgetType) {
        SharedPreferences saveData;
        saveData = context.getSharedPreferences("saveoptiondata", 0);

        // Stored sizes override the defaults of 120 per cell of width. Unknown types return 1.
        if (widgetType == 8)
            return saveData.getFloat("FrameWidth1x1", 120);
        else if (widgetType == 6)
            return saveData.getFloat("FrameWidth2x2", 240);
        else if (widgetType == 9)
            return saveData.getFloat("FrameWidth3x3", 360);
        else if (widgetType == 11)
            return saveData.getFloat("FrameWidth5x5", 600);
        else if (widgetType == 10)
            return saveData.getFloat("FrameWidth3x2", 360);
        else if (widgetType == 2)
            return saveData.getFloat("FrameWidth4x2", 480);
        else if (widgetType == 1)
            return saveData.getFloat("FrameWidth4x3", 480);
        else if (widgetType == 0)
            return saveData.getFloat("FrameWidth4x4", 480);
        else
            return 1;
    }

    public static int getCustomViewHeight(Context context) {
        SharedPreferences saveData;
        saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getInt("CustomViewHeightSize", 573);
    }

    public static float getScreenScale(Context context) {
        // -1 marks the static cache as empty. The scale is computed once, from the orientation at
        // the first call, and later rotations do not change it. For example, 720 px wide in
        // portrait gives 720 / 480 = 1.5.
        if (cachedScale == -1) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            int densityDpi = dm.densityDpi;
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (display.getOrientation() != 1 && display.getOrientation() != 3) {
                if (display.getWidth() > 480) {
                    cachedScale = (float) (display.getWidth() * 1.0 / 480);
                } else {
                    cachedScale = 1F;
                }
            } else {
                if (display.getHeight() > 480) {
                    cachedScale = (float) (display.getHeight() * 1.0 / 480);
                } else {
                    cachedScale = 1F;
                }
            }
        }
        return cachedScale;
    }

    public static float getFrameHeight(Context context, int widgetType) {
        SharedPreferences saveData;
        saveData = context.getSharedPreferences("saveoptiondata", 0);
        // Pantech devices that pass isPantechDevice get shorter defaults, 133 per cell instead of
        // 150. Stored values still win, and an unknown type falls through to the general list.
        if (Build.MANUFACTURER != null && ("PANTECH".equals(Build.MANUFACTURER.toUpperCase())) && isPantechDevice()) {
            if (widgetType == 8)
                return saveData.getFloat("FrameHeight1x1", 133);
            else if (widgetType == 6)
                return saveData.getFloat("FrameHeight2x2", 266);
            else if (widgetType == 9)
                return saveData.getFloat("FrameHeight3x3", 399);
            else if (widgetType == 11)
                return saveData.getFloat("FrameHeight5x5", 665);
            else if (widgetType == 10)
                return saveData.getFloat("FrameHeight3x2", 266);
            else if (widgetType == 2)
                return saveData.getFloat("FrameHeight4x2", 266);
            else if (widgetType == 1)
                return saveData.getFloat("FrameHeight4x3", 399);
            else if (widgetType == 0)
                return saveData.getFloat("FrameHeight4x4", 532);
        }
        // Unknown widget types get 480 here.
        if (widgetType == 8)
            return saveData.getFloat("FrameHeight1x1", 150);
        else if (widgetType == 6)
            return saveData.getFloat("FrameHeight2x2", 300);
        else if (widgetType == 9)
            return saveData.getFloat("FrameHeight3x3", 450);
        else if (widgetType == 11)
            return saveData.getFloat("FrameHeight5x5", 750);
        else if (widgetType == 10)
            return saveData.getFloat("FrameHeight3x2", 300);
        else if (widgetType == 2)
            return saveData.getFloat("FrameHeight4x2", 300);
        else if (widgetType == 1)
            return saveData.getFloat("FrameHeight4x3", 450);
        else if (widgetType == 0)
            return saveData.getFloat("FrameHeight4x4", 600);
        else
            return 480;
    }

    /**
     * True only when R.string.lng resolves to "eng" for the current locale.
     */
    public static boolean isEnglish(Context context) {
        String lng = context.getString(R.string.lng);
        if (lng.equals("eng"))
            return true;
        else
            return false;
    }

    public static void createDataDirectories(Context context) {
        // mkdir creates one level only, so PhotoFrameData must exist before Album and CustomFrame
        // are made below it.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/");
        if (!dir.exists())
            dir.mkdir();
        String cacheDir;
        cacheDir = "";
        File fileDir = context.getCacheDir();
        if (fileDir == null) {
            cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else
            cacheDir = fileDir.getAbsolutePath();
        if (cacheDir.length() > 0) {
            dir = new File(cacheDir + "/PhotoFrameData/");
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/");
        if (!dir.exists())
            dir.mkdir();
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/CustomFrame/");
        if (!dir.exists())
            dir.mkdir();
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/");
        if (!dir.exists())
            dir.mkdir();
        // A .nomedia file keeps the media scanner from listing pictures in this folder. It goes
        // under getDataRootPath, which may differ from the external folder made above. An existing
        // file is kept, and a failure is only logged.
        String nomediadir = getDataRootPath(context) + "/PhotoFrameData/";
        File nomediafile = new File(nomediadir + ".nomedia");
        try {
            nomediafile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the activities that answer the MAIN intent with the HOME category, that is, the
     * installed launchers.
     */
    public static int getHomeAppCount(Context context) {
        Intent localIntent = new Intent(Intent.ACTION_MAIN, null);
        localIntent.addCategory(Intent.CATEGORY_HOME);
        List localList = context.getPackageManager().queryIntentActivities(localIntent, 0);
        return localList.size();
    }

    public static String getDataRootPath(Context context) {
        String releaseToast = "";
        // External storage is used only when hasFrameDataDir is true. Otherwise the cache
        // directory is used, or external storage again if getCacheDir returns null.
        if (MyUtil.hasFrameDataDir()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            File fileDir = context.getCacheDir();
            if (fileDir == null) {
                releaseToast = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else
                releaseToast = fileDir.getAbsolutePath();
            return releaseToast;
        }
    }

    public static float getQuality(Context context) {
        SharedPreferences saveData;
        saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getFloat("Quility", 1f);
    }

}
