/*
 * Binds favourite words into list rows that show the word, its definition, a favourite icon, US/UK
 * pronunciation buttons and a detail card, and handles taps on those children. A favourite tap
 * flips the flag both through the ContentResolver and on the in-memory item, then redraws the row.
 * A detail tap opens a WordDetailDialog, and a pronunciation tap goes to playWordAudio.
 * playWordAudio builds a new SimpleExoPlayer for each tap and reads through an on-disk cache
 * chosen by accent, warning when music volume is zero or the network is down. The adapter keeps
 * the last player, so the owner should call releasePlayer when the screen goes away.
 */
package net.cymero.dailysentence.adapters;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.List;

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.custom.WordDetailDialog;
import net.cymero.dailysentence.dictionary.DictionaryConfig;
import net.cymero.dailysentence.database.DsProvider;
import net.cymero.dailysentence.models.WordItemModel;

public class FavoriteWordQuickAdaper extends BaseQuickAdapter {
    /**
     * The click handler uses this list to change the favourite flag of the item at the tapped
     * position.
     */
    List<WordItemModel> words;
    Context context;
    View anchorView;
    WordDetailDialog detailDialog;
    String logTag = "HybridQuickAdaper";
    /**
     * Nothing in this class reads or assigns wordHelper.
     */
    DictionaryConfig wordHelper = null;
    Snackbar volumeSnackbar;
    private AudioManager audioManager;
    private SimpleExoPlayer player;

    public FavoriteWordQuickAdaper(final Context context, View anchorView, List<WordItemModel> words) {
        super(R.layout.wordbook_item, words);
        this.context = context;
        this.anchorView = anchorView;
        this.words = words;
        this.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // contentUrl feeds only the closing log line, and the second URL built in each
                // case is the one played.
                String contentUrl = null, youdaoUrl;
                WordItemModel wordItem = (WordItemModel) adapter.getItem(position);

                switch (view.getId()) {
                    case R.id.phonogram_us_card_view:
                        contentUrl = "http://media.shanbay.com/audio/us/" + wordItem.getWord() + ".mp3";
                        // Uri.encode escapes the word for the query string, so "ice cream" becomes
                        // "ice%20cream". The logged URL puts the word in raw.
                        youdaoUrl = "http://dict.youdao.com/dictvoice?type=2&audio=" + Uri.encode(wordItem.getWord());
                        // Type 1 selects the "word_media" cache for US audio, and the UK button
                        // passes 2, which selects "word_media_uk".
                        playWordAudio(youdaoUrl, 1);
                        break;
                    case R.id.phonogram_uk_card_view:
                        contentUrl = "http://media.shanbay.com/audio/uk/" + wordItem.getWord() + ".mp3";
                        youdaoUrl = "http://dict.youdao.com/dictvoice?type=1&audio=" + Uri.encode(wordItem.getWord());
                        playWordAudio(youdaoUrl, 2);
                        break;

                    case R.id.is_favorite_iv:
                        int row_id = wordItem.getIndex();
                        Log.d(logTag, "onItemChildClick: is_favorite_iv rowid: " + row_id);

                        if (wordItem.favorite) {
                            // The row index goes in as the single selection argument, and the
                            // update's row count is only logged.
                            int ret = context.getContentResolver().update(DsProvider.wordsUnsetFavoriteUri, null, null, new String[]{String.valueOf(row_id)});
                            ((WordItemModel) words.get(position)).setFavorite(false);

                            Log.d(logTag, "UNSET_FAVORITE_WORD_URI result:" + ret);

                        } else {
                            int ret = context.getContentResolver().update(DsProvider.wordsSetFavoriteUri, null, null, new String[]{String.valueOf(row_id)});
                            ((WordItemModel) words.get(position)).setFavorite(true);

                            Log.d(logTag, "SET_FAVORITE_WORD_URI result:" + ret);

                        }
                        // The redraw and the detail dialog both use the data index plus one, while
                        // refreshItem passes its argument through unchanged. Tapping the item at
                        // index 2 therefore redraws adapter position 3.
                        notifyItemChanged(position + 1);
                        break;
                    case R.id.detail_card_view:
                        // The previous dialog is cancelled first, so at most one detail dialog is
                        // open and the field always points at the newest one.
                        if (detailDialog != null && detailDialog.isShowing()) {
                            detailDialog.cancel();
                        }
                        detailDialog = WordDetailDialog.create(FavoriteWordQuickAdaper.this, context, wordItem, position + 1);
                        detailDialog.show();
                        break;
                    default:
                        break;
                }
                Log.d(logTag, "onItemChildClick: content: " + contentUrl);
            }
        });
    }


    /**
     * Besides the check, this call routes the activity's hardware volume keys to the music stream
     * and caches audioManager. It returns true only when music volume is exactly 0, whatever the
     * system stream volume is.
     */
    private boolean isVolumeSilent(Activity activity) {
        Log.d(logTag, "isVolumeSilent");
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        Log.d(logTag, "isVolumeSilent:STREAM_SYSTEM :" + audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
        Log.d(logTag, "isVolumeSilent:STREAM_MUSIC  :" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        if (0 == audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            return true;
        }
        return false;
    }

    /**
     * The hint attaches to anchorView with a long duration, and volumeSnackbar keeps only the
     * latest one.
     */
    private void showVolumeHint(Activity activity) {
        Log.d(logTag, "showVolumeSilentHint");
        Log.d(logTag, "0 == am.getStreamVolume(AudioManager.STREAM_MUSIC)");
        volumeSnackbar = Snackbar.make(anchorView,
                activity.getString(R.string.volume_hint), Snackbar.LENGTH_LONG);
        volumeSnackbar.show();
    }

    public void refreshItem(int position) {
        this.notifyItemChanged(position);
    }

    /**
     * Registering the four child ids is what makes taps on them reach onItemChildClick. In
     * BaseViewHolder, setGone(id, true) shows the view, so each accent button appears only when
     * that phonetic is non-null. Its label is the fixed text "US" or "UK", not the phonetic.
     */
    protected void bindItem(BaseViewHolder helper, WordItemModel wordItem) {
        helper.setText(R.id.word, wordItem.getWord())
                .setText(R.id.def, wordItem.getDefinition())
                .addOnClickListener(R.id.is_favorite_iv)
                .addOnClickListener(R.id.phonogram_us_card_view)
                .addOnClickListener(R.id.phonogram_uk_card_view)
                .addOnClickListener(R.id.detail_card_view);

        helper.setImageResource(R.id.is_favorite_iv, wordItem.favorite ? R.drawable.favorite_pressed : R.drawable.favorite_unpressed);
        if (wordItem.getUsPhonetic() != null) {
            helper.setText(R.id.phonogram_us, "US");
            helper.setGone(R.id.phonogram_us_card_view, true);
        } else {
            helper.setGone(R.id.phonogram_us_card_view, false);
        }

        if (wordItem.getUkPhonetic() != null) {
            helper.setText(R.id.phonogram_uk, "UK");
            helper.setGone(R.id.phonogram_uk_card_view, true);
        } else {
            helper.setGone(R.id.phonogram_uk_card_view, false);
        }


    }

    public void playWordAudio(String mediaUrl, int type) {
        // A silent volume only triggers the hint, and playback still goes ahead.
        if (isVolumeSilent((Activity) context)) {
            showVolumeHint((Activity) context);
        }

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);

        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector();

        DefaultLoadControl loadControl = new DefaultLoadControl();
        // The previous player is stopped and released before a new one is built, so only one
        // player holds audio at a time.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);


        WordMediaCacheFactory cacheFactory = null;
        if (type == 1) {  // US
            // The cache holds at most 300 MiB (314572800 bytes), and each cached file is capped at
            // 10 MiB. Any type other than 1 falls to the UK directory.
            cacheFactory  = new WordMediaCacheFactory(context, 300 * 1024 * 1024, 10 * 1024 * 1024, "word_media");
        } else {  // UK
            cacheFactory  = new WordMediaCacheFactory(context, 300 * 1024 * 1024, 10 * 1024 * 1024, "word_media_uk");
        }

        // Every read the source makes goes through cacheFactory.createDataSource, so audio is
        // served from disk when cached and fetched otherwise.
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(cacheFactory).createMediaSource(Uri.parse(mediaUrl));

        new EventLogger(trackSelector);

        // Set the ExoPlayer.EventListener to player.
        player.addListener(new Player.EventListener() {
            @Override
            public void onSeekProcessed() {
                Log.d(logTag, "onSeekProcessed");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason){}
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections){}

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(logTag, "onPlayerError " + error.toString());
                // Only HTTP data-source failures lead to the network check. The toast appears only
                // when no connected active network exists, and every other error is just logged.
                if (error instanceof ExoPlaybackException && error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                    Log.d(logTag, "onPlayerError HttpDataSourceException");
                    if (!isNetworkAvailable((Activity)context)) {
                        Toast.makeText(context, "Please check Network status", Toast.LENGTH_SHORT).show();

                    }
                }


            }
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters params){}
            @Override
            public void onLoadingChanged(boolean isLoading){
                Log.d(logTag, "onLoadingChanged " + isLoading);
            }
            @Override
            public void onPlayerStateChanged(boolean playWhenReady,
                                  int playbackState){
                Log.d(logTag, "onPlayerStateChanged " + playWhenReady);
                Log.d(logTag, "onPlayerStateChanged " + playbackState);
            }
            @Override
            public void onRepeatModeChanged(int repeatMode){}
        });

        if (player.getPlayWhenReady()) {
            player.stop();
        }

        // Prepare the player with the source.
        player.prepare(videoSource);

        // setPlayWhenReady(true) starts playback as soon as the prepared source has buffered
        // enough.
        player.setPlayWhenReady(true);

    }

    /**
     * Stops and releases the last player, when the screen goes. The next playWordAudio builds a
     * fresh one.
     */
    public void releasePlayer() {
        // The player is set to null so that a later call does nothing and playWordAudio builds a
        // new one.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Returns true only when an active network exists and reports connected. getActiveNetworkInfo
     * returns null when no network is active, which gives false.
     */
    public boolean isNetworkAvailable(Activity activity)
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (WordItemModel) item);
    }

/**
 * Builds data sources that read from a disk cache, fall back to the network on a miss, and write
 * fetched bytes back into the cache.
 */
private class WordMediaCacheFactory implements DataSource.Factory{
    private final Context context;
    private final long maxCacheSize;
    private final long maxFileSize;
    /**
     * The constructor always overwrites this default with the directory name passed in.
     */
    private String cacheName = "word_media";

    private final DefaultDataSourceFactory upstreamFactory;


    WordMediaCacheFactory(Context context, long maxCacheSize, long maxFileSize, String cacheName) {
        super();
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        this.cacheName = cacheName;

        // Network requests identify themselves with the app's name in the user agent.
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The bandwidth meter is shared by the wrapping factory and the HTTP source it uses for
        // network reads.
        this.upstreamFactory = new DefaultDataSourceFactory(this.context, bandwidthMeter, new DefaultHttpDataSource(userAgent, bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
        // The cache is looked up by directory each time a source is created, so US and UK audio
        // sit in separate folders under the app's cache dir.
        SimpleCache cache = WordMediaCache.get(new File(context.getCacheDir(),this.cacheName), maxCacheSize);
        // The cache is read first and upstream only on a miss. FileDataSource reads the cached
        // files, and CacheDataSink writes fetched bytes as files of at most maxFileSize. No event
        // listener is attached.
        return new CacheDataSource(cache, upstreamFactory.createDataSource(), new FileDataSource(), new CacheDataSink(cache, maxFileSize), 3, null);
    }
}


}
