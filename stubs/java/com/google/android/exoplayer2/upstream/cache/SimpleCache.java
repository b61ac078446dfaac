// Stand-in for ExoPlayer's SimpleCache: a folder holding one whole file per cached Uri, kept
// under the evictor's limit. It keeps no state beside the files, so any number of instances may
// share a folder.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class SimpleCache {
    final File dir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File dir, LeastRecentlyUsedCacheEvictor evictor) {
        this.dir = dir;
        this.evictor = evictor;
        dir.mkdirs();
    }

    private File fileFor(Uri uri) {
        // Each Uri is one whole file here; ExoPlayer stores a key's data as spans listed in an
        // index file.
        return new File(dir, UUID.nameUUIDFromBytes(uri.toString().getBytes(StandardCharsets.UTF_8)).toString());
    }

    /** The cached copy of uri, marked as just used, or null when there is none. */
    File get(Uri uri) {
        File file = fileFor(uri);
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /** Puts a fully written file in place as the copy of uri, then trims the folder. */
    void put(File written, Uri uri) {
        if (!written.renameTo(fileFor(uri))) {
            written.delete();
        }
        evictor.trim(dir);
    }
}
