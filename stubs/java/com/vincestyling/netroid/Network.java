// Stand-in for Netroid's Network interface: performs a request over HTTP.
package com.vincestyling.netroid;

import com.vincestyling.netroid.request.ImageRequest;

import java.io.IOException;

public interface Network {
    NetworkResponse perform(ImageRequest request) throws IOException;
}
