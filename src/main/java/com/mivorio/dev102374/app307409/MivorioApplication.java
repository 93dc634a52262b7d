package com.mivorio.dev102374.app307409;

import android.app.Application;

/**
 * The app's application class; getInstance() returns the running instance.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
