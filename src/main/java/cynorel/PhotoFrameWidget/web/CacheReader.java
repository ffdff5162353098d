/*
 * Serves one cached response from a file that CacheWriter produced. The file starts with a
 * serialized header map and holds the body after it.
 */
package cynorel.PhotoFrameWidget.web;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.CacheResponse;
import java.util.Map;

final class CacheReader extends CacheResponse {
    final CacheStore store;
    private FileInputStream in;
    private Map headers;

    CacheReader(CacheStore store, String path) throws IOException {
        this.store = store;
        this.in = new FileInputStream(path);

        // On success the stream stays open for the caller to read the body. If reading the header
        // map throws, the finally block closes the stream before the exception leaves.
        boolean ok = false;
        try {
            this.headers = (Map)(new ObjectInputStream(this.in)).readObject();
            ok = true;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            if (!ok) {
                this.in.close();
            }
        }
    }

    @Override
    public final InputStream getBody() {
        // Returns the same stream the header map was read from, so reading continues after the
        // map.
        return this.in;
    }

    @Override
    public final Map getHeaders() {
        return this.headers;
    }
}
