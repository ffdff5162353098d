/*
 * Holds the settings for one drawn text. The constructor fills every field except drawOnFrame,
 * which starts true. All fields are public and mutable, so callers change them directly.
 */
package cynorel.PhotoFrameWidget;

public class DefaultTextData {
	public String text;
	public int textColor;
	public int shadowColor;
	public int textPosX;
	public int textPosY;
	public int textAngle;
	public int textSize;
	public boolean drawOnFrame = true;
	public String fontPath;

	public DefaultTextData(String text, int textColor, int shadowColor, int textPosX, int textPosY, int textAngle, int textSize, String fontPath) {
		this.text = text;
		this.textColor = textColor;
		this.shadowColor = shadowColor;
		this.textPosX = textPosX;
		this.textPosY = textPosY;
		this.textAngle = textAngle;
		this.textSize = textSize;
		this.fontPath = fontPath;
	}
}
