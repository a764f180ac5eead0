/*
 * Thirteen game kinds, each with a code, several inflected name strings and two point values, with
 * code as the key most methods test. fromCode and getCode convert between codes and constants,
 * storing hra as 12 but reporting it as -1. getCategory folds each kind onto a GameCategory, and
 * the is... predicates test code ranges. getDisplayName also reads the shared static
 * TableLayout.gameMode, so its result can change between calls.
 */
package app.layout;

public enum GameType {
    /**
     * Each lepší form doubles both point values of its plain form, e.g. stosedm's 0.4 and 0.2
     * become 0.8 and 0.4 in stosedmlepsi; bonusPoints is nonzero exactly where the last name
     * argument is non-empty.
     */
    sedma("sedma", 0, "sedmu", "sedma", "hra", "sedma", 0.1f, 0.2f, "hru", "sedmu"),
    sedmalepsi("lepší sedma", 1, "lepší sedmu", "sedma", "hra", "sedma", 0.2f, 0.4f, "lepší hru", "lepší sedmu"),
    sto("sto", 2, "stovku", "100", "sto", "", 0.4f, 0.0f, "sto", ""),
    stosedm("sto + 7", 3, "sto + 7", "100+7", "sto", "sedma", 0.4f, 0.2f, "sto", "sedmu"),
    stolepsi("lepších sto", 4, "lepší stovku", "100", "sto", "", 0.8f, 0.0f, "lepší sto", ""),
    stosedmlepsi("lepších sto + 7", 5, "lepších sto + 7", "100+7", "sto", "sedma", 0.8f, 0.4f, "lepší sto", "lepší sedmu"),
    betl("betl", 6, "betl", "betl", "betl", "", 1.5f, 0.0f, "betl", ""),
    durch("durch", 7, "durch", "durch", "durch", "", 3.0f, 0.0f, "durch", ""),
    dvesedmy("2x7", 8, "2x7", "2x7", "2x7", "", 4.0f, 0.0f, "dvě sedmy", ""),
    dvesedmysto("2x7 + sto", 9, "2x7 + sto", "2x7+100", "2x7", "sto", 4.0f, 0.4f, "dvě sedmy", "sto"),
    dvesedmylepsi("lepších 2x7", 10, "lepších 2x7", "2x7", "2x7", "", 8.0f, 0.0f, "lepší 2x7", ""),
    dvesedmystolepsi("lepších 2x7 + sto", 11, "lepších 2x7 + sto", "2x7+100", "2x7", "sto", 8.0f, 0.8f, "lepší 2x7", "lepší sto"),
    hra("hra", 12, "hru", "hra", "hra", "", 0.1f, 0.0f, "hru", "");

    private float bonusPoints;
    private int code;
    private String displayName;
    private String genitiveName;
    private String accusativeName;
    private String dativeName;
    private String nominativeName;
    private String pluralAccusativeName;
    private String pluralName;
    private float points;

    /**
     * Arguments run displayName, code, accusative, nominative, genitive, dative, points,
     * bonusPoints, plural, pluralAccusative, which differs from the field declaration order, so
     * new constants must follow this sequence.
     */
    private GameType(String displayName2, int code2, String accusativeName2, String nominativeName2, String genitiveName2, String dativeName2, float points2, float bonusPoints2, String pluralName2, String pluralAccusativeName2) {
        this.displayName = displayName2;
        this.code = code2;
        this.accusativeName = accusativeName2;
        this.nominativeName = nominativeName2;
        this.genitiveName = genitiveName2;
        this.dativeName = dativeName2;
        this.points = points2;
        this.bonusPoints = bonusPoints2;
        this.pluralName = pluralName2;
        this.pluralAccusativeName = pluralAccusativeName2;
    }

    /**
     * Both 12 and -1 give hra, so a value from getCode round-trips; any other code outside 0 to 11
     * returns null.
     */
    public static GameType fromCode(int code) {
        if (code == 0) {
            return sedma;
        }
        if (code == 1) {
            return sedmalepsi;
        }
        if (code == 2) {
            return sto;
        }
        if (code == 3) {
            return stosedm;
        }
        if (code == 4) {
            return stolepsi;
        }
        if (code == 5) {
            return stosedmlepsi;
        }
        if (code == 6) {
            return betl;
        }
        if (code == 7) {
            return durch;
        }
        if (code == 8) {
            return dvesedmy;
        }
        if (code == 9) {
            return dvesedmysto;
        }
        if (code == 10) {
            return dvesedmylepsi;
        }
        if (code == 11) {
            return dvesedmystolepsi;
        }
        if (code == 12) {
            return hra;
        }
        if (code == -1) {
            return hra;
        }
        return null;
    }

    /**
     * hra is the only constant that returns null here, and no constant maps to zahodim; lepší
     * forms share their plain form's category.
     */
    public GameCategory getCategory() {
        if (this == sedma || this == sedmalepsi) {
            return GameCategory.sedma;
        }
        if (this == sto || this == stolepsi) {
            return GameCategory.sto;
        }
        if (this == stosedm || this == stosedmlepsi) {
            return GameCategory.stosedm;
        }
        if (this == betl) {
            return GameCategory.betl;
        }
        if (this == durch) {
            return GameCategory.durch;
        }
        if (this == dvesedmy || this == dvesedmylepsi) {
            return GameCategory.dvesedmy;
        }
        if (this == dvesedmysto || this == dvesedmystolepsi) {
            return GameCategory.dvesedmysto;
        }
        return null;
    }

    public String getNominativeName() {
        return this.nominativeName;
    }

    public float getPoints() {
        return this.points;
    }

    public float getBonusPoints() {
        return this.bonusPoints;
    }

    public String getGenitiveName() {
        return this.genitiveName;
    }

    public String getDativeName() {
        return this.dativeName;
    }

    public String getPluralAccusativeName() {
        return this.pluralAccusativeName;
    }

    public String getPluralName() {
        return this.pluralName;
    }

    /**
     * In voleny mode codes 0 and 1 are shown as the hra + 7 forms. The mode is read from the
     * static TableLayout.gameMode.
     */
    public String getDisplayName() {
        if (TableLayout.gameMode == PlayMode.voleny) {
            int i2 = this.code;
            if (i2 == 0) {
                return "hra + 7";
            }
            if (i2 == 1) {
                return "lepší hra + 7";
            }
        }
        return this.displayName;
    }

    public String getAccusativeName() {
        return this.accusativeName;
    }

    /**
     * hra reports -1 rather than its stored 12; the predicates below read the stored field, so
     * they see 12.
     */
    public int getCode() {
        int i2 = this.code;
        if (i2 == 12) {
            return -1;
        }
        return i2;
    }

    /**
     * False only for betl, durch, dvesedmy and dvesedmylepsi; dvesedmysto, its lepší form and hra
     * all count.
     */
    public boolean isCountable() {
        int i2 = this.code;
        return (i2 == 6 || i2 == 7 || i2 == 8 || i2 == 10) ? false : true;
    }

    /**
     * True for the six sedma and sto forms (codes 0 to 5) and for hra.
     */
    public boolean isBasic() {
        int i2 = this.code;
        return i2 == 12 || i2 <= 5;
    }

    public boolean isDveSedmySto() {
        int i2 = this.code;
        return i2 == 9 || i2 == 11;
    }

    /**
     * Only the forms with a single sedma, codes 0, 1, 3 and 5; the 2x7 forms are covered by
     * isDveSedmyVariant.
     */
    public boolean isSedmaVariant() {
        int i2 = this.code;
        return i2 == 0 || i2 == 1 || i2 == 3 || i2 == 5;
    }

    /**
     * Codes 2 to 5 cover the four sto and sto + 7 forms, and 9 and 11 add the 2x7 + sto forms, so
     * dvesedmysto yields true while dvesedmy (8) yields false.
     */
    public boolean isStoVariant() {
        int i2 = this.code;
        return (i2 > 1 && i2 < 6) || i2 == 9 || i2 == 11;
    }

    public boolean isLepsiVariant() {
        int i2 = this.code;
        return i2 == 1 || i2 == 4 || i2 == 5 || i2 == 10 || i2 == 11;
    }

    public boolean isDveSedmyVariant() {
        int i2 = this.code;
        return i2 == 8 || i2 == 9 || i2 == 10 || i2 == 11;
    }
}
