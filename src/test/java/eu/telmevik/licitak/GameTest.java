package eu.telmevik.licitak;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;

import app.cards.ActionButton;
import app.cards.CardSlot;
import app.cards.PlayingCard;
import app.game.CardStrategy;
import app.game.Round;
import app.layout.GameCategory;
import app.layout.GameType;
import app.layout.PlayMode;
import app.layout.RoundStage;
import app.layout.Suit;
import app.layout.TableLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Whole deals on the game screen against the two computer players, driven by touches on the table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameTest extends GameScreen {
    private boolean throwing;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess(Collections.emptyMap());
        main = AppTestSupport.startMain();
    }

    @Test
    public void licitovanyDealIsPlayedToAScoreInTheHraTable() throws Exception {
        openGame();
        playDeals(-1);
        assertFinalRow("hra");
    }

    /**
     * A saved deal (a chest game, as the configurator's START stores it; risks 2): Fanouš, forhont, plans lepší
     * sto + 7; Jarouš and I pass, so his contract is cleared (no one bid against him), and after the
     * talon he keeps a lepší sedma: the highest bid reached is sedma, not his plan.
     */
    @Test
    public void aComputerForhontWithoutABidAgainstHimPlaysWhenIPass() throws Exception {
        TableLayout.database.startNewBedna(0, 2, 2, "3124270702012023112908282510263019150005061718041203221314211609");
        openGame();
        assertEquals("licitace", step());
        tap(button("hra_pas"));
        Round round = TableLayout.controller;
        assertSame(round.players2.get(0), round.getActivePlayer());
        assertEquals(GameType.sedmalepsi, round.getActivePlayer().contract);
        assertEquals("flek", step());
    }

    /** After a restart in play no empty frame of TableLayout.init is drawn or touched, and the labels read as before: the declarer's game. */
    @Test
    public void aRestartInTheMiddleOfADealResumesItsPlay() throws Exception {
        openGame();
        String[] labels = restart("licitovany");
        Round round = TableLayout.controller;
        CardStrategy declarer = round.getActivePlayer();
        for (int i = 0; i < 3; i++) {
            CardStrategy p = round.players2.get(i);
            assertEquals(p == declarer ? declarer.describeContract(1) : labels[i], p.label);
        }
        playDeals(-1);
        assertFinalRow("hra");
    }

    /** The next deal shows none of the last deal's trick; when I am to cut, the deck lies at TableLayout.bidSlot and a tap on it cuts. */
    @Test
    public void theNextDealShowsNoTrickOfTheLastAndTheDeckIAmToCut() throws Exception {
        openGame();
        for (int deal = 0; deal < 30; deal++) {
            play(-1);
            tap(button("hrat_dal"));
            // lastCall: a trick of an earlier deal
            if (step().equals("kopani") && TableLayout.controller.lastCall != null) {
                Drawn drawn = new Drawn();
                view.draw(drawn);
                for (Object slot : TableLayout.options) {
                    assertFalse(drawn.at.contains(((CardSlot) slot).portraitRect));
                }
                RectF deck = TableLayout.bidSlot.portraitRect;
                assertTrue(drawn.at.contains(deck) && drawn.backs.stream().anyMatch(deck::contains));
                touch(MotionEvent.ACTION_DOWN, deck.left - 5, deck.centerY());
                idle();
                assertEquals("kopani", step());
                touch(MotionEvent.ACTION_DOWN, deck.centerX(), deck.centerY());
                idle();
                assertNotEquals("kopani", step());
                return;
            }
        }
        fail("I did not cut after a played deal in 30 deals");
    }

    /** Volený: the computer's or my flek, a restart in the middle of play (its own describe branch) with the labels as before, the score; a fleked deal restarted at its score table (the "final" branch) reads as before, its result lines above my label. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void volenyDealIsPlayedThroughARestartToAScoreInTheVolenyTable() throws Exception {
        main.get().changeMarias(main.get().getBinding().textValue);
        AppTestSupport.idle(600);
        assertEquals(PlayMode.voleny, TableLayout.gameMode);
        openGame();
        String[] labels = restart("voleny");
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], TableLayout.controller.players2.get(i).label);
        }
        playDeals(-1);
        assertFinalRow("voleny");
        // a fleked deal (I flek a computer's game) restored at its score table: each computer's label as before
        for (int deal = 0; !TableLayout.painter.hasHraFlek(); deal++) {
            assertTrue("no fleked deal in 30", deal < 30);
            tap(button("hrat_dal"));
            playDeals(-1);
        }
        labels = new String[] {TableLayout.controller.players2.get(0).label, TableLayout.controller.players2.get(1).label};
        reopen("voleny");
        assertEquals("finale", step());
        for (int i = 0; i < 3; i++) {
            assertFalse(TableLayout.controller.players2.get(i).label, TableLayout.controller.players2.get(i).label.contains("null"));
            if (i < 2) assertEquals(labels[i], TableLayout.controller.players2.get(i).label);
        }
        Drawn drawn = new Drawn();
        view.draw(drawn);
        assertTrue("the result lines end above the \"já\" label", drawn.linesBottom < drawn.labelTop);
    }

    /** Volený: I, forhont, throw the game; the row scores as Round.updatePositions (-4/+2/+2, a red trump card -8/+4/+4). */
    @Test
    public void aVolenyGameIThrowCostsMeTwiceWhatEachOpponentGets() throws Exception {
        main.get().changeMarias(main.get().getBinding().textValue);
        AppTestSupport.idle(600);
        openGame();
        throwing = true;
        for (int deal = 0; deal < 30; deal++) {
            Round round = TableLayout.controller;
            play(-1);
            if (round.getActivePlayer() == round.players2.get(2)) {
                int stake = round.lastTrick.color == Suit.cerveny ? 2 : 1;
                try (Cursor c = TableLayout.database.getReadableDatabase().rawQuery("select hra_penize0, hra_penize1,"
                        + " hra_penize2, hra_zahozena, hra_status from voleny order by hra_id desc limit 1", null)) {
                    assertTrue(c.moveToFirst());
                    assertEquals(2 * stake, c.getInt(0));
                    assertEquals(2 * stake, c.getInt(1));
                    assertEquals(-4 * stake, c.getInt(2));
                    assertEquals(1, c.getInt(3));
                    assertEquals("final", c.getString(4));
                }
                return;
            }
            tap(button("hrat_dal"));
        }
        fail("I did not hold the game as forhont in 30 deals");
    }

    @Test
    public void aCardNotFollowingSuitIsRefused() throws Exception {
        openGame();
        playDeals(-2);
        Round round = TableLayout.controller;
        CardStrategy me = round.players2.get(2);
        PlayingCard offSuit = null;
        for (Object o : me.cards) {
            if (((PlayingCard) o).revealed && ((PlayingCard) o).color != round.lastCall.firstCard().card.color) offSuit = (PlayingCard) o;
        }
        int held = me.cards.size();
        drag(offSuit);
        assertEquals(held, me.cards.size());
        assertEquals(Collections.singletonList("Je nutné přiznat barvu."), round.discardPile);
        assertSame(me, round.activePlayer);
    }

    /** Plays to my turn in the fifth trick and restarts the app there; returns the labels before the restart. */
    private String[] restart(String mode) throws Exception {
        playDeals(4);
        Round before = TableLayout.controller;
        int hand = before.players2.get(2).cards.size();
        String[] labels = {before.players2.get(0).label, before.players2.get(1).label, before.players2.get(2).label};
        reopen(mode);
        assertNotSame(before, TableLayout.controller);
        assertEquals("kolo", step());
        assertEquals(5, TableLayout.controller.tricks.size());
        assertEquals(hand, TableLayout.controller.players2.get(2).cards.size());
        for (ActionButton b : view.visibleButtons(TableLayout.controller, game.get())) {
            assertFalse(b.hint, b.hint.startsWith("game_"));
        }
        return labels;
    }

    private boolean tapAny(String... hints) {
        for (String hint : hints) {
            ActionButton b = button(hint);
            if (b != null) {
                tap(b);
                return true;
            }
        }
        return false;
    }

    /**
     * Plays deals (a thrown one is followed by the next) until, with stopAt >= 0, I am to play with
     * that many tricks open, or with -2, I am second to play holding the led suit and another, or
     * with -1, a deal is played out and scored.
     */
    private void playDeals(int stopAt) throws Exception {
        for (int deal = 0; deal < 25; deal++) {
            if (play(stopAt) || stopAt == -1 && !TableLayout.controller.tricks.isEmpty()) return;
            tap(button("hrat_dal"));
        }
        fail("no deal in 25 came to the point wanted: " + stopAt);
    }

    /** Plays my side; true when stopped at the point wanted, false when the deal is scored. */
    private boolean play(int stopAt) throws Exception {
        Round round = TableLayout.controller;
        CardStrategy me = round.players2.get(2);
        for (int it = 0; it < 300; it++) {
            String s = step();
            if (s.equals("finale")) return false;
            boolean myTurn = s.equals("kolo") && round.phase == RoundStage.kolo && round.activePlayer == me;
            if (myTurn && round.tricks.size() == stopAt + 1) return true;
            if (myTurn && stopAt == -2 && round.lastCall.firstCard() != null && round.lastCall.secondCard() == null
                    && holds(me, true) && holds(me, false)) return true;
            if (s.equals("kopani")) {
                // my cut: a tap on the deck
                touch(MotionEvent.ACTION_DOWN, TableLayout.bidSlot.portraitRect.centerX(), TableLayout.bidSlot.portraitRect.centerY());
                idle();
            } else if (s.equals("voleny_flek") && button("voleny_start_hra") != null && button("voleny_start_hra").isEnabled()
                    && !button("voleny_start_hra").isToggled()) {
                tap(button("voleny_start_hra"));
            } else if (throwing && tapAny("talon_zahodim", "talon_zahodim_ano")) {
                continue;
            } else if (tapAny("hra_pas", "mam_pas", "talon_talon", "hlasim_ano", "flek_pas", "talon_zahodim_ne",
                    "talon_hrat", "voleny_first_barva", "voleny_barva_dobra", "voleny_start_akce")) {
                continue;
            } else if (s.equals("talon") && round.talonCards.size() == 2) {
                // a game the panel's OK accepts: a suit first, then higher games up to betl (I hold no bid: no 2x7 floor)
                if (TableLayout.bidPainter.contract != GameCategory.zahodim && tapAny("volba_hra_ok")) continue;
                if (TableLayout.bidPainter.trumpSuit == null && tapAny("volba_barva_kule")) continue;
                tap(button("volba_hra_next"));
            } else if (s.equals("talon") || s.equals("voleny_volba") || myTurn) {
                // discard to the talon (no trump card, ten or ace), or play the first card the rules let through
                int held = me.cards.size(), talon = round.talonCards.size();
                for (Object o : new ArrayList<Object>(me.cards)) {
                    PlayingCard c = (PlayingCard) o;
                    if (round.phase == RoundStage.volenyVolbaBarvy || c.revealed && (myTurn || c != round.lastTrick && !c.value.isTenOrAce())) drag(c);
                    if (me.cards.size() < held || round.talonCards.size() > talon || round.phase == RoundStage.hlasim || !step().equals(s)) break;
                }
                idle();
            } else {
                idle();
            }
        }
        throw new AssertionError("the deal did not end: step " + step() + ", phase " + round.phase + ", " + round.discardPile);
    }

    private static boolean holds(CardStrategy me, boolean ledSuit) {
        for (Object o : me.cards) {
            boolean same = ((PlayingCard) o).color == TableLayout.controller.lastCall.firstCard().card.color;
            if (((PlayingCard) o).revealed && same == ledSuit) return true;
        }
        return false;
    }

    /** Records where the table's bitmaps go, where a card back (TableLayout.centerButton) is drawn, and the result lines' and "já" label's extent. */
    private static final class Drawn extends Canvas {
        final ArrayList<RectF> at = new ArrayList<RectF>();
        final ArrayList<RectF> backs = new ArrayList<RectF>();
        float linesBottom, labelTop;

        Drawn() {
            super(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            at.add(new RectF(dst));
            if (bitmap == TableLayout.centerButton.portraitBitmap) backs.add(new RectF(dst));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            if (text.equals("já")) labelTop = y + paint.ascent();
            if (TableLayout.controller.discardPile.contains(text)) linesBottom = Math.max(linesBottom, y + paint.descent());
        }
    }

    private void assertFinalRow(String table) {
        assertEquals(RoundStage.finale, TableLayout.controller.phase);
        try (Cursor c = TableLayout.database.getReadableDatabase().rawQuery(
                "select hra_status from " + table + " order by hra_id desc limit 1", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("the deal's score is stored", "final", c.getString(0));
        }
    }
}
