package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.callback.GameCallback;
import app.game.CardStrategy;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.TableLayout;

public class GameDatabase extends SQLiteOpenHelper {

    /**
     * Static, so every instance shares one connection. It must be open before any method here
     * runs.
     */
    private static SQLiteDatabase dB;
    private int gameIdVoleny;
    public boolean bednaMode;
    private String tableName;
    private int hraId;
    private Context context;
    private int gameId;
    private int bednaId;

    public void createTables() {
        // Because of "if not exists", repeated calls leave existing tables, and their columns,
        // unchanged. Errors are only logged.
        try {
            // The four game tables share most columns. The bedna tables add bedna_typ and
            // bedna_hra_id. The voleny tables add hra_sedma_proti_kdo and hra_sto_proti_kdo but
            // lack hra_tlaci and the licitoval, 4proti and 4naruce columns. hra_json exists only
            // in hra and voleny.
            dB.execSQL("create table if not exists hra (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_tlaci integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_licitoval0 integer, hra_licitoval1 integer, hra_licitoval2 integer, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_4proti integer, hra_4naruce integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int, hra_json text)");
            dB.execSQL("create table if not exists bedna (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_tlaci integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, bedna_typ integer, bedna_hra_id integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_licitoval0 integer, hra_licitoval1 integer, hra_licitoval2 integer, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_4proti integer, hra_4naruce integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
            dB.execSQL("create table if not exists voleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int, hra_json text)");
            dB.execSQL("create table if not exists bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
            dB.execSQL("create table if not exists aplikace (mail text, nick text)");
        } catch (Exception e) {
            Log.i("somsac", "error create db: " + e.getMessage());
        }
    }

    public void deleteGame(int hra_id) {
        try {
            dB.execSQL("delete from hra where hra_id = " + hra_id);
        } catch (Exception e) {
            Log.i("somsac", "error smazatHru: " + e.getMessage());
        }
    }

    public void deleteDebugGame() {
        try {
            dB.execSQL("delete from hra where hra_id = 1260 and hra_start_time = 1475783523608");
        } catch (Exception e) {
            Log.i("somsac", "error smazatHru1260: " + e.getMessage());
        }
    }

    /**
     * Clears only the hra table. The bedna and voleny tables are untouched.
     */
    public boolean deleteAllGames() {
        try {
            dB.execSQL("delete from hra");
            return true;
        } catch (Exception e) {
            Log.i("somsac", "error smazatHru: " + e.getMessage());
            return false;
        }
    }

    public void deleteLastBedna() {
        // -1 means there is no bedna row to delete.
        int hra_id = getLastBednaId();
        if (hra_id > -1) {
            try {
                dB.execSQL("delete from bedna where hra_id = " + hra_id);
            } catch (Exception e) {
                Log.i("somsac", "error deleteLastBedna: " + e.getMessage());
            }
        }
    }

    public boolean deleteAllVolenyGames() {
        try {
            dB.execSQL("delete from voleny");
            return true;
        } catch (Exception e) {
            Log.i("somsac", "error smazatHryVoleny: " + e.getMessage());
            return false;
        }
    }

    public void deleteLastGame() {
        int hra_id = getLastGameId();
        // The table follows the current play mode, so the id must come from that same table.
        String tableName = TableLayout.gameMode == PlayMode.voleny ? "voleny" : "hra";
        if (hra_id > -1) {
            try {
                dB.execSQL("delete from " + tableName + " where hra_id = " + hra_id);
            } catch (Exception e) {
                Log.i("somsac", "error deleteLastGame: " + e.getMessage());
            }
        }
    }

    public void deleteBednaAndNotify(GameCallback game) {
        // Deletes from bedna or bednavoleny depending on the play mode. The callback is optional.
        deleteBedna(getLastBednaId());
        if (game != null) {
            game.refresh();
        }
    }

    public void endGame() {
        try {
            int this_id;
            String dbName;
            this_id = gameId;
            dbName = "hra";
            // bednaMode redirects the update to the bedna table and bednaId. Without it, the row
            // in hra is always used, whatever the play mode.
            if (bednaMode) {
                this_id = bednaId;
                dbName = "bedna";
            }
            // Ending keeps the card record but nulls the nine barvy columns.
            dB.execSQL("update " + dbName + " set hra_status = 'end', hra_karty = '" + TableLayout.controller.getCardsRecord() + "', hra_barvyja0 = null, hra_barvyja1 = null, hra_barvyja2 = null, hra_barvynext0 = null, hra_barvynext1 = null, hra_barvynext2 = null, hra_barvynextnext0 = null, hra_barvynextnext1 = null, hra_barvynextnext2 = null where hra_id = " + this_id);
        } catch (Exception e) {
            Log.i("somsac", "error endHra: " + e.getMessage());
        }
    }

    /**
     * Removes all rows but keeps the table itself. Returns false only when the statement throws.
     */
    public boolean deleteTable(String truhla) {
        try {
            dB.execSQL("delete from " + truhla);
            return true;
        } catch (Exception e) {
            Log.i("somsac", "error smazatTruhlu: " + e.getMessage());
            return false;
        }
    }

    public void endVolenyGame() {
        try {
            int this_id;
            String dbName;
                this_id = gameIdVoleny;
                dbName = "voleny";
            if (bednaMode) {
                this_id = bednaId;
                dbName = "bednavoleny";
            }
            // Same hand format as in finishGame: the choice record, "|", then the voleny cards
            // record.
            String hand = TableLayout.painter.getChoiceRecord() + "|" + TableLayout.controller.getVolenyCardsRecord();
            dB.execSQL("update " + dbName + " set hra_status = 'end', hra_karty = '" + hand + "', hra_barvyja0 = null, hra_barvyja1 = null, hra_barvyja2 = null, hra_barvynext0 = null, hra_barvynext1 = null, hra_barvynext2 = null, hra_barvynextnext0 = null, hra_barvynextnext1 = null, hra_barvynextnext2 = null where hra_id = " + this_id);
            // Cleared only after the update succeeded. If the update throws, volenySelection keeps
            // its value.
            TableLayout.controller.volenySelection = null;
        } catch (Exception e) {
            Log.i("somsac", "error endHraVoleny: " + e.getMessage());
        }
    }

    public void deleteBedna(int hra_id) {
        String tableName = TableLayout.gameMode == PlayMode.voleny ? "bednavoleny" : "bedna";
        try {
            dB.execSQL("delete from " + tableName + " where hra_id = " + hra_id);
        } catch (Exception e) {
            Log.i("somsac", "error smazatZBedny: " + e.getMessage());
        }
    }

    public void finishGame() {
        // These casts and get(0..2) run outside the try, so they need at least three players, all
        // CardStrategy instances. A failure here reaches the caller instead of being logged.
        CardStrategy cp1 = (CardStrategy) TableLayout.controller.players.get(0);
        int pocetBodu1 = cp1.gameScore;
        CardStrategy cp2 = (CardStrategy) TableLayout.controller.players.get(1);
        int pocetBodu2 = cp2.gameScore;
        CardStrategy cp3 = (CardStrategy) TableLayout.controller.players.get(2);
        int pocetBodu3 = cp3.gameScore;
        try {
            if (TableLayout.gameMode == PlayMode.licitovany) {
                String ostre0 = TableLayout.cacheTranslation("skladani_jak_za_sebou_new", "");
                String hlasy0 = TableLayout.cacheTranslation("kopnuti_horni_dolni_new", "");
                // The new values are copied to the old keys only when hlasy0 is non-empty. ostre0
                // is copied along with it even if it is empty.
                if (!hlasy0.isEmpty()) {
                    TableLayout.putSetting("kopnuti_horni_dolni_old", hlasy0);
                    TableLayout.putSetting("skladani_jak_za_sebou_old", ostre0);
                }
            } else {
                String ostre0 = TableLayout.cacheTranslation("skladani_jak_za_sebou_new_voleny", "");
                String hlasy0 = TableLayout.cacheTranslation("kopnuti_horni_dolni_new_voleny", "");
                if (!hlasy0.isEmpty()) {
                    TableLayout.putSetting("kopnuti_horni_dolni_old_voleny", hlasy0);
                    TableLayout.putSetting("skladani_jak_za_sebou_old_voleny", ostre0);
                }
            }
            // Runs before the update below, which writes to the tableName and hraId fields rather
            // than to locals.
            selectTable();
            String hlasy = "null";
            String ostre = "null";
            // Unquoted "null" goes into the SQL as NULL. hlasy is only stored when ostre is
            // non-empty, so an empty ostre leaves both columns NULL.
            if (!TableLayout.controller.ostre.isEmpty()) {
                ostre = "'" + TableLayout.controller.ostre + "'";
                if (!TableLayout.controller.hlasy.isEmpty()) hlasy = "'" + TableLayout.controller.hlasy + "'";
            }
            ContractScorer hra = getHra(hraId, bednaMode);
            // game types 6 and 7 without an owner: scale the scores down to the type's limit
            if ((hra.gameType == 6 || hra.gameType == 7) && hra.ownerIndex == -1) {
                int highestScore = 0;
                if (Math.abs(pocetBodu1) > 0) {
                    highestScore = Math.abs(pocetBodu1);
                }
                if (Math.abs(pocetBodu2) > highestScore) {
                    highestScore = Math.abs(pocetBodu2);
                }
                if (Math.abs(pocetBodu3) > highestScore) {
                    highestScore = Math.abs(pocetBodu3);
                }
                int maxGameScore = 30;
                if (hra.gameType == 7) {
                    maxGameScore = 60;
                }
                if (highestScore > maxGameScore) {
                    // mul is at least 1 here because highestScore > maxGameScore, so the divisions
                    // below never divide by zero.
                    int mul = Math.abs(highestScore / maxGameScore);
                    pocetBodu1 = pocetBodu1 / mul;
                    pocetBodu2 = pocetBodu2 / mul;
                    pocetBodu3 = pocetBodu3 / mul;
                }
            }
            // two equal scores above 500 are capped at 500, the third player pays both
            if ((pocetBodu1 == pocetBodu2) && Math.abs(pocetBodu1) > 500) {
                if (pocetBodu1 < 0) {
                    pocetBodu1 = -500;
                } else
                    pocetBodu1 = 500;

                pocetBodu2 = pocetBodu1;
                pocetBodu3 = pocetBodu1 * -2;
            } else if ((pocetBodu1 == pocetBodu3) && Math.abs(pocetBodu1) > 500) {
                if (pocetBodu1 < 0) {
                    pocetBodu1 = -500;
                } else
                    pocetBodu1 = 500;

                pocetBodu3 = pocetBodu1;
                pocetBodu2 = pocetBodu1 * -2;
            } else if ((pocetBodu2 == pocetBodu3) && Math.abs(pocetBodu2) > 500) {
                if (pocetBodu2 < 0) {
                    pocetBodu2 = -500;
                } else
                    pocetBodu2 = 500;

                pocetBodu3 = pocetBodu2;
                pocetBodu1 = pocetBodu2 * -2;
            }
            String hand;
            if (TableLayout.gameMode == PlayMode.licitovany) {
                hand = TableLayout.controller.getCardsRecord();
            } else
                hand = TableLayout.painter.getChoiceRecord() + "|" + TableLayout.controller.getVolenyCardsRecord();
            // This row is left with status 'final'. startNewBedna later turns a final bedna row
            // into 'end'.
            dB.execSQL("update " + tableName + " set hra_penize0 = " + pocetBodu1 + ", hra_penize1 = " + pocetBodu2 + ", hra_penize2 = " + pocetBodu3 + ", hra_end_time = " + System.currentTimeMillis() + ", hra_status = 'final', hra_karty = '" + hand + "', hra_akter_body = " + TableLayout.controller.akterPoints + ", hra_oponenti_body = " + TableLayout.controller.opponentPoints + ", hra_akter_vyhral_hru = " + boolToInt(TableLayout.controller.akterWonGame) + ", hra_akter_vyhral_plus = " + boolToInt(TableLayout.controller.akterWonPlus) + ", hra_ticha_sedma = " + boolToInt(TableLayout.controller.tichaSedma) + ", hra_tiche_sto = " + boolToInt(TableLayout.controller.ticheSto) + ", hra_zabita_ticha_sedma = " + boolToInt(TableLayout.controller.killedTichaSedma) + ", hra_akter_hra_body = " + TableLayout.controller.akterGamePoints + ", hra_akter_hlasy_body = " + TableLayout.controller.akterVoicePoints + ", hra_obrana_hra_body = " + TableLayout.controller.defenceGamePoints + ", hra_obrana_hlasy_body = " + TableLayout.controller.defenceVoicePoints + ", hra_ostre = " + ostre + ", hra_hlasy = " + hlasy + " where hra_id = " + hraId);
            // Voleny games stop here, so updatePremioveBody runs only in licitovany mode.
            // volenyInProgress is cleared only if the main update did not throw.
            if (TableLayout.gameMode == PlayMode.voleny) {
                TableLayout.controller.volenyInProgress = false;
                int voleny_sedma_proti_id = -1;
                int voleny_sto_proti_id = -1;
                // Stores the index of the first player, in order 0, 1, 2, whose flag is set. -1
                // means no player's flag is set. The same applies to canDeclare below.
                if (cp1.announced) {
                    voleny_sedma_proti_id = 0;
                } else if (cp2.announced) {
                    voleny_sedma_proti_id = 1;
                } else if (cp3.announced) {
                    voleny_sedma_proti_id = 2;
                }
                if (cp1.canDeclare) voleny_sto_proti_id = 0;
                else if (cp2.canDeclare) voleny_sto_proti_id = 1;
                else if (cp3.canDeclare) voleny_sto_proti_id = 2;
                dB.execSQL("update " + tableName + " set hra_sedma_proti_kdo = " + voleny_sedma_proti_id + ", hra_sto_proti_kdo = " + voleny_sto_proti_id + ", hra_verze = '" + TableLayout.appVersion + "_" + TableLayout.concatenateStrings() + "' where hra_id = " + hraId);
                return;
            }
            if(TableLayout.gameMode == PlayMode.licitovany) updatePremioveBody();
        } catch (Exception e2) {
            Log.i("somsac", "error finalHra: " + e2.getMessage());
        }
    }

    public void startNewBedna(int forhont, int risk0, int risk1, String hand) {
        try {
            String dbName = "bedna";
            if (TableLayout.gameMode == PlayMode.voleny) {
                dbName = "bednavoleny";
            }
            int hra_id = getLastBednaId();
            if (hra_id > -1) {
                // The previous bedna row is closed only when its status is 'final'. Its nine barvy
                // columns are cleared before the new row is inserted.
                if (getStatus(hra_id).equals("final")) {
                    dB.execSQL("update " + dbName + " set hra_status = 'end', hra_barvyja0 = null, hra_barvyja1 = null, hra_barvyja2 = null, hra_barvynext0 = null, hra_barvynext1 = null, hra_barvynext2 = null, hra_barvynextnext0 = null, hra_barvynextnext1 = null, hra_barvynextnext2 = null where hra_id = " + hra_id);
                }
            }
            // -1 asks for a randomly picked risk instead of a given one.
            if (risk0 == -1) {
                risk0 = TableLayout.pickRandomRisk("0");
            }
            if (risk1 == -1) {
                risk1 = TableLayout.pickRandomRisk("0");
            }
            // Ids 0 and -1 (an empty table) both start at 1. Otherwise the next id is last + 1,
            // e.g. last 4 gives 5.
            if (hra_id < 1) {
                bednaId = 1;
            } else
                bednaId = hra_id + 1;
            // An empty appVersion stores SQL NULL. In voleny mode a "v" is appended inside the
            // quotes, e.g. appVersion X gives 'Xv'.
            String verze = "null";
            if (!TableLayout.appVersion.isEmpty()) {
                verze = "'" + TableLayout.appVersion + "'";
                if (TableLayout.gameMode == PlayMode.voleny) {
                    verze = "'" + TableLayout.appVersion + "v'";
                }

            }
            // New bedna rows always start with status 'kopnuti', bedna_hra_id -1 and bedna_typ 1.
            dB.execSQL("insert into " + dbName + " (hra_id, hra_start_time, hra_forhont, hra_status, hra_karty, hra_risk0, hra_risk1, bedna_hra_id, bedna_typ, hra_verze, hra_set) values (" + bednaId + ", " + System.currentTimeMillis() + ", " + forhont + ", 'kopnuti', '" + hand + "', " + risk0 + ", " + risk1 + ", -1, 1, " + verze + ", '" + TableLayout.buildOptionCode() + "')");
        } catch (Exception e) {
            Log.i("somsac", "error startNewBednaInDB: " + e.getMessage());
        }
    }

    public boolean isInBedna() {
        return bednaMode;
    }

    public void startNewGame() {
        try {
            String hand = TableLayout.controller.getDealtCards();
            // No row is inserted when no cards were dealt. The id comes from gameId or
            // gameIdVoleny and is not advanced here.
            if (!hand.isEmpty()) {
                int forhont = TableLayout.controller.getPlayerIndex(PlayerRole.forhont);
                CardStrategy cp1 = (CardStrategy) TableLayout.controller.players.get(0);
                CardStrategy cp2 = (CardStrategy) TableLayout.controller.players.get(1);
                int row = gameId;
                String dbName = "hra";
                if (TableLayout.gameMode == PlayMode.voleny) {
                    dbName = "voleny";
                    row = gameIdVoleny;
                }
                String verze = "null";
                if (!TableLayout.appVersion.isEmpty()) {
                    verze = "'" + TableLayout.appVersion + "'";
                    if (TableLayout.gameMode == PlayMode.voleny) {
                        verze = "'" + TableLayout.appVersion + "v'";
                    }

                }
                // The risk columns hold the levels of players 0 and 1.
                dB.execSQL("insert into " + dbName + " (hra_id, hra_start_time, hra_forhont, hra_status, hra_karty, hra_risk0, hra_risk1, hra_verze, hra_set) values (" + row + ", " + System.currentTimeMillis() + ", " + forhont + ", 'start', '" + hand + "', " + cp1.level + ", " + cp2.level + ", " + verze + ", '" + TableLayout.buildOptionCode() + "')");
            }
        } catch (Exception e) {
            Log.i("somsac", "error startNewGameInDB: " + e.getMessage());
        }
    }

    /**
     * bednaMode takes precedence over the play mode. Both bedna branches return bednaId.
     */
    public int currentGameId() {
        if (TableLayout.gameMode == PlayMode.voleny) {
            if (bednaMode) {
                return bednaId;
            } else{
                return gameIdVoleny;

            }
        } else {
            if (bednaMode) {
                return bednaId;
            }else{
                return gameId;
            }
        }
    }

    /**
     * Returns the first non-null nick, or "" when there is none or a query error occurs. Any other
     * Throwable is rethrown after the cursor is closed.
     */
    public String getNick() {
        Cursor cursor = null;
        try {
            cursor = dB.rawQuery("select nick from aplikace where nick is not null", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String nick = cursor.getString(cursor.getColumnIndex("nick"));
                cursor.close();
                return nick;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return "";
            }
        } catch (Exception e) {
            Log.i("somsac", "error getNick: " + e.getMessage());
            if (cursor != null) {
                cursor.close();
                return "";
            }
            return "";
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

}
