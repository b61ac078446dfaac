/*
 * Binds sentence entries into a list with two item types: type 1 rows use the sentence layout and
 * type 2 rows the game_ad_item layout. A tap on a row's favorite icon toggles its favorite flag
 * through the content provider and in the backing list. A tap on the sentence frame opens
 * ScrollingActivity with the item as an extra. Items with checked set are skipped both when
 * binding and when handling taps.
 */
package net.cymero.dailysentence.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vincestyling.netroid.widget.NetworkImageView;

import java.util.List;

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.acts.ScrollingActivity;
import net.cymero.dailysentence.database.DsProvider;
import net.cymero.dailysentence.image.NetworkManager;
import net.cymero.dailysentence.models.SentenceItemModel;
import net.cymero.dailysentence.settings.AppSettings;
import net.cymero.dailysentence.settings.ImageUrls;

public class SentenceQuickAdapter extends BaseMultiItemQuickAdapter {

    Context context;
    List<SentenceItemModel> sentences;

    public SentenceQuickAdapter(Context context, List<SentenceItemModel> data) {
        super(data);
        // Each item's type value chooses its layout: 1 for a sentence row, 2 for the other layout.
        addItemType(1, R.layout.sentence_item);
        addItemType(2, R.layout.game_ad_item);

        this.context = context;
        this.sentences = data;
        // The handler flips favorites directly on data by position, so it and the adapter work on
        // the same list.
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SentenceItemModel item = (SentenceItemModel) adapter.getItem(position);

                String content = null;
                // Taps on checked items are ignored entirely, including the favorite toggle.
                if (!item.checked) {
                    switch (view.getId()) {
                        case R.id.favorite_iv:
                            int rowid = item.getIndex();
                            int result;
                            Log.d("SentenceQuickAdapter", "onItemChildClick: favorite_iv rowid: " + rowid);
                            if (item.favorite) {
                                result = context.getContentResolver().update(
                                        DsProvider.dailySentenceUnsetFavoriteUri,
                                        null,
                                        null,
                                        new String[]{String.valueOf(rowid)});
                                // The in-memory flag is flipped whatever update returns, then the
                                // row is redrawn so the icon matches it.
                                data.get(position).setFavorite(false);
                                Log.d("SentenceQuickAdapter", "UNSET_FAVORITE_SENTENCE_URI result:" + result);
                            } else {
                                result = context.getContentResolver().update(
                                        DsProvider.dailySentenceSetFavoriteUri,
                                        null,
                                        null,
                                        new String[]{String.valueOf(rowid)});
                                data.get(position).setFavorite(true);
                                Log.d("SentenceQuickAdapter", "SET_FAVORITE_SENTENCE_URI result:" + result);
                            }
                            notifyItemChanged(position);
                            break;
                        case R.id.sentence_flyt:
                            Intent intent = new Intent();
                            intent.setClass(context, ScrollingActivity.class);
                            // The whole item is passed as an extra, so SentenceItemModel must be
                            // Serializable or Parcelable for this putExtra call to compile.
                            intent.putExtra("sentence", item);
                            context.startActivity(intent);
                            break;


                    }
                }
                Log.d("SentenceQuickAdapter", "onItemChildClick: " + "content: " + content);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillSentenceItemView(helper, (SentenceItemModel) item);
    }

    protected void fillSentenceItemView(BaseViewHolder helper, final SentenceItemModel item) {

        // Checked items return before any text, click registration or image is set, so their child
        // views stay unbound.
        if(item.checked){
            return;
        }

        helper.setText(R.id.date_tv, item.getExplanation())
                .setText(R.id. content_tv, item.getTranslation())
                .setText(R.id.note_tv, item.getSource())
                .addOnClickListener(R.id.favorite_iv)
                .addOnClickListener(R.id.sentence_flyt);


        if(AppSettings.isLoadImageMode(context)){
            // The image URL is the base URL, then the note with spaces written as %20, then
            // ".jpg"; a note of "sunny day" gives base + "sunny%20day.jpg".
            String originalUrl = ImageUrls.imageBaseUrl + item.getNote().replace(" ", "%20") + ".jpg";
            NetworkImageView cover = helper.getView(R.id.sentence_iv);
            cover = helper.getView(R.id.sentence_iv);
            cover.setErrorImageResId(R.drawable.image_gradient_bg);
            cover.setImageUrl(originalUrl, NetworkManager.getImageLoader());
        }
        else {
            // With image loading off, the same error drawable is set and the loader gets a URL
            // with no host instead of the sentence's image.
            String originalUrl = "http://";
            NetworkImageView cover = helper.getView(R.id.sentence_iv);
            cover = helper.getView(R.id.sentence_iv);
            cover.setErrorImageResId(R.drawable.image_gradient_bg);
            cover.setImageUrl(originalUrl, NetworkManager.getImageLoader());
        }

        // The icon is chosen from the in-memory favorite flag that the click handler flips.
        helper.setImageResource(R.id.favorite_iv,
                (item.favorite) ?
                        R.drawable.sentence_favorite_pressed :
                        R.drawable.sentence_favorite_unpressed
        );


    }

}
