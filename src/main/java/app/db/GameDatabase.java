package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;

import app.layout.PlayMode;
import app.layout.TableLayout;

public class GameDatabase extends SQLiteOpenHelper {

    private static String dbFileName;
    private static final int SCHEMA_VERSION = 12;
    private static GameDatabase instance;
    private static SQLiteDatabase database;

    private Context context;
    private String tableName;
    private boolean[] flags;
    private int gameId;
    private int bednaId;
    private int hraId;
    private int gameSlot;
    public boolean bednaMode;

    private GameDatabase(Context context){
        super(context, dbFileName, null, SCHEMA_VERSION);
        this.context = context;
        this.gameId = -1;
        this.bednaId = 0;

        // The database field is static and addMissingColumns() queries it, so the open has to come
        // first.
        database = getWritableDatabase();
        addMissingColumns();
    }

    // ---- Low-level helpers

    /** Reads "hra_status" of a bedna row (bednavoleny in voleny mode). */
    private String getStatus(int id) {
        // "" is returned when there is no row or the query fails.
        String status = "";
        Cursor cursor = null;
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
        // Any code other than 0 or 1, including negatives, gives "ja".
        return (code == 0) ? "1" : (code == 1) ? "2" : "ja";
    }

    /**
     * Returns text for use as an SQL literal: the digits, or the word null when the column is
     * NULL.
     */
    private String getIntColumn(String columnName, Cursor cursor) {
        if (!cursor.isNull(cursor.getColumnIndex(columnName))) {
            return "" + cursor.getInt(cursor.getColumnIndex(columnName));
        }
        return "null";
    }

    /**
     * Only the column names are needed, so one row is enough, and an empty table still reports its
     * columns. A missing table gives false.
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

    private boolean hasAppRow() {
        Cursor c = null;
        try {
            c = database.rawQuery("select mail from aplikace", null);
            // True only if aplikace has at least one row. A query error gives false.
            if (c.getCount() > 0) { return true; }
        } catch (Exception e) {
            Log.i("somsac", "error isRadekAplikace: " + e.getMessage());
        } finally {
            if (c != null) c.close();
        }
        return false;
    }

    private String getLongColumn(String columnName, Cursor cursor) {
        if (!cursor.isNull(cursor.getColumnIndex(columnName))) {
            return "" + cursor.getLong(cursor.getColumnIndex(columnName));
        }
        return "null";
    }

    /** Sets tableName and hraId depending on current mode (bedna/voleny). */
    private void selectTable() {
        // Chooses the table and id from the two modes: hra/gameId, bedna/bednaId, voleny/gameSlot,
        // bednavoleny/bednaId. In voleny mode gameId is never used.
        hraId = gameId;
        tableName = "hra";
        if (bednaMode) { hraId = bednaId; tableName = "bedna"; }
        if (TableLayout.gameMode == PlayMode.voleny) {
            hraId = gameSlot;
            tableName = "voleny";
            if (bednaMode) { tableName = "bednavoleny"; hraId = bednaId; }
        }
    }

    private int boolToInt(boolean b) { return b ? 1 : 0; }

    /**
     * 1 gives valueOne and 0 gives valueOther. Any other number gives "". NULL gives valueOther
     * only when defaultIsOther is set, and "" otherwise.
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

    public static void release() {
        if (database != null) database.close();
        // Clearing the instance makes the next getInstance() open a new helper with the current
        // dbFileName.
        instance = null;
    }

    /**
     * The presence of hra_body0 stands for all five columns. If it already exists, the other
     * columns are not checked.
     */
    private void addMissingColumns() {
        // If the bednavoleny table lacks the new columns, add them
        if (!hasColumn("bednavoleny", "hra_body0")) {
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
        if (!cursor.isNull(cursor.getColumnIndex(columnName))) {
            return "'" + cursor.getString(cursor.getColumnIndex(columnName)) + "'";
        }
        return "null";
    }

    /** Marks the two-digit numbers in the string as used; returns false if one was already used. */
    private boolean claimNumbers(int intColor, String numbers) {
        String a, b, c;
        if (intColor == 2) {
            // The string is used up two characters at a time, so its length must be even or
            // substring throws.
            while (numbers.length() > 0) {
                if (flags[Integer.parseInt(numbers.substring(0, 2))]) return false;
                flags[Integer.parseInt(numbers.substring(0, 2))] = true;
                numbers = numbers.substring(2);
            }
        } else if (intColor == 3) {
            // Exactly three 3-character groups are expected. Only the first two characters of a
            // group are read, and "xxx" marks an empty group.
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
        try {
            // The constructor passes dbFileName to the helper, so it must be set before the first
            // construction. Later calls reassign it, but that only takes effect after release()
            // has cleared the instance.
            dbFileName = TableLayout.configDir + "/db/licitak.xii";
            if (instance == null) {
                instance = new GameDatabase(context);
            }
        } catch (Exception e) {
            // Returns null if the open fails, so callers have to handle a null result.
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
            // Each player's result is sum * zaklad_hra + penize_start * 10. For example,
            // penize_start "10", a sum of 5 and a multiplier of 1 give 5 + 100 = 105.
            int startAmount = Integer.parseInt(TableLayout.cacheTranslation("penize_start", "10")) * 10;
            int fromGameId = Integer.parseInt(TableLayout.cacheTranslation("penize_od_hry", "0"));
            int sum0 = 0, sum1 = 0, sum2 = 0;
            // The lowest hra_id counted comes from penize_od_voleny in voleny tables and from
            // penize_od_hry otherwise.
            String whereClause = " where hra_id >= " + (isVoleny ? Integer.parseInt(TableLayout.cacheTranslation("penize_od_voleny", "0")) : fromGameId);
            if (onlyEnd) whereClause += " and hra_status = 'end'";
            cursor = database.rawQuery("select sum(hra_penize0) pe0, sum(hra_penize1) pe1, sum(hra_penize2) pe2 from " + gameTable + whereClause, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                sum0 = cursor.getInt(cursor.getColumnIndex("pe0"));
                sum1 = cursor.getInt(cursor.getColumnIndex("pe1"));
                sum2 = cursor.getInt(cursor.getColumnIndex("pe2"));
            }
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
        try {
            selectTable();
            database.execSQL("update " + tableName + " set hra_zahozena = 1 where hra_id = " + hraId);
        } catch (Exception e) {
            Log.i("somsac", "error updateSetZahozena: " + e.getMessage());
        }
    }

    /** Sums penize for the given player column index over a given table. */
    public int getPenizeSum(int playerIndex, String table) {
        Cursor cursor = null;
        try {
            // playerIndex becomes part of the column name, so it must name an existing hra_penize
            // column.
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
        try {
            Cursor cursor = null;
            int current = -1;
            String table = bedna ? "bedna" : "hra";
            if (TableLayout.gameMode == PlayMode.voleny) {
                table = bedna ? "bednavoleny" : "voleny";
            }
            try {
                cursor = database.rawQuery("select hra_star from " + table + " where hra_id = " + id, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // A NULL star counts as 0, so the first toggle sets it to 1.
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
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select count(*) pocet from " + table + " where hra_status in ('final', 'end')", null);
            cursor.moveToFirst();
            // Returns 0 both for no finished games and on a query error.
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
            if (TableLayout.gameMode == PlayMode.voleny) {
                // The version is written by a second statement, only for voleny tables.
                database.execSQL("update " + tableName + " set hra_verze = '" + TableLayout.appVersion + "_" + TableLayout.concatenateStrings() + "' where hra_id = " + hraId);
            }
        } catch (Exception e) {
            Log.i("somsac", "error updateStavHry: " + e.getMessage());
        }
    }

    /** Return last bedna from database. */
    public ContractScorer getLastBedna() {
        Cursor cursor = null;
        ContractScorer last = null;
        String table = (TableLayout.gameMode == PlayMode.voleny) ? "bednavoleny" : "bedna";
        try {
            // The newest row is the one with the highest hra_id. Only its id is read here.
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

    /** Stores the print count (hra_tlaci) on the current game or bedna row. */
    public void updatePrintCount(int times) {
        try {
            int id = gameId;
            String table = "hra";
            if (bednaMode) { id = bednaId; table = "bedna"; }
            // Writes to hra or bedna only, whatever the play mode.
            database.execSQL("update " + table + " set hra_tlaci = " + times + " where hra_id = " + id);
        } catch (Exception e) {
            Log.i("somsac", "error updateTlaci: " + e.getMessage());
        }
    }

    /** GET LAST GAME or default first game. */
    public ContractScorer getLastGame() {
        ContractScorer game = null;
        String table = (TableLayout.gameMode == PlayMode.voleny) ? "voleny" : "hra";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + table + " order by hra_id desc", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                game = getHra(cursor.getInt(cursor.getColumnIndex("hra_id")), false);
            } else {
                // An empty table gives a default game with noText "first" and slotH 1. A query
                // error gives null.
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
        Cursor cursor = null;
        int percent = 0;
        try {
            cursor = database.rawQuery("select count(*) pocet from hra where hra_akter = 0", null);
            cursor.moveToFirst();
            int none = cursor.getInt(cursor.getColumnIndex("pocet"));
            // Each count cursor is closed before the next query. The last one is closed in
            // finally.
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

}
