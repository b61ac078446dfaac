// Stands in for Netroid's stack for Android below Gingerbread (com.vincestyling.netroid.c.a_2);
// here it goes through HttpURLConnection as well.
package com.vincestyling.netroid.c;

public class a_2 extends c_2 {
    public a_2(String userAgent) {
        super(userAgent, null);
    }
}
