/*
 * Holds two process-wide static flags, both starting true, shared by any code that reads them.
 */
package cynorel.PhotoFrameWidget;

public final class FrameOptions {
	public static boolean shown = true;
	public static boolean enabled = true;
}
