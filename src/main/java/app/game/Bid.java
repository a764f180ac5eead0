/*
 * Tracks one bid slot: its multiplier level, raise count, closed and flipped flags, and the player
 * who last raised it. advance raises the level and takes ownership, and canRaise and isBlockedFor
 * compare that owner with the controller's active player. toString and parse convert the state to
 * and from a short string.
 */
package app.game;

import app.layout.TableLayout;
import app.layout.Multiplier;

public class Bid {

  public String name;
  public Multiplier type = null;
  public boolean closed = false;
  public boolean flipped = false;
  public int count = 0;

  private CardStrategy owner = null;

  /**
   * Blocks only when the asker is not the active player, someone owns the slot, and that owner is
   * not the active player either.
   */
  public boolean isBlockedFor(CardStrategy ag) {
    CardStrategy active = TableLayout.controller.getActivePlayer();
    if (ag != active && owner != null) {
      if (owner != active)
        return true;
    }
    return false;
  }

  public String typeLabel() {
    if (type == null)
      return "FLEK";
    else if (type.getId() == 1)
      return "RE";
    else if (type.getId() == 2)
      return "TUTTI";
    else if (type.getId() == 3)
      return "BOTY";
    return "";
  }

  public String nameLabel() {
    if (type != null)
      return type.name();
    return "pas";
  }

  public int getRank() {
    int typeRank = 0;
    if (type != null)
      typeRank = type.getId();
    return typeRank;
  }

  public void incrementCount() {
    // Pre-increment, so the second call closes the slot.
    if (++count >= 2) closed = true;
  }

  public void advance(CardStrategy agent) {
    int typeRank = 0;
    if (type != null)
      typeRank = type.getId();
    // parse maps id n to values()[n - 1], so this moves one constant up; an unset type becomes
    // values()[0].
    type = Multiplier.values()[typeRank];
    count = 0;
    if (type == Multiplier.boty)
      closed = true;
    flipped = !flipped;
    owner = agent;
  }

  public boolean canRaise(CardStrategy agent) {
    if (isBlockedFor(agent)) return false;
    if (type == null) return true;
    return type.getId() < 4;
  }

  // Format: type id, closed flag, flipped flag, count digit, owner index; 'x' marks an unset value.
  public void parse(String data) {
    String s0 = data.substring(0, 1);
    String s1 = data.substring(1, 2);
    String s2 = data.substring(2, 3);
    String s3 = data.substring(3, 4);
    String s4 = data.substring(4);
    if (!s0.equals("x")) type = Multiplier.values()[Integer.parseInt(s0) - 1];
    closed = s1.equals("1");
    flipped = s2.equals("1");
    count = Integer.parseInt(s3);
    // Everything after the fourth character is the owner, read as an index into players2, matching
    // the owner.mode value that toString appends.
    if (!s4.equals("x")) owner = (CardStrategy) TableLayout.controller.players2.get(Integer.parseInt(s4));
  }

  @Override
  public String toString() {
    String txt = "";
    if (type != null)
      txt += type.getId();
    else
      txt += "x";

    if (closed)
      txt += "1";
    else
      txt += "0";

    if (flipped)
      txt += "1";
    else
      txt += "0";

    txt += count;

    if (owner != null)
      txt += owner.mode;
    else
      txt += "x";

    return txt;
  }

}
