// Stand-in for ExoPlayer's CacheDataSink: writes what is read from upstream into the cache. The
// copy is written to a temporary file and put in place only once the read reaches the end, so a
// reader never sees half of it; a media longer than maxFileSize is not kept.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CacheDataSink {
    private final SimpleCache cache;
    private final long maxFileSize;

    public CacheDataSink(SimpleCache cache, long maxFileSize) {
        this.cache = cache;
        this.maxFileSize = maxFileSize;
    }

    /** Wraps upstream, the media at uri, so that reading it to the end also caches it. */
    InputStream writeThrough(final Uri uri, InputStream upstream) {
        final File temp;
        final OutputStream sink;
        try {
            temp = File.createTempFile("part", ".tmp", cache.dir);
            sink = new FileOutputStream(temp);
        } catch (IOException e) {
            return upstream;
        }
        return new FilterInputStream(upstream) {
            private OutputStream out = sink;
            private long written;

            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                int count = super.read(buffer, offset, length);
                if (out != null) {
                    try {
                        if (count == -1) {
                            out.close();
                            out = null;
                            cache.put(temp, uri);
                        } else if ((written += count) > maxFileSize) {
                            drop();
                        } else {
                            out.write(buffer, offset, count);
                        }
                    } catch (IOException e) {
                        drop();
                    }
                }
                return count;
            }

            @Override
            public void close() throws IOException {
                // Closing before the end discards the copy, where ExoPlayer keeps what was already
                // written as a cached span.
                drop();
                super.close();
            }

            /** Gives up the copy. */
            private void drop() {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                    out = null;
                    temp.delete();
                }
            }
        };
    }
}
