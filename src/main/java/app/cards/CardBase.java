/*
 * Holds a Suit in color and a CardRank in value, and prints them as the rank name followed by the
 * suit's localized name.
 */
package app.cards;

import android.util.Log;

import app.layout.CardRank;
import app.layout.Suit;

public class CardBase {

    public Suit color;
    public CardRank value;

    public CardBase(Suit color, CardRank value) {
        this.color = color;
        this.value = value;
        // A null rank is logged, but the object is still built.
        if (null == value) {
            Log.i("somsac", "KartaBase create - hodnota is null, barva: " + this.color.getLocalizedName());
        }
    }

    @Override
    public String toString() {
        return this.value.name() + " " + this.color.getLocalizedName();
    }
}
