/*
 * Records three per-seat counts for one ScoreEvent outcome and turns that outcome into a label
 * built from a GameType's plural or plural-accusative name. ScoreSheet creates one entry per
 * outcome and updates it through addCount.
 */
package app.db;

import app.layout.GameType;
import app.layout.ScoreEvent;

import static app.layout.ScoreEvent.*;

public class ContractEntry extends ScoreEntry {
	/**
	 * There are three slots, indexed by the offset given to addCount; an offset outside 0..2
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private int[] counts = {0,0,0};
	ScoreEvent outcome;
	public ContractEntry(ScoreEvent e) {
		outcome = e;
	}
	public void addCount(int offset, int value) {
		counts[offset] += value;
		// Marks the entry even when value is zero, so ScoreSheet.countChanged includes it.
		changed = true;
	}
	public int getCount(int offset) {
	    return counts[offset];
	}
	public String describe(GameType g) {
		if (outcome == vylicitoval) return "vylicitoval";
		// Zaklad outcomes use the plural name and Plus outcomes use the plural accusative name.
		if (outcome == vyhralZaklad) return "vyhrál " + g.getPluralName();
		if (outcome == prohralZaklad) return "prohrál " + g.getPluralName();
		if (outcome == vyhralPlus) return "vyhrál " + g.getPluralAccusativeName();
		if (outcome == prohralPlus) return "prohrál " + g.getPluralAccusativeName();
		if (outcome == zahozenaHra) return "zahozená hra";
		if (outcome == flekZaklad) return "flek na " + g.getPluralName();
		if (outcome == reZaklad) return "re na " + g.getPluralName();
		if (outcome == tuttiZaklad) return "tutti na " + g.getPluralName();
		if (outcome == botyZaklad) return "boty na " + g.getPluralName();
		if (outcome == flekPlus) return "flek na " + g.getPluralAccusativeName();
		if (outcome == rePlus) return "re na " + g.getPluralAccusativeName();
		if (outcome == tuttiPlus) return "tutti na " + g.getPluralAccusativeName();
		if (outcome == botyPlus) return "boty na " + g.getPluralAccusativeName();
		// Any outcome not matched above yields an empty string.
		return "";
	}
}
