/*
 * Plain holder for one row of a player's per-category ranking list.
 */
package eu.telmevik.licitak.rank;

import app.layout.PlayMode;

public class HracRow {
    public String name;
    public int rank;
    public PlayMode kind;
    public RankData.Category category;
    public int scope;
}
