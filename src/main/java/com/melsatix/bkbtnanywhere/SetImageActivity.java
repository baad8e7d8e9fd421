package com.melsatix.bkbtnanywhere;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;

public class SetImageActivity extends Activity {
    /**
     * Position of the last tapped row, used as the index into fileThumbsserv.
     */
    public static int x;
    public static int z;
    InterstitialAd interstitialAd;
    /**
     * Same URL array that getImage also copies into fileThumbs.
     */
    public static String[] imageUrls;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final RelativeLayout layout = findViewById(R.id.pop1);

        // Loading starts here so the ad may be ready by the time the user taps; the exits only
        // check isLoaded and never wait.
        loadInterstitial();


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        Utl.SetUIRelativeVivo(SetImageActivity.this,findViewById(R.id.back),55, 55);
        Utl.SetUIRelative(SetImageActivity.this,findViewById(R.id.topbar),1080, 150);

        final ListView listView = findViewById(R.id.list);

        // If the asset listing throws, neither list is cleared, so the adapter shows whatever the
        // lists held before.
        try {
            imageUrls = getImage();
            getImageforserv();
        } catch (IOException e) {
            e.printStackTrace();
        }
        COM_BLFOUR_GalleryAdapter adapter = new COM_BLFOUR_GalleryAdapter(SetImageActivity.this, COM_BLFOUR_MainActivity.fileThumbs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                x = position;
                AssetManager assetManager = getAssets();
                Drawable drawable = null;
                // The row index works for the name list only because both lists come from listings
                // of the same folder, built in step; tapping row 2 opens "Imagenav/" plus the
                // third name.
                try (InputStream in = assetManager.open("Imagenav/"+COM_BLFOUR_MainActivity.fileThumbsserv.get(x))) {
                    drawable = Drawable.createFromStream(in, null);
                    // If opening the asset throws, this call is skipped and the navigation image
                    // stays as it was.
                    COM_BLFOUR_CustomService.setNavBitmap(drawable);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                if(interstitialAd.isLoaded()){
                    // The flag stays raised while the interstitial is on screen and is cleared in
                    // onAdClosed.
                    AppOpenManager.needToShow = true;
                    // Attaching the listener before show() makes closing the ad finish this
                    // screen.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            AppOpenManager.needToShow = false;
                            finish();
                        }});
                    interstitialAd.show();
                }else {
                    finish();
                }
            }
        });

    }


    private String[] getImage() throws IOException {
        String[] files = getAssets().list("Imagenav");
        COM_BLFOUR_MainActivity.fileThumbs.removeAll(COM_BLFOUR_MainActivity.fileThumbs);
        for (int i=0;i<files.length;i++){
            files[i] = "file:///android_asset/Imagenav/"+files[i];
            COM_BLFOUR_MainActivity.fileThumbs.add(files[i]);
        }
        return files;
    }
    /**
     * Keeps bare names, since AssetManager.open takes paths relative to the assets root.
     */
    private String[] getImageforserv() throws IOException {
        String[] files = getAssets().list("Imagenav");
        COM_BLFOUR_MainActivity.fileThumbsserv.removeAll(COM_BLFOUR_MainActivity.fileThumbsserv);
        for (int i=0;i<files.length;i++){
            COM_BLFOUR_MainActivity.fileThumbsserv.add(files[i]);
        }
        return files;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only through finish here or in
        // onAdClosed.
        if(interstitialAd.isLoaded()){
            AppOpenManager.needToShow = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AppOpenManager.needToShow = false;
                    finish();
                }});
            interstitialAd.show();
        }else {
            finish();
        }

    }
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(SetImageActivity.this);
        // Uses the fullscreen unit id that SplashActivity loads from preferences or the server.
        interstitialAd.setAdUnitId(SplashActivity.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(SetImageActivity.this));

    }
}
