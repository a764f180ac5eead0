package app.cards;

/**
 * An announcement line shown on the board.
 */
public class Message {

    public String text;
    public float x;
    public float y;
}
