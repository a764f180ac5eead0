package app.cards;

/**
 * One entry of a text list: its version or type, its text and a key.
 */
public class ClipboardItem {

    public String version;
    public String text;
    public String key;
}
