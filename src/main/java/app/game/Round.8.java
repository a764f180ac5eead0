package app.game;

import app.db.GameRecord;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.Suit;
import app.layout.TableLayout;
import java.util.ArrayList;

public class Round {

    public ArrayList talonCards = new ArrayList();
    public ArrayList tricks = new ArrayList();
    public ArrayList players2 = new ArrayList(); // strategy players
    public ArrayList announcements = new ArrayList();
    public ArrayList discardPile = new ArrayList();

    public ContractScorer scoring;

    public boolean finished3;
    public boolean animating;

    public boolean aligned;
    public boolean won;
    public boolean achieved;
    public boolean finished2;
    public boolean bidFlag;
    public GameRecord board2;
    public Trick lastCall;

    public int currentPlayer;

    public int contractLevel;
    public int myPoints;
    public int opponentPoints;
    public int countF;
    public int countD;

    private CardStrategy current;

    public CardStrategy activePlayer;
    private CardStrategy bidder2;

    // Restores the round from the next stored state and returns the phase to continue with.
    public String describe() {
        // Expects exactly three strategy players in seats 0 to 2; fewer throws, and any extra are
        // ignored here.
        CardStrategy p0 = (CardStrategy) players2.get(0);
        CardStrategy p1 = (CardStrategy) players2.get(1);
        CardStrategy p2 = (CardStrategy) players2.get(2);
        p0.loadLevel();
        p1.loadLevel();
        String status;
        board2 = TableLayout.database.loadNextState();
        // The "first" and "end" states carry no saved levels, so those two keep the levels just
        // loaded by loadLevel.
        if (!board2.noText.equals("first") && !board2.noText.equals("end")) {
            p0.level = board2.slotI;
            p1.level = board2.slotJ;
        }
        ArrayList winnings = TableLayout.database.getWinnings(false, TableLayout.gameMode == PlayMode.voleny);
        // Stored totals are applied only when all three seats are present; any other count leaves
        // the current values in place.
        if (winnings.size() == 3) {
            p0.roundNumber = (int) winnings.get(0);
            p1.roundNumber = (int) winnings.get(1);
            p2.roundNumber = (int) winnings.get(2);
        }
        ArrayList bonusBodies = TableLayout.database.getBonusBodies(false, TableLayout.gameMode == PlayMode.voleny);
        if (bonusBodies.size() == 3) {
            p0.tableIndex = (int) bonusBodies.get(0);
            p1.tableIndex = (int) bonusBodies.get(1);
            p2.tableIndex = (int) bonusBodies.get(2);
        }

        // The value of noText picks the phase to resume. Unknown values, and a finished "final",
        // return an empty status.
        if (board2.noText.equals("first")) {
            dealCards();
            status = "kopani";

            shortName();
            TableLayout.database.startNewGame();
        } else if (board2.noText.equals("end")) {
            if (TableLayout.gameMode == PlayMode.licitovany) {
                applyBiddingState(board2.text, false, "start");
            } else {
                applyContractState(board2.text, "start", false);
            }
            
            setWinnerSeat(board2.bidA);
            for (Object p : players2) {
                CardStrategy player = (CardStrategy)p;
                player.clearState();
                player.markAllDone();
                // Only players in mode 2 have their entries flag cleared; every player is cleared,
                // marked done and loses its label.
                if (player.mode == 2) {
                    player.setEntriesFlag(false);
                }
                player.label = "";
            }
            status = "slozeni";
        } else if (board2.noText.equals("start")) {
            parseState(board2.text);
            setWinnerSeat(board2.bidA);
            status = "kopani";
        } else if (board2.noText.equals("kopnuti")) {
            parseState(board2.text);
            setWinnerSeat(board2.bidA);
            status = "rozdavani";
        } else if (board2.noText.equals("volba")) {
            applyBiddingState(board2.text, true, "start");
            setWinnerSeat(board2.bidA);
            current = p2;
            current.contract = GameType.values()[board2.slotK];
            p2.label = current.contract.getDisplayName();
            assignSlotRanks();
            if (p0.discard != null) {
                p0.label = "(" + p0.discard.getDisplayName() + ")";
            }
            if (p1.discard != null) {
                p1.label = "(" + p1.discard.getDisplayName() + ")";
            }
            status = "volba";
        } else if (board2.noText.equals("voleny_volba")) {
            applyContractState(board2.text, "start", true);
            setWinnerSeat(board2.bidA);
            TableLayout.controller.finished4 = true;
            status = "voleny_odhod_talon";
        } else if (board2.noText.equals("voleny_ja_barva")) {
            applyContractState(board2.text, "start", true);
            TableLayout.splitCodes(board2.labelX);
            setWinnerSeat(board2.bidA);
            TableLayout.controller.finished4 = true;
            status = "voleny_ja_barva_after";
        } else if (board2.noText.equals("voleny_muj_talon_barva_spatna")) {
            applyContractState(board2.text, "start", true);
            TableLayout.splitCodes(board2.labelX);
            setWinnerSeat(board2.bidA);
            TableLayout.controller.finished4 = true;
            status = "voleny_spatna_barva_odhod_talon";
        } else if (board2.noText.equals("voleny_muj_talon_durch_po_betlu")) {
            applyContractState(board2.text, "start", true);
            TableLayout.splitCodes(board2.labelX);
            setWinnerSeat(board2.bidA);
            TableLayout.controller.finished4 = true;
            status = "voleny_durch_po_betlu";
        } else if (board2.noText.equals("voleny_flek")) {
            applyContractState(board2.text, "start", true);
            setWinnerSeat(board2.bidA);
            current = (CardStrategy) players2.get(board2.bidB);
            current.contract = GameType.values()[board2.slotK];
            if (board2.contract > -1) {
                current.leadCard = Suit.values()[board2.contract];
            }
            status = "voleny_flek";
        } else if (board2.noText.equals("flek")) {
            applyBiddingState(board2.text, true, "start");
            setWinnerSeat(board2.bidA);
            int selectedFlek = board2.bidB;
            // A stored doubling state with no selected seat (-1) deletes that game record and
            // returns "oprava_chyby" before any seat is touched.
            if (selectedFlek == -1) {
                TableLayout.database.deleteGame(board2.slotH);
                return "oprava_chyby";
            }
            current = (CardStrategy) players2.get(selectedFlek);
            current.contract = GameType.values()[board2.slotK];
            if (board2.contract > -1) {
                current.leadCard = Suit.values()[board2.contract];
            }
            if (board2.slotM > -1) {
                current.secondSuit = Suit.values()[board2.slotM];
            }
            assignSlotRanks();
            status = "flek";
        } else if ((board2.noText.equals("kolo")) || (board2.noText.equals("final"))) {
            if (TableLayout.gameMode == PlayMode.licitovany) {
                applyBiddingState(board2.text, true, "hra");
            } else {
                applyContractState(board2.text, "hra", true);
            }
            setWinnerSeat(board2.bidA);
            // Contract details are restored only when both a declarer seat and a game type were
            // saved; otherwise only the shared state and seat are restored.
            if (board2.bidB > -1 && board2.slotK > -1) {
                current = (CardStrategy) players2.get(board2.bidB);
                current.contract = GameType.values()[board2.slotK];
                if (board2.contract > -1) {
                    current.leadCard = Suit.values()[board2.contract];
                }
                if (board2.slotM > -1) {
                    current.secondSuit = Suit.values()[board2.slotM];
                }
                // Betl and durch have no lead suit, so any stored suit is dropped here.
                if (current.contract == GameType.betl || current.contract == GameType.durch) {
                    current.leadCard = null;
                }
                // Only game codes of 8 or more keep a second suit.
                if (current.contract.getCode() < 8) {
                    current.secondSuit = null;
                }
                if (TableLayout.gameMode == PlayMode.licitovany) {
                    // Multipliers are stored one above their ordinal and -1 means unset. For
                    // example, 1 selects values()[0].
                    if (board2.slotN > -1) {
                        p0.bid = Multiplier.values()[board2.slotN - 1];
                    }
                    if (board2.slotQ > -1) {
                        p0.declaration = Multiplier.values()[board2.slotQ - 1];
                    }
                    if (board2.slotO > -1) {
                        p1.bid = Multiplier.values()[board2.slotO - 1];
                    }
                    if (board2.slotR > -1) {
                        p1.declaration = Multiplier.values()[board2.slotR - 1];
                    }
                    if (board2.slotP > -1) {
                        p2.bid = Multiplier.values()[board2.slotP - 1];
                    }
                    if (board2.slotS > -1) {
                        p2.declaration = Multiplier.values()[board2.slotS - 1];
                    }
                    scoring.reset(GameType.values()[board2.slotK], current.mode);
                    if (board2.slotT > -1) {
                        scoring.bid.multiplier = Multiplier.values()[board2.slotT - 1];
                    }
                    if (board2.slotU > -1) {
                        scoring.partner.multiplier = Multiplier.values()[board2.slotU - 1];
                    }
                }
                p0.board.mode = current.mode;
                p1.board.mode = current.mode;
                p2.board.mode = current.mode;
                assignSlotRanks();
                // Applied before resetAll, which then clears every player's state before the saved
                // hands are parsed.
                p2.applyAction("hra", false);
                resetAll();
                // An empty textV means no trick is in progress, so hands, played cards and table
                // orientation are left as reset.
                if (!board2.textV.isEmpty()) {
                    p0.parseState(board2.textV);
                    p1.parseState(board2.textW);
                    p2.parseState(board2.textX);
                    p0.restoreCards(board2.textY, p0.board.primaryCards);
                    p1.restoreCards(board2.textZ, p1.board.primaryCards);
                    p2.restoreCards(board2.textA, p2.board.primaryCards);
                    p0.restoreCards(board2.textB, p0.board.secondaryCards);
                    p1.restoreCards(board2.textC, p1.board.secondaryCards);
                    p2.restoreCards(board2.textD, p2.board.secondaryCards);
                    BidCard a = lastCall.orientationA();
                    p0.board.setOrientation(a);
                    p1.board.setOrientation(a);
                    p2.board.setOrientation(a);
                    ((CardStrategy) players2.get(lastCall.seat)).board.priority = 1;
                    // Seats wrap around three players, so seat 2 is followed by seat 0.
                    int nextSeat = lastCall.seat + 1;
                    if (nextSeat > 2) {
                        nextSeat = 0;
                    }
                    CardStrategy nextPlayer = (CardStrategy) players2.get(nextSeat);
                    BidCard b = lastCall.orientationB();
                    if (b != null) {
                        p0.board.addOrientation(b);
                        p1.board.addOrientation(b);
                        p2.board.addOrientation(b);
                        nextPlayer.board.priority = 2;
                    }
                    for (Object p : players2) {
                        ((CardStrategy)p).board.contract = current.contract;
                        if (current.leadCard != null) {
                            ((CardStrategy)p).board.leadSuit = current.leadCard;
                        }
                        if (current.secondSuit != null) {
                            ((CardStrategy)p).board.secondSuit = current.secondSuit;
                        }
                    }
                }
                loadAllSlots();
            }
            if (board2.noText.equals("kolo")) {
                status = "kolo";
            } else {
                if (board2.noText.equals("final")) {
                    int base = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
                    // Stored totals are divided by the base stake from the "zaklad_hra"
                    // translation, given "1" as the default argument.
                    p0.gameScore = Math.round(board2.countA / base);
                    p1.gameScore = Math.round(board2.countB / base);
                    p2.gameScore = Math.round(board2.countC / base);
                    myPoints = board2.countE;
                    opponentPoints = board2.countF;
                    finished2 = board2.flagJ;
                    bidFlag = board2.flagK;
                    aligned = board2.flagI;
                    won = board2.flagG;
                    achieved = board2.flagH;
                    if (TableLayout.gameMode == PlayMode.licitovany) {
                        p0.describeRound();
                        p1.describeRound();
                        p2.describeRound();
                    } else {
                        // Pending painter output is flushed before announcements are described.
                        if (!TableLayout.painter.pending.isEmpty()) {
                            TableLayout.painter.flush();
                        }
                        for (Object p : TableLayout.controller.players2) {
                            ((CardStrategy)p).describeAnnouncements();
                        }
                    }
                    ArrayList cards = new ArrayList();
                    TableLayout.buildCardGroups(board2, cards, false);
                    if (board2.slotK > -1) {
                        GameType type = GameType.values()[board2.slotK];
                        // The direct limit is scored only for type codes 2 to 5, 9 and 11, and
                        // only while the declarer side has fewer than 100 points.
                        if ((type.getCode() > 1 && type.getCode() < 6) || type.getCode() == 9 || type.getCode() == 11) {
                            if (board2.countE < 100) {
                                TableLayout.controller.myLimit = board2.scoreDirect(cards);
                            }
                        }
                        if (TableLayout.gameMode == PlayMode.voleny) {
                            // In voleny mode the shifted deal index is scored only when a start
                            // index was saved and the opponent side has fewer than 100 points.
                            if (board2.startIndex > -1 && board2.countF < 100) {
                                TableLayout.controller.dealIndex = board2.scoreShifted(cards);
                            }
                        }
                    }
                    String m;
                    if (board2.bidB > -1) {
                        current = (CardStrategy) players2.get(board2.bidB);
                        if (board2.slotK == -1) {
                            m = current.bidLabel + " zahodil hru";
                        } else {
                            String result;
                            if (won) {
                                result = current.bidLabel + " vyhrál hru";
                            } else {
                                result = current.bidLabel + " prohrál hru";
                            }
                            String extra;
                            if (current.contract == GameType.sedma || current.contract == GameType.sedmalepsi || current.contract == GameType.stosedm || current.contract == GameType.stosedmlepsi) {
                                if (achieved) {
                                    extra = current.bidLabel + " uhrál sedmu.";
                                } else {
                                    extra = current.bidLabel + " neuhrál sedmu.";
                                }
                            } else if (current.contract == GameType.dvesedmysto || current.contract == GameType.dvesedmystolepsi) {
                                if (achieved) {
                                    extra = current.bidLabel + " uhrál sto.";
                                } else {
                                    extra = current.bidLabel + " neuhrál sto.";
                                }
                            } else {
                                extra = "";
                            }
                            // In voleny mode, non-empty painter texts replace the default win and
                            // seven/hundred messages.
                            if (TableLayout.gameMode == PlayMode.voleny) {
                                String s = TableLayout.painter.describeLeft(won);
                                if (!s.isEmpty()) {
                                    result = s;
                                }
                                s = TableLayout.painter.describeRight(achieved);
                                if (!s.isEmpty()) {
                                    extra = s;
                                }
                            }
                            // For example, "A vyhrál hru" and "A uhrál sedmu." give "A vyhrál hru,
                            // A uhrál sedmu."; an empty extra gives "A vyhrál hru.".
                            m = extra.isEmpty() ? result + "." : result + ", " + extra;
                        }
                    } else {
                        // A final state with no declarer seat means every player passed.
                        m = "nikdo nelicitoval";
                    }
                    discardPile.clear();
                    addLog(m);
                    showScores();
                    TableLayout.finishRound();
                    // Debug mode is switched on after finishing a restored round.
                    TableLayout.debugMode = true;
                }
                // A completed "kolo" or "final" restore leaves no phase to continue.
                status = "";
            }
        } else {
            status = "";
        }
        return status;
    }

    /**
     * Marks all three seats as passing; assumes exactly three players.
     */
    public void passAll() {
        ((CardStrategy) players2.get(0)).label = "pas";
        ((CardStrategy) players2.get(1)).label = "pas";
        ((CardStrategy) players2.get(2)).label = "pas";
    }

    public void startTalonPhase() {
        current = bidder2;
        // The chained assignment sets both the bid phase and the contract to sedma.
        current.bidPhase = current.contract = GameType.sedma;
        current.label = "talon";
    }

    public void resetAll() {
        for (Object p : players2) {
            ((CardStrategy)p).clearState();
        }
    }

    /**
     * Returns the first non-trump lead suit played by playerSeat, counting only tricks with slot >
     * -1 and skipping the first afterCount of them. With one trick or none it returns null.
     */
    public Suit findLeadCard(int afterCount, int playerSeat, Suit trump) {
        if (tricks.size() <= 1) {
            return null;
        }
        int found = 0;
        for (Object t : tricks) {
            Trick trk = (Trick)t;
            if (trk.slot > -1) {
                found++;

                // The counter also runs on tricks led by other seats, so afterCount skips the
                // earliest counted tricks regardless of who led them.
                if (found > afterCount && trk.seat == playerSeat) {
                    Suit candidate = trk.orientationA().card.color;
                    if (candidate != trump) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when no ten of suit1 was seen at the three seats, seat1 led the ace of suit1, and
     * a later suit1 lead from seat1 was beaten by a higher card at seat2.
     */
    public boolean hasSequence(Suit suit1, Suit suit2, int seat1, int seat2, int seat3) {
        boolean hasJo = true;
        boolean hasBack = false;
        boolean hasSont = false;
        for (Object o : tricks) {
            Trick t4 = (Trick) o;
            if (t4.slot > -1) {
                BidCard c1 = t4.orientationAt(seat1);
                BidCard c2 = t4.orientationAt(seat2);
                BidCard c3 = t4.orientationAt(seat3);
                BidCard c4 = t4.orientationA();
                BidCard c5 = t4.orientationB();
                // a ten of suit1 at any of the three seats rules the sequence out
                if (c1.card.value == CardRank.desitka && c1.card.color == suit1 || c2.card.value == CardRank.desitka && c2.card.color == suit1 || c3.card.value == CardRank.desitka && c3.card.color == suit1) {
                    hasJo = false;
                }
                // Tricks are scanned in order, so a ten seen before the ace lead stops both flags
                // from being set.
                if (c1 == c4 && c1.card.color == suit1 && hasJo) {
                    if (c1.card.value == CardRank.eso) {
                        hasBack = true;
                    } else if (hasBack) {
                        // When seat2 played second, a higher card is enough; otherwise the second
                        // card must also not be in suit2.
                        if (c5 == c2) {
                            if (c2.card.value.getValue() > c1.card.value.getValue()) {
                                hasSont = true;
                            }
                        } else if (c5.card.color != suit2 && c2.card.value.getValue() > c1.card.value.getValue()) {
                            hasSont = true;
                        }
                    }
                }
            }
        }
        return hasJo && hasBack && hasSont;
    }

    /**
     * Finds a suit led by playerSeat with a card below ten, answered by the next seat with a ten
     * or ace of that suit, and then answered with the forbidden suit by the third card.
     */
    public Suit findAnnounced(int playerSeat, int keepAfterSeat, Suit forbidden) {
        if (tricks.size() <= 1) {
            return null;
        }
        for (Object t : tricks) {
            Trick trk = (Trick)t;
            if (trk.slot > -1 && trk.seat == playerSeat) {
                BidCard cA = trk.orientationA();
                if (cA.card.color != forbidden && cA.card.value != CardRank.desitka && cA.card.value != CardRank.eso) {
                    int nextSeat = playerSeat + 1;
                    if (nextSeat > 2) {
                        nextSeat = 0;
                    }
                    // keepAfterSeat must be the seat after playerSeat; otherwise every trick is
                    // skipped and null is returned.
                    if (nextSeat != keepAfterSeat) {
                        continue;
                    }
                    BidCard cB = trk.orientationB();
                    if (cB.card.color == cA.card.color && (cB.card.value == CardRank.desitka || cB.card.value == CardRank.eso)) {
                        BidCard cC = trk.orientationC();
                        if (cC.card.color == forbidden) {
                            return cA.card.color;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void finishHand() {
        // Only a 12-card hand still has a talon to discard; any other size goes straight to
        // doubling.
        if (current.cards.size() == 12) {
            current.discardTalon();
        }
        showFlekScreen();
        TableLayout.controller.finishDoubling();
    }
}
