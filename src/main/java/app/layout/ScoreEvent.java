/*
 * Fourteen scoring events, each carrying a value equal to its ordinal, from 0 for vylicitoval to
 * 13 for prohralPlus.
 */
package app.layout;

public enum ScoreEvent {
    vylicitoval(0),
    zahozenaHra(1),
    flekZaklad(2),
    reZaklad(3),
    tuttiZaklad(4),
    botyZaklad(5),
    flekPlus(6),
    rePlus(7),
    tuttiPlus(8),
    botyPlus(9),
    vyhralZaklad(10),
    vyhralPlus(11),
    prohralZaklad(12),
    prohralPlus(13);

    private int value;

    private ScoreEvent(int hodnota) {
        this.value = hodnota;
    }

    public int getValue() {
        return this.value;
    }
}
