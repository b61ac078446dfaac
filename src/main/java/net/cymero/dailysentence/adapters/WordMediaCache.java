/*
 * Keeps the app's pronunciation caches, one SimpleCache per folder. Each cache is created on first
 * request and then handed out to every caller, and the synchronized get keeps two threads from
 * opening the same folder at once.
 */
package net.cymero.dailysentence.adapters;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The pronunciation caches, one per folder for the whole app, since a cache folder may only be
 * opened once. Every player's data sources share them.
 */
public class WordMediaCache {
    private static final Map<File, SimpleCache> caches = new HashMap<>();

    /** The cache over folder, opened with a maxBytes limit on the first call for that folder. */
    public static synchronized SimpleCache get(File folder, long maxBytes) {
        // Folders are matched by File equality, that is, by path. On later calls for a folder,
        // maxBytes is ignored and the first limit stays.
        SimpleCache cache = caches.get(folder);
        if (cache == null) {
            cache = new SimpleCache(folder, new LeastRecentlyUsedCacheEvictor(maxBytes));
            caches.put(folder, cache);
        }
        return cache;
    }
}
