/*
 * Lets the user pick an image from the device gallery and sends it through a crop step into a
 * photo frame widget. onCreate reads the widget extras and launches the system picker. Every later
 * step arrives in onActivityResult, which hands off to the handler, shows a dialog and stays open,
 * or finishes. After a successful crop, a frameIndex of -1 writes the path into the
 * EditFrameActivity config and returns RESULT_OK; any other index broadcasts the path to the
 * provider class matching the frame's widgetType. The fields are package-private, the listener and
 * handler objects are built with this activity, and targetFile survives recreation through the
 * saved instance state.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;

import java.io.File;
import java.util.ArrayList;

public class PickupImagePopup extends Activity {
    
    /**
     * Request codes matched in onActivityResult; onCreate starts the picker with requestPick, and
     * crop results are expected under requestCrop or requestCropUtil.
     */
    private final int requestPick = 0;
    private final int requestCrop = 1;
    private final int requestCropUtil = 2;
    
    /**
     * Taken from the "index" extra; -1 means no widget, and then a successful crop updates
     * EditFrameActivity.frameContext.config instead of broadcasting to a provider.
     */
    int frameIndex = -1;
    boolean small = false;
    
    /**
     * Path of the crop output; onSaveInstanceState stores it under "tofile" and
     * onRestoreInstanceState rebuilds it, and a cancelled pick or crop deletes the file if it
     * exists.
     */
    File targetFile = null;
    Uri outputUri = null;
    
    MyUtil util = new MyUtil();
	int selectImagePosition = -1;
    
    /**
     * When true, Back shows a notice instead of closing; setHasChanges sets it, and every
     * RESULT_CANCELED result and a successful crop clear it.
     */
    boolean hasChanges = false;
    
    Uri selectedUri = null;
    ArrayList items = null;
    AlertDialog dialog = null;

    // cancels the pending update alarm of the widget type the frame belongs to
    static void cancelAlarm(PickupImagePopup popup, FrameConfig frame, int index) {
        // The manager is fetched once through the "alarm" system service and cached in the static
        // WidgetProvider field, so later calls reuse it.
        if (WidgetProvider.alarmManager == null) {
            WidgetProvider.alarmManager = (AlarmManager) popup.getSystemService("alarm");
        }
        if (WidgetProvider.alarmManager != null) {
            // widgetType codes map to provider classes the same way as the broadcast in
            // onActivityResult; a type outside these eight cancels nothing, and index has to be
            // within the chosen array. Type 9 cancels from WidgetProvider3x3.pendingIntents rather
            // than an alarmIntents array.
            if (frame.widgetType == 2) {
                WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[index]);
            } else if (frame.widgetType == 6) {
                WidgetProvider.alarmManager.cancel(WidgetProvider2x2.alarmIntents[index]);
            } else if (frame.widgetType == 1) {
                WidgetProvider.alarmManager.cancel(WidgetProvider4x3.alarmIntents[index]);
            } else if (frame.widgetType == 10) {
                WidgetProvider.alarmManager.cancel(WidgetProvider3x2.alarmIntents[index]);
            } else if (frame.widgetType == 0) {
                WidgetProvider.alarmManager.cancel(WidgetProvider4x4.alarmIntents[index]);
            } else if (frame.widgetType == 9) {
                WidgetProvider.alarmManager.cancel(WidgetProvider3x3.pendingIntents[index]);
            } else if (frame.widgetType == 11) {
                WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[index]);
            } else if (frame.widgetType == 8) {
                WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[index]);
            }
        }
    }

    // resolves a content or file uri to a file system path
    static String getRealPathFromUri(PickupImagePopup popup, Uri uri) {
        String path;
        if (uri.getScheme().equals("file")) {
            path = uri.getPath();
        } else {
            // managedQuery ties the cursor to this activity's lifecycle; only the "_data" column
            // of the first row is read, and a null cursor yields an empty path.
            Cursor cursor = popup.managedQuery(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
            } else {
                path = "";
            }
        }
        return path;
    }

    /**
     * Marks unsaved changes; from then on Back shows the notice in onKeyDown until a result clears
     * the flag.
     */
    static void setHasChanges(PickupImagePopup popup) {
        popup.hasChanges = true;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays true unless a branch shows a dialog or passes work to the handler; those branches
        // set it false so the activity remains open, and every other path ends in the finish at
        // the bottom.
        boolean isFinish = true;
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case requestPick:
                    if(data != null){
                        selectedUri = data.getData();
                        if(selectedUri == null){
                            Toast.makeText(getApplicationContext(), getString(R.string.fail_to_get_image), Toast.LENGTH_LONG).show();
                            // Leaving the switch here lets the finish at the end close the
                            // activity after the toast.
                            break;
                        }
                        
                        // setUseAppCrop3 is called with true before the handler continues the
                        // flow; isFinish is cleared so the activity waits for the handler's work.
                        util.setUseAppCrop3(getApplicationContext(), true);
                        
                        isFinish = false;
                        handler.sendEmptyMessage(0);
                    }else break;
                    break;
                case requestCropUtil:
                {
                    // Expects a "file" extra holding a path; a missing file or a directory shows a
                    // toast and the activity closes, otherwise the file becomes selectedUri and a
                    // crop tool dialog opens.
                    String filePath = data.getExtras().getString("file");
                    File file = new File(filePath);
                    if(!file.exists() || file.isDirectory()){
                        Toast.makeText(getApplicationContext(), getString(R.string.file_not_selected), Toast.LENGTH_SHORT).show();
                    }else{
                        selectedUri = Uri.fromFile(file);
                        
                        // The dialog starts with the default crop tool checked and crop_msg1
                        // shown; the two radio listeners switch between the choices, OK goes to
                        // PickupDialogClickListener, and cancelling goes to
                        // PickupCancelMessageListener.
                        final Dialog dlg = new Dialog(this);
    					dlg.setTitle(getString(R.string.choose_crop_util));
    					dlg.setContentView(R.layout.select_crop_util);
    					OnCancelListener onCancel = new PickupCancelMessageListener(PickupImagePopup.this);
    					dlg.setOnCancelListener(onCancel);
    					((Button)dlg.findViewById(R.id.btOK)).setOnClickListener(new PickupDialogClickListener(PickupImagePopup.this, dlg));
    					
    					RadioButton rb1 = (RadioButton)dlg.findViewById(R.id.rbDefaultCropUtil);
    					RadioButton rb2 = (RadioButton)dlg.findViewById(R.id.rbPFWCropUtil);
    					final TextView tvCropMsg	 = (TextView)dlg.findViewById(R.id.tvCropMsg);
    					
    					util.isGalleryEnabled(getApplicationContext());
    					rb1.setChecked(true);
    					
    					tvCropMsg.setText(R.string.crop_msg1);
    					rb1.setOnClickListener(new CropModeOneListener(PickupImagePopup.this, rb1, rb2, tvCropMsg));
    					rb2.setOnClickListener(new CropModeTwoListener(PickupImagePopup.this, rb1, rb2, tvCropMsg));
    					dlg.show();
                        isFinish = false;
                    }
                }
                    break;
                case requestCrop:
                {
                	// A finished crop clears the unsaved flag and drops the bitmap held by the
                	// BitmapHolder singleton.
                	hasChanges = false;
                	BitmapHolder.getInstance().setBitmap(null);
                    util.isGalleryEnabled(getApplicationContext());
                    // Edit mode with no widget index: selectImagePosition 1 stores the cropped
                    // path in memo, any other value stores it in name. For widgetType 2 with
                    // position 0 to 2 and a non-empty name, a copy is also written next to it and
                    // memo points to it, e.g. name "/sd/a.png" gives memo "/sd/a.png1".
                    if(frameIndex == -1){
                    	if(this.selectImagePosition == 1){
                    		EditFrameActivity.frameContext.config.memo = targetFile.toString();
                    	}else{
                    		EditFrameActivity.frameContext.config.name = targetFile.toString();
                    		if(EditFrameActivity.frameContext.config.widgetType == 2){
                    			if(EditFrameActivity.frameContext.config.position >= 0 && EditFrameActivity.frameContext.config.position <= 2 &&
                    					EditFrameActivity.frameContext.config.name.length() > 0){
                    				EditFrameActivity.frameContext.config.memo = EditFrameActivity.frameContext.config.name + "1";
                                	File fSrc = new File(EditFrameActivity.frameContext.config.name);
                                	util.copyFileTo(fSrc, EditFrameActivity.frameContext.config.memo);
                    			}
                            }
                    	}
                        // Reports success to the caller and returns before any widget options are
                        // loaded, so edit mode never broadcasts.
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
    				// Reloads the saved options of the widget at frameIndex.
    				FrameConfig frame = util.loadWidgetOptions(getApplicationContext(), frameIndex, -1);
    				// With shadow set, the user must answer the notice first; the dismiss listener
    				// is attached after show, and the activity stays open meanwhile.
    				if(frame.shadow){
    					AlertDialog dlg = new AlertDialog.Builder(PickupImagePopup.this)
    					.setIcon(R.drawable.alert_dialog_icon)
    					.setTitle(R.string.info)
    					.setMessage(R.string.caution_auto_image_change)
    					.setPositiveButton(R.string.yes, new PickupResetClickListener(PickupImagePopup.this))
    					.setNegativeButton(R.string.no, new PickupNoOpClickListener(PickupImagePopup.this))
    					.create();
    					dlg.show();
    					dlg.setOnDismissListener(new PickupDismissListener(PickupImagePopup.this));
    					isFinish = false;
    				}else{
    					if(frameIndex != -1){
    						Intent intent = null;
    						// Same widgetType to provider mapping as cancelAlarm; an unknown type
    						// leaves intent null and nothing is sent.
    						if(frame.widgetType == 2){
    							intent = new Intent(getApplicationContext(), WidgetProvider.class);
    						}else if(frame.widgetType == 6){
    							intent = new Intent(getApplicationContext(), WidgetProvider2x2.class);
    						}else if (frame.widgetType == 1){
    							intent = new Intent(getApplicationContext(), WidgetProvider4x3.class);
    						}else if (frame.widgetType == 10){
    							intent = new Intent(getApplicationContext(), WidgetProvider3x2.class);
    						}else if (frame.widgetType == 0){
    							intent = new Intent(getApplicationContext(), WidgetProvider4x4.class);
    						}else if (frame.widgetType == 9){
    							intent = new Intent(getApplicationContext(), WidgetProvider3x3.class);
    						}else if (frame.widgetType == 11){
    							intent = new Intent(getApplicationContext(), WidgetProvider5x5.class);
    						}else if (frame.widgetType == 8){
    							intent = new Intent(getApplicationContext(), WidgetProvider1x1.class);
    						}
    						if (intent != null) {
    							// The provider receives the cropped file path plus the "bSmall"
    							// and "selectimagepos" values this activity was started with.
    							intent.putExtra("imagepath", targetFile.toString());
    							intent.putExtra("bSmall", small);
    							intent.putExtra("selectimagepos", this.selectImagePosition);
    							// The action ends with frameIndex so the provider knows which widget
    							// is meant. For example, index 3 gives
    							// "cynorel.PhotoFrameWidget.Image.Pickup3".
    							intent.setAction("cynorel.PhotoFrameWidget.Image.Pickup" + frameIndex);
    							sendBroadcast(intent);
    						}
    					}
    				}
    			}
                    break;
            }
        }else if(resultCode == RESULT_CANCELED){
        	// Any cancelled result drops the unsaved flag before the request-specific cleanup.
        	hasChanges = false;
        	switch(requestCode){
        	case requestPick:
            	//delete temp file
            	if(targetFile != null && targetFile.exists()){
            		targetFile.delete();
            	}
        		break;
        	case requestCrop:
        		// A cancelled crop deletes any partial output; when the crop activity reports
        		// "cannotfind", a failure dialog is shown and the activity stays open until the
        		// dialog's listeners react.
        		if(targetFile != null){
        			if(targetFile.exists()){
        				targetFile.delete();
        			}
        			if(data != null && data.getBooleanExtra("cannotfind", false)){
        				AlertDialog dlg = new AlertDialog.Builder(PickupImagePopup.this)
                    	.setIcon(R.drawable.alert_dialog_icon)
                    	.setTitle(getString(R.string.note_crop_fail))
                    	.setMessage(getString(R.string.note_crop_fail_msg))
                    	.setPositiveButton(getString(R.string.ok), new PickupDismissClickListener(PickupImagePopup.this))
                    	.setOnCancelListener(new PickupCancelListener(PickupImagePopup.this))
                    	.create();
                    	dlg.show();

                    	isFinish = false;
        			}
        		}
        		break;
        	case requestCropUtil:
        		// Cancelling the crop tool file choice closes the activity.
        		finish();
        		break;
        	}
        }
        // Results that are neither RESULT_OK nor RESULT_CANCELED also reach this finish, since
        // isFinish stays true.
        if(isFinish) this.finish();
		super.onActivityResult(requestCode, resultCode, data);
	}	 
    /**
     * Receives message 0 after a successful pick; PhotoCropHandler is given this activity.
     */
    Handler handler = new PhotoCropHandler(this);
    private AdapterView.OnItemClickListener itemClickListener = new PickupItemClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // The "index", "bSmall" and "selectimagepos" extras are kept in fields and later forwarded
        // in the widget broadcast.
        frameIndex = getIntent().getIntExtra("index", -1);
        small = getIntent().getBooleanExtra("bSmall", false);
        selectImagePosition = getIntent().getIntExtra("selectimagepos", -1);
        this.util.disableAppGallery(getApplicationContext());
        // Like TakePicturePopup, clears the busy flag that the widget menu set before starting it.
        WidgetProvider.busy = false;
        // Opens the system picker over external images; the choice returns to onActivityResult
        // under requestPick.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestPick);
    }
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With pending changes, Back shows a notice dialog and the key is consumed. Otherwise it
		// is passed on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(this.hasChanges){
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
		        .setIcon(R.drawable.alert_dialog_icon)
		        .setTitle(R.string.notification)
		        .setPositiveButton(R.string.ok, new PickupButtonClickListener(this))
		        .setOnCancelListener(new PickupBackCancelListener(this));
		        
		        builder.setMessage(getString(R.string.set_setting_info_msg));
		        builder.create().show();
		        return true;
			}
	    }
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the path saved under "tofile"; a missing or empty value leaves targetFile
		// unchanged, and a NoSuchMethodError raised here is ignored.
		try{
			String s = savedInstanceState.getString("tofile");
			if(s != null && s.length() > 0){
				this.targetFile = new File(s);
			}
		}catch(NoSuchMethodError e){
			
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the absolute path so targetFile survives the activity being recreated while the
		// picker or crop tool is in front.
		if(targetFile != null){
			outState.putString("tofile", targetFile.getAbsolutePath());
		}
		super.onSaveInstanceState(outState);
	}
	
}
