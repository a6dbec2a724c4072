/*
 * Sends one SMS through a chosen SIM slot and turns its two status reports into a single callback.
 * sendMessage first registers one shared report receiver, then numbers the message from a static
 * counter and attaches sent and delivered PendingIntents that carry that number. The receiver
 * records each number in reportedMessages, so only the first report per message reaches the
 * listener. The counter, the set and the receiver are static and shared by all instances.
 */
package app.pins;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.appcompat.app.AlertDialog;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import actions.ActionListener;
import app.data.Item;
import app.data.RealmManager;
import utils.AppUtils;

/**
 * Sends SMS through one SIM (1 or 2): selectSim(itemId) takes the SIM stored with that home
 * (Item.sortOrder), selectSim(-1) the saved SIM_CARD_NUM. The sent and delivered reports of a
 * message reach the listener slot (AppUtils.smsListener) as one onSmsSent(), whichever comes first.
 */
public final class SmsSimUtil {

    /**
     * Both actions go out with setPackage, so the broadcasts stay inside this app.
     */
    public static final String ACTION_SMS_SENT = "com.talvitia.multivision45.SMS_SENT";
    public static final String ACTION_SMS_DELIVERED = "com.talvitia.multivision45.SMS_DELIVERED";
    /**
     * The counter starts at 0, so the first message gets id 1. The id is also the PendingIntent
     * request code, so each message's intents stay distinct and FLAG_UPDATE_CURRENT cannot
     * overwrite another message's extras.
     */
    public static final AtomicInteger lastMessageId = new AtomicInteger();
    /**
     * Holds the ids that have already produced onSmsSent. A second report for the same id fails
     * add() and is dropped.
     */
    public static final Set<Integer> reportedMessages = Collections.synchronizedSet(new HashSet<Integer>());
    public static BroadcastReceiver reportReceiver;
    /**
     * The context the receiver was registered on. Unregistering has to use this same object.
     */
    public static Context receiverContext;

    /**
     * A 1-based SIM slot. getSmsManager subtracts 1 to get the zero-based slot index.
     */
    public final int simSlot;

    public SmsSimUtil(int simSlot) {
        this.simSlot = simSlot;
    }

    public static SmsSimUtil selectSim(int itemId) {
        RealmManager.getInstance(G.appContext);
        Item item = RealmManager.getItem(itemId);
        // An item whose sortOrder is 2 sends through SIM 2. When no item comes back, the saved
        // SIM_CARD_NUM is used, and 1 if none is saved.
        return new SmsSimUtil(item != null ? item.getSortOrder() : G.getPrefs().getInt("SIM_CARD_NUM", 1));
    }

    public void sendMessage(Context context, String number, String text) {
        // Using the application context keeps the receiver alive after the calling activity ends.
        // It also lets registerReceivers compare the same object on every call.
        Context appContext = context.getApplicationContext();
        registerReceivers(appContext);
        // For example, the third send gets id 3, and both of its report intents carry SMS_ID 3.
        int messageId = lastMessageId.incrementAndGet();
        getSmsManager(appContext).sendTextMessage(number, null, text,
                reportIntent(appContext, ACTION_SMS_SENT, messageId),
                reportIntent(appContext, ACTION_SMS_DELIVERED, messageId));
    }

    /** The SmsManager of this SIM's subscription, or the default one when it can't be known. */
    public SmsManager getSmsManager(Context context) {
        try {
            // Subscription lookup by slot needs API 22. simSlot 2 asks for slot index 1.
            SubscriptionInfo info = Build.VERSION.SDK_INT >= 22
                    ? SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(simSlot - 1) : null;
            if (info != null) return SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId());
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE the subscriptions can't be read: the default SIM sends.
        }
        return SmsManager.getDefault();
    }

    public static PendingIntent reportIntent(Context context, String action, int messageId) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra("SMS_ID", messageId);
        // From API 23 on, the intent is marked immutable, a flag that newer Android versions
        // require on PendingIntents.
        return PendingIntent.getBroadcast(context, messageId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
    }

    public static void registerReceivers(Context appContext) {
        // Registration happens once per application context, and later sends reuse the existing
        // receiver.
        if (reportReceiver != null && receiverContext == appContext) return;
        receiverContext = appContext;
        reportReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A failed send is not a report; a delivery report counts whatever its code.
                if (ACTION_SMS_SENT.equals(intent.getAction()) && getResultCode() != Activity.RESULT_OK) return;
                // A missing SMS_ID reads as 0, which no message gets because the counter starts at
                // 1.
                if (reportedMessages.add(intent.getIntExtra("SMS_ID", 0)) && AppUtils.smsListener != null) {
                    AppUtils.smsListener.onSmsSent();
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_SMS_SENT);
        filter.addAction(ACTION_SMS_DELIVERED);
        // From API 33 on, the receiver is registered as not exported, so only broadcasts from this
        // app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(reportReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(reportReceiver, filter);
        }
    }

    public void unregisterReceivers(Context context) {
        if (reportReceiver == null) return;
        // Unregisters from the stored receiverContext, not from the context passed in.
        receiverContext.unregisterReceiver(reportReceiver);
        reportReceiver = null;
    }

    /** Asks which SIM sends (SIM 1 / SIM 2), saves it as SIM_CARD_NUM, then runs the action. */
    public void chooseSimAndRun(Activity activity, ActionListener action) {
        String[] sims = {activity.getString(R.string.sim_card_1), activity.getString(R.string.sim_card_2)};
        new AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                .setTitle(R.string.title_choose_sim_card)
                .setItems(sims, (dialog, which) -> {
                    // which is the zero-based list index, so picking the second entry saves 2. The
                    // value is saved before action.run(), so code the action runs that reads
                    // SIM_CARD_NUM sees the new choice.
                    G.getPrefs().edit().putInt("SIM_CARD_NUM", which + 1).apply();
                    action.run();
                })
                .show();
    }
}
