/*
 * Downloads a ranking zip by id from the server into the cache directory on a background thread
 * and broadcasts the outcome. The caller passes three params (action, id, connect timeout) and
 * must set activity first, since it is the Context for the broadcast. downloadZip stores the
 * action and id in fields, because broadcastResult runs later on the main thread and needs the
 * action for its extra.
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
 * params are the action, the id and the connect timeout in milliseconds. The result is broadcast
 * on "eu.telmevik.licitak.zebricky" with the given action.
 */
public class RankingDownloadTask extends AsyncTask<String, Integer, String> {
    public Activity activity; // uložení aktivity pro metodu onPostExecute

    /**
     * Written by downloadZip on the worker thread and read by broadcastResult on the main thread
     * after the work has ended.
     */
    private String akce = "";
    private String id = "";

    @Override
    protected String doInBackground(String[] params) {
        return downloadZip((String[]) params);
    }

    protected String downloadZip(String... params) {

        akce = params[0];
        id = params[1];
        String timeoutParam = params[2];

        // This is the default connect timeout. A params[2] that doesn't parse as an integer, such
        // as "" or "abc", keeps 20000 ms.
        int nastavenyTimeout = 20000;
        try {
            nastavenyTimeout = Integer.parseInt(timeoutParam);
        } catch (Exception ignored) {
        }

        String error;
        HttpURLConnection connection = null;
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;

        try {
            // smaže starý zip soubor
            File staryZip = new File(TableLayout.cacheFile + "/" + id + ".zip");
            if (staryZip.exists()) {
                boolean del = staryZip.delete();
            }

            URL url = new URL(TableLayout.cacheTranslation("server_url", "https://server.example/") + "zebricek/" + id + ".zip");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.setConnectTimeout(nastavenyTimeout);

            connection.connect();

            // vytvoření plného názvu staženého souboru
            File zipFile = new File(TableLayout.cacheFile, id + ".zip");

            if (zipFile.exists()) {
                boolean deleted = zipFile.delete();
            }

            fileOutput = new FileOutputStream(zipFile);
            inputStream = connection.getInputStream();

            byte[] buffer = new byte[1024];
            int bufferLength;

            // Copies in 1 KB chunks without reporting progress. Cancellation stops the loop after
            // the current chunk has been written.
            while ((bufferLength = inputStream.read(buffer)) != -1) {
                // data se zapisujou do souboru
                fileOutput.write(buffer, 0, bufferLength);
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

            // The success result names the id of the stored zip, in the key:value;key:value form
            // read by RequestManager.parseParams.
            error = "akce:zip;id:" + id;

        } catch (Exception e) {
            RequestManager.closeQuietly(fileOutput);
            RequestManager.closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
            error = "chyba při komunikaci se servrem (file)";
            Log.i("licitak", "WebDownFile: " + e.getMessage());
            // Returned directly from the catch, so the message is wrapped as
            // akce:error;info:<text> rather than going through the success return below.
            return "akce:error;info:" + error;
        }

        return error;
    }

    @Override
    protected void onPostExecute(String result) {
        broadcastResult((String) result);
    }

    protected void broadcastResult(String data) {
        super.onPostExecute(data);
        Intent extras = new Intent("eu.telmevik.licitak.zebricky");
        // Uses the action from params[0], so a receiver can tell which request finished.
        extras.putExtra("akce", akce);
        extras.putExtra("data", data);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(extras);

    }
}
