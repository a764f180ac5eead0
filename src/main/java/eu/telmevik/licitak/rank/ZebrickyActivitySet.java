/*
 * Shows every ranking entry in a list so the user can choose which ones appear. Tapping a row
 * toggles that entry, and the "all" checkbox sets every entry to its own state. After each change
 * the selection is saved as a setting and RankData's selected list is rebuilt. Leaving with back
 * raises ZebrickyActivity's refreshPending flag and closes with a slide animation.
 */
package eu.telmevik.licitak.rank;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.layout.TableLayout;

import app.adapters.SetRankAdapter;

import xiix.eu.licitak.R;

public class ZebrickyActivitySet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zebricky_set);
        // Fullscreen depends on the cached "check_fullscreen" value, which defaults to "y".
        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SetRankAdapter adapter = new SetRankAdapter(ZebrickyActivitySet.this, R.layout.row_zebricek_set, RankData.entries);
        ListView list = findViewById(R.id.listZebrickySet);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes RankData.entries directly, which works because the
                // adapter is built on that same list.
                RankItem item = (RankItem) RankData.entries.get(position);
                item.selected = !item.selected;
                saveSelectionChanged(ZebrickyActivitySet.this);
                adapter.notifyDataSetChanged();
            }
        });

        CheckBox cbAll = findViewById(R.id.cbZebrickySetAll);
        cbAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on any change of the checkbox state and overwrites all individual choices
                // in either direction.
                for (Object entry : RankData.entries) ((RankItem) entry).selected = isChecked;
                saveSelectionChanged(ZebrickyActivitySet.this);
                adapter.notifyDataSetChanged();
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackRequested(ZebrickyActivitySet.this);
            }
        });
    }

    private static void onBackRequested(ZebrickyActivitySet activity) {
        activity.closeWithTransition();
    }

    private static void saveSelectionChanged(ZebrickyActivitySet activity) {
        activity.saveSelection();
    }

    private void closeWithTransition() {
        // The flag is raised before finishing so it is already set when this screen closes.
        ZebrickyActivity.refreshPending = true;
        finish();
        // Called right after finish so the closing slide animation replaces the default one.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    // Stores the names of the selected entries, separated by ';'
    private void saveSelection() {
        // Example: with "aL" and "dV" selected the saved text is "aL;dV"; with nothing selected it
        // is the empty string.
        String text = "";
        for (Object entry : RankData.entries) {
            RankItem item = (RankItem) entry;
            if (item.selected) {
                if (!text.isEmpty()) text += ";";
                text += item.name;
            }
        }
        TableLayout.putSetting("zebricky_show", text);
        // Rebuilding the selected list here keeps it in step with the flags just saved.
        RankData.updateSelection();
    }
}
