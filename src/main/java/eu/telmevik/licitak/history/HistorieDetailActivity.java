/*
 * Shows one stored game, from the history or from the chest ("bedna"), as a detail screen.
 * onCreate reads the intent extras, loads the record from TableLayout.database and fills header
 * lines for the contract, flek levels, result, money and points. It also builds the round list
 * that DetailAdapter draws. The fields set in onCreate (gameRecord, entries, adapter, historyId,
 * inChest) are read later by the click listeners. Clicking a marked or locked row starts a replay
 * or a chest removal through runDelayed, and the popup menu mails a text dump, renders the rows
 * into a JPEG shared through FileProvider, replays, deletes or opens SnimaniActivity.
 */
package eu.telmevik.licitak.history;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import app.adapters.DetailAdapter;
import app.adapters.ItemInfo;
import app.adapters.RoundInfo;
import app.bidding.BidScorer;
import app.bids.VolenyController;
import app.cards.PlayingCard;
import androidx.core.app.ActivityCompat;
import app.db.ContractScorer;
import app.db.GameDatabase;
import app.db.ScoreDisplay;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.Suit;
import app.layout.TableLayout;

import eu.telmevik.licitak.MariasApplication;
import eu.telmevik.licitak.img.ConfigHraImageView;
import eu.telmevik.licitak.set.ConfigHraActivity;
import eu.telmevik.licitak.snimani.SnimaniActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import xiix.eu.licitak.R;

public class HistorieDetailActivity extends AppCompatActivity {

	/**
	 * Record loaded in onCreate; stays null when no valid id arrives, which is why the menu
	 * actions test it before use.
	 */
	private ContractScorer gameRecord;
	/**
	 * Row last clicked in the list; runDelayed clears its active flag when a replay is refused.
	 */
	private RoundInfo selectedEntry = null;
	private String source;
	/**
	 * -1 when the "id_historie" extra is missing; then nothing is loaded and the star button does
	 * nothing.
	 */
	private int historyId;
	private Handler handler;
	/**
	 * Static holder that, when non-null, receives the new rank as maxRank after each successful
	 * star toggle.
	 */
	public static ScoreDisplay starHolder;
	private DetailAdapter adapter = null;
	/**
	 * RoundInfo rows from TableLayout.buildCardGroups, plus one locked row for chest games; shared
	 * by the adapter, the click handler, the mail text and the image export.
	 */
	private ArrayList entries;
	/**
	 * True only when the "bedna" extra is "y"; it selects chest storage in getHra, toggleStar and
	 * setConfigHra and decides which menu items show.
	 */
	private boolean inChest = false;
	/**
	 * Holds this activity so anonymous listeners and the handler's Runnable can use it as a
	 * Context.
	 */
	private Activity activity;


	/**
	 * Finishes and then sets the slide-right animation; overridePendingTransition must follow
	 * finish() to apply to this exit.
	 */
	private void finishWithTransition() {
		finish();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	// Vrací true, pokud je oprávnění již uděleno.
	// Když není, vyžádá si ho a vrátí false.
	private boolean requestStoragePermission() {
		if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		// The request is asynchronous and uses request code 1; the caller returns after false, so
		// the image export runs only on a later tap once access is granted.
		ActivityCompat.requestPermissions(activity,
			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		return false;
	}

	/**
	 * Copies card strings from src into dest, skipping any that appear in exclude; duplicates
	 * within src are kept by this first pass. When fewer than 10 result, it tops up from fallback,
	 * skipping names already in dest or in exclude. Example: src with 12 cards, 2 of them in
	 * exclude, gives 10 and fallback is never read.
	 */
	private void fillUniqueNames(ArrayList src, ArrayList exclude, ArrayList fallback, ArrayList dest) {
		for (Object o : src) {
			String s = (String) o;
			if (!exclude.contains(s)) {
				dest.add(s);
			}
		}
		if (dest.size() < 10) {
			for (Object o : fallback) {
				String s = (String) o;
				if (!dest.contains(s) && !exclude.contains(s)) {
					dest.add(s);
				}
			}
		}
	}

	/**
	 * Posts the action on the UI handler after delayMillis; the 200 ms used by the list click lets
	 * the row redraw as active first. "znovu" stores the game as a configured game and opens
	 * ConfigHraActivity only when the current game has ended; otherwise it clears the highlight
	 * and shows a toast. "odebrat" deletes the chest entry, sets HistorieActivity.chestChanged and
	 * finishes. Any other action string does nothing.
	 */
	private void runDelayed(final String action, int delayMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (action.equals("znovu")) {
					if (TableLayout.database.isGameEnded()) {
						// uložit jako konfigurovanou hru
						TableLayout.database.setConfigHra(historyId, ConfigHraImageView.controller, inChest);
						Intent i = new Intent(activity, ConfigHraActivity.class);
						startActivity(i);
						activity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
					} else {
						if (selectedEntry != null && adapter != null) {
							selectedEntry.active = false;
							adapter.notifyDataSetChanged();
						}
						Toast.makeText(activity, "Nejprve dohraj hru.", Toast.LENGTH_SHORT).show();
					}
				} else if (action.equals("odebrat")) {
					TableLayout.database.deleteBedna(historyId);
					HistorieActivity.chestChanged = true;
					finish();
				}
			}
		}, delayMillis);
	}

	/**
	 * Joins names from index from to index to, both inclusive, dropping one leading "0" from each;
	 * every name gets a leading space and a trailing comma. Example: ["05","12"] from 0 to 1 gives
	 * " 5, 12,". Indexes must lie inside the list.
	 */
	private String joinNameRange(ArrayList names, int from, int to) {
		String result = "";
		for (int i = from; i <= to; i++) {
			String name = (String) names.get(i);
			if (name.startsWith("0")) {
				name = name.substring(1);
			}
			result = result + " " + name + ",";
		}
		return result;
	}

	/**
	 * Only rank 1 shows the filled star; any other value, including 0, shows the empty one.
	 */
	private void setStarImage(int rank) {
		ImageButton star = findViewById(R.id.butHisDetailStar);
		if (rank == 1) {
			star.setImageResource(R.drawable.star);
		} else {
			star.setImageResource(R.drawable.star_empty);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historie_detail);
		// Fullscreen follows the cached "check_fullscreen" setting, defaulting to "y" when none is
		// stored.
		if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		activity = this;
		this.gameRecord = null;
		TextView hraTitle = findViewById(R.id.txtHraDetail);
		ImageView trumf = findViewById(R.id.imgTrumfDetail);
		ImageView tlaci = findViewById(R.id.imgTlaciDetail);
		TextView flek = findViewById(R.id.txtFlekovaniDetail);
		TextView eso = findViewById(R.id.txtUhranoDetail);
		TextView sloupec = findViewById(R.id.txtPenizeDetail);
		TextView body = findViewById(R.id.txtBodyDetail);
		TextView premieBody = findViewById(R.id.txtPremioveBody);
		TextView hraId = findViewById(R.id.txtDetailHraID);
		// zpracovat inicializaci dat
		source = getIntent().getStringExtra("odkud");
		// With -1 the whole loading block is skipped, but the button listeners below are still
		// registered.
		historyId = getIntent().getIntExtra("id_historie", -1);
		String intent = getIntent().getStringExtra("bedna");
		// A missing or empty "bedna" extra counts as "n", so the screen reads from the normal
		// history.
		if (intent == null || intent.isEmpty()) {
			intent = "n";
		}
		inChest = intent.equals("y");
		if (historyId > -1) {
			// Opens the shared database when this screen starts before TableLayout has set it.
			if (TableLayout.database == null) {
				TableLayout.database = GameDatabase.getInstance(activity);
			}
			if (TableLayout.database != null) {
				// The record is dereferenced immediately below, so getHra must return a record for
				// this id.
				gameRecord = TableLayout.database.getHra(historyId, inChest);
				hraId.setText(Html.fromHtml("<small>" + historyId + "</small>"));
				// rok becomes 1 for header-only cases (nobody bid, or a thrown-away game with an
				// actor); it hides the result line and both suit images later.
				int rok = 0;
				String titleText = "";
				// bidB -1 means no bidder, so the title names only the forehand bidA.
				if (gameRecord.bidB == -1) {
					titleText = "nikdo nelicitoval" + ", forhont: <b>" + TableLayout.playerNames.get(gameRecord.bidA) + "</b>";
					rok = 1;
				}
				entries = new ArrayList();
				TableLayout.buildCardGroups(gameRecord, entries, false);
				// Chest games get one extra locked row at the end; clicking it removes the game
				// from the chest.
				if (inChest) {
					RoundInfo ze = new RoundInfo();
					ze.locked = true;
					entries.add(ze);
				}
				// slotK -1 marks a thrown-away game: every detail line is collapsed to height 0
				// and the button that hides the top panel is made invisible.
				if (gameRecord.slotK == -1) {
					// *****zahozeno*******
					if (gameRecord.bidB > -1) {
						titleText = "zahozená hra"
							+ ",  aktér: <b>" + TableLayout.playerNames.get(gameRecord.bidB)
							+ "</b>, forhont: <b>" + TableLayout.playerNames.get(gameRecord.bidA) + "</b>";
						rok = 1;
					}
					flek.setHeight(0);
					sloupec.setHeight(0);
					body.setHeight(0);
					eso.setHeight(0);
					premieBody.setHeight(0);
					RelativeLayout horni = findViewById(R.id.rlDetailTopBody);
					ImageButton hide = findViewById(R.id.butHideDetailTop);
					hide.setVisibility(View.INVISIBLE);
				} else {
					// slotK indexes GameType.values() directly.
					GameType gt = GameType.values()[gameRecord.slotK];
					titleText = gt.getNominativeName() +
						",  aktér: <b>" + TableLayout.playerNames.get(gameRecord.bidB)
						+ "</b>, forhont: <b>" + TableLayout.playerNames.get(gameRecord.bidA) + "</b>";
					// For slotK 6 or 7 both suit images collapse, for other values below 8 only
					// the slotM image does, and from 8 up both stay.
					if (gameRecord.slotK == 6 || gameRecord.slotK == 7) {
						trumf.getLayoutParams().width = 0;
						tlaci.getLayoutParams().width = 0;
					} else if (gameRecord.slotK < 8) {
						tlaci.getLayoutParams().width = 0;
					}
					// contract 0 to 3 picks the heart, bell, leaf or acorn bitmap; any other value
					// leaves the layout's image. slotM below uses the same mapping.
					if (gameRecord.contract > -1) {
						if (gameRecord.contract == 0) {
							trumf.setImageBitmap(MariasApplication.appComponent.getHeartBitmap());
						} else if (gameRecord.contract == 1) {
							trumf.setImageBitmap(MariasApplication.appComponent.getBellBitmap());
						} else if (gameRecord.contract == 2) {
							trumf.setImageBitmap(MariasApplication.appComponent.getLeafBitmap());
						} else if (gameRecord.contract == 3) {
							trumf.setImageBitmap(MariasApplication.appComponent.getAcornBitmap());
						}
					}
					if (gameRecord.slotM > -1) {
						if (gameRecord.slotM == 0) {
							tlaci.setImageBitmap(MariasApplication.appComponent.getHeartBitmap());
						} else if (gameRecord.slotM == 1) {
							tlaci.setImageBitmap(MariasApplication.appComponent.getBellBitmap());
						} else if (gameRecord.slotM == 2) {
							tlaci.setImageBitmap(MariasApplication.appComponent.getLeafBitmap());
						} else if (gameRecord.slotM == 3) {
							tlaci.setImageBitmap(MariasApplication.appComponent.getAcornBitmap());
						}
					}
					// In licitovany mode the flek text is built from the record's slots; in other
					// modes VolenyController.describeFlek builds it from gameRecord.text.
					if (TableLayout.gameMode == PlayMode.licitovany) {
						String vse = "";
						// slotT is the doubling level of the game, used 1-based into Multiplier,
						// so level 1 reads Multiplier.values()[0].
						if (gameRecord.slotT> -1){
							vse = "" + "flek hra: <b>"
								+ Multiplier.values()[gameRecord.slotT - 1] + "</b>";
							// Each player's level is encoded as a two-character string, level
							// digit then player index, so sorting orders by level and then by
							// player. Example: slotN 2 and slotP 1 give "20" and "12"; after
							// sorting, player 2 at Multiplier[0] is listed before player 0 at
							// Multiplier[1].
							ArrayList flBids = new ArrayList();
							if (gameRecord.slotN> -1) {
								flBids.add("" + gameRecord.slotN+ '0');
							}
							if (gameRecord.slotO> -1) {
								flBids.add("" + gameRecord.slotO+ '1');
							}
							if (gameRecord.slotP> -1) {
								flBids.add("" + gameRecord.slotP+ '2');
							}
							Collections.sort(flBids);
							String pom = "";
							for (Object flb : flBids) {
								String s = (String) flb;
								char[] c = s.toCharArray();
								int idxFlek = Character.getNumericValue(c[0]) - 1;
								int idxPlayer = Character.getNumericValue(c[1]);
								String res = TableLayout.playerNames.get(idxPlayer) + ": "
									+ Multiplier.values()[idxFlek];
								// pom accumulates the entries as a comma-separated list in sorted
								// order.
								if (pom.isEmpty()) {
									pom = res;
								} else {
									res = pom + ", " + res;
									pom = res;
								}
							}
							vse = vse + " (" + pom + ")";
						}
						// The second block covers the sedma or sto doubling, labelled "sto" when
						// slotK is above 7; it starts on a new HTML line when the first block
						// produced text.
						if (gameRecord.slotU> -1){
							vse = vse + (vse.isEmpty() ? "" : "<br/>") + "flek "
								+ (gameRecord.slotK > 7 ? "sto" : "sedma") + ": <b>"
								+ Multiplier.values()[gameRecord.slotU - 1] + "</b>";
							ArrayList flBids = new ArrayList();
							if (gameRecord.slotQ> -1) {
								flBids.add("" + gameRecord.slotQ+ '0');
							}
							if (gameRecord.slotR> -1) {
								flBids.add("" + gameRecord.slotR+ '1');
							}
							if (gameRecord.slotS> -1) {
								flBids.add("" + gameRecord.slotS+ '2');
							}
							Collections.sort(flBids);
							String pom = "";
							for (Object flb : flBids) {
								String s = (String) flb;
								char[] c = s.toCharArray();
								int idxFlek = Character.getNumericValue(c[0]) - 1;
								int idxPlayer = Character.getNumericValue(c[1]);
								String res = TableLayout.playerNames.get(idxPlayer) + ": "
									+ Multiplier.values()[idxFlek];
								if (pom.isEmpty()) {
									pom = res;
								} else {
									res = pom + ", " + res;
									pom = res;
								}
							}
							vse = vse + " (" + pom + ")";
						}
						// With no doubling at all, game codes below 2 also get the "nehrálo se"
						// note.
						if (vse.isEmpty()) {
							if (gt.getCode() < 2) {
								vse = "žádný flek" + ", nehrálo se";
							} else {
								vse = "žádný flek";
							}
						}
						flek.setText(Html.fromHtml(vse));
					} else {
						flek.setText(Html.fromHtml(VolenyController.describeFlek(gameRecord.text, gameRecord.slotK)));
					}
					boolean esa = false;
					if (rok == 0) {
						String uhrano = "";
						if (TableLayout.gameMode == PlayMode.licitovany) {
							String typHry = "";
							// Codes 0, 1, 3 and 5 add a sedma verdict and codes 9 and 11 a sto
							// verdict, both from flagH; all others show only the game verdict from
							// flagG.
							if (gt.getCode() < 2 || gt.getCode() == 3 || gt.getCode() == 5) {
								typHry = "sedma";
							} else if (gt.getCode() == 9 || gt.getCode() == 11) {
								typHry = "sto";
							} else {
								typHry = "";
							}
							uhrano = "vyhraná hra: "
								+ (gameRecord.flagG ? "<font color='#00ff00'>ANO</font>"
								: "<font color='#ff0000'>NE</font>");
							if (!typHry.isEmpty()) {
								String sed = (gameRecord.flagH ? "<font color='#00ff00'>ANO</font>"
									: "<font color='#ff0000'>NE</font>");
								if (typHry.equals("sedma")) {
									uhrano = uhrano + ", vyhraná sedma: " + sed;
								} else if (typHry.equals("sto")) {
									uhrano = uhrano + ", vyhrané sto: " + sed;
								}
							}
						} else {
							uhrano = VolenyController.describeResult(gameRecord.text, gameRecord.flagG, gameRecord.flagH, gameRecord.slotK);
						}
						eso.setText(Html.fromHtml(uhrano));
						// esa permits the points line for codes below 6 and for 9 and 11; it stays
						// false when the result line is skipped.
						esa = true;
						if ((gt.getCode() >= 6) && gt.getCode() != 9 && gt.getCode() != 11) {
							esa = false;
						}
					} else {
						eso.setHeight(0);
					}
					// penizky
					sloupec.setText(Html.fromHtml(TableLayout.playerNames.get(0)
						+ ": " + TableLayout.colorText(TableLayout.formatScore(gameRecord.countA, true), "#00ff00")
						+ ", " + TableLayout.playerNames.get(1) + ": "
						+ TableLayout.colorText(TableLayout.formatScore(gameRecord.countB, true), "#00ff00")
						+ ", " + TableLayout.playerNames.get(2) + ": "
						+ TableLayout.colorText(TableLayout.formatScore(gameRecord.countC, true), "#00ff00")));
					// body
					if (esa && ((gameRecord.countE > 0) || (gameRecord.countF > 0))) {
						// countE is the actor's points and countF the opponents'. For codes 2 to 5
						// with the actor under 100, the opponents show countF minus
						// scoreDirect(entries) with the full value in brackets, e.g. 60 and 20
						// give "40(60)". In voleny mode the actor's figure is reduced the same way
						// by scoreShifted.
						String btBody = "" + gameRecord.countF;
						String mcBody = "" + gameRecord.countE;
						if (gt.getCode() > 1 && gt.getCode() < 6 && gameRecord.countE < 100) {
							btBody = "" + (gameRecord.countF - gameRecord.scoreDirect(entries)) + "(" + gameRecord.countF + ")";
						}
						if (TableLayout.gameMode == PlayMode.voleny && gameRecord.startIndex > -1 && gameRecord.countF < 100) {
							mcBody = "" + (gameRecord.countE - gameRecord.scoreShifted(entries)) + "(" + gameRecord.countE + ")";
						}
						body.setText("body aktér: " + mcBody + ", proti: " + btBody);
					} else {
						body.setHeight(0);
					}
					String orly = "";
					// Premium points for players 0, 1 and 2 come from valueY, valueZ and valueA0,
					// each shown only when positive.
					if (gameRecord.valueY > 0) {
						orly = "<font color='#0000FF'>"
							+ TableLayout.playerNames.get(0) + ": " + gameRecord.valueY + "</font>";
					}
					if (gameRecord.valueZ > 0) {
						if (!orly.isEmpty()) {
							orly = orly + ", ";
						}
						orly = orly + "<font color='#0000FF'>"
							+ TableLayout.playerNames.get(1) + ": " + gameRecord.valueZ + "</font>";
					}
					if (gameRecord.valueA0 > 0) {
						if (!orly.isEmpty()) {
							orly = orly + ", ";
						}
						orly = orly + "<font color='#0000FF'>"
							+ TableLayout.playerNames.get(2) + ": " + gameRecord.valueA0 + "</font>";
					}
					if (!orly.isEmpty()) {
						orly = "Prémiové body: " + orly;
						// For each player index, parseIndexList reads bid ids out of labelB0, or
						// returns null; every id's description is appended on its own line.
						for (int idx = 0; idx < 3; idx++) {
							ArrayList decodedBids = BidScorer.parseIndexList(gameRecord.labelB0, idx);
							if (decodedBids != null) {
								for (Object bid : decodedBids) {
									orly = orly + "<br><font color='#0000FF'>"
										+ BidScorer.findBidById((Integer) bid).description + "</font>";
								}
							}
						}
					}
					if (!orly.isEmpty()) {
						premieBody.setText(Html.fromHtml(orly));
					} else {
						premieBody.setHeight(0);
					}
				}
				// skryt obrazky trumfu
				if (rok != 0) {
					trumf.getLayoutParams().width = 0;
					tlaci.getLayoutParams().width = 0;
				}
				hraTitle.setText(Html.fromHtml(titleText));
				// nastaveni hvezdy
				setStarImage(gameRecord.indexC0);
				adapter = new DetailAdapter(this, R.layout.row_historie, entries);
				android.widget.ListView lv = findViewById(R.id.listHistorieDetail);
				lv.setAdapter(adapter);
				// reagovat na klik
				handler = new Handler();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
						// Only marked rows (replay) and locked rows (chest removal) react; the row
						// is drawn active first, and a row that is both marked and locked is
						// treated as marked.
						selectedEntry = (RoundInfo) entries.get(position);
						if (selectedEntry.marked || selectedEntry.locked) {
							selectedEntry.active = true;
							adapter.notifyDataSetChanged();
							if (selectedEntry.marked) {
								runDelayed("znovu", 200);
							} else if (selectedEntry.locked) {
								runDelayed("odebrat", 200);
							}
						}
					}
				});
			} else {
				// No database means nothing can be shown, so the screen closes.
				finish();
			}
		}
		// Toggles the top panel by its current measured height: 0 collapses it and hides the menu
		// button, anything else restores wrap_content; requestLayout is needed because the params
		// are edited in place.
		final ImageButton but = findViewById(R.id.butHideDetailTop);
		but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				android.widget.RelativeLayout top = findViewById(R.id.rlDetailTopBody);
				ImageButton mnu = findViewById(R.id.buttonDetailMenu);
				if (top.getHeight() > 0) {
					top.getLayoutParams().height = 0;
					but.setImageResource(R.drawable.sipka_down);
					mnu.setVisibility(View.INVISIBLE);
				} else {
					top.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					but.setImageResource(R.drawable.sipka_up);
					mnu.setVisibility(View.VISIBLE);
				}
				top.requestLayout();
			}
		});
		ImageButton bs = findViewById(R.id.butHisDetailStar);
		bs.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (historyId > -1) {
					// Only a non-negative result from toggleStar updates the icon and starHolder.
					int rank = TableLayout.database.toggleStar(historyId, inChest);
					if (rank > -1) {
						// nastavit imageview
						setStarImage(rank);
						if (starHolder != null) {
							starHolder.maxRank = rank;
						}
					}
				}
			}
		});
		final ImageButton menuButton = findViewById(R.id.buttonDetailMenu);
		menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// The ContextThemeWrapper applies the PopupMenu style to the popup.
				ContextThemeWrapper ctw = new ContextThemeWrapper(HistorieDetailActivity.this, R.style.PopupMenu);
				PopupMenu popup = new PopupMenu(ctw, v);
				popup.getMenuInflater().inflate(R.menu.popup_detail, popup.getMenu());
				MenuItem deleteItem = popup.getMenu().findItem(R.id.popSmazatZTruhly);
				MenuItem nactiSnimani = popup.getMenu().findItem(R.id.popSnimani);
				// "Delete from chest" is offered only for chest games, and the Snimani item only
				// outside the chest.
				nactiSnimani.setVisible(false);
				if(inChest) {
					deleteItem.setVisible(true);
					nactiSnimani.setVisible(false);
				} else {
					deleteItem.setVisible(false);
					nactiSnimani.setVisible(true);
				}
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// The mail body starts with blank lines for the user's text, then a marker
						// line, the app version and, when a record is loaded, a reconstruction of
						// the deal.
						if (item.getItemId() == R.id.popDetailMail) {
							StringBuilder sb = new StringBuilder();
							sb.append('\n');
							sb.append('\n');
							sb.append('\n');
							sb.append("Tohle prosím nemažte:");
							sb.append('\n');
							sb.append("v: " + TableLayout.appVersion);
							sb.append('\n');
							if (gameRecord != null) {
								// Entry 0 is the deal row: the talon is its tricks list when that
								// has exactly two items, otherwise its cards; dealt falls back to
								// the talon when cards is not exactly two long.
								RoundInfo dealRound = (RoundInfo) entries.get(0);
								ArrayList talon = dealRound.tricks;
								if (talon.size() != 2) {
									talon = dealRound.cards;
								}
								ArrayList dealt = dealRound.cards;
								if (dealt.size() != 2) {
									dealt = talon;
								}
								// Rows 1 to 3 are read as the three hands; hands are written only
								// when each lists more than nine cards, the talon has exactly two
								// and each hand keeps at least ten after the talon cards are
								// removed.
								RoundInfo round1 = (RoundInfo) entries.get(1);
								RoundInfo round2 = (RoundInfo) entries.get(2);
								RoundInfo round3 = (RoundInfo) entries.get(3);
								if (round1.cards.size() > 9
									&& round2.cards.size() > 9
									&& round3.cards.size() > 9
									&& talon.size() == 2) {
									ArrayList handA = new ArrayList();
									ArrayList handB = new ArrayList();
									ArrayList handC = new ArrayList();
									fillUniqueNames(round1.cards, talon, dealt, handA);
									fillUniqueNames(round2.cards, talon, dealt, handB);
									fillUniqueNames(round3.cards, talon, dealt, handC);
									if (handA.size() > 9 && handB.size() > 9 && handC.size() > 9) {
										// Hands are written as two five-card halves with the talon
										// between them, rotated so the hand for bidA comes first:
										// bidA 1 gives B, C, A, bidA 2 gives C, A, B, anything
										// else A, B, C.
										if (gameRecord.bidA == 1) {
											sb.append(joinNameRange(handB, 0, 4));
											sb.append('\n');
											sb.append(joinNameRange(handC, 0, 4));
											sb.append('\n');
											sb.append(joinNameRange(handA, 0, 4));
										} else if (gameRecord.bidA == 2) {
											sb.append(joinNameRange(handC, 0, 4));
											sb.append('\n');
											sb.append(joinNameRange(handA, 0, 4));
											sb.append('\n');
											sb.append(joinNameRange(handB, 0, 4));
										} else {
											sb.append(joinNameRange(handA, 0, 4));
											sb.append('\n');
											sb.append(joinNameRange(handB, 0, 4));
											sb.append('\n');
											sb.append(joinNameRange(handC, 0, 4));
										}
										sb.append('\n');
										sb.append(joinNameRange(talon, 0, 1));
										sb.append('\n');
										if (gameRecord.bidA == 1) {
											sb.append(joinNameRange(handB, 5, 9));
											sb.append('\n');
											sb.append(joinNameRange(handC, 5, 9));
											sb.append('\n');
											sb.append(joinNameRange(handA, 5, 9));
										} else if (gameRecord.bidA == 2) {
											sb.append(joinNameRange(handC, 5, 9));
											sb.append('\n');
											sb.append(joinNameRange(handA, 5, 9));
											sb.append('\n');
											sb.append(joinNameRange(handB, 5, 9));
										} else {
											sb.append(joinNameRange(handA, 5, 9));
											sb.append('\n');
											sb.append(joinNameRange(handB, 5, 9));
											sb.append('\n');
											sb.append(joinNameRange(handC, 5, 9));
										}
										sb.append('\n');
									}
								}
								// Compact coded lines follow, each holding raw record fields in a
								// fixed order.
								sb.append("f: " + gameRecord.bidA);
								sb.append('\n');
								sb.append("a: " + gameRecord.bidB + ", " + gameRecord.slotK + ", " + gameRecord.contract
									+ ", " + gameRecord.slotM);
								sb.append('\n');
								sb.append("r: " + gameRecord.slotI + ", " + gameRecord.slotJ);
								sb.append('\n');
								sb.append("h: " + gameRecord.slotT + ", " + gameRecord.slotN + ", " + gameRecord.slotO
									+ ", " + gameRecord.slotP);
								sb.append('\n');
								sb.append("p: " + gameRecord.slotU + ", " + gameRecord.slotQ + ", " + gameRecord.slotR
									+ ", " + gameRecord.slotS);
								sb.append('\n');
								sb.append("m: " + gameRecord.countA + ", " + gameRecord.countB + ", " + gameRecord.countC);
								sb.append('\n');
								sb.append("b: " + gameRecord.countE + ", " + gameRecord.countF);
								sb.append('\n');
								// Booleans are written as 0 or 1: "w" holds flagG and flagH, "t"
								// holds flagI, flagJ and flagK.
								String flags = (gameRecord.flagG ? "1" : "0");
								sb.append("w: " + (gameRecord.flagH ? flags + ", 1" : flags + ", 0"));
								sb.append('\n');
								flags = (gameRecord.flagI ? "1" : "0");
								flags = (gameRecord.flagJ ? flags + ", 1" : flags + ", 0");
								sb.append("t: " + (gameRecord.flagK ? flags + ", 1" : flags + ", 0"));
								sb.append('\n');
								sb.append('\n');
								// typ chooses which stored string getGameString returns: "hra",
								// "voleny", "bedna" or "bednavoleny", depending on chest and play
								// mode.
								String typ = "hra";
								if (TableLayout.gameMode == PlayMode.voleny) {
									typ = "voleny";
								}
								if (inChest) {
									typ = "bedna";
									if (TableLayout.gameMode == PlayMode.voleny) {
										typ += "voleny";
									}
								}
								sb.append(TableLayout.database.getGameString(historyId, typ));
								// Outside the chest, labelD0 is appended with "cards_start" and
								// "kopnuti" shortened to "cs" and "k".
								if ((typ.equals("hra") || typ.equals("voleny"))
									&& gameRecord.labelD0 != null) {
									sb.append('\n');
									sb.append('\n');
									sb.append(gameRecord.labelD0
										.replace("cards_start", "cs")
										.replace("kopnuti", "k"));
								}
							}
							// The rfc822 type plus a chooser lists mail apps; if no activity can
							// take the intent, a toast replaces the crash.
							Intent email = new Intent(Intent.ACTION_SEND);
							email.setType("message/rfc822");
							email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@cardgame.example"});
							email.putExtra(Intent.EXTRA_SUBJECT, "Mariáš");
							email.putExtra(Intent.EXTRA_TEXT, sb.toString());
							try {
								startActivity(Intent.createChooser(email, "Poslat mail"));
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(activity,
									"Nenalezen žádný mailový klient.",
									Toast.LENGTH_SHORT).show();
							}
						} else if (item.getItemId() == R.id.popDetailObrazek) {
							try {
								if (gameRecord == null) {
									return true;
								}
								// kontrola prav
								if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q && !requestStoragePermission()){
									return true;
								}
								// A card slot is 125 px high and 125 × cardRatio wide; the face is
								// drawn inset by 3 px, hence 6 px narrower and 119 px high.
								Canvas canvas = new Canvas();
								float cardHeight = 125;
								float cardWidth2 = cardHeight * TableLayout.cardRatio;
								float cardWidth = cardWidth2 - 6;
								float cardHeight2 = 119;
								// práce s výsledkem
								int i = 0;
								// Only rows that are neither marked nor locked are drawn, each 170
								// px high, so 12 such rows make a 1000 x 2040 bitmap. With no such
								// row the height is 0 and createBitmap throws. The outer catch
								// then logs it and tells the user.
								for (Object o : entries) {
									RoundInfo round = (RoundInfo) o;
									if (!round.marked && !round.locked) {
										i++;
									}
								}
								float hl = 170;
								int imageHeight = Math.round(i * hl);
								int imageWidth = 1000;
								Bitmap image = Bitmap.createBitmap(imageWidth,
									imageHeight, Bitmap.Config.ARGB_8888);
								canvas.setBitmap(image);
								Paint paint = new Paint();
								paint.setAntiAlias(true);
								Paint pTitle = new Paint();
								pTitle.setAntiAlias(true);
								pTitle.setColor(Color.BLACK);
								pTitle.setTextSize(20);
								int color = Color.parseColor("#cccccc");
								paint.setColor(color);
								//výplň celého obrázku
								canvas.drawRect(0, 0, imageWidth, imageHeight, paint);
								Resources resources = getResources();
								Bitmap b = BitmapFactory.decodeResource(resources,
									R.drawable.template);
								// Deck type "f" or "g" selects a matching card template; any other
								// type keeps the default.
								if (MariasApplication.appComponent.getDeckType().equals("f")) {
									b = BitmapFactory.decodeResource(resources,
										R.drawable.template_f);
								} else if (MariasApplication.appComponent.getDeckType().equals("g")) {
									b = BitmapFactory.decodeResource(resources,
										R.drawable.template_g);
								}
								// The template is scaled once to the full slot size and reused
								// behind every card.
								Bitmap template = Bitmap.createScaledBitmap(b, Math.round(cardWidth2), Math.round(cardHeight), true);
								color = Color.parseColor("#808080");
								paint.setColor(color);
								// posVertical is the baseline of a row's title, posClip the top of
								// its cards, and posClip2 the text line beside cards in trick
								// rows.
								float posHorizontal = 10;
								float posVertical = 30;
								float posClip = 35;
								float posClip2 = 0;
								String title = "";
								for (Object o : entries) {
									RoundInfo round = (RoundInfo) o;
									if (!round.marked && !round.locked) {
										// The highlighted row is the deal summary: talon after
										// dealing (tricks), talon after discarding (cards), then a
										// text block with forehand, actor, game and suits.
										if (round.highlighted) {
											// nejdrive talon
											if (round.tricks.size() > 0) {
												canvas.drawText("talon po rozdání", posHorizontal, posVertical - 3, pTitle);
												for (Object tr : round.tricks) {
													int cardNumber = Integer.parseInt((String) tr);
													Bitmap card = BitmapFactory.decodeResource(resources,
														TableLayout.cardList.get(cardNumber).points);
													Rect src = new Rect(0, 0, card.getWidth(),
														card.getHeight());
													Rect dst = new Rect(Math.round(posHorizontal + 3), Math.round(posClip + 3), Math.round(posHorizontal + 3 + cardWidth), Math.round(posClip + 3 + cardHeight2));
													canvas.drawBitmap(template, posHorizontal, posClip, paint);
													canvas.drawBitmap(card, src, dst, paint);
													posHorizontal += cardWidth2 + 5;
												}
												// After the first talon, x moves to the larger of
												// 100 plus the label width and 10 + two card widths
												// + 100; with a card width of 75 that minimum is
												// 260.
												posHorizontal = 100 + pTitle.measureText("talon po rozdání");
												posHorizontal = posHorizontal < (10 + cardWidth2 * 2 + 100) ? (10 + cardWidth2 * 2 + 100) : posHorizontal;
											}
											canvas.drawText("talon po odhození", posHorizontal, posVertical - 3, pTitle);
											for (Object cd : round.cards) {
												int cardNumber = Integer.parseInt((String) cd);
												Bitmap card = BitmapFactory.decodeResource(resources,
													TableLayout.cardList.get(cardNumber).points);
												Rect src = new Rect(0, 0, card.getWidth(),
													card.getHeight());
												Rect dst = new Rect(Math.round(posHorizontal + 3), Math.round(posClip + 3), Math.round(posHorizontal + 3 + cardWidth), Math.round(posClip + 3 + cardHeight2));
												canvas.drawBitmap(template, posHorizontal, posClip, paint);
												canvas.drawBitmap(card, src, dst, paint);
												posHorizontal += cardWidth2 + 5;
											}
											//další řádek
											posHorizontal += 150;
											float posText = posVertical + 20;
											if (gameRecord.bidA > -1) {
												canvas.drawText("forhont: " + TableLayout.playerNames.get(gameRecord.bidA), posHorizontal, posText - 3, pTitle);
												posText += 30;
											}
											if (gameRecord.bidB > -1) {
												canvas.drawText("akter: " + TableLayout.playerNames.get(gameRecord.bidB), posHorizontal, posText - 3, pTitle);
												posText += 30;
											}
											if (gameRecord.slotK > -1) {
												canvas.drawText("hra: " + GameType.values()[gameRecord.slotK].getDisplayName(), posHorizontal, posText - 3, pTitle);
												posText += 30;
											}
											// The suit line is skipped for slotK 6 and 7 and for
											// thrown-away games.
											if (gameRecord.slotK != 6 && gameRecord.slotK != 7 && gameRecord.slotK > -1) {
												title = "";
												if (gameRecord.contract > -1) {
													title = "trumf: " + Suit.values()[gameRecord.contract].getLocalizedName();
												}
												if (gameRecord.slotM > -1) {
													title += ", strká: " + Suit.values()[gameRecord.slotM].getLocalizedName();
												}
												canvas.drawText(title, posHorizontal, posText - 3, pTitle);
											}
											//další řádky
											float posLine = posClip + cardHeight + 10;
											canvas.drawLine(0, posLine, imageWidth, posLine, paint);
											// continue skips the ordinary row branches; like every
											// drawn row, this one advances posVertical by 170 to
											// match the height computed above.
											posVertical += hl;
											continue;
										}
										// Rows that list cards draw their HTML title as plain text
										// and then the cards left to right.
										if (round.cards.size() > 0) {
											posClip = posVertical + 5;
											canvas.drawText(Html.fromHtml(round.title).toString(), 10, posVertical - 3, pTitle);
											posHorizontal = 10;
											for (Object st : round.cards) {
												int cardNumber = Integer.parseInt((String) st);
												Bitmap card = BitmapFactory.decodeResource(resources,
													TableLayout.cardList.get(cardNumber).points);
												Rect src = new Rect(0, 0, card.getWidth(),
													card.getHeight());
												Rect dst = new Rect(Math.round(posHorizontal + 3), Math.round(posClip + 3), Math.round(posHorizontal + 3 + cardWidth), Math.round(posClip + 3 + cardHeight2));
												canvas.drawBitmap(template, posHorizontal, posClip, paint);
												canvas.drawBitmap(card, src, dst, paint);
												posHorizontal += cardWidth2 + 5;
											}
											//další řádky
											float posLine = posClip + cardHeight + 10;
											canvas.drawLine(0, posLine, imageWidth, posLine, paint);
											posVertical += hl;
										} else {
											// Trick rows draw the count, then each played card
											// preceded by its player name; "hlas" is centred above
											// a card whose flag is set, and "bere" with the
											// subtitle ends the row. posClip2 sits 62.5 px down,
											// half a card height.
											posClip = posVertical + 5;
											canvas.drawText("" + round.count, 10, posVertical - 3, pTitle);
											posClip2 = posVertical + 62.5f;
											float pom = pTitle.measureText("hlas");
											posHorizontal = 10;
											for (Object cd : round.points) {
												ItemInfo element = (ItemInfo) cd;
												canvas.drawText(element.name, posHorizontal, posClip2, pTitle);
												posHorizontal += pTitle.measureText(element.name) + 5;
												int cardNumber = element.number;
												Bitmap card = BitmapFactory.decodeResource(resources,
													TableLayout.cardList.get(cardNumber).points);
												Rect src = new Rect(0, 0, card.getWidth(),
													card.getHeight());
												Rect dst = new Rect(Math.round(posHorizontal + 3), Math.round(posClip + 3), Math.round(posHorizontal + 3 + cardWidth), Math.round(posClip + 3 + cardHeight2));
												canvas.drawBitmap(template, posHorizontal, posClip, paint);
												canvas.drawBitmap(card, src, dst, paint);
												if (element.flag) {
													canvas.drawText("hlas", posHorizontal + (cardWidth2 / 2) - pom / 2, posVertical - 3, pTitle);
												}
												posHorizontal += cardWidth2 + 20;
											}
											posHorizontal += 10;
											canvas.drawText("bere " + round.subtitle, posHorizontal, posClip2, pTitle);
											//další řádky
											float posLine = posClip + cardHeight + 10;
											canvas.drawLine(0, posLine, imageWidth, posLine, paint);
											posVertical += hl;
										}
									}
								}
								// The file name is built from the game name, or "detail" for a
								// thrown-away game, plus the short names of the trump and slotM
								// suits when set.
								if (gameRecord.slotK > -1) {
									title = GameType.values()[gameRecord.slotK].getNominativeName();
								} else {
									title = "detail";
								}
								if (gameRecord.contract > -1) {
									title += "_" + Suit.values()[gameRecord.contract].getShortName();
								}
								if (gameRecord.slotM > -1) {
									title += "_" + Suit.values()[gameRecord.slotM].getShortName();
								}
								// The file lives in the app cache and is replaced on every export;
								// try-with-resources closes the stream after writing the JPEG at
								// quality 70.
								File newPath = getCacheDir();
								File imagePath = new File(newPath, title + ".jpg");
								//pokud existuje, tak smazat a vytvorit novy
								if (imagePath.exists()) {
									imagePath.delete();
								}
								try (FileOutputStream fileOutputStream = new FileOutputStream(imagePath)) {
									image.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
									fileOutputStream.flush();
								}
								Intent email = new Intent(Intent.ACTION_SEND);
								email.setType("application/image");
								email.putExtra(Intent.EXTRA_SUBJECT, "Mariáš - detail hry - " + title);
								// The authority must match a FileProvider declared by the app,
								// otherwise getUriForFile throws and the outer catch reports it.
								email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
									"eu.telmevik.licitak.provider", imagePath));
								try {
									activity.startActivity(Intent.createChooser(email, "Poslat mail"));
								} catch (ActivityNotFoundException ex) {
									Toast.makeText(activity,
										"Nenalezen žádný mailový klient.",
										Toast.LENGTH_SHORT).show();
								}
								return true;
							} catch (Exception ex) {
								// Any failure while rendering or writing the image is logged and
								// shown to the user. The method still returns true below.
								Log.i("somsac", "poslat detail error: " + ex.getMessage());
								Toast.makeText(activity,
									"Obrázek se nepodařilo vytvořit.",
									Toast.LENGTH_SHORT).show();
							}
						} else if (item.getItemId() == R.id.popZahratZnovu) {
							// Same replay rule as runDelayed's "znovu", but without the row
							// highlight to reset.
							if (TableLayout.database.isGameEnded()) {
								// uložit jako konfigurovanou hru
								TableLayout.database.setConfigHra(historyId, ConfigHraImageView.controller, inChest);
								Intent i = new Intent(activity, ConfigHraActivity.class);
								startActivity(i);
								activity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
							} else {
								Toast.makeText(activity, "Nejprve dohraj hru.", Toast.LENGTH_SHORT).show();
							}
						} else if (item.getItemId() == R.id.popSmazatZTruhly) {
							// Same removal as runDelayed's "odebrat": delete, flag the history
							// list and close.
							TableLayout.database.deleteBedna(historyId);
							HistorieActivity.chestChanged = true;
							finish();
						} else if (item.getItemId() == R.id.popSnimani) {
							if (gameRecord != null) {
								// Hands the loaded record to SnimaniActivity; nothing happens
								// without a record.
								SnimaniActivity.Companion.launch(activity, gameRecord );
							}
						}
						// Every menu item is reported as handled.
						return true;
					}
				});
				popup.show();
			}
		});
		// Kompatibilní zpětný eventhandler na zmáčknutí tlačítka zpět.
		getOnBackPressedDispatcher()
			.addCallback(this, new OnBackPressedCallback(true) {
				// Back navigation closes the screen through finishWithTransition so the
				// slide-right animation plays.
				@Override
				public void handleOnBackPressed() {
					finishWithTransition();
				}
			});
	}

}
