/*
 * Accumulates a running point total for one GameLabel and flags itself as changed on each add.
 */
package app.db;

import app.layout.GameLabel;

public class PointsEntry extends ScoreEntry {
	public GameLabel kind;
	private int total;
	public PointsEntry(GameLabel l) {
		kind = l;
		total = 0;
	}
	public void add(int x) {
		total += x;
		changed = true;
	}
	public int getTotal() {
	    return total;
	}
}
