/*
 * Receives the Custom Tabs client on connect and a notice on disconnect.
 */
package tw.net.galtedor.web;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    public void onServiceConnected(CustomTabsClient client);
    public void onServiceDisconnected();
}
