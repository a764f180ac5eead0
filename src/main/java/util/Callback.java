package util;

// Written from its uses: LifecycleListenerA/B only take it as a parameter type, no member is called.
public interface Callback {
}
