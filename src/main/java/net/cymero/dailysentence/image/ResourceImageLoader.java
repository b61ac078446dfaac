package net.cymero.dailysentence.image;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vincestyling.netroid.NetworkResponse;
import com.vincestyling.netroid.RequestQueue;
import com.vincestyling.netroid.request.ImageRequest;
import com.vincestyling.netroid.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class ResourceImageLoader extends ImageLoader {

    private Resources resources;
    private AssetManager assetManager;

    public ResourceImageLoader(RequestQueue requestQueue, ImageLoader.ImageCache imageCache, Resources resources, AssetManager assetManager) {
        super(requestQueue, imageCache);

        this.resources = resources;
        this.assetManager = assetManager;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

        return bos.toByteArray();
    }

    /**
     * Reads until read returns -1, in chunks of up to 16,384 bytes, so a 40,000-byte stream
     * arrives in at least three reads. It does not close the stream; the callers'
     * try-with-resources do that.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[16384];

        while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }
        buffer.flush();

        return buffer.toByteArray();
    }

    @Override
    public ImageRequest buildRequest(String url, int maxWidth, int maxHeight) {
        ImageRequest request;

        if (url.startsWith("assets://")) {
            request = new ImageRequest(url.substring("assets://".length()), maxWidth, maxHeight) {
                @Override
                public NetworkResponse perform() {
                    try (InputStream in = assetManager.open(getUrl())) {
                        return new NetworkResponse(readStream(in), "UTF-8");
                    } catch (IOException e) {
                        return new NetworkResponse(new byte[]{0}, "UTF-8");
                    }
                }
            };
        }
        else if (url.startsWith("sdcard://")) {
            request = new ImageRequest(url.substring("sdcard://".length()), maxWidth, maxHeight) {
                @Override
                public NetworkResponse perform() {
                    try (InputStream in = new FileInputStream(getUrl())) {
                        return new NetworkResponse(readStream(in), "UTF-8");
                    } catch (IOException e) {
                        return new NetworkResponse(new byte[]{0}, "UTF-8");
                    }
                }
            };
        }
        else if (url.startsWith("drawable://")) {
            request = new ImageRequest(url.substring("drawable://".length()), maxWidth, maxHeight) {
                @Override
                public NetworkResponse perform() {
                    try {
                        // The rest must be a decimal resource id. Non-numeric text, or a resource
                        // that decodes to null, ends in the catch below.
                        int resId = Integer.parseInt(getUrl());

                        Bitmap bmp = BitmapFactory.decodeResource(resources, resId);

                        return new NetworkResponse(bitmapToBytes(bmp), "UTF-8");
                    } catch (Exception e) {
                        return new NetworkResponse(new byte[]{0}, "UTF-8");
                    }
                }
            };
        }
        // Network...
        else if (url.startsWith("http://") || url.startsWith("https://")) {
            request = new ImageRequest(url, maxWidth, maxHeight);
        }
        else {
            // Returning null skips configureRequest, so callers must handle a null request.
            return null;
        }

        configureRequest(request);

        return request;
    }

    public void configureRequest(ImageRequest request) {
        request.setCacheExpireTime(TimeUnit.MINUTES, 10);
    }
}
