/*
 * Stores custom frame layouts in a private SQLite file named CustomFrame.db, in a table called
 * CustomFrame. loadFrame and updateFrame identify a row by file path together with widget size.
 * The constructor opens or creates the file and makes sure the table exists. loadFrame returns the
 * first row matching both keys as a CustomFrame, or one filled with -1 and "" when none matches.
 * insertFrame adds a row, updateFrame rewrites the rows matching both keys, and deleteFrame
 * removes every row for a path whatever its size. All methods share one handle that open restores
 * after close.
 */
package cynorel.PhotoFrameWidget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class CustomFrameDatabase {
    private Context context;
    private SQLiteDatabase database;

    public CustomFrameDatabase(Context c) {
        this.context = c;
        try {
            this.database = this.context.openOrCreateDatabase("CustomFrame.db", 0, null);
        } catch (Exception e) {
            this.database = null;
        }
        try {
            // szFilePath and the three szData columns are "not null", so a CustomFrame with any of
            // those strings null cannot be inserted.
            this.database.execSQL("create table if not exists CustomFrame(_id integer primary key autoincrement, szFilePath text not null, nWidgetSize INTEGER, fFrameWidth FLOAT, fFrameHeight FLOAT, fStartPosX FLOAT, fStartPosY FLOAT, fImageWidth FLOAT, fImageHeight FLOAT, nKind INTEGER, fRotate FLOAT, szData1 text not null, szData2 text not null, szData3 text not null);");
        } catch (Exception e2) {
            // Failures, including a null handle from the open step above, are only logged.
            Log.e("Exception on query", e2.toString());
        }
    }

    public final void open() {
        // The file is reopened only when the shared handle has been closed.
        if (!this.database.isOpen()) {
            this.database = this.context.openOrCreateDatabase("CustomFrame.db", 0, null);
        }
    }

    public final void close() {
        this.database.close();
    }

    public final CustomFrame loadFrame(String szFilePath, int nWidgetSize) {
        CustomFrame customframe = new CustomFrame();
        // The path is bound as a selection argument while the size is concatenated as an int.
        // String.valueOf turns a null path into the text "null", which then only matches a row
        // stored with that literal path.
        Cursor cursor = this.database.query("CustomFrame", new String[]{"_id", "szFilePath", "nWidgetSize", "fFrameWidth", "fFrameHeight", "fStartPosX", "fStartPosY", "fImageWidth", "fImageHeight", "nKind", "fRotate", "szData1", "szData2", "szData3"}, "szFilePath=? AND nWidgetSize=" + nWidgetSize, new String[]{String.valueOf(szFilePath)}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The indexes follow the projection order, from 0 for _id to 13 for szData3.
            customframe.rowId = cursor.getLong(0);
            customframe.filePath = cursor.getString(1);
            customframe.widgetSize = cursor.getInt(2);
            customframe.frameWidth = cursor.getFloat(3);
            customframe.frameHeight = cursor.getFloat(4);
            customframe.startPosX = cursor.getFloat(5);
            customframe.startPosY = cursor.getFloat(6);
            customframe.imageWidth = cursor.getFloat(7);
            customframe.imageHeight = cursor.getFloat(8);
            customframe.kind = cursor.getInt(9);
            customframe.rotate = cursor.getFloat(10);
            customframe.data1 = cursor.getString(11);
            customframe.data2 = cursor.getString(12);
            customframe.data3 = cursor.getString(13);
        } else {
            // The not-found sentinels override the class defaults: numbers become -1 instead of 0,
            // so a rowId of -1 signals that no row matched.
            customframe.rowId = -1;
            customframe.filePath = "";
            customframe.widgetSize = -1;
            customframe.frameWidth = -1.0f;
            customframe.frameHeight = -1.0f;
            customframe.startPosX = -1.0f;
            customframe.startPosY = -1.0f;
            customframe.imageWidth = -1.0f;
            customframe.imageHeight = -1.0f;
            customframe.kind = -1;
            customframe.rotate = -1.0f;
            customframe.data1 = "";
            customframe.data2 = "";
            customframe.data3 = "";
        }
        cursor.close();
        return customframe;
    }

    /**
     * Writes every column except _id without checking for an existing path and size pair. A
     * duplicate pair leaves loadFrame reading only the first row.
     */
    public final void insertFrame(CustomFrame myInfo) {
        ContentValues values = new ContentValues();
        values.put("szFilePath", myInfo.filePath);
        values.put("nWidgetSize", Integer.valueOf(myInfo.widgetSize));
        values.put("fFrameWidth", Float.valueOf(myInfo.frameWidth));
        values.put("fFrameHeight", Float.valueOf(myInfo.frameHeight));
        values.put("fStartPosX", Float.valueOf(myInfo.startPosX));
        values.put("fStartPosY", Float.valueOf(myInfo.startPosY));
        values.put("fImageWidth", Float.valueOf(myInfo.imageWidth));
        values.put("fImageHeight", Float.valueOf(myInfo.imageHeight));
        values.put("nKind", Integer.valueOf(myInfo.kind));
        values.put("fRotate", Float.valueOf(myInfo.rotate));
        values.put("szData1", myInfo.data1);
        values.put("szData2", myInfo.data2);
        values.put("szData3", myInfo.data3);
        this.database.insert("CustomFrame", null, values);
    }

    public final void deleteFrame(String szFilePath) {
        // Matches on path alone, so frames saved for every widget size of that file are removed
        // together.
        this.database.delete("CustomFrame", "szFilePath=?", new String[]{String.valueOf(szFilePath)});
    }

    /**
     * filePath and widgetSize both pick the rows and are written back unchanged, so this update
     * cannot move a frame to another path or size. myInfo.rowId is not used, and with no matching
     * row nothing is written.
     */
    public final void updateFrame(CustomFrame myInfo) {
        ContentValues values = new ContentValues();
        values.put("szFilePath", myInfo.filePath);
        values.put("nWidgetSize", Integer.valueOf(myInfo.widgetSize));
        values.put("fFrameWidth", Float.valueOf(myInfo.frameWidth));
        values.put("fFrameHeight", Float.valueOf(myInfo.frameHeight));
        values.put("fStartPosX", Float.valueOf(myInfo.startPosX));
        values.put("fStartPosY", Float.valueOf(myInfo.startPosY));
        values.put("fImageWidth", Float.valueOf(myInfo.imageWidth));
        values.put("fImageHeight", Float.valueOf(myInfo.imageHeight));
        values.put("nKind", Integer.valueOf(myInfo.kind));
        values.put("fRotate", Float.valueOf(myInfo.rotate));
        values.put("szData1", myInfo.data1);
        values.put("szData2", myInfo.data2);
        values.put("szData3", myInfo.data3);
        this.database.update("CustomFrame", values, "szFilePath=? AND nWidgetSize=" + myInfo.widgetSize, new String[]{String.valueOf(myInfo.filePath)});
    }
}
