/*
 * Shows the device settings screen: a list of cards, each wired to a DeviceSettingClickListener
 * with its own code, and a frame (frameSettingDevice) where showFragment puts one settings
 * fragment at a time. Back closes that fragment before it leaves the screen. Two flows finish here
 * after permission answers: a READ_CONTACTS grant opens the contact picker, and its result hands
 * the contact's first phone number to the static pendingPhoneCallback; a grant under code 9 dials
 * from stored data. showFragment and the permission code reach the screen through
 * G.currentActivity, so onCreate and onResume both point it here.
 */
package com.talvitia.multivision45.controller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.transition.Explode;
import android.transition.Fade;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import callbacks.ResultCallback;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import app.data.RealmManager;

import app.settings2.GuaranteeFragment;

import ui.listeners.DeviceSettingClickListener;

import navigation.FragmentId;

import permissions.PermissionUtils;

import app.session.BluetoothHolder;

import app.pins.SmsSimUtil;

import ui.action.AnimationTransitionSet;

import utils.AppUtils;

import java.util.Arrays;
import java.util.Objects;

public class ActivitySettingDevice extends ActivityBase {
   public CardView cardEnDsBluetooth;
   public CardView cardEnDsUsers;
   public CardView cardEnDsJammer;
   public CardView cardEnDsSecureMe;
   public CardView cardEnDsEconomicState;
   public CardView cardEnDsPersianLang;
   public CardView cardEnDsRecipientAlert;
   public CardView cardEnDsZoons;
   public CardView cardEnDsCallUsers;
   public CardView cardSetCallTime;
   public CardView cardEnDsDingDang;
   public CardView cardChangeInfoZone;
   public CardView cardEnDs24h;
   public CardView cardChangeStateAlarm;
   public CardView cardEnDsFactory;
   public CardView cardEnDsAlert;
   public CardView cardCreateNewUser;
   public Toolbar toolbar;
   public AppCompatTextView userTitleText;
   public CardView cardCreateRecipientAlert;
   public CardView cardRecordSound;
   public CardView cardGuarantee;
   /**
    * Other code sets this before it asks for a contact. This class reads it in onActivityResult
    * but never clears it, so the same callback receives every later pick until it is replaced.
    */
   public static ResultCallback pendingPhoneCallback;

   @Override
   public final void onCreate(Bundle savedInstanceState) {


      // Window transitions exist from API 21. requestFeature must be called before any content is
      // set, or the window throws, so this block runs ahead of super.onCreate and setContentView.
      if(Build.VERSION.SDK_INT>=21) {
         getWindow().requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS);
         getWindow().setEnterTransition(new Explode());
         getWindow().setExitTransition(new Explode());
      }
      super.onCreate(savedInstanceState);
      setContentView(R.layout.form_setting_device);

      G.currentActivity = this;
      cardCreateNewUser = findViewById(R.id.cardCreateNewUser);
      cardEnDsUsers = findViewById(R.id.cardEnDsUsers);
      cardEnDsCallUsers = findViewById(R.id.cardEnDsCallUsers);
      cardEnDsDingDang = findViewById(R.id.cardEnDsDingDang);
      cardEnDsEconomicState = findViewById(R.id.cardEnDsEconomicState);
      cardEnDsPersianLang = findViewById(R.id.cardEnDsPersianLang);
      cardEnDsFactory = findViewById(R.id.cardEnDsFactory);
      cardEnDsSecureMe = findViewById(R.id.cardEnDsSecoureMe);
      cardRecordSound = findViewById(R.id.cardRecordSound);
      cardEnDsJammer = findViewById(R.id.cardEnDsJammer);
      cardEnDsAlert = findViewById(R.id.cardEnDsAlert);
      cardGuarantee = findViewById(R.id.cardGuarantee);
      cardEnDsBluetooth = findViewById(R.id.cardEnDsBluetooth);
      cardCreateRecipientAlert = findViewById(R.id.cardCreateRecipientAlert);
      cardEnDs24h = findViewById(R.id.cardEnDs24h);
      cardEnDsZoons = findViewById(R.id.cardEnDsZoons);
      cardChangeStateAlarm = findViewById(R.id.cardChangeStateAlarm);
      cardChangeInfoZone = findViewById(R.id.cardChangeInfoZone);
      cardSetCallTime = findViewById(R.id.cardSetCallTime);
      cardEnDsRecipientAlert = findViewById(R.id.cardEnDsRecipientAlert);
      userTitleText = findViewById(R.id.txtUserTitle);
      toolbar = findViewById(R.id.toolbar);
      toolbar.setTitle(getResources().getString(R.string.toolbar_setting_device));
      // Language code 1 gets the forward-pointing arrow and any other value gets the back-pointing
      // one. The global settings screen makes the same choice.
      if (AppUtils.getAppLang() == 1) {
         toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
      } else {
         toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
      }

      // Code 0 is the navigation button. The cards below use codes 1 to 20, each exactly once, and
      // the listener decides what each code does.
      toolbar.setNavigationOnClickListener(new DeviceSettingClickListener(this, 0));

      // This RealmManager is built from the assets only to apply its typeface to the toolbar.
      RealmManager realmManager = new RealmManager(getAssets());
      realmManager.applyTypeface(toolbar);
      cardCreateNewUser.setOnClickListener(new DeviceSettingClickListener(this, 1));
      cardEnDsUsers.setOnClickListener(new DeviceSettingClickListener(this, 12));
      cardEnDsCallUsers.setOnClickListener(new DeviceSettingClickListener(this, 13));
      cardEnDsDingDang.setOnClickListener(new DeviceSettingClickListener(this, 14));
      cardEnDsEconomicState.setOnClickListener(new DeviceSettingClickListener(this, 15));
      cardEnDsPersianLang.setOnClickListener(new DeviceSettingClickListener(this, 16));
      cardEnDsFactory.setOnClickListener(new DeviceSettingClickListener(this, 17));
      cardEnDsSecureMe.setOnClickListener(new DeviceSettingClickListener(this, 18));
      cardRecordSound.setOnClickListener(new DeviceSettingClickListener(this, 19));
      cardEnDsJammer.setOnClickListener(new DeviceSettingClickListener(this, 20));
      cardEnDsAlert.setOnClickListener(new DeviceSettingClickListener(this, 2));
      cardGuarantee.setOnClickListener(new DeviceSettingClickListener(this, 3));
      cardCreateRecipientAlert.setOnClickListener(new DeviceSettingClickListener(this, 4));
      cardEnDsRecipientAlert.setOnClickListener(new DeviceSettingClickListener(this, 5));
      cardEnDs24h.setOnClickListener(new DeviceSettingClickListener(this, 6));
      cardEnDsBluetooth.setOnClickListener(new DeviceSettingClickListener(this, 7));
      cardEnDsZoons.setOnClickListener(new DeviceSettingClickListener(this, 8));
      cardSetCallTime.setOnClickListener(new DeviceSettingClickListener(this, 9));
      cardChangeStateAlarm.setOnClickListener(new DeviceSettingClickListener(this, 10));
      cardChangeInfoZone.setOnClickListener(new DeviceSettingClickListener(this, 11));
      // An intent can open the guarantee page directly, but only when EXTRA_GO_GUARANTEE is
      // present and true. A missing bundle, a missing key or false leaves the card list showing.
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
         if (extras.containsKey("EXTRA_GO_GUARANTEE")) {
            if (extras.getBoolean("EXTRA_GO_GUARANTEE")) {
               showFragment(FragmentId.FRAGMENT_GUARANTEE);
            }
         }
      }
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Pausing drops receivers registered elsewhere: first the SMS receivers of the SIM chosen
      // for G.openHomeId, then the Bluetooth holder's receiver.
      SmsSimUtil.selectSim(G.openHomeId).unregisterReceivers(this);


      // The holder is created if absent so its receiver field can be read. unregisterReceiver
      // throws IllegalArgumentException for a receiver that is not registered, and the catch
      // absorbs it.
      if (BluetoothHolder.instance == null) {
         BluetoothHolder.instance = new BluetoothHolder();
      }
      BluetoothHolder bluetoothHolder = BluetoothHolder.instance;
      try {
         unregisterReceiver(bluetoothHolder.receiver);
      } catch (Exception e) {
         // the receiver may not be registered
      }
   }


   @Override
   public final void onBackPressed() {
      // The title is reset before the check, so it shows the device-settings title whether a
      // fragment is closed or the screen is left.
      toolbar.setTitle(getResources().getString(R.string.toolbar_setting_device));
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameSettingDevice);
      // Each press closes the fragment in the frame. The default back, which finishes the
      // activity, runs only when the frame is empty.
      if (fragment != null) {
         AppUtils.removeFragment(this, fragment);
      } else {
         super.onBackPressed();
      }
   }


   public final void showFragment(FragmentId fragmentId) {
      // The fragment comes from the FragmentId constant, so every call reuses the same instance.
      // If the manager still holds it, this transaction removes it before replace adds it again.
      Fragment fragment=fragmentId.fragment;


      if (Build.VERSION.SDK_INT>=21){
         fragment.setSharedElementEnterTransition(new AnimationTransitionSet());
         fragment.setEnterTransition( new Fade());
         fragment.setExitTransition(new Fade());

         fragment.setSharedElementReturnTransition(new AnimationTransitionSet());
      }
      // This uses the manager of G.currentActivity, which is this activity while it is in front
      // because onCreate and onResume set it.
      FragmentManager supportFragmentManager = G.currentActivity.getSupportFragmentManager();
      FragmentTransaction ft = supportFragmentManager.beginTransaction();
      if (supportFragmentManager.getFragments().contains(fragment)) {
         ft.remove(fragment);
      }
      // userTitleText is paired with the name "textTransform". The shared-element animation needs
      // a view with that transition name in the incoming fragment.
      ft.addSharedElement(userTitleText, "textTransform");
      ft.replace(R.id.frameSettingDevice, fragment, "Fragment");

      ft.commit();
   }




   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request 1 is the contact picker started in onRequestPermissionsResult. -1 is
      // Activity.RESULT_OK, so a cancelled pick is ignored.
      if (requestCode == 1 && resultCode == -1) {
         Cursor cursor = managedQuery(data.getData(), null, null, null, null);

         if (cursor.moveToFirst()) {

            String contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            // has_phone_number is "1" when the contact has at least one number. Only then is the
            // phone table queried, by the picked contact's id.
            String hasPhone = cursor.getString(cursor.getColumnIndex("has_phone_number"));

            if (hasPhone.equalsIgnoreCase("1")) {
               Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                     null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                     null, null);
               Objects.requireNonNull(phones);

               // Only the first phone row is used, and "data1" is the phone table's number column.
               // A contact with two numbers therefore hands over whichever row comes back first.
               phones.moveToFirst();
               String cNumber = phones.getString(phones.getColumnIndex("data1"));
               phones.close();
               // The callback is copied to a local before posting. The delayed run then uses the
               // callback set now, even if the static field changes within that second.
               ResultCallback callback = pendingPhoneCallback;
               if (callback != null) {
                  // hand the picked number over after a short delay
                  G.mainHandler.postDelayed(() -> callback.execute(cNumber), 1000L);
               }
            }
            cursor.getString(cursor.getColumnIndex("display_name"));
         }
      }
   }


   @Override
   public final void onResume() {
      super.onResume();
      // Returning from another activity points G.currentActivity back here, so showFragment and
      // the permission handlers act on this screen.
      G.currentActivity = this;
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Code 4 serves two flows: the contact picker and the guarantee fragment's warranty request.
      // Each runs only when its own permission was the one asked.
      if (requestCode == 4) {
         // A READ_CONTACTS grant opens the system contact picker under request 1, and
         // onActivityResult turns its result into a phone number.
         if (Arrays.asList(permissions).contains("android.permission.READ_CONTACTS") && PermissionUtils.hasPermission(G.currentActivity, "android.permission.READ_CONTACTS")) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            G.currentActivity.startActivityForResult(intent, 1);
         }

         // The warranty request runs only when INTERNET was among the permissions asked and both
         // network permissions are held. The fragment in the frame must also be the guarantee
         // page, which is checked by its simple class name.
         if (Arrays.asList(permissions).contains("android.permission.INTERNET") && PermissionUtils.hasPermission(G.currentActivity, "android.permission.ACCESS_NETWORK_STATE") &&
               PermissionUtils.hasPermission(G.currentActivity, "android.permission.INTERNET")) {
            Fragment fragment = G.currentActivity.getSupportFragmentManager()
                  .findFragmentById(R.id.frameSettingDevice);


            String fragName = fragment.getClass().getSimpleName();
            if (fragName.equals("GuaranteeFragment")) {
               ((GuaranteeFragment) fragment).requestWarranty();
            }
         }

      } else if (requestCode == 9) {
         // For code 9 only the first result counts. When it is granted, the description stored for
         // the open home is passed to AppUtils.dialNumber.
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            String cToken = RealmManager.getInstance(G.appContext).getItemDescription(G.openHomeId);
            AppUtils.dialNumber(this, cToken);
         }
      }
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }

}
