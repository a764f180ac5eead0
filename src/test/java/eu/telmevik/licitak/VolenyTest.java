package eu.telmevik.licitak;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import app.cards.ActionButton;
import app.cards.PlayingCard;
import app.game.CardStrategy;
import app.game.Round;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.RoundStage;
import app.layout.TableLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * Volený deals on the game screen, driven by touches on the table view: the špatná/dobrá step, durch after
 * betl, FLEK and RE on betl and durch, a greyed option. Each deal is arranged as the test-game configurator's
 * START stores it (a chest deal, GameDatabase.startNewBedna); cards are numbered suit * 8 + rank (7, 8, 9, 10,
 * spodek, filek, král, eso; červený, kule, zelený, žaludy).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VolenyTest extends GameScreen {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess(Collections.emptyMap());
        main = AppTestSupport.startMain();
        main.get().changeMarias(main.get().getBinding().textValue);
        AppTestSupport.idle(600);
    }

    /** I am forhont and call BARVA: Fanouš answers špatná with a betl; I let it stand (DOBRÁ) and give FLEK. */
    @Test
    public void aComputerCallsMyBarvaBadAndPlaysBetlWhichIFlek() throws Exception {
        start(2, new int[]{30, 7, 3, 15, 11, 23, 19, 6, 22, 31, 27, 29},
                new int[]{0, 1, 2, 8, 9, 10, 16, 17, 18, 24}, new int[]{4, 5, 12, 13, 14, 20, 21, 25, 26, 28});
        drag(card(30));
        drag(card(6));
        drag(card(22));
        tap("voleny_first_barva");
        CardStrategy fanous = TableLayout.controller.players2.get(0);
        assertSame(fanous, TableLayout.controller.getActivePlayer());
        assertEquals(GameType.betl, fanous.contract);
        assertNotNull(button("voleny_barva_durch"));
        tap("voleny_barva_dobra");
        tap("voleny_start_sedma");
        assertEquals(Multiplier.flek, TableLayout.controller.players2.get(2).bid);
        playOut();
        assertEquals(2 * 15 * TableLayout.painter.hraFlek.type.getMultiplier(), Math.abs(fanous.gameScore));
        assertSavedAsShown();
    }

    /** Jarouš, forhont, calls BARVA; I answer ŠPATNÁ, take the talon, and after a restart discard and play durch. */
    @Test
    public void iCallTheBarvaBadAndPlayDurchFromTheTalonAfterARestart() throws Exception {
        start(1, new int[]{31, 30, 29, 28, 27, 26, 7, 0, 1, 8, 16, 17},
                new int[]{2, 9, 10, 18, 24, 25, 4, 12, 20, 3}, new int[]{5, 6, 11, 13, 14, 15, 19, 21, 22, 23});
        int[] talon = codes(TableLayout.controller.talonCards);
        tap("voleny_barva_spatna");
        assertEquals(12, TableLayout.controller.players2.get(2).cards.size());
        restart();
        assertEquals(RoundStage.volenyOdhodTalonBarvaSpatna, TableLayout.controller.phase);
        drag(card(talon[0]));
        drag(card(talon[1]));
        assertNotNull(button("voleny_barva_betl"));
        tap("voleny_barva_durch");
        assertSame(TableLayout.controller.players2.get(2), TableLayout.controller.getActivePlayer());
        assertEquals(GameType.durch, TableLayout.controller.getActivePlayer().contract);
        playOut();
        assertSavedAsShown();
    }

    /** Jarouš, forhont, plays betl; I take durch after it, restart, discard, OK; Fanouš gives FLEK and I RE. */
    @Test
    public void durchAfterBetlResumesAfterARestartAndMyReIsScored() throws Exception {
        start(1, new int[]{0, 1, 2, 8, 9, 10, 16, 17, 18, 24, 25, 26},
                new int[]{3, 6, 11, 14, 19, 22, 27, 28, 29, 30}, new int[]{7, 4, 5, 15, 12, 13, 23, 20, 21, 31});
        assertEquals(GameType.betl, TableLayout.controller.players2.get(1).contract);
        int[] talon = codes(TableLayout.controller.talonCards);
        tap("voleny_barva_durch");
        restart();
        assertEquals(RoundStage.volenyOdhodTalonDurchPoBetlu, TableLayout.controller.phase);
        drag(card(talon[0]));
        drag(card(talon[1]));
        tap("voleny_barva_durch_ok");
        assertEquals(Multiplier.flek, TableLayout.controller.players2.get(0).bid);
        tap("voleny_start_sedma");
        assertEquals(Multiplier.re, TableLayout.painter.hraFlek.type);
        playOut();
        assertEquals(2 * 30 * 4, Math.abs(TableLayout.controller.players2.get(2).gameScore));
        assertSavedAsShown();
    }

    /** Without the trump seven my SEDMA is greyed: a tap on it is refused and the game stays without sedma. */
    @Test
    public void aGreyedSedmaRefusesATap() throws Exception {
        start(2, new int[]{30, 31, 29, 28, 27, 7, 3, 15, 23, 1, 9, 17},
                new int[]{24, 25, 0, 6, 11, 14, 16, 22, 5, 13}, new int[]{26, 2, 4, 8, 10, 12, 18, 19, 20, 21});
        drag(card(30));
        drag(card(1));
        drag(card(9));
        tap("voleny_first_barva");
        tap("talon_hrat");
        ActionButton sedma = button("voleny_start_sedma");
        assertFalse(sedma.isEnabled());
        tap(sedma);
        assertFalse(sedma.isToggled());
        tap("voleny_start_akce");
        assertFalse(TableLayout.controller.players2.get(2).contract.isSedmaVariant());
    }

    /** The deal, dealt as the configurator orders it: forhont 7, the next two 5 each, forhont 5, the next two 5 each. */
    private void start(int forhont, int[] f, int[] next, int[] last) throws Exception {
        StringBuilder deck = new StringBuilder();
        int[][] hands = {f, next, last};
        int[][] packets = {{0, 0, 7}, {1, 0, 5}, {2, 0, 5}, {0, 7, 12}, {1, 5, 10}, {2, 5, 10}};
        for (int[] p : packets) {
            for (int i = p[1]; i < p[2]; i++) deck.append(String.format("%02d", hands[p[0]][i]));
        }
        TableLayout.database.startNewBedna(forhont, 2, 2, deck.toString());
        openGame();
    }

    private void restart() throws Exception {
        reopen("voleny");
        assertEquals("voleny_volba", step());
        for (CardStrategy p : TableLayout.controller.players2) {
            assertEquals("", p.label);
        }
    }

    /** Plays the deal out: PAS to fleks, and on my turn the first card the rules let through. */
    private void playOut() throws Exception {
        Round round = TableLayout.controller;
        CardStrategy me = round.players2.get(2);
        for (int it = 0; it < 200 && !step().equals("finale"); it++) {
            if (button("voleny_start_akce") != null) {
                tap("voleny_start_akce");
            } else if (step().equals("kolo") && round.phase == RoundStage.kolo && round.activePlayer == me) {
                int held = me.cards.size();
                for (Object o : new ArrayList<Object>(me.cards)) {
                    if (((PlayingCard) o).revealed) drag((PlayingCard) o);
                    if (me.cards.size() < held) break;
                }
            }
            idle();
        }
        assertEquals("finale", step());
    }

    /** The money saved in the chest row is what the result line shows (players' gameScore). */
    private void assertSavedAsShown() {
        try (Cursor c = TableLayout.database.getReadableDatabase().rawQuery(
                "select hra_penize0, hra_penize1, hra_penize2, hra_status from bednavoleny order by hra_id desc limit 1", null)) {
            c.moveToFirst();
            for (int seat = 0; seat < 3; seat++) {
                assertEquals(TableLayout.controller.players2.get(seat).gameScore, c.getInt(seat));
            }
            assertEquals("final", c.getString(3));
        }
    }

    private static int[] codes(ArrayList<PlayingCard> cards) {
        return new int[]{cards.get(0).rank, cards.get(1).rank};
    }

    private static PlayingCard card(int code) {
        return TableLayout.cardList.get(code);
    }

    private void tap(String hint) {
        ActionButton b = button(hint);
        assertNotNull(hint + " is shown", b);
        tap(b);
    }
}
