package app.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.cards.PlayingCard;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.PlayerRole;
import app.layout.Suit;
import app.layout.TableLayout;

/**
 * Decides per suit whether the contract holds, using each suit's state and
 * TableLayout.controller.cards (labelled talon in the trace, at most 2 cards through playCard).
 * Every step also writes a trace into TableLayout.bidLabel.
 */
public class CardStrategy {

    public PlayerRole position;
    public GameType contract;
    /**
     * Values are PlayerState2 objects whose seat is compared against card colors. A LinkedHashMap
     * keeps insertion order, so suits are checked and traced in the same order on every call.
     */
    public Map players = new LinkedHashMap();
    public int countV;
    public Suit leadCard;
    public int bidValue;
    public ArrayList cards = new ArrayList<>();
    public int counter;
    public ArrayList items;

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
                    for (Object cardObj : TableLayout.controller.cards) {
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
                    for (Object cardObj : TableLayout.controller.cards) {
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
            PlayerState2 aktivnyHrac = getPlayer(leadCard);
            int aktyvneChodnyLista = aktivnyHrac.cardCount;

            Iterator it = TableLayout.controller.cards.iterator();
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
                Iterator it2 = TableLayout.controller.cards.iterator();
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
                // and hasHundred. The first failing suit sets false and breaks, so later suits are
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
                                    if (!player.hasAce || !player.hasHundred) {
                                        pocetOdDiryNahoru = false;
                                        break;
                                    }
                                } else if (ips.cardCount == 1) {
                                    if (!player.hasAce || !player.hasTen || !player.hasHundred) {
                                        pocetOdDiryNahoru = false;
                                        break;
                                    }
                                }
                            } else if (!player.hasAce || !player.hasTen || !player.hasKing || !player.hasHundred) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 6) {
                            if (ips.cardCount == 1) {
                                if (!player.hasAce || !player.hasHundred) {
                                    pocetOdDiryNahoru = false;
                                    break;
                                }
                            } else if (!player.hasAce || !player.hasTen || !player.hasHundred) {
                                pocetOdDiryNahoru = false;
                                break;
                            }
                        } else if (player.cardCount == 7) {
                            if (!player.hasAce || !player.hasHundred) {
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
        if (TableLayout.controller.cards.size() < 2) {
            TableLayout.controller.cards.add(card);
            // player.cards is keyed by rank, so the card's value removes it from its suit's state.
            player.cards.remove(card.value);
            cards.remove(card);
            player.reset();
            return true;
        }
        // Nothing changes when the talon already holds 2 cards.
        return false;
    }


}
