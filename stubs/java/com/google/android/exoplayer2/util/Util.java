// Stand-in for ExoPlayer's Util, with only the user agent that the callers ask for.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    private Util() {
    }

    /** The user agent for HTTP requests: "appName/versionName (Android release)". */
    public static String getUserAgent(Context context, String appName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        // ExoPlayer's adds "Linux;" inside the brackets and its library version after them.
        return appName + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
