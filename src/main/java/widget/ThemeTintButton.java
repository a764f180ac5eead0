package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.v_2;
import androidx.core.widget.c_2;

import com.google.android.material.internal.k_2;

import color.ThemeColors;
import compatres.CompatAttrs;
import materialres.MaterialAttrs;
import materialres.MaterialStyleables;
import materialres.MaterialStyles;
import resources.StyledResources;
import theme.ThemeOverlay;

/**
 * Button tinted from the styled tint attribute, or from a list built from theme colours when the
 * flag attribute is set.
 */
public class ThemeTintButton extends v_2 {

    private ColorStateList materialThemeTintList;

    private static final int defaultStyleRes = MaterialStyles.defaultButtonStyle;

    private boolean useMaterialThemeColors;

    // States: enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked
    private static final int[][] stateColors = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    /**
     * Built once and cached; later theme changes don't rebuild it.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTintList == null) {
            int checkedColorPrimary = ThemeColors.getColor(this, CompatAttrs.checkedColor);
            int unCheckedColorMaterialDisabled = ThemeColors.getColor(this, MaterialAttrs.uncheckedColor);
            int colorSurface = ThemeColors.getColor(this, MaterialAttrs.surfaceColor);
            int[][] iArr = stateColors;
            int[] iArr2 = new int[iArr.length];
            // ColorStateList takes the first matching state set, so these colours must stay in
            // stateColors order. Checked and enabled gets the full checked colour, unchecked and
            // enabled gets 0.54 of the unchecked colour, and both disabled rows get 0.38.
            iArr2[0] = ThemeColors.layer(colorSurface, checkedColorPrimary, 1.0f);
            iArr2[1] = ThemeColors.layer(colorSurface, unCheckedColorMaterialDisabled, 0.54f);
            iArr2[2] = ThemeColors.layer(colorSurface, unCheckedColorMaterialDisabled, 0.38f);
            iArr2[3] = ThemeColors.layer(colorSurface, unCheckedColorMaterialDisabled, 0.38f);
            this.materialThemeTintList = new ColorStateList(iArr, iArr2);
        }
        return this.materialThemeTintList;
    }

    public ThemeTintButton(Context context, AttributeSet attrs) {
        this(context, attrs, CompatAttrs.buttonStyle);
    }

    public ThemeTintButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The wrapped context goes to super, so getContext() below returns it and attributes are
        // read against it.
        super(ThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyleRes), attrs, defStyleAttr);
        Context context2;
        context2 = getContext();
        int useThemeColorsIndex = MaterialStyleables.tintedButtonUseMaterialThemeColors;
        TypedArray obtainStyledAttributes = k_2.i(context2, attrs, MaterialStyleables.tintedButton, defStyleAttr, defaultStyleRes);
        if (obtainStyledAttributes.hasValue(MaterialStyleables.tintedButtonTint)) {
            c_2.d(this, StyledResources.getColorStateList(context2, obtainStyledAttributes, MaterialStyleables.tintedButtonTint));
        }
        this.useMaterialThemeColors = obtainStyledAttributes.getBoolean(useThemeColorsIndex, false);
        // Recycled after the last read; the array must not be touched afterwards.
        obtainStyledAttributes.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied on attach only when c_2.b(this) returns null, so a value set earlier is kept.
        if (this.useMaterialThemeColors && c_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean z) {
        this.useMaterialThemeColors = z;
        if (z) {
            c_2.d(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off passes null to c_2.d rather than restoring the list read from
            // the tint attribute.
            c_2.d(this, null);
        }
    }
}
