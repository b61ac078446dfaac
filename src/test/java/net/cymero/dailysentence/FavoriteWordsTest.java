/*
 * Drives the favourites screen of MainActivity under Robolectric. Each test marks dictionary
 * entries as favourites through the content provider, opens the screen, and then checks the
 * RecyclerView rows, the word detail dialog and the play-all controls. The favourites helper must
 * run first, because it installs the database and fills the activity, list and stop fields that
 * the other helpers read. The ticked helper reads each item's private checked flag, which is how
 * the play-all tests see which word is playing.
 */
package net.cymero.dailysentence;

import static net.cymero.dailysentence.WordLookupTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Field;

import net.cymero.dailysentence.acts.MainActivity;
import net.cymero.dailysentence.adapters.FavoriteWordQuickAdaper;
import net.cymero.dailysentence.custom.WordDetailDialog;
import net.cymero.dailysentence.database.DailySentenceDatabase;
import net.cymero.dailysentence.database.DsProvider;
import net.cymero.dailysentence.models.WordItemModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FavoriteWordsTest extends AppTest {
    /**
     * Set by favourites and shared by every helper and test below; they are null until it runs.
     */
    private MainActivity activity;
    private RecyclerView list;
    private View stop;

    /**
     * Installs a fresh database and then marks each id in turn, passing the id as the only
     * selection argument of the provider's update URI. The short pause keeps the updates from
     * landing at the same moment, and the newest-first test depends on id 6, marked last, sitting
     * above id 1.
     */
    private void favourites(String... ids) throws InterruptedException {
        installDatabase();
        for (String id : ids) {
            app.getContentResolver().update(DsProvider.wordsSetFavoriteUri, null, null, new String[]{id});
            Thread.sleep(5);
        }
        // The screen is opened only after the updates, so the list is built from favourites
        // already stored.
        activity = screen(null, R.id.nav_favorites);
        list = activity.findViewById(R.id.recycler_view);
        stop = activity.findViewById(R.id.stop_fab);
    }

    /**
     * Taps the card of the row at the given position and returns the decor view of the latest
     * dialog, so no other dialog may open between the tap and the lookup.
     */
    private View detail(int position) {
        row(list, position).findViewById(R.id.detail_card_view).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The checked field is private, so it is read by reflection from the adapter's item at that
     * position. A renamed or missing field becomes an AssertionError, so it shows up as a test
     * failure.
     */
    private boolean ticked(int position) {
        try {
            Field checked = WordItemModel.class.getDeclaredField("checked");
            checked.setAccessible(true);
            return checked.getBoolean(((BaseQuickAdapter) list.getAdapter()).getItem(position));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void listsFavouritesNewestFirstAndTheDetailShowsTheComposedDefinition() throws Exception {
        favourites("1", "6");
        // Two favourites give three items: position 0 is a header row that is itself a TextView,
        // followed by the words newest first, id 6 before id 1.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("收藏的單字", ((TextView) row(list, 0)).getText().toString());
        assertEquals("fast", text(row(list, 1), R.id.word));
        assertEquals("apple", text(row(list, 2), R.id.word));

        View detail = detail(1);
        assertEquals("fast", text(detail, R.id.word));
        // The definition lists each part of speech with its meaning, separated by blank lines, and
        // then the word forms one per line.
        assertEquals("adj.快的；迅速的\n\nadv.快地；牢固地\n\nn.禁食；齋戒\n\nv.禁食；齋戒\n\n"
                + "複數：fasts\n第三人稱單數：fasts\n過去式：fasted\n過去分詞：fasted\n現在分詞：fasting\n"
                + "比較級：faster \n最高級：fastest", text(detail, R.id.def));
    }

    @Test
    public void aPartOfSpeechWithoutItsMeaningStillShows() throws Exception {
        installDatabase();
        // Clearing exp2 for id 6 removes the adverb meaning only; the detail must still print the
        // "adv." label with an empty meaning before the next part of speech.
        DailySentenceDatabase.helper.getWritableDatabase().execSQL("UPDATE words_dict SET exp2 = NULL WHERE id = 6");
        favourites("6");
        assertEquals("fast", text(row(list, 1), R.id.word));
        assertTrue(text(detail(1), R.id.def).startsWith("adj.快的；迅速的\n\nadv.\n\nn.禁食；齋戒"));
    }

    @Test
    public void theListAndDetailIconsClearAndSetTheFavourite() throws Exception {
        favourites("1");
        // Clearing from the list icon updates the dictionary table and swaps the row's icon, while
        // the word stays at position 1.
        row(list, 1).findViewById(R.id.is_favorite_iv).performClick();
        assertEquals(0, favourite(DsProvider.wordsDictUri, "apple"));
        assertEquals(R.drawable.favorite_unpressed, icon(row(list, 1)));

        // A dialog opened after clearing starts unpressed, and pressing its icon must update the
        // stored favourite, the dialog and the list row together.
        View detail = detail(1);
        assertEquals(R.drawable.favorite_unpressed, icon(detail));
        detail.findViewById(R.id.is_favorite_iv).performClick();
        assertTrue(favourite(DsProvider.wordsDictUri, "apple") > 0);
        assertEquals(R.drawable.favorite_pressed, icon(detail));
        assertEquals(R.drawable.favorite_pressed, icon(row(list, 1)));
    }

    @Test
    public void eachWordDialogShowsItsOwnFavourite() throws Exception {
        favourites("1", "6");
        View first = detail(1);
        FavoriteWordQuickAdaper adapter = (FavoriteWordQuickAdaper) list.getAdapter();
        // A second dialog is built directly from the adapter for the same item. Clearing through
        // the first dialog must leave the second one's icon pressed, so each dialog keeps its own
        // icon state.
        View second = WordDetailDialog.create(adapter, activity, (WordItemModel) adapter.getItem(1), 2)
                .getWindow().getDecorView();
        first.findViewById(R.id.is_favorite_iv).performClick();
        assertEquals(R.drawable.favorite_unpressed, icon(first));
        assertEquals(R.drawable.favorite_pressed, icon(second));
    }

    @Test
    public void playAllWalksTheFavouritesTickingTheOnePlaying() throws Exception {
        favourites("1", "2");
        activity.findViewById(R.id.fab).performClick();
        // The first word is ticked while it plays and the stop button appears; only one word may
        // be ticked at a time.
        until(() -> ticked(0) && stop.getVisibility() == View.VISIBLE);
        assertFalse(ticked(1));
        until(() -> ticked(1));
        assertFalse(ticked(0));
        // When the run ends, no word is ticked and stop is hidden; the word_media cache then holds
        // two entries, one per favourite.
        until(() -> stop.getVisibility() == View.GONE && !ticked(0) && !ticked(1));
        until(() -> cached(activity, "word_media").length == 2);
    }

    @Test
    public void theStopButtonEndsPlayAll() throws Exception {
        favourites("1", "2");
        activity.findViewById(R.id.fab).performClick();
        until(() -> ticked(0));
        stop.performClick();
        // Stop must hide the button at once, clear the tick, and leave the second word unticked
        // 200 ms later.
        idle(0);
        assertEquals(View.GONE, stop.getVisibility());
        until(() -> !ticked(0));
        idle(200);
        assertFalse(ticked(1));
    }

    @Test
    public void playAllAgainSoonAfterStopPlaysOnce() throws Exception {
        favourites("1", "2");
        View play = activity.findViewById(R.id.fab);
        play.performClick();
        until(() -> ticked(0));
        stop.performClick();
        idle(1500);
        play.performClick();
        // The stopped run would wake 3 s after its start and tick the second word. The new run
        // ticks it 3 s after its own start.
        idle(2250);
        // By now 1.5 + 2.25 = 3.75 s have passed since the first start but only 2.25 s since the
        // second, so a ticked second word could only come from the stopped run.
        assertTrue(ticked(0));
        assertFalse(ticked(1));
    }
}
