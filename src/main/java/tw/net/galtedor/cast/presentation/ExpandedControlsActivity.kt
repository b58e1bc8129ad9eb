/*
 * Expanded cast controller screen that titles its action bar from the media view model's metadata
 * and rebinds its three custom button slots by audio type on every metadata emission. Between
 * onStart and onStop it draws EventBus cast events on slot 0. It also registers a remote media
 * client callback one second after start. That callback reveals the background image once metadata
 * arrives and finishes the screen when the receiver goes idle without a media session. onStop
 * undoes both, including a registration still waiting on the handler.
 */
package tw.net.galtedor.cast.presentation

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.view.Menu
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.garlavio.ezpeerplus.v4.R
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.event.CastEvent
import tw.net.galtedor.media.extensions.showCastEvent
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel

class ExpandedControlsActivity: ExpandedControllerActivity() {

    private lateinit var backgroundImageView: ImageView
    private lateinit var backgroundPlaceHolderImageView: ImageView
    private lateinit var remoteClientCallback: RemoteClientCallback
    /**
     * Uses the looper of the thread that constructs it, which for an activity is the main thread,
     * so the delayed registration runs there.
     */
    private val handler = Handler()

    /**
     * The lazy holder does no locking. The view model is first resolved in onCreate on the main
     * thread, and the delegate below reads through this holder.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<MediaViewModel>()
    }
    private val mediaViewModel by viewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()

        backgroundImageView = findViewById(R.id.background_image_view)
        backgroundPlaceHolderImageView = findViewById(R.id.background_place_holder_image_view)
        uiMediaController.setPostRemoteMediaClientListener(null)

        remoteClientCallback = RemoteClientCallback()

        // The observer follows this activity's lifecycle and fires again on each new metadata
        // value, rebinding the slots each time, so a track change between audio types switches the
        // controls.
        mediaViewModel
            .metadata
            .observe(this) { metadata ->
                     supportActionBar?.title =
                         metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
                     supportActionBar?.subtitle =
                         metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)

                     // getLong returns 0 for a missing key, which falls into the else branch. Only
                     // the value 2 takes the speed layout.
                     val audioType =
                         metadata
                             .getLong("tw.net.galtedor.media.extensions.metadata.audio_type")
                             .toInt()
                     // Audio type 2 gets speed, rewind and forward controls instead of repeat and skip
                     if (audioType == 2) {
                         getButtonImageViewAt(0)
                             .also { imageView ->
                                 val uiController = SpeedUIController(imageView)
                                 uiMediaController.bindViewToUIController(imageView, uiController)
                             }
                         getButtonImageViewAt(1)
                             .also { imageView ->
                                 imageView.setImageResource(R.drawable.ic_cast_controller_rewind)
                                 imageView.setColorFilter(
                                     ContextCompat.getColor(
                                         this@ExpandedControlsActivity,
                                         R.color.white),
                                     PorterDuff.Mode.SRC_IN)
                                 // 15000L is in milliseconds, so each tap seeks back 15 seconds,
                                 // and the forward button below uses the same step.
                                 uiMediaController.bindViewToRewind(imageView, 
                                     15000L)
                             }
                         getButtonImageViewAt(2)
                             .also { imageView ->
                                 imageView.setImageResource(R.drawable.ic_cast_controller_forward)
                                 imageView.setColorFilter(
                                     ContextCompat.getColor(
                                         this@ExpandedControlsActivity,
                                         R.color.white),
                                     PorterDuff.Mode.SRC_IN)
                                 uiMediaController.bindViewToForward(imageView,
                                     15000L)
                             }
                     }
                     else {
                         getButtonImageViewAt(0)
                             .also { imageView ->
                                 val uiController = RepeatModeUIController(imageView)
                                 uiMediaController.bindViewToUIController(imageView, uiController)
                             }
                         getButtonImageViewAt(1)
                             .also { imageView ->
                                 imageView.setImageResource(R.drawable.cast_ic_expanded_controller_skip_previous)
                                 // 0 equals View.VISIBLE and sets the button's visibility while
                                 // skipping is unavailable, so the button stays shown rather than
                                 // hidden.
                                 uiMediaController.bindViewToSkipPrev(imageView, 0)
                             }
                         getButtonImageViewAt(2)
                             .also { imageView ->
                                 imageView.setImageResource(R.drawable.cast_ic_expanded_controller_skip_next)
                                 uiMediaController.bindViewToSkipNext(imageView, 0)
                             }
                     }
                }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        L.p()

        menuInflater.inflate(R.menu.cast_activity_menu, menu)

        // The menu item id must exist in the menu inflated above, which is why inflation comes
        // first.
        CastButtonFactory.setUpMediaRouteButton(this, menu,
            R.id.media_route_menu_item)
        return true
    }

    override fun onStart() {
        super.onStart()
        L.p()

        EventBus.getDefault().register(this)

        // Registration waits 1000 ms, and if the activity stops before then, onStop removes the
        // pending post so the callback is never added.
        handler.postDelayed({ registerRemoteClientCallback() }, 1000)
    }

    override fun onStop() {
        super.onStop()
        L.p()

        EventBus.getDefault().unregister(this)

        // This drops a pending registration and removes the callback added after the delay in onStart.
        handler.removeCallbacksAndMessages(null)
        // This also runs when the delayed registration never happened. With no current client, the
        // ?. call skips it.
        uiMediaController.remoteMediaClient?.unregisterCallback(remoteClientCallback)
    }

    private fun registerRemoteClientCallback() {
        uiMediaController.remoteMediaClient?.registerCallback(remoteClientCallback)
    }

    /**
     * Sticky delivery hands over the most recent CastEvent as soon as onStart registers, so slot 0
     * reflects an event posted while this screen was not subscribed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCastEvent(event: CastEvent) {
        // Slot 0 is the view bound to the speed or repeat controller in onCreate, so the event
        // display shares that button.
        getButtonImageViewAt(0)
            .let { imageView ->
                showCastEvent(imageView, event)
            }
    }

    /**
     * It is an inner class so it can reach this activity's image views and uiMediaController.
     */
    inner class RemoteClientCallback: RemoteMediaClient.Callback() {
        override fun onMetadataUpdated() {
            super.onMetadataUpdated()
            // The swap is one way, because nothing here hides the image or restores the
            // placeholder.
            backgroundImageView.visibility = View.VISIBLE
            backgroundPlaceHolderImageView.visibility = View.GONE
        }

        override fun onStatusUpdated() {
            super.onStatusUpdated()
            // Close the controller once the receiver is idle without a media session.
            uiMediaController.remoteMediaClient
                ?.let { remoteMediaClient ->
                    if ((remoteMediaClient.playerState == MediaStatus.PLAYER_STATE_IDLE) &&
                        (!remoteMediaClient.hasMediaSession()))
                        finish()
                }
        }
    }

    companion object {
        @JvmStatic
        fun forward(context: Context) {
            context.startActivity(Intent(context, ExpandedControlsActivity::class.java))
        }
    }
}
