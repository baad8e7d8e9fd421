package com.melsatix.bkbtnanywhere;

import android.app.Application;

/**
 * The app's Application, named in the manifest: it creates AppOpenManager once per process.
 */
public class MyApplication extends Application {
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
