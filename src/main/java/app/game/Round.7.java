package app.game;

import android.app.Activity;

import app.bidding.BidScorer;
import app.bids.VolenyController;
import app.cards.CardBase;
import app.cards.PlayingCard;
import app.db.ContractScorer;
import app.db.GameDatabase;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.Suit;
import app.layout.TableLayout;

import java.util.ArrayList;
import java.util.Collection;

// Round state and its scoring.
public class Round {
	public ArrayList tricks = new ArrayList<>();
	public ArrayList players2 = new ArrayList<>();
	private CardStrategy current;
	private Activity activity;
	public ArrayList activity2;
	public String errorNote;
	public String notice;
	public Trick lastCall;
	public int dealIndex;
	public int bidLevel;
	public int contractLevel;
	public int countD;
	public int countF;
	public CardStrategy activePlayer;
	public int myPoints;
	public int opponentPoints;
	public PlayingCard lastTrick;
	public int myLimit;
	public boolean won;
	public ActionType scoring;
	public boolean achieved;
	public boolean aligned;
	public boolean finished2;
	public boolean bidFlag;
	public boolean animating;

	private static final int svS = 20; // marriage in a plain suit
	private static final int svQ = 40; // marriage in trumps

	/**
	 * Scores the current round for current. s1 true means the hand was laid down and returns
	 * early. aktualniHrac, when not null, pays the doubles and adds " Flek." to the status.
	 * Requires current set, lastCall set in the played path, scoring set in licitovany mode and
	 * painter set in voleny mode.
	 */
	public void scoreRound(boolean s1, CardStrategy aktualniHrac) {

		// Every result field is reset, so no value carries over from an earlier call.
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

		// Seven-against in voleny mode sets the seven part to 4 in hearts and 2 otherwise,
		// whatever the contract gave.
		if (TableLayout.playMode == PlayMode.voleny && TableLayout.painter.sevenAgainst != null) {

				if (current.leadCard == Suit.cerveny)
					svrsek = 4;
				else
					svrsek = 2;
			}

		// the hand was laid down before all tricks were played

		if (s1 == true) {

			if (current.contract == GameType.betl) {
				won = true;
			} else if (current.contract == GameType.durch) {
				won = true;
			} else {

				int mojeSerie = 0;
				int protivnikuvSerie = 0;
				int mojeKlici = 0;
				int protivnikuvKlici = 0;

				for (Object item : players2) {
					CardStrategy hraci = (CardStrategy) item;

					hraci.meldScore = 0;
					hraci.melds.clear();
					int serieHrace = 0;

					for (PlayerState2 hand : (Collection<PlayerState2>) hraci.suitStates.values()) {

						if (hand.declared) {
							if (hand.suit == current.leadCard) {
								serieHrace += svQ;
								if (hraci != current) mojeKlici = 1;
							} else {
								serieHrace += svS;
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

				// A laid-down hand credits the player with all 90 card points plus his own
				// marriages. Example: a trump marriage makes 130.
				int mojeBody = 90 + mojeSerie;
				myPoints = mojeBody;
				opponentPoints = protivnikuvSerie;

				GameType typ = current.contract;

				if (typ != GameType.sedma
						&& typ != GameType.sedmalepsi
						&& typ != GameType.hra) {

					if (typ.level() > 1 && current.contract.level() < 6) {

						GameType typHry = current.contract;

						if (typHry != GameType.stosedm && typHry != GameType.stosedmlepsi) {
							int bezProti;
							if (TableLayout.playMode == PlayMode.voleny && TableLayout.painter.sevenAgainst != null) {
								svrsek = current.leadCard == Suit.cerveny ? 4 : 2;
								achieved = true;
								bezProti = 0;
							} else {
								bezProti = 1;
							}
							// Holding the trump seven makes a silent seven worth 2 in hearts and 1
							// otherwise.
							if (bezProti != 0 && current.stateFor(current.leadCard).hasSeven) {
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
							// stosedm is achieved only when current holds the trump seven.
							if (!current.stateFor(current.leadCard).hasSeven) {
								achieved = false;
							}
						}

						int body = myPoints;
						if (body >= 100) {
							won = true;
							body -= 90;
							// Tens above 90, four points each. Example: body 130 gives 4 tens and
							// base 16; 125 also gives 4, because 35 / 10 truncates to 3 before
							// rounding.
							int desitky = Math.round(body / 10);
							base = desitky * 4;
							if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
								base = cardBit(desitky, false);
							}
						} else {
							// Shortfall to 100 plus the opponents' marriages, in tens. Example:
							// body 90 and protivnikuvSerie 20 give 1 + 2 = 3, so base 12. The
							// divisions are integer divisions, so Math.round only sees whole
							// numbers.
							int desitky = Math.round((100 - body) / 10) + Math.round(protivnikuvSerie / 10);
							base = desitky * 4;
							if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
								base = cardBit(desitky, false);
							}
							myLimit = 100;
							// The opponents are credited with 190 minus the player's total plus
							// their own marriages. Example: myPoints 90 and protivnikuvSerie 20
							// give 120.
							opponentPoints = 190 - myPoints + protivnikuvSerie;
						}

					} else if (current.contract.level() > 7) {

						PlayerState2 handInfoSedma = current.stateFor(current.leadCard);
						PlayerState2 handInfoKral = current.stateFor(current.secondSuit);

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

				} else if (TableLayout.playMode == PlayMode.licitovany) {
					achieved = true;

					// The game is won unless the opponents' marriages total exactly 100. In that
					// case aligned is set with base 2.
					if (protivnikuvSerie != 100) {
						won = true;

						if (mojeBody >= 100) {
							// Silent hundred on a laid-down hand is paid on the player's marriages
							// alone. Example: mojeSerie 40 gives 4 tens and base 8.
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

					if (typ == GameType.sedma
							|| typ == GameType.sedmalepsi) {
						achieved = true;
					}

					if (TableLayout.painter.sevenAgainst != null) {
						achieved = true;

						if (current.leadCard == Suit.cerveny) {
							svrsek = 4;
						} else {
							svrsek = 2;
						}
					}

					if (TableLayout.painter.hundredAgainst != null) {
						won = true;

						opponentPoints = 0;

						if (mojeKlici != 0) {
							opponentPoints = 40;
						} else if (protivnikuvKlici != 0) {
							opponentPoints = 20;
						}

						// opponentPoints is 40 when another player holds the trump marriage and 20
						// when another player holds any other marriage. Example: 40 and mojeSerie
						// 20 give 6 + 2 = 8 tens, base 32.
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
						for (PlayerState2 hand : (Collection<PlayerState2>) hraci.suitStates.values()) {
							if (hand.declared) {
								if (hraci == current) {
									mojeTalony = mojeTalony + hand.suit.getIndex();
									continue;
								}
								protivnikuvTalony = protivnikuvTalony + hand.suit.getIndex();
							}
						}
					}
					// Suit indexes of declared marriages, the player's after "a" and the others'
					// after "o".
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

			// The game part goes negative on a loss. The seven part then adds or subtracts by
			// achieved.
			int zaklad;
			if (!won) {
				zaklad = base * -1;
			} else {
				zaklad = base;
			}

			if (achieved) {
				addModifier(zaklad + svrsek);
			} else {
				addModifier(zaklad - svrsek);
			}

			// doubles called by the player on the game part and on the seven part

			int mineOk;
			int zabitnuto;

			if (aktualniHrac != null) {

				// Precedence is (bid == null && !announced) || !won, so a lost game never
				// transfers the game-part double.
				if (aktualniHrac.bid == null && !aktualniHrac.announced || !won) {
					mineOk = 0;
				} else {
					int a1;
					if (TableLayout.playMode != PlayMode.licitovany) {
						if (!aktualniHrac.announced) {
							Multiplier multiplier = TableLayout.painter.gameCall.multiplier;
							if (multiplier != null) {
								// a1 is only the surplus of the double over the single value.
								// Example: multiplier 2 and base 4 give 4. The surplus is then
								// moved twice between aktualniHrac and current.
								a1 = multiplier.getMultiplier() * base - base;
							} else {
								a1 = 0;
							}
						} else {
							Announcement proti = TableLayout.painter.hundredAgainst;
							if (proti != null) {
								Multiplier multiplier = proti.multiplier;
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
						a1 = scoring.first.multiplier.getMultiplier() * base - base;
					}

					aktualniHrac.gameScore = aktualniHrac.gameScore - a1 * 2;
					current.gameScore = current.gameScore + a1 * 2;
					mineOk = 1;
				}

				if ((aktualniHrac.declaration != null || aktualniHrac.canDeclare) && achieved) {
					int svK;
					if (TableLayout.playMode != PlayMode.licitovany) {
						if (!aktualniHrac.canDeclare) {
							Announcement sedma = TableLayout.painter.sevenCall;
							if (sedma != null) {
								Multiplier multiplier = sedma.multiplier;
								if (multiplier != null) {
									svK = multiplier.getMultiplier() * svrsek - svrsek;
								} else {
									svK = 0;
								}
							} else {
								svK = 0;
							}
						} else {
							Announcement proti = TableLayout.painter.sevenAgainst;
							if (proti != null) {
								Multiplier multiplier = proti.multiplier;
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
						svK = scoring.second.multiplier.getMultiplier() * svrsek - svrsek;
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

			if (TableLayout.playMode == PlayMode.licitovany) {
				if (mineOk == 0) {
					Multiplier multiplier = scoring.first.multiplier;
					// The extra is added only when the record has slotT; slotU gates the seven
					// part the same way.
					if (multiplier != null && zaznam.slotT > -1) {
						int navic = multiplier.getMultiplier() * base - base;
						addModifier(!won ? navic * -1 : navic);
					}
				}
				if (zabitnuto == 0) {
					Announcement druha = scoring.second;
					if (druha != null && zaznam.slotU > -1) {
						Multiplier multiplier = druha.multiplier;
						if (multiplier != null) {
							int navic = multiplier.getMultiplier() * svrsek - svrsek;
							addModifier(!achieved ? navic * -1 : navic);
						}
					}
				}
			} else {
				VolenyController painter = TableLayout.painter;
				Announcement proti = painter.hundredAgainst;
				if (proti != null) {
					if (zabitnuto == 0) {
						Multiplier multiplier = proti.multiplier;
						if (multiplier != null) {
							base = multiplier.getMultiplier() * base - base;
						}
						addModifier(!achieved ? base * -1 : base);
					}
				} else if (mineOk == 0) {
					Multiplier multiplier = painter.gameCall.multiplier;
					if (multiplier != null && zaznam.slotT > -1) {
						int navic = multiplier.getMultiplier() * base - base;
						addModifier(!won ? navic * -1 : navic);
					}
				}

				if (zabitnuto == 0) {
					VolenyController painter2 = TableLayout.painter;
					Announcement sedmaProti = painter2.sevenAgainst;
					if (sedmaProti != null) {
						Multiplier multiplier = sedmaProti.multiplier;
						if (multiplier != null) {
							svrsek = multiplier.getMultiplier() * svrsek - svrsek;
						}
						addModifier(!achieved ? svrsek * -1 : svrsek);
					} else {
						Announcement sedma = painter2.sevenCall;
						if (sedma != null && zaznam.slotU > -1) {
							Multiplier multiplier = sedma.multiplier;
							if (multiplier != null) {
								int navic = multiplier.getMultiplier() * svrsek - svrsek;
								addModifier(!achieved ? navic * -1 : navic);
							}
						}
					}
				}
			}

			addBaseScores();

			String text = "Ložená hra.";

			if (aktualniHrac != null) {
				text = new StringBuilder().append("Ložená hra.").append(" Flek.").toString();
			}
			if (aligned) {
				text = text + " Tichá stovka.";
			}
			String text2 = finished2 ? text + " Tichá sedma." : text;

			TableLayout.round.replaceStatus(text2);
			return;
		}

		// the round was played out

		if (current.contract == GameType.betl) {
			if (lastCall.seat != current.activePlayer) {
				won = true;
			}
		} else if (current.contract == GameType.durch) {
			if (lastCall.seat == current.activePlayer) {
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

				for (Object cardItem : hraci.board.candidates) {
					Candidate karta = (Candidate) cardItem;

					boolean hasIt;

					// A candidate counts as a marriage if pinned, or, before all ten tricks are
					// played, if it still holds both king and queen.
					if (!(hasIt = karta.pinned) && tricks.size() < 10) {
						CardAnalysis analysis = karta.analysisB;
						if (analysis.hasKing && analysis.hasQueen) {
							hasIt = true;
						}
					}

					if (hasIt) {
						int dalsi = serieHrace + svS;

						if (karta.suit == current.leadCard) {
							dalsi = serieHrace + svQ;
							if (hraci == current) {
								mojeTrumfova = 1;
							} else {
								mojeKlici = 1;
							}
						} else if (hraci != current) {
							protivnikuvKlici = 1;
						}

						klicHrace = klicHrace + karta.suit.getIndex();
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

			for (Object item : tricks) {
				stych = (Trick) item;

				CardBase spol1 = stych.card1.base;
				CardRank hodnota1 = spol1.value;
				int desitka1;
				int eso1;
				int sum;

				// sum starts at 10 when the first card is a ten or ace and each further ten or ace
				// adds 10, so a trick is worth 0 to 30.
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

				CardBase spol2 = stych.card2.base;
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

				CardBase spol3 = stych.card3.base;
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

				// Tricks taken by current's seat count for the player and all others for the
				// opponents. The strings collect suit indexes of the tens and aces taken.
				if (stych.seat == current.activePlayer) {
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

			// With fewer than ten tricks, every unplayed ten and ace, of every player, goes to the
			// player, and so do the 10 points for the last trick.
			if (tricks.size() < 10) {

				// cards not yet played count for the player

				for (Object item : players2) {
					for (Object cardItem : ((CardStrategy) item).board.candidates) {
						Candidate karta = (Candidate) cardItem;
						if (karta.analysisB.hasTen) {
							mojeKarty += 10;
							jednadvadeset = jednadvadeset + karta.suit.getIndex();
						}
						if (karta.analysisB.hasAce) {
							mojeKarty += 10;
							dahadeset = dahadeset + karta.suit.getIndex();
						}
					}
				}

				mojeKarty += 10;

				sedmaPosledni = current.board.analysisFor(current.leadCard).analysisB.winsSeven;
				Suit druhaBarva = current.secondSuit;
				druhaSedma = druhaBarva != null && current.board.analysisFor(druhaBarva).analysisB.winsSeven ? 1 : 0;
				mojePosledni = 1;
			} else {
				// stych is the last trick of the list. Its winner gets the 10 points for the last
				// trick.
				if (stych.seat == current.activePlayer) {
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

				if (typ.level() > 1 && current.contract.level() < 6) {

					// Hundred is made when a trump marriage (40) joins more than 50 card points,
					// or another marriage (20) joins more than 70. Card points come in tens, so
					// both cases mean at least 100.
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
							myPoints = mojeKarty + 40;
							myLimit = 60;
							mojeSerie = 40;
						} else if (mojeSerie > 0) {
							myPoints = mojeKarty + 20;
							myLimit = 80;
							mojeSerie = 20;
						}
						// Losing hundred: opponentPoints = 190 - myPoints + protivnikuvSerie, and
						// the stake is its tens over 90. Example: cards 60 plus a 20 marriage give
						// myPoints 80; with no other marriages, 190 - 80 = 110, so 2 tens and base
						// 8.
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
						if (TableLayout.playMode == PlayMode.voleny && TableLayout.painter.sevenAgainst != null) {
							if (stych.seat != current.activePlayer) {
								if (!stych.hasRank(CardRank.sedma, current.leadCard)) {
									achieved = true;
								}

								Suit trumf = current.leadCard;
								int pocet;
								if (stych.card1.base.color == trumf) {
									pocet = 1;
								} else {
									pocet = 0;
								}
								if (stych.card2.base.color == trumf) {
									pocet++;
								}
								// Two or more trumps in a last trick won by another seat also set
								// achieved.
								if ((stych.card3.base.color == trumf ? pocet + 1 : pocet) > 1) {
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
							if (tricks.size() == 10) {
								if (stych.hasMarriage(current.leadCard)) {
									bidFlag = true;
								} else if (stych.hasRank(CardRank.sedma, current.leadCard)) {
									finished2 = true;
								}

								// Precedence is finished2 || (bidFlag && stych.seat > -1). The
								// trump seven counts only when current's own card in the last
								// trick is that seven and no marriage was found there; a found
								// marriage counts only when that card is not the seven.
								if (finished2 || bidFlag && stych.seat > -1) {
									svrsek = current.leadCard == Suit.cerveny ? 2 : 1;

									CardBase sedma = stych.cardFor(current.activePlayer).base;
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
						int hracStychu = stych.seat;
						int mojeMisto = current.activePlayer;
						if (hracStychu == mojeMisto) {
							CardBase karta;
							// Seat 0, 1 and 2 select card1, card2 and card3. Any other seat falls
							// back to card3.
							if (mojeMisto == 0) {
								karta = stych.card1.base;
							} else if (mojeMisto == 1) {
								karta = stych.card2.base;
							} else {
								karta = stych.card3.base;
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

					if (current.contract.level() > 7) {

						// the trump seven was lost in the last trick
						int konecKola;
						// konecKola is set when current took the last recorded trick before the
						// tenth and its own card there is not the trump seven.
						if (lastCall.seat == current.activePlayer && tricks.size() < 10) {
							int mojeMisto = current.activePlayer;
							CardBase karta;
							if (mojeMisto == 0) {
								karta = stych.card1.base;
							} else if (mojeMisto == 1) {
								karta = stych.card2.base;
							} else {
								karta = stych.card3.base;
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
						// Precedence is (not dvesedmy and not dvesedmylepsi) || all ten tricks
						// played || konecKola. A dvesedmy cut short without konecKola is lost.
						if (typHry != GameType.dvesedmy && typHry != GameType.dvesedmylepsi
								|| tricks.size() >= 10 || konecKola != 0) {

							if (konecKola != 0) {
								won = true;
							} else {
								int mojeMisto = current.activePlayer;
								int sedmaTrumf;
								if (stych.seat == mojeMisto) {
									CardBase karta;
									if (mojeMisto == 0) {
										karta = stych.card1.base;
									} else if (mojeMisto == 1) {
										karta = stych.card2.base;
									} else {
										karta = stych.card3.base;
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
									if (tricks.size() < 9 && current.board.analysisFor(current.secondSuit).analysisB.winsSeven) {
										kralDva = 1;
									} else {
										kralDva = 0;
									}
									if (sedmaPosledni && kralDva != 0) {
										won = true;
									}
								} else {
									// Index 8 is the ninth trick. It is read only when at least
									// ten tricks are recorded. The second seven counts only if
									// current won that trick with the second suit's seven.
									Trick predposledniStych = (Trick) tricks.get(8);
									int misto = current.activePlayer;
									int kralDva;
									if (predposledniStych.seat == misto) {
										CardBase v2;
										if (misto == 0) {
											v2 = predposledniStych.card1.base;
										} else if (misto == 1) {
											v2 = predposledniStych.card2.base;
										} else {
											v2 = predposledniStych.card3.base;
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
										myPoints = mojeKarty + 40;
										myLimit = 60;
										mojeSerie = 40;
									} else if (mojeSerie > 0) {
										myPoints = mojeKarty + 20;
										myLimit = 80;
										mojeSerie = 20;
									}
									int body = myPoints;
									opponentPoints = 190 - body + protivnikuvSerie;
									int desitky = Math.round((100 - body) / 10) + Math.round(protivnikuvSerie / 10);
									svrsek = desitky * 4;
									if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y")) {
										svrsek = cardBit(desitky, false);
									}
								}

								// dvesedmystolepsi doubles the hundred part.
								if (current.contract == GameType.dvesedmystolepsi) {
									svrsek = svrsek * 2;
								}
							}
						} else {
							won = false;
						}

						// This override runs after every branch above. With fewer than 9 tricks,
						// both sevens must still be winning or the game is lost.
						if (tricks.size() < 9 && (!sedmaPosledni || druhaSedma == 0)) {
							won = false;
						}

						for (Object item : players2) {
							CardStrategy hraci = (CardStrategy) item;
							// Any other player with raiseCount above 3 forces a loss, whatever was
							// decided above.
							if (hraci != current && hraci.raiseCount > 3) {
								won = false;
							}
						}
					}
				}
			} else {
				protivnikPosledni = "y";

				if (TableLayout.playMode == PlayMode.licitovany) {
					if (mojeCelkem > 90 || protivnikuvCelkem > 90)
						aligned = true;

					if (aligned) {
						// The larger total above 90, in tens, two points each. Example: 110
						// against 80 gives 2 tens and base 4.
						int desitky = Math.round(((protivnikuvCelkem > mojeCelkem ? protivnikuvCelkem : mojeCelkem) - 90) / 10);
						base = TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y") ? cardBit(desitky, true) : desitky * 2;
					}

					// A tie is a loss.
					if (myPoints > opponentPoints)
						won = true;

					int mojeMisto = current.activePlayer;
					if (stych.seat == mojeMisto) {
						CardBase karta;
						if (mojeMisto == 0) {
							karta = stych.card1.base;
						} else if (mojeMisto == 1) {
							karta = stych.card2.base;
						} else {
							karta = stych.card3.base;
						}
						if (karta.color == current.leadCard && karta.value == CardRank.sedma) {
							achieved = true;
						}
					}

					if (tricks.size() < 10)
						achieved = sedmaPosledni;

				} else {
					if (TableLayout.painter.hundredAgainst != null) {
						// mojeKlici is set when another player holds the trump marriage and
						// protivnikuvKlici when another player holds any other marriage. Under
						// hundred-against the opponents then need more than 50 or more than 70
						// card points.
						if (mojeKlici != 0 && protivnikuvKarty > 50 || protivnikuvKlici != 0 && protivnikuvKarty > 70) {
							protivnikuvCelkem -= 90;
							int desitky = Math.round(protivnikuvCelkem / 10);
							base = desitky * 4;

							if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y"))
								base = cardBit(desitky, false);
						} else {
							won = true;

							opponentPoints = protivnikuvKarty;
							// dealIndex plays the part myLimit plays elsewhere: 100, 60 or 80 by
							// the marriage credited to the opponents.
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

					if (TableLayout.painter.sevenAgainst != null) {
						if (stych.seat != current.activePlayer) {
							if (!stych.hasRank(CardRank.sedma, current.leadCard)) {
								achieved = true;
							}

							Suit trumf = current.leadCard;
							int pocet;
							if (stych.card1.base.color == trumf) {
								pocet = 1;
							} else {
								pocet = 0;
							}
							if (stych.card2.base.color == trumf) {
								pocet++;
							}
							if ((stych.card3.base.color == trumf ? pocet + 1 : pocet) > 1) {
								achieved = true;
							}
						} else {
							achieved = true;
						}
					} else {
						GameType typHry = current.contract;
						if (typHry != GameType.sedma && typHry != GameType.sedmalepsi) {
							if (tricks.size() == 10) {
								if (stych.hasMarriage(current.leadCard)) {
									bidFlag = true;
								} else if (stych.hasRank(CardRank.sedma, current.leadCard)) {
									finished2 = true;
								}

								if (finished2 || bidFlag && stych.seat > -1) {
									svrsek = current.leadCard == Suit.cerveny ? 2 : 1;

									CardBase sedma = stych.cardFor(current.activePlayer).base;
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
							int mojeMisto = current.activePlayer;
							if (stych.seat == mojeMisto) {
								CardBase karta;
								if (mojeMisto == 0) {
									karta = stych.card1.base;
								} else if (mojeMisto == 1) {
									karta = stych.card2.base;
								} else {
									karta = stych.card3.base;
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
			if (typHry != GameType.dvesedmy && typHry != GameType.dvesedmylepsi) {
				bidLevel = mojeKarty;
				countD = protivnikuvKarty;
				contractLevel = mojeSerie;
				countF = protivnikuvSerie;

				String jaPosledni;
				// Only one side can be marked as taking the last trick.
				if (mojePosledni != 0) {
					jaPosledni = "y";
					protivnikPosledni = "n";
				} else {
					jaPosledni = "n";
				}

				// Format: tens after "x", aces after "a", last-trick flag after "p", first for the
				// player, then for the opponents, closed by "f".
				notice = "x" + jednadvadeset + "a" + dahadeset + "p" + jaPosledni + "x" + devetjeden + "a" + devetadevatek + "p" + protivnikPosledni + "f";
				errorNote = "a" + mojeTalony + "o" + protivnikuvTalony + "f";
			}
		}

		// Hearts trumps double the game part, except in betl and durch. This runs before
		// multipliers and before the sign is applied.
		Suit clA = current.leadCard;

		if (clA != null) {
			if (current.contract != GameType.durch && current.contract != GameType.betl
					&& clA == Suit.cerveny) {
				base = base * 2;
			}
		}

		int b1;

		if (TableLayout.playMode == PlayMode.licitovany) {
			if (scoring.first.multiplier != null) {
				// This path multiplies the whole base, while the laid-down path adds only the
				// surplus (multiplier * base - base) on top of the single value.
				base = base * scoring.first.multiplier.getMultiplier();
			}

			if (scoring.second != null) {
				if (scoring.second.multiplier != null) {
					b1 = scoring.second.multiplier.getMultiplier();
					svrsek = svrsek * b1;
				}
			}
		} else {
			VolenyController painter = TableLayout.painter;

			if (painter.hundredAgainst != null) {
				if (painter.hundredAgainst.multiplier != null)
					base = base * painter.hundredAgainst.multiplier.getMultiplier();
			} else {
				if (painter.gameCall != null) {
					if (painter.gameCall.multiplier != null) {
						base = base * painter.gameCall.multiplier.getMultiplier();
					}
				}
			}

			VolenyController painter2 = TableLayout.painter;

			if (painter2.sevenAgainst != null) {
				if (painter2.sevenAgainst.multiplier != null) {
					b1 = painter2.sevenAgainst.multiplier.getMultiplier();
					svrsek = svrsek * b1;
				}
			} else {
				if (painter2.sevenCall != null) {
					if (painter2.sevenCall.multiplier != null) {
						b1 = painter2.sevenCall.multiplier.getMultiplier();
						svrsek = svrsek * b1;
					}
				}
			}

		}

		// applyBids receives the final won and achieved, and runs before base takes its sign.
		BidScorer.applyBids(won, achieved, true, s1);

		if (won == false) {
			base = base * -1;
		}

		if (achieved == true) {
			// A single setModifier call here, whereas the laid-down path accumulates through
			// addModifier and then addBaseScores.
			setModifier(base + svrsek);
		} else {
			setModifier(base - svrsek);
		}

		String text;

		if (aligned) {
			text = "Tichá stovka.";
		} else {
			text = "";
		}

		// Each later assignment overwrites the earlier one, so only one note is logged and bidFlag
		// takes precedence.
		if (finished2) {
			text = "Tichá sedma.";
		}

		if (bidFlag) {
			text = "Tichá sedma zabitá.";
		}

		String text2;
		if (won) {
			text2 = current.label + " vyhrál hru";
		} else {
			text2 = current.label + " prohrál hru";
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
				text3 = current.label + " uhrál sto.";
			} else {
				text3 = current.label + " neuhrál sto.";
			}
		} else if (achieved) {
			text3 = current.label + " uhrál sedmu.";
		} else {
			text3 = current.label + " neuhrál sedmu.";
		}

		// In voleny mode an against-announcement replaces the texts, with the wording inverted
		// relative to won and achieved.
		if (TableLayout.playMode == PlayMode.voleny) {
			VolenyController painter = TableLayout.painter;

			if (painter.hundredAgainst != null) {
				if (won) {
					text2 = "Neuhráno 100 proti";
				} else {
					text2 = "Uhráno 100 proti";
				}
			}

			if (painter.sevenAgainst != null) {
				if (achieved) {
					text3 = "neuhráno 7 proti.";
				} else {
					text3 = "uhráno 7 proti.";
				}
			}
		}

		String status = text3.isEmpty() ? text2 + "." : text2 + ", " + text3;

		TableLayout.round.replaceStatus(status);

		if (!text.isEmpty()) {
			TableLayout.round.addLog(text);
		}
	}
}
