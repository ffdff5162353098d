/*
 * Names the four screen edges a panel can sit on.
 */
package cynorel.PhotoFrameWidget.container;

public enum PanelDirection {
	PANEL_DIRECTION_LEFT, PANEL_DIRECTION_TOP,
	PANEL_DIRECTION_RIGHT, PANEL_DIRECTION_BOTTOM,
}
