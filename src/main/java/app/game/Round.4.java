package app.game;

import android.graphics.RectF;

import java.util.ArrayList;
import cards.CardRegion;
import app.cards.CardSlot;
import app.cards.PlayingCard;
import layout.Contract;
import layout.Game;
import app.layout.GameType;
import app.layout.ScreenOrientation;
import app.layout.Suit;

public class Round {
	private Player current;
	public PlayingCard cardAfter;
	public PlayingCard cardBefore;
	public int dealer;
	public int leader;
	public int currentPlayer;
	public int level;
	public String lastAction;
	public float dragStartY;
	public float dragY;
	public CardSlot firstSlot = null;
	public CardSlot secondSlot = null;
	public ArrayList deck = new ArrayList<>();
	public ArrayList talon = new ArrayList<>();
	public ArrayList players = new ArrayList<>();
	public PlayingCard currentCard;
	public float dragStartX;
	public float dragX;
	public CardSlot activeSlot;

	/**
	 * Picks the visible card of the own hand under the given point and remembers where the touch started.
	 */
	public boolean selectCardAt(float x, float y) {
		// Cleared first so a miss returns false with no card and dragStartX at -1.
		currentCard = null;
		dragStartX = -1.0F;
		// Index 2 of players is the own hand throughout this class.
		ArrayList cards = ((Player) players.get(2)).cards;
		for (Object item : cards) {
			PlayingCard card = (PlayingCard) item;
			if (card.visible) {
				CardRegion region = card.region;
				RectF bounds = region.landscapeBounds;
				if (Game.currentOrientation == ScreenOrientation.portrait) {
					bounds = region.portraitBounds;
				}
				if (bounds.contains(x, y)) {
					currentCard = card;
					dragStartX = x;
					dragStartY = y;
					// Clicking checks the card at once only when the setting is "y"; the default
					// "n" keeps drag handling.
					if (Game.getSetting("check_card_by_click", "n").equals("y")) {
						onCardClicked();
					}
					return true;
				}
			}
		}
		return false;
	}

	public void removeTalonFrom(Player player) {
		// The talon must hold at least two cards. Cards not in the hand are skipped.
		PlayingCard first = (PlayingCard) talon.get(0);
		if (player.cards.contains(first)) {
			player.cards.remove(first);
		}
		PlayingCard second = (PlayingCard) talon.get(1);
		if (player.cards.contains(second)) {
			player.cards.remove(second);
		}
		// Re-arranged so the hand lays out again without the removed cards.
		player.arrangeCards();
	}

	/**
	 * Cuts the deck at the given position, splits it the way it would be dealt
	 * and checks each of the three groups.
	 */
	public boolean isBadCut(int cut) {
		int[] codes = new int[32];
		// Cut 0 or 1 keeps the deck order. For a cut of 5, codes[0..26] come from deck[5..31] and
		// codes[27..31] from deck[0..4]. The deck must hold at least 32 cards.
		if (cut > 1) {
			for (int i = cut; i < 32; i++) {
				codes[i - cut] = ((PlayingCard) deck.get(i)).code;
			}
			for (int i = 0; i < cut; i++) {
				codes[32 - cut + i] = ((PlayingCard) deck.get(i)).code;
			}
		} else {
			for (int i = 0; i < 32; i++) {
				codes[i] = ((PlayingCard) deck.get(i)).code;
			}
		}
		ArrayList firstGroup = new ArrayList<>();
		ArrayList secondGroup = new ArrayList<>();
		ArrayList thirdGroup = new ArrayList<>();
		if (Game.gameType == GameType.licitovany) {
			for (int i = 0; i < 32; i++) {
				// In this game type positions 0-4 and 17-21 go to the first group, 5-9 and 22-26
				// to the second, and 10-14 and 27-31 to the third. Positions 15 and 16 are added
				// to all three, so each group holds 12 codes.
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
			// In the other game type the first group takes positions 0-6 and 17-21 (12 codes), the
			// second 7-11 and 22-26, and the third 12-16 and 27-31 (10 codes each).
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
		// One strong group is enough to mark the cut bad.
		if (hasStrongGroup(firstGroup)) {
			return true;
		}
		if (hasStrongGroup(secondGroup)) {
			return true;
		}
		if (hasStrongGroup(thirdGroup)) {
			return true;
		}
		return false;
	}

	public void clearSelection() {
		((Player) players.get(2)).resetCards();
		currentCard = null;
	}

	public boolean isDeckFair() {
		// Only cuts 2 to 30 are tried. The first cut that gives a strong group makes the deck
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
		Player player = current;
		Suit trumpSuit = player.trumpSuit;
		Suit secondSuit = player.secondSuit;
		if (secondSuit == null) {
			secondSuit = null;
		}
		Contract ownBid = player.bid;
		int position = player.position;
		// The second evaluate argument is 2 for position 1, and for position 2 when its own bid is
		// below betl; otherwise it is 3.
		if (position == 1) {
			player.evaluate(true, 2, null);
		} else if (position == 2) {
			if (ownBid == null) {
				player.evaluate(true, 3, null);
			} else if (ownBid.value() < Contract.betl.value()) {
				current.evaluate(true, 2, null);
			} else {
				current.evaluate(true, 3, null);
			}
		} else {
			player.evaluate(true, 3, null);
		}
		// restore a hundred-seven that the re-evaluation turned into a hundred in the same suit
		if (ownBid != null && trumpSuit != null) {
			Player evaluated = current;
			Contract newBid = evaluated.bid;
			if (newBid != null) {
				Suit newTrump = evaluated.trumpSuit;
				if (newTrump != null) {
					Contract stosedm = Contract.stosedm;
					if ((ownBid == stosedm && newBid == Contract.sto || ownBid == Contract.stosedmlepsi && newBid == Contract.stolepsi)
							&& trumpSuit == newTrump) {
						Contract planned = evaluated.plannedBid;
						// A planned hundred-seven in red is restored as stosedmlepsi rather than
						// stosedm.
						if (planned == stosedm) {
							evaluated.bid = stosedm;
							if (trumpSuit == Suit.cerveny) {
								evaluated.bid = Contract.stosedmlepsi;
							}
						} else {
							Contract stosedmlepsi = Contract.stosedmlepsi;
							if (planned == stosedmlepsi) {
								evaluated.bid = stosedmlepsi;
							}
						}
					}
				}
			}
		}
		Contract currentBid = current.bid;
		// A bid worth as much as stolepsi becomes a hundred-seven in sevenHundredSuit, but only
		// when the highest is at most a hundred-seven and red is not playable.
		if (currentBid != null && currentBid.value() == Contract.stolepsi.value()) {
			Contract highest = current.highestBid;
			if (highest != null) {
				int highestValue = highest.value();
				Contract stosedm = Contract.stosedm;
				if (highestValue <= stosedm.value() && !((SuitStats) current.suitStats.get(Suit.cerveny)).playable) {
					Suit suit = current.sevenHundredSuit();
					if (suit != null) {
						Player evaluated = current;
						evaluated.bid = stosedm;
						evaluated.trumpSuit = suit;
					}
				}
			}
		}
		Player bidder = current;
		Contract bidToCheck = bidder.bid;
		// Breaking out keeps the hundred-seven: either the highest bid is above 1, or the bid is a
		// plain hundred-seven and the highest is above 0.
		downgrade: {
			if (bidToCheck != null) {
				Contract stosedm = Contract.stosedm;
				if (bidToCheck == stosedm || bidToCheck == Contract.stosedmlepsi) {
					SuitStats trumpStats = (SuitStats) bidder.suitStats.get(bidder.trumpSuit);
					if (!trumpStats.hundredSure && !trumpStats.hundredPossible) {
						Contract highest = current.highestBid;
						if (highest != null) {
							if (highest.value() > 1) {
								break downgrade;
							}
							Player evaluated = current;
							if (evaluated.bid == stosedm && evaluated.highestBid.value() > 0) {
								break downgrade;
							}
						}
						// no hundred to be expected: drop it and play the seven alone
						Player evaluated = current;
						Contract toDowngrade = evaluated.bid;
						if (toDowngrade == stosedm) {
							evaluated.bid = Contract.sedma;
						} else if (toDowngrade == Contract.stosedmlepsi) {
							evaluated.bid = Contract.sedmalepsi;
						}
					}
				}
			}
		}
		Contract bidForBetl = current.bid;
		// A bid worth 8 to 11 turns into betl when neither suit is strong, each strength is below
		// 7 and their sum is below 12. The highest bid must not exceed betl.
		if (bidForBetl != null && bidForBetl.value() > 7 && current.bid.value() < 12 && trumpSuit != null && secondSuit != null) {
			SuitStats trumpStats = current.getSuitStats(trumpSuit);
			SuitStats secondStats = current.getSuitStats(secondSuit);
			if (!secondStats.strong && !trumpStats.strong) {
				int secondStrength = secondStats.strength;
				if (secondStrength < 7) {
					int trumpStrength = trumpStats.strength;
					if (trumpStrength < 7 && secondStrength + trumpStrength < 12 && current.canPlayBetl(true, false)) {
						Contract highest = current.highestBid;
						if (highest != null) {
							int highestValue = highest.value();
							Contract betl = Contract.betl;
							if (highestValue <= betl.value()) {
								current.bid = betl;
							}
						}
					}
				}
			}
		}
		Player durchCheck = current;
		Contract bidForDurch = durchCheck.bid;
		if (bidForDurch != null && durchCheck.highestBid != null && bidForDurch.value() < current.highestBid.value()) {
			Contract durch = Contract.durch;
			if (ownBid == durch) {
				Player evaluated = current;
				if (evaluated.position > 1 && evaluated.canPlayDurch(true, 3, false, false, false)) {
					current.bid = durch;
				}
			}
			// This check runs whatever the own bid was, so it can set durch even where the check
			// above did not.
			if (current.canPlayDurch(true, 3, false, false, true)) {
				current.bid = durch;
			}
		}
		Player finalPlayer = current;
		Contract highestBid = finalPlayer.highestBid;
		// 1 means pass and 0 means a bid is made.
		int pass;
		if (highestBid == null && finalPlayer.bid == null) {
			pass = 1;
		} else if (highestBid != null || finalPlayer.bid == null) {
			if (finalPlayer.bid == null) {
				Contract sedmalepsi = Contract.sedmalepsi;
				if (highestBid == sedmalepsi) {
					Suit cerveny = Suit.cerveny;
					SuitStats redStats = finalPlayer.getSuitStats(cerveny);
					if (redStats.hasSeven && !redStats.risky && redStats.strength > 3) {
						Player evaluated = current;
						evaluated.bid = sedmalepsi;
						evaluated.trumpSuit = cerveny;
					}
				}
			}
			Contract bidNow = current.bid;
			if (bidNow == null || bidNow.value() < current.highestBid.value()) {
				if (current.highestBid.value() == 0) {
					pass = 1;
				} else {
					int highestValue = current.highestBid.value();
					int riskLimit = 80;
					chooseBid: {
						if (highestValue == 1) {
							if (ownBid.value() == 1) {
								if (((SuitStats) current.suitStats.get(trumpSuit)).risk < 110) {
									Player evaluated = current;
									evaluated.bid = ownBid;
									evaluated.trumpSuit = trumpSuit;
								} else {
									current.bid = Contract.betl;
								}
							} else if (ownBid.value() <= 5) {
								SuitStats trumpStats = (SuitStats) current.suitStats.get(trumpSuit);
								if (trumpStats.risk < 80 && trumpStats.playable) {
									// Against a highest bid of value 1, a hundred-seven is reduced
									// to a plain hundred in the same suit.
									if (ownBid == Contract.stosedm) {
										ownBid = Contract.sto;
									} else if (ownBid == Contract.stosedmlepsi) {
										ownBid = Contract.stolepsi;
									}
									Player evaluated = current;
									evaluated.bid = ownBid;
									evaluated.trumpSuit = trumpSuit;
								} else {
									current.bid = Contract.betl;
								}
							} else {
								current.bid = Contract.betl;
							}
						} else if (current.highestBid.value() <= 5) {
							if (ownBid.value() <= 5) {
								SuitStats trumpStats = (SuitStats) current.suitStats.get(trumpSuit);
								Suit statsSuit = trumpStats.suit;
								Suit cerveny = Suit.cerveny;
								if (statsSuit == cerveny) {
									if (!trumpStats.playable) {
										riskLimit = 40;
									} else {
										riskLimit = 60;
									}
								} else if (!trumpStats.playable) {
									riskLimit = 60;
								}
								if (trumpStats.risk < riskLimit && trumpStats.playable) {
									Player evaluated = current;
									evaluated.bid = ownBid;
									evaluated.trumpSuit = trumpSuit;
								} else if (trumpSuit == cerveny) {
									Player evaluated = current;
									Contract highest = evaluated.highestBid;
									Contract sto = Contract.sto;
									if (highest == sto || highest == Contract.stosedm) {
										Suit suit = evaluated.hundredSuitForRed();
										if (suit != null) {
											Player chosen = current;
											chosen.bid = sto;
											chosen.trumpSuit = suit;
											Contract highestNow = chosen.highestBid;
											Contract stosedm = Contract.stosedm;
											if (highestNow == stosedm) {
												chosen.bid = stosedm;
											}
										} else {
											current.bid = Contract.betl;
										}
									} else {
										current.bid = Contract.betl;
									}
								} else {
									current.bid = Contract.betl;
								}
							} else {
								current.bid = Contract.betl;
							}
						} else if (current.highestBid.value() == 6) {
							current.bid = Contract.betl;
						} else {
							Player evaluated = current;
							evaluated.bid = ownBid;
							evaluated.trumpSuit = trumpSuit;
							if (secondSuit != null) {
								evaluated.secondSuit = secondSuit;
							}
							// A two-sevens-hundred drops to two sevens whenever that still covers
							// the highest bid.
							if (ownBid == Contract.dvesedmysto) {
								int highestNow = evaluated.highestBid.value();
								Contract dvesedmy = Contract.dvesedmy;
								if (highestNow <= dvesedmy.value()) {
									current.bid = dvesedmy;
									break chooseBid;
								}
							}
							if (ownBid == Contract.dvesedmystolepsi) {
								int highestNow = current.highestBid.value();
								Contract dvesedmylepsi = Contract.dvesedmylepsi;
								if (highestNow <= dvesedmylepsi.value()) {
									current.bid = dvesedmylepsi;
								}
							}
						}
					}
					// Every branch above leaves a bid, betl included, so the player does not pass.
					pass = 0;
				}
				Player afterChoice = current;
				// A betl against a highest bid below 4 is replaced by a hundred when hundredSuit
				// finds a suit. It becomes a hundred-seven when the highest is exactly 3.
				if (afterChoice.bid == Contract.betl && afterChoice.highestBid.value() < 4) {
					Suit suit = current.hundredSuit();
					if (suit != null) {
						Player chosen = current;
						chosen.trumpSuit = suit;
						chosen.bid = Contract.sto;
						if (chosen.highestBid.value() == 3) {
							current.bid = Contract.stosedm;
						}
					}
				}
			} else {
				pass = 0;
			}
		} else {
			pass = 0;
		}
		Contract finalBid = current.bid;
		String summary;
		if (finalBid != null) {
			summary = finalBid.label();
		} else {
			summary = "";
		}
		if (current.trumpSuit != null) {
			summary = summary + ", " + current.trumpSuit.name();
		}
		if (pass == 0) {
			if (current.highestBid == null) {
				new StringBuilder().append("talon x ").append(summary);
			} else {
				new StringBuilder().append(current.highestBid.label()).append(" x ").append(summary);
			}
		}
		// passBid runs before returning false, so callers only see the result.
		if (pass != 0) {
			passBid();
			return false;
		}
		return true;
	}

	/**
	 * Finds the cards of the own hand between which the dragged card would be dropped.
	 */
	public void recountSuitFlags() {
		// Results go to Game.round, not to this instance, and both are cleared first so a drop
		// over no card leaves both null.
		Round round = Game.round;
		round.cardAfter = null;
		round.cardBefore = null;
		PlayingCard dragged = currentCard;
		if (dragged != null) {
			CardRegion region = dragged.region;
			RectF bounds = region.landscapeBounds;
			if (Game.currentOrientation == ScreenOrientation.portrait) {
				bounds = region.portraitBounds;
			}
			float left = bounds.left;
			Round shared = Game.round;
			float currentX = shared.dragX;
			float startX = shared.dragStartX;
			// Bounds are shifted by the drag offset. For left 100, start 40 and current 70, the
			// left edge is 130.
			float leftEdge = left + currentX - startX;
			float rightEdge = bounds.right + currentX - startX;
			float middleY = bounds.top + shared.dragY - shared.dragStartY + bounds.height() / 2.0F;
			Player player = (Player) Game.round.players.get(2);
			ArrayList cards = player.cards;
			int prevIndex = -1;
			int counter = -1;
			// This stays -1 when the dragged card is no longer in the hand, and then no position
			// is skipped.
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
					CardRegion cardRegion = card.region;
					RectF cardBounds = cardRegion.landscapeBounds;
					if (Game.currentOrientation == ScreenOrientation.portrait) {
						cardBounds = cardRegion.portraitBounds;
					}
					// The dragged card's vertical middle must lie in the middle half of the
					// target. Its left edge in the target's inner half means it covers the
					// target's right side; its right edge there means it covers the left side.
					if (middleY > cardBounds.top + cardBounds.height() / 4.0F && middleY < cardBounds.top + cardBounds.height() * 3.0F / 4.0F) {
						if (leftEdge < cardBounds.right - cardBounds.width() / 4.0F && leftEdge > cardBounds.left + cardBounds.width() / 4.0F) {
							if (bounds.top == cardBounds.top) {
								prevIndex += 2;
								if (draggedIndex != prevIndex) {
									Game.round.cardAfter = card;
								}
							} else {
								Game.round.cardAfter = card;
							}
						} else if (rightEdge > cardBounds.left + cardBounds.width() / 4.0F && rightEdge < cardBounds.right - cardBounds.width() / 4.0F) {
							if (bounds.top == cardBounds.top) {
								// Here prevIndex is index - 1. If the dragged card sits directly
								// before this one on the same row, cardBefore stays unset.
								if (draggedIndex != prevIndex) {
									Game.round.cardBefore = card;
								}
							} else {
								Game.round.cardBefore = card;
							}
						}
					}
				}
				prevIndex = index;
			}
			Round result = Game.round;
			PlayingCard after = result.cardAfter;
			// The other neighbour must be on the same row and begin less than half a card width to
			// the right. For width 80 and a right edge of 300, its left must lie between 300 and
			// 340.
			if (after != null) {
				RectF afterBounds = after.region.landscapeBounds;
				if (Game.currentOrientation == ScreenOrientation.portrait) {
					afterBounds = Game.round.cardAfter.region.portraitBounds;
				}
				for (Object item : player.cards) {
					PlayingCard card = (PlayingCard) item;
					CardRegion cardRegion = card.region;
					RectF cardBounds = cardRegion.landscapeBounds;
					if (Game.currentOrientation == ScreenOrientation.portrait) {
						cardBounds = cardRegion.portraitBounds;
					}
					float right = afterBounds.right;
					float cardLeft = cardBounds.left;
					if (right < cardLeft && cardBounds.top == afterBounds.top && right > cardLeft - cardBounds.width() / 2.0F) {
						Game.round.cardBefore = card;
					}
				}
			} else {
				// This mirrors the search above: a card on the same row whose right edge ends less
				// than half a card width left of cardBefore.
				PlayingCard before = result.cardBefore;
				if (before != null) {
					RectF beforeBounds = before.region.landscapeBounds;
					if (Game.currentOrientation == ScreenOrientation.portrait) {
						beforeBounds = Game.round.cardBefore.region.portraitBounds;
					}
					for (Object item : player.cards) {
						PlayingCard card = (PlayingCard) item;
						CardRegion cardRegion = card.region;
						RectF cardBounds = cardRegion.landscapeBounds;
						if (Game.currentOrientation == ScreenOrientation.portrait) {
							cardBounds = cardRegion.portraitBounds;
						}
						float beforeLeft = beforeBounds.left;
						float right = cardBounds.right;
						if (beforeLeft > right && cardBounds.top == beforeBounds.top && beforeLeft < right + cardBounds.width() / 2.0F) {
							Game.round.cardAfter = card;
						}
					}
				}
			}
		}
	}
}
