// Stand-in for ExoPlayer's DefaultDataSourceFactory: its data sources fetch http(s) Uris with
// the given HTTP data source and open any other Uri through the content resolver.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class DefaultDataSourceFactory {
    private final Context context;
    private final DefaultHttpDataSource http;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter, DefaultHttpDataSource http) {
        // The bandwidth meter is dropped. The library passes it on as a transfer listener to the
        // sources it makes.
        this.context = context;
        this.http = http;
    }

    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public InputStream open(Uri uri) throws IOException {
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return http.open(uri);
                }
                return context.getContentResolver().openInputStream(uri);
            }
        };
    }
}
