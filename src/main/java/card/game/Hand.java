/*
 * Scores one hand of cards. evaluate sorts the held cards into the Colors groups, refreshes their
 * flags and runs a fixed chain of rule checks chosen by hand size, ten or twelve cards; any other
 * size leaves the score untouched. Each try method reads group flags, writes a game and level into
 * score only when it matches, and returns true, so the first match in a chain wins. The
 * twelve-card sto checks first ask HintEngine which cards to set aside, remove those from the
 * groups, run the check, then add them back. The Dealer's deal type switches the two-color check
 * on or off.
 */
package card.game;

import app.cards.CardImages2;
import app.hints.HintEngine;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class Hand {
   /**
    * The list passed in, kept without copying. evaluate reads it and never changes it.
    */
   private List cards;
   /**
    * Starts as sgOther at level -1 and is overwritten only by a matching try method. evaluate does
    * not reset it, so a result from an earlier call stays when no rule matches.
    */
   private ResultSnimani score;
   /**
    * This hand's cards grouped into Color2 entries. evaluate rebuilds it, and tryStoWithSolver
    * prunes it temporarily.
    */
   private Colors groups;

   public Hand(List cards) {
      this.cards = cards;
      this.score = new ResultSnimani(Game2.sgOther, -1);
      this.groups = new Colors();
   }

   /**
    * A color counts as full when it has 7 cards with isCard0, isCard7 and isCard6. Every other
    * color adds its countLeadingSeen to leadingCount. When its highest and lowest cards differ, it
    * also adds countBetween of the two to topCount.
    */
   private final boolean tryBetlFirst() {
      Color2[] colors = this.groups.getColors();
      boolean hasFullColor = false;
      int leadingCount = 0;
      int topCount = 0;

      for (Color2 color : colors) {
         if (color.getCards().size() == 7 && color.isCard0() && color.isCard7() && color.isCard6()) {
            hasFullColor = true;
         } else {
            leadingCount += color.countLeadingSeen(false);
            Card high = color.highestCard(false);
            Card low = color.lowestCard(false);
            if (high != null && low != null && !Objects.equals(high, low)) {
               topCount += color.countBetween(high, low, false);
            }
         }
      }

      // With a full color only topCount 0 (level 1) or 1 (level 2) passes. Without one, a topCount
      // of 0 or 1 gives level 1, 2 gives level 2, and 3 or more fails. Both cases require
      // leadingCount 0.
      if (hasFullColor) {
         if (topCount == 0 && leadingCount == 0) {
            this.score.setGameAndLevel(Game2.sgBetl, 1, false);
            return true;
         }

         if (topCount == 1 && leadingCount == 0) {
            this.score.setGameAndLevel(Game2.sgBetl, 2, false);
            return true;
         }
      } else if (leadingCount == 0) {
         if (topCount < 2) {
            this.score.setGameAndLevel(Game2.sgBetl, 1, false);
            return true;
         }

         if (topCount < 3) {
            this.score.setGameAndLevel(Game2.sgBetl, 2, false);
            return true;
         }
      }

      return false;
   }

   /**
    * Collects the same counts as tryBetlFirst but tolerates some leading cards: s must be below 3,
    * and top is reduced by 2 - s, clamped at 0, before the same level thresholds apply.
    */
   private final boolean tryBetlSecond() {
      Color2[] colors = this.groups.getColors();
      int s = 0;
      int top = 0;
      boolean hasFullColor = false;

      for (Color2 color : colors) {
         if (color.getCards().size() == 7 && color.isCard0() && color.isCard7() && color.isCard6()) {
            hasFullColor = true;
         } else {
            s += color.countLeadingSeen(false);
            Card high = color.highestCard(false);
            Card low = color.lowestCard(false);
            if (high != null && low != null && !Objects.equals(high, low)) {
               top += color.countBetween(high, low, false);
            }
         }
      }

      // With s = 1 and top = 3, top becomes 2, which gives level 2 when there is no full color.
      // With s = 0 and top = 2, top becomes 0, which gives level 1.
      if (s < 3) {
         top -= 2 - s;
         if (top < 0) {
            top = 0;
         }

         if (hasFullColor) {
            if (top == 0) {
               this.score.setGameAndLevel(Game2.sgBetl, 1, false);
               return true;
            }

            if (top == 1) {
               this.score.setGameAndLevel(Game2.sgBetl, 2, false);
               return true;
            }
         } else {
            if (top < 2) {
               this.score.setGameAndLevel(Game2.sgBetl, 1, false);
               return true;
            }

            if (top < 3) {
               this.score.setGameAndLevel(Game2.sgBetl, 2, false);
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Stops at the first check that returns true. The order is tryTwoByEight (only for deal type
    * 0), tryDurchAll, trySto on color 0, tryBetlFirst, then trySto on colors 1, 2 and 3.
    * Reordering changes which game wins when several would match.
    */
   private final void scoreTenCards() {
      if (Dealer.INSTANCE.getDealType() != 0 || !this.tryTwoByEight()) {
         if (!this.tryDurchAll()) {
            if (!this.trySto(0)) {
               if (!this.tryBetlFirst()) {
                  if (!this.trySto(1)) {
                     if (!this.trySto(2)) {
                        this.trySto(3);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Same order for twelve cards, using tryTwoWithTwelve, tryDurchCount, tryBetlSecond and the
    * solver-assisted sto checks.
    */
   private final void scoreTwelveCards() {
      if (Dealer.INSTANCE.getDealType() != 0 || !this.tryTwoWithTwelve()) {
         if (!this.tryDurchCount()) {
            if (!this.tryStoWithSolver(0)) {
               if (!this.tryBetlSecond()) {
                  if (!this.tryStoWithSolver(1)) {
                     if (!this.tryStoWithSolver(2)) {
                        this.tryStoWithSolver(3);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Matches only when every color reports isSafe(false); the level is then always 1.
    */
   private final boolean tryDurchAll() {
      for (Color2 color : this.groups.getColors()) {
         if (!color.isSafe(false)) {
            return false;
         }
      }

      this.score.setGame(Game2.sgDurch);
      this.score.setLevel(1);
      return true;
   }

   /**
    * Sums countWinningCards over all colors. A total of 0, 1 or 2 gives level 1; 3 or more fails.
    */
   private final boolean tryDurchCount() {
      int top = 0;
      for (Color2 color : this.groups.getColors()) {
         top += color.countWinningCards(false);
      }

      if (top < 3) {
         this.score.setGame(Game2.sgDurch);
         this.score.setLevel(1);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Looks for two colors of 4 to 6 cards, each with isCard0, that together hold all 10 cards, for
    * example 6 + 4 or 5 + 5.
    */
   private final boolean tryTwoByEight() {
      Color2 topIndex2 = null;
      Color2 iterator = null;

      for (Color2 color : this.groups.getColors()) {
         if ((color.getCards().size() == 6 || color.getCards().size() == 4 || color.getCards().size() == 5) && color.isCard0()) {
            // The first candidate lands in topIndex2 and each later one overwrites iterator, so
            // with three candidates the first and last are paired.
            if (topIndex2 == null) {
               topIndex2 = color;
            } else {
               iterator = color;
            }
         }
      }

      if (topIndex2 != null && iterator != null && topIndex2.getCards().size() + iterator.getCards().size() == 10) {
         int bonus = topIndex2.getBonusCount() + iterator.getBonusCount();
         // A combined bonus of 4 gives level 1, 3 gives level 2, and 2 or anything above 4 falls
         // to level 3. A bonus of 0 or 1 fails.
         if (bonus > 1) {
            this.score.setGame(Game2.sg2x7);
            switch (bonus) {
               case 3:
                  this.score.setLevel(2);
                  break;

               case 4:
                  this.score.setLevel(1);
                  break;

               default:
                  this.score.setLevel(3);
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Candidates are colors of 4 to 8 cards with isCard0, paired first and last as in
    * tryTwoByEight. The required bonus rises as the pair covers fewer of the twelve cards: a sum
    * of 12 needs at least 1, 11 at least 2, and 10 at least 3. Any other sum fails.
    */
   private final boolean tryTwoWithTwelve() {
      Color2 topIndex1 = null;
      Color2 topIndex2 = null;

      for (Color2 color : this.groups.getColors()) {
         if ((color.getCards().size() == 8 || color.getCards().size() == 7 || color.getCards().size() == 6 || color.getCards().size() == 4 || color.getCards().size() == 5) && color.isCard0()) {
            if (topIndex1 == null) {
               topIndex1 = color;
            } else {
               topIndex2 = color;
            }
         }
      }

      if (topIndex1 != null && topIndex2 != null) {
         int bonus = topIndex1.getBonusCount() + topIndex2.getBonusCount();
         // For 12 cards, bonus 4 gives level 1, 3 gives level 2, 2 gives level 3, and 1 or above 4
         // gives level 4. For 11, bonus 4 gives 2, 3 gives 3, and 2 or above 4 gives 4. For 10,
         // bonus 4 gives 3, and 3 or above 4 gives 4.
         if (topIndex1.getCards().size() + topIndex2.getCards().size() == 12) {
            if (bonus > 0) {
               this.score.setGame(Game2.sg2x7);
               switch (bonus) {
                  case 2:
                     this.score.setLevel(3);
                     break;
                  case 3:
                     this.score.setLevel(2);
                     break;
                  case 4:
                     this.score.setLevel(1);
                     break;
                  default:
                     this.score.setLevel(4);
               }

               return true;
            }
         } else if (topIndex1.getCards().size() + topIndex2.getCards().size() == 11) {
            if (bonus > 1) {
               this.score.setGame(Game2.sg2x7);
               switch (bonus) {
                  case 3:
                     this.score.setLevel(3);
                     break;
                  case 4:
                     this.score.setLevel(2);
                     break;
                  default:
                     this.score.setLevel(4);
               }

               return true;
            }
         } else if (topIndex1.getCards().size() + topIndex2.getCards().size() == 10 && bonus > 2) {
            this.score.setGame(Game2.sg2x7);
            if (bonus == 4) {
               this.score.setLevel(3);
            } else {
               this.score.setLevel(4);
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Builds the request sent to HintEngine. It holds fh 1, cs with card ids in group order, and g
    * with iG (6 for color 0, otherwise 4), iM from the deal type and iT as the target color. These
    * are the g fields Player.Companion.fromJson reads. Any exception yields null.
    */
   private final String buildStateJson(int targetIndex) {
      try {
         JSONObject json = new JSONObject();
         json.put("fh", 1);
         String cardString = "";

         for (Color2 color : this.groups.getColors()) {
            Iterator cardIterator = color.getCards().iterator();

            while (cardIterator.hasNext()) {
               Card card = (Card) cardIterator.next();
               // The separator goes before every id except the first, giving for example "3_7_12".
               if (cardString.length() != 0) {
                  cardString = cardString + "_";
               }

               cardString = cardString + card.getId();
            }
         }

         json.put("cs", cardString);
         JSONObject gameJson = new JSONObject();
         gameJson.put("iG", targetIndex == 0 ? 6 : 4);
         gameJson.put("iM", Dealer.INSTANCE.getDealType());
         gameJson.put("iT", targetIndex);
         json.put("g", gameJson);
         return json.toString();
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Judges whether the color at targetIndex can carry a sto game, using counts over the colors
    * getAvailableColors returns for it. Any special color rules it out at once. The target's size
    * and flags pick a branch, and each branch tries levels from 1 upward, so the first satisfied
    * condition gives the best level. isRed is true only for color 0.
    */
   private final boolean trySto(int targetIndex) {
      if (this.groups.countSpecialColors() > 0) {
         return false;
      }

      Color2 col = this.groups.getColors()[targetIndex];
      boolean isRed = targetIndex == 0;
      List available = this.groups.getAvailableColors(CollectionsKt.listOf(targetIndex), true);
      int sevenCount = 0;
      int strongCount = 0;
      int pairCount = 0;
      int safeCount = 0;

      // strongCount adds one for a held trump and one more for card 7, so a single color can add
      // 2. sevenCount counts card 7 only, pairCount counts held pairs, and safeCount counts colors
      // with isSafe(true).
      for (Color2 currentCol : (List<Color2>) available) {
         if (!currentCol.isTrumpHeld() && !currentCol.isCard7()) {
            currentCol.getCards().size();
         } else {
            if (currentCol.isTrumpHeld()) {
               ++strongCount;
            }

            if (currentCol.isCard7()) {
               ++strongCount;
               ++sevenCount;
            }
         }

         if (currentCol.isPairHeld()) {
            ++pairCount;
         }

         if (currentCol.isSafe(true)) {
            ++safeCount;
         }
      }

      if (col.getCards().size() == 8) {
         // && binds before ||, so sevenCount == 2 alone is enough here, while strongCount == 2
         // also needs exactly one available color. For example, one available color holding both a
         // trump and card 7 gives sevenCount 1 and strongCount 2, which is level 1.
         if (sevenCount == 2 || strongCount == 2 && available.size() == 1) {
            this.score.setGameAndLevel(Game2.sgSto, 1, isRed);
            return true;
         }

         if (sevenCount == 1 && available.size() == 1) {
            this.score.setGameAndLevel(Game2.sgSto, 2, isRed);
            return true;
         }

         if (strongCount == 1 && available.size() == 1) {
            this.score.setGameAndLevel(Game2.sgSto, 3, isRed);
            return true;
         }
      } else if (col.isPairHeld()) {
         CardImages2.INSTANCE.log("");
         if (col.getCards().size() == 7) {
            if (col.isCard7()) {
               if (sevenCount == 3 || strongCount == 3 && available.size() == 2) {
                  this.score.setGameAndLevel(Game2.sgSto, 1, isRed);
                  return true;
               }

               if (sevenCount == 2 && available.size() == 2 || strongCount == 2 && available.size() == 1) {
                  this.score.setGameAndLevel(Game2.sgSto, 2, isRed);
                  return true;
               }

               if (sevenCount == 1 && available.size() == 1) {
                  this.score.setGameAndLevel(Game2.sgSto, 3, isRed);
                  return true;
               }

               if (strongCount == 1 && available.size() == 1) {
                  this.score.setGameAndLevel(Game2.sgSto, 4, isRed);
                  return true;
               }

               if (strongCount == 2 && available.size() == 2) {
                  this.score.setGameAndLevel(Game2.sgSto, 5, isRed);
                  return true;
               }

               if (sevenCount == 2 && available.size() == 3) {
                  this.score.setGameAndLevel(Game2.sgSto, 5, isRed);
                  return true;
               }
            } else if (sevenCount == 3 || strongCount == 3 && available.size() == 2) {
               this.score.setGameAndLevel(Game2.sgSto, 3, isRed);
               return true;
            }
         } else if (col.getCards().size() == 6 && col.isCard7() && col.isTrumpHeld()) {
            if (strongCount == 2 && pairCount == 1 && available.size() == 1 || strongCount == 4) {
               this.score.setGameAndLevel(Game2.sgSto, 1, isRed);
               return true;
            }

            if (strongCount == 2 && available.size() == 1 || sevenCount == 3 || sevenCount == 2 && strongCount == 3 && available.size() == 2) {
               this.score.setGameAndLevel(Game2.sgSto, 2, isRed);
               return true;
            }

            if (sevenCount == 1 && available.size() == 1 || sevenCount == 2 && available.size() == 2) {
               this.score.setGameAndLevel(Game2.sgSto, 3, isRed);
               return true;
            }

            if (strongCount == 1 && available.size() == 1 || strongCount == 2 && available.size() == 2) {
               this.score.setGameAndLevel(Game2.sgSto, 4, isRed);
               return true;
            }

            if (strongCount == 3) {
               this.score.setGameAndLevel(Game2.sgSto, 5, isRed);
               return true;
            }
         } else if (col.getCards().size() == 5 && col.isCard7() && col.isTrumpHeld()) {
            // Level 1 when every available color is safe, which includes the case of no available
            // colors.
            if (safeCount == available.size()) {
               this.score.setGameAndLevel(Game2.sgSto, 1, isRed);
               return true;
            }

            if (strongCount == 4) {
               this.score.setGameAndLevel(Game2.sgSto, 2, isRed);
               return true;
            }

            if (sevenCount == 3) {
               this.score.setGameAndLevel(Game2.sgSto, 3, isRed);
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Cards returned by the engine, matched by id, are removed for the trySto check and then
    * appended back. The group order may differ afterwards; the flags are refreshed both times.
    */
   private final boolean tryStoWithSolver(int pileIndex) {
      // Collects every card before the groups are cleared, so the hand can be rebuilt without the
      // engine's picks.
      ArrayList allCards = new ArrayList();

      for (Color2 color : this.groups.getColors()) {
         Iterator cardIterator = color.getCards().iterator();

         while (cardIterator.hasNext()) {
            allCards.add((Card) cardIterator.next());
         }
      }

      String jsonString = this.buildStateJson(pileIndex);
      // Without a request the groups stay as they were and the check fails.
      if (jsonString != null) {
         List solved = HintEngine.INSTANCE.getHints(jsonString);
         this.groups.clearCards();
         Iterator allIterator = allCards.iterator();

         while (allIterator.hasNext()) {
            Card card = (Card) allIterator.next();
            boolean isSolved = false;

            for (Card solvedCard : (List<Card>) solved) {
               // There is no break, so the scan covers the whole list, but one id match is enough
               // to hold the card back.
               if (solvedCard.getId() == card.getId()) {
                  isSolved = true;
               }
            }

            if (!isSolved) {
               this.groups.addCard(card);
            }
         }

         this.groups.refreshAll();
         boolean result = this.trySto(pileIndex);

         // The engine's Card objects are the ones added back, not the entries from allCards.
         for (Card solvedCard : (List<Card>) solved) {
            this.groups.addCard(solvedCard);
         }

         this.groups.refreshAll();

         return result;
      } else {
         return false;
      }
   }

   /**
    * Rebuilds and refreshes the groups before scoring, because every try method reads group flags.
    * A hand that is neither 10 nor 12 cards gets no scoring.
    */
   public final void evaluate() {
      this.groups.clearCards();

      for (Card card : (List<Card>) this.cards) {
         this.groups.addCard(card);
      }

      this.groups.refreshAll();
      if (this.cards.size() == 10) {
         this.scoreTenCards();
      } else if (this.cards.size() == 12) {
         this.scoreTwelveCards();
      }
   }

   public final List<Card> getCards() {
      return this.cards;
   }

   public final ResultSnimani getScore() {
      return this.score;
   }

   @Override
   public String toString() {
      return "PlayerOne(cards=" + this.cards + ")";
   }

   /**
    * Identity is the card list alone; score and groups are ignored, so hands built on the same
    * list are equal.
    */
   @Override
   public int hashCode() {
      return this.cards.hashCode();
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Hand)) {
         return false;
      } else {
         Hand hand = (Hand)other;
         return Objects.equals(this.cards, hand.cards);
      }
   }
}
