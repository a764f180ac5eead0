/*
 * Checks RequestManager.parseParams, which splits a reply at ';' and then at ':' into a map.
 */
package eu.telmevik.licitak.web;

import org.junit.Test;

import java.util.Map;

import app.network.RequestManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reply format every screen reads: "key:value;key:value". */
public class RequestManagerTest {

    @Test
    public void parseParamsKeepsOnlyPiecesWithOneColon() {
        Map<?, ?> m = RequestManager.parseParams("akce:kontrola;save:600;load:n;id:7");
        assertEquals("kontrola", m.get("akce"));
        assertEquals("600", m.get("save"));
        assertEquals("7", m.get("id"));
        // The piece info:chyba: server has two colons and x has none, so both are dropped, and
        // akce keeps the later value zip.
        m = RequestManager.parseParams("akce:error;info:chyba: server;x;akce:zip");
        assertEquals("a later key wins", "zip", m.get("akce"));
        assertEquals(1, m.size());
        assertTrue(RequestManager.parseParams("").isEmpty());
    }
}
