/*
 * Robolectric tests for the help screen, its popup menu and the news list, each starting from a
 * fresh process built by AppTestSupport. openInfo reaches the help screen the way a user does: it
 * starts the main activity, clicks its info tile and opens the activity that click started.
 * pickFromPopup drives the popup at the menu icon, so the tests read titles and body text straight
 * from the views after each pick. The last test seeds the stored "last_show_verze" value to check
 * whether the news list opens on a first start, after an update, and once already seen.
 */
package eu.telmevik.licitak;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.cards.ClipboardItem;
import app.layout.TableLayout;
import eu.telmevik.licitak.main.MainActivity;
import xiix.eu.licitak.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help (InfoActivity and its popup), news (VerzeActivity). */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Every test begins from a fresh process with an empty settings map, so a value one test
     * stores, such as last_show_verze, does not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess(Collections.emptyMap());
    }

    /**
     * The info tile's click only records a start; nextStarted pops that intent and open builds and
     * runs InfoActivity from it, returning its controller.
     */
    private static ActivityController<InfoActivity> openInfo() throws Exception {
        ActivityController<MainActivity> main = AppTestSupport.startMain();
        main.get().getBinding().layoutInfo.performClick();
        return AppTestSupport.open(AppTestSupport.nextStarted());
    }

    /** Opens the popup at the menu icon and taps its item at the given position; returns the item's label. */
    private static String pickFromPopup(InfoActivity info, int position) {
        info.findViewById(R.id.imgInfoMenu).performClick();
        // Idling 50 ms lets the click's posted work run before the latest popup is fetched.
        AppTestSupport.idle(50);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView();
        // The popup holds 8 items, so the positions the tests pick run from 0 to 7.
        assertEquals(8, items.getAdapter().getCount());
        String label = ((MenuItem) items.getAdapter().getItem(position)).getTitle().toString();
        shadowOf(items).performItemClick(position);
        AppTestSupport.idle(50);
        return label;
    }

    @Test
    public void everyHelpPageOfThePopupShows() throws Exception {
        InfoActivity info = openInfo().get();
        TextView title = info.findViewById(R.id.txtInfoTitle);
        TextView body = info.findViewById(R.id.txtInfo);
        assertEquals("Verze", title.getText().toString());
        assertTrue(body.getText().toString().startsWith("3.09\n- algoritmus"));

        // Each row is a popup position, the title expected after picking it, and the expected
        // start of the body, or null when only length and change are checked. Position 1 is left
        // out because it opens another screen, and the table ends on 0 so the screen is back on
        // Verze.
        String[][] pages = {
                {"2", "Rozjímání o licitovaném mariáši", "Citováno z mé oblíbené knihy"},
                {"3", "Co dělat když ...", null},
                {"4", "Pravidla licitovaný mariáš", null},
                {"5", "Pravidla volený mariáš", null},
                {"6", "Aplikace", null},
                {"7", "Prémiové body", "LICITOVANÝ MARIÁŠ"},
                {"0", "Verze", "3.09"},
        };
        // previous starts as the Verze text, so page 2 must differ from it, and the closing Verze
        // must differ from the premium points page before it.
        String previous = body.getText().toString();
        for (String[] page : pages) {
            String item = pickFromPopup(info, Integer.parseInt(page[0]));
            assertEquals(page[1], title.getText().toString());
            // Only position 3 also checks that the item's label equals the page title.
            if (page[0].equals("3")) assertEquals("the item reads as its page", page[1], item);
            String text = body.getText().toString();
            assertFalse(page[1], text.equals(previous));
            // More than 100 characters shows the page filled its text, not just a heading.
            assertTrue(page[1], text.length() > 100);
            if (page[2] != null) assertTrue(page[1], text.startsWith(page[2]));
            previous = text;
        }

        // Sdělení opens the news list
        pickFromPopup(info, 1);
        // Picking Sdělení starts VerzeActivity instead of changing the text.
        Intent next = AppTestSupport.nextStarted();
        assertEquals(VerzeActivity.class.getName(), next.getComponent().getClassName());
        AppTestSupport.open(next);
    }

    @Test
    public void premiumPointsListEveryBidWithItsValues() throws Exception {
        InfoActivity info = openInfo().get();
        pickFromPopup(info, 7);
        String text = ((TextView) info.findViewById(R.id.txtInfo)).getText().toString();
        assertTrue(text.contains("\nSedma, 3 trumfy, s výnosem: 5, bez výnosu: 7\n"));
        // a bid worth nothing with the lead names only the value without it
        assertTrue(text.contains("\nSto, 4 trumfy, eso i deset, bez výnosu: 10\n"));
        // The literal word null would show a value that was left unfilled.
        assertFalse(text.contains("null"));
        // one line a bid between the heading and the notes
        String[] lines = text.split("\n");
        assertEquals("", lines[1]);
        assertEquals("", lines[2 + app.bidding.BidScorer.bids.size()]);
        assertTrue(lines[3 + app.bidding.BidScorer.bids.size()].startsWith("Při ohlášení"));
    }

    @Test
    public void theNewsListShowsEveryReleaseWithItsPicture() throws Exception {
        AppTestSupport.startMain();
        ActivityController<VerzeActivity> verze = AppTestSupport.open(
                new Intent(RuntimeEnvironment.getApplication(), VerzeActivity.class));
        ListView list = verze.get().findViewById(R.id.listVerze);
        ListAdapter adapter = list.getAdapter();
        // The adapter has one row per entry of TableLayout.menuItemsGame, and that list holds 12.
        assertEquals(TableLayout.menuItemsGame.size(), adapter.getCount());
        assertEquals(12, adapter.getCount());
        int pictures = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes each row inflate fresh for its own position.
            View row = adapter.getView(i, null, list);
            ClipboardItem item = (ClipboardItem) TableLayout.menuItemsGame.get(i);
            assertEquals(item.version, ((TextView) row.findViewById(R.id.txtVerze)).getText().toString());
            TextView infoView = row.findViewById(R.id.txtVerzeInfo);
            // Line breaks written as <br> in the item text must not reach the view as raw tags.
            assertFalse(infoView.getText().toString().contains("<br>"));
            boolean picture = ((ImageView) row.findViewById(R.id.imgVerze)).getDrawable() != null;
            // A row shows a picture exactly when its item's key is not empty; the version is the
            // failure message.
            assertEquals(item.version, !item.key.isEmpty(), picture);
            if (picture) pictures++;
        }
        assertEquals(4, pictures);
        // The first entry is the newest version, the same 2.97 that startMain stores below.
        assertEquals("2.97", ((ClipboardItem) TableLayout.menuItemsGame.get(0)).version);

        verze.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(verze.get().isFinishing());
    }

    @Test
    public void theNewsOpenOnceAfterAnUpdate() throws Exception {
        // first start: the newest version is noted, nothing opens
        AppTestSupport.startMain();
        // With no stored version, nothing starts, yet the newest version is written.
        assertNull(AppTestSupport.nextStarted());
        assertEquals("2.97", TableLayout.cacheTranslation("last_show_verze", ""));

        // a start after an update opens the news once
        AppTestSupport.freshProcess(Collections.singletonMap("last_show_verze", "2.81"));
        AppTestSupport.startMain();
        Intent next = AppTestSupport.nextStarted();
        assertNotNull(next);
        assertEquals(VerzeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2.97", TableLayout.cacheTranslation("last_show_verze", ""));

        // With 2.97 already stored, the news stays shut.
        AppTestSupport.freshProcess(Collections.singletonMap("last_show_verze", "2.97"));
        AppTestSupport.startMain();
        assertNull(AppTestSupport.nextStarted());
    }
}
