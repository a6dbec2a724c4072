/*
 * HTTP request to the checkUpdateApp endpoint under the inherited baseUrl, sent with the app's
 * version code, its version name and an app_type of "2". The update checker supplies the context
 * used to read the version. Success and error responses go to the two UpdateResponseHandler
 * listeners.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

import requests.HttpRequest;
import utils.AppUtils;

public final class UpdateCheckRequest extends HttpRequest {
    public final UpdateChecker updateManager;

    public UpdateCheckRequest(UpdateChecker updateManager, UpdateResponseHandler listener, UpdateResponseHandler errorListener) {
        // The endpoint path is appended to baseUrl, so every environment change goes through that
        // one inherited value.
        super(baseUrl + "API/checkUpdateApp", listener, errorListener);
        this.updateManager = updateManager;
    }

    @Override
    public final HashMap getParams() {
        HashMap params = new HashMap();
        StringBuilder builder = new StringBuilder("");
        UpdateChecker manager = this.updateManager;
        Context context = manager.appContext;
        // Stays 0 when the package lookup throws, so the server then receives "0" as the version
        // code.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The builder turns the int into a string, e.g. 45 becomes "45", because every parameter
        // value is sent as text.
        builder.append(versionCode);
        params.put("version_code", builder.toString());
        params.put("version_name", AppUtils.getVersionName(manager.appContext));
        params.put("app_type", "2");
        return params;
    }
}
