// Stand-in for ExoPlayer's DefaultLoadControl. The player reads the whole media in one go, so
// there is no buffering to control.
package com.google.android.exoplayer2;

public final class DefaultLoadControl {
}
