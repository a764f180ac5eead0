/*
 * A CardBase with an int rank and points, display flags that all start false, front and back image
 * sets, and its own CardSlot region.
 */
package app.cards;

import app.layout.CardRank;
import app.layout.Suit;

public class PlayingCard extends CardBase {

    public int rank;
    public int points;

    public boolean revealed;

    public boolean highlighted;

    public boolean locked = false;
    public boolean disabled = false;

    public CardImageSet frontImages;
    public CardImageSet backImages;

    public CardSlot region;

    public PlayingCard(Suit suit, CardRank rank) {
        super(suit, rank);
        this.revealed = false;
        this.highlighted = false;
        this.locked = false;
        this.disabled = false;
        this.frontImages = new CardImageSet();
        this.backImages = new CardImageSet();
        this.region = new CardSlot();
    }

    /**
     * Pads single-digit ranks to two characters, so 7 gives "07" and 12 gives "12".
     */
    public String formatRank() {
        String result = "" + this.rank;
        if (10 > this.rank) result = "0" + result;
        return result;
    }
}
