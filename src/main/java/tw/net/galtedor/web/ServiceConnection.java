/*
 * Adapts Custom Tabs service connection events to a ServiceConnectionCallback held only through a
 * WeakReference. This connection therefore does not keep the callback's owner alive. The connected
 * and disconnected events are forwarded only while that owner is still reachable. Once it has been
 * collected, both events are dropped silently.
 */
package tw.net.galtedor.web;

import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class ServiceConnection extends CustomTabsServiceConnection {
    /**
     * Weak, so an owner such as a screen can be collected while the service binding is still open.
     */
    public WeakReference<ServiceConnectionCallback> callbackRef;

    public ServiceConnection(ServiceConnectionCallback serviceConnectionCallback) {
        callbackRef = new WeakReference<ServiceConnectionCallback>(serviceConnectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
        // get() returns null once the callback has been collected, which is why each forward is
        // guarded.
        ServiceConnectionCallback connectionCallback = callbackRef.get();
        if(connectionCallback!=null) {
            connectionCallback.onServiceConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ServiceConnectionCallback connectionCallback = callbackRef.get();
        if(connectionCallback!=null) {
            connectionCallback.onServiceDisconnected();
        }
    }
}
