/*
 * Runs one deal of a three-seat, 32-card trick-taking game in two modes, licitovany and voleny. It
 * deals and cuts the deck, runs the bidding between the seats, moves the two talon cards, checks
 * each card the local seat plays, records the tricks and scores the result. Each seat's state
 * lives in one of the three CardStrategy objects in players2, and seat 2 is the local player. Many
 * methods read or write the shared instance TableLayout.controller and other static TableLayout
 * state, not only this object. A round is saved as text by describeAnnouncements (the "#1#" form)
 * or buildLicitationText (the "#A#" form), and describe restores it from the next stored record,
 * choosing by stage name how to replay it and returning the stage to continue with. Play needs
 * current, the declarer, to be set before bidding(boolean) opens the first trick, and scoreRound
 * then turns the tricks and flek state into each seat's gameScore.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.audio.CardSound;
import app.bidding.BidScorer;
import app.bids.VolenyController;
import app.cards.ActionButton;
import app.cards.CardBase;
import app.cards.CardImages;
import app.cards.CardImages2;
import app.cards.CardSlot;
import app.cards.Message;
import app.cards.PlayingCard;
import app.db.ContractScorer;
import app.db.GameDatabase;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.RoundStage;
import app.layout.ScreenOrientation;
import app.layout.Suit;
import app.layout.TableLayout;
import app.settings.SoundSettings;
import eu.telmevik.licitak.GameActivity;
import eu.telmevik.licitak.main.MainActivity;

public class Round {

	public int							dealerIndex;
	/**
	 * Seat that challenges in the current bidding step. Its bidPhase is the level it offers, which
	 * bidder2 must hold ("má") or give up. loadLevel, acceptBid and the pass methods move this
	 * role from seat to seat.
	 */
	private CardStrategy					bidder;
	/**
	 * Seat that holds the current level against bidder. processBidButton starts it as the forhont
	 * seat where it can, and it becomes current when the challenger runs out of higher levels or
	 * passes.
	 */
	private CardStrategy					bidder2;
	/**
	 * Seat still waiting to challenge after bidder, or null when no seat is left. Taking it always
	 * sets it back to null, so each waiting seat is moved in through this field only once per
	 * bidding.
	 */
	private CardStrategy					nextBidder;
	private CardStrategy					lastBidder;
	/**
	 * The declarer. getActivePlayer and setActivePlayer read and write this field, not
	 * activePlayer, which instead holds the seat whose turn it is during play.
	 */
	private CardStrategy current;
	/**
	 * Stored round record returned by the database in describe. Its stage name (noText), state
	 * texts and numbered slots drive the restore, and assignSlotRanks and loadSlot read it
	 * afterwards, so it must be loaded before they run.
	 */
	public ContractScorer		board2;
	/**
	 * Drop targets for reordering the local hand. recountSuitFlags sets them on
	 * TableLayout.controller, and removeCurrentPanel inserts the dragged card after cardAfter, or
	 * else before cardBefore, then clears both.
	 */
	public PlayingCard			cardBefore;
	public PlayingCard			cardAfter;
	/**
	 * Opponents' points from scoreRound, or from a stored finished record. showScores prints it
	 * after myPoints as "akt:opo", less myLimit when the declarer stayed under 100 in a hundred.
	 */
	public int							opponentPoints;
	/**
	 * Declarer's points: card points plus marriages, 90 plus marriages for a laid-down hand, or a
	 * stored value.
	 */
	public int							myPoints;
	public int							turnCount;
	public int							trickCount;
	public boolean					dealt;
	/**
	 * Set by scoreRound when a silent hundred is scored; the status line then shows "Tichá
	 * stovka".
	 */
	public boolean					aligned;
	/**
	 * Whether the seven part counts for the declarer, or the hundred part in the
	 * two-sevens-with-hundred games. scoreRound adds svrsek when true and subtracts it when false.
	 */
	public boolean					achieved;
	/**
	 * Whether the game part counts for the declarer. scoreRound negates base when it is false, and
	 * BidScorer.applyBids receives it.
	 */
	public boolean					won;
	public boolean					firstPlayed;
	/**
	 * Declarer's marriage points, kept by scoreRound for the detailed result.
	 */
	public int							contractLevel;
	/**
	 * Points the declarer needed for a hundred after its marriages were credited: 100 with none,
	 * 80 with a plain marriage, 60 with a trump one, or 0 when scoreRound sets no limit. The final
	 * restore may recompute it through scoreDirect.
	 */
	public int							myLimit;
	public int							penaltyTotal;
	public int							sortMode;
	/**
	 * Number of cards lifted when the deck is cut. discardTalon moves this many cards from the top
	 * to the bottom and stores the number under "kopnuti".
	 */
	public int							currentPlayer;
	/**
	 * Stage of the round. removeCurrentPanel decides what a dropped card does from it, and
	 * describe returns the stage name the screen continues with.
	 */
	public RoundStage							phase;
	public String						lastAction;
	public int							lastBid;
	public boolean					bidFlag;
	/**
	 * Trick in progress, or the newest trick after a restore. validatePlay reads its first and
	 * second cards, and canEndBidding and scoreRound read its winner.
	 */
	public Trick							lastCall;
	/**
	 * Seat whose turn it is during play. bidding(boolean) sets it to the forhont seat, or to the
	 * declarer in betl and durch, and validatePlay checks cards against its board.
	 */
	public CardStrategy						activePlayer;
	/**
	 * Latest touch position while dragging. recountSuitFlags offsets the dragged card by the
	 * difference from dragStartX and dragStartY, and removeCurrentPanel compares dragY with
	 * dragStartY.
	 */
	public float						dragX;
	public float						dragY;
	/**
	 * In voleny, the opponents' limit for their hundred against: 100, or 60 or 80 after a
	 * marriage, or a value recomputed through scoreShifted on restore. showScores subtracts it
	 * from myPoints for display.
	 */
	public int							dealIndex;
	public boolean					finished2;
	public int							bidLevel2;
	public String						infoText			= "";
	/**
	 * Set true when a card is taken back from the talon or when the local seat must discard. Set
	 * false once the talon is full or once a card passes validatePlay.
	 */
	public boolean					finished3			= false;
	public String						hintText			= "";
	public CardImages				trickSlots		= null;
	public CardImages				followCard		= null;
	/**
	 * The deck in dealing order, 32 cards. parseState, dealCards and discardTalon rebuild it,
	 * shuffleQueue encodes it, and collectPlayerCards and collectTalon append cards to it.
	 */
	public ArrayList<PlayingCard>	cardSlots		= new ArrayList<PlayingCard>();
	/**
	 * The talon, at most two cards. confirmTalon, dealTalonToPlayer and removeTalonFrom read
	 * get(0) and get(1), so they need both cards present.
	 */
	public ArrayList<PlayingCard>	talonCards	= new ArrayList<PlayingCard>();
	/**
	 * Copy of the talon as dealt, kept after the talon cards move into a hand. dealCards2 fills
	 * it, buildLicitationText fills it from the talon when it is empty, and both encoders write it
	 * out.
	 */
	public ArrayList<PlayingCard>	pendingCards	= new ArrayList<PlayingCard>();
	/**
	 * Tricks in play order. A trick whose winner is -1 is still open, and most searches over this
	 * list skip it.
	 */
	public ArrayList<Trick>		tricks				= new ArrayList<Trick>();
	public ArrayList<CardStrategy>		players2			= new ArrayList<CardStrategy>();
	/**
	 * Lines of the bidding announcement; replaceAnnouncement keeps only one.
	 */
	public ArrayList<Message>	announcements	= new ArrayList<Message>();
	/**
	 * Holds status lines, not cards: addLog appends one, and replaceStatus clears the list before
	 * adding one.
	 */
	public ArrayList<String>	discardPile		= new ArrayList<String>();
	private Activity				activity;
	public ArrayList				activity2;
	/**
	 * Card of the local hand under the touch. selectCardAt picks it, and removeCurrentPanel clears
	 * it when the drop is handled.
	 */
	public PlayingCard			currentCard;
	/**
	 * The card chosen in voleny to name the trump, not a trick. Its suit becomes seat 2's
	 * leadCard, a red one doubles the amounts in updatePositions, and buildLicitationText writes
	 * it.
	 */
	public PlayingCard			lastTrick;
	/**
	 * Flek state of licitovany: bid holds the multiplier on the game part and partner the one on
	 * the seven part. scoreRound reads both, and finishDoubling resets them for the declarer's
	 * contract.
	 */
	public Contract				scoring;
	public boolean					dragging;
	public boolean					animating;
	/**
	 * Start of the touch on a card; -1 when no card is held.
	 */
	public float						dragStartX;
	public float						dragStartY;
	public CardImages				handSeat;
	public CardImages				rightPile;
	public CardImages				currentTrick;
	public CardImages				pendingCard;
	/**
	 * Coded summary built by scoreRound: the suit indices of tens and aces each side took and
	 * which side took the last trick, ending in "f".
	 */
	public String						notice;
	/**
	 * Coded list of marriage suit indices built by scoreRound: the declarer's after "a", the
	 * opponents' after "o", ending in "f".
	 */
	public String						errorNote;
	/**
	 * Declarer's card points for the detailed result, or 90 for a laid-down hand.
	 */
	public int							bidLevel;
	/**
	 * Opponents' marriage points for the detailed result.
	 */
	public int countF;
	/**
	 * Opponents' card points for the detailed result; 0 for a laid-down hand.
	 */
	public int countD;
	/**
	 * Set true when describe restores a voleny discard or colour stage and when seat 2 chooses its
	 * card; endTurn clears it.
	 */
	public boolean finished4 = false;
	/**
	 * Deck text from shuffleQueue, saved by dealCards2 before dealing. buildLicitationText writes
	 * it as its last field, and applyContractState reads it back.
	 */
	public String label2 = "";
	/**
	 * Name of the button set shown during bidding.
	 */
	public String announcement = "";

	public Round(Activity activity) {
		this.activity = activity;
		this.activity2 = new ArrayList();
		this.currentCard = null;
		this.lastTrick = null;
		// Seats are created in order, so the index passed is also the seat's mode. Tricks, winners
		// and settings compare against that number, and seat 2 is the local player.
		for (int i2 = 0; i2 < 3; i2++) {
			CardStrategy player = new CardStrategy(i2, this.activity);
			this.players2.add(player);
		}
		TableLayout.refreshPlayerNames();
		// Each name comes from a cached setting with a built-in default. The last two arguments
		// are genitive forms, which the bidding prompts use after "ptám se".
		this.setPlayerNames(TableLayout.cacheTranslation("edit_hrac1_name", "Fanoš"), TableLayout.cacheTranslation("edit_hrac2_name", "Jarouš"), TableLayout.cacheTranslation("edit_hracja_name", "já"), TableLayout.cacheTranslation("edit_hrac1_koho", "Fanoše"), TableLayout.cacheTranslation("edit_hrac2_koho", "Jarouše"));
		this.scoring = new Contract();
		this.dragging = false;
		this.animating = false;
		// -1 marks that no touch has started yet.
		this.dragStartX = -1.0f;
		this.dragStartY = -1.0f;
		this.handSeat = new CardImages();
		this.rightPile = new CardImages();
		this.currentTrick = new CardImages();
		this.pendingCard = new CardImages();
		this.trickSlots = new CardImages();
		this.followCard = new CardImages();
		this.notice = "";
		this.errorNote = "";
		this.bidLevel = 0;
	}

	/**
	 * Calls countKnownAbove with the rank that highestUnseen(true) returns. An empty suit, or no
	 * such rank, gives 0. isBadDeal sums this over the four suits of a group.
	 */
	private int countLeftRun(final HandState analyzer) {
		if (analyzer.cardCount > 0) {
			final CardRank rank = analyzer.highestUnseen(true);
			if (rank != null) {
				return analyzer.countKnownAbove(rank, true);
			}
		}
		return 0;
	}

	/**
	 * Same as countLeftRun, but starts from the rank that lowestUnseen(true) returns. isBadDeal
	 * also uses it to decide whether a seven-card suit with its seven is backed by the other
	 * suits.
	 */
	private int countRightRun(final HandState analyzer) {
		if (analyzer.cardCount > 0) {
			final CardRank rank = analyzer.lowestUnseen(true);
			if (rank != null) {
				return analyzer.countKnownAbove(rank, true);
			}
		}
		return 0;
	}

	/**
	 * Copies each seat's recorded bid from indexU, indexV and indexW of board2 into its discard
	 * field, which here holds a GameType bid, not a card. A value of -1 leaves discard null.
	 * updatePlayable and the labels in describe read these fields afterwards.
	 */
	private void assignSlotRanks() {
		final CardStrategy first = this.players2.get(0);
		final CardStrategy second = this.players2.get(1);
		final CardStrategy me = this.players2.get(2);
		first.discard = null;
		second.discard = null;
		me.discard = null;
		final int u2 = this.board2.indexU;
		if (u2 > -1) {
			first.discard = GameType.fromCode(u2);
		}
		final int v2 = this.board2.indexV;
		if (v2 > -1) {
			second.discard = GameType.fromCode(v2);
		}
		final int w2 = this.board2.indexW;
		if (w2 > -1) {
			me.discard = GameType.fromCode(w2);
		}
	}

	/**
	 * Counts the cards left beside the top run from countTopRun(true), but only when that run is
	 * shorter than the suit and at most 3 long. A suit of 5 with a run of 2 gives 3. A run
	 * covering the whole suit, or longer than 3, gives 0, as does an empty suit.
	 */
	private int countLeftGap(final HandState evaluator) {
		if (evaluator.cardCount > 0) {
			final int topRun = evaluator.countTopRun(true);
			if (topRun != evaluator.cardCount && topRun <= 3) {
				return evaluator.cardCount - topRun;
			}
		}
		return 0;
	}

	/**
	 * Same rule applied to the run that countTopRun(false) reports.
	 */
	private int countRightGap(final HandState evaluator) {
		if (evaluator.cardCount > 0) {
			final int topRun = evaluator.countTopRun(false);
			if (topRun != evaluator.cardCount && topRun <= 3) {
				return evaluator.cardCount - topRun;
			}
		}
		return 0;
	}

	/**
	 * bidLabel is the name shown on the table, and playerName is the genitive form used when
	 * asking a seat. Seat 2 is never asked, so it gets only a bidLabel.
	 */
	private void setPlayerNames(final String name1, final String name2, final String self, final String genitive1, final String genitive2) {
		final CardStrategy first = this.players2.get(0);
		first.bidLabel = name1;
		first.playerName = genitive1;
		final CardStrategy second = this.players2.get(1);
		second.bidLabel = name2;
		second.playerName = genitive2;
		final CardStrategy me = this.players2.get(2);
		me.bidLabel = self;
	}

	/**
	 * An empty labelB0 means no seat has saved bids, so all three slot loads are skipped.
	 */
	private void loadAllSlots() {
		if (!this.board2.labelB0.isEmpty()) {
			this.loadSlot(0);
			this.loadSlot(1);
			this.loadSlot(2);
		}
	}

	/**
	 * A seat is loaded only when labelB0 contains "p" plus its index, such as "p1". Its bidValue
	 * comes from valueY, valueZ or valueA0, and its dealtCards list is cleared and refilled with
	 * the bids parseIndexList returns for it. Ids that findBidById does not know are left out, and
	 * a null list leaves dealtCards empty. showScores prints bidValue in brackets when it is above
	 * 0.
	 */
	private void loadSlot(final int position) {
		final String str = "p" + position;
		if (this.board2.labelB0.contains(str)) {
			final CardStrategy player = this.players2.get(position);
			if (position == 0) {
				player.bidValue = this.board2.valueY;
			} else if (position == 1) {
				player.bidValue = this.board2.valueZ;
			} else if (position == 2) {
				player.bidValue = this.board2.valueA0;
			}
			player.dealtCards.clear();
			final ArrayList<Integer> dealtCards = BidScorer.parseIndexList(this.board2.labelB0, position);
			if (dealtCards != null) {
				final Iterator<Integer> iterator = dealtCards.iterator();
				while (iterator.hasNext()) {
					final Integer id = iterator.next();
					final app.bidding.Bid bid = BidScorer.findBidById(id);
					if (bid != null) {
						player.dealtCards.add(bid);
					}
				}
			}
		}
	}

	/**
	 * Maps a count of tens from 1 to 16 to the power of two one step above it (2 for 1, up to
	 * 65536 for 16), then doubles it again when nextBidder is false; any other count gives 0.
	 * scoreRound uses this in place of linear scoring when "check_sto_nasobena" is "y". For 3 tens
	 * a plain game (true) gets 8 and a hundred (false) gets 16, where linear scoring would give 6
	 * and 12.
	 */
	private int cardBit(final int variant, final boolean nextBidder) {
		int bit = 0;
		if (variant == 1) {
			bit = 2;
		} else if (variant == 2) {
			bit = 4;
		} else if (variant == 3) {
			bit = 8;
		} else if (variant == 4) {
			bit = 16;
		} else if (variant == 5) {
			bit = 32;
		} else if (variant == 6) {
			bit = 64;
		} else if (variant == 7) {
			bit = 128;
		} else if (variant == 8) {
			bit = 256;
		} else if (variant == 9) {
			bit = 512;
		} else if (variant == 10) {
			bit = 1024;
		} else if (variant == 11) {
			bit = 2048;
		} else if (variant == 12) {
			bit = 4096;
		} else if (variant == 13) {
			bit = 8192;
		} else if (variant == 14) {
			bit = 16384;
		} else if (variant == 15) {
			bit = 32768;
		} else if (variant == 16) {
			bit = 65536;
		}
		if (!nextBidder) {
			bit *= 2;
		}
		return bit;
	}
	/**
	 * Checks the local seat's currentCard against lastCall and the board of activePlayer, using
	 * board.priority as the seat's place in the trick: 1 leads, 2 plays second, 3 plays third. On
	 * a breach it puts the reason in the status line through TableLayout.controller and returns
	 * false. removeCurrentPanel plays the card only when this returns true.
	 */
	private boolean validatePlay() {
		final CardRegistry narration = this.activePlayer.board;
		// In betl and durch, flag is set true, and every getRankFor call below passes it, so ranks
		// follow the ordering for those games. Nothing here sets it back to false.
		if (narration.gameType == GameType.betl || narration.gameType == GameType.durch) {
			narration.flag = true;
		}

		// A lead meets only the seven rules, and only in suit games.
		if (narration.priority == 1) {
			if (narration.gameType != GameType.betl && narration.gameType != GameType.durch) {
				if (!this.isSevenLegal(false)) {
					return false;
				}
			}
		} else if (narration.priority == 2) {
			// analysisB of the led suit's Candidate describes what the seat still holds in that
			// suit. A count above 0 means the seat must follow suit.
			final BidCard pair2 = this.lastCall.firstCard();
			final int rank = pair2.card.value.getRankFor(this.activePlayer.board.flag);
			final int rank2 = this.currentCard.value.getRankFor(this.activePlayer.board.flag);
			final Candidate selection = this.activePlayer.board.variantFor(pair2.card.color);
			final HandState cardProfile = selection.analysisB;
			if (cardProfile.cardCount > 0) {
				if (this.currentCard.color != pair2.card.color) {
					if (cardProfile.cardCount > 0) {
						TableLayout.controller.replaceStatus("Je nutné přiznat barvu.");
						return false;
					}
				} else if (rank2 < rank && cardProfile.nextHigherHeld(pair2.card.value, this.activePlayer.board.flag) != null) {
					// Following with a lower card is refused only when nextHigherHeld finds a held
					// card that would beat the lead. A seat with no higher card may play under.
					TableLayout.controller.replaceStatus("Je nutné jít přes.");
					return false;
				}
				final GameType gameType = this.activePlayer.board.gameType;
				if (gameType != GameType.betl && gameType != GameType.durch) {
					// When the led suit is trumps, the trump seven may go on the last trick, so
					// isSevenLegal receives true; on another suit it receives false.
					if (this.activePlayer.board.variantFor(pair2.card.color).seat == this.activePlayer.board.trump) {
						if (!this.isSevenLegal(true)) {
							return false;
						}
					} else if (!this.isSevenLegal(false)) {
						return false;
					}
				}
			} else {
				// Void in the led suit: in suit games a seat holding trumps must play one, and the
				// trump seven may then be released. Betl and durch let any card go when void.
				final GameType gameType2 = this.activePlayer.board.gameType;
				if (gameType2 != GameType.betl && gameType2 != GameType.durch) {
					if (this.activePlayer.board.variantFor(this.activePlayer.board.trump).analysisB.cardCount > 0) {
						if (this.currentCard.color != this.activePlayer.board.trump) {
							TableLayout.controller.replaceStatus("Je nutné jít trumfem.");
							return false;
						}
					}
					if (!this.isSevenLegal(true)) {
						return false;
					}
				}
			}
		} else if (narration.priority == 3) {
			// Third seat: the card to beat is the higher of the first two when both are in the led
			// suit. A trump played second onto another suit removes the duty to beat, as the
			// existing note explains.
			final BidCard pair3 = this.lastCall.firstCard();
			final int rank3 = pair3.card.value.getRankFor(this.activePlayer.board.flag);
			final BidCard secondPair = this.lastCall.secondCard();
			final GameType gameType3 = this.activePlayer.board.gameType;
			if (gameType3 != GameType.betl && gameType3 != GameType.durch) {
				final Candidate selection2 = this.activePlayer.board.variantFor(pair3.card.color);
				final HandState cardProfile2 = selection2.analysisB;
				if (cardProfile2.cardCount > 0) {
					if (this.currentCard.color != pair3.card.color) {
						TableLayout.controller.replaceStatus("Je nutné přiznat barvu.");
						return false;
					}
					// A trump played second onto another suit cannot be beaten by following suit
					if (secondPair.card.color != this.activePlayer.board.trump || pair3.card.color == secondPair.card.color) {
						CardRank highRank = pair3.card.value;
						int rank4 = rank3;
						if (pair3.card.color == secondPair.card.color) {
							final int rank5 = secondPair.card.value.getRankFor(this.activePlayer.board.flag);
							if (rank5 > rank4) {
								highRank = secondPair.card.value;
								rank4 = rank5;
							}
						}
						if (this.currentCard.value.getRankFor(this.activePlayer.board.flag) < rank4 && cardProfile2.nextHigherHeld(highRank, this.activePlayer.board.flag) != null) {
							TableLayout.controller.replaceStatus("Je nutné jít přes.");
							return false;
						}
					}
					if (selection2.seat == this.activePlayer.board.trump) {
						if (!this.isSevenLegal(true)) {
							return false;
						}
					} else if (!this.isSevenLegal(false)) {
						return false;
					}
				} else {
					// Void in the led suit: trumps must be played when held. If the second card
					// was already a trump, a lower trump is refused while nextHigherHeld finds one
					// that beats it.
					final Candidate analysisB = this.activePlayer.board.variantFor(this.activePlayer.board.trump);
					if (analysisB.analysisB.cardCount > 0) {
						if (this.currentCard.color != this.activePlayer.board.trump) {
							TableLayout.controller.replaceStatus("Je nutné jít trumfem.");
							return false;
						}
					}
					if (!this.isSevenLegal(true)) {
						return false;
					}
					if (secondPair.card.color == this.activePlayer.board.trump && this.currentCard.color == this.activePlayer.board.trump && this.currentCard.value.getRankFor(false) < secondPair.card.value.getRankFor(false) && analysisB.analysisB.nextHigherHeld(secondPair.card.value, this.activePlayer.board.flag) != null) {
						TableLayout.controller.replaceStatus("Je nutné jít trumfem přes.");
						return false;
					}
				}
			} else {
				// Betl or Durch
				CardRank topRank = pair3.card.value;
				int rank6 = rank3;
				// Betl and durch: only a second card of the led suit can raise the card to beat,
				// so topRank and rank6 end as the higher of the two. The seat must then follow and
				// go over when it can.
				if (secondPair.card.color == pair3.card.color) {
					final int rank7 = secondPair.card.value.getRankFor(this.activePlayer.board.flag);
					topRank = pair3.card.value;
					rank6 = rank3;
					if (rank7 > rank3) {
						topRank = secondPair.card.value;
						rank6 = rank7;
					}
				}
				final int rank8 = this.currentCard.value.getRankFor(this.activePlayer.board.flag);
				final HandState cardProfile3 = this.activePlayer.board.variantFor(pair3.card.color).analysisB;
				if (cardProfile3.cardCount > 0) {
					if (this.currentCard.color != pair3.card.color) {
						TableLayout.controller.replaceStatus("Je nutné přiznat barvu.");
						return false;
					} else if (rank8 < rank6 && cardProfile3.nextHigherHeld(topRank, this.activePlayer.board.flag) != null) {
						TableLayout.controller.replaceStatus("Je nutné jít přes.");
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * True when every card from slot to limit in TableLayout.cardList is highlighted, which
	 * dealCards uses to mean already dealt. dealCards passes suit*8 to suit*8+7, the eight cards
	 * of one suit. An empty range (slot above limit) gives true.
	 */
	private boolean allFlagged(int slot, final int limit) {
		while (slot <= limit) {
			if (!TableLayout.cardList.get(slot).highlighted) {
				return false;
			}
			slot++;
		}
		return true;
	}

	/**
	 * Decides whether the local seat may put currentCard into the talon, writing the reason to
	 * TableLayout.statusText when it may not. The checks run in order, so the first rule broken
	 * sets the text, and the text is cleared first so a pass leaves it empty.
	 */
	private boolean canDiscard() {
		final CardStrategy dummy = this.players2.get(2);
		TableLayout.statusText = "";
		// Game codes below 2, the hundred-sevens and the two-sevens games keep the announced
		// seven: the seven of leadCard may not be discarded.
		if (dummy.contract.getCode() < 2 || dummy.contract == GameType.stosedm || dummy.contract == GameType.stosedmlepsi || dummy.contract.isDveSedmyVariant()) {
			if (this.currentCard.color == dummy.leadCard && this.currentCard.value == CardRank.sedma) {
				TableLayout.statusText = "Hlášenou sedmu nelze odhodit.";
				return false;
			}
		}
		if (dummy.contract.isDveSedmyVariant() && dummy.secondSuit != null && this.currentCard.color == dummy.secondSuit && this.currentCard.value == CardRank.sedma) {
			TableLayout.statusText = "Strkací sedmu nelze odhodit.";
			return false;
		}
		// Outside betl and durch, no ten or ace may go to the talon.
		if (dummy.contract != GameType.betl && dummy.contract != GameType.durch && (this.currentCard.value == CardRank.desitka || this.currentCard.value == CardRank.eso)) {
			TableLayout.statusText = "Nelze odhodit ostrou kartu.";
			return false;
		}
		for (final PlayingCard card : this.talonCards) {
			if (card == this.currentCard) {
				TableLayout.statusText = "Nelze odhodit stejnou kartu.";
				return false;
			}
		}
		// A talon already holding two cards is full. This check comes after the card checks, so
		// their reasons are shown first.
		if (this.talonCards.size() > 1) {
			TableLayout.statusText = "Talon je plný.";
			return false;
		}
		return true;
	}

	/**
	 * Adds each seat's gameScore times the base stake from the "zaklad_hra" setting to its running
	 * roundNumber. With gameScore -4 and a stake of 2, roundNumber drops by 8. A non-numeric
	 * setting makes parseInt throw.
	 */
	private void addBaseScores() {
		final int intValue = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
		for (final CardStrategy player : this.players2) {
			player.roundNumber += player.gameScore * intValue;
		}
	}

	/**
	 * Returns true when the deal is judged bad. Indices 0..31 are split into four groups of eight,
	 * and each group becomes an eight-character string of '1' and '0' for its HandState. For
	 * example, {0, 3, 9} gives "10010000" for the first group and "01000000" for the second.
	 */
	private boolean isBadDeal(final ArrayList<Integer> binary) {
		String str = "";
		for (int j = 0; j < 8; ++j) {
			if (binary.contains(j)) {
				str += "1";
			} else {
				str += "0";
			}
		}
		final HandState evaluator = new HandState();
		evaluator.parseBits(str);
		str = "";
		for (int k = 8; k < 16; ++k) {
			if (binary.contains(k)) {
				str += "1";
			} else {
				str += "0";
			}
		}
		final HandState evaluator2 = new HandState();
		evaluator2.parseBits(str);
		str = "";
		for (int l = 16; l < 24; ++l) {
			if (binary.contains(l)) {
				str += "1";
			} else {
				str += "0";
			}
		}
		final HandState evaluator3 = new HandState();
		evaluator3.parseBits(str);
		str = "";
		for (int l = 24; l < 32; ++l) {
			if (binary.contains(l)) {
				str += "1";
			} else {
				str += "0";
			}
		}
		final HandState evaluator4 = new HandState();
		evaluator4.parseBits(str);
		// n and n2 sum the counts from lowestUnseen and highestUnseen over all four suits of the
		// group, and n3 and n4 sum the cards left beside the top runs read in each direction.
		int n = this.countRightRun(evaluator) + this.countRightRun(evaluator2) + this.countRightRun(evaluator3) + this.countRightRun(evaluator4);
		int n2 = this.countLeftRun(evaluator) + this.countLeftRun(evaluator2) + this.countLeftRun(evaluator3) + this.countLeftRun(evaluator4);
		final int n3 = this.countLeftGap(evaluator) + this.countLeftGap(evaluator2) + this.countLeftGap(evaluator3) + this.countLeftGap(evaluator4);
		final int n4 = this.countRightGap(evaluator) + this.countRightGap(evaluator2) + this.countRightGap(evaluator3) + this.countRightGap(evaluator4);
		// sevenLimited marks a suit of seven cards holding its seven while the other three suits
		// give fewer than 3 through countRightRun. Only the first such suit in order 0 to 3 is
		// tested, since the branches are exclusive.
		int sevenLimited = 0;
		if (evaluator.cardCount == 7 && evaluator.hasSeven) {
			if (this.countRightRun(evaluator2) + this.countRightRun(evaluator3) + this.countRightRun(evaluator4) < 3) {
				sevenLimited = 1;
			}
		} else if (evaluator2.cardCount == 7 && evaluator2.hasSeven) {
			if (this.countRightRun(evaluator) + this.countRightRun(evaluator3) + this.countRightRun(evaluator4) < 3) {
				sevenLimited = 1;
			}
		} else if (evaluator3.cardCount == 7 && evaluator3.hasSeven) {
			if (this.countRightRun(evaluator) + this.countRightRun(evaluator2) + this.countRightRun(evaluator4) < 3) {
				sevenLimited = 1;
			}
		} else if (evaluator4.cardCount == 7 && evaluator4.hasSeven && this.countRightRun(evaluator) + this.countRightRun(evaluator2) + this.countRightRun(evaluator3) < 3) {
			sevenLimited = 1;
		}
		// A 12-card group (a hand plus the talon) must meet the stricter limits and have no
		// sevenLimited suit. A 10-card group needs n of at least 2 or any n2, plus some n3 and
		// some n4. Missing either set makes the group bad; for example, a 12-card group with n 4,
		// n3 3 and n4 2 is bad because n4 is below 3.
		if (binary.size() == 12) {
			if ((n >= 4 || n2 >= 3) && n3 >= 3 && n4 >= 3 && sevenLimited == 0) {
				return false;
			}
		} else if ((n >= 2 || n2 != 0) && n3 != 0 && n4 != 0) {
			return false;
		}
		return true;
	}

	/**
	 * Clears the disabled, revealed, highlighted and locked flags on each card in cardSlots, so a
	 * rebuilt deck starts with no card marked as dealt or locked.
	 */
	private void resetCardFlags() {
		for (final PlayingCard card : this.cardSlots) {
			card.disabled = false;
			card.revealed = false;
			card.highlighted = false;
			card.locked = false;
		}
	}

	/**
	 * Rebuilds cardSlots from a 64-character text of 32 two-digit indices into
	 * TableLayout.cardList, so "0712..." puts cardList[7] first and cardList[12] second. A shorter
	 * text makes substring throw, and characters past 64 are ignored.
	 */
	private void parseState(String input) {
		this.cardSlots.clear();
		for (int i = 0; i < 32; ++i) {
			final int item = Integer.parseInt(input.substring(0, 2));
			final PlayingCard e = TableLayout.cardList.get(item);
			this.cardSlots.add(e);
			input = input.substring(2);
		}
		this.resetCardFlags();
	}


    // =========================================================
    // PRIVATE METHODS
    // =========================================================

    /** Restores talon, hands and tricks from an encoded round state. */
    private void applyBiddingState(String state, boolean moveCards, String action) {
        boolean addedTrick = false;

        CardStrategy hand1 = this.players2.get(0);
        CardStrategy hand2 = this.players2.get(1);
        CardStrategy hand3 = this.players2.get(2);

        this.scoring.label = "";
        // An optional leading flek part runs up to the first "|". It reaches scoring.label only
        // when board2 is a "flek" record; otherwise it is read and dropped.
        String flag = "";
        if (state.startsWith("f")) {
            int split = state.indexOf("|");
            flag = state.substring(0, split);
            state = state.substring(split + 1);
        }

        if (this.board2 != null) {
            String variant = this.board2.noText;
            if (variant != null && variant.equals("flek") && flag.isEmpty() == false) {
                this.scoring.label = flag;
            }
        }

        // With the "#1#" tag the sections are: talon, seat 0, seat 1, seat 2 and the talon as
        // dealt, each ended by "_", then the tricks. This is the form describeAnnouncements
        // writes. Cards are appended to the lists as they stand, and this method does not clear
        // them.
        if (state.startsWith("#1#")) {
            state = state.substring(3);
            int index = state.indexOf("_");

            String cards = state.substring(0, index);
            // Each card takes two digits indexing TableLayout.cardList, so "0512" adds cards 5 and
            // 12. An empty section adds nothing, and a missing "_" makes substring throw.
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                this.talonCards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                hand1.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                hand2.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                hand3.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                this.pendingCards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);

            // Each trick takes eleven characters and a "_". There are three 3-character cards (a
            // two-digit card index plus a state digit, where only "1" sets the flag, or "xxx" for
            // an empty slot), then the one-digit seat that led, then the seat that took it or "x". For
            // example "05110007120_" holds cards 05, 10 and 07 with states 1, 0 and 1, led by seat 2
            // and taken by seat 0. A remainder of one character or less ends the loop.
            while (state.length() > 1) {
                index = state.indexOf("_");
                String trickText = state.substring(0, index);
                String cardOne = trickText.substring(0, 3);
                String cardTwo = trickText.substring(3, 6);
                String cardThree = trickText.substring(6, 9);
                int winnerIndex = Integer.parseInt(trickText.substring(9, 10));
                String score = trickText.substring(10, 11);

                // The Trick is built with the digit at position 9, the leading seat. trick.winner
                // is then set only when position 10 holds a digit, so "x" leaves the trick open.
                Trick trick = new Trick(winnerIndex);
                if (cardOne.equals("xxx") == false) {
                    String cardIndex = cardOne.substring(0, 2);
                    String cardState = cardOne.substring(2, 3);
                    trick.card1 = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (cardTwo.equals("xxx") == false) {
                    String cardIndex = cardTwo.substring(0, 2);
                    String cardState = cardTwo.substring(2, 3);
                    trick.card2 = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (cardThree.equals("xxx") == false) {
                    String cardIndex = cardThree.substring(0, 2);
                    String cardState = cardThree.substring(2, 3);
                    trick.card3 = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (score.equals("x") == false) {
                    trick.winner = Integer.parseInt(score);
                }
                this.tricks.add(trick);
                addedTrick = true;
                state = state.substring(index + 1);
            }
        } else {
            // Without the tag there is no dealt-talon section: the talon and the three hands come
            // straight before the tricks, and pendingCards is left as it was.
            int index = state.indexOf("_");

            String cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                this.talonCards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                hand1.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                hand2.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                hand3.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);

            // Tricks use the same eleven-character records as in the tagged form.
            while (state.length() > 1) {
                index = state.indexOf("_");
                String trickText = state.substring(0, index);
                String cardOne = trickText.substring(0, 3);
                String cardTwo = trickText.substring(3, 6);
                String cardThree = trickText.substring(6, 9);
                int winnerIndex = Integer.parseInt(trickText.substring(9, 10));
                String score = trickText.substring(10, 11);

                Trick trick = new Trick(winnerIndex);
                if (cardOne.equals("xxx") == false) {
                    String cardIndex = cardOne.substring(0, 2);
                    String cardState = cardOne.substring(2, 3);
                    trick.card1 = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (cardTwo.equals("xxx") == false) {
                    String cardIndex = cardTwo.substring(0, 2);
                    String cardState = cardTwo.substring(2, 3);
                    trick.card2 = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (cardThree.equals("xxx") == false) {
                    String cardIndex = cardThree.substring(0, 2);
                    String cardState = cardThree.substring(2, 3);
                    trick.card3 = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (score.equals("x") == false) {
                    trick.winner = Integer.parseInt(score);
                }
                this.tricks.add(trick);
                addedTrick = true;
                state = state.substring(index + 1);
            }
        }

        // lastCall points at the last restored trick, so play and the end checks resume from it.
        // With no trick records it keeps its old value.
        if (addedTrick) this.lastCall = (Trick) this.tricks.get(this.tricks.size() - 1);

        // moveCards reveals every card in the hands, applies action to each seat with its second
        // argument false, and then resetAll clears each seat's state.
        if (moveCards) {
            Iterator playerIterator = this.players2.iterator();
            while (playerIterator.hasNext()) {
                CardStrategy player = (CardStrategy) playerIterator.next();

                Iterator cardIterator = player.cards.iterator();
                while (cardIterator.hasNext()) {
                    PlayingCard card = (PlayingCard) cardIterator.next();
                    card.revealed = true;
                }

                player.applyAction(action, false);
            }
            resetAll();
        }
    }


    /** Restores a "#A#"-encoded state, including the called card and the label. */
    private void applyContractState(String state, String action, boolean moveCards) {
        boolean addedTrick = false;

        CardStrategy hand1 = this.players2.get(0);
        CardStrategy hand2 = this.players2.get(1);
        CardStrategy hand3 = this.players2.get(2);

        // stateCode is cleared first, so a text without a flek part leaves the painter with none.
        TableLayout.painter.stateCode = "";
        String flag = "";
        if (state.startsWith("f")) {
            int split = state.indexOf("|");
            flag = state.substring(0, split);
            state = state.substring(split + 1);
        }

        if (flag.isEmpty() == false) TableLayout.painter.stateCode = flag;

        // Sections after "#A#": talon, seat 0, seat 1, seat 2, the dealt talon, the chosen card,
        // label2, then the tricks. Each ends with "_", matching what buildLicitationText writes,
        // with the trick records appended by describeRound.
        if (state.startsWith("#A#")) {
            state = state.substring(3);
            int index = state.indexOf("_");

            String cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                this.talonCards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                hand1.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                hand2.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                hand3.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = TableLayout.cardList.get(cardIndex);
                this.pendingCards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            // This section is parsed as a whole number rather than a fixed two digits. It is empty
            // when no card was chosen.
            if (index > 0) {
            int cardIndex = Integer.parseInt(state.substring(0, index));
            this.lastTrick = TableLayout.cardList.get(cardIndex);
            }
            // With an empty chosen-card section, index is 0 and substring(1) just skips the
            // separator, leaving lastTrick unchanged.
            state = state.substring(index + 1);
            index = state.indexOf("_");

            // label2 gets back the deck text that dealCards2 stored, so a later save writes it
            // again.
            this.label2 = state.substring(0, index);
            state = state.substring(index + 1);

            // Trick records are read as in applyBiddingState: three three-character cards, the
            // leading seat, and the taker or "x".
            while (state.length() > 1) {
                index = state.indexOf("_");
                String trickText = state.substring(0, index);
                String cardOne = trickText.substring(0, 3);
                String cardTwo = trickText.substring(3, 6);
                String cardThree = trickText.substring(6, 9);
                int winnerIndex = Integer.parseInt(trickText.substring(9, 10));
                String score = trickText.substring(10, 11);

                Trick trick = new Trick(winnerIndex);
                if (cardOne.equals("xxx") == false) {
                    String oneIndex = cardOne.substring(0, 2);
                    String oneState = cardOne.substring(2, 3);
                    trick.card1 = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(oneIndex)), oneState.equals("1"));
                }
                if (cardTwo.equals("xxx") == false) {
                    String oneIndex = cardTwo.substring(0, 2);
                    String oneState = cardTwo.substring(2, 3);
                    trick.card2 = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(oneIndex)), oneState.equals("1"));
                }
                if (cardThree.equals("xxx") == false) {
                    String oneIndex = cardThree.substring(0, 2);
                    String oneState = cardThree.substring(2, 3);
                    trick.card3 = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(oneIndex)), oneState.equals("1"));
                }
                if (score.equals("x") == false) {
                    trick.winner = Integer.parseInt(score);
                }
                this.tricks.add(trick);
                addedTrick = true;
                state = state.substring(index + 1);
            }
        }

        if (addedTrick) this.lastCall = (Trick) this.tricks.get(this.tricks.size() - 1);

        if (moveCards) {
            Iterator playerIterator = this.players2.iterator();
            while (playerIterator.hasNext()) {
                CardStrategy player = (CardStrategy) playerIterator.next();

                Iterator cardIterator = player.cards.iterator();
                while (cardIterator.hasNext()) {
                    PlayingCard card = (PlayingCard) cardIterator.next();
                    card.revealed = true;
                }

                player.applyAction(action, false);
            }
            resetAll();
        }

        // With a two-card talon, the talon cards in a full hand stay hidden
        if (this.talonCards.size() == 2) {
            // This runs after moveCards has revealed the hands, so for the talon cards it
            // overrides that reveal. A seat holding 12 cards still has the talon in its hand.
            PlayingCard talonOne = (PlayingCard) this.talonCards.get(0);
            PlayingCard talonTwo = (PlayingCard) this.talonCards.get(1);

            Iterator playerIterator = this.players2.iterator();
            while (playerIterator.hasNext()) {
                CardStrategy player = (CardStrategy) playerIterator.next();
                if (player.cards.size() != 12) continue;

                Iterator cardIterator = player.cards.iterator();
                while (cardIterator.hasNext()) {
                    PlayingCard card = (PlayingCard) cardIterator.next();
                    if (card == talonOne) {
                        card.revealed = false;
                        continue;
                    }
                    if (card == talonTwo) card.revealed = false;
                }
            }
        }
    }

    /** Gives kope to the seat after the given one and rozdava to the seat after that. */
    private void rotateDealRoles(int kopoIndex) {
        // Seats wrap from 2 to 0: kopoIndex 2 gives kope to seat 0 and rozdava to seat 1.
        // kopoIndex -1, as resetPhase passes when no seat was kope, also gives kope to seat 0.
        int kopuIndex = 0;
        if (kopoIndex < 2) kopuIndex = kopoIndex + 1;

        CardStrategy kopu = this.players2.get(kopuIndex);
        kopu.position = PlayerRole.kope;
        kopu.label = "kope";
        // Seat 2 is the local player, so its label uses the first-person form.
        if (kopuIndex == 2) kopu.label = "kopu";

        int rozdavaIndex = 0;
        if (kopuIndex < 2) rozdavaIndex = kopuIndex + 1;

        CardStrategy rozdava = this.players2.get(rozdavaIndex);
        rozdava.position = PlayerRole.rozdava;
    }

    /** Sets the declarer's phase label from its contract. */
    private void updateDeclarer() {
        if (this.current != null) {
            GameType declarerBid = this.current.contract;
            // Without a contract, the declarer's label stays "talon".
            String label = "talon";
            if (declarerBid != null) {
                String title = declarerBid.getDisplayName();
                // passCount counts all three seats, the declarer included, whose discard holds no
                // bid. A forhont declarer with exactly two such seats loses its contract and keeps
                // the "talon" label; any other count shows the game name.
                if (this.current.position == PlayerRole.forhont) {
                    int passCount = 0;
                    Iterator playerIterator = this.players2.iterator();
                    while (playerIterator.hasNext()) {
                        CardStrategy player = (CardStrategy) playerIterator.next();
                        if (player.discard == null) passCount++;
                    }

                    if (passCount == 2) {
                        this.current.contract = null;
                    } else {
                        label = title;
                    }
                } else {
                    label = title;
                }
            }
            this.current.label = label;
        }
    }

    /** Resolves the two bids and picks the declarer. */
    private void updatePlayable() {
        // Resolves the bids recorded in discard. A missing bid is a pass, and the other seat
        // becomes current. When both are missing, current is left as it was and only the labels
        // change.
        if (this.bidder.discard == null && this.bidder2.discard == null) {
            this.bidder2.label = "pas";
            this.bidder.label = "pas";
            updateDeclarer();
            return;
        }
        if (this.bidder.discard == null) {
            this.bidder.label = "pas";
            this.current = this.bidder2;
            updateDeclarer();
            return;
        }
        if (this.bidder2.discard == null) {
            this.bidder2.label = "pas";
            this.current = this.bidder;
            updateDeclarer();
            return;
        }

        int bidderTwo = this.bidder2.discard.getCode();
        int bidderOne = this.bidder.discard.getCode();
        // With "check_107_bez_7" at "y", a bid of code 2 or 4 is raised by one when the other bid
        // is at least as high (for bidder) or strictly higher (for bidder2). Bids of 2 and 2 trace
        // as: bidder goes to 3, then bidder2 goes to 3 because 3 > 2, and the tie below then goes
        // to bidder2.
        if ((bidderOne == 2 || bidderOne == 4) && TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y") && bidderTwo >= bidderOne) {
            bidderOne++;
            this.bidder.discard = GameType.fromCode(bidderOne);
        }
        if ((bidderTwo == 2 || bidderTwo == 4) && TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y") && bidderOne > bidderTwo) {
            bidderTwo++;
            this.bidder2.discard = GameType.fromCode(bidderTwo);
        }
        if (this.bidder2.position != PlayerRole.forhont || this.players2.get(2).bidPhase == null || this.players2.get(2).bidPhase.getCode() != bidderOne || bidderTwo < bidderOne) {
            TableLayout.database.updateLicitoval(this.bidder, bidderOne);
        }

        // A strictly higher bid wins and a tie goes to bidder2. The winner's contract is lifted to
        // one above the loser's bid, or to the winner's own bid, through GameType.values() indexed
        // by code, which treats the enum position as the code.
        if (bidderOne > bidderTwo) {
            TableLayout.database.updateLicitoval(this.bidder2, bidderTwo);
            this.current = this.bidder;
            if (this.current.contract.getCode() <= bidderTwo) this.current.contract = GameType.values()[bidderTwo + 1];
            this.bidder2.label = "(" + this.bidder2.discard.getDisplayName() + ")";
        } else {
            TableLayout.database.updateLicitoval(this.bidder2, bidderOne);
            this.current = this.bidder2;
            if (this.current.contract.getCode() < bidderOne) this.current.contract = GameType.values()[bidderOne];
            this.bidder.label = "(" + this.bidder.discard.getDisplayName() + ")";
        }
        updateDeclarer();
    }

    /** Chooses one card from the requested range and tags it. */
    private boolean dealCardInRange(int start, int finish) {
        // Takes the first undealt card between start and finish, scanning forward or backward at
        // random. It adds the card to cardSlots and marks it highlighted as dealt, and returns
        // false when the whole range is already dealt.
        Random random = new Random();
        int randomNumber = random.nextInt(2);

        if (randomNumber == 0) {
            for (int count = start; count <= finish; count++) {
                PlayingCard card = TableLayout.cardList.get(count);
                if (card.highlighted) continue;
                this.cardSlots.add(card);
                card.highlighted = true;
                return true;
            }
            return false;
        }
        for (int count = finish; count >= start; count--) {
            PlayingCard card = TableLayout.cardList.get(count);
            if (card.highlighted) continue;
            this.cardSlots.add(card);
            card.highlighted = true;
            return true;
        }
        return false;
    }

    /** Makes a random seat forhont and assigns the other roles after it. */
    private void shortName() {
        // Picks forhont at random among the three seats; rotateDealRoles then gives kope and
        // rozdava to the following seats.
        Random random = new Random();
        int playerIndex = random.nextInt(3);
        if (playerIndex > 2) playerIndex = 2;

        this.players2.get(playerIndex).position = PlayerRole.forhont;
        rotateDealRoles(playerIndex);
    }


    /**
     * Checks when a seven may be played in the seven games, showing the
     * reason in the status line when it may not.
     */
    private boolean isSevenLegal(boolean allowReleaseOnLastTrick)
    {
        // Only the declarer, or in voleny a seat with canDeclare set, is held to these rules;
        // every other seat may play any seven at any time.
        boolean needRefresh = activePlayer == current;
        if (TableLayout.gameMode == PlayMode.voleny && activePlayer.canDeclare) {
            needRefresh = true;
        }
        if (!needRefresh) {
            return true;
        }

        CardRegistry scorer = activePlayer.board;
        GameType gameType = scorer.gameType;
        // In these games the trump seven is a counted card. The two-sevens games count it too and
        // add a second, pushed seven in secondSuit.
        boolean second7Variant = gameType == GameType.sedmalepsi
            || gameType == GameType.sedma
            || gameType == GameType.stosedm
            || gameType == GameType.stosedmlepsi;
        if (TableLayout.gameMode == PlayMode.voleny && activePlayer.canDeclare) {
            second7Variant = true;
        }
        boolean roomToFillEmptySeat = gameType.isDveSedmyVariant();
        if (roomToFillEmptySeat) {
            second7Variant = true;
        }

        // The trump seven must be the seat's last trump. Unless allowReleaseOnLastTrick is set, it
        // must also wait for the tenth trick, the last of a deal, since three seats playing ten
        // cards each make ten tricks.
        if (currentCard.value == CardRank.sedma && second7Variant) {
            Suit trumpSuit = scorer.trump;
            if (currentCard.color == trumpSuit) {
                if (activePlayer.board.variantFor(trumpSuit).analysisB.cardCount > 1) {
                    TableLayout.controller.replaceStatus("Trumfovou sedmu až na konec.");
                    return false;
                }
                if (!allowReleaseOnLastTrick && tricks.size() < 10) {
                    TableLayout.controller.replaceStatus("Trumfovou sedmu až úplně na konec.");
                    return false;
                }
            }
        }

        // The pushed seven must likewise be the last card of its suit in hand.
        if (roomToFillEmptySeat && currentCard.value == CardRank.sedma) {
            Suit suit = currentCard.color;
            CardRegistry scoringRef = activePlayer.board;
            if (suit == scoringRef.secondSuit
                && scoringRef.variantFor(suit).analysisB.cardCount > 1) {
                TableLayout.controller.replaceStatus("Strkací sedmu až na konec.");
                return false;
            }
        }

        // Leading the pushed seven (no first card yet) is refused before the ninth trick.
        // Following the pushed suit only needs it to be the last card of that suit. On any other
        // lead it again waits for the ninth trick.
        if (roomToFillEmptySeat && currentCard.value == CardRank.sedma
            && currentCard.color == activePlayer.board.secondSuit) {
            BidCard dealerIntroCard = lastCall.firstCard();
            if (dealerIntroCard == null) {
                if (tricks.size() < 9) {
                    TableLayout.controller.replaceStatus("Strkací sedmu až předposlední.");
                    return false;
                }
            } else {
                CardRegistry scoringRef = activePlayer.board;
                Suit trickSuit = dealerIntroCard.card.color;
                if (trickSuit == scoringRef.secondSuit) {
                    if (scoringRef.variantFor(currentCard.color).analysisB.cardCount > 1) {
                        TableLayout.controller.replaceStatus("Strkací sedmu až na konec.");
                        return false;
                    }
                } else {
                    if (tricks.size() < 9) {
                        TableLayout.controller.replaceStatus("Strkací sedmu až předposlední.");
                        return false;
                    }
                }
            }
        }

        // The trump seven may not go while the pushed suit is still held, unless the caller allows
        // release.
        if (roomToFillEmptySeat && currentCard.value == CardRank.sedma && currentCard.color == activePlayer.board.trump) {
            CardRegistry scoringRef = activePlayer.board;
            Suit strikeSuit = scoringRef.secondSuit;
            if (scoringRef.variantFor(strikeSuit).analysisB.cardCount > 0 && !allowReleaseOnLastTrick) {
                TableLayout.controller.replaceStatus("Nejprve musí jít strkací sedma.");
                return false;
            }
        }
        return true;
    }

    /**
     * Records the declarer's game for the flek phase.
     */
    public void saveFlek() {
        // The talon cards leave the declarer's hand first, so describeAnnouncements records the
        // hand without them. Then the status "flek", the game code, the trump index, the
        // declarer's seat and the pushed suit are stored; the suits are stored only when set.
        removeTalonFrom(current);
        current.updateLayouts();
        TableLayout.database.updateGameStatus(describeAnnouncements(), "flek");
        TableLayout.database.updateHra(current.contract.getCode());
        Suit firstSuit = current.leadCard;
        if (firstSuit != null) {
            TableLayout.database.updateBarva(firstSuit.getIndex());
        }
        TableLayout.database.updateAkter(current.mode);
        Suit secondSuit = current.secondSuit;
        if (secondSuit != null) {
            TableLayout.database.updateTlaci(secondSuit.getIndex());
        }
    }

    /** Replaces the bidding announcement with {@code s}. */
    public void replaceAnnouncement(String s) {
        announcements.clear();
        addMessage(s);
    }

    /** Replaces the status text with {@code s}. */
    public void replaceStatus(String s) {
        discardPile.clear();
        addLog(s);
    }

    /**
     * Number, counting only taken tricks, of the last trick that
     * {@code player} led with {@code suit}; 0 when there is none.
     */
    public int countCardsOfSuit(Suit suit, int player) {
        // Example: taken tricks led by seats 1, 0 and 1, with both of seat 1's tricks led in suit,
        // return 3, the position of the third taken trick. Open tricks neither count nor match.
        int playerTrickCount = 0;
        int count = 0;
        for (Object obj : tricks) {
            Trick call = (Trick) obj;
            if (call.winner <= -1) {
                continue;
            }
            playerTrickCount++;
            if (call.leader != player) {
                continue;
            }
            if (call.firstCard().card.color == suit) {
                count = playerTrickCount;
            }
        }
        return count;
    }

    /**
     * Zero-based index, counting only taken tricks, of the last trick led by
     * {@code player}; -1 when there is none.
     */
    public int findLastTrickBy(int player) {
        // With taken tricks led by seats 0, 2 and 2 and player 2, the result is 2. An open trick
        // is skipped and does not advance the count.
        int trickId = -1;
        int lastSeen = -1;
        for (Object obj : tricks) {
            Trick call = (Trick) obj;
            if (call.winner <= -1) {
                continue;
            }
            trickId++;
            if (call.leader == player) {
                lastSeen = trickId;
            }
        }
        return lastSeen;
    }

    /**
     * Seat before {@code seat}, wrapping from 0 to 2.
     */
    public int previousSeat(int seat) {
        // Seat 1 gives 0, and seat 0 wraps to 2.
        int fallback = seat;
        if (--fallback >= 0) {
            return fallback;
        }
        fallback = 2;
        return fallback;
    }

    /**
     * True when the declarer plays betl or durch; without a declared game
     * the table setting decides.
     */
    public boolean isBetlOrDurchBid() {
        // TableLayout.rotating decides while there is no declarer or no contract.
        boolean coin = TableLayout.rotating;
        if (current != null) {
            GameType bid = current.contract;
            if (bid != null) {
                if (bid == GameType.betl) {
                    coin = true;
                } else {
                    coin = bid == GameType.durch;
                }
            }
        }
        return coin;
    }

    /**
     * Shows who led the trick in play and who takes it.
     */
    public void showSummary() {
        // lastCall.winner is the seat taking the trick and lastCall.leader the seat leading it. The
        // player at seat 2 is addressed in the first person.
        CardStrategy taker = TableLayout.controller.players2.get(TableLayout.controller.lastCall.winner);
        CardStrategy leader = TableLayout.controller.players2.get(TableLayout.controller.lastCall.leader);
        String leadText = "Výnos: " + leader.bidLabel;
        String takeText = "Bere: " + taker.bidLabel;
        if (taker.mode == 2) {
            takeText = "Beru: " + taker.bidLabel;
        }
        TableLayout.controller.replaceStatus(leadText + ". " + takeText);
    }

    /**
     * Returns the declarer current, not the activePlayer field that holds the seat on turn.
     */
    public CardStrategy getActivePlayer() {
        return current;
    }

    public void setActivePlayer(CardStrategy p) {
        current = p;
    }

    /**
     * Gathers the cards in the hand and in the taken tricks of the player at
     * {@code seat} and records them in the cached settings.
     * @return the number of cards gathered
     */
    public int collectPlayerCards(int seat) {
        // Hand cards come first in hand order, then the three cards of each trick the seat took,
        // newest trick first. Each card is appended to cardSlots and to a text of formatRank codes
        // joined by "_".
        CardStrategy currentPlayer = players2.get(seat);
        int count = 0;
        String cards = "";
        for (Object obj : currentPlayer.cards) {
            PlayingCard currentCard = (PlayingCard) obj;
            cardSlots.add(currentCard);
            if (cards.isEmpty()) {
                cards = currentCard.formatRank();
            } else {
                cards = cards + "_" + currentCard.formatRank();
            }
            count++;
        }
        // trick.winner is matched against the seat's mode, so an open trick (winner -1) never
        // matches. Each matching trick adds three cards to the count.
        for (int i = tricks.size() - 1; i > -1; i--) {
            Trick trick = (Trick) tricks.get(i);
            if (trick.winner != currentPlayer.mode) {
                continue;
            }
            PlayingCard card = trick.firstCard().card;
            cardSlots.add(card);
            if (cards.isEmpty()) {
                cards = card.formatRank();
            } else {
                cards = cards + "_" + card.formatRank();
            }
            card = trick.secondCard().card;
            cardSlots.add(card);
            cards = cards + "_" + card.formatRank();
            card = trick.thirdCard().card;
            cardSlots.add(card);
            cards = cards + "_" + card.formatRank();
            count += 3;
        }
        // The record "label_code_code..." is appended to TableLayout.cachedSettings, with "*"
        // before each record after the first. A seat with no cards adds nothing.
        if (!cards.isEmpty()) {
            if (TableLayout.cachedSettings.isEmpty()) {
                TableLayout.cachedSettings = currentPlayer.bidLabel + "_" + cards;
            } else {
                TableLayout.cachedSettings = TableLayout.cachedSettings + "*" + currentPlayer.bidLabel + "_" + cards;
            }
        }
        // Only the hand is emptied; the tricks stay in the list, so a later call for another seat
        // still finds its tricks.
        currentPlayer.cards.clear();
        return count;
    }

    /** True when the player at {@code seat} has taken a trick. */
    public boolean hasTrickBy(int seat) {
        // An open trick has winner -1, so only taken tricks match a seat from 0 to 2.
        for (Object obj : tricks) {
            Trick call = (Trick) obj;
            if (call.winner == seat) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gathers the talon cards and records them in the cached settings.
     */
    public void collectTalon() {
        // Records the talon as "talon_" plus its codes in the same cachedSettings list and appends
        // its cards to cardSlots, then empties both the talon and its dealt copy.
        String cards = "";
        for (Object obj : talonCards) {
            PlayingCard currentCard = (PlayingCard) obj;
            cardSlots.add(currentCard);
            if (cards.isEmpty()) {
                cards = currentCard.formatRank();
            } else {
                cards = cards + "_" + currentCard.formatRank();
            }
        }
        if (!cards.isEmpty()) {
            if (TableLayout.cachedSettings.isEmpty()) {
                TableLayout.cachedSettings = "talon_" + cards;
            } else {
                TableLayout.cachedSettings = TableLayout.cachedSettings + "*talon_" + cards;
            }
        }
        talonCards.clear();
        pendingCards.clear();
    }

    /**
     * True when the first two players have no bid and the third passed.
     */
    public boolean allPassed() {
        boolean result = players2.get(0).contract == null
            && players2.get(1).contract == null
            && players2.get(2).label.equals("pas");
        return result;
    }

    public void startGameActivity() {
        CardImages2.logger.log("start game");
        Intent mActivityIntent1 = new Intent(activity,
            GameActivity.class);
        activity.startActivity(mActivityIntent1);
    }

    /**
     * True when the deal is decided and need not be played out.
     */
    public boolean canEndBidding() {
        // Decides whether play may stop before the last card. Betl ends once the declarer takes a
        // trick, durch once anyone else does, and a two-sevens game ends before eight tricks once
        // the declarer has played a seven of trumps or of the pushed suit. Ten tricks always end
        // play and nine never do. Otherwise the settings to play out the rest, one for the local
        // declarer and one for a computer declarer, can keep play going, and isDeclarationValid on
        // the last winner decides, setting TableLayout.fullscreen when it passes. Any exception
        // makes the method return false.
        try {
            CardStrategy p = current;
            GameType gameType = p.contract;
            if (gameType == GameType.betl) {
                // lastCall.winner is compared with the declarer's seat number in mode.
                if (lastCall.winner == p.mode) {
                    return true;
                }
            } else if (gameType == GameType.durch) {
                if (lastCall.winner != p.mode) {
                    return true;
                }
            } else if (tricks.size() < 8) {
                CardStrategy currentPlayer = current;
                GameType bid = currentPlayer.contract;
                if (bid == GameType.dvesedmy || bid == GameType.dvesedmylepsi) {
                    CardBase bc = currentPlayer.board.playedCard;
                    if (
                        bc.value == CardRank.sedma
                            && (bc.color == currentPlayer.leadCard
                            || bc.color == currentPlayer.secondSuit)) {
                        return true;
                    }
                }
            }
            if (tricks.size() == 10) {
                return true;
            }
            if (tricks.size() >= 9) {
                return false;
            }
            if (current.mode == 2) {
                if (TableLayout.cacheTranslation("check_dohrat_zbytek_ja", "n").equals("y")) {
                    return false;
                }
            } else if (TableLayout.cacheTranslation("check_dohrat_zbytek_pocitac", "n").equals("y")) {
                return false;
            }
            if (current.isDeclarationValid(lastCall.winner)) {
                TableLayout.fullscreen = true;
                return true;
            }
        } catch (Exception exception1) {
        }
        return false;
    }

    /**
     * Advances the bidding by one step, depending on which player is forhont.
     */
    public void processBidButton() {
        // Works on TableLayout.controller's seats. Here a seat's contract holds its planned game
        // and bidPhase holds the level it must offer or hold; a seat with a plan starts at sedma.
        CardStrategy first = TableLayout.controller.players2.get(0);
        CardStrategy second = TableLayout.controller.players2.get(1);
        CardStrategy me = TableLayout.controller.players2.get(2);
        int firstBid = -1;
        int secondBid = -1;
        GameType cc = first.contract;
        if (cc != null) {
            firstBid = first.contract.getCode();
        }
        GameType cc2 = second.contract;
        if (cc2 != null) {
            secondBid = second.contract.getCode();
        }
        if (first.contract != null) {
            first.bidPhase = GameType.sedma;
        }
        if (second.contract != null) {
            second.bidPhase = GameType.sedma;
        }
        // Seat 0 is forhont: local seat 2 challenges it first, and seat 1 waits in nextBidder.
        if (first.position == PlayerRole.forhont) {
            bidder2 = first;
            bidder = me;
            nextBidder = second;
            announcement = "licitaceTlacitkaHraPas";
            bidder.bidPhase = GameType.sedma;
            TableLayout.showGameButtons(bidder.bidPhase);
            replaceAnnouncement("ptám se " + bidder2.playerName);
        } else if (second.position == PlayerRole.forhont) {
            // Seat 1 is forhont: seat 0 challenges it, and no seat waits after that.
            bidder2 = second;
            bidder = first;
            nextBidder = null;
            // With no plan, seat 0 passes, and local seat 2 becomes the challenger at sedma while
            // forhont waits.
            if (firstBid == -1) {
                first.label = "pas";
                replaceAnnouncement(bidder.bidLabel + " je pas" + ", ptám se " + bidder2.playerName);
                announcement = "licitaceTlacitkaHraPas";
                bidder = me;
                bidder.bidPhase = GameType.sedma;
                TableLayout.showGameButtons(bidder.bidPhase);
                bidder2.label = "čeká";
                return;
            }
            // When both seats have plans, the 107 raise of codes 2 and 4 applies as in
            // updatePlayable, then the higher plan decides; seat 1, as forhont, holds on a tie.
            if (firstBid > -1 && secondBid > -1) {
                firstBid = cc.getCode();
                secondBid = bidder2.contract.getCode();
                if (firstBid == 2 || firstBid == 4) {
                    if (TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y")
                        && secondBid >= firstBid) {
                        firstBid++;
                        bidder.contract = GameType.fromCode(firstBid);
                    }
                }
                if (secondBid == 2 || secondBid == 4) {
                    if (TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y")
                        && firstBid > secondBid) {
                        secondBid++;
                        bidder2.contract = GameType.fromCode(secondBid);
                    }
                }
            }
            // Forhont holds seat 0's plan. Unless that plan is code 11, the top level, local seat
            // 2 must now offer one level above it; at code 11 forhont is the declarer.
            if (secondBid >= firstBid) {
                TableLayout.database.updateLicitoval(bidder, firstBid);
                TableLayout.database.updateLicitoval(bidder2, firstBid);
                bidder.label = "(" + bidder.contract.getDisplayName() + ")";
                bidder2.label = "má";
                bidder2.bidPhase = bidder.contract;
                if (firstBid < 11) {
                    replaceAnnouncement(bidder2.bidLabel + " má " + bidder.contract.getAccusativeName());
                    announcement = "licitaceTlacitkaHraPas";
                    bidder = me;
                    bidder.bidPhase = GameType.values()[firstBid + 1];
                    TableLayout.showGameButtons(bidder.bidPhase);
                } else {
                    current = bidder2;
                    updateDeclarer();
                }
            } else {
                // Seat 0 outbids forhont at one level above forhont's plan, and local seat 2 takes
                // forhont's place, answering má or nemám.
                TableLayout.database.updateLicitoval(bidder, secondBid + 1);
                TableLayout.database.updateLicitoval(bidder2, secondBid);
                bidder.bidPhase = GameType.values()[secondBid + 1];
                bidder.label = bidder.bidPhase.getDisplayName();
                if (bidder2.contract == null) {
                    bidder2.label = "pas";
                } else {
                    bidder2.label = "(" + bidder2.contract.getDisplayName() + ")";
                }
                replaceAnnouncement(bidder.bidLabel + " má " + bidder.bidPhase.getAccusativeName());
                announcement = "licitaceTlacitkaMamNemam";
                bidder2 = me;
                TableLayout.showMamButtons(bidder.bidPhase.getAccusativeName());
            }
        } else if (me.position == PlayerRole.forhont) {
            // Local seat 2 is forhont: seat 1 challenges first and seat 0 waits. A seat with no
            // plan passes, and when both pass the talon buttons show.
            bidder = second;
            nextBidder = first;
            bidder2 = me;
            if (cc2 == null) {
                second.label = "pas";
                bidder = first;
                nextBidder = null;
                if (cc == null) {
                    first.label = "pas";
                    replaceAnnouncement(first.bidLabel + " i " + second.bidLabel + " jsou pas");
                    announcement = "licitaceTlacitkaTalon";
                    TableLayout.showTalonButtons();
                } else {
                    first.bidPhase = GameType.sedma;
                    first.label = first.bidPhase.getDisplayName();
                    replaceAnnouncement(bidder.bidLabel + " má " + bidder.bidPhase.getAccusativeName());
                    announcement = "licitaceTlacitkaMamNemam";
                    TableLayout.showMamButtons(bidder.bidPhase.getAccusativeName());
                }
            } else {
                second.bidPhase = GameType.sedma;
                second.label = second.bidPhase.getDisplayName();
                replaceAnnouncement(bidder.bidLabel + " má " + bidder.bidPhase.getAccusativeName());
                announcement = "licitaceTlacitkaMamNemam";
                TableLayout.showMamButtons(bidder.bidPhase.getAccusativeName());
                nextBidder.label = "čeká";
            }
        }
    }

    /**
     * Lowest rank of {@code color} that the other players used in taken
     * tricks where they could have played under {@code player}'s card.
     */
    public CardRank findLowestCompetingRank(int player, Suit color,
                                            boolean includeSeven, Suit ignoreColor) {
        // Skips open tricks, tricks led by player and tricks that player took, and looks only at
        // tricks led in color. includeSeven picks the rank order for getRankFor. At least two
        // tricks are needed before anything is examined.
        CardRank rank = null;
        if (tricks.size() > 1) {
            for (Object obj : tricks) {
                Trick call = (Trick) obj;
                if (call.winner <= -1 ||
                    call.leader == player || player == call.winner) {
                    continue;
                }
                BidCard nCard = call.firstCard();
                BidCard dCard = call.secondCard();
                BidCard pCard = call.thirdCard();
                int nValue = nCard.card.value.getRankFor(includeSeven);
                int dValue = dCard.card.value.getRankFor(includeSeven);
                int pValue = pCard.card.value.getRankFor(includeSeven);
                if (nCard.card.color == color) {
                    CardRank trickRank;
                    // If player played second, a card of color below the lead makes the lead's
                    // rank a candidate.
                    if (call.secondPlayer() == player) {
                        if (dCard.card.color != color || dValue >= nValue) {
                            continue;
                        }
                        if (rank == null) {
                            trickRank = nCard.card.value;
                        } else if (nValue < rank.getRankFor(includeSeven)) {
                            trickRank = nCard.card.value;
                        } else {
                            continue;
                        }
                    } else {
                        // Otherwise player played third: its card must be of color, and the second
                        // card must not be of ignoreColor. The card to beat is the higher color
                        // card of the first two, and it counts only when player's card is below it
                        // and it is lower than the rank found so far.
                        if (pCard.card.color != color || (ignoreColor != null && dCard.card.color == ignoreColor)) {
                            continue;
                        }
                        trickRank = nCard.card.value;
                        if (dCard.card.color == color && dValue > nValue) {
                            trickRank = dCard.card.value;
                        }
                        if (pValue >= trickRank.getRankFor(includeSeven) || (rank != null && trickRank.getRankFor(includeSeven) >= rank.getRankFor(includeSeven))) {
                            continue;
                        }
                    }
                    rank = trickRank;
                }
            }
        }
        return rank;
    }

    /**
     * Moves the two talon cards into the declarer's hand. For the human
     * declarer the game choice is recorded, otherwise the computer starts
     * playing.
     */
    public boolean confirmTalon() {
        // Returns false when there is no declarer. Both talon cards are needed; they become hand
        // positions 10 and 11, so the hand should hold ten cards beforehand.
        if (current == null) {
            return false;
        }
        current.cards.add((PlayingCard) talonCards.get(0));
        current.cards.add((PlayingCard) talonCards.get(1));
        talonCards.clear();
        // For local seat 2 the choice is stored as "volba" with the game code, and
        // TableLayout.animating is set. A computer declarer shows the two new cards and starts
        // play.
        if (current == players2.get(2)) {
            TableLayout.animating = true;
            TableLayout.database.updateGameStatus(describeAnnouncements(), "volba");
            TableLayout.database.updateHra(current.contract.getCode());
        } else {
            ((PlayingCard) current.cards.get(10)).revealed = true;
            ((PlayingCard) current.cards.get(11)).revealed = true;
            current.startGame();
        }
        return true;
    }

    /**
     * Lowest rank of {@code prominent} that won over the card of
     * {@code player} in tricks taken by another player.
     */
    public CardRank findMinimalRank(Suit prominent, int player) {
        // Compares by getValue, not by the game-specific rank order. It looks at taken tricks not
        // won by player in which player's card is of prominent. If prominent was led and player's
        // card is lower, the lead's rank counts. If another suit was led, player played third, and
        // the second card was a higher prominent card, that second card's rank counts. The lowest
        // counted rank is returned, or null.
        CardRank rank = null;
        if (tricks.size() > 0) {
            for (Object obj : tricks) {
                Trick trick = (Trick) obj;
                if (trick.winner <= -1 ||
                    trick.winner == player) {
                    continue;
                }
                BidCard leader = trick.firstCard();
                BidCard current = trick.cardFor(player);
                Suit suit = current.card.color;
                if (suit == prominent) {
                    if (leader.card.color == prominent) {
                        if (suit == prominent
                            && current.card.value.getValue() < leader.card.value.getValue()) {
                            if (rank == null) {
                                rank = leader.card.value;
                            } else if (leader.card.value.getValue() < rank.getValue()) {
                                rank = leader.card.value;
                            }
                        }
                    } else {
                        BidCard follower = trick.secondCard();
                        if (follower.card.color == prominent &&
                            trick.thirdPlayer() == player
                            && current.card.value.getValue() < follower.card.value.getValue()) {
                            if (rank == null) {
                                rank = follower.card.value;
                            } else if (follower.card.value.getValue() < rank.getValue()) {
                                rank = follower.card.value;
                            }
                        }
                    }
                }
            }
        }
        return rank;
    }
	/**
	 * Picks the visible card of the own hand under the given point and remembers where the touch started.
	 */
	public boolean selectCardAt(float x, float y) {
		// Only revealed cards can be hit. The first card in hand order whose rectangle for the
		// current orientation contains the point wins, and the touch start is stored for the drag.
		// With "check_card_by_click" at "y", a tap is handled at once as a drop by
		// removeCurrentPanel, which clears currentCard again before this returns true.
		currentCard = null;
		dragStartX = -1.0F;
		ArrayList cards = players2.get(2).cards;
		for (Object item : cards) {
			PlayingCard card = (PlayingCard) item;
			if (card.revealed) {
				CardSlot region = card.region;
				RectF bounds = region.landscapeRect;
				if (TableLayout.currentOrientation == ScreenOrientation.portrait) {
					bounds = region.portraitRect;
				}
				if (bounds.contains(x, y)) {
					currentCard = card;
					dragStartX = x;
					dragStartY = y;
					if (TableLayout.cacheTranslation("check_card_by_click", "n").equals("y")) {
						removeCurrentPanel();
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Takes both talon cards out of the player's hand where present and lays the hand out again.
	 * The talon list keeps the cards and must hold two.
	 */
	public void removeTalonFrom(CardStrategy player) {
		PlayingCard first = (PlayingCard) talonCards.get(0);
		if (player.cards.contains(first)) {
			player.cards.remove(first);
		}
		PlayingCard second = (PlayingCard) talonCards.get(1);
		if (player.cards.contains(second)) {
			player.cards.remove(second);
		}
		player.updateLayouts();
	}

	/**
	 * Cuts the deck at the given position, splits it the way it would be dealt
	 * and checks each of the three groups.
	 */
	public boolean isBadCut(int cut) {
		// Example with cut 5: codes starts with slots 5 to 31 and ends with slots 0 to 4. A cut of
		// 0 or 1 keeps the order unchanged. Only each card's rank code is kept.
		int[] codes = new int[32];
		if (cut > 1) {
			for (int i = cut; i < 32; i++) {
				codes[i - cut] = ((PlayingCard) cardSlots.get(i)).rank;
			}
			for (int i = 0; i < cut; i++) {
				codes[32 - cut + i] = ((PlayingCard) cardSlots.get(i)).rank;
			}
		} else {
			for (int i = 0; i < 32; i++) {
				codes[i] = ((PlayingCard) cardSlots.get(i)).rank;
			}
		}
		ArrayList firstGroup = new ArrayList<>();
		ArrayList secondGroup = new ArrayList<>();
		ArrayList thirdGroup = new ArrayList<>();
		// licitovany hands out 5, 5, 5, talon 2, 5, 5, 5. The first group gets positions 0 to 4
		// and 17 to 21, the second 5 to 9 and 22 to 26, and the third 10 to 14 and 27 to 31. The
		// two talon positions, 15 and 16, join every group, so each group has 12 cards.
		if (TableLayout.gameMode == PlayMode.licitovany) {
			for (int i = 0; i < 32; i++) {
				if (i >= 5 && (i <= 16 || i >= 22)) {
					if (i > 4 && i < 10 || i > 21 && i < 27) {
						secondGroup.add(Integer.valueOf(codes[i]));
					} else if (i > 9 && i < 15 || i > 26) {
						thirdGroup.add(Integer.valueOf(codes[i]));
					} else if (i == 15 || i == 16) {
						firstGroup.add(Integer.valueOf(codes[i]));
						secondGroup.add(Integer.valueOf(codes[i]));
						thirdGroup.add(Integer.valueOf(codes[i]));
					}
				} else {
					firstGroup.add(Integer.valueOf(codes[i]));
				}
			}
		} else {
			// voleny hands out 7, 5, 5, 5, 5, 5. The first group gets positions 0 to 6 and 17 to
			// 21 (12 cards), the second 7 to 11 and 22 to 26, and the third 12 to 16 and 27 to 31
			// (10 cards each), which sets which limits isBadDeal applies.
			for (int i = 0; i < 32; i++) {
				if (i >= 7 && (i <= 16 || i >= 22)) {
					if (i > 6 && i < 12 || i > 21 && i < 27) {
						secondGroup.add(Integer.valueOf(codes[i]));
					} else if (i > 11 && i < 17 || i > 26) {
						thirdGroup.add(Integer.valueOf(codes[i]));
					}
				} else {
					firstGroup.add(Integer.valueOf(codes[i]));
				}
			}
		}
		// One bad group is enough to mark the cut bad.
		if (isBadDeal(firstGroup)) {
			return true;
		}
		if (isBadDeal(secondGroup)) {
			return true;
		}
		if (isBadDeal(thirdGroup)) {
			return true;
		}
		return false;
	}

	public void clearSelection() {
		// Lays out the local hand again and drops the selected card.
		players2.get(2).updateLayouts();
		currentCard = null;
	}

	public boolean isDeckFair() {
		// Only cuts 2 to 30 are tried. The first cut that gives a bad group makes the deck
		// unfair.
		for (int cut = 2; cut < 31; cut++) {
			if (isBadCut(cut)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Lets the computer player choose its bid; returns false when it passes.
	 */
	public boolean decideBid() {
		// Runs for the computer declarer current. Its contract, leadCard and secondSuit before
		// re-evaluation are kept in ownBid, trumpSuit and secondSuit, so the later checks can
		// compare them with what chooseBid produces.
		CardStrategy player = current;
		Suit trumpSuit = player.leadCard;
		Suit secondSuit = player.secondSuit;
		GameType ownBid = player.contract;
		// The position ordinal selects chooseBid's second argument: 2 for ordinal 1, 3 for ordinal
		// 0 and any ordinal above 2, and for ordinal 2 it is 2 when the old plan is below betl,
		// otherwise 3.
		int position = player.position.ordinal();
		if (position == 1) {
			player.chooseBid(true, 2, null);
		} else if (position == 2) {
			if (ownBid == null) {
				player.chooseBid(true, 3, null);
			} else if (ownBid.getCode() < GameType.betl.getCode()) {
				current.chooseBid(true, 2, null);
			} else {
				current.chooseBid(true, 3, null);
			}
		} else {
			player.chooseBid(true, 3, null);
		}
		// restore a hundred-seven that the re-evaluation turned into a hundred in the same suit
		if (ownBid != null && trumpSuit != null) {
			CardStrategy evaluated = current;
			GameType newBid = evaluated.contract;
			if (newBid != null) {
				Suit newTrump = evaluated.leadCard;
				if (newTrump != null) {
					GameType stosedm = GameType.stosedm;
					if ((ownBid == stosedm && newBid == GameType.sto || ownBid == GameType.stosedmlepsi && newBid == GameType.stolepsi)
							&& trumpSuit == newTrump) {
						GameType planned = evaluated.discard;
						if (planned == stosedm) {
							evaluated.contract = stosedm;
							if (trumpSuit == Suit.cerveny) {
								evaluated.contract = GameType.stosedmlepsi;
							}
						} else {
							GameType stosedmlepsi = GameType.stosedmlepsi;
							if (planned == stosedmlepsi) {
								evaluated.contract = stosedmlepsi;
							}
						}
					}
				}
			}
		}
		// A red hundred (stolepsi) becomes a plain hundred-seven in the suit findFlaggedSuit
		// returns, when the level to reach is at most stosedm and shouldPlaySuit refuses red.
		GameType currentBid = current.contract;
		if (currentBid != null && currentBid.getCode() == GameType.stolepsi.getCode()) {
			GameType highest = current.bidPhase;
			if (highest != null) {
				int highestValue = highest.getCode();
				GameType stosedm = GameType.stosedm;
				if (highestValue <= stosedm.getCode() && !current.shouldPlaySuit(Suit.cerveny)) {
					Suit suit = current.findFlaggedSuit();
					if (suit != null) {
						CardStrategy evaluated = current;
						evaluated.contract = stosedm;
						evaluated.leadCard = suit;
					}
				}
			}
		}
		CardStrategy bidder = current;
		GameType bidToCheck = bidder.contract;
		// A hundred-seven whose trump suit shouldAccept rejects both ways drops to the seven
		// alone. It is kept only when the level reached is above 1, or for stosedm once bidPhase
		// is above 0.
		downgrade: {
			if (bidToCheck != null) {
				GameType stosedm = GameType.stosedm;
				if (bidToCheck == stosedm || bidToCheck == GameType.stosedmlepsi) {
					PlayerState2 trumpStats = bidder.players.get(bidder.leadCard);
					if (!bidder.shouldAccept(trumpStats.seat, true, false) && !bidder.shouldAccept(trumpStats.seat, false, false)) {
						GameType highest = current.bidPhase;
						if (highest != null) {
							if (highest.getCode() > 1) {
								break downgrade;
							}
							CardStrategy evaluated = current;
							if (evaluated.contract == stosedm && evaluated.bidPhase.getCode() > 0) {
								break downgrade;
							}
						}
						// no hundred to be expected: drop it and play the seven alone
						CardStrategy evaluated = current;
						GameType toDowngrade = evaluated.contract;
						if (toDowngrade == stosedm) {
							evaluated.contract = GameType.sedma;
						} else if (toDowngrade == GameType.stosedmlepsi) {
							evaluated.contract = GameType.sedmalepsi;
						}
					}
				}
			}
		}
		// Contracts with codes 8 to 11 fall back to betl when neither suit can make the contract,
		// each suit has fewer than 7 cards and the two together fewer than 12, shouldAnnounce
		// agrees, and the level to reach allows betl.
		GameType bidForBetl = current.contract;
		if (bidForBetl != null && bidForBetl.getCode() > 7 && current.contract.getCode() < 12 && trumpSuit != null && secondSuit != null) {
			PlayerState2 trumpStats = current.getSuitStats(trumpSuit);
			PlayerState2 secondStats = current.getSuitStats(secondSuit);
			if (!secondStats.canMakeContract(false) && !trumpStats.canMakeContract(false)) {
				int secondStrength = secondStats.cardCount;
				if (secondStrength < 7) {
					int trumpStrength = trumpStats.cardCount;
					if (trumpStrength < 7 && secondStrength + trumpStrength < 12 && current.shouldAnnounce(true, false)) {
						GameType highest = current.bidPhase;
						if (highest != null) {
							int highestValue = highest.getCode();
							GameType betl = GameType.betl;
							if (highestValue <= betl.getCode()) {
								current.contract = betl;
							}
						}
					}
				}
			}
		}
		CardStrategy durchCheck = current;
		GameType bidForDurch = durchCheck.contract;
		// When the plan is below the level to reach, durch replaces it if durch was the old plan
		// and isPassable agrees for a seat past ordinal 1, or whenever isPassable with its last
		// argument true agrees.
		if (bidForDurch != null && durchCheck.bidPhase != null && bidForDurch.getCode() < current.bidPhase.getCode()) {
			GameType durch = GameType.durch;
			if (ownBid == durch) {
				CardStrategy evaluated = current;
				if (evaluated.position.ordinal() > 1 && evaluated.isPassable(true, 3, false, false, false)) {
					current.contract = durch;
				}
			}
			if (current.isPassable(true, 3, false, false, true)) {
				current.contract = durch;
			}
		}
		CardStrategy finalPlayer = current;
		GameType highestBid = finalPlayer.bidPhase;
		// pass 1 means the seat gives up. That happens when it has no level to answer and no plan,
		// or when its plan falls short of a level whose code is 0.
		int pass;
		if (highestBid == null && finalPlayer.contract == null) {
			pass = 1;
		} else if (highestBid != null || finalPlayer.contract == null) {
			if (finalPlayer.contract == null) {
				GameType sedmalepsi = GameType.sedmalepsi;
				if (highestBid == sedmalepsi) {
					Suit cerveny = Suit.cerveny;
					PlayerState2 redStats = finalPlayer.getSuitStats(cerveny);
					if (redStats.hasSeven && !redStats.noFaceCards && redStats.cardCount > 3) {
						CardStrategy evaluated = current;
						evaluated.contract = sedmalepsi;
						evaluated.leadCard = cerveny;
					}
				}
			}
			GameType bidNow = current.contract;
			if (bidNow == null || bidNow.getCode() < current.bidPhase.getCode()) {
				if (current.bidPhase.getCode() == 0) {
					pass = 1;
				} else {
					int highestValue = current.bidPhase.getCode();
					// riskLimit is the spare2 score the trump suit must stay under for the suit
					// game to be kept. It is 80 by default, 60 for a suit shouldPlaySuit refuses
					// or for a red suit it accepts, and 40 for a red suit it refuses.
					int riskLimit = 80;
					chooseBid: {
						// Level 1: a plan of code 1 is kept while spare2 is below 110. A plan up
						// to code 5, with hundred-sevens cut to hundreds, is kept while spare2 is
						// below 80 and the suit is playable. Everything else becomes betl.
						if (highestValue == 1) {
							if (ownBid != null && ownBid.getCode() == 1) {
								if (current.players.get(trumpSuit).spare2 < 110) {
									current.contract = ownBid;
									current.leadCard = trumpSuit;
								} else {
									current.contract = GameType.betl;
								}
							} else if (ownBid != null && ownBid.getCode() <= 5) {
								PlayerState2 trumpStats = current.players.get(trumpSuit);
								if (trumpStats.spare2 < 80 && current.shouldPlaySuit(trumpSuit)) {
									if (ownBid == GameType.stosedm) {
										ownBid = GameType.sto;
									} else if (ownBid == GameType.stosedmlepsi) {
										ownBid = GameType.stolepsi;
									}
									current.contract = ownBid;
									current.leadCard = trumpSuit;
								} else {
									current.contract = GameType.betl;
								}
							} else {
								current.contract = GameType.betl;
							}
						} else if (current.bidPhase.getCode() <= 5) {
							// Levels 2 to 5: a suit plan is kept under riskLimit. Otherwise, with
							// red trumps and the level at sto or stosedm, a hundred in
							// findDominantSuit's suit is tried, raised to stosedm at that level.
							// Any other case becomes betl.
							if (ownBid != null && ownBid.getCode() <= 5) {
								PlayerState2 trumpStats = current.players.get(trumpSuit);
								Suit statsSuit = trumpStats.seat;
								Suit cerveny = Suit.cerveny;
								if (statsSuit == cerveny) {
									if (!current.shouldPlaySuit(trumpSuit)) {
										riskLimit = 40;
									} else {
										riskLimit = 60;
									}
								} else if (!current.shouldPlaySuit(trumpSuit)) {
									riskLimit = 60;
								}
								if (trumpStats.spare2 < riskLimit && current.shouldPlaySuit(trumpSuit)) {
									CardStrategy evaluated = current;
									evaluated.contract = ownBid;
									evaluated.leadCard = trumpSuit;
								} else if (trumpSuit == cerveny) {
									CardStrategy evaluated = current;
									GameType highest = evaluated.bidPhase;
									GameType sto = GameType.sto;
									if (highest == sto || highest == GameType.stosedm) {
										Suit suit = evaluated.findDominantSuit();
										if (suit != null) {
											CardStrategy chosen = current;
											chosen.contract = sto;
											chosen.leadCard = suit;
											GameType highestNow = chosen.bidPhase;
											GameType stosedm = GameType.stosedm;
											if (highestNow == stosedm) {
												chosen.contract = stosedm;
											}
										} else {
											current.contract = GameType.betl;
										}
									} else {
										current.contract = GameType.betl;
									}
								} else {
									current.contract = GameType.betl;
								}
							} else {
								current.contract = GameType.betl;
							}
						} else if (current.bidPhase.getCode() == 6) {
							// Level 6 is answered with betl.
							current.contract = GameType.betl;
						} else {
							// Higher levels keep the old plan with its suits. A two-sevens plan
							// with a hundred drops the hundred when the level to reach allows the
							// plain two-sevens game.
							CardStrategy evaluated = current;
							evaluated.contract = ownBid;
							evaluated.leadCard = trumpSuit;
							if (secondSuit != null) {
								evaluated.secondSuit = secondSuit;
							}
							if (ownBid == GameType.dvesedmysto) {
								int highestNow = evaluated.bidPhase.getCode();
								GameType dvesedmy = GameType.dvesedmy;
								if (highestNow <= dvesedmy.getCode()) {
									current.contract = dvesedmy;
									break chooseBid;
								}
							}
							if (ownBid == GameType.dvesedmystolepsi) {
								int highestNow = current.bidPhase.getCode();
								GameType dvesedmylepsi = GameType.dvesedmylepsi;
								if (highestNow <= dvesedmylepsi.getCode()) {
									current.contract = dvesedmylepsi;
								}
							}
						}
					}
					pass = 0;
				}
				// A betl chosen below level 4 is replaced by a hundred in findBestSuit's suit,
				// raised to a hundred-seven at level 3.
				CardStrategy afterChoice = current;
				if (afterChoice.contract == GameType.betl && afterChoice.bidPhase.getCode() < 4) {
					Suit suit = current.findBestSuit();
					if (suit != null) {
						CardStrategy chosen = current;
						chosen.leadCard = suit;
						chosen.contract = GameType.sto;
						if (chosen.bidPhase.getCode() == 3) {
							current.contract = GameType.stosedm;
						}
					}
				}
			} else {
				pass = 0;
			}
		} else {
			pass = 0;
		}
		GameType finalBid = current.contract;
		String summary;
		if (finalBid != null) {
			summary = finalBid.getDisplayName();
		} else {
			summary = "";
		}
		if (current.leadCard != null) {
			summary = summary + ", " + current.leadCard.name();
		}
		if (pass == 0) {
			if (current.bidPhase == null) {
				new StringBuilder().append("talon x ").append(summary);
			} else {
				new StringBuilder().append(current.bidPhase.getDisplayName()).append(" x ").append(summary);
			}
		}
		// A passing seat is scored through resetSeats, which charges current, before false is
		// returned.
		if (pass != 0) {
			resetSeats();
			return false;
		}
		return true;
	}

	/**
	 * Finds the cards of the own hand between which the dragged card would be dropped.
	 */
	public void recountSuitFlags() {
		// Results go to TableLayout.controller, not to this instance, and both are cleared first so a drop
		// over no card leaves both null.
		Round round = TableLayout.controller;
		round.cardAfter = null;
		round.cardBefore = null;
		PlayingCard dragged = currentCard;
		if (dragged != null) {
			CardSlot region = dragged.region;
			RectF bounds = region.landscapeRect;
			if (TableLayout.currentOrientation == ScreenOrientation.portrait) {
				bounds = region.portraitRect;
			}
			float left = bounds.left;
			Round shared = TableLayout.controller;
			float currentX = shared.dragX;
			float startX = shared.dragStartX;
			// The dragged card's edges and vertical middle are shifted by the drag offset, so they
			// mark where the card now lies on screen rather than its laid-out slot.
			float leftEdge = left + currentX - startX;
			float rightEdge = bounds.right + currentX - startX;
			float middleY = bounds.top + shared.dragY - shared.dragStartY + bounds.height() / 2.0F;
			CardStrategy player = TableLayout.controller.players2.get(2);
			ArrayList cards = player.cards;
			int prevIndex = -1;
			int counter = -1;
			int draggedIndex = -1;
			for (Object item : cards) {
				PlayingCard card = (PlayingCard) item;
				counter++;
				if (card == currentCard) {
					draggedIndex = counter;
				}
			}
			ArrayList targets = player.cards;
			for (Object item : targets) {
				PlayingCard card = (PlayingCard) item;
				int index = prevIndex + 1;
				if (draggedIndex != index) {
					CardSlot cardRegion = card.region;
					RectF cardBounds = cardRegion.landscapeRect;
					if (TableLayout.currentOrientation == ScreenOrientation.portrait) {
						cardBounds = cardRegion.portraitRect;
					}
					// A card is a target only when that middle lies in the card's middle half
					// vertically. The left edge inside its middle half horizontally means dropping
					// after it, and the right edge there means dropping before it.
					if (middleY > cardBounds.top + cardBounds.height() / 4.0F && middleY < cardBounds.top + cardBounds.height() * 3.0F / 4.0F) {
						if (leftEdge < cardBounds.right - cardBounds.width() / 4.0F && leftEdge > cardBounds.left + cardBounds.width() / 4.0F) {
							// In the dragged card's own row, dropping after the card just before
							// it, or before the card just after it, would not move anything, so
							// those neighbours are skipped through prevIndex.
							if (bounds.top == cardBounds.top) {
								prevIndex += 2;
								if (draggedIndex != prevIndex) {
									TableLayout.controller.cardAfter = card;
								}
							} else {
								TableLayout.controller.cardAfter = card;
							}
						} else if (rightEdge > cardBounds.left + cardBounds.width() / 4.0F && rightEdge < cardBounds.right - cardBounds.width() / 4.0F) {
							if (bounds.top == cardBounds.top) {
								if (draggedIndex != prevIndex) {
									TableLayout.controller.cardBefore = card;
								}
							} else {
								TableLayout.controller.cardBefore = card;
							}
						}
					}
				}
				prevIndex = index;
			}
			Round result = TableLayout.controller;
			PlayingCard after = result.cardAfter;
			// The other neighbour is filled from the same row: the card whose left edge lies
			// within half a width to the right of cardAfter, or the card whose right edge lies
			// within half a width to the left of cardBefore.
			if (after != null) {
				RectF afterBounds = after.region.landscapeRect;
				if (TableLayout.currentOrientation == ScreenOrientation.portrait) {
					afterBounds = TableLayout.controller.cardAfter.region.portraitRect;
				}
				for (Object item : player.cards) {
					PlayingCard card = (PlayingCard) item;
					CardSlot cardRegion = card.region;
					RectF cardBounds = cardRegion.landscapeRect;
					if (TableLayout.currentOrientation == ScreenOrientation.portrait) {
						cardBounds = cardRegion.portraitRect;
					}
					float right = afterBounds.right;
					float cardLeft = cardBounds.left;
					if (right < cardLeft && cardBounds.top == afterBounds.top && right > cardLeft - cardBounds.width() / 2.0F) {
						TableLayout.controller.cardBefore = card;
					}
				}
			} else {
				PlayingCard before = result.cardBefore;
				if (before != null) {
					RectF beforeBounds = before.region.landscapeRect;
					if (TableLayout.currentOrientation == ScreenOrientation.portrait) {
						beforeBounds = TableLayout.controller.cardBefore.region.portraitRect;
					}
					for (Object item : player.cards) {
						PlayingCard card = (PlayingCard) item;
						CardSlot cardRegion = card.region;
						RectF cardBounds = cardRegion.landscapeRect;
						if (TableLayout.currentOrientation == ScreenOrientation.portrait) {
							cardBounds = cardRegion.portraitRect;
						}
						float beforeLeft = beforeBounds.left;
						float right = cardBounds.right;
						if (beforeLeft > right && cardBounds.top == beforeBounds.top && beforeLeft < right + cardBounds.width() / 2.0F) {
							TableLayout.controller.cardAfter = card;
						}
					}
				}
			}
		}
	}

    /**
     * Makes sj the voleny declarer and moves to the flek stage. Betl and durch lose the trump
     * suit, the talon cards leave sj's hand, and the state is stored as "voleny_flek" with game,
     * trump and seat before the painter shows the flek options. sj.contract must be set.
     */
    public void endTurn(CardStrategy sj) {
        setActivePlayer(sj);
        if (sj.contract != null && (sj.contract == GameType.betl || sj.contract == GameType.durch))
            sj.leadCard = null;

        removeTalonFrom(sj);
        sj.updateLayouts();
        TableLayout.database.updateGameStatus(TableLayout.controller.buildLicitationText(), "voleny_flek");
        TableLayout.database.updateHra(sj.contract.getCode());
        if (sj.leadCard != null) TableLayout.database.updateBarva(sj.leadCard.getIndex());
        TableLayout.database.updateAkter(sj.mode);
        phase = RoundStage.volenyFlekovani;
        finished4 = false;
        TableLayout.painter.startFlek();
        TableLayout.painter.refreshFlekOptions();
    }

    public void removeCurrentPanel() {

        // Handles the end of a drag or a tap on currentCard. Whatever the phase, the drag start,
        // the selection and both drop targets are cleared at the end.
        if (currentCard != null) {
            RectF nn = currentCard.region.landscapeRect;
            if (TableLayout.currentOrientation == ScreenOrientation.portrait) nn = currentCard.region.portraitRect;

            // In the finale the hand is only reordered. The card is removed first, so the target's
            // index is looked up in the shortened list.
            if (phase == RoundStage.finale) {

                if (cardAfter != null) {
                    CardStrategy sjs = players2.get(2);
                    sjs.cards.remove(currentCard);
                    //nalezení indexu karty, za kterou se vkládá
                    int ix = -1;
                    int idx = 0;

                    for (Object c : sjs.cards) {
                        if (c == cardAfter) {
                            ix = idx;
                            break;
                        }
                        idx++;
                    }
                    // If cardAfter is not found, ix stays -1 and the card goes to the front of the
                    // hand.
                    sjs.cards.add(ix + 1, currentCard);
                    sjs.updateLayouts();
                } else if (cardBefore != null) {

                    CardStrategy sjs = players2.get(2);
                    sjs.cards.remove(currentCard);
                    //nalezení indexu karty, před kterou se vkládá
                    int ix = -1;
                    int idx = 0;
                    for (Object c : sjs.cards) {
                        if (c == cardBefore) {
                            ix = idx;
                            break;
                        }
                        idx++;
                    }
                    sjs.cards.add(ix, currentCard);
                    sjs.updateLayouts();

                }


            } else if (
                    (dragStartY - dragY > 3 * nn.height() / 4 && dragY > 0) ||
                            TableLayout.cacheTranslation("check_card_by_click", "n").equals("y")) {

                // Other phases act only when the card was dragged up by more than three quarters
                // of its height with dragY above 0, or when tap mode is on. The canDiscard rules
                // apply only in odhodTalon, and the voleny discard phases accept any card.
                if (phase == RoundStage.odhodTalon) {

                    if (canDiscard()) {
                        currentCard.revealed = false;
                        talonCards.add(currentCard);
                        SoundSettings sound = TableLayout.soundSettings;
                        CardSound.play(sound.cardSoundEnabled, sound.cardSoundId, sound.cardSoundVolume);

                        if (talonCards.size() == 2) {
                            finished3 = false;
                        }
                    }

                } else if (phase == RoundStage.volenyOdhodTalon) {
                    //odhoz do talonu ve volené hře

                    currentCard.revealed = false;
                    talonCards.add(currentCard);

                    // Once the second card lands, addVolenyTalon records seat 2's pair in voleny,
                    // and the BARVA option is offered only if the talon holds no ten, ace or
                    // chosen card.
                    if (talonCards.size() == 2) {
                        finished3 = false;

                        if (TableLayout.gameMode == PlayMode.voleny)
                            addVolenyTalon(2);

                        //pokud jsou v talonu esa/desítky nebo zvolená karta,
                        //nelze hlásit barvu
                        ArrayList<PlayingCard> karty = talonCards;
                        boolean b_flek = false;
                        boolean b_flekTalon = false;

                        for (PlayingCard c : karty) {
                            if (c.value.isTenOrAce()) b_flek = true;
                            if (c == lastTrick) b_flekTalon = true;
                        }

                        for (Object o : TableLayout.optionButtons) {
                            ActionButton ab = (ActionButton) o;
                            if ((b_flek || b_flekTalon) && ab.text.equals("BARVA"))
                                ab.hide();
                            else
                                ab.show();
                        }

                    }
                } else if (phase == RoundStage.volenyOdhodTalonBarvaSpatna) {
                    //odhoz do talonu ve volené hře

                    currentCard.revealed = false;
                    talonCards.add(currentCard);

                    if (talonCards.size() == 2) {
                        finished3 = false;

                        if (TableLayout.gameMode == PlayMode.voleny)
                            addVolenyTalon(2);

                        for (Object button3 : TableLayout.colourButtons)
                            ((ActionButton) button3).show();
                    } else
                        for (Object button3 : TableLayout.colourButtons)
                            ((ActionButton) button3).hide();


                } else if (phase == RoundStage.volenyOdhodTalonDurchPoBetlu) {
                    //odhoz do talonu ve volené hře

                    currentCard.revealed = false;
                    talonCards.add(currentCard);

                    // colourButtons must hold at least two buttons.
                    ActionButton a_dir = (ActionButton) TableLayout.colourButtons.get(1);

                    if (talonCards.size() == 2) {
                        finished3 = false;

                        if (TableLayout.gameMode == PlayMode.voleny)
                            addVolenyTalon(2);

                        a_dir.show();
                    } else
                        a_dir.hide();

                } else if (phase == RoundStage.kolo) {
                    //validuje kartu
                    if (validatePlay()) {
                        // The card has passed validatePlay: the played card is set on the seat's
                        // board and the play is sent out as a local broadcast.
                        finished3 = false;
                        //nastaví zahranou kartu
                        activePlayer.board.playedCard = new CardBase(currentCard.color, currentCard.value);
                        boolean ve = true;
                        // In suit games other than the plain two-sevens, a kral or filek played
                        // while holdsQueenKing is true for its suit counts as an announcement. The
                        // play is then sent with "hlasim", either at once or, when
                        // "check_hlas_auto" is "n", after the yes/no question in the hlasim phase.
                        if (current.contract != GameType.betl
                                && current.contract != GameType.durch
                                && current.contract != GameType.dvesedmy
                                && current.contract != GameType.dvesedmylepsi
                        ) {
                            if (currentCard.value == CardRank.kral || currentCard.value == CardRank.filek) {
                                Candidate candidate = activePlayer.board.variantFor(currentCard.color);

                                if ((currentCard.value == CardRank.kral && candidate.analysisB.holdsQueenKing()) ||
                                        (currentCard.value == CardRank.filek && candidate.analysisB.holdsQueenKing())) {
                                    ve = false;

                                    if (TableLayout.cacheTranslation("check_hlas_auto", "y").equals("n")) {
                                        //dotaz na hlášení
                                        TableLayout.controller.replaceAnnouncement("Hlásím ?");
                                        TableLayout.controller.announcement = "hlasimAnoNe";
                                        TableLayout.showYesNoButtons();
                                        TableLayout.controller.phase = RoundStage.hlasim;
                                        Intent i2 = new Intent("eu.telmevik.licitak.game");
                                        i2.putExtra("akce", "invalidate");
                                        LocalBroadcastManager.getInstance(activity).sendBroadcast(i2);

                                    } else {
                                        //automatické hlášení
                                        Intent intent23 = new Intent("eu.telmevik.licitak.game");
                                        intent23.putExtra("akce", "karta_stych");
                                        intent23.putExtra("kod", "hlasim");
                                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent23);
                                    }
                                }

                            }
                        }
                        // Any other card goes out with "nehlasim".
                        if (ve) { //nehlásil
                            Intent intent23 = new Intent("eu.telmevik.licitak.game");
                            intent23.putExtra("akce", "karta_stych");
                            intent23.putExtra("kod", "nehlasim");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent23);
                        }

                    }


                } else if (phase == RoundStage.volenyVolbaBarvy) {
                    //uživatel zvolil barvu ve volení

                    lastTrick = currentCard;
                    // The chosen card names seat 2's trump suit. A locked card, from the later
                    // packet dealt by dealCards2, shows "lidu", and an unlocked one shows
                    // "prvních". Locks are then cleared, the hand is set up with "start", and the
                    // player must discard two cards.
                    CardStrategy sj4 = players2.get(2);
                    sj4.leadCard = lastTrick.color;
                    String s1 = lastTrick.locked ? "lidu" : "prvních";
                    TableLayout.controller.replaceStatus("Volba z " + s1 + ".");
                    TableLayout.controller.addLog("Odhoď 2 karty do talonu.");

                    //zruší zamčení karet
                    for (Object c : sj4.cards)
                        ((PlayingCard) c).locked = false;

                    sj4.applyAction("start", false);

                    sj4.updateLayouts();
                    TableLayout.database.updateGameStatus(TableLayout.controller.buildLicitationText(), "voleny_volba");

                    phase = RoundStage.volenyOdhodTalon;
                    finished4 = true;
                    finished3 = true;
                }
            }
        }

        //nastaví karty do defaultního stavu
        dragStartX = dragStartY = -1;
        currentCard = null;
        cardAfter = null;
        cardBefore = null;
    }

    /**
     * Sets the label of each seat holding the role sc; no seat is changed when none holds it.
     */
    public void setPlayerNote(PlayerRole sc, String text) {

        for (CardStrategy sj : players2) {

            if (sj.position == sc) {
                sj.label = text;
            }
        }
    }

    /**
     * Shows the card again and takes it out of the talon by position, marking that the talon has
     * room.
     */
    public void removeFromTalon(int index) {

        ((PlayingCard) talonCards.get(index)).revealed = true;
        talonCards.remove(index);
        finished3 = true;
    }

    /**
     * Scores a thrown game: the declarer gets -12 and each other seat 6, which sums to zero. The
     * game is then marked discarded and the base stake applied.
     */
    public void resetSeats() {
        for (CardStrategy sjs:players2) {
            if (sjs==current) sjs.gameScore = -12;
            else sjs.gameScore = 6;
        }
        TableLayout.database.setDiscarded();
        addBaseScores();
    }


    /**
     * Cuts the deck: the top currentPlayer cards go under the rest, so with currentPlayer 5 the
     * new order is slots 5 to 31, then 0 to 4. The order before the cut and the cut size go into a
     * JSON record, the two parts are saved as "top*rest" under a setting for the mode, and the new
     * deck text is stored with status "kopnuti". Any exception is logged and gives false.
     */
    public boolean discardTalon() {
        //kopnutí balíčku

        try {

            String startCards = "";

            // cards_start joins the plain rank numbers with "_", unlike the formatRank codes used
            // below.
            for (PlayingCard karta : cardSlots) {
                if (!startCards.isEmpty()) startCards += "_";
                startCards += karta.rank;
            }

            JSONObject jo = new JSONObject();
            jo.put("cards_start", startCards);
            jo.put("kopnuti", currentPlayer);

            TableLayout.database.updateJson(jo.toString());

            //horní kopnuté karty
            ArrayList<PlayingCard> karty2 = new ArrayList<>();

            for (int i = 0; i < currentPlayer; i++)
                karty2.add(cardSlots.get(i));

            //zbytek balíčku
            ArrayList<PlayingCard> karty3 = new ArrayList<>();

            for (int i = currentPlayer; i < 32; i++)
                karty3.add(cardSlots.get(i));

            String kartyTxtStart = "";
            String kartyTxtCards = "";
            cardSlots.clear();

            for (PlayingCard karta : karty3) {
                cardSlots.add(karta);
                if (kartyTxtCards.isEmpty())
                    kartyTxtCards += karta.formatRank();

                else
                    kartyTxtCards += "_" + karta.formatRank();
            }

            for (PlayingCard karta : karty2) {
                cardSlots.add(karta);
                if (kartyTxtStart.isEmpty())
                    kartyTxtStart += karta.formatRank();

                else
                    kartyTxtStart += "_" + karta.formatRank();
            }

            if (TableLayout.gameMode == PlayMode.licitovany)
                TableLayout.putSetting("kopnuti_horni_dolni_new", kartyTxtStart + "*" + kartyTxtCards);

            else
                TableLayout.putSetting("kopnuti_horni_dolni_new_voleny", kartyTxtStart + "*" + kartyTxtCards);

            TableLayout.database.updateGameStatus(shuffleQueue(), "kopnuti");

            return true;

        } catch (Exception e) {
            Log.i("appLog", "kartyKopnuti " + e.getMessage());
            return false;
        }
    }

    /**
     * Scores a voleny game the declarer gives up: -4 for the declarer and 2 for each other seat,
     * doubled when the chosen card is red. The round is then marked discarded and the base stake
     * applied.
     */
    public void updatePositions() {
        CardBase called = TableLayout.controller.lastTrick;
        int value1;
        int value2;

        if (called != null && called.color == Suit.cerveny) {
            value1 = -8;
            value2 = 4;
        } else {
            value1 = -4;
            value2 = 2;
        }

        for (CardStrategy sjs:players2) {
            if (sjs == current) sjs.gameScore = value1;
            else sjs.gameScore = value2;
        }

        TableLayout.database.setDiscarded();
        addBaseScores();
    }

    //karty balíčku jako text
    public String shuffleQueue() {

        // Concatenates formatRank codes with no separator, which parseState reads back two digits
        // at a time. An empty deck shows a toast and gives an empty text.
        if (cardSlots.size() == 0)
            Toast.makeText(MainActivity.currentActivity, "kartyToRetezec size=0", Toast.LENGTH_LONG).show();

        String karty = "";

        for (PlayingCard karta : cardSlots)
            karty += karta.formatRank();

        return karty;
    }

    public void addMessage(String text) {
        Message msg = new Message();
        msg.text = text;
        announcements.add(msg);
    }

    public String describeAnnouncements() {

        // Writes the "#1#" form that applyBiddingState reads: talon, the three hands in seat order
        // and the dealt talon, each ended by "_", then one record per trick.
        String out = "#1#";

        for (PlayingCard c : talonCards)
            out += c.formatRank();

        out += "_";

        for (CardStrategy sjs:players2) {
            for (Object c:sjs.cards) {
                out += ((PlayingCard) c).formatRank();
            }
            out += "_";
        }

        for (PlayingCard c:pendingCards) {
            out += c.formatRank();
        }

        out += "_";

        // Each trick record holds three cards as formatRank plus the one-character cardCode, or
        // "xxx" when a card is missing, then the leading seat and the taker or "x", then "_".
        for (Trick trick:tricks) {

            if (trick.card1 != null)
                out += trick.card1.card.formatRank() + trick.card1.cardCode();
            else
                out += "xxx";

            if (trick.card2 != null)
                out += trick.card2.card.formatRank() + trick.card2.cardCode();
            else
                out += "xxx";

            if (trick.card3 != null)
                out += trick.card3.card.formatRank() + trick.card3.cardCode();
            else
                out += "xxx";

            out += trick.leader;

            if (trick.winner > -1)
                out += trick.winner;
            else
                out += "x";

            out += "_";
        }

        return out;
    }

    public void addLog(String text) {
        discardPile.add(text);
    }

    public String describeRound() {
        // Puts the trick records after buildLicitationText, giving the "#A#" form that
        // applyContractState reads. buildLicitationText may fill pendingCards on the way.
        String out = buildLicitationText();


        for (Trick trick : tricks) {

            if (trick.card1 != null)
                out += trick.card1.card.formatRank() + trick.card1.cardCode();
            else
                out += "xxx";

            if (trick.card2 != null)
                out += trick.card2.card.formatRank() + trick.card2.cardCode();
            else
                out += "xxx";

            if (trick.card3 != null)
                out += trick.card3.card.formatRank() + trick.card3.cardCode();
            else
                out += "xxx";

            out += trick.leader;

            if (trick.winner > -1)
                out += trick.winner;
            else
                out += "x";

            out += "_";
        }

        return out;
    }

    public void dealTalonToPlayer(CardStrategy player) {

        //přidá talon do ruky hráče
        player.cards.add(talonCards.get(0));
        // The talon cards become hand positions 10 and 11, so the hand should hold ten cards
        // beforehand. They stay hidden for seat 2; other seats show them and start play.
        player.cards.add(talonCards.get(1));
        talonCards.clear();

        if (player.mode == 2) {
            ((PlayingCard) player.cards.get(10)).revealed = false;
            ((PlayingCard) player.cards.get(11)).revealed = false;
        } else {
            ((PlayingCard) player.cards.get(10)).revealed = true;
            ((PlayingCard) player.cards.get(11)).revealed = true;
            player.startGame();
        }
    }

    //stav licitace jako text
    public String buildLicitationText() {

        // Writes the "#A#" form: talon, the three hands, the dealt talon, the chosen card and
        // label2, each ended by "_". describeRound appends the tricks.
        String out = "#A#";

        //talon
        for (PlayingCard c : talonCards)
            out += c.formatRank();

        out += "_";

        //karty každého z hráčů
        for (CardStrategy sjs:players2) {
            for (Object c:sjs.cards) {
                out += ((PlayingCard) c).formatRank();
            }
            out += "_";
        }

        // If no dealt copy exists yet, it is taken from the current talon, so calling this encoder
        // can change pendingCards.
        if (pendingCards.size() == 0 && talonCards.size() > 1) {
            pendingCards.add(talonCards.get(0));
            pendingCards.add(talonCards.get(1));
        }

        for (PlayingCard c : pendingCards)
            out += c.formatRank();

        out += "_";

        // The chosen-card field is empty when no card was chosen.
        if (TableLayout.controller.lastTrick != null)
            out += TableLayout.controller.lastTrick.formatRank() + "_"; //zvolená karta
        else
            out += "_";

        out += label2 + "_";

        return out;
    }

    /**
     * Keeps one entry per turn in TableLayout.codeChunks: the seat digit followed by the two talon
     * codes. An entry is added when the list is empty or its last entry starts with another digit.
     * For seat 2 the last entry is replaced; a repeated other seat leaves the list as it is.
     * Nothing happens unless the talon has two cards.
     */
    public void addVolenyTalon(int kdo) {

        if (talonCards.size() == 2) {
            String cards = talonCards.get(0).formatRank() + talonCards.get(1).formatRank();
            Log.i("appLog", "addVolenyKartyTalon " + kdo + ", " + cards);

            if (TableLayout.codeChunks.size() == 0)
                TableLayout.codeChunks.add(kdo + cards);

            else if (!((String) TableLayout.codeChunks.get(TableLayout.codeChunks.size() - 1)).startsWith("" + kdo))
                TableLayout.codeChunks.add(kdo + cards);

            else if (kdo == 2) {
                TableLayout.codeChunks.remove(TableLayout.codeChunks.size() - 1);
                TableLayout.codeChunks.add(kdo + cards);
            }
        }
    }


    /**
     * Sets a zero-sum result: the declarer gets 2r and each other seat -r, so r 3 gives 6, -3 and
     * -3. The base stake is then applied to the running scores.
     */
    public void setModifier(int r) {
        for (Object item : players2) {
            CardStrategy player = (CardStrategy) item;
            if (player == current) player.gameScore = r * 2;
            else player.gameScore = r * -1;
        }
        addBaseScores();
    }

    /**
     * Adds the same zero-sum split to gameScore without applying the stake. The laid-hand path of
     * scoreRound calls it several times and applies the stake once at the end.
     */
    public void addModifier(int r) {
        for (Object item : players2) {
            CardStrategy player = (CardStrategy) item;
            if (player == current) player.gameScore += r * 2;
            else player.gameScore += r * -1;
        }
    }

    // rozdani 32 karet tak, aby za sebou neslo prilis mnoho karet stejne barvy
    public void dealCards() {
        // Every card is first marked not dealt, and from here on highlighted means dealt. Each of
        // the 32 passes adds exactly one card to cardSlots.
        cardSlots.clear();
        for (Object item : TableLayout.cardList) {
            PlayingCard card = (PlayingCard) item;
            card.revealed = false;
            card.highlighted = false;
            card.disabled = false;
        }
        Random rnd = new Random();
        int suit;
        int pred1 = -1;
        // pred1 and pred2 are the suits of the last two cards, and pocet is the length of the
        // current run of pred1.
        int pred2 = -1;
        int pocet = 0;
        for (int kk = 0; kk < 32; kk++) {
            boolean nalezeno = false;
            int pozice = rnd.nextInt(8);
            suit = rnd.nextInt(4);
            int a = suit * 8;
            int b = a + 7;

            PlayingCard newCard;
            // Another card of the last suit is allowed only while the run is below 2. The random
            // position is tried first, then the rest of the suit.
            if (suit == pred1 && pocet < 2) {
                newCard = TableLayout.cardList.get(a + pozice);
                if (!newCard.highlighted) {
                    cardSlots.add(newCard);
                    newCard.highlighted = true;
                    nalezeno = true;
                    pocet++;
                } else {
                    if (dealCardInRange(a, b)) {
                        pocet++;
                        nalezeno = true;
                    }
                }
            }

            if (!nalezeno) {
                // Otherwise a suit other than the last two that still has undealt cards is chosen,
                // scanning in a random direction. The scan keeps its last match, so it settles on
                // the highest or the lowest such suit.
                if (suit == pred1 || suit == pred2) {
                    // repair rozdavani
                    if (rnd.nextInt(2) == 0) {
                        for (int roz = 0; roz < 4; roz++) {
                            if (roz != pred1 && roz != pred2 && !allFlagged(roz * 8, roz * 8 + 7))
                                suit = roz;
                        }
                    } else {
                        for (int roz = 3; roz >= 0; roz--) {
                            if (roz != pred1 && roz != pred2 && !allFlagged(roz * 8, roz * 8 + 7))
                                suit = roz;
                        }
                    }
                }
                if (suit != pred1 && suit != pred2) {
                    a = suit * 8;
                    b = a + 7;
                    newCard = TableLayout.cardList.get(a + pozice);
                    if (!newCard.highlighted) {
                        cardSlots.add(newCard);
                        newCard.highlighted = true;
                        nalezeno = true;
                    } else {
                        if (dealCardInRange(a, b)) nalezeno = true;
                    }
                } else {
                    if (suit == pred1) {
                        // repair rozdavani
                        if (rnd.nextInt(2) == 0) {
                            for (int roz = 0; roz < 4; roz++) {
                                if (roz != pred1 && !allFlagged(roz * 8, roz * 8 + 7))
                                    suit = roz;
                            }
                        } else {
                            for (int roz = 3; roz >= 0; roz--) {
                                if (roz != pred1 && !allFlagged(roz * 8, roz * 8 + 7))
                                    suit = roz;
                            }
                        }

                    }

                    if (suit != pred1) {
                        a = suit * 8;
                        b = a + 7;
                        newCard = TableLayout.cardList.get(a + pozice);
                        if (!newCard.highlighted) {
                            cardSlots.add(newCard);
                            newCard.highlighted = true;
                            nalezeno = true;
                        } else {
                            if (dealCardInRange(a, b)) nalezeno = true;
                        }
                    }
                }
                // A card of a new suit starts a run of 1.
                if (nalezeno) {
                    pred2 = pred1;
                    pred1 = suit;
                    pocet = 1;
                }

                // When that fails, any suit with undealt cards is tried, continuing the run if it
                // matches pred1.
                if (!nalezeno) {
                    // repair rozdavani
                    if (rnd.nextInt(2) == 0) {
                        for (int roz = 0; roz < 4; roz++) {
                            if (!allFlagged(roz * 8, roz * 8 + 7))
                                suit = roz;
                        }
                    } else {
                        for (int roz = 3; roz >= 0; roz--) {
                            if (!allFlagged(roz * 8, roz * 8 + 7))
                                suit = roz;
                        }
                    }
                    a = suit * 8;
                    b = a + 7;
                    newCard = TableLayout.cardList.get(pozice + a);
                    if (!newCard.highlighted) {
                        cardSlots.add(newCard);
                        newCard.highlighted = true;
                        nalezeno = true;
                    } else {
                        if (dealCardInRange(a, b)) nalezeno = true;
                    }
                    if (nalezeno) {
                        if (suit == pred1) {
                            pocet++;
                        } else pocet = 1;
                        pred2 = pred1;
                        pred1 = suit;
                    }
                }
                // As a last resort the first or last undealt card in the whole deck is taken, so
                // the pass never ends without a card.
                if (!nalezeno) {
                    // vezme prvni volnou kartu
                    if (rnd.nextInt(2) == 0) {
                        for (int idx = 0; idx < 32; idx++) {
                            newCard = TableLayout.cardList.get(idx);
                            if (!newCard.highlighted && !nalezeno) {
                                cardSlots.add(newCard);
                                newCard.highlighted = true;
                                nalezeno = true;
                            }
                        }
                    } else {
                        for (int idx = 31; idx >= 0; idx--) {
                            newCard = TableLayout.cardList.get(idx);
                            if (!newCard.highlighted && !nalezeno) {
                                cardSlots.add(newCard);
                                newCard.highlighted = true;
                                nalezeno = true;
                            }
                        }
                    }
                    if (nalezeno) {
                        if (suit == pred1) {
                            pocet++;
                        } else pocet = 1;
                        pred2 = pred1;
                        pred1 = suit;
                    }
                }
            }
        }
    }

    /**
     * Opens play. Each player's round starts and the lead goes to the forhont seat, except in betl
     * and durch, where the declarer leads. current must be set. When bid is true, a new Trick is
     * recorded for the leader and only the declarer's board receives the talon.
     */
    public void bidding(boolean bid) {
        // The first round trick is opened only when bid is true. On a restore, describe sets
        // boards and lastCall itself.
        phase = RoundStage.kolo;
        for (Object item : players2) {
            ((CardStrategy) item).startRound();
        }
        activePlayer = findSeat(PlayerRole.forhont);
        GameType contract = current.contract;
        if (contract == GameType.betl || contract == GameType.durch) {
            activePlayer = current;
        }
        if (bid) {
            activePlayer.board.priority = 1;
            lastCall = new Trick(activePlayer.mode);
            tricks.add(lastCall);
        }
        currentCard = null;

        // Each board learns the declarer's seat through mode. Only the declarer's board is given
        // the talon, and a missing secondSuit leaves the board's previous value.
        for (Object item : players2) {
            CardStrategy player = (CardStrategy) item;
            player.board.mode = current.mode;
            if (bid) {
                if (player == current)
                    player.board.setCards(player.cards, talonCards);
                else
                    player.board.setCards(player.cards, null);
            }

            player.board.gameType = current.contract;
            player.board.trump = current.leadCard;
            if (current.secondSuit != null)
                player.board.secondSuit = current.secondSuit;
            player.board.update();
        }
    }

    public void loadLevel() {
        // Runs when bidder offers its bidPhase, which becomes its contract. bidder2 holds if its
        // own plan reaches that level after the 107 raise of codes 2 and 4; a plan of 2 against an
        // offer of 3 becomes 3 and holds. Holding at code 11, the top level, makes bidder2 the
        // declarer; otherwise bidder must offer one level higher.
        bidder.label = bidder.bidPhase.getDisplayName();
        bidder.contract = bidder.bidPhase;
        int kolo2 = -1;
        int kolo3;
        if (bidder2.contract != null) {
            kolo3 = bidder2.contract.getCode();
            if (kolo3 < bidder.bidPhase.getCode() && (kolo3 == 2 || kolo3 == 4)
                    && TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y")) {
                kolo3++;
                bidder2.contract = GameType.fromCode(kolo3);
            }
        } else {
            kolo3 = -1;
        }
        TableLayout.database.updateLicitoval(bidder, bidder.bidPhase.getCode());
        // If bidder2 cannot hold, nextBidder takes its place and is tested the same way. With
        // nobody left to hold, bidder becomes the declarer.
        if (kolo3 >= bidder.bidPhase.getCode()) {
            TableLayout.database.updateLicitoval(bidder2, bidder.bidPhase.getCode());
            bidder2.label = (bidder2.bidPhase = bidder.bidPhase).getDisplayName();

            if (bidder2.bidPhase.getCode() == 11) {
                current = bidder2;
            } else {
                replaceAnnouncement(bidder2.bidLabel + " má " + bidder.bidPhase.getAccusativeName());
                announcement = "licitaceTlacitkaHraPas";
                bidder.bidPhase = GameType.values()[bidder.bidPhase.getCode() + 1];
                TableLayout.showGameButtons(bidder.bidPhase);
            }
        } else {
            TableLayout.database.updateLicitoval(bidder2, kolo3);
            if (bidder2.contract == null) {
                bidder2.label = "pas";
            } else
                bidder2.label = "(" + bidder2.contract.getDisplayName() + ")";

            if (nextBidder != null) {
                bidder2 = nextBidder;
                nextBidder = null;

                if (bidder2.contract != null) {
                    kolo2 = bidder2.contract.getCode();
                    if (kolo2 < bidder.bidPhase.getCode() && (kolo2 == 2 || kolo2 == 4)
                            && TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y")) {
                        kolo2++;
                        bidder2.contract = GameType.fromCode(kolo2);
                    }
                }
                if (kolo2 >= bidder.bidPhase.getCode()) {
                    TableLayout.database.updateLicitoval(bidder2, bidder.bidPhase.getCode());
                    bidder2.label = (bidder2.bidPhase = bidder.bidPhase).getDisplayName();
                    if (bidder2.bidPhase.getCode() == 11) {
                        current = bidder2;
                    } else {
                        replaceAnnouncement(bidder2.bidLabel + " má " + bidder.bidPhase.getAccusativeName());
                        announcement = "licitaceTlacitkaHraPas";
                        bidder.bidPhase = GameType.values()[bidder.bidPhase.getCode() + 1];
                        TableLayout.showGameButtons(bidder.bidPhase);
                    }
                } else {
                    TableLayout.database.updateLicitoval(bidder2, kolo2);
                    current = bidder;

                    if (bidder2.contract == null) {
                        bidder2.label = "pas";
                    } else
                        bidder2.label = "(" + bidder2.contract.getDisplayName() + ")";
                }
            } else {
                current = bidder;
            }
        }
        updateDeclarer();
    }

    public void reset2() {
        // Clears everything a deal leaves behind: the lists, the declarer, each seat's score and
        // state, the card flags, the flek and bid painters, the scoring results and the option
        // toggles. players2 itself keeps its three seats.
        announcement = "";
        phase = RoundStage.zadny;
        dealerIndex = -1;
        firstPlayed = false;
        activity2.clear();
        talonCards.clear();
        pendingCards.clear();
        tricks.clear();
        discardPile.clear();
        announcements.clear();
        current = null;
        for (Object item : players2) {
            CardStrategy player = (CardStrategy) item;
            player.gameScore = 0;
            player.reset();
        }
        resetCardFlags();
        scoring.bid = null;
        scoring.partner = null;
        TableLayout.bidPainter.gameType = null;
        TableLayout.bidPainter.trumpSuit = null;
        TableLayout.bidPainter.contract = null;
        TableLayout.bidPainter.secondSuit = null;
        trickSlots.portraitBitmap = trickSlots.landscapeBitmap = null;
        followCard.portraitBitmap = followCard.landscapeBitmap = null;
        TableLayout.painter.stoFlek = null;
        TableLayout.painter.sedmaProtiFlek = null;
        won = false;
        finished2 = false;
        aligned = false;
        achieved = false;
        bidFlag = false;
        myPoints = dealIndex = countF = countD = bidLevel2 = bidLevel = contractLevel = myLimit = 0;
        notice = errorNote = "";
        TableLayout.statusText = "";
        label2 = "";
        TableLayout.setColourLabel();
        for (Object item : TableLayout.optionButtons) {
            ((ActionButton) item).setToggled(false);
        }
        TableLayout.codeChunks.clear();
    }

    public void bidderPasses() {
        // The challenger passes. With nobody waiting, bidder2 declares if it has a plan and
        // otherwise passes too. With a seat waiting, that seat becomes the challenger and
        // updatePlayable resolves the recorded bids.
        bidder.label = "pas";
        if (nextBidder == null) {
            if (bidder2.contract != null) {
                current = bidder2;
            } else
                bidder2.label = "pas";
        } else {
            bidder = nextBidder;
            nextBidder = null;
            updatePlayable();
        }
        updateDeclarer();
    }

    /**
     * tricks holds Trick objects. A Trick with no first play yet is skipped.
     */
    public boolean containsCallSuit(Suit suit) {
        for (Object mPrikoz : tricks) {
            BidCard pk = ((Trick) mPrikoz).firstCard();
            if (pk != null && pk.card.color == suit) {
                return true;
            }
        }
        return false;
    }

    public GameType highestBid() {
        // Highest recorded bid among the seats' discard fields, compared by code. On equal codes
        // the earlier seat's bid is kept; null when no seat has one.
        GameType s = null;
        for (Object item : players2) {
            CardStrategy player = (CardStrategy) item;
            GameType game = player.discard;
            if (game != null) {
                if (s == null)
                    s = game;
                else if (game.getCode() > s.getCode())
                    s = player.discard;
            }
        }
        return s;
    }

    public void acceptBid() {
        // bidder2 holds: it takes bidder's offered level as its contract. At code 11, bidder2
        // declares at once and a waiting seat is shown as passing.
        bidder2.label = (bidder2.bidPhase = bidder.bidPhase).getDisplayName();
        bidder2.contract = bidder2.bidPhase;
        if (bidder.bidPhase.getCode() == 11) {
            TableLayout.database.updateLicitoval(bidder2, 11);
            TableLayout.database.updateLicitoval(bidder, 11);
            current = bidder2;
            if (nextBidder != null) {
                nextBidder.label = "pas";
            }
        } else {
            // Below the top level, bidder is raised by the 107 rule when its plan equals the
            // level, and offers one level higher if its plan is above it. If it is not, bidder2
            // declares when nobody waits, or the waiting seat is raised and tested against
            // bidder2's level in the same way.
            int level = bidder.bidPhase.getCode();
            if (bidder.contract.getCode() == level) {
                int raised = bidder.contract.getCode();
                if ((raised == 2 || raised == 4) && TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y")) {
                    raised++;
                    bidder.contract = GameType.fromCode(raised);
                }
            }
            TableLayout.database.updateLicitoval(bidder2, level);
            TableLayout.database.updateLicitoval(bidder, level);
            if (bidder.contract.getCode() > level) {
                level++;
                bidder.bidPhase = GameType.values()[level];
                TableLayout.database.updateLicitoval(bidder, level);
                bidder.label = bidder.bidPhase.getDisplayName();
                replaceAnnouncement(bidder.bidLabel + " má " + bidder.bidPhase.getAccusativeName());
                announcement = "licitaceTlacitkaMamNemam";
                TableLayout.showMamButtons(bidder.bidPhase.getAccusativeName());
            } else if (nextBidder == null) {
                current = bidder2;
                bidder.label = "(" + bidder.contract.getDisplayName() + ")";
            } else {
                bidder.label = "(" + bidder.contract.getDisplayName() + ")";
                bidder = nextBidder;
                nextBidder = null;
                int nextLevel = bidder2.bidPhase.getCode();
                GameType contract = bidder.contract;
                if (contract == null) {
                    bidder.label = "pas";
                    current = bidder2;
                } else {
                    if (contract.getCode() == level) {
                        int raised = bidder.contract.getCode();
                        if ((raised == 2 || raised == 4) && TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y")) {
                            raised++;
                            bidder.contract = GameType.fromCode(raised);
                        }
                        TableLayout.database.updateLicitoval(bidder, level);
                    }
                    if (bidder.contract.getCode() > level) {
                        nextLevel++;
                        bidder.bidPhase = GameType.values()[nextLevel];
                        TableLayout.database.updateLicitoval(bidder, nextLevel);
                        bidder.label = bidder.bidPhase.getDisplayName();
                        replaceAnnouncement(bidder.bidLabel + " má " + bidder.bidPhase.getAccusativeName());
                        announcement = "licitaceTlacitkaMamNemam";
                        TableLayout.showMamButtons(bidder.bidPhase.getAccusativeName());
                    } else {
                        bidder.label = "pas";
                        current = bidder2;
                    }
                }
            }
        }
        updateDeclarer();
    }

    public void clearLabels() {
        for (Object item : players2) {
            ((CardStrategy) item).label = "";
        }
    }

    public void thirdPlayerPasses() {
        // Seat 2 passes. If it had reached stolepsi, a computer seat planning a two-sevens game
        // (code above 7) with red as either suit and exactly four red cards chooses its bid again.
        // Its reached level is put back and, when above the new plan, becomes its contract,
        // dropping to betl without suits if it is above 0 but below betl. The loop keeps the last
        // such seat.
        CardStrategy player2 = players2.get(2);
        player2.label = "pas";
        GameType bid = player2.bidPhase;

        if (bid != null && bid == GameType.stolepsi) {
            CardStrategy player = null;
            for (int k = 0; k < 2; k++) {
                CardStrategy candidate = players2.get(k);
                GameType contract = candidate.contract;
                if (contract != null && contract.getCode() > 7) {
                    Suit suit = candidate.leadCard;
                    Suit cerveny = Suit.cerveny;
                    if ((suit == cerveny || candidate.secondSuit == cerveny)
                            && candidate.getSuitStats(cerveny).cardCount == 4) {
                        player = candidate;
                    }
                }
            }
            if (player != null) {
                bid = player.bidPhase;
                if (bid == null || bid.getCode() <= 7) {
                    Log.i("somsac", "znovu doceho pujdu");
                    GameType hr = player.bidPhase;
                    player.closed = false;
                    player.chooseBid(false, 0, null);
                    if (hr != null) {
                        player.bidPhase = hr;
                        if (player.contract == null || hr.getCode() > player.contract.getCode()) {
                            player.contract = hr;
                            if (hr.getCode() > 0) {
                                int code = player.contract.getCode();
                                GameType betl = GameType.betl;
                                if (code < betl.getCode()) {
                                    player.contract = betl;
                                    player.leadCard = null;
                                    player.secondSuit = null;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Then bidder declares if nobody waits; otherwise the waiting seat replaces bidder2 and
        // updatePlayable resolves the recorded bids.
        if (nextBidder == null) {
            current = bidder;
        } else {
            bidder2 = nextBidder;
            nextBidder = null;
            updatePlayable();
        }
        updateDeclarer();
    }

	private static final int PLAIN_MARRIAGE = 20; // marriage in a plain suit
	private static final int TRUMP_MARRIAGE = 40; // marriage in trumps

	/**
	 * Scores the finished deal for the declarer current. s1 true means the hand was laid down
	 * before all tricks were played. aktualniHrac, when set, is an opponent whose fleks are
	 * settled directly with the declarer. base is the game part and svrsek the seven part; they
	 * become each seat's gameScore through addModifier or setModifier, and the status line reports
	 * the result.
	 */
	public void scoreRound(boolean s1, CardStrategy aktualniHrac) {

		// Every result field starts cleared, so nothing from an earlier call carries over.
		won = false;
		achieved = false;
		aligned = false;
		finished2 = false;
		bidFlag = false;
		myPoints = 0;
		opponentPoints = 0;
		myLimit = 0;
		dealIndex = 0;
		contractLevel = 0;
		bidLevel = 0;
		countF = 0;
		countD = 0;
		notice = "";
		errorNote = "";

		int base = 0;
		int svrsek = 0;

		// base values of the game part and of the seven part by contract

		if (current.contract == GameType.betl)	base = 15;
		else if (current.contract == GameType.durch) base = 30;
		else if (current.contract == GameType.sedma) {base = 1; svrsek = 2;}
		else if (current.contract == GameType.sedmalepsi) {base = 1; svrsek = 4;}
		else if (current.contract == GameType.stosedm) svrsek = 2;
		else if (current.contract == GameType.stosedmlepsi) svrsek = 4;
		else if (current.contract == GameType.dvesedmy
			|| current.contract == GameType.dvesedmysto
			|| current.contract == GameType.dvesedmylepsi
			|| current.contract == GameType.dvesedmystolepsi) base = 40;
		else if (current.contract == GameType.hra) base = 1;

		// In voleny, a seven against counts 2, or 4 with red trumps, whatever the contract.
		if (TableLayout.gameMode == PlayMode.voleny && TableLayout.painter.sedmaProtiFlek != null) {

				if (current.leadCard == Suit.cerveny)
					svrsek = 4;
				else
					svrsek = 2;
			}

		// the hand was laid down before all tricks were played

		if (s1 == true) {

			// A laid-down betl or durch is won.
			if (current.contract == GameType.betl) {
				won = true;
			} else if (current.contract == GameType.durch) {
				won = true;
			} else {

				int mojeSerie = 0;
				int protivnikuvSerie = 0;
				int mojeKlici = 0;
				int protivnikuvKlici = 0;

				// For a laid hand, marriages come from each seat's PlayerState2: 40 in trumps and
				// 20 otherwise. The declarer is credited 90 card points plus its own marriages,
				// and each seat's saved bids are cleared.
				for (Object item : players2) {
					CardStrategy hraci = (CardStrategy) item;

					hraci.bidValue = 0;
					hraci.dealtCards.clear();
					int serieHrace = 0;

					for (PlayerState2 hand : (Collection<PlayerState2>) hraci.players.values()) {

						if (hand.marriage) {
							if (hand.seat == current.leadCard) {
								serieHrace += TRUMP_MARRIAGE;
								// mojeKlici is set by an opponent's trump marriage and
								// protivnikuvKlici by an opponent's plain one; the played-out path
								// uses both the same way.
								if (hraci != current) mojeKlici = 1;
							} else {
								serieHrace += PLAIN_MARRIAGE;
								if (hraci != current)  protivnikuvKlici = 1;
							}
						}
					}

					if (hraci == current) {
						mojeSerie = serieHrace;
					} else {
						protivnikuvSerie = protivnikuvSerie + serieHrace;
					}

				}

				int mojeBody = 90 + mojeSerie;
				myPoints = mojeBody;
				opponentPoints = protivnikuvSerie;

				GameType typ = current.contract;

				if (typ != GameType.sedma
						&& typ != GameType.sedmalepsi
						&& typ != GameType.hra) {

					// Hundreds, codes 2 to 5. A hundred-seven counts the seven when the declarer
					// holds the trump seven. A plain hundred earns a silent seven, worth 1 or 2 in
					// red, unless voleny has a seven against.
					if (typ.getCode() > 1 && current.contract.getCode() < 6) {

						GameType typHry = current.contract;

						if (typHry != GameType.stosedm && typHry != GameType.stosedmlepsi) {
							int bezProti;
							if (TableLayout.gameMode == PlayMode.voleny && TableLayout.painter.sedmaProtiFlek != null) {
								svrsek = current.leadCard == Suit.cerveny ? 4 : 2;
								achieved = true;
								bezProti = 0;
							} else {
								bezProti = 1;
							}
							if (bezProti != 0 && current.getSuitStats(current.leadCard).hasSeven) {
								finished2 = true;
								if (current.leadCard == Suit.cerveny) {
									svrsek = 2;
								} else {
									svrsek = 1;
								}
								achieved = true;
							}
						} else {
							achieved = true;
							if (!current.getSuitStats(current.leadCard).hasSeven) {
								achieved = false;
							}
						}

						// At 100 or more the hundred wins 4 per ten above 90: 125 gives 35, then 3
						// tens and base 12, because body / 10 is integer division. Below 100 the
						// loss is 4 per ten missing plus 4 per ten of opponents' marriages: 90
						// with opponents' 20 gives 1 + 2 tens and base 12.
						int body = myPoints;
						if (body >= 100) {
							won = true;
							body -= 90;
							int desitky = Math.round(body / 10);
							base = desitky * 4;
							if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
								base = cardBit(desitky, false);
							}
						} else {
							int desitky = Math.round((100 - body) / 10) + Math.round(protivnikuvSerie / 10);
							base = desitky * 4;
							if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
								base = cardBit(desitky, false);
							}
							myLimit = 100;
							opponentPoints = 190 - myPoints + protivnikuvSerie;
						}

					} else if (current.contract.getCode() > 7) {

						// Two-sevens games, codes above 7: won when the declarer still holds both
						// sevens. With the hundred, the hundred part is scored into svrsek the
						// same way as above and doubled in red.
						PlayerState2 handInfoSedma = current.getSuitStats(current.leadCard);
						PlayerState2 handInfoKral = current.getSuitStats(current.secondSuit);

						if (handInfoSedma.hasSeven && handInfoKral.hasSeven) {
							won = true;
						}

						GameType typHry = current.contract;
						if (typHry == GameType.dvesedmysto
								|| typHry == GameType.dvesedmystolepsi) {

							int body = myPoints;
							if (body >= 100) {

								achieved = true;
								body -= 90;
								int desitky = Math.round(body / 10);
								svrsek = desitky * 4;

								if (current.leadCard == Suit.cerveny) {
									svrsek = desitky * 8;
								}

								if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
									int nasobek = cardBit(desitky, false);
									svrsek = current.leadCard == Suit.cerveny ? nasobek * 2 : nasobek;
								}

							} else {
								int desitky = Math.round((100 - body) / 10) + Math.round(protivnikuvSerie / 10);
								svrsek = desitky * 4;

								if (current.leadCard == Suit.cerveny) {
									svrsek = desitky * 8;
								}

								if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
									int nasobek = cardBit(desitky, false);
									svrsek = current.leadCard == Suit.cerveny ? nasobek * 2 : nasobek;
								}

								myLimit = 100;
								opponentPoints = 190 - myPoints + protivnikuvSerie;
							}
						}
					}

				} else if (TableLayout.gameMode == PlayMode.licitovany) {
					// Plain game or seven in licitovany: the seven counts as achieved. Opponents'
					// marriages of exactly 100 lose the game as a silent hundred at base 2.
					// Otherwise the game is won, and a declarer at 100 or more adds a silent
					// hundred of 2 per ten of its own marriages.
					achieved = true;

					if (protivnikuvSerie != 100) {
						won = true;

						if (mojeBody >= 100) {
							int desitky = Math.round(mojeSerie / 10);
							base = desitky * 2;
							if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
								base = cardBit(desitky, true);
							}
							aligned = true;
						}
					} else {
						aligned = true;
						base = 2;
					}
				} else {

					// In voleny the same rules apply. A seven against counts as achieved with 2 or
					// 4, and a hundred against is won with base from the opponents' shortfall
					// below 100 plus the declarer's marriages.
					if (typ == GameType.sedma
							|| typ == GameType.sedmalepsi) {
						achieved = true;
					}

					if (TableLayout.painter.sedmaProtiFlek != null) {
						achieved = true;

						if (current.leadCard == Suit.cerveny) {
							svrsek = 4;
						} else {
							svrsek = 2;
						}
					}

					if (TableLayout.painter.stoFlek != null) {
						won = true;

						opponentPoints = 0;

						if (mojeKlici != 0) {
							opponentPoints = TRUMP_MARRIAGE;
						} else if (protivnikuvKlici != 0) {
							opponentPoints = PLAIN_MARRIAGE;
						}

						int desitky = Math.round((100 - opponentPoints) / 10) + Math.round(mojeSerie / 10);
						base = desitky * 4;

						if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
							base = cardBit(desitky, false);
						}

					} else if (protivnikuvSerie != 100) {
						won = true;

						if (mojeBody >= 100) {
							int desitky = Math.round(mojeSerie / 10);
							base = desitky * 2;
							if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
								base = cardBit(desitky, true);
							}
							aligned = true;
						}
					} else {
						aligned = true;
						base = 2;
					}
				}

				GameType typHry = current.contract;
				// The summary fields for the detailed result are filled for every contract except
				// the two-sevens games without the hundred.
				if (typHry != GameType.dvesedmy && typHry != GameType.dvesedmylepsi) {
					bidLevel = 90;
					countD = 0;
					contractLevel = mojeSerie;
					countF = protivnikuvSerie;
					notice = "x0123a0123pyxapnf";

					String mojeTalony = "";
					String protivnikuvTalony = "";

					for (Object item : players2) {
						CardStrategy hraci = (CardStrategy) item;
						for (PlayerState2 hand : (Collection<PlayerState2>) hraci.players.values()) {
							if (hand.marriage) {
								if (hraci == current) {
									mojeTalony = mojeTalony + hand.seat.getIndex();
									continue;
								}
								protivnikuvTalony = protivnikuvTalony + hand.seat.getIndex();
							}
						}
					}
					errorNote = "a" + mojeTalony + "o" + protivnikuvTalony + "f";
				}
			}

			// trumps in hearts count double

			if (current.leadCard != null) {
				if (current.contract != GameType.durch
						&& current.contract != GameType.betl
						&& current.leadCard == Suit.cerveny) {
					base = base * 2;
				}
			}

			int zaklad;
			if (!won) {
				zaklad = base * -1;
			} else {
				zaklad = base;
			}

			// The seven part is added when achieved and subtracted when not: a won game with base
			// 12 and svrsek 2 gives 14 or 10.
			if (achieved) {
				addModifier(zaklad + svrsek);
			} else {
				addModifier(zaklad - svrsek);
			}

			// doubles called by the player on the game part and on the seven part

			int mineOk;
			int zabitnuto;

			// Fleks of aktualniHrac move 2 points per extra unit from it to the declarer. The
			// extra is the multiplier times the part minus the part, so a multiplier of 2 on base
			// 4 moves 8. mineOk and zabitnuto record that the game and seven fleks were settled
			// here, so the general flek step below skips them. The game flek needs a won game.
			if (aktualniHrac != null) {

				if (aktualniHrac.bid == null && !aktualniHrac.announced || !won) {
					mineOk = 0;
				} else {
					int a1;
					if (TableLayout.gameMode != PlayMode.licitovany) {
						if (!aktualniHrac.announced) {
							Multiplier multiplier = TableLayout.painter.hraFlek.type;
							if (multiplier != null) {
								a1 = multiplier.getMultiplier() * base - base;
							} else {
								a1 = 0;
							}
						} else {
							Bid proti = TableLayout.painter.stoFlek;
							if (proti != null) {
								Multiplier multiplier = proti.type;
								if (multiplier != null) {
									a1 = multiplier.getMultiplier() * base - base;
								} else {
									a1 = base;
								}
							} else {
								a1 = 0;
							}
						}
					} else {
						a1 = scoring.bid.type.getMultiplier() * base - base;
					}

					aktualniHrac.gameScore = aktualniHrac.gameScore - a1 * 2;
					current.gameScore = current.gameScore + a1 * 2;
					mineOk = 1;
				}

				if ((aktualniHrac.declaration != null || aktualniHrac.canDeclare) && achieved) {
					int svK;
					if (TableLayout.gameMode != PlayMode.licitovany) {
						if (!aktualniHrac.canDeclare) {
							Bid sedma = TableLayout.painter.sedmaFlek;
							if (sedma != null) {
								Multiplier multiplier = sedma.type;
								if (multiplier != null) {
									svK = multiplier.getMultiplier() * svrsek - svrsek;
								} else {
									svK = 0;
								}
							} else {
								svK = 0;
							}
						} else {
							Bid proti = TableLayout.painter.sedmaProtiFlek;
							if (proti != null) {
								Multiplier multiplier = proti.type;
								if (multiplier != null) {
									svK = multiplier.getMultiplier() * svrsek - svrsek;
								} else {
									svK = svrsek;
								}
							} else {
								svK = 0;
							}
						}
					} else {
						svK = scoring.partner.type.getMultiplier() * svrsek - svrsek;
					}
					aktualniHrac.gameScore = aktualniHrac.gameScore - svK * 2;
					current.gameScore = current.gameScore + svK * 2;
					zabitnuto = 1;
				} else {
					zabitnuto = 0;
				}
			} else {
				mineOk = 0;
				zabitnuto = 0;
			}

			GameDatabase table = TableLayout.database;
			ContractScorer zaznam = table.getHra(table.currentGameId(), TableLayout.database.bednaMode);

			// Fleks not settled with aktualniHrac are added as a zero-sum extra. In licitovany and
			// for the plain voleny game flek, they are added only when the record marks them in
			// slotT or slotU; fleks against are always applied.
			if (TableLayout.gameMode == PlayMode.licitovany) {
				if (mineOk == 0) {
					Multiplier multiplier = scoring.bid.type;
					if (multiplier != null && zaznam.slotT > -1) {
						int navic = multiplier.getMultiplier() * base - base;
						addModifier(!won ? navic * -1 : navic);
					}
				}
				if (zabitnuto == 0) {
					Bid druha = scoring.partner;
					if (druha != null && zaznam.slotU > -1) {
						Multiplier multiplier = druha.type;
						if (multiplier != null) {
							int navic = multiplier.getMultiplier() * svrsek - svrsek;
							addModifier(!achieved ? navic * -1 : navic);
						}
					}
				}
			} else {
				VolenyController painter = TableLayout.painter;
				Bid proti = painter.stoFlek;
				if (proti != null) {
					if (mineOk == 0) {
						Multiplier multiplier = proti.type;
						if (multiplier != null) {
							base = multiplier.getMultiplier() * base - base;
						}
						addModifier(!won ? base * -1 : base);
					}
				} else if (mineOk == 0) {
					Multiplier multiplier = painter.hraFlek.type;
					if (multiplier != null && zaznam.slotT > -1) {
						int navic = multiplier.getMultiplier() * base - base;
						addModifier(!won ? navic * -1 : navic);
					}
				}

				if (zabitnuto == 0) {
					VolenyController painter2 = TableLayout.painter;
					Bid sedmaProti = painter2.sedmaProtiFlek;
					if (sedmaProti != null) {
						Multiplier multiplier = sedmaProti.type;
						if (multiplier != null) {
							svrsek = multiplier.getMultiplier() * svrsek - svrsek;
						}
						addModifier(!achieved ? svrsek * -1 : svrsek);
					} else {
						Bid sedma = painter2.sedmaFlek;
						if (sedma != null && zaznam.slotU > -1) {
							Multiplier multiplier = sedma.type;
							if (multiplier != null) {
								int navic = multiplier.getMultiplier() * svrsek - svrsek;
								addModifier(!achieved ? navic * -1 : navic);
							}
						}
					}
				}
			}

			// The stake is applied once, after all modifiers.
			addBaseScores();

			// The status line says the game was laid, adds "Flek" when an opponent's fleks were
			// settled, and adds the silent hundred and seven notes.
			String text = "Ložená hra.";

			if (aktualniHrac != null) {
				text = new StringBuilder().append("Ložená hra.").append(" Flek.").toString();
			}
			if (aligned) {
				text = text + " Tichá stovka.";
			}
			String text2 = finished2 ? text + " Tichá sedma." : text;

			TableLayout.controller.replaceStatus(text2);
			return;
		}

		// the round was played out

		if (current.contract == GameType.betl) {
			// Played out: betl is won when the declarer did not take the last trick, and durch
			// when it did.
			if (lastCall.winner != current.mode) {
				won = true;
			}
		} else if (current.contract == GameType.durch) {
			if (lastCall.winner == current.mode) {
				won = true;
			}
		} else {

			int mojeSerie = 0;
			int protivnikuvSerie = 0;
			int mojeKlici = 0;
			int protivnikuvKlici = 0;
			int mojeTrumfova = 0;

			String mojeTalony = "";
			String protivnikuvTalony = "";

			// marriages of each player

			for (Object item : players2) {
				CardStrategy hraci = (CardStrategy) item;

				String klicHrace = "";
				int serieHrace = 0;

				// Marriages come from the boards: pinned marks one announced, and before the tenth
				// trick a king and queen still held together also count. The suit index of each
				// one goes into the summary text.
				for (Object cardItem : hraci.board.candidates) {
					Candidate karta = (Candidate) cardItem;

					boolean hasIt;

					if (!(hasIt = karta.pinned) && tricks.size() < 10) {
						HandState analysis = karta.analysisB;
						if (analysis.hasKing && analysis.hasQueen) {
							hasIt = true;
						}
					}

					if (hasIt) {
						int dalsi = serieHrace + PLAIN_MARRIAGE;

						if (karta.seat == current.leadCard) {
							dalsi = serieHrace + TRUMP_MARRIAGE;
							if (hraci == current) {
								mojeTrumfova = 1;
							} else {
								mojeKlici = 1;
							}
						} else if (hraci != current) {
							protivnikuvKlici = 1;
						}

						klicHrace = klicHrace + karta.seat.getIndex();
						serieHrace = dalsi;
					}
				}

				if (hraci == current) {
					mojeTalony = mojeTalony + klicHrace;
					mojeSerie = serieHrace;
				} else {
					protivnikuvSerie = protivnikuvSerie + serieHrace;
					protivnikuvTalony = protivnikuvTalony + klicHrace;
				}
			}

			// tens and aces taken in tricks

			Trick stych = null;
			String devetadevatek = "";
			String jednadvadeset = "";
			String dahadeset = "";
			String devetjeden = "";
			int mojeKarty = 0;
			int protivnikuvKarty = 0;

			// Each ten or ace in a trick adds 10 to the taker's side, and the suit index of each
			// is kept in the summary texts for the declarer or the opponents.
			for (Object item : tricks) {
				stych = (Trick) item;

				CardBase spol1 = stych.card1.card;
				CardRank hodnota1 = spol1.value;
				int desitka1;
				int eso1;
				int sum;

				if (hodnota1 != CardRank.desitka && hodnota1 != CardRank.eso) {
					desitka1 = -1;
					eso1 = -1;
					sum = 0;
				} else {
					if (hodnota1 == CardRank.desitka) {
						desitka1 = spol1.color.getIndex();
						eso1 = -1;
					} else if (hodnota1 == CardRank.eso) {
						eso1 = spol1.color.getIndex();
						desitka1 = -1;
					} else {
						desitka1 = -1;
						eso1 = -1;
					}
					sum = 10;
				}

				CardBase spol2 = stych.card2.card;
				CardRank hodnota2 = spol2.value;
				int desitka2;
				int eso2;

				if (hodnota2 == CardRank.desitka || hodnota2 == CardRank.eso) {
					sum += 10;
					if (hodnota2 == CardRank.desitka) {
						desitka2 = spol2.color.getIndex();
						eso2 = -1;
					} else if (hodnota2 == CardRank.eso) {
						eso2 = spol2.color.getIndex();
						desitka2 = -1;
					} else {
						desitka2 = -1;
						eso2 = -1;
					}
				} else {
					desitka2 = -1;
					eso2 = -1;
				}

				CardBase spol3 = stych.card3.card;
				CardRank hodnota3 = spol3.value;
				int desitka3;
				int eso3;

				if (hodnota3 == CardRank.desitka || hodnota3 == CardRank.eso) {
					sum += 10;
					if (hodnota3 == CardRank.desitka) {
						desitka3 = spol3.color.getIndex();
						eso3 = -1;
					} else if (hodnota3 == CardRank.eso) {
						eso3 = spol3.color.getIndex();
						desitka3 = -1;
					} else {
						desitka3 = -1;
						eso3 = -1;
					}
				} else {
					desitka3 = -1;
					eso3 = -1;
				}

				if (stych.winner == current.mode) {
					mojeKarty += sum;
					if (desitka1 > -1)
						jednadvadeset = jednadvadeset + desitka1;
					if (desitka2 > -1)
						jednadvadeset = jednadvadeset + desitka2;
					if (desitka3 > -1)
						jednadvadeset = jednadvadeset + desitka3;
					if (eso1 > -1)
						dahadeset = dahadeset + eso1;
					if (eso2 > -1)
						dahadeset = dahadeset + eso2;
					if (eso3 > -1)
						dahadeset = dahadeset + eso3;
				} else {
					protivnikuvKarty += sum;
					if (desitka1 > -1)
						devetjeden = devetjeden + desitka1;
					if (desitka2 > -1)
						devetjeden = devetjeden + desitka2;
					if (desitka3 > -1)
						devetjeden = devetjeden + desitka3;
					if (eso1 > -1)
						devetadevatek = devetadevatek + eso1;
					if (eso2 > -1)
						devetadevatek = devetadevatek + eso2;
					if (eso3 > -1)
						devetadevatek = devetadevatek + eso3;
				}
			}

			boolean sedmaPosledni;
			int mojePosledni;
			int druhaSedma;

			// When play stopped early, every ten and ace still held by any seat, plus the last
			// trick's 10, go to the declarer. sedmaPosledni and druhaSedma tell whether it still
			// holds the trump and pushed sevens.
			if (tricks.size() < 10) {

				// cards not yet played count for the player

				for (Object item : players2) {
					for (Object cardItem : ((CardStrategy) item).board.candidates) {
						Candidate karta = (Candidate) cardItem;
						if (karta.analysisB.hasTen) {
							mojeKarty += 10;
							jednadvadeset = jednadvadeset + karta.seat.getIndex();
						}
						if (karta.analysisB.hasAce) {
							mojeKarty += 10;
							dahadeset = dahadeset + karta.seat.getIndex();
						}
					}
				}

				mojeKarty += 10;

				sedmaPosledni = current.board.variantFor(current.leadCard).analysisB.hasSeven;
				Suit druhaBarva = current.secondSuit;
				druhaSedma = druhaBarva != null && current.board.variantFor(druhaBarva).analysisB.hasSeven ? 1 : 0;
				mojePosledni = 1;
			} else {
				// After ten tricks, the last trick's 10 goes to its taker, and no seven counts as
				// still held.
				if (stych.winner == current.mode) {
					mojeKarty += 10;
					sedmaPosledni = false;
					mojePosledni = 1;
				} else {
					protivnikuvKarty += 10;
					sedmaPosledni = false;
					mojePosledni = 0;
				}
				druhaSedma = 0;
			}

			int mojeCelkem = mojeSerie + mojeKarty;
			myPoints = mojeCelkem;
			int protivnikuvCelkem = protivnikuvSerie + protivnikuvKarty;
			opponentPoints = protivnikuvCelkem;

			GameType typ = current.contract;
			String protivnikPosledni;

			if (typ != GameType.sedma
					&& typ != GameType.sedmalepsi
					&& typ != GameType.hra) {

				if (typ.getCode() > 1 && current.contract.getCode() < 6) {

					// A hundred needs a marriage: over 50 card points beside a trump marriage or
					// over 70 beside a plain one. A win gives 4 per ten above 90. On a loss,
					// myLimit becomes 60, 80 or 100, only one marriage is credited, and base is 4
					// per ten the opponents are over 90. For example, 40 card points with a trump
					// marriage give myPoints 80 and opponents 110 plus their marriages, so base is
					// 8.
					if (mojeTrumfova != 0 && mojeKarty > 50 || mojeSerie > 0 && mojeKarty > 70) {
						won = true;
						int desitky = Math.round((myPoints - 90) / 10);
						base = desitky * 4;
						String zabit = TableLayout.cacheTranslation("check_sto_nasobena", "n");
						protivnikPosledni = "y";
						if (zabit.equals("y")) {
							base = cardBit(desitky, false);
						}
					} else {
						protivnikPosledni = "y";
						myPoints = mojeKarty;
						myLimit = 100;
						if (mojeTrumfova != 0) {
							myPoints = mojeKarty + TRUMP_MARRIAGE;
							myLimit = 60;
							mojeSerie = TRUMP_MARRIAGE;
						} else if (mojeSerie > 0) {
							myPoints = mojeKarty + PLAIN_MARRIAGE;
							myLimit = 80;
							mojeSerie = PLAIN_MARRIAGE;
						}
						opponentPoints = 190 - myPoints + protivnikuvSerie;
						int desitky = Math.round((opponentPoints - 90) / 10);
						base = desitky * 4;
						if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
							base = cardBit(desitky, false);
						}
					}

					GameType typHry = current.contract;

					if (typHry != GameType.stosedm && typHry != GameType.stosedmlepsi) {
						int bezProti;
						// With a voleny seven against, the declarer's side counts as achieved when
						// the declarer took the last trick, when that trick holds no trump seven,
						// or when two or more trumps fall in it.
						if (TableLayout.gameMode == PlayMode.voleny && TableLayout.painter.sedmaProtiFlek != null) {
							if (stych.winner != current.mode) {
								if (!stych.hasRank(CardRank.sedma, current.leadCard)) {
									achieved = true;
								}

								Suit trumf = current.leadCard;
								int pocet;
								if (stych.card1.card.color == trumf) {
									pocet = 1;
								} else {
									pocet = 0;
								}
								if (stych.card2.card.color == trumf) {
									pocet++;
								}
								if ((stych.card3.card.color == trumf ? pocet + 1 : pocet) > 1) {
									achieved = true;
								}
							} else {
								achieved = true;
							}
							bezProti = 0;
						} else {
							bezProti = 1;
						}

						if (bezProti != 0) {
							// With ten tricks, a beaten trump seven sets bidFlag; otherwise a
							// trump seven in the last trick sets finished2. After an early end, a
							// trump seven still held counts as a silent seven.
							if (tricks.size() == 10) {
								if (stych.sevenBeaten(current.leadCard)) {
									bidFlag = true;
								} else if (stych.hasRank(CardRank.sedma, current.leadCard)) {
									finished2 = true;
								}

								// Precedence is finished2 || (bidFlag && stych.winner > -1). The
								// trump seven counts only when current's own card in the last
								// trick is that seven and no marriage was found there; a found
								// marriage counts only when that card is not the seven.
								if (finished2 || bidFlag && stych.winner > -1) {
									svrsek = current.leadCard == Suit.cerveny ? 2 : 1;

									CardBase sedma = stych.cardFor(current.mode).card;
									boolean sedmaTrumpfovana = sedma.value == CardRank.sedma && sedma.color == current.leadCard;

									if (sedmaTrumpfovana && !bidFlag)
										achieved = true;
									else if (!sedmaTrumpfovana && bidFlag)
										achieved = true;
								}
							} else if (sedmaPosledni) {
								finished2 = true;
								svrsek = current.leadCard == Suit.cerveny ? 2 : 1;
								achieved = true;
							}
						}
					} else {
						// For a hundred-seven, the seven is achieved when the declarer took the
						// last trick with the trump seven. After an early end it depends only on
						// still holding that seven.
						int hracStychu = stych.winner;
						int mojeMisto = current.mode;
						if (hracStychu == mojeMisto) {
							CardBase karta;
							if (mojeMisto == 0) {
								karta = stych.card1.card;
							} else if (mojeMisto == 1) {
								karta = stych.card2.card;
							} else {
								karta = stych.card3.card;
							}
							if (karta.color == current.leadCard && karta.value == CardRank.sedma) {
								achieved = true;
							}
						}
						if (tricks.size() < 10) {
							achieved = sedmaPosledni;
						}
					}
				} else {
					protivnikPosledni = "y";

					// konecKola marks an early end where the declarer took the last trick without
					// its trump seven, which wins. Otherwise both sevens must take their tricks:
					// the trump seven the tenth and the pushed seven the ninth, or after an early
					// end both still held with no more than eight tricks played.
					if (current.contract.getCode() > 7) {

						// the trump seven was lost in the last trick
						int konecKola;
						if (lastCall.winner == current.mode && tricks.size() < 10) {
							int mojeMisto = current.mode;
							CardBase karta;
							if (mojeMisto == 0) {
								karta = stych.card1.card;
							} else if (mojeMisto == 1) {
								karta = stych.card2.card;
							} else {
								karta = stych.card3.card;
							}
							if (karta.color != current.leadCard || karta.value != CardRank.sedma) {
								konecKola = 1;
							} else {
								konecKola = 0;
							}
						} else {
							konecKola = 0;
						}

						GameType typHry = current.contract;
						if (typHry != GameType.dvesedmy && typHry != GameType.dvesedmylepsi
								|| tricks.size() >= 10 || konecKola != 0) {

							if (konecKola != 0) {
								won = true;
							} else {
								int mojeMisto = current.mode;
								int sedmaTrumf;
								if (stych.winner == mojeMisto) {
									CardBase karta;
									if (mojeMisto == 0) {
										karta = stych.card1.card;
									} else if (mojeMisto == 1) {
										karta = stych.card2.card;
									} else {
										karta = stych.card3.card;
									}
									if (karta.color == current.leadCard && karta.value == CardRank.sedma) {
										sedmaTrumf = 1;
									} else {
										sedmaTrumf = 0;
									}
								} else {
									sedmaTrumf = 0;
								}

								if (tricks.size() < 10) {
									int kralDva;
									if (tricks.size() < 9 && current.board.variantFor(current.secondSuit).analysisB.hasSeven) {
										kralDva = 1;
									} else {
										kralDva = 0;
									}
									if (sedmaPosledni && kralDva != 0) {
										won = true;
									}
								} else {
									Trick predposledniStych = (Trick) tricks.get(8);
									int misto = current.mode;
									int kralDva;
									if (predposledniStych.winner == misto) {
										CardBase v2;
										if (misto == 0) {
											v2 = predposledniStych.card1.card;
										} else if (misto == 1) {
											v2 = predposledniStych.card2.card;
										} else {
											v2 = predposledniStych.card3.card;
										}
										if (v2.color == current.secondSuit && v2.value == CardRank.sedma) {
											kralDva = 1;
										} else {
											kralDva = 0;
										}
									} else {
										kralDva = 0;
									}
									if (sedmaTrumf != 0 && kralDva != 0) {
										won = true;
									}
								}
							}

							GameType typSto = current.contract;
							if (typSto == GameType.dvesedmysto
									|| typSto == GameType.dvesedmystolepsi) {

								if (mojeTrumfova != 0 && mojeKarty > 50 || mojeSerie > 0 && mojeKarty > 70) {
									achieved = true;
									int desitky = Math.round((myPoints - 90) / 10);
									svrsek = desitky * 4;
									if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
										svrsek = cardBit(desitky, false);
									}
								} else {
									myPoints = mojeKarty;
									myLimit = 100;
									if (mojeTrumfova != 0) {
										myPoints = mojeKarty + TRUMP_MARRIAGE;
										myLimit = 60;
										mojeSerie = TRUMP_MARRIAGE;
									} else if (mojeSerie > 0) {
										myPoints = mojeKarty + PLAIN_MARRIAGE;
										myLimit = 80;
										mojeSerie = PLAIN_MARRIAGE;
									}
									int body = myPoints;
									opponentPoints = 190 - body + protivnikuvSerie;
									int desitky = Math.round((100 - body) / 10) + Math.round(protivnikuvSerie / 10);
									svrsek = desitky * 4;
									if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
										svrsek = cardBit(desitky, false);
									}
								}

								if (current.contract == GameType.dvesedmystolepsi) {
									svrsek = svrsek * 2;
								}
							}
						} else {
							won = false;
						}

						// Before the ninth trick the game is lost unless both sevens are still
						// held. It is always lost when an opponent's countW, its card count in the
						// pushed suit from finishDoubling, is above 3.
						if (tricks.size() < 9 && (!sedmaPosledni || druhaSedma == 0)) {
							won = false;
						}

						for (Object item : players2) {
							CardStrategy hraci = (CardStrategy) item;
							if (hraci != current && hraci.countW > 3) {
								won = false;
							}
						}
					}
				}
			} else {
				protivnikPosledni = "y";

				// Plain game and seven in licitovany: a silent hundred counts when either side is
				// over 90, at 2 per ten above 90 of the higher total, so 120 gives base 6. The
				// game is won with more points than the opponents.
				if (TableLayout.gameMode == PlayMode.licitovany) {
					if (mojeCelkem > 90 || protivnikuvCelkem > 90)
						aligned = true;

					if (aligned) {
						int desitky = Math.round(((protivnikuvCelkem > mojeCelkem ? protivnikuvCelkem : mojeCelkem) - 90) / 10);
						base = TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y") ? cardBit(desitky, true) : desitky * 2;
					}

					if (myPoints > opponentPoints)
						won = true;

					int mojeMisto = current.mode;
					if (stych.winner == mojeMisto) {
						CardBase karta;
						if (mojeMisto == 0) {
							karta = stych.card1.card;
						} else if (mojeMisto == 1) {
							karta = stych.card2.card;
						} else {
							karta = stych.card3.card;
						}
						if (karta.color == current.leadCard && karta.value == CardRank.sedma) {
							achieved = true;
						}
					}

					if (tricks.size() < 10)
						achieved = sedmaPosledni;

				} else {
					// Voleny hundred against: the opponents make it with over 50 card points
					// beside a trump marriage of theirs, or over 70 beside a plain one, scored at
					// 4 per ten above 90. Otherwise the declarer wins, dealIndex takes their
					// limit, and base is 4 per ten the declarer's total is above 90.
					if (TableLayout.painter.stoFlek != null) {
						if (mojeKlici != 0 && protivnikuvKarty > 50 || protivnikuvKlici != 0 && protivnikuvKarty > 70) {
							protivnikuvCelkem -= 90;
							int desitky = Math.round(protivnikuvCelkem / 10);
							base = desitky * 4;

							if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y"))
								base = cardBit(desitky, false);
						} else {
							won = true;

							opponentPoints = protivnikuvKarty;
							dealIndex = 100;

							if (mojeKlici != 0) {
								opponentPoints = protivnikuvKarty + 40;
								dealIndex = 60;
								protivnikuvSerie = 40;
							} else if (protivnikuvKlici != 0) {
								opponentPoints = protivnikuvKarty + 20;
								dealIndex = 80;
								protivnikuvSerie = 20;
							}

							myPoints = 190 - opponentPoints + mojeSerie;
							int desitky = Math.round((myPoints - 90) / 10);
							base = desitky * 4;

							if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y"))
								base = cardBit(desitky, false);
						}
					} else {
						if (mojeCelkem > 90 || protivnikuvCelkem > 90)
							aligned = true;

						if (aligned) {
							int desitky = Math.round(((protivnikuvCelkem > mojeCelkem ? protivnikuvCelkem : mojeCelkem) - 90) / 10);
							base = desitky * 2;
							if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y"))
								base = cardBit(desitky, true);
						}

						if (myPoints > opponentPoints)
							won = true;
					}

					// The seven against and the declarer's own seven follow the same rules as in
					// the hundred branch above.
					if (TableLayout.painter.sedmaProtiFlek != null) {
						if (stych.winner != current.mode) {
							if (!stych.hasRank(CardRank.sedma, current.leadCard)) {
								achieved = true;
							}

							Suit trumf = current.leadCard;
							int pocet;
							if (stych.card1.card.color == trumf) {
								pocet = 1;
							} else {
								pocet = 0;
							}
							if (stych.card2.card.color == trumf) {
								pocet++;
							}
							if ((stych.card3.card.color == trumf ? pocet + 1 : pocet) > 1) {
								achieved = true;
							}
						} else {
							achieved = true;
						}
					} else {
						GameType typHry = current.contract;
						if (typHry != GameType.sedma && typHry != GameType.sedmalepsi) {
							if (tricks.size() == 10) {
								if (stych.sevenBeaten(current.leadCard)) {
									bidFlag = true;
								} else if (stych.hasRank(CardRank.sedma, current.leadCard)) {
									finished2 = true;
								}

								if (finished2 || bidFlag && stych.winner > -1) {
									svrsek = current.leadCard == Suit.cerveny ? 2 : 1;

									CardBase sedma = stych.cardFor(current.mode).card;
									boolean sedmaTrumpfovana = sedma.value == CardRank.sedma && sedma.color == current.leadCard;

									if (sedmaTrumpfovana && !bidFlag)
										achieved = true;
									else if (!sedmaTrumpfovana && bidFlag)
										achieved = true;
								}
							} else if (sedmaPosledni) {
								finished2 = true;
								svrsek = current.leadCard == Suit.cerveny ? 2 : 1;
								achieved = true;
							}
						} else {
							int mojeMisto = current.mode;
							if (stych.winner == mojeMisto) {
								CardBase karta;
								if (mojeMisto == 0) {
									karta = stych.card1.card;
								} else if (mojeMisto == 1) {
									karta = stych.card2.card;
								} else {
									karta = stych.card3.card;
								}
								if (karta.color == current.leadCard && karta.value == CardRank.sedma) {
									achieved = true;
								}
							}
							if (tricks.size() < 10) {
								achieved = sedmaPosledni;
							}
						}
					}
				}
			}

			// summary strings of counted cards and marriages

			GameType typHry = current.contract;
			// Card and marriage totals go to the summary fields, and the last-trick flag for each
			// side goes into notice.
			if (typHry != GameType.dvesedmy && typHry != GameType.dvesedmylepsi) {
				bidLevel = mojeKarty;
				countD = protivnikuvKarty;
				contractLevel = mojeSerie;
				countF = protivnikuvSerie;

				String jaPosledni;
				if (mojePosledni != 0) {
					jaPosledni = "y";
					protivnikPosledni = "n";
				} else {
					jaPosledni = "n";
				}

				notice = "x" + jednadvadeset + "a" + dahadeset + "p" + jaPosledni + "x" + devetjeden + "a" + devetadevatek + "p" + protivnikPosledni + "f";
				errorNote = "a" + mojeTalony + "o" + protivnikuvTalony + "f";
			}
		}

		// Red trumps double base for the played-out path too, except in betl and durch.
		Suit clA = current.leadCard;

		if (clA != null) {
			if (current.contract != GameType.durch && current.contract != GameType.betl
					&& clA == Suit.cerveny) {
				base = base * 2;
			}
		}

		int b1;

		// The multipliers of the game and seven fleks scale base and svrsek. In licitovany they
		// come from scoring; in voleny the flek against is used when present, otherwise the plain
		// flek.
		if (TableLayout.gameMode == PlayMode.licitovany) {
			if (scoring.bid.type != null) {
				base = base * scoring.bid.type.getMultiplier();
			}

			if (scoring.partner != null) {
				if (scoring.partner.type != null) {
					b1 = scoring.partner.type.getMultiplier();
					svrsek = svrsek * b1;
				}
			}
		} else {
			VolenyController painter = TableLayout.painter;

			if (painter.stoFlek != null) {
				if (painter.stoFlek.type != null)
					base = base * painter.stoFlek.type.getMultiplier();
			} else {
				if (painter.hraFlek != null) {
					if (painter.hraFlek.type != null) {
						base = base * painter.hraFlek.type.getMultiplier();
					}
				}
			}

			VolenyController painter2 = TableLayout.painter;

			if (painter2.sedmaProtiFlek != null) {
				if (painter2.sedmaProtiFlek.type != null) {
					b1 = painter2.sedmaProtiFlek.type.getMultiplier();
					svrsek = svrsek * b1;
				}
			} else {
				if (painter2.sedmaFlek != null) {
					if (painter2.sedmaFlek.type != null) {
						b1 = painter2.sedmaFlek.type.getMultiplier();
						svrsek = svrsek * b1;
					}
				}
			}

		}

		// BidScorer.applyBids receives the outcome before base gets its sign.
		BidScorer.applyBids(won, achieved, true, s1);

		if (won == false) {
			base = base * -1;
		}

		// For example, a lost game with base 8 and an achieved seven of 2 gives setModifier(-6):
		// the declarer -12 and the others 6 each.
		if (achieved == true) {
			setModifier(base + svrsek);
		} else {
			setModifier(base - svrsek);
		}

		String text;

		// Only one silent note is kept: a killed silent seven overrides a silent seven, which
		// overrides a silent hundred. It is added as a second line after the result.
		if (aligned) {
			text = "Tichá stovka.";
		} else {
			text = "";
		}

		if (finished2) {
			text = "Tichá sedma.";
		}

		if (bidFlag) {
			text = "Tichá sedma zabitá.";
		}

		String text2;
		if (won) {
			text2 = current.bidLabel + " vyhrál hru";
		} else {
			text2 = current.bidLabel + " prohrál hru";
		}

		GameType typ = current.contract;
		String text3;

		if (typ != GameType.sedma
				&& typ != GameType.sedmalepsi
				&& typ != GameType.stosedm
				&& typ != GameType.stosedmlepsi) {
			if (typ != GameType.dvesedmysto
					&& typ != GameType.dvesedmystolepsi) {
				text3 = "";
			} else if (achieved) {
				text3 = current.bidLabel + " uhrál sto.";
			} else {
				text3 = current.bidLabel + " neuhrál sto.";
			}
		} else if (achieved) {
			text3 = current.bidLabel + " uhrál sedmu.";
		} else {
			text3 = current.bidLabel + " neuhrál sedmu.";
		}

		// In voleny the fleks against replace the texts, which then describe the result from the
		// opponents' side.
		if (TableLayout.gameMode == PlayMode.voleny) {
			VolenyController painter = TableLayout.painter;

			if (painter.stoFlek != null) {
				if (won) {
					text2 = "Neuhráno 100 proti";
				} else {
					text2 = "Uhráno 100 proti";
				}
			}

			if (painter.sedmaProtiFlek != null) {
				if (achieved) {
					text3 = "neuhráno 7 proti.";
				} else {
					text3 = "uhráno 7 proti.";
				}
			}
		}

		String status = text3.isEmpty() ? text2 + "." : text2 + ", " + text3;

		TableLayout.controller.replaceStatus(status);

		if (!text.isEmpty()) {
			TableLayout.controller.addLog(text);
		}
	}

    // Restores the round from the next stored state and returns the phase to continue with.
    public String describe() {
        CardStrategy p0 = players2.get(0);
        CardStrategy p1 = players2.get(1);
        CardStrategy p2 = players2.get(2);
        // Both computer seats load their level first. Records other than "first" and "end" then
        // override it with slotI and slotJ.
        p0.loadLevel();
        p1.loadLevel();
        String status;
        board2 = TableLayout.database.loadNextState();
        if (!board2.noText.equals("first") && !board2.noText.equals("end")) {
            p0.level = board2.slotI;
            p1.level = board2.slotJ;
        }
        // Running totals and bonus points are taken only when the database returns values for all
        // three seats.
        ArrayList winnings = TableLayout.database.getWinnings(false, TableLayout.gameMode == PlayMode.voleny);
        if (winnings.size() == 3) {
            p0.roundNumber = (int) winnings.get(0);
            p1.roundNumber = (int) winnings.get(1);
            p2.roundNumber = (int) winnings.get(2);
        }
        ArrayList bonusBodies = TableLayout.database.getBonusBodies(false, TableLayout.gameMode == PlayMode.voleny);
        if (bonusBodies.size() == 3) {
            p0.tableIndex = (int) bonusBodies.get(0);
            p1.tableIndex = (int) bonusBodies.get(1);
            p2.tableIndex = (int) bonusBodies.get(2);
        }

        // "first" starts a fresh deal with a random forhont and a new game record; the returned
        // stage tells the screen to go to the cut.
        if (board2.noText.equals("first")) {
            dealCards();
            status = "kopani";

            shortName();
            TableLayout.database.startNewGame();
        } else if (board2.noText.equals("end")) {
            if (TableLayout.gameMode == PlayMode.licitovany) {
                applyBiddingState(board2.text, false, "start");
            } else {
                applyContractState(board2.text, "start", false);
            }
            
            setWinnerSeat(board2.bidA);
            for (Object p : players2) {
                CardStrategy player = (CardStrategy)p;
                player.clearState();
                player.markAllDone();
                if (player.mode == 2) {
                    player.setEntriesFlag(false);
                }
                player.label = "";
            }
            status = "slozeni";
        } else if (board2.noText.equals("start")) {
            parseState(board2.text);
            setWinnerSeat(board2.bidA);
            status = "kopani";
        } else if (board2.noText.equals("kopnuti")) {
            parseState(board2.text);
            setWinnerSeat(board2.bidA);
            status = "rozdavani";
        } else if (board2.noText.equals("volba")) {
            applyBiddingState(board2.text, true, "start");
            setWinnerSeat(board2.bidA);
            current = p2;
            current.contract = GameType.values()[board2.slotK];
            p2.label = current.contract.getDisplayName();
            assignSlotRanks();
            if (p0.discard != null) {
                p0.label = "(" + p0.discard.getDisplayName() + ")";
            }
            if (p1.discard != null) {
                p1.label = "(" + p1.discard.getDisplayName() + ")";
            }
            status = "volba";
        } else if (board2.noText.equals("voleny_volba")) {
            applyContractState(board2.text, "start", true);
            setWinnerSeat(board2.bidA);
            TableLayout.controller.finished4 = true;
            status = "voleny_odhod_talon";
        } else if (board2.noText.equals("voleny_ja_barva")) {
            applyContractState(board2.text, "start", true);
            TableLayout.splitCodes(board2.labelX);
            setWinnerSeat(board2.bidA);
            TableLayout.controller.finished4 = true;
            status = "voleny_ja_barva_after";
        } else if (board2.noText.equals("voleny_muj_talon_barva_spatna")) {
            applyContractState(board2.text, "start", true);
            TableLayout.splitCodes(board2.labelX);
            setWinnerSeat(board2.bidA);
            TableLayout.controller.finished4 = true;
            status = "voleny_spatna_barva_odhod_talon";
        } else if (board2.noText.equals("voleny_muj_talon_durch_po_betlu")) {
            applyContractState(board2.text, "start", true);
            TableLayout.splitCodes(board2.labelX);
            setWinnerSeat(board2.bidA);
            TableLayout.controller.finished4 = true;
            status = "voleny_durch_po_betlu";
        } else if (board2.noText.equals("voleny_flek")) {
            applyContractState(board2.text, "start", true);
            setWinnerSeat(board2.bidA);
            current = players2.get(board2.bidB);
            current.contract = GameType.values()[board2.slotK];
            if (board2.contract > -1) {
                current.leadCard = Suit.values()[board2.contract];
            }
            status = "voleny_flek";
        } else if (board2.noText.equals("flek")) {
            applyBiddingState(board2.text, true, "start");
            setWinnerSeat(board2.bidA);
            int selectedFlek = board2.bidB;
            // A "flek" record without a declarer seat is deleted, and the caller is sent to
            // "oprava_chyby".
            if (selectedFlek == -1) {
                TableLayout.database.deleteGame(board2.slotH);
                return "oprava_chyby";
            }
            current = players2.get(selectedFlek);
            current.contract = GameType.values()[board2.slotK];
            if (board2.contract > -1) {
                current.leadCard = Suit.values()[board2.contract];
            }
            if (board2.slotM > -1) {
                current.secondSuit = Suit.values()[board2.slotM];
            }
            assignSlotRanks();
            status = "flek";
        } else if ((board2.noText.equals("kolo")) || (board2.noText.equals("final"))) {
            if (TableLayout.gameMode == PlayMode.licitovany) {
                applyBiddingState(board2.text, true, "hra");
            } else {
                applyContractState(board2.text, "hra", true);
            }
            setWinnerSeat(board2.bidA);
            if (board2.bidB > -1 && board2.slotK > -1) {
                current = players2.get(board2.bidB);
                current.contract = GameType.values()[board2.slotK];
                if (board2.contract > -1) {
                    current.leadCard = Suit.values()[board2.contract];
                }
                if (board2.slotM > -1) {
                    current.secondSuit = Suit.values()[board2.slotM];
                }
                if (current.contract == GameType.betl || current.contract == GameType.durch) {
                    current.leadCard = null;
                }
                if (current.contract.getCode() < 8) {
                    current.secondSuit = null;
                }
                if (TableLayout.gameMode == PlayMode.licitovany) {
                    if (board2.slotN > -1) {
                        p0.bid = Multiplier.values()[board2.slotN - 1];
                    }
                    if (board2.slotQ > -1) {
                        p0.declaration = Multiplier.values()[board2.slotQ - 1];
                    }
                    if (board2.slotO > -1) {
                        p1.bid = Multiplier.values()[board2.slotO - 1];
                    }
                    if (board2.slotR > -1) {
                        p1.declaration = Multiplier.values()[board2.slotR - 1];
                    }
                    if (board2.slotP > -1) {
                        p2.bid = Multiplier.values()[board2.slotP - 1];
                    }
                    if (board2.slotS > -1) {
                        p2.declaration = Multiplier.values()[board2.slotS - 1];
                    }
                    scoring.reset(GameType.values()[board2.slotK], current.mode);
                    if (board2.slotT > -1) {
                        scoring.bid.type = Multiplier.values()[board2.slotT - 1];
                    }
                    if (board2.slotU > -1) {
                        scoring.partner.type = Multiplier.values()[board2.slotU - 1];
                    }
                }
                p0.board.mode = current.mode;
                p1.board.mode = current.mode;
                p2.board.mode = current.mode;
                assignSlotRanks();
                p2.applyAction("hra", false);
                resetAll();
                // When the record holds board texts, each board is restored and the open trick's
                // first and second cards are set on every board. priority marks who plays next: 1
                // for the leader, then 2 for the next seat once a second card lies.
                if (!board2.textV.isEmpty()) {
                    p0.parseState(board2.textV);
                    p1.parseState(board2.textW);
                    p2.parseState(board2.textX);
                    p0.restoreCards(board2.textY, p0.board.firstPlayer);
                    p1.restoreCards(board2.textZ, p1.board.firstPlayer);
                    p2.restoreCards(board2.textA, p2.board.firstPlayer);
                    p0.restoreCards(board2.textB, p0.board.secondPlayer);
                    p1.restoreCards(board2.textC, p1.board.secondPlayer);
                    p2.restoreCards(board2.textD, p2.board.secondPlayer);
                    BidCard a = lastCall.firstCard();
                    p0.board.setOrientation(a);
                    p1.board.setOrientation(a);
                    p2.board.setOrientation(a);
                    players2.get(lastCall.leader).board.priority = 1;
                    int nextSeat = lastCall.leader + 1;
                    if (nextSeat > 2) {
                        nextSeat = 0;
                    }
                    CardStrategy nextPlayer = players2.get(nextSeat);
                    BidCard b = lastCall.secondCard();
                    if (b != null) {
                        p0.board.addOrientation(b);
                        p1.board.addOrientation(b);
                        p2.board.addOrientation(b);
                        nextPlayer.board.priority = 2;
                    }
                    for (Object p : players2) {
                        ((CardStrategy)p).board.gameType = current.contract;
                        if (current.leadCard != null) {
                            ((CardStrategy)p).board.trump = current.leadCard;
                        }
                        if (current.secondSuit != null) {
                            ((CardStrategy)p).board.secondSuit = current.secondSuit;
                        }
                    }
                }
                loadAllSlots();
            }
            if (board2.noText.equals("kolo")) {
                status = "kolo";
            } else {
                if (board2.noText.equals("final")) {
                    // "final" restores scores by dividing the stored amounts by the base stake,
                    // then rebuilds the summary fields, the points limits and the result line and
                    // shows them.
                    int base = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
                    p0.gameScore = Math.round(board2.countA / base);
                    p1.gameScore = Math.round(board2.countB / base);
                    p2.gameScore = Math.round(board2.countC / base);
                    myPoints = board2.countE;
                    opponentPoints = board2.countF;
                    finished2 = board2.flagJ;
                    bidFlag = board2.flagK;
                    aligned = board2.flagI;
                    won = board2.flagG;
                    achieved = board2.flagH;
                    if (TableLayout.gameMode == PlayMode.licitovany) {
                        p0.describeRound();
                        p1.describeRound();
                        p2.describeRound();
                    } else {
                        // Pending painter output is flushed before announcements are described; the declarer's game
                        // names the fleks (newFleks, as the resume in play does), a thrown game has none.
                        if (!TableLayout.painter.stateCode.isEmpty()) {
                            if (board2.bidB > -1 && board2.slotK > -1) {
                                TableLayout.painter.newFleks();
                            }
                            TableLayout.painter.parseState();
                        }
                        for (Object p : TableLayout.controller.players2) {
                            ((CardStrategy)p).describeAnnouncements();
                        }
                    }
                    ArrayList cards = new ArrayList();
                    TableLayout.buildCardGroups(board2, cards, false);
                    // The points limit is recomputed for hundreds and codes 9 and 11 when the
                    // declarer stayed below 100, and in voleny the opponents' limit too when they
                    // stayed below 100.
                    if (board2.slotK > -1) {
                        GameType type = GameType.values()[board2.slotK];
                        if ((type.getCode() > 1 && type.getCode() < 6) || type.getCode() == 9 || type.getCode() == 11) {
                            if (board2.countE < 100) {
                                TableLayout.controller.myLimit = board2.scoreDirect(cards);
                            }
                        }
                        if (TableLayout.gameMode == PlayMode.voleny) {
                            if (board2.startIndex > -1 && board2.countF < 100) {
                                TableLayout.controller.dealIndex = board2.scoreShifted(cards);
                            }
                        }
                    }
                    String m;
                    // With no declarer seat stored, the result reads "nikdo nelicitoval"; with a
                    // seat but no game code, that seat threw the game.
                    if (board2.bidB > -1) {
                        current = players2.get(board2.bidB);
                        if (board2.slotK == -1) {
                            m = current.bidLabel + " zahodil hru";
                        } else {
                            String result;
                            if (won) {
                                result = current.bidLabel + " vyhrál hru";
                            } else {
                                result = current.bidLabel + " prohrál hru";
                            }
                            String extra;
                            if (current.contract == GameType.sedma || current.contract == GameType.sedmalepsi || current.contract == GameType.stosedm || current.contract == GameType.stosedmlepsi) {
                                if (achieved) {
                                    extra = current.bidLabel + " uhrál sedmu.";
                                } else {
                                    extra = current.bidLabel + " neuhrál sedmu.";
                                }
                            } else if (current.contract == GameType.dvesedmysto || current.contract == GameType.dvesedmystolepsi) {
                                if (achieved) {
                                    extra = current.bidLabel + " uhrál sto.";
                                } else {
                                    extra = current.bidLabel + " neuhrál sto.";
                                }
                            } else {
                                extra = "";
                            }
                            if (TableLayout.gameMode == PlayMode.voleny) {
                                String s = TableLayout.painter.describe100Proti(won);
                                if (!s.isEmpty()) {
                                    result = s;
                                }
                                s = TableLayout.painter.describe7Proti(achieved);
                                if (!s.isEmpty()) {
                                    extra = s;
                                }
                            }
                            m = extra.isEmpty() ? result + "." : result + ", " + extra;
                        }
                    } else {
                        m = "nikdo nelicitoval";
                    }
                    discardPile.clear();
                    addLog(m);
                    showScores();
                    TableLayout.finishRound();
                    TableLayout.debugMode = true;
                }
                status = "";
            }
        } else {
            status = "";
        }
        return status;
    }

    public void passAll() {
        players2.get(0).label = "pas";
        players2.get(1).label = "pas";
        players2.get(2).label = "pas";
    }

    public void startTalonPhase() {
        // bidder2 takes the talon at sedma, as both its level and its contract.
        current = bidder2;
        current.bidPhase = current.contract = GameType.sedma;
        current.label = "talon";
    }

    public void resetAll() {
        // Clears each seat's state through clearState; callers use it after moving cards between
        // hands.
        for (Object p : players2) {
            ((CardStrategy)p).clearState();
        }
    }

    public Suit findLeadCard(int afterCount, int playerSeat, Suit trump) {
        // Returns the suit of the first taken trick, past the first afterCount taken ones, that
        // playerSeat led in a suit other than trump; for example, afterCount 2 starts from the
        // third taken trick. Null when there is at most one trick or none is found.
        if (tricks.size() <= 1) {
            return null;
        }
        int found = 0;
        for (Object t : tricks) {
            Trick trk = (Trick)t;
            if (trk.winner > -1) {
                found++;

                if (found > afterCount && trk.leader == playerSeat) {
                    Suit candidate = trk.firstCard().card.color;
                    if (candidate != trump) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    public boolean hasSequence(Suit suit1, Suit suit2, int seat1, int seat2, int seat3) {
        // Scans taken tricks. A ten of suit1 among the three seats' cards makes the result false
        // for good. Otherwise seat1 leading the ace of suit1 sets hasBack, and a later lead of
        // suit1 by seat1 that seat2 answered with a higher value sets hasSont; when seat2 played
        // third, the second card must not be of suit2. The result is true only when all three
        // flags hold.
        boolean hasJo = true;
        boolean hasBack = false;
        boolean hasSont = false;
        for (Object o : tricks) {
            Trick t4 = (Trick) o;
            if (t4.winner > -1) {
                BidCard c1 = t4.cardFor(seat1);
                BidCard c2 = t4.cardFor(seat2);
                BidCard c3 = t4.cardFor(seat3);
                BidCard c4 = t4.firstCard();
                BidCard c5 = t4.secondCard();
                // a ten of suit1 at any of the three seats rules the sequence out
                if (c1.card.value == CardRank.desitka && c1.card.color == suit1 || c2.card.value == CardRank.desitka && c2.card.color == suit1 || c3.card.value == CardRank.desitka && c3.card.color == suit1) {
                    hasJo = false;
                }
                if (c1 == c4 && c1.card.color == suit1 && hasJo) {
                    if (c1.card.value == CardRank.eso) {
                        hasBack = true;
                    } else if (hasBack) {
                        if (c5 == c2) {
                            if (c2.card.value.getValue() > c1.card.value.getValue()) {
                                hasSont = true;
                            }
                        } else if (c5.card.color != suit2 && c2.card.value.getValue() > c1.card.value.getValue()) {
                            hasSont = true;
                        }
                    }
                }
            }
        }
        return hasJo && hasBack && hasSont;
    }

    public Suit findAnnounced(int playerSeat, int keepAfterSeat, Suit forbidden) {
        // Looks for a taken trick that playerSeat led with a low card (not a ten, an ace or
        // forbidden), where keepAfterSeat played next with a ten or ace of the same suit and the
        // third card was forbidden. Returns the led suit, or null; at least two tricks are needed.
        if (tricks.size() <= 1) {
            return null;
        }
        for (Object t : tricks) {
            Trick trk = (Trick)t;
            if (trk.winner > -1 && trk.leader == playerSeat) {
                BidCard cA = trk.firstCard();
                if (cA.card.color != forbidden && cA.card.value != CardRank.desitka && cA.card.value != CardRank.eso) {
                    int nextSeat = playerSeat + 1;
                    if (nextSeat > 2) {
                        nextSeat = 0;
                    }
                    if (nextSeat != keepAfterSeat) {
                        continue;
                    }
                    BidCard cB = trk.secondCard();
                    if (cB.card.color == cA.card.color && (cB.card.value == CardRank.desitka || cB.card.value == CardRank.eso)) {
                        BidCard cC = trk.thirdCard();
                        if (cC.card.color == forbidden) {
                            return cA.card.color;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void finishHand() {
        // A declarer still holding 12 cards discards the talon first, so saveFlek records a
        // ten-card hand; then the flek phase opens through TableLayout.controller.
        if (current.cards.size() == 12) {
            current.discardTalon();
        }
        saveFlek();
        TableLayout.controller.finishDoubling();
    }

  /**
   * Rozdělí karty ze slotů (0-31) do rukou tří hráčů a talonu podle druhu hry
   * a sestaví výpisy jejich hodnot. Vrací předaný argument beze změny.
   */

  public int sortCards (int position) {
    // Works on fresh seat objects built here, so players2 and talonCards are left untouched.
    PlayingCard array[] = new PlayingCard[32];
    String  talonRanks = "", rank = "";
    for (int i = 0; i < 32; i++) {
      array[i] = cardSlots.get(i);
      rank += cardSlots.get(i).rank + ",";
    }

    // Vytvoření objektů hráčů
    CardStrategy hl0 = new CardStrategy(0, activity);
    CardStrategy hl1 = new CardStrategy(1, activity);
    CardStrategy hl2 = new CardStrategy(2, activity);
    ArrayList <PlayingCard> talon = new ArrayList<> ();
    // 5 + 5 + 5, talon 2, 5 + 5 + 5
    if (TableLayout.gameMode == PlayMode.licitovany) {
      for (int i = 0; i < 32; i++) {
        if (i >= 5 && (i <= 16 || i >= 22)) {
          if (i > 4 && i < 10 || i > 21 && i < 27) {
            hl1.cards.add(array[i]);
          } else {
            if (i > 9 && i < 15 || i > 26) {
              hl2.cards.add(array[i]);
            } else {
              if (i == 15 || i == 16) {
                talon.add(array[i]);
              }
            }
          }
        } else {
          hl0.cards.add(array[i]);
        }
      }
    } else { // volené: 7 + 5 + 5, 5 + 5 + 5
      for (int i = 0; i < 32; i++) {
        if (i >= 7 && (i <= 16 || i >= 22)) {
          if (i > 6 && i < 12 || i > 21 && i < 27) {
            hl1.cards.add(array[i]);
          } else {
            if (i > 11 && i < 17 || i > 26) {
              hl2.cards.add(array[i]);
            }
          }
        } else
          hl0.cards.add(array[i]);
      }
    }
    // Výpisy hodnot karet se dále nepoužívají
    String ranks0 = "";
    for (PlayingCard item : hl0.cards) {
      ranks0 += item.rank + ",";
    }
    String ranks1 = "";
    for (PlayingCard item : hl1.cards) {
      ranks1 += item.rank + ",";
    }
    String ranks2 = "";
    for (PlayingCard item : hl2.cards) {
      ranks2 += item.rank + ",";
    }
    for (PlayingCard item : talon) {
      talonRanks += item.rank + ",";
    }
    return position;
  }
  /**
   * Zjistí, zda hráč v některém dokončeném štychu, který nevynášel,
   * zahrál kartu barvy suit, ačkoli vynesená karta byla jiné barvy.
   * @param suit sledovaná barva
   * @param position index hráče
   * @return true, pokud takový štych existuje
   */
  public boolean hasWinningTrickFor(Suit suit, int position) {
    // Open tricks are skipped, and at least two tricks are needed.
    if (tricks.size() > 1) {
      for (Trick call : tricks) {
        if (call.winner >  - 1 && call.leader != position) {
          if (call.cardFor(position).card.color == suit && call.firstCard().card.color != suit) 
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Najde index hráče v seznamu players2.
   * @param place  role hráče
   * @return  index hráče v seznamu players2, nebo -1. 
   */
  public int indexOfSeat(PlayerRole place) {

    int index = 0;

    for (CardStrategy player: players2) {
      if (player.position == place) {
        return index;
      }
      index++;
    }
    return -1;
  }

  //----------------------------------------------------------------------

  /**
   * Prochází odehrané štychy a porovnává v nich hodnoty karet barvy suit
   * s hodnotou rank (při reverse podle obráceného pořadí).
   */
  public boolean canPlayCard(int position, Suit suit, CardRank rank, boolean reverse, Suit suitSymbol) {
    // Looks at taken tricks not led or won by position, led in suit, with the second card not of
    // suitSymbol. It returns true when position followed below the card to beat and that card's
    // rank is at most rank. As second player the card to beat is the lead; as third it is the
    // higher suit card of the first two. reverse picks getRankFor(true).
    if (tricks.size() > 0) {
      for (Trick call: tricks) {
        if (call.winner >  - 1) {
          if (call.leader != position && position != call.winner) {
            BidCard first = call.firstCard(), second = call.secondCard(), third = call.thirdCard();
            if (first.card.color == suit && second.card.color != suitSymbol) {
              int value1 = (reverse ? first.card.value.getRankFor(true) : first.card.value.getRankFor(false)), value2 = (reverse ? second.card.value.getRankFor(true) : second.card.value.getRankFor(false)), value3 = (reverse ? third.card.value.getRankFor(true) : third.card.value.getRankFor(false)),
                  value4 = (reverse ? rank.getRankFor(true) : rank.getRankFor(false));
              if (call.secondPlayer() == position) {
                if (second.card.color == suit && value2 < value1 && value1 <= value4) {
                  return true;
                }
              } else {
                if (second.card.color == suit && value2 > value1) {
                  value1 = value2;
                }
                if (third.card.color == suit && value3 < value1 && value1 <= value4) {
                  return true;
                }
              }
            }
          }
        } else {
          // In the open trick, position playing second under a lead of suit counts the same way.
          if (call.leader != position) {
            BidCard first = call.firstCard(), second = call.secondCard();
            if (first != null && second != null) {
              if (call.secondPlayer() == position && first.card.color == suit && second.card.color == suit) {
                int value1 = (reverse ? first.card.value.getRankFor(true) : first.card.value.getRankFor(false)), value2 = (reverse ? second.card.value.getRankFor(true) : second.card.value.getRankFor(false)), value4 = (reverse ? rank.getRankFor(true) : rank.getRankFor(false));
                if (value2 < value1 && value1 <= value4) {
                  return true;
                }
              }
            }
          }
        }
      }
    }
    return false;
  }
  /**
   * @return text licitace aktivního hráče
   */

  public String findDominantSuit

  () {
    return current.bidLabel;
  }

  /**
   *  Resetuje stav hráčů; hráč, který kope, se stane forhontem a podle něj se přetočí role.
   */
  public void resetPhase() {
    int roleIndex = -1;

    for (CardStrategy player : players2) {
      player.reset();
      if (player.position == PlayerRole.kope) {
        player.position = PlayerRole.forhont;
        roleIndex = player.mode;
      }
    }
    rotateDealRoles (roleIndex);
  }
  /**
   * @param index index hráče
   * @return index dalšího hráče  
   */
  public int nextIndex(int index) {
    return (index + 1 > 2 ? 0 : 1 + index);
  }

  /** Zapíše do logu výsledky hry
   *  - skóre všech hráčů
   *  - aktuální body aktéra a opozice, případně celkový stav
   */
  public void showScores
  () {
    // Writes each seat's score times the base stake, with its saved bid value in brackets when
    // above 0.
    String s, word= "", word2= "", zal = "";
    int zalval;
    CardStrategy first = players2.get(0);
    CardStrategy second = players2.get(1);
    CardStrategy third = players2.get(2);

    if (first.bidValue > 0) {
      word = " [" + first.bidValue + "]";
    }
    if (second.bidValue > 0) {
      word2 = " [" + second.bidValue + "]";
    }
    if ((third.bidValue) > 0) {
      zal = " [" + (third.bidValue) + "]";
    }
    String zs = TableLayout.cacheTranslation("zaklad_hra", "1");
    zalval = Integer.parseInt(zs);
    addLog(first.shortName() + ": " + TableLayout.formatScore(first.gameScore * zalval, true) + word + ", " + second.shortName() + ": " + TableLayout.formatScore(second.gameScore * zalval, true) + word2 + ", " + third.shortName() + ": " +
        TableLayout.formatScore(third.gameScore * zalval, true) + zal);
    zs = "";

    // For games up to code 5 and codes 9 and 11, points are shown as akt:opo. When the declarer of
    // a hundred is below 100, the opponents' figure shows opponentPoints less myLimit, with the
    // full value in brackets. A voleny hundred against shows myPoints less dealIndex the same way.
    if (current != null) {
      GameType type = current.contract;
      if (type != null) {
        int typeValue = type.getCode();
        if (typeValue < 6 || typeValue == 9 || typeValue == 11) {
          if (myPoints > 0 || opponentPoints > 0) {
            zs = opponentPoints + "";
            s = myPoints + "";
              if ((typeValue > 1 && typeValue < 6) || typeValue == 9 || typeValue == 11) {
                if (myPoints < 100) {
                  zs = opponentPoints - myLimit + "(" + opponentPoints + ")";
                }
              }
              if (TableLayout.gameMode == PlayMode.voleny && typeValue < 2 && TableLayout.painter.stoFlek != null) { 
                if (opponentPoints < 100) {
                  s =  myPoints - dealIndex + "(" + myPoints + ")";
                }
              }
            zs = "akt:opo = " + s + ":" + zs;
          }
        }
      }
    }

    // Outside bedna mode, the local seat's running total is added in front.
    if (!TableLayout.database.bednaMode) {
      if (!(zs== null || zs.isEmpty())) {
        addLog (TableLayout.cacheTranslation("edit_hracja_name", "já") + ": " + TableLayout.formatScore(third.roundNumber, false) + ", " + zs);
      } else
        addLog(TableLayout.cacheTranslation("edit_hracja_name", "já") + " celkem: " + TableLayout.formatScore(third.roundNumber, false));
    } else {
      if (!(zs== null || zs.isEmpty())) {
        addLog (zs);
      }
    }

    // After an early end, a declarer whose finished flag is set adds a note that the rest was
    // laid.
    if (tricks.size() < 10) {
      if (!tricks.isEmpty())
        if (getActivePlayer().finished) {
          addLog ("zbytek je ložený");
        }
    }
    addLog("tapnutím detailní vyúčtování");
  }
  /**
   * @param position role hráče
   * @return hráče se zadanou rolí 
   */
  public CardStrategy findSeat(PlayerRole position) {
    for (CardStrategy player : players2) {
      if (player.position == position) {
        return player;
      }
    }
    return null;
  }

  /**
   * Rozdá karty ze slotů hráčům podle jejich rolí,
   * u licitované hry také dvě karty do talonu.
   */

  public void dealCards2() {
    // Cards go out in packets by role: forhont, kope, rozdava. The deck text is saved to label2
    // first, and every card is unmarked. All three roles must be held, since each receives cards.
    CardStrategy hpl = null, zl2 = null, zl3 = null;
    int i;
    for (CardStrategy player : players2) {
      if (player.position == PlayerRole.forhont) {
        hpl = player;
      } else {
        if (player.position == PlayerRole.kope) {
          zl2 = player;
        } else {
          if (player.position == PlayerRole.rozdava) {
            zl3 = player;
          }
        }
      }
    }
    label2 = shuffleQueue();

    for (PlayingCard card : cardSlots) {
      card.highlighted = false;
      card.locked = false;
    }
    i = 0;
    // licitovany: 5, 5, 5, then the two talon cards, which are also copied to pendingCards, then
    // 5, 5, 5.
    if (TableLayout.gameMode == PlayMode.licitovany) {
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        hpl.cards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        zl2.cards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        zl3.cards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 2; pocet++, i++) {
        talonCards.add(cardSlots.get(i));
        pendingCards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        hpl.cards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        zl2.cards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        zl3.cards.add(cardSlots.get(i));
      }
    } else  //volený!
      if (TableLayout.gameMode == PlayMode.voleny) {
        // voleny: 7, 5, 5, then 5 locked cards for forhont, then 5, 5. The locked cards are
        // forhont's later packet, which the colour choice in removeCurrentPanel reads.
        for (int pocet = 0; pocet < 7; pocet++, i++) {
          hpl.cards.add(cardSlots.get(i));
        }
        for (int pocet = 0; pocet < 5; pocet++, i++) {
          zl2.cards.add(cardSlots.get(i));
        }
        for (int pocet = 0; pocet < 5; pocet++, i++) {
          zl3.cards.add(cardSlots.get(i));
        }
        for (int pocet = 0; pocet < 5; pocet++, i++) {
          cardSlots.get(i).locked = true;
          hpl.cards.add(cardSlots.get(i));
        }
        for (int pocet = 0; pocet < 5; pocet++, i++) {
          zl2.cards.add(cardSlots.get(i));
        }
        for (int pocet = 0; pocet < 5; pocet++, i++) {
          zl3.cards.add(cardSlots.get(i));
        }
      }
    resetAll();
  }
  /**
   * Vrátí kartu hráče.
   * @param hl index hráče
   * @param card index karty v ruce hráče
   */
  public PlayingCard getCard(int hl, int card) {
    return players2.get(hl).cards.get(card);
  }

  /**
   * Vrátí jediného protihráče aktivního hráče, který má licitaci nebo hlášku;
   * mají-li ji oba nebo žádný, vrátí null.
   */

  public CardStrategy isContractSafe() {
    int check = 0;
    CardStrategy playerToCheck = null, playerChecked = null;
    for (CardStrategy player : players2) {
      if (player != current) {
        if (check == 0) { //first opponent
          if (player.bid != null || player.declaration != null || player.canDeclare || player.announced) {
            playerToCheck = player;
          }
          check = 1;
          continue;
        }
        // second opponent
        if (player.bid == null && player.declaration == null && !player.canDeclare && !player.announced) {
          continue;
        }
        playerChecked = player;
      }
    }
    if (playerToCheck != null && playerChecked == null)
      return playerToCheck;
    else
      if (playerToCheck == null && playerChecked != null)
        return playerChecked;
    return null;
  }

  /**
   Přepne do fáze flekování.
   Nastaví popis hry aktivního hráče, zobrazí fleky, vynuluje licitaci ostatních hráčů
   a u betlu a durchu zruší vynesenou kartu.
   */
  public void finishDoubling() {
    phase = RoundStage.flekovani;
    current.label = current.describeContract(1);
    String var;
    scoring.reset(current.contract, current.mode);
    var = scoring.toString();
    if (( var).isEmpty())
      replaceStatus("");
    else
      replaceStatus("fleky: " + var);
    // Every seat's flek fields are cleared. In a two-sevens game each opponent gets countW as its
    // card count in the pushed suit, which scoreRound later compares with 3.
    for (CardStrategy player: players2) {
      player.bid = null;
      player.declaration = null;
      player. fourthSymbol = null;
      player. previousBid = null;
      if (player != current) {
        player.label = "";
        player.countW = 0;
        if (current.secondSuit != null) {
          if (current.contract.isDveSedmyVariant()) {
            player.countW = player.getSuitStats(current.secondSuit).cardCount;
          }
        }
      }
      if (player.mode == 2) {
        // With "check_rovnat_dle_hry" at "y", the local seat gets the "zvolena" action and its
        // hand is laid out again.
        String s= TableLayout.cacheTranslation("check_rovnat_dle_hry", "y");
        if (s.equals("y")) {
      player.applyAction ("zvolena",false);
      player.updateLayouts();
    }
      }
    }

    // Betl and durch drop the trump, and games below code 8 drop the pushed suit, before BidScorer
    // marks the defence bids.
    if (current.contract == GameType.betl || current.contract == GameType.durch) {
      current.leadCard = null;
    }
    if (current.contract.getCode() < 8) {
      current.secondSuit = null;
    }
    BidScorer.markDefenseBids(current.contract, false);
  }

  /**
   * Vrací jiného hráče než aktivního, jehož počet pro druhou barvu aktivního hráče je alespoň 4.
   * @return takového hráče, nebo null.
   */
   public CardStrategy findSeatWithScore()
   {
     // current.secondSuit is passed to getSuitStats for each other seat, so a declarer with a
     // pushed suit is expected.
     for (CardStrategy player : players2)
       if (player != current)
         if (player.getSuitStats(current.secondSuit).cardCount >= 4)
           return player;
     return null;
   }
  
  /**
   * Nastaví hráče jako forhonta a otočí role.
   * @param place  Index hráče, který má být forhontem.
   */
  public void setWinnerSeat(int place) {
      players2.get(place).position = PlayerRole.forhont;
      rotateDealRoles(place);
  }
}
