package app.pins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import utils.AppUtils;

/**
 * The app's receiver of incoming SMS (android.provider.Telephony.SMS_RECEIVED, declared in the
 * manifest): the text of the message goes to the listener slot as onSmsReceived(body).
 */
public final class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
        if (pdus == null || AppUtils.smsListener == null) return;
        // A long message comes in several parts; their texts are joined in order.
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = Build.VERSION.SDK_INT >= 23
                    ? SmsMessage.createFromPdu((byte[]) pdu, extras.getString("format"))
                    : SmsMessage.createFromPdu((byte[]) pdu);
            if (message != null) body.append(message.getMessageBody());
        }
        AppUtils.smsListener.onSmsReceived(body.toString());
    }
}
