package app.game;

import android.util.Log;

import app.cards.PlayingCard;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.Suit;
import app.layout.TableLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CardStrategy {
    private int baseScore;
    private int declareCount;
    private int basePoints;
    private int extraPoints;
    private int mode;
    public Multiplier bid;
    public Multiplier declaration;
    public PlayerRole position;
    public int pendingCount;
    public int tricksWon;
    public int bidCount;
    public int opponentLevel;
    public GameType contract;
    public GameType bidPhase;
    public GameType discard;
    public Suit leadCard;
    public Suit secondSuit;
    public String bidLabel;
    public String playerName;
    public String label;
    public int countV;
    public ArrayList cards = new ArrayList();
    public Map players = new LinkedHashMap();
    public int level;
    public int gameScore;
    public int extraA;
    public CardRegistry board;

    /**
     * Decides whether this player calls against the current declarer's game. It works from the
     * per-suit stats in players and the declarer's lead suit, with thresholds picked by level.
     * With allowHighBid set it always returns false in rounds 0 and 2, except through the early
     * return inside the level-3 high-bid rules.
     */
    public boolean decideCall(boolean allowHighBid, int callRound) {
        CardStrategy sevenPl = TableLayout.controller.getDeclarer();

        // another player has already declared
        boolean stop = false;
        ArrayList orderedPlayers = TableLayout.controller.players;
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
            computeScores(state, allowHighBid, false, sevenPl.contract, this != sevenPl);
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
                ArrayList talon = TableLayout.controller.talon;
                boolean found = false;
                // found keeps a suit from counting twice when the talon holds both its king and
                // queen.
                for (int i = 0; i < talon.size(); i++) {
                    PlayingCard card = (PlayingCard) talon.get(i);
                    if (aktualni.seat == card.color && card.value.isKingOrQueen() && !found) {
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
            ArrayList talon = TableLayout.controller.talon;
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

        ArrayList others = TableLayout.controller.players;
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
                if (count > 3 && state.honourCount > 0 && TableLayout.gameMode == PlayMode.voleny && !sevenPl.contract.isSpecial()) sure = true;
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
            if (sure && callRound < 1 && TableLayout.controller.getDeclarer().contract.getStake() > 0) {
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
                PlayerState pl = board.findState(sm, playerers);
                pl.bidMade = shouted.equals("1");
                pl.passed = betted.equals("1");
                pl.tricks = Integer.parseInt(bids);
                pl.declared = passedVar.equals("1");
                // In this layout everything after the first "*" is the hand text.
                col = card.substring(cut + 1);
                pl.hand.parse(col);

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
                PlayerState pl = board.findState(sm, playerers);

                pl.bidMade = shouted.equals("1");
                pl.passed = betted.equals("1");
                pl.tricks = Integer.parseInt(bids);
                col = card.substring(cut + 1);
                // The legacy hand text must itself end with a second "*". Without one, indexOf
                // returns -1 and substring throws.
                int index2 = col.indexOf("*");
                col = col.substring(0, index2);
                pl.hand.parseLegacy(col);

                oldCache = oldCache.substring(oldCache.indexOf("_") + 1);
            }
        }
    }
}
