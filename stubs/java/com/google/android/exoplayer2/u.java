// Stand-in for ExoPlayer's Player interface, holding only its event listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.e.n;
import com.google.android.exoplayer2.g.f;

public interface u {

    /**
     * Told of the player's events on the main thread. The player reports loading, its states
     * (1 idle, 2 buffering, 3 ready, 4 ended) and errors; the other events never happen here.
     */
    interface a_2 {
        void a(ac timeline, Object manifest, int reason);

        void a(n trackGroups, f trackSelections);

        void a(boolean isLoading);

        void a(boolean playWhenReady, int playbackState);

        void b_(int repeatMode);

        void a(f_2 error);

        void a(t playbackParameters);

        void a();
    }
}
