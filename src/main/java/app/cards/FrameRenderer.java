/*
 * Draws a nine-part frame from the same TableLayout corner and edge bitmaps that ActionButton
 * uses, fills its centre and scales a named image from BoardState into the inner area. When
 * highlighted is set, the pressed bitmaps are drawn over the normal ones and the fill uses
 * colorDark.
 */
package app.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.bids.BoardState;
import app.layout.TableLayout;

public class FrameRenderer {

    public int index;
    /**
     * drawFrame takes its rectangle as a parameter and does not read this field.
     */
    public RectF bounds;
    public boolean highlighted;
    /**
     * This name is passed to BoardState.findImage on each draw; when the lookup gives null, only
     * the frame and fill are drawn.
     */
    public String imageName;

    /**
     * drawFrame uses its own local Paint, so settings on this field, including anti-aliasing, do
     * not reach it.
     */
    public Paint paint = new Paint();

    public FrameRenderer() {
        this.paint.setAntiAlias(true);
        this.bounds = new RectF();
        this.highlighted = false;
    }

    // Draws a nine-patch style frame from corner/edge bitmaps, then the image inside it
    public void drawFrame(RectF bounds, Canvas canvas) {
        Paint paint = new Paint();
        Rect sourceRect;
        Rect targetRect;
        // Every piece samples the top-left cornerSize square of its bitmap, and edges stretch it
        // across the span between corners. For example, bounds 80 wide with cornerSize 6 give a 68
        // px top edge.
        int cornerSize = TableLayout.buttonTopLeft.getWidth();
        int top =  Math.round(bounds.top);
        int left =  Math.round(bounds.left);
        int width =  Math.round(bounds.width());
        int height =  Math.round(bounds.height());
        sourceRect = new Rect(0, 0, cornerSize, cornerSize);
        targetRect = new Rect(left, top, left + cornerSize, top + cornerSize);

        canvas.drawBitmap(TableLayout.buttonTopLeft, sourceRect, targetRect, paint);
        // The pressed piece is drawn on top of the normal piece rather than in place of it, so
        // what shows depends on the transparency of the pressed bitmaps.
        if (this.highlighted) canvas.drawBitmap(TableLayout.buttonPressedTopLeft, sourceRect, targetRect, paint);

        targetRect.set(left + cornerSize, top, left + width - cornerSize, top + cornerSize);
        canvas.drawBitmap(TableLayout.buttonTop, sourceRect, targetRect, paint);
        if (this.highlighted) canvas.drawBitmap(TableLayout.buttonPressedTop, sourceRect, targetRect, paint);

        targetRect.set(left + width - cornerSize, top, left + width, top + cornerSize);
        canvas.drawBitmap(TableLayout.buttonTopRight, sourceRect, targetRect, paint);
        if (this.highlighted) canvas.drawBitmap(TableLayout.buttonPressedTopRight, sourceRect, targetRect, paint);

        targetRect.set(left, top + cornerSize, left + cornerSize, top + height - cornerSize);
        canvas.drawBitmap(TableLayout.buttonLeft, sourceRect, targetRect, paint);
        if (this.highlighted) canvas.drawBitmap(TableLayout.buttonPressedLeft, sourceRect, targetRect, paint);

        targetRect.set(left, top + height - cornerSize, left + cornerSize, top + height);
        canvas.drawBitmap(TableLayout.buttonBottomLeft, sourceRect, targetRect, paint);
        if (this.highlighted) canvas.drawBitmap(TableLayout.buttonPressedBottomLeft, sourceRect, targetRect, paint);

        targetRect.set(left + cornerSize, top + height - cornerSize, left + width - cornerSize, top + height);
        canvas.drawBitmap(TableLayout.buttonBottom, sourceRect, targetRect, paint);
        if (this.highlighted) canvas.drawBitmap(TableLayout.buttonPressedBottom, sourceRect, targetRect, paint);

        targetRect.set(left + width - cornerSize, top + height - cornerSize, left + width, top + height);
        canvas.drawBitmap(TableLayout.buttonBottomRight, sourceRect, targetRect, paint);
        if (this.highlighted) canvas.drawBitmap(TableLayout.buttonPressedBottomRight, sourceRect, targetRect, paint);

        targetRect.set(left + width - cornerSize, top + cornerSize, left + width, top + height - cornerSize);
        canvas.drawBitmap(TableLayout.buttonRight, sourceRect, targetRect, paint);
        if (this.highlighted) canvas.drawBitmap(TableLayout.buttonPressedRight, sourceRect, targetRect, paint);

        int color = TableLayout.backgroundColour;
        if (this.highlighted) color = TableLayout.colorDark;
        paint.setColor(color);
        canvas.drawRect(left + cornerSize, top + cornerSize, left + width - cornerSize, top + height - cornerSize, paint);

        Bitmap map = BoardState.findImage(this.imageName);
        if (null != map) {
            // The source is the whole image and the target is the inner area, so the image is
            // stretched to fit without keeping its aspect ratio.
            sourceRect = new Rect(0, 0, map.getWidth(), map.getHeight());
            targetRect.set(left + cornerSize, top + cornerSize, left + width - cornerSize, top + height - cornerSize);
            canvas.drawBitmap(map, sourceRect, targetRect, paint);
        }
    }
}
