package app.game;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

import app.bidding.Bid;
import app.bidding.BidScorer;
import app.cards.CardImages;
import app.cards.PlayingCard;
import app.db.ContractScorer;
import app.layout.CardRank;
import app.layout.Deck;
import app.layout.GameType;
import app.layout.TableLayout;

public class Round {

	public int							dealerIndex;
	private Player					bidder;
	private Player					bidder2;
	private Player					nextBidder;
	private Player					lastBidder;
	public ContractScorer		board2;
	public PlayingCard			cardBefore;
	public PlayingCard			cardAfter;
	public int							opponentPoints;
	public int							myPoints;
	public int							turnCount;
	public int							trickCount;
	public boolean					dealt;
	public boolean					aligned;
	public boolean					achieved;
	public boolean					won;
	public boolean					firstPlayed;
	public int							contractLevel;
	public int							myLimit;
	public int							penaltyTotal;
	public int							sortMode;
	public int							currentPlayer;
	public Deck							phase;
	public String						lastAction;
	public int							lastBid;
	public boolean					bidFlag;
	public Call							lastCall;
	public Player						activePlayer;
	public float						dragX;
	public float						dragY;
	public int							dealIndex;
	public boolean					finished2;
	public int							bidLevel2;
	public String						infoText			= "";
	public boolean					finished3			= false;
	public String						hintText			= "";
	public CardImages				trickSlots		= null;
	public CardImages				followCard		= null;
	public ArrayList<PlayingCard>	cardSlots		= new ArrayList<PlayingCard>();
	public ArrayList<PlayingCard>	talonCards	= new ArrayList<PlayingCard>();
	public ArrayList				pendingCards	= new ArrayList();
	public ArrayList				tricks				= new ArrayList();
	public ArrayList<Player>		players2			= new ArrayList<Player>();
	public ArrayList				announcements	= new ArrayList();
	public ArrayList				discardPile		= new ArrayList();
	private Activity				activity;
	public ArrayList				activity2;
	public PlayingCard			currentCard;
	public PlayingCard			lastTrick;
	public ActionType				scoring;
	public boolean					dragging;
	public boolean					animating;
	public float						dragStartX;
	public float						dragStartY;
	public CardImages				handSeat;
	public CardImages				rightPile;
	public CardImages				currentTrick;
	public CardImages				pendingCard;
	public String						notice;
	public String						errorNote;
	public int							bidLevel;

	public Round(Activity activity) {
		this.activity = activity;
		this.activity2 = new ArrayList();
		this.currentCard = null;
		this.lastTrick = null;
		// All three players must exist before setPlayerNames reads indices 0..2.
		for (int i2 = 0; i2 < 3; i2++) {
			Player player = new Player(i2, this.activity);
			this.players2.add(player);
		}
		TableLayout.refreshPlayerNames();
		this.setPlayerNames(TableLayout.cacheTranslation("edit_hrac1_name", "Fanoš"), TableLayout.cacheTranslation("edit_hrac2_name", "Jarouš"), TableLayout.cacheTranslation("edit_hracja_name", "já"), TableLayout.cacheTranslation("edit_hrac1_koho", "Fanoše"), TableLayout.cacheTranslation("edit_hrac2_koho", "Jarouše"));
		this.scoring = new ActionType();
		this.dragging = false;
		this.animating = false;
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
	 * Returns 0 for an empty group or when no unseen rank is found.
	 */
	private int countLeftRun(final Evaluator analyzer) {
		if (analyzer.cardCount > 0) {
			final CardRank rank = analyzer.highestUnseen(true);
			if (rank != null) {
				return analyzer.countKnownAbove(rank, true);
			}
		}
		return 0;
	}

	private int countRightRun(final Evaluator analyzer) {
		if (analyzer.cardCount > 0) {
			final CardRank rank = analyzer.lowestUnseen(true);
			if (rank != null) {
				return analyzer.countKnownAbove(rank, true);
			}
		}
		return 0;
	}

	/**
	 * Every discard is reset first so that a stale value cannot survive. Any negative code leaves
	 * it null.
	 */
	private void assignSlotRanks() {
		final Player player = this.players2.get(0);
		final Player player2 = this.players2.get(1);
		final Player players2 = this.players2.get(2);
		player.discard = null;
		player2.discard = null;
		players2.discard = null;
		final int u2 = this.board2.gameCode0;
		if (u2 > -1) {
			player.discard = GameType.fromCode(u2);
		}
		final int v2 = this.board2.gameCode1;
		if (v2 > -1) {
			player2.discard = GameType.fromCode(v2);
		}
		final int w2 = this.board2.gameCode2;
		if (w2 > -1) {
			players2.discard = GameType.fromCode(w2);
		}
	}

	/**
	 * Counts the cards outside the top run, but only when that run is at most 3 long and does not
	 * cover the whole group. For example, 5 cards with a run of 2 give 3, while a run of 4 or 5
	 * gives 0. An empty group gives 0.
	 */
	private int countLeftGap(final Evaluator evaluator) {
		if (evaluator.cardCount > 0) {
			final int topRun = evaluator.countTopRun(true);
			if (topRun != evaluator.cardCount && topRun <= 3) {
				return evaluator.cardCount - topRun;
			}
		}
		return 0;
	}

	/**
	 * Same as countLeftGap, but measures the run from the other end.
	 */
	private int countRightGap(final Evaluator evaluator) {
		if (evaluator.cardCount > 0) {
			final int topRun = evaluator.countTopRun(false);
			if (topRun != evaluator.cardCount && topRun <= 3) {
				return evaluator.cardCount - topRun;
			}
		}
		return 0;
	}

	/**
	 * The third player gets only bidLabel, and its playerName is left as it was.
	 */
	private void setPlayerNames(final String genitive1, final String genitive2, final String self, final String dative2, final String dative3) {
		final Player player = this.players2.get(0);
		player.bidLabel = genitive1;
		player.playerName = dative2;
		final Player player2 = this.players2.get(1);
		player2.bidLabel = genitive2;
		player2.playerName = dative3;
		final Player players2 = this.players2.get(2);
		players2.bidLabel = self;
	}

	/**
	 * An empty playerData leaves every player's bidValue and dealtCards untouched.
	 */
	private void loadAllSlots() {
		if (!this.board2.playerData.isEmpty()) {
			this.loadSlot(0);
			this.loadSlot(1);
			this.loadSlot(2);
		}
	}

	/**
	 * Does nothing unless playerData contains "p" plus the position. dealtCards is cleared before
	 * reloading, and ids that findBidById does not resolve are skipped.
	 */
	private void loadSlot(final int position) {
		final String str = "p" + position;
		if (this.board2.playerData.contains(str)) {
			final Player player = this.players2.get(position);
			if (position == 0) {
				player.bidValue = this.board2.bidValue0;
			} else if (position == 1) {
				player.bidValue = this.board2.bidValue1;
			} else if (position == 2) {
				player.bidValue = this.board2.bidValue2;
			}
			player.dealtCards.clear();
			final ArrayList<Integer> dealtCards = BidScorer.parseIndexList(this.board2.playerData, position);
			if (dealtCards != null) {
				final Iterator<Integer> iterator = dealtCards.iterator();
				while (iterator.hasNext()) {
					final Integer id = iterator.next();
					final Bid bid = BidScorer.findBidById(id);
					if (bid != null) {
						player.dealtCards.add(bid);
					}
				}
			}
		}
	}

	/**
	 * Maps variant 1..16 to 2^variant, so 3 gives 8. Any other variant gives 0. A false nextBidder
	 * doubles the result, so 3 gives 16 and 16 gives 131072, which still fits an int.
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
	 * Returns false and sets a status message on the first rule broken. In betl and durch the flag
	 * is set before any rank lookup, because every getRankFor call below reads it.
	 */
	private boolean validatePlay() {
		final PlayerScorer narration = this.activePlayer.board;
		if (narration.gameType == GameType.betl || narration.gameType == GameType.durch) {
			narration.flag = true;
		}

		if (narration.kind == 1) {
			if (narration.gameType != GameType.betl && narration.gameType != GameType.durch) {
				if (!this.isSevenLegal(false)) {
					return false;
				}
			}
		} else if (narration.kind == 2) {
			final Orientation pair2 = this.lastCall.firstOrientation();
			final int rank = pair2.card.value.getRankFor(this.activePlayer.board.flag);
			final int rank2 = this.currentCard.value.getRankFor(this.activePlayer.board.flag);
			final ActionVariant selection = this.activePlayer.board.variantFor(pair2.card.color);
			final Evaluator cardProfile = selection.analysis;
			if (cardProfile.cardCount > 0) {
				if (this.currentCard.color != pair2.card.color) {
					if (cardProfile.cardCount > 0) {
						TableLayout.controller.replaceStatus("Je nutné přiznat barvu.");
						return false;
					}
				} else if (rank2 < rank && cardProfile.nextHigherHeld(pair2.card.value, this.activePlayer.board.flag) != null) {
					TableLayout.controller.replaceStatus("Je nutné jít přes.");
					return false;
				}
				final GameType gameType = this.activePlayer.board.gameType;
				if (gameType != GameType.betl && gameType != GameType.durch) {
					// The seven check is strict only when the led suit is the trump suit.
					if (this.activePlayer.board.variantFor(pair2.card.color).seat == this.activePlayer.board.trump) {
						if (!this.isSevenLegal(true)) {
							return false;
						}
					} else if (!this.isSevenLegal(false)) {
						return false;
					}
				}
			} else {
				final GameType gameType2 = this.activePlayer.board.gameType;
				if (gameType2 != GameType.betl && gameType2 != GameType.durch) {
					// When void in the led suit, a held trump must be played.
					if (this.activePlayer.board.variantFor(this.activePlayer.board.trump).analysis.cardCount > 0) {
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
		} else if (narration.kind == 3) {
			final Orientation pair3 = this.lastCall.firstOrientation();
			final int rank3 = pair3.card.value.getRankFor(this.activePlayer.board.flag);
			final Orientation secondPair = this.lastCall.secondOrientation();
			final GameType gameType3 = this.activePlayer.board.gameType;
			if (gameType3 != GameType.betl && gameType3 != GameType.durch) {
				final ActionVariant selection2 = this.activePlayer.board.variantFor(pair3.card.color);
				final Evaluator cardProfile2 = selection2.analysis;
				if (cardProfile2.cardCount > 0) {
					if (this.currentCard.color != pair3.card.color) {
						TableLayout.controller.replaceStatus("Je nutné přiznat barvu.");
						return false;
					}
					// A trump played second onto another suit cannot be beaten by following suit
					if (secondPair.card.color != this.activePlayer.board.trump || pair3.card.color == secondPair.card.color) {
						CardRank highRank = pair3.card.value;
						int rank4 = rank3;
						// When the second card followed the same suit, the higher of the two is
						// the card to beat.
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
					final ActionVariant analysisB = this.activePlayer.board.variantFor(this.activePlayer.board.trump);
					if (analysisB.analysis.cardCount > 0) {
						if (this.currentCard.color != this.activePlayer.board.trump) {
							TableLayout.controller.replaceStatus("Je nutné jít trumfem.");
							return false;
						}
					}
					if (!this.isSevenLegal(true)) {
						return false;
					}
					// After a trump played second, a lower trump is refused while a higher one is
					// held.
					if (secondPair.card.color == this.activePlayer.board.trump && this.currentCard.color == this.activePlayer.board.trump && this.currentCard.value.getRankFor(false) < secondPair.card.value.getRankFor(false) && analysisB.analysis.nextHigherHeld(secondPair.card.value, this.activePlayer.board.flag) != null) {
						TableLayout.controller.replaceStatus("Je nutné jít trumfem přes.");
						return false;
					}
				}
			} else {
				// Betl or Durch
				CardRank topRank = pair3.card.value;
				int rank6 = rank3;
				// The higher of the two cards counts only when both share a suit. Otherwise the
				// first card stands.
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
				final Evaluator cardProfile3 = this.activePlayer.board.variantFor(pair3.card.color).analysis;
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
	 * Checks slot through limit inclusive. When slot > limit, the range is empty and the result is
	 * true.
	 */
	private boolean allFlagged(int slot, final int limit) {
		while (slot <= limit) {
			if (!((PlayingCard) TableLayout.cardList.get(slot)).highlighted) {
				return false;
			}
			slot++;
		}
		return true;
	}

	/**
	 * Checks run in a fixed order, so only the first failure's message remains. statusText is
	 * cleared first, so a passing card leaves it empty. The same card cannot be added twice, and
	 * at most two cards fit.
	 */
	private boolean canDiscard() {
		final Player dummy = this.players2.get(2);
		TableLayout.statusText = "";
		// The seven of leadCard's suit is kept for these contracts.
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
		// A desitka or eso may be discarded only in betl or durch.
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
		if (this.talonCards.size() > 1) {
			TableLayout.statusText = "Talon je plný.";
			return false;
		}
		return true;
	}

	/**
	 * The multiplier is read as text, defaulting to "1". Non-numeric text makes parseInt throw.
	 * For example, a gameScore of 3 with a multiplier of 2 adds 6.
	 */
	private void addBaseScores() {
		final int intValue = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
		for (final Player player : this.players2) {
			player.roundNumber += player.gameScore * intValue;
		}
	}

	/**
	 * Returns true when the deal is judged bad. Indices 0..31 are split into four groups of eight,
	 * and each group becomes an eight-character string of '1' and '0' for its Evaluator. For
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
		final Evaluator evaluator = new Evaluator();
		evaluator.parseBits(str);
		str = "";
		for (int k = 8; k < 16; ++k) {
			if (binary.contains(k)) {
				str += "1";
			} else {
				str += "0";
			}
		}
		final Evaluator evaluator2 = new Evaluator();
		evaluator2.parseBits(str);
		str = "";
		for (int l = 16; l < 24; ++l) {
			if (binary.contains(l)) {
				str += "1";
			} else {
				str += "0";
			}
		}
		final Evaluator evaluator3 = new Evaluator();
		evaluator3.parseBits(str);
		str = "";
		for (int l = 24; l < 32; ++l) {
			if (binary.contains(l)) {
				str += "1";
			} else {
				str += "0";
			}
		}
		final Evaluator evaluator4 = new Evaluator();
		evaluator4.parseBits(str);
		int n = this.countRightRun(evaluator) + this.countRightRun(evaluator2) + this.countRightRun(evaluator3) + this.countRightRun(evaluator4);
		int n2 = this.countLeftRun(evaluator) + this.countLeftRun(evaluator2) + this.countLeftRun(evaluator3) + this.countLeftRun(evaluator4);
		final int n3 = this.countLeftGap(evaluator) + this.countLeftGap(evaluator2) + this.countLeftGap(evaluator3) + this.countLeftGap(evaluator4);
		final int n4 = this.countRightGap(evaluator) + this.countRightGap(evaluator2) + this.countRightGap(evaluator3) + this.countRightGap(evaluator4);
		// Only the first group, in order, that holds seven cards including a seven is checked.
		// That hand counts as limited when the other three groups' right runs sum to less than 3.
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
		// With exactly 12 indices the deal passes only on the stricter thresholds and only without
		// a limited seven. Any other size needs just (n >= 2 or n2 > 0) and nonzero n3 and n4.
		if (binary.size() == 12) {
			if ((n >= 4 || n2 >= 3) && n3 >= 3 && n4 >= 3 && sevenLimited == 0) {
				return false;
			}
		} else if ((n >= 2 || n2 != 0) && n3 != 0 && n4 != 0) {
			return false;
		}
		return true;
	}

	private void resetCardFlags() {
		for (final PlayingCard card : this.cardSlots) {
			card.disabled = false;
			card.revealed = false;
			card.highlighted = false;
			card.locked = false;
		}
	}

	/**
	 * Expects at least 64 characters: 32 two-digit indices into cardList. For example, "0731..."
	 * yields card 7 then card 31. Shorter input makes substring throw. All card flags are cleared
	 * after loading.
	 */
	private void parseState(String input) {
		this.cardSlots.clear();
		for (int i = 0; i < 32; ++i) {
			final int item = Integer.parseInt(input.substring(0, 2));
			final PlayingCard e = (PlayingCard) TableLayout.cardList.get(item);
			this.cardSlots.add(e);
			input = input.substring(2);
		}
		this.resetCardFlags();
	}

}
