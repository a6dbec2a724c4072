/*
 * Runs the app's first screens under Robolectric: the splash activity's permission request, the
 * startup thread it starts once answered, and the language screen that stores the user's choice in
 * the shared preferences from G.getPrefs(). answerPermissions finds the system permission request
 * among the intents an activity started and feeds a grant or a denial back as the request's
 * result. startFromSplash chains that with joining the splash's startupThread and running the main
 * looper's delayed work, and returns whichever screen the splash opens. Tests preset IS_SET_LANG
 * or IS_SET_INPUT_PASS before building an activity to pick its route.
 */
package com.talvitia.multivision45;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityInputPass;
import com.talvitia.multivision45.controller.ActivityLang;
import com.talvitia.multivision45.controller.ActivityManageHome;
import com.talvitia.multivision45.controller.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The start: splash, permissions, language screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static final String[] ASKED = {
            "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.BLUETOOTH",
            "android.permission.BLUETOOTH_ADMIN", "android.permission.READ_SMS",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    /** Answers the activity's last permission request as the system does; returns the request, or null. */
    static Intent answerPermissions(Activity activity, boolean grant) {
        Intent request = null;
        // Drains every intent the activity has started so far and keeps the last permission
        // request; other queued intents are consumed as well, so callers look for the next screen
        // only after this call.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                request = i;
            }
        }
        if (request != null) {
            String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // Granting on the application shadow as well means later permission checks in the app
            // see the permissions as held, not only this one result.
            if (grant) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            }
            // One result per requested name, all the same, e.g. 12 names denied give 12
            // PERMISSION_DENIED entries.
            int[] results = new int[names.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            // The framework's Activity routes this result for a REQUEST_PERMISSIONS intent to
            // onRequestPermissionsResult, so the splash reacts as it does on a device.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        }
        // Null means the activity asked for nothing, which the tests assert against.
        return request;
    }

    /** Launches the splash, grants what it asks, and returns the screen it opens. */
    static Intent startFromSplash() throws InterruptedException {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Runs the work posted during setup, so the permission request has been started before it
        // is answered.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, splash.splashImage.getVisibility());
        assertNotNull(answerPermissions(splash, true));
        // startupThread exists only after the permissions are answered; joining lets its posted
        // work reach the looper before the clock is moved.
        splash.startupThread.join();
        // Moves the looper clock one second so the splash's delayed hand-over to the next screen
        // runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksPermissionsThenOpensLanguageAndStoresTheChoice() throws Exception {
        Intent next = startFromSplash();
        assertEquals(ActivityLang.class.getName(), next.getComponent().getClassName());

        ActivityLang lang = Robolectric.buildActivity(ActivityLang.class, next).setup().get();
        // On a first start the language screen opens nothing until a language is picked.
        assertNull(shadowOf(lang).getNextStartedActivity());
        lang.englishButton.performClick();
        assertEquals("en", G.getPrefs().getString("APP_LANG", null));
        assertTrue(G.getPrefs().getBoolean("IS_SET_LANG", false));
        assertEquals(ActivityManageHome.class.getName(),
                shadowOf(lang).getNextStartedActivity().getComponent().getClassName());
        // It finishes itself, so back does not return to the language screen.
        assertTrue(lang.isFinishing());
    }

    @Test
    public void farsiIsStoredAsFa() {
        ActivityLang lang = Robolectric.buildActivity(ActivityLang.class).setup().get();
        lang.farsiButton.performClick();
        assertEquals("fa", G.getPrefs().getString("APP_LANG", null));
    }

    @Test
    public void nextStartForwardsToTheHomesList() {
        // With the flag already set, the language screen forwards to the homes list as soon as it
        // is created, without a click.
        G.getPrefs().edit().putBoolean("IS_SET_LANG", true).commit();
        ActivityLang lang = Robolectric.buildActivity(ActivityLang.class).setup().get();
        assertEquals(ActivityManageHome.class.getName(),
                shadowOf(lang).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedPasswordOpensTheLockScreen() throws Exception {
        // A stored password flag sends the splash to the lock screen rather than the language
        // screen.
        G.getPrefs().edit().putBoolean("IS_SET_INPUT_PASS", true).commit();
        assertEquals(ActivityInputPass.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionAsksAgainWhileItCanThenGoesOn() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With a rationale to show, a denial leads the splash to ask again later instead of
        // starting up.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.SEND_SMS", true);
        assertNotNull(answerPermissions(splash, false));
        // The renewed request is posted with a delay; two seconds of looper time runs it, and no
        // startup thread exists yet.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(splash.startupThread);
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.SEND_SMS", false);
        // This is the renewed request; denying it while no rationale is shown counts as refused
        // for good, so the splash stops asking and starts up.
        assertNotNull("asked again", answerPermissions(splash, false)); // refused for good: not asked again
        splash.startupThread.join();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ActivityLang.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
