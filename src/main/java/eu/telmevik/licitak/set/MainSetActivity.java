/*
 * Edits a board held in static BoardState: cell size and gap buttons, cell selection through
 * broadcasts, and saving per orientation. Callers set the static mode before launching. When it is
 * "main", onCreate captures the orientation and loads the matching sizes and entries, then clears
 * mode. onResume locks the orientation and listens for "square" broadcasts. These select a cell
 * and, 200 ms later, open SelectForMainActivity for request 666. Its returned "kod" is given to
 * BoardState.setPlayerName for that cell. Save encodes the board, stores it under the
 * orientation's key, decodes it back into the matching list and finishes.
 */
package eu.telmevik.licitak.set;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bids.BoardState;

import app.layout.TableLayout;

import xiix.eu.licitak.R;

public class MainSetActivity extends Activity {
    private Activity activity;

    /**
     * Created once in onCreate; postSelect depends on it being non-null.
     */
    private Handler handler = null;
    /**
     * True from postSelect until its delayed run ends. While it is true the receiver ignores
     * broadcasts, so repeated taps open only one picker.
     */
    private boolean selecting = false;
    /**
     * Cell order from the last accepted "square" broadcast; onActivityResult uses it to know which
     * cell gets the picked code.
     */
    private int order;

    /**
     * Static, so it survives recreation. It is set only when mode is "main" and is read in
     * onResume and by Save.
     */
    public static int orientation;
    /**
     * Must be non-null before onCreate because mode.equals is called on it; it is reset to ""
     * after use.
     */
    public static String mode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_set);

        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        activity = this;

        if (handler == null) {
            handler = new Handler();
        }

        // Only "main" reloads BoardState. A later recreation sees "" and keeps the edits already
        // made.
        if (mode.equals("main")) {

            orientation = getResources().getConfiguration().orientation;
            // Portrait loads savedCols/savedRows with historyList; every other orientation loads
            // curCols/curRows with savedList.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                BoardState.setCellSize(BoardState.savedCols, BoardState.savedRows);
                BoardState.copyEntries(BoardState.historyList);
            } else {
                BoardState.setCellSize(BoardState.curCols, BoardState.curRows);
                BoardState.copyEntries(BoardState.savedList);
            }
        }
        // Cleared so a recreated activity does not reload and discard unsaved edits.
        mode = "";

        Button btn = findViewById(R.id.buttonMainSetSizeMinus);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each size or gap button changes BoardState, then posts an invalidate so
                // ivMainSet redraws with the new values.
                BoardState.decreaseCellSize();
                ImageView main_view = findViewById(R.id.ivMainSet);
                main_view.postInvalidate();
            }
        });

        btn = findViewById(R.id.buttonMainSetSizePlus);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoardState.increaseCellSize();
                ImageView main_view = findViewById(R.id.ivMainSet);
                main_view.postInvalidate();
            }
        });

        btn = findViewById(R.id.buttonMainSetSpaceMinus);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoardState.decreaseCellGap();
                ImageView main_view = findViewById(R.id.ivMainSet);
                main_view.postInvalidate();
            }
        });

        btn = findViewById(R.id.buttonMainSetSpacePlus);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoardState.increaseCellGap();
                ImageView main_view = findViewById(R.id.ivMainSet);
                main_view.postInvalidate();
            }
        });

        btn = findViewById(R.id.buttonMainSetSave);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same orientation split as onCreate. Portrait goes to
                // "main_menu_portrait" and historyList with flag true; any other orientation goes
                // to "main_menu_landscape" and savedList with flag false.
                String encoded = BoardState.encodeState();
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    TableLayout.putSetting("main_menu_portrait", encoded);
                    BoardState.decodeState(BoardState.historyList, encoded, true);
                } else {
                    TableLayout.putSetting("main_menu_landscape", encoded);
                    BoardState.decodeState(BoardState.savedList, encoded, false);
                }
                finish();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(actionReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The captured orientation is requested first and then LOCKED is set. If the value is
        // neither portrait nor landscape, only the lock is applied.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(actionReceiver, new IntentFilter("eu.telmevik.licitak.setmain"));
        // Reset on every resume, including the return from the picker.
        BoardState.selectedIndex = 0;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 666 matches the request in postSelect; a cancelled pick leaves the cell unchanged.
        if ((requestCode == 666)) {
            if (resultCode == Activity.RESULT_OK) {
                // SelectForMainActivity returns RESULT_OK only together with an Intent carrying
                // "kod".
                String action = data.getStringExtra("kod");
                BoardState.setPlayerName(action, order);
                ImageView iv = findViewById(R.id.ivMainSet);
                iv.postInvalidate();
            }
        }
    }


    /**
     * Only "square" opens the picker, but selecting is cleared after the run for any action.
     */
    private void postSelect(String action, int delay) {
        selecting = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (action.equals("square")) {
                    Intent intent = new Intent(activity, SelectForMainActivity.class);
                    startActivityForResult(intent, 666);
                }
                selecting = false;
            }
        }, delay);
    }


    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving during the 200 ms selection window are dropped.
            if (!selecting) {
                String action = intent.getStringExtra("akce");
                if (action.equals("square")) {
                    // A missing "order" reads as 0. Values of 0 or less are ignored; order 3, for
                    // example, highlights cell 3 and then opens the picker.
                    order = intent.getIntExtra("order", 0);
                    if (order > 0) {
                        BoardState.selectedIndex = order;
                        ImageView iv = findViewById(R.id.ivMainSet);
                        iv.postInvalidate();
                        postSelect(action, 200);
                    }
                }
            }
        }
    };

}
