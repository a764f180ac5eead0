package app.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import cards.CardId;
import app.cards.PlayingCard;
import layout.Card;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayerRole;
import app.layout.ScreenOrientation;
import app.layout.Suit;
import app.layout.TableLayout;

/**
 * Answers bidding questions from per-suit summaries in players, keyed by Suit with SuitState
 * values. It also keeps the card panels in cards positioned by their list index. The decision
 * rules branch on level values 1, 2 and 3.
 */
public class CardStrategy {

    public CardRegistry board;
    public Map players = new LinkedHashMap<>();
    public GameType contract;
    public GameType discard;
    public boolean announced;
    public int level;
    public int opponentLevel;
    public int counter;
    public PlayerRole position;
    public int mode;
    private int baseScore;
    private int basePoints;
    public Multiplier bid;
    public Multiplier declaration;
    public Multiplier previousBid;
    public Multiplier fourthSymbol;
    public ArrayList cards = new ArrayList<>();
    public boolean closed;
    private int pendingCount;

    /**
     * Returns true only when one of the accept rules fires, and false when none does. Both the
     * first-callee and later-callee paths end in the shared length and score checks below.
     */
    public boolean shouldAccept(Suit suit, boolean isFirstCallee, boolean extraHard) {
        if (isFirstCallee) {
            SuitState ourState = (SuitState) this.players.get(suit);
            boolean hasSingleTen = false;
            boolean hasUnguardedTen = false;
            boolean ownSuitWeak = false;
            int honourSum = 0;
            int longSuitCount = 0;
            boolean hasHalfCoveredSuit = false;
            boolean hasOpenSuit = false;
            boolean ownSuitHalfCovered = false;
            boolean hasLongOpenSuit = false;
            for (SuitState otherState : (Collection<SuitState>) this.players.values()) {
                if (otherState.seat != suit) {
                    // A second suit with a lone ten rejects immediately, without looking at the
                    // remaining suits.
                    if (otherState.hasTen && otherState.cardCount == 1) {
                        if (hasSingleTen) {
                            return false;
                        }
                        hasSingleTen = true;
                    } else if (otherState.hasTen && !otherState.hasAce && !otherState.hasKing) {
                        if (otherState.cardCount == 2) {
                            hasUnguardedTen = true;
                        } else if (otherState.cardCount == 3 && !otherState.hasQueen
                                || otherState.cardCount == 4 && !otherState.hasQueen && !otherState.hasJack) {
                            hasUnguardedTen = true;
                        }
                    }
                    if (otherState.cardCount == 4 && otherState.hasTen) {
                        otherState.isMarriage();
                    }
                    if (otherState.cardCount > 2 && !otherState.hasTen && !otherState.hasAce) {
                        hasOpenSuit = true;
                    }
                    // Only three- to six-card suits count here, and only when exactly one of ace
                    // and ten is held.
                    if (otherState.cardCount > 2 && otherState.cardCount < 7 &&
                            (otherState.hasAce && !otherState.hasTen || !otherState.hasAce && otherState.hasTen)) {
                        hasHalfCoveredSuit = true;
                    }
                    if (otherState.cardCount > 3 && !otherState.hasAce && !otherState.hasTen) {
                        hasLongOpenSuit = true;
                    }
                    if (otherState.cardCount > 1) {
                        longSuitCount++;
                    }
                    honourSum += otherState.honourCount;
                    continue;
                }
                // The own suit is weak when it lacks the ace, or lacks the ten with fewer than 7
                // cards.
                if (!otherState.hasAce || (!otherState.hasTen && otherState.cardCount < 7)) {
                    ownSuitWeak = true;
                }
                if (!otherState.hasAce && otherState.hasTen) {
                    ownSuitHalfCovered = true;
                }
                if (otherState.hasAce && !otherState.hasTen && otherState.cardCount < 7) {
                    ownSuitHalfCovered = true;
                }
            }
            if (hasSingleTen && hasUnguardedTen) {
                return false;
            }
            if (hasSingleTen && ownSuitWeak) {
                return false;
            }
            if ((hasUnguardedTen || hasSingleTen) && hasOpenSuit) {
                return false;
            }
            if (hasHalfCoveredSuit && ownSuitHalfCovered && hasOpenSuit) {
                return false;
            }
            if (hasLongOpenSuit && ourState.cardCount < 7 && (!ourState.hasTen || !ourState.hasAce)) {
                return false;
            }
            // The level-3 accepts here return before the long-suit check and before all the shared
            // checks further down.
            if (this.level == 3) {
                if (ourState.cardCount > 5 && ourState.marriage && ourState.hasTen && ourState.hasAce && this.opponentLevel == 0) {
                    int coveredCount = 0;
                    int weakTenCount = 0;
                    for (Suit candidateSuit : Suit.values()) {
                        if (candidateSuit != ourState.seat) {
                            SuitState candidateState = (SuitState) this.players.get(candidateSuit);
                            if (candidateState.hasTen && !candidateState.hasAce && !candidateState.hasKing) {
                                weakTenCount++;
                            }
                            if (candidateState.hasAce) {
                                coveredCount++;
                            }
                            if (candidateState.hasTen && candidateState.hasAce || candidateState.hasTen && candidateState.hasKing) {
                                coveredCount++;
                            }
                        }
                    }
                    // Each other suit with an ace adds one, and a ten backed by an ace or king
                    // adds one more. Any cover is enough, provided no other suit has a ten without
                    // ace and king.
                    if (coveredCount > 0 && weakTenCount == 0) {
                        return true;
                    }
                }
                if (ourState.cardCount == 4 && ourState.hasAce && ourState.marriage
                        && (ourState.hasKing && ourState.hasTen || !ourState.hasTen && ourState.hasJack)) {
                    int weakCards = 0;
                    for (Suit candidateSuit : Suit.values()) {
                        if (candidateSuit != suit) {
                            weakCards += ((SuitState) this.players.get(candidateSuit)).weakCardCount();
                        }
                    }
                    if (weakCards < 3 && this.position == PlayerRole.forhont) {
                        return true;
                    }
                }
                if (ourState.cardCount == 4 && ourState.hasTen && ourState.hasAce && ourState.marriage) {
                    int weakness = 0;
                    int unguardedTens = 0;
                    int coveredSuits = 0;
                    for (Suit candidateSuit : Suit.values()) {
                        if (candidateSuit != suit) {
                            SuitState candidateState = (SuitState) this.players.get(candidateSuit);
                            if (candidateState.hasTen && !candidateState.hasAce) {
                                coveredSuits++;
                                unguardedTens++;
                                int count = candidateState.cardCount;
                                // Ten without ace: two cards without a king, three or four cards
                                // without a king, and five cards without a king all fall through
                                // to the fatal count. Guarded three- and four-card holdings add
                                // weakness instead.
                                if (count != 2 || candidateState.hasKing) {
                                    if (count == 3) {
                                        boolean kingGuard = candidateState.hasKing;
                                        if (kingGuard && !candidateState.hasQueen) {
                                            weakness++;
                                        }
                                        if (kingGuard) {
                                            continue;
                                        }
                                    } else if (count == 4) {
                                        boolean kingGuard = candidateState.hasKing;
                                        if (kingGuard && candidateState.hasQueen && !candidateState.hasJack) {
                                            weakness++;
                                        } else if (kingGuard && !candidateState.hasQueen) {
                                            weakness += 2;
                                        }
                                        if (kingGuard) {
                                            continue;
                                        }
                                    } else if (count != 5 || candidateState.hasKing) {
                                        continue;
                                    }
                                }
                                // a ten that cannot be held counts as fatal
                                unguardedTens = 10;
                            } else {
                                // Ace without ten counts every card but the ace as weak. Ace with
                                // ten defers to weakCardCount(). A suit with neither counts all
                                // its cards as weak.
                                int suitWeakness;
                                if (candidateState.hasAce && !candidateState.hasTen) {
                                    coveredSuits++;
                                    suitWeakness = candidateState.cardCount - 1;
                                } else if (candidateState.hasTen && candidateState.hasAce) {
                                    coveredSuits++;
                                    suitWeakness = candidateState.weakCardCount();
                                } else {
                                    if (candidateState.hasAce || candidateState.hasTen) {
                                        continue;
                                    }
                                    suitWeakness = candidateState.cardCount;
                                }
                                weakness += suitWeakness;
                            }
                        }
                    }
                    // unguardedTens counts tens held without an ace, unless the fatal assignment
                    // raised it to 10. coveredSuits counts every other suit holding an ace or a
                    // ten, so a value of 3 means all of them do.
                    if (weakness < 3 && unguardedTens < 2) {
                        if (this.position == PlayerRole.forhont) {
                            return true;
                        }
                        if (coveredSuits == 3) {
                            return true;
                        }
                    }
                }
            }
            // longSuitCount counts other suits of two or more cards. Three such suits with honours
            // summing to 1 reject.
            if (longSuitCount == 3 && honourSum < 2) {
                return false;
            }
        } else if (!((SuitState) this.players.get(suit)).marriage) {
            int markedSuits = 0;
            for (SuitState opponentState : (Collection<SuitState>) this.players.values()) {
                if (opponentState.marriage && (opponentState.hasTen || opponentState.hasAce)) {
                    markedSuits++;
                }
            }
            if (markedSuits == 0) {
                return false;
            }
        }
        SuitState ourState2 = (SuitState) this.players.get(suit);
        // At level 2 or 3 a four-card suit may reach the scoring checks below. The guards that
        // follow still require an ace and the forhont position for any suit under 5 cards, and for
        // cerveny also a marriage.
        int minLength = this.level >= 2 ? 4 : 5;
        if (ourState2.cardCount < 5 && !ourState2.hasAce) {
            return false;
        }
        if (ourState2.cardCount < 5 && (suit == Suit.cerveny && (!ourState2.hasAce || !ourState2.marriage))) {
            return false;
        }
        if (ourState2.cardCount < 5 && this.position != PlayerRole.forhont) {
            return false;
        }
        if (ourState2.cardCount >= minLength) {
            // baseScore and basePoints are read only after this call, so the thresholds below
            // depend on it running first.
            computeScore(ourState2, isFirstCallee, true, GameType.sto, false);
            int weakTens = 0;
            for (Suit candidateSuit : Suit.values()) {
                if (candidateSuit != suit) {
                    SuitState opponentState = (SuitState) this.players.get(candidateSuit);
                    if (!opponentState.hasAce && opponentState.hasTen && !opponentState.hasKing) {
                        weakTens++;
                    }
                }
            }
            if (weakTens > 1) {
                return false;
            }
            if (!isFirstCallee) {
                if (this.level == 1) {
                    if (ourState2.marriage) {
                        if (this.baseScore > 60) {
                            return true;
                        }
                    } else if (this.basePoints > 0 && this.baseScore > 80 && ourState2.cardCount > 5) {
                        return true;
                    }
                } else if (this.level == 2) {
                    if (ourState2.marriage) {
                        if (this.baseScore > 50 && ourState2.cardCount > 4) {
                            return true;
                        }
                    } else if (this.basePoints > 0 && this.baseScore >= 80 && ourState2.cardCount > 5) {
                        return true;
                    }
                } else if (this.level == 3) {
                    // extraHard raises the count needed without a marriage from 70 to 80.
                    int highCountThreshold = extraHard ? 80 : 70;
                    boolean hasMarriage = ourState2.marriage;
                    if (hasMarriage) {
                        if (this.baseScore > 50 && ourState2.cardCount > 4) {
                            return true;
                        }
                        if (this.baseScore > 60 && ourState2.cardCount > 3) {
                            return true;
                        }
                    } else if (this.basePoints > 0 && this.baseScore >= highCountThreshold) {
                        if (ourState2.cardCount > 4) {
                            if (ourState2.cardCount > 5) {
                                return true;
                            }
                            if (ourState2.cardCount == 5 && ourState2.hasTen && ourState2.hasAce && !ourState2.noFaceCards) {
                                return true;
                            }
                        }
                    }
                    // Every non-empty other suit must pass canMakeContract(false). Empty suits are
                    // ignored, so if all other suits are empty this accepts.
                    if (ourState2.cardCount == 4 && ourState2.hasAce && hasMarriage) {
                        boolean isStautContract = true;
                        for (Suit candidateSuit : Suit.values()) {
                            if (candidateSuit != suit) {
                                SuitState candidateState = (SuitState) this.players.get(candidateSuit);
                                if (candidateState.cardCount > 0 && !candidateState.canMakeContract(false)) {
                                    isStautContract = false;
                                }
                            }
                        }
                        if (isStautContract) {
                            return true;
                        }
                    }
                }
            } else {
                int longSuits = 0;
                int longLength = 0;
                boolean exposedTopCard = false;
                for (Suit candidateSuit : Suit.values()) {
                    if (candidateSuit != suit) {
                        SuitState candidateState = (SuitState) this.players.get(candidateSuit);
                        SuitEvaluator evaluator = new SuitEvaluator();
                        evaluator.load(candidateState);
                        // Other suits with no ten and no marriage and at least two cards count as
                        // long and skip the top-card test. Singletons of that kind still go on to
                        // it.
                        if (!evaluator.hasTen && !evaluator.marriage) {
                            int count = evaluator.cardCount;
                            if (count > 1) {
                                longSuits++;
                                longLength += count;
                                continue;
                            }
                        }
                        Card topCard = evaluator.topCard(false);
                        if (topCard != null) {
                            int higherCards = evaluator.higherCount(topCard, false);
                            int count = evaluator.cardCount;
                            // The top card is treated as exposed when both the holding and 8 minus
                            // the holding exceed the higher-card count. With 3 cards and 2 higher
                            // cards, 3 > 2 and 5 > 2, so it is exposed.
                            if (count > higherCards && 8 - count > higherCards) {
                                exposedTopCard = true;
                            }
                        }
                    }
                }
                // Two long suits of 3 cards each give longLength 6, which rejects. A total of 5
                // rejects only when some top card is exposed.
                if (longSuits > 1 && longLength > 5) {
                    return false;
                }
                if (longSuits > 1 && longLength > 4 && exposedTopCard) {
                    return false;
                }
                boolean hasMarriage = ourState2.marriage;
                if (!hasMarriage && ourState2.cardCount == 5 && !ourState2.hasKing) {
                    return false;
                }
                if (!hasMarriage && !ourState2.hasAce) {
                    return false;
                }
                if (!hasMarriage && !ourState2.hasTen && ourState2.cardCount < 7) {
                    return false;
                }
                // Without a marriage, every other suit must hold an ace or a ten, or be at most
                // two cards long. At least one other suit must also have a marriage backed by an
                // ace or a ten.
                if (!hasMarriage) {
                    boolean otherMarriage = false;
                    for (SuitState otherState : (Collection<SuitState>) this.players.values()) {
                        if (otherState.seat != suit) {
                            if (otherState.marriage && (otherState.hasAce || otherState.hasTen)) {
                                otherMarriage = true;
                            }
                            if (!otherState.hasAce && !otherState.hasTen && otherState.cardCount > 2) {
                                return false;
                            }
                        }
                    }
                    if (!otherMarriage) {
                        return false;
                    }
                }
                if (this.level == 1) {
                    if (ourState2.marriage) {
                        if (this.baseScore > 60) {
                            return true;
                        }
                    } else if (this.basePoints > 0 && this.baseScore > 80 && ourState2.cardCount > 5) {
                        return true;
                    }
                } else if (ourState2.marriage) {
                    if (this.baseScore > 50) {
                        return true;
                    }
                } else if (this.basePoints > 0 && this.baseScore > 70 && ourState2.cardCount > 4) {
                    if (!ourState2.hasAce) {
                        return false;
                    }
                    // In strict mode at least two other suits must each hold both an ace and a
                    // marriage.
                    if (TableLayout.controller.strictMode) {
                        int token = 0;
                        for (Suit candidateSuit : Suit.values()) {
                            if (candidateSuit != suit) {
                                SuitState candidateState = (SuitState) this.players.get(candidateSuit);
                                if (candidateState.hasAce && candidateState.marriage) {
                                    token++;
                                }
                            }
                        }
                        if (token < 2) {
                            return false;
                        }
                    }
                    if (ourState2.cardCount > 5) {
                        return true;
                    }
                    if (ourState2.cardCount == 5 && ourState2.hasTen && ourState2.hasAce && !ourState2.noFaceCards) {
                        return true;
                    }
                }
                if (this.level == 3) {
                    if (ourState2.cardCount > 4 && ourState2.marriage && ourState2.hasTen && ourState2.hasAce) {
                        int aceCount = 0;
                        boolean hasShortBlankSuit = false;
                        for (Suit candidateSuit : Suit.values()) {
                            if (candidateSuit != suit) {
                                SuitState candidateState = (SuitState) this.players.get(candidateSuit);
                                if (candidateState.hasAce) {
                                    aceCount++;
                                } else if (!candidateState.hasTen && candidateState.cardCount < 3) {
                                    hasShortBlankSuit = true;
                                }
                            }
                        }
                        if (aceCount == 2 && hasShortBlankSuit) {
                            return true;
                        }
                    }
                    // ownSuitFull needs ace, ten and marriage in the asked suit. Doubletons and
                    // singletons are counted only in the other suits.
                    boolean ownSuitFull = false;
                    boolean hasBlankDoubleton = false;
                    boolean hasSingleton = false;
                    boolean hasAceDoubleton = false;
                    int blankDoubletons = 0;
                    for (Suit candidateSuit : Suit.values()) {
                        SuitState candidateState = (SuitState) this.players.get(candidateSuit);
                        if (candidateSuit == suit) {
                            if (candidateState.hasAce && candidateState.hasTen && candidateState.marriage) {
                                ownSuitFull = true;
                            }
                        } else if (candidateState.cardCount == 2) {
                            if (candidateState.hasAce) {
                                hasAceDoubleton = true;
                            } else if (!candidateState.hasAce && !candidateState.hasTen) {
                                hasBlankDoubleton = true;
                                blankDoubletons++;
                            }
                        } else if (candidateState.cardCount == 1) {
                            hasSingleton = true;
                        }
                    }
                    if (ownSuitFull && hasBlankDoubleton && hasSingleton && hasAceDoubleton) {
                        return true;
                    }
                    // Two blank doubletons and an ace doubleton in the other suits leave no
                    // singleton among three suits, so this is the forhont-only alternative to the
                    // rule above.
                    if (ownSuitFull && blankDoubletons == 2 && hasAceDoubleton && this.position == PlayerRole.forhont) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only cerveny qualifies, and only when the discard is stosedmlepsi or stolepsi.
     */
    public boolean isLepsiContractFor(Suit suit) {
        GameType discardGame = this.discard;
        return discardGame != null && suit == Suit.cerveny && (discardGame == GameType.stosedmlepsi || discardGame == GameType.stolepsi);
    }

    public boolean isBetlContract() {
        return this.contract != null && this.contract == GameType.betl;
    }

    public boolean isDurchContract() {
        return this.contract != null && this.contract == GameType.durch;
    }

    /**
     * Only a suit with a marriage can return true. acceptNorm counts aces across all suits,
     * including this one.
     */
    public boolean canDeclare(Suit suit) {
        SuitState ourState = (SuitState) this.players.get(suit);
        if (ourState.marriage) {
            int acceptNorm = 0;
            for (SuitState state : (Collection<SuitState>) this.players.values()) {
                if (state.hasAce) {
                    acceptNorm++;
                }
            }
            computeScore(ourState, false, false, GameType.sto, false);
            // At level 1 the suit needs 5+ cards with both ace and ten, a score over 60 and at
            // least two aces. Level 3 also accepts four cards with ace and ten.
            if (this.level == 1) {
                if (ourState.cardCount > 4 && ourState.hasTen && ourState.hasAce && this.baseScore > 60 && acceptNorm > 1) {
                    return true;
                }
            } else if (this.level == 2) {
                if (ourState.cardCount > 4 && (ourState.hasTen || ourState.hasAce) && this.baseScore > 50 && acceptNorm > 1) {
                    return true;
                }
            } else if (this.level == 3 && this.baseScore > 50 && acceptNorm > 0) {
                if (ourState.cardCount == 4 && ourState.hasAce && ourState.hasTen) {
                    return true;
                }
                if (ourState.cardCount > 4 && (ourState.hasTen || ourState.hasAce)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only a suit holding the seven can return true. Each rule can only turn the result on, so the
     * order of checks does not matter.
     */
    public boolean shouldReclaim(Suit suit) {
        SuitState ourState = (SuitState) this.players.get(suit);
        boolean result = false;
        if (ourState.hasSeven) {
            SuitState maxOpp = null;
            int suitsNotAbort = 0;
            int maxOppNo = 0;
            // suitsNotAbort counts every non-empty suit, including this one. maxOpp keeps the
            // first longest other suit in map order, because only a strictly longer suit replaces
            // it.
            for (SuitState player : (Collection<SuitState>) this.players.values()) {
                if (player.cardCount > 0) {
                    suitsNotAbort++;
                }
                if (player.seat != ourState.seat && player.cardCount > maxOppNo) {
                    maxOpp = player;
                    maxOppNo = player.cardCount;
                }
            }
            // Levels 1 and 2 use the same rules.
            if (this.level == 1) {
                if (ourState.cardCount > 5) {
                    result = true;
                }
                if (ourState.cardCount > 4 && suitsNotAbort == 4) {
                    result = true;
                }
            } else if (this.level == 2) {
                if (ourState.cardCount > 5) {
                    result = true;
                }
                if (ourState.cardCount > 4 && suitsNotAbort == 4) {
                    result = true;
                }
            } else if (this.level == 3) {
                if (ourState.cardCount > 5) {
                    result = true;
                }
                if (ourState.cardCount > 4) {
                    if (suitsNotAbort == 4) {
                        result = true;
                    }
                    if (ourState.hasAce) {
                        result = true;
                    }
                }
                if (ourState.cardCount > 3 && ourState.hasAce && suitsNotAbort == 4 && (ourState.hasQueen || ourState.hasKing) && countActiveSuits() > 1) {
                    result = true;
                }
                if (ourState.cardCount > 4 && (ourState.hasTen || ourState.hasAce) &&
                        (ourState.hasQueen || ourState.hasKing) && countActiveSuits() > 0 &&
                        maxOppNo > 3 && maxOpp != null && maxOpp.hasAce) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Bounds come from each panel's index, so after any change to cards both orientations must be
     * recomputed to close gaps.
     */
    public void updateLayouts() {
        for (int i = 0; i < this.cards.size(); i++) {
            PlayingCard panel = (PlayingCard) this.cards.get(i);
            panel.region.landscapeBounds.set(TableLayout.getLayoutRect(i, ScreenOrientation.landscape, this.mode));
            panel.region.portraitBounds.set(TableLayout.getLayoutRect(i, ScreenOrientation.portrait, this.mode));
        }
    }

    public void startGame() {
        applyAction("start", false);
        updateLayouts();
    }

    /**
     * Only the given orientation is recomputed. The other orientation keeps the bounds from the
     * last full update.
     */
    public void applyOrientation(ScreenOrientation orientation) {
        for (int i = 0; i < this.cards.size(); i++) {
            PlayingCard panel = (PlayingCard) this.cards.get(i);
            if (orientation == ScreenOrientation.landscape) {
                panel.region.landscapeBounds.set(TableLayout.getLayoutRect(i, ScreenOrientation.landscape, this.mode));
            } else {
                panel.region.portraitBounds.set(TableLayout.getLayoutRect(i, ScreenOrientation.portrait, this.mode));
            }
        }
    }

    /**
     * Returns null and leaves the layout untouched when nothing is selected. The panel is matched
     * by value within the selected card's colour, and the last match wins.
     */
    public PlayingCard removeCurrentPanel() {
        CardId selected = this.board.selected;
        PlayingCard currentPanel = null;
        if (selected != null) {
            for (PlayingCard panel : (Collection<PlayingCard>) getSuitStats(selected.color).cards.values()) {
                if (panel.value == this.board.selected.value) {
                    currentPanel = panel;
                }
            }
            this.cards.remove(currentPanel);
            // Remaining panels shift down one index, so their bounds are recomputed.
            updateLayouts();
        }
        return currentPanel;
    }

}
