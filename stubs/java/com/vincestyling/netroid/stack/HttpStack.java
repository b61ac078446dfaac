// Stand-in for Netroid's HttpStack: opens the connection for a url.
package com.vincestyling.netroid.stack;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface HttpStack {
    HttpURLConnection open(String url) throws IOException;
}
