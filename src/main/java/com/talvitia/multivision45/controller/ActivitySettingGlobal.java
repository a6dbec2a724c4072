/*
 * Shows the app-wide settings screen, where six cards and the toolbar's navigation button each get
 * a GlobalSettingClickListener with its own code. showSettingFragment stacks a chosen fragment
 * into frameSettingApp and sets a matching toolbar title. Back removes fragments from that frame
 * one per press before it leaves. A shared update receiver is registered in onCreate and
 * unregistered in onDestroy, and every resume recomputes whether the update badge shows.
 */
package com.talvitia.multivision45.controller;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import app.data.RealmManager;

import ui.listeners.GlobalSettingClickListener;

import app.session.BluetoothHolder;

import app.pins.SmsSimUtil;

import app.update.UpdateChecker;

import utils.AppUtils;

public class ActivitySettingGlobal extends ActivityBase {
   public static final int defaultMode = 0;
   public CardView cardChangeLang;
   public CardView cardChangeSize;
   public CardView cardCheckUpdate;
   public CardView cardChangeTheme;
   public CardView cardChangePass;
   public CardView cardGetSupport;
   public Toolbar toolbar;
   public AppCompatTextView badgeUpdateText;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.form_setting_global);

      G.currentActivity = this;
      cardChangeLang = findViewById(R.id.cardChangeLang);
      cardChangeSize = findViewById(R.id.cardChangeSize);
      cardChangeTheme = findViewById(R.id.cardChangeTheme);
      cardChangePass = findViewById(R.id.cardChangePass);
      cardCheckUpdate = findViewById(R.id.cardCheckUpdate);
      cardGetSupport = findViewById(R.id.cardGetSupport);
      badgeUpdateText=findViewById(R.id.txtBadgeUpdate);

      // Codes 1 to 6 go to the cards and code 0 to the navigation button, each used once. The
      // listener maps the codes to actions.
      cardCheckUpdate.setOnClickListener(new GlobalSettingClickListener(this, 1));
      cardChangeLang.setOnClickListener(new GlobalSettingClickListener(this, 2));
      cardChangeSize.setOnClickListener(new GlobalSettingClickListener(this, 3));
      cardChangeTheme.setOnClickListener(new GlobalSettingClickListener(this, 4));
      cardChangePass.setOnClickListener(new GlobalSettingClickListener(this, 5));
      cardGetSupport.setOnClickListener(new GlobalSettingClickListener(this, 6));
      toolbar = findViewById(R.id.toolbar);
      toolbar.setTitle(getResources().getString(R.string.toolbar_setting_app));
      if (AppUtils.getAppLang() == 1) {
         toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
      } else {
         toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
      }
      toolbar.setNavigationOnClickListener(new GlobalSettingClickListener(this, 0));
      RealmManager realmManager = new RealmManager(getAssets());
      realmManager.applyTypeface(toolbar);
      // The update receiver is registered after the views and listeners are set up.
      AppUtils.registerUpdateReceiver(ActivitySettingGlobal.this);
   }


   @Override
   public final void onPause() {
      super.onPause();
      // Pausing drops the SMS receivers of the open home's SIM and the Bluetooth holder's
      // receiver. The holder is created if absent so its field can be read, and the catch absorbs
      // the exception thrown for a receiver that is not registered.
      SmsSimUtil.selectSim(G.openHomeId).unregisterReceivers(this);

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
   public final void onDestroy() {
      super.onDestroy();


      if(AppUtils.updateReceiver!=null){
         try {
            unregisterReceiver(AppUtils.updateReceiver);
         } catch (IllegalArgumentException e) {
            // the shared receiver was already dropped with another screen's unregister
         }
      }
   }


   public final void showSettingFragment(Fragment fragment, int index) {
      // Indexes 1 to 4 pick the title. Any other index leaves the current title as it is.
      switch (index) {
         case 1:
            toolbar.setTitle(getResources().getString(R.string.setting_change_pass));
            break;
         case 2:
            toolbar.setTitle(getResources().getString(R.string.setting_key_name));
            break;
         case 3:
            toolbar.setTitle(getResources().getString(R.string.setting_zoon_name));
            break;
         case 4:
            toolbar.setTitle(getResources().getString(R.string.setting_support));

            break;
      }
      // As on the device screen, the manager comes from G.currentActivity, which onCreate sets to
      // this activity.
      FragmentManager supportFragmentManager = G.currentActivity.getSupportFragmentManager();
      FragmentTransaction ft = supportFragmentManager.beginTransaction();
      // This uses add, not replace, so a second call stacks another fragment in the frame instead
      // of swapping out the first.
      ft.add(R.id.frameSettingApp, fragment, "Fragment");
      ft.commit();
   }


   @Override
   public final void onBackPressed() {
      toolbar.setTitle(getResources().getString(R.string.toolbar_setting_app));
      // Each press resets the title and removes one fragment found in the frame. The activity
      // finishes only when the frame holds none.
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameSettingApp);
      if (fragment != null) {
         AppUtils.removeFragment(this, fragment);
      } else {
         super.onBackPressed();
      }

   }

   public final void updateBadgeVisibility(){
      // The badge is visible when the checker reports a forced update and GONE otherwise, so a
      // hidden badge takes no space.
      if (new UpdateChecker(this).checkForcedUpdate(false)){
         badgeUpdateText.setVisibility(View.VISIBLE);
      } else {
         badgeUpdateText.setVisibility(View.GONE);
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The badge is recomputed on every resume, so it matches the update state after the user
      // returns from another screen.
      updateBadgeVisibility();
   }
}
