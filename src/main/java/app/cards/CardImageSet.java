/*
 * Groups three bitmaps; PlayingCard holds one set for the front and one for the back.
 */
package app.cards;

import android.graphics.Bitmap;

public class CardImageSet {
    public Bitmap mainBitmap;
    public Bitmap secondaryBitmap;
    public Bitmap tertiaryBitmap;
}
