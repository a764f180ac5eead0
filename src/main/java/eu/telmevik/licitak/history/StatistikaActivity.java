/*
 * Shows the statistics image and sizes its view to fit. onCreate passes this activity, a row
 * height and the groups computed by TableLayout.database to StatistikaImageView through static
 * fields, then sets the view height from the number of rows.
 */
package eu.telmevik.licitak.history;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.db.ScoreSheet;
import app.layout.TableLayout;

import eu.telmevik.licitak.img.StatistikaImageView;

import xiix.eu.licitak.R;

public class StatistikaActivity extends AppCompatActivity {

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_statistika);
        if (TableLayout.cacheTranslation("check_fullscreen", "y").equals("y")) {
            getWindow().addFlags(1024);
        } else {
            getWindow().clearFlags(1024);
        }
        StatistikaImageView.activity = this;
        StatistikaImageView statistikaImageView = (StatistikaImageView) findViewById(R.id.imageViewStatistika);
        // The row height is a twentieth of TableLayout.columnCount.
        StatistikaImageView.rowHeight = TableLayout.columnCount / 20;
        if (TableLayout.database != null) {
            StatistikaImageView.groups = TableLayout.database.computeStatistics();
            ScoreSheet[] scoreSheetArr = StatistikaImageView.groups;
            int i = 0;
            // Each group adds one row plus its countChanged rows.
            for (ScoreSheet scoreSheet : scoreSheetArr) {
                i++;
                i += scoreSheet.countChanged();
            }

            // One row per group and its entries, a spacer between groups and four extra rows.
            int spacersBetweenGroups = StatistikaImageView.groups.length - 1;
            // Example: three groups with two changed entries each give i = 9, plus 2 spacers and 4
            // extra rows, so 15 rows; with no groups the total is 3 rows.
            statistikaImageView.getLayoutParams().height = Math.round(StatistikaImageView.rowHeight * (i + spacersBetweenGroups + 4));
        }
    }
}
