// Stand-in for ExoPlayer's SimpleExoPlayer. Preparing reads the media through its data source
// on a background thread, which fills the cache, and reports loading and states to the
// listeners on the main thread. The sound output is a device that is not rebuilt: once the media
// is read, playing it ends at once.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimpleExoPlayer {
    private static final int IDLE = 1, BUFFERING = 2, READY = 3, ENDED = 4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<Player.EventListener>();
    private boolean playWhenReady;
    private int state = IDLE;
    /**
     * Bumped by every prepare, stop and release. A load or report made for an older value is
     * dropped, so nothing of a stopped play reaches the listeners.
     */
    private volatile int play;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(final ExtractorMediaSource source) {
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
                        // The loop reads to the end with no buffer limit and discards the bytes.
                        // The library extracts and decodes the media and buffers only as far as
                        // its load control allows.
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
                            postError(new ExoPlaybackException(failure));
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
        }, "SimpleExoPlayer-loader").start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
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

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Stops: drops the current load and its pending reports, and goes back to idle. */
    public void stop() {
        play++;
        if (state != IDLE) {
            state = IDLE;
            postState();
        }
    }

    /** Releases: like stopping, but nothing is reported any more. */
    public void release() {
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
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(pwr, s);
                }
            }
        });
    }

    private void postLoading(final boolean loading) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onLoadingChanged(loading);
                }
            }
        });
    }

    private void postError(final ExoPlaybackException error) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        });
    }
}
