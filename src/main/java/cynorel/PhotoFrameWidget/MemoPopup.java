/*
 * Shows a yearly memo popup for one widget's person. onCreate reads the widget flag and id from
 * the intent action, wires the buttons, and hides the contact-only buttons unless the widget is
 * linked to a contact (linkType 2). refreshMemos merges generated birthday, first-date milestone
 * and wedding entries with memos stored for the linked contact, then lists those falling in
 * currentYear from earliest to latest. The shared state is currentYear, personId and the widget
 * options saved through MyUtil. onActivityResult writes a picked contact into those options, and
 * onResume redraws the name, number, photo and memos from them each time the screen returns.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cynorel.PhotoFrameWidget.database.AnniversaryInfo;
import cynorel.PhotoFrameWidget.database.ContactDatabase;
import cynorel.PhotoFrameWidget.database.Memo;
import cynorel.PhotoFrameWidget.database.MemoDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.util.ArrayList;

public class MemoPopup extends Activity{
	
	/**
	 * Set to true in onCreate when the intent action begins with "1".
	 */
	boolean isWidgetMode = false;
	/**
	 * Widget id parsed from the intent action; it stays -1 until onCreate runs, and every options
	 * load below uses it.
	 */
	int personId = -1;
	MyUtil myUtil = new MyUtil();
	
	/**
	 * Held as year minus 1900, the same offset Date.getYear returns, so it compares directly with
	 * parsed dates; onCreate replaces this initial value, and 1900 is added back only for display.
	 */
	int currentYear = 2012;
	private LayoutInflater inflater = null;
	
	private AdView admobView = null;							// Admob 광고 뷰
	private net.daum.adam.publisher.AdView daumAdView = null;	// 다음 광고 뷰
	
	Handler handler = new LinkAnimationHandler(MemoPopup.this);
		
	
	// 메모 내용 갱신
	final void refreshMemos(){
		// Options are reloaded on every refresh, so a contact saved since the last call is picked
		// up.
		FrameConfig config = myUtil.loadWidgetOptions(getApplicationContext(), personId, -1);
		LinearLayout lyMemoList = (LinearLayout)findViewById(R.id.lyMemoList);
		// Earlier rows are cleared so repeated refreshes, such as the one on every resume, do not
		// stack duplicate rows.
		lyMemoList.removeAllViews();

		MemoDatabase memodb = new MemoDatabase(getApplicationContext());
		memodb.reopen();
		
		// 연락처 연결 모드일 경우에만 해당값 불러온다
		ArrayList<Memo> dbMemos = new ArrayList<Memo>();
		// Without a contact link this list stays empty and only generated entries can appear.
		if(config.linkType == 2) dbMemos = memodb.getMemosByContactId(config.contactId);
		
		ArrayList<Memo> memos = new ArrayList<Memo>();

		// 기념일 관련값 읽어오기
		ContactDatabase cdb = new ContactDatabase(getApplicationContext());
		cdb.open();
		AnniversaryInfo info = null;
		if(config.linkType == 2) info = cdb.loadContact(config.contactId);
		else info = new AnniversaryInfo();
		boolean isEnglish = myUtil.isEnglish(getApplicationContext());

		// 생일
		if(info.birthday.length() > 0){
			Date date = myUtil.parseDate(info.birthday);
			// 현재 년도보다 작을 경우에만 넣는다
			if(currentYear > date.getYear()){
				Memo memo = new Memo();
				memo.type = 1L;
				int ny = currentYear - date.getYear();
				if(isEnglish) memo.content = config.linkData1 + "'s " + ny + "th birthday.";
				else memo.content = config.linkData1 + "님의 " + ny + "번째 생일 입니다.";
				// The date is rebuilt in this year as year-month-day without zero padding, e.g.
				// 2012-3-5, which the day-of-week code below splits on '-'.
				memo.date = (currentYear+1900) + "-" + (date.getMonth()+1) + "-" + date.getDate();
				memo.editable = false;
				memos.add(memo);
			}
		}

		// 데이트기념일
		if(info.firstDay.length() > 0){
			Date date = myUtil.parseDate(info.firstDay);
			if(currentYear > date.getYear()){
				Memo memo = new Memo();
				memo.type = 2L;
				int ny = currentYear - date.getYear();
				if(isEnglish) memo.content = "" + ny + " th aniversary of first date";
				else memo.content = config.linkData1 + "님과 만난지 " + ny + "년 되는 날입니다.";
				memo.date = (currentYear+1900) + "-" + (date.getMonth()+1) + "-" + date.getDate();
				memo.editable = false;
				memos.add(memo);
			}

			// 100일, 200일, 300일, 500일, 1000일, 2000일...
			int year = date.getYear();
			// Each setDate adds to the running date rather than to the first day, and Date rolls
			// day overflow into later months and years. The steps
			// 100,100,100,200,500,1000,1000,1000,1000 give cumulative offsets of 100, 200, 300,
			// 500, 1000, 2000, 3000, 4000 and 5000 days, e.g. a first day of 2010-01-01 puts this
			// memo on 2010-04-11.
			date.setDate(date.getDate() + 100);
			Memo memo1 = new Memo();
			memo1.type = 2L;
			if(isEnglish) memo1.content = "The 100 day aniversary";
			else memo1.content = config.linkData1 + "님과 만난지 100일 되는 날입니다.";
			// java.sql.Date.toString gives zero-padded yyyy-mm-dd; milestone memos are added
			// whatever their year, and the selection loop below skips those outside currentYear.
			memo1.date = date.toString();
			date.setDate(date.getDate() + 100);
			Memo memo2 = new Memo();
			memo2.type = 2L;
			if(isEnglish) memo2.content = "The 200 day aniversary";
			else memo2.content = config.linkData1 + "님과 만난지 200일 되는 날입니다.";
			memo2.date = date.toString();
			date.setDate(date.getDate() + 100);
			Memo memo3 = new Memo();
			memo3.type = 2L;
			if(isEnglish) memo3.content = "The 300 day aniversary";
			else memo3.content = config.linkData1 + "님과 만난지 300일 되는 날입니다.";
			memo3.date = date.toString();
			date.setDate(date.getDate() + 200);
			Memo memo5 = new Memo();
			memo5.type = 2L;
			if(isEnglish) memo5.content = "The 500 day aniversary";
			else memo5.content = config.linkData1 + "님과 만난지 500일 되는 날입니다.";
			memo5.date = date.toString();
			date.setDate(date.getDate() + 500);
			Memo memo1000 = new Memo();
			memo1000.type = 2L;
			if(isEnglish) memo1000.content = "The 1000 day aniversary";
			else memo1000.content = config.linkData1 + "님과 만난지 1000일 되는 날입니다.";
			memo1000.date = date.toString();
			date.setDate(date.getDate() + 1000);
			Memo memo2000 = new Memo();
			memo2000.type = 2L;
			if(isEnglish) memo2000.content = "The 2000 day aniversary";
			else memo2000.content = config.linkData1 + "님과 만난지 2000일 되는 날입니다.";
			memo2000.date = date.toString();
			date.setDate(date.getDate() + 1000);
			Memo memo3000 = new Memo();
			memo3000.type = 2L;
			if(isEnglish) memo3000.content = "The 3000 day aniversary";
			else memo3000.content = config.linkData1 + "님과 만난지 3000일 되는 날입니다.";
			memo3000.date = date.toString();
			date.setDate(date.getDate() + 1000);
			Memo memo4000 = new Memo();
			memo4000.type = 2L;
			if(isEnglish) memo4000.content = "The 4000 day aniversary";
			else memo4000.content = config.linkData1 + "님과 만난지 4000일 되는 날입니다.";
			memo4000.date = date.toString();
			date.setDate(date.getDate() + 1000);
			Memo memo5000 = new Memo();
			memo5000.type = 2L;
			if(isEnglish) memo5000.content = "The 5000 day aniversary";
			else memo5000.content = config.linkData1 + "님과 만난지 5000일 되는 날입니다.";
			memo5000.date = date.toString();
			
			// Every generated entry is read-only, so its row hides the edit and delete buttons.
			memo1.editable = false;
			memo2.editable = false;
			memo3.editable = false;
			memo5.editable = false;
			memo1000.editable = false;
			memo2000.editable = false;
			memo3000.editable = false;
			memo4000.editable = false;
			memo5000.editable = false;
			memos.add(memo1);
			memos.add(memo2);
			memos.add(memo3);
			memos.add(memo5);
			memos.add(memo1000);
			memos.add(memo2000);
			memos.add(memo3000);
			memos.add(memo4000);
			memos.add(memo5000);
		}
		
		// 결혼기념일
		if(info.weddingDay.length() > 0){
			Date date = myUtil.parseDate(info.weddingDay);
			if(currentYear > date.getYear()){
				Memo memo = new Memo();
				memo.type = 3L;
				int ny = currentYear - date.getYear();
				if(isEnglish) memo.content = ny + " th aniversary of wedding";
				else memo.content = "결혼 " + ny + "주년 입니다.";
				memo.date = (currentYear+1900) + "-" + (date.getMonth()+1) + "-" + date.getDate();
				memo.editable = false;
				memos.add(memo);
			}
		}
		
		// 메모 추가
		for(int i=0;i<dbMemos.size();i++) memos.add(dbMemos.get(i));
		

		String target = null;	// 현재 년도에서 조사한 해당 날짜 메모 중 가장 먼저 다가올 날짜
		int targetIdx = -1;
		
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 올해의 메모를 날짜순으로 하나씩 찾아서 출력한다
		for(int a=0;a<memos.size();a++){
			target = null;	// 해당하는 메모를 찾았는지 구분하기 위한 값
			targetIdx = -1; // 해당하는 메모를 찾았는지 구분하기 위한 값 
			for(int i=0,size=memos.size();i<size;i++){
				Date itemDate = myUtil.parseDate(memos.get(i).date);
				// The first eligible memo met in a pass becomes the provisional target; later
				// eligible ones replace it only when strictly earlier.
				if(target==null && memos.get(i).shown==false	// 아직 출력하지 않은 메모 항목이고
						&& itemDate.getYear() == currentYear){// 올해에 해당하는 날짜라면


					// 아무런 메모도 갖고있지 않으면 일단 첫번째 항목이라도 등록시킨다. 나중에 더 빠른 일자가 있는지 확인
					target = memos.get(i).date;
					targetIdx = i;
				}else if(memos.get(i).shown==false	// 아직 출력하지 않은 메모항목이고
						&& target != null		// 이미 기준으로 잡은 데이타가 있는 상태이며
						&& itemDate.getYear() == currentYear	// 올해에 해당하는 날짜의 메모라면
						){

					// Year, then month, then day are compared, and dateCompareFlag is true only
					// when the candidate is strictly earlier, so on equal dates the memo found
					// first in the list wins, e.g. two entries on 2012-5-1 appear in list order.
					Date date1 = myUtil.parseDate(target);
					Date date2 = myUtil.parseDate(memos.get(i).date);

					// date1 이 date2 보다 나중 날짜이면 date2가 더 빠른 날짜이므로 target 으로 등록
					boolean dateCompareFlag =
							(date1.getYear() > date2.getYear())
							? true
							: ((date1.getYear() == date2.getYear()) &&
								date1.getMonth() > date2.getMonth())
								? true
								: ((date1.getYear() == date2.getYear()) &&
										date1.getMonth() == date2.getMonth() &&
											(date1.getDate() > date2.getDate()))
												? true : false;
					if(dateCompareFlag){
						target = memos.get(i).date;
						targetIdx = i;	
					}
				}
			}

			// targetIdx stays -1 only when no unshown memo falls in currentYear, and the else
			// branch then stops the outer loop.
			if(targetIdx >= 0){
				LinearLayout lyitem = (LinearLayout)inflater.inflate(R.layout.memoitem, null);

				TextView tvMemo = (TextView)lyitem.findViewById(R.id.tvMemo);
				tvMemo.setText(memos.get(targetIdx).content);

				TextView tvDate = (TextView)lyitem.findViewById(R.id.tvDate);
				String date = memos.get(targetIdx).date + " (";
				// The stored date is split on '-' and rebuilt with the Date constructor's offsets
				// (year minus 1900, month from 0), e.g. "2012-3-5" becomes new Date(112, 2, 5),
				// whose getDay of 1 selects Monday.
				String[] date2 = memos.get(targetIdx).date.split("-");
				Date date3 = new Date(Integer.parseInt(date2[0])-1900, Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
				String date4 = "";
				if(myUtil.isEnglish(getApplicationContext())){
					if(date3.getDay() == 1) date4 = "MONDAY";
					else if(date3.getDay() == 2) date4 = "TUESDAY";
					else if(date3.getDay() == 3) date4 = "WEDNESDAY";
					else if(date3.getDay() == 4) date4 = "THURSDAY";
					else if(date3.getDay() == 5) date4 = "FRIDAY";
					else if(date3.getDay() == 6) date4 = "SATURDAY";
					else if(date3.getDay() == 0) date4 = "SUNDAY";
				}else{
					if(date3.getDay() == 1) date4 = "월요일";
					else if(date3.getDay() == 2) date4 = "화요일";
					else if(date3.getDay() == 3) date4 = "수요일";
					else if(date3.getDay() == 4) date4 = "목요일";
					else if(date3.getDay() == 5) date4 = "금요일";
					else if(date3.getDay() == 6) date4 = "토요일";
					else if(date3.getDay() == 0) date4 = "일요일";
				}
				date4 += ")";
				tvDate.setText(date +date4);
				
				lyMemoList.addView(lyitem);

				// Marking it shown removes it from later passes; generated and stored memos are
				// both fetched anew on each refresh, so the flag does not carry over.
				memos.get(targetIdx).shown = true;

				// 버튼 기능 설정
				ImageView ivEdit = (ImageView)lyitem.findViewById(R.id.ivEditMemo);
				ImageView ivDel = (ImageView)lyitem.findViewById(R.id.ivDeleteMemo);
				// Read-only rows lose both buttons; editable ones carry the memo id as a decimal
				// string in each button's tag for the listeners.
				if(memos.get(targetIdx).editable == false){
					ivEdit.setVisibility(View.GONE);
					ivDel.setVisibility(View.GONE);
				}else{
					ivEdit.setTag(String.format("%d", memos.get(targetIdx).id));
					ivEdit.setOnClickListener(new MemoItemClickListener(MemoPopup.this));

					ivDel.setTag(String.format("%d", memos.get(targetIdx).id));
					ivDel.setOnClickListener(new DeleteClickListener(MemoPopup.this));
				}

				// 왼쪽 이미지 변경
				ImageView ivLeft = (ImageView)lyitem.findViewById(R.id.ivLeftIcon);
				// The icon follows type: 0 add-memo, 1 cake, 2 anniversary, 3 wedding; any other
				// value leaves the layout's default.
				if(memos.get(targetIdx).type == 0L) ivLeft.setBackgroundResource(R.drawable.addmemo);
				else if(memos.get(targetIdx).type == 1L) ivLeft.setBackgroundResource(R.drawable.cake);
				else if(memos.get(targetIdx).type == 2L) ivLeft.setBackgroundResource(R.drawable.aniversary);
				else if(memos.get(targetIdx).type == 3L) ivLeft.setBackgroundResource(R.drawable.wedding);
			}else break;	// 해당하는 연도의 메모가 없으면 아예 반복을 종료한다
		}
		
		// Both databases stay open for the whole refresh and are closed only here.
		memodb.close();
		cdb.close();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 연락처를 선택했을 경우 연락처 처리를 한다
		if(requestCode==1 && resultCode==RESULT_OK){
			// 엑티비티에서 넘어온 연락처 정보를 받는다
			Uri contactData = data.getData();
		
			// managedQuery ties this cursor's lifetime to the activity.
			Cursor c = managedQuery(contactData, null, null, null, null);
			String name = "";
			String phone = "";
			String id = "";
		
			// 연락처 등록 개수 만큼 반복, 하지만 우린 1개밖에 없으니까 의미 없다
			while(c.moveToNext()){
					id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

					// HAS_PHONE_NUMBER is read as a string and counts as true only when it equals
					// "1".
					if (Boolean.parseBoolean(c.getString(c.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false") == true) {
						Cursor pnum = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
						        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
								new String[]{ id }, null); 

						// When the contact has several numbers, the last row read is the one kept.
						while (pnum.moveToNext()) {
							phone = pnum.getString(pnum.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						} 
						pnum.close(); 
					}
							
					// The picked name, number and contact id go into this widget's saved options;
					// the id must parse as an int.
					FrameConfig option = myUtil.loadWidgetOptions(getApplicationContext(), personId, -1);
					option.linkData1 = name;
					option.linkData2 = phone;
					option.contactId = Integer.parseInt(id);
					myUtil.saveWidgetOptions(getApplicationContext(), option, true);
			}
		}
		// 메모장에서 메모를 추가하거나 변경했을 때
		else if(requestCode == 4 && resultCode == RESULT_OK) refreshMemos();
		// 메모장에서 결과값이 들어 올 수 있다
		else if(requestCode == 3) refreshMemos();
		
		// Request code 4 refreshes only on RESULT_OK, request code 3 on any result; onResume also
		// refreshes when a contact is linked.
		super.onActivityResult(requestCode, resultCode, data);
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		currentYear = new java.util.Date().getYear();
		
		// 액션 문자열의 첫 글자는 위젯 여부, 나머지는 위젯 아이디
		Intent i = getIntent();
		String acname = i.getAction();
		
		// The action is read as a flag followed by the id, e.g. "17" sets widget mode and personId
		// 7.
		if(acname.subSequence(0, 1).equals("1")) isWidgetMode = true;
		
		personId = Integer.parseInt(acname.substring(1));
		
		setContentView(R.layout.memo);

		// 현재 년도 셋팅시킴
		TextView tvYear = (TextView)findViewById(R.id.tvYear);
		tvYear.setText(String.format("%d", currentYear+1900));
		
		// The Daum view is hidden, and only the AdMob view requests ads, with the emulator
		// registered as a test device.
		admobView = (AdView)findViewById(R.id.adViewAdmob);
		daumAdView = (net.daum.adam.publisher.AdView)findViewById(R.id.adview);
		daumAdView.setVisibility(View.GONE);

		AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		admobView.loadAd(adRequest);		
		
		FrameConfig option = myUtil.loadWidgetOptions(getApplicationContext(), personId, -1);
		
		ImageView ivPerson = (ImageView)findViewById(R.id.ivContact);
		ivPerson.setOnClickListener(new ContactClickListener(MemoPopup.this));

		
		ImageView ivCall = (ImageView)findViewById(R.id.ivCall);
		ivCall.setOnClickListener(new CallButtonListener(MemoPopup.this));
		ImageView ivMsg = (ImageView)findViewById(R.id.ivMessage);
		ivMsg.setOnClickListener(new MessageButtonListener(MemoPopup.this));
		ImageView ivLink = (ImageView)findViewById(R.id.ivLink);
		ivLink.setOnClickListener(new LinkClickListener(MemoPopup.this));
		// A linkType of 0 or above shows the connected icon; negative values show the disconnected
		// one.
		if(option.linkType >= 0) ivLink.setBackgroundResource(R.drawable.connect);
		else ivLink.setBackgroundResource(R.drawable.disconnect);
		ImageView ivAdd = (ImageView)findViewById(R.id.ivAddMemo);
		ivAdd.setOnClickListener(new MemoAddClickListener(MemoPopup.this));
		
		// 연락처를 기반으로 작동하는 버튼들은 연락처를 기반으로 메모를 갱신한다
		if(option.linkType == 2) refreshMemos();
		
		// 년도 좌우이동 버튼
		ImageView ivLeftYear = (ImageView)findViewById(R.id.ivLeftYear);
		ivLeftYear.setOnClickListener(new MemoYearDecrementListener(MemoPopup.this));
		ImageView ivRightYear = (ImageView)findViewById(R.id.ivRightYear);
		ivRightYear.setOnClickListener(new MemoYearIncrementListener(MemoPopup.this));
		
		// 연락처와 연결되지 않았을 경우에는 전화,메세지,연결,메모추가 버튼들 모두 비활성화
		if(option.linkType != 2){
			ivAdd.setVisibility(View.INVISIBLE);
			ivCall.setVisibility(View.INVISIBLE);
			ivMsg.setVisibility(View.INVISIBLE);
			ivLink.setVisibility(View.INVISIBLE);
		}
	}// end onCreate
	
	
	
	@Override
	protected void onPause() {
		if (admobView != null)
			admobView.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Options are reloaded on each resume, so a contact stored by onActivityResult, which
		// Android calls before onResume, shows at once.
		FrameConfig option = myUtil.loadWidgetOptions(getApplicationContext(), personId, -1);
		
		// 이름값 표시
		TextView tvName = (TextView)findViewById(R.id.tvName);
		if(option.linkType != 2) tvName.setText(getString(R.string.noname));
		else{
			// An empty saved name falls back to the noname string.
			if(option.linkData1.length() == 0) tvName.setText(getString(R.string.noname));
			else tvName.setText(option.linkData1);	
		}

		TextView tvNum = (TextView)findViewById(R.id.tvNumber);
		if(option.linkType != 2) tvNum.setText("");
		else tvNum.setText(option.linkData2);
		
		// 연락처에서 정보 읽어오기
		if(option.linkType == 2){
			// The photo is looked up by the saved contactId, and the gallery icon is used as a
			// background when the contact has no photo.
			Uri uri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI,
					option.contactId);

			InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
			if(stream != null){
				Bitmap b = BitmapFactory.decodeStream(stream);
				// Close failures are ignored since the bitmap is already decoded.
				try { stream.close(); } catch (IOException e) { }
				ImageView img = (ImageView)findViewById(R.id.ivFace);
				img.setImageBitmap(b);
			}else{
				ImageView img = (ImageView)findViewById(R.id.ivFace);
				img.setBackgroundResource(R.drawable.ic_launcher_gallery);
			}
		}
		
		// When a contact is linked, memos are rebuilt and the four contact buttons are shown
		// again, undoing the hiding done in onCreate.
		if(option.linkType == 2){
			refreshMemos();
			
			ImageView ivAdd = (ImageView)findViewById(R.id.ivAddMemo);
			ImageView ivCall = (ImageView)findViewById(R.id.ivCall);
			ImageView ivMsg = (ImageView)findViewById(R.id.ivMessage);
			ImageView ivLink = (ImageView)findViewById(R.id.ivLink);
			ivAdd.setVisibility(View.VISIBLE);
			ivCall.setVisibility(View.VISIBLE);
			ivMsg.setVisibility(View.VISIBLE);
			ivLink.setVisibility(View.VISIBLE);
			ivLink.setBackgroundResource(R.drawable.connect);
			
		}

		// 사진 표시 설정하기
		if(option.linkType == 2){
			// This second load uses the same contactId but sets an image only when a stream
			// exists, leaving any earlier fallback in place.
			Uri uri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI,
					option.contactId);

			InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
			if(stream != null){
				Bitmap b = BitmapFactory.decodeStream(stream);
				try { stream.close(); } catch (IOException e) { }
				ImageView img = (ImageView)findViewById(R.id.ivFace);
				img.setImageBitmap(b);
			}
		}
		// super.onResume runs before the ad resumes, the reverse of onPause, where the ad pauses
		// before super.
		super.onResume();
		if (admobView != null)
			admobView.resume();
	}

	@Override
	protected void onDestroy() {
		// The ad view is destroyed before the activity itself.
		if (admobView != null)
			admobView.destroy();
		super.onDestroy();
	}
}
