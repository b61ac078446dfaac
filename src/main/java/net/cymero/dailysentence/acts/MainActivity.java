/*
 * Runs the main screen. A navigation drawer switches among four screens: two are fragments placed
 * in a container that hide the home view, and two share the home view's list and swap its adapter.
 * Sentences, words and slogans come from the app's content provider. An intent that carries the
 * alarm extras opens a slogan dialog, both when the activity is created and when a new intent
 * arrives. The toolbar's drawer toggle is rebuilt whenever a screen binds its own toolbar.
 */
package net.cymero.dailysentence.acts;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.adapters.HybridQuickAdaper;
import net.cymero.dailysentence.adapters.SentenceQuickAdapter;
import net.cymero.dailysentence.custom.ExitBannerDialog;
import net.cymero.dailysentence.custom.SloganDialog;
import net.cymero.dailysentence.database.DsProvider;
import net.cymero.dailysentence.fragments.FavoriteWordListFragment;
import net.cymero.dailysentence.fragments.SettingFragment;
import net.cymero.dailysentence.models.SentenceItemModel;
import net.cymero.dailysentence.models.WordItemModel;

/**
 * The main screen: a drawer that switches between today's sentences, the word look-up, the
 * favourite words and the settings. The alarm's notification brings it up with a slogan.
 */
public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private View contentView;
    private View homeView;
    private RecyclerView recyclerView;
    private HybridQuickAdaper lookupAdapter;
    /**
     * This is the look-up adapter's data. lookUp refills it in place and never replaces it, so
     * notifyDataSetChanged is enough for the adapter to see new results.
     */
    private final List<WordItemModel> words = new ArrayList<>();
    /**
     * Stays null until the first search; showScreen runs it again whenever the look-up screen is
     * reopened.
     */
    private String lastLookup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentView = findViewById(R.id.main_content);
        homeView = findViewById(R.id.home_view);
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.main_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The drawer is closed after the screen changes; returning true marks the item as
                // selected.
                showScreen(item.getItemId());
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });
        // The app always starts on today's sentences, before any slogan dialog is shown.
        showScreen(R.id.nav_sentences);
        showAlarmSlogan(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see it rather than the launch intent.
        setIntent(intent);
        showAlarmSlogan(intent);
    }

    /**
     * Ties a screen's own toolbar to the drawer; the fragments call it with theirs.
     */
    public void bindToolbar(Toolbar toolbar) {
        // The old toggle is removed first so the drawer never drives two toggles, one of them on a
        // toolbar that is gone.
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState draws the toggle icon to match whether the drawer is open at this moment.
        drawerToggle.syncState();
    }

    private void showScreen(int itemId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // These two screens are fragments; showScreen leaves their toolbars to the fragments,
        // which bind them through bindToolbar.
        if (itemId == R.id.nav_favorites || itemId == R.id.nav_settings) {
            Fragment fragment = itemId == R.id.nav_favorites ? new FavoriteWordListFragment() : new SettingFragment();
            fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
            homeView.setVisibility(View.GONE);
            return;
        }
        // Leaving a fragment screen removes its fragment, so the container is empty while the home
        // view shows.
        Fragment current = fragmentManager.findFragmentById(R.id.fragment_container);
        if (current != null) {
            fragmentManager.beginTransaction().remove(current).commit();
        }
        homeView.setVisibility(View.VISIBLE);
        // The activity's own toolbar is made the action bar again and tied to the drawer, since a
        // fragment may have bound its own toolbar.
        setSupportActionBar(toolbar);
        bindToolbar(toolbar);
        // Every other id, including the sentences item, falls through to the sentences branch.
        if (itemId == R.id.nav_lookup) {
            toolbar.setTitle(R.string.nav_lookup);
            recyclerView.setAdapter(getLookupAdapter());
            if (lastLookup != null) {
                // The rows' favourite state may have changed on another screen.
                lookUp(lastLookup);
            }
        } else {
            toolbar.setTitle(R.string.app_name);
            // A new adapter is built on every visit, so the sentences and their favourite state
            // are read fresh from the database.
            recyclerView.setAdapter(new SentenceQuickAdapter(this, loadTodaySentences()));
        }
    }

    private List<SentenceItemModel> loadTodaySentences() {
        List<SentenceItemModel> sentences = new ArrayList<>();
        // "Today" is taken in the default time zone, so that zone decides which day's rows are
        // shown.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The key travels as the only selection argument; the provider ignores the projection and
        // selection here.
        Cursor cursor = getContentResolver().query(DsProvider.dailySentenceTenUri, null, null, new String[]{today}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    sentences.add(readSentence(cursor));
                } while (cursor.moveToNext());
            }
            // An empty answer still gives a list, just an empty one; a null cursor gives the same.
            cursor.close();
        }
        return sentences;
    }

    private SentenceItemModel readSentence(Cursor cursor) {
        SentenceItemModel sentence = new SentenceItemModel();
        // The date column is read once and used twice below, once as the explanation and once as
        // the note.
        String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
        sentence.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        sentence.setTranslation(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        // The provider's note column becomes the source, while the model's note holds the date.
        sentence.setSource(cursor.getString(cursor.getColumnIndexOrThrow("note")));
        sentence.setExplanation(date);
        // The picture is named after the day.
        sentence.setNote(date);
        // Any positive isFavorite value counts as a favourite.
        sentence.setFavorite(cursor.getLong(cursor.getColumnIndexOrThrow("isFavorite")) > 0);
        sentence.setItemType(1);
        return sentence;
    }

    /**
     * The look-up list's one header is the field the word is typed into.
     */
    private HybridQuickAdaper getLookupAdapter() {
        // The adapter and its search field are built once and reused on every visit, so the typed
        // text and the results survive a switch of screen.
        if (lookupAdapter == null) {
            EditText lookupField = new EditText(this);
            lookupField.setHint(R.string.lookup_hint);
            lookupField.setSingleLine();
            // The keyboard shows a search key; any editor action from this field, including Enter,
            // starts a look-up.
            lookupField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            lookupField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // The text is trimmed, so leading or trailing spaces do not change the match;
                    // an empty field still runs a query.
                    lookUp(view.getText().toString().trim());
                    // Returning true consumes the action, so the keyboard does not go on to its
                    // default handling.
                    return true;
                }
            });
            lookupAdapter = new HybridQuickAdaper(this, contentView, words);
            lookupAdapter.addHeaderView(lookupField);
        }
        return lookupAdapter;
    }

    private void lookUp(String word) {
        lastLookup = word;
        // The old results are cleared first, so a search that finds nothing or gets a null cursor
        // leaves an empty list.
        words.clear();
        Cursor cursor = getContentResolver().query(DsProvider.wordsDictUri, null, null, new String[]{word}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Each row is read with the same helper the favourites screen uses, so both
                    // screens build their word items alike.
                    words.add(FavoriteWordListFragment.readWordItem(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // lookupAdapter is set here, because lookUp is only reached from the adapter's own field
        // or after getLookupAdapter in showScreen.
        lookupAdapter.notifyDataSetChanged();
    }

    private void showAlarmSlogan(Intent intent) {
        // Only intents with the "alarm" flag set to true show a slogan; any other intent leaves
        // the screen as it is.
        if (!intent.getBooleanExtra("alarm", false)) {
            return;
        }
        Cursor cursor = getContentResolver().query(DsProvider.sloganUri, null, null,
                new String[]{intent.getStringExtra("slogan")}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Nothing is shown when the provider finds no row for the slogan.
                SloganDialog.show(this, readSentence(cursor)).show();
            }
            cursor.close();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it opens the exit dialog and does not finish
        // the activity itself.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            ExitBannerDialog.newInstance(this).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (lookupAdapter != null) {
            // The look-up adapter exists only if that screen was opened; its player is released
            // before the activity goes away.
            lookupAdapter.releasePlayer();
        }
        super.onDestroy();
    }
}
