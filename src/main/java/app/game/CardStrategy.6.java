package app.game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import app.cards.PlayingCard;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.Suit;
import app.layout.TableLayout;

public class CardStrategy {

	private int pendingCount;
	private int pendingCount2;
	private int passCount;
	private int roundCount;
	private int bidCount;

	/** The active bid multiplier (null = none yet). */
	public Multiplier bid;

	/** The declared seven multiplier. */
	public Multiplier declaration;

	/** Multiplier of the hundred announcement. */
	public Multiplier fourthSymbol;

	/** Multiplier of the seven announcement. */
	public Multiplier previousBid;

	/** Whether a hundred is announced against. */
	public boolean announced;

	/** Whether a seven is announced against. */
	public boolean canDeclare;

	public boolean finished;

	public PlayerRole position;

	public int extraPoints;
	public int baseScore;

	/** Game type to propose. */
	public GameType contract;
	public GameType bidPhase;
	public GameType discard;

	/** Suit of the chosen game (null = none). */
	public Suit leadCard;
	public Suit secondSuit;

	/** Human-readable bidding summary line. */
	public String label;
	public String statusText;

	public int playerCount;
	public int seatCount;

	public boolean closed;

	/** Numeric bid index. */
	public int bidValue;

	/** Queue of cards to be dealt. */
	public ArrayList cards = new ArrayList<>();

	/** State (PlayerState2) for every suit. */
	public Map players = new LinkedHashMap<>();

	public int level;

	public int roundNumber;

	public CardRegistry board;

	public ArrayList dealtCards;
	public ArrayList discarded;

	/** Choose between durch and betl for the dealt hand. */
	public void updateComplete(int proposedGame, boolean passAllowed) {
		contract = null;
		leadCard = null;

		// Durch is tested first, so it wins when both would qualify. Both fields stay null when
		// neither does.
		if (isPassable(passAllowed, proposedGame, false, true, false)) {
			contract = GameType.durch;
			return;
		}
		if (shouldAnnounce(passAllowed, false)) {
			contract = GameType.betl;
		}
		return;
	}

	/** Shuffle the dealing queue, randomising card order before a deal. */
	public void shuffleQueue() {
		// Copy the cards into a temporary list.
		ArrayList list = new ArrayList<>();
		for (Iterator it = cards.iterator(); it.hasNext();) {
			// Every element must be a PlayingCard or the cast throws. The copy is taken before
			// clearing because cards is both the source and the target.
			list.add((PlayingCard) it.next());
		}
		cards.clear();

		// Move the cards back one at a time, each taken from a random index.
		Random rand = new Random();
		while (list.size() > 0) {
			// nextInt(size) is always below size, so every remaining card is equally likely to be
			// picked next. A new Random per call means shuffles can't be reproduced from a seed.
			int k = rand.nextInt(list.size());
			if (k >= list.size()) {
				k = list.size() - 1;
			}
			cards.add((PlayingCard) list.get(k));
			list.remove(k);
		}
		return;
	}

	/** Build the announcement summary ("100 proti", "7p x" etc.). */
	public void describeAnnouncements() {
		this.label = "";

		// Hundred announcement.
		if (announced) {
			if (fourthSymbol == null) {
				label = "100 proti";
			} else {
				label = "100p " + fourthSymbol.name();
			}
		} else if (fourthSymbol != null) {
			label = "100p " + fourthSymbol.name();
		} else if (bid != null) {
			label = TableLayout.controller.getRules().variant.label() + " " + bid.name();
		}

		// Seven announcement.
		if (canDeclare) {
			if (!label.isEmpty()) {
				label += ", ";
			}
			if (previousBid == null) {
				label += "7 proti";
			} else {
				label += "7p " + previousBid.name();
			}
		} else if (previousBid != null) {
			if (!label.isEmpty()) {
				label += ", ";
			}
			label += "7p " + previousBid.name();
		} else if (declaration != null) {
			if (!label.isEmpty()) {
				label += ", ";
			}
			label += "7 " + declaration.name();
		}

		if (label.isEmpty()) {
			this.label = "pas";
		}

		return;
	}

	public void reset() {
		contract = null;
		bidPhase = null;
		discard = null;
		leadCard = null;
		secondSuit = null;
		label = "";

		cards.clear();
		// board, dealtCards and discarded must be non-null before reset. players, level and the
		// counters are not touched.
		board.clear();

		declaration = null;
		bid = null;
		fourthSymbol = null;
		previousBid = null;
		finished = false;
		// After reset closed is true, not false.
		closed = true;

		announced = false;
		canDeclare = false;

		bidValue = 0;

		dealtCards.clear();
		discarded.clear();
	}

	public void describeRound() {
		Contract game = TableLayout.controller.contract;
		Bid bidder1 = game.bid;
		Bid bidder2 = game.partner;

		label = "";

		String bid1 = bidName();
		// A bidder whose bid reads "pas" is left out. The whole line becomes "pas" only when both
		// are left out.
		if (!bid1.equals("pas")) {
			label = bidder1.name + " " + bid1;
		}

		if (bidder2 != null) {
			String bid2 = partnerBidName();
			if (!bid2.equals("pas")) {
				if (!label.isEmpty()) {
					label += ", ";
				}
				label += bidder2.name + " " + bid2;
			}
		}

		if (label.isEmpty()) {
			label = "pas";
		}
	}

	/**
	 * Whether a seven may be offered in the given suit.
	 * 
	 * @param suit         - suit whose seven matters.
	 * @param fullAnalysis - true = thorough hand analysis.
	 * @return canOffer(true/false).
	 */
	public boolean canOfferContract(Suit suit, boolean fullAnalysis) {
		PlayerState2 seat = getSuitStats(suit);

		// Must actually hold the seven.
		if (seat.hasSeven) {
			// Without full analysis, holding the seven with five or more cards in its suit is
			// enough.
			if (fullAnalysis) {
				boolean canOffer = true;
				int cardCount = seat.cardCount;
				// Seven or more cards skip both branches and keep canOffer true.
				if (cardCount >= 5) {
					if (cardCount < 6) {
						// Five cards: estimate the losers in the other suits.
						boolean hasLowCard = false;
						int losers = 0;
						int singletonCount = 0;
						int solidCards = 0;
						boolean unguardedTen = false;

						// This loop also visits the seven's own suit. Only the solid-suit and ten
						// tallies below skip it.
						for (Iterator it = this.players.values().iterator(); it.hasNext();) {
							PlayerState2 other = (PlayerState2) it.next();
							int otherCount = other.cardCount;

							boolean countLosers;
							if (otherCount != 0) {
								if (otherCount == 1) {
									// singletonCount never exceeds 2. Once two short suits have
									// been credited, further ones count as losers.
									if (singletonCount < 2 && !other.hasAce && !other.hasTen) {
										singletonCount++;
										hasLowCard = true;
										countLosers = false;
									} else {
										countLosers = true;
									}
								} else if (otherCount == 2) {
									if (other.hasAce && !seat.hasTen) {
										if (singletonCount < 2) {
											singletonCount++;
											countLosers = false;
										} else {
											countLosers = true;
										}
									} else if (!other.hasAce && !other.hasTen && singletonCount == 0) {
										hasLowCard = true;
										singletonCount = 2;
										countLosers = false;
									} else {
										countLosers = true;
									}
								} else {
									countLosers = true;
								}
							} else {
								hasLowCard = true;
								countLosers = false;
							}

							if (countLosers) {
								// A suit without its ace costs two losers when its ten is exposed.
								// That means a bare ten, a ten doubleton without the king, or a
								// ten tripleton without the king and missing the queen or jack.
								// Otherwise it costs one.
								if (!other.hasAce) {
									if (other.hasTen && (otherCount == 1 || (otherCount == 2 ? !other.hasKing
											: otherCount == 3 && !other.hasKing && (!other.hasQueen || !other.hasJack)))) {
										losers += 2;
									} else {
										losers++;
									}
								}

								if (!other.hasTen && otherCount < 7) {
									if (other.hasAce && otherCount < 4) {
										if (otherCount == 3) {
											if (singletonCount == 0) {
												singletonCount = 2;
											} else {
												losers++;
											}
										} else if (otherCount == 2) {
											if (singletonCount < 2) {
												singletonCount++;
											} else {
												losers++;
											}
										}
									} else {
										losers++;
									}
								}
							}

							if (other.seat != seat.seat) {
								if (other.isSolid(false)) {
									solidCards += other.cardCount;
									continue;
								}
								if (other.hasTen) {
									unguardedTen = true;
								}
							}
						}

						if (hasLowCard) {
							losers++;
						}
						// Good shape allows at most one loser, or two when on forhont. If this is
						// the chosen suit, it also needs both ace and ten.
						boolean goodShape = (losers <= 1 || position == PlayerRole.forhont) && losers <= 2
								&& (seat.seat != leadCard || seat.hasAce && seat.hasTen);

						// Ace, ten and king on the lead.
						if (seat.hasAce && seat.hasTen && seat.hasKing && position == PlayerRole.forhont) {
							int opponentsWithTenKing = 0;
							int aceTenKingStrength = 0;

							for (Iterator it = this.players.values().iterator(); it.hasNext();) {
								PlayerState2 other = (PlayerState2) it.next();
								if (other == seat) {
									continue;
								}
								if (other.hasAce) {
									aceTenKingStrength++;
									if (other.hasTen) {
										aceTenKingStrength++;
										if (other.hasKing) {
											aceTenKingStrength++;
											if (other.hasQueen) {
												aceTenKingStrength++;
											}
										}
									}
								} else if (other.hasTen) {
									opponentsWithTenKing++;
								}
							}

							// On forhont with ace, ten and king of the seven suit, strong ace-led
							// side suits rescue the offer. At most one suit may hold a ten without
							// its ace.
							if (opponentsWithTenKing < 2 && aceTenKingStrength > 3) {
								goodShape = true;
							}
						}

						// Long solid side suits with a marriage keep the offer.
						if (solidCards <= 4 || unguardedTen || !seat.marriage || !seat.hasTen && !seat.hasAce
								|| position != PlayerRole.forhont) {
							canOffer = goodShape;
						}
					} else if (cardCount == 6) {
						// Six cards.
						int animusAboveLimit = 0;
						int doubletonCount = 0;

						for (Iterator it = this.players.values().iterator(); it.hasNext();) {
							PlayerState2 other = (PlayerState2) it.next();
							if (other.seat == seat.seat) {
								continue;
							}

							HandState temp = new HandState();
							temp.setFromFlags(other);
							int topTricks = temp.countTopRun(false);

							// Opponent suit with more cards than top tricks.
							if (temp.cardCount > topTricks) {
								boolean bid = false;

								// A suit is dangerous when it has more cards than top tricks. It
								// is exempt as five cards with three or more top tricks, six cards
								// with two or more, or seven cards with the ace.
								if (temp.cardCount != 5 || topTricks <= 2) {
									bid = true;
								}
								if (temp.cardCount == 6 && topTricks > 1) {
									bid = false;
								}
								if (temp.cardCount == 7 && temp.hasAce) {
									bid = false;
								}
								if (bid) {
									animusAboveLimit++;
								}
							}

							if (temp.hasNine) {
								doubletonCount++;
							}
							if (temp.hasEight) {
								doubletonCount++;
							}
							if (temp.hasNine) {
								doubletonCount++;
							}
							if (temp.hasJack) {
								doubletonCount++;
							}
							if (temp.hasQueen && !temp.hasKing) {
								doubletonCount++;
							}
							if (temp.hasKing && !temp.hasQueen) {
								doubletonCount++;
							}
						}

						// Six trumps lose the offer when any dangerous side suit exists and there
						// are fewer than two small-card points. Holding both ace and ten of the
						// seven suit keeps the offer.
						if (animusAboveLimit > 0 && doubletonCount < 2 && (!seat.hasTen || !seat.hasAce)) {
							canOffer = false;
						}
					}
				} else {
					// Fewer than five cards.
					canOffer = false;
				}

				int aces = 0;
				int tens = 0;
				int teamCount = 0;

				// Count aces and tens across all suits.
				for (Iterator it = this.players.values().iterator(); it.hasNext();) {
					PlayerState2 other = (PlayerState2) it.next();
					HandState temp = new HandState();
					temp.setFromFlags(other);

					if (temp.hasAce) {
						teamCount++;
						aces++;
					}
					if (temp.hasTen) {
						teamCount++;
						tens++;
					}
				}

				// All aces and tens in hand.
				boolean result = teamCount == 8 ? false : canOffer;

				// 4 aces and 3 tens: block on lead.
				if (TableLayout.gameMode == PlayMode.voleny && aces == 4 && tens == 3
						&& TableLayout.controller.trumpCard != null && getSuitStats(leadCard).hasTen
						&& TableLayout.controller.trumpCard.rank.isHigh()) {
					return false;
				}

				return result;
			}
			// Quick check without analysis.
			if (seat.cardCount > 4) {
				return true;
			}
		}
		return false;
	}

	public void buildLicitationText() {
		// Licitation mode: combined offers line.
		if (TableLayout.gameMode == PlayMode.licitovany) {
			Contract game = TableLayout.controller.contract;
			Bid bidder1 = game.bid;
			Bid bidder2 = game.partner;

			label = "";

			boolean allPass = true;

			if (bid != null) {
				label = bidder1.name + " " + bidName();
				allPass = false;
			}

			// The partner is named only when declaration is set. bidder1 is dereferenced only when
			// bid is set.
			if (bidder2 != null && declaration != null) {
				if (label.isEmpty()) {
					label = bidder2.name + " " + partnerBidName();
				} else {
					label += ", " + bidder2.name + " " + partnerBidName();
				}
				allPass = false;
			}

			if (allPass) {
				label = "pas";
			}
		}
		// Other modes: announcement line.
		else {
			describeAnnouncements();
		}
	}

	/**
	 * Pick the game to announce. Choices: durch, betl, sto, sedma, hra and their
	 * lepsi variants.
	 */
	public void decideResult() {
		boolean shouldDiscard = true;
		// Levels below 2 pass 0 as the proposed game; higher levels pass 1.
		if (level < 2) {
			updateComplete(0, true);
		} else {
			updateComplete(1, true);
		}

		// Betl: consider a hundred game instead.
		if (contract == GameType.betl) {
			// trumpCard must be set here and below, since its suit is read without a null check.
			if (shouldAccept(TableLayout.controller.trumpCard.suit, true, false)) {
				PlayerState2 seat = getSuitStats(TableLayout.controller.trumpCard.suit);
				boolean clear = false;

				// Enough points in the suit: play a hundred in it.
				if (seat.seat == Suit.cerveny) {
					// A hundred needs more than 100 spare points in cerveny and more than 120 in
					// any other suit.
					clear = seat.spare > 100;
				} else {
					clear = seat.spare > 120;
				}
				if (clear) {
					leadCard = seat.seat;

					boolean offer = false;
					if (seat.hasSeven) {
						offer = canOfferContract(seat.seat, true);
					}

					if (offer) {
						contract = GameType.stosedm;
						// Cerveny always upgrades the contract to its lepsi variant.
						if (leadCard == Suit.cerveny) {
							contract = GameType.stosedmlepsi;
						}
					} else {
						contract = GameType.sto;
						if (leadCard == Suit.cerveny) {
							contract = GameType.stolepsi;
						}
					}
				}
			}
		}

		// Short suit with few honours: consider betl.
		if (contract == null) {
			PlayerState2 seat = getSuitStats(TableLayout.controller.trumpCard.suit);

			if (seat.cardCount < 4) {
				int honours = 0;
				int noFaceTeam = 0;
				for (Iterator it = this.players.values().iterator(); it.hasNext();) {
					PlayerState2 other = (PlayerState2) it.next();
					honours += other.honourCount;
					if (other.noFaceCards) {
						noFaceTeam++;
					}
				}
				if (honours < 2) {
					if (noFaceTeam > 1) {
						contract = GameType.betl;
					} else if (seat.noFaceCards) {
						contract = GameType.betl;
					}
				}
			}
		}

		// If no result chosen yet, weigh a suit game.
		if (contract == null) {
			leadCard = TableLayout.controller.trumpCard.suit;
			boolean sto = shouldAccept(leadCard, true, false);
			boolean sedmaok = shouldPlaySuitExt(leadCard, true, true);

			if (sedmaok) {
				PlayerState2 seat = getSuitStats(leadCard);
				// With fewer than five trumps, a seven also needs at least two aces in hand and
				// the trump ace or ten.
				if (seat.cardCount < 5) {
					int aces = 0;
					for (Iterator it = this.players.values().iterator(); it.hasNext();) {
						PlayerState2 other = (PlayerState2) it.next();
						if (other.hasAce) {
							aces++;
						}
					}
					if (aces > 1 && (seat.hasAce || seat.hasTen)) {
						sedmaok = true;
					} else {
						sedmaok = false;
					}
				}
			}

			boolean hraok = shouldPlaySuit(leadCard);
			PlayerState2 seat = getSuitStats(leadCard);

			boolean offer = false;
			if (seat.hasSeven) {
				offer = canOfferContract(leadCard, true);
			}

			// Priority is hundred with seven, then hundred, then seven, then hra.
			if (sto && offer) {
				contract = GameType.stosedm;
				if (leadCard == Suit.cerveny) {
					contract = GameType.stosedmlepsi;
				}
			} else if (sto) {
				contract = GameType.sto;
				if (leadCard == Suit.cerveny) {
					contract = GameType.stolepsi;
				}
			} else if (sedmaok) {
				contract = GameType.sedma;
				if (leadCard == Suit.cerveny) {
					contract = GameType.sedmalepsi;
				}
			}

			if (!sto && !sedmaok && hraok) {
				contract = GameType.hra;
			}

			// Default to hra if nothing else was chosen.
			if (contract == null) {
				contract = GameType.hra;
			}

			// This betl check runs after a suit game is chosen and can replace even a hundred. It
			// clears leadCard because betl has no trump suit.
			if (seat.cardCount < 4 && seat.noFaceCards) {
				int noFaceTeam = 0;
				int noMatch = 0;
				int aceTenKingTeam = 0;
				for (Iterator it = this.players.values().iterator(); it.hasNext();) {
					PlayerState2 other = (PlayerState2) it.next();
					if (other.noFaceCards) {
						noFaceTeam++;
					}
					if (other.hasAce) {
						aceTenKingTeam++;
						noMatch++;
					}
					if (other.hasTen && !seat.lone) {
						noMatch++;
					}
				}
				if (seat.cardCount > 1 && seat.hasAce && noMatch > 2 && aceTenKingTeam > 1) {
					shouldDiscard = false;
				}
				// A seven-card suit without its seven rules out betl.
				for (Iterator it = this.players.values().iterator(); it.hasNext();) {
					PlayerState2 other = (PlayerState2) it.next();
					if (other.hasSeven) {
						continue;
					}
					if (other.cardCount == 7) {
						shouldDiscard = false;
					}
				}
				// Switch to betl.
				if (noFaceTeam > 2 && aceTenKingTeam < 3 && noMatch < 4 && shouldDiscard) {
					leadCard = null;
					contract = GameType.betl;
				}
			}
		}

		return;
	}

	/** Parse a serialized card-state string into the registry. */
	public void parseState(String state) {
		if (state.startsWith("#1#")) {
			// Format with the "#1#" prefix.
			String data = state.substring(3);
			// Records end with "_", and text after the last "_" is never parsed. Each record is a
			// two-character header, then four "*"-separated fields. An example header is "21":
			// suit index 2, pinned because the second character is "1".
			while (data.indexOf("_") > -1) {
				int p = data.indexOf("_");
				String line = data.substring(0, p);
				// A record with fewer than four "*" gives indexOf -1, and the following substring
				// throws.
				p = line.indexOf("*");
				String line1 = line.substring(0, p);
				String m = "" + line1.charAt(0);
				String seat = "" + line1.charAt(1);

				// The header's first character must be a single digit below Suit.values().length.
				// Otherwise parseInt or the array lookup throws.
				int mi = Integer.parseInt(m);
				Suit seati = Suit.values()[mi];

				CardAnalysis place = board.getAnalysis(seati);

				boolean isSeat = seat.equals("1");
				place.pinned = isSeat;

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA1 = line.substring(0, p);
				// The "#1#" form fills each analysis with parseCards; the unprefixed form below
				// uses parseBits.
				place.analysisA.parseCards(slotA1);

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA2 = line.substring(0, p);
				place.analysisB.parseCards(slotA2);

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA3 = line.substring(0, p);
				place.analysisC.parseCards(slotA3);

				String slotA4 = line.substring(p + 1);
				place.analysisD.parseCards(slotA4);

				p = data.indexOf("_");
				data = data.substring(p + 1);
			}
		} else {
			// Format without a prefix.
			while (state.indexOf("_") > -1) {
				int p = state.indexOf("_");
				String line = state.substring(0, p);
				p = line.indexOf("*");
				String line1 = line.substring(0, p);
				String m = "" + line1.charAt(0);
				String seat = "" + line1.charAt(1);

				int mi = Integer.parseInt(m);
				Suit seati = Suit.values()[mi];

				CardAnalysis place = board.getAnalysis(seati);

				boolean isSeat = seat.equals("1");
				place.pinned = isSeat;

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA1 = line.substring(0, p);
				place.analysisA.parseBits(slotA1);

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA2 = line.substring(0, p);
				place.analysisB.parseBits(slotA2);

				line = line.substring(p + 1);

				p = line.indexOf("*");
				String slotA3 = line.substring(0, p);
				place.analysisC.parseBits(slotA3);

				String slotA4 = line.substring(p + 1);
				place.analysisD.parseBits(slotA4);

				p = state.indexOf("_");
				state = state.substring(p + 1);
			}
		}

		return;
	}

	/** Decide from the surplus cards of every suit, depending on the level. */
	public boolean canEndRound(boolean allowOpenWarning, int remainingDeclarations) {
		boolean canOpen = false;
		boolean canEnd = true;
		int warnings = 0;
		int fullXten = 0;
		int warningStrength = 0;
		boolean hasFullPile = false;
		boolean noLongSuit = true;

		for (Iterator it = players.values().iterator(); it.hasNext();) {
			PlayerState2 seat = (PlayerState2) it.next();

			int count = seat.getSurplus();
			if (count > 1) {
				hasFullPile = true;
			}
			fullXten += count;

			if (seat.cardCount > 5) {
				noLongSuit = false;
			}

			// Best rank below the ten.
			CardRank field = seat.findBestRank();
			if ((field != null) && (field.getOrder() < CardRank.desitka.getOrder())) {
				warningStrength++;
			}

			// Void or a bare ace.
			if (seat.cardCount == 0 || (seat.cardCount == 1 && seat.hasAce)) {
				warnings++;
			}

			if (!seat.hasSeven && !seat.hasEight) {
				boolean piledCard = seat.hasNine;
			}
		}

		// Opening needs all of these: no void or bare ace, no suit over five cards, and no
		// remaining declarations. Total surplus must be 0 at level 1, under 2 at level 2, or under
		// 3 at level 3. Other levels never open.
		if (!allowOpenWarning) {
			if (warnings == 0 && noLongSuit && remainingDeclarations < 1) {
				if (level == 1 ? fullXten == 0 : level == 2 ? fullXten < 2 : level == 3 && fullXten < 3) {
					canOpen = true;
				}
			}
			return canOpen;
		}

		if (remainingDeclarations < 2) {
			if (level == 1 ? fullXten != 0
					: level == 2 ? fullXten >= 2
							: level != 3 || fullXten >= 3 || hasFullPile || warningStrength <= 0) {
				canEnd = false;
			}
		} else if (fullXten != 0 && (level != 3 || fullXten >= 2)) {
			canEnd = false;
		}

		// When 0 or 2 declarations remain, the answer is false whatever canEnd holds.
		if ((remainingDeclarations != 0) && (remainingDeclarations != 2)) {
			return canEnd;
		}

		return false;
	}

	/** Mark every card as revealed. */
	public void markAllDone() {
		// This reveals only the cards still in the queue.
		for (Iterator it = cards.iterator(); it.hasNext();) {
			PlayingCard card = (PlayingCard) it.next();
			card.revealed = true;
		}

		return;
	}

	/**
	 * Whether the game can be passed.
	 * 
	 * @param isGame          - true = already past the final-game call phase.
	 * @param alreadyAnnounce - number of announcements already made.
	 * @return canPass.
	 */
	public boolean canPassBid(boolean isGame, int alreadyAnnounce) {
		int extraTricks = 0;
		int totalMyBids = 0;
		for (Iterator it = players.values().iterator(); it.hasNext();) {
			PlayerState2 seat = (PlayerState2) it.next();

			extraTricks += seat.calcExtraTricks(false);
			totalMyBids += seat.bidLevel();
		}

		boolean canPass = true;

		// Before the game phase, passing is allowed only with no prior announcement and a total
		// bid level under 8, 9 or 10 at levels 1, 2 and 3. Any other level returns false.
		if (!isGame) {
			if (alreadyAnnounce < 1) {
				if (level == 1) {
					if (totalMyBids < 8) {
						return true;
					}
				} else if (level == 2) {
					if (totalMyBids < 9) {
						return true;
					}
				} else if (level == 3 && totalMyBids < 10) {
					return true;
				}
			}

			return false;
		}

		boolean noExtraTricks = extraTricks == 0;

		// An unsafe contract may be passed only when no suit adds extra tricks.
		if (!isContractSafe()) {
			canPass = noExtraTricks;
		}

		// In the game phase, passing always needs at least one earlier announcement.
		if (alreadyAnnounce == 0) {
			return false;
		}

		return canPass;
	}

	/** Set the disabled flag on every card in the hand. */
	public void setEntriesFlag(boolean enabled) {
		for (Iterator it = cards.iterator(); it.hasNext();) {
			PlayingCard card = (PlayingCard) it.next();
			// The argument is stored as disabled, so passing true disables every card.
			card.disabled = enabled;
		}

		return;
	}

}
