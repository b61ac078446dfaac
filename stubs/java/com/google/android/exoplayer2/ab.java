// Stand-in for ExoPlayer's SimpleExoPlayer. Preparing reads the media through its data source
// on a background thread, which fills the cache, and reports loading and states to the
// listeners on the main thread. The sound output is a device that is not rebuilt: once the media
// is read, playing it ends at once.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.e.d_2;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ab {
    private static final int IDLE = 1, BUFFERING = 2, READY = 3, ENDED = 4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<u.a_2> listeners = new CopyOnWriteArrayList<u.a_2>();
    private boolean playWhenReady;
    private int state = IDLE;
    /**
     * Bumped by every prepare, stop and release. A load or report made for an older value is
     * dropped, so nothing of a stopped play reaches the listeners.
     */
    private volatile int play;

    ab() {
    }

    public void a(u.a_2 listener) {
        listeners.add(listener);
    }

    public void a(final d_2 source) {
        final int id = ++play;
        state = BUFFERING;
        postLoading(true);
        postState();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    InputStream in = source.open();
                    try {
                        byte[] buffer = new byte[8192];
                        while (id == play && in.read(buffer) != -1) {
                        }
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != play) {
                            return;
                        }
                        postLoading(false);
                        if (failure != null) {
                            postError(new f_2(failure));
                            state = IDLE;
                            postState();
                        } else {
                            state = READY;
                            postState();
                            if (playWhenReady) {
                                state = ENDED;
                                postState();
                            }
                        }
                    }
                });
            }
        }, "ab-loader").start();
    }

    public void a(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        postState();
        if (playWhenReady && state == READY) {
            state = ENDED;
            postState();
        }
    }

    public boolean a() {
        return playWhenReady;
    }

    /** Stops: drops the current load and its pending reports, and goes back to idle. */
    public void b() {
        play++;
        if (state != IDLE) {
            state = IDLE;
            postState();
        }
    }

    /** Releases: like stopping, but nothing is reported any more. */
    public void c() {
        play++;
        state = IDLE;
        listeners.clear();
    }

    /** Reports on the main thread, unless a prepare, stop or release has come since. */
    private void post(final Runnable report) {
        final int id = play;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (id == play) {
                    report.run();
                }
            }
        });
    }

    private void postState() {
        final boolean pwr = playWhenReady;
        final int s = state;
        post(new Runnable() {
            @Override
            public void run() {
                for (u.a_2 listener : listeners) {
                    listener.a(pwr, s);
                }
            }
        });
    }

    private void postLoading(final boolean loading) {
        post(new Runnable() {
            @Override
            public void run() {
                for (u.a_2 listener : listeners) {
                    listener.a(loading);
                }
            }
        });
    }

    private void postError(final f_2 error) {
        post(new Runnable() {
            @Override
            public void run() {
                for (u.a_2 listener : listeners) {
                    listener.a(error);
                }
            }
        });
    }
}
