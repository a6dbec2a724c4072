package utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvitia.multivision45.app.G;

/** The app's shared helpers. */
public final class AppUtils {

    private AppUtils() {
    }

    /** Opens {@code cls} and finishes the caller. */
    public static void openActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    /** Lays the window out right to left for Farsi, left to right for English. */
    public static void applyBaseSettings(Activity activity) {
        boolean english = G.getPrefs() != null && "en".equals(G.getPrefs().getString("APP_LANG", "fa"));
        activity.getWindow().getDecorView().setLayoutDirection(english ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
    }
}
