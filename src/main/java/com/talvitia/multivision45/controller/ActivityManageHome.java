/*
 * Acts as the home screen: it lists every stored Item from Realm as a HomeItem card in a
 * two-column staggered grid, and on creation starts background services, the update-check service
 * and permission requests. If no enabled item exists, it also opens ActivityNumberPhone2 so a
 * device can be registered. onResume rebuilds the toolbar and reloads the list, so changes made on
 * other screens appear on return, and the menu is rebuilt so the settings icon gets a "1" badge
 * whenever UpdateChecker reports a forced update. Back must be pressed twice within three seconds
 * to leave, and leaving releases the Bluetooth connection.
 */
package com.talvitia.multivision45.controller;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import task.DelayedTask;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.recyclerview.widget.DefaultItemAnimator;

import adapters.HomeItemAdapter;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.service.ServiceCheckUpdate;

import ui.listeners.HomeListItemListener;

import app.session.BluetoothConnector;

import app.data.Item;
import app.data.RealmManager;

import model.HomeItem;

import java.util.ArrayList;

import permissions.PermissionUtils;

import app.update.BadgeDrawable;
import app.update.UpdateChecker;

import utils.AppUtils;

public class ActivityManageHome extends ActivityBase{

    public static final int     DEFAULT_VALUE           = 0 ;
    public Toolbar              toolbar ;
    /**
     * Set by the first back press; a second press while it is still true leaves the screen.
     */
    public boolean              backPressedOnce         = false ;
    public DelayedTask                  backRunnable ;
    public RecyclerView         recyclerView ;
    /**
     * Icon choices indexed by an Item's imagePath, which is stored 1-based: imagePath "3" selects
     * index 2, the business icon.
     */
    public Drawable[]           drawables ;
    /**
     * The adapter is built on this same list instance, so loadHomeItems clears and refills it in
     * place and then calls notifyDataSetChanged instead of handing over a new list.
     */
    public ArrayList            homeItems ;
    public HomeItemAdapter      adapter ;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_manage_home);

        drawables = new Drawable[] {
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_home_24),
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_home_work_24),
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_business_24),
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_account_balance_24),
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_business_center_24),
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_build_circle_24),
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_corporate_fare_24),
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_fence_24),
        };

        G.currentActivity = this ;

        recyclerView    = findViewById(R.id.recyclerDevices);

        // The returned instance is ignored; the call is made before the static hasEnabledItem
        // query below.
        RealmManager.getInstance(G.appContext);

        // Opening the registration screen does not end onCreate; the list, update receiver and
        // update service are still set up below.
        if (!RealmManager.hasEnabledItem()) {
            PermissionUtils.reset();
            AppUtils.openActivity(this, ActivityNumberPhone2.class, false);
        }

        homeItems   = new ArrayList<>();
        adapter     = new HomeItemAdapter(homeItems, new HomeListItemListener(6, this));

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,RecyclerView.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The list is still empty here; it is filled by loadHomeItems from onResume, which Android
        // calls after onCreate.
        adapter.notifyDataSetChanged();

        // Services start only once at least one enabled item exists, so a fresh install starts
        // none until a device is registered.
        if (RealmManager.hasEnabledItem()) {
            AppUtils.startServices(this.getApplicationContext());
        }

        AppUtils.registerUpdateReceiver(this);

        Intent intent = new Intent(this, ServiceCheckUpdate.class);
        intent.setAction("ACTION_START_SERVICE");
        startService(intent);

        PermissionUtils.requestPermission(this, null, new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE
        }, 4);

        AppUtils.isLocationReady(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_manage, menu);

        int primaryColor;

        // setTint needs API 21, hence the version check; the loop below applies a colour filter to
        // every menu icon on any version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.text_color_checkbox, typedValue, true);
            primaryColor = typedValue.data;

            menu.findItem(R.id.menu_setting_app).getIcon().setTint(primaryColor);
        }

        for (int i=0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();

            if (icon != null) {
                // mutate gives this icon its own state, so the colour filter does not spread to
                // other drawables loaded from the same resource.
                icon.mutate();
                icon.setColorFilter(getResources().getColor(R.color.colorPrimary1), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // The cast requires the settings item's icon to be a LayerDrawable with an ic_badge layer;
        // any other drawable type throws ClassCastException.
        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.menu_setting_app).getIcon();

        UpdateChecker uc = new UpdateChecker(this);
        // This runs on every menu build, and onResume invalidates the menu, so the update check
        // and badge are refreshed on each resume.
        boolean hasUpdate = uc.checkForcedUpdate(false);

        if (hasUpdate) {
            BadgeDrawable badge;

            Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);

            // An existing BadgeDrawable in the layer is reused so repeated menu builds update one
            // badge instead of creating a new one each time; instanceof already rejects null.
            if (reuse != null && reuse instanceof BadgeDrawable) {
                badge = (BadgeDrawable) reuse;
            } else {
                badge = new BadgeDrawable(this);
            }

            badge.text = "1";
            badge.visible = true;
            badge.invalidateSelf();

            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_badge, badge);
        }

        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Forces onCreateOptionsMenu to run again, which re-runs the forced-update check for the
        // badge.
        invalidateOptionsMenu();

        G.currentActivity = this;

        // recreateOnResume is a one-shot flag. It is cleared before recreate() so the new instance does not
        // recreate again. The code below still runs in this instance.
        if (G.recreateOnResume) {
            G.recreateOnResume = false ;
            recreate();
        }

        // The toolbar is looked up and set as the action bar on every resume, including in an
        // instance that has just called recreate.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name_home));
        setSupportActionBar(toolbar);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Drawable overflowIcon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_settings_bluetooth_black_24dp);
            if (overflowIcon != null) {
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.text_color_checkbox, typedValue, true);
                int primaryColor = typedValue.data;

                overflowIcon.setTint(primaryColor);

                overflowIcon.setTintMode(PorterDuff.Mode.SRC_IN);
                toolbar.setOverflowIcon(overflowIcon);
            }
        }

        // A separate RealmManager built from the assets is used here only to apply a typeface to
        // the toolbar title.
        RealmManager realmManager = new RealmManager(getAssets());
        realmManager.applyTypeface(toolbar);

        // Checked on every resume; with WAKE_LOCK granted, nothing is requested.
        if (checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(G.currentActivity, Manifest.permission.WAKE_LOCK, null, 4);
        }

        // Reloading on each resume picks up items added or edited on other screens.
        loadHomeItems();
    }

    /**
     * Rebuilds homeItems from every Item returned by the Realm query, in query order, then
     * notifies the adapter. An item with a null or empty label gets the title string plus its
     * 1-based position: if two cards are already in the list, an unlabelled third item gets the
     * suffix 3.
     */
    public final void loadHomeItems() {
        homeItems.clear();

        RealmManager.getInstance(G.appContext);

        for (Item item : RealmManager.getRealm().where(Item.class).findAll()) {
            HomeItem homeItem = new HomeItem();

            String label = (item.getLabel() != null && item.getLabel().length() > 0) ? item.getLabel() : (getResources().getString(R.string.title_home_item_name) + " " + (homeItems.size() + 1));
            homeItem.label = label;
            // A non-null imagePath must parse to an integer from 1 to 8 to index drawables; "9" or
            // non-numeric text throws. A null path falls back to the home icon.
            homeItem.icon = item.getImagePath() != null ? drawables[Integer.parseInt(item.getImagePath()) - 1] : ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_home_24);
            homeItem.count = item.getCount();
            homeItem.itemId = item.getItemId();
            homeItem.description = item.getDescription();

            homeItems.add(homeItem);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onBackPressed() {
        // The first press shows a toast and posts backRunnable to run after 3000 ms; only a press
        // while backPressedOnce is true reaches the exit branch.
        if (!backPressedOnce) {
            backPressedOnce = true ;
            AppUtils.showLongToast(G.appContext, getResources().getString(R.string.ask_to_back));
            backRunnable = new DelayedTask(15, this);
            G.mainHandler.postDelayed(backRunnable, 3000);
        } else {
            // The second press cancels the pending task before releasing Bluetooth and letting the
            // default back handling finish the screen.
            if (backRunnable != null) {
                G.mainHandler.removeCallbacks(backRunnable);
            }

            BluetoothConnector btConnector = BluetoothConnector.getInstance();
            btConnector.release(this);
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Both menu routes open from G.currentActivity, which onResume sets to this activity.
        if (id == R.id.menu_setting_app) {
            AppUtils.openActivity(G.currentActivity, ActivitySettingGlobal.class, false);
            return true;
        } else if (id == R.id.menu_add_device) {
            // The same reset-then-open sequence that onCreate uses when no enabled item exists.
            PermissionUtils.reset();
            AppUtils.openActivity(G.currentActivity, ActivityNumberPhone2.class, false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy() ;

        if (AppUtils.updateReceiver != null) {
            try {
                unregisterReceiver(AppUtils.updateReceiver);
            } catch (IllegalArgumentException e) {
                // the shared receiver was already dropped with another screen's unregister
            }
        }
    }
}
