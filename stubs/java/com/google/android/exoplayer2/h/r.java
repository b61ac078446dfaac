// Stand-in for ExoPlayer's HttpDataSource: a data source over HTTP, whose failures are c_2.
package com.google.android.exoplayer2.h;

import java.io.IOException;

public interface r extends h {

    /** A request that failed, or a response that could not be read. */
    class c_2 extends IOException {

        c_2(String message, IOException cause) {
            super(message, cause);
        }
    }
}
