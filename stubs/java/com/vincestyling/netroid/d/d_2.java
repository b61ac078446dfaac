// Stands in for Netroid's image loader (com.vincestyling.netroid.d.d_2): makes the request for a
// url, runs it on the queue, decodes the picture there and hands it over on the main thread.
package com.vincestyling.netroid.d;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.vincestyling.netroid.b.a_2;
import com.vincestyling.netroid.o;
import com.vincestyling.netroid.t;

public class d_2 {

    /** The in-memory bitmap cache type; the app passes null, so it has no members here. */
    public interface b_2 {
    }

    /** Called on the main thread with the decoded picture, or null when the load failed. */
    public interface Listener {
        void onBitmap(a_2 request, Bitmap bitmap);
    }

    private final t queue;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public d_2(t queue, b_2 imageCache) {
        this.queue = queue;
    }

    /** Makes the request for url, or returns null when it can't be loaded. */
    public a_2 a(String url, int maxWidth, int maxHeight) {
        return new a_2(url, maxWidth, maxHeight);
    }

    /** Queues the request a() makes for url and returns it, or returns null when there is none. */
    public a_2 load(String url, int maxWidth, int maxHeight, final Listener listener) {
        final a_2 request = a(url, maxWidth, maxHeight);
        if (request != null) {
            queue.add(request, new t.Listener() {
                @Override
                public void onResponse(o response) {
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
