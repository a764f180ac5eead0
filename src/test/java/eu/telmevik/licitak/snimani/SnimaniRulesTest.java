/*
 * Checks the deal rules of Dealer on a deck string holding ids 0 to 31 in order. For each cut from
 * 2 to 30, the tests compare the card ids each of the three hands holds in the 10-card, 12-card
 * and forehand views, and in the mode-1 deal, with sets built by offset from the cut. They then
 * feed settings JSON to applyJsonState and check several outcomes: which layouts are marked
 * eliminated and how usage shows as a percentage, how the client flag turns usage into a chance,
 * which hand sizes the talon and forehand flags give, and that malformed JSON yields null.
 */
package eu.telmevik.licitak.snimani;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import card.game.Card;
import card.game.CardSet;
import card.game.Dealer;
import card.game.Hand;
import card.game.PlayersList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the cut analysis rests on: the 29 cuts and deals of card.game.Dealer, and the eliminations its settings JSON makes. */
@RunWith(RobolectricTestRunner.class)
public class SnimaniRulesTest {

    /**
     * Since each card's id equals its place in the deck, an offset from the cut maps straight to
     * an id.
     */
    private static final String SORTED = "0_1_2_3_4_5_6_7_8_9_10_11_12_13_14_15_16_17_18_19_20_21_22_23_24_25_26_27_28_29_30_31";

    /** Card ids at the given offsets from the cut, around the 32-card deck. */
    private static Set<Integer> at(int cut, int from, int to) {
        Set<Integer> s = new TreeSet<>();
        // The modulo wraps past the deck's end. For example, at(30, 0, 4) = {30, 31, 0, 1, 2}.
        for (int k = from; k <= to; k++) s.add((cut + k) % 32);
        return s;
    }

    private static Set<Integer> union(Set<Integer> a, Set<Integer> b) {
        Set<Integer> s = new TreeSet<>(a);
        s.addAll(b);
        return s;
    }

    private static Set<Integer> ids(Hand hand) {
        Set<Integer> s = new TreeSet<>();
        for (Card c : hand.getCards()) s.add(c.getId());
        return s;
    }

    /**
     * Returns the layout for the given cut, or null if none has it. A second layout with the same
     * cut fails the assertion.
     */
    private static PlayersList cut(List<?> layouts, int cut) {
        PlayersList found = null;
        for (Object o : layouts) {
            if (((PlayersList) o).getSnimani() == cut) {
                assertNull("one layout per cut", found);
                found = (PlayersList) o;
            }
        }
        return found;
    }

    @Test
    public void everyCutFrom2To30IsDealtFiveTalonFive() {
        // Mode 0 here; the voleny test below uses mode 1.
        CardSet deal = Dealer.INSTANCE.createDeal(SORTED, 0);
        List<?> ten = deal.getPlayers(10);
        List<?> twelve = deal.getPlayers(12);
        List<?> forehand = deal.getPlayers(0);
        // 29 layouts, one per cut from 2 to 30.
        assertEquals(29, ten.size());
        assertEquals(29, twelve.size());
        assertEquals(29, forehand.size());
        for (int c = 2; c <= 30; c++) {
            // Five cards to each hand, two to the talon, then five more to each hand. For cut 2:
            // talon {17,18}, first {2..6, 19..23}, second {7..11, 24..28}, third {12..16,
            // 29,30,31,0,1}.
            Set<Integer> talon = at(c, 15, 16);
            Set<Integer> first = union(at(c, 0, 4), at(c, 17, 21));
            Set<Integer> second = union(at(c, 5, 9), at(c, 22, 26));
            Set<Integer> third = union(at(c, 10, 14), at(c, 27, 31));
            PlayersList p = cut(ten, c);
            assertEquals(first, ids(p.getPlayers().get(0)));
            assertEquals(second, ids(p.getPlayers().get(1)));
            assertEquals(third, ids(p.getPlayers().get(2)));
            p = cut(twelve, c);
            // In the 12-card view, hands 0 and 2 are each checked with the talon added; hand 1 is
            // not checked here.
            assertEquals(union(first, talon), ids(p.getPlayers().get(0)));
            assertEquals(union(third, talon), ids(p.getPlayers().get(2)));
            p = cut(forehand, c);
            // In the forehand view only hand 0 takes the talon; hand 1 keeps its ten cards.
            assertEquals(union(first, talon), ids(p.getPlayers().get(0)));
            assertEquals(second, ids(p.getPlayers().get(1)));
        }
    }

    @Test
    public void volenyDealGivesTheForehandSevenThenFive() {
        CardSet deal = Dealer.INSTANCE.createDeal(SORTED, 1);
        List<?> forehand = deal.getPlayers(0);
        assertEquals(29, forehand.size());
        for (int c = 2; c <= 30; c++) {
            PlayersList p = cut(forehand, c);
            // Here the forehand's first packet is seven cards and there is no separate talon
            // offset. For cut 2: first {2..8, 19..23}, second {9..13, 24..28}, third {14..18,
            // 29..31, 0, 1}.
            assertEquals(union(at(c, 0, 6), at(c, 17, 21)), ids(p.getPlayers().get(0)));
            assertEquals(union(at(c, 7, 11), at(c, 22, 26)), ids(p.getPlayers().get(1)));
            assertEquals(union(at(c, 12, 16), at(c, 27, 31)), ids(p.getPlayers().get(2)));
        }
    }

    /**
     * Builds a settings JSON with one game entry. For example, settings(true, true, 3, true, 2,
     * 40) gives
     * {"active":true,"talon":true,"games":[{"index":3,"active":true,"level":2,"usage":40}]}.
     */
    private static String settings(boolean active, boolean talon, int code, boolean gameActive, int level, int usage) {
        return "{\"active\":" + active + ",\"talon\":" + talon + ",\"games\":[{\"index\":" + code
                + ",\"active\":" + gameActive + ",\"level\":" + level + ",\"usage\":" + usage + "}]}";
    }

    /**
     * Counts the layouts marked eliminated in the given list.
     */
    private static int eliminated(List<?> layouts) {
        int n = 0;
        for (Object o : layouts) if (((PlayersList) o).getEliminate()) n++;
        return n;
    }

    @Test
    public void settingsEliminateTheCutsWhoseBestGameIsActiveAtOrBelowItsLevel() {
        CardSet deal = Dealer.INSTANCE.createDeal(SORTED, 0);
        // pick a game and level that some 12-card layouts of this deal reach
        PlayersList sample = null;
        for (Object o : deal.getPlayers(12)) {
            PlayersList p = (PlayersList) o;
            // Keeps the last layout whose best game code is below 5. If none qualifies, sample
            // stays null and the next line throws.
            if (p.getResultMax().getGame().getCode() < 5) sample = p;
        }
        int code = sample.getResultMax().getGame().getCode();
        int level = sample.getResultMax().getLevel();

        // The third argument is false, so usage is only shown and does not act as a chance here.
        List<?> layouts = Dealer.INSTANCE.applyJsonState(deal, settings(true, true, code, true, level, 40), false, false);
        assertEquals(29, layouts.size());
        int expected = 0;
        for (Object o : layouts) {
            PlayersList p = (PlayersList) o;
            // A layout should be eliminated exactly when its best game is the configured one at or
            // below the configured level. For example, level 3 against a threshold of 2 is kept.
            boolean hit = p.getResultMax().getGame().getCode() == code && p.getResultMax().getLevel() <= level;
            assertEquals("cut " + p.getSnimani(), hit, p.getEliminate());
            // Every row whose best game is the configured one shows the usage, whether or not it
            // is eliminated.
            if (p.getResultMax().getGame().getCode() == code) assertEquals("40%", p.getUsagePercent());
            if (hit) expected++;
        }
        assertTrue(expected > 0);
        // sample came from getPlayers(12) and is now marked, so applyJsonState sets flags on those
        // same PlayersList objects.
        assertTrue(sample.getEliminate());

        // a game switched off, or the whole analysis off, clears the earlier marks
        assertEquals(0, eliminated(Dealer.INSTANCE.applyJsonState(deal, settings(true, true, code, false, level, 40), false, false)));
        // Here the whole analysis is off even though the game entry stays active.
        assertEquals(0, eliminated(Dealer.INSTANCE.applyJsonState(deal, settings(false, true, code, true, level, 40), false, false)));
        // and the usage shown on rows no longer counted
        assertEquals("0%", sample.getUsagePercent());

        // on the client, usage is the chance to eliminate: 100 always, 0 never
        assertEquals(expected, eliminated(Dealer.INSTANCE.applyJsonState(deal, settings(true, true, code, true, level, 100), true, false)));
        assertEquals(0, eliminated(Dealer.INSTANCE.applyJsonState(deal, settings(true, true, code, true, level, 0), true, false)));
    }

    @Test
    public void settingsPickTheHandsWithOrWithoutTalonAndRejectBrokenJson() {
        CardSet deal = Dealer.INSTANCE.createDeal(SORTED, 0);
        // With talon off, each hand holds its ten cards.
        List<?> ten = Dealer.INSTANCE.applyJsonState(deal, settings(false, false, 0, true, 1, 50), false, false);
        assertEquals(10, ((PlayersList) ten.get(0)).getPlayers().get(0).getCards().size());
        List<?> twelve = Dealer.INSTANCE.applyJsonState(deal, settings(false, true, 0, true, 1, 50), false, false);
        assertEquals(12, ((PlayersList) twelve.get(0)).getPlayers().get(0).getCards().size());
        assertEquals(12, ((PlayersList) twelve.get(0)).getPlayers().get(1).getCards().size());
        // The last argument true gives the forehand the talon even when the talon flag is false:
        // 12 cards for hand 0 and 10 for hand 1.
        List<?> forehand = Dealer.INSTANCE.applyJsonState(deal, settings(false, false, 0, true, 1, 50), false, true);
        assertEquals(12, ((PlayersList) forehand.get(0)).getPlayers().get(0).getCards().size());
        assertEquals(10, ((PlayersList) forehand.get(0)).getPlayers().get(1).getCards().size());

        // Both JSON without a games array and text that is not JSON return null.
        assertNull(Dealer.INSTANCE.applyJsonState(deal, "{\"active\":true,\"talon\":true}", false, false));
        assertNull(Dealer.INSTANCE.applyJsonState(deal, "not json", false, false));
        // Every call above had the analysis off, so none of the 12-card layouts may be marked.
        assertFalse(eliminated(twelve) > 0);
    }
}
