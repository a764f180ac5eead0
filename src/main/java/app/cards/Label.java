package app.cards;

/**
 * A player name label with its positions per orientation.
 */
public class Label {

    public String text = "";
    public LabelRect portraitBounds = new LabelRect();
    public LabelRect landscapeBounds = new LabelRect();
}
