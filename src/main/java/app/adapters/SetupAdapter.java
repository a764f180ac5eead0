/*
 * Shows GameSettingsSummary entries as rows with a title and an HTML summary. A single value,
 * looked up through TableLayout.cacheTranslation under setup_rozbalit, decides for every row at
 * once whether the summary is shown or replaced by top and bottom spacer layouts.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.layout.TableLayout;
import app.ui.GameSettingsSummary;

import xiix.eu.licitak.R;

public class SetupAdapter extends ArrayAdapter {
    private final Context context;
    private final ArrayList items;

    public SetupAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object current = this.context;
        LayoutInflater inflater = (LayoutInflater)((Context)current).getSystemService("layout_inflater");
        // Each call inflates a new row, so visibility set below never leaks into other rows.
        convertView = inflater.inflate(R.layout.row_setup, parent, false);
        current = this.items.get(position);
        GameSettingsSummary settings = (GameSettingsSummary)current;
        current = convertView.findViewById(R.id.txtRowSetupTitle);
        String title = settings.getTitle();
        ((TextView)current).setText(title);
        current = convertView.findViewById(R.id.txtRowSetupInfo);
        TextView infoView = (TextView)current;
        String summary = settings.getSummary();
        // The summary is parsed as HTML, so its tags become formatting rather than visible text.
        CharSequence summaryText = Html.fromHtml(summary);
        infoView.setText(summaryText);
        current = convertView.findViewById(R.id.rl_space_top);
        RelativeLayout spaceTop = (RelativeLayout)current;
        current = convertView.findViewById(R.id.rl_space_bottom);
        RelativeLayout spaceBottom = (RelativeLayout)current;
        current = "setup_rozbalit";
        String yes = "y";
        current = TableLayout.cacheTranslation((String)current, yes);
        // Only the exact string "y" counts as expanded; any other returned value collapses the
        // summary.
        boolean expanded = current.equals(yes);
        if (expanded) {
            // Visibility 0 is VISIBLE and 8 is GONE. Expanded rows show the summary and drop both
            // spacers, collapsed rows do the reverse, so the summary and the spacers are never
            // shown together.
            infoView.setVisibility(0);
            spaceTop.setVisibility(8);
            spaceBottom.setVisibility(8);
        } else {
            infoView.setVisibility(8);
            spaceTop.setVisibility(0);
            spaceBottom.setVisibility(0);
        }

        return convertView;
    }
}
