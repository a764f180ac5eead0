/*
 * Shows the history graph and drives it from touch events delivered as local broadcasts. onCreate
 * loads graph data from TableLayout.database into GrafImageView's static fields. The receiver is
 * registered only between onResume and onPause; it updates that shared graph according to the
 * "akce" extra and then asks the graph view to redraw.
 */
package eu.telmevik.licitak.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.layout.TableLayout;

import eu.telmevik.licitak.img.GrafImageView;

import xiix.eu.licitak.R;

public class GrafActivity extends AppCompatActivity {

    /**
     * Shared across the app; within this class it is only ever reset to false, on touch_down.
     */
    public static boolean isTouching = false;

    /**
     * Handles touch actions sent on "eu.telmevik.licitak.graf". A missing "x" extra arrives as -1. The
     * graph image is redrawn after every broadcast, including unknown actions.
     */
    private final BroadcastReceiver touchReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String string = intent.getStringExtra("akce");
            // A new touch clears isTouching and records its starting x; every graph call is
            // skipped while no graph has been loaded.
            if (string.equals("touch_down")) {
                GrafActivity.isTouching = false;
                float floatExtra = intent.getFloatExtra("x", -1.0f);
                if (GrafImageView.graph != null) {
                    GrafImageView.graph.setTouchStart(floatExtra);
                }
            } else if (string.equals("touch_move")) {
                float floatExtra2 = intent.getFloatExtra("x", -1.0f);
                if (GrafImageView.graph != null) {
                    GrafImageView.graph.onScroll(floatExtra2);
                }
            } else if (string.equals("touch_up")) {
                if (GrafImageView.graph != null) {
                    GrafImageView.graph.resetTouch();
                    if (!GrafActivity.isTouching) {
                        float floatExtra3 = intent.getFloatExtra("x", -1.0f);
                        if (GrafImageView.graph != null) {
                            GrafImageView.graph.setCursor(floatExtra3);
                        }
                    }
                }
            }
            ((ImageView) GrafActivity.this.findViewById(R.id.imageViewGraf)).postInvalidate();
        }
    };

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_graf);
        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) {
            getWindow().addFlags(1024);
        } else {
            getWindow().clearFlags(1024);
        }
        // Without a database, the static graph and activity keep whatever values they held before.
        if (TableLayout.database != null) {
            GrafImageView.activity = this;
            GrafImageView.graph = TableLayout.database.getGraphData();
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.touchReceiver);
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        // Because registration happens in onResume and removal in onPause, broadcasts sent while
        // the screen is paused are not delivered here.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.touchReceiver, new IntentFilter("eu.telmevik.licitak.graf"));
    }
}
