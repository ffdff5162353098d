/*
 * Runs a widget's action menu and the camera-to-crop path behind it. onCreate reads the widget id
 * and size flag from the launch action and gives this popup to a listener object for each menu
 * view. A camera result copies the external image with the highest media row id into the data
 * folder. It then starts a crop whose output and aspect sizes come from the stored widget type,
 * frame position and crop rate. The crop result is written over that copy and broadcast to the
 * provider for the widget's type. Between steps the popup keeps its state in outputFile,
 * outputUri, cropping and the shared selectImagePos.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;
import cynorel.PhotoFrameWidget.database.CustomFrame;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

/**
 * Popup menu opened from a widget. The incoming action is the widget id with one flag character in
 * front of it, where "1" marks the small layout. Items that launch another screen with
 * startActivityForResult keep this popup open until that result comes back.
 */
public class SelectMenuPopup extends Activity {
    /**
     * Static, so the chosen slot is shared by every instance of this popup. It picks which
     * custom-frame slot sets the crop size, and it is passed on to the widget.
     */
    static int selectImagePos = 0;
    /**
     * Set in onCreate when the launch action starts with "1". It chooses the smaller size pair for
     * type 2 frames 0 to 2 and is sent to the provider as the bSmall extra.
     */
    boolean isSmall = false;
    /**
     * Parsed from the launch action after its first character, and -1 until onCreate has run. It
     * is the key for loading this widget's stored options, and a crop result is broadcast only
     * when it is not -1.
     */
    int widgetId = -1;
    /**
     * The media-store file taken as the camera picture. As an instance field it keeps its value
     * between results, so a query that returns no row leaves the file from an earlier capture in
     * this instance.
     */
    private File capturedFile = null;
    /**
     * The copy in the data folder that the crop opens and that later receives the cropped bitmap;
     * its path is what the widget is sent. onSaveInstanceState stores it under "tofile" so it
     * survives recreation.
     */
    File outputFile = null;
    /**
     * Given to the camera as its output target, then pointed at outputFile for the crop. When a
     * camera result arrives, any file at the path it holds is deleted before the media store is
     * queried.
     */
    Uri outputUri = null;
    /**
     * Kept as fields so the finally block of the copy can pass both to closeQuietly, even when
     * opening the second stream threw and only the first was set.
     */
    private FileInputStream inputStream = null;
    private FileOutputStream outputStream = null;
    
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Being final
     * with constant initializers makes them compile-time constants, which the switch needs for its
     * case labels, and each must stay distinct for the dispatch to work.
     */
    private final int codeCamera = 0;
    private final int codeCrop = 1;
    private final int codeFrame = 2;
    private final int codeLink = 3;
    private final int codeGallery = 4;

    /**
     * Helper used for data paths, stored widget options, camera-image settings and device checks;
     * each popup creates its own.
     */
    MyUtil myUtil = new MyUtil();
    /**
     * True from the moment the crop is started until its result comes back, whether it succeeded
     * or was cancelled. onKeyDown reads it to decide how Back is handled.
     */
    private boolean cropping = false;
    /**
     * Assigned in onCreate to a SelectMenuVisibilityHandler built with this popup, and null before
     * that.
     */
    Handler handler = null;
    int retryCount = 0;

    // 위젯 종류에 맞는 알람 해제
    static void applySelection(SelectMenuPopup popup, FrameConfig config, int index) {
        // The alarm manager is a static field on WidgetProvider, so it is filled from this popup's
        // context on first use and reused by later calls.
        if(WidgetProvider.alarmManager == null) {
            WidgetProvider.alarmManager = (AlarmManager) popup.getSystemService(Context.ALARM_SERVICE);
        }
        // Checked again because getSystemService can return null. In that case nothing is
        // cancelled and the method returns quietly.
        if(WidgetProvider.alarmManager != null) {
            // config.widgetType selects the provider whose alarm array holds this widget's intent: 2
            // base, 6 2x2, 1 4x3, 10 3x2, 0 4x4, 9 3x3, 11 5x5, 8 1x1. Any other type cancels
            // nothing, and index must lie within the chosen array.
            if(config.widgetType == 2) {
                WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[index]);
            } else if(config.widgetType == 6) {
                WidgetProvider.alarmManager.cancel(WidgetProvider2x2.alarmIntents[index]);
            } else if(config.widgetType == 1) {
                WidgetProvider.alarmManager.cancel(WidgetProvider4x3.alarmIntents[index]);
            } else if(config.widgetType == 10) {
                WidgetProvider.alarmManager.cancel(WidgetProvider3x2.alarmIntents[index]);
            } else if(config.widgetType == 0) {
                WidgetProvider.alarmManager.cancel(WidgetProvider4x4.alarmIntents[index]);
            } else if(config.widgetType == 9) {
                WidgetProvider.alarmManager.cancel(WidgetProvider3x3.pendingIntents[index]);
            } else if(config.widgetType == 11) {
                WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[index]);
            } else if(config.widgetType == 8) {
                WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[index]);
            }
        }
    }

    // 커스텀 프레임에 사진 슬롯이 2개 이상인지 확인
    static boolean hasCustomImage(SelectMenuPopup popup, FrameConfig config) {
        // Only the custom frame position 998 reaches the database. Every other position returns
        // false without opening it.
        boolean result = false;
        if(config.position == 998) {
            // The database is opened, read once and closed before the result is looked at, so the
            // returned frame object is used after the connection is closed.
            CustomFrameDatabase customFrameDb = new CustomFrameDatabase(popup.getApplicationContext());
            customFrameDb.open();
            CustomFrame customFrame = customFrameDb.loadFrame(config.folderPath, config.widgetType);
            customFrameDb.close();
            // True needs both a non-negative rowId and at least two parsed items. For example, a
            // stored frame with one slot gives false even though a row was found.
            if(customFrame.rowId >= 0L && customFrame.parseItems().size() >= 2) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Starts the platform image-capture action with outputUri, whatever it holds at that moment
     * and null included, as its output extra. The result returns to onActivityResult under
     * codeCamera.
     */
    static void startCamera(SelectMenuPopup popup) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", popup.outputUri);
        popup.startActivityForResult(intent, popup.codeCamera);
    }

    /**
     * Dispatches first on the result code, then on the request code. isFinish starts true and is
     * cleared only where a later step will close the popup: the crop launch, the automatic-change
     * question and the crop-failure notice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data){
        boolean isFinish = true;
        if(resultCode == RESULT_OK){
            switch (requestCode){
            case codeCamera:
                // Reset before reading, so a result without data, or without the extra, falls back
                // to slot 0. The custom-frame size lookup and the broadcast extra both read this
                // value later.
                selectImagePos = 0;
                if(data != null)
                    selectImagePos = data.getIntExtra("selectimagepos", 0);
                File defImage = null;
                // The file the camera was asked to write is deleted first. The picture is instead
                // located through the media store query below.
                if(outputUri != null){
                    String path = outputUri.getPath();
                    defImage = new File(path);
                    if(defImage.exists()){
                        defImage.delete();
                    }
                }
                Uri extUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Column 0 is the file path and column 1 the row id, and the reads below depend on
                // that order. Sorting by _ID in ascending order makes moveToLast land on the
                // highest id.
                String[] proj = {MediaStore.Images.ImageColumns.DATA, 
                        BaseColumns._ID};
                int imgId = -1;
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(
                            extUri, proj, null, null, BaseColumns._ID);
                    // The last row in row id order over all external images is taken as the
                    // new capture. The cursor is always closed. With no row,
                    // capturedFile keeps its earlier value and imgId stays -1.
                    if( cursor != null && cursor.moveToLast()){
                        String src = cursor.getString(0);
                        capturedFile = new File(src);
                        imgId = cursor.getInt(1);
                    }
                } catch (Exception e) {e.printStackTrace();}
                finally {
                    if(cursor != null)
                        cursor.close();
                }

                // No file means a notice and a break with isFinish still true, so the popup closes
                // without a crop.
                if(capturedFile == null){
                    Toast.makeText(getApplicationContext(), getString(R.string.fail_to_get_image), Toast.LENGTH_LONG).show();
                    break;
                }
                // SD Card의 다음 위치로 이동
                myUtil.createDataDirectories(getApplicationContext());
                // The data directories are created first so the copy target's parent exists. The
                // name is the current time in milliseconds; a clock value of 12345 would give
                // "<data root>/PhotoFrameData/12345.jpg".
                outputFile = new File(myUtil.getDataRootPath(getApplicationContext()) + "/PhotoFrameData/"
                        + System.currentTimeMillis() + ".jpg");
                

                // 복사 수행
                boolean copied = false;
                try {
                    inputStream = new FileInputStream(capturedFile);
                    outputStream = new FileOutputStream(outputFile);
                    // A single transferTo copies the whole file. On failure the error is
                    // printed, and the popup finishes without cropping.
                    FileChannel fcin =  inputStream.getChannel();
                    FileChannel fcout = outputStream.getChannel();
                    long size = fcin.size();
                    fcin.transferTo(0, size, fcout);
                    // The channels are closed before their streams on the success path. The
                    // finally block calls closeQuietly on both streams again, which also covers
                    // the case where an exception skipped these lines.
                    fcout.close();
                    fcin.close();
                    outputStream.close();
                    inputStream.close();
                    copied = true;
                }catch (FileNotFoundException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    MyUtil.closeQuietly(outputStream);
                    MyUtil.closeQuietly(inputStream);
                }
                // copied is set only after every close in the try has succeeded, so an error at
                // any step shows the notice and breaks with isFinish still true, and no crop is
                // started.
                if(!copied){
                    Toast.makeText(getApplicationContext(), getString(R.string.fail_to_get_image), Toast.LENGTH_LONG).show();
                    break;
                }
                // 원본은 지움
                if(!myUtil.isSaveCameraImage(getApplicationContext())){
                    // Runs only when the save-camera-image setting is off, and removes both the
                    // original file and its media row, leaving just the private copy. imgId is -1
                    // when the query read no row, and the delete clause then names id -1.
                    capturedFile.delete();
                    // 미디어DB에서 삭제
                    getBaseContext().getContentResolver()
                        .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id="+imgId, null);
                }
                // From here on outputUri points at the private copy, which becomes the crop input
                // instead of the camera target.
                outputUri = Uri.fromFile(outputFile);
                
                myUtil.isGalleryEnabled(getApplicationContext());

                // The crop is requested through an implicit action string. The data URI and the
                // image MIME type tell the crop activity what to open.
                Intent intent1 = new Intent("com.android.camera.action.CROP");
                intent1.setDataAndType(outputUri, "image/*");

                // Defaults used when no branch below matches the type and position. In that case
                // no outputX or outputY extra is added, and only the final factor step can change
                // these two values.
                int aspectX_ = 210;
                int aspectY_ = 180;
                
                // Options are loaded fresh for this widget. widgetType picks the size table,
                // position picks the frame group within it, and alpha scales every size. The (int)
                // casts drop any fraction.
                FrameConfig config = myUtil.loadWidgetOptions(getApplicationContext(), widgetId, -1);
                // Each output size is a fixed size for a widget type and frame group,
                // multiplied by the crop rate alpha. Frames come in groups of three that share one
                // size. For example, type 2 frames 3 to 5 at alpha 0.5 give 205 x 128.
                if(config.widgetType == 2 &&
                        config.position >= 0 && config.position <= 2){
                    // Only this group has a small variant, chosen by the launch flag. At alpha 1
                    // the small layout gives 129 x 109 and the normal one 265 x 195.
                    if(isSmall) {
                        intent1.putExtra("outputX", (int)(129f * config.alpha));
                        intent1.putExtra("outputY", (int)(109f * config.alpha));
                        aspectX_ = (int)(129f * config.alpha);
                        aspectY_ = (int)(109f * config.alpha);
                    } else {
                        intent1.putExtra("outputX", (int)(265f * config.alpha));
                        intent1.putExtra("outputY", (int)(195f * config.alpha));
                        aspectX_ = (int)(265f * config.alpha);
                        aspectY_ = (int)(195f * config.alpha);
                    }
                }
                else if(config.widgetType == 2 &&
                        config.position >= 3 && config.position <= 5){
                    intent1.putExtra("outputX", (int)(410f * config.alpha));
                    intent1.putExtra("outputY", (int)(256f * config.alpha));
                    aspectX_ = (int)(410f * config.alpha);
                    aspectY_ = (int)(256f * config.alpha);
                }
                else if(config.widgetType == 2 && 
                        config.position >= 6 && config.position <= 8){
                    intent1.putExtra("outputX", (int)(390f * config.alpha));
                    intent1.putExtra("outputY", (int)(250f * config.alpha));
                    aspectX_ = (int)(390f * config.alpha);
                    aspectY_ = (int)(250f * config.alpha);
                }
                else if(config.widgetType == 2 && 
                        config.position >= 9 && config.position <= 11){
                    // Frames 9 to 11 at alpha 1 give an output of 315 x 200. The type 2 factor of
                    // 1.2 applied further down then makes the aspect 378 x 240.
                    intent1.putExtra("outputX", (int)(315f * config.alpha));
                    intent1.putExtra("outputY", (int)(200f * config.alpha));
                    aspectX_ = (int)(315f * config.alpha);
                    aspectY_ = (int)(200f * config.alpha);
                }
                else if(config.widgetType == 2 && 
                        config.position >= 12 && config.position <= 14){
                    intent1.putExtra("outputX", (int)(320f * config.alpha));
                    intent1.putExtra("outputY", (int)(200f * config.alpha));
                    aspectX_ = (int)(320f * config.alpha);
                    aspectY_ = (int)(200f * config.alpha);
                }
                
                else if(config.widgetType == 2 && 
                        config.position >= 15 && config.position <= 17){
                    intent1.putExtra("outputX", (int)(394f * config.alpha));
                    intent1.putExtra("outputY", (int)(254f * config.alpha));
                    aspectX_ = (int)(394f * config.alpha);
                    aspectY_ = (int)(254f * config.alpha);
                }
                


                else if(config.widgetType == 2 && 
                        config.position >= 18 && config.position <= 20){
                    intent1.putExtra("outputX", (int)(305f * config.alpha));
                    intent1.putExtra("outputY", (int)(188f * config.alpha));
                    aspectX_ = (int)(305f * config.alpha);
                    aspectY_ = (int)(188f * config.alpha);
                }
                else if(config.widgetType == 2 && 
                        config.position >= 21 && config.position <= 23){
                    intent1.putExtra("outputX", (int)(323f * config.alpha));
                    intent1.putExtra("outputY", (int)(223f * config.alpha));
                    aspectX_ = (int)(323f * config.alpha);
                    aspectY_ = (int)(223f * config.alpha);
                }
                else if(config.widgetType == 2 && 
                        config.position >= 24 && config.position <= 26){
                    intent1.putExtra("outputX", (int)(306f * config.alpha));
                    intent1.putExtra("outputY", (int)(194f * config.alpha));
                    aspectX_ = (int)(306f * config.alpha);
                    aspectY_ = (int)(194f * config.alpha);
                }
                else if(config.widgetType == 2 && 
                        config.position >= 999){
                    // All frames from 999 up share one size pair, switched by isPantechDevice.
                    if(myUtil.isPantechDevice()){
                        intent1.putExtra("outputX", (int)(481f * config.alpha));
                        intent1.putExtra("outputY", (int)(267f * config.alpha));
                        aspectX_ = (int)(481f * config.alpha);
                        aspectY_ = (int)(267f * config.alpha);
                    } else {
                        // At alpha 1 this pair gives an output of 481 x 301. The final 1.2 factor
                        // makes the aspect (int)577.2 x (int)361.2, which is 577 x 361.
                        intent1.putExtra("outputX", (int)(481f * config.alpha));
                        intent1.putExtra("outputY", (int)(301f * config.alpha));
                        aspectX_ = (int)(481f * config.alpha);
                        aspectY_ = (int)(301f * config.alpha);
                    }
                }
                
                
                // 커스텀 프레임
                else if(config.widgetType == 2 && 
                        config.position == 998){
                    // 300 x 300 stands when the frame has no items; at alpha 0.5 it gives 150 x
                    // 150. With items, the slot in selectImagePos supplies the width and height. A
                    // position outside the list falls back to item 0, so a two-slot frame with
                    // selectImagePos 3 uses slot 0.
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.folderPath, config.widgetType);
                    customFrameDb.close();
                    ArrayList<FrameItem> items = customFrame.parseItems();
                    if(items.size() > 0) {
                        // 선택한 이미지 있을때
                        if(selectImagePos >= 0 && selectImagePos < items.size()) {
                            w = items.get(selectImagePos).width;
                            h = items.get(selectImagePos).height;
                        } else {
                            w = items.get(0).width;
                            h = items.get(0).height;
                        }
                    }
                    intent1.putExtra("outputX", (int)(w * config.alpha));
                    intent1.putExtra("outputY", (int)(h * config.alpha));
                    aspectX_ = (int)(w * config.alpha);
                    aspectY_ = (int)(h * config.alpha);
                }
                
                /********************2x2************************/
                else if(config.widgetType == 6 &&
                        config.position >= 0 && config.position <= 2){
                    // Type 6 output sizes carry an extra 1.5 factor. For example, at alpha 0.5,
                    // 143 x 122 becomes 107 x 91.
                    intent1.putExtra("outputX", (int)(143f * config.alpha * 1.5f));
                    // Frames 0 to 2 at alpha 1 give an output of (int)214.5 x (int)183, which is
                    // 214 x 183. The type 6 factor applied to the aspect further down lifts that
                    // to 321 x 274.
                    intent1.putExtra("outputY", (int)(122f * config.alpha * 1.5f));
                    aspectX_ = (int)(143f * config.alpha * 1.5f);
                    aspectY_ = (int)(122f * config.alpha * 1.5f);
                }
                else if(config.widgetType == 6 &&
                        config.position >= 3 && config.position <= 5){
                    intent1.putExtra("outputX", (int)(130f * config.alpha * 1.5f));
                    intent1.putExtra("outputY", (int)(161f * config.alpha * 1.5f));
                    aspectX_ = (int)(130f * config.alpha * 1.5f);
                    aspectY_ = (int)(161f * config.alpha * 1.5f);
                }
                else if(config.widgetType == 6 && 
                        config.position >= 6 && config.position <= 8){
                    intent1.putExtra("outputX", (int)(165f * config.alpha * 1.5f));
                    intent1.putExtra("outputY", (int)(160f * config.alpha * 1.5f));
                    aspectX_ = (int)(165f * config.alpha * 1.5f);
                    aspectY_ = (int)(160f * config.alpha * 1.5f);
                }
                else if(config.widgetType == 6 && 
                        config.position >= 9 && config.position <= 11){
                    // Frames 9 to 11 and frames 12 to 14 use the same 125 x 125 base. At alpha 1
                    // both give (int)187.5, which is an output of 187 x 187.
                    intent1.putExtra("outputX", (int)(125f * config.alpha * 1.5f));
                    intent1.putExtra("outputY", (int)(125f * config.alpha * 1.5f));
                    aspectX_ = (int)(125f * config.alpha * 1.5f);
                    aspectY_ = (int)(125f * config.alpha * 1.5f);
                }
                else if(config.widgetType == 6 && 
                        config.position >= 12 && config.position <= 14){
                    intent1.putExtra("outputX", (int)(125f * config.alpha * 1.5f));
                    intent1.putExtra("outputY", (int)(125f * config.alpha * 1.5f));
                    aspectX_ = (int)(125f * config.alpha * 1.5f);
                    aspectY_ = (int)(125f * config.alpha * 1.5f);
                }
                
                else if(config.widgetType == 6 && 
                        config.position >= 15 && config.position <= 17){
                    intent1.putExtra("outputX", (int)(180f * config.alpha * 1.5f));
                    intent1.putExtra("outputY", (int)(180f * config.alpha * 1.5f));
                    aspectX_ = (int)(180f * config.alpha * 1.5f);
                    aspectY_ = (int)(180f * config.alpha * 1.5f);
                }
                else if(config.widgetType == 6 && 
                        config.position >= 18 && config.position <= 20){
                    intent1.putExtra("outputX", (int)(220f * config.alpha * 1.5f));
                    intent1.putExtra("outputY", (int)(220f * config.alpha * 1.5f));
                    aspectX_ = (int)(220f * config.alpha * 1.5f);
                    aspectY_ = (int)(220f * config.alpha * 1.5f);
                }
                else if(config.widgetType == 6 && 
                        config.position >= 999){
                    // Both pairs depend on myUtil's device check. At alpha 1 the second pair gives
                    // an output of (int)337.5 x (int)421.5, which is 337 x 421.
                    if(myUtil.isPantechDevice()){
                        intent1.putExtra("outputX", (int)(250f * config.alpha * 1.5f));
                        intent1.putExtra("outputY", (int)(278f * config.alpha * 1.5f));
                        aspectX_ = (int)(250f * config.alpha * 1.5f);
                        aspectY_ = (int)(278f * config.alpha * 1.5f);
                    } else {
                        intent1.putExtra("outputX", (int)(225f * config.alpha * 1.5f));
                        intent1.putExtra("outputY", (int)(281f * config.alpha * 1.5f));
                        aspectX_ = (int)(225f * config.alpha * 1.5f);
                        aspectY_ = (int)(281f * config.alpha * 1.5f);
                    }
                }
                // 커스텀 프레임
                else if(config.widgetType == 6 && 
                        config.position == 998){
                    // Uses the same slot lookup as the type 2 custom frame, with the 1.5 factor
                    // added. A 200 x 100 slot at alpha 1 gives an output of 300 x 150, and the
                    // aspect step below makes that 450 x 225.
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.folderPath, config.widgetType);
                    customFrameDb.close();
                    ArrayList<FrameItem> items = customFrame.parseItems();
                    if(items.size() > 0) {
                        // 선택한 이미지 있을때
                        if(selectImagePos >= 0 && selectImagePos < items.size()) {
                            w = items.get(selectImagePos).width;
                            h = items.get(selectImagePos).height;
                        } else {
                            w = items.get(0).width;
                            h = items.get(0).height;
                        }
                    }
                    intent1.putExtra("outputX", (int)(w * config.alpha * 1.5f));
                    intent1.putExtra("outputY", (int)(h * config.alpha * 1.5f));
                    aspectX_ = (int)(w * config.alpha * 1.5f);
                    aspectY_ = (int)(h * config.alpha * 1.5f);


                }

                /*********************4x3**********************/
                else if(config.widgetType == 1 &&
                        config.position >= 0 && config.position <= 2){
                    // Types 1 and 10 use the same size table, group by group, including the pair
                    // chosen by the device check for 999 and above.
                    intent1.putExtra("outputX", (int)(220f * config.alpha));
                    intent1.putExtra("outputY", (int)(220f * config.alpha));
                    aspectX_ = (int)(220f * config.alpha);
                    aspectY_ = (int)(220f * config.alpha);
                }
                else if(config.widgetType == 1 &&
                        config.position >= 3 && config.position <= 5){
                    intent1.putExtra("outputX", (int)(285f * config.alpha));
                    intent1.putExtra("outputY", (int)(258f * config.alpha));
                    aspectX_ = (int)(285f * config.alpha);
                    aspectY_ = (int)(258f * config.alpha);
                }
                else if(config.widgetType == 1 && 
                        config.position >= 6 && config.position <= 8){
                    // This group is square: at alpha 0.5 it gives (int)163.5 on both sides, which
                    // is 163 x 163. Types 1 and 10 get no final factor, so the aspect stays 163 x
                    // 163.
                    intent1.putExtra("outputX", (int)(327f * config.alpha));
                    intent1.putExtra("outputY", (int)(327f * config.alpha));
                    aspectX_ = (int)(327f * config.alpha);
                    aspectY_ = (int)(327f * config.alpha);
                }
                else if(config.widgetType == 1 && 
                        config.position >= 9 && config.position <= 11){
                    intent1.putExtra("outputX", (int)(296f * config.alpha));
                    intent1.putExtra("outputY", (int)(250f * config.alpha));
                    aspectX_ = (int)(296f * config.alpha);
                    aspectY_ = (int)(250f * config.alpha);
                }
                else if(config.widgetType == 1 && 
                        config.position >= 12 && config.position <= 14){
                    intent1.putExtra("outputX", (int)(330f * config.alpha));
                    intent1.putExtra("outputY", (int)(310f * config.alpha));
                    aspectX_ = (int)(330f * config.alpha);
                    aspectY_ = (int)(310f * config.alpha);
                }
                else if(config.widgetType == 1 && 
                        config.position >= 15 && config.position <= 17){
                    intent1.putExtra("outputX", (int)(240f * config.alpha));
                    intent1.putExtra("outputY", (int)(245f * config.alpha));
                    aspectX_ = (int)(240f * config.alpha);
                    aspectY_ = (int)(245f * config.alpha);
                }
                else if(config.widgetType == 1 && 
                        config.position >= 999){
                    if(myUtil.isPantechDevice()){
                        intent1.putExtra("outputX", (int)(480f * config.alpha));
                        intent1.putExtra("outputY", (int)(400f * config.alpha));
                        aspectX_ = (int)(480f * config.alpha);
                        aspectY_ = (int)(400f * config.alpha);
                    } else {
                        intent1.putExtra("outputX", (int)(481f * config.alpha));
                        intent1.putExtra("outputY", (int)(450f * config.alpha));
                        aspectX_ = (int)(481f * config.alpha);
                        aspectY_ = (int)(450f * config.alpha);
                    }
                }
                
                else if(config.widgetType == 1 && 
                        config.position >= 998){
                    // Positions 999 and above were taken by the branch just before, so although
                    // the test reads 998 and up, only 998 arrives here.
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.folderPath, config.widgetType);
                    customFrameDb.close();
                    ArrayList<FrameItem> items = customFrame.parseItems();
                    if(items.size() > 0) {
                        // 선택한 이미지 있을때
                        if(selectImagePos >= 0 && selectImagePos < items.size()) {
                            w = items.get(selectImagePos).width;
                            h = items.get(selectImagePos).height;
                        } else {
                            w = items.get(0).width;
                            h = items.get(0).height;
                        }
                    }
                    intent1.putExtra("outputX", (int)(w * config.alpha));
                    intent1.putExtra("outputY", (int)(h * config.alpha));
                    aspectX_ = (int)(w * config.alpha);
                    aspectY_ = (int)(h * config.alpha);
                }
                
                /******************3x2*************************/
                else if(config.widgetType == 10 &&
                        config.position >= 0 && config.position <= 2){
                    intent1.putExtra("outputX", (int)(220f * config.alpha));
                    intent1.putExtra("outputY", (int)(220f * config.alpha));
                    aspectX_ = (int)(220f * config.alpha);
                    aspectY_ = (int)(220f * config.alpha);
                }
                else if(config.widgetType == 10 &&
                        config.position >= 3 && config.position <= 5){
                    intent1.putExtra("outputX", (int)(285f * config.alpha));
                    intent1.putExtra("outputY", (int)(258f * config.alpha));
                    aspectX_ = (int)(285f * config.alpha);
                    aspectY_ = (int)(258f * config.alpha);
                }
                else if(config.widgetType == 10 && 
                        config.position >= 6 && config.position <= 8){
                    intent1.putExtra("outputX", (int)(327f * config.alpha));
                    intent1.putExtra("outputY", (int)(327f * config.alpha));
                    aspectX_ = (int)(327f * config.alpha);
                    aspectY_ = (int)(327f * config.alpha);
                }
                else if(config.widgetType == 10 && 
                        config.position >= 9 && config.position <= 11){
                    intent1.putExtra("outputX", (int)(296f * config.alpha));
                    intent1.putExtra("outputY", (int)(250f * config.alpha));
                    aspectX_ = (int)(296f * config.alpha);
                    aspectY_ = (int)(250f * config.alpha);
                }
                else if(config.widgetType == 10 && 
                        config.position >= 12 && config.position <= 14){
                    intent1.putExtra("outputX", (int)(330f * config.alpha));
                    intent1.putExtra("outputY", (int)(310f * config.alpha));
                    aspectX_ = (int)(330f * config.alpha);
                    aspectY_ = (int)(310f * config.alpha);
                }
                else if(config.widgetType == 10 && 
                        config.position >= 15 && config.position <= 17){
                    intent1.putExtra("outputX", (int)(240f * config.alpha));
                    intent1.putExtra("outputY", (int)(245f * config.alpha));
                    aspectX_ = (int)(240f * config.alpha);
                    aspectY_ = (int)(245f * config.alpha);
                }
                else if(config.widgetType == 10 && 
                        config.position >= 999){
                    if(myUtil.isPantechDevice()){
                        intent1.putExtra("outputX", (int)(480f * config.alpha));
                        intent1.putExtra("outputY", (int)(400f * config.alpha));
                        aspectX_ = (int)(480f * config.alpha);
                        aspectY_ = (int)(400f * config.alpha);
                    } else {
                        intent1.putExtra("outputX", (int)(481f * config.alpha));
                        intent1.putExtra("outputY", (int)(450f * config.alpha));
                        aspectX_ = (int)(481f * config.alpha);
                        aspectY_ = (int)(450f * config.alpha);
                    }
                }
                
                else if(config.widgetType == 10 && 
                        config.position >= 998){
                    // As with type 1, the earlier 999-and-up branch leaves only position 998 for
                    // this custom lookup.
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.folderPath, config.widgetType);
                    customFrameDb.close();
                    ArrayList<FrameItem> items = customFrame.parseItems();
                    if(items.size() > 0) {
                        // 선택한 이미지 있을때
                        if(selectImagePos >= 0 && selectImagePos < items.size()) {
                            w = items.get(selectImagePos).width;
                            h = items.get(selectImagePos).height;
                        } else {
                            w = items.get(0).width;
                            h = items.get(0).height;
                        }
                    }
                    intent1.putExtra("outputX", (int)(w * config.alpha));
                    intent1.putExtra("outputY", (int)(h * config.alpha));
                    aspectX_ = (int)(w * config.alpha);
                    aspectY_ = (int)(h * config.alpha);
                }
                
                /*********************4x4**********************/
                else if(config.widgetType == 0 &&
                        config.position >= 0 && config.position <= 2){
                    // Types 0, 9 and 11 share one size table, including the 999 pair and the
                    // custom branch. At alpha 0.5 this first group gives (int)156.5 x 225, which
                    // is 156 x 225.
                    intent1.putExtra("outputX", (int)(313f * config.alpha));
                    intent1.putExtra("outputY", (int)(450f * config.alpha));
                    aspectX_ = (int)(313f * config.alpha);
                    aspectY_ = (int)(450f * config.alpha);
                }
                else if(config.widgetType == 0 &&
                        config.position >= 3 && config.position <= 5){
                    intent1.putExtra("outputX", (int)(296f * config.alpha));
                    intent1.putExtra("outputY", (int)(440f * config.alpha));
                    aspectX_ = (int)(296f * config.alpha);
                    aspectY_ = (int)(440f * config.alpha);
                }
                else if(config.widgetType == 0 && 
                        config.position >= 6 && config.position <= 8){
                    intent1.putExtra("outputX", (int)(309f * config.alpha));
                    intent1.putExtra("outputY", (int)(398f * config.alpha));
                    aspectX_ = (int)(309f * config.alpha);
                    aspectY_ = (int)(398f * config.alpha);
                }
                else if(config.widgetType == 0 && 
                        config.position >= 9 && config.position <= 11){
                    intent1.putExtra("outputX", (int)(348f * config.alpha));
                    intent1.putExtra("outputY", (int)(504f * config.alpha));
                    aspectX_ = (int)(348f * config.alpha);
                    aspectY_ = (int)(504f * config.alpha);
                }
                else if(config.widgetType == 0 && 
                        config.position >= 12 && config.position <= 14){
                    intent1.putExtra("outputX", (int)(348f * config.alpha));
                    intent1.putExtra("outputY", (int)(450f * config.alpha));
                    aspectX_ = (int)(348f * config.alpha);
                    aspectY_ = (int)(450f * config.alpha);
                }
                else if(config.widgetType == 0 && 
                        config.position >= 15 && config.position <= 17){
                    intent1.putExtra("outputX", (int)(340f * config.alpha));
                    intent1.putExtra("outputY", (int)(415f * config.alpha));
                    aspectX_ = (int)(340f * config.alpha);
                    aspectY_ = (int)(415f * config.alpha);
                }
                else if(config.widgetType == 0 && 
                        config.position >= 18 && config.position <= 20){
                    intent1.putExtra("outputX", (int)(285f * config.alpha));
                    intent1.putExtra("outputY", (int)(412f * config.alpha));
                    aspectX_ = (int)(285f * config.alpha);
                    aspectY_ = (int)(412f * config.alpha);
                }
                else if(config.widgetType == 0 && 
                        config.position >= 21 && config.position <= 23){
                    intent1.putExtra("outputX", (int)(320f * config.alpha));
                    intent1.putExtra("outputY", (int)(459f * config.alpha));
                    aspectX_ = (int)(320f * config.alpha);
                    aspectY_ = (int)(459f * config.alpha);
                }
                else if(config.widgetType == 0 && 
                        config.position >= 24 && config.position <= 26){
                    intent1.putExtra("outputX", (int)(252f * config.alpha));
                    intent1.putExtra("outputY", (int)(358f * config.alpha));
                    aspectX_ = (int)(252f * config.alpha);
                    aspectY_ = (int)(358f * config.alpha);
                }
                else if(config.widgetType == 0 && 
                        config.position >= 999){
                    if(myUtil.isPantechDevice()){
                        intent1.putExtra("outputX", (int)(480f * config.alpha));
                        intent1.putExtra("outputY", (int)(533f * config.alpha));
                        aspectX_ = (int)(480f * config.alpha);
                        aspectY_ = (int)(533f * config.alpha);
                    } else {
                        intent1.putExtra("outputX", (int)(481f * config.alpha));
                        intent1.putExtra("outputY", (int)(601f * config.alpha));
                        aspectX_ = (int)(481f * config.alpha);
                        aspectY_ = (int)(601f * config.alpha);
                    }
                }
                
                else if(config.widgetType == 0 && 
                        config.position == 998){
                    // Types 0, 9 and 11 test for exactly 998 here. A position such as 30 matches
                    // nothing and keeps the 210 x 180 default aspect with no output extras.
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.folderPath, config.widgetType);
                    customFrameDb.close();
                    ArrayList<FrameItem> items = customFrame.parseItems();
                    if(items.size() > 0) {
                        // 선택한 이미지 있을때
                        if(selectImagePos >= 0 && selectImagePos < items.size()) {
                            w = items.get(selectImagePos).width;
                            h = items.get(selectImagePos).height;
                        } else {
                            w = items.get(0).width;
                            h = items.get(0).height;
                        }
                    }
                    intent1.putExtra("outputX", (int)(w * config.alpha));
                    intent1.putExtra("outputY", (int)(h * config.alpha));
                    aspectX_ = (int)(w * config.alpha);
                    aspectY_ = (int)(h * config.alpha);
                }
                
                /*********************3x3**********************/
                else if(config.widgetType == 9 &&
                        config.position >= 0 && config.position <= 2){
                    intent1.putExtra("outputX", (int)(313f * config.alpha));
                    intent1.putExtra("outputY", (int)(450f * config.alpha));
                    aspectX_ = (int)(313f * config.alpha);
                    aspectY_ = (int)(450f * config.alpha);
                }
                else if(config.widgetType == 9 &&
                        config.position >= 3 && config.position <= 5){
                    intent1.putExtra("outputX", (int)(296f * config.alpha));
                    intent1.putExtra("outputY", (int)(440f * config.alpha));
                    aspectX_ = (int)(296f * config.alpha);
                    aspectY_ = (int)(440f * config.alpha);
                }
                else if(config.widgetType == 9 && 
                        config.position >= 6 && config.position <= 8){
                    intent1.putExtra("outputX", (int)(309f * config.alpha));
                    intent1.putExtra("outputY", (int)(398f * config.alpha));
                    aspectX_ = (int)(309f * config.alpha);
                    aspectY_ = (int)(398f * config.alpha);
                }
                else if(config.widgetType == 9 && 
                        config.position >= 9 && config.position <= 11){
                    intent1.putExtra("outputX", (int)(348f * config.alpha));
                    intent1.putExtra("outputY", (int)(504f * config.alpha));
                    aspectX_ = (int)(348f * config.alpha);
                    aspectY_ = (int)(504f * config.alpha);
                }
                else if(config.widgetType == 9 && 
                        config.position >= 12 && config.position <= 14){
                    intent1.putExtra("outputX", (int)(348f * config.alpha));
                    intent1.putExtra("outputY", (int)(450f * config.alpha));
                    aspectX_ = (int)(348f * config.alpha);
                    aspectY_ = (int)(450f * config.alpha);
                }
                else if(config.widgetType == 9 && 
                        config.position >= 15 && config.position <= 17){
                    intent1.putExtra("outputX", (int)(340f * config.alpha));
                    intent1.putExtra("outputY", (int)(415f * config.alpha));
                    aspectX_ = (int)(340f * config.alpha);
                    aspectY_ = (int)(415f * config.alpha);
                }
                else if(config.widgetType == 9 && 
                        config.position >= 18 && config.position <= 20){
                    intent1.putExtra("outputX", (int)(285f * config.alpha));
                    intent1.putExtra("outputY", (int)(412f * config.alpha));
                    aspectX_ = (int)(285f * config.alpha);
                    aspectY_ = (int)(412f * config.alpha);
                }
                else if(config.widgetType == 9 && 
                        config.position >= 21 && config.position <= 23){
                    intent1.putExtra("outputX", (int)(320f * config.alpha));
                    intent1.putExtra("outputY", (int)(459f * config.alpha));
                    aspectX_ = (int)(320f * config.alpha);
                    aspectY_ = (int)(459f * config.alpha);
                }
                else if(config.widgetType == 9 && 
                        config.position >= 24 && config.position <= 26){
                    intent1.putExtra("outputX", (int)(252f * config.alpha));
                    intent1.putExtra("outputY", (int)(358f * config.alpha));
                    aspectX_ = (int)(252f * config.alpha);
                    aspectY_ = (int)(358f * config.alpha);
                }
                else if(config.widgetType == 9 && 
                        config.position >= 999){
                    if(myUtil.isPantechDevice()){
                        intent1.putExtra("outputX", (int)(480f * config.alpha));
                        intent1.putExtra("outputY", (int)(533f * config.alpha));
                        aspectX_ = (int)(480f * config.alpha);
                        aspectY_ = (int)(533f * config.alpha);
                    } else {
                        intent1.putExtra("outputX", (int)(481f * config.alpha));
                        intent1.putExtra("outputY", (int)(601f * config.alpha));
                        aspectX_ = (int)(481f * config.alpha);
                        aspectY_ = (int)(601f * config.alpha);
                    }
                }
                
                else if(config.widgetType == 9 && 
                        config.position == 998){
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.folderPath, config.widgetType);
                    customFrameDb.close();
                    ArrayList<FrameItem> items = customFrame.parseItems();
                    if(items.size() > 0) {
                        // 선택한 이미지 있을때
                        if(selectImagePos >= 0 && selectImagePos < items.size()) {
                            w = items.get(selectImagePos).width;
                            h = items.get(selectImagePos).height;
                        } else {
                            w = items.get(0).width;
                            h = items.get(0).height;
                        }
                    }
                    intent1.putExtra("outputX", (int)(w * config.alpha));
                    intent1.putExtra("outputY", (int)(h * config.alpha));
                    aspectX_ = (int)(w * config.alpha);
                    aspectY_ = (int)(h * config.alpha);
                }
                
                /*******************1x1*******************/
                else if(config.widgetType == 8 &&
                        config.position >= 0 && config.position <= 2){
                    // Type 8 has only three frame groups, covering positions 0 to 8. Positions
                    // from 9 to 997 match nothing and keep the default aspect without output
                    // extras.
                    intent1.putExtra("outputX", (int)(172f * config.alpha));
                    intent1.putExtra("outputY", (int)(123f * config.alpha));
                    aspectX_ = (int)(172f * config.alpha);
                    aspectY_ = (int)(123f * config.alpha);
                }
                else if(config.widgetType == 8 &&
                        config.position >= 3 && config.position <= 5){
                    intent1.putExtra("outputX", (int)(144f * config.alpha));
                    intent1.putExtra("outputY", (int)(137f * config.alpha));
                    aspectX_ = (int)(144f * config.alpha);
                    aspectY_ = (int)(137f * config.alpha);
                }
                else if(config.widgetType == 8 &&
                        config.position >= 6 && config.position <= 8){
                    // At alpha 0.5 this group gives (int)39.5 x (int)42.5, which is 39 x 42. The
                    // type 8 factor of 1.5 then makes the aspect (int)58.5 x 63, which is 58 x 63.
                    intent1.putExtra("outputX", (int)(79f * config.alpha));
                    intent1.putExtra("outputY", (int)(85f * config.alpha));
                    aspectX_ = (int)(79f * config.alpha);
                    aspectY_ = (int)(85f * config.alpha);
                }
                else if(config.widgetType == 8 && 
                        config.position == 999){
                    // This type matches 999 exactly, not 999 and up as the other types do.
                    if(myUtil.isPantechDevice()){
                        intent1.putExtra("outputX", (int)(220f * config.alpha));
                        intent1.putExtra("outputY", (int)(240f * config.alpha));
                        aspectX_ = (int)(220f * config.alpha);
                        aspectY_ = (int)(240f * config.alpha);
                    } else {
                        intent1.putExtra("outputX", (int)(190f * config.alpha));
                        intent1.putExtra("outputY", (int)(240f * config.alpha));
                        aspectX_ = (int)(190f * config.alpha);
                        aspectY_ = (int)(240f * config.alpha);
                    }
                }
                
                // 커스텀 프레임
                else if(config.widgetType == 8 && 
                        config.position >= 998){
                    // Because only 999 itself was matched above, this branch takes position 998
                    // and every position from 1000 up.
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.folderPath, config.widgetType);
                    customFrameDb.close();
                    ArrayList<FrameItem> items = customFrame.parseItems();
                    if(items.size() > 0) {
                        // 선택한 이미지 있을때
                        if(selectImagePos >= 0 && selectImagePos < items.size()) {
                            w = items.get(selectImagePos).width;
                            h = items.get(selectImagePos).height;
                        } else {
                            w = items.get(0).width;
                            h = items.get(0).height;
                        }
                    }
                    intent1.putExtra("outputX", (int)(w * config.alpha));
                    intent1.putExtra("outputY", (int)(h * config.alpha));
                    aspectX_ = (int)(w * config.alpha);
                    aspectY_ = (int)(h * config.alpha);
                }
                
                /*********************5x5**********************/
                else if(config.widgetType == 11 &&
                        config.position >= 0 && config.position <= 2){
                    intent1.putExtra("outputX", (int)(313f * config.alpha));
                    intent1.putExtra("outputY", (int)(450f * config.alpha));
                    aspectX_ = (int)(313f * config.alpha);
                    aspectY_ = (int)(450f * config.alpha);
                }
                else if(config.widgetType == 11 &&
                        config.position >= 3 && config.position <= 5){
                    intent1.putExtra("outputX", (int)(296f * config.alpha));
                    intent1.putExtra("outputY", (int)(440f * config.alpha));
                    aspectX_ = (int)(296f * config.alpha);
                    aspectY_ = (int)(440f * config.alpha);
                }
                else if(config.widgetType == 11 && 
                        config.position >= 6 && config.position <= 8){
                    intent1.putExtra("outputX", (int)(309f * config.alpha));
                    intent1.putExtra("outputY", (int)(398f * config.alpha));
                    aspectX_ = (int)(309f * config.alpha);
                    aspectY_ = (int)(398f * config.alpha);
                }
                else if(config.widgetType == 11 && 
                        config.position >= 9 && config.position <= 11){
                    intent1.putExtra("outputX", (int)(348f * config.alpha));
                    intent1.putExtra("outputY", (int)(504f * config.alpha));
                    aspectX_ = (int)(348f * config.alpha);
                    aspectY_ = (int)(504f * config.alpha);
                }
                else if(config.widgetType == 11 && 
                        config.position >= 12 && config.position <= 14){
                    intent1.putExtra("outputX", (int)(348f * config.alpha));
                    intent1.putExtra("outputY", (int)(450f * config.alpha));
                    aspectX_ = (int)(348f * config.alpha);
                    aspectY_ = (int)(450f * config.alpha);
                }
                else if(config.widgetType == 11 && 
                        config.position >= 15 && config.position <= 17){
                    intent1.putExtra("outputX", (int)(340f * config.alpha));
                    intent1.putExtra("outputY", (int)(415f * config.alpha));
                    aspectX_ = (int)(340f * config.alpha);
                    aspectY_ = (int)(415f * config.alpha);
                }
                else if(config.widgetType == 11 && 
                        config.position >= 18 && config.position <= 20){
                    intent1.putExtra("outputX", (int)(285f * config.alpha));
                    intent1.putExtra("outputY", (int)(412f * config.alpha));
                    aspectX_ = (int)(285f * config.alpha);
                    aspectY_ = (int)(412f * config.alpha);
                }
                else if(config.widgetType == 11 && 
                        config.position >= 21 && config.position <= 23){
                    intent1.putExtra("outputX", (int)(320f * config.alpha));
                    intent1.putExtra("outputY", (int)(459f * config.alpha));
                    aspectX_ = (int)(320f * config.alpha);
                    aspectY_ = (int)(459f * config.alpha);
                }
                else if(config.widgetType == 11 && 
                        config.position >= 24 && config.position <= 26){
                    intent1.putExtra("outputX", (int)(252f * config.alpha));
                    intent1.putExtra("outputY", (int)(358f * config.alpha));
                    aspectX_ = (int)(252f * config.alpha);
                    aspectY_ = (int)(358f * config.alpha);
                }
                else if(config.widgetType == 11 && 
                        config.position >= 999){
                    if(myUtil.isPantechDevice()){
                        intent1.putExtra("outputX", (int)(480f * config.alpha));
                        intent1.putExtra("outputY", (int)(533f * config.alpha));
                        aspectX_ = (int)(480f * config.alpha);
                        aspectY_ = (int)(533f * config.alpha);
                    } else {
                        intent1.putExtra("outputX", (int)(481f * config.alpha));
                        intent1.putExtra("outputY", (int)(601f * config.alpha));
                        aspectX_ = (int)(481f * config.alpha);
                        aspectY_ = (int)(601f * config.alpha);
                    }
                }
                
                else if(config.widgetType == 11 && 
                        config.position == 998){
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.folderPath, config.widgetType);
                    customFrameDb.close();
                    ArrayList<FrameItem> items = customFrame.parseItems();
                    if(items.size() > 0) {
                        // 선택한 이미지 있을때
                        if(selectImagePos >= 0 && selectImagePos < items.size()) {
                            w = items.get(selectImagePos).width;
                            h = items.get(selectImagePos).height;
                        } else {
                            w = items.get(0).width;
                            h = items.get(0).height;
                        }
                    }
                    intent1.putExtra("outputX", (int)(w * config.alpha));
                    intent1.putExtra("outputY", (int)(h * config.alpha));
                    aspectX_ = (int)(w * config.alpha);
                    aspectY_ = (int)(h * config.alpha);
                }
                
                // 비율을 고려한 이미지 크기 조절
                if( (config.widgetType == 2  && config.position >= 0 && config.position <= 5) ||
                            (config.widgetType == 8) ||
                            (config.widgetType == 6)){
                    // One more factor is applied to the aspect after the output size is fixed. For
                    // type 2 frame 0 at normal size and alpha 1, the output is 265 x 195 and the
                    // aspect becomes (int)397.5 x (int)292.5, which is 397 x 292. Type 6 thus gets
                    // 1.5 twice on its aspect but once on its output.
                    aspectX_ = (int)(aspectX_ *1.5f);
                    aspectY_ = (int)(aspectY_ *1.5f);       
                } else if(config.widgetType == 2) {
                    // Covers every other type 2 position, including custom and unmatched ones.
                    // Frame 6 at alpha 1 goes from 390 x 250 to an aspect of 468 x 300. An
                    // unmatched position turns the 210 x 180 default into 252 x 216.
                    aspectX_ = (int)(aspectX_ *1.2f);
                    aspectY_ = (int)(aspectY_ *1.2f);   
                }
                
                // For types 0, 1, 9, 10 and 11 no factor applies, so the aspect pair equals the
                // output size, or 210 x 180 when nothing matched.
                intent1.putExtra("aspectX", aspectX_);
                intent1.putExtra("aspectY", aspectY_);

                
                // Together with return-data below, these extras are read by the crop activity. The
                // outputs and aspects above were already set on intent1 before this point.
                intent1.putExtra("scale", true);  
                
                // isGalleryEnabled runs for every manufacturer except the one matched here, which gets
                // face detection turned off instead.
                if(!"PANTECH".equals(Build.MANUFACTURER.toUpperCase())){
                    // Build.MANUFACTURER is upper-cased before the comparison, so the match
                    // ignores case.
                    myUtil.isGalleryEnabled(getApplicationContext());
                } else {
                    // 팬텍용
                    intent1.putExtra("noFaceDetection", true);
                }
                // return-data asks the crop activity to send the bitmap back inline. The codeCrop
                // branch reads it from the "data" extra.
                intent1.putExtra("return-data", true);
                // cropping is set only after the launch call, and isFinish is cleared so the popup
                // stays open to receive the crop result under codeCrop.
                startActivityForResult(intent1, codeCrop);
                cropping = true;
                isFinish = false;

                break;
            case codeCrop:
                // Cleared first so every successful crop result, usable or not, ends the Back
                // guard. The shared BitmapHolder is emptied before the new bitmap is read.
                cropping = false;
                BitmapHolder.getInstance().setBitmap(null);

                myUtil.isGalleryEnabled(getApplicationContext());
                if(data != null){
                    Bundle extras = data.getExtras();
                    // The cropped picture arrives inline under "data", as return-data requested
                    // when the crop was started.
                    Bitmap bitmap = extras.getParcelable("data");
                    // 에러발생
                    if(bitmap == null){
                        Toast.makeText(getApplicationContext(), getString(R.string.fail_to_get_image), Toast.LENGTH_LONG).show();
                        // This return skips both finish() and super.onActivityResult, so the popup
                        // stays open after the notice.
                        return;
                    }
                    
                    FileOutputStream out = null;
                    try {
                        // The bitmap is written as PNG over outputFile, replacing the camera copy
                        // at the path that is later broadcast. A failure to open the file is
                        // ignored and the flow goes on to the broadcast.
                        out = new FileOutputStream(outputFile.toString());
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    } catch (FileNotFoundException e) {}
                    catch (IOException e) {e.printStackTrace();}
                    
                    // config is the variable declared in the camera case. Cases of one switch
                    // share a scope, but a value assigned in another case is not definitely
                    // assigned here, so it is loaded again before use.
                    config = myUtil.loadWidgetOptions(getApplicationContext(), widgetId, -1);
                    // With automatic image change on, the user is asked whether to turn it off
                    // before the picture is sent.
                    if(config.shadow){
                        // Both buttons get listener objects built with this popup, and the dialog
                        // is built on this activity, so the popup must stay open while it is
                        // shown.
                        AlertDialog alert = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.alert_dialog_icon)
                        .setTitle(R.string.info)
                        .setMessage(R.string.caution_auto_image_change)
                        .setPositiveButton(R.string.yes, new SelectMenuResetClickListener(this))
                        .setNegativeButton(R.string.no, new SelectMenuNoopClickListener(this)).create();
                        alert.show();
                         // Set after show(). Any later dismissal, including one caused by either
                         // button, sends the picture to the widget and finishes the popup.
                         alert.setOnDismissListener(new SelectMenuDismissListener(this));  
                        // Keeps the popup open while the question is on screen.
                        isFinish = false;
                    } else {
                        // Without a parsed widget id nothing is broadcast, but isFinish is still
                        // true and the popup closes.
                        if(widgetId != -1){
                            Intent ib = null;
                            // The provider class is chosen by config.widgetType, using the same mapping
                            // as applySelection.
                            if(config.widgetType == 2){
                                ib = new Intent(getApplicationContext(), WidgetProvider.class);
                            } else if(config.widgetType == 6) {
                                ib = new Intent(getApplicationContext(), WidgetProvider2x2.class);
                            }
                            else if(config.widgetType == 0) {
                                ib = new Intent(getApplicationContext(), WidgetProvider4x4.class);
                            }
                            else if(config.widgetType == 9) {
                                ib = new Intent(getApplicationContext(), WidgetProvider3x3.class);
                            }
                            else if(config.widgetType == 11) {
                                ib = new Intent(getApplicationContext(), WidgetProvider5x5.class);
                            }
                            else if(config.widgetType == 1) {
                                ib = new Intent(getApplicationContext(), WidgetProvider4x3.class);
                            }
                            else if(config.widgetType == 10) {
                                ib = new Intent(getApplicationContext(), WidgetProvider3x2.class);
                            }
                            else if(config.widgetType == 8) {
                                ib = new Intent(getApplicationContext(), WidgetProvider1x1.class);
                            }
                            // A widget type outside the eight mapped ones leaves ib null, so
                            // nothing is sent.
                            if(ib != null) {
                                // The receiving provider gets the path of the cropped file and the
                                // size flag. The slot index is added only for the custom frame
                                // position 998.
                                ib.putExtra("imagepath", outputFile.toString());
                                ib.putExtra("bSmall", isSmall);
                                if(config.position == 998)
                                    ib.putExtra("selectimagepos", selectImagePos);
                                // The widget id is appended to the action, for example
                                // "cynorel.PhotoFrameWidget.Image.Pickup42" for widget 42.
                                ib.setAction("cynorel.PhotoFrameWidget.Image.Pickup" + widgetId);
                                // The broadcast is explicit to the chosen provider class, and its
                                // action carries the widget id.
                                sendBroadcast(ib);
                            }
                        }
                    }

                } 
                break;
            }
        } else if(resultCode == RESULT_CANCELED){
            // A cancelled result ends the Back guard whatever was cancelled, before the request
            // code is examined.
            cropping = false;
            switch (requestCode){
            case codeCrop:
                // The copy made for this crop is deleted because no cropped picture came back.
                if(outputFile != null){
                    if(outputFile.exists()){
                        outputFile.delete();
                    }
                    
                    // When the crop activity reports "cannotfind", a notice is shown, and either
                    // answer finishes the popup.
                    if(data != null && 
                            data.getBooleanExtra("cannotfind", false)){
                        // The OK button and a cancel of the notice each go to a listener object
                        // built with this popup; isFinish is cleared so the notice stays up.
                        AlertDialog.Builder alert = new AlertDialog.Builder(SelectMenuPopup.this)
                        .setIcon(R.drawable.alert_dialog_icon)
                        .setTitle(getString(R.string.note_crop_fail))
                        .setMessage(getString(R.string.note_crop_fail_msg))
                        .setPositiveButton(getString(R.string.ok), new SelectMenuDialogOkListener(this))
                        .setOnCancelListener(new SelectMenuCancelExitListener(this))
                        ;
                        AlertDialog at = alert.create();
                        at.show();
                        isFinish = false;
                    }
                }
                break;
            case codeCamera:
                // outputFile here is whatever an earlier step or restored state left, and it is
                // deleted if it still exists.
                if(outputFile != null &&
                        outputFile.exists()){
                    outputFile.delete();
                }
                break;
            }
        }
        
        // Results from the background (3) and shortcut (4) screens always finish this popup,
        // whatever their result code.
        if(requestCode == codeFrame ||
                requestCode == codeLink ||
                requestCode == codeGallery){
            isFinish = true;
        }
        
        // finish() is requested before super.onActivityResult runs. The super call is made on
        // every path except the early return after a missing bitmap.
        if(isFinish)
            finish();
        
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the launch action, builds the menu and gives each item a listener object made with
     * this popup. What each item does is decided in those listener classes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // requestWindowFeature must be called before setContentView, or the platform throws when
       // the feature is requested.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_menu);
        
        // 인텐트에서 정보 가져오기
        Intent thisIntent = getIntent();
        String action = thisIntent.getAction();
        // With action "142", isSmall becomes true and widgetId 42. With "042", the widget is 42 at
        // normal size. The action must be non-null and end in an integer, or these lines throw.
        if(action.subSequence(0, 1).equals("1"))
            isSmall = true;
        widgetId = Integer.parseInt(action.substring(1));      
        
        // Each id must exist in the select_menu layout. Otherwise findViewById returns null and
        // the setOnClickListener calls below throw.
        LinearLayout menu1 = (LinearLayout) findViewById(R.id.lyMenu1);
        LinearLayout menu2 = (LinearLayout) findViewById(R.id.lyMenu2);
        LinearLayout menu3 = (LinearLayout) findViewById(R.id.lyMenu3);
        LinearLayout menu4 = (LinearLayout) findViewById(R.id.lyMenu4);
        LinearLayout menu7 = (LinearLayout) findViewById(R.id.lyMenu7);
        LinearLayout menu8 = (LinearLayout) findViewById(R.id.lyMenu8);
        ImageView menu5 = (ImageView) findViewById(R.id.ivMenu5);
        LinearLayout link = (LinearLayout) findViewById(R.id.lyLink);
        LinearLayout background = (LinearLayout) findViewById(R.id.lyBackground);
        LinearLayout selectframe = (LinearLayout) findViewById(R.id.lySelectFrame);
        
        
        menu1.setOnClickListener(new SelectMenuCameraClickListener(this));  
        
        menu2.setOnClickListener(new SelectMenuEditClickListener(this));
        
       menu3.setOnClickListener(new SelectMenuSurfImageClickListener(this));
       
       menu4.setOnClickListener(new SelectMenuSettingsClickListener(this));
       
       menu5.setOnClickListener(new SelectMenuStyleClickListener(this));
       
       menu7.setOnClickListener(new SelectMenuNextImageClickListener(this));
       
       menu8.setOnClickListener(new SelectMenuFilterClickListener(this));
       
       
       link.setOnClickListener(new SelectMenuShortcutClickListener(this));
       
       
       background.setOnClickListener(new SelectMenuBackgroundClickListener(this));
       
       
       selectframe.setOnClickListener(new SelectMenuFrameListClickListener(this));
       
        // handler
       handler = new SelectMenuVisibilityHandler(this);
        
        // A missing data folder only produces a notice, and the menu stays usable.
        if(!myUtil.hasFrameDataDir()){
            Toast.makeText(getApplicationContext(), getString(R.string.no_sdcard_found), Toast.LENGTH_LONG).show();
        }
        // One empty message is queued after 100 ms on a new update handler, built with this popup
        // and not kept in a field.
        new SelectMenuUpdateBroadcastHandler(this).sendEmptyMessageDelayed(0,100);
       
       Button closeButton = (Button)findViewById(R.id.btClose);
       // The close button gets its own listener object built with this popup.
       closeButton.setOnClickListener(new SelectMenuFinishClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during cropping shows a notice and the key is consumed. Otherwise it is passed on
        // to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && cropping){
            // The notice's OK button and cancel each go to a listener object built with this
            // popup.
            AlertDialog.Builder alert = new AlertDialog.Builder(this)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle(R.string.notification)
            .setPositiveButton(R.string.ok, new SelectMenuOkFinishListener(this)).setOnCancelListener(new SelectMenuCancelFinishListener(this));  
            alert.setMessage(getString(R.string.set_setting_info_msg));
            AlertDialog at = alert.create();
            at.show();
            // Returning true keeps the default Back handling, which would close the activity, from
            // running while the crop is pending.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Works with onSaveInstanceState through the "tofile" key, so a recreated popup can still find
     * the file a pending crop is working on.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing or empty string leaves outputFile unchanged. A NoSuchMethodError thrown by the
        // read is caught and leaves it unchanged as well.
        try {
            String temp = savedInstanceState.getString("tofile");
            if(temp != null && temp.length() > 0){
                outputFile = new File(temp);
            }
        } catch (NoSuchMethodError ex){
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Only outputFile is saved. outputUri, cropping and the other instance fields start from their
     * initial values in a recreated popup, and selectImagePos is static, so it is not saved here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(outputFile != null)
            outState.putString("tofile", outputFile.getAbsolutePath());
        super.onSaveInstanceState(outState);
    }
    
    
    
}
