package app.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.cards.PlayingCard;
import app.layout.Announcement;
import app.layout.CardRank;
import app.layout.Game;
import app.layout.GameType;
import app.layout.PlayerRole;
import app.layout.Suit;

/**
 * Decision logic for the game bot. Weighs the per-suit statistics of a hand
 * to decide game actions.
 */
public class CardStrategy
{
    private int baseScore;
    private int pendingCount;
    public Announcement bid, fourthSymbol;
    public PlayerRole position;
    public int stage, tricksWon, bidCount;
    public int opponentLevel;
    public GameType contract, bidPhase, discard;
    public Suit suit, suit2;
    public String label, bidLabel, playerName;
    public int countV;
    public ArrayList cards = new ArrayList<>();
    /**
     * Values are read as PlayerState2 records, each with a color. Insertion order decides ties in
     * chooseTarget.
     */
    public Map players = new LinkedHashMap<>();
    public int level, roundNumber, index;

    /**
     * Decides the bot's bid from the active player's suit statistics. That suit must be set, since
     * state is read on every path.
     */
    public boolean evaluateBid(boolean isPre, int sequenceLength, boolean allowBid) {
        CardStrategy prev = Game.round.getActivePlayer();
        Round round = Game.round;
        // If the next index lands on the active player, the player is taken via since(index)
        // instead.
        CardStrategy nxt = (CardStrategy) round.players2.get(round.nextIndex(index));
        if (nxt == prev) {
            Round round2 = Game.round;
            nxt = (CardStrategy) round2.players2.get(round2.since(index));
        }

        Suit ss = prev.suit;
        PlayerState2 state = null;
        if (ss != null) state = getSuitStats(ss);

        int sideSuits = 0;
        int sideContracts = 0;
        int sideStrength = 0;
        int aces = 0;
        int suitsHeld = 0;
        int suitsWithTwo = 0;
        int tenKings = 0;
        int highCards = 0;
        int sideHighCards = 0;
        int sideStoppers = 0;
        int unguarded = 0;
        int longOtherSuit = 0;
        int strongSide = 0;

        for (PlayerState2 card : (Collection<PlayerState2>) players.values()) {
            // suits other than the active player's trump suit
            if (card.color != state.color) {
                if (card.cardCount > 0) {
                    ++sideSuits;
                    if (card.canMakeContract(false)) {
                        ++sideContracts;
                    }
                }
                int sideCount = card.cardCount;
                if (sideCount > 4 && card.hasTen && card.hasAce) {
                    strongSide = 1;
                }
                boolean sideAce = card.hasAce;
                if (sideAce) {
                    ++sideStrength;
                } else {
                    boolean sideTen = card.hasTen;
                    // As no ace is held in this branch, the net rule is that a side suit adds
                    // strength when it holds a ten, a king or at least four cards.
                    if (sideTen && card.hasKing || sideCount > 2 && sideAce || sideTen || card.hasKing || sideCount > 3) {
                        ++sideStrength;
                    }
                }
            }
            boolean ace = card.hasAce;
            if (ace) {
                ++aces;
                ++highCards;
                if (card.color != state.color) {
                    ++sideHighCards;
                    ++sideStoppers;
                }
            }
            int count = card.cardCount;
            if (count > 0) {
                ++suitsHeld;
            }
            if (count > 1) {
                ++suitsWithTwo;
            }
            boolean ten = card.hasTen;
            if (ten) {
                boolean king = card.hasKing;
                if (king) {
                    ++tenKings;
                }
                ++highCards;
                if (card.color != state.color) {
                    ++sideHighCards;
                    // A side ten is a stopper only without the ace, which was already counted. It
                    // needs the king, or three or more cards with queen and jack.
                    if (!ace && (king || count > 2 && card.hasQueen && card.hasJack)) {
                        ++sideStoppers;
                    }
                }
            }
            // A suit counts as unguarded unless it holds both ten and ace. An empty suit and a
            // singleton ace are not counted, but a singleton ten is.
            if ((!ten || !ace) && (count > 1 || count == 1 && !ace)) {
                ++unguarded;
            }
            Suit trump = prev.suit;
            if (trump != null && card.color != trump) {
                // Talon cards are added to count only after suitsHeld and suitsWithTwo were taken.
                // Those two reflect the hand alone, and only longOtherSuit sees the talon.
                if (isPre) {
                    // talon cards of this suit also count
                    ArrayList talon = Game.round.talonCards;
                    int size = talon.size();
                    int i = 0;
                    while (i < size) {
                        Object item = talon.get(i);
                        i++;
                        if (((PlayingCard) item).cardBack == card.color) {
                            ++count;
                        }
                    }
                }
                if (count > 4) {
                    longOtherSuit = 1;
                }
            }
        }

        boolean success;
        if (!isPre) {
            boolean b;
            // Level 1 bids with six or more trumps, five with ace or ten, or four with both. Level
            // 2 needs one card fewer at each step and all four suits held for the three-card case.
            if (sequenceLength < 1) {
                if (level == 1) {
                    int count = state.cardCount;
                    if (count <= 5 && (count <= 4 || !state.hasAce && !state.hasTen) &&
                            (count <= 3 || !state.hasAce || !state.hasTen)) {
                        b = false;
                    } else {
                        b = true;
                    }
                } else if (level == 2) {
                    int count = state.cardCount;
                    if (count <= 4 && (count <= 3 || !state.hasAce && !state.hasTen) &&
                            (count <= 2 || !state.hasAce || !state.hasTen || suitsHeld != 4)) {
                        b = false;
                    } else {
                        b = true;
                    }
                } else if (level != 3) {
                    b = false;
                } else {
                    int count = state.cardCount;
                    if (count > 3 || count > 2 && state.hasAce && state.hasTen && suitsHeld == 4) {
                        b = true;
                    } else if (count > 2 && ((state.hasAce || state.hasTen && !state.noFaceCards) && suitsHeld == 4)) {
                        // Whatever this first value, the lines below leave b true only in
                        // forehand, with a contract code of at most 1 and at least two aces.
                        b = suitsHeld >= 4 || this.position == PlayerRole.forhont;
                        if (prev.contract.getCode() > 1) b = false;
                        if (this.position != PlayerRole.forhont) b = false;
                        if (aces < 2) b = false;
                    } else if (count > 2 && (state.hasAce || state.hasTen) && allowBid && suitsHeld == 4) {
                        b = prev.contract.getCode() <= 1;
                        if (suitsHeld < 4 && this.position != PlayerRole.forhont) b = false;
                    } else {
                        b = false;
                    }

                    if (count > 2 && (state.honourCount > 0 || state.hasKing) &&
                            sideStrength > 2 && this.stage == 0 && this.position == PlayerRole.forhont) b = true;
                    if (count > 2 && !state.noFaceCards && suitsWithTwo == 4 &&
                            prev.position != PlayerRole.forhont && aces + tenKings > 1) b = true;
                    if (count > 2 && (state.hasTen || state.hasAce || state.hasKing) &&
                            suitsWithTwo == 4 && this.position == PlayerRole.forhont) b = true;
                    if (count > 2 && (state.hasTen || state.hasAce || state.hasKing) &&
                            suitsHeld == 4 && this.position == PlayerRole.forhont && aces > 1) b = true;
                    if (count > 2 && state.marriage && (state.hasAce || state.hasTen) &&
                            suitsHeld == 4 && aces > 1) b = true;
                    if (count > 2 && suitsWithTwo == 4 && (state.hasTen || state.hasAce || state.hasKing) && highCards > 1) b = true;
                    if (count > 2 && state.marriage && this.tricksWon > 2) b = true;
                    // With fewer than four trumps these vetoes override the bonuses above, but the
                    // next player's bid below can still set b again.
                    if (count < 4) {
                        if (suitsHeld < 4 && prev.position == PlayerRole.forhont) b = false;
                        if (prev.contract.getCode() > 1) b = false;
                    }
                    if (nxt.bid != null && state.cardCount > 2 && suitsWithTwo == 4 &&
                            (highCards > 1 || this.tricksWon > 0)) b = true;
                }
            } else {
                // After the first sequence step each level needs one more trump. Level 1 wants
                // seven, six with ace or ten, or five with both.
                if (level == 1) {
                    int count = state.cardCount;
                    if (count <= 6 && (count <= 5 || !state.hasAce && !state.hasTen) &&
                            (count <= 4 || !state.hasAce || !state.hasTen)) {
                        b = false;
                    } else {
                        b = true;
                    }
                } else if (level == 2) {
                    int count = state.cardCount;
                    if (count <= 5 && (count <= 4 || !state.hasAce && !state.hasTen) &&
                            (count <= 3 || !state.hasAce || !state.hasTen)) {
                        b = false;
                    } else {
                        b = true;
                    }
                } else if (level == 3) {
                    int count = state.cardCount;
                    if (count > 4 || count > 3 && (state.hasAce || state.hasTen) &&
                            suitsHeld == 4 && this.stage == 0) {
                        b = true;
                    } else {
                        b = false;
                    }
                } else {
                    b = false;
                }
            }
            success = state.hasSeven ? true : b;
        } else {
            boolean b;
            if (sequenceLength < 2) {
                if (level == 1) {
                    int count = state.cardCount;
                    if (count <= 6 && (count <= 5 || !state.hasAce && !state.hasTen) &&
                            (count <= 4 || !state.hasAce || !state.hasTen)) {
                        b = false;
                    } else {
                        b = true;
                    }
                } else if (level == 2) {
                    int count = state.cardCount;
                    // Level 2 needs six trumps, or five with ace or ten and at least three aces
                    // across all suits.
                    if (count <= 5 && (count <= 4 || !state.hasAce && !state.hasTen || aces <= 2)) {
                        b = false;
                    } else {
                        b = true;
                    }
                } else if (level != 3) {
                    b = false;
                } else {
                    int count = state.cardCount;
                    if (count <= 5 && (count <= 4 || aces <= 2 || suitsHeld != 4)
                            && (count <= 4 || !state.hasAce || state.noFaceCards || suitsHeld != 4 || sideStoppers <= 1)
                            && (count <= 4 || suitsHeld != 2 || sideHighCards <= 0 || state.honourCount <= 0)
                            && (count <= 4 || suitsHeld != 2 || sideContracts <= 0 || state.honourCount <= 0 && !state.hasKing)
                            && (count <= 3 || prev.position != PlayerRole.forhont || !state.hasAce || !state.hasTen
                                    || unguarded != 0 || longOtherSuit == 0)) {
                        b = false;
                    } else {
                        b = true;
                    }
                }
                // Each override falls back to the previous result, so any one of them can turn a
                // decline into a bid with five or more trumps.
                if (level > 1) {
                    int count = state.cardCount;
                    boolean b1 = count > 4 && state.hasTen && state.hasAce && (state.hasKing || state.hasQueen) &&
                            sideSuits == sideContracts ? true : b;
                    boolean b2 = count > 4 && this.position == PlayerRole.forhont && strongSide != 0 &&
                            sideHighCards == 2 ? true : b1;
                    b = count > 4 && sideContracts == sideSuits && (state.hasTen || state.hasAce) ? true : b2;
                }
            } else {
                // From sequence length 2 on, level 1 needs eight trumps, seven with ace or ten, or
                // six with both. Level 2 needs seven, or six with ace or ten. Level 3 needs six
                // plus a trump ten or any ace.
                b = true;
                if (level == 1) {
                    int count = state.cardCount;
                    if (count <= 7 && (count <= 6 || !state.hasAce && !state.hasTen) &&
                            (count <= 5 || !state.hasAce || !state.hasTen)) {
                        b = false;
                    }
                } else if (level == 2) {
                    int count = state.cardCount;
                    if (count <= 6 && (count <= 5 || !state.hasAce && !state.hasTen)) {
                        b = false;
                    }
                } else if (level == 3) {
                    if (state.cardCount <= 5) b = false;
                    if (!state.hasTen && aces == 0) b = false;
                } else {
                    b = false;
                }
            }
            success = b;
            // In pre mode a missing trump seven always declines, while outside pre mode a held
            // seven always accepts, so the two branches use the seven in opposite directions.
            if (!state.hasSeven) success = false;
        }
        // In pre mode a sequence length of 0 always yields false, whatever the hand, so everything
        // computed above is discarded.
        if (isPre && sequenceLength == 0) return false;

        return success;
    }

    /**
     * Only index 1 reads the "1" setting; every other index keeps the "0" one.
     */
    public void loadLevel() {
        this.level = Game.parseLevel("0");
        if (this.index == 1) this.level = Game.parseLevel("1");
    }

    /**
     * Sequence length 1 has its own rules, 0 and 2 share the rest, and any other value returns
     * false.
     */
    public boolean decideCall(int sequenceLength) {
        Suit ss = Game.round.getActivePlayer().suit;
        PlayerState2 state = null;
        if (ss != null) state = getSuitStats(ss);

        int aces = 0;
        int suitsHeld = 0;
        int suitsWithTwo = 0;

        Iterator iterator = players.values().iterator();
        while (iterator.hasNext()) {
            PlayerState2 card = (PlayerState2) iterator.next();
            if (card.hasAce) aces++;
            int tmp = card.cardCount;
            if (tmp > 0) suitsHeld++;
            if (tmp > 1) suitsWithTwo++;
        }
        boolean success = true;

        if (sequenceLength != 0 && sequenceLength != 2) {
            if (sequenceLength == 1) {
                int tmp = state.cardCount;
                boolean longSuit = tmp > 5;
                // Above level 1 with five or more trumps and no ace anywhere, lacking trump ten
                // and king, only six cards accept. Exactly five also needs two aces, and outside
                // forehand all four suits.
                if (level > 1 && tmp > 4) {
                    if ((!state.hasTen || !state.hasKing) && !state.hasAce && aces <= 0) success = longSuit;
                    if (tmp == 5) {
                        if (aces < 2) success = false;
                        if (position != PlayerRole.forhont && suitsHeld < 4) return false;
                    }
                    return success;
                }
                return longSuit;
            }
            return false;
        }

        // Accepts with a trump seven, six or more trumps, or five above level 1. At length 0,
        // level 1 accepts at five and higher levels at four. Level 3 also accepts three with two
        // cards in every suit and a trump ace, ten or king.
        boolean b = state.hasSeven;
        int tmp = state.cardCount;
        if (tmp > 5) b = true;
        if (level > 1 && tmp > 4) b = true;
        if (sequenceLength == 0) {
            if (level == 1) {
                if (tmp > 4) return true;
            } else {
                if (tmp > 3) b = true;
                if (level == 3 && tmp > 2 && suitsWithTwo == 4 && (state.hasAce || state.hasTen || state.hasKing)) {
                    return true;
                }
            }
        }
        return b;
    }

    public void chooseTarget() {
        Round round = Game.round;
        PlayerState2 chosen = null;
        // lastTrick is cleared first so it stays null when no suit qualifies or no card is found.
        // finished4 is set only when a card is.
        round.lastTrick = null;
        applyAction("", false);
        int bestCount = 0;
        int bestRank = 0;
        for (PlayerState2 state1 : (Collection<PlayerState2>) players.values()) {
            int suitRank;
            // A ten or ace gives rank 1 and a marriage without either gives rank 2, so a
            // marriage-only suit beats an ace suit of equal length.
            if (state1.hasTen || state1.hasAce) suitRank = 1;
            else if (state1.marriage) suitRank = 2;
            else suitRank = 0;
            int i = state1.cardCount;
            // A suit is eligible with at least two cards when it is marriage-only, has three cards
            // with ten, ace, king or queen, or has four or more cards. A two-card suit with ace
            // and marriage ranks 1 and is skipped.
            if (i > 1 && (suitRank > 1 || (i == 3 ? suitRank > 0 || state1.hasKing || state1.hasQueen : i > 3))) {
                if (chosen != null) {
                    int best = bestCount + bestRank;
                    // The score is length plus rank, so four cards with an ace score 5. On a tie
                    // the new suit wins only if it has face cards and the current choice has none.
                    if (i + suitRank <= best && (i + suitRank != best || state1.noFaceCards || !chosen.noFaceCards)) {
                        continue;
                    }
                }
                chosen = state1;
                bestRank = suitRank;
                bestCount = i;
            }
        }
        if (chosen != null) {
            HandState fi = new HandState();
            fi.applyFlags(chosen);
            CardRank topRun = fi.nextHigherHeld(CardRank.sedma, false);
            if (topRun != null) {
                Game.round.lastTrick = chosen.getCard(topRun);
                Game.round.finished4 = true;
            }
        }
    }

    public boolean shouldAccept(boolean isPre, int sequenceLength) {
        CardStrategy prev = Game.round.getActivePlayer();
        Suit ss = prev.suit;
        PlayerState2 state = null;
        if (ss != null) state = getSuitStats(ss);

        int aces = 0;
        int strongTens = 0;
        int queenKings = 0;
        int lones = 0;

        for (PlayerState2 card : (Collection<PlayerState2>) players.values()) {
            if (card.hasQueen || card.hasKing) {
                ++queenKings;
            }
            boolean ace = card.hasAce;
            if (ace) {
                ++aces;
            }
            if (card.lone) {
                ++lones;
            }
            boolean ten = card.hasTen;
            if (ten && (card.hasKing || ace) || ten && card.cardCount > 2) {
                ++strongTens;
            }
        }
        int tmp = strongTens + aces;
        boolean success = true;

        if (!isPre) {
            // Integer division, so a baseScore of 37 starts w at 3. Three trumps with ace, ten and
            // king then add 2 and 1, plus 1 below, making w 7.
            int w = this.baseScore / 10;
            int str = state.cardCount;
            if (str == 1) {
                if (state.hasAce) ++w;
            }
            else if (str == 2) {
                if (state.hasAce) {
                    if (state.hasTen) w += 2;
                    else ++w;
                }
                else if (state.hasTen && state.hasKing) ++w;
            }
            else if (str == 3) {
                if (state.hasAce) {
                    if (state.hasTen) w += 2;
                    else ++w;
                    if (state.hasKing) ++w;
                }
                else if (state.hasTen) {
                    if (state.hasKing) ++w;
                    if (state.hasQueen) ++w;
                }
                else if (state.hasKing) ++w;
            }
            else if (str == 4) {
                if (state.hasKing) w += 2;
                if (state.hasTen) w += 2;
                if (state.hasAce) w += 2;
                if (state.hasQueen) w += 2;
            }
            else w += str;
            boolean queen = state.hasQueen;
            if (queen || state.hasKing) ++w;
            // qd needs more than one suit with queen or king and at least two trumps. A two-card
            // trump suit must also be the marriage.
            boolean qd = queenKings > 1 && str > 1 && (str != 2 || state.marriage);
            boolean decided;
            // Only four or more trumps, three with ten or ace, or qd are weighed. Anything else is
            // declined unless the queenKings check below accepts.
            if (str > 3 || str == 3 && (state.hasTen || state.hasAce) || qd) {
                // set when a long suit with many aces is held in forehand
                boolean forced;
                boolean b;
                if (level == 1) {
                    // Level 1 accepts with w above 7 and any trump honour at sequence length 0, or
                    // w above 8 with ten and ace below length 3. Level 2 uses 6 and 7, level 3
                    // uses 5 and 6.
                    if ((sequenceLength >= 1 || w <= 7 || !state.hasTen && !state.hasAce && !state.hasKing && !queen)
                            && (sequenceLength >= 3 || w <= 8 || !state.hasTen || !state.hasAce)) {
                        forced = false;
                        b = false;
                    } else {
                        b = true;
                        forced = false;
                    }
                }
                else if (level != 2) {
                    if (level == 3) {
                        if (sequenceLength < 1 && w > 5 && (state.hasTen || state.hasAce || state.hasKing || queen)
                                || sequenceLength < 3 && w > 6 && state.hasTen && state.hasAce) b = true;
                        else b = false;
                        if (!b && sequenceLength < 1) {
                            if (state.marriage && lones == 0 && tmp > 1) {
                                b = true;
                            }
                            if (str > 3 && aces > 2 && this.position == PlayerRole.forhont) {
                                forced = true;
                                b = true;
                            } else {
                                forced = false;
                            }
                        } else {
                            forced = false;
                        }
                    } else {
                        forced = false;
                        b = false;
                    }
                }
                else if ((sequenceLength >= 1 || w <= 6 || !state.hasTen && !state.hasAce && !state.hasKing && !queen)
                        && (sequenceLength >= 3 || w <= 7 || !state.hasTen || !state.hasAce)) {
                    forced = false;
                    b = false;
                } else {
                    b = true;
                    forced = false;
                }

                boolean ace = state.hasAce;
                if (!ace && !state.hasTen && aces < 3 && tmp < 4) b = false;
                // With fewer than five trumps and no face cards, holding ten and ace declines only
                // beyond sequence length 1. Otherwise it declines unless forced.
                if (str < 5 && state.noFaceCards && (state.hasTen && ace ? sequenceLength > 1 : !forced)) b = false;
                // At sequence length 0 above level 1, a decline is reversed for four trumps with
                // ten or ace, any ace and a non-forehand active player, or five trumps with the
                // marriage.
                decided = !b && sequenceLength < 1 && this.level > 1
                        && (str == 4 && (state.hasTen || ace) && aces > 0 && prev.position != PlayerRole.forhont
                                || str == 5 && state.marriage) ? true : b;
            }
            else decided = false;
            // Four suits with a queen or king accept regardless of trump length or decided.
            if (queenKings == 4) {
                return true;
            }
            return decided;
        }

        // Pre mode: i gathers points for each suit that is not wholly a top run. j marks any
        // two-card suit with a ten but no ace or king.
        int i = 0;
        int j = 0;
        for (PlayerState2 card : (Collection<PlayerState2>) players.values()) {
            if (card.cardCount > 0) {
                HandState fi1 = new HandState();
                fi1.setFromFlags(card);
                int m12 = fi1.countTopRun(false);
                if (m12 != card.cardCount) {
                    int m13 = fi1.cardCount;
                    // Example: three cards with ace and king and a top run of 1 give
                    // maxPossibleRun 5. No ten adds 2, m is min(2, 4) = 2, and the missing queen
                    // adds 1, so i grows by 3.
                    int maxPossibleRun = 8 - m13;
                    if (maxPossibleRun > m12) {
                        int m14 = fi1.hasAce ? 1 : 0;
                        if (m14 == 0) i += 2;
                        boolean ten = fi1.hasTen;
                        if (!ten) i += 2;
                        if (ten) {
                            ++m14;
                        }
                        int m = m13 - m14;
                        int m16 = maxPossibleRun - m14;
                        if (m16 < m) m = m16;

                        if (m == 1) {
                            if (!fi1.hasKing) ++i;
                        }
                        else if (m == 2) {
                            if (!fi1.hasKing) ++i;
                            if (!fi1.hasQueen) ++i;
                        }
                        else if (m == 3) {
                            if (!fi1.hasKing) ++i;
                            if (!fi1.hasQueen) ++i;
                            if (!fi1.hasJack) ++i;
                        }
                    }
                }
            }
            if (card.cardCount == 2 && card.hasTen && !card.hasAce && !card.hasKing) j = 1;
        }

        // Without a trump marriage, i may be at most 1 before sequence length 2 and must be 0
        // after. With it, the limits are 3 and 2.
        if (!state.marriage) {
            if (sequenceLength < 2 ? i >= 2 : i != 0) success = false;
        }
        else {
            if (sequenceLength < 2 ? i >= 4 : i >= 3) success = false;
            // This reads the bot's own suit, not the active player's. Under five cards there, any
            // points or a non-forehand active player decline.
            if (getSuitStats(this.suit).cardCount < 5) {
                if (i > 0) success = false;
                if (prev.position != PlayerRole.forhont) success = false;
            }
        }
        // An eight-card trump suit is declined whenever j is set.
        boolean result = state.cardCount == 8 && j != 0 ? false : success;
        // In pre mode only sequence lengths other than 0 and 2 can accept.
        if (sequenceLength != 0 && sequenceLength != 2) return result;
        return false;
    }

    public boolean shouldRaise(int sequenceLength) {
        CardStrategy prev = Game.round.getActivePlayer();
        Suit ss = prev.suit;
        PlayerState2 state = null;
        if (ss != null) state = getSuitStats(ss);

        boolean b = false;
        int cursor = 0;
        int t11 = 0;
        int cursorA = 0;

        // cursor counts aces and tens, and t11 counts aces and tens that are not lone. cursorA
        // counts those in the trump suit, so cursorA + cursor weighs trump honours twice.
        for (PlayerState2 card : (Collection<PlayerState2>) players.values()) {
            if (card.hasAce) {
                cursor++;
                t11++;
                if (card.color == prev.suit) cursorA++;
            }
            if (card.hasTen) {
                cursor++;
                if (!card.lone) t11++;
                if (card.color == prev.suit) cursorA++;
            }
        }
        // Only sequence lengths 0 and 2 can raise. At 2, only the six-trump rule above level 1
        // applies.
        if (sequenceLength != 0 && sequenceLength != 2) {
            return false;
        }
        if (this.level > 1 && state.cardCount > 5) b = true;
        if (sequenceLength == 0) {
            // Level 1 needs t11 above 4 with six or more trumps. With exactly five it needs a king
            // or queen and t11 above 3 or cursor above 1.
            if (this.level == 1) {
                if (state.cardCount > 5) {
                    if (t11 > 4) return true;
                }
                else if (state.cardCount > 4 && (state.hasKing || state.hasQueen) && (t11 > 3 || cursor > 1)) {
                    return true;
                }
            }
            else {
                // Higher levels need t11 above 4, cursor above 2 with t11 above 3, or cursorA +
                // cursor above 3. Exactly four trumps with king or queen use lower thresholds.
                if (state.cardCount > 4) {
                    if (t11 > 4 || (cursor > 2 && t11 > 3) ||
                            cursorA + cursor > 3) return true;
                }
                else if ((state.hasKing || state.hasQueen) && state.cardCount > 3 && (t11 > 3 || (cursor > 1 && t11 > 2) ||
                        cursorA + cursor > 1)) {
                    return true;
                }
            }
        }
        return b;
    }
}
