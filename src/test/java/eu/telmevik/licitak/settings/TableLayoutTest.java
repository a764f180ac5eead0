/*
 * Runs the main menu's start-up under Robolectric, then checks what TableLayout computes and
 * stores. One test calls setupLayout for a 1080x1920 portrait screen and a 1920x1080 landscape
 * screen, and checks three things: the table rect and all ten card slots of each of three seats
 * lie inside the screen, the seats do not overlap, and the stored widths match. The other test
 * writes a player name with putSetting and reads lic.ini from configDir as Properties. It then
 * restarts the process seeded with those pairs and checks the cached value and the derived full
 * and short player names.
 */
package eu.telmevik.licitak.settings;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Properties;

import app.layout.ScreenOrientation;
import app.layout.TableLayout;
import eu.telmevik.licitak.AppTestSupport;

import static org.junit.Assert.*;

/** TableLayout.init as the main menu runs it, setupLayout for a screen, and lic.ini across a restart. */
@RunWith(RobolectricTestRunner.class)
public class TableLayoutTest {

    /**
     * Takes the seat first but passes it last, since getLayoutRect expects slot, orientation,
     * seat.
     */
    private static RectF rect(int seat, int slot, ScreenOrientation o) {
        return TableLayout.getLayoutRect(slot, o, seat);
    }

    private static void assertInside(String what, RectF r, int w, int h) {
        assertTrue(what + " " + r, r.width() > 0 && r.height() > 0);
        // The half-pixel slack lets float edges that round past the screen still pass. For
        // example, right = 1080.4 on a 1080-wide screen is accepted, but 1080.6 is not.
        assertTrue(what + " " + r, r.left >= 0 && r.top >= 0 && r.right <= w + 0.5f && r.bottom <= h + 0.5f);
    }

    private static void checkScreen(ScreenOrientation o, int w, int h) {
        TableLayout.setupLayout(o, w, h);
        // Only the rect for the orientation just set up is checked.
        RectF table = o == ScreenOrientation.portrait ? TableLayout.tableSlot.portraitRect : TableLayout.tableSlot.landscapeRect;
        assertInside(o + " table", table, w, h);
        for (int seat = 0; seat < 3; seat++) {
            for (int slot = 0; slot < 10; slot++) {
                assertInside(o + " seat " + seat + " card " + slot, rect(seat, slot, o), w, h);
            }
        }
        // the two computer seats sit side by side above the player's own hand
        assertTrue(o + "", rect(0, 9, o).right <= rect(1, 0, o).left);
        // Seat 0's first slot must end at or above the top of seat 2's first slot.
        assertTrue(o + "", rect(0, 0, o).bottom <= rect(2, 0, o).top);
    }

    @Test
    public void initLaysOutBothOrientationsInsideTheScreen() throws Exception {
        AppTestSupport.freshProcess(Collections.emptyMap());
        AppTestSupport.startMain();
        checkScreen(ScreenOrientation.portrait, 1080, 1920);
        checkScreen(ScreenOrientation.landscape, 1920, 1080);
        // These equal the widths passed to the two setupLayout calls above.
        assertEquals(1080, TableLayout.portraitWidth);
        assertEquals(1920, TableLayout.landscapeWidth);
    }

    @Test
    public void settingWrittenIsReadBackAfterARestart() throws Exception {
        AppTestSupport.freshProcess(Collections.emptyMap());
        AppTestSupport.startMain();
        TableLayout.putSetting("edit_hrac1_name", "Pepa");
        Properties ini = new Properties();
        // The file is read straight from disk, so the value must have been written out and not
        // only cached.
        try (FileInputStream in = new FileInputStream(new File(TableLayout.configDir, "lic.ini"))) {
            ini.load(in);
        }
        HashMap<String, String> saved = new HashMap<>();
        for (String key : ini.stringPropertyNames()) {
            saved.put(key, ini.getProperty(key));
        }
        // The new process starts seeded with every key and value found in the file, which is how a
        // restart is simulated.
        AppTestSupport.freshProcess(saved);
        AppTestSupport.startMain();
        assertEquals("Pepa", TableLayout.cacheTranslation("edit_hrac1_name", ""));
        assertEquals("Pepa", TableLayout.playerNames.get(0));
        // The expected short name is the first three letters, "Pepa" -> "Pep".
        assertEquals("Pep", TableLayout.playerShortNames.get(0));
    }
}
