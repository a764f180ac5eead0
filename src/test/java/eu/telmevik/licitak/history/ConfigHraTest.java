/*
 * Tests replaying a finished game through the deal configurator. Before each test the process and
 * statics are reset, the menu is opened and drawn, and one sedma game is played through
 * Deals.play. replay opens the history, opens the first game's detail, and then either taps its
 * last row or picks "Zahrát znovu" from the detail menu. press stands in for the configurator's
 * buttons by sending the local broadcast they use, with the button's name in the "akce" extra. The
 * tests check the arranged deal, the chest row that START stores, the effect of the forhont and
 * risk buttons, and that a second replay is refused while the chest game is unplayed.
 */
package eu.telmevik.licitak.history;

import android.content.Intent;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import app.db.ContractScorer;
import app.layout.GameType;
import app.layout.TableLayout;
import eu.telmevik.licitak.AppTestSupport;
import eu.telmevik.licitak.GameActivity;
import eu.telmevik.licitak.img.ConfigHraImageView;
import eu.telmevik.licitak.main.MainActivity;
import eu.telmevik.licitak.set.ConfigHraActivity;
import xiix.eu.licitak.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ConfigHraTest {

    /**
     * The menu's controller is kept so that the second test can destroy this menu when a new one
     * replaces it.
     */
    private ActivityController<MainActivity> menu;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess(Collections.emptyMap());
        Deals.freshStatics();
        menu = AppTestSupport.startMain();
        main = menu.get();
        Deals.drawMenu(main);
        Deals.play(main, 1, 2, GameType.sedma, true, -1, -1, 2);
    }

    /** "Zahrát znovu" in the detail of game 1, or a tap on its last row; returns the intent it started, or null. */
    private Intent replay(boolean byRow) throws Exception {
        ActivityController<HistorieActivity> history = Deals.openHistory(main);
        Intent row = Deals.clickRow(history.get(), R.id.listHistorie, 0);
        // The history is paused before the detail opens, as Android does when one activity covers
        // another.
        history.pause();
        ActivityController<HistorieDetailActivity> detail = AppTestSupport.open(row);
        if (byRow) {
            ListView rows = detail.get().findViewById(R.id.listHistorieDetail);
            // rows.getCount() - 1 is the index of the last row.
            return Deals.clickRow(detail.get(), R.id.listHistorieDetail, rows.getCount() - 1);
        }
        detail.get().findViewById(R.id.buttonDetailMenu).performClick();
        Deals.pickPopup("Zahrát znovu");
        // Returns null when nothing was started, which the second test expects for a refused
        // replay.
        return AppTestSupport.nextStarted();
    }

    private static void press(String akce) {
        // The action and the "akce" extra must match what the configurator listens for, or the
        // broadcast does nothing.
        Intent intent = new Intent("eu.telmevik.licitak.confighra");
        intent.putExtra("akce", akce);
        LocalBroadcastManager.getInstance(TableLayout.activity).sendBroadcast(intent);
        // LocalBroadcastManager delivers on the main looper, so idling lets the configurator
        // handle the press before the next step.
        AppTestSupport.idle(250);
    }

    /** Sorted card codes of one seat's hand in a stored "#1#talon_seat0_seat1_seat2_..." record. */
    private static String hand(String record, int seat) {
        // substring(3) drops the three-character "#1#" prefix, and seat + 1 skips the talon field.
        // For "#1#tt_aa_bb_cc", seat 0 gives "aa" sorted.
        return sorted(record.substring(3).split("_")[seat + 1]);
    }

    private static String sorted(String codes) {
        // Each card is two characters, so "1703" becomes ["17", "03"] and then "0317".
        String[] cards = new String[codes.length() / 2];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = codes.substring(2 * i, 2 * i + 2);
        }
        Arrays.sort(cards);
        return String.join("", cards);
    }

    /** The replayed deal is arranged as it was dealt, START puts it in the chest and opens the game. */
    @Test
    public void replayedDealStartsAsTheChestGame() throws Exception {
        Intent config = replay(false);
        assertEquals(ConfigHraActivity.class.getName(), config.getComponent().getClassName());
        AppTestSupport.open(config);
        // Seat 1 is expected to be active, because its hand is compared below as the forhont's.
        assertEquals(1, ConfigHraImageView.controller.activePlayer);
        // Each card takes two characters. Three hands of five take 30 characters and the two talon
        // cards take 4, so the forhont's second five start at character 34.
        String deal = ConfigHraImageView.controller.serializeSlots();
        String played = TableLayout.database.getHra(1, false).text;
        // the forhont's first five cards and last five (after three hands of five and the talon)
        assertEquals(hand(played, 1), sorted(deal.substring(0, 10) + deal.substring(34, 44)));

        press("config_start");
        Intent start = AppTestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // The started menu is told to start the chest game through the "akce" extra.
        assertEquals("start_bedna", start.getStringExtra("akce"));
        AppTestSupport.open(start);
        ContractScorer chest = TableLayout.database.getLastBedna();
        assertEquals("kopnuti", chest.noText);
        assertEquals(deal, chest.text);
        assertEquals(1, chest.bidA);
        // Opening the menu with that intent starts the game screen next.
        assertEquals(GameActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
    }

    /** Forhont and risk buttons change the started deal; a second replay waits until the chest game is played. */
    @Test
    public void forhontAndRiskButtonsAreStartedAndReplayWaitsForTheChestGame() throws Exception {
        AppTestSupport.open(replay(false));
        press("config_forhont");
        press("config_risk1");
        // After these presses the stored row is expected to have bidA 2 and slotJ 1.
        press("config_risk1");
        press("config_start");
        // CLEAR_TOP: the menu below is replaced by the one started
        menu.pause().stop().destroy();
        main = AppTestSupport.<MainActivity>open(AppTestSupport.nextStarted()).get();
        ContractScorer chest = TableLayout.database.getLastBedna();
        assertEquals(2, chest.bidA);
        assertEquals(1, chest.slotJ);
        String played = TableLayout.database.getHra(1, false).text;
        // After the forhont button, seat 2's hand fills the forhont's slots.
        assertEquals(hand(played, 2), sorted(chest.text.substring(0, 10) + chest.text.substring(34, 44)));

        // The pending game screen start is taken off the queue without being opened, so the chest
        // game stays unplayed.
        AppTestSupport.nextStarted();
        assertNull(replay(true));
        // The refusal is shown as a toast, and no activity is started.
        assertEquals("Nejprve dohraj hru.", ShadowToast.getTextOfLatestToast());
    }
}
