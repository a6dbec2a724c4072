/*
 * Handles taps on rows of the global settings screen by switching on a click code fixed at
 * construction. Some codes open a single-choice dialog whose picks are handled by
 * GlobalSettingDialogListener. Others show a fragment in the activity, check for updates or go
 * back. Every code except 0 and 1 first sets G.recreateOnResume.
 */
package ui.listeners;

import android.view.View;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivitySettingGlobal;
import actions.ActionListener;
import androidx.appcompat.app.AlertDialog;
import app.settings.SetPassFragment;
import app.settings.SupportFragment;
import app.update.UpdateChecker;

public final class GlobalSettingClickListener implements View.OnClickListener {
  public final ActivitySettingGlobal settings;
  /**
   * Click code; 0 to 5 have their own branch, and every other value opens the support fragment.
   */
  public final int typeClick;

  public GlobalSettingClickListener(ActivitySettingGlobal settings, int index) {
    typeClick = index;
    this.settings = settings;
  }

  @Override
  public void onClick(View v) {
    int i = typeClick;
    ActivitySettingGlobal settings = this.settings;
    switch (i) {
      case 0:
        settings.onBackPressed();
        return;
      case 1: {
        // The update checker gets its result listener before checkUpdate runs, so the result has a
        // receiver when it arrives.
        UpdateChecker updateChecker = new UpdateChecker(settings);
        updateChecker.listener = new ActionListener(6, settings);
        updateChecker.checkUpdate();
        return;
      }
      case 2: {
        //btn language
        G.recreateOnResume = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(settings, R.style.AlertDialogCustom);
        builder.setTitle(settings.getResources().getString(R.string.setting_change_lang));
        // Order matters here: the dialog listener stores "fa" for item 0 and "en" for any other
        // item, so reordering this array swaps the stored languages.
        String[] languages = {"\u0641\u0627\u0631\u0633\u06cc", "English"};
        // Dialog codes differ from click codes: language uses dialog code 2, which is the dialog
        // listener's default branch, text size uses 0 and theme uses 1.
        GlobalSettingDialogListener listener = new GlobalSettingDialogListener(settings, 2);
        builder.setItems(languages, listener);
        builder.show();
        return;
      }
      case 3: {
        G.recreateOnResume = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(settings, R.style.AlertDialogCustom);
        builder.setTitle(settings.getResources().getString(R.string.setting_change_text_size));
        String[] textSizes = settings.getResources().getStringArray(R.array.text_size);
        GlobalSettingDialogListener listener = new GlobalSettingDialogListener(settings, 0);
        builder.setItems(textSizes, listener);
        builder.show();
        return;
      }
      case 4: {
        G.recreateOnResume = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(settings, R.style.AlertDialogCustom);
        builder.setTitle(settings.getResources().getString(R.string.setting_change_theme));
        String[] themes = settings.getResources().getStringArray(R.array.theme_name);
        GlobalSettingDialogListener listener = new GlobalSettingDialogListener(settings, 1);
        builder.setItems(themes, listener);
        builder.show();
        return;
      }
      case 5:
        G.recreateOnResume = true;
        settings.showSettingFragment(new SetPassFragment(), 1);
        return;
      default:
        //btn support
        G.recreateOnResume = true;
        settings.showSettingFragment(new SupportFragment(), 4);
        return;
    }
  }
}
