/*
 * Runs the phone-number registration screen: the user types or picks an 11-character number,
 * confirms it behind a progress dialog, then waits for a reply SMS against a countdown. onCreate
 * wires each view to shared listener and task classes, which call back into this activity's public
 * fields and methods. On start, the persisted WAIT_TO_RECEIVE_CODE flag decides whether the
 * code-waiting section shows. updateResendTimer, handleReceivedSms and onDestroy share
 * timerRunnable on G.mainHandler, and each removes it before replacing or dropping it. A
 * recognised reply is stored through RealmManager as an Item, and permission results resume the
 * contact picker, the confirm step or a call.
 */
package com.talvitia.multivision45.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import app.data.Item;
import app.data.RealmManager;

import androidx.core.content.ContextCompat;

import ui.listeners.BluetoothStateReceiver;
import ui.listeners.DialogCancelListener;
import ui.listeners.HomeMenuClickListener;
import ui.listeners.NumberPhone2ClickListener;
import ui.listeners.NumberPhone2Task;
import ui.listeners.NumberPhone2TextWatcher;

import permissions.PermissionUtils;

import app.pins.SmsSimUtil;

import utils.AppUtils;

import java.util.Objects;

public class ActivityNumberPhone2 extends ActivityBase {
    public ProgressDialog progressDialog;
    /**
     * savedMacAddress holds the MAC_ADDRESS preference once setupMacAddressEvents finds one, and
     * stays null otherwise.
     */
    public String savedMacAddress = null, pendingCode = "", pendingNumber = "";
    public int waitCounter = 0;
    public static final int DEFAULT_VALUE = 0;
    public boolean autoRetry = true;
    /**
     * Kept so that registerBluetoothReceiver registers at most once and onDestroy can unregister
     * that same instance.
     */
    public BluetoothStateReceiver bluetoothStateReceiver = null;
    /**
     * The pending countdown tick on G.mainHandler. It is removed before a new one is posted, when
     * a code is accepted, and in onDestroy, so no tick outlives the activity.
     */
    public NumberPhone2Task timerRunnable;
    /**
     * Seconds left on the resend countdown; updateResendTimer(true) resets it to 60 before posting
     * the first tick.
     */
    public int countdownSeconds = 150;
    public AppCompatEditText receiveCodeEdit;
    public AppCompatEditText macAddressEdit;
    public AppCompatEditText numberEdit;
    public AppCompatTextView timerTextView;
    public AppCompatTextView langTextView;
    public AppCompatButton receiveCodeButton;
    public AppCompatButton resetNumberButton;
    public AppCompatButton sendSmsButton;
    public AppCompatButton macSettingButton;
    public AppCompatButton confirmMacButton;
    public AppCompatButton confirmButton;
    public LinearLayout macAddressLayout;
    public LinearLayout receiveCodeLayout;
    public LinearLayout sendManualLayout;
    public AppCompatImageView pickNumberImage;
    public boolean ready;

    // ===========================
//   Lifecycle Methods
    // ===========================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_num_phone2);
        G.currentActivity = this;
        // Views are looked up first because every setup method below dereferences these fields.
        // initializeFields runs once the listeners exist, and the Bluetooth receiver is registered
        // last.
        initViews();
        setupSmsEvents();
        setupManualMessageEvents();
        setupMacAddressEvents();
        setupReceiveCodeEvents();
        setupButtonEvents();
        initializeFields();
        registerBluetoothReceiver();
    }

    public void initViews() {
        sendManualLayout = findViewById(R.id.layoutSendManual);
        sendSmsButton = findViewById(R.id.btnSendSmsManual);
        macAddressLayout = findViewById(R.id.layoutMacAddress);
        langTextView = findViewById(R.id.txtLangPr);
        numberEdit = findViewById(R.id.edtNumber);
        confirmButton = findViewById(R.id.btnConfirm);
        macSettingButton = findViewById(R.id.btnGetToSettingMac);
        macAddressEdit = findViewById(R.id.edtMacAddress);
        confirmMacButton = findViewById(R.id.btnConfirmMac);
        pickNumberImage = findViewById(R.id.imgPickNumber);
        receiveCodeLayout = findViewById(R.id.layoutReceiveCode);
        receiveCodeEdit = findViewById(R.id.edtReceiveCode);
        receiveCodeButton = findViewById(R.id.btnConfirmReceiveCode);
        resetNumberButton = findViewById(R.id.btnResetInitNumber);
        timerTextView = findViewById(R.id.txtShowTimeReceiveSms);

        // Only an explicit "fa" shows the language note; with no saved APP_LANG the view keeps its
        // layout visibility.
        String langPr = G.getPrefs().getString("APP_LANG", null);
        if (langPr != null) {
            if (langPr.equals("fa")) {
                langTextView.setVisibility(View.VISIBLE);
            } else {
                langTextView.setVisibility(View.GONE);
            }
        }
        // The manual-send section stays hidden until updateResendTimer(false) reveals it.
        sendManualLayout.setVisibility(View.GONE);

    }

    public void setupSmsEvents() {
        pickNumberImage.setOnClickListener(new HomeMenuClickListener(3));
    }

    public void setupManualMessageEvents() {
        sendSmsButton.setOnClickListener(new NumberPhone2ClickListener(this, 1));
    }

    public void setupMacAddressEvents() {
        macAddressEdit.addTextChangedListener(new NumberPhone2TextWatcher(this, 1));
        String macAddress = G.getPrefs().getString("MAC_ADDRESS", null);
        if (macAddress != null) {
            savedMacAddress = macAddress;
            // The text watcher is attached above, so filling in the saved address here also fires
            // it.
            macAddressEdit.setText(macAddress);
        }
        macSettingButton.setOnClickListener(new NumberPhone2ClickListener(this, 0));
    }

    public void setupReceiveCodeEvents() {
        receiveCodeButton.setOnClickListener(new NumberPhone2ClickListener(this, 4));
        receiveCodeEdit.addTextChangedListener(new NumberPhone2TextWatcher(this, 0));
    }

    public void setupButtonEvents() {
        confirmMacButton.setOnClickListener(new NumberPhone2ClickListener(this, 2));
        confirmButton.setOnClickListener(new NumberPhone2ClickListener(this, 3));
        resetNumberButton.setOnClickListener(new NumberPhone2ClickListener(this, 5));
    }

    public void initializeFields() {
        ready = true;
        // Both code buttons start disabled, and the reset button is dimmed to 0.2 alpha until
        // updateResendTimer(false) enables it at full alpha.
        receiveCodeButton.setEnabled(false);
        resetNumberButton.setEnabled(false);
        resetNumberButton.setAlpha(0.2f);

        // A persisted waiting flag resumes the code-waiting state. If EXTRA_RESET_AGAIN_TIMER is
        // true the countdown restarts; any other intent shows the expired state. Without the flag,
        // both the code and MAC sections are hidden.
        if (G.getPrefs().getBoolean("WAIT_TO_RECEIVE_CODE", false)) {
            macAddressLayout.setVisibility(View.GONE);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("EXTRA_RESET_AGAIN_TIMER") &&
                    bundle.getBoolean("EXTRA_RESET_AGAIN_TIMER")) {
                updateResendTimer(true);
            } else {
                updateResendTimer(false);
            }
        } else {
            receiveCodeLayout.setVisibility(View.GONE);
            macAddressLayout.setVisibility(View.GONE);
        }
    }

    public void registerBluetoothReceiver() {
        // The null check stops a second call from registering a duplicate receiver.
        if (bluetoothStateReceiver == null) {
            bluetoothStateReceiver = new BluetoothStateReceiver(this);
            IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            registerReceiver(bluetoothStateReceiver, intentFilter);
        }
    }

    /**
     * Both branches dismiss any progress dialog and show the code section. restart=true persists
     * the waiting flag, cancels any running tick, sets 60 seconds and posts a new NumberPhone2Task
     * one second later. restart=false shows the expired state: 00:00, the reset button enabled and
     * the manual-send section visible.
     */
    public final void updateResendTimer(boolean restart) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        receiveCodeLayout.setVisibility(View.VISIBLE);
        sendManualLayout.setVisibility(View.GONE);
        if (restart) {
            G.getPrefs().edit().putBoolean("WAIT_TO_RECEIVE_CODE", true).apply();
            if (timerRunnable != null) G.mainHandler.removeCallbacks(timerRunnable);
            countdownSeconds = 60;
            timerRunnable = new NumberPhone2Task(this, 0);
            G.mainHandler.postDelayed(timerRunnable, 1000);
        } else {
            timerTextView.setText("00:00");
            resetNumberButton.setEnabled(true);
            resetNumberButton.setAlpha(1f);
            sendManualLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void onConfirmNumber() {
        // Hiding the keyboard needs a window token, so a throwaway View stands in when nothing has
        // focus.
        View view = this.getCurrentFocus();
        if (view == null) view = new View(this);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);

        // Length is checked before characters. "0912345678" (10 characters) fails here, while
        // "09123456789" moves on to the pattern, which allows only letters, digits, dots and
        // spaces. Both rejection branches also show the enable-Bluetooth toast.
        if (numberEdit.getText() != null && numberEdit.getText().toString().length() != 11) {
            numberEdit.setError(getResources().getString(R.string.error_input_number));
            AppUtils.showToast(G.appContext,
                    getResources().getString(R.string.toast_error_input_number));
            AppUtils.showToast(G.appContext,
                    getResources().getString(R.string.toast_error_enable_bluetooth));

        } else if (numberEdit.getText().toString().matches("^[A-Za-z0-9. ]+$")) {
            // The button is disabled so a second tap cannot start a parallel attempt while the
            // dialog is up. NumberPhone2Task type 2 continues the flow one second later.
            confirmButton.setEnabled(false);
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
            progressDialog.setMessage(getResources().getString(R.string.progress_dialog));
            // API 21 and later load the spinner drawable through ContextCompat; older releases use
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= 21) {
                progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(G.currentActivity, R.drawable.progress));
            } else {
                progressDialog.setIndeterminateDrawable(G.currentActivity.getResources().getDrawable(R.drawable.progress));
            }
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setIndeterminate(false);
            progressDialog.setOnCancelListener(new DialogCancelListener(this, 1));
            progressDialog.show();
            G.mainHandler.postDelayed(new NumberPhone2Task(this, 2), 1000);
        } else {
            numberEdit.setError(getResources().getString(R.string.error_input_number_lang));
            AppUtils.showToast(G.appContext,
                    getResources().getString(R.string.toast_error_input_number_lang));
            AppUtils.showToast(G.appContext,
                    getResources().getString(R.string.toast_error_enable_bluetooth));
        }
    }

    public final void handleReceivedSms(String message) {
        // Without preferences, SIM_CARD_NUM and PHONE_NUMBER cannot be read, so the message is
        // dropped before smsHandled is set.
        if (G.getPrefs() == null) return;
        AppUtils.smsHandled = true;
        RealmManager.getInstance(G.appContext);
        int code;
        Item item = new Item();
        item.favorite = false;
        // Markers are tested in order, and the first match sets the stored count from 1 to 5; only
        // count 1 marks the item as favorite. A message with none of them only shows a toast and
        // returns, leaving the dialog, timer and SMS listener as they were.
        if (message.contains("Registered user (1)") || message.contains("!a5fd#")) {
            code = 1;
            item.favorite = true;
        } else if (message.contains("!22er#")) {
            code = 2;
        } else if (message.contains("!a8ed#")) {
            code = 3;
        } else if (message.contains("!8wrd#")) {
            code = 4;
        } else if (message.contains("!ks24#")) {
            code = 5;
        } else {
            AppUtils.showToast(G.appContext,
                    getResources().getString(R.string.toast_error_input_receive_code));
            return;
        }
        item.count = code;
        // From here on the reply counts as accepted: the dialog is closed and the shared SMS
        // listener is cleared before the item is saved.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        AppUtils.smsListener = null;
        // The row records the SIM slot (default 1) and the saved phone number the code was
        // requested for.
        item.sortOrder = G.getPrefs().getInt("SIM_CARD_NUM", 1);
        item.description = G.getPrefs().getString("PHONE_NUMBER", "");
        item.enabled = true;
        RealmManager.insertItem(item);
        // The countdown is stopped so it cannot tick on after success. The raw message is then
        // shown, and NumberPhone2Task type 1 runs one second later.
        if (timerRunnable != null) G.mainHandler.removeCallbacks(timerRunnable);
        receiveCodeEdit.setText(message);
        G.mainHandler.postDelayed(new NumberPhone2Task(this, 1), 1000);
    }

    // ===========================
// Lifecycle Methods
// ===========================

    @Override
    public final void onDestroy() {
        (SmsSimUtil.selectSim(-1)).unregisterReceivers(this);
        // Pending ticks are removed so none runs against the destroyed activity. The receiver
        // field is nulled after unregistering so that registerBluetoothReceiver could register
        // anew.
        if (timerRunnable != null) G.mainHandler.removeCallbacks(timerRunnable);
        if (bluetoothStateReceiver != null) unregisterReceiver(bluetoothStateReceiver);
        bluetoothStateReceiver = null;
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the contact pick started from onRequestPermissionsResult.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri contactUri = intent.getData();
            Cursor cursor = this.managedQuery(contactUri, null, null, null, null);
            if (cursor.moveToFirst()) {
                @SuppressLint("Range") String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                @SuppressLint("Range") String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // Only contacts flagged with a phone number are looked up, and the first number
                // row of that contact is used.
                if (hasPhoneNumber.equalsIgnoreCase("1")) {
                    cursor = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    Objects.requireNonNull(cursor).moveToFirst();
                    @SuppressLint("Range") String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    cursor.close();
                    if (phoneNumber != null) {
                        // Worked case: "+98 912 345 6789" becomes "0912 345 6789", then
                        // "09123456789", which has 11 characters and so passes the length check in
                        // onConfirmNumber.
                        if (phoneNumber.contains("+98")) {
                            phoneNumber = phoneNumber.replace("+98", "0");
                            numberEdit.setText(phoneNumber.replace(" ", ""));
                        } else {
                            numberEdit.setText(phoneNumber.replace(" ", ""));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 4 opens the contact picker once READ_CONTACTS is held. Codes 260 and 516 replay the
        // confirm click once Bluetooth or location is ready. Code 9 dials the saved number only if
        // the first result was granted.
        if (requestCode == 4) {
            if (PermissionUtils.hasPermission(G.currentActivity, Manifest.permission.READ_CONTACTS)) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                G.currentActivity.startActivityForResult(intent, 1);
            }
        } else if (requestCode == 260) {
            if (AppUtils.isBluetoothReady(this)) confirmButton.performClick();
        } else if (requestCode == 516) {
            if (AppUtils.isLocationReady(this)) confirmButton.performClick();
        } else if (requestCode == 9) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                AppUtils.dialNumber(this, G.getPrefs().getString("PHONE_NUMBER", ""));
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
