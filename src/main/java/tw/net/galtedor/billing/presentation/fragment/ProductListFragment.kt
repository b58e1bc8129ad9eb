/*
 * Shows the subscription products offered through Google Play Billing and handles what happens
 * after a purchase. The fragment owns a BillingClient: it is created in onCreate, connected in
 * onStart and destroyed in onDestroy. Once setup finishes, product details are queried and
 * filtered through the activity-shared view model into the adapter. LiveData from the view model
 * drive the refresh spinner, the snackbars, the footer and reminder text, and a success dialog
 * that logs in with the returned account. Purchase results pass the first purchase to syncOrder.
 * An already-owned result lets the user re-query existing subscriptions and sync one of them.
 */
package tw.net.galtedor.billing.presentation.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentProductListBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import tw.net.galtedor.billing.domain.BillingRepository
import tw.net.galtedor.billing.domain.model.BillingInfo
import tw.net.galtedor.billing.domain.model.ProductItem
import tw.net.galtedor.billing.extension.exceptionHandler
import tw.net.galtedor.billing.helper.BillingHelper
import tw.net.galtedor.billing.presentation.adapter.ProductListAdapter
import tw.net.galtedor.billing.presentation.ui.item.decoration.ItemDecoration
import tw.net.galtedor.billing.presentation.viewmodel.BillingViewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.DialogUtil

class ProductListFragment : Fragment(), BillingClientStateListener, PurchasesUpdatedListener,
    ProductListAdapter.OnProductClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        val TAG: String = ProductListFragment::class.java.simpleName
    }

    private var billingClient: BillingClient? = null

    private var _binding: FragmentProductListBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView, because
     * _binding is null outside that window.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Resolved through Koin from the activity's scope, so other fragments of the same activity
     * share its state. It is first touched in onActivityCreated.
     */
    private val viewModel: BillingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<BillingViewModel>()
    }

    /**
     * Assigned in onViewCreated. Every billing callback that submits to it runs after that point
     * in the lifecycle.
     */
    private lateinit var adapter: ProductListAdapter

    private val loadingObserver = object : Observer<Boolean> {
        override fun onChanged(isLoading: Boolean) {
            L.d("isLoading = $isLoading")
            // The spinner mirrors the view model's loading flag, so pull-to-refresh stops only
            // when the view model reports it is done.
            binding.swipeRefreshLayout.isRefreshing = isLoading
        }
    }

    private val messageObserver = object : Observer<String> {
        override fun onChanged(message: String) {
            L.d("message = $message")

            // An empty message from the view model falls back to the generic API error string
            // instead of showing a blank snackbar.
            shortSnackbar(
                binding.recyclerView,
                if (message.isEmpty()) getString(R.string.api_default_error_message)
                else message
            )
        }
    }

    private val exceptionObserver = object : Observer<BillingRepository.BusinessLogicException> {
        override fun onChanged(exception: BillingRepository.BusinessLogicException) {
            L.d(TAG, "")

            // Display of business-logic errors is delegated to the shared exceptionHandler
            // extension, anchored on the list.
            exceptionHandler(binding.recyclerView, exception)
        }
    }

    private val billingContentObserver = object : Observer<BillingInfo> {
        override fun onChanged(info: BillingInfo) {
            L.d("$info")

            binding.textViewProductListFooter.text = info.description
            binding.textViewRemindTitle.text = info.reminderTitle
            binding.textViewRemindContent.text = info.reminder

            // Each new billing content starts a fresh SUBS product-detail query for the view
            // model's current product ids. The adapter receives only the entries that
            // getAvailableProductList keeps from that result.
            viewLifecycleOwner.lifecycleScope.launch {
                val productDetailsList = BillingHelper.queryProductDetails(
                    billingClient,
                    BillingClient.ProductType.SUBS,
                    viewModel.getProductIds()
                )

                adapter.submitList(viewModel.getAvailableProductList(productDetailsList))
            }
        }
    }

    /**
     * Toggles the reminder section. The arrow is rotated 180 degrees while the content is shown
     * and reset to 0 when it is hidden.
     */
    private val reminderClickListener = View.OnClickListener { v ->
        if (binding.textViewRemindContent.isVisible) {
            binding.imageViewArrow.rotation = 0f
            binding.textViewRemindContent.isVisible = false
        } else {
            binding.imageViewArrow.rotation = 180f
            binding.textViewRemindContent.isVisible = true

            //滾動容器至指定視圖
            binding.nestedScrollView.post {
                L.d("scrollTo = ${binding.nestedScrollView.bottom}")
                // Posting defers the scroll until after the next layout pass, so
                // layoutContent.bottom already includes the newly visible reminder. The scroll
                // takes 500 ms.
                binding.nestedScrollView.smoothScrollTo(0, binding.layoutContent.bottom, 500)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "")

        // Observers are bound to viewLifecycleOwner, so they detach at onDestroyView before
        // _binding is cleared and never touch a null binding.
        viewModel.isLoading.observe(viewLifecycleOwner, loadingObserver)
        viewModel.message.observe(viewLifecycleOwner, messageObserver)
        viewModel.exception.observe(viewLifecycleOwner, exceptionObserver)
        viewModel.billingContent.observe(viewLifecycleOwner, billingContentObserver)

        viewModel.iabAccount.observe(viewLifecycleOwner) { iabAccount ->
            L.d(TAG, "$iabAccount")

            // Shown once an IAB account arrives. Confirming the dialog logs in with that account.
            DialogUtil.showAlertDialog(
                requireActivity(),
                getString(R.string.you_subscribe_success),
                false,
            ) { _, _ ->
                LoginHelp.getInstance().loginByGivenAccount(
                    activity,
                    iabAccount,
                    true,
                    true
                )
            }
        }
    }

    /**
     * Runs whatever the result code is. It queries SUBS product details and reveals the scroll
     * view, which stays hidden until this first load.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        L.i(TAG, "")

        viewLifecycleOwner.lifecycleScope.launch {
            val productDetailsList = BillingHelper.queryProductDetails(
                billingClient,
                BillingClient.ProductType.SUBS,
                viewModel.getProductIds()
            )

            adapter.submitList(viewModel.getAvailableProductList(productDetailsList))
            binding.nestedScrollView.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "")

        // The fragment itself is passed in, since it implements PurchasesUpdatedListener and
        // receives purchase results.
        billingClient = BillingHelper.init(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        L.i(TAG, "")

        _binding = FragmentProductListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        L.i(TAG, "")

        // Releases the client in onDestroy, matching its creation in onCreate rather than the view
        // lifecycle.
        BillingHelper.destroy(billingClient)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPurchasesUpdated(billingResult: BillingResult,
                                    purchases: MutableList<Purchase>?) {
        L.i(TAG, billingResult.responseCode.toString())

        if (BillingHelper.isSuccess(billingResult)) {
            // Only the first purchase in the list is passed to syncOrder.
            purchases?.get(0)?.let {
                viewModel.syncOrder(it)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            //使用者點選返回按鈕或滑動至取消
            shortSnackbar(binding.recyclerView, getString(R.string.cancel_subscript))
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // When the item is already owned, confirming the dialog runs syncPurchases to recover
            // the existing subscription.
            DialogUtil.showAlertDialog(
                requireActivity(),
                getString(R.string.you_sync_order_error),
                false,
                ::onSyncOrderDialogConfirmed
            )
        } else {
            // Unhandled codes are appended to the error text. For example, response code 6 shows
            // the subscript_error string followed by " (6)".
            val shortDefaultMessage = getString(R.string.subscript_error) +
                    " (" + billingResult.responseCode + ")"
            shortSnackbar(binding.recyclerView, shortDefaultMessage)
        }
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "")

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "")

        // Reconnects on every onStart. onBillingSetupFinished then reloads the product list.
        BillingHelper.startConnection(billingClient, this)
    }

    override fun onSubscribe(item: ProductItem) {
        L.i(TAG, "$item")

        val user = UserManager.getUser()
        L.i("login type = ${user.loginType}")

        // Login types -1 and 3 are not allowed to subscribe. They get a snackbar with a login
        // action instead.
        if (user.loginType != -1 && user.loginType != 3) {
            viewLifecycleOwner.lifecycleScope.launch {
                // The billing flow starts only when the account check returns true, the fragment
                // is still attached and the item carries productDetails. Otherwise nothing
                // happens.
                val checkAccountStatusResult = viewModel.checkAccountStatus()
                if(checkAccountStatusResult) {
                    activity?.let {
                        item.productDetails?.let { productDetails ->
                            BillingHelper.launchBillingFlow(it, billingClient, productDetails, BillingClient.ProductType.SUBS)
                        }
                    }
                }
            }
        } else {
            actionSnackbar(
                binding.recyclerView,
                getString(R.string.subscript_please_login_first),
                R.string.login,
                ::loginFromSnackbar
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "")

        binding.swipeRefreshLayout.setColorSchemeResources(R.color.peach_red)
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(ItemDecoration())

        adapter = ProductListAdapter(this)
        binding.recyclerView.adapter = adapter

        binding.layoutReminder.setOnClickListener(reminderClickListener)
    }

    private fun loginFromSnackbar(view: View) {
        // The cast requires the host activity to be an AppCompatActivity.
        LoginHelp.getInstance().login(activity as AppCompatActivity, false, false, false, "F0011")
    }

    private fun onSyncOrderDialogConfirmed(dialog: DialogInterface, which: Int) {
        syncPurchases()
    }

    /**
     * Shows the spinner while owned SUBS purchases are queried. An empty result shows a snackbar
     * and stops; otherwise only the first purchase is synced.
     */
    private fun syncPurchases() {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.swipeRefreshLayout.isRefreshing = true

            val purchases = BillingHelper.queryPurchasesAsync(
                billingClient,
                BillingClient.ProductType.SUBS,
            )

            binding.swipeRefreshLayout.isRefreshing = false

            if (purchases.isEmpty()) {
                shortSnackbar(
                    binding.nestedScrollView,
                    getString(R.string.message_purchases_data_is_empty)
                )
                return@launch
            }

            L.i("purchases.size = ${purchases.size}")

            viewModel.syncOrder(purchases[0])
        }
    }

    /**
     * A lost connection is only logged here. The next onStart calls startConnection again.
     */
    override fun onBillingServiceDisconnected() {
        L.i(TAG, "")
    }

    override fun onRefresh() {
        // Pull-to-refresh only asks the view model to refresh. The spinner is cleared by
        // loadingObserver.
        viewModel.refreshContent()
    }
}
