package app.game;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.Suit;
import app.layout.TableLayout;
import app.cards.PlayingCard;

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
    private int pendingCount;
    private int pendingCount2;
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
    public ArrayList dealtCards;
    public ArrayList extraList;
    public CardRegistry board;
    public PlayerRole position;
    public GameType bidPhase;
    public int mode;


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
        extraList = new ArrayList<>();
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
}
