/*
 * Builds the settings screen for COM_BLFOUR_CustomService, including the background color it gives
 * its navigation bar. onCreate first runs the first-launch device check. It then sends devices
 * without a software navigation bar to COM_BLFOUR_Nothaving, and chains the overlay check into the
 * runtime permission request; refusing either finishes the activity. The toggle button starts or
 * stops the service and stores its state under "onoff", the color picker hands the chosen color to
 * the service, and the other buttons open the image, emoji and music screens. Static helpers list
 * bundled assets into shared static lists, count emoji characters, and measure the screen height
 * left below the app, which onResume uses to show or hide a text view.
 */
package com.melsatix.bkbtnanywhere;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class COM_BLFOUR_MainActivity extends Activity {
    ImageView servicebtn, setimage,selectcolor, create_emoji,setemoji,setmusic,back;
    static LinearLayout sample;
    RelativeLayout rlay;
    public static ArrayList<String> fileThumbs = new ArrayList<>();
    public static ArrayList<String> fileemoji = new ArrayList<>();
    public static ArrayList<String> fileThumbsserv = new ArrayList<>();
    public static ArrayList<String> fileemojisserv = new ArrayList<>();
    static TextView t1, t2, t3, t4;
    LinearLayout ishare, irate, ipolicy, pop2;
    public static String[] imageUrls;
    public static int x, z;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    Context context;
    boolean is_first_time = false;
    String TITLE;
    String PACKAGE_NAME;
    String PACKAGE_ACITIVITY;

    boolean homeKey,backKey,recentKey,soft,bon,bflash;

    /**
     * Request code for the runtime permission request. onRequestPermissionsResult matches on it.
     */
    final int REQUEST_CODE = 102;
    /**
     * Request code for the overlay settings screen. onActivityResult matches on it.
     */
    int REQUEST_OVERLAY = 101;
    /**
     * onOk never updates this, so every color dialog opens at Color.BLUE.
     */
    int initialcolor=Color.BLUE;
    TextView textView;
    ArrayList<String> alemoji = new ArrayList<>();
    boolean b = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_blfour_activity_main);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        context = this;
        SplashActivity.checkAds = 0;

        // Runs before the navigation bar test, so the auto-start dialog or settings screen can be
        // launched even on a device that is about to be redirected.
        checkFirstLaunch();

        backKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        homeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        recentKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_MENU);

        soft = hasNavBar(getResources());

        // finish() only schedules the close, so the rest of onCreate still runs on this instance;
        // checkSoftNav below skips the overlay and permission flow because soft is false.
        if (!soft) {
            Intent intent = new Intent(this, COM_BLFOUR_Nothaving.class);
            startActivity(intent);
            finish();
        }

        servicebtn=findViewById(R.id.btnonoff);
        selectcolor=findViewById(R.id.selectcolor);
        setimage=findViewById(R.id.setimage);
        setmusic=findViewById(R.id.setmusic);
        setemoji=findViewById(R.id.setemoji);
        create_emoji=findViewById(R.id.createemoji);
        back=findViewById(R.id.back);
        textView=findViewById(R.id.textview1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        t1 = findViewById(R.id.em1);
        t2 = findViewById(R.id.em2);
        t3 = findViewById(R.id.em3);
        t4 = findViewById(R.id.em4);
        sample = findViewById(R.id.sample);

        Utl.SetUILinearVivo(this,back, 55, 55);

        Utl.SetUILinear(this, selectcolor, 441, 205);
        Utl.SetUILinear(this,setimage , 441, 205);
        Utl.SetUILinear(this, setmusic, 441, 205);
        Utl.SetUILinear(this,create_emoji,441,205);
        Utl.SetUILinear(this,setemoji,441,205);

        Utl.SetUILinear(this,servicebtn,150,75);

        Utl.SetUILinear(this,findViewById(R.id.toggleBox),990,173);

        Utl.SetUILinear(this,findViewById(R.id.topbar),1080, 150);

        new COM_BLFOUR_MyUtils(this);

        // Read after constructing COM_BLFOUR_MyUtils with this activity. The stored "onoff" flag
        // picks the toggle's starting image and is the state the first click flips.
        bon = COM_BLFOUR_MyUtils.pref.getBoolean("onoff", false);

        // When a software bar is present, this starts the overlay check, then the permission
        // request.
        checkSoftNav();

        int icon = bon?R.drawable.check_presed:R.drawable.check_unpresed;
        servicebtn.setImageResource(icon);

        servicebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // bon is flipped only after the service is stopped or started, so inside this
                // block it still holds the state from before the click.
                if(bon == true){

                    servicebtn.setImageResource(R.drawable.check_unpresed);

                    Intent intent = new Intent(COM_BLFOUR_MainActivity.this, COM_BLFOUR_CustomService.class);
                    stopService(intent);
                    COM_BLFOUR_CustomService.offservice();

                }
                else{

                    servicebtn.setImageResource(R.drawable.check_presed);

                    Intent intent = new Intent(COM_BLFOUR_MainActivity.this, COM_BLFOUR_CustomService.class);
                    // From Android O on, a background start needs startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);

                    } else {
                        startService(intent);
                    }

                    COM_BLFOUR_CustomService.onnservice();

                }
                // The new state is written with commit(), which saves synchronously, so the next
                // onCreate reads the same value.
                bon=!bon;

                COM_BLFOUR_MyUtils.editor.putBoolean("onoff",bon);
                COM_BLFOUR_MyUtils.editor.commit();

            }
        });

        selectcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AmbilWarnaDialog dialog = new AmbilWarnaDialog(COM_BLFOUR_MainActivity.this, initialcolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {


                    }
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {

                        // Only the OK path has an effect; cancelling leaves the current color
                        // unchanged.
                        COM_BLFOUR_CustomService.setNavBgColor(color);
                    }

                });

                dialog.show();

            }
        });


        setimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(COM_BLFOUR_MainActivity.this,SetImageActivity.class);
                startActivity(intent);
            }
        });

        setemoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(COM_BLFOUR_MainActivity.this,SetemojiActivity.class);
                startActivity(intent);
            }
        });

        create_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(COM_BLFOUR_MainActivity.this,CreateemojiActivity.class);
                startActivity(intent);
            }
        });


        setmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(COM_BLFOUR_MainActivity.this, COM_BLFOUR_Music_setting.class);
                startActivity(intent);
            }
        });





    }

    /**
     * Shows the auto-start prompt for a set of recognized manufacturers and brands. The prompt's
     * button opens the vendor settings activity named by PACKAGE_NAME and PACKAGE_ACITIVITY. The
     * OPPO branch skips the prompt and goes straight to initOPPO. Any other device gets nothing.
     */
    public void deviceCheck() {

        String manufacturer = "";

        manufacturer = android.os.Build.MANUFACTURER;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.auto_dialog, null);


        // Only the exact value "checked" hides the prompt. The default "NOT checked" and any other
        // value let it show.
        String skipMessage = getSharedPreferences("auto", Context.MODE_PRIVATE).getString("skipMessage", "NOT checked");

        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.setContentView(view);


        TextView allow = view.findViewById(R.id.tvallow);
        TextView paragraphText = view.findViewById(R.id.tvptext);
        paragraphText.setText("Your device requires additional AUTO START permission to work efficiently.");

        final CheckBox dontShowAgain = view.findViewById(R.id.skip);

        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the box is unticked, the earlier stored value is written back unchanged, so a
                // previous "checked" is never cleared here.
                String checkBoxResult = skipMessage;

                if (dontShowAgain.isChecked())

                    checkBoxResult = "checked";
                SharedPreferences.Editor editor = getSharedPreferences("auto", MODE_PRIVATE).edit();
                editor.putString("skipMessage", checkBoxResult);
                editor.commit();

                Intent intent = new Intent();
                // These fields are set by the branch below before dialog.show(), so they are
                // filled in by the time the button can be clicked.
                intent.setComponent(new ComponentName(PACKAGE_NAME, PACKAGE_ACITIVITY));
                startActivity(intent);
                dialog.dismiss();

                Toast.makeText(getApplicationContext(), "Turn on autostart for this app from the list", Toast.LENGTH_SHORT).show();

            }
        });


        // The first test uses MANUFACTURER and the rest use BRAND. A device whose brand matches
        // "xiaomi" but whose manufacturer does not still reaches the last branch.
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            TITLE = "Xiaomi device detected";
            PACKAGE_NAME = "com.miui.securitycenter";
            PACKAGE_ACITIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";

            if (!skipMessage.equals("checked")) {
                dialog.show();
            }


        } else if (android.os.Build.BRAND.equalsIgnoreCase("Letv")) {
            TITLE = "Letv device detected";
            PACKAGE_NAME = "com.letv.android.letvsafe";
            PACKAGE_ACITIVITY = "com.letv.android.letvsafe.AutobootManageActivity";
            if (!skipMessage.equals("checked")) {
                dialog.show();
            }


        } else if (android.os.Build.BRAND.equalsIgnoreCase("Honor")) {
            TITLE = "Honor device detected";
            PACKAGE_NAME = "com.huawei.systemmanager";
            PACKAGE_ACITIVITY = "com.huawei.systemmanager.optimize.process.ProtectActivity";

            if (!skipMessage.equals("checked")) {
                dialog.show();
            }


        } else if (android.os.Build.BRAND.equalsIgnoreCase("vivo")) {
            TITLE = "vivo device detected";
            PACKAGE_NAME = "com.vivo.permissionmanager";
            PACKAGE_ACITIVITY = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";

            if (!skipMessage.equals("checked")) {
                dialog.show();
            }


        } else if (android.os.Build.BRAND.equalsIgnoreCase("oppo")) {

            // Unlike the other branches, this one opens the settings screen at once and ignores
            // the stored skip choice.
            initOPPO();


        } else if (android.os.Build.BRAND.equalsIgnoreCase("oneplus")) {
            TITLE = "oneplus device detected";
            PACKAGE_NAME = "com.oneplus.security";
            PACKAGE_ACITIVITY = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";

            if (!skipMessage.equals("checked")) {
                dialog.show();
            }

        }

        else if (android.os.Build.BRAND.equalsIgnoreCase("xiaomi")) {
            TITLE = "xiomi device detected";
            PACKAGE_NAME = "com.miui.securitycenter";
            PACKAGE_ACITIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";

            if (!skipMessage.equals("checked")) {
                dialog.show();
            }

        }


    }


    /**
     * Tries three settings components in turn. Each startActivity that throws, for example because
     * the component is not installed, falls through to the next. If the third also fails, the
     * error is only logged and nothing opens.
     */
    private void initOPPO() {


        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(ComponentName.unflattenFromString("com.oppo.safe/.permission.floatwindow.FloatWindowListActivity") );
            startActivity(intent);
        }
        catch (Exception e){
            e.printStackTrace();
            try{
                Intent intent = new Intent("action.coloros.safecenter.FloatWindowListActivity");
                intent.setComponent( new ComponentName( "com.coloros.safecenter","com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity" ) );
                startActivity(intent);
            }
            catch (Exception ee){
                ee.printStackTrace();
                try{
                    Intent intent = new Intent("com.coloros.safecenter");
                    intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
                    startActivity(intent);
                }
                catch (Exception eee){
                    eee.printStackTrace();
                }
            }
        }
    }

    /**
     * The stored flag means "already launched": it reads false only before the first write, so
     * deviceCheck runs on the first launch alone. The flag is written as true on every launch.
     */
    public void checkFirstLaunch() {

        pref = getSharedPreferences("back", MODE_PRIVATE);
        et = pref.edit();
        is_first_time = pref.getBoolean("is_first_time", false);

        if (is_first_time == false) {

            deviceCheck();

        }
        et.putBoolean("is_first_time", true);
        et.commit();
        et.apply();

    }



    /**
     * Turning the cache on, then destroying and rebuilding it, makes the returned bitmap show the
     * view's current drawing rather than an earlier cached one.
     */
    public static Bitmap getBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.destroyDrawingCache();
        view.buildDrawingCache();

        return view.getDrawingCache();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * True when any UTF-16 unit is a surrogate or an OTHER_SYMBOL character. For example, "a" plus
     * one emoji outside the Basic Multilingual Plane gives two surrogate units, so the result is
     * true. A null message throws.
     */
    public static Boolean isEmoji(String message) {
        int count = 0;
        for (int i = 0; i < message.length(); i++) {
            int type = Character.getType(message.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                count++;
            }
        }
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts the same units as isEmoji, then halves the total, taking each emoji as two units. Two
     * such emoji give 4 units, so the result is 2. A lone "©" is one OTHER_SYMBOL unit, and 1 / 2
     * truncates to 0.
     */
    public static int getCountEmoji(String message) {
        int count = 0;
        for (int i = 0; i < message.length(); i++) {
            int type = Character.getType(message.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                count++;
            }
        }

        return count / 2;
    }




    /**
     * Shows the drawable as the whole toast view, at the default toast duration.
     */
    public void TOAST(Drawable d) {

        Toast toast = new Toast(this);
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(d);
        toast.setView(imageView);
        toast.show();

    }




    private String[] getImage() throws IOException {
        AssetManager assetManager = getAssets();
        // AssetManager.list returns bare names, and the loop rewrites each entry in place as a
        // full asset URL, so the returned array and fileThumbs hold the same URLs. An empty folder
        // leaves fileThumbs empty.
        String[] files = assetManager.list("Imagenav");

        fileThumbs.removeAll(fileThumbs);

        for (int i = 0; i < files.length; i++) {

            files[i] = "file:///android_asset/Imagenav/" + files[i];

            fileThumbs.add(files[i]);

        }
        return files;
    }

    private String[] getImageforserv() throws IOException {
        AssetManager assetManager = getAssets();
        String[] files = assetManager.list("Imagenav");

        // Same listing as getImage, but the names are stored without the URL prefix.
        fileThumbsserv.removeAll(fileThumbsserv);

        for (int i = 0; i < files.length; i++) {

            fileThumbsserv.add(files[i]);

        }
        return files;
    }


    private String[] getemoji() throws IOException {
        AssetManager assetManager = getAssets();
        String[] files = assetManager.list("emojinav");

        fileemoji.removeAll(fileemoji);

        for (int i = 0; i < files.length; i++) {

            files[i] = "file:///android_asset/emojinav/" + files[i];

            fileemoji.add(files[i]);

        }
        return files;
    }

    /**
     * Same listing as getemoji, but the names are stored without the URL prefix.
     */
    private String[] getemojiforserv() throws IOException {
        AssetManager assetManager = getAssets();
        String[] files = assetManager.list("emojinav");

        fileemojisserv.removeAll(fileemojisserv);

        for (int i = 0; i < files.length; i++) {

            fileemojisserv.add(files[i]);

        }
        return files;
    }


    public void checkSoftNav() {
        soft = hasNavBar(getResources());
        if (soft) {
            checkOverlay();
        }
    }

    /**
     * Reads the framework boolean resource config_showNavigationBar. If the resource does not
     * exist, getIdentifier returns 0 and the result is false, the same as when the resource says
     * false.
     */
    public static boolean hasNavBar(Resources resources)
    {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public void checkOverlay() {
        // Below API 23 the overlay permission is granted at install time, so the flow goes
        // straight to the runtime permission request.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (Settings.canDrawOverlays(this)){
                checkPermissions();
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(COM_BLFOUR_MainActivity.this);
                builder.setView(getLayoutInflater().inflate(R.layout.com_blfour_permission, null))
                        // Add action buttons
                        .setPositiveButton("Allow", new AllowClickListener())
                        .setNegativeButton("Deny", new ExitClickListener());
                AlertDialog dialog = builder.create();
                // The dialog can't be dismissed by touching outside it or by the back key, so the
                // user must pick Allow or Deny.
                dialog.setCancelable(false);
                dialog.show();
            }
        }else{
            checkPermissions();
        }
    }


    /**
     * Opens the system overlay settings screen for this package. Its outcome returns through
     * onActivityResult.
     */
    class AllowClickListener implements DialogInterface.OnClickListener {


        @Override
        public void onClick(DialogInterface dialog, int which) {
            askDrawOverlayPermission();
            dialog.dismiss();
        }

    }

    /**
     * Refusing the overlay permission closes the activity.
     */
    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            dialog.cancel();
            finish();
        }

    }
    public void askDrawOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getApplicationContext().getPackageName())), REQUEST_OVERLAY);
        }}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the permission is still missing on return, checkOverlay shows the dialog again. The
        // loop continues until the user grants the permission or presses Deny.
        if( requestCode == REQUEST_OVERLAY ) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (Settings.canDrawOverlays(this)) {
                    checkPermissions();
                }else {
                    checkOverlay();
                }

            }
        }
    }

    /**
     * Asks for storage and audio permissions together. Below API 23 nothing is requested, because
     * those versions grant them at install time.
     */
    private void checkPermissions() {
        String[] PERMISSIONS = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO
        };
        if( (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)) {
            requestPermissions(PERMISSIONS, REQUEST_CODE);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // A single denied permission finishes the activity, and so does an empty result array,
            // which is what an interrupted request delivers.
            case REQUEST_CODE:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            finish();
                            return;
                        }
                    }
                }
                else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Measured again on each resume, since the bottom bar can change while the app is in the
        // background. The text view is hidden once the bar takes 150 pixels or more; a failed
        // measurement gives a negative value and leaves it visible.
        int bottomHeight =getBottomStatusHeight(context);

        if(bottomHeight>=150){

            textView.setVisibility(View.GONE);

        }else {

            textView.setVisibility(View.VISIBLE);

        }

    }




    /**
     * Height of the area given to the app, which usually excludes the navigation bar, in pixels.
     */
    public static int getScreenH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    // Real display height, including the navigation bar; 0 if it can't be read.
    public static int getRealScreenH(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        try {
            // Display.getRealMetrics is called through reflection, and any failure (missing
            // method, access or invocation error) falls into the catch.
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, outMetrics);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return outMetrics.heightPixels;
    }

    public static int getBottomStatusHeight(Context context) {
        int totalHeight = getRealScreenH(context);

        int contentHeight = getScreenH(context);

        // The space the app does not get at the bottom, usually the navigation bar. Example: a
        // real height of 2340 and an app height of 2214 give 126. When getRealScreenH fails it
        // returns 0, so the result is negative.
        return totalHeight - contentHeight;
    }


}
