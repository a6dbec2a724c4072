/*
 * Static helpers that forward to the API 30 WindowInsetsController and WindowInsets.Builder to
 * show the keyboard, apply insets and switch the light appearance of the status and navigation
 * bars. The class is abstract and holds only static methods.
 */
package ui.insets;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class WindowInsetsControllerHelper {

    //--------------------------------------------------------------------------
    public static void clearLightStatusBars(WindowInsetsController controller){

        // setSystemBarsAppearance changes only the bits in the mask: value 0 with the light-status
        // mask clears that flag, giving light status bar icons, and leaves other appearance flags
        // untouched.
        controller.setSystemBarsAppearance(0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
    //--------------------------------------------------------------------------
    public static void applyInsets(WindowInsets.Builder builder,int typeMask,Insets insets){

        builder.setInsets(typeMask, insets);
    }
    //--------------------------------------------------------------------------
    public static void showIme(WindowInsetsController controller){

        // 8 is the IME inset type mask
        controller.show(8);
    }
    //--------------------------------------------------------------------------
    public static void setLightNavigationBars(WindowInsetsController controller){

        // Passing the flag as both value and mask sets it, so navigation bar icons are drawn dark
        // for light backgrounds.
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
    //--------------------------------------------------------------------------
    public static void clearLightNavigationBars(WindowInsetsController controller){

        controller.setSystemBarsAppearance(0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
    //--------------------------------------------------------------------------
    public static void setLightStatusBars(WindowInsetsController controller){

        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
    //--------------------------------------------------------------------------
}
