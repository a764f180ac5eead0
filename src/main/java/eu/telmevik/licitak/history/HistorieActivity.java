/*
 * Lists finished games under two tabs, history and chest, both backed by the shared
 * HistoryCache.items list that the adapter wraps. updateTabs labels each tab with a game count
 * from TableLayout.database and asks HistoryCache to load the selected table, whose name depends
 * on TableLayout.gameMode. Loading is paged: scrolling to the end calls HistoryCache.loadMore, and
 * local broadcasts on "eu.telmevik.licitak.historie", received only while resumed, mark a load as
 * started or append the finished page. Tapping a row opens HistorieDetailActivity, and the next
 * onResume restores the scroll position and repaints that row's star.
 */
package eu.telmevik.licitak.history;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import app.adapters.HistoryAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.db.GameDatabase;
import app.db.ScoreDisplay;
import app.history.HistoryCache;
import app.layout.TableLayout;
import app.layout.PlayMode;

import eu.telmevik.licitak.KopaniActivity;

import java.util.ArrayList;

import xiix.eu.licitak.R;

public class HistorieActivity extends AppCompatActivity {

    /**
     * Selected tab, either "historie" or "bedna"; updateTabs bolds and loads according to this
     * value.
     */
    private String userTab = "historie";
    /**
     * True between the start_load_data and finish_load_data broadcasts, so no second page is
     * requested while one is loading.
     */
    private boolean loadingData = false;
    /**
     * Cleared by every broadcast and set again by every onScroll call after its check, so the
     * first scroll callback after a broadcast never starts another page.
     */
    private boolean hasMoreData = true;
    HistoryAdapter adapter;
    /**
     * List position of the row last tapped, or -1 for none; onResume repaints that row's star and
     * then resets this value.
     */
    private int pendingStarPos = -1;
    /**
     * Set from outside when the chest contents change; the next onResume then reloads the chest
     * tab and skips the star repaint.
     */
    public static boolean chestChanged = false;

    /**
     * Static so the first visible row survives while another activity is shown; it is saved in
     * onPause and reset on create and on each tab switch.
     */
    private static int lastScrollPosition = 0;

    /**
     * Set in onCreate so only the first onResume after creation reloads data; later resumes reuse
     * the cached list.
     */
    private static boolean needsReload = false;
    private Activity activity;

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_historie);
        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) {
            getWindow().addFlags(1024);
        } else {
            getWindow().clearFlags(1024);
        }
        needsReload = true;
        lastScrollPosition = 0;
        this.activity = this;
        // The database is opened here if no other screen has opened it; if it is still null, the
        // activity finishes without wiring any views.
        if (TableLayout.database == null) {
            TableLayout.database = GameDatabase.getInstance(this);
        }
        if (TableLayout.database != null) {
            // The adapter holds HistoryCache.items itself, so rows appended by dataReceiver appear
            // after notifyDataSetChanged.
            this.adapter = new HistoryAdapter(this, R.layout.row_historie, HistoryCache.items);
            ListView listView = (ListView) findViewById(R.id.listHistorie);
            listView.setAdapter(this.adapter);
            ((TextView) findViewById(R.id.txtHistorie)).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // Switching tabs starts at the top and forces a reload of that tab's table.
                    lastScrollPosition = 0;
                    userTab = "historie";
                    updateTabs(true);
                }
            });
            ((TextView) findViewById(R.id.txtBedna)).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    lastScrollPosition = 0;
                    userTab = "bedna";
                    updateTabs(true);
                }
            });
            final ImageView imageView = (ImageView) findViewById(R.id.imgHistorieMenu);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(HistorieActivity.this, R.style.PopupMenu), imageView);
                    popupMenu.getMenuInflater().inflate(R.menu.popup_historie, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Each menu entry opens its screen or the clear dialog; true is
                            // returned for every item, which marks the click as handled.
                            if (menuItem.getItemId() == R.id.popHistorieStatistika) {
                                activity.startActivity(new Intent(activity, (Class<?>) StatistikaActivity.class));
                            } else if (menuItem.getItemId() == R.id.popHistorieGraf) {
                                activity.startActivity(new Intent(activity, (Class<?>) GrafActivity.class));
                            } else if (menuItem.getItemId() == R.id.popHistorieSnimani) {
                                activity.startActivity(new Intent(activity, (Class<?>) KopaniActivity.class));
                            } else if (menuItem.getItemId() == R.id.popVyprazdnitTruhlu) {
                                showClearConfirmDialog();
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override // android.widget.AdapterView.OnItemClickListener
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    ScoreDisplay scoreDisplay = HistoryCache.items.get(i);
                    pendingStarPos = i;
                    // Rows with a level below 0 do nothing. An entry that is not passed cannot be
                    // opened while the database reports an unfinished game after its level, so a
                    // toast is shown instead.
                    if (scoreDisplay.level > -1) {
                        if (TableLayout.database.hasNotEndedAfter(scoreDisplay.level) && !scoreDisplay.passed) {
                            Toast.makeText(activity, "Nejprve dokonči rozehranou hru.", 1).show();
                            return;
                        }
                        // The entry itself travels through the static starHolder; the extras carry
                        // its level, "y" or "n" for passed, and "list" as the origin.
                        HistorieDetailActivity.starHolder = scoreDisplay;
                        Intent intent = new Intent(activity, (Class<?>) HistorieDetailActivity.class);
                        intent.putExtra("id_historie", scoreDisplay.level);
                        intent.putExtra("bedna", scoreDisplay.passed ? "y" : "n");
                        intent.putExtra("odkud", "list");
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    }
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override // android.widget.AbsListView.OnScrollListener
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override // android.widget.AbsListView.OnScrollListener
                public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                    // The end is reached when the first visible position plus the visible count
                    // equals the total, e.g. 20 + 10 = 30 rows; an empty list never loads more.
                    if (i + i2 == i3 && i3 != 0 && !loadingData && hasMoreData) {
                        HistoryCache.loadMore();
                    }
                    hasMoreData = true;
                }
            });
            final ImageButton imageButton = (ImageButton) findViewById(R.id.butHisStar);
            updateStarButton();
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // The list is cleared first so the reload starts from an empty cache; the star
                    // is redrawn from HistoryCache.starFlag, then data is loaded with
                    // HistoryCache.getLoadKey.
                    HistoryCache.clearItems();
                    updateStarButton();
                    HistoryCache.loadData(HistoryCache.getLoadKey());
                }
            });
        } else {
            finish();
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override // androidx.activity.OnBackPressedCallback
            public void handleOnBackPressed() {
                closeWithAnimation();
            }
        });
    }

    private void updateStarButton() {
        ImageButton imageButton = (ImageButton) findViewById(R.id.butHisStar);
        if (HistoryCache.starFlag.equals("y")) {
            imageButton.setImageResource(R.drawable.star);
        } else {
            imageButton.setImageResource(R.drawable.star_empty);
        }
    }

    /**
     * z forces a reload of the selected tab. In voleny mode the tables are "voleny" and
     * "bednavoleny", otherwise "hra" and "bedna"; both labels get fresh counts whichever tab is
     * selected.
     */
    private void updateTabs(boolean z) {
        String str = TableLayout.gameMode == PlayMode.voleny ? "voleny" : "hra";
        String str2 = TableLayout.gameMode == PlayMode.voleny ? "bednavoleny" : "bedna";
        TextView textView = (TextView) findViewById(R.id.txtHistorie);
        TextView textView2 = (TextView) findViewById(R.id.txtBedna);
        textView.setText("HISTORIE [" + TableLayout.database.countFinishedGames(str) + "]");
        if (this.userTab.equals("historie")) {
            // Typeface style 1 is bold and 0 is normal, so the selected tab is shown in bold.
            textView.setTypeface(null, 1);
            textView2.setTypeface(null, 0);
            if (z) {
                HistoryCache.loadData(str);
            }
        }
        textView2.setText("TRUHLA [" + TableLayout.database.countFinishedGames(str2) + "]");
        if (this.userTab.equals("bedna")) {
            textView2.setTypeface(null, 1);
            textView.setTypeface(null, 0);
            // The chest tab also reloads when chestChanged is set, and the flag is cleared once it
            // has been used.
            if (z || chestChanged) {
                HistoryCache.loadData(str2);
            }
            if (chestChanged) {
                chestChanged = false;
            }
        }
        // If no list exists after loading, the screen closes.
        if (HistoryCache.items != null) {
            return;
        }
        finish();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onPause() {
        super.onPause();
        // The scroll position is saved only when the list has rows, so an empty list keeps the
        // previous value.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.dataReceiver);
        ListView listView = (ListView) findViewById(R.id.listHistorie);
        if (listView.getCount() > 0) {
            lastScrollPosition = listView.getFirstVisiblePosition();
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        // The receiver is registered before updateTabs so that broadcasts from the load it starts
        // arrive here.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.dataReceiver, new IntentFilter("eu.telmevik.licitak.historie"));
        if (chestChanged) {
            this.pendingStarPos = -1;
        }
        updateTabs(needsReload);
        needsReload = false;
        ListView listView = (ListView) findViewById(R.id.listHistorie);
        // A saved position beyond the current row count falls back to the top: position 12 with 10
        // rows scrolls to 0.
        if (listView.getCount() > lastScrollPosition) {
            listView.setSelectionFromTop(lastScrollPosition, 0);
        } else {
            listView.setSelectionFromTop(0, 0);
        }
        if (this.pendingStarPos > -1) {
            // getChildAt takes an index among the visible rows: position 15 with the first visible
            // row at 12 is child 3; an off-screen row gives null and is not repainted.
            View childAt = listView.getChildAt(this.pendingStarPos - listView.getFirstVisiblePosition());
            if (childAt != null) {
                ImageView imageView = (ImageView) childAt.findViewById(R.id.imgHistoryStar);
                ScoreDisplay scoreDisplay = HistoryCache.items.get(this.pendingStarPos);
                if (scoreDisplay != null) {
                    // maxRank 1 shows the filled star; any other value shows the empty star.
                    if (scoreDisplay.maxRank == 1) {
                        imageView.setImageResource(R.drawable.star);
                    } else {
                        imageView.setImageResource(R.drawable.star_empty);
                    }
                }
            }
            // The pending position is cleared whether or not a row was repainted.
            this.pendingStarPos = -1;
        }
    }

    // Tracks the start and end of a data load; on finish, the freshly loaded page is appended to the list.
    private final BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String stringExtra = intent.getStringExtra("akce");
            // On finish, the pending page is appended to the shared list and loadingData is
            // cleared; on start, loadingData is set.
            if (stringExtra.equals("finish_load_data")) {
                if (HistoryCache.pendingItems.size() > 0) {
                    ArrayList<ScoreDisplay> pending = HistoryCache.pendingItems;
                    int size = pending.size();
                    for (int i = 0; i < size; i++) {
                        HistoryCache.items.add(pending.get(i));
                    }
                }
                // A short page means there is nothing more to load.
                if (HistoryCache.pendingItems.size() < HistoryCache.pageSize) {
                    HistoryCache.allLoaded = true;
                }
                loadingData = false;
            } else if (stringExtra.equals("start_load_data")) {
                loadingData = true;
            }
            // Every broadcast, including one with an unknown akce, clears hasMoreData and
            // refreshes the adapter.
            hasMoreData = false;
            adapter.notifyDataSetChanged();
        }
    };

    DialogInterface.OnClickListener clearListener = new DialogInterface.OnClickListener() {
        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int i) {
            // -1 is the positive button; the negative button does nothing beyond closing the
            // dialog.
            if (i == -1) {
                String str = TableLayout.gameMode == PlayMode.voleny ? "bednavoleny" : "bedna";
                // The chest table for the current mode is deleted; only on success is the toast
                // shown, the in-game state updated and the screen finished.
                if (TableLayout.database.deleteTable(str)) {
                    Toast.makeText(activity, "Truhla byla vyprázdněna.", 0).show();
                    TableLayout.database.updateInGame();
                    finish();
                }
            }
        }
    };

    private void showClearConfirmDialog() {
        // The message depends on the game mode; both buttons share clearListener, which tells them
        // apart by the button value.
        new AlertDialog.Builder(this).setMessage(TableLayout.gameMode == PlayMode.voleny ? "Opravdu smazat všechny hry z truhly u voleného mariáše?" : "Opravdu smazat všechny hry z truhly u licitovaného mariáše?").setPositiveButton("ANO", this.clearListener).setNegativeButton("NE", this.clearListener).show();
    }

    private void closeWithAnimation() {
        // The right-slide pair is applied right after finish so it replaces the default exit
        // animation.
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
