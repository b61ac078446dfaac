// Stand-in for Netroid's HttpClientStack, the stack for Android below Gingerbread; here it goes
// through HttpURLConnection as well.
package com.vincestyling.netroid.stack;

public class HttpClientStack extends HurlStack {
    public HttpClientStack(String userAgent) {
        super(userAgent, null);
    }
}
