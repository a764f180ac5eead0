/*
 * Builds and shows a cut-and-deal sequence for a card game as rows drawn by KopaniImageView.
 * onCreate first sets KopaniImageView's static sizing fields. It then reads two cached strings,
 * chosen by TableLayout.gameMode, and turns them into LayoutSpec rows through addLabel, which
 * stacks each row below the previous one. The fit button and the broadcast receiver only toggle or
 * redraw what is already in the static KopaniImageView.rows list. The receiver is registered in
 * onResume and unregistered in onPause, so refresh broadcasts reach this screen only while it is
 * in the foreground.
 */
package eu.telmevik.licitak;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.cards.LayoutSpec;
import app.layout.PlayMode;
import app.layout.ScreenOrientation;
import app.layout.TableLayout;

import eu.telmevik.licitak.img.KopaniImageView;

import java.util.ArrayList;

import xiix.eu.licitak.R;

public class KopaniActivity extends AppCompatActivity {

    /**
     * Returned by getActivity so the anonymous click listener can build its Toast.
     */
    private Activity activity;
    /**
     * Despite its name, this holds the vertical position of the next row. addLabel writes it into
     * y and then moves it down by one row step.
     */
    private float cursorX;

    /**
     * Width used to size columns and to detect overflow: TableLayout.portraitWidth, or
     * TableLayout.bidLevel in landscape.
     */
    private float viewWidth;

    static Activity getActivity(KopaniActivity kopaniActivity) {
        return kopaniActivity.activity;
    }

    /**
     * Appends one row to KopaniImageView.rows, so rows must already hold a list and viewWidth and
     * cursorX must be set. kopnutiString is a "_"-separated card list, and alignment is its item
     * count. scale is how far the row's width runs past the space between the side margins, or 0
     * if it fits. Example: "a_b_c" has 2 underscores, so alignment is 3. With columnWidth 40 and
     * rowSpacing 5 the width is 3*40+2*5=130. With viewWidth 120 and sideMargin 10 the available
     * width is 100, so scale is 30.
     */
    private void addLabel(final String kopnutiString, final String mjiString) {
        LayoutSpec kopaniRadek = new LayoutSpec();
        kopaniRadek.title = mjiString;
        kopaniRadek.subtitle = kopnutiString;
        kopaniRadek.x = KopaniImageView.sideMargin;
        kopaniRadek.y = cursorX;

        String kopaniBezPodtrzitek = kopnutiString.replace("_", "");
        int pocetPodtrzitek = kopnutiString.length() - kopaniBezPodtrzitek.length();
        kopaniRadek.alignment = pocetPodtrzitek+1;

        float kopaniRadkuSirka = kopaniRadek.alignment * KopaniImageView.columnWidth + pocetPodtrzitek * KopaniImageView.rowSpacing;
        float kopaniNahledSirka = viewWidth - 2 * KopaniImageView.sideMargin;
        kopaniRadek.scale = 0;
        if (kopaniRadkuSirka > kopaniNahledSirka) {
            kopaniRadek.scale = kopaniRadkuSirka - kopaniNahledSirka;
        }

        KopaniImageView.rows.add(kopaniRadek);
        // One row step is topOffset+rowHeight+textSize+columnGap. The view height computed in
        // onCreate counts rows in these same units.
        cursorX = cursorX + KopaniImageView.topOffset + KopaniImageView.rowHeight + KopaniImageView.textSize + KopaniImageView.columnGap;
    }

    /**
     * Redraws the image view from the current static rows when a broadcast carries the extra
     * "akce" equal to "refresh".
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("akce");
            if ( action.equals("refresh") ) {
                final ImageView kopani = findViewById(R.id.imageViewKopani);
                kopani.postInvalidate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kopani);
        if ( TableLayout.cacheTranslation("check_fullscreen", "y").equals("y") ) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity = this;
        KopaniImageView kopaniView = findViewById(R.id.imageViewKopani);

        // These values are static on KopaniImageView, so they must be set before any row is built
        // or drawn.
        KopaniImageView.sideMargin = TableLayout.gap;

        final float maximalniSirkaSloupce = TableLayout.gap*15;
        final float minimalniSirkaSloupce = TableLayout.gap*6;
        viewWidth = TableLayout.portraitWidth;
        if (TableLayout.currentOrientation == ScreenOrientation.landscape) {
            viewWidth = TableLayout.bidLevel;
        }
        // The column is 2/33 of the width between the margins, clamped to between 6 and 15 gaps.
        // Example: viewWidth 1080 and gap 20 give (1080-40)/33*2 ≈ 63. That is below the 120
        // minimum, so columnWidth becomes 120.
        KopaniImageView.columnWidth = (viewWidth - 2 * KopaniImageView.sideMargin) / 33.0f * 2;
        if (KopaniImageView.columnWidth<minimalniSirkaSloupce){
            KopaniImageView.columnWidth =minimalniSirkaSloupce;
        }else if (KopaniImageView.columnWidth>maximalniSirkaSloupce){
            KopaniImageView.columnWidth =maximalniSirkaSloupce;
        }
        // Row height follows from the column width through the card aspect ratio, so cards keep
        // their proportions.
        KopaniImageView.rowHeight = KopaniImageView.columnWidth / TableLayout.cardRatio;

        KopaniImageView.columnGap = TableLayout.fillPaint.getTextSize();

        KopaniImageView.textSize = TableLayout.gap * 2;
        KopaniImageView.topOffset = TableLayout.gap / 2;

        KopaniImageView.rowSpacing = TableLayout.gap / 2;
        KopaniImageView.showNumbers = true;
        // Matches the IntentFilter action registered in onResume.
        KopaniImageView.actionName = "eu.telmevik.licitak.kopani";
        KopaniImageView.forceDraw = false;

        String skladaniJakZaSebouString = "";
        String kopnutiString = "";
        if (TableLayout.gameMode == PlayMode.licitovany) {
            skladaniJakZaSebouString = TableLayout.cacheTranslation("skladani_jak_za_sebou_old", "");
            kopnutiString = TableLayout.cacheTranslation("kopnuti_horni_dolni_old", "");
        } else {
            skladaniJakZaSebouString = TableLayout.cacheTranslation("skladani_jak_za_sebou_old_voleny", "");
            kopnutiString = TableLayout.cacheTranslation("kopnuti_horni_dolni_old_voleny", "");
        }

        // If either string is empty, no rows are built and the view's height is left unchanged.
        if (!kopnutiString.isEmpty() && !skladaniJakZaSebouString.isEmpty()) {

            String kopaniBezHvezdicek = skladaniJakZaSebouString.replace("*", "");
            // n asterisks separate n+1 records, which is why the height below counts pocetKopani+1
            // row steps.
            int pocetKopani = skladaniJakZaSebouString.length() - kopaniBezHvezdicek.length();

            float packAndGoWidth = KopaniImageView.sideMargin * 2 + pocetKopani * KopaniImageView.textSize + (pocetKopani + 1) * (KopaniImageView.rowHeight + KopaniImageView.columnGap + KopaniImageView.topOffset);
            // Reserves 8 more row steps. These hold the four cut rows plus the three or four
            // player and talon rows added after parsing.
            float separatedStackWidth = (1 + 7) * (KopaniImageView.textSize + KopaniImageView.rowHeight + KopaniImageView.columnGap + KopaniImageView.topOffset) + KopaniImageView.textSize;
            float joinedStackWidth = packAndGoWidth + separatedStackWidth;

            ViewGroup.LayoutParams p = kopaniView.getLayoutParams();
            p.height = Math.round(joinedStackWidth);

            // A fresh list replaces any rows left over from an earlier visit, because rows is
            // static.
            KopaniImageView.rows = new ArrayList<>();

            int loci = skladaniJakZaSebouString.indexOf("*");
            int indexEgala = 0;
            cursorX = KopaniImageView.sideMargin + KopaniImageView.columnGap;
            // records are separated by "*", each one is "label_cards"
            String zbytekString = "";
            // A single record without any "*" is added directly. Every record must contain
            // "_"; otherwise indexOf returns -1 and substring throws.
            if (loci == -1) {
                indexEgala = skladaniJakZaSebouString.indexOf("_");
                addLabel(skladaniJakZaSebouString.substring(indexEgala + 1), skladaniJakZaSebouString.substring(0, indexEgala));
            }
            // Each pass splits off the text before the next "*". When no "*" remains, the inner
            // branch adds the last record. Example: "A_x_y*B_z" yields the label "A" with cards
            // "x_y", then the label "B" with cards "z".
            while (loci > -1) {

                String current = skladaniJakZaSebouString.substring(0, loci);

                indexEgala = current.indexOf("_");

                String kopaniMjiHezky = current.substring(0, indexEgala);

                String kopaniString = current.substring(indexEgala + 1);

                addLabel(kopaniString, kopaniMjiHezky);

                zbytekString = skladaniJakZaSebouString.substring(loci + 1);

                skladaniJakZaSebouString = zbytekString;
                loci = skladaniJakZaSebouString.indexOf("*");
                if (loci==-1){

                    indexEgala = skladaniJakZaSebouString.indexOf("_");

                    kopaniMjiHezky = skladaniJakZaSebouString.substring(0, indexEgala);

                    kopaniString = skladaniJakZaSebouString.substring(indexEgala + 1);

                    addLabel(kopaniString, kopaniMjiHezky);

                }
            }

            String horni = "";
            String dolni = "";
            // kopnutiString must contain "*". The part before it becomes horni and the part after
            // it becomes dolni.
            int iHvezdicka = kopnutiString.indexOf("*");
            horni = kopnutiString.substring(0, iHvezdicka);
            dolni = kopnutiString.substring(iHvezdicka + 1);
            // These four rows show the deck as horni followed by dolni, each half on its own, and
            // then the two halves swapped.
            addLabel(horni + "_" + dolni, "před snímáním");
            addLabel(horni, "horní část balíčku");
            addLabel(dolni, "spodní část balíčku");
            addLabel(dolni + "_" + horni, "po přeložení");

            // Starts from the swapped deck, the last row added above.
            String current = dolni + "_" + horni;
            indexEgala = current.indexOf("_");
            int i = 0;
            String forhont = "";
            String zadak = "";
            String rozdavaji = "";
            String talon = "";
            // deal the cut deck card by card to the players (and the talon)
            while (indexEgala > -1) {
                // i is the 1-based number of the card being placed. In licitovany mode cards 1–5
                // and 18–22 go to forhont, 6–10 and 23–27 to zadak, 11–15 and 28–32 to rozdavaji,
                // and 16–17 to talon. Otherwise forhont gets cards 1–7, zadak 8–12 and rozdavaji
                // 13–17, and the ranges from 18 on are the same.
                i++;
                if (TableLayout.gameMode == PlayMode.licitovany) {
                    if (i < 6 || (i > 17 && i < 23)) {

                        if (!forhont.isEmpty()) {
                            forhont += "_";
                        }
                        forhont += current.substring(0, indexEgala);
                    } else if ((i > 5 && i < 11) || (i > 22 && i < 28)) {

                        if (!zadak.isEmpty()) {
                            zadak += "_";
                        }
                        zadak += current.substring(0, indexEgala);
                    } else if ((i > 10 && i < 16) || (i > 27 && i < 33)) {

                        if (!rozdavaji.isEmpty()) {
                            rozdavaji += "_";
                        }

                        rozdavaji += current.substring(0, indexEgala);
                    } else if ((i == 16 || i == 17)) {

                        if (!talon.isEmpty()) {
                            talon += "_";
                        }

                        talon += current.substring(0, indexEgala);
                    }
                } else {
                    if (i < 8 || (i > 17 && i < 23)) {
                        if (!forhont.isEmpty()) {
                            forhont += "_";
                        }
                        forhont += current.substring(0, indexEgala);
                    } else if ((i > 7 && i < 13) || (i > 22 && i < 28)) {

                        if (!zadak.isEmpty()) {
                            zadak += "_";
                        }
                        zadak += current.substring(0, indexEgala);
                    } else if ((i > 12 && i < 18) || (i > 27 && i < 33)) {

                        if (!rozdavaji.isEmpty()) {
                            rozdavaji += "_";
                        }
                        rozdavaji += current.substring(0, indexEgala);
                    }

                }

                current = current.substring(indexEgala + 1);
                indexEgala = current.indexOf("_");
                // The loop only takes items that are followed by "_", so the final card, 32 in a
                // 32-card deck, is appended here to rozdavaji.
                if (indexEgala == -1) {
                    rozdavaji += "_" + current;
                }
            }

            addLabel(forhont, "Forhont");
            addLabel(zadak, "Zadák");

            addLabel(rozdavaji, "Rozdávající");
            if (TableLayout.gameMode == PlayMode.licitovany) {
                addLabel(talon, "Talon");
            }
        }

        ScrollView kopaniScroll = findViewById(R.id.scrollViewKopani);
        // Returning true while the image view is dragging consumes the touch, so the ScrollView
        // does not scroll during a drag.
        kopaniScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return KopaniImageView.dragging;
            }
        });

        final Button fit = findViewById(R.id.buttonKopnutiZobrazeni);
        fit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                    // rows stays null until some visit to this screen has found both cached
                    // strings non-empty.
                    if (KopaniImageView.rows != null) {
                        boolean change = false;

                        change = KopaniImageView.fitRows;
                        KopaniImageView.fitRows = !change;

                        // change holds the old value, so margins are reset only when fitting is
                        // being switched off.
                        if (change){

                            for (LayoutSpec symbol: KopaniImageView.rows){
                                symbol.x = KopaniImageView.sideMargin;
                            }
                        }
                        final ImageView imageView = findViewById(R.id.imageViewKopani);
                        imageView.postInvalidate();
                    }else{
                        Toast.makeText(KopaniActivity.getActivity(KopaniActivity.this), "Odehraj alespoň dvě hry.", Toast.LENGTH_SHORT).show();
                    }
                }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the receiver is active only while this
        // screen is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("eu.telmevik.licitak.kopani"));
    }

}
