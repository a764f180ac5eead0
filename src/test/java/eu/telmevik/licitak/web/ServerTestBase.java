package eu.telmevik.licitak.web;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.Map;

import app.layout.TableLayout;
import app.network.RequestManager;
import eu.telmevik.licitak.AppTestSupport;
import server.GameServerStandIn;

/**
 * Runs the server stand-in and points the app at it (lic.ini "server_url"). The app's network
 * tasks run their background part at once on the calling thread; their results reach the screens
 * as the app's own local broadcasts when the main looper is idled.
 */
public abstract class ServerTestBase {

    protected GameServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new GameServerStandIn();
    }

    /** Starts the app's process with the stand-in's URL and the settings given as key, value, ... */
    protected void startApp(String... settings) throws Exception {
        Map<String, String> ini = new HashMap<>();
        ini.put("server_url", server.url());
        for (int i = 0; i < settings.length; i += 2) ini.put(settings[i], settings[i + 1]);
        AppTestSupport.freshProcess(ini);
        // the session and the request gate live in static fields, as in one app process
        TableLayout.currentName = "";
        TableLayout.partnerName = "";
        TableLayout.opponentName = "";
        RequestManager.webTask = null;
        RequestManager.zipTask = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppTestSupport.startMain();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * An account on the server, signed in through the app's own fields: the stored mail and the
     * password field that the AndroidKeyStore decryption fills (Robolectric has no AndroidKeyStore).
     */
    protected GameServerStandIn.Account signedIn(int id, String mail, String password) {
        GameServerStandIn.Account a = new GameServerStandIn.Account(id, mail, password);
        server.accounts.put(mail, a);
        TableLayout.database.setMail(mail);
        TableLayout.partnerName = password;
        return a;
    }

    /** Opens a screen as a tap on its main-menu tile does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> openFromMenu(String kod) throws Exception {
        return AppTestSupport.open(AppTestSupport.tapTile(kod));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view and lets the request it sends and the broadcast of its reply run. */
    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        AppTestSupport.idle(100);
    }
}
