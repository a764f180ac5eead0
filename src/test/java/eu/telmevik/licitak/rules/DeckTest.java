/*
 * Exercises Round's deck handling through the Table fixture, each test starting from Table.start
 * with no settings. The shuffle test deals 200 times and checks the 32 card slots for duplicates
 * and for suit runs. The cut test cuts a fresh round after five cards and checks the saved top
 * cards. It then builds a second Round, which must take the cut order and the forhont seat from
 * what the first round stored.
 */
package eu.telmevik.licitak.rules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import app.cards.PlayingCard;
import app.game.Round;
import app.layout.PlayerRole;
import app.layout.TableLayout;

import static org.junit.Assert.*;

/** Round.dealCards (shuffle), discardTalon (cut) and describe/parseState (resume after a restart). */
@RunWith(RobolectricTestRunner.class)
public class DeckTest {

    @Test
    public void shuffleDealsEveryCardOnceWithNoThreeOfASuitWhileAllSuitsLast() throws Exception {
        Round round = Table.start(Collections.emptyMap());
        // Two hundred deals are checked because one shuffle could keep the run rule by chance.
        for (int n = 0; n < 200; n++) {
            round.dealCards();
            assertEquals(32, round.cardSlots.size());
            // A set as large as the list means no card occurs twice among the 32 slots.
            assertEquals(32, new HashSet<>(round.cardSlots).size());
            // Cards still to come in each of the four suits; a 32-card deck has eight per suit.
            int[] left = {8, 8, 8, 8};
            int run = 0;
            for (int i = 0; i < 32; i++) {
                PlayingCard c = round.cardSlots.get(i);
                // run is the length of the same-suit streak ending at card i. For suits A, A, A it
                // goes 1, 2, 3, and the third card fails while every suit still has cards left.
                run = i > 0 && round.cardSlots.get(i - 1).color == c.color ? run + 1 : 1;
                // This is tested before the current card is subtracted below, so the current card
                // still counts as left.
                boolean allSuitsLeft = left[0] > 0 && left[1] > 0 && left[2] > 0 && left[3] > 0;
                assertTrue("deal " + n + " card " + i, run <= 2 || !allSuitsLeft);
                left[c.color.getIndex()]--;
            }
        }
    }

    @Test
    public void cutDeckIsSavedAndResumedAfterARestart() throws Exception {
        Round round = Table.start(Collections.emptyMap());
        assertEquals("kopani", round.describe());
        assertEquals(32, round.cardSlots.size());
        int forhont = round.indexOfSeat(PlayerRole.forhont);
        ArrayList<PlayingCard> before = new ArrayList<>(round.cardSlots);

        // With currentPlayer at 5, discardTalon moves the first five cards to the end, so the old
        // card 5 comes first.
        round.currentPlayer = 5;
        assertTrue(round.discardTalon());
        ArrayList<PlayingCard> cut = new ArrayList<>(before.subList(5, 32));
        cut.addAll(before.subList(0, 5));
        assertEquals(cut, round.cardSlots);
        String top = before.get(0).formatRank() + "_" + before.get(1).formatRank();
        // The stored setting must begin with the ranks of the two old top cards, joined by
        // underscores.
        assertTrue(TableLayout.cacheTranslation("kopnuti_horni_dolni_new", "").startsWith(top + "_"));

        // The second controller is built without a restart, so the cut deck and forhont seat it
        // shows can only come from what the first round saved.
        Round resumed = Table.newRound();
        assertEquals("rozdavani", resumed.describe());
        assertEquals(cut, resumed.cardSlots);
        assertEquals(forhont, resumed.indexOfSeat(PlayerRole.forhont));
    }
}
