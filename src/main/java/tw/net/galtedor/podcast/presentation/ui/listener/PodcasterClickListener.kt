/*
 * Opens the podcaster detail screen on click by passing FragmentUtil.startFragment the activity's
 * supportFragmentManager, a PodcasterDetailFragment built from the podcaster's id, and the
 * R.id.container view id.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcasterDetailFragment
import tw.net.galtedor.v10.utils.FragmentUtil

class PodcasterClickListener(private val activity: FragmentActivity) : OnPodcasterClickListener {

    override fun onClick(podcaster: Podcaster) {
        FragmentUtil.startFragment(
            activity.supportFragmentManager,
            PodcasterDetailFragment.newInstance(podcaster.id),
            R.id.container,
            null,
            true
        )
    }
}
