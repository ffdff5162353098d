/*
 * Stores widget frame settings as rows of one table, frame, in a private SQLite file,
 * photoframe.db, and converts each row to and from a FrameContext. The constructor opens the file
 * and creates the table if it is missing. Every other method then uses that one shared handle, and
 * after close, reopen must run before further calls. insertFrame and updateFrame write the same
 * field-to-column mapping that getFrameById, findFrameByTitle and getAllFrames read back by fixed
 * cursor index, so all five must change together. The lookups return a FrameContext with id -1
 * instead of null when nothing matches, and getAllFrames can reorder its result by widgetType.
 */
package cynorel.PhotoFrameWidget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public final class FrameDatabase {
	/**
	 * Kept so reopen can open the same file again after close.
	 */
	private Context context;
	/**
	 * Single handle shared by every method; reopen replaces it once it has been closed.
	 */
	private SQLiteDatabase database;
	
	public FrameDatabase(Context context){
		this.context = context;
		//Database Open or Create
		try{
			// openOrCreateDatabase creates the file on first use and opens the existing one
			// afterwards; MODE_PRIVATE keeps it in the app's own storage.
			database = context.openOrCreateDatabase("photoframe.db", Context.MODE_PRIVATE, null);
		}
		catch(Exception e){
			database = null;
		}
		//Frame Table
		try{
			// Because of the if-not-exists form, this does nothing when the table already exists,
			// so changing the column list here does not alter an existing table. Columns declared
			// long get NUMERIC affinity in SQLite, which keeps whole numbers as integers;
			// fCropRate gets REAL. Every text column is NOT NULL.
			database.execSQL("create table if not exists frame(_id integer primary key autoincrement, " + 
					 		"title text not null, nWidgetSize long, nWidgetKind long, " +
					 		"szImagePath1 text not null, szImagePath2 text not null, " +
					 		"szImagePath3 text not null, szImagePath4 text not null, szTempFrameImagePath text not null, " +
					 		"szDirectoryPath text not null, " + 
					 		"bAutoImage long, bUsingTempImage long, fCropRate float, nFilterPos long, " + 
					 		"szText text not null, nTextColor long, nShadowColor long, " +
					 		"nTextPosX long, nTextPosY long, nTextAngle long, nTextSize long, bDrawOnFrame long, szFontPath text not null, " +
					 		"szData1 text not null, szData2 text not null, szData3 text not null, szData4 text not null, szData5 text not null" + 
					 		");");
		}
		catch(Exception e){
			// Only logged; construction finishes either way, and later queries fail if the table
			// is absent.
			Log.e("Exception on query", e.toString());
		}
	}
	
	//Close Database
	public final void close(){
		// Queries on a closed SQLiteDatabase throw IllegalStateException, so call reopen before
		// using this object again.
		database.close();
	}
	//Reopen Database
	public final void reopen(){
		// Does nothing while the handle is still open, so repeated calls keep a single connection.
		if(!database.isOpen())
			database = context.openOrCreateDatabase("photoframe.db", Context.MODE_PRIVATE, null);
	}
	
	//Insert, Delete, Update, Find Item
	public final void insertFrame(FrameContext frame){
		// Column names do not describe what they hold. For example, nWidgetSize holds
		// config.widgetType and nTextPosX holds config.backgroundColor. The three readers depend
		// on exactly this mapping.
		ContentValues values = new ContentValues();
		values.put("title", frame.title);
		values.put("nWidgetSize", frame.config.widgetType);
		values.put("nWidgetKind", frame.config.position);
		values.put("szImagePath1", frame.config.name);
		values.put("szImagePath2", frame.config.memo);
		values.put("szImagePath3", frame.config.imagePath);
		values.put("szImagePath4", frame.config.folderPath);
		values.put("szTempFrameImagePath", frame.config.clockFormat);
		values.put("szDirectoryPath", frame.config.browsePath);
		// Booleans are stored as 1 or 0, and the readers treat any non-zero value as true.
		if(frame.config.shadow)
			values.put("bAutoImage", 1);
		else
			values.put("bAutoImage", 0);
		if(frame.config.showDate)
			values.put("bUsingTempImage", 1);
		else
			values.put("bUsingTempImage", 0);
		values.put("fCropRate", frame.config.alpha);
		values.put("nFilterPos", frame.config.alignment);
		values.put("szText", frame.config.caption);
		values.put("nTextColor", frame.config.textColor);
		values.put("nShadowColor", frame.config.shadowColor);
		values.put("nTextPosX", frame.config.backgroundColor);
		values.put("nTextPosY", frame.config.borderColor);
		values.put("nTextAngle", frame.config.borderWidth);
		values.put("nTextSize", frame.config.spacing);
		if(frame.config.shown)
			values.put("bDrawOnFrame", 1);
		else
			values.put("bDrawOnFrame", 0);
		values.put("szFontPath", frame.config.fontPath);
		values.put("szData1", frame.szData1);
		values.put("szData2", frame.szData2);
		values.put("szData3", frame.szData3);
		values.put("szData4", frame.szData4);
		values.put("szData5", frame.szData5);
		// No _id is put, so SQLite assigns the next autoincrement key, and the method does not
		// return it. Every text column is NOT NULL, so a null string field makes
		// SQLiteDatabase.insert log the error and return -1, and nothing is stored.
		database.insert("frame", null, values);
	}
	/**
	 * nIndex is a long, so concatenating it gives a plain numeric comparison; an id with no row
	 * deletes nothing.
	 */
	public final void deleteFrame(long nIndex){
		database.delete("frame", "_id="+nIndex, null);
	}
	/**
	 * Builds a new FrameContext from the row whose _id matches. When no row matches, it returns
	 * one with id -1, empty strings, false flags and -1 numbers, so callers test the id rather
	 * than null.
	 */
	public final FrameContext getFrameById(long nIndex){
		FrameContext frame = new FrameContext();
		//Find
		Cursor cursor = database.query("frame", 
						new String[] {"_id", "title", 
								"nWidgetSize", "nWidgetKind", "szImagePath1", "szImagePath2", "szImagePath3", "szImagePath4",
				 				"szTempFrameImagePath", "szDirectoryPath",
				 				"bAutoImage", "bUsingTempImage", "fCropRate", "nFilterPos", "szText",
				 				"nTextColor", "nShadowColor", "nTextPosX", "nTextPosY", "nTextAngle", "nTextSize", "bDrawOnFrame", "szFontPath",
				 				"szData1", "szData2", "szData3", "szData4", "szData5",}, 
							"_id="+nIndex,  null, null, null, null);
		//Get Item Count
		int count = cursor.getCount();
		// Cursor indices follow the projection order: 0 is _id, 2 is nWidgetSize, and so on up to
		// 27 for szData5. Adding or moving a column shifts every index after it. _id is the
		// primary key, so at most one row matches.
		if(count > 0){
			cursor.moveToFirst();
			frame.id = cursor.getLong(0);
			frame.title = cursor.getString(1);
			// The (int) cast keeps the low 32 bits of the stored long. These values were written
			// from int fields, so they come back unchanged, negatives such as -16777216 included.
			frame.config.widgetType = (int)cursor.getLong(2);
			frame.config.position = (int)cursor.getLong(3);
			frame.config.name = cursor.getString(4);
			frame.config.memo = cursor.getString(5);
			frame.config.imagePath = cursor.getString(6);
			frame.config.folderPath = cursor.getString(7);
			frame.config.clockFormat = cursor.getString(8);
			frame.config.browsePath = cursor.getString(9);
			if(cursor.getLong(10) == 0) frame.config.shadow = false; else frame.config.shadow = true;
			if(cursor.getLong(11) == 0) frame.config.showDate = false; else frame.config.showDate = true;
			frame.config.alpha = cursor.getFloat(12);
			frame.config.alignment = (int)cursor.getLong(13);
			frame.config.caption = cursor.getString(14);
			frame.config.textColor = (int)cursor.getLong(15);
			frame.config.shadowColor = (int)cursor.getLong(16);
			frame.config.backgroundColor = (int)cursor.getLong(17);
			frame.config.borderColor = (int)cursor.getLong(18);
			frame.config.borderWidth = (int)cursor.getLong(19);
			frame.config.spacing = (int)cursor.getLong(20);
			if(cursor.getLong(21) == 0) frame.config.shown = false; else frame.config.shown = true;
			frame.config.fontPath = cursor.getString(22);
			frame.szData1 = cursor.getString(23);
			frame.szData2 = cursor.getString(24);
			frame.szData3 = cursor.getString(25);
			frame.szData4 = cursor.getString(26);
			frame.szData5 = cursor.getString(27);
		}
		else{
			// Fallback for a missing row: id and numbers become -1 and text becomes empty, so no
			// string field is left null.
			frame.id = -1;
			frame.title = "";
			frame.config.widgetType = -1;
			frame.config.position = -1;
			frame.config.name = "";
			frame.config.memo = "";
			frame.config.imagePath = "";
			frame.config.folderPath = "";
			frame.config.clockFormat = "";
			frame.config.browsePath = "";
			frame.config.shadow = false;
			frame.config.showDate = false;
			frame.config.alpha = -1;
			frame.config.alignment = -1;
			frame.config.caption = "";
			frame.config.textColor = -1;
			frame.config.shadowColor = -1;
			frame.config.backgroundColor = -1;
			frame.config.borderColor = -1;
			frame.config.borderWidth = -1;
			frame.config.spacing = -1;
			frame.config.shown = false;
			frame.config.fontPath = "";
			frame.szData1 = "";
			frame.szData2 = "";
			frame.szData3 = "";
			frame.szData4 = "";
			frame.szData5 = "";
		}
		// Closed on both branches before returning, since the filled FrameContext no longer needs
		// it.
		cursor.close();
		return frame;
	}
	/**
	 * Uses the same row mapping and -1 fallback as getFrameById, but matches on title. The schema
	 * does not make titles unique, so when several rows share a title only the first row the query
	 * returns is used. The title is passed as a bound argument, and a null title becomes the text
	 * "null" through String.valueOf.
	 */
	public final FrameContext findFrameByTitle(String lsItem){
		FrameContext frame = new FrameContext();
		//Find
		Cursor cursor = database.query("frame", 
						new String[] {"_id", "title", 
								"nWidgetSize", "nWidgetKind", "szImagePath1", "szImagePath2", "szImagePath3", "szImagePath4",
				 				"szTempFrameImagePath", "szDirectoryPath",
				 				"bAutoImage", "bUsingTempImage", "fCropRate", "nFilterPos", "szText",
				 				"nTextColor", "nShadowColor", "nTextPosX", "nTextPosY", "nTextAngle", "nTextSize", "bDrawOnFrame", "szFontPath",
								"szData1", "szData2", "szData3", "szData4", "szData5",}, 
							"title=?",  new String[] {String.valueOf(lsItem)}, null, null, null);
		//Get Item Count
		int count = cursor.getCount();
		if(count > 0){
			cursor.moveToFirst();
			frame.id = cursor.getLong(0);
			frame.title = cursor.getString(1);
			frame.config.widgetType = (int)cursor.getLong(2);
			frame.config.position = (int)cursor.getLong(3);
			frame.config.name = cursor.getString(4);
			frame.config.memo = cursor.getString(5);
			frame.config.imagePath = cursor.getString(6);
			frame.config.folderPath = cursor.getString(7);
			frame.config.clockFormat = cursor.getString(8);
			frame.config.browsePath = cursor.getString(9);
			if(cursor.getLong(10) == 0) frame.config.shadow = false; else frame.config.shadow = true;
			if(cursor.getLong(11) == 0) frame.config.showDate = false; else frame.config.showDate = true;
			frame.config.alpha = cursor.getFloat(12);
			frame.config.alignment = (int)cursor.getLong(13);
			frame.config.caption = cursor.getString(14);
			frame.config.textColor = (int)cursor.getLong(15);
			frame.config.shadowColor = (int)cursor.getLong(16);
			frame.config.backgroundColor = (int)cursor.getLong(17);;
			frame.config.borderColor = (int)cursor.getLong(18);;
			frame.config.borderWidth = (int)cursor.getLong(19);;
			frame.config.spacing = (int)cursor.getLong(20);;
			if(cursor.getLong(21) == 0) frame.config.shown = false; else frame.config.shown = true;
			frame.config.fontPath = cursor.getString(22);
			frame.szData1 = cursor.getString(23);
			frame.szData2 = cursor.getString(24);
			frame.szData3 = cursor.getString(25);
			frame.szData4 = cursor.getString(26);
			frame.szData5 = cursor.getString(27);
		}
		else{
			frame.id = -1;
			frame.title = "";
			frame.config.widgetType = -1;
			frame.config.position = -1;
			frame.config.name = "";
			frame.config.memo = "";
			frame.config.imagePath = "";
			frame.config.folderPath = "";
			frame.config.clockFormat = "";
			frame.config.browsePath = "";
			frame.config.shadow = false;
			frame.config.showDate = false;
			frame.config.alpha = -1;
			frame.config.alignment = -1;
			frame.config.caption = "";
			frame.config.textColor = -1;
			frame.config.shadowColor = -1;
			frame.config.backgroundColor = -1;
			frame.config.borderColor = -1;
			frame.config.borderWidth = -1;
			frame.config.spacing = -1;
			frame.config.shown = false;
			frame.config.fontPath = "";
			frame.szData1 = "";
			frame.szData2 = "";
			frame.szData3 = "";
			frame.szData4 = "";
			frame.szData5 = "";
		}
		cursor.close();
		return frame;
	}
	/**
	 * Rewrites every column of the row whose _id equals frame.id, using the same mapping as
	 * insertFrame. _id is also put, but with its own value, so the key does not change. A frame
	 * with id -1, as returned for a miss, matches no row and nothing is updated.
	 */
	public final void updateFrame(FrameContext frame){
		ContentValues values = new ContentValues();
		values.put("_id", frame.id);
		values.put("title", frame.title);
		values.put("nWidgetSize", frame.config.widgetType);
		values.put("nWidgetKind", frame.config.position);
		values.put("szImagePath1", frame.config.name);
		values.put("szImagePath2", frame.config.memo);
		values.put("szImagePath3", frame.config.imagePath);
		values.put("szImagePath4", frame.config.folderPath);
		values.put("szTempFrameImagePath", frame.config.clockFormat);
		values.put("szDirectoryPath", frame.config.browsePath);
		if(frame.config.shadow)
			values.put("bAutoImage", 1);
		else
			values.put("bAutoImage", 0);
		if(frame.config.showDate)
			values.put("bUsingTempImage", 1);
		else
			values.put("bUsingTempImage", 0);
		values.put("fCropRate", frame.config.alpha);
		values.put("nFilterPos", frame.config.alignment);
		values.put("szText", frame.config.caption);
		values.put("nTextColor", frame.config.textColor);
		values.put("nShadowColor", frame.config.shadowColor);
		values.put("nTextPosX", frame.config.backgroundColor);
		values.put("nTextPosY", frame.config.borderColor);
		values.put("nTextAngle", frame.config.borderWidth);
		values.put("nTextSize", frame.config.spacing);
		if(frame.config.shown)
			values.put("bDrawOnFrame", 1);
		else
			values.put("bDrawOnFrame", 0);
		values.put("szFontPath", frame.config.fontPath);
		values.put("szData1", frame.szData1);
		values.put("szData2", frame.szData2);
		values.put("szData3", frame.szData3);
		values.put("szData4", frame.szData4);
		values.put("szData5", frame.szData5);
		database.update("frame", values, "_id="+frame.id, null);
	}
	//Return DataBase
	public final ArrayList getAllFrames(boolean lbSort){
		// Raw list of FrameContext elements; the sort loops cast it back.
		ArrayList laList = new ArrayList();
		//Get All Records
		try{
			// No selection and no order, so every row is read, in whatever order SQLite returns
			// them.
			Cursor cursor = database.query("frame", 
							new String[] {"_id", "title", 
									"nWidgetSize", "nWidgetKind", "szImagePath1", "szImagePath2", "szImagePath3", "szImagePath4",
					 				"szTempFrameImagePath", "szDirectoryPath",
					 				"bAutoImage", "bUsingTempImage", "fCropRate", "nFilterPos", "szText",
					 				"nTextColor", "nShadowColor", "nTextPosX", "nTextPosY", "nTextAngle", "nTextSize", "bDrawOnFrame", "szFontPath",
									"szData1", "szData2", "szData3", "szData4", "szData5",}, 
								null,  null, null, null, null);
			//Get Item Count
			int count = cursor.getCount();
			//Insert List to Memory
			cursor.moveToFirst();
			// moveToFirst followed by count moveToNext steps visits each row once. With count 0
			// the loop does not run and the list stays empty.
			for(int i=0; i<count; i++){
				FrameContext frame = new FrameContext();
				
				frame.id = cursor.getLong(0);
				frame.title = cursor.getString(1);
				frame.config.widgetType = (int)cursor.getLong(2);
				frame.config.position = (int)cursor.getLong(3);
				frame.config.name = cursor.getString(4);
				frame.config.memo = cursor.getString(5);
				frame.config.imagePath = cursor.getString(6);
				frame.config.folderPath = cursor.getString(7);
				frame.config.clockFormat = cursor.getString(8);
				frame.config.browsePath = cursor.getString(9);
				if(cursor.getLong(10) == 0) frame.config.shadow = false; else frame.config.shadow = true;
				if(cursor.getLong(11) == 0) frame.config.showDate = false; else frame.config.showDate = true;
				frame.config.alpha = cursor.getFloat(12);
				frame.config.alignment = (int)cursor.getLong(13);
				frame.config.caption = cursor.getString(14);
				frame.config.textColor = (int)cursor.getLong(15);
				frame.config.shadowColor = (int)cursor.getLong(16);
				frame.config.backgroundColor = (int)cursor.getLong(17);;
				frame.config.borderColor = (int)cursor.getLong(18);;
				frame.config.borderWidth = (int)cursor.getLong(19);;
				frame.config.spacing = (int)cursor.getLong(20);;
				if(cursor.getLong(21) == 0) frame.config.shown = false; else frame.config.shown = true;
				frame.config.fontPath = cursor.getString(22);
				frame.szData1 = cursor.getString(23);
				frame.szData2 = cursor.getString(24);
				frame.szData3 = cursor.getString(25);
				frame.szData4 = cursor.getString(26);
				frame.szData5 = cursor.getString(27);
				
				laList.add(frame);
				cursor.moveToNext();
			}
			cursor.close();
		}
		catch(SQLException e){
			// Only SQLException is caught; the method then continues with the frames added before
			// the failure.
			Log.e("Exception on query", e.toString());
		}
		//Sort
		if(lbSort){
			//8, 6, 10, 9, 2, 1, 0, 11
			ArrayList laSort = new ArrayList();
			// Builds a new list by scanning once per widgetType in the order 8, 6, 10, 9, 2, 1, 0,
			// 11, so frames of the same type keep their query order. Frames with any other
			// widgetType are left out. Example: types [0, 8, 3, 6, 8] give [8, 8, 6, 0], and the 3
			// is dropped.
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.config.widgetType == 8) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.config.widgetType == 6) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.config.widgetType == 10) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.config.widgetType == 9) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.config.widgetType == 2) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.config.widgetType == 1) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.config.widgetType == 0) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.config.widgetType == 11) laSort.add(ile);
			return laSort;
		}
		
		// Unsorted path: every row that was read, in query order.
		return laList;
	}
}
