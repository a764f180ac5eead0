package app.game;

import android.util.Log;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import app.hints.HintEngine;
import app.tips.CardTip;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.PlayerRole;
import app.layout.Suit;

/**
 * Chooses the game to announce from per-suit hand statistics. chooseBid writes its answer to
 * contract, leadCard and secondSuit.
 */
public  class CardStrategy {
    private int basePoints;
    private int lastTrickKind;
    private int baseScore;
    private int pendingCount;
    private int pendingCount2;
    public boolean canDeclare;
    public boolean finished;
    public PlayerRole position;
    public GameType contract;
    public GameType bidPhase;
    public GameType discard;
    public Suit leadCard;
    public Suit secondSuit;
    public String playerName;
    private int declareCount;
    public int tableIndex;
    public int seatIndex;
    public boolean closed;
    /**
     * Keyed by Suit, with a Candidate value for every suit. Each read casts and dereferences the
     * result, so a missing suit throws NullPointerException.
     */
    public Map players = new LinkedHashMap<>();
    public int level;
    public int mode;
    public PlayerScorer board;
    public int roundScore;

    /**
     * Vybere hlasenou hru (contract) a jeji barvy (leadCard, secondSuit) podle karet v ruce.
     */
    public void chooseBid(boolean isSecondRound, int bidId, GameType minGame) {
        // These start cleared so that a hand with no suitable game ends with both null. secondSuit
        // is cleared only when no two-seven contract is chosen.
        contract = null;
        leadCard = null;
        Log.i("somsac", "start " + mode);
        Suit bestSuit = Suit.cerveny;
        int normalStoPoints;
        boolean hasBid;
        int redStoPoints;
        // Red is checked first, and if acceptable it is taken without comparing other suits. Its
        // spare goes to redStoPoints, and normalStoPoints stays 0.
        if (shouldAccept(bestSuit, isSecondRound, false)) {
            redStoPoints = ((Candidate) players.get(bestSuit)).spare;
            normalStoPoints = 0;
            hasBid = true;
        } else {
            bestSuit = null;
            hasBid = false;
            int bestValue = 0;
            int bestCount = 0;
            normalStoPoints = 0;
            for (Suit suit : Suit.values()) {
                if (suit != Suit.cerveny && shouldAccept(suit, isSecondRound, false)) {
                    if (isSecondRound) {
                        Log.i("somsac", "mam b12 sto " + mode + ", " + suit.getLocalizedName());
                    }
                    Candidate stats = (Candidate) players.get(suit);
                    int points = stats.spare;
                    int count = stats.cardCount;
                    // Each card is worth 10, with 10 off when there is no marriage. For example,
                    // spare 40 with 5 cards and no marriage gives 40 + 50 - 10 = 80. On an equal
                    // value the longer suit wins.
                    int value = points + count * 10;
                    if (!stats.marriage) {
                        value -= 10;
                    }
                    if (value > bestValue) {
                        bestCount = count;
                        bestValue = value;
                        bestSuit = suit;
                        normalStoPoints = points;
                    } else if (value == bestValue && count > bestCount) {
                        bestCount = count;
                        bestSuit = suit;
                        normalStoPoints = points;
                    }
                    hasBid = true;
                }
            }
            redStoPoints = 0;
        }

        // A red choice without a marriage gives way to a non-red suit with a marriage, more than 4
        // cards and a ten or an ace. The swap is skipped when that suit holds both ten and ace
        // while red holds its seven. The last qualifying suit in iteration order wins.
        if (hasBid && bestSuit == Suit.cerveny) {
            Candidate redStats = (Candidate) players.get(Suit.cerveny);
            if (!redStats.marriage) {
                for (Suit suit : Suit.values()) {
                    if (suit != Suit.cerveny) {
                        Candidate stats = (Candidate) players.get(suit);
                        if (stats.marriage && stats.cardCount > 4 && (stats.hasTen || stats.hasAce)
                                && shouldAccept(stats.seat, isSecondRound, false)
                                && (!stats.hasTen || !stats.hasAce || !redStats.hasSeven)) {
                            bestSuit = stats.seat;
                        }
                    }
                }
            }
        }

        // A non-red choice without a marriage gives way to another non-red suit holding marriage,
        // ten and ace. A 4-card suit qualifies only for forhont.
        if (hasBid && bestSuit != Suit.cerveny && !((Candidate) players.get(bestSuit)).marriage) {
            for (Suit suit : Suit.values()) {
                if (suit != Suit.cerveny && suit != bestSuit) {
                    Candidate stats = (Candidate) players.get(suit);
                    if (stats.marriage && stats.hasTen && stats.hasAce
                            && (stats.cardCount != 4 || position == PlayerRole.forhont)
                            && shouldAccept(stats.seat, isSecondRound, false)) {
                        bestSuit = stats.seat;
                    }
                }
            }
        }

        if (hasBid && isSecondRound) {
            boolean shouldAbort = false;
            boolean hasLoneSuit = false;
            for (Suit suit : Suit.values()) {
                Candidate stats = (Candidate) players.get(suit);
                if (suit == bestSuit) {
                    if (!stats.hasAce) {
                        shouldAbort = true;
                    }
                    if (!stats.hasTen && stats.cardCount < 7) {
                        shouldAbort = true;
                    }
                } else if (stats.isLonePlayer()) {
                    hasLoneSuit = true;
                }
            }
            // The bid is abandoned only when both hold: the chosen suit is weak (no ace, or no ten
            // with fewer than 7 cards), and another suit reports isLonePlayer.
            if (shouldAbort && hasLoneSuit) {
                bestSuit = null;
                redStoPoints = 0;
                hasBid = false;
                normalStoPoints = 0;
            }
        }

        Suit fallbackSuit;
        if (hasBid && isSecondRound && bestSuit != Suit.cerveny) {
            Candidate first = null;
            Candidate second = null;
            for (Suit suit : Suit.values()) {
                Candidate stats = (Candidate) players.get(suit);
                // first keeps the earliest match and second the latest one, so a third qualifying
                // suit replaces the second. Red and bestSuit are not excluded from this scan.
                if (stats.cardCount == 6 && stats.marriage && (stats.hasAce || stats.hasTen)) {
                    if (first == null) {
                        first = stats;
                    } else {
                        second = stats;
                    }
                }
            }
            if (first != null && second != null) {
                Candidate selected = second;
                boolean firstAce = first.hasAce;
                // A 6-card suit holding ace, ten and seven wins unless the other holds all three
                // too. Failing that, ace plus ten wins on the same terms. On a tie, selected ends
                // null and fallbackSuit stays bestSuit.
                if (!firstAce || !first.hasTen || !first.hasSeven || second.hasAce && second.hasTen && second.hasSeven) {
                    boolean secondAce = second.hasAce;
                    if (!secondAce || !second.hasTen || !second.hasSeven || firstAce && first.hasTen && first.hasSeven) {
                        if (!firstAce || !first.hasTen || secondAce && second.hasTen) {
                            if (!secondAce || !second.hasTen || firstAce && first.hasTen) {
                                selected = null;
                            }
                        } else {
                            selected = first;
                        }
                    }
                } else {
                    selected = first;
                }
                if (selected != null) {
                    fallbackSuit = selected.seat;
                    if (fallbackSuit == bestSuit) {
                        fallbackSuit = bestSuit;
                    }
                } else {
                    fallbackSuit = bestSuit;
                }
            } else {
                fallbackSuit = bestSuit;
            }
        } else {
            fallbackSuit = bestSuit;
        }

        // Every two-seven branch needs closed. When it is false, the counter suits are nulled and
        // no dvesedmy contract is formed.
        Suit counterSuit = pickCounterSuit(Suit.cerveny);
        if (!closed) {
            counterSuit = null;
        }
        if (counterSuit != null) {
            leadCard = Suit.cerveny;
            secondSuit = counterSuit;
            Candidate partnerStats = getSuitStats(counterSuit);
            Candidate leadStats = getSuitStats(leadCard);
            boolean full;
            // full is only ever true with hasBid and a partner of exactly 4 cards, and only the
            // 4-card upgrade below reads it.
            if (hasBid && partnerStats.cardCount == 4) {
                if (leadStats.marriage) {
                    int leadCount = leadStats.cardCount;
                    if (leadCount > 5) {
                        boolean leadAce = leadStats.hasAce;
                        if (leadAce && leadStats.hasTen) {
                            boolean partnerTen = partnerStats.hasTen;
                            // full holds when the partner has both ten and ace, or has a marriage
                            // together with ten or ace.
                            if ((!partnerTen || !partnerStats.hasAce)
                                    && (!partnerTen && !partnerStats.hasAce || !partnerStats.marriage)) {
                                full = false;
                            } else {
                                full = true;
                            }
                        } else if (!leadAce && !leadStats.hasTen) {
                            full = false;
                        } else if (leadAce && leadCount == 7) {
                            boolean partnerTen = partnerStats.hasTen;
                            if ((!partnerTen || !partnerStats.hasAce)
                                    && (!partnerTen && !partnerStats.hasAce || !partnerStats.marriage)) {
                                full = false;
                            } else {
                                full = true;
                            }
                        } else if (!partnerStats.hasTen || !partnerStats.hasAce || !partnerStats.hasKing) {
                            full = false;
                        } else {
                            full = true;
                        }
                    } else {
                        full = false;
                    }
                } else {
                    full = false;
                }
                if (hasOtherHeldSuit(leadCard, secondSuit)) {
                    full = false;
                }
            } else {
                full = false;
            }

            boolean completed;
            // With a red marriage completed is always true. Otherwise it needs no other active
            // suit, plus forhont or ace and ten in both suits.
            if (!leadStats.marriage) {
                completed = !hasOtherActiveSuit(leadCard, secondSuit) && position == PlayerRole.forhont;
                if (!hasOtherActiveSuit(leadCard, secondSuit) && leadStats.hasAce && leadStats.hasTen
                        && partnerStats.hasAce && partnerStats.hasTen) {
                    completed = true;
                }
            } else {
                completed = true;
            }

            if (hasOtherHeldSuit(leadCard, secondSuit) && !leadStats.hasAce) {
                completed = false;
            }

            if (completed) {
                // The sto upgrade needs hasBid, no flag from the other suits and an opened red.
                // The partner must also have more than 4 cards, or exactly 4 with full.
                if (hasBid && !countOtherSuitFlags(leadCard, secondSuit) && partnerStats.cardCount > 4
                        && isSuitOpened(leadCard)) {
                    contract = GameType.dvesedmystolepsi;
                } else if (hasBid && !countOtherSuitFlags(leadCard, secondSuit) && partnerStats.cardCount == 4
                        && full && isSuitOpened(leadCard)) {
                    contract = GameType.dvesedmystolepsi;
                } else {
                    contract = GameType.dvesedmylepsi;
                }
            } else {
                contract = GameType.dvesedmylepsi;
            }
        } else {
            // The loop never breaks, so every non-red suit that gets a counter suit overwrites
            // leadCard, secondSuit and contract. The last such suit in Suit.values() order
            // decides.
            for (Suit suit : Suit.values()) {
                if (suit != Suit.cerveny) {
                    Suit normalCounter = pickCounterSuit(suit);
                    if (!closed) {
                        normalCounter = null;
                    }
                    if (normalCounter != null) {
                        leadCard = suit;
                        secondSuit = normalCounter;
                        if (hasBid && !countOtherSuitFlags(suit, normalCounter) && isSuitOpened(leadCard)) {
                            contract = GameType.dvesedmysto;
                            Candidate partnerStats = getSuitStats(secondSuit);
                            Candidate leadStats = getSuitStats(leadCard);
                            // A partner with a marriage and more than 4 cards becomes the lead
                            // when the lead lacks one. Only leadStats is reloaded; partnerStats
                            // keeps the old suit.
                            if (partnerStats.marriage && !leadStats.marriage && partnerStats.cardCount > 4) {
                                secondSuit = leadCard;
                                leadCard = normalCounter;
                                leadStats = getSuitStats(normalCounter);
                            }
                            if (!leadStats.marriage
                                    && (hasOtherActiveSuit(leadCard, secondSuit) || position != PlayerRole.forhont)) {
                                contract = GameType.dvesedmy;
                            }
                        } else {
                            contract = GameType.dvesedmy;
                        }
                    }
                }
            }
        }

        // desitky a esa v barvach mimo obe sedmy
        int otherTens;
        int otherAces;
        // These counts exclude the pair as it stands at this point. Swapping lead and second keeps
        // them valid, but a later change of secondSuit through pickCounterSuit does not recompute
        // them.
        if (contract != null && leadCard != null && secondSuit != null) {
            otherTens = 0;
            otherAces = 0;
            for (Candidate stats : (Collection<Candidate>) players.values()) {
                if (stats.seat != leadCard && stats.seat != secondSuit) {
                    if (stats.hasTen) {
                        otherTens++;
                    }
                    if (stats.hasAce) {
                        otherAces++;
                    }
                }
            }
        } else {
            otherTens = 0;
            otherAces = 0;
        }

        if (contract != null) {
            Candidate leadStats = getSuitStats(leadCard);
            Candidate partnerStats = getSuitStats(secondSuit);
            // A red lead is moved when it has fewer than 5 cards, and any other lead when it is
            // shorter than the partner. A forhont lead with an ace stays when the partner is 8
            // long, 7 with the ace, or 6 with ace and ten.
            boolean shouldSwap = leadStats.seat == Suit.cerveny
                    ? leadStats.cardCount < 5
                    : leadStats.cardCount < partnerStats.cardCount;
            if (position == PlayerRole.forhont && leadStats.hasAce) {
                int partnerCount = partnerStats.cardCount;
                if (partnerCount == 8 || partnerCount == 7 && partnerStats.hasAce
                        || partnerCount == 6 && partnerStats.hasAce && partnerStats.hasTen) {
                    shouldSwap = false;
                }
            }
            // This is not a plain swap. The old second suit leads and pickCounterSuit supplies a
            // new second suit, so nothing changes when it returns null.
            if (shouldSwap) {
                Suit nextCounter = pickCounterSuit(secondSuit);
                if (!closed) {
                    nextCounter = null;
                }
                if (nextCounter != null) {
                    leadCard = secondSuit;
                    secondSuit = nextCounter;
                    // hasBid is overwritten here with the result for the new lead. Every later
                    // hasBid test sees this value, including the sto fallback near the end.
                    hasBid = shouldAccept(leadCard, isSecondRound, false);
                    if (declareCount == 4) {
                        boolean partnerAce = getSuitStats(secondSuit).hasAce;
                    }
                    if (hasBid && !countOtherSuitFlags(leadCard, secondSuit) && isSuitOpened(leadCard)) {
                        contract = GameType.dvesedmysto;
                    } else {
                        contract = GameType.dvesedmy;
                    }
                    if (leadCard == Suit.cerveny) {
                        if (hasBid && !countOtherSuitFlags(leadCard, secondSuit) && declareCount > 4
                                && isSuitOpened(leadCard)) {
                            contract = GameType.dvesedmystolepsi;
                        } else {
                            contract = GameType.dvesedmylepsi;
                        }
                    }
                }
            }
        }

        if (contract != null && contract == GameType.dvesedmy) {
            Candidate leadStats = getSuitStats(leadCard);
            Candidate partnerStats = getSuitStats(secondSuit);
            int partnerCount = partnerStats.cardCount;
            boolean strongPartner = partnerCount == 8 || partnerCount == 7 && partnerStats.hasAce
                    || partnerCount == 6 && partnerStats.hasAce && partnerStats.hasTen;
            // Only a longer partner that is not strong (8 cards, 7 with ace, or 6 with ace and
            // ten) takes the lead.
            if (partnerCount > leadStats.cardCount && !strongPartner) {
                Suit oldLead = leadCard;
                leadCard = secondSuit;
                secondSuit = oldLead;
            }
        }

        if (contract != null && (contract == GameType.dvesedmysto || contract == GameType.dvesedmystolepsi)) {
            Candidate leadStats = getSuitStats(leadCard);
            Candidate partnerStats = getSuitStats(secondSuit);
            boolean leadMarriage = leadStats.marriage;
            int partnerCount;
            // Without a lead marriage and with a partner above 4 cards, stolepsi is checked for
            // strength. Plain sto instead moves the partner to lead with a fresh counter suit.
            if (!leadMarriage && (partnerCount = partnerStats.cardCount) > 4) {
                if (contract == GameType.dvesedmystolepsi) {
                    boolean partnerAce = partnerStats.hasAce;
                    boolean strong = partnerAce && partnerStats.hasTen && leadStats.hasAce && leadStats.hasTen
                            && (leadStats.cardCount != 5 || leadStats.hasKing && leadStats.hasTen && leadStats.hasAce);
                    boolean leadAce = leadStats.hasAce;
                    if (leadAce && leadStats.hasTen && !leadStats.noFaceCards && partnerAce && partnerStats.hasTen) {
                        strong = true;
                    }
                    if (leadAce && leadStats.hasTen && partnerAce && partnerStats.hasTen && partnerCount > 6) {
                        strong = true;
                    }
                    if (!strong) {
                        // The downgrade applies only when bidPhase is null or its code is at most
                        // that of the lower contract. A bid phase above it keeps the stronger
                        // contract.
                        if (bidPhase == null) {
                            contract = GameType.dvesedmylepsi;
                        } else if (bidPhase.getCode() <= GameType.dvesedmylepsi.getCode()) {
                            contract = GameType.dvesedmylepsi;
                        }
                    }
                } else {
                    Suit nextCounter = pickCounterSuit(secondSuit);
                    if (!closed) {
                        nextCounter = null;
                    }
                    if (nextCounter != null) {
                        leadCard = secondSuit;
                        secondSuit = nextCounter;
                        contract = GameType.dvesedmysto;
                        if (leadCard == Suit.cerveny) {
                            contract = GameType.dvesedmystolepsi;
                        }
                    }
                }
            } else if (leadMarriage && partnerStats.marriage) {
                // With marriages in both non-red suits, the longer one leads.
                if (leadStats.seat != Suit.cerveny && partnerStats.seat != Suit.cerveny
                        && partnerStats.cardCount > leadStats.cardCount) {
                    Suit oldLead = leadCard;
                    leadCard = secondSuit;
                    secondSuit = oldLead;
                }
            }

            Candidate newLeadStats = getSuitStats(leadCard);
            Candidate newPartnerStats = getSuitStats(secondSuit);
            // A 4-card partner beside a lead with ace and ten is weak unless it holds ace and ten,
            // ten, queen and king, or ace, queen and king. Beside any other lead it needs ace, ten
            // and king.
            if (newPartnerStats.cardCount == 4) {
                boolean weak;
                if (newLeadStats.hasAce && newLeadStats.hasTen) {
                    boolean partnerAce = newPartnerStats.hasAce;
                    weak = (!partnerAce || !newPartnerStats.hasTen)
                            && (!newPartnerStats.hasTen || !newPartnerStats.hasQueen || !newPartnerStats.hasKing)
                            && (!partnerAce || !newPartnerStats.hasQueen || !newPartnerStats.hasKing);
                } else {
                    weak = !newPartnerStats.hasAce || !newPartnerStats.hasTen || !newPartnerStats.hasKing;
                }
                if (weak) {
                    if (contract == GameType.dvesedmystolepsi) {
                        if (bidPhase == null) {
                            contract = GameType.dvesedmylepsi;
                        } else if (bidPhase.getCode() <= GameType.dvesedmylepsi.getCode()) {
                            contract = GameType.dvesedmylepsi;
                        }
                    } else if (contract == GameType.dvesedmysto) {
                        if (bidPhase == null) {
                            contract = GameType.dvesedmy;
                        } else if (bidPhase.getCode() <= GameType.dvesedmy.getCode()) {
                            contract = GameType.dvesedmy;
                        }
                    }
                }
            }
        }

        if (contract != null && (contract == GameType.dvesedmysto || contract == GameType.dvesedmystolepsi)) {
            Candidate leadStats = getSuitStats(leadCard);
            Candidate partnerStats = getSuitStats(secondSuit);
            int leadHonours = leadStats.hasAce ? 1 : 0;
            if (leadStats.hasTen) {
                leadHonours++;
            }
            if (leadStats.hasKing) {
                leadHonours++;
            }
            int partnerHonours = partnerStats.hasAce ? 1 : 0;
            boolean partnerTen = partnerStats.hasTen;
            if (partnerTen) {
                partnerHonours++;
            }
            if (partnerStats.hasKing) {
                partnerHonours++;
            }
            // Ace, ten and king count 1 each, and a 7-card lead gets 1 more when the partner has
            // no ten. For example, a lead with ace and ten plus a partner with a king make 3,
            // which drops the sto.
            if (leadStats.cardCount == 7 && !partnerTen) {
                leadHonours++;
            }
            if (partnerHonours + leadHonours < 4) {
                if (contract == GameType.dvesedmysto) {
                    contract = GameType.dvesedmy;
                } else if (contract == GameType.dvesedmystolepsi) {
                    contract = GameType.dvesedmylepsi;
                }
            }
        }

        if (contract != null && (contract == GameType.dvesedmylepsi || contract == GameType.dvesedmystolepsi)) {
            Candidate leadStats = getSuitStats(leadCard);
            Candidate partnerStats = getSuitStats(secondSuit);
            if (leadStats.cardCount == 5 && partnerStats.cardCount == 5) {
                // partnerHonours first holds only the ace so that strongPartner can test two of
                // ace, ten and marriage. Ten and king are added afterwards for the comparison.
                int partnerHonours = partnerStats.hasAce ? 1 : 0;
                boolean strongPartner = partnerHonours != 0 && partnerStats.hasTen
                        || partnerStats.hasTen && partnerStats.marriage
                        || partnerHonours != 0 && partnerStats.marriage;
                int leadHonours = leadStats.hasAce ? 1 : 0;
                if (leadStats.hasTen) {
                    leadHonours++;
                }
                if (leadStats.hasKing) {
                    leadHonours++;
                }
                if (partnerStats.hasTen) {
                    partnerHonours++;
                }
                if (partnerStats.hasKing) {
                    partnerHonours++;
                }
                // After the swap the contract falls back to dvesedmy unless the new lead has a
                // marriage under stolepsi. With no outside tens or aces it can regain sto when the
                // new lead has an ace and the partner has ace, king and ten.
                if (leadHonours > partnerHonours && !(position == PlayerRole.forhont && strongPartner)) {
                    Suit oldLead = leadCard;
                    leadCard = secondSuit;
                    secondSuit = oldLead;
                    Candidate newLeadStats = getSuitStats(leadCard);
                    boolean newLeadMarriage = newLeadStats.marriage;
                    if (newLeadMarriage && contract == GameType.dvesedmystolepsi) {
                        contract = GameType.dvesedmysto;
                    } else {
                        contract = GameType.dvesedmy;
                    }
                    if (contract == GameType.dvesedmy && otherTens == 0 && otherAces == 0 && newLeadMarriage) {
                        Candidate newPartnerStats = getSuitStats(secondSuit);
                        if (newLeadStats.hasAce && newPartnerStats.hasAce && newPartnerStats.hasKing
                                && newPartnerStats.hasTen) {
                            contract = GameType.dvesedmysto;
                        }
                    }
                }
            }
        }

        if (contract != null && position != PlayerRole.forhont
                && (contract == GameType.dvesedmysto || contract == GameType.dvesedmystolepsi)) {
            Candidate leadStats = getSuitStats(leadCard);
            Candidate partnerStats = getSuitStats(secondSuit);
            // Outside forhont, a 5 and 5 pair moves the partner to lead when it has ace and ten
            // without king while the lead has all three. The contract loses its sto.
            if (leadStats.cardCount == 5 && partnerStats.cardCount == 5 && partnerStats.hasAce
                    && partnerStats.hasTen && !partnerStats.hasKing && leadStats.hasAce
                    && leadStats.hasTen && leadStats.hasKing) {
                Suit oldLead = leadCard;
                leadCard = secondSuit;
                secondSuit = oldLead;
                if (leadCard == Suit.cerveny) {
                    contract = GameType.dvesedmylepsi;
                } else {
                    contract = GameType.dvesedmy;
                }
            }
        }

        if (contract != null && contract.getCode() > 7) {
            Candidate leadStats = getSuitStats(leadCard);
            Candidate partnerStats = getSuitStats(secondSuit);
            if (leadStats.cardCount == 5 && partnerStats.cardCount == 5) {
                boolean shouldSwap;
                // A forhont swap needs a lead with ace and ten and a partner lacking one of them.
                // A red lead stays when the partner has queen, king and ace or ten.
                if (position == PlayerRole.forhont) {
                    boolean partnerAce = partnerStats.hasAce;
                    shouldSwap = !(partnerAce && partnerStats.hasTen || !leadStats.hasAce || !leadStats.hasTen);
                    if (leadStats.seat == Suit.cerveny && (partnerAce || partnerStats.hasTen)
                            && partnerStats.hasQueen && partnerStats.hasKing) {
                        shouldSwap = false;
                    }
                } else {
                    boolean partnerAce = partnerStats.hasAce;
                    shouldSwap = (!partnerAce || !partnerStats.hasTen || !partnerStats.hasKing)
                            && leadStats.hasAce && leadStats.hasTen && leadStats.hasKing
                            || (!partnerAce || !partnerStats.hasTen) && leadStats.hasAce && leadStats.hasTen;
                }
                if (shouldSwap) {
                    Suit oldLead = leadCard;
                    leadCard = secondSuit;
                    secondSuit = oldLead;
                    if (leadCard == Suit.cerveny) {
                        contract = GameType.dvesedmylepsi;
                    } else {
                        contract = GameType.dvesedmy;
                    }
                }
            }
        }

        if (contract != null && contract == GameType.dvesedmy) {
            Candidate leadStats = getSuitStats(leadCard);
            Candidate partnerStats = getSuitStats(secondSuit);
            // With equal lengths, the partner takes the lead when the lead beats it in any
            // cumulative count. For example, ace and king against ten and queen give 1 and 1 for
            // the top two, then 2 and 1 with the king, so they swap.
            if (partnerStats.cardCount == leadStats.cardCount) {
                // pocty nejvyssich karet: eso+desitka, +kral, +svrsek
                int leadTop2 = leadStats.hasAce ? 1 : 0;
                if (leadStats.hasTen) {
                    leadTop2++;
                }
                int leadTop3 = leadTop2;
                if (leadStats.hasKing) {
                    leadTop3++;
                }
                int leadTop4 = leadTop3;
                if (leadStats.hasQueen) {
                    leadTop4++;
                }
                int partnerTop2 = partnerStats.hasAce ? 1 : 0;
                if (partnerStats.hasTen) {
                    partnerTop2++;
                }
                int partnerTop3 = partnerTop2;
                if (partnerStats.hasKing) {
                    partnerTop3++;
                }
                int partnerTop4 = partnerTop3;
                if (partnerStats.hasQueen) {
                    partnerTop4++;
                }
                if (leadTop2 > partnerTop2 || leadTop3 > partnerTop3 || leadTop4 > partnerTop4) {
                    Suit oldLead = leadCard;
                    leadCard = secondSuit;
                    secondSuit = oldLead;
                }
            }
        }

        // An ace counts in both highCards and aceCount. For example, an outside ace plus an
        // outside ten gives highCards 2 and aceCount 1, and the contract is dropped. Only exactly
        // two outside aces and no outside ten can survive, and then only for forhont with a 4 and
        // 6 shape.
        if (contract != null) {
            int highCards = 0;
            int aceCount = 0;
            for (Candidate stats : (Collection<Candidate>) players.values()) {
                if (stats.seat != leadCard && stats.seat != secondSuit) {
                    if (stats.hasTen) {
                        highCards++;
                    }
                    if (stats.hasAce) {
                        highCards++;
                        aceCount++;
                    }
                }
            }
            if (highCards > 1) {
                boolean drop;
                if (highCards == 2 && aceCount == 2) {
                    Candidate leadStats = getSuitStats(leadCard);
                    Candidate partnerStats = getSuitStats(secondSuit);
                    if (position == PlayerRole.forhont) {
                        int leadCount = leadStats.cardCount;
                        boolean shape;
                        // A 4-card lead with a 6-card partner is used as is. A 6 and 4 shape is
                        // swapped so that the 4-card suit leads, and the stats are reloaded for
                        // the check below.
                        if (leadCount != 4 || partnerStats.cardCount != 6) {
                            if (leadCount != 6 || partnerStats.cardCount != 4) {
                                shape = false;
                            } else {
                                Suit oldLead = leadCard;
                                leadCard = secondSuit;
                                secondSuit = oldLead;
                                leadStats = getSuitStats(leadCard);
                                partnerStats = getSuitStats(secondSuit);
                                shape = true;
                            }
                        } else {
                            shape = true;
                        }
                        if (shape) {
                            if (leadCard != Suit.cerveny) {
                                contract = GameType.dvesedmy;
                            } else {
                                contract = GameType.dvesedmylepsi;
                            }
                            drop = !(partnerStats.hasAce && partnerStats.hasTen && leadStats.hasAce
                                    && leadStats.hasTen && leadStats.hasKing);
                        } else {
                            drop = true;
                        }
                    } else {
                        drop = true;
                    }
                } else {
                    drop = true;
                }
                if (drop) {
                    contract = null;
                }
            }
        }

        if (contract != null) {
            int leadCount = 0;
            int partnerCount = 0;
            int otherHigh = 0;
            int tens = 0;
            int aces = 0;
            for (Candidate stats : (Collection<Candidate>) players.values()) {
                if (stats.seat == leadCard) {
                    leadCount = stats.cardCount;
                    if (stats.hasTen) {
                        tens++;
                    }
                    if (stats.hasAce) {
                        aces++;
                    }
                } else if (stats.seat == secondSuit) {
                    partnerCount = stats.cardCount;
                    if (stats.hasTen) {
                        tens++;
                    }
                    if (stats.hasAce) {
                        aces++;
                    }
                } else if (stats.hasAce || stats.hasTen) {
                    otherHigh++;
                }
            }
            // Aces and tens inside the pair count together, at most 4. For example, a lead ace and
            // a partner ten give sum 2, which drops the contract only when not forhont; a sum
            // below 2 always drops it.
            if (leadCount == 5 && partnerCount == 5 && otherHigh > 0) {
                int sum = tens + aces;
                if (sum < 3 && position != PlayerRole.forhont) {
                    contract = null;
                }
                if (sum < 2) {
                    contract = null;
                }
            }
        }

        if (contract != null && (contract == GameType.dvesedmy || contract == GameType.dvesedmysto)) {
            if (secondSuit != Suit.cerveny && (contract == GameType.dvesedmy
                    || contract == GameType.dvesedmysto && secondSuit == Suit.cerveny)) {
                Candidate leadStats = getSuitStats(leadCard);
                // For forhont, an 8-card lead hands the lead to a 4-card partner.
                if (getSuitStats(secondSuit).cardCount == 4 && leadStats.cardCount == 8
                        && position == PlayerRole.forhont) {
                    Suit oldLead = leadCard;
                    leadCard = secondSuit;
                    secondSuit = oldLead;
                    if (leadCard == Suit.cerveny) {
                        contract = GameType.dvesedmylepsi;
                    }
                }
            }
        }

        if (contract != null && contract != GameType.dvesedmysto) {
            Candidate leadStats = getSuitStats(leadCard);
            Candidate partnerStats = getSuitStats(secondSuit);
            if (partnerStats.cardCount == 4) {
                // Applies to two non-red suits where the 4-card partner holds the ace and the lead
                // has more than 5 cards.
                if (leadCard != Suit.cerveny && secondSuit != Suit.cerveny && partnerStats.hasAce
                        && leadStats.cardCount > 5) {
                    Evaluator evaluator = new Evaluator();
                    evaluator.setFromFlags(leadStats);
                    if (evaluator.canWinTrick(false) && position == PlayerRole.forhont) {
                        Suit oldLead = leadCard;
                        leadCard = secondSuit;
                        secondSuit = oldLead;
                    }
                }
            }
        }

        if (contract != null && isSecondRound) {
            // These outside counts come from the earlier pass. Exactly one outside ten and no
            // outside ace are needed.
            if ((discard == null || discard.getCode() < GameType.dvesedmylepsi.getCode())
                    && otherTens == 1 && otherAces == 0) {
                Candidate leadStats = getSuitStats(leadCard);
                Candidate partnerStats = getSuitStats(secondSuit);
                if (leadStats.cardCount == 4 && partnerStats.cardCount > 4) {
                    if (contract != GameType.dvesedmysto && contract != GameType.dvesedmystolepsi) {
                        Suit oldLead = leadCard;
                        leadCard = secondSuit;
                        secondSuit = oldLead;
                        if (leadCard == Suit.cerveny) {
                            contract = GameType.dvesedmylepsi;
                        } else {
                            contract = GameType.dvesedmy;
                        }
                    }
                }
            }
        }

        if (contract != null && contract == GameType.dvesedmylepsi && otherTens == 0) {
            Candidate leadStats = getSuitStats(leadCard);
            Candidate partnerStats = getSuitStats(secondSuit);
            if (partnerStats.marriage && partnerStats.hasAce && partnerStats.hasTen && leadStats.hasTen
                    && leadStats.hasAce) {
                int leadCount = leadStats.cardCount;
                // The upgrade needs a lead above 4 cards. A 5-card lead without king is refused
                // outside forhont.
                if (leadCount > 4 && !(leadCount < 6 && !leadStats.hasKing && position != PlayerRole.forhont)) {
                    contract = GameType.dvesedmystolepsi;
                }
            }
        }

        if (contract != null && isSecondRound) {
            int partnerCount = 0;
            int leadCount = 0;
            for (Candidate stats : (Collection<Candidate>) players.values()) {
                if (stats.seat == leadCard) {
                    leadCount = stats.cardCount;
                    continue;
                }
                if (stats.seat == secondSuit) {
                    partnerCount = stats.cardCount;
                }
            }
            boolean keep;
            // keep is true outright when one suit has more than 5 cards and the other more than 4,
            // for example 6 and 5. With both above 4 the inner branch is then reached only for
            // exactly 5 and 5. A lead above 5 cards with a 4-card partner needs both aces, and
            // every other shape leaves keep false.
            if ((partnerCount <= 4 || leadCount <= 5) && (partnerCount <= 5 || leadCount <= 4)) {
                if (partnerCount > 4 && leadCount > 4) {
                    Candidate leadStats = getSuitStats(leadCard);
                    Candidate partnerStats = getSuitStats(secondSuit);
                    boolean partnerAce = partnerStats.hasAce;
                    keep = partnerAce && partnerStats.hasTen && leadStats.hasTen && leadStats.hasAce
                            && (partnerStats.hasKing || leadStats.hasKing);
                    if (position == PlayerRole.forhont) {
                        boolean partnerStrong;
                        if (partnerAce && partnerStats.hasTen && partnerStats.hasKing && leadStats.honourCount > 0) {
                            partnerStrong = true;
                            keep = true;
                        } else {
                            partnerStrong = false;
                        }
                        if ((partnerAce || partnerStats.hasTen) && partnerStats.marriage) {
                            partnerStrong = true;
                        }
                        boolean leadAce = leadStats.hasAce;
                        if (leadAce) {
                            boolean leadTen = leadStats.hasTen;
                            if (leadTen && leadStats.hasKing) {
                                int partnerHonours = partnerStats.honourCount;
                                if (partnerHonours > 1 || partnerHonours > 0 && partnerStats.hasKing
                                        && partnerStats.hasQueen) {
                                    keep = true;
                                }
                                GameType current = contract;
                                boolean canSwap = current != GameType.dvesedmysto
                                        && current != GameType.dvesedmystolepsi || partnerStats.marriage;
                                // The swap needs a lead with ace, ten and king, a partner that is
                                // not strong, and not ace and ten in both suits. A sto contract
                                // also needs a partner marriage. The contract keeps its sto and
                                // takes lepsi only when red now leads.
                                if ((leadTen && leadAce && partnerStats.hasTen && partnerAce ? false : canSwap)
                                        && !partnerStrong) {
                                    Suit oldLead = leadCard;
                                    leadCard = secondSuit;
                                    secondSuit = oldLead;
                                    if (leadCard == Suit.cerveny) {
                                        if (current == GameType.dvesedmy) {
                                            contract = GameType.dvesedmylepsi;
                                        } else if (current == GameType.dvesedmysto) {
                                            contract = GameType.dvesedmystolepsi;
                                        }
                                    } else if (current == GameType.dvesedmylepsi) {
                                        contract = GameType.dvesedmy;
                                    } else if (current == GameType.dvesedmystolepsi) {
                                        contract = GameType.dvesedmysto;
                                    }
                                }
                            }
                        }
                    }
                } else if (partnerCount == 4 && leadCount > 5) {
                    Candidate leadStats = getSuitStats(leadCard);
                    if (getSuitStats(secondSuit).hasAce && leadStats.hasAce) {
                        keep = true;
                    } else {
                        keep = false;
                    }
                } else {
                    keep = false;
                }
            } else {
                keep = true;
            }
            // With keep false, any suit outside the pair that holds a ten without its ace drops
            // the contract.
            for (Candidate stats : (Collection<Candidate>) players.values()) {
                if (stats.seat != leadCard && stats.seat != secondSuit && stats.hasTen && !stats.hasAce && !keep) {
                    contract = null;
                }
            }
        }

        // Both counters are cleared before isPassable runs. The later pendingCount tests read
        // whatever value they hold after that call.
        pendingCount = 0;
        pendingCount2 = 0;
        boolean durchChosen;
        if (contract == null) {
            secondSuit = null;
            leadCard = null;
            if (isPassable(isSecondRound, bidId, false, true, false)) {
                // lowBidPhase is true when bidPhase is null, when its code is at most 4, or when
                // its code is 5 and red holds its seven.
                boolean lowBidPhase = !(bidPhase != null && (bidPhase.getCode() > 5
                        || bidPhase.getCode() > 4 && !getSuitStats(Suit.cerveny).hasSeven));
                boolean playDurch;
                // durch is weighed against the sto points only with hasBid, lowBidPhase and the
                // second round. In every other passable case durch is taken.
                if (hasBid && lowBidPhase && isSecondRound) {
                    if (fallbackSuit == Suit.cerveny) {
                        if (redStoPoints > 120) {
                            playDurch = false;
                        } else {
                            playDurch = true;
                        }
                        if (pendingCount > 0) {
                            if (redStoPoints > 100) {
                                playDurch = false;
                            }
                            if (normalStoPoints > 120) {
                                playDurch = false;
                            }
                        } else {
                            // barvy, ktere pujdou do talonu
                            Suit firstDiscard = null;
                            // Up to two singletons without ace and ten go first. A doubleton
                            // without either is taken only when nothing has been chosen yet, and
                            // it fills both slots. Then doubletons with an ace but no ten fill
                            // free slots, and lastly a tripleton with an ace but no ten, again
                            // filling both. Setting discardCount to 2 makes the first match in
                            // iteration order win in the two whole-slot loops.
                            Suit secondDiscard = null;
                            int discardCount = 0;
                            for (Candidate stats : (Collection<Candidate>) players.values()) {
                                if (stats.cardCount == 1 && !stats.hasAce && !stats.hasTen && discardCount < 2) {
                                    discardCount++;
                                    if (firstDiscard == null) {
                                        firstDiscard = stats.seat;
                                    } else {
                                        secondDiscard = stats.seat;
                                    }
                                }
                            }
                            for (Candidate stats : (Collection<Candidate>) players.values()) {
                                if (stats.cardCount == 2 && !stats.hasAce && !stats.hasTen && discardCount == 0) {
                                    firstDiscard = stats.seat;
                                    discardCount = 2;
                                }
                            }
                            for (Candidate stats : (Collection<Candidate>) players.values()) {
                                if (stats.cardCount == 2 && stats.hasAce && !stats.hasTen && discardCount < 2) {
                                    discardCount++;
                                    if (firstDiscard == null) {
                                        firstDiscard = stats.seat;
                                    } else {
                                        secondDiscard = stats.seat;
                                    }
                                }
                            }
                            for (Candidate stats : (Collection<Candidate>) players.values()) {
                                if (stats.cardCount == 3 && stats.hasAce && !stats.hasTen && discardCount == 0) {
                                    firstDiscard = stats.seat;
                                    discardCount = 2;
                                }
                            }
                            // Each suit that holds cards and was not picked for the talon adds its
                            // losers. It adds 1 more without a ten, and 1 more without an ace
                            // while the reduced losers are still above 1. The decrement after the
                            // addition affects only that ace test.
                            int weakCards = 0;
                            for (Candidate stats : (Collection<Candidate>) players.values()) {
                                if (stats.cardCount > 0) {
                                    Evaluator evaluator = new Evaluator();
                                    evaluator.setFromFlags(stats);
                                    if (!(firstDiscard != null && firstDiscard == stats.seat
                                            || secondDiscard != null && secondDiscard == stats.seat)) {
                                        CardRank low = evaluator.lowestKnown(false);
                                        // For non-red suits, ranks below the ten use up the
                                        // remaining talon slots, at most two in total. A filek
                                        // held with the king is not taken.
                                        if (stats.seat != Suit.cerveny && low != null) {
                                            int lowValue = low.getValue();
                                            if (lowValue < CardRank.desitka.getValue()) {
                                                if ((low != CardRank.filek || !evaluator.hasKing) && discardCount < 2) {
                                                    CardRank next = evaluator.nextHigherHeld(low, false);
                                                    if (next != null) {
                                                        int nextCount = discardCount + 1;
                                                        if (nextCount < 2 && next.getValue() < CardRank.desitka.getValue()
                                                                && (next != CardRank.filek || !evaluator.hasKing)) {
                                                            low = evaluator.nextHigherHeld(next, false);
                                                            if (low != null) {
                                                                discardCount += 2;
                                                            } else {
                                                                discardCount = nextCount;
                                                                low = next;
                                                            }
                                                        } else {
                                                            discardCount = nextCount;
                                                            low = next;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        CardRank high = evaluator.highestUnseen(false);
                                        int losers;
                                        // losers is the smallest of three values: unseen cards
                                        // above the lowest kept card, known cards below the
                                        // highest unseen one, and missing ranks minus playable
                                        // ranks with a floor of 0.
                                        if (low != null && high != null && low.getValue() < high.getValue()) {
                                            losers = evaluator.countUnseenAbove(low, false);
                                            int below = evaluator.countKnownBelow(high, false);
                                            if (losers > below) {
                                                losers = below;
                                            }
                                            int playable = stats.countPlayableRanks(false);
                                            int missing = evaluator.countMissingRanks() - playable;
                                            if (missing < 0) {
                                                missing = 0;
                                            }
                                            if (missing < losers) {
                                                losers = missing;
                                            }
                                        } else {
                                            losers = 0;
                                        }
                                        weakCards += losers;
                                        if (!stats.hasTen) {
                                            weakCards++;
                                            losers--;
                                        }
                                        if (!stats.hasAce && losers > 1) {
                                            weakCards++;
                                        }
                                    }
                                }
                            }
                            // More than 3 weak cards force durch even when the red points are
                            // above 120.
                            if (weakCards > 3) {
                                playDurch = true;
                            }
                        }
                    } else if (pendingCount > 0 && normalStoPoints > 100) {
                        playDurch = false;
                    } else {
                        playDurch = true;
                    }
                } else {
                    playDurch = true;
                }
                if (playDurch) {
                    contract = GameType.durch;
                    durchChosen = true;
                } else {
                    durchChosen = false;
                }
            } else {
                durchChosen = false;
            }
        } else {
            durchChosen = false;
        }

        // A durch already chosen is replaced by betl here only when pendingCount is above 0.
        if ((contract == null || pendingCount > 0) && shouldAnnounce(isSecondRound, hasBid)) {
            Log.i("somsac", "kolikUhrajuNormalSto: " + normalStoPoints + ", kolikUhrajuCervenySto: " + redStoPoints);
            boolean playBetl;
            if (hasBid && isSecondRound) {
                if (fallbackSuit == Suit.cerveny) {
                    // betl is taken when the expected red points are at most 100, or when minGame
                    // is above stosedmlepsi so that a red sto would not be enough.
                    boolean minGameAllows = !(minGame != null && minGame.getCode() > GameType.stosedmlepsi.getCode());
                    if (redStoPoints <= 100 || !minGameAllows) {
                        playBetl = true;
                    } else {
                        playBetl = false;
                    }
                } else {
                    // For other suits the limit is 120 points and the reference game is stosedm.
                    boolean minGameAllows = !(minGame != null && minGame.getCode() > GameType.stosedm.getCode());
                    if (normalStoPoints <= 120 || !minGameAllows) {
                        playBetl = true;
                    } else {
                        playBetl = false;
                    }
                }
            } else {
                playBetl = true;
            }
            if (playBetl) {
                contract = GameType.betl;
                if (durchChosen && pendingCount == 0) {
                    contract = GameType.durch;
                }
            }
        }

        // Here the sto family uses fallbackSuit, not the pair. Red gets the lepsi variant, and
        // canOfferContract adds the seven.
        if (contract == null && hasBid) {
            leadCard = fallbackSuit;
            boolean withSeven = canOfferContract(fallbackSuit, isSecondRound);
            if (leadCard == Suit.cerveny) {
                contract = GameType.stolepsi;
                if (withSeven) {
                    contract = GameType.stosedmlepsi;
                }
            } else {
                contract = GameType.sto;
                if (withSeven) {
                    contract = GameType.stosedm;
                }
            }
        }

        if (contract != null && isSecondRound && contract.getCode() < GameType.betl.getCode()) {
            boolean checkHints;
            if (level == 3) {
                Candidate leadStats = getSuitStats(leadCard);
                // At level 3, a 6-card lead with ten, ace and marriage skips the tip check when no
                // other suit has honours and some 4-card suit holds marriage, jack and nine.
                if (leadStats.cardCount == 6 && leadStats.hasTen && leadStats.hasAce && leadStats.marriage) {
                    int honours = 0;
                    boolean strongFour = false;
                    for (Candidate stats : (Collection<Candidate>) players.values()) {
                        if (stats.seat != leadStats.seat) {
                            honours += stats.honourCount;
                            if (stats.cardCount == 4 && stats.marriage && stats.hasJack && stats.hasNine) {
                                strongFour = true;
                            }
                        }
                    }
                    if (honours == 0 && strongFour) {
                        checkHints = false;
                    } else {
                        checkHints = true;
                    }
                } else {
                    checkHints = true;
                }
            } else {
                checkHints = true;
            }
            if (checkHints) {
                String record = getGameRecord();
                // Without a game record the tips are not consulted and the contract stands.
                if (record != null) {
                    List list = HintEngine.instance.findTips(record);
                    for (Suit suit : Suit.values()) {
                        Candidate stats = (Candidate) players.get(suit);
                        if (!stats.hasAce && !stats.hasTen) {
                            int remaining = stats.cardCount;
                            if (remaining > 2) {
                                for (CardTip tip : (List<CardTip>) list) {
                                    if (tip.isSeven() && tip.getSuitId() == stats.seat.getId() && stats.hasSeven) {
                                        remaining--;
                                    }
                                    if (tip.isEight() && tip.getSuitId() == stats.seat.getId() && stats.hasEight) {
                                        remaining--;
                                    }
                                    if (tip.isNine() && tip.getSuitId() == stats.seat.getId() && stats.hasNine) {
                                        remaining--;
                                    }
                                    if (tip.isJack() && tip.getSuitId() == stats.seat.getId() && stats.hasJack) {
                                        remaining--;
                                    }
                                    if (tip.isQueen() && tip.getSuitId() == stats.seat.getId() && stats.hasQueen) {
                                        remaining--;
                                    }
                                    if (tip.isKing() && tip.getSuitId() == stats.seat.getId() && stats.hasKing) {
                                        remaining--;
                                    }
                                }
                                // The contract is dropped when a suit without ace and ten keeps
                                // more than 2 cards that no matching tip accounts for. This
                                // applies only below level 3, or when red leads.
                                if (remaining > 2 && (level < 3 || leadCard == Suit.cerveny)) {
                                    leadCard = null;
                                    contract = null;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (contract == null) {
            if (canPlaySeven(Suit.cerveny, isSecondRound, false)) {
                leadCard = Suit.cerveny;
                contract = GameType.sedmalepsi;
            } else {
                int bestCount = 0;
                int bestPoints = 0;
                for (Suit suit : Suit.values()) {
                    if (suit != Suit.cerveny && canPlaySeven(suit, isSecondRound, false)) {
                        // contract is set to sedma for every acceptable suit, even one that does
                        // not replace leadCard.
                        contract = GameType.sedma;
                        Candidate stats = (Candidate) players.get(suit);
                        int points = stats.spare;
                        int count = stats.cardCount;
                        int value;
                        // bestPoints stores the raw spare, not the value with its bonus. For
                        // example, a best of 30 points with 3 cards loses to a suit with 25 points
                        // and 6 cards (25 + 10 = 35), and bestPoints then becomes 25. On an equal
                        // value, the suit with more cards wins.
                        if (count - bestCount > 2) {
                            value = points + 10;
                        } else {
                            value = points;
                        }
                        if (value > bestPoints) {
                            leadCard = suit;
                        } else {
                            if (value != bestPoints || count <= bestCount) {
                                continue;
                            }
                            leadCard = suit;
                        }
                        bestCount = count;
                        bestPoints = points;
                    }
                }
            }
        }

        // On this return leadCard may be null, as it is for betl and durch.
        if (contract != null) {
            Log.i("somsac", "mam sto: " + hasBid + ", hra: " + contract.getDisplayName()
                    + ", b12: " + isSecondRound + ", poradi: " + mode);
            Suit chosen = leadCard;
            if (chosen != null) {
                Log.i("somsac", chosen.getLocalizedName());
            }
            return;
        }
        Log.i("somsac", "nic " + mode);
    }

}
