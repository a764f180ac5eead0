/*
 * Shows one ranking, chosen by its position in RankData.selected, which arrives as the "index"
 * extra. The header shows the category label, with letter images for the play mode and for bid
 * level zero or nonzero, and the list shows the rows of the matching PlayerRecord. Buttons jump to
 * the first, last or own row, and tapping a row opens ZebrickyHracActivity with that player's
 * alias and id. The back handler finishes the screen with the right-slide transition.
 */
package eu.telmevik.licitak.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.adapters.RankRowAdapter;

import ranking.RankRowEntry;

import app.layout.PlayMode;
import app.layout.TableLayout;

import xiix.eu.licitak.R;

public class ZebricekActivity extends AppCompatActivity {
	private Activity hostActivity;
	/**
	 * Player record matched to the selected item. When it stays null, the list, its click handler
	 * and the three jump buttons are left unwired.
	 */
	private PlayerRecord ranking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zebricek);

		if(TableLayout.cacheTranslation("check_fullscreen", "y").equals("y"))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		hostActivity = this;
		// Without a valid index (default -1) the screen shows only its layout and gets the back
		// handler.
		int iPozice = getIntent().getIntExtra("index", -1);
		if(iPozice > -1) {
			RankItem polozka = RankData.selected.get(iPozice);
			TextView txtNadpis = findViewById(R.id.txtZebricek);
			txtNadpis.setText(polozka.category.getLabel());
			ImageView ivTopDruhHry = findViewById(R.id.ivZebricekTopDruhHry);
			ImageView ivTopObdobi = findViewById(R.id.ivZebricekTopObdobi);
			if(polozka.kind == PlayMode.licitovany)
				ivTopDruhHry.setImageResource(R.drawable.pismeno_l);
			else
				ivTopDruhHry.setImageResource(R.drawable.pismeno_v);
			if(polozka.bidLevel == 0)
				ivTopObdobi.setImageResource(R.drawable.pismeno_c);
			else
				ivTopObdobi.setImageResource(R.drawable.pismeno_m);

			ranking = RankData.findPlayer(polozka);
			if (ranking != null) {
				RankRowAdapter adapterZebricek = new RankRowAdapter(this, R.layout.row_zebricek_row, ranking.entries);
				ListView lvZebricek = findViewById(R.id.listZebricek);
				lvZebricek.setAdapter(adapterZebricek);
				scrollToOwnRow(lvZebricek);

				lvZebricek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RankRowEntry polozka = ranking.entries.get(position);
						Intent intent = new Intent(hostActivity, ZebrickyHracActivity.class);
						intent.putExtra("alias", polozka.alias);
						intent.putExtra("id", polozka.id);
						hostActivity.startActivity(intent);
						hostActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
					}
				});

				Button btnPrvni = findViewById(R.id.buttonZebricekPrvni);
				btnPrvni.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						lvZebricek.setSelection(0);
					}
				});

				Button btnPosledni = findViewById(R.id.buttonZebricekPosledni);
				btnPosledni.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						lvZebricek.setSelection(ranking.entries.size() - 1);
					}
				});

				Button btnJa = findViewById(R.id.buttonZebricekJa);
				btnJa.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						scrollToOwnRow(lvZebricek);
					}
				});
			}
		}

		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				ZebricekActivity.this.closeWithTransition();
			}
		});
	}

	/**
	 * The right-slide animation is applied after finish so that it plays for this exit.
	 */
	private void closeWithTransition() {
		finish();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	/**
	 * Scrolls so the user's own row (ranking.rank, 1-based) sits roughly mid-screen. For example,
	 * with 10 visible rows, 50 entries and rank 30: above = 5, below = 40, first shown = 30 - 1 -
	 * 5 = 24, so the own row (index 29) is the sixth one visible. A list no longer than one
	 * screen, or a rank inside the first screenful, just shows the top.
	 */
	private void scrollToOwnRow(ListView lvZebricek) {
		int iCountVisible = lvZebricek.getLastVisiblePosition() - lvZebricek.getFirstVisiblePosition() + 1;
		// Before the list is laid out, the first and last visible positions give a count of 0, so
		// eight rows are assumed.
		if(iCountVisible == 0)
			iCountVisible = 8;
		if(ranking.entries.size() <= iCountVisible)
			lvZebricek.setSelection(0);
		else {
			if(ranking.rank > iCountVisible) {
				int iCountAbove = (int) Math.round(iCountVisible / 2);
				int iCountBelow = ranking.entries.size() - iCountVisible;
				// With 12 entries and 10 visible rows, below = 2, which caps the margin above from
				// 5 to 2.
				if(iCountBelow < iCountAbove)
					iCountAbove = iCountBelow;
				if(iCountAbove < 0)
					iCountAbove = 0;
				int iCountTotal = ranking.rank - 1 - iCountAbove;
				if(iCountTotal < 0)
					iCountTotal = 0;
				lvZebricek.setSelection(iCountTotal);
			} else {
				lvZebricek.setSelection(0);
			}
		}
	}
}
