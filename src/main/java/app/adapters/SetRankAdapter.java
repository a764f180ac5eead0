/*
 * Renders RankItems as a list of rankings that can be selected, where the selected flag drives
 * both the green or red background and the check or cross icon. Each row also shows the category
 * label, the minimum number of games taken from the category threshold, and letter icons for kind
 * and bidLevel. No listeners are attached, so a row only reflects item.selected as it is when
 * getView runs.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import eu.telmevik.licitak.rank.RankItem;
import app.layout.PlayMode;
import xiix.eu.licitak.R;

public class SetRankAdapter extends ArrayAdapter {
	private final Context context;
	private final ArrayList items;
	
	public SetRankAdapter(Context context, int viewResourceId, ArrayList objects) {
		super(context, viewResourceId, objects);
		this.context = context;
		items = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_zebricek_set, parent, false);
		
		RankItem item = (RankItem)items.get(position);
		RelativeLayout rlZebricekSet = (RelativeLayout)rowView.findViewById(R.id.rlZebricekSet);
		// These are the same green and red values RankAdapter uses for reached and unreached
		// thresholds.
		if (item.selected) {
			rlZebricekSet.setBackgroundColor(Color.parseColor("#aaccaa"));
		} else {
			rlZebricekSet.setBackgroundColor(Color.parseColor("#ccaaaa"));
		}
		
		
		TextView txtZebricekSetName = (TextView)rowView.findViewById(R.id.txtZebricekSetName);
		TextView txtZebricekSetInfo = (TextView)rowView.findViewById(R.id.txtZebricekSetInfo);
		
		txtZebricekSetName.setText(item.category.getLabel());
		
		// druh hry
		ImageView ivDruhHry = (ImageView)rowView.findViewById(R.id.ivZebricekSetDruhHry);
		ImageView ivObdobi = (ImageView)rowView.findViewById(R.id.ivZebricekSetObdobi);
		// PlayMode.licitovany selects pismeno_l and any other kind selects pismeno_v.
		if (item.kind == PlayMode.licitovany) {
			ivDruhHry.setImageResource(R.drawable.pismeno_l);
		} else {
			ivDruhHry.setImageResource(R.drawable.pismeno_v);
		}
		// bidLevel 0 selects pismeno_c; every other value selects pismeno_m.
		if (item.bidLevel == 0) {
			ivObdobi.setImageResource(R.drawable.pismeno_c);
		} else {
			ivObdobi.setImageResource(R.drawable.pismeno_m);
		}
		
		// A threshold of 20 is shown as "min. počet her: 20".
		int minGames = item.category.getThreshold(); 
		txtZebricekSetInfo.setText("min. po\u010det her: "+minGames); 
		ImageView ivZebricekSet = (ImageView)rowView.findViewById(R.id.ivZebricekSet);
		// The icon reads the same flag as the background, so color and icon always agree for a
		// row.
		if (item.selected) {
			ivZebricekSet.setImageResource(R.drawable.ch_yes);
		} else {
			ivZebricekSet.setImageResource(R.drawable.ch_no);
		}
		
		return rowView;
	}
}
