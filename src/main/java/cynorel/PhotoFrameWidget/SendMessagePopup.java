/*
 * Popup that links a home-screen widget to a phone contact and offers messaging and link controls.
 * onCreate reads the widget id and a send flag from the launching intent's action, loads that
 * widget's FrameConfig and fills the view from it. Picking a contact returns through
 * onActivityResult, which writes the chosen name, number and contact id back into the same config
 * and refreshes the view. Buttons and checkboxes hand their work to listener classes that receive
 * this activity, and the AdMob banner follows the activity's pause, resume and destroy.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class SendMessagePopup extends Activity {	
	private boolean autoSend = false; // 위젯에서 자동으로 발신해야하나?
	/**
	 * Stays -1 until onCreate parses it from the action; onActivityResult loads and saves the
	 * config under this id.
	 */
	int widgetId = -1;	
	MyUtil myUtil = new MyUtil();
	
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// Request code 1 is the contact pick; other or cancelled results only reach super.
		if ((reqCode == 1) && (resCode == RESULT_OK)) {
			Cursor cursor = managedQuery(data.getData(), null, null, null, null);
			
			String name, no = "";
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

				String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				// HAS_PHONE_NUMBER is "1" when the contact has a number; any other value counts as
				// none.
				boolean phoneExist = Boolean.parseBoolean((hasPhone.equalsIgnoreCase("1"))?"true":"false");

				if(phoneExist){
					Cursor phones = getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

					// Each row overwrites no, so with several numbers the last one returned wins;
					// with none, no keeps its earlier value, "" for the first contact.
					while (phones.moveToNext()) {
						no = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));								
					}
					phones.close();
				}
					
				// Config is reloaded from storage, so only the link fields and contactId change
				// before saving.
				FrameConfig config = myUtil.loadWidgetOptions(getApplicationContext(), widgetId, -1);
				((TextView) this.findViewById(R.id.tvName)).setText(name);
				((TextView) this.findViewById(R.id.tvNumber)).setText(no);
				
				config.linkData1 = name; config.linkData2 = no;
				// Stored so onCreate can show this contact's photo when the popup opens again.
				config.contactId = Integer.parseInt(id);
				myUtil.saveWidgetOptions(getApplicationContext(), config, true);
				
				Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Integer.parseInt(id));
				InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), photoUri);
				if (photoStream != null) {
					Bitmap oBitmapFromStream = BitmapFactory.decodeStream(photoStream);
					// A failed close is ignored because the bitmap is already decoded.
					try { photoStream.close(); } catch (IOException e) { }
					((ImageView) this.findViewById(R.id.ivFace)).setImageBitmap(oBitmapFromStream);
				}	
			}
		}
		super.onActivityResult(reqCode, resCode, data);
	}	 
	private AdView adViewAdmob = null;
	private net.daum.adam.publisher.AdView adViewDaum = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String action = getIntent().getAction();

		//0 설정 메시지 1 발신 메시지
		if ( action.subSequence(0, 1).equals("1") ) autoSend = true;
		// The action's first character is the mode and the rest is the widget id, e.g. "142" gives
		// autoSend true and widgetId 42.
		widgetId = Integer.parseInt( action.substring(1) );		

		FrameConfig config = myUtil.loadWidgetOptions(getApplicationContext(), widgetId, -1);

		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.sendmessagepopup);
		
		/* 광고 설정하기 */		
		adViewAdmob = (AdView)findViewById(R.id.adViewAdmob);
		adViewDaum = (net.daum.adam.publisher.AdView)findViewById(R.id.adview);
		// Only the AdMob banner is loaded; the Daum view stays hidden.
		adViewDaum.setVisibility(View.GONE);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adViewAdmob.loadAd(adRequest);
		
		Button btSend;
		Button btSelectContact = (Button) findViewById(R.id.btSelectContact);
		btSelectContact.setOnClickListener(new SelectContactClickListener(this));		

		btSend = (Button) findViewById(R.id.btAdjust);
		btSend.setOnClickListener(new ConnectClickListener(this));
		// This button hides once a link type is set, while btCutLink shows only then, so exactly
		// one of the two is visible.
		if( config.linkType != -1 ) {
			btSend.setVisibility(View.GONE);
		}		
				
		CheckBox disableSend = (CheckBox) this.findViewById(R.id.chDirectConnect);
		// The listener is attached before setChecked, so restoring the saved state fires it when
		// that state differs from the layout default.
		disableSend.setOnCheckedChangeListener(new ReplyFlagListener(this));
		disableSend.setChecked(config.linked);

		CheckBox disableSMS = (CheckBox) this.findViewById(R.id.chShowIcon);
		disableSMS.setOnCheckedChangeListener(new DeliveryFlagListener(this));
		disableSMS.setChecked(config.enabled);

		((TextView) this.findViewById(R.id.tvName)).setText(config.linkData1);
		((TextView) this.findViewById(R.id.tvNumber)).setText(config.linkData2);
		
		// -1 means no contact is stored, so no photo is looked up.
		if( config.contactId!=-1 ) {
			Uri photoUri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI,
					config.contactId);
			InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), photoUri);
			if( photoStream!=null ) {
				Bitmap oBitmapFromStream = BitmapFactory.decodeStream(photoStream);
				try { photoStream.close(); } catch (IOException e) { }
				((ImageView) findViewById(R.id.ivFace)).setImageBitmap(oBitmapFromStream);
			}
		}
		Button btCutLink = (Button) findViewById(R.id.btCutLink);
		btCutLink.setOnClickListener(new MessageCutLinkClickListener(this));
		if( config.linkType==-1 ) {
			btCutLink.setVisibility(View.GONE);;			
		}

		btSend = (Button) findViewById(R.id.btMessage);
		btSend.setOnClickListener(new SendSmsClickListener(this));
	}// end of method

	@Override
	protected void onPause() {
		// The banner is paused and resumed with the activity, and destroyed before
		// super.onDestroy.
		if (adViewAdmob != null)
			adViewAdmob.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adViewAdmob != null)
			adViewAdmob.resume();
	}

	@Override
	protected void onDestroy() {
		if (adViewAdmob != null)
			adViewAdmob.destroy();
		super.onDestroy();
	}
}// end of class
