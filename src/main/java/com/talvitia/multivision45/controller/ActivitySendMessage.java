package com.talvitia.multivision45.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import callbacks.ResultCallback;


import permissions.PermissionUtils;

import app.pins.SmsSimUtil;

import utils.AppUtils;

/**
 * Sends the ACTION_EXTRACT_NUMBER_PHONE text as an SMS to the saved PHONE_NUMBER through the SIM
 * chosen by G.openHomeId.
 */
@SuppressLint("Registered")
public class ActivitySendMessage extends ActivityBase {
    public String numberExtractAction = "";
    public Bundle extras;

    // ===========================
//   Lifecycle Methods
    // ===========================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_send);
        G.currentActivity = this;
        this.extras = getIntent().getExtras();
        // Without SEND_SMS the send waits for the grant in onRequestPermissionsResult.
        if (!PermissionUtils.hasPermission(ActivitySendMessage.this, Manifest.permission.SEND_SMS))
            PermissionUtils.requestPermission(ActivitySendMessage.this, Manifest.permission.SEND_SMS,
                    null, 4);
        else sendMessageFromIntent();

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 4) {
            boolean hasPermission = PermissionUtils.hasPermission(ActivitySendMessage.this,
                    Manifest.permission.SEND_SMS);
            // A denial asks again at once while the dialog can still show, so the prompt repeats
            // until SEND_SMS is granted or refused for good.
            if (!hasPermission && PermissionUtils.canAskAgain(this, permissions, grantResults)) PermissionUtils.requestPermission(ActivitySendMessage.this,
                    Manifest.permission.SEND_SMS, null, 4);

            if (hasPermission) {
                sendMessageFromIntent();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // ===========================
// Message Handling
// ===========================

    public final void sendMessageFromIntent() {
        // Without extras or the key, nothing is sent and no callback is installed.
        if (extras == null || !extras.containsKey("ACTION_EXTRACT_NUMBER_PHONE")) return;
        numberExtractAction = extras.getString("ACTION_EXTRACT_NUMBER_PHONE");
        // The destination is empty when PHONE_NUMBER is unset.
        String dstNumber = G.getPrefs().getString("PHONE_NUMBER", "");
        SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivitySendMessage.this,
                dstNumber, numberExtractAction);

        // The result callback is installed only after the send call has been issued.
        AppUtils.smsListener=new ResultCallback(7, ActivitySendMessage.this);
    }

}
