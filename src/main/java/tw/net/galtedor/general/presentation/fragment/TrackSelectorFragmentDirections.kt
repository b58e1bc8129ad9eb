/*
 * Builds the navigation actions for this screen by handing each one to NavGraphDirections. The
 * private constructor means callers use only the companion functions.
 */
package tw.net.galtedor.general.presentation.fragment

import androidx.navigation.NavDirections
import com.garlavio.ezpeerplus.v4.NavGraphDirections
import tw.net.galtedor.general.presentation.uistate.Song

class TrackSelectorFragmentDirections private constructor() {
    companion object {
        fun toTrackSelectorFragment(title: String = ""): NavDirections =
            NavGraphDirections.toTrackSelectorFragment(title)

        /**
         * The whole Song object is passed as the argument, which its Parcelable implementation
         * allows.
         */
        fun startSongListDialog(song: Song): NavDirections =
            NavGraphDirections.startSongListDialog(song)
    }
}
