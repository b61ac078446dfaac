// Stands in for Netroid's network interface (com.vincestyling.netroid.l): performs a request
// over HTTP.
package com.vincestyling.netroid;

import java.io.IOException;

public interface l {
    o perform(com.vincestyling.netroid.b.a_2 request) throws IOException;
}
