/*
 * Keeps the ranking screens' shared state in static fields: the list of every ranking entry, the
 * currently selected subset, player records, and local totals read from the game database.
 * loadEntries builds the entries and empties the player list, refreshStats reloads the totals,
 * updateSelection rebuilds the selected list from each entry's flag, attachPlayerStats copies rank
 * and note from matching player records, and computeValues turns the totals into each selected
 * entry's value and text. computeValues reads the fields set by refreshStats, so refreshStats must
 * run first for the values to be current.
 */
package eu.telmevik.licitak.rank;

import java.util.ArrayList;

import app.layout.PlayMode;
import app.layout.TableLayout;

public abstract class RankData {
    public static ArrayList<RankItem> entries, selected;
    public static ArrayList<PlayerRecord> players;
    public static int money, gameCount, percentChosen, avgMoney, avgSouctove, avgPremio;
    public static int premioPoints, souctovePoints, volenMoney, volenGames, volenAvgMoney;

    /**
     * Each constant carries a one-letter code, a display label, the minimum game count for the
     * threshold check, and four flags: allowed for "L" entries, allowed for "V" entries, allowed
     * at bid level 0, and allowed at bid levels above 1000.
     */
    public enum Category {
        penize("a", "peníze", 50, true, true, true, true),
        bodyPremiove("b", "prémiové body (PB)", 50, true, false, true, true),
        bodySouctove("c", "součtové body (SB)", 50, true, false, true, true),
        pocetHer("d", "počet her", 1, true, true, true, true),
        penizePrumer("e", "průměr peníze (na 100 her)", 200, true, true, true, true),
        premiovePrumer("f", "průměr PB (na 100 her)", 200, true, false, false, true),
        souctovePrumer("g", "průměr SB (na 100 her)", 200, true, false, false, true),
        zvolilProcento("h", "kolikrát zvolil %",100, true, false, true, true)
        ;
        /**
         * These flags are read only through the static helpers below, which addEntries uses to
         * decide which category and kind pairs become entries.
         */
        private boolean licitable, volenable, zeroOk, highOk;
        private int threshold;
        private String code, label;

        Category(String icon, String text, int min, boolean lit, boolean vol, boolean zOk, boolean bOk) {
            this.code = icon;
            this.label = text;
            this.threshold = min;
            this.licitable = lit;
            this.volenable = vol;
            this.zeroOk = zOk;
            this.highOk = bOk;
        }

        static boolean isZeroOk(Category val) {
            return val.zeroOk;
        }

        static String getCode(Category val) {
            return val.code;
        }

        static boolean isLicitable(Category val) {
            return val.licitable;
        }

        static boolean isHighOk(Category val) {
            return val.highOk;
        }

        static boolean isVolenable(Category val) {
            return val.volenable;
        }

        /**
         * Linear scan over all constants; returns null when no code matches, so callers must
         * handle an unknown code.
         */
        public static Category fromCode(String code) {
            for (Category item : Category.values()) {
                if (item.code.equals(code)) return item;
            }
            return null;
        }

        public int getThreshold() {
            return threshold;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Money and sum points go through TableLayout.formatScore, point and game counts print as
         * plain integers, and the remaining categories hold values scaled by 1000, so 25000 prints
         * as "25.0".
         */
        public String formatValue(int value) {
            String num = "";
            if (this == penize) num = TableLayout.formatScore(value, false);
            else if (this == bodyPremiove) num = "" + value;
            else if (this == bodySouctove) num = TableLayout.formatScore(value, false);
            else if (this == pocetHer) num = "" + value;
            else if (this == zvolilProcento) num = "" + (float)value/1000;
            else if (this == penizePrumer) num = "" + ((float)value/1000);
            else if (this == premiovePrumer) num = "" + ((float)value/1000);
            else if (this == souctovePrumer) num = "" + ((float)value/1000);
            return num;
        }
    }

    public static void refreshStats() {
        gameCount = TableLayout.database.countFinishedGames("hra");
        volenGames = TableLayout.database.countFinishedGames("voleny");
        money = TableLayout.database.getPenizeSum(2, "hra");
        volenMoney = TableLayout.database.getPenizeSum(2, "voleny");
        premioPoints = TableLayout.database.getBodyTotal(2, "hra");
        // Example: money 100, premio points 10, totals 20 and 40 for the other two indexes give
        // 100 + 30 - 30 - 60 = 40, rounded from the float result.
        souctovePoints = Math.round(money + premioPoints * 3 - TableLayout.database.getBodyTotal(0, "hra") * 1.5f - TableLayout.database.getBodyTotal(1, "hra") * 1.5f);
        percentChosen = TableLayout.database.getPercentChosen();

        // Averages are reset first so that with zero games they stay 0 instead of dividing by
        // zero.
        avgMoney = 0;
        avgPremio = 0;
        avgSouctove = 0;
        if (gameCount > 0) {
            // Example: money 150 over 60 games gives 150 * 10000 / 60 = 25000, which formatValue
            // shows as "25.0".
            avgMoney = Math.round((float) money * 10000 / gameCount);
            avgPremio = Math.round((float) premioPoints * 1000 / gameCount);
            avgSouctove = Math.round((float) souctovePoints * 10000 / gameCount);
        }

        volenAvgMoney = 0;
        if (volenGames > 0) volenAvgMoney = Math.round((float)volenMoney * 10000 / volenGames);
    }

    /**
     * With bid level 0, the "L" pass adds six entries and the "V" pass adds three, since the two
     * per-100-game point averages are not allowed at level 0 and only money, game count and money
     * average are allowed for "V".
     */
    public static void loadEntries() {
        entries = new ArrayList();
        addEntries("L", 0);
        addEntries("V", 0);
        players = new ArrayList();
    }

    // Adds an entry for each category allowed for the given kind ("L" or "V") and bid level
    private static void addEntries(String kind, int bet) {
        for (Category item : Category.values()) {
            boolean allow = true;
            // Example: zvolilProcento is not allowed for "V", so no "hV" entry is created.
            if ((kind.equals("L") && !Category.isLicitable(item)) || (kind.equals("V") && !Category.isVolenable(item))) allow = false;
            // With a bid of 0 the zeroOk flag decides; the highOk flag is only checked above 1000.
            if ((bet==0 && !Category.isZeroOk(item)) || (bet>1000 && !Category.isHighOk(item))) allow = false;
            if (allow) {
                RankItem stat = new RankItem();
                if (kind.equals("L")) stat.kind = PlayMode.licitovany;
                else stat.kind = PlayMode.voleny;
                stat.category = item;
                // Names are the category code followed by the kind, such as "aL" or "dV"; these
                // strings are what ZebrickyActivitySet saves as the selection.
                stat.name = Category.getCode(item) + kind;
                stat.bidLevel = bet;
                entries.add(stat);
            }
        }
    }

    /**
     * Returns the first record whose scope equals the entry's bid level and whose category and
     * kind match, or null if none does.
     */
    public static PlayerRecord findPlayer(RankItem pr) {
        for (Object obj : players) {
            PlayerRecord pl = (PlayerRecord)obj;
            if (pr.bidLevel == pl.scope) {
                if (pr.category == pl.category && pr.kind == pl.kind) return pl;
            }
        }
        return null;
    }

    /**
     * Keeps the order of entries; selected must already be allocated, since loadEntries does not
     * create it.
     */
    public static void updateSelection() {
        selected.clear();
        for (Object rnk : entries) {
            RankItem pi = (RankItem)rnk;
            if (pi.selected) selected.add(pi);
        }
    }

    /**
     * Every player record is checked for each selected entry, so if several match, the last one's
     * rank and note win; entries without a match keep their previous rank and note.
     */
    public static void attachPlayerStats() {
        if (players.size() > 0) {
            for (Object rnk : selected) {
                RankItem pi = (RankItem)rnk;
                for (Object obj : players) {
                    PlayerRecord pl = (PlayerRecord)obj;
                    if (pi.bidLevel == pl.scope) {
                        if (pi.category == pl.category && pi.kind == pl.kind) {
                            pi.rank = pl.rank;
                            pi.note = pl.note;
                        }
                    }
                }
            }
        }
    }

    // Fills in the local values of the selected entries and marks whether enough games were played
    public static void computeValues() {
        for (Object rnk : selected) {
            RankItem pi = (RankItem)rnk;

            // The flag can only become true at bid level 0, by comparing the game count of the
            // entry's kind with the category threshold; for example a money average entry needs at
            // least 200 games.
            pi.reachedThreshold = false;
            if (pi.bidLevel == 0) {
                if (pi.kind == PlayMode.licitovany) {
                    if (gameCount >= pi.category.getThreshold()) pi.reachedThreshold = true;
                } else if (pi.kind == PlayMode.voleny) {
                    if (volenGames >= pi.category.getThreshold()) pi.reachedThreshold = true;
                }
            }

            // Entries at other bid levels or in categories not listed here keep their previous
            // value, yet their text is still rebuilt from it below.
            if (pi.kind == PlayMode.licitovany) {
                if (pi.bidLevel == 0) {
                    if (pi.category == Category.penize) pi.value = money;
                    else if (pi.category == Category.bodyPremiove) pi.value = premioPoints;
                    else if (pi.category == Category.bodySouctove) pi.value = souctovePoints;
                    else if (pi.category == Category.pocetHer) pi.value = gameCount;
                    else if (pi.category == Category.zvolilProcento) pi.value = percentChosen;
                    else if (pi.category == Category.penizePrumer) pi.value = avgMoney;
                }
            }
            else if (pi.kind == PlayMode.voleny) {
                if (pi.bidLevel == 0) {
                    if (pi.category == Category.penize) pi.value = volenMoney;
                    else if (pi.category == Category.pocetHer) pi.value = volenGames;
                    else if (pi.category == Category.penizePrumer) pi.value = volenAvgMoney;
                }
            }
            pi.text = pi.category.formatValue(pi.value);
        }
    }
}
