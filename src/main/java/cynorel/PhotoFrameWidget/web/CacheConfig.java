/*
 * Holds the one settings object for the on-disk HTTP response cache. A caller sets a directory and
 * a size, and install() then makes its CacheStore the process-wide default ResponseCache. The
 * CacheStore keeps this object and reads cacheDir and cacheSize from it on each call, so both must
 * be set before install().
 */
package cynorel.PhotoFrameWidget.web;

import java.io.File;
import java.net.ResponseCache;

public final class CacheConfig {
    private static CacheConfig instance = new CacheConfig();
    File cacheDir = null;
    long cacheSize = 0L;
    private ResponseCache responseCache;

    private CacheConfig() {
        this.responseCache = new CacheStore(this);
    }

    public static CacheConfig getInstance() {
        return instance;
    }

    public final CacheConfig setCacheDir(String path) {
        this.cacheDir = new File(path);
        return this;
    }

    final boolean isInstalled(boolean acceptAny) {
        ResponseCache current = ResponseCache.getDefault();
        // With acceptAny true, any installed default cache counts; with false, only this object's
        // own CacheStore counts.
        return acceptAny && current != null || current == this.responseCache;
    }

    public final CacheConfig useDefaultSize() {
        // 2097152 bytes is 2 MiB.
        this.cacheSize = 2097152L;
        return this;
    }

    public final void install() {
        if(this.cacheDir == null || this.cacheSize == 0L) {
            throw new IllegalStateException("CacheDir and CacheSize must be set.");
        }
        ResponseCache.setDefault(this.responseCache);
    }
}
