/*
 * Plain holder pairing a bitmap with key and label strings.
 */
package app.cards;

import android.graphics.Bitmap;

public class NamedImage {

    public Bitmap image;
    public String key;
    public String label;
}
