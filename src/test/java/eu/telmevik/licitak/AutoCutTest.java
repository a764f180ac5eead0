package eu.telmevik.licitak;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.game.Round;
import app.layout.PlayerRole;
import app.layout.TableLayout;
import card.game.Dealer;
import card.game.Game2;
import card.game.PlayersList;
import eu.telmevik.licitak.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "Snímání auto": the app cuts the deck for me where the stored cut control leaves a cut. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AutoCutTest {

    /** A deck as the game stores it, two digits a card (the cut analysis takes them joined by "_"). */
    static final String DECK = "0001020304050607080910111213141516171819202122232425262728293031";

    @Test
    public void withSnimaniAutoTheAppCutsForMeAmongTheCutsTheControlLeaves() throws Exception {
        Map<String, String> settings = Collections.singletonMap("check_snimani_auto", "y");
        AppTestSupport.freshProcess(settings);
        ActivityController<MainActivity> main = AppTestSupport.startMain();
        ActivityController<GameActivity> game = AppTestSupport.open(AppTestSupport.tapTile("hra"));
        // the first deal's roles and deck are random: back to the menu, and the deal resumes with
        // me cutting this deck
        game.get().onBackPressed();
        game.pause().stop().destroy();
        main.pause().stop().destroy();
        TableLayout.database.getWritableDatabase().execSQL("update hra set hra_forhont = 1, hra_karty = ?", new Object[] {DECK});

        // a stored control that eliminates every cut but those whose best game is a durch
        JSONArray games = new JSONArray();
        for (Game2 g : Game2.values()) {
            games.put(new JSONObject().put("index", g.getCode()).put("active", g != Game2.sgDurch).put("level", 99).put("usage", 100));
        }
        MariasApplication.appComponent.setJsonScan(new JSONObject().put("active", true).put("talon", true).put("games", games).toString());
        List<Integer> left = new ArrayList<>();
        for (Object o : Dealer.INSTANCE.createDeal(DECK.replaceAll("(\\d\\d)(?!$)", "$1_"), 0).getPlayers(12)) {
            PlayersList p = (PlayersList) o;
            if (p.getResultMax().getGame() == Game2.sgDurch) left.add(p.getSnimani());
        }
        assertTrue(left.toString(), !left.isEmpty() && left.size() < 5);

        // the app starts again: no touch, and the deck is cut at one of those
        AppTestSupport.freshProcess(settings);
        AppTestSupport.startMain();
        AppTestSupport.open(AppTestSupport.tapTile("hra"));
        Round round = TableLayout.controller;
        assertEquals(PlayerRole.kope, round.players2.get(2).position);
        AppTestSupport.idle(1000);
        assertTrue(GameScreen.step(), !GameScreen.step().equals("kopani"));
        assertTrue(left + " " + round.currentPlayer, left.contains(round.currentPlayer));
    }
}
