// Stands in for Netroid's request queue (com.vincestyling.netroid.t): worker threads that answer
// each request from itself (n()), else from the disk cache, else over the network.
package com.vincestyling.netroid;

import com.vincestyling.netroid.b.a_2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class t {

    /** Called on a worker thread with the response, or null when the request failed. */
    public interface Listener {
        void onResponse(o response);
    }

    private final l network;
    private final int threads;
    private final com.vincestyling.netroid.a.a_2 diskCache;
    private final BlockingQueue<Runnable> jobs = new LinkedBlockingQueue<Runnable>();

    public t(l network, int threads, com.vincestyling.netroid.a.a_2 diskCache) {
        this.network = network;
        this.threads = threads;
        this.diskCache = diskCache;
    }

    /** Starts the worker threads. */
    public void a() {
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

    public void add(final a_2 request, final Listener listener) {
        jobs.add(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    listener.onResponse(perform(request));
                }
            }
        });
    }

    private o perform(a_2 request) {
        try {
            o response = request.n();
            if (response != null) {
                return response;
            }
            boolean cached = diskCache != null && request.expiryMillis() > 0;
            if (cached && (response = diskCache.get(request.b())) != null) {
                return response;
            }
            response = network.perform(request);
            if (cached) {
                diskCache.put(request.b(), response, System.currentTimeMillis() + request.expiryMillis());
            }
            return response;
        } catch (Exception e) {
            return null;
        }
    }
}
