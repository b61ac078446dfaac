// Stand-in for Netroid's RequestQueue: worker threads that answer each request from itself
// (perform()), else from the disk cache, else over the network.
package com.vincestyling.netroid;

import com.vincestyling.netroid.cache.DiskCache;
import com.vincestyling.netroid.request.ImageRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {

    /** Called on a worker thread with the response, or null when the request failed. */
    public interface Listener {
        void onResponse(NetworkResponse response);
    }

    private final Network network;
    private final int threads;
    private final DiskCache diskCache;
    private final BlockingQueue<Runnable> jobs = new LinkedBlockingQueue<Runnable>();

    public RequestQueue(Network network, int threads, DiskCache diskCache) {
        this.network = network;
        this.threads = threads;
        this.diskCache = diskCache;
    }

    /** Starts the worker threads. */
    public void start() {
        for (int i = 0; i < threads; i++) {
            Thread worker = new Thread("netroid-" + i) {
                @Override
                public void run() {
                    while (true) {
                        try {
                            jobs.take().run();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            worker.setDaemon(true);
            worker.start();
        }
    }

    public void add(final ImageRequest request, final Listener listener) {
        jobs.add(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    // The listener runs on the worker thread; Netroid delivers responses on the
                    // main thread.
                    listener.onResponse(perform(request));
                }
            }
        });
    }

    private NetworkResponse perform(ImageRequest request) {
        try {
            NetworkResponse response = request.perform();
            if (response != null) {
                return response;
            }
            boolean cached = diskCache != null && request.expiryMillis() > 0;
            if (cached && (response = diskCache.get(request.getUrl())) != null) {
                return response;
            }
            response = network.perform(request);
            if (cached) {
                diskCache.put(request.getUrl(), response, System.currentTimeMillis() + request.expiryMillis());
            }
            return response;
        } catch (Exception e) {
            // Every failure becomes a null response; Netroid reports a failure to the listener
            // with an error object instead.
            return null;
        }
    }
}
