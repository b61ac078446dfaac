// Stand-in for Netroid's FileDownloader as DsApplication builds it (a request queue and a count of
// parallel tasks) and NetworkManager keeps it; nothing calls into it, so this is its constructor
// alone.
package com.vincestyling.netroid.toolbox;

import com.vincestyling.netroid.RequestQueue;

public class FileDownloader {
    public FileDownloader(RequestQueue queue, int count) {
    }
}
