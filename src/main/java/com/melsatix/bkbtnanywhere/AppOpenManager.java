package com.melsatix.bkbtnanywhere;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the app-open ad each time the app comes to the foreground. The lifecycle reaches onStart
 * through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver {
    /**
     * Set while a screen shows its interstitial, so no app-open ad goes over it.
     */
    public static boolean needToShow = false;
    private final Application application;
    InterstitialAd appOpenAd;

    public AppOpenManager(Application application) {
        this.application = application;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Skipped while an interstitial shows and while the splash still handles its own ad
     * (SplashActivity.checkAds stays 1 until the main screen sets 0).
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (needToShow || SplashActivity.checkAds == 1) {
            return;
        }
        appOpenAd = new InterstitialAd(application);
        appOpenAd.setAdUnitId(SplashActivity.appopen);
        appOpenAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                appOpenAd.show();
            }
        });
        appOpenAd.loadAd(ConsentSDK.getAdRequest(application));
    }
}
