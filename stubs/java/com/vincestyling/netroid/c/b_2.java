// Stands in for Netroid's HTTP stack type (com.vincestyling.netroid.c.b_2): opens the connection
// for a url.
package com.vincestyling.netroid.c;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface b_2 {
    HttpURLConnection open(String url) throws IOException;
}
