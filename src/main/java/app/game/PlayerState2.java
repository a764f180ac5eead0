/*
 * Keeps one hand's cards keyed by CardRank and derives rank flags, counts and runs from them in
 * reset(), which must run after the map changes and before the scoring methods read the flags. The
 * scoring methods turn these flags into numbers for bidding and play, several by copying them into
 * a HandState via setFromFlags and asking it about unseen, known and held ranks. lowCardScore,
 * highCardScore and evaluatePlay also write shared fields on TableLayout.controller or
 * TableLayout.zoomLevel, so calling them changes the results of later calls.
 */
package app.game;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.cards.PlayingCard;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Suit;
import app.layout.TableLayout;

public class PlayerState2 {

   public Suit seat;
   /**
    * Set by reset when the ten is the only card held; evaluatePlay then returns 20 at once.
    */
   boolean lone;
   boolean marriage;
   /**
    * Set by reset when exactly one of king and queen is held; noFaceCards marks neither.
    */
   boolean fallback;
   public boolean hasSeven;
   public boolean hasAce;
   public boolean hasTen;
   public boolean hasKing;
   public boolean hasQueen;
   boolean hasJack;
   boolean hasNine;
   boolean hasEight;
   boolean noFaceCards;
   public int cardCount;
   /**
    * Counts only ten and ace, so it ranges from 0 to 2.
    */
   int honourCount;
   /**
    * runLength: held ranks in a row from the first CardRank constant; topRun: held ranks in a row
    * downward from order 8.
    */
   int runLength;
   int topRun;
   int spare;
   int spare2;
   boolean pending;
   /**
    * Set when evaluatePlay lowers the round's lastBid with a penalty; cleared at the start of each
    * call.
    */
   boolean wasReduced;
   /**
    * Keyed by rank, so it holds at most one card per rank.
    */
   public Map<CardRank, PlayingCard> cards = new HashMap<>();

   /**
    * Gives 0 at eight or more cards; at seven, 100 without the seven, 1 with the ace, else 0.
    * Below seven, it counts the cards beyond the bottom run, plus one when the ace lifts
    * round.bidLevel2 above 2.
    */
   public int lowCardScore() {
      if ( cardCount < 8 ) {
         if ( cardCount == 7 ) {
            if ( !hasSeven ) {
               return 100;
            }
            if ( hasAce ) {
               return 1;
            }
         }
         else {
            int score = cardCount - runLength;
            if ( hasAce ) {
               Round round = TableLayout.controller;
               int level = round.bidLevel2;
               // The raise is written back to the shared Round, so repeated calls keep raising
               // bidLevel2. Example: from 0, ace, king and queen set it to 3, which adds one
               // point.
               round.bidLevel2 = level + 1;
               if ( hasKing ) {
                  round.bidLevel2 = level + 2;
                  if ( hasQueen ) {
                     round.bidLevel2 = level + 3;
                  }
               }

               if ( round.bidLevel2 > 2 ) {
                  ++score;
               }
            }

            return score;
         }
      }

      return 0;
   }


   /**
    * Same seven-card cases as lowCardScore; below seven, counts known ranks above the lowest
    * unseen one and adds the top run, mirroring every addition into the static
    * TableLayout.zoomLevel.
    */
   public int highCardScore() {
      int score = 0;
      if ( cardCount < 8 ) {
         if ( cardCount == 7 ) {
            if ( !hasSeven ) {
               return 100;
            }

            if ( hasAce ) {
               return 1;
            }
         }
         else {
            HandState hand = new HandState();
            hand.setFromFlags(this);
            CardRank lowest = hand.lowestUnseen(true);
            if (lowest != null) {
               score = hand.countKnownAbove(lowest,true);
               // More than two such ranks are weighted: 4 becomes 4 + 4 - 2 = 6, and zoomLevel
               // rises by 2, computed before score changes.
               if (score > 2) {
                  TableLayout.zoomLevel = TableLayout.zoomLevel + score - 2;
                  score = score + score - 2;
               }
            }

            int run = hand.countTopRun(true);
            score += run;
            TableLayout.zoomLevel += run;
         }
      }

      return score;
   }


   /**
    * Top runs long enough for the length give 0: one top card at 7+ cards, two at 6+, three at 5+.
    */
   public int calcExtraTricks(boolean limited) {
      int extra = 0;
      if ( topRun >= 1 && cardCount >= 7 ) {
         return 0;
      }
      if ( topRun >= 2 && cardCount >= 6 ) {
         return 0;
      }
      if ( topRun >= 3 && cardCount >= 5 ) {
         return 0;
      }
      // Extra counts known ranks below the highest unseen one; limited caps it at room = 8 -
      // hand.cardCount - topRun. Example: 3 cards, topRun 1 and 5 below give room 4, so extra is
      // 4. Without the ace the whole card count is returned instead.
      if ( topRun < 4 && topRun != cardCount ) {
         HandState hand = new HandState();
         hand.setFromFlags(this);
         CardRank highest = hand.highestUnseen(true);
         if ( highest != null ) {
            int below;
            if ( limited ) {
               below = hand.countKnownBelow(highest,true);
               int room = 8 - hand.cardCount - topRun;
               if ( room > 0 ) {
                  if ( below >= room ) {
                     extra = room;
                  }
                  else {
                     extra = below;
                  }
               }
            }
            else {
               below = hand.countKnownBelow(highest,true);
               if ( below >= 0 ) {
                  extra = below;
               }
            }
         }

         if ( !hasAce ) {
            return cardCount;
         }
      }

      // With a top run of four or more, or one covering every card, extra stays 0.
      return extra;
   }


   /**
    * Checks ace, then king, queen and jack, each only when the higher ones are missing: 0 with the
    * ace, 1 with the king unless alone, 2 with the queen in 3+ cards, 3 with the jack in 4+ cards.
    * A short suit at the first rank found gives 8 without trying lower ranks.
    */
   public int bidLevel() {
      if ( !hasAce ) {
         if ( !hasKing ) {
            if ( !hasQueen ) {
               if ( !hasJack ) {
                  return 8;
               }
               else {
                  if ( cardCount < 4 ) {
                     return 8;
                  }

                  return 3;
               }
            }
            else {
               if ( cardCount < 3 ) {
                  return 8;
               }

               return 2;
            }
         }
         else {
            if ( cardCount == 1 ) {
               return 8;
            }

            return 1;
         }
      }
      else {
         return 0;
      }
   }


   /**
    * Picks the smallest getOrder below 8, so a card of order 8 or more is never chosen and an
    * empty map gives null; ties keep the first in HashMap order.
    */
   public PlayingCard findWeakestByBid() {
      int lowest = 8;
      PlayingCard weakest = null;
      Iterator iter = cards.values().iterator();

      while ( iter.hasNext() ) {
         PlayingCard card = (PlayingCard)iter.next();
         if ( card.value.getOrder() < lowest ) {
            lowest = card.value.getOrder();
            weakest = card;
         }
      }

      return weakest;
   }


   /**
    * Same scan by getValue; values of 8 or more never qualify.
    */
   public PlayingCard findWeakestByRank() {
      int lowest = 8;
      PlayingCard weakest = null;
      Iterator iter = cards.values().iterator();

      while ( iter.hasNext() ) {
         PlayingCard card = (PlayingCard)iter.next();
         if ( card.value.getValue() < lowest ) {
            lowest = card.value.getValue();
            weakest = card;
         }
      }

      return weakest;
   }


   /**
    * Compares by reference, so only that exact object is skipped.
    */
   public PlayingCard findWeakestExcept(PlayingCard excluded) {
      int lowest = 8;
      PlayingCard weakest = null;
      Iterator iter = cards.values().iterator();

      while ( iter.hasNext() ) {
         PlayingCard card = (PlayingCard)iter.next();
         if ( card != excluded && card.value.getValue() < lowest ) {
            lowest = card.value.getValue();
            weakest = card;
         }
      }

      return weakest;
   }


   public PlayingCard findByRank(CardRank rank) {
      Iterator iter = cards.values().iterator();

      while ( iter.hasNext() ) {
         PlayingCard c = (PlayingCard)iter.next();
         if ( c.value == rank ) {
            return c;
         }
      }

      return null;
   }


   // Last card in iteration order that is neither the seven nor the ace
   public PlayingCard findNonTrump() {
      PlayingCard result = null;
      Iterator iter = cards.values().iterator();

      while ( iter.hasNext() ) {
         PlayingCard c = (PlayingCard)iter.next();
         CardRank rank = c.value;
         if ( rank != CardRank.sedma && rank != CardRank.eso ) {
            result = c;
         }
      }

      return result;
   }


   /**
    * Steps down from the highest known rank through held ranks one order apart, at most two steps.
    * Example: orders 8, 7, 6 give 6; 8, 7, 5 give 7; 8, 6 give 8.
    */
   public PlayingCard findBestHigh() {
      HandState hand = new HandState();
      hand.setFromFlags(this);
      PlayingCard result = null;
      if ( hand.cardCount > 0 ) {
         CardRank target = hand.highestKnown(true);
         CardRank lower = hand.nextLowerHeld(target,true);
         if ( lower != null && target.getOrder() - lower.getOrder() == 1 ) {
            target = hand.nextLowerHeld(lower,true);
            if ( target == null || lower.getOrder() - target.getOrder() != 1 ) {
               target = lower;
            }
         }

         Iterator iter = cards.values().iterator();

         while ( iter.hasNext() ) {
            PlayingCard card = (PlayingCard)iter.next();
            if ( card.value == target ) {
               result = card;
            }
         }
      }

      return result;
   }


   /**
    * Largest getValue above 0; null for an empty map.
    */
   public PlayingCard findStrongest() {
      int highest = 0;
      PlayingCard strongest = null;
      Iterator iter = cards.values().iterator();

      while ( iter.hasNext() ) {
         PlayingCard card = (PlayingCard)iter.next();
         if ( card.value.getValue() > highest ) {
            highest = card.value.getValue();
            strongest = card;
         }
      }

      return strongest;
   }


   /**
    * Takes the index-th lowest rank the HandState reports and returns the held card of that rank,
    * or null.
    */
   public PlayingCard findEntryForIndex(int index) {
      HandState hand = new HandState();
      hand.applyFlags(this);
      CardRank rank = hand.nthLowestCard(index,true);
      return rank != null ? findByRank(rank) : null;
   }


   public int countRankPlay(CardRank rank, Boolean includePlayed) {
      HandState hand = new HandState();
      hand.setFromFlags(this);
      return hand.countUnseenBeforeRank(rank,includePlayed);
   }


   public int getSurplus() {
      return cardCount - runLength;
   }


   /**
    * Counts from the top by length: one card counts the ace, two add the ten, three the king, four
    * or more the queen; skipLowest drops the last rank checked for that length. Example: three
    * cards with ace and king give 2, or 1 with skipLowest.
    */
   public int countWinners(boolean skipLowest) {
      if ( cardCount == 1 ) {
         if ( hasAce && !skipLowest ) {
            return 1;
         }
      }
      else if ( cardCount == 2 ) {
         int winners = hasAce ? 1 : 0;
         return hasTen && !skipLowest ? winners + 1 : winners;
      }
      else if ( cardCount == 3 ) {
         int winners = hasAce ? 1 : 0;
         if ( hasTen ) {
            ++winners;
         }

         return hasKing && !skipLowest ? winners + 1 : winners;
      }
      else if ( cardCount >= 4 ) {
         int winners = hasAce ? 1 : 0;
         if ( hasTen ) {
            ++winners;
         }

         if ( hasKing ) {
            ++winners;
         }

         return hasQueen && !skipLowest ? winners + 1 : winners;
      }

      return 0;
   }


   /**
    * Always counts sedma, osma, devitka and spodek cards; without a marriage it also counts the
    * filek, and the kral unless a ten is held without the ace.
    */
   public int countHonours() {
      int result = 0;
      Iterator iter = cards.values().iterator();

      while ( iter.hasNext() ) {
         PlayingCard c = (PlayingCard)iter.next();
         CardRank rank = c.value;
         if (rank == CardRank.sedma) {
            ++result;
         }

         if (rank == CardRank.osma) {
            ++result;
         }

         if (rank == CardRank.devitka) {
            ++result;
         }

         if (rank == CardRank.spodek) {
            ++result;
         }

         if (!marriage) {
            if (rank == CardRank.kral) {
               if (!hasTen || hasAce) {
                  ++result;
               }
            } else if (rank == CardRank.filek) {
               ++result;
            }
         }
      }

      return result;
   }


   /**
    * Next held rank above the lowest unseen one; null with no cards or when lowestUnseen gives
    * null.
    */
   public CardRank findBestRank() {
      if ( cardCount > 0 ) {
         HandState hand = new HandState();
         hand.setFromFlags(this);
         CardRank lowest = hand.lowestUnseen(true);
         if (lowest != null) {
            return hand.nextHigherHeld(lowest,true);
         }
      }

      return null;
   }


   /**
    * Example: 5 cards with a top run of 3 pass since 3 >= 8 - 5; with a run of 2 they fail.
    */
   public boolean canMakeContract(boolean strict) {
      HandState hand = new HandState();
      hand.setFromFlags(this);
      int c = hand.countTopRun(strict);
      if (c == cardCount) {
         return true;
      } else {
         return c >= 8 - cardCount;
      }
   }


   public boolean isMarriage() {
      return marriage;
   }


   /**
    * Requires the ten with neither ace nor king: true for 1 or 2 cards, for 3 when neither queen
    * nor jack is held, for 4 when the nine is also missing; never for 5 or more.
    */
   public boolean isLonePlayer() {
      if ( hasTen && !hasAce && !hasKing ) {
         if ( cardCount == 1 ) {
            return true;
         }
         else if ( cardCount == 2 ) {
            return true;
         }
         else if ( cardCount == 3 ) {
            if ( hasQueen ) {
               return false;
            }
            else if ( hasJack ) {
               return false;
            }
            else {
               return true;
            }
         }
         else if ( cardCount == 4 ) {
            if ( hasQueen ) {
               return false;
            }
            else if ( hasJack ) {
               return false;
            }
            else if ( hasNine ) {
               return false;
            }
            else {
               return true;
            }
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }
   }


   /**
    * Returns 0, 10 or 20, and several branches also change the shared Round's sortMode, lastBid,
    * penaltyTotal or dealt.
    */
   public int evaluatePlay(int seatOrder, boolean defending, boolean bold, boolean mayReduce, GameType gameType) {
      wasReduced = false;
      if ( lone ) {
         return 20;
      }

      // Unguarded ten in a short suit
      if ( hasTen && !hasAce && cardCount <= 3 ) {
         if ( cardCount == 3 ) {
            if ( !bold ) {
               if ( seatOrder == 1 ) {
                  if ( !hasKing || !hasQueen ) {
                     return 20;
                  }
               }
               else if ( seatOrder > 1 && ( !hasQueen || !hasKing ) ) {
                  Round round = TableLayout.controller;
                  // sortMode acts as a one-shot latch: the first hand reaching here moves it off 0
                  // and gets 10; while it stays nonzero later hands get 20.
                  if ( round.sortMode == 0 ) {
                     ++round.sortMode;
                     return 10;
                  }

                  return 20;
               }
            }
            else if ( seatOrder == 1 ) {
               if ( !hasKing ) {
                  return 20;
               }
            }
            else if ( !( hasJack && hasQueen ) && !hasKing ) {
               if ( gameType.isStoVariant() ) {
                  return 20;
               }

               Round round = TableLayout.controller;
               if ( round.sortMode == 0 ) {
                  ++round.sortMode;
                  return 10;
               }

               return 20;
            }
         }
         else if ( cardCount == 2 ) {
            if ( !bold ) {
               if ( seatOrder == 1 ) {
                  if ( !hasKing ) {
                     return 20;
                  }
               }
               else if ( seatOrder > 1 && !hasKing ) {
                  if ( gameType.getCode() < 2 ) {
                     Round round = TableLayout.controller;
                     if ( round.sortMode == 0 ) {
                        ++round.sortMode;
                        return 10;
                     }
                  }

                  return 20;
               }
            }
            else if ( seatOrder <= 2 ) {
               if ( !hasKing ) {
                  return 20;
               }
            }
            else if ( seatOrder == 3 && !hasKing ) {
               if ( gameType.getCode() < 2 ) {
                  Round round = TableLayout.controller;
                  if ( round.sortMode == 0 ) {
                     ++round.sortMode;
                     return 10;
                  }
               }

               return 20;
            }
         }

         // Short unguarded tens not matched above score 10.
         return 10;
      }

      // An empty hand when not defending adds a penalty and scores 0.
      if ( !defending && cardCount == 0 ) {
         ++TableLayout.controller.penaltyTotal;
         return 0;
      }

      // Two cards with no ten, no ace and no marriage: timid play scores 20; bold play from seat 1
      // or later, with lastBid 0 and reduction allowed, sets lastBid to 2, marks wasReduced, adds
      // a penalty and scores 0.
      if ( !defending && cardCount == 2 && honourCount == 0 && !marriage ) {
         if ( !bold ) {
            return 20;
         }

         if ( seatOrder >= 2 ) {
            Round round = TableLayout.controller;
            if ( round.lastBid == 0 && mayReduce ) {
               round.lastBid = 2;
               wasReduced = true;
               ++round.penaltyTotal;
               return 0;
            }
         }

         if ( seatOrder == 1 ) {
            Round round = TableLayout.controller;
            if ( round.lastBid == 0 && mayReduce ) {
               round.lastBid = 2;
               wasReduced = true;
               ++round.penaltyTotal;
               return 0;
            }
         }

         return 20;
      }

      if ( !defending && cardCount == 1 && honourCount == 0 ) {
         if ( !bold ) {
            // Not bold: seats 2 and later score 10, seat 1 or lower 20.
            return seatOrder >= 2 ? 10 : 20;
         }

         if ( seatOrder >= 2 ) {
            Round round = TableLayout.controller;
            // Each such call raises lastBid by one until it reaches 2.
            if ( round.lastBid < 2 && mayReduce ) {
               ++round.lastBid;
               wasReduced = true;
               ++round.penaltyTotal;
               return 0;
            }
         }

         if ( seatOrder == 1 ) {
            Round round = TableLayout.controller;
            if ( round.lastBid < 2 && mayReduce ) {
               ++round.lastBid;
               wasReduced = true;
               ++round.penaltyTotal;
               return 0;
            }
         }

         return 20;
      }

      // Ace without ten in up to three cards, bold, after seat 1: a doubleton raises lastBid while
      // under 2, a three-card hand jumps it from 0 to 2, setting dealt with king and queen, and a
      // lone ace scores 0 outright. Each of these returns 0; other cases score 10.
      if ( !defending && cardCount <= 3 && hasAce && !hasTen && bold ) {
         if ( seatOrder > 1 ) {
            if ( cardCount == 2 ) {
               Round round = TableLayout.controller;
               if ( round.lastBid < 2 ) {
                  ++round.lastBid;
                  return 0;
               }
            }

            if ( cardCount == 3 ) {
               Round round = TableLayout.controller;
               if ( round.lastBid == 0 ) {
                  round.lastBid = 2;
                  if ( hasKing && hasQueen ) {
                     round.dealt = true;
                     return 0;
                  }

                  return 0;
               }
            }

            if ( cardCount == 1 ) {
               return 0;
            }
         }

         return 10;
      }

      // A lone ace when not defending and not bold, or seven cards without the ten, scores 0.
      if ( defending || cardCount != 1 || !hasAce || bold ) {
         if ( cardCount != 7 || hasTen ) {
            // This reduction sets lastBid to 2 without setting wasReduced or adding a penalty.
            if ( !defending && cardCount == 3 && honourCount == 0 && !marriage && bold && seatOrder >= 2
                  && TableLayout.controller.lastBid == 0 && mayReduce && gameType.getCode() < 2 ) {
               TableLayout.controller.lastBid = 2;
               return 10;
            }

            if ( !defending && hasTen && !hasAce && !hasKing && gameType.getCode() > 1 && bold ) {
               return 20;
            }

            // Drops 10 per held ten or ace: none gives 20, one 10, both 0.
            return (2 - honourCount) * 10;
         }
      }

      return 0;
   }

   /**
    * Uses the non-strict top run: 0 when it covers the hand or reaches 8 - cardCount, else the
    * cards below it; with no run, every card, or 100 when a ten is held.
    */
   public int getDiscardCount() {
      HandState hand = new HandState();
      hand.setFromFlags(this);
      int run = hand.countTopRun(false);
      if (run == cardCount) {
         return 0;
      } else if (run >= 8 - cardCount) {
         return 0;
      } else if (run > 0) {
         return cardCount - run;
      } else if (!hasTen) {
         return cardCount;
      } else {
         return 100;
      }
   }


   public int countPlayableRanks(boolean strict) {
      HandState hand = new HandState();
      hand.setFromFlags(this);
      return hand.countTopRun(strict);
   }


   /**
    * Flags and counts stay stale until reset() is called.
    */
   public void removeCard(CardRank rank) {
      cards.remove(rank);
   }


   // Recomputes all derived flags and counters from the held cards
   public void reset() {
      cardCount = 0;
      marriage = false;
      lone = false;
      honourCount = 0;
      fallback = false;
      hasSeven = false;
      hasAce = false;
      hasKing = false;
      hasTen = false;
      hasQueen = false;
      hasJack = false;
      hasNine = false;
      hasEight = false;
      noFaceCards = false;
      runLength = 0;
      topRun = 0;
      // Maps each rank's getOrder to the rank when held and to null otherwise, so the second loop
      // can walk orders from 8 down.
      Map byOrder = new HashMap();
      CardRank[] ranks = CardRank.values();
      boolean inRun = true;

      // runLength stops at the first missing rank in declaration order; holding the first three
      // constants and the fifth gives 3.
      for ( int idx = 0; idx < ranks.length; ++idx ) {
         CardRank rank = ranks[idx];
         if ( cards.get(rank) != null ) {
            ++cardCount;
            byOrder.put(rank.getOrder(),rank);
         }
         else {
            byOrder.put(rank.getOrder(),null);
            inRun = false;
         }

         if ( inRun ) {
            ++runLength;
         }
      }

      inRun = true;

      // Only orders 8 down to 1 are visited, and counting stops at the first gap.
      for ( int order = 8; order > 0; --order ) {
         if ( byOrder.get(order) == null ) {
            inRun = false;
         }

         if ( inRun ) {
            ++topRun;
         }
      }

      if ( cardCount > 1 ) {
         PlayingCard queen = (PlayingCard)cards.get(CardRank.filek);
         PlayingCard king = (PlayingCard)cards.get(CardRank.kral);
         if ( queen != null && king != null ) {
            marriage = true;
         }
      }

      if ( cardCount > 0 ) {
         if ( cards.get(CardRank.desitka) != null ) {
            hasTen = true;
         }

         if ( cards.get(CardRank.eso) != null ) {
            hasAce = true;
         }

         if ( cards.get(CardRank.filek) != null ) {
            hasQueen = true;
         }

         if ( cards.get(CardRank.kral) != null ) {
            hasKing = true;
         }

         if ( cards.get(CardRank.sedma) != null ) {
            hasSeven = true;
         }

         if ( cards.get(CardRank.spodek) != null ) {
            hasJack = true;
         }

         if ( cards.get(CardRank.osma) != null ) {
            hasEight = true;
         }

         if ( cards.get(CardRank.devitka) != null ) {
            hasNine = true;
         }

      }

      if ( hasTen ) {
         ++honourCount;
         if ( cardCount == 1 ) {
            lone = true;
         }
      }

      if ( hasAce ) {
         ++honourCount;
      }

      if ( hasQueen ) {
         if ( hasKing ) {
            marriage = true;
         }
         else {
            fallback = true;
         }
      }
      else if ( hasKing ) {
         fallback = true;
      }
      else {
         noFaceCards = true;
      }

   }


   // One digit per rank, from the seven up to the ace
   @Override
   public String toString() {
      // Example: holding only the ten and the ace gives "00010001".
      String text;
      if ( hasSeven ) {
         text = "" + "1";
      }
      else {
         text = "" + "0";
      }

      if ( hasEight ) {
         text = text + "1";
      }
      else {
         text = text + "0";
      }

      if ( hasNine ) {
         text = text + "1";
      }
      else {
         text = text + "0";
      }

      if ( hasTen ) {
         text = text + "1";
      }
      else {
         text = text + "0";
      }

      if ( hasJack ) {
         text = text + "1";
      }
      else {
         text = text + "0";
      }

      if ( hasQueen ) {
         text = text + "1";
      }
      else {
         text = text + "0";
      }

      if ( hasKing ) {
         text = text + "1";
      }
      else {
         text = text + "0";
      }

      if ( hasAce ) {
         text = text + "1";
      }
      else {
         text = text + "0";
      }

      return text;
   }
}
