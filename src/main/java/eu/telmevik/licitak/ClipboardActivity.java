/*
 * Turns multi-line text passed in the "text" extra into a pickable list of saved game rows, then
 * stores the chosen row in the shared database. Each line containing "#A#" becomes a "voleny" item
 * and each line containing "#1#" becomes a "licitak" item, tagged with the trimmed line just
 * before it. Tapping an item remembers it in selectedItem and opens a yes/no dialog, whose
 * listener calls saveSelectedItem. That method switches the stored game mode to match the item,
 * checks the field count, renumbers the row and inserts it through the table matching that mode.
 */
package eu.telmevik.licitak;

import app.cards.ClipboardItem;
import app.layout.PlayMode;
import app.layout.TableLayout;
import app.adapters.VersionAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import xiix.eu.licitak.R;

public class ClipboardActivity extends Activity {
    private Activity activity;
    /**
     * Set by the list click and read later by confirmListener, because the dialog callback
     * receives no item of its own.
     */
    private ClipboardItem selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipboard);
        activity = this;
        String text = getIntent().getStringExtra("text");
        // If the extra is absent, text is null and this split throws.
        String[] lines = text.split( System.getProperty( "line.separator" ) );
        ArrayList<ClipboardItem> items = new ArrayList<ClipboardItem>();
        String titleText = "";
        for(String line : lines) {
            // A line holding both markers is taken as "voleny", because this test comes first.
            if(line.contains("#A#")) {
                ClipboardItem item = new ClipboardItem();
                item.version = "voleny";
                if(!titleText.isEmpty()) {
                    item.version += (" " + titleText);
                }
                item.text = line;
                items.add(item);
            } else if(line.contains("#1#")) {
                ClipboardItem item = new ClipboardItem();
                item.version = "licitak";
                if(!titleText.isEmpty()) {
                    item.version += (" " + titleText);
                }
                item.text = line;
                items.add(item);
            }
            // Updated after every line, so it always holds the line before the next one. For
            // example, "Game 3" followed by "x,#1#,..." yields the version "licitak Game 3", and a
            // marker line can itself become the next item's title.
            titleText = line.trim();
        }
        VersionAdapter adapter = new VersionAdapter(this, R.layout.row_verze, items);
        ListView listView = findViewById(R.id.listClipboard);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedItem = items.get(i);
                new AlertDialog.Builder(activity)
                        .setMessage("Save to Bedna. Are you sure?")
                        .setPositiveButton("Yes", confirmListener)
                        .setNegativeButton("No", confirmListener)
                        .show();
            }
        });
    }

    /**
     * Negative only returns, leaving the dialog to close on its own.
     */
    DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    saveSelectedItem();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    return;
            }
        }
    };

    private void saveSelectedItem() {
        if(selectedItem != null) {
            if(TableLayout.database != null) {
                // The version prefix chosen in onCreate decides both the saved setting and the
                // table used below.
                if(selectedItem.version.startsWith("licitak")) {
                    TableLayout.putSetting("druh_mariase", "licitovany");
                    TableLayout.gameMode = PlayMode.licitovany;
                } else {
                    TableLayout.putSetting("druh_mariase", "voleny");
                    TableLayout.gameMode = PlayMode.voleny;
                }
                // Minimum comma-separated fields per mode, since the copy loops below read
                // items[1] up to items[needed-1].
                int needed = TableLayout.gameMode == PlayMode.licitovany ? 39 : 49;
                // String.split drops trailing empty fields, so a line ending in commas can fall
                // below the minimum.
                if(selectedItem.text.split("\\,").length < needed) {
                    Toast.makeText(activity, "Neplatný řádek", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Bedna mode is cleared before inserting, and its rows are deleted through
                // deleteBednaAndNotify.
                if(TableLayout.database.bednaMode) {
                    TableLayout.database.deleteBednaAndNotify(null);
                    TableLayout.database.bednaMode = false;
                }
                int mx = TableLayout.database.getLastBednaId();
                // A result of -1 means no rows yet, so numbering starts at 1; otherwise for
                // example mx = 5 gives the id "6".
                String line = ""+(mx == -1 ? 1 : (mx + 1));
                String[] items = selectedItem. text.split("\\,");
                if(TableLayout.gameMode == PlayMode.licitovany) {
                    // Field 0 of the pasted line is replaced by the new id, and fields 1 to 38 are
                    // copied before ",1,-1" is inserted.
                    for(int i = 1; i < 39; ++i) {
                        line += ("," + items[i]);
                    }
                    line += ",1,-1";
                    for(int i = 39; i < items.length; ++i) {
                        line += ("," + items[i]);
                    }
                    // Pads with "null" so the row always ends with 63 fields; for example 39 items
                    // give 1 + 38 + 2 + 0 + 22.
                    if(items.length < 61) {
                        for(int i = 0; i < (61 - items.length); ++i) {
                            line += ",null";
                        }
                    }
                    TableLayout.database.insertBedna(line);
                } else {
                    for(int i = 1; i < 49; ++i) {
                        line += ("," + items[i]);
                    }
                    line += ",1,-1";
                    for(int i = 49; i < items.length; ++i) {
                        line += ("," + items[i]);
                    }
                    // Same layout for voleny with 48 copied fields, always ending with 59 fields;
                    // for example 49 items give 1 + 48 + 2 + 0 + 8.
                    if(items.length < 57) {
                        for(int i = 0; i < (57 - items.length); ++i) {
                            line += ",null";
                        }
                    }
                    TableLayout.database.insertBednaVoleny(line);
                }
                Toast.makeText(activity, "Uloženo", Toast.LENGTH_SHORT).show();
            }
            // Runs even when the database is null, but not after an invalid line, which returns
            // early and keeps the screen open.
            finish();
        }
    }
}
