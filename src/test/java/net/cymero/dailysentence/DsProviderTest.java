/*
 * Tests the content provider through the ContentResolver, as the app uses it. The database is
 * installed before every test. The tests cover each query key, setting and clearing favourites
 * with their sort orders, the type, insert and delete answers, rejected URIs and arguments, and
 * keys that match nothing.
 */
package net.cymero.dailysentence;

import static java.util.Arrays.asList;
import static net.cymero.dailysentence.database.DsProvider.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DsProviderTest extends AppTest {

    @Before
    public void open() {
        installDatabase();
    }

    private Cursor query(Uri uri, String... args) {
        // The key goes in the selection arguments, as MainActivity passes it; the other arguments
        // are null.
        return app.getContentResolver().query(uri, null, null, args, null);
    }

    private int update(Uri uri, String id) {
        return app.getContentResolver().update(uri, null, null, new String[]{id});
    }

    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        // Reads every row from the first, so it works whether or not the cursor was already
        // positioned, and then closes it.
        for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return values;
    }

    @Test
    public void answersEachQueryUri() {
        // The key is capitalised here while the stored key is lower case, so word look-up must
        // ignore case.
        assertEquals(asList("ˈæpl"), column(query(wordsDictUri, "Apple"), "ps_e"));
        assertEquals(asList("A friend who listens is worth more than a friend who only advises."),
                column(query(dailySentenceUri, "2020-08-03"), "content"));
        // The ten-day key returns that day and the nine before it, newest first.
        assertEquals(asList("2020-08-10", "2020-08-09", "2020-08-08", "2020-08-07", "2020-08-06",
                "2020-08-05", "2020-08-04", "2020-08-03", "2020-08-02", "2020-08-01"),
                column(query(dailySentenceTenUri, "2020-08-10"), "date"));
        assertEquals(asList("2027-11-30"), column(query(sloganUri, "羅馬"), "date"));
    }

    @Test
    public void favouritesAreSetListedInOrderAndCleared() throws Exception {
        assertEquals(1, update(wordsSetFavoriteUri, "1"));
        // The pause gives the two words different favourite times, so the by-date order is fixed:
        // the later word, go, comes first.
        Thread.sleep(5);
        assertEquals(1, update(wordsSetFavoriteUri, "8"));
        assertEquals(1, update(dailySentenceSetFavoriteUri, "3"));
        assertEquals(1, update(dailySentenceSetFavoriteUri, "1"));

        assertEquals(asList("apple", "go"), column(query(wordsFavoriteUri), "key"));
        assertEquals(asList("apple", "go"), column(query(wordsFavoriteByAlphabetUri), "key"));
        assertEquals(asList("go", "apple"), column(query(wordsFavoriteByDateUri), "key"));
        assertEquals(asList("1", "3"), column(query(dailySentenceFavoriteUri), "id"));
        assertEquals(asList("1", "3"), column(query(dailySentenceFavoriteByDateUri), "id"));
        assertEquals(asList("3", "1"), column(query(dailySentenceFavoriteByAlphabetUri), "id"));

        for (String id : new String[]{"1", "8"}) {
            assertEquals(1, update(wordsUnsetFavoriteUri, id));
        }
        for (String id : new String[]{"1", "3"}) {
            assertEquals(1, update(dailySentenceUnsetFavoriteUri, id));
        }
        // Once every favourite is cleared, the favourite queries return null, not an empty cursor.
        assertNull(query(wordsFavoriteUri));
        assertNull(query(dailySentenceFavoriteUri));
    }

    @Test
    public void typeInsertAndDeleteAsWritten() {
        String dir = "vnd.android.cursor.dir/vnd.net.cymero.dailysentence";
        String item = "vnd.android.cursor.item/vnd.net.cymero.dailysentence";
        assertEquals(dir, app.getContentResolver().getType(wordsDictUri));
        assertEquals(dir, app.getContentResolver().getType(dailySentenceUri));
        for (Uri uri : new Uri[]{dailySentenceTenUri, dailySentenceFavoriteUri, wordsFavoriteByAlphabetUri,
                wordsFavoriteByDateUri, dailySentenceFavoriteByAlphabetUri, dailySentenceFavoriteByDateUri}) {
            assertEquals(item, app.getContentResolver().getType(uri));
        }
        // Insert is accepted but adds nothing and returns null, while delete throws.
        assertNull(app.getContentResolver().insert(wordsDictUri, null));
        try {
            app.getContentResolver().delete(wordsDictUri, null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void unknownUriAndMissingArgumentsAreRejected() {
        // A known URI with an extra path segment matches nothing, so both query and getType reject
        // it.
        Uri unknown = Uri.withAppendedPath(wordsDictUri, "7");
        for (Uri uri : new Uri[]{unknown, wordsSetFavoriteUri, wordsDictUri, dailySentenceUri,
                dailySentenceTenUri, sloganUri}) {
            try {
                // Null selection arguments leave these URIs without a key. This includes an update
                // URI, which query does not serve at all.
                query(uri, (String[]) null);
                fail(uri.toString());
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            app.getContentResolver().getType(unknown);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // An update on a query-only URI throws rather than returning 0.
            update(wordsFavoriteUri, "1");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void badDateOrSortTypeFindsNothing() {
        // A badly formed date gives a null cursor, not an exception.
        assertNull(query(dailySentenceUri, "2020-13-45"));
        assertNull(query(dailySentenceTenUri, "10 August 2020"));
        update(wordsSetFavoriteUri, "1");
        update(dailySentenceSetFavoriteUri, "1");
        // Favourites are set first, so these nulls come from the sort types 3 and 0 being outside
        // the accepted ones, not from an empty list.
        assertNull(dictionary.queryWordFavorites(3));
        assertNull(dictionary.queryDailyFavorites(0));
    }

    @Test
    public void unknownIdChangesNothing() {
        // An id with no row gives a count of 0 and no error.
        assertEquals(0, update(wordsSetFavoriteUri, "999"));
        assertEquals(0, update(wordsUnsetFavoriteUri, "999"));
        assertEquals(0, update(dailySentenceSetFavoriteUri, "9999"));
        assertEquals(0, update(dailySentenceUnsetFavoriteUri, "9999"));
        assertNull(query(wordsFavoriteUri));
    }
}
