package app.layout;

import app.cards.Button2;
import app.cards.CardRects;
import app.cards.CardSlot;
import app.cards.ColumnSlot;
import app.cards.RankedCard;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import eu.telmevik.licitak.MariasApplication;
import java.util.ArrayList;

import xiix.eu.licitak.R;

public abstract class TableLayout {
    private static CardRects areaOne;
    private static CardRects areaTwo;
    private static CardRects areaThree;

    public static Activity activity;
    public static int landscapeWidth;
    public static int portraitWidth;

    public static float cardRatio = 0.6f; // width / height of the cards
    public static float gap = 0f;
    public static float labelPadding;

    public static ArrayList<ColumnSlot> columns;
    public static ArrayList<CardSlot> slotsS;

    public static ArrayList<CardSlot> middleRow;
    public static ArrayList<CardSlot> bottomRow;
    public static ArrayList buttons;
    public static ArrayList buttonList;
    public static ArrayList bottomList;
    public static ArrayList colourButtons;
    public static ArrayList frameList;

    public static Bitmap overlayBitmap;
    public static Button2 buttonBackground;
    public static Bitmap buttonDisabledTopRight;

    public static ArrayList<RankedCard> bidRows;
    public static ArrayList<RankedCard> cardPairs;

    public static CardSlot slotTemplate;
    public static CardSlot cardSlot;


    /**
     * Lays out the three columns and their card rows for one orientation only, writing that
     * orientation's rects and bitmaps in place. It needs activity, slotTemplate, the three areas
     * and at least three entries in columns to be set first.
     */
    private static void rescaleCards(ScreenOrientation orientation)
    {
        Resources res = activity.getResources();
        // The default template is decoded first and replaced when the style is "f" or "g".
        Bitmap template = BitmapFactory.decodeResource(res, R.drawable.template);
        if (MariasApplication.appComponent.getTemplateStyle().equals("f")) {
            template = BitmapFactory.decodeResource(res, R.drawable.template_f);
        } else if (MariasApplication.appComponent.getTemplateStyle().equals("g")) {
            template = BitmapFactory.decodeResource(res, R.drawable.template_g);
        }
        Bitmap rub = BitmapFactory.decodeResource(res, R.drawable.rub);
        if (MariasApplication.appComponent.getBackStyle().equals("g")) {
            rub = BitmapFactory.decodeResource(res, R.drawable.rub_g);
        }

        // r is used only to place the third column and its row.
        RectF r = slotTemplate.landscapeRect;    // landscape
        if (orientation == ScreenOrientation.portrait) {
            r = slotTemplate.portraitRect;
        }

        // first column
        RectF rMid1 = areaOne.getRect(4, orientation);
        // Cards fill 85% of the area rect's height. For a 200 px rect, height 170, width 102 and
        // overlap 40.8.
        float cardHeight = rMid1.height() * 0.85f;
        float cardWidth = cardRatio * cardHeight;
        float inc = 0.4f * cardWidth; // card increment for overlap

        RectF columnRect1 = columns.get(0).landscapeRect;
        // Columns one and two and their rows share this top edge, which comes from area one even
        // for the second column.
        float top = rMid1.bottom + gap / 2;
        if (orientation == ScreenOrientation.portrait) {
            columnRect1 = columns.get(0).portraitRect;
            // Both branches set the same values. Only the RectF that is mutated differs.
            columnRect1.set(rMid1.left, top, rMid1.left + cardWidth, top + cardHeight);
        } else {
            columnRect1.set(rMid1.left, top, rMid1.left + cardWidth, top + cardHeight);
        }

        // The first slot overlaps the column by inc. Each later slot is one card width further
        // right, so slots abut without overlapping.
        float left = columnRect1.right - inc;
        for (CardSlot cs : slotsS) {
            RectF slotRect = cs.landscapeRect;
            if (orientation == ScreenOrientation.portrait) {
                slotRect = cs.portraitRect;
            }

            slotRect.set(left, top, left + cardWidth, top + cardHeight);
            left += cardWidth;
        }


        // Margin is 2% of the column height. With style "g" the rub fills the whole column;
        // otherwise it is inset on every side. For 102 x 170: margin 3.4, rub 95 x 163.
        float margin = 0.02f * columnRect1.height();
        if (orientation == ScreenOrientation.portrait) {
            // createScaledBitmap throws if a rounded size is zero or less, so a zero-height area
            // fails here.
            columns.get(0).templateImages.portraitBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect1.width()), Math.round(columnRect1.height()), true);
            if (MariasApplication.appComponent.getBackStyle().equals("g")) {
                columns.get(0).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect1.width()), Math.round(columnRect1.height()), true);
            } else {
                columns.get(0).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect1.width() - 2f * margin), Math.round(columnRect1.height() - 2f * margin), true);
            }
        } else {
            columns.get(0).templateImages.landscapeBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect1.width()), Math.round(columnRect1.height()), true);
            if (MariasApplication.appComponent.getBackStyle().equals("g")) {
                columns.get(0).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect1.width()), Math.round(columnRect1.height()), true);
            } else {
                columns.get(0).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect1.width() - 2f * margin), Math.round(columnRect1.height() - 2f * margin), true);
            }
        }


        // Pair bitmaps take the first column's card size and margin, so this loop must stay before
        // cardHeight and cardWidth are recomputed for the third column.
        for (RankedCard rcr : cardPairs) {
            // The points field of the pair entry is passed as the drawable resource id.
            Bitmap bitmap = BitmapFactory.decodeResource(res,  findPairEntry(rcr.suit, rcr.rank).points);
            if (orientation == ScreenOrientation.portrait) {
                rcr.portraitBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(cardWidth - 2f * margin), Math.round(cardHeight - 2f * margin), true);
            } else {
                rcr.landscapeBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(cardWidth - 2f * margin), Math.round(cardHeight - 2f * margin), true);
            }
        }



        // second column
        RectF rMid2 = areaTwo.getRect(5, orientation);

        RectF columnRect2 = columns.get(1).landscapeRect;
        if (orientation == ScreenOrientation.portrait) {
            columnRect2 = columns.get(1).portraitRect;
            columnRect2.set(rMid2.right - cardWidth, top, rMid2.right, top + cardHeight);
        } else {
            columnRect2.set(rMid2.right - cardWidth, top, rMid2.right, top + cardHeight);
        }

        // The middle row grows leftward from the second column, again overlapping it by inc.
        left = columnRect2.left + inc;
        for (CardSlot cs : middleRow) {
            RectF slotRect = cs.landscapeRect;
            if (orientation == ScreenOrientation.portrait) {
                slotRect = cs.portraitRect;
            }

            slotRect.set(left - cardWidth, top, left, top + cardHeight);
            left = left - cardWidth;
        }


        margin = 0.02f * columnRect2.height();
        if (orientation == ScreenOrientation.portrait) {
            columns.get(1).templateImages.portraitBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect2.width()), Math.round(columnRect2.height()), true);
            if (MariasApplication.appComponent.getBackStyle().equals("g")) {
                columns.get(1).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect2.width()), Math.round(columnRect2.height()), true);
            } else {
                columns.get(1).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect2.width() - 2f * margin), Math.round(columnRect2.height() - 2f * margin), true);
            }
        } else {
            columns.get(1).templateImages.landscapeBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect2.width()), Math.round(columnRect2.height()), true);
            if (MariasApplication.appComponent.getBackStyle().equals("g")) {
                columns.get(1).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect2.width()), Math.round(columnRect2.height()), true);
            } else {
                columns.get(1).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect2.width() - 2f * margin), Math.round(columnRect2.height() - 2f * margin), true);
            }
        }


        // third column
        RectF rDown3 = areaThree.getRect(0, orientation);

        // The third column uses only half its area's height, so inc is derived again from the new
        // width.
        cardHeight = rDown3.height() * 0.50f;
        cardWidth = cardRatio * cardHeight;
        inc = 0.4f * cardWidth; // card increment for overlap

        RectF columnRect3 = columns.get(2).landscapeRect;
        if (orientation == ScreenOrientation.portrait) {
            columnRect3 = columns.get(2).portraitRect;
            // The third column hugs the right screen edge, inset by gap. Its bottom lines up with
            // the template slot's bottom for this orientation.
            columnRect3.set(portraitWidth - gap - cardWidth, r.bottom - cardHeight, portraitWidth - gap, r.bottom);
        } else {
            columnRect3.set(landscapeWidth - gap - cardWidth, r.bottom - cardHeight, landscapeWidth - gap, r.bottom);
        }


        left = columnRect3.left + inc;
        for (CardSlot cs : bottomRow) {
            RectF slotRect = cs.landscapeRect;
            if (orientation == ScreenOrientation.portrait) {
                slotRect = cs.portraitRect;
            }

            // The bottom row shares the third column's bottom edge and grows leftward like the
            // middle row.
            slotRect.set(left - cardWidth, r.bottom - cardHeight, left, r.bottom);
            left = left - cardWidth;
        }


        margin = 0.02f * columnRect3.height();
        if (orientation == ScreenOrientation.portrait) {
            columns.get(2).templateImages.portraitBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect3.width()), Math.round(columnRect3.height()), true);
            if (MariasApplication.appComponent.getBackStyle().equals("g")) {
                columns.get(2).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect3.width()), Math.round(columnRect3.height()), true);
            } else {
                columns.get(2).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect3.width() - 2f * margin), Math.round(columnRect3.height() - 2f * margin), true);
            }
        } else {
            columns.get(2).templateImages.landscapeBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect3.width()), Math.round(columnRect3.height()), true);
            if (MariasApplication.appComponent.getBackStyle().equals("g")) {
                columns.get(2).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect3.width()), Math.round(columnRect3.height()), true);
            } else {
                columns.get(2).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect3.width() - 2f * margin), Math.round(columnRect3.height() - 2f * margin), true);
            }
        }


        // Bid rows take the third column's smaller card size and the margin from columnRect3.
        for (RankedCard rcr : bidRows) {
            Bitmap bitmap = BitmapFactory.decodeResource(res,  findPairEntry(rcr.suit, rcr.rank).points);
            if (orientation == ScreenOrientation.portrait) {
                rcr.portraitBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(cardWidth - 2f * margin), Math.round(cardHeight - 2f * margin), true);
            } else {
                rcr.landscapeBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(cardWidth - 2f * margin), Math.round(cardHeight - 2f * margin), true);
            }
        }
    }
}
