/*
 * Robolectric tests of the main activity's menu: switching the variant, deleting the chest game,
 * the old canvas-only menu, and each way a screen opens. Screens open through clicks on bound
 * tiles, touches on the drawn canvas, and local broadcasts to "eu.telmevik.licitak.main" that
 * carry an "akce" and an optional "kod". Settings the app writes to lic.ini are read back with
 * storedSettings and passed to freshProcess to simulate a restart. Canvas touches need the menu
 * drawn once first. Opened screens are checked by popping AppTestSupport.nextStarted, mostly after
 * idling past the menu's 100 ms delay.
 */
package eu.telmevik.licitak;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import app.binding.ActivityMainBinding;
import app.cards.ActionButton;
import app.layout.PlayMode;
import app.layout.TableLayout;
import eu.telmevik.licitak.history.HistorieActivity;
import eu.telmevik.licitak.img.MainImageView;
import eu.telmevik.licitak.main.MainActivity;
import eu.telmevik.licitak.rank.ZebrickyActivity;
import eu.telmevik.licitak.set.MainSetActivity;
import eu.telmevik.licitak.set.SetupActivity;
import eu.telmevik.licitak.web.PrenosDatActivity;
import eu.telmevik.licitak.web.SignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu's own actions. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * A fixed string passed as the last argument of every startNewBedna call in these tests.
     */
    private static final String HAND = "0001020304050607080910111213141516171819202122232425262728293031";

    /** The game screen, written apart; only the intent is checked here. */
    private static final String GAME = "eu.telmevik.licitak.GameActivity";

    /**
     * Rebuilt in setUp for each test, so a test starts with no settings but server_url.
     */
    private Map<String, String> settings;

    @Before
    public void setUp() throws Exception {
        settings = new HashMap<>();
        // no network but the loopback: nothing listens on the discard port
        settings.put("server_url", "http://127.0.0.1:9/");
        AppTestSupport.freshProcess(settings);
    }

    private static void menuBroadcast(String akce, String kod) {
        // kod is added only when given, so "setmenu" and the main_ actions carry just akce.
        // LocalBroadcastManager delivers only to receivers inside this process.
        Intent intent = new Intent("eu.telmevik.licitak.main");
        intent.putExtra("akce", akce);
        if (kod != null) intent.putExtra("kod", kod);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
    }

    private static String name(Object screen) {
        // Screens are given either as a Class or, for the game, as a class-name string; both
        // become the name compared with the intent's component.
        return screen instanceof Class ? ((Class<?>) screen).getName() : (String) screen;
    }

    private static String title(ActivityController<MainActivity> main) {
        // textValue shows the name of the current variant.
        return main.get().getBinding().textValue.getText().toString();
    }

    /**
     * Reads lic.ini from the app's files directory as a Properties file and copies it into a map;
     * it throws if the app has not written the file yet.
     */
    private static Map<String, String> storedSettings() throws Exception {
        Properties p = new Properties();
        try (FileReader r = new FileReader(new File(RuntimeEnvironment.getApplication().getFilesDir(), "lic.ini"))) {
            p.load(r);
        }
        Map<String, String> m = new HashMap<>();
        for (String k : p.stringPropertyNames()) m.put(k, p.getProperty(k));
        return m;
    }

    /** Draws the menu once, as the screen would, so the canvas has laid out its buttons. */
    private static View drawn(ActivityController<MainActivity> main) {
        View decor = main.get().getWindow().getDecorView();
        // The bitmap matches the decor view's size, so the canvas lays its buttons out at the size
        // the touches use.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return decor;
    }

    /** A finger down and up at a point of the window, then the 100 ms the menu waits. */
    private static void touch(View decor, float x, float y) {
        // The down at 0 ms and the up at 50 ms at the same point form one tap; idling 150 ms
        // covers the menu's 100 ms wait.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.idle(150);
    }

    private static void touch(View decor, View view) {
        // getLocationInWindow gives the view's top-left corner in window coordinates, and the tap
        // goes to its centre. A 200×80 view at (40, 600), for example, is tapped at (140, 640).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(decor, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Where the canvas drew its 3-bar ("menuBounds") or its chest button ("boxBounds"). */
    private static RectF canvasBounds(ActivityController<MainActivity> main, String name) throws Exception {
        // setAccessible lets the test read the named RectF from the MainImageView bound as
        // imageViewMain, whatever the field's access.
        java.lang.reflect.Field f = MainImageView.class.getDeclaredField(name);
        f.setAccessible(true);
        return (RectF) f.get(main.get().getBinding().imageViewMain);
    }

    @Test
    public void switchingTheVariantShowsItAtOnceAndStoresItAfterHalfASecond() throws Exception {
        ActivityController<MainActivity> main = AppTestSupport.startMain();
        assertEquals("Licitovaný mariáš", title(main));

        // The title changes at once on the click.
        main.get().getBinding().layoutMarias.performClick();
        assertEquals("Volený mariáš", title(main));
        // At 400 ms both the mode and the stored value are still licitovany. At 550 ms both are
        // voleny, so the store happens between the two.
        AppTestSupport.idle(400);
        assertEquals(PlayMode.licitovany, TableLayout.gameMode);
        assertEquals("licitovany", storedSettings().get("druh_mariase"));
        AppTestSupport.idle(150);
        assertEquals(PlayMode.voleny, TableLayout.gameMode);
        assertEquals("voleny", storedSettings().get("druh_mariase"));

        // the stored variant is the one the next start reads
        AppTestSupport.freshProcess(storedSettings());
        main = AppTestSupport.startMain();
        assertEquals("Volený mariáš", title(main));
        assertEquals(PlayMode.voleny, TableLayout.gameMode);

        main.get().getBinding().layoutMarias.performClick();
        // 600 ms covers the delay, so the title and the stored value are both back to licitovany.
        AppTestSupport.idle(600);
        assertEquals("Licitovaný mariáš", title(main));
        assertEquals("licitovany", storedSettings().get("druh_mariase"));
    }

    @Test
    public void deletingTheChestGameAsksFirstAndDeletesOnlyOnYes() throws Exception {
        AppTestSupport.startMain();
        // A chest game is started while licitovaný is shown, making its last id 1.
        TableLayout.database.startNewBedna(0, -1, -1, HAND);
        assertEquals(1, TableLayout.database.getLastBednaId());

        // the app starts again with the chest game pending: its delete button shows
        AppTestSupport.freshProcess(storedSettings());
        ActivityController<MainActivity> main = AppTestSupport.startMain();
        View deleteButton = main.get().getBinding().layoutDeleteBedna;
        assertEquals(View.VISIBLE, deleteButton.getVisibility());
        View decor = drawn(main);

        // the 3-bar beside it still opens the screen list
        RectF bar = canvasBounds(main, "menuBounds");
        touch(decor, bar.centerX(), bar.centerY());
        ShadowActivity.IntentForResult list = shadowOf(main.get()).getNextStartedActivityForResult();
        assertNotNull("the 3-bar opens the screen list", list);
        assertEquals(AllActivity.class.getName(), list.intent.getComponent().getClassName());
        // Pops the same start from the application's list, so later checks see only newer starts.
        AppTestSupport.nextStarted();

        // the canvas' chest icon asks; NE keeps the game
        RectF chest = canvasBounds(main, "boxBounds");
        touch(decor, chest.centerX(), chest.centerY());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Smazat opakovanou/vlastní hru (licitovaný) ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // NE leaves the id at 1 and the button shown.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle(50);
        assertEquals(1, TableLayout.database.getLastBednaId());
        assertEquals(View.VISIBLE, deleteButton.getVisibility());

        // the bound button asks too; ANO deletes it and hides the button
        touch(decor, deleteButton);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(50);
        // After ANO the last id reads -1, bednaMode is off and the button is gone.
        assertEquals(-1, TableLayout.database.getLastBednaId());
        assertFalse(TableLayout.database.bednaMode);
        assertEquals(View.GONE, deleteButton.getVisibility());
    }

    @Test
    public void theChestOfTheShownVariantIsTheOneDeleted() throws Exception {
        ActivityController<MainActivity> main = AppTestSupport.startMain();
        View deleteButton = main.get().getBinding().layoutDeleteBedna;
        // This chest belongs to licitovaný. After switching to volený the button hides, so
        // getLastBednaId and the button follow the variant shown.
        TableLayout.database.startNewBedna(0, 2, 3, HAND);
        main.get().getBinding().layoutMarias.performClick();
        AppTestSupport.idle(600);
        assertEquals("no volený chest yet", View.GONE, deleteButton.getVisibility());
        // The volený chest also gets id 1, since ids are counted per variant.
        TableLayout.database.startNewBedna(0, 2, 3, HAND);
        assertEquals(1, TableLayout.database.getLastBednaId());

        deleteButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Smazat opakovanou/vlastní hru (volený) ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(50);
        assertEquals(-1, TableLayout.database.getLastBednaId());

        // Switching back shows the licitovaný chest untouched by the volený delete.
        main.get().getBinding().layoutMarias.performClick();
        AppTestSupport.idle(600);
        assertEquals("the licitovaný chest stays", 1, TableLayout.database.getLastBednaId());
        assertTrue(TableLayout.database.bednaMode);
        assertEquals(View.VISIBLE, deleteButton.getVisibility());
    }

    @Test
    public void theOriginalMenuShowsOnlyItsCanvasButtonsAndEachOpensItsScreen() throws Exception {
        AppTestSupport.startMain();
        // main_menu "old" takes effect only after the restart below.
        TableLayout.putSetting("main_menu", "old");
        // restarted in the "původní" menu
        AppTestSupport.freshProcess(storedSettings());
        ActivityController<MainActivity> main = AppTestSupport.startMain();
        ActivityMainBinding b = main.get().getBinding();
        // In the old menu, the variant title, the tile layout and the starter are all hidden.
        assertFalse(b.textValue.isShown());
        assertFalse(b.layoutMenu.isShown());
        assertFalse(b.layoutStartovac.isShown());
        View decor = drawn(main);

        Object[][] buttons = {
                {"HRA", GAME},
                {"HISTORIE", HistorieActivity.class},
                {"NASTAVENÍ", SetupActivity.class},
                {"INFO", InfoActivity.class},
        };
        for (int i = 0; i < buttons.length; i++) {
            // buttonList entries 0 to 3 must carry these labels in this order, and each is tapped
            // at the centre of its portrait rectangle.
            ActionButton button = TableLayout.buttonList.get(i);
            assertEquals(buttons[i][0], button.text);
            touch(decor, button.portraitRect.centerX(), button.portraitRect.centerY());
            Intent next = AppTestSupport.nextStarted();
            assertNotNull(button.text, next);
            assertEquals(button.text, name(buttons[i][1]), next.getComponent().getClassName());
        }
    }

    @Test
    public void aTileCanBeSetToAScreenPickedFromTheList() throws Exception {
        ActivityController<MainActivity> main = AppTestSupport.startMain();
        // "setmenu" starts AllActivity for a result with request code 333.
        menuBroadcast("setmenu", null);
        AppTestSupport.idle(150);
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(333, request.requestCode);
        assertEquals(AllActivity.class.getName(), request.intent.getComponent().getClassName());
        AppTestSupport.nextStarted(); // the same start, in the application's list

        ActivityController<AllActivity> all = AppTestSupport.open(request.intent);
        ListView list = all.get().findViewById(xiix.eu.licitak.R.id.listProvedAkci);
        // The list offers 10 screens; row 3 is INFO with an icon. Clicking it finishes the list
        // with RESULT_OK and kod "info".
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("INFO", ((TextView) row.findViewById(xiix.eu.licitak.R.id.txtItem)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(xiix.eu.licitak.R.id.imgForButton)).getDrawable());
        shadowOf(list).performItemClick(3);
        assertTrue(all.get().isFinishing());
        ShadowActivity allShadow = shadowOf(all.get());
        assertEquals(Activity.RESULT_OK, allShadow.getResultCode());
        assertEquals("info", allShadow.getResultIntent().getStringExtra("kod"));

        // Back in the list picks nothing
        shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(AppTestSupport.nextStarted());
        shadowOf(main.get()).receiveResult(request.intent, allShadow.getResultCode(), allShadow.getResultIntent());
        Intent next = AppTestSupport.nextStarted();
        assertNotNull(next);
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void everyMenuCodeOpensItsScreen() throws Exception {
        ActivityController<MainActivity> main = AppTestSupport.startMain();
        // Each code is sent as "newmenu" with its expected screen; the unknown code "none" is
        // checked after the loop.
        Object[][] codes = {
                {"hra", GAME},
                {"nastaveni", SetupActivity.class},
                {"historie", HistorieActivity.class},
                {"info", InfoActivity.class},
                {"tlacitka", MainSetActivity.class},
                {"test_michani", TestMichaniActivity.class},
                {"verze_info", VerzeActivity.class},
                {"login", SignInActivity.class},
                {"zebricky", ZebrickyActivity.class},
                {"prenos_dat", PrenosDatActivity.class},
        };
        for (Object[] code : codes) {
            menuBroadcast("newmenu", (String) code[0]);
            // Nothing starts before the 100 ms delay; after idling 150 ms the screen's start is
            // recorded.
            assertNull("opens after 100 ms", AppTestSupport.nextStarted());
            AppTestSupport.idle(150);
            Intent next = AppTestSupport.nextStarted();
            assertNotNull((String) code[0], next);
            assertEquals((String) code[0], name(code[1]), next.getComponent().getClassName());
            // For "hra" only the game's intent and TableLayout.controller are checked; the game
            // screen is not opened.
            if (code[0].equals("hra")) {
                assertNotNull(TableLayout.controller);
                continue;
            }
            // "tlacitka" sets MainSetActivity.mode to "main" before its screen starts.
            if (code[0].equals("tlacitka")) assertEquals("main", MainSetActivity.mode);
            ActivityController<Activity> screen = AppTestSupport.open(next);
            assertFalse((String) code[0], screen.get().isFinishing());
            // Each opened screen is torn down before the next code is sent.
            screen.pause().stop().destroy();
            AppTestSupport.nextStarted(); // a screen may open another in turn (zebricky → login)
        }
        // An unknown code opens nothing and leaves the main screen running.
        menuBroadcast("newmenu", "none");
        AppTestSupport.idle(150);
        assertNull(AppTestSupport.nextStarted());
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void actionsArrivingWhileAScreenOpensAreDropped() throws Exception {
        AppTestSupport.startMain();
        // main_historie arrives 50 ms after main_info, inside its wait, so only the info screen
        // starts.
        menuBroadcast("main_info", null);
        AppTestSupport.idle(50);
        menuBroadcast("main_historie", null);
        AppTestSupport.idle(150);
        Intent next = AppTestSupport.nextStarted();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AppTestSupport.nextStarted());

        // the old menu's actions name their screens
        menuBroadcast("main_nastaveni", null);
        AppTestSupport.idle(150);
        assertEquals(SetupActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theBoundButtonsOpenTheirScreens() throws Exception {
        ActivityController<MainActivity> main = AppTestSupport.startMain();
        app.binding.ActivityMainBinding b = main.get().getBinding();
        // A bound tile starts its screen during the click itself, so no idle is needed before
        // nextStarted.
        Object[][] buttons = {
                {b.layoutHra, GAME},
                {b.layoutSetup, SetupActivity.class},
                {b.layoutHistory, HistorieActivity.class},
                {b.layoutInfo, InfoActivity.class},
                {b.layoutLogin, SignInActivity.class},
                {b.layoutZebricky, ZebrickyActivity.class},
                {b.layoutData, PrenosDatActivity.class},
        };
        for (Object[] button : buttons) {
            ((View) button[0]).performClick();
            Intent next = AppTestSupport.nextStarted();
            assertNotNull(name(button[1]), next);
            assertEquals(name(button[1]), next.getComponent().getClassName());
        }
    }
}
