/*
 * Adds a Suit and a CardRank to the portrait and landscape bitmaps inherited from CardImages.
 */
package app.cards;

import app.layout.CardRank;
import app.layout.Suit;

public class RankedCard extends CardImages {

    public Suit suit;       // Barva karty
    public CardRank rank;   // Hodnota karty

    public RankedCard(Suit suit, CardRank rank) {
        this.suit = suit;
        this.rank = rank;
    }
}
