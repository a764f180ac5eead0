/*
 * One ranking entry: category, play kind, bid level, computed value, display text, rank and
 * selection flags.
 */
package eu.telmevik.licitak.rank;

import app.layout.PlayMode;

public class RankItem {
    public int bidLevel, value, rank=0;
    public String name, text="", note="";
    public boolean reachedThreshold, visible=true, selected=false;
    public RankData.Category category=null;
    public PlayMode kind;
}
