package net.cymero.dailysentence.adapters;

import com.google.android.exoplayer2.h.a.i;
import com.google.android.exoplayer2.h.a.j;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The pronunciation caches, one per folder for the whole app, since a cache folder may only be
 * opened once. Every player's data sources share them.
 */
public class WordMediaCache {
    private static final Map<File, j> caches = new HashMap<>();

    /** The cache over folder, opened with a maxBytes limit on the first call for that folder. */
    public static synchronized j get(File folder, long maxBytes) {
        j cache = caches.get(folder);
        if (cache == null) {
            cache = new j(folder, new i(maxBytes));
            caches.put(folder, cache);
        }
        return cache;
    }
}
