/*
 * Tracks a selected index, where -1 means none, along with dragging and pending flags and a
 * region.
 */
package app.cards;

public class SelectionState {
    public CardSlot region;
    public int selectedIndex;  // Index vybrané karty (-1 znamená žádná karta není vybraná)
    public boolean dragging;
    public boolean pending;

    public SelectionState() {
        this.region = new CardSlot();
        this.selectedIndex = -1;
        this.dragging = false;
        this.pending = false;
    }

    /**
     * reset also clears the index, while clearFlags leaves the index and region as they are.
     */
    public void reset() {
        this.selectedIndex = -1;
        this.clearFlags();
    }

    public void clearFlags() {
        this.dragging = false;
        this.pending = false;
    }
}
