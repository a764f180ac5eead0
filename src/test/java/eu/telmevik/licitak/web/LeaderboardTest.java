/*
 * Exercises the leaderboard screens against the local server: the overview, its settings list, the
 * table screen and the player screen. A refresh uploads the player's values, gets an id back,
 * calls the delete-zip endpoint and downloads the ranking zip, which the screens then read. The
 * helpers write finished games into the app's SQLite file and build list rows through the adapter.
 * The other tests check the refusals made before any request and an error reply from the server.
 */
package eu.telmevik.licitak.web;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.layout.TableLayout;
import eu.telmevik.licitak.AppTestSupport;
import eu.telmevik.licitak.rank.ZebricekActivity;
import eu.telmevik.licitak.rank.ZebrickyActivity;
import eu.telmevik.licitak.rank.ZebrickyActivitySet;
import eu.telmevik.licitak.rank.ZebrickyHracActivity;
import server.GameServerStandIn;
import xiix.eu.licitak.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leaderboards (žebříčky), and the rules and error replies a refresh rests on. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest extends ServerTestBase {

    /**
     * Inserts count rows with status 'final' and hra_id from 1 to count. In the first test, two
     * such games become the uploaded value 2.
     */
    static void finishedGames(int count) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(TableLayout.configDir + "/db/licitak.xii", null, SQLiteDatabase.OPEN_READWRITE);
        for (int i = 1; i <= count; i++) {
            db.execSQL("insert into hra (hra_id, hra_status, hra_akter, hra_penize2, hra_body0, hra_body1, hra_body2) values (?, 'final', 2, 10, 0, 0, 0)", new Object[]{i});
        }
        db.close();
    }

    /**
     * Asks the adapter for the row view directly, so rows can be read and clicked without the list
     * being laid out.
     */
    static View row(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void chooseTableHideAliasRefreshAndOpenTableAndPlayer() throws Exception {
        startApp();
        finishedGames(2);
        GameServerStandIn.Account jana = new GameServerStandIn.Account(1, "jana@mail.example", "Heslo123");
        jana.alias = "Jana";
        // Jana has id 1 and already holds value 3 in table dL of period 0 with her alias shown, so
        // she ranks above the signed-in account.
        jana.values.put("0=dL", new String[]{"3", "y"});
        server.accounts.put(jana.mail, jana);
        signedIn(2, "pepa@mail.example", "Tajne123");

        ActivityController<ZebrickyActivity> zc = openFromMenu("zebricky");
        ZebrickyActivity z = zc.get();
        // No ranking zip has been downloaded yet.
        assertEquals("nejsou data", text(z, R.id.txtPosledniDataCas));
        z.findViewById(R.id.ibZebrickyNastavit).performClick();
        ActivityController<ZebrickyActivitySet> set = AppTestSupport.open(AppTestSupport.nextStarted());
        // Position 3 of the settings list is table dL, which the test then finds saved in the
        // zebricky_show setting.
        shadowOf((ListView) set.get().findViewById(R.id.listZebrickySet)).performItemClick(3);
        assertEquals("dL", TableLayout.cacheTranslation("zebricky_show", ""));
        set.get().getOnBackPressedDispatcher().onBackPressed();
        // Pausing and resuming makes the overview show the newly chosen table.
        zc.pause().resume();

        View dL = row(z, R.id.listZebricky, 0);
        assertEquals("počet her", rowText(dL, R.id.txtZebricekName));
        // The right part of the row toggles the alias for this table, which removes dL from the
        // zebricky_alias setting.
        dL.findViewById(R.id.rlZebricekRight).performClick();
        AppTestSupport.idle(50);
        assertFalse(TableLayout.cacheTranslation("zebricky_alias", "first").contains("dL"));

        tap(z, R.id.buttonZebrickyObnovit);
        // The two finished games were uploaded as value 2, with n because the alias was hidden
        // just before.
        assertEquals("own value sent with the alias hidden", "2", server.accounts.get("pepa@mail.example").values.get("0=dL")[0]);
        assertEquals("n", server.accounts.get("pepa@mail.example").values.get("0=dL")[1]);
        // The reply akce:zebricek;id:2 gives the stored player id.
        assertEquals("2", TableLayout.cacheTranslation("zebricek_hrac_id", "0"));
        assertTrue(server.requests.contains("/xiix_delete_zip.php"));
        dL = row(z, R.id.listZebricky, 0);
        // Ranked by value, Jana's 3 comes before the own 2, so the own place is 2.
        assertEquals("2", rowText(dL, R.id.txtZebricekPoradi));
        assertEquals("původně: 2", rowText(dL, R.id.txtZebricekHodnotaOld));

        dL.findViewById(R.id.rlZebricekLeft).performClick();
        AppTestSupport.idle(50);
        Intent table = AppTestSupport.nextStarted();
        // The left part of the row opens the table screen for list position 0.
        assertEquals(0, table.getIntExtra("index", -1));
        ZebricekActivity t = AppTestSupport.<ZebricekActivity>open(table).get();
        View first = row(t, R.id.listZebricek, 0);
        View own = row(t, R.id.listZebricek, 1);
        assertEquals("Jana", rowText(first, R.id.txtZebricekRowName));
        assertEquals("3", rowText(first, R.id.txtZebricekRowHodnota));
        // The own alias is hidden, so its row arrives as x|2|2 and shows x, and the row is drawn
        // in its own background colour.
        assertEquals("x", rowText(own, R.id.txtZebricekRowName));
        assertEquals(0xfff3d159, ((ColorDrawable) own.findViewById(R.id.rlZebricekRow).getBackground()).getColor());

        shadowOf((ListView) t.findViewById(R.id.listZebricek)).performItemClick(1);
        ZebrickyHracActivity p = AppTestSupport.<ZebrickyHracActivity>open(AppTestSupport.nextStarted()).get();
        View rank = row(p, R.id.listZebrickyHrac, 0);
        // Tapping the own row opens the player screen, whose first row gives place 2 for table dL.
        assertEquals("2.", rowText(rank, R.id.txtZebricekHracPoradi));
        assertEquals("počet her", rowText(rank, R.id.txtZebricekHracDruh));
    }

    @Test
    public void overviewNeedsSignInAndRefreshIsRefusedWithoutTablesBelowThresholdAndWithinTheHour() throws Exception {
        startApp();
        ActivityController<ZebrickyActivity> zc = openFromMenu("zebricky");
        // While signed out, the overview starts the sign-in screen at once.
        assertEquals("signed out: sign-in opens", SignInActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
        zc.pause().resume();
        assertTrue("back still signed out: the overview closes", zc.get().isFinishing());

        signedIn(1, "pepa@mail.example", "Tajne123");
        zc = openFromMenu("zebricky");
        tap(zc.get(), R.id.buttonZebrickyObnovit);
        // When signed in but with no table chosen, the refresh stops with a toast.
        assertEquals("Není vybrán žádný žebříček. Použij tlačítko nahoře uprostřed.", ShadowToast.getTextOfLatestToast());
        zc.get().findViewById(R.id.ibZebrickyNastavit).performClick();
        ActivityController<ZebrickyActivitySet> set = AppTestSupport.open(AppTestSupport.nextStarted());
        ((CheckBox) set.get().findViewById(R.id.cbZebrickySetAll)).setChecked(true);
        set.get().getOnBackPressedDispatcher().onBackPressed();
        zc.pause().resume();
        tap(zc.get(), R.id.buttonZebrickyObnovit);
        // With every table chosen but no finished game in the database, no table meets the app's
        // conditions and the refresh stops.
        assertEquals("no games played", "Žádný žebříček nesplňuje podmínky.", ShadowToast.getTextOfLatestToast());

        finishedGames(1);
        TableLayout.putSetting("zebricek_last_time", "" + System.currentTimeMillis());
        ZebrickyActivity z = this.<ZebrickyActivity>openFromMenu("zebricky").get();
        tap(z, R.id.buttonZebrickyObnovit);
        // A last download time of now trips the once-an-hour limit, which is checked before
        // anything is sent.
        assertEquals("Obnovit žebříčky je možné jednou za hodinu.", ShadowToast.getTextOfLatestToast());
        assertTrue("nothing was sent", server.requests.isEmpty());
    }

    @Test
    public void serverErrorReplyIsShownAndTheButtonComesBack() throws Exception {
        startApp("zebricky_show", "dL");
        finishedGames(1);
        TableLayout.database.setMail("pepa@mail.example");
        // The mail and password are set in the app, but no such account exists on the server, so
        // the upload gets akce:error;info:neprihlasen.
        TableLayout.partnerName = "Tajne123";
        ZebrickyActivity z = this.<ZebrickyActivity>openFromMenu("zebricky").get();
        tap(z, R.id.buttonZebrickyObnovit);
        assertEquals("neprihlasen", ShadowToast.getTextOfLatestToast());
        assertEquals("OBNOVIT", text(z, R.id.buttonZebrickyObnovit));
        assertTrue(z.findViewById(R.id.buttonZebrickyObnovit).isEnabled());
        // The error leaves no zebricek_last_time stored, so the hourly limit does not start.
        assertEquals("no download, no stored time", "0", TableLayout.cacheTranslation("zebricek_last_time", "0"));
    }
}
