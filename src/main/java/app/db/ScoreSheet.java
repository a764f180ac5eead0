/*
 * Stores score entries in an array whose kind depends on the constructor argument. With a
 * GameType, it holds one ContractEntry per ScoreEvent, indexed by getValue. Without one, it holds
 * one PointsEntry per GameLabel, indexed by getCode. addPoints, addCount and addDoubling cast
 * entries, so each works only in its matching mode.
 */
package app.db;

import app.layout.GameLabel;
import app.layout.GameType;
import app.layout.ScoreEvent;

import static app.layout.ScoreEvent.*;

/**
 * Score structure: holds ContractEntry items for counting when a game type is given,
 * otherwise PointsEntry items for points.
 */
public class ScoreSheet {
	public GameType contract = null;
	public ScoreEntry[] entries;
	public ScoreSheet(GameType g) {
		if (g != null) {
			contract = g;
			// The array length equals the number of values, so each getValue must be a distinct
			// index within that range.
			entries = new ScoreEntry[ScoreEvent.values().length];
			for (ScoreEvent t : ScoreEvent.values()) {
				entries[t.getValue()] = new ContractEntry(t);
			}
		} else {
			entries = new ScoreEntry[GameLabel.values().length];
			for (GameLabel t : GameLabel.values()) {
				entries[t.getCode()] = new PointsEntry(t);
			}
		}
	}
	public void addDoubling(int type, int seat, boolean revealed) {
		ScoreEvent t = null;
		if (revealed) {
			// A type outside 1..4 leaves t null, and nothing is recorded.
			if (type == 1) t = flekPlus;
			else if (type == 2) t = rePlus;
			else if (type == 3) t = tuttiPlus;
			else if (type == 4) t = botyPlus;
		} else {
			if (type == 1) t = flekZaklad;
			else if (type == 2) t = reZaklad;
			else if (type == 3) t = tuttiZaklad;
			else if (type == 4) t = botyZaklad;
		}
		if (t != null) addCount(t, seat, 1);
	}
	/**
	 * Called on a contract sheet, this throws ClassCastException.
	 */
	public void addPoints(GameLabel key, int points) {
		((PointsEntry)entries[key.getCode()]).add(points);
	}
	/**
	 * Called on a points sheet, this throws ClassCastException; seat must be 0..2.
	 */
	public void addCount(ScoreEvent event, int seat, int count) {
		((ContractEntry)entries[event.getValue()]).addCount(seat, count);
	}
	/**
	 * Counts entries touched by any add since construction, including adds of zero.
	 */
	public int countChanged() {
		int counter = 0;
		for (ScoreEntry e : entries) {
			if (e.changed) counter += 1;
		}
		return counter;
	}
}
