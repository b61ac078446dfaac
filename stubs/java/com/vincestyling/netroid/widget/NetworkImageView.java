// Stands in for Netroid's NetworkImageView (com.vincestyling.netroid.widget.NetworkImageView): an
// ImageView that shows its default image while a url loads, then the picture or its error image.
package com.vincestyling.netroid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vincestyling.netroid.b.a_2;
import com.vincestyling.netroid.d.d_2;

public class NetworkImageView extends ImageView {
    private int defaultImageResId;
    private int errorImageResId;
    private String url;
    private a_2 request;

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
    public void a(String url, d_2 loader) {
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
        request = loader.load(url, 0, 0, new d_2.Listener() {
            @Override
            public void onBitmap(a_2 loaded, Bitmap bitmap) {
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
