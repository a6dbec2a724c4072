package com.talvitia.multivision45.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The application: holds the app context, the main-thread handler, the one preferences file,
 * the activity on screen and the open home (openHomeId, -1 when none is open).
 */
public class G extends Application {

    public static Context appContext;
    public static Handler mainHandler;
    public static AppCompatActivity currentActivity;
    public static int openHomeId = -1;
    public static boolean recreateOnResume;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        openHomeId = -1;
    }

    public static SharedPreferences getPrefs() {
        return appContext == null ? null : appContext.getSharedPreferences("multivision45", Context.MODE_PRIVATE);
    }
}
