/*
 * Holds one player's seat, bid, pass and declared flags, tricks and HandState; toString writes
 * seat index, those flags around tricks, '*', then the hand.
 */
package app.game;

import app.layout.Suit;

public class PlayerState {
	Suit seat;
	boolean passed;
	HandState hand;
	boolean bidMade;
	boolean declared;
	int tricks;
	
	public PlayerState(Suit seat) {
		this.seat=seat;
		passed=false;
		hand=new HandState();
		bidMade=false;
		declared=false;
		tricks=0;
	}
	
	@Override
	public String toString() {		
		String out=seat.getIndex()+(bidMade?"1":"0")+
					(passed?"1":"0")+tricks+(declared?"1":"0")+
					"*"+hand.toString();
		return out;					
	}
}
