// Stand-in for Netroid's ImageRequest: a url, the largest size to decode it at (0 for no limit)
// and how long its response may be served from the disk cache.
package com.vincestyling.netroid.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vincestyling.netroid.NetworkResponse;

import java.util.concurrent.TimeUnit;

public class ImageRequest {
    private final String url;
    private final int maxWidth;
    private final int maxHeight;
    private long expiryMillis;
    private volatile boolean canceled;

    public ImageRequest(String url, int maxWidth, int maxHeight) {
        this.url = url;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public String getUrl() {
        return url;
    }

    /** Sets how long the response stays fresh in the disk cache; without it, it is not cached. */
    public void setCacheExpireTime(TimeUnit unit, int amount) {
        expiryMillis = unit.toMillis(amount);
    }

    /** A response made without the network, or null to let the queue fetch it. */
    public NetworkResponse perform() {
        return null;
    }

    public long expiryMillis() {
        return expiryMillis;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Decodes the body, sampled down by powers of two to fit the size limits; null if it isn't an image. */
    public Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while ((maxWidth > 0 && options.outWidth / options.inSampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / options.inSampleSize > maxHeight)) {
            // Power-of-two sampling alone can leave the bitmap at about half the limit; Netroid,
            // as Volley does, then scales it to the exact fitted size.
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
