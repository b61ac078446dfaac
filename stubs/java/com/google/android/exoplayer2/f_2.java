// Stand-in for ExoPlayer's ExoPlaybackException: a failed playback, wrapping the error (for a
// failed fetch an r.c_2) that caused it.
package com.google.android.exoplayer2;

public final class f_2 extends Exception {

    f_2(Throwable cause) {
        super(cause);
    }
}
