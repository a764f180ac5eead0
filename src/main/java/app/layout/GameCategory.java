/*
 * Maps eight game categories to a numeric code and a display label; GameType.getCategory folds its
 * plain and lepší forms onto these.
 */
package app.layout;

public enum GameCategory {
    zahodim("zahodím hru", 0),
    sedma("sedma", 1),
    sto("sto", 2),
    stosedm("sto + 7", 3),
    betl("betl", 4),
    durch("durch", 5),
    dvesedmy("2x7", 6),
    dvesedmysto("2x7 + sto", 7);

    private int code;
    private String label;

    private GameCategory(String nazev, int cislo) {
        this.label = nazev;
        this.code = cislo;
    }

    /**
     * Codes 0 through 7 each return one constant, in declaration order; any other code, negative
     * or above 7, returns null.
     */
    public static GameCategory fromCode(int code) {
        if (code == 0) {
            return zahodim;
        }
        if (code == 1) {
            return sedma;
        }
        if (code == 2) {
            return sto;
        }
        if (code == 3) {
            return stosedm;
        }
        if (code == 4) {
            return betl;
        }
        if (code == 5) {
            return durch;
        }
        if (code == 6) {
            return dvesedmy;
        }
        if (code != 7) {
            return null;
        }
        return dvesedmysto;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCode() {
        return this.code;
    }
}
