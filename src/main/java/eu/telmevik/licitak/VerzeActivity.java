/*
 * Shows a list screen whose list view is filled by a VersionImageAdapter over
 * TableLayout.menuItemsGame, with fullscreen mode taken from the same cached setting as other
 * screens. Back presses close the activity with a slide-to-the-right transition.
 */
package eu.telmevik.licitak;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.adapters.VersionImageAdapter;
import app.layout.TableLayout;

import xiix.eu.licitak.R;

public class VerzeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verze);

        // The cached setting defaults to "y", so the window is fullscreen unless the setting holds
        // another value.
        String fullScr = TableLayout.cacheTranslation("check_fullscreen", "y");
        if (fullScr.equals("y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        VersionImageAdapter versionImageAdapter = new VersionImageAdapter(this, R.layout.row_verze, TableLayout.menuItemsGame);
        ListView listView = (ListView) findViewById(R.id.listVerze);
        listView.setAdapter(versionImageAdapter);

        // The callback is tied to this activity's lifecycle, and it replaces the default back
        // handling so the exit animation is used.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishWithTransition();
            }
        });

    }

    private void finishWithTransition() {
        finish();
        // Must run right after finish() for the custom exit animation to replace the default one.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
