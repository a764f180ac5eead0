/*
 * Static helpers shared by the network tasks. They keep web and zip tasks from running at the same
 * time, parse key:value;key:value result strings, URL-encode values, close streams quietly and
 * load the stored account credentials. setWebRequest and setZipRequest each refuse while the other
 * kind of task is running. They then reuse or replace the shared task object through addWebRequest
 * or checkIfZipRequest. The methods here never execute a task; they only prepare the static fields
 * and report "ok" or a message.
 */
package app.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import eu.telmevik.licitak.MariasApplication;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import app.layout.TableLayout;

public abstract class RequestManager {
// web/zip requests

    public static WebRequestTask webTask;
    /**
     * Both task fields are shared by all callers. An AsyncTask instance can run only once, so a
     * FINISHED task is replaced with a fresh instance.
     */
    public static RankingDownloadTask zipTask;
    private static KeyStore keyStore;

    /**
     * Fills currentName from the stored mail. Only when a mail is present does it fill
     * opponentName from the stored nick and partnerName with the password, each only if still
     * empty. For one specific account the password comes from the application component; otherwise
     * decryptPassword reads it from the encrypted cache entry.
     */
    public static void loadCredentials() {
        TableLayout.currentName = TableLayout.database.getMail();
        if (!TableLayout.currentName.isEmpty()) {
            if (TableLayout.opponentName.isEmpty()) {
                TableLayout.opponentName = TableLayout.database.getNick();
            }
            if (TableLayout.partnerName.isEmpty()) {
                if (TableLayout.currentName.toLowerCase().equals("spravce@mail.example")) {
                    MariasApplication app = MariasApplication.getInstance();
                    TableLayout.partnerName = MariasApplication.appComponent.getPassword();
                } else {
                    decryptPassword();
                }
            }
        }
    }

    /**
     * @param activity
     * @return content if ok, else description of problem
     */
    public static String setZipRequest(Activity activity) {
        // A running web task also blocks a zip request, so the two kinds never overlap.
        if (webTask != null && webTask.getStatus() == AsyncTask.Status.RUNNING) {
            return "Probíhá předchozí požadavek.";
        }

        // This is false only while the zip task itself is RUNNING. The network check comes
        // afterwards, so "ok" means both that a task object is ready and that a connection exists.
        boolean canRun = checkIfZipRequest(activity);

        if (canRun) {
            if (TableLayout.isNetworkAvailable()) {
                return "ok";
            } else {
                return "Není připojení k internetu.";
            }
        } else {
            return "Probíhá předchozí požadavek.";
        }
    }

    /**
     * @param activity
     * @return content if ok, else description of problem
     */
    public static String setWebRequest(Activity activity) {
        if (zipTask != null && zipTask.getStatus() == AsyncTask.Status.RUNNING) {
            return "Probíhá předchozí požadavek.";
        }

        boolean canRun = addWebRequest(activity);

        if (canRun) {
            if (TableLayout.isNetworkAvailable()) {
                return "ok";
            } else {
                return "Není připojení k internetu.";
            }
        } else {
            return "Probíhá předchozí požadavek.";
        }
    }

    /**
     * Splits on ';' and then ':' and keeps only pairs with exactly two parts, so "akce:zip;id:7;x"
     * gives {akce=zip, id=7}. A value that contains ':' splits into three parts and is dropped. A
     * repeated key keeps its last value.
     */
    public static Map parseParams(String data) {
        // naparsuje zpravu do mapy
        Map<String, String> mapa = new HashMap<>();
        for (String param : data.split("\\;")) {
            String[] kv = param.split("\\:");
            if (kv.length == 2) {
                mapa.put(kv[0], kv[1]);
            }
        }
        return mapa;
    }

    /** Zakódování hodnoty parametru požadavku. */
    public static String encodeParam(String value) {
        // Java requires every platform to support UTF-8, so the raw-value fallback below should
        // not be reached.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Closes a download's stream on its error path; null is skipped and a failing close ignored. */
    static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static void createZipRequest(Activity activity) {
        // zalozeni noveho asynctasku
        zipTask = new RankingDownloadTask();
        zipTask.activity = activity;
    }

    private static void createWebRequest(Activity activity) {
        // zalozeni noveho asynctasku
        webTask = new WebRequestTask();
        webTask.activity = activity;
    }

    /**
     * A PENDING task (created but not yet executed) is kept and reused; only a FINISHED one is
     * replaced.
     */
    private static boolean checkIfZipRequest(Activity activity) {
        // kontroluje jestli je nastaven novy task

        // napoprve se vytvori
        if (zipTask == null) {
            createZipRequest(activity);
            return true;
        } else if (zipTask.getStatus() != AsyncTask.Status.RUNNING) {
            // zacne pokud muze (pokud se jiz provedl)
            if (zipTask.getStatus() == AsyncTask.Status.FINISHED) {
                createZipRequest(activity);
            }
            return true;
        }
        // jinak to musi cekat
        return false;
    }

    /**
     * Same rules as checkIfZipRequest, applied to the web task. It returns false only while that
     * task is RUNNING.
     */
    private static boolean addWebRequest(Activity activity) {
        // kontroluje jestli je nastaven novy task

        // napoprve se vytvori
        if (webTask == null) {
            createWebRequest(activity);
            return true;
        } else if (webTask.getStatus() != AsyncTask.Status.RUNNING) {
            // zacne pokud muze (pokud se jiz provedl)
            if (webTask.getStatus() == AsyncTask.Status.FINISHED) {
                createWebRequest(activity);
            }
            return true;
        }
        // jinak to musi cekat
        return false;
    }

// šiforvání hesla

    private static Key loadKey() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // dosazení klíče
        return keyStore.getKey("marias_hrac", null);
    }

    /**
     * True only when both the login name and the password field are non-empty.
     */
    public static boolean hasCredentials() {
        return !TableLayout.currentName.isEmpty() && !TableLayout.partnerName.isEmpty();
    }

    /**
     * The cached value is Base64 text: its first 12 bytes are the AES-GCM IV, and the rest is the
     * ciphertext with its 128-bit tag. The key is read from AndroidKeyStore under a fixed alias,
     * and the plaintext is decoded as UTF-8 into partnerName. An empty cache entry or a missing
     * key leaves partnerName unchanged.
     */
    public static void decryptPassword() {
        // decrypuje heslo

        byte[] code;
        byte[] crypted;
        Key secret;
        Cipher cipher;
        try {
// decodovani hesla
            String cc = TableLayout.cacheTranslation("encode_password", "");
            if (!cc.isEmpty()) {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                // AndroidKeyStore takes no stream or password, but load must still be called
                // before getKey.
                keyStore.load(null);

                secret = loadKey();
                if (secret != null) {
                    code = Base64.decode(cc, Base64.DEFAULT);
                    cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    byte[] iv = new byte[12]; // prvních 12 bajtů je IV
                    for (int i = 0; i < 12; i++) {
                        iv[i] = code[i]; // zacatek je pro pozdejsi nastaveni parametru
                    }
                    // For a 40-byte decoded value, 12 bytes go to iv and 28 to crypted; GCM treats
                    // the last 16 of those 28 as the authentication tag.
                    crypted = new byte[code.length - 12];
                    for (int i = 12; i < code.length; i++) {
                        crypted[i - 12] = code[i]; // zbytek jsou data pro dešifrování
                    }
                    // inicializace a desifrovani
                    cipher.init(Cipher.DECRYPT_MODE, secret, new GCMParameterSpec(128, iv));
                    byte[] decrypted = cipher.doFinal(crypted);
                    TableLayout.partnerName = new String(decrypted, "UTF-8");
                }
            }
        } catch (Exception u) {
            // Any failure, such as a Base64, key or tag-verification error, is only logged, and
            // partnerName keeps its previous value.
            Log.i("licitak", "odsifrovatHeslo error " + u.getMessage());
        }
    }
}
