/*
 * Plays complete deals through the Table helpers and checks Round.scoreRound's points, per-seat
 * money and result texts. setUp gives each test a fresh app and the same three hands. playRedSeven
 * plays a fixed ten-trick sedma in hearts for seat 0 and is reused by two tests. The betl test
 * plays a single trick. The last test also saves the deal, writes it into the hra table and builds
 * a new Round to read the final result back.
 */
package eu.telmevik.licitak.rules;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import android.database.Cursor;

import app.cards.PlayingCard;
import app.db.ContractScorer;
import app.game.CardStrategy;
import app.game.Round;
import app.layout.GameType;
import app.layout.Suit;
import app.layout.TableLayout;

import static app.layout.CardRank.*;
import static eu.telmevik.licitak.rules.Table.*;
import static org.junit.Assert.*;

/** Round.scoreRound on a deal played to its end. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    private Round round;
    /**
     * Seats 0, 1 and 2 of round.players2, so scores() lists money in seat order.
     */
    private CardStrategy left, right, me;
    private PlayingCard[][] hands;

    @Before
    public void setUp() throws Exception {
        round = Table.start(Collections.emptyMap());
        left = round.players2.get(0);
        right = round.players2.get(1);
        me = round.players2.get(2);
        // Seat 0 holds all hearts and the marriage of bells; seat 2 alone holds acorns.
        hands = new PlayingCard[][]{
                join(cards(Suit.cerveny, kral, filek, eso, desitka, spodek, devitka, osma, sedma), cards(Suit.kule, kral, filek)),
                join(cards(Suit.kule, spodek, devitka, osma), cards(Suit.zeleny, desitka, kral, filek, spodek), cards(Suit.kule, eso),
                        cards(Suit.zeleny, eso), cards(Suit.kule, desitka)),
                join(cards(Suit.zeleny, osma, sedma), cards(Suit.zaludy, eso, desitka, kral, filek, devitka), cards(Suit.kule, sedma),
                        cards(Suit.zeleny, devitka), cards(Suit.zaludy, spodek))};
    }

    private int[] scores() {
        return new int[]{left.gameScore, right.gameScore, me.gameScore};
    }

    /** Seat 0 (forhont) plays sedma in hearts to the end; its seven takes the last trick. */
    private void playRedSeven() {
        // The acorn eight and seven go to the talon; with the three ten-card hands they make up
        // the 32-card deck.
        Table.deal(round, 0, hands, cards(Suit.zaludy, osma, sedma));
        Table.play(round, 0, GameType.sedma, Suit.cerveny);
        // Seven tricks of hearts, the king announcing the trump marriage; the others throw off.
        for (int t = 0; t < 7; t++) {
            // The first seven tricks use each hand's first seven cards in array order; only seat
            // 0's opening king of hearts is laid as announced.
            lay(round, 0, hands[0][t], t == 0);
            lay(round, 1, hands[1][t]);
            lay(round, 2, hands[2][t]);
            // Seat 0 plays a heart, the trump, into every one of these tricks, and the others hold
            // no heart, so seat 0 takes each one and leads the next.
            assertEquals(0, Table.take(round, Suit.cerveny));
        }
        lay(round, 0, card(Suit.kule, kral), true);
        // Seat 1's bell ace beats seat 0's announced bell king, so seat 1 takes the eighth trick
        // and leads the ninth.
        lay(round, 1, card(Suit.kule, eso));
        lay(round, 2, card(Suit.kule, sedma));
        assertEquals(1, Table.take(round, Suit.cerveny));
        // Seat 1 leads its green ace, which holds against the green nine and seat 0's bell card.
        lay(round, 1, card(Suit.zeleny, eso));
        lay(round, 2, card(Suit.zeleny, devitka));
        lay(round, 0, card(Suit.kule, filek));
        assertEquals(1, Table.take(round, Suit.cerveny));
        lay(round, 1, card(Suit.kule, desitka));
        lay(round, 2, card(Suit.zaludy, spodek));
        // Seat 0 lays its trump seven as the only heart in the last trick, so it takes the trick
        // although seat 1 led.
        lay(round, 0, card(Suit.cerveny, sedma));
        assertEquals("the seven takes the last trick", 0, Table.take(round, Suit.cerveny));
        // Ten tricks are recorded because take opens a new trick only while fewer than ten exist
        // and canEndBidding is false.
        assertEquals(10, round.tricks.size());
    }

    @Test
    public void redSevenWithMarriagesTichaStovkaAndFleks() {
        playRedSeven();
        round.scoreRound(false, null);
        // Cards 70 (with the last trick) + marriages 40 and 20 against 20.
        assertEquals(130, round.myPoints);
        assertEquals(20, round.opponentPoints);
        assertEquals(70, round.bidLevel);
        assertEquals(60, round.contractLevel);
        assertEquals("a01of", round.errorNote);
        assertTrue(round.won);
        assertTrue(round.achieved);
        assertTrue(round.aligned);
        // Game 4 tens over 90 at 2 = 8, hearts x2 = 16, plus the seven 2: 18 a player.
        assertEquals("[36, -18, -18]", Arrays.toString(scores()));
        String fanous = left.bidLabel;
        // discardPile holds the result texts; fanous is seat 0's bidLabel, the name used for the
        // declarer in them.
        assertEquals(Arrays.asList(fanous + " vyhrál hru, " + fanous + " uhrál sedmu.", "Tichá stovka."), round.discardPile);

        // Flek on the game and on the seven double each part.
        round.scoring.bid.advance(right);
        round.scoring.partner.advance(right);
        round.scoreRound(false, null);
        assertEquals("[72, -36, -36]", Arrays.toString(scores()));
    }

    @Test
    public void betlIsLostByTheFirstTrickTheDeclarerTakes() {
        Table.deal(round, 0, hands, cards(Suit.zaludy, osma, sedma));
        // Betl is declared by seat 2 with no trump; play opens with the declarer on lead.
        Table.play(round, 2, GameType.betl, null);
        assertEquals("the betl declarer leads", me, round.activePlayer);
        // My acorn ace takes the trick.
        lay(round, 2, card(Suit.zaludy, eso));
        lay(round, 0, card(Suit.kule, kral));
        lay(round, 1, card(Suit.zeleny, eso));
        // With a null trump, winner ranks cards by betl order and never lets another suit win.
        // Seat 2's acorn ace is the only acorn, so seat 2 takes the trick.
        assertEquals(2, Table.take(round, null));

        round.scoreRound(false, null);
        assertFalse(round.won);
        // The declarer pays 30 and each defender receives 15 after this single trick.
        assertEquals("[15, 15, -30]", Arrays.toString(scores()));
        assertEquals(me.bidLabel + " prohrál hru.", round.discardPile.get(0));
    }

    @Test
    public void dealIsRecordedInHraWithMoneyAndPointsAndResumedAsFinal() {
        assertEquals("kopani", round.describe());
        playRedSeven();
        // The state is saved before scoring. The loaded record must show flek, the sedma game code
        // and zero in bidB.
        round.saveFlek();
        ContractScorer saved = TableLayout.database.loadNextState();
        assertEquals("flek", saved.noText);
        assertEquals(GameType.sedma.getCode(), saved.slotK);
        assertEquals(0, saved.bidB);

        round.scoreRound(false, null);
        // finishGame writes the deal into hra. The single row must carry status final, the same
        // money as scores(), points 130 and 20, and both win flags set to 1.
        TableLayout.database.finishGame();
        try (Cursor c = TableLayout.database.getReadableDatabase().rawQuery("select hra_status, hra_penize0, hra_penize1,"
                + " hra_penize2, hra_akter_body, hra_oponenti_body, hra_akter_vyhral_hru, hra_akter_vyhral_plus from hra", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("final 36 -18 -18 130 20 1 1", c.getString(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3)
                    + " " + c.getInt(4) + " " + c.getInt(5) + " " + c.getInt(6) + " " + c.getInt(7));
        }

        // After a restart the finished deal comes back with its result.
        Round resumed = Table.newRound();
        // The resumed finished deal describes itself as an empty string, not as the fresh-start
        // state checked at the beginning, and keeps its points, flags and money.
        assertEquals("", resumed.describe());
        assertEquals(130, resumed.myPoints);
        assertTrue(resumed.won && resumed.achieved);
        assertEquals(36, resumed.players2.get(0).gameScore);
    }
}
