package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import util.Requirements;

/**
 * A helper class that lets custom TextView widgets to enable EmojiSupport.
 */
public final class EmojiTextViewHelper {
    private final HelperInternal helper;

    /**
     * Default constructor.
     *
     * @param textView TextView instance, cannot be null
     * @param enabled  Sets whether EmojiCompat emojis should be used
     */
    public EmojiTextViewHelper(final TextView textView, boolean enabled) {
        Requirements.checkNotNull(textView, "textView cannot be null");
        // DisabledHelper still holds an EnabledHelper that starts enabled. It only acts once
        // EmojiCompat is configured.
        if (!enabled) {
            helper = new DisabledHelper(textView);
        } else {
            helper = new EnabledHelper(textView);
        }
    }

    /**
     * @param inputFilters result of {@link android.widget.TextView#getFilters()}
     *
     * @return the array of filters with an {@link EmojiInputFilter} added or removed as needed
     */
    public InputFilter[] applyFilters(final InputFilter[] inputFilters) {
        return helper.applyFilters(inputFilters);
    }

    /**
     * @return the current enabled state
     */
    public boolean isEnabled() {
        return helper.isEnabled();
    }

    /**
     * Re-applies the transformation method when {@code enabled} is true.
     *
     * @param enabled whether emoji processing should be enabled or not
     */
    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }

    /**
     * Sets the enabled state and updates the transformation method and the filters of the
     * TextView.
     *
     * @param enabled whether emoji processing should be enabled or not
     */
    public void updateEnabled(boolean enabled) {
        helper.updateEnabled(enabled);
    }

    /**
     * @param transformationMethod result of {@link android.widget.TextView#getTransformationMethod()}
     *
     * @return same {@code transformationMethod} or a wrapper if required
     */
    public TransformationMethod wrapTransformationMethod(
            final TransformationMethod transformationMethod) {
        return helper.wrapTransformationMethod(transformationMethod);
    }

    abstract static class HelperInternal {
        /**
         * @return same {@code transformationMethod} or its wrapper to enable emoji support
         *
         * @see android.widget.TextView#setTransformationMethod(TransformationMethod)
         * @see android.widget.TextView#getTransformationMethod()
         */
        abstract TransformationMethod wrapTransformationMethod(
                TransformationMethod transformationMethod);

        /**
         * @see android.widget.TextView#setFilters(InputFilter[])
         * @see android.widget.TextView#getFilters()
         */
        abstract InputFilter[] applyFilters(InputFilter[] inputFilters);

        abstract void setEnabled(boolean enabled);

        public abstract boolean isEnabled();

        abstract void updateEnabled(boolean enabled);
    }

    /**
     * @see android.widget.TextView#setTransformationMethod(TransformationMethod)
     */
    private static class EnabledHelper extends HelperInternal {
        // passed in constructor to apply/remove filters
        private final TextView textView;
        // input filter to modify output before passing it to text view setFilters
        private final EmojiInputFilter filter;

        // represents the current enabled state
        private boolean enabled;

        EnabledHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.filter = new EmojiInputFilter(textView);
        }

        /**
         * Appends this helper's own filter at the end, so [a, b] becomes [a, b, filter]. The check
         * is by identity, so an EmojiInputFilter from another helper does not count.
         */
        private InputFilter[] addFilter(InputFilter[] filters) {
            final int length = filters.length;
            for (int i = 0; i < length; i++) {
                if (filters[i] == filter) {
                    return filters;
                }
            }
            InputFilter[] newArray = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newArray, 0, length);
            newArray[length] = filter;
            return newArray;
        }

        /**
         * Maps each position of an EmojiInputFilter to that filter. Capacity 1 suits the usual
         * single match.
         */
        private SparseArray findEmojiFilters(final InputFilter[] filters) {
            final SparseArray indices = new SparseArray(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    indices.put(i, filter);
                }
            }
            return indices;
        }

        /**
         * Drops every EmojiInputFilter, including ones from other helpers, so [a, e1, b, e2]
         * becomes [a, b]. When none is found, the same array is returned.
         */
        private InputFilter[] removeFilters(final InputFilter[] filters) {
            final SparseArray indices = findEmojiFilters(filters);

            if (indices.size() == 0) {
                return filters;
            }

            final int length = filters.length;
            // The size is the old length minus the matches, so 4 - 2 gives 2 in the example above.
            final InputFilter[] result = new InputFilter[filters.length - indices.size()];
            int resultIndex = 0;
            for (int i = 0; i < length; i++) {
                // A negative index means no EmojiInputFilter sits at position i, so that entry is
                // kept.
                if (indices.indexOfKey(i) < 0) {
                    result[resultIndex] = filters[i];
                    resultIndex++;
                }
            }
            return result;
        }

        private TransformationMethod unwrapTransformationMethod(
                final TransformationMethod transformationMethod) {

            if (transformationMethod instanceof EmojiTransformationMethod) {
                return ((EmojiTransformationMethod) transformationMethod).getWrapped();
            }

            return transformationMethod;
        }

        private void updateFilters() {
            final InputFilter[] filters = textView.getFilters();
            final InputFilter[] result = applyFilters(filters);
            textView.setFilters(result);
        }

        private TransformationMethod wrapIfNeeded(final TransformationMethod method) {
            if (method instanceof EmojiTransformationMethod) {
                return method;
            }

            // Password transformations are left unwrapped.
            if (method instanceof PasswordTransformationMethod) {
                return method;
            }

            return new EmojiTransformationMethod(method);
        }

        @Override
        InputFilter[] applyFilters(final InputFilter[] filters) {
            // The current flag decides between adding and removing, so the same call also cleans
            // up after disabling.
            if (!enabled) {
                return removeFilters(filters);
            } else {
                return addFilter(filters);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        void setEnabled(boolean enabled) {
            // Only a true argument triggers an update, and the flag itself is not stored. Wrapping
            // still follows the current enabled field.
            if (enabled) {
                updateTransformationMethod();
            }
        }

        @Override
        void updateEnabled(boolean enabled) {
            // Stored before both updates, because they read this flag.
            this.enabled = enabled;

            updateTransformationMethod();
            updateFilters();
        }

        @Override
        TransformationMethod wrapTransformationMethod(
                final TransformationMethod transformationMethod) {
            if (enabled) {
                return wrapIfNeeded(transformationMethod);
            } else {
                return unwrapTransformationMethod(transformationMethod);
            }
        }

        /**
         * Updates the {@link #isEnabled()} return value but doesn't change current transformation
         * method.
         */
        void setEnabledNoUpdate(boolean enabled) {
            // Used while EmojiCompat is not configured, so the state takes effect on later calls
            // without touching the view now.
            this.enabled = enabled;
        }

        /**
         * Reads the view's current transformation, then wraps or unwraps it according to enabled
         * and sets it back.
         */
        void updateTransformationMethod() {
            TransformationMethod current = textView.getTransformationMethod();
            current = wrapTransformationMethod(current);

            textView.setTransformationMethod(current);
        }
    }

    /**
     * Delegates to {@link EnabledHelper} only while EmojiCompat is configured.
     * @see EnabledHelper
     */
    private static class DisabledHelper extends HelperInternal {
        private final EnabledHelper enabledHelper;

        DisabledHelper(TextView textView) {
            enabledHelper = new EnabledHelper(textView);
        }

        /**
         * Checked on every call, so configuring EmojiCompat later takes effect without recreating
         * the helper.
         */
        private boolean isEmojiUnavailable() {
            return !EmojiCompat.isConfigured();
        }

        @Override
        InputFilter[] applyFilters(InputFilter[] inputFilters) {
            // Filters are returned untouched, neither added nor removed.
            if (isEmojiUnavailable()) {
                return inputFilters;
            }

            return enabledHelper.applyFilters(inputFilters);
        }

        @Override
        public boolean isEnabled() {
            // Reports the stored flag even while EmojiCompat is not configured.
            return enabledHelper.isEnabled();
        }

        @Override
        void setEnabled(boolean enabled) {
            if (isEmojiUnavailable()) {
                // EmojiCompat is not configured, so nothing to update
                return;
            }

            enabledHelper.setEnabled(enabled);
        }

        @Override
        void updateEnabled(boolean enabled) {
            if (isEmojiUnavailable()) {
                // Only the flag is recorded, and the view's filters and transformation stay as
                // they are.
                enabledHelper.setEnabledNoUpdate(enabled);
            } else {
                enabledHelper.updateEnabled(enabled);
            }
        }

        @Override
        TransformationMethod wrapTransformationMethod(
                TransformationMethod transformationMethod) {
            if (isEmojiUnavailable()) {
                return transformationMethod;
            }

            return enabledHelper.wrapTransformationMethod(transformationMethod);
        }
    }
}
