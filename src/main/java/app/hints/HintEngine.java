/*
 * Picks up to two cards to suggest from a twelve-card hand described by a JSON string. getHints is
 * the only entry point: it clears the shared board, reads the game state and card ids, places the
 * cards into their colors, then dispatches on the state to one of five rule chains. Each chain is
 * an ordered series of passes that feed addHint or tryAddHint, which cap the list at two and
 * refuse duplicate ids. Both helpers also remove each accepted card from its color, so later
 * passes see the smaller color. All state lives in static fields reused on every call, and the
 * list returned is that same static list.
 */
package app.hints;

import card.game.Card;
import card.game.Color2;
import card.game.Colors;
import card.game.Game;
import card.game.Player;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import kotlin.text.StringsKt;
import org.json.JSONObject;

public final class HintEngine {
   /**
    * The private constructor makes this the only instance; rule code reaches the same static
    * fields whether it calls through INSTANCE or through this.
    */
   public static final HintEngine INSTANCE = new HintEngine();
   /**
    * Set on every getHints call from the fh value and read only by one pass in addPhaseTenHints,
    * which it gates.
    */
   private static boolean enabled;
   /**
    * One Colors object reused across calls; getHints clears and refills it each time, and the rule
    * chains both read it and shrink it through the removals made by addHint and tryAddHint.
    */
   private static Colors board = new Colors();
   /**
    * Replaced by each getHints call before any rule chain runs, so these constructor arguments
    * only matter before the first call.
    */
   private static Game state = new Game(-1, 0, -1, -1, null);
   /**
    * Raw list of Card; addHint and tryAddHint never let it grow past two, and getHints returns
    * this object itself.
    */
   private static ArrayList hints = new ArrayList();

   private HintEngine() {
   }

   /**
    * Adds at most two hints in total and never two whose getId matches. An accepted card
    * is removed from its color, so a second bestCard/topCard call on that color returns a
    * different card. A rejected card stays in place, so repeating the call returns the same card
    * and is rejected again.
    */
   private final void addHint(Card card, Color2 color) {
      // A null card, a null color or a full list turns the call into a no-op, so callers can pass
      // the result of bestCard or findLastAllowed straight in and a color with nothing to offer
      // simply adds nothing.
      if (hints.size() < 2 && card != null && color != null) {
         boolean allowed = true;
         // The scan covers the whole list without breaking early; with at most one earlier entry
         // this costs at most one comparison.
         for (Object next : hints) {
            if (((Card)next).getId() == card.getId()) {
               allowed = false;
            }
         }

         if (allowed) {
            hints.add(card);
            // Removal uses the card's own getIndex value rather than the card object.
            color.removeCardByIndex(card.getIndex());
         }
      }

   }

   /**
    * Same limits as addHint, with further vetoes: priority or trump cards, a high or special card
    * when safety is set and the color has its pair held, and any card sharing getId with
    * the game's getCardVolena card. Every veto is checked before the card is removed, so a vetoed
    * card stays available to later passes.
    */
   private final void tryAddHint(Card card, Color2 color, boolean safety) {
      // allowed starts true outside the guard but is only read inside it, so a full list or null
      // input still adds nothing.
      boolean allowed = true;
      if (hints.size() < 2 && card != null && color != null) {
         for (Object next : hints) {
            if (((Card)next).getId() == card.getId()) {
               allowed = false;
            }
         }

         // Priority and trump cards are refused whatever safety says, so a pass that offers only
         // such cards leaves the list unchanged and the next pass gets its turn.
         if (card.isPriority() || card.isTrump()) {
            allowed = false;
         }

         // This veto needs all three: safety true, color.isPairHeld, and a card that isHigh or
         // isSpecial. With safety false the same card can pass, which is how the late fallback
         // passes of the phase-ten and special chains loosen their rules.
         if (safety && color.isPairHeld() && (card.isHigh() || card.isSpecial())) {
            allowed = false;
         }

         // getCardVolena is read from the shared state on each call; a null result switches this
         // check off.
         Card blocked = state.getCardVolena();
         if (blocked != null && blocked.getId() == card.getId()) {
            allowed = false;
         }

         if (allowed) {
            hints.add(card);
            color.removeCardByIndex(card.getIndex());
         }
      }

   }

   /**
    * Rule chain for game 8. It builds full first, then runs passes in a fixed order: passes
    * guarded by hints.size() == 0 act only while nothing is chosen, those guarded by < 2 may also
    * complete a single hint. Every pass but the last skips colors in full, and that last pass only
    * requires fewer than eight cards.
    */
   private final void addPhaseEightHints() {
      // colors that are already fully covered and must not be broken
      ArrayList full = new ArrayList();
      // A color joins full when it holds seven or more cards, or when its card count equals
      // countSeenPrefix(false); e.g. three cards with a prefix count of 3 are kept out of later
      // passes, three cards with a count of 2 are not.
      for (Color2 c : board.getColors()) {
         if (c.getCards().size() >= 7) {
            full.add(c);
         } else if (c.getCards().size() == c.countSeenPrefix(false)) {
            full.add(c);
         }
      }

      if (hints.size() == 0) {
         int count = 0;
         int reachable = 0;
         int withSeven = 0;
         Color2 candidate = null;
         // count covers every available color, the candidate included; the continue keeps the
         // candidate itself out of the withSeven and reachable tallies.
         for (Color2 color : (List<Color2>) board.getAvailableColors(null, true)) {
            count++;
            // The candidate has exactly four cards with isCard0, isCard2, isTrumpHeld and isCard4
            // all set; if several colors match, the last one wins.
            if (color.getCards().size() == 4 && color.isCard0() && color.isCard2() && color.isTrumpHeld() && color.isCard4()) {
               candidate = color;
               continue;
            }

            if (color.isCard7()) {
               withSeven++;
            }

            Card highest = color.highestCard(false);
            if (highest != null) {
               Card beating = color.findBeating(highest, false);
               // A color counts as reachable when its highest card has a beating card that
               // canReach(3, false) and countCardsBeaten(highest, false) is exactly 1.
               if (beating != null && beating.canReach(3, false) && color.countCardsBeaten(highest, false) == 1) {
                  reachable++;
               }
            }
         }

         // With the candidate among exactly four available colors, reachable == 3 means each of
         // the other three colors passed the test above, and withSeven < 3 means at most two of
         // those three are isCard7.
         if (candidate != null && count == 4 && reachable == 3 && withSeven < 3) {
            // Two rounds, each picking one card across all colors and passing it to addHint; once
            // the first pick is removed, the second round chooses from what remains.
            for (int round = 1; round < 3; round++) {
               Color2[] colors = board.getColors();
               Card best = null;
               Color2 bestColor = null;
               for (Color2 c : colors) {
                  if (c != bestColor) {
                     Card card = c.bestCard();
                     // best is replaced whenever the current best beats the new card; e.g. with
                     // cards A, B, C met in that order where A beats B and B does not beat C, the
                     // round ends on B.
                     if (card != null && (best == null || best.beats(card, false))) {
                        bestColor = c;
                        best = card;
                     }
                  }
               }

               if (best != null && bestColor != null) {
                  addHint(best, bestColor);
               }
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : board.getColors()) {
            // Colors of exactly three cards with isCard7, isCard5 and isCard6 offer both
            // findCard(5) and findCard(6); this pass can also complete a single hint, and addHint
            // stops at two.
            if (!full.contains(c) && c.getCards().size() == 3 && c.isCard7() && c.isCard5() && c.isCard6()) {
               Card card = c.findCard(5);
               if (card != null) {
                  INSTANCE.addHint(card, c);
               }

               Card other = c.findCard(6);
               if (other != null) {
                  INSTANCE.addHint(other, c);
               }
            }
         }
      }

      if (hints.size() == 0) {
         for (Color2 c : board.getColors()) {
            // Needs countLeadingSeen(false) above 1, and a six-card color also needs
            // countSeenPrefix(false) of at least 4. The hints.size() == 0 test inside the loop
            // stops after the first color that adds a card, so both hints come from that one color
            // via two bestCard calls.
            if (!full.contains(c) && c.countLeadingSeen(false) > 1 && hints.size() == 0 && (c.getCards().size() != 6 || c.countSeenPrefix(false) >= 4)) {
               Card card = c.bestCard();
               if (card != null) {
                  INSTANCE.addHint(card, c);
               }

               Card next = c.bestCard();
               if (next != null) {
                  INSTANCE.addHint(next, c);
               }
            }
         }
      }

      if (hints.size() == 0) {
         Color2[] colors = board.getColors();
         int singles = 0;
         boolean strong = false;
         Color2 candidate = null;
         for (Color2 c : colors) {
            if (!full.contains(c)) {
               // The candidate is a six-card color with isCard7 and isCard4 set and exactly one of
               // isCard5 and isCard6 set; every other nonempty color is judged by its weakest
               // card.
               if ((c.isCard7() && c.isCard5() && !c.isCard6() && c.isCard4() || c.isCard7() && !c.isCard5() && c.isCard6() && c.isCard4())
                       && c.getCards().size() == 6) {
                  candidate = c;
               } else if (c.getCards().size() > 0) {
                  Card card = c.weakestCard(false);
                  if (card != null) {
                     // A countUnseenBeating of 0 skips the color; exactly 1 adds to singles and
                     // also sets strong when the card canReach(4, false); 2 or more sets strong at
                     // once. E.g. counts of 1, 1 and 0 over three colors with no canReach give
                     // singles 2 and strong false, which still blocks the candidate.
                     int beating = c.countUnseenBeating(card, false);
                     if (beating <= 1) {
                        if (beating != 1) {
                           continue;
                        }

                        singles++;
                        if (!card.canReach(4, false)) {
                           continue;
                        }
                     }

                     strong = true;
                  }
               }
            }
         }

         // The candidate gives both its hints only when fewer than two singles were seen and no
         // color was strong.
         if (singles < 2 && !strong && candidate != null) {
            Card card = candidate.bestCard();
            if (card != null) {
               INSTANCE.addHint(card, candidate);
            }

            Card next = candidate.bestCard();
            if (next != null) {
               INSTANCE.addHint(next, candidate);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : board.getColors()) {
            // Each color whose countLeadingSeen(false) is exactly 1 offers one bestCard, so two
            // such colors can fill the list.
            if (!full.contains(c) && c.countLeadingSeen(false) == 1) {
               Card card = c.bestCard();
               if (card != null) {
                  INSTANCE.addHint(card, c);
               }
            }
         }
      }

      for (int round = 1; round < 3; round++) {
         if (hints.size() < 2) {
            for (Color2 c : board.getColors()) {
               // Two rounds over colors with fewer than six cards and more than one card beyond
               // countSeenPrefix(false); e.g. five cards with a prefix of 3 leave 2 and qualify, a
               // prefix of 4 leaves 1 and does not. A two-card color with both isCard1 and isCard2
               // is skipped.
               if (!full.contains(c) && c.getCards().size() < 6 && c.getCards().size() - c.countSeenPrefix(false) > 1
                       && (c.getCards().size() != 2 || !c.isCard1() || !c.isCard2())) {
                  Card card = c.bestCard();
                  if (card != null) {
                     INSTANCE.addHint(card, c);
                  }
               }
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : board.getColors()) {
            // Same size limit, but one card beyond the prefix is enough, and only a bestCard that
            // isHigh is taken.
            if (!full.contains(c) && c.getCards().size() < 6 && c.getCards().size() - c.countSeenPrefix(false) > 0) {
               Card card = c.bestCard();
               if (card != null && card.isHigh()) {
                  INSTANCE.addHint(card, c);
               }
            }
         }
      }

      // Runs only with exactly one hint in, so these counts see the board after that card was
      // removed. pairCard ends as the bestCard of the last two-card, non-isCard0 color whose card
      // isWithin(4, false); single is replaced whenever the current one beats the newcomer among
      // one-card, non-isCard0 colors.
      if (hints.size() == 1) {
         Color2[] colors = board.getColors();
         int nonEmpty = 0;
         Card single = null;
         Card pairCard = null;
         Color2 singleColor = null;
         for (Color2 c : colors) {
            if (c.getCards().size() > 0) {
               nonEmpty++;
            }

            if (c.getCards().size() == 2 && !c.isCard0()) {
               Card card = c.bestCard();
               if (card != null && card.isWithin(4, false)) {
                  pairCard = card;
               }
            } else if (c.getCards().size() == 1 && !c.isCard0()) {
               Card card = c.findLastAllowed(null, false);
               if (card != null && (single == null || single.beats(card, false))) {
                  single = card;
                  singleColor = c;
               }
            }
         }

         // The single card is added only with exactly four nonempty colors and when pairCard beats
         // it.
         if (single != null && pairCard != null && nonEmpty == 4 && pairCard.beats(single, false)) {
            addHint(single, singleColor);
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : board.getColors()) {
            // Repeats the more-than-one-beyond-prefix rule once, now without the two-card
            // exception.
            if (!full.contains(c) && c.getCards().size() < 6 && c.getCards().size() - c.countSeenPrefix(false) > 1) {
               Card card = c.bestCard();
               if (card != null) {
                  INSTANCE.addHint(card, c);
               }
            }
         }
      }

      // Two rounds of a best-of-all-colors pick over colors with fewer than six cards and at least
      // one card beyond the prefix. While best is null the next eligible color replaces it
      // outright, without a beats test; after that a color replaces best only when best beats its
      // card.
      for (int round = 1; round < 3; round++) {
         if (hints.size() < 2) {
            Color2[] colors = board.getColors();
            Card best = null;
            Color2 bestColor = null;
            for (Color2 c : colors) {
               if (!full.contains(c) && c.getCards().size() < 6 && c.getCards().size() - c.countSeenPrefix(false) > 0) {
                  if (best == null) {
                     best = c.bestCard();
                     bestColor = c;
                  } else {
                     Card card = c.bestCard();
                     if (card != null && best.beats(card, false)) {
                        bestColor = c;
                        best = card;
                     }
                  }
               }
            }

            if (best != null) {
               addHint(best, bestColor);
            }
         }
      }

      for (int round = 1; round < 3; round++) {
         if (hints.size() < 2) {
            for (Color2 c : board.getColors()) {
               // Two rounds over every color outside full with any card beyond the prefix, with no
               // size limit.
               if (!full.contains(c) && c.getCards().size() - c.countSeenPrefix(false) > 0) {
                  Card card = c.bestCard();
                  if (card != null) {
                     INSTANCE.addHint(card, c);
                  }
               }
            }
         }
      }

      for (int round = 1; round < 3; round++) {
         if (hints.size() < 2) {
            for (Color2 c : board.getColors()) {
               // Last resort, two rounds: full is not consulted here, so colors excluded earlier
               // can now give their bestCard if they hold fewer than eight cards.
               if (c.getCards().size() < 8) {
                  Card card = c.bestCard();
                  if (card != null) {
                     INSTANCE.addHint(card, c);
                  }
               }
            }
         }
      }
   }

   /**
    * Rule chain for game 9. It opens with two paired-pick passes, then builds its own full list,
    * which only the next pass reads. The remaining passes each take findLastAllowed(null, false)
    * from colors matching a card count and a countLeadingSeen(false) limit, going from tighter
    * limits to looser ones. A final pass takes up to two cards from each color in turn.
    */
   private final void addPhaseNineHints() {
      Card first = null;
      Card second = null;
      Card third = null;
      int count = 0;
      // Candidates are all cards of colors without isCard7; for isCard7 colors with isCard6, only
      // isTopRank, isMidRank or isLowRank cards, and only when isCard5 is false and the color
      // holds under four; for other isCard7 colors under six cards, cards that are neither isTrump
      // nor isSpecial. count tallies every candidate while only the first three are kept.
      for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
         if (!c.isCard7()) {
            for (Object item : c.getCards()) {
               Card card = (Card)item;
               if (first == null) {
                  first = card;
               } else if (second == null) {
                  second = card;
               } else if (third == null) {
                  third = card;
               }

               count++;
            }
            continue;
         }

         if (c.isCard6()) {
            if (!c.isCard5() && c.getCards().size() < 4) {
               for (Object item : c.getCards()) {
                  Card card = (Card)item;
                  if (!card.isTopRank() && !card.isMidRank() && !card.isLowRank()) {
                     continue;
                  }

                  if (first == null) {
                     first = card;
                  } else if (second == null) {
                     second = card;
                  } else if (third == null) {
                     third = card;
                  }

                  count++;
               }
            }
            continue;
         }

         if (c.getCards().size() < 6) {
            for (Object item : c.getCards()) {
               Card card = (Card)item;
               if (!card.isTrump() && !card.isSpecial()) {
                  if (first == null) {
                     first = card;
                  } else if (second == null) {
                     second = card;
                  } else if (third == null) {
                     third = card;
                  }

                  count++;
               }
            }
         }
      }

      // Runs only with exactly three candidates; a fourth makes count 4 and skips this step.
      if (count == 3 && first != null && second != null && third != null) {
         // rotate the three candidates randomly
         int pick = new Random().nextInt(3);
         // pick 0 keeps the order, pick 1 swaps first and second, pick 2 turns (a, b, c) into (c,
         // a, b).
         if (pick != 0) {
            if (pick != 1) {
               Card swap = second;
               second = first;
               first = third;
               third = swap;
            } else {
               Card swap = second;
               second = first;
               first = swap;
            }
         }

         // If first and second share a color, first becomes second unless first beats it.
         // Otherwise third takes first's card when first shares third's color and beats it, and
         // first then takes second's card; e.g. (a, b, c) in three different colors offer b and c.
         if (first.getColor() == second.getColor()) {
            if (!first.beats(second, false)) {
               first = second;
            }
         } else {
            if (first.getColor() == third.getColor() && first.beats(third, false)) {
               third = first;
            }

            first = second;
         }

         // addHint refuses the second card if its getId matches the first, so this pair
         // may yield only one hint.
         addHint(first, board.findColorOf(first));
         addHint(third, board.findColorOf(third));
      }

      // target is a five-card color with isCard7 and isCard6 but not isCard5. source is the last
      // color whose countLeadingSeen(false) is 1 with over one card, 2 with over two, or 3 with
      // over three. extra is the card count minus that leading count, set only when the color is
      // at most two past it, so extra may come from an earlier color than source.
      if (hints.size() < 2) {
         Color2 target = null;
         Color2 source = null;
         int extra = 0;
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            if (c.isCard7() && c.isCard6() && !c.isCard5() && c.getCards().size() == 5) {
               target = c;
               continue;
            }

            if (c.countLeadingSeen(false) == 1 && c.getCards().size() > 1) {
               if (c.getCards().size() <= 3) {
                  extra = c.getCards().size() - 1;
               }
            } else if (c.countLeadingSeen(false) == 2 && c.getCards().size() > 2) {
               if (c.getCards().size() <= 4) {
                  extra = c.getCards().size() - 2;
               }
            } else {
               if (c.countLeadingSeen(false) != 3 || c.getCards().size() <= 3) {
                  continue;
               }

               if (c.getCards().size() <= 4) {
                  extra = c.getCards().size() - 3;
               }
            }

            source = c;
         }

         // At most two cards from source, one per remaining unit of extra, while the list has
         // room; e.g. leading 2 with four cards gives extra 2 and two tries.
         if (target != null && source != null) {
            if (extra > 0 && hints.size() < 2) {
               addHint(source.findLastAllowed(null, false), source);
               extra--;
            }

            if (extra > 0 && hints.size() < 2) {
               addHint(source.findLastAllowed(null, false), source);
            }
         }
      }

      // colors that are already fully covered and must not be broken
      ArrayList full = new ArrayList();
      // Thresholds step down with size: eight cards always, seven with isCard7, six with
      // countLeadingSeen above 1, five with it above 2, or any size equal to its leading count.
      for (Color2 c : board.getColors()) {
         if (c.getCards().size() == 8) {
            full.add(c);
         } else if (c.getCards().size() == 7 && c.isCard7()) {
            full.add(c);
         } else if (c.getCards().size() == 6 && c.countLeadingSeen(false) > 1) {
            full.add(c);
         } else if (c.getCards().size() == 5 && c.countLeadingSeen(false) > 2) {
            full.add(c);
         } else if (c.getCards().size() == c.countLeadingSeen(false)) {
            full.add(c);
         }
      }

      // Pairs the last short color (one card without isCard7, two with isCard7 but not isCard6, or
      // three with isCard7 and isCard6 but not isCard5) with a four-card isCard7, isCard6,
      // non-isCard5 color, one card from each; both must be outside full.
      if (hints.size() == 0) {
         Color2 single = null;
         Color2 four = null;
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            if (!full.contains(c)) {
               if (c.getCards().size() == 4 && c.isCard7() && c.isCard6() && !c.isCard5()) {
                  four = c;
                  continue;
               }

               if (c.getCards().size() == 1 && !c.isCard7() || c.getCards().size() == 2 && c.isCard7() && !c.isCard6()
                       || c.getCards().size() == 3 && c.isCard7() && c.isCard6() && !c.isCard5()) {
                  single = c;
               }
            }
         }

         if (single != null && four != null) {
            addHint(single.findLastAllowed(null, false), single);
            addHint(four.findLastAllowed(null, false), four);
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            // From here each pass takes one card per matching color. Sizes go 5, 4, 3, 2, then
            // lone non-isCard7 cards, then 5 to 2 again with each leading limit raised, so tighter
            // matches are served first. Each pass checks the list size once before its loop and
            // relies on addHint to stop at two.
            if (c.getCards().size() == 5 && c.countLeadingSeen(false) < 2) {
               addHint(c.findLastAllowed(null, false), c);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            if (c.getCards().size() == 4 && c.countLeadingSeen(false) < 3) {
               addHint(c.findLastAllowed(null, false), c);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            if (c.getCards().size() == 3 && c.countLeadingSeen(false) < 2) {
               addHint(c.findLastAllowed(null, false), c);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            if (c.getCards().size() == 2 && c.countLeadingSeen(false) < 1) {
               addHint(c.findLastAllowed(null, false), c);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            if (c.getCards().size() == 1 && !c.isCard7()) {
               addHint(c.findLastAllowed(null, false), c);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            if (c.getCards().size() == 5 && c.countLeadingSeen(false) < 3) {
               addHint(c.findLastAllowed(null, false), c);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            if (c.getCards().size() == 4 && c.countLeadingSeen(false) < 4) {
               addHint(c.findLastAllowed(null, false), c);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            if (c.getCards().size() == 3 && c.countLeadingSeen(false) < 3) {
               addHint(c.findLastAllowed(null, false), c);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            if (c.getCards().size() == 2 && c.countLeadingSeen(false) < 2) {
               addHint(c.findLastAllowed(null, false), c);
            }
         }
      }

      // Final fallback: walks the available colors in order, taking up to two cards from each
      // until the list holds two, so one color can give both hints.
      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(null, true)) {
            if (hints.size() < 2) {
               addHint(c.findLastAllowed(null, false), c);
               if (hints.size() < 2) {
                  addHint(c.findLastAllowed(null, false), c);
               }
            }
         }
      }
   }

   /**
    * Rule chain for game 10 and above, built around two colors taken by index from the state: the
    * one at getColorTrumf and the one at getColorStrka. Both indices must lie within
    * board.getColors() or the lookup throws. Every pass goes through tryAddHint, so each choice
    * faces its vetoes, with the safety flag chosen pass by pass.
    */
   private final void addPhaseTenHints() {
      // trumfSeven holds only for games 11 and 13.
      boolean trumfSeven = state.getGame() == 11 || state.getGame() == 13;
      Color2 colorTWithSeven = board.getColors()[state.getColorTrumf()];
      Color2 colorStrWithSeven = board.getColors()[state.getColorStrka()];
      // Opening pair from the trump color, only with no hints yet and an exact shape: trumfSeven,
      // seven trump cards with isCard7, isTrumpHeld and isPairHeld, and five strka cards with
      // neither isCard6 nor isCard7.
      if (trumfSeven && colorTWithSeven.getCards().size() == 7 && colorStrWithSeven.getCards().size() == 5 && !colorStrWithSeven.isCard6() && !colorStrWithSeven.isCard7() && colorTWithSeven.isCard7() && colorTWithSeven.isTrumpHeld() && colorTWithSeven.isPairHeld()
              && hints.size() == 0) {
         this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
         this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
      }

      for (Color2 c : board.getColors()) {
         // Each one-card color without isCard7 or isTrumpHeld offers its card; this pass has no
         // size guard of its own, and tryAddHint stops at two.
         if (c.getCards().size() == 1 && !c.isCard7() && !c.isTrumpHeld()) {
            this.tryAddHint(c.findLastAllowed(null, true), c, false);
         }
      }

      if (hints.size() == 0) {
         for (Color2 c : board.getColors()) {
            // Two-card colors of the same kind give both cards, but only while nothing is chosen;
            // a later such color can still add when an earlier one was vetoed.
            if (c.getCards().size() == 2 && !c.isCard7() && !c.isTrumpHeld()) {
               this.tryAddHint(c.findLastAllowed(null, true), c, false);
               this.tryAddHint(c.findLastAllowed(null, true), c, false);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            // Colors come from getAvailableColors given a one-element list with the trump index;
            // two-card isCard7 colors without isTrumpHeld give one card each.
            if (c.getCards().size() == 2 && c.isCard7() && !c.isTrumpHeld()) {
               this.tryAddHint(c.findLastAllowed(null, true), c, false);
            }
         }
      }

      if (hints.size() == 0) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            // Three-card isCard7 colors with neither isTrumpHeld nor isPairHeld give two cards
            // each, only while the list is empty.
            if (c.getCards().size() == 3 && c.isCard7() && !c.isTrumpHeld() && !c.isPairHeld()) {
               this.tryAddHint(c.findLastAllowed(null, true), c, false);
               this.tryAddHint(c.findLastAllowed(null, true), c, false);
            }
         }
      }

      // Two rounds over colors from getAvailableColors given both indices, one card per color per
      // round, with no shape test.
      for (int round = 1; round < 3; round++) {
         if (hints.size() < 2) {
            for (Color2 c : (List<Color2>) board.getAvailableColors(Arrays.asList(state.getColorTrumf(), state.getColorStrka()), true)) {
               this.tryAddHint(c.findLastAllowed(null, true), c, false);
            }
         }
      }

      // Only when enabled, with seven trump cards and five strka cards: two safety-checked tries
      // from the trump color.
      if (hints.size() < 2 && enabled && colorTWithSeven.getCards().size() == 7 && colorStrWithSeven.getCards().size() == 5) {
         this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
         this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
      }

      // The outer test rules out one shape only: five strka cards with isPairHeld, isCard7 and
      // isTrumpHeld, trumfSeven, and a trump color without isPairHeld. Inside, the same shape with
      // trump isPairHeld draws from trump when it holds over five, else from strka. Six-card strka
      // shapes split on trump isPairHeld. Anything else takes one strka card, plus a second when
      // strka has over four.
      if (hints.size() < 2 && colorStrWithSeven.getCards().size() > 4
              && (colorStrWithSeven.getCards().size() != 5 || !colorStrWithSeven.isPairHeld() || !colorStrWithSeven.isCard7() || !colorStrWithSeven.isTrumpHeld() || !trumfSeven || colorTWithSeven.isPairHeld())) {
         if (colorStrWithSeven.getCards().size() == 5 && colorStrWithSeven.isPairHeld() && colorStrWithSeven.isCard7() && colorStrWithSeven.isTrumpHeld() && trumfSeven && colorTWithSeven.isPairHeld()) {
            if (colorTWithSeven.getCards().size() > 5) {
               this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
            } else {
               this.tryAddHint(colorStrWithSeven.findLastAllowed(Collections.singletonList(0), true), colorStrWithSeven, false);
            }

            // A second strka card is tried only when trump holds exactly five and one hint is in.
            if (colorTWithSeven.getCards().size() == 5 && hints.size() == 1 && colorStrWithSeven.getCards().size() > 4) {
               this.tryAddHint(colorStrWithSeven.findLastAllowed(Collections.singletonList(0), true), colorStrWithSeven, false);
            }
         } else if (colorStrWithSeven.getCards().size() == 6 && colorStrWithSeven.isPairHeld() && colorStrWithSeven.isCard7() && colorStrWithSeven.isTrumpHeld() && trumfSeven && !colorTWithSeven.isPairHeld()) {
            this.tryAddHint(colorStrWithSeven.findLastAllowed(Collections.singletonList(0), true), colorStrWithSeven, true);
         } else if (colorStrWithSeven.getCards().size() == 6 && colorStrWithSeven.isPairHeld() && colorStrWithSeven.isCard7() && colorStrWithSeven.isTrumpHeld() && trumfSeven && colorTWithSeven.isPairHeld()) {
            this.tryAddHint(colorStrWithSeven.findLastAllowed(Collections.singletonList(0), true), colorStrWithSeven, true);
            if (colorTWithSeven.getCards().size() > 5) {
               this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
            } else {
               this.tryAddHint(colorStrWithSeven.findLastAllowed(Collections.singletonList(0), true), colorStrWithSeven, false);
            }
         } else {
            this.tryAddHint(colorStrWithSeven.findLastAllowed(Collections.singletonList(0), true), colorStrWithSeven, false);
            if (colorStrWithSeven.getCards().size() > 4) {
               this.tryAddHint(colorStrWithSeven.findLastAllowed(Collections.singletonList(0), true), colorStrWithSeven, false);
            }
         }
      }

      // Fallback: two tries from the trump color with the safety veto off.
      if (hints.size() < 2) {
         this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, false);
         this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, false);
      }

   }

   /**
    * Rule chain for states where isBasic is true, whatever the game number. Nearly every pass
    * works over getAvailableColors given a one-element list with the trump index, taking cards
    * with cardAt(1, true) or findLastAllowed through tryAddHint. Many passes also need
    * isFourColors or read the trump color's size and flags. Shaped pairs come first, then broader
    * single-card passes, then fallbacks that drop the safety flag.
    */
   private final void addSpecialHints() {
      Color2 colorTWithSeven = board.getColors()[state.getColorTrumf()];
      // Only for isSecondary with a four-card trump color. trumpProtected comes from a four-card
      // color, or from a five- or six-card color that supplied a card. secondGroup counts one-card
      // colors, plus two- or three-card colors that supplied a card and whose weakestCard(true) is
      // not isPriority. secondCard fills before trumpCard.
      if (state.isSecondary() && colorTWithSeven.getCards().size() == 4) {
         boolean trumpProtected = false;
         int secondGroup = 0;
         Card trumpCard = null;
         Card secondCard = null;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            // A six-card color fills both slots from positions 1 and 2 only when both are empty,
            // and sets trumpProtected only if both slots then hold cards.
            if (c.getCards().size() == 6) {
               if (secondCard == null && trumpCard == null) {
                  secondCard = c.cardAt(1, true);
                  trumpCard = c.cardAt(2, true);
               }

               if (secondCard == null || trumpCard == null) {
                  continue;
               }
            } else {
               if (c.getCards().size() != 5) {
                  if (c.getCards().size() == 4) {
                     trumpProtected = true;
                     continue;
                  }

                  if (c.getCards().size() == 3) {
                     // A three-card color may fill both slots only while both are empty and it is
                     // not isCard7 with isTrumpHeld; an isPriority weakest card empties both
                     // again, and a null weakest leaves the slots filled without counting.
                     if (c.isCard7() && c.isTrumpHeld() || secondCard != null || trumpCard != null) {
                        continue;
                     }

                     secondCard = c.cardAt(1, true);
                     trumpCard = c.cardAt(2, true);
                     Card weakest = c.weakestCard(true);
                     if (weakest != null) {
                        if (weakest.isPriority()) {
                           secondCard = null;
                           trumpCard = null;
                        } else {
                           secondGroup++;
                        }
                     }
                  } else {
                     if (c.getCards().size() != 2) {
                        if (c.getCards().size() == 1) {
                           secondGroup++;
                        }
                        continue;
                     }

                     if (c.isCard7() && c.isTrumpHeld()) {
                        continue;
                     }

                     // A two-card color fills trumpCard when secondCard is already set, otherwise
                     // secondCard; an isPriority weakest card undoes that slot, else secondGroup
                     // grows. With both slots already set the color is only passed over.
                     if (secondCard != null) {
                        if (trumpCard == null) {
                           trumpCard = c.cardAt(1, true);
                           Card weakest = c.weakestCard(true);
                           if (weakest != null) {
                              if (weakest.isPriority()) {
                                 trumpCard = null;
                              } else {
                                 secondGroup++;
                              }
                           }
                        }
                        continue;
                     }

                     secondCard = c.cardAt(1, true);
                     Card weakest = c.weakestCard(true);
                     if (weakest != null) {
                        if (weakest.isPriority()) {
                           secondCard = null;
                        } else {
                           secondGroup++;
                        }
                     }
                  }
                  continue;
               }

               // A five-card color fills whichever slot is still empty from position 1 and then
               // sets trumpProtected; with both slots full it is skipped.
               if (secondCard != null && trumpCard != null) {
                  continue;
               }

               if (secondCard == null) {
                  secondCard = c.cardAt(1, true);
                  if (secondCard == null) {
                     continue;
                  }
               } else {
                  if (trumpCard != null) {
                     continue;
                  }

                  trumpCard = c.cardAt(1, true);
                  if (trumpCard == null) {
                     continue;
                  }
               }
            }

            trumpProtected = true;
         }

         // Fires only with trumpProtected, secondGroup exactly 2 and both slots set. E.g. colors
         // of 5, 2 and 1 cards with no isPriority weakest cards: the five gives secondCard and
         // trumpProtected, the two gives trumpCard and secondGroup 1, the single raises it to 2.
         // With 4, 2 and 1 cards trumpCard stays null and nothing is added.
         if (trumpProtected && secondGroup == 2 && secondCard != null && trumpCard != null) {
            if (!secondCard.isSpecialSuit() && !trumpCard.isSpecialSuit()) {
               HintEngine engine = INSTANCE;
               engine.tryAddHint(secondCard, board.findColorOf(secondCard), false);
               engine.tryAddHint(trumpCard, board.findColorOf(trumpCard), false);
            }
         }
      }

      // isSecondary with a five-card trump color and nothing chosen: needs another five-card color
      // and a two-card isTrumpHeld color without isCard7 or isCard6; the last color of each kind
      // is used.
      if (state.isSecondary() && hints.size() == 0 && colorTWithSeven.getCards().size() == 5) {
         Color2 five = null;
         Color2 pair = null;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.getCards().size() == 5) {
               five = c;
               continue;
            }

            if (c.getCards().size() == 2 && c.isTrumpHeld() && !c.isCard7() && !c.isCard6()) {
               pair = c;
            }
         }

         if (five != null && pair != null) {
            HintEngine engine = INSTANCE;
            engine.tryAddHint(five.cardAt(1, true), five, false);
            engine.tryAddHint(pair.cardAt(1, true), pair, false);
         }
      }

      // No size guard: each one-card color without isCard7 or isTrumpHeld offers its card.
      for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
         if (c.getCards().size() == 1 && !c.isCard7() && !c.isTrumpHeld()) {
            this.tryAddHint(c.cardAt(1, true), c, false);
         }
      }

      if (hints.size() == 0) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            // Both cards of the first two-card color lacking isCard7, isTrumpHeld and isPairHeld
            // that gets anything past the vetoes; the inner empty-list test stops later colors.
            if (c.getCards().size() == 2 && !c.isCard7() && !c.isTrumpHeld() && !c.isPairHeld() && hints.size() == 0) {
               this.tryAddHint(c.cardAt(1, true), c, true);
               this.tryAddHint(c.cardAt(1, true), c, true);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.getCards().size() == 2 && c.isCard7() && !c.isTrumpHeld()) {
               this.tryAddHint(c.cardAt(1, true), c, false);
            }
         }
      }

      // Four colors: both cards of a two-card isPairHeld color, only when some one-card
      // isTrumpHeld color and some three-card isCard7 color without isTrumpHeld or isPairHeld also
      // exist.
      if (hints.size() == 0 && state.isFourColors()) {
         Color2 pair = null;
         boolean single = false;
         boolean three = false;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.getCards().size() == 3 && c.isCard7() && !c.isTrumpHeld() && !c.isPairHeld()) {
               three = true;
               continue;
            }

            if (c.getCards().size() == 2 && c.isPairHeld()) {
               pair = c;
               continue;
            }

            if (c.getCards().size() == 1 && c.isTrumpHeld()) {
               single = true;
            }
         }

         if (single && three && pair != null) {
            this.tryAddHint(pair.cardAt(1, true), pair, false);
            this.tryAddHint(pair.cardAt(1, true), pair, false);
         }
      }

      if (hints.size() == 0) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.getCards().size() == 3 && c.isCard7() && !c.isTrumpHeld() && !c.isPairHeld() && hints.size() == 0) {
               this.tryAddHint(c.cardAt(1, true), c, true);
               this.tryAddHint(c.cardAt(1, true), c, true);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.getCards().size() == 2 && !c.isPairHeld() && !c.isTrumpHeld() && !c.isCard7()) {
               this.tryAddHint(c.cardAt(1, true), c, true);
            }
         }
      }

      // Four colors with trump isPairHeld and nothing chosen: both cards of the first two-card
      // isPairHeld color that gets anything in.
      if (hints.size() == 0 && state.isFourColors() && colorTWithSeven.isPairHeld()) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.getCards().size() == 2 && c.isPairHeld() && hints.size() == 0) {
               this.tryAddHint(c.cardAt(1, true), c, false);
               this.tryAddHint(c.cardAt(1, true), c, false);
            }
         }
      }

      // Needs a two-card isTrumpHeld color without isCard6 or isCard7 and a three-card isPairHeld,
      // isCard7 color; one card from the former and one from trump, both with safety.
      if (hints.size() == 0 && state.isFourColors() && colorTWithSeven.getCards().size() > 5 && colorTWithSeven.isPairHeld()) {
         Color2 pair = null;
         boolean three = false;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.isTrumpHeld() && !c.isCard6() && !c.isCard7() && c.getCards().size() == 2) {
               pair = c;
            }

            if (c.getCards().size() == 3 && c.isPairHeld() && c.isCard7()) {
               three = true;
            }
         }

         if (pair != null && three) {
            this.tryAddHint(pair.cardAt(1, true), pair, true);
            this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
         }
      }

      // Counts isPairHeld colors and sums countPlayable(true, true, false); weak is the last color
      // with a positive count. One pair and nothing playable gives two trump tries; one pair and
      // exactly one playable card gives one try from weak and one from trump.
      if (hints.size() < 2 && state.isFourColors() && !colorTWithSeven.isPairHeld()) {
         Color2 weak = null;
         int pairs = 0;
         int weakCount = 0;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.isPairHeld()) {
               pairs++;
            }

            int count = c.countPlayable(true, true, false);
            weakCount += count;
            if (count > 0) {
               weak = c;
            }
         }

         if (pairs == 1 && weakCount == 0) {
            this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
            this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
         } else if (pairs == 1 && weakCount == 1) {
            this.tryAddHint(weak != null ? weak.findLastAllowed(null, true) : null, weak, true);
            this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
         }
      }

      if (hints.size() < 2 && state.isFourColors() && colorTWithSeven.isCard7() && colorTWithSeven.getCards().size() > 6) {
         // free starts at the open slots and drops by one for each isCard0, isCard1, isCard2 and
         // isCard4 flag, and for isCard5 or isCard6 on a color without isPairHeld. E.g. with an
         // empty list and one isCard4 flag, free is 1 and one trump try follows; two flags leave 0
         // and nothing is tried.
         int free = 2 - hints.size();
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.isCard0()) {
               free--;
            }

            if (c.isCard1()) {
               free--;
            }

            if (c.isCard2()) {
               free--;
            }

            if (c.isCard4()) {
               free--;
            }

            if (c.isCard5() && !c.isPairHeld()) {
               free--;
            }

            if (c.isCard6() && !c.isPairHeld()) {
               free--;
            }
         }

         if (free > 0) {
            this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
            if (free == 2) {
               this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
            }
         }
      }

      // With nothing playable counted anywhere, a three-card isTrumpHeld, isPairHeld, non-isCard7
      // color is paired with a trump card, the trump try coming first.
      if (hints.size() < 2 && state.isFourColors() && colorTWithSeven.getCards().size() > 5) {
         Color2 three = null;
         int weakCount = 0;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            weakCount += c.countPlayable(true, true, false);
            if (c.getCards().size() == 3 && c.isTrumpHeld() && c.isPairHeld() && !c.isCard7()) {
               three = c;
            }
         }

         if (three != null && weakCount == 0) {
            this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
            this.tryAddHint(three.findLastAllowed(null, true), three, false);
         }
      }

      if (hints.size() < 2 && state.isFourColors() && colorTWithSeven.getCards().size() > 6) {
         // Same tally as the earlier free count, with two more taken off for each isPairHeld color
         // lacking both isTrumpHeld and isCard7, and the trump tries passing the list 0, 5, 6 to
         // findLastAllowed.
         int free = 2 - hints.size();
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.isCard0()) {
               free--;
            }

            if (c.isCard1()) {
               free--;
            }

            if (c.isCard2()) {
               free--;
            }

            if (c.isCard4()) {
               free--;
            }

            if (c.isCard5() && !c.isPairHeld()) {
               free--;
            }

            if (c.isCard6() && !c.isPairHeld()) {
               free--;
            }

            if (!c.isTrumpHeld() && !c.isCard7() && c.isPairHeld()) {
               free -= 2;
            }
         }

         if (free > 0) {
            this.tryAddHint(colorTWithSeven.findLastAllowed(Arrays.asList(0, 5, 6), true), colorTWithSeven, true);
            if (free == 2) {
               this.tryAddHint(colorTWithSeven.findLastAllowed(Arrays.asList(0, 5, 6), true), colorTWithSeven, true);
            }
         }
      }

      // Needs a three-card isTrumpHeld, isPairHeld color and a two-card isTrumpHeld color without
      // isCard6 or isCard7. The trump try follows when trump holds over five cards, or over four
      // without isCard0.
      if (hints.size() < 2 && state.isFourColors()) {
         Color2 three = null;
         Color2 pair = null;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.getCards().size() == 3 && c.isTrumpHeld() && c.isPairHeld()) {
               three = c;
               continue;
            }

            if (c.getCards().size() == 2 && c.isTrumpHeld() && !c.isCard6() && !c.isCard7()) {
               pair = c;
            }
         }

         if (three != null && pair != null) {
            this.tryAddHint(pair.findLastAllowed(null, true), pair, true);
            if (colorTWithSeven.getCards().size() > 5 || colorTWithSeven.getCards().size() > 4 && !colorTWithSeven.isCard0()) {
               this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
            }
         }
      }

      // open marks an isTrumpHeld, isCard6 color without isCard7 or isPairHeld; with it, nothing
      // playable and a two-card isPairHeld color, both cards of that color are tried.
      if (hints.size() == 0 && state.isFourColors() && colorTWithSeven.isPairHeld()) {
         Color2 pair = null;
         boolean open = false;
         int weakCount = 0;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.isTrumpHeld() && c.isCard6() && !c.isCard7() && !c.isPairHeld()) {
               open = true;
            } else if (c.isPairHeld() && c.getCards().size() == 2) {
               pair = c;
            }

            weakCount += c.countPlayable(true, true, false);
         }

         if (open && weakCount == 0 && pair != null) {
            this.tryAddHint(pair.findLastAllowed(null, true), pair, false);
            this.tryAddHint(pair.findLastAllowed(null, true), pair, false);
         }
      }

      // Needs a trump color that isSafe(true). A void color, or one that needsOneDiscard or
      // needsTwoDiscards, becomes voidColor, and a second such color blocks. An isSafe color is
      // skipped. An isTrumpHeld, isCard6, non-isCard7 color becomes sideColor, needing one or two
      // discards by shape, or blocks when over four cards. An isCard7 color adds
      // countWinningCards(true) to losers and blocks if it lacks isTrumpHeld with under seven
      // cards. Another non-isTrumpHeld color adds its size to losers. All remaining shapes block.
      if (hints.size() < 2 && state.isFourColors() && colorTWithSeven.isSafe(true)) {
         Color2 voidColor = null;
         Color2 sideColor = null;
         boolean blocked = false;
         int losers = 0;
         int voidDiscards = 0;
         int sideDiscards = 0;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (!c.isVoid()) {
               if (c.needsOneDiscard()) {
                  if (voidColor != null) {
                     blocked = true;
                  } else {
                     voidColor = c;
                  }

                  voidDiscards = 1;
                  continue;
               }

               if (c.needsTwoDiscards()) {
                  if (voidColor != null) {
                     blocked = true;
                  } else {
                     voidColor = c;
                  }

                  voidDiscards = 2;
                  continue;
               }

               if (c.isSafe(true)) {
                  continue;
               }

               if (c.isTrumpHeld() && c.isCard6() && !c.isCard7()) {
                  if (sideColor != null) {
                     blocked = true;
                  }

                  if (c.getCards().size() == 3 && !c.isCard5()) {
                     sideDiscards = 1;
                  } else if (c.getCards().size() == 4 && (!c.isCard5() || !c.isCard4())) {
                     sideDiscards = 2;
                  } else if (c.getCards().size() > 4) {
                     blocked = true;
                  }

                  sideColor = c;
                  continue;
               }

               if (c.isCard7()) {
                  if (!c.isTrumpHeld() && c.getCards().size() < 7) {
                     blocked = true;
                  }

                  losers += c.countWinningCards(true);
                  continue;
               }

               if (!c.isTrumpHeld()) {
                  losers += c.getCards().size();
                  continue;
               }
            } else if (voidColor == null) {
               voidColor = c;
               continue;
            }

            blocked = true;
         }

         // Without a sideColor one loser is forgiven, floored at zero. The plan runs only if
         // discards and losers fit the open slots: e.g. an empty list gives free 2; one
         // needsOneDiscard color, no sideColor and one loser give 1 + 0 + 0, which fits.
         if (voidColor != null && !blocked) {
            int free = 2 - hints.size();
            if (sideColor == null) {
               losers--;
            }

            if (losers < 0) {
               losers = 0;
            }

            if (voidDiscards + sideDiscards + losers <= free) {
               if (voidDiscards > 0) {
                  this.tryAddHint(voidColor.findLastAllowed(null, true), voidColor, false);
                  if (--voidDiscards > 0) {
                     this.tryAddHint(voidColor.findLastAllowed(null, true), voidColor, false);
                  }
               }

               if (sideDiscards > 0) {
                  this.tryAddHint(sideColor != null ? sideColor.findLastAllowed(null, true) : null, sideColor, false);
                  if (--sideDiscards > 0) {
                     this.tryAddHint(sideColor != null ? sideColor.findLastAllowed(null, true) : null, sideColor, false);
                  }
               }

               // Losers are then served from isCard7 colors that are not isSafe(true); the first
               // try passes the list holding 3, and a second plain try follows only if losers
               // remain and countWinningCards(true) exceeds 1.
               if (hints.size() < 2 && losers > 0) {
                  for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
                     if (c.isCard7() && !c.isSafe(true)) {
                        int count = c.countWinningCards(true);
                        if (losers > 0) {
                           this.tryAddHint(c.findLastAllowed(Collections.singletonList(3), true), c, false);
                           if (--losers > 0 && count > 1) {
                              this.tryAddHint(c.findLastAllowed(null, true), c, false);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Four-card trump color, nothing chosen: two cards from the last three-card color lacking
      // isCard7 and isTrumpHeld, when some five-card color exists.
      if (hints.size() == 0 && state.isFourColors() && colorTWithSeven.getCards().size() == 4) {
         Color2 three = null;
         Color2 five = null;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.getCards().size() == 5) {
               five = c;
               continue;
            }

            if (c.getCards().size() == 3 && !c.isCard7() && !c.isTrumpHeld()) {
               three = c;
            }
         }

         if (three != null && five != null) {
            this.tryAddHint(three.findLastAllowed(null, true), three, false);
            this.tryAddHint(three.findLastAllowed(null, true), three, false);
         }
      }

      // longest is the first largest color with neither isTrumpHeld nor isCard7, skipping two-card
      // isPairHeld ones; covered is the first largest among the rest. Cards come from longest only
      // if it is no longer than covered. A three-card longest with an empty list first offers two
      // findFirstAllowed cards, and the findLastAllowed tries then fill any room left.
      if (hints.size() < 2) {
         Color2 longest = null;
         Color2 covered = null;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (!c.isTrumpHeld() && !c.isCard7()) {
               if (c.getCards().size() == 2 && c.isPairHeld() || longest != null && c.getCards().size() <= longest.getCards().size()) {
                  continue;
               }

               longest = c;
               continue;
            }

            if (covered == null || c.getCards().size() > covered.getCards().size()) {
               covered = c;
            }
         }

         if (longest != null && covered != null && longest.getCards().size() <= covered.getCards().size()) {
            if (hints.size() == 0 && longest.getCards().size() == 3) {
               this.tryAddHint(longest.findFirstAllowed(null, true), longest, true);
               this.tryAddHint(longest.findFirstAllowed(null, true), longest, true);
            }

            this.tryAddHint(longest.findLastAllowed(null, true), longest, true);
            this.tryAddHint(longest.findLastAllowed(null, true), longest, true);
         }
      }

      for (int round = 1; round < 3; round++) {
         if (hints.size() < 2) {
            for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
               // Two rounds over isCard7, isTrumpHeld colors of over two cards, excluding
               // four-card colors with both isCard6 and isCard5 and three-card colors with
               // isCard6.
               if (c.getCards().size() > 2 && c.isCard7() && c.isTrumpHeld() && (!c.isCard6() || !c.isCard5() || c.getCards().size() != 4)
                       && (!c.isCard6() || c.getCards().size() != 3)) {
                  this.tryAddHint(c.findLastAllowed(null, true), c, true);
               }
            }
         }
      }

      // With a long isTrumpHeld, isCard7 trump color, a four-card isTrumpHeld, isCard5, isCard4,
      // non-isCard7 color offers a card. A three-card isTrumpHeld, isCard5, isCard4 color adds a
      // trump card only when exactly one hint is in at that moment, so loop order affects the
      // outcome.
      if (hints.size() < 2 && state.isFourColors() && colorTWithSeven.getCards().size() > 5 && colorTWithSeven.isTrumpHeld() && colorTWithSeven.isCard7()) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.getCards().size() == 4 && c.isTrumpHeld() && c.isCard5() && c.isCard4() && !c.isCard7()) {
               this.tryAddHint(c.findLastAllowed(null, true), c, true);
            }

            if (c.getCards().size() == 3 && c.isTrumpHeld() && c.isCard5() && c.isCard4() && hints.size() == 1) {
               this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
            }
         }
      }

      if (hints.size() == 0 && state.isFourColors()) {
         Color2 first = null;
         Color2 second = null;
         Color2 third = null;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (first == null) {
               first = c;
               continue;
            }

            if (second == null) {
               second = c;
               continue;
            }

            third = c;
         }

         // exactly two colors of different length: discard from the shorter one
         if (first != null && second != null && third == null && second.getCards().size() != first.getCards().size()) {
            if (second.getCards().size() > first.getCards().size()) {
               Color2 swap = second;
               second = first;
               first = swap;
            }

            // Needs the longer color to be isCard7 or isTrumpHeld and the shorter to hold over two
            // cards without isPairHeld. top must exist or requireNonNull throws; next is found by
            // passing top's getIndex in the list, and both are tried only when
            // countUnseenBeaten(next, true) exceeds 1.
            if ((first.isCard7() || first.isTrumpHeld()) && second.getCards().size() > 2 && !second.isPairHeld()) {
               Card top = second.findLastAllowed(null, true);
               Objects.requireNonNull(top);
               Card next = second.findLastAllowed(Collections.singletonList(top.getIndex()), true);
               if (next != null && second.countUnseenBeaten(next, true) > 1) {
                  this.tryAddHint(top, board.findColorOf(top), true);
                  this.tryAddHint(next, board.findColorOf(next), true);
               }
            }
         }
      }

      if (hints.size() < 2) {
         Color2 longest = null;
         int max = 0;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            // The isCard7 color with most cards, the earliest on ties, gives up to two cards.
            if (c.getCards().size() > max && c.isCard7()) {
               max = c.getCards().size();
               longest = c;
            }
         }

         if (longest != null) {
            this.tryAddHint(longest.findLastAllowed(null, true), longest, true);
            this.tryAddHint(longest.findLastAllowed(null, true), longest, true);
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            // Every color except non-isCard7 isTrumpHeld ones offers two cards with safety on.
            if (!c.isCard7() && c.isTrumpHeld()) {
               continue;
            }

            this.tryAddHint(c.findLastAllowed(null, true), c, true);
            this.tryAddHint(c.findLastAllowed(null, true), c, true);
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (!c.isCard7() && c.isTrumpHeld() && c.isCard6() && c.getCards().size() > 2) {
               this.tryAddHint(c.findLastAllowed(null, true), c, true);
            }
         }
      }

      if (hints.size() < 2) {
         Color2 bestColor = null;
         Card best = null;
         int count = 0;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            // Among two-card isTrumpHeld colors without isCard7, keeps the color whose last
            // allowed card beats the kept one; it is tried only when at least two such colors
            // offered a card.
            if (!c.isCard7() && c.isTrumpHeld() && c.getCards().size() == 2) {
               Card card = c.findLastAllowed(null, true);
               if (card != null) {
                  if (best == null || card.beats(best, true)) {
                     bestColor = c;
                     best = card;
                  }

                  count++;
               }
            }
         }

         if (count > 1 && bestColor != null) {
            this.tryAddHint(bestColor.findLastAllowed(null, true), bestColor, true);
         }
      }

      if (hints.size() < 2 && state.isFourColors() && colorTWithSeven.isPairHeld()) {
         boolean pair = false;
         int weakCount = 0;
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            // The isTrumpHeld, isCard6 two-card color is left out of the playable sum; one trump
            // try follows when no other color counts anything playable.
            if (c.isTrumpHeld() && c.isCard6() && c.getCards().size() == 2) {
               pair = true;
               continue;
            }

            weakCount += c.countPlayable(true, true, false);
         }

         if (pair && weakCount == 0) {
            this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
         }
      }

      for (int round = 1; round < 3; round++) {
         if (hints.size() < 2) {
            for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
               // Two rounds over colors of over two cards with a positive countPlayable(true,
               // true, false).
               if (c.getCards().size() > 2 && c.countPlayable(true, true, false) > 0) {
                  this.tryAddHint(c.findLastAllowed(null, true), c, true);
               }
            }
         }
      }

      // With under six trump cards and nothing chosen, both cards of each two-card isPairHeld
      // color are tried.
      if (hints.size() == 0 && colorTWithSeven.getCards().size() < 6) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.getCards().size() == 2 && c.isPairHeld()) {
               this.tryAddHint(c.findLastAllowed(null, true), c, false);
               this.tryAddHint(c.findLastAllowed(null, true), c, false);
            }
         }
      }

      // Only when getGame is below 4: the same free tally as the four-colors passes, without the
      // pair penalty.
      if (hints.size() < 2 && state.getGame() < 4) {
         int free = 2 - hints.size();
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.isCard0()) {
               free--;
            }

            if (c.isCard1()) {
               free--;
            }

            if (c.isCard4()) {
               free--;
            }

            if (c.isCard2()) {
               free--;
            }

            if (c.isCard5() && !c.isPairHeld()) {
               free--;
            }

            if (c.isCard6() && !c.isPairHeld()) {
               free--;
            }
         }

         if (free > 0) {
            this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
            if (free == 2) {
               this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
            }
         }
      }

      // A lone hint is topped up from a trump color holding over five cards.
      if (hints.size() == 1 && colorTWithSeven.getCards().size() > 5) {
         this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, true);
      }

      // From here the fallbacks turn the safety veto off: pair colors first, then all but
      // non-isCard7 isTrumpHeld colors, then every color.
      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (c.isPairHeld() && c.getCards().size() == 2) {
               this.tryAddHint(c.findLastAllowed(null, true), c, false);
               this.tryAddHint(c.findLastAllowed(null, true), c, false);
            }
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            if (!c.isCard7() && c.isTrumpHeld()) {
               continue;
            }

            this.tryAddHint(c.findLastAllowed(null, true), c, false);
            this.tryAddHint(c.findLastAllowed(null, true), c, false);
         }
      }

      if (hints.size() < 2) {
         for (Color2 c : (List<Color2>) board.getAvailableColors(Collections.singletonList(state.getColorTrumf()), true)) {
            this.tryAddHint(c.findLastAllowed(null, true), c, false);
            this.tryAddHint(c.findLastAllowed(null, true), c, false);
         }
      }

      for (int round = 1; round < 3; round++) {
         if (hints.size() < 2) {
            // The last two rounds draw from the trump color: with a null list when neither
            // isSecondary nor game 5 or 7, otherwise passing the list holding 0.
            if (!state.isSecondary() && state.getGame() != 5 && state.getGame() != 7) {
               this.tryAddHint(colorTWithSeven.findLastAllowed(null, true), colorTWithSeven, false);
            } else {
               this.tryAddHint(colorTWithSeven.findLastAllowed(Collections.singletonList(0), true), colorTWithSeven, false);
            }
         }
      }

   }

   /**
    * Rule chain for the opening state. Passes go from long colors to short: the card at position 3
    * of colors over four cards, position 2 of colors over three and over two, findLastAllowed with
    * the list 0, 7 for colors over one and over zero, and finally the first entry of
    * getCardList(false). Each pass appears twice so that a color can give both hints under one
    * rule before a looser rule is tried.
    */
   private final void addStartHints() {
      Color2[] colors = board.getColors();
      for (Color2 c : colors) {
         if (c.getCards().size() > 4 && hints.size() < 2) {
            this.addHint(c.cardAt(3, false), c);
         }
      }

      for (Color2 c : board.getColors()) {
         if (c.getCards().size() > 4 && hints.size() < 2) {
            this.addHint(c.cardAt(3, false), c);
         }
      }

      for (Color2 c : board.getColors()) {
         if (c.getCards().size() > 3 && hints.size() < 2) {
            this.addHint(c.cardAt(2, false), c);
         }
      }

      for (Color2 c : board.getColors()) {
         if (c.getCards().size() > 3 && hints.size() < 2) {
            this.addHint(c.cardAt(2, false), c);
         }
      }

      for (Color2 c : board.getColors()) {
         if (c.getCards().size() > 2 && hints.size() < 2) {
            this.addHint(c.cardAt(2, false), c);
         }
      }

      for (Color2 c : board.getColors()) {
         if (c.getCards().size() > 2 && hints.size() < 2) {
            this.addHint(c.cardAt(2, false), c);
         }
      }

      for (Color2 c : board.getColors()) {
         if (c.getCards().size() > 1 && hints.size() < 2) {
            this.addHint(c.findLastAllowed(Arrays.asList(0, 7), false), c);
         }
      }

      for (Color2 c : board.getColors()) {
         if (c.getCards().size() > 0 && hints.size() < 2) {
            this.addHint(c.findLastAllowed(Arrays.asList(0, 7), false), c);
         }
      }

      for (Color2 c : board.getColors()) {
         if (c.getCards().size() > 0 && hints.size() < 2) {
            this.addHint((Card)c.getCardList(false).get(0), c);
         }
      }

      for (Color2 c : board.getColors()) {
         if (c.getCards().size() > 0 && hints.size() < 2) {
            this.addHint((Card)c.getCardList(false).get(0), c);
         }
      }

   }

   /**
    * Takes a JSON object string and returns the shared hints list, holding at most two cards. It
    * is the same list object on every call, so a caller keeping it sees it cleared and refilled by
    * the next call.
    */
   public final List getHints(String json) {
      try {
         // Clearing comes first, so if parsing below throws, board is left empty while hints still
         // holds the previous result.
         board.clearCards();
         JSONObject jg = new JSONObject(json);
         int fh = jg.getInt("fh");
         // Any fh value other than 1 turns enabled off.
         enabled = fh == 1;
         // The same parsed object also yields the game state through Player.Companion.fromJson.
         state = Player.Companion.fromJson(jg);
         String cards = jg.getString("cs");
         // Splits on underscores with no limit; e.g. ids joined as 3_17_0 give the parts 3, 17 and
         // 0.
         List parts = StringsKt.split(cards, new String[]{"_"}, false, 0);

         // Only the first twelve parts are read, as indexes into Player.Companion.getDeck(). Extra
         // parts are ignored, fewer throw IndexOutOfBoundsException, a non-number throws
         // NumberFormatException, and an index outside the deck array throws
         // ArrayIndexOutOfBoundsException.
         for (int i = 0; i < 12; i++) {
            Card card = Player.Companion.getDeck()[Integer.parseInt((String)parts.get(i))];
            board.addCard(card);
         }

         // Runs after all twelve cards are placed and before any rule chain reads the colors.
         board.refreshAll();
         // Reached only after parsing succeeded, so a failed call leaves the old hints in place.
         hints.clear();
         // Order matters: the opening test wins over isBasic, and isBasic wins over the game
         // number, so a basic state with game 8 goes to addSpecialHints. Any other state, e.g.
         // game 5 with isBasic false, returns an empty list.
         if (state.getMarias() == 1 && state.getGame() == -1) {
            addStartHints();
         } else if (state.isBasic()) {
            addSpecialHints();
         } else if (state.getGame() == 8) {
            addPhaseEightHints();
         } else if (state.getGame() == 9) {
            addPhaseNineHints();
         } else if (state.getGame() >= 10) {
            addPhaseTenHints();
         }

         return hints;
      } catch (Throwable thrown) {
         // Whatever was thrown leaves unchanged; throw here only tells the compiler the method
         // ends, since rethrow never returns.
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions (such as JSONException) without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is unchecked and erased at run time, so the original object is thrown as is; T is
      // inferred at the call site, which is why that site needs no throws clause.
      throw (T) thrown;
   }
}
