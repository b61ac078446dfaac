// Stand-in for ExoPlayer's FileDataSource: reads a file: Uri from local storage.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDataSource implements DataSource {

    @Override
    public InputStream open(Uri uri) throws IOException {
        // A missing file throws FileNotFoundException itself, where ExoPlayer wraps it in
        // FileDataSourceException.
        return new FileInputStream(uri.getPath());
    }
}
