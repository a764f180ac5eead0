/*
 * Keeps AutoCloseables under string keys and in an unkeyed set, and closes them on clear. After
 * clear, anything passed to setCloseable is closed at once instead of stored. isCleared is read
 * outside the lock as a fast path and read again inside it, and setCloseable does its closing
 * outside the lock.
 */
package app.viewmodel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class CloseableRegistry {

    /**
     * volatile so that a clear on one thread is seen by setCloseable on another thread before it
     * takes the lock.
     */
    private volatile boolean isCleared;


    private final Object lock = new Object();

    private final Map keyedCloseables = new LinkedHashMap();

    public static final Map getKeyedCloseables(CloseableRegistry registry) {
        return registry.keyedCloseables;
    }

    public static final Set getCloseables(CloseableRegistry registry) {
        return registry.closeables;
    }

    public static final void closeSafely(CloseableRegistry registry, AutoCloseable autoCloseable) {
        registry.closeOrThrow(autoCloseable);
    }

    /**
     * A null argument is ignored, and any exception from close is rethrown wrapped in a
     * RuntimeException.
     */
    private final void closeOrThrow(AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                autoCloseable.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private final Set closeables = new LinkedHashSet();

    public final void setCloseable(String str, AutoCloseable autoCloseable) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(autoCloseable, "closeable");
        AutoCloseable autoCloseable2 = null;

        // After clearing, new closeables are closed right away
        if (this.isCleared) {
            closeOrThrow(autoCloseable);
            return;
        }

        synchronized (lock) {
            // Map.put returns the value previously stored under the key, or null. Replacing a key
            // therefore closes the old value, and a first insert closes nothing.
            autoCloseable2 = this.isCleared ? autoCloseable
                    : (AutoCloseable) getKeyedCloseables(this).put(str, autoCloseable);
        }
        // Close the closeable previously stored under the same key, or the new one if the registry
        // was cleared meanwhile
        closeOrThrow(autoCloseable2);
    }


    public final void clear() {
        if (this.isCleared) {
            return;
        }

        // Set before taking the lock, so a concurrent setCloseable that enters the lock afterwards
        // closes its own value instead of storing it.
        this.isCleared = true;

        synchronized (this.lock) {
            Iterator iterator3 = getKeyedCloseables(this).values().iterator();
            while (iterator3.hasNext()) {
                AutoCloseable autoCloseable2 = (AutoCloseable) iterator3.next();
                closeSafely(this, autoCloseable2);
            }

            Iterator iterator4 = getCloseables(this).iterator();
            while (iterator4.hasNext()) {
                AutoCloseable autoCloseable3 = (AutoCloseable) iterator4.next();
                closeSafely(this, autoCloseable3);
            }

            // Only the unkeyed set is emptied here. The keyed map keeps its closed entries, so
            // getCloseable can still return them.
            getCloseables(this).clear();
            Unit unit = Unit.INSTANCE;
        }
    }


    public final AutoCloseable getCloseable(String str) {
        Intrinsics.checkNotNullParameter(str, "key");

        AutoCloseable autoCloseable = null;

        synchronized (lock) {
            autoCloseable = (AutoCloseable) getKeyedCloseables(this).get(str);
        }

        return autoCloseable;
    }
}
