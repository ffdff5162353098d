/*
 * A plain holder with one public, mutable Intent field and no behavior.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;

public final class PickupEntry
{
	public Intent intent;
}
