/*
 * Settings screen for the music bar overlay: it scales its controls, shows a banner, preloads an
 * interstitial ad and writes the user's choices to preferences. A spinner stores the bar height as
 * 1 to 3. A toggle starts or stops COM_BLFOUR_MusicService and keeps its on/off state under the
 * key musicserv. A color picker saves the chosen bar color. Leaving the screen goes through
 * onBackPressed, which shows the interstitial first when it has loaded.
 */
package com.melsatix.bkbtnanywhere;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;

public class COM_BLFOUR_Music_setting extends Activity {

    ImageView barcolor, servicebtn, back;
    Spinner spinner;
    int initialcolor = Color.BLUE;
    /**
     * Spinner labels; positions 0 to 2 are stored as heights 1 to 3.
     */
    String[] barcategory = {"Large", "Mediam", "Small"};
    /**
     * Mirrors the saved musicserv flag and decides whether the next press of the toggle stops or
     * starts the service.
     */
    boolean mon;
    private FrameLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_blfour_activity_music_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The ads load first; loadBanner needs the content view already set so it can find its
        // container.
        loadBanner();
        loadInterstitial();

        barcolor = findViewById(R.id.setbarcolor);
        servicebtn = findViewById(R.id.btnonoff);
        back = findViewById(R.id.back);
        spinner = findViewById(R.id.spinner);
        tools = findViewById(R.id.tools);

        Utl.SetUILinear(this, findViewById(R.id.topbar), 1080, 150);
        Utl.SetUILinearVivo(this, back, 55, 55);
        Utl.SetUILinear(this, servicebtn, 150, 74);
        Utl.SetUILinear(this, spinner, 259, 90);
        Utl.SetUILinear(this, barcolor, 480, 126);
        Utl.SetUILinear(this, findViewById(R.id.toggleBox), 980, 160);
        Utl.SetUILinear(this, findViewById(R.id.toggleBox1), 980, 160);

        Utl.SetUILinear(this, barcolor, 480, 126);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(COM_BLFOUR_Music_setting.this, R.layout.dropdown_list, barcategory);
        spinner.setAdapter(adapter);
        // The spinner also reports its initial selection, so it starts on the stored size, which
        // that report stores again.
        spinner.setSelection(com.melsatix.music.COM_BLFOUR_Sp.getHeight(this, com.melsatix.music.COM_BLFOUR_Constant.prefname, com.melsatix.music.COM_BLFOUR_Constant.barheight) - 1);
        // The stored height is position + 1: choosing "Mediam" at position 1 saves 2.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bheight = position + 1;
                com.melsatix.music.COM_BLFOUR_Sp.saveHeight(COM_BLFOUR_Music_setting.this, com.melsatix.music.COM_BLFOUR_Constant.prefname, com.melsatix.music.COM_BLFOUR_Constant.barheight, bheight);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The new instance is discarded; only the static pref and editor of COM_BLFOUR_MyUtils are
        // used below.
        new COM_BLFOUR_MyUtils(COM_BLFOUR_Music_setting.this);
        mon = COM_BLFOUR_MyUtils.pref.getBoolean("musicserv", false);

        // The button image comes from the stored flag alone; the code does not check whether the
        // service is actually running.
        int myimg;
        if (mon) {
            myimg = R.drawable.togal_pressed;
        } else {
            myimg = R.drawable.togal_unpressed;
        }
        servicebtn.setImageResource(myimg);


        servicebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When mon is true the press stops the service, otherwise it starts it; the image
                // switches first and mon flips afterward.
                if (mon) {
                    servicebtn.setImageResource(R.drawable.togal_unpressed);

                    Intent servi = new Intent(COM_BLFOUR_Music_setting.this, COM_BLFOUR_MusicService.class);
                    stopService(servi);

                } else {

                    servicebtn.setImageResource(R.drawable.togal_pressed);

                    Intent servi = new Intent(COM_BLFOUR_Music_setting.this, COM_BLFOUR_MusicService.class);

                    // From O onward the service has to be started as a foreground service, and it
                    // then calls startForeground in its onStartCommand.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(servi);
                    } else {
                        startService(servi);
                    }
                }
                mon = !mon;
                // commit writes synchronously, so the flag is stored before onClick returns and
                // the next onCreate reads the new state.
                COM_BLFOUR_MyUtils.editor.putBoolean("musicserv", mon);
                COM_BLFOUR_MyUtils.editor.commit();
            }
        });


        barcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The picker always opens on initialcolor, which is blue; the saved color is not
                // read back here.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(COM_BLFOUR_Music_setting.this, initialcolor,
                        new AmbilWarnaDialog.OnAmbilWarnaListener() {

                            public void onOk(AmbilWarnaDialog dialog, int color) {
                                // color is the color selected by the user.

                                com.melsatix.music.COM_BLFOUR_Sp.saveMColor(COM_BLFOUR_Music_setting.this, com.melsatix.music.COM_BLFOUR_Constant.prefname, com.melsatix.music.COM_BLFOUR_Constant.mcolor, color);

                            }

                            public void onCancel(AmbilWarnaDialog dialog) {
                                // cancel was selected by the user
                            }
                        });

                dialog.show();


            }
        });


    }

    int bheight;


    InterstitialAd interstitialAd;
    RelativeLayout tools;


    @Override
    public void onBackPressed() {


        // If the interstitial has loaded, needToShow is true while it is on screen and is reset
        // when it closes, and only then does the activity finish. Otherwise the activity finishes
        // at once. The listener is set just before show, so closing this ad is what ends the
        // screen.
        if (interstitialAd.isLoaded()) {
            AppOpenManager.needToShow = true;
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    AppOpenManager.needToShow = false;

                    COM_BLFOUR_Music_setting.this.finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }

    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        // Ad unit ids come from static fields of SplashActivity, and the request comes from
        // ConsentSDK.
        interstitialAd.setAdUnitId(SplashActivity.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner);
        // The AdView is attached to its container before its size is set and it loads.
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * The adaptive banner width is the screen width in dp: 1080 px at density 2.75 gives (int)
     * 392.7 = 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


}
