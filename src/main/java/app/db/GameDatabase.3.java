package app.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.adapters.RoundInfo;
import app.bids.BoardView;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.Suit;
import app.layout.TableLayout;

public class GameDatabase extends SQLiteOpenHelper {
    public boolean bednaMode;
    private Context context;
    private int bednaId;
    private int gameSlot;
    private int gameId;

    /**
     * This connection is shared by all instances of the class.
     */
    private static SQLiteDatabase db;

    /**
     * načte další hru, takovou jakou jsme ji hráli, tedy zda to byla bedna rozepsaná, nebo
     * poslední hra
     */
    public ContractScorer loadNextState() {
        bednaMode = false;
        bednaId = 0;

        ContractScorer contract = null;

        // An open bedna takes priority over the last single game. Id 0 means there is none.
        int ln = getLastBednaId();
        // pokud není zadaná bedna tj id = 0 nebo je ukončená
        if (ln > 0) {
            String status = getStatus(ln);
            //čisté ukoncení
            if (!status.equals("end")) {
                bednaId = ln;
                bednaMode = true;
                contract = getLastBedna();
            }
        }
        if (!bednaMode) {
            // nebo poslední hra
            contract = getLastGame();
            if (TableLayout.gameMode == PlayMode.licitovany) {
                gameId = contract.slotH;
                // noText "end" means the last game was finished, so the next entry goes to the
                // following slot. Otherwise the same slot is resumed. Which counter moves depends
                // on the game mode.
                if (contract.noText.equals("end")) {
                    gameId++;
                }
            } else {
                gameSlot = contract.slotH;
                if (contract.noText.equals("end")) {
                    gameSlot++;
                }
            }
        }
        return contract;
    }

    public void insertBedna(String query) {
        try {
            db.execSQL("insert into bedna values (" + query + ")");
        } catch (Exception e) {
            Log.i("appdb", "error insertBedna: " + e.getMessage());
        }
    }

    public void insertBednaVoleny(String query) {
        try {
            db.execSQL("insert into bednavoleny values (" + query + ")");
        } catch (Exception e) {
            Log.i("appdb", "error BednaVoleny: " + e.getMessage());
        }
    }

    /**
     * zjistí, zda první hra po zadané hře není ukončená (stav jiný než end nebo final)
     * @param gameId id hry, po které se hledá
     * @return true, pokud následující hra není ukončená, nebo při chybě
     */
    public boolean hasNotEndedAfter(int gameId) {
        Cursor cursor = null;
        boolean unFinishedGame = true;
        try {
            // The table depends on the current mode, and both tables are expected to have hra_id
            // and hra_status.
            String table = TableLayout.gameMode == PlayMode.voleny ? "voleny" : "hra";
            String sql = "select * " +
                    "from " + table + " " +
                    "where hra_id > " + gameId + " " +
                    "order by hra_id";
            cursor = db.rawQuery(sql, null);
            // if no hra exist after, unFinishedGame is false
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String status = cursor.getString(cursor.getColumnIndex("hra_status"));
                unFinishedGame = !(status.equals("end") ||
                        status.equals("final"));
            } else {
                unFinishedGame = false;
            }
        } catch (Exception e) {
            Log.i("appdb", "error isNotEndGameAfterMe: " + e.getMessage());
            unFinishedGame = true;
        } finally {
            if (cursor != null) cursor.close();
        }
        return unFinishedGame;
    }

    /**
     * nastaví bednaMode podle toho, zda existuje neukončená bedna
     */
    public void updateInGame() {
        bednaMode = false;
        int ln = getLastBednaId();
        // pokud není zadaná bedna tj id = 0 nebo je ukončená
        if (ln > 0) {
            String status = getStatus(ln);
            // As in loadNextState, "final" still counts as in play here, unlike isGameEnded.
            if (!status.equals("end")) {
                bednaMode = true;
            }
        }
    }

    /**
     * ověřuje, zda je předchozí hra ukončená, tj je možné zadávat další hru, ... nebo ne
     */
    public boolean isGameEnded() {
        boolean ended = true;
        int ln = getLastBednaId();
        // Both "end" and "final" count as ended. No bedna (id 0) also counts as ended.
        if (ln > 0 && !getStatus(ln).equals("end")
                && !getStatus(ln).equals("final")) {
            ended = false;
        }
        return ended;
    }

    public String saveGamesToCsv(Activity activity) {
        String ret = "not";
        String fileName = TableLayout.timestampString() + ".csv";
        FileWriter writer = null;
        File file;

        Cursor cursor = null;

        try {
            file = new File(
                    android.os.Environment.getExternalStoragePublicDirectory(
                            android.os.Environment.DIRECTORY_DOWNLOADS),
                    fileName
            );
            Log.i("appdb", file.getAbsolutePath());

            writer = new FileWriter(file);

            // zápis hlavičky souboru csv
            writer.append("forhont;akter;penizeHra1;penizeHra2;penizeHraJa;penize1;penize2;penizeJa;risk1;risk2;hra;trumf;strka;");
            writer.append("flekHra1;flekHra2;flekHraJa;flekPlus1;flekPlus2;flekPlusJa;flekHra;flekPlus;akterBody;obranaBody;");
            writer.append("akterVyhralHru;akterVyhralPlus;tichaSedma;tichaStovka;zabitaTichaSedma;verze;zahozena;lozena;4proti;4uaktera;time");
            writer.append("\n");

            // Only games in status final or end are exported. Games still in progress never appear
            // in the file.
            String sql = "select * " +
                    "from hra " +
                    "where hra_status in ('final', 'end') " +
                    "order by hra_id";
            cursor = db.rawQuery(sql, null);
            int kasaA = 0, kasaB = 0, kasaC = 0;
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // zápis řádku csv souboru
                    String line;

                    line = codeToText(cursor.getInt(cursor.getColumnIndex("hra_forhont"))) + ";";
                    // A null hra_akter means the game had no declarer. The field is left empty,
                    // but its separator is still written so every row keeps the header's column
                    // count.
                    if (!cursor.isNull(cursor.getColumnIndex("hra_akter"))) {
                        line += codeToText(cursor.getInt(cursor.getColumnIndex("hra_akter")));
                    }
                    // A null money column counts as 0, so the running totals continue past games
                    // with no payout.
                    int penizeA = cursor.isNull(cursor.getColumnIndex("hra_penize0")) ?
                            0 : cursor.getInt(cursor.getColumnIndex("hra_penize0"));
                    kasaA += penizeA;
                    line += ";" + penizeA;
                    int penizeB = cursor.isNull(cursor.getColumnIndex("hra_penize1")) ?
                            0 : cursor.getInt(cursor.getColumnIndex("hra_penize1"));
                    kasaB += penizeB;
                    line += ";" + penizeB;
                    int penizeC = cursor.isNull(cursor.getColumnIndex("hra_penize2")) ?
                            0 : cursor.getInt(cursor.getColumnIndex("hra_penize2"));
                    kasaC += penizeC;
                    line += ";" + penizeC;
                    // These are running totals across the exported rows, not per-game values. If
                    // penize0 is 5 and then -3, penize1 shows 5 then 2. The order by hra_id in the
                    // query therefore decides the totals.
                    line += ";" + kasaA + ";" + kasaB + ";" + kasaC;
                    line += ";" + cursor.getInt(cursor.getColumnIndex("hra_risk0"));
                    line += ";" + cursor.getInt(cursor.getColumnIndex("hra_risk1"));
                    int hra = cursor.getInt(cursor.getColumnIndex("hra_hra"));
                    // When there is no declarer, the game name is left blank even though hra_hra
                    // is read.
                    if (cursor.isNull(cursor.getColumnIndex("hra_akter"))) {
                        line += ";";
                    } else {
                        line += ";" + GameType.fromCode(hra).getNominativeName();
                    }
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_barva")) ?
                            "" : Suit.values()[cursor.getInt(cursor.getColumnIndex("hra_barva"))].getShortName());
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_tlaci")) ?
                            "" : Suit.values()[cursor.getInt(cursor.getColumnIndex("hra_tlaci"))].getShortName());
                    // Fleks are stored one-based, and 0 or less means no flek. A stored 1 maps to
                    // Multiplier.values()[0] and a stored 3 to Multiplier.values()[2]. The same
                    // rule applies to all eight flek columns below.
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_flekhra0")) ?
                            "" : cursor.getInt(cursor.getColumnIndex("hra_flekhra0")) <= 0 ?
                            "" : Multiplier.values()[cursor.getInt(cursor.getColumnIndex("hra_flekhra0")) - 1].name());
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_flekhra1")) ?
                            "" : cursor.getInt(cursor.getColumnIndex("hra_flekhra1")) <= 0 ?
                            "" : Multiplier.values()[cursor.getInt(cursor.getColumnIndex("hra_flekhra1")) - 1].name());
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_flekhra2")) ?
                            "" : cursor.getInt(cursor.getColumnIndex("hra_flekhra2")) <= 0 ?
                            "" : Multiplier.values()[cursor.getInt(cursor.getColumnIndex("hra_flekhra2")) - 1].name());
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_flekplus0")) ?
                            "" : cursor.getInt(cursor.getColumnIndex("hra_flekplus0")) <= 0 ?
                            "" : Multiplier.values()[cursor.getInt(cursor.getColumnIndex("hra_flekplus0")) - 1].name());
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_flekplus1")) ?
                            "" : cursor.getInt(cursor.getColumnIndex("hra_flekplus1")) <= 0 ?
                            "" : Multiplier.values()[cursor.getInt(cursor.getColumnIndex("hra_flekplus1")) - 1].name());
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_flekplus2")) ?
                            "" : cursor.getInt(cursor.getColumnIndex("hra_flekplus2")) <= 0 ?
                            "" : Multiplier.values()[cursor.getInt(cursor.getColumnIndex("hra_flekplus2")) - 1].name());
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_flekhra")) ?
                            "" : cursor.getInt(cursor.getColumnIndex("hra_flekhra")) <= 0 ?
                            "" : Multiplier.values()[cursor.getInt(cursor.getColumnIndex("hra_flekhra")) - 1].name());
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_flekplus")) ?
                            "" : cursor.getInt(cursor.getColumnIndex("hra_flekplus")) <= 0 ?
                            "" : Multiplier.values()[cursor.getInt(cursor.getColumnIndex("hra_flekplus")) - 1].name());
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_akter_body")) ? "" :
                            cursor.getInt(cursor.getColumnIndex("hra_akter_body")));
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_oponenti_body")) ? "" :
                            cursor.getInt(cursor.getColumnIndex("hra_oponenti_body")));
                    line += ";" + mapColumnValue(cursor, "hra_akter_vyhral_hru", "a", "n", false);
                    line += ";" + mapColumnValue(cursor, "hra_akter_vyhral_plus", "a", "n", false);
                    line += ";" + mapColumnValue(cursor, "hra_ticha_sedma", "a", "n", false);
                    line += ";" + mapColumnValue(cursor, "hra_tiche_sto", "a", "n", false);
                    line += ";" + mapColumnValue(cursor, "hra_zabita_ticha_sedma", "a", "n", false);
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_verze")) ? "" :
                            cursor.getString(cursor.getColumnIndex("hra_verze")));
                    line += ";" + mapColumnValue(cursor, "hra_zahozena", "a", "n", false);
                    line += ";" + mapColumnValue(cursor, "hra_lozena", "a", "n", false);
                    line += ";" + mapColumnValue(cursor, "hra_4proti", "a", "n", false);
                    line += ";" + mapColumnValue(cursor, "hra_4naruce", "a", "n", false);
                    Date date = new Date(cursor.getLong(cursor.getColumnIndex("hra_end_time")));
                    // Day and month are written without leading zeros, in 24-hour time.
                    SimpleDateFormat format = new SimpleDateFormat("d.M.yyyy HH:mm");
                    String string = format.format(date);
                    line += ";" + string;
                    writer.append(line);
                    writer.append("\n");
                }
            }
            writer.flush();
            writer.close();
            cursor.close();
            // The file name is returned only when everything was written. Every failure path
            // returns "not".
            ret = fileName;
        } catch (IOException e) {
            Toast.makeText(context, "chyba pri ulozeni: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            ret = "not";
        } catch (Exception e) {
            Log.i("appdb", "error saveGamesToCSV: " + e.getMessage());
            ret = "not";
        } finally {
            if (cursor != null) cursor.close();
        }
        return ret;
    }

    public void setAlias(String alias) {
        try {
            // The alias is written only if the aplikace row already exists; otherwise it is
            // dropped. setMail, by contrast, creates the row.
            if (hasAppRow()) {
                String string = "update aplikace set nick = ?";
                // The update has no where clause, so it applies to every aplikace row.
                db.execSQL(string, new Object[]{alias});
            }
        } catch (Exception e) {
            Log.i("appdb", "error setAlias: " + e.getMessage());
        }
    }

    public void setConfigHra(int order, BoardView boardView, boolean enthrallPass) {
        try {
            // The board is reset first, so an exception later leaves it empty or only partly
            // restored.
            boardView.reset();
            ContractScorer scorer = TableLayout.database.getHra(order, enthrallPass);
            ArrayList<RoundInfo> stacks = new ArrayList<>();
            TableLayout.buildCardGroups(scorer, stacks, true);
            RoundInfo row0 = stacks.get(0);
            RoundInfo row1 = stacks.get(1);
            RoundInfo row2 = stacks.get(2);
            int j = 2;
            // The "po talonu" group is skipped when picking hand rows, and it may sit at either
            // position. With groups [talon, hand1, po talonu, hand2, hand3], row2 becomes
            // stacks[3] and row3 becomes stacks[4]. Fewer groups than expected throws, and the
            // exception is only logged.
            if (row2.title.contains("po talonu")) {
                row2 = stacks.get(3);
                j = 3;
            }
            RoundInfo row3 = stacks.get(j + 1);
            if (row3.title.contains("po talonu")) {
                row3 = stacks.get(j + 2);
            }

            if (TableLayout.gameMode == PlayMode.licitovany) {
                // Two loose cards with no tricks in the first group are treated as the talon.
                // Otherwise the talon comes from that group's tricks.
                if (row0.tricks.size() == 0 && row0.cards.size() == 2) {
                    boardView.restoreTalon(row0.cards);
                } else {
                    boardView.restoreTalon(row0.tricks);
                }
                boardView.restoreBid(row0.cards);
                boardView.restoreHand(row1.cards, 0, scorer.bidB);
                boardView.restoreHand(row2.cards, 1, scorer.bidB);
                boardView.restoreHand(row3.cards, 2, scorer.bidB);
            } else {
                boardView.restoreSlots(row1.cards, 0);
                boardView.restoreSlots(row2.cards, 1);
                boardView.restoreSlots(row3.cards, 2);
                boardView.restoreAll(row0.cards);
            }
            // Free cards are assigned and slots normalised only after all three hands are
            // restored, and only in licitovany mode.
            if (TableLayout.gameMode == PlayMode.licitovany) {
                boardView.assignFreeCards();
                boardView.normalizeSlots();
            }
            boardView.setActivePlayer(scorer.bidA);
            boardView.setRisk0Value(scorer.slotI);
            boardView.setRisk1Value(scorer.slotJ);
        } catch (Exception e) {
            Log.i("appdb", "error setConfigHra: " + e.getMessage());
        }
    }

    public void setMail(String mail) {
        try {
            if (hasAppRow()) {
                String string = "update aplikace set mail = ?";
                db.execSQL(string, new Object[]{mail});
            } else {
               // Only mail is set in the new row; the other columns get their table defaults.
               db.execSQL("insert into aplikace (mail) values(?)", new Object[]{mail});
            }
        } catch (Exception e) {
            Log.i("appdb", "error setMail: " + e.getMessage());
        }
    }

}
