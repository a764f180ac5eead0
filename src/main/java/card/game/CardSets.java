package card.game;

/**
 * The two orders of the card indices 0..7 within a color, and the shared deck split by color.
 */
public final class CardSets {
    private static final Integer[] PRIORITY = new Integer[]{0, 1, 2, 4, 5, 6, 3, 7};
    private static final Integer[] NORMAL = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7};
    private static Card[][] byColor;

    private CardSets() {
    }

    public static Integer[] priorityOrder() {
        return PRIORITY;
    }

    public static Integer[] normalOrder() {
        return NORMAL;
    }

    public static Card[][] cardsByColor() {
        if (byColor == null) {
            Card[] deck = Player.Companion.getDeck();
            Card[][] colors = new Card[4][8];
            for (Card card : deck) {
                colors[card.getColor()][card.getIndex()] = card;
            }
            byColor = colors;
        }
        return byColor;
    }
}
