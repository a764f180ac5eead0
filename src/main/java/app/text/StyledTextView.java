/*
 * A text view that runs its context through the Material theme overlay and then sets a line height
 * taken from its text appearance style. At construction the appearance style is used only when the
 * view's own attributes give no line height, and setTextAppearance applies the new style's value.
 * Both steps are skipped when the theme's textAppearanceLineHeightEnabled attribute resolves to
 * false.
 */
package app.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class StyledTextView extends AppCompatTextView {

    public StyledTextView(Context context, AttributeSet attrs) {
        // Delegates with the platform textViewStyle as the default style attribute.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        // Runs after super so getContext returns the overlay-wrapped context; defStyleRes is 0.
        applyStyle(attrs, defStyleAttr, 0);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (isCustomStyleEnabled(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }

    private void applyStyle(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (isCustomStyleEnabled(context)) {
            Resources.Theme theme = context.getTheme();
            // An explicit line height on the view takes precedence, so the appearance style is
            // then not read.
            if (!hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
                int styleRes = getStyleResourceId(theme, attrs, defStyleAttr, defStyleRes);
                if (styleRes != -1) {
                    applyLineHeight(theme, styleRes);
                }
            }
        }
    }

    private void applyLineHeight(Resources.Theme theme, int styleResId) {
        TypedArray ta = theme.obtainStyledAttributes(styleResId, R.styleable.MaterialTextAppearance);
        // The platform lineHeight attribute is tried before the Material one, and the value is
        // read before recycle because the TypedArray must not be used afterward.
        int lineHeight = getFirstValidIndex(getContext(), ta, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        ta.recycle();
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean isCustomStyleEnabled(Context context) {
        // Defaults to true when the theme does not define the attribute.
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    // Reads the attributes in order until one yields a non-negative value; returns the last value read.
    private static int getFirstValidIndex(Context context, TypedArray ta, int... attrIndices) {
        int value = -1;
        for (int i = 0; i < attrIndices.length && value < 0; i++) {
            value = MaterialResources.getDimensionPixelSize(context, ta, attrIndices[i], -1);
        }
        return value;
    }

    private static int getStyleResourceId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int styleRes = ta.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        ta.recycle();
        return styleRes;
    }

    private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int lineHeight = getFirstValidIndex(context, ta, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
        ta.recycle();
        // -1 is the default passed for absent attributes, so any other value means one of them was
        // set.
        return lineHeight != -1;
    }
}
