/*
 * Holds one card's base position, rotation, view and resource slot, plus the four corners of its
 * rotated rectangle used for hit tests. updateCorners must run, after setRotation, before contains
 * is called, since contains reads every corner.
 */
package card;

import android.graphics.PointF;

import androidx.cardview.widget.CardView;

public class CardGeometry {
    private float x;
    private float y;
    private float rotation;
    private PointF[] corners;
    private CardView cardView;
    private int slot;

    public CardGeometry() {
        corners = new PointF[4];
    }

    /**
     * Rotates (px, py) by angle radians about (cx, cy) with the standard 2D rotation.
     */
    private PointF rotatePoint(float px, float py, float cx, float cy, double angle) {
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);

        px -= cx;
        py -= cy;

        return new PointF(px * cos - py * sin + cx, px * sin + py * cos + cy);
    }

    /**
     * Returns true if specified point is hovering over the card.
     */
    public boolean contains(float x, float y) {
        boolean in = false;
        // Even-odd ray casting: each edge that straddles y and crosses to the right of the point
        // flips in, so an odd number of crossings means inside.
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++)
            if ((corners[i].y > y) != (corners[j].y > y) && (x < (corners[j].x - corners[i].x) * (y - corners[i].y) / (corners[j].y - corners[i].y) + corners[i].x))
                in = !in;
        return in;
    }

    /**
     * Getters
     */
    public CardView getCardView() {
        return cardView;
    }

    public int getSlot() {
        return slot;
    }

    public float getRotation() {
        return rotation;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Setters
     */
    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void updateCorners(float x, float y, int cardWidth, int cardHeight) {
        double toRadians = Math.toRadians(rotation);
        // Rotating about the centre matches a View's default pivot, so the polygon covers the
        // drawn card; cardWidth / 2 is integer division.
        float centerX = x + cardWidth / 2;
        float centerY = y + cardHeight / 2;

        corners[0] = rotatePoint(x, y, centerX, centerY, toRadians);
        corners[1] = rotatePoint(x + cardWidth, y, centerX, centerY, toRadians);
        corners[2] = rotatePoint(x + cardWidth, y + cardHeight, centerX, centerY, toRadians);
        corners[3] = rotatePoint(x, y + cardHeight, centerX, centerY, toRadians);
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
