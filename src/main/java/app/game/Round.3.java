package app.game;

import android.app.Activity;
import android.content.Intent;
import app.cards.CardBase;
import app.cards.CardImages;
import app.cards.CardImages2;
import app.cards.PlayingCard;
import app.db.ContractScorer;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.Suit;
import app.layout.TableLayout;
import eu.telmevik.licitak.GameActivity;
import java.util.ArrayList;

// -------------------------------------------------------------------------
/**
 * State of one deal of the card game: bidding (licitace), the talon and the
 * tricks played.
 */
public class Round
{
    // ~ Fields ................................................................

    private Activity activity;

    public String label2 = "";

    /**
     * Name of the button set shown during bidding.
     */
    public String announcement = "";

    /**
     * Cards gathered by collectPlayerCards and collectTalon pile up here, and neither method
     * clears the list.
     */
    public ArrayList cardSlots = new ArrayList();

    /**
     * Cards of the talon.
     */
    public ArrayList talonCards = new ArrayList();

    public ArrayList pendingCards = new ArrayList();

    /**
     * Tricks of this deal.
     */
    public ArrayList tricks = new ArrayList();

    /**
     * The three players; the human sits at index 2.
     */
    public ArrayList players2 = new ArrayList();

    /**
     * The declarer of the deal.
     */
    private Player current;

    public ContractScorer scoring;

    /**
     * Lines of the bidding announcement.
     */
    public ArrayList announcements = new ArrayList();

    /**
     * Lines of the status text.
     */
    public ArrayList discardPile = new ArrayList();

    public CardImages rightPile;

    public CardImages handSeat;

    public boolean finished2 = false;

    public String lastAction;

    public int dealerIndex;

    public PlayingCard cardBefore;

    public PlayingCard cardAfter;

    public float dragStartX;

    public boolean finished4;

    /**
     * The trick in play.
     */
    public Call lastCall;

    /**
     * The player who is on move.
     */
    public Player activePlayer;

    public Board board2;

    /**
     * The card the player on move wants to play.
     */
    public PlayingCard currentCard;

    public int myPoints;

    /**
     * These are set by processBidButton. bidder2 starts as the forhont and bidder as the player
     * answering it. nextBidder is the one still waiting, or null when no one waits.
     */
    private Player bidder2;
    private Player bidder;

    private Player nextBidder;

    /**
     * Checks when a seven may be played in the seven games, showing the
     * reason in the status line when it may not.
     */
    private boolean isSevenLegal(boolean allowReleaseOnLastTrick)
    {
        // Only the declarer is restricted, or in voleny mode a player with a pending voleny
        // choice. Everyone else may always play a seven.
        Player todo = activePlayer;
        boolean needRefresh = todo == current;
        if (TableLayout.gameMode == PlayMode.voleny && activePlayer.pendingVoleny) {
            needRefresh = true;
        }
        if (!needRefresh) {
            return true;
        }

        Contract scorer = todo.scorer;
        GameType gameType = scorer.gameType;
        boolean second7Variant = gameType == GameType.sedmalepsi
            || gameType == GameType.sedma
            || gameType == GameType.stosedm
            || gameType == GameType.stosedmlepsi;
        if (TableLayout.gameMode == PlayMode.voleny && activePlayer.pendingVoleny) {
            second7Variant = true;
        }
        // Every dve sedmy variant also falls under the trump seven rule below, on top of its own
        // strike seven rules.
        boolean roomToFillEmptySeat = gameType.isDveSedmyVariant();
        if (roomToFillEmptySeat) {
            second7Variant = true;
        }

        if (currentCard.value == CardRank.sedma && second7Variant) {
            Suit trumpSuit = scorer.trumpSuit;
            if (currentCard.color == trumpSuit) {
                // The trump seven is refused while cardOfSuit still reports a trump of order above
                // 1. Unless allowReleaseOnLastTrick is set, it is also refused until 10 tricks are
                // recorded.
                if (activePlayer.scorer.cardOfSuit(trumpSuit).value.order > 1) {
                    TableLayout.controller.replaceStatus("Trumfovou sedmu až na konec.");
                    return false;
                }
                if (!allowReleaseOnLastTrick && tricks.size() < 10) {
                    TableLayout.controller.replaceStatus("Trumfovou sedmu až úplně na konec.");
                    return false;
                }
            }
        }

        if (roomToFillEmptySeat && currentCard.value == CardRank.sedma) {
            Suit suit = currentCard.color;
            Contract scoringRef = activePlayer.scorer;
            if (suit == scoringRef.strikeSuit
                && scoringRef.cardOfSuit(suit).value.order > 1) {
                TableLayout.controller.replaceStatus("Strkací sedmu až na konec.");
                return false;
            }
        }

        // A strike seven may lead only once at least 9 tricks are recorded. It may follow a strike
        // suit lead only when no strike card of order above 1 is reported. On any other lead it
        // again needs 9 tricks.
        if (roomToFillEmptySeat && currentCard.value == CardRank.sedma
            && currentCard.color == activePlayer.scorer.strikeSuit) {
            Orientation dealerIntroCard = lastCall.first();
            if (dealerIntroCard == null) {
                if (tricks.size() < 9) {
                    TableLayout.controller.replaceStatus("Strkací sedmu až předposlední.");
                    return false;
                }
            } else {
                Contract scoringRef = activePlayer.scorer;
                Suit trickSuit = dealerIntroCard.card.color;
                if (trickSuit == scoringRef.strikeSuit) {
                    if (scoringRef.cardOfSuit(currentCard.color).value.order > 1) {
                        TableLayout.controller.replaceStatus("Strkací sedmu až na konec.");
                        return false;
                    }
                } else {
                    if (tricks.size() < 9) {
                        TableLayout.controller.replaceStatus("Strkací sedmu až předposlední.");
                        return false;
                    }
                }
            }
        }

        // In dve sedmy games the trump seven waits for the strike seven. It is refused while
        // cardOfSuit reports a strike card of order above 0, unless allowReleaseOnLastTrick is
        // set.
        if (roomToFillEmptySeat && currentCard.value == CardRank.sedma && currentCard.color == activePlayer.scorer.trumpSuit) {
            Contract scoringRef = activePlayer.scorer;
            Suit strikeSuit = scoringRef.strikeSuit;
            if (scoringRef.cardOfSuit(strikeSuit).value.order > 0 && !allowReleaseOnLastTrick) {
                TableLayout.controller.replaceStatus("Nejprve musí jít strkací sedma.");
                return false;
            }
        }
        return true;
    }

    /**
     * Records the declarer's game for the flek phase.
     */
    public void saveFlek() {
        refreshPlayer(current);
        current.applyFlek();
        TableLayout.database.updateGameStatus(describeAnnouncements(), "flek");
        TableLayout.database.updateHraValue(current.bid.getCode());
        Suit firstSuit = current.firstSuit;
        // Nothing is written for a suit that is not set.
        if (firstSuit != null) {
            TableLayout.database.updateFirstSuit(firstSuit.getId());
        }
        TableLayout.database.updateSeat(current.seat);
        Suit secondSuit = current.secondSuit;
        if (secondSuit != null) {
            TableLayout.database.updateSecondSuit(secondSuit.getId());
        }
    }

    /** Replaces the bidding announcement with {@code s}. */
    public void replaceAnnouncement(String s) {
        announcements.clear();
        addMessage(s);
    }

    /** Replaces the status text with {@code s}. */
    public void replaceStatus(String s) {
        discardPile.clear();
        addLog(s);
    }

    /**
     * Number, counting only taken tricks, of the last trick that
     * {@code player} led with {@code suit}; 0 when there is none.
     */
    public int countCardsOfSuit(Suit suit, int player) {
        // Numbering starts at 1 so that 0 can mean no match. Example: taken tricks led by seat 0
        // in X, seat 1 in Y and seat 0 in X give 3 for seat 0 and suit X.
        int playerTrickCount = 0;
        int count = 0;
        for (Object obj : tricks) {
            Call call = (Call) obj;
            if (call.player <= -1) {
                continue;
            }
            playerTrickCount++;
            if (call.seat != player) {
                continue;
            }
            if (call.first().card.color == suit) {
                count = playerTrickCount;
            }
        }
        return count;
    }

    /**
     * Zero-based index, counting only taken tricks, of the last trick led by
     * {@code player}; -1 when there is none.
     */
    public int findLastTrickBy(int player) {
        int trickId = -1;
        int lastSeen = -1;
        for (Object obj : tricks) {
            Call call = (Call) obj;
            if (call.player <= -1) {
                continue;
            }
            trickId++;
            if (call.seat == player) {
                lastSeen = trickId;
            }
        }
        return lastSeen;
    }

    /**
     * Seat before {@code seat}, wrapping from 0 to 2.
     */
    public int previousSeat(int seat) {
        // Seats run from 0 to 2: 2 gives 1, 1 gives 0 and 0 gives 2.
        int fallback = seat;
        if (--fallback >= 0) {
            return fallback;
        }
        fallback = 2;
        return fallback;
    }

    /**
     * True when the declarer plays betl or durch; without a declared game
     * the table setting decides.
     */
    public boolean isBetlOrDurchBid() {
        boolean coin = TableLayout.rotating;
        if (current != null) {
            GameType bid = current.bid;
            if (bid != null) {
                if (bid == GameType.betl) {
                    coin = true;
                } else {
                    coin = bid == GameType.durch;
                }
            }
        }
        return coin;
    }

    /**
     * Shows who led the trick in play and who takes it.
     */
    public void showSummary() {
        // lastCall.player is the seat taking the trick and lastCall.seat the seat leading it. The
        // player at seat 2 is addressed in the first person.
        Player player = (Player) TableLayout.controller.players2.get(TableLayout.controller.lastCall.player);
        Player loser = (Player) TableLayout.controller.players2.get(TableLayout.controller.lastCall.seat);
        String winner = "Výnos: " + loser.playerName;
        String suffix = "Bere: " + player.playerName;
        if (player.seat == 2) {
            suffix = "Beru: " + player.playerName;
        }
        TableLayout.controller.replaceStatus(winner + ". " + suffix);
    }

    /**
     * Returns the declarer held in current, not the activePlayer field. setActivePlayer likewise
     * sets the declarer.
     */
    public Player getActivePlayer() {
        return current;
    }

    public void setActivePlayer(Player p) {
        current = p;
    }

    /**
     * Gathers the cards in the hand and in the taken tricks of the player at
     * {@code seat} and records them in the cached settings.
     * @return the number of cards gathered
     */
    public int collectPlayerCards(int seat) {
        // Cards go into cardSlots in hand order first. The taken tricks follow from the last back,
        // three per trick in first, second, third order. The count is the hand size plus 3 per
        // trick.
        Player currentPlayer = (Player) players2.get(seat);
        int count = 0;
        String cards = "";
        for (Object obj : currentPlayer.cards) {
            PlayingCard currentCard = (PlayingCard) obj;
            cardSlots.add(currentCard);
            if (cards.isEmpty()) {
                cards = currentCard.formatRank();
            } else {
                cards = cards + "_" + currentCard.formatRank();
            }
            count++;
        }
        for (int i = tricks.size() - 1; i > -1; i--) {
            Call trick = (Call) tricks.get(i);
            if (trick.player != currentPlayer.seat) {
                continue;
            }
            PlayingCard card = trick.first().card;
            cardSlots.add(card);
            if (cards.isEmpty()) {
                cards = card.formatRank();
            } else {
                cards = cards + "_" + card.formatRank();
            }
            card = trick.second().card;
            cardSlots.add(card);
            cards = cards + "_" + card.formatRank();
            card = trick.third().card;
            cardSlots.add(card);
            cards = cards + "_" + card.formatRank();
            count += 3;
        }
        if (!cards.isEmpty()) {
            // Entries in cachedSettings are joined by "*". Each entry is a name followed by ranks
            // joined by "_", e.g. <name>_<r1>_<r2>*talon_<r3>. A player with no cards and no
            // tricks adds no entry.
            if (TableLayout.cachedSettings.isEmpty()) {
                TableLayout.cachedSettings = currentPlayer.playerName + "_" + cards;
            } else {
                TableLayout.cachedSettings = TableLayout.cachedSettings + "*" + currentPlayer.playerName + "_" + cards;
            }
        }
        // Only the hand is emptied; the taken tricks stay in tricks.
        currentPlayer.cards.clear();
        return count;
    }

    /** True when the player at {@code seat} has taken a trick. */
    public boolean hasTrickBy(int seat) {
        for (Object obj : tricks) {
            Call call = (Call) obj;
            if (call.player == seat) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gathers the talon cards and records them in the cached settings.
     */
    public void collectTalon() {
        String cards = "";
        for (Object obj : talonCards) {
            PlayingCard currentCard = (PlayingCard) obj;
            cardSlots.add(currentCard);
            if (cards.isEmpty()) {
                cards = currentCard.formatRank();
            } else {
                cards = cards + "_" + currentCard.formatRank();
            }
        }
        if (!cards.isEmpty()) {
            if (TableLayout.cachedSettings.isEmpty()) {
                TableLayout.cachedSettings = "talon_" + cards;
            } else {
                TableLayout.cachedSettings = TableLayout.cachedSettings + "*talon_" + cards;
            }
        }
        // pendingCards is emptied together with the talon.
        talonCards.clear();
        pendingCards.clear();
    }

    /**
     * True when the first two players have no bid and the third passed.
     */
    public boolean allPassed() {
        // The player at 2 counts as passed when its label reads "pas"; the others count as passed
        // when they have no bid.
        boolean result = ((Player) players2.get(0)).bid == null
            && ((Player) players2.get(1)).bid == null
            && ((Player) players2.get(2)).bidLabel.equals("pas");
        return result;
    }

    public void startGameActivity() {
        CardImages2.logger.log("start game");
        Intent mActivityIntent1 = new Intent(activity,
            GameActivity.class);
        activity.startActivity(mActivityIntent1);
    }

    /**
     * True when the deal is decided and need not be played out.
     */
    public boolean canEndBidding() {
        // Any exception is swallowed and the method returns false. This covers, for example, a
        // null declarer or no trick in play.
        try {
            Player p = current;
            GameType gameType = p.bid;
            // A betl declarer who takes a trick, or a durch declarer who loses one, ends the deal
            // at once. Otherwise the later checks still apply.
            if (gameType == GameType.betl) {
                if (lastCall.player == p.seat) {
                    return true;
                }
            } else if (gameType == GameType.durch) {
                if (lastCall.player != p.seat) {
                    return true;
                }
            } else if (tricks.size() < 8) {
                Player currentPlayer = current;
                GameType bid = currentPlayer.bid;
                if (bid == GameType.dvesedmy || bid == GameType.dvesedmylepsi) {
                    CardBase bc = currentPlayer.scorer.bestCard;
                    if (
                        bc.value == CardRank.sedma
                            && (bc.color == currentPlayer.firstSuit
                            || bc.color == currentPlayer.secondSuit)) {
                        return true;
                    }
                }
            }
            // The 10-trick check must come before the 9-trick one. At 10 tricks the deal ends; at
            // 9 it is always played out.
            if (tricks.size() == 10) {
                return true;
            }
            if (tricks.size() >= 9) {
                return false;
            }
            // There are two "play out the rest" settings, one for the human declarer at seat 2 and
            // one for a computer declarer. Both default to "n", which allows the early end.
            if (current.seat == 2) {
                if (TableLayout.cacheTranslation("check_dohrat_zbytek_ja", "n").equals("y")) {
                    return false;
                }
            } else if (TableLayout.cacheTranslation("check_dohrat_zbytek_pocitac", "n").equals("y")) {
                return false;
            }
            if (current.isAnswerable(lastCall.player)) {
                // Sets fullscreen as a side effect before reporting the early end.
                TableLayout.fullscreen = true;
                return true;
            }
        } catch (Exception exception1) {
        }
        return false;
    }

    /**
     * Advances the bidding by one step, depending on which player is forhont.
     */
    public void processBidButton() {
        // Players are taken by index 0, 1 and 2, and the branch follows which of them is forhont.
        // A bid code of -1 means no bid.
        Player mySeat = (Player) TableLayout.controller.players2.get(0);
        Player stale = (Player) TableLayout.controller.players2.get(1);
        Player notActive = (Player) TableLayout.controller.players2.get(2);
        int firstBid = -1;
        int secondBid = -1;
        GameType cc = mySeat.bid;
        if (cc != null) {
            firstBid = mySeat.bid.getCode();
        }
        GameType cc2 = stale.bid;
        if (cc2 != null) {
            secondBid = stale.bid.getCode();
        }
        // Every player who has bid gets sedma as the starting bidValue.
        if (mySeat.bid != null) {
            mySeat.bidValue = GameType.sedma;
        }
        if (stale.bid != null) {
            stale.bidValue = GameType.sedma;
        }
        if (mySeat.role == PlayerRole.forhont) {
            bidder2 = mySeat;
            bidder = notActive;
            nextBidder = stale;
            announcement = "licitaceTlacitkaHraPas";
            bidder.bidValue = GameType.sedma;
            TableLayout.showGameButtons(bidder.bidValue);
            replaceAnnouncement("ptám se " + bidder2.label);
        } else if (stale.role == PlayerRole.forhont) {
            bidder2 = stale;
            bidder = mySeat;
            nextBidder = null;
            // When the player at 0 has not bid, that player passes and the question goes on to the
            // player at 2, starting from sedma.
            if (firstBid == -1) {
                mySeat.bidLabel = "pas";
                replaceAnnouncement(bidder.playerName + " je pas" + ", ptám se " + bidder2.label);
                announcement = "licitaceTlacitkaHraPas";
                bidder = notActive;
                bidder.bidValue = GameType.sedma;
                TableLayout.showGameButtons(bidder.bidValue);
                bidder2.bidLabel = "čeká";
                return;
            }
            if (firstBid > -1 && secondBid > -1) {
                firstBid = cc.getCode();
                secondBid = bidder2.bid.getCode();
                // With the check_107_bez_7 setting on (its default "y"), a bid of code 2 or 4 is
                // raised by one against an equal or higher opposing bid. The forhont's bid is then
                // compared with the already raised first bid. Example: codes 4 and 5 become 5 and
                // 5, and codes 2 and 2 become 3 and 3. In both cases the forhont holds.
                if (firstBid == 2 || firstBid == 4) {
                    if (TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y")
                        && secondBid >= firstBid) {
                        firstBid++;
                        bidder.bid = GameType.fromCode(firstBid);
                    }
                }
                if (secondBid == 2 || secondBid == 4) {
                    if (TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y")
                        && firstBid > secondBid) {
                        secondBid++;
                        bidder2.bid = GameType.fromCode(secondBid);
                    }
                }
            }
            // On an equal or higher code the forhont holds the first player's bid, and both
            // players are recorded at firstBid.
            if (secondBid >= firstBid) {
                TableLayout.database.updateLicitoval(bidder, firstBid);
                TableLayout.database.updateLicitoval(bidder2, firstBid);
                bidder.bidLabel = "(" + bidder.bid.getDisplayName() + ")";
                bidder2.bidLabel = "má";
                bidder2.bidValue = bidder.bid;
                // The bid code is used directly as an index into GameType.values(), so the next
                // offer is the type declared right after the one held. From code 11 up no higher
                // bid is offered, and the forhont becomes declarer instead.
                if (firstBid < 11) {
                    replaceAnnouncement(bidder2.playerName + " má " + bidder.bid.getAccusativeName());
                    announcement = "licitaceTlacitkaHraPas";
                    bidder = notActive;
                    bidder.bidValue = GameType.values()[firstBid + 1];
                    TableLayout.showGameButtons(bidder.bidValue);
                } else {
                    current = bidder2;
                    updateDeclarer();
                }
            } else {
                // Otherwise the player at 0 outbids and is recorded one code above the forhont. A
                // forhont without a bid is shown as pas.
                TableLayout.database.updateLicitoval(bidder, secondBid + 1);
                TableLayout.database.updateLicitoval(bidder2, secondBid);
                bidder.bidValue = GameType.values()[secondBid + 1];
                bidder.bidLabel = bidder.bidValue.getDisplayName();
                if (bidder2.bid == null) {
                    bidder2.bidLabel = "pas";
                } else {
                    bidder2.bidLabel = "(" + bidder2.bid.getDisplayName() + ")";
                }
                replaceAnnouncement(bidder.playerName + " má " + bidder.bidValue.getAccusativeName());
                announcement = "licitaceTlacitkaMamNemam";
                bidder2 = notActive;
                TableLayout.showMamButtons(bidder.bidValue.getAccusativeName());
            }
        } else if (notActive.role == PlayerRole.forhont) {
            bidder = stale;
            nextBidder = mySeat;
            bidder2 = notActive;
            // With the forhont at 2, if the player at 1 has no bid, the player at 0 answers alone.
            // When neither has bid, the talon buttons are shown.
            if (cc2 == null) {
                stale.bidLabel = "pas";
                bidder = mySeat;
                nextBidder = null;
                if (cc == null) {
                    mySeat.bidLabel = "pas";
                    replaceAnnouncement(mySeat.playerName + " i " + stale.playerName + " jsou pas");
                    announcement = "licitaceTlacitkaTalon";
                    TableLayout.showTalonButtons();
                } else {
                    mySeat.bidValue = GameType.sedma;
                    mySeat.bidLabel = mySeat.bidValue.getDisplayName();
                    replaceAnnouncement(bidder.playerName + " má " + bidder.bidValue.getAccusativeName());
                    announcement = "licitaceTlacitkaMamNemam";
                    TableLayout.showMamButtons(bidder.bidValue.getAccusativeName());
                }
            } else {
                stale.bidValue = GameType.sedma;
                stale.bidLabel = stale.bidValue.getDisplayName();
                replaceAnnouncement(bidder.playerName + " má " + bidder.bidValue.getAccusativeName());
                announcement = "licitaceTlacitkaMamNemam";
                TableLayout.showMamButtons(bidder.bidValue.getAccusativeName());
                nextBidder.bidLabel = "čeká";
            }
        }
    }

    /**
     * Lowest rank of {@code color} that the other players used in taken
     * tricks where they could have played under {@code player}'s card.
     */
    public CardRank findLowestCompetingRank(int player, Suit color,
                                            boolean includeSeven, Suit ignoreColor) {
        CardRank rank = null;
        // Needs more than one recorded trick. Untaken tricks are skipped, as are tricks where
        // player is the seat or the taker. Only tricks led in color count.
        if (tricks.size() > 1) {
            for (Object obj : tricks) {
                Call call = (Call) obj;
                if (call.player <= -1 ||
                    call.seat == player || player == call.player) {
                    continue;
                }
                Orientation nCard = call.first();
                Orientation dCard = call.second();
                Orientation pCard = call.third();
                int nValue = nCard.card.value.getRankFor(includeSeven);
                int dValue = dCard.card.value.getRankFor(includeSeven);
                int pValue = pCard.card.value.getRankFor(includeSeven);
                if (nCard.card.color == color) {
                    CardRank trickRank;
                    // When leader() is player, the led card counts if the second card followed in
                    // color with a lower rank.
                    if (call.leader() == player) {
                        if (dCard.card.color != color || dValue >= nValue) {
                            continue;
                        }
                        if (rank == null) {
                            trickRank = nCard.card.value;
                        } else if (nValue < rank.getRankFor(includeSeven)) {
                            trickRank = nCard.card.value;
                        } else {
                            continue;
                        }
                    } else {
                        // Otherwise the higher color card of the first two counts if the third
                        // card was of color and lower than it. A second card of ignoreColor skips
                        // the trick. A candidate replaces rank only when it is lower by
                        // getRankFor(includeSeven).
                        if (pCard.card.color != color || (ignoreColor != null && dCard.card.color == ignoreColor)) {
                            continue;
                        }
                        trickRank = nCard.card.value;
                        if (dCard.card.color == color && dValue > nValue) {
                            trickRank = dCard.card.value;
                        }
                        if (pValue >= trickRank.getRankFor(includeSeven) || (rank != null && trickRank.getRankFor(includeSeven) >= rank.getRankFor(includeSeven))) {
                            continue;
                        }
                    }
                    rank = trickRank;
                }
            }
        }
        return rank;
    }

    /**
     * Moves the two talon cards into the declarer's hand. For the human
     * declarer the game choice is recorded, otherwise the computer starts
     * playing.
     */
    public boolean confirmTalon() {
        if (current == null) {
            return false;
        }
        // Expects at least two cards in the talon.
        current.cards.add((PlayingCard) talonCards.get(0));
        current.cards.add((PlayingCard) talonCards.get(1));
        talonCards.clear();
        // The human declarer sits at index 2. For a computer declarer the two talon cards land at
        // positions 10 and 11, so its hand must hold exactly 10 cards beforehand.
        if (current == players2.get(2)) {
            TableLayout.animating = true;
            TableLayout.database.updateGameStatus(describeAnnouncements(), "volba");
            TableLayout.database.updateHraValue(current.bid.getCode());
        } else {
            ((PlayingCard) current.cards.get(10)).revealed = true;
            ((PlayingCard) current.cards.get(11)).revealed = true;
            current.startPlay();
        }
        return true;
    }

    /**
     * Lowest rank of {@code prominent} that won over the card of
     * {@code player} in tricks taken by another player.
     */
    public CardRank findMinimalRank(Suit prominent, int player) {
        CardRank rank = null;
        if (tricks.size() > 0) {
            for (Object obj : tricks) {
                Call trick = (Call) obj;
                if (trick.player <= -1 ||
                    trick.player == player) {
                    continue;
                }
                // Untaken tricks and tricks taken by player are skipped, and ranks compare by
                // getValue. A prominent lead counts when player's prominent card was lower than
                // it. On any other lead, the second card counts when it is prominent, follower()
                // is player and it is higher than player's card.
                Orientation leader = trick.first();
                Orientation current = trick.orientationFor(player);
                Suit suit = current.card.color;
                if (suit == prominent) {
                    if (leader.card.color == prominent) {
                        if (suit == prominent
                            && current.card.value.getValue() < leader.card.value.getValue()) {
                            if (rank == null) {
                                rank = leader.card.value;
                            } else if (leader.card.value.getValue() < rank.getValue()) {
                                rank = leader.card.value;
                            }
                        }
                    } else {
                        Orientation follower = trick.second();
                        if (follower.card.color == prominent &&
                            trick.follower() == player
                            && current.card.value.getValue() < follower.card.value.getValue()) {
                            if (rank == null) {
                                rank = follower.card.value;
                            } else if (follower.card.value.getValue() < rank.getValue()) {
                                rank = follower.card.value;
                            }
                        }
                    }
                }
            }
        }
        return rank;
    }
}
