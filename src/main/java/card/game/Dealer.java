/*
 * Builds every deal that one card order can produce, then filters those deals by a JSON rule set.
 * createDeal decodes balicekText into the shared dealtCards buffer. For each cut from 2 to 30 it
 * rotates that buffer into cutCards and splits the result into three hands in three variants:
 * ten-card hands, twelve-card hands that also take slots 15 and 16, and the first player's twelve
 * beside the others' ten. Each variant is filed in the CardSet by the code of its best game.
 * applyJsonState first resets, then sets the eliminate flags and usage on one of those
 * collections. Both buffers and the deal type are static, so each call overwrites what the
 * previous call left.
 */
package card.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Dealer {
   public static final Dealer INSTANCE;
   /**
    * Written at the start of createDeal and read back by Hand's scoring through getDealType; the
    * value 1 selects the alternate hand layout in the cut loop.
    */
   private static int dealType;
   /**
    * The deal order decoded from balicekText, overwritten in place by every call.
    */
   private static final Card[] dealtCards;
   /**
    * dealtCards rotated by the current cut; rebuilt on each pass of the cut loop.
    */
   private static final Card[] cutCards;

   private Dealer() {
   }

   /**
    * balicekText is a list of indices into Player.Companion.getDeck(), separated by "_".
    * More than 32 entries overflows the buffer. Fewer leave later slots holding cards from the
    * previous call. The -1 split keeps a trailing empty field, so "3_7_" or "" throws
    * NumberFormatException.
    */
   public final CardSet createDeal(String balicekText, int dealType) {
      Dealer.dealType = dealType;
      int i = 0;
      for (String s : balicekText.split("_", -1)) {
         dealtCards[i] = Player.Companion.getDeck()[Integer.parseInt(s)];
         i++;
      }

      CardSet cardSet = new CardSet();
      cardSet.initialize();

      // Runs 29 cuts, 2 through 30. Each cut adds one entry to each of the three collections.
      for (int cut = 2; cut < 31; cut++) {
         // rotate the deck so that it starts at the cut position
         int pos = 0;
         // With cut 5, slots 0-26 receive dealtCards[5..31] and slots 27-31 receive
         // dealtCards[0..4], so pos ends at 32.
         for (int k = cut; k < 32; k++) {
            cutCards[pos] = dealtCards[k];
            pos++;
         }

         for (int k = 0; k < cut; k++) {
            cutCards[pos] = dealtCards[k];
            pos++;
         }

         PlayersList dvojek = new PlayersList(null, null, cut, false, 0, 27, null);
         PlayersList trojek = new PlayersList(null, null, cut, false, 0, 27, null);
         PlayersList styrek = new PlayersList(null, null, cut, false, 0, 27, null);
         ArrayList hand1 = new ArrayList();
         ArrayList hand1WithTalon = new ArrayList();

         // In the normal layout, hand1 takes slots 0-4 and 17-21, hand2 takes 5-9 and 22-26, and
         // hand3 takes 10-14 and 27-31, ten cards each. Slots 15 and 16 go into all three
         // WithTalon lists, which makes each of them twelve.
         for (int k = 0; k < 5; k++) {
            hand1.add(cutCards[k]);
            hand1WithTalon.add(cutCards[k]);
         }

         ArrayList hand2 = new ArrayList();
         ArrayList hand2WithTalon = new ArrayList();

         for (int k = 5; k < 10; k++) {
            hand2.add(cutCards[k]);
            hand2WithTalon.add(cutCards[k]);
         }

         ArrayList hand3 = new ArrayList();
         ArrayList hand3WithTalon = new ArrayList();

         for (int k = 10; k < 15; k++) {
            hand3.add(cutCards[k]);
            hand3WithTalon.add(cutCards[k]);
         }

         for (int k = 15; k < 17; k++) {
            hand1WithTalon.add(cutCards[k]);
            hand2WithTalon.add(cutCards[k]);
            hand3WithTalon.add(cutCards[k]);
         }

         for (int k = 17; k < 22; k++) {
            hand1.add(cutCards[k]);
            hand1WithTalon.add(cutCards[k]);
         }

         for (int k = 22; k < 27; k++) {
            hand2.add(cutCards[k]);
            hand2WithTalon.add(cutCards[k]);
         }

         for (int k = 27; k < 32; k++) {
            hand3.add(cutCards[k]);
            hand3WithTalon.add(cutCards[k]);
         }

         // Type 1 rebuilds every list from scratch. hand1WithTalon gets slots 0-6 and 17-21 (12
         // cards), hand2 gets 7-11 and 22-26, and hand3 gets 12-16 and 27-31 (10 each). hand1,
         // hand2WithTalon and hand3WithTalon stay empty, so in this mode dvojek and trojek carry
         // empty hands.
         if (Dealer.dealType == 1) {
            hand1WithTalon.clear();
            hand2.clear();
            hand3.clear();
            hand1.clear();
            hand2WithTalon.clear();
            hand3WithTalon.clear();

            for (int k = 0; k < 7; k++) {
               hand1WithTalon.add(cutCards[k]);
            }

            for (int k = 7; k < 12; k++) {
               hand2.add(cutCards[k]);
            }

            for (int k = 12; k < 17; k++) {
               hand3.add(cutCards[k]);
            }

            for (int k = 17; k < 22; k++) {
               hand1WithTalon.add(cutCards[k]);
            }

            for (int k = 22; k < 27; k++) {
               hand2.add(cutCards[k]);
            }

            for (int k = 27; k < 32; k++) {
               hand3.add(cutCards[k]);
            }
         }

         // Hand keeps the list it is given. As a result, trojek and styrek share the
         // hand1WithTalon list, and dvojek and styrek share hand2 and hand3.
         dvojek.getPlayers().add(new Hand(hand1));
         dvojek.getPlayers().add(new Hand(hand2));
         dvojek.getPlayers().add(new Hand(hand3));
         trojek.getPlayers().add(new Hand(hand1WithTalon));
         trojek.getPlayers().add(new Hand(hand2WithTalon));
         trojek.getPlayers().add(new Hand(hand3WithTalon));
         styrek.getPlayers().add(new Hand(hand1WithTalon));
         styrek.getPlayers().add(new Hand(hand2));
         styrek.getPlayers().add(new Hand(hand3));
         dvojek.updateStates();
         trojek.updateStates();
         styrek.updateStates();
         // Each variant goes into the bucket indexed by the game code of its best result.
         cardSet.getTenCardSnimani().getSnimani()[dvojek.getResultMax().getGame().getCode()].add(dvojek);
         cardSet.getTwelveCardSnimani().getSnimani()[trojek.getResultMax().getGame().getCode()].add(trojek);
         cardSet.getForehandSnimani().getSnimani()[styrek.getResultMax().getGame().getCode()].add(styrek);
      }

      return cardSet;
   }

   public final int getDealType() {
      return dealType;
   }

   /**
    * Picks the 10- or 12-card collection (0 when interactive), clears every eliminate flag and
    * usage, then flags deals whose best game matches an active entry at or below its level. Any JSON or cast
    * error returns null, possibly after the flags were already cleared.
    */
   public final List applyJsonState(CardSet allSnimani, String jsonSnimaniText, boolean client, boolean interactive) {
      try {
         JSONObject json = new JSONObject(jsonSnimaniText);
         boolean active = json.getBoolean("active");
         boolean talonVisible = json.getBoolean("talon");
         int cardCount = talonVisible ? 12 : 10;
         // When interactive is set, getPlayers receives 0 instead of the card count.
         List snimani = allSnimani.getPlayers(interactive ? 0 : cardCount);

         // The reset runs first, so flags from an earlier call never survive. A later game entry
         // with the same index can overwrite usage and add flags, but never clears one.
         for (PlayersList deal : (List<PlayersList>) snimani) {
            deal.setEliminate(false);
            deal.setUsage(0);
         }

         if (active) {
            JSONArray games = json.getJSONArray("games");
            int length = games.length();

            for (int i = 0; i < length; i++) {
               JSONObject game = games.getJSONObject(i);
               int index = game.getInt("index");
               boolean activeJson = game.getBoolean("active");
               int levelJson = game.getInt("level");
               int usage = game.getInt("usage");
               if (activeJson) {
                  for (PlayersList deal : (List<PlayersList>) snimani) {
                     if (deal.getResultMax().getGame().getCode() == index) {
                        // Usage is recorded for every deal whose code matches, including deals
                        // whose level is above levelJson and which therefore stay unflagged.
                        deal.setUsage(usage);
                        if (deal.getResultMax().getLevel() <= levelJson) {
                           if (client) {
                              // On the client a deal is flagged with probability usage percent.
                              // rand runs from 1 to 100, and the deal is skipped when rand exceeds
                              // usage. With usage 30, draws 31-100 skip it. Usage of 100 or more
                              // always flags; 0 or less never does. The continue moves on to the
                              // next deal.
                              Random r = new Random();
                              int rand = r.nextInt(100) + 1;
                              if (usage < 100 && rand > usage) {
                                 continue;
                              }
                           }

                           deal.setEliminate(true);
                        }
                     }
                  }
               }
            }
         }

         return snimani;
      } catch (Exception e) {
         return null;
      }
   }

   static {
      INSTANCE = new Dealer();
      // Both buffers hold 32 slots, which is the range the parse and rotation loops index.
      Card[] cards = new Card[32];
      for (int i = 0; i < 32; i++) {
         cards[i] = new Card(0, 0, 0);
      }
      dealtCards = cards;
      Card[] rotated = new Card[32];
      for (int i = 0; i < 32; i++) {
         rotated[i] = new Card(0, 0, 0);
      }
      cutCards = rotated;
   }
}
