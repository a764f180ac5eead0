/*
 * Shows one RankRowEntry per row: its rank followed by a dot, its alias and its value. The row
 * whose own flag is set gets a yellow background. A new row is inflated on every call.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ranking.RankRowEntry;
import xiix.eu.licitak.R;

public class RankRowAdapter extends ArrayAdapter {
	private final Context context;
	private final ArrayList items;
	
	public RankRowAdapter(Context context, int viewResourceId, ArrayList objects) {
		super(context, viewResourceId, objects);
		this.context = context;
		items = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_zebricek_row, parent, false);
		
		RankRowEntry item = (RankRowEntry)items.get(position);
		TextView txtZebricekRowPoradi = (TextView)rowView.findViewById(R.id.txtZebricekRowPoradi);
		TextView txtZebricekRowName = (TextView)rowView.findViewById(R.id.txtZebricekRowName);
		TextView txtZebricekRowHodnota = (TextView)rowView.findViewById(R.id.txtZebricekRowHodnota);
		
		// A rank of 5 is shown as "5.".
		txtZebricekRowPoradi.setText(item.rank+".");
		txtZebricekRowName.setText(item.alias);
		txtZebricekRowHodnota.setText(item.value);
		
		RelativeLayout rlZebricekRow = (RelativeLayout)rowView.findViewById(R.id.rlZebricekRow);
		// Only rows with own set get a background color; because no view is reused, a highlight
		// cannot carry over to another entry's row.
		if (item.own) {
			rlZebricekRow.setBackgroundColor(Color.parseColor("#f3d159"));
		}
		
		return rowView;
	}
}
