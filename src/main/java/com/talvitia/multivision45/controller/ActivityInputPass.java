/*
 * Shows the password entry screen, registers itself as G.currentActivity, and attaches a
 * PassTextWatcher to the password field and a NavigationClickListener to the fingerprint button.
 * The USE_PASS_FINGER_PRINT preference decides whether that button is shown and whether onResume
 * presses it automatically. With the flag on, the fingerprint path starts again each time the
 * screen returns to the foreground.
 */
package com.talvitia.multivision45.controller;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import ui.listeners.NavigationClickListener;
import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import app.multimode.PassTextWatcher;

import utils.AppUtils;

public class ActivityInputPass extends ActivityBase{

    public AppCompatButton    fingerPrintButton ;
    public AppCompatEditText  passInput ;
    public static final int   DEFAULT_VALUE = 0 ;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyBaseSettings(this);

        G.currentActivity = this ;

        this.setContentView(R.layout.form_input_pass);

        fingerPrintButton = findViewById(R.id.btnFingerPrint);
        passInput = findViewById(R.id.edtInputPass);

        // The flag defaults to false, so a missing preference hides the button.
        if (!G.getPrefs().getBoolean("USE_PASS_FINGER_PRINT", false)) {
            fingerPrintButton.setVisibility(View.GONE);
        } else {
            fingerPrintButton.setVisibility(View.VISIBLE);
        }

        fingerPrintButton.setOnClickListener(new NavigationClickListener(4, this));

        passInput.addTextChangedListener(new PassTextWatcher(this, 2));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (G.getPrefs().getBoolean("USE_PASS_FINGER_PRINT", false)) {
            fingerPrintButton.performClick();
        }
    }
}
