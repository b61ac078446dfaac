// Stand-in for Netroid's NetworkResponse: the body of a request and its charset.
package com.vincestyling.netroid;

public class NetworkResponse {
    public final byte[] data;
    public final String charset;

    public NetworkResponse(byte[] data, String charset) {
        this.data = data;
        this.charset = charset;
    }
}
