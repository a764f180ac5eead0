package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GameDatabase extends SQLiteOpenHelper {
	private static SQLiteDatabase database;
	private String tableName;
    private static String dbFileName;
    public boolean bednaMode;
    private boolean[] flags;

    private int hraId;
    private Context context;

	/**
	 * Checks only the newest row of the given table. Returns false and deletes that row when its
	 * card string fails the checks. Returns true when the table is empty.
	 */
	public boolean testLastGame(String table) {
		Cursor cur = null;
		boolean bad = false;
		String barvy;
		int kost = 0;

		try {
			// Rows are ordered by hra_id descending, so the first row is the newest game. hra_id
			// is not a key, so the delete below removes every row sharing that id.
			cur = database.rawQuery("select hra_karty, hra_id, hra_status from " + table
					+ " order by hra_id desc", null);

			if (cur.getCount() > 0) {
				cur.moveToFirst();

				String status = cur.getString(cur.getColumnIndex("hra_status"));
				String karty = cur.getString(cur.getColumnIndex("hra_karty"));
				// vytvoření a vynulování pole příznaků pro test rozdání
				flags = new boolean[32];
				for (int i = 0; i < 32; i++) {
					flags[i] = false;
				}

				// Drops everything up to and including the first '|'. If there is no '|', indexOf
				// gives -1 and substring(0) keeps the whole string.
				if (karty.startsWith("f")) {
					int ctenar = karty.indexOf("|");
					karty = karty.substring(ctenar + 1);
				}

				String kamen = "";

				// Only one three-character marker is stripped. kamen records which one it was,
				// because it changes how many segments are skipped before the last part is
				// checked.
				if (karty.startsWith("#1#")) {
					karty = karty.substring(3);
					kamen = "#1#";
				} else if (karty.startsWith("#A#")) {
					karty = karty.substring(3);
					kamen = "#A#";
				}

				if (status.equals("end") || status.equals("volba")
						|| status.equals("flek") || status.equals("kolo")
						|| status.equals("final")
						|| status.equals("voleny_volba")
						|| status.equals("voleny_flek")
						|| status.equals("voleny_muj_talon_durch_po_betlu")
						|| status.equals("voleny_muj_talon_barva_spatna")) {
					// kontrola stavu barev pro vsechny hrace
					int uvozovka = karty.indexOf("_");
					// The string is read as '_'-terminated segments. Here the first four segments
					// are each checked with claimNumbers(2, ...), and a failure in any of them
					// marks the row bad.
					if (claimNumbers(2, karty.substring(0, uvozovka))) {
						barvy = karty.substring(uvozovka + 1);
						uvozovka = barvy.indexOf("_");
						if (claimNumbers(2, barvy.substring(0, uvozovka))) {
							barvy = barvy.substring(uvozovka + 1);
							uvozovka = barvy.indexOf("_");
							if (claimNumbers(2, barvy.substring(0, uvozovka))) {
								barvy = barvy.substring(uvozovka + 1);
								uvozovka = barvy.indexOf("_");
								boolean lastOk = claimNumbers(2, barvy.substring(0, uvozovka));
								// With "#1#" one extra segment after the fourth is skipped
								// unchecked. With "#A#" three are skipped. With no marker the next
								// substring just steps past the fourth segment.
								if (kamen.equals("#1#")) {
									barvy = barvy.substring(uvozovka + 1);
									uvozovka = barvy.indexOf("_");
								} else if (kamen.equals("#A#")) {
									barvy = barvy.substring(uvozovka + 1);
									barvy = barvy.substring(barvy
											.indexOf("_") + 1);
									barvy = barvy.substring(barvy
											.indexOf("_") + 1);
									uvozovka = barvy.indexOf("_");
								}
								if (lastOk) {
									// kontrola barev
									barvy = barvy.substring(uvozovka + 1);
									// Every remaining segment is checked with width 3, so each
									// must end with '_'. The loop ends once at most one character
									// is left.
									while (barvy.length() > 1) {
										uvozovka = barvy.indexOf("_");
										if (!claimNumbers(3, barvy.substring(0, uvozovka))) {
											bad = true;
										}
										barvy = barvy.substring(uvozovka + 1);
									}
								} else {
									bad = true;
								}
							} else {
								bad = true;
							}
						} else {
							bad = true;
						}
					} else {
						bad = true;
					}
				} else {
					// Statuses not named in either branch are not parsed. flags stays all false,
					// kost stays 0, and the row is deleted below.
					int uvozovka;
					if (status.equals("start") || status.equals("kopnuti")) {
                        // kontrola startu (pocet karet hracich)
						bad = !claimNumbers(2, karty);
						// The length check runs after claimNumbers and can only turn a pass into a
						// failure, never the reverse.
						if (karty.length() != 64) {
							bad = true;
						}
					} else if (status.equals("voleny_ja_barva")) {// volena hra
						// - kontrola
						// stavu
						// barev
						// pro
						// vsechny
						// hrace
						uvozovka = karty.indexOf("_");
						// Unlike the branch above, the first segment is skipped without a check
						// and only three width-2 segments follow before the marker skip.
						barvy = karty.substring(uvozovka + 1);
						int uvozovka2 = barvy.indexOf("_");
						if (claimNumbers(2, barvy.substring(0, uvozovka2))) {
							barvy = barvy.substring(uvozovka2 + 1);
							uvozovka2 = barvy.indexOf("_");
							if (claimNumbers(2, barvy.substring(0, uvozovka2))) {
								barvy = barvy.substring(uvozovka2 + 1);
								uvozovka2 = barvy.indexOf("_");
								boolean lastOk = claimNumbers(2, barvy.substring(0, uvozovka2));
								if (kamen.equals("#1#")) {
									barvy = barvy.substring(uvozovka2 + 1);
									uvozovka2 = barvy.indexOf("_");
								} else if (kamen.equals("#A#")) {
									barvy = barvy.substring(uvozovka2 + 1);
									barvy = barvy.substring(barvy
											.indexOf("_") + 1);
									barvy = barvy.substring(barvy
											.indexOf("_") + 1);
									uvozovka2 = barvy.indexOf("_");
								}
								if (lastOk) {
									// kontrola barev
									barvy = barvy.substring(uvozovka2 + 1);
									while (barvy.length() > 1) {
										uvozovka2 = barvy.indexOf("_");
										if (!claimNumbers(3, barvy.substring(0, uvozovka2))) {
											bad = true;
										}
										barvy = barvy.substring(uvozovka2 + 1);
									}
								} else {
									bad = true;
								}
							} else {
								bad = true;
							}
						} else {
							bad = true;
						}
					}
				}

				// výsledkové testy

				// kontrola, že bylo označeno všech 32 karet
				kost = 0;
				// flags was reset at the start of this call, so any true entry counted here was
				// set while this row was being checked.
				for (int i = 0; i < 32; i++) {
					if (flags[i]) {
						kost++;
					}
				}

				// All 32 entries must be marked. For example, 31 marks give kost 31 and the row is
				// treated as bad.
				if (kost < 32) {
					bad = true;
				}

				if (bad) {
					int logId = cur.getInt(cur.getColumnIndex("hra_id"));
					Log.i("somsac", "bad karty, " + logId);
					String s = "delete from " + table + " where hra_id = "
							+ logId;
					database.execSQL(s);
				}
			}
		} catch (Exception ex) {
			// Any exception lands here, such as a null status or karty, or a missing '_' making
			// substring(0, -1) throw. The 32-entry test and the delete are then skipped, and the
			// result reflects only the checks that ran before the throw.
			Log.i("somsac", "error testLastGame: " + ex.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		// True also covers an empty table and an exception thrown before any check failed.
		return !bad;
	}

	public int getBodyTotal(int index, String table) {
		int value = 0;
		Cursor cur = null;

		try {
			// The column name is built from index, so only 0, 1 and 2 match a created column. Any
			// other value fails in SQL, is logged, and 0 is returned. An aggregate always yields
			// one row, and on an empty table the sum is NULL.
			cur = database.rawQuery("select sum(hra_body" + index + ") suma from " + table, null);

			if (cur.getCount() > 0) {
				cur.moveToFirst();
				value = cur.getInt(cur.getColumnIndex("suma"));
			}
		} catch (Exception ex) {
			Log.i("somsac", "error getBodyTotal: " + ex.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return value;
	}

	public void updateAkter(int akter) {
		try {
			selectTable();
			// Only the row whose hra_id equals hraId is changed. A failure is logged and otherwise
			// ignored.
			database.execSQL("update " + tableName + " set hra_akter = " + akter + " where hra_id = " + hraId);
		} catch (Exception ex) {
			Log.i("somsac", "error updateAkter: " + ex.getMessage());
		}
	}

    public String getLastTable() {
		return dbFileName;
	}

	public void updateBarva(int barva) {
		try {
			selectTable();
			// Same pattern as updateAkter, applied to hra_barva.
			database.execSQL("update " + tableName + " set hra_barva = " + barva + " where hra_id = " + hraId);
		} catch (Exception ex) {
			Log.i("somsac", "error updateBarva: " + ex.getMessage());
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Each fragment ends in ", " and only the last one closes with ")". A new column must
			// keep that shape or the whole statement fails. The four game tables share most
			// columns but differ: bedna and bednavoleny add bedna_typ and bedna_hra_id and have no
			// hra_json, while voleny and bednavoleny lack hra_tlaci, hra_licitoval0-2, hra_4proti
			// and hra_4naruce and add hra_sedma_proti_kdo and hra_sto_proti_kdo.
			String s = "create table hra (hra_id integer, ";
			s += "hra_start_time int, ";
			s += "hra_end_time int, ";
			s += "hra_forhont integer, ";
			s += "hra_akter integer, ";
			s += "hra_penize0 integer, ";
			s += "hra_penize1 integer, ";
			s += "hra_penize2 integer, ";
			s += "hra_status text, ";
			s += "hra_karty text, ";
			s += "hra_risk0 integer, ";
			s += "hra_risk1 integer, ";
			s += "hra_hra integer, ";
			s += "hra_barva integer, ";
			s += "hra_tlaci integer, ";
			s += "hra_flekhra0 integer, ";
			s += "hra_flekhra1 integer, ";
			s += "hra_flekhra2 integer, ";
			s += "hra_flekplus0 integer, ";
			s += "hra_flekplus1 integer, ";
			s += "hra_flekplus2 integer, ";
			s += "hra_flekhra integer, ";
			s += "hra_flekplus integer, ";
			s += "hra_barvyja0 text, ";
			s += "hra_barvyja1 text, ";
			s += "hra_barvyja2 text, ";
			s += "hra_barvynext0 text, ";
			s += "hra_barvynext1 text, ";
			s += "hra_barvynext2 text, ";
			s += "hra_barvynextnext0 text, ";
			s += "hra_barvynextnext1 text, ";
			s += "hra_barvynextnext2 text, ";

			s += "hra_akter_body integer, ";
			s += "hra_oponenti_body integer, ";
			s += "hra_akter_vyhral_hru integer, ";
			s += "hra_akter_vyhral_plus integer, ";
			s += "hra_ticha_sedma integer, ";
			s += "hra_tiche_sto integer, ";
			s += "hra_zabita_ticha_sedma integer, ";
			s += "hra_akter_hra_body integer, ";
			s += "hra_akter_hlasy_body integer, ";
			s += "hra_obrana_hra_body integer, ";
			s += "hra_obrana_hlasy_body integer, ";

			s += "hra_ostre text, ";
			s += "hra_hlasy text, ";
			s += "hra_licitoval0 integer, ";
			s += "hra_licitoval1 integer, ";
			s += "hra_licitoval2 integer, ";
			s += "hra_verze text, ";
			s += "hra_zahozena integer, ";
			s += "hra_lozena integer, ";
			s += "hra_4proti integer, ";
			s += "hra_4naruce integer, ";
			s += "hra_body0 integer, ";
			s += "hra_body1 integer, ";
			s += "hra_body2 integer, ";

			s += "hra_body_info text, ";
			s += "hra_info text, ";

			s += "hra_star int, ";
			s += "hra_set text, ";
			s += "hra_mesic int, ";
			s += "hra_json text)";

			// The tables are created in order. A failure here skips every later create, because
			// the catch below only logs it.
			db.execSQL(s);

			//bedna table
			s = "create table bedna (hra_id integer, ";
			s += "hra_start_time int, ";
			s += "hra_end_time int, ";
			s += "hra_forhont integer, ";
			s += "hra_akter integer, ";
			s += "hra_penize0 integer, ";
			s += "hra_penize1 integer, ";
			s += "hra_penize2 integer, ";
			s += "hra_status text, ";
			s += "hra_karty text, ";
			s += "hra_risk0 integer, ";
			s += "hra_risk1 integer, ";
			s += "hra_hra integer, ";
			s += "hra_barva integer, ";
			s += "hra_tlaci integer, ";
			s += "hra_flekhra0 integer, ";
			s += "hra_flekhra1 integer, ";
			s += "hra_flekhra2 integer, ";
			s += "hra_flekplus0 integer, ";
			s += "hra_flekplus1 integer, ";
			s += "hra_flekplus2 integer, ";
			s += "hra_flekhra integer, ";
			s += "hra_flekplus integer, ";
			s += "hra_barvyja0 text, ";
			s += "hra_barvyja1 text, ";
			s += "hra_barvyja2 text, ";
			s += "hra_barvynext0 text, ";
			s += "hra_barvynext1 text, ";
			s += "hra_barvynext2 text, ";
			s += "hra_barvynextnext0 text, ";
			s += "hra_barvynextnext1 text, ";
			s += "hra_barvynextnext2 text, ";

			s += "hra_akter_body integer, ";
			s += "hra_oponenti_body integer, ";
			s += "hra_akter_vyhral_hru integer, ";
			s += "hra_akter_vyhral_plus integer, ";
			s += "hra_ticha_sedma integer, ";
			s += "hra_tiche_sto integer, ";
			s += "hra_zabita_ticha_sedma integer, ";
			s += "bedna_typ integer, ";
			s += "bedna_hra_id integer, ";
			s += "hra_akter_hra_body integer, ";
			s += "hra_akter_hlasy_body integer, ";
			s += "hra_obrana_hra_body integer, ";
			s += "hra_obrana_hlasy_body integer, ";

			s += "hra_ostre text, ";
			s += "hra_hlasy text, ";
			s += "hra_licitoval0 integer, ";
			s += "hra_licitoval1 integer, ";
			s += "hra_licitoval2 integer, ";
			s += "hra_verze text, ";
			s += "hra_zahozena integer, ";
			s += "hra_lozena integer, ";
			s += "hra_4proti integer, ";
			s += "hra_4naruce integer, ";
			s += "hra_body0 integer, ";
			s += "hra_body1 integer, ";
			s += "hra_body2 integer, ";

			s += "hra_body_info text, ";
			s += "hra_info text, ";

			s += "hra_star int, ";
			s += "hra_set text, ";
			s += "hra_mesic int)";
			
			db.execSQL(s);
			
			//voleny table
			s = "create table voleny (hra_id integer, ";
			s += "hra_start_time int, ";
			s += "hra_end_time int, ";
			s += "hra_forhont integer, ";
			s += "hra_akter integer, ";
			s += "hra_penize0 integer, ";
			s += "hra_penize1 integer, ";
			s += "hra_penize2 integer, ";
			s += "hra_status text, ";
			s += "hra_karty text, ";
			s += "hra_risk0 integer, ";
			s += "hra_risk1 integer, ";
			s += "hra_hra integer, ";
			s += "hra_barva integer, ";
			s += "hra_flekhra0 integer, ";
			s += "hra_flekhra1 integer, ";
			s += "hra_flekhra2 integer, ";
			s += "hra_flekplus0 integer, ";
			s += "hra_flekplus1 integer, ";
			s += "hra_flekplus2 integer, ";
			s += "hra_flekhra integer, ";
			s += "hra_flekplus integer, ";
			s += "hra_barvyja0 text, ";
			s += "hra_barvyja1 text, ";
			s += "hra_barvyja2 text, ";
			s += "hra_barvynext0 text, ";
			s += "hra_barvynext1 text, ";
			s += "hra_barvynext2 text, ";
			s += "hra_barvynextnext0 text, ";
			s += "hra_barvynextnext1 text, ";
			s += "hra_barvynextnext2 text, ";

			s += "hra_akter_body integer, ";
			s += "hra_oponenti_body integer, ";
			s += "hra_akter_vyhral_hru integer, ";
			s += "hra_akter_vyhral_plus integer, ";
			s += "hra_ticha_sedma integer, ";
			s += "hra_tiche_sto integer, ";
			s += "hra_zabita_ticha_sedma integer, ";
			s += "hra_sedma_proti_kdo integer, ";
			s += "hra_sto_proti_kdo integer, ";
			s += "hra_akter_hra_body integer, ";
			s += "hra_akter_hlasy_body integer, ";
			s += "hra_obrana_hra_body integer, ";
			s += "hra_obrana_hlasy_body integer, ";

			s += "hra_ostre text, ";
			s += "hra_hlasy text, ";
			s += "hra_verze text, ";			
			s += "hra_zahozena integer, ";
			s += "hra_lozena integer, ";
			s += "hra_body0 integer, ";
			s += "hra_body1 integer, ";
			s += "hra_body2 integer, ";

			s += "hra_body_info text, ";
			s += "hra_info text, ";

			s += "hra_star int, ";
			s += "hra_set text, ";
			s += "hra_mesic int, ";
			s += "hra_json text)";

			db.execSQL(s);

			//bednavoleny table
			s = "create table bednavoleny (hra_id integer, ";
			s += "hra_start_time int, ";
			s += "hra_end_time int, ";
			s += "hra_forhont integer, ";
			s += "hra_akter integer, ";
			s += "hra_penize0 integer, ";
			s += "hra_penize1 integer, ";
			s += "hra_penize2 integer, ";
			s += "hra_status text, ";
			s += "hra_karty text, ";
			s += "hra_risk0 integer, ";
			s += "hra_risk1 integer, ";
			s += "hra_hra integer, ";
			s += "hra_barva integer, ";
			s += "hra_flekhra0 integer, ";
			s += "hra_flekhra1 integer, ";
			s += "hra_flekhra2 integer, ";
			s += "hra_flekplus0 integer, ";
			s += "hra_flekplus1 integer, ";
			s += "hra_flekplus2 integer, ";
			s += "hra_flekhra integer, ";
			s += "hra_flekplus integer, ";
			s += "hra_barvyja0 text, ";
			s += "hra_barvyja1 text, ";
			s += "hra_barvyja2 text, ";
			s += "hra_barvynext0 text, ";
			s += "hra_barvynext1 text, ";
			s += "hra_barvynext2 text, ";
			s += "hra_barvynextnext0 text, ";
			s += "hra_barvynextnext1 text, ";
			s += "hra_barvynextnext2 text, ";

			s += "hra_akter_body integer, ";
			s += "hra_oponenti_body integer, ";
			s += "hra_akter_vyhral_hru integer, ";
			s += "hra_akter_vyhral_plus integer, ";
			s += "hra_ticha_sedma integer, ";
			s += "hra_tiche_sto integer, ";
			s += "hra_zabita_ticha_sedma integer, ";
			s += "hra_sedma_proti_kdo integer, ";
			s += "hra_sto_proti_kdo integer, ";
			s += "hra_akter_hra_body integer, ";
			s += "hra_akter_hlasy_body integer, ";
			s += "hra_obrana_hra_body integer, ";
			s += "hra_obrana_hlasy_body integer, ";

			s += "hra_ostre text, ";
			s += "hra_hlasy text, ";
			s += "hra_verze text, ";
			s += "hra_zahozena integer, ";
			s += "hra_lozena integer, ";
			s += "bedna_typ integer, ";
			s += "bedna_hra_id integer, ";
			s += "hra_body0 integer, ";
			s += "hra_body1 integer, ";
			s += "hra_body2 integer, ";

			s += "hra_body_info text, ";
			s += "hra_info text, ";

			s += "hra_star int, ";
			s += "hra_set text, ";
			s += "hra_mesic int)";

			db.execSQL(s);
			
			//aplikace table
			s = "create table aplikace (mail text, nick text)";
			// The only table not shaped like a game record. It holds two text columns and no id.
			db.execSQL(s);

		} catch (Exception ex) {
			// The exception is not rethrown, so the open helper finishes creation even if some
			// tables are missing.
			Log.i("somsac", "error create db: " + ex.getMessage());
		}
	}

}
