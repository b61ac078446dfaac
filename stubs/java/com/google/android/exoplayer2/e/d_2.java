// Stand-in for ExoPlayer's ExtractorMediaSource: one media file at a Uri, read through the data
// sources that a factory makes.
package com.google.android.exoplayer2.e;

import android.net.Uri;

import com.google.android.exoplayer2.h.h;

import java.io.IOException;
import java.io.InputStream;

public final class d_2 {
    private final h.a_2 dataSourceFactory;
    private final Uri uri;

    private d_2(h.a_2 dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    /** Opens the media from its start through a fresh data source. */
    public InputStream open() throws IOException {
        return dataSourceFactory.a().open(uri);
    }

    public static final class a_2 {
        private final h.a_2 dataSourceFactory;

        public a_2(h.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public d_2 a(Uri uri) {
            return new d_2(dataSourceFactory, uri);
        }
    }
}
