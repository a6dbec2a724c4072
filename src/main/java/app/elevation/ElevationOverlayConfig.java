/*
 * Reads the theme's elevation-overlay settings once from a Context and keeps them as final fields:
 * whether the overlay is on, the overlay, accent and surface colors, and the screen density.
 */
package app.elevation;

import android.content.Context;

import com.talvitia.multivision45.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayConfig {
    public static final int defaultElevation;
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float displayDensity;

    static {
        // 2 * 2.55 is 5.1, which Math.round turns into 5.
        defaultElevation = (int) Math.round(2 * 2.55);
    }

    public ElevationOverlayConfig(Context context) {
        // Each theme lookup falls back to false or to color 0 when the attribute cannot be
        // resolved, so a theme without these attributes leaves the overlay off.
        final boolean enabledValue = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        final int overlayColorValue = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        final int accentColorValue = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        final int surfaceColorValue = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        // Density is read from the Context's own resources, so it matches the display that Context
        // belongs to.
        final float densityValue = context.getResources().getDisplayMetrics().density;
        enabled = enabledValue;
        overlayColor = overlayColorValue;
        accentColor = accentColorValue;
        surfaceColor = surfaceColorValue;
        displayDensity = densityValue;
    }

}
