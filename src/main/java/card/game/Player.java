/*
 * Holds one player's seat: index, actor flag, card list, two talon cards, three Colors piles and a
 * four-entry announcement state. updateStates derives each color's state from the first pile, and
 * clearPiles empties all three piles. The nested Companion is a single shared holder of the
 * 32-card deck that Dealer decodes deal strings against. It also holds the game last parsed from a
 * hint request. Equality and hashing cover the constructor values only, not the piles or the
 * states.
 */
package card.game;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class Player {
   public static final Companion Companion = new Companion();

   private final int playerIndex;
   private final boolean isActor;
   private List fleks;
   private List cards;
   private Card talonFirst;
   private Card talonSecond;
   private Colors pileFirst;
   private Colors pileSecond;
   private Colors pileThird;
   /**
    * One entry per color index, all cetMuzeMit at first. updateStates rewrites the entries for the
    * colors that pileFirst reports.
    */
   private Announcement[] states;

   public Player(int playerIndex, boolean isActor, List fleks, List cards, Card talonFirst, Card talonSecond) {
      this.playerIndex = playerIndex;
      this.isActor = isActor;
      this.fleks = fleks;
      this.cards = cards;
      this.talonFirst = talonFirst;
      this.talonSecond = talonSecond;
      this.pileFirst = new Colors();
      this.pileSecond = new Colors();
      this.pileThird = new Colors();
      this.states = new Announcement[]{Announcement.cetMuzeMit, Announcement.cetMuzeMit, Announcement.cetMuzeMit, Announcement.cetMuzeMit};
   }

   /**
    * A color with no cards in pileFirst becomes cetNema, and any other becomes cetMa. Once
    * rewritten, an entry never returns to cetMuzeMit through this method.
    */
   public final void updateStates() {
      for (Color2 color : this.pileFirst.getColors()) {
         if (color.getCards().size() == 0) {
            this.states[color.getColorIndex()] = Announcement.cetNema;
         } else {
            this.states[color.getColorIndex()] = Announcement.cetMa;
         }
      }

   }

   /**
    * Empties the piles but leaves states unchanged.
    */
   public final void clearPiles() {
      this.pileFirst.clearCards();
      this.pileSecond.clearCards();
      this.pileThird.clearCards();
   }

   public final Card getTalonFirst() {
      return this.talonFirst;
   }

   public final Card getTalonSecond() {
      return this.talonSecond;
   }

   public final List getCards() {
      return this.cards;
   }

   public final Announcement[] getStates() {
      return this.states;
   }

   public final Colors getPileFirst() {
      return this.pileFirst;
   }

   public final Colors getPileSecond() {
      return this.pileSecond;
   }

   public final Colors getPileThird() {
      return this.pileThird;
   }

   public final int getPlayerIndex() {
      return this.playerIndex;
   }

   public final boolean isActor() {
      return this.isActor;
   }

   /**
    * True only when updateStates last found that color empty in pileFirst.
    */
   public final boolean isNemaAt(int pileIndex) {
      return this.states[pileIndex] == Announcement.cetNema;
   }

   @Override
   public String toString() {
      return "Player(iPlayer=" + this.playerIndex + ", isAkter=" + this.isActor + ", fleks=" + this.fleks + ", cards=" + this.cards + ", cardTalon1=" + this.talonFirst + ", cardTalon2=" + this.talonSecond + ")";
   }

   @Override
   public int hashCode() {
      // A 31-multiplier chain over the same fields equals compares; null list or card fields
      // contribute 0.
      int result = (this.playerIndex * 31 + Boolean.hashCode(this.isActor)) * 31;
      List list = this.fleks;
      result = (result + (list != null ? list.hashCode() : 0)) * 31;
      list = this.cards;
      result = (result + (list != null ? list.hashCode() : 0)) * 31;
      Card card = this.talonFirst;
      result = (result + (card != null ? card.hashCode() : 0)) * 31;
      card = this.talonSecond;
      return result + (card != null ? card.hashCode() : 0);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Player)) {
         return false;
      } else {
         Player player = (Player)other;
         if (this.playerIndex != player.playerIndex) {
            return false;
         } else if (this.isActor != player.isActor) {
            return false;
         } else if (!Objects.equals(this.fleks, player.fleks)) {
            return false;
         } else if (!Objects.equals(this.cards, player.cards)) {
            return false;
         } else if (!Objects.equals(this.talonFirst, player.talonFirst)) {
            return false;
         } else {
            return Objects.equals(this.talonSecond, player.talonSecond);
         }
      }
   }

   /**
    * The shared deck of 32 cards (id = color * 8 + index) and the game description read from a
    * hint request.
    */
   public static final class Companion {
      /**
       * The array index equals the card id, so createDeal and fromJson look cards up by id
       * directly.
       */
      private final Card[] deck;
      private Game current;

      private Companion() {
         Card[] cards = new Card[32];
         for (int id = 0; id < 32; id++) {
            // For example, id 13 becomes new Card(13, 1, 5).
            cards[id] = new Card(id, id / 8, id % 8);
         }
         this.deck = cards;
      }

      public final Card[] getDeck() {
         return this.deck;
      }

      /**
       * The game last read by fromJson.
       */
      public final Game getCurrent() {
         return this.current;
      }

      /**
       * Reads {"g":{"iG","iM","iT","iS","v"}}: iT and iS default to -1, v (a card id) to no card.
       */
      public final Game fromJson(JSONObject json) throws org.json.JSONException {
         JSONObject g = json.getJSONObject("g");
         // An id outside 0 to 31 throws ArrayIndexOutOfBoundsException rather than JSONException.
         Card volena = g.has("v") ? this.deck[g.getInt("v")] : null;
         // current is replaced only after every read succeeds, so a failed parse keeps the
         // previous game.
         this.current = new Game(g.getInt("iG"), g.getInt("iM"), g.optInt("iT", -1), g.optInt("iS", -1), volena);
         return this.current;
      }
   }
}
