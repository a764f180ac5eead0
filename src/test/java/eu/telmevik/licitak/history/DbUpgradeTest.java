/*
 * Checks that onUpgrade carries a version-10 file to version 12 without losing rows. The current
 * create statements are read from a fresh database, and the columns added in versions 11 and 12
 * are cut out. The file is deleted and rebuilt from those statements with one game row and one app
 * row, and marked version 10. A fresh process then opens it through the app. The app must read the
 * old rows, find the new columns in hra and voleny, and leave the file at version 12.
 */
package eu.telmevik.licitak.history;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.db.GameDatabase;
import app.layout.TableLayout;
import eu.telmevik.licitak.AppTestSupport;

import static org.junit.Assert.*;

/** GameDatabase.onUpgrade: a version 10 file (no hra_star/hra_set/hra_mesic, no hra_json) keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

    @Test
    public void version10DatabaseGainsTheNewColumnsAndKeepsItsRows() throws Exception {
        AppTestSupport.freshProcess(Collections.emptyMap());
        AppTestSupport.startMain();
        // The path of the database file that the app created when the main menu started.
        File file = new File(TableLayout.configDir, "db/licitak.xii");
        // the tables as onCreate makes them, less the columns versions 11 and 12 added
        ArrayList<String> tables = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // sqlite_master holds each table's CREATE statement. android_metadata is left out because
        // Android creates it itself.
        try (Cursor c = db.rawQuery("select sql from sqlite_master where type = 'table' and name <> 'android_metadata'", null)) {
            while (c.moveToNext()) {
                // The replacements only work on these exact substrings. If the create SQL is
                // written differently, nothing is removed and the check before each execSQL fails.
                tables.add(c.getString(0).replace(", hra_star int, hra_set text, hra_mesic int", "").replace(", hra_json text", ""));
            }
        }
        db.close();
        // The app's own handle is released before the file is deleted and rebuilt under the same
        // name.
        GameDatabase.release();
        assertTrue(file.delete());

        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : tables) {
            assertFalse(sql, sql.contains("hra_mesic") || sql.contains("hra_json"));
            db.execSQL(sql);
        }
        // Game 7 has the payouts -4, -4 and 8, which add up to zero, and status end.
        db.execSQL("insert into hra (hra_id, hra_forhont, hra_akter, hra_status, hra_penize0, hra_penize1, hra_penize2) values (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{7, 1, 2, "end", -4, -4, 8});
        db.execSQL("insert into aplikace (mail, nick) values (?, ?)", new Object[]{"a@b.cz", "Pepa"});
        // The version number that the next open through the app compares against, which makes it
        // run onUpgrade.
        db.setVersion(10);
        db.close();

        AppTestSupport.freshProcess(Collections.emptyMap());
        AppTestSupport.startMain();
        GameDatabase gd = TableLayout.database;
        assertEquals(1, gd.countFinishedGames("hra"));
        // The row must read back with countC 8 from hra_penize2 and bidB 2 from hra_akter.
        assertEquals(8, gd.getHra(7, false).countC);
        assertEquals(2, gd.getHra(7, false).bidB);
        assertEquals("Pepa", gd.getNick());
        // toggleStar can only return 1 if the upgrade added hra_star.
        assertEquals("hra_star added", 1, gd.toggleStar(7, false));
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Once the app has opened it, the file must be at version 12.
        assertEquals(12, db.getVersion());
        for (String table : new String[]{"hra", "voleny"}) {
            try (Cursor c = db.rawQuery("select hra_json, hra_set, hra_mesic from " + table, null)) {
                assertEquals(3, c.getColumnCount());
            }
        }
        db.close();
    }
}
