package app.cards;

/**
 * A card column with its scaled template and card-back images.
 */
public class ColumnSlot extends CardSlot {

    public CardImages templateImages = new CardImages();
    public CardImages rubImages = new CardImages();
}
