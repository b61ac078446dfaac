// Stand-in for a logger's shrunk log call: hands each message on to android.util.Log.
package com.e.a;

import android.util.Log;

public class b_2 {

    private static final String TAG = "Logger";

    private b_2() {
    }

    public static void a(String message) {
        Log.d(TAG, message);
    }
}
