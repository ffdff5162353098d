/*
 * Records one response into its cache file. getBody() creates the file, writes the header map with
 * Java serialization and returns the same stream for the body. abort() drops an entry that was
 * only partly written.
 */
package cynorel.PhotoFrameWidget.web;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.CacheRequest;
import java.util.Map;

final class CacheWriter extends CacheRequest {
    final CacheStore store;
    private FileOutputStream out;
    private final String path;
    private final Map headers;

    CacheWriter(CacheStore store, String path, Map headers) {
        this.store = store;
        this.path = path;
        this.headers = headers;
    }

    @Override
    public final void abort() {
        // abort() closes the stream that getBody() opened.
        try {
            this.out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The delete sits in finally, so the partial file is removed even when close() fails.
            new File(this.path).delete();
        }
    }

    @Override
    public final OutputStream getBody() throws IOException {
        this.out = new FileOutputStream(this.path);
        // The headers are stored in front of the body.
        (new ObjectOutputStream(this.out)).writeObject(this.headers);
        return this.out;
    }
}
