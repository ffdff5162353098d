/*
 * Edits the contact link for one widget item. The action "<flag><id>" gives the call flag and the
 * item id. That id's FrameConfig, loaded through MyUtil, fills in the name, number, contact photo,
 * checkboxes and button visibility. A RESULT_OK with request code 1 is read as a contact URI.
 * onActivityResult stores that contact's name, phone number and id into the FrameConfig, saves it
 * and updates the screen. The ad view follows the activity lifecycle.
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
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class MakeCallPopup extends Activity {

	private boolean fromCall = false;
	int itemId = -1;
	MyUtil helper = new MyUtil();
	private AdView adMobView = null;
	private net.daum.adam.publisher.AdView daumAdView = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// managedQuery ties the cursor to the activity, so it is not closed here.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			Uri uri = data.getData();
			Cursor cursor = managedQuery(uri, null, null, null, null);
			String name = "";
			String phoneNumber = "";

			// Every row is processed and saved; with several rows the last one's values stay on
			// screen and in the saved config.
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				name = cursor.getString(cursor
						.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

				// HAS_PHONE_NUMBER is compared with "1" as text. Without a number, phoneNumber
				// keeps its earlier value, "" for the first row.
				if (Boolean
						.parseBoolean(cursor.getString(
								cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
								.equalsIgnoreCase("1") ? "true" : "false") == true) {

					Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null,
							Phone.CONTACT_ID + " = ?", new String[] { id }, null);

					// When a contact has several numbers each one overwrites the last, so only the
					// last row returned is stored.
					while (phones.moveToNext()) {
						phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
					}
					phones.close();
				}
				// The config is reloaded from storage before its three link fields are
				// overwritten, so its other fields keep their stored values when saved.
				FrameConfig tempInfo = this.helper.loadWidgetOptions(getApplicationContext(),
						this.itemId, -1);

				TextView tvName = (TextView) findViewById(R.id.tvName);
				tvName.setText(name);
				TextView tvPhone = (TextView) findViewById(R.id.tvNumber);
				tvPhone.setText(phoneNumber);

				tempInfo.linkData1 = name;
				tempInfo.linkData2 = phoneNumber;
				// id is the contact's _ID column as text; parseInt needs it to fit in an int.
				tempInfo.contactId = Integer.parseInt(id);

				this.helper.saveWidgetOptions(getApplicationContext(), tempInfo, true);

				Uri person = ContentUris.withAppendedId(Contacts.CONTENT_URI,
						Integer.parseInt(id));
				InputStream photoIns = ContactsContract.Contacts.openContactPhotoInputStream(
						getContentResolver(), person);
				// openContactPhotoInputStream returns null when the contact has no photo, and the
				// face image then keeps whatever it showed before.
				if (photoIns != null) {
					Bitmap face = BitmapFactory.decodeStream(photoIns);
					// The stream is closed after decoding; a failure to close is ignored because
					// the bitmap is already read.
					try { photoIns.close(); } catch (IOException e) { }
					ImageView im = (ImageView) findViewById(R.id.ivFace);

					im.setImageBitmap(face);
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String szAction = this.getIntent().getAction();
		// The action must be non-null with a digit tail, or this and parseInt throw; a leading "1"
		// sets fromCall.
		if (szAction.subSequence(0, 1).equals("1")) {
			this.fromCall = true;
		}
		this.itemId = Integer.parseInt(szAction.substring(1));
		FrameConfig tempInfo = this.helper.loadWidgetOptions(getApplicationContext(), this.itemId,
				-1);

		setContentView(R.layout.makecallpopup);

		adMobView = (AdView) findViewById(R.id.adViewAdmob);
		daumAdView = (net.daum.adam.publisher.AdView) findViewById(R.id.adview);
		// Only the first ad view gets a request; the second is hidden.
		daumAdView.setVisibility(View.GONE);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();

		adMobView.loadAd(adRequest);

		Button btSelectContact = (Button) findViewById(R.id.btSelectContact);
		btSelectContact.setOnClickListener(new SelectContactClickListener(this));

		Button adjustBtn = (Button) findViewById(R.id.btAdjust);
		adjustBtn.setOnClickListener(new AdjustClickListener(this));

		// The adjust and cut-link buttons are mutually exclusive. Adjust shows only when linkType
		// is -1, and cut-link only when it is not.
		if (tempInfo.linkType != -1) {
			adjustBtn.setVisibility(View.GONE);
		}

		CheckBox dc = (CheckBox) findViewById(R.id.chDirectConnect);
		dc.setOnCheckedChangeListener(new DirectConnectCheckListener(this));
		// The listener is attached before setChecked, so restoring a stored true value fires it.
		dc.setChecked(tempInfo.linked);

		CheckBox dc1 = (CheckBox) findViewById(R.id.chShowIcon);
		dc1.setOnCheckedChangeListener(new ShowIconCheckListener(this));
		dc1.setChecked(tempInfo.enabled);

		TextView tvName = (TextView) findViewById(R.id.tvName);
		tvName.setText(tempInfo.linkData1);
		TextView tvPhone = (TextView) findViewById(R.id.tvNumber);
		tvPhone.setText(tempInfo.linkData2);

		// contactId -1 means no linked contact, so no photo lookup is made.
		if (tempInfo.contactId != -1) {
			Uri person = ContentUris.withAppendedId(Contacts.CONTENT_URI, tempInfo.contactId);
			InputStream photoIns = ContactsContract.Contacts.openContactPhotoInputStream(
					getContentResolver(), person);
			if (photoIns != null) {
				Bitmap face = BitmapFactory.decodeStream(photoIns);
				try { photoIns.close(); } catch (IOException e) { }
				ImageView im = (ImageView) findViewById(R.id.ivFace);

				im.setImageBitmap(face);
			}
		}

		Button cuntLinkBtn = (Button) findViewById(R.id.btCutLink);
		cuntLinkBtn.setOnClickListener(new CutLinkClickListener(this));

		if (tempInfo.linkType == -1) {
			cuntLinkBtn.setVisibility(View.GONE);
		}

		Button btCall = (Button) findViewById(R.id.btCall);
		btCall.setOnClickListener(new CallClickListener(this));
	}

	@Override
	protected void onPause() {
		if (adMobView != null)
			adMobView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adMobView != null)
			adMobView.resume();
	}

	@Override
	protected void onDestroy() {
		if (adMobView != null)
			adMobView.destroy();
		super.onDestroy();
	}
}
