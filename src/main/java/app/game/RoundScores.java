package app.game;

import java.util.ArrayList;

import app.layout.Suit;

public class RoundScores {

  PlayerState first;
  PlayerState second;

	HandState result;

	public RoundScores(ArrayList<PlayerState> halfhand1, ArrayList<PlayerState> halfhand2, Candidate candidate, boolean swap) {

	  if (swap) {
	    this.first = findEntry(candidate.seat, halfhand1);
	    this.second = findEntry(candidate.seat, halfhand2);
    } else {
      this.first = findEntry(candidate.seat, halfhand2);
      this.second = findEntry(candidate.seat, halfhand1);
    }

		// findEntry returns null when a seat is missing, so both lists must hold the candidate's
		// seat; parts merge second, first, then analysisA.
		this.result = new HandState();
		this.result.merge(this.second.hand);
		this.result.merge(this.first.hand);
		this.result.merge(candidate.analysisA);
	}

  private PlayerState findEntry(Suit seat, ArrayList<PlayerState> halfhand) {
    for (PlayerState ps : halfhand) {
      if (ps.seat == seat)
        return ps;
    }
    return null;
  }

}
