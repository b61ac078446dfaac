// Stand-in for ExoPlayer's EventLogger. The callers make one and drop it without attaching it to
// the player, so it is never told of an event to log.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class EventLogger {

    /**
     * The track selector is ignored.
     */
    public EventLogger(DefaultTrackSelector trackSelector) {
    }
}
