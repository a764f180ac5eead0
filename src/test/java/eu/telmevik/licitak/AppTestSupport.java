package eu.telmevik.licitak;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.db.GameDatabase;
import app.layout.TableLayout;
import eu.telmevik.licitak.main.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper. Robolectric keeps static fields between the tests of one JVM but gives each test a
 * new files directory, so the app's static holder (TableLayout) and the database singleton start
 * fresh here, as after a process start. Settings given are written to lic.ini before the app reads
 * it.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void freshProcess(Map<String, String> settings) throws Exception {
        GameDatabase.release();
        TableLayout.activity = null;
        TableLayout.loaded = false;
        TableLayout.controller = null;
        Field f = TableLayout.class.getDeclaredField("settings");
        f.setAccessible(true);
        f.set(null, null);
        // the local broadcast manager keeps its instance, and so the receivers of earlier tests'
        // screens, in a static field
        f = LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "lic.ini"))) {
            for (Map.Entry<String, String> e : settings.entrySet()) {
                w.write(e.getKey() + "=" + e.getValue() + "\n");
            }
        }
    }

    /** Starts the main menu as StartActivity does, and lets its start-up work run. */
    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(200);
        return main;
    }

    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Taps a main-menu tile: the menu's broadcast with the tile's code, then the 100 ms the menu
     *  waits; returns the intent of the screen it started, or null. */
    public static Intent tapTile(String kod) {
        Intent tile = new Intent("eu.telmevik.licitak.main").putExtra("akce", "newmenu").putExtra("kod", kod);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(tile);
        idle(150);
        return nextStarted();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity of an intent the app sent, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle(200);
        return c;
    }
}
