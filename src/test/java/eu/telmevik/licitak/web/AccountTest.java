/*
 * Drives the sign-in screen against the local HTTP server that ServerTestBase starts. Each test
 * begins a fresh app process, opens the screen from its menu tile, types and taps, and then checks
 * two things: the text the screen shows, and what the server recorded in its accounts map and
 * request list.
 */
package eu.telmevik.licitak.web;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.layout.TableLayout;
import eu.telmevik.licitak.AppTestSupport;
import server.GameServerStandIn;
import xiix.eu.licitak.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app keeps the password encrypted with an AndroidKeyStore key, which Robolectric
 * lacks: that step only logs here, and the session lives on in the app's own static fields, as
 * it does within one process.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

    @Test
    public void createSetAliasLogOutAndLogInAgain() throws Exception {
        startApp();
        SignInActivity s = this.<SignInActivity>openFromMenu("login").get();
        type(s, R.id.editEmail, "pepa@mail.example");
        type(s, R.id.editHeslo, "Tajne123");
        // The server does not know this mail, so it adds the account and answers akce:create,
        // which leads to this message.
        tap(s, R.id.buttonPrihlasit);
        assertEquals("Účet vytvořen, uživatel přihlášen.", text(s, R.id.textLoginInfo));
        assertEquals("pepa@mail.example", TableLayout.database.getMail());
        assertTrue(server.accounts.containsKey("pepa@mail.example"));

        type(s, R.id.editAlias, "Pe");
        tap(s, R.id.buttonAlias);
        // A two-letter alias is refused with the length message before a valid alias is tried.
        assertEquals("Minimálně 3 znaky, maximálně 10 znaků.", text(s, R.id.textLoginInfo));
        type(s, R.id.editAlias, "Pepa");
        tap(s, R.id.buttonAlias);
        assertEquals("Alias nastaven.", text(s, R.id.textLoginInfo));
        assertEquals("Pepa", server.accounts.get("pepa@mail.example").alias);
        // The server answers akce:nick;nick:Pepa, and the app also keeps that nick in its own
        // database.
        assertEquals("Pepa", TableLayout.database.getNick());

        tap(s, R.id.buttonOdhlasit);
        // Logging out asks for confirmation first, and only the positive button goes on. The idle
        // then lets the result reach the screen.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(100);
        assertEquals("Zadej heslo, následně stiskni PŘIHLÁSIT.", text(s, R.id.textLoginInfo));

        TableLayout.opponentName = ""; // forgotten here, so it has to come back from the server
        type(s, R.id.editHeslo, "Tajne123");
        tap(s, R.id.buttonPrihlasit);
        // The account now has an alias, so the server answers akce:exist;nick:Pepa, and the alias
        // field is filled from that reply.
        assertEquals("Uživatel je přihlášen.", text(s, R.id.textLoginInfo));
        assertEquals("the alias comes back from the server", "Pepa", text(s, R.id.editAlias));
    }

    /** A password with '&' or '=' reaches the server whole, in the sign-in and in the alias request. */
    @Test
    public void aPasswordWithFormCharactersReachesTheServerWhole() throws Exception {
        startApp();
        SignInActivity s = this.<SignInActivity>openFromMenu("login").get();
        type(s, R.id.editEmail, "pepa@mail.example");
        type(s, R.id.editHeslo, "Tajne&1=x");
        tap(s, R.id.buttonPrihlasit);
        // The server splits the body at '&' and at '=' before it URL-decodes each value. This
        // stored password therefore matches only if the app encoded both characters.
        assertEquals("Tajne&1=x", server.accounts.get("pepa@mail.example").password);
        type(s, R.id.editAlias, "Pepa");
        tap(s, R.id.buttonAlias);
        // The alias request is also checked against the stored password, and a mangled one would
        // give the neprihlasen error instead of this message.
        assertEquals("Alias nastaven.", text(s, R.id.textLoginInfo));
    }

    @Test
    public void invalidInputIsRefusedAndAWrongPasswordShowsTheServersReply() throws Exception {
        startApp();
        server.accounts.put("pepa@mail.example", new GameServerStandIn.Account(1, "pepa@mail.example", "Tajne123"));
        SignInActivity s = this.<SignInActivity>openFromMenu("login").get();
        type(s, R.id.editEmail, "pepa@");
        type(s, R.id.editHeslo, "tajne123");
        tap(s, R.id.buttonPrihlasit);
        // Both fields fail the app's own checks, so both messages appear in one line and the
        // request is never sent.
        assertEquals("E-mail není validní. Heslo není validní (min. 8 znaků, min. 1 velké písmeno, min. 1 malé písmeno, min. 1 číslo)", text(s, R.id.textLoginInfo));
        assertTrue("nothing was sent", server.requests.isEmpty());

        type(s, R.id.editEmail, "pepa@mail.example");
        type(s, R.id.editHeslo, "Jine1234x");
        tap(s, R.id.buttonPrihlasit);
        // The account exists with another password, so the server answers akce:error;info:spatne
        // heslo, and the screen shows the info part as it came.
        assertEquals("spatne heslo", text(s, R.id.textLoginInfo));
        // As signedIn shows, partnerName holds the session password, and neither it nor the mail
        // is set after the refusal.
        assertEquals("not signed in", "", TableLayout.partnerName);
        assertEquals("", TableLayout.database.getMail());
    }
}
