package eu.telmevik.licitak.rules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.bidding.BidScorer;
import app.cards.PlayingCard;
import app.game.CardStrategy;
import app.game.Round;
import app.layout.GameCategory;
import app.layout.Suit;

import static app.layout.CardRank.*;
import static eu.telmevik.licitak.rules.Table.*;
import static org.junit.Assert.*;

/** BidScorer.scoreRound: the declarer's premium points for the hand the game is played with. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private Round round;
    private CardStrategy me;

    private List<Integer> score(PlayingCard[] hand, int forhont, GameCategory game, Suit trump) {
        me.cards.clear();
        me.cards.addAll(Arrays.asList(hand));
        round.setWinnerSeat(forhont);
        me.applyAction("start", false);
        BidScorer.scoreRound(game, trump, null);
        List<Integer> ids = new ArrayList<>();
        for (app.bidding.Bid b : me.dealtCards) {
            ids.add(b.id);
        }
        return ids;
    }

    @Test
    public void premiumsByTrumpCountRedDoublesAndForhontCountsSinglePoints() throws Exception {
        round = Table.start(Collections.emptyMap());
        me = round.players2.get(2);
        round.setActivePlayer(me);
        PlayingCard[] others = join(cards(Suit.kule, eso, desitka, kral, filek), cards(Suit.zaludy, eso, desitka, kral));

        // Sedma on three red trumps: 5 points forhont, 7 (the doubled column) otherwise, red x2.
        PlayingCard[] sevenHand = join(cards(Suit.cerveny, sedma, osma, eso), others, cards(Suit.zeleny, eso, desitka));
        assertEquals(Collections.singletonList(1), score(sevenHand, 2, GameCategory.sedma, Suit.cerveny));
        assertEquals(10, me.bidValue);
        assertEquals(Collections.singletonList(1), score(sevenHand, 1, GameCategory.sedma, Suit.cerveny));
        assertEquals(14, me.bidValue);

        // Sto on four green trumps without ace, ten and marriage: 8 + 18, each half again with the seven.
        PlayingCard[] hundredHand = join(cards(Suit.zeleny, sedma, osma, devitka, spodek), others, cards(Suit.cerveny, eso));
        assertEquals(Arrays.asList(6, 10), score(hundredHand, 2, GameCategory.sto, Suit.zeleny));
        assertEquals(8 + 4 + 18 + 9, me.bidValue);

        // Betl with two aces that catch: no red doubling in betl.
        PlayingCard[] betlHand = join(cards(Suit.cerveny, sedma, osma, eso), cards(Suit.kule, sedma, devitka, eso),
                cards(Suit.zaludy, osma, devitka, spodek), cards(Suit.zeleny, sedma, osma, devitka));
        assertEquals(Collections.singletonList(25), score(betlHand, 1, GameCategory.betl, Suit.cerveny));
        assertEquals(20, me.bidValue);
    }
}
