// Stand-in for ExoPlayer's DataSource: where media bytes are read from.
package com.google.android.exoplayer2.h;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface h {

    /** Opens uri for reading from its first byte. Closing the stream ends the read. */
    InputStream open(Uri uri) throws IOException;

    /** Makes data sources. */
    interface a_2 {
        h a();
    }
}
