/*
 * Shows a theme list in a RecyclerView and a notification bell in the host activity's menu, both
 * driven by view models shared across the activity. On view creation it sets up the host
 * MainActivity's drawer, tab bar and action bar, registers the menu provider and builds a
 * ThemeAdapter. It then feeds the adapter, progress bar and toasts from ThemeViewModel LiveData.
 * The adapter's listStatus is saved to the view model when the view is destroyed and cleared when
 * the fragment is destroyed, so list state survives view recreation but not a new fragment.
 */
package tw.net.galtedor.theme.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentThemeBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.notification.presentation.NotificationCenterHelper
import tw.net.galtedor.notification.presentation.NotificationViewModel
import tw.net.galtedor.theme.presentation.OnContentItemClickListener
import tw.net.galtedor.theme.presentation.ThemeViewModel
import tw.net.galtedor.theme.presentation.adapter.ThemeAdapter
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class ThemeFragment : Fragment() {

    companion object {
        val TAG: String = ThemeFragment::class.java.simpleName
    }

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding relies on this window.
     */
    private var binding: FragmentThemeBinding? = null
    /**
     * Assigned in onViewCreated and read again in onDestroyView to save its listStatus.
     */
    private lateinit var adapter: ThemeAdapter

    // 上方menu (小鈴鐺)
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            // Removes the media route item from the shared menu before inflating the notification
            // center menu into it.
            menu.removeItem(R.id.media_route_menu_item)
            menuInflater.inflate(R.menu.notification_center_menu, menu)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            // Returning false for any other item leaves it to other menu handlers.
            return if (menuItem.itemId == R.id.notification_center_item) {

                FATracker.logEvent(context, "\u9ede\u64ca_\u4e3b\u984c\u6b4c\u55ae_\u5c0f\u9234\u943a")

                NotificationCenterHelper.clickNotificationCenter(
                    requireActivity(), this@ThemeFragment, getBinding().themeFragmentLayout
                )
                true
            } else false
        }

        override fun onPrepareMenu(menu: Menu) {
            super.onPrepareMenu(menu)
            // Runs again after invalidateOptionsMenu, which the notification observer in
            // onViewCreated triggers, so the bell item reflects the latest notification data.
            val menuItem = menu.findItem(R.id.notification_center_item)
            NotificationCenterHelper.updateNotificationCenterMenuItem(menuItem)
        }
    }

    /**
     * Both view models come from the activity scope via Koin, so other fragments of the same
     * activity see the same instances; they are resolved on first access only.
     */
    private val notificationViewModelLazy = lazy(mode = LazyThreadSafetyMode.NONE) {
        getSharedViewModel<NotificationViewModel>()
    }
    fun getNotificationViewModel() = notificationViewModelLazy.value

    private val themeViewModelLazy = lazy(mode = LazyThreadSafetyMode.NONE) {
        getSharedViewModel<ThemeViewModel>()
    }
    fun getThemeViewModel() = themeViewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentThemeBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onPause() {
        super.onPause()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        // 這裡要存listStatus
        getThemeViewModel().listStatus = adapter.listStatus
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
        try {
            // The fragment itself is going away, so the next instance starts with a fresh list;
            // any exception here is logged rather than thrown.
            getThemeViewModel().listStatus = null // 清除列表狀態
        } catch (ex: Exception) { L.e(ex) }
    }

    override fun onStop() {
        super.onStop()
        L.p()
    }

    override fun onStart() {
        super.onStart()
        L.p()
    }

    override fun onResume() {
        super.onResume()
        L.p()

        // Firebase Crashlytics
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)

        // Firebase Analytics
        FATracker.setScreenView(activity, getString(R.string.title_theme) , TAG)
    }

    /**
     * Registered against viewLifecycleOwner, so it only fires while the view and binding exist.
     */
    private val loadingObserver = Observer<Boolean> {
        if (it) {
            getBinding().progressBar.visibility = View.VISIBLE
        } else {
            getBinding().progressBar.visibility = View.GONE
        }
    }

    fun getBinding(): FragmentThemeBinding {
        // Throws a NullPointerException if called before onCreateView or after onDestroyView.
        return binding!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val parentActivity = requireActivity() as MainActivity
        parentActivity.let { act ->
            act.unLockNavigationDrawer()
            act.showTabBar()
            act.moveUpCastController() // 把CastController給搞上來

            ActionBarUtil.Builder(act)
                .showDrawerButton()
                .setTitle(act.getString(R.string.title_theme))
                .build()
        }

        // Tied to the view lifecycle at RESUMED, so the bell is added on resume and removed
        // automatically when the view pauses or is destroyed.
        parentActivity.addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        getBinding().let { bind ->

            bind.recyclerView.layoutManager = LinearLayoutManager(requireContext())

            // listStatus is null on first creation and holds the saved state after a view rebuild.
            adapter = ThemeAdapter(
                DisplayUtil.getWindowWidth(activity),
                OnContentItemClickListener(this),
                getThemeViewModel().listStatus
            )
            bind.recyclerView.adapter = adapter

            getThemeViewModel().isLoading().observe(viewLifecycleOwner, loadingObserver)

            getThemeViewModel().getMessage().observe(viewLifecycleOwner) { message ->
                activity?.let { activity ->
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
            }

            getThemeViewModel().getHomeContent().observe(viewLifecycleOwner) { apiResult ->
                adapter.setData(apiResult.list)
            } // End of homeContent

            // 通知中心
            getNotificationViewModel().apply {
                // Starts the fetch; each update then invalidates the options menu so onPrepareMenu
                // refreshes the bell.
                getNotificationCenterData()
                updateNotificationCenter().observe(viewLifecycleOwner) { updated ->
                    activity?.invalidateOptionsMenu()
                }
            }

        }  // End of bind

    }

}
