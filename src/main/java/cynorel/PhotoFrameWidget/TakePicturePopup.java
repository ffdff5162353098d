/*
 * An activity that, when created, reads the widget index and the bSmall flag from its intent,
 * which default to -1 and false, and clears the shared WidgetProvider.busy flag.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class TakePicturePopup extends Activity {
	private final int zeroValue = 0;
	private int index;
	private boolean small;
	private File tempFile;
	private File outputFile;
	private Uri imageUri;
	/**
	 * The constructor resets the fields and creates the MyUtil helper.
	 */
	public TakePicturePopup() {
		index = -1;
		small = false;
		tempFile = null;
		outputFile = null;
		imageUri = null;		
		inputStream = null;
		outputStream = null;
		util = new MyUtil();	
	}
	private FileInputStream inputStream;
	private FileOutputStream outputStream;
	private MyUtil util;
	
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        index = getIntent().getIntExtra("index", -1);
        small = getIntent().getBooleanExtra("bSmall", false);
        
        boolean rtn = WidgetProvider.busy;
		// busy is static on WidgetProvider, so clearing it here affects every reader of that flag.
		WidgetProvider.busy = false;
    }
	
	private final int oneValue = 1;
}
