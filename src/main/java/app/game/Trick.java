package app.game;

import app.layout.CardRank;
import app.layout.Suit;

/**
 * One trick: the seat that led it, the seat that took it (-1 while it is open) and the card each
 * seat laid (card1 for seat 0, card2 for seat 1, card3 for seat 2; null until laid). Play goes
 * from the leader to the next seat, seat 2 being followed by seat 0.
 */
public class Trick {
    public int leader;
    public int winner = -1;
    public BidCard card1;
    public BidCard card2;
    public BidCard card3;

    public Trick(int leader) {
        this.leader = leader;
    }

    /** The card laid by the given seat, or null. */
    public BidCard cardFor(int seat) {
        if (seat == 0) {
            return card1;
        }
        if (seat == 1) {
            return card2;
        }
        if (seat == 2) {
            return card3;
        }
        return null;
    }

    /** The seat playing second. */
    public int secondPlayer() {
        return (leader + 1) % 3;
    }

    /** The seat playing third. */
    public int thirdPlayer() {
        return (leader + 2) % 3;
    }

    /** The led card. */
    public BidCard firstCard() {
        return cardFor(leader);
    }

    /** The card played second. */
    public BidCard secondCard() {
        return cardFor(secondPlayer());
    }

    /** The card played third. */
    public BidCard thirdCard() {
        return cardFor(thirdPlayer());
    }

    /** The card of the seat that took the trick, or null while it is open. */
    public BidCard winningBid() {
        return cardFor(winner);
    }

    /** True when one of the cards laid is the given rank of the given suit. */
    public boolean hasRank(CardRank rank, Suit suit) {
        return isCard(card1, rank, suit) || isCard(card2, rank, suit) || isCard(card3, rank, suit);
    }

    /**
     * True when the seven of the given suit lies in the trick and was beaten: the trick is taken
     * and the winning card is not that seven.
     */
    public boolean sevenBeaten(Suit suit) {
        if (winner < 0 || !hasRank(CardRank.sedma, suit)) {
            return false;
        }
        return !isCard(winningBid(), CardRank.sedma, suit);
    }

    private static boolean isCard(BidCard bidCard, CardRank rank, Suit suit) {
        return bidCard != null && bidCard.card.value == rank && bidCard.card.color == suit;
    }
}
