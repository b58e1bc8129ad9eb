/*
 * Turns taps on theme-page items into screen navigation. The adapter passes a content type, a view
 * type and the tapped object, and `onItemClick` picks a target screen from that pair. Hand-picked
 * song lists open `ThemeSongContentFragment` after a behavior log and an analytics event.
 * Hand-picked groups and categories open a list screen. Each target is started through
 * `FragmentUtil` with a `Bundle` of ids and names, in the host activity's `R.id.container`, using
 * the given flag set to true.
 */
package tw.net.galtedor.theme.presentation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.log.behavior.BehaviorLogV2Service
import tw.net.galtedor.theme.domain.model.Category
import tw.net.galtedor.theme.domain.model.HandPicked
import tw.net.galtedor.theme.domain.model.HandPickedContent
import tw.net.galtedor.theme.presentation.adapter.ThemeAdapter
import tw.net.galtedor.v10.fragment.expert.OldExpertSongListFragment
import tw.net.galtedor.v10.fragment.theme.ThemeListFragment
import tw.net.galtedor.v10.fragment.theme.ThemeSongContentFragment
import tw.net.galtedor.v10.utils.FragmentUtil

class OnContentItemClickListener(val fragment: Fragment) : ThemeAdapter.OnItemClickListener {

    /**
     * Category id "989" opens `OldExpertSongListFragment`; every other id opens
     * `ThemeListFragment`. Both branches send the same `cat_id` and `cat_name` extras.
     */
    fun openCategory(category: Category) {
        val bundle = Bundle()
        if (category.id == "989") {
            bundle.putString("cat_id", category.id)
            bundle.putString("cat_name", category.name)
            FragmentUtil.startFragment(
                fragment.activity?.supportFragmentManager, OldExpertSongListFragment::class.java, R.id.container, bundle, true
            )
        } else {
            bundle.putString("cat_id", category.id)
            bundle.putString("cat_name", category.name)
            FragmentUtil.startFragment(
                fragment.activity?.supportFragmentManager, ThemeListFragment::class.java, R.id.container, bundle, true
            )
        }
    }

    /**
     * Only three pairs act: contentType 0 with viewType 1 (a `HandPicked`), contentType 0 with
     * viewType 0 (a `HandPickedContent`), and contentType 1 (a `Category`). Any other pair does
     * nothing.
     */
    override fun onItemClick(contentType: Int, viewType: Int, obj: Any?) {

        L.d(TAG, "contentType = $contentType , viewType = $viewType, obj = $obj")
        when (contentType) {
            0 -> {
                val bundle = Bundle()
                when (viewType) {
                    // hand-picked song list
                    1 -> {
                        // The safe cast means an object of the wrong type, or null, is ignored
                        // with no navigation.
                        val handPicked = obj as? HandPicked
                        handPicked?.let {

                            BehaviorLogV2Service
                                .start(fragment.context, handPicked.behaviorCode, null, null)
                            // Joins id, title and category name with underscores; for example id
                            // "12", title "Chill" and category "Mood" give "12_Chill_Mood".
                            bundle.putString(
                                "playlist_id_name_themecat",
                                "${handPicked.id}_${handPicked.title}_${handPicked.categoryName}"
                            )
                            FATracker.logEvent(
                                fragment.context, "點擊_主題歌單_分類主題_歌單", bundle
                            )
                            // The same bundle goes on to the next screen, so it also carries the
                            // analytics key added above.
                            bundle.putString("songlist_id", handPicked.id)
                            bundle.putString("songlist_name", handPicked.title)
                            FragmentUtil.startFragment(
                                fragment.activity?.supportFragmentManager,
                                ThemeSongContentFragment::class.java,
                                R.id.container,
                                bundle,
                                true
                            )
                        }
                    }
                    // hand-picked content group
                    0 -> {
                        val handPickedContent = obj as? HandPickedContent
                        handPickedContent?.let {
                            bundle.putString("cat_id", handPickedContent.id)
                            bundle.putString("cat_name", handPickedContent.title)
                            FragmentUtil.startFragment(
                                fragment.activity?.supportFragmentManager, ThemeListFragment::class.java, R.id.container, bundle, true
                            )
                        }
                    }
                }
            }
            // category
            1 -> {
                // This event is logged before the cast, so it fires even when `obj` is not a
                // `Category`.
                FATracker.logEvent(
                    fragment.context, "點擊_主題歌單_分類主題"
                )
                val category = obj as? Category
                category?.let {
                    openCategory(category)
                }
            }
        }
    }

    companion object {
        private val TAG = OnContentItemClickListener::class.java.simpleName
    }
}
