/*
 * Holds the hands of a table along with the best ResultSnimani found among them. updateStates
 * first calls evaluate on every hand and then scans their scores to keep the best one in
 * resultMax. getResultLabel depends on that result: it finds the 1-based position of the first
 * hand whose score equals resultMax. The synthetic constructor fills in defaults by bit mask: an
 * empty list and a (sgOther, -1) sentinel score. equals, hashCode and toString cover all five
 * fields.
 */
package card.game;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlayersList {
    /**
     * Elements are cast to Hand when iterated, and their order sets the positions that
     * getResultLabel reports.
     */
    private ArrayList players;
    private ResultSnimani resultMax;
    /**
     * There is no setter, so the value is fixed at construction and is only read back as a number
     * or as text.
     */
    private int snimani;
    private boolean eliminate;

    /**
     * Exposed only through getUsagePercent, which turns 42 into "42%".
     */
    private int usage;

    public PlayersList(ArrayList players, ResultSnimani resultMax, int snimani, boolean eliminate, int usage) {
        Intrinsics.checkNotNullParameter(players, "players");
        Intrinsics.checkNotNullParameter(resultMax, "resultMax");

        this.players = players;
        this.resultMax = resultMax;
        this.snimani = snimani;
        this.eliminate = eliminate;
        this.usage = usage;
    }

    /**
     * Two separate passes are used, so every hand is evaluated before any score is compared.
     */
    public final void updateStates() {

        Iterator iterator = this.players.iterator();

        Object item;
        Intrinsics.checkNotNullExpressionValue(iterator,"iterator(...)");

        while(iterator.hasNext()) {
            item = iterator.next();
            Intrinsics.checkNotNullExpressionValue(item,"next(...)");

            ((Hand)item).evaluate();
        }

        iterator = this.players.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator,"iterator(...)");

        // Keeps the best score: lowest game code first, then lowest level
        while(iterator.hasNext()) {
            item = iterator.next();
            Intrinsics.checkNotNullExpressionValue(item,"next(...)");

            Hand ph = (Hand)item;

            // A level of -1 marks the sentinel, which the first hand replaces outright. Example
            // from (sgOther, -1) with hands (sgSto code 4, level 3), (sgBetl code 3, level 5),
            // (sgBetl, level 2): the first is taken, 3 < 4 replaces it with the second, and the
            // equal code with 2 < 5 gives (sgBetl, 2).
            if (this.resultMax.getLevel() == -1) {
                this.resultMax = ph.getScore();
            } else if (ph.getScore().getGame().getCode() < this.resultMax.getGame().getCode()) {
                this.resultMax = ph.getScore();
            } else if (ph.getScore().getGame().getCode() == this.resultMax.getGame().getCode() && ph.getScore().getLevel() < this.resultMax.getLevel()) {
                this.resultMax = ph.getScore();
            }
        }

    }

    public final boolean getEliminate() {
        return this.eliminate;
    }

    public final ArrayList<Hand> getPlayers() {
        return this.players;
    }

    public final ResultSnimani getResultMax() {
        return this.resultMax;
    }

    public final int getSnimani() {
        return this.snimani;
    }

    public final String getUsagePercent() {
        return this.usage + "%";
    }

    /**
     * Returns "" when no hand's score equals resultMax or when the best game is sgOther. Otherwise
     * it returns position and label: if the second hand holds (sgBetl, 2), the result is "2.BET".
     */
    public final String getResultLabel() {

        Iterator iterator = this.players.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator,"iterator(...)");

        int position = 1;

        Object item;
        while(iterator.hasNext()) {
            item = iterator.next();
            Intrinsics.checkNotNullExpressionValue(item,"next(...)");

            Hand ph = (Hand)item;

            // Equality compares game and level, so when hands tie, the earliest one in the list is
            // reported.
            if (ph.getScore().equals(this.resultMax)) {
                if (this.resultMax.getGame() == Game2.sgOther) {
                    return "";
                } else {
                    return position + "." + this.resultMax.getGame().getLabel();
                }
            }

            ++position;
        }

        return "";
    }

    // Default-argument constructor: each set bit of mask replaces an argument with its default
    public PlayersList(ArrayList players, ResultSnimani resultMax, int snimani, boolean eliminate, int usage, int mask, DefaultConstructorMarker marker) {
        // Mask bits 1, 2, 8 and 16 cover players, resultMax, eliminate and usage. No bit
        // substitutes snimani, which always passes through as given.
        this((mask & 1) != 0 ? new ArrayList() : players,
                (mask & 2) != 0 ? new ResultSnimani(Game2.sgOther, -1) : resultMax,
                snimani,
                (mask & 8) != 0 ? false : eliminate,
                (mask & 16) != 0 ? 0 : usage);
    }

    public final void setEliminate(boolean eliminate) {
        this.eliminate = eliminate;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof PlayersList)) {
            return false;
        } else {
            PlayersList list = (PlayersList)other;
            if(!Intrinsics.areEqual(this.players, list.players)) {
                return false;
            } else if(!Intrinsics.areEqual(this.resultMax, list.resultMax)) {
                return false;
            } else if(this.snimani != list.snimani) {
                return false;
            } else if(this.eliminate != list.eliminate) {
                return false;
            } else {
                return this.usage == list.usage;
            }
        }
    }

    public int hashCode() {
        int result = this.players.hashCode();
        // Fields are combined in the same order that equals compares them, so equal lists produce
        // equal hashes.
        result = (result * 31 + this.resultMax.hashCode()) * 31 + Integer.hashCode(this.snimani);
        result = (result * 31 + Boolean.hashCode(this.eliminate)) * 31 + Integer.hashCode(this.usage);
        return result;
    }

    public final void setUsage(int usage) {
        this.usage = usage;
    }

    public String toString() {
        ArrayList players = this.players;
        ResultSnimani resultMax = this.resultMax;
        int snimani = this.snimani;
        boolean eliminate = this.eliminate;
        int usage = this.usage;
        return "PlayersList(players=" + players + ", resultMax=" + resultMax + ", snimani=" + snimani + ", eliminate=" + eliminate + ", usage=" + usage + ")";
    }

    public final String getSnimaniText() {
        return String.valueOf(this.snimani);
    }
}
