package app.compat;

import util.Callback;

/**
 * Paired hooks for creation and stop, each handed a Callback.
 */
public interface LifecycleListenerB {
    void onCreated(Callback state);

    void onStopped(Callback state);
}
