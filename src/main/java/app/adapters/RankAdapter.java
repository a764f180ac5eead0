/*
 * Renders each RankItem as a row whose background, texts and icons depend on whether the item
 * reached its category's game threshold, and turns taps on the row's two halves into local
 * broadcasts. Both halves send an Intent with action "eu.telmevik.licitak.zebricky", an "akce"
 * extra ("alias" from the right half, "click" from the left) and the row position as "index". A
 * receiver registered with LocalBroadcastManager in the same process decides what the tap does. A
 * tap on the left half also darkens the row's background before broadcasting.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import eu.telmevik.licitak.rank.RankItem;
import app.layout.PlayMode;
import xiix.eu.licitak.R;

public class RankAdapter extends ArrayAdapter {
	private final Context context;
	private final ArrayList items;
	
	public RankAdapter(Context context, int viewResourceId, ArrayList objects) {
		super(context, viewResourceId, objects);
		this.context = context;
		items = objects;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_zebricek, parent, false);
		
		// item and rl are final so the anonymous click listeners below can capture them.
		final RankItem item = (RankItem)items.get(position);
		final RelativeLayout rl = (RelativeLayout)rowView.findViewById(R.id.rlZebricek);
		// warning stays empty when the threshold is reached; otherwise a threshold of 20 makes the
		// text end in "< 20".
		String warning = "";  
		if (! item.reachedThreshold)  {
			warning = "po\u010det her < "+item.category.getThreshold(); 
		}
		
		// Green for items that reached the threshold, red for the rest; these are the lighter
		// shades that the left-half tap darkens.
		if (item.reachedThreshold) {
			rl.setBackgroundColor(Color.parseColor("#aaccaa"));
		} else {
			rl.setBackgroundColor(Color.parseColor("#ccaaaa"));
		}
		
		RelativeLayout rlZebricekRight = (RelativeLayout)rowView.findViewById(R.id.rlZebricekRight);
		// position is captured when getView runs, so the broadcast index is the row's position at
		// that time.
		rlZebricekRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("eu.telmevik.licitak.zebricky");
				intent.putExtra("akce", "alias");
				intent.putExtra("index",position);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		});
		
		
		RelativeLayout rlZebricekLeft = (RelativeLayout)rowView.findViewById(R.id.rlZebricekLeft);
		rlZebricekLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap switches to a darker shade of the same hue, for example #aaccaa to
				// #99cc99; the change lasts until getView builds this row again.
				if (item.reachedThreshold) {
					rl.setBackgroundColor(Color.parseColor("#99cc99"));
				} else {
					rl.setBackgroundColor(Color.parseColor("#cc9999"));
				}
				Intent intent = new Intent("eu.telmevik.licitak.zebricky");
				intent.putExtra("akce", "click");
				intent.putExtra("index",position);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		});
		
		
		
		// druh hry
		ImageView ivDruhHry = (ImageView)rowView.findViewById(R.id.ivZebricekDruhHry);
		ImageView ivObdobi = (ImageView)rowView.findViewById(R.id.ivZebricekObdobi);
		if (item.kind == PlayMode.licitovany) {
			ivDruhHry.setImageResource(R.drawable.pismeno_l);
		} else {
			ivDruhHry.setImageResource(R.drawable.pismeno_v);
		}
		// bidLevel 0 selects pismeno_c; any other value selects pismeno_m.
		if (item.bidLevel == 0) {
			ivObdobi.setImageResource(R.drawable.pismeno_c);
		} else {
			ivObdobi.setImageResource(R.drawable.pismeno_m);
		}
		
		TextView txtZebricekName = (TextView)rowView.findViewById(R.id.txtZebricekName);
		TextView txtZebricekPoradi = (TextView)rowView.findViewById(R.id.txtZebricekPoradi);
		TextView txtZebricekHodnotaOld = (TextView)rowView.findViewById(R.id.txtZebricekHodnotaOld);
		TextView txtZebricekHodnotaNew = (TextView)rowView.findViewById(R.id.txtZebricekHodnotaNew);
		
		
		txtZebricekName.setText(item.category.getLabel());
		ImageView ivZebricekAlias = (ImageView)rowView.findViewById(R.id.ivZebricekAlias);
		// item.visible picks the check or cross icon shown in the right half.
		if (item.visible) {
			ivZebricekAlias.setImageResource(R.drawable.ch_yes);
		} else {
			ivZebricekAlias.setImageResource(R.drawable.ch_no);
		}
		
		// A rank of 0 is shown as "?" instead of a number.
		if (item.rank == 0) {
			txtZebricekPoradi.setText("?");
		} else {
			txtZebricekPoradi.setText(""+item.rank);
		}
		// An empty note shows "?" after the label; isEmpty is called on note, so note has to be
		// non-null here.
		if (item.note.isEmpty()) {
			txtZebricekHodnotaOld.setText("p\u016fvodn\u011b: ?");
		} else {
			txtZebricekHodnotaOld.setText("p\u016fvodn\u011b: "+item.note);
		}
		// item.text goes through Html.fromHtml, so markup inside it is interpreted, and the value
		// is drawn in blue; below the threshold the row shows the warning instead.
		if (item.reachedThreshold) {
			txtZebricekHodnotaNew.setText(Html.fromHtml("nov\u011b: <font color='#0000ff'>"+item.text+"</font>"));
		} else {
			txtZebricekHodnotaNew.setText(warning);
		}
		
		return rowView;
	}
}
