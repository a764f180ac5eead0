package app.game;

import android.util.Log;
import java.util.LinkedHashMap;
import java.util.Map;

import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Suit;
import app.layout.TableLayout;

/**
 * Bidding heuristics built on the per-suit Candidate entries in suitCandidates; level picks
 * stricter or looser thresholds, and other values of level match none of the branches.
 */
public class CardStrategy {
    // Own base score, filled in by computeScore
    private int ownScore;

    // Opponent base score, filled in by computeScore
    private int opponentScore;

    // Own extra points, filled in by computeScore
    private int ownBonus;

    // Opponent extra points, filled in by computeScore
    private int opponentBonus;

    // Extra tricks counted by the last isPassable call
    private int extraTricks;

    // Low cards beyond the allowed number, counted by the last shouldAnnounce call
    private int excessLowCards;

    public int trumpSupport;

    public int position;

    public GameType gameType;

    public int countW;

    // Candidate for each suit
    public Map suitCandidates = new LinkedHashMap<>();

    // Current difficulty level (1..3)
    public int level;

    public int mode;

    public boolean shouldAnnounce(boolean variant, boolean restrictive) {
        // Both shared layout values are reset before evaluating, so the zoomLevel read in the
        // variant branch sees 0 unless something during the loop sets it.
        TableLayout.controller.labelPadding = 0;
        TableLayout.zoomLevel = 0;
        Candidate candidate = null;
        int lowCards = 0;
        int highCards = 0;
        int sequenceCount = 0;
        int seenAboveLast = 0;
        int unseenBelow = 0;
        java.util.Iterator iterator = this.suitCandidates.values().iterator();
        {
            while (iterator.hasNext()) {
                boolean lowCount = true;
                candidate = (Candidate) iterator.next();
                lowCards += candidate.lowCardScore();
                highCards += candidate.highCardScore();
                Evaluator evaluator = new Evaluator();
                evaluator.setFromFlags(candidate);
                CardRank lowest = evaluator.lowestUnseen(true);
                // A suit only counts towards a sequence when its lowest unseen rank exists and is
                // at least sedma.
                if (lowest == null || lowest.getOrder() < CardRank.sedma.getOrder()) lowCount = false;
                if (lowCount) {
                    CardRank next = evaluator.nextHigherHeld(lowest, true);
                    // The next held rank must be exactly one order above the lowest unseen rank to
                    // count as a sequence.
                    if (next != null && next.getOrder() - lowest.getOrder() == 1) {
                        ++sequenceCount;
                        seenAboveLast += evaluator.countKnownAbove(lowest, true);
                    }
                }
                CardRank highest = evaluator.highestKnown(true);
                if (highest != null) unseenBelow += evaluator.countUnseenBelow(highest, true);
            }
        }
        if (variant) {
            int zoom = TableLayout.zoomLevel;
            if (zoom == 1) highCards -= 1;
            else if (zoom > 1) highCards -= 2;
        }
        if (!variant) {
            // The excess is measured against one allowed low card whatever the level, e.g.
            // lowCards 3 gives 2.
            this.excessLowCards = lowCards - 1;
            if (this.excessLowCards < 0) this.excessLowCards = 0;
            // Allowed low cards grow with level: 1, 2, 3. Level 3 also accepts up to 4 high cards
            // unless restrictive.
            if (level == 1) {
                if (lowCards <= 1) return true;
            } else if (level == 2) {
                if (lowCards <= 2) return true;
            } else if (level == 3) {
                if (lowCards <= 3) return true;
                if (!restrictive && highCards <= 4) return true;
            }
        } else {
            // In the variant three low cards are free, e.g. lowCards 5 gives an excess of 2.
            this.excessLowCards = lowCards - 3;
            if (this.excessLowCards < 0) this.excessLowCards = 0;
            int playable = 0;
            java.util.Iterator playableIterator = this.suitCandidates.values().iterator();
            {
                while (playableIterator.hasNext()) {
                    candidate = (Candidate) playableIterator.next();
                    // A seven-card suit holding the seven adds nothing to playable.
                    if (candidate.cardCount == 7 && candidate.hasSeven) continue;
                    int ranks = candidate.countPlayableRanks(true);
                    // Only rank counts below 8 are added.
                    if (ranks < 8) playable += ranks;
                }
            }
            // More than 2 playable ranks rejects before any level check.
            if (playable > 2) return false;
            if (level == 1) {
                if (lowCards <= 3) return true;
            } else {
                if (lowCards <= 4) return true;
                // Five low cards still pass at level 3 with two or more sequences, e.g.
                // sequenceCount 2 and seenAboveLast 4 gives 4 - 2 = 2 <= 2.
                if (lowCards == 5 && level == 3 && sequenceCount > 1 && seenAboveLast - 2 <= sequenceCount) return true;
                // The high-card fallback applies only when no suit holds an ace.
                if (!restrictive && unseenBelow < 7) {
                    boolean anyAce = false;
                    java.util.Iterator aceIterator = this.suitCandidates.values().iterator();
                    while (aceIterator.hasNext()) {
                        candidate = (Candidate) aceIterator.next();
                        if (candidate.hasAce) anyAce = true;
                    }
                    if (!anyAce) {
                        if (level == 2 && highCards <= 5) return true;
                        if (level == 3 && highCards <= 6) return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isPassable(boolean strict, int limit, boolean ignoreAceRule, boolean singleSuitCheck, boolean countAll) {
        // && binds tighter than ||, so this reads (strict && limit > 3) || (!strict && limit > 1).
        boolean needsAces = strict && limit > 3 || !strict && limit > 1;

        if (ignoreAceRule) {
            needsAces = false;
        }

        int totalTricks = 0;
        int suitsWithTricks = 0;
        int aceTricks = 0;
        java.util.Iterator iterator = this.suitCandidates.values().iterator();
        {
            while (iterator.hasNext()) {
                Candidate candidate = (Candidate) iterator.next();
                // Negative counts are clamped so that one weak suit cannot cancel tricks from
                // another.
                int tricks = candidate.calcExtraTricks(countAll);
                if (tricks < 0) {
                    tricks = 0;
                }

                // Logs the clamped trick count for each suit.
                Log.i("somsac", "durch b12 " + strict + ", " + candidate.seat + "," + mode + ": " + tricks);
                totalTricks += tricks;
                if (tricks > 0) {
                    ++suitsWithTricks;
                    if (candidate.hasAce) {
                        aceTricks += tricks;
                    }
                }

            }
        }

        // extraTricks is stored before the ace check, so it is set even when false is returned.
        // Strict mode treats two tricks as free, e.g. 3 total gives 1.
        extraTricks = totalTricks;
        if (strict) {
            extraTricks = totalTricks - 2;
        }

        if (extraTricks < 0) {
            extraTricks = 0;
        }

        // At least 2 of the counted tricks must come from suits that hold an ace.
        if (needsAces && aceTricks < 2) {
            return false;
        }

        if (!strict) {
            if (totalTricks == 0) {
                return true;
            }

            // At level 1, non-strict passes only with zero tricks.
            if (level > 1 && totalTricks <= limit) {
                return true;
            }
        } else {
            // Extra tricks that all come from a single suit reject, ahead of the <= 2 rule.
            if (singleSuitCheck && suitsWithTricks == 1 && extraTricks > 0) {
                return false;
            }

            if (totalTricks <= 2) {
                return true;
            }

            if (level > 1 && totalTricks <= limit) {
                return true;
            }
        }

        return false;
    }

    public boolean shouldPlaySuit(Suit suit) {
        // The suit must have an entry in suitCandidates; its fields are read below without a
        // check.
        Candidate candidate = (Candidate)this.suitCandidates.get(suit);
        // Minimum suit length: 4 at level 2, 3 at level 3, otherwise 5.
        byte minCards = (byte)(this.level == 2 ? 4 : 5);
        if (level == 3) minCards = 3;
        // Suits under five cards need a ten, an ace or a marriage.
        if (candidate.cardCount < 5 && !candidate.hasTen && !candidate.hasAce && !candidate.marriage) return false;
        int aces = 0;

        java.util.Iterator i = suitCandidates.values().iterator();
        Candidate other;
        while (i.hasNext()) {
            other = (Candidate)i.next();
            if (other.hasAce) ++aces;
        }
        if (candidate.cardCount >= minCards) {
            // computeScore fills ownScore, opponentScore, ownBonus and opponentBonus, which are
            // read right after it.
            this.computeScore(candidate, true, true, GameType.sedma, false);
            // Above level 1 an opponent bonus over 20 is cut by 20, e.g. 35 becomes 15, while
            // exactly 20 stays 20.
            if (opponentBonus > 20 && level > 1) opponentBonus -= 20;
            int ownBase = this.ownScore;
            int own = this.ownBonus + ownBase;
            int opponent = this.opponentScore + this.opponentBonus;
            int currentLevel = this.level;
            if (currentLevel == 1) {
                if (candidate.cardCount > 6 && candidate.marriage) return true;
                if (own > opponent) return true;
            }
            else if (currentLevel == 2) {
                if (candidate.cardCount > 5 && candidate.marriage) return true;
                if (own >= opponent) return true;
            }
            else if (currentLevel == 3) {
                // marriage ^ true is !marriage, so a three-card suit without a marriage is
                // rejected outright and never reaches the fallback below.
                if (candidate.cardCount == 3 && candidate.marriage ^ true) return false;
                if (candidate.cardCount > 4 && candidate.marriage) return true;
                if (own >= opponent) return true;
                if (candidate.cardCount >= 5 && opponent < 100 && aces > 1) return true;
                if (candidate.cardCount >= 5 && candidate.hasAce && ownBase > 40) return true;
                if (candidate.cardCount >= 4 && (candidate.hasAce || candidate.hasTen) && (candidate.noFaceCards ^ true) && ownBase > 40) {
                    return true;
                }
            }
        }

        // Fallback for level 3 only: six or more cards in any suit, or five or more with an ace or
        // ten outside cerveny.
        if (candidate.cardCount >= 6 && level == 3 || candidate.cardCount >= 5 && level == 3 && suit != Suit.cerveny && (candidate.hasAce || candidate.hasTen)) {
            return true;
        }
        return false;
    }

    // Variant of shouldPlaySuit that also weighs the honours held in the other suits
    public boolean shouldPlaySuitAggressive(Suit suit, boolean strict, boolean checkOthers) {
        Candidate candidate = (Candidate)this.suitCandidates.get(suit);
        byte minCards = (byte)(this.level == 2 ? 4 : 5);
        if (level == 3) minCards = 3;
        if (candidate.cardCount < 5 && !candidate.hasTen && !candidate.hasAce && !candidate.marriage) return false;
        int otherMarriages = 0;
        int aces = 0;
        int tens = 0;
        int bareTens = 0;
        int faceSuits = 0;
        int guardedTens = 0;
        int tenKingNoAce = 0;
        boolean strongOtherSuit = false;
        boolean longOtherMarriage = false;
        boolean longOtherAceTen = false;
        boolean otherAceTenLong = false;
        // aces, tens, bareTens, faceSuits, guardedTens and tenKingNoAce include the suit itself;
        // the flags below consider only other suits.
        java.util.Iterator iterator = this.suitCandidates.values().iterator();
        while (iterator.hasNext()) {
            Candidate other = (Candidate)iterator.next();
            if (other.hasAce) ++aces;
            if (other.hasTen) ++tens;
            if (other.hasTen && other.cardCount == 1) ++bareTens;
            if (other.hasQueen || other.hasKing) ++faceSuits;
            if (other.hasTen && (other.hasAce || other.hasKing || other.hasJack && other.hasQueen)) ++guardedTens;
            if (other.marriage && other.seat != suit) ++otherMarriages;
            if (other.hasTen && other.hasKing && !other.hasAce) ++tenKingNoAce;
            if (other.seat != suit) {
                if (other.cardCount > 3 && (other.hasQueen || other.hasKing) && (other.hasAce || other.hasTen && other.hasKing)) strongOtherSuit = true;
                if (other.cardCount > 4 && other.hasTen && other.hasAce) longOtherAceTen = true;
                if (other.cardCount > 4 && other.hasTen && other.hasAce) otherAceTenLong = true;
                if (other.cardCount > 4 && (other.hasTen || other.hasAce) && other.marriage) longOtherMarriage = true;
            }
        }
        if (candidate.cardCount >= minCards) {
            // Unlike shouldPlaySuit, strict is passed through to computeScore.
            this.computeScore(candidate, strict, true, GameType.sedma, false);
            if (opponentBonus > 20 && level > 1) opponentBonus -= 20;
            int ownBase = this.ownScore;
            int own = this.ownBonus + ownBase;
            int opponent = this.opponentScore + this.opponentBonus;
            int currentLevel = this.level;
            if (currentLevel == 1) {
                if (candidate.hasSeven && candidate.cardCount > 6 && candidate.marriage) {
                    return true;
                }
                if (own > opponent && candidate.hasSeven) {
                    return true;
                }
            } else if (currentLevel == 2) {
                if (candidate.hasSeven && candidate.cardCount > 5 && candidate.marriage) {
                    return true;
                }
                if (own >= opponent && candidate.hasSeven) {
                    return true;
                }
            } else if (currentLevel == 3) {
                int count = candidate.cardCount;
                boolean seven = candidate.hasSeven;
                if (count == 3 && !candidate.marriage) return false;
                // A three-card suit needs at least 3 aces and 2 tens overall; cerveny needs 3
                // tens.
                if (count == 3 && (aces < 3 || tens < 2)) return false;
                if (count == 3 && suit == Suit.cerveny && (aces < 3 || tens < 3)) return false;
                if (seven && count > 4 && candidate.marriage) return true;
                if (own >= opponent && seven) return true;
                if (count > 4 && seven && candidate.hasAce && candidate.hasTen && candidate.isStrong && trumpSupport > 0) return true;
                if (count >= 5 && seven && opponent < 100 && aces > 1) return true;
                // Non-strict accepts a lower own base score, above 30 instead of above 40.
                if (!strict) {
                    if (count >= 5 && seven && candidate.hasAce && ownBase > 30) return true;
                    if (count >= 4 && seven && (candidate.hasAce || candidate.hasTen) && !candidate.noFaceCards && ownBase > 30) return true;
                    if (count >= 4 && candidate.hasAce && candidate.marriage && aces == 4 && tens > 1) return true;
                } else {
                    if (count >= 5 && seven && candidate.hasAce && ownBase > 40) return true;
                    if (count >= 4 && seven && (candidate.hasAce || candidate.hasTen) && !candidate.noFaceCards && ownBase > 40) return true;
                    if (count >= 5 && seven && !candidate.noFaceCards && candidate.hasAce && bareTens == 0 && position < 2 && strongOtherSuit) return true;
                    if (count >= 5 && seven && !candidate.noFaceCards && bareTens == 0 && (longOtherAceTen || longOtherMarriage)) return true;
                    if (count >= 4 && candidate.marriage && aces > 2 && seven) return true;
                }
                if (seven) {
                    if (count >= 4 && aces > 2 && candidate.hasAce && candidate.isStrong && faceSuits > 2) return true;
                    if (count >= 4 && aces > 1 && candidate.isStrong && trumpSupport > 1) return true;
                    if (count >= 5 && (candidate.hasTen || candidate.hasAce) && (candidate.hasKing || candidate.hasQueen) && aces > 0 && trumpSupport > 0 && tens + aces > 1) {
                        return true;
                    }
                    if (strict) {
                        if (count >= 4 && candidate.marriage && faceSuits > 2 && bareTens == 0 && (aces > 0 || tenKingNoAce > 0)) return true;
                        if (count >= 5 && !candidate.noFaceCards && bareTens == 0 && trumpSupport > 0 && guardedTens + aces > 1) return true;
                        if (count >= 4 && aces == 4 && otherAceTenLong) return true;
                    }
                    if (count > 3 && aces > 1 && (candidate.hasTen || candidate.hasAce) && faceSuits == 4 && bareTens == 0) {
                        return true;
                    }
                    if (!strict) {
                        if (count > 3 && candidate.marriage && (candidate.hasTen || candidate.hasAce)) return true;
                        if (count > 4) return true;
                    }
                }
            }
        }
        // Reached when scoring did not decide or the suit is shorter than minCards.
        int cards = candidate.cardCount;
        if (cards >= 6 && level == 3) {
            if (candidate.hasSeven) return true;
            if (!strict && suit != Suit.cerveny && cards > 6) return true;
        }
        if (cards >= 5 && level == 3 && suit != Suit.cerveny && candidate.hasSeven) {
            if (bareTens > 0 && candidate.noFaceCards) return false;
            // Position 4 rejects a five-card suit here, even with an ace or ten.
            if (position == 4) return false;
            if (candidate.hasAce || candidate.hasTen) return true;
        }
        if (level == 3 && !strict && suit != Suit.cerveny && cards >= 4 && candidate.hasSeven && aces + guardedTens >= 2) {
            if (candidate.marriage) return true;
            if (otherMarriages > 1) return true;
            if (otherMarriages > 0 && faceSuits > 1) return true;
            if (faceSuits > 3) return true;
        }
        if (checkOthers && strict && candidate.hasSeven && cards > 4) {
            java.util.Iterator otherIterator = this.suitCandidates.values().iterator();
            while (otherIterator.hasNext()) {
                Candidate other = (Candidate)otherIterator.next();
                // Any bare ten anywhere skips every suit, so this check cannot succeed while
                // bareTens is non-zero.
                if (other.seat == candidate.seat || other.cardCount <= 3 || bareTens != 0) continue;
                int aceCount = other.hasAce ? 1 : 0;
                // Number of honours (ace, ten, king, queen) in the other suit
                int honours = aceCount;
                if (other.hasTen) honours++;
                if (other.hasKing) honours++;
                if (other.hasQueen) honours++;
                if (honours > 1 && (candidate.hasAce || candidate.hasTen)) {
                    return true;
                }
                // An ace in any other suit longer than three cards is enough on its own.
                if (aceCount != 0) {
                    return true;
                }
            }
        }
        return false;
    }

}
