// Stand-in for ExoPlayer's DefaultHttpDataSource: fetches a Uri with HttpURLConnection, sending
// the given User-Agent. A failed request or read is an HttpDataSource.HttpDataSourceException.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSource implements HttpDataSource {
    private static final int TIMEOUT_MILLIS = 8000;

    private final String userAgent;

    /**
     * The bandwidth meter is ignored, where ExoPlayer reports each transfer to it for bandwidth
     * estimates.
     */
    public DefaultHttpDataSource(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public InputStream open(final Uri uri) throws IOException {
        final HttpURLConnection connection;
        final int code;
        InputStream body;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("User-Agent", userAgent);
            code = connection.getResponseCode();
            body = code / 100 == 2 ? connection.getInputStream() : null;
        } catch (IOException e) {
            throw new HttpDataSourceException("Unable to fetch " + uri, e);
        }
        if (body == null) {
            connection.disconnect();
            // ExoPlayer throws its subclass InvalidResponseCodeException here, carrying the code
            // and headers; this stub throws the base type.
            throw new HttpDataSourceException("Response code " + code + " for " + uri, null);
        }
        return new FilterInputStream(body) {
            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                try {
                    return super.read(buffer, offset, length);
                } catch (IOException e) {
                    throw new HttpDataSourceException("Unable to read " + uri, e);
                }
            }

            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    connection.disconnect();
                }
            }
        };
    }
}
