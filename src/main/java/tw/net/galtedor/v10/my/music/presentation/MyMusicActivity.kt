/*
 * Shows one saved music collection, such as all, favourite, downloaded or a user-made list, as a
 * songs, singers or albums view inside a single fragment container. onCreate reads the collection
 * from the intent extras and the category from saved state, builds the category popup, starts the
 * fragment for that category, then hands the collection to the view model and observes it. Picking
 * a different category in the popup under the category bar clears the back stack and swaps the
 * fragment. The lifecycle callbacks keep isStateSaved current, and back handling checks it so no
 * fragment pop runs after state is saved. The share menu item sends the view model's list as JSON
 * when its size is within the allowed range.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityMyMusicBinding
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.activity.CastActivity
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.listener.OnBackPressedListener
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.my.music.domain.model.MusicCollection
import tw.net.galtedor.v10.my.shared.presentation.SharingFragment
import tw.net.galtedor.v10.player.helper.MusicEventHelper
import tw.net.galtedor.v10.utils.CommonUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class MyMusicActivity : CastActivity() {
    companion object {
        private val TAG = MyMusicActivity::class.java.simpleName

        /**
         * Intent extra keys read in onCreate; COLLECTION must hold a MusicCollection, because a
         * missing value fails the non-null cast.
         */
        const val COLLECTION = "COLLECTION"
        const val MUSIC_LIST_ID = "MUSIC_LIST_ID"
        const val MUSIC_LIST_NAME = "MUSIC_LIST_NAME"

        /**
         * Category values, also used as the popup rows' view tags and saved under the "category"
         * key in the instance state.
         */
        const val ALBUM = "ALBUM"
        const val SINGER = "SINGER"
        const val SONG = "SONG"
    }

    private lateinit var binding: ActivityMyMusicBinding
    /**
     * Assigned only when the intent carries extras; onCreate, viewModel.init and
     * sendPlaySongClickEvent all read it afterwards.
     */
    private lateinit var collection: MusicCollection
    private lateinit var collectionName: String
    private lateinit var category: String

    private lateinit var popupWindow: PopupWindow

    private var onBackPressedListener: OnBackPressedListener? = null
    /**
     * Set to true in onSaveInstanceState and onStop, and back to false in onStart and onResume;
     * while true, onBackPressed and onKeyUp never pop the back stack.
     */
    private var isStateSaved: Boolean = false
    /**
     * Created on first use with no locking, so it must only be touched from the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<MyViewModel>() }

    /**
     * Holds the collection's display name, or the list name for MUSIC_LIST; used as the share
     * title and as the playlist_name analytics value.
     */
    var title: String = ""

    /**
     * The clicked row's tag holds the category constant set in initCategoryPopup. Choosing the
     * current category only closes the popup. Otherwise the whole back stack is popped first, so
     * screens pushed over the old category don't remain, then the container gets the new category
     * fragment without a back stack entry.
     */
    private val categoryClickListener = View.OnClickListener { view ->
        L.p()
        popupWindow.dismiss()

        val tmpCategory = view.tag as String
        L.i(TAG, "category = $tmpCategory")

        if (category != tmpCategory) {
            category = tmpCategory
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            FragmentUtil.startFragmentAllowStateLoss(
                supportFragmentManager,
                createCategoryFragment(category),
                R.id.container,
                false
            )
        }
    }

    /**
     * Does nothing until the view model reports data; otherwise toggles the popup.
     */
    private fun onSelectButtonClick(view: View) {
        if (viewModel.hasData) {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            } else {
                CommonUtil.hideKeyboard(this)

                // The popup's top is the bar's bottom edge on screen, for example a bar at y 200
                // with height 48 gives 248. On API 25 and later the height becomes window height
                // minus that, so 1920 gives 1672; older versions keep the MATCH_PARENT height from
                // the constructor.
                val position = IntArray(2)
                binding.categorybar.getLocationOnScreen(position)
                val y = position[1]
                val bottom = y + binding.categorybar.height

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    val height = DisplayUtil.getWindowHeight(this)
                    val popupHeight = height - bottom
                    popupWindow.height = popupHeight
                }
                popupWindow.showAtLocation(binding.categorybar, Gravity.NO_GRAVITY, 0, bottom)
            }
        }
    }

    /**
     * Besides building the fragment, this sets the view model category and the select button
     * label. Any string other than SINGER or ALBUM falls back to SONG.
     */
    private fun createCategoryFragment(category: String): Fragment {
        val fragment: Fragment

        when (category) {
            SINGER -> {
                viewModel.setCategory(SINGER)
                binding.selectButton.text = getString(R.string.getSongsByCategory, getString(R.string.singer))
                fragment = SingerCategoryFragment.newInstance(collection, collectionName)
            }
            ALBUM -> {
                viewModel.setCategory(ALBUM)
                binding.selectButton.text = getString(R.string.getSongsByCategory, getString(R.string.album))
                fragment = AlbumCategoryFragment.newInstance(collection, collectionName)
            }
            else -> {
                viewModel.setCategory(SONG)
                binding.selectButton.text = getString(R.string.getSongsByCategory, getString(R.string.song))
                fragment = SongCategoryFragment.newInstance(collection, collectionName)
            }
        }

        return fragment
    }

    override fun getLayout(): View {
        binding = ActivityMyMusicBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onBackPressed() {
        L.i(TAG, "onBackPressed")

        // The run block runs when no listener is registered or when its call yields null. Then an
        // empty back stack finishes the activity, and a non-empty one is popped only while state
        // is not saved; otherwise the press is ignored.
        onBackPressedListener?.onBackPressed() ?: run {
            val backStackEntry = supportFragmentManager.backStackEntryCount
            L.d(TAG, "backStackEntry = $backStackEntry")
            if (backStackEntry == 0) {
                finish()
            } else if (!isStateSaved) {
                super.onBackPressed()
            }
        }
    }

    private fun initCategoryPopup() {
        L.p()

        binding.categorybar.layoutParams.height =
            resources.getDimensionPixelSize(R.dimen.category_bar_height)

        // Inflated with no parent; each of the three rows is tagged with its category so the
        // shared click listener can tell them apart.
        val view = LayoutInflater.from(this).inflate(R.layout.pop_window_my_music_category, null)

        view.findViewById<LinearLayout>(R.id.songLayout).apply {
            tag = SONG
            setOnClickListener(categoryClickListener)
        }
        view.findViewById<LinearLayout>(R.id.singerLayout).apply {
            tag = SINGER
            setOnClickListener(categoryClickListener)
        }
        view.findViewById<LinearLayout>(R.id.albumLayout).apply {
            tag = ALBUM
            setOnClickListener(categoryClickListener)
        }

        // Focusable, so the popup takes input while shown. The empty BitmapDrawable gives it a
        // background, which older platform versions need before outside touches dismiss a
        // PopupWindow.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))

        binding.selectButton.setOnClickListener { onSelectButtonClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // popupWindow must be assigned before any select button click reaches onSelectButtonClick.
        initCategoryPopup()

        // A missing saved value falls back to SONG, the same as a fresh start.
        category = if (savedInstanceState != null) {
            L.d(TAG, "savedInstanceState != null")
            savedInstanceState.getString("category") ?: SONG
        } else {
            L.d(TAG, "savedInstanceState is null")
            SONG
        }

        L.d(TAG, "category = $category")

        // Stays null for every collection except MUSIC_LIST.
        var musicListId: String? = null
        intent.extras?.let { extras ->
            collection = extras.get(COLLECTION) as MusicCollection
            when (collection) {
                MusicCollection.ALL -> {
                    collectionName = getString(R.string.all_songs)
                    title = collectionName
                }

                MusicCollection.FAVORITE -> {
                    collectionName = getString(R.string.favorite_songs)
                    title = collectionName
                }

                MusicCollection.COLLECTED -> {
                    collectionName = getString(R.string.collected_songs)
                    title = collectionName
                }

                MusicCollection.DOWNLOADED -> {
                    collectionName = getString(R.string.downloaded_songs)
                    title = collectionName
                }

                MusicCollection.MOST_PLAY -> {
                    collectionName = getString(R.string.most_play_songs)
                    title = collectionName
                }

                MusicCollection.RECENT_PLAY -> {
                    collectionName = getString(R.string.recent_play_songs)
                    title = collectionName
                }

                MusicCollection.MUSIC_LIST -> {
                    collectionName = getString(R.string.my_music_list)
                    // Both extras must be present Strings for a user-made list, or the casts fail.
                    title = extras.get(MUSIC_LIST_NAME) as String
                    musicListId = extras.get(MUSIC_LIST_ID) as String
                }
                else -> {
                    // Nothing to do now.
                }
            }
            L.d(TAG, "title = $title")
        }

        FragmentUtil.startFragmentAllowStateLoss(
            supportFragmentManager,
            createCategoryFragment(category),
            R.id.container,
            false
        )

        // Receives the collection and the list id, which is null for every collection except
        // MUSIC_LIST.
        viewModel.init(collection, musicListId)

        // The progress bar is shown while loading is true and removed from layout otherwise.
        viewModel.isLoading.observe(this) {
            if (it) showProgress() else hideProgress()
        }

        viewModel.toast.observe(this) { msg ->
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).apply { show() }
        }
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    /**
     * While state is saved, every key-up is consumed and does nothing. Otherwise Back goes through
     * onBackPressed and other keys go to the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        L.d(TAG, "onKeyUp")

        if (!isStateSaved) {
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
                true
            } else {
                super.onKeyUp(keyCode, event)
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        val id = item.itemId

        when (id) {
            // Goes through the same back logic, then still falls through to super's return value.
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.share_menu_item -> {
                FATracker.logEvent(this, "分享_我的歌單_點擊_分享按鈕")
                // Sharing needs permission "F8001" and 5 to 200 songs inclusive. A null list
                // counts as empty. For example 4 songs shows the minimum toast, 200 is serialized
                // with Gson and shared, and 201 shows the maximum toast.
                if (Permission.checkPermission(this, "F8001")) {
                    val itemArray = viewModel.list ?: ArrayList()
                    val itemSize = itemArray.size

                    if (5 <= itemSize && itemSize < 201) {
                        val list = Gson().toJson(itemArray)
                        SharingFragment.newSharingInstance(title, list).show(supportFragmentManager, "")
                    } else if (itemSize < 5) {
                        Toast.makeText(this, "歌單必須至少五首歌", Toast.LENGTH_SHORT).apply { show() }
                    } else {
                        Toast.makeText(this, "分享歌單曲數需小於等於 200 首歌曲", Toast.LENGTH_SHORT).apply { show() }
                    }
                }

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()

        isStateSaved = false

        // -1 means no download authorization event is pending. Any other value is shown once, then
        // reset so later resumes don't repeat it.
        DownloadManager.getInstance(this).apply {
            val type = lastUnableDownloadAuth
            if (type != -1) {
                MusicEventHelper(this@MyMusicActivity).showEvent(type, null)
                resetLastUnableDownloadAuth()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        L.i(TAG, "onSaveInstanceState")
        // The category is written before super so that recreation restores the same fragment type
        // in onCreate; the flag is set only after saving completes.
        outState.putString("category", category)
        super.onSaveInstanceState(outState)
        isStateSaved = true
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
        isStateSaved = false
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
        isStateSaved = true
    }

    /**
     * Logs analytics only for favourite, collected and user-made lists; a user-made list also
     * attaches its title.
     */
    fun sendPlaySongClickEvent() {
        when (collection) {
            MusicCollection.FAVORITE -> {
                FATracker.logEvent(this, "播放_歌單_我的最愛_歌曲")
            }
            MusicCollection.COLLECTED -> {
                FATracker.logEvent(this, "播放_歌單_已收藏歌曲_歌曲")
            }
            MusicCollection.MUSIC_LIST -> {
                val bundle = Bundle().apply { putString("playlist_name", title) }
                FATracker.logEvent(this, "播放_歌單_自建_歌曲", bundle)
            }
            else -> {
                // Nothing to do now.
            }
        }
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun showCategoryBar() {
        binding.categorybar.visibility = View.VISIBLE
    }

    fun hideCategoryBar() {
        binding.categorybar.visibility = View.GONE
    }

    /**
     * Pass null to return back presses to the default back stack handling.
     */
    fun setOnBackPressedListener(listener: OnBackPressedListener?) {
        onBackPressedListener = listener
    }
}
