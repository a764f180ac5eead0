package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import cache.HistoryCache;
import app.layout.GameLabel;
import app.layout.GameType;
import app.layout.PlayMode;
import app.layout.ScoreEvent;
import app.layout.TableLayout;
import java.util.ArrayList;

/**
 * Open helper whose SQLiteDatabase and file name are static, so every instance works on the same
 * connection.
 */
public class GameDatabase extends SQLiteOpenHelper {
	private static GameDatabase instance;
	private Context context;
	
	private static SQLiteDatabase database;
	private static String dbFileName;
	
	public boolean bednaMode;
	
	private int gameId;
	private int bednaId;
	
	private int tableIndex;
	private int currentRow;
	private String hraId;
	
	private boolean[] flags;
	
	// vraci radek kurzoru jako text s hodnotami oddelenymi carkami
	public String toCsvRow(final Cursor curs, final boolean bednaMode) {
		final char delimitChar = ',';
		String result = "";

		result += getIntColumn("hra_id", curs) + delimitChar;	    
		result += getLongColumn("hra_start_time", curs) + delimitChar;
	    result += getLongColumn("hra_end_time", curs) + delimitChar;
	    result += getIntColumn("hra_forhont", curs) + delimitChar;
	    result += getIntColumn("hra_akter", curs) + delimitChar;
	    result += getIntColumn("hra_penize0", curs) + delimitChar;
	    result += getIntColumn("hra_penize1", curs) + delimitChar;
	    result += getIntColumn("hra_penize2", curs) + delimitChar;
	    result += getQuotedString("hra_status", curs) + delimitChar;
	    result += getQuotedString("hra_karty", curs) + delimitChar;
	    result += getIntColumn("hra_risk0", curs) + delimitChar;
	    result += getIntColumn("hra_risk1", curs) + delimitChar;
	    result += getIntColumn("hra_hra", curs) + delimitChar;
	    result += getIntColumn("hra_barva", curs) + delimitChar;

	    // The column set depends on bednaMode: tlaci, licitoval0-2, 4proti and 4naruce appear only
	    // without it, sedma_proti_kdo and sto_proti_kdo only with it. A reader must use the same
	    // mode for the fields to line up.
	    if (!bednaMode) {
	    	result += getIntColumn("hra_tlaci", curs) + delimitChar;
	    }
	    
	    result += getIntColumn("hra_flekhra0", curs) + delimitChar;
	    result += getIntColumn("hra_flekhra1", curs) + delimitChar;
	    result += getIntColumn("hra_flekhra2", curs) + delimitChar;
	    result += getIntColumn("hra_flekplus0", curs) + delimitChar;
	    result += getIntColumn("hra_flekplus1", curs) + delimitChar;
	    result += getIntColumn("hra_flekplus2", curs) + delimitChar;
	    result += getIntColumn("hra_flekhra", curs) + delimitChar;
	    result += getIntColumn("hra_flekplus", curs) + delimitChar;
	        
	    result += getQuotedString("hra_barvyja0", curs) + delimitChar;
	    result += getQuotedString("hra_barvyja1", curs) + delimitChar;
	    result += getQuotedString("hra_barvyja2", curs) + delimitChar;
	    result += getQuotedString("hra_barvynext0", curs) + delimitChar;
	    result += getQuotedString("hra_barvynext1", curs) + delimitChar;
	    result += getQuotedString("hra_barvynext2", curs) + delimitChar;
	    result += getQuotedString("hra_barvynextnext0", curs) + delimitChar;
	    result += getQuotedString("hra_barvynextnext1", curs) + delimitChar;
	    result += getQuotedString("hra_barvynextnext2", curs) + delimitChar;

	    result += getIntColumn("hra_akter_body", curs) + delimitChar;
	    result += getIntColumn("hra_oponenti_body", curs) + delimitChar;
	    result += getIntColumn("hra_akter_vyhral_hru", curs) + delimitChar;
	    result += getIntColumn("hra_akter_vyhral_plus", curs) + delimitChar;
	
	    result += getIntColumn("hra_ticha_sedma", curs) + delimitChar;
	    result += getIntColumn("hra_tiche_sto", curs) + delimitChar;
	    result += getIntColumn("hra_zabita_ticha_sedma", curs) + delimitChar;

	    if (bednaMode) {
			result += getIntColumn("hra_sedma_proti_kdo", curs) + delimitChar;
	    }
	    
	    if (bednaMode) {
			result += getIntColumn("hra_sto_proti_kdo", curs) + delimitChar;
	    }
	    			
	    result += getIntColumn("hra_akter_hra_body", curs) + delimitChar;
	    result += getIntColumn("hra_akter_hlasy_body", curs) + delimitChar;
	    result += getIntColumn("hra_obrana_hra_body", curs) + delimitChar;
	    result += getIntColumn("hra_obrana_hlasy_body", curs) + delimitChar;
	    
	    result += getQuotedString("hra_ostre", curs) + delimitChar;
	    result += getQuotedString("hra_hlasy", curs) + delimitChar;
	    
	    if (!bednaMode) {
	    	result += getIntColumn("hra_licitoval0", curs) + delimitChar;
	    }
	    
	    if (!bednaMode) {
	    	result += getIntColumn("hra_licitoval1", curs) + delimitChar;
	    }
	    
	    if (!bednaMode) {
	    	result += getIntColumn("hra_licitoval2", curs) + delimitChar;
	    }
	    
	    result += getQuotedString("hra_verze", curs) + delimitChar;
	    
	    result += getIntColumn("hra_zahozena", curs) + delimitChar;
	    result += getIntColumn("hra_lozena", curs) + delimitChar;
	    
	    if (!bednaMode) {
	    	result += getIntColumn("hra_4proti", curs) + delimitChar;
	    }
	    
	    if (!bednaMode) {
	    	result += getIntColumn("hra_4naruce", curs) + delimitChar;
	    }
	    
	    result += getIntColumn("hra_body0", curs) + delimitChar;
	    result += getIntColumn("hra_body1", curs) + delimitChar;
	    result += getIntColumn("hra_body2", curs) + delimitChar;
	    
	    result += getQuotedString("hra_body_info", curs) + delimitChar;
	    result += getQuotedString("hra_info", curs) + delimitChar;
	    result += getIntColumn("hra_star", curs) + delimitChar;
	    
	    result += getQuotedString("hra_set", curs) + delimitChar;
	    result += getIntColumn("hra_mesic", curs) + delimitChar;
	    
	    // Every field is followed by a comma, so the row ends with a literal null field rather
	    // than a trailing delimiter.
	    result += "null";
		
		return result;
	}
	
	/**
	 * Fills HistoryCache.games with one page of finished games, newest first, each carrying its
	 * players' running money totals.
	 */
	public void loadGames(final String dbName, final int offset, final boolean isStar) {
		// The list is cleared before the query, so a failure leaves it empty or holding only the
		// rows read so far.
		HistoryCache.games.clear();
		
		Cursor curs = null;
		
		try {
			// The parsed value is discarded, but a non-numeric setting throws here and ends the
			// load through the catch with an empty list.
			Integer.parseInt(TableLayout.cacheTranslation("penize_start", "10"));
			
			@SuppressWarnings("unchecked")
			ArrayList<Integer> penize = getWinnings(false, TableLayout.gameMode == PlayMode.voleny);
			
			int penize0 = penize.get(0);
			int penize1 = penize.get(1);
			int penize2 = penize.get(2);
			
			int zaklad = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
			
			// The select list depends on the mode, and the reads at the licitovany and voleny
			// branches below must match it. A column missing from the query has no index, so
			// reading it fails.
			String sedma_sto = "";
			if (TableLayout.gameMode == PlayMode.licitovany) {
				sedma_sto = ", hra_tlaci, hra_licitoval0, hra_licitoval1, hra_licitoval2";
			} else {
				sedma_sto = ", hra_sedma_proti_kdo, hra_sto_proti_kdo";
			}
			
			String isStarQuery = "";
			if (isStar) {
				isStarQuery = " and hra_star = 1 ";
			}
			
			// Newest games come first, one page of HistoryCache.pageSize rows starting at offset.
			// The running totals below rely on this descending order.
			curs = database.rawQuery(
					"select hra_id, hra_end_time, hra_forhont, hra_akter, hra_penize0, hra_penize1, hra_penize2, " +
					"hra_hra, hra_barva" + sedma_sto + ", hra_akter_body, hra_oponenti_body, hra_akter_vyhral_hru, " +
					"hra_akter_vyhral_plus, hra_flekhra, hra_flekplus, hra_body0, hra_body1, hra_body2, " +
					"hra_flekhra0, hra_flekhra1, hra_flekhra2, hra_flekplus0, hra_flekplus1, hra_flekplus2, " +
					"hra_karty, hra_star " +
					" from " + dbName + " where hra_status in ('end', 'final') " + isStarQuery + " order by hra_id desc " +
					"LIMIT " + HistoryCache.pageSize + " OFFSET " + offset, null);
			
			// Totals start from the current winnings and walk backwards in time. Example: with a
			// current total of 30 and a newest game whose penize0 is 5, that game shows 30 and the
			// next older one shows 25. soucet1 pairs with penize1 and soucet2 with penize2.
			int budovaniSoucet = penize0;
			int prdloSoucet = penize2;
			int vozembukSoucet = penize1;
			
			while(curs.moveToNext()) {
				Contract contract = new Contract();
				
				contract.level = curs.getInt(curs.getColumnIndex("hra_id"));
				contract.forhont = curs.getInt(curs.getColumnIndex("hra_forhont"));
				
				if (!curs.isNull(curs.getColumnIndex("hra_akter"))) {
					contract.akter = curs.getInt(curs.getColumnIndex("hra_akter"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_penize0"))) {
					// Stored amounts are multiplied by the zaklad_hra setting before they are
					// shown or subtracted from the totals.
					contract.penize0 = curs.getInt(curs.getColumnIndex("hra_penize0")) * zaklad;
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_penize1"))) {
					contract.penize1 = curs.getInt(curs.getColumnIndex("hra_penize1")) * zaklad;
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_penize2"))) {
					contract.penize2 = curs.getInt(curs.getColumnIndex("hra_penize2")) * zaklad;
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_hra"))) {
					contract.hra = curs.getInt(curs.getColumnIndex("hra_hra"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_barva"))) {
					contract.barva = curs.getInt(curs.getColumnIndex("hra_barva"));
				}
				
				if (TableLayout.gameMode == PlayMode.licitovany) {
					
					if (!curs.isNull(curs.getColumnIndex("hra_tlaci"))) {
						contract.tlaci = curs.getInt(curs.getColumnIndex("hra_tlaci"));
					}
					
					if (!curs.isNull(curs.getColumnIndex("hra_licitoval0"))) {
						contract.licitoval0 = curs.getInt(curs.getColumnIndex("hra_licitoval0"));
					}
					
					if (!curs.isNull(curs.getColumnIndex("hra_licitoval1"))) {
						contract.licitoval1 = curs.getInt(curs.getColumnIndex("hra_licitoval1"));
					}
					
					if (!curs.isNull(curs.getColumnIndex("hra_licitoval2"))) {
						contract.licitoval2 = curs.getInt(curs.getColumnIndex("hra_licitoval2"));
					}
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_akter_body"))) {
					contract.akterBody = curs.getInt(curs.getColumnIndex("hra_akter_body"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_oponenti_body"))) {
					contract.oponentiBody = curs.getInt(curs.getColumnIndex("hra_oponenti_body"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_akter_vyhral_hru"))) {
					contract.akterVyhralHru = curs.getInt(curs.getColumnIndex("hra_akter_vyhral_hru")) == 1;
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_akter_vyhral_plus"))) {
					contract.akterVyhralPlus = curs.getInt(curs.getColumnIndex("hra_akter_vyhral_plus")) == 1;
				}
				
				contract.endTime = curs.getLong(curs.getColumnIndex("hra_end_time"));
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekhra"))) {
					contract.flekHra = curs.getInt(curs.getColumnIndex("hra_flekhra"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekplus"))) {
					contract.flekPlus = curs.getInt(curs.getColumnIndex("hra_flekplus"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_body0"))) {
					contract.body0 = curs.getInt(curs.getColumnIndex("hra_body0"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_body1"))) {
					contract.body1 = curs.getInt(curs.getColumnIndex("hra_body1"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_body2"))) {
					contract.body2 = curs.getInt(curs.getColumnIndex("hra_body2"));
				}
				
				if (TableLayout.gameMode == PlayMode.voleny) {
					if (!curs.isNull(curs.getColumnIndex("hra_sedma_proti_kdo"))) {
						contract.sedmaProtiKdo = curs.getInt(curs.getColumnIndex("hra_sedma_proti_kdo"));
					}
					
					if (!curs.isNull(curs.getColumnIndex("hra_sto_proti_kdo"))) {
						contract.stoProtiKdo = curs.getInt(curs.getColumnIndex("hra_sto_proti_kdo"));
					}

				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekhra0"))) {
					contract.flekHra0 = curs.getInt(curs.getColumnIndex("hra_flekhra0"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekhra1"))) {
					contract.flekHra1 = curs.getInt(curs.getColumnIndex("hra_flekhra1"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekhra2"))) {
					contract.flekHra2 = curs.getInt(curs.getColumnIndex("hra_flekhra2"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekplus0"))) {
					contract.flekPlus0 = curs.getInt(curs.getColumnIndex("hra_flekplus0"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekplus1"))) {
					contract.flekPlus1 = curs.getInt(curs.getColumnIndex("hra_flekplus1"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_flekplus2"))) {
					contract.flekPlus2 = curs.getInt(curs.getColumnIndex("hra_flekplus2"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_karty"))) {
					contract.karty = curs.getString(curs.getColumnIndex("hra_karty"));
				}
				
				if (!curs.isNull(curs.getColumnIndex("hra_star"))) {
					contract.star = curs.getInt(curs.getColumnIndex("hra_star"));
				}
				
				// Games with an id below this setting keep their default totals and do not reduce
				// the running sums.
				int zobrazit = Integer.parseInt(TableLayout.cacheTranslation("penize_od_hry", "0"));
				
				// hra dostane zustatek pred svym zapoctenim, pak se odecte jeji vysledek
				if (contract.level >= zobrazit) {
					contract.soucet0 = budovaniSoucet;
					budovaniSoucet -= contract.penize0;
					contract.soucet1 = vozembukSoucet;
					vozembukSoucet -= contract.penize1;
					contract.soucet2 = prdloSoucet;
					prdloSoucet -= contract.penize2;
				}
				
				// A table name beginning with bedna marks every game on the page as bedna.
				if (dbName.startsWith("bedna")) {
					contract.bedna = true;
				}
				
				contract.buildTexts();
				
				HistoryCache.games.add(contract);
			}
		} catch (Exception e) {
			// Any error ends the loop. Rows already added stay in the list, and the cursor is
			// still closed in finally.
			Log.i("somsac", "error getSeznamHer: " + e.getMessage());
		} finally {
			if (curs != null) {
				curs.close();
			}
			
		}
	}
	
	/**
	 * Tallies finished games from table hra, per game type and in one summary slot, whatever the
	 * current mode.
	 */
	public BidLevel[] computeStatistics() {
		// A slot exists for each GameType whose code is not -1, indexed by that code, and the last
		// slot is overwritten with the summary. hra values read below index both this array and
		// GameType.values().
		BidLevel[] result = new BidLevel[GameType.values().length];
		
		for (GameType gt : GameType.values()) {
			if (gt.getCode() > -1) {
				BidLevel count = new BidLevel(gt);
				result[gt.getCode()] = count;
			}
		}
		
		result[GameType.values().length - 1] = new BidLevel(null);
		
		Cursor curs = null;
		
		try {
			curs = database.rawQuery("select * from hra where hra_status = 'end' or hra_status = 'final'", null);
			
			int count = 0;
			
			while (curs.moveToNext()) {
				count++;
				
				int akter = -1;
				if (!curs.isNull(curs.getColumnIndex("hra_akter"))) {
					akter = curs.getInt(curs.getColumnIndex("hra_akter"));
				}
				
				// A null or negative akter means nobody bid, so the row counts only under
				// nikdoNelicitoval and vsechnyHry.
				if (akter > -1) {
					int hra = -1;
					if (!curs.isNull(curs.getColumnIndex("hra_hra"))) {
						hra = curs.getInt(curs.getColumnIndex("hra_hra"));
					}
					
					if (hra > -1) {
						result[hra].addCount(ScoreEvent.vylicitoval, akter, 1);
						
						final GameType gt = GameType.values()[hra];
						
						// sedma s jedinym flekem na hru se nehodnoti jako vyhra ani prohra
						boolean zadarmo = false;
						
						if (gt == GameType.sedma || gt == GameType.sedmalepsi) {
							
							int flekhra = curs.isNull(curs.getColumnIndex("hra_flekhra")) ? 0 : 
								curs.getInt(curs.getColumnIndex("hra_flekhra"));
							int flekplus = curs.isNull(curs.getColumnIndex("hra_flekplus")) ? 0 :
								curs.getInt(curs.getColumnIndex("hra_flekplus"));
							
							// Exactly one flek on the game and none on the plus makes the game
							// free. It still counts as bid and as its type, and its fleks still
							// count, but it records no win or loss.
							if (flekhra == 1 && flekplus == 0) {
								if (gt == GameType.sedma) {
									result[result.length - 1].addPoints(GameLabel.sedmaZadarmo, 1);
								} else if (gt == GameType.sedmalepsi) {
									result[result.length - 1].addPoints(GameLabel.sedmaLepsiZadarmo, 1);
								}
								
								zadarmo = true;
							}
						}
						
						if (!zadarmo) {
							if (!curs.isNull(curs.getColumnIndex("hra_akter_vyhral_hru"))) {
								if (curs.getInt(curs.getColumnIndex("hra_akter_vyhral_hru")) == 1) {
									result[hra].addCount(ScoreEvent.vyhralZaklad, akter, 1);
								} else {
									result[hra].addCount(ScoreEvent.prohralZaklad, akter, 1);
								}
							}
							
							// Plus results are recorded only for types with a non-empty dative
							// name and only when the column is set.
							if (!gt.getDativeName().isEmpty() && !curs.isNull(curs.getColumnIndex("hra_akter_vyhral_plus"))) {
								if (curs.getInt(curs.getColumnIndex("hra_akter_vyhral_plus")) == 1) {
									result[hra].addCount(ScoreEvent.vyhralPlus, akter, 1);
								} else {
									result[hra].addCount(ScoreEvent.prohralPlus, akter, 1);
								}
							}
						}
						
						// A sedma with no barva is counted as a discarded game.
						if (gt == GameType.sedma && curs.isNull(curs.getColumnIndex("hra_barva"))) {
							result[hra].addCount(ScoreEvent.zahozenaHra, akter, 1);
						}
						
						// počítá hry podle druhu
						if (gt == GameType.sedma) {
							result[result.length - 1].addPoints(GameLabel.sedma, 1);
						} else if (gt == GameType.sedmalepsi) {
							result[result.length - 1].addPoints(GameLabel.lepsiSedma, 1);
						} else if (gt == GameType.sto) {
							result[result.length - 1].addPoints(GameLabel.sto, 1);
						} else if (gt == GameType.stosedm) {
							result[result.length - 1].addPoints(GameLabel.stoSedm, 1);
						} else if (gt == GameType.stolepsi) {
							result[result.length - 1].addPoints(GameLabel.lepsiSto, 1);
						} else if (gt == GameType.stosedmlepsi) {
							result[result.length - 1].addPoints(GameLabel.lepsiStoSedm, 1);
						} else if (gt == GameType.betl) {
							result[result.length - 1].addPoints(GameLabel.betl, 1);
						} else if (gt == GameType.durch) {
							result[result.length - 1].addPoints(GameLabel.durch, 1);
						} else if (gt == GameType.dvesedmy) {
							result[result.length - 1].addPoints(GameLabel.dveSedmy, 1);
						} else if (gt == GameType.dvesedmysto) {
							result[result.length - 1].addPoints(GameLabel.dveSedmySto, 1);
						} else if (gt == GameType.dvesedmylepsi) {
							result[result.length - 1].addPoints(GameLabel.lepsiDveSedmy, 1);
						} else if (gt == GameType.dvesedmystolepsi) {
							result[result.length - 1].addPoints(GameLabel.lepsiDveSedmySto, 1);
						}
						
						int flekhra0 = curs.isNull(curs.getColumnIndex("hra_flekhra0")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekhra0"));
						int flekhra1 = curs.isNull(curs.getColumnIndex("hra_flekhra1")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekhra1"));
						int flekhra2 = curs.isNull(curs.getColumnIndex("hra_flekhra2")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekhra2"));
						
						int flekplus0 = curs.isNull(curs.getColumnIndex("hra_flekplus0")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekplus0"));
						int flekplus1 = curs.isNull(curs.getColumnIndex("hra_flekplus1")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekplus1"));
						int flekplus2 = curs.isNull(curs.getColumnIndex("hra_flekplus2")) ? 0 :
							curs.getInt(curs.getColumnIndex("hra_flekplus2"));
						
						// Fleks are recorded per player index 0 to 2. The last argument is false
						// for the game and true for the plus, and zero or null records nothing.
						if (flekhra0 > 0) {
							result[hra].addDoubling(flekhra0, 0, false);
						}
						
						if (flekhra1 > 0) {
							result[hra].addDoubling(flekhra1, 1, false);
						}
						
						if (flekhra2 > 0) {
							result[hra].addDoubling(flekhra2, 2, false);
						}
						
						if (flekplus0 > 0) {
							result[hra].addDoubling(flekplus0, 0, true);
						}
						
						if (flekplus1 > 0) {
							result[hra].addDoubling(flekplus1, 1, true);
						}
						
						if (flekplus2 > 0) {
							result[hra].addDoubling(flekplus2, 2, true);
						}
					} else {
						// An akter with no game is counted as a discarded sedma under slot 0.
						result[result.length - 1].addPoints(GameLabel.sedma, 1);
						result[0].addCount(ScoreEvent.zahozenaHra, akter, 1);
						result[0].addCount(ScoreEvent.vylicitoval, akter, 1);
					}
				} else {
					result[result.length - 1].addPoints(GameLabel.nikdoNelicitoval, 1);
				}
			}
			
			// The count includes rows where nobody bid. On an exception this is skipped, and the
			// partial tallies are returned.
			result[result.length - 1].addPoints(GameLabel.vsechnyHry, count);			
		} catch (Exception e) {
			Log.i("somsac", "error getStatistika: " + e.getMessage());
		} finally {
			if (curs != null) {
				curs.close();
			}
		}
		
		return result;
	}
	
}
