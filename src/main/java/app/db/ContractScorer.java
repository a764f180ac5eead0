/*
 * Scores a round 100, 80 or 60 from the queen-king pairs in its cards. A RoundInfo is taken from
 * the scoretable list and each card string is read as an index into TableLayout.cardList. Cards
 * are sorted by suit into four HandState objects. A pair in the suit chosen by contract scores 60,
 * a pair in any other suit scores 80, and no pair scores 100. The two scoring methods differ only
 * in which list index they read. Of the many public fields, these methods read only bidA, bidB,
 * startIndex and contract.
 */
package app.db;

import app.adapters.RoundInfo;
import app.cards.PlayingCard;
import app.game.HandState;
import app.layout.Suit;
import app.layout.TableLayout;

import java.util.ArrayList;

/**
 * Contract state of a hand; computes a score of 60, 80 or 100 from the marriages held in a round's cards.
 */
public class ContractScorer {
	public String noText = "není";
	public String text = "";
	public int bidA = -1;
	public int bidB = -1;
	public int countA = 0;
	public int countB = 0;
	public int countC = 0;
	public int slotH = -1;
	public int slotI = -1;
	public int slotJ = -1;
	public int slotK = -1;
	/**
	 * Chooses the hand checked first: 0 hearts, 1 bells, 2 leaves, 3 acorns. With the default of
	 * -1 the first test never matches, so any pair scores 80.
	 */
	public int contract = -1;
	public int slotM = -1;
	public int slotN = -1;
	public int slotO = -1;
	public int slotP = -1;
	public int slotQ = -1;
	public int slotR = -1;
	public int slotS = -1;
	public int slotT = -1;
	public int slotU = -1;
	public String textV = "";
	public String textW = "";
	public String textX = "";
	public String textY = "";
	public String textZ = "";
	public String textA = "";
	public String textB = "";
	public String textC = "";
	public String textD = "";
	public int countE = 0;
	public int countF = 0;
	public boolean flagG = false;
	public boolean flagH = false;
	public boolean flagK = false;
	public boolean flagJ = false;
	public boolean flagI = false;
	public long stamp = 0;
	public int valueM = 0;
	public int valueN = 0;
	public int valueO = 0;
	public int valueP = 0;
	public String labelQ = "";
	public String labelR = "";
	public int indexT = -1;
	public int startIndex = -1;
	public int indexU = -1;
	public int indexV = -1;
	public int indexW = -1;
	public String labelX = "";
	public String labelB0 = "";
	public int valueY = 0;
	public int valueZ = 0;
	public int valueA0 = 0;
	public int indexC0 = -1;
	public String labelD0 = null;

	/** Score for the round at startIndex + 1 (startIndex + 2 when bidA is below startIndex) */
	public int scoreShifted(ArrayList scoretable) {
		int seatM = 0;
		// For example, with startIndex 3 and bidA 5, seatM is 1 and index 4 is read; with bidA 2,
		// index 5 is read.
		if (bidA >= startIndex) seatM = 1;
		RoundInfo roundInfo = (RoundInfo)scoretable.get(startIndex + 2 - seatM);
		HandState hearts = new HandState();
		HandState bells = new HandState();
		HandState leaves = new HandState();
		HandState acorns = new HandState();
		for (String item : roundInfo.cards) {
			// A non-numeric card string throws NumberFormatException.
			PlayingCard card = TableLayout.cardList.get(Integer.parseInt(item));
			// Cards of any suit other than these four are ignored.
			if (card.color == Suit.cerveny) {
				hearts.addCard(card.value);
			} else if (card.color == Suit.zeleny) {
				leaves.addCard(card.value);
			} else if (card.color == Suit.zaludy) {
				acorns.addCard(card.value);
			} else if (card.color == Suit.kule) {
				bells.addCard(card.value);
			}
		}
		int points = 100;
		if ((contract == 0 && hearts.holdsQueenKing()) ||
		    (contract == 1 && bells.holdsQueenKing()) ||
		    (contract == 2 && leaves.holdsQueenKing()) ||
		    (contract == 3 && acorns.holdsQueenKing())) {
			// This test runs first, so a pair in the contract suit gives 60 even when other suits
			// also hold pairs.
			points = 60;
		} else if (contract != 0 && hearts.holdsQueenKing() ||
		           contract != 1 && bells.holdsQueenKing() ||
		           contract != 2 && leaves.holdsQueenKing() ||
		           contract != 3 && acorns.holdsQueenKing()) {
			// Reached only when the contract suit has no pair but at least one other suit does.
			points = 80;
		}
		return points;
	}

	/** Score for the round at bidB + 1 */
	public int scoreDirect(ArrayList scoretable) {
		// With bidB at its default of -1, this reads index 0.
		RoundInfo roundInfo = (RoundInfo)scoretable.get(bidB + 1);
		HandState hearts = new HandState();
		HandState bells = new HandState();
		HandState leaves = new HandState();
		HandState acorns = new HandState();
		for (String item : roundInfo.cards) {
			PlayingCard card = TableLayout.cardList.get(Integer.parseInt(item));
			if (card.color == Suit.cerveny) {
				hearts.addCard(card.value);
			} else if (card.color == Suit.zeleny) {
				leaves.addCard(card.value);
			} else if (card.color == Suit.zaludy) {
				acorns.addCard(card.value);
			} else if (card.color == Suit.kule) {
				bells.addCard(card.value);
			}
		}
		int points = 100;
		if ((contract == 0 && hearts.holdsQueenKing()) ||
		    (contract == 1 && bells.holdsQueenKing()) ||
		    (contract == 2 && leaves.holdsQueenKing()) ||
		    (contract == 3 && acorns.holdsQueenKing())) {
			points = 60;
		} else if (contract != 0 && hearts.holdsQueenKing() ||
		           contract != 1 && bells.holdsQueenKing() ||
		           contract != 2 && leaves.holdsQueenKing() ||
		           contract != 3 && acorns.holdsQueenKing()) {
			points = 80;
		}
		return points;
	}
}
