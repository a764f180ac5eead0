/*
 * Follows the launch path. StartActivity is set up, and no next activity may be queued until the
 * main looper has idled past its delay. The queued intent must name MainActivity. Opening it must
 * leave TableLayout.database set and show the app title. Back on the menu finishes it, and when
 * the start screen comes back to the foreground it must finish too, so the user leaves the app
 * instead of landing on the start screen.
 */
package eu.telmevik.licitak;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.layout.TableLayout;
import eu.telmevik.licitak.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess(Collections.emptyMap());
    }

    @Test
    public void launcherOpensTheMainMenuAndBackLeavesTheApp() throws Exception {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // At this point the 100 ms delay has not run yet.
        assertNull("MainActivity waits 100 ms", AppTestSupport.nextStarted());
        // 150 ms is past the 100 ms delay, so the MainActivity intent is queued by now.
        AppTestSupport.idle(150);
        Intent next = AppTestSupport.nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = AppTestSupport.open(next);
        assertNotNull("the table was initialised", TableLayout.database);
        TextView title = main.get().getBinding().textValue;
        assertEquals("Licitovaný mariáš", title.getText().toString());

        main.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.get().isFinishing());
        // Pausing and resuming stands for the start screen coming back to the front after the menu
        // closes.
        start.pause().resume();
        assertTrue("the start screen closes behind the menu", start.get().isFinishing());
    }
}
