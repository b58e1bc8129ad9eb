/*
 * Opens a channel screen when a channel is picked. It logs the click to analytics under this
 * listener's source, then pushes ChannelFragment into R.id.container along with the current play
 * source.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.presentation.ui.fragment.ChannelFragment
import tw.net.galtedor.v10.utils.FragmentUtil

class ChannelClickListener(private val activity: FragmentActivity, val source: String) : OnChannelClickListener {
    override fun onClickChannel(channel: Channel) {
        // The play source is read at click time, so the new screen gets whatever value was set
        // most recently.
        val playSource = PodcastPlayLogHelper.source
        PodcastFirebaseLogger.logClickChannel(activity, channel.id, channel.name, source)
        FragmentUtil.startFragment(activity.supportFragmentManager, ChannelFragment.newInstance(channel.id, playSource), R.id.container, null, true)
    }
}
