package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.bids.GraphView;
import app.game.CardStrategy;
import app.game.Candidate;
import app.game.PlayerState;
import app.layout.PlayMode;
import app.layout.TableLayout;
import java.util.ArrayList;

public class GameDatabase extends SQLiteOpenHelper
{

	private static GameDatabase mInstance;
	private Context context;
	private static String DATABASE_FILE;
	private static SQLiteDatabase db;
	private String table;
	private int hraId;
	private int pocetBednaHru;
	private int hlCisloVBedne;
	public boolean idesemDoBedny;
	private int aktivniHraId;

    private boolean[] obnovenyTahHracuFleky;

	
	public void updateColors(String pridanaKarta) //ulozi barvy vsech hracu a karty hry
	{
		try {
			
			selectTable();

			ArrayList<CardStrategy> hraci = TableLayout.controler.hraci;

			String colorsJa0 = "";
			String colorsJa1 = "";
			String colorsJa2 = "";
			String colorsNext0 = "";
			String colorsNext1 = "";
			String colorsNext2 = "";
			String colorsNextNext0 = "";
			String colorsNextNext1 = "";
			String colorsNextNext2 = "";

			// Each list is saved as "#1#" followed by its entries, each ending in "_". For
			// example, entries a and b give "#1#a_b_". A mode outside 0 to 2 is ignored, a mode
			// with no player is saved as "", and if two players share a mode the later one wins.
			for (CardStrategy hrac : hraci) 
			{
				ArrayList<Candidate> kartyHraceVal = hrac.board.barvyJa;
				String cards = "#1#";
				for (Candidate k : kartyHraceVal)
					cards += k.toString()+"_";
				
				if (hrac.mode == 0) colorsJa0 = cards;
				else if (hrac.mode == 1) colorsJa1 = cards;
				else if (hrac.mode == 2) colorsJa2 = cards;
				
				ArrayList<PlayerState> stamp = hrac.board.barvyNext;
				cards = "#1#";
				for (PlayerState k : stamp)
					cards += k.toString()+"_";
				
				if (hrac.mode == 0) colorsNext0 = cards;
				else if (hrac.mode == 1) colorsNext1 = cards;
				else if (hrac.mode == 2) colorsNext2 = cards;
				
				ArrayList<PlayerState> stampnext = hrac.board.barvyNextNext;
				cards = "#1#";
				for (PlayerState k : stampnext)
					cards += k.toString()+"_";
				
				if (hrac.mode == 0) colorsNextNext0 = cards;
				else if (hrac.mode == 1) colorsNextNext1 = cards;
				else if (hrac.mode == 2) colorsNextNext2 = cards;
			}
			
			ContentValues values = new ContentValues();
			
			values.put("hra_barvyja0", colorsJa0);
			values.put("hra_barvyja1", colorsJa1);
			values.put("hra_barvyja2", colorsJa2);
			
			values.put("hra_barvynext0", colorsNext0);
			values.put("hra_barvynext1", colorsNext1);
			values.put("hra_barvynext2", colorsNext2);
			
			values.put("hra_barvynextnext0", colorsNextNext0);
			values.put("hra_barvynextnext1", colorsNextNext1);
			values.put("hra_barvynextnext2", colorsNextNext2);
			
			values.put("hra_karty", pridanaKarta); //uloz i hru jako takovou
			
			// All nine colour strings and the card text are written in a single update of the
			// current row.
			db.update(table, values, "hra_id=" + hraId, null);

		} catch (Exception e) {
			Log.i("somsac", "error updateBarvyJaNextNext: " + e.getMessage());
		}
	}
	
	public String getGameString(int hraId, String hraTable) {
		
		Cursor cursor = null;
		
		try {
			
			String sql = "select * from " + hraTable + " where hra_id = " + hraId;
			
			cursor = db.rawQuery(sql, null);
			
			// A missing row and a failed query both return "". The voleny CSV format applies to
			// both voleny and bednavoleny tables.
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				
				return toCsvRow(cursor, hraTable.contains("voleny"));
			}else{
				return "";
			}

		} catch (Exception e) {
			Log.i("somsac", "error getGameString: " + e.getMessage());
			return "";
		} finally 
          {
              if (cursor != null) {
                  cursor.close();
              }
          }
	} 
	
	public void updateFleks() {
		try{
			int hrId = aktivniHraId;
			String hraTable = "hra";
			// While idesemDoBedny is set, fleks are written to the bedna row hlCisloVBedne instead
			// of the active hra row.
			if (idesemDoBedny) {

				hrId = hlCisloVBedne;
				hraTable = "bedna";

			}

			ArrayList<CardStrategy> ja = TableLayout.controler.hraci;

			for (CardStrategy h : ja) {

				if (h.bid != null)
				{
					// The column suffix is the player mode, so a mode must be 0, 1 or 2 to match
					// an existing column.
					String sql = "update " + hraTable + " set hra_flekhra" + h.mode + " = " + h.bid.getValue() + " where hra_id = " + hrId;

					db.execSQL(sql);
				}

				if (h.declaration != null)
				{
					String sql = "update " + hraTable + " set hra_flekplus" + h.mode + " = " + h.declaration.getValue() + " where hra_id = " + hrId;

					db.execSQL(sql);
				}
			}
			
			
			// Each update runs as its own statement. If one statement or null access throws, the
			// updates already run stay applied and the rest are skipped.
			if (TableLayout.controler.teamFleky.hra.flek != null) {
					String sql = "update " + hraTable + " set hra_flekhra = " + TableLayout.controler.teamFleky.hra.flek.getValue() + " where hra_id = " + hrId;

					db.execSQL(sql);					
			}
			
			// The team plus may be null, so both levels are checked. The team hra is dereferenced
			// without a check.
			if (TableLayout.controler.teamFleky.plus != null && TableLayout.controler.teamFleky.plus.flek != null) {
				String sql = "update " + hraTable + " set hra_flekplus = " + TableLayout.controler.teamFleky.plus.flek.getValue() + " where hra_id = " + hrId;

				db.execSQL(sql);					
		}

		} catch(Exception e) {
			Log.i("somsac","error updateFlek: "+e.getMessage());
		}
	}
	public GraphView getGraphData() {
		
		final int START_CASH;
		int cashA, cashB, cashC;
		final int STAKE;
		int games = 0;
		
		GraphView graphView;
		{
			// The configured starting money is scaled by 10, so the default "10" gives 100 per
			// player.
			START_CASH = 10 * Integer.parseInt(TableLayout.cacheTranslation("penize_start", "10"));
			cashA = START_CASH;
			cashB = START_CASH;
			cashC = START_CASH;
			STAKE = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
			graphView = new GraphView(START_CASH);
		}
		
		String hraTable = "hra";
		if (TableLayout.hraTyp == PlayMode.voleny)
			hraTable = "voleny";
		
		Cursor c = null;

		try {
			String sql = "select hra_penize0, hra_penize1, hra_penize2 from " + hraTable + " where hra_status = 'end' or hra_status = 'final' order by hra_id";

			c = db.rawQuery(sql, null);
			
			// Point 0 holds the starting state, and each finished game after it is one more point.
			// Only rows with status 'end' or 'final' are counted, in hra_id order.
			graphView.allocate(c.getCount() + 1); // +1 pro pocatecni stav
			
			graphView.setValues(START_CASH, START_CASH, START_CASH, 0);

			while (c.moveToNext()){
				games++;
				// This is a running total. For example, a start of 100 followed by stored results
				// -2 and +3 at stake 1 gives points 100, 98 and 101.
				cashA += c.getInt(c.getColumnIndex("hra_penize0")) * STAKE;
				cashB += c.getInt(c.getColumnIndex("hra_penize1")) * STAKE;
				cashC += c.getInt(c.getColumnIndex("hra_penize2")) * STAKE;

				graphView.setValues(cashA, cashB, cashC, games);
				
			}
		} catch (Exception e) {
			Log.i("somsac","error getGraf: "+e.getMessage());
		} finally 
          {
              if (c != null) {
                  c.close();
              }
          }
		return graphView;
	}
	

	public void updateHra(int hra)  { //zapise hodnotu hry  
		try{
			selectTable();

			if (hra == -1) {
				// Readers of hra_hra therefore see 12 where -1 was passed in.
				hra = 12;		//-1 se do databaze ulozi jako 12
			}

			String sql = "update " + table + " set hra_hra = " + hra + " where hra_id = " + hraId;

			db.execSQL(sql);
		} catch(Exception e) {
			Log.i("somsac","error updateHra: "+e.getMessage());
		}
	}
	
	 public ContractScorer getHra(int hraId, boolean bedna)
     {
		 ContractScorer data = new ContractScorer();
		 data.hraId = hraId;
		 
		 String sql = "";
		 Cursor c = null;
		 try {
			 
			 String hraTable = "hra";
			 if (TableLayout.hraTyp == PlayMode.voleny) 
				 hraTable = "voleny";

			// The bedna flag takes priority over the mode, and voleny then switches to
			// bednavoleny.
			if (bedna) {
				hraTable = "bedna";
				if (TableLayout.hraTyp == PlayMode.voleny){
					hraTable = "bednavoleny";
				}
			}
			
			
			sql = "select * from " + hraTable + " where hra_id = " + hraId;
			
			c = db.rawQuery(sql, null);

			int STAKE = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
					
			// The result of moveToFirst is not checked. When no row exists the next getInt throws,
			// and the caller receives data with only hraId set.
			c.moveToFirst();

			data.forhont	= c.getInt(c.getColumnIndex(		"hra_forhont"));
			if (!c.isNull(c.getColumnIndex("hra_akter")))
				data.akter	= c.getInt(c.getColumnIndex(	"hra_akter"));

			data.risk0		= c.getInt(c.getColumnIndex(	"hra_risk0"));
			data.risk1		= c.getInt(c.getColumnIndex(	"hra_risk1"));

			// Money is stored in base units and multiplied by the zaklad_hra stake. For example, a
			// stored -3 with a stake of 2 gives -6.
			if (!c.isNull(c.getColumnIndex("hra_penize0")))
				data.penize0		= c.getInt(c.getColumnIndex("hra_penize0"))*STAKE;
			if (!c.isNull(c.getColumnIndex("hra_penize1")))
				data.penize1		= c.getInt(c.getColumnIndex("hra_penize1"))*STAKE;
			if (!c.isNull(c.getColumnIndex("hra_penize2")))
				data.penize2		= c.getInt(c.getColumnIndex("hra_penize2"))*STAKE;

			data.noText	= c.getString(c.getColumnIndex(	"hra_status"));
			data.text	= c.getString(c.getColumnIndex(	"hra_karty"));

			if (!c.isNull(c.getColumnIndex("hra_hra")))
				data.hra	= c.getInt(c.getColumnIndex(	"hra_hra"));
			
			if (!c.isNull(c.getColumnIndex("hra_barva")))
				data.contract	= c.getInt(c.getColumnIndex(	"hra_barva"));
			
			if (TableLayout.hraTyp == PlayMode.licitovany) {
				if (!c.isNull(c.getColumnIndex("hra_tlaci")))
						data.tlaci		= c.getInt(c.getColumnIndex("hra_tlaci"));
			}

			if (!c.isNull(c.getColumnIndex("hra_flekhra0")))
				data.flekHra0		= c.getInt(c.getColumnIndex("hra_flekhra0"));
			if (!c.isNull(c.getColumnIndex("hra_flekhra1")))
				data.flekHra1		= c.getInt(c.getColumnIndex("hra_flekhra1"));
			if (!c.isNull(c.getColumnIndex("hra_flekhra2")))
				data.flekHra2		= c.getInt(c.getColumnIndex("hra_flekhra2"));

			if (!c.isNull(c.getColumnIndex("hra_flekplus0")))
				data.flekPlus0		= c.getInt(c.getColumnIndex("hra_flekplus0"));
			if (!c.isNull(c.getColumnIndex("hra_flekplus1")))
				data.flekPlus1		= c.getInt(c.getColumnIndex("hra_flekplus1"));
			if (!c.isNull(c.getColumnIndex("hra_flekplus2")))
				data.flekPlus2		= c.getInt(c.getColumnIndex("hra_flekplus2"));

			if (!c.isNull(c.getColumnIndex("hra_flekhra")))
				data.flekHra		= c.getInt(c.getColumnIndex("hra_flekhra"));
			if (!c.isNull(c.getColumnIndex("hra_flekplus")))
				data.flekPlus		= c.getInt(c.getColumnIndex("hra_flekplus"));

			if (!c.isNull(c.getColumnIndex("hra_barvyja0")))
				data.barvyJa0		= c.getString(c.getColumnIndex("hra_barvyja0"));
			if (!c.isNull(c.getColumnIndex("hra_barvyja1")))
				data.barvyJa1		= c.getString(c.getColumnIndex("hra_barvyja1"));
			if (!c.isNull(c.getColumnIndex("hra_barvyja2")))
				data.barvyJa2		= c.getString(c.getColumnIndex("hra_barvyja2"));

			if (!c.isNull(c.getColumnIndex("hra_barvynext0")))
				data.barvyNext0		= c.getString(c.getColumnIndex("hra_barvynext0"));
			if (!c.isNull(c.getColumnIndex("hra_barvynext1")))
				data.barvyNext1		= c.getString(c.getColumnIndex("hra_barvynext1"));
			if (!c.isNull(c.getColumnIndex("hra_barvynext2")))
				data.barvyNext2		= c.getString(c.getColumnIndex("hra_barvynext2"));

			if (!c.isNull(c.getColumnIndex("hra_barvynextnext0")))
				data.barvyNextNext0		= c.getString(c.getColumnIndex("hra_barvynextnext0"));
			if (!c.isNull(c.getColumnIndex("hra_barvynextnext1")))
				data.barvyNextNext1		= c.getString(c.getColumnIndex("hra_barvynextnext1"));
			if (!c.isNull(c.getColumnIndex("hra_barvynextnext2")))
				data.barvyNextNext2		= c.getString(c.getColumnIndex("hra_barvynextnext2"));

			if (!c.isNull(c.getColumnIndex("hra_akter_body")))
				data.akterBody		= c.getInt(c.getColumnIndex("hra_akter_body"));
			if (!c.isNull(c.getColumnIndex("hra_oponenti_body")))
				data.oponentiBody		= c.getInt(c.getColumnIndex("hra_oponenti_body"));
			
			// Only a stored 1 counts as true; any other non-null value gives false.
			if (!c.isNull(c.getColumnIndex("hra_akter_vyhral_hru")))
				data.akterVyhralHru		= (c.getInt(c.getColumnIndex("hra_akter_vyhral_hru")) == 1);
			if (!c.isNull(c.getColumnIndex("hra_akter_vyhral_plus")))
				data.akterVyhralPlus		= (c.getInt(c.getColumnIndex("hra_akter_vyhral_plus")) == 1);
			
			if (!c.isNull(c.getColumnIndex("hra_ticha_sedma")))
				data.tichaSedma = (c.getInt(c.getColumnIndex("hra_ticha_sedma")) == 1);
			if (!c.isNull(c.getColumnIndex("hra_tiche_sto")))
				data.ticheSto = (c.getInt(c.getColumnIndex("hra_tiche_sto")) == 1);
			
			if (!c.isNull(c.getColumnIndex("hra_zabita_ticha_sedma")))
				data.zabitaTichaSedma = (c.getInt(c.getColumnIndex("hra_zabita_ticha_sedma")) == 1);

			if (!c.isNull(c.getColumnIndex("hra_end_time")))
				data.stamp = c.getLong(c.getColumnIndex("hra_end_time"));

			if (!c.isNull(c.getColumnIndex("hra_akter_hra_body")))
				data.akterHraBody = c.getInt(c.getColumnIndex("hra_akter_hra_body"));

			if (!c.isNull(c.getColumnIndex("hra_akter_hlasy_body")))
				data.akterHlasyBody = c.getInt(c.getColumnIndex("hra_akter_hlasy_body"));

			if (!c.isNull(c.getColumnIndex("hra_obrana_hra_body")))
				data.obranaHraBody = c.getInt(c.getColumnIndex("hra_obrana_hra_body"));

			if (!c.isNull(c.getColumnIndex("hra_obrana_hlasy_body")))
				data.obranaHlasyBody = c.getInt(c.getColumnIndex("hra_obrana_hlasy_body"));

			if (!c.isNull(c.getColumnIndex("hra_ostre")))
				data.ostre = c.getString(c.getColumnIndex("hra_ostre"));

			if (!c.isNull(c.getColumnIndex("hra_hlasy")))
				data.hlasy = c.getString(c.getColumnIndex("hra_hlasy"));

			if (!c.isNull(c.getColumnIndex("hra_verze")))
				data.verze = c.getString(c.getColumnIndex("hra_verze"));

			if (!c.isNull(c.getColumnIndex("hra_body0")))
				data.body0 = c.getInt(c.getColumnIndex("hra_body0"));

			if (!c.isNull(c.getColumnIndex("hra_body1")))
				data.body1 = c.getInt(c.getColumnIndex("hra_body1"));

			if (!c.isNull(c.getColumnIndex("hra_body2")))
				data.body2 = c.getInt(c.getColumnIndex("hra_body2"));

			if (!c.isNull(c.getColumnIndex("hra_body_info")))
				data.bodyInfo = c.getString(c.getColumnIndex("hra_body_info"));

			if (!c.isNull(c.getColumnIndex("hra_star")))
				data.star = c.getInt(c.getColumnIndex("hra_star"));

			if (!c.isNull(c.getColumnIndex("hra_json")))
				data.json = c.getString(c.getColumnIndex("hra_json"));

			if (TableLayout.hraTyp == PlayMode.voleny) {
				if (!c.isNull(c.getColumnIndex("hra_sedma_proti_kdo")))
					data.sedmaProtiKdo = c.getInt(c.getColumnIndex("hra_sedma_proti_kdo"));

				if (!c.isNull(c.getColumnIndex("hra_sto_proti_kdo")))
					data.startIndex = c.getInt(c.getColumnIndex("hra_sto_proti_kdo"));
			}

			if (TableLayout.hraTyp == PlayMode.licitovany) {
				if (!c.isNull(c.getColumnIndex("hra_licitoval0")))
					data.licitoval0 = c.getInt(c.getColumnIndex("hra_licitoval0"));

				if (!c.isNull(c.getColumnIndex("hra_licitoval1")))
					data.licitoval1 = c.getInt(c.getColumnIndex("hra_licitoval1"));

				if (!c.isNull(c.getColumnIndex("hra_licitoval2")))
					data.licitoval2 = c.getInt(c.getColumnIndex("hra_licitoval2"));
			}
			
			// In the voleny mode a card text that starts with "f" also carries the flek values,
			// and these override the flek columns read above. After the "f" come three 6-character
			// player blocks, then four 5-character team groups. Every digit is a single character,
			// and "x" means not set. A text shorter than 39 characters throws an index error,
			// which is caught, so the fields read so far are still returned.
			if ((TableLayout.hraTyp == PlayMode.voleny) && (data.text.startsWith("f") ) )
			{
				//nahraj flekhra a flekplus
				String text = data.text.substring(1);

				for (int i = 0; i < 3; i++)
				{
					String Acan = text.substring(0, 1);
					String Bcan = text.substring(1, 2);
					String Ccan = text.substring(2, 3);
					String Dcan = text.substring(3, 4);

					
					// The game flek takes the 4th character of the block and falls back to the
					// 1st; the plus flek takes the 3rd and falls back to the 2nd. For example, the
					// block "2x3x.." gives A = 2 and B = 3, and "x1x4.." gives A = 4 and B = 1. A
					// value of -1 or 0 leaves the field unchanged.
					int A = (!Dcan.equals("x") ? Integer.parseInt(Dcan) : (!Acan.equals("x") ? Integer.parseInt(Acan): -1));
					int B = (!Ccan.equals("x") ? Integer.parseInt(Ccan) : (!Bcan.equals("x") ? Integer.parseInt(Bcan): -1));
					
					if (A > 0)
					{
						if (i == 0) data.flekHra0 = A;
						else if (i == 1) data.flekHra1 = A;
						else if (i == 2) data.flekHra2 = A;
					}
					
					if (B > 0)
					{
						if (i == 0) data.flekPlus0 = B;
						else if (i == 1) data.flekPlus1 = B;
						else if (i == 2) data.flekPlus2 = B;
					}
					
					text = text.substring(6);
				}
				
				//nahraj flekhra + flekplus team
				text = data.text.substring(19, 19 + 20);
				
				String xHra = text.substring(0, 5);
				String leftDown = text.substring(5,10);
				String rightUp = text.substring(10, 15);
				String xPlus = text.substring(15, 20).substring(0, 1);
				
				// The team game flek comes from the first character of the 4th group, or from the
				// 1st group when the 4th group starts with "x". The team plus flek uses the 3rd
				// group in the same way, with the 2nd group as fallback.
				if (xPlus.equals("x"))
				{
					String hraTeam = xHra.substring(0, 1);
					if (!hraTeam.equals("x")) data.flekHra = Integer.parseInt(hraTeam);
				}
				else
				{
					data.flekHra = Integer.parseInt(xPlus);
				}
				
				if (rightUp.substring(0,1).equals("x"))
				{
					String plusTeam = leftDown.substring(0, 1);
					if (!plusTeam.equals("x")) data.flekPlus = Integer.parseInt(plusTeam);				
				}
				else
				{
					data.flekPlus = Integer.parseInt(rightUp.substring(0, 1));
				}
			}
			
		} catch (Exception e) {
			Log.i("somsac","error getHra: "+e.getMessage());
 		} finally
          {
              if (c != null) {
                  c.close();
              }
          }
		 
		 return data;
     }


}
