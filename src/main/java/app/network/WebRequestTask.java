/*
 * Sends a POST with a prepared body to a server script chosen by the action name, then broadcasts
 * the reply. sendRequest maps params[0] to a script and writes params[1] as the UTF-8 body, using
 * the connect timeout from params[2]. It returns the joined response lines or an
 * akce:error;info:... string. broadcastResult picks the broadcast action from the same action
 * name. activity must be set before execution; RequestManager.addWebRequest creates instances with
 * it set.
 */
package app.network;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.layout.TableLayout;

public class WebRequestTask extends AsyncTask<String, Integer, String> {
    /**
     * Kept in a field because broadcastResult, which runs after the background work, picks the
     * broadcast target from it.
     */
    private String akce = "";
    public Activity activity; // uložení aktivity pro metodu onPostExecute

    @Override
    protected String doInBackground(String[] params) {
        return sendRequest((String[]) params);
    }

    protected String sendRequest(String... params) {
        // odeslání požadavku na web server

        akce = params[0];
        String data = params[1];
        String timeoutParam = params[2];

        // Defaults to 5000 ms when params[2] doesn't parse as an integer.
        int nastavenyTimeout = 5000;
        try {
            nastavenyTimeout = Integer.parseInt(timeoutParam);
        } catch (Exception ignored) {
        }

        String error = "";

        // An action not listed below leaves url empty. new URL then throws, and the catch returns
        // the timeout error text.
        String url = "";
        if (akce.equals("login_create") || akce.equals("login_login")) {
            url = TableLayout.cacheTranslation("server_url", "https://server.example/") + "xiix_login_login.php";
        } else if (akce.equals("alias_set")) {
            url = TableLayout.cacheTranslation("server_url", "https://server.example/") + "xiix_set_alias.php";
        } else if (akce.equals("send_stat")) {
            url = TableLayout.cacheTranslation("server_url", "https://server.example/") + "xiix_zebricek.php";
        } else if (akce.equals("delete_zip")) {
            url = TableLayout.cacheTranslation("server_url", "https://server.example/") + "xiix_delete_zip.php";
        } else if (akce.equals("prenos_dat_kontrola")) {
            url = TableLayout.cacheTranslation("server_url", "https://server.example/") + "xiix_prenos_dat_kontrola.php";
        } else if (akce.equals("prenos_dat_download")) {
            url = TableLayout.cacheTranslation("server_url", "https://server.example/") + "xiix_prenos_dat_download.php";
        }

        try {
            URL requestUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(nastavenyTimeout);

            OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            // The body is written unchanged, so any form encoding must already be done by the
            // caller, for which encodeParam is available.
            writer.write(data);
            writer.flush();
            writer.close();
            outputStream.close();

            // getResponseCode sends the request and waits for the reply. Only HTTP 200 has its
            // body read, with the lines joined without separators.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = rd.readLine()) != null) {
                    error += line;
                }
                rd.close();
            } else {
                error = "akce:error;info:chyba při komunikaci se servrem";
            }
            connection.disconnect();
        } catch (Exception e) {
            Log.i("licitak", "WebTask " + e.getMessage());
            // Connect timeouts and every other failure, including an unknown action, produce the
            // same message.
            error = "chyba při komunikaci se servrem (timeout)";
            return "akce:error;info:" + error;
        }

        return error;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        broadcastResult((String) result);
    }

    protected void broadcastResult(String data) {
        super.onPostExecute(data);
        // Every action except send_stat and prenos_dat_kontrola, including the login and alias
        // ones, goes to the sign-in broadcast. Those two go to the ranking and data-transfer
        // broadcasts.
        String exName = "eu.telmevik.licitak.signin";
        if (akce.equals("send_stat")) {
            exName = "eu.telmevik.licitak.zebricky";
        } else if (akce.equals("prenos_dat_kontrola")) {
            exName = "eu.telmevik.licitak.prenosdat";
        }

        Intent extras = new Intent(exName);
        extras.putExtra("akce", akce);
        extras.putExtra("data", data);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(extras);
    }
}
