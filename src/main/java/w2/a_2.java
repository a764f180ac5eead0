/*
 * Computes Material elevation overlay colors from theme values that the Context constructor reads
 * once: whether overlays are enabled, the overlay and accent colors, the surface color and the
 * display density. c is the entry point, b does the blending, and a converts elevation into
 * overlay strength.
 */
package w2;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class a_2 {
    /**
     * 5.1 rounds to 5, the alpha given to the accent color layer in b.
     */
    private static final int f = (int) Math.round(5.1000000000000005);
    private final boolean a;
    private final int b;
    private final int c;
    private final int d;
    private final float e;

    public a_2(Context context) {
        this(MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false), MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0), MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0), MaterialColors.getColor(context, R.attr.colorSurface, 0), context.getResources().getDisplayMetrics().density);
    }

    private boolean e(int color) {
        // Alpha is forced to 255 before comparing with d, so colors differing only in alpha from
        // an opaque surface still match.
        return ColorUtils.setAlphaComponent(color, 255) == this.d;
    }

    public float a(float elevation) {
        float density = this.e;
        // Zero or negative density or elevation means no overlay.
        if (density <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        // Strength grows logarithmically with elevation in dp and is capped at 1; e.g. elevation 8
        // at density 2 gives log1p(4) of about 1.609, times 4.5 plus 2 is about 9.24, so about
        // 0.092.
        return Math.min(((((float) Math.log1p((double) (elevation / density))) * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }

    public int b(int color, float elevation) {
        float overlayAlpha = a(elevation);
        int alpha = Color.alpha(color);
        // Blending starts from setAlphaComponent(color, 255), and the original alpha of color is passed
        // back in at the end.
        int result = MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), this.b, overlayAlpha);
        if (overlayAlpha > 0.0f) {
            int accent = this.c;
            // The accent tint is layered only when an overlay applies and the accent color is
            // nonzero.
            if (accent != 0) {
                result = MaterialColors.layer(result, ColorUtils.setAlphaComponent(accent, a_2.f));
            }
        }
        return ColorUtils.setAlphaComponent(result, alpha);
    }

    public int c(int color, float elevation) {
        // A color is changed only while enabled, and only if it equals surface color d when
        // compared via setAlphaComponent(color, 255).
        return (this.a && e(color)) ? b(color, elevation) : color;
    }

    public boolean d() {
        return this.a;
    }

    public a_2(boolean enabled, int overlayColor, int accentColor, int surfaceColor, float density) {
        this.a = enabled;
        this.b = overlayColor;
        this.c = accentColor;
        this.d = surfaceColor;
        this.e = density;
    }
}
