/*
 * Keeps per-contact records in a private SQLite file named Contact.db, in a table called Contact.
 * Each row is keyed by _nContectID and holds three text day fields, ten long columns and ten text
 * columns. The constructor opens or creates the file and makes sure the table exists. loadContact
 * copies the first matching row into an AnniversaryInfo, or returns one filled with -1 and "" when
 * nothing matches. insertContact and updateContact write every column from an AnniversaryInfo. All
 * methods share one database handle, so after close a call to open is needed before the other
 * methods can be used again.
 */
package cynorel.PhotoFrameWidget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class ContactDatabase {
    private Context context;
    /**
     * Holds the single shared handle; it is set to null if opening fails in the constructor.
     */
    private SQLiteDatabase database;

    public ContactDatabase(Context c) {
        this.context = c;
        try {
            // Mode 0 is Context.MODE_PRIVATE, and a null factory gives the default cursors.
            this.database = this.context.openOrCreateDatabase("Contact.db", 0, null);
        } catch (Exception e) {
            this.database = null;
        }
        try {
            // "if not exists" lets the constructor run on every launch without wiping data. Every
            // text column is "not null", so an insert whose AnniversaryInfo has a null string
            // fails at the SQLite level instead of storing a row.
            this.database.execSQL("create table if not exists Contact(_id integer primary key autoincrement, _nContectID long, _birthday text not null, _firstday text not null, _weddingday text not null, _nData1 long, _nData2 long, _nData3 long, _nData4 long, _nData5 long, _nData6 long, _nData7 long, _nData8 long, _nData9 long, _nData10 long, _szData1 text not null, _szData2 text not null, _szData3 text not null, _szData4 text not null, _szData5 text not null, _szData6 text not null, _szData7 text not null, _szData8 text not null, _szData9 text not null, _szData10 text not null);");
        } catch (Exception e2) {
            // Failures here, including a null handle from the step above, are only logged, and the
            // object is still constructed.
            Log.e("Exception on query", e2.toString());
        }
    }

    /**
     * Reopens the file only when the current handle has been closed; an open handle is kept as is.
     */
    public final void open() {
        if (!this.database.isOpen()) {
            this.database = this.context.openOrCreateDatabase("Contact.db", 0, null);
        }
    }

    public final void close() {
        this.database.close();
    }

    /**
     * Looks up by contact id, and only the first matching row is read if several exist.
     */
    public final AnniversaryInfo loadContact(long lContectID) {
        AnniversaryInfo myInfo = new AnniversaryInfo();
        // The id is a long concatenated into the selection, so no selection arguments are needed.
        // The projection order fixes the cursor indexes used below.
        Cursor cursor = this.database.query("Contact", new String[]{"_id", "_nContectID", "_birthday", "_firstday", "_weddingday", "_nData1", "_nData2", "_nData3", "_nData4", "_nData5", "_nData6", "_nData7", "_nData8", "_nData9", "_nData10", "_szData1", "_szData2", "_szData3", "_szData4", "_szData5", "_szData6", "_szData7", "_szData8", "_szData9", "_szData10"}, "_nContectID=" + lContectID, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The indexes follow the projection: 0 is _id, 1 is _nContectID, 2 to 4 are the day
            // fields, 5 to 14 are _nData1 to _nData10, and 15 to 24 are _szData1 to _szData10.
            // Reordering the projection means changing every index.
            myInfo.id = cursor.getLong(0);
            myInfo.contactId = cursor.getLong(1);
            myInfo.birthday = cursor.getString(2);
            myInfo.firstDay = cursor.getString(3);
            myInfo.weddingDay = cursor.getString(4);
            myInfo.data1 = cursor.getLong(5);
            myInfo.data2 = cursor.getLong(6);
            myInfo.data3 = cursor.getLong(7);
            myInfo.data4 = cursor.getLong(8);
            myInfo.data5 = cursor.getLong(9);
            myInfo.data6 = cursor.getLong(10);
            myInfo.data7 = cursor.getLong(11);
            myInfo.data8 = cursor.getLong(12);
            myInfo.data9 = cursor.getLong(13);
            myInfo.data10 = cursor.getLong(14);
            myInfo.stringData1 = cursor.getString(15);
            myInfo.stringData2 = cursor.getString(16);
            myInfo.stringData3 = cursor.getString(17);
            myInfo.stringData4 = cursor.getString(18);
            myInfo.stringData5 = cursor.getString(19);
            myInfo.stringData6 = cursor.getString(20);
            myInfo.stringData7 = cursor.getString(21);
            myInfo.stringData8 = cursor.getString(22);
            myInfo.stringData9 = cursor.getString(23);
            myInfo.stringData10 = cursor.getString(24);
        } else {
            // In the not-found case every number is -1 and every string is "", so an id of -1
            // signals that no row matched.
            myInfo.id = -1;
            myInfo.contactId = -1;
            myInfo.birthday = "";
            myInfo.firstDay = "";
            myInfo.weddingDay = "";
            myInfo.data1 = -1;
            myInfo.data2 = -1;
            myInfo.data3 = -1;
            myInfo.data4 = -1;
            myInfo.data5 = -1;
            myInfo.data6 = -1;
            myInfo.data7 = -1;
            myInfo.data8 = -1;
            myInfo.data9 = -1;
            myInfo.data10 = -1;
            myInfo.stringData1 = "";
            myInfo.stringData2 = "";
            myInfo.stringData3 = "";
            myInfo.stringData4 = "";
            myInfo.stringData5 = "";
            myInfo.stringData6 = "";
            myInfo.stringData7 = "";
            myInfo.stringData8 = "";
            myInfo.stringData9 = "";
            myInfo.stringData10 = "";
        }
        // The cursor is closed before returning; myInfo keeps the values read from it.
        cursor.close();
        return myInfo;
    }

    /**
     * Writes every column except _id, which autoincrement assigns. It does not check for an
     * existing row with the same contact id, so calling it twice creates two rows, and loadContact
     * then returns only the first.
     */
    public final void insertContact(AnniversaryInfo myInfo) {
        ContentValues values = new ContentValues();
        values.put("_nContectID", Long.valueOf(myInfo.contactId));
        values.put("_birthday", myInfo.birthday);
        values.put("_firstday", myInfo.firstDay);
        values.put("_weddingday", myInfo.weddingDay);
        values.put("_nData1", Long.valueOf(myInfo.data1));
        values.put("_nData2", Long.valueOf(myInfo.data2));
        values.put("_nData3", Long.valueOf(myInfo.data3));
        values.put("_nData4", Long.valueOf(myInfo.data4));
        values.put("_nData5", Long.valueOf(myInfo.data5));
        values.put("_nData6", Long.valueOf(myInfo.data6));
        values.put("_nData7", Long.valueOf(myInfo.data7));
        values.put("_nData8", Long.valueOf(myInfo.data8));
        values.put("_nData9", Long.valueOf(myInfo.data9));
        values.put("_nData10", Long.valueOf(myInfo.data10));
        values.put("_szData1", myInfo.stringData1);
        values.put("_szData2", myInfo.stringData2);
        values.put("_szData3", myInfo.stringData3);
        values.put("_szData4", myInfo.stringData4);
        values.put("_szData5", myInfo.stringData5);
        values.put("_szData6", myInfo.stringData6);
        values.put("_szData7", myInfo.stringData7);
        values.put("_szData8", myInfo.stringData8);
        values.put("_szData9", myInfo.stringData9);
        values.put("_szData10", myInfo.stringData10);
        // The row id returned by insert is discarded.
        this.database.insert("Contact", null, values);
    }

    /**
     * Overwrites all columns of every row whose _nContectID equals myInfo.contactId; myInfo.id is
     * not used. If no row matches, nothing is written.
     */
    public final void updateContact(AnniversaryInfo myInfo) {
        ContentValues values = new ContentValues();
        values.put("_nContectID", Long.valueOf(myInfo.contactId));
        values.put("_birthday", myInfo.birthday);
        values.put("_firstday", myInfo.firstDay);
        values.put("_weddingday", myInfo.weddingDay);
        values.put("_nData1", Long.valueOf(myInfo.data1));
        values.put("_nData2", Long.valueOf(myInfo.data2));
        values.put("_nData3", Long.valueOf(myInfo.data3));
        values.put("_nData4", Long.valueOf(myInfo.data4));
        values.put("_nData5", Long.valueOf(myInfo.data5));
        values.put("_nData6", Long.valueOf(myInfo.data6));
        values.put("_nData7", Long.valueOf(myInfo.data7));
        values.put("_nData8", Long.valueOf(myInfo.data8));
        values.put("_nData9", Long.valueOf(myInfo.data9));
        values.put("_nData10", Long.valueOf(myInfo.data10));
        values.put("_szData1", myInfo.stringData1);
        values.put("_szData2", myInfo.stringData2);
        values.put("_szData3", myInfo.stringData3);
        values.put("_szData4", myInfo.stringData4);
        values.put("_szData5", myInfo.stringData5);
        values.put("_szData6", myInfo.stringData6);
        values.put("_szData7", myInfo.stringData7);
        values.put("_szData8", myInfo.stringData8);
        values.put("_szData9", myInfo.stringData9);
        values.put("_szData10", myInfo.stringData10);
        this.database.update("Contact", values, "_nContectID=" + myInfo.contactId, null);
    }
}
