/*
 * Callback that receives the Channel a user picked.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

import tw.net.galtedor.podcast.domain.model.Channel

interface OnChannelClickListener {
    fun onClickChannel(channel: Channel)
}
