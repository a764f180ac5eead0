/*
 * Plots three parallel integer series as coloured polylines on an Android Canvas, with values
 * shown divided by 10. Callers allocate the arrays and fill each index with setValues. On each
 * draw they call layout(canvas) before drawGrid, drawAllSeries and drawCursor, because layout
 * stores the canvas and computes all geometry. When there are more values than pixels, layout
 * switches on auto-scaling. setTouchStart, onScroll and resetTouch then shift offset, the first
 * visible index.
 */
package app.bids;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import eu.telmevik.licitak.history.GrafActivity;

import app.layout.TableLayout;

public class GraphView {
    Paint gridPaint, linePaint;
    private float touchStartX;
    /**
     * Pixel geometry of the plot area, recomputed by layout.
     */
    float textHeight, originX, rightX, topY, bottomY, zeroY,
            cursorX, scaleY, stepX, labelGap, labelX;
    private Canvas canvas;
    /**
     * Parallel arrays; one index is one x position.
     */
    int[] valuesA, valuesB, valuesC;
    /**
     * minValue and maxValue only widen as values arrive. valueRange is the number of x steps
     * across the plot.
     */
    int minValue, maxValue, offset, valueRange, viewWidth, viewHeight;
    public RectF markerRect;
    boolean autoScaled;
    int colorA, colorB, colorC;
    /**
     * Min and max both start at initXY, so the vertical range always includes it. The value -1
     * marks no touch and no cursor.
     */
    public GraphView(int initXY) {
        colorA = Color.parseColor("#ff0000");
        colorB = Color.parseColor("#00ff00");
        colorC = Color.parseColor("#0000ff");
        minValue = initXY;
        maxValue = initXY;
        offset = 0;
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor("#ffffff"));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(TableLayout.gap/4f);
        touchStartX = -1;
        cursorX = -1;
    }
    /**
     * Starts at the visible offset and joins consecutive points stepX apart. y maps maxValue to
     * topY and grows downward by scaleY. Drawing stops once x reaches rightX, and an empty array
     * draws nothing.
     */
    private void drawSeries(int[] arrXY, int color) {
        float y, x, nextX, nextY;
        linePaint.setColor(color);
        if (arrXY.length > 0) {
            x = originX;
            y = topY+(maxValue-arrXY[offset])*scaleY;
            for (int i = offset+1; i < arrXY.length; i++) {
                nextX = x + stepX;
                nextY = topY+(maxValue-arrXY[i])*scaleY;
                canvas.drawLine(x, y, nextX, nextY, linePaint);
                x = nextX;
                y = nextY;
                if (x >= rightX) break;
            }
        }
    }
    /**
     * Stores one sample per series and widens the min/max range; the range is never narrowed.
     */
    public void setValues(int hraci1, int hraci2, int hracja, int index) {
        valuesA[index] = hraci1;
        valuesB[index] = hraci2;
        valuesC[index] = hracja;
        if(hraci1 < minValue) minValue = hraci1;
        if(hraci2 < minValue) minValue = hraci2;
        if(hracja < minValue) minValue = hracja;
        if(hraci1 > maxValue) maxValue = hraci1;
        if(hraci2 > maxValue) maxValue = hraci2;
        if(hracja > maxValue) maxValue = hracja;
    }
    public void drawAllSeries() {
        drawSeries(valuesA, colorA);
        drawSeries(valuesB, colorB);
        drawSeries(valuesC, colorC);
    }
    /**
     * Only draws when the cursor lies right of the y axis. The index is the nearest step: with
     * originX 20, stepX 4 and cursorX 31, round(2.75) = 3, giving offset+3.
     */
    public void drawCursor() {
        String s;
        if (cursorX > originX) {
            gridPaint.setColor(Color.parseColor("#808080"));
            canvas.drawLine(cursorX, topY, cursorX, bottomY, gridPaint);
            int i = offset + Math.round((cursorX - originX) / stepX);
            if (i < valuesA.length) {
                // These strings are used only to measure the widest line for the box width.
                String hrac1 = TableLayout.cacheTranslation("edit_hrac1_name", "Fanouš") + " " + valuesA[i]/10f;
                String hrac2 = TableLayout.cacheTranslation("edit_hrac2_name", "Jarouš") + " " + valuesB[i]/10f;
                String hracja = TableLayout.cacheTranslation("edit_hracja_name", "já") + " " + valuesC[i]/10f;
                float width = gridPaint.measureText(hrac1);
                if (gridPaint.measureText(hrac2) > width) {
                    width = gridPaint.measureText(hrac2);
                }
                if (gridPaint.measureText(hracja) > width) {
                    width = gridPaint.measureText(hracja);
                }
                float gap = TableLayout.gap;
                float paddingX = gap / 2;
                float paddingY = 2 * gap;
                RectF rectF = new RectF(
                        cursorX + gap,
                        topY,
                        cursorX + gap + (width + paddingY),
                        topY + 3 * textHeight + paddingY + 2 * paddingX);
                // The box is moved to the left of the cursor when it would run past rightX.
                if (rightX - cursorX < width + paddingY + gap) {
                    rectF.set(
                            cursorX - gap - (width + paddingY),
                            topY,
                            cursorX - gap,
                            topY + 3 * textHeight + paddingY + 2 * paddingX);
                }
                canvas.drawRect(rectF, gridPaint);
                float lineY = rectF.top+ gap + textHeight;
                gridPaint.setColor(colorA);
                canvas.drawText(TableLayout.cacheTranslation("edit_hrac1_name", "Fanouš"), rectF.left + gap, lineY, gridPaint);
                s = "" + valuesA[i]/10f;
                canvas.drawText(s, rectF.right - gap - gridPaint.measureText(s), lineY, gridPaint);
                lineY += textHeight + paddingX;
                gridPaint.setColor(colorB);
                canvas.drawText(TableLayout.cacheTranslation("edit_hrac2_name", "Jarouš"), rectF.left + gap, lineY, gridPaint);
                s = "" + valuesB[i]/10f;
                canvas.drawText(s, rectF.right - gap - gridPaint.measureText(s), lineY, gridPaint);
                lineY += textHeight + paddingX;
                gridPaint.setColor(colorC);
                canvas.drawText(TableLayout.cacheTranslation("edit_hracja_name", "já"), rectF.left + gap, lineY, gridPaint);
                s = "" + valuesC[i]/10f;
                canvas.drawText(s, rectF.right - gap - gridPaint.measureText(s), lineY, gridPaint);
                gridPaint.setColor(Color.parseColor("#ffffff"));
            }
        }
    }
    /**
     * Clears the canvas to black and draws the axes. The "0" label and the optional "@" marker
     * appear only when scrolled to the start. markerRect holds the marker's rectangle and is null
     * whenever the marker is not drawn.
     */
    public void drawGrid(boolean showCursor) {
        int i, i0, step;
        float x, y, x1, y1, markerSize;
        float halfPad = TableLayout.gap/2;
        gridPaint.setColor(Color.parseColor("#000000"));
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), gridPaint);
        gridPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawLine(originX, zeroY, rightX, zeroY, gridPaint);
        canvas.drawLine(originX, topY, originX, bottomY, gridPaint);
        markerRect = null;
        if (offset == 0) {
            canvas.drawText("0", labelX, zeroY + textHeight/2, gridPaint);
            if (showCursor) {
                gridPaint.setColor(Color.parseColor("#808080"));
                markerSize = textHeight + 2 * TableLayout.gap;
                float markerW = gridPaint.measureText("@") + 2 * TableLayout.gap;
                    markerRect = new RectF(
                            originX + TableLayout.gap, topY + 2 * textHeight,
                            originX + TableLayout.gap + markerW,
                            topY + 2 * textHeight + markerSize);
                canvas.drawRect(markerRect, gridPaint);
                gridPaint.setColor(Color.parseColor("#000000"));
                canvas.drawText("@", markerRect.left + TableLayout.gap,
                        markerRect.top + TableLayout.gap/2 + textHeight, gridPaint);
                gridPaint.setColor(Color.parseColor("#ffffff"));
            }
        }
    // hodnoty na ose x
        step = 1;
        // Estimates how many x labels fit by measuring a sample label built from the value count
        // plus filler text.
        int textEveryN = Math.round((rightX - originX) // mozna zobrazit texty
                / gridPaint.measureText(valuesA.length + "mezera"));
        // Both operands are int, so this is integer division before the float conversion. The
        // ladder below picks the smallest step of 1, 2, 5, 10 and so on that is at least nToStep;
        // for example, valueRange 60 and 11 labels give 6, which picks step 10.
        float nToStep = valueRange/(textEveryN - 1);  // povolit texty jen po N-tem kroku
        if (nToStep > 1) {
            if (nToStep <= 2) { step = 2;
            } else { if (nToStep <= 5) { step = 5;
            } else { if (nToStep <= 10) { step = 10;
            } else { if (nToStep <= 20) { step = 20;
            } else { if (nToStep <= 50) { step = 50;
            } else { if (nToStep <= 100) { step = 100;
            } else { if (nToStep <= 200) { step = 200;
            } else { if (nToStep <= 500) { step = 500;
            } else { if (nToStep <= 1000) { step = 1000;
            } else { if (nToStep <= 2000) { step = 2000;
            } else { if (nToStep <= 5000) { step = 5000;
            } else { if (nToStep <= 10000) { step = 10000;
            } else { if (nToStep <= 20000) { step = 20000;
            } else { if (nToStep <= 50000) { step = 50000;
            } else { if (nToStep <= 100000) { step = 100000;
            } else { if (nToStep <= 200000) { step = 200000;
            } else { if (nToStep <= 500000) { step = 500000;
            } else { step = 1000000; }
            }}}}}}}}}}}}}}}}
        }
        // Labels show the absolute index i at position i - offset, only on multiples of step. A
        // label is skipped when it would overlap the y axis.
        for (i = 0; i < offset + valueRange; i++) {
            if (i > offset) {
                if (step == 1 || (i/step)*step == i) {
                    i0 = i - offset;
                    x = originX + i0 * stepX;
                    y = zeroY + textHeight + halfPad;
                    x1 = x - gridPaint.measureText("" + i) / 2;
                    if (x1 > originX + TableLayout.gap) {
                        y1 = zeroY;
                        canvas.drawLine(x, y1 - halfPad, x, y1 + halfPad, gridPaint);
                        y1 = y;
                        canvas.drawText("" + i, x1, y1, gridPaint);
                    }
                }
            }
        }
        // hodnoty na ose y
        float m = (float)maxValue/10f;
        float m1 = (float)minValue/10f;
        canvas.drawLine(originX - halfPad, topY, originX + halfPad, topY, gridPaint);
        canvas.drawText("" + m, originX + halfPad + labelGap, topY + textHeight, gridPaint);
        canvas.drawLine(originX - halfPad, bottomY, originX + halfPad, bottomY, gridPaint);
        i = (m1 < 0) ? -1 : 0;

        if (i < 0) {
            canvas.drawText("" + m1, originX + halfPad + labelGap, bottomY, gridPaint);
        }
    }
    public int getCount() {
        return valuesA.length;
    }
    /**
     * Forces minValue to at most -20 so the range always reaches at least -2.0 displayed.
     * textHeight is the shorter canvas side over 30, using integer division. If there are more
     * values than plot pixels, stepX becomes 1, valueRange becomes the plot width and scrolling is
     * enabled; 1000 values on a 300-pixel plot give valueRange 300. Returns the plot width in
     * pixels.
     */
    public int layout(Canvas canvas) {
        autoScaled = false;
        this.canvas = canvas;
        if (minValue > -20) {
            minValue = -20;
        }
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
        int cut = (viewHeight < viewWidth) ? viewHeight : viewWidth;
        textHeight = cut / 30;
        gridPaint.setTextSize(textHeight);
        originX = gridPaint.measureText("0") + TableLayout.gap + TableLayout.gap/4f;
        rightX = viewWidth - TableLayout.gap;
        topY = TableLayout.gap + textHeight/2f;
        labelGap = TableLayout.gap/4f;

        bottomY = viewHeight - TableLayout.gap - textHeight/2f;
        scaleY = (bottomY - topY)/(maxValue-minValue);
        zeroY = topY + maxValue*scaleY;
        stepX = (rightX - originX);
        if (valuesA.length > 1) {
            valueRange = valuesA.length - 1;
            stepX /= valueRange;
        }
        if (valuesA.length > (rightX - originX)) {
            stepX = 1;
            autoScaled = true;
            valueRange = Math.round((rightX - originX));
        }
        return Math.round(rightX - originX);
    }
    /**
     * Acts only while auto-scaled and after setTouchStart, ignoring moves of 10 pixels or less. A
     * drag right lowers offset by pixels/stepX, clamped at 0; for example, offset 50 with a +30
     * drag at stepX 1 gives 20. A drag left raises it, clamped so offset+valueRange stays at most
     * length-1. The touch start is reset so the next move is measured from here.
     */
    public void onScroll(float x) {
        float stepRelX;
        if (autoScaled && touchStartX > -1) {
            stepRelX = x - touchStartX;
            if (Math.abs(stepRelX) > 10) {
                GrafActivity.isTouching = true;
                cursorX = -1;
                if (stepRelX > 0) { // scroll to left, left side items off the screen
                    if (offset > 0) {
                        offset = offset - Math.round(stepRelX / stepX);
                        if (offset < 0) {
                            offset = 0;
                        }
                    }
                } else if (stepRelX < 0) {
                    if (offset + valueRange < valuesA.length - 1) { // scroll to right, right side items off the screen
                        offset += Math.round(Math.abs(stepRelX) / stepX);
                        offset += valueRange;
                        if (offset > valuesA.length - 1) {
                            offset = valuesA.length - 1;
                        }
                        offset -= valueRange;
                    }
                }
                touchStartX = x;
            }
        }
    }
    /**
     * Must run before setValues; the new arrays are zero-filled, and min/max are not reset.
     */
    public void allocate(int valueCount) {
        this.valuesA = new int[valueCount];
        this.valuesB = new int[valueCount];
        this.valuesC = new int[valueCount];
    }
    public void resetTouch() {
        this.touchStartX = -1;
    }
    public void setTouchStart(float x) {
        this.touchStartX = x;
    }
    public void setCursor(float x) {
        this.cursorX = x;
    }
}
