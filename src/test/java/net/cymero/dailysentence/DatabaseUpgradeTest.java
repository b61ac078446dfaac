/*
 * Checks that opening a database left at schema version 11 upgrades it in place. The test writes
 * the old file and table by hand with one favourite row, runs the app's install, then reads
 * through the provider and directly from the file.
 */
package net.cymero.dailysentence;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import net.cymero.dailysentence.database.DsProvider;

import org.junit.Test;

public class DatabaseUpgradeTest extends AppTest {

    @Test
    public void version11GainsTheJsonRowsAndKeepsFavourites() {
        // The file name must be the one installDatabase opens, or a new database would be made
        // beside it.
        File file = app.getDatabasePath("daily_sentence_v12.sqlite");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE daily_sentence (id INTEGER PRIMARY KEY, sid INTEGER, content TEXT,"
                + " note TEXT, small_pic_url TEXT, big_pic_url TEXT, original_date TEXT,"
                + " isFavorite INTEGER DEFAULT 0, date_int INTEGER, date TEXT)");
        old.execSQL("INSERT INTO daily_sentence (content, isFavorite, date_int, date) VALUES (?, ?, ?, ?)",
                new Object[]{"Kept", 5, 1596153600, "2020-07-31"});
        // Version 11 is what makes the install run its upgrade rather than treat the file as
        // current.
        old.setVersion(11);
        old.close();

        installDatabase();

        Cursor favourites = app.getContentResolver().query(DsProvider.dailySentenceFavoriteUri, null, null, null, null);
        // Exactly the one old row is still a favourite, and no new row is.
        assertEquals(1, favourites.getCount());
        assertEquals("Kept", favourites.getString(favourites.getColumnIndexOrThrow("content")));
        favourites.close();
        Cursor added = app.getContentResolver().query(DsProvider.dailySentenceUri, null, null,
                new String[]{"2020-08-10"}, null);
        assertEquals("A smile costs nothing, yet it gives a great deal.",
                added.getString(added.getColumnIndexOrThrow("content")));
        // New rows get a picture name built from their date, and they start as non-favourites.
        assertEquals("2020-08-10.jpg", added.getString(added.getColumnIndexOrThrow("big_pic_url")));
        assertEquals(0, added.getInt(added.getColumnIndexOrThrow("isFavorite")));
        added.close();
        SQLiteDatabase now = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
        assertEquals(12, now.getVersion());
        // Eleven rows in all means the old row survived beside the added ones and nothing was
        // duplicated.
        assertEquals(11, DatabaseUtils.queryNumEntries(now, "daily_sentence"));
        now.close();
    }
}
