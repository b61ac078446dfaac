// Stands in for Netroid's network (com.vincestyling.netroid.d.a_2): performs a request over an
// HTTP stack; an answer outside 2xx is a failure.
package com.vincestyling.netroid.d;

import com.vincestyling.netroid.c.b_2;
import com.vincestyling.netroid.l;
import com.vincestyling.netroid.o;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class a_2 implements l {
    private final b_2 stack;
    private final String charset;

    public a_2(b_2 stack, String charset) {
        this.stack = stack;
        this.charset = charset;
    }

    @Override
    public o perform(com.vincestyling.netroid.b.a_2 request) throws IOException {
        HttpURLConnection connection = stack.open(request.b());
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + request.b());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new o(body.toByteArray(), charset);
        } finally {
            connection.disconnect();
        }
    }
}
