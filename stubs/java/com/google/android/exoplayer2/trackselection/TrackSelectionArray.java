// Stand-in for ExoPlayer's TrackSelectionArray. Named only by a listener method that the player
// never calls: a pronunciation file has one audio track and nothing to choose.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
