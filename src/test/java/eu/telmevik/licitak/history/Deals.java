package eu.telmevik.licitak.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.db.GameDatabase;
import app.game.Round;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.TableLayout;
import eu.telmevik.licitak.AppTestSupport;
import xiix.eu.licitak.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper. Finished deals are written by GameDatabase's own writers in the order Round and the
 * game screen call them (resume state, shuffle, new row, cut and deal, contract, scoring, next
 * deal), with the computer players' play itself left out.
 */
final class Deals {

    private Deals() {
    }

    /** FileProvider keeps the roots of the first test's directories. */
    static void freshStatics() throws Exception {
        Field f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        // on a device the public directories lie in the shared storage; Robolectric keeps them apart
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Draws the main menu once, as on screen; its first draw lays out the table's sizes. */
    static void drawMenu(Activity main) {
        View view = main.findViewById(R.id.imageViewMain);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** One finished licitovany deal; akter -1 means nobody bid. Money in tenths, seats 0..2; the seats that gave a flek. */
    static void play(Activity activity, int forhont, int akter, GameType game, boolean won, int m0, int m1, int m2, int... flekSeats) {
        GameDatabase db = TableLayout.database;
        Round round = new Round(activity);
        TableLayout.controller = round;
        db.loadNextState();
        round.setWinnerSeat(forhont);
        round.dealCards();
        db.startNewGame();
        round.currentPlayer = 10;
        round.discardTalon();
        round.dealCards2();
        if (akter > -1) {
            db.updateHra(game.getCode());
            db.updateAkter(akter);
            db.updateBarva(0);
        }
        db.updateGameStatus(round.describeAnnouncements(), "flek");
        for (int seat : flekSeats) {
            round.players2.get(seat).bid = Multiplier.flek;
            db.updateFleks();
        }
        round.players2.get(0).gameScore = m0;
        round.players2.get(1).gameScore = m1;
        round.players2.get(2).gameScore = m2;
        round.won = won;
        db.finishGame();
        if (TableLayout.gameMode == PlayMode.voleny) {
            db.endVolenyGame();
        } else {
            db.endGame();
        }
    }

    static void playMany(Activity activity, int count) {
        for (int i = 0; i < count; i++) {
            play(activity, i % 3, 2, GameType.sedma, true, -1, -1, 2);
        }
    }

    /** Opens the history screen as the main menu's tile does. */
    static ActivityController<HistorieActivity> openHistory(Activity main) throws Exception {
        Intent next = AppTestSupport.tapTile("historie");
        assertNotNull(next);
        return AppTestSupport.open(next);
    }

    /** Taps the row of a list and returns the activity that the tap started. */
    static Intent clickRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppTestSupport.idle(300);
        return AppTestSupport.nextStarted();
    }

    /** Picks the item with the given title in the popup menu shown last. */
    static void pickPopup(String title) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup menu is shown", window);
        ListView list = findList(window.getContentView());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuItem) adapter.getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                AppTestSupport.idle(300);
                return;
            }
        }
        fail("no popup item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppTestSupport.idle(100);
    }
}
