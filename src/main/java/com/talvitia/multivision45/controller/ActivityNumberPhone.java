/*
 * Handles registering a device by phone number. submitNumber checks the number, shows a progress
 * dialog and hands off to a delayed NumberPhoneTask. showResendTimer reveals the code field and
 * starts a 150-second countdown, and verifyReceivedCode matches the reply against fixed markers,
 * stores a new enabled Item in Realm and schedules the next NumberPhoneTask step. The
 * WAIT_TO_RECEIVE_CODE preference keeps the waiting state across restarts, and a
 * BluetoothStateReceiver listens for adapter state and discovery-finished broadcasts while the
 * screen exists.
 */
package com.talvitia.multivision45.controller;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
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

import ui.listeners.HomeMenuClickListener;
import ui.listeners.NumberPhoneTask;
import ui.listeners.NumberPhoneClickListener;
import ui.listeners.DialogCancelListener;
import ui.listeners.BluetoothStateReceiver;
import ui.listeners.NumberPhoneTextWatcher;

import app.data.Item;
import app.data.RealmManager;

import java.util.Objects;

import permissions.PermissionUtils;

import app.pins.SmsSimUtil;

import utils.AppUtils;

import androidx.core.content.ContextCompat;

public class ActivityNumberPhone extends ActivityBase {

    public LinearLayout                 macLayout ;
    public LinearLayout                 receiveCodeLayout ;
    public AppCompatButton              confirmNumberButton ;
    public AppCompatButton              settingMacButton ;
    public AppCompatButton              confirmMacButton ;
    public AppCompatButton              resetNumberButton ;
    public AppCompatButton              confirmReceiveCodeButton ;
    public AppCompatEditText            numberInput ;
    public AppCompatEditText            macInput ;
    public AppCompatEditText            receiveCodeInput ;
    public AppCompatImageView           pickNumberImage ;
    public AppCompatTextView            resendTimerLabel ;
    public AppCompatTextView            langLabel ;
    public boolean                      firstRun ;
    /**
     * The pending countdown runnable; showResendTimer, verifyReceivedCode and onDestroy remove it
     * from mainHandler first, so an old one is not left posted.
     */
    public NumberPhoneTask              countdownTask ;
    public ProgressDialog               progressDialog ;
    /**
     * Loaded from the MAC_ADDRESS preference in onCreate; stays null when none is saved.
     */
    public String                       savedMacAddress = null ;
    public String                       screenNumber = "" ;
    public String                       macAddressText = "" ;
    public int                          counter = 0;
    public static final int             DEFAULT_VALUE = 0;
    public boolean                      enabledFlag = true;
    /**
     * Registered once in onCreate, then unregistered and set back to null in onDestroy.
     */
    public BluetoothStateReceiver       bluetoothReceiver = null;
    /**
     * Countdown start value; showResendTimer(true) resets it to 150 seconds, two and a half
     * minutes, each time a timer starts.
     */
    public int                          resendSeconds = 150;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_num_phone);

        G.currentActivity = this;

        macLayout = findViewById(R.id.layoutMacAddress);
        langLabel = findViewById(R.id.txtLangPr);
        numberInput = findViewById(R.id.edtNumber);
        confirmNumberButton = findViewById(R.id.btnConfirm);
        settingMacButton = findViewById(R.id.btnGetToSettingMac);
        macInput = findViewById(R.id.edtMacAddress);
        confirmMacButton = findViewById(R.id.btnConfirmMac);
        pickNumberImage = findViewById(R.id.imgPickNumber);
        receiveCodeLayout = findViewById(R.id.layoutReceiveCode);
        receiveCodeInput = findViewById(R.id.edtReceiveCode);
        confirmReceiveCodeButton = findViewById(R.id.btnConfirmReceiveCode);
        resetNumberButton = findViewById(R.id.btnResetInitNumber);
        resendTimerLabel = findViewById(R.id.txtShowTimeReceiveSms);

        // "fa" shows langLabel and any other value hides it; a null value leaves the layout's
        // default visibility.
        String lang = G.getPrefs().getString("APP_LANG", null);
        if (lang != null) {
            langLabel.setVisibility(lang.equals("fa") ? View.VISIBLE : View.GONE);
        }

        pickNumberImage.setOnClickListener(new HomeMenuClickListener(2));
        settingMacButton.setOnClickListener(new NumberPhoneClickListener(this, DEFAULT_VALUE));
        confirmMacButton.setOnClickListener(new NumberPhoneClickListener(this, 1));
        confirmNumberButton.setOnClickListener(new NumberPhoneClickListener(this, 2));
        confirmReceiveCodeButton.setOnClickListener(new NumberPhoneClickListener(this, 3));
        receiveCodeInput.addTextChangedListener(new NumberPhoneTextWatcher(this, DEFAULT_VALUE));
        resetNumberButton.setOnClickListener(new NumberPhoneClickListener(this, 4));

        macInput.addTextChangedListener(new NumberPhoneTextWatcher(this, 1));

        // Prefills the MAC field from the saved preference; with none saved, the field keeps its
        // layout text.
        String macAddress = G.getPrefs().getString("MAC_ADDRESS", null);
        if (macAddress != null) {
            savedMacAddress = macAddress;
            macInput.setText(macAddress);
        }

        firstRun = true;

        // Code confirm and reset start disabled, with reset dimmed to 20% alpha;
        // showResendTimer(false) enables reset and restores full alpha.
        confirmReceiveCodeButton.setEnabled(false);
        resetNumberButton.setEnabled(false);
        resetNumberButton.setAlpha(.2f);

        // The flag is written by showResendTimer(true). Restoring from it shows the code field
        // with the timer at 00:00 and reset enabled, without restarting the countdown. Both
        // branches hide the MAC layout.
        if (G.getPrefs().getBoolean("WAIT_TO_RECEIVE_CODE", false)) {
            macLayout.setVisibility(View.GONE);
            showResendTimer(false);
        } else {
            receiveCodeLayout.setVisibility(View.GONE);
            macLayout.setVisibility(View.GONE);
        }

        // The null guard keeps a single receiver registered for this instance.
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BluetoothStateReceiver(this);

            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            registerReceiver(bluetoothReceiver, filter);
        }
    }

    @Override
    public final void onDestroy() {
        // SMS receivers are unregistered before the rest of the teardown.
        SmsSimUtil.selectSim(-1).unregisterReceivers(this);

        if (countdownTask != null) {
            G.mainHandler.removeCallbacks(countdownTask);
        }

        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }

        bluetoothReceiver = null;

        // Dismissing here stops a still-open progress dialog from outliving its window.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the contact picker started from onRequestPermissionsResult for code 4.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Cursor cursor = managedQuery(data.getData(), null, null, null, null);

            if (cursor.moveToFirst()) {
                String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                // HAS_PHONE_NUMBER is "1" when the contact has a number; only the first phone row
                // is read.
                if (cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1")) {
                    Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    Objects.requireNonNull(cursorPhone).moveToFirst();
                    String contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    cursorPhone.close();

                    if (contactNumber != null) {
                        // The "+98" prefix becomes a leading 0 and spaces are removed: "+98 912
                        // 000 0000" becomes "09120000000", 11 characters, which passes the length
                        // check in submitNumber.
                        if (contactNumber.contains("+98")) {
                            contactNumber = contactNumber.replace("+98", "0");
                            numberInput.setText(contactNumber.replace(" ", ""));
                        } else {
                            numberInput.setText(contactNumber.replace(" ", ""));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Request codes: 4 leads to the contact picker (result code 1). 9 calls the stored
        // PHONE_NUMBER once the first permission (CALL_PHONE) is granted. 260 and 516 press
        // confirm again after Bluetooth or location is ready.
        if (requestCode == 4) {
            if (PermissionUtils.hasPermission(G.currentActivity, Manifest.permission.READ_CONTACTS)) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                G.currentActivity.startActivityForResult(contactPickerIntent, 1);
            }
        } else if (requestCode == 9) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String number = G.getPrefs().getString("PHONE_NUMBER", "");

                AppUtils.dialNumber(this, number);
            }
        } else if (requestCode == 260) {
            if (AppUtils.isBluetoothReady(this)) {
                confirmNumberButton.performClick();
            }
        } else if (requestCode == 516) {
            if (AppUtils.isLocationReady(this)) {
                confirmNumberButton.performClick();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both modes dismiss any progress dialog and show the code field. true stores the waiting
     * flag, cancels any old countdown, resets it to 150 seconds and posts NumberPhoneTask mode 0
     * after one second. false only shows 00:00 and enables the reset button.
     */
    public final void showResendTimer(boolean b) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        receiveCodeLayout.setVisibility(View.VISIBLE);

        if (b) {
            G.getPrefs().edit().putBoolean("WAIT_TO_RECEIVE_CODE", true).apply();

            if (countdownTask != null) {
                G.mainHandler.removeCallbacks(countdownTask);
            }

            resendSeconds = 150;

            countdownTask = new NumberPhoneTask(this, 0);
            G.mainHandler.postDelayed(countdownTask, 1000);
        } else {
            resendTimerLabel.setText("00:00");
            resetNumberButton.setEnabled(true);
            resetNumberButton.setAlpha(1f);
        }
    }

    /**
     * Does nothing when prefs are null. smsHandled is set before matching, so it stays true even
     * when no marker matches. In that case only a toast is shown, and the dialog, countdown and
     * smsListener are left as they were.
     */
    public final void verifyReceivedCode(String str) {
        if (G.getPrefs() != null) {
            AppUtils.smsHandled = true;
            RealmManager.getInstance(G.appContext);
            Item item = new Item();
            // favorite starts false; only the slot 1 match sets it. The markers are tested in
            // order and the first match wins.
            item.favorite = false;

            // The received reply decides the registered slot number
            if (str.contains("Registered user (1)") || str.contains("!a5fd#")) {
                item.count = 1;
                item.favorite = true;
            } else if (str.contains("!22er#")) {
                item.count = 2;
            } else if (str.contains("!a8ed#")) {
                item.count = 3;
            } else if (str.contains("!8wrd#")) {
                item.count = 4;
            } else if (str.contains("!ks24#")) {
                item.count = 5;
            } else {
                AppUtils.showToast(G.appContext, getResources().getString(R.string.toast_error_input_receive_code));
                return;
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            AppUtils.smsListener = null;
            // sortOrder comes from SIM_CARD_NUM, defaulting to 1, and description holds the stored
            // phone number.
            item.sortOrder = G.getPrefs().getInt("SIM_CARD_NUM", 1);
            item.description = G.getPrefs().getString("PHONE_NUMBER", "");
            item.enabled = true;
            RealmManager.insertItem(item);

            if (countdownTask != null) {
                G.mainHandler.removeCallbacks(countdownTask);
            }

            // The field is filled with the full reply text once it matches.
            receiveCodeInput.setText(str);

            // The next registration step runs one second later in NumberPhoneTask mode 1.
            G.mainHandler.postDelayed(new NumberPhoneTask(this, 1), 1000);
        }
    }

    /**
     * Hides the keyboard, validates the number, replaces any old progress dialog with a new one
     * and schedules the next step. On a validation failure, confirm stays enabled and no dialog is
     * shown.
     */
    public final void submitNumber() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = this.getCurrentFocus();
        // hideSoftInputFromWindow needs a window token, so a new View is used when nothing has
        // focus.
        if (currentFocusedView == null) {
            currentFocusedView = new View(this);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);

        // Exactly 11 characters are required, such as "09120000000"; a 10- or 12-character entry
        // fails here.
        if (numberInput.getText() != null && numberInput.getText().toString().length() != 11) {
            numberInput.setError(getResources().getString(R.string.error_input_number));
            AppUtils.showToast(G.appContext, getResources().getString(R.string.toast_error_input_number));
            AppUtils.showToast(G.appContext, getResources().getString(R.string.toast_error_enable_bluetooth));
            return;
        }

        // Only ASCII letters, digits, dot and space pass, so digits typed in another script are
        // rejected.
        if (!numberInput.getText().toString().matches("^[A-Za-z0-9. ]+$")) {
            numberInput.setError(getResources().getString(R.string.error_input_number_lang));
            AppUtils.showToast(G.appContext, getResources().getString(R.string.toast_error_input_number_lang));
            AppUtils.showToast(G.appContext, getResources().getString(R.string.toast_error_enable_bluetooth));
            return;
        }

        // Confirm is disabled so a second tap cannot submit again while the request is pending.
        confirmNumberButton.setEnabled(false);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A new dialog is built on each submission after any showing one is dismissed; cancelling
        // it goes to DialogCancelListener mode 0.
        progressDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
        progressDialog.setMessage(this.getResources().getString(R.string.progress_dialog));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(G.currentActivity, R.drawable.progress));
        } else {
            progressDialog.setIndeterminateDrawable(G.currentActivity.getResources().getDrawable(R.drawable.progress));
        }

        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnCancelListener(new DialogCancelListener(this, 0));
        progressDialog.show();

        // The rest of the submission runs one second later in NumberPhoneTask mode 2, after the
        // dialog is on screen.
        G.mainHandler.postDelayed(new NumberPhoneTask(this, 2), 1000);
    }
}
