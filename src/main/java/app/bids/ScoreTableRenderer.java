/*
 * Draws a score breakdown for one recorded hand onto an Android Canvas. drawTable loads a
 * ContractScorer from TableLayout.database and picks which notice line and which rows apply. It
 * adds up their heights to size a centred rectangle, paints it, then draws the first and second
 * contract sections, an optional silent-seven row, a total and the three players' standings.
 * drawScoreBlock draws the detailed point split, parsing card and announcement digits from
 * scorer.labelQ and labelR and placing bitmaps through drawOstraRow, drawDigitIcons and
 * drawLastStitch. The helpers read fields that drawTable fills first (lineHeight, leftX, rightX,
 * labelX, tableBounds, currentGame, firstScore, secondScore), so they only give correct output
 * when called from within drawTable.
 */
package app.bids;

import app.cards.CardSlot;
import app.db.ContractScorer;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.ScreenOrientation;
import app.layout.TableLayout;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import eu.telmevik.licitak.MariasApplication;

import xiix.eu.licitak.R;

/**
 * Keeps state between calls: drawTable writes layout and score fields that its helpers and the
 * next contains call read, and the three paints are recoloured in place, so draws on one instance
 * must not overlap.
 */
public class ScoreTableRenderer {
    /**
     * Fill paint for the border, the background and the score bars; each use sets its colour
     * first.
     */
    private Paint rectPaint;
    /**
     * Text shown after "1.závazek:"; reset to "není" on every drawTable, then replaced by the
     * game's genitive name or by "sto proti".
     */
    private String bidName;
    /**
     * Colour for the defenders' numbers and bars in drawScoreBlock.
     */
    private int defenseColor = Color.parseColor("#a0a0a0");
    /**
     * Inner margin, usableW / 50, recomputed on every draw.
     */
    private float padding;
    /**
     * Gap of usableW / 100 between the formula column ending at labelX and the amount column
     * ending at rightX.
     */
    private float edgeMargin;
    /**
     * Extra vertical space of usableW / 40 between sections, as opposed to rowGap within a
     * section.
     */
    private float rowHeight;
    /**
     * Vertical space of usableW / 80 between lines of one section.
     */
    private float rowGap;
    /**
     * Text size and line pitch at once; 0 means not yet fitted, and once drawTable fits it the
     * value is kept for every later draw, even if the canvas size changes.
     */
    private float lineHeight = 0;
    /**
     * Left text edge, tableBounds.left + padding, set in drawTable before any helper runs.
     */
    private float leftX;
    /**
     * Right edge for right-aligned amounts, tableBounds.right - padding.
     */
    private float rightX;
    /**
     * Right edge of the middle column that holds labels like "základ" and "aktér" and the
     * multiplication formulas.
     */
    private float labelX;
    /**
     * First contract's amount: drawTable sets it to baseAmount * 2^flekCount, drawScoreBlock(…, 1)
     * reads that and overwrites it with the signed result, and the total adds it.
     */
    private float firstScore;
    /**
     * Second contract's amount, handled like firstScore but with secondBaseAmount and
     * secondFlekCount, and written by drawScoreBlock when contractNum is 2.
     */
    private float secondScore;
    /**
     * Base value of the first contract, points of the selected GameType times the base multiplier
     * setting.
     */
    private float baseAmount;
    /**
     * Number of doublings on the first contract; the amount is multiplied by 2 per doubling and
     * the name comes from Multiplier.values()[flekCount - 1].
     */
    private int flekCount;
    /**
     * Base value of the second contract, from the game's bonus points or the fixed "sedma proti"
     * amounts.
     */
    private float secondBaseAmount;
    /**
     * Number of doublings on the second contract, used like flekCount.
     */
    private int secondFlekCount;
    /**
     * Paint for all text; size is lineHeight and colour is switched between segments.
     */
    private Paint textPaint;
    /**
     * Colour for the attacker's numbers, bars, labels and the highlighted player name.
     */
    private int attackColor = Color.parseColor("#5fbdce");
    /**
     * Set from the canvas aspect on each draw; a square canvas counts as landscape.
     */
    private ScreenOrientation orientation;
    /**
     * Paint for bitmaps; drawDigitIcons also sets its colour and stroke width for the cross-out
     * lines, and they stay as last set.
     */
    private Paint bitmapPaint;

    /**
     * Draws one suit icon per character of digitStr in cells of width cellW from startX and
     * returns the x after the last cell, so calls can be chained. Characters "1", "2", "3" select
     * getBellImage, getLeafImage and getAcornImage; any other character uses getHeartImage. A
     * skipDigit of 0 or more turns on cross-out marking; any exception ends drawing and returns
     * the x reached.
     */
    private float drawDigitIcons(Canvas canvas, float startX, float rowY, String digitStr, float cellW, float rowH, int skipDigit) {
        float endX = startX;
        try {
            // An empty string draws nothing and returns startX, so the next chained row starts at
            // the same place.
            if (digitStr.isEmpty()) return endX;
            Resources res = TableLayout.activity.getResources();
            // Icon side is the smaller of cell width and row height so the square fits the cell;
            // cellW 30 and rowH 20 give 20.
            float iconSize = cellW > rowH ? rowH : cellW;
            float curX = startX;
            // Negative skipDigit means no icon is crossed out, taking the simple loop below.
            if (skipDigit < 0) {
                for (int i = 0; i < digitStr.length(); i++) {
                    endX = curX;
                    String d = digitStr.substring(i, i + 1);
                    int resId;
                    // Default resource for every character other than "1", "2" and "3", including
                    // "0".
                    resId = MariasApplication.appComponent.getHeartImage();
                    if (d.equals("1")) {
                        resId = MariasApplication.appComponent.getBellImage();
                    } else if (d.equals("2")) {
                        resId = MariasApplication.appComponent.getLeafImage();
                    } else if (d.equals("3")) {
                        resId = MariasApplication.appComponent.getAcornImage();
                    }
                    // Each icon is decoded from resources on every call; nothing is cached.
                    Bitmap bmp = BitmapFactory.decodeResource(res, resId);
                    int bw = bmp.getWidth();
                    int bh = bmp.getHeight();
                    Rect src = new Rect(0, 0, bw, bh);
                    // Icon is centred in its cell both ways; curX 100, cellW 30, rowH 20 and rowY
                    // 50 give a centre of 115, 60.
                    float cx = curX + cellW / 2f;
                    float cy = rowY + rowH / 2f;
                    RectF dst = new RectF(cx - iconSize / 2f, cy - iconSize / 2f, cx + iconSize / 2f, cy + iconSize / 2f);
                    canvas.drawBitmap(bmp, src, dst, bitmapPaint);
                    curX += cellW;
                }
                // Returns startX + length * cellW, the left edge of the next free cell.
                return curX;
            }
            // First pass only finds out whether any character equals skipDigit, which decides the
            // rule used in the second pass.
            boolean containsSkip = false;
            for (int i = 0; i < digitStr.length(); i++) {
                String d = digitStr.substring(i, i + 1);
                if (d.equals("" + skipDigit)) containsSkip = true;
            }
            // icons matching skipDigit stay plain; if none matches, every icon but the first is crossed out
            boolean firstSkipDrawn = false;
            // Example: "0312" with skipDigit 1 leaves "1" plain and crosses the others; "023" with
            // skipDigit 1 has no match, so "0" stays plain and "2" and "3" are crossed.
            for (int i = 0; i < digitStr.length(); i++) {
                String d = digitStr.substring(i, i + 1);
                boolean crossOut;
                if (containsSkip) {
                    crossOut = !d.equals("" + skipDigit);
                } else {
                    if (!firstSkipDrawn) {
                        firstSkipDrawn = true;
                        crossOut = false;
                    } else {
                        crossOut = true;
                    }
                }
                int resId = MariasApplication.appComponent.getHeartImage();
                if (d.equals("1")) resId = MariasApplication.appComponent.getBellImage();
                else if (d.equals("2")) resId = MariasApplication.appComponent.getLeafImage();
                else if (d.equals("3")) resId = MariasApplication.appComponent.getAcornImage();
                Bitmap bmp = BitmapFactory.decodeResource(res, resId);
                int bw = bmp.getWidth();
                int bh = bmp.getHeight();
                Rect src = new Rect(0, 0, bw, bh);
                float cx = curX + cellW / 2f;
                float cy = rowY + rowH / 2f;
                RectF dst = new RectF(cx - iconSize / 2f, cy - iconSize / 2f, cx + iconSize / 2f, cy + iconSize / 2f);
                canvas.drawBitmap(bmp, src, dst, bitmapPaint);
                if (crossOut) {
                    // Cross is two black diagonals over the icon square with stroke iconSize / 15;
                    // a 30 px icon gets 2 px lines.
                    bitmapPaint.setColor(Color.parseColor("#000000"));
                    bitmapPaint.setStrokeWidth(iconSize / 15f);
                    canvas.drawLine(dst.left, dst.top, dst.right, dst.bottom, bitmapPaint);
                    canvas.drawLine(dst.right, dst.top, dst.left, dst.bottom, bitmapPaint);
                }
                curX += cellW;
                // endX trails curX so the catch below still reports how far drawing got.
                endX = curX;
            }
        } catch (Exception e) {
            // Any exception, for example a resource that fails to decode, returns the x reached so
            // far instead of propagating.
            return endX;
        }
        return endX;
    }

    /**
     * Draws one card image per character, each with a small marker bitmap above it, and returns
     * the x after the last cell. The top third of rowH is the marker band and the card is a square
     * of side min(cellW, rowH - band). For rowH 30 and cellW 12 the band is 10 and the card is 12,
     * so the 22 px stack is shifted down 4 px to sit in the middle of the row.
     */
    private float drawOstraRow(Canvas canvas, float startX, float rowY, String digitStr, float cellW, float rowH, boolean strikeThrough) {
        float curX = startX;
        try {
            // Empty string returns startX so the next chained row starts at the same x.
            if (digitStr.isEmpty()) return startX;
            Resources res = TableLayout.activity.getResources();
            float pipH = rowH / 3f;
            float cardH = rowH - pipH;
            float cardW = cellW > cardH ? cardH : cellW;
            float totalH = cardW + pipH;
            if (totalH < rowH) {
                rowY += (rowH - totalH) / 2f;
            }
            // Callers pass true for the cards a side held and false for the cards it won, choosing
            // ostra_x or ostra_a for every marker of the row.
            int ostraResId = strikeThrough ? R.drawable.ostra_x : R.drawable.ostra_a;
            // The marker bitmap is the same for the whole row, so it is decoded once outside the
            // loop.
            Bitmap ostraBmp = BitmapFactory.decodeResource(res, ostraResId);
            for (int i = 0; i < digitStr.length(); i++) {
                String d = digitStr.substring(i, i + 1);
                // Same character-to-resource mapping as drawDigitIcons: "1", "2", "3" or anything
                // else.
                int resId = MariasApplication.appComponent.getHeartImage();
                if (d.equals("1")) resId = MariasApplication.appComponent.getBellImage();
                else if (d.equals("2")) resId = MariasApplication.appComponent.getLeafImage();
                else if (d.equals("3")) resId = MariasApplication.appComponent.getAcornImage();
                Bitmap cardBmp = BitmapFactory.decodeResource(res, resId);
                Rect src = new Rect(0, 0, cardBmp.getWidth(), cardBmp.getHeight());
                float cx = curX + cellW / 2f;
                float cardTop = rowY + pipH;
                // Card square sits below the marker band, horizontally centred in the cell.
                RectF dst = new RectF(cx - cardW / 2f, cardTop, cx + cardW / 2f, cardTop + cardW);
                canvas.drawBitmap(cardBmp, src, dst, bitmapPaint);
                // src and dst are reused for the marker after the card is drawn.
                src.set(0, 0, ostraBmp.getWidth(), ostraBmp.getHeight());
                // Marker is a pipH square centred over the card at the top of the row.
                dst.set(cx - pipH / 2f, rowY, cx + pipH / 2f, rowY + pipH);
                canvas.drawBitmap(ostraBmp, src, dst, bitmapPaint);
                curX += cellW;
            }
        } catch (Exception e) {
            // Exceptions return the x reached, so later chained rows continue from there.
            return curX;
        }
        return curX;
    }

    /**
     * Draws the three-line points block for contract 1 or 2: a card-point line with bars and card
     * icons from labelQ, an announcement line with bars and suit icons from labelR, and a totals
     * line with the signed score. The result is stored in firstScore or secondScore by contractNum
     * so drawTable's total includes it. Returns the baseline of the last line drawn; an exception,
     * such as a label missing its "a", "p", "o" or "f" marker, ends the block and returns the
     * baseline reached.
     */
    private float drawScoreBlock(Canvas canvas, float startY, ContractScorer scorer, int contractNum) {
        float rowY = startY;
        try {

            // Header is drawn in pieces so each word can have its own colour; each piece starts at
            // leftX plus the measured width of all text before it.
            canvas.drawText("body (", leftX, startY, textPaint);
            textPaint.setColor(attackColor);
            canvas.drawText("aktér", leftX+textPaint.measureText("body ("), startY, textPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(":", leftX+textPaint.measureText("body (aktér "), startY, textPaint);
            textPaint.setColor(defenseColor);
            canvas.drawText("obrana", leftX+textPaint.measureText("body (aktér : "), startY, textPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(")", leftX+textPaint.measureText("body (aktér : obrana"), startY, textPaint);

            // Per-side totals add the card-point values of the first line to the announcement
            // values of the second.
            int attackTotal = scorer.valueM + scorer.valueN;
            int defenseTotal = scorer.valueO + scorer.valueP;
            RectF tableBounds = this.tableBounds;
            float tableCenterX = tableBounds.left + tableBounds.width() / 2f;
            // Number columns use widths of "100" or "90" depending on whether the total reaches
            // three digits; defence numbers are right-aligned at the table centre, the colon left
            // of them and attacker numbers right-aligned at colon1X.
            float slot1 = textPaint.measureText("100");
            float slot2 = defenseTotal < 100f ? textPaint.measureText("90") : slot1;
            float colon1 = textPaint.measureText(":");
            float slot5 = textPaint.measureText("100");
            float slot6 = attackTotal < 100 ? textPaint.measureText("90") : slot5;
            float slot2Right = tableCenterX - slot2;
            float colon1X = slot2Right - TableLayout.gap - colon1;
            // Bars reach lineHeight / 5 below the baseline, so they sit behind the text and extend
            // a little under it.
            float barHeight = lineHeight / 5f;
            rowY = startY + rowGap + lineHeight;
            textPaint.setColor(attackColor);
            canvas.drawText("" + scorer.valueM, colon1X - textPaint.measureText("" + scorer.valueM), rowY, textPaint);
            textPaint.setColor(defenseColor);
            canvas.drawText("" + scorer.valueO, tableCenterX - textPaint.measureText("" + scorer.valueO), rowY, textPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(":", slot2Right - TableLayout.gap / 2f - colon1, rowY, textPaint);
            float slot6Right = colon1X - slot6 - TableLayout.gap;
            float slot6Width = slot6Right - leftX;
            float usableW = slot6Width - TableLayout.gap / 2f;
            // Attacker bar width is valueM / 90 of the usable width; valueM 60 with usableW 270
            // gives 180 px, and the defender bar fills the remaining 90 px after a gap / 2 break.
            float attackPortion = scorer.valueM / 90f * usableW;
            rectPaint.setColor(attackColor);
            canvas.drawRect(leftX, rowY - lineHeight, leftX + attackPortion, rowY + barHeight, rectPaint);
            rectPaint.setColor(defenseColor);
            canvas.drawRect(leftX + attackPortion + TableLayout.gap / 2f, rowY - lineHeight, leftX + attackPortion + TableLayout.gap / 2f + (usableW - attackPortion), rowY + barHeight, rectPaint);
            // Icon rows cover the bar's full height, from rowY - lineHeight down to rowY +
            // barHeight.
            float iconRowH = lineHeight * 1f + barHeight;
            // Nine equal cells across the bar width, one per card icon.
            float iconCellW = usableW / 9f;
            // attacker part up to "p", then a y/n flag for who took the last trick, then the defenders' part
            int aIdx = scorer.labelQ.indexOf("a");
            String attackHand = scorer.labelQ.substring(1, aIdx);
            float afterAttack = drawOstraRow(canvas, leftX, rowY - lineHeight, attackHand, iconCellW, iconRowH, true);
            int pIdx = scorer.labelQ.indexOf("p");
            String attackWon = scorer.labelQ.substring(aIdx + 1, pIdx);
            float afterWon = drawOstraRow(canvas, afterAttack, rowY - lineHeight, attackWon, iconCellW, iconRowH, false);
            String yOrN = scorer.labelQ.substring(pIdx + 1, pIdx + 2);
            // "y" puts the last-trick icon right after the attacker's won cards.
            if (yOrN.equals("y")) drawLastStitch(canvas, afterWon, rowY - lineHeight, iconCellW, iconRowH);
            // Defender icons start where the defender bar starts, not where the attacker icons
            // end.
            float defenseStartX = leftX + attackPortion + TableLayout.gap / 2f;
            String defenseLabel = scorer.labelQ.substring(pIdx + 2);
            int defAIdx = defenseLabel.indexOf("a");
            String defenseHand = defenseLabel.substring(1, defAIdx);
            float afterDefHand = drawOstraRow(canvas, defenseStartX, rowY - lineHeight, defenseHand, iconCellW, iconRowH, true);
            int defPIdx = defenseLabel.indexOf("p");
            String defenseWon = defenseLabel.substring(defAIdx + 1, defPIdx);
            float afterDefWon = drawOstraRow(canvas, afterDefHand, rowY - lineHeight, defenseWon, iconCellW, iconRowH, false);
            // "n" puts the last-trick icon right after the defender's won cards.
            if (yOrN.equals("n")) {
                drawLastStitch(canvas, afterDefWon, rowY - lineHeight, iconCellW, iconRowH);
            }
            // Starts from the already doubled amount drawTable stored for this contract.
            float attackScore = contractNum == 2 ? secondScore : firstScore;
            String slot8;
            int startMult = 0;
            float stoLabelW = 0;
            // Multiplier for sto: from the attacker total in the sto variant, otherwise from the
            // defender total. At 120 it is (120 - 90) / 10 = 3; at 80 it is (100 - 80) / 10 = 2
            // plus the opposing announcement value / 10, so valueP 40 gives 6.
            if (currentGame.isStoVariant() || scorer.startIndex > -1) {
                float slot7 = textPaint.measureText("aktér");
                int stoBase = currentGame.isStoVariant() ? attackTotal : defenseTotal;
                if (stoBase >= 100) {
                    startMult = Math.round((stoBase - 90) / 10);
                } else {
                    startMult = Math.round((100 - stoBase) / 10);
                    startMult = startMult + (currentGame.isStoVariant() ? Math.round(scorer.valueP / 10) : Math.round(scorer.valueN / 10));
                }
                // With the "check_sto_nasobena" setting on, the count becomes a power of two: 3
                // becomes 4, and 0 stays 0.
                if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y"))
                    startMult = flekMultiplier(startMult);
                slot8 = startMult + "*" + TableLayout.formatScoreFloat(attackScore, false);
                float slot8Width = textPaint.measureText(slot8);
                // Label column width is the wider of the formula and "aktér", so "sto" here and
                // the formula on the next line start at the same x.
                stoLabelW = slot8Width > slot7 ? slot8Width : slot7;
                canvas.drawText("sto", labelX - stoLabelW, rowY, textPaint);
            } else {
                slot8 = "";
            }
            // Silent sto uses the higher total over 90: attackTotal 110 gives 2. The amount is
            // doubled first and shown on this line, then multiplied by the count on the next.
            if (scorer.flagJ) {
                float slot7 = textPaint.measureText("aktér");
                int highestVal = attackTotal > 90 ? attackTotal : defenseTotal;
                startMult = Math.round((highestVal - 90) / 10);
                if (TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y"))
                    startMult = flekMultiplier(startMult);
                attackScore *= 2f;
                String slot8b = TableLayout.formatScoreFloat(attackScore, false);
                slot8 = startMult + "*" + slot8b;
                float slot8Width = textPaint.measureText(slot8);
                stoLabelW = slot8Width > slot7 ? slot8Width : slot7;
                canvas.drawText("tiché sto", labelX - stoLabelW, rowY, textPaint);
                canvas.drawText(slot8b, rightX - textPaint.measureText(slot8b), rowY, textPaint);
            }
            // Second line: announcement values of each side.
            rowY += rowGap + lineHeight;
            textPaint.setColor(attackColor);
            canvas.drawText("" + scorer.valueN, colon1X - textPaint.measureText("" + scorer.valueN), rowY, textPaint);
            textPaint.setColor(defenseColor);
            canvas.drawText("" + scorer.valueP, tableCenterX - textPaint.measureText("" + scorer.valueP), rowY, textPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(":", slot2Right - TableLayout.gap/2f-colon1, rowY, textPaint);
            float slot3 = textPaint.measureText("hlasy");
            float rightBarW = slot6Width - slot3 - TableLayout.gap - TableLayout.gap / 2f;
            canvas.drawText("hlasy", leftX, rowY, textPaint);
            float barStartX = leftX + slot3 + TableLayout.gap;
            // labelR keeps the attacker announcements between the skipped first character and "o",
            // and the defender announcements between "o" and "f"; "x20o3f" gives "20" and "3".
            int oIdx = scorer.labelR.indexOf("o");

            String slotBStr = scorer.labelR; int slotBIdx = slotBStr.indexOf("f");

            String hlasiP = scorer.labelR.substring(1, oIdx);
            String hlasiN = scorer.labelR.substring(oIdx + 1, slotBIdx);
            int vainos = hlasiP.length();
            int nevainos = hlasiN.length();
            // Four cells across the remaining width; each side's bar is its announcement count
            // times one cell.
            float eachHlasW = rightBarW / 4f;
            rectPaint.setColor(attackColor);
            canvas.drawRect(barStartX, rowY - lineHeight, barStartX + vainos * eachHlasW, rowY + barHeight, rectPaint);
            rectPaint.setColor(defenseColor);
            canvas.drawRect(barStartX + vainos * eachHlasW + TableLayout.gap / 2f, rowY - lineHeight, barStartX + vainos * eachHlasW + TableLayout.gap / 2f + nevainos * eachHlasW, rowY + barHeight, rectPaint);
            float afterP;
            // Only in the sto variant with fewer than 100 attacker points are attacker
            // announcements marked, with scorer.contract as the digit that stays plain.
            if (!currentGame.isStoVariant() || attackTotal >= 100) {
                afterP = drawDigitIcons(canvas, barStartX, rowY - lineHeight, hlasiP, eachHlasW, iconRowH, -1);
            } else {
                afterP = drawDigitIcons(canvas, barStartX, rowY - lineHeight, hlasiP, eachHlasW, iconRowH, scorer.contract);
            }
            // Defender icons follow the attacker icons after a gap / 2 and are never crossed out.
            drawDigitIcons(canvas, afterP + TableLayout.gap / 2f, rowY - lineHeight, hlasiN, eachHlasW, iconRowH, -1);
            if (currentGame.isStoVariant() || scorer.flagJ || scorer.startIndex > -1) {
                // Formula sits under the "sto" label; the multiplied amount goes in the right
                // column, for example 8 * 3 = 24.
                canvas.drawText(slot8, labelX - stoLabelW, rowY, textPaint);
                attackScore *= startMult;
                String slot9 = TableLayout.formatScoreFloat(attackScore, false);
                canvas.drawText(slot9, rightX - textPaint.measureText(slot9), rowY, textPaint);
            }
            // Third line: side totals with "celkem body" right-aligned before the number columns.
            rowY += rowGap + lineHeight;
            textPaint.setColor(attackColor);
            canvas.drawText("" + attackTotal, colon1X - textPaint.measureText("" + attackTotal), rowY, textPaint);
            textPaint.setColor(defenseColor);
            canvas.drawText("" + defenseTotal, tableCenterX - textPaint.measureText("" + defenseTotal), rowY, textPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(":", slot2Right - TableLayout.gap/2f-colon1, rowY, textPaint);
            String label4 = "celkem body";
            canvas.drawText(label4, slot6Right - textPaint.measureText(label4), rowY, textPaint);
            float slot9Val;
            // Sign rules: sto or silent sto win at 100+ attacker points, but silent sto still
            // loses if the defenders passed 90. With startIndex set the attacker loses at 100+
            // defender points. Otherwise the attacker loses only when the defenders have strictly
            // more, so 60:60 counts as a win.
            if (currentGame.isStoVariant() || scorer.flagJ) {
                slot9Val = attackTotal >= 100 ? (scorer.flagJ && defenseTotal > 90 ? attackScore * -1f : attackScore) : attackScore * -1f;
            } else if (scorer.startIndex > -1) {
                slot9Val = defenseTotal >= 100 ? attackScore * -1f : attackScore;
            } else {
                slot9Val = defenseTotal > attackTotal ? attackScore * -1f : attackScore;
            }
            textPaint.setColor(attackColor);
            canvas.drawText("aktér", labelX - textPaint.measureText("aktér"), rowY, textPaint);
            String slot9Str = TableLayout.formatScoreFloat(slot9Val, true);
            canvas.drawText(slot9Str, rightX - textPaint.measureText(slot9Str), rowY, textPaint);
            textPaint.setColor(Color.WHITE);
            // Stores the signed result for drawTable's total line.
            if (contractNum == 1) firstScore = slot9Val;
            else secondScore = slot9Val;
        } catch (Exception e) {
            return rowY;
        }
        return rowY;
    }

    /**
     * Draws the three players' names, each followed by its count / 10, on one line. The first name
     * starts at leftX and the leftover width is split into two equal gaps; width 500, padding 10
     * and three 100 px texts give 180 px, so 90 px gaps. The player whose index equals scorer.bidB
     * is drawn in attackColor and the others in white; exceptions are swallowed.
     */
    private void drawPlayerNames(Canvas canvas, ContractScorer scorer, float totalScore, float rowY, float tableBoundsWidth) {
        try {
            String slot1 = TableLayout.cacheTranslation("edit_hrac1_name", "Fanouš") + " " + TableLayout.formatScoreFloat(scorer.countA / 10f, true);
            String slot2 = TableLayout.cacheTranslation("edit_hrac2_name", "Jarouš") + " " + TableLayout.formatScoreFloat(scorer.countB / 10f, true);
            String slot3 = TableLayout.cacheTranslation("edit_hracja_name", "já") + " " + TableLayout.formatScoreFloat(scorer.countC / 10f, true);
            float currentX = leftX;
            float availableW = tableBoundsWidth - padding * 2 - textPaint.measureText(slot1) - textPaint.measureText(slot2) - textPaint.measureText(slot3);
            float padEach = availableW / 2f;
            float slot2StartX = currentX + textPaint.measureText(slot1) + padEach;
            float slot3StartX = slot2StartX + textPaint.measureText(slot2) + padEach;
            textPaint.setColor(Color.WHITE);
            if (scorer.bidB == 0) textPaint.setColor(attackColor);
            canvas.drawText(slot1, currentX, rowY, textPaint);
            textPaint.setColor(Color.WHITE);
            if (scorer.bidB == 1) textPaint.setColor(attackColor);
            canvas.drawText(slot2, slot2StartX, rowY, textPaint);
            textPaint.setColor(Color.WHITE);
            if (scorer.bidB == 2) textPaint.setColor(attackColor);
            canvas.drawText(slot3, slot3StartX, rowY, textPaint);
        } catch (Exception e) {
        }
    }

    /**
     * Draws the last_stych drawable as a square of side min(cellW, rowH) centred in one cell
     * starting at startX; exceptions are swallowed.
     */
    private void drawLastStitch(Canvas canvas, float startX, float rowY, float cellW, float rowH) {
        try {
            Resources res = TableLayout.activity.getResources();
            int stichResId = R.drawable.last_stych;
            Bitmap stichBmp = BitmapFactory.decodeResource(res, stichResId);
            float cellCenterX = startX + cellW / 2f;
            float iconSize = cellW > rowH ? rowH : cellW;
            float cellCenterY = rowY + rowH / 2f;
            Rect src = new Rect(0, 0, stichBmp.getWidth(), stichBmp.getHeight());
            RectF dst = new RectF(cellCenterX - iconSize / 2f, cellCenterY - iconSize / 2f, cellCenterX + iconSize / 2f, cellCenterY + iconSize / 2f);
            canvas.drawBitmap(stichBmp, src, dst, bitmapPaint);
        } catch (Exception e) {
        }
    }

    /**
     * Draws a suit icon for the contract next to its name, bottom edge on the text baseline y,
     * with side rectSize. Nothing is drawn when game is null, betl or durch. state picks the
     * resource like the digit helpers. For a dve-sedmy game on the first contract (which == 1) a
     * second icon chosen by strkaci follows after gap / 4.
     */
    private void drawFlekIcon(Canvas canvas, GameType game, float x, float y, float rectSize, int state, int strkaci, int which) {
        try {
            if (game == null || game == GameType.betl || game == GameType.durch) return;
            Resources res = TableLayout.activity.getResources();
            int flekResId = MariasApplication.appComponent.getHeartImage();
            if (state == 1) flekResId = MariasApplication.appComponent.getBellImage();
            else if (state == 2) flekResId = MariasApplication.appComponent.getLeafImage();
            else if (state == 3) flekResId = MariasApplication.appComponent.getAcornImage();
            Bitmap bmp = BitmapFactory.decodeResource(res, flekResId);
            Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            RectF dst = new RectF(x, y - rectSize, x + rectSize, y);
            canvas.drawBitmap(bmp, src, dst, bitmapPaint);
            if (game.isDveSedmyVariant() && which == 1) {
                int flek2ResId = MariasApplication.appComponent.getHeartImage();
                if (strkaci == 1) flek2ResId = MariasApplication.appComponent.getBellImage();
                else if (strkaci == 2) flek2ResId = MariasApplication.appComponent.getLeafImage();
                else if (strkaci == 3) flek2ResId = MariasApplication.appComponent.getAcornImage();
                Bitmap bmp2 = BitmapFactory.decodeResource(res, flek2ResId);
                src.set(0, 0, bmp2.getWidth(), bmp2.getHeight());
                dst.set(x + rectSize + TableLayout.gap / 4f, y - rectSize, x + rectSize + TableLayout.gap / 4f + rectSize, y);
                canvas.drawBitmap(bmp2, src, dst, bitmapPaint);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps a level from 1 to 10 to 2^(level - 1): 1 gives 1, 3 gives 4, 10 gives 512. Any other
     * value, including 0 and negatives, gives 0, which makes the sto amount that uses it 0.
     */
    private int flekMultiplier(int level) {
        if (level == 1) return 1;
        if (level == 2) return 2;
        if (level == 3) return 4;
        if (level == 4) return 8;
        if (level == 5) return 16;
        if (level == 6) return 32;
        if (level == 7) return 64;
        if (level == 8) return 128;
        if (level == 9) return 256;
        if (level == 10) return 512;
        return 0;
    }

    /**
     * Only creates the three paints; sizes and positions are all computed inside drawTable.
     */
    public ScoreTableRenderer() {
        textPaint = new Paint();
        rectPaint = new Paint();
        bitmapPaint = new Paint();
    }

    /**
     * Holds portraitRect and landscapeRect; drawTable writes the one for the current orientation
     * and contains tests against them.
     */
    private CardSlot layout = new CardSlot();

    /**
     * Refers to one of layout's rectangles, not a copy, so it follows any later set on that
     * rectangle.
     */
    RectF tableBounds;

    /**
     * Hit test against the rectangle stored by the last drawTable for the given orientation.
     */
    public boolean contains(float x, float y, ScreenOrientation o) {
        return layout.contains(x, y, o);
    }

    /**
     * Game of the first contract, or null when no game index applies; drawScoreBlock and the
     * section drawing read it.
     */
    private GameType currentGame;
    /**
     * True when countA, countB and countC all differ, which adds the "flek na loženou hru" notice.
     */
    private boolean hasSpecialFlek;

    /**
     * Lays out and draws the whole table. It first computes sizes from the shorter canvas side,
     * then evaluates the scorer into flags that choose a notice line and which sections appear. It
     * adds up the same row heights the drawing will use to get the table height and centre it. The
     * height sum and the drawing sequence below must change together or text will run past the
     * background.
     */
    public void drawTable(Canvas canvas, int contractNum, boolean scoreMode) {
        int canvasW = canvas.getWidth();
        int canvasH = canvas.getHeight();
        // Square side is the shorter canvas dimension; equal sides count as landscape.
        float tableW = canvasH > canvasW ? canvasW : canvasH;
        if (canvasH > canvasW) orientation = ScreenOrientation.portrait;
        else orientation = ScreenOrientation.landscape;
        // Everything scales from 90 % of the shorter side: 1000 gives usableW 900, padding 18,
        // rowHeight 22.5, rowGap 11.25 and edgeMargin 9.
        float usableW = tableW * 0.9f;
        padding = usableW / 50f;
        rowHeight = usableW / 40f;
        rowGap = usableW / 80f;
        edgeMargin = usableW / 100f;
        // Fitted only once: for usableW 900 the start is (900 - 36 - 90 - 101.25) / 13 = 51.75,
        // then it shrinks by 1 until the sample line fits 864 px.
        if (lineHeight == 0) {
            float baseLineH = (usableW - padding * 2 - rowHeight * 4 - rowGap * 9) / 13f;
            float textTestW = usableW - padding * 2;
            lineHeight = baseLineH;
            textPaint.setTextSize(lineHeight);
            String testText = "2.závazek: dvě sedmy    Aktér prohrál    999,90";
            while (textPaint.measureText(testText) > textTestW) {
                lineHeight -= 1f;
                textPaint.setTextSize(lineHeight);
            }
        }
        ContractScorer scorer = TableLayout.database.getHra(contractNum, scoreMode);
        // Without a record nothing is drawn at all, not even the background.
        if (scorer == null) return;
        boolean isVoleny = TableLayout.gameMode == PlayMode.voleny;
        // Base multiplier setting must be an integer string; Integer.parseInt throws otherwise and
        // nothing catches it here.
        int baseMultInt = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
        int slotCIdx = scorer.slotK;
        boolean calledDouble = false;
        // A bid index with no game index is treated as game 0 with one doubling on each contract,
        // and shows "zahozená hra".
        if (scorer.bidB > -1 && slotCIdx == -1) {
            slotCIdx = 0;
            calledDouble = true;
        }
        boolean outOfGame = false;
        float cursor = padding + lineHeight + rowGap;
        baseAmount = 0;
        secondBaseAmount = 0;
        currentGame = null;
        if (slotCIdx > -1) {
            // Game index selects the GameType; base = points * multiplier, and hra with contract 0
            // is doubled.
            float gameBasePts = GameType.values()[slotCIdx].getPoints();
            baseAmount = gameBasePts * baseMultInt;
            currentGame = GameType.values()[slotCIdx];
            float gameBonusPts = GameType.values()[slotCIdx].getBonusPoints();
            secondBaseAmount = gameBonusPts * baseMultInt;
            if (currentGame == GameType.hra && scorer.contract == 0) {
                baseAmount *= 2;
            }
        }
        outOfGame = currentGame == null;
        boolean hasSkippedBetl = false;
        boolean hasUncalledSeen = false;
        boolean showFirstFleksLine = false;
        boolean showSecondFleksLine = false;
        boolean hasFourStripes = false;
        boolean isNoFleksHra = false;
        boolean isNoFleksSedma = false;
        boolean sedmaNoFlekSkipped = false;
        flekCount = 0;
        if (scorer.slotT > 0) flekCount = scorer.slotT;
        if (calledDouble) flekCount = 1;
        secondFlekCount = 0;
        if (scorer.slotU > 0) secondFlekCount = scorer.slotU;
        if (calledDouble) secondFlekCount = 1;
        // cursor sums the table height in the same order the rows are drawn below; it starts with
        // the first line's height and space.
        if (slotCIdx > -1) cursor += lineHeight;
        // In licitovany mode an undoubled game 0 without flagG is also turned into the "zahozená
        // hra" case.
        if (TableLayout.gameMode == PlayMode.licitovany && scorer.bidB > -1 && slotCIdx == 0) {
            if (flekCount == 0 && secondFlekCount == 0) {
                if (!scorer.flagG) {
                    flekCount = 1;
                    secondFlekCount = 1;
                    calledDouble = true;
                }

            }
        }
        hasSpecialFlek = false;
        if (currentGame != null) {
            if (TableLayout.gameMode == PlayMode.licitovany) {
                // Games with code below 2 doubled once only on the first contract get the "flek
                // jen na hru" notice instead of a points block.
                if (currentGame.getCode() < 2 && flekCount == 1 && secondFlekCount == 0) {
                    hasUncalledSeen = true;
                    showFirstFleksLine = false;
                } else {
                    showSecondFleksLine = true;
                }
                // calledDouble wins over the "no doubling" case; both suppress the detailed block.
                if (calledDouble) {
                    isNoFleksSedma = false;
                    showSecondFleksLine = false;
                } else if (currentGame.getCode() < 2 && flekCount == 0 && secondFlekCount == 0) {
                    isNoFleksSedma = true;
                    showSecondFleksLine = false;
                }
                // For dvesedmy games without flagG, a positive card check adds the "4 strkací
                // proti" notice.
                if ((currentGame == GameType.dvesedmy || currentGame == GameType.dvesedmylepsi) && !scorer.flagG) {
                    if (TableLayout.checkCardSequence(scorer.text, scorer.bidB, scorer.slotM)) {
                        hasFourStripes = true;
                    }

                }
            } else if (currentGame == GameType.hra) {
                // Setting defaults to "y" when missing; without a sedma-against or sto-against
                // bid, hra with no doubling or with exactly one doubling is not played.
                if (TableLayout.cacheTranslation("check_voleny_nehrat_hru_bez_re", "y").equals("y")) {
                    if (scorer.indexT == -1 && scorer.startIndex == -1) {
                        if (flekCount == 0) {
                            isNoFleksHra = true;
                        } else if (flekCount == 1) {
                            hasSkippedBetl = true;
                            showSecondFleksLine = false;
                        } else {
                            showSecondFleksLine = true;
                        }
                    } else {
                        showSecondFleksLine = true;
                    }
                } else {
                    showSecondFleksLine = true;
                }
            } else if (currentGame == GameType.sedma || currentGame == GameType.sedmalepsi) {
                // Sedma without a sto-against bid is checked against two settings; the second
                // (default "n") can mark an undoubled sedma as not played.
                if (scorer.startIndex == -1) {
                    if (TableLayout.cacheTranslation("check_voleny_nehrat_sedmu_jen_flek_hra", "y").equals("y")) {
                        if (flekCount == 1 && secondFlekCount == 0) {
                            showFirstFleksLine = true;
                        } else {
                            showSecondFleksLine = true;
                        }
                    } else {
                        showSecondFleksLine = true;
                    }
                    if (TableLayout.cacheTranslation("check_voleny_nehrat_sedmu_zadny_flek", "n").equals("y")) {
                        if (flekCount == 0 && secondFlekCount == 0) {
                            hasUncalledSeen = false;
                            showSecondFleksLine = false;
                            sedmaNoFlekSkipped = true;
                        }
                    }
                } else {
                    showSecondFleksLine = true;
                }
            } else {
                showSecondFleksLine = true;
            }
            // Counts that are all different turn on the extra notice line.
            if (scorer.countA != scorer.countB && scorer.countA != scorer.countC && scorer.countB != scorer.countC) {
                hasSpecialFlek = true;
            }
        }
        if (currentGame != null) {
            // Countable games with the detailed block need four lines for the first section,
            // otherwise one.
            if (currentGame.isCountable() && showSecondFleksLine) {
                cursor += rowGap + lineHeight + rowGap + lineHeight + rowGap + lineHeight + rowGap + lineHeight;
            } else {
                cursor += rowGap + lineHeight;
            }
        }
        cursor += rowHeight + lineHeight;
        // Second section adds two lines when the game has bonus points or sedma-against was bid,
        // and three more when its own detailed block is drawn.
        if (currentGame != null && (currentGame.getBonusPoints() > 0 || scorer.indexT > -1)) {
            cursor += rowGap + lineHeight + rowGap + lineHeight;
            if (currentGame.isDveSedmySto() && !scorer.labelQ.isEmpty()) {
                cursor += rowGap + lineHeight + rowGap + lineHeight + rowGap + lineHeight;
            }
        }
        if (currentGame != null) {
            // Silent-seven row only when flagK or flagI, then always the total row.
            if (scorer.flagK || scorer.flagI) {
                cursor += rowHeight + lineHeight;
            }
            cursor += rowHeight + lineHeight;
        }
        boolean showNotPlayedLine = sedmaNoFlekSkipped || hasSkippedBetl || isNoFleksHra || showFirstFleksLine;
        // At most one notice is drawn, so one line is reserved however many flags are set.
        if (calledDouble || outOfGame || hasUncalledSeen || isNoFleksSedma || hasFourStripes || showNotPlayedLine || hasSpecialFlek) {
            cursor += rowHeight + lineHeight;
        }
        // Player line, a row gap and the bottom padding close the height.
        cursor += rowHeight + lineHeight + rowGap + padding;
        if (orientation == ScreenOrientation.portrait) {
            // Rectangle centred on the canvas; canvasW / 2 is integer division, so 1081 gives 540.
            layout.portraitRect.set(canvasW / 2 - usableW / 2f, canvasH / 2 - cursor / 2f, canvasW / 2 + usableW / 2f, canvasH / 2 + cursor / 2f);
        } else {
            layout.landscapeRect.set(canvasW / 2 - usableW / 2f, canvasH / 2 - cursor / 2f, canvasW / 2 + usableW / 2f, canvasH / 2 + cursor / 2f);
        }
        // Points at the rectangle just set when landscape, or at the portrait one when the canvas
        // is taller than wide.
        tableBounds = layout.landscapeRect;
        if (canvasH > canvasW) tableBounds = layout.portraitRect;
        leftX = tableBounds.left + padding;
        float borderExpand = TableLayout.gap * 0.5f;
        // Border rectangle extends gap / 2 beyond the table on every side and is filled first, so
        // only its rim stays visible after the fill.
        RectF borderRect = new RectF(tableBounds.left - borderExpand, tableBounds.top - borderExpand, tableBounds.right + borderExpand, tableBounds.bottom + borderExpand);
        rectPaint.setColor(Color.parseColor("#808080"));
        canvas.drawRect(borderRect, rectPaint);
        rectPaint.setColor(Color.parseColor("#404040"));
        canvas.drawRect(tableBounds, rectPaint);
        textPaint.setTextSize(lineHeight);
        textPaint.setColor(Color.parseColor("#ffffff"));
        // Width of "2.závazek:" lets "1.závazek:" and "flekování:" be right-aligned so their
        // colons line up with it.
        float slot2W = textPaint.measureText("2.závazek:");
        // Right column is as wide as "+999,00"; labelX sits that width plus edgeMargin left of
        // rightX.
        float colonW = textPaint.measureText("+999,00");
        rightX = tableBounds.right - padding;
        float slot6Width = colonW;
        float slot6Right = rightX - slot6Width - edgeMargin;
        labelX = slot6Right;

        bidName = "není";
        if (slotCIdx > -1) {
            bidName = currentGame.getGenitiveName();
            // In voleny mode a sto-against bid replaces the name, with base 0.4 times the
            // multiplier, or 0.8 when contract is 0.
            if (isVoleny && scorer.startIndex > -1) {
                bidName = "sto proti";
                baseAmount = baseMultInt * 0.4f;
                if (scorer.contract == 0) baseAmount = baseMultInt * 0.8f;
            }
        }
        float rowY = tableBounds.top + padding + lineHeight;
        // Chain order decides which notice wins when several flags are set; each one moves the
        // baseline down one section.
        if (calledDouble) {
            textPaint.setColor(Color.WHITE);
            canvas.drawText("zahozená hra", leftX, rowY, textPaint);
            rowY += rowHeight + lineHeight;
        } else if (outOfGame) {
            textPaint.setColor(Color.WHITE);
            canvas.drawText("nikdo nelicitoval", leftX, rowY, textPaint);
            rowY += rowHeight + lineHeight;
        } else if (hasUncalledSeen) {
            textPaint.setColor(Color.WHITE);
            canvas.drawText("sedma, flek jen na hru, nehraje se", leftX, rowY, textPaint);
            rowY += rowHeight + lineHeight;
        } else if (isNoFleksSedma) {
            textPaint.setColor(Color.WHITE);
            canvas.drawText("sedma, žádný flek, nehraje se", leftX, rowY, textPaint);
            rowY += rowHeight + lineHeight;
        } else if (hasFourStripes) {
            textPaint.setColor(Color.WHITE);
            canvas.drawText("4 strkací proti, nehraje se", leftX, rowY, textPaint);
            rowY += rowHeight + lineHeight;
        } else if (hasSpecialFlek) {
            textPaint.setColor(Color.WHITE);
            canvas.drawText("flek na loženou hru", leftX, rowY, textPaint);
            rowY += rowHeight + lineHeight;
        } else if (showNotPlayedLine) {
            // showNotPlayedLine chooses among the messages; when none of its flags match, an empty
            // string is drawn.
            String noFleksMsg = "sedma, žádný flek, nehraje se";
            if (isNoFleksHra) noFleksMsg = "hra, žádný flek, nehraje se";
            else if (hasSkippedBetl) noFleksMsg = "hra, jen flek, nehraje se";
            else if (showFirstFleksLine) noFleksMsg = "sedma, flek jen hra, nehraje se";
            else if (!sedmaNoFlekSkipped) noFleksMsg = "";
            textPaint.setColor(Color.WHITE);
            canvas.drawText(noFleksMsg, leftX, rowY, textPaint);
            rowY += rowHeight + lineHeight;
        }
        String slot1Text = "1.závazek: " + bidName;
        float slotAWidth = textPaint.measureText("1.závazek:");
        String slotAText = "1.závazek:";
        // "1.závazek:" is shifted right by the width difference so its colon ends where
        // "2.závazek:" would.
        float slotARight = leftX + slot2W - slotAWidth;
        textPaint.setColor(Color.YELLOW);
        canvas.drawText(slotAText + " " + bidName, slotARight, rowY, textPaint);
        textPaint.setColor(Color.WHITE);
        if (slotCIdx > -1) {
            if (!calledDouble) {
                float slot1Right = slotARight + textPaint.measureText(slot1Text);
                // Suit icon follows the full bid text; skipped for the calledDouble case.
                drawFlekIcon(canvas, currentGame, slot1Right + TableLayout.gap, rowY, lineHeight, scorer.contract, scorer.slotM, 1);
            }
            canvas.drawText("základ", labelX - textPaint.measureText("základ"), rowY, textPaint);
            String baseStr = TableLayout.formatScoreFloat(baseAmount, false);
            canvas.drawText(baseStr, rightX - textPaint.measureText(baseStr), rowY, textPaint);
        }
        if (slotCIdx > -1) rowY += rowGap + lineHeight;
        float btv = textPaint.measureText("flekování:");
        String flekStr = "není";
        // Doubled amount is base * 2^flekCount: base 2 and three doublings give 16 and the formula
        // "2*2*2*" followed by the base.
        firstScore = baseAmount * (float) Math.pow(2, flekCount);
        if (flekCount > 0) {
            // flekCount must not exceed the number of Multiplier constants, or the index throws
            // out of drawTable.
            flekStr = Multiplier.values()[flekCount - 1].name();
            String slot1Str = TableLayout.formatScoreFloat(firstScore, false);
            canvas.drawText(slot1Str, rightX - textPaint.measureText(slot1Str), rowY, textPaint);
            String slot2Str = "";
            for (int i = 1; i <= flekCount; i++) {
                slot2Str += "2*";
            }
            slot2Str += TableLayout.formatScoreFloat(baseAmount, false);
            canvas.drawText(slot2Str, labelX - textPaint.measureText(slot2Str), rowY, textPaint);
        }
        if (slotCIdx > -1) {
            String slot2Text = "flekování: " + flekStr;
            canvas.drawText(slot2Text, leftX + slot2W - btv, rowY, textPaint);
        }

        if (currentGame != null) {
            rowY += rowGap + lineHeight;
            // Detailed points block only for basic games with card data and showSecondFleksLine;
            // otherwise the sign comes from flagG, and the one-doubling hra case is negative even
            // with flagG.
            if (currentGame.isBasic() && !scorer.labelQ.isEmpty() && showSecondFleksLine) {
                rowY = drawScoreBlock(canvas, rowY, scorer, 1);
            } else {
                if (!scorer.flagG) {
                    firstScore *= -1;
                } else if (hasSkippedBetl) {
                    firstScore *= -1;
                }
                textPaint.setColor(attackColor);
                canvas.drawText("aktér", labelX - textPaint.measureText("aktér"), rowY, textPaint);
                String scoreStr = TableLayout.formatScoreFloat(firstScore, true);
                canvas.drawText(scoreStr, rightX - textPaint.measureText(scoreStr), rowY, textPaint);
                textPaint.setColor(Color.WHITE);
            }
            rowY += rowHeight + lineHeight;
            textPaint.setColor(Color.YELLOW);
            String slot4Text = currentGame.getDativeName();
            // A sedma-against bid replaces the second contract's name, with base 0.2 times the
            // multiplier, or 0.4 when contract is 0.
            if (scorer.indexT > -1) {
                slot4Text = "sedma proti";
                secondBaseAmount = baseMultInt * 0.2f;
                if (scorer.contract == 0) secondBaseAmount = baseMultInt * 0.4f;
            }
            // Empty dative name shows as "není", and then no base or icon is drawn.
            if (slot4Text.isEmpty()) slot4Text = "není";
            canvas.drawText("2.závazek: " + slot4Text, leftX, rowY, textPaint);
            textPaint.setColor(Color.WHITE);
            if (!slot4Text.isEmpty() && !slot4Text.equals("není")) {
                if (!calledDouble) {
                    float slot4Right = leftX + textPaint.measureText("2.závazek: " + slot4Text);
                    drawFlekIcon(canvas, currentGame, slot4Right + TableLayout.gap, rowY, lineHeight, scorer.contract, scorer.slotM, 2);
                }
                canvas.drawText("základ", labelX - textPaint.measureText("základ"), rowY, textPaint);
                String slot10Str = TableLayout.formatScoreFloat(secondBaseAmount, false);
                canvas.drawText(slot10Str, rightX - textPaint.measureText(slot10Str), rowY, textPaint);
            }
            // Reset each draw so the total is right when the second contract has no base.
            secondScore = 0;
            if (secondBaseAmount > 0) {
                rowY += rowGap + lineHeight;
                // Same doubling as the first contract: base * 2^secondFlekCount.
                secondScore = secondBaseAmount * (float) Math.pow(2, secondFlekCount);
                String fleks2Str = "není";
                if (secondFlekCount > 0) {
                    fleks2Str = Multiplier.values()[secondFlekCount - 1].name();
                    String slot11Str = TableLayout.formatScoreFloat(secondScore, false);
                    canvas.drawText(slot11Str, rightX - textPaint.measureText(slot11Str), rowY, textPaint);
                    String slot12Str = "";
                    for (int i = 1; i <= secondFlekCount; i++) {
                        slot12Str += "2*";
                    }
                    slot12Str += TableLayout.formatScoreFloat(secondBaseAmount, false);
                    canvas.drawText(slot12Str, labelX - textPaint.measureText(slot12Str), rowY, textPaint);
                }
                canvas.drawText("flekování: " + fleks2Str, leftX + slot2W - btv, rowY, textPaint);
                rowY += rowGap + lineHeight;
                // Dve-sedmy-sto games with card data get a second detailed block that writes
                // secondScore itself.
                if (currentGame.isDveSedmySto() && !scorer.labelQ.isEmpty()) {
                    rowY = drawScoreBlock(canvas, rowY, scorer, 2);
                } else {
                    // Without flagH the second contract counts against the attacker.
                    if (!scorer.flagH) {
                        secondScore *= -1;
                    }
                    textPaint.setColor(attackColor);
                    canvas.drawText("aktér", labelX - textPaint.measureText("aktér"), rowY, textPaint);
                    String scoreStr2 = TableLayout.formatScoreFloat(secondScore, true);
                    canvas.drawText(scoreStr2, rightX - textPaint.measureText(scoreStr2), rowY, textPaint);
                    textPaint.setColor(Color.WHITE);
                }
            }
            float sedmaAmount = 0;
            if (scorer.flagK || scorer.flagI) {
                rowY += rowHeight + lineHeight;
                textPaint.setColor(Color.WHITE);
                // Silent seven is worth half the bonus points of sedma, or of sedmalepsi when
                // contract is 0, times the multiplier.
                float sedmaBase = GameType.sedma.getBonusPoints() / 2f;
                if (scorer.contract == 0) sedmaBase = GameType.sedmalepsi.getBonusPoints() / 2f;
                sedmaAmount = sedmaBase * baseMultInt;
                String sedmaName = scorer.flagI ? "zabitá tichá sedma" : "tichá sedma";
                canvas.drawText(sedmaName, leftX, rowY, textPaint);
                String sedmaAmtStr = TableLayout.formatScoreFloat(sedmaAmount, false);
                canvas.drawText(sedmaAmtStr, rightX - textPaint.measureText(sedmaAmtStr), rowY, textPaint);
                // Without the matching card the amount turns negative, and flagI flips it again,
                // so a killed silent seven without the card counts positive.
                boolean hasSedma = TableLayout.hasMatchingSlot(scorer.text, scorer.bidB, CardRank.sedma, scorer.contract);
                if (!hasSedma) {
                    sedmaAmount *= -1;
                }
                if (scorer.flagI) sedmaAmount *= -1;
            }
            // Total is the sum of both contracts and the silent-seven amount, each already signed.
            float slot9Val = firstScore + secondScore + sedmaAmount;
            rowY += rowHeight + lineHeight;
            textPaint.setColor(Color.YELLOW);
            canvas.drawText("Celkem:", leftX, rowY, textPaint);
            textPaint.setColor(attackColor);
            canvas.drawText("aktér", labelX - textPaint.measureText("aktér"), rowY, textPaint);
            String total = TableLayout.formatScoreFloat(slot9Val, true);
            canvas.drawText(total, rightX - textPaint.measureText(total), rowY, textPaint);
            // Player line goes one section below the total; usableW equals the table width.
            drawPlayerNames(canvas, scorer, slot9Val, rowY + rowHeight + lineHeight, usableW);
        } else {
            // With no game only an empty second-contract line and the player line follow.
            rowY += rowHeight + lineHeight;
            textPaint.setColor(Color.YELLOW);
            canvas.drawText("2.závazek: " + "není", leftX, rowY, textPaint);
            drawPlayerNames(canvas, scorer, 0f, rowY + rowHeight + lineHeight, usableW);
        }
    }

}
