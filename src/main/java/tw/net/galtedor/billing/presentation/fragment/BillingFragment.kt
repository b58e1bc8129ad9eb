/*
 * Shows a subscription screen whose content comes from the shared BillingViewModel: observers
 * registered in onActivityCreated render loading state, messages, exceptions, banner content and a
 * synced account into the view binding. A BillingClient is created in onCreate, connected in
 * onStart and released in onDestroy, so it outlives any single view, while the binding exists only
 * between onCreateView and onDestroyView. The query button asks the client for subscription
 * purchases and hands the first one to the view model for order sync. A synced account then
 * triggers a dialog that logs in with it. The other buttons replace the content of R.id.frame with
 * product, terms or policy screens.
 */
package tw.net.galtedor.billing.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import coil.Coil
import coil.request.ImageRequest
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentBillingBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.billing.domain.BillingRepository
import tw.net.galtedor.billing.domain.model.BillingInfo
import tw.net.galtedor.billing.extension.exceptionHandler
import tw.net.galtedor.billing.helper.BillingHelper
import tw.net.galtedor.billing.presentation.viewmodel.BillingViewModel
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil

class BillingFragment : Fragment(), PurchasesUpdatedListener,
    BillingClientStateListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private val TAG = BillingFragment::class.java.simpleName
    }

    private val viewModel by sharedViewModel<BillingViewModel>()
    /**
     * Non-null only from onCreateView until onDestroyView; the observers dereference it with !!,
     * which holds because they are bound to viewLifecycleOwner and stop receiving values once the
     * view is destroyed.
     */
    var binding: FragmentBillingBinding? = null
    /**
     * One instance per fragment, kept across view recreations; it is handed to BillingHelper for
     * connect, query and destroy.
     */
    var billingClient: BillingClient? = null

    private val queryPurchasesClickListener = View.OnClickListener {
        onQueryPurchasesClicked(it)
    }

    private val loadingObserver = Observer<Boolean> {
        L.d("isLoading = $it")
        // The isLoading flag drives the pull-to-refresh spinner directly, so a user refresh ends
        // when the view model reports false.
        binding!!.swipeRefreshLayout.isRefreshing = it
    }

    private val messageObserver = Observer<String> {
        L.d("message = $it")
        when {
            // An empty message falls back to the generic API error text instead of a blank
            // snackbar.
            it.isEmpty() -> {
                shortSnackbar(
                    binding!!.nestedScrollView,
                    getString(R.string.api_default_error_message)
                )
            }
            else -> shortSnackbar(binding!!.nestedScrollView, it)
        }
    }

    private val exceptionObserver =
        Observer<BillingRepository.BusinessLogicException> {
            L.d(TAG, "")
            exceptionHandler(binding!!.nestedScrollView, it)
        }

    private val billingContentObserver = Observer<BillingInfo> {
        L.p()
        binding!!.imageViewBilling.apply {
            val bannerUrl = it.bannerUrl
            // Coil loads the banner asynchronously into this ImageView through the app-wide image
            // loader.
            Coil.imageLoader(context).enqueue(
                ImageRequest.Builder(context)
                    .data(bannerUrl)
                    .target(this@apply)
                    .build()
            )
        }
        binding!!.textViewSubscribeNow.apply {
            text = it.subscribeString
            // Visibility is set on every content update and nothing in this class hides the link
            // again.
            visibility = View.VISIBLE
        }
    }

    private fun onQueryPurchasesClicked(view: View) {
        // Launched in lifecycleScope, so the query is cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            binding!!.swipeRefreshLayout.isRefreshing = true
            val purchases =
                BillingHelper.queryPurchasesAsync(
                    billingClient,
                    BillingClient.SkuType.SUBS
                )
            // The view may have been destroyed during the suspending query, so the binding is
            // reached only through safe calls from here on.
            binding?.swipeRefreshLayout?.isRefreshing = false

            when {
                purchases.isEmpty() -> {
                    binding?.let {
                        shortSnackbar(
                            it.nestedScrollView,
                            getString(R.string.message_purchases_data_is_empty)
                        )
                    }
                }
                else -> {
                    L.i("purchases.size = ${purchases.size}")
                    // Only the first purchase is synced: with three purchases the log shows
                    // purchases.size = 3 and purchases[0] alone goes to syncOrder.
                    viewModel.syncOrder(purchases[0])
                }
            }
        }
    }

    private fun onSubscribeClicked(view: View) {
        showFragment(ProductListFragment())
    }

    private fun onLinkToGooglePlayClicked(view: View) {
        activity?.let { BillingHelper.linkToSubscriptionsManagerInStore(it) }
    }

    private fun onTermsOfServiceClicked(view: View) {
        showFragment(TermsOfServiceFragment())
    }

    private fun onPrivatePolicyClicked(view: View) {
        showFragment(PrivatePolicyFragment())
    }

    /**
     * Replaces the content of R.id.frame and records the step on the back stack under TAG, so Back
     * returns here. If the fragment is detached, the null activity makes this do nothing.
     */
    private fun showFragment(fragment: Fragment) {
        L.p()
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.frame, fragment)
            ?.addToBackStack(TAG)
            ?.commit()
    }

    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "")
        ActionBarUtil.Builder(activity as AppCompatActivity)
            .setTitle(getString(R.string.payText))
            .build()
        // These are LiveData, so each observer also gets the latest value on registration,
        // including content loaded by refreshContent in onCreate.
        viewModel.isLoading.observe(viewLifecycleOwner, loadingObserver)
        viewModel.message.observe(viewLifecycleOwner, messageObserver)
        viewModel.exception.observe(viewLifecycleOwner, exceptionObserver)
        viewModel.billingContent.observe(viewLifecycleOwner, billingContentObserver)
        // Each emitted account shows a success dialog whose button logs in with that account
        // through LoginHelp.
        viewModel.iabAccount
            .observe(viewLifecycleOwner) {
                L.d(TAG, it.toString())
                DialogUtil.showAlertDialog(
                    requireActivity(), getString(R.string.you_sync_order_success), false
                ) { _, _ ->
                    LoginHelp.getInstance().loginByGivenAccount(
                        this@BillingFragment.activity, it, true, true
                    )
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        L.i(TAG, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "")
        // Client setup and the first content load happen once per fragment instance, not once per
        // view.
        billingClient = BillingHelper.init(this)
        viewModel.refreshContent()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "")
        binding = FragmentBillingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        L.i(TAG, "")
        // Releases the client created in onCreate, matching its lifetime to the fragment rather
        // than the view.
        BillingHelper.destroy(billingClient)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.i(TAG, "")
        binding = null
    }

    /**
     * Purchase updates are only logged here; the order sync starts only from the query button.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        L.p()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "")
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "")
        // Reconnects on every start, with this fragment receiving setup and disconnect callbacks,
        // which only log.
        BillingHelper.startConnection(billingClient, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "")
        binding!!.apply {
            //设置SwipeRefreshLayout刷新颜色
            swipeRefreshLayout.setColorSchemeResources(R.color.peach_red)
            // A pull triggers onRefresh, which reloads content through the view model;
            // loadingObserver then stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(this@BillingFragment)
            textViewSubscribeNow.setOnClickListener {
                onSubscribeClicked(it)
            }
            textViewQueryPurchases.setOnClickListener(queryPurchasesClickListener)
            textViewLinkToGooglePlay.setOnClickListener {
                onLinkToGooglePlayClicked(it)
            }
            textViewTermsOfService.setOnClickListener {
                onTermsOfServiceClicked(it)
            }
            textViewPrivatePolicy.setOnClickListener {
                onPrivatePolicyClicked(it)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        L.i(TAG, "")
    }

    override fun onRefresh() {
        viewModel.refreshContent()
    }
}
