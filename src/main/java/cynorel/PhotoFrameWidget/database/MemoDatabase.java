/*
 * Stores memo records as rows of one table, Memo, in a private SQLite file, Memo.db, and converts
 * rows to and from Memo objects. The constructor opens the file and creates the table if it is
 * missing. Every method then uses that one shared handle, which reopen restores after close. The
 * writers and the readers must keep the same field-to-column mapping and cursor index order.
 * Lookups return sentinel values or an empty list instead of null.
 */
package cynorel.PhotoFrameWidget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public final class MemoDatabase {
	/**
	 * Shared by every method; reopen replaces it once it has been closed.
	 */
	private SQLiteDatabase database;
	private Context context;
	
	public MemoDatabase(Context c){
		this.context = c;
		//Database Open or Create
		try{
			database = c.openOrCreateDatabase("Memo.db", Context.MODE_PRIVATE, null);
		}
		catch(Exception e){
			database = null;
		}
		try{
			// Created only when missing, so an existing file keeps its old columns. _nContectID is
			// the key that getMemosByContactId filters on. The ten numeric and ten text data
			// columns hold the matching Memo fields, and every text column is NOT NULL.
			database.execSQL("create table if not exists Memo(_id integer primary key autoincrement, " + 
					 		"_nContectID long, _szDate text not null, _szMemo text not null, _nIconPos long, _nAlarm long, " +
					 		"_nData1 long, _nData2 long, _nData3 long, _nData4 long, _nData5 long, " +
					 		"_nData6 long, _nData7 long, _nData8 long, _nData9 long, _nData10 long, " +
					 		"_szData1 text not null, _szData2 text not null, _szData3 text not null, _szData4 text not null, _szData5 text not null, " +
					 		"_szData6 text not null, _szData7 text not null, _szData8 text not null, _szData9 text not null, _szData10 text not null" +
					 		");");
		}
		catch(Exception e){
			Log.e("Exception on query", e.toString());
		}
	}
	
	public final void reopen(){
		// Opens the file again only after close has run; an open handle is kept as it is.
		if(!database.isOpen())
			database = context.openOrCreateDatabase("Memo.db", Context.MODE_PRIVATE, null);
	}
	
	/**
	 * No _id is put, so SQLite assigns the next autoincrement key. Memo.type is stored in
	 * _nIconPos. A null string field violates a NOT NULL column; SQLiteDatabase.insert then logs
	 * the error, returns -1, and the memo is not stored.
	 */
	public final void insertMemo(Memo l) {		
		ContentValues values = new ContentValues();
		values.put("_nContectID", l.nContactId);
		values.put("_szDate", l.date);
		values.put("_szMemo", l.content);
		values.put("_nIconPos", l.type);
		values.put("_nAlarm", l.nAlarm);
		values.put("_nData1", l.nData1);
		values.put("_nData2", l.nData2);
		values.put("_nData3", l.nData3);
		values.put("_nData4", l.nData4);
		values.put("_nData5", l.nData5);
		values.put("_nData6", l.nData6);
		values.put("_nData7", l.nData7);
		values.put("_nData8", l.nData8);
		values.put("_nData9", l.nData9);
		values.put("_nData10", l.nData10);
		values.put("_szData1", l.szData1);
		values.put("_szData2", l.szData2);
		values.put("_szData3", l.szData3);
		values.put("_szData4", l.szData4);
		values.put("_szData5", l.szData5);
		values.put("_szData6", l.szData6);
		values.put("_szData7", l.szData7);
		values.put("_szData8", l.szData8);
		values.put("_szData9", l.szData9);
		values.put("_szData10", l.szData10);
		database.insert("Memo", null, values);
	}
	/**
	 * Deletes by primary key; an unknown id removes nothing.
	 */
	public final void deleteMemo(long nIndex) {
		database.delete("Memo", "_id="+nIndex, null);
	}
	/**
	 * Returns the memo with that _id. When none exists, it returns a Memo with id -1, every number
	 * -1 and every string empty.
	 */
	public final Memo getMemoById(long nIndex){
		Memo l = new Memo();
		//Find
		Cursor cursor = database.query("Memo", 
							new String[] {"_id", "_nContectID", "_szDate", "_szMemo", "_nIconPos", "_nAlarm", "_nData1", "_nData2", 
											"_nData3", "_nData4", "_nData5", "_nData6", "_nData7", "_nData8", "_nData9", "_nData10",
											"_szData1", "_szData2", "_szData3", "_szData4", "_szData5", "_szData6", "_szData7", "_szData8", "_szData9", "_szData10"}, 
									"_id="+nIndex,  null, null, null, null);
		//Get Item Count
		int count = cursor.getCount();
		// Indices follow the projection: 0 is _id, 1 is _nContectID, 4 is _nIconPos (read into
		// type), 6 to 15 are _nData1 to _nData10, and 16 to 25 are _szData1 to _szData10.
		if(count > 0){
			cursor.moveToFirst();
			l.id = cursor.getLong(0);
			l.nContactId = cursor.getLong(1);
			l.date = cursor.getString(2);
			l.content = cursor.getString(3);
			l.type = cursor.getLong(4);
			l.nAlarm = cursor.getLong(5);
			l.nData1 = cursor.getLong(6);
			l.nData2 = cursor.getLong(7);
			l.nData3 = cursor.getLong(8);
			l.nData4 = cursor.getLong(9);
			l.nData5 = cursor.getLong(10);
			l.nData6 = cursor.getLong(11);
			l.nData7 = cursor.getLong(12);
			l.nData8 = cursor.getLong(13);
			l.nData9 = cursor.getLong(14);
			l.nData10 = cursor.getLong(15);
			l.szData1 = cursor.getString(16);
			l.szData2 = cursor.getString(17);
			l.szData3 = cursor.getString(18);
			l.szData4 = cursor.getString(19);
			l.szData5 = cursor.getString(20);
			l.szData6 = cursor.getString(21);
			l.szData7 = cursor.getString(22);
			l.szData8 = cursor.getString(23);
			l.szData9 = cursor.getString(24);
			l.szData10 = cursor.getString(25);
		}
		else{
			l.id = -1;
			l.nContactId = -1;
			l.date = "";
			l.content = "";
			l.type = -1;
			l.nAlarm = -1;
			l.nData1 = -1;
			l.nData2 = -1;
			l.nData3 = -1;
			l.nData4 = -1;
			l.nData5 = -1;
			l.nData6 = -1;
			l.nData7 = -1;
			l.nData8 = -1;
			l.nData9 = -1;
			l.nData10 = -1;
			l.szData1 = "";
			l.szData2 = "";
			l.szData3 = "";
			l.szData4 = "";
			l.szData5 = "";
			l.szData6 = "";
			l.szData7 = "";
			l.szData8 = "";
			l.szData9 = "";
			l.szData10 = "";
		}
		cursor.close();
		return l;
	}
	public final void close(){
		database.close();
	}
	/**
	 * Overwrites every column except _id in the row whose _id equals l.id. An id of -1, as from a
	 * failed lookup, matches no row.
	 */
	public final void updateMemo(Memo l){
		ContentValues values = new ContentValues();
		values.put("_nContectID", l.nContactId);
		values.put("_szDate", l.date);
		values.put("_szMemo", l.content);
		values.put("_nIconPos", l.type);
		values.put("_nAlarm", l.nAlarm);
		values.put("_nData1", l.nData1);
		values.put("_nData2", l.nData2);
		values.put("_nData3", l.nData3);
		values.put("_nData4", l.nData4);
		values.put("_nData5", l.nData5);
		values.put("_nData6", l.nData6);
		values.put("_nData7", l.nData7);
		values.put("_nData8", l.nData8);
		values.put("_nData9", l.nData9);
		values.put("_nData10", l.nData10);
		values.put("_szData1", l.szData1);
		values.put("_szData2", l.szData2);
		values.put("_szData3", l.szData3);
		values.put("_szData4", l.szData4);
		values.put("_szData5", l.szData5);
		values.put("_szData6", l.szData6);
		values.put("_szData7", l.szData7);
		values.put("_szData8", l.szData8);
		values.put("_szData9", l.szData9);
		values.put("_szData10", l.szData10);
		database.update("Memo", values, "_id="+l.id, null);
	}
	
	/**
	 * Collects every memo whose _nContectID equals lnKey, each mapped as in getMemoById. When none
	 * match, it returns an empty list rather than null.
	 */
	public final ArrayList getMemosByContactId(long lnKey){
		ArrayList laList = new ArrayList();
		//Find
		Cursor cursor = database.query("Memo", 
							new String[] {"_id", "_nContectID", "_szDate", "_szMemo", "_nIconPos", "_nAlarm", "_nData1", "_nData2", 
											"_nData3", "_nData4", "_nData5", "_nData6", "_nData7", "_nData8", "_nData9", "_nData10",
											"_szData1", "_szData2", "_szData3", "_szData4", "_szData5", "_szData6", "_szData7", "_szData8", "_szData9", "_szData10"}, 
									"_nContectID="+lnKey,  null, null, null, null);
		//Get Item Count
		int count = cursor.getCount();
		if(count > 0){
			// moveToFirst returns false only for an empty cursor, and moveToNext returns false
			// after the last row, so the loop visits each row once.
			boolean lbNext = cursor.moveToFirst();
			while(lbNext){
				Memo l = new Memo();
				l.id = cursor.getLong(0);
				l.nContactId = cursor.getLong(1);
				l.date = cursor.getString(2);
				l.content = cursor.getString(3);
				l.type = cursor.getLong(4);
				l.nAlarm = cursor.getLong(5);
				l.nData1 = cursor.getLong(6);
				l.nData2 = cursor.getLong(7);
				l.nData3 = cursor.getLong(8);
				l.nData4 = cursor.getLong(9);
				l.nData5 = cursor.getLong(10);
				l.nData6 = cursor.getLong(11);
				l.nData7 = cursor.getLong(12);
				l.nData8 = cursor.getLong(13);
				l.nData9 = cursor.getLong(14);
				l.nData10 = cursor.getLong(15);
				l.szData1 = cursor.getString(16);
				l.szData2 = cursor.getString(17);
				l.szData3 = cursor.getString(18);
				l.szData4 = cursor.getString(19);
				l.szData5 = cursor.getString(20);
				l.szData6 = cursor.getString(21);
				l.szData7 = cursor.getString(22);
				l.szData8 = cursor.getString(23);
				l.szData9 = cursor.getString(24);
				l.szData10 = cursor.getString(25);
				laList.add(l);
				lbNext = cursor.moveToNext();
			}
		}
		// Closed on both paths, the empty one included.
		cursor.close();
		return laList;
	}
}
