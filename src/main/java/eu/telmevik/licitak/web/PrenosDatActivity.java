/*
 * Backs up and restores the game's database file, both through a web service and from a zip file
 * left in the app's download folder, and shows the progress on one screen. onCreate sends a check
 * request. Its answer, and the progress and end of each upload and download, come back as local
 * broadcasts with an "akce" extra, which myReceiver handles while the screen is between onResume
 * and onPause. The receiver stores playerId and starts the two per-second countdowns that enable
 * or disable the save and restore buttons. The save button zips the database in ZipBackupTask and
 * hands the zip to UploadTask. The restore button starts DatabaseDownloadTask, and the
 * "download_hotovo" message then unzips the download and swaps the database file.
 */
package eu.telmevik.licitak.web;

import app.db.GameDatabase;
import app.layout.TableLayout;
import app.network.DatabaseDownloadTask;
import app.network.RequestManager;
import app.network.UploadTask;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;


import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import xiix.eu.licitak.R;

public class PrenosDatActivity extends AppCompatActivity {

    /**
     * Length of the save lockout, counted in countdown ticks of one second: 86400 ticks is 24
     * hours.
     */
    private int backupInterval = 86400;
    /**
     * Length of the restore window after a save, in the same ticks: 60*60 = 3600, one hour.
     */
    private int restoreInterval = 60*60;
    /**
     * Set from the "id" value of a "kontrola" answer and used to name the upload zip and the
     * downloaded zip. It stays null until that answer arrives.
     */
    private String playerId;
    /**
     * Both countdowns are decremented once per tick by the update methods, and each tick shows the
     * remaining value.
     */
    private int backupCountdown;
    private int restoreCountdown;

    /**
     * Handlers made without a Looper bind to the thread that builds the activity, so the ticks run
     * on the UI thread and may touch views.
     */
    private final Handler handlerBackup = new Handler();
    /**
     * Each tick passes true, so while time remains the runnable reposts itself and makes a
     * one-second loop until cancelled or the count reaches zero.
     */
    private final Runnable updateBackup = new Runnable() {
        public void run() {
            updateBackupCountdown(true);
        }
    };
    private final Handler handlerRestore = new Handler();
    private final Runnable updateRestore = new Runnable() {
        public void run() {
            updateRestoreCountdown(true);
        }
    };
    /**
     * Decrements before testing, so a count set to 85400 shows 85399 at once and the lockout ends
     * when it reaches 0. The false argument lets a caller show the first value without scheduling
     * a second tick.
     */
    private void updateBackupCountdown(boolean run_again) {
        backupCountdown--;
        TextView restore=(TextView) findViewById(R.id.textUlozitDataInfo);
        if (backupCountdown>0) {
            restore.setText("Příští možnost za "+ TableLayout.formatTime(backupCountdown, true));
            // The caller chooses whether to schedule the next tick; the broadcast handlers pass
            // false and then call scheduleBackupTick themselves.
            if (run_again) scheduleBackupTick();
        }
        else {
            // When the lockout ends, the pending tick is removed and saving is allowed again.
            cancelBackupTick();
            setButtonEnabled((Button) findViewById(R.id.buttonUlozitData));
            restore.setText("Možno uložit data.");
        }
    }
    /**
     * Works like updateBackupCountdown, except that the end of the count closes the restore window
     * by disabling the restore button instead of enabling it.
     */
    private void updateRestoreCountdown(boolean run_again) {
        restoreCountdown--;
        TextView restore=(TextView) findViewById(R.id.textObnovitDataInfo);
        if (restoreCountdown>0) {
            restore.setText("Možno ještě " + TableLayout.formatTime( restoreCountdown, false));
            if (run_again) scheduleRestoreTick();
        }
        else {
            cancelRestoreTick();
            // Once the hour after a save has passed, restoring from the server is no longer
            // offered.
            setButtonDisabled((Button) findViewById(R.id.buttonObnovitData));
            restore.setText("Nejsou data k obnovení.");
        }
    }

    /**
     * Replaces the live database file with licitak.xii from TableLayout.restoreDir and reports the
     * result in txt_result_restore. Each step is checked by file existence, so a failed delete
     * stops before the copy and leaves the old file in place.
     */
    private void restoreDatabase() {
        TextView result_link =(TextView) findViewById(R.id.txt_result_restore);

        try {
            // Called before the file on disk is deleted; a new instance is taken only after the
            // copy succeeds.
            GameDatabase.release();
            File newDb = new File(TableLayout.configDir + "/db/licitak.xii");
            if (newDb.exists()) {
                newDb.delete();
            }
            // The second existence check catches a delete() that returned without removing the
            // file.
            if (newDb.exists()) {
                result_link.setText("Chyba při obnovení - nepodařilo se smazat původní databázi!");
                return;
            }
            File restoredDb = new File(TableLayout.restoreDir, "licitak.xii");
            // copyFile takes the source folder with a trailing slash, the file name and the target
            // folder.
            TableLayout.copyFile(TableLayout.restoreDir + "/", restoredDb.getName(), TableLayout.configDir + "/db/");
            newDb = new File(TableLayout.configDir + "/db/licitak.xii");
            // Only if the copied file now exists is a new database instance opened and
            // updateInGame called on it.
            if (newDb.exists()) {
                // The new instance is stored in the shared TableLayout.database field, which
                // ZipBackupTask later reads.
                TableLayout.database = GameDatabase.getInstance(activity);
                TableLayout.database.updateInGame();
                result_link.setText("Možná se to povedlo :)");
                return;
            }
            result_link.setText("Chyba při obnovení!");
        } catch (Exception e) {
            result_link.setText("Chyba při obnovení - " + e.getMessage());
            Log.i("licitak_log","Chyba při obnovení - " + e.getMessage());
            return;
        }

    }

    /**
     * Confirmation handler that starts a server download for playerId when the positive button is
     * pressed. Any other button does nothing.
     */
    DialogInterface.OnClickListener restoreDownloadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            TextView result_link =(TextView) findViewById(R.id.txt_result_link);
            switch (which) {
                // If the task cannot be created or started, the failure is shown in
                // txt_result_link.
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        result_link.setText("Obnovení: 0%");
                        DatabaseDownloadTask dt = new DatabaseDownloadTask();
                        dt.activity = activity;
                        dt.execute(playerId);

                    } catch (Exception e) {
                        result_link.setText("Nepodařilo se");
                    }
                    break;
            }
        }
    };

    /**
     * Disabled buttons are also greyed with #aaaaaa; setButtonEnabled puts the text back to black.
     */
    private void setButtonDisabled(Button b) {
        b.setEnabled(false);
        b.setTextColor(Color.parseColor("#aaaaaa"));
    }

    private void setButtonEnabled(Button b) {
        b.setEnabled(true);
        b.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Used for both buttons of the file restore dialog. Only the positive button starts the
     * restore, so "NE" just closes the dialog.
     */
    DialogInterface.OnClickListener restoreFileListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    restoreFromMariasFile();
                    break;
            }
        }
    };

    /**
     * Returns true only when write permission is already granted. Otherwise it calls ActivityCompat.requestPermissions with
     * request code 1 and returns false.
     */
    private boolean checkReadWritePermission() {
        // Checks only WRITE_EXTERNAL_STORAGE; the result of the request arrives later through the
        // activity's permission callback, not through this return value.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
        return false;
    }

    /**
     * If unzipping marias.xii fails, the database is left untouched and only an error text is
     * shown.
     */
    private void restoreFromMariasFile() {
        // unzip the backup file into the restore folder, then replace the database
        if (TableLayout.unzipFile(new File(backupDir.getPath(), "marias.xii"), TableLayout.restoreDir)) {
            restoreDatabase();
            return;
        }
        ((TextView) findViewById(R.id.txt_result_restore)).setText("Chyba při obnovení!");
    }
    /**
     * Set in onCreate to the app's external Downloads folder; the file restore looks for
     * marias.xii there.
     */
    File backupDir;

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is removed and both ticks are cancelled, so no broadcast or tick updates
        // views while the screen is paused. onResume registers the receiver again but does not
        // restart the ticks.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        cancelBackupTick();
        cancelRestoreTick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only broadcasts with this action reach myReceiver, and only while the activity is
        // resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, new IntentFilter("eu.telmevik.licitak.prenosdat"));
    }

    /**
     * Each call queues one tick one second ahead; the update methods call it again to keep the
     * loop going.
     */
    public void scheduleRestoreTick() {
        handlerRestore.postDelayed(updateRestore, 1000 );
    }
    public void scheduleBackupTick() {
        handlerBackup.postDelayed(updateBackup, 1000 );
    }
    public void cancelRestoreTick() {
        handlerRestore.removeCallbacks(updateRestore);
    }
    public void cancelBackupTick() {
        handlerBackup.removeCallbacks(updateBackup);
    }
    /**
     * Dispatches on the "akce" extra: "prenos_dat_kontrola" sets the countdowns and buttons from
     * the server check, the "_progres" values show percentages, and the "_hotovo" values finish an
     * upload or a download. Each server reply in "data" is parsed by RequestManager.parseParams,
     * and its own "akce" key chooses the branch.
     */
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String akce = intent.getStringExtra("akce");
            TextView textUlozitDataInfo, textObnovitDataInfo;
            textUlozitDataInfo=(TextView) findViewById(R.id.textUlozitDataInfo);
            textObnovitDataInfo=(TextView) findViewById(R.id.textObnovitDataInfo);

            // When playerId starts with "marias", restore messages go to txt_result_link instead.
            // If playerId is still null, the exception is swallowed and the default view is kept.
            try {
                if (playerId.startsWith("marias"))
                    textObnovitDataInfo = (TextView) findViewById(R.id.txt_result_link);
            }
            catch (Exception e) {}
            Button obnovit=(Button) findViewById(R.id.buttonObnovitData);
            // Every broadcast first resets the restore text; the branches below overwrite it when
            // they have something to show.
            textObnovitDataInfo.setText("Nejsou data k obnovení.");
            if (akce.equals("prenos_dat_kontrola")) {
                String result=intent.getStringExtra("data");
                Map<String, String> d;
                d=RequestManager.parseParams(result);
                akce=d.get("akce");
                // A reply without an "akce" key is ignored, and the buttons keep their current
                // state.
                if (akce==null) return;
                if (akce.equals("error")) {
                    result=d.get("info");
                    if (result!=null) {
                        textUlozitDataInfo.setText(result);
                    }
                    return;
                }
                // A "kontrola" reply carries "save", the seconds since the last backup; "load",
                // where "n" lets a restore be offered; and "id".
                if (akce.equals("kontrola")) {
                    String save=d.get("save");
                    String restore=d.get("load");
                    playerId =d.get("id");
                    int lastBackup=Integer.parseInt(save);
                    // Example: save = 1000 gives a backup countdown of 86400 - 1000 = 85400.
                    // Because 1000 < 3600 and load is "n", the restore countdown is 3600 - 1000 =
                    // 2600.
                    if (lastBackup<backupInterval) {
                        backupCountdown =backupInterval -lastBackup;
                        updateBackupCountdown(false);
                        scheduleBackupTick();


                        // The restore window is checked only inside the backup branch. Since
                        // restoreInterval is smaller than backupInterval, any time within the
                        // restore window is also within the lockout.
                        if (lastBackup<restoreInterval) {
                            if (restore.equals("n")) {
                                setButtonEnabled(obnovit);
                                restoreCountdown =restoreInterval -lastBackup;
                                updateRestoreCountdown(false);
                                scheduleRestoreTick();
                            }
                        }
                    }
                    else {
                        // When a full interval has passed, the save button is enabled at once and
                        // no countdown starts; the restore button keeps its disabled state from
                        // onCreate.
                        textUlozitDataInfo.setText("Možno uložit data.");
                        Button ulozit=(Button) findViewById(R.id.buttonUlozitData);
                        setButtonEnabled(ulozit);
                    }
                    return;
                }
                return;
            }
            // Upload progress uses the "procento" int extra, which defaults to 0 when missing.
            if (akce.equals("upload_progres")) {
                int p=intent.getIntExtra("procento", 0);
                textUlozitDataInfo.setText("Ukládání: " + p + "%");
                return;
            }
            if (akce.equals("upload_hotovo")) {
                String result=intent.getStringExtra("data");
                Map<String, String> d;
                d=RequestManager.parseParams(result);
                akce=d.get("akce");
                if (akce==null) return;
                if (akce.equals("error")) {
                    result=d.get("info");
                    if (result!=null) {
                        textUlozitDataInfo.setText(result);
                    }
                    return;
                }
                // Only an "exist" reply whose "exist" value is "yes" counts as a saved backup; any
                // other value shows the save error.
                if (akce.equals("exist")) {
                    result=d.get("exist");
                    if (result.equals("yes")) {
                        textUlozitDataInfo.setText("Ukládání: 100%");
                        // A fresh save restarts both windows at full length: the save lockout for
                        // 86400 ticks and the restore offer for 3600 ticks, with the restore
                        // button enabled.
                        backupCountdown =backupInterval;
                        updateBackupCountdown(false);
                        scheduleBackupTick();
                        restoreCountdown =restoreInterval;
                        updateRestoreCountdown(false);
                        setButtonEnabled(obnovit);
                        scheduleRestoreTick();
                    }
                    else {
                        textUlozitDataInfo.setText("Chyba při ukládání.");
                    }
                    return;
                }
                return;
            }
            // Download progress goes to the restore text, or to txt_result_link for "marias" ids.
            if (akce.equals("download_progres")) {

                int p=intent.getIntExtra("procento", 0);
                // Capped at 95 so that "100%" is shown only after the unzip and the database copy
                // have succeeded in the "download_hotovo" branch.
                if (p>95) p=95;
                textObnovitDataInfo.setText("Obnovení: " + p + "%");
                return;
            }
            if (akce.equals("download_hotovo")) {

                String result=intent.getStringExtra("data");
                Map<String, String> d;
                d=RequestManager.parseParams(result);
                akce=d.get("akce");
                if (akce==null) return;
                if (akce.equals("error")) {
                    result=d.get("info");
                    if (result!=null) {
                        textObnovitDataInfo.setText(result);
                    }
                    return;
                }
                // An "unzip" reply means the server side is done and the downloaded zip should now
                // be in TableLayout.cacheFile, named after playerId.
                if (akce.equals("unzip")) {
                    // The zip is looked up under the playerId as it is now, so playerId has to be
                    // the same value that was passed to the download.
                    File checkFile = new File(TableLayout.cacheFile, playerId + ".zip");
                    if (checkFile.exists()) {
                        cancelRestoreTick();
                        File realFile=new File(TableLayout.cacheFile, "licitak.xii");
                        // Any licitak.xii left from an earlier download is deleted first, so the
                        // existence check after unzipping shows whether this unzip produced it.
                        if (realFile.exists()) {
                            realFile.delete();
                        }
                        TableLayout.unzipFile(checkFile, TableLayout.cacheFile);
                        if (realFile.exists()) {
                            try {
                                // Same swap as restoreDatabase: the database is released, the old
                                // file is deleted and its deletion checked, then the new file is
                                // copied and checked before a new instance is opened.
                                GameDatabase.release();
                                File newDb = new File(TableLayout.configDir + "/db/licitak.xii");
                                if (newDb.exists()) {
                                    newDb.delete();
                                }
                                if (newDb.exists()) {
                                    textObnovitDataInfo.setText("Chyba při obnovení (delete).");
                                    return;
                                } else {
                                    TableLayout.copyFile(TableLayout.cacheFile + "/", "licitak.xii", TableLayout.configDir + "/db/");
                                    newDb = new File(TableLayout.configDir + "/db/licitak.xii");
                                    if (newDb.exists()) {

                                        // After a successful restore the restore button is
                                        // disabled; the restore countdown was already cancelled
                                        // when the zip was found.
                                        setButtonDisabled(obnovit);
                                        TableLayout.database = GameDatabase.getInstance(activity);
                                        TableLayout.database.updateInGame();
                                        // The follow-up request is sent only when setWebRequest
                                        // returns "ok". The UI reports 100% either way.
                                        String stavZip = RequestManager.setWebRequest(activity);
                                        if (stavZip.equals("ok")) {
                                            RequestManager.webTask.execute("prenos_dat_download",
                                                    "idhrac=" + playerId, "5000");
                                        }
                                        textObnovitDataInfo.setText("Obnovení: 100%");
                                        return;
                                    } else {
                                        textObnovitDataInfo.setText("Chyba při obnovení (copy).");
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception ends handling with its message shown.
                                textObnovitDataInfo.setText("Chyba při obnovení - " + e.getMessage());
                                Log.i("licitak_log","Chyba při obnovení - " + e.getMessage());
                                return;
                            }
                        } else {
                            textObnovitDataInfo.setText("Chyba při obnovení (unzip).");
                            return;
                        }
                    }
                    else {
                        textObnovitDataInfo.setText("Chyba při obnovení (file není).");
                        return;
                    }
                }

            }
        }
    };

    /**
     * Zips the current database in the background and, once done, hands the zip to UploadTask on
     * the UI thread. AsyncTask runs onPostExecute only after doInBackground returns, so zipPath is
     * already set when uploadZip reads it.
     */
    public class ZipBackupTask extends AsyncTask {
        /**
         * Size in bytes of both the read buffer and the BufferedInputStream buffer.
         */
        final int bufferSize=2048;
        /**
         * Written by zipDatabase in the background and read by uploadZip afterwards to name the
         * file to upload.
         */
        String zipPath;




        /**
         * Returns "" on success and null on any exception. The argument strings are not used.
         */
        protected String zipDatabase(String... strings) {
            try {
                // The zip goes to the external cache dir as <playerId>.zip; a null playerId gives
                // "null.zip".
                zipPath=activity.getApplicationContext().getExternalCacheDir()+"/"+playerId+".zip";
                File zipFile = new File(zipPath);
                // An older zip with the same name is deleted so that the new stream starts from an
                // empty file.
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
                ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
                byte[] bytesRead = new byte[bufferSize];
                int bytesIn;
                // The source file path comes from TableLayout.database.getLastTable(). The input
                // streams close through try-with-resources, while the zip stream is closed in the
                // finally block.
                try (FileInputStream fileInputStream=new FileInputStream(TableLayout.database.getLastTable());
                     BufferedInputStream bufferedInputStream=new BufferedInputStream (fileInputStream, bufferSize)) {
                    // The zip holds exactly one entry named licitak.xii, the same name the restore
                    // path expects after unzipping.
                    ZipEntry zipEntry = new ZipEntry("licitak.xii");
                    zipOutputStream.putNextEntry(zipEntry);
                    // Copies up to 2048 bytes per read and writes only the bytesIn bytes actually
                    // read, until read returns -1 at end of file.
                    while ((bytesIn=bufferedInputStream.read(bytesRead, 0, bufferSize))!=-1) {
                        zipOutputStream.write(bytesRead, 0, bytesIn);
                    }
                } finally {
                    // Closing the zip stream writes the zip's central directory and flushes the
                    // buffered output; without it the zip would be incomplete.
                    zipOutputStream.close();
                }
            }
            catch (Exception e) {
                // The failure path returns null, so onPostExecute skips the upload.
                return null;
            }
            return "";
        }

        /**
         * Runs on the UI thread. A null result shows the save error and starts no upload;
         * otherwise UploadTask uploads the file at zipPath.
         */
        protected void uploadZip(String result) {
            super.onPostExecute(result);
            if (result==null) {
                ((TextView) findViewById(R.id.textUlozitDataInfo)).setText("Chyba při ukládání.");
                return;
            }
            UploadTask ut= new UploadTask();
            ut.activity=activity;
            // UploadTask gets a reference to this activity so it can report through the
            // "upload_progres" and "upload_hotovo" broadcasts that myReceiver handles.
            ut.execute(zipPath);
        }

        /**
         * The raw Object[] parameters are cast to String[], so execute must be called with
         * strings, as the save button does with an empty array.
         */
        @Override
        protected Object doInBackground(Object[] objects) {

            return zipDatabase((String[]) objects);
        }

        /**
         * Passes the String from doInBackground on unchanged; null stands for failure.
         */
        @Override
        protected void onPostExecute(Object o) {

            uploadZip((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Set to this in onCreate and handed to the background tasks and the dialogs; it is null
     * before onCreate runs.
     */
    private Activity activity;
    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, which
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult o) {
                    showResult((ActivityResult)o);
                }
                // Shows one of three toasts based on the result code: RESULT_OK, RESULT_CANCELED
                // or anything else.
                public void showResult(ActivityResult result) {
                    if(result.getResultCode() == RESULT_OK) {
                        Toast.makeText(activity, "only test", Toast.LENGTH_LONG).show();
                    }
                    else if(result.getResultCode() == RESULT_CANCELED) {
                        Toast.makeText(activity, "canceled", Toast.LENGTH_LONG).show();
                    }
                    else
                        Toast.makeText(activity, "error", Toast.LENGTH_LONG).show();
                }
            });

    /**
     * Builds the screen with both buttons disabled, then sends the server check only when
     * credentials exist, the network is up and setWebRequest returns "ok". All button handlers are
     * attached here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prenos_dat);
        // Full screen is the default: the flag is added unless the cached "check_fullscreen" value
        // is something other than "y".
        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be set before the web request below and the click handlers, which all pass activity
        // on.
        activity=this;

        backupDir=getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        TextView textUlozitDataInfo=(TextView) findViewById(R.id.textUlozitDataInfo);
        TextView textObnovitDataInfo=(TextView) findViewById(R.id.textObnovitDataInfo);
        TextView txt_folder_restore=(TextView) findViewById(R.id.txt_folder_restore);
        TextView txt_test =(TextView) findViewById(R.id.txt_test);
        // Only a shortened, lowercased path is shown, e.g.
        // "/storage/emulated/0/android/data/x/files/download" becomes
        // "android/data/x/files/download".
        String folder=backupDir.getPath().toLowerCase();
        if (folder.contains("android/data"))
            folder=folder.substring(folder.toLowerCase().indexOf("android/data"));
        txt_folder_restore.setText(folder);

        Button ulozitData=(Button) findViewById(R.id.buttonUlozitData);
        Button obnovitData=(Button) findViewById(R.id.buttonObnovitData);
        Button button_file_restore=(Button) findViewById(R.id.button_file_restore);
        Button button_link_restore=(Button) findViewById(R.id.button_link_restore);

        // Both buttons stay disabled until a check reply in myReceiver enables one of them.
        setButtonDisabled(obnovitData);
        setButtonDisabled(ulozitData);
        textObnovitDataInfo.setText("-");

        // Loads the stored credentials, so the hasCredentials test below reflects them.
        RequestManager.loadCredentials();
        if (!RequestManager.hasCredentials()) {
            textUlozitDataInfo.setText("Nepřihlášený uživatel. Použijte tlačítko/akci PŘIHLÁŠENÍ.");
        }
        else {
            // Without a network, no request is sent and the buttons stay disabled.
            if (TableLayout.isNetworkAvailable()) {
                textUlozitDataInfo.setText("Kontrola, vyčkejte prosím,...");
                String stavZip=RequestManager.setWebRequest(activity);
                if (stavZip.equals("ok")) {
                    // The check request is sent only when setWebRequest returns "ok". Otherwise
                    // its returned text is shown.
                    RequestManager.webTask.execute("prenos_dat_kontrola",
                        "xiixmail=" + RequestManager.encodeParam(TableLayout.currentName)
                        + "&xiixpass=" + RequestManager.encodeParam(TableLayout.partnerName),
                        "5000");
                } else {
                    textUlozitDataInfo.setText(stavZip);
                }
            }
            else textUlozitDataInfo.setText("Není připojení k internetu.");
        }
        // A save zips the database in the background; progress and the result arrive later as
        // broadcasts.
        ulozitData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Disabled at once so a second tap cannot start a second zip and upload while
                    // the first is running.
                    setButtonDisabled(ulozitData);
                    textUlozitDataInfo.setText("Ukládání: 0%");
                    ZipBackupTask zbt=new ZipBackupTask();
                    zbt.execute(new String[0]);

                } catch (Exception e) {
                    textUlozitDataInfo.setText("Nepodařilo se");
                }
            }
        });

        // A restore downloads the server copy for playerId; the swap itself happens when
        // "download_hotovo" arrives.
        obnovitData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    setButtonDisabled(obnovitData);
                    textObnovitDataInfo.setText("Obnovení: 0%");
                    DatabaseDownloadTask dt= new DatabaseDownloadTask();

                    dt.activity=activity;

                    // The concatenation passes the text "null" when no check reply has set
                    // playerId.
                    dt.execute(""+playerId );

                } catch (Exception e) {
                    textObnovitDataInfo.setText("Nepodařilo se");
                }
            }
        });

        // Offers the restore only when marias.xii exists in backupDir, and asks first because the
        // current data will be replaced.
        button_file_restore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    File srcXii = new File(backupDir.getPath(), "marias.xii");
                    if (srcXii.exists()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("Obnovení dat ze souboru, současná data v aplikaci budou smazána, ok ?").
                                setPositiveButton("ANO", restoreFileListener).setNegativeButton("NE", restoreFileListener).show();
                    } else
                        ((TextView) findViewById(R.id.txt_result_restore)).setText("Soubor marias.xii nenalezen!");
                }
        });

        // Starts Google sign-in with the Drive appdata scope and the email address; the outcome
        // only shows a toast through signInLauncher.
        button_link_restore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                        .requestEmail()
                        .build();
                GoogleSignInClient
                        googleSignInClient = GoogleSignIn.getClient(activity, gso);
                Intent signInIntent = googleSignInClient.getSignInIntent();
                signInLauncher.launch(signInIntent);
            }
        });

        // Tapping txt_test only asks for the storage write permission and ignores the returned
        // value.
        txt_test.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkReadWritePermission();
            }
        });
        // The back gesture is routed through closeWithTransition so that leaving the screen uses
        // the slide animation.
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                closeWithTransition();

                }
        });
    }

    /**
     * overridePendingTransition is called right after finish, which is when Android applies the
     * given exit animation to this closing activity.
     */
    private void closeWithTransition() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }



} // tohle je konec tridy.
