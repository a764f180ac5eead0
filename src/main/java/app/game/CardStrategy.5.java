package app.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import app.cards.CardBase;
import app.cards.PlayingCard;
import app.hints.HintEngine;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.Suit;
import app.layout.TableLayout;
import card.game.Card;

/**
 * Chooses the cards put into the talon from per-suit statistics held in players. Rules are tried
 * in a fixed order, and later rules only fill what earlier ones left.
 */
public class CardStrategy {

    public PlayerRole position;
    public int extraCount;
    public GameType contract;
    public Suit leadCard;
    public Suit secondSuit;
    public String playerName;
    public int countV;
    /**
     * One PlayerState2 per suit; its seat is compared against leadCard and secondSuit.
     * LinkedHashMap keeps insertion order, and many rules below keep the first or last matching
     * suit, so that order decides ties.
     */
    public Map players = new LinkedHashMap<>();
    public int roundNumber;
    private boolean hasDeclared;
    public int mode;
    public ArrayList dealtCards;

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
            TableLayout.controller.applyMode(mode);
        }


        for (Object obj : TableLayout.controller.talon) {
            Log.i("somsac", "old talon " + ((PlayingCard) obj).rank);
        }
    }
}
