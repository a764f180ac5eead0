/*
 * Lists the TableLayout.topMenu entries through ButtonImageAdapter. Tapping a row returns that
 * entry's NamedImage key as the "kod" extra with RESULT_OK and closes the screen. Leaving with
 * back sets no result, so the caller receives a cancel and keeps its state.
 */
package eu.telmevik.licitak.set;

import app.cards.NamedImage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.layout.TableLayout;

import app.adapters.ButtonImageAdapter;

import xiix.eu.licitak.R;

public class SelectForMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_for_main);

        // Any stored value other than "y" clears the fullscreen flag.
        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        ButtonImageAdapter adapter = new ButtonImageAdapter(this,
                R.layout.row_img_for_button, TableLayout.topMenu);

        ListView lv = findViewById(R.id.listVyberAkci);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes topMenu directly, so the adapter's rows must follow the
                // list's order. The cast requires every entry to be a NamedImage.
                String action = ((NamedImage) TableLayout.topMenu.get(position)).key;
                Intent intent = new Intent();
                intent.putExtra("kod", action);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

}
