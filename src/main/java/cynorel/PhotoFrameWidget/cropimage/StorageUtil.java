package cynorel.PhotoFrameWidget.cropimage;

import android.os.Environment;

final class StorageUtil {
	// -1 when no external storage is mounted, otherwise the free space counted in pictures of
	// about 400 KB (0 or less means full)
	static int checkStorage() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return -1;
		}
		return (int) (Environment.getExternalStorageDirectory().getUsableSpace() / 400000L);
	}
}
