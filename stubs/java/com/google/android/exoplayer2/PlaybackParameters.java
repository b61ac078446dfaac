// Stand-in for ExoPlayer's PlaybackParameters. Named only by a listener method that this player
// never calls: speed and pitch are the sound output's business, which is not rebuilt.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
