package ranking;

/**
 * One row of a downloaded ranking table: the rank (position in the list), the alias ("x" for a
 * hidden one, found by its id), the formatted value and whether it is the player's own row.
 */
public class RankRowEntry {

    public int rank;
    public String alias = "";
    public String value = "";
    public String id = "";
    public boolean own;
}
