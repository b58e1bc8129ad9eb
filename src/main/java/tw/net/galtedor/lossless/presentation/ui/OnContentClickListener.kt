/*
 * Turns taps on lossless home content into navigation plus an analytics event. onItemClick handles
 * a single item whose type code is 2, 3 or 4. It navigates through an existing album or singer
 * listener, or pushes a song list fragment, and it logs the item's frame name, ids, name and frame
 * type. onMoreClick opens the matching album, singer or list fragment for a section and logs a
 * separate "more" event. Both methods log only when frameType gets set.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.lossless.domain.model.LosslessAlbum
import tw.net.galtedor.lossless.domain.model.LosslessMusicList
import tw.net.galtedor.v10.fragment.theme.ThemeListFragment
import tw.net.galtedor.v10.fragment.theme.ThemeSongContentFragment
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener
import tw.net.galtedor.v10.utils.FragmentUtil

class OnContentClickListener(private val activity: FragmentActivity) {

    /* type
        2 -> album
        3 -> singer
        4 -> music list
     */
    fun onItemClick(type: Int, obj: Any?, frameName: String) {
        L.d(TAG, "view type = $type")
        // frameType stays null when the type is unknown or obj is not the class the type expects;
        // for example, type 3 with a LosslessAlbum fails the Singer cast, so nothing is opened and
        // no event is logged.
        var frameType: String? = null
        val bundle = Bundle()
        bundle.apply {
            putString("frame_name", frameName)
        }

        when (type) {
            2 -> {
                (obj as? LosslessAlbum)?.let {
                    // The album and singer branches reuse the existing click listeners with a null
                    // view instead of building fragments here.
                    OnAlbumInfoClickListener(activity, it.id).onClick(null)
                    bundle.putString("album_id", it.id)
                    bundle.putString("album_name", it.name)
                    frameType = activity.getString(R.string.album)
                }
            }
            3 -> {
                (obj as? Singer)?.let {
                    OnSingerInfoListener(activity, it.id).onClick(null)
                    bundle.putString("artist_id", it.id)
                    bundle.putString("artist_name", it.name)
                    frameType = activity.getString(R.string.singer)
                }
            }
            4 -> {
                (obj as? LosslessMusicList)?.let {
                    val fragment = ThemeSongContentFragment.newInstance(it.id, it.name, false, null)
                    FragmentUtil.startFragment(activity.supportFragmentManager, fragment, R.id.container, true)
                    bundle.putString("playlist_id", it.id)
                    bundle.putString("playlist_name", it.name)
                    frameType = activity.getString(R.string.music_list)
                }
            }
            else -> L.w("unknown type")
        }
        frameType?.let {
            bundle.apply {
                putString("frame_type", it)
            }
            // The event is logged only after frame_type is added, so every logged event carries
            // frame_name, frame_type and the id and name keys of its branch.
            FATracker.logEvent(activity.applicationContext, "點擊_無損首頁_項目", bundle)
        }
    }

    /* type
        2 -> album
        3 -> singer
        4 -> music list
     */
    fun onMoreClick(type: Int, title: String, refId: String) {
        L.d(TAG, "view type = $type, title = $title, reference id = $refId")
        var frameType: String? = null
        var fragment: Fragment? = null
        // frameType and fragment are assigned together in each branch, so an unknown type neither
        // logs an event nor navigates.
        when(type) {
            2 -> {
                frameType = activity.getString(R.string.album)
                fragment = AlbumDetailFragment.newAlbumDetailInstance(refId, title)
            }
            3 -> {
                frameType = activity.getString(R.string.singer)
                fragment = SingerDetailFragment.newSingerDetailInstance(refId, title)
            }
            4 -> {
                frameType = activity.getString(R.string.music_list)
                fragment = ThemeListFragment.newInstance(refId, title, false)
            }
            else -> L.w("unknown type")
        }
        frameType?.let {
            L.d(TAG, "frameType = $it")
            val bundle = Bundle()
            // Unlike onItemClick, the title, not the adapter's frame name, is sent as frame_name.
            bundle.apply {
                putString("frame_type", it)
                putString("frame_name", title)
            }
            FATracker.logEvent(activity.applicationContext, "點擊_無損首頁_more", bundle)
        }
        // Navigation happens after the event is logged; the fragment is placed into
        // R.id.container.
        fragment?.let { FragmentUtil.startFragment(activity.supportFragmentManager, it, R.id.container, true) }
    }

    private companion object {
        private val TAG: String = OnContentClickListener::class.java.simpleName
    }
}
