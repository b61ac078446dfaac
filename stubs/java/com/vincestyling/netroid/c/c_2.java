// Stands in for Netroid's HttpURLConnection stack (com.vincestyling.netroid.c.c_2): sends the
// user agent, and uses the given SSL socket factory for https when one is set.
package com.vincestyling.netroid.c;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class c_2 implements b_2 {
    private final String userAgent;
    private final SSLSocketFactory sslSocketFactory;

    public c_2(String userAgent, SSLSocketFactory sslSocketFactory) {
        this.userAgent = userAgent;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("User-Agent", userAgent);
        return connection;
    }
}
