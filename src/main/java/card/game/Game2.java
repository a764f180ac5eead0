/*
 * Fixed set of game kinds, each with an integer code from 0 to 7 and a three-letter label.
 * PlayersList ranks scores by this code, so a lower code counts as the better game.
 */
package card.game;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Game2 {
    sg2x7(0, "2x7"),
    sgDurch(1, "DUR"),
    /**
     * sgLepsiSto has the same label, STO, as sgSto, so only the code tells the two apart.
     */
    sgLepsiSto(2, "STO"),
    sgBetl(3, "BET"),
    sgSto(4, "STO"),
    sgSedma(5, "SED"),
    sgHra(6, "HRA"),
    sgOther(7, "NIC");

    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());

    private final int code;
    private final String label;

    private Game2(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getLabel() {
        return this.label;
    }
}
