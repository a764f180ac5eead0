package app.history;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import app.db.ScoreDisplay;
import app.layout.Multiplier;
import app.layout.TableLayout;
import eu.telmevik.licitak.MariasApplication;

/**
 * Rows of the history list, loaded one page at a time. GameDatabase.loadGames fills pendingItems
 * with one page; HistorieActivity appends them to items when "finish_load_data" arrives on
 * "eu.telmevik.licitak.historie".
 */
public class HistoryCache {

    public static int pageSize = 20;
    public static ArrayList<ScoreDisplay> items = new ArrayList<>();
    public static ArrayList<ScoreDisplay> pendingItems = new ArrayList<>();
    public static boolean allLoaded = false;
    // "y" shows only starred games
    public static String starFlag = "n";
    private static String loadKey = "hra";

    public static void init() {
        items = new ArrayList<>();
        pendingItems = new ArrayList<>();
        allLoaded = false;
        starFlag = "n";
    }

    /** Starts the list of the given table (hra, bedna, voleny, bednavoleny) from its first page. */
    public static void loadData(String key) {
        loadKey = key;
        items.clear();
        allLoaded = false;
        loadPage(0);
    }

    /** Loads the page that follows the rows already in items. */
    public static void loadMore() {
        if (allLoaded) return;
        loadPage(items.size());
    }

    /** Empties the list and switches the star filter. */
    public static void clearItems() {
        items.clear();
        allLoaded = false;
        starFlag = starFlag.equals("y") ? "n" : "y";
    }

    public static String getLoadKey() {
        return loadKey;
    }

    private static void loadPage(int offset) {
        sendAction("start_load_data");
        TableLayout.database.loadGames(loadKey, offset, starFlag.equals("y"));
        sendAction("finish_load_data");
    }

    private static void sendAction(String akce) {
        Intent intent = new Intent("eu.telmevik.licitak.historie");
        intent.putExtra("akce", akce);
        LocalBroadcastManager.getInstance(MariasApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Flek line of one player in a volený game. code starts with the player's 6-character block
     * of the stored flek state (1-based Multiplier digits, "x" for none): the game flek is the 4th
     * character or else the 1st, the plus flek the 3rd or else the 2nd, as GameDatabase.getHra
     * reads them.
     */
    public static String formatLine(String code, String primary, String secondary, String fontTag) {
        String game = !code.substring(3, 4).equals("x") ? code.substring(3, 4) : code.substring(0, 1);
        String plus = !code.substring(2, 3).equals("x") ? code.substring(2, 3) : code.substring(1, 2);
        String line = "";
        if (!game.equals("x")) {
            line = fontTag + primary + " " + Multiplier.values()[Integer.parseInt(game) - 1] + "</font>";
        }
        if (!plus.equals("x")) {
            if (!line.isEmpty()) line += ", ";
            line += fontTag + secondary + " " + Multiplier.values()[Integer.parseInt(plus) - 1] + "</font>";
        }
        return line;
    }
}
