package eu.telmevik.licitak;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import app.db.ContractScorer;

import app.layout.TableLayout;

import xiix.eu.licitak.R;

/**
 * Shows the last stored game's fields as one HTML text for inspection.
 */
public class DetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        TextView textView = findViewById(R.id.textDetail);
        // TableLayout.database and the scorer it returns are both used without a null check, so a
        // stored game must exist.
        ContractScorer contractScorer = TableLayout.database.getLastGame();
        // Values are concatenated into HTML unescaped, so any '<' or '&' in a field is read as
        // markup by Html.fromHtml.
        String text = "Počet her: " + TableLayout.database.countFinishedGames("hra");
        text += "<br/>Poslední status: " + contractScorer.noText;
        text += "<br/>Poslední karty: " + contractScorer.text;
        text += "<br/>ID: " + contractScorer.gameId;
        text += "<br/>Forhont: " + contractScorer.forehand;
        text += "<br/>Akter: " + contractScorer.declarer;
        text += "<br/>risk 0: " + contractScorer.risk0;
        text += "<br/>risk 1: " + contractScorer.risk1;
        text += "<br/>Hra: " + contractScorer.game;
        text += "<br/>trumf: " + contractScorer.contract;
        text += "<br/>tlaci: " + contractScorer.pushing;
        text += "<br/>Penize 0: " + contractScorer.money0;
        text += "<br/>Penize 1: " + contractScorer.money1;
        text += "<br/>Penize 2: " + contractScorer.money2;
        text += "<br/>Flek hra 0: " + contractScorer.gameFlek0;
        text += "<br/>Flek hra 1: " + contractScorer.gameFlek1;
        text += "<br/>Flek hra 2: " + contractScorer.gameFlek2;
        text += "<br/>Flek plus 0: " + contractScorer.plusFlek0;
        text += "<br/>Flek plus 1: " + contractScorer.plusFlek1;
        text += "<br/>Flek plus 2: " + contractScorer.plusFlek2;
        text += "<br/>Flek hra: " + contractScorer.gameFlek;
        text += "<br/>Flek plus: " + contractScorer.plusFlek;
        text += "<br/>ja0: " + contractScorer.me0;
        text += "<br/>ja1: " + contractScorer.me1;
        text += "<br/>ja2: " + contractScorer.me2;
        text += "<br/>next0: " + contractScorer.next0;
        text += "<br/>next1: " + contractScorer.next1;
        text += "<br/>next2: " + contractScorer.next2;
        text += "<br/>nextnext0: " + contractScorer.nextNext0;
        text += "<br/>nextnext1: " + contractScorer.nextNext1;
        text += "<br/>nextnext2: " + contractScorer.nextNext2;
        text += "<br/>akter body: " + contractScorer.declarerPoints;
        text += "<br/>opo body: " + contractScorer.opponentPoints;
        text += "<br/>akter hra: " + contractScorer.declarerGame;
        text += "<br/>akter plus: " + contractScorer.declarerPlus;
        text += "<br/>ticha 7: " + contractScorer.silentSeven;
        text += "<br/>tiche sto: " + contractScorer.silentHundred;
        text += "<br/>zabita ticha 7: " + contractScorer.killedSilentSeven;
        textView.setText(Html.fromHtml(text));
    }
}
