/*
 * Enumerates the animation states the container can be in, plus a NONE value.
 */
package cynorel.PhotoFrameWidget.container;

public enum AnimationType
{
  ANIMATION_NONE,  
  ANIMATION_MOVING_COLUMN,
  ANIMATION_MOVING_COLUMN_FOR_WIDGET,
  ANIMATION_PANEL_OPENING,
  ANIMATION_PANEL_CLOSING,
  ANIMATION_PANEL_SPINNING_UP,
  ANIMATION_PANEL_SPINNING_DOWN;
}
