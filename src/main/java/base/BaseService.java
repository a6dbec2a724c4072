package base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A started service that allows no binding. */
public class BaseService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
