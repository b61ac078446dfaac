// Stands in for Netroid's d.c_2 as DsApplication builds it (a request queue and a count) and
// NetworkManager keeps it; nothing calls into it, so this is its constructor alone.
package com.vincestyling.netroid.d;

import com.vincestyling.netroid.t;

public class c_2 {
    public c_2(t queue, int count) {
    }
}
