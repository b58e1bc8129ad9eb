/*
 * Hosts the overview screen, where a row of category chips picks which content the shared
 * OverviewViewModel loads. The view binding exists only between onCreateView and onDestroyView.
 * onViewCreated sets up the activity chrome and the bell menu, wires the category switch that
 * shows or hides the chip row, builds the chips and applies any cat_id argument. Selecting a chip
 * calls loadContent and stores the id in preferences, and the observed category name then updates
 * the switch label and the analytics screen view. Between onStart and onStop the fragment receives
 * sticky login events over EventBus, and each one rebuilds the chips.
 */
package tw.net.galtedor.overview.presentation.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentOverviewBinding
import com.garlavio.preferences.GarlavioPreferences

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.lossless.presentation.ui.LosslessFragment
import tw.net.galtedor.notification.presentation.NotificationCenterHelper
import tw.net.galtedor.notification.presentation.NotificationViewModel
import tw.net.galtedor.overview.presentation.OverviewViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.editorial.presentation.fragment.EditorialFragment
import tw.net.galtedor.v10.fragment.theme.ThemeListFragment
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil

class OverviewFragment : Fragment() {

    companion object {
        private val TAG = OverviewFragment::class.java.simpleName

        // 分類 id 的參數名
        const val CATE_ID = "cat_id"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment does not keep its views
     * alive; binding throws if it is read outside that window.
     */
    private var _binding: FragmentOverviewBinding? = null
    private val binding: FragmentOverviewBinding get() = _binding!!
    private val preferences = GarlavioPreferences.getInstance()
    /**
     * sharedViewModel scopes these view models to the hosting activity, so other fragments of the
     * same activity see the same instances and state.
     */
    val viewModel: OverviewViewModel by sharedViewModel()
    private val notificationViewModel by sharedViewModel<NotificationViewModel>()
    private val systemConfig = SystemConfig.getInstance()

    /**
     * Registered in onViewCreated with the RESUMED state, so the bell item is present only while
     * this fragment is resumed.
     */
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menu.removeItem(R.id.media_route_menu_item)
            menuInflater.inflate(R.menu.notification_center_menu, menu)
        }

        // Returning false for other items lets the activity or other menu providers handle them.
        override fun onMenuItemSelected(menuItem: MenuItem) = when (menuItem.itemId) {
            R.id.notification_center_item -> {
                FATracker.logEvent(context, "點擊_音樂總覽_小鈴鐺")
                NotificationCenterHelper.clickNotificationCenter(requireActivity(), this@OverviewFragment, this@OverviewFragment.binding.overviewFragmentLayout)
                true
            }
            else -> false
        }

        // Runs again after each invalidateOptionsMenu call, from onResume and from the
        // notification observer, so the bell item reflects the latest notification data.
        override fun onPrepareMenu(menu: Menu) {
            super.onPrepareMenu(menu)
            NotificationCenterHelper.updateNotificationCenterMenuItem(menu.findItem(R.id.notification_center_item))
        }
    }

    /**
     * The label changes only while the switch is off, because the switch listener sets a plain
     * category text while the chips are visible; the screen view is logged for every name that is
     * emitted.
     */
    private val categoryNameObserver = Observer<String> { name ->
        if (!binding.switchCategory.isChecked) {
            binding.switchCategory.text =
                String.format(getString(R.string.overview_category), name)
        }
        FATracker.setScreenView(
            context,
            "音樂總覽首頁($name)",
            TAG
        )

    }

    /**
     * Clears the group before adding chips, so repeated calls from onViewCreated and onUserLogin
     * do not duplicate them. Each chip's view id is its category id, which lets the group listener
     * pass checkedIds straight to loadContent. A null category list leaves the group empty.
     */
    fun loadCategoryChips() {
        L.p()
        binding.chipGroup.removeAllViews()
        systemConfig.mainCategoryList?.forEach {
            binding.chipGroup.addChip(
                requireContext(),
                it.name,
                it.id,
                it.id == preferences.overviewCategory
            ) { buttonView, isChecked ->
                L.d("text = ${buttonView.text} , isChecked = $isChecked")
                // Unchecking the previous chip also calls this callback, so analytics are logged
                // only for the chip that becomes checked.
                if (isChecked) {
                    val bundle = Bundle().apply {
                        putString("uxtype", buttonView.text.toString())
                    }
                    FATracker.logEvent(
                        context,
                        "點擊_音樂總覽_Tab_上方_ux11",
                        bundle
                    )
                }
            }

        }

    }

    /**
     * 隱藏Chip Group的動畫
     */
    private fun animateChipGroupHide() {
        // beginDelayedTransition has to run before the visibility change in the switch listener,
        // so that the change is captured and animated: the fade applies to the chip row and
        // ChangeBounds moves the surrounding views.
        val set = TransitionSet()
        set.addTransition(Fade().setDuration(250).addTarget(binding.scrollViewChipGroup))
            .addTransition(ChangeBounds().setDuration(250))
        val viewGroup = binding.scrollViewChipGroup.rootView as ViewGroup
        TransitionManager.beginDelayedTransition(viewGroup, set)
    }

    /**
     * 顯示Chip Group的動畫
     */
    private fun animateChipGroupShow() {
        val set = TransitionSet()
        set.addTransition(ChangeBounds().setDuration(250))
            .addTransition(Fade().setDuration(250).addTarget(binding.scrollViewChipGroup))
        val viewGroup = binding.scrollViewChipGroup.rootView as ViewGroup
        TransitionManager.beginDelayedTransition(viewGroup, set)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.p()
        _binding = FragmentOverviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        L.p()
        // Forces onPrepareMenu so the bell state is refreshed each time the fragment resumes.
        activity?.invalidateOptionsMenu()

        // Realigns the chip row with the switch, because the switch's initial state is set before
        // its listener is attached and so never triggers a visibility change.
        if (binding.switchCategory.isChecked) {
            binding.scrollViewChipGroup.visibility = View.VISIBLE
        } else {
            binding.scrollViewChipGroup.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        L.p()
        // A sticky event is delivered as soon as the fragment registers, so a login posted earlier
        // still rebuilds the chips on every start.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        L.p()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The MAIN thread mode is required because the handler rebuilds views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogin(event: Event.UserLoginEvent) {
        L.p()
        loadCategoryChips()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        (requireActivity() as MainActivity).run {
            unLockNavigationDrawer()
            showTabBar()
            moveUpCastController()
            ActionBarUtil.Builder(this)
                .showDrawerButton()
                .setTitle(getString(R.string.title_overview))
                .build()
            // Tying the provider to viewLifecycleOwner removes it when the view is destroyed.
            addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }

        // 分類Switch
        binding.switchCategory.isChecked = preferences.isOverviewCategoryVisible
        binding.switchCategory.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                animateChipGroupShow()
                binding.scrollViewChipGroup.visibility = View.VISIBLE
                binding.switchCategory.text = getString(R.string.category)
                preferences.isOverviewCategoryVisible = true
            } else {
                animateChipGroupHide()
                binding.scrollViewChipGroup.visibility = View.GONE
                // With no chip checked, checkedChipId is View.NO_ID (-1), so the sparse array
                // lookup returns null and the fallback text is shown; a null array gives the same
                // result.
                binding.switchCategory.text = String.format(
                    getString(R.string.overview_category),
                    systemConfig.mainCategorySparseArray?.get(binding.chipGroup.checkedChipId)
                        ?: "分類"
                )
                preferences.isOverviewCategoryVisible = false
            }
        }

        binding.buttonLossLess.setOnClickListener {
            FATracker.logEvent(requireContext(), "點擊_音樂總覽_Tab_上方_無損音樂")
            FragmentUtil.startFragment(
                requireActivity().supportFragmentManager,
                LosslessFragment(),
                R.id.container,
                null,
                true
            )
        }
        binding.buttonEditor.setOnClickListener {
            FATracker.logEvent(requireContext(), "點擊_音樂總覽_Tab_上方_編輯室")
            // Navigation happens only when the permission check passes; otherwise only the click
            // event is logged.
            if (Permission.checkPermission(requireActivity(), "F6000")) {
                val bundle = Bundle().apply {
                    putInt("categoryId", 999)
                    putInt("typeId", 2)
                    putIntegerArrayList("typeIdList", null)
                }
                FragmentUtil.startFragment(
                    requireActivity().supportFragmentManager,
                    EditorialFragment(),
                    R.id.container,
                    bundle,
                    true
                )
            }
        }
        binding.buttonFreeZone.setOnClickListener {
            FATracker.logEvent(requireContext(), "點擊_音樂總覽_Tab_上方_限時放送")
            val bundle = Bundle().apply {
                putString(CATE_ID, "888")
            }
            FragmentUtil.startFragment(
                requireActivity().supportFragmentManager,
                ThemeListFragment(),
                R.id.container,
                bundle,
                true
            )
        }

        // The chips are built before the group listener is attached, so the chip pre-checked from
        // preferences does not call loadContent here; the arguments block below loads the content.
        loadCategoryChips()

        binding.chipGroup.setOnCheckedStateChangeListener { group, checkedIds ->
            L.d(TAG, "group = $group , checkedIds = $checkedIds")
            // An empty list means the user deselected everything; it is ignored, so the stored
            // category and the loaded content stay as they were.
            if (checkedIds.isNotEmpty()) {
                val cateId = checkedIds[0]

                viewModel.loadContent(cateId)
                preferences.overviewCategory = cateId
            }
        }

        viewModel.categoryName.observe(viewLifecycleOwner, categoryNameObserver)

        // 參數帶有 cat_id 時選取該分類，否則載入預設內容
        arguments?.run {
            if (containsKey(CATE_ID)) {
                // Clearing first makes check produce a state change even when the same id is
                // already checked; otherwise the listener would not fire.
                binding.chipGroup.clearCheck()
                binding.chipGroup.check(arguments?.getInt(CATE_ID) ?: preferences.overviewCategory)
                // The arguments bundle outlives the view, so removing the key makes the selection
                // apply once and not again when the view is recreated.
                remove(CATE_ID)
            } else {
                viewModel.loadContent(null)
            }
        } ?: run {
            viewModel.loadContent(null)
        }

        // Starts a fetch of the notification data; each emission of the observed update
        // invalidates the menu so onPrepareMenu redraws the bell.
        notificationViewModel.run {
            getNotificationCenterData()
            updateNotificationCenter().observe(viewLifecycleOwner) {
                L.p()
                activity?.invalidateOptionsMenu()
            }
        }
    }
}
