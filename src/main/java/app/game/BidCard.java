package app.game;

import app.cards.PlayingCard;

/**
 * A card laid into a trick, with the flag telling whether a marriage was announced with it.
 */
public class BidCard {
    public PlayingCard card;
    public boolean announced;

    public BidCard(PlayingCard card, boolean announced) {
        this.card = card;
        this.announced = announced;
    }

    /**
     * The flag as written in the saved state: "1" when announced, else "0".
     */
    public String cardCode() {
        return announced ? "1" : "0";
    }
}
