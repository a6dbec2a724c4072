package ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityLang;
import com.talvitia.multivision45.controller.ActivityManageHome;

import utils.AppUtils;

/**
 * Stores the language chosen on the language screen.
 *
 * <p>This listener maps the Persian and English buttons, persists the chosen
 * language and then opens the manage-home screen.</p>
 */
public final class LanguageClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivityLang lang;

    /**
     * Creates a language-selection handler.
     *
     * @param lang language activity that owns the selection flow.
     * @param mode language associated with the clicked button.
     */
    public LanguageClickListener(ActivityLang lang, int mode) {
        this.mode = mode;
        this.lang = lang;
    }

    /**
     * Persists the chosen language and opens the manage-home screen.
     *
     * @param v clicked language button.
     */
    @Override
    public void onClick(View v) {
        // Mode 0 stores "fa". Any other mode stores "en".
        switch (mode) {
            case 0: {
                // Both keys go in one editor and one apply(). apply() updates memory at once and
                // writes to disk in the background.
                if (G.getPrefs() != null) {
                    SharedPreferences.Editor editor = G.getPrefs().edit();
                    editor.putString("APP_LANG", "fa");
                    editor.putBoolean("IS_SET_LANG", true);
                    editor.apply();
                }
                // Navigation happens even when preferences are null and nothing was stored.
                AppUtils.openActivity(lang, ActivityManageHome.class);
                break;
            }
            default: {
                if (G.getPrefs() != null) {
                    SharedPreferences.Editor editor = G.getPrefs().edit();
                    editor.putString("APP_LANG", "en");
                    editor.putBoolean("IS_SET_LANG", true);
                    editor.apply();
                }
                AppUtils.openActivity(lang, ActivityManageHome.class);
                break;
            }
        }
    }
}
