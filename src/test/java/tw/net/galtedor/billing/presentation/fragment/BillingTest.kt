/*
 * Covers the subscription page in BillingActivity. open reaches it either signed in, through
 * LibraryScreens, or as a guest from LoginActivity, and waits for "Subscribe now". plans taps that
 * and waits until the plans page is shown. With no store the product list stays empty, so the
 * tests call onSubscribe with a plan made here and follow the answer. Different accounts lead to
 * different server answers: an account that already pays, one that may subscribe, and a guest.
 */
package tw.net.galtedor.billing.presentation.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import tw.net.galtedor.billing.domain.model.ProductItem
import tw.net.galtedor.billing.presentation.activity.BillingActivity
import tw.net.galtedor.v10.login.presentation.ui.LoginActivity
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen
import tw.net.galtedor.v10.my.LibraryScreens

/**
 * The subscription page. Play billing is not on this host: the served billing client
 * finds no store and answers BILLING_UNAVAILABLE, so every try ends unpaid.
 */
@RunWith(AppTestRunner::class)
class BillingTest {

    /**
     * The plan is built here because the store lists none; the first test asserts that the list is
     * empty.
     */
    private val monthly = ProductItem("sub_monthly", "Monthly plan", "", "Renews every month.", listOf("All songs"))

    private fun open(account: String? = "alice"): BillingActivity {
        // Only the guest path calls LoginScreen.network here.
        if (account == null) LoginScreen.network()
        // The password is derived as "<account>-pass", so "alice" signs in with "alice-pass".
        val from = if (account == null) AppHost.start(LoginActivity::class.java).get() else LibraryScreens.signIn(account, "$account-pass")
        val billing = LibraryScreens.open(from, BillingActivity::class.java)
        LibraryScreens.waitForText(billing.window.decorView, "Subscribe now")
        return billing
    }

    private fun plans(billing: BillingActivity): ProductListFragment {
        LibraryScreens.clickText(billing.window.decorView, "Subscribe now")
        LibraryScreens.waitForText(billing.window.decorView, "Plans renew until you cancel them in the store.")
        // R.id.frame holds the billing activity's current page.
        val page = billing.supportFragmentManager.findFragmentById(R.id.frame) as ProductListFragment
        // Finding the text alone is not enough; the test also waits until the page's scroll view
        // is shown.
        LibraryScreens.waitUntil("the plans page") { page.requireView().findViewById<View>(R.id.nested_scroll_view).isShown }
        return page
    }

    /** No plan can be bought without the store; a paying account is told so. */
    @Test
    fun aPayingAccountIsToldItAlreadyPays() {
        val billing = open("alice")
        val page = plans(billing)
        // The last text on the plans page is checked.
        assertEquals("Before you subscribe", LibraryScreens.texts(page.requireView()).last())
        assertEquals(0, page.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)

        // onSubscribe is called directly, since the empty list offers nothing to tap.
        page.onSubscribe(monthly)
        LibraryScreens.waitForText(billing.window.decorView, billing.getString(R.string.you_already_pay))
    }

    /** An account that may subscribe reaches the flow, which ends in the store's answer. */
    @Test
    fun theStoresUnavailabilityIsShown() {
        // A second account, one the server allows to subscribe.
        val billing = open("bob")
        val page = plans(billing)
        page.onSubscribe(monthly)
        // Idling for a second lets the account check and the purchase start run before the store's
        // answer is fed in.
        AppHost.idleUntil(1_000) { false }
        // This answers as the store's callback would, with BILLING_UNAVAILABLE (code 3) and no
        // purchases. The code is then expected in parentheses after the error string.
        page.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).build(), null)
        LibraryScreens.waitForText(billing.window.decorView, billing.getString(R.string.subscript_error) + " (3)")
    }

    /** A guest is sent to log in first. */
    @Test
    fun aGuestIsSentToLogIn() {
        // With a null account, open starts as a guest.
        val billing = open(null)
        val page = plans(billing)
        page.onSubscribe(monthly)
        LibraryScreens.waitForText(billing.window.decorView, billing.getString(R.string.subscript_please_login_first))
        LibraryScreens.clickText(billing.window.decorView, billing.getString(R.string.login))
        // The login button must start LoginActivity.
        LibraryScreens.startedIntent(LoginActivity::class.java)
    }

    /** Restoring finds no subscription and says so. */
    @Test
    fun restoringFindsNoSubscription() {
        val billing = open()
        LibraryScreens.clickText(billing.window.decorView, billing.getString(R.string.label_billing_restore))
        LibraryScreens.waitForText(billing.window.decorView, billing.getString(R.string.message_purchases_data_is_empty))
    }

    /** The store's subscription page is opened. */
    @Test
    fun theSubscriptionIsManagedInTheStore() {
        val billing = open()
        LibraryScreens.clickText(billing.window.decorView, billing.getString(R.string.label_billing_manage_in_store))
        // The store link goes out as a started intent rather than a page inside the app.
        val sent = shadowOf(billing).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals(Uri.parse("https://play.google.com/store/account/subscriptions"), sent.data)
    }

    /** The terms and the privacy policy are shown from the app's own pages. */
    @Test
    fun termsAndPrivacyPagesAreShown() {
        val billing = open()
        // Each pair is a link's string and the asset file it should load.
        for ((link, page) in listOf(R.string.terms_of_service to "billing_terms_of_service.html", R.string.private_policy to "billing_private_policy.html")) {
            LibraryScreens.clickText(billing.window.decorView, billing.getString(link))
            LibraryScreens.waitUntil("the page") { billing.supportFragmentManager.findFragmentById(R.id.frame)?.view?.findViewById<WebView>(R.id.webView) != null }
            val web = billing.supportFragmentManager.findFragmentById(R.id.frame)!!.requireView().findViewById<WebView>(R.id.webView)
            // The expected URL uses four slashes, exactly as asserted.
            assertEquals("file:////android_asset/$page", shadowOf(web).lastLoadedUrl)
            // Opening the asset proves the file exists; open throws if it is missing.
            billing.assets.open(page).close()
            // Going back and idling returns to the previous page before the next link is tapped.
            billing.onBackPressedDispatcher.onBackPressed()
            AppHost.idleUntil(500) { false }
        }
    }
}
