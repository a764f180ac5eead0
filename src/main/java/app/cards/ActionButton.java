/*
 * Draws a text or image button on a Canvas as a nine-part frame of TableLayout corner and edge
 * bitmaps around a filled centre, with separate bounds and text sizes for portrait and landscape.
 * The set*Bounds methods size a rect from the text width measured with the shared
 * TableLayout.textPaint, and draw later reads the rect for the current orientation, so text and
 * text sizes must be set before bounds are computed. The flags active, pressed, enabled and
 * toggled pick the bitmap family and fill colour. click, press, release and the setters change
 * these flags between draws.
 */
package app.cards;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.layout.ScreenOrientation;
import app.layout.TableLayout;

public class ActionButton extends CardSlot {

    /**
     * Both text sizes stay 0 until setPortraitTextSize or setLandscapeTextSize is called, and both
     * the bounds methods and draw read them.
     */
    private float portraitTextSize;
    private float landscapeTextSize;

    public String text;
    public String hint;
    public CardImages images;

    private boolean visible;
    private boolean active;
    private boolean pressed;
    /**
     * toggled and enabled only affect drawing while active is false; an active button is drawn
     * from pressed alone.
     */
    private boolean toggled;
    private boolean enabled;

    /**
     * Starts visible, active, enabled, unpressed and untoggled, with no images, so draw shows the
     * text.
     */
    public ActionButton(String text, String hint) {
        super();
        this.text = text;
        this.hint = hint;
        this.visible = true;
        this.pressed = false;
        this.images = null;
        this.toggled = false;
        this.enabled = true;
        this.active = true;
    }

    /**
     * An active button becomes pressed and stays pressed until release is called. An inactive one
     * flips toggled instead, so repeated clicks alternate between selected and unselected.
     */
    public void click() {
        if (this.active) {
            this.press();
        } else {
            this.toggled = !this.toggled;
        }
    }

    public void draw(ScreenOrientation orientation, Canvas canvas) {
        if (!this.visible) return;
        // Any orientation other than landscape uses portraitRect.
        RectF rect = this.portraitRect;
        if (orientation == ScreenOrientation.landscape) {
            rect = this.landscapeRect;
        }
        Paint paint = new Paint();
        Rect sourceRect;
        Rect targetRect;
        // cornerSize is the width of the top-left corner bitmap and is used for every piece, and
        // each piece is sampled from the cornerSize square at the top-left of its own bitmap.
        int cornerSize = TableLayout.buttonTopLeft.getWidth();
        int top =  Math.round(rect.top);
        int left =  Math.round(rect.left);
        int width =  Math.round(rect.width());
        int height =  Math.round(rect.height());
        // Edge pieces reuse this square source and stretch it over their target. For example, a
        // 100x40 button at (10,20) with cornerSize 8 gets a top edge of (18,20)-(102,28) and a
        // centre fill of (18,28)-(102,52).
        sourceRect = new Rect(0, 0, cornerSize, cornerSize);
        targetRect = new Rect(left, top, left + cornerSize, top + cornerSize);

        // The bitmap for each piece is chosen the same way for all eight pieces: an active button
        // uses the normal or pressed family, and an inactive one uses disabled first, then
        // selected when toggled, else emphasis.
        if (this.active) {
            if (!this.pressed) {
                canvas.drawBitmap(TableLayout.buttonTopLeft, sourceRect, targetRect, paint);
            } else {
                canvas.drawBitmap(TableLayout.buttonPressedTopLeft, sourceRect, targetRect, paint);
            }
        } else {
            if (!this.enabled) {
                canvas.drawBitmap(TableLayout.buttonDisabledTopLeft, sourceRect, targetRect, paint);
            } else if (this.toggled) {
                canvas.drawBitmap(TableLayout.buttonSelectedTopLeft, sourceRect, targetRect, paint);
            } else  {
                canvas.drawBitmap(TableLayout.buttonEmphasisTopLeft, sourceRect, targetRect, paint);
            }
        }

        targetRect.set(left + cornerSize, top, left + width - cornerSize, top + cornerSize);
        if (this.active) {
            if (!this.pressed) {
                canvas.drawBitmap(TableLayout.buttonTop, sourceRect, targetRect, paint);
            } else {
                canvas.drawBitmap(TableLayout.buttonPressedTop, sourceRect, targetRect, paint);
            }
        } else {
            if (!this.enabled) {
                canvas.drawBitmap(TableLayout.buttonDisabledTop, sourceRect, targetRect, paint);
            } else if (this.toggled) {
                canvas.drawBitmap(TableLayout.buttonSelectedTop, sourceRect, targetRect, paint);
            } else  {
                canvas.drawBitmap(TableLayout.buttonEmphasisTop, sourceRect, targetRect, paint);
            }
        }

        targetRect.set(left + width - cornerSize, top, left + width, top + cornerSize);
        if (this.active) {
            if (!this.pressed) {
                canvas.drawBitmap(TableLayout.buttonTopRight, sourceRect, targetRect, paint);
            } else {
                canvas.drawBitmap(TableLayout.buttonPressedTopRight, sourceRect, targetRect, paint);
            }
        } else {
            if (!this.enabled) {
                canvas.drawBitmap(TableLayout.buttonDisabledTopRight, sourceRect, targetRect, paint);
            } else if (this.toggled) {
                canvas.drawBitmap(TableLayout.buttonSelectedTopRight, sourceRect, targetRect, paint);
            } else  {
                canvas.drawBitmap(TableLayout.buttonEmphasisTopRight, sourceRect, targetRect, paint);
            }
        }

        targetRect.set(left, top + cornerSize, left + cornerSize, top + height - cornerSize);
        if (this.active) {
            if (!this.pressed) {
                canvas.drawBitmap(TableLayout.buttonLeft, sourceRect, targetRect, paint);
            } else {
                canvas.drawBitmap(TableLayout.buttonPressedLeft, sourceRect, targetRect, paint);
            }
        } else {
            if (!this.enabled) {
                canvas.drawBitmap(TableLayout.buttonDisabledLeft, sourceRect, targetRect, paint);
            } else if (this.toggled) {
                canvas.drawBitmap(TableLayout.buttonSelectedLeft, sourceRect, targetRect, paint);
            } else  {
                canvas.drawBitmap(TableLayout.buttonEmphasisLeft, sourceRect, targetRect, paint);
            }
        }

        targetRect.set(left, top + height - cornerSize, left + cornerSize, top + height);
        if (this.active) {
            if (!this.pressed) {
                canvas.drawBitmap(TableLayout.buttonBottomLeft, sourceRect, targetRect, paint);
            } else {
                canvas.drawBitmap(TableLayout.buttonPressedBottomLeft, sourceRect, targetRect, paint);
            }
        } else {
            if (!this.enabled) {
                canvas.drawBitmap(TableLayout.buttonDisabledBottomLeft, sourceRect, targetRect, paint);
            } else if (this.toggled) {
                canvas.drawBitmap(TableLayout.buttonSelectedBottomLeft, sourceRect, targetRect, paint);
            } else  {
                canvas.drawBitmap(TableLayout.buttonEmphasisBottomLeft, sourceRect, targetRect, paint);
            }
        }

        targetRect.set(left + cornerSize, top + height - cornerSize, left + width - cornerSize, top + height);
        if (this.active) {
            if (!this.pressed) {
                canvas.drawBitmap(TableLayout.buttonBottom, sourceRect, targetRect, paint);
            } else {
                canvas.drawBitmap(TableLayout.buttonPressedBottom, sourceRect, targetRect, paint);
            }
        } else {
            if (!this.enabled) {
                canvas.drawBitmap(TableLayout.buttonDisabledBottom, sourceRect, targetRect, paint);
            } else if (this.toggled) {
                canvas.drawBitmap(TableLayout.buttonSelectedBottom, sourceRect, targetRect, paint);
            } else  {
                canvas.drawBitmap(TableLayout.buttonEmphasisBottom, sourceRect, targetRect, paint);
            }
        }

        targetRect.set(left + width - cornerSize, top + height - cornerSize, left + width, top + height);
        if (this.active) {
            if (!this.pressed) {
                canvas.drawBitmap(TableLayout.buttonBottomRight, sourceRect, targetRect, paint);
            } else {
                canvas.drawBitmap(TableLayout.buttonPressedBottomRight, sourceRect, targetRect, paint);
            }
        } else {
            if (!this.enabled) {
                canvas.drawBitmap(TableLayout.buttonDisabledBottomRight, sourceRect, targetRect, paint);
            } else if (this.toggled) {
                canvas.drawBitmap(TableLayout.buttonSelectedBottomRight, sourceRect, targetRect, paint);
            } else  {
                canvas.drawBitmap(TableLayout.buttonEmphasisBottomRight, sourceRect, targetRect, paint);
            }
        }

        targetRect.set(left + width - cornerSize, top + cornerSize, left + width, top + height - cornerSize);
        if (this.active) {
            if (!this.pressed) {
                canvas.drawBitmap(TableLayout.buttonRight, sourceRect, targetRect, paint);
            } else {
                canvas.drawBitmap(TableLayout.buttonPressedRight, sourceRect, targetRect, paint);
            }
        } else {
            if (!this.enabled) {
                canvas.drawBitmap(TableLayout.buttonDisabledRight, sourceRect, targetRect, paint);
            } else if (this.toggled) {
                canvas.drawBitmap(TableLayout.buttonSelectedRight, sourceRect, targetRect, paint);
            } else  {
                canvas.drawBitmap(TableLayout.buttonEmphasisRight, sourceRect, targetRect, paint);
            }
        }

        // The fill is the background colour, or colorDark while pressed. An inactive button
        // overrides it with greenColor when enabled and toggled, and otherwise with the hex colour
        // from the cached translation, which defaults to "000000".
        int color = TableLayout.backgroundColour;
        if (this.pressed) color = TableLayout.colorDark;
        if (!this.active) {
            String textColorString = TableLayout.cacheTranslation("edit_barva_pozadi", "000000");
            if (!this.enabled) {
                color = Color.parseColor("#" + textColorString);
            } else if (this.toggled) {
                color = TableLayout.greenColor;
            } else  {
                color = Color.parseColor("#" + textColorString);
            }
         }
        paint.setColor(color);
        canvas.drawRect(left + cornerSize, top + cornerSize, left + width - cornerSize, top + height - cornerSize, paint);

        // With images set, the portrait bitmap is drawn only for portrait and the landscape bitmap
        // for any other orientation, unscaled at the inner top-left corner. The method then
        // returns before any text is drawn.
        if (null != this.images) {
            if (orientation == ScreenOrientation.portrait) {
                canvas.drawBitmap(this.images.portraitBitmap, left + cornerSize, top + cornerSize, paint);
            } else {
                canvas.drawBitmap(this.images.landscapeBitmap, left + cornerSize, top + cornerSize, paint);
            }
            return;
        }

        // The text size follows the same split as the images: the portrait size only for portrait,
        // the landscape size otherwise.
        float fontSize = this.landscapeTextSize;
        if (orientation == ScreenOrientation.portrait) {
            fontSize = this.portraitTextSize;
        }

        // textPaint is shared through TableLayout, so the red or grey colour set below is undone
        // after drawing.
        TableLayout.textPaint.setTextSize(fontSize);
        if (this.text.equals("OK ?")) {
            TableLayout.textPaint.setColor(Color.parseColor("#FF0000"));
        }
        if (!this.active && !this.enabled) {
            TableLayout.textPaint.setColor(Color.parseColor("#808080"));
        }
        String text = this.text;
        // Text is centred horizontally on its measured width, and the baseline sits at half the
        // height plus 0.4 of fontSize. For example, height 40 and fontSize 20 put it 20+10-2 = 28
        // px below top. width/2 and height/2 are integer divisions.
        canvas.drawText(text, left + width / 2 - TableLayout.textPaint.measureText(text) / 2, top + height / 2 + fontSize / 2 - fontSize / 10, TableLayout.textPaint);
        // Resetting to white after drawText means the next user of textPaint starts from white,
        // including after the red or grey override.
        TableLayout.textPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isToggled() {
        return this.toggled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void hide() {
        this.visible = false;
    }

    public void activate() {
        this.active = true;
    }

    /**
     * With active off, draw uses the toggled and enabled styles and click toggles instead of
     * pressing.
     */
    public void deactivate() {
        this.active = false;
    }

    public void press() {
        this.pressed = true;
    }

    /**
     * The rect is the text width plus padding on each side, and the text size plus padding above
     * and below, centred on cx with y as the top edge. For example, text 60 wide, size 20 and
     * padding 5 give 70x30 from cx-35 to cx+35. Only the rect for the given orientation changes,
     * and any non-portrait value sets the landscape rect.
     */
    public void setCenteredBounds(ScreenOrientation orientation, float cx, float y, float padding) {
        if (orientation == ScreenOrientation.portrait) {
            TableLayout.textPaint.setTextSize(this.portraitTextSize);
            float width = TableLayout.textPaint.measureText(this.text);
            float height = this.portraitTextSize + padding * 2;
            this.portraitRect.set(cx - (width + padding * 2) / 2, y, cx + (width + padding * 2) / 2, y + height);
        } else {
            TableLayout.textPaint.setTextSize(this.landscapeTextSize);
            float width = TableLayout.textPaint.measureText(this.text);
            float height = this.landscapeTextSize + padding * 2;
            this.landscapeRect.set(cx - (width + padding * 2) / 2, y, cx + (width + padding * 2) / 2, y + height);
        }
    }

    /**
     * Uses the same sizing, with left as the left edge and cy as the vertical centre.
     */
    public void setLeftAlignedBounds(ScreenOrientation orientation, float left, float cy, float padding) {
        if (orientation == ScreenOrientation.portrait) {
            TableLayout.textPaint.setTextSize(this.portraitTextSize);
            float width = TableLayout.textPaint.measureText(this.text);
            float height = this.portraitTextSize + padding * 2;
            this.portraitRect.set(left, cy - height / 2, width + padding * 2 + left, cy + height / 2);
        } else {
            TableLayout.textPaint.setTextSize(this.landscapeTextSize);
            float width = TableLayout.textPaint.measureText(this.text);
            float height = this.landscapeTextSize + padding * 2;
            this.landscapeRect.set(left, cy - height / 2, width + padding * 2 + left, cy + height / 2);
        }
    }

    /**
     * Uses the same sizing, with right as the right edge. Here cy is used as the top edge, so the
     * rect runs from cy to cy+height.
     */
    public void setRightAlignedBounds(ScreenOrientation orientation, float right, float cy, float padding) {
        if (orientation == ScreenOrientation.portrait) {
            TableLayout.textPaint.setTextSize(this.portraitTextSize);
            float width = TableLayout.textPaint.measureText(this.text);
            float height = this.portraitTextSize + padding * 2;
            this.portraitRect.set(right - (width + padding * 2), cy, right, cy + height);
        } else {
            TableLayout.textPaint.setTextSize(this.landscapeTextSize);
            float width = TableLayout.textPaint.measureText(this.text);
            float height = this.landscapeTextSize + padding * 2;
            this.landscapeRect.set(right - (width + padding * 2), cy, right, cy + height);
        }
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    public void setLandscapeTextSize(float size) {
        this.landscapeTextSize = size;
    }

    public void setPortraitTextSize(float size) {
        this.portraitTextSize = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAndHint(String text, String hint) {
        this.text = text;
        this.hint = hint;
    }

    public void show() {
        this.visible = true;
    }

    /**
     * This is the only method that sets pressed back to false.
     */
    public void release() {
        this.pressed = false;
    }
}
