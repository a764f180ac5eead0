/*
 * Lays out a fan of twelve cards and handles touch selection and launching. setupCards inflates a
 * preview view and one CardView per card, and keeps each card's base position, rotation and hit
 * polygon in a CardGeometry in cards. Touch down and move hit-test those polygons, lift the
 * touched card and start a timed reveal in the preview through liftRunnable. pendingIndex is set
 * only when that reveal ends, and launchSelectedCard needs it before it flies the card to the
 * table centre, removes it from cards and raises its Z through counterRunnable.
 */
package card;

import app.cards.PlayingCard;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.AndroidViewModel;

import eu.telmevik.licitak.licitak.ImageCardPreview;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Random;

import app.layout.TableLayout;

import xiix.eu.licitak.R;

public class CardFanViewModel extends AndroidViewModel {
    private float width;
    private float height;
    private CardGeometry previewCard;
    private CardGeometry launchedCard;
    /**
     * CardGeometry entries in fan order; index i is also the order the views were added, so a
     * higher index is drawn above a lower one.
     */
    private ArrayList cards;
    private Application application;
    private int cardWidth;
    private int cardHeight;
    private float previewTextSize;
    private float shiftStep;
    private float fanBaseY;
    private float liftOffset;
    private float fanStartX;
    private float fanEdgeX;
    private float fanSpacing;
    /**
     * Index of the card whose reveal has finished and which may be launched.
     */
    private int pendingIndex;
    /**
     * Index of the touched, lifted card shown in the preview.
     */
    private int selectedIndex;


    private int counter = 0;
    private Handler handler = new Handler();
    private Runnable liftRunnable = new Runnable() {
        @Override
        public void run() {
            //animuje zdvihnutie karty
            yLine -= 0.1f;
            // Steps of 0.1 every 50 ms take yLine from 1 to 0 in about ten ticks; the clamp keeps
            // float drift from leaving it negative.
            if (yLine < 0f)
                yLine = 0f;

            ImageCardPreview imgCard = ((ImageCardPreview)previewCard.getCardView().findViewById(R.id.img_card_preview));
            imgCard.setYLine(yLine);
            imgCard.invalidate();

            // Reposts itself until yLine reaches 0; selectCardAt and clearSelection remove pending
            // posts so a stale reveal cannot finish for another card.
            if(yLine > 0)
                handler.postDelayed(liftRunnable, 50);
            else {
                //kopiruje selectedIndex -> pendingIndex, v tomto momente menim vizualny efekt vyber/odisnutia karty
                pendingIndex = selectedIndex;
                // The offset is measured from the card's base position, so this replaces the
                // liftOffset lift (cardHeight/6) with the larger shiftStep lift (cardHeight/3).
                liftSelectedCard(shiftStep);
            }
        }
    };

    private Handler counterHandler = new Handler();
    private Runnable counterRunnable = new Runnable() {
        @Override
        public void run() {
            // counter grows with every launch and is reset only in setupCards, so each launched
            // card gets a higher Z than the ones before and lands on top of them.
            counter++;
            ViewCompat.setZ(launchedCard.getCardView(), counter);
        }
    };

    //yLine je parameter pre proces postupneho vysunutia obrazka karty
    private float yLine;

    public CardFanViewModel(Application application) {
        super(application);
        cards = new ArrayList();
        this.application = application;
        //-1 je flag ze nic neni oznacene
        pendingIndex = -1;
        selectedIndex = -1;
        // One millimetre in pixels for this display, used as the preview card's left X.
        previewTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, application.getResources().getDisplayMetrics());
    }


    /**
     * Drop of each card below fanBaseY as a fraction of cardHeight, one row per card count;
     * setupCards reads only row 12. The end cards sit 0.60 card heights lower than the middle two,
     * giving the arc.
     */
    private static final float[][] arcOffsets = {
            {}, {0f},
            {0f, 0f},
            {}, {}, {}, {}, {}, {}, {}, {}, {},
            {0.60f, 0.42f, 0.25f, 0.13f, 0.05f, 0f, 0f, 0.05f, 0.13f, 0.25f, 0.42f, 0.60f}
    };

    /**
     * Horizontal place of each card as a fraction of fanSpacing from fanStartX. Example: index 5
     * gives fanStartX + 0.43 * fanSpacing.
     */
    private static final float[][] arcWeights = {
            {}, {0f},
            {0f, 0f},
            {}, {}, {}, {}, {}, {}, {}, {}, {},
            {0f, 0.05f, 0.12f, 0.22f, 0.32f, 0.43f, 0.57f, 0.68f, 0.78f, 0.88f, 0.95f, 1f}
    };

    private void showSelectedCard() {
        //zobrazi zvacseny obrazok vybranej karty vo viewe previewCard
        if (selectedIndex > -1) {
            CardGeometry card = (CardGeometry) cards.get(selectedIndex);

            ImageCardPreview imgCard = ((ImageCardPreview)previewCard.getCardView().findViewById(R.id.img_card_preview));
            // The slot holds the drawable resource id taken from PlayingCard.points in setupCards.
            imgCard.setBitmap(BitmapFactory.decodeResource(application.getResources(), card.getSlot()));
            // Restarting yLine at 1 runs the reveal from the start for each newly selected card.
            yLine = 1f;
            imgCard.setYLine(yLine);
            handler.postDelayed(liftRunnable, 50);
            previewCard.getCardView().setVisibility(View.VISIBLE);
        }
    }

    private void selectCardAt(float tx, float ty) {
        // Scans from the highest index down so that, where cards overlap, the one drawn on top
        // wins the hit.
        for (int i = (cards.size() - 1); i >= 0; i--) {
            CardGeometry card = (CardGeometry) cards.get(i);
            if (card.contains(tx, ty)) {
                //meni kartu len pokial nie je vybrana
                if (i != selectedIndex) {
                    // Order matters: cancel the running reveal, put every card back at its base
                    // and clear pendingIndex, so the old card cannot be launched, before the new
                    // one is lifted and revealed.
                    handler.removeCallbacks(liftRunnable);
                    resetCardPositions();
                    pendingIndex = -1;
                    selectedIndex = i;
                    liftSelectedCard(liftOffset);
                    showSelectedCard();
                }
                // Moving within the card already selected returns here without restarting the
                // reveal.
                return;
            }
        }
        // Touching no card drops the selection and hides the preview.
        clearSelection();
    }

    /*
     *   Handling touch
     */
    public void onTouchDown(float touchX, float touchY) {
        selectCardAt(touchX, touchY);
    }

    public void onTouchMove(float touchX, float touchY) {
        selectCardAt(touchX, touchY);
    }


    public void launchSelectedCard(float touchX, float touchY) {
        // Only a card whose reveal has completed is launched; otherwise the touch just clears the
        // selection.
        if(pendingIndex > -1){
            launchedCard = (CardGeometry) cards.get(pendingIndex);
            // Removal shifts later indexes down, which is why the selection is cleared afterwards
            // rather than kept.
            cards.remove(launchedCard);

            // Deltas from the view's current X/Y to (width/2 - cardWidth/2, cardWidth/2) with
            // integer halves; with width 1000 and cardWidth 220 the target is (390, 110).
            Animation translate = new TranslateAnimation(0.0f, width / 2.0f - cardWidth/2 - launchedCard.getCardView().getX(),
                                                            0.0f, cardWidth/2 - launchedCard.getCardView().getY());
            translate.setDuration( 500);

            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A TranslateAnimation does not move the view's real position, so the final
                    // X/Y are set here once it ends.
                    placeLaunchedCard();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // The Z raise follows 250 ms later, halfway through the 500 ms flight.
            launchedCard.getCardView().startAnimation(translate);

            //spusti efekt zvysovania pocitadla
            counterHandler.postDelayed(counterRunnable, 250);
        }

        //odznaci vyber karty
        clearSelection();
    }


    public void setupCards(ConstraintLayout cardsLayout, int scrWidth, int screenHeight) {
        cards.clear();
        this.width = scrWidth;
        this.height = screenHeight;

        previewCard = new CardGeometry();
        // counter restarts so Z values of newly launched cards begin at 1 again.
        counter = 0;

        if (cards.size() == 0) {
            //pomer sirka/vyska = 0.63 (sirka je 63% vysky)
            cardWidth = Math.round(width * 0.22f);
            cardHeight = Math.round(cardWidth / 0.63f);
            //urcuje o kolko karta vykukne po vysunuti
            liftOffset = cardHeight/6f;
            shiftStep = cardHeight / 3f;
            float arcAngle = -120;
            // 120 degrees over the 11 gaps between 12 cards, about 10.9 each, so rotation runs
            // from -60 at index 0 to +60 at index 11.
            float rotationIncrement =  Math.abs(arcAngle) / 11;

            float cardGap = cardHeight / 7f;
            fanStartX = cardGap;
            // With the numbers above fanStartX is about 49.9, fanEdgeX 720.8 and fanSpacing about
            // 670.9.
            fanEdgeX = width - cardHeight * 0.8f;
            fanSpacing = fanEdgeX - fanStartX;
            // Raises the base line by the deepest arc drop (0.60 * cardHeight), one card height
            // and cardHeight/5 (integer, 69 for 349), so an unrotated end card's bottom sits
            // cardHeight/5 above the screen bottom.
            fanBaseY = (height - cardHeight * arcOffsets[12][0]) - cardHeight - cardHeight/5;


            CardView cardView = (CardView) LayoutInflater.from(application).inflate(R.layout.card_preview, null);
            // Preview is 70% of card size, 154 x 244 in the example, and is placed one card height
            // above the fan line.
            int previewWidth = Math.round(cardWidth * 0.7f);
            int previewHeight = Math.round(cardHeight * 0.7f);
            cardView.setLayoutParams(new ConstraintLayout.LayoutParams(previewWidth, previewHeight));
            cardView.setVisibility(View.INVISIBLE);

            cardView.setX(previewTextSize);
            cardView.setY(fanBaseY - cardHeight);
            cardView.setRadius(previewWidth/10);
            previewCard.setCardView(cardView);
            cardsLayout.addView(cardView);


            // Reads the first twelve entries of TableLayout.cardList, so that list must hold at
            // least twelve cards.
            for (int currentCardIndex = 0; currentCardIndex < 12; currentCardIndex++) {

                float newX = fanStartX + fanSpacing * arcWeights[12][currentCardIndex];
                CardView cv = (CardView) LayoutInflater.from(application).inflate(R.layout.card_layout, null);
                cv.setLayoutParams(new ConstraintLayout.LayoutParams(cardWidth, cardHeight));
                ImageView imgCard = cv.findViewById(R.id.img_card_my);
                cv.setRadius(cardWidth/10);

                cv.setX(newX);

                //first half rotation should be negative until 0
                float newRotation = (arcAngle / 2) + currentCardIndex * rotationIncrement;
                // Each card sits lower by its arc offset, so the middle cards are highest.
                float newY = fanBaseY + cardHeight * arcOffsets[12][currentCardIndex];
                cv.setY(newY);
                cv.setRotation(newRotation);

                PlayingCard card = TableLayout.cardList.get(currentCardIndex);
                // points is used as a drawable resource id, both for this image and, through the
                // slot, for the preview.
                imgCard.setImageResource(card.points);

                CardGeometry cardMy = new CardGeometry();
                cardMy.setSlot(card.points);
                cardMy.setX(newX);
                cardMy.setY(newY);
                cardMy.setCardView(cv);
                // Rotation must be set before updateCorners, which reads it; the polygon is built
                // from the base position and does not follow later lifts.
                cardMy.setRotation(newRotation);
                cardMy.updateCorners(newX, newY, cardWidth, cardHeight);
                cards.add(cardMy);
                cardsLayout.addView(cv);
            }
        }
    }

    private void clearSelection() {
        // Stopping the reveal first keeps liftRunnable from setting pendingIndex after it is
        // cleared.
        handler.removeCallbacks(liftRunnable);
        pendingIndex = -1;
        selectedIndex = -1;
        // previewCard exists only after setupCards, so this may run earlier without failing.
        if (null != previewCard)
            previewCard.getCardView().setVisibility(View.INVISIBLE);
        resetCardPositions();
    }

    private void resetCardPositions() {
        // Restores every remaining card to its stored base X, Y and rotation, undoing any lift.
        for (Object o : cards) {
            CardGeometry card = (CardGeometry) o;
            card.getCardView().setY(card.getY());
            card.getCardView().setX(card.getX());
            card.getCardView().setRotation(card.getRotation());
        }
    }


    //zdvihnutie konkretnej karty
    private void liftSelectedCard(float liftDistance) {
        if (selectedIndex > -1) {
            CardGeometry card = (CardGeometry) cards.get(selectedIndex);
            //distance calculation based on card's rotation
            float xCard = (float) Math.sin(Math.toRadians(card.getRotation())) * liftDistance;
            float yCard = liftDistance * (float) Math.cos(Math.toRadians(card.getRotation()));
            card.getCardView().setY(card.getY() - yCard);
            card.getCardView().setX(card.getX() + xCard);
        }
    }

    private void placeLaunchedCard(){
        if(launchedCard != null){
            Random random = new Random();
            // xNum and yNum in 1..10 scatter the resting spot: with width 1000 and cardWidth 220,
            // x = 500 - 110 - 27 + 55 / xNum lies between 368.5 and 418, and y = 110 + 55 / yNum
            // between 115.5 and 165.
            int xNum = random.nextInt(10) + 1;
            int yNum = random.nextInt(10) + 1;
            float offset_x = width / 2 - cardWidth / 2 - ( cardWidth / 8) + (((float) (cardWidth / 4)) / xNum);
            float offset_y = cardWidth / 2 + (((float) (cardWidth / 4)) / yNum);
            launchedCard.getCardView().setX(offset_x);
            launchedCard.getCardView().setY(offset_y);
        }
    }

    /**
     * Returns the live list, so callers see removals made by launchSelectedCard.
     */
    public ArrayList getCards() {
        return cards;
    }
}
