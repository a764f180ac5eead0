/*
 * Lays out and paints one row of twelve cards across a rectangle, keeping all state in static
 * fields shared by every caller. init does its setup only once: it picks twelve distinct face
 * indices out of 0..31, sizes the cards and calls layoutCards, which positions each CardSlot2 and
 * can rebuild the bitmaps through loadBitmaps. draw then paints each slot from those positions and
 * bitmaps. loadCardHeight must run before init for init to use its stored height.
 */
package app.ui;

import static app.layout.TableLayout.cacheTranslation;
import static app.layout.TableLayout.cardList;
import static app.layout.TableLayout.cardRatio;

import app.cards.CardSlot2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import eu.telmevik.licitak.MariasApplication;
import eu.telmevik.licitak.main.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import xiix.eu.licitak.R;

public abstract class CardRowRenderer {
    private static boolean leftToRight;
    private static ArrayList<CardSlot2> cards;
    private static Paint paint;
    private static RectF bounds;
    private static int cardCount;
    private static int cardHeight;
    private static int centerY;
    private static ArrayList<Bitmap> faceBitmaps;
    private static Bitmap backBitmap;
    private static int overlapPercent;
    private static float inset;
    private static ArrayList<Integer> faceIndices;

    /**
     * faceBitmaps is cleared first so repeated calls do not add entries. It ends with one face per
     * entry of faceIndices, in sorted order, which draw looks up by slot position.
     */
    private static void loadBitmaps() {
        faceBitmaps.clear();
        Resources res = MainActivity.currentActivity.getResources();
        int cardWidth = Math.round(cardHeight * cardRatio);
        backBitmap = BitmapFactory.decodeResource(res, R.drawable.template);
        if (MariasApplication.appComponent.getDeckType().equals("f")) {
            backBitmap = BitmapFactory.decodeResource(res, R.drawable.template_f);
        } else if (MariasApplication.appComponent.getDeckType().equals("g")) {
            backBitmap = BitmapFactory.decodeResource(res, R.drawable.template_g);
        }

        backBitmap = Bitmap.createScaledBitmap(backBitmap, cardWidth, cardHeight, true);
        // Faces sit inside the back with a margin of 2% of the height. For a height of 300 the
        // inset is 6, so a face is 12 pixels narrower and shorter than the back.
        inset = cardHeight * 0.02F;
        for (int faceIndex : faceIndices) {
            Bitmap bm = BitmapFactory.decodeResource(res, cardList.get(faceIndex).points);
            bm = Bitmap.createScaledBitmap(bm,
                    Math.round((cardWidth - inset * 2)),
                    Math.round((cardHeight - inset * 2)), true);
            faceBitmaps.add(bm);
        }
    }

    /**
     * Paints only when leftToRight is set, and needs at least cardCount faces in faceBitmaps, so
     * loadBitmaps must have run.
     */
    public static void draw(Canvas canvas) {
        float w = cardHeight * cardRatio;
        Rect srcRect = new Rect();
        Rect destRect = new Rect();
        if (leftToRight) {
            for (int t = 0; t < cardCount; t++) {
                RectF b = cards.get(t).getBounds();
                int csrc = Math.round(bounds.right - b.left);
                if (b.left + w < bounds.right) {
                    canvas.drawBitmap(backBitmap, b.left, b.top, paint);
                    canvas.drawBitmap(faceBitmaps.get(t), b.left + inset, b.top + inset, paint);
                } else {
                    // The card reaches past the right edge: only its visible part is drawn
                    srcRect.set(0, 0, csrc, cardHeight);
                    destRect.set(Math.round(b.left), Math.round(b.top), Math.round(b.left) + csrc, Math.round(b.bottom));
                    canvas.drawBitmap(backBitmap, srcRect, destRect, paint);
                    // The face is cut to the visible width less the inset. With csrc 50 and inset
                    // 6, both source and destination are 44 pixels wide, so nothing is stretched.
                    srcRect.set(0, 0, Math.round(csrc - inset), Math.round(cardHeight - inset * 2));
                    int faceLeft = destRect.left + Math.round(inset);
                    destRect.set(faceLeft,
                            destRect.top + Math.round(inset),
                            csrc + faceLeft - Math.round(inset), destRect.bottom - Math.round(inset));
                    canvas.drawBitmap(faceBitmaps.get(t), srcRect, destRect, paint);
                }
            }
        }
    }

    /**
     * Later calls are ignored because bounds is set inside the guard, so the row keeps its first
     * rectangle.
     */
    public static void init(RectF b) {
        if (bounds == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            faceBitmaps = new ArrayList<>();
            faceIndices = new ArrayList<>();
            Random rand = new Random();
            // Draws again on any repeat until twelve different values are held.
            for (int i = 0; i < 12; i++) {
                boolean added = false;
                while (!added) {
                    int r = rand.nextInt(32);
                    if (!faceIndices.contains(r)) {
                        faceIndices.add(r);
                        added = true;
                    }
                }
            }
            Collections.sort(faceIndices);
            bounds = b;
            // A cardHeight of 0 means none was loaded by loadCardHeight. Only in that case is
            // the height set here; centre, overlap and direction are always set.
            overlapPercent = 60;
            leftToRight = true;
            if (cardHeight == 0) {
                cardHeight = Math.round(b.height() * 0.55f);
            }
            centerY = Math.round(bounds.top + bounds.height() / 2f);
            if (cards == null) {
                cards = new ArrayList<>();

                for (int i = 0; i < 12; i++) {
                    cards.add(new CardSlot2());
                }
            }
            cardCount = 12;
            layoutCards(true);

        }

    }

    public static void layoutCards(boolean loadDrawables) {


        // cardHeight / 2 is integer division: a height of 165 puts top and bottom 82 pixels from
        // centerY.
        float top = centerY - cardHeight / 2;
        float bottom = centerY + cardHeight / 2;
        float width = cardHeight * cardRatio;
        float overlap = width - width * overlapPercent / 100f;

        float shiftX = bounds.width() / cardCount;
        // When the last card's strip would be wider than one equal step, the steps shrink so the
        // row still ends at the right edge. Example: a row of 1000 and a card of 250 give overlap
        // 100 against a step of 83.3, so the step becomes 900 / 11, about 81.8. With a card of
        // 200, overlap 80 is below the step and is raised to 83.3.
        if (overlap > shiftX) {
            float remaining = bounds.width() - overlap;

            if (cardCount > 1) {
                shiftX = remaining / (cardCount - 1);
            }
        } else {
            overlap = shiftX;
        }


        if (leftToRight) {
            float left = bounds.left;
            for (int t = 0; t < cardCount - 1; t++) {
                CardSlot2 ci = cards.get(t);
                ci.setBounds(left, top, left + width, bottom);
                ci.setVisibleBounds(left, top, left + shiftX, bottom);
                left = left + shiftX;
            }
            // Drawn last in draw, this card is not covered, so its visible strip is overlap wide
            // rather than one step.
            CardSlot2 ci = cards.get(cards.size() - 1);
            ci.setBounds(left, top, left + width, bottom);
            ci.setVisibleBounds(left, top, left + overlap, bottom);
        } else {
            float right = bounds.right;
            for (int t = cardCount - 1; t > 0; t--) {
                CardSlot2 ci = cards.get(t);
                ci.setBounds(right - width, top, right, bottom);
                ci.setVisibleBounds(right - shiftX, top, right, bottom);
                right = right - shiftX;
            }
            CardSlot2 ci = cards.get(0);
            ci.setBounds(right - width, top, right, bottom);
            ci.setVisibleBounds(right - overlap, top, right, bottom);
        }

        if (loadDrawables) loadBitmaps();
    }


    /**
     * The default "0" leaves init to derive the height from the bounds; a non-numeric stored value
     * makes parseInt throw NumberFormatException.
     */
    public static void loadCardHeight() {
        cardHeight = Integer.parseInt(cacheTranslation("one_row_portrait_vyska_karty", "0"));
    }


}
