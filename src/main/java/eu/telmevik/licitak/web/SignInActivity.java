/*
 * Drives a sign-in screen for creating an account, logging in, setting a player alias and logging
 * out, with the login state kept in static fields of TableLayout. Button handlers check the input,
 * keep the typed password in an instance field and send a named request ("login_create",
 * "login_login" or "alias_set") through RequestManager.webTask. Replies come back as local
 * broadcasts with action "eu.telmevik.licitak.signin", handled by a receiver registered in
 * onResume and unregistered in onPause. On success the receiver copies the password into
 * TableLayout.partnerName, encrypts it with an AES-GCM key held in AndroidKeyStore, saves it as a
 * setting and redraws the screen through updateLoginView.
 */
package eu.telmevik.licitak.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ActivitySignInBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.di.ViewModelActivity;
import app.layout.TableLayout;
import app.network.RequestManager;
import app.network.SharedViewModel;

import eu.telmevik.licitak.MariasApplication;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import xiix.eu.licitak.R;

public class SignInActivity extends ViewModelActivity<ActivitySignInBinding, SharedViewModel> {

    /**
     * Set to this activity in onCreate; used as the dialog context and as the context for the
     * fallback view in hideSoftKeyboard, so it is null until onCreate runs.
     */
    private Activity activity;
    /**
     * Holds the trimmed alias from the alias field, stored before its length is checked.
     */
    private String alias;
    /**
     * Typed password from a login click, or the stored partnerName once updateLoginView shows the
     * signed-in state; the alias request sends it, and a successful login reply copies it into
     * partnerName.
     */
    private String password;

    /**
     * Loaded only inside encryptAndStorePassword; getKeyStoreKey reads this field, so it must run
     * after that load.
     */
    private KeyStore keyStore;

    /** Potvrzení odhlášení uživatele. */
    DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            // -1 is the value of DialogInterface.BUTTON_POSITIVE ("Ano"); the "Ne" button uses the
            // same listener and matches no case, so it does nothing.
            switch (whichButton) {
                case -1:
                    //Odhlásit
                    TableLayout.putSetting("encode_password", "");
                    // Both the saved encrypted password and the in-memory partnerName are cleared,
                    // and updateLoginView picks its layout from partnerName being empty, so the
                    // redraw leaves the signed-in layout.
                    TableLayout.partnerName = "";
                    showMessage(SignInActivity.this, "");
                    break;
            }
        }
    };

    private void closeWithTransition() {
        finish();
        // Called after finish so that leaving the screen plays the right-slide animations instead
        // of the default transition.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /** Vypnutí klávesnice obrazovky. */
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // getCurrentFocus returns null when no view has focus; a new View that is not attached to
        // any window is used instead, so hideSoftInputFromWindow still receives a view token.
        if(view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Administrátorské jméno a heslo pro hosta když nefunguje připojení k internetu nebo serveru.  */
    private boolean administratorskeHeslo(String heslo) {
        // The check lowercases only the stored name before comparing it with a fixed lowercase
        // address, and the method returns true for that address whether or not the password
        // matches, so callers skip the network request in both cases.
        if (TableLayout.currentName.toLowerCase().equals("spravce@mail.example")) {
            TextView textInfo = (TextView) findViewById(R.id.textLoginInfo);
            // On a match, local defaults are filled in without the server: the mail is saved, the
            // password goes to appComponent and partnerName, a fixed default alias is stored, and
            // the view is redrawn as signed in.
            if (heslo.equals("ADMIN_PASSWORD")) {
                //nastavit defaultní nastavení
                TableLayout.database.setMail(TableLayout.currentName);
                MariasApplication.appComponent.setPassword(heslo);
                TableLayout.partnerName = heslo;
                TableLayout.opponentName = "Hráček";
                TableLayout.database.setAlias(TableLayout.opponentName);

                updateLoginView("");
            } else textInfo.setText("Špatné heslo J.N.");

            return true;
        } else return false;
    }

    /** Validní e-mail a heslo.   */
    private boolean validateEmailAndPassword() {
        EditText editEmail = (EditText) findViewById(R.id.editEmail);
        // The e-mail is trimmed before checking, so surrounding spaces neither fail the pattern
        // nor count toward the 99-character limit.
        String email = editEmail.getText().toString().trim();
        String passwordComplexity = "";
        // The address must be non-empty, match Patterns.EMAIL_ADDRESS and be at most 99 characters
        // long.
        if (!email.isEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches() && email.length() <= 99)  {
            // vše v pořádku
        } else {
            passwordComplexity = "E-mail není validní.";
        }
        // Messages accumulate, so a bad e-mail and a weak password are both reported in one line,
        // separated by a space.
        if (!checkPasswordComplexity()) {
            if (!passwordComplexity.isEmpty()) passwordComplexity += " ";
            passwordComplexity = passwordComplexity + "Heslo není validní (min. 8 znaků, min. 1 velké písmeno, min. 1 malé písmeno, min. 1 číslo)";
        }
        // An empty message means both checks passed; otherwise the text is shown in the info field
        // and the caller sends nothing.
        if (passwordComplexity.isEmpty()) return true;
        else {
            TextView textInfo = (TextView) findViewById(R.id.textLoginInfo);
            textInfo.setText(passwordComplexity);
            return false;
        }
    }

    /** Kontrola komplexity hesla.  */
    private boolean checkPasswordComplexity() {
        EditText editText = (EditText) findViewById(R.id.editHeslo);
        // The password is trimmed, so leading and trailing spaces do not count toward the
        // 8-character minimum.
        String password = editText.getText().toString().trim();
        int i;
        boolean bCislice = false;
        boolean bMalepismeno = false;
        boolean bVelkepismeno = false;
        String sZnak;
        String chars1 = "0123456789";
        String chars2 = "abcdefghijklmnopqrstuvwxyz";
        String chars3 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        if (password.length() < 8) return false;

        // Only ASCII digits and letters set the flags; for example "Abcdefg1" passes, "abcdefgh1"
        // fails for lack of an uppercase letter, and accented letters add to the length but to no
        // class.
        for (i = 0; i < password.length(); i++) {
            sZnak = String.valueOf(password.charAt(i));
            if (chars1.contains(sZnak)) bCislice = true;
            if (chars2.contains(sZnak)) bMalepismeno = true;
            if (chars3.contains(sZnak)) bVelkepismeno = true;
        }
        return bCislice && bMalepismeno && bVelkepismeno;
    }

    /**  Změna view po přihlášení uživatele. */
    private void updateLoginView(String message) {
        TextView editEmail = (TextView) findViewById(R.id.editEmail);
        TextView textInfo = (TextView) findViewById(R.id.textLoginInfo);
        View rlHeslo = (RelativeLayout) findViewById(R.id.rlHeslo);
        View rlAlias = (RelativeLayout) findViewById(R.id.rlAlias);
        View rlOdhlasit = (RelativeLayout) findViewById(R.id.rlOdhlasit);
        View buttonPrihlasit = (Button) findViewById(R.id.buttonPrihlasit);
        TextView textAlias = (EditText) findViewById(R.id.editAlias);

        // Credentials are loaded before currentName and partnerName are read, so the layout
        // follows whatever loadCredentials leaves in them.
        RequestManager.loadCredentials();

        // Three layouts: no stored e-mail (enter e-mail and password), an e-mail without a
        // password (enter the password only), and signed in (alias and logout rows).
        if (TableLayout.currentName.isEmpty()) {
            textInfo.setText("Zadej mail a heslo, následně stiskni PŘIHLÁSIT. Heslo musí mít min. 8 znaků, min. 1 velké písmeno, min. 1 malé písmeno a min. 1 číslo. Doporučuji použít existující e-mail z důvodu obnovy přístupu při zapomenutí hesla. Po úspěšném vytvoření účtu nebo přihlášení bude možno nastavit alias.");
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lParams.addRule(RelativeLayout.BELOW, R.id.rlEmail);
            rlHeslo.setLayoutParams(lParams);
            // Unused rows are collapsed to a height of 1 pixel instead of being hidden; only the
            // login button changes visibility.
            rlAlias.getLayoutParams().height = 1;
            rlOdhlasit.getLayoutParams().height = 1;
            buttonPrihlasit.setVisibility(View.VISIBLE);
        } else {
            editEmail.setText(TableLayout.currentName);
            // Once an e-mail is stored it can no longer be edited; only logging out clears the
            // password, and the e-mail field stays locked.
            editEmail.setEnabled(false);
            if (TableLayout.partnerName.isEmpty()) {
                textInfo.setText("Zadej heslo, následně stiskni PŘIHLÁSIT.");
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lParams.addRule(RelativeLayout.BELOW, R.id.rlEmail);
                rlHeslo.setLayoutParams(lParams);
                rlAlias.getLayoutParams().height = 1;
                rlOdhlasit.getLayoutParams().height = 1;
                buttonPrihlasit.setVisibility(View.VISIBLE);
            } else {
                // Reloading the password from partnerName lets a later alias request send it even
                // after the screen was recreated.
                password = TableLayout.partnerName;
                buttonPrihlasit.setVisibility(View.INVISIBLE);
                if (!message.isEmpty()) textInfo.setText(message);
                else textInfo.setText("Uživatel je přihlášen.");
                // The password row collapses, the alias row is anchored below it and the logout
                // row below the alias row, so both appear directly under the e-mail.
                rlHeslo.getLayoutParams().height = 1;
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lParams.addRule(RelativeLayout.BELOW, R.id.rlHeslo);
                rlAlias.setLayoutParams(lParams);
                lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lParams.addRule(RelativeLayout.BELOW, R.id.rlAlias);
                rlOdhlasit.setLayoutParams(lParams);

                //Nastavit alias po spuštění SignInActivity.
                textAlias.setText(TableLayout.opponentName);
            }
        }
    }

    /** Šifrovat heslo klíčem z AndroidKeyStore a uložit do nastavení.  */
    private void encryptAndStorePassword() {
        String sPwdEncoded = "";
        byte[] container;
        byte[] byteContent;
        byte[] byteIV;
        byte[] cipherData;
        try {
            // The keystore is loaded on every call; the AES key "marias_hrac" is generated only if
            // absent, for GCM without padding, with randomized encryption not required because the
            // IV is supplied below.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias("marias_hrac") ) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                keyGenerator.init(new KeyGenParameterSpec.Builder("marias_hrac",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false).build());
                keyGenerator.generateKey();
            }
            // *********** Je třeba šifrovat ************
            byteContent = TableLayout.partnerName.getBytes("UTF-8");
            // A null key leaves sPwdEncoded empty, so the setting below is not written.
            Key key = getKeyStoreKey(); // získáme instanci uloženého klíče

            if (key != null) {
                // A fresh random 12-byte IV is used for each encryption, together with a 128-bit
                // authentication tag.
                byteIV = new byte[12];
                (new SecureRandom()).nextBytes(byteIV);
                final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                final GCMParameterSpec params = new GCMParameterSpec(128,byteIV);
                cipher.init(Cipher.ENCRYPT_MODE, key, params);
                // GCM appends the 16-byte tag to the ciphertext; for a 10-byte password doFinal
                // returns 26 bytes and the container is 12 + 26 = 38 bytes.
                cipherData = cipher.doFinal(byteContent);
                // IV následované šifrovanými daty
                container = new byte[byteIV.length + cipherData.length];
                // The container layout is the IV in bytes 0 to 11, then the ciphertext; container
                // index 12 maps to cipherData[0], which is why the offset equals the IV length.
                for (int i1 = 0; i1 < byteIV.length; i1++)  container[i1] = byteIV[i1];
                for (int i2 = byteIV.length; i2 < container.length; i2++)
                    container[i2] = cipherData[i2 - 12];
                // Base64.DEFAULT breaks long output into lines and ends it with a newline; the
                // 38-byte example encodes to 52 characters before that newline.
                sPwdEncoded = Base64.encodeToString(container, Base64.DEFAULT);
            }
            // The previous stored value is only overwritten when encryption produced a result.
            if (!sPwdEncoded.isEmpty()) TableLayout.putSetting("encode_password", sPwdEncoded);
        } catch (Exception err) {
            // Any failure is only logged; the stored setting stays as it was, while partnerName in
            // memory keeps the new password.
            android.util.Log.i("somsac", "zasifrovatHeslo error " + err.getMessage());
        }
    }

    /** Z KeyStore získá instanci klíče "marias_hrac" k šifrování hesla. */
    private Key getKeyStoreKey() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        Key key;
        // The key is read with a null password and relies on keyStore already being loaded by
        // encryptAndStorePassword.
        key = keyStore.getKey("marias_hrac", null);
        return key;
    }

    @Override
    public ActivitySignInBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivitySignInBinding.inflate(layoutInflater);
    }

    @Override
    @SuppressWarnings("all")
    public SharedViewModel createViewModel() {
        return new ViewModelProvider(this).get(SharedViewModel.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; this screen starts no activities for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Jaký režim zobrazení ?
        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Set before any listener or dialog can run, since they reach the activity through
        // getActivity.
        activity = this;
        // This info field is captured by all the button listeners for status and error text.
        TextView textView = (TextView) findViewById(R.id.textLoginInfo);
        // Draws the initial layout from the stored state before the listeners are attached.
        updateLoginView("");

        Button button = (Button) findViewById(R.id.buttonPrihlasit);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // setWebRequest decides whether a request may be sent now; any result other than
                // "ok" is shown as the status text instead.
                String sPruch = RequestManager.setWebRequest(getActivity(SignInActivity.this));
                //Ověření zda je povoleno zavolat Task.
                if (sPruch.equals("ok")) { //povoleno
                    // No stored e-mail means the account is created; a stored e-mail without a
                    // password means logging in; when signed in the click does nothing, and the
                    // button is hidden in that state.
                    if (TableLayout.currentName.isEmpty()) {
                        //Pokud je prázdné uložené jméno. Tedy dosud nemám účet.
                        if (isEmailAndPasswordValid(SignInActivity.this)) {
                            EditText editText = (EditText) findViewById(R.id.editEmail);
                            // The e-mail is stored before the request so the reply handler can
                            // save it with setMail.
                            TableLayout.currentName = editText.getText().toString().trim();
                            editText = (EditText) findViewById(R.id.editHeslo);
                            setPassword(SignInActivity.this, editText.getText().toString().trim());
                            // The admin check runs first; a true result means it was handled
                            // locally and no request is sent.
                            if (!tryAdminLogin(SignInActivity.this, getPassword(SignInActivity.this))) {
                                // The mail and password are URL-encoded through encodeParam and
                                // joined with the shared query string from buildQueryString.
                                RequestManager.webTask.execute("login_create", "xiixmail=" + RequestManager.encodeParam(TableLayout.currentName) + "&xiixpass=" + RequestManager.encodeParam(getPassword(SignInActivity.this)) + "&" + TableLayout.buildQueryString(), "5000");
                                textView.setText("Odeslán login...");
                            }
                        }
                    } else {
                        //dosud nemá heslo
                        if (TableLayout.partnerName.isEmpty()) {
                            // Only the password is checked here, because the e-mail is already
                            // stored and locked.
                            if (isPasswordValid(SignInActivity.this)) {
                                EditText editText = (EditText) findViewById(R.id.editHeslo);
                                setPassword(SignInActivity.this, editText.getText().toString().trim());
                                if (!tryAdminLogin(SignInActivity.this, getPassword(SignInActivity.this))) {
                                    RequestManager.webTask.execute("login_login", "xiixmail=" + RequestManager.encodeParam(TableLayout.currentName) + "&xiixpass=" + RequestManager.encodeParam(getPassword(SignInActivity.this)) + "&" + TableLayout.buildQueryString(), "5000");
                                    textView.setText("Odeslán login...");
                                }
                            } else {
                                textView.setText("Heslo není validní (min. 8 znaků, min. 1 velké písmeno, min. 1 malé písmeno, min. 1 číslo).");
                            }
                        }
                    }
                } else textView.setText(sPruch);
            }
        });

        button = (Button) findViewById(R.id.buttonAlias);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String sPruch = RequestManager.setWebRequest(getActivity(SignInActivity.this));
                if (sPruch.equals("ok")) { //Ověření zda je povoleno zavolat Task.
                    EditText editText = (EditText) findViewById(R.id.editAlias);
                    setAlias(SignInActivity.this, editText.getText().toString().trim());
                    // The trimmed alias must be 3 to 10 characters; "ab" is rejected and "abc" is
                    // sent.
                    if (getAlias(SignInActivity.this).length() >= 3 && getAlias(SignInActivity.this).length() <= 10) {
                        // The request sends the password field, which updateLoginView filled from
                        // partnerName for a signed-in user.
                        RequestManager.webTask.execute("alias_set", "xiixmail=" + RequestManager.encodeParam(TableLayout.currentName) + "&xiixpass=" + RequestManager.encodeParam(getPassword(SignInActivity.this)) + "&xiixalias=" + RequestManager.encodeParam(getAlias(SignInActivity.this)) + "&" + TableLayout.buildQueryString(), "5000");
                        textView.setText("Odeslán alias...");
                    } else {
                        textView.setText("Minimálně 3 znaky, maximálně 10 znaků.");
                    }
                } else textView.setText(sPruch);
            }
        });

        button = (Button) findViewById(R.id.buttonOdhlasit);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(SignInActivity.this));
                // Both buttons share logoutListener, which acts only on the positive button.
                builder.setMessage("Opravdu odhlásit ?").setPositiveButton("Ano", logoutListener).setNegativeButton("Ne", logoutListener).show();
            }
        });

        // Hides any soft keyboard once the screen is set up.
        hideSoftKeyboard();

        // Back presses close the screen with the slide animation used by closeWithTransition.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeWithTransition();
            }
        };
        getOnBackPressedDispatcher().addCallback( this, callback );
    }

    /**
     * Two keys are in play: the intent extra "akce" names the request that was sent, and "akce"
     * inside the parsed data names its outcome, with "info" carrying error text.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Klíčové slovo pro Akci na co reagujeme
            String akce = intent.getStringExtra("akce");

            // Vytáhneme si Data
            String ziskanaData = intent.getStringExtra("data");
            // A Data si přetvoříme do mapy
            Map<String, String> mapa = RequestManager.parseParams(ziskanaData);

            //Další vnitřní akce
            String wAkce;

            // If the reply has no inner action, nothing below changes; only the keyboard is
            // hidden.
            wAkce = mapa.get("akce");

            TextView textView = (TextView) findViewById(R.id.textLoginInfo);

// Přihlášení nebo vytvoření účtu
            if (akce.equals("login_create") || akce.equals("login_login") ) {
                if (wAkce != null) {
                    if (wAkce.equals("error")) {
                        wAkce = mapa.get("info");
                        if (wAkce != null) {
                            textView.setText(wAkce);
                        }

// nový účet
                    } else if  (wAkce.equals("create")) {
                        // For a "create" outcome the mail is saved, the typed password becomes
                        // partnerName and is encrypted and stored, then the signed-in layout is
                        // drawn.
                        TableLayout.database.setMail(TableLayout.currentName);

                        TableLayout.partnerName = getPassword(SignInActivity.this);

                        encryptAndStorePassword();


                        // Only a reply to "login_create" shows the account-created text; a
                        // "create" outcome for "login_login" shows the default signed-in text.
                        if (akce.equals("login_create")) {
                            showMessage(SignInActivity.this, "Účet vytvořen, uživatel přihlášen.");
                        } else {
                            showMessage(SignInActivity.this, "");
                        }

// exist uživatel existuje
                    } else if (wAkce.equals("exist")) {
                        // An existing account is handled like a new one, and additionally takes
                        // the alias from "nick" when the server sends it.
                        TableLayout.database.setMail(TableLayout.currentName);

                        TableLayout.partnerName = getPassword(SignInActivity.this);

                        encryptAndStorePassword();

                        String wNick = mapa.get("nick");
                        if (wNick != null) {
                            TableLayout.opponentName = wNick;
                            TableLayout.database.setAlias(TableLayout.opponentName);
                        }

                        showMessage(SignInActivity.this, "");
                    }
                }

// alias_set
            } else if (akce.equals("alias_set")) {
                if (wAkce != null) {
                    // Objevila se chyba
                    if (wAkce.equals("error")) {
                        wAkce = mapa.get("info");
                        if (wAkce != null) {
                            textView.setText(wAkce);
                        }

// Nastaven nick hráče.
                    } else if  (wAkce.equals("nick")) {
                        // The new alias is kept in memory and saved through setAlias, but the
                        // layout is not redrawn; only the status text changes.
                        wAkce = mapa.get("nick");
                        if (wAkce != null) {
                            TableLayout.opponentName = wAkce;
                            TableLayout.database.setAlias(TableLayout.opponentName);
                            textView.setText("Alias nastaven.");
                        }
                    }
                }
            }


            // The keyboard is hidden after every handled broadcast, whatever its outcome.
            dismissKeyboard(SignInActivity.this);
        }
    };

    /** Vypnutí klávesnice */
    static void dismissKeyboard(SignInActivity signInActivity) {
        // These static helpers only forward to the private instance members, letting the anonymous
        // listeners and the receiver reach them through an explicit activity reference.
        signInActivity.hideSoftKeyboard();
    }

    /** Administrátorské přihlášení */
    static boolean tryAdminLogin(SignInActivity signInActivity, String password) { return signInActivity.administratorskeHeslo(password); }

    /** Aktuální aktivita SignInActivity */
    static Activity getActivity(SignInActivity signInActivity) {
        // Returns the field set in onCreate, so the result is null before onCreate runs.
        return signInActivity.activity;
    }

    /** Nastaví zadaný alias. */
    static void setAlias(SignInActivity signInActivity, String alias) { signInActivity.alias = alias; }

    /** Nastaví zadané heslo. */
    static void setPassword(SignInActivity signInActivity, String password) { signInActivity.password =password; }

    /** Zadané heslo. */
    static String getPassword(SignInActivity signInActivity) {
        return signInActivity.password;
    }

    /** Zadaný alias. */
    static String getAlias(SignInActivity signInActivity) {
        return signInActivity.alias;
    }

    /** Je e-mail a heslo validní */
    static boolean isEmailAndPasswordValid(SignInActivity signInActivity) { return signInActivity.validateEmailAndPassword(); }

    /** Je heslo validní */
    static boolean isPasswordValid(SignInActivity signInActivity) { return signInActivity.checkPasswordComplexity(); }

    /**  Změna view po přihlášení uživatele . */
    static void showMessage(SignInActivity signInActivity, String message) {  signInActivity.updateLoginView(message);  }

    /** Šifrovat heslo a uložit do nastavení.  */
    static void saveEncryptedPassword(SignInActivity signInActivity) { signInActivity.encryptAndStorePassword(); }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume; replies that arrive while the screen is paused
        // are not delivered to this receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listens only for the local broadcast action that carries the replies to this screen's
        // requests.
        IntentFilter filter = new IntentFilter("eu.telmevik.licitak.signin");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }


}
