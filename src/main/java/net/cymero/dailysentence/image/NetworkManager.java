package net.cymero.dailysentence.image;

import android.os.Build;

import com.vincestyling.netroid.d.c_2;
import com.vincestyling.netroid.d.d_2;
import com.vincestyling.netroid.l;
import com.vincestyling.netroid.t;

/**
 * Static holder for one shared request queue and image loader. init() must run before any getter
 * or setter, because they dereference instance without a null check.
 */
public class NetworkManager {

    private static NetworkManager instance;

    private com.vincestyling.netroid.a.a_2 diskCache;
    private l networkStack;
    private t requestQueue;
    private d_2 imageLoader;
    private c_2 imageCache;

    private NetworkManager() {
    }

    /**
     * This throws IllegalStateException when the queue is unset. Called before init(), it fails
     * with NullPointerException instead, since instance itself is null.
     */
    public static t getRequestQueue() {
        final NetworkManager instance = NetworkManager.instance;
        if (instance.requestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }
        return instance.requestQueue;
    }

    public static void init(com.vincestyling.netroid.a.a_2 diskCache) {
        // Each call replaces the singleton and builds a new queue, which drops any image loader or
        // cache set earlier.
        instance = new NetworkManager();
        instance.diskCache = diskCache;

        com.vincestyling.netroid.c.b_2 httpStack;
        // Gingerbread 2.3+
        if (Build.VERSION.SDK_INT >= 9) {
            httpStack = new com.vincestyling.netroid.c.c_2("DsApplication", null);
        }
        else {
            httpStack = new com.vincestyling.netroid.c.a_2("DsApplication");
        }

        instance.networkStack = new com.vincestyling.netroid.d.a_2(httpStack, "UTF-8");
        instance.requestQueue = new t(instance.networkStack, 4, diskCache);
        instance.requestQueue.a();
    }

    public static void setImageCache(c_2 imageCache) {
        NetworkManager.instance.imageCache = imageCache;
    }

    public static void setImageLoader(d_2 imageLoader) {
        NetworkManager.instance.imageLoader = imageLoader;
    }

    public static d_2 getImageLoader() {
        final NetworkManager instance = NetworkManager.instance;
        if (instance.imageLoader == null) {
            throw new IllegalStateException("ImageLoader not initialized");
        }
        return instance.imageLoader;
    }
}
