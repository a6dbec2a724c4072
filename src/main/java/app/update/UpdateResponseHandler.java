/*
 * Acts as both the success and the error listener for the update request. Network errors and null
 * bodies both end in notifyError(false). A non-null body is posted as a CallbackTask with code 6
 * and processed on a later turn of the thread's message loop.
 */
package app.update;

import android.os.Handler;

import app.task.CallbackTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class UpdateResponseHandler implements Response.Listener<String>, Response.ErrorListener {
    public final UpdateChecker manager;

    public UpdateResponseHandler(UpdateChecker manager) {
        this.manager = manager;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.manager.notifyError(false);
    }

    @Override
    public final void onResponse(String response) {
        UpdateChecker manager = this.manager;
        // new Handler() binds to the calling thread's Looper, where Volley delivers responses by
        // default.
        if (response != null) new Handler().post(new CallbackTask(manager, 6, response));
        else manager.notifyError(false);
    }
}
