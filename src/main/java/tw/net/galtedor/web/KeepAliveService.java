/*
 * Bound service that gives every client the same shared static Binder and does nothing else.
 */
package tw.net.galtedor.web;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {
    public static final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
