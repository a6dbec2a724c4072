package com.google.android.material.datepicker;

import android.view.View;

/**
 * The app's click dispatcher: kind 4 is the lock screen's fingerprint button, kinds 5 to 7 the
 * back arrows of the key-name, support and zone-name screens.
 */
public final class n_2 implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public n_2(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
