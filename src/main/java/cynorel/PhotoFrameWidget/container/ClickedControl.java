/*
 * Enumerates the kinds of control a click can land on, plus a NONE value.
 */
package cynorel.PhotoFrameWidget.container;

public enum ClickedControl {
	CLICKED_CTRL_NONE,
	CLICKED_CTRL_PANEL,
	CLICKED_CTRL_BOTTOM_MENU,
	CLICKED_CTRL_BACK_SCREEN,
	CLICKED_CTRL_PANEL_BUTTON,
	CLICKED_CTRL_BACK_SCREEN_BUTTON,
	CLICKED_CTRL_WIDGET;
}
