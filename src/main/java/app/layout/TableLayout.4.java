package app.layout;

import app.bids.VolenyController;
import app.cards.ActionButton;
import app.cards.Button2;
import app.cards.CardImages;
import app.cards.CardRects;
import app.cards.CardSlot;
import app.cards.ColumnSlot;
import app.cards.Message;
import app.cards.NamedImage;
import app.cards.PlayingCard;
import app.db.GameDatabase;
import app.game.Round;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.RectF;

import eu.telmevik.licitak.MariasApplication;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;

public abstract class TableLayout {

    public static Bitmap buttonBitmap;
    public static Bitmap buttonBitmap_vtr;
    public static Bitmap buttonDisabledTopRight;
    public static Bitmap buttonDisabledBottomRight;
    public static Bitmap overlayBitmap;
    public static Bitmap overlayBitmap_vtr;

    public static String currentName;

    public static CardSlot fieldRects;

    public static int cursorY;

    public static ArrayList cardList;

    public static ArrayList buttonList;

    public static int landscapeWidth;

    public static float cardHeight;


    public static int bidLevel;
    public static float cardRatio = 0.60f;

    public static float bottomMargin;
    public static float bottomInset;
    private static float cardHeight2;
    public static float labelPadding;
    public static float bottomOffset;
    public static float gap = 0.0f;
    private static float cardWidth;
    public static float baseUnit;
    public static float margin;
    private static float headerHeight;
    public static float areaBottom;
    public static File cacheFile;
    private  static float rowNormalBottom;

    public static int columnCount;
    private static float lineSpacing;

    private static CardRects areaOne;
    private static CardRects areaTwo;
    private static CardRects areaThree;

    public static ArrayList bidButtons;

    public static ArrayList backButtons;


    public static CardSlot boardSlot;

    public static Activity activity;

    public static ArrayList columns;

    public static ArrayList backCards;
    public static ArrayList optionButtons;

    public static ArrayList options;

    public static ArrayList bottomRow;

    public static Button2 buttonBackground;
    public static CardImages centerButton;
    public static CardSlot altMargins;

    public static ArrayList colourButtons;

    public static ArrayList bottomList;

    public static ArrayList bidList2;

    public static String cachedSettings;

    public static ArrayList frameList;

    public static ArrayList cardSlots;
    public static ArrayList codeChunks;
    public static ArrayList tripleSlots;
    public static ArrayList textRows;

    public static Paint fillPaint;

    public static Paint textPaint;
    public static Player gameMode = Player.licitovany;
    public static Round controller;


    public static VolenyController painter;

    public static GameDatabase database;

    public static int hoverIndex = 0;


    public static boolean debugEnabled = false;


    /**
     * Reads the bounds from cached settings as "risk<key>_od" and "risk<key>_do", with defaults 2
     * and 3, and a non-numeric value throws NumberFormatException. Equal bounds return at once
     * without touching Random.
     */
    public static int pickRandomRisk(String riskKey) {
        int min = Integer.parseInt(cacheTranslation("risk" + riskKey + "_od", "2"));
        int max = Integer.parseInt(cacheTranslation("risk" + riskKey + "_do", "3"));
        int span = max - min;
        if (span == 0) return max;
        Random rng = new Random();
        // The offset from min is never more than 2, so a wide range is never fully covered. With
        // min 2 and max 6 the result is only 2, 3 or 4.
        int pick = rng.nextInt(3);
        // A span of 1 draws only 0 or 1, so with the defaults 2 and 3 each bound is equally
        // likely.
        if (span < 2) pick = rng.nextInt(2);

        int t = min + pick;
        // The clamp to max comes before the clamp to min, so when max is below min the result is
        // always min.
        if (t > max) {
            t = max;
        }
        if (t < min) {
            t = min;
        }
        return t;
    }

    /**
     * Builds year, month, day, "_", hour, minute, second. The year is not padded and the other
     * fields go through twoDigits.
     */
    public static String timestampString() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(1);
        // Field 2 is Calendar.MONTH, which counts from zero, hence the +1. Fields 5, 11, 12 and 13
        // are day of month, 24-hour hour, minute and second.
        int month = instance.get(2) + 1;
        int day = instance.get(5);
        int hour = instance.get(11);
        int minute = instance.get(12);
        int second = instance.get(13);

        String str = "";
        str = str + year;
        str = str + twoDigits(month);
        str = str + twoDigits(day);
        str = str + "_";
        str = str + twoDigits(hour);
        str = str + twoDigits(minute);
        str = str + twoDigits(second);
        return str;
    }
    /**
     * Stacks the announcement messages and then the bottomList buttons, centred on the board rect.
     * It does nothing while controller is null.
     */
    public static void layoutOptionButtons(Orientation orientation) {
        if (controller != null) {
            RectF target = boardSlot.landscapeRect;
            if (orientation == Orientation.portrait) {
                target = boardSlot.portraitRect;
            }
            // pad is the height of one button row and is reserved at both the top and the bottom.
            float pad = cardHeight + bottomInset + bottomMargin;
            int count = controller.announcements.size();
            float gaps = margin * count + (bottomOffset * (count - 1));
            // What is left is split into four equal spacings. For example, height 800, pad 100,
            // two messages, margin 20 and bottomOffset 30 give gaps 70 and spacing (800 - 200 -
            // 70) / 4 = 132.5.
            float spacing = ((target.height() - pad - pad) - gaps) / 4.0f;
            float center = target.left + (target.width() / 2.0f);
            float y = target.top + spacing;
            if (controller.announcements.size() > 0) {
                for (Object item : controller.announcements) {
                    Message msg = (Message) item;
                    // Each message moves down by margin before its y is stored and by bottomOffset
                    // after it.
                    y += margin;
                    msg.y = y;
                    msg.x = center - (fillPaint.measureText(msg.text) / 2.0f);
                    y += bottomOffset;
                }
            }
            // Removes the last bottomOffset so the first button sits exactly one spacing below the
            // last message.
            y = (y - bottomOffset) + spacing;
            ArrayList arrayList = bottomList;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Button2 button2 = (Button2) it.next();
                RectF rectF = button2.landscapeRect;
                if (orientation == Orientation.portrait) {
                    rectF = button2.portraitRect;
                }
                // This is half the button width: the label plus labelPadding on both sides.
                float labelWidth = (button2.paint.measureText(button2.text) + (labelPadding * 2.0f)) / 2.0f;
                rectF.set(center - labelWidth, y, center + labelWidth, y + pad);
                y += spacing + pad;
            }

            // With the default "n" and room to spare, the messages are restacked from the top with
            // only gap between them, while keeping the x values from the first pass. The buttons
            // are then passed to layoutColumn in a rect inset by 2*gap on each side and running
            // down to the board bottom.
            if (cacheTranslation("check_puvodni_tlacitka", "n").equals("n") && spacing > gap) {
                float y_calc = (target.top + gap);

                if (controller.announcements.size() > 0) {
                    for (Object item : controller.announcements) {
                        Message msg = (Message) item;
                        y_calc += margin;
                        msg.y = y_calc;
                        y_calc += bottomOffset;
                    }
                }

                y = (y_calc - bottomOffset) + gap;
                RectF rect_tlac = new RectF(target.left + gap * 2, y, target.right - gap * 2, target.bottom);

                layoutColumn(bottomList, rect_tlac, orientation, true);

            }
        }
    }
    /**
     * Returns the largest power of two that still leaves both halved dimensions at least the
     * requested size. For example, 4000x3000 with a request of 1000x750 goes 1 to 2 to 4 and
     * stops, because 2000/4 is 500, below 1000. An image that already fits gives 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }



    /**
     * Returns the first card whose type and variant both match, or null if none does.
     */
    public static PlayingCard findPairEntry(ActionType type, ActionVariant variant) {
        Iterator it = cardList.iterator();

        PlayingCard entry;
        do {
            if (!it.hasNext()) {
                return null;
            }
            entry = (PlayingCard) it.next();
        } while (entry.type != type || entry.variant != variant);

        return entry;
    }

    /**
     * Returns the first bid button whose key equals s, or null. A null s never matches.
     */
    private static NamedImage findNamedItem(String s) {
        Iterator it = bidButtons.iterator();

        NamedImage item;
        do {
            if (!it.hasNext()) {
                return null;
            }
            item = (NamedImage) it.next();
        } while (!item.key.equals(s));

        return item;
    }

    public static RectF getLayoutRect(int cardsMode, Orientation orientation, int area) {
        // Area 1 maps to areaTwo and area 2 to areaThree. Any other value, including 0, maps to
        // areaOne.
        CardRects rect = area == 1 ? TableLayout.areaTwo : (area == 2 ? TableLayout.areaThree : TableLayout.areaOne);
        CardSlot slot = rect.slotFor(cardsMode);
        return orientation == Orientation.portrait ? slot.portraitRect : slot.landscapeRect;
    }


    /**
     * Needs at least four entries in backCards. They form a 2x2 grid with a and c in the left
     * column and b and d in the right.
     */
    public static void layoutMainButtons(Orientation orientation) {
        RectF rectF = boardSlot.portraitRect;
        if (orientation == Orientation.landscape) {
            rectF = boardSlot.landscapeRect;
        }
        Button2 a = (Button2) backCards.get(0);
        Button2 b = (Button2) backCards.get(1);
        Button2 c = (Button2) backCards.get(2);
        Button2 d = (Button2) backCards.get(3);
        // The starting text size is the "but_hra_text" setting times gap, and it only ever shrinks
        // from there.
        float s1 = Integer.parseInt(cacheTranslation("but_hra_text", "6")) * gap;
        TableLayout.textPaint.setTextSize(s1);
        String s2 = a.label.text;
        if (TableLayout.textPaint.measureText(c.label.text) > TableLayout.textPaint.measureText(s2)) {
            s2 = c.label.text;
        }
        String s3 = b.label.text;
        if (TableLayout.textPaint.measureText(d.label.text) > TableLayout.textPaint.measureText(s3)) {
            s3 = d.label.text;
        }

        float s = gap * 2.0f;
        // s ends as the board width minus 8*gap.
        s = rectF.width() - (2.0f * s) - (2.0f * s);

        float f = cursorY;
        if (orientation == Orientation.landscape) {
            f = landscapeWidth;
        }
        // The padding unit is 1/50 of the screen dimension for the current orientation, e.g. 1000
        // / 50 = 20 px.
        float s5 = (f / 50.0f);
        float s4 = s5;
        // Shrinks the size in 0.5 steps until the widest label of each column, plus two padding
        // units per label, fits the width.
        while (TableLayout.textPaint.measureText((s2 + s3)) + (4.0f * s5) > s) {
            s1 -= 0.5f;
            TableLayout.textPaint.setTextSize(s1);
        }

        float t = s1 + (2.0f * s5);
        float vs = rectF.height() / 5.0f;

        // Caps a row, text plus padding, at a fifth of the board height.
        if (t > vs) {
            s1 = vs - (2.0f * s5);
            TableLayout.textPaint.setTextSize(s1);
            t = s1 + (2.0f * s5);
        }

        float lefl = TableLayout.textPaint.measureText(s2) + (2.0f * s5);
        float tw = TableLayout.textPaint.measureText(s3) + (2.0f * s5);

        float mez = rectF.width() - lefl - tw;

        // xres is the boundary between the columns. Each column gets its own label width plus half
        // the leftover width. Labels are centred in each half.
        float xres = (rectF.left + lefl + (mez / 2.0f));
        float lefxl = rectF.left + ((xres - rectF.left) / 2.0f);
        float rightxl = xres + ((rectF.right - xres) / 2.0f);

        float ytl = rectF.top + vs;
        // The top row starts one fifth below the board top. The bottom row ends one fifth above
        // the board bottom.
        float ybl = (rectF.bottom - vs) - t;

        Iterator it = backCards.iterator();
        while (it.hasNext()) {
            Button2 button2 = (Button2) it.next();
            if (orientation == Orientation.landscape) {
                button2.label.setLandscapeTextSize(s1);
            } else {
                button2.label.setPortraitTextSize(s1);
            }
        }
        a.label.setCenteredBounds(orientation, lefxl, ytl, s4);
        b.label.setCenteredBounds(orientation, rightxl, ytl, s4);
        c.label.setCenteredBounds(orientation, lefxl, ybl, s4);
        d.label.setCenteredBounds(orientation, rightxl, ybl, s4);
    }

    private static void layoutSideButtons(Orientation orientation) {
        RectF rectF = boardSlot.portraitRect;
        if (orientation == Orientation.landscape) {
            rectF = boardSlot.landscapeRect;
        }
        // row is the same button height as in layoutOptionButtons.
        float row = cardHeight + bottomInset + bottomMargin;
        float gapA = gap * 2;
        float gapB = margin * 2 + gapA + (gap * 5);
        float vb = (rectF.height() - gapB - row - row) / 2.0f;
        float top = rectF.top + gapB;
        float x = rectF.left + (rectF.width() / 4.0f);
        float x2 = x + (rectF.width() / 2.0f);
        Button2 b = (Button2) backCards.get(0);
        RectF j7 = b.portraitRect;
        if (orientation == Orientation.landscape) {
            j7 = b.landscapeRect;
        }
        // The first two buttons get a fixed 20 px wide rect centred at one quarter and three
        // quarters of the board width. The last two are sized to their text.
        j7.set(x - 10.0f, top, x + 10.0f, top + row);
        Button2 b2 = (Button2) backCards.get(1);
        RectF j8 = b2.portraitRect;
        if (orientation == Orientation.landscape) {
            j8 = b2.landscapeRect;
        }
        j8.set(x2 - 10.0f, top, x2 + 10.0f, top + row);
        float top2 = top + row + vb;
        Button2 b3 = (Button2) backCards.get(2);
        float l3 = b3.paint.measureText(b3.text) + (2.0f * labelPadding);
        RectF j9 = b3.portraitRect;
        if (orientation == Orientation.landscape) {
            j9 = b3.landscapeRect;
        }
        j9.set(x - (l3 / 2.0f), top2, x + (l3 / 2.0f), top2 + row);

        Button2 b4 = (Button2) backCards.get(3);
        float l4 = b4.paint.measureText(b4.text) + (2.0f * labelPadding);
        RectF j10 = b4.portraitRect;
        if (orientation == Orientation.landscape) {
            j10 = b4.landscapeRect;
        }
        j10.set(x2 - (l4 / 2.0f), top2, x2 + (l4 / 2.0f), top2 + row);
    }


    private static void layoutTextRow(Orientation orientation) {
        float s1 = Integer.parseInt(cacheTranslation("but_hra_text", "6")) * gap;

        RectF footerSource = ((ColumnSlot) columns.get(2)).portraitRect;
        if (orientation == Orientation.landscape) {
            footerSource = ((ColumnSlot) columns.get(2)).landscapeRect;
        }

        RectF sideRect = boardSlot.landscapeRect;
        if (orientation == Orientation.portrait) {
            sideRect = boardSlot.portraitRect;
        }


        RectF rowRect = null;

        // In portrait the row uses the lower half of the space between the board top and column 2,
        // pushed down by margin.
        if (orientation == Orientation.portrait) {
            float va = footerSource.top - sideRect.top;
            rowRect = new RectF(sideRect.left, sideRect.top + (va / 2.0f) + margin, sideRect.right, footerSource.top);
        } else {
            rowRect = new RectF(((ColumnSlot) columns.get(0)).landscapeRect.left, ((ColumnSlot) columns.get(0)).landscapeRect.bottom, ((ColumnSlot) columns.get(1)).landscapeRect.right, footerSource.top);
        }

        rowRect.set(rowRect.left + gap, rowRect.top + gap, rowRect.right - gap, rowRect.bottom - gap);

        if (orientation == Orientation.landscape) {
            // bidLevel / 7 is integer division. If the landscape row is too short, it takes the
            // strip from column 0's bottom down to the board bottom instead.
            if (rowRect.height() < bidLevel / 7) {
                rowRect.set(((ColumnSlot) columns.get(0)).landscapeRect.left, ((ColumnSlot) columns.get(0)).landscapeRect.bottom, ((ColumnSlot) columns.get(1)).landscapeRect.left, sideRect.bottom);
            }
        }

        float s = cursorY;
        if (orientation == Orientation.landscape) {
            s = landscapeWidth;
        }
        float k = (s / 50.0f);
        // text size is capped at ten gap units
        float ss = (gap * 10.0f) > s1 ? s1 : (gap * 10.0f);

        textPaint.setTextSize(ss);
        float t = ss + (2.0f * k);

        // The total width is the sum of each label plus 2k, plus k between neighbours.
        float width = (float) 0;
        Iterator it = colourButtons.iterator();
        while (it.hasNext()) {
            ActionButton button2 = (ActionButton) it.next();
            if (width > (float) 0) {
                width += k;
            }
            width += (2.0f * k) + textPaint.measureText(button2.text);
        }

        // Shrinks the size until all labels fit side by side and a row of text plus padding fits
        // the height.
        while (width > rowRect.width() || t > rowRect.height()) {
            ss -= 0.5f;
            textPaint.setTextSize(ss);
            t = ss + (2.0f * k);

            width = (float) 0;
            Iterator it2 = colourButtons.iterator();
            while (it2.hasNext()) {
                ActionButton button2 = (ActionButton) it2.next();
                if (width > (float) 0) {
                    width += k;
                }
                width += (2.0f * k) + textPaint.measureText(button2.text);
            }
        }

        float due = (rowRect.left);
        float tre = ((rowRect.top + (rowRect.height() / 2.0f)) - (t / 2.0f));
        float sum = (float) 0;
        Iterator it3 = colourButtons.iterator();
        while (it3.hasNext()) {
            ActionButton button2 = (ActionButton) it3.next();
            sum += textPaint.measureText(button2.text) + (2.0f * k);
        }

        // The leftover width is shared equally between the gaps, so the first label starts at the
        // left edge and the last ends at the right edge.
        float vel = ((rowRect.width() - sum) / (colourButtons.size() - 1));

        Iterator it4 = colourButtons.iterator();
        while (it4.hasNext()) {
            ActionButton button2 = (ActionButton) it4.next();
            float zac = (textPaint.measureText(button2.text) + due + (2.0f * k));

            if (orientation == Orientation.portrait) {
                button2.portraitRect.set(due, tre, zac, tre + t);
                button2.setPortraitTextSize(ss);
            } else {
                button2.landscapeRect.set(due, tre, zac, tre + t);
                button2.setLandscapeTextSize(ss);
            }

            due = zac + vel;
        }
    }

    // two slots side by side at the top, one centred at the bottom
    private static void layoutTripleButtons(Orientation orientation) {
        RectF area = boardSlot.landscapeRect;
        if (orientation == Orientation.portrait) {
            area = boardSlot.portraitRect;
        }
        float top = area.top + margin * 2.0f + gap * 2.0f;
        float availableWidth = area.width() - gap * 2.0f;
        float availableHeight = area.bottom - top - gap * 2.0f;
        // Slots take two thirds of the free height and use the card aspect ratio. For example,
        // height 600 gives a slot of 400 x 240 at ratio 0.6.
        float slotHeight = availableHeight * 2.0f / 3.0f;
        float slotWidth = slotHeight * cardRatio;
        float sidePadding = gap * 2.0f * 2.0f;
        // If three slot widths plus padding are too wide, width becomes the limit and height
        // follows from the ratio.
        if (slotWidth * 3.0f + sidePadding > availableWidth) {
            slotWidth = (availableWidth - sidePadding) / 3.0f;
            slotHeight = slotWidth / cardRatio;
        }
        float spacing = (area.right - area.left - gap * 2.0f - slotWidth * 2.0f) / 2.0f;
        // The horizontal gap beside the middle line is never more than 2*gap.
        if (spacing > gap * 2.0f) {
            spacing = gap * 2.0f;
        }
        float center = area.left + area.width() / 2.0f;

        CardSlot first = (CardSlot) tripleSlots.get(0);
        RectF firstRect = orientation == Orientation.portrait ? first.portraitRect : first.landscapeRect;
        float middleLeft = center - slotWidth / 2.0f;
        float firstRight = middleLeft - spacing;
        float slotTop = top + gap;
        float slotBottom = slotTop + slotHeight;
        firstRect.set(firstRight - slotWidth, slotTop, firstRight, slotBottom);

        CardSlot second = (CardSlot) tripleSlots.get(1);
        RectF secondRect = orientation == Orientation.portrait ? second.portraitRect : second.landscapeRect;
        float middleRight = center + slotWidth / 2.0f;
        float secondLeft = spacing + middleRight;
        secondRect.set(secondLeft, slotTop, slotWidth + secondLeft, slotBottom);

        CardSlot third = (CardSlot) tripleSlots.get(2);
        RectF thirdRect = orientation == Orientation.portrait ? third.portraitRect : third.landscapeRect;
        float bottom = area.bottom;
        thirdRect.set(middleLeft, bottom - gap - slotHeight, middleRight, bottom - gap);
    }

    /**
     * Lays out every region for landscape only.
     */
    private static void layoutAllRegions() {
        float xa = baseUnit;
        float ya = margin * 2 + gap * 2;
        // Uses integer division. For example, width 1920, baseUnit 20 and bidLevel 1080 give areas
        // one and two 460 wide, with area two at x 1440. Area three starts at y 720 and is 340
        // high.
        float width = (landscapeWidth / 4 - baseUnit);
        float height = (bidLevel / 2 - ya);

        RectF rect = new RectF(xa, ya, width + xa, height + ya);
        layoutCards(rect, areaOne, Orientation.landscape);

        float xb = landscapeWidth - landscapeWidth / 4;
        rect = new RectF(xb, ya, width + xb, height + ya);
        layoutCards(rect, areaTwo, Orientation.landscape);

        float za = bidLevel / 3;
        height = za - baseUnit;
        xa = baseUnit;
        width = (landscapeWidth - 2.0f * baseUnit);
        ya = (bidLevel - bidLevel / 3);
        rect = new RectF(xa, ya, width + xa, height + ya);
        layoutCards(rect, areaThree, Orientation.landscape);

        scaleTemplates(Orientation.landscape);
        // The board rect must be set before the button, slot, row and text layouts below, since
        // they all read it.
        boardSlot.landscapeRect.set(cardHeight2, 0.0f, cardWidth, headerHeight - margin - gap);
        positionAllButtons(Orientation.landscape);

        layoutTripleButtons(Orientation.landscape);
        rescaleCards(Orientation.landscape);

        arrangeTopRow(Orientation.landscape);
        arrangeSideColumns(Orientation.landscape);
        layoutTextRow(Orientation.landscape);
        painter.layoutButtons(Orientation.landscape);
    }

    /**
     * Always 14 characters: seven letter+digit pairs in a fixed order. With the defaults it is
     * "l0e1f0p0c0r1a0".
     */
    public static String buildOptionCode() {
        String result = cacheTranslation("check_lozena_michat", "n").equals("y") ? "l1" : "l0";
        result = result + (cacheTranslation("check_snimani_not_lozena", "y").equals("y") ? "e1" : "e0");
        result = result + (cacheTranslation("check_sedma_auto_flek", "n").equals("y") ? "f1" : "f0");
        result = result + (cacheTranslation("check_voleny_ruka_michat_pocitac", "n").equals("y") ? "p1" : "p0");
        result = result + (cacheTranslation("check_voleny_ruka_michat_clovek", "n").equals("y") ? "c1" : "c0");
        result = result + (cacheTranslation("check_hra_konec_rozhazet", "y").equals("y") ? "r1" : "r0");
        return result + (cacheTranslation("check_snimani_auto", "n").equals("y") ? "a1" : "a0");
    }

    /**
     * An empty codeChunks list gives "".
     */
    public static String concatenateStrings() {
        String result = "";
        Iterator it = codeChunks.iterator();
        while (it.hasNext()) {
            result = result + ((String) it.next());
        }
        return result;
    }

    public static String buildQueryString() {
        // The lower and upper bounds are joined without a separator, so the defaults give "r0=23".
        String queryString = "r0=" + cacheTranslation("risk0_od", "2") + cacheTranslation("risk0_do", "3");
        queryString = queryString + "&r1=" + cacheTranslation("risk1_od", "2") + cacheTranslation("risk1_do", "3");
        String queryString2 = queryString + "&dm=" + (gameMode == Player.voleny ? "V" : "L");
        queryString2 = queryString2 + "&mm=" + (cacheTranslation("main_menu", "old").equals("new") ? "N" : "P");
        // Card type "b" maps to D and "c" maps to P. Anything else maps to J.
        queryString2 = queryString2 + "&k=" + (MariasApplication.instance.getCardType().equals("b") ? "D" : MariasApplication.instance.getCardType().equals("c") ? "P" : "J");
        // Anything other than "portrait" or "landscape", including the default, is sent as S.
        queryString2 = queryString2 + "&o=" + (cacheTranslation("radio_game_orientace", "senzor").equals("portrait") ? "P" : cacheTranslation("radio_game_orientace", "senzor").equals("landscape") ? "L" : "S");
        String queryString2b = queryString2 + "&b=" + cacheTranslation("edit_barva_pozadi", "000000");
        queryString2b = queryString2b + "&no=" + (cacheTranslation("check_not_screen_off", "n").equals("y") ? "y" : "n");
        queryString2b = queryString2b + "&lm=" + (cacheTranslation("check_lozena_michat", "n").equals("y") ? "y" : "n");
        queryString2b = queryString2b + "&ae=" + (cacheTranslation("check_snimani_not_lozena", "y").equals("y") ? "y" : "n");
        queryString2b = queryString2b + "&af=" + (cacheTranslation("check_sedma_auto_flek", "n").equals("y") ? "y" : "n");
        queryString2b = queryString2b + "&ad=" + (cacheTranslation("check_po_hre_detail", "n").equals("y") ? "y" : "n");
        queryString2b = queryString2b + "&h0=" + cacheTranslation("edit_hrac1_name", "Fanouš");
        queryString2b = queryString2b + "&h1=" + cacheTranslation("edit_hrac2_name", "Jarouš");
        queryString2b = queryString2b + "&ml=" + database.getPenizeSum(2, "hra");
        queryString2b = queryString2b + "&mv=" + database.getPenizeSum(2, "voleny");
        queryString2b = queryString2b + "&bl=" + database.getBodyTotal(2, "hra");
        queryString2b = queryString2b + "&cl=" + database.countFinishedGames("hra");
        return queryString2b + "&cv=" + database.countFinishedGames("voleny");
    }

}
