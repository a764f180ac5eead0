package app.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.d0_2;

import app.res.Flags;
import app.res.StyleAttrs;
import app.style.StyleResolver;
import app.theme.AttrReader;
import app.theme.ThemeFlags;

public class StyledTextView extends d0_2 {

    public StyledTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The view's super constructor is given the context returned by resolveStyle, not the raw
        // one, so styling is read through that context.
        super(StyleResolver.resolveStyle(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        applyStyle(attrs, defStyleAttr, 0);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Applied after super, and without the check that applyStyle makes, so the new
        // appearance's line height always wins.
        if (isCustomStyleEnabled(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }

    private void applyStyle(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (isCustomStyleEnabled(context)) {
            Resources.Theme theme = context.getTheme();
            // A line height found in the view's own attributes or its default style wins; only
            // without one is the line height taken from the style resource.
            if (!hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
                int styleRes = getStyleResourceId(theme, attrs, defStyleAttr, defStyleRes);
                // -1 means no style resource was given, so there is nothing to read a line height
                // from.
                if (styleRes != -1) {
                    applyLineHeight(theme, styleRes);
                }
            }
        }
    }

    private void applyLineHeight(Resources.Theme theme, int styleResId) {
        TypedArray ta = theme.obtainStyledAttributes(styleResId, StyleAttrs.TEXT_APPEARANCE_ATTRS);
        int lineHeight = getFirstValidIndex(getContext(), ta, StyleAttrs.LINE_HEIGHT_ATTRS, StyleAttrs.LINE_HEIGHT_FALLBACK_ATTRS);
        ta.recycle();
        // Negative means neither attribute list produced a value, so the current line height is
        // kept.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean isCustomStyleEnabled(Context context) {
        return ThemeFlags.isEnabled(context, Flags.CUSTOM_STYLE_ENABLED, true);
    }

    // Reads the attributes in order until one yields a non-negative value; returns the last value read.
    private static int getFirstValidIndex(Context context, TypedArray ta, int... attrIndices) {
        int value = -1;
        // Stops at the first non-negative value; if none is found, the last negative value read is
        // returned, and -1 when no indices are given.
        for (int i = 0; i < attrIndices.length && value < 0; i++) {
            value = AttrReader.readInt(context, ta, attrIndices[i], -1);
        }
        return value;
    }

    private static int getStyleResourceId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, StyleAttrs.STYLE_ATTRS, defStyleAttr, defStyleRes);
        int styleRes = ta.getResourceId(StyleAttrs.STYLE_RES_ATTR, -1);
        ta.recycle();
        return styleRes;
    }

    private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, StyleAttrs.STYLE_ATTRS, defStyleAttr, defStyleRes);
        int lineHeight = getFirstValidIndex(context, ta, StyleAttrs.LINE_HEIGHT_ATTRS_ALT, StyleAttrs.LINE_HEIGHT_ALT_FALLBACK_ATTRS);
        ta.recycle();
        return lineHeight != -1;
    }
}
