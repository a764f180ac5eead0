package eu.telmevik.licitak.rank;

import java.util.ArrayList;

import app.layout.PlayMode;

import ranking.RankRowEntry;

/**
 * One ranking list for a category, mode and scope, holding RankRowEntry rows.
 */
public class PlayerRecord {
    public ArrayList<RankRowEntry> entries = new ArrayList<>();
    public RankData.Category category;
    public String note = "";
    public int scope, rank;
    public PlayMode kind;

    // The name "x" means the entry is looked up by id instead of by alias
    public RankRowEntry findEntry(String name, String id) {
        for (Object entry : this.entries) {
            RankRowEntry e = (RankRowEntry) entry;
            // The "x" check runs for each entry, and name must not be null. The first match wins;
            // null comes back when none match.
            if (name.equals("x")) {
                if (e.id.equals(id)) return e;
            } else {
                if (e.alias.equals(name)) return e;
            }
        }
        return null;
    }
}
