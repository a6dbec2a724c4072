/*
 * Radio button that styles itself from the Material theme. The constructor wraps the context in a
 * theme overlay, then reads an optional buttonTint and the useMaterialThemeColors flag. When the
 * flag is set and no tint is present by the time the view attaches, a tint list is built once from
 * theme colours for the four enabled/checked combinations and applied to the button.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.talvitia.multivision45.R;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Row order matches the colour indices built below; a negative attribute means the state is
     * absent, and ColorStateList picks the first row that matches.
     */
    public static final int[][] CHECKED_STATES =
            new int[][]{
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };

    public ColorStateList materialThemeTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        // The overlay wrap must happen before super, so the view inflates against the Material
        // theme even when the host theme lacks it.
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, com.talvitia.multivision45.R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
        Context context2 = getContext();
        TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(context2, attrs, R.styleable.MaterialRadioButton,R.attr.radioButtonStyle, com.talvitia.multivision45.R.style.Widget_MaterialComponents_CompoundButton_RadioButton);

        // The button tint is applied only when the attribute is present.
        if (typedArray.hasValue(R.styleable.MaterialRadioButton_buttonTint))
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context2, typedArray, R.styleable.MaterialRadioButton_buttonTint));

        useMaterialThemeColors= typedArray.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        // Recycled only after the last attribute read; reading a TypedArray after recycle is not
        // allowed.
        typedArray.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once per view and cached, so later theme changes do not rebuild the list.
        if (materialThemeTintList == null) {
            int[] iArr = new int[CHECKED_STATES.length];
            int f = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int f2 = MaterialColors.getColor(this, com.talvitia.multivision45.R.attr.colorOnSurface);
            int f3 = MaterialColors.getColor(this, com.talvitia.multivision45.R.attr.colorSurface);
            // layer composites the second colour over the surface at the given alpha:
            // checked-enabled uses the full activated colour, unchecked-enabled uses onSurface at
            // 54%, and both disabled states use 38%; black over white at 0.38 gives channels near
            // 158.
            iArr[0] = MaterialColors.layer(f3, f, 1.0f);
            iArr[1] = MaterialColors.layer(f3, f2, 0.54f);
            iArr[2] = MaterialColors.layer(f3, f2, 0.38f);
            iArr[3] = MaterialColors.layer(f3, f2, 0.38f);
            materialThemeTintList = new ColorStateList(CHECKED_STATES, iArr);
        }

        return materialThemeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Apply the theme colors only when no button tint was set
        if (useMaterialThemeColors && (Build.VERSION.SDK_INT >= 21 ? CompoundButtonCompat.getButtonTintList(this) : getSupportButtonTintList()) == null)
            setUseMaterialThemeColors(true);

    }

    /**
     * Passing false clears the tint to null rather than restoring any buttonTint read from
     * attributes.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
