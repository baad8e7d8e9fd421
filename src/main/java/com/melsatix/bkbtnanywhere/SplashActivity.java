/*
 * Shows an animated splash while it loads ad unit ids, then either shows an interstitial or moves
 * on to FirstActivity. The ids first come from the "bdcPref" preferences and default to "11". When
 * a network is present, a text file named after the package is fetched, split on "#" and saved
 * back. Every path of the fetch then reaches next(), which asks for consent once for users in the
 * EEA before loading the interstitial. The static ids are read by other activities, for example
 * the fullscreen id used by the image pickers.
 */
package com.melsatix.bkbtnanywhere;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends Activity {
    ImageView gif;
    public static int  checkAds = 1;
    /**
     * Defaults stay "11" until preferences or the server replace them; they are static so other
     * screens read the latest values.
     */
    public static String banner = "11", fullscreen = "11", nativeid = "11",  appopen = "11", pubid = "11";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;
    InterstitialAd interstitialAd;
    private ConsentSDK consentSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the Glide call below, because onSuccess is where the gif field is
        // assigned.
        onSuccess();

        Glide
                .with(SplashActivity.this)
                .load(R.drawable.gif)
                .into(gif);

        Utl.SetUILinear(SplashActivity.this, findViewById(R.id.logo), 597, 805);
        Utl.SetUILinear(SplashActivity.this, findViewById(R.id.title), 802, 101);
        Utl.SetUILinear(SplashActivity.this, findViewById(R.id.gif), 105, 41);
    }

    private void onSuccess() {

        gif = findViewById(R.id.gif);
        Glide
                .with(SplashActivity.this)
                .asGif()
                .load(R.drawable.gif)
                .into(gif);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000);


        getOnlineIds();


    }
    /**
     * Cached ids load first, so an offline start or a failed fetch still uses the last saved
     * values.
     */
    private void getOnlineIds() {

        sharedPreferences = getSharedPreferences("bdcPref",Context.MODE_PRIVATE);
        myEdit = sharedPreferences.edit();
        banner = sharedPreferences.getString("banner","11");
        fullscreen = sharedPreferences.getString("fullscreen","11");
        nativeid = sharedPreferences.getString("native","11");
        appopen = sharedPreferences.getString("appopen","11");
        pubid = sharedPreferences.getString("pubid","11");

        if(isNetworkAvailable()) {
            try {
                OkHttpClient client = new OkHttpClient();
                String url = "https://ids-server.example/"+getPackageName()+".txt";
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                // enqueue runs these callbacks off the main thread, so next() is posted back with
                // runOnUiThread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // A non-success status closes the response and goes through onFailure, so
                        // the app still moves on.
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, new IOException("Unexpected code " + response));
                        } else {
                            Headers responseHeaders = response.headers();
                            for (int i = 0; i < responseHeaders.size(); i++) {
                                System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                            }

                            // string() reads the whole body at once.
                            String result = response.body().string();

                            String finalResult = result.trim();

                            // Ids are sent as banner#fullscreen#native#appopen#pubid; a shorter
                            // list keeps the stored ids.
                            String[] finalArray = finalResult.split("#");
                            // "b#f#n#a#p" gives five parts and is accepted, with any parts after
                            // the fifth ignored, while "b#f" gives two and goes to onFailure with
                            // the stored ids untouched.
                            if (finalArray.length < 5) {
                                onFailure(call, new IOException("Unexpected ids " + finalResult));
                                return;
                            }
                            banner = finalArray[0];
                            fullscreen = finalArray[1];
                            nativeid = finalArray[2];
                            appopen = finalArray[3];
                            pubid = finalArray[4];

                            // commit writes synchronously on this background thread, so the ids
                            // are saved before next() is posted.
                            myEdit.putString("banner", banner);
                            myEdit.putString("fullscreen", fullscreen);
                            myEdit.putString("native", nativeid);
                            myEdit.putString("appopen", appopen);
                            myEdit.putString("pubid", pubid);
                            myEdit.commit();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    next();
                                }
                            });
                        }
                    }

                });
            }catch (Exception e){
                // Reached if building or enqueuing the request throws, and then runs next() on the
                // current thread.
                next();
            }
        }else{
            next();
        }

    }
    void next() {
        // Built here, after the ids are settled, because the consent builder takes pubid.
        initConsentSDK(getApplicationContext());

        // The dialog appears only if consent is not yet recorded, a network is present and the
        // user is in the EEA; every other case goes straight to the ad.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Records consent so later launches skip the dialog, then closes the dialog
                    // through its static field.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    loadInterstitial();
                }
            });
        } else {
            loadInterstitial();

        }

    }
    /**
     * The listener drives navigation: a loaded ad is shown at once, and both closing it and
     * failing to load start FirstActivity and finish the splash.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(SplashActivity.this);
        interstitialAd.setAdUnitId(fullscreen);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AppOpenManager.needToShow = false;
                startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                finish();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                finish();
            }

            @Override
            public void onAdLoaded() {
                // Raised while the ad is on screen and cleared in onAdClosed.
                AppOpenManager.needToShow = true;
                interstitialAd.show();
            }
        });

        interstitialAd.loadAd(ConsentSDK.getAdRequest(SplashActivity.this));

    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void initConsentSDK(Context context) {

        // Initialized ConsentSDK
        consentSDK = new ConsentSDK.Builder(SplashActivity.this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(pubid)
                .build();
    }





    /**
     * Consent state is kept in the "consentpreff" file under "isDone", and apply writes it
     * asynchronously.
     */
    void setPref() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Defaults to false, so a fresh install always runs the consent check.
     */
    boolean isConsentDone() {
        return getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false);
    }

}
