/*
 * Takes the player matching the candidate's seat from each of two lists and merges the candidate's
 * two analyses and both hands into one combined HandState.
 */
package app.game;

import app.layout.Suit;
import java.util.ArrayList;

public class RoundState {
	PlayerState firstPlayer;
	PlayerState secondPlayer;
	HandState combined;
	
	public RoundState(ArrayList state0,ArrayList state1,Candidate candidate) {
		firstPlayer=findPlayer(candidate.seat,state0);
		secondPlayer=findPlayer(candidate.seat,state1);		
		combined=new HandState();
		combined.merge(candidate.analysisA);
		combined.merge(candidate.analysisC);
		combined.merge(firstPlayer.hand);
		combined.merge(secondPlayer.hand);
	}
	
	/**
	 * Null when no player has that seat; the constructor then fails reading its hand.
	 */
	private PlayerState findPlayer(Suit seat,ArrayList players) {
		for(Object p:players) {
			PlayerState player=(PlayerState)p;
			if(player.seat==seat) return player;
		}
		return null;
	}
}
