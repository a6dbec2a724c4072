/*
 * Maps each screen of the device settings hub to one Fragment object, built when the enum class is
 * first used. Callers reach a screen through its constant's fragment field, so every read of a
 * given constant yields the same Fragment instance rather than a new one.
 */
package navigation;

import androidx.fragment.app.Fragment;

import app.settings2.AddRecipientFragment;
import app.settings2.AddUserFragment;
import app.settings2.AlertFragment;
import app.settings2.BluetoothFragment;
import app.settings2.CallTimeFragment;
import app.settings2.CallUsersFragment;
import app.settings2.ChangeAlarmZoneFragment;
import app.settings2.DSEconomicFragment;
import app.settings2.DingDongFragment;
import app.settings2.Ds24hFragment;
import app.settings2.DsUsersFragment;
import app.settings2.FactoryFragment;
import app.settings2.GuaranteeFragment;
import app.settings2.InfoZoneFragment;
import app.settings2.JammerFragment;
import app.settings2.PersianSmsFragment;
import app.settings2.RecipientAlertFragment;
import app.settings2.RecordSoundFragment;
import app.settings2.SecureMeFragment;
import app.settings2.ZoonSettingsFragment;

/**
 * The screens of the device settings hub, each holding its one fragment.
 */
public enum FragmentId {
    /**
     * Constants are initialized in declaration order, so all twenty fragments are constructed
     * together the first time any constant is touched, not when their screen is first shown.
     */
    FRAGMENT_ADD_USER(new AddUserFragment()),
    FRAGMENT_ALERT(new AlertFragment()),
    FRAGMENT_GUARANTEE(new GuaranteeFragment()),
    FRAGMENT_CREATE_RECIPIENT(new AddRecipientFragment()),
    FRAGMENT_DS_RECIPIENT(new RecipientAlertFragment()),
    FRAGMENT_24h(new Ds24hFragment()),
    FRAGMENT_DS_BLUETOOTH(new BluetoothFragment()),
    FRAGMENT_DS_ZOONS(new ZoonSettingsFragment()),
    FRAGMENT_SET_CALL_TIME(new CallTimeFragment()),
    FRAGMENT_CHANGE_ALARM_STATE(new ChangeAlarmZoneFragment()),
    FRAGMENT_INFO_ZONE(new InfoZoneFragment()),
    FRAGMENT_DS_USERS(new DsUsersFragment()),
    FRAGMENT_DS_CALL_USERS(new CallUsersFragment()),
    FRAGMENT_DS_DING_DONG(new DingDongFragment()),
    FRAGMENT_DS_ECONOMiC(new DSEconomicFragment()),
    FRAGMENT_DS_PERSIAN_SMS(new PersianSmsFragment()),
    FRAGMENT_FACTORY(new FactoryFragment()),
    FRAGMENT_DS_SECURE_ME(new SecureMeFragment()),
    FRAGMENT_RECORD_SOUND(new RecordSoundFragment()),
    FRAGMENT_JAMMER(new JammerFragment());

    /**
     * Set once in the constructor and final, so this constant hands out the same object on every
     * read.
     */
    public final Fragment fragment;

    /**
     * Enum constructors are implicitly private, so only the constant list above can supply a
     * fragment.
     */
    FragmentId(Fragment fragment) {
        this.fragment = fragment;
    }
}
