/*
 * Builds a titled, HTML-formatted summary of one group of game settings for display. Each with*
 * method reads its settings through cacheTranslation, passing a default for each one, and turns
 * them into labels. It then stores a title, a key and an HTML summary on this object and returns
 * it, so the call can be chained with the getters. A later with* call on the same object replaces
 * all three values. Values are wrapped in blueOpenHtml and fontCloseHtml and lines are joined with
 * <br>; most checkbox settings show "ANO" only for exactly "y" and "NE" for anything else.
 */
package app.ui;

import static app.layout.TableLayout.cacheTranslation;
import static app.layout.TableLayout.formatScore;
import static app.layout.TableLayout.formatTenths;

import eu.telmevik.licitak.MariasApplication;

public class GameSettingsSummary {

    /**
     * Markup fragments shared by all instances: the parenthesis pair wraps a detail, such as a
     * delay, that follows a value, and each opening font tag is ended by fontCloseHtml.
     */
    private static String openParenHtml = "<font color='#808080'>( </font>";
    private static String closeParenHtml = "<font color='#808080'> )</font>";
    private static String blueOpenHtml = "<font color='#0066ff'>";
    private static String fontCloseHtml = "</font>";
    /**
     * title, summary and key stay null until a with* method runs.
     */
    private String title;
    private String summary;
    private String key;

    /**
     * Reads two player profiles and the human's name. Each profile shows the name, the form stored
     * under its _koho key and a risk range built from the od and do values, all shown as stored
     * without checks; apart from markup, the default risks read "risk 2-3".
     */
    public GameSettingsSummary withPlayers() {
            title = "Hráči";
            key = "hraci";
            String name1 = cacheTranslation("edit_hrac1_name", "Fanouš");
            String gender1 = cacheTranslation("edit_hrac1_koho", "Fanouše");
            String risk1od = cacheTranslation("risk0_od", "2");
            String risk1do = cacheTranslation("risk0_do", "3");
            String name2 = cacheTranslation("edit_hrac2_name", "Jarouš");
            String gender2 = cacheTranslation("edit_hrac2_koho", "Jarouše");
            String risk2od = cacheTranslation("risk1_od", "2");
            String risk2do = cacheTranslation("risk1_do", "3");
            String cover = cacheTranslation("edit_hracja_name", "já");
            summary = "Hráč 1: " + blueOpenHtml + name1 + fontCloseHtml + ", " + blueOpenHtml + gender1 + fontCloseHtml +
                    ", risk " + blueOpenHtml + risk1od + fontCloseHtml + "-" + blueOpenHtml + risk1do + fontCloseHtml + "<br>" +
                    "Hráč 2: " + blueOpenHtml + name2 + fontCloseHtml + ", " + blueOpenHtml + gender2 + fontCloseHtml +
                    ", risk " + blueOpenHtml + risk2od + fontCloseHtml + "-" + blueOpenHtml + risk2do + fontCloseHtml + "<br>" +
                    "Člověk: " + blueOpenHtml + cover + fontCloseHtml;
        return this;
    }

    /**
     * The deck label comes from the deck type letter; any letter other than a, c, d, e, f or g
     * falls to "dvouhlavé". The back label uses getBackName instead, and "g" is the only value
     * that changes it.
     */
    public GameSettingsSummary withCards() {
        title = "Karty";
            key = "karty";
            String cards;
            if (MariasApplication.appComponent.getDeckType().equals("a")) cards = "jednohlavé";
            else if (MariasApplication.appComponent.getDeckType().equals("c")) cards = "pikety";
            else if (MariasApplication.appComponent.getDeckType().equals("d")) cards = "středověké";
            else if (MariasApplication.appComponent.getDeckType().equals("e")) cards = "maďarské";
            else if (MariasApplication.appComponent.getDeckType().equals("f")) cards = "historické karikatury";
            else if (MariasApplication.appComponent.getDeckType().equals("g")) cards = "Karbaník";
            else cards = "dvouhlavé";
            // Every flag here defaults to "y", so an unset setting shows "ANO".
            String smispr = cacheTranslation("check_start_rovnat", "y").equals("y") ? "ANO" : "NE";
            String smisbetl = cacheTranslation("check_start_10_spodek", "y").equals("y") ? "ANO" : "NE";
            String smis10volba = cacheTranslation("check_do_zacatku_menit_10", "y").equals("y") ? "ANO" : "NE";
            String smispr2 = cacheTranslation("check_do_zacatku_srovnat", "y").equals("y") ? "ANO" : "NE";
            String smishpr1 = cacheTranslation("check_hra_srovnat", "y").equals("y") ? "ANO" : "NE";
            String smis10hra = cacheTranslation("check_hra_10", "y").equals("y") ? "ANO" : "NE";
            String skonc = cacheTranslation("check_hra_konec_rozhazet", "y").equals("y") ? "ANO" : "NE";
            // Only the exact value "09" shows ascending order; every other stored value shows "od
            // nejvyšší".
            String rsmer = cacheTranslation("radio_smer_karet", "09").equals("09") ? "od nejnižší" : "od nejvyšší";
            String rub = MariasApplication.appComponent.getBackName().equals("g") == false ? "Piatnik" : "Karbaník";
            // Unlike the flags above, this one defaults to "n", so an unset value shows "NE".
            String output = cacheTranslation("check_card_by_click", "n").equals("y") ? "ANO" : "NE";
            // A fixed last line with no setting behind it.
            String mixcards = "Možnost zamíchat karty";
            summary = "Druh: " + blueOpenHtml + cards + fontCloseHtml + "<br>" +
                    "Rub: " + blueOpenHtml + rub + fontCloseHtml + "<br>" +
                    "Na začátku srovnat: " + blueOpenHtml + smispr + fontCloseHtml +
                    ", betl pořadí: " + blueOpenHtml + smisbetl + fontCloseHtml + "<br>" +
                    "Do volby tapnutím 10: " + blueOpenHtml + smis10volba + fontCloseHtml +
                    " a vždy srovnat: " + blueOpenHtml + smispr2 + fontCloseHtml + "<br>" +
                    "Po flekování srovnat: " + blueOpenHtml + smishpr1 + fontCloseHtml +
                    ", 10 dle hry: " + blueOpenHtml + smis10hra + fontCloseHtml + "<br>" +
                    "Karty v ruce na konci zamíchat v barvách: " + blueOpenHtml + skonc + fontCloseHtml  + "<br>" +
                    "Pořadí karet: " + blueOpenHtml + rsmer + fontCloseHtml +
                    "<br>"  + "Výnos karty tapnutím: " + blueOpenHtml + output + fontCloseHtml + "<br>" +
                    mixcards;
        return this;
    }

    /**
     * The finishing mode shows "dotykem" only for the stored value "dotyk". Any other value,
     * including the default "auto", counts as automatic and appends the stored delay in
     * parentheses: a delay of "3" reads "automaticky ( 3 s )", with each part in its own colour.
     */
    public GameSettingsSummary withEndGame() {
        title = "Konec hry";
            key = "konechry";
            // Only "nahodne" reads as random; every other value shows the fixed order.
            String r1 = cacheTranslation("radio_slozeni_karet", "nahodne").equals("nahodne") ? "náhodně" : "pevné pořadí";
            String r2 = cacheTranslation("radio_slozeni_end", "auto").equals("dotyk") ? "dotykem" : "automaticky";
            String r2pauza = "";
            if (r2.equals("automaticky")) {
                r2pauza = " " + openParenHtml + blueOpenHtml + cacheTranslation("radio_skladani_auto_prodleva", "2") + " s" + fontCloseHtml + closeParenHtml;
            }
            String r3 = cacheTranslation("check_po_hre_detail", "n").equals("y") ? "ANO" : "NE";
            String r4 = cacheTranslation("check_show_but_srovnat", "n").equals("y") ? "ANO" : "NE";
            summary = "Složení karet: " + blueOpenHtml + r1 + fontCloseHtml + "<br>" +
                    "Ukončení skládání: " + blueOpenHtml + r2 + fontCloseHtml +
                    r2pauza +
                    "<br>" +
                    "Zobrazit detailní vyúčtování: " + blueOpenHtml + r3 + fontCloseHtml + "<br>" +
                    "Zobrazit tlačítko pro srovnání karet: " + blueOpenHtml + r4 + fontCloseHtml
            ;
        return this;
    }

    /**
     * The starting game number is shown raw. The first and last lines name options with no setting
     * value behind them.
     */
    public GameSettingsSummary withLicitMarias() {
        title = "Licitovaný mariáš";
            key = "licitovany";
            String sod = cacheTranslation("penize_od_hry", "0");
            String shraclovek = cacheTranslation("check_hra_volba_old", "n").equals("y") ? "ANO" : "NE";
            String sdvesedmy = cacheTranslation("check_2x7_flek", "y").equals("y") ? "ANO" : "NE";
            String s107bez7 = cacheTranslation("check_107_bez_7", "y").equals("y") ? "ANO" : "NE";
            String skdelicitoval = cacheTranslation("check_licitoval_hra", "y").equals("y") ? "ANO" : "NE";
            String sorigtlacitka = cacheTranslation("check_puvodni_tlacitka", "n").equals("y") ? "ANO" : "NE";
            summary = "Možnost smazat hry" + "<br>" +
                    "Od kolikáté hry počítat: " + blueOpenHtml + sod + fontCloseHtml + "<br>" +
                    "Původní volba hry: " + blueOpenHtml + shraclovek + fontCloseHtml +
                    "<br>" + "2x7, 4 strkací proti, možno flek: " + blueOpenHtml + sdvesedmy + fontCloseHtml + "<br>" +
                    "Povoleno 107 bez 7: " + blueOpenHtml + s107bez7 + fontCloseHtml + "<br>"  +
                    "Zobrazit kam kdo licitoval: " + blueOpenHtml + skdelicitoval + fontCloseHtml + "<br>" +
                    "Původní tlačítka ve hře: " + blueOpenHtml + sorigtlacitka + fontCloseHtml + "<br>" +
                    "Možnost uložit hry do csv souboru";
        return this;
    }

    /**
     * Orientation is shown as stored. The background colour string is placed into a font tag as
     * that tag's own colour, so the value is displayed in the colour it names.
     */
    public GameSettingsSummary withPlayStyle() {
        title = "Při hře";
            key = "prihre";
            String orientace = cacheTranslation("radio_game_orientace", "senzor");
            String barvapozadi = cacheTranslation("edit_barva_pozadi", "000000");
            String snijeativ = cacheTranslation("check_not_screen_off", "n").equals("y") ? "ANO" : "NE";
            String auto = cacheTranslation("check_hlas_auto", "y").equals("y") ? "ANO" : "NE";
            String autoflek = cacheTranslation("check_sedma_auto_flek", "n").equals("y") ? "ANO" : "NE";
            String stychend = cacheTranslation("radio_stych_konec", "dotek");
            // The three known trick-end modes get labels; any other stored value leaves the label
            // empty and adds no delay.
            String konnec = stychend.equals("dotek") ? "dotykem" : (stychend.equals("autoja") ? "automaticky já třetí" : (stychend.equals("autovzdy") ? "automaticky vždy" : ""));
            String shour = "";
            if (stychend.equals("autoja") || stychend.equals("autovzdy")) {
                // The delay is parsed as an int, so a non-numeric stored value throws
                // NumberFormatException. The number then goes through formatTenths before " s" is
                // appended.
                int intshour = Integer.parseInt(cacheTranslation("radio_stych_auto_prodleva", "11"));
                shour = " " + openParenHtml + blueOpenHtml + formatTenths(intshour) + " s" + fontCloseHtml + closeParenHtml;
            }
            String bigi = cacheTranslation("check_game_bigger_font", "y").equals("y") ? "ANO" : "NE";
            summary = "Orientace: " + blueOpenHtml + orientace + fontCloseHtml + "<br>" +
                    "Barva pozadí: " + "<font color='#" + barvapozadi + "'>" + barvapozadi + "</font>" + "<br>" +
                    "Nezhasínat obrazovku: " + blueOpenHtml + snijeativ + fontCloseHtml + "<br>" +
                    "Hláška automaticky: " + blueOpenHtml + auto + fontCloseHtml +
                    "<br>" + "AI automatický flek při trháku: " + blueOpenHtml + autoflek + fontCloseHtml +
                    "<br>"  + "Ukončení štychu: " + blueOpenHtml + konnec + fontCloseHtml + shour +
                    "<br>" + "Nastavení herních tlačítek" +
                    "<br>" +  "Hra soupeřů - větší písmo: " + blueOpenHtml + bigi + fontCloseHtml;
        return this;
    }

    /**
     * Each flag keeps its own default, so an unset setting shows "ANO" where the default is "y",
     * as for animation, and "NE" where it is "n", as for automatic cutting.
     */
    public GameSettingsSummary withDealing() {
        title = "Snímání, ložená hra, volba";
            key = "snimani";
            String sauto = cacheTranslation("check_snimani_auto", "n").equals("y") ? "ANO" : "NE";
            String sanim = cacheTranslation("check_snimani_animace", "y").equals("y") ? "ANO" : "NE";
            String selim = cacheTranslation("check_snimani_not_lozena", "y").equals("y") ? "ANO" : "NE";
            String slozeneM = cacheTranslation("check_lozena_michat", "n").equals("y") ? "ANO" : "NE";
            String slozeneRe = cacheTranslation("check_lozena_povoleno_re", "y").equals("y") ? "ANO" : "NE";
            String slozenetrumfy = cacheTranslation("check_lozena_trumfy_objedu", "y").equals("y") ? "ANO" : "NE";
            String dohratcomputer = cacheTranslation("check_dohrat_zbytek_pocitac", "n").equals("y") ? "ANO" : "NE";
            String dohratja = cacheTranslation("check_dohrat_zbytek_ja", "n").equals("y") ? "ANO" : "NE";
            String volbaauto = cacheTranslation("check_hra_volba_auto", "y").equals("y") ? "ANO" : "NE";
            summary = "Snímání auto: " + blueOpenHtml + sauto + fontCloseHtml + ", anim: " +
                    blueOpenHtml + sanim + fontCloseHtml + ", elim: "+
                    blueOpenHtml + selim + fontCloseHtml + "<br>" +
                    "Míchat po ložené: " + blueOpenHtml + slozeneM + fontCloseHtml + ", povoleno RE: " +
                    blueOpenHtml + slozeneRe + fontCloseHtml + "<br>" +
                    "Během hry předpoklad objetí trumfů: " + blueOpenHtml + slozenetrumfy + fontCloseHtml  + "<br>" +
                    "Dohrát loženou, aktér AI: " + blueOpenHtml + dohratcomputer + fontCloseHtml + ", aktér já: " +
                    blueOpenHtml + dohratja + fontCloseHtml + "<br>" +
                    "Automaticky navrhnout hru: " + blueOpenHtml + volbaauto + fontCloseHtml;
        return this;
    }

    /**
     * Builds the text in a local and assigns it at the end; the first line names an option with no
     * setting value.
     */
    public GameSettingsSummary withVolenyMarias() {
        title = "Volený mariáš";
            key = "voleny";
            String shrabezre = cacheTranslation("check_voleny_nehrat_hru_bez_re", "y").equals("y") ? "ANO" : "NE";
            String shrapflek = cacheTranslation("check_voleny_nehrat_sedmu_jen_flek_hra", "y").equals("y") ? "ANO" : "NE";
            String shranaflek = cacheTranslation("check_voleny_nehrat_sedmu_zadny_flek", "n").equals("y") ? "ANO" : "NE";
            String mcompcards = cacheTranslation("check_voleny_ruka_michat_pocitac", "n").equals("y") ? "ANO" : "NE";
            String mehumcards = cacheTranslation("check_voleny_ruka_michat_clovek", "n").equals("y") ? "ANO" : "NE";
            String muhranajenrehru = "Možnost smazat hry" + "<br>" +
                    "Nehrát jen hru bez RE: " + blueOpenHtml + shrabezre + fontCloseHtml + "<br>" +
                    "Nehrát hra+7 pokud jen flek na hru: " +
                    blueOpenHtml + shrapflek + fontCloseHtml + "<br>" +
                    "Nehrát hra+7 pokud žádný flek: " + blueOpenHtml + shranaflek + fontCloseHtml +
                    "<br>" + "Na konci hry zamíchat karty u robotů: " +
                    blueOpenHtml + mcompcards + fontCloseHtml + "<br>" +
                    "Na konci hry zamíchat karty u člověka: " +
                    blueOpenHtml + mehumcards + fontCloseHtml;
            summary = muhranajenrehru;
        return this;
    }

    /**
     * Money amounts get " Kč" appended. The starting amount is shown raw, while the base game
     * price is parsed as an int and passed through formatScore; parsing throws
     * NumberFormatException on a non-numeric value.
     */
    public GameSettingsSummary withBasics() {
        title = "Základní";
            key = "zakladni";
            // Only "licitovany" gives the licitovaný label; every other value shows volený.
            String smaras =  cacheTranslation("druh_mariase", "licitovany").equals("licitovany") ? "licitovaný" : "volený";
            String skazdystart = cacheTranslation("penize_start", "10");
            String sgcena = formatScore(Integer.parseInt(cacheTranslation("zaklad_hra", "1")));
            // "new" and "devil" each have a label. Any other value shows as the original screen;
            // an unset value counts as "devil", as for the other readers.
            String uvodniobrazovka = cacheTranslation("main_menu", "devil").equals("new") ? "síť" : (cacheTranslation("main_menu", "devil").equals("devil") ? "nová" : "původní");
            String pohled = cacheTranslation("check_fullscreen", "y").equals("y") ? "ANO" : "NE";
            String snasob100 = cacheTranslation("check_sto_nasobena", "n").equals("y") ? "ANO" : "NE";
            summary = "Mariáš: " + blueOpenHtml + smaras + fontCloseHtml + "<br>" +
                       "Každý hráč začíná s: " + blueOpenHtml + skazdystart + " Kč" + fontCloseHtml + "<br>" +
                       "Základ hry: " + blueOpenHtml + sgcena + " Kč" + fontCloseHtml + "<br>" +
                        "Násobená stovka: " + blueOpenHtml + snasob100 + fontCloseHtml  + "<br>" +
                        "Úvodní obrazovka: " + blueOpenHtml + uvodniobrazovka + fontCloseHtml   + "<br>" +
                        "Celá obrazovka: " + blueOpenHtml + pohled + fontCloseHtml   + "<br>" +
                        "Nastavení úvodních tlačítek";
        return this;
    }

    /**
     * Reads no settings; the summary is two fixed lines.
     */
    public GameSettingsSummary withFeedback() {
        title = "Zpětná vazba";
            key = "zpetnavazba";
            summary = "Možnost zaslat stav poslední hry" +
                        "<br>"+
                        "Možnost zaslat databázi"
                    ;
        return this;
    }

    /**
     * Returns the value set by the last with* call, or null if none ran.
     */
    public String getKey() {
        return key;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
