/*
 * An empty final class with no fields, methods or declared constructor.
 */
package cynorel.PhotoFrameWidget;

public final class UnusedHolder {
}
