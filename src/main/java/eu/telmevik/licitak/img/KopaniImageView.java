/*
 * Draws rows of card columns described by the static `rows` list of LayoutSpec entries and lets
 * the user drag a row sideways when `fitRows` is on. Layout values such as row height, column
 * width, spacing, margins, offsets and text size are static fields that must be set from outside
 * before drawing. onDraw fills the background, draws each row through drawRow, which calls
 * drawColumn once per card key, then paints over both side margins so shifted columns are clipped.
 * Touch down picks the row under the finger, and move shifts that row's x offset within limits and
 * broadcasts "refresh" on `actionName` so the owner redraws. Rows are skipped while the
 * translations for the current game mode are empty, unless `forceDraw` is set.
 */
package eu.telmevik.licitak.img;

import app.cards.CardImageSet;
import app.cards.PlayingCard;
import app.cards.LayoutSpec;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.appcompat.widget.AppCompatImageView;


import java.util.ArrayList;

import app.layout.PlayMode;
import app.layout.ScreenOrientation;
import app.layout.TableLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/*****************************************************************************
 * kopani view
 */

public class KopaniImageView extends AppCompatImageView {
    private float lastX;
    private float startPos;
    private float downX;
    private float currentX;
    private VelocityTracker velocityTracker = null;
    private Context context;
    private Paint paint;
    private Paint labelPaint;
    private Rect sourceRect;
    private CardImageSet skins;
    private float inset;
    private LayoutSpec dragRow = null;
    public static boolean showNumbers;
    public static float textSize;
    public static boolean forceDraw;
    public static ArrayList<LayoutSpec> rows;
    public static float rowHeight;
    public static float rowSpacing;
    public static float columnWidth;
    public static float columnGap;
    public static float topOffset;
    public static float sideMargin;
    public static boolean dragging;
    public static boolean fitRows;
    public static String actionName;

    public KopaniImageView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        paint = new Paint();
        paint.setAntiAlias(true);
        showNumbers = true;
        actionName = "eu.telmevik.licitak.kopani";
    }

    /**
     * The key is parsed as an index into TableLayout.cardList. The frame bitmap from `skins` is
     * stretched to columnWidth x rowHeight at currentX, then the card image is drawn inside it,
     * shrunk by `inset` on every side, using backImages in landscape. currentX moves on by `step`,
     * so calls in sequence place columns left to right.
     */
    private void drawColumn(String key, Canvas canvas, float step, float y, int n) {
        int keyValue = Integer.parseInt(key);
        PlayingCard card = TableLayout.cardList.get(keyValue);
        CardImageSet set = card.frontImages;
        ScreenOrientation orientation = TableLayout.currentOrientation;
        if (orientation == ScreenOrientation.landscape)
            set = card.backImages;
        Rect bounds = new Rect(Math.round(currentX), Math.round(y), Math.round(currentX + columnWidth), Math.round(y + rowHeight));
        canvas.drawBitmap(skins.mainBitmap, sourceRect, bounds, paint);

        // The label is centred under the frame with its baseline textSize below the bottom edge;
        // for a 30-pixel-wide text over a centre of 100 it starts at x 85.
        if (n > 0 && showNumbers) {
            String msg = n+"";
            float w = labelPaint.measureText(msg);
            canvas.drawText(msg, bounds.centerX() - w/2f, bounds.bottom + textSize, labelPaint);
        }
        bounds.set(Math.round(currentX + inset), Math.round(y + inset), Math.round(currentX + columnWidth - inset), Math.round(y + rowHeight - inset));
        Rect src = new Rect(0, 0, set.mainBitmap.getWidth(), set.mainBitmap.getHeight());
        canvas.drawBitmap(set.mainBitmap, src, bounds, paint);
        currentX += step;
    }

    /**
     * Draws the row title at the left margin, then splits the subtitle on "_" into card keys. The
     * normal step is columnWidth + rowSpacing. When row.alignment columns at that step would not
     * fit and fitRows is off, the step is squeezed so the first and last columns fit: width 1000
     * and margin 50 give 900, and with column 100, spacing 20 and alignment 10, 900/10 = 90 < 120,
     * so the step becomes (900 - 100) / 9 ≈ 88.9.
     */
    private void drawRow(Canvas canvas, LayoutSpec row) {
        currentX = sideMargin;
        canvas.drawText(row.title, currentX, row.y, TableLayout.fillPaint);
        String drawCards = row.subtitle;
        float totalWidth = canvas.getWidth() - sideMargin * 2f;
        float width = columnWidth;
        float gap = rowSpacing;
        float step = width + gap;
        if ((totalWidth / row.alignment < width + gap) && (!fitRows)) {
            step = (totalWidth - width) / (row.alignment - 1);
        }
        // Columns start at row.x, the offset changed by dragging, while the title stays fixed at
        // the margin.
        currentX = row.x;
        int n = 0;
        int next = drawCards.indexOf("_");
        // A subtitle without "_" is one column, labelled 1.
        if (next == -1) { // jediny sloupec
            drawColumn(drawCards, canvas, step, row.y + topOffset, 1);
        }
        // Only the first and last columns get a number. For "3_7_12", "3" gets 1 and "7" gets 0
        // (no label); then n becomes 2 and the extra increment makes "12" get 3, so the last label
        // equals the column count.
        while (next > -1) {
            String card = drawCards.substring(0, next);
            if (n+1 == 1) {
                float y = row.y;
                drawColumn(card, canvas, step, y + topOffset, 1);
            }
            else { // nekresli cislo
                drawColumn(card, canvas, step, row.y + topOffset, 0);
            }

            n++;
            drawCards = drawCards.substring(next+1);
            next = drawCards.indexOf("_");
            if (next == -1) { // posledni sloupec
                n++; // tady se vynechava jedno cislo
                drawColumn(drawCards, canvas, step, row.y + topOffset, n);
            }
        }

    }

    @Override
    public void onDraw(Canvas canvas) {

        ArrayList rowList = null;
        // Card inset is a quarter of TableLayout.gap, e.g. 10 pixels for a gap of 40.
        inset = TableLayout.gap / 4f;

        // Recreated on each draw so a new textSize takes effect at once.
        labelPaint = new Paint();
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(Color.parseColor("#404040"));
        // The shared fillPaint is black for the row titles and is set back to white at the end of
        // onDraw.
        TableLayout.fillPaint.setColor(Color.BLACK);
        paint.setColor(Color.parseColor("#aaaaaa"));

        // The background is black when there are no rows and #aaaaaa otherwise; the same paint
        // later covers the margins.
        if (rows == null) {
            paint.setColor(Color.parseColor("#000000"));
        }
        else if (rows.size() == 0) {
            paint.setColor(Color.parseColor("#000000"));
        }

        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        String newSort;
        String newCut;
        // Different translation keys are read for each game mode; if either value is empty, only
        // the background and margins are drawn unless forceDraw is set.
        if (TableLayout.gameMode == PlayMode.licitovany) {
            newSort = TableLayout.cacheTranslation("skladani_jak_za_sebou_old", "");
            newCut = TableLayout.cacheTranslation("kopnuti_horni_dolni_old", "");
        } else {
            newSort = TableLayout.cacheTranslation("skladani_jak_za_sebou_old_voleny", "");
            newCut = TableLayout.cacheTranslation("kopnuti_horni_dolni_old_voleny", "");
        }
        if ((newCut.isEmpty() || newSort.isEmpty()) && !forceDraw) {
            // tady se nekresli kopani
        }
        else {
            // Frame bitmaps come from handArea, or landscapeBitmaps in landscape, and sourceRect
            // covers the whole bitmap for drawColumn.
            skins = TableLayout.handArea;
            ScreenOrientation orientation = TableLayout.currentOrientation;
            if (orientation == ScreenOrientation.landscape) {
                skins = TableLayout.landscapeBitmaps;
            }
            sourceRect = new Rect(0, 0, skins.mainBitmap.getWidth(), skins.mainBitmap.getHeight());
            rowList = rows;
            if (rowList != null) {
                for (Object row : rowList) {
                    drawRow(canvas, (LayoutSpec) row);
                }
            }
        }
        // Painted after the rows in the background colour, so columns shifted past either margin
        // are hidden.
        canvas.drawRect(0f, 0f, sideMargin, getHeight(), paint);
        canvas.drawRect(getWidth() - sideMargin, 0f, getWidth(), getHeight(), paint);
        TableLayout.fillPaint.setColor(Color.WHITE);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intent intent;
        int idx = event.getActionIndex();
        int id = event.getPointerId(idx);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                float x = event.getX();
                float y = event.getY();
                ArrayList rowList = null;
                // Rows can only be dragged when fitRows is on. A row is picked when y lies
                // strictly inside its card band, x lies between the margins and its scale is
                // positive; if rows overlap, the last match wins.
                if (fitRows) {
                    rowList = rows;
                    for (Object row : rowList) {
                        LayoutSpec r = (LayoutSpec) row;
                        float top = r.y + topOffset;
                        float bottom = top + rowHeight;
                        if (y > top && y < bottom && x > sideMargin && x < getWidth() - sideMargin && r.scale > 0) {
                            downX = x;
                            // nastav dragovany radek
                            dragRow = r;
                            startPos = dragRow.x;
                            lastX = x;
                            // spust velocity tracker
                            if (velocityTracker == null) {
                                velocityTracker = VelocityTracker.obtain();
                            } else {
                                velocityTracker.clear();
                            }
                            velocityTracker.addMovement(event);
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Ends the drag; the row keeps the offset it was moved to.
                dragRow = null;
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                if (dragRow != null) {
                    float top = dragRow.y + topOffset;
                    float bottom = top + rowHeight;
                    if (y > top && y < bottom && x > sideMargin && x < getWidth() - sideMargin) {
                        // A move counts only after the finger has gone more than TableLayout.gap
                        // from both the press point and the last applied point, which ignores
                        // jitter and updates the offset in steps.
                        if ((Math.abs(x - downX) > TableLayout.gap) && (Math.abs(x - lastX) > TableLayout.gap)) {
                            velocityTracker.addMovement(event);
                            // The velocity is computed in pixels per millisecond, but the value is
                            // not used.
                            velocityTracker.computeCurrentVelocity(1);
                            velocityTracker.getXVelocity(id);
                            dragging = true;
                            // The row moves 1.5 times as far as the finger: startPos 50, downX 300
                            // and x 200 give -100. It is then kept between sideMargin - scale and
                            // sideMargin, so scale 400 and margin 50 allow -350 to 50.
                            dragRow.x = startPos + (x - downX) * 1.5f;
                            if (dragRow.x > sideMargin) {
                                dragRow.x = sideMargin;
                            } else if (sideMargin - dragRow.x > dragRow.scale) {
                                dragRow.x = sideMargin - dragRow.scale;
                            }
                            lastX = x;
                            // The view does not redraw itself here; the broadcast's receiver has
                            // to trigger the redraw.
                            intent = new Intent(actionName);
                            intent.putExtra("akce", "refresh");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }

                    }
                }

                break;
            }
        }
        return true;
    }


}
