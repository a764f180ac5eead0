/*
 * Parses a three-character code. The first two characters become number, and the third sets flag
 * when it is "1", so "071" gives 7 and true. name comes from TableLayout.playerNames at index.
 * Shorter text or non-digit characters make the constructor throw.
 */
package app.adapters;

import app.layout.TableLayout;

public class ItemInfo {
    public boolean flag;
    public int number;
    public String name;

    public ItemInfo(String text, int index) {
        String numberText = text.substring(0, 2);
        String flagText = text.substring(2, 3);
        String one = "1";
        boolean isSet = flagText.equals(one);
        this.flag = isSet;
        int parsed = Integer.parseInt(numberText);
        this.number = parsed;
        String playerName = (String)TableLayout.playerNames.get(index);
        this.name = playerName;
    }
}
