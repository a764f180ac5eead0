package eu.telmevik.licitak;

import app.adapters.ButtonImageAdapter;
import app.cards.NamedImage;
import app.layout.TableLayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import xiix.eu.licitak.R;

/**
 * Lists the finished cards from TableLayout.bottomMenu and returns the chosen one's key to the
 * caller.
 */
public class AllActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all);
        ButtonImageAdapter adapter = new ButtonImageAdapter(this, R.layout.row_img_for_button, TableLayout.bottomMenu);
        ListView listView = (ListView)findViewById(R.id.listProvedAkci);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes TableLayout.bottomMenu directly because the adapter was
                // built on that same list, so the list must not change while this screen is shown.
                NamedImage namedImage = (NamedImage) TableLayout.bottomMenu.get(i);
                Intent intent = new Intent();
                // The caller reads the chosen key from the "kod" extra of the RESULT_OK intent.
                intent.putExtra("kod", namedImage.key);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
