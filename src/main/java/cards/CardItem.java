package cards;

import android.graphics.drawable.Drawable;

/**
 * One card of the gallery: its face, the background colour of its frame, the frame's corner
 * radius and the padding around the face.
 */
public class CardItem {

    private final Drawable icon;
    private final int backgroundColor;
    private final float radius;
    private final float padding;

    public CardItem(Drawable icon, int backgroundColor, float radius, float padding) {
        this.icon = icon;
        this.backgroundColor = backgroundColor;
        this.radius = radius;
        this.padding = padding;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getRadius() {
        return radius;
    }

    public float getPadding() {
        return padding;
    }
}
