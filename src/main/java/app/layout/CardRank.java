/*
 * Each of the eight card ranks carries two independent numbers: order, its position from sedma up
 * to eso, and value, where desitka sits just below eso at 7. The fromOrder and fromValue lookups
 * scan values() for a match and return null when none fits. getRankFor picks one of the two
 * numbers.
 */
package app.layout;

public enum CardRank {
    sedma(1, 1),
    osma(2, 2),
    devitka(3, 3),
    desitka(4, 7),
    spodek(5, 4),
    filek(6, 5),
    kral(7, 6),
    eso(8, 8);

    private int order;
    private int value;

    private CardRank(int order2, int value2) {
        this.order = order2;
        this.value = value2;
    }

    public static CardRank fromOrder(int order2) {
        for (CardRank rank : values()) {
            if (rank.order == order2) {
                return rank;
            }
        }
        return null;
    }

    public static CardRank fromValue(int value2) {
        for (CardRank rank : values()) {
            if (rank.value == value2) {
                return rank;
            }
        }
        return null;
    }

    public int getOrder() {
        return this.order;
    }

    /**
     * True returns order and false returns value, so desitka gives 4 or 7.
     */
    public int getRankFor(boolean countBySize) {
        if (countBySize) {
            return this.order;
        }
        return this.value;
    }

    public int getValue() {
        return this.value;
    }

    public boolean isTenOrAce() {
        return this == desitka || this == eso;
    }

    public boolean isPictureCard() {
        return this == kral || this == filek;
    }

    public boolean isMiddleCard() {
        return this == osma || this == devitka || this == spodek;
    }
}
