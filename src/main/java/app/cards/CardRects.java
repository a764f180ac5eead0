/*
 * Keeps twelve CardSlot objects, created once in the constructor, and hands out a slot or one of
 * its two rectangles by index.
 */
package app.cards;

import android.graphics.RectF;

import app.layout.ScreenOrientation;

/**
 * The twelve card places of one hand area.
 */
public class CardRects {

    private CardSlot[] slots = new CardSlot[12];

    public CardRects() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new CardSlot();
        }
    }

    public CardSlot getSlot(int index) {
        return slots[index];
    }

    /**
     * Any orientation other than landscape gets the portrait rectangle; an index outside 0 to 11
     * throws ArrayIndexOutOfBoundsException.
     */
    public RectF getRect(int index, ScreenOrientation orientation) {
        if (orientation == ScreenOrientation.landscape) {
            return slots[index].landscapeRect;
        }
        return slots[index].portraitRect;
    }
}
