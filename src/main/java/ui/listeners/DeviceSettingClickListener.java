/*
 * Routes taps on rows of the device settings screen to the matching settings page. Each instance
 * carries a click code fixed at construction. onClick switches on that code: it first sets the
 * toolbar title from a string resource through AlertHelper, then asks the activity to show the
 * fragment with the matching FragmentId constant. Code 0 goes back instead.
 */
package ui.listeners;

import android.view.View;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.controller.ActivitySettingDevice;
import helpers.AlertHelper;

import static navigation.FragmentId.*;

public final class DeviceSettingClickListener implements View.OnClickListener {
  /**
   * Activity that owns the toolbar and hosts the fragments; every branch of onClick calls into it.
   */
  public final ActivitySettingDevice setting;
  /**
   * Click code fixed at construction; 0 through 19 each have their own branch, and any other value
   * falls through to the jammer page.
   */
  public final int typeClick;

  /**
   * Both fields are final and set once here, so the code a listener reacts to cannot change after
   * it is attached to a view.
   */
  public DeviceSettingClickListener(ActivitySettingDevice setting, int typeClick) {
    this.typeClick = typeClick;
    this.setting = setting;
  }

  /**
   * The title is set before showFragment in each branch, so the toolbar already names the page
   * being shown. The clicked view is ignored, so one listener type can serve every row.
   */
  @Override public void onClick(View v) {

    switch (typeClick) {

      //back
      case 0:
        // Code 0 only hands off to the activity's back handling and sets no title.
        setting.onBackPressed();
        break;

      case 1:
        AlertHelper.setTitle(setting, R.string.setting_new_user, setting.toolbar);
        setting.showFragment(FRAGMENT_ADD_USER);
        break;

      //en_ds_alert
      case 2:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_alert, setting.toolbar);
        setting.showFragment(FRAGMENT_ALERT);
        break;

      case 3:
        AlertHelper.setTitle(setting, R.string.setting_guarantee, setting.toolbar);
        setting.showFragment(FRAGMENT_GUARANTEE);
        break;

      //en_ds_alert_recipient
      case 4:
        AlertHelper.setTitle(setting, R.string.setting_recipient_alert, setting.toolbar);
        setting.showFragment(FRAGMENT_CREATE_RECIPIENT);
        break;
      case 5:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_recipient_alert, setting.toolbar);
        setting.showFragment(FRAGMENT_DS_RECIPIENT);
        break;

      //ds_24h
      case 6:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_24h, setting.toolbar);
        setting.showFragment(FRAGMENT_24h);
        break;

      //ds_bluetooth
      case 7:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_bluetooth, setting.toolbar);
        setting.showFragment(FRAGMENT_DS_BLUETOOTH);
        break;

      //ds_zoons
      case 8:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_zoons, setting.toolbar);
        setting.showFragment(FRAGMENT_DS_ZOONS);
        break;

      //ds_call_time
      case 9:
        AlertHelper.setTitle(setting, R.string.setting_set_call_time, setting.toolbar);
        setting.showFragment(FRAGMENT_SET_CALL_TIME);
        break;

      //ds_arm_and_disarm_panel
      case 10:
        AlertHelper.setTitle(setting, R.string.setting_change_alarm_state, setting.toolbar);
        setting.showFragment(FRAGMENT_CHANGE_ALARM_STATE);
        break;

      //ds_sensor_info_zone
      case 11:
        AlertHelper.setTitle(setting, R.string.setting_sensor_info_zone, setting.toolbar);
        setting.showFragment(FRAGMENT_INFO_ZONE);
        break;

      //en_ds_users
      case 12:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_users, setting.toolbar);
        setting.showFragment(FRAGMENT_DS_USERS);
        break;

      //en_ds_call_users
      case 13:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_call_users, setting.toolbar);
        setting.showFragment(FRAGMENT_DS_CALL_USERS);
        break;

      //en_ds_ding_dong
      case 14:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_ding_dang, setting.toolbar);
        setting.showFragment(FRAGMENT_DS_DING_DONG);
        break;

      case 15:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_economic_state, setting.toolbar);
        setting.showFragment(FRAGMENT_DS_ECONOMiC);
        break;

      case 16:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_persian_lang, setting.toolbar);
        setting.showFragment(FRAGMENT_DS_PERSIAN_SMS);
        break;

      case 17:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_factory_tools, setting.toolbar);
        setting.showFragment(FRAGMENT_FACTORY);
        break;

      case 18:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_secour_me, setting.toolbar);
        setting.showFragment(FRAGMENT_DS_SECURE_ME);
        break;

      case 19:
        AlertHelper.setTitle(setting, R.string.setting_record_sound, setting.toolbar);
        setting.showFragment(FRAGMENT_RECORD_SOUND);
        break;
      // Catches every code not listed, including negatives and values above 19; a listener built
      // with 20 or -1, for example, opens the jammer fragment.
      default:
        AlertHelper.setTitle(setting, R.string.setting_en_ds_jammer, setting.toolbar);
        setting.showFragment(FRAGMENT_JAMMER);
        break;
    }
  }
}
