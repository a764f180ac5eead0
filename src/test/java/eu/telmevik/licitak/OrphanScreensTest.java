/*
 * Checks that four activities can each be started from an explicit intent and drawn without error.
 * The helper start first asks the package manager to resolve the intent, then opens the activity,
 * checks it is not finishing, and draws its whole window into an offscreen 480x800 bitmap. The
 * test opens the main menu before any of them, because these screens read the state it sets. On
 * LicitakActivity the fan view must hold 12 bitmaps, and DetailActivity's text must begin with a
 * game count of zero and a last status of first.
 */
package eu.telmevik.licitak;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import eu.telmevik.licitak.first.FirstActivity;
import eu.telmevik.licitak.licitak.ImageTest;
import eu.telmevik.licitak.licitak.LicitakActivity;
import eu.telmevik.licitak.set.KartyPortraitActivity;
import xiix.eu.licitak.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The screens nothing in the app opens are declared and open when started by an intent. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh process with an empty settings map.
        AppTestSupport.freshProcess(Collections.emptyMap());
    }

    /**
     * resolveActivity returns null for a class the manifest does not declare, so the assertion
     * message names the missing screen. The controller is returned so that callers can read the
     * screen's views.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> cls) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        assertNotNull(cls.getSimpleName() + " is declared",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        ActivityController<T> c = AppTestSupport.open(intent);
        assertFalse(c.get().isFinishing());
        View root = c.get().getWindow().getDecorView();
        // Drawing the decor view runs every view's drawing code, so an exception thrown while
        // drawing fails the test here rather than later.
        root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        return c;
    }

    @Test
    public void screensNothingOpensStartFromAnIntent() throws Exception {
        // the app is running: the main menu has set the display size, the database and the card list
        AppTestSupport.startMain();
        start(FirstActivity.class);

        ActivityController<LicitakActivity> licitak = start(LicitakActivity.class);
        ImageTest fan = licitak.get().findViewById(R.id.img_test);
        // The bitmap list exists only once the view knows its size, so a null list means the
        // screen was not laid out.
        assertNotNull("the fan is laid out once the screen has its size", fan.bitmap);
        assertEquals(12, fan.bitmap.size());

        start(KartyPortraitActivity.class);

        String detail = ((TextView) start(DetailActivity.class).get().findViewById(R.id.textDetail)).getText().toString();
        // The whole text is the assertion message, so a failed prefix check shows what the screen
        // actually printed.
        assertTrue(detail, detail.startsWith("Počet her: 0\nPoslední status: first\n"));
    }
}
