// Stand-in for ExoPlayer's EventLogger. The callers make one and drop it without attaching it to
// the player, so it is never told of an event to log.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.g.b_2;

public final class g {

    public g(b_2 trackSelector) {
    }
}
