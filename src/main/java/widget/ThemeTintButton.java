/*
 * A radio button that can tint its button with a colour list built from the current theme. The
 * constructor wraps the context in a Material theme overlay, applies any buttonTint attribute and
 * records the useMaterialThemeColors attribute. onAttachedToWindow then applies the theme list
 * only when that flag is on and no tint is set. The list is built once, on first use, and cached.
 */
package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class ThemeTintButton extends AppCompatRadioButton {

    /**
     * Built on the first call to getMaterialThemeColorsTintList and reused afterwards, so the
     * theme colours are read only that first time.
     */
    private ColorStateList materialThemeTintList;

    private static final int defaultStyleRes = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

    private boolean useMaterialThemeColors;

    // States: enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked
    private static final int[][] stateColors = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    /**
     * Each colour is a theme colour layered over colorSurface at a given alpha:
     * colorControlActivated at 1.0 for enabled and checked, and colorOnSurface at 0.54 for enabled
     * and unchecked and at 0.38 for both disabled states. Positions in the colour array match the
     * state sets in stateColors.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTintList == null) {
            int checkedColorPrimary = MaterialColors.getColor(this, androidx.appcompat.R.attr.colorControlActivated);
            int unCheckedColorMaterialDisabled = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int[][] iArr = stateColors;
            int[] iArr2 = new int[iArr.length];
            iArr2[0] = MaterialColors.layer(colorSurface, checkedColorPrimary, 1.0f);
            iArr2[1] = MaterialColors.layer(colorSurface, unCheckedColorMaterialDisabled, 0.54f);
            iArr2[2] = MaterialColors.layer(colorSurface, unCheckedColorMaterialDisabled, 0.38f);
            iArr2[3] = MaterialColors.layer(colorSurface, unCheckedColorMaterialDisabled, 0.38f);
            this.materialThemeTintList = new ColorStateList(iArr, iArr2);
        }
        return this.materialThemeTintList;
    }

    public ThemeTintButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.radioButtonStyle);
    }

    public ThemeTintButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The overlay-wrapped context is passed to super, so getContext below returns it and
        // attributes are resolved against the overlay theme.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyleRes), attrs, defStyleAttr);
        Context context2;
        context2 = getContext();
        int useThemeColorsIndex = R.styleable.MaterialRadioButton_useMaterialThemeColors;
        TypedArray obtainStyledAttributes = ThemeEnforcement.obtainStyledAttributes(context2, attrs, R.styleable.MaterialRadioButton, defStyleAttr, defaultStyleRes);
        // A buttonTint attribute is applied right away. Because getButtonTintList is then
        // non-null, onAttachedToWindow skips the theme list even when the flag is set.
        if (obtainStyledAttributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context2, obtainStyledAttributes, R.styleable.MaterialRadioButton_buttonTint));
        }
        this.useMaterialThemeColors = obtainStyledAttributes.getBoolean(useThemeColorsIndex, false);
        // Recycling returns the TypedArray to its pool, so no attribute may be read from it after
        // this.
        obtainStyledAttributes.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied on attach only when CompoundButtonCompat.getButtonTintList(this) returns null, so a value set earlier is kept.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing true replaces any tint set earlier, including one from the buttonTint attribute.
     */
    public void setUseMaterialThemeColors(boolean z) {
        this.useMaterialThemeColors = z;
        if (z) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off passes null to setButtonTintList rather than restoring the list read from
            // the tint attribute.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
