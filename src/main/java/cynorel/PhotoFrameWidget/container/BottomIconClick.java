/*
 * Enumerates the bottom icon targets a click can resolve to, plus a NONE value.
 */
package cynorel.PhotoFrameWidget.container;

public enum BottomIconClick {
	BOTTOM_ICON_CLICK_NONE,  
	BOTTOM_ICON_CLICK_LEFT_FLICKING,  
	BOTTOM_ICON_CLICK_CALL,  
	BOTTOM_ICON_CLICK_APP_PANEL,  
	BOTTOM_ICON_CLICK_INTERNET,  
	BOTTOM_ICON_CLICK_RIGHT_FLICKING;   
}
