package cynorel.PhotoFrameWidget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stores frame settings in the "frame" table of photoframe.db. Each instance holds its own open
 * handle, which must be open (see reopen) before any query or write.
 */
public final class FrameDatabase {
	private Context context;
	private SQLiteDatabase database;
	
	public FrameDatabase(Context context){
		this.context = context;
		//Database Open or Create
		try{
			// If opening fails, database stays null. The table step below then throws, that is
			// caught and logged, and every later call throws.
			database = context.openOrCreateDatabase("photoframe.db", Context.MODE_PRIVATE, null);
		}
		catch(Exception e){
			database = null;
		}
		//Frame Table
		try{
			// "if not exists" makes this safe to run on every construction. All text columns are
			// not null, so any null string in a FrameContext makes a write fail.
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
			Log.e("Exception on query", e.toString());
		}
	}
	
	//Close Database
	public final void close(){
		database.close();
	}
	//Reopen Database
	public final void reopen(){
		// Only reopens when closed, so calling it on an open handle keeps the current connection.
		if(!database.isOpen())
			database = context.openOrCreateDatabase("photoframe.db", Context.MODE_PRIVATE, null);
	}
	
	//Insert, Delete, Update, Find Item
	public final void insertFrame(FrameContext frame){
		ContentValues values = new ContentValues();
		values.put("title", frame.title);
		values.put("nWidgetSize", frame.widget.nWidgetSize);
		values.put("nWidgetKind", frame.widget.nWidgetKind);
		values.put("szImagePath1", frame.widget.szImagePath1);
		values.put("szImagePath2", frame.widget.szImagePath2);
		values.put("szImagePath3", frame.widget.szImagePath3);
		values.put("szImagePath4", frame.widget.szImagePath4);
		values.put("szTempFrameImagePath", frame.widget.szTempFrameImagePath);
		values.put("szDirectoryPath", frame.widget.szDirectoryPath);
		// Booleans are stored as 1 or 0. The readers treat any nonzero value as true.
		if(frame.widget.bAutoImage)
			values.put("bAutoImage", 1);
		else
			values.put("bAutoImage", 0);
		if(frame.widget.bUsingTempImage)
			values.put("bUsingTempImage", 1);
		else
			values.put("bUsingTempImage", 0);
		values.put("fCropRate", frame.widget.fCropRate);
		values.put("nFilterPos", frame.widget.nFilterPos);
		values.put("szText", frame.widget.szText);
		values.put("nTextColor", frame.widget.nTextColor);
		values.put("nShadowColor", frame.widget.nShadowColor);
		values.put("nTextPosX", frame.widget.nTextPosX);
		values.put("nTextPosY", frame.widget.nTextPosY);
		values.put("nTextAngle", frame.widget.nTextAngle);
		values.put("nTextSize", frame.widget.nTextSize);
		if(frame.widget.bDrawOnFrame)
			values.put("bDrawOnFrame", 1);
		else
			values.put("bDrawOnFrame", 0);
		values.put("szFontPath", frame.widget.szFontPath);
		values.put("szData1", frame.szData1);
		values.put("szData2", frame.szData2);
		values.put("szData3", frame.szData3);
		values.put("szData4", frame.szData4);
		values.put("szData5", frame.szData5);
		database.insert("frame", null, values);
	}
	/**
	 * nIndex is a long, so joining it into the clause yields only digits. An unknown id deletes
	 * nothing.
	 */
	public final void deleteFrame(long nIndex){
		database.delete("frame", "_id="+nIndex, null);
	}
	/**
	 * Returns the row with the given _id. If there is none, it returns a frame with id -1, numbers
	 * at -1, strings empty and flags false, so callers test id against -1 rather than null.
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
		if(count > 0){
			cursor.moveToFirst();
			// Column indexes follow the projection order above. Adding or reordering a column
			// means changing the projection and every index in all three readers.
			frame.id = cursor.getLong(0);
			frame.title = cursor.getString(1);
			// Numbers are stored as SQLite integers and narrowed back to int. They are written
			// from int fields, so they fit.
			frame.widget.nWidgetSize = (int)cursor.getLong(2);
			frame.widget.nWidgetKind = (int)cursor.getLong(3);
			frame.widget.szImagePath1 = cursor.getString(4);
			frame.widget.szImagePath2 = cursor.getString(5);
			frame.widget.szImagePath3 = cursor.getString(6);
			frame.widget.szImagePath4 = cursor.getString(7);
			frame.widget.szTempFrameImagePath = cursor.getString(8);
			frame.widget.szDirectoryPath = cursor.getString(9);
			if(cursor.getLong(10) == 0) frame.widget.bAutoImage = false; else frame.widget.bAutoImage = true;
			if(cursor.getLong(11) == 0) frame.widget.bUsingTempImage = false; else frame.widget.bUsingTempImage = true;
			frame.widget.fCropRate = cursor.getFloat(12);
			frame.widget.nFilterPos = (int)cursor.getLong(13);
			frame.widget.szText = cursor.getString(14);
			frame.widget.nTextColor = (int)cursor.getLong(15);
			frame.widget.nShadowColor = (int)cursor.getLong(16);
			frame.widget.nTextPosX = (int)cursor.getLong(17);
			frame.widget.nTextPosY = (int)cursor.getLong(18);
			frame.widget.nTextAngle = (int)cursor.getLong(19);
			frame.widget.nTextSize = (int)cursor.getLong(20);
			if(cursor.getLong(21) == 0) frame.widget.bDrawOnFrame = false; else frame.widget.bDrawOnFrame = true;
			frame.widget.szFontPath = cursor.getString(22);
			frame.szData1 = cursor.getString(23);
			frame.szData2 = cursor.getString(24);
			frame.szData3 = cursor.getString(25);
			frame.szData4 = cursor.getString(26);
			frame.szData5 = cursor.getString(27);
		}
		else{
			frame.id = -1;
			frame.title = "";
			frame.widget.nWidgetSize = -1;
			frame.widget.nWidgetKind = -1;
			frame.widget.szImagePath1 = "";
			frame.widget.szImagePath2 = "";
			frame.widget.szImagePath3 = "";
			frame.widget.szImagePath4 = "";
			frame.widget.szTempFrameImagePath = "";
			frame.widget.szDirectoryPath = "";
			frame.widget.bAutoImage = false;
			frame.widget.bUsingTempImage = false;
			frame.widget.fCropRate = -1;
			frame.widget.nFilterPos = -1;
			frame.widget.szText = "";
			frame.widget.nTextColor = -1;
			frame.widget.nShadowColor = -1;
			frame.widget.nTextPosX = -1;
			frame.widget.nTextPosY = -1;
			frame.widget.nTextAngle = -1;
			frame.widget.nTextSize = -1;
			frame.widget.bDrawOnFrame = false;
			frame.widget.szFontPath = "";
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
	 * Title is bound as an argument, not spliced into SQL. String.valueOf turns a null title into
	 * the text "null". If several rows share a title, only the first the cursor returns is used. A
	 * miss yields the same id -1 frame as getFrameById.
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
			frame.widget.nWidgetSize = (int)cursor.getLong(2);
			frame.widget.nWidgetKind = (int)cursor.getLong(3);
			frame.widget.szImagePath1 = cursor.getString(4);
			frame.widget.szImagePath2 = cursor.getString(5);
			frame.widget.szImagePath3 = cursor.getString(6);
			frame.widget.szImagePath4 = cursor.getString(7);
			frame.widget.szTempFrameImagePath = cursor.getString(8);
			frame.widget.szDirectoryPath = cursor.getString(9);
			if(cursor.getLong(10) == 0) frame.widget.bAutoImage = false; else frame.widget.bAutoImage = true;
			if(cursor.getLong(11) == 0) frame.widget.bUsingTempImage = false; else frame.widget.bUsingTempImage = true;
			frame.widget.fCropRate = cursor.getFloat(12);
			frame.widget.nFilterPos = (int)cursor.getLong(13);
			frame.widget.szText = cursor.getString(14);
			frame.widget.nTextColor = (int)cursor.getLong(15);
			frame.widget.nShadowColor = (int)cursor.getLong(16);
			frame.widget.nTextPosX = (int)cursor.getLong(17);;
			frame.widget.nTextPosY = (int)cursor.getLong(18);;
			frame.widget.nTextAngle = (int)cursor.getLong(19);;
			frame.widget.nTextSize = (int)cursor.getLong(20);;
			if(cursor.getLong(21) == 0) frame.widget.bDrawOnFrame = false; else frame.widget.bDrawOnFrame = true;
			frame.widget.szFontPath = cursor.getString(22);
			frame.szData1 = cursor.getString(23);
			frame.szData2 = cursor.getString(24);
			frame.szData3 = cursor.getString(25);
			frame.szData4 = cursor.getString(26);
			frame.szData5 = cursor.getString(27);
		}
		else{
			frame.id = -1;
			frame.title = "";
			frame.widget.nWidgetSize = -1;
			frame.widget.nWidgetKind = -1;
			frame.widget.szImagePath1 = "";
			frame.widget.szImagePath2 = "";
			frame.widget.szImagePath3 = "";
			frame.widget.szImagePath4 = "";
			frame.widget.szTempFrameImagePath = "";
			frame.widget.szDirectoryPath = "";
			frame.widget.bAutoImage = false;
			frame.widget.bUsingTempImage = false;
			frame.widget.fCropRate = -1;
			frame.widget.nFilterPos = -1;
			frame.widget.szText = "";
			frame.widget.nTextColor = -1;
			frame.widget.nShadowColor = -1;
			frame.widget.nTextPosX = -1;
			frame.widget.nTextPosY = -1;
			frame.widget.nTextAngle = -1;
			frame.widget.nTextSize = -1;
			frame.widget.bDrawOnFrame = false;
			frame.widget.szFontPath = "";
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
	 * Overwrites every column of the row whose _id equals frame.id. An id of -1 matches no row, so
	 * nothing is written.
	 */
	public final void updateFrame(FrameContext frame){
		ContentValues values = new ContentValues();
		// _id is set to the same value the where clause matches, so the key itself never changes.
		values.put("_id", frame.id);
		values.put("title", frame.title);
		values.put("nWidgetSize", frame.widget.nWidgetSize);
		values.put("nWidgetKind", frame.widget.nWidgetKind);
		values.put("szImagePath1", frame.widget.szImagePath1);
		values.put("szImagePath2", frame.widget.szImagePath2);
		values.put("szImagePath3", frame.widget.szImagePath3);
		values.put("szImagePath4", frame.widget.szImagePath4);
		values.put("szTempFrameImagePath", frame.widget.szTempFrameImagePath);
		values.put("szDirectoryPath", frame.widget.szDirectoryPath);
		if(frame.widget.bAutoImage)
			values.put("bAutoImage", 1);
		else
			values.put("bAutoImage", 0);
		if(frame.widget.bUsingTempImage)
			values.put("bUsingTempImage", 1);
		else
			values.put("bUsingTempImage", 0);
		values.put("fCropRate", frame.widget.fCropRate);
		values.put("nFilterPos", frame.widget.nFilterPos);
		values.put("szText", frame.widget.szText);
		values.put("nTextColor", frame.widget.nTextColor);
		values.put("nShadowColor", frame.widget.nShadowColor);
		values.put("nTextPosX", frame.widget.nTextPosX);
		values.put("nTextPosY", frame.widget.nTextPosY);
		values.put("nTextAngle", frame.widget.nTextAngle);
		values.put("nTextSize", frame.widget.nTextSize);
		if(frame.widget.bDrawOnFrame)
			values.put("bDrawOnFrame", 1);
		else
			values.put("bDrawOnFrame", 0);
		values.put("szFontPath", frame.widget.szFontPath);
		values.put("szData1", frame.szData1);
		values.put("szData2", frame.szData2);
		values.put("szData3", frame.szData3);
		values.put("szData4", frame.szData4);
		values.put("szData5", frame.szData5);
		database.update("frame", values, "_id="+frame.id, null);
	}
	//Return DataBase
	public final ArrayList getAllFrames(boolean lbSort){
		ArrayList laList = new ArrayList();
		//Get All Records
		try{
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
			// With zero rows, moveToFirst fails but the loop runs zero times, so no column is read
			// from an empty cursor.
			for(int i=0; i<count; i++){
				FrameContext frame = new FrameContext();
				
				frame.id = cursor.getLong(0);
				frame.title = cursor.getString(1);
				frame.widget.nWidgetSize = (int)cursor.getLong(2);
				frame.widget.nWidgetKind = (int)cursor.getLong(3);
				frame.widget.szImagePath1 = cursor.getString(4);
				frame.widget.szImagePath2 = cursor.getString(5);
				frame.widget.szImagePath3 = cursor.getString(6);
				frame.widget.szImagePath4 = cursor.getString(7);
				frame.widget.szTempFrameImagePath = cursor.getString(8);
				frame.widget.szDirectoryPath = cursor.getString(9);
				if(cursor.getLong(10) == 0) frame.widget.bAutoImage = false; else frame.widget.bAutoImage = true;
				if(cursor.getLong(11) == 0) frame.widget.bUsingTempImage = false; else frame.widget.bUsingTempImage = true;
				frame.widget.fCropRate = cursor.getFloat(12);
				frame.widget.nFilterPos = (int)cursor.getLong(13);
				frame.widget.szText = cursor.getString(14);
				frame.widget.nTextColor = (int)cursor.getLong(15);
				frame.widget.nShadowColor = (int)cursor.getLong(16);
				frame.widget.nTextPosX = (int)cursor.getLong(17);;
				frame.widget.nTextPosY = (int)cursor.getLong(18);;
				frame.widget.nTextAngle = (int)cursor.getLong(19);;
				frame.widget.nTextSize = (int)cursor.getLong(20);;
				if(cursor.getLong(21) == 0) frame.widget.bDrawOnFrame = false; else frame.widget.bDrawOnFrame = true;
				frame.widget.szFontPath = cursor.getString(22);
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
			Log.e("Exception on query", e.toString());
		}
		//Sort
		if(lbSort){
			//8, 6, 10, 9, 2, 1, 0, 11
			ArrayList laSort = new ArrayList();
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.widget.nWidgetSize == 8) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.widget.nWidgetSize == 6) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.widget.nWidgetSize == 10) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.widget.nWidgetSize == 9) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.widget.nWidgetSize == 2) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.widget.nWidgetSize == 1) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.widget.nWidgetSize == 0) laSort.add(ile);
			for(FrameContext ile : (ArrayList<FrameContext>)laList)
				if(ile.widget.nWidgetSize == 11) laSort.add(ile);
			return laSort;
		}
		
		return laList;
	}
}
