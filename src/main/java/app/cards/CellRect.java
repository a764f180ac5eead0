package app.cards;

import android.graphics.RectF;

/**
 * A cell of the main-menu grid with the index of the item shown in it.
 */
public class CellRect {

    public int index;
    public RectF rect = new RectF();
}
