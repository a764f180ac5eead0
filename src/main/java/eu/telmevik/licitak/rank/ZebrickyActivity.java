/*
 * Lists the rankings in RankData.selected and lets the user refresh them from the server at most
 * once per interval. A refresh posts the selected, qualifying rankings grouped by bid level
 * ("send_stat"). On a "zebricek" reply it downloads a zip by the returned id ("stat_zip"), unzips
 * it into TableLayout.cacheFile, asks the server to delete the zip, and parses the text file into
 * RankData.players. Server replies and row events from the adapter arrive as local broadcasts on
 * "eu.telmevik.licitak.zebricky", received only between onResume and onPause. The last refresh
 * time and the downloaded file's id are kept as the settings "zebricek_last_time" and
 * "zebricek_hrac_id".
 */
package eu.telmevik.licitak.rank;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.adapters.RankAdapter;

import ranking.RankRowEntry;

import app.network.RequestManager;

import app.layout.PlayMode;
import app.layout.TableLayout;

import eu.telmevik.licitak.web.SignInActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import xiix.eu.licitak.R;

public class ZebrickyActivity extends AppCompatActivity {
	private Activity hostActivity;
	private RankAdapter adapter;
	/**
	 * True only between launching SignInActivity from onCreate and the next onResume, so that this
	 * resume does not close the screen.
	 */
	private boolean mustSignIn;
	/**
	 * Minimum gap between server refreshes; also the length of the countdown shown on the refresh
	 * button.
	 */
	private int refreshIntervalSeconds = 3600; // 3600 = 1 hour
	/**
	 * Set in onCreate so that the first onResume, which follows reloadList, does not attach player
	 * stats a second time.
	 */
	private boolean firstTimeLoad = false;

    private final Handler handler = new Handler();
    /**
     * Ticks once a second while a countdown runs. updateRefreshButton re-posts it each time until
     * the interval has passed, and cancelButtonUpdate removes it in onPause.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            updateRefreshButton();
        }
    };

    /**
     * When set, the next onResume rebuilds the whole list instead of only reattaching player
     * stats, and clears the flag there.
     */
    public static boolean refreshPending;
    /**
     * Rebuilds the ranking data in order: stats are refreshed and values computed before the
     * player file is parsed and its rows attached. The adapter over RankData.selected is created
     * only once, so later calls rely on notifyDataSetChanged to show new data.
     */
    private void reloadList() {
		RankData.refreshStats();
		RankData.computeValues();
		loadPlayerData();
		RankData.attachPlayerStats();
        if(adapter == null) {
            adapter = new RankAdapter(this, R.layout.row_zebricek, RankData.selected);
            ListView lvZebricky = findViewById(R.id.listZebricky);
            lvZebricky.setAdapter(adapter);
        }
    }

	/**
	 * Parses the downloaded file named by the setting "zebricek_hrac_id" into RankData.players.
	 * Lines "obdobi=" and "zebricek=" set the scope and a two-letter code for the data lines that
	 * follow: a category letter, then "V" for voleny, while anything else means licitovany. Each
	 * data line holds ';'-separated "alias|points" entries, with an id as a third field when the
	 * alias is "x". Entries are ranked 1, 2, 3 in file order. With no stored id ("0") nothing is
	 * read and players is left unchanged.
	 */
	private void loadPlayerData() {
		String alias = TableLayout.cacheTranslation("zebricek_hrac_id", "0");
		if(alias.equals("0")) return;
		RankData.players.clear();
		File file = new File(TableLayout.cacheFile, alias);
		try (FileReader fileReader = new FileReader(file)) {
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String sEach,sScope = null,sRankCode = null;
			while((sEach = bufferedReader.readLine()) != null){
				if(sEach.startsWith("obdobi="))
					sScope = sEach.split("\\=")[1];
				else if(sEach.startsWith("zebricek="))
					sRankCode = sEach.split("\\=")[1];
				else if(sEach.startsWith("konecobdobi=")) continue;
				else if(sEach.indexOf("|") > 0){
					// Data lines that come before both header values are known, or whose category
					// code is unknown, are skipped.
					if((sScope != null)&&(sRankCode != null)){
						PlayerRecord oPlayerRecord = new PlayerRecord();
						oPlayerRecord.scope = Integer.parseInt(sScope);
						String sCat = sRankCode.substring(0,1);
						String sKind = sRankCode.substring(1,2);
						oPlayerRecord.category = RankData.Category.fromCode(sCat);
						oPlayerRecord.kind = PlayMode.licitovany;
						if(sKind.equals("V"))
							oPlayerRecord.kind = PlayMode.voleny;
						if(oPlayerRecord.category != null) {
							String[] sData = sEach.split("\\;");
							int iRank = 0;
							for (String sDatum : sData) {
								String[] sEntry = sDatum.split("\\|");
								RankRowEntry oPlayerRow = new RankRowEntry();
								oPlayerRow.alias = sEntry[0];
								int iPoints = Integer.parseInt(sEntry[1]);
								oPlayerRow.value = oPlayerRecord.category.formatValue(iPoints);
								iRank += 1;
								oPlayerRow.rank = iRank;
								if(oPlayerRow.alias.equals("x")&&(sEntry.length > 2))
									oPlayerRow.id = sEntry[2];
								// The user's own row matches either by name or by the stored file
								// id, and the record keeps that row's rank and formatted value.
								// For example, in "a|10;b|7" with b as the user, the record's rank
								// becomes 2.
								if((oPlayerRow.alias.equals(TableLayout.opponentName))||(alias.equals(oPlayerRow.id))) {
									oPlayerRow.own = true;
									oPlayerRecord.rank = iRank;
									oPlayerRecord.note = oPlayerRow.value;
								}
								oPlayerRecord.entries.add(oPlayerRow);
							}
							RankData.players.add(oPlayerRecord);
						}
					}
				} else
					Log.i("somsac", sEach);
			}
		} catch (Exception e) {
			// chyby na void nastavime
		}
	}

    /**
     * Returns false and shows a toast while at most refreshIntervalSeconds have passed since
     * "zebricek_last_time". For example, a refresh 1200 s ago gives 1200 <= 3600, so the result is
     * false. A stored 0 means no refresh yet and allows one.
     */
    private boolean mayRefresh() {
        boolean bFlag = true;
        long iLast = Long.parseLong(TableLayout.cacheTranslation("zebricek_last_time", "0"));
        if(iLast > 0) {
            long iNow = Calendar.getInstance().getTimeInMillis();
            int iTotalSeconds = (int) Math.round((iNow - iLast) / 1000);
            if(iTotalSeconds <= refreshIntervalSeconds) {
                Toast.makeText(hostActivity, "Obnovit žebříčky je možné jednou za hodinu.", Toast.LENGTH_LONG).show();
                bFlag = false;
            }
        }
        return bFlag;
    }

	/**
	 * Saves the names of the visible items of RankData.entries, joined by ';', as the setting
	 * "zebricky_alias", then redraws the list. The adapter must already exist.
	 */
	private void saveSelectedAliases() {
		String sData = "";
		for(RankItem polozka: RankData.entries) {
		    if(polozka.visible) {
		        if(!sData.isEmpty()) sData += ";";
		        sData += polozka.name;
            }
        }
		TableLayout.putSetting("zebricky_alias", sData);
        adapter.notifyDataSetChanged();
    }

    private void enableRefreshButton() {
        Button btnObnovit = findViewById(R.id.buttonZebrickyObnovit);
        btnObnovit.setText("OBNOVIT");
        btnObnovit.setEnabled(true);
    }

    private void disableRefreshButton() {
        Button btnObnovit = findViewById(R.id.buttonZebrickyObnovit);
        btnObnovit.setText("pracuji");
        btnObnovit.setEnabled(false);
    }

    /**
     * While the interval runs, shows the remaining wait instead of "OBNOVIT". A refresh 1200 s ago
     * gives 2400 s passed to formatTime, and a new tick is posted so the label changes each
     * second. Once the interval has passed, or with no refresh yet, the label goes back to
     * "OBNOVIT" and ticking stops. The button stays enabled during the countdown, and mayRefresh
     * enforces the wait.
     */
    private void updateRefreshButton() {
        String label = "OBNOVIT";
        long iLast = Long.parseLong(TableLayout.cacheTranslation("zebricek_last_time", "0"));
        if(iLast > 0) {
            long iPredNow = Calendar.getInstance().getTimeInMillis();
            int iPredMinut = (int) Math.round((iPredNow - iLast) / 1000);
            if(iPredMinut <= refreshIntervalSeconds) {
                int iRemains = refreshIntervalSeconds - iPredMinut;
                label = TableLayout.formatTime(iRemains, false);
                scheduleButtonUpdate();
            } else
                cancelButtonUpdate();
        } else
            cancelButtonUpdate();
        Button btnObnovit = findViewById(R.id.buttonZebrickyObnovit);
        btnObnovit.setText(label);
        btnObnovit.setEnabled(true);
    }

    private void closeWithTransition() {
		finish();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

    /**
     * Shows the last refresh time as day.month hours:minutes, or a no-data text when none is
     * stored.
     */
    private void showLastUpdateTime() {
        TextView txtLastUpdate = findViewById(R.id.txtPosledniDataCas);
        long iLast = Long.parseLong(TableLayout.cacheTranslation("zebricek_last_time", "0"));
        if(iLast > 0) {
            SimpleDateFormat oFormatter = new SimpleDateFormat("d.M. HH:mm");
            txtLastUpdate.setText(oFormatter.format(iLast));
        } else
            txtLastUpdate.setText("nejsou data");
    }

    public void scheduleButtonUpdate() {
        handler.postDelayed(mTick, 1000L);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zebricky);

		if(TableLayout.cacheTranslation("check_fullscreen", "y").equals("y"))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		hostActivity = this;
		adapter = null;
        mustSignIn = false;
		firstTimeLoad = true;

		ImageButton btnNastavit = findViewById(R.id.ibZebrickyNastavit);
		btnNastavit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(hostActivity, ZebrickyActivitySet.class);
				hostActivity.startActivity(intent);
				hostActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			}
		});

		// Without stored credentials the list is not built here and sign-in opens; onResume builds
		// the list later once credentials exist.
		RequestManager.loadCredentials();
		if(RequestManager.hasCredentials())
			reloadList();
		else {
            mustSignIn = true;
			Intent intent = new Intent(hostActivity, SignInActivity.class);
			hostActivity.startActivity(intent);
		}

        Button btnObnovit = findViewById(R.id.buttonZebrickyObnovit);
        btnObnovit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the upload from the selected items, grouped into packets of the form
                // "level=name|value|flag". Entries in a packet are joined by '#' and packets by
                // ';', and a new packet starts whenever bidLevel differs from the previous item.
                // Items that have not reached their threshold are left out but still switch the
                // level. For example, A (level 0, visible) and B (level 1, hidden) give
                // "0=A|v|y;1=B|v|n". Packets are built before mayRefresh is called, so an empty
                // result gets its own message.
                if(RankData.selected.size() > 0) {
                    String sNewConfig = "";
                    ArrayList<String> aDataPackets = new ArrayList<>();
                    int iLastRank = 0;
                    for (RankItem polozka : RankData.selected) {
                        if(polozka.bidLevel != iLastRank) {
                            if(!sNewConfig.isEmpty())
                                aDataPackets.add(iLastRank + "=" + sNewConfig);
                            iLastRank = polozka.bidLevel;
                            sNewConfig = "";
                        }
                        if(!polozka.reachedThreshold)
                            continue;
                        if(!sNewConfig.isEmpty())
                            sNewConfig += "#";
                        String visFlag = (polozka.visible) ? "y" : "n";
                        sNewConfig += polozka.name + "|" + polozka.value + "|" + visFlag;
                    }
                    if(!sNewConfig.isEmpty())
                        aDataPackets.add(iLastRank + "=" + sNewConfig);
                    if(aDataPackets.size() > 0) {
                        if(mayRefresh()) {
                            String sAllData = "";
                            for (String data : aDataPackets) {
                                if (!sAllData.isEmpty()) sAllData += ";";
                                sAllData += data;
                            }
                            // The button is disabled only once a request has started. Each reply
                            // branch in the receiver then either hands off to the next request or
                            // re-enables or updates the button.
                            String sOK = RequestManager.setWebRequest(hostActivity);
                            if (sOK.equals("ok")) {
                                disableRefreshButton();
                                // The form sends TableLayout.currentName as xiixmail and
                                // partnerName as xiixpass, both passed through encodeParam; the
                                // data string is appended as built.
                                String sFormData = "xiixmail=" + RequestManager.encodeParam(TableLayout.currentName) + "&xiixpass=" + RequestManager.encodeParam(TableLayout.partnerName) + "&data=" + sAllData;
                                RequestManager.webTask.execute("send_stat", sFormData, "30000");
                            } else
                                Toast.makeText(hostActivity, sOK, Toast.LENGTH_SHORT).show();
                        }
                    } else
                    Toast.makeText(hostActivity, "Žádný žebříček nesplňuje podmínky.", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(hostActivity, "Není vybrán žádný žebříček. Použij tlačítko nahoře uprostřed.", Toast.LENGTH_LONG).show();
            }
        });

		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				ZebrickyActivity.this.closeWithTransition();
			}
		});
	}

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver and the countdown run only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        cancelButtonUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("eu.telmevik.licitak.zebricky");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        // Without credentials, the first resume after onCreate has launched sign-in only clears
        // mustSignIn, and any later resume that still lacks credentials closes the screen. When
        // credentials exist but no adapter was built, the list is built here.
        if (!RequestManager.hasCredentials()){
            if (!mustSignIn) {
                finish();
            }
            mustSignIn = false;
            return;
        } else if(adapter == null)
            reloadList();
        else {
            if (refreshPending) {
                refreshPending = false;
                reloadList();
                adapter.notifyDataSetChanged();
            } else {
                if(!firstTimeLoad)
                    RankData.attachPlayerStats();
                adapter.notifyDataSetChanged();
                firstTimeLoad = false;
            }
        }
        showLastUpdateTime();
        updateRefreshButton();
    }

    public void cancelButtonUpdate() {
        handler.removeCallbacks(mTick);
    }

    /**
     * Dispatches on the "akce" extra. "alias" toggles an item's visibility and saves the choice,
     * and "click" opens ZebricekActivity for that index. "send_stat" and "stat_zip" carry server
     * replies, which are parsed with RequestManager.parseParams.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sAction = intent.getStringExtra("akce");
            if(sAction.equals("alias")) {
                int iPozice = intent.getIntExtra("index", -1);
                if (iPozice > -1) {
                    RankItem polozka = RankData.selected.get(iPozice);
                    polozka.visible = !polozka.visible;
                    saveSelectedAliases();
                }
            } else if(sAction.equals("click")) {
                int iPozice = intent.getIntExtra("index", -1);
                if (iPozice > -1) {
                    Intent oIntent = new Intent(hostActivity, ZebricekActivity.class);
                    oIntent.putExtra("index", iPozice);
                    hostActivity.startActivity(oIntent);
                    hostActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }
            } else if(sAction.equals("send_stat")) {
                // A "zebricek" reply with an id starts the zip download for that id. An error
                // reply shows its info text, and every other outcome re-enables the button.
                String sInput = intent.getStringExtra("data");
                Map<String, String> response = RequestManager.parseParams(sInput);
                String sField = response.get("akce");
                if(sField != null) {
                    if(sField.equals("error")) {
                        sField = response.get("info");
                        if (sField != null)
                            Toast.makeText(hostActivity, sField, Toast.LENGTH_SHORT).show();
                        enableRefreshButton();
                    } else if(sField.equals("zebricek")) {
                        sField = response.get("id");
                        if (sField != null) {
                            String sOK = RequestManager.setZipRequest(hostActivity);
                            if (sOK.equals("ok"))
                                RequestManager.zipTask.execute("stat_zip", sField, "30000");
                            else {
                                enableRefreshButton();
                                Toast.makeText(hostActivity, sOK, Toast.LENGTH_SHORT).show();
                            }
                        } else
                            enableRefreshButton();
                    } else
                        enableRefreshButton();
                } else
                    enableRefreshButton();
            }else if(sAction.equals("stat_zip")) {
                String sInput = intent.getStringExtra("data");
                Map<String, String> response = RequestManager.parseParams(sInput);
                String sField = response.get("akce");
                if(sField != null) {
                    if (sField.equals("error")) {
                        sField = response.get("info");
                        if (sField != null)
                            Toast.makeText(hostActivity, sField, Toast.LENGTH_SHORT).show();
                        enableRefreshButton();
                    } else if (sField.equals("zip")) {
                        sField = response.get("id");
                        if (sField != null) {
                            // The zip for id N is expected to hold a text file named N. Its
                            // presence confirms the download before any state is saved.
                            File oZipFile = new File(TableLayout.cacheFile, sField + ".zip");
                            if (TableLayout.unzipFile(oZipFile, TableLayout.cacheFile)) {
                                File oTxtFile = new File(TableLayout.cacheFile, sField);
                                if (oTxtFile.exists()) {

                                    // Deletion on the server is requested without waiting, and its
                                    // reply is not acted on here.
                                    String sOK = RequestManager.setWebRequest(hostActivity);
                                    if (sOK.equals("ok")) {
                                        String sPaket = "xiixmail=" + RequestManager.encodeParam(TableLayout.currentName) + "&xiixpass=" + RequestManager.encodeParam(TableLayout.partnerName) + "&xiixid=" + sField;
                                        RequestManager.webTask.execute("delete_zip", sPaket, "5000");
                                    }

                                    long iNow = Calendar.getInstance().getTimeInMillis();
                                    // Storing the time starts the countdown, and storing the id
                                    // makes loadPlayerData read this file.
                                    TableLayout.putSetting("zebricek_last_time", "" + iNow);
                                    TableLayout.putSetting("zebricek_hrac_id", "" + sField);

                                    loadPlayerData();

                                    RankData.attachPlayerStats();
                                    if(adapter != null)
                                        adapter.notifyDataSetChanged();
                                    showLastUpdateTime();
                                    updateRefreshButton();
                                    // Returning here skips the final enableRefreshButton, because
                                    // updateRefreshButton has already set the label.
                                    return;
                                } else
                                    Toast.makeText(hostActivity, "chyba při stahování dat (txt)", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(hostActivity, "chyba při stahování dat (unzip)", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Reached by every failing branch of the zip reply, including a missing id, a
                // failed unzip, a missing text file or an unknown action.
                enableRefreshButton();
            }
        }
    };
}
