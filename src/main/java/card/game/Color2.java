/*
 * Tracks one color of a hand and answers strength questions about its cards and about which of its
 * eight card indexes have been held. The cards list is changed from outside, so refresh must run
 * after any change. Refresh rebuilds the boolean flags, the two sorted lists (normal and priority
 * order) and the derived counts that every other method reads. Ranking methods scan those lists
 * from the low end or the high end. The seen-based counters walk all eight cards of the color from
 * CardSets and compare them through Card.beats.
 */
package card.game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class Color2 {
    private final int colorIndex;

    /**
     * The caller's list, stored as given and not copied; Colors.addCard and clearCards change it
     * directly, which is why refresh has to follow them.
     */
    private ArrayList cards;
    /**
     * All eight cards of this color from CardSets, addressed by card index; the sorted lists hold
     * these instances, not the objects in cards.
     */
    private Card[] colorCards;
    /**
     * One flag per card index, set by refresh for each held card and never reset in this class, so
     * it keeps every index held at any refresh since construction.
     */
    private Boolean[] seen;
    /**
     * Held cards in priority order, filled by refresh as indexes 0, 1, 2, 4, 5, 6, then 3, then 7.
     */
    private ArrayList priorityCards;
    /**
     * Held cards in plain index order 0 to 7; getCardList(false) returns this list.
     */
    private ArrayList allowedCards;

    /**
     * 8 minus the number of held cards, the color's cards outside this hand; for example 3 held
     * gives 5.
     */
    private int missingCount;

    /**
     * The eight hasCard flags mirror whether cards holds the card with that index and are valid
     * only after refresh.
     */
    private boolean hasCard0;
    private boolean hasCard1;
    private boolean hasCard2;
    private boolean hasCard3;
    private boolean hasCard4;
    private boolean hasCard5;
    private boolean hasCard6;
    private boolean hasCard7;

    /**
     * 0 to 2, one each for holding card 3 and card 7.
     */
    private int bonusCount;

    /**
     * Both card 5 and card 6 are held.
     */
    private boolean pairHeld;

    /**
     * Card 3 is the only held card.
     */
    private boolean singleTrump;

    private boolean twoTrumps;

    private boolean threeTrumps;

    private boolean fourTrumps;

    /**
     * Set when any of the four shapes above holds; the rules for each are applied in refresh.
     */
    private boolean specialTrumps;

    public final int getBonusCount() {
        return bonusCount;
    }

    // Steps down from the top card while the cards below it follow on directly, at most two steps.
    public final Card bestCard() {
        // Uses the normal-order list, so the last entry is the top card; an empty color gives null
        // and a single card is returned as is.
        List cardList = getCardList(false);
        if (cardList.size() > 0) {
            Object best = cardList.get(cardList.size() - 1);
            if (cardList.size() > 1) {
                Object below = cardList.get(cardList.size() - 2);
                // A null previousIndex means there is no link below, so the top card stays the
                // answer.
                Number previous = ((Card) best).previousIndex(false);
                if (previous != null) {
                    int previousValue = previous.intValue();
                    Card belowCard = (Card) below;
                    if (belowCard.getIndex() == previousValue) {
                        // If the top card's previousIndex names the second card and the second's
                        // names the third, the third is returned; if that second link fails, or
                        // only two cards are held, the second is returned.
                        if (cardList.size() > 2) {
                            best = cardList.get(cardList.size() - 3);
                            Number belowPrevious = belowCard.previousIndex(false);
                            if (belowPrevious != null) {
                                if (((Card) best).getIndex() != belowPrevious.intValue()) {
                                    best = below;
                                }
                            } else {
                                best = below;
                            }
                        } else {
                            best = below;
                        }
                    }
                }
            }
            return ((Card) best);
        } else {
            return null;
        }
    }

    /**
     * Counts cards of the priority list that pass per-rank rules; a card that isCountedByDefault
     * is counted straight away unless jeSamotne is true, in which case it too goes through the
     * rules.
     */
    public final int countPlayable(boolean priority, boolean upovodliTrumfem, boolean jeSamotne) {
        int ucnt = 0;
        List cardList = getCardList(true);
        Iterator iterator = (Iterator)cardList.iterator();

        while(iterator.hasNext()) {
            Card element = (Card)iterator.next();
            if (!element.isCountedByDefault() || jeSamotne) {
                if (element.isEight()) {
                    // An eight is skipped when upovodliTrumfem is set, card 3 is held, cards 6 and
                    // 7 are absent, exactly one of cards 4 and 5 is held, and card 2 is held; for
                    // example holding 2, 3 and 4 skips it.
                    if (upovodliTrumfem && this.hasCard3 && !this.hasCard7 && !this.hasCard6) {
                        if ((!this.hasCard5 || !this.hasCard4)
                                && (!this.hasCard5 && this.hasCard4 && this.hasCard2
                                || !this.hasCard4 && this.hasCard5 && this.hasCard2)) {
                            continue;
                        }
                    }
                } else if (element.isNine()) {
                    // Same rule as for the eight, with card 1 in place of card 2.
                    if (upovodliTrumfem && this.hasCard3 && !this.hasCard7 && !this.hasCard6) {
                        if ((!this.hasCard5 || !this.hasCard4)
                                && (!this.hasCard5 && this.hasCard4 && this.hasCard1
                                || !this.hasCard4 && this.hasCard5 && this.hasCard1)) {
                            continue;
                        }
                    }
                } else if (element.isJack()) {
                    // A jack is skipped under the same trump condition when card 5 is held or when
                    // cards 1 and 2 both are.
                    if (upovodliTrumfem && this.hasCard3 && !this.hasCard7 && !this.hasCard6) {
                        if (this.hasCard5 || !this.hasCard5 && this.hasCard1 && this.hasCard2) {
                            continue;
                        }
                    }
                } else if (element.isQueen()) {
                    // With cards 5 and 6 both held and priority set, a queen is skipped whatever
                    // else holds.
                    if (this.pairHeld && priority) {
                        continue;
                    }

                    // Otherwise the queen is skipped under the trump condition when card 4 is
                    // held, or cards 1 and 2 both are.
                    if (upovodliTrumfem && this.hasCard3 && !this.hasCard7 && !this.hasCard6) {
                        if (this.hasCard4 || !this.hasCard4 && this.hasCard1 && this.hasCard2) {
                            continue;
                        }
                    }
                } else if (!element.isKing() || this.pairHeld && priority
                        || upovodliTrumfem && this.hasCard3 && !this.hasCard7) {
                    continue;
                }
            }

            ++ucnt;
        }

        return ucnt;
    }

    public final int getColorIndex() {
        return this.colorIndex;
    }

    public final ArrayList getCards() {
        return this.cards;
    }

    public final boolean isCard7() {
        return this.hasCard7;
    }

    public final boolean isTwoTrumps() {
        return this.twoTrumps;
    }

    public final boolean isCard2() {
        return this.hasCard2;
    }

    public final boolean isCard1() {
        return this.hasCard1;
    }

    public final boolean isCard0() {
        return this.hasCard0;
    }

    public final boolean isCard4() {
        return this.hasCard4;
    }

    public final boolean isCard6() {
        return this.hasCard6;
    }

    public final boolean isTrumpHeld() {
        return this.hasCard3;
    }

    public final boolean isSingleTrump() {
        return this.singleTrump;
    }

    /**
     * Removes the first held card with this index and refreshes; the break ends the loop right
     * after the removal, before the iterator is used again, and an index not held changes nothing.
     */
    public final void removeCardByIndex(int index) {
        Iterator iterator = this.cards.iterator();
        while(iterator.hasNext()) {
            Card next = (Card)iterator.next();
            if (next.getIndex() == index) {
                this.cards.remove(next);
                this.refresh();
                break;
            }
        }

    }

    public final boolean isThreeTrumps() {
        return this.threeTrumps;
    }


    /**
     * Weakest card of the color never seen; the pick is replaced whenever the current pick beats a
     * candidate, so where neither beats the other the earlier one in colorCards stays, and null
     * comes back once all eight are seen.
     */
    public final Card lowestCard(boolean priority) {
        Card dulezitejsi = null;
        Card[] candidates = this.colorCards;
        int length = candidates.length;
        for(int position = 0; position < length; ++position) {
            Card element = candidates[position];
            if (!this.seen[element.getIndex()].booleanValue()
                    && (dulezitejsi == null || dulezitejsi.beats(element, priority))) {
                dulezitejsi = element;
            }
        }
        return dulezitejsi;
    }

    public final Card[] getColorCards() {
        return this.colorCards;
    }

    /**
     * Mirror of lowestCard: strongest unseen card, replaced only when a candidate beats the
     * current pick, null if all eight are seen.
     */
    public final Card highestCard(boolean priority) {
        Card dulezitejsi = null;
        Card[] candidates = this.colorCards;
        int length = candidates.length;
        for(int position = 0; position < length; ++position) {
            Card element = candidates[position];
            if (!this.seen[element.getIndex()]) {
                if (dulezitejsi == null) {
                    dulezitejsi = element;
                } else if (element.beats(dulezitejsi, priority)) {
                    dulezitejsi = element;
                }
            }
        }
        return dulezitejsi;
    }

    /**
     * Looks up by index in the held list itself and returns that instance, or null when not held.
     */
    public final Card findCard(int index) {
        Iterator iterator = this.cards.iterator();
        while(iterator.hasNext()) {
            Card next = (Card)iterator.next();
            if (next.getIndex() == index) {
                return next;
            }
        }
        return null;
    }

    /**
     * Walks the chosen list from lowest to highest and returns the first card whose index is not
     * in forbidden. contains is called with a boxed Integer, so forbidden must hold Integer
     * indexes to exclude anything. A null forbidden returns the lowest card, and an empty color
     * returns null.
     */
    public final Card findFirstAllowed(List forbidden, boolean priority) {
        Iterator iterator = this.getCardList(priority).iterator();
        while(iterator.hasNext()) {
            Card next = (Card)iterator.next();
            boolean allowed;
            if (forbidden != null) {
                if (forbidden.contains(next.getIndex())) {
                    allowed = false;
                } else {
                    allowed = true;
                }
            } else {
                allowed = true;
            }

            if (allowed) {
                return next;
            }
        }

        return null;
    }

    /**
     * Same test from the high end, giving the highest card that is not forbidden.
     */
    public final Card findLastAllowed(List forbidden, boolean priority) {
        List cardList = this.getCardList(priority);
        int index;
        for(index = cardList.size() - 1; index >= 0; --index) {
            Object candidate = cardList.get(index);
            boolean allowed;
            if (forbidden != null) {
                if (forbidden.contains(((Card)candidate).getIndex())) {
                    allowed = false;
                } else {
                    allowed = true;
                }
            } else {
                allowed = true;
            }

            if (allowed) {
                return (Card)candidate;
            }
        }

        return null;
    }

    public final boolean isSpecialTrumps() {
        return this.specialTrumps;
    }

    /**
     * Takes the weakest unseen card W. The color is safe when there is no such card, when no seen
     * card beats W, or when W beats at least missingCount seen cards. Example: 3 held gives
     * missingCount 5; if W beats 4 seen cards and 2 seen cards beat it, the result is false.
     */
    public final boolean isSafe(boolean priority) {
        Card dulezitejsi = this.lowestCard(priority);
        if (dulezitejsi == null) {
            return true;
        } else {
            int mozno = this.countCardsBeaten(dulezitejsi, priority);
            int skutocne = this.countCardsAbove(dulezitejsi, priority);
            if (skutocne == 0) {
                return true;
            } else {
                return mozno >= this.missingCount;
            }
        }
    }

    /**
     * Applies the isSafe test and returns the number of seen cards beating the weakest unseen card
     * exactly when isSafe would be false, else 0; in the isSafe example it returns 2.
     */
    public final int countWinningCards(boolean priority) {
        Card dulezitejsi = this.lowestCard(priority);
        if (dulezitejsi != null) {
            int skutocne = this.countCardsAbove(dulezitejsi, priority);
            if (skutocne > 0) {
                int mozno = this.countCardsBeaten(dulezitejsi, priority);
                if (mozno < this.missingCount) {
                    return skutocne;
                }
            }

            return 0;
        } else {
            return 0;
        }
    }

    public final boolean isPairHeld() {
        return this.pairHeld;
    }

    public final boolean isCard5() {
        return this.hasCard5;
    }

    /**
     * Counts seen indexes from the top of the CardSets order downward and stops at the first
     * unseen one; if every index is seen, the array length comes back.
     */
    public final int countLeadingSeen(boolean priority) {
        Integer[] ar79;
        if (priority) {
            ar79 = CardSets.priorityOrder();
        } else {
            ar79 = CardSets.normalOrder();
        }

        int i3;
        int cnt = 0;
        for (i3 = ar79.length - 1; i3 >= 0; i3--) {
            if (!seen[ar79[i3]])
                return cnt;
            cnt++;
        }
        return cnt;
    }

    /**
     * Same count from the bottom of the order upward.
     */
    public final int countSeenPrefix(boolean priority) {
        Integer[] ar79;
        if (priority) {
            ar79 = CardSets.priorityOrder();
        } else {
            ar79 = CardSets.normalOrder();
        }
        int count = 0;
        for (int rank : ar79) {
            if (seen[rank]) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * Counts seen cards that beat selected; seen covers cards held now as well as cards held at
     * earlier refreshes.
     */
    public final int countCardsAbove(Card selected, boolean priority) {
        int count = 0;
        Card[] candidates = this.colorCards;
        int length = candidates.length;
        for(int position = 0; position < length; ++position) {
            Card element = candidates[position];
            if (this.seen[element.getIndex()] && element.beats(selected, priority)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Counts seen cards that selected beats.
     */
    public final int countCardsBeaten(Card selected, boolean priority) {
        int count = 0;
        Card[] candidates = this.colorCards;
        int length = candidates.length;
        for(int position = 0; position < length; ++position) {
            Card element = candidates[position];
            if (this.seen[element.getIndex()] && selected.beats(element, priority)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Counts seen cards that stronger beats and that themselves beat weaker, both as decided by
     * beats.
     */
    public final int countBetween(Card stronger, Card weaker, boolean priority) {
        int count = 0;
        Card[] candidates = this.colorCards;
        int length = candidates.length;
        for(int position = 0; position < length; ++position) {
            Card element = candidates[position];
            if (this.seen[element.getIndex()] && stronger.beats(element, priority) && element.beats(weaker, priority)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Counts the color's never-seen cards that selected beats.
     */
    public final int countUnseenBeaten(Card selected, boolean priority) {
        int notSeen = 0;
        Card[] candidates = this.colorCards;
        int length = candidates.length;
        for(int position = 0; position < length; ++position) {
            Card element = candidates[position];
            if (!this.seen[element.getIndex()] && selected.beats(element, priority)) {
                notSeen++;
            }
        }
        return notSeen;
    }

    /**
     * Counts the color's never-seen cards that beat selected.
     */
    public final int countUnseenBeating(Card selected, boolean priority) {
        int notSeen = 0;
        Card[] candidates = this.colorCards;
        int length = candidates.length;

        for(int position = 0; position < length; ++position) {
            Card element = candidates[position];
            if (!this.seen[element.getIndex()] && element.beats(selected, priority)) {
                notSeen++;
            }
        }
        return notSeen;
    }

    /**
     * Returns the live list, not a copy; refresh clears and refills the same object, so a kept
     * reference shows later refreshes.
     */
    public final List getCardList(boolean priority) {
        return priority ? this.priorityCards : this.allowedCards;
    }

    /**
     * Highest held card in the chosen order, or null when the color is empty.
     */
    public final Card topCard(boolean priority) {
        List cardList = this.getCardList(priority);
        return cardList.size() > 0 ? (Card)cardList.get(cardList.size() - 1) : null;
    }

    /**
     * The lowest held card in the chosen order, or null for an empty color.
     */
    public final Card weakestCard(boolean priority) {
        return this.findFirstAllowed(null, priority);
    }

    public final boolean isVoid() {
        return this.cards.size() == 0;
    }

    /**
     * One card, neither the ten nor the ace, so one discard voids the color.
     */
    public final boolean needsOneDiscard() {
        return this.cards.size() == 1 && !this.hasCard3 && !this.hasCard7;
    }

    /**
     * Two cards, neither the ten nor the ace, so two discards void the color.
     */
    public final boolean needsTwoDiscards() {
        return this.cards.size() == 2 && !this.hasCard3 && !this.hasCard7;
    }

    /**
     * position counts from 1, so position 1 is the lowest held card; a position past the end gives
     * null.
     */
    public final Card cardAt(int position, boolean priority) {
        List cardList = this.getCardList(priority);
        return position - 1 < cardList.size() ? (Card)cardList.get(position - 1) : null;
    }

    /**
     * Must run after cards changes, because every flag, both lists and the counts below are
     * derived here from cards alone.
     */
    public final void refresh() {
        this.hasCard0 = false;
        this.hasCard1 = false;
        this.hasCard2 = false;
        this.hasCard3 = false;
        this.hasCard4 = false;
        this.hasCard5 = false;
        this.hasCard6 = false;
        this.hasCard7 = false;
        this.missingCount = 8 - this.cards.size();
        Iterator iterator = this.cards.iterator();

        while(iterator.hasNext()) {
            Card it = (Card)iterator.next();
            if (it.getIndex() == 0) {
                this.hasCard0 = true;
            } else if (it.getIndex() == 1) {
                this.hasCard1 = true;
            } else if (it.getIndex() == 2) {
                this.hasCard2 = true;
            } else if (it.getIndex() == 3) {
                this.hasCard3 = true;
            } else if (it.getIndex() == 4) {
                this.hasCard4 = true;
            } else if (it.getIndex() == 5) {
                this.hasCard5 = true;
            } else if (it.getIndex() == 6) {
                this.hasCard6 = true;
            } else if (it.getIndex() == 7) {
                this.hasCard7 = true;
            }

            // seen is only ever set, so an index stays marked after its card leaves the hand.
            this.seen[it.getIndex()] = true;
        }

        // Both lists are refilled in ascending order, so the last entry is the strongest in that
        // order and the ranked methods can scan from either end.
        this.priorityCards.clear();
        this.allowedCards.clear();
        if (this.hasCard0) {
            this.priorityCards.add(this.colorCards[0]);
            this.allowedCards.add(this.colorCards[0]);
        }

        if (this.hasCard1) {
            this.priorityCards.add(this.colorCards[1]);
            this.allowedCards.add(this.colorCards[1]);
        }

        if (this.hasCard2) {
            this.priorityCards.add(this.colorCards[2]);
            this.allowedCards.add(this.colorCards[2]);
        }

        if (this.hasCard3) {
            this.allowedCards.add(this.colorCards[3]);
        }

        if (this.hasCard4) {
            this.priorityCards.add(this.colorCards[4]);
            this.allowedCards.add(this.colorCards[4]);
        }

        if (this.hasCard5) {
            this.priorityCards.add(this.colorCards[5]);
            this.allowedCards.add(this.colorCards[5]);
        }

        if (this.hasCard6) {
            this.priorityCards.add(this.colorCards[6]);
            this.allowedCards.add(this.colorCards[6]);
        }

        // In the priority order card 3 sits between card 6 and card 7.
        if (this.hasCard3) {
            this.priorityCards.add(this.colorCards[3]);
        }

        if (this.hasCard7) {
            this.priorityCards.add(this.colorCards[7]);
            this.allowedCards.add(this.colorCards[7]);
        }

        this.bonusCount = 0;
        if (this.hasCard3) {
            ++this.bonusCount;
        }

        if (this.hasCard7) {
            ++this.bonusCount;
        }

        this.pairHeld = this.hasCard5 && this.hasCard6;
        this.singleTrump = this.hasCard3 && this.cards.size() == 1;
        // twoTrumps: card 3 plus one more card that is neither 6 nor 7.
        this.twoTrumps = this.hasCard3 && this.cards.size() == 2 && !this.hasCard7 && !this.hasCard6;
        // threeTrumps: card 3 and two more, without 6 or 7 and not both 4 and 5.
        this.threeTrumps = this.hasCard3 && this.cards.size() == 3 && !this.hasCard7 && !this.hasCard6 && (!this.hasCard5 || !this.hasCard4);
        // fourTrumps: four cards including card 3 and card 0, without 6 or 7 and not both 4 and 5.
        this.fourTrumps = this.hasCard3 && this.cards.size() == 4 && !this.hasCard7 && !this.hasCard6 && (this.hasCard5 && !this.hasCard4 && this.hasCard0 || !this.hasCard5 && this.hasCard0);
        this.specialTrumps = this.singleTrump || this.twoTrumps || this.threeTrumps || this.fourTrumps;
    }

    /**
     * Returns the lowest card in the chosen list that selected beats, or null.
     */
    public final Card findBeating(Card selected, boolean priority) {
        Iterator iterator = this.getCardList(priority).iterator();

        while(iterator.hasNext()) {
            Card it = (Card)iterator.next();
            if (selected.beats(it, priority)) {
                return it;
            }
        }

        return null;
    }

    public String toString() {
        return "Color(iColor=" + this.colorIndex + ", cards=" + this.cards + ")";
    }

    /**
     * Hash and equality follow colorIndex and the current contents of cards, so both change as
     * cards are added or removed.
     */
    public int hashCode() {
        return this.colorIndex * 31 + this.cards.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Color2)) {
            return false;
        } else {
            Color2 color = (Color2)other;
            if (this.colorIndex != color.colorIndex) {
                return false;
            } else if (!Objects.equals(this.cards, color.cards)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Flags and lists stay empty until the first refresh, though missingCount is already 8 minus
     * the given list's size; seen starts false for all eight indexes.
     */
    public Color2(int iColor, ArrayList cards) {
        this.colorIndex = iColor;
        this.cards = cards;
        this.colorCards = CardSets.cardsByColor()[this.colorIndex];
        Boolean[] varArray = new Boolean[]{false, false, false, false, false, false, false, false};
        this.seen = varArray;
        this.priorityCards = new ArrayList();
        this.allowedCards = new ArrayList();
        this.missingCount = 8 - this.cards.size();
    }
}
