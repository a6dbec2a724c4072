/*
 * Drives the app from launch through at most six screens in one Robolectric test. The step counter
 * numbers the saved screenshots and also ends the walk.
 */
package com.talvitia.multivision45;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talvitia.multivision45.controller.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start example (README): Robolectric plays the phone. It launches the splash with the app's own
 * Application class, grants the permissions the splash asks for, lets the main looper run, taps English
 * on the language screen, and prints each screen shown, saving a screenshot of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Incremented in show() before each file is named, so files count from 1 in the order shown.
     */
    private int step;

    @Test
    public void start() throws Exception {
        // setup() takes the splash through create, start and resume before the test touches it.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Runs the work the splash queued on the main looper before its first screenshot.
        ShadowLooper.idleMainLooper();
        show(splash);
        StartTest.answerPermissions(splash, true);
        // Waits for the splash's startup thread to end, so the one-second looper advance below
        // sees whatever that thread posted.
        splash.startupThread.join();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first activity the splash started is taken as the language screen.
        Activity lang = open(shadowOf(splash).getNextStartedActivity());
        lang.findViewById(R.id.btnLangEnglish).performClick();
        Activity next = lang;
        // Each pass takes the next intent the current screen started. With the splash at step 1
        // and language at step 2, this loop adds screens 3 to 6 at most.
        for (Intent i; (i = shadowOf(next).getNextStartedActivity()) != null && step < 6; ) {
            // An intent without a component is consumed but skipped, and next stays on the same
            // screen.
            if (i.getComponent() != null) {
                next = open(i);
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Building with the intent lets the screen read the extras it was started with.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1, since createBitmap rejects a zero width or height
        // from a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third screen shown, of class X, is saved as 3-X.png.
        File file = new File(dir, (++step) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Step " + step + ": " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
