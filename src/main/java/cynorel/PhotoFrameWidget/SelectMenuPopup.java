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
 * front of it, where "1" marks the small layout. Most items launch another screen with
 * startActivityForResult, and this popup finishes when that result comes back.
 */
public class SelectMenuPopup extends Activity {
    /**
     * Static, so the chosen slot is shared by every instance of this popup. It picks which
     * custom-frame slot sets the crop size, and it is passed on to the widget and to
     * SelectFrameVer2.
     */
    static int selectImagePos = 0;
    boolean isSmall = false;
    int widgetId = -1;
    /**
     * The newest media-store image found after the camera returns. It is the source of the copy
     * into outputFile.
     */
    private File capturedFile = null;
    /**
     * The copy of the photo that the crop overwrites and the widget shows. It survives activity
     * recreation through onSaveInstanceState under "tofile".
     */
    File outputFile = null;
    /**
     * Given to the camera as its output target. It is replaced by the URI of outputFile before
     * cropping.
     */
    Uri outputUri = null;
    private FileInputStream inputStream = null;
    private FileOutputStream outputStream = null;
    
    /**
     * Request codes that onActivityResult dispatches on, so each one must stay distinct.
     */
    private final int codeCamera = 0;
    private final int codeCrop = 1;
    private final int codeFrame = 2;
    private final int codeLink = 3;
    private final int codeGallery = 4;

    MyUtil myUtil = new MyUtil();
    /**
     * True only while the crop activity is running. The Back key shows a notice during that time.
     */
    private boolean cropping = false;
    Handler handler = null;
    int retryCount = 0;

    // 위젯 종류에 맞는 알람 해제
    private void cancelAlarm(WidgetConfig config, int index) {
        // The alarm manager is fetched once and kept in the shared static field.
        if(WidgetProvider.alarmManager == null) {
            WidgetProvider.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        if(WidgetProvider.alarmManager != null) {
            // config.type selects the provider whose alarm array holds this widget's intent: 2
            // base, 6 2x2, 1 4x3, 10 3x2, 0 4x4, 9 3x3, 11 5x5, 8 1x1. Any other type cancels
            // nothing, and index must lie within the chosen array.
            if(config.type == 2) {
                WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[index]);
            } else if(config.type == 6) {
                WidgetProvider.alarmManager.cancel(WidgetProvider2x2.alarmIntents[index]);
            } else if(config.type == 1) {
                WidgetProvider.alarmManager.cancel(WidgetProvider4x3.alarmIntents[index]);
            } else if(config.type == 10) {
                WidgetProvider.alarmManager.cancel(WidgetProvider3x2.alarmIntents[index]);
            } else if(config.type == 0) {
                WidgetProvider.alarmManager.cancel(WidgetProvider4x4.alarmIntents[index]);
            } else if(config.type == 9) {
                WidgetProvider.alarmManager.cancel(WidgetProvider3x3.alarmIntents[index]);
            } else if(config.type == 11) {
                WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[index]);
            } else if(config.type == 8) {
                WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[index]);
            }
        }
    }

    // 커스텀 프레임에 사진 슬롯이 2개 이상인지 확인
    private boolean hasMultipleSlots(WidgetConfig config) {
        boolean result = false;
        // Only custom frame 998 can have several slots. Every other frame returns false without
        // opening the database.
        if(config.frame == 998) {
            CustomFrameDatabase customFrameDb = new CustomFrameDatabase(getApplicationContext());
            customFrameDb.open();
            CustomFrame customFrame = customFrameDb.loadFrame(config.customFrameId, config.type);
            customFrameDb.close();
            // A negative id means no frame was stored for this id and type, which also gives
            // false.
            if(customFrame.id >= 0L && customFrame.parseItems().size() >= 2) {
                result = true;
            }
        }
        return result;
    }

    private void startCamera() {
        // The shot is located afterwards through the media store, not through outputUri. The
        // result comes back to onActivityResult under codeCamera.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", outputUri);
        startActivityForResult(intent, codeCamera);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data){
        // The popup finishes at the end of this method unless a branch clears this flag to wait
        // for a crop result or a dialog.
        boolean isFinish = true;
        if(resultCode == RESULT_OK){
            switch (requestCode){
            case codeCamera:
                // The slot resets to 0 on every capture unless the result itself carries a
                // position.
                selectImagePos = 0;
                if(data != null)
                    selectImagePos = data.getIntExtra("selectimagepos", 0);
                File defImage = null;
                // Any file left at outputUri is removed before the new photo is looked up.
                if(outputUri != null){
                    String path = outputUri.getPath();
                    defImage = new File(path);
                    if(defImage.exists()){
                        defImage.delete();
                    }
                }
                Uri extUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Column 0 is the file path and column 1 the row id; both are read by index below.
                String[] proj = {MediaStore.Images.ImageColumns.DATA, 
                        BaseColumns._ID};
                int imgId = -1;
                try {
                    Cursor cursor = getContentResolver().query(
                            extUri, proj, null, null, null);
                    // The last row of an unsorted query over all external images is taken as the
                    // new capture. The cursor is closed only when a row exists. With no row,
                    // capturedFile keeps its earlier value and imgId stays -1.
                    if( cursor != null && cursor.moveToLast()){
                        String src = cursor.getString(0);
                        capturedFile = new File(src);
                        imgId = cursor.getInt(1);
                        cursor.close();
                    }
                } catch (Exception e) {e.printStackTrace();}

                // SD Card의 다음 위치로 이동
                myUtil.prepareStorage(getApplicationContext());
                // Each capture gets its own file, named by the current time in milliseconds.
                outputFile = new File(myUtil.getStoragePath(getApplicationContext()) + "/PhotoFrameData/"
                        + System.currentTimeMillis() + ".jpg");
                

                // 복사 수행
                try {
                    inputStream = new FileInputStream(capturedFile);
                    outputStream = new FileOutputStream(outputFile);
                    // A single transferTo copies the whole file. On failure the error is only
                    // printed, and cropping still goes ahead on whatever outputFile holds.
                    FileChannel fcin =  inputStream.getChannel();
                    FileChannel fcout = outputStream.getChannel();
                    long size = fcin.size();
                    fcin.transferTo(0, size, fcout);
                    fcout.close();
                    fcin.close();
                    outputStream.close();
                    inputStream.close();
                }catch (FileNotFoundException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }
                // 원본은 지움
                if(!myUtil.keepOriginal(getApplicationContext())){
                    capturedFile.delete();
                    // 미디어DB에서 삭제
                    getBaseContext().getContentResolver()
                        .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id="+imgId, null);
                }
                // From here on the crop works on the copy, not on the camera's file.
                outputUri = Uri.fromFile(outputFile);
                
                myUtil.restoreDate(getApplicationContext());

                Intent intent1 = new Intent("com.android.camera.action.CROP");
                intent1.setDataAndType(outputUri, "image/*");

                // Default aspect used when no branch below matches the type and frame. In that
                // case no outputX or outputY is set either.
                int aspectX_ = 210;
                int aspectY_ = 180;
                
                WidgetConfig config = myUtil.loadConfig(getApplicationContext(), widgetId, -1);
                // Each output size is a fixed size in dp for a widget type and frame group,
                // multiplied by screen density. Frames come in groups of three that share one
                // size. For example, type 2 frames 3 to 5 at density 1.5 give 615 x 384.
                if(config.type == 2 &&
                        config.frame >= 0 && config.frame <= 2){
                    if(isSmall) {
                        intent1.putExtra("outputX", (int)(129f * config.density));
                        intent1.putExtra("outputY", (int)(109f * config.density));
                        aspectX_ = (int)(129f * config.density);
                        aspectY_ = (int)(109f * config.density);
                    } else {
                        intent1.putExtra("outputX", (int)(265f * config.density));
                        intent1.putExtra("outputY", (int)(195f * config.density));
                        aspectX_ = (int)(265f * config.density);
                        aspectY_ = (int)(195f * config.density);
                    }
                }
                else if(config.type == 2 &&
                        config.frame >= 3 && config.frame <= 5){
                    intent1.putExtra("outputX", (int)(410f * config.density));
                    intent1.putExtra("outputY", (int)(256f * config.density));
                    aspectX_ = (int)(410f * config.density);
                    aspectY_ = (int)(256f * config.density);
                }
                else if(config.type == 2 && 
                        config.frame >= 6 && config.frame <= 8){
                    intent1.putExtra("outputX", (int)(390f * config.density));
                    intent1.putExtra("outputY", (int)(250f * config.density));
                    aspectX_ = (int)(390f * config.density);
                    aspectY_ = (int)(250f * config.density);
                }
                else if(config.type == 2 && 
                        config.frame >= 9 && config.frame <= 11){
                    intent1.putExtra("outputX", (int)(315f * config.density));
                    intent1.putExtra("outputY", (int)(200f * config.density));
                    aspectX_ = (int)(315f * config.density);
                    aspectY_ = (int)(200f * config.density);
                }
                else if(config.type == 2 && 
                        config.frame >= 12 && config.frame <= 14){
                    intent1.putExtra("outputX", (int)(320f * config.density));
                    intent1.putExtra("outputY", (int)(200f * config.density));
                    aspectX_ = (int)(320f * config.density);
                    aspectY_ = (int)(200f * config.density);
                }
                
                else if(config.type == 2 && 
                        config.frame >= 15 && config.frame <= 17){
                    intent1.putExtra("outputX", (int)(394f * config.density));
                    intent1.putExtra("outputY", (int)(254f * config.density));
                    aspectX_ = (int)(394f * config.density);
                    aspectY_ = (int)(254f * config.density);
                }
                


                else if(config.type == 2 && 
                        config.frame >= 18 && config.frame <= 20){
                    intent1.putExtra("outputX", (int)(305f * config.density));
                    intent1.putExtra("outputY", (int)(188f * config.density));
                    aspectX_ = (int)(305f * config.density);
                    aspectY_ = (int)(188f * config.density);
                }
                else if(config.type == 2 && 
                        config.frame >= 21 && config.frame <= 23){
                    intent1.putExtra("outputX", (int)(323f * config.density));
                    intent1.putExtra("outputY", (int)(223f * config.density));
                    aspectX_ = (int)(323f * config.density);
                    aspectY_ = (int)(223f * config.density);
                }
                else if(config.type == 2 && 
                        config.frame >= 24 && config.frame <= 26){
                    intent1.putExtra("outputX", (int)(306f * config.density));
                    intent1.putExtra("outputY", (int)(194f * config.density));
                    aspectX_ = (int)(306f * config.density);
                    aspectY_ = (int)(194f * config.density);
                }
                else if(config.type == 2 && 
                        config.frame >= 999){
                    // All frames from 999 up share one size pair, switched by useAltFrameSize.
                    if(myUtil.useAltFrameSize()){
                        intent1.putExtra("outputX", (int)(481f * config.density));
                        intent1.putExtra("outputY", (int)(267f * config.density));
                        aspectX_ = (int)(481f * config.density);
                        aspectY_ = (int)(267f * config.density);
                    } else {
                        intent1.putExtra("outputX", (int)(481f * config.density));
                        intent1.putExtra("outputY", (int)(301f * config.density));
                        aspectX_ = (int)(481f * config.density);
                        aspectY_ = (int)(301f * config.density);
                    }
                }
                
                
                // 커스텀 프레임
                else if(config.type == 2 && 
                        config.frame == 998){
                    // Custom frame: the size of the selected slot. An out-of-range selectImagePos
                    // falls back to slot 0, and a frame with no slots falls back to 300 x 300.
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.customFrameId, config.type);
                    customFrameDb.close();
                    ArrayList<PhotoSlot> items = customFrame.parseItems();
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
                    intent1.putExtra("outputX", (int)(w * config.density));
                    intent1.putExtra("outputY", (int)(h * config.density));
                    aspectX_ = (int)(w * config.density);
                    aspectY_ = (int)(h * config.density);
                }
                
                /********************2x2************************/
                else if(config.type == 6 &&
                        config.frame >= 0 && config.frame <= 2){
                    // Type 6 output sizes carry an extra 1.5 factor. For example, at density 2,
                    // 143 x 122 becomes 429 x 366.
                    intent1.putExtra("outputX", (int)(143f * config.density * 1.5f));
                    intent1.putExtra("outputY", (int)(122f * config.density * 1.5f));
                    aspectX_ = (int)(143f * config.density * 1.5f);
                    aspectY_ = (int)(122f * config.density * 1.5f);
                }
                else if(config.type == 6 &&
                        config.frame >= 3 && config.frame <= 5){
                    intent1.putExtra("outputX", (int)(130f * config.density * 1.5f));
                    intent1.putExtra("outputY", (int)(161f * config.density * 1.5f));
                    aspectX_ = (int)(130f * config.density * 1.5f);
                    aspectY_ = (int)(161f * config.density * 1.5f);
                }
                else if(config.type == 6 && 
                        config.frame >= 6 && config.frame <= 8){
                    intent1.putExtra("outputX", (int)(165f * config.density * 1.5f));
                    intent1.putExtra("outputY", (int)(160f * config.density * 1.5f));
                    aspectX_ = (int)(165f * config.density * 1.5f);
                    aspectY_ = (int)(160f * config.density * 1.5f);
                }
                else if(config.type == 6 && 
                        config.frame >= 9 && config.frame <= 11){
                    intent1.putExtra("outputX", (int)(125f * config.density * 1.5f));
                    intent1.putExtra("outputY", (int)(125f * config.density * 1.5f));
                    aspectX_ = (int)(125f * config.density * 1.5f);
                    aspectY_ = (int)(125f * config.density * 1.5f);
                }
                else if(config.type == 6 && 
                        config.frame >= 12 && config.frame <= 14){
                    intent1.putExtra("outputX", (int)(125f * config.density * 1.5f));
                    intent1.putExtra("outputY", (int)(125f * config.density * 1.5f));
                    aspectX_ = (int)(125f * config.density * 1.5f);
                    aspectY_ = (int)(125f * config.density * 1.5f);
                }
                
                else if(config.type == 6 && 
                        config.frame >= 15 && config.frame <= 17){
                    intent1.putExtra("outputX", (int)(180f * config.density * 1.5f));
                    intent1.putExtra("outputY", (int)(180f * config.density * 1.5f));
                    aspectX_ = (int)(180f * config.density * 1.5f);
                    aspectY_ = (int)(180f * config.density * 1.5f);
                }
                else if(config.type == 6 && 
                        config.frame >= 18 && config.frame <= 20){
                    intent1.putExtra("outputX", (int)(220f * config.density * 1.5f));
                    intent1.putExtra("outputY", (int)(220f * config.density * 1.5f));
                    aspectX_ = (int)(220f * config.density * 1.5f);
                    aspectY_ = (int)(220f * config.density * 1.5f);
                }
                else if(config.type == 6 && 
                        config.frame >= 999){
                    if(myUtil.useAltFrameSize()){
                        intent1.putExtra("outputX", (int)(250f * config.density * 1.5f));
                        intent1.putExtra("outputY", (int)(278f * config.density * 1.5f));
                        aspectX_ = (int)(250f * config.density * 1.5f);
                        aspectY_ = (int)(278f * config.density * 1.5f);
                    } else {
                        intent1.putExtra("outputX", (int)(225f * config.density * 1.5f));
                        intent1.putExtra("outputY", (int)(281f * config.density * 1.5f));
                        aspectX_ = (int)(225f * config.density * 1.5f);
                        aspectY_ = (int)(281f * config.density * 1.5f);
                    }
                }
                // 커스텀 프레임
                else if(config.type == 6 && 
                        config.frame == 998){
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.customFrameId, config.type);
                    customFrameDb.close();
                    ArrayList<PhotoSlot> items = customFrame.parseItems();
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
                    intent1.putExtra("outputX", (int)(w * config.density * 1.5f));
                    intent1.putExtra("outputY", (int)(h * config.density * 1.5f));
                    aspectX_ = (int)(w * config.density * 1.5f);
                    aspectY_ = (int)(h * config.density * 1.5f);


                }

                /*********************4x3**********************/
                else if(config.type == 1 &&
                        config.frame >= 0 && config.frame <= 2){
                    intent1.putExtra("outputX", (int)(220f * config.density));
                    intent1.putExtra("outputY", (int)(220f * config.density));
                    aspectX_ = (int)(220f * config.density);
                    aspectY_ = (int)(220f * config.density);
                }
                else if(config.type == 1 &&
                        config.frame >= 3 && config.frame <= 5){
                    intent1.putExtra("outputX", (int)(285f * config.density));
                    intent1.putExtra("outputY", (int)(258f * config.density));
                    aspectX_ = (int)(285f * config.density);
                    aspectY_ = (int)(258f * config.density);
                }
                else if(config.type == 1 && 
                        config.frame >= 6 && config.frame <= 8){
                    intent1.putExtra("outputX", (int)(327f * config.density));
                    intent1.putExtra("outputY", (int)(327f * config.density));
                    aspectX_ = (int)(327f * config.density);
                    aspectY_ = (int)(327f * config.density);
                }
                else if(config.type == 1 && 
                        config.frame >= 9 && config.frame <= 11){
                    intent1.putExtra("outputX", (int)(296f * config.density));
                    intent1.putExtra("outputY", (int)(250f * config.density));
                    aspectX_ = (int)(296f * config.density);
                    aspectY_ = (int)(250f * config.density);
                }
                else if(config.type == 1 && 
                        config.frame >= 12 && config.frame <= 14){
                    intent1.putExtra("outputX", (int)(330f * config.density));
                    intent1.putExtra("outputY", (int)(310f * config.density));
                    aspectX_ = (int)(330f * config.density);
                    aspectY_ = (int)(310f * config.density);
                }
                else if(config.type == 1 && 
                        config.frame >= 15 && config.frame <= 17){
                    intent1.putExtra("outputX", (int)(240f * config.density));
                    intent1.putExtra("outputY", (int)(245f * config.density));
                    aspectX_ = (int)(240f * config.density);
                    aspectY_ = (int)(245f * config.density);
                }
                else if(config.type == 1 && 
                        config.frame >= 999){
                    if(myUtil.useAltFrameSize()){
                        intent1.putExtra("outputX", (int)(480f * config.density));
                        intent1.putExtra("outputY", (int)(400f * config.density));
                        aspectX_ = (int)(480f * config.density);
                        aspectY_ = (int)(400f * config.density);
                    } else {
                        intent1.putExtra("outputX", (int)(481f * config.density));
                        intent1.putExtra("outputY", (int)(450f * config.density));
                        aspectX_ = (int)(481f * config.density);
                        aspectY_ = (int)(450f * config.density);
                    }
                }
                
                else if(config.type == 1 && 
                        config.frame >= 998){
                    // Only frame 998 reaches this branch, because 999 and above are taken by the
                    // branch before it.
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.customFrameId, config.type);
                    customFrameDb.close();
                    ArrayList<PhotoSlot> items = customFrame.parseItems();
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
                    intent1.putExtra("outputX", (int)(w * config.density));
                    intent1.putExtra("outputY", (int)(h * config.density));
                    aspectX_ = (int)(w * config.density);
                    aspectY_ = (int)(h * config.density);
                }
                
                /******************3x2*************************/
                else if(config.type == 10 &&
                        config.frame >= 0 && config.frame <= 2){
                    intent1.putExtra("outputX", (int)(220f * config.density));
                    intent1.putExtra("outputY", (int)(220f * config.density));
                    aspectX_ = (int)(220f * config.density);
                    aspectY_ = (int)(220f * config.density);
                }
                else if(config.type == 10 &&
                        config.frame >= 3 && config.frame <= 5){
                    intent1.putExtra("outputX", (int)(285f * config.density));
                    intent1.putExtra("outputY", (int)(258f * config.density));
                    aspectX_ = (int)(285f * config.density);
                    aspectY_ = (int)(258f * config.density);
                }
                else if(config.type == 10 && 
                        config.frame >= 6 && config.frame <= 8){
                    intent1.putExtra("outputX", (int)(327f * config.density));
                    intent1.putExtra("outputY", (int)(327f * config.density));
                    aspectX_ = (int)(327f * config.density);
                    aspectY_ = (int)(327f * config.density);
                }
                else if(config.type == 10 && 
                        config.frame >= 9 && config.frame <= 11){
                    intent1.putExtra("outputX", (int)(296f * config.density));
                    intent1.putExtra("outputY", (int)(250f * config.density));
                    aspectX_ = (int)(296f * config.density);
                    aspectY_ = (int)(250f * config.density);
                }
                else if(config.type == 10 && 
                        config.frame >= 12 && config.frame <= 14){
                    intent1.putExtra("outputX", (int)(330f * config.density));
                    intent1.putExtra("outputY", (int)(310f * config.density));
                    aspectX_ = (int)(330f * config.density);
                    aspectY_ = (int)(310f * config.density);
                }
                else if(config.type == 10 && 
                        config.frame >= 15 && config.frame <= 17){
                    intent1.putExtra("outputX", (int)(240f * config.density));
                    intent1.putExtra("outputY", (int)(245f * config.density));
                    aspectX_ = (int)(240f * config.density);
                    aspectY_ = (int)(245f * config.density);
                }
                else if(config.type == 10 && 
                        config.frame >= 999){
                    if(myUtil.useAltFrameSize()){
                        intent1.putExtra("outputX", (int)(480f * config.density));
                        intent1.putExtra("outputY", (int)(400f * config.density));
                        aspectX_ = (int)(480f * config.density);
                        aspectY_ = (int)(400f * config.density);
                    } else {
                        intent1.putExtra("outputX", (int)(481f * config.density));
                        intent1.putExtra("outputY", (int)(450f * config.density));
                        aspectX_ = (int)(481f * config.density);
                        aspectY_ = (int)(450f * config.density);
                    }
                }
                
                else if(config.type == 10 && 
                        config.frame >= 998){
                    // Only frame 998 reaches this branch, because 999 and above are taken by the
                    // branch before it.
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.customFrameId, config.type);
                    customFrameDb.close();
                    ArrayList<PhotoSlot> items = customFrame.parseItems();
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
                    intent1.putExtra("outputX", (int)(w * config.density));
                    intent1.putExtra("outputY", (int)(h * config.density));
                    aspectX_ = (int)(w * config.density);
                    aspectY_ = (int)(h * config.density);
                }
                
                /*********************4x4**********************/
                else if(config.type == 0 &&
                        config.frame >= 0 && config.frame <= 2){
                    intent1.putExtra("outputX", (int)(313f * config.density));
                    intent1.putExtra("outputY", (int)(450f * config.density));
                    aspectX_ = (int)(313f * config.density);
                    aspectY_ = (int)(450f * config.density);
                }
                else if(config.type == 0 &&
                        config.frame >= 3 && config.frame <= 5){
                    intent1.putExtra("outputX", (int)(296f * config.density));
                    intent1.putExtra("outputY", (int)(440f * config.density));
                    aspectX_ = (int)(296f * config.density);
                    aspectY_ = (int)(440f * config.density);
                }
                else if(config.type == 0 && 
                        config.frame >= 6 && config.frame <= 8){
                    intent1.putExtra("outputX", (int)(309f * config.density));
                    intent1.putExtra("outputY", (int)(398f * config.density));
                    aspectX_ = (int)(309f * config.density);
                    aspectY_ = (int)(398f * config.density);
                }
                else if(config.type == 0 && 
                        config.frame >= 9 && config.frame <= 11){
                    intent1.putExtra("outputX", (int)(348f * config.density));
                    intent1.putExtra("outputY", (int)(504f * config.density));
                    aspectX_ = (int)(348f * config.density);
                    aspectY_ = (int)(504f * config.density);
                }
                else if(config.type == 0 && 
                        config.frame >= 12 && config.frame <= 14){
                    intent1.putExtra("outputX", (int)(348f * config.density));
                    intent1.putExtra("outputY", (int)(450f * config.density));
                    aspectX_ = (int)(348f * config.density);
                    aspectY_ = (int)(450f * config.density);
                }
                else if(config.type == 0 && 
                        config.frame >= 15 && config.frame <= 17){
                    intent1.putExtra("outputX", (int)(340f * config.density));
                    intent1.putExtra("outputY", (int)(415f * config.density));
                    aspectX_ = (int)(340f * config.density);
                    aspectY_ = (int)(415f * config.density);
                }
                else if(config.type == 0 && 
                        config.frame >= 18 && config.frame <= 20){
                    intent1.putExtra("outputX", (int)(285f * config.density));
                    intent1.putExtra("outputY", (int)(412f * config.density));
                    aspectX_ = (int)(285f * config.density);
                    aspectY_ = (int)(412f * config.density);
                }
                else if(config.type == 0 && 
                        config.frame >= 21 && config.frame <= 23){
                    intent1.putExtra("outputX", (int)(320f * config.density));
                    intent1.putExtra("outputY", (int)(459f * config.density));
                    aspectX_ = (int)(320f * config.density);
                    aspectY_ = (int)(459f * config.density);
                }
                else if(config.type == 0 && 
                        config.frame >= 24 && config.frame <= 26){
                    intent1.putExtra("outputX", (int)(252f * config.density));
                    intent1.putExtra("outputY", (int)(358f * config.density));
                    aspectX_ = (int)(252f * config.density);
                    aspectY_ = (int)(358f * config.density);
                }
                else if(config.type == 0 && 
                        config.frame >= 999){
                    if(myUtil.useAltFrameSize()){
                        intent1.putExtra("outputX", (int)(480f * config.density));
                        intent1.putExtra("outputY", (int)(533f * config.density));
                        aspectX_ = (int)(480f * config.density);
                        aspectY_ = (int)(533f * config.density);
                    } else {
                        intent1.putExtra("outputX", (int)(481f * config.density));
                        intent1.putExtra("outputY", (int)(601f * config.density));
                        aspectX_ = (int)(481f * config.density);
                        aspectY_ = (int)(601f * config.density);
                    }
                }
                
                else if(config.type == 0 && 
                        config.frame == 998){
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.customFrameId, config.type);
                    customFrameDb.close();
                    ArrayList<PhotoSlot> items = customFrame.parseItems();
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
                    intent1.putExtra("outputX", (int)(w * config.density));
                    intent1.putExtra("outputY", (int)(h * config.density));
                    aspectX_ = (int)(w * config.density);
                    aspectY_ = (int)(h * config.density);
                }
                
                /*********************3x3**********************/
                else if(config.type == 9 &&
                        config.frame >= 0 && config.frame <= 2){
                    intent1.putExtra("outputX", (int)(313f * config.density));
                    intent1.putExtra("outputY", (int)(450f * config.density));
                    aspectX_ = (int)(313f * config.density);
                    aspectY_ = (int)(450f * config.density);
                }
                else if(config.type == 9 &&
                        config.frame >= 3 && config.frame <= 5){
                    intent1.putExtra("outputX", (int)(296f * config.density));
                    intent1.putExtra("outputY", (int)(440f * config.density));
                    aspectX_ = (int)(296f * config.density);
                    aspectY_ = (int)(440f * config.density);
                }
                else if(config.type == 9 && 
                        config.frame >= 6 && config.frame <= 8){
                    intent1.putExtra("outputX", (int)(309f * config.density));
                    intent1.putExtra("outputY", (int)(398f * config.density));
                    aspectX_ = (int)(309f * config.density);
                    aspectY_ = (int)(398f * config.density);
                }
                else if(config.type == 9 && 
                        config.frame >= 9 && config.frame <= 11){
                    intent1.putExtra("outputX", (int)(348f * config.density));
                    intent1.putExtra("outputY", (int)(504f * config.density));
                    aspectX_ = (int)(348f * config.density);
                    aspectY_ = (int)(504f * config.density);
                }
                else if(config.type == 9 && 
                        config.frame >= 12 && config.frame <= 14){
                    intent1.putExtra("outputX", (int)(348f * config.density));
                    intent1.putExtra("outputY", (int)(450f * config.density));
                    aspectX_ = (int)(348f * config.density);
                    aspectY_ = (int)(450f * config.density);
                }
                else if(config.type == 9 && 
                        config.frame >= 15 && config.frame <= 17){
                    intent1.putExtra("outputX", (int)(340f * config.density));
                    intent1.putExtra("outputY", (int)(415f * config.density));
                    aspectX_ = (int)(340f * config.density);
                    aspectY_ = (int)(415f * config.density);
                }
                else if(config.type == 9 && 
                        config.frame >= 18 && config.frame <= 20){
                    intent1.putExtra("outputX", (int)(285f * config.density));
                    intent1.putExtra("outputY", (int)(412f * config.density));
                    aspectX_ = (int)(285f * config.density);
                    aspectY_ = (int)(412f * config.density);
                }
                else if(config.type == 9 && 
                        config.frame >= 21 && config.frame <= 23){
                    intent1.putExtra("outputX", (int)(320f * config.density));
                    intent1.putExtra("outputY", (int)(459f * config.density));
                    aspectX_ = (int)(320f * config.density);
                    aspectY_ = (int)(459f * config.density);
                }
                else if(config.type == 9 && 
                        config.frame >= 24 && config.frame <= 26){
                    intent1.putExtra("outputX", (int)(252f * config.density));
                    intent1.putExtra("outputY", (int)(358f * config.density));
                    aspectX_ = (int)(252f * config.density);
                    aspectY_ = (int)(358f * config.density);
                }
                else if(config.type == 9 && 
                        config.frame >= 999){
                    if(myUtil.useAltFrameSize()){
                        intent1.putExtra("outputX", (int)(480f * config.density));
                        intent1.putExtra("outputY", (int)(533f * config.density));
                        aspectX_ = (int)(480f * config.density);
                        aspectY_ = (int)(533f * config.density);
                    } else {
                        intent1.putExtra("outputX", (int)(481f * config.density));
                        intent1.putExtra("outputY", (int)(601f * config.density));
                        aspectX_ = (int)(481f * config.density);
                        aspectY_ = (int)(601f * config.density);
                    }
                }
                
                else if(config.type == 9 && 
                        config.frame == 998){
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.customFrameId, config.type);
                    customFrameDb.close();
                    ArrayList<PhotoSlot> items = customFrame.parseItems();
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
                    intent1.putExtra("outputX", (int)(w * config.density));
                    intent1.putExtra("outputY", (int)(h * config.density));
                    aspectX_ = (int)(w * config.density);
                    aspectY_ = (int)(h * config.density);
                }
                
                /*******************1x1*******************/
                else if(config.type == 8 &&
                        config.frame >= 0 && config.frame <= 2){
                    intent1.putExtra("outputX", (int)(172f * config.density));
                    intent1.putExtra("outputY", (int)(123f * config.density));
                    aspectX_ = (int)(172f * config.density);
                    aspectY_ = (int)(123f * config.density);
                }
                else if(config.type == 8 &&
                        config.frame >= 3 && config.frame <= 5){
                    intent1.putExtra("outputX", (int)(144f * config.density));
                    intent1.putExtra("outputY", (int)(137f * config.density));
                    aspectX_ = (int)(144f * config.density);
                    aspectY_ = (int)(137f * config.density);
                }
                else if(config.type == 8 &&
                        config.frame >= 6 && config.frame <= 8){
                    intent1.putExtra("outputX", (int)(79f * config.density));
                    intent1.putExtra("outputY", (int)(85f * config.density));
                    aspectX_ = (int)(79f * config.density);
                    aspectY_ = (int)(85f * config.density);
                }
                else if(config.type == 8 && 
                        config.frame == 999){
                    if(myUtil.useAltFrameSize()){
                        intent1.putExtra("outputX", (int)(220f * config.density));
                        intent1.putExtra("outputY", (int)(240f * config.density));
                        aspectX_ = (int)(220f * config.density);
                        aspectY_ = (int)(240f * config.density);
                    } else {
                        intent1.putExtra("outputX", (int)(190f * config.density));
                        intent1.putExtra("outputY", (int)(240f * config.density));
                        aspectX_ = (int)(190f * config.density);
                        aspectY_ = (int)(240f * config.density);
                    }
                }
                
                // 커스텀 프레임
                else if(config.type == 8 && 
                        config.frame >= 998){
                    // For type 8 the preset branch tests == 999 only, so 998 and every frame above
                    // 999 land here.
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.customFrameId, config.type);
                    customFrameDb.close();
                    ArrayList<PhotoSlot> items = customFrame.parseItems();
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
                    intent1.putExtra("outputX", (int)(w * config.density));
                    intent1.putExtra("outputY", (int)(h * config.density));
                    aspectX_ = (int)(w * config.density);
                    aspectY_ = (int)(h * config.density);
                }
                
                /*********************5x5**********************/
                else if(config.type == 11 &&
                        config.frame >= 0 && config.frame <= 2){
                    intent1.putExtra("outputX", (int)(313f * config.density));
                    intent1.putExtra("outputY", (int)(450f * config.density));
                    aspectX_ = (int)(313f * config.density);
                    aspectY_ = (int)(450f * config.density);
                }
                else if(config.type == 11 &&
                        config.frame >= 3 && config.frame <= 5){
                    intent1.putExtra("outputX", (int)(296f * config.density));
                    intent1.putExtra("outputY", (int)(440f * config.density));
                    aspectX_ = (int)(296f * config.density);
                    aspectY_ = (int)(440f * config.density);
                }
                else if(config.type == 11 && 
                        config.frame >= 6 && config.frame <= 8){
                    intent1.putExtra("outputX", (int)(309f * config.density));
                    intent1.putExtra("outputY", (int)(398f * config.density));
                    aspectX_ = (int)(309f * config.density);
                    aspectY_ = (int)(398f * config.density);
                }
                else if(config.type == 11 && 
                        config.frame >= 9 && config.frame <= 11){
                    intent1.putExtra("outputX", (int)(348f * config.density));
                    intent1.putExtra("outputY", (int)(504f * config.density));
                    aspectX_ = (int)(348f * config.density);
                    aspectY_ = (int)(504f * config.density);
                }
                else if(config.type == 11 && 
                        config.frame >= 12 && config.frame <= 14){
                    intent1.putExtra("outputX", (int)(348f * config.density));
                    intent1.putExtra("outputY", (int)(450f * config.density));
                    aspectX_ = (int)(348f * config.density);
                    aspectY_ = (int)(450f * config.density);
                }
                else if(config.type == 11 && 
                        config.frame >= 15 && config.frame <= 17){
                    intent1.putExtra("outputX", (int)(340f * config.density));
                    intent1.putExtra("outputY", (int)(415f * config.density));
                    aspectX_ = (int)(340f * config.density);
                    aspectY_ = (int)(415f * config.density);
                }
                else if(config.type == 11 && 
                        config.frame >= 18 && config.frame <= 20){
                    intent1.putExtra("outputX", (int)(285f * config.density));
                    intent1.putExtra("outputY", (int)(412f * config.density));
                    aspectX_ = (int)(285f * config.density);
                    aspectY_ = (int)(412f * config.density);
                }
                else if(config.type == 11 && 
                        config.frame >= 21 && config.frame <= 23){
                    intent1.putExtra("outputX", (int)(320f * config.density));
                    intent1.putExtra("outputY", (int)(459f * config.density));
                    aspectX_ = (int)(320f * config.density);
                    aspectY_ = (int)(459f * config.density);
                }
                else if(config.type == 11 && 
                        config.frame >= 24 && config.frame <= 26){
                    intent1.putExtra("outputX", (int)(252f * config.density));
                    intent1.putExtra("outputY", (int)(358f * config.density));
                    aspectX_ = (int)(252f * config.density);
                    aspectY_ = (int)(358f * config.density);
                }
                else if(config.type == 11 && 
                        config.frame >= 999){
                    if(myUtil.useAltFrameSize()){
                        intent1.putExtra("outputX", (int)(480f * config.density));
                        intent1.putExtra("outputY", (int)(533f * config.density));
                        aspectX_ = (int)(480f * config.density);
                        aspectY_ = (int)(533f * config.density);
                    } else {
                        intent1.putExtra("outputX", (int)(481f * config.density));
                        intent1.putExtra("outputY", (int)(601f * config.density));
                        aspectX_ = (int)(481f * config.density);
                        aspectY_ = (int)(601f * config.density);
                    }
                }
                
                else if(config.type == 11 && 
                        config.frame == 998){
                    float w = 300f;
                    float h = 300f;
                    Context context = getApplicationContext();
                    CustomFrameDatabase customFrameDb = new CustomFrameDatabase(context);
                    customFrameDb.open();
                    CustomFrame customFrame = customFrameDb.loadFrame(config.customFrameId, config.type);
                    customFrameDb.close();
                    ArrayList<PhotoSlot> items = customFrame.parseItems();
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
                    intent1.putExtra("outputX", (int)(w * config.density));
                    intent1.putExtra("outputY", (int)(h * config.density));
                    aspectX_ = (int)(w * config.density);
                    aspectY_ = (int)(h * config.density);
                }
                
                // 비율을 고려한 이미지 크기 조절
                if( (config.type == 2  && config.frame >= 0 && config.frame <= 5) ||
                            (config.type == 8) ||
                            (config.type == 6)){
                    // The aspect pair only sets a ratio, so both sides get the same factor.
                    // Truncation to int can shift the ratio by a pixel. For example, 321 x 274
                    // times 1.5 gives 481 x 411.
                    aspectX_ = (int)(aspectX_ *1.5f);
                    aspectY_ = (int)(aspectY_ *1.5f);       
                } else if(config.type == 2) {
                    aspectX_ = (int)(aspectX_ *1.2f);
                    aspectY_ = (int)(aspectY_ *1.2f);   
                }
                
                intent1.putExtra("aspectX", aspectX_);
                intent1.putExtra("aspectY", aspectY_);

                
                // Asks the crop activity to scale the selection to the requested output size.
                intent1.putExtra("scale", true);  
                
                // restoreDate runs for every manufacturer except the one matched here, which gets
                // face detection turned off instead.
                if(!"PANTECH".equals(Build.MANUFACTURER.toUpperCase())){
                    myUtil.restoreDate(getApplicationContext());
                } else {
                    // 팬텍용
                    intent1.putExtra("noFaceDetection", true);
                }
                // The cropped bitmap comes back in the result extras under "data", which the
                // codeCrop branch reads.
                intent1.putExtra("return-data", true);
                startActivityForResult(intent1, codeCrop);
                // Keeps the popup alive until the crop result arrives.
                cropping = true;
                isFinish = false;

                break;
            case codeCrop:
                cropping = false;
                BitmapHolder.clear();

                myUtil.restoreDate(getApplicationContext());
                // A crop result without data writes nothing, and the popup then finishes.
                if(data != null){
                    Bundle extras = data.getExtras();
                    Bitmap bitmap = extras.getParcelable("data");
                    // 에러발생
                    if(bitmap == null){
                        Toast.makeText(getApplicationContext(), getString(R.string.fail_to_get_image), Toast.LENGTH_LONG).show();
                        return;
                    }
                    
                    FileOutputStream out = null;
                    try {
                        // The cropped bitmap overwrites the copy as PNG at quality 100. The file
                        // keeps its .jpg name.
                        out = new FileOutputStream(outputFile.toString());
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    } catch (FileNotFoundException e) {}
                    catch (IOException e) {e.printStackTrace();}
                    
                    WidgetConfig config = myUtil.loadConfig(getApplicationContext(), widgetId, -1);
                    // With automatic image change on, the user is asked whether to choose a frame
                    // before anything is sent.
                    if(config.autoImageChange){
                        AlertDialog alert = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.alert_dialog_icon)
                        .setTitle(R.string.info)
                        .setMessage(R.string.caution_auto_image_change)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(getApplicationContext(), SelectFramePopup.class);
                                intent.setAction(isSmall + "" + widgetId);
                                startActivityForResult(intent, codeFrame);
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).create();
                        alert.show();
                         // Set after show(). Any later dismissal, including one caused by either
                         // button, finishes the popup.
                         alert.setOnDismissListener(new DialogInterface.OnDismissListener() {  
                            @Override  
                            public void onDismiss(DialogInterface arg0) {  
                                finish();
                            }  
                        });  
                        isFinish = false;
                    } else {
                        // -1 means no widget id was parsed, and then nothing is broadcast.
                        if(widgetId != -1){
                            Intent ib = null;
                            // The provider class is chosen by config.type, using the same mapping
                            // as cancelAlarm.
                            if(config.type == 2){
                                ib = new Intent(getApplicationContext(), WidgetProvider.class);
                            } else if(config.type == 6) {
                                ib = new Intent(getApplicationContext(), WidgetProvider2x2.class);
                            }
                            else if(config.type == 0) {
                                ib = new Intent(getApplicationContext(), WidgetProvider4x4.class);
                            }
                            else if(config.type == 9) {
                                ib = new Intent(getApplicationContext(), WidgetProvider3x3.class);
                            }
                            else if(config.type == 11) {
                                ib = new Intent(getApplicationContext(), WidgetProvider5x5.class);
                            }
                            else if(config.type == 1) {
                                ib = new Intent(getApplicationContext(), WidgetProvider4x3.class);
                            }
                            else if(config.type == 10) {
                                ib = new Intent(getApplicationContext(), WidgetProvider3x2.class);
                            }
                            else if(config.type == 8) {
                                ib = new Intent(getApplicationContext(), WidgetProvider1x1.class);
                            }
                            ib.putExtra("imagepath", outputFile.toString());
                            ib.putExtra("bSmall", isSmall);
                            // The slot position is sent only for custom frame 998.
                            if(config.frame == 998)
                                ib.putExtra("selectimagepos", selectImagePos);
                            // The widget id is appended to the action, for example
                            // "cynorel.PhotoFrameWidget.Image.Pickup42" for widget 42.
                            ib.setAction("cynorel.PhotoFrameWidget.Image.Pickup" + widgetId);
                            sendBroadcast(ib);
                        }
                    }

                } 
                break;
            }
        } else if(resultCode == RESULT_CANCELED){
            // Any cancelled result ends cropping, whatever its request code.
            cropping = false;
            switch (requestCode){
            case codeCrop:
                // A cancelled crop deletes the copy made from the camera photo.
                if(outputFile != null){
                    if(outputFile.exists()){
                        outputFile.delete();
                    }
                    
                    // When the crop activity reports "cannotfind", the user is offered the
                    // slot-based frame picker instead. Its action is the position, a slash, the
                    // small flag and the widget id, for example "0/true42".
                    if(data != null && 
                            data.getBooleanExtra("cannotfind", false)){
                        AlertDialog.Builder alert = new AlertDialog.Builder(SelectMenuPopup.this)
                        .setIcon(R.drawable.alert_dialog_icon)
                        .setTitle(getString(R.string.note_crop_fail))
                        .setMessage(getString(R.string.note_crop_fail_msg))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {  
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent1 = 
                                    new Intent(getApplicationContext(), SelectFrameVer2.class);
                                intent1.setAction(selectImagePos + "/" + isSmall + "" + widgetId);
                                startActivityForResult(intent1, codeFrame);
                            }  
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        })
                        ;
                        AlertDialog at = alert.create();
                        at.show();
                        isFinish = false;
                    }
                }
                break;
            case codeCamera:
                // A cancelled capture deletes whatever file outputFile currently names.
                if(outputFile != null &&
                        outputFile.exists()){
                    outputFile.delete();
                }
                break;
            }
        }
        
        // Results from the frame, link and gallery screens always finish this popup, whatever
        // their result code. A gallery pick is not processed here.
        if(requestCode == codeFrame ||
                requestCode == codeLink ||
                requestCode == codeGallery){
            isFinish = true;
        }
        
        if(isFinish)
            finish();
        
        // Skipped only by the early return when the crop gives no bitmap.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_menu);
        
        // 인텐트에서 정보 가져오기
        Intent thisIntent = getIntent();
        // For example, "142" gives isSmall true and widgetId 42, and "042" gives false and 42. A
        // null action or a non-numeric id throws here.
        String action = thisIntent.getAction();
        if(action.subSequence(0, 1).equals("1"))
            isSmall = true;
        widgetId = Integer.parseInt(action.substring(1));      
        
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
        
        
        menu1.setOnClickListener(new LinearLayout.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Each item first sets RESULT_CANCELED, so the caller sees a cancel unless a later
                // step sets RESULT_OK.
                setResult(RESULT_CANCELED);
                startCamera();

            }});  
        
        menu2.setOnClickListener(new LinearLayout.OnClickListener(){

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                Intent intent1 = new Intent(Intent.ACTION_PICK, 
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent1.setType("image/*");
                startActivityForResult(intent1, codeGallery);
            }});
        
       menu3.setOnClickListener(new LinearLayout.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 크기 조절하기 액션 수행
                Intent intent1 = new Intent("com.android.camera.action.CROP");
                intent1.setData(null);
            }});
       
       menu4.setOnClickListener(new LinearLayout.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent ib = null;
                // Small widgets stop WidgetService_1x1. That intent gets no stop action, only the
                // id.
                if(isSmall) {
                    ib = new Intent(getApplicationContext(), WidgetService_1x1.class);
                }     
                else if(widgetId != Setting.VERSION2_STATIC_WIDGET_PICKUP_ID) {
                    // getWidgetType uses its own numbering, not config.type: 0 base, 6 2x2, 2 4x4,
                    // 3 3x3, 4 5x5, 7 4x3, 5 3x2, and -1 when not yet set.
                    if(myUtil.getWidgetType(getApplicationContext(), widgetId, false) == 0){
                        ib = new Intent(getApplicationContext(), WidgetService.class);
                    } else if(myUtil.getWidgetType(getApplicationContext(), widgetId, false) == 6) {
                        ib = new Intent(getApplicationContext(), WidgetService2x2.class);
                    }
                    else if(myUtil.getWidgetType(getApplicationContext(), widgetId, false) == 2) {
                        ib = new Intent(getApplicationContext(), WidgetService4x4.class);
                    }
                    else if(myUtil.getWidgetType(getApplicationContext(), widgetId, false) == 3) {
                        ib = new Intent(getApplicationContext(), WidgetService3x3.class);
                    }
                    else if(myUtil.getWidgetType(getApplicationContext(), widgetId, false) == 4) {
                        ib = new Intent(getApplicationContext(), WidgetService5x5.class);
                    }
                    else if(myUtil.getWidgetType(getApplicationContext(), widgetId, false) == 7) {
                        ib = new Intent(getApplicationContext(), WidgetService4x3.class);
                    }
                    else if(myUtil.getWidgetType(getApplicationContext(), widgetId, false) == 5) {
                        ib = new Intent(getApplicationContext(), WidgetService3x2.class);
                    }
                    else if(myUtil.getWidgetType(getApplicationContext(), widgetId, false) == -1) {
                        // 아직 SET이 안된경우
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                    }
                    
                    ib.setAction(WidgetProvider.ACTION_STOP + widgetId);
                }
                else {
                    // The static pickup widget id has no service to stop.
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                ib.putExtra("id", widgetId);
                startService(ib);
                // RESULT_OK is set only after the stop request has been sent.
                setResult(RESULT_OK);
                finish();
            }});
       
       menu5.setOnClickListener(new LinearLayout.OnClickListener(){
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                // NotRestore is broadcast for this widget before the frame picker opens.
                Intent in = new Intent("cynorel.PhotoFrameWidget.Image.NotRestore" + widgetId);
                sendBroadcast(in);
                
                Intent intent1 = new Intent(getApplicationContext(), SelectFramePopup.class);
                intent1.setAction(isSmall + "" + widgetId);
                startActivityForResult(intent1, codeFrame);
            }});
       
       menu7.setOnClickListener(new LinearLayout.OnClickListener(){
           @Override
           public void onClick(View v) {
               setResult(RESULT_CANCELED);
               // This item and the background item open the same popup under codeFrame.
               Intent intent1 = new Intent(getApplicationContext(), SelectBackPopupVer2.class);
               intent1.setAction(isSmall + "" + widgetId);
               startActivityForResult(intent1, codeFrame);
               
           }});
       
       menu8.setOnClickListener(new LinearLayout.OnClickListener(){
           @Override
           public void onClick(View v) {
               setResult(RESULT_CANCELED);
               Intent intent1 = new Intent(getApplicationContext(), SelectColorPopup.class);
               intent1.setAction(isSmall + "" + widgetId);
               startActivityForResult(intent1, codeFrame);
               
           }});
       
       
       link.setOnClickListener(new LinearLayout.OnClickListener(){
           @Override
           public void onClick(View v) {
               setResult(RESULT_CANCELED);
               
               Intent intent = new Intent(getApplicationContext(), LinkPopup.class);
               intent.setAction(isSmall+ "" + widgetId);
               // The link popup's result also just finishes this popup.
               startActivityForResult(intent, codeLink);
       }});
       
       
       background.setOnClickListener(new LinearLayout.OnClickListener(){
           @Override
           public void onClick(View v) {
               setResult(RESULT_CANCELED);
               Intent intent1 = new Intent(getApplicationContext(), SelectBackPopupVer2.class);
               intent1.setAction(isSmall + "" + widgetId);
               startActivityForResult(intent1, codeFrame);
               
       }});
       
       
       selectframe.setOnClickListener(new LinearLayout.OnClickListener(){
           @Override
           public void onClick(View v) {
               setResult(RESULT_CANCELED);
               WidgetConfig config = myUtil.loadConfig(getApplicationContext(), widgetId, -1);
               Intent intent1 = null;
               // Custom frames with two or more slots use SelectFrameVer2, which also receives the
               // current slot.
               if(hasMultipleSlots(config)) {
                   // show selectframever2
                   intent1 = new Intent(getApplicationContext(), SelectFrameVer2.class);
                   intent1.setAction(selectImagePos + "/" + isSmall + "" + widgetId);
               }
               else {
                   intent1 = new Intent(getApplicationContext(), SelectFramePopup.class);
                   intent1.setAction(isSmall + "" + widgetId);
               }
               
               startActivityForResult(intent1, codeFrame);
       }});
       
        // handler
       handler = new Handler(){
           @Override
           public void handleMessage(Message msg) {
               // A message with "openframe" equal to 1 opens the frame picker; any other message
               // is ignored.
               if(msg != null && msg.getData() != null){
                   // 다음 화면 보여주기
                   if(msg.getData().getInt("openframe") == 1){
                       Intent intent = new Intent(getApplicationContext(), SelectFramePopup.class);
                       intent.setAction(isSmall+ "" + widgetId );
                       startActivityForResult(intent, codeFrame);
                   }
               }
           }
        };
        
        // This is only a warning; the menu stays usable without storage.
        if(!myUtil.isSdCardMounted()){
            Toast.makeText(getApplicationContext(), getString(R.string.no_sdcard_found), Toast.LENGTH_LONG).show();
        }
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
            }
       }.sendEmptyMessageDelayed(0,100);
       
       Button closeButton = (Button)findViewById(R.id.btClose);
       closeButton.setOnClickListener(new LinearLayout.OnClickListener() {
           @Override
           public void onClick(View v) {
               setResult(RESULT_CANCELED);
               finish();
           }});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during cropping only shows a notice. The key is still passed on to the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && cropping){
            AlertDialog.Builder alert = new AlertDialog.Builder(this)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle(R.string.notification)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {  
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                }
            });  
            alert.setMessage(getString(R.string.set_setting_info_msg));
            AlertDialog at = alert.create();
            at.show();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            String temp = savedInstanceState.getString("tofile");
            // Only a non-empty saved path replaces outputFile, so a crop result that arrives after
            // recreation writes to the same copy.
            if(temp != null && temp.length() > 0){
                outputFile = new File(temp);
            }
        } catch (NoSuchMethodError ex){
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the copy's path is saved; outputUri and capturedFile are not.
        if(outputFile != null)
            outState.putString("tofile", outputFile.getAbsolutePath());
        super.onSaveInstanceState(outState);
    }
    
    
    
}
