/*
 * Robolectric tests of the game history screens, driven from a freshly started main menu. Each
 * test writes finished deals through Deals.play into TableLayout.database, opens the history list
 * through the menu tile, then taps rows, popups and dialogs. It checks the started intents, the
 * view texts and the static state the screens fill: HistoryCache.items,
 * StatistikaImageView.groups, GrafImageView.graph and KopaniImageView.rows. The history activity
 * is paused before a detail or chest activity opens and resumed after it finishes, as the system
 * would do, so that its resume sees what the detail changed.
 */
package eu.telmevik.licitak.history;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import app.bids.GraphView;
import app.cards.LayoutSpec;
import app.db.ContractEntry;
import app.db.PointsEntry;
import app.db.ScoreSheet;
import app.history.HistoryCache;
import app.layout.GameLabel;
import app.layout.GameType;
import app.layout.PlayMode;
import app.layout.ScoreEvent;
import app.layout.TableLayout;
import eu.telmevik.licitak.AppTestSupport;
import eu.telmevik.licitak.ClipboardActivity;
import eu.telmevik.licitak.KopaniActivity;
import eu.telmevik.licitak.img.GrafImageView;
import eu.telmevik.licitak.img.KopaniImageView;
import eu.telmevik.licitak.img.StatistikaImageView;
import eu.telmevik.licitak.main.MainActivity;
import eu.telmevik.licitak.snimani.SnimaniActivity;
import xiix.eu.licitak.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistorieTest {

    /**
     * Started again in each test by setUp, so no screen state carries over between tests.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The order matters: the process and FileProvider statics are reset before the main
        // activity starts, and the menu is drawn before any deal is written, because that first
        // draw lays out the table's sizes.
        AppTestSupport.freshProcess(Collections.emptyMap());
        Deals.freshStatics();
        main = AppTestSupport.startMain().get();
        Deals.drawMenu(main);
    }

    /**
     * Compares the resource id the drawable was created from, so tests can check for
     * R.drawable.star or star_empty without looking at pixels.
     */
    private static int shownStar(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(HistorieActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list shows the finished games newest first; a row opens its detail, whose star shows in the list on return. */
    @Test
    public void historyListOpensTheGameDetailAndItsStar() throws Exception {
        // Game 1 is a sedma that seat 2 bid and won; game 2 is a betl that seat 0 bid and lost.
        // The list is newest first, so row 0 is game 2 (level 2) and row 1 is game 1.
        Deals.play(main, 0, 2, GameType.sedma, true, -1, -1, 2);
        Deals.play(main, 1, 0, GameType.betl, false, -6, 3, 3);
        ActivityController<HistorieActivity> history = Deals.openHistory(main);
        assertEquals("HISTORIE [2]", text(history.get(), R.id.txtHistorie));
        assertEquals("TRUHLA [0]", text(history.get(), R.id.txtBedna));
        assertEquals(2, HistoryCache.items.size());
        assertEquals(2, HistoryCache.items.get(0).level);

        // Row 1 is the older game, so the detail gets id_historie 1; bedna "n" marks a row of the
        // normal history, while chest rows carry "y".
        Intent open = Deals.clickRow(history.get(), R.id.listHistorie, 1);
        assertEquals(HistorieDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("id_historie", -1));
        assertEquals("n", open.getStringExtra("bedna"));
        // The list is paused before the detail opens, so its later resume is the step that reloads
        // the row's star.
        history.pause();
        ActivityController<HistorieDetailActivity> detail = AppTestSupport.open(open);
        String title = ((TextView) detail.get().findViewById(R.id.txtHraDetail)).getText().toString();
        assertTrue(title, title.startsWith("sedma, aktér: " + TableLayout.playerNames.get(2)));
        ImageButton star = detail.get().findViewById(R.id.butHisDetailStar);
        star.performClick();
        assertEquals(R.drawable.star, shownStar(star));

        // Back press finishes the detail; resuming the history and idling lets the list rebind its
        // rows before the star is read.
        detail.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(detail.get().isFinishing());
        history.resume();
        AppTestSupport.idle(100);
        ListView list = history.get().findViewById(R.id.listHistorie);
        // getChildAt counts from the first visible row, so the view of row 1 is the child at 1
        // minus the first visible position.
        ImageView rowStar = list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.imgHistoryStar);
        assertEquals(R.drawable.star, shownStar(rowStar));
    }

    /** After the switch to volený the list shows the volený games; a row's flek line is read per player from the stored state. */
    @Test
    public void volenyModeListsTheVolenyGamesAndTheirFleks() throws Exception {
        // This first game is played in licitovany mode; changeMarias then switches to voleny, and
        // idling lets the switch finish before the mode is checked.
        Deals.play(main, 0, 2, GameType.sedma, true, -1, -1, 2);
        main.changeMarias(main.getBinding().textValue);
        AppTestSupport.idle(600);
        assertEquals(PlayMode.voleny, TableLayout.gameMode);
        // The trailing 0 makes seat 0 give a flek in this sedma; the betl after it has no fleks.
        // The header counts 2, so the licitovany game is not listed.
        Deals.play(main, 0, 2, GameType.sedma, true, -1, -1, 2, 0);
        Deals.play(main, 1, 1, GameType.betl, true, -1, 2, -1);
        ActivityController<HistorieActivity> history = Deals.openHistory(main);
        assertEquals("HISTORIE [2]", text(history.get(), R.id.txtHistorie));
        ListView list = history.get().findViewById(R.id.listHistorie);
        // Row 0 is the newest game, the betl without fleks, so its line is empty; row 1 is the
        // sedma with seat 0's flek.
        assertEquals("", flekLine(list, 0));
        assertEquals(TableLayout.playerShortNames.get(0) + "(hra flek)", flekLine(list, 1));
    }

    private static String flekLine(ListView list, int row) {
        // Builds the row's view straight from the adapter, so the row need not be on screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txtLicFlek)).getText().toString();
    }

    /** Pages of 20 rows, the next page loads when the list is scrolled to its end; running money totals. */
    @Test
    public void pagesOfTwentyLoadWhenTheListReachesItsEnd() throws Exception {
        // Each of the 25 games is the same sedma won by seat 2, adding 2 to that seat's running
        // total; level holds the game's number.
        Deals.playMany(main, 25);
        ActivityController<HistorieActivity> history = Deals.openHistory(main);
        assertEquals("HISTORIE [25]", text(history.get(), R.id.txtHistorie));
        // Only the first page of 20 rows is loaded when the screen opens.
        assertEquals(20, HistoryCache.items.size());
        assertEquals(25, HistoryCache.items.get(0).level);
        // the newest row shows the current total (start 100 + 25 x 2), the one before it 2 less
        assertEquals(150, HistoryCache.items.get(0).undertrick);
        assertEquals(148, HistoryCache.items.get(1).undertrick);

        ListView list = history.get().findViewById(R.id.listHistorie);
        // Row 19 is the last row of page one; each selection is followed by idling so the list can
        // report reaching its end.
        list.setSelection(19);
        AppTestSupport.idle(100);
        list.setSelection(19);
        AppTestSupport.idle(100);
        assertEquals(25, HistoryCache.items.size());
        // The second page holds games 5 down to 1, which puts game 1 at index 24, and nothing is
        // left to load.
        assertEquals(1, HistoryCache.items.get(24).level);
        assertTrue(HistoryCache.allLoaded);
        // the first row of page 2, game 5, shows the current total less the 20 later games
        assertEquals(5, HistoryCache.items.get(20).level);
        // 150 minus 20 games of 2 each gives 110.
        assertEquals(110, HistoryCache.items.get(20).undertrick);
    }

    /** The star button switches the list to starred games and back; a starred game keeps its running total. */
    @Test
    public void starButtonFiltersStarredGames() throws Exception {
        // Three games, each adding 2 to seat 2; then game 2 alone is starred.
        Deals.playMany(main, 3);
        TableLayout.database.toggleStar(2, false);
        ActivityController<HistorieActivity> history = Deals.openHistory(main);
        ImageButton filter = history.get().findViewById(R.id.butHisStar);
        // The filter starts unset, with all three games listed.
        assertEquals(R.drawable.star_empty, shownStar(filter));
        assertEquals(3, HistoryCache.items.size());

        filter.performClick();
        AppTestSupport.idle(100);
        assertEquals(R.drawable.star, shownStar(filter));
        assertEquals(1, HistoryCache.items.size());
        assertEquals(2, HistoryCache.items.get(0).level);
        // The total after game 2 is 100 + 2 × 2 = 104; game 3's later +2 is not in it.
        assertEquals("the starred game's total leaves out game 3", 104, HistoryCache.items.get(0).undertrick);

        // A second tap clears the filter and brings back all three rows.
        filter.performClick();
        AppTestSupport.idle(100);
        assertEquals(R.drawable.star_empty, shownStar(filter));
        assertEquals(3, HistoryCache.items.size());
    }

    /** A finished game does not open while a later game is still being played. */
    @Test
    public void rowOfAGameBeforeAnUnfinishedOneDoesNotOpen() throws Exception {
        Deals.play(main, 0, 2, GameType.sedma, true, -1, -1, 2);
        // Begins game 2 with the same writer calls Deals.play starts with but stops before
        // finishGame, so game 2 stays unfinished and only game 1 is listed.
        TableLayout.database.loadNextState();
        TableLayout.controller.dealCards();
        TableLayout.database.startNewGame();
        ActivityController<HistorieActivity> history = Deals.openHistory(main);
        assertEquals(1, HistoryCache.items.size());
        // The tap starts no activity and only shows the toast.
        assertNull(Deals.clickRow(history.get(), R.id.listHistorie, 0));
        assertEquals("Nejprve dokonči rozehranou hru.", ShadowToast.getTextOfLatestToast());
    }

    /** The mail report of a game, pasted into the clipboard import, becomes a chest game; delete from the detail's popup and its last row, then empty the chest. */
    @Test
    public void chestGamesFromTheMailReportAreDeletedAndEmptied() throws Exception {
        Deals.play(main, 0, 2, GameType.sedma, true, -1, -1, 2);
        ActivityController<HistorieActivity> history = Deals.openHistory(main);
        Intent row = Deals.clickRow(history.get(), R.id.listHistorie, 0);
        history.pause();
        ActivityController<HistorieDetailActivity> detail = AppTestSupport.open(row);
        detail.get().findViewById(R.id.buttonDetailMenu).performClick();
        // The mail item starts a chooser that wraps the ACTION_SEND intent; its text must contain
        // the database's own game string for game 1.
        Deals.pickPopup("Poslat mailem");
        Intent chooser = AppTestSupport.nextStarted();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String report = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(report, report.contains(TableLayout.database.getGameString(1, "hra")));
        // The same report is imported three times: each import taps the clipboard list's first row
        // and confirms the dialog, which finishes the clipboard activity and adds one chest game,
        // giving TRUHLA [3].
        for (int i = 0; i < 3; i++) {
            Intent paste = new Intent(main, ClipboardActivity.class);
            paste.putExtra("text", report);
            ActivityController<ClipboardActivity> clip = Robolectric.buildActivity(ClipboardActivity.class, paste).setup();
            Deals.clickRow(clip.get(), R.id.listClipboard, 0);
            Deals.confirm();
            assertTrue(clip.get().isFinishing());
        }
        // The detail is paused and stopped before the history resumes, in lifecycle order.
        detail.pause().stop();

        history.resume();
        // Tapping the chest header switches the list from the normal history to the chest games.
        history.get().findViewById(R.id.txtBedna).performClick();
        AppTestSupport.idle(100);
        assertEquals("TRUHLA [3]", text(history.get(), R.id.txtBedna));
        assertEquals(3, HistoryCache.items.size());
        // Two of the three chest games are deleted, each in its own way: the first through the
        // detail's popup item, the second by tapping the last row of the detail's list. Each
        // deletion finishes the detail, and on return the header and HistoryCache show one game
        // fewer.
        for (int left = 2; left > 0; left--) {
            Intent chestRow = Deals.clickRow(history.get(), R.id.listHistorie, 0);
            assertEquals("y", chestRow.getStringExtra("bedna"));
            history.pause();
            ActivityController<HistorieDetailActivity> chest = AppTestSupport.open(chestRow);
            if (left == 2) {
                chest.get().findViewById(R.id.buttonDetailMenu).performClick();
                Deals.pickPopup("Smazat z truhly");
            } else {
                ListView rows = chest.get().findViewById(R.id.listHistorieDetail);
                Deals.clickRow(chest.get(), R.id.listHistorieDetail, rows.getCount() - 1);
            }
            assertTrue(chest.get().isFinishing());
            chest.pause();
            history.resume();
            AppTestSupport.idle(100);
            assertEquals("TRUHLA [" + left + "]", text(history.get(), R.id.txtBedna));
            assertEquals(left, HistoryCache.items.size());
        }

        // Emptying the chest from the list's menu needs the dialog's confirmation; it then
        // finishes the history screen, clears the bedna games and keeps the one normal game.
        history.get().findViewById(R.id.imgHistorieMenu).performClick();
        Deals.pickPopup("Vyprázdnit truhlu");
        Deals.confirm();
        assertTrue(history.get().isFinishing());
        assertEquals(0, TableLayout.database.countFinishedGames("bedna"));
        assertEquals(1, TableLayout.database.countFinishedGames("hra"));
    }

    /** The picture export writes a JPEG to the cache and shares it through the app's FileProvider. */
    @Test
    public void pictureExportSharesAJpegThroughTheFileProvider() throws Exception {
        // Here seat 1 is forhont; the picture item is reached through the detail's popup menu.
        Deals.play(main, 1, 2, GameType.sedma, true, -1, -1, 2);
        ActivityController<HistorieActivity> history = Deals.openHistory(main);
        ActivityController<HistorieDetailActivity> detail = AppTestSupport.open(Deals.clickRow(history.get(), R.id.listHistorie, 0));
        detail.get().findViewById(R.id.buttonDetailMenu).performClick();
        Deals.pickPopup("Obrázek");
        // the picture goes to the app's own cache, so no storage permission is asked for
        Uri uri = assertSharedJpeg(AppTestSupport.nextStarted());
        // The shared URI's last segment names a non-empty file in the detail activity's cache
        // directory.
        assertTrue(new File(detail.get().getCacheDir(), uri.getLastPathSegment()).length() > 0);

        detail.get().findViewById(R.id.buttonDetailMenu).performClick();
        Deals.pickPopup("Snímání");
        // The detail's Snímání item opens SnimaniActivity, while the list's menu item of the same
        // title opens KopaniActivity in the graph test.
        assertEquals(SnimaniActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
    }

    /** Statistics count the contracts, who bid them and their outcomes per player, with the totals in the last sheet. */
    @Test
    public void statisticsCountContractsAndOutcomesPerPlayer() throws Exception {
        // Game 1: sedma by seat 2, won. Game 2: sedma by seat 0, lost, with a flek from seat 2.
        // Game 3: betl by seat 1, won. Game 4: nobody bid, so Deals.play writes no contract for
        // it.
        Deals.play(main, 0, 2, GameType.sedma, true, -1, -1, 2);
        Deals.play(main, 1, 0, GameType.sedma, false, -2, 1, 1, 2);
        Deals.play(main, 2, 1, GameType.betl, true, -3, 6, -3);
        Deals.play(main, 0, -1, GameType.sedma, false, 0, 0, 0);
        ActivityController<HistorieActivity> history = Deals.openHistory(main);
        // the row of game 2 tells who gave a flek
        ListView list = history.get().findViewById(R.id.listHistorie);
        // The list is newest first, so row 2 is game 2, the one with seat 2's flek.
        assertEquals(TableLayout.playerShortNames.get(2) + "(hra flek)", flekLine(list, 2));
        history.get().findViewById(R.id.imgHistorieMenu).performClick();
        Deals.pickPopup("Statistika");
        ActivityController<StatistikaActivity> statistics = AppTestSupport.open(AppTestSupport.nextStarted());
        // groups is filled once the statistics activity is open; the sheets are indexed by
        // GameType code, and the last sheet holds the totals.
        ScoreSheet[] sheets = StatistikaImageView.groups;
        ScoreSheet totals = sheets[sheets.length - 1];
        // The game-4 deal counts under all games and under nobody bid, not under sedma, so sedma
        // counts 2 (games 1 and 2).
        assertEquals(4, total(totals, GameLabel.vsechnyHry));
        assertEquals(2, total(totals, GameLabel.sedma));
        assertEquals(1, total(totals, GameLabel.betl));
        assertEquals(1, total(totals, GameLabel.nikdoNelicitoval));
        ScoreSheet sedma = sheets[GameType.sedma.getCode()];
        // Seat 0 and seat 2 each bid one sedma; only seat 2 won its base, and the flek on the base
        // is counted for seat 2.
        assertEquals(1, count(sedma, ScoreEvent.vylicitoval, 0));
        assertEquals(1, count(sedma, ScoreEvent.vylicitoval, 2));
        assertEquals(1, count(sedma, ScoreEvent.vyhralZaklad, 2));
        assertEquals(1, count(sedma, ScoreEvent.prohralZaklad, 0));
        assertEquals(0, count(sedma, ScoreEvent.vyhralZaklad, 0));
        assertEquals(1, count(sedma, ScoreEvent.flekZaklad, 2));
        // betl has no plus part
        ScoreSheet betl = sheets[GameType.betl.getCode()];
        assertEquals(1, count(betl, ScoreEvent.vyhralZaklad, 1));
        assertEquals(0, count(betl, ScoreEvent.prohralPlus, 1));

        // the grey strip at the bottom mails the table as a JPEG
        shadowOf(statistics.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View table = statistics.get().findViewById(R.id.imageViewStatistika);
        assertSharedJpeg(drawAndTap(table, table.getWidth() / 2f, table.getHeight() - 2));
    }

    /**
     * Draws into an offscreen bitmap before the touch, then returns whatever activity the tap
     * started, or null.
     */
    private static Intent drawAndTap(View view, float x, float y) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Only an ACTION_DOWN is sent, with no matching ACTION_UP.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        AppTestSupport.idle(100);
        return AppTestSupport.nextStarted();
    }

    private static Uri assertSharedJpeg(Intent chooser) {
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, and the image travels
        // as its EXTRA_STREAM URI; the URI is returned so callers can check the file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("eu.telmevik.licitak.provider", uri.getAuthority());
        return uri;
    }

    private static int count(ScoreSheet sheet, ScoreEvent event, int seat) {
        // Reads the entry at the event's index as a ContractEntry and takes its count for the
        // seat.
        return ((ContractEntry) sheet.entries[event.getValue()]).getCount(seat);
    }

    private static int total(ScoreSheet totals, GameLabel label) {
        // Reads the totals sheet's entry at the label's code as a PointsEntry.
        return ((PointsEntry) totals.entries[label.getCode()]).getTotal();
    }

    /** The money graph starts at the start money and adds each finished game in order; the cut history opens. */
    @Test
    public void graphRunsEachPlayersMoneyFromTheStart() throws Exception {
        Deals.play(main, 0, 2, GameType.sedma, true, -1, -1, 2);
        Deals.play(main, 1, 0, GameType.betl, false, -6, 3, 3);
        ActivityController<HistorieActivity> history = Deals.openHistory(main);
        history.get().findViewById(R.id.imgHistorieMenu).performClick();
        Deals.pickPopup("Graf");
        ActivityController<GrafActivity> graf = AppTestSupport.open(AppTestSupport.nextStarted());
        GraphView graph = GrafImageView.graph;
        // Each series starts at 100 and adds each game's money in turn: seat 0 gets 100 − 1 = 99,
        // then 99 − 6 = 93; seat 1 gets 99, then 102; seat 2 gets 102, then 105.
        assertArrayEquals(new int[]{100, 99, 93}, series(graph, "valuesA"));
        assertArrayEquals(new int[]{100, 99, 102}, series(graph, "valuesB"));
        assertArrayEquals(new int[]{100, 102, 105}, series(graph, "valuesC"));

        // the "@" marker mails the graph as a JPEG
        shadowOf(graf.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View view = graf.get().findViewById(R.id.imageViewGraf);
        // This first call taps outside the view at (−1, −1); its draw comes before markerRect is
        // read for the second tap.
        drawAndTap(view, -1, -1);
        assertSharedJpeg(drawAndTap(view, graph.markerRect.centerX(), graph.markerRect.centerY()));

        // The list's Snímání item opens KopaniActivity, not the SnimaniActivity that the detail's
        // item of the same title opens.
        history.get().findViewById(R.id.imgHistorieMenu).performClick();
        Deals.pickPopup("Snímání");
        Intent kopani = AppTestSupport.nextStarted();
        assertEquals(KopaniActivity.class.getName(), kopani.getComponent().getClassName());
        // a player left with one card and no trick gives a record of that one card; it is drawn too
        TableLayout.putSetting("skladani_jak_za_sebou_old", "Pepa_0_1*Karel_2*talon_3_4");
        View cuts = AppTestSupport.open(kopani).get().findViewById(R.id.imageViewKopani);
        int[] drawn = {0};
        // The canvas subclass draws nothing; it only counts calls to the drawBitmap overload that
        // takes source and destination rects.
        cuts.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn[0]++;
            }
        });
        // The expected card count is the number of underscore-separated parts in each row's
        // subtitle, summed over all rows.
        int cards = 0;
        for (LayoutSpec row : KopaniImageView.rows) cards += row.subtitle.split("_").length;
        assertEquals("a frame and a face for each card", 2 * cards, drawn[0]);
    }

    private static int[] series(GraphView graph, String name) throws Exception {
        // The graph's series fields are private, so they are read by reflection.
        Field f = GraphView.class.getDeclaredField(name);
        f.setAccessible(true);
        return (int[]) f.get(graph);
    }
}
