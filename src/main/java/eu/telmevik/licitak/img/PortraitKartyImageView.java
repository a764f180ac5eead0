/*
 * Paints a black background and computes the shared TableLayout for the view's size. It then
 * outlines a region running from TableLayout.areaBottom down to the bottom inset and lets
 * CardRowRenderer lay out and draw into it.
 */
package eu.telmevik.licitak.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.CardRowRenderer;

import app.layout.ScreenOrientation;
import app.layout.TableLayout;

public class PortraitKartyImageView extends AppCompatImageView
{
	private ScreenOrientation orientation;
	/**
	 * Shared across draws. The style is reset to FILL at the start of each draw because the
	 * outline step leaves it as STROKE.
	 */
	private Paint paint = new Paint();
	private RectF bounds;

	public PortraitKartyImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		paint.setAntiAlias(true);
		bounds = new RectF();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);

		orientation = ScreenOrientation.portrait;
		if(canvas.getHeight() < canvas.getWidth())
			orientation = ScreenOrientation.landscape;
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

		TableLayout.setupLayout(orientation, getWidth(), getHeight());
		// Inset by baseUnit on the left, right and bottom. The top edge sits at
		// areaBottom.
		bounds.set(
			TableLayout.baseUnit, TableLayout.areaBottom,
			getWidth() - TableLayout.baseUnit, getHeight() - TableLayout.baseUnit);
		// Must run before CardRowRenderer.draw so the renderer uses the bounds computed in this
		// pass.
		CardRowRenderer.init(bounds);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#808080"));
		canvas.drawRect(bounds, paint);

		CardRowRenderer.draw(canvas);

		// Called last, so any drawable set on the image view paints over the custom drawing.
		super.onDraw(canvas);
	}
}
