/*
 * Drives the homes list screen under Robolectric and checks row labels and icons, opening a home,
 * and the long-press action sheet's edit and remove dialogs. It also checks the double back press
 * and, without the screen, how the store numbers new homes and timers and finds timers by owner.
 * Each test empties the store, adds homes with TestSupport, opens the screen and reads rows
 * through row(), which lays the RecyclerView out so that its view holders exist. action() chains a
 * long press, a tap in the sheet tagged ItemActionSheet and the dialog that follows. Removing
 * another user's home deletes it at once, while removing the admin's home waits for the SMS sent
 * report.
 */
package com.talvitia.multivision45;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;
import com.talvitia.multivision45.controller.ActivityManageHome;
import com.talvitia.multivision45.controller.ActivityNumberPhone2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.concurrent.TimeUnit;

import app.data.Item;
import app.data.ItemRemoval;
import app.data.RealmManager;
import app.data.Timer2;

/** The homes list (ActivityManageHome) and the store's rules its jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ManageHomeTest {

    @Before
    public void setUp() throws Exception {
        // Starts every test from an empty store so homes and timers from other tests are not
        // counted.
        TestSupport.clearStore();
    }

    static ActivityManageHome open() {
        // setup() brings the list to resumed, so its adapter is filled before rows are read.
        return Robolectric.buildActivity(ActivityManageHome.class).setup().get();
    }

    /** The list's row at position, laid out. */
    static View row(ActivityManageHome act, int position) {
        // Runs posted work such as adapter updates before the list is measured.
        ShadowLooper.idleMainLooper();
        RecyclerView list = act.recyclerView;
        // A RecyclerView binds no view holders until it is measured and laid out; the 1000 by 2000
        // bounds hold the few rows these tests add, so findViewHolderForAdapterPosition finds
        // them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next started activity of class cls (others, like permission requests, skipped), or null. */
    static Intent started(Activity act, Class<?> cls) {
        // Consumes started intents until one whose component class is cls; implicit intents, which
        // have no component, are skipped and lost to later calls.
        for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Long-presses the row and taps the action sheet's row actionId; returns the dialog it shows. */
    static AlertDialog action(ActivityManageHome act, int position, int actionId) {
        // The long press shows the action sheet; idling first lets the fragment transaction run,
        // so the tag lookup finds it.
        row(act, position).performLongClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("ItemActionSheet");
        sheet.getView().findViewById(actionId).performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the one the sheet action opened, cast to the platform AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static int icon(View row) {
        // Compares the row icon by the resource id Robolectric recorded for its drawable.
        return shadowOf(((ImageView) row.findViewById(R.id.imgHomeItem)).getDrawable()).getCreatedFromResId();
    }

    static String label(View row) {
        return ((TextView) row.findViewById(R.id.txtHomeItemName)).getText().toString();
    }

    @Test
    public void listShowsEachHomesLabelOrNumberedDefaultAndItsIcon() {
        Item villa = TestSupport.addHome("2", true);
        // imagePath "3" gives the business icon and the label replaces the default; the second
        // home, with neither set, shows the title string followed by 2 and the home icon.
        villa.label = "Villa";
        villa.imagePath = "3";
        TestSupport.addHome("2", false);

        ActivityManageHome act = open();
        assertEquals(2, act.recyclerView.getAdapter().getItemCount());
        assertEquals("Villa", label(row(act, 0)));
        assertEquals(R.drawable.ic_baseline_business_24, icon(row(act, 0)));
        assertEquals(act.getString(R.string.title_home_item_name) + " 2", label(row(act, 1)));
        assertEquals(R.drawable.ic_baseline_home_24, icon(row(act, 1)));
    }

    @Test
    public void noEnabledHomeOpensAddDeviceAndSoDoesTheMenu() {
        Item disabled = TestSupport.addHome("2", false);
        // A home whose enabled field is false does not count, so opening the list goes straight to
        // the add device screen.
        disabled.enabled = false;

        ActivityManageHome act = open();
        assertNotNull(started(act, ActivityNumberPhone2.class));

        // The add device menu item reports that it handled the action and opens the same screen.
        assertTrue(act.toolbar.getMenu().performIdentifierAction(R.id.menu_add_device, 0));
        assertNotNull(started(act, ActivityNumberPhone2.class));
    }

    @Test
    public void tapOpensTheHome() {
        TestSupport.addHome("2", true);
        Item second = TestSupport.addHome("2", false);
        // Reset to -1 so that only the tap can set it to the second home's id.
        G.openHomeId = -1;

        ActivityManageHome act = open();
        row(act, 1).performClick();
        assertEquals(second.itemId, G.openHomeId);
        assertNotNull(started(act, ActivityHome.class));
    }

    @Test
    public void editStoresNameAndIconAndAnEmptyNameKeepsTheLabel() {
        TestSupport.addHome("2", true);
        Item home = TestSupport.addHome("2", false);
        home.label = "Flat";
        home.imagePath = "2";
        ActivityManageHome act = open();

        // The edit dialog starts with the stored label and marks the stored icon by giving its
        // image a background; icon 5, not chosen, has none.
        AlertDialog dialog = action(act, 1, R.id.layoutEdit);
        EditText name = dialog.findViewById(R.id.edtItemName);
        assertEquals("Flat", name.getText().toString());
        assertNotNull("stored icon chosen", dialog.findViewById(R.id.imgItem2).getBackground());
        assertNull(dialog.findViewById(R.id.imgItem5).getBackground());
        name.setText("Office");
        // Picking icon 5 and confirming stores "5" and the new label, and the row rebinds with the
        // business center icon.
        dialog.findViewById(R.id.imgItem5).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertEquals("Office", RealmManager.getItem(home.itemId).label);
        assertEquals("5", RealmManager.getItem(home.itemId).imagePath);
        assertEquals("Office", label(row(act, 1)));
        assertEquals(R.drawable.ic_baseline_business_center_24, icon(row(act, 1)));

        // Confirming an empty name leaves the stored label unchanged.
        dialog = action(act, 1, R.id.layoutEdit);
        ((EditText) dialog.findViewById(R.id.edtItemName)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Office", RealmManager.getItem(home.itemId).label);
    }

    @Test
    public void removingAnotherUsersHomeDeletesItAndItsTimersAtOnce() {
        Item admin = TestSupport.addHome("2", true);
        Item user = TestSupport.addHome("2", false);
        // Each home gets one timer, so the later counts show that only the removed home's timer
        // went.
        RealmManager.getInstance(G.appContext).addTimer(admin.itemId, new Timer2());
        RealmManager.getInstance(G.appContext).addTimer(user.itemId, new Timer2());
        ActivityManageHome act = open();

        // Row 1 is the home added with false; confirming removes it at once, with no SMS.
        action(act, 1, R.id.layoutRemove).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(RealmManager.getItem(user.itemId));
        assertEquals(1, RealmManager.getRealm().where(Timer2.class).findAll().size());
        // The timer that remains has the admin home as its parentItem.
        assertSame(admin, RealmManager.getRealm().where(Timer2.class).findFirst().parentItem);
        assertEquals(1, act.recyclerView.getAdapter().getItemCount());
        assertNull("no SMS", TestSupport.lastSms());
    }

    @Test
    public void removingTheAdminsHomeResetsThePanelBySmsThroughItsSimAndDeletesOnTheReport() throws Exception {
        Item admin = TestSupport.addHome("2", true);
        // sortOrder 2 is the home's SIM: slot index 1 below, whose subscription id is 22.
        admin.sortOrder = 2;
        // The subscription ids differ from the slot numbers, so the test shows the SIM is looked
        // up by slot rather than used directly as an id.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(22).setSimSlotIndex(1).buildSubscriptionInfo());
        ActivityManageHome act = open();

        action(act, 0, R.id.layoutRemove).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The reset text went through subscription 22's SmsManager, and nothing went through the
        // default one.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(22)).getLastSentTextMessageParams();
        assertEquals("+989121234567", sms.getDestinationAddress());
        assertEquals("<dddddddddd>", sms.getText());
        assertNull("not through the default SIM", TestSupport.lastSms());
        // The home stays in the store until the sent report arrives.
        assertNotNull("kept until the report", RealmManager.getItem(admin.itemId));

        // Firing the sent PendingIntent with RESULT_OK delivers the report; only then is the home
        // deleted and the list emptied.
        sms.getSentIntent().send(Activity.RESULT_OK);
        ShadowLooper.idleMainLooper();
        assertNull(RealmManager.getItem(admin.itemId));
        assertEquals(0, act.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        TestSupport.addHome("2", true);
        ActivityManageHome act = open();

        // The first press only toasts ask_to_back. After three seconds it is forgotten, so the
        // next press counts as a first press again, and only a press that follows within the
        // window finishes.
        act.onBackPressed();
        assertEquals(act.getString(R.string.ask_to_back), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        act.onBackPressed();
        assertFalse("the first press was forgotten", act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void storeNumbersNewIdsMaxPlusOneAndQueriesTimersByOwner() {
        // Ids 1, 2 and 3 are assigned; removing 2 leaves 1 and 3, so count + 1 would give 3 while
        // max + 1 gives 4.
        TestSupport.addHome("2", true);
        Item second = TestSupport.addHome("2", false);
        Item third = TestSupport.addHome("2", false);
        // ItemRemoval runs as a Realm transaction on the given item id.
        RealmManager.getRealm().executeTransaction(new ItemRemoval(second.itemId));
        assertEquals("max + 1, not count + 1", 4, TestSupport.addHome("2", false).itemId);

        // Timers are numbered the same way: the first added gets 1 and the third gets 3.
        Timer2 first = titled("T");
        RealmManager.getInstance(G.appContext).addTimer(1, first);
        RealmManager.getInstance(G.appContext).addTimer(1, titled("U"));
        RealmManager.getInstance(G.appContext).addTimer(third.itemId, titled("T"));
        assertEquals(1, first.timerId);
        assertEquals(3, RealmManager.getRealm().where(Timer2.class).findAll().get(2).timerId);
        assertEquals(3, RealmManager.getRealm().where(Timer2.class).findAll().size());
        // Timers are found by owner through the parentItem.itemId link path.
        assertEquals(1, RealmManager.getRealm().where(Timer2.class)
                .equalTo("parentItem.itemId", third.itemId).findAll().size());

        // Of the three timers, only timerId 1 is both titled T and owned by item 1, so two remain;
        // the other T timer belongs to third.
        RealmManager.deleteTimers("T", 1); // deletes item 1's timers titled T, through the same query
        assertNull(RealmManager.getRealm().where(Timer2.class).equalTo("timerId", 1).findFirst());
        assertEquals(2, RealmManager.getRealm().where(Timer2.class).findAll().size());
    }

    static Timer2 titled(String title) {
        Timer2 timer = new Timer2();
        timer.title = title;
        return timer;
    }
}
