package app.elevation;

import android.content.Context;

import com.talvitia.multivision45.R;

import theme.ThemeUtils;
import utils.PermissionUtils;

public final class ElevationOverlayConfig {
    public static final int defaultElevation;
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float displayDensity;

    static {
        defaultElevation = (int) Math.round(2 * 2.55);
    }

    public ElevationOverlayConfig(Context context) {
        final boolean enabledValue = PermissionUtils.getBooleanAttr(context, R.attr.elevationOverlayEnabled, false);
        final int overlayColorValue = ThemeUtils.getThemeColor(context, R.attr.elevationOverlayColor, 0);
        final int accentColorValue = ThemeUtils.getThemeColor(context, R.attr.elevationOverlayAccentColor, 0);
        final int surfaceColorValue = ThemeUtils.getThemeColor(context, R.attr.colorSurface, 0);
        final float densityValue = context.getResources().getDisplayMetrics().density;
        enabled = enabledValue;
        overlayColor = overlayColorValue;
        accentColor = accentColorValue;
        surfaceColor = surfaceColorValue;
        displayDensity = densityValue;
    }

}
