/*
 * Drives the shuffle test screen through its buttons and checks the rows that KopaniImageView
 * keeps in its static rows list. Each row's title names a step, and its subtitle holds that step's
 * card codes joined by "_". The helpers find a row by its title, split its cards into a list and
 * return a sorted copy. The tests check that a cut rotates the deck, that hands and talon are the
 * right slices of the cut deck, that the cut stays within 2 to 30, and that every shuffle uses all
 * 32 codes exactly once.
 */
package eu.telmevik.licitak;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.cards.LayoutSpec;
import eu.telmevik.licitak.img.KopaniImageView;
import eu.telmevik.licitak.main.MainActivity;
import xiix.eu.licitak.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shuffle test screen (shuffle, cut, hands, talon) through its buttons. */
@RunWith(RobolectricTestRunner.class)
public class TestMichaniTest {

    /**
     * Opened again in each setUp, so no test sees another test's screen.
     */
    private TestMichaniActivity screen;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess(Collections.emptyMap());
        // the menu has been drawn before its tile opens the screen
        ActivityController<MainActivity> main = AppTestSupport.startMain();
        main.get().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // The explicit type argument makes get() return TestMichaniActivity without a cast.
        screen = AppTestSupport.<TestMichaniActivity>open(AppTestSupport.tapTile("test_michani")).get();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private static String label(TestMichaniActivity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    private static LayoutSpec row(String title) {
        // Linear search on the exact title, where the first match wins. A missing title fails with
        // its name instead of a NullPointerException further on.
        for (LayoutSpec r : KopaniImageView.rows) if (r.title.equals(title)) return r;
        throw new AssertionError("no row " + title);
    }

    private static List<String> cards(String title) {
        // For example, a subtitle "07_31_00" gives the list [07, 31, 00], in the order the screen
        // shows.
        return Arrays.asList(row(title).subtitle.split("_"));
    }

    private static List<String> sorted(List<String> cards) {
        // The copy leaves the given list in its original order, because the tests also compare
        // unsorted hands.
        List<String> s = new ArrayList<>(cards);
        Collections.sort(s);
        return s;
    }

    @Test
    public void shuffleCutAndDealThroughTheButtons() {
        // Before any cut, the labels read 2 and 3. After a cut of 3 the label of the second button
        // reads 4, so the labels follow the current cut.
        assertEquals("SNÍMAT 2", label(screen, R.id.buttonSnimatPred));
        assertEquals("SNÍMAT 3", label(screen, R.id.buttonSnimatPo));
        click(R.id.buttonZamichat);
        // A shuffle alone gives 14 rows, and the first cut adds its row, giving 15.
        assertEquals(14, KopaniImageView.rows.size());
        List<String> deck = cards("zamíchané karty");

        click(R.id.buttonSnimatPo); // cut 3
        assertEquals("SNÍMAT 4", label(screen, R.id.buttonSnimatPo));
        assertEquals(15, KopaniImageView.rows.size());
        List<String> cut = cards("po snímání, 3 zhora");
        // A cut of 3 moves the top three cards to the bottom. For a deck a, b, c, d… the result is
        // d…, a, b, c, still 32 cards.
        List<String> expected = new ArrayList<>(deck.subList(3, 32));
        expected.addAll(deck.subList(0, 3));
        assertEquals(expected, cut);
        // the view reaches below the last row's cards and numbers, so scrolling brings it on screen
        LayoutSpec bottom = KopaniImageView.rows.get(14);
        // The view's layout height must be at least the last row's y plus the top offset, one row
        // height and the text size.
        assertTrue(bottom.y + KopaniImageView.topOffset + KopaniImageView.rowHeight + KopaniImageView.textSize
                <= screen.findViewById(R.id.ivTestMichani).getLayoutParams().height);

        // licitovaný: 5-5-5, talon, 5-5-5
        List<String> first = new ArrayList<>(cut.subList(0, 5));
        // In licitovaný the first player gets cut[0..4] and cut[17..21]. The second gets [5..9]
        // and [22..26], the third [10..14] and [27..31], and the talon is [15..16]: 15 + 2 + 15 =
        // 32 cards.
        first.addAll(cut.subList(17, 22));
        assertEquals(first, cards("licitovaný - první hráč"));
        assertEquals(sorted(first), cards("licitovaný - první hráč - srovnané"));
        List<String> third = new ArrayList<>(cut.subList(10, 15));
        third.addAll(cut.subList(27, 32));
        assertEquals(third, cards("licitovaný - třetí hráč"));
        assertEquals(cut.subList(15, 17), cards("licitovaný - talon"));
        // volený: 7-5-5, 5-5-5
        List<String> chooser = new ArrayList<>(cut.subList(0, 7));
        // In volený the first player takes seven cards, [0..6], so the other first packets shift
        // to [7..11] and [12..16]. The second round again starts at 17: 12 + 10 + 10 = 32.
        chooser.addAll(cut.subList(17, 22));
        assertEquals(chooser, cards("Volený - první hráč"));
        List<String> last = new ArrayList<>(cut.subList(12, 17));
        last.addAll(cut.subList(27, 32));
        assertEquals(last, cards("Volený - třetí hráč"));

        // only the sorted hands and the talon
        ((CheckBox) screen.findViewById(R.id.checkTestMichaniJenSrovnane)).setChecked(true);
        assertEquals(9, KopaniImageView.rows.size());

        // the view switch fits the rows to the width and back, to the left margin
        boolean fit = KopaniImageView.fitRows;
        click(R.id.buttonZamichatZobrazeni);
        assertEquals(!fit, KopaniImageView.fitRows);
        row("licitovaný - talon").x = 99f;
        // The second click happens only when fit mode is on, so the rows end in margin mode. There
        // the talon row's x, set to 99 just before, is expected back at sideMargin.
        if (KopaniImageView.fitRows) click(R.id.buttonZamichatZobrazeni);
        assertEquals(KopaniImageView.sideMargin, row("licitovaný - talon").x, 0f);

        Bitmap bitmap = Bitmap.createBitmap(480, 2000, Bitmap.Config.ARGB_8888);
        // The 2000 px tall bitmap gives room for every row, so the view's drawing code runs over
        // all of them.
        screen.findViewById(R.id.ivTestMichani).draw(new Canvas(bitmap));
    }

    @Test
    public void everyShuffleDealsEachCardOnce() {
        List<String> all = new ArrayList<>();
        // Builds the codes "00" to "31", with a zero before single digits (5 gives "05"), so
        // sorting the strings gives numeric order.
        for (int i = 0; i < 32; i++) all.add((i < 10 ? "0" : "") + i);
        for (int n = 0; n < 30; n++) {
            click(R.id.buttonZamichat);
            assertEquals(all, sorted(cards("zamíchané karty")));
        }
    }

    @Test
    public void theCutStaysBetweenTwoAndThirty() {
        click(R.id.buttonZamichat);
        // Two presses from a fresh shuffle stop at a cut of 2, and the labels stay at 2 and 3: the
        // lower bound.
        click(R.id.buttonSnimatPred);
        click(R.id.buttonSnimatPred);
        assertEquals("po snímání, 2 zhora", KopaniImageView.rows.get(1).title);
        assertEquals("SNÍMAT 2", label(screen, R.id.buttonSnimatPred));
        assertEquals("SNÍMAT 3", label(screen, R.id.buttonSnimatPo));
        // 35 presses would pass 30, but the cut stops at 30 and that button's label stays SNÍMAT
        // 30.
        for (int i = 0; i < 35; i++) click(R.id.buttonSnimatPo);
        assertEquals("po snímání, 30 zhora", KopaniImageView.rows.get(1).title);
        assertEquals("SNÍMAT 29", label(screen, R.id.buttonSnimatPred));
        assertEquals("SNÍMAT 30", label(screen, R.id.buttonSnimatPo));
        click(R.id.buttonSnimatPred);
        assertEquals("po snímání, 29 zhora", KopaniImageView.rows.get(1).title);
        assertEquals("SNÍMAT 28", label(screen, R.id.buttonSnimatPred));

        // a new shuffle shows no cut until a cut button is pressed
        click(R.id.buttonZamichat);
        // Back to 14 rows, with the second row again a licitovaný deal rather than a cut row.
        assertEquals(14, KopaniImageView.rows.size());
        assertTrue(KopaniImageView.rows.get(1).title.startsWith("licitovaný"));
    }
}
