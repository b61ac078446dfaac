// Stand-in for ExoPlayer's ExoPlaybackException: a failed playback, wrapping the error (for a
// failed fetch an HttpDataSource.HttpDataSourceException) that caused it.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /**
     * Keeps only the cause. The library also records a type, such as TYPE_SOURCE for a failed
     * source.
     */
    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
