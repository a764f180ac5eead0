package app.cards;

/**
 * Positions of a player label: its text, its value and a third point.
 */
public class LabelRect {

    public float x;
    public float y;
    public float valueX;
    public float valueY;
    public float x3;
    public float y3;
    public boolean rightAligned;

    public void set(float x, float y, float valueX, float valueY, float x3, float y3) {
        this.x = x;
        this.y = y;
        this.valueX = valueX;
        this.valueY = valueY;
        this.x3 = x3;
        this.y3 = y3;
    }
}
