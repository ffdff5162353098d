/*
 * Touch states of the crop rectangle; CropHighlight outlines None in one colour and the others in
 * another.
 */
package cynorel.PhotoFrameWidget.cropimage;

enum HighlightMode {
	None, Move, Grow
}
