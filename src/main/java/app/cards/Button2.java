package app.cards;

import android.graphics.Paint;

/**
 * A captioned table button: text and hint with the ActionButton that shows them.
 */
public class Button2 extends CardSlot {

    public String text = "";
    public String hint = "";
    public Paint paint = new Paint();
    public Paint fillPaint = new Paint();
    public int highlightColor;
    public int baseColor;
    public boolean visible;
    public ActionButton button;

    public void reset() {
        this.hint = "";
    }

    public void refresh() {
        if (this.button != null) {
            this.button.setTextAndHint(this.text, this.hint);
        }
    }
}
