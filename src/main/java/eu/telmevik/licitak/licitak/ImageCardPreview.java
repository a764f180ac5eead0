/*
 * Draws a stored bitmap stretched over the whole view in two horizontal bands split at the
 * fraction yLine of the height. The upper band is drawn at alpha 100, so it looks faded, and the
 * lower band is fully opaque. setBitmap and setYLine must be called before the first draw, and
 * neither of them triggers a redraw.
 */
package eu.telmevik.licitak.licitak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageCardPreview extends AppCompatImageView {
    /**
     * Split point as a fraction of the height. For example, 0.25 on a 400 px view with a 200 px
     * bitmap maps bitmap rows 0 to 50 onto view rows 0 to 100.
     */
    private float yLine;
    private Bitmap bitmap;
    private Paint paint = new Paint();

    public ImageCardPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAlpha(100);
        RectF dest = new RectF();
        dest.set(0, 0, canvas.getWidth(), canvas.getHeight() * yLine);
        Rect src = new Rect();
        src.set(0, 0, bitmap.getWidth(), (int)Math.round(bitmap.getHeight() * yLine));
        canvas.drawBitmap(bitmap, src, dest, paint);
        paint.setAlpha(255);

        dest.set(0, canvas.getHeight() * yLine, canvas.getWidth(), canvas.getHeight());
        src.set(0, (int)Math.round(bitmap.getHeight() * yLine), bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, src, dest, paint);

    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public void setYLine(float yLine) {this.yLine = yLine;}
}
