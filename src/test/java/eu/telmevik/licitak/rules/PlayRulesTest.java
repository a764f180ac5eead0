package eu.telmevik.licitak.rules;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.cards.PlayingCard;
import app.game.CardStrategy;
import app.game.Round;
import app.layout.GameType;
import app.layout.RoundStage;
import app.layout.Suit;
import app.layout.TableLayout;

import static app.layout.CardRank.*;
import static eu.telmevik.licitak.rules.Table.*;
import static org.junit.Assert.*;

/** Round.validatePlay / isSevenLegal: the card a person lays is refused with the rule's message. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

    private Round round;
    /** Seat 0: all hearts and two acorn honours; seat 1: bells, acorns, greens; seat 2 (me): no hearts. */
    private PlayingCard[][] hands;
    private PlayingCard[] talon;

    @Before
    public void setUp() throws Exception {
        round = Table.start(Collections.singletonMap("check_card_by_click", "y"));
        hands = new PlayingCard[][]{
                join(cards(Suit.cerveny, eso, desitka, kral, filek, spodek, devitka, osma, sedma), cards(Suit.zaludy, eso, kral)),
                join(cards(Suit.kule, eso, desitka, kral, filek, devitka, sedma), cards(Suit.zaludy, osma, spodek), cards(Suit.zeleny, eso, desitka)),
                join(cards(Suit.zaludy, desitka, devitka, sedma), cards(Suit.kule, spodek, osma), cards(Suit.zeleny, sedma, osma, devitka, spodek, filek))};
        talon = join(cards(Suit.zaludy, filek), cards(Suit.zeleny, kral));
    }

    @Test
    public void defenderMustFollowSuitGoOverAndTrump() {
        Table.deal(round, 1, hands, talon);
        Table.play(round, 0, GameType.hra, Suit.zaludy);

        // Seat 1 (forhont) leads the nine of bells; I hold the jack and the eight of bells.
        lay(round, 1, card(Suit.kule, devitka));
        assertEquals("Je nutné přiznat barvu.", click(round, 2, card(Suit.zaludy, sedma)));
        assertEquals("Je nutné jít přes.", click(round, 2, card(Suit.kule, osma)));
        assertEquals("", click(round, 2, card(Suit.kule, spodek)));
        assertEquals("[karta_stych nehlasim]", Table.sent.toString());

        lay(round, 2, card(Suit.kule, spodek));
        lay(round, 0, card(Suit.zaludy, kral));
        assertEquals(0, Table.take(round, Suit.zaludy));
        // Seat 0 leads a heart, seat 1 trumps with the eight; I hold no heart.
        lay(round, 0, card(Suit.cerveny, eso));
        lay(round, 1, card(Suit.zaludy, osma));
        assertEquals("Je nutné jít trumfem.", click(round, 2, card(Suit.zeleny, filek)));
        assertEquals("Je nutné jít trumfem přes.", click(round, 2, card(Suit.zaludy, sedma)));
        assertEquals("", click(round, 2, card(Suit.zaludy, devitka)));
    }

    @Test
    public void sevenDeclarerKeepsTheTrumpSevenToTheEnd() {
        // I hold seat 0's hand, lead, and play sedma in hearts.
        hands = new PlayingCard[][]{hands[1], hands[2], hands[0]};
        Table.deal(round, 2, hands, talon);
        Table.play(round, 2, GameType.sedma, Suit.cerveny);

        assertEquals("Trumfovou sedmu až na konec.", click(round, 2, card(Suit.cerveny, sedma)));
        assertEquals("", click(round, 2, card(Suit.cerveny, eso)));
    }

    @Test
    public void betlRanksTheTenBelowTheJack() {
        // Seat 1 plays betl and leads the ten of bells; my jack of bells is above it in betl.
        Table.deal(round, 0, hands, talon);
        Table.play(round, 1, GameType.betl, null);

        lay(round, 1, card(Suit.kule, desitka));
        assertEquals("Je nutné jít přes.", click(round, 2, card(Suit.kule, osma)));
        assertEquals("", click(round, 2, card(Suit.kule, spodek)));
    }

    @Test
    public void talonTakesNeitherTenAceNorTheAnnouncedSevenButAceInBetl() {
        hands = new PlayingCard[][]{hands[1], hands[2], hands[0]};
        Table.deal(round, 2, hands, talon);
        CardStrategy me = round.players2.get(2);
        me.contract = GameType.sedma;
        me.leadCard = Suit.cerveny;
        round.setActivePlayer(me);
        round.confirmTalon();
        assertEquals(12, me.cards.size());
        round.phase = RoundStage.odhodTalon;

        assertEquals("Hlášenou sedmu nelze odhodit.", discard(card(Suit.cerveny, sedma)));
        assertEquals("Nelze odhodit ostrou kartu.", discard(card(Suit.cerveny, eso)));
        assertEquals("", discard(card(Suit.cerveny, osma)));
        assertEquals("Nelze odhodit stejnou kartu.", discard(card(Suit.cerveny, osma)));
        assertEquals("", discard(card(Suit.zaludy, filek)));
        assertEquals("Talon je plný.", discard(card(Suit.cerveny, devitka)));
        assertEquals(2, round.talonCards.size());

        // Taken back, and the game made betl: an ace may go.
        round.removeFromTalon(1);
        round.removeFromTalon(0);
        me.contract = GameType.betl;
        assertEquals("", discard(card(Suit.cerveny, eso)));
        assertEquals(Collections.singletonList(card(Suit.cerveny, eso)), round.talonCards);
    }

    private String discard(PlayingCard c) {
        round.currentCard = c;
        round.removeCurrentPanel();
        return TableLayout.statusText;
    }
}
