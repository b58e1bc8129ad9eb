/*
 * Callback that receives the Podcaster a user picked.
 */
package tw.net.galtedor.podcast.presentation.ui.listener

import tw.net.galtedor.podcast.domain.model.Podcaster

interface OnPodcasterClickListener {
    fun onClick(podcaster: Podcaster)
}
