/*
 * Immutable record of a chosen game: iGame, iMarias, two color indexes and a card, plus four
 * category flags derived once from iGame in the constructor. equals and hashCode cover the five
 * constructor values; the flags are left out of the comparison because they follow from iGame.
 */
package card.game;

import java.util.Objects;

public final class Game {

    private final int iGame;
    private final int iMarias;
    private final int iColorTrumf;
    private final int iColorStrka;
    private final Card cardVolena;


    private final boolean notSpecial;
    private final boolean basic;
    private final boolean secondary;
    private final boolean fourColors;

    public Game(int iGame, int iMarias, int iColorTrumf, int iColorStrka, Card cardVolena) {
        this.iGame = iGame;
        this.iMarias = iMarias;
        this.iColorTrumf = iColorTrumf;
        this.iColorStrka = iColorStrka;
        this.cardVolena = cardVolena;

        // The categories overlap. iGame 5 sets basic, fourColors and notSpecial; iGame 2 sets
        // basic, secondary and notSpecial; iGame 8 or 9 clears both notSpecial and basic. A
        // negative iGame still counts as basic and notSpecial.
        this.notSpecial = iGame != 8 && iGame != 9;
        this.basic = iGame <= 7;
        this.secondary = iGame == 2 || iGame == 3;
        this.fourColors = iGame == 4 || iGame == 5 || iGame == 6 || iGame == 7;
    }

    public final boolean isBasic() {
        return basic;
    }

    public final boolean isSecondary() {
        return secondary;
    }

    public final boolean isFourColors() {
        return fourColors;
    }

    public final boolean isNotSpecial() {
        return notSpecial;
    }


    public final int getGame() {
        return this.iGame;
    }

    public final int getMarias() {
        return this.iMarias;
    }

    public final int getColorTrumf() {
        return this.iColorTrumf;
    }

    public final int getColorStrka() {
        return this.iColorStrka;
    }

    public final Card getCardVolena() {
        return this.cardVolena;
    }

    public String toString() {
        return "Game(iGame=" + this.iGame + ", iMarias=" + this.iMarias + ", iColorTrumf=" + this.iColorTrumf + ", iColorStrka=" + this.iColorStrka + ", cardVolena=" + this.cardVolena + ")";
    }

    /**
     * Null-safe for cardVolena, which adds 0 when absent; Objects.equals in equals treats two null
     * cards as equal, so the two methods agree.
     */
    public int hashCode() {
        int result = this.iGame;
        result = result * 31 + this.iMarias;
        result = result * 31 + this.iColorTrumf;
        result = result * 31 + this.iColorStrka;
        result = result * 31 + (this.cardVolena == null ? 0 : this.cardVolena.hashCode());
        return result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Game)) {
            return false;
        } else {
            Game game = (Game)other;
            if (this.iGame != game.iGame) {
                return false;
            } else if (this.iMarias != game.iMarias) {
                return false;
            } else if (this.iColorTrumf != game.iColorTrumf) {
                return false;
            } else if (this.iColorStrka != game.iColorStrka) {
                return false;
            } else if (!Objects.equals(this.cardVolena, game.cardVolena)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
