/*
 * Top-level settings list. onResume rebuilds the static items with nine GameSettingsSummary
 * sections and binds SetupAdapter to them. Tapping a row opens SetupDetailActivity with that
 * position as "index". A text toggle flips "setup_rozbalit" between y and n and rebinds the
 * adapter so the rows redraw. onPause recomputes TableLayout's layouts and player names so changed
 * settings take effect when this screen is left.
 */
package eu.telmevik.licitak.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.ui.GameSettingsSummary;

import app.layout.ScreenOrientation;
import app.layout.TableLayout;

import app.adapters.SetupAdapter;

import xiix.eu.licitak.R;

public class SetupActivity extends AppCompatActivity {
    /**
     * Static and reused across instances. It is cleared and refilled on each onResume, so its
     * order defines the index passed to SetupDetailActivity.
     */
    public static ArrayList items;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        // Without a database the screen asks to close.
        if (TableLayout.database == null) {
            finish();
        }

        // Ensures the list exists before the toggle listener and onResume use it.
        if (items == null) {
            items = new ArrayList();
        }

        TextView txt_rozbalit = findViewById(R.id.txt_setup_detail_rozbalit);
        txt_rozbalit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "y" becomes "n"; any other value, including "n", becomes "y".
                if (TableLayout.cacheTranslation("setup_rozbalit", "y").equals("y")) {
                    TableLayout.putSetting("setup_rozbalit", "n");
                } else {
                    TableLayout.putSetting("setup_rozbalit", "y");
                }
                // A fresh adapter over the same items makes the rows rebuild with the new setting.
                SetupAdapter adapter = new SetupAdapter(SetupActivity.this,
                        R.layout.row_setup, items);
                ListView lv = findViewById(R.id.listSetup);
                lv.setAdapter(adapter);
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitWithAnimation();
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Layouts are recomputed first, then player names are refreshed and loaded, then the bid
        // panels are laid out.
        TableLayout.updateRowLayouts();
        TableLayout.layoutAll();
        TableLayout.layoutAll2();
        TableLayout.layoutAllOrientations();
        TableLayout.refreshPlayerNames();
        TableLayout.loadPlayerNames();
        TableLayout.layoutBidPanels();

        TableLayout.landscapeWidth = 0;
        TableLayout.portraitWidth = 0;

        if (TableLayout.landscapeWidth > 0) {
            TableLayout.painter.layoutButtons(ScreenOrientation.landscape);
        }
        if (TableLayout.portraitWidth > 0) {
            TableLayout.painter.layoutButtons(ScreenOrientation.portrait);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume so a change made in the detail screen applies on return.
        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Fixed order: position 0 is basics, then players, cards, dealing, play style, end game,
        // licit marias, volený marias, and position 8 is feedback.
        items.clear();
        items.add(new GameSettingsSummary().withBasics());
        items.add(new GameSettingsSummary().withPlayers());
        items.add(new GameSettingsSummary().withCards());
        items.add(new GameSettingsSummary().withDealing());
        items.add(new GameSettingsSummary().withPlayStyle());
        items.add(new GameSettingsSummary().withEndGame());
        items.add(new GameSettingsSummary().withLicitMarias());
        items.add(new GameSettingsSummary().withVolenyMarias());
        items.add(new GameSettingsSummary().withFeedback());

        SetupAdapter adapter = new SetupAdapter(this,
                R.layout.row_setup, items);
        ListView lv = findViewById(R.id.listSetup);
        lv.setAdapter(adapter);

        // The tapped position is passed as "index", and the next screen enters with the left-slide
        // transition.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SetupActivity.this, SetupDetailActivity.class);
                intent.putExtra("index", position);
                startActivity(intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

    }


    /**
     * Leaves with the right-slide transition, the mirror of the entry animation.
     */
    private void exitWithAnimation() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

}
