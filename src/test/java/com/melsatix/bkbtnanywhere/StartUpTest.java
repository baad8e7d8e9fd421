/*
 * Robolectric tests that follow the app's start-up from the outside. Each test seeds the "bdcPref"
 * preferences or the static flags on SplashActivity and AppOpenManager, builds an activity, then
 * reads the next started intent or the ad field. In one test, ShadowIdsServer replaces OkHttp's
 * RealCall.enqueue and answers on its own thread, so that test joins the thread and then idles the
 * main looper before asserting.
 */
package com.melsatix.bkbtnanywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Start-up, the device without a soft navigation bar and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void splashReadsStoredIdsOfflineAndLeadsThroughFirstActivityToTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both ids are stored before the splash reads them.
        app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit()
                .putString("fullscreen", "stored-fullscreen").putString("appopen", "stored-appopen").commit();
        // A null active network makes the device look offline, so the ids asserted below must come
        // from the stored preferences.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs whatever the splash posted to the main looper, so its start of the next activity
        // has happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("stored-fullscreen", SplashActivity.fullscreen);
        assertEquals("stored-appopen", SplashActivity.appopen);
        Intent first = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The intent the splash started is passed to FirstActivity, so it sees the same extras.
        FirstActivity firstActivity = Robolectric.buildActivity(FirstActivity.class, first).setup().get();
        assertEquals(COM_BLFOUR_MainActivity.class.getName(),
                shadowOf(firstActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The ids server: answers each call with code and body, on a thread of its own as OkHttp does. */
    @Implements(className = "okhttp3.RealCall")
    public static class ShadowIdsServer {
        /**
         * The fields are static so the test can set the answer before the splash makes its call.
         */
        static int code;
        static String body;
        /**
         * Holds the most recent answering thread so the test can join it.
         */
        static Thread answer;
        @RealObject
        Call call;

        @Implementation
        protected void enqueue(Callback callback) {
            // The response is built on the call's own request; a null media type leaves the body
            // untyped.
            Response response = new Response.Builder().request(call.request()).protocol(Protocol.HTTP_1_1)
                    .code(code).message("ids").body(ResponseBody.create(null, body)).build();
            // A separate thread mirrors OkHttp's asynchronous dispatch, so the splash's callback
            // runs off the main thread as it would in the app.
            answer = new Thread(() -> {
                try {
                    callback.onResponse(call, response);
                } catch (IOException e) {
                    // OkHttp only logs what onResponse throws.
                }
            });
            answer.start();
        }
    }

    /**
     * okhttp3 must be instrumented for the RealCall shadow to take effect.
     */
    @Test
    @Config(instrumentedPackages = "okhttp3", shadows = ShadowIdsServer.class)
    public void aRefusedOrShortIdsAnswerKeepsTheStoredIdsAndStartUpGoesOn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit()
                .putString("fullscreen", "stored-fullscreen").commit();
        // Two answers: a 404 with an empty body, and a 200 whose body is "one#two"; after each,
        // the stored fullscreen id must survive and the splash must still start FirstActivity.
        for (String[] answer : new String[][]{{"404", ""}, {"200", "one#two"}}) {
            ShadowIdsServer.code = Integer.parseInt(answer[0]);
            ShadowIdsServer.body = answer[1];
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Joining first ensures the callback has finished before idle runs anything it posted
            // to the main looper.
            ShadowIdsServer.answer.join();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("stored-fullscreen", SplashActivity.fullscreen);
            assertEquals(FirstActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void mainScreenWithoutSoftNavigationBarOpensNothaving() {
        // Under Robolectric's default device, the main screen starts COM_BLFOUR_Nothaving at once
        // and finishes itself.
        COM_BLFOUR_MainActivity main = Robolectric.buildActivity(COM_BLFOUR_MainActivity.class).setup().get();
        assertEquals(COM_BLFOUR_Nothaving.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void comingToTheForegroundAsksForTheAppOpenAd() {
        // Both flags are cleared so that neither can hold back the ad request.
        SplashActivity.checkAds = 0;
        AppOpenManager.needToShow = false;
        // The host's part: Android creates the manifest's providers, which starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppOpenManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenManager;
        assertNull(manager.appOpenAd);
        // Starting an activity brings the process to the foreground; afterwards the manager must
        // hold an ad.
        Robolectric.buildActivity(COM_BLFOUR_Nothaving.class).setup();
        assertNotNull(manager.appOpenAd);
    }

    @Test
    public void noAppOpenAdOverAnInterstitialOrWhileTheSplashHandlesAds() {
        AppOpenManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenManager;
        SplashActivity.checkAds = 0;
        AppOpenManager.needToShow = true;
        // onStart is called directly, once with each flag set, and neither call may produce an ad.
        manager.onStart();
        assertNull(manager.appOpenAd);
        SplashActivity.checkAds = 1;
        AppOpenManager.needToShow = false;
        manager.onStart();
        assertNull(manager.appOpenAd);
    }
}
