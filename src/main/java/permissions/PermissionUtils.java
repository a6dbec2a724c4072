package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Permission checks and requests of the app's screens. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Asks for {@code many}, or for {@code one} alone when {@code many} is null. */
    public static void requestPermission(Activity activity, String one, String[] many, int requestCode) {
        ActivityCompat.requestPermissions(activity, many != null ? many : new String[]{one}, requestCode);
    }

    /**
     * True when a permission that this answer denies can still show its dialog; false once each
     * denied one is refused for good or never granted on this platform, where asking again
     * answers at once.
     */
    public static boolean canAskAgain(Activity activity, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                return true;
            }
        }
        return false;
    }

    /** A screen-flow state: reset() before the add-device screen opens; the home screen moves 1 to 2. */
    public static int state;

    public static int getState() {
        return state;
    }

    public static void setState(int value) {
        state = value;
    }

    public static void reset() {
        state = 1;
    }
}
