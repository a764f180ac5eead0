/*
 * Sets the activity_karty_portrait layout as content, then calls CardRowRenderer.loadCardHeight();
 * it keeps no state and listens for nothing.
 */
package eu.telmevik.licitak.set;

import android.app.Activity;
import android.os.Bundle;

import app.ui.CardRowRenderer;

import xiix.eu.licitak.R;

public class KartyPortraitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karty_portrait);
        CardRowRenderer.loadCardHeight();
    }

}
