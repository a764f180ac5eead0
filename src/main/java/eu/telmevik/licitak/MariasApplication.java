/*
 * Stores the application instance, its Resources and a new AppSettings in static fields when the
 * process starts, so any code can reach them without a Context.
 */
package eu.telmevik.licitak;

import android.app.Application;
import android.content.res.Resources;

import app.di.AppSettings;

public class MariasApplication extends Application {

    private static MariasApplication instance;

    public static MariasApplication getInstance() {
        return instance;
    }

    public static Resources resources;
    public static AppSettings appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        resources =  getResources();
        appComponent = new AppSettings();
    }
}
