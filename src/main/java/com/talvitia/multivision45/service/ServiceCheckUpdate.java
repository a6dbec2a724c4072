/*
 * Runs an update check each time the service is started, and keeps a connectivity-change receiver
 * registered for the service's lifetime. onCreate registers the receiver on the application
 * context and sets receiverRegistered. onDestroy unregisters it only while that flag is set, then
 * clears the flag. Each onStartCommand builds a new UpdateChecker, gives it an ActionListener and
 * starts checkUpdate.
 */
package com.talvitia.multivision45.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import network.ConnectivityReceiver;

import app.update.UpdateChecker;

import actions.ActionListener;

public class ServiceCheckUpdate extends Service {
    public static final int DEFAULT_ID = 0;
    public boolean receiverRegistered = false;
    public final ConnectivityReceiver connectivityReceiver;

    public ServiceCheckUpdate() {
        this.connectivityReceiver = new ConnectivityReceiver();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.receiverRegistered = true;
        getApplicationContext().registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Context applicationContext = getApplicationContext();
        UpdateChecker updateChecker = new UpdateChecker(applicationContext);
        updateChecker.listener = new ActionListener(9, this);
        updateChecker.checkUpdate();
        // START_STICKY asks the system to recreate the service after it is killed, and that
        // restart runs onStartCommand and so another update check.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The flag ensures unregisterReceiver runs only after onCreate registered the receiver,
        // and only once.
        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            getApplicationContext().unregisterReceiver(this.connectivityReceiver);
        }
    }

}
