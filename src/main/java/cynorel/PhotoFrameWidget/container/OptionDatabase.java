/*
 * Stores string options as szindex/szvalue rows in the mainTable of a private SQLite file.
 * openDatabase must run first: it opens or creates the file and table, then seeds
 * isUseIconContainer as true, themePos as 0 and fixBackground as false, each only if no row has
 * that name yet, so stored values survive reopening. queryOptions returns a cursor over every row
 * with columns _id, szindex and szvalue, and closeDatabase releases the handle.
 */
package cynorel.PhotoFrameWidget.container;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class OptionDatabase {

	private Context context;
	/**
	 * Null until openDatabase runs; every other method uses it.
	 */
	private SQLiteDatabase database = null;

	public OptionDatabase(Context context) {
		this.context = context;
	}
	
	private void insertOption(String szindex, String szvalue) {
		ContentValues values = new ContentValues();
		values.put("szindex", szindex);
		values.put("szvalue", szvalue);
		
		database.insert("mainTable", null, values);
	}
	
	// Inserts the option with the given default only if it does not exist yet
	private void ensureOption(String name, boolean bTrue) {
		
		// Scans every row linearly, comparing column 1 (szindex) with the name; an empty table
		// skips the loop and goes straight to the insert.
		Cursor mCursor = queryOptions();
		
		int i, count;
		
		count = mCursor.getCount();
		
		mCursor.moveToFirst();
		
		for (i = 0; i < count; i++) {
			if (mCursor.getString(1).equals(name)) {
				mCursor.close();
				return;
			}
			mCursor.moveToNext();
		}

		if (bTrue)
			insertOption(name, "true");
		else
			insertOption(name, "false");
		
		mCursor.close();
	}
	
	public final void openDatabase() {
		database = context.openOrCreateDatabase("optiondata.db", Context.MODE_PRIVATE, null);
		
		try {
			String sql = "create table if not exists mainTable ( _id integer primary key autoincrement, " +
			"szindex text not null, " + 
			"szvalue text not null);" ;
			
			database.execSQL(sql);
			ensureOption("isUseIconContainer", true);
			
			
			Cursor mCursor = queryOptions();
			int i, count;
			
			count = mCursor.getCount();
			
			mCursor.moveToFirst();
			
			for (i = 0; i < count; i++) {
				if (mCursor.getString(1).equals("themePos")) {
					mCursor.close();
					break;
				}
				
				mCursor.moveToNext();
			}

			
			// i reaches count only when the loop ended without finding themePos, since the break
			// leaves i smaller.
			if (i == count) {
				int value = 0;
				
				insertOption("themePos", String.format("%d", value));
				mCursor.close();
			}
			
			ensureOption("fixBackground", false);
		} catch(Exception ex) {
			
		}
	}

	public final void closeDatabase() {
		database.close();
	}
	
	public final Cursor queryOptions()
	{
		Cursor mCursor = null;
		
		try {
			mCursor = database.query("mainTable",
								new String[] { "_id", "szindex", "szvalue" },
								null,
								null,
								null, null, null);
		}
		catch(SQLException ex) {
			Log.e("Exception on query", ex.toString());
		}
		
		return mCursor;
	}


}
