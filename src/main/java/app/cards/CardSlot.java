package app.cards;

import android.graphics.RectF;

import app.layout.ScreenOrientation;

/**
 * A place on the table with one rect per orientation.
 */
public class CardSlot {

    public RectF portraitRect = new RectF();
    public RectF landscapeRect = new RectF();

    public boolean contains(float x, float y, ScreenOrientation orientation) {
        if (orientation == ScreenOrientation.landscape) {
            return landscapeRect.contains(x, y);
        }
        return portraitRect.contains(x, y);
    }
}
