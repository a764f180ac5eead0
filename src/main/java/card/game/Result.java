/*
 * Immutable pair of a card index and a text with value equality over both. hashCode is cardHash *
 * 31 + textHash, which keeps equal results hashing equally.
 */
package card.game;

import kotlin.jvm.internal.Intrinsics;

public final class Result {
    private final int iCard;
    private final String text;

    /**
     * Only text is checked for null; the index is stored without any range check.
     */
    public Result(int i, String text) {
        Intrinsics.checkNotNullParameter(text, "text");

        this.iCard = i;
        this.text = text;
    }

    public final int getICard() {
        return this.iCard;
    }

    public final String getText() {
        return this.text;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof Result)) {
            return false;
        } else {
            Result result = (Result)other;
            if(this.iCard != result.iCard) {
                return false;
            } else {
                return Intrinsics.areEqual(this.text, result.text);
            }
        }
    }

    public int hashCode() {
        int cardHash = Integer.hashCode(this.iCard);
        int textHash = this.text.hashCode();
        return cardHash * 31 + textHash;
    }

    public String toString() {
        int iCard = this.iCard;
        String text = this.text;
        return "Result(iCard=" + iCard + ", text=" + text + ")";
    }
}
