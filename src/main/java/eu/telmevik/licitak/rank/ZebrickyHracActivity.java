/*
 * Shows one player's ranks across all ranking categories. The player's alias and id come from the
 * launching intent, and every player record that contains a matching entry gives one row holding
 * the entry's value and rank plus the record's kind, scope and category. The rows go to
 * PlayerRankAdapter, and back closes the screen with a slide animation.
 */
package eu.telmevik.licitak.rank;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.layout.TableLayout;

import app.adapters.PlayerRankAdapter;

import ranking.RankRowEntry;

import xiix.eu.licitak.R;

public class ZebrickyHracActivity extends AppCompatActivity {

    /**
     * Static so the same list is reused across launches; it is cleared at each creation rather
     * than reallocated.
     */
    private static ArrayList rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zebricky_hrac);
        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView textName = findViewById(R.id.txtZebrickyHracName);
        // When the alias is "x", findEntry matches by id instead of by alias.
        String clickId = getIntent().getStringExtra("alias");
        String personId = getIntent().getStringExtra("id");
        textName.setText(clickId);

        if (rows == null) rows = new ArrayList();
        else rows.clear();

        for (Object obj : RankData.players) {
            PlayerRecord record = (PlayerRecord) obj;
            // findEntry returns only the first match in a record, so each record adds at most one
            // row.
            RankRowEntry pi = record.findEntry(clickId, personId);
            if (pi != null) {
                HracRow i = new HracRow();
                // The row's name field holds the entry's value string, not the player's name.
                i.name = pi.value;
                i.kind = record.kind;
                i.scope = record.scope;
                i.rank = pi.rank;
                i.category = record.category;
                rows.add(i);
            }
        }

        PlayerRankAdapter adapter = new PlayerRankAdapter(ZebrickyHracActivity.this, R.layout.row_zebricek_hrac, rows);
        ListView list = findViewById(R.id.listZebrickyHrac);
        list.setAdapter(adapter);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackRequested(ZebrickyHracActivity.this);
            }
        });
    }

    private static void onBackRequested(ZebrickyHracActivity activity) {
        activity.closeWithTransition();
    }

    private void closeWithTransition() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
