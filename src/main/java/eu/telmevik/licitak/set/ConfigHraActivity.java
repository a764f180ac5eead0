/*
 * Shows a test-game configuration screen built on the shared ConfigHraImageView.controller and
 * turns local broadcasts into controller updates and redraws. onCreate lays out the controller and
 * then sizes the image view from its contentHeight. It also picks the title from
 * TableLayout.gameMode. The receiver is registered only between onResume and onPause. Every action
 * except "refresh" is scheduled 200 ms ahead, and every action other than "refresh" and
 * "config_start" is first passed to onConfigChanged. The delayed run updates the buttons and
 * redraws, and for "config_start" it first starts MainActivity with "akce" set to "start_bedna".
 */
package eu.telmevik.licitak.set;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import eu.telmevik.licitak.img.ConfigHraImageView;
import eu.telmevik.licitak.main.MainActivity;

import app.layout.PlayMode;
import app.layout.TableLayout;

import xiix.eu.licitak.R;

/**
 * Screen for configuring a test game; it reacts to "akce" broadcasts on
 * "eu.telmevik.licitak.confighra" while in the foreground.
 */
public class ConfigHraActivity extends AppCompatActivity {
    /**
     * Holds the activity for the Intent built inside refreshRunnable, where `this` refers to the
     * Runnable.
     */
    private Activity activity;
    /**
     * Created with the looper of the thread that builds the activity, so delayed runs come back on
     * that same thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by scheduleAction just before posting; refreshRunnable reads it only when it actually
     * runs.
     */
    private String pendingAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_hra);

        // Any stored value other than "y" clears the fullscreen flag.
        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        activity = this;

        // Runs before contentHeight is read two lines below, so the height used is the one from
        // this layout pass.
        ConfigHraImageView.controller.layout();
        ConfigHraImageView config_view = findViewById(R.id.imageViewConfigHra);
        config_view.getLayoutParams().height = ConfigHraImageView.controller.contentHeight;

        TextView title = findViewById(R.id.txtConfigHraTitle);
        String prompt;
        // Every mode other than voleny gets the licitovaný title.
        if (TableLayout.gameMode == PlayMode.voleny) {
            prompt = "Nastavení testovací hry (volený)";

        } else {
            prompt = "Nastavení testovací hry (licitovaný)";
        }
        title.setText(prompt);

        // Back is routed through exitWithAnimation so this screen leaves with the right-slide
        // transition.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitWithAnimation();
            }
        });
    }


    @Override
    protected void onPause() {
        // Paired with registration in onResume, so broadcasts reach this screen only while it is
        // in the foreground.
        super.onPause();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(actionReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(actionReceiver, new IntentFilter("eu.telmevik.licitak.confighra"));
    }


    /**
     * overridePendingTransition is called after finish() so the slide applies to this exit.
     */
    private void exitWithAnimation() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }


    /**
     * Reads pendingAction only at run time, so it acts on the latest code scheduled, not
     * necessarily the one that posted it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingAction.equals("config_start")) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("akce", "start_bedna");
                startActivity(intent);
            }
            ConfigHraImageView.controller.updateButtons();
            ImageView view = findViewById(R.id.imageViewConfigHra);
            view.postInvalidate();
        }
    };


    /**
     * Example: scheduleAction("x", 200) stores "x" and runs refreshRunnable about 200 ms later. A
     * second call inside that window overwrites pendingAction and posts another run, so both runs
     * see the newer code.
     */
    private void scheduleAction(String code, int delay) {
        pendingAction = code;
        handler.postDelayed(refreshRunnable, delay);
    }


    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Senders must include the "akce" extra. If it is missing, action is null and the
            // equals calls below throw NullPointerException.
            String action = intent.getStringExtra("akce");
            ImageView view = findViewById(R.id.imageViewConfigHra);

            // "refresh" needs no delayed step; only the redraw at the end of this method applies.
            if (action.equals("refresh")) {
                // refresh image: only invalidate, no timeout needed
            } else {
                // "config_start" skips the controller; its work happens in refreshRunnable after
                // the delay.
                if (!action.equals("config_start")) {
                    ConfigHraImageView.controller.onConfigChanged(action);
                }
                scheduleAction(action, 200);
            }
            // Redraws immediately for every action; refreshRunnable redraws again after the delay.
            view.postInvalidate();
        }
    };

}
