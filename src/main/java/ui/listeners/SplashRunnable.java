/*
 * Drives the splash screen's hand-off in two steps on G.mainHandler. Code 0 schedules a second
 * runnable one second later, and that runnable stops the startup thread and opens the next
 * activity.
 */
package ui.listeners;

import android.content.SharedPreferences;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityInputPass;
import com.talvitia.multivision45.controller.ActivityLang;
import com.talvitia.multivision45.controller.ActivitySplash;
import utils.AppUtils;

public final class SplashRunnable implements Runnable {
  public final ActivitySplash splash;
  public final int typeRun;

  public SplashRunnable(ActivitySplash splash, int index) {
    typeRun = index;
    this.splash = splash;
  }

  @Override
  public void run() {
    int typeRun = this.typeRun;
    ActivitySplash splash = this.splash;
    Class cls;
    switch (typeRun) {
      case 0:
        G.mainHandler.postDelayed(new SplashRunnable(splash, 1), 1000);
        return;
      default:
        Thread thread = splash.startupThread;
        if (thread != null) {
          thread.interrupt();
        }
        SharedPreferences it = G.getPrefs();
        // Missing preferences or an unset flag send the user to language selection; only a stored
        // true opens the password screen.
        if (it == null || !it.getBoolean("IS_SET_INPUT_PASS", false)) {
          cls = ActivityLang.class;
        } else {
          cls = ActivityInputPass.class;
        }
        AppUtils.openActivity(splash, cls);
        return;
    }
  }
}
