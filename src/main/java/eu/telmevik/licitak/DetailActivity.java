/*
 * Shows the last game stored in the shared database as a list of labelled fields, preceded by a
 * count of finished games. All values are read from one ContractScorer, built into a single HTML
 * string and rendered in one TextView.
 */
package eu.telmevik.licitak;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import app.db.ContractScorer;

import app.layout.TableLayout;

import xiix.eu.licitak.R;

public class DetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        TextView textView = findViewById(R.id.textDetail);
        // Reads TableLayout.database without a null check, so this screen relies on it having been
        // opened before it starts.
        ContractScorer contractScorer = TableLayout.database.getLastGame();
        // Passes "hra" to countFinishedGames to get the game total shown on the first line.
        String text = "Počet her: " + TableLayout.database.countFinishedGames("hra");
        text += "<br/>Poslední status: " + contractScorer.noText;
        text += "<br/>Poslední karty: " + contractScorer.text;
        // Fields are concatenated as they are, so a null field appears as the text "null".
        text += "<br/>ID: " + contractScorer.slotH;
        text += "<br/>Forhont: " + contractScorer.bidA;
        text += "<br/>Akter: " + contractScorer.bidB;
        text += "<br/>risk 0: " + contractScorer.slotI;
        text += "<br/>risk 1: " + contractScorer.slotJ;
        text += "<br/>Hra: " + contractScorer.slotK;
        text += "<br/>trumf: " + contractScorer.contract;
        text += "<br/>tlaci: " + contractScorer.slotM;
        text += "<br/>Penize 0: " + contractScorer.countA;
        text += "<br/>Penize 1: " + contractScorer.countB;
        text += "<br/>Penize 2: " + contractScorer.countC;
        text += "<br/>Flek hra 0: " + contractScorer.slotN;
        text += "<br/>Flek hra 1: " + contractScorer.slotO;
        text += "<br/>Flek hra 2: " + contractScorer.slotP;
        text += "<br/>Flek plus 0: " + contractScorer.slotQ;
        text += "<br/>Flek plus 1: " + contractScorer.slotR;
        text += "<br/>Flek plus 2: " + contractScorer.slotS;
        text += "<br/>Flek hra: " + contractScorer.slotT;
        text += "<br/>Flek plus: " + contractScorer.slotU;
        text += "<br/>ja0: " + contractScorer.textV;
        text += "<br/>ja1: " + contractScorer.textW;
        text += "<br/>ja2: " + contractScorer.textX;
        text += "<br/>next0: " + contractScorer.textY;
        text += "<br/>next1: " + contractScorer.textZ;
        text += "<br/>next2: " + contractScorer.textA;
        text += "<br/>nextnext0: " + contractScorer.textB;
        text += "<br/>nextnext1: " + contractScorer.textC;
        text += "<br/>nextnext2: " + contractScorer.textD;
        text += "<br/>akter body: " + contractScorer.countE;
        text += "<br/>opo body: " + contractScorer.countF;
        text += "<br/>akter hra: " + contractScorer.flagG;
        text += "<br/>akter plus: " + contractScorer.flagH;
        text += "<br/>ticha 7: " + contractScorer.flagK;
        text += "<br/>tiche sto: " + contractScorer.flagJ;
        text += "<br/>zabita ticha 7: " + contractScorer.flagI;
        // Html.fromHtml turns each <br/> into a line break, giving one label per line.
        textView.setText(Html.fromHtml(text));
    }
}
