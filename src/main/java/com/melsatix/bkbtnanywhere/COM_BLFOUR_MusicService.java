/*
 * Shows an audio visualizer in a window drawn over other apps along the bottom of the screen, and
 * keeps it running as a foreground service. onCreate inflates the layout, sizes the bar views to
 * the navigation bar height, starts the Visualizer through initViz and adds the overlay.
 * onStartCommand posts the notification that keeps the service in the foreground. FFT captures
 * arrive on the static datacapture listener, which shows or hides the shared visualizerView and
 * feeds it each non-silent frame. onDestroy removes the window, releases the Visualizer through
 * stopViz and clears the static views, so later callbacks do nothing.
 */
package com.melsatix.bkbtnanywhere;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.melsatix.music.COM_BLFOUR_BarGraphCOMLWFOURRenderer;
import com.melsatix.music.COM_BLFOUR_VisualizerView;

public class COM_BLFOUR_MusicService extends Service {


    Context cn;
    LayoutInflater layview;
    View view;
    WindowManager wm;

    /**
     * Channel id and name are passed to NotificationChannel on Android O and later; the pre-O
     * builder uses no channel.
     */
    public static String NOTIFICATION_CHANNEL_ID = "123";
    public static String NOTIFICATION_CHANNEL_NAME = "Click";
    NotificationManager mNotificationManager;
    /**
     * Cached SDK_INT, used to pick the overlay window type and the cutout mode.
     */
    int sdkVersion;

    public COM_BLFOUR_MusicService() {
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only through start requests.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        sdkVersion = android.os.Build.VERSION.SDK_INT;

        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // It is inflated with no parent because the view becomes the root of a separate window
        // added through WindowManager.
        view = inflater.inflate(R.layout.com_blfour_service_layout2, null);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;
        // The status bar height is -1 when that dimension is absent.
        int statusBarHeight = getStatusSize(COM_BLFOUR_MusicService.this);
        // navBarHeight sets the height of both bar views, and the offset and extra size of the
        // overlay window.
        int navBarHeight = getNavigationSize(COM_BLFOUR_MusicService.this);


        // Both views are assigned before initViz runs, because setupVisualizer needs
        // visualizerView already set to attach the renderer and to make the view visible.
        imageViews = view.findViewById(R.id.navlay);

        visualizerView = view.findViewById(R.id.vvservice);

        // Both views share one LayoutParams object: full width, navigation-bar height and pinned
        // to the parent's bottom, so the bar graph covers the navigation bar area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, navBarHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageViews.setLayoutParams(lp);
        visualizerView.setLayoutParams(lp);


        initViz(this);

        // Overlay window that neither takes focus nor receives touches
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                navBarHeight + 2,
                sdkVersion < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ,
                PixelFormat.TRANSLUCENT
        );

        // With BOTTOM gravity, y counts upward from the bottom edge, so -navBarHeight moves the
        // window down by one navigation-bar height; both SDK branches use the same offset.
        params.x = 0;

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.y = -navBarHeight;


        } else {

            params.y = -navBarHeight;
        }
        params.gravity = Gravity.BOTTOM;


        // On Android P and later the window may extend into display cutouts on the short edges
        // instead of being pushed away from a notch.
        if (sdkVersion >= android.os.Build.VERSION_CODES.P) {

            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // The orientation branch replaces the width and height given in the constructor. In
        // portrait, with navBarHeight 126 and deviceHeight 2000, the window is 126 * 2 + 2000 =
        // 2252 px tall.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            params.height = navBarHeight * 2 + deviceHeight;


        } else {

            // The landscape width adds twice the status bar height and twice the navigation bar
            // height to the screen width: status 63, width 2000 and nav 126 give 126 + 2000 + 252
            // = 2378 px. A status height of -1 takes 2 px off.
            params.width = statusBarHeight * 2 + deviceWidth + navBarHeight * 2;

            params.height = navBarHeight * 2 + deviceHeight;

        }

        // This window type needs overlay permission; without it addView throws and onCreate fails.
        wm.addView(view, params);


    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Notification notification;

        // On O and later the channel must exist before a notification is posted to it; creating it
        // again with the same id does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(channel);

            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("BackButton-Anywhere...")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            // The process id doubles as the notification id, which only has to be non-zero. A
            // service started with startForegroundService must reach this call soon after it
            // starts, or the system stops the app.
            startForeground(android.os.Process.myPid(), notification);

        } else {

            notification = new NotificationCompat.Builder(this)
                    .setContentTitle("BackButton-Anywhere...")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            startForeground(android.os.Process.myPid(), notification);

        }

        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    /**
     * Static so the capture listener and stopViz can reach them without a service instance; each
     * onCreate overwrites them and onDestroy clears them.
     */
    public static Visualizer visualizer;
    /**
     * Rate in millihertz, as Visualizer expects; it is set in initViz.
     */
    public static int captureRate;
    public static COM_BLFOUR_VisualizerView visualizerView;
    public static ImageView imageViews;

    /**
     * The order matters: the capture size can only change while the Visualizer is disabled, so it
     * is disabled, sized, given the listener and then enabled. Session 0 attaches to the global
     * output mix, so the bars follow audio from any app.
     */
    public static void initViz(final Context context) {

        visualizer = new Visualizer(0);
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(256);
        // Three quarters of the maximum: if the maximum were 20000 mHz, this gives 20000 - 5000 =
        // 15000 mHz, or 15 captures per second.
        captureRate = Visualizer.getMaxCaptureRate() - (Visualizer.getMaxCaptureRate() / 4);
        // The flags false and true mean only FFT captures are delivered, so onWaveFormDataCapture
        // is never needed.
        visualizer.setDataCaptureListener(new datacapture(context), captureRate, false, true);
        visualizer.setEnabled(true);
        setupVisualizer(context);

        if (visualizerView != null) {

            visualizerView.setVisibility(View.VISIBLE);


        }
    }

    static public class datacapture implements Visualizer.OnDataCaptureListener {
        Context con;

        public datacapture(Context con) {
            this.con = con;

        }

        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int i) {

        }

        /**
         * With a capture size of 256, frames here are 256 bytes. A null or all-zero frame, as
         * during silence, hides the view; the next non-zero frame shows it again and draws.
         * Visibility is changed only when it differs, which avoids repeated setVisibility calls.
         */
        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int i) {

            if (visualizerView != null) {

                if (bytes != null && !checkArr(bytes)) {
                    if (visualizerView.getVisibility() == View.GONE) {
                        visualizerView.setVisibility(View.VISIBLE);
                    }
                    visualizerView.updateVisualizerFFT(bytes);
                } else {
                    if (visualizerView.getVisibility() == View.VISIBLE) {
                        visualizerView.setVisibility(View.GONE);
                    }
                }
            }

        }
    }


    /**
     * Returns false at the first non-zero byte, otherwise true; an empty array also returns true.
     */
    static public boolean checkArr(byte[] arr) {

        for (byte abyte : arr) {
            if (abyte != 0) {
                return false;
            }
        }

        return true;

    }

    /**
     * Releases the native Visualizer and nulls the field, so a second call skips the release. The
     * view is hidden but kept.
     */
    public static void stopViz() {

        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }

        if (visualizerView != null) {

            visualizerView.setVisibility(View.GONE);

        }

    }


    /**
     * The size comes from preferences and is used directly as the paint's stroke width. It also
     * picks the renderer's line width: 15 gives 5, 10 gives 4 and any other value gives 2.
     */
    private static void setupVisualizer(Context context) {

        int size = com.melsatix.music.COM_BLFOUR_Sp.getSize(context, com.melsatix.music.COM_BLFOUR_Constant.prefname, com.melsatix.music.COM_BLFOUR_Constant.size);
        int lineWidth = 2;


        if (size == 15) {
            lineWidth = 5;
        } else if (size == 10) {
            lineWidth = 4;
        } else {
            lineWidth = 2;
        }


        Paint paint = new Paint();
        paint.setStrokeWidth(size);
        paint.setAntiAlias(true);
        // Red-orange at alpha 200 out of 255, so the bars are slightly translucent.
        paint.setColor(Color.argb(200, 227, 69, 53));

        COM_BLFOUR_BarGraphCOMLWFOURRenderer renderer = new COM_BLFOUR_BarGraphCOMLWFOURRenderer(context, lineWidth, paint, false);

        if (visualizerView != null) {

            // Clearing first leaves exactly one bar-graph renderer on the view, however often
            // setup runs.
            visualizerView.clearRenderers();
            visualizerView.addRenderer(renderer);

        }
    }


    @Override
    public void onDestroy() {

        // The window is removed before the statics are cleared. The listener checks visualizerView
        // for null, so once it is nulled, late FFT callbacks are ignored.
        wm.removeView(view);
        stopViz();
        visualizerView = null;
        imageViews = null;

        Log.i("ContentValues", "onCreate() , service stopped...");
    }


    public static int getStatusSize(Context context) {
        int statusBarHeight= -1;
        // Looks up the framework dimension by name at runtime; an identifier of 0 means it was not
        // found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int getNavigationSize(Context context) {
        Resources resources = context.getResources();
        // The identifier is passed on unchecked: if the dimension does not exist, resourceId is 0
        // and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }



}
