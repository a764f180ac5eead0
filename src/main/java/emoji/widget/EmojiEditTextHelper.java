package emoji.widget;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import util.Requirements;

/**
 * Helper class for {@link android.widget.EditText} with desired emoji behavior.
 */
@SuppressWarnings("CanBeFinal")
public final class EmojiEditTextHelper {
    // Helper object which does the actual work
    private final HelperInternal helper;

    private int maxEmojiCount = Integer.MAX_VALUE;

    private int replaceStrategy = 0;

    /**
     * Registers a text watcher and the editable factory on editText right away. Each helper built
     * for the same EditText adds one more watcher.
     */
    public EmojiEditTextHelper(EditText editText, boolean enabled) {
        Requirements.checkNotNull(editText, "editText cannot be null");
        helper = new HelperInternalImpl(editText, enabled);
    }

    /**
     * Wraps the passed {@code KeyListener} with {@link EmojiKeyListener} unless it is null, a
     * {@code NumberKeyListener} or already wrapped.
     *
     * @param keyListener KeyListener which should be assigned to underlying EditText
     *
     * @return the wrapped listener, or the passed {@code keyListener}
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        return helper.wrapKeyListener(keyListener);
    }

    /**
     * Wraps the passed {@code InputConnection} instance with {@link EmojiInputConnection} unless
     * it is already wrapped.
     * <p>
     * <strong>NOTE</strong> if {@code inputConnection} is null, this method returns null.
     *
     * @param inputConnection instance that needs to be wrapped by {@link EmojiInputConnection}
     * @param outAttrs output parameter for {@code InputConnection}
     *
     * @return instance of {@code inputConnection} passed in, wrapped if necessary
     */
    public InputConnection wrapInputConnection(InputConnection inputConnection,
                                                         EditorInfo outAttrs) {
        // Null is returned here, so the internal helper never receives a null connection.
        return inputConnection == null ? null
                : helper.wrapInputConnection(inputConnection, outAttrs);
    }

    /**
     * Enables or disables emoji processing of the text watcher.
     *
     * @param enabled whether emoji processing is enabled or not
     */
    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }

    /**
     * Split out so that EmojiEditTextHelper only forwards calls.
     */
    abstract static class HelperInternal {
        abstract KeyListener wrapKeyListener(KeyListener keyListener);

        abstract InputConnection wrapInputConnection(
                InputConnection inputConnection, EditorInfo outAttrs);

        abstract void setEnabled(boolean enabled);

    }

    private static class HelperInternalImpl extends HelperInternal {
        private final EditText editText;
        private final EmojiTextWatcher textWatcher;

        HelperInternalImpl(EditText editText, boolean enabled) {
            this.editText = editText;
            textWatcher = new EmojiTextWatcher(editText, enabled);
            // The watcher is attached here and never removed by this class.
            editText.addTextChangedListener(textWatcher);
            editText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        @Override
        KeyListener wrapKeyListener(KeyListener keyListener) {
            // Checked first so that repeated calls do not nest wrappers. instanceof is false for
            // null, which the next check handles.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            }

            if (keyListener == null) {
                return null;
            }

            if (keyListener instanceof NumberKeyListener) {
                // numeric input is left unwrapped
                return keyListener;
            }

            return new EmojiKeyListener(keyListener);
        }

        @Override
        InputConnection wrapInputConnection(InputConnection inputConnection,
                EditorInfo outAttrs) {
            // A connection that is already wrapped is returned as is, so repeated calls do not
            // nest.
            if (inputConnection instanceof EmojiInputConnection) {
                return inputConnection;
            }

            return new EmojiInputConnection(editText, inputConnection, outAttrs);
        }

        @Override
        void setEnabled(boolean enabled) {
            // Only the watcher is toggled. Key listeners and input connections that are already
            // wrapped stay wrapped.
            textWatcher.setEnabled(enabled);
        }
    }
}
