/*
 * Drives SnimaniActivity, the cut analysis of a stored deal, and its settings screen
 * SnimaniSetActivity under Robolectric. Each test starts a fresh process with automatic cutting
 * on, plus the main activity. A helper inserts a finished game row into a history table and
 * reaches the analysis through the history detail's popup menu. The checks cover the row count,
 * the totals shown, and the first row's text. They also confirm that each switch or icon click is
 * written to appComponent's scan JSON at once, and that after going back the eliminated count
 * shown matches one eliminatedBy computes from the stored JSON. Views are found by walking the
 * decor view tree, so many assertions depend on view order.
 */
package eu.telmevik.licitak.snimani;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.binding.ActivitySnimaniBinding;
import app.cards.GameSettingsBuilder;
import app.layout.PlayMode;
import app.layout.TableLayout;
import card.game.Dealer;
import card.game.PlayersList;
import eu.telmevik.licitak.AppTestSupport;
import eu.telmevik.licitak.MariasApplication;
import eu.telmevik.licitak.history.HistorieDetailActivity;
import eu.telmevik.licitak.main.MainActivity;
import eu.telmevik.licitak.set.SetupActivity;
import eu.telmevik.licitak.set.SetupDetailActivity;
import eu.telmevik.licitak.settings.SettingsTest;
import xiix.eu.licitak.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cut analysis of a stored deal and its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SnimaniTest {

    /**
     * Kept so the settings test can open the setup screen from the main activity.
     */
    private ActivityController<MainActivity> main;

    /** A deal as the game stores it before the cut: deck indices joined by "_". */
    static final String DEAL = "0_1_2_3_4_5_6_7_8_9_10_11_12_13_14_15_16_17_18_19_20_21_22_23_24_25_26_27_28_29_30_31";

    @Before
    public void setUp() throws Exception {
        // automatic cutting is on, so its settings can be opened from the settings screen
        AppTestSupport.freshProcess(Collections.singletonMap("check_snimani_auto", "y"));
        main = AppTestSupport.startMain();
    }

    /**
     * Walks depth-first, a parent before its children and children in index order; the indices and
     * text positions used by the tests rely on this order.
     */
    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    private static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> out = new ArrayList<>();
        for (View v : views) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The layouts of the 12-card view that the stored settings eliminate, counted from the deal itself. */
    private static int eliminatedBy(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        // With the analysis off nothing is eliminated, whatever the game entries say.
        if (!o.getBoolean("active")) return 0;
        int n = 0;
        // Rebuilds the same mode-0 deal and walks its 12-card layouts. Usage is ignored, so this
        // matches the plain rule that SnimaniRulesTest checks.
        for (Object item : Dealer.INSTANCE.createDeal(DEAL, 0).getPlayers(12)) {
            PlayersList p = (PlayersList) item;
            JSONArray games = o.getJSONArray("games");
            for (int i = 0; i < games.length(); i++) {
                JSONObject g = games.getJSONObject(i);
                // A layout counts when an active entry has the same index as its best game and a
                // level at or above the layout's level.
                if (g.getBoolean("active") && g.getInt("index") == p.getResultMax().getGame().getCode()
                        && p.getResultMax().getLevel() <= g.getInt("level")) n++;
            }
        }
        return n;
    }

    @Test
    public void cutAnalysisOfAStoredDealFollowsItsSettings() throws Exception {
        // "hra" is the history table the row is inserted into; the voleny test uses "voleny".
        ActivityController<SnimaniActivity> cuts = openCutsOfStoredDeal("hra");

        // 29 cuts, with the talon, none eliminated while the analysis is off
        String defaults = GameSettingsBuilder.INSTANCE.toJson();
        // Before any change, the stored scan JSON equals the defaults that GameSettingsBuilder
        // produces.
        assertEquals(defaults, MariasApplication.appComponent.getJsonScan());
        RecyclerView rows = ((ActivitySnimaniBinding) cuts.get().getBinding()).recyclerView;
        assertEquals(29, rows.getAdapter().getItemCount());
        List<String> shown = texts(cuts.get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("12"));
        assertTrue(shown.toString(), shown.contains("0") && shown.contains("29"));
        // Creates and binds a holder by hand, so row 0's texts can be read without waiting for a
        // layout pass.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        // rows come by best game: this deal's first is a 2x7 in one of the three hands
        List<String> first = texts(row.itemView);
        assertTrue(first.toString(), first.get(0).matches("[123]\\.2x7"));
        // The usage column reads "0%" while the analysis is off.
        assertEquals(first.toString(), "0%", first.get(1));

        // its icon opens the settings; switching the analysis on is stored at once
        List<View> icons = new ArrayList<>();
        collect(cuts.get().getWindow().getDecorView(), ImageView.class, icons);
        // Clicks every clickable ImageView on the screen; the next started intent must be the
        // settings screen.
        for (View icon : icons) if (icon.hasOnClickListeners()) icon.performClick();
        Intent next = AppTestSupport.nextStarted();
        assertEquals(SnimaniSetActivity.class.getName(), next.getComponent().getClassName());
        // Pauses the analysis as Android would when another activity comes to the front.
        cuts.pause();
        ActivityController<SnimaniSetActivity> set = AppTestSupport.open(next);
        List<View> switches = new ArrayList<>();
        collect(set.get().getWindow().getDecorView(), SwitchMaterial.class, switches);
        SwitchMaterial analysis = (SwitchMaterial) switches.get(0);
        assertEquals("Snímání", analysis.getText().toString());
        assertFalse(analysis.isChecked());
        analysis.performClick();
        // Runs the posted work so the stored JSON is read only after the click has been handled.
        AppTestSupport.idle(10);
        String stored = MariasApplication.appComponent.getJsonScan();
        assertTrue(stored, new JSONObject(stored).getBoolean("active"));

        // back on the analysis the eliminated cuts are counted again
        set.get().getOnBackPressedDispatcher().onBackPressed();
        // Tears down the settings screen before resuming the analysis, in the order a back press
        // would bring.
        set.pause().stop().destroy();
        cuts.resume();
        AppTestSupport.idle(10);
        int eliminated = eliminatedBy(stored);
        shown = texts(cuts.get().getWindow().getDecorView());
        // Both the eliminated count and the remainder must appear. For example, 5 eliminated shows
        // "5" and "24".
        assertTrue(shown.toString(), shown.contains(String.valueOf(eliminated)) && shown.contains(String.valueOf(29 - eliminated)));
        assertTrue("this deal has cuts to eliminate", eliminated > 0);
    }

    /** Stores a finished deal in a history table and opens its cut view from the game's detail menu. */
    private static ActivityController<SnimaniActivity> openCutsOfStoredDeal(String table) throws Exception {
        ContentValues v = new ContentValues();
        v.put("hra_id", 1);
        v.put("hra_start_time", 1000L);
        v.put("hra_forhont", 0);
        v.put("hra_status", "end");
        v.put("hra_karty", "#1#_____");
        // The deal is stored under cards_start, exactly as DEAL.
        v.put("hra_json", "{\"cards_start\":\"" + DEAL + "\",\"kopnuti\":7}");
        // Writes the row directly through the app's database into the named table.
        TableLayout.database.getWritableDatabase().insert(table, null, v);

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), HistorieDetailActivity.class);
        // This id matches the hra_id of the inserted row.
        detail.putExtra("id_historie", 1);
        detail.putExtra("bedna", "n");
        ActivityController<HistorieDetailActivity> history = AppTestSupport.open(detail);
        history.get().findViewById(R.id.buttonDetailMenu).performClick();
        // The detail menu opens as a popup window; its first ListView holds the menu items.
        ListView menu = (ListView) findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        int snimani = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Finds the item by its id rather than its position. If the item is missing, snimani
            // stays -1 and the click below fails.
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.popSnimani) snimani = i;
        }
        menu.performItemClick(menu.getAdapter().getView(snimani, null, menu), snimani, snimani);
        Intent next = AppTestSupport.nextStarted();
        assertEquals(SnimaniActivity.class.getName(), next.getComponent().getClassName());
        history.pause();
        return AppTestSupport.open(next);
    }

    @Test
    public void volenyCutAnalysisShowsTheForehandWithTheTalon() throws Exception {
        // the mode as the main menu's Licitovaný/Volený switch leaves it
        TableLayout.gameMode = PlayMode.voleny;
        ActivityController<SnimaniActivity> cuts = openCutsOfStoredDeal("voleny");
        RecyclerView rows = ((ActivitySnimaniBinding) cuts.get().getBinding()).recyclerView;
        assertEquals(29, rows.getAdapter().getItemCount());
        List<String> shown = texts(cuts.get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("0") && shown.contains("29"));
        List<View> icons = new ArrayList<>();
        collect(cuts.get().getWindow().getDecorView(), ImageView.class, icons);
        // The first ImageView in the tree is the talon count icon.
        assertEquals("the talon count is hidden", View.GONE, icons.get(0).getVisibility());

        // the forehand holds 12 cards (7 + 5 with the talon); the others 10, padded by two empty slots
        AppTestSupport.idle(10);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        List<View> first = new ArrayList<>();
        List<View> second = new ArrayList<>();
        collect(row.findViewById(R.id.ll_first), ImageView.class, first);
        collect(row.findViewById(R.id.ll_second), ImageView.class, second);
        assertEquals(12, first.size());
        assertEquals(12, second.size());
        // Slots 10 and 11 of the second hand are padding: index 11 is hidden while index 9 still
        // shows a card.
        assertEquals(View.INVISIBLE, second.get(11).getVisibility());
        assertEquals(View.VISIBLE, second.get(9).getVisibility());
    }

    /**
     * Returns the entry whose index equals code, or null if there is none.
     */
    private static JSONObject game(String json, int code) throws Exception {
        JSONArray games = new JSONObject(json).getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            if (games.getJSONObject(i).getInt("index") == code) return games.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void cutSettingsReadTheStoredJsonAndSaveEveryStep() throws Exception {
        // games listed out of order: entries are matched by index
        String stored = "{\"active\":true,\"talon\":false,\"games\":["
                + "{\"index\":4,\"active\":true,\"level\":1,\"usage\":10},"
                + "{\"index\":3,\"active\":true,\"level\":2,\"usage\":30},"
                + "{\"index\":2,\"active\":true,\"level\":5,\"usage\":20},"
                + "{\"index\":1,\"active\":false,\"level\":1,\"usage\":100},"
                + "{\"index\":0,\"active\":true,\"level\":2,\"usage\":9}]}";
        // Stored before the settings screen opens, so the screen must read it on start.
        MariasApplication.appComponent.setJsonScan(stored);
        ActivityController<SetupActivity> setup = SettingsTest.openSetup(main.get());
        // Section 3 of the setup screen holds the button that opens the cut settings.
        SetupDetailActivity section = SettingsTest.openSection(setup, 3);
        section.findViewById(R.id.buttonKontrolaSnimani).performClick();
        Intent next = AppTestSupport.nextStarted();
        assertEquals(SnimaniSetActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SnimaniSetActivity> set = AppTestSupport.open(next);

        View root = set.get().getWindow().getDecorView();
        List<View> switches = new ArrayList<>();
        collect(root, SwitchMaterial.class, switches);
        // Switch order in the tree: 0 is the analysis, 1 the talon, and 3 the durch game.
        assertTrue(((SwitchMaterial) switches.get(0)).isChecked());
        assertFalse("talon", ((SwitchMaterial) switches.get(1)).isChecked());
        assertFalse("durch", ((SwitchMaterial) switches.get(3)).isChecked());
        // Read right after opening. Activity, usage and level must survive unchanged for each
        // code, except that the level of code 1 is not compared.
        String saved = MariasApplication.appComponent.getJsonScan();
        for (int code = 0; code < 5; code++) {
            JSONObject a = game(stored, code);
            JSONObject b = game(saved, code);
            assertEquals(a.getBoolean("active"), b.getBoolean("active"));
            assertEquals(a.getInt("usage"), b.getInt("usage"));
            if (code != 1) assertEquals(a.getInt("level"), b.getInt("level"));
        }

        // the − and + icons of each row, in screen order: 2x7, durch, lepší sto, betl, sto
        List<View> icons = new ArrayList<>();
        List<View> images = new ArrayList<>();
        collect(root, ImageView.class, images);
        for (View v : images) if (v.hasOnClickListeners()) icons.add(v);
        // Only icons with click listeners are kept, in tree order; the indices used below rely on
        // this count.
        assertEquals(18, icons.size());
        icons.get(0).performClick();                     // 2x7 level 2 -> 1
        icons.get(0).performClick();                     // stays at 1
        icons.get(3).performClick();                     // 2x7 usage 9 -> 10
        icons.get(3).performClick();                     // 10 -> 20
        icons.get(5).performClick();                     // durch is off: nothing
        icons.get(12).performClick();                    // betl level stays at its top, 2
        icons.get(6).performClick();                     // lepší sto level 5 -> 4
        icons.get(16).performClick();                    // sto usage 10 -> 9
        switches.get(1).performClick();                  // talon on
        AppTestSupport.idle(10);
        saved = MariasApplication.appComponent.getJsonScan();
        assertEquals(1, game(saved, 0).getInt("level"));
        assertEquals(20, game(saved, 0).getInt("usage"));
        assertEquals(100, game(saved, 1).getInt("usage"));
        assertEquals(2, game(saved, 3).getInt("level"));
        assertEquals(4, game(saved, 2).getInt("level"));
        assertEquals(9, game(saved, 4).getInt("usage"));
        assertTrue(new JSONObject(saved).getBoolean("talon"));
        // In tree order, the text four places after the first "−" is the 2x7 usage.
        assertEquals("20", texts(root).get(texts(root).indexOf("−") + 4));

        // with the analysis off, the icons change nothing
        switches.get(0).performClick();
        AppTestSupport.idle(10);
        icons.get(17).performClick();
        saved = MariasApplication.appComponent.getJsonScan();
        assertFalse(new JSONObject(saved).getBoolean("active"));
        // Clicking the last icon after the analysis is switched off leaves sto's usage at 9.
        assertEquals(9, game(saved, 4).getInt("usage"));
    }

    /**
     * Returns the first ListView under the view, and fails if there is none.
     */
    private static View findList(View v) {
        List<View> lists = new ArrayList<>();
        collect(v, ListView.class, lists);
        assertFalse(lists.isEmpty());
        return lists.get(0);
    }
}
