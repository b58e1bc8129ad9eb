/*
 * Shows the Cast receiver's playback rate as an icon and steps it on tap. Cast status updates
 * refresh the icon, and a click asks the receiver for the next rate in the cycle 0.5, 0.8, 1.0,
 * 1.2, 1.5, 2.0. The icon changes only when the receiver reports the new rate back.
 */
package tw.net.galtedor.cast.presentation

import android.graphics.Color
import android.graphics.PorterDuff
import android.support.wearable.R
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.gms.cast.framework.media.uicontroller.UIController
import tw.net.galtedor.core.utils.L

class SpeedUIController (val imageView: ImageView) : UIController(), View.OnClickListener {
    init {
        L.p()
        imageView.setBackgroundColor(Color.TRANSPARENT)
        imageView.setOnClickListener(this)
        // Tints whatever drawable is set later with a white color. SRC_IN keeps the drawable's
        // shape and replaces its colors with that white.
        imageView.setColorFilter(ContextCompat.getColor(imageView.context, R.color.white), PorterDuff.Mode.SRC_IN)
    }

    fun refreshIcon() {
        L.i("playbackRate = ${remoteMediaClient?.mediaStatus?.playbackRate?.toFloat()}")
        // The Double rate is converted to Float and matched exactly against six literals. Any
        // other rate, such as 1.25, or a null status leaves the icon unchanged.
        when (remoteMediaClient?.mediaStatus?.playbackRate?.toFloat()) {
            0.5f -> {
                imageView.setImageResource(com.garlavio.ezpeerplus.v4.R.drawable.ic_player_playback_speed_x05)
            }
            0.8f -> {
                imageView.setImageResource(com.garlavio.ezpeerplus.v4.R.drawable.ic_player_playback_speed_x08)
            }
            1.0f -> {
                imageView.setImageResource(com.garlavio.ezpeerplus.v4.R.drawable.ic_player_playback_speed_x10)
            }
            1.2f -> {
                imageView.setImageResource(com.garlavio.ezpeerplus.v4.R.drawable.ic_player_playback_speed_x12)
            }
            1.5f -> {
                imageView.setImageResource(com.garlavio.ezpeerplus.v4.R.drawable.ic_player_playback_speed_x15)
            }
            2.0f -> {
                imageView.setImageResource(com.garlavio.ezpeerplus.v4.R.drawable.ic_player_playback_speed_x20)
            }
        }
    }
    override fun onClick(v: View?) {
        L.i("playbackRate = ${remoteMediaClient?.mediaStatus?.playbackRate?.toFloat()}")
        // Each listed rate requests the next one, so 1.5 sends 2.0 and 2.0 wraps to 0.5. A rate
        // outside the list, or a null status, sends nothing, so tapping cannot recover from it.
        when (remoteMediaClient?.mediaStatus?.playbackRate?.toFloat()) {
            0.5f -> {
                remoteMediaClient?.setPlaybackRate(0.8)
            }
            0.8f -> {
                remoteMediaClient?.setPlaybackRate(1.0)
            }
            1.0f -> {
                remoteMediaClient?.setPlaybackRate(1.2)
            }
            1.2f -> {
                remoteMediaClient?.setPlaybackRate(1.5)
            }
            1.5f -> {
                remoteMediaClient?.setPlaybackRate(2.0)
            }
            2.0f -> {
                remoteMediaClient?.setPlaybackRate(0.5)
            }
        }
    }

    override fun onMediaStatusUpdated() {
        super.onMediaStatusUpdated()
        L.p()
        refreshIcon()
    }
}
