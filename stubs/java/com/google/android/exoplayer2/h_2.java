// Stand-in for ExoPlayer's ExoPlayerFactory: makes the player.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.g.b_2;

public final class h_2 {

    private h_2() {
    }

    public static ab a(e_2 renderersFactory, b_2 trackSelector, c_2 loadControl) {
        return new ab();
    }
}
