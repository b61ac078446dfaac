/*
 * Sets up the process once: multidex in attachBaseContext, then in onCreate a static context,
 * Crashlytics, Firebase and the shared network layer. NetworkManager.init must run before
 * getRequestQueue and the two setters, since it creates the singleton they use.
 */
package net.cymero.dailysentence.application;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.vincestyling.netroid.cache.DiskCache;
import com.vincestyling.netroid.request.ImageRequest;
import com.vincestyling.netroid.toolbox.FileDownloader;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.cymero.dailysentence.image.NetworkManager;
import net.cymero.dailysentence.image.ResourceImageLoader;

public class DsApplication extends MultiDexApplication {
    /**
     * Null until onCreate runs.
     */
    public static Context instance = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);  //添加dex
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fabric.with(this, new Crashlytics());
        FirebaseApp.initializeApp(getApplicationContext());
        /**network image loader*/
        File cacheImageDir = new File(getCacheDir(), "image_cache");
        // The cache limit works out to 104,857,600 bytes.
        NetworkManager.init(new DiskCache(cacheImageDir, 100 * 1024 * 1024)); // 100M
        // The anonymous subclass overrides configureRequest, so every request this loader builds
        // expires after 7 days instead of the loader's 10-minute default.
        ResourceImageLoader imageLoader = new ResourceImageLoader(NetworkManager.getRequestQueue(), null, getResources(), getAssets()) {
            @Override
            public void configureRequest(ImageRequest request) {
                request.setCacheExpireTime(TimeUnit.DAYS, 7);
            }
        };
        NetworkManager.setImageLoader(imageLoader);
        NetworkManager.setFileDownloader(new FileDownloader(NetworkManager.getRequestQueue(), 2) {
        });

    }
}
