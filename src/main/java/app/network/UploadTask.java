/*
 * Uploads a local file to the server as a multipart/form-data POST on a background thread and
 * reports progress and the server's reply through local broadcasts. uploadFile builds the part
 * headers first so it can compute the exact body length and stream with a fixed length. It then
 * writes the headers, the file bytes in 1 KB chunks and the closing boundary. Progress and the
 * result reach the broadcast methods through onProgressUpdate and onPostExecute, so activity must
 * be set before execution. The result is the response body on HTTP 200, or otherwise an
 * akce:error;info:... string.
 */
package app.network;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.layout.TableLayout;

public class UploadTask extends AsyncTask<String, Integer, String> {
    public Activity activity; // uložení aktivity pro metodu onPostExecute

    @Override
    protected String doInBackground(String[] params) {
        return uploadFile((String[]) params);
    }

    protected String uploadFile(String... params) {
        // odeslání zipu s db souborem na web server

        HttpURLConnection.setFollowRedirects(false);
        // návrat string - html v případě úspěchu
        String returnString = "";

        // vytvoření plného názvu odesílaného souboru
        String params0 = params[0];
        // params[0] is a file path; only its last name component is sent as the filename in the
        // part header.
        File file = new File(params0);
        String fileName = file.getName();
        int totalSize = (int) file.length();

        HttpURLConnection connection = null;

        try {
            URL url = new URL(TableLayout.cacheTranslation("server_url", "https://server.example/") + "xiix_prenos_dat_upload.php");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");

            String boundary = "---------------------------boundary";
            // Ends the multipart body: the boundary followed by "--", with CRLF on both sides.
            String tail = "\r\n--" + boundary + "--\r\n";

            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setDoOutput(true);
            connection.setConnectTimeout(60000);

            String metaPart = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"metadata\"\r\n"
                    + "\r\n"
                    + "\r\n";

            String filePart =
                    "-----------------------------boundary" + "\r\n"
                            + "Content-Disposition: form-data; name=\"xiixfile\"; filename=\""
                            + fileName + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n"
                            + "Content-Transfer-Encoding: binary\r\n"
                            + "";

            String len3 = filePart;

            // The part's own length header counts the file bytes plus the closing tail, that is
            // file.length() + tail.length().
            long contentLen1 = file.length() + tail.length();
            String len = "Content-length: " + contentLen1 + "\r\n";
            len3 += len;

            len3 += "\r\n";

            metaPart += len3;

            //finální velikost celého posílaného souboru
            long contentLen = metaPart.length() + file.length() + tail.length();
            connection.setRequestProperty("Content-length", contentLen + "");
            // Fixed-length streaming sends the body without buffering it all in memory. The bytes
            // written afterwards must add up to exactly contentLen.
            connection.setFixedLengthStreamingMode((int) contentLen);

            connection.connect();

            //otevře OutputStream pro posílaný soubor
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

            //zalkládní informace o souboru
            dos.writeBytes(metaPart);
            dos.flush();

            byte[] buffer = new byte[1024];
            int length;
            int uploadedSize = 0;
            try (InputStream dataInputStream = new BufferedInputStream(new FileInputStream(file))) {
                // do výstupního stream se trochu po částech vepisují data ze souboru
                while ((length = dataInputStream.read(buffer)) != -1) {
                    dos.write(buffer, 0, length);
                    dos.flush();
                    uploadedSize += length;
                    // The percentage is taken over the file size only: 512 of 2048 bytes gives
                    // 512*100/2048 = 25. The long multiplier keeps large files from overflowing
                    // int.
                    publishProgress(new Integer[]{(int) (uploadedSize * 100L / totalSize)});
                }
            }

            dos.writeBytes(tail);
            dos.flush();
            dos.close();

            // getResponseCode finishes the request and waits for the reply. Only a 200 reply has
            // its body read.
            int responseCode = connection.getResponseCode();

            // program dojde sem, pokud je vyslaný kód v pořádku a tedy file se načetl
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;

                while ((line = rd.readLine()) != null) {
                    // Lines are joined without separators, so a multi-line reply arrives as a
                    // single string.
                    returnString += line;
                }
                rd.close();

            } else {
                returnString = "akce:error;info:chyba při komunikaci se servrem";
            }

        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            // Every failure, including refused connections and timeouts, returns this same fixed
            // text; the finally block still runs.
            return "akce:error;info:chyba při komunikaci se servrem (timeout)";
        } finally {
            // Runs on every path, so the connection is also released after a successful upload.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return returnString;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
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
        Intent extras = new Intent("eu.telmevik.licitak.prenosdat");
        // Upload completion and progress share a broadcast action with DatabaseDownloadTask;
        // receivers tell them apart by the akce extra.
        extras.putExtra("akce", "upload_hotovo");
        extras.putExtra("data", data);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(extras);

    }

    protected void broadcastProgress(Integer... values) {
        Intent extras = new Intent("eu.telmevik.licitak.prenosdat");
        extras.putExtra("akce", "upload_progres");
        extras.putExtra("procento", values[0]);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(extras);

    }
}
