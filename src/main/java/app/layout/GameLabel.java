/*
 * Sixteen game labels, each with a numeric code from 0 to 15 and a display string; codes follow
 * declaration order, so getCode equals ordinal().
 */
package app.layout;

public enum GameLabel {
    vsechnyHry(0, "všechny hry"),
    nikdoNelicitoval(1, "nikdo nelicitoval"),
    sedmaZadarmo(2, "sedma zadarmo"),
    sedmaLepsiZadarmo(3, "lepší sedma zadarmo"),
    sedma(4, "sedma"),
    lepsiSedma(5, "lepší sedma"),
    sto(6, "sto"),
    stoSedm(7, "sto + sedma"),
    lepsiSto(8, "lepší sto"),
    lepsiStoSedm(9, "lepší sto + sedma"),
    betl(10, "betl"),
    durch(11, "durch"),
    dveSedmy(12, "dvě sedmy"),
    dveSedmySto(13, "dvě sedmy + sto"),
    lepsiDveSedmy(14, "lepší dvě sedmy"),
    lepsiDveSedmySto(15, "lepší dvě sedmy + sto");

    private int code;
    private String label;

    /**
     * Arguments come code first, then label, the reverse of GameCategory's constructor.
     */
    private GameLabel(int cislo, String label2) {
        this.label = label2;
        this.code = cislo;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCode() {
        return this.code;
    }
}
