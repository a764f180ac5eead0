/*
 * Bundles a seat Suit with four HandState analyses and a pinned flag; PlayRules ranks candidates
 * by analysisB, findQueenLead asks TableLayout for the filek entry when that analysis holds both
 * king and queen, and toString joins everything with asterisks.
 */
package app.game;

import app.cards.PlayingCard;
import app.layout.CardRank;
import app.layout.Suit;
import app.layout.TableLayout;

public class Candidate {

   Suit seat;
   HandState analysisA;
   HandState analysisB;
   HandState analysisC;
   HandState analysisD;
   boolean pinned;


   public Candidate(Suit seat) {
      this.seat = seat;
      analysisA = new HandState();
      analysisB = new HandState();
      analysisC = new HandState();
      analysisD = new HandState();
      pinned = false;
   }


   public PlayingCard findQueenLead() {
      HandState hand = analysisB;
      return hand.cardCount > 0 && hand.hasKing && hand.hasQueen ? TableLayout.findPairEntry(seat,CardRank.filek) : null;
   }


   @Override
   public String toString() {
      String flag = "0";
      if ( pinned ) {
         flag = "1";
      }

      // Example: seat index 2 with pinned set starts "21*", followed by the four analyses
      // separated by "*".
      return seat.getIndex() + flag + "*" + analysisA.toString() + "*" + analysisB.toString() + "*" + analysisC.toString() + "*" + analysisD.toString();
   }
}
