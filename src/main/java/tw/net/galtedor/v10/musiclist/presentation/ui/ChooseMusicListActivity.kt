/*
 * Lets the user pick one of their music lists to receive a batch of songs, create a new list for
 * them, or move to shared lists. The songs never travel in the intent: start() posts them as a
 * sticky EventBus event, which reaches getDataEvent once onStart registers the activity and is
 * handed to the view model. onCreate reads the intent flags, wires the list and the view-model
 * observers, then asks the view model to load the lists. The Done action and the new-list screen's
 * result both report back to the view model, which drives loading, toasts, upload prompts and
 * closing through LiveData.
 */
package tw.net.galtedor.v10.musiclist.presentation.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityChooseMusicListBinding
import com.garlavio.preferences.GarlavioPreferences
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.edit.presentation.NamingActivity
import tw.net.galtedor.v10.limiting.ApiLimitingHelper
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.domain.model.MyMusicList
import tw.net.galtedor.v10.musiclist.presentation.ChooseMusicListViewModel
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.ActionBarUtil

class ChooseMusicListActivity : AppCompatActivity() {

    companion object {
        private val TAG = ChooseMusicListActivity::class.java.simpleName

        /**
         * The three flags go in the intent, but the song list is posted as a sticky event.
         * EventBus keeps one sticky event per class, so a newer call replaces any PassDataEvent
         * that has not been consumed yet.
         */
        fun start(activity: Activity, songList: List<SongItem>, isOnlineSongs: Boolean, defaultName: String?, showCollected: Boolean) {
            val intent = Intent(activity, ChooseMusicListActivity::class.java)
            intent.putExtra("IS_ONLINE_SONGS", isOnlineSongs)
            intent.putExtra("DEFAULT_NAME", defaultName)
            intent.putExtra("IS_SHOW_COLLECTED", showCollected)
            val event = PassDataEvent(songList)
            EventBus.getDefault().postSticky(event)
            activity.startActivity(intent)
        }
    }

    private val viewModel: ChooseMusicListViewModel by viewModel()
    private var progressDialog: ProgressDialog? = null

    lateinit var binding: ActivityChooseMusicListBinding
    private lateinit var adapter: ChooseMusicListAdapter
    private var isOnlineSongs = true
    private var showCollected = true
    private var defaultName: String? = null

    class PassDataEvent(val list: List<SongItem>)

    /**
     * Sticky, so it is delivered on register() in onStart even though it was posted before this
     * activity existed. Removing it afterwards means a later onStart, after onStop unregisters,
     * does not deliver the same list again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getDataEvent(event: PassDataEvent) {
        L.p()
        viewModel.setToBeAddSongList(event.list)
        EventBus.getDefault().removeStickyEvent(PassDataEvent::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        binding = ActivityChooseMusicListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        decorateDayNightSystemBar()

        setSupportActionBar(binding.toolbar)
        ActionBarUtil.Builder(this)
                .setTitle(getString(R.string.add_to_music_list))
                .showCloseButton()
                .build()

        // 讀取頁面傳進來的資訊
        intent.extras?.let { bundle ->
            // 查詢的歌曲是否為線上即時歌曲
            isOnlineSongs = bundle.getBoolean("IS_ONLINE_SONGS", true)
            // 是否讓使用者選擇"收藏歌曲"
            showCollected = bundle.getBoolean("IS_SHOW_COLLECTED", true)
            // Both flags default to true when the extra is missing or there are no extras at all.
            L.d(TAG, "is show collected item = $showCollected, is online song = $isOnlineSongs")
            // Stays null unless the caller passed a name. It is forwarded unchanged to
            // NamingActivity.
            defaultName = bundle.getString("DEFAULT_NAME")
        }

        binding.buttonNewMusicList.setOnClickListener { view: View -> onNewMusicListClick(view) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // Draws a gray line between rows, inset 16dp on each side, with no line under the last
        // row.
        val divider = MaterialDividerItemDecoration(this, MaterialDividerItemDecoration.VERTICAL)
        divider.setDividerColorResource(this, R.color.gray_dddddd)
        divider.isLastItemDecorated = false
        divider.dividerInsetStart = 16.dp2px(this)
        divider.dividerInsetEnd = 16.dp2px(this)
        binding.recyclerView.addItemDecoration(divider)

        // 創建adapter
        adapter = ChooseMusicListAdapter { view: View -> onSharedListClick(view) }
        // The adapter's click callback opens the shared-list flow. Its getChosenMusicList() is
        // what the Done action reads.
        binding.recyclerView.adapter = adapter

        // 取得某些結果後的UI
        viewModel.isLoading.observe(this) { isLoading: Boolean ->
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }
        viewModel.toast.observe(this) { message: String ->
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        }
        // Each emission replaces the adapter's data with the full loaded set of lists.
        viewModel.getList().observe(this) { list: List<MyMusicList> ->
            adapter.setData(list, 0)
        }
        viewModel.finish().observe(this, Observer { finish() })
        viewModel.showUploadDialog().observe(this) { showUploadDialog() }
        // Any open progress dialog is dismissed before a new one is shown, so at most one exists.
        // The dialog is indeterminate and cannot be cancelled, so it stays until isUploading turns
        // false or the activity is destroyed.
        viewModel.isUploading.observe(this) { isUploading: Boolean ->
            if (isUploading) {
                progressDialog?.dismiss()
                progressDialog = ProgressDialog.show(
                        this,
                        applicationContext.getString(R.string.uploadUserMusicList),
                        applicationContext.getString(R.string.progressWait),
                        true,
                        false
                )
            } else {
                progressDialog?.dismiss()
            }
        }
        viewModel.isApiLimiting.observe(this) { ApiLimitingHelper.showApiLimitingDialog(this, false, false) }
        // Confirming closes this screen. The dialog has no cancel listener, so dismissing it
        // another way leaves the screen open.
        viewModel.uploadMessage.observe(this) { message: String ->
            MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.mymusic_alert_dialog_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.confirm) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        finish()
                    }
                    .show()
        }

        // 抓取歌曲清單
        viewModel.loadMyMusicLists(showCollected)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        L.i(TAG, "onCreateOptionsMenu")
        // The string resource id R.string.done is reused as the menu item id, which is what
        // onOptionsItemSelected matches on.
        val actionDone = menu.add(0, R.string.done, 0, getString(R.string.done))
        actionDone?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.i(TAG, "onOptionsItemSelected")
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.string.done -> {
                // When the adapter reports no chosen list, nothing is added, but the tap is still
                // reported as handled.
                adapter.getChosenMusicList()?.let { viewModel.addSongsToLocalMusicList(this, it, isOnlineSongs) }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        // Dismissed here so a visible progress dialog is not left attached to a window that is
        // going away.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
        // Registration must happen for the sticky PassDataEvent to be delivered. It is paired with
        // unregister in onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
        // Records this screen's class name in crash reports as the last screen shown.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    private fun showUploadDialog() {
        L.p()
        val preferences = GarlavioPreferences.getInstance()
        var message = getString(R.string.upload_music_list_simple_alert_message)
        val uploadMusicListTime = preferences.uploadMusicListTime
        // A stored time of 0 gets the plain message. Any other value is treated as epoch
        // milliseconds and shown as year/month/day hour:minute in the device locale, inside the
        // longer message.
        if (uploadMusicListTime != 0L) {
            val uploadTime = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(uploadMusicListTime)
            message = String.format(getString(R.string.upload_music_list_alert_message), uploadTime)
        }
        // Uploading leaves the screen open, so its outcome arrives through the upload observers.
        // Declining saves the manual-upload preference and closes the screen. Cancelling the
        // dialog also closes the screen, without saving that preference.
        MaterialAlertDialogBuilder(this)
                .setTitle(R.string.mymusic_alert_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.upload_immediately) { dialog: DialogInterface, _: Int ->
                    viewModel.uploadLocalMusicList(this)
                }
                .setNegativeButton(R.string.no_upload_music_list_hint) { dialog: DialogInterface, _: Int ->
                    preferences.setUploadMusicListManually(true)
                    dialog.dismiss()
                    finish()
                }
                .setOnCancelListener { finish() }
                .show()
    }

    private fun onNewMusicListClick(view: View) {
        // Only customized lists contribute names. If the lists have not loaded yet, an empty name
        // list is sent.
        val list = mutableListOf<String>()
        viewModel.getList().value?.let { musicLists ->
            val customizedList = musicLists.filterIsInstance<MyMusicList.CustomizedMusicList>()
            list.addAll(customizedList.map { it.name })
        }
        val intent = Intent(this, NamingActivity::class.java)
        intent.putExtra(NamingActivity.ACTION_TYPE, NamingActivity.CREATE_MUSIC_LIST)
        intent.putStringArrayListExtra(NamingActivity.NAME_LIST, ArrayList(list))
        intent.putExtra(NamingActivity.IS_ONLINE_SONG_INFO, isOnlineSongs)
        intent.putExtra(NamingActivity.DEFAULT_NAME, defaultName)
        // The songs waiting to be added are handed to NamingActivity as a sticky event, the same
        // way start() hands them to this screen.
        EventBus.getDefault().postSticky(NamingActivity.PassSongListEvent(viewModel.getToBeAddSongList()))
        startActivityForResult(intent, 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is the one used by onNewMusicListClick.
        L.i(TAG, "requestCode = $requestCode, resultCode = $resultCode")
        // 開啟"建立新音樂清單"畫面後的執行結果
        if (requestCode == 1) {
            // A cancelled or failed result from the naming screen is ignored, so the view model
            // hears nothing.
            if (resultCode == RESULT_OK) {
                // 是否有建立成功
                val result = data?.getBooleanExtra(NamingActivity.RESULT, false) ?: false
                val message = data?.getStringExtra(NamingActivity.MESSAGE)
                viewModel.reactByAddToNewMusicListResult(result, message)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // 切換到"加入共用音樂清單"畫面
    private fun onSharedListClick(v: View) {
        // 5 為離線模式登入
        if (UserManager.getUser().loginType == 5) {
            // Offline logins stop here. They get a snackbar whose action starts a login, and no
            // permission check is made.
            val message = getString(R.string.function_without_permission_in_offline_mode)
            actionSnackbar(binding.containerLayout, message, R.string.login) { onLoginClick(it) }
            return
        }

        // When this check returns false, the method ends without showing anything further itself.
        val permissionGrant = Permission.checkPermission(this, "F8002")
        if (permissionGrant) {
            L.d(TAG, "show SharedMusicListDialogFragment")
            // Any fragment already shown under the same tag is removed in the same transaction, so
            // only one shared-list dialog is on screen.
            val ft = supportFragmentManager.beginTransaction()
            val prev = supportFragmentManager.findFragmentByTag("shared_music_list_dialog")
            if (prev != null) {
                ft.remove(prev)
            }
            // Adding the transaction to the back stack means Back pops the dialog off before it
            // reaches the activity.
            ft.addToBackStack(null)

            // Create and show the dialog.
            val newFragment = AddToSharedMusicListDialogFragment.newInstance()
            newFragment.show(ft, "shared_music_list_dialog")
        }
    }

    private fun onLoginClick(view: View) {
        // Started from the offline snackbar. The three boolean flags are passed as false together
        // with the permission login tips.
        LoginHelp.getInstance().login(this, false, false, false, Permission.loginTips)
    }
}
