/*
 * Static color helpers that resolve theme attributes to colors and blend overlays. Attribute
 * lookups go through b_2 to a TypedValue, and l turns that into a color by reading the referenced
 * color resource when resourceId is set and the inline data otherwise. The blend helpers scale an
 * overlay's alpha, then pass it with the background to a0.a_2.g.
 */
package u2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import b3.b_2;

public abstract class a_2 {

    /**
     * Multiplies the color's existing alpha by alpha/255, so an existing 128 stays 128 with alpha
     * 255 and becomes 25 with alpha 51, by integer division.
     */
    public static int a(int color, int alpha) {
        return a0.a_2.k(color, (Color.alpha(color) * alpha) / 255);
    }

    /**
     * defaultColor is used only when the attribute does not resolve at all; a resolved value of 0
     * is still returned.
     */
    public static int b(Context context, int attr, int defaultColor) {
        Integer resolved = f(context, attr);
        return resolved != null ? resolved.intValue() : defaultColor;
    }

    public static int c(Context context, int attr, String errorMessageComponent) {
        return l(context, b_2.g(context, attr, errorMessageComponent));
    }

    public static int d(View view, int attr) {
        return l(view.getContext(), b_2.h(view, attr));
    }

    public static int e(View view, int attr, int defaultColor) {
        return b(view.getContext(), attr, defaultColor);
    }

    public static Integer f(Context context, int attr) {
        TypedValue value = b_2.a(context, attr);
        if (value != null) {
            return Integer.valueOf(l(context, value));
        }
        return null;
    }

    /**
     * A resource reference wins over inline data; if both resourceId and data are 0 the result is
     * null, so an inline color of 0 counts as absent.
     */
    public static ColorStateList g(Context context, int attr) {
        TypedValue value = b_2.a(context, attr);
        if (value == null) {
            return null;
        }
        int resourceId = value.resourceId;
        if (resourceId != 0) {
            return y.a_2.d(context, resourceId);
        }
        int data = value.data;
        if (data != 0) {
            return ColorStateList.valueOf(data);
        }
        return null;
    }

    /**
     * Color 0 is rejected before a0.a_2.d is consulted; any other color passes when that value
     * exceeds 0.5.
     */
    public static boolean h(int color) {
        return color != 0 && a0.a_2.d(color) > 0.5d;
    }

    public static int i(int background, int overlay) {
        return a0.a_2.g(overlay, background);
    }

    /**
     * Scales the overlay's alpha by overlayAlpha with rounding, e.g. 200 at 0.5 gives 100, then
     * layers it via i.
     */
    public static int j(int background, int overlay, float overlayAlpha) {
        return i(background, a0.a_2.k(overlay, Math.round(Color.alpha(overlay) * overlayAlpha)));
    }

    /**
     * Both attributes are resolved through d, using the view's own context.
     */
    public static int k(View view, int backgroundAttr, int overlayAttr, float overlayAlpha) {
        return j(d(view, backgroundAttr), d(view, overlayAttr), overlayAlpha);
    }

    // Resolves a color resource reference, or falls back to the raw color value.
    private static int l(Context context, TypedValue typedValue) {
        int resourceId = typedValue.resourceId;
        return resourceId != 0 ? y.a_2.c(context, resourceId) : typedValue.data;
    }
}
