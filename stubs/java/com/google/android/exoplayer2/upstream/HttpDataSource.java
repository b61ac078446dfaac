// Stand-in for ExoPlayer's HttpDataSource: a data source over HTTP, whose failures are
// HttpDataSourceExceptions.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {

    /** A request that failed, or a response that could not be read. */
    class HttpDataSourceException extends IOException {

        /**
         * ExoPlayer's exception also carries the DataSpec and whether it came from open, read or
         * close.
         */
        HttpDataSourceException(String message, IOException cause) {
            super(message, cause);
        }
    }
}
