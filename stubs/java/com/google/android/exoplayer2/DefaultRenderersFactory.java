// Stand-in for ExoPlayer's DefaultRenderersFactory. Renderers drive the sound output, a device
// that is not rebuilt, so this makes none.
package com.google.android.exoplayer2;

import android.content.Context;

public final class DefaultRenderersFactory {

    /**
     * The context is dropped. The library keeps it for building renderers.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
