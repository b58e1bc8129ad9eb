/*
 * Shows the Cast receiver's queue repeat mode as an icon and cycles it on tap. The Cast framework
 * calls onMediaStatusUpdated, which redraws the icon from the current queueRepeatMode. A tap reads
 * the same value and asks the receiver for the next mode in the cycle shuffle, all, single, off.
 * The icon only changes once the receiver reports the new status back through
 * onMediaStatusUpdated.
 */
package tw.net.galtedor.cast.presentation

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.garlavio.ezpeerplus.v4.R
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.uicontroller.UIController
import tw.net.galtedor.core.utils.L

class RepeatModeUIController (val imageView: ImageView) : UIController(), View.OnClickListener {
    init {
        L.p()
        imageView.setBackgroundColor(Color.TRANSPARENT)
        imageView.setOnClickListener(this)
    }

    fun refreshIcon() {
        L.i("queueRepeatMode = ${remoteMediaClient?.mediaStatus?.queueRepeatMode}")
        // With no remote client or media status the value is null, and no branch matches. An
        // unlisted mode does the same, so the icon keeps whatever it showed last.
        when (remoteMediaClient?.mediaStatus?.queueRepeatMode) {
            MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE -> {
                imageView.setImageResource(R.drawable.btn_chromecast_shuffle)
            }
            MediaStatus.REPEAT_MODE_REPEAT_ALL -> {
                imageView.setImageResource(R.drawable.btn_chromecast_repeat_all)
            }
            MediaStatus.REPEAT_MODE_REPEAT_SINGLE -> {
                imageView.setImageResource(R.drawable.btn_chromecast_repeat_single)
            }
            MediaStatus.REPEAT_MODE_REPEAT_OFF -> {
                imageView.setImageResource(R.drawable.btn_chromecast_repeat_off)
            }
        }
    }

    override fun onClick(v: View?) {
        L.i("queueRepeatMode = ${remoteMediaClient?.mediaStatus?.queueRepeatMode}")
        // Each mode requests its successor, so REPEAT_ALL sends REPEAT_SINGLE and REPEAT_OFF wraps
        // back to shuffle. A null status sends nothing. The second argument passes no custom data.
        when (remoteMediaClient?.mediaStatus?.queueRepeatMode) {
            MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE -> {
                remoteMediaClient?.queueSetRepeatMode(MediaStatus.REPEAT_MODE_REPEAT_ALL, null)
            }
            MediaStatus.REPEAT_MODE_REPEAT_ALL -> {
                remoteMediaClient?.queueSetRepeatMode(MediaStatus.REPEAT_MODE_REPEAT_SINGLE, null)
            }
            MediaStatus.REPEAT_MODE_REPEAT_SINGLE -> {
                remoteMediaClient?.queueSetRepeatMode(MediaStatus.REPEAT_MODE_REPEAT_OFF, null)
            }
            MediaStatus.REPEAT_MODE_REPEAT_OFF -> {
                remoteMediaClient?.queueSetRepeatMode(MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE, null)
            }
        }
    }

    /**
     * Runs on each status change from the receiver, including the one that follows a tap.
     */
    override fun onMediaStatusUpdated() {
        super.onMediaStatusUpdated()
        L.p()
        refreshIcon()
    }
}
