/*
 * Holds values kept across state saving: a mutable copy of the initial map, plus keyed
 * SavedStateProviders and two maps of MutableStateFlow that mirror values by key. putValue writes
 * the map and pushes the value into any flow registered under that key in either flow map. The
 * stateProvider lambda is what a SavedStateRegistry calls when saving: it refreshes the map from
 * the flows and providers and returns every entry as a Bundle.
 */
package app.state;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.savedstate.SavedStateRegistry;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SavedStateHolder {
    private final Map state;
    private final Map providers;
    private final Map liveValues;
    private final Map liveValuesByKey;
    private final SavedStateRegistry.SavedStateProvider stateProvider;

    public SavedStateHolder(Map initialState) {
        Intrinsics.checkNotNullParameter(initialState, "initialState");
        // A mutable copy, so later putValue calls do not write into the caller's map.
        this.state = MapsKt.toMutableMap(initialState);
        this.providers = new LinkedHashMap();
        this.liveValues = new LinkedHashMap();
        this.liveValuesByKey = new LinkedHashMap();
        this.stateProvider = () -> saveToBundle(this);
    }

    // Copies the current observed values and provider states into the map, then packs it into a Bundle.
    private static final Bundle saveToBundle(SavedStateHolder savedStateHolder) {
        for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap(savedStateHolder.liveValuesByKey).entrySet()) {
            savedStateHolder.putValue((String) entry.getKey(), ((MutableStateFlow) entry.getValue()).getValue());
        }
        // Providers run after the flows, so when a key appears in both, the provider's saved
        // Bundle replaces the flow value.
        for (Map.Entry entry2 : (Set<Map.Entry>) MapsKt.toMap(savedStateHolder.providers).entrySet()) {
            savedStateHolder.putValue((String) entry2.getKey(), ((SavedStateRegistry.SavedStateProvider) entry2.getValue()).saveState());
        }
        Map map = savedStateHolder.state;
        ArrayList arrayList = new ArrayList(map.size());
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry3 = (Map.Entry) it.next();
            String str = (String) entry3.getKey();
            Object value = entry3.getValue();
            arrayList.add(TuplesKt.to(str, value));
        }
        // bundleOf throws IllegalArgumentException for value types a Bundle cannot hold, so every
        // stored value must be Bundle-compatible.
        Bundle bundleOf = BundleKt.bundleOf((Pair[]) arrayList.toArray(new Pair[0]));
        return bundleOf;
    }

    public final SavedStateRegistry.SavedStateProvider getStateProvider() {
        return this.stateProvider;
    }

    public final void putValue(String str, Object obj) {
        Intrinsics.checkNotNullParameter(str, "key");
        // A null value is stored and forwarded to the flows as it is; only the key is checked for
        // null.
        this.state.put(str, obj);
        MutableStateFlow observableValue = (MutableStateFlow) this.liveValues.get(str);
        if (observableValue != null) {
            observableValue.setValue(obj);
        }
        MutableStateFlow observableValue2 = (MutableStateFlow) this.liveValuesByKey.get(str);
        if (observableValue2 != null) {
            observableValue2.setValue(obj);
        }
    }

    public SavedStateHolder(Map map, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 0 of the mask replaces the given map with an empty one: a mask of 1 ignores map,
        // while a mask of 0 uses it.
        this((i & 1) != 0 ? MapsKt.emptyMap() : map);
    }
}
