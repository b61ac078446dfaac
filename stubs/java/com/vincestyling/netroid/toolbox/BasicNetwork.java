// Stand-in for Netroid's BasicNetwork: performs a request over an HTTP stack; an answer outside
// 2xx is a failure.
package com.vincestyling.netroid.toolbox;

import com.vincestyling.netroid.Network;
import com.vincestyling.netroid.NetworkResponse;
import com.vincestyling.netroid.request.ImageRequest;
import com.vincestyling.netroid.stack.HttpStack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class BasicNetwork implements Network {
    private final HttpStack stack;
    private final String charset;

    public BasicNetwork(HttpStack stack, String charset) {
        this.stack = stack;
        this.charset = charset;
    }

    @Override
    public NetworkResponse perform(ImageRequest request) throws IOException {
        // Nothing is retried; Netroid's BasicNetwork retries a timed-out request under its retry
        // policy.
        HttpURLConnection connection = stack.open(request.getUrl());
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + request.getUrl());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new NetworkResponse(body.toByteArray(), charset);
        } finally {
            connection.disconnect();
        }
    }
}
