package com.talvitia.multivision45;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import com.talvitia.multivision45.app.G;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.data.Item;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import io.realm.Realm;

/** What the tests share: an empty store, a stored home, the SMS the app sent, an SMS the panel sends back. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Empties the in-process store (it lives as long as the test JVM's class loader). */
    public static void clearStore() throws Exception {
        java.lang.reflect.Field tables = Realm.class.getDeclaredField("tables");
        tables.setAccessible(true);
        ((Map<?, ?>) tables.get(null)).clear();
        SmsSimUtil.reportReceiver = null;
        RealmManager.getInstance(G.appContext);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /** Stores an enabled home with the panel's number, SIM 1 and the given transport ("2" SMS, "1" Bluetooth), and opens it. */
    public static Item addHome(String link, boolean admin) {
        Item item = new Item();
        item.enabled = true;
        item.favorite = admin;
        item.count = admin ? 1 : 2;
        item.description = "+989121234567";
        item.sortOrder = 1;
        item.link = link;
        RealmManager.insertItem(item);
        G.openHomeId = item.itemId;
        return RealmManager.getItem(item.itemId);
    }

    /** The last SMS the app sent, or null. */
    public static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** Reports the last SMS as sent, as the phone does. */
    public static void reportSent() throws Exception {
        lastSms().getSentIntent().send(android.app.Activity.RESULT_OK);
        ShadowLooper.idleMainLooper();
    }

    /** Delivers an SMS from {@code from} with {@code text}, as the phone does (SMS_RECEIVED with a PDU). */
    public static void receiveSms(String from, String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu(from, text)})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** A GSM SMS-DELIVER PDU in UCS-2. */
    static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(digits.length());
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }
}
