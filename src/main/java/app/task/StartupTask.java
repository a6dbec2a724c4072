package app.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import compat.SdkVersions;
import executor.InlineExecutor;
import locale.AppLocales;
import locale.PlatformLocaleList;
import profile.ProfileWriter;
import utils.AppUtils;

/**
 * Runs one of three startup steps chosen by mode: 0 syncs app locales, 1 moves mode 2 onto a
 * background thread, and any other value writes the profile.
 */
public final class StartupTask implements Runnable {
    public final int mode;
    public final Context context;

    public StartupTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (this.mode) {
            case 0:
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(context,
                            "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager packageManager = context.getPackageManager();
                    // The enabled state of this component marks that the sync is done. It is
                    // enabled at the end, so later runs skip the whole block.
                    if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        AppLocales localeList;
                        resolve: {
                            if (SdkVersions.supportsLocaleManager()) {
                                // The locale service is taken from the first live delegate that has a context.
                                Iterator iterator = LocaleDelegate.activeDelegates.iterator();
                                // Cleared references and delegates without a context are skipped.
                                // The first delegate with a context decides the result, and a null
                                // locale service from it falls through to the empty list.
                                while (true) {
                                    Object localeManager;
                                    if (iterator.hasNext()) {
                                        LocaleDelegate delegate = (LocaleDelegate) ((WeakReference) iterator.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((LocaleDelegateImpl) delegate).context;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    } else {
                                        localeManager = null;
                                    }
                                    if (localeManager != null) {
                                        LocaleList platformList = LocaleManagerHelper.getApplicationLocales(localeManager);
                                        localeList = new AppLocales(new PlatformLocaleList(platformList));
                                        break resolve;
                                    }
                                    break;
                                }
                                localeList = AppLocales.EMPTY;
                            } else {
                                localeList = LocaleDelegate.requestedLocales;
                                if (localeList == null) {
                                    localeList = AppLocales.EMPTY;
                                }
                            }
                        }
                        // Hand the stored locales to the platform when it has none yet.
                        if (localeList.locales.isEmpty()) {
                            String prefsLang = AppUtils.getStoredLocales(context);
                            Object systemService = context.getSystemService(
                                    "locale");
                            if (systemService != null) {
                                LocaleManagerHelper.setApplicationLocales(systemService,
                                        LocaleListParser.forLanguageTags(prefsLang));
                            }
                        }
                        // DONT_KILL_APP keeps the running process alive while the component state
                        // changes.
                        packageManager.setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
                    }
                }
                // This is set on every path: below API 33, when the sync was already done, and
                // after a fresh sync.
                LocaleDelegate.localesSynced = true;
                break;
            default:
                ProfileWriter.writeProfile(context, new InlineExecutor(5), ProfileWriter.DEFAULT_CALLBACK, false);
                break;
            case 1:
                // There are no core threads and keep-alive is zero, so one worker starts for this
                // task and ends once the queue is empty.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>())
                        .execute(new StartupTask(context, 2));
                break;
        }
    }
}
