/*
 * Draws soft shadows from one color at three alpha levels. drawCorner paints a pie-shaped radial
 * gradient for inner or outer corners, and drawEdge paints a vertical linear gradient for straight
 * edges. Both concatenate the given matrix so the caller places each piece, and both change the
 * caller's RectF. The gradient arrays are static, so every instance shares them and each draw call
 * overwrites them before building its shader.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/** Renders a shadow. */
public class ShadowRenderer {
	private static final int[] LINEAR_COLORS = new int[3];
	private static final float[] LINEAR_POSITIONS = {0f, .5f, 1f};
	private static final int[] RADIAL_COLORS = new int[4];
	private static final float[] RADIAL_POSITIONS = {0f, 0f, .5f, 1f};

	private final Path shadowPath = new Path();
	private final Paint clearPaint = new Paint();
	private final Paint colorPaint = new Paint();
	private final Paint radialPaint;
	private final Paint linearPaint;

	private int startColor;
	private int midColor;
	private int endColor;

	/** Paint set to the shadow color. */
	public Paint getColorPaint() { return colorPaint; }

	/**
	 * Draws a shadow corner into canvas.
	 * 
	 * @param canvas
	 *            Canvas.
	 * @param matrix
	 *            Matrix.
	 * @param bounds
	 *            Bounds.
	 * @param shadowOffset
	 *            Shadow offset.
	 * @param start
	 *            Start angle, degrees.
	 * @param sweep
	 *            Sweep angle, degrees. A negative sweep draws an inner corner
	 *            without clipping the arc.
	 */
	public void drawCorner(final Canvas canvas, final Matrix matrix, final RectF bounds, final int shadowOffset,
					final float start, final float sweep) {
		final boolean isInside = sweep < 0;
		final Path arcPath = shadowPath;
		if (isInside) {
			RADIAL_COLORS[0] = 0;
			RADIAL_COLORS[1] = startColor;
			RADIAL_COLORS[2] = midColor;
			RADIAL_COLORS[3] = endColor;
		} else {
			// The pie slice of the unexpanded bounds is kept in arcPath so it can be clipped out;
			// then the bounds grow by shadowOffset on every side.
			arcPath.rewind();
			arcPath.moveTo(bounds.centerX(), bounds.centerY());
			arcPath.arcTo(bounds, start, sweep);
			arcPath.close();
			bounds.inset(-shadowOffset, -shadowOffset);
			RADIAL_COLORS[0] = 0;
			// Outer corner: darkest at the shape's edge, fading to transparent at the outer rim;
			// the inside case runs the other way.
			RADIAL_COLORS[1] = endColor;
			RADIAL_COLORS[2] = midColor;
			RADIAL_COLORS[3] = startColor;
		}

		final float radius = bounds.width() / 2f;
		// A zero radius would divide by zero below, and RadialGradient rejects a radius that is
		// not positive.
		if (radius <= 0f) {
			return;
		}
		// Example: bounds 20 wide with offset 10 grow to 40 wide, so radius is 20, innerRadius is
		// 1 - 10/20 = 0.5 and the mid stop is 0.75; the gradient starts at the original arc's
		// edge.
		final float innerRadius = 1 - shadowOffset / radius;
		RADIAL_POSITIONS[1] = innerRadius;
		RADIAL_POSITIONS[2] = innerRadius + (1 - innerRadius) / 2;
		final Paint radialPaint = this.radialPaint;
		final RadialGradient radialGradient =
				new RadialGradient(bounds.centerX(), bounds.centerY(), radius, RADIAL_COLORS, RADIAL_POSITIONS, Shader.TileMode.CLAMP);
		radialPaint.setShader(radialGradient);
		final Canvas saved = canvas;
		saved.save();
		saved.concat(matrix);
		// Stretches vertically by height over width so non-square bounds give an elliptical
		// corner; width is nonzero because the radius check passed.
		saved.scale(1, bounds.height() / bounds.width());
		if (isInside == false) {
			saved.clipPath(arcPath, Region.Op.DIFFERENCE);
			saved.drawPath(arcPath, clearPaint);
		}
		saved.drawArc(bounds, start, sweep, true, radialPaint);
		saved.restore();
	}

	public void drawEdge(final Canvas canvas, final Matrix matrix, final RectF bounds, final int shadowOffset) {
		// The net effect moves the top up by shadowOffset and leaves the bottom in place: top 0,
		// bottom 10, offset 4 becomes top -4, bottom 10.
		bounds.bottom += shadowOffset;
		bounds.offset(0, -shadowOffset);
		LINEAR_COLORS[0] = startColor;
		LINEAR_COLORS[1] = midColor;
		LINEAR_COLORS[2] = endColor;
		final Paint linearPaint = this.linearPaint;
		final LinearGradient linearGradient =
				new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, LINEAR_COLORS, LINEAR_POSITIONS, Shader.TileMode.CLAMP);
		linearPaint.setShader(linearGradient);
		final Canvas saved = canvas;
		saved.save();
		saved.concat(matrix);
		saved.drawRect(bounds, linearPaint);
		saved.restore();
	}

	public void setShadowColor(final int color) {
		// The input alpha is replaced: end 0x44, mid 0x14, and start fully transparent.
		endColor = ColorUtils.setAlphaComponent(color, 0x44);
		midColor = ColorUtils.setAlphaComponent(color, 0x14);
		startColor = ColorUtils.setAlphaComponent(color, 0);
		final Paint colorPaint = this.colorPaint;
		colorPaint.setColor(endColor);
	}

	public ShadowRenderer() { this(0xFF000000); }

	public ShadowRenderer(final int shadowStartColor) {
		// Runs before radialPaint and linearPaint are assigned, so setShadowColor must touch only
		// colorPaint and the color fields.
		setShadowColor(shadowStartColor);
		final Paint clearPaint = this.clearPaint;
		clearPaint.setColor(0);
		final Paint radialPaint = this.radialPaint = new Paint(Paint.DITHER_FLAG);
		radialPaint.setStyle(Paint.Style.FILL);
		this.linearPaint = new Paint(radialPaint);
	}
}
