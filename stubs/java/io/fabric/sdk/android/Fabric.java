// Stand-in for Fabric's entry point: the kits are accepted and nothing is started or sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
