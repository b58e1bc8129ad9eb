package tw.net.galtedor.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a page in a Custom Tab, kept alive by KeepAliveService; without a browser that supports
 * Custom Tabs the fallback opens it instead.
 */
public class CustomTabActivityHelper {

    private static final String EXTRA_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    /**
     * Called when no browser on the device can show the page in a Custom Tab.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            return;
        }
        Intent keepAliveIntent = new Intent().setClassName(activity.getPackageName(), KeepAliveService.class.getCanonicalName());
        customTabsIntent.intent.putExtra(EXTRA_KEEP_ALIVE, keepAliveIntent);
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }
}
