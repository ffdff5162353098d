/*
 * Enumerates three processing modes: PROCESSING_NONE, PROCESSING_REFLRECT and
 * PROCESSING_EMBOSSING.
 */
package cynorel.PhotoFrameWidget.Folder;

public enum ProcessingMode
{
	PROCESSING_NONE,
	PROCESSING_REFLRECT,
	PROCESSING_EMBOSSING,
}
