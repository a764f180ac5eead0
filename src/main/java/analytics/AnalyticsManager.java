/*
 * Creates one process-wide Analytics object on first request. getInstance checks its arguments,
 * then uses double-checked locking on the class so the measurement API is built only once. For the
 * default app it also subscribes to AppEvent and passes the data-collection default in the bundle.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.s2_2;

import components.EventSubscriber;

import measurement.MeasurementApi;

import platform.AppEvent;
import platform.AppInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.Checks;

public class AnalyticsManager implements Analytics{
    /**
     * volatile so that a thread which sees the non-null reference outside the lock also sees a
     * fully constructed manager.
     */
    private static volatile Analytics instance;
    final MeasurementApi measurement;
    final Map listeners;

    AnalyticsManager(MeasurementApi measurementApi) {
        Checks.checkNotNull(measurementApi);
        this.measurement = measurementApi;
        // A concurrent map lets listeners be read and changed from several threads without outside
        // locking.
        this.listeners = new ConcurrentHashMap();
    }

    public static Analytics getInstance(AppInstance app, Context context, EventSubscriber subscriber) {
        Checks.checkNotNull(app);
        Checks.checkNotNull(context);
        Checks.checkNotNull(subscriber);
        // Fails early if the context has no application context.
        Checks.checkNotNull(context.getApplicationContext());
        if (AnalyticsManager.instance == null) {
            synchronized(AnalyticsManager.class) {
                if (AnalyticsManager.instance == null) {
                    // Capacity 1 fits the single flag added for the default app; other apps pass
                    // an empty bundle.
                    Bundle bundle = new Bundle(1);
                    if (app.isDefaultApp()) {
                        subscriber.subscribe(AppEvent.class, (runnable) -> {
                            runnable.run();
                        }, (event) -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    AnalyticsManager.instance = new AnalyticsManager(s2_2.p(context, null, null, null, bundle).m());
                }
            }
        }
        return instance;
    }
}
