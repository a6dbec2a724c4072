package com.talvitia.multivision45.controller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import app.data.Item;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import ui.listeners.ActiveAppClickListener;
import ui.listeners.ActiveAppRunnable;
import utils.AppUtils;

/**
 * Manual activation, opened from ActivityNumberPhone2 once its countdown has run out: sends the
 * two activation SMS again (ActiveAppClickListener 0 and 1), goes back to wait for the code (2), or
 * takes the code typed by hand (3). A reply or a typed code registers the device as in
 * ActivityNumberPhone2.
 */
public class ActivityActiveAppManual extends ActivityBase {
    public static final int DEFAULT_MODE = 0;
    public ProgressDialog progressDialog;
    public AppCompatCheckBox confirmSendManualSmsCheckBox;
    public AppCompatEditText receiveCodeEditText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_active_app_manual);
        G.currentActivity = this;
        confirmSendManualSmsCheckBox = findViewById(R.id.chkConfirmSendManualSms);
        receiveCodeEditText = findViewById(R.id.edtReceiveCode);
        findViewById(R.id.btnSendActivationSms).setOnClickListener(new ActiveAppClickListener(this, 0));
        findViewById(R.id.btnSendMacSms).setOnClickListener(new ActiveAppClickListener(this, 1));
        findViewById(R.id.btnResetTimer).setOnClickListener(new ActiveAppClickListener(this, 2));
        findViewById(R.id.btnConfirmReceiveCode).setOnClickListener(new ActiveAppClickListener(this, 3));
    }

    public final void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
        progressDialog.setMessage(getResources().getString(R.string.progress_dialog));
        progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.progress));
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    /**
     * The reply's marker gives the user slot 1 to 5 (1 is the device's admin, stored as favorite),
     * as in ActivityNumberPhone2.handleReceivedSms; the home is stored and the homes list opens one
     * second later. Text without a marker shows an error and stores nothing.
     */
    public final void handleReceiveCode(String message) {
        if (G.getPrefs() == null) return;
        AppUtils.smsHandled = true;
        RealmManager.getInstance(G.appContext);
        Item item = new Item();
        item.favorite = false;
        if (message.contains("Registered user (1)") || message.contains("!a5fd#")) {
            item.count = 1;
            item.favorite = true;
        } else if (message.contains("!22er#")) {
            item.count = 2;
        } else if (message.contains("!a8ed#")) {
            item.count = 3;
        } else if (message.contains("!8wrd#")) {
            item.count = 4;
        } else if (message.contains("!ks24#")) {
            item.count = 5;
        } else {
            AppUtils.showToast(G.appContext, getResources().getString(R.string.toast_error_input_receive_code));
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        AppUtils.smsListener = null;
        item.sortOrder = G.getPrefs().getInt("SIM_CARD_NUM", 1);
        item.description = G.getPrefs().getString("PHONE_NUMBER", "");
        item.enabled = true;
        RealmManager.insertItem(item);
        receiveCodeEditText.setText(message);
        G.mainHandler.postDelayed(new ActiveAppRunnable(this, 0), 1000);
    }

    @Override
    public final void onDestroy() {
        SmsSimUtil.selectSim(-1).unregisterReceivers(this);
        super.onDestroy();
    }
}
