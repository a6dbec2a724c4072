/*
 * Logs each broadcast it receives, then calls AppUtils.startServices with the receiving context;
 * ServiceTimer sends to it from its repeating alarm and from onDestroy.
 */
package com.talvitia.multivision45.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import utils.AppUtils;

public class BroadcastStartService extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("LOG", "BroadcastStartService");
		AppUtils.startServices(context);
	}
}
