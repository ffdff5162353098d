/*
 * Fetches an image URL and decodes it to a Bitmap, with a downsampled decode as fallback when the
 * full-size decode runs out of memory. Creating a loader installs the shared file-based
 * ResponseCache when no default cache exists. An in-memory map keyed by URL is used only while
 * cacheEnabled is true, and clearCache() turns it off and empties it.
 */
package cynorel.PhotoFrameWidget.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import support.io.stream.util.StreamUtil;

public final class ImageLoader {
    private final Map cache = new LinkedHashMap();
    private boolean cacheEnabled = false;
    private int maxEntries = 40;

    public ImageLoader(Context context) {
        // If any default ResponseCache is already set, nothing is installed. Otherwise the cache
        // goes in a jurlcaches folder under the app cache directory, limited to 2 MiB.
        if(!CacheConfig.getInstance().isInstalled(true)) {
            CacheConfig config = CacheConfig.getInstance();
            if(!config.isInstalled(false)) {
                config.setCacheDir(context.getCacheDir() + "/jurlcaches").useDefaultSize().install();
            }
        }
    }

    /**
     * Any IOException from connecting or reading yields an empty array instead of an exception,
     * and BitmapFactory then returns null for it.
     */
    private static byte[] readBytes(URL url) {
        byte[] empty = new byte[0];

        try {
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                try {
                    byte[] bytes = StreamUtil.readFully(inputStream);
                    return bytes;
                } finally {
                    inputStream.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return empty;
        }
    }

    private static Bitmap decodeScaled(String url) {
        int sampleSize = 1;

        Bitmap bitmap;
        try {
            byte[] bytes = readBytes(new URL(url));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only the dimensions are read into options and no pixels
            // are allocated.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // Downsample by a power of two so the larger side ends up near 2000 px.
            if(options.outHeight > 2000 || options.outWidth > 2000) {
                // exponent = round(log(2000 / maxSide) / log(0.5)). Example: 8000 px gives 2, so
                // sample 4 and 2000 px; 3000 px gives about 0.58, which rounds to 1, so sample 2
                // and 1500 px.
                int exponent = (int)Math.round(Math.log(2000.0D / Math.max(options.outHeight, options.outWidth)) / Math.log(0.5D));
                sampleSize = (int)Math.pow(2.0D, exponent);
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            return bitmap;
        } catch (IOException e) {
            bitmap = null;
        }

        return bitmap;
    }

    public final Bitmap load(String url) throws IOException {
        Bitmap bitmap;
        if(cacheEnabled && (bitmap = (Bitmap)cache.get(url)) != null) {
            return bitmap;
        } else {
            URLConnection connection = new URL(url).openConnection();
            // This first attempt bypasses the installed ResponseCache. The fallback fetch in
            // readBytes keeps the connection's default caching.
            connection.setUseCaches(false);
            InputStream inputStream = connection.getInputStream();
            Bitmap result;

            try {
                result = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (OutOfMemoryError e) {
                inputStream.close();
                result = decodeScaled(url);
            }

            if(cacheEnabled && maxEntries > 0) {
                if(cache.size() >= maxEntries) {
                    cache.entrySet().iterator().remove();
                }

                cache.put(url, result);
            }

            return result;
        }
    }

    public final void clearCache() {
        boolean wasEnabled;
        // The condition is always true, so the flag always ends false. The map is cleared only
        // when the cache had been on.
        if(!(wasEnabled = cacheEnabled) || cacheEnabled) {
            cacheEnabled = false;
        }

        if(wasEnabled && !cacheEnabled) {
            cache.clear();
        }

    }
}
