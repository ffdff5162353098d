/*
 * Creates or edits one frame record: the user picks a widget size and a frame from a gallery,
 * attaches a photo, sets hour, minute and second selections, a folder option and a scale mode, and
 * saves the result to FrameDatabase. All state lives in the static frameContext, which onCreate
 * replaces with a fresh or loaded record and which the static helpers such as saveFrame read
 * directly. Built-in frames come from per-size resource arrays, and custom frames are folders
 * under PhotoFrameData/CustomFrame listed after them in the gallery; config.position records the
 * choice as an array index, as 999 for the last array entry or as 998 for a custom frame.
 * onActivityResult drives the photo flow: request 4 copies the newest media-store image and starts
 * a crop sized for the current frame, and request 5 stores the cropped bitmap in the config.
 * updatePreviewSize needs the preview layout to have a height, and updatePreview redraws from the
 * config after each change.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;
import cynorel.PhotoFrameWidget.database.CustomFrame;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;
import cynorel.PhotoFrameWidget.database.FrameContext;
import cynorel.PhotoFrameWidget.database.FrameDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Handles the eight size tabs itself through onClick; every other control gets its own listener
 * object built around this activity, and those listeners call back into the methods below.
 */
public class EditFrameActivity extends Activity implements View.OnClickListener
{
	/**
	 * Shared by every instance and by the static helpers, which take the activity only for views
	 * and context. onCreate assigns a new FrameContext, or the one loaded for a "dbid" extra, so
	 * the value from a previous visit to this screen is not reused.
	 */
	public static FrameContext frameContext = new FrameContext();
	
	/**
	 * Built-in frames for widget type 2, the 4x2 tab. Entries come in groups of three, and the
	 * crop table in onActivityResult keys its sizes on those groups (positions 0-2, 3-5 and so on
	 * up to 24-26). The last entry is the transparent one, recorded as position 999, and the array
	 * length is also the offset at which custom frames start in the gallery for this size.
	 */
	int[] frame4x2Ids = new int[] { 
			R.drawable.frame,
			R.drawable.frame2,
			R.drawable.frame3,
			R.drawable.woodframe1,
			R.drawable.woodframe2,
			R.drawable.woodframe3,
			R.drawable.steelframe1,
			R.drawable.steelframe2,
			R.drawable.steelframe3,
			R.drawable.picture_preview1,
			R.drawable.picture_preview2,
			R.drawable.picture_preview3,
			R.drawable.checkframeover1,
			R.drawable.checkframeover2,
			R.drawable.checkframeover3,
			R.drawable.scratchframepreview1,
			R.drawable.scratchframepreview2,
			R.drawable.scratchframepreview3,
			R.drawable.frame4x2_7_pre1,
			R.drawable.frame4x2_7_pre2,
			R.drawable.frame4x2_7_pre3,
			R.drawable.frame4x2_8_pre1,
			R.drawable.frame4x2_8_pre2,
			R.drawable.frame4x2_8_pre3,
	R.drawable.frame_4x2_9_over1,
	R.drawable.frame_4x2_9_over2,
	R.drawable.frame_4x2_9_over3,
	R.drawable.transparent4x2 	};

	/**
	 * Built-in frames for widget type 6, the 2x2 tab: seven groups of three (positions 0-20) and a
	 * transparent last entry, 22 in all. The length is the custom-frame offset used in onCreate.
	 */
	int[] frame2x2Ids = new int[] { 
			R.drawable.polaroidpreview1,
			R.drawable.polaroidpreview2,
			R.drawable.polaroidpreview3,
			R.drawable.stamppreview1,
			R.drawable.stamppreview2,
			R.drawable.stamppreview3,
			R.drawable.simple2x2_preview1,
			R.drawable.simple2x2_preview2,
			R.drawable.simple2x2_preview3,
			R.drawable.frame2x2_3_pre1,
			R.drawable.frame2x2_3_pre2,
			R.drawable.frame2x2_3_pre3,
			R.drawable.frame2x2_5_pre1,
			R.drawable.frame2x2_5_pre2,
			R.drawable.frame2x2_5_pre3,
			R.drawable.frame2x2_6_pre1,
			R.drawable.frame2x2_6_pre2,
			R.drawable.frame2x2_6_pre3,
			R.drawable.frame2x2_7_pre1,
			R.drawable.frame2x2_7_pre2,
			R.drawable.frame2x2_7_pre3,
R.drawable.transparent2x2 	};

	/**
	 * Built-in frames for widget type 1, the 4x3 tab: six groups of three (positions 0-17) and a
	 * transparent last entry, 19 in all.
	 */
	int[] frame4x3Ids = new int[] {
			R.drawable.frame_4x3_1_back1,
			R.drawable.frame_4x3_1_back2,
			R.drawable.frame_4x3_1_back3,
			R.drawable.frame_4x3_2_over1,
			R.drawable.frame_4x3_2_over2,
			R.drawable.frame_4x3_2_over3,
			R.drawable.frame4x3_3_over1,
			R.drawable.frame4x3_3_over2,
			R.drawable.frame4x3_3_over3,
			R.drawable.frame4x3_4_back1,
			R.drawable.frame4x3_4_back2,
			R.drawable.frame4x3_4_back3,
			R.drawable.frame_4x3_5_over1,
			R.drawable.frame_4x3_5_over2,
			R.drawable.frame_4x3_5_over3,
			R.drawable.frame_4x3_6_over1,
			R.drawable.frame_4x3_6_over2,
			R.drawable.frame_4x3_6_over3,
			R.drawable.transparent4x3  };

	/**
	 * Used for widget type 10, the 3x2 tab. Its entries are the same as frame4x3Ids, so both types
	 * share the same length, offsets and crop sizes.
	 */
	int[] frame4x3AltIds = new int[] {
			R.drawable.frame_4x3_1_back1,
			R.drawable.frame_4x3_1_back2,
			R.drawable.frame_4x3_1_back3,
			R.drawable.frame_4x3_2_over1,
			R.drawable.frame_4x3_2_over2,
			R.drawable.frame_4x3_2_over3,
			R.drawable.frame4x3_3_over1,
			R.drawable.frame4x3_3_over2,
			R.drawable.frame4x3_3_over3,
			R.drawable.frame4x3_4_back1,
			R.drawable.frame4x3_4_back2,
			R.drawable.frame4x3_4_back3,
			R.drawable.frame_4x3_5_over1,
			R.drawable.frame_4x3_5_over2,
			R.drawable.frame_4x3_5_over3,
			R.drawable.frame_4x3_6_over1,
			R.drawable.frame_4x3_6_over2,
			R.drawable.frame_4x3_6_over3,
			R.drawable.transparent4x3  };

	/**
	 * Built-in frames for widget type 0, the 4x4 tab: nine groups of three (positions 0-26) and a
	 * transparent last entry, 28 in all.
	 */
	int[] frame4x4Ids = new int[] { 
			R.drawable.frame4x4_1_1,
			R.drawable.frame4x4_1_2,
			R.drawable.frame4x4_1_3,
			R.drawable.frame4x4_2_1,
			R.drawable.frame4x4_2_2,
			R.drawable.frame4x4_2_3,
			R.drawable.frame4x4_3_pre1,
			R.drawable.frame4x4_3_pre2,
			R.drawable.frame4x4_3_pre3,
			R.drawable.frame4x4_4_pre1,
			R.drawable.frame4x4_4_pre2,
			R.drawable.frame4x4_4_pre3,
			R.drawable.frame4x4_5_pre1,
			R.drawable.frame4x4_5_pre2,
			R.drawable.frame4x4_5_pre3,
			R.drawable.frame4x4_6_pre1,
			R.drawable.frame4x4_6_pre2,
			R.drawable.frame4x4_6_pre3,
			R.drawable.frame4x4_7_over1,
			R.drawable.frame4x4_7_over2,
			R.drawable.frame4x4_7_over3,
			R.drawable.frame4x4_8_over1,
			R.drawable.frame4x4_8_over2,
			R.drawable.frame4x4_8_over3,
			R.drawable.frame4x4_9_pre1,
			R.drawable.frame4x4_9_pre2,
			R.drawable.frame4x4_9_pre3,	
			R.drawable.transparent4x4};
	
	/**
	 * Used for widget type 9, the 3x3 tab; it holds the same 28 entries as frame4x4Ids, matching
	 * the identical crop sizes for types 0, 9 and 11.
	 */
	int[] frame3x3Ids = new int[] { 
			R.drawable.frame4x4_1_1,
			R.drawable.frame4x4_1_2,
			R.drawable.frame4x4_1_3,
			R.drawable.frame4x4_2_1,
			R.drawable.frame4x4_2_2,
			R.drawable.frame4x4_2_3,
			R.drawable.frame4x4_3_pre1,
			R.drawable.frame4x4_3_pre2,
			R.drawable.frame4x4_3_pre3,
			R.drawable.frame4x4_4_pre1,
			R.drawable.frame4x4_4_pre2,
			R.drawable.frame4x4_4_pre3,
			R.drawable.frame4x4_5_pre1,
			R.drawable.frame4x4_5_pre2,
			R.drawable.frame4x4_5_pre3,
			R.drawable.frame4x4_6_pre1,
			R.drawable.frame4x4_6_pre2,
			R.drawable.frame4x4_6_pre3,
			R.drawable.frame4x4_7_over1,
			R.drawable.frame4x4_7_over2,
			R.drawable.frame4x4_7_over3,
			R.drawable.frame4x4_8_over1,
			R.drawable.frame4x4_8_over2,
			R.drawable.frame4x4_8_over3,
			R.drawable.frame4x4_9_pre1,
			R.drawable.frame4x4_9_pre2,
			R.drawable.frame4x4_9_pre3,	
			R.drawable.transparent4x4};
	
	/**
	 * Used for widget type 11, the 5x5 tab; again the same 28 entries as frame4x4Ids.
	 */
	int[] frame5x5Ids = new int[] { 
			R.drawable.frame4x4_1_1,
			R.drawable.frame4x4_1_2,
			R.drawable.frame4x4_1_3,
			R.drawable.frame4x4_2_1,
			R.drawable.frame4x4_2_2,
			R.drawable.frame4x4_2_3,
			R.drawable.frame4x4_3_pre1,
			R.drawable.frame4x4_3_pre2,
			R.drawable.frame4x4_3_pre3,
			R.drawable.frame4x4_4_pre1,
			R.drawable.frame4x4_4_pre2,
			R.drawable.frame4x4_4_pre3,
			R.drawable.frame4x4_5_pre1,
			R.drawable.frame4x4_5_pre2,
			R.drawable.frame4x4_5_pre3,
			R.drawable.frame4x4_6_pre1,
			R.drawable.frame4x4_6_pre2,
			R.drawable.frame4x4_6_pre3,
			R.drawable.frame4x4_7_over1,
			R.drawable.frame4x4_7_over2,
			R.drawable.frame4x4_7_over3,
			R.drawable.frame4x4_8_over1,
			R.drawable.frame4x4_8_over2,
			R.drawable.frame4x4_8_over3,
			R.drawable.frame4x4_9_pre1,
			R.drawable.frame4x4_9_pre2,
			R.drawable.frame4x4_9_pre3,	
			R.drawable.transparent4x4};

	/**
	 * Built-in frames for widget type 8, the 1x1 tab: three groups of three (positions 0-8) and a
	 * transparent last entry, 10 in all.
	 */
	int[] frame1x1Ids = new int[] {
			R.drawable.frame_1x1_1_over1,
			R.drawable.frame_1x1_1_over2,
			R.drawable.frame_1x1_1_over3,
			R.drawable.frame_1x1_2_over1,
			R.drawable.frame_1x1_2_over2,
			R.drawable.frame_1x1_2_over3,
			R.drawable.frame_1x1_3_over1,
			R.drawable.frame_1x1_3_over2,
			R.drawable.frame_1x1_3_over3,
			R.drawable.transparent1x1 };

	private final int optionOne = Menu.FIRST;
	private final int optionTwo = Menu.FIRST + 1;
	private final int optionThree = Menu.FIRST + 2;
	private final int optionFour = Menu.FIRST + 3;
	private final int optionFive = Menu.FIRST + 4;
	private final int optionSix = Menu.FIRST + 5;
	private final int optionSeven = Menu.FIRST + 6;
	private final int optionEight = Menu.FIRST + 7;
	private final int optionNine = Menu.FIRST + 8;
	private final int optionTen = Menu.FIRST + 9;
	private final int optionEleven = Menu.FIRST + 10;

	private ArrayList frameList = null;

	private AlertDialog dialog = null;
	FrameGalleryAdapter frameAdapter = null;

	MyUtil util = new MyUtil();

	/**
	 * Custom frame folder names from util.listCustomFrames. Their order is the gallery order after
	 * the built-in entries, so index i here is gallery index array length + i; request 2 rebuilds
	 * the list after a download.
	 */
	ArrayList customFrameNames = null;

	/**
	 * Built-in array whose length splits gallery indexes in selectFrame and request 2: below
	 * length - 1 a built-in frame, exactly length - 1 position 999, beyond it a custom frame.
	 */
	int[] frameIds = null;
	
	/**
	 * Uri of photoFile, set in request 4 and handed to the crop activity as its data.
	 */
	Uri photoUri = null;
	/**
	 * Album copy of the chosen image, created in request 4 and overwritten with the cropped bitmap
	 * in request 5; its path then goes into config.name or config.memo.
	 */
	private File photoFile = null;
	/**
	 * Picture slot the photo is meant for, read from the "selectimagepos" extra in request 4. It
	 * chooses which custom frame slot sets the crop size there, and whether request 5 fills memo
	 * (slot 1) or name (any other slot).
	 */
	private int selectedImagePos = 0;

	/**
	 * Values for the config field that request 5 does not fill: originalPath goes into name when
	 * slot 1 is written, secondaryPath into memo otherwise.
	 */
	String originalPath = "";
	String secondaryPath = "";

	/**
	 * Last bitmap built by updatePreview from the config.
	 */
	Bitmap previewBitmap = null;
	
	/**
	 * Snapshot of the loaded frame's config, copied field by field in onCreate; onKeyDown compares
	 * it with the live config to decide whether to offer saving. For a new frame it keeps
	 * FrameConfig's defaults.
	 */
	private FrameConfig savedState = new FrameConfig();

	private AdView adMobView = null;
	/**
	 * Second ad view; onCreate hides it, and only adMobView gets an ad request here.
	 */
	private net.daum.adam.publisher.AdView daumAdView = null;
	/**
	 * Value of the "widgetid" extra, -1 when the extra is absent.
	 */
	private int widgetId = -1;

	/**
	 * Builds the screen in a fixed order: ads, then frameContext (new, or loaded from
	 * FrameDatabase for a "dbid" extra of 0 or more), then the size tabs, custom frame list and
	 * gallery, the buttons, the restored gallery selection, and finally the timing spinners,
	 * folder checkbox and scale radio buttons restored from szData1.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.editframe);

		try
		{
			// getIntExtra falls back to -1 when the extra is missing.
			widgetId = getIntent().getIntExtra("widgetid", -1);
		}
		catch (Exception e)
		{
		}

		adMobView = (AdView) findViewById(R.id.adViewAdmob);
		daumAdView = (net.daum.adam.publisher.AdView) findViewById(R.id.adview);
		daumAdView.setVisibility(View.GONE);
		
		// The emulator is registered as a test device, so ads requested there are test ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		adMobView.loadAd(adRequest);
		
		// widgetType 0 is the 4x4 tab, the starting size for a new frame; a loaded record replaces
		// the whole context below.
		frameContext = new FrameContext();

		frameContext.config.widgetType = 0;
		// -1, also the default when the extra is missing, means a new frame that saveFrame will
		// insert.
		long dbId = getIntent().getLongExtra("dbid", -1);
		
		if (dbId >= 0)
		{
			// The database is reopened just for this read and closed straight after; the returned
			// context becomes the shared frameContext.
			FrameDatabase db = new FrameDatabase(getApplicationContext());
			db.reopen();
			frameContext = db.getFrameById(dbId);
			db.close();

			EditText et = (EditText) findViewById(R.id.etTitle);
			et.setText(frameContext.title);

			// Copied one field at a time so savedState keeps the loaded values while
			// frameContext.config is edited; onKeyDown compares exactly these fields.
			savedState.alignment = frameContext.config.alignment;
			savedState.borderWidth = frameContext.config.borderWidth;
			savedState.textColor = frameContext.config.textColor;
			savedState.backgroundColor = frameContext.config.backgroundColor;
			savedState.borderColor = frameContext.config.borderColor;
			savedState.spacing = frameContext.config.spacing;
			savedState.position = frameContext.config.position;
			savedState.fontPath = frameContext.config.fontPath;
			savedState.name = frameContext.config.name;
			savedState.memo = frameContext.config.memo;
			savedState.imagePath = frameContext.config.imagePath;
			savedState.folderPath = frameContext.config.folderPath;
			savedState.caption = frameContext.config.caption;
			savedState.shadowColor = frameContext.config.shadowColor;
			savedState.browsePath = frameContext.config.browsePath;
		}
		
		// Posts message 0 to a PollingHandler built around this activity, 50 ms from now.
		new PollingHandler(this).sendEmptyMessageDelayed(0, 50);

		// All eight size tabs go to this class's onClick, which switches on the view id.
		findViewById(R.id.tv1x1).setOnClickListener(this);
		findViewById(R.id.tv2x2).setOnClickListener(this);
		findViewById(R.id.tv3x2).setOnClickListener(this);
		findViewById(R.id.tv3x3).setOnClickListener(this);
		findViewById(R.id.tv4x2).setOnClickListener(this);
		findViewById(R.id.tv4x3).setOnClickListener(this);
		findViewById(R.id.tv4x4).setOnClickListener(this);
		findViewById(R.id.tv5x5).setOnClickListener(this);

		// Filled before the restore loop below, which searches it for a saved custom frame's
		// folder name.
		customFrameNames = util.listCustomFrames();

		Gallery grFrame = (Gallery) findViewById(R.id.grFrame);
		frameAdapter = new FrameGalleryAdapter(this, this);
		grFrame.setAdapter(frameAdapter);

		// First draw, from the initial or loaded config.
		updatePreview();

		grFrame.setOnItemClickListener(new ItemClickListener(this));
		
		Button btChangePicturePos = (Button) findViewById(R.id.btChangePicturePos);
		btChangePicturePos.setOnClickListener(new OpenCustomFrameListener(this));
		// Starts disabled; selectFrame enables it only when a custom frame is chosen, and every
		// size tab disables it again.
		btChangePicturePos.setEnabled(false);

		Button btSearchFrame = (Button) findViewById(R.id.btSearchFrame);
		btSearchFrame.setOnClickListener(new SearchImageClickListener(this));

		ImageView ivHelp = (ImageView) findViewById(R.id.btSearchFrameHelp);
		ivHelp.setOnClickListener(new HelpClickListener(this));

		Button btPutPhotoGallery = (Button) findViewById(R.id.btPutPhotoGallery);
		btPutPhotoGallery.setOnClickListener(new EditPositionClickListener(this));

		Button btPutPhotoTakePicture = (Button) findViewById(R.id.btPutPhotoTakePicture);
		btPutPhotoTakePicture.setOnClickListener(new ImageSourceClickListener(this));

		Button btSearchPicture = (Button) findViewById(R.id.btPutPhotoSearchWeb);
		btSearchPicture.setOnClickListener(new GalleryPickClickListener(this));

		ImageView ivHelp2 = (ImageView) findViewById(R.id.btPutPhotoSearchWebHelp);
		ivHelp2.setOnClickListener(new HelpButtonClickListener(this));

		Button btSetFillter = (Button) findViewById(R.id.btSetFillter);
		btSetFillter.setOnClickListener(new OpenFilterClickListener(this));

		Button btDeleteFrame = (Button) findViewById(R.id.btDeleteFrame);
		btDeleteFrame.setOnClickListener(new DeleteFrameClickListener(this));
		
		// Delete applies only to custom frames, marked by position 998.
		if (frameContext.config.position != 998)
			btDeleteFrame.setEnabled(false);
		else
			btDeleteFrame.setEnabled(true);

		Button btSaveFrame = (Button) findViewById(R.id.btSaveFrame);
		btSaveFrame.setOnClickListener(new ValidateFrameClickListener(this));

		// id -1 marks a frame not yet in the database. Any other value restores its size and
		// gallery selection.
		if (frameContext.id != -1)
		{
			// An existing record gets the edit label on its save button.
			btSaveFrame.setText(getString(R.string.edit_frame));
			// If lyPreview has no height yet this returns false and leaves the preview size as it
			// was.
			updatePreviewSize();

			if (frameContext.config.position == 998)
			{
				int pos = -1;

				for (int i = 0; i < customFrameNames.size(); i++)
				{
					String name = (String) customFrameNames.get(i);

					// A folderPath built by selectFrame ends with "/CustomFrame/" and the custom
					// name, so only the name that completes the path matches.
					if (frameContext.config.folderPath.endsWith("/CustomFrame/" + name))
					{
						pos = i;
						break;
					}
				}

				// pos stays -1 when no custom name completes the folder path, and the gallery
				// selection is then left alone.
				if (pos >= 0)
				{
					// A custom frame sits after the built-in entries, so its gallery index is its
					// place in customFrameNames plus the length of that size's array. Example:
					// type 8 has 10 built-in entries, so the second custom name (i = 1) lands at
					// gallery index 11.
					if (frameContext.config.widgetType == 8)
						pos += frame1x1Ids.length;
					else if (frameContext.config.widgetType == 6)
						pos += frame2x2Ids.length;
					else if (frameContext.config.widgetType == 10)
						pos += frame4x3AltIds.length;
					else if (frameContext.config.widgetType == 2)
						pos += frame4x2Ids.length;
					else if (frameContext.config.widgetType == 1)
						pos += frame4x3Ids.length;
					else if (frameContext.config.widgetType == 0)
						pos += frame4x4Ids.length;
					else if (frameContext.config.widgetType == 9)
						pos += frame3x3Ids.length;
					else if (frameContext.config.widgetType == 11)
						pos += frame5x5Ids.length;

					grFrame.setSelection(pos);
				}
			}
			else if (frameContext.config.position == 999)
			{
				// 999 is the transparent entry, the last in each array. Example: type 6 has 22
				// entries, so the gallery selects index 21.
				int pos = 0;
				if (frameContext.config.widgetType == 8)
					pos = frame1x1Ids.length - 1;
				else if (frameContext.config.widgetType == 6)
					pos = frame2x2Ids.length - 1;
				else if (frameContext.config.widgetType == 10)
					pos = frame4x3AltIds.length - 1;
				else if (frameContext.config.widgetType == 2)
					pos = frame4x2Ids.length - 1;
				else if (frameContext.config.widgetType == 1)
					pos = frame4x3Ids.length - 1;
				else if (frameContext.config.widgetType == 0)
					pos = frame4x4Ids.length - 1;
				else if (frameContext.config.widgetType == 9)
					pos = frame3x3Ids.length - 1;
				else if (frameContext.config.widgetType == 11)
					pos = frame5x5Ids.length - 1;

				grFrame.setSelection(pos);
			}
			else
				grFrame.setSelection(frameContext.config.position);
		}

		// Each list starts at 00, so a spinner position equals the number it shows; saveFrame
		// stores positions and the restore below sets them back by position. Hours run 00-24,
		// minutes and seconds 00-59.
		Spinner spHour = (Spinner) findViewById(R.id.spHour);
		ArrayList<Object> valueList = new ArrayList<Object>();
		for (int i=0; i<25; i++)
			valueList.add(String.format("%02d", i));
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this, R.layout.spinner_item, valueList);
		spHour.setAdapter(adapter);

		Spinner spMin = (Spinner) findViewById(R.id.spMinute);
		ArrayList<Object> valueList2 = new ArrayList<Object>();
		for (int i=0; i<60; i++)
			valueList2.add(String.format("%02d", i));
		ArrayAdapter<Object> adapter2 = new ArrayAdapter<Object>(this, R.layout.spinner_item, valueList2);
		spMin.setAdapter(adapter2);

		Spinner spSec = (Spinner) findViewById(R.id.spSec);
		ArrayList<Object> valueList3 = new ArrayList<Object>();
		for (int i=0; i<60; i++)
			valueList3.add(String.format("%02d", i));
		ArrayAdapter<Object> adapter3 = new ArrayAdapter<Object>(this, R.layout.spinner_item, valueList3);
		spSec.setAdapter(adapter3);

		final CheckBox ckSelectFolder = (CheckBox) findViewById(R.id.chSelectFolder);
		ckSelectFolder.setOnCheckedChangeListener(new SourceSwitchListener(this));

		// Default of 30 minutes, set before the szData1 restore so that a saved value overrides
		// it.
		spMin.setSelection(30);

		spHour.setOnItemSelectedListener(new DurationSpinnerListener(this, spHour, spMin, spSec));
		spMin.setOnItemSelectedListener(new StartTimeSpinnerListener(this, spHour, spMin, spSec));
		spSec.setOnItemSelectedListener(new EndTimeSpinnerListener(this, spHour, spMin, spSec));

		Button btFolderSelect = (Button) findViewById(R.id.btFolderSelect);
		btFolderSelect.setOnClickListener(new BrowseFileClickListener(this));

		RadioButton rbStretch = (RadioButton) findViewById(R.id.rbStretch);
		RadioButton rbAuto = (RadioButton) findViewById(R.id.rbAuto);

		// Stretch is the default scale mode; a saved fifth szData1 field of anything but "0"
		// switches to auto.
		rbStretch.setChecked(true);
		rbAuto.setChecked(false);

		// szData1 is "folderFlag;hour;minute;second;scaleMode;" as written by saveFrame. Example:
		// "1;0;30;15;1;" splits to 1, 0, 30, 15, 1 (split drops the trailing empty field),
		// selecting 00:30:15, checking the folder box and choosing auto.
		if (frameContext.szData1.length() > 0)
		{
			try
			{
				// A parse or index failure is swallowed, keeping whatever selections were already
				// applied before the failing step.
				String[] restoredText = frameContext.szData1.split(";");
				spHour.setSelection(Integer.parseInt(restoredText[1]));
				spMin.setSelection(Integer.parseInt(restoredText[2]));
				spSec.setSelection(Integer.parseInt(restoredText[3]));

				if (restoredText[0].equals("1"))
					ckSelectFolder.setChecked(true);
				else
					ckSelectFolder.setChecked(false);

				// Records with only four fields keep the stretch default set above.
				if (restoredText.length > 4)
				{
					if (restoredText[4].equals("0"))
					{
						rbStretch.setChecked(true);
						rbAuto.setChecked(false);
					}
					else
					{
						rbStretch.setChecked(false);
						rbAuto.setChecked(true);
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		
		// Shows the saved browse folder; saveFrame refuses to save with the folder box checked
		// while browsePath is empty.
		if (frameContext.config.browsePath.length() > 0)
		{
			TextView tvSelectedFolder = (TextView) findViewById(R.id.tvSelectedFolder);
			tvSelectedFolder.setText(frameContext.config.browsePath);
		}
		
		rbStretch.setOnClickListener(new ToggleFirstRadioListener(this, rbStretch, rbAuto));
		rbAuto.setOnClickListener(new ToggleSecondRadioListener(this, rbAuto, rbStretch));
	}

	/**
	 * Applies gallery index "index" to the config. Indexes below frameIds.length - 1 are built-in
	 * frames stored as-is, frameIds.length - 1 is stored as 999, and anything larger is custom
	 * frame number index - frameIds.length, stored as 998 with its folder path. Example: with 28
	 * built-in entries, index 5 stays 5, 27 becomes 999 and 29 selects customFrameNames entry 1.
	 */
	final void selectFrame(long index)
	{
		// The int cast below keeps the index as the position, so built-in positions are plain
		// array indexes.
		if (index < frameIds.length - 1)
		{
			frameContext.config.position = (int) index;
			updatePreview();
			((Button) findViewById(R.id.btChangePicturePos)).setEnabled(false);
		}
		else if (index == frameIds.length - 1)	// 빈 프레임
		{
			frameContext.config.position = 999;
			updatePreview();
			((Button) findViewById(R.id.btChangePicturePos)).setEnabled(false);
		}
		else
		{
			// 998 marks a custom frame; the path set next says which one.
			frameContext.config.position = 998;

			// Both paths name the same custom folder. onCreate later finds the gallery slot again
			// by matching "/CustomFrame/" and a custom name at the end of this path.
			frameContext.config.imagePath = frameContext.config.folderPath = 
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/CustomFrame/" + 
				customFrameNames.get((int) index - frameIds.length);

			// A custom frame with no stored layout comes back with rowId -1, and the editor popup
			// is then opened as request 1, whose result resizes and redraws the preview again.
			CustomFrameDatabase db = new CustomFrameDatabase(getApplicationContext());
			db.open();
			CustomFrame frame = db.loadFrame(frameContext.config.folderPath, frameContext.config.widgetType);
			db.close();

			// 프레임 편집 팝업창 띄우기
			if (frame.rowId == -1)
				startActivityForResult(new Intent(this, CustomFrameEditerPopup.class), 1);

			// Custom frames scale the preview width differently from built-in ones, so the size is
			// recomputed as well as the picture.
			updatePreviewSize();
			updatePreview();
			
			((Button) findViewById(R.id.btChangePicturePos)).setEnabled(true);
		}
		
		// Delete follows the final position: enabled for a custom frame only.
		if (frameContext.config.position == 998)
			((Button) findViewById(R.id.btDeleteFrame)).setEnabled(true);
		else
			((Button) findViewById(R.id.btDeleteFrame)).setEnabled(false);
	}

	/**
	 * Sizes the preview ImageView to lyPreview's full height and a width derived from the widget
	 * type, highlighting that type's tab after dimming all eight. Returns false once the tabs are
	 * dimmed when lyPreview has no height yet, without applying a new size. A custom frame (998)
	 * scales the width once more. Example for type 2 at height 200: 200 × 1.46666 gives 293, and a
	 * custom frame makes it (int)(293 × 1.1) = 322.
	 */
	final boolean updatePreviewSize()
	{
		TextView tv1x1 = (TextView) findViewById(R.id.tv1x1);
		TextView tv2x2 = (TextView) findViewById(R.id.tv2x2);
		TextView tv3x2 = (TextView) findViewById(R.id.tv3x2);
		TextView tv3x3 = (TextView) findViewById(R.id.tv3x3);
		TextView tv4x2 = (TextView) findViewById(R.id.tv4x2);
		TextView tv4x3 = (TextView) findViewById(R.id.tv4x3);
		TextView tv4x4 = (TextView) findViewById(R.id.tv4x4);
		TextView tv5x5 = (TextView) findViewById(R.id.tv5x5);

		// Every tab starts grey; only the current type's tab gets the highlight color in the
		// branches below.
		tv1x1.setTextColor(Color.LTGRAY);
		tv2x2.setTextColor(Color.LTGRAY);
		tv3x2.setTextColor(Color.LTGRAY);
		tv3x3.setTextColor(Color.LTGRAY);
		tv4x2.setTextColor(Color.LTGRAY);
		tv4x3.setTextColor(Color.LTGRAY);
		tv4x4.setTextColor(Color.LTGRAY);
		tv5x5.setTextColor(Color.LTGRAY);

		ImageView ivPreview = (ImageView) findViewById(R.id.ivPreview);
		LinearLayout lyPreview = (LinearLayout) findViewById(R.id.lyPreview);
		int height = lyPreview.getHeight();

		ViewGroup.LayoutParams lp = ivPreview.getLayoutParams();
		lp.height = height;

		// A zero height means lyPreview has not been measured yet, so no width can be derived.
		if (lp.height <= 0)
			return false;

		// Types 8, 10 and 1 start square; the other types use a fixed width-to-height ratio, and
		// each type has its own custom-frame factor.
		if (frameContext.config.widgetType == 8)
		{
			tv1x1.setTextColor(0xFFFF6666);
			lp.width = lp.height;

			if (frameContext.config.position == 998)
				lp.width = (int) ((float) lp.width * 0.86f);
		}
		else if (frameContext.config.widgetType == 6)
		{
			tv2x2.setTextColor(0xFFFF6666);
			// Example at height 200: 200 × 0.78515 = 157.03, truncated to 157; a custom frame then
			// gives (int)(157 × 1.095) = 171.
			lp.width = (int) ((float) lp.height * 0.78515f);

			if (frameContext.config.position == 998)
				lp.width = (int) ((float) lp.width * 1.095f);
		}
		else if (frameContext.config.widgetType == 10)
		{
			tv3x2.setTextColor(0xFFFF6666);
			lp.width = lp.height;

			if (frameContext.config.position == 998)
				lp.width = (int) ((float) lp.width * 1.2f);
		}
		else if (frameContext.config.widgetType == 9)
		{
			tv3x3.setTextColor(0xFFFF6666);
			// Same ratio as types 11 and 0: at height 200 the width is 146, or (int)(146 × 1.14) =
			// 166 for a custom frame.
			lp.width = (int) ((float) lp.height * 0.734375f);

			if (frameContext.config.position == 998)
				lp.width = (int) ((float) lp.width * 1.14f);
		}
		else if (frameContext.config.widgetType == 11)
		{
			tv5x5.setTextColor(0xFFFF6666);
			lp.width = (int) ((float) lp.height * 0.734375f);

			if (frameContext.config.position == 998)
				lp.width = (int) ((float) lp.width * 1.14f);
		}
		else if (frameContext.config.widgetType == 2)
		{
			tv4x2.setTextColor(0xFFFF6666);

			lp.width = (int) ((float) lp.height * 1.46666f);

			if (frameContext.config.position == 998)
				lp.width = (int) ((float) lp.width * 1.1f);
		}
		else if (frameContext.config.widgetType == 1)
		{
			tv4x3.setTextColor(0xFFFF6666);
			lp.width = lp.height;

			if (frameContext.config.position == 998)
				lp.width = (int) ((float) lp.width * 1.1f);
		}
		else if (frameContext.config.widgetType == 0)
		{
			tv4x4.setTextColor(0xFFFF6666);

			lp.width = (int) ((float) lp.height * 0.734375f);

			if (frameContext.config.position == 998)
				lp.width = (int) ((float) lp.width * 1.14f);
		}

		ivPreview.setLayoutParams(lp);

		// The preview tap listener is set again on every successful resize.
		lyPreview.setOnClickListener(new PreviewClickListener(this));

		return true;
	}

	/**
	 * Called after a size change: moves the selection back to the first entry and notifies the
	 * adapter so it rebuilds its items for the new type.
	 */
	private void refreshGallery()
	{
		Gallery grFrame = (Gallery) findViewById(R.id.grFrame);
		grFrame.setSelection(0);

		frameAdapter.notifyDataSetChanged();
	}

	/**
	 * Renders the frame and photos from frameContext.config through util.createFramedBitmap and
	 * shows the result as the preview background. Called after every change that affects the
	 * config and again from onResume.
	 */
	final void updatePreview()
	{
		ImageView ivPreview = (ImageView) findViewById(R.id.ivPreview);

		previewBitmap = util.createFramedBitmap(getApplicationContext(), frameContext.config);
		ivPreview.setBackgroundDrawable(new BitmapDrawable(previewBitmap));
	}

	// True when a custom frame is selected but has no stored layout or no picture slots
	static boolean hasNoCustomFrameItems(EditFrameActivity activity)
	{
		// Only a custom frame needs the lookup; built-in frames always get false.
		if (frameContext.config.position == 998)
		{
			CustomFrameDatabase db = new CustomFrameDatabase(activity.getApplicationContext());
			db.open();
			CustomFrame frame = db.loadFrame(frameContext.config.folderPath, frameContext.config.widgetType);
			db.close();

			// rowId below 0 means no stored layout; zero parsed items means nowhere to place a
			// picture.
			if (frame.rowId < 0 || frame.parseItems().size() == 0)
				return true;
		}

		return false;
	}

	// True when the selected custom frame has at least two picture slots
	static boolean hasMultipleFrameItems(EditFrameActivity activity)
	{
		// Unlike the check above it does not test position, so it looks up whatever folderPath and
		// widgetType hold at the time.
		CustomFrameDatabase db = new CustomFrameDatabase(activity.getApplicationContext());
		db.open();
		CustomFrame frame = db.loadFrame(frameContext.config.folderPath, frameContext.config.widgetType);
		db.close();

		// The rowId test comes first, so parseItems is only consulted for a stored record.
		return frame.rowId >= 0 && frame.parseItems().size() >= 2;
	}

	/**
	 * Saves the options and title. Returns true only when the frame was saved. An empty or
	 * duplicate title shows a toast and returns false. On success it finishes with RESULT_OK and
	 * puts the title in "framename".
	 */
	static boolean saveFrame(EditFrameActivity activity)
	{
		CheckBox ckSelectFolder = (CheckBox) activity.findViewById(R.id.chSelectFolder);
		Spinner spHour = (Spinner) activity.findViewById(R.id.spHour);
		Spinner spMin = (Spinner) activity.findViewById(R.id.spMinute);
		Spinner spSec = (Spinner) activity.findViewById(R.id.spSec);
		RadioButton rbStretch = (RadioButton) activity.findViewById(R.id.rbStretch);

		// Checked before anything is written, so a refused save leaves szData1 as it was.
		if (ckSelectFolder.isChecked() && frameContext.config.browsePath.length() == 0)
		{
			Toast.makeText(activity.getApplicationContext(), R.string.no_folder_selected, Toast.LENGTH_SHORT).show();
			return false;
		}

		// options: folder flag;hour;minute;second;scale mode;
		if (ckSelectFolder.isChecked())
			frameContext.szData1 = "1;" + spHour.getSelectedItemPosition() + ";" + spMin.getSelectedItemPosition() + ";"
					+ spSec.getSelectedItemPosition() + ";";
		else
			frameContext.szData1 = "0;" + spHour.getSelectedItemPosition() + ";" + spMin.getSelectedItemPosition() + ";"
					+ spSec.getSelectedItemPosition() + ";";

		// Scale mode is appended as a fifth field, 0 for stretch and 1 for auto. Example: folder
		// checked, 01:30:00 and stretch give "1;1;30;0;0;".
		if (rbStretch.isChecked())
			frameContext.szData1 = frameContext.szData1 + "0;";
		else
			frameContext.szData1 = frameContext.szData1 + "1;";

		EditText etTitle = (EditText) activity.findViewById(R.id.etTitle);
		String title = etTitle.getText().toString();

		// An empty title skips the database and only shows a toast.
		if (title.length() > 0)
		{
			FrameDatabase db = new FrameDatabase(activity.getApplicationContext());
			db.reopen();

			// id 0 or more is a saved record, updated in place; a new frame is inserted only if no
			// other record already has the title.
			if (frameContext.id >= 0)
			{
				// An existing frame may keep its own title or take one that no other frame uses.
				// findFrameByTitle returns id -1 when no frame has the title.
				if (frameContext.title.equals(title) || db.findFrameByTitle(title).id == -1)
				{
					frameContext.title = title;
					db.updateFrame(frameContext);
					db.close();

					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
					Intent intent = activity.getIntent();
					// The title goes back to the caller in the "framename" extra of the result
					// intent.
					intent.putExtra("framename", etTitle.getText().toString());
					activity.setResult(RESULT_OK, intent);
					activity.finish();
				}
				else
				{
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.exist_title), Toast.LENGTH_SHORT).show();
					db.close();
				}
			}
			else if (db.findFrameByTitle(title).id == -1)
			{
				frameContext.title = title;
				db.insertFrame(frameContext);
				db.close();

				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
				Intent intent = activity.getIntent();
				intent.putExtra("framename", etTitle.getText().toString());
				activity.setResult(RESULT_OK, intent);
				activity.finish();
			}
			else
			{
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.exist_title), Toast.LENGTH_SHORT).show();
				db.close();
			}
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_frame_title), Toast.LENGTH_SHORT).show();
		}

		// finish() was called only on a successful save, so isFinishing reports the outcome.
		return activity.isFinishing();
	}

	/**
	 * Acts only on RESULT_OK, switching on the request code: 1 after the custom frame editor
	 * popup, 2 for a downloaded frame, 11 for a browsed folder, 3 and 6 for a redraw, 4 to start a
	 * crop of the newest media image and 5 to store the cropped bitmap. Other codes and cancelled
	 * results only reach super.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// The popup may have changed the custom frame, so size and picture are both
				// refreshed.
				case 1:
				{
					updatePreviewSize();
					updatePreview();
				}
				break;
				
				case 2:
				{
					if (intent != null)
					{
						String downloadedFile = intent.getStringExtra("downloadedfile");
						
						// Handed to util even when null or empty; only the gallery update below
						// requires a non-empty path.
						util.setDownloadedFile(getApplicationContext(), downloadedFile);
						
						if (downloadedFile != null && downloadedFile.length() > 0)
						{
							// Rebuilt first so that the name search below includes the downloaded
							// frame.
							customFrameNames = util.listCustomFrames();
							frameAdapter.notifyDataSetChanged();
		
							String name = util.getFileName(downloadedFile);
		
							for (int i = 0; i < customFrameNames.size(); i++)
							{
								if (((String) customFrameNames.get(i)).equals(name))
								{
									Gallery grFrame = (Gallery) findViewById(R.id.grFrame);
									// Custom entries follow the built-in ones, so the gallery
									// index is frameIds.length + i. selectFrame is then called
									// with that index, since setSelection on its own does not
									// change the config.
									grFrame.setSelection(frameIds.length + i);
		
									selectFrame(frameIds.length + i);
									break;
								}
							}
						}
					}
				}
				break;
	
				case 11:	// 경로 브라우징
				{
					// Shown on screen and stored in browsePath, which onKeyDown compares and
					// saveFrame requires when the folder box is checked.
					String selectedFolder = intent.getExtras().getString("folder");
					TextView tvSelectedFolder = (TextView) findViewById(R.id.tvSelectedFolder);
					tvSelectedFolder.setText(selectedFolder);
					frameContext.config.browsePath = selectedFolder;
				}
				break;
	
				// Requests 6 and 3 only need a redraw from the config.
				case 6:
				{
					updatePreview();
				}
				break;
	
				case 3:
				{
					updatePreview();
				}
				break;
	
				// Takes the newest image in the media store, copies it into PhotoFrameData/Album
				// under a timestamp name, deletes the original when util.isSaveCameraImage is
				// false, and starts a crop activity with output and aspect sizes chosen for the
				// current frame. If no image is found the case ends without starting a crop.
				case 4:
				{
					// Slot 0 is the default when the result has no intent or no "selectimagepos"
					// extra.
					selectedImagePos = 0;
					File pictures = null;
	
					if (intent != null)
					{
						selectedImagePos = intent.getIntExtra("selectimagepos", 0);
					}

					Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					int id = -1;
	
					try
					{
						// The query is sorted by _ID, so the last row returned is the newest
						// picture; its _ID is kept so the row can be deleted below.
						String[] proj = { MediaStore.Images.Media.DATA,	MediaStore.Images.Media._ID };
						// The query is sorted by _ID, so the last row returned is the newest picture,
						// taken as the captured one. Its _ID is kept so the row can be deleted below.
						Cursor cursor = getContentResolver().query(contentUri, proj, null, null, MediaStore.Images.Media._ID + " ASC");
	
						if (cursor != null)
						{
							try
							{
								// moveToLast is false on an empty result, which leaves pictures
								// null and ends the case.
								if (cursor.moveToLast())
								{
									String imgPath = cursor.getString(0);
									pictures = new File(imgPath);
									id = cursor.getInt(1);
	
								}
							}
							finally
							{
								cursor.close();
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
	
					// Nothing to copy or crop without a source image.
					if (pictures == null)
						break;

					util.createDataDirectories(getApplicationContext());
					// currentTimeMillis gives each copy its own name, such as Album/<millis>.jpg,
					// so earlier copies are not overwritten.
					String picturePath = util.getDataRootPath(getApplicationContext()) + "/PhotoFrameData/Album/" + System.currentTimeMillis() + ".jpg";
					photoFile = new File(picturePath);
	
					// copied becomes true only after every channel and stream closed without an
					// exception, and only then may the source be deleted.
					boolean copied = false;
					FileInputStream fis = null;
					FileOutputStream fos = null;
					try
					{
						fis = new FileInputStream(pictures);
						fos = new FileOutputStream(photoFile);
						FileChannel fcIn = fis.getChannel();
						FileChannel fcOut = fos.getChannel();
						// do the file copy
						fcIn.transferTo(0, fcIn.size(), fcOut);
						fcOut.close();
						fcIn.close();
	
						fos.close();
						
						fis.close();
						copied = true;
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					finally
					{
						// MyUtil.closeQuietly covers the paths where an exception skipped the
						// closes above.
						MyUtil.closeQuietly(fis);
						MyUtil.closeQuietly(fos);
					}
	
					// 카메라 이미지 삭제
					if (copied && util.isSaveCameraImage(getApplicationContext()) == false)
					{
						// Removes both the file and its media store row, matched by the _ID read
						// from the query.
						pictures.delete();
						getBaseContext().getContentResolver().delete(
								contentUri, MediaStore.MediaColumns._ID + "=" + id, null);
					}
	
					// The crop reads the Album copy, since the original may already be gone.
					photoUri = Uri.fromFile(photoFile);
	
					util.isGalleryEnabled(getApplicationContext());
	
					Intent intentGallery = new Intent("com.android.camera.action.CROP");
	
					intentGallery.setDataAndType(photoUri, "image/*");
					// Fallback aspect values for a combination with no branch below; outputX and
					// outputY are then left unset.
					int newx = 210;
					int newy = 180;
					
					// The table below sets outputX/outputY from widget type and position: each
					// range covers one group of three built-in variants, 999 the transparent
					// entry, and 998 the size of a custom frame's picture slot. Every size is
					// multiplied by config.alpha, type 6 sizes also by 1.5, and newx/newy keep the
					// same values for the aspect extras.
					FrameConfig config = frameContext.config;
					// Example: type 2, position 1 and alpha 1.0 give a 265 × 195 output.
					if (config.widgetType == 2 && config.position >= 0 && config.position <= 2)
					{
						intentGallery.putExtra("outputX", (int) (265 * config.alpha));
						intentGallery.putExtra("outputY", (int) (195 * config.alpha));
						
						newx = (int) (265 * config.alpha);
						newy = (int) (195 * config.alpha);
					}
					else if (config.widgetType == 2 && config.position >= 3 && config.position <= 5)
					{
						intentGallery.putExtra("outputX", (int) (410 * config.alpha));
						intentGallery.putExtra("outputY", (int) (256 * config.alpha));
						
						newx = (int) (410 * config.alpha);
						newy = (int) (256 * config.alpha);
					}
					else if (config.widgetType == 2 && config.position >= 6 && config.position <= 8)
					{
						intentGallery.putExtra("outputX", (int) (390 * config.alpha));
						intentGallery.putExtra("outputY", (int) (250 * config.alpha));

						newx = (int) (390 * config.alpha);
						newy = (int) (250 * config.alpha);
					}
					else if (config.widgetType == 2 && config.position >= 9 && config.position <= 11)
					{
						intentGallery.putExtra("outputX", (int) (315 * config.alpha));
						intentGallery.putExtra("outputY", (int) (200 * config.alpha));
						
						newx = (int) (315 * config.alpha);
						newy = (int) (200 * config.alpha);
					}
					else if (config.widgetType == 2 && config.position >= 12 && config.position <= 14)
					{
						intentGallery.putExtra("outputX", (int) (320 * config.alpha));
						intentGallery.putExtra("outputY", (int) (200 * config.alpha));
						
						newx = (int) (320 * config.alpha);
						newy = (int) (200 * config.alpha);
					}
					else if (config.widgetType == 2 && config.position >= 15 && config.position <= 17)
					{
						intentGallery.putExtra("outputX", (int) (394 * config.alpha));
						intentGallery.putExtra("outputY", (int) (254 * config.alpha));
						
						newx = (int) (394 * config.alpha);
						newy = (int) (254 * config.alpha);
					}
					else if (config.widgetType == 2 && config.position >= 18 && config.position <= 20)
					{
						intentGallery.putExtra("outputX", (int) (305 * config.alpha));
						intentGallery.putExtra("outputY", (int) (188 * config.alpha));

						newx = (int) (305 * config.alpha);
						newy = (int) (188 * config.alpha);
					}
					else if (config.widgetType == 2 && config.position >= 21 && config.position <= 23)
					{
						intentGallery.putExtra("outputX", (int) (323 * config.alpha));
						intentGallery.putExtra("outputY", (int) (223 * config.alpha));
						
						newx = (int) (323 * config.alpha);
						newy = (int) (223 * config.alpha);
					}
					else if (config.widgetType == 2 && config.position >= 24 && config.position <= 26)
					{
						intentGallery.putExtra("outputX", (int) (306 * config.alpha));
						intentGallery.putExtra("outputY", (int) (194 * config.alpha));

						newx = (int) (306 * config.alpha);
						newy = (int) (194 * config.alpha);
					}
					else if (config.widgetType == 2 && config.position >= 999)
					{
						// The device check picks the transparent entry's height: 301 when
						// util.isPantechDevice is false, 267 when it is true.
						if (util.isPantechDevice() == false)
						{
							intentGallery.putExtra("outputX", (int) (481 * config.alpha));
							intentGallery.putExtra("outputY", (int) (301 * config.alpha));
	
							newx = (int) (481 * config.alpha);
							newy = (int) (301 * config.alpha);
						}
						else
						{
							intentGallery.putExtra("outputX", (int) (481 * config.alpha));
							intentGallery.putExtra("outputY", (int) (267 * config.alpha));

							newx = (int) (481 * config.alpha);
							newy = (int) (267 * config.alpha);
						}
					}
					else if (config.widgetType == 2 && config.position == 998)
					{
						// 300 × 300 is used when the custom frame has no parsed items.
						float width = 300;
						float height = 300;
						
						Context context = getApplicationContext();
						CustomFrameDatabase db = new CustomFrameDatabase(context);
						db.open();
						CustomFrame frame = db.loadFrame(config.folderPath, config.widgetType);
						db.close();
	
						ArrayList frameItems = frame.parseItems();
						
						// selectedImagePos picks the slot whose size is used; a value outside the
						// item list falls back to slot 0.
						if (frameItems.size() > 0)
						{
							if (selectedImagePos >= 0 && selectedImagePos < frameItems.size())
							{
								width = ((FrameItem) frameItems.get(selectedImagePos)).width;
								height = ((FrameItem) frameItems.get(selectedImagePos)).height;
							}
							else
							{
								width = ((FrameItem) frameItems.get(0)).width;
								height = ((FrameItem) frameItems.get(0)).height;
							}
						}
						
						// Slot sizes are scaled by alpha like the fixed sizes. Example: a 240 ×
						// 160 slot at alpha 1.0 gives a 240 × 160 output, and the ×1.2 step after
						// the table makes the aspect 288 × 192.
						intentGallery.putExtra("outputX", (int) (width * config.alpha));
						intentGallery.putExtra("outputY", (int) (height * config.alpha));

						newx = (int) (width * config.alpha);
						newy = (int) (height * config.alpha);
					}
	
					else if (config.widgetType == 6 && config.position >= 0 && config.position <= 2)
					{
						// Type 6 sizes get ×1.5 here as well as later. Example at alpha 1.0,
						// position 0: 143 × 1.5 = 214.5 truncates to 214, 122 × 1.5 gives 183, and
						// the later step makes the aspect 321 × 274.
						intentGallery.putExtra("outputX", (int) (143 * config.alpha * 1.5f));
						intentGallery.putExtra("outputY", (int) (122 * config.alpha * 1.5f));
						
						newx = (int) (143 * config.alpha * 1.5f);
						newy = (int) (122 * config.alpha * 1.5f);
					}
					else if (config.widgetType == 6 && config.position >= 3 && config.position <= 5)
					{
						intentGallery.putExtra("outputX", (int) (130 * config.alpha * 1.5f));
						intentGallery.putExtra("outputY", (int) (161 * config.alpha * 1.5f));
						
						newx = (int) (130 * config.alpha * 1.5f);
						newy = (int) (161 * config.alpha * 1.5f);
					}
					else if (config.widgetType == 6 && config.position >= 6 && config.position <= 8)
					{
						intentGallery.putExtra("outputX", (int) (165 * config.alpha * 1.5f));
						intentGallery.putExtra("outputY", (int) (160 * config.alpha * 1.5f));
						
						newx = (int) (165 * config.alpha * 1.5f);
						newy = (int) (160 * config.alpha * 1.5f);
					}
					else if (config.widgetType == 6 && config.position >= 9 && config.position <= 11)
					{
						intentGallery.putExtra("outputX", (int) (125 * config.alpha * 1.5f));
						intentGallery.putExtra("outputY", (int) (125 * config.alpha * 1.5f));
						
						newx = (int) (125 * config.alpha * 1.5f);
						newy = (int) (125 * config.alpha * 1.5f);
					}
					else if (config.widgetType == 6 && config.position >= 12 && config.position <= 14)
					{
						intentGallery.putExtra("outputX", (int) (125 * config.alpha * 1.5f));
						intentGallery.putExtra("outputY", (int) (125 * config.alpha * 1.5f));
						
						newx = (int) (125 * config.alpha * 1.5f);
						newy = (int) (125 * config.alpha * 1.5f);
					}
					else if (config.widgetType == 6 && config.position >= 15 && config.position <= 17)
					{
						intentGallery.putExtra("outputX", (int) (180 * config.alpha * 1.5f));
						intentGallery.putExtra("outputY", (int) (180 * config.alpha * 1.5f));
						
						newx = (int) (180 * config.alpha * 1.5f);
						newy = (int) (180 * config.alpha * 1.5f);
					}
					else if (config.widgetType == 6 && config.position >= 18 && config.position <= 20)
					{
						intentGallery.putExtra("outputX", (int) (220 * config.alpha * 1.5f));
						intentGallery.putExtra("outputY", (int) (220 * config.alpha * 1.5f));
						
						newx = (int) (220 * config.alpha * 1.5f);
						newy = (int) (220 * config.alpha * 1.5f);
					}
					else if (config.widgetType == 6 && config.position >= 999)
					{
						if (util.isPantechDevice() == false)
						{
							intentGallery.putExtra("outputX", (int) (225 * config.alpha * 1.5f));
							intentGallery.putExtra("outputY", (int) (281 * config.alpha * 1.5f));
	
							newx = (int) (225 * config.alpha * 1.5f);
							newy = (int) (281 * config.alpha * 1.5f);
						}
						else
						{
							intentGallery.putExtra("outputX", (int) (250 * config.alpha * 1.5f));
							intentGallery.putExtra("outputY", (int) (278 * config.alpha * 1.5f));

							newx = (int) (250 * config.alpha * 1.5f);
							newy = (int) (278 * config.alpha * 1.5f);
						}
					}
					else if (config.widgetType == 6 && config.position == 998)
					{
						float width = 300;
						float height = 300;
						
						Context context = getApplicationContext();
						CustomFrameDatabase db = new CustomFrameDatabase(context);
						db.open();
						CustomFrame frame = db.loadFrame(config.folderPath, config.widgetType);
						db.close();
	
						ArrayList frameItems = frame.parseItems();
						
						if (frameItems.size() > 0)
						{
							if (selectedImagePos >= 0 && selectedImagePos < frameItems.size())
							{
								width = ((FrameItem) frameItems.get(selectedImagePos)).width;
								height = ((FrameItem) frameItems.get(selectedImagePos)).height;
							}
							else
							{
								width = ((FrameItem) frameItems.get(0)).width;
								height = ((FrameItem) frameItems.get(0)).height;
							}
						}
						
						// The custom slot size for type 6 gets the same ×1.5 as the fixed type 6
						// sizes.
						intentGallery.putExtra("outputX", (int) (width * config.alpha * 1.5f));
						intentGallery.putExtra("outputY", (int) (height * config.alpha * 1.5f));

						newx = (int) (width * config.alpha * 1.5f);
						newy = (int) (height * config.alpha * 1.5f);
					}
					else if (config.widgetType == 1 && config.position >= 0 && config.position <= 2)
					{
						// Types 1 and 10 use identical sizes in every branch; only their frame
						// arrays are separate fields.
						intentGallery.putExtra("outputX", (int) (220 * config.alpha));
						intentGallery.putExtra("outputY", (int) (220 * config.alpha));
						
						newx = (int) (220 * config.alpha);
						newy = (int) (220 * config.alpha);
					}
					else if (config.widgetType == 1 && config.position >= 3 && config.position <= 5)
					{
						intentGallery.putExtra("outputX", (int) (285 * config.alpha));
						intentGallery.putExtra("outputY", (int) (258 * config.alpha));
						
						newx = (int) (285 * config.alpha);
						newy = (int) (258 * config.alpha);
					}
					else if (config.widgetType == 1 && config.position >= 6 && config.position <= 8)
					{
						intentGallery.putExtra("outputX", (int) (327 * config.alpha));
						intentGallery.putExtra("outputY", (int) (327 * config.alpha));
						
						newx = (int) (327 * config.alpha);
						newy = (int) (327 * config.alpha);
					}
					else if (config.widgetType == 1 && config.position >= 9 && config.position <= 11)
					{
						intentGallery.putExtra("outputX", (int) (296 * config.alpha));
						intentGallery.putExtra("outputY", (int) (250 * config.alpha));
						
						newx = (int) (296 * config.alpha);
						newy = (int) (250 * config.alpha);
					}
					else if (config.widgetType == 1 && config.position >= 12 && config.position <= 14)
					{
						intentGallery.putExtra("outputX", (int) (330 * config.alpha));
						intentGallery.putExtra("outputY", (int) (310 * config.alpha));
						
						newx = (int) (330 * config.alpha);
						newy = (int) (310 * config.alpha);
					}
					else if (config.widgetType == 1 && config.position >= 15 && config.position <= 17)
					{
						intentGallery.putExtra("outputX", (int) (240 * config.alpha));
						intentGallery.putExtra("outputY", (int) (245 * config.alpha));
						
						newx = (int) (240 * config.alpha);
						newy = (int) (245 * config.alpha);
					}
					else if (config.widgetType == 1 && config.position >= 999)
					{
						if (util.isPantechDevice() == false)
						{
							intentGallery.putExtra("outputX", (int) (481 * config.alpha));
							intentGallery.putExtra("outputY", (int) (450 * config.alpha));
	
							newx = (int) (481 * config.alpha);
							newy = (int) (450 * config.alpha);
						}
						else
						{
							intentGallery.putExtra("outputX", (int) (480 * config.alpha));
							intentGallery.putExtra("outputY", (int) (400 * config.alpha));
	
							newx = (int) (480 * config.alpha);
							newy = (int) (400 * config.alpha);
						}
					}
					else if (config.widgetType == 1 && config.position >= 998)
					{
						// The 999 branch is tested first, so this one sees 998, the custom frame.
						float width = 300;
						float height = 300;
						
						Context context = getApplicationContext();
						CustomFrameDatabase db = new CustomFrameDatabase(context);
						db.open();
						CustomFrame frame = db.loadFrame(config.folderPath, config.widgetType);
						db.close();
	
						ArrayList frameItems = frame.parseItems();
						
						if (frameItems.size() > 0)
						{
							if (selectedImagePos >= 0 && selectedImagePos < frameItems.size())
							{
								width = ((FrameItem) frameItems.get(selectedImagePos)).width;
								height = ((FrameItem) frameItems.get(selectedImagePos)).height;
							}
							else
							{
								width = ((FrameItem) frameItems.get(0)).width;
								height = ((FrameItem) frameItems.get(0)).height;
							}
						}
						
						intentGallery.putExtra("outputX", (int) (width * config.alpha));
						intentGallery.putExtra("outputY", (int) (height * config.alpha));

						newx = (int) (width * config.alpha);
						newy = (int) (height * config.alpha);
					}
					else if (config.widgetType == 10 && config.position >= 0 && config.position <= 2)
					{
						intentGallery.putExtra("outputX", (int) (220 * config.alpha));
						intentGallery.putExtra("outputY", (int) (220 * config.alpha));
						
						newx = (int) (220 * config.alpha);
						newy = (int) (220 * config.alpha);
					}
					else if (config.widgetType == 10 && config.position >= 3 && config.position <= 5)
					{
						intentGallery.putExtra("outputX", (int) (285 * config.alpha));
						intentGallery.putExtra("outputY", (int) (258 * config.alpha));
						
						newx = (int) (285 * config.alpha);
						newy = (int) (258 * config.alpha);
					}
					else if (config.widgetType == 10 && config.position >= 6 && config.position <= 8)
					{
						intentGallery.putExtra("outputX", (int) (327 * config.alpha));
						intentGallery.putExtra("outputY", (int) (327 * config.alpha));
						
						newx = (int) (327 * config.alpha);
						newy = (int) (327 * config.alpha);
					}
					else if (config.widgetType == 10 && config.position >= 9 && config.position <= 11)
					{
						intentGallery.putExtra("outputX", (int) (296 * config.alpha));
						intentGallery.putExtra("outputY", (int) (250 * config.alpha));
						
						newx = (int) (296 * config.alpha);
						newy = (int) (250 * config.alpha);
					}
					else if (config.widgetType == 10 && config.position >= 12 && config.position <= 14)
					{
						intentGallery.putExtra("outputX", (int) (330 * config.alpha));
						intentGallery.putExtra("outputY", (int) (310 * config.alpha));
						
						newx = (int) (330 * config.alpha);
						newy = (int) (310 * config.alpha);
					}
					else if (config.widgetType == 10 && config.position >= 15 && config.position <= 17)
					{
						intentGallery.putExtra("outputX", (int) (240 * config.alpha));
						intentGallery.putExtra("outputY", (int) (245 * config.alpha));
						
						newx = (int) (240 * config.alpha);
						newy = (int) (245 * config.alpha);
					}
					else if (config.widgetType == 10 && config.position >= 999)
					{
						if (util.isPantechDevice() == false)
						{
							intentGallery.putExtra("outputX", (int) (481 * config.alpha));
							intentGallery.putExtra("outputY", (int) (450 * config.alpha));
	
							newx = (int) (481 * config.alpha);
							newy = (int) (450 * config.alpha);
						}
						else
						{
							intentGallery.putExtra("outputX", (int) (480 * config.alpha));
							intentGallery.putExtra("outputY", (int) (400 * config.alpha));
	
							newx = (int) (480 * config.alpha);
							newy = (int) (400 * config.alpha);
						}
					}
					else if (config.widgetType == 10 && config.position >= 998)
					{
						float width = 300;
						float height = 300;
						
						Context context = getApplicationContext();
						CustomFrameDatabase db = new CustomFrameDatabase(context);
						db.open();
						CustomFrame frame = db.loadFrame(config.folderPath, config.widgetType);
						db.close();
	
						ArrayList frameItems = frame.parseItems();
						
						if (frameItems.size() > 0)
						{
							if (selectedImagePos >= 0 && selectedImagePos < frameItems.size())
							{
								width = ((FrameItem) frameItems.get(selectedImagePos)).width;
								height = ((FrameItem) frameItems.get(selectedImagePos)).height;
							}
							else
							{
								width = ((FrameItem) frameItems.get(0)).width;
								height = ((FrameItem) frameItems.get(0)).height;
							}
						}
						
						intentGallery.putExtra("outputX", (int) (width * config.alpha));
						intentGallery.putExtra("outputY", (int) (height * config.alpha));

						newx = (int) (width * config.alpha);
						newy = (int) (height * config.alpha);
					}

					else if (config.widgetType == 0 && config.position >= 0 && config.position <= 2)
					{
						// Types 0, 9 and 11 use identical sizes in every branch, matching their
						// identical frame arrays.
						intentGallery.putExtra("outputX", (int) (313 * config.alpha));
						intentGallery.putExtra("outputY", (int) (450 * config.alpha));
						
						newx = (int) (313 * config.alpha);
						newy = (int) (450 * config.alpha);
					}
					else if (config.widgetType == 0 && config.position >= 3 && config.position <= 5)
					{
						intentGallery.putExtra("outputX", (int) (296 * config.alpha));
						intentGallery.putExtra("outputY", (int) (440 * config.alpha));
						
						newx = (int) (296 * config.alpha);
						newy = (int) (440 * config.alpha);
					}
					else if (config.widgetType == 0 && config.position >= 6 && config.position <= 8)
					{
						intentGallery.putExtra("outputX", (int) (309 * config.alpha));
						intentGallery.putExtra("outputY", (int) (398 * config.alpha));
						
						newx = (int) (309 * config.alpha);
						newy = (int) (398 * config.alpha);
					}
					else if (config.widgetType == 0 && config.position >= 9 && config.position <= 11)
					{
						intentGallery.putExtra("outputX", (int) (348 * config.alpha));
						intentGallery.putExtra("outputY", (int) (504 * config.alpha));
						
						newx = (int) (348 * config.alpha);
						newy = (int) (504 * config.alpha);
					}
					else if (config.widgetType == 0 && config.position >= 12 && config.position <= 14)
					{
						intentGallery.putExtra("outputX", (int) (348 * config.alpha));
						intentGallery.putExtra("outputY", (int) (450 * config.alpha));
						
						newx = (int) (348 * config.alpha);
						newy = (int) (450 * config.alpha);
					}
					else if (config.widgetType == 0 && config.position >= 15 && config.position <= 17)
					{
						intentGallery.putExtra("outputX", (int) (340 * config.alpha));
						intentGallery.putExtra("outputY", (int) (415 * config.alpha));
						
						newx = (int) (340 * config.alpha);
						newy = (int) (415 * config.alpha);
					}
					else if (config.widgetType == 0 && config.position >= 18 && config.position <= 20)
					{
						intentGallery.putExtra("outputX", (int) (285 * config.alpha));
						intentGallery.putExtra("outputY", (int) (412 * config.alpha));
						
						newx = (int) (285 * config.alpha);
						newy = (int) (412 * config.alpha);
					}
					else if (config.widgetType == 0 && config.position >= 21 && config.position <= 23)
					{
						intentGallery.putExtra("outputX", (int) (320 * config.alpha));
						intentGallery.putExtra("outputY", (int) (459 * config.alpha));
						
						newx = (int) (320 * config.alpha);
						newy = (int) (459 * config.alpha);
					}
					else if (config.widgetType == 0 && config.position >= 24 && config.position <= 26)
					{
						intentGallery.putExtra("outputX", (int) (252 * config.alpha));
						intentGallery.putExtra("outputY", (int) (358 * config.alpha));
						
						newx = (int) (252 * config.alpha);
						newy = (int) (358 * config.alpha);
					}
					else if (config.widgetType == 0 && config.position >= 999)
					{
						if (util.isPantechDevice() == false)
						{
							intentGallery.putExtra("outputX", (int) (481 * config.alpha));
							intentGallery.putExtra("outputY", (int) (601 * config.alpha));
	
							newx = (int) (481 * config.alpha);
							newy = (int) (601 * config.alpha);
						}
						else
						{
							intentGallery.putExtra("outputX", (int) (480 * config.alpha));
							intentGallery.putExtra("outputY", (int) (533 * config.alpha));
	
							newx = (int) (480 * config.alpha);
							newy = (int) (533 * config.alpha);
						}
					}
					else if (config.widgetType == 0 && config.position == 998)
					{
						float width = 300;
						float height = 300;
						
						Context context = getApplicationContext();
						CustomFrameDatabase db = new CustomFrameDatabase(context);
						db.open();
						CustomFrame frame = db.loadFrame(config.folderPath, config.widgetType);
						db.close();
	
						ArrayList frameItems = frame.parseItems();
						
						if (frameItems.size() > 0)
						{
							if (selectedImagePos >= 0 && selectedImagePos < frameItems.size())
							{
								width = ((FrameItem) frameItems.get(selectedImagePos)).width;
								height = ((FrameItem) frameItems.get(selectedImagePos)).height;
							}
							else
							{
								width = ((FrameItem) frameItems.get(0)).width;
								height = ((FrameItem) frameItems.get(0)).height;
							}
						}
						
						intentGallery.putExtra("outputX", (int) (width * config.alpha));
						intentGallery.putExtra("outputY", (int) (height * config.alpha));

						newx = (int) (width * config.alpha);
						newy = (int) (height * config.alpha);
					}

					else if (config.widgetType == 9 && config.position >= 0 && config.position <= 2)
					{
						intentGallery.putExtra("outputX", (int) (313 * config.alpha));
						intentGallery.putExtra("outputY", (int) (450 * config.alpha));
						
						newx = (int) (313 * config.alpha);
						newy = (int) (450 * config.alpha);
					}
					else if (config.widgetType == 9 && config.position >= 3 && config.position <= 5)
					{
						intentGallery.putExtra("outputX", (int) (296 * config.alpha));
						intentGallery.putExtra("outputY", (int) (440 * config.alpha));
						
						newx = (int) (296 * config.alpha);
						newy = (int) (440 * config.alpha);
					}
					else if (config.widgetType == 9 && config.position >= 6 && config.position <= 8)
					{
						intentGallery.putExtra("outputX", (int) (309 * config.alpha));
						intentGallery.putExtra("outputY", (int) (398 * config.alpha));
						
						newx = (int) (309 * config.alpha);
						newy = (int) (398 * config.alpha);
					}
					else if (config.widgetType == 9 && config.position >= 9 && config.position <= 11)
					{
						intentGallery.putExtra("outputX", (int) (348 * config.alpha));
						intentGallery.putExtra("outputY", (int) (504 * config.alpha));
						
						newx = (int) (348 * config.alpha);
						newy = (int) (504 * config.alpha);
					}
					else if (config.widgetType == 9 && config.position >= 12 && config.position <= 14)
					{
						intentGallery.putExtra("outputX", (int) (348 * config.alpha));
						intentGallery.putExtra("outputY", (int) (450 * config.alpha));
						
						newx = (int) (348 * config.alpha);
						newy = (int) (450 * config.alpha);
					}
					else if (config.widgetType == 9 && config.position >= 15 && config.position <= 17)
					{
						intentGallery.putExtra("outputX", (int) (340 * config.alpha));
						intentGallery.putExtra("outputY", (int) (415 * config.alpha));
						
						newx = (int) (340 * config.alpha);
						newy = (int) (415 * config.alpha);
					}
					else if (config.widgetType == 9 && config.position >= 18 && config.position <= 20)
					{
						intentGallery.putExtra("outputX", (int) (285 * config.alpha));
						intentGallery.putExtra("outputY", (int) (412 * config.alpha));
						
						newx = (int) (285 * config.alpha);
						newy = (int) (412 * config.alpha);
					}
					else if (config.widgetType == 9 && config.position >= 21 && config.position <= 23)
					{
						intentGallery.putExtra("outputX", (int) (320 * config.alpha));
						intentGallery.putExtra("outputY", (int) (459 * config.alpha));
						
						newx = (int) (320 * config.alpha);
						newy = (int) (459 * config.alpha);
					}
					else if (config.widgetType == 9 && config.position >= 24 && config.position <= 26)
					{
						intentGallery.putExtra("outputX", (int) (252 * config.alpha));
						intentGallery.putExtra("outputY", (int) (358 * config.alpha));
						
						newx = (int) (252 * config.alpha);
						newy = (int) (358 * config.alpha);
					}
					else if (config.widgetType == 9 && config.position >= 999)
					{
						if (util.isPantechDevice() == false)
						{
							intentGallery.putExtra("outputX", (int) (481 * config.alpha));
							intentGallery.putExtra("outputY", (int) (601 * config.alpha));
	
							newx = (int) (481 * config.alpha);
							newy = (int) (601 * config.alpha);
						}
						else
						{
							intentGallery.putExtra("outputX", (int) (480 * config.alpha));
							intentGallery.putExtra("outputY", (int) (533 * config.alpha));
	
							newx = (int) (480 * config.alpha);
							newy = (int) (533 * config.alpha);
						}
					}
					else if (config.widgetType == 9 && config.position == 998)
					{
						float width = 300;
						float height = 300;
						
						Context context = getApplicationContext();
						CustomFrameDatabase db = new CustomFrameDatabase(context);
						db.open();
						CustomFrame frame = db.loadFrame(config.folderPath, config.widgetType);
						db.close();
	
						ArrayList frameItems = frame.parseItems();
						
						if (frameItems.size() > 0)
						{
							if (selectedImagePos >= 0 && selectedImagePos < frameItems.size())
							{
								width = ((FrameItem) frameItems.get(selectedImagePos)).width;
								height = ((FrameItem) frameItems.get(selectedImagePos)).height;
							}
							else
							{
								width = ((FrameItem) frameItems.get(0)).width;
								height = ((FrameItem) frameItems.get(0)).height;
							}
						}
						
						intentGallery.putExtra("outputX", (int) (width * config.alpha));
						intentGallery.putExtra("outputY", (int) (height * config.alpha));

						newx = (int) (width * config.alpha);
						newy = (int) (height * config.alpha);
					}

					else if (config.widgetType == 8 && config.position >= 0 && config.position <= 2)
					{
						// Type 8 has only three built-in groups, positions 0-8.
						intentGallery.putExtra("outputX", (int) (172 * config.alpha));
						intentGallery.putExtra("outputY", (int) (123 * config.alpha));
						
						newx = (int) (172 * config.alpha);
						newy = (int) (123 * config.alpha);
					}
					else if (config.widgetType == 8 && config.position >= 3 && config.position <= 5)
					{
						intentGallery.putExtra("outputX", (int) (144 * config.alpha));
						intentGallery.putExtra("outputY", (int) (137 * config.alpha));
						
						newx = (int) (144 * config.alpha);
						newy = (int) (137 * config.alpha);
					}
					else if (config.widgetType == 8 && config.position >= 6 && config.position <= 8)
					{
						intentGallery.putExtra("outputX", (int) (79 * config.alpha));
						intentGallery.putExtra("outputY", (int) (85 * config.alpha));
						
						newx = (int) (79 * config.alpha);
						newy = (int) (85 * config.alpha);
					}
					else if (config.widgetType == 8 && config.position == 999)
					{
						if (util.isPantechDevice() == false)
						{
							intentGallery.putExtra("outputX", (int) (190 * config.alpha));
							intentGallery.putExtra("outputY", (int) (240 * config.alpha));

							newx = (int) (190 * config.alpha);
							newy = (int) (240 * config.alpha);
						}
						else
						{
							intentGallery.putExtra("outputX", (int) (220 * config.alpha));
							intentGallery.putExtra("outputY", (int) (240 * config.alpha));

							newx = (int) (220 * config.alpha);
							newy = (int) (240 * config.alpha);
						}
					}
					else if (config.widgetType == 8 && config.position >= 998)
					{
						// Reached for 998 and anything above 999, since the branch before it tests
						// exactly 999.
						float width = 300;
						float height = 300;
						
						Context context = getApplicationContext();
						CustomFrameDatabase db = new CustomFrameDatabase(context);
						db.open();
						CustomFrame frame = db.loadFrame(config.folderPath, config.widgetType);
						db.close();
	
						ArrayList frameItems = frame.parseItems();
						
						if (frameItems.size() > 0)
						{
							if (selectedImagePos >= 0 && selectedImagePos < frameItems.size())
							{
								width = ((FrameItem) frameItems.get(selectedImagePos)).width;
								height = ((FrameItem) frameItems.get(selectedImagePos)).height;
							}
							else
							{
								width = ((FrameItem) frameItems.get(0)).width;
								height = ((FrameItem) frameItems.get(0)).height;
							}
						}
						
						intentGallery.putExtra("outputX", (int) (width * config.alpha));
						intentGallery.putExtra("outputY", (int) (height * config.alpha));

						newx = (int) (width * config.alpha);
						newy = (int) (height * config.alpha);
					}

					else if (config.widgetType == 11 && config.position >= 0 && config.position <= 2)
					{
						intentGallery.putExtra("outputX", (int) (313 * config.alpha));
						intentGallery.putExtra("outputY", (int) (450 * config.alpha));
						
						newx = (int) (313 * config.alpha);
						newy = (int) (450 * config.alpha);
					}
					else if (config.widgetType == 11 && config.position >= 3 && config.position <= 5)
					{
						intentGallery.putExtra("outputX", (int) (296 * config.alpha));
						intentGallery.putExtra("outputY", (int) (440 * config.alpha));
						
						newx = (int) (296 * config.alpha);
						newy = (int) (440 * config.alpha);
					}
					else if (config.widgetType == 11 && config.position >= 6 && config.position <= 8)
					{
						intentGallery.putExtra("outputX", (int) (309 * config.alpha));
						intentGallery.putExtra("outputY", (int) (398 * config.alpha));
						
						newx = (int) (309 * config.alpha);
						newy = (int) (398 * config.alpha);
					}
					else if (config.widgetType == 11 && config.position >= 9 && config.position <= 11)
					{
						intentGallery.putExtra("outputX", (int) (348 * config.alpha));
						intentGallery.putExtra("outputY", (int) (504 * config.alpha));
						
						newx = (int) (348 * config.alpha);
						newy = (int) (504 * config.alpha);
					}
					else if (config.widgetType == 11 && config.position >= 12 && config.position <= 14)
					{
						intentGallery.putExtra("outputX", (int) (348 * config.alpha));
						intentGallery.putExtra("outputY", (int) (450 * config.alpha));
						
						newx = (int) (348 * config.alpha);
						newy = (int) (450 * config.alpha);
					}
					else if (config.widgetType == 11 && config.position >= 15 && config.position <= 17)
					{
						intentGallery.putExtra("outputX", (int) (340 * config.alpha));
						intentGallery.putExtra("outputY", (int) (415 * config.alpha));
						
						newx = (int) (340 * config.alpha);
						newy = (int) (415 * config.alpha);
					}
					else if (config.widgetType == 11 && config.position >= 18 && config.position <= 20)
					{
						intentGallery.putExtra("outputX", (int) (285 * config.alpha));
						intentGallery.putExtra("outputY", (int) (412 * config.alpha));
						
						newx = (int) (285 * config.alpha);
						newy = (int) (412 * config.alpha);
					}
					else if (config.widgetType == 11 && config.position >= 21 && config.position <= 23)
					{
						intentGallery.putExtra("outputX", (int) (320 * config.alpha));
						intentGallery.putExtra("outputY", (int) (459 * config.alpha));
						
						newx = (int) (320 * config.alpha);
						newy = (int) (459 * config.alpha);
					}
					else if (config.widgetType == 11 && config.position >= 24 && config.position <= 26)
					{
						intentGallery.putExtra("outputX", (int) (252 * config.alpha));
						intentGallery.putExtra("outputY", (int) (358 * config.alpha));
						
						newx = (int) (252 * config.alpha);
						newy = (int) (358 * config.alpha);
					}
					else if (config.widgetType == 11 && config.position >= 999)
					{
						if (util.isPantechDevice() == false)
						{
							intentGallery.putExtra("outputX", (int) (481 * config.alpha));
							intentGallery.putExtra("outputY", (int) (601 * config.alpha));
	
							newx = (int) (481 * config.alpha);
							newy = (int) (601 * config.alpha);
						}
						else
						{
							intentGallery.putExtra("outputX", (int) (480 * config.alpha));
							intentGallery.putExtra("outputY", (int) (533 * config.alpha));
	
							newx = (int) (480 * config.alpha);
							newy = (int) (533 * config.alpha);
						}
					}
					else if (config.widgetType == 11 && config.position == 998)
					{
						float width = 300;
						float height = 300;
						
						Context context = getApplicationContext();
						CustomFrameDatabase db = new CustomFrameDatabase(context);
						db.open();
						CustomFrame frame = db.loadFrame(config.folderPath, config.widgetType);
						db.close();
	
						ArrayList frameItems = frame.parseItems();
						
						if (frameItems.size() > 0)
						{
							if (selectedImagePos >= 0 && selectedImagePos < frameItems.size())
							{
								width = ((FrameItem) frameItems.get(selectedImagePos)).width;
								height = ((FrameItem) frameItems.get(selectedImagePos)).height;
							}
							else
							{
								width = ((FrameItem) frameItems.get(0)).width;
								height = ((FrameItem) frameItems.get(0)).height;
							}
						}
						
						intentGallery.putExtra("outputX", (int) (width * config.alpha));
						intentGallery.putExtra("outputY", (int) (height * config.alpha));

						newx = (int) (width * config.alpha);
						newy = (int) (height * config.alpha);
					}

					// The aspect values are scaled after the table: ×1.5 for type 2 positions 0-5
					// and for types 8 and 6, ×1.2 for every other type 2 position. Both sides
					// scale alike, so apart from truncation the ratio stays that of the output
					// size. Example: type 2, position 7 and alpha 1.0 give a 390 × 250 output and
					// a 468 × 300 aspect.
					if ((config.widgetType == 2 && config.position >= 0 && config.position <= 5) ||
							config.widgetType == 8 || config.widgetType == 6)
					{
						newx = (int) (newx * 1.5f);
						newy = (int) (newy * 1.5f);
					}
					else if (config.widgetType == 2)
					{
						newx = (int) (newx * 1.2f);
						newy = (int) (newy * 1.2f);
					}
					
					intentGallery.putExtra("aspectX", newx);
					intentGallery.putExtra("aspectY", newy);
	
					// "scale" lets the crop activity resize the selection to outputX by outputY.
					intentGallery.putExtra("scale", true);
					
					// The manufacturer name is upper-cased before comparing, so case does not
					// matter; matching devices get "noFaceDetection" instead of the util call.
					if ("PANTECH".equals(Build.MANUFACTURER.toUpperCase()) == false)
						util.isGalleryEnabled(getApplicationContext());
					else
						intentGallery.putExtra("noFaceDetection", true);
					
					// "return-data" asks the crop activity to return the bitmap in the result's
					// "data" extra, which request 5 reads.
					intentGallery.putExtra("return-data", true);
	
					// The cropped result arrives as request 5.
					startActivityForResult(intentGallery, 5);
				}
				break;
	
				// Writes the cropped bitmap over photoFile and records its path in the config:
				// slot 1 fills memo, every other slot fills name.
				case 5:
				{
					BitmapHolder.getInstance().setBitmap(null);
					
					util.isGalleryEnabled(getApplicationContext());
					
					if (intent != null)
					{
						Bundle bundle = intent.getExtras();
						Bitmap photo = (Bitmap) bundle.getParcelable("data");
						
						// Without a bitmap the case shows a toast and returns at once, which also
						// skips super.onActivityResult.
						if (photo == null)
						{
							Toast.makeText(getApplicationContext(), getString(R.string.fail_to_get_image), Toast.LENGTH_LONG).show();
							return;
						}
						
						try
						{
							// photoFile was set in request 4; the PNG is written to the same path,
							// replacing the copied image.
							String path = photoFile.toString();
							FileOutputStream outStream = new FileOutputStream(path);
							// The quality argument has no effect for PNG, which is lossless.
							photo.compress(Bitmap.CompressFormat.PNG, 100, outStream);
							outStream.close();
						}
						catch (FileNotFoundException e)
						{
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
		
						// Slot 1 keeps name from originalPath and puts this photo in memo; other
						// slots put it in name and take memo from secondaryPath.
						if (selectedImagePos == 1)
						{
							frameContext.config.memo = photoFile.toString();
							frameContext.config.name = originalPath;
						}
						else
						{
							frameContext.config.name = photoFile.toString();
							frameContext.config.memo = secondaryPath;
		
							// For type 2 positions 0-2, memo becomes a copy of the same picture at
							// name + "1", such as Album/<millis>.jpg1.
							if (frameContext.config.widgetType == 2 && frameContext.config.position >= 0 && 
									frameContext.config.position <= 2)
							{
								if (frameContext.config.name.length() > 0)
								{
									frameContext.config.memo = frameContext.config.name + "1";
									File file = new File(frameContext.config.name);
									util.copyFileTo(file, frameContext.config.memo);
								}
							}
						}
					}
				}
				break;
			}
		}

		// Reached for every result except the early return in request 5.
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Releases the ad view before the activity is destroyed.
	 */
	@Override
	protected void onDestroy()
	{
		if (adMobView != null)
			adMobView.destroy();
		super.onDestroy();
	}

	/**
	 * Intercepts Back. An empty title asks whether to leave without saving; otherwise any
	 * difference between savedState and the live config asks whether to save. With a title and no
	 * changes, and for other keys, the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				EditText etTitle = (EditText) findViewById(R.id.etTitle);
				
				if (etTitle.getText().toString().length() == 0)
				{
					new AlertDialog.Builder(this)
							.setIcon(R.drawable.alert_dialog_icon)
							.setTitle(R.string.info)
							.setMessage(R.string.exit_edit_frame)
							.setPositiveButton(R.string.ok,	new FinishOnOkListener(this))
							.setNegativeButton(R.string.no, new NoOpDialogListener(this))
							.create().show();
					
					// Returning here skips super.onKeyDown, so the default Back handling in that
					// method does not run; the dialog buttons decide what happens next.
					return false;
				}
				else if (savedState.alignment != frameContext.config.alignment ||
						savedState.borderWidth != frameContext.config.borderWidth || 
						savedState.textColor != frameContext.config.textColor ||
						savedState.backgroundColor != frameContext.config.backgroundColor || 
						savedState.borderColor != frameContext.config.borderColor || 
						savedState.spacing != frameContext.config.spacing ||
						savedState.position != frameContext.config.position ||
						savedState.fontPath != frameContext.config.fontPath ||
						savedState.name.equals(frameContext.config.name) == false ||
						savedState.memo.equals(frameContext.config.memo) == false ||
						savedState.imagePath.equals(frameContext.config.imagePath) == false ||
						savedState.folderPath.equals(frameContext.config.folderPath) == false ||
						savedState.caption != frameContext.config.caption || 
						savedState.shadowColor != frameContext.config.shadowColor ||
						savedState.browsePath.equals(frameContext.config.browsePath) == false)
				{
					// Strings are compared with equals and the other fields with !=; one differing
					// field is enough to show the save prompt.
					new AlertDialog.Builder(this)
							.setIcon(R.drawable.alert_dialog_icon)
							.setTitle(R.string.info)
							.setMessage(R.string.save_msg)
							.setPositiveButton(R.string.ok,	new SaveTitleDialogListener(this))
							.setNegativeButton(R.string.no, new CancelFinishDialogListener(this))
							.create().show();
					
					return false;
				}
			// No change: fall through to super.onKeyDown and the default Back handling.
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Pauses the ad view along with the activity.
	 */
	@Override
	protected void onPause()
	{
		if (adMobView != null)
			adMobView.pause();
		super.onPause();
	}
	
	/**
	 * Redraws the preview before resuming, so any change made to frameContext.config while paused
	 * is shown.
	 */
	@Override
	protected void onResume()
	{
		updatePreview();
		
		super.onResume();
		if (adMobView != null)
			adMobView.resume();
	}

	/**
	 * Size tabs: each sets the widget type, clears the custom frame paths, returns to position 0,
	 * then resizes the preview, resets the gallery and redraws. The type must be set first because
	 * updatePreviewSize and updatePreview both read it. Any other view id only disables delete.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Type codes per tab: 1x1 is 8, 2x2 is 6, 3x2 is 10, 3x3 is 9, 4x2 is 2, 4x3 is 1, 4x4
			// is 0, 5x5 is 11.
			case R.id.tv1x1:
				frameContext.config.widgetType = 8;
				// The paths are cleared because position 0 is a built-in frame, not a custom
				// folder.
				frameContext.config.folderPath = frameContext.config.imagePath = "";
				frameContext.config.position = 0;
				updatePreviewSize();
				// Resets the gallery after the size is set, so the new type's frames are shown
				// from the first one.
				refreshGallery();
				updatePreview();
				
				((Button) findViewById(R.id.btChangePicturePos)).setEnabled(false);
				break;
				
			case R.id.tv2x2:
				frameContext.config.widgetType = 6;
				frameContext.config.folderPath = frameContext.config.imagePath = "";
				frameContext.config.position = 0;
				updatePreviewSize();
				refreshGallery();
				updatePreview();
				
				((Button) findViewById(R.id.btChangePicturePos)).setEnabled(false);
				break;
				
			case R.id.tv3x2:
				frameContext.config.widgetType = 10;
				frameContext.config.folderPath = frameContext.config.imagePath = "";
				frameContext.config.position = 0;
				updatePreviewSize();
				refreshGallery();
				updatePreview();
				
				((Button) findViewById(R.id.btChangePicturePos)).setEnabled(false);
				break;
				
			case R.id.tv3x3:
				frameContext.config.widgetType = 9;
				frameContext.config.folderPath = frameContext.config.imagePath = "";
				frameContext.config.position = 0;
				updatePreviewSize();
				refreshGallery();
				updatePreview();
				
				((Button) findViewById(R.id.btChangePicturePos)).setEnabled(false);
				break;
				
			case R.id.tv4x2:
				frameContext.config.widgetType = 2;
				frameContext.config.folderPath = frameContext.config.imagePath = "";
				frameContext.config.position = 0;
				updatePreviewSize();
				refreshGallery();
				updatePreview();
				
				((Button) findViewById(R.id.btChangePicturePos)).setEnabled(false);
				break;
				
			case R.id.tv4x3:
				frameContext.config.widgetType = 1;
				frameContext.config.folderPath = frameContext.config.imagePath = "";
				frameContext.config.position = 0;
				updatePreviewSize();
				refreshGallery();
				updatePreview();
				
				((Button) findViewById(R.id.btChangePicturePos)).setEnabled(false);
				break;

			case R.id.tv4x4:
				frameContext.config.widgetType = 0;
				frameContext.config.folderPath = frameContext.config.imagePath = "";
				frameContext.config.position = 0;
				updatePreviewSize();
				refreshGallery();
				updatePreview();
				
				((Button) findViewById(R.id.btChangePicturePos)).setEnabled(false);
				break;
				
			case R.id.tv5x5:
				frameContext.config.widgetType = 11;
				frameContext.config.folderPath = frameContext.config.imagePath = "";
				frameContext.config.position = 0;
				updatePreviewSize();
				refreshGallery();
				updatePreview();
				
				((Button) findViewById(R.id.btChangePicturePos)).setEnabled(false);
				break;
		}
		// Every size starts on built-in frame 0, which can't be deleted.
		((Button) findViewById(R.id.btDeleteFrame)).setEnabled(false);
	}
}
