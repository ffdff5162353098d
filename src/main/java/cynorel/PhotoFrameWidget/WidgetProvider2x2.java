/*
 * Runs a home-screen photo-frame widget. It reacts to broadcasts, loads each widget's stored
 * FrameConfig through MyUtil, renders a framed photo with PhotoFrameRenderer and pushes the result
 * into a shared RemoteViews through AppWidgetManager. Rendering goes from onReceive or onUpdate to
 * the task classes, then to dispatchFrame or redrawFrame, then to the draw method that the
 * config's position selects; that method either shows a newly written image file or shows the
 * bitmap the renderer returns. Repeating AlarmManager alarms send AutoImage broadcasts that swap
 * in random files from a folder. Screen on/off broadcasts and a check that a home app is in front
 * gate those swaps, and a hidden flag replays the swaps that were skipped. Static fields hold the
 * alarm intents, the screen state and the cached home-package list, so every instance of this
 * class sees the same values.
 */
package cynorel.PhotoFrameWidget;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Instance state such as util lasts only as long as this object, while state that several
 * broadcasts must share is kept in the static fields below.
 */
public class WidgetProvider2x2 extends AppWidgetProvider {

    /**
     * Holds the start time of the rotation alarm scheduled most recently; each widget handled in
     * onUpdate overwrites it, so it reflects only the last one scheduled.
     */
    public static Date alarmTime = null;
    /**
     * Fetched lazily in onUpdate and used to schedule and replace this provider's alarms;
     * cancelAlarm reads the separate WidgetProvider.alarmManager field.
     */
    public static AlarmManager alarmManager = null;
    /**
     * Holds repeating-alarm PendingIntents, indexed by the slot that MyUtil.findWidgetSlot returns
     * for a widget id, so slot values must lie in 0..49. They are kept so that a later onUpdate or
     * cancelAlarm can cancel the exact alarm it replaces.
     */
    public static PendingIntent[] alarmIntents = new PendingIntent[50];
    /**
     * Set to false by SCREEN_OFF and back to true by SCREEN_ON; while it is false, AutoImage ticks
     * only mark the frame hidden instead of swapping photos.
     */
    private static boolean enabled = true;
    /**
     * Fetched on the first AutoImage broadcast together with homePackages; because it is non-null
     * afterwards, the home list is filled only once per process.
     */
    private static ActivityManager activityManager = null;
    /**
     * Holds the package name of every activity that resolves MAIN/HOME; AutoImage compares the
     * front task's package against this list to decide whether a launcher is showing.
     */
    private static ArrayList<String> homePackages = new ArrayList<String>();
    private static Context screenReceiverContext = null; // the application context the screen receiver is registered on
    /**
     * Loads and saves widget options for all instance methods; the static redrawFrame reaches it
     * through its provider argument.
     */
    MyUtil util = new MyUtil();
    private Handler handler = new WidgetProvider2x2DeleteFileHandler(this);

    /**
     * Builds the tap action for the frame image from frameConfig.linkType. For types 0, 1 and 2,
     * when linked is set and linkData2 is non-empty, the tap broadcasts back to this provider;
     * otherwise it opens the matching popup activity. Type 3 needs both linkData1 and linkData2 or
     * gets no intent at all, types 4 and 5 always broadcast, and any other value opens
     * SelectMenuPopup. The method returns null only in that type 3 case.
     */
    private static PendingIntent buildPendingIntent(Context context, FrameConfig frameConfig) {
        boolean useOuterIntent2 = false;
        Intent intent2;
        if (frameConfig.linkType == 0) {
            if (frameConfig.linked && frameConfig.linkData2.length() > 0) {
                intent2 = new Intent(context, WidgetProvider2x2.class);
                useOuterIntent2 = true;
            } else {
                intent2 = new Intent(context, MakeCallPopup.class);
            }
        } else if (frameConfig.linkType == 1) {
            if (frameConfig.linked && frameConfig.linkData2.length() > 0) {
                intent2 = new Intent(context, WidgetProvider2x2.class);
                useOuterIntent2 = true;
            } else {
                intent2 = new Intent(context, SendMessagePopup.class);
            }
        } else if (frameConfig.linkType == 2) {
            if (frameConfig.linked && frameConfig.linkData2.length() > 0) {
                intent2 = new Intent(context, WidgetProvider2x2.class);
                useOuterIntent2 = true;
            } else {
                intent2 = new Intent(context, MemoPopup.class);
            }
        } else if (frameConfig.linkType == 3) {
            if (frameConfig.linkData1.length() > 0 && frameConfig.linkData2.length() > 0) {
                intent2 = new Intent(context, WidgetProvider2x2.class);
                useOuterIntent2 = true;
            } else {
                intent2 = null;
            }
        } else if (frameConfig.linkType == 4) {
            intent2 = new Intent(context, WidgetProvider2x2.class);
            useOuterIntent2 = true;
        } else if (frameConfig.linkType == 5) {
            intent2 = new Intent(context, WidgetProvider2x2.class);
            useOuterIntent2 = true;
        } else {
            intent2 = new Intent(context, SelectMenuPopup.class);
        }
        // A null result is passed on to setOnClickPendingIntent by every draw method whenever a
        // type 3 link lacks its package or class string.
        if (intent2 == null) return null;
        // The widget id travels in the "index" extra so the popup or broadcast knows which frame
        // it serves.
        intent2.putExtra("index", frameConfig.widgetId);

        PendingIntent actionPendingIntent = null;
        if (useOuterIntent2) {
            // The id gets a leading zero, so widget 7 produces the action
            // "cynorel.PhotoFrameWidget.DoAction07", and onReceive's Integer.parseInt("07")
            // recovers 7. Giving each widget its own action keeps PendingIntents that all use
            // request code 0 from matching one another, so each widget keeps its own target.
            intent2.setAction("cynorel.PhotoFrameWidget.DoAction" + String.format("0%d", frameConfig.widgetId));
            // The broadcast returns to onReceive's DoAction branch, which places the call, opens
            // the message, launches the app or swaps the photo.
            actionPendingIntent = PendingIntent.getBroadcast(context, 0, intent2, 0);
        } else {
            // The action carries no meaning for the popup; it only makes each widget's activity
            // PendingIntent distinct, for example "07" for widget 7.
            intent2.setAction(String.format("0%d", frameConfig.widgetId));
            actionPendingIntent = PendingIntent.getActivity(context, 0, intent2, 0);
        }
        return actionPendingIntent;
    }

    /**
     * Turns a stored image name into a file Uri. A bare name with no slash, such as "frame_a.png",
     * resolves in the app's private files directory through getFileStreamPath, while any string
     * that contains a slash, such as "/a/b.png", is used as a path as given.
     */
    private static Uri toUri(Context context, String fileName) {
        File file;
        if (fileName.indexOf("/") < 0) {
            file = context.getFileStreamPath(fileName);
        } else {
            file = new File(fileName);
        }
        return Uri.fromFile(file);
    }

    /**
     * Starts WidgetProvider2x2UpdateAllTask with this provider and context; both the update-all
     * action and widget option changes come through here.
     */
    private void startFrameUpdate(Context context) {
        new WidgetProvider2x2UpdateAllTask(this, context).execute();
    }

    /**
     * Re-renders the frame with the given id by scanning every stored type-6 config and calling
     * dispatchFrame for each config whose widgetId matches. An id with no stored config draws
     * nothing, and each duplicate config for the same id triggers one more dispatch.
     */
    private void updateMatchingSlots(Context context, int widgetId) {
        ArrayList<FrameConfig> framesWithDate = util.getWidgetsBySize(context, 6);
        for (int targetPos = 0; targetPos < framesWithDate.size(); targetPos++) {
            FrameConfig frameConfig = framesWithDate.get(targetPos);
            if (frameConfig.widgetId == widgetId) {
                dispatchFrame(context, frameConfig.widgetId);
            }
        }
    }

    /**
     * Renders one of the three polaroid variants into the shared RemoteViews and pushes the result
     * to the widget. With a non-empty imagePath the renderer writes the framed picture to that
     * file and the widget is fed from the file; with an empty path the bitmap the renderer returns
     * is shown directly. The tap action is bound again on every call, so it always follows the
     * link settings in the config just loaded.
     */
    private void drawPolaroidFrame(Context context, int widgetId, String imagePath) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        Bitmap result = null;

        // A single RemoteViews from WidgetRemoteViewsHolder2x2 is reused by every draw method on
        // every call; it is created on first use and stored so that later calls find it.
        RemoteViews updateViews = WidgetRemoteViewsHolder2x2.getInstance().getRemoteViews();
        if (updateViews == null) {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.frame_2x2);
            WidgetRemoteViewsHolder2x2.getInstance().setRemoteViews(updateViews);
        }

        // A loaded config whose widgetId is -1 means nothing has been stored for this widget yet.
        FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 6);
        if (frameConfig.widgetId == -1) {
            frameConfig.widgetId = widgetId;

            // A new widget gets two random media paths, name for the photo shown now and memo for
            // the photo that NextImage moves up next, plus type 6 and position 0. Saving it here
            // lets the next load find a config.
            frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.widgetType = 6;
            frameConfig.position = 0;
            util.saveWidgetOptions(context, frameConfig, true);
        }

        updateViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));

        // position % 3 picks the variant within the polaroid group: position 2 gives polaroid3
        // with polaroid3over, and position 0 gives polaroid1 with polaroid1over. A negative
        // position gives a negative remainder and leaves these polaroid1 defaults in place.
        int frameImageResId = R.drawable.polaroid1;
        if ((frameConfig.position % 3) == 0)
            frameImageResId = R.drawable.polaroid1;
        else if ((frameConfig.position % 3) == 1)
            frameImageResId = R.drawable.polaroid2;
        else if ((frameConfig.position % 3) == 2)
            frameImageResId = R.drawable.polaroid3;

        // The overlay uses the same remainder, so the frame and its overlay always belong to the
        // same variant.
        int shapeOverlayResId = R.drawable.polaroid1over;
        if ((frameConfig.position % 3) == 0)
            shapeOverlayResId = R.drawable.polaroid1over;
        else if ((frameConfig.position % 3) == 1)
            shapeOverlayResId = R.drawable.polaroid2over;
        else if ((frameConfig.position % 3) == 2)
            shapeOverlayResId = R.drawable.polaroid3over;

        // On the file branch the renderer's return value is ignored, because the image is read
        // back from imagePath below.
        if (imagePath.length() > 0) {
            renderer.drawPortraitFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, frameImageResId, shapeOverlayResId, imagePath,
                    frameConfig.alignment, false);
            // When FrameOptions.shown is set, the widget gets the file Uri. Otherwise the file is
            // decoded here, bounded to 2000 by 2000 and passed frameConfig.marginLeft, and the
            // result is sent as a bitmap.
            if (FrameOptions.shown) {
                updateViews.setImageViewUri(R.id.ivFrame, toUri(context, imagePath));
            } else {
                MyUtil filUtil = new MyUtil();
                try {
                    // If decoding throws an OutOfMemoryError or any other exception, no image is
                    // set, so the widget keeps whatever image the shared RemoteViews held before.
                    result = MyUtil.loadBitmap(context, imagePath, 2000, 2000, frameConfig.marginLeft, frameConfig);
                    updateViews.setImageViewBitmap(R.id.ivFrame, result);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With an empty path nothing is written to disk; redrawFrame and the branch of
            // dispatchFrame that uses no date file end here.
            result = renderer.drawPortraitFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, frameImageResId, shapeOverlayResId,
                    imagePath, frameConfig.alignment, false);
            updateViews.setImageViewBitmap(R.id.ivFrame, result);
        }

        // Sends the whole shared RemoteViews, including the click intent bound above, to this
        // widget id only.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    /**
     * Cancels a widget's repeating rotation alarm. It takes the PendingIntent array of the
     * provider class that matches frameConfig.widgetType and cancels the entry at slotIdx; any
     * widgetType not listed here cancels nothing.
     */
    private static void cancelAlarm(Context context, FrameConfig frameConfig, int slotIdx) {
        // The alarm manager comes from WidgetProvider's static field and is fetched here if that
        // field is still null.
        if (WidgetProvider.alarmManager == null)
            WidgetProvider.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (WidgetProvider.alarmManager != null) {
            if (frameConfig.widgetType == 2) {
                WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[slotIdx]);
            } else if (frameConfig.widgetType == 6) {
                // For this provider's own type, an empty slot is first filled with the intent that
                // MyUtil.autoImageIntent builds. The cancel then has an intent to match even when
                // the static array in this process holds nothing for the slot, and AlarmManager
                // removes any alarm whose intent matches it.
                if (WidgetProvider2x2.alarmIntents[slotIdx] == null) {
                    WidgetProvider2x2.alarmIntents[slotIdx] = MyUtil.autoImageIntent(context, WidgetProvider2x2.class, frameConfig.widgetId);
                }
                WidgetProvider.alarmManager.cancel(WidgetProvider2x2.alarmIntents[slotIdx]);
            } else if (frameConfig.widgetType == 0) {
                WidgetProvider.alarmManager.cancel(WidgetProvider4x4.alarmIntents[slotIdx]);
            } else if (frameConfig.widgetType == 1) {
                WidgetProvider.alarmManager.cancel(WidgetProvider4x3.alarmIntents[slotIdx]);
            } else if (frameConfig.widgetType == 10) {
                WidgetProvider.alarmManager.cancel(WidgetProvider3x2.alarmIntents[slotIdx]);
            } else if (frameConfig.widgetType == 8) {
                WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[slotIdx]);
            } else if (frameConfig.widgetType == 9) {
                WidgetProvider.alarmManager.cancel(WidgetProvider3x3.pendingIntents[slotIdx]);
            } else if (frameConfig.widgetType == 11) {
                WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[slotIdx]);
            }
        }
    }

    // Redraws the frame with the current settings, without creating a new photo file.
    static void redrawFrame(WidgetProvider2x2 provider, Context context, int widgetId) {
        // Negative ids are ignored. Unlike dispatchFrame, this method gives every draw method an
        // empty path, so the image comes straight from the returned bitmap and no file is written
        // or deleted.
        if (widgetId >= 0) {
            FrameConfig frameConfig = provider.util.loadWidgetOptions(context, widgetId, 6);
            // Setting the id makes a config that is missing from storage (loaded with id -1) refer
            // to this widget; such a config draws only if its widgetType is already 6.
            frameConfig.widgetId = widgetId;
            if (frameConfig.widgetType == 6) {
                // Positions come in groups of three per frame style, and the draw method picks the
                // variant inside the group from the remainder. Positions 998 and 999 are single
                // styles, and any other position draws nothing. For example, position 13 calls
                // drawFrame2x2Style5 and gets variant 13 % 3 = 1.
                switch (frameConfig.position) {
                    case 0:
                    case 1:
                    case 2:
                        provider.drawPolaroidFrame(context, widgetId, "");
                        break;
                    case 3:
                    case 4:
                    case 5:
                        provider.drawStampFrame(context, widgetId, "");
                        break;
                    case 6:
                    case 7:
                    case 8:
                        provider.drawSimpleFrame(context, widgetId, "");
                        break;
                    case 9:
                    case 10:
                    case 11:
                        provider.drawFrame2x2Style3(context, widgetId, "");
                        break;
                    case 12:
                    case 13:
                    case 14:
                        provider.drawFrame2x2Style5(context, widgetId, "");
                        break;
                    case 15:
                    case 16:
                    case 17:
                        provider.drawFrame2x2Style6(context, widgetId, "");
                        break;
                    case 18:
                    case 19:
                    case 20:
                        provider.drawFrame2x2Style7(context, widgetId, "");
                        break;
                    case 998:
                        provider.drawBareFrame(context, widgetId, "");
                        break;
                    case 999:
                        provider.drawPlainFrame(context, widgetId, "");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Re-renders one widget in the style that its position selects, using the same grouping as
     * redrawFrame. When MyUtil.hasFrameDataDir() is true and showDate is set, each render goes to
     * a new file name from createPhotoFileName. The new file is drawn and shown first, the
     * previous file, whose name is kept in clockFormat, is deleted afterwards, and the new name is
     * stored with saveDrawnFileName. Otherwise the draw method gets an empty path and no file
     * changes.
     */
    final void dispatchFrame(Context context, int widgetID) {
        if (widgetID >= 0) {
            // No widgetType check happens here. Each draw method also loads its own copy of the
            // config, so the only change to this object that is kept is the file name written by
            // saveDrawnFileName.
            FrameConfig frameConfig = util.loadWidgetOptions(context, widgetID, 6);

            PhotoFrameRenderer renderer = new PhotoFrameRenderer();
            // A position outside the listed cases matches no case and draws nothing.
            switch (frameConfig.position) {
                case 0:
                case 1:
                case 2: {
                    if (MyUtil.hasFrameDataDir() && frameConfig.showDate) {
                        // The old name is captured before it is replaced so that it can be deleted
                        // once the new file has been rendered. Deleting it first would remove the
                        // image the widget still shows whenever that image was set by Uri.
                        String oldFileName = frameConfig.clockFormat;
                        frameConfig.clockFormat = renderer.createPhotoFileName(context);
                        drawPolaroidFrame(context, widgetID, frameConfig.clockFormat);
                        // The deletion comes after the draw, so the previous image file remains
                        // until its replacement has been rendered and sent.
                        MyUtil.deleteFile(context, oldFileName);
                        // The new name is stored so that the next dispatch can find and delete
                        // this file in turn.
                        util.saveDrawnFileName(context, widgetID, frameConfig.clockFormat);
                    } else {
                        drawPolaroidFrame(context, widgetID, "");
                    }
                }
                break;
                case 3:
                case 4:
                case 5: {
                    if (MyUtil.hasFrameDataDir() && frameConfig.showDate) {
                        String oldFileName = frameConfig.clockFormat;
                        frameConfig.clockFormat = renderer.createPhotoFileName(context);
                        drawStampFrame(context, widgetID, frameConfig.clockFormat);
                        MyUtil.deleteFile(context, oldFileName);
                        util.saveDrawnFileName(context, widgetID, frameConfig.clockFormat);
                    } else {
                        drawStampFrame(context, widgetID, "");
                    }
                }
                break;
                case 6:
                case 7:
                case 8: {
                    if (MyUtil.hasFrameDataDir() && frameConfig.showDate) {
                        String oldFileName = frameConfig.clockFormat;
                        frameConfig.clockFormat = renderer.createPhotoFileName(context);
                        drawSimpleFrame(context, widgetID, frameConfig.clockFormat);
                        MyUtil.deleteFile(context, oldFileName);
                        util.saveDrawnFileName(context, widgetID, frameConfig.clockFormat);
                    } else {
                        drawSimpleFrame(context, widgetID, "");
                    }
                }
                break;
                case 9:
                case 10:
                case 11: {
                    if (MyUtil.hasFrameDataDir() && frameConfig.showDate) {
                        String oldFileName = frameConfig.clockFormat;
                        frameConfig.clockFormat = renderer.createPhotoFileName(context);
                        drawFrame2x2Style3(context, widgetID, frameConfig.clockFormat);
                        MyUtil.deleteFile(context, oldFileName);
                        util.saveDrawnFileName(context, widgetID, frameConfig.clockFormat);
                    } else {
                        drawFrame2x2Style3(context, widgetID, "");
                    }
                }
                break;
                case 12:
                case 13:
                case 14: {
                    if (MyUtil.hasFrameDataDir() && frameConfig.showDate) {
                        String oldFileName = frameConfig.clockFormat;
                        frameConfig.clockFormat = renderer.createPhotoFileName(context);
                        drawFrame2x2Style5(context, widgetID, frameConfig.clockFormat);
                        MyUtil.deleteFile(context, oldFileName);
                        util.saveDrawnFileName(context, widgetID, frameConfig.clockFormat);
                    } else {
                        drawFrame2x2Style5(context, widgetID, "");
                    }
                }
                break;
                case 15:
                case 16:
                case 17: {
                    if (MyUtil.hasFrameDataDir() && frameConfig.showDate) {
                        String oldFileName = frameConfig.clockFormat;
                        frameConfig.clockFormat = renderer.createPhotoFileName(context);
                        drawFrame2x2Style6(context, widgetID, frameConfig.clockFormat);
                        MyUtil.deleteFile(context, oldFileName);
                        util.saveDrawnFileName(context, widgetID, frameConfig.clockFormat);
                    } else {
                        drawFrame2x2Style6(context, widgetID, "");
                    }
                }
                break;
                case 18:
                case 19:
                case 20: {
                    if (MyUtil.hasFrameDataDir() && frameConfig.showDate) {
                        String oldFileName = frameConfig.clockFormat;
                        frameConfig.clockFormat = renderer.createPhotoFileName(context);
                        drawFrame2x2Style7(context, widgetID, frameConfig.clockFormat);
                        MyUtil.deleteFile(context, oldFileName);
                        util.saveDrawnFileName(context, widgetID, frameConfig.clockFormat);
                    } else {
                        drawFrame2x2Style7(context, widgetID, "");
                    }
                }
                break;
                // Position 998 uses the same file rotation as the grouped styles, but it has no
                // variants.
                case 998:
                    if (MyUtil.hasFrameDataDir() && frameConfig.showDate) {
                        String oldFileName = frameConfig.clockFormat;
                        frameConfig.clockFormat = renderer.createPhotoFileName(context);
                        drawBareFrame(context, widgetID, frameConfig.clockFormat);
                        MyUtil.deleteFile(context, oldFileName);
                        util.saveDrawnFileName(context, widgetID, frameConfig.clockFormat);
                    } else {
                        drawBareFrame(context, widgetID, "");
                    }
                    break;
                // Position 999 rotates its file the same way and draws through drawPlainFrame,
                // which has no overlay variants either.
                case 999: {
                    if (MyUtil.hasFrameDataDir() && frameConfig.showDate) {
                        String oldFileName = frameConfig.clockFormat;
                        frameConfig.clockFormat = renderer.createPhotoFileName(context);
                        drawPlainFrame(context, widgetID, frameConfig.clockFormat);
                        MyUtil.deleteFile(context, oldFileName);
                        util.saveDrawnFileName(context, widgetID, frameConfig.clockFormat);
                    } else {
                        drawPlainFrame(context, widgetID, "");
                    }
                }
                break;
            }
        }
    }

    /**
     * Follows the same steps as drawPolaroidFrame: shared RemoteViews, a default config on first
     * use, the click binding, and file or bitmap output. Here only the overlay depends on position
     * % 3, and renderStampFrame does the drawing.
     */
    final void drawStampFrame(Context context, int widgetId, String imagePath) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        Bitmap result = null;

        RemoteViews updateViews = WidgetRemoteViewsHolder2x2.getInstance().getRemoteViews();
        if (updateViews == null) {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.frame_2x2);
            WidgetRemoteViewsHolder2x2.getInstance().setRemoteViews(updateViews);
        }

        FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 6);
        if (frameConfig.widgetId == -1) {
            frameConfig.widgetId = widgetId;

            frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.widgetType = 6;
            frameConfig.position = 0;
            util.saveWidgetOptions(context, frameConfig, true);
        }

        updateViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));

        // Example: position 4 gives 4 % 3 = 1, which selects stampover2; a negative position keeps
        // stampover1.
        int shapeOverlayResId = R.drawable.stampover1;
        if ((frameConfig.position % 3) == 0)
            shapeOverlayResId = R.drawable.stampover1;
        else if ((frameConfig.position % 3) == 1)
            shapeOverlayResId = R.drawable.stampover2;
        else if ((frameConfig.position % 3) == 2)
            shapeOverlayResId = R.drawable.stampover3;

        if (imagePath.length() > 0) {
            // The return value is not used here, because the picture is read back from imagePath
            // just below.
            renderer.renderStampFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath, frameConfig.alignment,
                    false);
            if (FrameOptions.shown) {
                updateViews.setImageViewUri(R.id.ivFrame, toUri(context, imagePath));
            } else {
                MyUtil filUtil = new MyUtil();
                try {
                    // If decoding fails, the previous image stays in the widget, as it does in
                    // drawPolaroidFrame.
                    result = MyUtil.loadBitmap(context, imagePath, 2000, 2000, frameConfig.marginLeft, frameConfig);
                    updateViews.setImageViewBitmap(R.id.ivFrame, result);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With an empty path, the bitmap returned by renderStampFrame is shown as it is.
            result = renderer.renderStampFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath,
                    frameConfig.alignment, false);
            updateViews.setImageViewBitmap(R.id.ivFrame, result);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    /**
     * Draws positions 6 to 8 through renderSimpleFrame, with one of three simple2x2over overlays
     * chosen by position % 3; position 8, for example, gives simple2x2over3. Loading the config,
     * binding the tap and choosing between file and bitmap work as in drawPolaroidFrame.
     */
    final void drawSimpleFrame(Context context, int widgetId, String imagePath) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        Bitmap result = null;

        RemoteViews updateViews = WidgetRemoteViewsHolder2x2.getInstance().getRemoteViews();
        if (updateViews == null) {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.frame_2x2);
            WidgetRemoteViewsHolder2x2.getInstance().setRemoteViews(updateViews);
        }

        FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 6);
        if (frameConfig.widgetId == -1) {
            frameConfig.widgetId = widgetId;

            frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.widgetType = 6;
            frameConfig.position = 0;
            util.saveWidgetOptions(context, frameConfig, true);
        }

        updateViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));

        int shapeOverlayResId = R.drawable.simple2x2over1;
        if ((frameConfig.position % 3) == 0)
            shapeOverlayResId = R.drawable.simple2x2over1;
        else if ((frameConfig.position % 3) == 1)
            shapeOverlayResId = R.drawable.simple2x2over2;
        else if ((frameConfig.position % 3) == 2)
            shapeOverlayResId = R.drawable.simple2x2over3;

        // A non-empty path means the frame is rendered to disk and displayed from that file; an
        // empty path means the returned bitmap is displayed.
        if (imagePath.length() > 0) {
            renderer.renderSimpleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath, frameConfig.alignment,
                    false);
            if (FrameOptions.shown) {
                updateViews.setImageViewUri(R.id.ivFrame, toUri(context, imagePath));
            } else {
                MyUtil filUtil = new MyUtil();
                try {
                    result = MyUtil.loadBitmap(context, imagePath, 2000, 2000, frameConfig.marginLeft, frameConfig);
                    updateViews.setImageViewBitmap(R.id.ivFrame, result);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // This branch needs no image decoding, so it has no OutOfMemoryError handling of its
            // own.
            result = renderer.renderSimpleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath, frameConfig.alignment, false);
            updateViews.setImageViewBitmap(R.id.ivFrame, result);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    /**
     * Draws positions 9 to 11 through createFrame2x2Bordered. The overlay comes from position % 3,
     * so position 9 gives remainder 0 and frame2x2_3_over1. The rest of the flow matches
     * drawPolaroidFrame.
     */
    final void drawFrame2x2Style3(Context context, int widgetId, String imagePath) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        Bitmap result = null;

        RemoteViews updateViews = WidgetRemoteViewsHolder2x2.getInstance().getRemoteViews();
        if (updateViews == null) {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.frame_2x2);
            WidgetRemoteViewsHolder2x2.getInstance().setRemoteViews(updateViews);
        }

        FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 6);
        if (frameConfig.widgetId == -1) {
            frameConfig.widgetId = widgetId;

            frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.widgetType = 6;
            frameConfig.position = 0;
            util.saveWidgetOptions(context, frameConfig, true);
        }

        updateViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));

        int shapeOverlayResId = R.drawable.frame2x2_3_over1;
        if ((frameConfig.position % 3) == 0)
            shapeOverlayResId = R.drawable.frame2x2_3_over1;
        else if ((frameConfig.position % 3) == 1)
            shapeOverlayResId = R.drawable.frame2x2_3_over2;
        else if ((frameConfig.position % 3) == 2)
            shapeOverlayResId = R.drawable.frame2x2_3_over3;

        if (imagePath.length() > 0) {
            // On the file branch the bordered frame is written to imagePath and then shown from
            // there.
            renderer.createFrame2x2Bordered(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath, frameConfig.alignment,
                    false);
            if (FrameOptions.shown) {
                updateViews.setImageViewUri(R.id.ivFrame, toUri(context, imagePath));
            } else {
                MyUtil filUtil = new MyUtil();
                try {
                    result = MyUtil.loadBitmap(context, imagePath, 2000, 2000, frameConfig.marginLeft, frameConfig);
                    updateViews.setImageViewBitmap(R.id.ivFrame, result);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With an empty path, the bitmap returned by createFrame2x2Bordered goes straight into
            // the widget.
            result = renderer.createFrame2x2Bordered(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath,
                    frameConfig.alignment, false);
            updateViews.setImageViewBitmap(R.id.ivFrame, result);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    /**
     * Draws positions 12 to 14 through createFrame2x2Alt; position 14 gives 14 % 3 = 2 and
     * frame2x2_5_over3. It loads the config and binds the tap the same way as the other draw
     * methods.
     */
    final void drawFrame2x2Style5(Context context, int widgetId, String imagePath) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        Bitmap result = null;

        RemoteViews updateViews = WidgetRemoteViewsHolder2x2.getInstance().getRemoteViews();
        if (updateViews == null) {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.frame_2x2);
            WidgetRemoteViewsHolder2x2.getInstance().setRemoteViews(updateViews);
        }

        FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 6);
        if (frameConfig.widgetId == -1) {
            frameConfig.widgetId = widgetId;

            frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.widgetType = 6;
            frameConfig.position = 0;
            util.saveWidgetOptions(context, frameConfig, true);
        }

        updateViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));

        int shapeOverlayResId = R.drawable.frame2x2_5_over1;
        if ((frameConfig.position % 3) == 0)
            shapeOverlayResId = R.drawable.frame2x2_5_over1;
        else if ((frameConfig.position % 3) == 1)
            shapeOverlayResId = R.drawable.frame2x2_5_over2;
        else if ((frameConfig.position % 3) == 2)
            shapeOverlayResId = R.drawable.frame2x2_5_over3;

        if (imagePath.length() > 0) {
            // Writes the framed picture to imagePath; the widget then reads it back by Uri or by
            // decoding it.
            renderer.createFrame2x2Alt(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath, frameConfig.alignment,
                    false);
            if (FrameOptions.shown) {
                updateViews.setImageViewUri(R.id.ivFrame, toUri(context, imagePath));
            } else {
                MyUtil filUtil = new MyUtil();
                try {
                    result = MyUtil.loadBitmap(context, imagePath, 2000, 2000, frameConfig.marginLeft, frameConfig);
                    updateViews.setImageViewBitmap(R.id.ivFrame, result);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without a file, the returned bitmap is used as the widget image.
            result = renderer.createFrame2x2Alt(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath,
                    frameConfig.alignment, false);
            updateViews.setImageViewBitmap(R.id.ivFrame, result);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    /**
     * Draws positions 15 to 17 through renderSmallFrame; position 16 gives 16 % 3 = 1 and
     * frame2x2_6_over2. It shares the config defaults, tap binding and output choice of the other
     * draw methods.
     */
    final void drawFrame2x2Style6(Context context, int widgetId, String imagePath) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        Bitmap result = null;

        RemoteViews updateViews = WidgetRemoteViewsHolder2x2.getInstance().getRemoteViews();
        if (updateViews == null) {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.frame_2x2);
            WidgetRemoteViewsHolder2x2.getInstance().setRemoteViews(updateViews);
        }

        FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 6);
        if (frameConfig.widgetId == -1) {
            frameConfig.widgetId = widgetId;

            frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.widgetType = 6;
            frameConfig.position = 0;
            util.saveWidgetOptions(context, frameConfig, true);
        }

        updateViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));

        int shapeOverlayResId = R.drawable.frame2x2_6_over1;
        if ((frameConfig.position % 3) == 0)
            shapeOverlayResId = R.drawable.frame2x2_6_over1;
        else if ((frameConfig.position % 3) == 1)
            shapeOverlayResId = R.drawable.frame2x2_6_over2;
        else if ((frameConfig.position % 3) == 2)
            shapeOverlayResId = R.drawable.frame2x2_6_over3;

        if (imagePath.length() > 0) {
            // The return value is not used on this branch, because the image file is what the
            // widget shows.
            renderer.renderSmallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath, frameConfig.alignment, false);
            if (FrameOptions.shown) {
                updateViews.setImageViewUri(R.id.ivFrame, toUri(context, imagePath));
            } else {
                MyUtil filUtil = new MyUtil();
                try {
                    result = MyUtil.loadBitmap(context, imagePath, 2000, 2000, frameConfig.marginLeft, frameConfig);
                    updateViews.setImageViewBitmap(R.id.ivFrame, result);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = renderer.renderSmallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath, frameConfig.alignment,
                    false);
            updateViews.setImageViewBitmap(R.id.ivFrame, result);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    /**
     * Draws positions 18 to 20 through renderCircleFrame. The resources here are the
     * frame2x2_7_back drawables, passed in the same argument position that the other styles use
     * for their overlays; position 18 gives remainder 0 and frame2x2_7_back1.
     */
    final void drawFrame2x2Style7(Context context, int widgetId, String imagePath) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        Bitmap result = null;

        RemoteViews updateViews = WidgetRemoteViewsHolder2x2.getInstance().getRemoteViews();
        if (updateViews == null) {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.frame_2x2);
            WidgetRemoteViewsHolder2x2.getInstance().setRemoteViews(updateViews);
        }

        FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 6);
        if (frameConfig.widgetId == -1) {
            frameConfig.widgetId = widgetId;

            frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.widgetType = 6;
            frameConfig.position = 0;
            util.saveWidgetOptions(context, frameConfig, true);
        }

        updateViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));

        int shapeOverlayResId = R.drawable.frame2x2_7_back1;
        if ((frameConfig.position % 3) == 0)
            shapeOverlayResId = R.drawable.frame2x2_7_back1;
        else if ((frameConfig.position % 3) == 1)
            shapeOverlayResId = R.drawable.frame2x2_7_back2;
        else if ((frameConfig.position % 3) == 2)
            shapeOverlayResId = R.drawable.frame2x2_7_back3;

        if (imagePath.length() > 0) {
            // Renders into imagePath, after which the widget is fed from that file.
            renderer.renderCircleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath, frameConfig.alignment, false);
            if (FrameOptions.shown) {
                updateViews.setImageViewUri(R.id.ivFrame, toUri(context, imagePath));
            } else {
                MyUtil filUtil = new MyUtil();
                try {
                    result = MyUtil.loadBitmap(context, imagePath, 2000, 2000, frameConfig.marginLeft, frameConfig);
                    updateViews.setImageViewBitmap(R.id.ivFrame, result);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = renderer.renderCircleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, shapeOverlayResId, imagePath, frameConfig.alignment,
                    false);
            updateViews.setImageViewBitmap(R.id.ivFrame, result);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    /**
     * Draws position 999 through renderWideFrame, which takes no overlay resource, so no variant
     * is chosen from the position. In all other respects it follows the shared draw flow.
     */
    final void drawPlainFrame(Context context, int widgetId, String imagePath) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        Bitmap result = null;

        RemoteViews updateViews = WidgetRemoteViewsHolder2x2.getInstance().getRemoteViews();
        if (updateViews == null) {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.frame_2x2);
            WidgetRemoteViewsHolder2x2.getInstance().setRemoteViews(updateViews);
        }

        FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 6);
        if (frameConfig.widgetId == -1) {
            frameConfig.widgetId = widgetId;

            frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.widgetType = 6;
            frameConfig.position = 0;
            util.saveWidgetOptions(context, frameConfig, true);
        }

        updateViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));

        if (imagePath.length() > 0) {
            // The result goes to imagePath, and the bitmap the call returns is not used here.
            renderer.renderWideFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, imagePath, frameConfig.alignment, false);
            if (FrameOptions.shown) {
                updateViews.setImageViewUri(R.id.ivFrame, toUri(context, imagePath));
            } else {
                MyUtil filUtil = new MyUtil();
                try {
                    result = MyUtil.loadBitmap(context, imagePath, 2000, 2000, frameConfig.marginLeft, frameConfig);
                    updateViews.setImageViewBitmap(R.id.ivFrame, result);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = renderer.renderWideFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, imagePath, frameConfig.alignment, false);
            updateViews.setImageViewBitmap(R.id.ivFrame, result);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    /**
     * Draws position 998 through renderShapedFrame, which receives only the context, the config,
     * the path and a flag, with no background drawable and no overlay resource. Defaults, tap
     * binding and the choice between file and bitmap output match the other draw methods.
     */
    final void drawBareFrame(Context context, int widgetId, String imagePath) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        Bitmap result = null;

        RemoteViews updateViews = WidgetRemoteViewsHolder2x2.getInstance().getRemoteViews();
        if (updateViews == null) {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.frame_2x2);
            WidgetRemoteViewsHolder2x2.getInstance().setRemoteViews(updateViews);
        }

        FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 6);
        if (frameConfig.widgetId == -1) {
            frameConfig.widgetId = widgetId;

            frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
            frameConfig.widgetType = 6;
            frameConfig.position = 0;
            util.saveWidgetOptions(context, frameConfig, true);
        }

        updateViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));

        if (imagePath.length() > 0) {
            context.getResources().getDrawable(R.drawable.wallpaper);
            final int widgetSize = frameConfig.alignment;
            // Writes the shaped frame to imagePath, which the code below then displays.
            renderer.renderShapedFrame(context, frameConfig, imagePath, false);
            if (FrameOptions.shown) {
                updateViews.setImageViewUri(R.id.ivFrame, toUri(context, imagePath));
            } else {
                MyUtil filUtil = new MyUtil();
                try {
                    result = MyUtil.loadBitmap(context, imagePath, 2000, 2000, frameConfig.marginLeft, frameConfig);
                    updateViews.setImageViewBitmap(R.id.ivFrame, result);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            context.getResources().getDrawable(R.drawable.wallpaper);
            final int widgetSize = frameConfig.alignment;
            result = renderer.renderShapedFrame(context, frameConfig, imagePath, false);
            updateViews.setImageViewBitmap(R.id.ivFrame, result);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    /**
     * Routes this provider's broadcasts by their action string. Actions meant for one widget carry
     * the widget id as a decimal suffix after a fixed prefix, so
     * "cynorel.PhotoFrameWidget.NextImage12" targets widget 12. The prefix is matched with
     * indexOf(prefix) == 0, and the suffix must parse as an int or Integer.parseInt throws.
     * Rendering is handed to the task classes, and super.onReceive runs at the end for every
     * action, which is how standard widget actions reach onUpdate.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without both a context and an intent there is nothing to route, so the method returns
        // before the superclass call.
        if ((intent == null) || (context == null))
            return;

        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        String intentAction = intent.getAction();

        if (intentAction != null) {
            // This action arrives through the runtime registration that onUpdate makes.
            if (intentAction.equals("android.intent.action.SCREEN_ON")) {
                enabled = true;

                // A frame is marked hidden when an AutoImage tick arrived while the screen was off
                // or a non-home app was in front. On screen-on each such flag is cleared and
                // saved, and the missed tick is replayed as a new AutoImage broadcast to this
                // provider.
                ArrayList<FrameConfig> frameMetaList = util.getWidgetsBySize(context, 6);
                for (int idx = 0; idx < frameMetaList.size(); idx++) {
                    FrameConfig frameCfg = frameMetaList.get(idx);
                    if (frameCfg.hidden) {
                        frameCfg.hidden = false;
                        util.saveWidgetOptions(context, frameCfg, true);

                        Intent autoIntent = new Intent(context, WidgetProvider2x2.class);
                        autoIntent.setAction("cynorel.PhotoFrameWidget.AutoImage" + frameCfg.widgetId);
                        context.sendBroadcast(autoIntent);
                    }
                }
            } else if (intentAction.equals("android.intent.action.SCREEN_OFF")) {
                // After this, ticks only set hidden until SCREEN_ON arrives.
                enabled = false;
            } else if (intentAction.indexOf("cynorel.PhotoFrameWidget.Image.Pickup") == 0) {
                // Handles the result of picking an image: the imagepath extra holds the file, and
                // selectimagepos picks the field. A value of 1 writes memo, and any other value,
                // including the default of -1 when the extra is missing, writes name.
                int widgetID = Integer.parseInt(intentAction.substring("cynorel.PhotoFrameWidget.Image.Pickup".length()));
                String imagePath = intent.getStringExtra("imagepath");
                int selectImagePos = intent.getIntExtra("selectimagepos", -1);
                // Nothing changes when the file does not exist or the widget has no stored config.
                if (MyUtil.fileExists(imagePath)) {
                    FrameConfig frameConfig = util.loadWidgetOptions(context, widgetID, 6);
                    if (frameConfig.widgetId != -1) {
                        if (selectImagePos == 1) {
                            frameConfig.memo = imagePath;
                        } else {
                            frameConfig.name = imagePath;
                        }
                        util.saveWidgetOptions(context, frameConfig, true);

                        // The forced update task re-renders the widget so that the newly picked
                        // path appears.
                        new WidgetProvider2x2ForcedUpdateTask(this, context, frameConfig.widgetId).execute();
                    }
                }
            } else if (intentAction.indexOf("cynorel.PhotoFrameWidget.NextImage") == 0) {
                // Moves the queue forward: memo, the photo picked earlier as next, becomes the
                // current name, and a new random memo is drawn. A widget without a config gets the
                // same defaults the draw methods create.
                int widgetID = Integer.parseInt(intentAction.substring("cynorel.PhotoFrameWidget.NextImage".length()));

                FrameConfig frameConfig = util.loadWidgetOptions(context, widgetID, 6);
                if (frameConfig.widgetId == -1) {
                    frameConfig.widgetId = widgetID;

                    frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
                    frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
                    frameConfig.widgetType = 6;
                    frameConfig.position = 0;
                    util.saveWidgetOptions(context, frameConfig, true);
                } else {
                    frameConfig.name = frameConfig.memo;
                    frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
                    util.saveWidgetOptions(context, frameConfig, true);
                }

                new WidgetProvider2x2ForcedUpdateTask(this, context, widgetID).execute();
            } else if (intentAction.indexOf("cynorel.PhotoFrameWidget.Frame.Select") == 0) {
                // Only triggers a forced re-render of that widget with whatever options are
                // currently stored.
                int widgetID = Integer.parseInt(intentAction.substring("cynorel.PhotoFrameWidget.Frame.Select".length()));
                new WidgetProvider2x2ForcedUpdateTask(this, context, widgetID).execute();
            } else if (intentAction.equals("android.appwidget.action.APPWIDGET_ENABLED")) {
            } else if (intentAction.equals("android.appwidget.action.APPWIDGET_DELETED")) {
                // The deleted widget's id arrives in the appWidgetId extra; without that extra,
                // nothing is cleaned up.
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("appWidgetId")) {
                    int widgetID = extras.getInt("appWidgetId");

                    FrameConfig frame = util.loadWidgetOptions(context, widgetID, 6);
                    // An alarm exists only for widgets that have shadow set, because onUpdate
                    // schedules one only for them, so only those widgets have an alarm to cancel.
                    if (frame.shadow) {
                        int slotIdx = MyUtil.findWidgetSlot(context, frame.widgetId);
                        cancelAlarm(context, frame, slotIdx);
                    }

                    // The settings are always reset, but the stored id list is trimmed only when
                    // MyUtil.getHomeAppCount returns 1, which is the same condition that guards
                    // the id bookkeeping in onUpdate.
                    MyUtil.resetWidgetSettings(context, widgetID);
                    if (MyUtil.getHomeAppCount(context) == 1)
                        MyUtil.removeWidgetId(context, 6, widgetID);
                }
            } else if (intentAction.indexOf("cynorel.PhotoFrameWidget.AutoImage") == 0) {
                // A tick from the repeating alarm scheduled in onUpdate, or the replay sent on
                // SCREEN_ON.
                int widgetID = Integer.parseInt(intentAction.substring("cynorel.PhotoFrameWidget.AutoImage".length()));
                FrameConfig frame = util.loadWidgetOptions(context, widgetID, 6);

                // The photo only rotates while a home screen app is in front.
                boolean topActivity = false;
                // On the first tick in this process, the ActivityManager is cached and every
                // package that resolves the HOME intent is collected.
                if (activityManager == null) {
                    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(i, 0);
                    for (ResolveInfo ri : resolveInfo) {
                        if (ri.activityInfo.packageName != null)
                            homePackages.add(ri.activityInfo.packageName);
                    }
                }
                List<ActivityManager.RunningTaskInfo> myRunningTasks = null;
                if (activityManager != null) {
                    // Only the first task whose top activity has a non-null package is checked;
                    // the outer break ends the loop after that task whether or not it matched.
                    myRunningTasks = activityManager.getRunningTasks(1);
                    if (myRunningTasks != null && myRunningTasks.size() > 0) {
                        for (ActivityManager.RunningTaskInfo t : myRunningTasks) {
                            final String topPkg = t.topActivity.getPackageName();
                            if (topPkg != null) {
                                for (int idx = 0; idx < homePackages.size(); idx++) {
                                    if (topPkg.equals(homePackages.get(idx))) {
                                        topActivity = true;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

                // A swap needs both the screen on and a launcher in front. Otherwise the frame is
                // marked hidden so that SCREEN_ON can replay the tick.
                if (enabled && topActivity) {
                    // If shadow has been turned off since the alarm was set, this tick cancels the
                    // widget's alarm instead of only skipping the swap.
                    if (!frame.shadow) {
                        int slotIdx = MyUtil.findWidgetSlot(context, frame.widgetId);
                        cancelAlarm(context, frame, slotIdx);
                    }

                    // Two separate random picks from browsePath fill name and memo. If the first
                    // pick yields nothing, nothing is saved or redrawn; if only the second fails,
                    // memo keeps its old value.
                    if (frame.browsePath.length() > 0 && frame.shadow) {
                        String nextPhotoFile = PhotoFrameRenderer.pickRandomFileIn(frame.browsePath);
                        if (nextPhotoFile != null && nextPhotoFile.length() > 0) {
                            frame.name = nextPhotoFile;

                            nextPhotoFile = PhotoFrameRenderer.pickRandomFileIn(frame.browsePath);
                            if (nextPhotoFile != null && nextPhotoFile.length() > 0)
                                frame.memo = nextPhotoFile;

                            util.saveWidgetOptions(context, frame, true);

                            new WidgetProvider2x2ForcedUpdateTask(this, context, widgetID).execute();
                        }
                    }
                } else {
                    // The hidden flag is saved so that SCREEN_ON can find this frame and replay
                    // the missed tick.
                    frame.hidden = true;
                    util.saveWidgetOptions(context, frame, true);
                }
            } else if (intentAction.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw1") == 0) {
                // Both overlay-draw actions run the same non-forced update task for the widget.
                int widgetID = Integer.parseInt(intentAction.substring("cynorel.PhotoFrameWidget.Overlay.Draw1".length()));
                new WidgetProvider2x2UpdateTask(this, context, widgetID).execute();
            } else if (intentAction.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw2") == 0) {
                int widgetID = Integer.parseInt(intentAction.substring("cynorel.PhotoFrameWidget.Overlay.Draw2".length()));
                new WidgetProvider2x2UpdateTask(this, context, widgetID).execute();
            } else if (intentAction.equals("cynorel.PhotoFrameWidget.Frame.update.all")) {
                // Redraws every frame through the update-all task.
                startFrameUpdate(context);
            } else if (intentAction.indexOf("cynorel.PhotoFrameWidget.Update") == 0) {
                // Goes through updateMatchingSlots, which dispatches only if the id belongs to a
                // stored type-6 config.
                int widgetID = Integer.parseInt(intentAction.substring("cynorel.PhotoFrameWidget.Update".length()));
                updateMatchingSlots(context, widgetID);
            } else if (intentAction.equals("android.intent.action.WALLPAPER_CHANGED")) {
            } else if (intentAction.indexOf("cynorel.PhotoFrameWidget.DoAction") == 0) {
                // Handles the tap broadcast created by buildPendingIntent; the leading zero added
                // there disappears when the suffix is parsed. The options are loaded here with -1
                // in place of 6.
                int widgetID = Integer.parseInt(intentAction.substring("cynorel.PhotoFrameWidget.DoAction".length()));

                FrameConfig frameConfig = util.loadWidgetOptions(context, widgetID, -1);
                // linkType 0 dials linkData2 directly with ACTION_CALL, which requires the
                // CALL_PHONE permission; an empty number shows the not_select_contact toast
                // instead.
                if (frameConfig.linkType == 0) {
                    if (frameConfig.linkData2.length() == 0) {
                        Toast.makeText(context, context.getString(R.string.not_select_contact), Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent2 = new Intent(Intent.ACTION_CALL);
                        // The flag is needed because the activity is started from a receiver
                        // context, which has no task of its own.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setData(Uri.parse("tel:" + frameConfig.linkData2));
                        context.startActivity(intent2);
                    }
                } else if (frameConfig.linkType == 1) {
                    // linkType 1 opens the SMS conversation for linkData2 through the mms-sms MIME
                    // type, passing the number in the address extra.
                    if (frameConfig.linkData2.length() == 0) {
                        Toast.makeText(context, context.getString(R.string.not_select_contact), Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("address", frameConfig.linkData2);
                        intent2.setType("vnd.android-dir/mms-sms");
                        context.startActivity(intent2);
                    }
                } else if (frameConfig.linkType == 3) {
                    // linkType 3 launches package linkData1 through its launch intent. If the
                    // package has no launch intent, it starts the explicit activity named by
                    // linkData1 and linkData2.
                    PackageManager pm = context.getPackageManager();
                    Intent intent2 = pm.getLaunchIntentForPackage(frameConfig.linkData1);

                    if (intent2 != null) {
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    } else {
                        intent2 = new Intent();
                        intent2.setComponent(new ComponentName(frameConfig.linkData1, frameConfig.linkData2));
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                } else if (frameConfig.linkType == 5) {
                    // linkType 5 acts like an AutoImage swap when browsePath is set and like
                    // NextImage otherwise. Any other link type takes no action in this branch.
                    PhotoFrameRenderer photorender = new PhotoFrameRenderer();
                    if (frameConfig.browsePath.length() > 0) {
                        String nextPhotoFile = PhotoFrameRenderer.pickRandomFileIn(frameConfig.browsePath);
                        if (nextPhotoFile != null && nextPhotoFile.length() > 0) {
                            frameConfig.name = nextPhotoFile;

                            nextPhotoFile = PhotoFrameRenderer.pickRandomFileIn(frameConfig.browsePath);
                            if (nextPhotoFile != null && nextPhotoFile.length() > 0)
                                frameConfig.memo = nextPhotoFile;

                            util.saveWidgetOptions(context, frameConfig, true);

                            new WidgetProvider2x2ForcedUpdateTask(this, context, widgetID).execute();
                        }
                    } else {
                        frameConfig.name = frameConfig.memo;

                        frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
                        util.saveWidgetOptions(context, frameConfig, true);

                        new WidgetProvider2x2ForcedUpdateTask(this, context, widgetID).execute();
                    }
                }
            } else if (intentAction.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
                // A resize or any other change to a widget's options redraws every frame.
                startFrameUpdate(context);
            }
        }

        // The base class dispatches standard widget actions, such as APPWIDGET_UPDATE, to onUpdate
        // and the other callbacks.
        super.onReceive(context, intent);
    }

    /**
     * Keeps MyUtil's stored list of widget ids in step with the ids the system passes in and gives
     * every listed config type 6. It also schedules a repeating AutoImage alarm for widgets with
     * automatic rotation, registers the screen receiver once per application context and runs
     * WidgetProvider2x2UpdateIdsRunnable.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (WidgetProvider2x2.alarmManager == null)
            WidgetProvider2x2.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The id bookkeeping below happens only when MyUtil.getHomeAppCount returns 1.
        if (MyUtil.getHomeAppCount(context) == 1) {
            // On the first check the incoming ids are stored as the starting list to compare
            // against later.
            if (MyUtil.isFirstCheckIds(context, 6)) {
                MyUtil.clearFirstCheck(context, 6);
                MyUtil.saveWidgetIds(context, 6, appWidgetIds);
            } else {
                int[] prevWidgetIds = MyUtil.getSelectedIds(context, 6);

                ComponentName componentName = new ComponentName(context, WidgetProvider2x2.class);
                int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);

                // foundAll is true when the ids passed in equal every id the manager currently
                // knows for this provider.
                boolean foundAll = MyUtil.arraysEqual(widgetIds, appWidgetIds);
                if (foundAll) {
                    // More ids than are stored means a widget was added, so the longer list is
                    // saved.
                    if (prevWidgetIds.length < appWidgetIds.length) {
                        MyUtil.saveWidgetIds(context, 6, appWidgetIds);
                    } else if (prevWidgetIds.length == appWidgetIds.length) {
                        // The count is the same but some position differs, so the ids were
                        // reassigned. The sizes recorded for the previous ids are mapped in order
                        // onto the new ids before saving: with stored {3,4} and incoming {5,6},
                        // the size of 3 goes to 5 and the size of 4 goes to 6. A shorter incoming
                        // list changes nothing here.
                        boolean hasIdChanges = false;
                        for (int i = 0; i < prevWidgetIds.length; i++) {
                            if (prevWidgetIds[i] != appWidgetIds[i]) {
                                hasIdChanges = true;
                                break;
                            }
                        }

                        if (hasIdChanges) {
                            int[] widgetSizes = MyUtil.getWidgetSizes(context, prevWidgetIds);
                            MyUtil.saveWidgetMapping(context, widgetSizes, appWidgetIds);
                            MyUtil.saveWidgetIds(context, 6, appWidgetIds);
                        }
                    }
                } else {
                    // When only some of the provider's ids are passed in, that partial list is
                    // stored as given.
                    MyUtil.saveWidgetIds(context, 6, appWidgetIds);
                }
            }
        }

        for (int idx = 0; idx < appWidgetIds.length; idx++) {
            FrameConfig frameConfig = util.loadWidgetOptions(context, appWidgetIds[idx], 6);
            // Every listed widget's config is stamped with type 6 and saved only if it differs.
            if (frameConfig.widgetType != 6) {
                frameConfig.widgetType = 6;
                util.saveWidgetOptions(context, frameConfig, true);
            }

            // An alarm is scheduled only when shadow is set and a folder has been chosen.
            if (frameConfig.shadow && frameConfig.browsePath.length() > 0) {
                // marginTop, fontSize and textAlign act as the hours, minutes and seconds of the
                // interval, so the first tick fires one interval from now. Date normalises
                // overflow, so 23:50 plus 20 minutes becomes 00:10 on the next day.
                WidgetProvider2x2.alarmTime = new Date();

                int n = WidgetProvider2x2.alarmTime.getHours();
                WidgetProvider2x2.alarmTime.setHours(n + frameConfig.marginTop);

                n = WidgetProvider2x2.alarmTime.getMinutes();
                WidgetProvider2x2.alarmTime.setMinutes(n + frameConfig.fontSize);

                n = WidgetProvider2x2.alarmTime.getSeconds();
                WidgetProvider2x2.alarmTime.setSeconds(n + frameConfig.textAlign);

                Intent intent = new Intent(context, WidgetProvider2x2.class);
                intent.setAction("cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", appWidgetIds[idx]));

                // The previous alarm in this widget's slot is cancelled before the slot is
                // overwritten, so running onUpdate again replaces the alarm instead of adding a
                // second one.
                int slotIdx = MyUtil.findWidgetSlot(context, frameConfig.widgetId);
                if (WidgetProvider2x2.alarmIntents[slotIdx] != null) {
                    WidgetProvider2x2.alarmManager.cancel(WidgetProvider2x2.alarmIntents[slotIdx]);
                }

                // All these intents share request code 0; the AutoImage action, which differs for
                // each widget, keeps each PendingIntent separate.
                WidgetProvider2x2.alarmIntents[slotIdx] = PendingIntent.getBroadcast(context, 0, intent, 0);
                // The interval is in milliseconds: marginTop 1, fontSize 30 and textAlign 0 give
                // 3,600,000 + 1,800,000 = 5,400,000 ms, or 90 minutes. The int arithmetic exceeds
                // Integer.MAX_VALUE beyond about 596 hours.
                WidgetProvider2x2.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, WidgetProvider2x2.alarmTime.getTime(),
                        60 * 60 * 1000 * frameConfig.marginTop + 60 * 1000 * frameConfig.fontSize + 1000 * frameConfig.textAlign, WidgetProvider2x2.alarmIntents[slotIdx]);
            }
        }

        // SCREEN_ON and SCREEN_OFF reach only receivers registered at runtime, so this provider
        // registers itself on the application context. screenReceiverContext records that context,
        // so registration happens again only when a different application context is seen.
        if (screenReceiverContext != context.getApplicationContext()) {
            screenReceiverContext = context.getApplicationContext();
            IntentFilter componentStateIntentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
            context.getApplicationContext().registerReceiver(this, componentStateIntentFilter);
            componentStateIntentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
            context.getApplicationContext().registerReceiver(this, componentStateIntentFilter);
        }

        Runnable myrunnable = new WidgetProvider2x2UpdateIdsRunnable(this, appWidgetIds, context);
        // Calling run() rather than start() runs the runnable on the calling thread, so it
        // finishes before super.onUpdate is called.
        new Thread(myrunnable).run();

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
