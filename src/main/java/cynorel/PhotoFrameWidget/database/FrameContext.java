/*
 * Holds a frame's title, a FrameConfig and strings szData1 to szData5; id starts at -1 and config
 * is made in the constructor.
 */
package cynorel.PhotoFrameWidget.database;

import cynorel.PhotoFrameWidget.FrameConfig;

public class FrameContext {
	public long id = -1;
	public String title = "";
	public FrameConfig config;
	public String szData1 = "";
	public String szData2 = "";
	public String szData3 = "";
	public String szData4 = "";
	public String szData5 = "";

	public FrameContext() {
		this.config = new FrameConfig();
	}
}
