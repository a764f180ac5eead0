/*
 * Builds one list row per HracRow, showing its rank followed by a dot, the category label and the
 * name, plus two letter icons picked from the row's kind and scope. Each getView call inflates a
 * new row from row_zebricek_hrac and reads the item at that position from the list passed to the
 * constructor.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import eu.telmevik.licitak.rank.HracRow;
import app.layout.PlayMode;
import xiix.eu.licitak.R;

public class PlayerRankAdapter extends ArrayAdapter {
	private final Context context;
	private final ArrayList items;
	
	/**
	 * The same list is handed to the superclass and kept in items, so getView reads the entries
	 * the adapter was built with.
	 */
	public PlayerRankAdapter(Context context, int viewResourceId, ArrayList objects) {
		super(context, viewResourceId, objects);
		this.context = context;
		items = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not used.
		View rowView = inflater.inflate(R.layout.row_zebricek_hrac, parent, false);
		
		HracRow item = (HracRow)items.get(position);
		TextView txtZebricekHracPoradi = (TextView)rowView.findViewById(R.id.txtZebricekHracPoradi);
		TextView txtZebricekHracDruh = (TextView)rowView.findViewById(R.id.txtZebricekHracDruh);
		TextView txtZebricekHracHodnota = (TextView)rowView.findViewById(R.id.txtZebricekHracHodnota);
		
		// A rank of 3 is shown as "3.".
		txtZebricekHracPoradi.setText(item.rank+".");
		txtZebricekHracDruh.setText(item.category.getLabel());
		txtZebricekHracHodnota.setText(item.name);
		
		// druh hry
		ImageView ivDruhHry = (ImageView)rowView.findViewById(R.id.ivZebricekHracDruhHry);
		ImageView ivObdobi = (ImageView)rowView.findViewById(R.id.ivZebricekHracObdobi);
		// Only PlayMode.licitovany selects pismeno_l; every other kind gets pismeno_v.
		if (item.kind == PlayMode.licitovany) {
			ivDruhHry.setImageResource(R.drawable.pismeno_l);
		} else {
			ivDruhHry.setImageResource(R.drawable.pismeno_v);
		}
		// Scope 0 selects pismeno_c; any nonzero scope, negative included, selects pismeno_m.
		if (item.scope == 0) {
			ivObdobi.setImageResource(R.drawable.pismeno_c);
		} else {
			ivObdobi.setImageResource(R.drawable.pismeno_m);
		}
		
		return rowView;
	}
}
