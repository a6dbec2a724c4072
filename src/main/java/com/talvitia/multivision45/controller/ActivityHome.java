/*
 * Runs the home screen for the stored device whose id is in the shared G.openHomeId, turning taps
 * on its controls into short command strings. Each command goes out either as an SMS through
 * SmsSimUtil or over the BluetoothConnector singleton. The transport comes from
 * AppUtils.getSendMode passed through AlertHelper.modeCode: code "2" means SMS and any other code
 * means Bluetooth. onCreate binds the views, restores the saved transport from the item's link,
 * shows the guarantee alert and gives each listener this activity. onResume reconnects Bluetooth,
 * redraws both lamp icons from the stored flags and shows the unread-SMS badge. Lamp 1 state is
 * kept in the item's expanded flag and lamp 2 state in its hidden flag; the screen finishes when
 * no home is chosen or no item is enabled.
 */
package com.talvitia.multivision45.controller;

import helpers.AlertHelper;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import app.task.CallbackTask;

import app.session.BluetoothConnector;

import ui.listeners.HomeClickListener;
import ui.listeners.HomeGridClickListener;
import ui.listeners.HomeMenuClickListener;
import ui.listeners.HomeResetCallback;

import app.data.Item;
import app.data.ItemBooleanUpdate;
import app.data.RealmManager;

import app.update.ButtonMode;

import io.realm.Realm;

import effects.ResetIconTask;

import permissions.PermissionUtils;

import app.pins.SmsSimUtil;

import utils.AppUtils;

/**
 * Home screen for the device chosen in G.openHomeId. It sends commands over SMS or Bluetooth, shows
 * lamp and door state, and switches between the two transports. G.openHomeId == -1 means no device
 * is chosen; the screen then finishes.
 */
public class ActivityHome extends ActivityBase {

    /**
     * updateSelection keeps exactly one of these two boxes checked, with Bluetooth on blueCheckBox
     * and SMS on smsCheckBox.
     */
    public AppCompatCheckBox blueCheckBox, smsCheckBox;

    public AppCompatImageView imgDoor, imgLamp_1, imgLamp_2;
    public AppCompatImageView imgMomentDoor_1, imgMomentDoor_2, imgCloseAlert;
    public AppCompatButton btnGoGuarantee, btnCheckDeviceState;
    public AppCompatTextView txtOnOff_2, txtBadgeSms, txtOuMoment_2, txtOuMoment_1, txtOnOff_1;

    public LinearLayout layoutLock, layoutUnlock, layoutEnableSms, layoutTimer;
    public LinearLayout layoutLamp_1, layoutLamp_2, layoutMoment1, layoutMoment2, layoutCloseDoor2;
    public LinearLayout layoutDoor, layoutGetSms, layoutEnableBlue;
    public CardView layoutGuaranteeAlert;

    public static final int DEFAULT_MODE = 0;
    public MaterialToolbar toolbar;
    /**
     * Filled in onCreate in a fixed order: index 0 on/off 1, 1 on/off 2, 2 moment 1, 3 moment 2.
     * Each entry is a stored custom label or the string-resource default.
     */
    public final String[] deviceNames = new String[4];

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Shows the open door icon and posts a task on the main handler after three seconds.
     */
    public static void flashDoorIcon(final AppCompatImageView img) {
        // The open icon appears at once, and ResetIconTask with argument 1 is queued 3000 ms
        // later. Repeated taps each queue their own task, so every one fires three seconds after
        // its own tap.
        img.setImageResource(R.drawable.ic_door_open);
        G.mainHandler.postDelayed(new ResetIconTask(img, 1), 3000);
    }

    /**
     * Stores the selected mode (1 = Bluetooth, 2 = SMS) and highlights its layout.
     */
    public final void updateSelection(int mode) {

        // The mode is persisted only when a home is chosen and its id is positive. With id 5 and
        // mode 1, modeCode(1) is written into string slot 1 of item 5; with id -1 or 0 nothing is
        // written, but the checkboxes still change.
        if (G.openHomeId != -1) {
            RealmManager.getInstance(G.appContext);
            int itemId = G.openHomeId;
            String code = AlertHelper.modeCode(mode);
            if (itemId > 0) {
                AlertHelper.updateItemString(RealmManager.getRealm(), itemId, code, 1);
            }
        }

        // Only mode 1 selects the Bluetooth side. Every other value, including 0, takes the SMS
        // branch.
        if (mode == 1) {

            // The other layout's highlight is cleared before this one is set, so at most one
            // background is highlighted.
            layoutEnableSms.setBackground(null);
            smsCheckBox.setChecked(false);
            blueCheckBox.setChecked(true);

            // Below Lollipop the method returns after updating the checkboxes, so no highlight
            // background is drawn there. The stored mode has already been written by then.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return;
            layoutEnableBlue.setBackground(ContextCompat.getDrawable(G.appContext, R.drawable.back_select_layout));

        } else {

            layoutEnableBlue.setBackground(null);
            blueCheckBox.setChecked(false);
            smsCheckBox.setChecked(true);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return;
            layoutEnableSms.setBackground(ContextCompat.getDrawable(G.appContext, R.drawable.back_select_layout));

        }

    }

    /**
     * Toggles a lamp and sends its command, or, when refreshOnly is set,
     * only shows the stored state of the lamp.
     */
    public final void updateLampIcon(final AppCompatImageView imgLamp, final int state, final boolean refreshOnly) {

        // The stored booleans are read and written only when a device is chosen. With G.openHomeId
        // == -1 the method does nothing.
        final int mode = AppUtils.getSendMode();
        // isOn starts false, so a missing item counts as off. A toggle on a missing item stores
        // true and sends the "on" command.
        String text;
        boolean isOn = false;

        if (G.openHomeId != -1) {

            // The item description is passed with every SMS command sent from this method. It is
            // read even on a refresh-only call, where nothing is sent.
            text = RealmManager.getInstance(G.appContext).getItemDescription(G.openHomeId);

            if (!refreshOnly) {

                // state 1 works on the expanded flag, field index 0 in ItemBooleanUpdate. Any
                // other state works on the hidden flag, index 1, so updateLampIcon(imgLamp_2, 2,
                // false) toggles the hidden flag.
                if (state == 1) {

                    Item it = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
                    if (it != null)
                        isOn = it.getExpanded();

                    // store the toggled state
                    RealmManager.getInstance(G.appContext);
                    int itemId = G.openHomeId;
                    if (itemId > 0) {
                        Realm realm = RealmManager.getRealm();
                        // The flipped value is stored in a transaction before any command is sent.
                        // The stored state therefore changes whatever happens to the send that
                        // follows.
                        realm.executeTransaction(new ItemBooleanUpdate(realm, itemId, !isOn, 0));
                    }

                    // Decided on the value read before the flip: a lamp that was off gets "<9>"
                    // and the on icon, and a lamp that was on gets "<99>" and the off icon.
                    if (!isOn) {

                        // SMS is used only when the mode code is "2"; otherwise the command goes
                        // to BluetoothConnector.sendOrConnect.
                        if (AlertHelper.modeCode(mode).equals("2"))
                            SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivityHome.this, text, "<9>");
                        else
                            BluetoothConnector.getInstance().sendOrConnect(ActivityHome.this, "<9>");

                        imgLamp.setImageResource(R.drawable.ic_lamp_on);

                    } else {

                        if (AlertHelper.modeCode(mode).equals("2"))
                            SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivityHome.this, text, "<99>");
                        else
                            BluetoothConnector.getInstance().sendOrConnect(ActivityHome.this, "<99>");

                        imgLamp.setImageResource(R.drawable.ic_lamp_off);

                    }

                } else {

                    Item it = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
                    if (it != null)
                        isOn = it.getHidden();

                    // store the toggled state
                    RealmManager.getInstance(G.appContext);
                    int itemId = G.openHomeId;
                    if (itemId > 0) {
                        Realm realm = RealmManager.getRealm();
                        realm.executeTransaction(new ItemBooleanUpdate(realm, itemId, !isOn, 1));
                    }

                    // The lamp 2 pair of commands: "<0>" when turning on from off, and "<00>" when
                    // turning off from on.
                    if (!isOn) {

                        if (AlertHelper.modeCode(mode).equals("2"))
                            SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivityHome.this, text, "<0>");
                        else
                            BluetoothConnector.getInstance().sendOrConnect(ActivityHome.this, "<0>");

                        imgLamp.setImageResource(R.drawable.ic_lamp_on);

                    } else {

                        if (AlertHelper.modeCode(mode).equals("2"))
                            SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivityHome.this, text, "<00>");
                        else
                            BluetoothConnector.getInstance().sendOrConnect(ActivityHome.this, "<00>");

                        imgLamp.setImageResource(R.drawable.ic_lamp_off);
                    }

                }

            } else {

                // On a refresh nothing is written and nothing is sent. Only the icon is set from
                // the stored flag, with a missing item shown as off.
                if (state == 1) {

                    Item it = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
                    if (it != null)
                        isOn = it.getExpanded();

                    if (isOn)
                        imgLamp.setImageResource(R.drawable.ic_lamp_on);
                    else
                        imgLamp.setImageResource(R.drawable.ic_lamp_off);

                } else {

                    Item it = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
                    if (it != null)
                        isOn = it.getHidden();

                    if (isOn)
                        imgLamp.setImageResource(R.drawable.ic_lamp_on);
                    else
                        imgLamp.setImageResource(R.drawable.ic_lamp_off);

                }

            }

        }

    }

    /**
     * Sends the command of the clicked control over SMS or Bluetooth.
     */
    public final void handleControlClick(final int controlType) {

        // The description is read before the mode check, so it is fetched even when the method
        // then returns without sending.
        final int mode = AppUtils.getSendMode();
        String text = RealmManager.getInstance(G.appContext).getItemDescription(G.openHomeId);

        // Mode 0 sends nothing and skips the lamp cases too, so neither a stored lamp flag nor an
        // icon changes.
        if (mode == 0) return;

        // Each control code maps to one command string. Codes outside 1 to 9 match no case and do
        // nothing. Case 2 sends "<11>" and case 1 sends "<1>".
        switch (controlType) {
            case 2: // on/off 1
                if (AlertHelper.modeCode(mode).equals("2"))
                    SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivityHome.this, text, "<11>");
                else
                    BluetoothConnector.getInstance().sendOrConnect(ActivityHome.this, "<11>");
                break;

            case 1: // on/off 2
                if (AlertHelper.modeCode(mode).equals("2"))
                    SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivityHome.this, text, "<1>");
                else
                    BluetoothConnector.getInstance().sendOrConnect(ActivityHome.this, "<1>");
                break;

            // Lamp taps are passed to updateLampIcon, which reads the send mode again and toggles
            // the stored flag.
            case 3: // lamp 1
                updateLampIcon(imgLamp_1, 1, false);
                break;

            case 4: // lamp 2
                updateLampIcon(imgLamp_2, 2, false);
                break;

            // The door icon flashes right after the send call on either transport, whatever the
            // send's outcome.
            case 5: // moment door 1
                if (AlertHelper.modeCode(mode).equals("2"))
                    SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivityHome.this, text, "<7>");
                else
                    BluetoothConnector.getInstance().sendOrConnect(ActivityHome.this, "<7>");
                flashDoorIcon(imgMomentDoor_1);
                break;

            case 7: // moment door 2
                if (AlertHelper.modeCode(mode).equals("2"))
                    SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivityHome.this, text, "<8>");
                else
                    BluetoothConnector.getInstance().sendOrConnect(ActivityHome.this, "<8>");
                flashDoorIcon(imgMomentDoor_2);
                break;

            case 9: // door
                if (AlertHelper.modeCode(mode).equals("2"))
                    SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivityHome.this, text, "<9>");
                else
                    BluetoothConnector.getInstance().sendOrConnect(ActivityHome.this, "<9>");
                flashDoorIcon(imgDoor);
                break;

            // Lock and unlock send the same strings as the lamp 2 off and on commands, but they
            // change neither the stored lamp flag nor any icon.
            case 8: // lock
                if (AlertHelper.modeCode(mode).equals("2"))
                    SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivityHome.this, text, "<00>");
                else
                    BluetoothConnector.getInstance().sendOrConnect(ActivityHome.this, "<00>");
                break;

            case 6: // unlock
                if (AlertHelper.modeCode(mode).equals("2"))
                    SmsSimUtil.selectSim(G.openHomeId).sendMessage(ActivityHome.this, text, "<0>");
                else
                    BluetoothConnector.getInstance().sendOrConnect(ActivityHome.this, "<0>");
                break;
        }

    }


    ////////////////////////////////////////////////////////////////////////////

    @Override
    public final void onBackPressed() {

        // A fragment shown in frameHome is removed first. Bluetooth is released and the activity
        // closed only when no such fragment is present. The fragment manager used is
        // G.currentActivity's, which onCreate and onResume set to this activity.
        Fragment detailsFragment;
        detailsFragment = G.currentActivity.getSupportFragmentManager().findFragmentById(R.id.frameHome);

        if (detailsFragment != null) {
            AppUtils.removeFragment(G.currentActivity, detailsFragment);
        } else {
            BluetoothConnector.getInstance().release(this);
            super.onBackPressed();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_home);

        // Set before any helper below receives G.currentActivity, so those helpers act on this
        // screen.
        G.currentActivity = this;

        //Guarantee Alert
        layoutGuaranteeAlert = findViewById(R.id.layoutGuaranteeAlert);
        btnGoGuarantee = findViewById(R.id.btnGoGuarantee);
        imgCloseAlert = findViewById(R.id.imgCloseAlert);
        //SMS Alert
        txtBadgeSms = findViewById(R.id.txtBadgeSms);
        //Changer Device
        layoutGetSms = findViewById(R.id.layoutGetSms);
        layoutEnableBlue = findViewById(R.id.layoutEnableBlue);
        layoutEnableSms = findViewById(R.id.layoutEnableSms);
        blueCheckBox = findViewById(R.id.chkBlue);
        smsCheckBox = findViewById(R.id.chkSms);
        ////Buttons
        //AppCompatImageView
        imgLamp_1 = findViewById(R.id.imgLamp_1);
        imgLamp_2 = findViewById(R.id.imgLamp_2);
        imgDoor = findViewById(R.id.imgDoor);
        imgMomentDoor_1 = findViewById(R.id.imgMomentDoor_1);
        imgMomentDoor_2 = findViewById(R.id.imgMomentDoor_2);
        //LinearLayout
        layoutLock = findViewById(R.id.layoutLock);
        layoutUnlock = findViewById(R.id.layoutUnlock);
        layoutLamp_1 = findViewById(R.id.layoutLamp_1);
        layoutLamp_2 = findViewById(R.id.layoutLamp_2);
        layoutMoment1 = findViewById(R.id.layoutMoment1);
        layoutTimer = findViewById(R.id.layoutTimer);
        layoutMoment2 = findViewById(R.id.layoutMoment2);
        layoutCloseDoor2 = findViewById(R.id.layoutCloseDoor2);
        layoutDoor = findViewById(R.id.layoutDoor);
        //AppCompatTextView
        txtOnOff_1 = findViewById(R.id.txtOnOff_1);
        txtOnOff_2 = findViewById(R.id.txtOnOff_2);
        txtOuMoment_1 = findViewById(R.id.txtOuMoment_1);
        txtOuMoment_2 = findViewById(R.id.txtOuMoment_2);

        btnCheckDeviceState = findViewById(R.id.btnCheckDeviceState);

        String lastMode = null;

        // The item's link holds the last transport code, "1" or "2".
        Item item = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
        if (item != null)
            lastMode = item.getLink();

        // With no stored link, SMS ("2") is stored and the activity is recreated so the next
        // onCreate reads the stored value. The value is written only for a positive id, and the
        // activity is recreated only for a stored home (with none open it finishes below).
        if (lastMode == null) {
            RealmManager.getInstance(G.appContext);
            int itemId = G.openHomeId;
            if (itemId > 0) {
                AlertHelper.updateItemString(RealmManager.getRealm(), itemId, "2", 1);
            }
            updateSelection(2);
            if (item != null) recreate();
        } else {
            // A stored "1" restores Bluetooth; any other stored text restores SMS.
            updateSelection(lastMode.equals("1") ? 1 : 2);
        }

        // The timer control is visible only for a favorite item; with no item found it depends on
        // isItemFavorite for the current id.
        if (RealmManager.getInstance(G.appContext).isItemFavorite(G.openHomeId)) {
            layoutTimer.setVisibility(View.VISIBLE);
        } else {
            layoutTimer.setVisibility(View.GONE);
        }

        Item it = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);

        boolean guarantee = false;

        if (it != null) {
            guarantee = it.getVisible();
        }

        boolean isFavorite = RealmManager.getInstance(G.appContext).isItemFavorite(G.openHomeId);

        // The alert stays hidden when the item's visible flag is set or the item is not a
        // favorite. Otherwise CallbackTask code 3 runs with the bounce animation after 2000 ms, so
        // a favorite with no visible flag shows it two seconds after creation.
        if (guarantee || !isFavorite) {
            layoutGuaranteeAlert.setVisibility(View.GONE);
        } else {

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce_alert_bottom);
            G.mainHandler.postDelayed(new CallbackTask(ActivityHome.this, 3, animation), 2000);

        }

        // Each HomeClickListener ties one view to an action code. The codes here are 1, 4, 5, 6
        // and 7, and 2, 3 and 0 are used further down.
        btnGoGuarantee.setOnClickListener(new HomeClickListener(this, 1));
        imgCloseAlert.setOnClickListener( new HomeClickListener(this, 4));
        layoutEnableBlue.setOnClickListener(new HomeClickListener(this,5));
        layoutEnableSms.setOnClickListener(new HomeClickListener(this,6));
        btnCheckDeviceState.setOnClickListener(new HomeClickListener(this,7));

        // Every grid listener gets this same array of eight views. The code passed to each
        // listener is not its view's position: layoutLock sits at position 0 but is given 3.
        View[] views = new View[8];
        views[0] = layoutLock;
        views[1] = layoutUnlock;
        views[2] = layoutLamp_1;
        views[3] = layoutLamp_2;
        views[4] = layoutMoment1;
        views[5] = layoutMoment2;
        views[6] = layoutCloseDoor2;
        views[7] = layoutDoor;

        layoutLock.setOnClickListener(new HomeGridClickListener(this, views, 3));
        layoutUnlock.setOnClickListener(new HomeGridClickListener(this, views, 4));
        layoutLamp_1.setOnClickListener(new HomeGridClickListener(this, views, 5));
        layoutLamp_2.setOnClickListener(new HomeGridClickListener(this, views, 6));
        layoutMoment1.setOnClickListener(new HomeGridClickListener(this, views, 7));
        layoutMoment2.setOnClickListener(new HomeGridClickListener(this, views, 0));
        layoutCloseDoor2.setOnClickListener(new HomeGridClickListener(this, views, 1));
        layoutDoor.setOnClickListener(new HomeGridClickListener(this, views, 2));
        layoutTimer.setOnClickListener(new HomeClickListener(this,2));
        layoutGetSms.setOnClickListener(new HomeClickListener(this,3));

        // Custom names are looked up per button type. A null or empty result falls back to the
        // matching string resource below.
        String OnOff_1 = RealmManager.getInstance(G.appContext).getItemTextByType(G.openHomeId, ButtonMode.ON_OFF_1);
        String OnOff_2 = RealmManager.getInstance(G.appContext).getItemTextByType(G.openHomeId, ButtonMode.ON_OFF_2);
        String OnMoment_1 = RealmManager.getInstance(G.appContext).getItemTextByType(G.openHomeId, ButtonMode.MOMENT_1);
        String OnMoment_2 = RealmManager.getInstance(G.appContext).getItemTextByType(G.openHomeId, ButtonMode.MOMENT_2);

        // stored button names, or the default ones
        if (OnOff_1!= null && OnOff_1.length()>0) {
            deviceNames[0] = OnOff_1;
        } else {
            deviceNames[0] = getResources().getString(R.string.lamp_1);
        }
        if (OnOff_2!= null && OnOff_2.length()>0) {
            deviceNames[1] = OnOff_2;
        } else {
            deviceNames[1] = getResources().getString(R.string.lamp_2);
        }
        if (OnMoment_1!= null && OnMoment_1.length()>0) {
            deviceNames[2] = OnMoment_1;
        } else {
            deviceNames[2] = getResources().getString(R.string.door_moment_1);
        }
        if (OnMoment_2!= null && OnMoment_2.length()>0) {
            deviceNames[3] = OnMoment_2;
        } else {
            deviceNames[3] = getResources().getString(R.string.door_moment_2);
        }

        txtOnOff_1.setText(deviceNames[0]);
        txtOnOff_2.setText(deviceNames[1]);
        txtOuMoment_1.setText(deviceNames[2]);
        txtOuMoment_2.setText(deviceNames[3]);

        // Only state 1 advances to 2; any other permission state is left as it is.
        if (PermissionUtils.getState() == 1) PermissionUtils.setState(2);

        // The screen closes when no item is enabled, or when one is but no home is chosen. All of
        // onCreate above has already run by this point, even with G.openHomeId at -1.
        if (!RealmManager.getInstance(G.appContext).hasEnabledItem()) {
            finish();
        } else {

            if (G.openHomeId == -1)
                finish();

        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;

        // Handled items return true; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_setting_Paired:
                intent = new Intent();
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
                return true;

            case R.id.menu_setting_device:
                AppUtils.openActivity(G.currentActivity, ActivitySettingDevice.class, false);
                return true;

            case R.id.menu_setting_app:
                AppUtils.openActivity(G.currentActivity, ActivitySettingApp.class, false);
                return true;

            case R.id.menu_setting_change_state:
                // HomeResetCallback is handed to the connection chooser so the screen can react to
                // the choice made there.
                AppUtils.chooseConnectionMode(ActivityHome.this, new HomeResetCallback(this));
                return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);

        // The action view is set before findItem(...).getActionView() below, which searches that
        // view for its button.
        menu.findItem(R.id.menu_setting_app).setActionView(R.layout.menu_device_app);

        // With no home chosen, the device-settings item is neither given an action view nor wired,
        // and it keeps the visibility set by the menu resource.
        if (G.openHomeId != -1) {

            boolean favorite = RealmManager.getInstance(G.appContext).isItemFavorite(G.openHomeId);

            menu.findItem(R.id.menu_setting_device).setActionView(R.layout.menu_device_settings);

            if (favorite)
                menu.findItem(R.id.menu_setting_device).setVisible(true);
            else
                menu.findItem(R.id.menu_setting_device).setVisible(false);

            FloatingActionButton fab = menu.findItem(R.id.menu_setting_device).getActionView().findViewById(R.id.fab_device_settings);
            fab.setOnClickListener(new HomeMenuClickListener(0));
        }

        FloatingActionButton fab = menu.findItem(R.id.menu_setting_app).getActionView().findViewById(R.id.fab_device_app);
        fab.setOnClickListener(new HomeMenuClickListener(1));

        return true;

    }

    @Override
    public final void onResume() {

        super.onResume();

        G.currentActivity = this;
        // Forces onCreateOptionsMenu to run again, so the favorite-dependent visibility of the
        // device item is recomputed on every return to the screen.
        invalidateOptionsMenu();

        // finish() does not end this method. The Bluetooth connect, the icon refresh and the
        // toolbar setup below still run on a closing screen.
        if (!RealmManager.getInstance(G.appContext).hasEnabledItem()) {
            finish();
        } else {

            if (G.openHomeId == -1)
                finish();
        }

        BluetoothConnector.getInstance().connectBluetooth(this);
        // The callback is replaced on every resume, so the connector reports back to this
        // instance.
        BluetoothConnector.getInstance().callback = new HomeResetCallback(this);

        // refreshOnly is true, so both icons show the stored flags without sending anything or
        // changing stored state.
        updateLampIcon(imgLamp_1, 1, true);
        updateLampIcon(imgLamp_2, 2, true);

        // WAKE_LOCK is requested with request code 4 only while it is not granted.
        if (checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(G.currentActivity, Manifest.permission.WAKE_LOCK, null, 4);
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Drawable.setTint needs API 21, so older devices keep the default overflow icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_settings_bluetooth_black_24dp);
            if (drawable != null) {
                TypedValue typedValue = new TypedValue();
                // resolveAttribute with true follows references, and typedValue.data is then used
                // as the tint, so text_color_checkbox must resolve to a color value.
                getTheme().resolveAttribute(R.attr.text_color_checkbox, typedValue, true);
                int color = typedValue.data;
                drawable.setTint(color);
                drawable.setTintMode(PorterDuff.Mode.SRC_IN);
                toolbar.setOverflowIcon(drawable);
            }

        }

        new RealmManager(getAssets()).applyTypeface(toolbar);

        String text = RealmManager.getInstance(G.appContext).getItemDescription(G.openHomeId);

        // The unread check is keyed by the item description, the same text sent with SMS commands.
        if (AppUtils.hasUnreadMessage(G.currentActivity, text)) {

            txtBadgeSms.setVisibility(View.VISIBLE);

            // setDuration(4000) replaces LENGTH_LONG. The snackbar action uses HomeClickListener
            // code 0.
            Snackbar.make(G.currentActivity.findViewById(android.R.id.content), getResources().getString(R.string.text_unread_message) + " " + text, Snackbar.LENGTH_LONG)
                    .setBackgroundTint(G.currentActivity.getResources().getColor(R.color.colorPrimary1))
                    .setTextColor(Color.WHITE)
                    .setDuration(4000)
                    .setAction(getResources().getString(R.string.btn_unread_message), new HomeClickListener(this, 0))
                    .show();

        } else {
            txtBadgeSms.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // The receivers of the SIM chosen for the current home are unregistered whenever the
        // screen pauses.
        SmsSimUtil.selectSim(G.openHomeId).unregisterReceivers(this);
    }
}
