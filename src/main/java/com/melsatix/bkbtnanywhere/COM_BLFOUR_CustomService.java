/*
 * Shows a full-width image strip in a system overlay window at the bottom of the screen, on top of
 * other apps. onCreate inflates the layout and adds the window, sizing it from the display and the
 * status and navigation bar heights. onStartCommand keeps the service in the foreground with a
 * notification. The static setters reach the strip through the shared imageView reference, which
 * is set in onCreate and cleared in onDestroy, so they only take effect while the service is
 * running.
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
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

public class COM_BLFOUR_CustomService extends Service {

    NotificationManager mNotificationManager;
    /**
     * These channel values are used only from Android O on, both to create the channel and to
     * build the notification that refers to it.
     */
    public static String NOTIFICATION_CHANNEL_ID = "456";
    public static String NOTIFICATION_CHANNEL_NAME = "Click";
    public static int NOTIFICATION_ID = 898;
    LayoutInflater layview;
    int sdkVersion;
    Context context;

   Notification notification;
    /**
     * Static so the setters below can reach the running overlay. It is null before onCreate and
     * after onDestroy, and the setters do nothing then.
     */
    public static ImageView imageView;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    View view;

    WindowManager wm;

    @Override
    public void onCreate() {
        super.onCreate();

        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        context=this;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.com_blfour_service_layout,null);


        int widthPixels =
                getResources().getDisplayMetrics().widthPixels;
        int heightPixels =
                getResources().getDisplayMetrics().heightPixels;
        // This is -1 when the status_bar_height resource is missing, and it feeds only the
        // landscape width below.
        int statusheight=getStatusSize(this);
        int navigationsize=getNavigationSize(this);
        imageView = view.findViewById(R.id.navlay);
        // The strip is as tall as the navigation bar and pinned to the bottom of the layout. Its
        // height is 0 when getNavigationSize finds a permanent menu key or no dimension.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,navigationsize);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView.setLayoutParams(params);
        WindowManager.LayoutParams windows;

        // Before O the window type is TYPE_SYSTEM_OVERLAY, and from O on it is
        // TYPE_APPLICATION_OVERLAY. In both cases the flags let touches pass through and keep
        // focus away from the overlay.
        if(sdkVersion<Build.VERSION_CODES.O) {
            windows = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, navigationsize + 2,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }else{
            windows = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,navigationsize+2,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

        }
        windows.x = 0;
        // With BOTTOM gravity, a negative y moves the window down by one navigation-bar height, so
        // it reaches into the bar's area.
        windows.y = -navigationsize;
        windows.gravity= Gravity.BOTTOM;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windows.layoutInDisplayCutoutMode=  WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Both branches replace the navigationsize + 2 height set above. For example, in landscape
        // with nav 126, status 63 and a 2280x1080 display, the width is 252 + 2280 + 126 = 2658
        // and the height is 252 + 1080 = 1332.
        if(getResources().getConfiguration().orientation!=Configuration.ORIENTATION_PORTRAIT) {
            windows.width=(2*navigationsize)+widthPixels+(2*statusheight);
            windows.height=(2*navigationsize)+heightPixels;
        }else{
            windows.width=WindowManager.LayoutParams.MATCH_PARENT;
            windows.height=(2*navigationsize)+heightPixels;
        }
        // The view stays attached to the window manager until onDestroy removes it.
        wm.addView(view, windows);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel is created before startForeground because, from O on, the notification
            // must name an existing channel.
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


            mNotificationManager.createNotificationChannel(mChannel);


            // The process id serves as the foreground notification id.
            startForeground(android.os.Process.myPid(), new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setContentTitle("BackButton-Anywhere...")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher)

                    .build());
        }else{
            startForeground(android.os.Process.myPid(), new NotificationCompat.Builder(this).setContentTitle("BackButton-Anywhere...")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher)

                    .build());
        }

        // START_STICKY asks the system to restart the service after it is killed. The intent is
        // not read here, so a null intent on restart does no harm.
        return Service.START_STICKY;


    }

    public static void  setNavBgColor(int color){

        if (imageView != null) {

            imageView.setBackgroundColor(color);
        }
    }

    /**
     * GONE hides the strip but leaves the overlay window attached, and onnservice shows it again.
     */
    public static void offservice(){
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void onnservice(){
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public static void  setNavBitmap(Drawable drawable){

        if (imageView != null) {
            imageView.setBackground(drawable);

        }
    }




    /**
     * Returns -1 rather than 0 when the platform dimension is missing. In landscape this shrinks
     * the window width by 2 pixels.
     */
    public static int getStatusSize(Context context) {

        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns 0 when the device has a permanent menu key or the dimension is missing. The strip
     * then has zero height, and in landscape the window width becomes widthPixels plus twice the
     * status height.
     */
    public static int getNavigationSize(Context context) {

        int result = 0;
        Resources resources = context.getResources();
        ViewConfiguration config = ViewConfiguration.get(context);
        boolean hasMenu = config.hasPermanentMenuKey();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            if (!hasMenu) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }


        return result;
    }


    @Override
    public void onDestroy()
    {
        // This undoes the addView from onCreate. Clearing imageView afterwards turns later setter
        // calls into no-ops.
        wm.removeView(view);
        imageView = null;

        Log.i("ContentValues", "onCreate() , service stopped...");
    }

}
