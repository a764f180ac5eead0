package card.game;

import java.util.ArrayList;
import java.util.List;

/**
 * The cut layouts of one deal in three collections (the three 10-card hands, the three hands with
 * the talon, the forehand with the talon), each split by the game code of its best result.
 */
public final class CardSet {
    private Snimani tenCardSnimani;
    private Snimani twelveCardSnimani;
    private Snimani forehandSnimani;

    public final void initialize() {
        this.tenCardSnimani = new Snimani();
        this.twelveCardSnimani = new Snimani();
        this.forehandSnimani = new Snimani();
    }

    public final Snimani getTenCardSnimani() {
        return this.tenCardSnimani;
    }

    public final Snimani getTwelveCardSnimani() {
        return this.twelveCardSnimani;
    }

    public final Snimani getForehandSnimani() {
        return this.forehandSnimani;
    }

    /**
     * 10 gives the 10-card layouts, 12 the layouts with the talon, 0 the forehand layouts; all in
     * game-code order.
     */
    public final List getPlayers(int cardCount) {
        Snimani snimani = cardCount == 10 ? this.tenCardSnimani : cardCount == 12 ? this.twelveCardSnimani : this.forehandSnimani;
        ArrayList players = new ArrayList();
        for (ArrayList list : snimani.getSnimani()) {
            players.addAll(list);
        }
        return players;
    }

    /**
     * One list of PlayersList per Game2 code.
     */
    public static final class Snimani {
        private final ArrayList[] snimani;

        public Snimani() {
            this.snimani = new ArrayList[Game2.values().length];
            for (int i = 0; i < this.snimani.length; i++) {
                this.snimani[i] = new ArrayList();
            }
        }

        public final ArrayList[] getSnimani() {
            return this.snimani;
        }
    }
}
