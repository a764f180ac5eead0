/*
 * A CardSlot tagged with a Suit, with a flipped flag that starts false and two bitmaps that start
 * null.
 */
package app.cards;

import android.graphics.Bitmap;

import app.layout.Suit;

public class ImageRegion extends CardSlot {
    public Suit color;
    public boolean flipped;
    public Bitmap bitmap;
    public Bitmap altBitmap;

    public ImageRegion(Suit color) {
        super();
        this.color = color;
        this.flipped = false;
        this.bitmap = null;
        this.altBitmap = null;
    }
}
