/*
 * Mutable score made of a Game2 and a level, where a level of -1 means no level. getLevelText
 * shows that case as an empty string. Equality and hashing use both fields, which PlayersList
 * relies on to find the winning hand.
 */
package card.game;

import kotlin.jvm.internal.Intrinsics;

public final class ResultSnimani {
    private Game2 game;
    private int level;

    public ResultSnimani(Game2 game, int level) {
        Intrinsics.checkNotNullParameter(game, "game");

        this.game = game;
        this.level = level;
    }

    public final Game2 getGame() {
        return this.game;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getLevelText() {

        // Example: level 4 gives "4", while the -1 sentinel gives "".
        return this.level == -1 ? "" : String.valueOf(this.level);
    }

    public final void setGame(Game2 game) {
        Intrinsics.checkNotNullParameter(game, "<set-?>");
        this.game = game;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof ResultSnimani)) {
            return false;
        } else {
            ResultSnimani result = (ResultSnimani)other;
            if(this.game != result.game) {
                return false;
            } else {
                return this.level == result.level;
            }
        }
    }

    /**
     * When better is true, sgSto (code 4) is stored as sgLepsiSto (code 2), so this score outranks
     * a plain sgSto in PlayersList. Example: (sgSto, 3, true) becomes (sgLepsiSto, 3), while any
     * other game ignores the flag.
     */
    public final void setGameAndLevel(Game2 game, int level, boolean better) {
        Intrinsics.checkNotNullParameter(game, "gam");

        this.game = game;
        this.level = level;
        if (better && game == Game2.sgSto) {
            this.game = Game2.sgLepsiSto;
        }
    }

    public int hashCode() {
        int gameHash = this.game.hashCode();
        return gameHash * 31 + Integer.hashCode(this.level);
    }

    public String toString() {
        Game2 game = this.game;
        int level = this.level;
        return "ResultSnimani(game=" + game + ", level=" + level + ")";
    }
}
