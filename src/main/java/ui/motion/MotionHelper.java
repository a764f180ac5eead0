package ui.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.PathInterpolator;

import res.Attrs;

public abstract class MotionHelper {

    protected final int showDuration;
    protected final int hideDuration;
    protected final int quickDuration;
    private final TimeInterpolator interpolator;

    protected final View view;

    /**
     * Durations are read once from the view's theme, passing 300, 150 and 100 as fallbacks; the
     * easing curve is the same for every subclass.
     */
    public MotionHelper(final View view) {
        this.interpolator = new PathInterpolator(0.10f, 0.10f, 0f, 1f);
        this.view = view;

        final Context context = view.getContext();
        showDuration = ThemeUtils.resolveInt(context, Attrs.showDuration, 300);
        hideDuration = ThemeUtils.resolveInt(context, Attrs.hideDuration, 150);
        quickDuration = ThemeUtils.resolveInt(context, Attrs.quickDuration, 100);
    }

}
