/*
 * Implements the default ResponseCache on plain files, with one file per URI in the configured
 * directory. get() opens that file with a CacheReader. put() trims the directory to its size limit
 * and returns a CacheWriter for the new entry. Both methods are synchronized on this store.
 */
package cynorel.PhotoFrameWidget.web;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CacheStore extends ResponseCache {
    final CacheConfig config;
    private Comparator sizeOrder = new FileAgeComparator(this);

    CacheStore(CacheConfig config) {
        this.config = config;
    }

    private String cachePath(URI uri) {
        // The file name is the URI text in Base64 with the URL-safe flag (8), so the name contains
        // no '/' character.
        return this.config.cacheDir + "/" + Base64.encodeToString(uri.toString().getBytes(), 8);
    }

    @Override
    public final synchronized CacheResponse get(URI uri, String method, Map headers) throws IOException {
        String path = this.cachePath(uri);
        CacheReader response;
        if((new File(path)).exists()) {
            response = new CacheReader(this, path);
        } else {
            response = null;
        }

        return response;
    }

    @Override
    public final synchronized CacheRequest put(URI uri, URLConnection connection) {
        int index = 0;
        // mkdirs() creates the directory on the first put, so listFiles() has a directory to list.
        this.config.cacheDir.mkdirs();
        File[] files = this.config.cacheDir.listFiles();
        long totalSize = 0L;

        for(File file : files) {
            totalSize = file.length() + totalSize;
        }

        // Delete the oldest files until the cache fits its size limit again.
        if(totalSize > this.config.cacheSize) {
            // Example: with a limit of 2 MiB and files of 1.0, 0.8 and 0.6 MiB, oldest first, the
            // total is 2.4 MiB. Deleting the 1.0 MiB file leaves 1.4 MiB and the loop stops.
            Arrays.sort(files, this.sizeOrder);

            while(true) {
                int next = index + 1;
                File file = files[index];
                totalSize -= file.length();
                file.delete();
                if(totalSize <= this.config.cacheSize) {
                    break;
                }
                index = next;
            }
        }

        // Only existing files were counted, so the entry written next can take the directory above
        // the limit until a later put trims it.
        String path = this.cachePath(uri);
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        return new CacheWriter(this, path, headerFields);
    }
}
