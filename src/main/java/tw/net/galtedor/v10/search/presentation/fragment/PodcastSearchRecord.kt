/*
 * Holds a podcast sub-tab index, starting at 0, and a Bundle for saved episode state.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.os.Bundle

class PodcastSearchRecord {
    var podcastSubTab = 0
    var savedEpisodeState = Bundle()
}
