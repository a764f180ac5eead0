/*
 * Shuffles a 32-card deck, lays the result out as rows in the KopaniImageView, and redeals it two
 * ways for display. onCreate sets the static KopaniImageView metrics, builds allCards and wires
 * the controls. The shuffle button runs dealCards, stores the sequence as the first row through
 * addLine, then calls updateLayout, which rebuilds every later row from that first row's subtitle.
 * The cut buttons change cutCount and rerun updateLayout, so they do nothing until a shuffle has
 * added the first row. KopaniImageView.rows, yOffset and the highlighted flags on allCards are
 * shared state, and the local broadcast receiver only redraws the view while the activity is
 * resumed.
 */
package eu.telmevik.licitak;

import app.cards.LayoutSpec;
import app.cards.PlayingCard;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import eu.telmevik.licitak.img.KopaniImageView;

import java.util.ArrayList;
import java.util.Random;

import app.layout.CardRank;
import app.layout.ScreenOrientation;
import app.layout.Suit;
import app.layout.TableLayout;

import xiix.eu.licitak.R;

public class TestMichaniActivity extends Activity {

    /**
     * Every card in suit-major order, as built in onCreate. dealCards reads it as four blocks of
     * eight, addressing a card as suit block * 8 + rank index, and sortCards outputs cards in this
     * same order.
     */
    ArrayList allCards;
    private Activity hostActivity;
    /**
     * Number of cards moved from the top to the bottom before dealing. updateLayout only cuts when
     * it is above 1, and each shuffle resets it to 0.
     */
    private int cutCount = 0;
    /**
     * Vertical position where addLine places the next row. Each call advances it, so callers must
     * reset it before rebuilding the rows.
     */
    private float yOffset;
    /**
     * Width that addLine checks each row against, and from which the column width is derived.
     */
    private float availableWidth;
    /**
     * Cut values the two cut buttons apply when pressed. updateCutButtons recomputes both and
     * writes them into the button labels.
     */
    private int previousCut = 0;
    private int nextCut = 0;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "refresh" action triggers a redraw. postInvalidate lets the request come
            // from any thread.
            if (intent.getStringExtra("akce").equals("refresh")) {
                final ImageView smazatKartu = (ImageView) findViewById(R.id.ivTestMichani);
                smazatKartu.postInvalidate();
            }
        }
    };

    /**
     * Cards in the order dealCards drew them. After one shuffle it holds all 32 cards, each
     * exactly once.
     */
    private ArrayList selectedCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_michani);

        // The cached setting defaults to "y", so the window is fullscreen unless the setting holds
        // another value.
        String fullScr = TableLayout.cacheTranslation("check_fullscreen", "y");
        if (fullScr.equals("y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        hostActivity = this;
        KopaniImageView imageView = (KopaniImageView) findViewById(R.id.ivTestMichani);

        KopaniImageView.sideMargin = TableLayout.gap;
        // The column width is clamped between 6 and 15 gaps.
        float maxW = TableLayout.gap * 15f;
        float minW = TableLayout.gap * 6;
        availableWidth = TableLayout.portraitWidth;
        if (TableLayout.currentOrientation == ScreenOrientation.landscape)
            availableWidth = TableLayout.bidLevel;
        // The width is split into 33 units and a column takes two of them. Example: availableWidth
        // 1080 and gap 10 give (1080 - 20) / 33 * 2 ≈ 64.2, which lies inside the clamp range of
        // 60 to 150 and is kept.
        KopaniImageView.columnWidth = (availableWidth - (KopaniImageView.sideMargin * 2)) / 33 * 2;
        if (KopaniImageView.columnWidth < minW) KopaniImageView.columnWidth = minW;
        else if (KopaniImageView.columnWidth > maxW) KopaniImageView.columnWidth = maxW;
        // Row height keeps the card's aspect ratio for the chosen column width.
        KopaniImageView.rowHeight = KopaniImageView.columnWidth / TableLayout.cardRatio;
        KopaniImageView.columnGap = TableLayout.fillPaint.getTextSize();
        KopaniImageView.textSize = TableLayout.gap * 2;
        KopaniImageView.topOffset = TableLayout.gap / 2;
        KopaniImageView.rowSpacing = TableLayout.gap / 2;
        // A fresh list leaves the cut buttons and checkbox without effect until the shuffle button
        // adds the first row.
        KopaniImageView.rows = new ArrayList<LayoutSpec>();
        yOffset = KopaniImageView.sideMargin + KopaniImageView.columnGap;
        KopaniImageView.showNumbers = false;
        // The same string is the action filter registered in onResume.
        KopaniImageView.actionName = "eu.telmevik.licitak.testmichani";
        KopaniImageView.forceDraw = true;

        selectedCards = new ArrayList();
        allCards = new ArrayList();
        int i = 0;
        for (Suit suit : Suit.values()) {
            for (CardRank rank : CardRank.values()) {
                PlayingCard c = new PlayingCard(suit, rank);
                // Stores the drawable resource id for this deck type, suit and rank. getIdentifier
                // returns 0 when no such drawable exists.
                c.points = hostActivity.getResources().getIdentifier(MariasApplication.appComponent.getDeckType() + "_" + suit + "_" + rank, "drawable", hostActivity.getPackageName());
                // Overwrites the rank with the running index 0 to 31, which is the card's position
                // in allCards.
                c.rank = i;
                i++;
                allCards.add(c);
            }
        }

        CheckBox checkTestMichaniJenNadalsiKopab = (CheckBox) findViewById(R.id.checkTestMichaniJenSrovnane);

        checkTestMichaniJenNadalsiKopab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                           // Toggling the checkbox rebuilds the rows, hiding or
                                                                           // showing the unsorted hand rows.
                                                                           updateLayout();
                                                                       }
                                                                   }
        );

        Button buttonZamichatZobrazeni = (Button) findViewById(R.id.buttonZamichatZobrazeni);
        buttonZamichatZobrazeni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle only applies once a shuffle has produced rows. Turning fitting off
                // moves each row back to the left margin, undoing any horizontal shift.
                if (KopaniImageView.rows != null && KopaniImageView.rows.size() > 0) {
                    KopaniImageView.fitRows = !KopaniImageView.fitRows;
                    if (!KopaniImageView.fitRows) {
                        LayoutSpec row;
                        for (Object KopaniImageRow1 : KopaniImageView.rows) {
                            row = (LayoutSpec) KopaniImageRow1;
                            row.x = KopaniImageView.sideMargin;
                        }
                    }
                    final ImageView ivTestMichani = (ImageView) findViewById(R.id.ivTestMichani);
                    ivTestMichani.postInvalidate();
                }
            }
        });

        Button buttonZamichat = (Button) findViewById(R.id.buttonZamichat);
        buttonZamichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the rows and resetting yOffset makes the new shuffle the first row.
                // updateLayout later reads it back as rows.get(0).
                KopaniImageView.rows.clear();
                yOffset = KopaniImageView.sideMargin + KopaniImageView.columnGap;

                dealCards();
                // Joins the drawn cards' formatRank strings with "_"; addLine and updateLayout
                // both rely on that separator.
                ArrayList oldCards = selectedCards;
                String cards = "";
                for (Object card : oldCards) {
                    String cardString = ((PlayingCard) card).formatRank();
                    if (cards.isEmpty())
                        cards = cardString;
                    else
                        cards += "_" + cardString;
                }
                addLine(cards, "zamíchané karty");
                // A new shuffle starts uncut, so updateLayout shows no cut row until a cut button
                // is pressed.
                cutCount = 0;
                updateLayout();
            }
        });

        // With cutCount at 0, the buttons start labelled 2 and 3.
        updateCutButtons(true);

        Button buttonSnimatPred = (Button) findViewById(R.id.buttonSnimatPred);
        buttonSnimatPred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the lower label, then slides the pair down so its upper value equals the
                // new cut. Example: cutCount 5 then gives buttons 4 and 5.
                cutCount = previousCut;
                updateLayout();
                updateCutButtons(true);
            }
        });

        Button buttonSnimatPo = (Button) findViewById(R.id.buttonSnimatPo);
        buttonSnimatPo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the upper label, then slides the pair up so its lower value equals the
                // new cut. Example: cutCount 5 then gives buttons 5 and 6.
                cutCount = nextCut;
                updateLayout();
                updateCutButtons(false);
            }
        });

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollViewTestMichani);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // capture MotionEvent for scroll to make scroll not working
                return KopaniImageView.dragging;
            }
        });
    }

    private void addLine(String cardSequence, String title) {
        LayoutSpec row = new LayoutSpec();
        row.title = title;
        row.subtitle = cardSequence;
        row.x = KopaniImageView.sideMargin;
        row.y = yOffset;
        // The card count is the number of "_" separators plus one. An empty sequence still counts
        // as one card.
        String temp = cardSequence.replace("_", "");
        int alignment = cardSequence.length() - temp.length() + 1;
        row.alignment = alignment;
        // scale holds how far the row overflows, or 0 when it fits. Example: 32 cards, columnWidth
        // 64 and rowSpacing 5 give 32 * 64 + 31 * 5 = 2203; against a maximum of 1060 the scale is
        // 1143.
        float lineWidth = alignment * KopaniImageView.columnWidth + (alignment - 1) * KopaniImageView.rowSpacing;
        float maxLineWidth = availableWidth - 2 * KopaniImageView.sideMargin;
        row.scale = 0;
        if (lineWidth > maxLineWidth)
            row.scale = lineWidth - maxLineWidth;

        KopaniImageView.rows.add(row);

        // One row step is topOffset + rowHeight + textSize + columnGap. updateLayout's reset value
        // and height formula use the same sum.
        yOffset += KopaniImageView.topOffset + KopaniImageView.rowHeight + KopaniImageView.textSize + KopaniImageView.columnGap;
    }

    // Draws all 32 cards in random order, avoiding long runs of cards from the same suit row
    private void dealCards() {
        int rowIn;
        int next;
        // lastRow and beforeLastRow hold the suit blocks (0 to 3) of the last two draws, and
        // identicalRowCount the length of the current run in one suit. All three start outside any
        // real suit.
        int lastRow = -1;
        int beforeLastRow = -1;
        int identicalRowCount = 0;
        // highlighted marks a card as already drawn, so all flags are cleared first. The order of
        // selectedCards is the shuffle result.
        selectedCards.clear();
        for (Object allCard : allCards) {
            ((PlayingCard) allCard).revealed = false;
            ((PlayingCard) allCard).highlighted = false;
            ((PlayingCard) allCard).disabled = false;
        }
        Random rand = new Random();

        // Each pass adds exactly one card. The last step scans all 32 cards and a free one always
        // remains, so 32 passes use up the deck.
        for (int i = 0; i < 32; i++) {
            // rowIn is a random rank within a block and next a random suit block.
            rowIn = rand.nextInt(8);
            next = rand.nextInt(4);
            boolean success = false;
            int cardStart, cardEnd;
            // Repeating the last suit is allowed only while the run is shorter than two. The
            // random rank is tried first, then any free card of that suit.
            if (next == lastRow)
                if (identicalRowCount < 2) {
                    PlayingCard card = ((PlayingCard) allCards.get(next * 8 + rowIn));
                    if (!card.highlighted) {
                        selectedCards.add(card);
                        PlayingCard card1 = ((PlayingCard) allCards.get(next * 8 + rowIn));
                        card1.highlighted = true;
                        success = true;
                        identicalRowCount++;
                    } else {
                        cardStart = next * 8;
                        cardEnd = next * 8 + 7;
                        if (drawFromRange(cardStart, cardEnd)) {
                            success = true;
                            identicalRowCount++;
                        }
                    }
                }
            // A suit used in either of the last two draws is replaced, when possible, by another
            // suit that still has free cards. The scan does not stop early, so the ascending scan
            // keeps the highest such suit and the descending scan the lowest, chosen by a coin
            // flip.
            if (!success) {
                int nr = next;
                if (nr == lastRow || nr == beforeLastRow) {
                    if (rand.nextInt(2) == 0) {
                        for (int j = 0; j < 4; j++) {
                            if (j != lastRow && j != beforeLastRow) {
                                cardStart = j * 8;
                                cardEnd = j * 8 + 7;
                                if (!isRangeTaken(cardStart, cardEnd)) {
                                    nr = j;
                                }
                            }
                        }
                    } else {
                        for (int j = 3; j >= 0; j--) {
                            if (j != lastRow && j != beforeLastRow) {
                                cardStart = j * 8;
                                cardEnd = j * 8 + 7;
                                if (!isRangeTaken(cardStart, cardEnd)) {
                                    nr = j;
                                }
                            }
                        }
                    }
                }
                // When every other suit is used up, the last suit is still avoided by accepting
                // the suit from two draws back. If no draw happens here, success stays false.
                if (nr == lastRow || nr == beforeLastRow) {
                    if (nr == lastRow) {

                        if (rand.nextInt(2) == 0) {
                            for (int j = 0; j < 4; j++) {
                                if (j != lastRow) {
                                    cardStart = j * 8;
                                    cardEnd = j * 8 + 7;
                                    if (!isRangeTaken(cardStart, cardEnd)) {
                                        nr = j;
                                    }
                                }
                            }
                        } else {
                            for (int j = 3; j >= 0; j--) {
                                if (j != lastRow) {
                                    cardStart = j * 8;
                                    cardEnd = j * 8 + 7;
                                    if (!isRangeTaken(cardStart, cardEnd)) {
                                        nr = j;
                                    }
                                }
                            }
                        }
                    }
                    if (nr != lastRow) {
                        cardStart = nr * 8;
                        cardEnd = nr * 8 + 7;
                        PlayingCard card = ((PlayingCard) allCards.get(nr * 8 + rowIn));
                        if (!card.highlighted) {
                            selectedCards.add(card);
                            PlayingCard card1 = ((PlayingCard) allCards.get(nr * 8 + rowIn));
                            card1.highlighted = true;
                            success = true;
                        } else if (drawFromRange(cardStart, cardEnd)) {
                            success = true;
                        }
                    }
                    next = nr;
                } else {
                    cardStart = nr * 8;
                    cardEnd = nr * 8 + 7;
                    PlayingCard card = ((PlayingCard) allCards.get(nr * 8 + rowIn));
                    if (!card.highlighted) {
                        selectedCards.add(card);
                        PlayingCard card1 = ((PlayingCard) allCards.get(nr * 8 + rowIn));
                        card1.highlighted = true;
                        success = true;
                    } else if (drawFromRange(cardStart, cardEnd)) {
                        success = true;
                    }
                    next = nr;
                }
                // Only a suit different from the last one can succeed in this step, so the run
                // restarts at 1.
                if (success) {
                    beforeLastRow = lastRow;
                    lastRow = nr;
                    identicalRowCount = 1;
                }
            }
            // Fallback with no suit restriction: picks the highest or lowest suit that still has
            // free cards, so a run can grow past two here. The run count grows only when that suit
            // repeats the last one.
            if (!success) {
                if (rand.nextInt(2) == 0) {
                    for (int j = 0; j < 4; j++) {
                        cardStart = j * 8;
                        cardEnd = j * 8 + 7;
                        if (!isRangeTaken(cardStart, cardEnd)) {
                            next = j;
                        }
                    }
                } else {
                    for (int j = 3; j >= 0; j--) {
                        cardStart = j * 8;
                        cardEnd = j * 8 + 7;
                        if (!isRangeTaken(cardStart, cardEnd)) {
                            next = j;
                        }
                    }
                }
                cardStart = next * 8;
                cardEnd = next * 8 + 7;
                PlayingCard card = ((PlayingCard) allCards.get(next * 8 + rowIn));
                if (!card.highlighted) {
                    selectedCards.add(card);
                    PlayingCard card1 = ((PlayingCard) allCards.get(next * 8 + rowIn));
                    card1.highlighted = true;
                    success = true;
                } else if (drawFromRange(cardStart, cardEnd)) {
                    success = true;
                }
                if (success) {
                    if (next == lastRow) {
                        identicalRowCount++;
                    } else
                        identicalRowCount = 1;
                    beforeLastRow = lastRow;
                    lastRow = next;
                }
            }

            // Last resort: takes the first free card scanning from either end of the whole deck.
            // It always succeeds while a card is left.
            if (!success) {
                if (rand.nextInt(2) == 0) {
                    for (int j = 0; j < 32; j++) {
                        PlayingCard card = (PlayingCard) allCards.get(j);
                        if (!card.highlighted) {
                            if (!success) {
                                selectedCards.add(card);
                                card.highlighted = true;
                                success = true;
                            }
                        }
                    }
                } else {
                    for (int j = 31; j >= 0; j--) {
                        PlayingCard card = (PlayingCard) allCards.get(j);
                        if (!card.highlighted && !success) {
                            if (!success) {
                                selectedCards.add(card);
                                card.highlighted = true;
                                success = true;
                            }
                        }
                    }
                }
                if (success) {
                    if (next == lastRow) {
                        identicalRowCount++;
                    } else
                        identicalRowCount = 1;
                    beforeLastRow = lastRow;
                    lastRow = next;
                }
            }
        }
    }

    // Keeps the shuffled line, optionally cuts the deck and shows the hands dealt for both game variants
    private void updateLayout() {

        // Does nothing before the first shuffle. Afterwards the first row is kept and all later
        // rows are rebuilt from its subtitle.
        if (KopaniImageView.rows.size() > 0) {
            CheckBox checkTestMichaniJenNadalsiKopab = (CheckBox) findViewById(R.id.checkTestMichaniJenSrovnane);

            LayoutSpec row = (LayoutSpec) KopaniImageView.rows.get(0);

            // Resets yOffset to the position just below the first row: the start value plus one
            // row step, as in addLine.
            yOffset = KopaniImageView.sideMargin + KopaniImageView.columnGap + KopaniImageView.topOffset
                    + KopaniImageView.rowHeight + KopaniImageView.textSize + KopaniImageView.columnGap;
            // Rows are removed from the end so the remaining indices stay valid.
            if (KopaniImageView.rows.size() > 1)
                for (int i = KopaniImageView.rows.size() - 1; i > 0; i--) {
                    KopaniImageView.rows.remove(i);
                }

            // The split assumes the first row holds exactly 32 cards, as a shuffle produces.
            String[] cardsToDeal = row.subtitle.split("_");
            String cards;
            // Rotates the deck left by cutCount. Example: cutCount 5 moves old positions 5 to 31
            // to the front and puts old positions 0 to 4 at positions 27 to 31.
            if (cutCount > 1) {
                String[] cardsBeforeCut = new String[32];
                for (int i = cutCount; i < 32; i++) {
                    cardsBeforeCut[i - cutCount] = cardsToDeal[i];
                }
                for (int i = 0; i < cutCount; i++) {
                    cardsBeforeCut[32 - cutCount + i] = cardsToDeal[i];
                }
                cards = "";
                for (int i = 0; i < 32; i++) {
                    cardsToDeal[i] = cardsBeforeCut[i];
                    if (!cards.isEmpty())
                        cards += "_";
                    cards += cardsToDeal[i];
                }
                addLine(cards, "po snímání, " + cutCount + " zhora");
            }
            String hand1 = "";
            String hand2 = "";
            String hand3 = "";
            String hand1Unsorted = "";
            String hand2Unsorted = "";
            String hand3Unsorted = "";
            // cards is reused here to collect the two talon cards, positions 16 and 17.
            cards = "";
            for (int i = 0; i < 32; i++) {
                String card = cardsToDeal[i];
                int cardNumber = i + 1;
                // First dealing scheme: positions 1–5, 18–22 go to player one; 6–10, 23–27 to
                // player two; 11–15, 28–32 to player three; 16–17 form the talon. Each hand gets
                // 10 cards.
                if (cardNumber > 0 && cardNumber < 6 || cardNumber > 17 && cardNumber < 23) {
                    if (hand1Unsorted.isEmpty())
                        hand1Unsorted = card;
                    else
                        hand1Unsorted += "_" + card;
                } else if (cardNumber > 5 && cardNumber < 11 || cardNumber > 22 && cardNumber < 28) {
                    if (hand2Unsorted.isEmpty())
                        hand2Unsorted = card;
                    else
                        hand2Unsorted += "_" + card;
                } else if (cardNumber > 10 && cardNumber < 16 || cardNumber > 27 && cardNumber < 33) {
                    if (hand3Unsorted.isEmpty())
                        hand3Unsorted = card;
                    else
                        hand3Unsorted += "_" + card;
                } else if (cardNumber == 16) {
                    cards = card;
                } else if (cardNumber == 17) {
                    cards += "_" + card;
                }

                // Second dealing scheme, with no talon: positions 1–7, 18–22 go to player one (12
                // cards); 8–12, 23–27 to player two; 13–17, 28–32 to player three (10 cards each).
                if (cardNumber > 0 && cardNumber < 8 || cardNumber > 17 && cardNumber < 23) {
                    if (hand1.isEmpty())
                        hand1 = card;
                    else
                        hand1 += "_" + card;
                } else if (cardNumber > 7 && cardNumber < 13 || cardNumber > 22 && cardNumber < 28) {
                    if (hand2.isEmpty())
                        hand2 = card;
                    else
                        hand2 += "_" + card;
                } else if (cardNumber > 12 && cardNumber < 18 || cardNumber > 27 && cardNumber < 33) {
                    if (hand3.isEmpty())
                        hand3 = card;
                    else
                        hand3 += "_" + card;
                }
            }
            String talon = cards;
            // With the checkbox ticked only the sorted hands are added. The talon is always shown
            // in dealt order.
            if (!checkTestMichaniJenNadalsiKopab.isChecked())
                addLine(hand1Unsorted, "licitovaný - první hráč");
            addLine(sortCards(hand1Unsorted), "licitovaný - první hráč - srovnané");
            if (!checkTestMichaniJenNadalsiKopab.isChecked())
                addLine(hand2Unsorted, "licitovaný - druhý hráč");
            addLine(sortCards(hand2Unsorted), "licitovaný - druhý hráč - srovnané");
            if (!checkTestMichaniJenNadalsiKopab.isChecked())
                addLine(hand3Unsorted, "licitovaný - třetí hráč");
            addLine(sortCards(hand3Unsorted), "licitovaný - třetí hráč - srovnané");
            addLine(talon, "licitovaný - talon");
            if (!checkTestMichaniJenNadalsiKopab.isChecked())
                addLine(hand1, "Volený - první hráč");
            addLine(sortCards(hand1), "Volený - první hráč - srovnané");
            if (!checkTestMichaniJenNadalsiKopab.isChecked())
                addLine(hand2, "Volený - druhý hráč");
            addLine(sortCards(hand2), "Volený - druhý hráč - srovnané");
            if (!checkTestMichaniJenNadalsiKopab.isChecked())
                addLine(hand3, "Volený - třetí hráč");
            addLine(sortCards(hand3), "Volený - třetí hráč - srovnané");

            // Every row laid out: the shuffled line, the cut when shown, and the deal rows.
            int rowCount = KopaniImageView.rows.size();
            // Example: with the checkbox unticked and a cut shown there are 15 rows (shuffle, cut,
            // 7 rows for the first scheme, 6 for the second); with it ticked there are 9.
            float height = KopaniImageView.sideMargin * 2 + rowCount * (KopaniImageView.textSize + KopaniImageView.rowHeight + KopaniImageView.columnGap + KopaniImageView.topOffset);
            KopaniImageView vTestMichani = (KopaniImageView) findViewById(R.id.ivTestMichani);

            ViewGroup.LayoutParams layoutParams = vTestMichani.getLayoutParams();
            // New RelativeLayout params keep the current width and set the computed height, so the
            // enclosing scroll view can scroll the full list of rows.
            layoutParams = new RelativeLayout.LayoutParams(layoutParams.width, Math.round(height));
            vTestMichani.setLayoutParams(layoutParams);
            vTestMichani.postInvalidate();
        }
    }

    /**
     * Takes the first free card in the inclusive range, scanning from the low or high end by a
     * coin flip. The card is added to selectedCards and marked highlighted, and the loop ends by
     * moving the index past the range. Returns false only when every card in the range is taken.
     */
    private boolean drawFromRange(int cardStart, int cardEnd) {
        Random rand = new Random();
        boolean success = false;
        if (rand.nextInt(2) == 0) {
            for (int i = cardStart; i <= cardEnd; i++) {
                PlayingCard card = (PlayingCard) allCards.get(i);
                if (!card.highlighted) {
                    if (!success) {
                        selectedCards.add(card);
                        card.highlighted = true;
                        success = true;
                        i = cardEnd + 1;
                    }
                }
            }
        } else {
            for (int i = cardEnd; i >= cardStart; i--) {
                PlayingCard card = (PlayingCard) allCards.get(i);
                if (!card.highlighted) {
                    if (!success) {
                        selectedCards.add(card);
                        card.highlighted = true;
                        success = true;
                        i = cardStart - 1;
                    }
                }
            }
        }
        return success;
    }

    /**
     * Returns true when every card in the inclusive range is highlighted. The loop stops at the
     * first free card.
     */
    private boolean isRangeTaken(int cardStart, int cardEnd) {
        boolean isAnyFree = false;
        for (int i = cardStart; i <= cardEnd; i++) {
            PlayingCard card = (PlayingCard) allCards.get(i);
            if (!card.highlighted) {
                isAnyFree = true;
                i = cardEnd + 1;
            }
        }
        return !isAnyFree;
    }

    /**
     * The two labels always differ by one and straddle the current cut. Moving down keeps cutCount
     * as the upper value (at least 2), and moving up keeps it as the lower value (upper at most
     * 30). A cut below 2 resets the pair to 2 and 3.
     */
    private void updateCutButtons(boolean buttonsOnFirstLine) {
        if(cutCount<2){
            previousCut = 2;
            nextCut = 3;
        }
        else if (buttonsOnFirstLine) {
            previousCut = 2;
            if (cutCount > 2)
                previousCut = cutCount - 1;
            nextCut = previousCut + 1;
        } else {
            nextCut = 30;
            if (cutCount < 30)
                nextCut = cutCount + 1;
            previousCut = nextCut - 1;
        }

        Button buttonSnimatPred = (Button) findViewById(R.id.buttonSnimatPred);
        buttonSnimatPred.setText("SNÍMAT " + previousCut);
        Button buttonSnimatPo = (Button) findViewById(R.id.buttonSnimatPo);
        buttonSnimatPo.setText("SNÍMAT " + nextCut);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is registered only between onResume and onPause, so refresh broadcasts
        // while paused are dropped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("eu.telmevik.licitak.testmichani"));
    }

    /**
     * Returns the cards of the sequence in allCards order, which is suit-major by rank. It keeps
     * each card whose formatRank text occurs anywhere in the input string.
     */
    private String sortCards(String cardsSequence) {
        String sortedCardSequence = "";
        for (Object card : allCards) {
            String cardString = ((PlayingCard) card).formatRank();
            if (cardsSequence.contains(cardString)) {
                if (sortedCardSequence.isEmpty())
                    sortedCardSequence = cardString;
                else
                    sortedCardSequence += "_" + cardString;
            }
        }
        return sortedCardSequence;
    }
}
