package card.game;

/**
 * One of the 32 cards: id = color * 8 + index, color 0..3, index 0..7 for 7, 8, 9, 10, J, Q, K, A.
 * The priority order puts the ten (index 3) between the king and the ace; the normal order is the
 * index order.
 */
public final class Card {
    private final int id;
    private final int color;
    private final int index;

    public Card(int id, int color, int index) {
        this.id = id;
        this.color = color;
        this.index = index;
    }

    public final int getId() {
        return this.id;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int value() {
        return this.id;
    }

    /**
     * Position of the card within its color in the chosen order.
     */
    private int position(boolean priority) {
        Integer[] order = priority ? CardSets.priorityOrder() : CardSets.normalOrder();
        for (int i = 0; i < order.length; i++) {
            if (order[i] == this.index) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when both cards share a color and this card stands below the other one in the chosen
     * order (Color2 keeps its "dulezitejsi", the more important card, by this test).
     */
    public final boolean beats(Card other, boolean priority) {
        return this.color == other.color && this.position(priority) < other.position(priority);
    }

    /**
     * Index of the card just below this one in the chosen order, or null for the lowest card.
     */
    public final Integer previousIndex(boolean priority) {
        int position = this.position(priority);
        if (position <= 0) {
            return null;
        }
        Integer[] order = priority ? CardSets.priorityOrder() : CardSets.normalOrder();
        return order[position - 1];
    }

    public final boolean canReach(int position, boolean priority) {
        return this.position(priority) >= position;
    }

    public final boolean isWithin(int position, boolean priority) {
        return this.position(priority) <= position;
    }

    public final boolean isCountedByDefault() {
        return this.index == 0;
    }

    public final boolean isEight() {
        return this.index == 1;
    }

    public final boolean isNine() {
        return this.index == 2;
    }

    public final boolean isJack() {
        return this.index == 4;
    }

    public final boolean isQueen() {
        return this.index == 5;
    }

    public final boolean isKing() {
        return this.index == 6;
    }

    /** The ten. */
    public final boolean isPriority() {
        return this.index == 3;
    }

    /** The ace. */
    public final boolean isTrump() {
        return this.index == 7;
    }

    /** The king, half of a pair. */
    public final boolean isHigh() {
        return this.index == 6;
    }

    /** The queen, half of a pair. */
    public final boolean isSpecial() {
        return this.index == 5;
    }

    /** The ten or the ace, which may not go to the talon. */
    public final boolean isSpecialSuit() {
        return this.index == 3 || this.index == 7;
    }

    public final boolean isLowRank() {
        return this.index <= 2;
    }

    public final boolean isMidRank() {
        return this.index == 3;
    }

    public final boolean isTopRank() {
        return this.index == 4;
    }

    /** The ten, led so that a player holding the ace of its color has to play it. */
    public final boolean isOpening() {
        return this.index == 3;
    }

    /** Any card but the ace. */
    public final boolean isEligible() {
        return this.index != 7;
    }

    public final String describe() {
        return this.toString();
    }

    @Override
    public String toString() {
        return "Card(id=" + this.id + ", iColor=" + this.color + ", iCard=" + this.index + ")";
    }

    @Override
    public int hashCode() {
        return (this.id * 31 + this.color) * 31 + this.index;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Card)) {
            return false;
        } else {
            Card card = (Card)other;
            return this.id == card.id && this.color == card.color && this.index == card.index;
        }
    }
}
