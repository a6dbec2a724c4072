/*
 * Hosts the app settings screen: a toolbar and two cards whose clicks, through
 * SettingAppClickListener, open setting fragments inside frameSettingApp. Back first removes the
 * shown fragment and restores the toolbar title, and only leaves the screen when no fragment is
 * left. Receivers are released on pause and destroy, and failures from ones that are not
 * registered are ignored.
 */
package com.talvitia.multivision45.controller;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import app.session.BluetoothHolder;

import app.data.RealmManager;

import ui.listeners.SettingAppClickListener;

import app.pins.SmsSimUtil;

import utils.AppUtils;

public class ActivitySettingApp extends ActivityBase {

    public Toolbar toolbar;
    public CardView zoonNameCard, keyNameCard;

    // ===========================
//   Lifecycle Methods
    // ===========================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_setting_app);
        G.currentActivity = this;

        keyNameCard = findViewById(R.id.cardKeyName);
        zoonNameCard = findViewById(R.id.cardZoonName);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.toolbar_setting_app));
        int mode = AppUtils.getAppLang();
        // Mode 1 gets the forward-pointing arrow as its navigation icon; any other mode gets the
        // back arrow.
        if (mode == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }
        toolbar.setNavigationOnClickListener(new SettingAppClickListener(this, 0));
        new RealmManager(getAssets()).applyTypeface(toolbar);
        keyNameCard.setOnClickListener(new SettingAppClickListener(this, 1));
        zoonNameCard.setOnClickListener(new SettingAppClickListener(this, 2));
        AppUtils.registerUpdateReceiver(this);

    }

    /**
     * Status 2 and 3 retitle the toolbar; other values keep the current title. The fragment is
     * added rather than replaced, so earlier ones stay in the container.
     */
    public final void showSettingFragment(Fragment f, int status) {
        if (status == 2) {
            toolbar.setTitle(getResources().getString(R.string.setting_key_name));
        } else if (status == 3) {
            toolbar.setTitle(getResources().getString(R.string.setting_zoon_name));
        }
        FragmentManager fManager = G.currentActivity.getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        fTransaction.add(R.id.frameSettingApp, f, "Fragment");
        fTransaction.commit();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering is only attempted while AppUtils still holds a receiver reference.
        if (AppUtils.updateReceiver != null)
            try {
                unregisterReceiver(AppUtils.updateReceiver);
            } catch (IllegalArgumentException e) {
                // the shared receiver was already dropped with another screen's unregister
            }
    }

    // ===========================
// Lifecycle Methods
// ===========================

    @Override
    public final void onPause() {
        super.onPause();
        (SmsSimUtil.selectSim(G.openHomeId)).unregisterReceivers(this);
        // The holder is created if absent so that holder.receiver can be read. Unregistering is
        // then tried whether or not the receiver was registered.
        if (BluetoothHolder.instance == null)
            BluetoothHolder.instance = new BluetoothHolder();
        BluetoothHolder holder = BluetoothHolder.instance;
        try {
            unregisterReceiver(holder.receiver);
        } catch (Exception e) {
            // the receiver was not registered
        }
    }

    @Override
    public final void onBackPressed() {
        toolbar.setTitle(getResources().getString(R.string.toolbar_setting_app));
        // findFragmentById returns the most recently added fragment in the container, so repeated
        // back presses remove stacked fragments one at a time.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.frameSettingApp);
        if (fragment != null) {
            AppUtils.removeFragment(ActivitySettingApp.this, fragment);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // G.currentActivity is reset on return because showSettingFragment takes its fragment
        // manager from G.currentActivity.
        G.currentActivity = this;
    }


}
