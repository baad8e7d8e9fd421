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
import java.util.ArrayList;

public class SetemojiActivity extends Activity {
    InterstitialAd interstitialAd;

        /**
         * Position of the last tapped row, used as the index into fileemojisserv.
         */
        public static int z;

        /**
         * Display URLs; the adapter holds this same list object.
         */
        public static ArrayList<String> fileemoji = new ArrayList<String>();
        /**
         * Bare asset names that match fileemoji position for position.
         */
        public static ArrayList<String> fileemojisserv = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setemoji);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final RelativeLayout layout = findViewById(R.id.pop1);

        loadInterstitial();
        final ListView listView = findViewById(R.id.list);
        // Each helper lists the folder on its own, so their order does not matter, and a throw in
        // the first skips the second.
        try {
            getemojiforserv();
            getemoji();
        } catch (IOException e) {
            e.printStackTrace();
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Utl.SetUIRelativeVivo(SetemojiActivity.this,findViewById(R.id.back),55, 55);
        Utl.SetUIRelative(SetemojiActivity.this,findViewById(R.id.topbar),1080, 150);

        COM_BLFOUR_GalleryAdapter adapter = new COM_BLFOUR_GalleryAdapter(SetemojiActivity.this, fileemoji);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                z = position;
                AssetManager assetManager = getAssets();
                Drawable drawable = null;
                // Tapping row 0 opens "emojinav/" plus the first bare name; the index is valid
                // only while both lists were built from the same listing.
                try (InputStream in = assetManager.open("emojinav/"+fileemojisserv.get(z))) {
                    drawable = Drawable.createFromStream(in, null);
                    COM_BLFOUR_CustomService.setNavBitmap(drawable);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // Finishes whether or not the image loaded, and shows no ad on this path.
                finish();
            }
        });
    }
    private String[] getemoji() throws IOException {
        String[] files = getAssets().list("emojinav");
        fileemoji.removeAll(fileemoji);
        for (int i=0;i<files.length;i++){
            files[i] = "file:///android_asset/emojinav/"+files[i];
            fileemoji.add(files[i]);
        }
        return files;
    }
    /**
     * Keeps bare names for AssetManager.open, which takes paths relative to the assets root.
     */
    private String[] getemojiforserv() throws IOException {
        String[] files = getAssets().list("emojinav");
        fileemojisserv.removeAll(fileemojisserv);
        for (int i=0;i<files.length;i++){
            fileemojisserv.add(files[i]);
        }
        return files;
    }

    @Override
    public void onBackPressed() {
        // Shows the ad only if it has loaded, and finishes in onAdClosed; otherwise it finishes at
        // once without calling super.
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
        interstitialAd = new InterstitialAd(SetemojiActivity.this);
        // Unit id comes from SplashActivity.fullscreen, so it reflects whatever ids the splash
        // screen last loaded.
        interstitialAd.setAdUnitId(SplashActivity.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(SetemojiActivity.this));

    }
}
