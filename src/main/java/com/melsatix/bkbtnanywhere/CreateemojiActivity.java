/*
 * Lets the user type emojis, splits them out of the text and puts them into the static text views
 * t1 to t4 of COM_BLFOUR_MainActivity. It then passes that activity's sample to getBitmap and
 * hands the bitmap to COM_BLFOUR_CustomService as the navigation bar image. The save handler
 * clears all four text views, counts emojis with getCountEmoji, peels that many off the end of the
 * input into alemoji and fills the views according to the count. Only two, three or four emojis
 * are accepted. A back press shows a preloaded interstitial before the screen closes.
 */
package com.melsatix.bkbtnanywhere;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class CreateemojiActivity extends Activity {

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createemoji);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadInterstitial();

        RelativeLayout pop = findViewById(R.id.pop2);
        EditText enter = findViewById(R.id.enter);
        ImageView save = findViewById(R.id.save);


        Utl.SetUIRelativeVivo(this, pop, 940, 727);
        Utl.SetUILinear(this, enter, 780, 120);
        Utl.SetUILinear(this, save, 260, 98);


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                COM_BLFOUR_MainActivity.t1.setText("");
                COM_BLFOUR_MainActivity.t2.setText("");
                COM_BLFOUR_MainActivity.t3.setText("");
                COM_BLFOUR_MainActivity.t4.setText("");

                String emojitext = enter.getText().toString();
                // alemoji is a field that every press reuses, so it is emptied first to keep
                // earlier emojis from carrying over.
                alemoji.removeAll(alemoji);
                int countemoji = COM_BLFOUR_MainActivity.getCountEmoji(emojitext);

                // The loop runs until it has collected countemoji pieces; a piece that isEmoji
                // rejects is dropped without advancing i.
                if (countemoji > 0) {
                    // Take emojis off the end of the text one at a time
                    int i = 0;
                    while (i < countemoji) {
                        try {
                            char aChar = emojitext.charAt(emojitext.length() - 1);
                            String e;
                            // A trailing low surrogate ends a two-char surrogate pair; a trailing
                            // high surrogate makes it take three chars; otherwise one char. Only
                            // pieces isEmoji accepts count toward countemoji.
                            if (Character.isHighSurrogate(aChar)) {
                                e = emojitext.substring(emojitext.length() - 3, emojitext.length());
                                emojitext = emojitext.substring(0, emojitext.length() - 3);
                            } else if (Character.isLowSurrogate(aChar)) {
                                e = emojitext.substring(emojitext.length() - 2, emojitext.length());
                                emojitext = emojitext.substring(0, emojitext.length() - 2);
                            } else {
                                e = emojitext.substring(emojitext.length() - 1, emojitext.length());
                                emojitext = emojitext.substring(0, emojitext.length() - 1);
                            }

                            // Only accepted pieces are collected and counted, so non-emoji
                            // characters between the emojis are skipped.
                            if (COM_BLFOUR_MainActivity.isEmoji(e)) {
                                alemoji.add(e);
                                i++;
                            }
                        } catch (Exception ef) {
                            Log.e("JJJ", ef.toString());
                        }
                    }
                }
                // alemoji holds the emojis with the last typed first, so the views are filled from
                // the highest index. For input "AB" the list is [B, A], giving t2 = A and t3 = B,
                // while t1 and t4 stay empty from the clearing above.
                if (alemoji.size() == 2) {
                    try {
                        COM_BLFOUR_MainActivity.t2.setText(alemoji.get(1));
                        COM_BLFOUR_MainActivity.t3.setText(alemoji.get(0));

                        // The bitmap is made after the texts are set. The activity finishes only
                        // if getBitmap and setNavBitmap do not throw; otherwise it stays open with
                        // the new texts.
                        Bitmap b = COM_BLFOUR_MainActivity.getBitmap(COM_BLFOUR_MainActivity.sample);
                        COM_BLFOUR_CustomService.setNavBitmap(new BitmapDrawable(getResources(), b));
                        finish();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                } else if (alemoji.size() == 3) {
                    // For three emojis the typed order runs through t1, t2 and t3: input "ABC"
                    // gives the list [C, B, A], so t1 = A, t2 = B and t3 = C, and t4 stays empty.
                    try {
                        COM_BLFOUR_MainActivity.t1.setText(alemoji.get(2));
                        COM_BLFOUR_MainActivity.t2.setText(alemoji.get(1));
                        COM_BLFOUR_MainActivity.t3.setText(alemoji.get(0));

                        Bitmap b = COM_BLFOUR_MainActivity.getBitmap(COM_BLFOUR_MainActivity.sample);
                        COM_BLFOUR_CustomService.setNavBitmap(new BitmapDrawable(getResources(), b));
                        finish();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if (alemoji.size() == 4) {
                    try {
                        // With four emojis, each view gets one, in typed order.
                        COM_BLFOUR_MainActivity.t1.setText(alemoji.get(3));
                        COM_BLFOUR_MainActivity.t2.setText(alemoji.get(2));
                        COM_BLFOUR_MainActivity.t3.setText(alemoji.get(1));
                        COM_BLFOUR_MainActivity.t4.setText(alemoji.get(0));

                        Bitmap b = COM_BLFOUR_MainActivity.getBitmap(COM_BLFOUR_MainActivity.sample);
                        COM_BLFOUR_CustomService.setNavBitmap(new BitmapDrawable(getResources(), b));
                        finish();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // Reached for zero, one, or more than four collected emojis; the only other
                    // change is that the text views were cleared.
                    Toast.makeText(CreateemojiActivity.this, "Enter only 4 emojis", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }


    /**
     * The save handler fills this list in reverse typing order.
     */
    ArrayList<String> alemoji = new ArrayList<>();


    @Override
    public void onBackPressed() {


        // When the interstitial has loaded, needToShow is true while it is shown and the activity
        // finishes when it closes; otherwise the activity finishes at once.
        if (interstitialAd.isLoaded()) {
            AppOpenManager.needToShow = true;
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    AppOpenManager.needToShow = false;

                    CreateemojiActivity.this.finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }

    }

    /**
     * It is loaded in onCreate so that it may be ready by the time back is pressed.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }


}
