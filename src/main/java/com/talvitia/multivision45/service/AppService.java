/*
 * Declares a service type that extends BaseService and adds a single public field, appServiceRef,
 * typed as this class.
 */
package com.talvitia.multivision45.service;

import android.annotation.SuppressLint;

import base.BaseService;

@SuppressLint("Registered")
public class AppService extends BaseService {
    public AppService appServiceRef;
}
