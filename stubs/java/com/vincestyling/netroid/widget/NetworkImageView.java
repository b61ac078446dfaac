// Stand-in for Netroid's NetworkImageView: an ImageView that shows its default image while a url
// loads, then the picture or its error image.
package com.vincestyling.netroid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vincestyling.netroid.request.ImageRequest;
import com.vincestyling.netroid.toolbox.ImageLoader;

public class NetworkImageView extends ImageView {
    private int defaultImageResId;
    private int errorImageResId;
    private String url;
    private ImageRequest request;

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
    }

    public void setErrorImageResId(int errorImageResId) {
        this.errorImageResId = errorImageResId;
    }

    /** Loads url; a load for an earlier url still running is dropped, so it can't replace this one. */
    public void setImageUrl(String url, ImageLoader loader) {
        if (url.equals(this.url)) {
            return;
        }
        if (request != null) {
            request.cancel();
        }
        this.url = url;
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageDrawable(null);
        }
        // The load starts at once; Netroid's view waits until layout has given it a size.
        request = loader.load(url, 0, 0, new ImageLoader.Listener() {
            @Override
            public void onBitmap(ImageRequest loaded, Bitmap bitmap) {
                if (loaded == request) {
                    show(bitmap);
                }
            }
        });
        if (request == null) {
            show(null);
        }
    }

    private void show(Bitmap bitmap) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else if (errorImageResId != 0) {
            setImageResource(errorImageResId);
        }
    }
}
