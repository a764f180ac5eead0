package card.game;

/**
 * The contract of the deal being tracked by Round: its trump, the players and the board of cards
 * seen so far.
 */
public final class Contract {
    public static Contract instance;

    private final Trump trump;
    private final Player[] players;
    private final Colors counts;

    public Contract(Trump trump, Player[] players, Colors counts) {
        this.trump = trump;
        this.players = players;
        this.counts = counts;
    }

    public final Trump getTrump() {
        return this.trump;
    }

    public final Player[] getPlayers() {
        return this.players;
    }

    public final Colors getCounts() {
        return this.counts;
    }

    /**
     * The trump color, -1 when the contract has none.
     */
    public static final class Trump {
        private final int suit;

        public Trump(int suit) {
            this.suit = suit;
        }

        public final boolean isSet() {
            return this.suit >= 0;
        }

        public final int getSuit() {
            return this.suit;
        }
    }
}
