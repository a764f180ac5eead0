package app.layout;

import app.cards.ImageRegion;
import app.cards.CardImageSet;
import app.cards.CardImages;
import app.cards.CardRects;
import app.cards.CardSlot;
import app.cards.Button2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import eu.telmevik.licitak.MariasApplication;
import java.util.ArrayList;

import xiix.eu.licitak.R;

/**
 * All layout state is static and shared. Portrait and landscape keep separate rects and bitmaps so
 * that both can be prepared.
 */
public abstract class TableLayout {

    /**
     * This is card width divided by height, so a 250-wide card is about 416.7 tall.
     */
    public static float cardRatio = 0.6f;
    public static float margin;

    /**
     * Gap between card images.
     */
    public static float gap = 0;

    public static int landscapeWidth;
    public static int portraitWidth;

    public static float cardHeight;
    public static float bottomMargin;
    public static CardImages leftButton;
    public static CardSlot topSlot;
    public static CardSlot bottomSlot;
    public static CardImages rightButton;

    public static ArrayList cardSlots;
    public static ArrayList colourButtons;
    public static ArrayList allButtons;
    public static ArrayList buttonList;
    public static ArrayList bidRows;
    public static ArrayList bottomList;

    private static CardRects areaOne;

    public static float bottomInset;
    public static float labelPadding;

    public static ArrayList frameList;

    public static Button2 buttonBackground;
    public static Activity activity;

    public static CardImageSet landscapeBitmaps;
    public static Bitmap bitmapBuffer;
    public static Bitmap background;

    /**
     * activity, topSlot, leftButton, rightButton, buttonBackground and cardSlots must be set
     * first. Only the rects and bitmaps of the given orientation are filled.
     */
    private static void layoutCards(ScreenOrientation orientation) {
        float h = topSlot.portraitRect.bottom;
        if (orientation == ScreenOrientation.landscape) {
            h = topSlot.landscapeRect.bottom;
        }
        // The card row gets whatever height is left above the bottom of topSlot after reserving
        // the label band (cardHeight + bottomInset + bottomMargin), 4 * gap beneath the row and a
        // top band of 6 * gap + 2 * margin.
        float rowHeight = h - (cardHeight + bottomInset + bottomMargin) - 4 * gap - (2 * gap + margin + 2 * gap + margin + 2 * gap);
        float y = rowHeight / 2 + (2 * gap + margin + 2 * gap + margin + 2 * gap);
        // Four cards share the width that remains after 16 * gap of spacing. With a width of 1080
        // and a gap of 5, each card gets (1080 - 80) / 4 = 250.
        float cardW = ((float) portraitWidth - 2 * gap - 4 * 3 * gap - 2 * gap) / 4;
        if (orientation == ScreenOrientation.landscape) {
            cardW = ((float) landscapeWidth - 2 * gap - 4 * 3 * gap - 2 * gap) / 4;
        }
        // Fit the card into the row, keeping its aspect ratio
        float fitHeight = cardW / cardRatio;
        float cardH = rowHeight;
        // When the row is too short, the width shrinks instead so the ratio is kept. A 250-wide
        // card at ratio 0.6 needs 416.7, so a row of 400 gives a 240 x 400 card.
        if (fitHeight > rowHeight) {
            cardW = rowHeight * cardRatio;
        } else {
            cardH = fitHeight;
        }
        // This is integer division, so an odd width centres half a pixel to the left; 1081 gives
        // 540.
        float h2 = portraitWidth / 2;
        if (orientation == ScreenOrientation.landscape) {
            h2 = landscapeWidth / 2;
        }
        // Inset of the ace image inside its slot
        float imageInset = 0.02f * cardH;

        Resources res = activity.getResources();
        Bitmap b = BitmapFactory.decodeResource(res, R.drawable.template);
        // The style is compared with equals, so getDeckStyle must not return null.
        String deckStyle = MariasApplication.appComponent.getDeckStyle();
        if (deckStyle.equals("f")) {
            b = BitmapFactory.decodeResource(res, R.drawable.template_f);
        } else {
            if (deckStyle.equals("g")) {
                b = BitmapFactory.decodeResource(res, R.drawable.template_g);
            }
        }
        // Only the current orientation's bitmap is replaced; the other orientation's bitmap is
        // left as it was.
        if (orientation == ScreenOrientation.landscape) {
            leftButton.landscapeBitmap = Bitmap.createScaledBitmap(b, Math.round(cardW), Math.round(cardH), true);
        } else {
            leftButton.portraitBitmap = Bitmap.createScaledBitmap(b, Math.round(cardW), Math.round(cardH), true);
        }

        Bitmap bTouch = BitmapFactory.decodeResource(res, R.drawable.template_touch);
        if (orientation == ScreenOrientation.landscape) {
            rightButton.landscapeBitmap = Bitmap.createScaledBitmap(bTouch, Math.round(cardW), Math.round(cardH), true);
        } else {
            rightButton.portraitBitmap = Bitmap.createScaledBitmap(bTouch, Math.round(cardW), Math.round(cardH), true);
        }

        // Any style other than "a" or "b", including "f" and "g", uses the c ace images.
        if (deckStyle.equals("a")) {
            b = BitmapFactory.decodeResource(res, R.drawable.a_kule_eso);
        } else if (deckStyle.equals("b")) {
            b = BitmapFactory.decodeResource(res, R.drawable.b_kule_eso);
        } else {
            b = BitmapFactory.decodeResource(res, R.drawable.c_kule_eso);
        }
        // cardSlots must hold at least four ImageRegion entries, ordered left to right. Slots 1
        // and 2 sit 2 * gap either side of the centre, so every neighbouring pair is 4 * gap
        // apart.
        ImageRegion cardSlot = ((ImageRegion) cardSlots.get(1));
        float left = h2 - gap * 2 - cardW;
        if (orientation == ScreenOrientation.landscape) {
            cardSlot.landscapeRect.set(left, y - cardH / 2, h2 - gap * 2, y + cardH / 2);
            // Landscape images go to altBitmap and portrait images to bitmap, each shrunk by
            // imageInset on every side. With cardH 400 the inset is 8, so a 240 x 400 slot gets a
            // 224 x 384 image.
            cardSlot.altBitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.landscapeRect.width() - 2 * imageInset),
                    Math.round(cardSlot.landscapeRect.height() - 2 * imageInset),
                    true);
        } else {
            cardSlot.portraitRect.set(left, y - cardH / 2, h2 - gap * 2, y + cardH / 2);
            cardSlot.bitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.portraitRect.width() - 2 * imageInset),
                    Math.round(cardSlot.portraitRect.height() - 2 * imageInset),
                    true);
        }

        if (deckStyle.equals("a")) {
            b = BitmapFactory.decodeResource(res, R.drawable.a_cerveny_eso);
        } else {
            if (deckStyle.equals("b")) {
                b = BitmapFactory.decodeResource(res, R.drawable.b_cerveny_eso);
            } else {
                b = BitmapFactory.decodeResource(res, R.drawable.c_cerveny_eso);
            }
        }
        cardSlot = ((ImageRegion) cardSlots.get(0));
        if (orientation == ScreenOrientation.landscape) {
            cardSlot.landscapeRect.set(left - gap * 4 - cardW, y - cardH / 2, left - gap * 4, y + cardH / 2);

            cardSlot.altBitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.landscapeRect.width() - 2 * imageInset),
                    Math.round(cardSlot.landscapeRect.height() - 2 * imageInset),
                    true);
        } else {
            cardSlot.portraitRect.set(left - gap * 4 - cardW, y - cardH / 2, left - gap * 4, y + cardH / 2);

            cardSlot.bitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.portraitRect.width() - 2 * imageInset),
                    Math.round(cardSlot.portraitRect.height() - 2 * imageInset),
                    true);
        }

        if (deckStyle.equals("a")) {
            b = BitmapFactory.decodeResource(res, R.drawable.a_zeleny_eso);
        } else {
            if (deckStyle.equals("b")) {
                b = BitmapFactory.decodeResource(res, R.drawable.b_zeleny_eso);
            } else {
                b = BitmapFactory.decodeResource(res, R.drawable.c_zeleny_eso);
            }
        }
        cardSlot = ((ImageRegion) cardSlots.get(2));
        if (orientation == ScreenOrientation.landscape) {
            cardSlot.landscapeRect.set(h2 + gap * 2, y - cardH / 2, h2 + gap * 2 + cardW, y + cardH / 2);
            cardSlot.altBitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.landscapeRect.width() - 2 * imageInset),
                    Math.round(cardSlot.landscapeRect.height() - 2 * imageInset),
                    true);
        } else {
            cardSlot.portraitRect.set(h2 + gap * 2, y - cardH / 2, h2 + gap * 2 + cardW, y + cardH / 2);
            cardSlot.bitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.portraitRect.width() - 2 * imageInset),
                    Math.round(cardSlot.portraitRect.height() - 2 * imageInset),
                    true);
        }

        if (deckStyle.equals("a")) {
            b = BitmapFactory.decodeResource(res, R.drawable.a_zaludy_eso);
        } else {
            if (deckStyle.equals("b")) {
                b = BitmapFactory.decodeResource(res, R.drawable.b_zaludy_eso);
            } else {
                b = BitmapFactory.decodeResource(res, R.drawable.c_zaludy_eso);
            }
        }
        cardSlot = ((ImageRegion) cardSlots.get(3));
        if (orientation == ScreenOrientation.landscape) {
            cardSlot.landscapeRect.set(h2 + gap * 2 + cardW + gap * 4, y - cardH / 2, h2 + gap * 2 + cardW + gap * 4 + cardW, y + cardH / 2);
            cardSlot.altBitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.landscapeRect.width() - 2 * imageInset),
                    Math.round(cardSlot.landscapeRect.height() - 2 * imageInset),
                    true);
        } else {
            cardSlot.portraitRect.set(h2 + gap * 2 + cardW + gap * 4, y - cardH / 2, h2 + gap * 2 + cardW + gap * 4 + cardW, y + cardH / 2);
            cardSlot.bitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.portraitRect.width() - 2 * imageInset),
                    Math.round(cardSlot.portraitRect.height() - 2 * imageInset),
                    true);
        }

        // The label width is the text width plus labelPadding on both sides.
        float labelWidth = buttonBackground.paint.measureText(buttonBackground.text) + 2 * labelPadding;
        // In portrait the label is centred on the band 4 * gap below the row, which is the same
        // space rowHeight reserved at the bottom.
        h = y + cardH / 2 + 4 * gap + (cardHeight + bottomInset + bottomMargin) / 2;
        // Only the portrait branch uses this centre; landscape recomputes x.
        float x = portraitWidth / 2;

        if (orientation == ScreenOrientation.portrait) {
            // Portrait: label below the card row, centred
            RectF rect = buttonBackground.portraitRect;
            rect.set(
                    x - labelWidth / 2,
                    h - (cardHeight + bottomInset + bottomMargin) / 2,
                    x + labelWidth / 2,
                    h + (cardHeight + bottomInset + bottomMargin) / 2
            );
        } else {
            // Landscape: label to the right of the card row
            x = h2 + gap * 2 + cardW + gap * 4 + cardW + 4 * gap + (labelWidth / 2);

            buttonBackground.landscapeRect.set(
                    x - (labelWidth / 2),
                    y - (cardHeight + bottomInset + bottomMargin) / 2,
                    (x + labelWidth / 2),
                    y + (cardHeight + bottomInset + bottomMargin) / 2
            );
        }
    }

    public static void layoutAll2() {
        refillHratDal();

        // An orientation whose width is not yet positive is skipped, while refillHratDal runs
        // first in every case.
        if (landscapeWidth > 0) layoutTextRow(ScreenOrientation.landscape);
        if (portraitWidth > 0) layoutTextRow(ScreenOrientation.portrait);
    }
}
