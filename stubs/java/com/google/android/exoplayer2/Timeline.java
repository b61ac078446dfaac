// Stand-in for ExoPlayer's Timeline. Named only by a listener method that this player never
// calls: a single media file has no timeline to report.
package com.google.android.exoplayer2;

public final class Timeline {
}
