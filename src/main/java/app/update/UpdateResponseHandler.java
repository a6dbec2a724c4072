package app.update;

import android.os.Handler;

import app.task.u0_2;

public final class UpdateResponseHandler implements k1.n_2, k1.m_2 {
    public final UpdateChecker manager;

    public UpdateResponseHandler(UpdateChecker manager) {
        this.manager = manager;
    }

    @Override
    public final void a() {
        // Network failure and a null response both end in notifyError(false).
        this.manager.notifyError(false);
    }

    @Override
    public final void b(String response) {
        UpdateChecker manager = this.manager;
        // new Handler() binds to the calling thread's Looper, where the response is handled later.
        // A null response goes to the error path.
        if (response != null) new Handler().post(new u0_2(manager, 6, response));
        else manager.notifyError(false);
    }
}
