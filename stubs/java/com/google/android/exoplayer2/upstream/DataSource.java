// Stand-in for ExoPlayer's DataSource: where media bytes are read from.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * The library's open takes a DataSpec and returns a length instead of a stream.
 */
public interface DataSource {

    /** Opens uri for reading from its first byte. Closing the stream ends the read. */
    InputStream open(Uri uri) throws IOException;

    /** Makes data sources. */
    interface Factory {
        DataSource createDataSource();
    }
}
