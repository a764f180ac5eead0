/*
 * Main menu screen of the card game: it opens other screens either from button callbacks declared
 * by GameCallback or from local broadcasts carrying an "akce" extra. Broadcasts go through
 * scheduleNavigation, which waits 100 ms and then lets openScreen map a screen code to a
 * destination. Shared static state in TableLayout (database, game mode, settings, controller) is
 * set up once in onCreate while TableLayout.activity is null, and the handlers here read it.
 * Before the game, setup, history or info screen opens, flushPendingSaves runs. The receiver is
 * registered in onResume and unregistered in onPause, so actions arrive only while this screen is
 * in the foreground.
 */
package eu.telmevik.licitak.main;

import app.binding.ActivityMainBinding;
import eu.telmevik.licitak.main.GameCallback;
import callbacks.SnackbarHelper;
import app.bids.BoardState;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cards.ActionButton;
import app.cards.CardImages2;
import app.cards.ClipboardItem;
import app.cards.FrameRenderer;
import app.di.ViewModelActivity;
import app.game.Round;
import app.layout.PlayMode;
import app.layout.TableLayout;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import eu.telmevik.licitak.AllActivity;
import eu.telmevik.licitak.InfoActivity;
import eu.telmevik.licitak.MariasApplication;
import eu.telmevik.licitak.TestMichaniActivity;
import eu.telmevik.licitak.VerzeActivity;
import eu.telmevik.licitak.history.HistorieActivity;
import eu.telmevik.licitak.img.ConfigHraImageView;
import eu.telmevik.licitak.img.MainImageView;
import eu.telmevik.licitak.rank.ZebrickyActivity;
import eu.telmevik.licitak.set.MainSetActivity;
import eu.telmevik.licitak.set.SetupActivity;
import eu.telmevik.licitak.web.PrenosDatActivity;
import eu.telmevik.licitak.web.SignInActivity;

import xiix.eu.licitak.R;

public class MainActivity extends ViewModelActivity<ActivityMainBinding, MainViewModel> implements GameCallback {
    /**
     * Set to this instance in onCreate; used as the context for every intent and cast to
     * GameCallback by deleteConfirmListener.
     */
    public static Activity currentActivity;
    /**
     * Created in onCreate before any broadcast can arrive; scheduleNavigation posts onto it, so it
     * must not be null there.
     */
    private Handler handler = null;

    /**
     * True from scheduling until the delayed openScreen has run; while true the receiver drops
     * incoming actions, so two quick broadcasts open only one screen.
     */
    private boolean navigationPending = false;  // probíhá odložený přechod
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent receivedIntent) {
            String akce = receivedIntent.getStringExtra("akce");
            if (navigationPending) return;  // přijaté akce zahazovat v průběhu přechodu
            // "newmenu" forwards the broadcast's "kod" extra as the screen code, so any code
            // openScreen knows can be requested this way; an unknown code opens nothing and only
            // clears the pending flag.
            if (akce.equals("newmenu")) {
                String kod = receivedIntent.getStringExtra("kod");
                scheduleNavigation(kod, 100);
            } else if (akce.equals("main_hra")) { // nabídka hry
                scheduleNavigation("hra", 100);
            } else if (akce.equals("main_nastaveni")) { // nabídka nastavení
                scheduleNavigation("nastaveni", 100);
            } else if (akce.equals("main_historie")) { // nabídka historie
                scheduleNavigation("historie", 100);
            } else if (akce.equals("main_info")) { // nabídka info
                scheduleNavigation("info", 100);
            } else if (akce.equals("bedna")) { // mazání opakované/vlastní hry
                // Set and redrawn before the 100 ms delay so the bottom button is drawn pressed
                // while waiting; openScreen clears the flag again when it shows the dialog.
                MainImageView.bottomButtonActive = true;
                ImageView imageViewMain = findViewById(R.id.imageViewMain);
                imageViewMain.postInvalidate();
                scheduleNavigation("bedna", 100);
            } else if (akce.equals("setmenu")) { // nabídka konfigurace hlavního menu
                // Same pattern as the delete button: highlight on now, cleared in openScreen
                // before the configuration menu opens.
                MainImageView.highlightOn = true;
                ImageView imageViewMain = findViewById(R.id.imageViewMain);
                imageViewMain.postInvalidate();
                scheduleNavigation("showakce", 100);
            }
        }
    };

    /**
     * Shared by both delete dialogs; only the positive button deletes, the negative one just
     * closes. The current activity is passed as callback so the database can report back to this
     * screen after deleting.
     */
    DialogInterface.OnClickListener deleteConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                GameCallback callback = (GameCallback) currentActivity;
                TableLayout.database.deleteBednaAndNotify(callback);
            }
        }
    };

    // odložené otevření obrazovky; mezitím se přijaté akce ignorují
    private void scheduleNavigation(String akce, int wait) {
        // Set before posting so broadcasts received during the wait are ignored.
        navigationPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openScreen(akce);
                navigationPending = false;
            }
        }, wait);
    }

    /**
     * Maps a screen code to its destination. Only "hra", "nastaveni", "historie" and "info" flush
     * pending saves first; codes not listed do nothing.
     */
    private void openScreen(String akce) {
        if (akce.equals("hra")) {
            flushPendingSaves();
            // A fresh Round replaces the shared controller each time a game is started from the
            // menu.
            TableLayout.controller = new Round(currentActivity);
            TableLayout.controller.startGameActivity();
        } else if (akce.equals("nastaveni")) { // nabídka nastavení
            flushPendingSaves();
            Intent intent = new Intent(currentActivity, eu.telmevik.licitak.set.SetupActivity.class);
            currentActivity.startActivity(intent);
        } else if (akce.equals("historie")) { // nabídka historie
            flushPendingSaves();
            Intent intent = new Intent(currentActivity, HistorieActivity.class);
            currentActivity.startActivity(intent);
        } else if (akce.equals("info")) { // nabídka info
            flushPendingSaves();
            Intent intent = new Intent(currentActivity, InfoActivity.class);
            currentActivity.startActivity(intent);
        } else if (akce.equals("bedna")) { // mazání opakované/vlastní hry
            // Clears the pressed state set by the receiver; the main image is redrawn below so the
            // button returns to normal while the dialog is shown.
            MainImageView.bottomButtonActive = false;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentActivity)
                    .setMessage("Smazat opakovanou/vlastní hru (" + (TableLayout.gameMode == PlayMode.voleny
                            ? "volený" : "licitovaný") + ") ?")
                    .setPositiveButton("ANO", deleteConfirmListener)
                    .setNegativeButton("NE", deleteConfirmListener);
            dialogBuilder.show();
            ImageView imageViewMain = findViewById(R.id.imageViewMain);
            imageViewMain.postInvalidate();
        } else if (akce.equals("showakce")) { // nabídka pro výběr konfigurace hlavního menu
            // The menu picker is started for a result with request code 333; onActivityResult
            // passes the returned "kod" back into this method.
            MainImageView.highlightOn = false;
            Intent intent = new Intent(currentActivity, AllActivity.class);
            startActivityForResult(intent, 333);
        } else if (akce.equals("tlacitka")) { // přechod do konfigurace tlačítek
            Intent intent = new Intent(currentActivity, eu.telmevik.licitak.set.MainSetActivity.class);
            // The static mode is set to "main" on the target class before that activity starts.
            eu.telmevik.licitak.set.MainSetActivity.mode = "main";
            currentActivity.startActivity(intent);
        } else if (akce.equals("test_michani")) { // přechod do testu míchání karet
            Intent intent = new Intent(currentActivity, eu.telmevik.licitak.TestMichaniActivity.class);
            currentActivity.startActivity(intent);
        } else if (akce.equals("verze_info")) { // přechod do informací o verzi
            Intent intent = new Intent(currentActivity, eu.telmevik.licitak.VerzeActivity.class);
            currentActivity.startActivity(intent);
        } else if (akce.equals("login")) { // přechod do nastavení přihlášení k webovým zebříčkům
            Intent intent = new Intent(currentActivity, eu.telmevik.licitak.web.SignInActivity.class);
            currentActivity.startActivity(intent);
        } else if (akce.equals("zebricky")) { // přechod do zebříčků
            Intent intent = new Intent(currentActivity, eu.telmevik.licitak.rank.ZebrickyActivity.class);
            currentActivity.startActivity(intent);
        } else if (akce.equals("prenos_dat")) { // přechod na přenos dat
            Intent intent = new Intent(currentActivity, eu.telmevik.licitak.web.PrenosDatActivity.class);
            currentActivity.startActivity(intent);
        }
    }


    // každou kontrolu opakovat, dokud neuspěje
    private void flushPendingSaves() {
        // Checks the four keys in fixed order; each testLastGame call is repeated until it returns
        // true, so the method returns only after all four checks have succeeded, and does not
        // return while one keeps returning false.
        boolean lastOk = false;
        while (!lastOk) {
            lastOk = TableLayout.database.testLastGame("hra");
        }
        lastOk = false;
        while (!lastOk) {
            lastOk = TableLayout.database.testLastGame("bedna");
        }
        lastOk = false;
        while (!lastOk) {
            lastOk = TableLayout.database.testLastGame("voleny");
        }
        lastOk = false;
        while (!lastOk) {
            lastOk = TableLayout.database.testLastGame("bednavoleny");
        }
    }

    private void exitApp() {
        TableLayout.loaded = true; // příznak skutečného ukončení aplikace stiskem navigačního tlačítka
        finish();
    }


    /**
     * Runs only if "radio_karty" is stored; any value other than "b" selects deck "a", e.g. stored
     * "c" gives "a".
     */
    private void applyRadioSetting() {
        if (TableLayout.hasTranslation("radio_karty")) {
            String output = TableLayout.cacheTranslation("radio_karty", "a");
            String cardStyle = (output.equals("b")) ? "b" : "a";
            MariasApplication.appComponent.setDeckType(cardStyle);
        }
    }

    @Override
    public MainViewModel createViewModel() {
        // The provider is scoped to this activity, so the same MainViewModel is returned after a
        // configuration change.
        return new ViewModelProvider(this).get(MainViewModel.class);
    }

    @Override
    public void changeMarias(View view) {
        // The snackbar shows the name of the mode being switched to (current licitovany shows
        // "Volený mariáš"), and the actual toggle happens 500 ms later, matching the 500 ms
        // snackbar time. The bedna indicator is hidden meanwhile and re-posted from
        // database.bednaMode after updateInGame.
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_button_press));
        if (TableLayout.database != null) {
            getViewModel().getBednaState().postValue(false);
        }
        String gameTypeName;
        if (TableLayout.gameMode == PlayMode.licitovany) {
            gameTypeName = "Volený mariáš";
        } else {
            gameTypeName = "Licitovaný mariáš";
        }
        SnackbarHelper.instance.show(getBinding().textValue, gameTypeName, 500L, null);
        // přepnutí druhu hry po zobrazení nového názvu
        new Handler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TableLayout.gameMode == PlayMode.licitovany) {
                            TableLayout.putSetting("druh_mariase", "voleny");
                            TableLayout.gameMode = PlayMode.voleny;
                        } else {
                            TableLayout.putSetting("druh_mariase", "licitovany");
                            TableLayout.gameMode = PlayMode.licitovany;
                        }
                        if (TableLayout.database != null) {
                            TableLayout.database.updateInGame();
                            getViewModel().getBednaState().postValue(TableLayout.database.bednaMode);
                        }
                    }
                }, 500);
    }

    @Override
    public void onStateReset() {
        // Clears the bedna flag in the database object and in the view model, then redraws the
        // main image.
        TableLayout.database.bednaMode = false;
        getViewModel().getBednaState().postValue(false);
        ImageView imageViewMain = findViewById(R.id.imageViewMain);
        imageViewMain.postInvalidate();
    }

    @Override // výsledek z nabídky pro výběr konfigurace hlavního menu
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 333 with RESULT_OK opens a screen; a cancelled picker is ignored.
        if ((requestCode == 333) && (resultCode == RESULT_OK)) {
            String code = data.getStringExtra("kod");
            // Called directly rather than via scheduleNavigation, so navigationPending is not set
            // for this path.
            openScreen(code);
        }
    }

    @Override
    public void onClickData(View view) {
        // Each click handler plays the press animation, starts its screen and then sets the left
        // slide transition, which applies to the activity just started.
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_button_press));
        // přechod na přenos dat
        Intent intent = new Intent(currentActivity, PrenosDatActivity.class);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    @Override
    public void onClickHistory(View view) {
        // History, game, info and setup clicks flush pending saves before leaving, like the same
        // codes in openScreen.
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_button_press));
        // nabídka historie
        flushPendingSaves();
        Intent intent = new Intent(currentActivity, HistorieActivity.class);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    @Override
    public void onClickHra(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_button_press));
        // nabídka hry
        flushPendingSaves();
        TableLayout.controller = new Round(currentActivity);
        TableLayout.controller.startGameActivity();
        // The transition applies to whatever activity startGameActivity started.
        currentActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    @Override
    public void onClickInfo(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_button_press));
        // nabídka info
        flushPendingSaves();
        Intent intent = new Intent(currentActivity, InfoActivity.class);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    @Override
    public void onClickLogin(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_button_press));
        // nastavení přihlášení k webovým zebříčkům
        Intent intent = new Intent(currentActivity, SignInActivity.class);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    @Override
    public void onClickMenu(View menuView) {
        menuView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_button_press));
        // The launcher strip is hidden at once; after 250 ms the menu button becomes INVISIBLE,
        // which keeps its layout space, and the button panel is shown.
        getBinding().layoutStartovac.setVisibility(View.GONE);
        // animovaný výjezd tlačítek ze spodního okraje
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                menuView.setVisibility(View.INVISIBLE);
                // Starts the panel shifted down by its own height and slides it to 0 over 400 ms;
                // fillAfter keeps it at the final position.
                TranslateAnimation animate = new TranslateAnimation
                        (0, 0, getBinding().layoutButtons.getHeight(), 0);
                animate.setDuration(400);
                animate.setFillAfter(true);
                getBinding().layoutButtons.startAnimation(animate); // start animace
                getBinding().layoutButtons.setVisibility(View.VISIBLE);
            }
        }, 250);
    }

    @Override
    public void onClickSetup(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_button_press));
        // nabídka nastavení
        flushPendingSaves();
        Intent intent = new Intent(currentActivity, SetupActivity.class);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    @Override
    public void onClickStartovac(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_button_press));
        // otevření stránky projektu na Startovac.cz
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.startovac.cz/projekty/example-project"));
        // NEW_TASK lets the browser open in its own task; if no app can handle the intent, the
        // click does nothing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The slide transition is passed as an options bundle because this call uses
            // startActivity with a Bundle instead of overridePendingTransition.
            Bundle options = ActivityOptions.makeCustomAnimation(this,
                    R.anim.trans_left_in, R.anim.trans_left_out).toBundle();
            startActivity(intent, options);
        }
    }

    @Override
    public void onClickZebricky(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_button_press));
        // zebříčky
        Intent intent = new Intent(currentActivity, ZebrickyActivity.class);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;

        // počet bodů na milimetr a delší rozměr displeje
        if (TableLayout.gap == 0.0f) {
            // Computed only while gap is still 0.0. spacing is pixels per millimetre, e.g. 254 dpi
            // / 25.4 = 10; columnCount becomes the longer side, e.g. 1080x2340 gives 2340.
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            TableLayout.spacing = metrics.xdpi / 25.4f;
            TableLayout.columnCount = metrics.heightPixels;
            if (metrics.widthPixels > metrics.heightPixels) {
                TableLayout.columnCount = metrics.widthPixels;
            }
        }
        if (handler == null) handler = new Handler();
        // One-time setup that runs only while TableLayout.activity is null; later onCreate calls
        // skip straight to the intent check.
        if (TableLayout.activity == null) {
            // rozměry displeje
            android.view.Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Display width and height in pixels are stored in selectedIndex and hoverIndex.
            TableLayout.selectedIndex = size.x;
            TableLayout.hoverIndex = size.y;

            // init must run before applyRadioSetting and every database call below, which all rely
            // on the shared settings and database.
            TableLayout.init(this);
            applyRadioSetting();


            TableLayout.database.deleteDebugGame();
            // v proměnné jsou stringy dvou uložených variant hlavního menu
            String options;
            // varianta pro to co je vidět na výšku
            options = TableLayout.cacheTranslation("main_menu_portrait", "");
            if (!options.isEmpty()) {
                // The portrait variant is decoded into historyList with flag true, the landscape
                // one into savedList with flag false; an empty stored string leaves the list as it
                // is.
                BoardState.decodeState(BoardState.historyList, options, true);
            }
            // varianta pro to co je vidět na šířku
            options = TableLayout.cacheTranslation("main_menu_landscape", "");
            if (!options.isEmpty()) {
                BoardState.decodeState(BoardState.savedList, options, false);
            }
            // pokud je odemčeno Devil, zapsat do konfigurace
            flushPendingSaves();
            // Only on first start is main_menu set to "devil"; onResume treats a missing main_menu
            // as "devil" as well.
            if (MariasApplication.appComponent.isFirstStart()) {
                TableLayout.putSetting("main_menu", "devil");
            }

            // "0" means no version was stored yet: the first menu item's version is recorded
            // without showing anything. Otherwise a differing version, e.g. stored "1.2" against
            // "1.3", is stored and the version screen opens once. With no menu items nothing
            // happens.
            options = TableLayout.cacheTranslation("last_show_verze", "0");
            if (!options.equals("0")) {
                // pokud je při startu nová verze, a musí být zobrazena, jdi na verze info
                if (TableLayout.menuItemsGame.size() > 0) {
                    ClipboardItem item = (ClipboardItem) TableLayout.menuItemsGame.get(0);
                    if (!item.version.equals(options)) {
                        TableLayout.putSetting("last_show_verze", item.version);
                        Intent intent = new Intent(currentActivity, VerzeActivity.class);
                        currentActivity.startActivity(intent);
                    }
                }
            } else if (TableLayout.menuItemsGame.size() > 0) {
                TableLayout.putSetting("last_show_verze", ((ClipboardItem) TableLayout.menuItemsGame.get(0)).version);
            }

            String typeMarias;
            typeMarias = TableLayout.gameMode == PlayMode.voleny ? "game_voleny" : "game_licitovany";
            CardImages2.tracker.logEvent(typeMarias); // Logování hlavní hry s údaji o použitém druhu mariáše
            // Cleared after the first-start checks above, so isFirstStart is true only during this
            // first setup.
            MariasApplication.appComponent.clearFirstStart();
        }
        Intent receivedIntent = getIntent();
        String akce = receivedIntent.getStringExtra("akce");
        // Runs on every onCreate, outside the one-time block. Only a slot string of exactly 64
        // characters starts a new bedna with the configured player and two risk values and opens
        // the game; any other length is silently skipped.
        if (akce != null && akce.equals("start_bedna")) {
            // spuštění nové hry z nastavené konfigurace
            String uprava = ConfigHraImageView.controller.serializeSlots();
            if (uprava.length() == 64) {
                TableLayout.database.startNewBedna(ConfigHraImageView.controller.activePlayer, ConfigHraImageView.controller.risk0Value, ConfigHraImageView.controller.risk1Value, uprava);
                TableLayout.controller = new Round(currentActivity);
                TableLayout.controller.startGameActivity();
            }
        }

        // odchycení systémového tlačítka zpět
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // Registered with this activity as lifecycle owner, so it handles back only while the
            // screen is started, replacing the default back behaviour.
            @Override
            public void handleOnBackPressed() {
                exitApp();                        // systémové tlačítko zpět = ukončení
            }
        });
    }

    @Override
    public void onDeleteLastBedna(View view) {
        // Shows the same delete dialog as the "bedna" screen code, but without redrawing the main
        // image afterwards.
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_button_press));
        // mazání opakované/vlastní hry
        MainImageView.bottomButtonActive = false;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentActivity)
                .setMessage("Smazat opakovanou/vlastní hru (" + (TableLayout.gameMode == PlayMode.voleny
                        ? "volený" : "licitovaný") + ") ?")
                .setPositiveButton("ANO", deleteConfirmListener)
                .setNegativeButton("NE", deleteConfirmListener);
        dialogBuilder.show();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the receiver is never registered twice.
        super.onPause();
        // unregister notification receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Touch and scroll state is reset each time the menu returns to the foreground.
        TableLayout.touchCount = 0;
        TableLayout.scrollOffset = 0;

        Window window = this.getWindow();
        CardImages2.tracker.log("resume: " + TableLayout.cacheTranslation("check_fullscreen", "y"));
        // Default "y" means fullscreen unless the setting is stored otherwise; the flag is cleared
        // explicitly so a change made on another screen takes effect on return.
        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // spustit přijímač dat ze systémového broadcasteru
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter("eu.telmevik.licitak.main"));

        // Every button is released and every board view in both lists is unhighlighted, so nothing
        // stays pressed when coming back from another screen.
        for (Object button : TableLayout.buttonList) ((ActionButton) button).release();
        for (Object boardView : BoardState.savedList) ((FrameRenderer) boardView).highlighted = false;
        for (Object boardView : BoardState.historyList)
            ((FrameRenderer) boardView).highlighted = false;
        ImageView imageViewMain = findViewById(R.id.imageViewMain);
        imageViewMain.postInvalidate();
        String gameTypeName;
        if (TableLayout.gameMode == PlayMode.voleny)
            gameTypeName = "Volený mariáš";
        else gameTypeName = "Licitovaný mariáš";
        // setValue updates the title synchronously on the main thread, whereas the bedna and devil
        // states use postValue.
        getViewModel().getTitle().setValue(gameTypeName);
        getViewModel().getSubtitle().setValue(TableLayout.appVersion);

        if (TableLayout.database != null) {
            getViewModel().getBednaState().postValue(TableLayout.database.bednaMode);
        }
        // Devil mode is shown only when main_menu is "devil" and the device is in portrait;
        // landscape always posts false.
        if (!TableLayout.cacheTranslation("main_menu", "devil").equals("devil") || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            getViewModel().getDevilMode().postValue(false);
        } else {
            getViewModel().getDevilMode().postValue(true);
        }
    }

    @Override
    public ActivityMainBinding inflateBinding(LayoutInflater inflater) {
        return ActivityMainBinding.inflate(inflater);
    }


}
