package app.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import app.cards.PlayingCard;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayerRole;
import app.layout.Suit;
import app.layout.TableLayout;

/**
 * Holds one player's hand and bidding state. chooseAction decides, each round, whether this player
 * raises the game bid and the partner bid of the shared contract.
 */
public class CardStrategy {
    public ArrayList cards = new ArrayList<>();
    public PlayerRole position;
    public String label;
    public int level;
    public int bidCount;
    public int bidValue;
    public GameType contract;
    public boolean announced;

    public String playerName;

    /**
     * Insertion-ordered map whose values are used as PlayerState2 stats, one per suit; each
     * entry's seat is compared against Suit values.
     */
    public Map players = new LinkedHashMap<>();
    public int opponentLevel;
    public Suit leadCard;
    public Suit secondSuit;
    public String bidLabel;
    /**
     * Written inside chooseAction's 2x7 branch as a side effect of reading the second suit's
     * length.
     */
    public int secondSuitLength;
    public Multiplier bid;
    public Multiplier declaration;
    public Multiplier fourthSymbol;
    public int extraA;
    public GameType bidPhase;
    public GameType discard;
    public int tricksWon;

    // Decides whether this player raises the game bid and the partner bid of the current round.
    public void chooseAction() {
        // The declarer is compared by identity, so isMaster is true only when this object is the
        // one the controller returns.
        CardStrategy master = TableLayout.controller.getDeclarer();
        PlayerState2 leadPlayer = null;
        // leadPlayer stays null when the declarer has no leadCard. Only the counting loop below
        // checks for that.
        if (master.leadCard != null) {
            leadPlayer = getSuitStats(master.leadCard);
            // The last argument is true whenever this player is not the declarer.
            computeScore(leadPlayer, false, false, master.contract, this != master);
        }
        PlayerState2 second = null;
        if (master.secondSuit != null) {
            second = getSuitStats(master.secondSuit);
        }

        Contract contract = TableLayout.controller.contract;
        Bid bid = contract.bid;
        Bid dejc = contract.partner;
        boolean isMaster = this == master;

        // A bid with no type counts as level 0, meaning not raised yet. hasHeaderDalsi is later
        // passed to evaluateBid for the SEDMA partner bid.
        int level = bid.type != null ? bid.type.getId() : 0;
        boolean hasHeaderDalsi = level > 0;

        // One pass over all suits. aceTenCount adds 1 for each ace and 1 for each ten, so a suit
        // holding both adds 2. foreignTens and foreignHonours only count suits other than both the
        // lead and the second suit. In those, a ten counts once toward foreignHonours even if the
        // ace is also there.
        int aceTenCount = 0;
        int foreignTens = 0;
        int foreignHonours = 0;
        int nonEmptySuits = 0;
        boolean strongForeignAce = false;
        for (PlayerState2 ps : (Collection<PlayerState2>) players.values()) {
            if (ps.hasAce) {
                aceTenCount++;
            }
            if (ps.hasTen) {
                aceTenCount++;
            }
            if (leadPlayer != null && second != null && ps.seat != leadPlayer.seat && ps.seat != second.seat) {
                if (ps.hasTen) {
                    foreignTens++;
                    foreignHonours++;
                } else if (ps.hasAce) {
                    foreignHonours++;
                }
            }
            if (ps.cardCount > 0) {
                nonEmptySuits++;
            }
            // strongForeignAce means an ace in a suit of 4 or more cards other than the lead suit.
            if (master.leadCard != null && ps.seat != master.leadCard && ps.hasAce && ps.cardCount > 3) {
                strongForeignAce = true;
            }
        }

        label = "";
        boolean raised;
        // Once two counted actions have been recorded, the bid is closed and no one raises it in
        // this call.
        if (bid.count >= 2) {
            bid.closed = true;
            raised = false;
        } else if (!bid.flipped && !isMaster || isMaster) {
            boolean push;
            if (bid.name.equals("HRA")) {
                push = decideCall(isMaster, level);
                // This overrides decideCall in both directions. A refusal becomes a raise with a
                // lead-suit marriage before any raise. A raise is withdrawn on a short, faceless
                // lead suit with no tricks won against opponentLevel above 2.
                if (!push && (evaluateBid(isMaster, 0, false) && leadPlayer.marriage && level < 1)) {
                    push = true;
                } else if (push && leadPlayer.cardCount < 5 && this.tricksWon == 0 && this.opponentLevel > 2 && leadPlayer.noFaceCards && evaluateBid(isMaster, 0, true)) {
                    push = false;
                }
            } else if (bid.name.equals("STO")) {
                push = shouldAccept(isMaster, level);
            } else if (bid.name.equals("BETL")) {
                push = canEndRound(isMaster, level);
            } else if (bid.name.equals("DURCH")) {
                push = canPassBid(isMaster, level);
            } else if (bid.name.equals("2x7")) {
                // Non-declarers judge 2x7 from their holdings in the declarer's two suits. The
                // declarer's own branch starts at the matching else.
                if (!isMaster) {
                    int otherAces = 0;
                    int otherWithoutAce = 0;
                    boolean otherAceTen = false;
                    boolean strongOther = false;

                    for (PlayerState2 ps : (Collection<PlayerState2>) players.values()) {
                        if (ps.seat != master.leadCard && ps.seat != master.secondSuit) {
                            if (ps.cardCount > 0 && !ps.hasAce) {
                                otherWithoutAce++;
                            }
                            if (ps.hasAce) {
                                otherAces++;
                                if (ps.cardCount > 2) {
                                    strongOther = true;
                                }
                            }

                            if (ps.hasTen && ps.hasAce) {
                                otherAceTen = true;
                            }
                        }
                    }

                    // Aces in two or more other suits count as strong even when none of them is
                    // longer than 2 cards.
                    if (otherAces > 1) {
                        strongOther = true;
                    }

                    // The assignment stores the second suit's length in secondSuitLength before
                    // comparing it. With more than 3 cards, the player raises outright if a
                    // partner bid exists. Otherwise twoSevensFlag is set and the setting, which
                    // defaults to "y", decides.
                    if ((this.secondSuitLength = second.cardCount) > 3) {
                        if (dejc != null) {
                            push = true;
                        } else {
                            TableLayout.controller.contract.twoSevensFlag = true;
                            push = TableLayout.cacheTranslation("check_2x7_flek", "y").equals("y");
                        }
                    } else {
                        // This is the base decision: a seven in either suit. Every rule below can
                        // only switch it to true, except the one that also sets false for the
                        // forhont player with no other aces.
                        push = leadPlayer.hasSeven || second.hasSeven;
                        int combined = second.cardCount + leadPlayer.cardCount;
                        // Starts at 10 so that any real suit length replaces it. A final value
                        // above 0 means no void among the other suits.
                        int shortestOther = 10;
                        int otherAceSuits = 0;
                        int longestTen = 0;
                        int longestKingTen = 0;
                        int longestAce = 0;

                        for (PlayerState2 ps : (Collection<PlayerState2>) players.values()) {
                            // Here the stats objects are compared by identity, not by seat as in
                            // the loops above.
                            if (ps != leadPlayer && ps != second) {
                                if (ps.hasAce) {
                                    otherAceSuits++;
                                    if (ps.cardCount > longestAce) {
                                        longestAce = ps.cardCount;
                                    }
                                }

                                if (ps.hasKing && ps.hasTen && ps.cardCount > longestKingTen) {
                                    longestKingTen = ps.cardCount;
                                }

                                if (ps.hasTen && ps.cardCount > longestTen) {
                                    longestTen = ps.cardCount;
                                }

                                if (ps.cardCount < shortestOther) {
                                    shortestOther = ps.cardCount;
                                }
                            }
                        }

                        // The rules down to the combined checks only apply before the game bid has
                        // been raised at all.
                        if (level < 1) {
                            if (this.level == 1) {
                                // Example: 7 combined cards raise with an ace in either suit, 6
                                // need aces in both, and 8 or more raise regardless.
                                if (combined > 7 || combined > 6 && (leadPlayer.hasAce || second.hasAce) || combined > 5 && leadPlayer.hasAce && second.hasAce) {
                                    push = true;
                                }
                            } else if (this.level == 2 || this.level == 3) {
                                int leadCount = leadPlayer.cardCount;
                                if (leadCount > 3) {
                                    if (otherAceSuits == 2) {
                                        push = true;
                                    }

                                    if (longestAce > 2) {
                                        push = true;
                                    }

                                    if (this.position == PlayerRole.forhont && longestKingTen > 2) {
                                        push = true;
                                    }

                                    if (second.cardCount == 2 && (leadPlayer.hasTen || leadPlayer.hasAce)) {
                                        push = true;
                                    }

                                    if (master.position != PlayerRole.forhont) {
                                        if (leadPlayer.hasTen || leadPlayer.hasAce) {
                                            push = true;
                                        }

                                        if (second.cardCount > 1 && (leadPlayer.hasTen || leadPlayer.hasAce || leadPlayer.hasKing)) {
                                            push = true;
                                        }
                                    }

                                    if (second.cardCount > 0 && leadPlayer.hasAce && longestTen > 3) {
                                        push = true;
                                    }
                                }

                                // This overlaps the leadCount > 3 block when leadCount is 4, so
                                // both sets of rules can fire.
                                if (leadCount <= 4 && combined <= 6) {
                                    if (combined > 5) {
                                        // The two suits are counted with different flags: false
                                        // for the second suit, true for the lead suit.
                                        int winners = second.countWinners(false) + leadPlayer.countWinners(true);
                                        if (master.position == PlayerRole.forhont && winners > 2) {
                                            push = true;
                                        } else if (master.position != PlayerRole.forhont && winners > 1) {
                                            push = true;
                                        }

                                        boolean leadAce = leadPlayer.hasAce;
                                        boolean leadTen = leadPlayer.hasTen;
                                        boolean leadKing = leadPlayer.hasKing;
                                        // leadScore counts ace, ten and king of the lead suit,
                                        // from 0 to 3. A queen adds 1 further down.
                                        int leadScore = leadAce ? 1 : 0;
                                        if (leadTen) {
                                            leadScore++;
                                        }
                                        if (leadKing) {
                                            leadScore++;
                                        }

                                        boolean secondAce = second.hasAce;
                                        boolean secondTen = second.hasTen;
                                        boolean secondKing = second.hasKing;
                                        int secondScore = secondAce ? 1 : 0;
                                        if (secondTen) {
                                            secondScore++;
                                        }
                                        if (secondKing) {
                                            secondScore++;
                                        }

                                        // For a three-card second suit, a queen backing an ace or
                                        // ten adds 1 to secondScore. This bump happens before the
                                        // secondScore > 1 check below.
                                        if (second.cardCount == 3) {
                                            if ((secondTen || secondAce) && second.hasQueen) {
                                                secondScore++;
                                            }

                                            if (secondTen && secondAce) {
                                                push = true;
                                            }

                                            if (master.position != PlayerRole.forhont
                                                    && (secondTen || secondAce || secondKing)) {
                                                push = true;
                                            }

                                            if (leadAce && leadTen) {
                                                push = true;
                                            }

                                            if (leadAce && leadKing) {
                                                push = true;
                                            }

                                            if (secondScore > 1) {
                                                push = true;
                                            }
                                        }

                                        // Example: a three-card lead suit holding ace and queen
                                        // but no king scores 1 + 1 = 2.
                                        if (leadPlayer.cardCount == 3
                                                && (leadTen || leadAce)
                                                && leadPlayer.hasQueen
                                                && !leadKing) {
                                            leadScore++;
                                        }

                                        if (master.position == PlayerRole.forhont) {
                                            if (secondScore + leadScore > 2) {
                                                push = true;
                                            }

                                            if (secondScore + leadScore > 1 && otherAces > 0) {
                                                push = true;
                                            }
                                        } else {
                                            if (secondScore + leadScore > 1) {
                                                push = true;
                                            }

                                            if (this.position == PlayerRole.forhont
                                                    && (leadAce || leadTen)
                                                    && otherAces > 0) {
                                                push = true;
                                            }
                                        }
                                    } else if (combined > 4) {
                                        boolean leadAce = leadPlayer.hasAce;
                                        if (leadAce
                                                && second.hasAce
                                                && (leadPlayer.hasTen || second.hasTen)
                                                && this.position == PlayerRole.forhont) {
                                            push = true;
                                        }

                                        if (leadCount == 3) {
                                            if ((leadPlayer.hasTen || leadAce || leadPlayer.hasKing)
                                                    && second.hasAce
                                                    && (second.hasKing || second.hasTen)) {
                                                push = true;
                                            }

                                            if (master.position != PlayerRole.forhont
                                                    && (leadPlayer.hasTen || leadAce)
                                                    && (second.hasAce || second.hasKing && second.hasTen)) {
                                                push = true;
                                            }

                                            if (leadAce && (second.hasAce || second.hasTen)) {
                                                push = true;
                                            }

                                            // This can also set push to false, but later checks in
                                            // this block may turn it back to true. Moving it below
                                            // them would change the result.
                                            if (leadAce
                                                    && master.position != PlayerRole.forhont
                                                    && strongOther) {
                                                if (this.position == PlayerRole.forhont && otherAces == 0) {
                                                    push = false;
                                                } else {
                                                    push = true;
                                                }
                                            }

                                            if ((second.hasAce && second.hasKing || second.hasAce && second.hasTen)
                                                    && otherWithoutAce == 0) {
                                                push = true;
                                            }

                                            if (second.cardCount > 1
                                                    && (second.hasAce || second.hasTen)
                                                    && otherAceTen
                                                    && this.position == PlayerRole.forhont) {
                                                push = true;
                                            }

                                            if (this.position == PlayerRole.forhont && leadAce && otherAceSuits > 0) {
                                                push = true;
                                            }
                                        }

                                        if (leadCount == 2) {
                                            if ((leadAce || leadPlayer.hasTen && leadPlayer.hasKing)
                                                    && second.hasAce
                                                    && second.hasTen
                                                    && (second.hasKing || second.hasQueen || second.hasJack)) {
                                                push = true;
                                            }

                                            if (leadAce
                                                    && leadPlayer.hasTen
                                                    && second.hasAce
                                                    && !second.hasNine
                                                    && !second.hasEight
                                                    && (second.hasTen || second.hasKing)) {
                                                push = true;
                                            }

                                            if (leadAce && (leadPlayer.hasKing || leadPlayer.hasTen)) {
                                                if (second.hasAce
                                                        && (second.hasTen || second.hasKing || second.hasQueen)) {
                                                    push = true;
                                                }

                                                if (second.hasTen && (second.hasQueen || second.hasKing)) {
                                                    push = true;
                                                }
                                            }

                                            if (leadPlayer.hasTen || leadAce) {
                                                if (second.hasAce) {
                                                    // The second suit holds an ace. Ten with king, or
                                                    // ten with queen, raises at once. Otherwise one of
                                                    // king+queen, king+jack or ten+jack is needed.
                                                    if ((!second.hasTen || !second.hasKing)
                                                            && (!second.hasTen || !second.hasQueen)) {
                                                        if (second.hasKing && second.hasQueen
                                                                || second.hasKing && second.hasJack
                                                                || second.hasTen && second.hasJack) {
                                                            push = true;
                                                        }
                                                    } else {
                                                        push = true;
                                                    }
                                                }

                                                if (master.position != PlayerRole.forhont) {
                                                    if (second.hasAce && (second.hasTen || second.hasKing || second.hasQueen)) {
                                                        push = true;
                                                    }

                                                    if (second.hasTen && (second.hasKing || second.hasQueen)) {
                                                        push = true;
                                                    }

                                                    if (leadPlayer.hasKing && second.hasAce) {
                                                        push = true;
                                                    }
                                                }
                                            }

                                            if (master.position != PlayerRole.forhont) {
                                                if (second.hasAce
                                                        && second.hasTen
                                                        && (second.hasKing || second.hasQueen || second.hasJack)) {
                                                    push = true;
                                                }

                                                if (second.hasAce
                                                        && second.hasKing
                                                        && (second.hasQueen || second.hasJack)) {
                                                    push = true;
                                                }

                                                if ((second.hasKing || second.hasTen || second.hasAce)
                                                        && leadAce
                                                        && (leadPlayer.hasKing || leadPlayer.hasTen)) {
                                                    push = true;
                                                }
                                            }
                                        } else if (leadCount == 4) {
                                            if (nonEmptySuits == 4 && strongForeignAce) {
                                                push = true;
                                            }

                                            if (master.position != PlayerRole.forhont
                                                    && (leadAce || leadPlayer.hasTen && leadPlayer.hasKing)) {
                                                push = true;
                                            }

                                            if (leadAce && (leadPlayer.hasTen || leadPlayer.hasKing)) {
                                                push = true;
                                            }
                                        }

                                        if (master.position != PlayerRole.forhont) {
                                            if (leadAce) {
                                                // If the lead suit has exactly 2 cards, only the
                                                // second suit's honours count. Otherwise a ten or
                                                // marriage in the lead suit, or a sufficiently
                                                // backed honour in the second suit, is enough.
                                                if (leadCount == 2
                                                        ? (second.hasAce
                                                                ? second.hasTen || second.hasKing || second.hasQueen
                                                                : second.hasTen && (second.hasKing || second.hasQueen))
                                                        : leadPlayer.hasTen
                                                                || leadPlayer.marriage
                                                                || second.hasTen && second.cardCount > 1
                                                                || second.hasAce
                                                                || second.hasKing && second.cardCount > 2) {
                                                    push = true;
                                                }
                                            } else if (second.cardCount == 3) {
                                                if (second.hasTen && leadPlayer.hasTen && (second.hasQueen || second.hasKing || second.hasAce)) {
                                                    push = true;
                                                }

                                                if (second.hasAce
                                                        && second.hasTen
                                                        && (second.hasKing || second.hasQueen || second.hasJack)) {
                                                    push = true;
                                                }
                                            } else if (second.cardCount == 2) {
                                                if (second.hasTen && leadPlayer.hasTen) {
                                                    push = true;
                                                }
                                            }
                                        }
                                    } else if (combined > 3) {
                                        if (leadPlayer.hasAce && second.hasAce && master.position != PlayerRole.forhont) {
                                            if (second.cardCount == 2) {
                                                if (second.hasTen || second.hasKing) {
                                                    push = true;
                                                }
                                            } else if (second.cardCount == 3) {
                                                if (second.hasTen && second.hasKing
                                                        || (second.hasQueen && second.hasKing || second.hasTen && second.hasQueen || second.hasTen && second.hasJack || second.hasKing && second.hasJack)) {
                                                    push = true;
                                                }
                                            }

                                            if (leadCount == 3) {
                                                push = true;
                                            }
                                        }

                                        if (leadCount == 3 && second.hasAce && strongForeignAce && master.position != PlayerRole.forhont) {
                                            push = true;
                                        }
                                    }
                                } else {
                                    push = true;
                                }

                                // Honours are added on top of the card total before the final
                                // thresholds. Each ace adds 1, a ten adds 1 with 2+ cards, and a
                                // king adds 1 with 3+ cards, so the most it can add is 6.
                                if (second.hasAce) {
                                    combined++;
                                }

                                if (second.hasTen && second.cardCount > 1) {
                                    combined++;
                                }

                                if (second.hasKing && second.cardCount > 2) {
                                    combined++;
                                }

                                if (leadPlayer.hasAce) {
                                    combined++;
                                }

                                if (leadPlayer.hasTen && leadPlayer.cardCount > 1) {
                                    combined++;
                                }

                                if (leadPlayer.hasKing && leadPlayer.cardCount > 2) {
                                    combined++;
                                }

                                // Example: 5 cards plus both aces plus a backed ten gives 8. That
                                // raises only if either this player or the declarer is forhont, or
                                // no other suit is void. 9 or more always raises.
                                if (combined > 8) {
                                    push = true;
                                }

                                if (combined > 7 && (this.position == PlayerRole.forhont || master.position == PlayerRole.forhont || shortestOther > 0)) {
                                    push = true;
                                }
                            }
                        }
                    }
                } else {
                    // The declarer's counts add any card in TableLayout.controller.cards of the
                    // same suit to its own length. Example: 4 lead-suit cards plus 2 listed there
                    // gives 6.
                    int cPovinneCardv = leadPlayer.cardCount;
                    int cPovinneKaroj = second.cardCount;

                    for (Object item : TableLayout.controller.cards) {
                        Suit suit = ((PlayingCard) item).suit;
                        if (suit == master.leadCard) {
                            cPovinneCardv++;
                        } else if (suit == master.secondSuit) {
                            cPovinneKaroj++;
                        }
                    }

                    int otherHonours = 0;
                    boolean cLepsi = false;

                    for (PlayerState2 ps : (Collection<PlayerState2>) players.values()) {
                        // Any suit flagged lone, or any ace or ten outside the two suits, rules
                        // out a raise further down.
                        if (ps.lone) {
                            cLepsi = true;
                        }

                        if (ps.seat != master.leadCard && ps.seat != master.secondSuit) {
                            if (ps.hasAce) {
                                otherHonours++;
                            }

                            if (ps.hasTen) {
                                otherHonours++;
                            }
                        }
                    }

                    if (!cLepsi && otherHonours == 0) {
                        // Example: 7+ in the lead suit and 5+ in the second raise outright when
                        // the declarer is forhont. Otherwise an ace in either suit, or king with
                        // ten in the second, is needed.
                        if (cPovinneCardv > 6 && cPovinneKaroj > 4) {
                            if (master.position != PlayerRole.forhont) {
                                push = leadPlayer.hasAce || second.hasAce;
                                if (second.hasKing && second.hasTen) {
                                    push = true;
                                }
                            } else {
                                push = true;
                            }
                        } else if (cPovinneCardv > 5 && cPovinneKaroj > 5) {
                            if (master.position != PlayerRole.forhont
                                    && !second.hasAce
                                    && !leadPlayer.hasAce
                                    && (!second.hasKing || !second.hasTen)) {
                                push = false;
                            } else {
                                push = true;
                            }
                        } else if (cPovinneCardv == 6 && cPovinneKaroj == 5) {
                            if (second.hasAce && second.hasTen && second.hasKing
                                    || leadPlayer.hasAce && second.hasAce && master.position == PlayerRole.forhont) {
                                push = true;
                            } else {
                                push = false;
                            }
                        } else if (cPovinneCardv == 5 && cPovinneKaroj == 6) {
                            if (second.hasAce && second.hasTen && leadPlayer.hasAce
                                    || leadPlayer.hasAce && second.hasAce && master.position == PlayerRole.forhont) {
                                push = true;
                            } else {
                                push = false;
                            }
                        } else if (cPovinneCardv == 5 && cPovinneKaroj == 5) {
                            push = leadPlayer.hasAce && leadPlayer.hasTen && leadPlayer.hasKing && second.hasAce && second.hasTen && second.hasKing;
                            if (master.position == PlayerRole.forhont) {
                                HandState state = new HandState();
                                state.setFromFlags(leadPlayer);
                                HandState thisState = new HandState();
                                thisState.setFromFlags(second);
                                // It needs more than 2 counted cards above CardRank.filek in the
                                // second suit and more than 1 in the lead suit.
                                CardRank rank = CardRank.filek;
                                int count1 = state.countKnownAbove(rank, false);
                                int count2 = thisState.countKnownAbove(rank, false);
                                if (count2 > 2 && count1 > 1) {
                                    push = true;
                                }
                            }
                        } else {
                            push = false;
                        }
                    } else {
                        push = false;
                    }

                    // The declarer never makes the first 2x7 raise; it only answers a bid that is
                    // already at level 1 or higher.
                    if (level == 0) {
                        push = false;
                    }
                }
            } else {
                // Game bids with any other name are never raised here.
                push = false;
            }

            // The declarer's raise is cancelled when the setting is "n", its contract code is
            // above 5, and isContractSafe holds. This runs after all per-game rules, so it
            // overrides them. The setting defaults to "y", which leaves the decision alone.
            if (isMaster && this.contract != null && this.contract.getCode() > 5 && isContractSafe() && TableLayout.cacheTranslation("check_lozena_povoleno_re", "y").equals("n")) {
                push = false;
            }


            if (push) {
                // A raise advances the shared bid and records the new type in this player's own
                // bid field. Other players read that field through hasOther.
                bid.advance(this);
                this.bid = bid.type;
                raised = true;
            } else {
                // Declining counts as an action toward the two-action close, and the declarer
                // declining closes the bid at once.
                bid.incrementCount();
                if (isMaster) {
                    bid.closed = true;
                }
                raised = false;
            }
        } else {
            // A non-declarer who may not decide still sets twoSevensFlag under either 2x7 contract
            // when holding more than 3 cards in the second suit.
            if (!isMaster && (master.contract == GameType.dvesedmy || master.contract == GameType.dvesedmylepsi) && second.cardCount > 3) {
                TableLayout.controller.contract.twoSevensFlag = true;
            }

            bid.incrementCount();
            if (isMaster) {
                bid.closed = true;
            }
            raised = false;
        }

        // The partner bid is handled only when the contract has one, with the same count, flip and
        // declarer gating as the game bid.
        if (dejc != null) {
            int dejcLevel = dejc.type != null ? dejc.type.getId() : 0;
            if (dejc.count >= 2) {
                dejc.closed = true;
            } else if (!dejc.flipped && !isMaster || isMaster) {
                boolean push;
                if (dejc.name.equals("SEDMA")) {
                    push = evaluateBid(isMaster, dejcLevel, hasHeaderDalsi);
                } else if (dejc.name.equals("STO")) {
                    // hasOther is true when a player other than this one and the declarer has
                    // already raised the game bid this round.
                    boolean hasOther = false;

                    for (Object item : TableLayout.controller.players) {
                        CardStrategy other = (CardStrategy) item;
                        if (other != this && other != TableLayout.controller.getDeclarer() && other.bid != null) {
                            hasOther = true;
                        }
                    }

                    // The declarer starts from isContractSafe; non-declarers start from no raise.
                    push = isMaster && isContractSafe();
                    // raised is true only if this same call raised the game bid above.
                    if (raised && this.level > 1) {
                        int secondHonours = second.honourCount;
                        int leadHonours = leadPlayer.honourCount;
                        if (secondHonours + leadHonours > 2) {
                            push = true;
                        }

                        if (secondHonours == 2 && second.cardCount > 2) {
                            push = true;
                        }

                        if (secondHonours + leadHonours > 1 && second.cardCount + leadPlayer.cardCount > 5 && aceTenCount < 5) {
                            push = true;
                        }
                    }

                    // These rules only apply while the partner bid is still unraised and
                    // this.level is above 2.
                    if (dejcLevel == 0 && this.level > 2) {
                        if (!leadPlayer.noFaceCards) {
                            if (second.hasTen && second.hasAce) {
                                push = true;
                            }

                            if (second.hasAce || second.hasTen) {
                                if (second.cardCount > 2) {
                                    boolean strongSecond = second.hasAce && second.hasTen
                                            || second.cardCount != 3
                                            || this.position == PlayerRole.forhont;
                                    if (foreignTens < 2 && strongSecond) {
                                        push = true;
                                    }
                                }
                            }

                            if ((leadPlayer.hasAce || leadPlayer.hasTen) && leadPlayer.cardCount > 2 && foreignTens < 2) {
                                push = true;
                            }

                            if (leadPlayer.hasAce && leadPlayer.hasTen) {
                                push = true;
                            }

                            if (leadPlayer.hasAce && second.hasAce) {
                                push = true;
                            }

                            if (leadPlayer.hasAce && second.hasTen && second.cardCount > 1) {
                                push = true;
                            }

                            if (second.hasAce && leadPlayer.hasTen && leadPlayer.cardCount > 1) {
                                push = true;
                            }
                        }

                        if (hasOther) {
                            int secondHonours = second.honourCount;
                            int leadHonours = leadPlayer.honourCount;
                            // Since 4 - foreignHonours > 3 - honours, this raises when own honours
                            // in the two suits at least match foreignHonours. Example: 2 own and 2
                            // foreign gives 2 + 4 - 2 = 4, which raises.
                            if (leadHonours + secondHonours > 0
                                    && second.cardCount + leadPlayer.cardCount > 4
                                    && secondHonours + leadHonours + 4 - foreignHonours > 3) {
                                push = true;
                            }
                        }
                    }
                } else {
                    push = false;
                }

                // This is the same setting override as for the game bid, applied to the partner
                // bid decision.
                if (isMaster && this.contract != null && this.contract.getCode() > 5 && isContractSafe() && TableLayout.cacheTranslation("check_lozena_povoleno_re", "y").equals("n")) {
                    push = false;
                }


                if (push) {
                    // The partner bid's new type is stored in declaration, separate from bid.
                    dejc.advance(this);
                    this.declaration = dejc.type;
                } else {
                    dejc.incrementCount();
                    if (isMaster) {
                        dejc.closed = true;
                    }
                }
            } else {
                dejc.incrementCount();
                if (isMaster) {
                    dejc.closed = true;
                }
            }
        }

        // Runs after both bids on every call, including when neither bid could be acted on.
        describeRound();
    }

}
