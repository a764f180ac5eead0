package card.game;

import java.util.List;

import runtime.Checks;

/**
 * Reads the first three played cards and updates the players' states in Contract.instance. Later
 * cards are never inspected.
 */
public final class Round {
    private final List roundCards;

    public Round(List roundCards) {
        Checks.checkParameterNotNull(roundCards, "roundCards");
        this.roundCards = roundCards;
    }



    // With a trump set, marks players who followed an opening card as having none of that suit left
    public final void applyLeadRule() {
        if (this.roundCards.size() > 1 && Contract.instance.getTrump().isSet()) {
            RoundCard head = (RoundCard)this.roundCards.get(0);
            RoundCard second = (RoundCard)this.roundCards.get(1);
            // getIPlayer must be a valid index into Contract.instance.getPlayers().
            Player2 headPlayer = Contract.instance.getPlayers()[head.getIPlayer()];
            Player2 seconPlayer = Contract.instance.getPlayers()[second.getIPlayer()];

            if (head.getCard().isOpening()) {
                if (second.getCard().isEligible() && head.getCard().getRank() == second.getCard().getRank() && (headPlayer.isActor() || seconPlayer.isActor())) {
                    seconPlayer.getStates()[second.getCard().getRank()] = Announcement.cetNema;
                }

                // The third card is checked only when the second card's rank differs from the
                // trump suit.
                if (this.roundCards.size() > 2 && second.getCard().getRank() != Contract.instance.getTrump().getSuit()) {
                    RoundCard third = (RoundCard)this.roundCards.get(2);
                    Player2 thirdPlayer = Contract.instance.getPlayers()[third.getIPlayer()];

                    if (third.getCard().isEligible() && head.getCard().getRank() == third.getCard().getRank() && (headPlayer.isActor() || thirdPlayer.isActor())) {
                        thirdPlayer.getStates()[third.getCard().getRank()] = Announcement.cetNema;
                    }
                }
            } else if (second.getCard().isOpening() && head.getCard().getRank() == second.getCard().getRank() && this.roundCards.size() > 2) {
                RoundCard third = (RoundCard)this.roundCards.get(2);
                Player2 thirdPlayer = Contract.instance.getPlayers()[third.getIPlayer()];

                if (third.getCard().isEligible() && second.getCard().getRank() == third.getCard().getRank() && (seconPlayer.isActor() || thirdPlayer.isActor())) {
                    thirdPlayer.getStates()[third.getCard().getRank()] = Announcement.cetNema;
                }
            }
        }

    }

    /**
     * A second or third player whose card rank differs from the lead's rank gets cetNema on the
     * lead's rank. No trump is required here.
     */
    public final void markMismatchedCards() {
        if (this.roundCards.size() > 1) {
            RoundCard head = (RoundCard)this.roundCards.get(0);
            RoundCard second = (RoundCard)this.roundCards.get(1);

            if (second.getCard().getRank() != head.getCard().getRank()) {
                Contract.instance.getPlayers()[second.getIPlayer()].getStates()[head.getCard().getRank()] = Announcement.cetNema;
            }

            if (this.roundCards.size() > 2) {
                RoundCard third = (RoundCard)this.roundCards.get(2);

                if (third.getCard().getRank() != head.getCard().getRank()) {
                    Contract.instance.getPlayers()[third.getIPlayer()].getStates()[head.getCard().getRank()] = Announcement.cetNema;
                }
            }
        }

    }

    /**
     * A following card of the same rank gets cetNema on its own rank when it beats the card before
     * it and the counts for that rank compare it equal (0) with that card. backward is passed to
     * both beats and compare.
     */
    public final void markMatchingCards(boolean backward) {
        if (this.roundCards.size() > 1) {
            RoundCard head = (RoundCard)this.roundCards.get(0);
            RoundCard second = (RoundCard)this.roundCards.get(1);

            if (head.getCard().getRank() == second.getCard().getRank() && second.getCard().beats(head.getCard(), backward) && Contract.instance.getCounts().getValues()[second.getCard().getRank()].compare(head.getCard(), backward) == 0) {
                Contract.instance.getPlayers()[second.getIPlayer()].getStates()[second.getCard().getRank()] = Announcement.cetNema;
            }

            if (this.roundCards.size() > 2) {
                RoundCard third = (RoundCard)this.roundCards.get(2);
                // card the third player had to beat, if any
                Card prev = null;
                if (third.getCard().getRank() == head.getCard().getRank() && head.getCard().getRank() == second.getCard().getRank()) {
                    prev = head.getCard();
                    if (head.getCard().beats(second.getCard(), backward)) {
                        prev = second.getCard();
                    }
                } else if (third.getCard().getRank() == head.getCard().getRank() && head.getCard().getRank() != second.getCard().getRank() && second.getCard().getRank() != Contract.instance.getTrump().getSuit()) {
                    // The second card went off-rank without being trump, so the third has only the
                    // lead to beat.
                    prev = head.getCard();
                } else if (third.getCard().getRank() == second.getCard().getRank() && second.getCard().getRank() == Contract.instance.getTrump().getSuit()) {
                    // The second and third cards are both of the trump suit, so the third has to
                    // beat the second.
                    prev = second.getCard();
                }

                // If prev stays null, the third card is not compared and nothing is marked.
                if (prev != null && third.getCard().beats(prev, backward) && Contract.instance.getCounts().getValues()[third.getCard().getRank()].compare(prev, backward) == 0) {
                    Contract.instance.getPlayers()[third.getIPlayer()].getStates()[third.getCard().getRank()] = Announcement.cetNema;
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
            if(!Checks.areEqual(this.roundCards, round.roundCards)) {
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
