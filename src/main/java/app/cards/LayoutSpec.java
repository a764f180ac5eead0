/*
 * Plain holder for a position, a scale, an int alignment and two strings.
 */
package app.cards;

public class LayoutSpec {

    public float x;
    public float y;
    public float scale;
    public int alignment;

    public String title;
    public String subtitle;
}
