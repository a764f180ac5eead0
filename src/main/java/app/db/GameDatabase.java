/*
 * Stores and reads the rounds of a three-player card game in one SQLite file. The game tables hra
 * and voleny serve the two play modes, bedna and bednavoleny are their bedna counterparts, and
 * aplikace holds the user's mail and nick. getInstance builds one shared helper on a path under
 * TableLayout.configDir; loadNextState or updateInGame then read the newest bedna row to decide
 * bednaMode and fix gameId, gameSlot or bednaId. Most writers call selectTable first, which maps
 * TableLayout.gameMode and bednaMode to the table and row they update, so those fields must be set
 * before a round is written. startNewGame or startNewBedna insert the row, the update methods fill
 * it during play, finishGame marks it final, and endGame or endVolenyGame mark it end. Readers
 * such as getHra, loadGames, computeStatistics, getWinnings and getGraphData decode or sum
 * finished rows and scale money by the zaklad_hra setting.
 */
package app.db;

import android.app.Activity;
import android.content.ContentValues;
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
import java.util.Iterator;

import app.adapters.RoundInfo;
import app.bidding.Bid;
import app.bids.BoardView;
import app.bids.GraphView;
import app.game.Candidate;
import app.game.CardStrategy;
import app.game.PlayerState;
import app.history.HistoryCache;
import app.layout.GameLabel;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.ScoreEvent;
import app.layout.Suit;
import app.layout.TableLayout;
import eu.telmevik.licitak.main.GameCallback;

/**
 * Open helper whose SQLiteDatabase and file name are static, so every instance works on the same
 * connection.
 * Open helper for the game database with the tables hra, bedna, voleny, bednavoleny and aplikace.
 * onUpgrade is called by SQLiteOpenHelper when the stored version is lower than the version the
 * helper was built with.
 * Every method catches its own exceptions and only logs them under the "somsac" tag. Callers never
 * see a failure; reads return -1 or "" instead.
 */
public class GameDatabase extends SQLiteOpenHelper {

    /**
     * Set from TableLayout.configDir on every getInstance call, before the constructor hands it to
     * SQLiteOpenHelper as the file name. getLastTable returns this file path, not a table name.
     */
    private static String dbFileName;
    /**
     * SQLiteOpenHelper stores this number in the file and compares it on open. onUpgrade has one
     * branch for each older stored version from 1 to 11 and none for 12 or above.
     */
    private static final int SCHEMA_VERSION = 12;
    /**
     * The single helper that getInstance hands out; release sets it back to null so the next
     * getInstance call builds a fresh one on the current path.
     */
    private static GameDatabase instance;
    /**
     * Static, so every instance of this helper shares one connection. It is opened in the
     * constructor, before any method here runs.
     */
    private static SQLiteDatabase database;

    /**
     * Kept only for the Toast that saveGamesToCsv shows when writing the file fails with an
     * IOException.
     */
    private Context context;
    /**
     * Output of selectTable, read by the statement that follows it. It is not recomputed by
     * itself, so it goes stale when gameMode or bednaMode changes until selectTable runs again.
     */
    private String tableName;
    /**
     * 32 cells, one per card number 00 to 31. testLastGame allocates it fresh for each check and
     * claimNumbers marks the cells.
     */
    private boolean[] flags;
    /**
     * Row id of the current hra row in licitovany mode; -1 until loadNextState copies it from the
     * last stored game.
     */
    private int gameId;
    /**
     * Row id of the current bedna or bednavoleny row; 0 means none is chosen. startNewBedna and
     * loadNextState set it.
     */
    private int bednaId;
    /**
     * Row id chosen by selectTable to go with tableName; the update statements use the two
     * together.
     */
    private int hraId;
    /**
     * Row id of the current voleny row, the voleny counterpart of gameId, set by loadNextState
     * from the last stored voleny game.
     */
    private int gameSlot;
    /**
     * When true, the writers target bedna or bednavoleny with bednaId instead of the game tables.
     * loadNextState and updateInGame set it from the status of the newest bedna row; startNewBedna
     * does not change it.
     */
    public boolean bednaMode;

    private int tableIndex;
    private int currentRow;
    private int pocetBednaHru;
    private boolean[] obnovenyTahHracuFleky;

    /**
     * Private so that only getInstance creates it; dbFileName must already hold the path when
     * super runs, because SQLiteOpenHelper keeps the name it is given.
     */
    private GameDatabase(Context context){
        super(context, dbFileName, null, SCHEMA_VERSION);
        this.context = context;
        this.gameId = -1;
        this.bednaId = 0;

        // Opening the writable database runs onCreate on a new file or onUpgrade on an older
        // version, so the schema is current before the column check below.
        database = getWritableDatabase();
        // Runs after the open so that the tables it inspects already exist; it patches only
        // bednavoleny.
        addMissingColumns();
    }

    // ---- Low-level helpers

    /** Reads "hra_status" of a bedna row (bednavoleny in voleny mode). */
    private String getStatus(int id) {
        // Stays "" when the row is missing or the query fails. Callers compare the result with
        // "end" and "final", so "" counts as a bedna that is not ended.
        String status = "";
        Cursor cursor = null;
        // The table follows TableLayout.gameMode only: licitovany reads bedna and voleny reads
        // bednavoleny; the bednaMode field plays no part here.
        String table = (TableLayout.gameMode == PlayMode.voleny) ? "bednavoleny" : "bedna";
        try {
            cursor = database.rawQuery("select hra_status from " + table + " where hra_id = " + id, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                status = cursor.getString(cursor.getColumnIndex("hra_status"));
            }
        } catch (Exception e) {
            Log.i("somsac", "error getStatusBedna: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return status;
    }

    /** Converts integer code 0,1,2 to display text "1","2","ja" */
    private String codeToText(int code) {
        // Example: 0 gives "1", 1 gives "2", and any other value, 2 and -1 included, gives "ja".
        // saveGamesToCsv writes the forhont and akter seats through this.
        return (code == 0) ? "1" : (code == 1) ? "2" : "ja";
    }

    /**
     * Returns the integer as text, or the word null for an SQL NULL, so toCsvRow can write each
     * column without its own null check.
     */
    private String getIntColumn(String columnName, Cursor cursor) {
        if (!cursor.isNull(cursor.getColumnIndex(columnName))) {
            return "" + cursor.getInt(cursor.getColumnIndex(columnName));
        }
        return "null";
    }

    /**
     * The column list comes from the cursor's metadata, so the check also works on an empty table.
     * Any failure, a missing table included, yields false.
     */
    private boolean hasColumn(String table, String column) {
        boolean has = false;
        Cursor c = null;
        try {
            c = database.rawQuery("Select * from " + table + " limit 1", null);
            if (c.getColumnIndex(column) != -1) has = true;
            c.close();
        } catch (Exception ignored) {
            if (c != null) {
                try { c.close(); } catch (Exception ignored2) {}
            }
        }
        return has;
    }

    /**
     * True when aplikace has at least one row, whatever its mail value. setMail uses it to choose
     * update or insert, setAlias to skip the update when no row exists.
     */
    private boolean hasAppRow() {
        Cursor c = null;
        try {
            c = database.rawQuery("select mail from aplikace", null);
            if (c.getCount() > 0) { return true; }
        } catch (Exception e) {
            Log.i("somsac", "error isRadekAplikace: " + e.getMessage());
        } finally {
            if (c != null) c.close();
        }
        return false;
    }

    /**
     * Same as getIntColumn but reads a long, for the millisecond time columns hra_start_time and
     * hra_end_time.
     */
    private String getLongColumn(String columnName, Cursor cursor) {
        if (!cursor.isNull(cursor.getColumnIndex(columnName))) {
            return "" + cursor.getLong(cursor.getColumnIndex(columnName));
        }
        return "null";
    }

    /** Sets tableName and hraId depending on current mode (bedna/voleny). */
    private void selectTable() {
        // Trace: licitovany without bedna gives hra with gameId, licitovany with bedna gives bedna
        // with bednaId, voleny without bedna gives voleny with gameSlot, and voleny with bedna
        // gives bednavoleny with bednaId.
        hraId = gameId;
        tableName = "hra";
        if (bednaMode) { hraId = bednaId; tableName = "bedna"; }
        // The voleny check runs last so it overrides the licitovany choice made just above, for
        // both the table and the id.
        if (TableLayout.gameMode == PlayMode.voleny) {
            hraId = gameSlot;
            tableName = "voleny";
            if (bednaMode) { tableName = "bednavoleny"; hraId = bednaId; }
        }
    }

    private int boolToInt(boolean b) { return b ? 1 : 0; }

    /**
     * Maps a stored flag to text: 1 gives valueOne, 0 gives valueOther, other numbers give "", and
     * NULL gives valueOther only when defaultIsOther is set. Example with "a", "n" and the flag
     * false: 1 gives "a", 0 gives "n", NULL gives "".
     */
    private String cursorToInt(Cursor cursor, String columnName, String valueOne, String valueOther, boolean defaultIsOther) {
        if (!cursor.isNull(cursor.getColumnIndex(columnName))) {
            int value = cursor.getInt(cursor.getColumnIndex(columnName));
            if (value == 0) return valueOther;
            if (value == 1) return valueOne;
            return "";
        } else if (defaultIsOther) {
            return valueOther;
        } else {
            return "";
        }
    }

    /**
     * Closes the shared connection and drops the helper. The next getInstance builds a new helper,
     * whose constructor opens the file again and reruns the column check.
     */
    public static void release() {
        if (database != null) database.close();
        instance = null;
    }

    private void addMissingColumns() {
        // If the bednavoleny table lacks the new columns, add them
        if (!hasColumn("bednavoleny", "hra_body0")) {
            // The presence of hra_body0 stands for all five columns. If one alter fails, for
            // example because its column already exists, the remaining alters are skipped and the
            // error is only logged.
            try {
                database.execSQL("alter table bednavoleny add column hra_body0 integer");
                database.execSQL("alter table bednavoleny add column hra_body1 integer");
                database.execSQL("alter table bednavoleny add column hra_body2 integer");
                database.execSQL("alter table bednavoleny add column hra_body_info text");
                database.execSQL("alter table bednavoleny add column hra_info text");
                Log.i("somsac", "bednavoleny add columns");
            } catch (Exception e) {
                Log.i("somsac", "error testColums: " + e.getMessage());
            }
        }
    }

    // ---- CRUD / getters

    private String getQuotedString(String columnName, Cursor cursor) {
        // Wraps the stored text in single quotes as it is, or returns the word null, matching the
        // SQL-literal style of getIntColumn for toCsvRow.
        if (!cursor.isNull(cursor.getColumnIndex(columnName))) {
            return "'" + cursor.getString(cursor.getColumnIndex(columnName)) + "'";
        }
        return "null";
    }

    /** Marks the two-digit numbers in the string as used; returns false if one was already used. */
    private boolean claimNumbers(int intColor, String numbers) {
        // Only intColor 2 and 3 mark anything; any other value returns true without touching
        // flags.
        String a, b, c;
        // Reads two characters at a time until the string is used up. Example: "0531" marks cards
        // 5 and 31. A number already marked returns false at once and leaves the earlier marks of
        // this call set.
        if (intColor == 2) {
            while (numbers.length() > 0) {
                if (flags[Integer.parseInt(numbers.substring(0, 2))]) return false;
                flags[Integer.parseInt(numbers.substring(0, 2))] = true;
                numbers = numbers.substring(2);
            }
        } else if (intColor == 3) {
            a = numbers.substring(0, 3);
            b = numbers.substring(3, 6);
            c = numbers.substring(6, 9);
            if (!a.equals("xxx")) {
                if (flags[Integer.parseInt(a.substring(0, 2))]) return false;
                flags[Integer.parseInt(a.substring(0, 2))] = true;
            }
            if (!b.equals("xxx")) {
                if (flags[Integer.parseInt(b.substring(0, 2))]) return false;
                flags[Integer.parseInt(b.substring(0, 2))] = true;
            }
            if (!c.equals("xxx")) {
                if (flags[Integer.parseInt(c.substring(0, 2))]) return false;
                flags[Integer.parseInt(c.substring(0, 2))] = true;
            }
        }
        return true;
    }

    /** Returns the shared instance, opening the database on first use. */
    public static synchronized GameDatabase getInstance(Context context) {
        // synchronized keeps two threads from building two helpers. The path is rebuilt on each
        // call, but only the first construction uses it; a later call after configDir changes
        // still returns the helper on the old file until release.
        try {
            dbFileName = TableLayout.configDir + "/db/licitak.xii";
            if (instance == null) {
                instance = new GameDatabase(context);
            }
        } catch (Exception e) {
            // A failure while opening returns null and leaves instance unset, so the next call
            // tries again from scratch.
            return null;
        }
        return instance;
    }

    /** Get winnings per player (including base start amount). */
    public ArrayList getWinnings(boolean onlyEnd, boolean isVoleny) {
        Cursor cursor = null;
        ArrayList result = new ArrayList();
        try {
            String gameTable = isVoleny ? "voleny" : "hra";
            // Start money is penize_start times ten; with the default "10" each player starts at
            // 100.
            int startAmount = Integer.parseInt(TableLayout.cacheTranslation("penize_start", "10")) * 10;
            int fromGameId = Integer.parseInt(TableLayout.cacheTranslation("penize_od_hry", "0"));
            int sum0 = 0, sum1 = 0, sum2 = 0;
            // Only rows from the configured first id onward count: penize_od_voleny for the voleny
            // table, penize_od_hry for hra.
            String whereClause = " where hra_id >= " + (isVoleny ? Integer.parseInt(TableLayout.cacheTranslation("penize_od_voleny", "0")) : fromGameId);
            if (onlyEnd) whereClause += " and hra_status = 'end'";
            // An aggregate query returns one row even when no game row matches, so the three sums
            // are read from that row.
            cursor = database.rawQuery("select sum(hra_penize0) pe0, sum(hra_penize1) pe1, sum(hra_penize2) pe2 from " + gameTable + whereClause, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                sum0 = cursor.getInt(cursor.getColumnIndex("pe0"));
                sum1 = cursor.getInt(cursor.getColumnIndex("pe1"));
                sum2 = cursor.getInt(cursor.getColumnIndex("pe2"));
            }
            // Example: zaklad_hra 2, start 100 and sum0 -15 give -15 * 2 + 100 = 70 for player 0.
            // The three values are added in player order 0, 1, 2.
            int multiplier = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
            result.add(sum0 * multiplier + startAmount);
            result.add(sum1 * multiplier + startAmount);
            result.add(sum2 * multiplier + startAmount);
        } catch (Exception e) {
            Log.i("somsac", "error getPenize: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /** Marks the current game as discarded. */
    public void setDiscarded() {
        // selectTable picks the current row for the mode, so while bednaMode is on this marks the
        // bedna or bednavoleny row.
        try {
            selectTable();
            database.execSQL("update " + tableName + " set hra_zahozena = 1 where hra_id = " + hraId);
        } catch (Exception e) {
            Log.i("somsac", "error updateSetZahozena: " + e.getMessage());
        }
    }

    /** Sums penize for the given player column index over a given table. */
    public int getPenizeSum(int playerIndex, String table) {
        // Raw sum of one money column over the whole given table, without the start money, the
        // zaklad_hra factor or the id bound that getWinnings applies. Example: playerIndex 2 sums
        // hra_penize2.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select sum(hra_penize" + playerIndex + ") suma from " + table, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex("suma"));
            }
        } catch (Exception e) {
            Log.i("somsac", "error getPenizeTotal: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    /** Toggles "star" flag on a game/bedna/voleny row. Returns new value 0/1, or -1 if the row is missing or on error. */
    public int toggleStar(int id, boolean bedna) {
        // Trace: a NULL star counts as 0, so the first toggle writes 1 and a second writes 0. A
        // missing row keeps current at -1, so nothing is written and -1 is returned.
        try {
            Cursor cursor = null;
            int current = -1;
            // The table follows both the bedna flag and TableLayout.gameMode, the same four-way
            // choice as selectTable but with the caller's id.
            String table = bedna ? "bedna" : "hra";
            if (TableLayout.gameMode == PlayMode.voleny) {
                table = bedna ? "bednavoleny" : "voleny";
            }
            try {
                cursor = database.rawQuery("select hra_star from " + table + " where hra_id = " + id, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if (!cursor.isNull(cursor.getColumnIndex("hra_star"))) {
                        current = cursor.getInt(cursor.getColumnIndex("hra_star"));
                    } else {
                        current = 0;
                    }
                }
            } finally {
                if (cursor != null) cursor.close();
            }
            if (current > -1) {
                int next = (current == 0) ? 1 : 0;
                database.execSQL("update " + table + " set hra_star = " + next + " where hra_id = " + id);
                return next;
            }
        } catch (Exception e) {
            Log.i("somsac", "error updateStar: " + e.getMessage());
        }
        return -1;
    }

    /** Counts finished games (status in final,end) for given table. */
    public int countFinishedGames(String table) {
        // Counts rows in either closing status, final or end; an error returns 0. The table name
        // comes from the caller.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select count(*) pocet from " + table + " where hra_status in ('final', 'end')", null);
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex("pocet"));
        } catch (Exception e) {
            Log.i("somsac", "error getPocetHer: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    /** Stores status and cards on the current row; in voleny mode also stores the version. */
    public void updateGameStatus(String cards, String status) {
        try {
            selectTable();
            database.execSQL("update " + tableName + " set hra_status = '" + status + "', hra_karty = '" + cards + "' where hra_id = " + hraId);
            // In voleny mode the row also gets the version string appVersion, an underscore and
            // TableLayout.concatenateStrings(), the same form finishGame writes for voleny rows.
            if (TableLayout.gameMode == PlayMode.voleny) {
                database.execSQL("update " + tableName + " set hra_verze = '" + TableLayout.appVersion + "_" + TableLayout.concatenateStrings() + "' where hra_id = " + hraId);
            }
        } catch (Exception e) {
            Log.i("somsac", "error updateStavHry: " + e.getMessage());
        }
    }

    /** Return last bedna from database. */
    public ContractScorer getLastBedna() {
        // Takes the newest row by id and loads it again through getHra with bedna set, which picks
        // bedna or bednavoleny the same way; null when the table is empty or on error.
        Cursor cursor = null;
        ContractScorer last = null;
        String table = (TableLayout.gameMode == PlayMode.voleny) ? "bednavoleny" : "bedna";
        try {
            cursor = database.rawQuery("select * from " + table + " order by hra_id desc", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                last = getHra(cursor.getInt(cursor.getColumnIndex("hra_id")), true);
            }
        } catch (Exception e) {
            Log.i("somsac", "error getPosledniBedna: " + e.getMessage());
            last = null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return last;
    }

    /** Stores the second suit's index ("tlačí", hra_tlaci) on the current game or bedna row. */
    public void updateTlaci(int suitIndex) {
        // Unlike selectTable this ignores voleny mode and writes only hra or bedna; the voleny
        // tables have no hra_tlaci column.
        try {
            int id = gameId;
            String table = "hra";
            if (bednaMode) { id = bednaId; table = "bedna"; }
            database.execSQL("update " + table + " set hra_tlaci = " + suitIndex + " where hra_id = " + id);
        } catch (Exception e) {
            Log.i("somsac", "error updateTlaci: " + e.getMessage());
        }
    }

    /** GET LAST GAME or default first game. */
    public ContractScorer getLastGame() {
        // Returns the newest row of the mode's game table through getHra. For an empty table it
        // returns a new record with status text first and id 1, and loadNextState then starts at
        // id 1 because only end advances the id. On error it returns null.
        ContractScorer game = null;
        String table = (TableLayout.gameMode == PlayMode.voleny) ? "voleny" : "hra";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + table + " order by hra_id desc", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                game = getHra(cursor.getInt(cursor.getColumnIndex("hra_id")), false);
            } else {
                game = new ContractScorer();
                game.noText = "first";
                game.slotH = 1;
            }
        } catch (Exception e) {
            Log.i("somsac", "error getPosledniHra: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return game;
    }

    /** Sums bonus points per player, only over ended games when onlyEnd is set; returns [sum0,sum1,sum2]. */
    public ArrayList getBonusBodies(boolean onlyEnd, boolean isVoleny) {
        // Unlike getWinnings there is no lower id bound and no zaklad_hra factor; the sums are the
        // raw hra_body columns, optionally limited to end rows.
        ArrayList result = new ArrayList();
        Cursor cursor = null;
        try {
            String whereClause = "";
            if (onlyEnd) whereClause += " where hra_status = 'end'";
            String gameTable = isVoleny ? "voleny" : "hra";
            int sum0 = 0, sum1 = 0, sum2 = 0;
            cursor = database.rawQuery("select sum(hra_body0) pb0, sum(hra_body1) pb1, sum(hra_body2) pb2 from " + gameTable + whereClause, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                sum0 = cursor.getInt(cursor.getColumnIndex("pb0"));
                sum1 = cursor.getInt(cursor.getColumnIndex("pb1"));
                sum2 = cursor.getInt(cursor.getColumnIndex("pb2"));
            }
            result.add(sum0);
            result.add(sum1);
            result.add(sum2);
        } catch (Exception e) {
            Log.i("somsac", "error getPremioveBody: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /** Share of games with hra_akter == 2, in thousandths of a percent (0-100000). */
    public int getPercentChosen() {
        // Reads only the hra table, whatever the mode. Rows whose hra_akter is NULL or outside 0
        // to 2 are left out of the total.
        Cursor cursor = null;
        int percent = 0;
        try {
            cursor = database.rawQuery("select count(*) pocet from hra where hra_akter = 0", null);
            cursor.moveToFirst();
            int none = cursor.getInt(cursor.getColumnIndex("pocet"));
            cursor.close();
            cursor = database.rawQuery("select count(*) pocet from hra where hra_akter = 1", null);
            cursor.moveToFirst();
            int maybe = cursor.getInt(cursor.getColumnIndex("pocet"));
            cursor.close();
            cursor = database.rawQuery("select count(*) pocet from hra where hra_akter = 2", null);
            cursor.moveToFirst();
            int yes = cursor.getInt(cursor.getColumnIndex("pocet"));
            int total = none + maybe + yes;
            if (total > 0) Log.i("somsac", none + ", " + maybe + ", " + yes + ", " + total);
            // Example: 3 rows with 0, 1 with 1 and 4 with 2 give total 8 and 4 * 100000 / 8 =
            // 50000. With no counted rows the result stays 0 and nothing is divided.
            if (total > 0) {
                percent = Math.round(yes * 100000.0f / total);
                Log.i("somsac", percent + " zvolil");
            }
        } catch (Exception e) {
            Log.i("somsac", "error getProcentoZvolil: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return percent;
    }
	// vraci radek kurzoru jako text s hodnotami oddelenymi carkami
	public String toCsvRow(final Cursor curs, final boolean bednaMode) {
		// Integers appear bare, text in single quotes and NULL as the word null, each followed by
		// the delimiter.
		final char delimitChar = ',';
		String result = "";

		result += getIntColumn("hra_id", curs) + delimitChar;	    
		result += getLongColumn("hra_start_time", curs) + delimitChar;
	    result += getLongColumn("hra_end_time", curs) + delimitChar;
	    result += getIntColumn("hra_forhont", curs) + delimitChar;
	    result += getIntColumn("hra_akter", curs) + delimitChar;
	    result += getIntColumn("hra_penize0", curs) + delimitChar;
	    result += getIntColumn("hra_penize1", curs) + delimitChar;
	    result += getIntColumn("hra_penize2", curs) + delimitChar;
	    result += getQuotedString("hra_status", curs) + delimitChar;
	    result += getQuotedString("hra_karty", curs) + delimitChar;
	    result += getIntColumn("hra_risk0", curs) + delimitChar;
	    result += getIntColumn("hra_risk1", curs) + delimitChar;
	    result += getIntColumn("hra_hra", curs) + delimitChar;
	    result += getIntColumn("hra_barva", curs) + delimitChar;

	    // The bednaMode parameter, not the field, selects the column set. getGameString sets it
	    // for table names containing voleny; those tables lack hra_tlaci, the hra_licitoval
	    // columns, hra_4proti and hra_4naruce but have the two proti_kdo columns read below.
	    if (!bednaMode) {
	    	result += getIntColumn("hra_tlaci", curs) + delimitChar;
	    }
	    
	    result += getIntColumn("hra_flekhra0", curs) + delimitChar;
	    result += getIntColumn("hra_flekhra1", curs) + delimitChar;
	    result += getIntColumn("hra_flekhra2", curs) + delimitChar;
	    result += getIntColumn("hra_flekplus0", curs) + delimitChar;
	    result += getIntColumn("hra_flekplus1", curs) + delimitChar;
	    result += getIntColumn("hra_flekplus2", curs) + delimitChar;
	    result += getIntColumn("hra_flekhra", curs) + delimitChar;
	    result += getIntColumn("hra_flekplus", curs) + delimitChar;
	        
	    result += getQuotedString("hra_barvyja0", curs) + delimitChar;
	    result += getQuotedString("hra_barvyja1", curs) + delimitChar;
	    result += getQuotedString("hra_barvyja2", curs) + delimitChar;
	    result += getQuotedString("hra_barvynext0", curs) + delimitChar;
	    result += getQuotedString("hra_barvynext1", curs) + delimitChar;
	    result += getQuotedString("hra_barvynext2", curs) + delimitChar;
	    result += getQuotedString("hra_barvynextnext0", curs) + delimitChar;
	    result += getQuotedString("hra_barvynextnext1", curs) + delimitChar;
	    result += getQuotedString("hra_barvynextnext2", curs) + delimitChar;

	    result += getIntColumn("hra_akter_body", curs) + delimitChar;
	    result += getIntColumn("hra_oponenti_body", curs) + delimitChar;
	    result += getIntColumn("hra_akter_vyhral_hru", curs) + delimitChar;
	    result += getIntColumn("hra_akter_vyhral_plus", curs) + delimitChar;
	
	    result += getIntColumn("hra_ticha_sedma", curs) + delimitChar;
	    result += getIntColumn("hra_tiche_sto", curs) + delimitChar;
	    result += getIntColumn("hra_zabita_ticha_sedma", curs) + delimitChar;

	    if (bednaMode) {
			result += getIntColumn("hra_sedma_proti_kdo", curs) + delimitChar;
	    }
	    
	    if (bednaMode) {
			result += getIntColumn("hra_sto_proti_kdo", curs) + delimitChar;
	    }
	    			
	    result += getIntColumn("hra_akter_hra_body", curs) + delimitChar;
	    result += getIntColumn("hra_akter_hlasy_body", curs) + delimitChar;
	    result += getIntColumn("hra_obrana_hra_body", curs) + delimitChar;
	    result += getIntColumn("hra_obrana_hlasy_body", curs) + delimitChar;
	    
	    result += getQuotedString("hra_ostre", curs) + delimitChar;
	    result += getQuotedString("hra_hlasy", curs) + delimitChar;
	    
	    if (!bednaMode) {
	    	result += getIntColumn("hra_licitoval0", curs) + delimitChar;
	    }
	    
	    if (!bednaMode) {
	    	result += getIntColumn("hra_licitoval1", curs) + delimitChar;
	    }
	    
	    if (!bednaMode) {
	    	result += getIntColumn("hra_licitoval2", curs) + delimitChar;
	    }
	    
	    result += getQuotedString("hra_verze", curs) + delimitChar;
	    
	    result += getIntColumn("hra_zahozena", curs) + delimitChar;
	    result += getIntColumn("hra_lozena", curs) + delimitChar;
	    
	    if (!bednaMode) {
	    	result += getIntColumn("hra_4proti", curs) + delimitChar;
	    }
	    
	    if (!bednaMode) {
	    	result += getIntColumn("hra_4naruce", curs) + delimitChar;
	    }
	    
	    result += getIntColumn("hra_body0", curs) + delimitChar;
	    result += getIntColumn("hra_body1", curs) + delimitChar;
	    result += getIntColumn("hra_body2", curs) + delimitChar;
	    
	    result += getQuotedString("hra_body_info", curs) + delimitChar;
	    result += getQuotedString("hra_info", curs) + delimitChar;
	    // The row carries no hra_json, bedna_typ or bedna_hra_id value; getLastBednaString appends
	    // bedna_hra_id on its own.
	    result += getIntColumn("hra_star", curs) + delimitChar;
	    
	    result += getQuotedString("hra_set", curs) + delimitChar;
	    result += getIntColumn("hra_mesic", curs) + delimitChar;
	    
	    // Every field is followed by a comma, so the row ends with a trailing delimiter; the
	    // reader's split drops the empty last field.
		
		return result;
	}
	
	/**
	 * Fills HistoryCache.pendingItems with one page of finished games, newest first, each carrying its
	 * players' running money totals.
	 */
	public void loadGames(final String dbName, final int offset, final boolean isStar) {
		// Cleared first, so a failing query leaves an empty page and none of the items from a
		// previous call.
		HistoryCache.pendingItems.clear();
		
		Cursor curs = null;
		
		try {
			// The parsed value is discarded; a non-numeric setting throws here and ends the load
			// with the list empty.
			Integer.parseInt(TableLayout.cacheTranslation("penize_start", "10"));
			
			@SuppressWarnings("unchecked")
			ArrayList<Integer> penize = getWinnings(false, TableLayout.gameMode == PlayMode.voleny);
			
			int penize0 = penize.get(0);
			int penize1 = penize.get(1);
			int penize2 = penize.get(2);
			
			int zaklad = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
			
			// The extra columns follow the mode: licitovany reads the hra-only columns and any
			// other mode the proti_kdo columns, so dbName must be a table of the current mode or
			// the query fails.
			String sedma_sto = "";
			if (TableLayout.gameMode == PlayMode.licitovany) {
				sedma_sto = ", hra_tlaci, hra_licitoval0, hra_licitoval1, hra_licitoval2";
			} else {
				sedma_sto = ", hra_sedma_proti_kdo, hra_sto_proti_kdo";
			}
			
			String isStarQuery = "";
			// With the star filter on, only rows whose hra_star is exactly 1 are listed; rows with
			// a NULL star are left out.
			if (isStar) {
				isStarQuery = " and hra_star = 1 ";
			}
			
			// Newest games come first, one page of HistoryCache.pageSize rows starting at offset.
			curs = database.rawQuery(
					"select hra_id, hra_end_time, hra_forhont, hra_akter, hra_penize0, hra_penize1, hra_penize2, " +
					"hra_hra, hra_barva" + sedma_sto + ", hra_akter_body, hra_oponenti_body, hra_akter_vyhral_hru, " +
					"hra_akter_vyhral_plus, hra_flekhra, hra_flekplus, hra_body0, hra_body1, hra_body2, " +
					"hra_flekhra0, hra_flekhra1, hra_flekhra2, hra_flekplus0, hra_flekplus1, hra_flekplus2, " +
					"hra_karty, hra_star " +
					" from " + dbName + " where hra_status in ('end', 'final') " + isStarQuery + " order by hra_id desc " +
					"LIMIT " + HistoryCache.pageSize + " OFFSET " + offset, null);
			
			// Each row becomes one ScoreDisplay; a NULL column leaves that field at its default
			// value.
			while(curs.moveToNext()) {
				ScoreDisplay contract = new ScoreDisplay();
				
				// Holds hra_id, which the running-total query below compares with the ids of later
				// games.
				contract.level = curs.getInt(curs.getColumnIndex("hra_id"));
				contract.minRank = curs.getInt(curs.getColumnIndex("hra_forhont"));
				
				if (!curs.isNull(curs.getColumnIndex("hra_akter"))) {
					contract.seat = curs.getInt(curs.getColumnIndex("hra_akter"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_penize0"))) {
					// Money columns are scaled by zaklad_hra, the same factor getWinnings applied
					// to the totals they are later subtracted from.
					contract.tricks = curs.getInt(curs.getColumnIndex("hra_penize0")) * zaklad;
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_penize1"))) {
					contract.gameBonus = curs.getInt(curs.getColumnIndex("hra_penize1")) * zaklad;
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_penize2"))) {
					contract.partScore = curs.getInt(curs.getColumnIndex("hra_penize2")) * zaklad;
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_hra"))) {
					contract.suit = curs.getInt(curs.getColumnIndex("hra_hra"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_barva"))) {
					contract.declarer = curs.getInt(curs.getColumnIndex("hra_barva"));
				}
				
				// These columns are in the select list only in licitovany mode, so they are read
				// only then.
				if (TableLayout.gameMode == PlayMode.licitovany) {
					
					if (!curs.isNull(curs.getColumnIndex("hra_tlaci"))) {
						contract.contractLevel = curs.getInt(curs.getColumnIndex("hra_tlaci"));
					}
					
					if (!curs.isNull(curs.getColumnIndex("hra_licitoval0"))) {
						contract.extraSuit0 = curs.getInt(curs.getColumnIndex("hra_licitoval0"));
					}
					
					if (!curs.isNull(curs.getColumnIndex("hra_licitoval1"))) {
						contract.extraSuit1 = curs.getInt(curs.getColumnIndex("hra_licitoval1"));
					}
					
					if (!curs.isNull(curs.getColumnIndex("hra_licitoval2"))) {
						contract.extraSuit2 = curs.getInt(curs.getColumnIndex("hra_licitoval2"));
					}
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_akter_body"))) {
					contract.multiplier = curs.getInt(curs.getColumnIndex("hra_akter_body"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_oponenti_body"))) {
					contract.penalty = curs.getInt(curs.getColumnIndex("hra_oponenti_body"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_akter_vyhral_hru"))) {
					// 1 gives true; any other stored value gives false.
					contract.vulnerable = curs.getInt(curs.getColumnIndex("hra_akter_vyhral_hru")) == 1;
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_akter_vyhral_plus"))) {
					contract.redoubled = curs.getInt(curs.getColumnIndex("hra_akter_vyhral_plus")) == 1;
				}
				
				contract.timestamp = curs.getLong(curs.getColumnIndex("hra_end_time"));
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekhra"))) {
					contract.rankOne = curs.getInt(curs.getColumnIndex("hra_flekhra"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekplus"))) {
					contract.rankTwo = curs.getInt(curs.getColumnIndex("hra_flekplus"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_body0"))) {
					contract.trumpPoints = curs.getInt(curs.getColumnIndex("hra_body0"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_body1"))) {
					contract.honorPoints = curs.getInt(curs.getColumnIndex("hra_body1"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_body2"))) {
					contract.bonusPoints = curs.getInt(curs.getColumnIndex("hra_body2"));
				}
				
				// Read only in voleny mode, matching the columns the query selected for that mode.
				if (TableLayout.gameMode == PlayMode.voleny) {
					if (!curs.isNull(curs.getColumnIndex("hra_sedma_proti_kdo"))) {
						contract.lead = curs.getInt(curs.getColumnIndex("hra_sedma_proti_kdo"));
					}
					
					if (!curs.isNull(curs.getColumnIndex("hra_sto_proti_kdo"))) {
						contract.dummy = curs.getInt(curs.getColumnIndex("hra_sto_proti_kdo"));
					}

				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekhra0"))) {
					contract.rank1a = curs.getInt(curs.getColumnIndex("hra_flekhra0"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekhra1"))) {
					contract.rank2a = curs.getInt(curs.getColumnIndex("hra_flekhra1"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekhra2"))) {
					contract.rank3a = curs.getInt(curs.getColumnIndex("hra_flekhra2"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekplus0"))) {
					contract.rank1b = curs.getInt(curs.getColumnIndex("hra_flekplus0"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekplus1"))) {
					contract.rank2b = curs.getInt(curs.getColumnIndex("hra_flekplus1"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekplus2"))) {
					contract.rank3b = curs.getInt(curs.getColumnIndex("hra_flekplus2"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_karty"))) {
					contract.voleText = curs.getString(curs.getColumnIndex("hra_karty"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_star"))) {
					contract.maxRank = curs.getInt(curs.getColumnIndex("hra_star"));
				}
				
				// Games with an id below this setting keep their default totals.
				int zobrazit = Integer.parseInt(TableLayout.cacheTranslation(TableLayout.gameMode == PlayMode.voleny ? "penize_od_voleny" : "penize_od_hry", "0"));
				
				// A game shows the current totals less the money of the later games of the table,
				// whatever the page or the star filter. Example: with a current total of 30 and one
				// later game whose penize0 is 5, the game shows 25.
				if (contract.level >= zobrazit) {
					// Runs one extra query per listed row, with the id bound as a parameter. It
					// sums every later row of the table, whatever its status or star.
					Cursor later = database.rawQuery("select sum(hra_penize0), sum(hra_penize1), sum(hra_penize2) from " + dbName + " where hra_id > ?", new String[]{String.valueOf(contract.level)});
					later.moveToFirst();
					contract.slamBonus = penize0 - later.getInt(0) * zaklad;
					contract.overtrick = penize1 - later.getInt(1) * zaklad;
					contract.undertrick = penize2 - later.getInt(2) * zaklad;
					later.close();
				}
				
				// startsWith also matches bednavoleny, so rows from both bedna tables get the
				// flag.
				if (dbName.startsWith("bedna")) {
					contract.passed = true;
				}
				
				// Called after every field is set, since it builds the display texts from them.
				contract.buildTexts();
				
				HistoryCache.pendingItems.add(contract);
			}
		} catch (Exception e) {
			// Items added before an exception stay in the list, so a failing row cuts the page
			// short instead of emptying it.
			Log.i("somsac", "error getSeznamHer: " + e.getMessage());
		} finally {
			if (curs != null) {
				curs.close();
			}
			
		}
	}
	
	public ScoreSheet[] computeStatistics() {
		// One ScoreSheet per game-type code, indexed by that code, plus a summary sheet in the
		// last cell that counts kinds of games through addPoints.
		ScoreSheet[] result = new ScoreSheet[GameType.values().length];
		
		for (GameType gt : GameType.values()) {
			// Types with a negative code get no sheet of their own.
			if (gt.getCode() > -1) {
				ScoreSheet count = new ScoreSheet(gt);
				result[gt.getCode()] = count;
			}
		}
		
		// Written after the loop above, so this summary sheet replaces any per-type sheet at the
		// last index.
		result[GameType.values().length - 1] = new ScoreSheet(null);
		
		Cursor curs = null;
		
		try {
			// Reads only finished rows of the hra table; voleny games are not counted.
			curs = database.rawQuery("select * from hra where hra_status = 'end' or hra_status = 'final'", null);
			
			int count = 0;
			
			while (curs.moveToNext()) {
				// Counts every finished row, with or without a declarer; the total is added as
				// vsechnyHry after the loop.
				count++;
				
				int akter = -1;
				if (!curs.isNull(curs.getColumnIndex("hra_akter"))) {
					akter = curs.getInt(curs.getColumnIndex("hra_akter"));
				}
				
				// No hra_akter means nobody bid; such a row only adds to nikdoNelicitoval in the
				// summary.
				if (akter > -1) {
					int hra = -1;
					if (!curs.isNull(curs.getColumnIndex("hra_hra"))) {
						hra = curs.getInt(curs.getColumnIndex("hra_hra"));
					}
					
					if (hra > -1) {
						// The stored code indexes both the sheet array and GameType.values(), so a
						// type's code and its enum position must agree.
						result[hra].addCount(ScoreEvent.vylicitoval, akter, 1);
						
						final GameType gt = GameType.values()[hra];
						
						// sedma s jedinym flekem na hru se nehodnoti jako vyhra ani prohra
						boolean zadarmo = false;
						
						if (gt == GameType.sedma || gt == GameType.sedmalepsi) {
							
							int flekhra = curs.isNull(curs.getColumnIndex("hra_flekhra")) ? 0 : 
								curs.getInt(curs.getColumnIndex("hra_flekhra"));
							int flekplus = curs.isNull(curs.getColumnIndex("hra_flekplus")) ? 0 :
								curs.getInt(curs.getColumnIndex("hra_flekplus"));
							
							// Example: a sedma with hra_flekhra 1 and hra_flekplus 0 adds one
							// sedmaZadarmo and skips the win and loss counts below; with
							// hra_flekhra 2 it is scored normally.
							if (flekhra == 1 && flekplus == 0) {
								if (gt == GameType.sedma) {
									result[result.length - 1].addPoints(GameLabel.sedmaZadarmo, 1);
								} else if (gt == GameType.sedmalepsi) {
									result[result.length - 1].addPoints(GameLabel.sedmaLepsiZadarmo, 1);
								}
								
								zadarmo = true;
							}
						}
						
						if (!zadarmo) {
							if (!curs.isNull(curs.getColumnIndex("hra_akter_vyhral_hru"))) {
								if (curs.getInt(curs.getColumnIndex("hra_akter_vyhral_hru")) == 1) {
									result[hra].addCount(ScoreEvent.vyhralZaklad, akter, 1);
								} else {
									result[hra].addCount(ScoreEvent.prohralZaklad, akter, 1);
								}
							}
							
							// The plus result is counted only for types whose dative name is not
							// empty; a NULL result counts nothing.
							if (!gt.getDativeName().isEmpty() && !curs.isNull(curs.getColumnIndex("hra_akter_vyhral_plus"))) {
								if (curs.getInt(curs.getColumnIndex("hra_akter_vyhral_plus")) == 1) {
									result[hra].addCount(ScoreEvent.vyhralPlus, akter, 1);
								} else {
									result[hra].addCount(ScoreEvent.prohralPlus, akter, 1);
								}
							}
						}
						
						// A sedma with no stored trump suit is also counted as a discarded game
						// for the declarer.
						if (gt == GameType.sedma && curs.isNull(curs.getColumnIndex("hra_barva"))) {
							result[hra].addCount(ScoreEvent.zahozenaHra, akter, 1);
						}
						
						// počítá hry podle druhu
						if (gt == GameType.sedma) {
							result[result.length - 1].addPoints(GameLabel.sedma, 1);
						} else if (gt == GameType.sedmalepsi) {
							result[result.length - 1].addPoints(GameLabel.lepsiSedma, 1);
						} else if (gt == GameType.sto) {
							result[result.length - 1].addPoints(GameLabel.sto, 1);
						} else if (gt == GameType.stosedm) {
							result[result.length - 1].addPoints(GameLabel.stoSedm, 1);
						} else if (gt == GameType.stolepsi) {
							result[result.length - 1].addPoints(GameLabel.lepsiSto, 1);
						} else if (gt == GameType.stosedmlepsi) {
							result[result.length - 1].addPoints(GameLabel.lepsiStoSedm, 1);
						} else if (gt == GameType.betl) {
							result[result.length - 1].addPoints(GameLabel.betl, 1);
						} else if (gt == GameType.durch) {
							result[result.length - 1].addPoints(GameLabel.durch, 1);
						} else if (gt == GameType.dvesedmy) {
							result[result.length - 1].addPoints(GameLabel.dveSedmy, 1);
						} else if (gt == GameType.dvesedmysto) {
							result[result.length - 1].addPoints(GameLabel.dveSedmySto, 1);
						} else if (gt == GameType.dvesedmylepsi) {
							result[result.length - 1].addPoints(GameLabel.lepsiDveSedmy, 1);
						} else if (gt == GameType.dvesedmystolepsi) {
							result[result.length - 1].addPoints(GameLabel.lepsiDveSedmySto, 1);
						}
						
						int flekhra0 = curs.isNull(curs.getColumnIndex("hra_flekhra0")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekhra0"));
						int flekhra1 = curs.isNull(curs.getColumnIndex("hra_flekhra1")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekhra1"));
						int flekhra2 = curs.isNull(curs.getColumnIndex("hra_flekhra2")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekhra2"));
						
						int flekplus0 = curs.isNull(curs.getColumnIndex("hra_flekplus0")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekplus0"));
						int flekplus1 = curs.isNull(curs.getColumnIndex("hra_flekplus1")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekplus1"));
						int flekplus2 = curs.isNull(curs.getColumnIndex("hra_flekplus2")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekplus2"));
						
						// Each player's doubling level is recorded per player, the last argument
						// telling the plus doubling from the game doubling; zero and NULL levels
						// are skipped.
						if (flekhra0 > 0) {
							result[hra].addDoubling(flekhra0, 0, false);
						}
						
						if (flekhra1 > 0) {
							result[hra].addDoubling(flekhra1, 1, false);
						}
						
						if (flekhra2 > 0) {
							result[hra].addDoubling(flekhra2, 2, false);
						}
						
						if (flekplus0 > 0) {
							result[hra].addDoubling(flekplus0, 0, true);
						}
						
						if (flekplus1 > 0) {
							result[hra].addDoubling(flekplus1, 1, true);
						}
						
						if (flekplus2 > 0) {
							result[hra].addDoubling(flekplus2, 2, true);
						}
					} else {
						// A declarer with no stored game type is counted as a sedma in the summary
						// and, in the sheet at index 0, as both a bid and a discarded game.
						result[result.length - 1].addPoints(GameLabel.sedma, 1);
						result[0].addCount(ScoreEvent.zahozenaHra, akter, 1);
						result[0].addCount(ScoreEvent.vylicitoval, akter, 1);
					}
				} else {
					result[result.length - 1].addPoints(GameLabel.nikdoNelicitoval, 1);
				}
			}
			
			// Added only when the whole loop finishes; an exception on any row skips this total,
			// while the counts already made stay.
			result[result.length - 1].addPoints(GameLabel.vsechnyHry, count);			
		} catch (Exception e) {
			Log.i("somsac", "error getStatistika: " + e.getMessage());
		} finally {
			if (curs != null) {
				curs.close();
			}
		}
		
		return result;
	}
	

    /**
     * načte další hru, takovou jakou jsme ji hráli, tedy zda to byla bedna rozepsaná, nebo
     * poslední hra
     */
    public ContractScorer loadNextState() {
        // Both are reset first so that a run which finds no open bedna leaves the game tables
        // selected.
        bednaMode = false;
        bednaId = 0;

        ContractScorer contract = null;

        int ln = getLastBednaId();
        // pokud není zadaná bedna tj id = 0 nebo je ukončená
        if (ln > 0) {
            // Only end closes a bedna here; a bedna in final is reopened. Example: newest bedna 4
            // with status final gives bednaMode true and bednaId 4, and that row is loaded.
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
            // Example: the last hra row has id 7. With status end gameId becomes 8 for the next
            // deal; with final or any other status it stays 7 and that row is continued.
            if (TableLayout.gameMode == PlayMode.licitovany) {
                gameId = contract.slotH;
                if (contract.noText.equals("end")) {
                    gameId++;
                }
            } else {
                // Same rule for voleny, written to gameSlot instead of gameId.
                gameSlot = contract.slotH;
                if (contract.noText.equals("end")) {
                    gameSlot++;
                }
            }
        }
        return contract;
    }

    public void insertBedna(String query) {
        // The caller supplies a complete values list in the table's column order, spliced into the
        // statement as text; errors are logged under appdb.
        try {
            database.execSQL("insert into bedna values (" + query + ")");
        } catch (Exception e) {
            Log.i("appdb", "error insertBedna: " + e.getMessage());
        }
    }

    public void insertBednaVoleny(String query) {
        try {
            database.execSQL("insert into bednavoleny values (" + query + ")");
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
            String table = TableLayout.gameMode == PlayMode.voleny ? "voleny" : "hra";
            String sql = "select * " +
                    "from " + table + " " +
                    "where hra_id > " + gameId + " " +
                    "order by hra_id";
            // Only the first row after gameId is inspected. Example: ids 5, 6 and 7 with gameId 5
            // check row 6 alone.
            cursor = database.rawQuery(sql, null);
            // if no hra exist after, unFinishedGame is false
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A NULL status throws inside the try and so also yields true.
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
        // Same test as loadNextState, but bednaId, gameId and gameSlot are left untouched and no
        // row is loaded.
        bednaMode = false;
        int ln = getLastBednaId();
        // pokud není zadaná bedna tj id = 0 nebo je ukončená
        if (ln > 0) {
            String status = getStatus(ln);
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
        // Unlike updateInGame, final also counts as ended here. Example: a newest bedna in final
        // gives true here while updateInGame turns bednaMode on for it. No bedna, id -1, also
        // gives true.
        if (ln > 0 && !getStatus(ln).equals("end")
                && !getStatus(ln).equals("final")) {
            ended = false;
        }
        return ended;
    }

    public String saveGamesToCsv(Activity activity) {
        // "not" is returned on any failure; on success the bare file name without its directory.
        String ret = "not";
        String fileName = TableLayout.timestampString() + ".csv";
        FileWriter writer = null;
        File file;

        Cursor cursor = null;

        try {
            // Writes to the shared public Downloads directory under a name built from the current
            // time.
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

            String sql = "select * " +
                    "from hra " +
                    "where hra_status in ('final', 'end') " +
                    "order by hra_id";
            // Only finished rows of the hra table, in id order, so the running totals below build
            // up from the first game.
            cursor = database.rawQuery(sql, null);
            // Running money per player in stored units, without zaklad_hra or start money.
            // Example: penize0 of 2 and then -1 give kasaA 2, then 1.
            int kasaA = 0, kasaB = 0, kasaC = 0;
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // zápis řádku csv souboru
                    String line;

                    // Seats go through codeToText; the akter field stays empty when no declarer is
                    // stored.
                    line = codeToText(cursor.getInt(cursor.getColumnIndex("hra_forhont"))) + ";";
                    if (!cursor.isNull(cursor.getColumnIndex("hra_akter"))) {
                        line += codeToText(cursor.getInt(cursor.getColumnIndex("hra_akter")));
                    }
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
                    line += ";" + kasaA + ";" + kasaB + ";" + kasaC;
                    line += ";" + cursor.getInt(cursor.getColumnIndex("hra_risk0"));
                    line += ";" + cursor.getInt(cursor.getColumnIndex("hra_risk1"));
                    int hra = cursor.getInt(cursor.getColumnIndex("hra_hra"));
                    if (cursor.isNull(cursor.getColumnIndex("hra_akter"))) {
                        line += ";";
                    } else {
                        // The game column stays empty when nobody declared, even if hra_hra holds
                        // a value.
                        line += ";" + GameType.fromCode(hra).getNominativeName();
                    }
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_barva")) ?
                            "" : Suit.values()[cursor.getInt(cursor.getColumnIndex("hra_barva"))].getShortName());
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_tlaci")) ?
                            "" : Suit.values()[cursor.getInt(cursor.getColumnIndex("hra_tlaci"))].getShortName());
                    // Example: stored 1 gives the first Multiplier constant's name and 2 the
                    // second; 0, negative values and NULL give an empty field.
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
                    // Flags become a for 1, n for 0 and an empty field for NULL or any other
                    // value.
                    line += ";" + cursorToInt(cursor, "hra_akter_vyhral_hru", "a", "n", false);
                    line += ";" + cursorToInt(cursor, "hra_akter_vyhral_plus", "a", "n", false);
                    line += ";" + cursorToInt(cursor, "hra_ticha_sedma", "a", "n", false);
                    line += ";" + cursorToInt(cursor, "hra_tiche_sto", "a", "n", false);
                    line += ";" + cursorToInt(cursor, "hra_zabita_ticha_sedma", "a", "n", false);
                    line += ";" + (cursor.isNull(cursor.getColumnIndex("hra_verze")) ? "" :
                            cursor.getString(cursor.getColumnIndex("hra_verze")));
                    line += ";" + cursorToInt(cursor, "hra_zahozena", "a", "n", false);
                    line += ";" + cursorToInt(cursor, "hra_lozena", "a", "n", false);
                    line += ";" + cursorToInt(cursor, "hra_4proti", "a", "n", false);
                    line += ";" + cursorToInt(cursor, "hra_4naruce", "a", "n", false);
                    Date date = new Date(cursor.getLong(cursor.getColumnIndex("hra_end_time")));
                    // Formatted with the device's default locale and time zone.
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
            ret = fileName;
        } catch (IOException e) {
            Toast.makeText(context, "chyba pri ulozeni: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            ret = "not";
        } catch (Exception e) {
            Log.i("appdb", "error saveGamesToCSV: " + e.getMessage());
            ret = "not";
        } finally {
            if (cursor != null) cursor.close();
            if (writer != null) {
                try { writer.close(); } catch (IOException ignored) {}
            }
        }
        return ret;
    }

    public void setAlias(String alias) {
        try {
            // Updates the nick of every aplikace row; with no row nothing is stored, unlike
            // setMail, which inserts.
            if (hasAppRow()) {
                String string = "update aplikace set nick = ?";
                database.execSQL(string, new Object[]{alias});
            }
        } catch (Exception e) {
            Log.i("appdb", "error setAlias: " + e.getMessage());
        }
    }

    public void setConfigHra(int order, BoardView boardView, boolean enthrallPass) {
        try {
            // Rebuilds the board for stored game id order; enthrallPass is passed to getHra as its
            // bedna flag and so chooses the bedna table.
            boardView.reset();
            ContractScorer scorer = TableLayout.database.getHra(order, enthrallPass);
            ArrayList<RoundInfo> stacks = new ArrayList<>();
            // The first group feeds the talon or restoreAll, and the next three groups feed
            // players 0, 1 and 2.
            TableLayout.buildCardGroups(scorer, stacks, true);
            RoundInfo row0 = stacks.get(0);
            RoundInfo row1 = stacks.get(1);
            RoundInfo row2 = stacks.get(2);
            int j = 2;
            // Groups titled po talonu are stepped over. Example: titles a, b, po talonu, c, d give
            // row2 = stacks[3] and row3 = stacks[4]; without that title row2 = stacks[2] and row3
            // = stacks[3].
            if (row2.title.contains("po talonu")) {
                row2 = stacks.get(3);
                j = 3;
            }
            RoundInfo row3 = stacks.get(j + 1);
            if (row3.title.contains("po talonu")) {
                row3 = stacks.get(j + 2);
            }

            if (TableLayout.gameMode == PlayMode.licitovany) {
                // When the first group has no tricks and exactly two cards, those cards are the
                // talon; otherwise its tricks are.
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
            // In licitovany mode, after the hands are placed, leftover cards are assigned and the
            // slots normalized.
            if (TableLayout.gameMode == PlayMode.licitovany) {
                boardView.assignFreeCards();
                boardView.normalizeSlots();
            }
            // The forhont and the two risk values come straight from the stored row.
            boardView.setActivePlayer(scorer.bidA);
            boardView.setRisk0Value(scorer.slotI);
            boardView.setRisk1Value(scorer.slotJ);
        } catch (Exception e) {
            Log.i("appdb", "error setConfigHra: " + e.getMessage());
        }
    }

    public void setMail(String mail) {
        // Update when a row exists, insert otherwise; the value is bound as a parameter.
        try {
            if (hasAppRow()) {
                String string = "update aplikace set mail = ?";
                database.execSQL(string, new Object[]{mail});
            } else {
               database.execSQL("insert into aplikace (mail) values(?)", new Object[]{mail});
            }
        } catch (Exception e) {
            Log.i("appdb", "error setMail: " + e.getMessage());
        }
    }

    public void createTables() {
        try {
            // if not exists leaves existing tables as they are, so columns missing from an older
            // table are not added here. The column lists match onCreate.
            database.execSQL("create table if not exists hra (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_tlaci integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_licitoval0 integer, hra_licitoval1 integer, hra_licitoval2 integer, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_4proti integer, hra_4naruce integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int, hra_json text)");
            database.execSQL("create table if not exists bedna (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_tlaci integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, bedna_typ integer, bedna_hra_id integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_licitoval0 integer, hra_licitoval1 integer, hra_licitoval2 integer, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_4proti integer, hra_4naruce integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
            database.execSQL("create table if not exists voleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int, hra_json text)");
            database.execSQL("create table if not exists bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
            database.execSQL("create table if not exists aplikace (mail text, nick text)");
        } catch (Exception e) {
            Log.i("somsac", "error create db: " + e.getMessage());
        }
    }

    public void deleteGame(int hra_id) {
        try {
            // Deletes from hra in either mode; the id comes from the caller.
            database.execSQL("delete from hra where hra_id = " + hra_id);
        } catch (Exception e) {
            Log.i("somsac", "error smazatHru: " + e.getMessage());
        }
    }

    public void deleteDebugGame() {
        try {
            // Removes one row only when both its id and its start time match; any other row with
            // that id stays.
            database.execSQL("delete from hra where hra_id = 1260 and hra_start_time = 1475783523608");
        } catch (Exception e) {
            Log.i("somsac", "error smazatHru1260: " + e.getMessage());
        }
    }

    public boolean deleteAllGames() {
        try {
            // Clears hra only; voleny has deleteAllVolenyGames. Returns false when the statement
            // fails.
            database.execSQL("delete from hra");
            return true;
        } catch (Exception e) {
            Log.i("somsac", "error smazatHru: " + e.getMessage());
            return false;
        }
    }

    public void deleteLastBedna() {
        int hra_id = getLastBednaId();
        // getLastBednaId returns -1 for an empty table, which skips the delete.
        if (hra_id > -1) {
            try {
                database.execSQL("delete from " + (TableLayout.gameMode == PlayMode.voleny ? "bednavoleny" : "bedna") + " where hra_id = " + hra_id);
            } catch (Exception e) {
                Log.i("somsac", "error deleteLastBedna: " + e.getMessage());
            }
        }
    }

    public boolean deleteAllVolenyGames() {
        try {
            database.execSQL("delete from voleny");
            return true;
        } catch (Exception e) {
            Log.i("somsac", "error smazatHryVoleny: " + e.getMessage());
            return false;
        }
    }

    public void deleteLastGame() {
        int hra_id = getLastGameId();
        String tableName = TableLayout.gameMode == PlayMode.voleny ? "voleny" : "hra";
        // The newest row of the mode's game table is removed; -1 means the table is empty and
        // nothing runs.
        if (hra_id > -1) {
            try {
                database.execSQL("delete from " + tableName + " where hra_id = " + hra_id);
            } catch (Exception e) {
                Log.i("somsac", "error deleteLastGame: " + e.getMessage());
            }
        }
    }

    public void deleteBednaAndNotify(GameCallback game) {
        // Deletes the newest bedna of the current mode, then asks the callback to reset. With no
        // bedna the id is -1, the delete matches no row, and the callback still runs.
        deleteBedna(getLastBednaId());
        if (game != null) {
            game.onStateReset();
        }
    }

    public void endGame() {
        try {
            int this_id;
            String dbName;
            this_id = gameId;
            dbName = "hra";
            // Targets hra or bedna only; voleny rows are closed by endVolenyGame.
            if (bednaMode) {
                this_id = bednaId;
                dbName = "bedna";
            }
            // Sets end, stores the announcement text as the row's cards and clears the nine colour
            // columns that updateColors fills during play.
            database.execSQL("update " + dbName + " set hra_status = 'end', hra_karty = '" + TableLayout.controller.describeAnnouncements() + "', hra_barvyja0 = null, hra_barvyja1 = null, hra_barvyja2 = null, hra_barvynext0 = null, hra_barvynext1 = null, hra_barvynext2 = null, hra_barvynextnext0 = null, hra_barvynextnext1 = null, hra_barvynextnext2 = null where hra_id = " + this_id);
        } catch (Exception e) {
            Log.i("somsac", "error endHra: " + e.getMessage());
        }
    }

    public boolean deleteTable(String truhla) {
        try {
            // Removes every row of the table named by the caller; the table itself stays.
            database.execSQL("delete from " + truhla);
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
                this_id = gameSlot;
                dbName = "voleny";
            if (bednaMode) {
                this_id = bednaId;
                dbName = "bednavoleny";
            }
            // The stored cards are the painter's state, a bar and the round description, the same
            // form finishGame writes in voleny mode.
            String hand = TableLayout.painter.stateString() + "|" + TableLayout.controller.describeRound();
            database.execSQL("update " + dbName + " set hra_status = 'end', hra_karty = '" + hand + "', hra_barvyja0 = null, hra_barvyja1 = null, hra_barvyja2 = null, hra_barvynext0 = null, hra_barvynext1 = null, hra_barvynext2 = null, hra_barvynextnext0 = null, hra_barvynextnext1 = null, hra_barvynextnext2 = null where hra_id = " + this_id);
            // Cleared only after the update succeeds; a failed update keeps the last trick.
            TableLayout.controller.lastTrick = null;
        } catch (Exception e) {
            Log.i("somsac", "error endHraVoleny: " + e.getMessage());
        }
    }

    public void deleteBedna(int hra_id) {
        // The table follows the mode; the id comes from the caller.
        String tableName = TableLayout.gameMode == PlayMode.voleny ? "bednavoleny" : "bedna";
        try {
            database.execSQL("delete from " + tableName + " where hra_id = " + hra_id);
        } catch (Exception e) {
            Log.i("somsac", "error smazatZBedny: " + e.getMessage());
        }
    }

    public void finishGame() {
        // The three scores are read before the try, so fewer than three players throws out of this
        // method.
        CardStrategy cp1 = TableLayout.controller.players2.get(0);
        int pocetBodu1 = cp1.gameScore;
        CardStrategy cp2 = TableLayout.controller.players2.get(1);
        int pocetBodu2 = cp2.gameScore;
        CardStrategy cp3 = TableLayout.controller.players2.get(2);
        int pocetBodu3 = cp3.gameScore;
        try {
            if (TableLayout.gameMode == PlayMode.licitovany) {
                String ostre0 = TableLayout.cacheTranslation("skladani_jak_za_sebou_new", "");
                String hlasy0 = TableLayout.cacheTranslation("kopnuti_horni_dolni_new", "");
                // The new settings are copied to their old keys only when the hlasy value is not
                // empty.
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
            // Chooses the row; the getHra call and the final update both use hraId.
            selectTable();
            String hlasy = "null";
            String ostre = "null";
            // Both texts are written as quoted SQL literals or NULL; hra_hlasy is set only when a
            // notice exists as well.
            if (!TableLayout.controller.notice.isEmpty()) {
                ostre = "'" + TableLayout.controller.notice + "'";
                if (!TableLayout.controller.errorNote.isEmpty()) hlasy = "'" + TableLayout.controller.errorNote + "'";
            }
            ContractScorer hra = getHra(hraId, bednaMode);
            // game types 6 and 7 without a declarer (hra_akter): scale the scores down to the type's limit
            if ((hra.slotK == 6 || hra.slotK == 7) && hra.bidB == -1) {
                // Example with slotK 6 and no declarer: scores 90, -45 and -45 give highest 90
                // over the limit 30, factor 3, and stored 30, -15 and -15. Integer division
                // truncates, so 100, -50, -50 give 33, -16, -16.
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
                if (hra.slotK == 7) {
                    maxGameScore = 60;
                }
                if (highestScore > maxGameScore) {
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
                hand = TableLayout.controller.describeAnnouncements();
            } else
                hand = TableLayout.painter.stateString() + "|" + TableLayout.controller.describeRound();
            // Writes the money, end time, final status and the controller's point and flag values
            // in one statement; the ostre and hlasy literals built above go in as they are.
            database.execSQL("update " + tableName + " set hra_penize0 = " + pocetBodu1 + ", hra_penize1 = " + pocetBodu2 + ", hra_penize2 = " + pocetBodu3 + ", hra_end_time = " + System.currentTimeMillis() + ", hra_status = 'final', hra_karty = '" + hand + "', hra_akter_body = " + TableLayout.controller.myPoints + ", hra_oponenti_body = " + TableLayout.controller.opponentPoints + ", hra_akter_vyhral_hru = " + boolToInt(TableLayout.controller.won) + ", hra_akter_vyhral_plus = " + boolToInt(TableLayout.controller.achieved) + ", hra_ticha_sedma = " + boolToInt(TableLayout.controller.finished2) + ", hra_tiche_sto = " + boolToInt(TableLayout.controller.aligned) + ", hra_zabita_ticha_sedma = " + boolToInt(TableLayout.controller.bidFlag) + ", hra_akter_hra_body = " + TableLayout.controller.bidLevel + ", hra_akter_hlasy_body = " + TableLayout.controller.contractLevel + ", hra_obrana_hra_body = " + TableLayout.controller.countD + ", hra_obrana_hlasy_body = " + TableLayout.controller.countF + ", hra_ostre = " + ostre + ", hra_hlasy = " + hlasy + " where hra_id = " + hraId);
            // Voleny games stop here, so updatePremioveBody runs only in licitovany mode.
            // inProgress is cleared only if the main update did not throw.
            if (TableLayout.gameMode == PlayMode.voleny) {
                TableLayout.inProgress = false;
                int voleny_sedma_proti_id = -1;
                int voleny_sto_proti_id = -1;
                // Stores the index of the first player, in order 0, 1, 2, whose flag is set. -1
                // means no player's flag is set. The same applies to announced below.
                if (cp1.canDeclare) {
                    voleny_sedma_proti_id = 0;
                } else if (cp2.canDeclare) {
                    voleny_sedma_proti_id = 1;
                } else if (cp3.canDeclare) {
                    voleny_sedma_proti_id = 2;
                }
                if (cp1.announced) voleny_sto_proti_id = 0;
                else if (cp2.announced) voleny_sto_proti_id = 1;
                else if (cp3.announced) voleny_sto_proti_id = 2;
                // The version string ends with TableLayout.concatenateStrings(), as in
                // updateGameStatus.
                database.execSQL("update " + tableName + " set hra_sedma_proti_kdo = " + voleny_sedma_proti_id + ", hra_sto_proti_kdo = " + voleny_sto_proti_id + ", hra_verze = '" + TableLayout.appVersion + "_" + TableLayout.concatenateStrings() + "' where hra_id = " + hraId);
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
            // A final bedna is closed to end before the new one is inserted, with its colour
            // columns cleared as endGame does.
            int hra_id = getLastBednaId();
            if (hra_id > -1) {
                if (getStatus(hra_id).equals("final")) {
                    database.execSQL("update " + dbName + " set hra_status = 'end', hra_barvyja0 = null, hra_barvyja1 = null, hra_barvyja2 = null, hra_barvynext0 = null, hra_barvynext1 = null, hra_barvynext2 = null, hra_barvynextnext0 = null, hra_barvynextnext1 = null, hra_barvynextnext2 = null where hra_id = " + hra_id);
                }
            }
            // A risk of -1 asks TableLayout.pickRandomRisk for a random value.
            if (risk0 == -1) {
                risk0 = TableLayout.pickRandomRisk("0");
            }
            if (risk1 == -1) {
                risk1 = TableLayout.pickRandomRisk("1");
            }
            // Ids continue from the highest one. Example: highest 4 gives 5; an empty table, -1,
            // or highest 0 gives 1.
            if (hra_id < 1) {
                bednaId = 1;
            } else
                bednaId = hra_id + 1;
            // Version as a quoted literal, with a v suffix in voleny mode, or SQL NULL when
            // appVersion is empty.
            String verze = "null";
            if (!TableLayout.appVersion.isEmpty()) {
                verze = "'" + TableLayout.appVersion + "'";
                if (TableLayout.gameMode == PlayMode.voleny) {
                    verze = "'" + TableLayout.appVersion + "v'";
                }

            }
            // Inserts with status kopnuti, bedna_hra_id -1 and bedna_typ 1; bednaMode is not
            // changed here.
            database.execSQL("insert into " + dbName + " (hra_id, hra_start_time, hra_forhont, hra_status, hra_karty, hra_risk0, hra_risk1, bedna_hra_id, bedna_typ, hra_verze, hra_set) values (" + bednaId + ", " + System.currentTimeMillis() + ", " + forhont + ", 'kopnuti', '" + hand + "', " + risk0 + ", " + risk1 + ", -1, 1, " + verze + ", '" + TableLayout.buildOptionCode() + "')");
        } catch (Exception e) {
            Log.i("somsac", "error startNewBednaInDB: " + e.getMessage());
        }
    }

    public boolean isInBedna() {
        return bednaMode;
    }

    public void startNewGame() {
        try {
            String hand = TableLayout.controller.shuffleQueue();
            // No row is inserted when no cards were dealt. The id comes from gameId or
            // gameSlot and is not advanced here.
            if (!hand.isEmpty()) {
                int forhont = TableLayout.controller.indexOfSeat(PlayerRole.forhont);
                CardStrategy cp1 = TableLayout.controller.players2.get(0);
                CardStrategy cp2 = TableLayout.controller.players2.get(1);
                int row = gameId;
                String dbName = "hra";
                if (TableLayout.gameMode == PlayMode.voleny) {
                    dbName = "voleny";
                    row = gameSlot;
                }
                String verze = "null";
                if (!TableLayout.appVersion.isEmpty()) {
                    verze = "'" + TableLayout.appVersion + "'";
                    if (TableLayout.gameMode == PlayMode.voleny) {
                        verze = "'" + TableLayout.appVersion + "v'";
                    }

                }
                // The row gets status start, the two risk values from the first two players'
                // levels and the option code in hra_set.
                database.execSQL("insert into " + dbName + " (hra_id, hra_start_time, hra_forhont, hra_status, hra_karty, hra_risk0, hra_risk1, hra_verze, hra_set) values (" + row + ", " + System.currentTimeMillis() + ", " + forhont + ", 'start', '" + hand + "', " + cp1.level + ", " + cp2.level + ", " + verze + ", '" + TableLayout.buildOptionCode() + "')");
            }
        } catch (Exception e) {
            Log.i("somsac", "error startNewGameInDB: " + e.getMessage());
        }
    }

    public int currentGameId() {
        // Returns the same id selectTable would choose: bednaId in bedna mode, otherwise gameSlot
        // for voleny and gameId for licitovany.
        if (TableLayout.gameMode == PlayMode.voleny) {
            if (bednaMode) {
                return bednaId;
            } else{
                return gameSlot;

            }
        } else {
            if (bednaMode) {
                return bednaId;
            }else{
                return gameId;
            }
        }
    }

    public String getNick() {
        Cursor cursor = null;
        try {
            // Takes the first row with a nick; "" when there is none or on an Exception. Any other
            // Throwable is rethrown after the cursor is closed.
            cursor = database.rawQuery("select nick from aplikace where nick is not null", null);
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

	/**
	 * Checks the card string of the newest row of table: every card number 00 to 31 must be marked
	 * exactly once. A row that fails is deleted and false is returned; an empty table returns
	 * true.
	 */
	public boolean testLastGame(String table) {
		Cursor cur = null;
		boolean bad = false;
		String barvy;
		int kost = 0;

		try {
			cur = database.rawQuery("select hra_karty, hra_id, hra_status from " + table
					+ " order by hra_id desc", null);

			if (cur.getCount() > 0) {
				cur.moveToFirst();

				String status = cur.getString(cur.getColumnIndex("hra_status"));
				String karty = cur.getString(cur.getColumnIndex("hra_karty"));
				// vytvoření a vynulování pole příznaků pro test rozdání
				flags = new boolean[32];
				for (int i = 0; i < 32; i++) {
					flags[i] = false;
				}

				// A string starting with f has a prefix up to the first bar, which is cut off
				// before the check.
				if (karty.startsWith("f")) {
					int ctenar = karty.indexOf("|");
					karty = karty.substring(ctenar + 1);
				}

				String kamen = "";

				// An optional #1# or #A# marker is removed and remembered; it decides how many
				// underscore fields are skipped after the hands.
				if (karty.startsWith("#1#")) {
					karty = karty.substring(3);
					kamen = "#1#";
				} else if (karty.startsWith("#A#")) {
					karty = karty.substring(3);
					kamen = "#A#";
				}

				// For these statuses the first four underscore-separated fields are two-digit
				// hands. Then no field is skipped without a marker, one with #1# and three with
				// #A#, and each remaining field is read as a nine-character group of three cards.
				if (status.equals("end") || status.equals("volba")
						|| status.equals("flek") || status.equals("kolo")
						|| status.equals("final")
						|| status.equals("voleny_volba")
						|| status.equals("voleny_flek")
						|| status.equals("voleny_muj_talon_durch_po_betlu")
						|| status.equals("voleny_muj_talon_barva_spatna")) {
					// kontrola stavu barev pro vsechny hrace
					int uvozovka = karty.indexOf("_");
					if (claimNumbers(2, karty.substring(0, uvozovka))) {
						barvy = karty.substring(uvozovka + 1);
						uvozovka = barvy.indexOf("_");
						if (claimNumbers(2, barvy.substring(0, uvozovka))) {
							barvy = barvy.substring(uvozovka + 1);
							uvozovka = barvy.indexOf("_");
							if (claimNumbers(2, barvy.substring(0, uvozovka))) {
								barvy = barvy.substring(uvozovka + 1);
								uvozovka = barvy.indexOf("_");
								boolean lastOk = claimNumbers(2, barvy.substring(0, uvozovka));
								// Trace after the fourth field: with #1# the fifth field is
								// dropped; with #A# the fifth, sixth and seventh are dropped, the
								// last one by the substring under lastOk.
								if (kamen.equals("#1#")) {
									barvy = barvy.substring(uvozovka + 1);
									uvozovka = barvy.indexOf("_");
								} else if (kamen.equals("#A#")) {
									barvy = barvy.substring(uvozovka + 1);
									barvy = barvy.substring(barvy
											.indexOf("_") + 1);
									barvy = barvy.substring(barvy
											.indexOf("_") + 1);
									uvozovka = barvy.indexOf("_");
								}
								if (lastOk) {
									// kontrola barev
									barvy = barvy.substring(uvozovka + 1);
									// Loops while more than one character is left, so a trailing
									// single character ends the scan.
									while (barvy.length() > 1) {
										uvozovka = barvy.indexOf("_");
										if (!claimNumbers(3, barvy.substring(0, uvozovka))) {
											bad = true;
										}
										barvy = barvy.substring(uvozovka + 1);
									}
								} else {
									bad = true;
								}
							} else {
								bad = true;
							}
						} else {
							bad = true;
						}
					} else {
						bad = true;
					}
				} else {
					// Any status not listed marks no card, so the count check below fails and the
					// row is deleted.
					int uvozovka;
					// Start and kopnuti rows hold the whole deal as 32 two-digit numbers, 64
					// characters, with no separators.
					if (status.equals("start") || status.equals("kopnuti")) {
                        // kontrola startu (pocet karet hracich)
						bad = !claimNumbers(2, karty);
						if (karty.length() != 64) {
							bad = true;
						}
					} else if (status.equals("voleny_ja_barva")) {// volena hra
						// - kontrola
						// stavu
						// barev
						// pro
						// vsechny
						// hrace
						uvozovka = karty.indexOf("_");
						// voleny_ja_barva skips the first field, then reads three hand fields
						// before the same marker skips and three-card groups as above.
						barvy = karty.substring(uvozovka + 1);
						int uvozovka2 = barvy.indexOf("_");
						if (claimNumbers(2, barvy.substring(0, uvozovka2))) {
							barvy = barvy.substring(uvozovka2 + 1);
							uvozovka2 = barvy.indexOf("_");
							if (claimNumbers(2, barvy.substring(0, uvozovka2))) {
								barvy = barvy.substring(uvozovka2 + 1);
								uvozovka2 = barvy.indexOf("_");
								boolean lastOk = claimNumbers(2, barvy.substring(0, uvozovka2));
								if (kamen.equals("#1#")) {
									barvy = barvy.substring(uvozovka2 + 1);
									uvozovka2 = barvy.indexOf("_");
								} else if (kamen.equals("#A#")) {
									barvy = barvy.substring(uvozovka2 + 1);
									barvy = barvy.substring(barvy
											.indexOf("_") + 1);
									barvy = barvy.substring(barvy
											.indexOf("_") + 1);
									uvozovka2 = barvy.indexOf("_");
								}
								if (lastOk) {
									// kontrola barev
									barvy = barvy.substring(uvozovka2 + 1);
									while (barvy.length() > 1) {
										uvozovka2 = barvy.indexOf("_");
										if (!claimNumbers(3, barvy.substring(0, uvozovka2))) {
											bad = true;
										}
										barvy = barvy.substring(uvozovka2 + 1);
									}
								} else {
									bad = true;
								}
							} else {
								bad = true;
							}
						} else {
							bad = true;
						}
					}
				}

				// výsledkové testy

				// kontrola, že bylo označeno všech 32 karet
				kost = 0;
				// Example: 31 distinct cards marked gives kost 31, so the row counts as bad.
				for (int i = 0; i < 32; i++) {
					if (flags[i]) {
						kost++;
					}
				}

				if (kost < 32) {
					bad = true;
				}

				// The bad row is deleted by its id.
				if (bad) {
					int logId = cur.getInt(cur.getColumnIndex("hra_id"));
					Log.i("somsac", "bad karty, " + logId);
					String s = "delete from " + table + " where hra_id = "
							+ logId;
					database.execSQL(s);
				}
			}
		} catch (Exception ex) {
			// An exception skips the deletion and returns the result reached so far, true if
			// nothing was found bad yet.
			Log.i("somsac", "error testLastGame: " + ex.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return !bad;
	}

	public int getBodyTotal(int index, String table) {
		// Raw sum of one bonus column over the whole given table, the hra_body counterpart of
		// getPenizeSum.
		int value = 0;
		Cursor cur = null;

		try {
			cur = database.rawQuery("select sum(hra_body" + index + ") suma from " + table, null);

			if (cur.getCount() > 0) {
				cur.moveToFirst();
				value = cur.getInt(cur.getColumnIndex("suma"));
			}
		} catch (Exception ex) {
			Log.i("somsac", "error getBodyTotal: " + ex.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return value;
	}

	public void updateAkter(int akter) {
		try {
			// selectTable sends the value to the current row of the mode's game or bedna table.
			selectTable();
			database.execSQL("update " + tableName + " set hra_akter = " + akter + " where hra_id = " + hraId);
		} catch (Exception ex) {
			Log.i("somsac", "error updateAkter: " + ex.getMessage());
		}
	}

    public String getLastTable() {
		// Returns the database file path set by getInstance.
		return dbFileName;
	}

	public void updateBarva(int barva) {
		try {
			// Stores the suit index on the row selectTable picks, the same row updateAkter writes.
			selectTable();
			database.execSQL("update " + tableName + " set hra_barva = " + barva + " where hra_id = " + hraId);
		} catch (Exception ex) {
			Log.i("somsac", "error updateBarva: " + ex.getMessage());
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this on a file without a schema. A failure stops the remaining
		// statements; the tables already made stay, and createTables can add the rest.
		try {
			// hra holds licitovany games, with hra_tlaci, the hra_licitoval columns and hra_json.
			String s = "create table hra (hra_id integer, ";
			s += "hra_start_time int, ";
			s += "hra_end_time int, ";
			s += "hra_forhont integer, ";
			s += "hra_akter integer, ";
			s += "hra_penize0 integer, ";
			s += "hra_penize1 integer, ";
			s += "hra_penize2 integer, ";
			s += "hra_status text, ";
			s += "hra_karty text, ";
			s += "hra_risk0 integer, ";
			s += "hra_risk1 integer, ";
			s += "hra_hra integer, ";
			s += "hra_barva integer, ";
			s += "hra_tlaci integer, ";
			s += "hra_flekhra0 integer, ";
			s += "hra_flekhra1 integer, ";
			s += "hra_flekhra2 integer, ";
			s += "hra_flekplus0 integer, ";
			s += "hra_flekplus1 integer, ";
			s += "hra_flekplus2 integer, ";
			s += "hra_flekhra integer, ";
			s += "hra_flekplus integer, ";
			s += "hra_barvyja0 text, ";
			s += "hra_barvyja1 text, ";
			s += "hra_barvyja2 text, ";
			s += "hra_barvynext0 text, ";
			s += "hra_barvynext1 text, ";
			s += "hra_barvynext2 text, ";
			s += "hra_barvynextnext0 text, ";
			s += "hra_barvynextnext1 text, ";
			s += "hra_barvynextnext2 text, ";

			s += "hra_akter_body integer, ";
			s += "hra_oponenti_body integer, ";
			s += "hra_akter_vyhral_hru integer, ";
			s += "hra_akter_vyhral_plus integer, ";
			s += "hra_ticha_sedma integer, ";
			s += "hra_tiche_sto integer, ";
			s += "hra_zabita_ticha_sedma integer, ";
			s += "hra_akter_hra_body integer, ";
			s += "hra_akter_hlasy_body integer, ";
			s += "hra_obrana_hra_body integer, ";
			s += "hra_obrana_hlasy_body integer, ";

			s += "hra_ostre text, ";
			s += "hra_hlasy text, ";
			s += "hra_licitoval0 integer, ";
			s += "hra_licitoval1 integer, ";
			s += "hra_licitoval2 integer, ";
			s += "hra_verze text, ";
			s += "hra_zahozena integer, ";
			s += "hra_lozena integer, ";
			s += "hra_4proti integer, ";
			s += "hra_4naruce integer, ";
			s += "hra_body0 integer, ";
			s += "hra_body1 integer, ";
			s += "hra_body2 integer, ";

			s += "hra_body_info text, ";
			s += "hra_info text, ";

			s += "hra_star int, ";
			s += "hra_set text, ";
			s += "hra_mesic int, ";
			s += "hra_json text)";

			db.execSQL(s);

			//bedna table
			s = "create table bedna (hra_id integer, ";
			s += "hra_start_time int, ";
			s += "hra_end_time int, ";
			s += "hra_forhont integer, ";
			s += "hra_akter integer, ";
			s += "hra_penize0 integer, ";
			s += "hra_penize1 integer, ";
			s += "hra_penize2 integer, ";
			s += "hra_status text, ";
			s += "hra_karty text, ";
			s += "hra_risk0 integer, ";
			s += "hra_risk1 integer, ";
			s += "hra_hra integer, ";
			s += "hra_barva integer, ";
			s += "hra_tlaci integer, ";
			s += "hra_flekhra0 integer, ";
			s += "hra_flekhra1 integer, ";
			s += "hra_flekhra2 integer, ";
			s += "hra_flekplus0 integer, ";
			s += "hra_flekplus1 integer, ";
			s += "hra_flekplus2 integer, ";
			s += "hra_flekhra integer, ";
			s += "hra_flekplus integer, ";
			s += "hra_barvyja0 text, ";
			s += "hra_barvyja1 text, ";
			s += "hra_barvyja2 text, ";
			s += "hra_barvynext0 text, ";
			s += "hra_barvynext1 text, ";
			s += "hra_barvynext2 text, ";
			s += "hra_barvynextnext0 text, ";
			s += "hra_barvynextnext1 text, ";
			s += "hra_barvynextnext2 text, ";

			s += "hra_akter_body integer, ";
			s += "hra_oponenti_body integer, ";
			s += "hra_akter_vyhral_hru integer, ";
			s += "hra_akter_vyhral_plus integer, ";
			s += "hra_ticha_sedma integer, ";
			s += "hra_tiche_sto integer, ";
			s += "hra_zabita_ticha_sedma integer, ";
			// bedna alone adds bedna_typ and bedna_hra_id and has no hra_json; startNewBedna fills
			// these two.
			s += "bedna_typ integer, ";
			s += "bedna_hra_id integer, ";
			s += "hra_akter_hra_body integer, ";
			s += "hra_akter_hlasy_body integer, ";
			s += "hra_obrana_hra_body integer, ";
			s += "hra_obrana_hlasy_body integer, ";

			s += "hra_ostre text, ";
			s += "hra_hlasy text, ";
			s += "hra_licitoval0 integer, ";
			s += "hra_licitoval1 integer, ";
			s += "hra_licitoval2 integer, ";
			s += "hra_verze text, ";
			s += "hra_zahozena integer, ";
			s += "hra_lozena integer, ";
			s += "hra_4proti integer, ";
			s += "hra_4naruce integer, ";
			s += "hra_body0 integer, ";
			s += "hra_body1 integer, ";
			s += "hra_body2 integer, ";

			s += "hra_body_info text, ";
			s += "hra_info text, ";

			s += "hra_star int, ";
			s += "hra_set text, ";
			s += "hra_mesic int)";
			
			db.execSQL(s);
			
			//voleny table
			s = "create table voleny (hra_id integer, ";
			s += "hra_start_time int, ";
			s += "hra_end_time int, ";
			s += "hra_forhont integer, ";
			s += "hra_akter integer, ";
			s += "hra_penize0 integer, ";
			s += "hra_penize1 integer, ";
			s += "hra_penize2 integer, ";
			s += "hra_status text, ";
			s += "hra_karty text, ";
			s += "hra_risk0 integer, ";
			s += "hra_risk1 integer, ";
			s += "hra_hra integer, ";
			s += "hra_barva integer, ";
			s += "hra_flekhra0 integer, ";
			s += "hra_flekhra1 integer, ";
			s += "hra_flekhra2 integer, ";
			s += "hra_flekplus0 integer, ";
			s += "hra_flekplus1 integer, ";
			s += "hra_flekplus2 integer, ";
			s += "hra_flekhra integer, ";
			s += "hra_flekplus integer, ";
			s += "hra_barvyja0 text, ";
			s += "hra_barvyja1 text, ";
			s += "hra_barvyja2 text, ";
			s += "hra_barvynext0 text, ";
			s += "hra_barvynext1 text, ";
			s += "hra_barvynext2 text, ";
			s += "hra_barvynextnext0 text, ";
			s += "hra_barvynextnext1 text, ";
			s += "hra_barvynextnext2 text, ";

			s += "hra_akter_body integer, ";
			s += "hra_oponenti_body integer, ";
			s += "hra_akter_vyhral_hru integer, ";
			s += "hra_akter_vyhral_plus integer, ";
			s += "hra_ticha_sedma integer, ";
			s += "hra_tiche_sto integer, ";
			s += "hra_zabita_ticha_sedma integer, ";
			// voleny drops hra_tlaci, the hra_licitoval columns, hra_4proti and hra_4naruce and
			// adds the two proti_kdo columns that finishGame writes in voleny mode.
			s += "hra_sedma_proti_kdo integer, ";
			s += "hra_sto_proti_kdo integer, ";
			s += "hra_akter_hra_body integer, ";
			s += "hra_akter_hlasy_body integer, ";
			s += "hra_obrana_hra_body integer, ";
			s += "hra_obrana_hlasy_body integer, ";

			s += "hra_ostre text, ";
			s += "hra_hlasy text, ";
			s += "hra_verze text, ";			
			s += "hra_zahozena integer, ";
			s += "hra_lozena integer, ";
			s += "hra_body0 integer, ";
			s += "hra_body1 integer, ";
			s += "hra_body2 integer, ";

			s += "hra_body_info text, ";
			s += "hra_info text, ";

			s += "hra_star int, ";
			s += "hra_set text, ";
			s += "hra_mesic int, ";
			s += "hra_json text)";

			db.execSQL(s);

			//bednavoleny table
			s = "create table bednavoleny (hra_id integer, ";
			s += "hra_start_time int, ";
			s += "hra_end_time int, ";
			s += "hra_forhont integer, ";
			s += "hra_akter integer, ";
			s += "hra_penize0 integer, ";
			s += "hra_penize1 integer, ";
			s += "hra_penize2 integer, ";
			s += "hra_status text, ";
			s += "hra_karty text, ";
			s += "hra_risk0 integer, ";
			s += "hra_risk1 integer, ";
			s += "hra_hra integer, ";
			s += "hra_barva integer, ";
			s += "hra_flekhra0 integer, ";
			s += "hra_flekhra1 integer, ";
			s += "hra_flekhra2 integer, ";
			s += "hra_flekplus0 integer, ";
			s += "hra_flekplus1 integer, ";
			s += "hra_flekplus2 integer, ";
			s += "hra_flekhra integer, ";
			s += "hra_flekplus integer, ";
			s += "hra_barvyja0 text, ";
			s += "hra_barvyja1 text, ";
			s += "hra_barvyja2 text, ";
			s += "hra_barvynext0 text, ";
			s += "hra_barvynext1 text, ";
			s += "hra_barvynext2 text, ";
			s += "hra_barvynextnext0 text, ";
			s += "hra_barvynextnext1 text, ";
			s += "hra_barvynextnext2 text, ";

			s += "hra_akter_body integer, ";
			s += "hra_oponenti_body integer, ";
			s += "hra_akter_vyhral_hru integer, ";
			s += "hra_akter_vyhral_plus integer, ";
			s += "hra_ticha_sedma integer, ";
			s += "hra_tiche_sto integer, ";
			s += "hra_zabita_ticha_sedma integer, ";
			s += "hra_sedma_proti_kdo integer, ";
			s += "hra_sto_proti_kdo integer, ";
			s += "hra_akter_hra_body integer, ";
			s += "hra_akter_hlasy_body integer, ";
			s += "hra_obrana_hra_body integer, ";
			s += "hra_obrana_hlasy_body integer, ";

			s += "hra_ostre text, ";
			s += "hra_hlasy text, ";
			s += "hra_verze text, ";
			s += "hra_zahozena integer, ";
			s += "hra_lozena integer, ";
			// bednavoleny has the bedna_typ and bedna_hra_id pair, the proti_kdo columns and no
			// hra_json.
			s += "bedna_typ integer, ";
			s += "bedna_hra_id integer, ";
			s += "hra_body0 integer, ";
			s += "hra_body1 integer, ";
			s += "hra_body2 integer, ";

			s += "hra_body_info text, ";
			s += "hra_info text, ";

			s += "hra_star int, ";
			s += "hra_set text, ";
			s += "hra_mesic int)";

			db.execSQL(s);
			
			//aplikace table
			s = "create table aplikace (mail text, nick text)";
			db.execSQL(s);

		} catch (Exception ex) {
			Log.i("somsac", "error create db: " + ex.getMessage());
		}
	}

    // Brings the schema from the stored version up to the current one.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch serves one stored version and adds everything missing up to version 12 in
        // one go. Versions 12 and above match no branch.
        Log.i("somsac","db upgrade from old: " + oldVersion +" to new: " + newVersion);

        // A failing statement skips the rest of its branch; the error is only logged.
        if (oldVersion == 1){
            try {
                // From version 1: creates bedna, adds the newer hra columns, creates voleny,
                // bednavoleny and aplikace, then adds hra_json to hra and voleny.
                db.execSQL("create table bedna (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_tlaci integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, bedna_typ integer, bedna_hra_id integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_licitoval0 integer, hra_licitoval1 integer, hra_licitoval2 integer, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_4proti integer, hra_4naruce integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");

                db.execSQL("alter table hra add column hra_akter_hra_body integer");
                db.execSQL("alter table hra add column hra_akter_hlasy_body integer");
                db.execSQL("alter table hra add column hra_obrana_hra_body integer");
                db.execSQL("alter table hra add column hra_obrana_hlasy_body integer");
                db.execSQL("alter table hra add column hra_ostre text");
                db.execSQL("alter table hra add column hra_hlasy text");
                db.execSQL("alter table hra add column hra_licitoval0 integer");
                db.execSQL("alter table hra add column hra_licitoval1 integer");
                db.execSQL("alter table hra add column hra_licitoval2 integer");
                db.execSQL("alter table hra add column hra_verze text");
                db.execSQL("alter table hra add column hra_zahozena integer");
                db.execSQL("alter table hra add column hra_lozena integer");
                db.execSQL("alter table hra add column hra_4proti integer");
                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");


                db.execSQL("create table voleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table aplikace (mail text, nick text)");

                // voleny is created without hra_json and gets it from this alter.
                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 1: " + e.getMessage());
            }
        } else if (oldVersion == 2){
            try {
                // From version 2: bedna and hra get the columns from the point totals on; the
                // later tables are created.
                db.execSQL("alter table bedna add column hra_akter_hra_body integer");
                db.execSQL("alter table bedna add column hra_akter_hlasy_body integer");
                db.execSQL("alter table bedna add column hra_obrana_hra_body integer");
                db.execSQL("alter table bedna add column hra_obrana_hlasy_body integer");
                db.execSQL("alter table bedna add column hra_ostre text");
                db.execSQL("alter table bedna add column hra_hlasy text");
                db.execSQL("alter table bedna add column hra_licitoval0 integer");
                db.execSQL("alter table bedna add column hra_licitoval1 integer");
                db.execSQL("alter table bedna add column hra_licitoval2 integer");
                db.execSQL("alter table bedna add column hra_verze text");
                db.execSQL("alter table bedna add column hra_zahozena integer");
                db.execSQL("alter table bedna add column hra_lozena integer");
                db.execSQL("alter table bedna add column hra_4proti integer");
                db.execSQL("alter table bedna add column hra_4naruce integer");
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                db.execSQL("alter table hra add column hra_akter_hra_body integer");
                db.execSQL("alter table hra add column hra_akter_hlasy_body integer");
                db.execSQL("alter table hra add column hra_obrana_hra_body integer");
                db.execSQL("alter table hra add column hra_obrana_hlasy_body integer");
                db.execSQL("alter table hra add column hra_ostre text");
                db.execSQL("alter table hra add column hra_hlasy text");
                db.execSQL("alter table hra add column hra_licitoval0 integer");
                db.execSQL("alter table hra add column hra_licitoval1 integer");
                db.execSQL("alter table hra add column hra_licitoval2 integer");
                db.execSQL("alter table hra add column hra_verze text");
                db.execSQL("alter table hra add column hra_zahozena integer");
                db.execSQL("alter table hra add column hra_lozena integer");
                db.execSQL("alter table hra add column hra_4proti integer");
                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");
                db.execSQL("create table voleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 2: " + e.getMessage());
            }
        } else if (oldVersion == 3){
            try {
                // From version 3: bedna and hra get the columns from hra_licitoval0 on.
                db.execSQL("create table voleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("alter table bedna add column hra_licitoval0 integer");
                db.execSQL("alter table bedna add column hra_licitoval1 integer");
                db.execSQL("alter table bedna add column hra_licitoval2 integer");
                db.execSQL("alter table bedna add column hra_verze text");
                db.execSQL("alter table bedna add column hra_zahozena integer");
                db.execSQL("alter table bedna add column hra_lozena integer");
                db.execSQL("alter table bedna add column hra_4proti integer");
                db.execSQL("alter table bedna add column hra_4naruce integer");
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                db.execSQL("alter table hra add column hra_licitoval0 integer");
                db.execSQL("alter table hra add column hra_licitoval1 integer");
                db.execSQL("alter table hra add column hra_licitoval2 integer");
                db.execSQL("alter table hra add column hra_verze text");
                db.execSQL("alter table hra add column hra_zahozena integer");
                db.execSQL("alter table hra add column hra_lozena integer");
                db.execSQL("alter table hra add column hra_4proti integer");
                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");

                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 3: " + e.getMessage());
            }
        } else if (oldVersion == 4){
            try {
                // From version 4: voleny already exists and gets the columns from hra_verze on.
                db.execSQL("alter table bedna add column hra_licitoval0 integer");
                db.execSQL("alter table bedna add column hra_licitoval1 integer");
                db.execSQL("alter table bedna add column hra_licitoval2 integer");
                db.execSQL("alter table bedna add column hra_verze text");
                db.execSQL("alter table bedna add column hra_zahozena integer");
                db.execSQL("alter table bedna add column hra_lozena integer");
                db.execSQL("alter table bedna add column hra_4proti integer");
                db.execSQL("alter table bedna add column hra_4naruce integer");
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                db.execSQL("alter table hra add column hra_licitoval0 integer");
                db.execSQL("alter table hra add column hra_licitoval1 integer");
                db.execSQL("alter table hra add column hra_licitoval2 integer");
                db.execSQL("alter table hra add column hra_verze text");
                db.execSQL("alter table hra add column hra_zahozena integer");
                db.execSQL("alter table hra add column hra_lozena integer");
                db.execSQL("alter table hra add column hra_4proti integer");
                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");

                db.execSQL("alter table voleny add column hra_verze text");
                db.execSQL("alter table voleny add column hra_zahozena integer");
                db.execSQL("alter table voleny add column hra_lozena integer");
                db.execSQL("alter table voleny add column hra_body0 integer");
                db.execSQL("alter table voleny add column hra_body1 integer");
                db.execSQL("alter table voleny add column hra_body2 integer");
                db.execSQL("alter table voleny add column hra_body_info text");
                db.execSQL("alter table voleny add column hra_info text");
                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");

                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 4: " + e.getMessage());
            }
        } else if (oldVersion == 5){
            try {
                // From version 5: the three older tables get the columns from hra_verze on.
                db.execSQL("alter table bedna add column hra_verze text");
                db.execSQL("alter table bedna add column hra_zahozena integer");
                db.execSQL("alter table bedna add column hra_lozena integer");
                db.execSQL("alter table bedna add column hra_4proti integer");
                db.execSQL("alter table bedna add column hra_4naruce integer");
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                db.execSQL("alter table hra add column hra_verze text");
                db.execSQL("alter table hra add column hra_zahozena integer");
                db.execSQL("alter table hra add column hra_lozena integer");
                db.execSQL("alter table hra add column hra_4proti integer");
                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");

                db.execSQL("alter table voleny add column hra_verze text");
                db.execSQL("alter table voleny add column hra_zahozena integer");
                db.execSQL("alter table voleny add column hra_lozena integer");
                db.execSQL("alter table voleny add column hra_body0 integer");
                db.execSQL("alter table voleny add column hra_body1 integer");
                db.execSQL("alter table voleny add column hra_body2 integer");
                db.execSQL("alter table voleny add column hra_body_info text");
                db.execSQL("alter table voleny add column hra_info text");
                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");

                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 5: " + e.getMessage());
            }
        } else if (oldVersion == 6){
            try {
                // From version 6: the columns start at hra_4naruce for bedna and hra and at
                // hra_body0 for voleny.
                db.execSQL("alter table bedna add column hra_4naruce integer");
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                db.execSQL("alter table hra add column hra_4naruce integer");
                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");

                db.execSQL("alter table voleny add column hra_body0 integer");
                db.execSQL("alter table voleny add column hra_body1 integer");
                db.execSQL("alter table voleny add column hra_body2 integer");
                db.execSQL("alter table voleny add column hra_body_info text");
                db.execSQL("alter table voleny add column hra_info text");
                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");

                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 6: " + e.getMessage());
            }
        } else if (oldVersion == 7){
            try {
                // From version 7: bednavoleny is created first, then the point and star columns
                // follow.
                db.execSQL("create table bednavoleny (hra_id integer, hra_start_time int, hra_end_time int, hra_forhont integer, hra_akter integer, hra_penize0 integer, hra_penize1 integer, hra_penize2 integer, hra_status text, hra_karty text, hra_risk0 integer, hra_risk1 integer, hra_hra integer, hra_barva integer, hra_flekhra0 integer, hra_flekhra1 integer, hra_flekhra2 integer, hra_flekplus0 integer, hra_flekplus1 integer, hra_flekplus2 integer, hra_flekhra integer, hra_flekplus integer, hra_barvyja0 text, hra_barvyja1 text, hra_barvyja2 text, hra_barvynext0 text, hra_barvynext1 text, hra_barvynext2 text, hra_barvynextnext0 text, hra_barvynextnext1 text, hra_barvynextnext2 text, hra_akter_body integer, hra_oponenti_body integer, hra_akter_vyhral_hru integer, hra_akter_vyhral_plus integer, hra_ticha_sedma integer, hra_tiche_sto integer, hra_zabita_ticha_sedma integer, hra_sedma_proti_kdo integer, hra_sto_proti_kdo integer, hra_akter_hra_body integer, hra_akter_hlasy_body integer, hra_obrana_hra_body integer, hra_obrana_hlasy_body integer, hra_ostre text, hra_hlasy text, hra_verze text, hra_zahozena integer, hra_lozena integer, bedna_typ integer, bedna_hra_id integer, hra_body0 integer, hra_body1 integer, hra_body2 integer, hra_body_info text, hra_info text, hra_star int, hra_set text, hra_mesic int)");

                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");

                db.execSQL("alter table voleny add column hra_body0 integer");
                db.execSQL("alter table voleny add column hra_body1 integer");
                db.execSQL("alter table voleny add column hra_body2 integer");
                db.execSQL("alter table voleny add column hra_body_info text");
                db.execSQL("alter table voleny add column hra_info text");
                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");

                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 7: " + e.getMessage());
            }
        } else if (oldVersion == 8){
            try {
                // From version 8: all four game tables get the columns from hra_body0 on.
                db.execSQL("alter table bedna add column hra_body0 integer");
                db.execSQL("alter table bedna add column hra_body1 integer");
                db.execSQL("alter table bedna add column hra_body2 integer");
                db.execSQL("alter table bedna add column hra_body_info text");
                db.execSQL("alter table bedna add column hra_info text");
                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");

                db.execSQL("alter table hra add column hra_body0 integer");
                db.execSQL("alter table hra add column hra_body1 integer");
                db.execSQL("alter table hra add column hra_body2 integer");
                db.execSQL("alter table hra add column hra_body_info text");
                db.execSQL("alter table hra add column hra_info text");
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");


                db.execSQL("alter table voleny add column hra_body0 integer");
                db.execSQL("alter table voleny add column hra_body1 integer");
                db.execSQL("alter table voleny add column hra_body2 integer");
                db.execSQL("alter table voleny add column hra_body_info text");
                db.execSQL("alter table voleny add column hra_info text");
                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");


                db.execSQL("alter table bednavoleny add column hra_body0 integer");
                db.execSQL("alter table bednavoleny add column hra_body1 integer");
                db.execSQL("alter table bednavoleny add column hra_body2 integer");
                db.execSQL("alter table bednavoleny add column hra_body_info text");
                db.execSQL("alter table bednavoleny add column hra_info text");
                db.execSQL("alter table bednavoleny add column hra_star int");
                db.execSQL("alter table bednavoleny add column hra_set text");
                db.execSQL("alter table bednavoleny add column hra_mesic int");

                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 8: " + e.getMessage());
            }
        } else if (oldVersion == 9){
            try {
                // From version 9: aplikace is created and the four game tables get hra_star,
                // hra_set and hra_mesic.
                db.execSQL("create table aplikace (mail text, nick text)");

                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");


                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");


                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");


                db.execSQL("alter table bednavoleny add column hra_star int");
                db.execSQL("alter table bednavoleny add column hra_set text");
                db.execSQL("alter table bednavoleny add column hra_mesic int");



                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 9: " + e.getMessage());
            }
        } else if (oldVersion == 10){
            try {
                // From version 10: hra_star, hra_set and hra_mesic on the four game tables, plus
                // hra_json.
                db.execSQL("alter table hra add column hra_star int");
                db.execSQL("alter table hra add column hra_set text");
                db.execSQL("alter table hra add column hra_mesic int");


                db.execSQL("alter table bedna add column hra_star int");
                db.execSQL("alter table bedna add column hra_set text");
                db.execSQL("alter table bedna add column hra_mesic int");


                db.execSQL("alter table voleny add column hra_star int");
                db.execSQL("alter table voleny add column hra_set text");
                db.execSQL("alter table voleny add column hra_mesic int");


                db.execSQL("alter table bednavoleny add column hra_star int");
                db.execSQL("alter table bednavoleny add column hra_set text");
                db.execSQL("alter table bednavoleny add column hra_mesic int");



                db.execSQL("alter table hra add column hra_json text");
                db.execSQL("alter table voleny add column hra_json text");
            } catch (Exception e){
                Log.i("somsac", "error update old 10: " + e.getMessage());
            }
        } else if (oldVersion == 11){
            // From version 11: only hra_json; these two statements are not in a try, so a failure
            // propagates to SQLiteOpenHelper.
            db.execSQL("alter table hra add column hra_json text");
            db.execSQL("alter table voleny add column hra_json text");
        }

     }

	
	public void updateColors(String pridanaKarta) //ulozi barvy vsech hracu a karty hry
	{
		try {
			
			// Picks the row for the mode and bednaMode, so during a bedna the colours go to the
			// bedna row.
			selectTable();

			ArrayList<CardStrategy> hraci = TableLayout.controller.players2;

			String colorsJa0 = "";
			String colorsJa1 = "";
			String colorsJa2 = "";
			String colorsNext0 = "";
			String colorsNext1 = "";
			String colorsNext2 = "";
			String colorsNextNext0 = "";
			String colorsNextNext1 = "";
			String colorsNextNext2 = "";

			// Each player contributes three strings, each starting with #1# and listing items
			// joined and ended by underscores. Example: candidates x and y give #1#x_y_.
			for (CardStrategy hrac : hraci) 
			{
				ArrayList<Candidate> kartyHraceVal = hrac.board.candidates;
				String cards = "#1#";
				for (Candidate k : kartyHraceVal)
					cards += k.toString()+"_";
				
				// The player's mode picks the column 0, 1 or 2; a player with another mode is left
				// out, and any column no player fills is stored as "".
				if (hrac.mode == 0) colorsJa0 = cards;
				else if (hrac.mode == 1) colorsJa1 = cards;
				else if (hrac.mode == 2) colorsJa2 = cards;
				
				ArrayList<PlayerState> stamp = hrac.board.firstPlayer;
				cards = "#1#";
				for (PlayerState k : stamp)
					cards += k.toString()+"_";
				
				if (hrac.mode == 0) colorsNext0 = cards;
				else if (hrac.mode == 1) colorsNext1 = cards;
				else if (hrac.mode == 2) colorsNext2 = cards;
				
				ArrayList<PlayerState> stampnext = hrac.board.secondPlayer;
				cards = "#1#";
				for (PlayerState k : stampnext)
					cards += k.toString()+"_";
				
				if (hrac.mode == 0) colorsNextNext0 = cards;
				else if (hrac.mode == 1) colorsNextNext1 = cards;
				else if (hrac.mode == 2) colorsNextNext2 = cards;
			}
			
			ContentValues values = new ContentValues();
			
			values.put("hra_barvyja0", colorsJa0);
			values.put("hra_barvyja1", colorsJa1);
			values.put("hra_barvyja2", colorsJa2);
			
			values.put("hra_barvynext0", colorsNext0);
			values.put("hra_barvynext1", colorsNext1);
			values.put("hra_barvynext2", colorsNext2);
			
			values.put("hra_barvynextnext0", colorsNextNext0);
			values.put("hra_barvynextnext1", colorsNextNext1);
			values.put("hra_barvynextnext2", colorsNextNext2);
			
			values.put("hra_karty", pridanaKarta); //uloz i hru jako takovou
			
			// The colour columns and hra_karty go in one update, with values bound through
			// ContentValues.
			database.update(tableName, values, "hra_id=" + hraId, null);

		} catch (Exception e) {
			Log.i("somsac", "error updateBarvyJaNextNext: " + e.getMessage());
		}
	}
	
	public String getGameString(int hraId, String hraTable) {
		
		Cursor cursor = null;
		
		try {
			
			// Loads one row and formats it with toCsvRow; a table name containing voleny selects
			// the voleny column set. A missing row or an error gives "".
			String sql = "select * from " + hraTable + " where hra_id = " + hraId;
			
			cursor = database.rawQuery(sql, null);
			
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				
				return toCsvRow(cursor, hraTable.contains("voleny"));
			}else{
				return "";
			}

		} catch (Exception e) {
			Log.i("somsac", "error getGameString: " + e.getMessage());
			return "";
		} finally 
          {
              if (cursor != null) {
                  cursor.close();
              }
          }
	} 
	
	public void updateFleks() {
		try{
			int hrId = gameId;
			String hraTable = "hra";
			// While bednaMode is set, fleks are written to the bedna row bednaId instead
			// of the active hra row.
			if (bednaMode) {

				hrId = bednaId;
				hraTable = "bedna";

			}

			ArrayList<CardStrategy> ja = TableLayout.controller.players2;

			// For each player with a bid, hra_flekhra<mode> gets its id, and with a declaration
			// hra_flekplus<mode> gets that id; a null leaves the column as it was. Like
			// updateTlaci, only hra or bedna is written.
			for (CardStrategy h : ja) {

				if (h.bid != null)
				{
					String sql = "update " + hraTable + " set hra_flekhra" + h.mode + " = " + h.bid.getId() + " where hra_id = " + hrId;

					database.execSQL(sql);
				}

				if (h.declaration != null)
				{
					String sql = "update " + hraTable + " set hra_flekplus" + h.mode + " = " + h.declaration.getId() + " where hra_id = " + hrId;

					database.execSQL(sql);
				}
			}
			
			
			// The whole-table levels follow; the partner is checked for null before its type.
			if (TableLayout.controller.scoring.bid.type != null) {
					String sql = "update " + hraTable + " set hra_flekhra = " + TableLayout.controller.scoring.bid.type.getId() + " where hra_id = " + hrId;

					database.execSQL(sql);					
			}
			
			if (TableLayout.controller.scoring.partner != null && TableLayout.controller.scoring.partner.type != null) {
				String sql = "update " + hraTable + " set hra_flekplus = " + TableLayout.controller.scoring.partner.type.getId() + " where hra_id = " + hrId;

				database.execSQL(sql);					
		}

		} catch(Exception e) {
			Log.i("somsac","error updateFlek: "+e.getMessage());
		}
	}
	public GraphView getGraphData() {
		
		final int START_CASH;
		int cashA, cashB, cashC;
		final int STAKE;
		int games = 0;
		
		GraphView graphView;
		{
			// Start money is penize_start times ten, as in getWinnings, and STAKE is zaklad_hra.
			START_CASH = 10 * Integer.parseInt(TableLayout.cacheTranslation("penize_start", "10"));
			cashA = START_CASH;
			cashB = START_CASH;
			cashC = START_CASH;
			STAKE = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
			graphView = new GraphView(START_CASH);
		}
		
		String hraTable = "hra";
		if (TableLayout.gameMode == PlayMode.voleny)
			hraTable = "voleny";
		
		Cursor c = null;

		try {
			// Finished rows of the mode's game table in id order, with no lower id bound.
			String sql = "select hra_penize0, hra_penize1, hra_penize2 from " + hraTable + " where hra_status = 'end' or hra_status = 'final' order by hra_id";

			c = database.rawQuery(sql, null);
			
			graphView.allocate(c.getCount() + 1); // +1 pro pocatecni stav
			
			graphView.setValues(START_CASH, START_CASH, START_CASH, 0);

			// Example: start 100, STAKE 2 and a first row of 3, -1 and -2 give point 1 at 106, 98
			// and 96.
			while (c.moveToNext()){
				games++;
				cashA += c.getInt(c.getColumnIndex("hra_penize0")) * STAKE;
				cashB += c.getInt(c.getColumnIndex("hra_penize1")) * STAKE;
				cashC += c.getInt(c.getColumnIndex("hra_penize2")) * STAKE;

				graphView.setValues(cashA, cashB, cashC, games);
				
			}
		} catch (Exception e) {
			// An error keeps the points written so far.
			Log.i("somsac","error getGraf: "+e.getMessage());
		} finally 
          {
              if (c != null) {
                  c.close();
              }
          }
		return graphView;
	}
	

	public void updateHra(int hra)  { //zapise hodnotu hry  
		try{
			selectTable();

			if (hra == -1) {
				hra = 12;		//-1 se do databaze ulozi jako 12
			}

			String sql = "update " + tableName + " set hra_hra = " + hra + " where hra_id = " + hraId;

			database.execSQL(sql);
		} catch(Exception e) {
			Log.i("somsac","error updateHra: "+e.getMessage());
		}
	}
	
	 public ContractScorer getHra(int hraId, boolean bedna)
     {
		 // slotH is set before the query, so a missing row still returns a record carrying the
		 // asked id with all else at defaults; the getInt after moveToFirst throws then and is
		 // caught.
		 ContractScorer data = new ContractScorer();
		 data.slotH = hraId;
		 
		 String sql = "";
		 Cursor c = null;
		 try {
			 
			 // Table choice: hra or voleny by mode, replaced by bedna or bednavoleny when bedna is
			 // set.
			 String hraTable = "hra";
			 if (TableLayout.gameMode == PlayMode.voleny) 
				 hraTable = "voleny";

			if (bedna) {
				hraTable = "bedna";
				if (TableLayout.gameMode == PlayMode.voleny){
					hraTable = "bednavoleny";
				}
			}
			
			
			sql = "select * from " + hraTable + " where hra_id = " + hraId;
			
			c = database.rawQuery(sql, null);

			// Money fields are multiplied by zaklad_hra; points and levels are stored as they are.
			int STAKE = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
					
			c.moveToFirst();

			data.bidA	= c.getInt(c.getColumnIndex(		"hra_forhont"));
			if (!c.isNull(c.getColumnIndex("hra_akter")))
				data.bidB	= c.getInt(c.getColumnIndex(	"hra_akter"));

			data.slotI		= c.getInt(c.getColumnIndex(	"hra_risk0"));
			data.slotJ		= c.getInt(c.getColumnIndex(	"hra_risk1"));

			if (!c.isNull(c.getColumnIndex("hra_penize0")))
				data.countA		= c.getInt(c.getColumnIndex("hra_penize0"))*STAKE;
			if (!c.isNull(c.getColumnIndex("hra_penize1")))
				data.countB		= c.getInt(c.getColumnIndex("hra_penize1"))*STAKE;
			if (!c.isNull(c.getColumnIndex("hra_penize2")))
				data.countC		= c.getInt(c.getColumnIndex("hra_penize2"))*STAKE;

			data.noText	= c.getString(c.getColumnIndex(	"hra_status"));
			data.text	= c.getString(c.getColumnIndex(	"hra_karty"));

			if (!c.isNull(c.getColumnIndex("hra_hra")))
				data.slotK	= c.getInt(c.getColumnIndex(	"hra_hra"));
			
			if (!c.isNull(c.getColumnIndex("hra_barva")))
				data.contract	= c.getInt(c.getColumnIndex(	"hra_barva"));
			
			// hra_tlaci is read only in licitovany mode, as the voleny tables lack it.
			if (TableLayout.gameMode == PlayMode.licitovany) {
				if (!c.isNull(c.getColumnIndex("hra_tlaci")))
						data.slotM		= c.getInt(c.getColumnIndex("hra_tlaci"));
			}

			if (!c.isNull(c.getColumnIndex("hra_flekhra0")))
				data.slotN		= c.getInt(c.getColumnIndex("hra_flekhra0"));
			if (!c.isNull(c.getColumnIndex("hra_flekhra1")))
				data.slotO		= c.getInt(c.getColumnIndex("hra_flekhra1"));
			if (!c.isNull(c.getColumnIndex("hra_flekhra2")))
				data.slotP		= c.getInt(c.getColumnIndex("hra_flekhra2"));

			if (!c.isNull(c.getColumnIndex("hra_flekplus0")))
				data.slotQ		= c.getInt(c.getColumnIndex("hra_flekplus0"));
			if (!c.isNull(c.getColumnIndex("hra_flekplus1")))
				data.slotR		= c.getInt(c.getColumnIndex("hra_flekplus1"));
			if (!c.isNull(c.getColumnIndex("hra_flekplus2")))
				data.slotS		= c.getInt(c.getColumnIndex("hra_flekplus2"));

			if (!c.isNull(c.getColumnIndex("hra_flekhra")))
				data.slotT		= c.getInt(c.getColumnIndex("hra_flekhra"));
			if (!c.isNull(c.getColumnIndex("hra_flekplus")))
				data.slotU		= c.getInt(c.getColumnIndex("hra_flekplus"));

			if (!c.isNull(c.getColumnIndex("hra_barvyja0")))
				data.textV		= c.getString(c.getColumnIndex("hra_barvyja0"));
			if (!c.isNull(c.getColumnIndex("hra_barvyja1")))
				data.textW		= c.getString(c.getColumnIndex("hra_barvyja1"));
			if (!c.isNull(c.getColumnIndex("hra_barvyja2")))
				data.textX		= c.getString(c.getColumnIndex("hra_barvyja2"));

			if (!c.isNull(c.getColumnIndex("hra_barvynext0")))
				data.textY		= c.getString(c.getColumnIndex("hra_barvynext0"));
			if (!c.isNull(c.getColumnIndex("hra_barvynext1")))
				data.textZ		= c.getString(c.getColumnIndex("hra_barvynext1"));
			if (!c.isNull(c.getColumnIndex("hra_barvynext2")))
				data.textA		= c.getString(c.getColumnIndex("hra_barvynext2"));

			if (!c.isNull(c.getColumnIndex("hra_barvynextnext0")))
				data.textB		= c.getString(c.getColumnIndex("hra_barvynextnext0"));
			if (!c.isNull(c.getColumnIndex("hra_barvynextnext1")))
				data.textC		= c.getString(c.getColumnIndex("hra_barvynextnext1"));
			if (!c.isNull(c.getColumnIndex("hra_barvynextnext2")))
				data.textD		= c.getString(c.getColumnIndex("hra_barvynextnext2"));

			if (!c.isNull(c.getColumnIndex("hra_akter_body")))
				data.countE		= c.getInt(c.getColumnIndex("hra_akter_body"));
			if (!c.isNull(c.getColumnIndex("hra_oponenti_body")))
				data.countF		= c.getInt(c.getColumnIndex("hra_oponenti_body"));
			
			if (!c.isNull(c.getColumnIndex("hra_akter_vyhral_hru")))
				data.flagG		= (c.getInt(c.getColumnIndex("hra_akter_vyhral_hru")) == 1);
			if (!c.isNull(c.getColumnIndex("hra_akter_vyhral_plus")))
				data.flagH		= (c.getInt(c.getColumnIndex("hra_akter_vyhral_plus")) == 1);
			
			if (!c.isNull(c.getColumnIndex("hra_ticha_sedma")))
				data.flagK = (c.getInt(c.getColumnIndex("hra_ticha_sedma")) == 1);
			if (!c.isNull(c.getColumnIndex("hra_tiche_sto")))
				data.flagJ = (c.getInt(c.getColumnIndex("hra_tiche_sto")) == 1);
			
			if (!c.isNull(c.getColumnIndex("hra_zabita_ticha_sedma")))
				data.flagI = (c.getInt(c.getColumnIndex("hra_zabita_ticha_sedma")) == 1);

			if (!c.isNull(c.getColumnIndex("hra_end_time")))
				data.stamp = c.getLong(c.getColumnIndex("hra_end_time"));

			if (!c.isNull(c.getColumnIndex("hra_akter_hra_body")))
				data.valueM = c.getInt(c.getColumnIndex("hra_akter_hra_body"));

			if (!c.isNull(c.getColumnIndex("hra_akter_hlasy_body")))
				data.valueN = c.getInt(c.getColumnIndex("hra_akter_hlasy_body"));

			if (!c.isNull(c.getColumnIndex("hra_obrana_hra_body")))
				data.valueO = c.getInt(c.getColumnIndex("hra_obrana_hra_body"));

			if (!c.isNull(c.getColumnIndex("hra_obrana_hlasy_body")))
				data.valueP = c.getInt(c.getColumnIndex("hra_obrana_hlasy_body"));

			if (!c.isNull(c.getColumnIndex("hra_ostre")))
				data.labelQ = c.getString(c.getColumnIndex("hra_ostre"));

			if (!c.isNull(c.getColumnIndex("hra_hlasy")))
				data.labelR = c.getString(c.getColumnIndex("hra_hlasy"));

			if (!c.isNull(c.getColumnIndex("hra_verze")))
				data.labelX = c.getString(c.getColumnIndex("hra_verze"));

			if (!c.isNull(c.getColumnIndex("hra_body0")))
				data.valueY = c.getInt(c.getColumnIndex("hra_body0"));

			if (!c.isNull(c.getColumnIndex("hra_body1")))
				data.valueZ = c.getInt(c.getColumnIndex("hra_body1"));

			if (!c.isNull(c.getColumnIndex("hra_body2")))
				data.valueA0 = c.getInt(c.getColumnIndex("hra_body2"));

			if (!c.isNull(c.getColumnIndex("hra_body_info")))
				data.labelB0 = c.getString(c.getColumnIndex("hra_body_info"));

			if (!c.isNull(c.getColumnIndex("hra_star")))
				data.indexC0 = c.getInt(c.getColumnIndex("hra_star"));

			// bedna and bednavoleny have no hra_json column; reading it there would throw and skip
			// the fields below.
			if (!bedna && !c.isNull(c.getColumnIndex("hra_json")))
				data.labelD0 = c.getString(c.getColumnIndex("hra_json"));

			if (TableLayout.gameMode == PlayMode.voleny) {
				if (!c.isNull(c.getColumnIndex("hra_sedma_proti_kdo")))
					data.indexT = c.getInt(c.getColumnIndex("hra_sedma_proti_kdo"));

				if (!c.isNull(c.getColumnIndex("hra_sto_proti_kdo")))
					data.startIndex = c.getInt(c.getColumnIndex("hra_sto_proti_kdo"));
			}

			if (TableLayout.gameMode == PlayMode.licitovany) {
				if (!c.isNull(c.getColumnIndex("hra_licitoval0")))
					data.indexU = c.getInt(c.getColumnIndex("hra_licitoval0"));

				if (!c.isNull(c.getColumnIndex("hra_licitoval1")))
					data.indexV = c.getInt(c.getColumnIndex("hra_licitoval1"));

				if (!c.isNull(c.getColumnIndex("hra_licitoval2")))
					data.indexW = c.getInt(c.getColumnIndex("hra_licitoval2"));
			}
			
			// For voleny rows whose card text starts with f, the per-player and team doubling
			// levels are parsed from that text and replace the column values read above.
			if ((TableLayout.gameMode == PlayMode.voleny) && (data.text.startsWith("f") ) )
			{
				//nahraj flekhra a flekplus
				String text = data.text.substring(1);

				// Each of three six-character blocks after the f uses its first four characters.
				// The first level is the fourth character, else the first, else -1; the second is
				// the third character, else the second. x counts as empty. Example: block 1xx3xx
				// gives 3 and -1.
				for (int i = 0; i < 3; i++)
				{
					String Acan = text.substring(0, 1);
					String Bcan = text.substring(1, 2);
					String Ccan = text.substring(2, 3);
					String Dcan = text.substring(3, 4);

					
					int A = (!Dcan.equals("x") ? Integer.parseInt(Dcan) : (!Acan.equals("x") ? Integer.parseInt(Acan): -1));
					int B = (!Ccan.equals("x") ? Integer.parseInt(Ccan) : (!Bcan.equals("x") ? Integer.parseInt(Bcan): -1));
					
					// Only positive values are stored; 0 and -1 leave the field unchanged.
					if (A > 0)
					{
						if (i == 0) data.slotN = A;
						else if (i == 1) data.slotO = A;
						else if (i == 2) data.slotP = A;
					}
					
					if (B > 0)
					{
						if (i == 0) data.slotQ = B;
						else if (i == 1) data.slotR = B;
						else if (i == 2) data.slotS = B;
					}
					
					text = text.substring(6);
				}
				
				//nahraj flekhra + flekplus team
				text = data.text.substring(19, 19 + 20);
				
				// The 20 characters from index 19 form four five-character parts; only the first
				// character of each is used.
				String xHra = text.substring(0, 5);
				String leftDown = text.substring(5,10);
				String rightUp = text.substring(10, 15);
				String xPlus = text.substring(15, 20).substring(0, 1);
				
				// Example: parts starting 2, x, x and x give slotT 2 from the first part and leave
				// slotU; a fourth part starting 3 would give slotT 3 instead.
				if (xPlus.equals("x"))
				{
					String hraTeam = xHra.substring(0, 1);
					if (!hraTeam.equals("x")) data.slotT = Integer.parseInt(hraTeam);
				}
				else
				{
					data.slotT = Integer.parseInt(xPlus);
				}
				
				// slotU prefers the third part's first character and falls back to the second
				// part's.
				if (rightUp.substring(0,1).equals("x"))
				{
					String plusTeam = leftDown.substring(0, 1);
					if (!plusTeam.equals("x")) data.slotU = Integer.parseInt(plusTeam);				
				}
				else
				{
					data.slotU = Integer.parseInt(rightUp.substring(0, 1));
				}
			}
			
		} catch (Exception e) {
			Log.i("somsac","error getHra: "+e.getMessage());
 		} finally
          {
              if (c != null) {
                  c.close();
              }
          }
		 
		 return data;
     }

    public void updateKarty(String kartyText) {
        try {
            selectTable();
            // The given text is followed by the controller's announcements in licitovany mode or
            // its round description otherwise; the result is bound as a parameter.
            StringBuilder sb = new StringBuilder();
            sb.append(kartyText);
            if (TableLayout.gameMode == PlayMode.licitovany) {
                sb.append(TableLayout.controller.describeAnnouncements());
            } else {
                sb.append(TableLayout.controller.describeRound());
            }
            database.execSQL("update " + tableName + " set hra_karty = ? where hra_id = " + hraId, new Object[]{sb.toString()});
        } catch (Exception e) {
            Log.i("somsac", "error updateKartyPredraditString: " + e.getMessage());
        }
    }

    public void updateLicitoval(CardStrategy strategy, int bidCode) {
        try {
            Log.i("somsac", "updateLicitoval " + strategy.bidLabel + ", " + bidCode);
            // The strategy's in-memory value is set before the write, so it changes even when the
            // update fails.
            strategy.discard = GameType.fromCode(bidCode);
            int id = gameId;
            String tablename = "hra";
            if (bednaMode) {
                // in bedna mode the bedna row is updated instead of the hra row
                id = bednaId;
                tablename = "bedna";
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append("hra_licitoval");
            sb2.append(strategy.mode);
            String columnName = sb2.toString();
            StringBuilder sb3 = new StringBuilder();
            sb3.append("update ");
            sb3.append(tablename);
            sb3.append(" set ");
            sb3.append(columnName);
            sb3.append(" = ");
            sb3.append(bidCode);
            sb3.append(" where hra_id = ");
            sb3.append(id);
            database.execSQL(sb3.toString());
        } catch (Exception e) {
            Log.i("somsac", "error updateLicitoval: " + e.getMessage());
        }
    }

    public void updatePremioveBody() {
        try {
            // Called by finishGame in licitovany mode after the final update.
            selectTable();
            String str1 = "p";
            ArrayList<CardStrategy> pozice = TableLayout.controller.players2;
            int size = pozice.size();
            String body = "";
            for (int i2 = 0; i2 < size; i2++) {
                CardStrategy poss = pozice.get(i2);
                // Players with a positive bidValue store it in hra_body<mode> and add p<mode>[ids]
                // to the summary, listing dealt cards not in discarded, joined by underscores.
                // Example: mode 1, bidValue 20, dealt 3, 7 and 9 with 7 discarded give hra_body1
                // 20 and p1[3_9].
                if (poss.bidValue > 0) {
                    String string = "";
                    Iterator<Bid> it = poss.dealtCards.iterator();
                    while (it.hasNext()) {
                        Bid card = it.next();
                        if (!poss.discarded.contains(card)) {
                            if (string.isEmpty()) {
                                string = string + card.id;
                            } else {
                                string = string + "_" + card.id;
                            }
                        }
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(body);
                    sb.append(str1);
                    sb.append(poss.mode);
                    sb.append("[");
                    sb.append(string);
                    sb.append("]");
                    body = sb.toString();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("update ");
                    sb2.append(tableName);
                    sb2.append(" set ");
                    sb2.append("hra_body");
                    sb2.append(poss.mode);
                    sb2.append(" = ");
                    sb2.append(poss.bidValue);
                    sb2.append(" where hra_id = ");
                    sb2.append(hraId);
                    database.execSQL(sb2.toString());
                } else {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("update ");
                    sb3.append(tableName);
                    sb3.append(" set ");
                    sb3.append("hra_body");
                    sb3.append(poss.mode);
                    sb3.append(" = null where hra_id = ");
                    sb3.append(hraId);
                    database.execSQL(sb3.toString());
                }
            }
            // The summary is stored only when some player had points; otherwise hra_body_info
            // becomes NULL.
            if (!body.isEmpty()) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("update ");
                sb4.append(tableName);
                sb4.append(" set hra_body_info = '");
                sb4.append(body);
                sb4.append("' where hra_id = ");
                sb4.append(hraId);
                database.execSQL(sb4.toString());
            } else {
                StringBuilder sb5 = new StringBuilder();
                sb5.append("update ");
                sb5.append(tableName);
                sb5.append(" set hra_body_info = null where hra_id = ");
                sb5.append(hraId);
                database.execSQL(sb5.toString());
            }
        } catch (Exception e) {
            Log.i("somsac", "error updatePremioveBody: " + e.getMessage());
        }
    }

    public void updateOnlyStatus(String es) {
        try {
            selectTable();
            // The status is bound as a parameter; the cards column is left as it is, unlike
            // updateGameStatus.
            database.execSQL("update " + tableName + " set hra_status = ? where hra_id = " + hraId, new Object[]{es});
        } catch (Exception e) {
            Log.i("somsac", "error updateOnlyStatusHry: " + e.getMessage());
        }
    }

    public void updateSetLozena() {
        try {
            selectTable();
            // Sets the flag to 1 on the current row; this class has no call that sets it back.
            database.execSQL("update " + tableName + " set hra_lozena = 1 where hra_id = " + hraId);
        } catch (Exception e) {
            Log.i("somsac", "error updateSetLozena: " + e.getMessage());
        }
    }

    public void updateSet4Proti() {
        try {
            selectTable();
            database.execSQL("update " + tableName + " set hra_4proti = 1 where hra_id = " + hraId);
        } catch (Exception e) {
            Log.i("somsac", "error updateSet4Proti: " + e.getMessage());
        }
    }

    public void updateSet4NaRuce() {
        try {
            selectTable();
            database.execSQL("update " + tableName + " set hra_4naruce = 1 where hra_id = " + hraId);
        } catch (Exception e) {
            Log.i("somsac", "error updateSet4NaRuce: " + e.getMessage());
        }
    }

    public void updateJson(String json) {
        try {
            selectTable();
            // Only hra and voleny have hra_json, so nothing is written during a bedna.
            if (tableName.equals("hra") || tableName.equals("voleny")) {
                database.execSQL("update " + tableName + " set hra_json = ? where hra_id = " + hraId, new Object[]{json});
            }
        } catch (Exception e) {
            Log.i("somsac", "error updateJson: " + e.getMessage());
        }
    }

    public int getLastBednaId() {
        String tableName = "bedna";
        if (TableLayout.gameMode == PlayMode.voleny) {
            tableName = "bednavoleny";
        }
        int m = -1;
        Cursor cursor = null;
        try {
            // max over an empty table gives one row holding NULL, which leaves m at -1.
            cursor = database.rawQuery("select max(hra_id) m from " + tableName, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!cursor.isNull(cursor.getColumnIndex("m"))) {
                    m = cursor.getInt(cursor.getColumnIndex("m"));
                }
            }
        } catch (Exception e2) {
            Log.i("somsac", "error getLastBednaID: " + e2.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return m;
    }

    public int getLastGameId() {
        String tableName = "hra";
        if (TableLayout.gameMode == PlayMode.voleny) {
            tableName = "voleny";
        }
        int m = -1;
        Cursor cursor = null;
        try {
            // Reads all rows ordered by id and keeps the first, the largest id; -1 for an empty
            // table.
            cursor = database.rawQuery("select * from " + tableName + " order by hra_id desc", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                m = cursor.getInt(cursor.getColumnIndex("hra_id"));
            }
        } catch (Exception e2) {
            Log.i("somsac", "error getLastGameID: " + e2.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return m;
    }

    public String getLastVolenyString() {
        String gameString = "";
        Cursor cursor = null;
        try {
            // CSV row of the newest voleny game through getGameString; "" when the table is empty.
            cursor = database.rawQuery("select * from voleny order by hra_id desc", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                gameString = getGameString(cursor.getInt(cursor.getColumnIndex("hra_id")), "voleny");
            }
        } catch (Exception e2) {
            Log.i("somsac", "error getLastVolenyString: " + e2.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gameString;
    }

    public String getLastGameString() {
        String gameString = "";
        Cursor cursor = null;
        try {
            // CSV row of the newest hra game through getGameString; "" when the table is empty.
            cursor = database.rawQuery("select * from hra order by hra_id desc", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                gameString = getGameString(cursor.getInt(cursor.getColumnIndex("hra_id")), "hra");
            }
        } catch (Exception e2) {
            Log.i("somsac", "error getLastGameString: " + e2.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gameString;
    }

    public String getLastBednaString() {
        String info = "";
        Cursor cursor = null;
        try {
            // Reads bedna whatever the mode and appends a line with the row's bedna_hra_id to its
            // CSV row.
            cursor = database.rawQuery("select * from " + "bedna" + " order by hra_id desc", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String bedna_hra_id = " \n hraID: " + cursor.getInt(cursor.getColumnIndex("bedna_hra_id"));
                info = getGameString(cursor.getInt(cursor.getColumnIndex("hra_id")), "bedna") + bedna_hra_id;
            }
        } catch (Exception e2) {
            Log.i("somsac", "error getLastBednaString: " + e2.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    public String getLastVolenyBednaString() {
        String info = "";
        Cursor cursor = null;
        try {
            // The bednavoleny counterpart of getLastBednaString.
            cursor = database.rawQuery("select * from " + "bednavoleny" + " order by hra_id desc", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String bedna_hra_id = " \n hraID: " + cursor.getInt(cursor.getColumnIndex("bedna_hra_id"));
                info = getGameString(cursor.getInt(cursor.getColumnIndex("hra_id")), "bednavoleny") + bedna_hra_id;
            }
        } catch (Exception e2) {
            Log.i("somsac", "error getLastBednaString: " + e2.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    public String getMail() {
        String mail = "";
        Cursor cursor = null;
        try {
            // Reads the first aplikace row; a stored NULL mail comes back as null, and no row as
            // "".
            cursor = database.rawQuery("select mail from aplikace", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                mail = cursor.getString(cursor.getColumnIndex("mail"));
            }
        } catch (Exception e2) {
            Log.i("somsac", "error getMail: " + e2.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mail;
    }

}
