package app.cards;

import android.graphics.Bitmap;

/**
 * ActionButton draws portraitBitmap in portrait and landscapeBitmap otherwise; both start null.
 */
public class CardImages {

    public Bitmap portraitBitmap = null;  // Bitmapa pro zobrazení na výšku
    public Bitmap landscapeBitmap = null; // Bitmapa pro zobrazení na šířku
}
