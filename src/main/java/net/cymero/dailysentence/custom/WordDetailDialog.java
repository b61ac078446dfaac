/*
 * Shows one word's details in a centred, untitled dialog opened from a favourites list adapter,
 * and plays its US or UK pronunciation. The constructor fills the views from the WordItemModel,
 * builds the definition text and wires the click handlers. The favourite icon writes through a
 * content provider and then redraws itself and the adapter row; the lookup icon opens a
 * NetworkLookupDialog; the two phonogram cards call playAudio. playAudio builds a fresh player for
 * each tap over a disk-cached HTTP data source, and onStop releases whatever player is left. The
 * context passed in is cast to Activity for the volume and network checks, so it must be an
 * Activity.
 */
package net.cymero.dailysentence.custom;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.adapters.FavoriteWordQuickAdaper;
import net.cymero.dailysentence.adapters.WordMediaCache;
import net.cymero.dailysentence.database.DsProvider;
import net.cymero.dailysentence.dictionary.DictionaryConfig;
import net.cymero.dailysentence.models.WordItemModel;

/**
 * Each instance serves one word: wordModel, position and adapter are fixed in the constructor and
 * read later by refreshFavoriteIcon and the click handlers.
 */
public class WordDetailDialog extends android.support.v7.app.AppCompatDialog {

    TextView wordText;
    TextView usPhonogram;
    TextView ukPhonogram;
    TextView definitionText;

    /**
     * This dialog's own icon and, below, its word; refreshFavoriteIcon acts on both.
     */
    ImageView favoriteIcon;
    ImageView networkLookupIcon;
    Snackbar volumeSnackbar;
    /**
     * Holds the same object as the constructor's wordItem argument, so the setFavorite calls made
     * in the favourite click handler are seen here by refreshFavoriteIcon.
     */
    WordItemModel wordModel = null;
    NetworkLookupDialog lookupDialog;
    String tag = "WordDetailDialog";
    FavoriteWordQuickAdaper adapter;
    final Context context;
    /**
     * Row index passed to adapter.refreshItem so the list row that opened this dialog is redrawn.
     */
    int position =0;
    View wordDialogView;
    DictionaryConfig lookup = null;
    /**
     * Null until the first phonogram tap, replaced on every tap, and released and set back to null
     * in onStop.
     */
    private SimpleExoPlayer player;
    private AudioManager audioManager;

    CardView usCard;
    CardView ukCard;

    /**
     * All view setup, text building and listener wiring happen here, so the dialog is complete
     * before show() is called; create is only a wrapper around this constructor.
     */
    public WordDetailDialog(FavoriteWordQuickAdaper adapter,final Context context, final WordItemModel wordItem, int position) {
        super(context);
        this.adapter = adapter;
        this.context = context;

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.word_detail_dialog);

            wordDialogView = findViewById(R.id.word_dialog);
            networkLookupIcon = (ImageView) findViewById(R.id.network_look_up_iv);
            networkLookupIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Any lookup dialog still open from an earlier tap is cancelled first, so at
                    // most one lookup dialog from this dialog shows at a time.
                    if(lookupDialog != null && lookupDialog.isShowing())
                        lookupDialog.cancel();

                    lookupDialog = NetworkLookupDialog.newInstance(context,wordItem,0);
                    lookupDialog.show();
                }
            });

            usCard = (CardView) findViewById(R.id.phonogram_us_card_view);

            ukCard = (CardView) findViewById(R.id.phonogram_uk_card_view);

            // Centring the window and making its background transparent lets the layout's own
            // shape show; setCanceledOnTouchOutside makes a tap outside close the dialog.
            WindowManager.LayoutParams WMLP = getWindow().getAttributes();
            WMLP.gravity = Gravity.CENTER;
            getWindow().setAttributes(WMLP);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setCanceledOnTouchOutside(true);

            // This must be set before refreshFavoriteIcon runs below, because that method reads
            // this field and not the wordItem argument.
            wordModel = wordItem;
            this.position = position;

            wordText = (TextView) findViewById(R.id.word);
            usPhonogram = (TextView) findViewById(R.id.phonogram_us);

            // The URLs are built once per dialog from getWord. The two backup URLs pass the word
            // through Uri.encode, so "ice cream" becomes "ice%20cream"; shanbayUrl inserts the
            // word as it is and is only logged by the handlers.
            final String shanbayUrl ="http://media.shanbay.com/audio/us/"+wordItem.getWord()+".mp3";
            final String backupUsUrl ="http://dict.youdao.com/dictvoice?type=2&audio="+Uri.encode(wordItem.getWord());
            final String backupUkUrl ="http://dict.youdao.com/dictvoice?type=1&audio="+Uri.encode(wordItem.getWord());

            usCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(tag,"phonogram_us_cardview onClick() shanbayUrl: " + shanbayUrl);
                    Log.d(tag,"phonogram_us_cardview onClick() backupUrl: " + backupUsUrl);
                    // Type 1 makes playAudio cache under the "word_media" folder.
                    playAudio(backupUsUrl,1);
                }
            });

            ukPhonogram = (TextView) findViewById(R.id.phonogram_uk);
            ukCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(tag,"phonogram_uk_cardview onClick() shanbayUrl: " + shanbayUrl);
                    Log.d(tag,"phonogram_uk_cardview onClick() backupUrl: " + backupUkUrl);
                    // Any type other than 1, here 2, makes playAudio cache under "word_media_uk",
                    // so US and UK audio for the same word are stored apart.
                    playAudio(backupUkUrl,2);
                }
            });

            wordText.setText(wordModel.getWord());

            // Only null hides the row; an empty phonetic string still shows, as "US []".
            if(wordModel.getUsPhonetic()!=null) {
                usPhonogram.setText("US [" + wordModel.getUsPhonetic() + "]");
                usPhonogram.setVisibility(View.VISIBLE);
            }else usPhonogram.setVisibility(View.GONE);


            if(wordModel.getUkPhonetic()!=null) {
                ukPhonogram.setText("UK [" + wordModel.getUkPhonetic() + "]");
                ukPhonogram.setVisibility(View.VISIBLE);
            }else ukPhonogram.setVisibility(View.GONE);



            definitionText = (TextView) findViewById(R.id.def);



            favoriteIcon = (ImageView) findViewById(R.id.is_favorite_iv);
            // Called right after the icon view is found, so the first icon matches the stored
            // flag; this also calls adapter.refreshItem(position) every time the dialog is built,
            // even with no toggle.
            refreshFavoriteIcon();
            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int result = 0;
                    // The row is identified by the word's index, converted to a string and passed
                    // as the only selection argument.
                    String id = String.valueOf(wordItem.getIndex());
                    // The branch follows the in-memory flag, not the provider. The flag is flipped
                    // whatever row count update returns; that count is only logged.
                    if (wordItem.favorite) {
                        // unset
                        result = context.getContentResolver().update(DsProvider.wordsUnsetFavoriteUri,
                                null, null, new String[]{id});
                        wordItem.setFavorite(false);
                        Log.d(tag, "UNSET_FAVORITE_WORD_URI result:" + result);

                    } else {
                        result = context.getContentResolver().update(DsProvider.wordsSetFavoriteUri,
                                null, null, new String[]{id});
                        wordItem.setFavorite(true);
                        Log.d(tag, "SET_FAVORITE_WORD_URI result:" + result);
                    }

                    refreshFavoriteIcon();
                }
            });

        // Blocks are built in a fixed order. In each pair the first field gates the block, and the
        // second, if not null, is appended right after it with no separator, followed by a blank
        // line.
        String text =  "" ;


        // Example: imageUrl "A" with collocation null gives "A\n\n"; imageUrl empty with
        // collocation "C" gives "C\n\n"; both empty adds nothing.
        if(wordItem.getImageUrl()!=null && !wordItem.getImageUrl().equals("")) {
            text += wordItem.getImageUrl();
            text = text.concat(wordItem.getCollocation() == null ? "" : wordItem.getCollocation()).concat("\n\n");
        }else{

            if(wordItem.getCollocation()!=null && !wordItem.getCollocation().equals(""))
                text += wordItem.getCollocation()+"\n\n";
        }



        // Same shape as the block above: synonyms appear after extra, or alone when extra is null
        // or empty.
        if(wordItem.getExtra()!=null && !wordItem.getExtra().equals("")) {
            text += wordItem.getExtra();
            text = text.concat(wordItem.getSynonyms() == null ? "" : wordItem.getSynonyms()).concat("\n\n");
        }else{
            if(wordItem.getSynonyms()!=null && !wordItem.getSynonyms().equals(""))
                text += wordItem.getSynonyms() + "\n\n";
        }




        // This block and the two below have no fallback: antonyms, derivation and related words
        // appear only when tag, note or usage, respectively, is non-empty.
        if(wordItem.getTag()!=null && !wordItem.getTag().equals("")) {
            text += wordItem.getTag();
            text = text.concat(wordItem.getAntonyms() == null ? "" : wordItem.getAntonyms()).concat("\n\n");
        }




        if(wordItem.getNote()!=null && !wordItem.getNote().equals("")) {
            text += wordItem.getNote();
            text = text.concat(wordItem.getDerivation() == null ? "" : wordItem.getDerivation()).concat("\n\n");
        }


        if(wordItem.getUsage()!=null && !wordItem.getUsage().equals("")) {
            text += wordItem.getUsage();
            text = text.concat(wordItem.getRelatedWords() == null ? "" : wordItem.getRelatedWords()).concat("\n\n");
        }




        // Each inflection takes one line, a fixed label followed by the value and a single
        // newline, and the inflections are appended after all the paragraph blocks.
        if( wordItem.getPlural()!=null && !wordItem.getPlural().equals(""))
            text +=  "複數："+wordItem.getPlural()+"\n";

        if( wordItem.getThirdPersonSingular()!=null && !wordItem.getThirdPersonSingular().equals(""))
            text +=  "第三人稱單數："+wordItem.getThirdPersonSingular()+"\n";

        if( wordItem.getPastTense()!=null && !wordItem.getPastTense().equals(""))
            text +=  "過去式："+wordItem.getPastTense()+"\n";

        if( wordItem.getPastParticiple()!=null && !wordItem.getPastParticiple().equals(""))
            text += "過去分詞："+wordItem.getPastParticiple()+"\n";

        if( wordItem.getPresentParticiple()!=null && !wordItem.getPresentParticiple().equals(""))
            text += "現在分詞："+wordItem.getPresentParticiple()+"\n";

        if( wordItem.getComparative()!=null && !wordItem.getComparative().equals(""))
            text += "比較級："+wordItem.getComparative()+" "+"\n";

        if( wordItem.getSuperlative()!=null && !wordItem.getSuperlative().equals(""))
            text += "最高級："+wordItem.getSuperlative()+"\n";


        // trim removes the blank line that follows the last block or the newline after the last
        // inflection; when no field is set the definition view gets an empty string.
        text = text.trim();
        definitionText.setText(text);

        Log.d(tag, "wordModel: " + wordItem);
    }

    /**
     * Only builds the dialog; the caller must still call show().
     */
    public static WordDetailDialog create(FavoriteWordQuickAdaper adapter,final Context context, final WordItemModel wordItem, int position){

        return new WordDetailDialog(adapter,context,wordItem,position);
    }



    /**
     * Called from the phonogram cards with the encoded backup URL. Each call tears down the
     * previous player, builds a new one with a cache-backed source, and starts playback at once;
     * type only chooses the cache folder.
     */
    private void playAudio(final String audioUrl,int type){


        // The silent-volume hint is only advisory: playback still goes ahead below even when the
        // music stream is at 0.
        if(isVolumeSilent((Activity) context)==true){
            showVolumeSilentHint((Activity)context);
        }

        // 1. Create a default TrackSelector
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();

        // 2. Create a default LoadControl
        DefaultLoadControl loadControl = new DefaultLoadControl();

        // 3. Create the player

        if(player!=null) {
            // Any earlier player is stopped, released and dropped, so the field only ever refers
            // to the player made for the latest tap.
            player.stop();
            player.release();
            player = null;
        }
        // A new player is made on every call, so taps in quick succession never overlap: the
        // earlier sound is cut off by the release above.
        player =  ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        CacheDataSourceFactory dataSourceFactory = null;

        // Both folders get a 300 MiB cap (314,572,800 bytes) and 10 MiB cache fragments
        // (10,485,760 bytes).
        if(type == 1)
             dataSourceFactory = new CacheDataSourceFactory(this.context, 300 * 1024 * 1024, 10 * 1024 * 1024,"word_media");
         else dataSourceFactory = new CacheDataSourceFactory(this.context, 300 * 1024 * 1024, 10 * 1024 * 1024,"word_media_uk");

        Uri mainAudioUri = Uri.parse(audioUrl);



        // Reading through the cache factory lets a second tap on the same URL be served from the
        // cache folder rather than the network.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource
                .Factory(dataSourceFactory).createMediaSource(mainAudioUri);

        // created and discarded; the instance is not kept
        new EventLogger(trackSelector);

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d(tag, "onLoadingChanged "+isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d(tag, "onPlayerStateChanged "+playWhenReady);
                Log.d(tag, "onPlayerStateChanged "+playbackState);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onSeekProcessed() {
                Log.d(tag, "onSeekProcessed");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(tag, "onPlayerError "+error.toString());
                if(error instanceof ExoPlaybackException){
                    // The hint appears only when the cause is an HttpDataSourceException and no
                    // network is connected. Every other error is only logged.
                    if(error.getCause() instanceof HttpDataSource.HttpDataSourceException){
                        Log.d(tag, "onPlayerError HttpDataSourceException");
                        boolean netStatus = isNetworkConnected((Activity) context);
                        if(!netStatus){
                            Toast.makeText(context, "Please check Network status", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {

            }
        });
        // prepare loads the source, and setPlayWhenReady(true) makes playback start as soon as
        // enough audio is buffered.
        if(player.getPlayWhenReady()==true)
            player.stop();
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);


    }
    /**
     * Runs when the dialog is dismissed: the player of the last tap is stopped and released.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // A dialog closed without any phonogram tap has no player, so the null check skips the
        // release.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Does nothing when wordModel is null; otherwise picks the pressed or unpressed drawable from
     * wordModel.favorite and asks the adapter to redraw the row at position.
     */
    private void refreshFavoriteIcon(){
        if(wordModel!=null) {
            if (wordModel.favorite) {
                favoriteIcon.setImageResource(R.drawable.favorite_pressed);

            } else {
                favoriteIcon.setImageResource(R.drawable.favorite_unpressed);

            }

            adapter.refreshItem(position);
        }


    }

    /**
     * Besides returning a result, this points the activity's hardware volume keys at the music
     * stream and stores the AudioManager in the audioManager field.
     */
    private boolean isVolumeSilent(Activity con){
        Log.d(tag,"isVolumeSilent");

        //UI interactions with the user to control the volume used by
        //the audio system will go to the "STREAM_MUSIC
        con.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        audioManager = (AudioManager)con.getSystemService( con.AUDIO_SERVICE );
        // The system stream volume is only logged; the result depends on the music stream alone.
        Log.d(tag,"isVolumeSilent:STREAM_SYSTEM :"+audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
        Log.d(tag,"isVolumeSilent:STREAM_MUSIC  :"+audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));


        // Reported as silent when the music volume, the stream the player uses, is 0.
        if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)==0)
            return true;
        else return false;
    }
    private void showVolumeSilentHint(Activity con){
        Log.d(tag,"showVolumeSilentHint");
        Log.d(tag,"0 == am.getStreamVolume(AudioManager.STREAM_MUSIC)");

        // The snackbar is attached to the dialog's root view so it shows inside the dialog rather
        // than on the activity behind it; the text comes from R.string.volume_hint.
        volumeSnackbar = Snackbar.make(wordDialogView, con.getString(R.string.volume_hint), Snackbar.LENGTH_LONG);
        volumeSnackbar.show();
    }

    /**
     * Each createDataSource() call uses the app's one cache over context.getCacheDir()/cacheName, bounded by
     * maxCacheBytes. All of them share the upstream factory built in the constructor.
     */
    private class CacheDataSourceFactory implements DataSource.Factory {
        private final Context context;

        private final long maxCacheBytes;
        private final long maxFragmentBytes;
        private String cacheName = "word_media";

        private final DefaultDataSourceFactory upstreamFactory;

        /**
         * The user agent string is built from the app name, and one bandwidth meter is shared by
         * the HTTP source and its wrapping factory.
         */
        CacheDataSourceFactory(Context context, long maxCacheBytes, long maxFragmentSizeBytes,String cacheFolderName) {

            this.context = context;

            this.maxCacheBytes = maxCacheBytes;
            this.maxFragmentBytes = maxFragmentSizeBytes;

            this.cacheName = cacheFolderName;

            String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();


            // DefaultDataSourceFactory wraps the given HTTP source, so network URLs go through
            // DefaultHttpDataSource with this user agent.
            upstreamFactory = new DefaultDataSourceFactory(context, bandwidthMeter, new DefaultHttpDataSource(userAgent, bandwidthMeter));
        }

        @Override
        public DataSource createDataSource() {
            // The cache is fetched from WordMediaCache on every call, keyed by the folder under
            // the app cache directory. Cached bytes are read back with FileDataSource, and new
            // bytes are written through a CacheDataSink in fragments of at most maxFragmentBytes.
            SimpleCache simpleCache = WordMediaCache.get(new File(context.getCacheDir(), cacheName), maxCacheBytes);
            return new CacheDataSource(simpleCache, upstreamFactory.createDataSource(), new FileDataSource(),
                    new CacheDataSink(simpleCache,
                            maxFragmentBytes), 3, null);
        }

    }
    /**
     * Returns true only when there is an active network and it reports connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isNetworkConnected(Activity context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni != null) {
            return ni.isConnected();
        }

        return false;
    }



}
