/*
 * Shows the user's collected radio stations in a list, with a search header, a category filter
 * popup, a count footer and a normal/edit mode. The shared RadioViewModel owns the data: the
 * fragment sends it queries, category changes, reloads and deletes, and redraws when its LiveData
 * emits. Views, the popup, the adapter and the listeners are built in onViewCreated; observers are
 * attached later in onActivityCreated, which also starts the first load or restores a saved query.
 * Edit mode switches the button bars, the options menu and back handling together through setMode.
 * Rename results come back through onActivityResult, and collection changes arrive as sticky
 * EventBus events while the fragment is started.
 */
package tw.net.galtedor.v10.my.collected.radio.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentMyRadioListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.activity.CastActivity
import tw.net.galtedor.v10.edit.presentation.NamingActivity
import tw.net.galtedor.v10.listener.OnBackPressedListener
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.`object`.Radio
import tw.net.galtedor.v10.radio.presentation.activity.CreateRadioActivity
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.CommonUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class RadioListFragment : Fragment(), OnBackPressedListener {

    companion object {
        private val TAG = RadioListFragment::class.java.simpleName

        /**
         * The two display modes, passed to setMode and on to RadioAdapter.setMode.
         */
        const val NORMAL = 0
        const val EDIT = 1
        /**
         * Request code for NamingActivity. It shares the value 1 with EDIT, but the two are used
         * in different places.
         */
        const val REQUEST_RENAME_RADIO = 1
        /**
         * Category keys shown in the popup. ALL is sent to the view model as null, and the others
         * are sent as they are.
         */
        const val ALL = "all"
        const val SINGER = "singer"
        const val ALBUM = "album"
        const val SONG = "song"
    }

    private var _binding: FragmentMyRadioListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the list, query and category survive when this fragment's view is
     * rebuilt, for example after returning from SortRadioFragment.
     */
    private val viewModel: RadioViewModel by sharedViewModel()

    private lateinit var adapter: RadioAdapter

    private lateinit var searchView: SearchView
    private lateinit var footerView: LinearLayout
    private lateinit var counterView: TextView

    private var currentMode: Int = NORMAL

    /**
     * Stays false until the list LiveData first emits. Until then the category button does
     * nothing.
     */
    private var dataLoaded = false
    private var category: String = ALL

    /**
     * Pixel height given to the list header when a query is restored. 100 is used only if the
     * theme's actionBarSize attribute cannot be resolved.
     */
    private var actionBarSize: Int = 100

    private lateinit var popupWindow: PopupWindow

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.d(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // The cast to AppCompatActivity throws if the host activity is of another type.
        activity?.let { it ->
            val activity = it as AppCompatActivity
            ActionBarUtil.Builder(activity)
                .setTitle(activity.getString(R.string.collected_radio))
                .showCloseButton()
                .build()
            if (activity is CastActivity) {
                activity.moveUpCastController()
            }
            if (activity is MyRadioActivity) {
                activity.showCastController()
            }
            val typedValue = TypedValue()
            val theme = activity.theme
            if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                this.actionBarSize = TypedValue.complexToDimensionPixelSize(
                    typedValue.data,
                    activity.resources.displayMetrics
                )
            }
        }
        // Observers use viewLifecycleOwner, so they are dropped in onDestroyView and attached
        // again on each view rebuild.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }
        viewModel.toast.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                activity?.let { activity ->
                    Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Every emission marks data as loaded and redraws. hasData is read from the view model,
        // not derived from this list.
        viewModel.list.observe(viewLifecycleOwner) { list ->
            L.d(TAG, "viewModel.hasData = " + viewModel.hasData)
            this.dataLoaded = true
            showList(viewModel.hasData, list)
        }
        viewModel.isInvalidSession.observe(viewLifecycleOwner) {
            L.w("Radio Invalid Session")
            activity?.let { activity ->
                LoginHelp.kickBefore(activity, R.string.reLogin, R.string.confirm_use, R.string.cancel)
            }
        }
        // The fragment leaves edit mode whether the delete succeeded or failed. The sticky event
        // is posted only on success.
        viewModel.isDeleteSuccess.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                EventBus.getDefault().postSticky(Event.CollectedRadioChangeEvent("delete"))
            }
            setMode(NORMAL)
        }

        // A null radioList means nothing was fetched yet, so a load starts. Otherwise the shared
        // view model still holds data, and only a non-empty saved query is written back into the
        // search header.
        if (viewModel.radioList == null) {
            viewModel.getMyRadios()
        } else {
            val query = viewModel.query
            if (!query.isNullOrEmpty()) {
                // searchView is created in onViewCreated, which runs before this method, so the
                // lateinit field is already set here.
                searchView.setQuery(viewModel.query, false)
                binding.listView.setHeaderHeight(actionBarSize)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        L.i(TAG, "requestCode = $requestCode, resultCode = $resultCode")
        // Any other result, including a cancelled rename, is ignored, and the fragment stays in
        // edit mode.
        if (requestCode == REQUEST_RENAME_RADIO && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra(NamingActivity.RESULT, false)) {
                val newName = data.getStringExtra(NamingActivity.NEW_NAME)
                val updateId = data.getStringExtra(NamingActivity.UPDATE_ID)
                // The name is updated in place on the first radio whose id matches. If no id
                // matches, the list is only redrawn.
                for (radio in adapter.getList()) {
                    if (radio.id == updateId) {
                        radio.name = newName
                        break
                    }
                }
                adapter.notifyDataSetChanged()
                activity?.let { activity ->
                    Toast.makeText(activity, "更改電台名稱成功!", Toast.LENGTH_SHORT).show()
                }
            } else {
                activity?.let { activity ->
                    Toast.makeText(activity, "更改電台名稱失敗!", Toast.LENGTH_SHORT).show()
                }
            }
            // Any successful result, whether the rename succeeded or failed, returns the fragment
            // to normal mode.
            setMode(NORMAL)
        }
    }

    override fun onAttach(context: Context) {
        L.d(TAG, "onAttach")
        super.onAttach(context)
    }

    /**
     * Called only while setMode(EDIT) has registered this fragment as the host's back listener, so
     * back leaves edit mode.
     */
    override fun onBackPressed() {
        L.i(TAG, "onBackPressed")
        setMode(NORMAL)
    }

    /**
     * The event is sticky, so one posted while this fragment was stopped is delivered when onStart
     * registers again. Delete events are skipped, and any other action triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCollectedRadioChange(event: Event.CollectedRadioChangeEvent) {
        L.p()
        if ("delete" != event.action) {
            viewModel.getMyRadios()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.d(TAG, "onCreateView")
        _binding = FragmentMyRadioListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        return when (item.itemId) {
            // The menu item id is the R.string.done resource id, matching the item added in
            // onPrepareOptionsMenu.
            R.string.done -> {
                setMode(NORMAL)
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        L.p()
        super.onPrepareOptionsMenu(menu)
        // In edit mode the whole menu is replaced by a single Done item. setMode calls
        // invalidateOptionsMenu so this runs again after each mode change.
        if (currentMode == EDIT) {
            menu.clear()
            menu.add(0, R.string.done, 0, R.string.done)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        // Redraws rows on return, for example after selections or names changed while the fragment
        // was paused.
        adapter.notifyDataSetChanged()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
        FATracker.setScreenView(activity, getString(R.string.collected_radio), TAG)
        // Registration is paired with unregistering in onStop, so events are only received between
        // onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.d(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        activity?.let { it ->

            binding.selectButton.text = it.getString(R.string.category_title, it.getString(R.string.all))
            // The popup opens just below the category bar. Example: a bar at screen y = 300 with
            // height 120 gives y = 420. In a 1920 px window on API 25 and above, the popup height
            // becomes 1920 - 420 = 1500.
            binding.selectButton.setOnClickListener { _ ->
                if (dataLoaded) {
                    if (popupWindow.isShowing) {
                        popupWindow.dismiss()
                    } else {
                        CommonUtil.hideKeyboard(it)
                        val location = IntArray(2)
                        this.binding.categoryBar.getLocationOnScreen(location)
                        val y = location[1] + this.binding.categoryBar.height
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                            popupWindow.height = DisplayUtil.getWindowHeight(it) - y
                        }
                        popupWindow.showAtLocation(
                            binding.categoryBar,
                            Gravity.NO_GRAVITY,
                            0,
                            y
                        )
                    }
                } else {
                    L.d(TAG, "data not loaded")
                }
            }

            val popLayoutInflater = LayoutInflater.from(it)

            val popView = popLayoutInflater.inflate(R.layout.pop_window_my_station_category, null)
            val listView = popView.findViewById<ListView>(R.id.categoryListView)
            // The order of this list decides the order of popup rows and the index used by the
            // click listener.
            val list = arrayListOf(ALL, SINGER, ALBUM, SONG)
            val categoryAdapter = RadioCategoryAdapter(it.applicationContext, list, ::getCategoryText)
            listView.adapter = categoryAdapter

            // Focusable and full size. The popup is created before any click can reach
            // selectButton, so the lateinit field is set in time.
            popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
            popupWindow.setBackgroundDrawable(BitmapDrawable(it.resources, null as Bitmap?))
            listView.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    popupWindow.dismiss()
                    val type = list[position]
                    L.d(TAG, "selected category = $type")
                    // Picking the current category only closes the popup. A new category updates
                    // the highlight, the button label and the sort button, then filters again.
                    if (type != category) {
                        category = type
                        categoryAdapter.currentCategory = type
                        categoryAdapter.notifyDataSetChanged()
                        this@RadioListFragment.binding.selectButton.text = it.getString(
                            R.string.category_title,
                            getCategoryText(category)
                        )
                        // Sort is offered only for the unfiltered "all" view. That view reaches
                        // the model as a null category.
                        if (ALL == category) {
                            binding.sort.visibility = View.VISIBLE
                            viewModel.setCategory(null)
                        } else {
                            binding.sort.visibility = View.GONE
                            viewModel.setCategory(category)
                        }
                        viewModel.doFilter()
                    }
                }

            val header = it.layoutInflater.inflate(R.layout.header_for_my_music_search, null)
            // The search header is added as the list's pull-down view, not as an ordinary header.
            binding.listView.addPullDownView(header)
            searchView = header.findViewById(R.id.searchView)
            searchView.queryHint = it.getString(R.string.input_search_key_word)
            searchView.setIconifiedByDefault(false)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(newText: String): Boolean {
                    L.d(TAG, "onQueryTextSubmit newText = $newText")
                    return false
                }

                override fun onQueryTextChange(query: String): Boolean {
                    L.d(TAG, "onQueryTextChange query = $query")
                    // Every keystroke filters through the view model. Results come back through
                    // the list observer and showList.
                    viewModel.doFilter(query)
                    return false
                }
            })

            // The footer shows the count of listed radios. showList hides it when the list is
            // empty.
            val footer = it.layoutInflater.inflate(R.layout.footer_my_counter, null) as LinearLayout
            footerView = footer
            counterView = footer.findViewById(R.id.counterView)
            binding.listView.addFooterView(footer)
            // Any change of scroll state hides the soft keyboard opened by the search field.
            binding.listView.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    CommonUtil.hideKeyboard(it)
                }

                override fun onScroll(
                    view: AbsListView,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {
                }
            })

            // Long press in edit mode opens NamingActivity. It passes the radio and the non-empty
            // names of every radio currently in the adapter, and the result arrives in
            // onActivityResult.
            val onEditModeLongPressListener = object : RadioAdapter.OnEditModeLongPressListener {
                override fun onLongPress(radio: Radio) {
                    L.d(TAG, "station name = " + radio.name)
                    val nameList = adapter.getList()
                        .filter { !it.name.isNullOrEmpty() }
                        .map { it.name }
                    val intent = Intent(it, NamingActivity::class.java)
                    intent.putStringArrayListExtra(NamingActivity.NAME_LIST, ArrayList(nameList))
                    intent.putExtra(NamingActivity.ACTION_TYPE, NamingActivity.RENAME_RADIO)
                    intent.putExtra(NamingActivity.RADIO, radio)
                    startActivityForResult(intent, REQUEST_RENAME_RADIO)
                }
            }

            // The adapter is created here, before onResume and the list observer first use it.
            this.adapter = RadioAdapter(it, onEditModeLongPressListener)
            binding.listView.adapter = adapter

            binding.editRadio.setOnClickListener { _ ->
                L.p()
                // Edit mode is entered only when Permission.checkPermission returns true for this
                // code.
                if (Permission.checkPermission(it as AppCompatActivity, "F1007")) {
                    setMode(EDIT)
                }
            }

            binding.createRadio.setOnClickListener { _ ->
                L.p()
                val intent = Intent(it, CreateRadioActivity::class.java)
                it.startActivity(intent)
            }

            // Deletion runs only after confirmation in a dialog that cannot be dismissed outside
            // its buttons. Its outcome arrives through the isDeleteSuccess observer.
            binding.delete.setOnClickListener { _ ->
                val selectedList = adapter.getSelectedList()
                if (selectedList.isNotEmpty()) {
                    // The message is filled with the number of selected radios, for example "3"
                    // when three are checked.
                    val message = it.getString(R.string.delete_radios_confirm, selectedList.size.toString())
                    MaterialAlertDialogBuilder(it)
                        .setTitle(R.string.mymusic_alert_dialog_title)   // 設定標題文字
                        .setMessage(message)     // 設定內文文字
                        .setPositiveButton(R.string.confirm) { dialog, _ -> // 監聽按下「確認」按鈕後會執行的動作
                            L.p()
                            viewModel.deleteMyRadios(selectedList)
                            dialog.dismiss()
                        }
                        .setNegativeButton(R.string.cancel) { dialog, _ ->  // 監聽按下「取消」按鈕後會執行的動作
                            dialog.dismiss()
                        }
                        .setCancelable(false) // 讓使用者無法在螢幕以外的地方點擊取消提示訊息
                        .show()

                } else {
                    // With nothing selected, the user gets an alert and no delete request is made.
                    DialogUtil.showAlertDialog(it, R.string.no_radio_selected)
                }
            }

            binding.sort.setOnClickListener { _ ->
                setMode(NORMAL)
                FragmentUtil.startFragmentAllowStateLoss(
                    it.supportFragmentManager,
                    SortRadioFragment(),
                    R.id.frame,
                    true
                )
            }

            // Here `it` is the clicked view, not the activity. The toggle flips, the label and
            // icon are swapped, and every radio in the adapter's list is set to the new state.
            binding.select.setOnClickListener {
                val isSelected = !it.isSelected
                binding.select.isSelected = isSelected
                if (isSelected) {
                    binding.selectTextView.setText(R.string.deselect_all)
                    binding.selectTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_action_uncheck_all,
                        0,
                        0,
                        0
                    )
                } else {
                    binding.selectTextView.setText(R.string.select_all)
                    binding.selectTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_action_check_all,
                        0,
                        0,
                        0
                    )
                }

                for (radio in adapter.getList()) {
                    radio.selected= isSelected
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * There are two empty states. hasData false shows noDataView and hides the list. hasData true
     * with an empty list keeps the list visible and shows noMatchView, hiding the edit button and
     * the footer.
     */
    fun showList(hasData: Boolean, list: List<Radio>) {
        L.p()
        binding.buttonLayout.visibility = View.VISIBLE
        if (hasData) {
            L.d(TAG, "list.size = " + list.size)
            if (list.isEmpty()) {
                binding.editRadio.visibility = View.GONE
                footerView.visibility = View.GONE
                binding.noMatchView.visibility = View.VISIBLE
            } else {
                footerView.visibility = View.VISIBLE
                // The footer count is the size of the list passed in, such as a filtered result,
                // not of all collected radios.
                counterView.text = getString(R.string.number_of_collected_radio, list.size.toString())
                binding.editRadio.visibility = View.VISIBLE
                binding.noMatchView.visibility = View.GONE
            }
            binding.noDataView.visibility = View.GONE
            adapter.setData(list)
            binding.listView.visibility = View.VISIBLE
        } else {
            L.d(TAG, "no data")
            binding.noDataView.visibility = View.VISIBLE
            binding.listView.visibility = View.GONE
            binding.editRadio.visibility = View.GONE
            binding.noMatchView.visibility = View.GONE
        }
    }

    /**
     * Does nothing, and leaves currentMode unchanged, when the fragment has no activity. Any value
     * other than NORMAL or EDIT only updates currentMode and the adapter.
     */
    fun setMode(mode: Int) {
        L.p()
        activity?.let {
            if (mode == NORMAL) {
                if (it is MyRadioActivity) {
                    // Clearing the listener returns back presses to the host's default handling.
                    it.onBackPressedListener = null
                }
                binding.normalLayout.visibility = View.VISIBLE
                binding.editLayout.visibility = View.GONE
            } else if (mode == EDIT) {
                if (it is MyRadioActivity) {
                    it.onBackPressedListener = this
                }
                FATracker.setScreenView(it, "編輯模式_我的電台", TAG)
                binding.normalLayout.visibility = View.GONE
                binding.editLayout.visibility = View.VISIBLE

                // Each entry into edit mode resets the select-all toggle to unselected. The
                // radios' own selected flags are left as they are.
                binding.select.isSelected = false
                binding.selectTextView.setText(R.string.select_all)
                binding.selectTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_action_check_all,
                    0,
                    0,
                    0
                )
            }
            currentMode = mode
            adapter.setMode(mode)
            // Rebuilds the options menu, so onPrepareOptionsMenu adds or drops the Done item.
            it.invalidateOptionsMenu()
        }
    }

    /**
     * Any unknown key falls back to the "all" label.
     */
    private fun getCategoryText(category: String): String {
        return when (category) {
            SINGER -> getString(R.string.singer)
            ALBUM -> getString(R.string.album)
            SONG -> getString(R.string.song)
            else -> getString(R.string.all)
        }
    }
}
