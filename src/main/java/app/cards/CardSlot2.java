package app.cards;

import android.graphics.RectF;

/**
 * A card place in a row: its full bounds and the part left visible by the overlap.
 */
public class CardSlot2 {

    private RectF bounds = new RectF();
    private RectF visibleBounds = new RectF();

    public void setBounds(float left, float top, float right, float bottom) {
        this.bounds.set(left, top, right, bottom);
    }

    public RectF getBounds() {
        return this.bounds;
    }

    public void setVisibleBounds(float left, float top, float right, float bottom) {
        this.visibleBounds.set(left, top, right, bottom);
    }
}
