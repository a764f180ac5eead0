/*
 * A launch screen that applies the fullscreen setting and then opens MainActivity. If
 * TableLayout.activity is already set, it opens MainActivity at once and hides the start text.
 * Otherwise it posts the launch 100 ms later, which gives the start text a chance to be drawn
 * first. When this screen resumes with TableLayout.loaded set, it clears the flag and finishes
 * itself.
 */
package eu.telmevik.licitak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.layout.TableLayout;

import eu.telmevik.licitak.main.MainActivity;

import xiix.eu.licitak.R;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        if ( TableLayout.cacheTranslation("check_fullscreen", "y").equals("y") ) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (TableLayout.activity != null){
            TextView text = findViewById(R.id.textStart);
            text.setVisibility(View.INVISIBLE);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }else{
            TextView text = findViewById(R.id.textStart);
            if (text != null) {
                text.invalidate();
            }


            final Activity activity = this;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                }
            }, 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( TableLayout.loaded ) {
            // Clearing the flag before finishing means it is used only once, so a later start
            // screen is not closed as soon as it resumes.
            TableLayout.loaded = false;
            finish();
        }
    }
}
