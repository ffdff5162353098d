/*
 * Orders files by last-modified time, oldest first. CacheStore uses this order to choose which
 * cache files to delete.
 */
package cynorel.PhotoFrameWidget.web;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator implements Comparator {
    final CacheStore store;

    FileAgeComparator(CacheStore store) {
        this.store = store;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Long.valueOf(((File)first).lastModified()).compareTo(Long.valueOf(((File)second).lastModified()));
    }
}
