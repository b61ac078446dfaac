// Stand-in for ExoPlayer's LeastRecentlyUsedCacheEvictor: keeps a cache folder under a byte
// limit by deleting the files used longest ago.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class LeastRecentlyUsedCacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /** Deletes the least recently used files of dir until the rest fit in maxBytes. */
    void trim(File dir) {
        // Trimming runs only after a copy is put in place; ExoPlayer's evictor also makes room as
        // each write starts.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Use times are read once, so that a file touched meanwhile cannot upset the sort.
        final Map<File, Long> used = new HashMap<File, Long>();
        long total = 0;
        for (File file : files) {
            used.put(file, file.lastModified());
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File x, File y) {
                return used.get(x).compareTo(used.get(y));
            }
        });
        for (int k = 0; k < files.length && total > maxBytes; k++) {
            total -= files[k].length();
            files[k].delete();
        }
    }
}
