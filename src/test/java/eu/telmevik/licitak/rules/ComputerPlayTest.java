/*
 * Deals 16 random hands with a fixed seed, cycling the forhont, the declarer and the game, then
 * plays every trick using the card each computer seat chooses for itself. Each choice must be a
 * card in that seat's hand and must pass Table.click, which returns an empty string for an
 * accepted card, before it is laid. Table.take closes the trick and gives the seat that leads the
 * next one, and the play goes on until round.lastCall.winner is set.
 */
package eu.telmevik.licitak.rules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.cards.CardBase;
import app.cards.PlayingCard;
import app.game.CardStrategy;
import app.game.Round;
import app.layout.GameType;
import app.layout.Suit;
import app.layout.TableLayout;

import static org.junit.Assert.*;

/** CardRegistry.chooseCard: every card a computer seat lays passes the rules a person's card is held to. */
@RunWith(RobolectricTestRunner.class)
public class ComputerPlayTest {

    /**
     * Indexed by deal % 4, so the four game kinds take turns deal by deal.
     */
    private static final GameType[] GAMES = {GameType.hra, GameType.sedma, GameType.betl, GameType.durch};

    @Test
    public void everyChosenCardPassesValidatePlay() throws Exception {
        Table.start(Collections.singletonMap("check_card_by_click", "y"));
        // The fixed seed makes every run deal the same hands.
        Random rnd = new Random(7);
        for (int deal = 0; deal < 16; deal++) {
            Round round = Table.newRound();
            ArrayList<PlayingCard> deck = new ArrayList<>(TableLayout.cardList);
            Collections.shuffle(deck, rnd);
            PlayingCard[][] hands = new PlayingCard[3][];
            for (int s = 0; s < 3; s++) {
                // Each seat gets 10 cards of the shuffled 32, and cards 30 and 31 form the talon.
                hands[s] = deck.subList(s * 10, s * 10 + 10).toArray(new PlayingCard[0]);
            }
            // For example, deal 6 gives forhont 0, declarer 2 and betl, so there is no trump; in
            // the trump games, trump is the suit of the declarer's first card.
            int forhont = deal % 3;
            int declarer = (deal / 3) % 3;
            GameType game = GAMES[deal % 4];
            Suit trump = game == GameType.betl || game == GameType.durch ? null : hands[declarer][0].color;
            Table.deal(round, forhont, hands, new PlayingCard[]{deck.get(30), deck.get(31)});
            Table.play(round, declarer, game, trump);
            // The first trick starts from the seat that round.activePlayer.mode gives.
            int seat = round.activePlayer.mode;
            for (int t = 0; round.lastCall.winner < 0; t++) {
                // Each trick takes three cards, and the seat wraps modulo 3.
                for (int n = 0; n < 3; n++, seat = (seat + 1) % 3) {
                    CardStrategy p = round.players2.get(seat);
                    CardBase choice = p.board.chooseCard();
                    assertNotNull(choice);
                    PlayingCard card = Table.card(choice.color, choice.value);
                    assertTrue(p.cards.contains(card));
                    String where = game + " " + trump + " deal " + deal + " trick " + t + " seat " + seat + " " + choice.color + " " + choice.value;
                    assertEquals(where, "", Table.click(round, seat, card));
                    Table.lay(round, seat, card);
                }
                seat = Table.take(round, trump);
            }
        }
    }
}
