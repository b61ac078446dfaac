// Stand-in for Netroid's ImageLoader: makes the request for a url, runs it on the queue, decodes
// the picture there and hands it over on the main thread.
package com.vincestyling.netroid.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.vincestyling.netroid.NetworkResponse;
import com.vincestyling.netroid.RequestQueue;
import com.vincestyling.netroid.request.ImageRequest;

public class ImageLoader {

    /** The in-memory bitmap cache type; the app passes null, so it has no members here. */
    public interface ImageCache {
    }

    /** Called on the main thread with the decoded picture, or null when the load failed. */
    public interface Listener {
        void onBitmap(ImageRequest request, Bitmap bitmap);
    }

    private final RequestQueue queue;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The image cache is ignored; Netroid's loader checks it before queuing a request.
     */
    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        this.queue = queue;
    }

    /** Makes the request for url, or returns null when it can'RequestQueue be loaded. */
    public ImageRequest buildRequest(String url, int maxWidth, int maxHeight) {
        return new ImageRequest(url, maxWidth, maxHeight);
    }

    /** Queues the request buildRequest makes for url and returns it, or returns null when there is none. */
    public ImageRequest load(String url, int maxWidth, int maxHeight, final Listener listener) {
        final ImageRequest request = buildRequest(url, maxWidth, maxHeight);
        if (request != null) {
            // Each call queues its own request; Netroid's loader joins calls for a url already
            // loading into one.
            queue.add(request, new RequestQueue.Listener() {
                @Override
                public void onResponse(NetworkResponse response) {
                    final Bitmap bitmap = response == null ? null : request.decode(response.data);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBitmap(request, bitmap);
                        }
                    });
                }
            });
        }
        return request;
    }
}
