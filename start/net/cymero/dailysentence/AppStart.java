/*
 * The run goes in a fixed order: set up the launcher activity, poll until it asks for another
 * activity, idle, read the saved settings, build MainActivity from the captured intent, idle
 * again, then walk the adapter and draw the window. The sleeps between looper idles give threads
 * outside the main looper real time to finish and post back, because an idle runs only work
 * already queued. Each step depends on the one before, so reordering them would read settings or
 * rows before they exist.
 */
package net.cymero.dailysentence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeMap;

import net.cymero.dailysentence.acts.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would, under Robolectric: the Application from the manifest, the
 * launcher activity with the launcher intent, and the activity it hands over to. Then prints the
 * settings saved from the servers' answers, the main screen's rows, and a screenshot of it. Run
 * with start/run.sh, which starts the stand-in server for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the manifest's launch intent, so the run follows
        // whatever activity the manifest declares. setup drives that activity through create,
        // start and resume.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Robolectric.buildActivity(launcherClass, launcher).setup();

        Intent next = waitForStartedActivity(app);
        // Two more seconds of idling, in 100 ms steps, before the preferences are read. The
        // TreeMap below sorts the keys, so the settings print in a stable order.
        idle(2000);
        // What SplashActivity saved from the server's two answers.
        System.out.println("Settings saved: " + new TreeMap<>(
                app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getAll()));
        // Robolectric only records a startActivity call, so the next activity is built here by
        // hand from the captured intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(3000);

        // Every row of the list, bound by its adapter as the screen binds the ones it shows.
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.main_recycler);
        RecyclerView.Adapter adapter = rows.getAdapter();
        System.out.println("Main screen: " + main.getTitle() + ", " + adapter.getItemCount() + " rows");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created and bound for every position, not only for the rows the recycler
            // has laid out. Off-screen rows are printed too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            StringBuilder texts = new StringBuilder();
            collectTexts(row.itemView, texts);
            System.out.println("  " + texts.toString().trim());
        }

        View window = main.getWindow().getDecorView();
        // The size comes from the decor view's layout. A window that is never laid out has width
        // 0, and createBitmap then throws IllegalArgumentException. NATIVE graphics mode makes the
        // draw below render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File screenshot = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }

    /** SplashActivity installs the database on a thread of its own, then starts the next one. */
    private static Intent waitForStartedActivity(Application app) throws InterruptedException {
        // Up to 300 rounds of 100 ms, about 30 seconds. Each round first idles the main looper, so
        // a start the background thread posted there gets to run before the check.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("the launcher activity started no other activity");
    }

    private static void idle(long millis) throws InterruptedException {
        // With millis 2000 the loop runs 20 times (waited 0 to 1900). The final idle runs whatever
        // arrived during the last sleep.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first walk that appends each visible TextView, EditText and Button included,
     * followed by " | ". A ViewGroup is walked whatever its own visibility, so only each
     * TextView's own flag is checked.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
