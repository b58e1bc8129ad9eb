/*
 * Asks the user for a name and runs one of four naming actions: creating or renaming a music list,
 * or saving or renaming a radio. onCreate reads the action code and its data from the launching
 * intent, builds a NamingActionType, pre-fills the text field and passes the type plus any
 * existing names to NamingViewModel. The positive button sends the trimmed text to the view model,
 * and LiveData observers turn each outcome into an activity result and finish the screen. Songs
 * for a new music list may arrive as a sticky EventBus event, which is delivered only while the
 * activity is registered between onStart and onStop.
 */
package tw.net.galtedor.v10.edit.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityNamingBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.v10.edit.domain.model.NamingActionType
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.`object`.Radio
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.CommonUtil
import tw.net.galtedor.v10.utils.DialogUtil

class NamingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNamingBinding
    private val mediaViewModel: MediaViewModel by viewModel()
    private val namingViewModel: NamingViewModel by viewModel()

    companion object {
        private val TAG = NamingActivity::class.java.simpleName
        // Action codes read from the ACTION_TYPE extra. Any other value, including 0 (what getInt
        // returns when the key is absent), leads onCreate to show an error toast and finish.
        const val CREATE_MUSIC_LIST = 1
        const val RENAME_MUSIC_LIST = 2
        const val SAVE_RADIO = 3
        const val RENAME_RADIO = 4
        // Keys shared by the launching intent's extras and the result bundle sent back to the
        // caller.
        const val ACTION_TYPE = "ACTION_TYPE"
        const val IS_ONLINE_SONG_INFO = "IS_ONLINE_SONG_INFO"
        const val UPDATE_ID = "UPDATE_ID"
        const val MUSIC_LIST = "MUSIC_LIST"
        const val NEW_NAME = "NEW_NAME"
        const val NAME_LIST = "NAME_LIST"
        const val RADIO = "RADIO"
        const val RESULT = "RESULT"
        const val MESSAGE = "MESSAGE"
        const val DEFAULT_NAME = "DEFAULT_NAME"
    }

    /**
     * Sticky delivery means a list posted before onStart registers this activity is still
     * received. Removing the sticky event after handing the list to the view model stops it from
     * being delivered again to a later instance.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getSongListEvent(event: PassSongListEvent) {
        L.d(TAG, "song size = ${event.list.size}")
        namingViewModel.setToBeAddSongList(event.list)
        EventBus.getDefault().removeStickyEvent(PassSongListEvent::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNamingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        decorateDayNightSystemBar()
        setSupportActionBar(binding.toolbar)
        ActionBarUtil.Builder(this).setTitle("").build()

        // Each branch overwrites this with its own default. getString may set it to null, and the
        // pre-fill further down skips null or empty names.
        var name: String? = ""
        // The block runs only when the intent carries extras; without them no action type is set
        // up.
        intent.extras?.run {
            val actionType = when (getInt(ACTION_TYPE)) {
                CREATE_MUSIC_LIST -> {
                    name = getString(DEFAULT_NAME)
                    val isOnlineSongInfo = getBoolean(IS_ONLINE_SONG_INFO)
                    ActionBarUtil.Builder(this@NamingActivity).setTitle(getString(R.string.addToNewMusicList)).build()
                    NamingActionType.CreateMusicList(isOnlineSongInfo)
                }
                RENAME_MUSIC_LIST -> {
                    // If the MUSIC_LIST parcelable is missing, this evaluates to null, and
                    // onCreate takes the error path below.
                    getParcelable<MusicList>(MUSIC_LIST)?.let { musicList ->
                        val id = musicList.id ?: ""
                        // When the list has no name, the earlier value of name is kept. That value
                        // is non-null in practice, since it starts as an empty string and this
                        // branch never assigns null, so the name!! on the next line holds.
                        name = musicList.name ?: name
                        val actionType = NamingActionType.RenameMusicList(id, name!!)
                        ActionBarUtil.Builder(this@NamingActivity).setTitle(getString(R.string.edit_music_list_name)).build()
                        binding.buttonPositive.setText(R.string.save)
                        actionType
                    }
                }
                SAVE_RADIO -> {
                    // Reads the radio kept in RadioHelper's shared state. If it is null there is
                    // nothing to save, actionType becomes null and the error path follows,
                    // although the title and label are still set first.
                    val actionType = RadioHelper.radio?.let {
                        name = RadioHelper.defaultName
                        NamingActionType.CreateRadio(it)
                    }
                    ActionBarUtil.Builder(this@NamingActivity).setTitle(getString(R.string.title_new_radio)).build()
                    binding.textViewLabel.setText(R.string.input_radio_name)
                    actionType
                }
                RENAME_RADIO -> {
                    getParcelable<Radio>(RADIO)?.let {
                        name = it.name
                        NamingActionType.RenameRadio(it)
                    }
                        .also {
                            ActionBarUtil.Builder(this@NamingActivity).setTitle(getString(R.string.title_save_radio)).build()
                            binding.textViewLabel.setText(R.string.input_radio_name)
                            binding.buttonPositive.setText(R.string.save)
                        }
                }
                else -> null
            }

            // The null here is only the value of the run block; finish() still lets onCreate
            // register the listeners and observers below.
            if (actionType == null) {
                Toast.makeText(applicationContext, "發生錯誤，請稍後再試。", Toast.LENGTH_SHORT).show()
                finish()
                null
            } else {
                if (!name.isNullOrEmpty()) {
                    binding.editTextName.setText(name)
                    // Places the caret after the pre-filled text so the user can keep typing or
                    // delete from the end.
                    binding.editTextName.setSelection(name!!.length)
                }
                // Copies NAME_LIST into a new list, so the view model gets an empty list, never
                // null, when the extra is absent.
                ArrayList<String>().run {
                    getStringArrayList(NAME_LIST)?.let {
                        addAll(it)
                    }
                    this
                }.let {
                    namingViewModel.init(actionType, it)
                }
            }
        }

        binding.buttonNegative.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        binding.buttonPositive.setOnClickListener {
            CommonUtil.hideKeyboard(this)
            val name = binding.editTextName.text.toString().trim()
            namingViewModel.doActionByType(name)
        }

        namingViewModel.isLoading.observe(this) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        // RESULT_OK is returned whether creation worked or not; the caller has to read the RESULT
        // flag and the MESSAGE text.
        namingViewModel.getCreateMusicListResult().observe(this) {
            L.p()
            val data = Intent()
            val bundle = Bundle()
            bundle.putString(MESSAGE, it.message)
            bundle.putBoolean(RESULT, it.isSuccess)
            data.putExtras(bundle)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        // UPDATE_ID and NEW_NAME are added only on success; on failure the bundle holds just
        // RESULT=false.
        namingViewModel.getRenameMusicListResult().observe(this) {
            L.p()
            val data = Intent()
            val bundle = Bundle()
            if (it.isSuccess) {
                bundle.putString(UPDATE_ID, it.id)
                bundle.putString(NEW_NAME, it.name)
            }
            bundle.putBoolean(RESULT, it.isSuccess)
            data.putExtras(bundle)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        // No activity result is set on either branch. On success, listeners of saved radios are
        // told through a sticky event, and the playback queue title is updated only when the
        // shared radio has a non-empty name.
        namingViewModel.isSaveRadioSuccess().observe(this) { isSaveRadioSuccess ->
            L.p()
            if (isSaveRadioSuccess) {
                // 更新收藏電台清單
                EventBus.getDefault().postSticky(Event.CollectedRadioChangeEvent("create"))
                val radio = RadioHelper.radio
                if (radio?.name?.isNotEmpty() == true) {
                    L.p()
                    // 更新音樂佇列名稱(名稱修改)
                    mediaViewModel.updateQueueTitle(radio.fullName)
                }
            }
            finish()
        }
        namingViewModel.isRenameRadioSuccess().observe(this) { isUpdateRadioSuccess ->
            L.p()
            if (isUpdateRadioSuccess) {
                // The name returned is read again from the text field when this callback runs, not
                // taken from the view model.
                val name = binding.editTextName.text.toString().trim()
                // The cast expects that init was given a RenameRadio, the only action this
                // callback is meant for.
                val actionType = namingViewModel.actionType as NamingActionType.RenameRadio
                val radio = actionType.radio
                val radioForId = radio.id
                val radioForType = radio.type
                // 若是正在收聽此台
                if (RadioHelper.isListening(type = radioForType, id = radioForId)) {
                    // 更新音樂佇列名稱(名稱修改)
                    mediaViewModel.updateQueueTitle(name)
                }
                // 將結果回傳給呼叫端
                val data = Intent()
                val bundle = Bundle()
                bundle.putString(NEW_NAME, name)
                bundle.putString(UPDATE_ID, radioForId)
                bundle.putBoolean(RESULT, true)
                data.putExtras(bundle)
                setResult(Activity.RESULT_OK, data)
                finish()
            } else {
                // Failure is also returned as RESULT_OK, with only RESULT=false in the extras.
                val data = Intent()
                data.putExtra(RESULT, false)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
        namingViewModel.getAlertMessage().observe(this) {
            DialogUtil.showAlertDialog(this@NamingActivity, it)
        }
        namingViewModel.getToast().observe(this) {
            Toast.makeText(applicationContext, it, Toast.LENGTH_SHORT).show()
        }
        namingViewModel.doFinish().observe(this) {
            finish()
        }

        // Called after all observers are attached, with the pre-filled name, so any alert or toast
        // it raises reaches the observers above.
        namingViewModel.checkRenameMusicListAlert(binding.editTextName.text.toString().trim())
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
        // Tags crash reports with this screen as the last one shown.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
        // Registration here is paired with the unregister call in onStop, so sticky events reach
        // getSongListEvent only while the activity is started.
        EventBus.getDefault().run {
            register(this@NamingActivity)
        }
        // actionType was set by init during onCreate, so this reflects the intent. It stays unset
        // when the intent carried no extras.
        when(namingViewModel.actionType) {
            // 紀錄 firebase log
            is NamingActionType.RenameRadio -> {
                val radio = (namingViewModel.actionType as NamingActionType.RenameRadio).radio
                // For a radio with defaultName "Jazz" and id "12", the screen name becomes
                // 編輯電台名稱_Jazz(12).
                val screenName = "編輯電台名稱_${radio.defaultName}(${radio.id})"
                FATracker.setScreenView(this, screenName, TAG)
            }
            else -> Unit
        }
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        EventBus.getDefault().run {
            unregister(this@NamingActivity)
        }
        super.onStop()
    }

    /**
     * Sticky event payload that carries the songs to add when a music list is created here.
     */
    class PassSongListEvent(val list: ArrayList<SongItem>)

}
