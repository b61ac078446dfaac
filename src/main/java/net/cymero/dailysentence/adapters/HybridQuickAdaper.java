/*
 * Binds word entries to list rows and handles taps on their child views: the lookup icon opens a
 * network lookup dialog, the favorite icon flips the favorite flag through the content provider
 * and in the backing list, and the two phonetic cards stream pronunciation audio. Audio goes
 * through playAudio. It shows a snackbar hint when the music stream is muted, stops and releases
 * the player held in the player field, then builds a new player that reads through a disk cache.
 * The context passed in must be an Activity, because the volume and network checks cast it. The
 * last player stays alive until releasePlayer is called or the next tap replaces it.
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
import net.cymero.dailysentence.custom.NetworkLookupDialog;
import net.cymero.dailysentence.dictionary.DictionaryConfig;
import net.cymero.dailysentence.database.DsProvider;
import net.cymero.dailysentence.models.WordItemModel;

public class HybridQuickAdaper extends BaseQuickAdapter {
    /**
     * Holds only the most recent volume hint; each new hint overwrites it.
     */
    Snackbar volumeSnackbar;
    String logTag = "HybridQuickAdaper";
    DictionaryConfig wordList = null;
    /**
     * At most one lookup dialog is kept: a tap cancels the one still showing before it creates the
     * next.
     */
    NetworkLookupDialog wordDialog;
    Context context;
    List<WordItemModel> wordItems;
    View rootView;
    private AudioManager audioManager;
    /**
     * The single live player; null before the first audio tap and after releasePlayer.
     */
    private SimpleExoPlayer player;

    /**
     * rootView is where the volume snackbar is anchored. data goes to the base adapter and is also
     * captured by the click handler, which flips favorites on it by position.
     */
    public HybridQuickAdaper(Context context, View rootView, List<WordItemModel> data) {
        super(R.layout.word_item, data);
        this.context = context;
        this.rootView = rootView;
        this.wordItems = data;

        // Only the child ids registered in fillWordItemView reach this handler, and position
        // indexes the adapter's data.
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WordItemModel item = (WordItemModel) adapter.getItem(position);
                String content = null;
                int result;
                switch (view.getId()) {
                    case R.id.network_look_up_iv:
                        // A row with no word opens no dialog.
                        if (item.getWord() != null) {
                            if (wordDialog != null && wordDialog.isShowing()) {
                                wordDialog.cancel();
                            }
                            wordDialog = NetworkLookupDialog.newInstance(context, item, position);
                            wordDialog.show();
                        }
                        break;
                    case R.id.is_favorite_iv:
                        // The row id is the only selection argument, and the Uri alone decides
                        // between setting and unsetting, so selection and values stay null.
                        int rowid = item.getIndex();
                        Log.d(logTag, "onItemChildClick: is_favorite_iv rowid: " + rowid);
                        if (item.favorite) {
                            result = context.getContentResolver().update(
                                    DsProvider.wordsUnsetFavoriteUri,
                                    null,
                                    null,
                                    new String[]{String.valueOf(rowid)});
                            // The in-memory flag is flipped whatever update returns, so the icon
                            // follows the tap even when 0 rows were changed.
                            data.get(position).setFavorite(false);
                            Log.d(logTag, "UNSET_FAVORITE_WORD_URI result:" + result);
                        } else {
                            result = context.getContentResolver().update(
                                    DsProvider.wordsSetFavoriteUri,
                                    null,
                                    null,
                                    new String[]{String.valueOf(rowid)});
                            data.get(position).setFavorite(true);
                            Log.d(logTag, "SET_FAVORITE_WORD_URI result:" + result);
                        }
                        notifyItemChanged(position + 1);
                        break;
                    case R.id.phonogram_us_card_view: {
                        // content only feeds the log line after the switch; playback uses
                        // audioUrl.
                        content = "http://media.shanbay.com/audio/us/" + item.getWord() + ".mp3";
                        // Uri.encode escapes the word for the query string, so "ice cream" is sent
                        // as ice%20cream. Type 1 selects the "word_media" cache folder in
                        // playAudio.
                        String audioUrl = "http://dict.youdao.com/dictvoice?type=2&audio=" + Uri.encode(item.getWord());
                        playAudio(audioUrl, 1);
                        break;
                    }
                    case R.id.phonogram_uk_card_view: {
                        Log.d(logTag, "onItemChildClick: " + "phonogram_uk_card_view" + " rowid:" + item.getWord());
                        content = "http://media.shanbay.com/audio/uk/" + item.getWord() + ".mp3";
                        String audioUrl = "http://dict.youdao.com/dictvoice?type=1&audio=" + Uri.encode(item.getWord());
                        // Any type other than 1 selects the "word_media_uk" cache folder, so US
                        // and UK clips of the same word are cached separately.
                        playAudio(audioUrl, 2);
                        break;
                    }
                    default:
                        break;
                }
                Log.d(logTag, "onItemChildClick: " + "content: " + content);
            }
        });
    }

    /**
     * Plays one clip per call. A new player, media source and cache-backed data source factory are
     * built on every call, and stringUrl is the address the cache fetches when it misses.
     */
    private void playAudio(String stringUrl, int type) {
        // The hint is advisory only; playback still starts when the music stream is muted.
        if (isVolumeSilent((Activity) context)) {
            showVolumeSilentHint((Activity) context);
        }
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        //使用默认的加载控制器，该加载控制器使用默认值确定何时开始或停止加载数据，以及加载多少media缓冲区
        DefaultLoadControl loadControl = new DefaultLoadControl();

        //停止并丢弃之前的实例
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // A new player is built on every tap, and only the latest one is kept in the field. The
        // previous one has already been stopped and released above, so at most one is held at a
        // time.
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // Both folders get a 300 MiB cache (300*1024*1024 = 314,572,800 bytes), and the sink
        // writes cache files of at most 10 MiB each.
        CachedDataSourceFactory cachedDataSourceFactory;
        //Produces DataSource instances through which media data is loaded.
        if (type == 1) {
            cachedDataSourceFactory = new CachedDataSourceFactory(
                    context, 300 * 1024 * 1024, 10 * 1024 * 1024, "word_media");
        } else {
            cachedDataSourceFactory = new CachedDataSourceFactory(
                    context, 300 * 1024 * 1024, 10 * 1024 * 1024, "word_media_uk");
        }

        ExtractorMediaSource audioSource = new ExtractorMediaSource.Factory(cachedDataSourceFactory).createMediaSource(Uri.parse(stringUrl));
        new EventLogger(trackSelector);

        //注册一个播放器事件监听器
        player.addListener(new Player.EventListener() {

            @Override
            //当加载状态改变的时候调用。
            public void onLoadingChanged(boolean isLoading) {
                Log.d(logTag, "onLoadingChanged " + isLoading);
            }

            @Override
            //在播放状态改变的时候调用
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d(logTag, "onPlayerStateChanged " + playWhenReady);
                Log.d(logTag, "onPlayerStateChanged " + playbackState);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(logTag, "onPlayerError " + error.toString());
                if (error instanceof ExoPlaybackException) {
                    Throwable ise = error.getCause();
                    // The network hint is shown only for an HttpDataSourceException cause while no
                    // network is active. Every other error is only logged.
                    if (ise instanceof HttpDataSource.HttpDataSourceException) {
                        Log.d(logTag, "onPlayerError HttpDataSourceException");
                        if (!isNetworkConnected((Activity) context))
                            Toast.makeText(context, "Please check Network status", Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters event) {
            }

            @Override
            public void onSeekProcessed() {
                Log.d(logTag, "onSeekProcessed");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }
        });

        //停止播放并重置播放器
        if (player.getPlayWhenReady()) {
            player.stop();
        }
        //准备播放媒体数据源
        player.prepare(audioSource);
        //开始或者暂停媒体数据的播放
        player.setPlayWhenReady(true);
    }

    /**
     * Besides checking, this sends the activity's hardware volume keys to the music stream and
     * stores the AudioManager in a field, so each call has side effects.
     */
    private boolean isVolumeSilent(Activity activity) {
        Log.d(logTag, "isVolumeSilent");
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        Log.d(logTag, "isVolumeSilent:STREAM_SYSTEM :" + audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
        Log.d(logTag, "isVolumeSilent:STREAM_MUSIC  :" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The player plays on the music stream, so it is reported silent when that stream is at
        // zero, whatever the system stream's volume.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            return true;
        }
        return false;
    }


    /**
     * Anchored to rootView, so the hint appears in the layout given at construction; LENGTH_LONG
     * lets it dismiss itself.
     */
    private void showVolumeSilentHint(Activity activity) {
        Log.d(logTag, "showVolumeSilentHint");
        Log.d(logTag, "0 == am.getStreamVolume(AudioManager.STREAM_MUSIC)");
        volumeSnackbar = Snackbar.make(rootView,
                activity.getString(R.string.volume_hint),
                Snackbar.LENGTH_LONG);
        volumeSnackbar.show();
    }

    /**
     * After the first call player is null, so repeated calls do nothing; a later audio tap builds
     * a new player again.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Called by the base adapter for each bound row; the cast assumes every item in the list is a
     * WordItemModel.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillWordItemView(helper, (WordItemModel) item);
    }

    protected void fillWordItemView(BaseViewHolder helper, WordItemModel item) {
        // Registering these four child ids is what routes their taps to the handler set up in the
        // constructor.
        helper.setText(R.id.word, item.getWord())
                .setText(R.id.def, item.getDefinition())
                .addOnClickListener(R.id.network_look_up_iv)
                .addOnClickListener(R.id.is_favorite_iv)
                .addOnClickListener(R.id.phonogram_us_card_view)
                .addOnClickListener(R.id.phonogram_uk_card_view);
        // The icon is chosen from the in-memory favorite flag, which the click handler flips
        // before the row is redrawn.
        helper.setImageResource(R.id.is_favorite_iv,
                        (item.favorite) ?
                                R.drawable.favorite_pressed :
                                R.drawable.favorite_unpressed
                );


        //        fill us phonetic
        if (item.getUsPhonetic() != null) {
            // For example, a US phonetic of wɜːd is shown as "US [wɜːd]".
            helper.setText(R.id.phonogram_us, "US [" + item.getUsPhonetic() + "]");
            // setGone's boolean means visible here: true shows the card and false hides it, so a
            // word with no US phonetic has no US play button.
            helper.setGone(R.id.phonogram_us_card_view, true);
        } else {
            helper.setGone(R.id.phonogram_us_card_view, false);
        }

//        fill uk phonetic
        if (item.getUkPhonetic() != null) {
            helper.setText(R.id.phonogram_uk, "UK [" + item.getUkPhonetic() + "]");
            // The UK card follows the same rule: shown only when a UK phonetic exists.
            helper.setGone(R.id.phonogram_uk_card_view, true);
        } else {
            helper.setGone(R.id.phonogram_uk_card_view, false);
        }
    }

    /**
     * 检测网络是否连接
     */
    public boolean isNetworkConnected(Activity activity) {
        // Returns false both when there is no active network (info is null) and when one exists
        // but is not connected.
        ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Creates data sources that read from the disk cache first, fall back to HTTP on a miss and
     * write fetched bytes back into the cache. Each instance keeps its folder name and size
     * limits.
     */
    private class CachedDataSourceFactory implements DataSource.Factory {

        private final long maxFileSize, cacheSize;
        private final DefaultDataSourceFactory upstreamFactory;
        private final Context context;
        private String cacheName = "word_media";

        CachedDataSourceFactory(Context context, long cacheSize, long maxFileSize, String cacheName) {
            this.context = context;
            this.cacheSize = cacheSize;
            this.maxFileSize = maxFileSize;
            this.cacheName = cacheName;
            // The user agent is built from the app name and sent with every HTTP request made on a
            // cache miss.
            String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // The HTTP source created here, with the shared bandwidth meter, is the upstream used
            // whenever the cache has no data.
            upstreamFactory = new DefaultDataSourceFactory(this.context, bandwidthMeter,
                    new DefaultHttpDataSource(userAgent, bandwidthMeter));
        }

        @Override
        public DataSource createDataSource() {
            // Every data source requested uses the app's one cache for this folder.
            SimpleCache cache = WordMediaCache.get(new File(context.getCacheDir(), cacheName), cacheSize);
            // The FileDataSource reads cached files, the upstream source fetches misses, and the
            // CacheDataSink stores what was fetched in files of at most maxFileSize bytes; no
            // event listener is passed.
            return new CacheDataSource(cache,
                    upstreamFactory.createDataSource(),
                    new FileDataSource(),
                    new CacheDataSink(cache, maxFileSize),
                    3, null);
        }
    }
}
