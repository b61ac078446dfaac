/*
 * Shows the user's favorite words in a RecyclerView with a header row, and can read them aloud one
 * after another. onAttach stores the host activity. onCreateView builds the toolbar and ad banner,
 * loads every favorite row through loadFavoriteWords and readWordItem, and wires the play and stop
 * buttons. The play button starts a background worker that plays each word through the adapter,
 * ticks the row now playing, and posts scroll and redraw codes to uiHandler. The stop button,
 * onPause and a newer worker end a run through the shared isPlaying flag and the playThread field.
 * onDestroy releases the adapter's player and the fragment's own MediaPlayer.
 */
package net.cymero.dailysentence.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.acts.MainActivity;
import net.cymero.dailysentence.adapters.FavoriteWordQuickAdaper;
import net.cymero.dailysentence.custom.CustomLinearLayoutManager;
import net.cymero.dailysentence.dictionary.DictionaryDatabase;
import net.cymero.dailysentence.database.DsProvider;
import net.cymero.dailysentence.models.WordItemModel;
import net.cymero.dailysentence.placeholder.EmptyHolder;
import net.cymero.dailysentence.settings.AppSettings;

/**
 * Fragment用來顯示收藏的生字列表
 */
public class FavoriteWordListFragment extends Fragment {
    /**
     * Log tag used by both the instance methods and the static readWordItem.
     */
    static String tag = "FavoriteWordListFragment";

    /**
     * Set by onAttach. onCreateView and the helpers read it without a null check, so they rely on
     * the fragment being attached first.
     */
    MainActivity activity;
    Toolbar toolbar;
    private View mainView;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;

    private File cacheDir;

    private RecyclerView recyclerView;
    private FavoriteWordQuickAdaper adapter;
    /**
     * The list handed to the adapter. onCreateView replaces it with the loaded favorites before
     * the adapter is built, and the play worker reads it and flips each item's checked flag from
     * its own thread.
     */
    private List<WordItemModel> wordList = new ArrayList<>();
    DictionaryDatabase dictionary = null;
    /**
     * Released in onDestroy. Word audio in this class is played through the adapter's
     * playWordAudio, not through this player.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    EmptyHolder emptyHolder = null;
    /**
     * Shared between the UI thread and the worker. The play tap sets it, and the stop button,
     * onPause and the worker's own ending clear it.
     */
    boolean isPlaying = false;
    /** The play-all worker now running; one that a later tap has replaced stops at its next word. */
    private volatile Thread playThread;
    FloatingActionButton stopFab;
    /**
     * One digit after the point, so 3 formats as 3.0.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.0");

    ImageView headerImage;
    AdView adView;

    /**
     * Bound to the Looper of the thread that constructs the fragment, so the playback thread
     * changes views only through these codes. 1 scrolls to the word at the "index" extra, a row
     * below that index for the header, and collapses the app bar. 2 scrolls to the last adapter
     * position. 3 redraws the list. 4 hides the stop button and expands the app bar. 5 shows the
     * stop button.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:  //  滑動到指定index行
                    if (recyclerView != null) {
                        Bundle bundle = msg.getData();
                        // The worker sends the index after its increment, which is the next word
                        // to play. After word 0 starts it sends 1, and the scroll goes to position
                        // 2.
                        int index = bundle.getInt("index");
                        recyclerView.smoothScrollToPosition(index + 1);
                        appBar.setExpanded(false);
                    }
                    break;
                case 2: // 滑動到最底
                    if (recyclerView != null) {
                        // Used when the last word starts, so the list rests at its bottom rather
                        // than one row short.
                        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                    }
                    break;
                case 3: // 更新Items列表顯示
                    // Redraws the rows so the checked flags the worker set become visible. The
                    // worker itself never touches a view.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;

                case 4: // 隱藏浮動停止按鈕
                    if (stopFab != null) {
                        stopFab.setVisibility(View.GONE);
                        stopFab.invalidate();
                        // Expanding the app bar undoes the collapse that code 1 applied during
                        // playback.
                        appBar.setExpanded(true);
                    }
                    break;
                case 5: // 顯示浮動停止按鈕
                    if (stopFab != null) {
                        stopFab.setVisibility(View.VISIBLE);
                        stopFab.invalidate();
                    }
                    break;
            }
        }
    };

    /**
     * Builds the header row that onCreateView adds above the words. Inflating with a null root
     * drops the layout's own width and height, so full width and wrapped height are set by hand
     * here.
     */
    private View createHeaderView() {
        View customView = activity.getLayoutInflater().inflate(R.layout.favorite_word_list_header_view, null);
        DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT);
        customView.setLayoutParams(lp);
        return customView;
    }

    /**
     * Maps the cursor's current row to a WordItemModel. The cursor must already sit on a row and
     * hold every column named below, or getColumnIndexOrThrow throws IllegalArgumentException.
     * Several columns go to setters of other names, for example pron_a to example and pos1 to
     * imageUrl. The definition text is then assembled from those fields.
     */
    public static WordItemModel readWordItem(Cursor cursor) {
        WordItemModel wordItem = new WordItemModel();

        // The id is read twice: as a long for the log and as an int for the index. A value beyond
        // int range keeps only its low 32 bits in the index.
        long tmpid = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        Log.d(tag, "id: " + tmpid);

        wordItem.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("id"))); // id
        wordItem.setWord(cursor.getString(cursor.getColumnIndexOrThrow("key"))); //word

        wordItem.setUsPhonetic(cursor.getString(cursor.getColumnIndexOrThrow("ps_a")));
        wordItem.setUkPhonetic(cursor.getString(cursor.getColumnIndexOrThrow("ps_e")));

        wordItem.setExample(cursor.getString(cursor.getColumnIndexOrThrow("pron_a")));
        wordItem.setSentence(cursor.getString(cursor.getColumnIndexOrThrow("pron_e")));

        wordItem.setAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("pron_tts")));

        wordItem.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("pos1")));
        wordItem.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("pos2")));
        wordItem.setTag(cursor.getString(cursor.getColumnIndexOrThrow("pos3")));
        wordItem.setNote(cursor.getString(cursor.getColumnIndexOrThrow("pos4")));
        wordItem.setUsage(cursor.getString(cursor.getColumnIndexOrThrow("pos5")));
        wordItem.setCollocation(cursor.getString(cursor.getColumnIndexOrThrow("exp1")));
        wordItem.setSynonyms(cursor.getString(cursor.getColumnIndexOrThrow("exp2")));
        wordItem.setAntonyms(cursor.getString(cursor.getColumnIndexOrThrow("exp3")));
        wordItem.setDerivation(cursor.getString(cursor.getColumnIndexOrThrow("exp4")));
        wordItem.setRelatedWords(cursor.getString(cursor.getColumnIndexOrThrow("exp4")));

        wordItem.setPlural(cursor.getString(cursor.getColumnIndexOrThrow("word_pl"))); //變化： 複數 xxx
        wordItem.setPastTense(cursor.getString(cursor.getColumnIndexOrThrow("word_past"))); //變化： 過去式 xxx
        wordItem.setPastParticiple(cursor.getString(cursor.getColumnIndexOrThrow("word_done"))); //變化： 過去分詞 xxx
        wordItem.setPresentParticiple(cursor.getString(cursor.getColumnIndexOrThrow("word_ing"))); //變化： 現在分詞 xxx
        wordItem.setThirdPersonSingular(cursor.getString(cursor.getColumnIndexOrThrow("word_third"))); //變化： 第三人稱單數 xxx
        wordItem.setComparative(cursor.getString(cursor.getColumnIndexOrThrow("word_er"))); //變化： 比較級 xxx
        wordItem.setSuperlative(cursor.getString(cursor.getColumnIndexOrThrow("word_est"))); //變化： 最高級 xxx

        // Any value above 0 marks the word a favorite. For example, 1 gives true and 0 gives
        // false.
        long favorite = cursor.getLong(cursor.getColumnIndexOrThrow("isFavorite"));
        Log.d(tag, "favorite: " + favorite);
        wordItem.setFavorite(favorite > 0);

        // 組合各欄位成說明文字
        String mPhonetic = "";
        // Each block is added only when its leading field is non-empty. The paired field is then
        // concatenated as is, and a null one adds nothing. The pairs are pos1+exp1, pos2+exp2,
        // pos3+exp3, pos4+exp4 and pos5+exp4.
        if (wordItem.getImageUrl() != null && !wordItem.getImageUrl().equals("")) {
            mPhonetic = mPhonetic.concat(wordItem.getImageUrl());
            mPhonetic = mPhonetic.concat(wordItem.getCollocation() == null ? "" : wordItem.getCollocation()).concat("\n\n");
        } else if (wordItem.getCollocation() != null && !wordItem.getCollocation().equals("")) {
            mPhonetic = mPhonetic.concat(wordItem.getCollocation()).concat("\n\n");
        }

        if (wordItem.getExtra() != null && !wordItem.getExtra().equals("")) {
            mPhonetic = mPhonetic.concat(wordItem.getExtra());
            mPhonetic = mPhonetic.concat(wordItem.getSynonyms() == null ? "" : wordItem.getSynonyms()).concat("\n\n");
        } else if (wordItem.getSynonyms() != null && !wordItem.getSynonyms().equals("")) {
            mPhonetic = mPhonetic.concat(wordItem.getSynonyms()).concat("\n\n");
        }

        if (wordItem.getTag() != null && !wordItem.getTag().equals("")) {
            mPhonetic = mPhonetic.concat(wordItem.getTag()).concat(wordItem.getAntonyms() == null ? "" : wordItem.getAntonyms()).concat("\n\n");
        }

        if (wordItem.getNote() != null && !wordItem.getNote().equals("")) {
            mPhonetic = mPhonetic.concat(wordItem.getNote()).concat(wordItem.getDerivation() == null ? "" : wordItem.getDerivation()).concat("\n\n");
        }

        if (wordItem.getUsage() != null && !wordItem.getUsage().equals("")) {
            mPhonetic = mPhonetic.concat(wordItem.getUsage()).concat(wordItem.getRelatedWords() == null ? "" : wordItem.getRelatedWords()).concat("\n\n");
        }

        // Word forms follow, one labelled line each, in this order: plural, third person singular,
        // past, past participle, present participle, comparative, superlative. For example, a
        // plural of mice adds the line 複數：mice.
        if (wordItem.getPlural() != null && !wordItem.getPlural().equals("")) {
            mPhonetic = mPhonetic.concat("複數：").concat(wordItem.getPlural()).concat("\n");
        }

        if (wordItem.getThirdPersonSingular() != null && !wordItem.getThirdPersonSingular().equals("")) {
            mPhonetic = mPhonetic.concat("第三人稱單數：").concat(wordItem.getThirdPersonSingular()).concat("\n");
        }

        if (wordItem.getPastTense() != null && !wordItem.getPastTense().equals("")) {
            mPhonetic = mPhonetic.concat("過去式：").concat(wordItem.getPastTense()).concat("\n");
        }

        if (wordItem.getPastParticiple() != null && !wordItem.getPastParticiple().equals("")) {
            mPhonetic = mPhonetic.concat("過去分詞：").concat(wordItem.getPastParticiple()).concat("\n");
        }

        if (wordItem.getPresentParticiple() != null && !wordItem.getPresentParticiple().equals("")) {
            mPhonetic = mPhonetic.concat("現在分詞：").concat(wordItem.getPresentParticiple()).concat("\n");
        }

        if (wordItem.getComparative() != null && !wordItem.getComparative().equals("")) {
            mPhonetic = mPhonetic.concat("比較級：").concat(wordItem.getComparative()).concat(" ").concat("\n");
        }

        if (wordItem.getSuperlative() != null && !wordItem.getSuperlative().equals("")) {
            mPhonetic = mPhonetic.concat("最高級：").concat(wordItem.getSuperlative()).concat("\n");
        }

        // trim removes the trailing blank lines that the last block left. If every field is empty,
        // the definition is the empty string.
        mPhonetic = mPhonetic.trim();
        wordItem.setDefinition(mPhonetic);

        return wordItem;
    }

    /**
     * The adapter receives the current wordList reference, so this must run after
     * loadFavoriteWords has replaced the list. The worker later changes items in that same list.
     */
    private void setupAdapter(View mainView) {
        adapter = new FavoriteWordQuickAdaper(activity, mainView, wordList);
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Queries the favorites-by-date URI and returns one model per row, in cursor order. If reading
     * fails, the exception is logged and the rows read so far are returned.
     */
    private List<WordItemModel> loadFavoriteWords() {
        Log.d(tag, "getFavoriteWordList()");

        List<WordItemModel> favoriteList = new ArrayList<>();

        WordItemModel wordItem;
        // readWordItem looks columns up by name, so this projection must keep every column it
        // reads. exp1 and exp4 each appear twice.
        String[] WORD_SUMMARY_PROJECTION = {
                "_id",
                "id",
                "key", //word
                "exp1",
                "ps_e",
                "ps_a",
                "pron_e",
                "pron_a",
                "pron_tts",
                "pos1",
                "pos2",
                "pos3",
                "pos4",
                "pos5",
                "exp1",
                "exp2",
                "exp3",
                "exp4",
                "exp4",

                "word_pl", //複數 plural noun
                "word_past", //過去式past
                "word_done", //過去分詞done
                "word_ing", //現在分詞ing
                "word_third", //第三人稱單數third person
                "word_er", //比較級 er
                "word_est", //最高級 est

                "isFavorite",
        };

        // If the resolver returns null, moveToFirst throws a NullPointerException. The catch below
        // takes it, and the result is an empty list.
        Cursor cursorWord = activity.getContentResolver().query(DsProvider.wordsFavoriteByDateUri, WORD_SUMMARY_PROJECTION, null, null, null);

        try {
            // moveToFirst is false for an empty result, which leaves the list empty.
            if (cursorWord.moveToFirst()) {
                while (!cursorWord.isAfterLast()) {
                    wordItem = readWordItem(cursorWord);
                    Log.d(tag, "wordItemModel:" + wordItem);
                    favoriteList.add(wordItem);

                    cursorWord.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.d(tag, "Exception: ", e);
        } finally {

            // Runs on every path, including after an exception, so the cursor is always closed
            // once opened.
            if (cursorWord != null && !cursorWord.isClosed()) {
                cursorWord.close();
            }
        }

        return favoriteList;
    }

    /**
     * The toolbar's own title is cleared. The title set on the collapsing toolbar in onCreateView
     * is the one that shows.
     */
    private void setupToolbar() {
        toolbar.setTitle("");
        activity.setSupportActionBar(toolbar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so toolbar is already set when it is bound.
        activity.bindToolbar(toolbar);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a MainActivity.
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_word_list, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        appBar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        // Starts expanded. Playback collapses the bar through code 1 and expands it again through
        // code 4.
        appBar.setExpanded(true, true);

        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.toolbar_layout);

        collapsingToolbar.setTitle("每日\u3127句");
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));

        adView = (AdView) rootView.findViewById(R.id.adViewBottom);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        // The banner is hidden if ads are removed for good or a reward is still running, meaning
        // its stored end time is later than now. A reward ending in ten minutes hides the banner;
        // one that has already ended lets an ad load.
        if (AppSettings.isRemoveAdForever(activity) || AppSettings.getRewardedTime(activity) > System.currentTimeMillis()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }

        setupToolbar();

        mainView = rootView.findViewById(R.id.main);

        headerImage = (ImageView) rootView.findViewById(R.id.header_niv);

        // setSupportActionBar is called again, then title display is turned off on the resulting
        // action bar.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
        recyclerView.setHasFixedSize(false);

        // mkdir creates only the last folder. The directory therefore appears only if its parent
        // folders already exist, and a failure is not reported.
        cacheDir = new File(Environment.getExternalStorageDirectory().toString(), "/Android/data/net.cymero.dailysentence/cache/");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        // Loads on the UI thread before the adapter is built, so the adapter starts with the
        // filled list.
        wordList = loadFavoriteWords();
        setupAdapter(mainView);
        // The header goes in after the adapter exists and pushes every word one row down. Handler
        // code 1 allows for that shift.
        adapter.addHeaderView(createHeaderView());
        adapter.notifyDataSetChanged();

        /**
         * 停止播放浮動按鈕的監聽器
         */
        stopFab = (FloatingActionButton) rootView.findViewById(R.id.stop_fab);
        // Hidden until a run with at least one word posts code 5.
        stopFab.setVisibility(View.GONE);

        stopFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag ends the worker at its next loop check. Code 4 hides the
                // button at once rather than waiting for the worker.
                isPlaying = false;

                Message message = new Message();
                message.what = 4;

                uiHandler.sendMessage(message);
            }
        });

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Set again here, although the tap handler already set it before
                            // starting the thread.
                            isPlaying = true;

                            // size is read once, so the run covers the list as it stood when
                            // playback began.
                            int size = wordList.size(); // 取得播放個數
                            String mUrl = ""; // 播放網址
                            int index = 0; //　播放索引
                            Log.d(tag, "onClick() size= " + size);

                            // With no favorites, the stop button stays hidden and the loop never
                            // runs. The worker goes straight to the reset below.
                            if (size > 0) { // 顯示停止播放浮動按鈕
                                Message mStopFab = new Message();
                                mStopFab.what = 5;

                                uiHandler.sendMessage(mStopFab);
                            }

                            // isPlaying is read once per word, so clearing it from the stop button
                            // or onPause ends playback only after the current 3-second pause. A
                            // worker that a later tap has replaced ends there too.
                            while (isPlaying && playThread == Thread.currentThread() && (index < size)) {
                                mUrl = "http://media.shanbay.com/audio/us/" + wordList.get(index).getWord() + ".mp3";
                                // Uri.encode escapes spaces and reserved characters, so a
                                // multi-word entry still forms a valid query value. The second
                                // argument is passed to playWordAudio unchanged.
                                String mUrl2 = "http://dict.youdao.com/dictvoice?type=2&audio=" + Uri.encode(wordList.get(index).getWord());
                                adapter.playWordAudio(mUrl2, 1);

                                Message mMessage = new Message();
                                Bundle mBundle = new Bundle();

                                Log.d(tag, "onClick() index= " + index);
                                // After this increment, index names the next word and index - 1
                                // names the word just started.
                                index++;

                                // With 3 words, after word 0 index is 1, so code 1 scrolls toward
                                // word 1. After word 2 index is 3, equal to size, so code 2
                                // scrolls to the bottom instead. The loop requires index < size
                                // before the increment, so the else branch can only be the equal
                                // case.
                                if (index < size) { // 播放至倒數第2項開始，皆自動滾動列表
                                    mMessage.what = 1;
                                    mBundle.putInt("index", index);
                                    Log.d(tag, "onClick() scroll to " + index);
                                    mMessage.setData(mBundle);

                                    uiHandler.sendMessage(mMessage);
                                } else if (index == size) { // 播放至倒數第1項時，直接到底部
                                    mMessage.what = 2;
                                    // Code 2 never reads this extra; it scrolls by item count.
                                    mBundle.putInt("index", index - 1);
                                    Log.d(tag, "onClick() scroll to " + (index - 1));
                                    mMessage.setData(mBundle);

                                    uiHandler.sendMessage(mMessage);
                                }

                                // Checks only the word just started and clears the rest.
                                // wordList.size() is read afresh on each pass.
                                for (int j = 0; j < wordList.size(); j++) { // 設置勾勾
                                    if (j == (index - 1)) {
                                        wordList.get(j).setChecked(true);
                                    } else {
                                        wordList.get(j).setChecked(false);
                                    }
                                }

                                Message mMessage2 = new Message(); // 刷新播放勾勾
                                mMessage2.what = 3;
                                uiHandler.sendMessage(mMessage2);


                                // 發音停頓3秒
                                Thread.sleep(3000);

                            }
                            // The stop button, the flag and the ticks now belong to the new worker.
                            if (playThread != Thread.currentThread()) {
                                return;
                            }

                            // Reached when the list runs out or the flag is cleared. In the
                            // stop-button case the button is already hidden, so this repeats the
                            // same change.
                            Message mStopBtn = new Message(); // 隱藏停止按鈕
                            mStopBtn.what = 4;
                            uiHandler.sendMessage(mStopBtn);


                            /**
                             * 播放結束，還原flag及勾勾
                             */
                            isPlaying = false;

                            // Clears every tick so no row stays marked after the run ends.
                            for (int j = 0; j < wordList.size(); j++) { // 設置勾勾
                                wordList.get(j).setChecked(false);
                            }

                            Message mMessage3 = new Message(); // 刷新播放勾勾
                            mMessage3.what = 3;
                            uiHandler.sendMessage(mMessage3);

                        } catch (InterruptedException e) {
                            // An interrupt during the sleep lands here and skips the reset above,
                            // leaving the flag, the ticks and the stop button as they were.
                            e.printStackTrace();
                        }
                    }
                };


                // A tap while isPlaying is true starts no second thread. The flag is set here, so a
                // quick second tap finds it set before the worker has started.
                if (!isPlaying) {
                    isPlaying = true;
                    // The thread is stored before start, so the worker's first loop check finds
                    // itself as playThread.
                    playThread = new Thread(runnable);
                    playThread.start();
                }

            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
        Log.d(tag, "onPause()");
        // Leaving the screen ends a read-aloud run at the worker's next check. The test only
        // avoids writing false over false.
        if (isPlaying == true) { // 若為true代表音頻正在播放...
            isPlaying = false;
        }
    }

    @Override
    public void onResume() {
        // Resuming does not restart a run that onPause stopped; the user has to tap play again.
        adView.resume();
        super.onResume();


    }

    @Override
    public void onDestroy() {
        // adapter is null only if onCreateView never ran. mediaPlayer is created with the
        // fragment, so it is released without a check.
        if (adapter != null) {
            adapter.releasePlayer();
        }
        mediaPlayer.release();
        super.onDestroy();
    }
}
