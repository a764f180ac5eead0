/*
 * Immutable record of one card played in a round: the seat index, the card and a declared flag.
 * Round uses the seat index to look up the player in Contract.instance. Equality and hashing cover
 * all three fields.
 */
package card.game;

import kotlin.jvm.internal.Intrinsics;

public final class RoundCard {

    /**
     * Not range-checked here, although Round uses it directly as an index into the players array.
     */
    private final int iPlayer;
    private final Card card;

    /**
     * Read only by equals, hashCode and toString; toString prints it under the key hlasil.
     */
    private final boolean declared;

    public RoundCard(int iPlayer, Card card, boolean declared) {
        Intrinsics.checkNotNullParameter(card, "card");

        this.iPlayer = iPlayer;
        this.card = card;
        this.declared = declared;
    }

    public final Card getCard() {
        return this.card;
    }

    public final int getIPlayer() {
        return this.iPlayer;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof RoundCard)) {
            return false;
        } else {
            RoundCard roundCard = (RoundCard)other;

            if(this.iPlayer != roundCard.iPlayer) {
                return false;
            } else {
                return Intrinsics.areEqual(this.card, roundCard.card) && this.declared == roundCard.declared;
            }
        }
    }

    public int hashCode() {
        int result = Integer.hashCode(this.iPlayer);
        int cardHash = this.card.hashCode();
        result = (result * 31 + cardHash) * 31 + Boolean.hashCode(this.declared);

        return result;
    }

    public String toString() {
        int iPlayer = this.iPlayer;
        Card card = this.card;
        boolean declared = this.declared;
        return "RoundCard(iPlayer=" + iPlayer + ", card=" + card + ", hlasil=" + declared + ")";
    }
}
