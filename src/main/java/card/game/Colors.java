/*
 * Holds the per-color trackers of one hand and routes each card to a tracker by Card.getColor.
 * addCard and clearCards change the color lists without refreshing, so refreshAll has to follow
 * before flag-based queries such as countSpecialColors. getAvailableColors filters colors by index
 * and card count. currentColor picks a tracker by the getColorTrumf value of
 * Player.Companion.getCurrent().
 */
package card.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class Colors {
    private Color2[] colors;

    public Colors(Color2[] colors) {
        this.colors = colors;
    }
    /**
     * Four empty trackers with color indexes 0 to 3, so with this constructor getColor must fall
     * in that range for addCard.
     */
    public Colors() {

        Color2[] colArray = new Color2[]{
                new Color2(0, new ArrayList()),
                new Color2(1, new ArrayList()),
                new Color2(2, new ArrayList()),
                new Color2(3, new ArrayList())
        };

        this.colors = colArray;
    }

    /**
     * Appends without refreshing; a color index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void addCard(Card card) {
        this.colors[card.getColor()].getCards().add(card);
    }

    /**
     * Empties each list but leaves each tracker's seen marks, which refresh never clears.
     */
    public final void clearCards() {
        Color2[] all = this.colors;
        int length = all.length;

        for(int position = 0; position < length; ++position) {
            Color2 col = all[position];
            col.getCards().clear();
        }
    }

    /**
     * Keeps colors whose index is not in trumpsSequence (matched as a boxed Integer; null excludes
     * nothing) and, when upovodliTrumfem is set, that hold at least one card. Example:
     * trumpsSequence [1], color 2 empty and upovodliTrumfem true gives colors 0 and 3.
     */
    public final List getAvailableColors(List trumpsSequence,boolean upovodliTrumfem) {
        List avail = new ArrayList<>();


        Color2[] all = this.colors;
        int length = all.length;

        for(int position = 0; position < length; ++position) {
            Color2 col = all[position];
            boolean aval =  (trumpsSequence!=null ? (!trumpsSequence.contains(col.getColorIndex())) : true);

            boolean a2 = ( upovodliTrumfem ?
                    (col.getCards().size() != 0) :
                    true
            );


            if (aval && a2) {
            avail.add(col);
        }
        }

        return avail;
    }


    public final Color2 currentColor() {
        return this.colors[Player.Companion.getCurrent().getColorTrumf()];
    }


    /**
     * Matches by getId rather than index across all colors and returns the first tracker holding
     * the card, or null.
     */
    public final Color2 findColorOf(Card card) {
        Color2[] all = this.colors;
        int length = all.length;

        for(int position = 0; position < length; ++position) {
            Color2 col = all[position];
            Iterator iterator = col.getCards().iterator();

            while(iterator.hasNext()) {
                Card element = (Card)iterator.next();

                if (element.getId() == card.getId()) {
                    return col;
                }
            }
        }
        return null;
    }

    /**
     * Reads flags set by refresh, so the result reflects the last refreshAll.
     */
    public final int countSpecialColors() {
        int cnt = 0;

        Color2[] all = this.colors;
        int length = all.length;

        for(int position = 0; position < length; ++position) {
            Color2 it = all[position];
            if (it.isSpecialTrumps()) {
                ++cnt;
            }
        }

        return cnt;
    }

    public final void refreshAll() {
        Color2[] all = this.colors;
        int length = all.length;

        for(int position = 0; position < length; ++position) {
            Color2 it = all[position];
            it.refresh();
        }

    }

    public final Color2[] getColors() {
        return this.colors;
    }

    public String toString() {
        return "Colors(colors=" + Arrays.toString(this.colors) + ")";
    }



    public int hashCode() {
        return Arrays.hashCode(this.colors);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Colors)) {
            return false;
        } else {
            Colors otherColors = (Colors)other;
            if (!Objects.equals(this.colors, otherColors.colors)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
