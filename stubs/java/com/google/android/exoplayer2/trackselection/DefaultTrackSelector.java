// Stand-in for ExoPlayer's DefaultTrackSelector. A pronunciation file has one audio track, so
// there is nothing to select.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
}
