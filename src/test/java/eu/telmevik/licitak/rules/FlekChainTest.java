/*
 * Takes one Contract of a started Round through the whole raise chain, with seat 2 as declarer.
 * One defender raises, then the declarer and the other defender alternate until the game bid
 * closes at boty with factor 16. The test then checks the five-character saved form and reads it
 * back into a new Bid. Last, it shows that two count increments close the partner bid that nobody
 * raised.
 */
package eu.telmevik.licitak.rules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.game.Bid;
import app.game.CardStrategy;
import app.game.Contract;
import app.game.Round;
import app.layout.GameType;
import app.layout.Multiplier;

import static org.junit.Assert.*;

/** app.game.Contract / Bid: the flek chain FLEK, RE, TUTTI, BOTY and its saved form. */
@RunWith(RobolectricTestRunner.class)
public class FlekChainTest {

    @Test
    public void defendersAndDeclarerRaiseInTurnUpToBoty() throws Exception {
        Round round = Table.start(Collections.emptyMap());
        // left, right and me are seats 0, 1 and 2; me is made the active player and becomes the
        // declarer via reset(GameType.sedma, 2).
        CardStrategy left = round.players2.get(0), right = round.players2.get(1), me = round.players2.get(2);
        round.setActivePlayer(me);
        Contract c = round.scoring;
        c.reset(GameType.sedma, 2);
        assertEquals("HRA", c.bid.name);
        assertEquals("SEDMA", c.partner.name);
        assertEquals("", c.toString());
        Bid hra = c.bid;

        assertEquals("FLEK", hra.typeLabel());
        hra.advance(left);
        assertEquals(Multiplier.flek, hra.type);
        // After the left defender's flek only the declarer may answer; the right defender may go
        // on only after the declarer's raise.
        assertFalse("the other defender may not go on", hra.canRaise(right));
        assertTrue(hra.canRaise(me));
        hra.advance(me);
        assertEquals("TUTTI", hra.typeLabel());
        assertTrue(hra.canRaise(right));
        hra.advance(right);
        // Three raises still leave the bid open; the declarer's fourth reaches boty and closes it,
        // so no one may raise further.
        assertFalse(hra.closed);
        hra.advance(me);
        assertEquals(Multiplier.boty, hra.type);
        assertEquals(16, hra.type.getMultiplier());
        assertTrue(hra.closed);
        assertFalse(hra.canRaise(me));
        assertEquals("HRA boty, SEDMA pas", c.toString());

        // Saved as type, closed, flipped, count, owner; read back the same.
        assertEquals("41002", hra.toString());
        Bid read = new Bid();
        // The parsed copy must give back the same type and the same string, so saving and reading
        // are inverse.
        read.parse(hra.toString());
        assertEquals(Multiplier.boty, read.type);
        assertEquals("41002", read.toString());

        // Two passes close a bid that nobody raised.
        c.partner.incrementCount();
        assertFalse(c.partner.closed);
        c.partner.incrementCount();
        assertTrue(c.partner.closed);
        // The unraised partner bid saves with x in the first and last places, where the raised bid
        // holds digits.
        assertEquals("x102x", c.partner.toString());
    }
}
