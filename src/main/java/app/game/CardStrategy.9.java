package app.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import app.cards.PlayingCard;
import app.layout.CardRank;
import app.layout.Suit;
import app.layout.TableLayout;

public class CardStrategy {

    public ArrayList cards = new ArrayList<>();
    // One candidate per suit, each holding that suit's cards by rank.
    public Map players = new LinkedHashMap<>();
    public int mode;

    /**
     * Rebuilds the card order for the given action, depending on the table settings.
     */
    public void applyAction(String action, boolean force) {
        // Empty every suit list before it is filled again.
        for (Candidate candidate : (Collection<Candidate>) players.values()) {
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
                        TableLayout.altRankOrder = TableLayout.context.hasAltRankOrder();
                    }
                } else if (action.equals("zvolena") && doSort
                        && TableLayout.cacheTranslation("check_hra_10", "y").equals("y")) {
                    TableLayout.altRankOrder = TableLayout.context.hasAltRankOrder();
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
        boolean trumph = TableLayout.altRankOrder;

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
                ((Candidate) players.get(card.color)).cards.put(card.value, card);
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
                Candidate candidate = (Candidate) players.get(suit);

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

}
