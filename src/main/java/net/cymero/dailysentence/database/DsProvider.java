/*
 * Exposes the app's word dictionary and daily-sentence data through an Android content provider,
 * and hands all storage work to one static DailySentenceDatabase. A UriMatcher resolves each
 * incoming URI to an integer code. query() routes the lookup codes to private helpers, which fix
 * the returned columns and pass on the first selection argument. update() routes the set/unset
 * favorite codes and turns each helper's boolean into a row count. The static dictionary must be
 * created, by onCreate() or initDatabase(), before any query or update reaches a helper; insert
 * does nothing and delete is unsupported.
 */
package net.cymero.dailysentence.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.regex.Pattern;

import net.cymero.dailysentence.settings.AppSettings;

public class DsProvider extends ContentProvider {
    static String tag = "DsProvider";
    // The content provider database work
    public static String authority = "net.cymero.dailysentence.database.DsProvider";

    /**
     * Each URI constant pairs with one path registered in buildUriMatcher, so changing a path
     * string means changing it in both places or the matcher will no longer recognize the
     * constant.
     */
    public static final Uri wordsDictUri =
            Uri.parse("content://" + authority + "/words_dict");

    public static final Uri dailySentenceUri =
            Uri.parse("content://" + authority + "/daily_sentence");

    public static final Uri dailySentenceTenUri =
            Uri.parse("content://" + authority + "/daily_sentence/ten");

    public static final Uri wordsFavoriteUri = Uri.parse("content://" + authority + "/words_dict/favorite");
    public static final Uri wordsSetFavoriteUri = Uri.parse("content://" + authority + "/words_dict/set_favorite");
    public static final Uri wordsUnsetFavoriteUri = Uri.parse("content://" + authority + "/words_dict/unset_favorite");

    public static final Uri dailySentenceFavoriteUri = Uri.parse("content://" + authority + "/daily_sentence/favorite");
    public static final Uri dailySentenceSetFavoriteUri = Uri.parse("content://" + authority + "/daily_sentence/set_favorite");
    public static final Uri dailySentenceUnsetFavoriteUri = Uri.parse("content://" + authority + "/daily_sentence/unset_favorite");

    public static final Uri wordsFavoriteByAlphabetUri = Uri.parse("content://" + authority + "/words_dict/favorite_by_alphabet");
    public static final Uri wordsFavoriteByDateUri = Uri.parse("content://" + authority + "/words_dict/favorite_by_date");

    public static final Uri dailySentenceFavoriteByAlphabetUri = Uri.parse("content://" + authority + "/daily_sentence/favorite_by_alphabet");
    public static final Uri dailySentenceFavoriteByDateUri = Uri.parse("content://" + authority + "/daily_sentence/favorite_by_date");

    public static final Uri sloganUri = Uri.parse("content://" + authority + "/daily_sentence/slogan");

    /**
     * Match codes returned by uriMatcher; only their distinctness matters, since the switches in
     * getType, query and update compare against them.
     */
    private static final int GET_WORD = 0;
    private static final int GET_SENTENCE = 1;
    private static final int GET_TEN_SENTENCES = 2;

    private static final int GET_FAVORITE_WORD_LIST = 3;
    private static final int GET_FAVORITE_SENTENCE_LIST = 4;

    private static final int SET_FAVORITE_WORD = 5;
    private static final int UNSET_FAVORITE_WORD = 6;
    private static final int SET_FAVORITE_SENTENCE  = 7;
    private static final int UNSET_FAVORITE_SENTENCE = 8;

    private static final int GET_FAVORITE_WORD_LIST_BY_ALPHABET = 9;
    private static final int GET_FAVORITE_WORD_LIST_BY_DATE = 10;

    private static final int GET_FAVORITE_SENTENCE_LIST_BY_ALPHABET = 11;
    private static final int GET_FAVORITE_SENTENCE_LIST_BY_DATE = 12;

    private static final int GET_SLOGAN_SENTENCE_LIST = 13;

    /**
     * Shared by every provider instance in the process and null until onCreate (on a non-first
     * run) or initDatabase assigns it; every helper below dereferences it without a null check.
     */
    public static DailySentenceDatabase dictionary = null;

    /**
     * Built once at class load; this declaration must stay below authority, because static fields
     * initialize in textual order and buildUriMatcher reads authority.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        // NO_MATCH makes the root URI and any unregistered path return -1, which falls to the
        // default branch of each switch.
        UriMatcher matcher =  new UriMatcher(UriMatcher.NO_MATCH);
        // get words
        matcher.addURI(authority, "words_dict", GET_WORD);
        // get a sentence by day
        matcher.addURI(authority, "daily_sentence", GET_SENTENCE);
        // get concurrent ten sentences by day
        matcher.addURI(authority, "daily_sentence/ten", GET_TEN_SENTENCES);

        matcher.addURI(authority, "words_dict/favorite", GET_FAVORITE_WORD_LIST);
        matcher.addURI(authority, "daily_sentence/favorite", GET_FAVORITE_SENTENCE_LIST);

        matcher.addURI(authority, "words_dict/set_favorite", SET_FAVORITE_WORD);
        matcher.addURI(authority, "words_dict/unset_favorite", UNSET_FAVORITE_WORD);
        matcher.addURI(authority, "daily_sentence/unset_favorite", UNSET_FAVORITE_SENTENCE);
        matcher.addURI(authority, "daily_sentence/set_favorite", SET_FAVORITE_SENTENCE);

        matcher.addURI(authority, "words_dict/favorite_by_alphabet", GET_FAVORITE_WORD_LIST_BY_ALPHABET);
        matcher.addURI(authority, "words_dict/favorite_by_date", GET_FAVORITE_WORD_LIST_BY_DATE);

        matcher.addURI(authority, "daily_sentence/favorite_by_alphabet", GET_FAVORITE_SENTENCE_LIST_BY_ALPHABET);
        matcher.addURI(authority, "daily_sentence/favorite_by_date", GET_FAVORITE_SENTENCE_LIST_BY_DATE);

        matcher.addURI(authority, "daily_sentence/slogan", GET_SLOGAN_SENTENCE_LIST);

        return matcher;
    }


    /**
     * The sort code is passed through unchanged; query() sends 2 for the by-alphabet URI and 1 for
     * the by-date URI.
     */
    private Cursor queryDailyFavorites(int sortType) {
        return dictionary.queryDailyFavorites(sortType);
    }

    /**
     * Creates the database only when none exists yet, so repeated calls keep the first instance;
     * unlike onCreate, it never consults the first-run flag.
     */
    public static void initDatabase(Context context) {
        if (dictionary == null) {
            Log.d(tag, "initDictionaryDatabase()");
            dictionary = new DailySentenceDatabase(context);
        }
    }

    /**
     * Passes the word through unchanged; update() turns the boolean result into a count of 1 or 0.
     */
    private boolean setWordFavorite(String query) {
        return dictionary.setWordFavorite(query);
    }

    private Cursor getFavoriteSentences() {
        return dictionary.getFavoriteSentences();
    }

    private Cursor queryWordFavorites(int sortType) {
        return dictionary.queryWordFavorites(sortType);
    }

    private boolean unsetWordFavorite(String query) {
        return dictionary.unsetWordFavorite(query);
    }
    private Cursor getFavoriteWords() {
        return dictionary.getFavoriteWords();
    }

    private boolean setSentenceFavorite(String query) {
        return dictionary.setSentenceFavorite(query);
    }

    private boolean unsetSentenceFavorite(String query) {
        return dictionary.unsetSentenceFavorite(query);
    }

    /**
     * The caller's projection is ignored; this fixed column list is what the database is asked
     * for, and the date string is forwarded exactly as given.
     */
    private Cursor searchSentenceByDate(String selectionArgs) {
        String[] columns = new String[]{
                "_id",
                "id",
                "sid",
                "content",
                "note",
                "small_pic_url",
                "big_pic_url",
                "original_date",
                "isFavorite",
                "date_int",
                "date"
        };
        String queryDate = selectionArgs;
        Log.d(tag, "searchSentence() queryDate=" + queryDate);

        return dictionary.getSentenceByDate(queryDate, columns);

    }

    /**
     * Uses the same fixed columns as the date lookup, but the argument goes to searchSentences as
     * a search term rather than a date.
     */
    private Cursor searchSentenceBySlogan2(String selectionArgs) {
        String[] columns = new String[]{
                "_id",
                "id",
                "sid",
                "content",
                "note",
                "small_pic_url",
                "big_pic_url",
                "original_date",
                "isFavorite",
                "date_int",
                "date"
        };
        String slogan = selectionArgs;
        Log.d(tag, "searchSentenceBySlogan() slogan=" + slogan);

        return dictionary.searchSentences(slogan, columns);

    }

    /**
     * Uses the same fixed columns as searchSentenceByDate; the start date goes to
     * getSentencesAroundDate as given.
     */
    private Cursor searchTenSentences(String selectionArgs) {
        String[] columns = new String[]{
                "_id",
                "id",
                "sid",
                "content",
                "note",
                "small_pic_url",
                "big_pic_url",
                "original_date",
                "isFavorite",
                "date_int",
                "date"
        };
        String queryDate = selectionArgs;
        Log.d(tag, "searchSentence() queryDate=" + queryDate);

        return dictionary.getSentencesAroundDate(queryDate, columns);

    }


    private Cursor searchWord2(String selectionArgs) {

        // Fixed word columns handed to getWordMatches2; the caller's projection plays no part.
        String[] columns = new String[]{
                "_id",
                "id",
                "key",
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
                "word_pl",
                "word_past",
                "word_done",
                "word_ing",
                "word_third",
                "word_er",
                "word_est",
                "isFavorite",
        };
        // Lowercasing first means "Apple" and "apple" produce the same lookup.
        String query = selectionArgs.toLowerCase();
        Log.d(tag, "searchWord() query=" + query);
        // Only non-Chinese queries are looked up in the dictionary.
        if (!Pattern.compile("[\\u4e00-\\u9fa5]+").matcher(query).matches()) {
            Log.d(tag, "searchWord() query:" + query + " is english");
            return dictionary.getWordMatches2(query, columns);
        }
        // Reached only when every character is in that range; the caller gets a null cursor rather
        // than an empty one.
        Log.d(tag, "searchWord() query:" + query + " is chinese");
        return null;

    }

    @Override
    public String getType(Uri uri) {
        // The slogan URI, the unsorted favorite-word list and the set/unset paths have no case
        // here, so getType throws IllegalArgumentException for them even though query or update
        // accepts them.
        switch (uriMatcher.match(uri)) {
            case GET_WORD:
                return "vnd.android.cursor.dir/vnd.net.cymero.dailysentence";
            case GET_SENTENCE:
                return "vnd.android.cursor.dir/vnd.net.cymero.dailysentence";
            case GET_TEN_SENTENCES:
                return "vnd.android.cursor.item/vnd.net.cymero.dailysentence";
            case GET_FAVORITE_SENTENCE_LIST:
                return "vnd.android.cursor.item/vnd.net.cymero.dailysentence";
            case GET_FAVORITE_WORD_LIST_BY_ALPHABET:
                return "vnd.android.cursor.item/vnd.net.cymero.dailysentence";
            case GET_FAVORITE_WORD_LIST_BY_DATE:
                return "vnd.android.cursor.item/vnd.net.cymero.dailysentence";
            case GET_FAVORITE_SENTENCE_LIST_BY_ALPHABET:
                return "vnd.android.cursor.item/vnd.net.cymero.dailysentence";
            case GET_FAVORITE_SENTENCE_LIST_BY_DATE:
                return "vnd.android.cursor.item/vnd.net.cymero.dailysentence";
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Every delete request fails, whatever the URI.
        throw new UnsupportedOperationException();
    }
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // This provider has no insert.
        Log.d(tag, "insert() uri: " + uri);
        // Returning null reports that no row was inserted.
        return null;
    }
    @Override
    public boolean onCreate() {
        Log.d(tag, "onCreate");
        // On the very first run the flag is cleared and no database is opened, which leaves
        // dictionary null until initDatabase runs. On later runs a new DailySentenceDatabase
        // replaces any existing one unconditionally.
        if (AppSettings.isFirstRunApp(getContext())) {
            AppSettings.setFirstRunApp(getContext(), false);
            Log.d(tag, "onCreate getIsFirstRunApp:true");
        } else {
            Log.d(tag, "onCreate getIsFirstRunApp:false");
            Log.d(tag,"onCreate getIsFirstRunApp:false new DictionaryDatabase()");
            dictionary = new DailySentenceDatabase(getContext());
        }
        return true;
    }
    // The main feature of querying about data.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[]
            selectionArgs, String sortOrder) {

        Log.d(tag, "query() uri: " + uri);

        // Lookup branches read only selectionArgs[0]. A null array throws IllegalArgumentException
        // and an empty one throws ArrayIndexOutOfBoundsException; extra elements, selection and
        // sortOrder are ignored.
        switch (uriMatcher.match(uri)) {
            case GET_WORD:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
                }
                Log.d(tag, "query() GET_WORD selectionArgs[0]:" + selectionArgs[0]);

                String query=selectionArgs[0];
                // {query} is in selectionArgs[0]
                Log.d(tag, "GET_WORD:selectionArgs=" + selectionArgs);
                return searchWord2(query);
            case GET_SENTENCE:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
                }
                Log.d(tag, "query() GET_SENTENCE selectionArgs[0]:" + selectionArgs[0]);

                String queryDate=selectionArgs[0];
                // {query} is in selectionArgs[0]
                Log.d(tag, "GET_SENTENCE:selectionArgs=" + selectionArgs);
                return searchSentenceByDate(queryDate);
            case GET_TEN_SENTENCES:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
                }
                Log.d(tag, "query() GET_TEN_SENTENCES selectionArgs[0]:" + selectionArgs[0]);

                String queryStartDate=selectionArgs[0];
                // {query} is in selectionArgs[0]
                Log.d(tag, "GET_TEN_SENTENCES:selectionArgs=" + selectionArgs);
                return searchTenSentences(queryStartDate);
            // Favorite-list branches take no arguments and ignore selectionArgs entirely.
            case GET_FAVORITE_WORD_LIST:
                Log.d(tag, "query() GET_FAVORITE_WORD_LIST uri:" + uri);
                return getFavoriteWords();
            case GET_FAVORITE_SENTENCE_LIST:
                Log.d(tag, "query() GET_FAVORITE_SENTENCE_LIST uri:" + uri);
                return getFavoriteSentences();
            case GET_FAVORITE_WORD_LIST_BY_ALPHABET:
                Log.d(tag, "query() GET_FAVORITE_WORD_LIST_BY_ALPHABET uri:" + uri);
                // The by-alphabet URI maps to sort code 2 and the by-date URI to 1; the sentence
                // branches below use the same pair.
                return queryWordFavorites(2);
            case GET_FAVORITE_WORD_LIST_BY_DATE:
                Log.d(tag, "query() GET_FAVORITE_WORD_LIST_BY_DATE uri:" + uri);
                return queryWordFavorites(1);
            case GET_FAVORITE_SENTENCE_LIST_BY_ALPHABET:
                Log.d(tag, "query() GET_FAVORITE_WORD_LIST_BY_ALPHABET uri:" + uri);
                return queryDailyFavorites(2);
            case GET_FAVORITE_SENTENCE_LIST_BY_DATE:
                Log.d(tag, "query() GET_FAVORITE_WORD_LIST_BY_DATE uri:" + uri);
                return queryDailyFavorites(1);
            case GET_SLOGAN_SENTENCE_LIST:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
                }

                Log.d(tag, "query() GET_SLOGAN_SENTENCE_LIST uri:" + uri);
                // The first argument is treated as a search term, not as a date.
                String slogan=selectionArgs[0];
                return searchSentenceBySlogan2(slogan);
            default:
                // If the URI doesn't match any of the known patterns, throw an exception.
                throw new IllegalArgumentException("Unknown Uri: " + uri);

        }

    }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[]
            selectionArgs) {
        Log.d(tag, "update() uri: " + uri);

        // Each branch returns 1 when the database helper reports success and 0 otherwise.
        // selectionArgs[0] is read with no null check, so a null array throws NullPointerException
        // at the log line before any database call.
        switch (uriMatcher.match(uri)) {
            case SET_FAVORITE_WORD:
                Log.d(tag, "update() SET_FAVORITE_WORD uri: " + uri);
                Log.d(tag, "update() SET_FAVORITE_WORD selectionArgs[0]:" + selectionArgs[0]);
                return setWordFavorite(selectionArgs[0])?1:0;
            case UNSET_FAVORITE_WORD:
                Log.d(tag, "update() UNSET_FAVORITE_WORD uri: " + uri);
                Log.d(tag, "update() UNSET_FAVORITE_WORD selectionArgs[0]:" + selectionArgs[0]);
                return unsetWordFavorite(selectionArgs[0])?1:0;
            case SET_FAVORITE_SENTENCE:
                Log.d(tag, "update() SET_FAVORITE_SENTENCE uri: " + uri);
                Log.d(tag, "update() SET_FAVORITE_SENTENCE selectionArgs[0]:" + selectionArgs[0]);
                return setSentenceFavorite(selectionArgs[0])?1:0;
            case UNSET_FAVORITE_SENTENCE:
                Log.d(tag, "update() UNSET_FAVORITE_SENTENCE uri: " + uri);
                Log.d(tag, "update() UNSET_FAVORITE_SENTENCE selectionArgs[0]:" + selectionArgs[0]);
                return unsetSentenceFavorite(selectionArgs[0])?1:0;
            // Any URI other than the four favorite toggles is rejected here, including the lookup
            // URIs that query accepts.
            default:
                Log.d(tag, "Unknown URL " + uri);
                throw new UnsupportedOperationException();
        }
    }
}
