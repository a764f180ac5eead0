/*
 * Downloads a named zip from the server into the cache directory on a background thread and
 * reports progress and the outcome through local broadcasts. doInBackground hands the params to
 * downloadZip. downloadZip streams the response in 1 KB chunks into a file and publishes a
 * percentage as it goes. onProgressUpdate and onPostExecute run on the main thread and forward to
 * broadcastProgress and broadcastResult. The activity field must be set before execution, because
 * both broadcasts get their LocalBroadcastManager from it.
 */
package app.network;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.layout.TableLayout;

/**
 * Downloads the zip named by params[0] into TableLayout.cacheFile. It reports progress and the
 * result as broadcasts on "eu.telmevik.licitak.prenosdat".
 */
public class DatabaseDownloadTask extends AsyncTask<String, Integer, String> {
    /**
     * Used only as the Context for LocalBroadcastManager when broadcasting progress and the
     * result.
     */
    public Activity activity; // uložení aktivity pro metodu onPostExecute

    @Override
    protected String doInBackground(String[] params) {
        return downloadZip((String[]) params);
    }

    protected String downloadZip(String... params) {
        // stažení zipu s db souborem z web serveru

        String params0 = params[0];

        // Gets "unzip" appended on success, or "error" in the catch, so the result is either
        // akce:unzip;id:<name> or akce:error;info:..., the key:value;key:value form that
        // RequestManager.parseParams splits.
        String akceTyp = "akce:"; // poslaná akce do obsluhy hlavní aplikace
        HttpURLConnection connection = null;
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;

        try {
            // params[0] names both the remote and the local file: with params[0] = "abc" the
            // request goes to <server_url>db/abc.zip and the data lands in cacheFile/abc.zip. The
            // base address comes from the cached settings, with a built-in default.
            URL url = new URL(TableLayout.cacheTranslation("server_url", "https://server.example/") + "db/" + params0 + ".zip");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.setConnectTimeout(60000);
            connection.connect();

            // vytvoření plného názvu staženého souboru
            File zipFile = new File(TableLayout.cacheFile, params0 + ".zip");

            // smaže soubor, pokud existuje
            if (zipFile.exists()) {
                boolean deleted = zipFile.delete();
            }

            // pro zápis získaných dat
            fileOutput = new FileOutputStream(zipFile);
            // input stream pro čtení dat z připojení
            inputStream = connection.getInputStream();

            // getContentLength returns -1 when the server sends no length, so progress is
            // published only when the total is positive.
            int totalSize = connection.getContentLength();
            byte[] buffer = new byte[1024];

            int bufferLength;
            long downloadedSize = 0;

            while ((bufferLength = inputStream.read(buffer)) != -1) {
                downloadedSize += bufferLength;
                // zobrazi postup stahovani v procentech
                if (totalSize > 0) {
                    // The byte count is a long and is multiplied before dividing, so no precision
                    // is lost: 51200 of 204800 bytes gives 51200*100/204800 = 25.
                    publishProgress(new Integer[]{(int) (downloadedSize * 100 / totalSize)});
                }
                // data se zapisujou do souboru
                fileOutput.write(buffer, 0, bufferLength);
                // Cancellation is checked only after each chunk has been written, so up to one
                // more chunk reaches the file before the loop ends.
                if (isCancelled()) {
                    connection.disconnect();
                    fileOutput.close();
                    inputStream.close();
                    break;
                }
            }

            fileOutput.close();
            inputStream.close();
            connection.disconnect();

            akceTyp += "unzip";

        } catch (Exception e) {
            // Failures while connecting, creating the file or reading all end here. Any opened
            // stream is closed and the connection dropped before the error result is returned.
            Log.i("licitak", "PrenosDatDownload: " + e.getMessage());
            RequestManager.closeQuietly(fileOutput);
            RequestManager.closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
            return akceTyp + "error;info:" + "chyba při komunikaci se serverem (file)";
        }

        return akceTyp + ";id:" + params0;
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        broadcastProgress((Integer[]) values);
    }

    @Override
    protected void onPostExecute(String result) {
        broadcastResult((String) result);
    }

    protected void broadcastResult(String data) {
        super.onPostExecute(data);
        Intent extras = new Intent("eu.telmevik.licitak.prenosdat");
        extras.putExtra("akce", "download_hotovo");
        extras.putExtra("data", data);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(extras);
    }

    protected void broadcastProgress(Integer... values) {
        Intent extras = new Intent("eu.telmevik.licitak.prenosdat");
        extras.putExtra("akce", "download_progres");
        extras.putExtra("procento", values[0]);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(extras);
    }
}
