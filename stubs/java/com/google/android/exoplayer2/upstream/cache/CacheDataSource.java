// Stand-in for ExoPlayer's CacheDataSource: reads a Uri's cached copy through the cache-read data
// source, and any other Uri from upstream while writing it into the cache through the sink.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class CacheDataSource implements DataSource {
    /**
     * Flag: a cached copy that cannot be read is fetched from upstream instead. (Waiting for a copy
     * that another reader is writing, the other flag bit, is never needed: copies appear whole.)
     */
    private static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    private final SimpleCache cache;
    private final DataSource upstream;
    private final DataSource cacheRead;
    private final CacheDataSink sink;
    private final int flags;

    /**
     * The listener is ignored; ExoPlayer's is told of the bytes served from the cache.
     */
    public CacheDataSource(SimpleCache cache, DataSource upstream, DataSource cacheRead, CacheDataSink sink, int flags, EventListener listener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheRead = cacheRead;
        this.sink = sink;
        this.flags = flags;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        File copy = cache.get(uri);
        if (copy != null) {
            try {
                return cacheRead.open(Uri.fromFile(copy));
            } catch (IOException e) {
                if ((flags & FLAG_IGNORE_CACHE_ON_ERROR) == 0) {
                    throw e;
                }
            }
        }
        InputStream in = upstream.open(uri);
        return sink == null ? in : sink.writeThrough(uri, in);
    }

    /** The cache-event listener type; the app passes null, so it has no members here. */
    public interface EventListener {
    }
}
