package net.cymero.dailysentence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.TimeZone;

import net.cymero.dailysentence.database.DsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share. Each test is a new start of the app: the database the last test opened
 * is closed over, as a new process would have it. The clock runs in UTC, the zone of the sample
 * sentences' dates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    private TimeZone zone;

    @Before
    public void newProcess() {
        app = RuntimeEnvironment.getApplication();
        DsProvider.dictionary = null;
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Installs the database as SplashActivity does. */
    protected void installDatabase() {
        DsProvider.initDatabase(app);
    }

    /** Runs the main looper for a while in real time, for the app's own threads and requests. */
    protected static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
