/*
 * InputFilter that passes typed or set text through EmojiCompat.process once EmojiCompat has
 * loaded. While loading, or in the default state, it returns the text unchanged and registers a
 * lazily created TextReprocessor as an init callback. When initialization finishes, that callback
 * reprocesses the whole view text, but only if this exact filter is still attached and the view is
 * in a window. The callback holds weak references to the view and the filter, so a pending
 * registration alone does not keep them reachable.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Use emoji to process CharSequences ahead of setting them into a TextView.
 */
final class EmojiInputFilter implements InputFilter {
    private final TextView textView;

    /**
     * Created on first need and then reused, so every filter call during loading registers the
     * same callback object.
     */
    private EmojiCompat.InitCallback reprocessor;

    EmojiInputFilter(final TextView textView) {
        this.textView = textView;
    }

    private EmojiCompat.InitCallback getReprocessor() {
        if (reprocessor == null) {
            reprocessor = new TextReprocessor(textView, this);
        }
        return reprocessor;
    }

    /**
     * Sets the selection, skipping indices that are negative.
     */
    static void setSelectionSafe(final Spannable target, final int selectionStart,
                                 final int selectionEnd) {
        // Example: start 3, end -1 places the cursor at 3. When both are negative, the selection
        // is left untouched.
        if (selectionStart < 0 || selectionEnd < 0) {
            if (selectionStart >= 0) { // selectionEnd < 0
                Selection.setSelection(target, selectionStart);
            } else if (selectionEnd >= 0) { // selectionStart < 0
                Selection.setSelection(target, selectionEnd);
            }
        } else {
            Selection.setSelection(target, selectionStart, selectionEnd);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // In edit mode the text is returned without touching EmojiCompat.
        if (textView.isInEditMode()) {
            return source;
        }

        final int processorState = EmojiCompat.get().getLoadState();

        // Any other load state, such as a failed load, falls to the default case and returns the
        // text unchanged.
        switch (processorState) {
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                EmojiCompat.get().registerInitCallback(getReprocessor());
                break;
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                // The whole text of the view being set into an empty view passes through unchanged
                if (dend != 0 || dstart != 0 || dest.length() != 0 || source != textView.getText()) {
                    // No need to subsequence if we're starting at the beginning.
                    if (source != null) {
                        // Example: start 2, end 5 on a 10-char source keeps chars 2 to 4, which
                        // are then processed from index 0.
                        if (start != 0 || end != source.length()) {
                            source = source.subSequence(start, end);
                        }

                        // Per the InputFilter contract, the returned sequence replaces dest
                        // between dstart and dend.
                        source = EmojiCompat.get().process(source, 0, source.length());
                    }
                } // else short-circuit and return source
                break;
            default:
                return source;
        }

        return source;
    }

    /**
     * Reprocesses the text of the view once EmojiCompat is initialized.
     */
    private static class TextReprocessor extends EmojiCompat.InitCallback {
        private final Reference textViewRef;
        private final Reference filterRef;

        TextReprocessor(TextView textView, EmojiInputFilter filter) {
            textViewRef = new WeakReference<>(textView);
            filterRef = new WeakReference<>(filter);
        }

        private boolean isFilterAttached(final TextView textView,
                                         final InputFilter expectedInputFilter) {
            // Either weak reference may have been cleared by now, and a cleared one means there is
            // nothing to reprocess.
            if (expectedInputFilter == null || textView == null) {
                return false;
            }

            final InputFilter[] inputFilters = textView.getFilters();
            if (inputFilters == null) {
                return false;
            }

            // Identity comparison, so only this exact filter instance counts as attached, not
            // another EmojiInputFilter.
            for (int i = 0; i < inputFilters.length; i++) {
                if (inputFilters[i] == expectedInputFilter) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onInitialized() {
            super.onInitialized();

            final TextView textView = (TextView) textViewRef.get();
            final InputFilter inputFilter = (InputFilter) filterRef.get();
            if (!isFilterAttached(textView, inputFilter)) {
                return;
            }

            if (!textView.isAttachedToWindow()) {
                // textview is not attached to a window, nothing to reprocess
                return;
            }

            final CharSequence original = textView.getText();
            final CharSequence processed = EmojiCompat.get().process(original);
            // A reference comparison: an unchanged result is the same object, and skipping setText
            // avoids a relayout.
            if (original == processed) {
                // if there is no change in the char sequence, set text will trigger relayout
                // so avoid calling it
                return;
            }

            // save
            final int selectionStart = Selection.getSelectionStart(processed);
            // Captured before setText so the selection can be put back on the processed text
            // afterwards.
            final int selectionEnd = Selection.getSelectionEnd(processed);
            textView.setText(processed);

            // Only a Spannable can carry a selection, so any other result keeps whatever selection
            // setText left.
            if (processed instanceof Spannable) {
                setSelectionSafe((Spannable) processed, selectionStart, selectionEnd);
            }
        }
    }
}
