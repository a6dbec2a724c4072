package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import com.github.appintro.R;

import app.multimode.g0_2;

import m2.l_2;

import p0.b_2;

import util.AppUtils;

public final class MaterialRadioButton extends g0_2 {
    /**
     * Row order matches the color array built below: enabled-checked, enabled-unchecked,
     * disabled-checked, disabled-unchecked. A ColorStateList uses the first row that matches.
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
        super(z2.a_2.a(context, attrs, R.attr.radioButtonStyle, com.talvitia.multivision45.R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
        // Attributes are read through the view's own context, which is the one handed to super,
        // not the raw parameter.
        Context context2 = getContext();
        TypedArray typedArray = l_2.y(context2, attrs, x1.a_2.r,R.attr.radioButtonStyle, com.talvitia.multivision45.R.style.Widget_MaterialComponents_CompoundButton_RadioButton);

        // Index 0 holds the button tint and is applied only when the attribute is present.
        if (typedArray.hasValue(0))
            AppUtils.setButtonTint(this, l_2.k(context2, typedArray, 0));

        useMaterialThemeColors= typedArray.getBoolean(1, false);
        // Recycled only after both indexes have been read.
        typedArray.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and then reused for the life of the view.
        if (materialThemeTintList == null) {
            int[] iArr = new int[CHECKED_STATES.length];
            int f = h1.a_2.f(this, R.attr.colorControlActivated);
            int f2 = h1.a_2.f(this, com.talvitia.multivision45.R.attr.colorOnSurface);
            int f3 = h1.a_2.f(this, com.talvitia.multivision45.R.attr.colorSurface);
            // Each entry takes the surface color, a fraction and a state color. The fraction is
            // 1.0 for enabled-checked, 0.54 for enabled-unchecked and 0.38 for both disabled rows.
            iArr[0] = h1.a_2.o(f3, 1.0f, f);
            iArr[1] = h1.a_2.o(f3, 0.54f, f2);
            iArr[2] = h1.a_2.o(f3, 0.38f, f2);
            iArr[3] = h1.a_2.o(f3, 0.38f, f2);
            materialThemeTintList = new ColorStateList(CHECKED_STATES, iArr);
        }

        return materialThemeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Apply the theme colors only when no button tint was set
        if (useMaterialThemeColors && (Build.VERSION.SDK_INT >= 21 ? b_2.a(this) : getSupportButtonTintList()) == null)
            setUseMaterialThemeColors(true);

    }

    /**
     * Passing false sets the button tint to null. It does not restore a tint that came from XML.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        AppUtils.setButtonTint(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
