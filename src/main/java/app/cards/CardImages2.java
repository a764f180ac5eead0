package app.cards;

import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.layout.TableLayout;
import eu.telmevik.licitak.MariasApplication;

/**
 * Stand-in for the analytics hooks (tracker, logger, settings): there is no analytics
 * configuration here, so each event only goes to the log. drawableFor gives the face of a card
 * by its index into TableLayout.cardList.
 */
public class CardImages2 {

    public static final CardImages2 INSTANCE = new CardImages2();
    public static final CardImages2 tracker = INSTANCE;
    public static final CardImages2 logger = INSTANCE;
    public static final CardImages2 settings = INSTANCE;

    public void log(String text) {
        Log.i("licitak", text);
    }

    public void logEvent(String event) {
        Log.i("licitak", "event: " + event);
    }

    public void apply(String value) {
        Log.i("licitak", "apply: " + value);
    }

    public static Drawable drawableFor(int index) {
        PlayingCard card = TableLayout.cardList.get(index);
        return ContextCompat.getDrawable(MariasApplication.getInstance(), card.points);
    }
}
