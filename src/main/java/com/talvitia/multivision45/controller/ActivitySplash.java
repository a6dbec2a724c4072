/*
 * Runs the splash screen: the logo and name stay hidden while a layout listener waits for the
 * first layout, and startup waits on a permission loop. That loop enters
 * onRequestPermissionsResult under code 4. It asks for the permissions again while some are
 * missing and can still be asked, and it starts SplashRunnable on a new thread once it stops
 * asking.
 */
package com.talvitia.multivision45.controller;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;


import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import ui.listeners.SplashRunnable;

import observers.SplashLayoutListener;

import permissions.PermissionUtils;

public class ActivitySplash extends ActivityBase {

    public AppCompatImageView splashImage;
    public AppCompatTextView nameSplashText;
    public static final int defaultMode=0;
    public Thread startupThread;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_splash);
        G.currentActivity = this;
        splashImage =findViewById(R.id.imgSplash);
        nameSplashText=findViewById(R.id.txtNameSplash);

        // INVISIBLE, unlike GONE, keeps both views' space in the layout, so they are measured in
        // the first layout pass while still hidden.
        splashImage.setVisibility(View.INVISIBLE);
        nameSplashText.setVisibility(View.INVISIBLE);
        Typeface ttInter = Typeface.createFromAsset(getAssets(), "fonts/Inter-Regular.ttf");
        nameSplashText.setTypeface(ttInter);
        ViewTreeObserver vto = splashImage.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new SplashLayoutListener(4,this));

    }



    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 4 is reused for the re-request below, so this runs again after each answer
        // until every checked permission is granted, or none that is denied can be asked again.
        if (requestCode == 4) {
            // This check reads the current grant state of twelve permissions, not just the
            // grantResults of this answer.
            boolean hasAllPermission = PermissionUtils.hasPermissions(this,
                    "android.permission.SEND_SMS",
                    "android.permission.RECEIVE_SMS",
                    "android.permission.BLUETOOTH",
                    "android.permission.BLUETOOTH_ADMIN",
                    "android.permission.READ_SMS",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.ACCESS_WIFI_STATE",
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION");


            // An empty answer is the first check, from SplashLayoutListener (or a cancelled request).
            boolean askAgain = !hasAllPermission && (permissions.length == 0 || PermissionUtils.canAskAgain(this, permissions, grantResults));
            if (askAgain) {
                // The request asks for thirteen permissions: the twelve checked above plus
                // BLUETOOTH_PRIVILEGED. The check does not require that extra one, so refusing it
                // alone never keeps the loop going.
                PermissionUtils.requestPermission(this, null, new String[]{
                        "android.permission.SEND_SMS",
                        "android.permission.RECEIVE_SMS",
                        "android.permission.BLUETOOTH",
                        "android.permission.BLUETOOTH_ADMIN",
                        "android.permission.BLUETOOTH_PRIVILEGED",
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.ACCESS_NETWORK_STATE",
                        "android.permission.ACCESS_WIFI_STATE",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.READ_SMS",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                }, 4);
            }

            // The startup thread is started once all checked permissions are granted, or once no
            // denied one can be asked again. Otherwise the splash waits for the next answer.
            if (!askAgain) {
                // For example, when all twelve checked permissions are granted, hasAllPermission
                // is true and askAgain is false, so the thread starts on this pass. The Thread is
                // kept in startupThread.
                startupThread = new Thread(new SplashRunnable(this,0));
                startupThread.start();
            }
        }


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {

        super.onResume();
    }

}
