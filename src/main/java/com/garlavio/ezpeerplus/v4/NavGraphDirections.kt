/*
 * Builds the NavDirections for the two global actions: each factory wraps its argument in a
 * private data class that reports the action's ID and packs the argument into a Bundle under a
 * fixed key.
 */
package com.garlavio.ezpeerplus.v4

import android.os.Bundle
import androidx.navigation.NavDirections
import tw.net.galtedor.general.presentation.uistate.Song

/**
 * The global actions of nav_graph.
 */
class NavGraphDirections private constructor() {
    /**
     * Being a data class, two directions built with the same title compare equal.
     */
    private data class ToTrackSelectorFragment(
        val title: String = ""
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toTrackSelectorFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("title", this.title)
            return result
        }
    }

    private data class StartSongListDialog(
        val song: Song
    ) : NavDirections {
        override fun getActionId(): Int = R.id.startSongListDialog

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Song goes into the Bundle as a Parcelable under the key "song".
            result.putParcelable("song", this.song)
            return result
        }
    }

    companion object {
        fun toTrackSelectorFragment(title: String = ""): NavDirections =
            ToTrackSelectorFragment(title)

        fun startSongListDialog(song: Song): NavDirections = StartSongListDialog(song)
    }
}
