package ui.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvitia.multivision45.controller.ActivityInputPass;
import com.talvitia.multivision45.controller.ActivityManageHome;

import app.multimode.MultiModeHandler;
import app.update.AuthListener;
import utils.AppUtils;

/**
 * The app's click dispatcher: kind 4 is the lock screen's fingerprint button (a successful prompt
 * opens the homes list), kinds 5 to 7 the back arrows of the key-name, support and zone-name
 * screens.
 */
public final class NavigationClickListener implements View.OnClickListener, AuthListener {
    public final int kind;
    public final Object host;

    public NavigationClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 4:
                new MultiModeHandler((ActivityInputPass) host).startAuthentication(this);
                break;
            default:
                ((Fragment) host).getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onAuthResult() {
        AppUtils.openActivity((ActivityInputPass) host, ActivityManageHome.class);
    }
}
