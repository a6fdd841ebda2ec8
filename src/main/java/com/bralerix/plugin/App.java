package com.bralerix.plugin;

import android.app.Application;
import android.content.Context;

/** Keeps the application context for the static helpers. */
public class App extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
