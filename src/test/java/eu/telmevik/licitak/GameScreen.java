package eu.telmevik.licitak;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;

import app.cards.ActionButton;
import app.cards.PlayingCard;
import app.layout.TableLayout;
import eu.telmevik.licitak.img.GameImageView;
import eu.telmevik.licitak.main.MainActivity;

import static org.junit.Assert.assertEquals;

/** The game screen as the game tests drive it: the main menu and game activities, the table view, touches on what it draws. */
abstract class GameScreen {
    ActivityController<MainActivity> main;
    ActivityController<GameActivity> game;
    GameImageView view;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));

    /** The main menu's "hra" tile opens the game screen. */
    void openGame() throws Exception {
        Intent next = AppTestSupport.tapTile("hra");
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        game = AppTestSupport.open(next);
        view = (GameImageView) game.get().findViewById(xiix.eu.licitak.R.id.imageViewGame);
        view.layout(0, 0, 720, 1280);
        idle();
    }

    /** The app is closed and started again in that game mode (druh_mariase), and the game screen opened. */
    void reopen(String mode) throws Exception {
        game.pause().stop().destroy();
        main.pause().stop().destroy();
        AppTestSupport.freshProcess(Collections.singletonMap("druh_mariase", mode));
        main = AppTestSupport.startMain();
        openGame();
    }

    static String step() throws Exception {
        Field f = GameActivity.class.getDeclaredField("step");
        f.setAccessible(true);
        return (String) f.get(null);
    }

    /** Lets the computers move, then draws the table (drawing lays out the buttons). */
    void idle() {
        AppTestSupport.idle(2000);
        view.draw(canvas);
    }

    void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    void tap(ActionButton b) {
        touch(MotionEvent.ACTION_DOWN, b.portraitRect.centerX(), b.portraitRect.centerY());
        touch(MotionEvent.ACTION_UP, b.portraitRect.centerX(), b.portraitRect.centerY());
        idle();
    }

    /** Drags the card up off the hand (played, or discarded to the talon), then draws the table. */
    void drag(PlayingCard c) {
        RectF r = c.region.portraitRect;
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(MotionEvent.ACTION_MOVE, r.centerX(), r.centerY() - r.height());
        touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY() - r.height() * 2);
        AppTestSupport.idle(10);
        view.draw(canvas);
    }

    ActionButton button(String hint) {
        for (ActionButton b : view.visibleButtons(TableLayout.controller, game.get())) {
            if (b.hint.equals(hint)) return b;
        }
        return null;
    }
}
