/*
 * Robolectric tests of the word lookup screen. Each test starts on a fresh lookup screen with the
 * database installed, types a word into the search field in the list's first row, and checks the
 * word row that then sits second. The tests cover the definition and phonetics shown, the
 * favourite icon's round trip through the favourites screen and the provider, pronunciation
 * downloads into the cache, the toast after an offline fetch fails, and the dictionary-page
 * dialog, whose WebView stays hidden until a page finishes loading.
 */
package net.cymero.dailysentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import net.cymero.dailysentence.acts.MainActivity;
import net.cymero.dailysentence.database.DsProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WordLookupTest extends AppTest {
    /**
     * The page the lookup icon is expected to load for "apple". The path segments are
     * percent-encoded and are compared exactly as written.
     */
    private static final String APPLE = "http://dictionary.cambridge.org/zht/%E8%A9%9E%E5%85%B8/"
            + "%E8%8B%B1%E8%AA%9E-%E6%BC%A2%E8%AA%9E-%E7%B9%81%E9%AB%94/apple";

    private MainActivity activity;
    private RecyclerView list;

    /**
     * Runs before every test, so no test sees another test's screen. list is the main recycler,
     * and row 0 of it must be the search field, because lookUp casts that row to EditText.
     */
    @Before
    public void lookUpScreen() {
        installDatabase();
        activity = screen(null, R.id.nav_lookup);
        list = activity.findViewById(R.id.main_recycler);
    }

    /**
     * A missing id or a view that is not a TextView fails the test here with a
     * NullPointerException or a ClassCastException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's shadow gives the resource the favourite icon's current drawable was made from.
     * The tests compare that id with favorite_pressed or favorite_unpressed instead of comparing
     * bitmaps.
     */
    static int icon(View view) {
        return shadowOf(((ImageView) view.findViewById(R.id.is_favorite_iv)).getDrawable()).getCreatedFromResId();
    }

    static File[] cached(MainActivity activity, String folder) {
        // Names ending in .tmp are skipped, so a download still being written is not counted as a
        // cached file.
        File[] files = new File(activity.getCacheDir(), folder).listFiles((dir, name) -> !name.endsWith(".tmp"));
        // listFiles gives null while the folder does not exist yet. An empty array is returned
        // instead, so callers can test length before the first download.
        return files == null ? new File[0] : files;
    }

    /**
     * Sends the search action the way the keyboard's search key would, then returns row 1. The
     * first test expects null there when a query finds nothing.
     */
    private View lookUp(String word) {
        EditText field = (EditText) row(list, 0);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return row(list, 1);
    }

    @Test
    public void aLookUpShowsTheWordsRowAndAChineseQueryNone() {
        assertEquals("查單字", ((Toolbar) activity.findViewById(R.id.main_toolbar)).getTitle().toString());
        // The word is typed capitalised, yet the row shows "apple", so the case of the query does
        // not matter.
        View row = lookUp("Apple");
        assertEquals("apple", text(row, R.id.word));
        assertEquals("n.蘋果；蘋果樹\n\n複數：apples", text(row, R.id.def));
        assertEquals("US [ˈæpəl]", text(row, R.id.phonogram_us));
        assertEquals("UK [ˈæpl]", text(row, R.id.phonogram_uk));
        // A query in Chinese leaves no second row.
        assertNull(lookUp("蘋果"));
        // Switching screens also switches the toolbar title.
        screen(activity, R.id.nav_sentences);
        assertEquals("Daily Sentence", ((Toolbar) activity.findViewById(R.id.main_toolbar)).getTitle().toString());
    }

    @Test
    public void theFavouriteIconSetsAndClearsTheWord() {
        lookUp("apple").findViewById(R.id.is_favorite_iv).performClick();
        // A count above zero in the provider means the first click stored the word as a favourite.
        assertTrue(favourite(DsProvider.wordsDictUri, "apple") > 0);
        assertEquals(R.drawable.favorite_pressed, icon(row(list, 1)));

        // The word just starred is expected in row 1 of the favourites list. Clicking its icon
        // there clears the favourite from that screen.
        screen(activity, R.id.nav_favorites);
        View favourite = row(activity.findViewById(R.id.recycler_view), 1);
        assertEquals("apple", text(favourite, R.id.word));
        favourite.findViewById(R.id.is_favorite_iv).performClick();

        screen(activity, R.id.nav_lookup);
        // Back on lookup, the icon shows the cleared state, so a change made on the favourites
        // screen reaches the lookup row.
        assertEquals(R.drawable.favorite_unpressed, icon(row(list, 1)));
        // Two more clicks toggle the favourite on and off. favourite then returns 0, and the icon
        // follows.
        row(list, 1).findViewById(R.id.is_favorite_iv).performClick();
        assertTrue(favourite(DsProvider.wordsDictUri, "apple") > 0);
        row(list, 1).findViewById(R.id.is_favorite_iv).performClick();
        assertEquals(0, favourite(DsProvider.wordsDictUri, "apple"));
        assertEquals(R.drawable.favorite_unpressed, icon(row(list, 1)));
    }

    @Test
    public void theUsAndUkCardsPlayThePronunciationThroughTheCache() throws Exception {
        // Each card caches its recording in a folder of its own, so the UK check below finds one
        // file in word_media_uk, apart from the US file.
        lookUp("apple").findViewById(R.id.phonogram_us_card_view).performClick();
        assertWave("word_media");
        row(list, 1).findViewById(R.id.phonogram_uk_card_view).performClick();
        assertWave("word_media_uk");
    }

    /**
     * Waits for exactly one finished file, then checks the RIFF/WAVE header. Bytes 0–3 must spell
     * RIFF and bytes 8–11 must spell WAVE; the four size bytes between them are skipped.
     */
    private void assertWave(String folder) throws Exception {
        until(() -> cached(activity, folder).length == 1);
        byte[] body = Files.readAllBytes(cached(activity, folder)[0].toPath());
        assertEquals("RIFF", new String(body, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(body, 8, 4, "US-ASCII"));
    }

    @Test
    public void aFailedFetchWithNoNetworkShowsTheToast() throws Exception {
        // Robolectric's ConnectivityManager now reports no active network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ProxySelector network = ProxySelector.getDefault();
        // Every connection is sent to an HTTP proxy whose host is never resolved and sits under
        // the reserved .invalid domain. The fetch therefore fails whatever the machine's real
        // network is.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP,
                        InetSocketAddress.createUnresolved("offline.invalid", 80)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, java.io.IOException e) {
            }
        });
        try {
            lookUp("apple").findViewById(R.id.phonogram_us_card_view).performClick();
            until(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // ProxySelector's default is JVM-wide. Restoring it in finally lets later tests in the
            // same JVM reach the network again, even when the wait above fails.
            ProxySelector.setDefault(network);
        }
        assertEquals("Please check Network status", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the dictionary page from the word row. The dialog must already be showing, and its
     * WebView is found by id inside the dialog.
     */
    private WebView lookUpPage() {
        lookUp("apple").findViewById(R.id.network_look_up_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.webview);
    }

    @Test
    public void theLookUpIconOpensTheDictionaryPageShownWhenItFinishes() {
        WebView page = lookUpPage();
        assertEquals(APPLE, shadowOf(page).getLastLoadedUrl());
        // Only onPageFinished reveals the page, so it stays invisible after the load call alone.
        assertEquals(View.INVISIBLE, page.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, APPLE);
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void aRedirectKeepsThePageHiddenUntilTheNextPageFinishes() {
        WebView page = lookUpPage();
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, APPLE, null);
        // The override makes the page load the new URL, as getLastLoadedUrl shows below.
        client.shouldOverrideUrlLoading(page, APPLE + "?r");
        // This finish belongs to the URL that redirected, so the page must stay hidden.
        client.onPageFinished(page, APPLE);
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertEquals(APPLE + "?r", shadowOf(page).getLastLoadedUrl());
        // Only the redirect target's own start and finish make the page visible.
        client.onPageStarted(page, APPLE + "?r", null);
        client.onPageFinished(page, APPLE + "?r");
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}
