/*
 * Abstract base for view animations that, at construction, resolves show, hide and quick durations
 * from the view's theme motion attributes. It falls back to 300, 150 and 100 ms where the theme
 * does not define them.
 */
package ui.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

public abstract class MotionHelper {

    protected final int showDuration;
    protected final int hideDuration;
    protected final int quickDuration;
    private final TimeInterpolator interpolator;

    protected final View view;

    public MotionHelper(final View view) {
        // Cubic Bézier easing with control points (0.1, 0.1) and (0, 1), which starts quickly and
        // eases into the end value.
        this.interpolator = new PathInterpolator(0.10f, 0.10f, 0f, 1f);
        this.view = view;

        final Context context = view.getContext();
        // Resolved only once here, so a theme change after construction does not alter these
        // durations.
        showDuration = MaterialAttributes.resolveInteger(context, R.attr.motionDurationMedium2, 300);
        hideDuration = MaterialAttributes.resolveInteger(context, R.attr.motionDurationShort3, 150);
        quickDuration = MaterialAttributes.resolveInteger(context, R.attr.motionDurationShort2, 100);
    }

}
