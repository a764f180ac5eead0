package app.game;

import android.app.Activity;

import java.util.ArrayList;

import app.cards.CardBase;
import app.cards.PlayingCard;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.PlayMode;
import app.layout.Suit;
import app.layout.TableLayout;

/**
 * What one seat knows of the cards during play, and the card a computer seat lays into a trick.
 * candidates holds one Candidate per suit: analysisA the seat's own cards already played,
 * analysisB the cards still in its hand, analysisC the talon cards it knows, analysisD its hand
 * when play started. firstPlayer and secondPlayer hold one PlayerState per suit for the next seat
 * and the seat after it: hand the cards that seat played, passed when it showed it holds none,
 * bidMade when it led the suit, declared when it announced a marriage in it.
 */
public class CardRegistry {
    public int seat;
    public int mode;
    public GameType gameType;
    public Suit trump;
    public Suit secondSuit;
    public boolean flag;
    public int priority;
    public CardBase playedCard;
    public ArrayList<Candidate> candidates;
    public ArrayList<PlayerState> firstPlayer;
    public ArrayList<PlayerState> secondPlayer;
    private Activity context;

    /**
     * mode is the seat of the owner (0..2).
     */
    public CardRegistry(int mode, Activity context) {
        this.seat = mode;
        this.context = context;
        clear();
    }

    /**
     * Forgets everything: the game, the trick on the table and all card knowledge.
     */
    public void clear() {
        mode = -1;
        gameType = null;
        trump = null;
        secondSuit = null;
        flag = false;
        priority = 0;
        playedCard = null;
        candidates = new ArrayList<>();
        firstPlayer = new ArrayList<>();
        secondPlayer = new ArrayList<>();
        for (Suit suit : Suit.values()) {
            candidates.add(new Candidate(suit));
            firstPlayer.add(new PlayerState(suit));
            secondPlayer.add(new PlayerState(suit));
        }
    }

    /**
     * Starts play with the seat's hand; talon is null for every seat but the declarer, who knows
     * the two cards it laid away. The game and the seat's turn in the trick (priority, which
     * Round.bidding sets for the leader first) stay.
     */
    public void setCards(ArrayList cards, ArrayList talon) {
        GameType game = gameType;
        Suit trumpSuit = trump;
        Suit second = secondSuit;
        int declarer = mode;
        int turn = priority;
        clear();
        priority = turn;
        gameType = game;
        trump = trumpSuit;
        secondSuit = second;
        mode = declarer;
        for (Object item : cards) {
            PlayingCard card = (PlayingCard) item;
            variantFor(card.color).analysisB.addCard(card.value);
            variantFor(card.color).analysisD.addCard(card.value);
        }
        if (talon != null) {
            for (Object item : talon) {
                PlayingCard card = (PlayingCard) item;
                variantFor(card.color).analysisC.addCard(card.value);
            }
        }
        update();
    }

    /**
     * Brings the rank order in line with the game: betl and durch rank by order, the other games
     * by value (the ten between king and ace). A game without trumps has no trump suit.
     */
    public void update() {
        flag = gameType == GameType.betl || gameType == GameType.durch;
        if (flag) {
            trump = null;
            secondSuit = null;
        }
    }

    public Candidate variantFor(Suit suit) {
        for (Candidate candidate : candidates) {
            if (candidate.seat == suit) {
                return candidate;
            }
        }
        return null;
    }

    public PlayerState stateFor(Suit suit, ArrayList states) {
        for (Object item : states) {
            PlayerState state = (PlayerState) item;
            if (state.seat == suit) {
                return state;
            }
        }
        return null;
    }

    /**
     * The highest card of the suit still in the hand, by order; null when none is held.
     */
    public CardBase cardOfSuit(Suit suit) {
        CardRank rank = variantFor(suit).analysisB.highestKnown(true);
        if (rank == null) {
            return null;
        }
        return new CardBase(suit, rank);
    }

    /**
     * Notes the card that leads the trick on the table (Round.lastCall).
     */
    public void setOrientation(BidCard card) {
        record(card, true);
    }

    /**
     * Notes the next card laid into the trick on the table, second or third. Every board is told
     * of every card, so that each seat keeps track of its own hand and of what the others played.
     */
    public void addOrientation(BidCard card) {
        record(card, false);
    }

    /**
     * Notes a card laid into Round.lastCall, whether it already lies in that trick or is about to.
     * Laying the same card again changes nothing.
     */
    private void record(BidCard bidCard, boolean lead) {
        Trick trick = TableLayout.controller.lastCall;
        int cardSeat = -1;
        for (int i = 0; i < 3; i++) {
            if (trick.cardFor(i) == bidCard) {
                cardSeat = i;
            }
        }
        if (cardSeat < 0) {
            if (lead) {
                cardSeat = trick.leader;
            } else if (trick.cardFor(trick.secondPlayer()) == null) {
                cardSeat = trick.secondPlayer();
            } else {
                cardSeat = trick.thirdPlayer();
            }
        }
        BidCard first = trick.firstCard();
        Suit leadSuit = lead || first == null ? bidCard.card.color : first.card.color;
        CardBase card = bidCard.card;
        if (cardSeat == seat) {
            Candidate own = variantFor(card.color);
            if (own.analysisB.isKnown(card.value, true)) {
                String held = own.analysisB.toString().replace("" + card.value.getOrder(), "");
                own.analysisB.parseCards(held.isEmpty() ? "0" : held);
            }
            if (!own.analysisA.isKnown(card.value, true)) {
                own.analysisA.addCard(card.value);
            }
            if (bidCard.announced) {
                own.pinned = true;
            }
            return;
        }
        ArrayList<PlayerState> states = cardSeat == (seat + 1) % 3 ? firstPlayer : secondPlayer;
        PlayerState state = stateFor(card.color, states);
        if (!state.hand.isKnown(card.value, true)) {
            state.hand.addCard(card.value);
        }
        if (bidCard.announced) {
            state.declared = true;
        }
        if (lead) {
            state.bidMade = true;
        } else if (card.color != leadSuit) {
            // Not following suit shows that the seat holds none of it, and in a trump game not
            // trumping shows it holds no trump either.
            stateFor(leadSuit, states).passed = true;
            if (trump != null && card.color != trump) {
                stateFor(trump, states).passed = true;
            }
        }
    }

    /**
     * Chooses the card this seat lays into the trick on the table (Round.lastCall; empty when the
     * seat leads) under the rules Round.validatePlay and isSevenLegal check, keeps it in
     * playedCard and returns it; null when the hand is empty.
     */
    public CardBase chooseCard() {
        ArrayList<CardBase> legal = legalCards();
        if (legal.isEmpty()) {
            playedCard = null;
            return null;
        }
        BidCard firstCard = tableCard(true);
        BidCard secondCard = tableCard(false);
        CardBase choice;
        if (firstCard == null) {
            choice = chooseLead(legal);
        } else {
            choice = chooseFollow(legal, firstCard, secondCard);
        }
        playedCard = choice;
        return choice;
    }

    /**
     * The cards of the hand this seat may lay now: follow the led suit, go over the highest card
     * of that suit when possible, trump when void (over a trump already laid when possible); in
     * the seven games the declarer keeps the trump seven (and in 2x7 the other seven) for the end
     * while another card may go.
     */
    public ArrayList<CardBase> legalCards() {
        BidCard firstCard = tableCard(true);
        BidCard secondCard = tableCard(false);
        ArrayList<CardBase> hand = new ArrayList<>();
        for (Candidate candidate : candidates) {
            for (int i = 1; i < 9; i++) {
                CardRank rank = CardRank.fromOrder(i);
                if (candidate.analysisB.isKnown(rank, true)) {
                    hand.add(new CardBase(candidate.seat, rank));
                }
            }
        }
        ArrayList<CardBase> legal = hand;
        if (firstCard != null) {
            Suit leadSuit = firstCard.card.color;
            ArrayList<CardBase> suited = cardsOf(hand, leadSuit);
            if (!suited.isEmpty()) {
                legal = suited;
                CardBase top = firstCard.card;
                boolean mustBeat = true;
                if (secondCard != null) {
                    CardBase second = secondCard.card;
                    if (second.color == leadSuit) {
                        if (second.value.getRankFor(flag) > top.value.getRankFor(flag)) {
                            top = second;
                        }
                    } else if (!flag && second.color == trump) {
                        // A trump laid second onto another suit cannot be beaten by following.
                        mustBeat = false;
                    }
                }
                if (mustBeat) {
                    ArrayList<CardBase> higher = above(suited, top);
                    if (!higher.isEmpty()) {
                        legal = higher;
                    }
                }
            } else if (!flag && trump != null) {
                ArrayList<CardBase> trumps = cardsOf(hand, trump);
                if (!trumps.isEmpty()) {
                    legal = trumps;
                    if (secondCard != null && secondCard.card.color == trump) {
                        ArrayList<CardBase> higher = above(trumps, secondCard.card);
                        if (!higher.isEmpty()) {
                            legal = higher;
                        }
                    }
                }
            }
        }
        if (isSevenDeclarer()) {
            // The trump seven goes last; in 2x7 the other seven goes before it.
            legal = withoutSeven(legal, trump);
            if (gameType.isDveSedmyVariant()) {
                legal = withoutSeven(legal, secondSuit);
            }
        }
        return legal;
    }

    /**
     * The cards without the seven of the suit, unless that seven is the only card.
     */
    private ArrayList<CardBase> withoutSeven(ArrayList<CardBase> cards, Suit suit) {
        ArrayList<CardBase> kept = new ArrayList<>();
        for (CardBase card : cards) {
            if (card.value != CardRank.sedma || card.color != suit) {
                kept.add(card);
            }
        }
        return kept.isEmpty() ? cards : kept;
    }

    /**
     * The led card (lead true) or the card played second in Round.lastCall, null while not laid.
     */
    private BidCard tableCard(boolean lead) {
        Trick trick = TableLayout.controller.lastCall;
        if (trick == null) {
            return null;
        }
        return lead ? trick.firstCard() : trick.secondCard();
    }

    private boolean isSevenDeclarer() {
        if (gameType == null || seat != mode) {
            return false;
        }
        return gameType == GameType.sedma || gameType == GameType.sedmalepsi || gameType == GameType.stosedm
                || gameType == GameType.stosedmlepsi || gameType.isDveSedmyVariant()
                || TableLayout.gameMode == PlayMode.voleny && gameType.getCode() < 2;
    }

    private ArrayList<CardBase> cardsOf(ArrayList<CardBase> cards, Suit suit) {
        ArrayList<CardBase> result = new ArrayList<>();
        for (CardBase card : cards) {
            if (card.color == suit) {
                result.add(card);
            }
        }
        return result;
    }

    private ArrayList<CardBase> above(ArrayList<CardBase> cards, CardBase top) {
        ArrayList<CardBase> result = new ArrayList<>();
        for (CardBase card : cards) {
            if (card.color == top.color && card.value.getRankFor(flag) > top.value.getRankFor(flag)) {
                result.add(card);
            }
        }
        return result;
    }

    private CardBase lowest(ArrayList<CardBase> cards) {
        CardBase result = null;
        for (CardBase card : cards) {
            if (result == null || card.value.getRankFor(flag) < result.value.getRankFor(flag)
                    || card.value.getRankFor(flag) == result.value.getRankFor(flag) && card.color != trump) {
                result = card;
            }
        }
        return result;
    }

    private CardBase highest(ArrayList<CardBase> cards) {
        CardBase result = null;
        for (CardBase card : cards) {
            if (result == null || card.value.getRankFor(flag) > result.value.getRankFor(flag)) {
                result = card;
            }
        }
        return result;
    }

    /**
     * True when card takes the trick over best, the card now winning it.
     */
    public boolean beats(CardBase card, CardBase best) {
        if (card.color == best.color) {
            return card.value.getRankFor(flag) > best.value.getRankFor(flag);
        }
        return !flag && trump != null && card.color == trump;
    }

    private boolean isDefender(int cardSeat) {
        return mode > -1 && cardSeat != mode;
    }

    private CardBase chooseLead(ArrayList<CardBase> legal) {
        boolean declarer = seat == mode;
        if (flag) {
            // Betl: the declarer gets rid of its lowest card, and so do the defenders, who wait
            // for the declarer to be forced over. Durch: the declarer leads its highest card.
            if (gameType == GameType.durch && declarer) {
                return highest(legal);
            }
            return lowest(legal);
        }
        ArrayList<Candidate> suits = new ArrayList<>();
        for (Candidate candidate : candidates) {
            if (candidate.analysisB.cardCount > 0 && candidate.seat != trump) {
                suits.add(candidate);
            }
        }
        if (declarer && trump != null && !cardsOf(legal, trump).isEmpty()) {
            // The declarer draws trumps with its highest one while the defenders may hold some.
            PlayerState next = stateFor(trump, firstPlayer);
            PlayerState last = stateFor(trump, secondPlayer);
            HandState gone = new HandState();
            gone.merge(variantFor(trump).analysisA);
            gone.merge(variantFor(trump).analysisC);
            gone.merge(next.hand);
            gone.merge(last.hand);
            int out = 8 - gone.cardCount - variantFor(trump).analysisB.cardCount;
            if (out > 0 && (!next.passed || !last.passed)) {
                CardBase top = highest(cardsOf(legal, trump));
                if (top != null) {
                    return top;
                }
            }
        }
        if (!suits.isEmpty()) {
            CardBase best = PlayRules.selectBestPlay(suits, declarer, firstPlayer, secondPlayer);
            if (best != null) {
                for (CardBase card : legal) {
                    if (card.color == best.color && card.value == best.value) {
                        return card;
                    }
                }
            }
            // Lowest card of the longest side suit.
            Candidate longest = null;
            for (Candidate candidate : suits) {
                if (longest == null || candidate.analysisB.cardCount > longest.analysisB.cardCount) {
                    longest = candidate;
                }
            }
            CardBase low = lowest(cardsOf(legal, longest.seat));
            if (low != null) {
                return low;
            }
        }
        return lowest(legal);
    }

    private CardBase chooseFollow(ArrayList<CardBase> legal, BidCard firstCard, BidCard secondCard) {
        Trick trick = TableLayout.controller.lastCall;
        CardBase best = firstCard.card;
        int bestSeat = trick.leader;
        if (secondCard != null && beats(secondCard.card, best)) {
            best = secondCard.card;
            bestSeat = trick.secondPlayer();
        }
        boolean last = secondCard != null;
        boolean declarer = seat == mode;
        ArrayList<CardBase> winning = new ArrayList<>();
        ArrayList<CardBase> losing = new ArrayList<>();
        for (CardBase card : legal) {
            if (beats(card, best)) {
                winning.add(card);
            } else {
                losing.add(card);
            }
        }
        if (flag) {
            boolean wantsTrick = gameType == GameType.durch ? declarer : !declarer;
            if (gameType == GameType.betl && !declarer) {
                // The betl defenders leave the trick to the declarer when it is winning it.
                wantsTrick = bestSeat != mode;
            }
            if (wantsTrick && !winning.isEmpty()) {
                return gameType == GameType.durch && declarer ? lowest(winning) : highest(winning);
            }
            if (!losing.isEmpty()) {
                // The highest card that still stays under the trick.
                return highest(losing);
            }
            return lowest(legal);
        }
        boolean partnerWins = isDefender(seat) && isDefender(bestSeat);
        if (partnerWins && last) {
            // The partner takes the trick: add points.
            CardBase points = pointsCard(losing.isEmpty() ? legal : losing);
            if (points != null) {
                return points;
            }
            return lowest(losing.isEmpty() ? legal : losing);
        }
        if (!winning.isEmpty()) {
            if (last) {
                CardBase points = pointsCard(winning);
                if (points != null) {
                    return points;
                }
            }
            return lowestWinner(winning, firstCard.card.color);
        }
        return lowestValue(legal);
    }

    /**
     * A ten or ace of the cards, preferring one that is not a trump.
     */
    private CardBase pointsCard(ArrayList<CardBase> cards) {
        CardBase result = null;
        for (CardBase card : cards) {
            if (card.value.isTenOrAce()) {
                if (result == null || result.color == trump && card.color != trump) {
                    result = card;
                }
            }
        }
        return result;
    }

    /**
     * The cheapest winning card: a card of the led suit before a trump, the lowest rank first.
     */
    private CardBase lowestWinner(ArrayList<CardBase> cards, Suit leadSuit) {
        ArrayList<CardBase> suited = cardsOf(cards, leadSuit);
        return lowest(suited.isEmpty() ? cards : suited);
    }

    /**
     * The card giving away the fewest points: no ten or ace while another card may go, the lowest
     * rank first, a side suit before the trump.
     */
    private CardBase lowestValue(ArrayList<CardBase> cards) {
        ArrayList<CardBase> plain = new ArrayList<>();
        for (CardBase card : cards) {
            if (!card.value.isTenOrAce()) {
                plain.add(card);
            }
        }
        return lowest(plain.isEmpty() ? cards : plain);
    }
}
