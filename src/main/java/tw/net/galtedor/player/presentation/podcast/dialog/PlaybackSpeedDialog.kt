/*
 * Shows a bottom sheet listing the playback speeds from a string-array resource. Picking one
 * writes the speed to both the preferences singleton and the media Setting, then closes the sheet.
 * Closing triggers the caller's dismiss listener, which can read the new value back from
 * preferences.
 */
package tw.net.galtedor.player.presentation.podcast.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.DialogPlaybackSpeedBinding
import com.garlavio.preferences.GarlavioPreferences
import com.google.android.material.bottomsheet.BottomSheetDialog
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.player.presentation.podcast.adapter.PlaybackSpeedAdapter

class PlaybackSpeedDialog(
    context: Context,
    private val dismissListener: DialogInterface.OnDismissListener
) : BottomSheetDialog(context, R.style.PlayerBottomSheetDialog),
    PlaybackSpeedAdapter.OnSpeedClickListener {

    companion object {
        /**
         * Builds the dialog and shows it at once, returning nothing, so the caller never holds a
         * reference and learns of the result only through the dismiss listener.
         */
        fun newInstance(
            context: Context,
            onDismissListener: DialogInterface.OnDismissListener
        ) {
            PlaybackSpeedDialog(
                context,
                onDismissListener
            ).show()
        }
    }

    private lateinit var binding: DialogPlaybackSpeedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogPlaybackSpeedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val playbackSpeed = context.resources.getStringArray(R.array.playback_speed)
        binding.recyclerViewPlaybackSpeed.apply {
            layoutManager = LinearLayoutManager(this@PlaybackSpeedDialog.context)
            adapter = PlaybackSpeedAdapter(playbackSpeed, this@PlaybackSpeedDialog)
        }
        // The caller's listener runs on every dismissal, including a back press or outside tap
        // where no speed was chosen, so it must cope with an unchanged stored speed.
        setOnDismissListener(dismissListener)
    }

    override fun onItemClick(speed: Float) {
        // Both stores are written before dismiss() so that the dismiss listener already sees the
        // chosen speed.
        GarlavioPreferences.getInstance().playbackSpeed = speed
        Setting.podcastPlaybackSpeed = speed
        dismiss()
    }
}
