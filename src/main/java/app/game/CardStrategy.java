package app.game;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.ScreenOrientation;
import app.layout.Suit;
import app.layout.TableLayout;
import app.cards.CardBase;
import app.cards.PlayingCard;
import app.hints.HintEngine;
import card.game.Card;

/**
 *  Hand of cards with per-suit statistics.
 */
public class CardStrategy {
    public GameType contract;
    public int level;
    public int roundNumber;
    public int gameScore;
    public Multiplier bid;
    public Multiplier declaration;
    public String playerName;
    public Map<Suit, PlayerState2> players;
    public ArrayList<PlayingCard> cards;
    public Suit leadCard;
    public Suit secondSuit;
    public boolean canDeclare;
    public Multiplier fourthSymbol;
    public GameType discard;
    public int tableIndex;
    public int countV;
    public boolean finished;
    public int tricksWon;
    private int baseScore;
    public int bidCount;
    public int opponentLevel;
    public int countW;
    // Extra tricks counted by the last isPassable call
    private int extraTricks;

    // Low cards beyond the allowed number, counted by the last shouldAnnounce call
    private int excessLowCards;

    public int trumpSupport;
    public boolean closed;
    private boolean hasDeclared;
    private int declareCount;
    private int basePoints;
    private int extraPoints;
    public boolean announced;
    public int bidValue;
    private int lastTrickKind;
    public String label;
    public int extraA;
    public String bidLabel;
    public Multiplier previousBid;
    public ArrayList<app.bidding.Bid> dealtCards;
    public ArrayList discarded;
    public CardRegistry board;
    public PlayerRole position;
    public GameType bidPhase;
    public int mode;
    public int seatIndex;
    public int roundScore;
    public GameType gameType;
    public int counter;
    public ArrayList items;
    public int extraCount;
    private int passCount;
    private int roundCount;
    public String statusText;
    public int playerCount;
    public int seatCount;
    /**
     * Written inside chooseAction's 2x7 branch as a side effect of reading the second suit's
     * length.
     */
    public int secondSuitLength;
    // Ordinal of the contract when the voleny flek phase opened.
    public int originalContract;


    /**
     * Creates the per-suit states and the card registry.
     */
    public CardStrategy(int mode, Activity context) {
        // The four suit states are keyed by the first four Suit values. The LinkedHashMap keeps
        // that order for every later loop over the suits.
        cards = new ArrayList<>();
        players = new LinkedHashMap<>();
        for (int i = 0; i < 4; i++) {
            PlayerState2 player = new PlayerState2();
            player.seat = Suit.values()[i];
            players.put(player.seat, player);
        }
        level = 3;
        roundNumber = 100;
        gameScore = 0;
        hasDeclared = false;

        this.mode = mode;
        board = new CardRegistry(mode, context);
        dealtCards = new ArrayList<>();
        discarded = new ArrayList<>();
        tableIndex = 0;
        // reset() runs last, after the registry and lists exist.
        reset();
    }

    /**
     *  Looks for another suit to pair with the given suit when that suit holds a seven
     *  and at least four cards; returns null when none fits.
     */
    private Suit pickCounterSuit(Suit suit) {
        PlayerState2 self = players.get(suit);
        // A suit with fewer than four cards or without its seven never gets a partner. Because of
        // this, the three-card branch below can never be reached.
        if (self.cardCount < 4 || !self.hasSeven) return null;
        int total = 0;
        boolean ac = false;
        Suit candidate = null;
        for (PlayerState2 pl : players.values()) {
            if (pl == self) continue;
            if (pl.cardCount == 1 && pl.hasAce) ac = true;
            // Each branch works from this suit's length. Several of them also set lastTrickKind as
            // a side effect, even when null is returned in the end.
            if (self.cardCount == 5) {
                if (!pl.hasSeven || pl.cardCount != 5) {
                    if (pl.hasSeven && pl.cardCount == 4) {
                        lastTrickKind = 4;
                        if (pl.hasAce && pl.hasTen && self.hasAce && self.hasTen && position == PlayerRole.forhont) {
                            candidate = pl.seat;
                            if (level == 3) return candidate;
                            // Below level 3 the match is only remembered. It is returned at the
                            // end only if some other suit also holds a bare ace.
                            total = 1;
                        }
                        if (position != PlayerRole.forhont) {
                            if (pl.hasAce && pl.hasTen && pl.hasKing && self.hasAce && self.hasTen && self.hasKing) {
                                candidate = pl.seat;
                                if (level == 3) return candidate;
                                total = 1;
                            }
                            continue;
                        }
                        if (level == 3 && pl.marriage && (pl.hasTen || pl.hasAce) && self.hasAce && self.hasTen) return pl.seat;
                        continue;
                    }
                    if (pl.hasSeven && pl.cardCount > 5) {
                        lastTrickKind = pl.cardCount;
                        return pl.seat;
                    }
                    continue;
                }
                int oppCards = pl.hasAce ? 1 : 0;
                if (pl.hasTen) oppCards++;
                if (self.hasAce) oppCards++;
                if (self.hasTen) oppCards++;
                // If fewer than two aces and tens are spread over the two five-card suits, the
                // whole search stops here, not just this candidate.
                if (oppCards < 2) return null;
                lastTrickKind = 5;
                if (pl.hasAce && pl.hasTen && self.hasAce && self.hasTen) {
                    if (position == PlayerRole.forhont) return pl.seat;
                    if (level > 1) return pl.seat;
                    continue;
                }
                if (pl.honourCount >= 1 && self.honourCount >= 1) {
                    if (position == PlayerRole.forhont && level > 1) return pl.seat;
                    if (level == 3) return pl.seat;
                    continue;
                }
                if (pl.honourCount < 1 && self.honourCount < 1) continue;
                if (position == PlayerRole.forhont && level == 3) return pl.seat;
                if (pl.honourCount == 2 && self.marriage && level == 3) return pl.seat;
                continue;
            }
            if (self.cardCount > 6) {
                if (pl.hasSeven && pl.cardCount > 3) {
                    lastTrickKind = pl.cardCount;
                    return pl.seat;
                }
                continue;
            }
            if (self.cardCount == 6) {
                if (!pl.hasSeven || pl.cardCount != 4) {
                    if (pl.hasSeven && pl.cardCount > 4) {
                        lastTrickKind = pl.cardCount;
                        return pl.seat;
                    }
                } else {
                    lastTrickKind = 4;
                    if (self.hasAce && self.hasTen) {
                        if (position == PlayerRole.forhont) return pl.seat;
                        if (level > 1) return pl.seat;
                        continue;
                    }
                    if (!self.hasAce && !self.hasTen) {
                        if (!pl.hasAce) {
                            if (pl.hasTen && pl.hasKing && level == 3 && position == PlayerRole.forhont) return pl.seat;
                            continue;
                        }
                        if (level == 3) return pl.seat;
                        if (level == 2 && position == PlayerRole.forhont) return pl.seat;
                        continue;
                    }
                    if (pl.hasAce) {
                        if (position == PlayerRole.forhont) return pl.seat;
                        if (level > 1) return pl.seat;
                        continue;
                    }
                    if (pl.hasTen && pl.hasKing) {
                        if (level == 3) return pl.seat;
                        if (level == 2 && position == PlayerRole.forhont) return pl.seat;
                    }
                }
                continue;
            }
            if (self.cardCount == 4) {
                if (pl.hasSeven && pl.cardCount >= 6) {
                    lastTrickKind = pl.cardCount;
                    if (self.hasAce && level > 1 && pl.hasAce && pl.hasTen && position == PlayerRole.forhont) {
                        return pl.seat;
                    }
                }
                continue;
            }
            if (self.cardCount == 3) {
                lastTrickKind = pl.cardCount;
                if (self.hasAce && self.hasTen && pl.hasAce && position == PlayerRole.forhont && level == 3 && pl.cardCount >= 7 && pl.hasSeven) {
                    return pl.seat;
                }
            }
        }
        // A remembered candidate needs total set and a bare ace seen in any other suit during the
        // loop.
        if (total == 0 || !ac) return null;
        return candidate;
    }

    private boolean isSuitOpened(Suit suit) {
        PlayerState2 player = getSuitStats(suit);
        return player.hasAce || player.hasTen;
    }

    private boolean hasOtherHeldSuit(Suit suit, Suit excluded) {
        for (PlayerState2 player : players.values()) {
            if (player.seat != suit && player.seat != excluded && player.hasTen) {
                return true;
            }
        }
        return false;
    }

    private boolean hasOtherActiveSuit(Suit suit, Suit excluded) {
        for (PlayerState2 player : players.values()) {
            if (player.seat != suit && player.seat != excluded && (player.hasTen || player.hasAce)) {
                return true;
            }
        }
        return false;
    }

    private boolean countOtherSuitFlags(Suit suit, Suit excluded) {
        int result = 0;
        for (PlayerState2 player : players.values()) {
            if (player.seat != suit && player.seat != excluded) {
                if (player.hasTen) result++;
                if (player.hasAce) result++;
            }
        }
        return result > 1;
    }

    private void recountSuitFlags() {
        for (PlayerState2 player : players.values()) {
            // The flags read below come from reset(), so the counters are rebuilt from scratch
            // each time.
            player.reset();
        }
        extraA = 0;
        tricksWon = 0;
        bidCount = 0;
        opponentLevel = 0;
        for (PlayerState2 player : players.values()) {
            if (player.lone) extraA++;
            if (player.marriage) tricksWon++;
            if (player.fallback) bidCount++;
            // A suit with no face cards counts toward opponentLevel unless this player is the
            // active one and the talon holds that suit's kral or filek.
            if (!player.noFaceCards) continue;
            boolean skip = false;
            CardStrategy active = TableLayout.controller.getActivePlayer();
            if (active != null && active == this) {
                ArrayList<PlayingCard> stock = TableLayout.controller.talonCards;
                for (PlayingCard card : stock) {
                    if (card.color == player.seat && (card.value == CardRank.kral || card.value == CardRank.filek)) {
                        skip = true;
                    }
                }
            }
            if (!skip) opponentLevel++;
        }
    }

    private int countPlayableCards(PlayerState2 player, boolean allowWeak, int needed, boolean allowCounterCards) {
        int result = 0;
        CardRank[] values = CardRank.values();
        // Ranks are taken in CardRank order until needed reaches zero. Aces and tens are never
        // taken, and sevens only when allowCounterCards is set.
        for (CardRank i : values) {
            if (needed > 0) {
                PlayingCard card = (PlayingCard) player.cards.get(i);
                if (card != null) {
                    CardRank value = card.value;
                    if (!(value == CardRank.eso || value == CardRank.desitka)
                            && !(value == CardRank.sedma && !allowCounterCards)) {
                        boolean playable = true;
                        // Unless weak cards are allowed, the filek and kral are kept back to
                        // protect a marriage.
                        if (!allowWeak && (value == CardRank.filek || value == CardRank.kral) && player.marriage) {
                            playable = false;
                        }
                        // In voleny mode, in the leadCard suit, under a contract coded below 6,
                        // the card that is the same object as lastTrick is held back.
                        if (TableLayout.gameMode == PlayMode.voleny && contract != null && player.seat == leadCard && contract.getCode() < 6 &&
                                TableLayout.controller.lastTrick != null && TableLayout.controller.lastTrick == card) {
                            playable = false;
                        }
                        // Only a card that playCard accepts counts, so the result can fall short
                        // of needed.
                        if (playable && playCard(player, card)) {
                            needed--;
                            result++;
                        }
                    }
                }
            }
        }
        return result;
    }

    private String appendIndex(int idx, String text) {
        // Produces an underscore-separated list: "" with 3 gives "3", then with 11 gives "3_11".
        if (!text.isEmpty()) {
            text += "_";
        }
        text += idx;
        return text;
    }

    private void computeScore(PlayerState2 player, boolean asForahand, boolean otherInHand, GameType announcedContract, boolean allowFallback) {
        baseScore = 0;
        declareCount = 0;
        basePoints = 0;
        extraPoints = 0;
        // These fields of the shared round are cleared on every evaluation.
        Round round = TableLayout.controller;
        round.lastBid = 0;
        round.dealt = false;
        round.sortMode = 0;
        TableLayout.controller.penaltyTotal = 0;
        if (player.noFaceCards) extraPoints = 40;
        if (player.marriage) basePoints = 40;
        // The own suit's evaluation is kept apart as ownScore, because the hra bonus further down
        // looks only at it and not at the running total.
        int ownScore = declareCount = player.evaluatePlay(level, true, asForahand, otherInHand, announcedContract);
        int highCards = 0;
        for (PlayerState2 ps : players.values()) {
            ps.pending = false;
            if (ps.hasTen) highCards++;
            if (ps.hasAce) highCards++;
        }

        // evaluate the remaining suits from the shortest one upwards
        boolean done = false;
        PlayerState2 bestPlayer = null;
        // 9 exceeds any suit length, so the first suit not yet done always qualifies. Because the
        // test is <=, a tie goes to the suit that comes later in map order.
        int bestCount = 9;
        // Each pass scores one more suit, fewest cards first, after the player's own suit has been
        // marked done. The loop ends once every suit is marked, so it runs at most three passes.
        while (!done) {
            for (PlayerState2 ps : players.values()) {
                if (ps == player) {
                    ps.pending = true;
                } else if (!ps.pending && ps.cardCount <= bestCount) {
                    bestCount = ps.cardCount;
                    bestPlayer = ps;
                }
            }
            if (bestPlayer != null) {
                // A suit with no face cards earns the 20 fallback points in place of the marriage
                // points. As forhont, it loses that claim if the talon holds its filek or kral.
                boolean fallbackEligible = bestPlayer.noFaceCards;
                if (fallbackEligible && asForahand) {
                    ArrayList<PlayingCard> active = TableLayout.controller.talonCards;
                    if (active != null) {
                        for (PlayingCard card : active) {
                            if (card.color == bestPlayer.seat && (card.value == CardRank.filek || card.value == CardRank.kral)) {
                                fallbackEligible = false;
                            }
                        }
                    }
                }
                if (fallbackEligible) {
                    extraPoints += 20;
                } else if (bestPlayer.marriage) {
                    basePoints += 20;
                }
                declareCount += bestPlayer.evaluatePlay(level, false, asForahand, otherInHand, announcedContract);
                bestPlayer.pending = true;
                bestPlayer = null;
                bestCount = 9;
            }
            boolean allPending = true;
            for (PlayerState2 ps : players.values()) {
                if (!ps.pending) allPending = false;
            }
            done = allPending;
        }

        if (!allowFallback) {
            // Each silent unit is later worth 10 points. The penalty total is read only now, after
            // evaluatePlay has run on every suit.
            int silentCount = round.penaltyTotal * 2;
            int totalPieces = 0;
            int losesCount = 0;
            for (PlayerState2 ps : players.values()) {
                if (ps.wasReduced) losesCount += ps.cardCount;
                if (!ps.wasReduced && ps.cardCount > 0) {
                    HandState hs = new HandState();
                    hs.setFromFlags(ps);
                    totalPieces += hs.planLeads(false);
                }
            }

            if (asForahand) {
                if (losesCount < 2) {
                    if (losesCount == 0) {
                        for (PlayerState2 ps : players.values()) {
                            // Only one two-lead suit is reduced. Setting losesCount to 2 stops
                            // this loop and the next two. A suit holding the ten without the ace
                            // is passed over.
                            if (losesCount == 0 && !ps.wasReduced) {
                                HandState hs = new HandState();
                                hs.setFromFlags(ps);
                                int handPieces = hs.planLeads(false);
                                // a ten without the ace does not qualify
                                boolean eligible = !(ps.hasTen && !ps.hasAce);
                                if (handPieces == 2 && eligible) {
                                    ps.wasReduced = true;
                                    silentCount += 2;
                                    if (ps.marriage) declareCount -= 2;
                                    losesCount = 2;
                                }
                            }
                        }
                    }
                    if (losesCount < 2) {
                        for (PlayerState2 ps : players.values()) {
                            if (losesCount < 2 && !ps.wasReduced) {
                                HandState hs = new HandState();
                                hs.setFromFlags(ps);
                                int handPieces = hs.planLeads(false);
                                if (handPieces == 1) {
                                    ps.wasReduced = true;
                                    losesCount += 1;
                                }
                            }
                        }
                    }
                    if (losesCount < 2) {
                        for (PlayerState2 ps : players.values()) {
                            if (!(losesCount >= 2 || ps.wasReduced)) {
                                HandState hs = new HandState();
                                hs.setFromFlags(ps);
                                int handPieces = hs.planLeads(false);
                                // This only blocks further reductions. No suit is marked and no
                                // points are added.
                                if (handPieces > 2) {
                                    losesCount = 2;
                                }
                            }
                        }
                    }
                    // The reductions above change which suits count, so the pieces are summed
                    // again without the suits that were just reduced.
                    totalPieces = 0;
                    for (PlayerState2 ps : players.values()) {
                        if (!(ps.wasReduced || ps.cardCount <= 0)) {
                            HandState hs = new HandState();
                            hs.setFromFlags(ps);
                            totalPieces += hs.planLeads(false);
                        }
                    }
                }
                for (PlayerState2 ps : players.values()) {
                    if (ps != player) {
                        // A bare ace, or an ace in a reduced suit without its ten, adds one silent
                        // unit.
                        if (ps.hasAce && !ps.hasTen && (ps.cardCount == 1 || ps.wasReduced)) {
                            silentCount += 1;
                        }
                    }
                }
            }
            boolean hasRaise = false;
            if (totalPieces > 0 && silentCount > 0) {
                // The raise can be no larger than the pieces left. Above level 1 it is further
                // limited by the player's own planned leads, or else reduced by one. For example,
                // silent 3, total 5 and own 2 give 2, which adds 20.
                if (silentCount > totalPieces) silentCount = totalPieces;
                if (level > 1) {
                    HandState hs2 = new HandState();
                    hs2.setFromFlags(player);
                    int handPieces2 = hs2.planLeads(false);
                    if (handPieces2 < totalPieces && silentCount > handPieces2) {
                        silentCount = handPieces2;
                    } else {
                        silentCount -= 1;
                    }
                }
                if (silentCount > 0) {
                    declareCount += silentCount * 10;
                    hasRaise = true;
                }
            }

            // segmentStart lets the hra bonus apply only when none of the shortage points below
            // were added.
            int segmentStart = declareCount;
            if (!hasRaise) {
                if (!player.hasAce) {
                    if (!player.hasTen) {
                        // highCards counts the aces plus the tens in all four suits, so it ranges
                        // from 0 to 8.
                        if (highCards < 6) declareCount += 10;
                        if (highCards < 5) {
                            if (level < 3) {
                                declareCount += 10;
                            } else if (announcedContract.isStoVariant()) {
                                declareCount += 10;
                            }
                        }
                    } else if (highCards < 6) {
                        if (level < 3) {
                            declareCount += 10;
                        } else if (announcedContract.isStoVariant()) {
                            declareCount += 10;
                        }
                    }
                } else if (!player.hasTen && announcedContract.isStoVariant() && player.cardCount < 7) {
                    declareCount += 10;
                }

                if (segmentStart == declareCount) {
                    boolean hasHra = false;
                    if (round.scoring != null) {
                        hasHra = round.scoring.isHra();
                    }
                    if (hasHra && (announcedContract == GameType.sedma || announcedContract == GameType.sedmalepsi) && !(player.hasAce && player.hasTen)) {
                        if (player.cardCount < 7 && highCards < 6 && ownScore < 20) {
                            declareCount += 10;
                        }
                    }
                }
            }

            // A short trump suit costs more: 3 cards add 20, and 4 cards without both the ace and
            // the ten add 10.
            if (player.cardCount == 3) {
                declareCount += 20;
            } else if (player.cardCount == 4 && !(player.hasTen && player.hasAce)) {
                declareCount += 10;
            }
        }

        // With seven trumps holding the ace and ten, and no ace or ten elsewhere, a three-card
        // side suit with at least two of seven, eight and nine sets declareCount to at least 30.
        // If the ace or ten is missing, the loop is skipped and restPlayer stays null.
        if (announcedContract.getCode() > 1 && asForahand && player.cardCount == 7) {
            boolean againstAll = true;
            PlayerState2 restPlayer = null;
            if (player.hasAce && player.hasTen) {
                for (PlayerState2 ps : players.values()) {
                    if (ps.seat == player.seat) continue;
                    if (!ps.hasTen && !ps.hasAce) {
                        if (ps.cardCount == 3) {
                            restPlayer = ps;
                        }
                        continue;
                    }
                    againstAll = false;
                }
            }
            if (againstAll && restPlayer != null) {
                int supportContra = 0;
                if (restPlayer.hasSeven) supportContra += 1;
                if (restPlayer.hasEight) supportContra += 1;
                if (restPlayer.hasNine) supportContra += 1;
                if (supportContra > 1) {
                    if (declareCount < 30) {
                        declareCount = 30;
                    }
                }
            }
        }
        int score = declareCount;
        // Both results come from the same declareCount. For example, 30 with basePoints 40 and
        // extraPoints 20 gives spare 100 and spare2 50.
        baseScore = 90 - score;
        player.spare = baseScore + basePoints;
        player.spare2 = score + extraPoints;
    }

    private String bidName() {
        // When no bid is set, the name is "pas".
        if (bid == null) return "pas";
        return bid.name();
    }

    /**
     *
     * @return Returns JSON message for talon, or null on error.
     */
    private String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("fh", this.position == PlayerRole.forhont ? 1 : 0);
            String cards = "";
            for (PlayerState2 player : players.values()) {
                // Each suit gets a block of eight indices: kule 8, zeleny 16, zaludy 24, and any
                // other suit 0. Within a block the ranks run from seven (+0) up to ace (+7), so
                // the ten of kule is 11.
                int offset = 0;
                if (player.seat == Suit.kule) {
                    offset = 8;
                } else if (player.seat == Suit.zeleny) {
                    offset = 16;
                } else if (player.seat == Suit.zaludy) {
                    offset = 24;
                }
                if (player.hasSeven) {
                    cards = appendIndex(offset, cards);
                }
                if (player.hasEight) {
                    cards = appendIndex(offset+1, cards);
                }
                if (player.hasNine) {
                    cards = appendIndex(offset+2, cards);
                }
                if (player.hasTen) {
                    cards = appendIndex(offset+3, cards);
                }
                if (player.hasJack) {
                    cards = appendIndex(offset+4, cards);
                }
                if (player.hasQueen) {
                    cards = appendIndex(offset+5, cards);
                }
                if (player.hasKing) {
                    cards = appendIndex(offset+6, cards);
                }
                if (player.hasAce) {
                    cards = appendIndex(offset+7, cards);
                }
            }
            json.put("cs", cards);
            JSONObject game = new JSONObject();
            // The contract code is sent shifted by two, with -1 when no contract is set.
            int gm = contract == null ? -1 : contract.getCode()+2;
            game.put("iG", gm);
            if (TableLayout.gameMode == PlayMode.licitovany) {
                game.put("iM", 0);
            } else {
                game.put("iM", 1);
                if (contract != null && contract.getCode() < GameType.betl.getCode()) {
                    // Any exception here, such as lastTrick being null, is caught below and makes
                    // the method return null.
                    game.put("v", TableLayout.controller.lastTrick.rank);
                }
            }
            if (leadCard != null) {
                game.put("iT", leadCard.getIndex());
            }
            if (secondSuit != null) {
                game.put("iS", secondSuit.getIndex());
            }
            json.put("g", game);
            return json.toString();
        } catch (Exception ex) {
            Log.i("somsac", "error talon json: " + ex.getMessage());
        }
        return null;
    }

    private String partnerBidName() {
        // When no declaration is set, the name is "pas".
        if (declaration == null) return "pas";
        return declaration.name();
    }

    /**
     * Regroups the cards by suit when a suit is split across the list,
     * shuffling the cards inside each suit.
     * @return true if the cards were regrouped
     */
    public boolean shuffleBySuit() {
        ArrayList<PlayingCard> cardList = cards;
        Suit lastSuit = null;
        boolean ordered = true;
        boolean hasKule = false;
        boolean hasCerveny = false;
        boolean hasZeleny = false;
        boolean hasZaludy = false;
        for (PlayingCard card : cardList) {
            // A suit counts as split when it shows up again after a different suit has come in
            // between.
            if(lastSuit!=null && lastSuit!=card.color){
                //zmena barvy - overit ze barva jeste neexistovala
                if((card.color==Suit.kule && hasKule) || (card.color==Suit.cerveny && hasCerveny) || (card.color==Suit.zeleny && hasZeleny) || (card.color==Suit.zaludy && hasZaludy)){
                    ordered = false;
                }
                lastSuit = card.color;
            } else {
                lastSuit = card.color;
            }
            if(card.color==Suit.kule){
                hasKule = true;
            }
            if(card.color==Suit.cerveny){
                hasCerveny = true;
            }
            if(card.color==Suit.zeleny){
                hasZeleny = true;
            }
            if(card.color==Suit.zaludy){
                hasZaludy = true;
            }
        }
        // Cards are regrouped by their suit's first appearance, and the order within each suit is
        // random. Because each suit map is keyed by rank, only the last card of a given suit and
        // rank is kept.
        if(!ordered){
            //presortuj
            for(PlayerState2 player : players.values()){
                // The suit maps are cleared first so that they end up holding exactly the cards in
                // the list.
                player.cards.clear();
            }
            ArrayList<Suit> suits = new ArrayList<>();
            for(PlayingCard card : cards){
                if(!suits.contains(card.color)){
                    suits.add(card.color);
                }
                PlayerState2 player = players.get(card.color);
                player.cards.put(card.value,card);
            }
            cards.clear();
            for(Suit col : suits){
                PlayerState2 player = players.get(col);
                ArrayList<PlayingCard> playerCards = new ArrayList<>();
                for(PlayingCard card : player.cards.values()){
                    playerCards.add(card);
                }
                Random rand = new Random();
                while(playerCards.size()>0){
                    int i = rand.nextInt(playerCards.size());
                    if(i>=playerCards.size()) i = playerCards.size()-1;
                    PlayingCard card = playerCards.get(i);
                    cards.add(card);
                    playerCards.remove(i);
                }
            }
            return true;
        }
        // An already grouped list is left untouched.
        return false;
    }

/**
 * Chooses the game to announce from per-suit hand statistics. chooseBid writes its answer to
 * contract, leadCard and secondSuit.
 */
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
            redStoPoints = players.get(bestSuit).spare;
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
                    PlayerState2 stats = players.get(suit);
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
            PlayerState2 redStats = players.get(Suit.cerveny);
            if (!redStats.marriage) {
                for (Suit suit : Suit.values()) {
                    if (suit != Suit.cerveny) {
                        PlayerState2 stats = players.get(suit);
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
        if (hasBid && bestSuit != Suit.cerveny && !players.get(bestSuit).marriage) {
            for (Suit suit : Suit.values()) {
                if (suit != Suit.cerveny && suit != bestSuit) {
                    PlayerState2 stats = players.get(suit);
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
                PlayerState2 stats = players.get(suit);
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
            PlayerState2 first = null;
            PlayerState2 second = null;
            for (Suit suit : Suit.values()) {
                PlayerState2 stats = players.get(suit);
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
                PlayerState2 selected = second;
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
            PlayerState2 partnerStats = getSuitStats(counterSuit);
            PlayerState2 leadStats = getSuitStats(leadCard);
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
                            PlayerState2 partnerStats = getSuitStats(secondSuit);
                            PlayerState2 leadStats = getSuitStats(leadCard);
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
            for (PlayerState2 stats : (Collection<PlayerState2>) players.values()) {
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
            PlayerState2 leadStats = getSuitStats(leadCard);
            PlayerState2 partnerStats = getSuitStats(secondSuit);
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
                    if (lastTrickKind == 4) {
                        boolean partnerAce = getSuitStats(secondSuit).hasAce;
                    }
                    if (hasBid && !countOtherSuitFlags(leadCard, secondSuit) && isSuitOpened(leadCard)) {
                        contract = GameType.dvesedmysto;
                    } else {
                        contract = GameType.dvesedmy;
                    }
                    if (leadCard == Suit.cerveny) {
                        if (hasBid && !countOtherSuitFlags(leadCard, secondSuit) && lastTrickKind > 4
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
            PlayerState2 leadStats = getSuitStats(leadCard);
            PlayerState2 partnerStats = getSuitStats(secondSuit);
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
            PlayerState2 leadStats = getSuitStats(leadCard);
            PlayerState2 partnerStats = getSuitStats(secondSuit);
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

            PlayerState2 newLeadStats = getSuitStats(leadCard);
            PlayerState2 newPartnerStats = getSuitStats(secondSuit);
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
            PlayerState2 leadStats = getSuitStats(leadCard);
            PlayerState2 partnerStats = getSuitStats(secondSuit);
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
            PlayerState2 leadStats = getSuitStats(leadCard);
            PlayerState2 partnerStats = getSuitStats(secondSuit);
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
                    PlayerState2 newLeadStats = getSuitStats(leadCard);
                    boolean newLeadMarriage = newLeadStats.marriage;
                    if (newLeadMarriage && contract == GameType.dvesedmystolepsi) {
                        contract = GameType.dvesedmysto;
                    } else {
                        contract = GameType.dvesedmy;
                    }
                    if (contract == GameType.dvesedmy && otherTens == 0 && otherAces == 0 && newLeadMarriage) {
                        PlayerState2 newPartnerStats = getSuitStats(secondSuit);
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
            PlayerState2 leadStats = getSuitStats(leadCard);
            PlayerState2 partnerStats = getSuitStats(secondSuit);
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
            PlayerState2 leadStats = getSuitStats(leadCard);
            PlayerState2 partnerStats = getSuitStats(secondSuit);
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
            PlayerState2 leadStats = getSuitStats(leadCard);
            PlayerState2 partnerStats = getSuitStats(secondSuit);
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
            for (PlayerState2 stats : (Collection<PlayerState2>) players.values()) {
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
                    PlayerState2 leadStats = getSuitStats(leadCard);
                    PlayerState2 partnerStats = getSuitStats(secondSuit);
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
            for (PlayerState2 stats : (Collection<PlayerState2>) players.values()) {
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
                PlayerState2 leadStats = getSuitStats(leadCard);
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
            PlayerState2 leadStats = getSuitStats(leadCard);
            PlayerState2 partnerStats = getSuitStats(secondSuit);
            if (partnerStats.cardCount == 4) {
                // Applies to two non-red suits where the 4-card partner holds the ace and the lead
                // has more than 5 cards.
                if (leadCard != Suit.cerveny && secondSuit != Suit.cerveny && partnerStats.hasAce
                        && leadStats.cardCount > 5) {
                    HandState evaluator = new HandState();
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
                PlayerState2 leadStats = getSuitStats(leadCard);
                PlayerState2 partnerStats = getSuitStats(secondSuit);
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
            PlayerState2 leadStats = getSuitStats(leadCard);
            PlayerState2 partnerStats = getSuitStats(secondSuit);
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
            for (PlayerState2 stats : (Collection<PlayerState2>) players.values()) {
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
                    PlayerState2 leadStats = getSuitStats(leadCard);
                    PlayerState2 partnerStats = getSuitStats(secondSuit);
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
                    PlayerState2 leadStats = getSuitStats(leadCard);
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
            for (PlayerState2 stats : (Collection<PlayerState2>) players.values()) {
                if (stats.seat != leadCard && stats.seat != secondSuit && stats.hasTen && !stats.hasAce && !keep) {
                    contract = null;
                }
            }
        }

        // Both counters are cleared before isPassable runs. The later extraTricks tests read
        // whatever value they hold after that call.
        extraTricks = 0;
        excessLowCards = 0;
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
                        if (extraTricks > 0) {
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
                            for (PlayerState2 stats : (Collection<PlayerState2>) players.values()) {
                                if (stats.cardCount == 1 && !stats.hasAce && !stats.hasTen && discardCount < 2) {
                                    discardCount++;
                                    if (firstDiscard == null) {
                                        firstDiscard = stats.seat;
                                    } else {
                                        secondDiscard = stats.seat;
                                    }
                                }
                            }
                            for (PlayerState2 stats : (Collection<PlayerState2>) players.values()) {
                                if (stats.cardCount == 2 && !stats.hasAce && !stats.hasTen && discardCount == 0) {
                                    firstDiscard = stats.seat;
                                    discardCount = 2;
                                }
                            }
                            for (PlayerState2 stats : (Collection<PlayerState2>) players.values()) {
                                if (stats.cardCount == 2 && stats.hasAce && !stats.hasTen && discardCount < 2) {
                                    discardCount++;
                                    if (firstDiscard == null) {
                                        firstDiscard = stats.seat;
                                    } else {
                                        secondDiscard = stats.seat;
                                    }
                                }
                            }
                            for (PlayerState2 stats : (Collection<PlayerState2>) players.values()) {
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
                            for (PlayerState2 stats : (Collection<PlayerState2>) players.values()) {
                                if (stats.cardCount > 0) {
                                    HandState evaluator = new HandState();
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
                    } else if (extraTricks > 0 && normalStoPoints > 100) {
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

        // A durch already chosen is replaced by betl here only when extraTricks is above 0.
        if ((contract == null || extraTricks > 0) && shouldAnnounce(isSecondRound, hasBid)) {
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
                if (durchChosen && extraTricks == 0) {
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
                PlayerState2 leadStats = getSuitStats(leadCard);
                // At level 3, a 6-card lead with ten, ace and marriage skips the tip check when no
                // other suit has honours and some 4-card suit holds marriage, jack and nine.
                if (leadStats.cardCount == 6 && leadStats.hasTen && leadStats.hasAce && leadStats.marriage) {
                    int honours = 0;
                    boolean strongFour = false;
                    for (PlayerState2 stats : (Collection<PlayerState2>) players.values()) {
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
                String record = toJson();
                // Without a game record the tips are not consulted and the contract stands.
                if (record != null) {
                    List list = HintEngine.INSTANCE.getHints(record);
                    for (Suit suit : Suit.values()) {
                        PlayerState2 stats = players.get(suit);
                        if (!stats.hasAce && !stats.hasTen) {
                            int remaining = stats.cardCount;
                            if (remaining > 2) {
                                for (Card tip : (List<Card>) list) {
                                    if (tip.isCountedByDefault() && tip.getColor() == stats.seat.getIndex() && stats.hasSeven) {
                                        remaining--;
                                    }
                                    if (tip.isEight() && tip.getColor() == stats.seat.getIndex() && stats.hasEight) {
                                        remaining--;
                                    }
                                    if (tip.isNine() && tip.getColor() == stats.seat.getIndex() && stats.hasNine) {
                                        remaining--;
                                    }
                                    if (tip.isJack() && tip.getColor() == stats.seat.getIndex() && stats.hasJack) {
                                        remaining--;
                                    }
                                    if (tip.isQueen() && tip.getColor() == stats.seat.getIndex() && stats.hasQueen) {
                                        remaining--;
                                    }
                                    if (tip.isKing() && tip.getColor() == stats.seat.getIndex() && stats.hasKing) {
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
            if (shouldPlaySuitAggressive(Suit.cerveny, isSecondRound, false)) {
                leadCard = Suit.cerveny;
                contract = GameType.sedmalepsi;
            } else {
                int bestCount = 0;
                int bestPoints = 0;
                for (Suit suit : Suit.values()) {
                    if (suit != Suit.cerveny && shouldPlaySuitAggressive(suit, isSecondRound, false)) {
                        // contract is set to sedma for every acceptable suit, even one that does
                        // not replace leadCard.
                        contract = GameType.sedma;
                        PlayerState2 stats = players.get(suit);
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

/**
 * Bidding heuristics built on the per-suit PlayerState2 entries in players; level picks
 * stricter or looser thresholds, and other values of level match none of the branches.
 */
    public boolean shouldAnnounce(boolean variant, boolean restrictive) {
        // Both shared layout values are reset before evaluating, so the zoomLevel read in the
        // variant branch sees 0 unless something during the loop sets it.
        TableLayout.controller.bidLevel2 = 0;
        TableLayout.zoomLevel = 0;
        PlayerState2 candidate = null;
        int lowCards = 0;
        int highCards = 0;
        int sequenceCount = 0;
        int seenAboveLast = 0;
        int unseenBelow = 0;
        java.util.Iterator iterator = this.players.values().iterator();
        {
            while (iterator.hasNext()) {
                boolean lowCount = true;
                candidate = (PlayerState2) iterator.next();
                lowCards += candidate.lowCardScore();
                highCards += candidate.highCardScore();
                HandState evaluator = new HandState();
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
            java.util.Iterator playableIterator = this.players.values().iterator();
            {
                while (playableIterator.hasNext()) {
                    candidate = (PlayerState2) playableIterator.next();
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
                    java.util.Iterator aceIterator = this.players.values().iterator();
                    while (aceIterator.hasNext()) {
                        candidate = (PlayerState2) aceIterator.next();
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
        java.util.Iterator iterator = this.players.values().iterator();
        {
            while (iterator.hasNext()) {
                PlayerState2 candidate = (PlayerState2) iterator.next();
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
        // The suit must have an entry in players; its fields are read below without a
        // check.
        PlayerState2 candidate = this.players.get(suit);
        // Minimum suit length: 4 at level 2, 3 at level 3, otherwise 5.
        byte minCards = (byte)(this.level == 2 ? 4 : 5);
        if (level == 3) minCards = 3;
        // Suits under five cards need a ten, an ace or a marriage.
        if (candidate.cardCount < 5 && !candidate.hasTen && !candidate.hasAce && !candidate.marriage) return false;
        int aces = 0;

        java.util.Iterator i = players.values().iterator();
        PlayerState2 other;
        while (i.hasNext()) {
            other = (PlayerState2)i.next();
            if (other.hasAce) ++aces;
        }
        if (candidate.cardCount >= minCards) {
            // computeScore fills baseScore, declareCount, basePoints and extraPoints, which are
            // read right after it.
            this.computeScore(candidate, true, true, GameType.sedma, false);
            // Above level 1 an opponent bonus over 20 is cut by 20, e.g. 35 becomes 15, while
            // exactly 20 stays 20.
            if (extraPoints > 20 && level > 1) extraPoints -= 20;
            int ownBase = this.baseScore;
            int own = this.basePoints + ownBase;
            int opponent = this.declareCount + this.extraPoints;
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
        PlayerState2 candidate = this.players.get(suit);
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
        java.util.Iterator iterator = this.players.values().iterator();
        while (iterator.hasNext()) {
            PlayerState2 other = (PlayerState2)iterator.next();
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
            if (extraPoints > 20 && level > 1) extraPoints -= 20;
            int ownBase = this.baseScore;
            int own = this.basePoints + ownBase;
            int opponent = this.declareCount + this.extraPoints;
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
                if (count > 4 && seven && candidate.hasAce && candidate.hasTen && candidate.canMakeContract(false) && trumpSupport > 0) return true;
                if (count >= 5 && seven && opponent < 100 && aces > 1) return true;
                // Non-strict accepts a lower own base score, above 30 instead of above 40.
                if (!strict) {
                    if (count >= 5 && seven && candidate.hasAce && ownBase > 30) return true;
                    if (count >= 4 && seven && (candidate.hasAce || candidate.hasTen) && !candidate.noFaceCards && ownBase > 30) return true;
                    if (count >= 4 && candidate.hasAce && candidate.marriage && aces == 4 && tens > 1) return true;
                } else {
                    if (count >= 5 && seven && candidate.hasAce && ownBase > 40) return true;
                    if (count >= 4 && seven && (candidate.hasAce || candidate.hasTen) && !candidate.noFaceCards && ownBase > 40) return true;
                    if (count >= 5 && seven && !candidate.noFaceCards && candidate.hasAce && bareTens == 0 && position.ordinal() < 2 && strongOtherSuit) return true;
                    if (count >= 5 && seven && !candidate.noFaceCards && bareTens == 0 && (longOtherAceTen || longOtherMarriage)) return true;
                    if (count >= 4 && candidate.marriage && aces > 2 && seven) return true;
                }
                if (seven) {
                    if (count >= 4 && aces > 2 && candidate.hasAce && candidate.canMakeContract(false) && faceSuits > 2) return true;
                    if (count >= 4 && aces > 1 && candidate.canMakeContract(false) && trumpSupport > 1) return true;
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
            if (position.ordinal() == 4) return false;
            if (candidate.hasAce || candidate.hasTen) return true;
        }
        if (level == 3 && !strict && suit != Suit.cerveny && cards >= 4 && candidate.hasSeven && aces + guardedTens >= 2) {
            if (candidate.marriage) return true;
            if (otherMarriages > 1) return true;
            if (otherMarriages > 0 && faceSuits > 1) return true;
            if (faceSuits > 3) return true;
        }
        if (checkOthers && strict && candidate.hasSeven && cards > 4) {
            java.util.Iterator otherIterator = this.players.values().iterator();
            while (otherIterator.hasNext()) {
                PlayerState2 other = (PlayerState2)otherIterator.next();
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

/**
 * Answers bidding questions from per-suit summaries in players, keyed by Suit with PlayerState2
 * values. It also keeps the card panels in cards positioned by their list index. The decision
 * rules branch on level values 1, 2 and 3.
 */
    /**
     * Returns true only when one of the accept rules fires, and false when none does. Both the
     * first-callee and later-callee paths end in the shared length and score checks below.
     */
    public boolean shouldAccept(Suit suit, boolean isFirstCallee, boolean extraHard) {
        if (isFirstCallee) {
            PlayerState2 ourState = this.players.get(suit);
            boolean hasSingleTen = false;
            boolean hasUnguardedTen = false;
            boolean ownSuitWeak = false;
            int honourSum = 0;
            int longSuitCount = 0;
            boolean hasHalfCoveredSuit = false;
            boolean hasOpenSuit = false;
            boolean ownSuitHalfCovered = false;
            boolean hasLongOpenSuit = false;
            for (PlayerState2 otherState : (Collection<PlayerState2>) this.players.values()) {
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
                            PlayerState2 candidateState = this.players.get(candidateSuit);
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
                            weakCards += this.players.get(candidateSuit).countHonours();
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
                            PlayerState2 candidateState = this.players.get(candidateSuit);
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
                                // ten defers to countHonours(). A suit with neither counts all
                                // its cards as weak.
                                int suitWeakness;
                                if (candidateState.hasAce && !candidateState.hasTen) {
                                    coveredSuits++;
                                    suitWeakness = candidateState.cardCount - 1;
                                } else if (candidateState.hasTen && candidateState.hasAce) {
                                    coveredSuits++;
                                    suitWeakness = candidateState.countHonours();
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
        } else if (!this.players.get(suit).marriage) {
            int markedSuits = 0;
            for (PlayerState2 opponentState : (Collection<PlayerState2>) this.players.values()) {
                if (opponentState.marriage && (opponentState.hasTen || opponentState.hasAce)) {
                    markedSuits++;
                }
            }
            if (markedSuits == 0) {
                return false;
            }
        }
        PlayerState2 ourState2 = this.players.get(suit);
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
                    PlayerState2 opponentState = this.players.get(candidateSuit);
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
                                PlayerState2 candidateState = this.players.get(candidateSuit);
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
                        PlayerState2 candidateState = this.players.get(candidateSuit);
                        HandState evaluator = new HandState();
                        evaluator.setFromFlags(candidateState);
                        // Other suits with no ten and no marriage and at least two cards count as
                        // long and skip the top-card test. Singletons of that kind still go on to
                        // it.
                        if (!evaluator.hasTen && !evaluator.holdsQueenKing()) {
                            int count = evaluator.cardCount;
                            if (count > 1) {
                                longSuits++;
                                longLength += count;
                                continue;
                            }
                        }
                        CardRank topCard = evaluator.highestKnown(false);
                        if (topCard != null) {
                            int higherCards = evaluator.countUnseenAbove(topCard, false);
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
                    for (PlayerState2 otherState : (Collection<PlayerState2>) this.players.values()) {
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
                    if (TableLayout.controller.dealt) {
                        int token = 0;
                        for (Suit candidateSuit : Suit.values()) {
                            if (candidateSuit != suit) {
                                PlayerState2 candidateState = this.players.get(candidateSuit);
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
                                PlayerState2 candidateState = this.players.get(candidateSuit);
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
                        PlayerState2 candidateState = this.players.get(candidateSuit);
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
        PlayerState2 ourState = this.players.get(suit);
        if (ourState.marriage) {
            int acceptNorm = 0;
            for (PlayerState2 state : (Collection<PlayerState2>) this.players.values()) {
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
        PlayerState2 ourState = this.players.get(suit);
        boolean result = false;
        if (ourState.hasSeven) {
            PlayerState2 maxOpp = null;
            int suitsNotAbort = 0;
            int maxOppNo = 0;
            // suitsNotAbort counts every non-empty suit, including this one. maxOpp keeps the
            // first longest other suit in map order, because only a strictly longer suit replaces
            // it.
            for (PlayerState2 player : (Collection<PlayerState2>) this.players.values()) {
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
            panel.region.landscapeRect.set(TableLayout.getLayoutRect(i, ScreenOrientation.landscape, this.mode));
            panel.region.portraitRect.set(TableLayout.getLayoutRect(i, ScreenOrientation.portrait, this.mode));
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
                panel.region.landscapeRect.set(TableLayout.getLayoutRect(i, ScreenOrientation.landscape, this.mode));
            } else {
                panel.region.portraitRect.set(TableLayout.getLayoutRect(i, ScreenOrientation.portrait, this.mode));
            }
        }
    }

    /**
     * Returns null and leaves the layout untouched when nothing is selected. The panel is matched
     * by value within the selected card's colour, and the last match wins.
     */
    public PlayingCard removeCurrentPanel() {
        CardBase selected = this.board.playedCard;
        PlayingCard currentPanel = null;
        if (selected != null) {
            for (PlayingCard panel : (Collection<PlayingCard>) getSuitStats(selected.color).cards.values()) {
                if (panel.value == this.board.playedCard.value) {
                    currentPanel = panel;
                }
            }
            this.cards.remove(currentPanel);
            // Remaining panels shift down one index, so their bounds are recomputed.
            updateLayouts();
        }
        return currentPanel;
    }

/**
 * Chooses the cards put into the talon from per-suit statistics held in players. Rules are tried
 * in a fixed order, and later rules only fill what earlier ones left.
 */
    // Picks the two cards to put into the talon, depending on the game being played.
    public void discardTalon() {

        // The hints are only written to the log; the choice below does not read them.
        String jsonData2 = toJson();
        if (jsonData2 != null) {
            Iterator hints = HintEngine.INSTANCE.getHints(jsonData2).iterator();
            while (hints.hasNext()) {
                Log.i("somsac", "algo talon " + ((Card) hints.next()).describe());
            }
        }
        // Runs before any per-suit count is read below, so every rule works from the state it
        // leaves.
        updatePlayable();

        if (contract != null) {
            Log.i("somsac", "odhod hra " + contract.name());
        } else {
            Log.i("somsac", "odhod hra null");
        }

        // With no contract yet in voleny mode, each threshold is passed over twice. cardCount is
        // re-read after each play, so a suit can give one card per pass as it shrinks.
        if (TableLayout.gameMode == PlayMode.voleny && contract == null) {
            Iterator iter6 = players.values().iterator();
            while (iter6.hasNext()) {
                PlayerState2 player = (PlayerState2) iter6.next();
                if (player.cardCount > 4) {
                    playCard(player, player.findEntryForIndex(3));
                }
            }
            Iterator iter7 = players.values().iterator();
            while (iter7.hasNext()) {
                PlayerState2 player = (PlayerState2) iter7.next();
                if (player.cardCount > 4) {
                    playCard(player, player.findEntryForIndex(3));
                }
            }
            Iterator iter10 = players.values().iterator();
            while (iter10.hasNext()) {
                PlayerState2 player = (PlayerState2) iter10.next();
                if (player.cardCount > 3) {
                    playCard(player, player.findEntryForIndex(2));
                }
            }
            Iterator iter11 = players.values().iterator();
            while (iter11.hasNext()) {
                PlayerState2 player = (PlayerState2) iter11.next();
                if (player.cardCount > 3) {
                    playCard(player, player.findEntryForIndex(2));
                }
            }
            Iterator iter14 = players.values().iterator();
            while (iter14.hasNext()) {
                PlayerState2 player = (PlayerState2) iter14.next();
                if (player.cardCount > 2) {
                    playCard(player, player.findEntryForIndex(2));
                }
            }
            Iterator iter15 = players.values().iterator();
            while (iter15.hasNext()) {
                PlayerState2 player = (PlayerState2) iter15.next();
                if (player.cardCount > 2) {
                    playCard(player, player.findEntryForIndex(2));
                }
            }
            Iterator iter16 = players.values().iterator();
            while (iter16.hasNext()) {
                PlayerState2 player = (PlayerState2) iter16.next();
                if (player.cardCount > 1) {
                    playCard(player, player.findNonTrump());
                }
            }
            Iterator iter17 = players.values().iterator();
            while (iter17.hasNext()) {
                PlayerState2 player = (PlayerState2) iter17.next();
                if (player.cardCount > 0) {
                    playCard(player, player.findNonTrump());
                }
            }
            Iterator iter18 = players.values().iterator();
            while (iter18.hasNext()) {
                PlayerState2 player = (PlayerState2) iter18.next();
                if (player.cardCount > 0) {
                    playCard(player, player.findWeakestByBid());
                }
            }
            Iterator iter19 = players.values().iterator();
            while (iter19.hasNext()) {
                PlayerState2 player = (PlayerState2) iter19.next();
                if (player.cardCount > 0) {
                    playCard(player, player.findWeakestByBid());
                }
            }
        } else if (contract.getCode() <= 5) {

            // Cards discarded so far. The target is two, and most rules test < 2 or == 0 before
            // acting.
            int pocetShozenych = 0;

            // Codes 0 and 1 only, and only when trump holds exactly 4 cards.
            if (contract.getCode() <= 1 && contract.getCode() > -1) {
                PlayerState2 stats3 = getSuitStats(leadCard);
                if (stats3.cardCount == 4) {

                    boolean mam4 = false;

                    int pocetBarevSJednouKartou = 0;
                    PlayingCard hracSdvemaKartamiESO = null;
                    PlayerState2 hracSdvemaKartamiESO2 = null;
                    PlayingCard hracSdvemaKartamiZbytek = null;
                    PlayerState2 hracSdvemaKartamiZbytek2 = null;

                    Iterator iter20 = players.values().iterator();
                    while (iter20.hasNext()) {
                        PlayerState2 player3 = (PlayerState2) iter20.next();
                        // The trump suit and empty suits are never discard sources here.
                        if (player3.seat != leadCard && player3.cardCount > 0) {
                            // A 6-card suit may supply both cards, its two weakest, but only if
                            // nothing was picked yet.
                            if (player3.cardCount == 6) {
                                if (hracSdvemaKartamiESO == null && hracSdvemaKartamiZbytek == null) {
                                    PlayingCard c = player3.findWeakestByRank();
                                    PlayingCard c2 = player3.findWeakestExcept(c);

                                    hracSdvemaKartamiESO = c;
                                    hracSdvemaKartamiZbytek = c2;
                                    hracSdvemaKartamiESO2 = player3;
                                    hracSdvemaKartamiZbytek2 = hracSdvemaKartamiESO2;
                                    mam4 = true;
                                } else {
                                    continue;
                                }
                            } else if (player3.cardCount == 5) {
                                if (hracSdvemaKartamiESO == null || hracSdvemaKartamiZbytek == null) {
                                    if (hracSdvemaKartamiESO == null) {
                                        hracSdvemaKartamiESO = player3.findWeakestByRank();
                                        hracSdvemaKartamiESO2 = player3;
                                    } else if (hracSdvemaKartamiZbytek == null) {
                                        hracSdvemaKartamiZbytek = player3.findWeakestByRank();
                                        hracSdvemaKartamiZbytek2 = player3;
                                    }
                                    mam4 = true;
                                } else {
                                    continue;
                                }
                            } else if (player3.cardCount == 4) {
                                mam4 = true;
                            } else if (player3.cardCount == 3) {
                                // A short suit holding both ace and ten is kept. Otherwise its
                                // weakest card is picked, and the pick is dropped again when the
                                // suit's strongest card is the ten.
                                if (player3.hasAce && player3.hasTen || hracSdvemaKartamiESO != null && hracSdvemaKartamiZbytek != null) {
                                    continue;
                                } else {
                                    hracSdvemaKartamiESO = player3.findWeakestByRank();
                                    hracSdvemaKartamiZbytek = player3.findWeakestExcept(hracSdvemaKartamiESO);

                                    PlayingCard c = player3.findStrongest();
                                    if (c.value == CardRank.desitka) {
                                        hracSdvemaKartamiESO = null;
                                        hracSdvemaKartamiZbytek = null;
                                        continue;
                                    } else {
                                        pocetBarevSJednouKartou++;
                                        hracSdvemaKartamiESO2 = player3;
                                        hracSdvemaKartamiZbytek2 = hracSdvemaKartamiESO2;
                                    }
                                }
                            } else if (player3.cardCount == 2) {
                                if (player3.hasAce && player3.hasTen || hracSdvemaKartamiESO != null && hracSdvemaKartamiZbytek != null) {
                                    continue;
                                } else {
                                    if (hracSdvemaKartamiESO == null) {
                                        hracSdvemaKartamiESO = player3.findWeakestByRank();
                                        PlayingCard c = player3.findStrongest();
                                        if (c.value == CardRank.desitka) {
                                            hracSdvemaKartamiESO = null;
                                        } else {
                                            hracSdvemaKartamiESO2 = player3;
                                        }
                                    } else if (hracSdvemaKartamiZbytek == null) {
                                        hracSdvemaKartamiZbytek = player3.findWeakestByRank();
                                        PlayingCard c = player3.findStrongest();
                                        if (c.value == CardRank.desitka) {
                                            hracSdvemaKartamiZbytek = null;
                                        } else {
                                            hracSdvemaKartamiZbytek2 = player3;
                                        }
                                    }
                                    pocetBarevSJednouKartou++;
                                }
                            } else if (player3.cardCount == 1) {
                                pocetBarevSJednouKartou++;
                            }
                        }
                    }

                    Log.i("somsac", "mam4 " + mam4 + ", pocetBarevSJednouKartou " + pocetBarevSJednouKartou);
                    // Requires a 4..6-card side suit (mam4), exactly two short suits, and both
                    // cards with their suits set before anything is played.
                    if (mam4 && pocetBarevSJednouKartou == 2 && hracSdvemaKartamiESO != null && hracSdvemaKartamiZbytek != null && hracSdvemaKartamiESO2 != null && hracSdvemaKartamiZbytek2 != null) {
                        // Nothing is played if either chosen card is a ten or an ace.
                        if (!(hracSdvemaKartamiESO.value.isTenOrAce() || hracSdvemaKartamiZbytek.value.isTenOrAce())) {

                            Log.i("somsac", hracSdvemaKartamiESO.value.name() + ", " + hracSdvemaKartamiZbytek.value.name());
                            if (playCard(hracSdvemaKartamiESO2, hracSdvemaKartamiESO)) {
                                pocetShozenych++;
                            }
                            if (playCard(hracSdvemaKartamiZbytek2, hracSdvemaKartamiZbytek)) {
                                pocetShozenych++;
                            }
                        }
                    }
                }
            }


            // Only when the step above discarded nothing and trump holds exactly 5. Both a 5-card
            // side suit and a bare ten doubleton without king or ace must exist; one card comes
            // from each.
            if (contract.getCode() <= 1 && contract.getCode() > -1 && pocetShozenych == 0) {
                PlayerState2 stats3 = getSuitStats(leadCard);
                if (stats3.cardCount == 5) {

                    PlayerState2 hracSPetiKartamiESO = null;
                    PlayerState2 hraccSDvemaKartamiZbytek = null;

                    Iterator iter20 = players.values().iterator();
                    while (iter20.hasNext()) {
                        PlayerState2 player3 = (PlayerState2) iter20.next();
                        if (player3.seat != leadCard) {
                            if (player3.cardCount == 5) {
                                hracSPetiKartamiESO = player3;
                            } else if (player3.cardCount == 2 && player3.hasTen && !player3.hasAce && !player3.hasKing) {
                                hraccSDvemaKartamiZbytek = player3;
                            }
                        }
                    }

                    if (hracSPetiKartamiESO != null && hraccSDvemaKartamiZbytek != null) {
                        pocetShozenych += countPlayableCards(hracSPetiKartamiESO, false, 1, true) + countPlayableCards(hraccSDvemaKartamiZbytek, false, 1, true);
                    }
                }
            }

            Iterator iter5 = players.values().iterator();
            while (iter5.hasNext()) {
                PlayerState2 player2 = (PlayerState2) iter5.next();
                // Side singletons without ace or ten go one per suit until two are out.
                if (player2.cardCount == 1 && !player2.hasAce && !player2.hasTen && player2.seat != leadCard && pocetShozenych < 2 && playCard(player2, player2.findWeakestByBid())) {
                    pocetShozenych++;
                }
            }

            if (pocetShozenych == 0) {
                Iterator iter5b = players.values().iterator();
                while (iter5b.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter5b.next();
                    // The == 0 test inside the loop makes both cards come from the first
                    // qualifying doubleton only.
                    if (player2.cardCount == 2 && !player2.hasAce && !player2.hasTen && !player2.marriage && player2.seat != leadCard && pocetShozenych == 0) {
                        if (playCard(player2, player2.findWeakestByBid())) {
                            pocetShozenych++;
                        }
                        if (playCard(player2, player2.findWeakestByBid())) {
                            pocetShozenych++;
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                Iterator iter5c = players.values().iterator();
                while (iter5c.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter5c.next();
                    // An ace doubleton without the ten gives one card.
                    if (player2.cardCount == 2 && player2.hasAce && !player2.hasTen && player2.seat != leadCard && pocetShozenych < 2 && playCard(player2, player2.findWeakestByBid())) {
                        pocetShozenych++;
                    }
                }
            }


            // From here on, rules marked getCode() > 1 apply only to codes 2..5.
            if (pocetShozenych == 0 && contract.getCode() > 1) {
                PlayerState2 hracSTrojkouKDevitce = null;
                boolean navic = false;
                boolean navic2 = false;
                Iterator iter5c = players.values().iterator();
                while (iter5c.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter5c.next();
                    if (player2.seat != leadCard) {
                        if (player2.cardCount == 3 && player2.hasAce && !player2.hasTen && !player2.marriage) {
                            navic = true;
                        } else if (player2.cardCount == 2 && player2.marriage) {
                            hracSTrojkouKDevitce = player2;
                        } else if (player2.cardCount == 1 && player2.hasTen) {
                            navic2 = true;
                        }
                    }
                }
                // All three shapes must be present: a 3-card ace suit without ten or marriage, a
                // side marriage doubleton, and a ten singleton. Only the marriage doubleton is
                // discarded, both cards.
                if (navic2 && navic && hracSTrojkouKDevitce != null) {
                    if (playCard(hracSTrojkouKDevitce, hracSTrojkouKDevitce.findWeakestByBid())) {
                        pocetShozenych++;
                    }
                    if (playCard(hracSTrojkouKDevitce, hracSTrojkouKDevitce.findWeakestByBid())) {
                        pocetShozenych++;
                    }
                }
            }


            if (pocetShozenych == 0) {
                Iterator iter5e = players.values().iterator();
                while (iter5e.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter5e.next();
                    if (player2.cardCount == 3 && player2.hasAce && !player2.hasTen && !player2.marriage && player2.seat != leadCard && pocetShozenych == 0) {
                        if (playCard(player2, player2.findWeakestByBid())) {
                            pocetShozenych++;
                        }
                        if (playCard(player2, player2.findWeakestByBid())) {
                            pocetShozenych++;
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                Iterator iter5f = players.values().iterator();
                while (iter5f.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter5f.next();
                    if (player2.cardCount == 2 && player2.seat != leadCard && !player2.marriage && !player2.hasTen && !player2.hasAce && pocetShozenych < 2 && playCard(player2, player2.findWeakestByBid())) {
                        pocetShozenych++;
                    }
                }
            }


            if (pocetShozenych == 0 && contract.getCode() > 1) {
                PlayerState2 hraccLeadCard = getSuitStats(leadCard);
                if (hraccLeadCard.marriage) {
                    Iterator iter5f = players.values().iterator();
                    while (iter5f.hasNext()) {
                        PlayerState2 player2 = (PlayerState2) iter5f.next();
                        // Trump is excluded by object identity here rather than by seat. This
                        // works only while getSuitStats returns the same instance that players
                        // holds.
                        if (player2.cardCount == 2 && player2 != hraccLeadCard && player2.marriage && pocetShozenych == 0) {
                            if (playCard(player2, player2.findWeakestByBid())) {
                                pocetShozenych++;
                            }
                            if (playCard(player2, player2.findWeakestByBid())) {
                                pocetShozenych++;
                            }
                        }
                    }
                }
            }

            if (pocetShozenych == 0 && contract.getCode() > 1) {
                PlayerState2 stats = getSuitStats(leadCard);
                // Trump over 5 cards with a marriage. Needs a bare ten doubleton without king or
                // ace and a 3-card ace suit with a marriage. Takes the doubleton's weakest card
                // plus one trump.
                if (stats.cardCount > 5 && stats.marriage) {

                    PlayerState2 trunfovyHracKralka = null;
                    boolean kralka = false;
                    Iterator iter8 = players.values().iterator();
                    while (iter8.hasNext()) {
                        PlayerState2 player = (PlayerState2) iter8.next();
                        if (player.seat != leadCard) {
                            if (player.cardCount > 0) {
                                if (player.hasTen && !player.hasKing && !player.hasAce && player.cardCount == 2) {
                                    trunfovyHracKralka = player;
                                }
                                if (player.cardCount == 3 && player.marriage && player.hasAce) {
                                    kralka = true;
                                }
                            }
                        }
                    }

                    if (trunfovyHracKralka != null && kralka) {
                        if (playCard(trunfovyHracKralka, trunfovyHracKralka.findWeakestByRank())) {
                            pocetShozenych++;
                        }
                        pocetShozenych += countPlayableCards(stats, false, 1, false);
                    }
                }
            }

            if (pocetShozenych < 2 && contract.getCode() > 1) {
                PlayerState2 stats = getSuitStats(leadCard);
                // Only when trump has no marriage. Exactly one side marriage and no side honours
                // let trump fill what is missing. One marriage and one honour take one trump (if
                // none are out yet) plus one card from the last honour suit.
                if (!stats.marriage) {

                    int pocetBarevSDvemiKralkama = 0;
                    int pocetBarevSHlasy = 0;
                    PlayerState2 trunfovyHracDesitkamciKralkama = null;


                    Iterator iter8 = players.values().iterator();
                    while (iter8.hasNext()) {
                        PlayerState2 player = (PlayerState2) iter8.next();
                        if (player.seat != leadCard) {
                            if (player.marriage) {
                                pocetBarevSHlasy++;
                            }

                            int ii = player.countHonours();
                            pocetBarevSDvemiKralkama += ii;
                            if (ii > 0) {
                                trunfovyHracDesitkamciKralkama = player;
                            }
                        }
                    }

                    if (pocetBarevSHlasy == 1 && pocetBarevSDvemiKralkama == 0) {
                        pocetShozenych += countPlayableCards(stats, false, 2 - pocetShozenych, false);
                    } else if (pocetBarevSHlasy == 1 && pocetBarevSDvemiKralkama == 1) {
                        if (pocetShozenych == 0) {
                            pocetShozenych += countPlayableCards(stats, false, 1, false);
                        }
                        pocetShozenych += countPlayableCards(trunfovyHracDesitkamciKralkama, false, 1, true);
                    }
                }
            }

            Log.i("somsac", "u kila pokud mam 7, 8 trumfu: " + pocetShozenych);


            if (pocetShozenych < 2 && contract.getCode() > 1) {
                PlayerState2 stats = getSuitStats(leadCard);
                // Needs the trump ace and more than 6 trumps.
                if (stats.hasAce && stats.cardCount > 6) {

                    // Starts at the number still needed and drops by one for each loose low rank
                    // held outside trump. Anything left over is taken from trump. For example,
                    // needing 2 with only a seven outside trump gives 2 - 1 = 1 trump card; with
                    // no such ranks it stays 2 and two trumps go.
                    int kolikOdhoditTrumfu = 2 - pocetShozenych;
                    Log.i("somsac", "kolikOdhoditTrumfu: " + kolikOdhoditTrumfu);

                    Iterator iter8 = players.values().iterator();
                    while (iter8.hasNext()) {
                        PlayerState2 player = (PlayerState2) iter8.next();
                        if (player.seat != leadCard) {
                            if (player.hasSeven) {
                                kolikOdhoditTrumfu--;
                            }
                            if (player.hasEight) {
                                kolikOdhoditTrumfu--;
                            }
                            if (player.hasJack) {
                                kolikOdhoditTrumfu--;
                            }
                            if (player.hasNine) {
                                kolikOdhoditTrumfu--;
                            }
                            if (player.hasQueen && !player.marriage) {
                                kolikOdhoditTrumfu--;
                            }
                            if (player.hasKing && !player.marriage) {
                                kolikOdhoditTrumfu--;
                            }
                        }
                    }

                    Log.i("somsac", "kolikOdhoditTrumfu: " + kolikOdhoditTrumfu);
                    if (kolikOdhoditTrumfu > 0) {
                        if (pocetShozenych < 2) {
                            pocetShozenych += countPlayableCards(stats, false, 1, false);
                        }
                        if (kolikOdhoditTrumfu == 2) {
                            if (pocetShozenych < 2) {
                                pocetShozenych += countPlayableCards(stats, false, 2 - pocetShozenych, false);
                            }
                        }
                    }
                }
            }


            if (pocetShozenych < 2 && contract.getCode() > 1) {
                PlayerState2 hrac8 = getSuitStats(leadCard);
                if (hrac8.cardCount > 5) {

                    boolean mamHlas = false;
                    Iterator iter8 = players.values().iterator();
                    while (iter8.hasNext()) {
                        PlayerState2 player = (PlayerState2) iter8.next();
                        if (player.seat != leadCard) {

                            // The first 3-card ten-marriage suit without the ace triggers one
                            // trump discard. A second such suit gives a card of its own.
                            if (player.cardCount == 3 && player.hasTen && player.marriage && !player.hasAce) {
                                if (!mamHlas) {
                                    pocetShozenych += countPlayableCards(hrac8, false, 1, false);
                                    mamHlas = true;
                                } else if (pocetShozenych < 2) {
                                    pocetShozenych += countPlayableCards(player, true, 1, true);
                                }
                            }
                        }
                    }
                }
            }


            Log.i("somsac", "neni nutne eso u trumfu a musi byt u ciziho hlasu eso nebo deset");


            if (pocetShozenych < 2 && contract.getCode() > 1) {
                PlayerState2 stats = getSuitStats(leadCard);
                if (stats.cardCount > 6) {

                    // Same count as the ace-only rule above, except that a side marriage held
                    // without ten or ace lowers it by 2. Example: need 2, one such marriage and a
                    // side seven give 2 - 2 - 1 = -1, so no trump is discarded.
                    int zbyvaShodit = 2 - pocetShozenych;
                    int kolikOdhoditTrumfu = zbyvaShodit;

                    Iterator iter8 = players.values().iterator();
                    while (iter8.hasNext()) {
                        PlayerState2 player = (PlayerState2) iter8.next();
                        if (player.seat != leadCard) {
                            if (player.hasSeven) {
                                kolikOdhoditTrumfu--;
                            }
                            if (player.hasEight) {
                                kolikOdhoditTrumfu--;
                            }
                            if (player.hasJack) {
                                kolikOdhoditTrumfu--;
                            }
                            if (player.hasNine) {
                                kolikOdhoditTrumfu--;
                            }
                            if (player.hasQueen && !player.marriage) {
                                kolikOdhoditTrumfu--;
                            }
                            if (player.hasKing && !player.marriage) {
                                kolikOdhoditTrumfu--;
                            }

                            if (!player.hasTen && !player.hasAce && player.marriage) {
                                kolikOdhoditTrumfu -= 2;
                            }
                        }
                    }


                    if (kolikOdhoditTrumfu > 0) {

                        if (pocetShozenych < 2) {
                            // The first call asks for everything still needed. The second one
                            // below only acts if that call fell short.
                            pocetShozenych += countPlayableCards(stats, false, zbyvaShodit, false);
                        }

                        if (kolikOdhoditTrumfu == 2) {
                            if (pocetShozenych < 2) {
                                pocetShozenych += countPlayableCards(stats, false, 2 - pocetShozenych, false);
                            }
                        }
                    }
                }
            }


            Log.i("somsac", "u kila kdyz mam desitku s hlasem a jinou desitku s kartou mensi nez kral " + pocetShozenych);


            if (pocetShozenych < 2 && contract.getCode() > 1) {

                PlayerState2 desitkaAhlas = null;
                PlayerState2 trunfovydesitkaZbytek = null;

                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    if (player.seat != leadCard) {
                        // desitkaAhlas is the last 3-card suit with ten and marriage.
                        // trunfovydesitkaZbytek is a ten doubleton whose other card ranks below
                        // the king by getValue.
                        if (player.cardCount == 3 && player.hasTen && player.marriage) {
                            desitkaAhlas = player;
                        }
                        HandState helper = new HandState();
                        helper.setFromFlags(player);
                        if (helper.cardCount == 2 && helper.hasTen) {

                            CardRank dalsiKarta = helper.nextLowerHeld(CardRank.desitka, false);
                            if (dalsiKarta != null) {
                                if (dalsiKarta.getValue() < CardRank.kral.getValue()) {
                                    trunfovydesitkaZbytek = player;
                                }
                            }
                        }
                    }
                }

                if (desitkaAhlas != null && trunfovydesitkaZbytek != null) {
                    if (playCard(trunfovydesitkaZbytek, trunfovydesitkaZbytek.findWeakestByRank())) {
                        pocetShozenych++;
                    }
                    if (pocetShozenych < 2) {
                        PlayerState2 stats = getSuitStats(leadCard);
                        // A trump is added only from 6 cards up, or from exactly 5 when the seven
                        // is missing.
                        if (stats.cardCount >= 5) {
                            if (stats.cardCount >= 6 || !stats.hasSeven) {
                                pocetShozenych += countPlayableCards(stats, false, 2 - pocetShozenych, false);
                            }
                        }
                    }
                }
            }

            Log.i("somsac", "pocetShozenych2: " + pocetShozenych);

            if (pocetShozenych == 0 && contract.getCode() > 1) {

                PlayerState2 hracSHlasem = getSuitStats(leadCard);
                // Needs a trump marriage, a side ten-king without ace or marriage, and side
                // honours summing to exactly 2. The cards then come from the last side suit
                // holding a marriage.
                if (hracSHlasem.marriage) {

                    boolean vicnezjedna = false;
                    int pocetBarevSDvemiKralkama = 0;
                    PlayerState2 nejakaDesitkazarovenJinouKartou = null;

                    Iterator iter5c = players.values().iterator();
                    while (iter5c.hasNext()) {
                        PlayerState2 player2 = (PlayerState2) iter5c.next();
                        if (player2.seat != leadCard) {

                            if (player2.hasTen && player2.hasKing && !player2.hasAce && !player2.marriage) {
                                vicnezjedna = true;
                            } else if (player2.marriage) {
                                nejakaDesitkazarovenJinouKartou = player2;
                            }

                            int p = player2.countHonours();
                            pocetBarevSDvemiKralkama += p;
                        }
                    }

                    if (vicnezjedna && pocetBarevSDvemiKralkama == 2) {
                        if (nejakaDesitkazarovenJinouKartou != null) {
                            pocetShozenych += countPlayableCards(nejakaDesitkazarovenJinouKartou, true, 2 - pocetShozenych, true);
                        }
                    }
                }
            }

            Log.i("somsac", "u kila kdyz mam u desitky mensi nez krale, pocet shozenych " + pocetShozenych);

            if (pocetShozenych < 2 && contract.getCode() > 1) {

                int kralunedesitkaCount = 0;
                int hracNedamMinutCount = 0;
                int pocetBarevSHlasuAbezKralkaAMinutAbeziTrumf = 0;

                PlayerState2 hracSKralemUDesitky = null;
                PlayerState2 hracSdvojkouABeziTrumf = null;

                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();

                    HandState helper = new HandState();
                    helper.setFromFlags(player);
                    if (player.seat == leadCard) {

                        // hracNedamMinutCount is set only when trump has more than 3 cards and
                        // planLeads returns 0 for it. No discard happens in this rule without it.
                        if (helper.planLeads(false) == 0 && helper.cardCount > 3) {
                            hracNedamMinutCount = 1;
                        }

                    } else {

                        boolean zapocitat;
                        // The hracSKralemUDesitky == null test makes this order-dependent. A ten
                        // suit met after a suit already counted by planLeads is counted by
                        // planLeads itself instead of being taken as the discard source.
                        if (helper.hasTen && !helper.hasAce && !helper.hasKing && hracSKralemUDesitky == null) {
                            if (helper.cardCount == 2) {
                                pocetBarevSHlasuAbezKralkaAMinutAbeziTrumf = 1;
                                hracSdvojkouABeziTrumf = player;
                                zapocitat = false;
                            } else if (helper.cardCount == 3 && (!helper.hasQueen || !helper.hasJack)) {
                                pocetBarevSHlasuAbezKralkaAMinutAbeziTrumf = 2;
                                hracSdvojkouABeziTrumf = player;
                                zapocitat = false;
                            } else {
                                zapocitat = true;
                            }
                        } else {
                            zapocitat = true;
                        }

                        // An ace-ten doubleton is never counted toward the leads.
                        if (helper.hasTen && helper.hasAce && helper.cardCount == 2) {
                            zapocitat = false;
                        }

                        if (zapocitat) {
                            int pocetVynosu = helper.planLeads(false);
                            if (pocetVynosu > 0) {
                                kralunedesitkaCount += pocetVynosu;
                                hracSKralemUDesitky = player;
                            }
                        }
                    }
                }

                if (hracSdvojkouABeziTrumf != null) {
                    // Discards only if the cards still needed cover both the lead count and the
                    // ten-suit count. For example, with none discarded, a ten doubleton (1) and no
                    // lead suits gives 2 >= 1. The trump flag must also be set.
                    if ((2 - pocetShozenych) >= (kralunedesitkaCount + pocetBarevSHlasuAbezKralkaAMinutAbeziTrumf)) {
                        if (hracNedamMinutCount != 0) {
                            pocetShozenych += countPlayableCards(hracSdvojkouABeziTrumf, false, 1, true);
                            if (pocetShozenych == 1) {

                                if (pocetBarevSHlasuAbezKralkaAMinutAbeziTrumf == 2) {
                                    pocetShozenych += countPlayableCards(hracSdvojkouABeziTrumf, false, 1, true);
                                } else if (kralunedesitkaCount > 0) {
                                    if (hracSKralemUDesitky != null) {
                                        pocetShozenych += countPlayableCards(hracSKralemUDesitky, true, 1, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Log.i("somsac", "kilo 4 trumfy, pocet shozenych " + pocetShozenych);

            // Codes 2..5, trump exactly 4, nothing out yet. A 5-card side suit and a 3-card side
            // suit without ace or ten must both exist; two cards come from the last such 3-card
            // suit.
            if (pocetShozenych == 0 && contract.getCode() > 1 && getSuitStats(leadCard).cardCount == 4) {

                PlayerState2 t = null;
                PlayerState2 h = null;

                Iterator iter4 = players.values().iterator();
                while (iter4.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter4.next();
                    if (player.seat != leadCard) {
                        if (player.cardCount == 5) {
                            h = player;
                        } else if (player.cardCount == 3 && !player.hasAce && !player.hasTen) {
                            t = player;
                        }
                    }
                }

                if (t != null && h != null) {
                    pocetShozenych += countPlayableCards(t, false, 2, true);
                }
            }


            // Codes 0..1 with exactly one card out and trump at 4. t follows only the last 3-card
            // side suit; a bare ten without ace or king there clears a pick from an earlier suit.
            if (pocetShozenych == 1 && contract.getCode() <= 1 && contract.getCode() > -1 && getSuitStats(leadCard).cardCount == 4) {

                PlayerState2 t = null;
                PlayerState2 h = null;

                Iterator iter4 = players.values().iterator();
                while (iter4.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter4.next();
                    if (player.seat != leadCard) {
                        if (player.cardCount == 4) {
                            if (player.hasAce) {
                                h = player;
                            }
                        } else if (player.cardCount == 3) {
                            if (player.hasTen && !player.hasAce && !player.hasKing) {
                                t = null;
                            } else {
                                t = player;
                            }
                        }
                    }
                }

                if (t != null && h != null) {
                    pocetShozenych += countPlayableCards(t, false, 1, true);
                }
            }


            if (pocetShozenych < 2) {
                PlayerState2 v = null;
                PlayerState2 w = null;

                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {

                    PlayerState2 player = (PlayerState2) iter8.next();

                    int s = player.cardCount;
                    if (player.seat != leadCard) {
                        // v is the longest side suit without ace or ten, a marriage doubleton
                        // excluded. w is the longest side suit with either. Ties keep the earlier
                        // suit.
                        if (!player.hasTen && !player.hasAce) {
                            int ik = 1;

                            if (s == 2 && player.marriage) {
                                ik = 0;
                            }
                            if (ik != 0) {
                                if (v == null) {
                                    v = player;
                                } else {
                                    if (s > v.cardCount) {
                                        v = player;
                                    }
                                }
                            }
                        } else {
                            if (w == null) {
                                w = player;
                            } else {
                                if (player.cardCount > w.cardCount) {
                                    w = player;
                                }
                            }
                        }
                    }
                }

                if (v != null && w != null) {
                    // Discards from v only when it is no longer than w.
                    if (v.cardCount <= w.cardCount) {

                        if (pocetShozenych == 0) {
                            if (v.cardCount == 3) {
                                PlayingCard c = v.findStrongest();

                                // The strongest card goes only if it is below the ten by getValue
                                // and is not a king whose queen is also held.
                                if (c.value.getValue() < CardRank.desitka.getValue() && (c.value == CardRank.kral && v.hasQueen ? false : true)) {
                                    playCard(v, c);
                                    pocetShozenych++;

                                    PlayingCard b = v.findStrongest();
                                    if (b.value.getValue() < CardRank.desitka.getValue()) {
                                        pocetShozenych++;

                                        playCard(v, b);
                                    }
                                }
                            }
                        }

                        if (pocetShozenych < 2) {
                            pocetShozenych += countPlayableCards(v, false, 1, true);
                        }
                        if (pocetShozenych < 2) {
                            pocetShozenych += countPlayableCards(v, false, 1, true);
                        }
                    }
                }
            }

            if (pocetShozenych < 2) {

                Iterator iter5d = players.values().iterator();
                while (iter5d.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter5d.next();

                    int s = player2.cardCount;
                    if (s > 2 && player2.hasAce && player2.hasTen && player2.seat != leadCard) {

                        int ik = 1;

                        // Ace-ten suits are thinned one card per pass. The exceptions are
                        // ace-ten-king in 3 cards and ace-ten-king-queen in 4 cards.
                        if (player2.hasKing) {
                            if (s > 3) {
                                if (player2.hasQueen && s == 4) {
                                    ik = 0;
                                }
                            } else {
                                if (s == 3) {
                                    ik = 0;
                                }
                            }
                        }

                        if (ik != 0) {
                            if (pocetShozenych < 2) {
                                pocetShozenych += countPlayableCards(player2, false, 1, true);
                            }
                        }
                    }
                }
            }


            // Repeats the pass above with the same test, so an ace-ten suit still qualifying can
            // give a second card.
            if (pocetShozenych < 2) {

                Iterator iter5qq = players.values().iterator();
                while (iter5qq.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter5qq.next();

                    int s = player2.cardCount;
                    if (s > 2 && player2.hasAce && player2.hasTen && player2.seat != leadCard) {

                        int ik = 1;

                        if (player2.hasKing) {
                            if (s > 3) {
                                if (player2.hasQueen && s == 4) {
                                    ik = 0;
                                }
                            } else {
                                if (s == 3) {
                                    ik = 0;
                                }
                            }
                        }

                        if (ik != 0) {
                            if (pocetShozenych < 2) {
                                pocetShozenych += countPlayableCards(player2, false, 1, true);
                            }
                        }
                    }
                }
            }


            // Trump over 5 cards with ace and ten. A side 10-Q-J suit of 4 cards without the ace
            // gives one card. A 3-card 10-Q-J suit with exactly one card out triggers one trump
            // instead.
            if (pocetShozenych < 2 && contract.getCode() > 1) {
                PlayerState2 v = getSuitStats(leadCard);
                if (v.cardCount > 5) {
                    if (v.hasTen && v.hasAce) {

                        Iterator iter5c = players.values().iterator();
                        while (iter5c.hasNext()) {
                            PlayerState2 player2 = (PlayerState2) iter5c.next();
                            if (player2.seat != leadCard) {

                                if (player2.cardCount == 4 && player2.hasTen && player2.hasQueen && player2.hasJack && !player2.hasAce) {
                                    pocetShozenych += countPlayableCards(player2, false, 1, true);
                                }

                                if (player2.cardCount == 3 && player2.hasTen && player2.hasQueen && player2.hasJack && pocetShozenych == 1) {
                                    pocetShozenych += countPlayableCards(v, false, 1, false);
                                }
                            }
                        }
                    }
                }
            }


            if (pocetShozenych == 0 && contract.getCode() > 1) {

                PlayerState2 v = null;
                PlayerState2 w = null;
                PlayerState2 h = null;
                Iterator iter5c = players.values().iterator();
                while (iter5c.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter5c.next();
                    if (player2.cardCount > 0) {

                        if (player2.seat != leadCard) {
                            if (v == null) {
                                v = player2;
                            } else {
                                if (w == null) {
                                    w = player2;
                                } else {
                                    h = player2;
                                }
                            }
                        }
                    }
                }


                // Only when exactly two side suits are non-empty; a third fills h and cancels the
                // rule. Equal lengths are skipped below.
                if (v != null && w != null && h == null) {

                    if (w.cardCount != v.cardCount) {

                        // v ends up as the shorter of the two suits
                        if (w.cardCount <= v.cardCount) {
                            PlayerState2 cc = w;
                            w = v;
                            v = cc;
                        }

                        HandState helper = new HandState();
                        helper.setFromFlags(v);

                        HandState helper2 = new HandState();
                        helper2.setFromFlags(w);

                        // The longer suit must hold a king or a ten. The shorter one needs more
                        // than 2 cards and no queen-king pair, and more than one unseen rank above
                        // its second held card. Then two cards come from it.
                        if (helper2.hasKing || helper2.hasTen) {
                            if (helper.cardCount > 2) {
                                if (!helper.holdsQueenKing()) {
                                    CardRank dirka = helper.lowestKnown(false);
                                    CardRank dirka2 = helper.nextHigherHeld(dirka, false);
                                    if (dirka != null && dirka2 != null) {
                                        if (helper.countUnseenAbove(dirka2, false) > 1) {
                                            pocetShozenych += countPlayableCards(v, false, 2, true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


            if (pocetShozenych < 2 && contract.getCode() > 1) {
                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    int s = player.cardCount;
                    if (s > 0) {

                        // Side suits without ace or ten give cards in map order until two are out.
                        if (!player.hasAce && !player.hasTen && player.seat != leadCard) {
                            pocetShozenych += countPlayableCards(player, false, 2 - pocetShozenych, true);
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                int nejvetsiBarvaBezHlasu = 0;
                PlayerState2 t = null;

                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter8.next();
                    int s = player2.cardCount;
                    // The longest side suit with an ace is picked; a strict > keeps the earlier
                    // suit on ties.
                    if (s > nejvetsiBarvaBezHlasu && player2.hasAce && player2.seat != leadCard) {
                        nejvetsiBarvaBezHlasu = s;
                        t = player2;
                    }
                }

                if (t != null) {
                    pocetShozenych += countPlayableCards(t, false, 2 - pocetShozenych, true);
                }
            }


            if (pocetShozenych < 2) {

                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter8.next();

                    // Skips side suits holding the ten without the ace; all others may give cards.
                    if (!(!player2.hasAce && player2.hasTen) && player2.seat != leadCard) {

                        if (pocetShozenych < 2) {
                            pocetShozenych += countPlayableCards(player2, false, 2 - pocetShozenych, true);
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {

                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter8.next();

                    int s = player2.cardCount;
                    // Side ten-king suits without the ace, over 2 cards, give one card each.
                    if (!player2.hasAce && player2.hasTen && player2.hasKing && s > 2) {

                        if (player2.seat != leadCard) {
                            if (pocetShozenych < 2) {
                                pocetShozenych += countPlayableCards(player2, false, 1, true);
                            }
                        }
                    }
                }
            }

            Log.i("somsac", "u kila kdyz mam krale u desitky a zadnou jinou nelze, pocet shozenych " + pocetShozenych);

            if (pocetShozenych < 2 && contract.getCode() > 1) {

                PlayerState2 v = getSuitStats(leadCard);
                if (v.marriage) {

                    boolean vicnezjedna = false;
                    int pocetBarevSDvemiKralkama = 0;

                    Iterator iter5c = players.values().iterator();
                    while (iter5c.hasNext()) {
                        PlayerState2 player2 = (PlayerState2) iter5c.next();
                        if (player2.seat != leadCard) {

                            // A ten-king doubleton sets the flag and is left out of the honour
                            // sum. Any honour in another side suit stops the trump discard.
                            if (player2.hasTen && player2.hasKing && player2.cardCount == 2) {
                                vicnezjedna = true;
                            } else {
                                int p = player2.countHonours();
                                pocetBarevSDvemiKralkama += p;
                            }
                        }
                    }

                    if (vicnezjedna && pocetBarevSDvemiKralkama == 0) {
                        pocetShozenych += countPlayableCards(v, false, 1, false);
                    }
                }
            }


            if (pocetShozenych < 2) {

                int pocetDvojekSDesitkou = 0;
                PlayerState2 hracSKratkouKartouDruhy = null;
                CardRank kartaKDesitceDruhyHodnota = null;

                Iterator iter5c = players.values().iterator();
                while (iter5c.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter5c.next();

                    if (!player2.hasAce && player2.hasTen) {
                        int s = player2.cardCount;

                        // Among side ten doubletons without the ace, the one with the lowest other
                        // card by getValue is chosen. With two or more, it gives a card. With only
                        // one, the card goes only when it ranks below filek.
                        if (s == 2 && player2.seat != leadCard) {
                            CardBase z = player2.findWeakestByRank();

                            if (kartaKDesitceDruhyHodnota == null) {
                                kartaKDesitceDruhyHodnota = z.value;
                                hracSKratkouKartouDruhy = player2;
                            } else {
                                if (z.value.getValue() < kartaKDesitceDruhyHodnota.getValue()) {
                                    kartaKDesitceDruhyHodnota = z.value;
                                    hracSKratkouKartouDruhy = player2;
                                }
                            }

                            pocetDvojekSDesitkou++;
                        }
                    }
                }

                if (hracSKratkouKartouDruhy != null) {

                    if (pocetDvojekSDesitkou > 1) {
                        pocetShozenych += countPlayableCards(hracSKratkouKartouDruhy, false, 1, true);
                    } else {
                        CardBase z = hracSKratkouKartouDruhy.findWeakestByRank();

                        if (z.value.getValue() < CardRank.filek.getValue()) {
                            pocetShozenych += countPlayableCards(hracSKratkouKartouDruhy, false, 1, true);
                        }
                    }
                }
            }

            if (pocetShozenych == 0) {

                PlayerState2 y = getSuitStats(leadCard);
                // Nothing out yet and 7 trumps. A 5-card suit without ace, king or queen gives one
                // card, plus one trump; trump at 7 cards cannot be that suit.
                if (y.cardCount == 7) {

                    Iterator iter8 = players.values().iterator();
                    while (iter8.hasNext()) {
                        PlayerState2 player = (PlayerState2) iter8.next();
                        if (player.cardCount == 5 && !player.hasAce && !player.hasKing && !player.hasQueen) {
                            pocetShozenych += countPlayableCards(player, true, 1, true);
                            pocetShozenych += countPlayableCards(y, false, 1, false);
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    int s = player.cardCount;
                    if (player.seat != leadCard) {

                        // Any side suit over 2 cards fills what is missing.
                        if (s > 2 && pocetShozenych < 2) {
                            pocetShozenych += countPlayableCards(player, false, 2 - pocetShozenych, true);
                        }
                    }
                }
            }


            if (pocetShozenych == 0) {

                PlayerState2 y = getSuitStats(leadCard);
                // Trump under 6 cards: a side marriage doubleton is asked for both cards.
                if (y.cardCount < 6) {

                    Iterator iter8 = players.values().iterator();
                    while (iter8.hasNext()) {
                        PlayerState2 player = (PlayerState2) iter8.next();
                        if (player.seat != leadCard && player.cardCount == 2) {
                            if (player.marriage) {
                                pocetShozenych += countPlayableCards(player, true, 2, true);
                            }
                        }
                    }
                }
            }


            if (contract.getCode() < 2) {
                // No lower bound and no guard on pocetShozenych. With two cards already discarded,
                // zbyvaShodit is 0, kolikOdhoditTrumfu can only be 0 or below, and nothing more is
                // played.
                int zbyvaShodit = 2 - pocetShozenych;
                int kolikOdhoditTrumfu = zbyvaShodit;

                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    if (player.seat != leadCard) {
                        if (player.hasSeven) {
                            kolikOdhoditTrumfu--;
                        }
                        if (player.hasEight) {
                            kolikOdhoditTrumfu--;
                        }
                        if (player.hasJack) {
                            kolikOdhoditTrumfu--;
                        }
                        if (player.hasNine) {
                            kolikOdhoditTrumfu--;
                        }
                        if (player.hasQueen && !player.marriage) {
                            kolikOdhoditTrumfu--;
                        }
                        if (player.hasKing && !player.marriage) {
                            kolikOdhoditTrumfu--;
                        }
                    }
                }


                PlayerState2 stats = getSuitStats(leadCard);
                if (kolikOdhoditTrumfu > 0) {

                    if (pocetShozenych < 2) {
                        pocetShozenych += countPlayableCards(stats, false, zbyvaShodit, false);
                    }

                    if (kolikOdhoditTrumfu == 2) {
                        if (pocetShozenych < 2) {
                            pocetShozenych += countPlayableCards(stats, false, 2 - pocetShozenych, false);
                        }
                    }
                }
            }


            if (pocetShozenych == 1 && contract.getCode() > 1) {
                PlayerState2 hracSDesitkouHlasIJednouKartou = getSuitStats(leadCard);

                // && binds tighter than ||, so this reads !hasAce || (!hasTen && cardCount < 7). A
                // trump suit without its ace passes at any length. One with the ace passes only
                // when the ten is missing and it has fewer than 7 cards.
                if (!hracSDesitkouHlasIJednouKartou.hasAce || !hracSDesitkouHlasIJednouKartou.hasTen && hracSDesitkouHlasIJednouKartou.cardCount < 7) {

                    Iterator iter8 = players.values().iterator();
                    while (iter8.hasNext()) {
                        PlayerState2 player = (PlayerState2) iter8.next();
                        if (player.seat != leadCard && player.cardCount == 2) {

                            if (player.marriage) {
                                pocetShozenych += countPlayableCards(player, true, 2, true);
                            }
                        }
                    }
                }
            }


            // With exactly one out and trump over 5 cards, the second card is a trump.
            if (pocetShozenych == 1) {
                PlayerState2 v = getSuitStats(leadCard);
                if (v.cardCount > 5) {
                    pocetShozenych += countPlayableCards(v, false, 1, false);
                }
            }


            // From here the side-suit fallbacks pass true as the second argument, where the
            // earlier passes on the same suits passed false.
            if (pocetShozenych < 2) {
                Iterator iter5g = players.values().iterator();
                while (iter5g.hasNext()) {
                    PlayerState2 player2 = (PlayerState2) iter5g.next();

                    if (player2.marriage && player2.cardCount == 2) {

                        if (player2.seat != leadCard) {

                            if (pocetShozenych < 2) {
                                pocetShozenych += countPlayableCards(player2, true, 2 - pocetShozenych, true);
                            }
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    if (player.seat != leadCard) {

                        // Same exclusion as before: a ten held without the ace stays.
                        if (!(!player.hasAce && player.hasTen)) {
                            if (pocetShozenych < 2) {
                                pocetShozenych += countPlayableCards(player, true, 2 - pocetShozenych, true);
                            }
                        }
                    }
                }
            }


            // Any side suit now qualifies.
            if (pocetShozenych < 2) {
                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    if (player.seat != leadCard) {

                        if (pocetShozenych < 2) {
                            pocetShozenych += countPlayableCards(player, true, 2 - pocetShozenych, true);
                        }
                    }
                }
            }

            // Last resort for suit games: the trump suit itself. The last argument comes from
            // hasDeclared.
            if (pocetShozenych < 2) {
                Iterator iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    if (player.seat == leadCard) {

                        boolean zajezdiHlasIJinaBarvaBezEsa = !hasDeclared;

                        if (pocetShozenych < 2) {
                            pocetShozenych += countPlayableCards(player, true, 2 - pocetShozenych, zajezdiHlasIJinaBarvaBezEsa);
                        }
                    }
                }
            }


        } else if (contract.getCode() == 6) {

            ArrayList aa = new ArrayList<>();

            Iterator iter8 = players.values().iterator();
            while (iter8.hasNext()) {
                PlayerState2 player = (PlayerState2) iter8.next();
                // An 8-card suit is also tested by the following if/else, so it can be added
                // twice. aa is only used through contains(), so duplicates change nothing.
                if (player.cardCount == 8) {
                    aa.add(player);
                }
                if (player.cardCount == 7) {
                    aa.add(player);
                } else if (player.cardCount == player.runLength) {
                    aa.add(player);
                }
            }

            int peti = 0;
            int hracKteryZaviraKratkouKartou = 0;
            int pocetHraduZeZnace = 0;
            PlayerState2 hracSetyrmiJezdecema = null;

            Iterator iter8x = players.values().iterator();
            while (iter8x.hasNext()) {
                PlayerState2 player = (PlayerState2) iter8x.next();
                if (player.cardCount > 0) {

                    pocetHraduZeZnace++;

                    HandState helper = new HandState();
                    helper.setFromFlags(player);

                    // This suit is counted in pocetHraduZeZnace above but skips peti and
                    // hracKteryZaviraKratkouKartou. With 4 non-empty suits and 3 closers required
                    // below, every other non-empty suit must pass the closer test.
                    if (helper.cardCount == 4 && helper.hasSeven && helper.hasNine && helper.hasTen && helper.hasJack) {
                        hracSetyrmiJezdecema = player;
                        continue;
                    }

                    if (player.hasAce) {
                        peti++;
                    }

                    CardRank n = helper.lowestUnseen(true);

                    if (n != null) {

                        CardRank dirka = helper.nextHigherHeld(n, true);

                        if (dirka != null) {
                            if (dirka.getOrder() > CardRank.desitka.getOrder()) {
                                if (helper.countKnownAbove(n, true) == 1) {
                                    hracKteryZaviraKratkouKartou++;
                                }
                            }
                        }
                    }
                }
            }


            int pocetShozenych = 0;


            // Needs that 4-card suit, exactly 4 non-empty suits, all three others closing with one
            // card above the lowest unseen rank, and at most two aces among them.
            if (hracSetyrmiJezdecema != null && pocetHraduZeZnace == 4 && hracKteryZaviraKratkouKartou == 3 && !(peti > 2)) {

                PlayingCard hracSDvemaKartamiESO = null;
                PlayerState2 t2 = null;
                PlayerState2 hVysokezdroj = null;

                Iterator iter4 = players.values().iterator();
                while (iter4.hasNext()) {

                    PlayerState2 player = (PlayerState2) iter4.next();

                    // hVysokezdroj starts as null, so this pass compares every suit,
                    // hracSetyrmiJezdecema included. The test is a strict >, so on a tie by
                    // getOrder the suit earlier in map order keeps the pick.
                    if (player != hVysokezdroj) {
                        PlayingCard c = player.findBestHigh();

                        if (hVysokezdroj == null) {
                            hVysokezdroj = player;
                            hracSDvemaKartamiESO = c;
                        } else {
                            if (c.value.getOrder() > hracSDvemaKartamiESO.value.getOrder()) {
                                hVysokezdroj = player;
                                hracSDvemaKartamiESO = c;
                            }
                        }
                    }
                }

                if (hracSDvemaKartamiESO != null && hVysokezdroj != null) {
                    if (playCard(hVysokezdroj, hracSDvemaKartamiESO)) {
                        pocetShozenych++;
                    }
                }


                if (hVysokezdroj != null) {
                    PlayingCard hracSDvemaKartamiESO2 = null;
                    Iterator iter5c = players.values().iterator();
                    while (iter5c.hasNext()) {
                        PlayerState2 player2 = (PlayerState2) iter5c.next();
                        // The second discard comes from a suit other than the first one and other
                        // than hracSetyrmiJezdecema, again the highest findBestHigh by getOrder.
                        if (player2 != hracSetyrmiJezdecema && player2 != hVysokezdroj) {
                            PlayingCard c = player2.findBestHigh();

                            if (t2 == null) {
                                t2 = player2;
                                hracSDvemaKartamiESO2 = c;
                            } else {
                                if (c.value.getOrder() > hracSDvemaKartamiESO2.value.getOrder()) {
                                    t2 = player2;
                                    hracSDvemaKartamiESO2 = c;
                                }
                            }
                        }
                    }

                    if (hracSDvemaKartamiESO2 != null && t2 != null) {
                        if (playCard(t2, hracSDvemaKartamiESO2)) {
                            pocetShozenych++;
                        }
                    }
                }
            }

            Iterator iter5qq = players.values().iterator();
            while (iter5qq.hasNext()) {
                PlayerState2 player2 = (PlayerState2) iter5qq.next();
                if (pocetShozenych < 2 && !aa.contains(player2)) {

                    if (player2.cardCount == 3 && player2.hasAce && player2.hasQueen && player2.hasKing) {

                        if (pocetShozenych < 2) {
                            if (playCard(player2, player2.findByRank(CardRank.filek))) {
                                pocetShozenych++;
                            }
                        }
                        if (pocetShozenych < 2) {
                            if (playCard(player2, player2.findByRank(CardRank.kral))) {
                                pocetShozenych++;
                            }
                        }
                    }
                }
            }


            Iterator iter5q = players.values().iterator();
            while (iter5q.hasNext()) {
                PlayerState2 player2 = (PlayerState2) iter5q.next();

                if (pocetShozenych < 2 && !aa.contains(player2)) {

                    // Only the first suit with a top run over 1 gives two cards, since the == 0
                    // test stops later ones. A 6-card suit with a run under 4 is skipped.
                    if (player2.topRun > 1 && pocetShozenych == 0 && !(player2.cardCount == 6 && player2.runLength < 4)) {
                        if (playCard(player2, player2.findBestHigh())) {
                            pocetShozenych++;
                        }
                        if (playCard(player2, player2.findBestHigh())) {
                            pocetShozenych++;
                        }
                    }
                }
            }

            if (pocetShozenych == 0) {
                boolean mazavy = false;
                int pocetKratkychBarev = 0;
                PlayerState2 hracNejhorsi = null;
                Iterator iter8y = players.values().iterator();
                while (iter8y.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8y.next();
                    // hracNejhorsi is a 6-card suit holding ace and jack with exactly one of king
                    // and queen. It gives two cards only when no other suit is mazavy and fewer
                    // than two suits are short.
                    if ((player.hasAce && player.hasQueen && !player.hasKing && player.hasJack
                            || player.hasAce && !player.hasQueen && player.hasKing && player.hasJack) && player.cardCount == 6) {
                        hracNejhorsi = player;
                    } else {

                        if (player.cardCount > 0) {

                            HandState helper = new HandState();
                            helper.setFromFlags(player);

                            CardRank zavoraciKarta = helper.highestKnown(true);

                            int pocetPod = helper.countUnseenBelow(zavoraciKarta, true);

                            // mazavy: more than one unseen rank below the suit's highest known
                            // card, or exactly one with that card above spodek by getOrder.
                            if (pocetPod > 1) {
                                mazavy = true;
                            } else {
                                if (pocetPod == 1) {
                                    pocetKratkychBarev++;

                                    if (zavoraciKarta.getOrder() > CardRank.spodek.getOrder()) {
                                        mazavy = true;
                                    }
                                }
                            }
                        }
                    }
                }

                if (pocetKratkychBarev < 2 && !mazavy && hracNejhorsi != null) {

                    if (playCard(hracNejhorsi, hracNejhorsi.findBestHigh())) {
                        pocetShozenych++;
                    }

                    if (playCard(hracNejhorsi, hracNejhorsi.findBestHigh())) {
                        pocetShozenych++;
                    }
                }
            }

            if (pocetShozenych < 2) {
                Iterator iter9 = players.values().iterator();
                while (iter9.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter9.next();
                    // Suits outside aa whose top run is 1 give one card each.
                    if (!aa.contains(player3) && player3.topRun == 1 && pocetShozenych < 2) {
                        if (playCard(player3, player3.findBestHigh())) {
                            pocetShozenych++;
                        }
                    }
                }
            }

            if (pocetShozenych < 2) {
                Iterator iter9 = players.values().iterator();
                while (iter9.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter9.next();
                    if (!aa.contains(player3)) {
                        // Suits under 6 cards with at least two cards outside the run give one
                        // card per pass. An eight-nine doubleton is kept.
                        if (player3.cardCount < 6 && player3.cardCount - player3.runLength > 1 && pocetShozenych < 2) {
                            if (!(player3.cardCount == 2 && player3.hasEight && player3.hasNine)) {
                                if (playCard(player3, player3.findBestHigh())) {
                                    pocetShozenych++;
                                }
                            }
                        }
                    }
                }
            }

            Log.i("somsac", "nyni jeste jednou s vice nez dvemi nad dirou (pokud byli predtim tri), ne 8,9 " + pocetShozenych);

            // Same test repeated, so a suit still qualifying can give a second card.
            if (pocetShozenych < 2) {
                Iterator iter3q = players.values().iterator();
                while (iter3q.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter3q.next();
                    if (!aa.contains(player3)) {

                        if (player3.cardCount < 6 && player3.cardCount - player3.runLength > 1 && pocetShozenych < 2) {
                            if (!(player3.cardCount == 2 && player3.hasEight && player3.hasNine)) {
                                if (playCard(player3, player3.findBestHigh())) {
                                    pocetShozenych++;
                                }
                            }
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                Iterator iter3w = players.values().iterator();
                while (iter3w.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter3w.next();
                    if (!aa.contains(player3)) {

                        if (player3.cardCount < 6 && player3.cardCount - player3.runLength > 0 && pocetShozenych < 2) {

                            PlayingCard z = player3.findBestHigh();
                            // Only a king that is the suit's best card is thrown here.
                            if (z.value == CardRank.kral) {
                                if (playCard(player3, z)) {
                                    pocetShozenych++;
                                }
                            }
                        }
                    }
                }
            }


            // Applies only with exactly one card discarded and exactly four non-empty suits (c2).
            // The singleton must outrank cc, the best card of a doubleton without a seven. cc
            // keeps the last such doubleton whose best card is below spodek.
            if (pocetShozenych == 1) {
                PlayerState2 hracSVejCristem8 = null;

                PlayingCard hracSPrvnimiKlicemEso1 = null;

                int c2 = 0;
                CardRank cc = null;

                Iterator iter3c = players.values().iterator();
                while (iter3c.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter3c.next();

                    if (player3.cardCount > 0) {
                        c2++;
                    }

                    // The continue means a doubleton never reaches the singleton test below.
                    if (player3.cardCount == 2 && !player3.hasSeven) {
                        if (player3.findBestHigh().value.getOrder() < CardRank.spodek.getOrder()) {
                            cc = player3.findBestHigh().value;
                        }
                        continue;
                    }

                    if (player3.cardCount == 1) {
                        if (!player3.hasSeven) {
                            PlayingCard c4 = player3.findWeakestByBid();
                            if (hracSPrvnimiKlicemEso1 == null) {
                                hracSPrvnimiKlicemEso1 = c4;
                                hracSVejCristem8 = player3;
                            } else {
                                // Of the singletons without a seven, the one with the highest
                                // getOrder wins; ties keep the earlier suit.
                                if (hracSPrvnimiKlicemEso1.value.getOrder() < c4.value.getOrder()) {
                                    hracSPrvnimiKlicemEso1 = c4;
                                    hracSVejCristem8 = player3;
                                }
                            }
                        }
                    }
                }

                if (hracSPrvnimiKlicemEso1 != null && cc != null && c2 == 4 && hracSPrvnimiKlicemEso1.value.getOrder() > cc.getOrder()) {
                    if (playCard(hracSVejCristem8, hracSPrvnimiKlicemEso1)) {
                        pocetShozenych++;
                    }
                }
            }


            Log.i("somsac", "nyni s vice nez dvemi nad dirou " + pocetShozenych);


            // As the earlier run passes, but an eight-nine doubleton is no longer kept.
            if (pocetShozenych < 2) {
                Iterator iter3qee = players.values().iterator();
                while (iter3qee.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter3qee.next();
                    if (!aa.contains(player3)) {

                        if (player3.cardCount < 6 && player3.cardCount - player3.runLength > 1 && pocetShozenych < 2) {
                            if (playCard(player3, player3.findBestHigh())) {
                                pocetShozenych++;
                            }
                        }
                    }
                }
            }


            Log.i("somsac", "nyni jedna a vice nad dirou " + pocetShozenych);
            // One card: the highest findBestHigh by getOrder among suits under 6 with any card
            // outside the run.
            if (pocetShozenych < 2) {
                PlayerState2 player4 = null;
                PlayingCard c = null;

                Iterator iter3qrr = players.values().iterator();
                while (iter3qrr.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter3qrr.next();
                    if (!aa.contains(player3)) {

                        if (player3.cardCount < 6 && player3.cardCount - player3.runLength > 0 && pocetShozenych < 2) {

                            if (c == null) {
                                c = player3.findBestHigh();
                                player4 = player3;
                            } else {

                                PlayingCard c2 = player3.findBestHigh();
                                if (c2.value.getOrder() > c.value.getOrder()) {
                                    c = c2;
                                    player4 = player3;
                                }
                            }
                        }
                    }
                }

                if (c != null) {
                    if (playCard(player4, c)) {
                        pocetShozenych++;
                    }
                }
            }


            Log.i("somsac", "nyni jedna a vice nad dirou jeste jednou " + pocetShozenych);
            if (pocetShozenych < 2) {
                PlayerState2 player4 = null;
                PlayingCard c = null;

                Iterator iter3qrr = players.values().iterator();
                while (iter3qrr.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter3qrr.next();
                    if (!aa.contains(player3)) {

                        if (player3.cardCount < 6 && player3.cardCount - player3.runLength > 0 && pocetShozenych < 2) {

                            if (c == null) {
                                c = player3.findBestHigh();
                                player4 = player3;
                            } else {

                                PlayingCard c2 = player3.findBestHigh();
                                // Ranked first by countRankPlay of the suit's best card and then
                                // by getOrder. player4 is set whenever c is, so both are present
                                // when the card is played.
                                if (player3.countRankPlay(c2.value, true) > player4.countRankPlay(c.value, true)) {
                                    c = c2;
                                    player4 = player3;
                                } else if (player3.countRankPlay(c2.value, true) == player4.countRankPlay(c.value, true) && c2.value.getOrder() > c.value.getOrder()) {
                                    c = c2;
                                    player4 = player3;
                                }
                            }
                        }
                    }
                }

                if (c != null) {
                    if (playCard(player4, c)) {
                        pocetShozenych++;
                    }
                }
            }


            if (pocetShozenych < 2) {
                Iterator iter3qee = players.values().iterator();
                while (iter3qee.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter3qee.next();
                    if (!aa.contains(player3)) {

                        // No length limit now; any suit outside aa with a card outside its run.
                        if (player3.cardCount - player3.runLength > 0 && pocetShozenych < 2) {
                            if (playCard(player3, player3.findBestHigh())) {
                                pocetShozenych++;
                            }
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                Iterator iter9 = players.values().iterator();
                while (iter9.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter9.next();
                    // Last resort: every suit under 8 cards, aa included, up to two cards each;
                    // null cards are skipped.
                    if (player3.cardCount < 8 && pocetShozenych < 2) {
                        PlayingCard c = player3.findBestHigh();
                        if (c != null) {
                            if (playCard(player3, c)) {
                                pocetShozenych++;
                            }
                        }
                        if (pocetShozenych < 2) {
                            PlayingCard c2 = player3.findBestHigh();
                            if (c2 != null) {
                                if (playCard(player3, c2)) {
                                    pocetShozenych++;
                                }
                            }
                        }
                    }
                }
            }


        } else if (contract.getCode() == 7) {

            int pocetShozenych = 0;

            int neumiMalou = 0;

            PlayingCard k1 = null;
            PlayingCard k2 = null;
            PlayingCard k3 = null;

            Iterator iter8 = players.values().iterator();
            while (iter8.hasNext()) {
                PlayerState2 player = (PlayerState2) iter8.next();

                if (player.cardCount > 0) {

                    // Candidates are every card of a suit without the ace; the sedma, osma and
                    // devitka of an ace-king suit without the queen and under 4 cards; and, from
                    // an ace suit without the king under 6 cards, everything except eso and filek.
                    if (!player.hasAce) {
                        Iterator iter9 = player.cards.values().iterator();
                        while (iter9.hasNext()) {
                            PlayingCard cc = (PlayingCard) iter9.next();
                            if (k1 == null) {
                                k1 = cc;
                            } else {
                                if (k2 == null) {
                                    k2 = cc;
                                } else {
                                    if (k3 == null) {
                                        k3 = cc;
                                    }
                                }
                            }
                            // neumiMalou counts every candidate, while k1..k3 hold only the first
                            // three in map order. The rule below therefore fires only when exactly
                            // three candidates exist across all suits.
                            neumiMalou++;
                        }
                    } else if (player.hasKing) {
                        if (!player.hasQueen) {
                            if (player.cardCount < 4) {
                                Iterator iter9 = player.cards.values().iterator();
                                while (iter9.hasNext()) {
                                    PlayingCard cc = (PlayingCard) iter9.next();
                                    if (cc.value == CardRank.sedma || cc.value == CardRank.osma || cc.value == CardRank.devitka) {
                                        if (k1 == null) {
                                            k1 = cc;
                                        } else {
                                            if (k2 == null) {
                                                k2 = cc;
                                            } else {
                                                if (k3 == null) {
                                                    k3 = cc;
                                                }
                                            }
                                        }
                                        neumiMalou++;
                                    }
                                }
                            }
                        }
                    } else {
                        if (player.cardCount < 6) {

                            Iterator iter9 = player.cards.values().iterator();
                            while (iter9.hasNext()) {
                                PlayingCard cc = (PlayingCard) iter9.next();
                                if (!(cc.value == CardRank.eso) && !(cc.value == CardRank.filek)) {
                                    if (k1 == null) {
                                        k1 = cc;
                                    } else {
                                        if (k2 == null) {
                                            k2 = cc;
                                        } else {
                                            if (k3 == null) {
                                                k3 = cc;
                                            }
                                        }
                                    }
                                    neumiMalou++;
                                }
                            }
                        }
                    }
                }
            }


            if (neumiMalou == 3 && k1 != null && k2 != null && k3 != null) {

                Random r = new Random();

                // nextInt(3) returns 0, 1 or 2. 0 keeps (k1, k2, k3), 1 swaps the first two, and 2
                // rotates them so the new order is (old k3, old k1, old k2). Only three of the six
                // orders can occur, and the pick differs from call to call.
                int randomNumber = r.nextInt(3);

                switch (randomNumber) {
                    case 0:
                        break;
                    case 1:
                        PlayingCard cr = k1;
                        k1 = k2;
                        k2 = cr;
                        break;
                    default:
                        PlayingCard cr2 = k2;
                        k2 = k1;
                        k1 = k3;
                        k3 = cr2;
                        break;
                }

                // k2 is the first discard unless k1 shares its suit and ranks lower by getOrder.
                // When k1 and k2 differ in suit but k1 shares k3's suit and ranks lower, k1 takes
                // k3's place as the second discard. The two cards played are never the same one of
                // k1, k2, k3.
                PlayingCard neumiMalouVybrany = k2;

                if (k1.color == k2.color) {
                    if (k1.value.getOrder() < k2.value.getOrder()) {
                        neumiMalouVybrany = k1;
                    }
                } else if (k1.color == k3.color) {
                    if (k1.value.getOrder() < k3.value.getOrder()) {
                        k3 = k1;
                    }
                }

                pocetShozenych = 0;
                if (playCard(getSuitStats(neumiMalouVybrany.color), neumiMalouVybrany)) {
                    pocetShozenych++;
                }

                PlayerState2 hracSJednouKartouBarvy = getSuitStats(k3.color);

                if (playCard(hracSJednouKartouBarvy, k3)) {
                    pocetShozenych++;
                }
            }


            // The count of cards beyond the top run. For example, topRun 1 with 3 cards gives 3 -
            // 1 = 2, and topRun 2 with 4 cards gives 2. t is the last matching suit in map order.
            int kolikOdhoditTrumfu = 0;
            PlayerState2 hracSTrumfemACiziVyssiHlas = null;
            PlayerState2 t = null;

            Iterator iter9 = players.values().iterator();
            while (iter9.hasNext()) {
                PlayerState2 player3 = (PlayerState2) iter9.next();
                if (player3.hasAce && player3.hasKing && !player3.hasQueen && player3.cardCount == 5) {
                    hracSTrumfemACiziVyssiHlas = player3;
                } else if (player3.topRun == 1 && player3.cardCount > 1) {
                    if (player3.cardCount <= 3) {
                        kolikOdhoditTrumfu = player3.cardCount - 1;
                    }
                    t = player3;
                } else if (player3.topRun == 2 && player3.cardCount > 2) {
                    if (player3.cardCount <= 4) {
                        kolikOdhoditTrumfu = player3.cardCount - 2;
                    }
                    t = player3;
                } else if (player3.topRun == 3 && player3.cardCount > 3) {
                    if (player3.cardCount <= 4) {
                        kolikOdhoditTrumfu = player3.cardCount - 3;
                    }
                    t = player3;
                }
            }


            // Both a 5-card ace-king suit without the queen and a short-run suit are required. The
            // extra cards are then taken from t, at most two.
            if (hracSTrumfemACiziVyssiHlas != null && t != null) {

                if (kolikOdhoditTrumfu > 0 && pocetShozenych < 2) {

                    PlayingCard tc = t.findWeakestByBid();
                    boolean b = playCard(t, tc);
                    if (b) {
                        pocetShozenych++;
                        kolikOdhoditTrumfu--;
                    }
                }
                if (kolikOdhoditTrumfu > 0 && pocetShozenych < 2) {

                    PlayingCard tc2 = t.findWeakestByBid();
                    boolean b2 = playCard(t, tc2);
                    if (b2) {
                        pocetShozenych++;
                    }
                }
            }


            // Protected suits for this game use a different rule from the code-6 branch: length
            // combined with topRun, or a suit that is entirely its top run.
            ArrayList aa = new ArrayList<>();

            iter9 = players.values().iterator();
            while (iter9.hasNext()) {
                PlayerState2 player3 = (PlayerState2) iter9.next();
                if (player3.cardCount == 8) {
                    aa.add(player3);
                } else if (player3.cardCount == 7 && player3.hasAce) {
                    aa.add(player3);
                } else if (player3.cardCount == 6 && player3.topRun > 1) {
                    aa.add(player3);
                } else if (player3.cardCount == 5 && player3.topRun > 2) {
                    aa.add(player3);
                } else if (player3.cardCount == player3.topRun) {
                    aa.add(player3);
                }
            }


            PlayerState2 hraccSJednouKartouANeDam = null;
            PlayerState2 hraccSJednouKartouANeDamZbytek = null;

            iter9 = players.values().iterator();
            while (iter9.hasNext()) {
                PlayerState2 player6 = (PlayerState2) iter9.next();

                if (!(aa.contains(player6))) {

                    if (player6.cardCount == 4 && player6.hasAce && player6.hasKing && !player6.hasQueen) {
                        hraccSJednouKartouANeDamZbytek = player6;
                    } else if ((player6.cardCount == 1 && !player6.hasAce) || (player6.cardCount == 2 && player6.hasAce && !player6.hasKing) || (player6.cardCount == 3 && player6.hasAce && player6.hasKing && !player6.hasQueen)) {
                        hraccSJednouKartouANeDam = player6;
                    }
                }
            }


            if (hraccSJednouKartouANeDam != null && hraccSJednouKartouANeDamZbytek != null) {
                if (pocetShozenych == 0) {
                    if (playCard(hraccSJednouKartouANeDam, hraccSJednouKartouANeDam.findWeakestByBid())) {
                        pocetShozenych++;
                    }

                    if (playCard(hraccSJednouKartouANeDamZbytek, hraccSJednouKartouANeDamZbytek.findWeakestByBid())) {
                        pocetShozenych++;
                    }
                }
            }


            iter9 = players.values().iterator();
            while (iter9.hasNext()) {
                PlayerState2 player3 = (PlayerState2) iter9.next();
                if (player3.cardCount == 5 && player3.topRun < 2 && pocetShozenych < 2) {
                    if (playCard(player3, player3.findWeakestByBid())) {
                        pocetShozenych++;
                    }
                }
            }

            iter9 = players.values().iterator();
            while (iter9.hasNext()) {
                PlayerState2 player3 = (PlayerState2) iter9.next();
                if (player3.cardCount == 4 && player3.topRun < 3 && pocetShozenych < 2) {
                    if (playCard(player3, player3.findWeakestByBid())) {
                        pocetShozenych++;
                    }
                }
            }


            if (pocetShozenych < 2) {
                iter9 = players.values().iterator();
                while (iter9.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter9.next();
                    if (player3.cardCount == 3 && player3.topRun < 2 && pocetShozenych < 2) {
                        if (playCard(player3, player3.findWeakestByBid())) {
                            pocetShozenych++;
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                iter9 = players.values().iterator();
                while (iter9.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter9.next();
                    if (player3.cardCount == 2 && player3.topRun < 1 && pocetShozenych < 2) {
                        if (playCard(player3, player3.findWeakestByBid())) {
                            pocetShozenych++;
                        }
                    }
                }
            }

            if (pocetShozenych < 2) {
                iter9 = players.values().iterator();
                while (iter9.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter9.next();
                    if (player3.cardCount == 1) {

                        if (!player3.hasAce) {
                            if (pocetShozenych < 2) {

                                if (playCard(player3, player3.findWeakestByBid())) {
                                    pocetShozenych++;
                                }
                            }
                        }
                    }
                }
            }


            // Unlike the earlier length passes, these two have no outer guard. Each play still
            // checks pocetShozenych < 2 first.
            iter9 = players.values().iterator();
            while (iter9.hasNext()) {
                PlayerState2 player3 = (PlayerState2) iter9.next();
                if (player3.cardCount == 5) {
                    if (player3.topRun < 3) {
                        if (pocetShozenych < 2) {
                            if (playCard(player3, player3.findWeakestByBid())) {
                                pocetShozenych++;
                            }
                        }
                    }
                }
            }


            iter9 = players.values().iterator();
            while (iter9.hasNext()) {
                PlayerState2 player3 = (PlayerState2) iter9.next();
                if (player3.cardCount == 4) {
                    if (player3.topRun < 4) {
                        if (pocetShozenych < 2) {
                            if (playCard(player3, player3.findWeakestByBid())) {
                                pocetShozenych++;
                            }
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                iter9 = players.values().iterator();
                while (iter9.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter9.next();
                    if (player3.cardCount == 3) {

                        if (player3.topRun < 3) {
                            if (pocetShozenych < 2) {

                                if (playCard(player3, player3.findWeakestByBid())) {
                                    pocetShozenych++;
                                }
                            }
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                iter9 = players.values().iterator();
                while (iter9.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter9.next();
                    if (player3.cardCount == 2) {

                        if (player3.topRun < 2) {
                            if (pocetShozenych < 2) {

                                if (playCard(player3, player3.findWeakestByBid())) {
                                    pocetShozenych++;
                                }
                            }
                        }
                    }
                }
            }


            // Last resort for this game: any suit, aa included, two cards each until two are out.
            // Null results from findWeakestByBid are skipped.
            if (pocetShozenych < 2) {
                iter9 = players.values().iterator();
                while (iter9.hasNext()) {
                    PlayerState2 player3 = (PlayerState2) iter9.next();
                    if (pocetShozenych < 2) {

                        PlayingCard c = player3.findWeakestByBid();
                        if (c != null) {

                            if (playCard(player3, c)) {
                                pocetShozenych++;
                            }
                        }
                        if (pocetShozenych < 2) {
                            PlayingCard c2 = player3.findWeakestByBid();
                            if (c2 != null) {

                                if (playCard(player3, c2)) {
                                    pocetShozenych++;
                                }
                            }
                        }
                    }
                }
            }


        } else {

            // contract is non-null in this branch since getCode() was already called on it. v is
            // the leadCard suit, y the secondSuit suit.
            boolean dvesedmysto = contract == GameType.dvesedmysto || contract == GameType.dvesedmystolepsi;
            int pocetShozenych = 0;
            if (leadCard == null) {
                Log.i("somsac", "mojeBarva == null");
            }
            Log.i("somsac", "mojeHra: " + contract.getDisplayName() + ", mojeBarva: " + leadCard.getLocalizedName());
            PlayerState2 v = getSuitStats(leadCard);
            PlayerState2 y = getSuitStats(secondSuit);

            boolean hlas5 = v.marriage;

            // dvesedmysto with trump 7 and a 5-card second suit without king or ace. A trump
            // ace-ten-marriage lets two trumps go.
            if (dvesedmysto && v.cardCount == 7 && y.cardCount == 5 && !y.hasKing && !y.hasAce) {
                if (v.hasAce && v.hasTen && hlas5) {

                    pocetShozenych += countPlayableCards(v, false, 1, false);
                    if (pocetShozenych < 2) {
                        pocetShozenych += countPlayableCards(v, false, 1, false);
                    }
                }
            }

            Iterator iter8 = players.values().iterator();
            while (iter8.hasNext()) {
                PlayerState2 player = (PlayerState2) iter8.next();

                // Any suit qualifies here, the leadCard suit included, as it does in the doubleton
                // pass below.
                if (player.cardCount == 1 && !player.hasAce && !player.hasTen && pocetShozenych < 2 && playCard(player, player.findWeakestByBid())) {
                    pocetShozenych++;
                }
            }

            if (pocetShozenych == 0) {
                iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    if (player.cardCount == 2 && !player.hasAce && !player.hasTen && pocetShozenych == 0) {
                        if (playCard(player, player.findWeakestByBid())) {
                            pocetShozenych++;
                        }
                        if (playCard(player, player.findWeakestByBid())) {
                            pocetShozenych++;
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    if (player.cardCount == 2 && player.hasAce && !player.hasTen && player.seat != leadCard && pocetShozenych < 2) {
                        if (playCard(player, player.findWeakestByBid())) {
                            pocetShozenych++;
                        }
                    }
                }
            }


            if (pocetShozenych == 0) {
                iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    if (player.cardCount == 3 && player.hasAce && !player.hasTen && !player.marriage && player.seat != leadCard) {
                        if (pocetShozenych == 0) {
                            if (playCard(player, player.findWeakestByBid())) {
                                pocetShozenych++;
                            }
                            if (playCard(player, player.findWeakestByBid())) {
                                pocetShozenych++;
                            }
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();

                    // Only suits that are neither leadCard nor secondSuit.
                    if (player.seat != leadCard && player.seat != secondSuit && pocetShozenych < 2) {
                        pocetShozenych += countPlayableCards(player, true, (2 - pocetShozenych), true);
                    }
                }
            }


            if (pocetShozenych < 2) {

                // As forhont with a 7-5 split, two cards come from the leadCard suit.
                if (position == PlayerRole.forhont && (v.cardCount == 7 && y.cardCount == 5)) {
                    pocetShozenych += countPlayableCards(v, false, 1, false);

                    if (pocetShozenych < 2) {
                        pocetShozenych += countPlayableCards(v, false, 1, false);
                    }
                }
            }


            if (pocetShozenych < 2) {
                iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    // silnyHlas needs marriage, ace and ten in that suit and applies only to
                    // dvesedmysto.
                    boolean silnyHlas = player.marriage && player.hasAce && player.hasTen && dvesedmysto;
                    if (player.seat == secondSuit && player.cardCount > 4 && pocetShozenych < 2
                            && !(player.cardCount == 5 && silnyHlas && !hlas5)) {

                        if (player.cardCount == 5 && silnyHlas && hlas5) {
                            // Trump gives the card when it has over 5 cards; otherwise secondSuit
                            // does. At exactly 5 trumps with one card out, secondSuit gives
                            // another.
                            pocetShozenych += (v.cardCount > 5 ? countPlayableCards(v, false, 1, false) : countPlayableCards(player, true, 1, false));
                            if (v.cardCount == 5 && pocetShozenych == 1 && player.cardCount > 4) {
                                pocetShozenych += countPlayableCards(player, true, 1, false);
                            }
                        } else if (player.cardCount == 6 && silnyHlas && !hlas5) {
                            pocetShozenych += countPlayableCards(player, false, 1, false);
                        } else if (player.cardCount == 6 && silnyHlas && hlas5) {
                            pocetShozenych += countPlayableCards(player, false, 1, false);
                            pocetShozenych += (v.cardCount > 5 ? countPlayableCards(v, false, 1, false) : (pocetShozenych < 2 ? countPlayableCards(player, true, 1, false) : 0));
                        } else {
                            // A secondSuit over 5 cards fills everything still needed; at 5 cards
                            // it gives one.
                            pocetShozenych += (player.cardCount > 5 ? countPlayableCards(player, true, 2 - pocetShozenych, false) : countPlayableCards(player, true, 1, false));
                        }
                    }
                }
            }


            if (pocetShozenych < 2) {
                iter8 = players.values().iterator();
                while (iter8.hasNext()) {
                    PlayerState2 player = (PlayerState2) iter8.next();
                    // Last resort here: the leadCard suit.
                    if (player.seat == leadCard && pocetShozenych < 2) {
                        pocetShozenych += countPlayableCards(player, true, (2 - pocetShozenych), false);
                    }
                }
            }
        }


        // Runs after every branch, so the mode is applied only once the discards are done.
        if (TableLayout.gameMode == PlayMode.voleny) {
            TableLayout.controller.addVolenyTalon(mode);
        }


        for (Object obj : TableLayout.controller.talonCards) {
            Log.i("somsac", "old talon " + ((PlayingCard) obj).rank);
        }
    }

	/** Choose between durch and betl for the dealt hand. */
	public void updateComplete(int proposedGame, boolean passAllowed) {
		contract = null;
		leadCard = null;

		// Durch is tested first, so it wins when both would qualify. Both fields stay null when
		// neither does.
		if (isPassable(passAllowed, proposedGame, false, true, false)) {
			contract = GameType.durch;
			return;
		}
		if (shouldAnnounce(passAllowed, false)) {
			contract = GameType.betl;
		}
		return;
	}

	/** Shuffle the dealing queue, randomising card order before a deal. */
	public void shuffleQueue() {
		// Copy the cards into a temporary list.
		ArrayList list = new ArrayList<>();
		for (Iterator it = cards.iterator(); it.hasNext();) {
			// Every element must be a PlayingCard or the cast throws. The copy is taken before
			// clearing because cards is both the source and the target.
			list.add((PlayingCard) it.next());
		}
		cards.clear();

		// Move the cards back one at a time, each taken from a random index.
		Random rand = new Random();
		while (list.size() > 0) {
			// nextInt(size) is always below size, so every remaining card is equally likely to be
			// picked next. A new Random per call means shuffles can't be reproduced from a seed.
			int k = rand.nextInt(list.size());
			if (k >= list.size()) {
				k = list.size() - 1;
			}
			cards.add((PlayingCard) list.get(k));
			list.remove(k);
		}
		return;
	}

	/** Build the announcement summary ("100 proti", "7p x" etc.). */
	public void describeAnnouncements() {
		this.label = "";

		// Hundred announcement.
		if (announced) {
			if (fourthSymbol == null) {
				label = "100 proti";
			} else {
				label = "100p " + fourthSymbol.name();
			}
		} else if (fourthSymbol != null) {
			label = "100p " + fourthSymbol.name();
		} else if (bid != null) {
			label = (TableLayout.gameMode == PlayMode.voleny ? TableLayout.painter.hraFlek : TableLayout.controller.scoring.bid).name + " " + bid.name();
		}

		// Seven announcement.
		if (canDeclare) {
			if (!label.isEmpty()) {
				label += ", ";
			}
			if (previousBid == null) {
				label += "7 proti";
			} else {
				label += "7p " + previousBid.name();
			}
		} else if (previousBid != null) {
			if (!label.isEmpty()) {
				label += ", ";
			}
			label += "7p " + previousBid.name();
		} else if (declaration != null) {
			if (!label.isEmpty()) {
				label += ", ";
			}
			label += "7 " + declaration.name();
		}

		if (label.isEmpty()) {
			this.label = "pas";
		}

		return;
	}

	public void reset() {
		contract = null;
		bidPhase = null;
		discard = null;
		leadCard = null;
		secondSuit = null;
		label = "";

		cards.clear();
		// board, dealtCards and discarded must be non-null before reset. players, level and the
		// counters are not touched.
		board.clear();

		declaration = null;
		bid = null;
		fourthSymbol = null;
		previousBid = null;
		finished = false;
		// After reset closed is true, not false.
		closed = true;

		announced = false;
		canDeclare = false;

		bidValue = 0;

		dealtCards.clear();
		discarded.clear();
	}

	public void describeRound() {
		Contract game = TableLayout.controller.scoring;
		Bid bidder1 = game.bid;
		Bid bidder2 = game.partner;

		label = "";

		String bid1 = bidName();
		// A bidder whose bid reads "pas" is left out. The whole line becomes "pas" only when both
		// are left out.
		if (!bid1.equals("pas")) {
			label = bidder1.name + " " + bid1;
		}

		if (bidder2 != null) {
			String bid2 = partnerBidName();
			if (!bid2.equals("pas")) {
				if (!label.isEmpty()) {
					label += ", ";
				}
				label += bidder2.name + " " + bid2;
			}
		}

		if (label.isEmpty()) {
			label = "pas";
		}
	}

	/**
	 * Whether a seven may be offered in the given suit.
	 * 
	 * @param suit         - suit whose seven matters.
	 * @param fullAnalysis - true = thorough hand analysis.
	 * @return canOffer(true/false).
	 */
	public boolean canOfferContract(Suit suit, boolean fullAnalysis) {
		PlayerState2 seat = getSuitStats(suit);

		// Must actually hold the seven.
		if (seat.hasSeven) {
			// Without full analysis, holding the seven with five or more cards in its suit is
			// enough.
			if (fullAnalysis) {
				boolean canOffer = true;
				int cardCount = seat.cardCount;
				// Seven or more cards skip both branches and keep canOffer true.
				if (cardCount >= 5) {
					if (cardCount < 6) {
						// Five cards: estimate the losers in the other suits.
						boolean hasLowCard = false;
						int losers = 0;
						int singletonCount = 0;
						int solidCards = 0;
						boolean unguardedTen = false;

						// This loop also visits the seven's own suit. Only the solid-suit and ten
						// tallies below skip it.
						for (Iterator it = this.players.values().iterator(); it.hasNext();) {
							PlayerState2 other = (PlayerState2) it.next();
							int otherCount = other.cardCount;

							boolean countLosers;
							if (otherCount != 0) {
								if (otherCount == 1) {
									// singletonCount never exceeds 2. Once two short suits have
									// been credited, further ones count as losers.
									if (singletonCount < 2 && !other.hasAce && !other.hasTen) {
										singletonCount++;
										hasLowCard = true;
										countLosers = false;
									} else {
										countLosers = true;
									}
								} else if (otherCount == 2) {
									if (other.hasAce && !other.hasTen) {
										if (singletonCount < 2) {
											singletonCount++;
											countLosers = false;
										} else {
											countLosers = true;
										}
									} else if (!other.hasAce && !other.hasTen && singletonCount == 0) {
										hasLowCard = true;
										singletonCount = 2;
										countLosers = false;
									} else {
										countLosers = true;
									}
								} else {
									countLosers = true;
								}
							} else {
								hasLowCard = true;
								countLosers = false;
							}

							if (countLosers) {
								// A suit without its ace costs two losers when its ten is exposed.
								// That means a bare ten, a ten doubleton without the king, or a
								// ten tripleton without the king and missing the queen or jack.
								// Otherwise it costs one.
								if (!other.hasAce) {
									if (other.hasTen && (otherCount == 1 || (otherCount == 2 ? !other.hasKing
											: otherCount == 3 && !other.hasKing && (!other.hasQueen || !other.hasJack)))) {
										losers += 2;
									} else {
										losers++;
									}
								}

								if (!other.hasTen && otherCount < 7) {
									if (other.hasAce && otherCount < 4) {
										if (otherCount == 3) {
											if (singletonCount == 0) {
												singletonCount = 2;
											} else {
												losers++;
											}
										} else if (otherCount == 2) {
											if (singletonCount < 2) {
												singletonCount++;
											} else {
												losers++;
											}
										}
									} else {
										losers++;
									}
								}
							}

							if (other.seat != seat.seat) {
								if (other.canMakeContract(false)) {
									solidCards += other.cardCount;
									continue;
								}
								if (other.hasTen) {
									unguardedTen = true;
								}
							}
						}

						if (hasLowCard) {
							losers++;
						}
						// Good shape allows at most one loser, or two when on forhont. If this is
						// the chosen suit, it also needs both ace and ten.
						boolean goodShape = (losers <= 1 || position == PlayerRole.forhont) && losers <= 2
								&& (seat.seat != leadCard || seat.hasAce && seat.hasTen);

						// Ace, ten and king on the lead.
						if (seat.hasAce && seat.hasTen && seat.hasKing && position == PlayerRole.forhont) {
							int opponentsWithTenKing = 0;
							int aceTenKingStrength = 0;

							for (Iterator it = this.players.values().iterator(); it.hasNext();) {
								PlayerState2 other = (PlayerState2) it.next();
								if (other == seat) {
									continue;
								}
								if (other.hasAce) {
									aceTenKingStrength++;
									if (other.hasTen) {
										aceTenKingStrength++;
										if (other.hasKing) {
											aceTenKingStrength++;
											if (other.hasQueen) {
												aceTenKingStrength++;
											}
										}
									}
								} else if (other.hasTen) {
									opponentsWithTenKing++;
								}
							}

							// On forhont with ace, ten and king of the seven suit, strong ace-led
							// side suits rescue the offer. At most one suit may hold a ten without
							// its ace.
							if (opponentsWithTenKing < 2 && aceTenKingStrength > 3) {
								goodShape = true;
							}
						}

						// Long solid side suits with a marriage keep the offer.
						if (solidCards <= 4 || unguardedTen || !seat.marriage || !seat.hasTen && !seat.hasAce
								|| position != PlayerRole.forhont) {
							canOffer = goodShape;
						}
					} else if (cardCount == 6) {
						// Six cards.
						int animusAboveLimit = 0;
						int doubletonCount = 0;

						for (Iterator it = this.players.values().iterator(); it.hasNext();) {
							PlayerState2 other = (PlayerState2) it.next();
							if (other.seat == seat.seat) {
								continue;
							}

							HandState temp = new HandState();
							temp.setFromFlags(other);
							int topTricks = temp.countTopRun(false);

							// Opponent suit with more cards than top tricks.
							if (temp.cardCount > topTricks) {
								boolean bid = false;

								// A suit is dangerous when it has more cards than top tricks. It
								// is exempt as five cards with three or more top tricks, six cards
								// with two or more, or seven cards with the ace.
								if (temp.cardCount != 5 || topTricks <= 2) {
									bid = true;
								}
								if (temp.cardCount == 6 && topTricks > 1) {
									bid = false;
								}
								if (temp.cardCount == 7 && temp.hasAce) {
									bid = false;
								}
								if (bid) {
									animusAboveLimit++;
								}
							}

							if (temp.hasSeven) {
								doubletonCount++;
							}
							if (temp.hasEight) {
								doubletonCount++;
							}
							if (temp.hasNine) {
								doubletonCount++;
							}
							if (temp.hasJack) {
								doubletonCount++;
							}
							if (temp.hasQueen && !temp.hasKing) {
								doubletonCount++;
							}
							if (temp.hasKing && !temp.hasQueen) {
								doubletonCount++;
							}
						}

						// Six trumps lose the offer when any dangerous side suit exists and there
						// are fewer than two small-card points. Holding both ace and ten of the
						// seven suit keeps the offer.
						if (animusAboveLimit > 0 && doubletonCount < 2 && (!seat.hasTen || !seat.hasAce)) {
							canOffer = false;
						}
					}
				} else {
					// Fewer than five cards.
					canOffer = false;
				}

				int aces = 0;
				int tens = 0;
				int teamCount = 0;

				// Count aces and tens across all suits.
				for (Iterator it = this.players.values().iterator(); it.hasNext();) {
					PlayerState2 other = (PlayerState2) it.next();
					HandState temp = new HandState();
					temp.setFromFlags(other);

					if (temp.hasAce) {
						teamCount++;
						aces++;
					}
					if (temp.hasTen) {
						teamCount++;
						tens++;
					}
				}

				// All aces and tens in hand.
				boolean result = teamCount == 8 ? false : canOffer;

				// 4 aces and 3 tens: block on lead.
				if (TableLayout.gameMode == PlayMode.voleny && aces == 4 && tens == 3
						&& TableLayout.controller.lastTrick != null && getSuitStats(leadCard).hasTen
						&& TableLayout.controller.lastTrick.value.isTenOrAce()) {
					return false;
				}

				return result;
			}
			// Quick check without analysis.
			if (seat.cardCount > 4) {
				return true;
			}
		}
		return false;
	}

	public void buildLicitationText() {
		// Licitation mode: combined offers line.
		if (TableLayout.gameMode == PlayMode.licitovany) {
			Contract game = TableLayout.controller.scoring;
			Bid bidder1 = game.bid;
			Bid bidder2 = game.partner;

			label = "";

			boolean allPass = true;

			if (bid != null) {
				label = bidder1.name + " " + bidName();
				allPass = false;
			}

			// The partner is named only when declaration is set. bidder1 is dereferenced only when
			// bid is set.
			if (bidder2 != null && declaration != null) {
				if (label.isEmpty()) {
					label = bidder2.name + " " + partnerBidName();
				} else {
					label += ", " + bidder2.name + " " + partnerBidName();
				}
				allPass = false;
			}

			if (allPass) {
				label = "pas";
			}
		}
		// Other modes: announcement line.
		else {
			describeAnnouncements();
		}
	}

	/**
	 * Pick the game to announce. Choices: durch, betl, sto, sedma, hra and their
	 * lepsi variants.
	 */
	public void decideResult() {
		boolean shouldDiscard = true;
		// Levels below 2 pass 0 as the proposed game; higher levels pass 1.
		if (level < 2) {
			updateComplete(0, true);
		} else {
			updateComplete(1, true);
		}

		// Betl: consider a hundred game instead.
		if (contract == GameType.betl) {
			// lastTrick must be set here and below, since its suit is read without a null check.
			if (shouldAccept(TableLayout.controller.lastTrick.color, true, false)) {
				PlayerState2 seat = getSuitStats(TableLayout.controller.lastTrick.color);
				boolean clear = false;

				// Enough points in the suit: play a hundred in it.
				if (seat.seat == Suit.cerveny) {
					// A hundred needs more than 100 spare points in cerveny and more than 120 in
					// any other suit.
					clear = seat.spare > 100;
				} else {
					clear = seat.spare > 120;
				}
				if (clear) {
					leadCard = seat.seat;

					boolean offer = false;
					if (seat.hasSeven) {
						offer = canOfferContract(seat.seat, true);
					}

					if (offer) {
						contract = GameType.stosedm;
						// Cerveny always upgrades the contract to its lepsi variant.
						if (leadCard == Suit.cerveny) {
							contract = GameType.stosedmlepsi;
						}
					} else {
						contract = GameType.sto;
						if (leadCard == Suit.cerveny) {
							contract = GameType.stolepsi;
						}
					}
				}
			}
		}

		// Short suit with few honours: consider betl.
		if (contract == null) {
			PlayerState2 seat = getSuitStats(TableLayout.controller.lastTrick.color);

			if (seat.cardCount < 4) {
				int honours = 0;
				int noFaceTeam = 0;
				for (Iterator it = this.players.values().iterator(); it.hasNext();) {
					PlayerState2 other = (PlayerState2) it.next();
					honours += other.honourCount;
					if (other.noFaceCards) {
						noFaceTeam++;
					}
				}
				if (honours < 2) {
					if (noFaceTeam > 1) {
						contract = GameType.betl;
					} else if (seat.noFaceCards) {
						contract = GameType.betl;
					}
				}
			}
		}

		// If no result chosen yet, weigh a suit game.
		if (contract == null) {
			leadCard = TableLayout.controller.lastTrick.color;
			boolean sto = shouldAccept(leadCard, true, false);
			boolean sedmaok = shouldPlaySuitAggressive(leadCard, true, true);

			if (sedmaok) {
				PlayerState2 seat = getSuitStats(leadCard);
				// With fewer than five trumps, a seven also needs at least two aces in hand and
				// the trump ace or ten.
				if (seat.cardCount < 5) {
					int aces = 0;
					for (Iterator it = this.players.values().iterator(); it.hasNext();) {
						PlayerState2 other = (PlayerState2) it.next();
						if (other.hasAce) {
							aces++;
						}
					}
					if (aces > 1 && (seat.hasAce || seat.hasTen)) {
						sedmaok = true;
					} else {
						sedmaok = false;
					}
				}
			}

			boolean hraok = shouldPlaySuit(leadCard);
			PlayerState2 seat = getSuitStats(leadCard);

			boolean offer = false;
			if (seat.hasSeven) {
				offer = canOfferContract(leadCard, true);
			}

			// Priority is hundred with seven, then hundred, then seven, then hra.
			if (sto && offer) {
				contract = GameType.stosedm;
				if (leadCard == Suit.cerveny) {
					contract = GameType.stosedmlepsi;
				}
			} else if (sto) {
				contract = GameType.sto;
				if (leadCard == Suit.cerveny) {
					contract = GameType.stolepsi;
				}
			} else if (sedmaok) {
				contract = GameType.sedma;
				if (leadCard == Suit.cerveny) {
					contract = GameType.sedmalepsi;
				}
			}

			if (!sto && !sedmaok && hraok) {
				contract = GameType.hra;
			}

			// Default to hra if nothing else was chosen.
			if (contract == null) {
				contract = GameType.hra;
			}

			// This betl check runs after a suit game is chosen and can replace even a hundred. It
			// clears leadCard because betl has no trump suit.
			if (seat.cardCount < 4 && seat.noFaceCards) {
				int noFaceTeam = 0;
				int noMatch = 0;
				int aceTenKingTeam = 0;
				for (Iterator it = this.players.values().iterator(); it.hasNext();) {
					PlayerState2 other = (PlayerState2) it.next();
					if (other.noFaceCards) {
						noFaceTeam++;
					}
					if (other.hasAce) {
						aceTenKingTeam++;
						noMatch++;
					}
					if (other.hasTen && !seat.lone) {
						noMatch++;
					}
				}
				if (seat.cardCount > 1 && seat.hasAce && noMatch > 2 && aceTenKingTeam > 1) {
					shouldDiscard = false;
				}
				// A seven-card suit without its seven rules out betl.
				for (Iterator it = this.players.values().iterator(); it.hasNext();) {
					PlayerState2 other = (PlayerState2) it.next();
					if (other.hasSeven) {
						continue;
					}
					if (other.cardCount == 7) {
						shouldDiscard = false;
					}
				}
				// Switch to betl.
				if (noFaceTeam > 2 && aceTenKingTeam < 3 && noMatch < 4 && shouldDiscard) {
					leadCard = null;
					contract = GameType.betl;
				}
			}
		}

		return;
	}

	/** Parse a serialized card-state string into the registry. */
	public void parseState(String state) {
		if (state.startsWith("#1#")) {
			// Format with the "#1#" prefix.
			String data = state.substring(3);
			// Records end with "_", and text after the last "_" is never parsed. Each record is a
			// two-character header, then four "*"-separated fields. An example header is "21":
			// suit index 2, pinned because the second character is "1".
			while (data.indexOf("_") > -1) {
				int p = data.indexOf("_");
				String line = data.substring(0, p);
				// A record with fewer than four "*" gives indexOf -1, and the following substring
				// throws.
				p = line.indexOf("*");
				String line1 = line.substring(0, p);
				String m = "" + line1.charAt(0);
				String seat = "" + line1.charAt(1);

				// The header's first character must be a single digit below Suit.values().length.
				// Otherwise parseInt or the array lookup throws.
				int mi = Integer.parseInt(m);
				Suit seati = Suit.values()[mi];

				Candidate place = board.variantFor(seati);

				boolean isSeat = seat.equals("1");
				place.pinned = isSeat;

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA1 = line.substring(0, p);
				// The "#1#" form fills each analysis with parseCards; the unprefixed form below
				// uses parseBits.
				place.analysisA.parseCards(slotA1);

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA2 = line.substring(0, p);
				place.analysisB.parseCards(slotA2);

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA3 = line.substring(0, p);
				place.analysisC.parseCards(slotA3);

				String slotA4 = line.substring(p + 1);
				place.analysisD.parseCards(slotA4);

				p = data.indexOf("_");
				data = data.substring(p + 1);
			}
		} else {
			// Format without a prefix.
			while (state.indexOf("_") > -1) {
				int p = state.indexOf("_");
				String line = state.substring(0, p);
				p = line.indexOf("*");
				String line1 = line.substring(0, p);
				String m = "" + line1.charAt(0);
				String seat = "" + line1.charAt(1);

				int mi = Integer.parseInt(m);
				Suit seati = Suit.values()[mi];

				Candidate place = board.variantFor(seati);

				boolean isSeat = seat.equals("1");
				place.pinned = isSeat;

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA1 = line.substring(0, p);
				place.analysisA.parseBits(slotA1);

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA2 = line.substring(0, p);
				place.analysisB.parseBits(slotA2);

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA3 = line.substring(0, p);
				place.analysisC.parseBits(slotA3);

				String slotA4 = line.substring(p + 1);
				place.analysisD.parseBits(slotA4);

				p = state.indexOf("_");
				state = state.substring(p + 1);
			}
		}

		return;
	}

	/** Decide from the surplus cards of every suit, depending on the level. */
	public boolean canEndRound(boolean allowOpenWarning, int remainingDeclarations) {
		boolean canOpen = false;
		boolean canEnd = true;
		int warnings = 0;
		int fullXten = 0;
		int warningStrength = 0;
		boolean hasFullPile = false;
		boolean noLongSuit = true;

		for (Iterator it = players.values().iterator(); it.hasNext();) {
			PlayerState2 seat = (PlayerState2) it.next();

			int count = seat.getSurplus();
			if (count > 1) {
				hasFullPile = true;
			}
			fullXten += count;

			if (seat.cardCount > 5) {
				noLongSuit = false;
			}

			// Best rank below the ten.
			CardRank field = seat.findBestRank();
			if ((field != null) && (field.getOrder() < CardRank.desitka.getOrder())) {
				warningStrength++;
			}

			// Void or a bare ace.
			if (seat.cardCount == 0 || (seat.cardCount == 1 && seat.hasAce)) {
				warnings++;
			}

			if (!seat.hasSeven && !seat.hasEight) {
				boolean piledCard = seat.hasNine;
			}
		}

		// Opening needs all of these: no void or bare ace, no suit over five cards, and no
		// remaining declarations. Total surplus must be 0 at level 1, under 2 at level 2, or under
		// 3 at level 3. Other levels never open.
		if (!allowOpenWarning) {
			if (warnings == 0 && noLongSuit && remainingDeclarations < 1) {
				if (level == 1 ? fullXten == 0 : level == 2 ? fullXten < 2 : level == 3 && fullXten < 3) {
					canOpen = true;
				}
			}
			return canOpen;
		}

		if (remainingDeclarations < 2) {
			if (level == 1 ? fullXten != 0
					: level == 2 ? fullXten >= 2
							: level != 3 || fullXten >= 3 || hasFullPile || warningStrength <= 0) {
				canEnd = false;
			}
		} else if (fullXten != 0 && (level != 3 || fullXten >= 2)) {
			canEnd = false;
		}

		// When 0 or 2 declarations remain, the answer is false whatever canEnd holds.
		if ((remainingDeclarations != 0) && (remainingDeclarations != 2)) {
			return canEnd;
		}

		return false;
	}

	/** Mark every card as revealed. */
	public void markAllDone() {
		// This reveals only the cards still in the queue.
		for (Iterator it = cards.iterator(); it.hasNext();) {
			PlayingCard card = (PlayingCard) it.next();
			card.revealed = true;
		}

		return;
	}

	/**
	 * Whether the game can be passed.
	 * 
	 * @param isGame          - true = already past the final-game call phase.
	 * @param alreadyAnnounce - number of announcements already made.
	 * @return canPass.
	 */
	public boolean canPassBid(boolean isGame, int alreadyAnnounce) {
		int extraTricks = 0;
		int totalMyBids = 0;
		for (Iterator it = players.values().iterator(); it.hasNext();) {
			PlayerState2 seat = (PlayerState2) it.next();

			extraTricks += seat.calcExtraTricks(false);
			totalMyBids += seat.bidLevel();
		}

		boolean canPass = true;

		// Before the game phase, passing is allowed only with no prior announcement and a total
		// bid level under 8, 9 or 10 at levels 1, 2 and 3. Any other level returns false.
		if (!isGame) {
			if (alreadyAnnounce < 1) {
				if (level == 1) {
					if (totalMyBids < 8) {
						return true;
					}
				} else if (level == 2) {
					if (totalMyBids < 9) {
						return true;
					}
				} else if (level == 3 && totalMyBids < 10) {
					return true;
				}
			}

			return false;
		}

		boolean noExtraTricks = extraTricks == 0;

		// An unsafe contract may be passed only when no suit adds extra tricks.
		if (!isContractSafe()) {
			canPass = noExtraTricks;
		}

		// In the game phase, passing always needs at least one earlier announcement.
		if (alreadyAnnounce == 0) {
			return false;
		}

		return canPass;
	}

	/** Set the disabled flag on every card in the hand. */
	public void setEntriesFlag(boolean enabled) {
		for (Iterator it = cards.iterator(); it.hasNext();) {
			PlayingCard card = (PlayingCard) it.next();
			// The argument is stored as disabled, so passing true disables every card.
			card.disabled = enabled;
		}

		return;
	}

    /**
     * Decides whether this player calls against the current declarer's game. It works from the
     * per-suit stats in players and the declarer's lead suit, with thresholds picked by level.
     * With allowHighBid set it always returns false in rounds 0 and 2, except through the early
     * return inside the level-3 high-bid rules.
     */
    public boolean decideCall(boolean allowHighBid, int callRound) {
        CardStrategy sevenPl = TableLayout.controller.getActivePlayer();

        // another player has already declared
        boolean stop = false;
        ArrayList orderedPlayers = TableLayout.controller.players2;
        for (int i111 = 0; i111 < orderedPlayers.size(); i111++) {
            CardStrategy pl = (CardStrategy) orderedPlayers.get(i111);
            if (pl != this && pl.declaration != null)
                stop = true;
        }

        PlayerState2 state = null;
        int kolikUhraju = 0;
        int kolikProti = 0;
        // The declarer's leadCard must be set. Otherwise state stays null and kolikUhraju and
        // kolikProti stay 0, and the code after the suit loop reads state directly.
        if (sevenPl.leadCard != null) {
            state = getSuitStats(sevenPl.leadCard);
            computeScore(state, allowHighBid, false, sevenPl.contract, this != sevenPl);
            // The four score fields are set by computeScores just above.
            kolikUhraju = this.baseScore + this.basePoints;
            kolikProti = this.declareCount + this.extraPoints;

            // These penalties apply only with fewer than 5 cards in the lead suit. Example: 4
            // cards, kolikProti 30 and another player already declared lowers kolikUhraju by 10 +
            // 20 = 30.
            if (state.cardCount < 5) {
                if (kolikProti > 20) kolikUhraju -= 10;
                if (stop) kolikUhraju -= 20;
            }
        }

        int aceCount = 0;
        int acesAndTens = 0;
        int guardedTens = 0;
        int weakCount = 0;
        int suits = 0;
        int honour = 0;
        int kingQueenSuits = 0;
        int trump = 0;
        int jeden = 0;

        // statistics over all suits of the hand
        for (PlayerState2 aktualni : (Collection<PlayerState2>) players.values()) {
            if (aktualni.hasQueen || aktualni.hasKing)
                kingQueenSuits++;

            // a king or queen of this suit lying in the talon counts as well
            if (!aktualni.hasQueen && !aktualni.hasKing && allowHighBid) {
                ArrayList talon = TableLayout.controller.talonCards;
                boolean found = false;
                // found keeps a suit from counting twice when the talon holds both its king and
                // queen.
                for (int i = 0; i < talon.size(); i++) {
                    PlayingCard card = (PlayingCard) talon.get(i);
                    if (aktualni.seat == card.color && card.value.isPictureCard() && !found) {
                        kingQueenSuits++;
                        found = true;
                    }
                }
            }

            boolean hasAce = aktualni.hasAce;
            if (hasAce) {
                aceCount++;
                honour++;
                acesAndTens++;

                // trump counts aces, and tens below, only in suits other than the declarer's lead
                // suit.
                if (state != null && aktualni.seat != state.seat) {
                    trump++;
                }
            }

            if (aktualni.lone)
                jeden++;
            // A ten counts as guarded with a king or ace beside it, or in a suit of 3 or more
            // cards.
            if (aktualni.hasTen && (aktualni.hasKing || hasAce)) {
                guardedTens++;
            } else if (aktualni.hasTen && aktualni.cardCount > 2) {
                guardedTens++;
            }

            int count = aktualni.cardCount;
            if (count > 0)
                suits++;
            if (aktualni.hasTen) {
                acesAndTens++;
                if (state != null && aktualni.seat != state.seat) {
                    trump++;
                }
                if (hasAce || aktualni.hasKing || (aktualni.hasQueen && aktualni.hasJack) ||
                        (aktualni.hasJack && aktualni.hasNine && aktualni.hasEight))
                    honour++;
            }

            // For a suit without an ace, an unprotected ten adds 2, otherwise 1. A ten is
            // unprotected when it is single, or paired with a card that is not the king, or one of
            // 3 cards lacking the king or lacking both queen and jack. A suit without a ten adds 1
            // more, unless it is a lone ace. Example: {9, 8} adds 2, {10, 7} adds 2, {A} adds 0.
            if (count > 0) {
                if (!hasAce) {
                    // an unprotected ten counts twice
                    if (aktualni.hasTen && (
                            (count == 1) ||
                                    (count == 2 ? !aktualni.hasKing
                                            : count == 3 && (!aktualni.hasKing || !aktualni.hasQueen && !aktualni.hasJack))
                    )) {
                        weakCount += 2;
                    } else {
                        weakCount++;
                    }
                }

                if (!aktualni.hasTen && (!hasAce || count != 1))
                    weakCount++;
            }
        }
        // Aces plus guarded tens over the whole hand.
        int aktualniKolik = aceCount + guardedTens;

        // The lead-suit ten counts as held if backed by the king, the queen with 3 or more cards,
        // or the jack with 4 or more.
        boolean is4AceRes = state != null && state.hasTen && (state.hasKing || (state.hasQueen && state.cardCount > 2) || (state.hasJack && state.cardCount > 3));
        int aktualniKolikMuzu = state.cardCount;

        // With allowHighBid, talon cards of the lead suit count as reachable length.
        if (allowHighBid) {
            ArrayList talon = TableLayout.controller.talonCards;
            for (int i = 0; i < talon.size(); i++) {
                PlayingCard card = (PlayingCard) talon.get(i);
                if (card.color == state.seat) {
                    aktualniKolikMuzu++;
                }
            }
        }

        // Example: honourCount 2, kolikUhraju 30 and 4 lead-suit cards give 20 + 30 + 20 = 70. A
        // lone lead suit takes off 10.
        int kartyVPocitaniVysokychKaret = state.honourCount * 10 + kolikUhraju + (state.cardCount - 2) * 10;
        if (state.lone) kartyVPocitaniVysokychKaret -= 10;

        boolean declaredByOther = false;

        ArrayList others = TableLayout.controller.players2;
        for (int i = 0; i < others.size(); i++) {
            CardStrategy pl = (CardStrategy) others.get(i);
            // Adds 20 for each other player, besides the declarer, who has declared. This happens
            // only without allowHighBid.
            if (pl != this && pl != sevenPl && !allowHighBid && pl.declaration != null) {
                kartyVPocitaniVysokychKaret += 20;
                declaredByOther = true;
            }
        }

        // With allowHighBid the sum above is thrown away and kolikUhraju alone is compared.
        if (allowHighBid) kartyVPocitaniVysokychKaret = kolikUhraju;

        boolean sure;
        boolean seigneur = false;

        // All three levels need round 0 and face cards in the lead suit. Level 1 needs a strict
        // lead over kolikProti, level 2 allows a tie, and level 3 allows being up to 10 behind.
        // Any other level never calls.
        if (level == 1) {
            sure = kartyVPocitaniVysokychKaret > kolikProti && callRound < 1 && !state.noFaceCards;
        } else if (level == 2) {
            sure = kartyVPocitaniVysokychKaret >= kolikProti && callRound < 1 && !state.noFaceCards;
            if (!sure && callRound < 1 && state.marriage && (state.hasAce || state.hasTen)) {
                sure = true;
            }
            if (!sure && callRound < 2 && allowHighBid && tricksWon > 2 && opponentLevel == 0
                    && state.marriage && state.honourCount > 0) {
                sure = true;
            }
        } else if (level == 3) {
            sure = kartyVPocitaniVysokychKaret >= kolikProti - 10 && callRound < 1 && !state.noFaceCards;

            // Entered when the base test passed or in a later round. The inner branches only run
            // while sure is still false.
            if (sure || callRound >= 1) {
                if (!sure && callRound < 2 && allowHighBid) {
                    if (state.marriage) {
                        if (tricksWon == 4) {
                            // seigneur exempts the call from the licitovany size filter near the
                            // end.
                            seigneur = true;
                            sure = true;
                        }
                        if (tricksWon > 2 && honour > 1) {
                            seigneur = true;
                            sure = true;
                        }
                        if (tricksWon > 2 && honour > 0) {
                            seigneur = true;
                            sure = true;
                        }
                        if (kolikUhraju > kolikProti && tricksWon > 2) {
                            seigneur = true;
                            sure = true;
                        }
                    }
                    if (TableLayout.gameMode == PlayMode.voleny && level == 3
                            && aktualniKolikMuzu > 2 && state.hasAce && state.hasTen && !state.noFaceCards
                            && tricksWon > 0 && opponentLevel < 2 && aceCount > 2 && jeden == 0) {
                        sure = true;
                    }

                    Log.i("somsac", "kolikUhraju > kolikProti " + kolikUhraju + " > " + kolikProti);

                    boolean uspech = true;

                    // uspech false only blocks the kolikUhraju > kolikProti rule. The size-based
                    // rules below can still set sure.
                    if (tricksWon == 0 && aktualniKolikMuzu < 5 && aktualniKolik < 4) {
                        uspech = false;
                    }
                    if (aktualniKolikMuzu < 6 && !state.hasQueen && !state.hasKing) {
                        if (suits > 2 && aktualniKolik < 5) uspech = false;
                    }

                    if (kolikUhraju > kolikProti && uspech) {
                        sure = true;
                    } else {
                        if (aktualniKolikMuzu > 6) {
                            if (jeden < 2) sure = true;
                            if (jeden < 3 && state.isMarriage()) sure = true;
                        }
                        if (aktualniKolikMuzu > 5) {
                            if (jeden == 0) {
                                if ((aktualniKolik <= 2 || tricksWon <= 0)
                                        && (aktualniKolik <= 4 || state.noFaceCards && kingQueenSuits <= 2)
                                        && (aceCount <= 2 || state.noFaceCards && kingQueenSuits <= 2)) {
                                    if (state.marriage && tricksWon > 1) {
                                        sure = true;
                                    } else if (kingQueenSuits == 4 && aktualniKolik > 1 && tricksWon > 0) {
                                        sure = true;
                                    }
                                } else {
                                    sure = true;
                                }
                            } else if (!state.noFaceCards && state.hasTen && state.hasAce && opponentLevel < 3 && aceCount > 2) {
                                sure = true;
                            }
                            if (level == 3) {
                                if (state.hasAce && state.hasTen && !state.noFaceCards) {
                                    if (opponentLevel < 2) {
                                        if (weakCount < 4) sure = true;
                                    } else if (opponentLevel < 3 && weakCount < 3) {
                                        sure = true;
                                    }
                                }
                                if (aktualniKolikMuzu > 5 && (state.hasTen || state.hasAce) && !state.noFaceCards && aceCount > 1) {
                                    sure = true;
                                }
                            }
                            if (aktualniKolik > 3 && aceCount > 1 && kingQueenSuits > 2 && suits < 4) {
                                sure = true;
                            }
                        }
                        if (aktualniKolikMuzu > 4) {
                            if (state.hasAce && state.hasTen && (state.hasQueen || state.hasKing)
                                    && jeden == 0 && aceCount > 1 && aktualniKolik > 3 && opponentLevel < 3) {
                                sure = true;
                            }
                            if (!state.noFaceCards && tricksWon > 1 && (state.hasTen || state.hasAce)
                                    && jeden == 0 && aceCount > 0 && honour > 2) {
                                sure = true;
                            }
                        }
                        if (aktualniKolikMuzu > 5 && suits == 2 && (trump > 1 && (!state.noFaceCards || opponentLevel < 3) && state.honourCount > 0)) {
                            sure = true;
                        }
                        if (aktualniKolikMuzu > 4 && suits == 2 && !state.noFaceCards) {
                            if (acesAndTens > 1 && opponentLevel < 3 && state.honourCount > 0) {
                                sure = true;
                            }
                            if (tricksWon > 0 && acesAndTens > 1 && trump > 0 && state.honourCount > 0) {
                                sure = true;
                            }
                        }
                        if (aktualniKolikMuzu > 3 && suits == 2 && state.hasAce && state.hasTen
                                && (state.hasQueen || state.hasKing) && jeden == 0
                                && (aceCount > 1 || guardedTens > 1) && kingQueenSuits > 1
                                && position == PlayerRole.forhont) {
                            sure = true;
                        }

                        // This returns at once and bypasses every later filter, including the
                        // round veto for allowHighBid. It can fire in round 0 or 1.
                        if (aktualniKolikMuzu > 4 && aceCount > 1 && jeden == 0
                                && (state.hasQueen || state.hasKing) && state.honourCount > 0) {
                            return true;
                        }
                    }
                } else if (!sure && callRound < 3) {
                    if (bid == null && !allowHighBid) {
                        if (aceCount > 0 && state.cardCount > 0 && basePoints > 0 && declaredByOther) {
                            sure = true;
                        } else if (tricksWon > 1) {
                            sure = true;
                        }

                        if (aceCount > 1 && tricksWon > 0 && acesAndTens > 2 && jeden == 0) {
                            sure = true;
                        }
                    }
                    if (state.marriage && tricksWon > 2) {
                        sure = true;
                    }
                } else if (!sure && allowHighBid) {
                    if (declareCount < 20 && aktualniKolikMuzu > 5 && state.hasTen && state.hasAce
                            && !state.noFaceCards && opponentLevel < 3) {
                        sure = true;
                    }
                    if (suits == 2 && guardedTens == 2 && aceCount == 2 && !state.noFaceCards
                            && opponentLevel < 3 && aktualniKolikMuzu > 4) {
                        sure = true;
                    }
                }
            } else if (!allowHighBid && kolikProti < 150) {
                boolean noFaceCards = state.noFaceCards;
                if (kolikUhraju > 40 && state.cardCount > 2 && !noFaceCards) sure = true;
                if (kolikUhraju > 30 && state.cardCount > 1 && !noFaceCards && kingQueenSuits > 2 && aktualniKolik > 0) sure = true;
                if (kolikUhraju > 20 && state.cardCount > 1 && !noFaceCards && kingQueenSuits > 1 && aktualniKolik > 1) sure = true;
                if (state.hasKing && state.hasQueen) sure = true;
                if ((aktualniKolik > 2 || aceCount > 1) && kingQueenSuits > 2 && !noFaceCards && jeden == 0) sure = true;
                if (aktualniKolik > 3 && kingQueenSuits > 2 && !noFaceCards && jeden == 0) sure = true;
                if (aktualniKolik > 4 && kingQueenSuits > 2 && state.cardCount > 0 && !noFaceCards) sure = true;
                if ((aktualniKolik > 3 || aceCount > 1) && kingQueenSuits > 2 && !noFaceCards && jeden == 0) sure = true;
                if ((aktualniKolik > 4 || aceCount > 2) && kingQueenSuits > 1 && !noFaceCards) sure = true;
                if ((state.hasAce || is4AceRes) && kingQueenSuits > 1 && !noFaceCards) sure = true;

                int count = state.cardCount;
                if (count > 0 && !noFaceCards && jeden == 0 && aceCount > 1 && kingQueenSuits > 1) sure = true;
                if (count > 1 && !noFaceCards && jeden == 0 && acesAndTens > 2 && aceCount > 1) sure = true;
                if (count > 1 && !noFaceCards && jeden == 0 && acesAndTens > 2 && opponentLevel < 3) sure = true;
                if (count > 2 && !noFaceCards && jeden == 0 && acesAndTens > 1 && aceCount > 0) sure = true;
                if (count > 2 && state.hasTen && state.hasAce && aceCount > 1 && tricksWon > 0 && acesAndTens > 4 && jeden == 0) sure = true;
                if (tricksWon > 2 && jeden == 0) sure = true;
                if (!noFaceCards && tricksWon > 1) sure = true;
                if (!noFaceCards && tricksWon > 0 && (jeden < 2 && aktualniKolik > 1 && count > 2)) sure = true;
                if (!noFaceCards && opponentLevel < 2 && jeden == 0 && count > 1 && (acesAndTens > 1 || aceCount > 0)) sure = true;
                if (count > 3 && tricksWon > 1 && state.honourCount > 0) sure = true;
                if (count > 3 && state.honourCount > 1) sure = true;
                if (count > 2 && !noFaceCards && acesAndTens > 0 && jeden == 0) sure = true;
                if (count > 1 && !noFaceCards && (acesAndTens > 2 || aceCount > 1) && state.honourCount > 0 && jeden == 0) sure = true;
                if (count > 1 && state.hasAce && aceCount > 2 && acesAndTens > 4 && tricksWon > 0 && jeden == 0 && opponentLevel < 3) sure = true;
                if (state.hasAce && state.hasTen && (opponentLevel < 3 || tricksWon > 0) && jeden == 0 && aktualniKolik > 4) sure = true;
                if (count > 2 && state.honourCount > 0 && tricksWon > 1) sure = true;
                if (count > 2 && aceCount > 1 && kingQueenSuits > 1 && !noFaceCards) sure = true;
                if (count > 1 && state.hasAce && state.hasTen && tricksWon > 0 && honour > 3) sure = true;
                if (count > 1 && (state.hasAce || state.hasTen) && tricksWon > 1 && honour > 2) sure = true;
                if (!noFaceCards && aceCount > 1 && honour > 2 && tricksWon > 0) sure = true;
                if (count > 3 && state.honourCount > 0 && TableLayout.gameMode == PlayMode.voleny && sevenPl.contract.isBasic()) sure = true;
                if (state.cardCount > 3 && !state.noFaceCards && aceCount > 0 && TableLayout.gameMode == PlayMode.voleny) sure = true;

                if (declaredByOther) {
                    if (state.hasKing || state.hasQueen) {
                        if (opponentLevel < 2 && honour > 0) sure = true;
                        if (opponentLevel < 3 && honour > 1) sure = true;
                    }
                    if (tricksWon > 1) sure = true;
                }
            }

            // A round-0 recheck when the declarer's contract has a stake. A weak hand is cleared
            // first. The rules after it can set sure again, so they must stay below the clearing
            // test.
            if (sure && callRound < 1 && TableLayout.controller.getActivePlayer().contract.getBonusPoints() > 0) {
                if (kingQueenSuits < 3 && tricksWon < 2 && !state.marriage && (honour - jeden) < 2) {
                    sure = false;
                }
                int count = state.cardCount;
                if (count > 1 && !state.noFaceCards && tricksWon > 0 && aceCount > 1 && state.honourCount > 0) {
                    sure = true;
                }
                if (count > 2 && (state.honourCount > 0 || state.hasKing) && !state.noFaceCards && kingQueenSuits > 1) {
                    sure = true;
                }
                if (count > 2 && acesAndTens > 1 && !state.noFaceCards && jeden == 0 && aceCount > 0) {
                    sure = true;
                }
                if (count > 2 && acesAndTens > 0 && !state.noFaceCards && jeden == 0 && kingQueenSuits > 1) {
                    sure = true;
                }
                if (count > 2 && (acesAndTens - jeden) > 2 && tricksWon > 0 && !state.noFaceCards && aceCount > 1) {
                    sure = true;
                }
                if (count > 2 && aceCount > 1 && kingQueenSuits > 1 && !state.noFaceCards) {
                    sure = true;
                }
            }
        } else {
            sure = false;
        }

        boolean result = sure;
        if (!sure && callRound < 1) {
            // Any cached value other than "y" selects the second fallback rule.
            boolean autoFlek = TableLayout.cacheTranslation("check_sedma_auto_flek", "n").equals("y");
            if (autoFlek ? !state.noFaceCards && jeden == 0 : state.cardCount > 4 && tricksWon > 0 && !allowHighBid) {
                result = true;
            }
        }

        // In licitovany mode a high-bid call needs at least 4 cards of the lead suit (talon
        // included) or a marriage. Below 5 cards it also needs all four suits, seigneur, or a
        // kolikUhraju lead of at least 20.
        if (result && allowHighBid && TableLayout.gameMode == PlayMode.licitovany) {
            if (aktualniKolikMuzu < 4 && !state.marriage) result = false;
            if (aktualniKolikMuzu < 5 && suits < 4 && !seigneur && (kolikUhraju - kolikProti) < 20) result = false;
        }

        // In round 2 without allowHighBid, a short lead suit (under 3 cards) in a hand missing a
        // suit is dropped, unless another player declared or tricksWon is at least 2.
        if (!allowHighBid && callRound == 2 && result && state.cardCount < 3 && suits < 4 && !declaredByOther && tricksWon < 2) {
            result = false;
        }

        // With allowHighBid only round 1 and rounds above 2 can return a call.
        if (allowHighBid && (callRound == 0 || callRound == 2)) return false;

        return result;
    }

    /**
     * Restores per-player state from a saved string of records, each ending in "_" and shaped
     * "flags*hand". A leading "#1#" marks the newer layout, which has five one-character flags.
     * Any text after the last "_" is never read. A flag that is not a digit makes parseInt throw
     * NumberFormatException.
     */
    public void restoreCards(String oldCache, ArrayList playerers) {
        if (oldCache.startsWith("#1#")) {
            oldCache = oldCache.substring(3);
            while (oldCache.indexOf("_") > -1) {
                int index = oldCache.indexOf("_");
                String card = oldCache.substring(0, index);

                int cut = card.indexOf("*");
                String col = card.substring(0, cut);

                // The local names do not match the fields they fill. By position the characters
                // are: 0 the suit ordinal, 1 bidMade, 2 passed, 3 tricks (one digit, so 0 to 9),
                // and 4 declared. Only the character "1" sets a flag true. Example: "21020*…"
                // gives suit index 2, bidMade true, passed false, tricks 2, declared false.
                String cont = "" + col.charAt(0);
                String shouted = "" + col.charAt(1);
                String betted = "" + col.charAt(2);
                String bids = "" + col.charAt(3);
                String passedVar = "" + col.charAt(4);

                // The suit is stored as its position in Suit.values(). Reordering the Suit
                // constants therefore changes how saved records load, and a digit past the last
                // suit throws.
                Suit sm = Suit.values()[Integer.parseInt(cont)];
                PlayerState pl = board.stateFor(sm, playerers);
                pl.bidMade = shouted.equals("1");
                pl.passed = betted.equals("1");
                pl.tricks = Integer.parseInt(bids);
                pl.declared = passedVar.equals("1");
                // In this layout everything after the first "*" is the hand text.
                col = card.substring(cut + 1);
                pl.hand.parseCards(col);

                // This drops the record just read and its "_". The loop stops once no "_" is left.
                oldCache = oldCache.substring(oldCache.indexOf("_") + 1);
            }
        } else {
            // older format without the fifth flag
            while (oldCache.indexOf("_") > -1) {
                int index = oldCache.indexOf("_");
                String card = oldCache.substring(0, index);

                int cut = card.indexOf("*");
                String col = card.substring(0, cut);

                String cont = "" + col.charAt(0);
                String shouted = "" + col.charAt(1);
                String betted = "" + col.charAt(2);
                String bids = "" + col.charAt(3);

                Suit sm = Suit.values()[Integer.parseInt(cont)];
                PlayerState pl = board.stateFor(sm, playerers);

                pl.bidMade = shouted.equals("1");
                pl.passed = betted.equals("1");
                pl.tricks = Integer.parseInt(bids);
                col = card.substring(cut + 1);
                // The legacy hand text must itself end with a second "*". Without one, indexOf
                // returns -1 and substring throws.
                int index2 = col.indexOf("*");
                col = col.substring(0, index2);
                pl.hand.parseBits(col);

                oldCache = oldCache.substring(oldCache.indexOf("_") + 1);
            }
        }
    }

/**
 * Decision logic for the game bot. Weighs the per-suit statistics of a hand
 * to decide game actions.
 */
    /**
     * Decides the bot's bid from the active player's suit statistics. That suit must be set, since
     * state is read on every path.
     */
    public boolean evaluateBid(boolean isPre, int sequenceLength, boolean allowBid) {
        CardStrategy prev = TableLayout.controller.getActivePlayer();
        Round round = TableLayout.controller;
        // If the next index lands on the active player, the player is taken via previousSeat(mode)
        // instead.
        CardStrategy nxt = (CardStrategy) round.players2.get(round.nextIndex(mode));
        if (nxt == prev) {
            Round round2 = TableLayout.controller;
            nxt = (CardStrategy) round2.players2.get(round2.previousSeat(mode));
        }

        Suit ss = prev.leadCard;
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
            if (card.seat != state.seat) {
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
                if (card.seat != state.seat) {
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
                if (card.seat != state.seat) {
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
            Suit trump = prev.leadCard;
            if (trump != null && card.seat != trump) {
                // Talon cards are added to count only after suitsHeld and suitsWithTwo were taken.
                // Those two reflect the hand alone, and only longOtherSuit sees the talon.
                if (isPre) {
                    // talon cards of this suit also count
                    ArrayList talon = TableLayout.controller.talonCards;
                    int size = talon.size();
                    int i = 0;
                    while (i < size) {
                        Object item = talon.get(i);
                        i++;
                        if (((PlayingCard) item).color == card.seat) {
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
                            sideStrength > 2 && this.extraA == 0 && this.position == PlayerRole.forhont) b = true;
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
                            suitsHeld == 4 && this.extraA == 0) {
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
        this.level = TableLayout.pickRandomRisk("0");
        if (this.mode == 1) this.level = TableLayout.pickRandomRisk("1");
    }

    /**
     * Sequence length 1 has its own rules, 0 and 2 share the rest, and any other value returns
     * false.
     */
    public boolean decideCall(int sequenceLength) {
        Suit ss = TableLayout.controller.getActivePlayer().leadCard;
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
        Round round = TableLayout.controller;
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
                TableLayout.controller.lastTrick = chosen.findByRank(topRun);
                TableLayout.controller.finished4 = true;
            }
        }
    }

    public boolean shouldAccept(boolean isPre, int sequenceLength) {
        CardStrategy prev = TableLayout.controller.getActivePlayer();
        Suit ss = prev.leadCard;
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
            if (getSuitStats(this.leadCard).cardCount < 5) {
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
        CardStrategy prev = TableLayout.controller.getActivePlayer();
        Suit ss = prev.leadCard;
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
                if (card.seat == prev.leadCard) cursorA++;
            }
            if (card.hasTen) {
                cursor++;
                if (!card.lone) t11++;
                if (card.seat == prev.leadCard) cursorA++;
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

    /**
     * Rebuilds the card order for the given action, depending on the table settings.
     */
    public void applyAction(String action, boolean force) {
        // Empty every suit list before it is filled again.
        for (PlayerState2 candidate : (Collection<PlayerState2>) players.values()) {
            candidate.cards.clear();
        }

        // An unset setting falls back to "09", so high-first is the default.
        boolean highFirst = TableLayout.cacheTranslation("radio_smer_karet", "09").equals("09");

        // Decide whether this action should sort the cards and whether the rank order is refreshed.
        boolean doSort;
        if (mode == 2) {
            // In mode 2, sorting is off only when this setting is "n"; "konec" always sorts.
            if (TableLayout.cacheTranslation("check_start_rovnat", "y").equals("n") && !action.equals("konec")) {
                doSort = false;
            } else {
                doSort = true;
            }
            // "start" and "konec" never refresh the rank order, even when sorting.
            if (!action.equals("start") && !action.equals("konec")) {
                if (action.equals("hra")) {
                    if (!doSort) {
                        doSort = TableLayout.cacheTranslation("check_hra_srovnat", "y").equals("y");
                    }
                    if (doSort && TableLayout.cacheTranslation("check_hra_10", "y").equals("y")) {
                        TableLayout.rotating = TableLayout.controller.isBetlOrDurchBid();
                    }
                } else if (action.equals("zvolena") && doSort
                        && TableLayout.cacheTranslation("check_hra_10", "y").equals("y")) {
                    TableLayout.rotating = TableLayout.controller.isBetlOrDurchBid();
                }
            }

            // Sorting that the settings turned off comes back only when the call is forced and
            // this setting allows it.
            if (!doSort && force && TableLayout.cacheTranslation("check_do_zacatku_srovnat", "y").equals("y")) {
                doSort = true;
            }
        } else {
            doSort = true;
        }
        boolean rozhozeno = action.equals("rozhazet");
        // Read after the refresh above, so it uses the rank order this action set.
        boolean trumph = TableLayout.rotating;

        ArrayList suits = new ArrayList<>();
        ArrayList others = new ArrayList<>();

        ArrayList cardsIt = cards;
        int cardLength = cardsIt.size();
        for (int i = 0; i < cardLength; i++) {
            PlayingCard card = (PlayingCard) cardsIt.get(i);

            // Locked cards bypass the suit maps and keep their relative order at the end. Map keys
            // are card values, so a second unlocked card with the same suit and value replaces the
            // first.
            if (!card.locked) {
                // Suits are kept in the order first seen, which fixes the suit order of the
                // rebuilt list.
                if (!suits.contains(card.color)) {
                    suits.add(card.color);
                }
                // candidate keeps its card list in a map.
                players.get(card.color).cards.put(card.value, card);
                continue;
            }
            others.add(card);
        }

        if (mode == 2 && doSort && !rozhozeno) {
            // Set only for a mode 2 sort; a shuffle leaves the flag untouched.
            TableLayout.dirty = true;
        }
        if (doSort) {
            // cardsIt is this same list; clearing is sound only because the scan has finished.
            cards.clear();
            int suitsLength = suits.size();
            for (int i = 0; i < suitsLength; i++) {
                Suit suit = (Suit) suits.get(i);
                PlayerState2 candidate = players.get(suit);

                if (!rozhozeno) {
                    if (trumph) {
                        if (highFirst) {
                            // Walks ranks in enum declaration order; the other branches only visit
                            // positions 1 to 8.
                            for (CardRank rank : CardRank.values()) {
                                PlayingCard card = (PlayingCard) candidate.cards.get(rank);
                                if (card != null) {
                                    cards.add(card);
                                }
                            }
                        } else {
                            for (int j = 8; j > 0; j--) {
                                PlayingCard card = (PlayingCard) candidate.cards.get(CardRank.fromOrder(j));
                                if (card != null) {
                                    cards.add(card);
                                }
                            }
                        }
                    } else {
                        if (highFirst) {
                            for (int j = 1; j < 9; j++) {
                                PlayingCard card = (PlayingCard) candidate.cards.get(CardRank.fromValue(j));
                                if (card != null) {
                                    cards.add(card);
                                }
                            }
                        } else {
                            for (int j = 8; j > 0; j--) {
                                PlayingCard card = (PlayingCard) candidate.cards.get(CardRank.fromValue(j));
                                if (card != null) {
                                    cards.add(card);
                                }
                            }
                        }
                    }
                } else {
                    ArrayList temp = new ArrayList<>();
                    for (PlayingCard c : (Collection<PlayingCard>) candidate.cards.values()) {
                        temp.add(c);
                    }
                    // Each suit is shuffled on its own, so suits stay grouped in first-seen order.
                    Random rndGen = new Random();
                    while (temp.size() > 0) {
                        // Shuffle the suit's cards into the play order.
                        int rnd = rndGen.nextInt(temp.size());
                        if (rnd >= temp.size()) {
                            rnd = temp.size() - 1;
                        }
                        cards.add((PlayingCard) temp.get(rnd));
                        temp.remove(rnd);
                    }
                }
            }

            // Finally append the locked cards.
            int otherLength = others.size();
            for (int i = 0; i < otherLength; i++) {
                PlayingCard card = (PlayingCard) others.get(i);
                cards.add(card);
            }
        }

        // Runs even when the order was left unchanged.
        recountSuitFlags();
    }

/**
 * Holds one player's hand and bidding state. chooseAction decides, each round, whether this player
 * raises the game bid and the partner bid of the shared contract.
 */
    // Decides whether this player raises the game bid and the partner bid of the current round.
    public void chooseAction() {
        // The declarer is compared by identity, so isMaster is true only when this object is the
        // one the controller returns.
        CardStrategy master = TableLayout.controller.getActivePlayer();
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

        Contract contract = TableLayout.controller.scoring;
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
                    // partner bid exists. Otherwise doubled is set and the setting, which
                    // defaults to "y", decides.
                    if ((this.secondSuitLength = second.cardCount) > 3) {
                        if (dejc != null) {
                            push = true;
                        } else {
                            TableLayout.controller.scoring.doubled = true;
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
                    // The declarer's counts add any card in TableLayout.controller.talonCards of the
                    // same suit to its own length. Example: 4 lead-suit cards plus 2 listed there
                    // gives 6.
                    int cPovinneCardv = leadPlayer.cardCount;
                    int cPovinneKaroj = second.cardCount;

                    for (Object item : TableLayout.controller.talonCards) {
                        Suit suit = ((PlayingCard) item).color;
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
            // A non-declarer who may not decide still sets doubled under either 2x7 contract
            // when holding more than 3 cards in the second suit.
            if (!isMaster && (master.contract == GameType.dvesedmy || master.contract == GameType.dvesedmylepsi) && second.cardCount > 3) {
                TableLayout.controller.scoring.doubled = true;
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

                    for (Object item : TableLayout.controller.players2) {
                        CardStrategy other = (CardStrategy) item;
                        if (other != this && other != TableLayout.controller.getActivePlayer() && other.bid != null) {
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

    //talon se prida do ruky
    public void takeTalonCards() {
        //vezme si dve karty z talonu
        cards.add(TableLayout.controller.talonCards.get(0));
        cards.add(TableLayout.controller.talonCards.get(1));
        // Clearing after both adds leaves the talon empty; the marking below assumes the hand held
        // exactly 10 cards, so the talon cards sit at indexes 10 and 11.
        TableLayout.controller.talonCards.clear();

        //pridane karty se oznaci
        ((PlayingCard) cards.get(10)).highlighted = true;
        ((PlayingCard) cards.get(11)).highlighted = true;
        startGame();
    }

    public String describeSymbols() {
        // A missing symbol shows as "x", so the text always has two parts.
        String txt = bid != null ? "" + bid.getId() : "" + "x";
        txt += declaration != null ? declaration.getId() : "x";
        return txt;
    }

    //nastavi priznak podle kodu hry
    public void updatePlayable() {
        // Reset first, so a null contract or codes 2, 4, 6 and 7 leave the flag false.
        hasDeclared = false;
        if (this.contract != null && this.contract.getCode() != 2 && this.contract.getCode() != 4 && this.contract.getCode() != 6 && this.contract.getCode() != 7)
        {
            hasDeclared = true;
        }
    }

    /**
     * The order is fixed: bid, declaration, previous bid, fourth symbol, then the two flags as 1
     * or 0.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(bid != null ? "" + bid.getId() : "" + "x");
        sb.append(declaration != null ? "" + declaration.getId() : "" + "x");
        sb.append(previousBid != null ? previousBid.getId() : "x");
        sb.append(fourthSymbol != null ? fourthSymbol.getId() : "x");
        sb.append(canDeclare ? "1" : "0");
        sb.append(announced ? "1" : "0");
        return sb.toString();
    }

    /**
     * The result is also kept in the finished field. It starts true and each failed check only
     * clears it, so a later check can never restore it.
     */
    public boolean isDeclarationValid(int actualState) {
        finished = true;
        // Betl compares ranks by order and never checks actualState against mode; the other two
        // branches both do.
        if (board.gameType == GameType.betl) {
            for (Candidate candidate : board.candidates) {
                if (candidate.analysisB.cardCount > 0) {
                    HandState k = new HandState();
                    PlayerState trm = board.stateFor(candidate.seat, board.firstPlayer);
                    PlayerState caj = board.stateFor(candidate.seat, board.secondPlayer);
                    k.merge(candidate.analysisA);
                    k.merge(candidate.analysisC);
                    k.merge(trm.hand);
                    k.merge(caj.hand);
                    CardRank highest = candidate.analysisB.highestKnown(true);
                    CardRank zbyva = k.lowestUnseen(true);
                    if (zbyva != null && zbyva.getOrder() < highest.getOrder()) {
                        finished = false;
                    }
                }
            }
        } else if (board.gameType == GameType.durch) {
            for (Candidate candidate : board.candidates) {
                if (candidate.analysisB.cardCount > 0) {
                    HandState k = new HandState();
                    PlayerState trm = board.stateFor(candidate.seat, board.firstPlayer);
                    PlayerState caj = board.stateFor(candidate.seat, board.secondPlayer);
                    k.merge(candidate.analysisA);
                    k.merge(candidate.analysisC);
                    k.merge(trm.hand);
                    k.merge(caj.hand);
                    CardRank cim = k.highestUnseen(true);
                    if (cim != null) {
                        CardRank lowest = candidate.analysisB.lowestKnown(true);
                        if (lowest.getOrder() < cim.getOrder()) {
                            // k holds the cards already accounted for, so this is what is still
                            // needed to reach 8; for example, 5 known cards need 3 more from
                            // analysisB.
                            int toDraw = 8 - k.cardCount;
                            if (toDraw > candidate.analysisB.cardCount) {
                                finished = false;
                            } else {
                                // With enough cards, the toDraw-th highest of analysisB must not
                                // rank below the highest unseen card.
                                CardRank skutecna = candidate.analysisB.nthHighestCard(toDraw, true);
                                if (skutecna != null && cim.getOrder() > skutecna.getOrder()) {
                                    finished = false;
                                }
                            }
                        }
                    }
                }
            }
            if (actualState != mode) {
                finished = false;
            }
        } else {
            for (Candidate candidate : board.candidates) {
                if (candidate.analysisB.cardCount > 0) {
                    HandState k = new HandState();
                    PlayerState trm = board.stateFor(candidate.seat, board.firstPlayer);
                    PlayerState caj = board.stateFor(candidate.seat, board.secondPlayer);
                    k.merge(candidate.analysisA);
                    k.merge(candidate.analysisC);
                    k.merge(trm.hand);
                    k.merge(caj.hand);
                    // Unlike durch, this branch compares getValue instead of getOrder.
                    CardRank cim = k.highestUnseen(false);
                    if (cim != null) {
                        CardRank lowest = candidate.analysisB.lowestKnown(false);
                        if (lowest.getValue() < cim.getValue()) {
                            int toDraw = 8 - k.cardCount;
                            if (toDraw > candidate.analysisB.cardCount) {
                                finished = false;
                            } else {
                                CardRank skutecna = candidate.analysisB.nthHighestCard(toDraw, false);
                                if (skutecna != null && cim.getValue() > skutecna.getValue()) {
                                    finished = false;
                                }
                            }
                        }
                    }
                }
            }
            // Besides the per-candidate checks, the trump seat must be able to fill its 8 cards
            // from analysisB.
            Candidate trumfy = board.variantFor(board.trump);
            PlayerState trm = board.stateFor(board.trump, board.firstPlayer);
            PlayerState caj = board.stateFor(board.trump, board.secondPlayer);
            HandState k = new HandState();
            k.merge(trumfy.analysisA);
            k.merge(trumfy.analysisC);
            k.merge(trm.hand);
            k.merge(caj.hand);
            int toDraw = 8 - k.cardCount;
            if (toDraw > 0) {
                if (toDraw > trumfy.analysisB.cardCount) {
                    finished = false;
                } else {
                    // The setting defaults to "y"; only the value "n" adds the stricter check that
                    // this hand is no bigger than analysisB.
                    String lozena = app.layout.TableLayout.cacheTranslation("check_lozena_trumfy_objedu", "y");
                    if (lozena.equals("n")) {
                        if (this.cards.size() > trumfy.analysisB.cardCount) {
                            finished = false;
                        }
                    }
                }
            }
            // In voleny mode, once 8 cards have been played, the merged trump cards must include
            // the seven.
            if (app.layout.TableLayout.gameMode == PlayMode.voleny && app.layout.TableLayout.controller.tricks.size() == 8) {
                if (!k.hasSeven) {
                    finished = false;
                }
            }
            if (actualState != mode) {
                finished = false;
            }
        }
        return finished;
    }

    //zpracovani talonu
    public void startTalonPhase() {
        Log.i("somsac", "talon pred " + bidLabel + ": " + TableLayout.controller.talonCards.get(0).toString() + ", " + TableLayout.controller.talonCards.get(1).toString());
        //soupere vyskrtnu
        for (CardStrategy l : TableLayout.controller.players2) {
            if (l == this) {
                continue;
            }
            for (PlayingCard p : TableLayout.controller.talonCards) {
                if (l.cards.contains(p)) {
                    l.cards.remove(p);
                }
            }
        }
        takeTalonCards();
        discardTalon();
        applyAction("start", false);
        updateLayouts();
        // This reads talon indexes 0 and 1 after takeTalonCards cleared the list, so discardTalon
        // must have put two cards back.
        Log.i("somsac", "talon po " + bidLabel + ": " + TableLayout.controller.talonCards.get(0).toString() + ", " + TableLayout.controller.talonCards.get(1).toString());
    }

    //jmeno zkracene na nejvyse 3 znaky
    public String shortName() {
        // For example, "abcdef" gives "abc"; labels of 3 characters or fewer come back unchanged.
        // bidLabel must not be null.
        return bidLabel.length() > 3 ? bidLabel.substring(0, 3) : bidLabel;
    }

    //popis deklarace
    public String describeContract(int pad) {
        // Betl and durch return before pad is looked at. Pads other than 1 and 4, and contracts
        // not listed, fall through to the generic text, which needs leadCard. Pad 4 differs only
        // in the "sedmu" forms.
        if (contract == GameType.betl) {
            return "betl";
        }
        if (contract == GameType.durch) {
            return "durch";
        }
        if (pad == 1) {
            if (contract == GameType.sedma) {
                return "sedma " + leadCard.getLocalizedName();
            } else if (contract == GameType.sedmalepsi) {
                return "lepší sedma";
            } else if (contract == GameType.sto) {
                return "sto " + leadCard.getLocalizedName();
            } else if (contract == GameType.stosedm) {
                return "sto sedm " + leadCard.getLocalizedName();
            } else if (contract == GameType.stolepsi) {
                return "lepších sto";
            } else if (contract == GameType.stosedmlepsi) {
                return "lepších sto sedm";
            } else if (contract == GameType.dvesedmy) {
                // The 2x7 variants also need secondSuit set.
                return "2x7 " + leadCard.getLocalizedName() + ", tlačí " + secondSuit.getLocalizedName();
            } else if (contract == GameType.dvesedmysto) {
                return "2x7 + sto " + leadCard.getLocalizedName() + ", tlačí " + secondSuit.getLocalizedName();
            } else if (contract == GameType.dvesedmylepsi) {
                return "lepších 2x7, tlačí " + secondSuit.getLocalizedName();
            } else if (contract == GameType.dvesedmystolepsi) {
                return "lepších 2x7 + sto, tlačí " + secondSuit.getLocalizedName();
            }
        } else if (pad == 4) {
            if (contract == GameType.sedma) {
                return "sedmu " + leadCard.getLocalizedName();
            } else if (contract == GameType.sedmalepsi) {
                return "lepší sedmu";
            } else if (contract == GameType.sto) {
                return "sto " + leadCard.getLocalizedName();
            } else if (contract == GameType.stosedm) {
                return "sto sedm " + leadCard.getLocalizedName();
            } else if (contract == GameType.stolepsi) {
                return "lepších sto";
            } else if (contract == GameType.stosedmlepsi) {
                return "lepších sto sedm";
            } else if (contract == GameType.dvesedmy) {
                return "2x7 " + leadCard.getLocalizedName() + ", tlačí " + secondSuit.getLocalizedName();
            } else if (contract == GameType.dvesedmysto) {
                return "2x7 + sto " + leadCard.getLocalizedName() + ", tlačí " + secondSuit.getLocalizedName();
            } else if (contract == GameType.dvesedmylepsi) {
                return "lepších 2x7, tlačí " + secondSuit.getLocalizedName();
            } else if (contract == GameType.dvesedmystolepsi) {
                return "lepších 2x7 + sto, tlačí " + secondSuit.getLocalizedName();
            }
        }
        return contract.getDisplayName() + " " + leadCard.getLocalizedName();
    }

    //vrati posledni vyhovujici barvu (mimo cervenou) nebo null
    public Suit findBestSuit() {
        Suit res = null;
        // The loop keeps overwriting res, so the last matching suit in Suit.values() order wins.
        // Every suit except cerveny needs an entry in players.
        for (Suit fl : Suit.values()) {
            if (fl == Suit.cerveny) {
                continue;
            }
            PlayerState2 pc = this.players.get(fl);
            if (pc.cardCount >= 5 && pc.marriage && (pc.hasAce || pc.hasTen)) {
                if (shouldAccept(fl, true, false)) {
                    res = fl;
                }
            }
        }
        return res;
    }

    //vrati posledni vyhovujici barvu (mimo cervenou) nebo null
    public Suit findFlaggedSuit() {
        Suit res = null;
        for (Suit fl : Suit.values()) {
            if (fl == Suit.cerveny) {
                continue;
            }
            PlayerState2 pc = this.players.get(fl);
            // shouldAccept runs before canOfferContract, and the latter is reached only when all
            // earlier tests pass.
            if (pc.cardCount >= 5 && pc.hasSeven && pc.marriage && this.shouldAccept(fl, true, false)) {
                if (canOfferContract(fl, true)) {
                    res = fl;
                }
            }
        }
        return res;
    }

    //vrati nejdelsi vyhovujici barvu, pokud jsou splneny dalsi podminky, jinak null
    public Suit findDominantSuit() {
        // At least three suits must not be missing. The chosen suit is the longest usable suit
        // over 3 cards that is covered or active and not cerveny; on a tie the earlier suit stays.
        // Every suit needs an entry in players.
        Suit[] barvy = Suit.values();
        boolean zvlast = false;
        Suit fl = null;
        int pocet = 0;
        int nejvic = 0;
        for (Suit b : barvy) {
            PlayerState2 pc = this.players.get(b);
            if (pc.cardCount > 0) {
                pocet++;
            }
            if (pc.marriage && pc.cardCount > 3) {
                if ((pc.hasTen || pc.hasAce) && b != Suit.cerveny) {
                    if (fl == null || pc.cardCount > nejvic) {
                        fl = b;
                        nejvic = pc.cardCount;
                    }
                }
            }
            // fl has already been updated for b, so a suit counts toward zvlast only if it was not
            // chosen on its own turn.
            if (b != fl && pc.cardCount > 3 && pc.hasAce && pc.hasTen) {
                zvlast = true;
            }
        }
        return (fl != null && pocet > 2 && zvlast) ? fl : null;
    }

    public PlayerState2 getSuitStats(Suit s) {
        // Keys are compared by identity; the method returns null when s has no entry.
        for (Iterator it = this.players.keySet().iterator(); it.hasNext();) {
            Suit suit = (Suit) it.next();
            PlayerState2 pc = this.players.get(suit);
            if (suit == s) {
                return pc;
            }
        }
        return null;
    }

    public int countActiveSuits() {
        int res = 0;
        Iterator it2 = this.players.values().iterator();
        while (it2.hasNext()) {
            PlayerState2 pc = (PlayerState2) it2.next();
            if (pc.hasAce) {
                res++;
            }
        }
        return res;
    }

/**
 * Decides per suit whether the contract holds, using each suit's state and
 * TableLayout.controller.talonCards (labelled talon in the trace, at most 2 cards through playCard).
 * Every step also writes a trace into TableLayout.bidLabel.
 */
    /**
     * Returns true only when no suit shows a weakness for the current contract.
     */
    public boolean isContractSafe() {
        // bidLabel is only appended to here, so repeated calls keep adding text.
        TableLayout.bidLabel += "\n\n :je hra lozena \n";
        if (contract == GameType.betl) {
            TableLayout.bidLabel += "\n betl";
            // This sum runs over all suits and is not reset per suit, so each "diry" line shows a
            // running total. A weak suit adds 1 and a hopeless one adds 10.
            int pocetOdDiryNahoru = 0;
            Iterator it = players.values().iterator();
            while (it.hasNext()) {
                PlayerState2 player = (PlayerState2) it.next();
                TableLayout.bidLabel += "\n\n " + player.seat.getLocalizedName();

                HandState ips = new HandState();
                ips.setFromFlags(player);
                TableLayout.bidLabel += "\n pocet:" + ips.cardCount + "(" + player.cardCount + " - " + player.toString() + ")";

                // A suit with no cards in hand adds nothing.
                if (ips.cardCount > 0) {

                    HandState kps = new HandState();
                    kps.setFromFlags(player);

                    HandState nps = new HandState();
                    nps.setFromFlags(player);

                    // Highest card of the suit held in hand. nps receives only talon cards below
                    // it.
                    CardRank vps = ips.highestKnown(true);

                    // Afterwards kps holds hand plus talon for this suit, and nps holds the hand
                    // plus the talon cards under vps.
                    for (Object cardObj : TableLayout.controller.talonCards) {
                        PlayingCard card = (PlayingCard) cardObj;
                        if (card.color == player.seat) {
                            kps.addCard(card.value);
                            if (card.value.getOrder() < vps.getOrder())
                                nps.addCard(card.value);
                        }
                    }
                    TableLayout.bidLabel += "\n po talonu:" + kps.cardCount + ", " + nps.cardCount;

                    // Seven of the eight cards are known, including the seven and the ace, so only
                    // one card is missing.
                    if (kps.cardCount == 7 && kps.hasSeven && kps.hasAce) {
                        vps = ips.highestKnown(true);
                        // Counted only when the hand tops at the ace or the king is known. Five
                        // cards topped by the spodek and six topped by the filek add nothing.
                        if (vps == CardRank.eso || kps.hasKing)
                            if (!(ips.cardCount == 5 && vps == CardRank.spodek)
                                    && !(ips.cardCount == 6 && vps == CardRank.filek)) {
                                // An unseen card above the hand's lowest card is a single hole and
                                // adds 1. Otherwise the suit adds 10.
                                if (kps.countUnseenAbove(ips.lowestKnown(true), true) > 0)
                                    pocetOdDiryNahoru += 1;
                                else
                                    pocetOdDiryNahoru += 10;
                            }
                    } else if (ips.hasAce && kps.cardCount < 8) {// A-x, A-7
                        pocetOdDiryNahoru += 10;
                    } else if (kps.cardCount == 8) { // ani jednu diru

                    } else {// ina ruka

                        // An unseen card below vps marks a hole. A one-card hand adds 1, and
                        // longer hands add the number of their cards above that gap.
                        CardRank nv = nps.lowestUnseen(true);
                        if (nv != null && nv.getOrder() < vps.getOrder()) {// dira

                            if (ips.cardCount == 1)
                                pocetOdDiryNahoru += 1;
                            else
                                pocetOdDiryNahoru += ips.countKnownAbove(nv, true);
                        }
                        // Known cards below vps form an unbroken run down from the ace, with fewer
                        // than 8 in the suit: adds 10.
                        if (nps.countTopRun(true) == nps.cardCount && nps.hasAce && nps.cardCount < 8)
                            pocetOdDiryNahoru += 10;
                        vps = ips.highestKnown(true);
                        // No unseen card lies above the hand's highest card: adds 10.
                        if (vps != null && kps.countUnseenAbove(vps, true) == 0)
                            pocetOdDiryNahoru += 10;
                    }
                }
                TableLayout.bidLabel += "\n diry:" + pocetOdDiryNahoru;
            }
            Log.i("somsac", "pocetOdDiryNahoru: " + pocetOdDiryNahoru);
            // Any +10, or two +1s, rejects the betl. For example, 1 + 1 = 2 returns false.
            return pocetOdDiryNahoru < 2;
        } else if (contract == GameType.durch) {
            TableLayout.bidLabel += "\n durch";
            boolean pocetOdDiryNahoru = false;

            Iterator it = players.values().iterator();
            while (it.hasNext()) {
                PlayerState2 player = (PlayerState2) it.next();
                TableLayout.bidLabel += "\n\n " + player.seat.getLocalizedName();

                HandState ips = new HandState();
                // Unlike betl, hand cards come from the keys of player.cards, which are CardRank
                // values.
                Iterator it2 = player.cards.keySet().iterator();
                while (it2.hasNext()) {
                    CardRank value = (CardRank) it2.next();
                    ips.addCard(value);
                }
                TableLayout.bidLabel += "\n ruka:" + ips.cardCount + " (" + player.cardCount + " - " + player.toString() + ")";
                if (ips.cardCount > 0) {

                    HandState kps = new HandState();
                    for (Object cardObj : TableLayout.controller.talonCards) {
                        PlayingCard card = (PlayingCard) cardObj;
                        if (card.color == player.seat)
                            kps.addCard(card.value);
                    }
                    TableLayout.bidLabel += "\n talon:" + kps.cardCount;

                    // mp1: length of the unbroken run from the top in hand and talon together,
                    // mp2: how many cards of that run lie in the talon
                    int mp1 = 0;
                    int mp2 = 0;
                    // The first rank from the ace down that is missing from both hand and talon
                    // ends the run. mp1 is capped at 5, so holding A-K-Q-J-10-9 still gives 5.
                    if (!ips.hasAce && !kps.hasAce) {
                    } else if (!ips.hasKing && !kps.hasKing) {
                        mp1 = 1;
                        if (kps.hasAce)
                            mp2++;
                    } else if (!ips.hasQueen && !kps.hasQueen) {
                        mp1 = 2;
                        if (kps.hasAce)
                            mp2++;
                        if (kps.hasKing)
                            mp2++;
                    } else if (!ips.hasJack && !kps.hasJack) {
                        mp1 = 3;
                        if (kps.hasAce)
                            mp2++;
                        if (kps.hasKing)
                            mp2++;
                        if (kps.hasQueen)
                            mp2++;
                    } else if (!ips.hasTen && !kps.hasTen) {
                        mp1 = 4;
                        if (kps.hasAce)
                            mp2++;
                        if (kps.hasKing)
                            mp2++;
                        if (kps.hasQueen)
                            mp2++;
                        if (kps.hasJack)
                            mp2++;
                    } else {
                        mp1 = 5;
                        if (kps.hasAce)
                            mp2++;
                        if (kps.hasKing)
                            mp2++;
                        if (kps.hasQueen)
                            mp2++;
                        if (kps.hasJack)
                            mp2++;
                        if (kps.hasTen)
                            mp2++;
                    }

                    // nr is run cards in hand, pnr all hand cards, stsm all known cards of the
                    // suit, and psb the cards still outside. Example: hand A,K,8,7 with no talon
                    // cards gives mp1 2, mp2 0, nr 2, pnr 4, stsm 4, psb 4.
                    int nr = mp1 - mp2;
                    int pnr = ips.cardCount;
                    int stsm = kps.cardCount + ips.cardCount;
                    int psb = 8 - stsm;
                    TableLayout.bidLabel += "\n OE/ZT/NR/PNR/ZB:" + mp1 + "/" + mp2 + "/" + nr + "/" + pnr + "/" + psb;

                    // A hole needs hand cards outside the run, known cards beyond the run, and
                    // fewer run cards in hand than outstanding cards. The example above is a hole,
                    // since 2 < 4.
                    if (!(nr != pnr && mp1 != stsm && nr < psb)) {
                    } else {
                        TableLayout.bidLabel += "\n dira:true";
                        pocetOdDiryNahoru = true;
                    }
                }
            }

            // With a hole, control falls through to the final return false.
            if (!pocetOdDiryNahoru)
                return true;

        } else {// standardne hry

            // Counts the leadCard suit in hand plus talon. The side-suit check below compares this
            // count with 8.
            PlayerState2 aktivnyHrac = getSuitStats(leadCard);
            int aktyvneChodnyLista = aktivnyHrac.cardCount;

            Iterator it = TableLayout.controller.talonCards.iterator();
            while (it.hasNext()) {
                PlayingCard card = (PlayingCard) it.next();
                if (card.color == leadCard)
                    aktyvneChodnyLista += 1;
            }

            boolean pocetOdDiryNahoru = true;
            for (Object o : players.values()) {
                PlayerState2 player = (PlayerState2) o;

                HandState ips = new HandState();
                // ips holds only this suit's talon cards. desiti stays true unless the talon holds
                // this suit's ten.
                boolean desiti = true;
                Iterator it2 = TableLayout.controller.talonCards.iterator();
                while (it2.hasNext()) {
                    PlayingCard card = (PlayingCard) it2.next();
                    if (card.color == player.seat) {
                        ips.addCard(card.value);
                        if (card.value == CardRank.desitka)
                            desiti = false;
                    }
                }

                // The leadCard suit needs length plus top cards, and fewer than 4 always fails.
                // Talon cards lower the demands: six cards with one in the talon need only the ace
                // and hasSeven. The first failing suit sets false and breaks, so later suits are
                // neither checked nor traced.
                if (player.seat == leadCard) {
                    // sto, stolepsi and hra use the stricter table in the else branch. It asks for
                    // the queen at 4 cards and accepts 4 cards only from forhont.
                    if (contract != GameType.sto && contract != GameType.stolepsi && contract != GameType.hra) {
                        if (player.cardCount < 4) {
                            pocetOdDiryNahoru = false;
                            break;
                        } else if (player.cardCount == 4) {
                            if (ips.cardCount == 1) {
                                if (!player.hasAce || !player.hasTen || !player.hasKing) {
                                    pocetOdDiryNahoru = false;
                                    break;
                                }
                            } else if (ips.cardCount == 2) {
                                if (!player.hasAce || !player.hasTen) {
                                    pocetOdDiryNahoru = false;
                                    break;
                                }
                            } else {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 5) {
                            if (ips.cardCount > 0) {
                                if (ips.cardCount == 2) {
                                    if (!player.hasAce || !player.hasSeven) {
                                        pocetOdDiryNahoru = false;
                                        break;
                                    }
                                } else if (ips.cardCount == 1) {
                                    if (!player.hasAce || !player.hasTen || !player.hasSeven) {
                                        pocetOdDiryNahoru = false;
                                        break;
                                    }
                                }
                            } else if (!player.hasAce || !player.hasTen || !player.hasKing || !player.hasSeven) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 6) {
                            if (ips.cardCount == 1) {
                                if (!player.hasAce || !player.hasSeven) {
                                    pocetOdDiryNahoru = false;
                                    break;
                                }
                            } else if (!player.hasAce || !player.hasTen || !player.hasSeven) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 7) {
                            if (!player.hasAce || !player.hasSeven) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        }
                    } else {
                        if (player.cardCount < 4) {
                            pocetOdDiryNahoru = false;
                            break;
                        } else if (player.cardCount == 4) {
                            if (position != PlayerRole.forhont) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                            if (ips.cardCount > 0) {
                                if (ips.cardCount == 2) {
                                    if (!player.hasAce || !player.hasTen) {
                                        pocetOdDiryNahoru = false;
                                        break;
                                    }
                                } else if (ips.cardCount == 1) {
                                    if (ips.hasKing) {
                                        if (!player.hasAce || !player.hasTen || !player.hasQueen) {
                                            pocetOdDiryNahoru = false;
                                            break;
                                        }
                                    } else {
                                        if (!player.hasAce || !player.hasTen || !player.hasKing) {
                                            pocetOdDiryNahoru = false;
                                            break;
                                        }
                                    }
                                }
                            } else if (!player.hasAce || !player.hasTen || !player.hasKing || !player.hasQueen) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 5) {
                            if (ips.cardCount > 0) {
                                if (ips.cardCount == 2) {
                                    if (!player.hasAce) {
                                        pocetOdDiryNahoru = false;
                                        break;
                                    }
                                } else if (ips.cardCount == 1) {
                                    if (!player.hasAce || !player.hasTen) {
                                        pocetOdDiryNahoru = false;
                                        break;
                                    }
                                }
                            } else if (!player.hasAce || !player.hasTen || !player.hasKing) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 6) {
                            if (ips.cardCount == 1) {
                                if (!player.hasAce) {
                                    pocetOdDiryNahoru = false;
                                    break;
                                }
                            } else if (!player.hasAce || !player.hasTen) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 7 && !player.hasAce) {
                            pocetOdDiryNahoru = false;
                            break;
                        }
                    }
                } else {
                    // Side suits need their top cards by length: 1 needs the ace, 2 ace-ten, 3
                    // ace-ten-king. A full suit of 8, or an empty one, passes here.
                    if (player.cardCount < 8) {
                        if (player.cardCount == 1) {
                            if (!player.hasAce) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 2) {
                            if (!player.hasAce || !player.hasTen) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 3) {
                            if (!player.hasAce || !player.hasTen || !player.hasKing) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 4) {
                            if (ips.cardCount > 0) {
                                if (ips.cardCount == 2) {
                                    if (!player.hasAce || !player.hasTen) {
                                        pocetOdDiryNahoru = false;
                                        break;
                                    }
                                } else if (ips.cardCount == 1) {
                                    if (ips.hasKing) {
                                        if (!player.hasAce || !player.hasTen || !player.hasQueen) {
                                            pocetOdDiryNahoru = false;
                                            break;
                                        }
                                    } else {
                                        if (!player.hasAce || !player.hasTen || !player.hasKing) {
                                            pocetOdDiryNahoru = false;
                                            break;
                                        }
                                    }
                                }
                            } else if (!player.hasAce || !player.hasTen || !player.hasKing || !player.hasQueen) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 5) {
                            if (ips.cardCount > 0) {
                                if (ips.cardCount == 2) {
                                    if (!player.hasAce) {
                                        pocetOdDiryNahoru = false;
                                        break;
                                    }
                                } else if (ips.cardCount == 1) {
                                    if (!player.hasAce || !player.hasTen) {
                                        pocetOdDiryNahoru = false;
                                        break;
                                    }
                                }
                            } else if (!player.hasAce || !player.hasTen || !player.hasKing) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 6) {
                            if (ips.cardCount == 1) {
                                if (!player.hasAce) {
                                    pocetOdDiryNahoru = false;
                                    break;
                                }
                            } else if (!player.hasAce || !player.hasTen) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 7 && !player.hasAce) {
                            pocetOdDiryNahoru = false;
                            break;
                        }
                    }

                    // When not forhont and the leadCard suit lacks some of its 8 cards, a
                    // non-empty side suit passes only if it holds the king.
                    if (position != PlayerRole.forhont && aktyvneChodnyLista < 8) {
                        if (player.cardCount == 1 && player.hasAce) {
                            pocetOdDiryNahoru = false;
                            break;
                        } else if (player.cardCount == 2 && player.hasAce && player.hasTen) {
                            pocetOdDiryNahoru = false;
                            break;
                        } else if (player.cardCount > 0 && !player.hasKing) {// akakolvek

                            pocetOdDiryNahoru = false;
                            break;
                        }
                    }

                    if (position != PlayerRole.forhont) {

                        // When not forhont and the talon lacks this suit's ten, hand plus talon
                        // must hold all 8 cards of the suit. Even an empty suit fails then.
                        if (desiti) {

                            if (player.cardCount + ips.cardCount < 8) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        }
                    }
                }
            }
            return pocetOdDiryNahoru;
        }

        // Reached only from the durch branch after a hole.
        return false;
    }

    /**
     * Moves a card from the hand to the talon, which never grows past 2 cards.
     */
    public boolean playCard(PlayerState2 player, PlayingCard card) {
        if (TableLayout.controller.talonCards.size() < 2) {
            TableLayout.controller.talonCards.add(card);
            // player.cards is keyed by rank, so the card's value removes it from its suit's state.
            player.cards.remove(card.value);
            cards.remove(card);
            player.reset();
            return true;
        }
        // Nothing changes when the talon already holds 2 cards.
        return false;
    }

    /**
     * Starts play for this seat: nothing is laid down yet.
     */
    public void startRound() {
        finished = false;
    }

    /**
     * Forgets what the board knows of the cards, before a deal or before the saved knowledge is
     * parsed; the hand, the game, the bids and the declarer on the board stay.
     */
    public void clearState() {
        board.setCards(new ArrayList(), null);
    }
}
