/*
 * Wraps a bundled SQLite file holding two tables, daily_sentence and words_dict, behind query
 * methods that return Cursors and favorite setters that return success flags. On construction the
 * nested DatabaseHelper copies the database out of the app's assets when no file exists at the
 * database path, and on a schema upgrade from versions 1 through 11 it appends sentence rows read
 * from a raw JSON resource. Every query goes through a SQLiteQueryBuilder with one of two static
 * projection maps, so callers can ask for _id or the SearchManager suggestion columns and get them
 * as aliases of rowid, key, exp1, date or sid. Cursor-returning methods hand back a cursor already
 * moved to its first row, or null when nothing matches. Favorites are marked by writing the
 * current time in milliseconds to isFavorite and cleared by writing 0, and the static helper and
 * databasePath are shared by every instance.
 */
package net.cymero.dailysentence.database;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.settings.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances share one static helper and one database path; each public method reaches the database
 * through that helper on the calling thread.
 */
public class DailySentenceDatabase {

    private static final String TAG = "DsDatabase";

    /**
     * Names the file under the app's database directory; copyDatabaseFromAssets opens an asset by
     * a matching literal name and copies it into this file.
     */
    private static final String databaseName = "daily_sentence_v12.sqlite";
    /**
     * Passed to SQLiteOpenHelper; a device file whose stored version is lower triggers onUpgrade,
     * which handles old versions 1 through 11 and only acts when the new version equals this
     * value.
     */
    private static final int DATABASE_VERSION = 12;

    /**
     * Absolute path of the database file, rewritten by both constructors, by checkDatabaseExists
     * and by the copy-failure branch; copyDatabaseFromAssets writes to whatever value it holds,
     * which checkDatabaseExists sets just before.
     */
    static String databasePath = "";

    /**
     * Built once when the class loads and given to every words_dict query builder; a plain column
     * name missing from the map makes SQLiteQueryBuilder throw IllegalArgumentException instead of
     * passing the name through to SQL.
     */
    private static final HashMap<String,String> wordsProjection = buildWordsProjection();
    /**
     * Plays the same role for daily_sentence queries: stored columns map to themselves, while _id
     * and the suggestion columns are aliases of rowid, date and sid.
     */
    private static final HashMap<String,String> sentenceProjection = buildSentenceProjection();

    
    /**
     * The Context passed in, which is also handed to the DatabaseHelper built in the constructor.
     */
    Context context;
    /**
     * Static and replaced by each new DailySentenceDatabase, so every instance uses the helper
     * built last. The one it replaces is closed.
     */
    public static DatabaseHelper helper;
    /**
     * Construction does file work: building the DatabaseHelper may copy the whole database out of
     * assets on this thread when no file exists yet.
     */
    public DailySentenceDatabase(Context context){
        this.context = context;
        if (helper != null) {
            helper.close();
        }
        helper = new DatabaseHelper(this.context);
        // Recomputes the path the helper constructor has just set; it depends only on databaseName
        // and the Context.
        databasePath = this.context.getDatabasePath(databaseName).getAbsolutePath();
        Log.d("DsDatabase", "DATABASE_PATH: " + databasePath);

    }


    /**
     * Queries daily_sentence newest date first. The parameter named selectionArgs is used as the
     * projection (the columns returned), and the where clause gets no bound values, so any value
     * in selection must already be inlined and escaped.
     */
    private Cursor querySentences(String selection, String[] selectionArgs, String limit) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables("daily_sentence");
        builder.setProjectionMap(sentenceProjection);

        Cursor cursor = builder.query(
                helper.getReadableDatabase(),
                selectionArgs,  // The columns to return from the query
                selection,  // The where clause
                null,  // The values for the where clause
                null,  // don't group the rows
                null,  // don't filter by row groups
                "date DESC", // The sort order
                limit
        );
        // An empty result is closed here and reported as null, so callers test for null rather
        // than checking getCount; a non-null cursor is already on its first row and must be closed
        // by the caller.
        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        return cursor;

    }

    /**
     * Looks up words_dict ordered by key ascending; here selectionArgs are bound to the ?
     * placeholders in selection and returnArgs is the projection. It follows the same
     * null-on-empty, cursor-on-first-row contract as querySentences.
     */
    private Cursor queryWords(String selection, String[] selectionArgs, String[] returnArgs, String limit ) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables("words_dict");
        builder.setProjectionMap(wordsProjection);

        Cursor cursor = builder.query(
                helper.getReadableDatabase(),
                returnArgs, // The columns to return from the query
                selection,  // columns for the where clause
                selectionArgs,  // the values for the where clause
                null,  // don't group the rows
                null,  // don't filter by row groups
                "key ASC", // The sort order
                limit
        );
        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        return cursor;

    }

    /**
     * Same as querySentences but without ORDER BY, so under a limit the row returned is whichever
     * one SQLite yields first; getSentenceByDate uses it for its exact-date match.
     */
    private Cursor querySentencesUnsorted(String selection, String[] selectionArgs, String limit) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables("daily_sentence");
        builder.setProjectionMap(sentenceProjection);

        Cursor cursor = builder.query(
                helper.getReadableDatabase(),
                selectionArgs,  // The columns to return from the query
                selection,  // The where clause
                null,  // The values for the where clause
                null,  // don't group the rows
                null,  // don't filter by row groups
                null, // The sort order
                limit
        );
        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        return cursor;

    }

    /**
     * Identity entries let callers request stored columns by name. key and exp1 double as the two
     * search-suggestion text lines, and rowid is exposed three times: as _id for cursor adapters
     * and as the suggestion intent-data and shortcut ids.
     */
    private static HashMap<String,String> buildWordsProjection(){

        HashMap<String,String> projectionMap = new HashMap<String,String>();

        projectionMap.put("id", "id");

        projectionMap.put("key", "key");
        projectionMap.put("exp1", "exp1");
        projectionMap.put("ps_e", "ps_e");
        projectionMap.put("ps_a", "ps_a");
        projectionMap.put("pron_e", "pron_e");
        projectionMap.put("pron_a", "pron_a");
        projectionMap.put("pron_tts", "pron_tts");
        projectionMap.put("pos1", "pos1");
        projectionMap.put("pos2", "pos2");
        projectionMap.put("pos3", "pos3");
        projectionMap.put("pos4", "pos4");
        projectionMap.put("pos5", "pos5");
        projectionMap.put("exp1", "exp1");
        projectionMap.put("exp2", "exp2");
        projectionMap.put("exp3", "exp3");
        projectionMap.put("exp4", "exp4");

        projectionMap.put("exp4", "exp4");
        projectionMap.put("word_pl", "word_pl");
        projectionMap.put("word_past", "word_past");
        projectionMap.put("word_done", "word_done");
        projectionMap.put("word_ing", "word_ing");
        projectionMap.put("word_third", "word_third");
        projectionMap.put("word_er", "word_er");
        projectionMap.put("word_est", "word_est");
        projectionMap.put("isFavorite", "isFavorite");

        projectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_1,
                "key AS " +
                        SearchManager.SUGGEST_COLUMN_TEXT_1);

        projectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_2,
                "exp1 AS " +
                        SearchManager.SUGGEST_COLUMN_TEXT_2);




        // Add the constructor for the "_ID" column
        projectionMap.put(
                BaseColumns._ID,
                "rowid AS " +
                        BaseColumns._ID);

        // Add the search suggestions intent column
        projectionMap.put(
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                "rowid AS " +
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        // Add the search suggestions shortcut column
        projectionMap.put(
                SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
                "rowid AS " +
                        SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);

        return projectionMap;
    }

    /**
     * Sentence rows show date as suggestion line one and sid as line two, with rowid again behind
     * _id and both suggestion id columns.
     */
    private static HashMap<String,String> buildSentenceProjection(){

        HashMap<String,String> projectionMap = new HashMap<String,String>();

        projectionMap.put("id", "id");
        projectionMap.put("sid", "sid");
        projectionMap.put("content", "content");
        projectionMap.put("note", "note");
        projectionMap.put("small_pic_url", "small_pic_url");
        projectionMap.put("big_pic_url", "big_pic_url");

        projectionMap.put("original_date", "original_date");
        projectionMap.put("isFavorite", "isFavorite");
        projectionMap.put("date_int", "date_int");
        projectionMap.put("date", "date");

        projectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_1,
                "date AS " +
                        SearchManager.SUGGEST_COLUMN_TEXT_1);

        projectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_2,
                "sid AS " +
                        SearchManager.SUGGEST_COLUMN_TEXT_2);

        // Add the constructor for the "_ID" column
        projectionMap.put(
                BaseColumns._ID,
                "rowid AS " +
                        BaseColumns._ID);

        // Add the search suggestions intent column
        projectionMap.put(
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                "rowid AS " +
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        // Add the search suggestions shortcut column
        projectionMap.put(
                SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
                "rowid AS " +
                        SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);

        return projectionMap;
    }

    /**
     * Returns every favorited sentence, oldest date_int first, with no limit. Rows whose
     * isFavorite is null or 0 are left out, so a sentence cleared by unsetSentenceFavorite drops
     * from this list.
     */
    public Cursor getFavoriteSentences( ) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables("daily_sentence");
        builder.setProjectionMap(sentenceProjection);

        String[] columns = new String[] {"_id","id",
                "sid", "content", "note","small_pic_url", "big_pic_url", "original_date", "isFavorite", "date_int", "date"};
        Cursor cursor = builder.query(
                helper.getReadableDatabase(),
                columns,  // The columns to return from the query
                "isFavorite IS NOT NULL AND isFavorite> 0",  // The where clause
                null,  // The values for the where clause
                null,  // don't group the rows
                null,  // don't filter by row groups
                "date_int  ASC" // The sort order
        );
        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        return cursor;

    }
    /**
     * sorted picks the order: 1 sorts by date_int ascending, giving the same result as
     * getFavoriteSentences, and 2 sorts by content text ascending. Any other value runs no query,
     * leaves cursor null and returns null, just like an empty result.
     */
    public Cursor queryDailyFavorites( int sorted ) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables("daily_sentence");
        builder.setProjectionMap(sentenceProjection);

        String[] columns = new String[] {"_id","id",
                "sid", "content", "note","small_pic_url", "big_pic_url", "original_date", "isFavorite",
                "date_int", "date"};
        Cursor cursor = null;
        switch( sorted) {
            case 1:  // by date
                cursor = builder.query(
                        helper.getReadableDatabase(),
                        columns,  // The columns to return from the query
                        "isFavorite IS NOT NULL AND isFavorite> 0",  // The where clause
                        null,  // The values for the where clause
                        null,  // don't group the rows
                        null,  // don't filter by row groups
                        "date_int  ASC" // The sort order
                );
                break;
            case 2: // Alphabet order
                cursor = builder.query(
                        helper.getReadableDatabase(),
                        columns,  // The columns to return from the query
                        "isFavorite IS NOT NULL AND isFavorite> 0",  // The where clause
                        null,  // The values for the where clause
                        null,  // don't group the rows
                        null,  // don't filter by row groups
                        "content  ASC" // The sort order
                );
                break;
        }
        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }
    /**
     * Matches query exactly against key, bound as a parameter so quotes in the word need no
     * escaping, with at most one row; columns must be names present in wordsProjection.
     */
    public Cursor getWordMatches2(String query, String[] columns) {

        String word = query;
        String selection = "key=?";  // select by key(word)
        String[] selectionArgs = new String[] {word};
        Cursor cursor;
        Log.d(TAG, "getWordMatches() query: " + query);
        Log.d(TAG, "getWordMatches() selection: " + selection);
        Log.d(TAG, "getWordMatches() selectionArgs: " + Arrays.toString(selectionArgs));
        Log.d(TAG, "getWordMatches() columns: " +  Arrays.toString(columns));


        cursor = queryWords(selection, selectionArgs, columns," 1");
        return cursor;


    }

    /**
     * Marks a sentence as a favorite by storing the current time in milliseconds, a value such as
     * 1600000000000, which every isFavorite > 0 filter accepts. Returns true when at least one row
     * whose id equals the given string was updated, and false when none matches.
     */
    public boolean setSentenceFavorite(String id) {
        boolean isOK =false;
        String table = "daily_sentence";
        SQLiteDatabase db = helper.getReadableDatabase();

        // The readable handle is only checked for being open; the update itself goes through
        // getWritableDatabase.
        if (db.isOpen()) {

            // java.sql.Date wraps the same millisecond count, so timestamp equals
            // System.currentTimeMillis() read just here.
            java.sql.Date cal = new java.sql.Date(System.currentTimeMillis());
            long timestamp = cal.getTime();

            ContentValues values = new ContentValues();
            values.put("isFavorite", timestamp);
            SQLiteDatabase dd = helper.getWritableDatabase();
            int updateRow = 0;
                updateRow = dd.update(table, values, "id" +"=?", new String[] {String.valueOf(id)});
            if (updateRow > 0) isOK =true; else isOK=false;
        }else {
            isOK = false;
        }
        return isOK;
    }

    /**
     * All favorited words in alphabetical order by key: the same rows and order as
     * queryWordFavorites(2).
     */
    public Cursor getFavoriteWords(  ) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables("words_dict");
        builder.setProjectionMap(wordsProjection);

        String selection = "isFavorite IS NOT NULL AND isFavorite> 0";

        String[] columns = new String[] {"_id", "id",
                "key", "exp1", "ps_e", "ps_a", "pron_e",
                "pron_a", "pron_tts", "pos1", "pos2",
                "pos3", "pos4",
                "pos5", "exp1", "exp2", "exp3", "exp4",
                "exp4", "word_pl",
                "word_past", "word_done", "word_ing", "word_third", "word_er", "word_est", "isFavorite"};
        Cursor cursor =null;

        cursor = builder.query(
                helper.getReadableDatabase(),
                columns,  // The columns to return from the query
                selection,  // columns for the where clause
                null,  // the values for the where clause
                null,  // don't group the rows
                null,  // don't filter by row groups
                "key  ASC" // The sort order
        );
        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        return cursor;

    }
    /**
     * Because setWordFavorite stores the moment of marking, case 1's isFavorite DESC lists the
     * most recently favorited word first; a word stamped 1700000000000 comes before one stamped
     * 1600000000000. Case 2 is alphabetical by key, and any other value returns null without
     * querying.
     */
    public Cursor queryWordFavorites(int sorted ) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables("words_dict");
        builder.setProjectionMap(wordsProjection);

        String selection = "isFavorite IS NOT NULL AND isFavorite>0";

        String[] columns = new String[] {"_id", "id",
                "key", "exp1", "ps_e", "ps_a", "pron_e",
                "pron_a", "pron_tts", "pos1", "pos2",
                "pos3", "pos4",
                "pos5", "exp1", "exp2", "exp3", "exp4",
                "exp4", "word_pl",
                "word_past", "word_done", "word_ing", "word_third", "word_er", "word_est", "isFavorite"};
        Cursor cursor = null;

        switch( sorted) {
            case 1: // latest first
                cursor = builder.query(
                        helper.getReadableDatabase(),
                        columns,  // The columns to return from the query
                        selection,  // columns for the where clause
                        null,  // the values for the where clause
                        null,  // don't group the rows
                        null,  // don't filter by row groups
                        "isFavorite DESC" // The sort order
                );
                break;
            case 2: // Alphabet order
                cursor = builder.query(
                        helper.getReadableDatabase(),
                        columns,  // The columns to return from the query
                        selection,  // columns for the where clause
                        null,  // the values for the where clause
                        null,  // don't group the rows
                        null,  // don't filter by row groups
                        "key  ASC" // The sort order
                );
                break;
        }
        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        return cursor;

    }
    /**
     * Matches the date text exactly. Since querySentencesUnsorted binds no arguments, the value is
     * quoted with sqlEscapeString and inlined, so a quote inside queryDate is doubled instead of
     * ending the literal. A null queryDate becomes the text null through String.valueOf and only
     * matches a row whose date holds that text.
     */
    public Cursor getSentenceByDate( String queryDate, String[] columns) {

        String selection = "date" +"=" + DatabaseUtils.sqlEscapeString(String.valueOf(queryDate));  // select by date

        Cursor cursor;
        Log.d(TAG, "getWordMatches() queryDate: " + queryDate);
        Log.d(TAG, "getWordMatches() selection: " + selection);
        Log.d(TAG, "getWordMatches() columns: " +  Arrays.toString(columns));


        // The limit " 1" keeps one row at most, and an empty match comes back as null.
        cursor = querySentencesUnsorted(selection, columns, " 1");
        return cursor;


    }
    /**
     * Clears the favorite by writing 0 rather than null; the favorite queries exclude both, so
     * either value counts as not favorite. Returns whether any row with this id was updated.
     */
    public boolean unsetSentenceFavorite(String id) {
        boolean isOK = false;
        String table = "daily_sentence";
        SQLiteDatabase db = helper.getReadableDatabase();

        if (db.isOpen()) {

            ContentValues values = new ContentValues();
            values.put("isFavorite", 0);
            SQLiteDatabase dd = helper.getWritableDatabase();
            int updateRow = 0;
                updateRow = dd.update(table, values, "id" +"=?", new String[] {String.valueOf(id)});
            if (updateRow > 0) isOK = true; else isOK = false;

        }else {
            isOK = false;
        }

        return isOK;
    }
    /**
     * Prefix search on note using LIKE with slogan followed by %, bound as an argument; a % or _
     * typed inside slogan still acts as a wildcard. Only the single newest-dated match is
     * returned, and SQLite's LIKE ignores ASCII letter case by default.
     */
    public Cursor searchSentences( String slogan, String[] columns) {

        Log.d(TAG, "getSearchSentenceMatches() slogan: " + slogan);
        Log.d(TAG, "getSearchSentenceMatches() columns: " +  Arrays.toString(columns));

        Cursor cursor = null;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables("daily_sentence");
        builder.setProjectionMap(sentenceProjection);

        cursor = builder.query(
                helper.getReadableDatabase(),
                columns,  // The columns to return from the query
                "note like ?",  // The where clause
                new String[] {slogan+"%"},  // The values for the where clause
                null,  // don't group the rows
                null,  // don't filter by row groups
                "date DESC", // The sort order
                " 1"
        );
        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        return cursor;

    }

    /**
     * Word counterpart of setSentenceFavorite: stamps isFavorite in words_dict with the current
     * millisecond time, which queryWordFavorites(1) sorts on.
     */
    public boolean setWordFavorite(String id) {
        boolean isOK =false;
        String table = "words_dict";
        SQLiteDatabase db = helper.getReadableDatabase();

        if (db.isOpen()) {

            java.sql.Date cal = new java.sql.Date(System.currentTimeMillis());
            long timestamp = cal.getTime();

            ContentValues values = new ContentValues();
            values.put("isFavorite",timestamp);
            SQLiteDatabase dd = helper.getWritableDatabase();
            int updateRow = 0;
                updateRow = dd.update(table, values, "id" +"=?", new String[] {String.valueOf(id)});
            if (updateRow > 0) isOK =true; else isOK=false;
        }else{
            isOK =false;
        }
        return isOK;
    }
    /**
     * Parses queryDate as yyyy-MM-dd in the device's default time zone, converts it to seconds
     * since the epoch and keeps rows whose date_int falls in the closed range from nine days
     * earlier up to that instant. Results come newest date first, at most 10 rows, and 777600 is 9
     * x 86400. Text that does not parse has its exception printed and returns null, the same as no
     * matches.
     */
    public Cursor getSentencesAroundDate( String queryDate, String[] columns) {

        Cursor cursor;
        String selection = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            java.util.Date date = format.parse(queryDate);

            long  unixTimeFrom1970 =date.getTime()/1000;
            // nine days in seconds
            long nineDaysAgo = unixTimeFrom1970 - 777600;

            // For example, if queryDate parses to 1000000000 seconds, the clause keeps date_int
            // from 999222400 through 1000000000 inclusive. Both bounds are numbers built here, so
            // no quoting is needed.
            selection = "date_int" +" <= " + String.valueOf(unixTimeFrom1970) + " AND " + "date_int" + " >= " +String.valueOf(nineDaysAgo);

            Log.d(TAG, "getWordMatches() queryDate: " + queryDate);
            Log.d(TAG, "getWordMatches() selection: " + selection);
            Log.d(TAG, "getWordMatches() columns: " + Arrays.toString(columns));


            cursor = querySentences(selection, columns, " 10");
            return cursor;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Word counterpart of unsetSentenceFavorite; writing 0 drops the row from getFavoriteWords and
     * queryWordFavorites.
     */
    public boolean unsetWordFavorite(String id) {
        boolean isOK = false;
        String table = "words_dict";
        SQLiteDatabase db = helper.getReadableDatabase();

        if (db.isOpen()) {

            ContentValues values = new ContentValues();
            values.put("isFavorite", 0);
            SQLiteDatabase dd = helper.getWritableDatabase();
            int updateRow = 0;
            updateRow = dd.update(table, values, "id" +"=?", new String[] {String.valueOf(id)});
            if (updateRow > 0) isOK = true; else isOK = false;

        }else {
            isOK = false;
        }

        return isOK;
    }


    /**
     * Opens the database file through SQLiteOpenHelper, but its constructor first makes sure the
     * file exists by copying it out of assets, so tables and data come from that file and not from
     * onCreate.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private final Context context;
        /**
         * Calls createDatabase2 directly, so the asset copy happens as soon as the helper is
         * built. Only IOException is caught here; the Error that createDatabase2 throws on a
         * failed copy passes through and leaves the constructor.
         */
        DatabaseHelper(Context context) {

            super(context,databaseName ,  null,
                    DATABASE_VERSION
            );


            this.context = context;
            databasePath = context.getDatabasePath(databaseName).getAbsolutePath();
            Log.e("DatabaseHelper", "DATABASE_PATH:" + databasePath);

            try {
                createDatabase2(context);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("DatabaseHelper", "createDatabase(): Error!!!");
            }
        }
        /**
         * Also refreshes the static databasePath, which copyDatabaseFromAssets then uses as its
         * output path.
         */
        private boolean checkDatabaseExists(Context context){
            databasePath = context.getDatabasePath(databaseName).getAbsolutePath();
            Log.e("DatabaseHelper", "checkDatabase DATABASE_PATH + DATABASE_NAME:" + databasePath + " "+ databaseName);
            File dbFile = new File(databasePath);
            return dbFile.exists();
        }


        /**
         * Streams the asset over databasePath in 1024-byte chunks, replacing whatever file is
         * there. read returns -1 at end of stream, which ends the loop. The finally block closes
         * the output and then the input whether or not the copy failed, and an IOException is
         * rethrown to the caller.
         */
        private void copyDatabaseFromAssets(Context context) throws IOException {

            InputStream mInput = null;
            OutputStream mOutput = null;
            try {


                String myInput = "daily_sentence_v12.sqlite";
                mInput = this.context.getAssets().open(myInput);
                Log.e("DatabaseHelper", "copyDatabase myInput:" + myInput);
                String outFileName = databasePath;
                Log.e("DatabaseHelper", "copyDatabase outFileName DATABASE_PATH:" + databasePath);
                Log.e("DatabaseHelper", "copyDatabase outFileName DATABASE_PATH + DATABASE_NAME:" + databasePath + myInput);
                mOutput = new FileOutputStream(outFileName);
                byte[] mBuffer = new byte[1024];
                int mLength;
                while ((mLength = mInput.read(mBuffer)) > 0) {
                    mOutput.write(mBuffer, 0, mLength);
                }
                mOutput.flush();

            } catch (IOException e) {
                e.printStackTrace();
                // createDatabase2 deletes the partial file and records no version.
                throw e;
            } finally {
                if (mOutput != null) {
                    mOutput.close();
                }
                if (mInput != null) {
                    mInput.close();
                }
            }
        }

    /**
     * Copies from assets only when no file exists at the database path, and records the current
     * version through AppSettings only after a copy succeeds. When the file already exists,
     * nothing is copied and lastVersion is only logged.
     */
    public void createDatabase2(Context context) throws IOException {
        boolean dbExist = checkDatabaseExists(context);

        String lastVersion = AppSettings.getLastVersionForUpdate(this.context);
        String currentVersion = AppSettings.getCurrentVersionForUpdate(this.context);
        Log.e("DatabaseHelper", "createDatabase() lastVersion:" + lastVersion);
        Log.e("DatabaseHelper", "createDatabase() currentVersion:" + currentVersion);



        if (dbExist) {
            Log.e("DatabaseHelper", "createDatabase(): dbExist");
        } else {
            Log.e("DatabaseHelper", "createDatabase(): db is not Exist");
            //初始化javaAPI的方法来创建新数据库或升级数据库
            getWritableDatabase();//初始化Database
            try {
                //调用自定义方法来复制assets 的db数据文件
                copyDatabaseFromAssets(context);
                // Runs only after the copy returns normally, so a failed copy leaves the stored
                // last version as it was.
                AppSettings.setLastVersionForUpdate(this.context, currentVersion);
                Log.e("DatabaseHelper", "SharePrefManager.setLastVersionForUpdate:" + currentVersion);
            } catch (IOException iOException) {
                Log.e("DatabaseHelper", "createDatabase(): Error copying database");
                try {
                    //如果这里出现问题，说明数据库复制过程出现问题
                    //这里要删除数据库文件
                    Log.e("DatabaseHelper", "dbFile DATABASE_PATH:" + databasePath);
                    // The path is recomputed from the Context before deleting, so the file removed
                    // is the one at this Context's database path.
                    databasePath = context.getDatabasePath(databaseName).getAbsolutePath();
                    File dbFile = new File(databasePath);
                    if (dbFile.exists()) {
                        Log.e("DatabaseHelper", "createDatabase(): delete error file");
                        dbFile.delete();
                    }
                    Log.e("DatabaseHelper", "createDatabase(): Error copying database");
                } catch (Exception e) {
                    Log.e("DatabaseHelper", "createDatabase():  error when deleting the fail file");
                }
                // Error is unchecked and not an IOException, so neither this method's throws
                // clause nor the constructor's catch handles it.
                throw new Error("Error copying database");
            }
        }

    }
        /**
         * Only logs; no tables are created here, so the schema comes entirely from the file copied
         * out of assets.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.e("DatabaseHelper", "onCreate(): db.getVersion():" + db.getVersion());
        }

        //back to older version
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.e("DatabaseHelper", "onDowngrade database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        }

        @Override
        public void onOpen(SQLiteDatabase db){
            super.onOpen(db);
            Log.e("DatabaseHelper", "onOpen() db.getVersion(: " + db.getVersion());

            // Keeps the connection in rollback-journal mode, so committed changes go to the single
            // database file rather than to a separate -wal file.
            db.disableWriteAheadLogging();
        }

        /**
         * Old versions 1 through 11 all fall through to one shared step that appends sentences
         * from the raw JSON resource to daily_sentence; existing rows and their favorites are left
         * in place.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.e("DatabaseHelper", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:

                    if (newVersion == DATABASE_VERSION) {
                        try {
                            // Reads the whole resource into one byte array sized by available()
                            // and decodes it with the platform default charset.
                            InputStream rawFile = context.getResources().openRawResource(R.raw.daily_sentence_20200810_json);//json config file
                            byte[] data = new byte[rawFile.available()];
                            rawFile.read(data);
                            rawFile.close();
                            String json =  new String(data);

                            Log.e("DsDatabase","json:"+json);
                            JSONArray jsonArray = new JSONArray(json);
                            //restore data

                            for(int i = 0; i < jsonArray.length(); i++){

                                // Each array element must carry sid, content, note, small_pic_url,
                                // big_pic_url, original_date, date_int and date. A missing key
                                // throws JSONException, which the outer catch logs, stopping the
                                // loop; rows already inserted stay because the exception never
                                // leaves onUpgrade.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ContentValues values = new ContentValues();
                                values.put("sid", jsonObject.getInt("sid"));
                                values.put("content", jsonObject.getString("content"));
                                values.put("note", jsonObject.getString("note"));
                                values.put("small_pic_url", jsonObject.getString("small_pic_url"));
                                values.put("big_pic_url", jsonObject.getString("big_pic_url"));
                                values.put("original_date", jsonObject.getString("original_date"));
                                // Imported rows start as not favorite, so none appear in the
                                // favorite lists until marked.
                                values.put("isFavorite", 0);
                                values.put("date_int", jsonObject.getInt("date_int"));
                                values.put("date", jsonObject.getString("date"));

                                // insert returns -1 when a row is rejected; that row is only left
                                // out of the log and the loop carries on with the next element.
                                long n = db.insert("daily_sentence", null, values);
                                if(n >0){
                                    Log.v("DsDatabase","insert data:"+values.toString()+" ok");
                                }

                            }
                            // Reached only when every element was read and inserted without an
                            // exception.
                            db.setVersion(DATABASE_VERSION);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("DsDatabase","read scenarioMcNewJson fail");
                        }
                    }

                    break;
                default:
                    // Catches an oldVersion outside 1 to 11, for instance once DATABASE_VERSION is
                    // raised without a case for the previous version.
                    throw new IllegalStateException("onUpgrade() with unknown oldVersion " + oldVersion);
            }

        }

    }
}
