/*
 * Drives the settings screens of a freshly started app in Robolectric. It covers the overview
 * opened from the main menu tile, each detail section, the CSV and database exports, the card
 * gallery, clipboard import into the chest tables and the menu grid editor. setUp gives each test
 * a fresh process and main activity. openSetup and openSection open screens by the intent each tap
 * starts and keep one shown section per overview in a weak map. Stored settings are read back
 * through TableLayout.cacheTranslation, with "?" as the value for a missing key.
 */
package eu.telmevik.licitak.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.bids.BoardState;
import app.binding.ActivityCardsBinding;
import app.cards.CellRect;
import app.cards.NamedImage;
import app.cards.PlayingCard;
import app.layout.PlayMode;
import app.layout.TableLayout;
import eu.telmevik.licitak.AppTestSupport;
import eu.telmevik.licitak.ClipboardActivity;
import eu.telmevik.licitak.MariasApplication;
import eu.telmevik.licitak.cards.CardsActivity;
import eu.telmevik.licitak.main.MainActivity;
import eu.telmevik.licitak.set.MainSetActivity;
import eu.telmevik.licitak.set.SelectForMainActivity;
import eu.telmevik.licitak.set.SetupActivity;
import eu.telmevik.licitak.set.SetupDetailActivity;
import xiix.eu.licitak.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings overview and every section of the detail screen write their settings at once. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set in setUp; the grid tests destroy it and start a new main activity with other settings or
     * qualifiers.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess(Collections.emptyMap());
        main = AppTestSupport.startMain();
    }

    /** Opens the settings overview through the main menu's broadcast, as a tap on its tile does. */
    public static ActivityController<SetupActivity> openSetup(Activity from) throws Exception {
        // tapTile returns the intent the tap starts; its target is checked before the overview is
        // opened from it.
        Intent next = AppTestSupport.tapTile("nastaveni");
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        return AppTestSupport.open(next);
    }

    /** The section each overview shows on top of it. */
    private static final Map<SetupActivity, ActivityController<SetupDetailActivity>> shown = new WeakHashMap<>();

    /**
     * Taps the overview row of a section and opens the detail screen it starts; the section shown
     * before is left with Back first, as a person returns to the overview.
     */
    public static SetupDetailActivity openSection(ActivityController<SetupActivity> setup, int row) throws Exception {
        // At most one section per overview stays open. The previous one gets Back, is paused,
        // stopped and destroyed, and the overview is resumed before the next row is clicked.
        ActivityController<SetupDetailActivity> shownSection = shown.get(setup.get());
        if (shownSection != null) {
            shownSection.get().getOnBackPressedDispatcher().onBackPressed();
            shownSection.pause().stop().destroy();
            setup.resume();
        }
        ListView list = setup.get().findViewById(R.id.listSetup);
        // The row view built by the adapter is clicked with position and id both equal to row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The overview is paused before the section opens, as when a new screen covers it.
        setup.pause();
        Intent next = AppTestSupport.nextStarted();
        // The section receives its overview row as the "index" extra, -1 if it were missing.
        assertEquals(row, next.getIntExtra("index", -1));
        shownSection = AppTestSupport.open(next);
        // Keyed by the overview instance in a WeakHashMap, so an entry can go once its overview is
        // no longer referenced.
        shown.put(setup.get(), shownSection);
        return shownSection.get();
    }

    private static String setting(String key) {
        // "?" comes back for a key with no stored value, so a missing write shows as a mismatch.
        return TableLayout.cacheTranslation(key, "?");
    }

    @Test
    public void overviewShowsNineSectionsAndEachSectionWritesItsSettingAtOnce() throws Exception {
        ActivityController<SetupActivity> setup = openSetup(main.get());
        ListView list = setup.get().findViewById(R.id.listSetup);
        // Nine sections, rows 0 to 8, each opened once below.
        assertEquals(9, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Karty", ((TextView) row.findViewById(R.id.txtRowSetupTitle)).getText().toString());
        // Summaries show before the expand toggle is used.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtRowSetupInfo).getVisibility());

        // the expand toggle hides the summaries and is stored
        setup.get().findViewById(R.id.txt_setup_detail_rozbalit).performClick();
        // The toggle stores "n", and a row built anew from the adapter no longer shows its
        // summary.
        assertEquals("n", setting("setup_rozbalit"));
        row = ((ListView) setup.get().findViewById(R.id.listSetup)).getAdapter().getView(2, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.txtRowSetupInfo).getVisibility());

        // zakladni: start money +1
        SetupDetailActivity d = openSection(setup, 0);
        d.findViewById(R.id.butStartPenizePlus).performClick();
        // One tap on plus gives 11, stored and shown at once, so the start value was 10.
        assertEquals("11", setting("penize_start"));
        assertEquals("11", ((TextView) d.findViewById(R.id.txtStartPenize)).getText().toString());

        // hraci: a name of 1..10 characters is stored, a longer one is not
        d = openSection(setup, 1);
        EditText name = d.findViewById(R.id.editHrac1Name);
        name.setText("Pepa");
        assertEquals("Pepa", setting("edit_hrac1_name"));
        // This name has 12 characters, over the 10 allowed, so the stored name stays Pepa.
        name.setText("Bartoloměj12");
        assertEquals("Pepa", setting("edit_hrac1_name"));
        // Two taps on the lower risk bound stop at 3, where the upper bound is, and the label
        // shows both bounds as "3 - 3".
        d.findViewById(R.id.buttonFanousRiskOdPlus).performClick();
        d.findViewById(R.id.buttonFanousRiskOdPlus).performClick();
        assertEquals("the lower risk stops at the upper one", "3", setting("risk0_od"));
        assertEquals("3 - 3", ((TextView) d.findViewById(R.id.txtFanousRisk)).getText().toString());

        // karty: a deck radio goes through the screen's broadcast and stores the deck
        d = openSection(setup, 2);
        d.findViewById(R.id.radioPikety).performClick();
        // The deck choice travels by broadcast, so the looper is idled before the deck type "c" is
        // read.
        AppTestSupport.idle(10);
        assertEquals("c", MariasApplication.appComponent.getDeckType());
        PlayingCard face = TableLayout.cardList.get(0);
        // The first card's face resource name is built from the deck letter, the suit name and the
        // rank name, which shows the faces were reloaded.
        assertEquals("the faces are reloaded from the new deck", "c_" + face.color.name() + "_" + face.value.name(),
                d.getResources().getResourceEntryName(face.points));
        // The wait text is hidden again once loading ends.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.textKartyChvilkuStrpeni).getVisibility());

        // snimani: automatic cutting enables the button for its settings
        d = openSection(setup, 3);
        // The settings button for cutting stays disabled until automatic cutting is checked.
        assertTrue(!d.findViewById(R.id.buttonKontrolaSnimani).isEnabled());
        d.findViewById(R.id.checkSnimaniAuto).performClick();
        // The click checks automatic cutting, stored as "y", and the button becomes enabled.
        assertEquals("y", setting("check_snimani_auto"));
        assertTrue(d.findViewById(R.id.buttonKontrolaSnimani).isEnabled());

        // prihre: orientation
        d = openSection(setup, 4);
        d.findViewById(R.id.radioOrientaceLandscape).performClick();
        // Choosing the landscape radio writes "landscape" at once.
        assertEquals("landscape", setting("radio_game_orientace"));

        // konechry: ending by touch
        d = openSection(setup, 5);
        d.findViewById(R.id.radioUkonceniSkladaniDotykem).performClick();
        // The touch radio writes "dotyk" at once.
        assertEquals("dotyk", setting("radio_slozeni_end"));

        // licitovany: a rule switch
        d = openSection(setup, 6);
        d.findViewById(R.id.check107Bez7).performClick();
        // One click stores "n", so this rule switch starts checked.
        assertEquals("n", setting("check_107_bez_7"));

        // voleny: a rule switch
        d = openSection(setup, 7);
        // As above, one click turns the checked switch off and stores "n".
        d.findViewById(R.id.checkVolenyNehratHruBezRe).performClick();
        assertEquals("n", setting("check_voleny_nehrat_hru_bez_re"));

        // zpetna vazba: the last-game report goes out by mail
        d = openSection(setup, 8);
        d.findViewById(R.id.buttonLastGameMail).performClick();
        // The mail button starts a chooser that wraps an ACTION_SEND intent whose text includes
        // appVersion.
        Intent chooser = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(TableLayout.appVersion));
    }

    /** A finished or unfinished licitovany game row, as the game screen leaves it in the table hra. */
    static void insertGame(int id, String status, int money0, int money1, int money2) {
        // Start time is id times 1000 with the end 500 later, and forhont is id mod 3. The cards,
        // version and body0 values are checked again after import.
        ContentValues v = new ContentValues();
        v.put("hra_id", id);
        v.put("hra_start_time", 1000L * id);
        v.put("hra_end_time", 1000L * id + 500);
        v.put("hra_forhont", id % 3);
        v.put("hra_penize0", money0);
        v.put("hra_penize1", money1);
        v.put("hra_penize2", money2);
        v.put("hra_status", status);
        v.put("hra_karty", "#1#0_1_2*3_4");
        v.put("hra_risk0", 2);
        v.put("hra_risk1", 3);
        v.put("hra_akter_body", 60);
        v.put("hra_akter_hlasy_body", 40);
        v.put("hra_verze", "77");
        v.put("hra_body0", 7);
        TableLayout.database.getWritableDatabase().insert("hra", null, v);
    }

    private static File downloads() {
        // mkdirs makes the downloads directory exist for the export to write into.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir;
    }

    @Test
    public void csvExportWritesOnlyFinishedGamesWithRunningTotals() throws Exception {
        // Three games: final, start and end. Only the final and end games reach the CSV, giving a
        // heading and two data lines.
        insertGame(1, "final", 5, -2, -3);
        insertGame(2, "start", 9, 9, 9);
        insertGame(3, "end", -3, 4, -1);
        File dir = downloads();
        SetupDetailActivity d = openSection(openSetup(main.get()), 6);
        d.findViewById(R.id.buttonUlozitHry).performClick();
        AppTestSupport.idle(10);
        String shown = ((TextView) d.findViewById(R.id.textUlozitChvilkuStrpeni)).getText().toString();
        assertTrue(shown, shown.startsWith("uloženo do souboru "));
        // The file name is the status text after its fixed prefix.
        List<String> lines = Files.readAllLines(new File(dir, shown.substring("uloženo do souboru ".length())).toPath());
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("forhont;akter;penizeHra1;"));
        // A limit of -1 keeps trailing empty fields, so a data line has as many fields as the
        // heading.
        String[] first = lines.get(1).split(";", -1);
        String[] second = lines.get(2).split(";", -1);
        assertEquals("a field under each heading", lines.get(0).split(";").length, first.length);
        // Columns 2 to 4 hold each game's money for seats 0 to 2; columns 5 to 7 hold running
        // totals.
        assertEquals("5", first[2]);
        assertEquals("5", first[5]);
        assertEquals("-3", second[2]);
        // Game 3 adds -3, 4 and -1 to 5, -2 and -3, giving totals 2, 2 and -4.
        assertEquals("running totals", "2", second[5]);
        assertEquals("4", second[3]);
        assertEquals("2", second[6]);
        assertEquals("-4", second[7]);
    }

    @Test
    public void databaseExportZipsTheDatabaseFileToDownloads() throws Exception {
        insertGame(1, "final", 5, -2, -3);
        File dir = downloads();
        SetupDetailActivity d = openSection(openSetup(main.get()), 8);
        d.findViewById(R.id.buttonDBMail).performClick();
        // The toast is shown before the click returns, so no idling is needed.
        assertEquals("Vygenerováno.", ShadowToast.getTextOfLatestToast());
        // The zip is read from downloads as marias.ii; its single entry licitak.zip must hold as
        // many bytes as the database file.
        byte[] db = Files.readAllBytes(new File(TableLayout.database.getLastTable()).toPath());
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(dir, "marias.ii")))) {
            ZipEntry e = zip.getNextEntry();
            assertEquals("licitak.zip", e.getName());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = zip.read(buf)) > 0) out.write(buf, 0, n);
            assertEquals(db.length, out.size());
            assertNull(zip.getNextEntry());
        }
    }

    @Test
    public void cardGalleryListsEveryFaceOfTheChosenDeck() throws Exception {
        SetupDetailActivity d = openSection(openSetup(main.get()), 2);
        d.findViewById(R.id.buttonShowCards).performClick();
        Intent next = AppTestSupport.nextStarted();
        assertEquals(CardsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CardsActivity> cards = AppTestSupport.open(next);
        RecyclerView list = ((ActivityCardsBinding) cards.get().getBinding()).recyclerViewCards;
        // One gallery item for each of the deck's 32 cards.
        assertEquals(32, list.getAdapter().getItemCount());
    }

    /** The owner's account shows the clipboard import; the game line comes from the last-game report. */
    private SetupDetailActivity licitovanyWithClipboard(String text) throws Exception {
        // With mail, alias and partnerName set, the section shows the clipboard button. The text
        // is put on the primary clip before the section opens.
        TableLayout.database.setMail("owner@mail.example");
        TableLayout.database.setAlias("owner");
        TableLayout.partnerName = "heslo";
        ClipboardManager cm = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("hra", text));
        SetupDetailActivity d = openSection(openSetup(main.get()), 6);
        assertEquals(View.VISIBLE, d.findViewById(R.id.buttonClipboardToDB).getVisibility());
        d.findViewById(R.id.buttonClipboardToDB).performClick();
        return d;
    }

    @Test
    public void clipboardImportSavesTheGameLineAsANewChestGame() throws Exception {
        insertGame(4, "end", 5, -2, -3);
        // The latest hra row as a text line; between the heading lines it becomes the only item
        // offered.
        String line = TableLayout.database.getLastGameString();
        licitovanyWithClipboard("hra: \nHra 4\n" + line + "\n\nbedna: \n");
        Intent next = AppTestSupport.nextStarted();
        assertEquals(ClipboardActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ClipboardActivity> clip = AppTestSupport.open(next);
        ListView list = clip.get().findViewById(R.id.listClipboard);
        assertEquals("only the game line is offered", 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("licitak Hra 4", ((TextView) row.findViewById(R.id.txtVerze)).getText().toString());

        list.performItemClick(row, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming imports the line, finishes the clipboard screen and sets the mode to
        // licitovany.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(10);
        assertTrue(clip.get().isFinishing());
        assertEquals("licitovany", setting("druh_mariase"));

        try (Cursor c = TableLayout.database.getWritableDatabase().rawQuery("select * from bedna", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The chest row gets hra_id 1 instead of the source's 4, bedna_typ 1 and bedna_hra_id
            // -1.
            assertEquals(1, c.getInt(c.getColumnIndex("hra_id")));
            assertEquals("#1#0_1_2*3_4", c.getString(c.getColumnIndex("hra_karty")));
            assertEquals(1, c.getInt(c.getColumnIndex("bedna_typ")));
            assertEquals(-1, c.getInt(c.getColumnIndex("bedna_hra_id")));
            assertEquals("fields after the inserted pair keep their columns",
                    40, c.getInt(c.getColumnIndex("hra_akter_hlasy_body")));
            assertEquals("77", c.getString(c.getColumnIndex("hra_verze")));
            assertEquals(7, c.getInt(c.getColumnIndex("hra_body0")));
        }
    }

    @Test
    public void clipboardImportOfAVolenyLineSwitchesModeAndFillsTheVolenyChest() throws Exception {
        // A voleny row with only the columns checked after import.
        ContentValues v = new ContentValues();
        v.put("hra_id", 3);
        v.put("hra_status", "end");
        v.put("hra_karty", "#A#_____");
        v.put("hra_lozena", 1);
        v.put("hra_body2", 12);
        v.put("hra_mesic", 5);
        TableLayout.database.getWritableDatabase().insert("voleny", null, v);
        licitovanyWithClipboard("voleny: \n" + TableLayout.database.getLastVolenyString() + "\n");
        ActivityController<ClipboardActivity> clip = AppTestSupport.open(AppTestSupport.nextStarted());
        ListView list = clip.get().findViewById(R.id.listClipboard);
        View row = list.getAdapter().getView(0, null, list);
        // The row label for a voleny line reads "voleny voleny:".
        assertEquals("voleny voleny:", ((TextView) row.findViewById(R.id.txtVerze)).getText().toString());
        list.performItemClick(row, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(10);

        assertEquals("voleny", setting("druh_mariase"));
        // Importing a voleny line switches both the stored mode and TableLayout.gameMode to
        // voleny.
        assertEquals(PlayMode.voleny, TableLayout.gameMode);
        try (Cursor c = TableLayout.database.getWritableDatabase().rawQuery("select * from bednavoleny", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndex("hra_id")));
            assertEquals("#A#_____", c.getString(c.getColumnIndex("hra_karty")));
            assertEquals(1, c.getInt(c.getColumnIndex("hra_lozena")));
            assertEquals(1, c.getInt(c.getColumnIndex("bedna_typ")));
            assertEquals(-1, c.getInt(c.getColumnIndex("bedna_hra_id")));
            assertEquals(12, c.getInt(c.getColumnIndex("hra_body2")));
            assertEquals(5, c.getInt(c.getColumnIndex("hra_mesic")));
        }
    }

    @Test
    public void clipboardImportRefusesAGameLineWithTooFewFields() throws Exception {
        insertGame(4, "end", 5, -2, -3);
        // Only the first 30 comma-separated fields are kept; the import refuses this line with a
        // toast and stores nothing in bedna.
        String line = String.join(",", java.util.Arrays.copyOf(TableLayout.database.getLastGameString().split(","), 30));
        licitovanyWithClipboard("hra: \nHra 4\n" + line + "\n");
        ActivityController<ClipboardActivity> clip = AppTestSupport.open(AppTestSupport.nextStarted());
        ListView list = clip.get().findViewById(R.id.listClipboard);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(10);
        assertEquals("Neplatný řádek", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TableLayout.database.countFinishedGames("bedna"));
    }

    @Test
    public void clipboardWithoutAGameLineOpensNothing() throws Exception {
        SetupDetailActivity d = licitovanyWithClipboard("jen text\nbez hry");
        // Without a game line no screen starts, and a toast is shown.
        assertNull(AppTestSupport.nextStarted());
        assertEquals("Není záznam ve schránce", ShadowToast.getTextOfLatestToast());
        // a copied link or intent has no text of its own
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        // An intent clip has no text, so the import gives the same toast. Toasts are reset first
        // so the check sees a fresh one.
        cm.setPrimaryClip(ClipData.newIntent("odkaz", new Intent(Intent.ACTION_VIEW)));
        ShadowToast.reset();
        d.findViewById(R.id.buttonClipboardToDB).performClick();
        assertEquals("Není záznam ve schránce", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the grid editor from the main menu, taps the second cell, picks the first action for it
     * and saves; returns the picked action's key.
     */
    private String editGrid(String settingKey) throws Exception {
        // the main menu has been drawn once, so the table knows the screen
        View decor = main.get().getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        // Tapping the tlacitka tile starts the grid editor, checked before it opens.
        Intent next = AppTestSupport.tapTile("tlacitka");
        assertEquals(MainSetActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainSetActivity> set = AppTestSupport.open(next);

        ImageView grid = set.get().findViewById(R.id.ivMainSet);
        // Drawing the editor's image fills BoardState.cellList, which the touch below needs.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        assertFalse("the grid has cells", BoardState.cellList.isEmpty());
        CellRect cell = BoardState.cellList.get(1);
        // A touch at the centre of the cell at list position 1 selects index 2.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.rect.centerX(), cell.rect.centerY(), 0));
        AppTestSupport.idle(10);
        assertEquals(2, BoardState.selectedIndex);
        // The picker's intent is looked for only after a further 250 of idling.
        AppTestSupport.idle(250);

        Intent pick = AppTestSupport.nextStarted();
        assertEquals(SelectForMainActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<SelectForMainActivity> select = AppTestSupport.open(pick);
        ListView actions = select.get().findViewById(R.id.listVyberAkci);
        actions.performItemClick(actions.getAdapter().getView(0, null, actions), 0, 0);
        assertTrue(select.get().isFinishing());
        // The first row of the picker is topMenu's first entry; its key returns under "kod".
        String key = ((NamedImage) TableLayout.topMenu.get(0)).key;
        assertEquals(key, shadowOf(select.get()).getResultIntent().getStringExtra("kod"));
        // The picker's result code and intent are handed to the editor explicitly.
        shadowOf(set.get()).receiveResult(pick, shadowOf(select.get()).getResultCode(), shadowOf(select.get()).getResultIntent());

        set.get().findViewById(R.id.buttonMainSetSave).performClick();
        String saved = setting(settingKey);
        // The saved grid holds the key in the entry for cell 2.
        assertTrue(saved, saved.contains("|2," + key + ","));
        assertTrue(set.get().isFinishing());
        return key;
    }

    private static String frameAt(List<?> frames, int index) {
        // Returns the image name of the renderer with this index, or null when none has it.
        for (Object o : frames) {
            if (((app.cards.FrameRenderer) o).index == index) return ((app.cards.FrameRenderer) o).imageName;
        }
        return null;
    }

    @Test
    public void gridEditorPutsThePickedActionInTheTouchedCellAndSavesIt() throws Exception {
        String key = editGrid("main_menu_portrait");
        // historyList holds the portrait grid, now with the picked key in cell 2.
        assertEquals("the menu's portrait grid holds it", key, frameAt(BoardState.historyList, 2));
    }

    /** Opened through the settings, which zero the table's sizes, the editor lays the screen out itself. */
    @Test
    public void gridEditorOpenedFromSettingsShowsCellsAndKeepsTheTiles() throws Exception {
        main.pause().stop().destroy();
        // Cell 2 of the portrait grid is set to historie; main is restarted so the new setting is
        // read.
        AppTestSupport.freshProcess(Collections.singletonMap("main_menu_portrait", "15|3|8|2,historie,100,200"));
        main = AppTestSupport.startMain();
        View menu = main.get().findViewById(R.id.imageViewMain);
        // The menu is drawn before the settings open, so its sizes are known when the editor
        // starts.
        menu.draw(new Canvas(Bitmap.createBitmap(menu.getWidth(), menu.getHeight(), Bitmap.Config.ARGB_8888)));
        SetupDetailActivity d = openSection(openSetup(main.get()), 0);
        d.findViewById(R.id.buttonSetMain).performClick();
        ActivityController<MainSetActivity> set = AppTestSupport.open(AppTestSupport.nextStarted());

        ImageView grid = set.get().findViewById(R.id.ivMainSet);
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        assertFalse("the grid has cells", BoardState.cellList.isEmpty());
        set.get().findViewById(R.id.buttonMainSetSave).performClick();
        // Saving without edits keeps historie in cell 2, both in the setting and in historyList.
        assertTrue(setting("main_menu_portrait"), setting("main_menu_portrait").contains("|2,historie,"));
        assertEquals("historie", frameAt(BoardState.historyList, 2));
    }

    @Test
    public void gridEditorInLandscapeSavesTheLandscapeGrid() throws Exception {
        main.pause().stop().destroy();
        // The "+land" qualifier starts main in landscape, so the editor saves main_menu_landscape.
        // savedList then holds the key, while the portrait setting does not.
        RuntimeEnvironment.setQualifiers("+land");
        main = AppTestSupport.startMain();
        String key = editGrid("main_menu_landscape");
        assertEquals(key, frameAt(BoardState.savedList, 2));
        assertFalse(setting("main_menu_portrait").contains(key));
    }
}
