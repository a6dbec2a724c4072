/*
 * Applies a choice made in one of the global settings dialogs. The code fixed at construction
 * selects which setting is changed, and the tapped item index is turned into a stored preference.
 * The activity then either recreates itself or has its language changed through AppUtils.
 */
package ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivitySettingGlobal;
import utils.AppUtils;

public final class GlobalSettingDialogListener implements DialogInterface.OnClickListener {
  public final ActivitySettingGlobal settings;
  /**
   * 0 selects text size, 1 selects theme, and any other value selects language.
   */
  public final int typeClick;

  public GlobalSettingDialogListener(ActivitySettingGlobal settings, int index) {
    typeClick = index;
    this.settings = settings;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    int i = typeClick;
    ActivitySettingGlobal settings = this.settings;
    SharedPreferences it;
    switch (i) {
      case 0:
        //on text size
        it = G.getPrefs();
        // When no preferences are available nothing is stored, but the dialog is still dismissed
        // and the activity recreated.
        if (it != null) {
          SharedPreferences.Editor editor = it.edit();
          // Each item index maps to a stored size one higher: 0 gives 1, 1 gives 2, and every
          // later index gives 3.
          if (which == 0) {
            editor.putInt("APP_TEXT_SIZE", 1);
          } else if (which == 1) {
            editor.putInt("APP_TEXT_SIZE", 2);
          } else {
            editor.putInt("APP_TEXT_SIZE", 3);
          }
          editor.apply();
        }
        dialog.dismiss();
        settings.recreate();
        return;
      case 1:
        //on theme select
        it = G.getPrefs();
        if (it != null) {
          int theme;
          SharedPreferences.Editor editor = it.edit();
          if (which == 0) {
            theme = R.style.AppThemeBlue;
            editor.putInt("APP_THEME", theme);
            settings.setTheme(theme);
          } else if (which == 1) {
            theme = R.style.AppThemeGreen;
            editor.putInt("APP_THEME", theme);
            settings.setTheme(theme);
          } else {
            if (which == 2) {
              theme = R.style.AppThemePink;
              editor.putInt("APP_THEME", theme);
              settings.setTheme(theme);
            } else {
              // An index above 3 stores no theme; apply then commits an empty edit, and the
              // activity is still recreated.
              if (which == 3) {
                theme = R.style.AppThemeLight;
                editor.putInt("APP_THEME", theme);
                settings.setTheme(theme);
              }
            }
          }
          editor.apply();
        }
        dialog.dismiss();
        settings.recreate();
        return;
      default:
        //on change language select
        it = G.getPrefs();
        if (it != null) {
          SharedPreferences.Editor editor = it.edit();
          String str = "en";
          if (which == 0) {
            str = "fa";
          }
          editor.putString("APP_LANG", str);
          // Records that a language has been chosen, alongside the code itself: "fa" for item 0
          // and "en" otherwise.
          editor.putBoolean("IS_SET_LANG", true);
          editor.apply();
        }
        AppUtils.changeLanguage(settings, AppUtils.getAppLang(), true, true);
        return;
    }
  }
}
