/*
 * KeyListener wrapper that gives EmojiCompat.handleOnKeyDown the first chance at each key-down on
 * the Editable. The wrapped listener's onKeyDown runs only when that call returns false. Every
 * other callback, including key-up and meta-state clearing, goes straight to the wrapped listener.
 */
package emoji.widget;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

final class EmojiKeyListener implements KeyListener {
    private final KeyEventDelegate dispatcher;
    private final KeyListener delegate;

    /**
     * Handles key presses on emoji before the wrapped listener sees them.
     */
    public static class KeyEventDelegate {
        public boolean handleKeyEvent(final Editable editable, final int keyCode,
                                      final KeyEvent event) {
            return EmojiCompat.handleOnKeyDown(editable,
                    keyCode, event);
        }
    }

    EmojiKeyListener(final KeyListener keyListener) {
        this(keyListener, new KeyEventDelegate());
    }

    /**
     * Lets a caller supply the KeyEventDelegate; the one-argument constructor uses a new default
     * one.
     */
    EmojiKeyListener(final KeyListener keyListener,
                     final KeyEventDelegate delegate) {
        this.delegate = keyListener;
        this.dispatcher = delegate;
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        delegate.clearMetaKeyState(view, content, states);
    }

    @Override
    public int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        // Short-circuit evaluation: an event that EmojiCompat consumes never reaches the wrapped
        // listener, and true is returned.
        return dispatcher.handleKeyEvent(text, keyCode, event)
                || delegate.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return delegate.onKeyOther(view, text, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        // Key-up is never routed through EmojiCompat, so only key-down can be intercepted.
        return delegate.onKeyUp(view, text, keyCode, event);
    }
}
