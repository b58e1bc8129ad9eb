/*
 * Keeps the selected tab index, starting at 0, across configuration changes.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import androidx.lifecycle.ViewModel

class PodcastHomeViewModel: ViewModel() {
    companion object {
        private val TAG = PodcastHomeViewModel::class.java.simpleName
    }

    var currentTabIndex = 0

}
