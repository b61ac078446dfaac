// Stand-in for Google Mobile Ads' shrunk ad request class: holds only the test devices the caller
// names.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class d_2 {

    private final List<String> testDevices;

    private d_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** Its builder: b adds a test device, a builds the request. */
    public static class a_2 {

        private final List<String> testDevices = new ArrayList<>();

        public a_2 b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public d_2 a() {
            return new d_2(new ArrayList<>(testDevices));
        }
    }
}
