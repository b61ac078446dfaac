/*
 * Shows one sentence in a dialog styled MyCustomDialog, with its translation, its source, a remote
 * image whose name comes from the note, and a favorite toggle. Tapping the image, source, date or
 * translation opens ScrollingActivity with the sentence. Tapping the heart writes the new state
 * through the content provider and mirrors it in the model and the icon. The static show() builds
 * a new dialog, keeps it in the static instance and returns it without displaying it, so the
 * caller must call show() on the result.
 */
package net.cymero.dailysentence.custom;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.vincestyling.netroid.widget.NetworkImageView;

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.acts.ScrollingActivity;
import net.cymero.dailysentence.database.DsProvider;
import net.cymero.dailysentence.image.NetworkManager;
import net.cymero.dailysentence.models.SentenceItemModel;
import net.cymero.dailysentence.settings.ImageUrls;

public class SloganDialog  extends AppCompatDialog implements View.OnClickListener{

    String tag = "SloganDialog";
    final Context context;

    /**
     * This dialog's own sentence, which its click handlers act on.
     */
    SentenceItemModel sentence;

    TextView dateView;
    TextView contentView;
    TextView noteView;
    NetworkImageView sentenceImage;
    ImageView favoriteView;
    View sentenceLayout;
    /**
     * Replaced on each call to the static show().
     */
    static SloganDialog instance;
    /**
     * The constructor only ever passes 0, so every dialog here gets R.style.MyCustomDialog; the
     * context argument is not used.
     */
    private static int resolveTheme(Context context, int themeResId) {
        if (themeResId == 0) {
            // A theme resId of 0 falls back to MyCustomDialog.
            return R.style.MyCustomDialog;
        }
        return themeResId;
    }

    public SloganDialog(Context context,
                        SentenceItemModel sentenceItemModel)
    {
        super(context, resolveTheme(context, 0));

        this.context = context;
        sentence = sentenceItemModel;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sentence_item_without_padding);
        setTitle(R.string.alarm_slogan_title);
        sentenceLayout = findViewById(R.id.sentence_flyt);
        dateView = (TextView) findViewById(R.id.date_tv);
        contentView = (TextView) findViewById(R.id.content_tv);
        noteView   = (TextView) findViewById(R.id.note_tv);
        sentenceImage = (NetworkImageView) findViewById(R.id.sentence_iv);
        favoriteView = (ImageView) findViewById(R.id.favorite_iv);
        dateView.setVisibility(View.INVISIBLE);
        contentView.setText(sentence.getTranslation());
        noteView.setText(sentence.getSource());
        String imageUrl ="";
        // Only spaces are escaped. For example, a note of "Morning Sun" gives imageBaseUrl +
        // "Morning%20Sun.jpg", while a null note throws NullPointerException.
        imageUrl = ImageUrls.imageBaseUrl + sentence.getNote().replace(" ","%20") + ".jpg";
        // The same gradient shows while the image loads and if the load fails.
        sentenceImage.setErrorImageResId(R.drawable.image_gradient_bg);
        sentenceImage.setDefaultImageResId(R.drawable.image_gradient_bg);
        sentenceImage.setImageUrl(imageUrl, NetworkManager.getImageLoader());
        dateView.setOnClickListener(this);
        noteView.setOnClickListener(this);
        sentenceImage.setOnClickListener(this);
        contentView.setOnClickListener(this);
        // The icon starts from the model's favorite flag, which the listener below keeps in step
        // with the provider.
        if (sentence.favorite) {
            favoriteView.setImageResource(R.drawable.sentence_favorite_pressed);
        } else {
            favoriteView.setImageResource(R.drawable.sentence_favorite_unpressed);

        }
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sentence index is passed as the only selection argument, and the URI alone
                // decides set or unset. The icon and the model flip whatever row count the
                // provider returns.
                int rowid = sentence.getIndex();
                Log.d(tag, "onItemChildClick: favorite_iv rowid: " + rowid);
                if (sentence.favorite) {
                    //已经set favorite,要取消
                    int result = context.getContentResolver().update(DsProvider.dailySentenceUnsetFavoriteUri, null, null,
                            new String[]{String.valueOf(rowid)});
                    favoriteView.setImageResource(R.drawable.sentence_favorite_unpressed);
                    sentence.setFavorite(false);
                    Log.d(tag, "UNSET_FAVORITE_SENTENCE_URI result:" + result);
                } else {
                    //还没有set favorite
                    int result = context.getContentResolver().update(DsProvider.dailySentenceSetFavoriteUri, null, null,
                            new String[]{String.valueOf(rowid)});
                    favoriteView.setImageResource(R.drawable.sentence_favorite_pressed);
                    sentence.setFavorite(true);
                    Log.d(tag, "SET_FAVORITE_SENTENCE_URI result:" + result);
                }
            }
        });
    }

    public static SloganDialog show(Context context, SentenceItemModel sentence)
    {

        instance = null;
        instance = new SloganDialog(context, sentence);
        return instance;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // All four views share one action and any other id is ignored; the heart has its own
            // listener.
            case R.id.sentence_iv:
            case R.id.note_tv:
            case R.id.date_tv:
            case R.id.content_tv:
                Intent intent = new Intent();
                intent.setClass(context,ScrollingActivity.class);
                intent.putExtra("sentence", sentence);
                context.startActivity(intent);
                break;
        }
    }
}
