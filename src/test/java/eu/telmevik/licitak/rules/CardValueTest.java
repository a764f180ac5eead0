/*
 * Checks CardRank's two orderings, the trump-game value order and the betl/durch order, and
 * TableLayout.formatScore's text for amounts given in tenths.
 */
package eu.telmevik.licitak.rules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.layout.CardRank;
import app.layout.TableLayout;
import eu.telmevik.licitak.AppTestSupport;

import static app.layout.CardRank.*;
import static org.junit.Assert.*;

/** CardRank orders (trump games by value, betl/durch by order) and TableLayout.formatScore. */
@RunWith(RobolectricTestRunner.class)
public class CardValueTest {

    @Test
    public void tenRanksBelowTheJackOnlyInBetlOrder() {
        // In the value order the ten sits between king and ace; in the betl order it sits between
        // nine and jack.
        assertEquals(Arrays.asList(sedma, osma, devitka, spodek, filek, kral, desitka, eso), sortedBy(false));
        assertEquals(Arrays.asList(sedma, osma, devitka, desitka, spodek, filek, kral, eso), sortedBy(true));
        // The betl order numbers the ranks 1 to 8 with no gaps, and fromOrder maps each number
        // back; 9 is out of range and gives null.
        for (int i = 1; i <= 8; i++) {
            assertEquals(i, CardRank.fromOrder(i).getRankFor(true));
        }
        assertEquals(desitka, CardRank.fromOrder(4));
        assertNull(CardRank.fromOrder(9));
    }

    private static ArrayList<CardRank> sortedBy(boolean order) {
        ArrayList<CardRank> ranks = new ArrayList<>(Arrays.asList(CardRank.values()));
        // Sorts by the difference of the two ranks in the chosen order.
        ranks.sort((a, b) -> a.getRankFor(order) - b.getRankFor(order));
        return ranks;
    }

    @Test
    public void scoreInTenthsShowsCrownsAndHellersUnlessTheStakeIsTenOrMore() throws Exception {
        // formatScore reads the app's settings, so the app is started first.
        AppTestSupport.freshProcess(Collections.emptyMap());
        AppTestSupport.startMain();
        // −57 tenths is shown as −5,70, with a decimal comma. The true flag adds a plus sign to
        // positive amounts only, so zero is unsigned.
        assertEquals("-5,70", TableLayout.formatScore(-57, true));
        assertEquals("+12,00", TableLayout.formatScore(120, true));
        assertEquals("12,00", TableLayout.formatScore(120, false));
        assertEquals("0,00", TableLayout.formatScore(0, true));
        TableLayout.putSetting("zaklad_hra", "10");
        // With the stake set to 10, only whole crowns are shown: −5.7 becomes −5, so the fraction
        // is dropped rather than rounded.
        assertEquals("-5", TableLayout.formatScore(-57, false));
    }
}
