/*
 * Chooses whether list rows store full paths or paths relative to the current directory.
 */
package cynorel.PhotoFrameWidget.Folder;

enum PathMode
{
	ABSOLUTE, RELATIVE
}
