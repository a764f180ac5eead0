package app.db;

/**
 * Base class for a single score entry.
 */
public abstract class ScoreEntry {
	/**
	 * Every add in a subclass sets this flag. ScoreSheet.countChanged counts the entries that have
	 * it set.
	 */
	public boolean changed = false;
}
