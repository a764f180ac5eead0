/*
 * Static helpers that guide card play by reading the trick list on TableLayout.controller or a
 * list of Candidate objects. Three scans answer whether, or in which trick, a seat led a given
 * suit or card; hasPendingThreat looks back for a ten this seat followed with into a trick another
 * seat took. selectBestPlay ranks candidates by their analysisB flags, then builds a CardBase of
 * the chosen seat's suit with a rank picked from that analysis and from a RoundScores evaluation.
 */
package app.game;

import java.util.ArrayList;
import java.util.Iterator;

import app.cards.CardBase;
import app.layout.CardRank;
import app.layout.Suit;
import app.layout.TableLayout;

public abstract class PlayRules {

   /**
    * True when this seat played the ten of the suit into a trick led by another seat in that suit,
    * and the ace or a trump could take it. Open tricks (winner -1) and tricks this seat won are skipped.
    */
   public static boolean hasPendingThreat(Suit suit, int seat, Suit trumpSuit) {
      Iterator iter = TableLayout.controller.tricks.iterator();

      while ( iter.hasNext() ) {
         Trick trick = (Trick)iter.next();
         if ( trick.winner > -1 && trick.winner != seat ) {
            BidCard lead = trick.firstCard();
            BidCard winning = trick.winningBid();
            BidCard own = trick.cardFor(seat);
            if ( lead.card.color == suit && trick.leader != seat ) {
               CardBase ownCard = own.card;
               if ( ownCard.color == suit && ownCard.value == CardRank.desitka ) {
                  // As second player, the ten counts as exposed only when the lead itself was the
                  // ace.
                  if ( seat == trick.secondPlayer() ) {
                     if ( lead.card.value == CardRank.eso ) {
                        return true;
                     }
                  }
                  else if ( seat == trick.thirdPlayer() ) {
                     CardBase winningCard = winning.card;
                     Suit winningSuit = winningCard.color;
                     if ( winningSuit == suit ) {
                        CardRank leadRank = lead.card.value;
                        CardRank ace = CardRank.eso;
                        if ( leadRank == ace || winningCard.value == ace ) {
                           return true;
                        }
                     }
                     else if ( winningSuit == trumpSuit ) {
                        return true;
                     }
                     else if ( lead.card.value == CardRank.eso ) {
                        return true;
                     }
                  }
               }
            }
         }
      }

      return false;
   }


   public static CardBase selectBestPlay(ArrayList candidates, boolean playHigh, ArrayList knownCards, ArrayList otherCards) {
      Candidate best = null;
      int bestPriority = 0;
      Iterator iter = candidates.iterator();

      while ( iter.hasNext() ) {
         Candidate candidate = (Candidate)iter.next();
         HandState hand = candidate.analysisB;
         // Lower priority wins: 1 for ace and ten, 2 for ten without ace, 3 for neither; the last
         // branch is reached only with an ace and no ten, giving 0 for a lone ace and 4 otherwise.
         // Example: hasAce, no ten, cardCount 1 gives 0.
         int priority = 4;
         boolean ace = hand.hasAce;
         if ( ace && hand.hasTen ) {
            priority = 1;
         }
         else if ( hand.hasTen ) {
            priority = 2;
         }
         else if ( !ace && !hand.hasTen ) {
            priority = 3;
         }
         else if ( !ace || hand.cardCount <= 1 ) {
            priority = 0;
         }

         // A best whose analysis holds a single card is replaced by any later candidate with more
         // cards, even at a worse priority; on equal priority the earlier one stays. Example: best
         // at 0 with one card, next at 3 with two cards, so bestPriority becomes 3.
         if ( best == null || priority < bestPriority || best.analysisB.cardCount == 1 && hand.cardCount > 1 ) {
            bestPriority = priority;
            best = candidate;
         }
      }

      if ( best != null ) {
         // RoundScores is built only for the chosen candidate; its result flags and first.passed
         // can force the ten before the priority rules apply.
         RoundScores scores = new RoundScores(knownCards,otherCards,best,playHigh);
         HandState result = scores.result;
         CardRank rank;
         if ( result.hasAce && best.analysisB.hasTen && !scores.first.passed && (!result.hasQueen || !result.hasKing) ) {
            return new CardBase(best.seat,CardRank.desitka);
         }

         if ( bestPriority == 1 ) {
            return new CardBase(best.seat,CardRank.desitka);
         }

         if ( bestPriority == 2 ) {
            // With playHigh the pick is the held rank just under the ten; a null or ten result
            // here falls through and the method returns null.
            rank = best.analysisB.lowestKnown(false);
            if ( playHigh ) {
               // Never returns the ten itself, so it can end in null.
               rank = best.analysisB.nextLowerHeld(CardRank.desitka,false);
            }

            if ( rank != null && rank != CardRank.desitka ) {
               return new CardBase(best.seat,rank);
            }
         }
         else if ( bestPriority == 3 ) {
            rank = best.analysisB.lowestKnown(false);
            if ( playHigh ) {
               rank = best.analysisB.highestKnown(false);
            }

            if ( rank != null ) {
               return new CardBase(best.seat,rank);
            }
         }
         else if ( bestPriority == 4 || bestPriority == 0 ) {
            // Priorities 0 and 4 both mean an ace held without the ten, so the ace is played.
            return new CardBase(best.seat,CardRank.eso);
         }
      }

      // Reached with no candidates, or when priority 2 or 3 finds no usable rank.
      return null;
   }


   /**
    * True as soon as any trick led by seat opened in this suit, whatever its rank or winner;
    * tricks with no card yet are skipped.
    */
   public static boolean containsFrom(Suit suit, int seat) {
      Iterator iter = TableLayout.controller.tricks.iterator();

      while ( iter.hasNext() ) {
         Trick trick = (Trick)iter.next();
         BidCard lead = trick.firstCard();
         if ( lead != null ) {
            int leadSeat = trick.leader;
            if ( leadSeat == seat && lead.card.color == suit ) {
               return true;
            }
         }
      }

      return false;
   }


   /**
    * Same scan as containsFrom but requires both the suit and the rank of the lead card to match.
    */
   public static boolean containsRankAt(Suit suit, int seat, CardRank rank) {
      Iterator iter = TableLayout.controller.tricks.iterator();

      while ( iter.hasNext() ) {
         Trick trick = (Trick)iter.next();
         BidCard lead = trick.firstCard();
         if ( lead != null && trick.leader == seat ) {
            CardBase card = lead.card;
            if ( card.color == suit && card.value == rank ) {
               return true;
            }
         }
      }

      return false;
   }


   // One-based position of the matching trick, or -1
   public static int indexOfSeat(Suit suit, int seat) {
      int position = 0;
      Iterator iter = TableLayout.controller.tricks.iterator();

      while ( iter.hasNext() ) {
         Trick trick = (Trick)iter.next();
         // position counts every trick, including ones with no lead yet, so the result is the
         // place in the full list; the first match wins.
         ++position;
         BidCard lead = trick.firstCard();
         if ( lead != null && trick.leader == seat && lead.card.color == suit ) {
            return position;
         }
      }

      return -1;
   }
}
