/*
 * Offers two language buttons, each wired to a LanguageClickListener with choice 0 or 1. When
 * IS_SET_LANG is already true it opens ActivityManageHome at once, but the rest of onCreate still
 * runs and wires both buttons.
 */
package com.talvitia.multivision45.controller;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import ui.listeners.LanguageClickListener;

import utils.AppUtils;

public class ActivityLang extends ActivityBase {

    public AppCompatButton farsiButton ;
    public AppCompatButton englishButton ;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.form_lang);

        G.currentActivity  = this ;

        // If the preferences object is null, this is treated the same as the language not being
        // set.
        if ((G.getPrefs() != null) && G.getPrefs().getBoolean("IS_SET_LANG", false)) {
            AppUtils.openActivity(this, ActivityManageHome.class);
        }

        farsiButton   = findViewById(R.id.btnLangFarsi);
        englishButton = findViewById(R.id.btnLangEnglish);

        farsiButton.setOnClickListener(new LanguageClickListener(this, 0));
        englishButton.setOnClickListener(new LanguageClickListener(this, 1));

        setTheme(R.style.AppThemeBlue);
    }
}
