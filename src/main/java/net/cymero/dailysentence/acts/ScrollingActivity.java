/*
 * Shows one sentence on its own screen. It reads a SentenceItemModel from the launching intent,
 * fills in the text views, and loads the sentence's picture over the network through the shared
 * image loader.
 */
package net.cymero.dailysentence.acts;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.vincestyling.netroid.widget.NetworkImageView;

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.image.NetworkManager;
import net.cymero.dailysentence.models.SentenceItemModel;
import net.cymero.dailysentence.settings.ImageUrls;

/**
 * Shows one sentence, handed over as the "sentence" extra: its picture, date, text and source.
 */
public class ScrollingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        // The extra must be present; without it, the next line fails on a null sentence.
        SentenceItemModel sentence = getIntent().getParcelableExtra("sentence");

        ((TextView) findViewById(R.id.scrolling_date_tv)).setText(sentence.getExplanation());
        ((TextView) findViewById(R.id.scrolling_content_tv)).setText(sentence.getTranslation());
        ((TextView) findViewById(R.id.scrolling_source_tv)).setText(sentence.getSource());

        NetworkImageView picture = (NetworkImageView) findViewById(R.id.scrolling_picture_iv);
        // The same gradient shows while the picture loads and if it fails.
        picture.setDefaultImageResId(R.drawable.image_gradient_bg);
        picture.setErrorImageResId(R.drawable.image_gradient_bg);
        // The picture's address is the base plus the note, with spaces written as %20, plus
        // ".jpg". For example, a note of "a b" becomes the base followed by "a%20b.jpg".
        picture.setImageUrl(ImageUrls.imageBaseUrl + sentence.getNote().replace(" ", "%20") + ".jpg", NetworkManager.getImageLoader());
    }
}
