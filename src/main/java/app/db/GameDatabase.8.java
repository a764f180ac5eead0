package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.Iterator;

import app.bidding.Bid;
import app.game.CardStrategy;
import app.layout.GameType;
import app.layout.PlayMode;
import app.layout.TableLayout;

/**
 * Every method catches its own exceptions and only logs them under the "somsac" tag. Callers never
 * see a failure; reads return -1 or "" instead.
 */
public class GameDatabase extends SQLiteOpenHelper {

    /**
     * Static, so every instance of this helper shares one connection.
     */
    private static SQLiteDatabase database;
    private static String dbFileName;
    private int hraId;
    private int gameId;
    private int bednaId;
    public boolean bednaMode;
    private String tableName;
    private Context context;
    private int gameSlot;

    /**
     * The stored text is kartyText plus talon buttons in licitovany mode, or plus colour options
     * in any other mode. It is passed as a bound parameter.
     */
    public void updateKarty(String kartyText) {
        try {
            selectTable();
            StringBuilder sb = new StringBuilder();
            sb.append(kartyText);
            if (TableLayout.gameMode == PlayMode.licitovany) {
                sb.append(TableLayout.controller.initTalonButtons());
            } else {
                sb.append(TableLayout.controller.initColourOptions());
            }
            database.execSQL("update " + tableName + " set hra_karty = ? where hra_id = " + hraId, new Object[]{sb.toString()});
        } catch (Exception e) {
            Log.i("somsac", "error updateKartyPredraditString: " + e.getMessage());
        }
    }

    /**
     * Sets strategy.discard before any database work, so it stays changed even if the update
     * fails. It writes by gameId, not hraId, and does not call selectTable(). The column is
     * "hra_licitoval" plus strategy.mode, so mode 2 writes hra_licitoval2.
     */
    public void updateLicitoval(CardStrategy strategy, int bidCode) {
        try {
            Log.i("somsac", "updateLicitoval " + strategy.bidLabel + ", " + bidCode);
            strategy.discard = GameType.fromCode(bidCode);
            int id = gameId;
            String tablename = "hra";
            // In bedna mode the row is looked up by bednaId, though the where clause still names
            // hra_id.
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

    /**
     * Runs one update per strategy in allButtons and then one for hra_body_info. Each is a
     * separate statement, so an exception partway leaves the earlier columns already changed.
     */
    public void updatePremioveBody() {
        try {
            selectTable();
            String str1 = "p";
            ArrayList<CardStrategy> pozice = TableLayout.controller.allButtons;
            int size = pozice.size();
            String body = "";
            for (int i2 = 0; i2 < size; i2++) {
                CardStrategy poss = pozice.get(i2);
                // Only strategies with a positive bidValue get a score and a part in body. Zero or
                // negative values set hra_body<mode> to null.
                if (poss.bidValue > 0) {
                    String string = "";
                    Iterator<Bid> it = poss.dealtCards.iterator();
                    while (it.hasNext()) {
                        Bid card = it.next();
                        // Cards that were dealt and then discarded are left out. The remaining ids
                        // are joined by "_".
                        if (!poss.discarded.contains(card)) {
                            if (string.isEmpty()) {
                                string = string + card.id;
                            } else {
                                string = string + "_" + card.id;
                            }
                        }
                    }
                    // Each part is "p<mode>[ids]". Mode 1 keeping cards 3 and 7, then mode 3
                    // keeping card 12, gives "p1[3_7]p3[12]". A position with no kept cards still
                    // adds "p1[]".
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
            // If no strategy had a positive bidValue, the info column is cleared to null rather
            // than set to an empty string.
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
            database.execSQL("update " + tableName + " set hra_status = ? where hra_id = " + hraId, new Object[]{es});
        } catch (Exception e) {
            Log.i("somsac", "error updateOnlyStatusHry: " + e.getMessage());
        }
    }

    /**
     * Only ever sets hra_lozena to 1. Nothing here resets it.
     */
    public void updateSetLozena() {
        try {
            selectTable();
            database.execSQL("update " + tableName + " set hra_lozena = 1 where hra_id = " + hraId);
        } catch (Exception e) {
            Log.i("somsac", "error updateSetLozena: " + e.getMessage());
        }
    }

    /**
     * Sets hra_4proti to 1 and never clears it.
     */
    public void updateSet4Proti() {
        try {
            selectTable();
            database.execSQL("update " + tableName + " set hra_4proti = 1 where hra_id = " + hraId);
        } catch (Exception e) {
            Log.i("somsac", "error updateSet4Proti: " + e.getMessage());
        }
    }

    /**
     * Sets hra_4naruce to 1 and never clears it.
     */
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
            // Only the hra and voleny tables get hra_json. For any other tableName this does
            // nothing and raises no error.
            if (tableName.equals("hra") || tableName.equals("voleny")) {
                database.execSQL("update " + tableName + " set hra_json = ? where hra_id = " + hraId, new Object[]{json});
            }
        } catch (Exception e) {
            Log.i("somsac", "error updateJson: " + e.getMessage());
        }
    }

    /**
     * Returns -1 when the table is empty, because max() yields a single NULL row, and also on any
     * error. The table is bednavoleny in voleny mode, otherwise bedna.
     */
    public int getLastBednaId() {
        String tableName = "bedna";
        if (TableLayout.gameMode == PlayMode.voleny) {
            tableName = "bednavoleny";
        }
        int m = -1;
        Cursor cursor = null;
        try {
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

    /**
     * Takes hra_id from the first row in descending order. Returns -1 if there are no rows or the
     * query fails. The table is voleny in voleny mode, otherwise hra.
     */
    public int getLastGameId() {
        String tableName = "hra";
        if (TableLayout.gameMode == PlayMode.voleny) {
            tableName = "voleny";
        }
        int m = -1;
        Cursor cursor = null;
        try {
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

    /**
     * Returns "" when voleny has no rows or the lookup throws.
     */
    public String getLastVolenyString() {
        String gameString = "";
        Cursor cursor = null;
        try {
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

    /**
     * Returns "" when hra has no rows or the lookup throws.
     */
    public String getLastGameString() {
        String gameString = "";
        Cursor cursor = null;
        try {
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
            cursor = database.rawQuery("select * from " + "bedna" + " order by hra_id desc", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The bedna row's own bedna_hra_id is appended after the game string, on a new
                // line.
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

    /**
     * Reads only the first row of aplikace. Returns "" when the table is empty or the query fails.
     */
    public String getMail() {
        String mail = "";
        Cursor cursor = null;
        try {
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
