package observers;

import android.view.View;
import android.view.ViewTreeObserver;

import com.talvitia.multivision45.controller.ActivitySplash;

/**
 * Kind 4: after the splash's first layout, shows its logo and name and asks for the permissions
 * with request code 4.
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
        // The splash's own answer handler asks for whatever is not granted yet (or moves on).
        splash.onRequestPermissionsResult(kind, new String[0], new int[0]);
    }
}
