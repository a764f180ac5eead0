/*
 * Builds a static table of Bid records and scores players' hands against it, reading all hand and
 * table state from TableLayout.controller. scoreRound merges the active player's cards of each
 * suit with matching talon cards, checks every akter bid against them and totals the matches into
 * bidValue. markDefenseBids does the same for the other players with obrana bids. applyBids later
 * puts trick cards back into hands, moves bids into discarded according to the contract and flags,
 * swaps some bids for lower ones, rescores the rest, adds the result to countV and calls
 * finishGame. initBids must run first, because every other method iterates bids, which is null
 * until then.
 */
package app.bidding;

import app.cards.CardBase;
import app.cards.PlayingCard;
import app.game.BidCard;
import app.game.CardStrategy;
import app.game.PlayerState2;
import app.game.HandState;
import app.game.Trick;
import app.layout.CardRank;
import app.layout.GameCategory;
import app.layout.PlayerRole;
import app.layout.Suit;
import app.layout.TableLayout;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/** Counts potential bid points from the cards a player holds, and resolves bid interdependencies. */
public abstract class BidScorer {

	/**
	 * Only akter bids are examined by scoreRound and only obrana bids by markDefenseBids.
	 */
	public enum Side {akter, obrana}


	/**
	 * Bid family, separate from app.layout.GameType; each branch below pairs one of these with a
	 * GameCategory or layout game type.
	 */
	public enum GameType {hra, sedma, sto, betl, durch, dveSedmy}


	/**
	 * Selects which hand measure is compared with a bid's requiredCount.
	 */
	public enum Condition {pocetTrumfu, pocetChytacichEs, sesterak, pocetBarev, pocetNelozenychBarev, pocetChytacichBarev, strkaci4}


	/**
	 * Extra requirement on specific held cards; bids without one carry null.
	 */
	public enum Variant {not10Eso, onlyNot10, onlyNotEso, eso10, netrumfovaHlaska, pocetPlonkEsNot,
		dveSedmy100UhranaHlasena, notEso, eso, desitka}


	/**
	 * Shared by all methods and rebuilt by initBids. Table order decides which entry findBid
	 * returns first and the order in which bids enter dealtCards.
	 */
	public static ArrayList<Bid> bids;

	/** Collects the akter bids the current player's hand qualifies for and totals their value. */
	public static void scoreRound(GameCategory gameCategory, Suit tarokColor, Suit multiplierColor) {
		// The active player's dealtCards and bidValue are overwritten, so results from any earlier
		// call for this player are lost.
		CardStrategy player = TableLayout.controller.getActivePlayer();
		player.dealtCards.clear();
		player.bidValue = 0;

		// One candidate per suit: the player's cards of that suit plus matching table cards.
		ArrayList<PlayerState2> candidates = new ArrayList<>();

		// Uses the first four Suit constants in declaration order and builds one candidate each,
		// so candidates line up with Suit.values().
		for (int i = 0; i < 4; i++) {

			PlayerState2 candidate = new PlayerState2();
			Suit cardColor = Suit.values()[i];
			candidate.seat = cardColor;
			// Cards are copied into a fresh candidate keyed by rank, so adding talon cards below
			// does not change the player's own suit stats.
			PlayerState2 hand = player.getSuitStats(cardColor);

			Iterator iterator = hand.cards.values().iterator();
			while (iterator.hasNext()) {
				PlayingCard card = (PlayingCard) iterator.next();
				candidate.cards.put(card.value, card);
			}

			if (TableLayout.controller.talonCards.size() > 0) {

				for (PlayingCard pc : TableLayout.controller.talonCards) {
					// A talon card joins a candidate only if it is the same suit and that exact
					// card object is not already among the values.
					if (candidate.seat == pc.color && (! candidate.cards.containsValue(pc))) {
						candidate.cards.put(pc.value, pc);
					}
				}
			}

			// Called once the merged card map is complete, before the candidate's cardCount and
			// has-flags are read by the bid checks below.
			candidate.reset();
			candidates.add(candidate);
		}


		// Stays null when tarokColor is null; every sedma, sto and dveSedmy check then skips
		// because it needs this candidate.
		PlayerState2 trumpCandidate = null; // candidate of tarokColor
		PlayerState2 restCandidate = null; // candidate of multiplierColor


		for (PlayerState2 candidate : candidates) {
			if ((tarokColor != null) && candidate.seat == tarokColor) {
				trumpCandidate = candidate;
			}

			if ((multiplierColor != null) && candidate.seat == multiplierColor) {
				restCandidate = candidate;
			}
		}

		// Each bid has one gameType, condition and variant, so at most one branch can add it, and
		// it is added at most once per call.
		for (Bid bid : bids) {

			if (bid.side == Side.akter) {

				// A sedma bid matches only on an exact trump count: with 2 trumps only the 2-trump
				// entry is added, not the 3-trump one.
				if (bid.gameType == GameType.sedma) {

					if (trumpCandidate != null) {
						if ((gameCategory == GameCategory.sedma) || (gameCategory == GameCategory.stosedm)) {
							if (bid.condition == Condition.pocetTrumfu) {
								if (trumpCandidate.cardCount == bid.requiredCount) {
									player.dealtCards.add(bid);
								}
							}

						}
					}

				} else if (bid.gameType == GameType.sto) {

					if (trumpCandidate != null) {

						if ((gameCategory == GameCategory.sto) || (gameCategory == GameCategory.stosedm) ||
								(gameCategory == GameCategory.dvesedmysto)) {

							// The trump count must also be exact here. For example, 3 trumps
							// holding the ace but not the ten select the onlyNot10 entry for 3
							// trumps.
							if (bid.condition == Condition.pocetTrumfu) {
								if (trumpCandidate.cardCount == bid.requiredCount) {
									// Checked outside the variant chain below; this variant is
									// added only when the trump candidate is not a marriage.
									if (bid.variant == Variant.netrumfovaHlaska) {
										if (! trumpCandidate.isMarriage()) {
											player.dealtCards.add(bid);
										}
									}

									if (bid.variant == Variant.eso10) {
										if (trumpCandidate.hasAce && trumpCandidate.hasTen) {
											player.dealtCards.add(bid);
										}
									} else if (bid.variant == Variant.onlyNotEso) {
										if ((! trumpCandidate.hasAce) && trumpCandidate.hasTen) {
											player.dealtCards.add(bid);
										}
									} else if (bid.variant == Variant.onlyNot10) {
										if ((trumpCandidate.hasAce) && (! trumpCandidate.hasTen)) {
											player.dealtCards.add(bid);
										}
									} else if (bid.variant == Variant.not10Eso) {
										if ((! trumpCandidate.hasAce) && (! trumpCandidate.hasTen)) {
											player.dealtCards.add(bid);
										}
									} else if (bid.variant == Variant.eso) {
										if (trumpCandidate.hasAce) {
											player.dealtCards.add(bid);
										}
									} else if (bid.variant == Variant.desitka) {
										if (trumpCandidate.hasTen) {
											player.dealtCards.add(bid);
										}
									}
								}
							}
						}
					}
				} else if (bid.gameType == GameType.betl) {

					if (gameCategory == GameCategory.betl) {

						// Counts suits with an ace among the merged cards, fewer than 8 cards, and
						// no ace of that suit on the talon. For example, aces in two suits with
						// one of them lying on the talon gives 1, which matches the 1-ace entry.
						if (bid.condition == Condition.pocetChytacichEs) {

							int aces = 0;

							for (PlayerState2 candidate : candidates) {
								if (candidate.hasAce && (candidate.cardCount < 8)) {

									boolean yes = true;

									if (TableLayout.controller.talonCards.size() > 0) {
										for (PlayingCard pc : TableLayout.controller.talonCards) {
											if ((pc.color == candidate.seat) && (pc.value == CardRank.eso)) {
												yes = false;
											}
										}
									}

									if (yes) {
										aces++;
									}
								}
							}

							if (aces == bid.requiredCount) {
								player.dealtCards.add(bid);
							}
						} else if (bid.condition == Condition.sesterak) {

							// The flag ok limits the sesterak bid to one add, even when several
							// six-card suits qualify.
							boolean ok = false;

							for (PlayerState2 candidate : candidates) {
								if (candidate.cardCount == 6) {
									if (! candidate.hasAce) {
										HandState chodmodel = new HandState();
										chodmodel.setFromFlags(candidate);
										if (candidate.hasKing) {
											boolean yes = true;

											if (TableLayout.controller.talonCards.size() > 0) {
												for (PlayingCard pc : TableLayout.controller.talonCards) {
													// Any talon card of this suit whose rank the
													// HandState reports as known disqualifies the suit.
													if ((pc.color == candidate.seat) &&
															chodmodel.isKnown(pc.value, true)) {
														yes = false;
													}
												}
											}

											if (yes) {
												if (! ok) {
													player.dealtCards.add(bid);
													ok = true;
												}
											}
										}
									}
								}
							}
						}
					}

				} else if (bid.gameType == GameType.durch) {

					if (gameCategory == GameCategory.durch) {

						if (bid.condition == Condition.pocetNelozenychBarev) {

							// Counts suits that pass the checks below; the bid matches only when
							// the count equals its requiredCount exactly.
							int colors = 0;

							for (PlayerState2 candidate : candidates) {
								if (candidate.cardCount > 0) {

									int cardsOnTable = 0;

									if (TableLayout.controller.talonCards.size() > 0) {
										for (PlayingCard pc : TableLayout.controller.talonCards) {
											if (pc.color == candidate.seat) {
												cardsOnTable++;
											}
										}
									}

									// The suit is skipped unless the merged count exceeds the
									// talon cards of that suit, so at least one of its cards comes
									// from the player's hand.
									if (candidate.cardCount > cardsOnTable) {

										HandState chodmodel = new HandState();
										chodmodel.setFromFlags(candidate);

										CardRank highestCard = chodmodel.highestUnseen(true);
										if (highestCard != null) {
											CardRank otherCard = chodmodel.lowestKnown(true);

											// The talon is scanned twice so that a lowest card
											// stepped up onto another talon card of the suit is
											// stepped again. nextHigherHeld may return null, which
											// later counts as ok.
											if (TableLayout.controller.talonCards.size() > 0) {
												for (PlayingCard pc : TableLayout.controller.talonCards) {
													if ((pc.color == candidate.seat) && (pc.value == otherCard)) {
														otherCard = chodmodel.nextHigherHeld(otherCard, true);
													}
												}

												if (otherCard != null) {
													for (PlayingCard pc : TableLayout.controller.talonCards) {
														if ((pc.color == candidate.seat) && (pc.value == otherCard)) {
															otherCard = chodmodel.nextHigherHeld(otherCard, true);
														}
													}
												}
											}

											boolean ok;

											if ((otherCard == null) || (otherCard.getOrder() <= highestCard.getOrder())) {
												ok = true;
											} else {
												ok = false;
											}

											if (ok) {
												// A suit of 5 cards gives requiredCount 3. If
												// countKnownAbove returns 3 and one talon card of
												// the suit ranks above highestCard, unknownOverA
												// drops to 2, and since 2 < 3 the suit is counted.
												int requiredCount = 8 - candidate.cardCount;
												int unknownOverA = chodmodel.countKnownAbove(highestCard, true);

												if (TableLayout.controller.talonCards.size() > 0) {
													for (PlayingCard pc : TableLayout.controller.talonCards) {
														if ((pc.color == candidate.seat) && (pc.value.getOrder() > highestCard.getOrder())) {
															unknownOverA--;
														}
													}
												}

												if (unknownOverA < requiredCount) {
													colors++;
												}
											}

										}
									}
								}
							}

							if (colors == bid.requiredCount) {
								player.dealtCards.add(bid);
							}
						}

					}
				} else if (bid.gameType == GameType.dveSedmy) {

					if ((gameCategory == GameCategory.dvesedmy) || (gameCategory == GameCategory.dvesedmysto)) {

						// Both color parameters must name a suit, since these bids test the
						// multiplierColor suit as well as the trump suit.
						if ((trumpCandidate != null) && (restCandidate != null)) {
							if (bid.condition == Condition.strkaci4) {

								Log.i("scorer", "EBodyTyp.strkaci4 " + restCandidate.cardCount + ", " + restCandidate.toString());

								// strkaci4 needs exactly four cards in the multiplierColor suit;
								// flag 0 pairs with the dvesedmy category and flag 1 with
								// dvesedmysto.
								if (restCandidate.cardCount == 4) {

									if (bid.variant == Variant.dveSedmy100UhranaHlasena) {

										if (bid.flag == 0) {
											if (gameCategory == GameCategory.dvesedmy) {
												player.dealtCards.add(bid);
											}
										} else if (bid.flag == 1) {
											if (gameCategory == GameCategory.dvesedmysto) {
												player.dealtCards.add(bid);
											}
										}

									}
								}

							}


							if (bid.condition == Condition.pocetTrumfu) {
								if (trumpCandidate.cardCount == bid.requiredCount) {

									if (bid.variant == Variant.dveSedmy100UhranaHlasena) {
										if (bid.flag == 0) {
											if (gameCategory == GameCategory.dvesedmy) {

												// With exactly four trumps, the bid is refused only
												// for forhont holding trump ace, ten and king, rest
												// ace and ten, six rest cards, and aces in all four
												// suits. Other trump counts are added without this
												// check.
												if (trumpCandidate.cardCount == 4) {

													boolean allowed = true;

													if ((player.position == PlayerRole.forhont) && (trumpCandidate.hasAce) &&
															(trumpCandidate.hasTen) && (trumpCandidate.hasKing) && (restCandidate.hasTen) &&
															(restCandidate.hasAce) && (restCandidate.cardCount == 6)) {

														int aces = 0;

														for (PlayerState2 candidate : candidates) {
															if (candidate.hasAce) {
																aces++;
															}
														}

														if (aces == 4) {
															allowed = false;
														}
													}

													if (allowed) {
														player.dealtCards.add(bid);
													}
												} else {
													player.dealtCards.add(bid);
												}
											}
										} else if (bid.flag == 1) {
											if (gameCategory == GameCategory.dvesedmysto) {
												player.dealtCards.add(bid);
											}
										}
									}

									// Evaluated independently of the previous variant test; a
									// 4-trump hand without the ace is refused only for forhont
									// with eight cards in the rest suit.
									if (bid.variant == Variant.notEso) {
										if (! trumpCandidate.hasAce) {
											if (trumpCandidate.cardCount == 4) {

												boolean yes = true;

												if ((player.position == PlayerRole.forhont) && (restCandidate.cardCount == 8)) {
													yes = false;
												}

												if (yes) {
													player.dealtCards.add(bid);
												}
											} else {
												player.dealtCards.add(bid);
											}
										}
									}
								}
							}
						}

					}
				}

			}
		}

		// Red trumps double the value, except in betl and durch.
		int multiplier = 1;
		if ((gameCategory != GameCategory.betl) && (gameCategory != GameCategory.durch)) {

			if (tarokColor == Suit.cerveny) {
				multiplier++;
			}
		}

		// In this branch each bid pays its points only, so an entry with 0 points, such as id 7,
		// adds nothing here.
		if ((player.position == PlayerRole.forhont) || (gameCategory == GameCategory.betl) || (gameCategory == GameCategory.durch)) {
			// Forhont, betl or durch: every bid counts its base points.

			for (Bid odmax : player.dealtCards) {
				int vysledek = odmax.points;
				vysledek *= multiplier;



				player.bidValue += vysledek;


				if (trumpCandidate != null) {
					if (odmax.isSpecial()) {

						if ((player.bidValue > 0) && (trumpCandidate.hasSeven)) {
							// The division is on ints before Math.round, so a bid worth 5 adds 2,
							// not 3. The bonus needs a positive running total and the seven of
							// trumps among the merged trump cards.
							player.bidValue += Math.round(vysledek / 2);
						}
					}
				}
			}
		} else {

			// Finds the bid with the largest doublePoints; strict > keeps the first one on ties,
			// and stvrPocet stays -1 when none exceeds 0.
			int maxCislo = 0;
			int stvrPocet = -1;

			for (Bid odmax : player.dealtCards) {
				if (odmax.doublePoints > maxCislo) {
					maxCislo = odmax.doublePoints;
					stvrPocet = odmax.id;
				}
			}


			for (Bid odmax : player.dealtCards) {

				int hodln;
				// The top bid and id 7 pay doublePoints, all others pay points. For example, ids 2
				// (10/14) and 13 (20/24) give 24 + 10 = 34, doubled to 68 when trumps are cerveny.
				if (odmax.id == stvrPocet) {
					hodln = odmax.doublePoints;
				} else if (odmax.id == 7) {
					hodln = odmax.doublePoints;
				} else {
					hodln = odmax.points;
				}

				int vysledek = hodln * multiplier;
				player.bidValue += vysledek;


				if (trumpCandidate != null) {
					if (odmax.isSpecial()) {

						if ((player.bidValue > 0) && (trumpCandidate.hasSeven)) {
							player.bidValue += Math.round(vysledek / 2);
						}
					}
				}
			}
		}
	}


	/**
	 * Clears and rescores every player except the active one against obrana bids, selected by the
	 * layout game type. No color multiplier or bonus is applied.
	 */
	public static void markDefenseBids(app.layout.GameType gameType, boolean foreHandBidPrerequisite) {

		CardStrategy player = TableLayout.controller.getActivePlayer();

		for (CardStrategy cmodl : TableLayout.controller.players2) {
			if (cmodl != player) {
				cmodl.bidValue = 0;
				cmodl.dealtCards.clear();
			}
		}

		for (Bid bid : bids) {

			if (bid.side == Side.obrana) {

				if (bid.gameType == GameType.betl) {

					if (gameType == app.layout.GameType.betl) {

						if (bid.condition == Condition.pocetBarev) {
							for (CardStrategy cmodl : TableLayout.controller.players2) {
								if (cmodl != player) {
									// When foreHandBidPrerequisite is true, only players whose bid
									// field is non-null can earn defence bids.
									if ((! foreHandBidPrerequisite) || (cmodl.bid != null)) {

										int colorCount = 0;

										// Counts suits holding at least one card; a hand spread
										// over exactly 2 suits matches only the 2-suit entry.
										for (Suit suit : Suit.values()) {
											PlayerState2 hand = cmodl.getSuitStats(suit);
											if (hand.cardCount > 0) {
												colorCount++;
											}
										}

										if (colorCount == bid.requiredCount) {
											cmodl.dealtCards.add(bid);
										}
									}
								}
							}
						}

					}
				} else if (bid.gameType == GameType.durch) {

					if (gameType == app.layout.GameType.durch) {

						if (bid.condition == Condition.pocetChytacichBarev) {
							for (CardStrategy cmodl : TableLayout.controller.players2) {
								if (cmodl != player) {
									if ((! foreHandBidPrerequisite) || (cmodl.bid != null)) {

										int catchings = 0;
										int aces = 0;

										for (Suit suit : Suit.values()) {
											PlayerState2 hand = cmodl.getSuitStats(suit);
											// Only suits with 1 to 7 cards are examined; empty
											// suits and 8-card suits count neither as catching nor
											// toward the ace total.
											if ((hand.cardCount < 8) && (hand.cardCount > 0)) {

												HandState chodmodel = new HandState();
												chodmodel.setFromFlags(hand);

												CardRank mojeMax = chodmodel.highestKnown(true);
												if (mojeMax != null) {
													CardRank chodMin = chodmodel.lowestUnseen(true);
													if (chodMin != null) {

														// The suit catches when the player holds more cards
														// than the unseen ranks above their highest card,
														// and that highest card outranks the lowest unseen
														// rank.
														int kol = chodmodel.countUnseenAbove(mojeMax, true);
														if (hand.cardCount > kol) {

															if (mojeMax.getOrder() > chodMin.getOrder()) {
																catchings++;
															}
														}
													}
												}

												// Counts single-card suits that are an ace; two or
												// more such suits block both durch defence entries
												// whatever their variant or flag.
												if (hand.cardCount == 1) {
													if (hand.hasAce) {
														aces++;
													}
												}
											}
										}

										if ((catchings == bid.requiredCount) && (aces < 2)) {
											cmodl.dealtCards.add(bid);
										}
									}
								}
							}
						}

					}
				}
			}
		}

		for (CardStrategy cmodl : TableLayout.controller.players2) {
			if (cmodl != player) {
				for (Bid od : cmodl.dealtCards) {
					// Defence bids are totalled by doublePoints alone, so a matched 2-suit betl
					// entry adds 5.
					cmodl.bidValue += od.doublePoints;
				}
			}
		}

	}

	/**
	 * Returns null when the tag "p"+playerId is absent. Otherwise it parses the
	 * underscore-separated ints up to the next "]".
	 */
	public static ArrayList parseIndexList(String text, int playerId) {

		ArrayList menici = null;

		String retez = "p" + playerId;
		if (text.contains(retez)) {
			menici = new ArrayList();

			// Skips three characters from the tag's start, which for a single-digit id is the tag
			// plus one delimiter. For example, "p1[3_7]" leaves "3_7" and yields [3, 7].
			retez = text.substring(text.indexOf(retez) + 3);
			retez = retez.substring(0, retez.indexOf("]"));

			// An empty section yields an empty list rather than null. A non-numeric part,
			// including an empty one between two underscores, makes parseInt throw
			// NumberFormatException.
			while (retez.length() > 0) {

				int indx = retez.indexOf("_");
				int id;

				if (indx > - 1) {
					id = Integer.parseInt(retez.substring(0, indx));
					retez = retez.substring(indx + 1);
				} else {
					id = Integer.parseInt(retez);
					retez = "";
				}

				menici.add(id);
			}
		}

		return menici;
	}


	/**
	 * Returns the first table entry matching condition, requiredCount and gameType, or null. The
	 * sesterak entry is found with requiredCount -1.
	 */
	private static Bid findBid(GameType type, Condition condition, int require) {

		for (Bid pin : bids) {
			if (pin.condition == condition) {
				if (pin.requiredCount == require) {
					if (pin.gameType == type) {
						return pin;
					}
				}
			}
		}

		return null;
	}


	/**
	 * Also matches variant and flag, which tells apart the flag 0 and flag 1 twins of the dveSedmy
	 * entries.
	 */
	private static Bid findBidWithVariant(GameType type, Condition condition, int rcnt, Variant variant, int flag) {

		for (Bid pin : bids) {
			if (pin.gameType == type) {
				if (pin.condition == condition) {
					if (pin.requiredCount == rcnt) {
						if (pin.variant == variant) {
							if (pin.flag == flag) {
								return pin;
							}
						}
					}
				}
			}
		}

		return null;
	}


	/**
	 * Linear search; initBids assigns the ids 1 to 47 once each, so at most one entry matches.
	 */
	public static Bid findBidById(int id) {

		for (Bid pin : bids) {
			if (id == pin.id) {
				return pin;
			}

		}

		return null;
	}


	public static void initBids() {


		// Every call creates fresh Bid objects, which also undoes any points value changed later
		// in applyBids.
		bids = new ArrayList<>();

		// --- Contract bids (akter). ---
		bids.add(new Bid(Side.akter, GameType.sedma, Condition.pocetTrumfu, null, 3, - 1, 5, 7, "Sedma, 3 trumfy", 1));
		// The numbers after the variant line up with requiredCount, flag, points and doublePoints
		// as the checks and scoring read them, and the last int is the id. A flag of -1 means the
		// flag is not tested.
		bids.add(new Bid(Side.akter, GameType.sedma, Condition.pocetTrumfu, null, 2, - 1, 10, 14, "Sedma, 2 trumfy", 2));

		bids.add(new Bid(Side.akter, GameType.sedma, Condition.pocetTrumfu, null, 1, - 1, 20, 28, "Sedma, 1 trumf", 3));

		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.not10Eso, 5, - 1, 9, 12, "Sto, 5 trumfů, bez esa a desítky", 4));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.not10Eso, 6, - 1, 9, 12, "Sto, 6 trumfů, bez esa a desítky", 5));

		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.netrumfovaHlaska, 4, - 1, 8, 8, "Sto, 4 trumfy, netrumfový hlas", 6));
		// Id 7 has 0 points and 10 doublePoints, so it pays only where scoring takes doublePoints,
		// which the scoring loops do for id 7 whenever a player is not treated as forhont.
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.eso10, 4, - 1, 0, 10, "Sto, 4 trumfy, eso i deset", 7));

		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.onlyNot10, 4, - 1, 10, 12, "Sto, 4 trumfy, bez desítky", 8));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.onlyNotEso, 4, - 1, 12, 16, "Sto, 4 trumfy, bez esa", 9));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.not10Eso, 4, - 1, 18, 24, "Sto, 4 trumfy, bez esa a desítky", 10));

		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.netrumfovaHlaska, 3, - 1, 16, 16, "Sto, 3 trumfy, netrumfový hlas", 11));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.eso10, 3, - 1, 16, 20, "Sto, 3 trumfy, eso i deset", 12));

		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.onlyNot10, 3, - 1, 20, 24, "Sto, 3 trumfy, bez desítky", 13));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.onlyNotEso, 3, - 1, 24, 32, "Sto, 3 trumfy, bez esa", 14));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.not10Eso, 3, - 1, 36, 48, "Sto, 3 trumfy, bez esa a desítky", 15));

		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.netrumfovaHlaska, 2, - 1, 32, 32, "Sto, 2 trumfy, netrumfový hlas", 16));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.eso10, 2, - 1, 32, 40, "Sto, 2 trumfy, eso i deset", 17));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.onlyNot10, 2, - 1, 40, 48, "Sto, 2 trumfy, bez desítky", 18));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.onlyNotEso, 2, - 1, 48, 64, "Sto, 2 trumfy, bez esa", 19));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.not10Eso, 2, - 1, 72, 96, "Sto, 2 trumfy, bez esa a desítky", 20));

		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.netrumfovaHlaska, 1, - 1, 64, 64, "Sto, 1 trumf, netrumfový hlas", 21));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.eso, 1, - 1, 80, 96, "Sto, 1 trumf, eso", 22));
		bids.add(new Bid(Side.akter, GameType.sto, Condition.pocetTrumfu, Variant.desitka, 1, - 1, 96, 128, "Sto, 1 trumf, desítka", 23));

		// --- Misere contract (betl). ---
		bids.add(new Bid(Side.akter, GameType.betl, Condition.pocetChytacichEs, null, 1, - 1, 10, 0, "Betl, 1 chytající eso", 24));
		bids.add(new Bid(Side.akter, GameType.betl, Condition.pocetChytacichEs, null, 2, - 1, 20, 0, "Betl, 2 chytající esa", 25));
		bids.add(new Bid(Side.akter, GameType.betl, Condition.pocetChytacichEs, null, 3, - 1, 30, 0, "Betl, 3 chytající esa", 26));
		bids.add(new Bid(Side.akter, GameType.betl, Condition.pocetChytacichEs, null, 4, - 1, 40, 0, "Betl, 4 chytající esa", 27));
		// Uses requiredCount -1 because sesterak is not count based; applyBids looks it up with
		// the same value.
		bids.add(new Bid(Side.akter, GameType.betl, Condition.sesterak, null, - 1, - 1, 5, 0, "Betl, šesterák", 28));

		// Obrana entries carry 0 points, since markDefenseBids totals only doublePoints.
		bids.add(new Bid(Side.obrana, GameType.betl, Condition.pocetBarev, null, 2, - 1, 0, 5, "Betl, flek, 2 barvy", 29));
		bids.add(new Bid(Side.obrana, GameType.betl, Condition.pocetBarev, null, 3, - 1, 0, 5, "Betl, flek, 3 barvy", 30));

		// --- Durch contract. ---
		bids.add(new Bid(Side.akter, GameType.durch, Condition.pocetNelozenychBarev, null, 1, - 1, 10, 0, "Durch, 1 neložená barva", 31));
		bids.add(new Bid(Side.akter, GameType.durch, Condition.pocetNelozenychBarev, null, 2, - 1, 20, 0, "Durch, 2 neložené barvy", 32));
		bids.add(new Bid(Side.akter, GameType.durch, Condition.pocetNelozenychBarev, null, 3, - 1, 30, 0, "Durch, 3 neložené barvy", 33));
		bids.add(new Bid(Side.akter, GameType.durch, Condition.pocetNelozenychBarev, null, 4, - 1, 40, 0, "Durch, 4 neložené barvy", 34));

		bids.add(new Bid(Side.obrana, GameType.durch, Condition.pocetChytacichBarev, null, 1, - 1, 0, 10, "Durch, flek, chytá 1 barva", 35));
		// markDefenseBids reads neither this variant nor the flag 2, only requiredCount.
		bids.add(new Bid(Side.obrana, GameType.durch, Condition.pocetChytacichBarev, Variant.pocetPlonkEsNot, 2, 2, 0, 10, "Durch, flek, chytají 2 barvy", 36));

		// --- Two sevens (dveSedmy). ---
		bids.add(new Bid(Side.akter, GameType.dveSedmy, Condition.strkaci4, Variant.dveSedmy100UhranaHlasena, - 1, 0, 20, 24, "2x7, 4 strkací", 37));
		bids.add(new Bid(Side.akter, GameType.dveSedmy, Condition.strkaci4, Variant.dveSedmy100UhranaHlasena, - 1, 1, 24, 30, "2x7, 4 strkací, hlášené a vyhrané 100", 38));

		bids.add(new Bid(Side.akter, GameType.dveSedmy, Condition.pocetTrumfu, Variant.dveSedmy100UhranaHlasena, 4, 0, 30, 45, "2x7, 4 trumfy", 39));
		bids.add(new Bid(Side.akter, GameType.dveSedmy, Condition.pocetTrumfu, Variant.dveSedmy100UhranaHlasena, 4, 1, 40, 60, "2x7, 4 trumfy, hlášené a vyhrané 100", 40));
		bids.add(new Bid(Side.akter, GameType.dveSedmy, Condition.pocetTrumfu, Variant.notEso, 4, - 1, 10, 10, "2x7, 4 trumfy, bez esa", 41));

		bids.add(new Bid(Side.akter, GameType.dveSedmy, Condition.pocetTrumfu, Variant.dveSedmy100UhranaHlasena, 3, 0, 60, 90, "2x7, 3 trumfy", 42));
		bids.add(new Bid(Side.akter, GameType.dveSedmy, Condition.pocetTrumfu, Variant.dveSedmy100UhranaHlasena, 3, 1, 80, 120, "2x7, 3 trumfy, hlášené a vyhrané 100", 43));
		bids.add(new Bid(Side.akter, GameType.dveSedmy, Condition.pocetTrumfu, Variant.notEso, 3, - 1, 20, 20, "2x7, 3 trumfy, bez esa", 44));

		bids.add(new Bid(Side.akter, GameType.dveSedmy, Condition.pocetTrumfu, Variant.dveSedmy100UhranaHlasena, 2, 0, 120, 180, "2x7, 2 trumfy", 45));
		bids.add(new Bid(Side.akter, GameType.dveSedmy, Condition.pocetTrumfu, Variant.dveSedmy100UhranaHlasena, 2, 1, 160, 240, "2x7, 2 trumfy, hlášené a vyhrané 100", 46));
		bids.add(new Bid(Side.akter, GameType.dveSedmy, Condition.pocetTrumfu, Variant.notEso, 2, - 1, 40, 40, "2x7, 2 trumfy, bez esa", 47));

	}


	/**
	 * Applies every player's dealt bids: bids put in discarded are left out of bidValue, and
	 * bidValue is then added to countV.
	 */
	public static void applyBids(boolean forhontTrumfovaHlaska, boolean passoutRequired, boolean forceAllowProgress, boolean revealAllCards) {

		// Stays true unless forceAllowProgress is false and some non-active player has level below
		// 3.
		boolean forceAll = true;

		if (! forceAllowProgress) {
			for (CardStrategy player : TableLayout.controller.players2) {
				if (player != TableLayout.controller.getActivePlayer()) {
					if (player.level < 3) {
						forceAll = false;
					}
				}
			}
		}

		CardStrategy currentPlayer = TableLayout.controller.getActivePlayer();

		for (CardStrategy player : TableLayout.controller.players2) {

			for (Trick trik : TableLayout.controller.tricks) {
				// Each player's card in every trick is put back into that suit's stats if its rank
				// is missing, followed by reset, so the hand checks below see played cards.
				BidCard pc = trik.cardFor(player.mode);
				if (pc != null) {

					PlayerState2 hand = player.getSuitStats(pc.card.color);

					if (! hand.cards.containsKey(pc.card.value)) {
						hand.cards.put(pc.card.value, pc.card);
						hand.reset();
					}
				}
			}

			// bidValue and discarded are cleared for every player, but dealtCards keeps the bids
			// from the scoring calls.
			player.bidValue = 0;
			player.discarded.clear();

			// Substitute bids are collected here and appended only after the iteration. Adding to
			// dealtCards while its iterator is in use would throw ConcurrentModificationException.
			ArrayList pridane = new ArrayList();

			// Discarding every bid leaves bidValue at 0, so countV does not change for any player.
			if (revealAllCards) {

				if (player.dealtCards.size() > 0) {
					Iterator iter = player.dealtCards.iterator();
					Bid odstr = null;
					while (iter.hasNext()) {
						odstr = (Bid) iter.next();
						player.discarded.add(odstr);
					}
				}

			} else {

				if (player.dealtCards.size() > 0) {

					if (player == currentPlayer) {

						Iterator iter = player.dealtCards.iterator();
						Bid odstr = null;
						while (iter.hasNext()) {
							odstr = (Bid) iter.next();

							if (odstr.gameType == GameType.sedma) {
								// A sedma bid is kept only when passoutRequired and forceAll are
								// both true.
								if ((! passoutRequired) || (! forceAll)) {
									player.discarded.add(odstr);
								}
							} else if (odstr.gameType == GameType.sto) {
								// A sto bid is discarded when the contract code is at most 1 or at
								// least 6, or the flag is false, unless the contract is a
								// dvesedmysto type and passoutRequired is true.
								if ((player.contract.getCode() <= 1) || (player.contract.getCode() >= 6) || (! forhontTrumfovaHlaska)) {
									if ((player.contract != app.layout.GameType.dvesedmysto && player.contract != app.layout.GameType.dvesedmystolepsi) || (passoutRequired == false)) {
										player.discarded.add(odstr);
									}
								}
							} else if (odstr.gameType == GameType.betl) {
								if (forhontTrumfovaHlaska) {
									if (odstr.condition == Condition.sesterak) {

										// Kept only if a six-card suit has king without ace or
										// queen and the first card of the first trick is that
										// king. tricks.get(0) throws if no trick exists.
										boolean remove = true;

										for (Suit subject : Suit.values()) {
											PlayerState2 hand = player.getSuitStats(subject);
											if ((hand.cardCount == 6) && (! hand.hasAce) && (! hand.hasQueen) && (hand.hasKing)) {
												BidCard pc = TableLayout.controller.tricks.get(0).firstCard();
												if (pc.card.color == subject) {
													if (pc.card.value == CardRank.kral) {
														remove = false;
													}
												}
											}
										}

										if (remove) {
											player.discarded.add(odstr);
										}
									} else if (odstr.condition == Condition.pocetChytacichEs) {

										boolean remove = true;
										boolean ok = false;
										boolean ostr = false;

										// ok needs an ace suit of 7 cards with the seven, no ace
										// on the talon, and a first-trick lead of that suit ranked
										// below lowestUnseen. ostr needs a six-card ace suit led
										// in all three first-trick cards.
										for (Suit subject : Suit.values()) {
											PlayerState2 hand = player.getSuitStats(subject);
											if (hand.hasAce) {
												if ((hand.cardCount == 7) && (hand.hasSeven)) {

													boolean yes = true;

													if (TableLayout.controller.talonCards.size() > 0) {
														for (PlayingCard pc : TableLayout.controller.talonCards) {
															if ((pc.color == subject) && (pc.value == CardRank.eso)) {
																yes = false;
															}
														}
													}

													if (yes) {
														BidCard pc = TableLayout.controller.tricks.get(0).firstCard();
														if (pc.card.color == subject) {


															HandState aktivnimodl = new HandState();
															aktivnimodl.setFromFlags(hand);

															CardRank hledSeda = aktivnimodl.lowestUnseen(true);
															if (hledSeda != null) {
																if (pc.card.value.getOrder() < hledSeda.getOrder()) {
																	ok = true;
																}
															}
														}
													}
												} else if (hand.cardCount == 6) {

													BidCard pc1 = TableLayout.controller.tricks.get(0).firstCard();
													BidCard pc2 = TableLayout.controller.tricks.get(0).secondCard();
													BidCard pc3 = TableLayout.controller.tricks.get(0).thirdCard();

													if ((pc1.card.color == subject) && (pc2.card.color == subject) && (pc3.card.color == subject)) {
														ostr = true;
													}
												}
											}
										}

										// With a count of 1 and ok, the bid is dropped with no
										// substitute. For higher counts ok swaps it for the next
										// lower entry, so bid 26 becomes bid 25.
										if (odstr.requiredCount == 1) {
											if (ok) {
												player.discarded.add(odstr);
												remove = false;
											}
										}

										if (remove) {
											if (ok) {
												player.discarded.add(odstr);
												Bid odebrnovy = findBid(GameType.betl, Condition.pocetChytacichEs, odstr.requiredCount - 1);
												if (odebrnovy != null) {
													pridane.add(odebrnovy);
												}
											}
										}

										// For example, bid 27 is replaced by sesterak and bid 26
										// with points set to 30. That points value stays on the
										// shared table entry until initBids runs again.
										if (ostr) {
											player.discarded.add(odstr);

											Bid inserted = findBid(GameType.betl, Condition.sesterak, - 1);
											if (inserted != null) {
												pridane.add(inserted);
											}

											if (odstr.condition == Condition.pocetChytacichEs) {
												int pocet = odstr.requiredCount;
												if (pocet > 1) {
													pocet--;
													Bid vlozena = findBid(GameType.betl, Condition.pocetChytacichEs, pocet);
													vlozena.points = pocet * 10;
													pridane.add(vlozena);
												}
											}
										}
									}
								} else {
									player.discarded.add(odstr);
								}
							} else if (odstr.gameType == GameType.durch) {
								if (forhontTrumfovaHlaska == false) {
									player.discarded.add(odstr);
								}
							} else if (odstr.gameType == GameType.dveSedmy) {
								// With the flag true, a dvesedmysto type contract and no
								// passoutRequired, a flag 1 entry is swapped for its flag 0 twin,
								// for example 40 for 39. With the flag false every dveSedmy bid is
								// dropped.
								if (forhontTrumfovaHlaska) {
									if (player.contract == app.layout.GameType.dvesedmysto || player.contract == app.layout.GameType.dvesedmystolepsi) {
										if (passoutRequired == false) {
											if (odstr.variant == Variant.dveSedmy100UhranaHlasena) {
												if (odstr.flag == 1) {

													player.discarded.add(odstr);

													Bid inserted = null;

													if (odstr.condition == Condition.strkaci4) {
														inserted = findBidWithVariant(GameType.dveSedmy, Condition.strkaci4, odstr.requiredCount, Variant.dveSedmy100UhranaHlasena, 0);
													} else if (odstr.condition == Condition.pocetTrumfu) {
														inserted = findBidWithVariant(GameType.dveSedmy, Condition.pocetTrumfu, odstr.requiredCount, Variant.dveSedmy100UhranaHlasena, 0);
													}

													if (inserted != null) {
														pridane.add(inserted);
													}
												}
											}
										}
									}
								} else {
									player.discarded.add(odstr);
								}
							}
						}

						if (pridane.size() > 0) {
							iter = pridane.iterator();
							while (iter.hasNext()) {
								Bid pin = (Bid) iter.next();
								player.dealtCards.add(pin);
							}
						}

					} else {


						Iterator iter = player.dealtCards.iterator();

						Bid odstr;

						while (iter.hasNext()) {
							odstr = (Bid) iter.next();
							// For other players, all bids are dropped when the flag is true;
							// otherwise only when the player's bid is null.
							if (! forhontTrumfovaHlaska) {
								if (player.bid == null) {
									player.discarded.add(odstr);
								}
							} else {
								player.discarded.add(odstr);
							}
						}
					}
				}
			}

			// Under a betl or durch contract the current player is scored as forhont and the
			// others are not, whatever their seat.
			boolean foreHand = (player.position == PlayerRole.forhont);

			if (player == currentPlayer) {
				if (! foreHand) {
					if ((currentPlayer.contract == app.layout.GameType.betl) || (currentPlayer.contract == app.layout.GameType.durch)) {
						foreHand = true;
					}
				}
			} else {
				if (foreHand) {
					if ((currentPlayer.contract == app.layout.GameType.betl) || (currentPlayer.contract == app.layout.GameType.durch)) {
						foreHand = false;
					}
				}

			}

			// Uses each player's own contract and leadCard, unlike scoreRound, which takes the
			// trump suit as a parameter.
			int multiplier = 1;
			if ((player.contract != app.layout.GameType.betl) && (player.contract != app.layout.GameType.durch)) {
				if (player.leadCard == Suit.cerveny) {
					multiplier++;
				}
			}

			if (foreHand == false) {

				// Same rule as in scoreRound, restricted to bids not in discarded: the highest
				// doublePoints bid and id 7 pay doublePoints, the rest pay points.
				int maxCislo = 0;
				int stvrPocet = -1;

				for (Bid odmax : player.dealtCards) {
					if (! player.discarded.contains(odmax)) {
						if (odmax.doublePoints > maxCislo) {
							maxCislo = odmax.doublePoints;
							stvrPocet = odmax.id;
						}
					}
				}

				for (Bid odmax : player.dealtCards) {
					if (! player.discarded.contains(odmax)) {

						int vysledek;

						if (odmax.id == stvrPocet) {
							vysledek = odmax.doublePoints * multiplier;
						} else if (odmax.id == 7) {
							vysledek = odmax.doublePoints * multiplier;
						} else {
							vysledek = odmax.points * multiplier;
						}

						player.bidValue += vysledek;

						// The half bonus needs a stosedm contract type, the current player and
						// both flags true; it does not look at the seven of trumps as scoreRound
						// does.
						if ((player.contract == app.layout.GameType.stosedm) || (player.contract == app.layout.GameType.stosedmlepsi)) {
							if (odmax.isSpecial()) {

								if ((player.bidValue > 0) && (player == currentPlayer)) {
									if (forhontTrumfovaHlaska) {
										if (passoutRequired) {
											player.bidValue += Math.round(vysledek / 2);
										}
									}
								}
							}
						}
					}
				}
			} else {

				for (Bid odmax : player.dealtCards) {
					if (! player.discarded.contains(odmax)) {

						int vysledek = odmax.points;
						vysledek *= multiplier;
						player.bidValue += vysledek;

						if ((player.contract == app.layout.GameType.stosedm) || (player.contract == app.layout.GameType.stosedmlepsi)) {
							if (odmax.isSpecial()) {

								if ((player.bidValue > 0) && (player == currentPlayer)) {
									if (forhontTrumfovaHlaska) {
										if (passoutRequired) {
											player.bidValue += Math.round(vysledek / 2);
										}
									}
								}
							}
						}
					}
				}
			}

			// countV is never reset here, so it accumulates across calls.
			player.countV += player.bidValue;
		}

		// Runs once, after every player's countV has been updated.
		TableLayout.database.finishGame();
	}

}
