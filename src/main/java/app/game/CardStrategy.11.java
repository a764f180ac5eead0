package app.game;

import android.util.Log;

import app.cards.PlayingCard;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.Suit;
import app.layout.TableLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CardStrategy {

    public ArrayList cards = new ArrayList<>();
    public int mode;
    public String playerName;
    public boolean canDeclare;
    public Multiplier bid;
    public Multiplier declaration;
    public int roundNumber;
    public GameType contract;
    public Suit leadCard;
    public int gameScore;
    private int extraA;
    public int lastTrickKind;
    private int pendingCount2;
    public int countV;
    public boolean finished, closed, announced;
    public String label, bidLabel;
    public CardRegistry board;
    public Multiplier previousBid, fourthSymbol;
    public Suit secondSuit;
    public Map players = new LinkedHashMap<>();
    private boolean hasDeclared;

    //talon se prida do ruky
    public void takeTalonCards() {
        //vezme si dve karty z talonu
        cards.add(TableLayout.controller.talon.get(0));
        cards.add(TableLayout.controller.talon.get(1));
        // Clearing after both adds leaves the talon empty; the marking below assumes the hand held
        // exactly 10 cards, so the talon cards sit at indexes 10 and 11.
        TableLayout.controller.talon.clear();

        //pridane karty se oznaci
        ((PlayingCard) cards.get(10)).selected = true;
        ((PlayingCard) cards.get(11)).selected = true;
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
            Candidate trumfy = board.candidateFor(board.trumpSeat);
            PlayerState trm = board.stateFor(board.trumpSeat, board.firstPlayer);
            PlayerState caj = board.stateFor(board.trumpSeat, board.secondPlayer);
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
            if (app.layout.TableLayout.gameMode == PlayMode.voleny && app.layout.TableLayout.controller.playedCards.size() == 8) {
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
        Log.i("somsac", "talon pred " + bidLabel + ": " + TableLayout.controller.talon.get(0).toString() + ", " + TableLayout.controller.talon.get(1).toString());
        //soupere vyskrtnu
        for (CardStrategy l : TableLayout.controller.strategies) {
            if (l == this) {
                continue;
            }
            for (PlayingCard p : TableLayout.controller.talon) {
                if (l.cards.contains(p)) {
                    l.cards.remove(p);
                }
            }
        }
        takeTalonCards();
        discardTalon();
        applyAction("start", false);
        refreshState();
        // This reads talon indexes 0 and 1 after takeTalonCards cleared the list, so discardTalon
        // must have put two cards back.
        Log.i("somsac", "talon po " + bidLabel + ": " + TableLayout.controller.talon.get(0).toString() + ", " + TableLayout.controller.talon.get(1).toString());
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
            PlayerState2 pc = (PlayerState2) this.players.get(fl);
            if (pc.cardCount >= 5 && pc.usable && (pc.active || pc.covered)) {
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
            PlayerState2 pc = (PlayerState2) this.players.get(fl);
            // shouldAccept runs before canOfferContract, and the latter is reached only when all
            // earlier tests pass.
            if (pc.cardCount >= 5 && pc.flagged && pc.usable && this.shouldAccept(fl, true, false)) {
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
            PlayerState2 pc = (PlayerState2) this.players.get(b);
            if (!pc.missing) {
                pocet++;
            }
            if (pc.usable && pc.cardCount > 3) {
                if ((pc.covered || pc.active) && b != Suit.cerveny) {
                    if (fl == null || pc.cardCount > nejvic) {
                        fl = b;
                        nejvic = pc.cardCount;
                    }
                }
            }
            // fl has already been updated for b, so a suit counts toward zvlast only if it was not
            // chosen on its own turn.
            if (b != fl && pc.cardCount > 3 && pc.active && pc.covered) {
                zvlast = true;
            }
        }
        return (fl != null && pocet > 2 && zvlast) ? fl : null;
    }

    public PlayerState2 getSuitStats(Suit s) {
        // Keys are compared by identity; the method returns null when s has no entry.
        for (Iterator it = this.players.keySet().iterator(); it.hasNext();) {
            Suit suit = (Suit) it.next();
            PlayerState2 pc = (PlayerState2) this.players.get(suit);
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
            if (pc.active) {
                res++;
            }
        }
        return res;
    }
}
