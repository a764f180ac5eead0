/*
 * Records which of eight card ranks a hand holds, as eight boolean flags mirrored into two 1-based
 * index arrays that order the ranks differently, and answers counting and search questions over
 * them. Each mutator except merge sets the flags and then calls syncRanks so both arrays match
 * them; merge writes the arrays itself. Most methods that take a boolean use it to pick ownRanks
 * with CardRank.getOrder/fromOrder when true, or otherRanks with getValue/fromValue when false.
 * toString and parseCards share one digit format of ownRanks indices, with "0" for an empty hand.
 */
package app.game;

import app.layout.CardRank;
import java.util.ArrayList;

public class HandState {
	boolean hasSeven;
	boolean hasEight;
	boolean hasNine;
	boolean hasTen;
	boolean hasJack;
	boolean hasQueen;
	boolean hasKing;
	boolean hasAce;
	/**
	 * Indexed 1..8 as seven, eight, nine, ten, jack, queen, king, ace; index 0 is never set.
	 */
	boolean[] ownRanks;
	/**
	 * Indexed 1..8 as seven, eight, nine, jack, queen, king, ten, ace, so only the ten's slot and
	 * the three ranks above it differ from ownRanks.
	 */
	boolean[] otherRanks;
	/**
	 * setFromFlags, parseBits, parseCards and applyFlags recount this from ownRanks, while addCard
	 * and merge only add to it, so they rely on it being right beforehand.
	 */
	int cardCount;
	
	private void syncRanks() {
		ownRanks[1]=hasSeven;
		ownRanks[2]=hasEight;
		ownRanks[3]=hasNine;
		ownRanks[4]=hasTen;
		ownRanks[5]=hasJack;
		ownRanks[6]=hasQueen;
		ownRanks[7]=hasKing;
		ownRanks[8]=hasAce;
		otherRanks[1]=hasSeven;
		otherRanks[2]=hasEight;
		otherRanks[3]=hasNine;
		otherRanks[4]=hasJack;
		otherRanks[5]=hasQueen;
		otherRanks[6]=hasKing;
		otherRanks[7]=hasTen;
		otherRanks[8]=hasAce;
	}
	
	/**
	 * The boolean must match the array the index came from, since the two orderings put the ten at
	 * different indices.
	 */
	private CardRank cardOf(int idx,boolean order) {		
		return order?CardRank.fromOrder(idx):CardRank.fromValue(idx);
	}
	
	private int rankOf(CardRank cardRank,boolean order) {		
		return order?cardRank.getOrder():cardRank.getValue();
	}
	
	//weighted sum of the held ranks
	public int flagWeight() {
		// Each weight equals the rank's otherRanks index, so holding ten and ace gives 7+8=15.
		int count=0;
		if(hasSeven) count+=1;
		if(hasEight) count+=2;
		if(hasNine) count+=3;
		if(hasTen) count+=7;
		if(hasJack) count+=4;
		if(hasQueen) count+=5;
		if(hasKing) count+=6;
		if(hasAce) count+=8;
		return count;
	}
	
	public boolean isKnown(CardRank cardRank,boolean order) {
		boolean[] visible=order?ownRanks:otherRanks;
		int idx=order?cardRank.getOrder():cardRank.getValue();
		if(visible[idx]) return true;
		return false;
	}
	
	public boolean holdsQueenKing() {		
		if(hasQueen && hasKing) return true;
		else return false;		
	}
	
	public boolean canAnnounce() {
		// True only for one card that is ace or ten, or two cards that are exactly ace and ten;
		// any other count gives false.
		if(cardCount==1) {
			if(hasAce || hasTen) return true;
		}
		else
			if(cardCount==2) {
				if(hasAce && hasTen) return true;
			}
		return false;
	}
	
	public boolean allRanksKnown(boolean myHand) {
		boolean[] all=myHand?ownRanks:otherRanks;
		// Once an unheld index is passed, any later held index fails, so the result is true only
		// when the held ranks run unbroken from index 1, or none are held; {1,2,3} gives true, {2}
		// gives false.
		boolean missing=false;
		for(int i=1;i<9;i++)
		{
			if(all[i]) {
				if(missing) return false;
			}
			else missing=true;
		}
		return true;
	}
	
	/**
	 * Steps through the held ranks from highest down, pairing each with the lowest unused unheld
	 * rank that getRankFor places above it, and returns how many found such a partner. leads
	 * starts at cardCount and tricks at 8-cardCount; both drop on every pairing.
	 */
	public int planLeads(boolean myHand) {
		int result=0;
		int topCount=countTopRun(myHand);
		int leads=cardCount;
		int tricks=8-leads;
		// When the unbroken run of held ranks down from index 8 is at least 8-cardCount long, no
		// pairing is tried and 0 is returned.
		if(tricks>topCount) {
			ArrayList leadsList=new ArrayList();
			// Holds the ranks not held, in ascending index order.
			ArrayList unheldRanks=new ArrayList();
			CardRank lastCard=null;
			for(int i=1;i<9;i++)
			{
				if(myHand) {
					if(!ownRanks[i])
						unheldRanks.add(CardRank.fromOrder(i));
				}
				else {
					if(!otherRanks[i])
						unheldRanks.add(CardRank.fromValue(i));
				}
			}
			while(leads>0 && tricks>0) {
				// A null from highestKnown or nextLowerHeld means no held rank is left, which sets
				// leads to 0 and ends the loop.
				if(lastCard==null) {
					lastCard=highestKnown(myHand);
				}
				else
					lastCard=nextLowerHeld(lastCard,myHand);
				if(lastCard!=null) {
					CardRank currentCard=null;
					// There is no break, but only the first match is kept, so the lowest
					// qualifying entry wins.
					for (Object c:unheldRanks) {
						CardRank nextCard=(CardRank)c;
						if(!leadsList.contains(nextCard)) {
							if(currentCard==null) {							
								if(nextCard.getRankFor(myHand)>lastCard.getRankFor(myHand)) {
									currentCard=nextCard;
								}
							}
						}
					}
					if(currentCard!=null) {
						leads--;
						tricks--;
						result++;
						leadsList.add(currentCard);
					}
					else
					{
						//takes the last card not yet used
						currentCard=null;
						// Since unheldRanks was filled in ascending order, the overwriting loop
						// ends on the highest unused index; this pairing is not counted in result,
						// and if every entry is used tricks becomes 0.
						for (Object c:unheldRanks) {
							CardRank nextCard=(CardRank)c;
							if(!leadsList.contains(nextCard)) {
								currentCard=nextCard;
							}
						}
						if(currentCard!=null) {
							leads--;
							tricks--;
							leadsList.add(currentCard);
						}
						else tricks=0;
					}
				}
				else leads=0;
			}
		}		
		return result;
	}
		
	public boolean holdsOneOfKingQueen() {
		if(hasQueen && !hasKing) return true;
		if(!hasQueen && hasKing) return true;
		return false;	
	}
	
	public boolean holdsKingOrQueen() {		
		if(hasQueen || hasKing) return true;
		else return false;		
	}
	
	public boolean canSwitchSuit() {
		if(cardCount==2) {
			if(hasAce && !hasTen) return true;
			if(hasTen && !hasAce) return true;
		}
		else
			if(cardCount==3) {
				if(hasAce && hasTen) return true;
			}
		return false;
	}
		
		
	public HandState() {
		ownRanks=new boolean[9];		
		otherRanks=new boolean[9];		
		for(int i=0;i<9;i++)
		{
			ownRanks[i]=false;
			otherRanks[i]=false;
		}
		reset();
	}
	
	public void reset() {
		hasSeven=false;		
		hasEight=false;
		hasNine=false;
		hasTen=false;
		hasJack=false;
		hasQueen=false;
		hasKing=false;
		hasAce=false;
		cardCount=0;
		syncRanks();
	}
	
	/**
	 * Starts from an empty hand, so exactly the ranks set in rankFlags end up held; applyFlags
	 * does the same without reset and so adds to the current ranks.
	 */
	public void setFromFlags(PlayerState2 rankFlags) {
		reset();
		if(rankFlags.hasSeven) hasSeven=true;		
		if(rankFlags.hasEight) hasEight=true;
		if(rankFlags.hasNine) hasNine=true;
		if(rankFlags.hasTen) hasTen=true;
		if(rankFlags.hasJack) hasJack=true;
		if(rankFlags.hasQueen) hasQueen=true;
		if(rankFlags.hasKing) hasKing=true;
		if(rankFlags.hasAce) hasAce=true;		
		syncRanks();
		cardCount=0;
		for(boolean c:ownRanks)
			if(c)cardCount++;
	}
		
	/**
	 * Character 0 is seven through character 7 for ace, in ownRanks order; '1' means held,
	 * anything else not held, and a string shorter than eight throws
	 * StringIndexOutOfBoundsException. "00010001" gives ten and ace, cardCount 2.
	 */
	public void parseBits(String bits) {
		hasSeven=String.valueOf(bits.charAt(0)).equals("1");		
		hasEight=String.valueOf(bits.charAt(1)).equals("1");		
		hasNine=String.valueOf(bits.charAt(2)).equals("1");
		hasTen=String.valueOf(bits.charAt(3)).equals("1");
		hasJack=String.valueOf(bits.charAt(4)).equals("1");
		hasQueen=String.valueOf(bits.charAt(5)).equals("1");
		hasKing=String.valueOf(bits.charAt(6)).equals("1");
		hasAce=String.valueOf(bits.charAt(7)).equals("1");		
		syncRanks();
		cardCount=0;
		for(boolean c:ownRanks)
			if(c)cardCount++;
	}
	
	/**
	 * Each digit 1..8 marks that ownRanks index held; other characters are ignored and repeated
	 * digits count once because cardCount is recounted. "0" stays empty after reset; "48" gives
	 * ten and ace.
	 */
	public void parseCards(String hand) {
		reset();
		if(!hand.equals("0"))
		{
			for(int i=0;i<hand.length();i++)
			{
				String card=String.valueOf(hand.charAt(i));
				if(card.equals("1")) hasSeven=true;
				else if(card.equals("2")) hasEight=true;
				else if(card.equals("3")) hasNine=true;
				else if(card.equals("4")) hasTen=true;
				else if(card.equals("5")) hasJack=true;
				else if(card.equals("6")) hasQueen=true;
				else if(card.equals("7")) hasKing=true;
				else if(card.equals("8")) hasAce=true;
			}
			syncRanks();
			cardCount=0;
			for(boolean c:ownRanks)
				if(c)cardCount++;
		}
	}
	
	/**
	 * A null argument is ignored. The arrays are OR-ed directly, and cardCount grows by the ranks
	 * the other hand holds and this one did not.
	 */
	public void merge(HandState handState) {
		// Flags are OR-ed after the arrays without calling syncRanks, so the result matches its
		// flags only when both hands did.
		if(handState!=null) {
			for(int i=1;i<9;i++) {			
				if(handState.ownRanks[i] && !ownRanks[i]) {
					ownRanks[i]=true;
					cardCount++;
				}
				if(handState.otherRanks[i]) otherRanks[i]=true;
			}
			if(handState.hasSeven) hasSeven=true;		
			if(handState.hasEight) hasEight=true;
			if(handState.hasNine) hasNine=true;
			if(handState.hasTen) hasTen=true;
			if(handState.hasJack) hasJack=true;
			if(handState.hasQueen) hasQueen=true;
			if(handState.hasKing) hasKing=true;
			if(handState.hasAce) hasAce=true;			
		}
	}
	
	/**
	 * cardCount grows on every call, so it equals the number of held ranks only when each rank is
	 * added once.
	 */
	public void addCard(CardRank cardRank) {
		if(cardRank==CardRank.sedma) hasSeven=true;
		else if(cardRank==CardRank.osma) hasEight=true;
		else if(cardRank==CardRank.devitka) hasNine=true;
		else if(cardRank==CardRank.desitka) hasTen=true;
		else if(cardRank==CardRank.spodek) hasJack=true;
		else if(cardRank==CardRank.filek) hasQueen=true;
		else if(cardRank==CardRank.kral) hasKing=true;
		else if(cardRank==CardRank.eso) hasAce=true;
		cardCount++;
		syncRanks();
	}
	
	public void applyFlags(PlayerState2 rankFlags) {
		if(rankFlags.hasSeven) hasSeven=true;		
		if(rankFlags.hasEight) hasEight=true;
		if(rankFlags.hasNine) hasNine=true;
		if(rankFlags.hasTen) hasTen=true;
		if(rankFlags.hasJack) hasJack=true;
		if(rankFlags.hasQueen) hasQueen=true;
		if(rankFlags.hasKing) hasKing=true;
		if(rankFlags.hasAce) hasAce=true;			
		syncRanks();
		cardCount=0;
		for(boolean c:ownRanks)
			if(c)cardCount++;
	}
	
	public boolean canWinTrick(boolean withTrump) {
		// The rule reduces to holding the top min(cardCount, 8-cardCount) ranks: ace, king, queen,
		// jack when true, ace, ten, king, queen when false. Five cards need the top three, seven
		// only the ace, eight nothing; zero cards give false.
		if(cardCount==8) return true;
		if(cardCount==7)
		{
			if(hasAce) return true;
		}
		else
			if(cardCount==6)
			{
				if(withTrump){if(hasAce && hasKing) return true;}
				else
					if(hasAce && hasTen) return true;
			}
			else
				if(cardCount==5)
				{
					if(withTrump){if(hasAce && hasKing && hasQueen) return true;}
					else
						if(hasAce && hasTen && hasKing) return true;
				}
				else
					if(cardCount==4)
					{
						if(withTrump){if(hasAce && hasKing && hasQueen && hasJack) return true;}
						else
							if(hasAce && hasTen && hasKing && hasQueen) return true;
					}
					else
						if(cardCount==3)
						{
							if(withTrump){if(hasAce && hasKing && hasQueen) return true;}
							else
								if(hasAce && hasTen && hasKing) return true;
						}
						else
							if(cardCount==2)
							{
								if(withTrump){if(hasAce && hasKing) return true;}
								else
									if(hasAce && hasTen) return true;
							}
							else
								if(cardCount==1)
								{
									if(hasAce) return true;
								}
									 
		return false;		
	}	
	
	public boolean holdsAceTen() {		
		if(hasAce && hasTen) return true;
		else return false;		
	}
	
	public int countMissingRanks() {
		int result=0;
		for(int i=1;i<9;i++)
			if(!ownRanks[i])result++;
		return result;
	}
	
	public int countUnseenBelow(CardRank cardRank,boolean myHand) {
		int result=0;
		boolean[] all=myHand?ownRanks:otherRanks;
		int idx=myHand?cardRank.getOrder():cardRank.getValue();		
		// Counting starts at the queried index itself, whereas countUnseenAbove starts one above;
		// an empty hand queried at index 3 gives 3.
		for(int i=idx;i>0;i--)			
			if(!all[i]) result++;
		return result;
	}
	
	public int countUnseenAbove(CardRank cardRank,boolean myHand) {
		int result=0;
		boolean[] all=myHand?ownRanks:otherRanks;
		int idx=myHand?cardRank.getOrder():cardRank.getValue();
		for(int i=idx+1;i<9;i++)			
			if(!all[i]) result++;
		return result;
	}
	
	public int countKnownBelow(CardRank cardRank,boolean myHand) {
		int result=0;
		boolean[] all=myHand?ownRanks:otherRanks;
		int idx;
		// Starts one below the query, so the queried rank never counts; sedma gives 0.
		if(cardRank!=CardRank.sedma) {
			idx=myHand?cardRank.getOrder():cardRank.getValue();		
			for(int i=idx-1;i>0;i--)			
				if(all[i]) result++;
		}
		return result;
	}
	
	public int countKnownAbove(CardRank cardRank,boolean myHand) {
		int result=0;
		boolean[] all=myHand?ownRanks:otherRanks;
		int idx=myHand?cardRank.getOrder():cardRank.getValue();
		for(int i=idx+1;i<9;i++)			
			if(all[i]) result++;
		return result;
	}
	
	/**
	 * Null for eight cards or when no rule fits; the first matching rule wins. Ace with king gives
	 * ace; ace without king (two or more cards) gives the highest held rank below ace; king with
	 * queen needs 3 to 6 cards; king with jack needs myHand; king without queen and queen without
	 * jack give the highest held rank below them. The scans read ownRanks whatever myHand is.
	 */
	public CardRank pickMeldCard(boolean myHand) {
		CardRank result=null;
		if(cardCount<8) {
			if(hasAce && hasKing) result=CardRank.eso;
			else {
				if(hasAce && !hasKing && cardCount>1) {
					for(int i=7;i>0;i--)
						if(ownRanks[i]) {
							result=cardOf(i,true);
							break;
						}						
				}
				else
					if(hasKing && hasQueen && cardCount>2 && cardCount<7) result=CardRank.kral;
					else
						if(hasKing && myHand && hasJack && cardCount>2) result=CardRank.kral;
						else
							if(hasKing && !hasQueen && cardCount>2) {
								for(int i=6;i>0;i--)							
								if(ownRanks[i]) {
									result=cardOf(i, true);
									break;
								}
							}
							else
								if(hasQueen && hasJack && cardCount>3&& cardCount<6) result=CardRank.filek;
								else
									if(hasQueen && !hasJack && cardCount>3) {
										for(int i=5;i>0;i--)							
											if(ownRanks[i]) {
												result=cardOf(i, true);
												break;
											}						
									}
				
			}
		}
		return result;
	}
	
	public CardRank nextLowerHeld(CardRank cardRank,boolean myHand) {
		CardRank result=null;
		boolean[] all=myHand?ownRanks:otherRanks;
		int idx=myHand?cardRank.getOrder():cardRank.getValue();
		// Indices at or above the query are skipped, so the first hit is the highest held rank
		// strictly below it, or null.
		for(int i=8;i>0;i--) {
			if(i<idx) {
				if(all[i]) {
					result=cardOf(i, myHand);
					break;
				}
			}
		}
		return result;
	}
	
	public CardRank nextHigherHeld(CardRank cardRank,boolean myHand) {
		CardRank result=null;
		boolean[] all=myHand?ownRanks:otherRanks;
		int idx=myHand?cardRank.getOrder():cardRank.getValue();
		for(int i=1;i<9;i++) {
			if(i>idx) {
				if(all[i]) {
					result=cardOf(i, myHand);
					break;
				}
			}
		}
		return result;
	}
	
	public CardRank nthLowestCard(int nth,boolean myHand) {
		CardRank result=null;
		boolean[] all=myHand?ownRanks:otherRanks;
		// nth counts from 1; zero, negatives or more than the held count give null. Held {2,5,8}
		// with nth 2 gives index 5.
		int count=0;
		for(int i=1;i<9;i++) {			
			if(all[i]) {
				count++;
				if(count==nth) {
					result=cardOf(i,myHand);
					break;
				}
			}
		}
		return result;
	}
	
	public CardRank nthHighestCard(int nth,boolean myHand) {
		CardRank result=null;
		boolean[] all=myHand?ownRanks:otherRanks;
		int count=0;
		for(int i=8;i>0;i--) {			
			if(all[i]) {
				count++;
				if(count==nth) {
					result=cardOf(i,myHand);
					break;
				}
			}
		}
		return result;
	}
	
	public int countUnseenBeforeRank(CardRank cardRank,boolean myHand) {
		int result=0;
		boolean[] all=myHand?ownRanks:otherRanks;
		// The bound comes from getRankFor and is exclusive, unlike countUnseenBelow's inclusive
		// start.
		int stop=cardRank.getRankFor(myHand);
		for(int i=1;i<9;i++) {			
			if(!all[i]) {
				if(i<stop)
					result++;
			}
		}
		return result;
	}
	
	/**
	 * Ten and ace are left out, so this plus trumpValue equals the number of held flags.
	 */
	public int countFlags() {
		int result=0;
		if(hasSeven) result++;		
		if(hasEight) result++;
		if(hasNine) result++;		
		if(hasJack) result++;
		if(hasQueen) result++;
		if(hasKing) result++;		
		return result;
	}
	
	public int countTopRun(boolean myHand) {
		boolean[] all=myHand?ownRanks:otherRanks;
		int count=0;
		// Held {8,7,5} gives 2; if index 8 is unheld the result is 0.
		for(int i=8;i>0;i--) {			
			if(all[i]) count++;
			else break;
		}
		return count;
	}
	
	public int trumpValue() {
		int result=0;
		if(hasTen) result++;
		if(hasAce) result++;
		return result;
	}
	
	public CardRank nextUnseenAbove(CardRank cardRank,boolean myHand) {
		CardRank result=null;
		boolean[] all=myHand?ownRanks:otherRanks;
		int idx=rankOf(cardRank, myHand);
		// For index 8 nothing lies above, so null is returned.
		idx++;
		if(idx<9)
		{
			for(int i=idx;i<9;i++) {			
				if(!all[i]) {
					result=cardOf(i,myHand);
					break;
				}
			}
		}
		return result;
	}
	
	public CardRank nextUnseenBelow(CardRank cardRank,boolean myHand) {
		CardRank result=null;
		boolean[] all=myHand?ownRanks:otherRanks;
		int idx=rankOf(cardRank, myHand);
		idx--;
		if(idx>0)
		{
			for(int i=idx;i>0;i--) {			
				if(!all[i]) {
					result=cardOf(i,myHand);
					break;
				}
			}
		}
		return result;
	}
	
	public CardRank lowestUnseen(boolean myHand) {
		CardRank result=null;
		boolean[] all=myHand?ownRanks:otherRanks;		
		for(int i=1;i<9;i++) {			
			if(!all[i]) {
				result=cardOf(i,myHand);
				break;
			}
		}
		return result;
	}
	
	public CardRank highestUnseen(boolean myHand) {
		CardRank result=null;
		boolean[] all=myHand?ownRanks:otherRanks;		
		for(int i=8;i>0;i--) {			
			if(!all[i]) {
				result=cardOf(i,myHand);
				break;
			}
		}
		return result;
	}
	
	/**
	 * Same as nthLowestCard(1, myHand); null for an empty hand.
	 */
	public CardRank lowestKnown(boolean myHand) {
		CardRank result=null;		
		for(int i=1;i<9;i++) {	
			if(myHand) {
				if(ownRanks[i]) {
					result=CardRank.fromOrder(i);
					break;
				}
			}
			else
				if(otherRanks[i]) {
					result=CardRank.fromValue(i);
					break;
				}			
		}
		return result;
	}
	
	public CardRank highestKnown(boolean myHand) {
		CardRank result=null;		
		for(int i=8;i>0;i--) {	
			if(myHand) {
				if(ownRanks[i]) {
					result=CardRank.fromOrder(i);
					break;
				}
			}
			else
				if(otherRanks[i]) {
					result=CardRank.fromValue(i);
					break;
				}			
		}
		return result;
	}
	
	/**
	 * Builds the union in a fresh state, so neither input changes and a null handState is ignored.
	 * missing is set only after an index is checked, so the answer is the highest rank held here
	 * lying below some rank neither hand holds. This {8,3}, other {7}: index 6 is free, so index 3
	 * returns.
	 */
	public CardRank highestSharedCard(HandState handState,boolean myHand) {
		CardRank result=null;	
		HandState state=new HandState();
		state.reset();
		state.merge(this);
		state.merge(handState);
		boolean[] all=state.otherRanks;
		if(myHand) all=state.ownRanks;
		boolean[] mine=otherRanks;
		if(myHand) mine=ownRanks;
		boolean missing=false;
		for(int i=8;i>0;i--) {	
			if(missing) {
				if(all[i]) {					
					if(mine[i]) {
						result=cardOf(i, myHand);
						break;
					}
				}
			}
			if(!all[i]) missing=true;
		}
				
		return result;
	}
	
	@Override
	public String toString() {
		String out="";
		// A cardCount of 0 gives "0"; otherwise held ownRanks indices are written ascending, so
		// ten and ace give "48".
		if(cardCount==0) 
			out="0";
		else {		
			for(int i=1;i<9;i++) {	
				if(ownRanks[i]) {
					out+=i;				
				}			
			}
		}		
		return out;
	}
	

}
