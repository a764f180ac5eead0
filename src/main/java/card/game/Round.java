/*
 * Holds the cards played so far in a round, in play order with index 0 leading. From them it
 * infers which suits a player has none of, writing Announcement.cetNema into that player's states
 * array at the card's color. It reads the shared Contract.instance for the players array (indexed
 * by RoundCard.getIPlayer), the trump, and the unseen-card counts. Only the first three cards are
 * examined, and the three marking methods do nothing when fewer than two cards have been played.
 */
package card.game;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Round {
    private final List roundCards;

    public Round(List roundCards) {
        Intrinsics.checkNotNullParameter(roundCards, "roundCards");
        this.roundCards = roundCards;
    }



    // With a trump set, marks players who followed an opening card as having none of that suit left
    public final void applyLeadRule() {
        // Runs only with at least two cards and a trump set; without a trump nothing is marked.
        if (this.roundCards.size() > 1 && Contract.instance.getTrump().isSet()) {
            RoundCard head = (RoundCard)this.roundCards.get(0);
            RoundCard second = (RoundCard)this.roundCards.get(1);
            Player headPlayer = Contract.instance.getPlayers()[head.getIPlayer()];
            Player seconPlayer = Contract.instance.getPlayers()[second.getIPlayer()];

            // When the lead is an opening card, a follower who matched its suit with an eligible
            // card is marked, but only if the leader or that follower is an actor.
            if (head.getCard().isOpening()) {
                if (second.getCard().isEligible() && head.getCard().getColor() == second.getCard().getColor() && (headPlayer.isActor() || seconPlayer.isActor())) {
                    seconPlayer.getStates()[second.getCard().getColor()] = Announcement.cetNema;
                }

                // The third card is considered only if the second player did not play the trump
                // suit.
                if (this.roundCards.size() > 2 && second.getCard().getColor() != Contract.instance.getTrump().getSuit()) {
                    RoundCard third = (RoundCard)this.roundCards.get(2);
                    Player thirdPlayer = Contract.instance.getPlayers()[third.getIPlayer()];

                    if (third.getCard().isEligible() && head.getCard().getColor() == third.getCard().getColor() && (headPlayer.isActor() || thirdPlayer.isActor())) {
                        thirdPlayer.getStates()[third.getCard().getColor()] = Announcement.cetNema;
                    }
                }
            } else if (second.getCard().isOpening() && head.getCard().getColor() == second.getCard().getColor() && this.roundCards.size() > 2) {
                RoundCard third = (RoundCard)this.roundCards.get(2);
                Player thirdPlayer = Contract.instance.getPlayers()[third.getIPlayer()];

                if (third.getCard().isEligible() && second.getCard().getColor() == third.getCard().getColor() && (seconPlayer.isActor() || thirdPlayer.isActor())) {
                    thirdPlayer.getStates()[third.getCard().getColor()] = Announcement.cetNema;
                }
            }
        }

    }

    /**
     * A player who did not follow the lead color is marked as lacking it. Example: lead color 2,
     * second card color 1 sets that player's states[2] to cetNema; a matching third card leaves
     * the third player alone.
     */
    public final void markMismatchedCards() {
        if (this.roundCards.size() > 1) {
            RoundCard head = (RoundCard)this.roundCards.get(0);
            RoundCard second = (RoundCard)this.roundCards.get(1);

            if (second.getCard().getColor() != head.getCard().getColor()) {
                Contract.instance.getPlayers()[second.getIPlayer()].getStates()[head.getCard().getColor()] = Announcement.cetNema;
            }

            if (this.roundCards.size() > 2) {
                RoundCard third = (RoundCard)this.roundCards.get(2);

                if (third.getCard().getColor() != head.getCard().getColor()) {
                    Contract.instance.getPlayers()[third.getIPlayer()].getStates()[head.getCard().getColor()] = Announcement.cetNema;
                }
            }
        }

    }

    /**
     * The backward flag is passed unchanged to both beats and countUnseenBeating, so it reverses
     * card ranking for every comparison here.
     */
    public final void markMatchingCards(boolean backward) {
        if (this.roundCards.size() > 1) {
            RoundCard head = (RoundCard)this.roundCards.get(0);
            RoundCard second = (RoundCard)this.roundCards.get(1);

            // The second player is marked in the lead color only when they beat the lead in that
            // color while no unseen card of that color could also beat it.
            if (head.getCard().getColor() == second.getCard().getColor() && second.getCard().beats(head.getCard(), backward) && Contract.instance.getCounts().getColors()[second.getCard().getColor()].countUnseenBeating(head.getCard(), backward) == 0) {
                Contract.instance.getPlayers()[second.getIPlayer()].getStates()[second.getCard().getColor()] = Announcement.cetNema;
            }

            if (this.roundCards.size() > 2) {
                RoundCard third = (RoundCard)this.roundCards.get(2);
                // card the third player had to beat, if any
                Card prev = null;
                // prev is chosen in three cases: all three cards share a color, giving the higher
                // of head and second; the second is off-suit and not trump while the third
                // follows, giving head; or second and third are both trump, giving second. In any
                // other case prev stays null and nothing is marked.
                if (third.getCard().getColor() == head.getCard().getColor() && head.getCard().getColor() == second.getCard().getColor()) {
                    prev = head.getCard();
                    if (second.getCard().beats(head.getCard(), backward)) {
                        prev = second.getCard();
                    }
                } else if (third.getCard().getColor() == head.getCard().getColor() && head.getCard().getColor() != second.getCard().getColor() && second.getCard().getColor() != Contract.instance.getTrump().getSuit()) {
                    prev = head.getCard();
                } else if (third.getCard().getColor() == second.getCard().getColor() && second.getCard().getColor() == Contract.instance.getTrump().getSuit()) {
                    prev = second.getCard();
                }

                // Same test as for the second card, measured against prev instead of the lead.
                if (prev != null && third.getCard().beats(prev, backward) && Contract.instance.getCounts().getColors()[third.getCard().getColor()].countUnseenBeating(prev, backward) == 0) {
                    Contract.instance.getPlayers()[third.getIPlayer()].getStates()[third.getCard().getColor()] = Announcement.cetNema;
                }
            }
        }

    }

    public final List getRoundCards() {
        return this.roundCards;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof Round)) {
            return false;
        } else {
            Round round = (Round)other;
            if(!Intrinsics.areEqual(this.roundCards, round.roundCards)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        return this.roundCards.hashCode();
    }

    public String toString() {
        List roundCards = this.roundCards;
        return "Round(roundCards=" + roundCards + ")";
    }
}
