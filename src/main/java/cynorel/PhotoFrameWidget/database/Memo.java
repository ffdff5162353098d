/*
 * Plain record of one memo for a contact: date, content, type, nAlarm, longs nData1 to nData10 and
 * strings szData1 to szData10. Strings start empty rather than null; editable starts true and
 * shown false.
 */
package cynorel.PhotoFrameWidget.database;

public final class Memo {
	public long id;
	public long nContactId;
	public String date = "";
	public String content = "";
	public long type;
	public long nAlarm;
	public long nData1;
	public long nData2;
	public long nData3;
	public long nData4;
	public long nData5;
	public long nData6;
	public long nData7;
	public long nData8;
	public long nData9;
	public long nData10;
	public String szData1 = "";
	public String szData2 = "";
	public String szData3 = "";
	public String szData4 = "";
	public String szData5 = "";
	public String szData6 = "";
	public String szData7 = "";
	public String szData8 = "";
	public String szData9 = "";
	public String szData10 = "";
	public boolean editable = true;
	public boolean shown = false;
}
