/*
 * Applies the saved preferences to every screen that extends it. Language and font scale go into
 * the base context before the activity is attached, and the theme is set before super.onCreate
 * inflates anything.
 */
package com.talvitia.multivision45.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import java.util.Locale;

/**
 * Base of the app's screens: applies the saved theme (APP_THEME), text size (APP_TEXT_SIZE 1/2/3)
 * and language (APP_LANG "fa" right to left, "en" left to right).
 */
public class ActivityBase extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        SharedPreferences prefs = G.getPrefs();
        Configuration config = new Configuration(base.getResources().getConfiguration());
        // If the application has not yet set its context, prefs is null and the device
        // configuration is used unchanged.
        if (prefs != null) {
            Locale locale = new Locale(prefs.getString("APP_LANG", "fa"));
            Locale.setDefault(locale);
            config.setLocale(locale);
            int size = prefs.getInt("APP_TEXT_SIZE", 2);
            // APP_TEXT_SIZE 1 gives a font scale of 0.85 and 3 gives 1.15. Any other value,
            // including the default 2, keeps 1.
            config.fontScale = size == 1 ? 0.85f : size == 3 ? 1.15f : 1f;
        }
        super.attachBaseContext(base.createConfigurationContext(config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = G.getPrefs();
        // setTheme must run before super.onCreate so that views inflated later use the theme.
        // APP_THEME holds a style resource id.
        setTheme(prefs == null ? R.style.AppThemeBlue : prefs.getInt("APP_THEME", R.style.AppThemeBlue));
        super.onCreate(savedInstanceState);
    }
}
