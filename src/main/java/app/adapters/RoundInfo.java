/*
 * Mutable data for one detail row; DetailAdapter hands each instance to a RowDetailImageView
 * through its state field. The lists start empty, every boolean starts false, note starts as an
 * empty string, and title and subtitle start null.
 */
package app.adapters;

import java.util.ArrayList;

public class RoundInfo {
    public String title;
    public ArrayList<String> cards = new ArrayList<>();
    public ArrayList<ItemInfo> points = new ArrayList<>();
    public ArrayList<String> tricks = new ArrayList<>();
    public ArrayList<LabelValue> bonuses = new ArrayList<>();
    public int count;
    public boolean hidden = false;
    public boolean highlighted = false;
    public boolean marked = false;
    public boolean active = false;
    public boolean locked = false;
    public String subtitle;
    public String note = "";
    public boolean selected;
}
