// Stands in for Netroid's response type (com.vincestyling.netroid.o): the body of a request and
// its charset.
package com.vincestyling.netroid;

public class o {
    public final byte[] data;
    public final String charset;

    public o(byte[] data, String charset) {
        this.data = data;
        this.charset = charset;
    }
}
