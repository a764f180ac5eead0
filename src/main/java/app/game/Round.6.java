package app.game;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import app.cards.ActionButton;
import app.cards.CardImages;
import app.cards.PlayingCard;
import app.layout.GameType;
import app.layout.Globals;
import app.layout.PlayerRole;
import app.layout.RoundStage;
import app.layout.Suit;

public class Round {
    private Player bidder;
    private Player bidder2;
    private Player nextBidder;
    private Player current;
    public int myPoints;
    public int dealIndex;
    public int countF;
    public int countD;
    public boolean won;
    public boolean finished2;
    public boolean aligned;
    public boolean achieved;
    public boolean bidFlag;
    public int bidLevel;
    public int myLimit;
    public int bidLevel2;
    public int contractLevel;
    public int opponentPoints;
    public RoundStage phase;
    public String lastAction;
    public int dealerIndex;
    public boolean firstPlayed;
    public Call lastCall;
    public Player activePlayer;
    public float progress;
    public String announcement = "";
    public String label2 = "";
    public CardImages leftImages = null;
    public CardImages rightImages = null;
    public ArrayList cardSlots = new ArrayList<>();
    public ArrayList talonCards = new ArrayList<>();
    public ArrayList pendingCards = new ArrayList<>();
    public ArrayList tricks = new ArrayList<>();
    public ArrayList players2 = new ArrayList<>();
    public ArrayList announcements = new ArrayList<>();
    public ArrayList discardPile = new ArrayList<>();
    private Activity activity;
    public ArrayList activity2;
    public PlayingCard currentCard;
    public Scoring scoring;
    public CardImages currentTrick;
    public String notice;
    public String errorNote;
    public int currentPlayer;

    /**
     * The declarer gets twice r and every other player gets minus r. With three players the scores
     * sum to zero, e.g. r = 3 gives 6, -3, -3. Base scores are added afterwards.
     */
    public void setModifier(int r) {
        for (Object item : players2) {
            Player player = (Player) item;
            if (player == current) player.gameScore = r * 2;
            else player.gameScore = r * -1;
        }
        addBaseScores();
    }

    /**
     * Same split as setModifier, but added to the existing scores and without base scores.
     */
    public void addModifier(int r) {
        for (Object item : players2) {
            Player player = (Player) item;
            if (player == current) player.gameScore += r * 2;
            else player.gameScore += r * -1;
        }
    }

    // rozdani 32 karet tak, aby za sebou neslo prilis mnoho karet stejne barvy
    public void dealCards() {
        // highlighted marks a card as already dealt, so every card's flags are cleared first.
        // After dealing, all 32 cards stay highlighted.
        cardSlots.clear();
        for (Object item : Globals.cardList) {
            PlayingCard card = (PlayingCard) item;
            card.revealed = false;
            card.highlighted = false;
            card.disabled = false;
        }
        Random rnd = new Random();
        int suit;
        int pred1 = -1;
        int pred2 = -1;
        int pocet = 0;
        // Each pass deals exactly one card, so 32 passes deal the whole deck. pred1 is the last
        // suit dealt, pred2 the one before it, and pocet the length of the current pred1 run.
        for (int kk = 0; kk < 32; kk++) {
            boolean nalezeno = false;
            int pozice = rnd.nextInt(8);
            suit = rnd.nextInt(4);
            // The deck is grouped by suit, eight cards per suit, so suit s occupies indexes s*8 to
            // s*8+7. For example, suit 2 spans 16 to 23.
            int a = suit * 8;
            int b = a + 7;

            PlayingCard newCard;
            // Repeating the last suit is allowed only while the run is shorter than two, so this
            // branch never makes a run longer than two.
            if (suit == pred1 && pocet < 2) {
                newCard = (PlayingCard) Globals.cardList.get(a + pozice);
                if (!newCard.highlighted) {
                    cardSlots.add(newCard);
                    newCard.highlighted = true;
                    nalezeno = true;
                    pocet++;
                } else {
                    if (dealCardInRange(a, b)) {
                        pocet++;
                        nalezeno = true;
                    }
                }
            }

            if (!nalezeno) {
                if (suit == pred1 || suit == pred2) {
                    // repair rozdavani
                    if (rnd.nextInt(2) == 0) {
                        for (int roz = 0; roz < 4; roz++) {
                            if (roz != pred1 && roz != pred2 && !allFlagged(roz * 8, roz * 8 + 7))
                                suit = roz;
                        }
                    } else {
                        for (int roz = 3; roz >= 0; roz--) {
                            if (roz != pred1 && roz != pred2 && !allFlagged(roz * 8, roz * 8 + 7))
                                suit = roz;
                        }
                    }
                }
                if (suit != pred1 && suit != pred2) {
                    a = suit * 8;
                    b = a + 7;
                    newCard = (PlayingCard) Globals.cardList.get(a + pozice);
                    if (!newCard.highlighted) {
                        cardSlots.add(newCard);
                        newCard.highlighted = true;
                        nalezeno = true;
                    } else {
                        if (dealCardInRange(a, b)) nalezeno = true;
                    }
                } else {
                    // With no third suit left, only the immediately previous suit is avoided.
                    if (suit == pred1) {
                        // repair rozdavani
                        if (rnd.nextInt(2) == 0) {
                            for (int roz = 0; roz < 4; roz++) {
                                if (roz != pred1 && !allFlagged(roz * 8, roz * 8 + 7))
                                    suit = roz;
                            }
                        } else {
                            for (int roz = 3; roz >= 0; roz--) {
                                if (roz != pred1 && !allFlagged(roz * 8, roz * 8 + 7))
                                    suit = roz;
                            }
                        }

                    }

                    if (suit != pred1) {
                        a = suit * 8;
                        b = a + 7;
                        newCard = (PlayingCard) Globals.cardList.get(a + pozice);
                        if (!newCard.highlighted) {
                            cardSlots.add(newCard);
                            newCard.highlighted = true;
                            nalezeno = true;
                        } else {
                            if (dealCardInRange(a, b)) nalezeno = true;
                        }
                    }
                }
                // A successful pick from a suit other than pred1 starts a new run of one.
                if (nalezeno) {
                    pred2 = pred1;
                    pred1 = suit;
                    pocet = 1;
                }

                if (!nalezeno) {
                    // repair rozdavani
                    if (rnd.nextInt(2) == 0) {
                        for (int roz = 0; roz < 4; roz++) {
                            if (!allFlagged(roz * 8, roz + 7))
                                suit = roz;
                        }
                    } else {
                        for (int roz = 3; roz >= 0; roz--) {
                            if (!allFlagged(roz * 8, roz + 7))
                                suit = roz;
                        }
                    }
                    a = suit * 8;
                    b = a + 7;
                    newCard = (PlayingCard) Globals.cardList.get(pozice + a);
                    if (!newCard.highlighted) {
                        cardSlots.add(newCard);
                        newCard.highlighted = true;
                        nalezeno = true;
                    } else {
                        if (dealCardInRange(a, b)) nalezeno = true;
                    }
                    if (nalezeno) {
                        if (suit == pred1) {
                            pocet++;
                        } else pocet = 1;
                        pred2 = pred1;
                        pred1 = suit;
                    }
                }
                // Last resort: take the first card not yet dealt, scanning from either end of the
                // deck. This succeeds whenever any card remains.
                if (!nalezeno) {
                    // vezme prvni volnou kartu
                    if (rnd.nextInt(2) == 0) {
                        for (int idx = 0; idx < 32; idx++) {
                            newCard = (PlayingCard) Globals.cardList.get(idx);
                            if (!newCard.highlighted && !nalezeno) {
                                cardSlots.add(newCard);
                                newCard.highlighted = true;
                                nalezeno = true;
                            }
                        }
                    } else {
                        for (int idx = 31; idx >= 0; idx--) {
                            newCard = (PlayingCard) Globals.cardList.get(idx);
                            if (!newCard.highlighted && !nalezeno) {
                                cardSlots.add(newCard);
                                newCard.highlighted = true;
                                nalezeno = true;
                            }
                        }
                    }
                    if (nalezeno) {
                        if (suit == pred1) {
                            pocet++;
                        } else pocet = 1;
                        pred2 = pred1;
                        pred1 = suit;
                    }
                }
            }
        }
    }

    /**
     * Opens play. Each player's round starts and the lead goes to the forhont seat, except in betl
     * and durch, where the declarer leads. current must be set. When bid is true, a new Call is
     * recorded for the leader and only the declarer's board receives the talon.
     */
    public void bidding(boolean bid) {
        phase = RoundStage.kolo;
        for (Object item : players2) {
            ((Player) item).startRound();
        }
        activePlayer = findSeat(PlayerRole.forhont);
        GameType contract = current.contract;
        if (contract == GameType.betl || contract == GameType.durch) {
            activePlayer = current;
        }
        if (bid) {
            activePlayer.board.state = 1;
            lastCall = new Call(activePlayer.mode);
            tricks.add(lastCall);
        }
        currentCard = null;

        for (Object item : players2) {
            Player player = (Player) item;
            player.board.mode = current.mode;
            if (bid) {
                if (player == current)
                    player.board.setCards(player.cards, talonCards);
                else
                    player.board.setCards(player.cards, null);
            }

            player.board.contract = current.contract;
            player.board.suit = current.suit;
            // A null second suit leaves the board's previous second suit in place.
            if (current.secondSuit != null)
                player.board.secondSuit = current.secondSuit;
            player.board.update();
        }
    }

    /**
     * Settles the exchange between bidder, who has just raised to bidPhase, and bidder2, who must
     * hold that level or drop out. nextBidder, when set, is the player waiting to take bidder2's
     * place.
     */
    public void loadLevel() {
        bidder.label = bidder.bidPhase.getDisplayName();
        bidder.contract = bidder.bidPhase;
        int kolo2 = -1;
        int kolo3;
        if (bidder2.contract != null) {
            kolo3 = bidder2.contract.getCode();
            // When the check_107_bez_7 setting is "y" (the default), a contract code of 2 or 4
            // that is below the current bid is raised by one before comparing.
            if (kolo3 < bidder.bidPhase.getCode() && (kolo3 == 2 || kolo3 == 4)
                    && Globals.cacheTranslation("check_107_bez_7", "y").equals("y")) {
                kolo3++;
                bidder2.contract = GameType.fromCode(kolo3);
            }
        } else {
            // -1 is below every non-negative code, so a player without a contract cannot hold.
            kolo3 = -1;
        }
        Globals.database.updateLicitoval(bidder, bidder.bidPhase.getCode());
        if (kolo3 >= bidder.bidPhase.getCode()) {
            Globals.database.updateLicitoval(bidder2, bidder.bidPhase.getCode());
            bidder2.label = (bidder2.bidPhase = bidder.bidPhase).getDisplayName();

            // Code 11 ends the exchange at once and the holder becomes declarer.
            if (bidder2.bidPhase.getCode() == 11) {
                current = bidder2;
            } else {
                replaceAnnouncement(bidder2.name + " má " + bidder.bidPhase.getAccusativeName());
                announcement = "licitaceTlacitkaHraPas";
                // Relies on GameType ordinals matching getCode, so code + 1 is the next level
                // offered. Holding level 5 offers values()[6] next.
                bidder.bidPhase = GameType.values()[bidder.bidPhase.getCode() + 1];
                Globals.showGameButtons(bidder.bidPhase);
            }
        } else {
            Globals.database.updateLicitoval(bidder2, kolo3);
            if (bidder2.contract == null) {
                bidder2.label = "pas";
            } else
                bidder2.label = "(" + bidder2.contract.getDisplayName() + ")";

            // bidder2 has dropped out, so the waiting player faces the same level. If it cannot
            // hold either, bidder becomes declarer.
            if (nextBidder != null) {
                bidder2 = nextBidder;
                nextBidder = null;

                if (bidder2.contract != null) {
                    kolo2 = bidder2.contract.getCode();
                    if (kolo2 < bidder.bidPhase.getCode() && (kolo2 == 2 || kolo2 == 4)
                            && Globals.cacheTranslation("check_107_bez_7", "y").equals("y")) {
                        kolo2++;
                        bidder2.contract = GameType.fromCode(kolo2);
                    }
                }
                if (kolo2 >= bidder.bidPhase.getCode()) {
                    Globals.database.updateLicitoval(bidder2, bidder.bidPhase.getCode());
                    bidder2.label = (bidder2.bidPhase = bidder.bidPhase).getDisplayName();
                    if (bidder2.bidPhase.getCode() == 11) {
                        current = bidder2;
                    } else {
                        replaceAnnouncement(bidder2.name + " má " + bidder.bidPhase.getAccusativeName());
                        announcement = "licitaceTlacitkaHraPas";
                        bidder.bidPhase = GameType.values()[bidder.bidPhase.getCode() + 1];
                        Globals.showGameButtons(bidder.bidPhase);
                    }
                } else {
                    Globals.database.updateLicitoval(bidder2, kolo2);
                    current = bidder;

                    if (bidder2.contract == null) {
                        bidder2.label = "pas";
                    } else
                        bidder2.label = "(" + bidder2.contract.getDisplayName() + ")";
                }
            } else {
                current = bidder;
            }
        }
        updateDeclarer();
    }

    /**
     * Returns the round to its empty state. activity2, scoring, leftImages and rightImages must be
     * non-null here, because they are dereferenced.
     */
    public void reset2() {
        announcement = "";
        phase = RoundStage.zadny;
        dealerIndex = -1;
        firstPlayed = false;
        activity2.clear();
        talonCards.clear();
        pendingCards.clear();
        tricks.clear();
        discardPile.clear();
        announcements.clear();
        current = null;
        for (Object item : players2) {
            Player player = (Player) item;
            player.gameScore = 0;
            player.reset();
        }
        resetCardFlags();
        scoring.result = null;
        scoring.summary = null;
        Globals.contractPanel.shownGame = null;
        Globals.contractPanel.shownSuit = null;
        Globals.contractPanel.shownPlayer = null;
        Globals.contractPanel.shownSecondSuit = null;
        leftImages.back = leftImages.front = null;
        rightImages.back = rightImages.front = null;
        Globals.bidController.leftBid = null;
        Globals.bidController.rightBid = null;
        won = false;
        finished2 = false;
        aligned = false;
        achieved = false;
        bidFlag = false;
        myPoints = dealIndex = countF = countD = bidLevel2 = bidLevel = contractLevel = myLimit = 0;
        notice = errorNote = "";
        Globals.statusText = "";
        label2 = "";
        Globals.reset1();
        for (Object item : Globals.optionButtons) {
            ((ActionButton) item).reset();
        }
        Globals.codeChunks.clear();
    }

    /**
     * Without a waiting player, bidder2 becomes declarer only if it has a contract; otherwise it
     * is labelled pas and current is left unchanged. With a waiting player, that player takes
     * bidder's place.
     */
    public void bidderPasses() {
        bidder.label = "pas";
        if (nextBidder == null) {
            if (bidder2.contract != null) {
                current = bidder2;
            } else
                bidder2.label = "pas";
        } else {
            bidder = nextBidder;
            nextBidder = null;
            updatePlayable();
        }
        updateDeclarer();
    }

    /**
     * tricks holds Call objects. A Call with no first play yet is skipped.
     */
    public boolean containsCallSuit(Suit suit) {
        for (Object mPrikoz : tricks) {
            Orientation pk = ((Call) mPrikoz).firstPlay();
            if (pk != null && pk.card.suit == suit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the declared game with the highest code. On a tie the earlier player in players2
     * wins; null means nobody declared.
     */
    public GameType highestBid() {
        GameType s = null;
        for (Object item : players2) {
            Player player = (Player) item;
            GameType game = player.declaredGame;
            if (game != null) {
                if (s == null)
                    s = game;
                else if (game.getCode() > s.getCode())
                    s = player.declaredGame;
            }
        }
        return s;
    }

    /**
     * bidder2 holds the level bidder has reached.
     */
    public void acceptBid() {
        bidder2.label = (bidder2.bidPhase = bidder.bidPhase).getDisplayName();
        bidder2.contract = bidder2.bidPhase;
        // Code 11 closes bidding for both players, and the waiting player is marked pas.
        if (bidder.bidPhase.getCode() == 11) {
            Globals.database.updateLicitoval(bidder2, 11);
            Globals.database.updateLicitoval(bidder, 11);
            current = bidder2;
            if (nextBidder != null) {
                nextBidder.label = "pas";
            }
        } else {
            int level = bidder.bidPhase.getCode();
            if (bidder.contract.getCode() == level) {
                int raised = bidder.contract.getCode();
                if ((raised == 2 || raised == 4) && Globals.cacheTranslation("check_107_bez_7", "y").equals("y")) {
                    raised++;
                    bidder.contract = GameType.fromCode(raised);
                }
            }
            Globals.database.updateLicitoval(bidder2, level);
            Globals.database.updateLicitoval(bidder, level);
            // If bidder's contract is still above the held level, bidder steps up one level and is
            // asked whether it holds. For example, held at 6 with contract 8 offers level 7.
            if (bidder.contract.getCode() > level) {
                level++;
                bidder.bidPhase = GameType.values()[level];
                Globals.database.updateLicitoval(bidder, level);
                bidder.label = bidder.bidPhase.getDisplayName();
                replaceAnnouncement(bidder.name + " má " + bidder.bidPhase.getAccusativeName());
                announcement = "licitaceTlacitkaMamNemam";
                Globals.showHoldButtons(bidder.bidPhase.getAccusativeName());
            } else if (nextBidder == null) {
                current = bidder2;
                bidder.label = "(" + bidder.contract.getDisplayName() + ")";
            } else {
                bidder.label = "(" + bidder.contract.getDisplayName() + ")";
                bidder = nextBidder;
                nextBidder = null;
                // The waiting player becomes the new bidder against the level bidder2 now holds.
                // Without a contract it passes and bidder2 becomes declarer.
                int nextLevel = bidder2.bidPhase.getCode();
                GameType contract = bidder.contract;
                if (contract == null) {
                    bidder.label = "pas";
                    current = bidder2;
                } else {
                    if (contract.getCode() == level) {
                        int raised = bidder.contract.getCode();
                        if ((raised == 2 || raised == 4) && Globals.cacheTranslation("check_107_bez_7", "y").equals("y")) {
                            raised++;
                            bidder.contract = GameType.fromCode(raised);
                        }
                        Globals.database.updateLicitoval(bidder, level);
                    }
                    if (bidder.contract.getCode() > level) {
                        nextLevel++;
                        bidder.bidPhase = GameType.values()[nextLevel];
                        Globals.database.updateLicitoval(bidder, nextLevel);
                        bidder.label = bidder.bidPhase.getDisplayName();
                        replaceAnnouncement(bidder.name + " má " + bidder.bidPhase.getAccusativeName());
                        announcement = "licitaceTlacitkaMamNemam";
                        Globals.showHoldButtons(bidder.bidPhase.getAccusativeName());
                    } else {
                        bidder.label = "pas";
                        current = bidder2;
                    }
                }
            }
        }
        updateDeclarer();
    }

    public void clearLabels() {
        for (Object item : players2) {
            ((Player) item).label = "";
        }
    }

    /**
     * Index 2 is the third seat and indexes 0 and 1 are searched below, so players2 needs at least
     * three players.
     */
    public void thirdPlayerPasses() {
        Player player2 = (Player) players2.get(2);
        player2.label = "pas";
        GameType bid = player2.bidPhase;

        // When the third seat stops at stolepsi, one of the first two players is given a fresh bid
        // choice if it has a contract above code 7, has cerveny as trump or second suit, and holds
        // exactly four cerveny cards. If both qualify, index 1 is chosen.
        if (bid != null && bid == GameType.stolepsi) {
            Player player = null;
            for (int k = 0; k < 2; k++) {
                Player candidate = (Player) players2.get(k);
                GameType contract = candidate.contract;
                if (contract != null && contract.getCode() > 7) {
                    Suit suit = candidate.suit;
                    Suit cerveny = Suit.cerveny;
                    if ((suit == cerveny || candidate.secondSuit == cerveny)
                            && candidate.suitStats(cerveny).count == 4) {
                        player = candidate;
                    }
                }
            }
            if (player != null) {
                bid = player.bidPhase;
                if (bid == null || bid.getCode() <= 7) {
                    Log.i("somsac", "znovu doceho pujdu");
                    GameType hr = player.bidPhase;
                    player.closed = false;
                    player.chooseBid(false, 0, null);
                    // The earlier bidPhase survives the new choice. If it outranks the contract,
                    // it becomes the contract, and a positive code below betl is lifted to betl
                    // with both suits cleared.
                    if (hr != null) {
                        player.bidPhase = hr;
                        if (player.contract == null || hr.getCode() > player.contract.getCode()) {
                            player.contract = hr;
                            if (hr.getCode() > 0) {
                                int code = player.contract.getCode();
                                GameType betl = GameType.betl;
                                if (code < betl.getCode()) {
                                    player.contract = betl;
                                    player.suit = null;
                                    player.secondSuit = null;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Without a waiting player, bidder becomes declarer. Otherwise the waiting player replaces
        // bidder2 and updatePlayable runs for the new pairing.
        if (nextBidder == null) {
            current = bidder;
        } else {
            bidder2 = nextBidder;
            nextBidder = null;
            updatePlayable();
        }
        updateDeclarer();
    }
}
