package app.compat;

import util.Callback;

/**
 * Paired hooks. Each is handed its state as a Callback.
 */
public interface LifecycleListenerA {
    void onEnter(Callback state);

    void onExit(Callback state);
}
