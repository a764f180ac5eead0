/*
 * Exercises the data-transfer screen. It checks the account's backup state with the server,
 * uploads a backup, restores it from the server and from a file, and starts the Google sign-in for
 * the link restore. Games are written straight into the app's SQLite file, and the server Account
 * fields backup, uploadedAt and loaded are read or set to steer and verify each branch.
 */
package eu.telmevik.licitak.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.layout.TableLayout;
import eu.telmevik.licitak.AppTestSupport;
import eu.telmevik.licitak.MariasApplication;
import server.GameServerStandIn;
import xiix.eu.licitak.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Backup transfer (upload, check, download), and the branches of the server's check it rests on. */
@RunWith(RobolectricTestRunner.class)
public class DataTransferTest extends ServerTestBase {

    /**
     * Empties the hra table in the app's database file, so that a restore can be seen bringing the
     * finished game back.
     */
    static void deleteGames() {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                TableLayout.configDir + "/db/licitak.xii", null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("delete from hra");
        db.close();
    }

    @Test
    public void checkUploadDownloadAndRestoreFromServerAndFile() throws Exception {
        startApp();
        LeaderboardTest.finishedGames(1);
        GameServerStandIn.Account pepa = signedIn(1, "pepa@mail.example", "Tajne123");

        PrenosDatActivity p = this.<PrenosDatActivity>openFromMenu("prenos_dat").get();
        // With no backup stored, the check answers save:9999999 and load:n, and saving is offered.
        assertEquals("Možno uložit data.", text(p, R.id.textUlozitDataInfo));
        assertTrue(p.findViewById(R.id.buttonUlozitData).isEnabled());

        tap(p, R.id.buttonUlozitData);
        // On the server, the upload stores the bytes, sets uploadedAt to now and sets loaded to
        // false, which the later restore and checks read.
        assertEquals("the next backup in 24 h", "Příští možnost za 23:59:59", text(p, R.id.textUlozitDataInfo));
        assertNotNull("the server keeps the backup", pepa.backup);
        assertTrue(p.findViewById(R.id.buttonObnovitData).isEnabled());

        deleteGames();
        // Restoring fetches /db/1.zip, which holds the uploaded bytes, and calls the download
        // endpoint, which marks the backup as loaded.
        tap(p, R.id.buttonObnovitData);
        assertEquals("Obnovení: 100%", text(p, R.id.textObnovitDataInfo));
        assertEquals(1, TableLayout.database.countFinishedGames("hra"));
        assertTrue("the restore is reported", pepa.loaded);

        File local = new File(p.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "marias.xii");
        // The same bytes, saved as marias.xii in the app's download folder, feed the file restore,
        // which asks for confirmation first.
        Files.write(local.toPath(), pepa.backup);
        deleteGames();
        tap(p, R.id.button_file_restore);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(100);
        assertEquals("Možná se to povedlo :)", text(p, R.id.txt_result_restore));
        assertEquals(1, TableLayout.database.countFinishedGames("hra"));

        tap(p, R.id.button_link_restore);
        Intent signIn = AppTestSupport.nextStarted();
        // Only the started intent is checked here, and the sign-in activity itself is not run.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.getComponent().getClassName());
    }

    @Test
    public void checkOpensTheRestoreWindowOnlyForAFreshUnloadedBackup() throws Exception {
        startApp();
        PrenosDatActivity p = this.<PrenosDatActivity>openFromMenu("prenos_dat").get();
        // While signed out, the screen says so without asking the server.
        assertEquals("Nepřihlášený uživatel. Použijte tlačítko/akci PŘIHLÁŠENÍ.", text(p, R.id.textUlozitDataInfo));
        assertTrue(server.requests.isEmpty());

        // the offline account the code names: its password is read from the application's settings
        GameServerStandIn.Account pepa = new GameServerStandIn.Account(1, "spravce@mail.example", "Tajne123");
        server.accounts.put(pepa.mail, pepa);
        TableLayout.database.setMail(pepa.mail);
        // Here the password comes from the application component, not from partnerName as it does
        // in signedIn.
        MariasApplication.appComponent.setPassword(pepa.password);
        pepa.backup = new byte[]{1};
        // A backup uploaded 600000 ms ago makes the check answer save:600 and load:n. Saving stays
        // closed, while restoring is still open.
        pepa.uploadedAt = System.currentTimeMillis() - 600_000;
        p = this.<PrenosDatActivity>openFromMenu("prenos_dat").get();
        assertTrue(text(p, R.id.textUlozitDataInfo).startsWith("Příští možnost za 23:4"));
        assertFalse(p.findViewById(R.id.buttonUlozitData).isEnabled());
        assertTrue(text(p, R.id.textObnovitDataInfo).startsWith("Možno ještě 49:"));
        assertTrue(p.findViewById(R.id.buttonObnovitData).isEnabled());

        pepa.loaded = true;
        p = this.<PrenosDatActivity>openFromMenu("prenos_dat").get();
        // With loaded set, the check answers load:y and restoring is closed.
        assertEquals("Nejsou data k obnovení.", text(p, R.id.textObnovitDataInfo));
        assertFalse(p.findViewById(R.id.buttonObnovitData).isEnabled());

        server.stop();
        p = this.<PrenosDatActivity>openFromMenu("prenos_dat").get();
        // With the server stopped, the check's request fails and the screen shows the timeout
        // message.
        assertEquals("chyba při komunikaci se servrem (timeout)", text(p, R.id.textUlozitDataInfo));
    }
}
