package observers;

import android.view.View;
import android.view.ViewTreeObserver;

import com.talvitia.multivision45.controller.ActivitySplash;

import permissions.PermissionUtils;

/**
 * Kind 4: after the splash's first layout, shows its logo and name and asks for the permissions
 * with request code 4 (ActivitySplash.onRequestPermissionsResult goes on from there).
 */
public final class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final ActivitySplash splash;

    public SplashLayoutListener(int kind, ActivitySplash splash) {
        this.kind = kind;
        this.splash = splash;
    }

    @Override
    public void onGlobalLayout() {
        splash.splashImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        splash.splashImage.setVisibility(View.VISIBLE);
        splash.nameSplashText.setVisibility(View.VISIBLE);
        PermissionUtils.requestPermission(splash, null, new String[]{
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
        }, kind);
    }
}
