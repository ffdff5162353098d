/*
 * Enumerates the kinds of on-screen control, plus a NONE value.
 */
package cynorel.PhotoFrameWidget.container;

public enum ControlKind {
	CTRL_KIND_NONE,
	CTRL_KIND_PANEL,
	CTRL_KIND_PANEL_BUTTON,
	CTRL_KIND_SCREEN,
	CTRL_KIND_BOTTOM_MENU;

}
