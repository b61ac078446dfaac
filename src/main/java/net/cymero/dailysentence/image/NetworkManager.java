/*
 * A static facade over one netroid setup. init builds a singleton with an HTTP stack, a UTF-8
 * BasicNetwork and a started request queue over the given disk cache, and the setters and getters
 * then reach that singleton. init must run before any other method, because before it the
 * singleton is null.
 */
package net.cymero.dailysentence.image;

import android.os.Build;

import com.vincestyling.netroid.Network;
import com.vincestyling.netroid.RequestQueue;
import com.vincestyling.netroid.cache.DiskCache;
import com.vincestyling.netroid.stack.HttpClientStack;
import com.vincestyling.netroid.stack.HttpStack;
import com.vincestyling.netroid.stack.HurlStack;
import com.vincestyling.netroid.toolbox.BasicNetwork;
import com.vincestyling.netroid.toolbox.FileDownloader;
import com.vincestyling.netroid.toolbox.ImageLoader;

public class NetworkManager {

    private static NetworkManager instance;

    private DiskCache diskCache;
    private Network networkStack;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private FileDownloader fileDownloader;

    private NetworkManager() {
    }

    public static RequestQueue getRequestQueue() {
        final NetworkManager instance = NetworkManager.instance;
        if (instance.requestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }
        return instance.requestQueue;
    }

    public static void init(DiskCache diskCache) {
        // Each call replaces the singleton and builds a new queue, which drops any image loader or
        // file downloader set earlier.
        instance = new NetworkManager();
        instance.diskCache = diskCache;

        HttpStack httpStack;
        // Gingerbread 2.3+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            httpStack = new HurlStack("DsApplication", null);
        }
        else {
            httpStack = new HttpClientStack("DsApplication");
        }

        instance.networkStack = new BasicNetwork(httpStack, "UTF-8");
        // Four worker threads, with responses cached in diskCache. start() launches the threads so
        // requests run as soon as they are added.
        instance.requestQueue = new RequestQueue(instance.networkStack, 4, diskCache);
        instance.requestQueue.start();
    }

    public static void setFileDownloader(FileDownloader fileDownloader) {
        NetworkManager.instance.fileDownloader = fileDownloader;
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        NetworkManager.instance.imageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        final NetworkManager instance = NetworkManager.instance;
        // The getters throw IllegalStateException when init has run but the value was never set.
        if (instance.imageLoader == null) {
            throw new IllegalStateException("ImageLoader not initialized");
        }
        return instance.imageLoader;
    }
}
