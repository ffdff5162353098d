/*
 * Plain record of one contact's anniversary data: id, contactId, three date strings, long fields
 * data1 to data10 and strings stringData1 to stringData10. Strings start empty rather than null,
 * and numbers start at 0.
 */
package cynorel.PhotoFrameWidget.database;

public final class AnniversaryInfo {
	public long id;
	public long contactId;
	public String birthday = "";
	public String firstDay = "";
	public String weddingDay = "";
	public long data1;
	public long data2;
	public long data3;
	public long data4;
	public long data5;
	public long data6;
	public long data7;
	public long data8;
	public long data9;
	public long data10;
	public String stringData1 = "";
	public String stringData2 = "";
	public String stringData3 = "";
	public String stringData4 = "";
	public String stringData5 = "";
	public String stringData6 = "";
	public String stringData7 = "";
	public String stringData8 = "";
	public String stringData9 = "";
	public String stringData10 = "";
}
