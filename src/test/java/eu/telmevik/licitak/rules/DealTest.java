/*
 * Checks how Round.dealCards2 deals in the licitovany and voleny modes, and how a computer
 * declarer handles a fixed hand. dealAsTheMenuDoes runs the same calls as the game screen: set the
 * winner seat, deal, set currentPlayer to 10, discard the talon, deal the rest. The declarer test
 * then takes the talon with confirmTalon, chooses a game with decideBid, reads the hand's talon
 * hints from HintEngine through CardStrategy's private toJson, and discards two cards with
 * finishHand.
 */
package eu.telmevik.licitak.rules;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.cards.PlayingCard;
import app.game.CardStrategy;
import app.game.Round;
import app.hints.HintEngine;
import app.layout.CardRank;
import app.layout.PlayerRole;
import app.layout.Suit;
import app.layout.TableLayout;
import card.game.Card;

import static app.layout.CardRank.*;
import static org.junit.Assert.*;

/**
 * Round.dealCards2 in both modes, and a computer declarer as the game screen drives it
 * (confirmTalon, decideBid, finishHand), with the talon hints HintEngine gives its hand.
 */
@RunWith(RobolectricTestRunner.class)
public class DealTest {

    private static Round dealAsTheMenuDoes(String mode) throws Exception {
        Round round = Table.start(Collections.singletonMap("druh_mariase", mode));
        // Seat 1 is set as the last winner before dealing, as in the game flow.
        round.setWinnerSeat(1);
        round.dealCards();
        round.currentPlayer = 10;
        round.discardTalon();
        round.dealCards2();
        return round;
    }

    private static CardStrategy seat(Round round, PlayerRole role) {
        // Finds a player by role instead of a fixed seat, because the roles depend on who dealt.
        return round.players2.get(round.indexOfSeat(role));
    }

    @Test
    public void licitovanyDealsTenEachAndATalonOfTwo() throws Exception {
        Round round = dealAsTheMenuDoes("licitovany");
        // The talon and the three hands must be disjoint and cover the deck: 2 + 3 × 10 = 32
        // distinct cards.
        HashSet<PlayingCard> all = new HashSet<>(round.talonCards);
        assertEquals(2, round.talonCards.size());
        for (CardStrategy p : round.players2) {
            assertEquals(10, p.cards.size());
            all.addAll(p.cards);
        }
        assertEquals(32, all.size());
    }

    @Test
    public void volenyDealsSevenToForhontThenFivesAndNoTalon() throws Exception {
        Round round = dealAsTheMenuDoes("voleny");
        assertTrue(round.talonCards.isEmpty());
        CardStrategy forhont = seat(round, PlayerRole.forhont);
        // Forhont holds 12 cards, 5 of them locked, and the other two seats hold 10 each, so 12 +
        // 10 + 10 covers all 32 cards with no talon.
        assertEquals(12, forhont.cards.size());
        int hidden = 0;
        for (PlayingCard c : forhont.cards) {
            if (c.locked) hidden++;
        }
        assertEquals("the second five lie face down", 5, hidden);
        assertEquals(10, seat(round, PlayerRole.kope).cards.size());
        assertEquals(10, seat(round, PlayerRole.rozdava).cards.size());
    }

    @Test
    public void computerDeclarerChoosesAGameAndDiscardsTwoLegalCards() throws Exception {
        Round round = Table.start(Collections.emptyMap());
        ArrayList<PlayingCard> rest = new ArrayList<>(TableLayout.cardList);
        // Seat 0 gets seven hearts, two acorns and one ball card; the two talon cards are removed
        // from the deck too, and the remaining 20 cards are split between seats 1 and 2.
        PlayingCard[] mine = Table.join(Table.cards(Suit.cerveny, eso, desitka, kral, filek, spodek, devitka, sedma),
                Table.cards(Suit.zaludy, eso, osma), Table.cards(Suit.kule, devitka));
        PlayingCard[] talon = Table.join(Table.cards(Suit.zeleny, sedma), Table.cards(Suit.kule, osma));
        rest.removeAll(Arrays.asList(mine));
        rest.removeAll(Arrays.asList(talon));
        PlayingCard[][] hands = {mine, rest.subList(0, 10).toArray(new PlayingCard[0]), rest.subList(10, 20).toArray(new PlayingCard[0])};
        Table.deal(round, 0, hands, talon);
        CardStrategy p = round.players2.get(0);
        round.setActivePlayer(p);
        // Taking the talon raises the declarer's hand from 10 to 12 cards.
        round.confirmTalon();
        assertEquals(12, p.cards.size());
        assertTrue("the computer plays", round.decideBid());
        assertNotNull(p.contract);

        // the talon hints, from the hand as CardStrategy writes it for HintEngine
        Method toJson = CardStrategy.class.getDeclaredMethod("toJson");
        toJson.setAccessible(true);
        String json = (String) toJson.invoke(p);
        List<?> hints = new ArrayList<>(HintEngine.INSTANCE.getHints(json));
        assertFalse(json, hints.isEmpty());
        for (Object hint : hints) {
            // Each hint's id indexes TableLayout.cardList, and that card must be in the 12-card
            // hand.
            assertTrue(json + " " + hint, p.cards.contains(TableLayout.cardList.get(((Card) hint).getId())));
        }
        try {
            // The input lacks its closing brace, and getHints must throw a JSONException for it.
            HintEngine.INSTANCE.getHints("{\"fh\":1,\"cs\":\"1_2\"");
            fail("malformed JSON");
        } catch (Exception expected) {
            assertTrue(expected instanceof JSONException);
        }

        // The 12-card hand is copied before finishHand, so the discards can be checked against it.
        ArrayList<PlayingCard> twelve = new ArrayList<>(p.cards);
        round.finishHand();
        assertEquals(10, p.cards.size());
        assertEquals(2, round.talonCards.size());
        // Each talon card came from the 12 and left the hand, and neither card is an ace or a ten.
        for (PlayingCard c : round.talonCards) {
            assertTrue(twelve.contains(c) && !p.cards.contains(c));
            assertTrue("no ace or ten to the talon: " + c.value, c.value != CardRank.eso && c.value != CardRank.desitka);
        }
    }
}
