/*
 * Immutable pair of a type and a value with value equality: two Flek objects with the same numbers
 * are equal and hash alike, the hash being type times 31 plus value. No getters are declared, so
 * the fields show only through toString, equals and hashCode.
 */
package card.game;

public final class Flek {

    private final int flekType;
    private final int flekValue;

    public Flek(int flekType, int flek) {
        this.flekType = flekType;
        this.flekValue = flek;
    }

    public int hashCode() {
        return this.flekType * 31 + this.flekValue;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Flek)) {
            return false;
        } else {
            Flek flek = (Flek)other;
            if (this.flekType != flek.flekType) {
                return false;
            } else if (this.flekValue != flek.flekValue) {
                return false;
            } else {
                return true;
            }
        }
    }


    public String toString() {
        return "Flek(flekType=" + this.flekType + ", flek=" + this.flekValue + ")";
    }
}
