package net.cymero.dailysentence;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vincestyling.netroid.widget.NetworkImageView;

import java.io.File;
import java.io.FileOutputStream;

import net.cymero.dailysentence.image.NetworkManager;
import net.cymero.dailysentence.settings.ImageUrls;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceImageLoaderTest extends AppTest {

    /**
     * Uses a new view per call with the error image set, then polls in 50 ms steps for up to 5 s.
     * It returns null if nothing arrived.
     */
    private Drawable load(String url) throws InterruptedException {
        NetworkImageView view = new NetworkImageView(app, null);
        view.setErrorImageResId(R.drawable.image_gradient_bg);
        view.setImageUrl(url, NetworkManager.getImageLoader());
        for (int waited = 0; view.getDrawable() == null && waited < 5000; waited += 50) {
            idle(50);
        }
        return view.getDrawable();
    }

    private Bitmap picture(String url) throws InterruptedException {
        Drawable drawable = load(url);
        // A resource id of 0 means the drawable was not created from a resource, so it is a
        // decoded picture rather than the error image.
        assertEquals(0, shadowOf(drawable).getCreatedFromResId());
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void drawsEachScheme() throws Exception {
        // Writes a 3×2 red PNG so that reading back its width and the corner pixel at (2, 1)
        // proves the file itself was decoded.
        File file = new File(app.getFilesDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap fromFile = picture("sdcard://" + file.getPath());
        assertEquals(3, fromFile.getWidth());
        assertEquals(Color.RED, fromFile.getPixel(2, 1));

        assertEquals(512, picture("assets://images/android-logo-mask.png").getWidth());
        assertEquals(48, picture("drawable://" + R.drawable.favorite_pressed).getHeight());
        Bitmap fromServer = picture(ImageUrls.imageBaseUrl + "2020-08-01.jpg");
        assertEquals(480, fromServer.getWidth());
        assertEquals(270, fromServer.getHeight());
    }

    @Test
    public void unknownSchemeOrFailedReadShowsErrorImage() throws Exception {
        // The four failures are an unsupported scheme, a missing asset, a missing file and a
        // missing server path; the URL is the assertion message, so the failing case is named.
        for (String url : new String[]{"ftp://api.server.example/x.jpg", "assets://missing.png",
                "sdcard://" + app.getFilesDir() + "/missing.png", ImageUrls.imageBaseUrl + "x/y.jpg"}) {
            assertEquals(url, R.drawable.image_gradient_bg, shadowOf(load(url)).getCreatedFromResId());
        }
    }
}
