/*
 * Four levels with ids 1 to 4, where each multiplier is 2 raised to the id, from flek at 2 up to
 * boty at 16.
 */
package app.layout;

public enum Multiplier {
    flek(1, 2),
    re(2, 4),
    tutti(3, 8),
    boty(4, 16);

    private int id;
    private int multiplier;

    private Multiplier(int poradi, int nasobek) {
        this.id = poradi;
        this.multiplier = nasobek;
    }

    public int getMultiplier() {
        return this.multiplier;
    }

    public int getId() {
        return this.id;
    }
}
