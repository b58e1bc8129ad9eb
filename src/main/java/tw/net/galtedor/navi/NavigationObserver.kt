/*
 * Turns each observed Page into navigation on the observing activity. onChanged reads the fragment
 * now in R.id.container. If that fragment already has the type for the page id, it is replaced
 * only when its data id differs. Otherwise launchMaterialActivity opens a fresh MaterialActivity
 * carrying the fragment name and data id. A null activity or an unmatched page id results in no
 * navigation.
 */
package tw.net.galtedor.navi

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.album.presentation.fragment.AlbumInfoFragment
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.podcast.presentation.ui.fragment.ChannelFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcasterDetailFragment
import tw.net.galtedor.v10.singerinfo.fragment.SingerInfoFragment
import tw.net.galtedor.v10.utils.FragmentUtil

class NavigationObserver(val activity: FragmentActivity?) : Observer<Page> {

  /**
   * Opens MaterialActivity from the given activity, passing fragmentName under BUNDLE_FRAGMENT and
   * dataId under BUNDLE_DATA as string extras.
   */
  fun launchMaterialActivity(activity: FragmentActivity, fragmentName: String, dataId: String) {
    val intent = Intent()
    intent.setClass(activity, MaterialActivity::class.java)
    intent.putExtra(MaterialActivity.BUNDLE_FRAGMENT, fragmentName)
    intent.putExtra(MaterialActivity.BUNDLE_DATA, dataId)
    activity.startActivity(intent)
  }

  override fun onChanged(page: Page) {
    // The observer can be built with a null activity, so every event is ignored in that case.
    if (activity == null) return

    val id = page.id
    val dataId = page.dataId
    // Only the fragment in R.id.container is checked. A fragment of the same type keeps navigation
    // inside this activity, while any other fragment, or none, leads to a new MaterialActivity.
    val activeFragment: Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)
    L.d(TAG, "page id = $id, data id = $dataId")
    when (id) {
      // Example: PAGE_ALBUM while an AlbumInfoFragment is shown does nothing if
      // isDifferentAlbum(dataId) is false, and starts a new AlbumInfoFragment for dataId if it is
      // true.
      Page.PAGE_ALBUM -> if (activeFragment is AlbumInfoFragment) {
        if (activeFragment.isDifferentAlbum(dataId)) {
          FragmentUtil.startFragment(activity.supportFragmentManager, AlbumInfoFragment.newInstance(dataId), R.id.container, null, true)
        }
      } else {
        launchMaterialActivity(activity, MaterialActivity.ALBUM, dataId)
      }
      Page.PAGE_CHANNEL -> if (activeFragment is ChannelFragment) {
        if (activeFragment.isDifferentChannel(dataId)) {
          // The channel fragment also receives the podcast play source as read at the moment of
          // navigation.
          val trackFrom: String = PodcastPlayLogHelper.source
          FragmentUtil.startFragment(activity.supportFragmentManager, ChannelFragment.newInstance(dataId, trackFrom), R.id.container, null, true)
        }
      } else {
        launchMaterialActivity(activity, MaterialActivity.CHANNEL, dataId)
      }
      Page.PAGE_SINGER -> if (activeFragment is SingerInfoFragment) {
        if (activeFragment.isDifferentSinger(dataId)) {
          FragmentUtil.startFragment(activity.supportFragmentManager, SingerInfoFragment.newInstance(dataId), R.id.container, null, true)
        }
      } else {
        launchMaterialActivity(activity, MaterialActivity.SINGER, dataId)
      }
      Page.PAGE_PODCASTER -> if (activeFragment is PodcasterDetailFragment) {
        if (activeFragment.isDifferentPodcaster(dataId)) {
          FragmentUtil.startFragment(activity.supportFragmentManager, PodcasterDetailFragment.newInstance(dataId), R.id.container, null, true)
        }
      } else {
        launchMaterialActivity(activity, MaterialActivity.PODCASTER, dataId)
      }
      else -> L.w("unknown page id = $id")
    }
  }

  companion object {
    private const val TAG = "NavigationObserver"
  }
}
