/*
 * Extension functions on FragmentActivity that turn events delivered through EventBus into
 * feedback for the user: snackbars, alert dialogs, login prompts, and billing or radio actions.
 * Each public handler first removes its event from EventBus's sticky store, then branches on the
 * event subtype or on its numeric code. The cast, URI and info dispatchers hand off to private
 * per-type handlers. Most branches prefer the message carried by the event and fall back to fixed
 * text when that message is null or empty. Dialog buttons call private helpers that write
 * preferences, load radio music through Koin-provided view models, or advance playback.
 */
package tw.net.galtedor.media.extensions

import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

import tw.net.galtedor.billing.presentation.activity.BillingActivity
import tw.net.galtedor.core.getThemeName
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.event.AccessTokenEvent
import tw.net.galtedor.media.event.CastEvent
import tw.net.galtedor.media.event.CastMediaEvent
import tw.net.galtedor.media.event.MediaInfoEvent
import tw.net.galtedor.media.event.MediaUriEvent
import tw.net.galtedor.media.event.MusicInfoEvent
import tw.net.galtedor.media.event.MusicUriEvent
import tw.net.galtedor.media.event.OverSizeEvent
import tw.net.galtedor.media.event.PodcastInfoEvent
import tw.net.galtedor.media.event.PodcastUriEvent
import tw.net.galtedor.media.event.QueueEvent
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.radio.presentation.RadioViewModel
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.DialogUtil

/**
 * 投放錯誤事件
 * */
fun FragmentActivity.showCastEvent(view: View, event: CastEvent) {
    L.i(event.toString())
    // Dropping the sticky copy before showing anything means a subscriber that registers later
    // does not receive this same error again.
    EventBus.getDefault().removeStickyEvent(event)
    // A CastEvent matching none of these subtypes shows nothing.
    when (event) {
        is OverSizeEvent -> showOverSizeEvent(view)
        is AccessTokenEvent -> showAccessTokenEvent(view, event)
        is CastMediaEvent -> showCastMediaEvent(view, event)
    }
}

/**
 * 無法播放事件
 */
fun FragmentActivity.showMediaUriEvent(view: View, event: MediaUriEvent) {
    L.i(event.toString())
    // The sticky copy is dropped first, as in showCastEvent; any MediaUriEvent other than the two
    // listed subtypes shows nothing.
    EventBus.getDefault().removeStickyEvent(event)
    when (event) {
        is MusicUriEvent -> showMusicUriEvent(view, event)
        is PodcastUriEvent -> showPodcastUriEvent(view, event)
    }
}

/**
 * 歌曲詳細資訊查詢錯誤事件
 */
fun FragmentActivity.showMediaInfoEvent(view: View, event: MediaInfoEvent) {
    L.i(event.toString())
    EventBus.getDefault().removeStickyEvent(event)
    when (event) {
        is MusicInfoEvent -> showMusicInfoEvent(view, event)
        is PodcastInfoEvent -> showPodcastInfoEvent(view, event)
    }
}

/**
 * 導購消息
 */
fun FragmentActivity.showPayMessageEvent(event: QueueEvent.PayMessage) {
    EventBus.getDefault().removeStickyEvent(event)
    // show alert
    val builder = if (getThemeName() == "AppBaseTheme") {
        MaterialAlertDialogBuilder(this)
    } else {
        MaterialAlertDialogBuilder(this, R.style.AlertDialogMaterialStyle)
    }
    builder.setTitle(R.string.mymusic_alert_dialog_title)
        .setMessage(event.message)
        .setPositiveButton(R.string.payText) { _, _ -> openBilling() }
        .setNegativeButton(R.string.cancel, null)
        .show()
}

/**
 * 5G通知
 */
fun FragmentActivity.showLossLessAvailableEvent(event: QueueEvent.LossLessAvailable) {
    EventBus.getDefault().removeStickyEvent(event)
    // save skip alert dialog
    GarlavioPreferences.getInstance().skipLossLessAlert()
    DialogUtil.showAlertDialog(
        this, R.string.loss_less_available_alert_title,
        R.string.loss_less_available_alert_message, R.string.set_loss_less_now,
        { _, _ -> setLossLessQuality() }, R.string.cancel, { _, _ -> ignoreDialog() })
}

/**
 * 5G通知
 */
fun FragmentActivity.showLossLessUnAvailableEvent(view: View, event: QueueEvent.LossLessUnAvailable) {
    EventBus.getDefault().removeStickyEvent(event)
    shortSnackbar(view, getString(R.string.loss_less_version_limit))
}

fun FragmentActivity.showCountDownEvent(event: QueueEvent.CountDown) {
    EventBus.getDefault().removeStickyEvent(event)
    // The permission login flow for "F0012" starts only when checkPermission returns true;
    // otherwise the event is just consumed.
    if (Permission.checkPermission("F0012")) {
        Permission.permissionLogin(this as AppCompatActivity, "F0012")
    }
}

/**
 * 首次播放時詢問使用者是否開啟自動推薦，
 * 同意後載入預設的電台推薦。
 */
fun FragmentActivity.showCheckAutoStartRadioEvent(event: QueueEvent.CheckAutoStartRadio) {
    EventBus.getDefault().removeStickyEvent(event)
    // The first-time flag is cleared before the dialog appears, independent of the answer; agree
    // sets auto-recommend true via startPreSetRadio, and not agree sets it false.
    GarlavioPreferences.getInstance().setIsFirstTimeAutoRecomm(false)
    DialogUtil.showAlertDialog(
        this, R.string.app_name,
        R.string.auto_recommend_alert_message, R.string.agree, { _, _ ->
            startPreSetRadio()
        }, R.string.not_agree, { _, _ -> declineAutoRecomm() })
}

/**
 * No event is passed in, so the snackbar text is always cast_over_size.
 */
fun FragmentActivity.showOverSizeEvent(view: View) {
    Snackbar.make(view, getString(R.string.cast_over_size), Snackbar.LENGTH_SHORT).show()
}

/**
 * access token expired and force login caused
 * */
fun FragmentActivity.showAccessTokenEvent(view: View, event: AccessTokenEvent) {
    // Each branch uses showMessage unless it is null or empty, because orEmpty().ifEmpty treats
    // both cases the same. Example: code 11 with a null message prompts kickBefore with
    // cast_timestamp_error, code 90 with an empty message snackbars function_invalid_warning, and
    // code 5 falls to cast_error_try_later_please.
    when (event.code) {
        11 -> LoginHelp.kickBefore(
            this,
            event.showMessage.orEmpty().ifEmpty { getString(R.string.cast_timestamp_error) },
            getString(R.string.confirm),
            getString(R.string.cancel)
        )

        90 -> shortSnackbar(
            view,
            event.showMessage.orEmpty().ifEmpty {
                getString(R.string.function_invalid_warning)
            })

        else -> shortSnackbar(
            view,
            event.showMessage.orEmpty().ifEmpty {
                getString(R.string.cast_error_try_later_please)
            }
        )
    }
}

/**
 * token expired/invalid and force login caused
 * */
fun FragmentActivity.showCastMediaEvent(view: View, event: CastMediaEvent) {
    // Follows the same pattern as showAccessTokenEvent, adding code 3, which prompts kickBefore
    // with reLogin as the fallback text; codes 11 and 90 and the default branch use the same
    // fallbacks as that function.
    when (event.code) {
        3 -> LoginHelp.kickBefore(
            this,
            event.showMessage.orEmpty().ifEmpty { getString(R.string.reLogin) },
            getString(R.string.confirm),
            getString(R.string.cancel)
        )

        11 -> {
            LoginHelp.kickBefore(
                this,
                event.showMessage.orEmpty().ifEmpty { getString(R.string.cast_timestamp_error) },
                getString(R.string.confirm),
                getString(R.string.cancel)
            )
        }

        90 -> shortSnackbar(
            view,
            event.showMessage.orEmpty().ifEmpty {
                getString(R.string.function_invalid_warning)
            }
        )

        else -> shortSnackbar(
            view,
            event.showMessage.orEmpty().ifEmpty {
                getString(R.string.cast_error_try_later_please)
            }
        )
    }
}

/**
 * select type error and force login caused
 * */
private fun FragmentActivity.showMusicUriEvent(view: View, event: MusicUriEvent) {
    // Most branches here show fixed string resources and ignore event.message; only code 5 reads
    // it. Codes not listed, such as 1 or 12, show nothing.
    when (event.code) {
        0 -> {
            DialogUtil.showAlertDialog(this, R.string.passwordNotMatchAccount)
        }
        10 -> {
            DialogUtil.showAlertDialog(this, R.string.timeZoneError)
        }
        3 -> LoginHelp.kickBefore(
            this, R.string.reLogin, R.string.confirm_use, R.string.cancel
        )
        // Codes 4 and 11 share one prompt whose second button is labeled later instead of cancel.
        4, 11 -> LoginHelp.kickBefore(
            this, R.string.accountAutomaticLoginToast, R.string.confirm, R.string.later
        )
        6 -> {
            requestPermissionLogin()
        }
        7, 8 -> {
            // The view model is resolved once through Koin before the dialog, so both button
            // lambdas capture the same MediaViewModel. The positive button starts a song radio
            // from the current metadata; the negative button skips to the next track.
            val activity = getViewModel<MediaViewModel>()
            DialogUtil.showAlertDialog(
                this,
                R.string.app_name,
                R.string.message_unauthorized_song_online,
                R.string.option_message_more_recommend,
                { _, _ -> playCurrentSongRadio(activity) },
                R.string.i_got_it,
                { _, _ -> skipToNextSong(activity) }
            )
        }
        2 -> DialogUtil.showAlertDialog(this, R.string.dataError)
        // The fallback appends the code in parentheses; code 5 with no message shows the default
        // API error text followed by "(5)".
        5 -> shortSnackbar(
            view,
            event.message.orEmpty().ifEmpty {
                "${getString(R.string.api_default_error_message)}(${event.code})"
            }
        )
    }
}

/**
 * select type error      podcast
 * */
private fun FragmentActivity.showPodcastUriEvent(view: View, event: PodcastUriEvent) {
    // This handler reads event.message rather than showMessage, and several codes fall back to
    // hard-coded text instead of resources.
    when (event.code) {
        3 -> LoginHelp.kickBefore(
            this,
            event.message.orEmpty().ifEmpty { getString(R.string.reLogin) },
            getString(R.string.confirm_use),
            getString(R.string.cancel)
        )
        4 -> shortSnackbar(
            view,
            event.message.orEmpty().ifEmpty { "此帳號尚未申請MyMusic服務，請重新輸入。" }
        )
        11 -> LoginHelp.kickBefore(
            this,
            event.message.orEmpty().ifEmpty { "您的登入已過期，請重新登入。" },
            getString(R.string.confirm),
            getString(R.string.later)
        )
        10 -> shortSnackbar(
            view,
            event.message.orEmpty().ifEmpty { "您使用的設備時區異常，請您確認時區後即可繼續享受MyMusic服務。" }
        )
        112 -> shortSnackbar(
            view,
            event.message.orEmpty().ifEmpty { "系統資料異常，請至聯絡客服反應。" }
        )
        else -> {
            // Codes 99, 2 and 15 are tested inside else, so they act as extra branches. Every
            // other code gets the generic text with the code appended; for example, code 7 ends
            // with "(7)".
            if (event.code == 99 || event.code == 2) {
                shortSnackbar(
                    view,
                    event.message.orEmpty().ifEmpty { "很抱歉！目前系統忙碌中，請您稍後再試。" }
                )
            } else if (event.code == 15) {
                shortSnackbar(
                    view,
                    event.message.orEmpty().ifEmpty {
                        getString(R.string.podcast_unauthorized_default_message)
                    }
                )
            } else {
                shortSnackbar(
                    view,
                    event.message.orEmpty().ifEmpty {
                        "${getString(R.string.api_default_error_message)}(${event.code})"
                    }
                )
            }
        }
    }
}

/**
 *  caused short snack bar
 * */
private fun FragmentActivity.showMusicInfoEvent(view: View, event: MusicInfoEvent) {
    // For every code, the snackbar shows event.message, or, when it is null or empty, the default
    // API error text with the code appended; code 0 shows "(0)".
    when (event.code) {
        0, 2 ->
            shortSnackbar(
                view,
                event.message.orEmpty().ifEmpty {
                    "${getString(R.string.api_default_error_message)}(${event.code})"
                }
            )
        else -> shortSnackbar(
            view,
            event.message.orEmpty().ifEmpty {
                "${getString(R.string.api_default_error_message)}(${event.code})"
            }
        )
    }
}

/**
 *  查詢歌曲資訊失敗-podcast
 * */
private fun FragmentActivity.showPodcastInfoEvent(view: View, event: PodcastInfoEvent) {
    // Matches the else branch of showPodcastUriEvent: 99 and 2 share the busy fallback, 15 uses
    // podcast_unauthorized_default_message, and other codes get the code appended.
    when (event.code) {
        99, 2 -> shortSnackbar(
            view,
            event.message.orEmpty().ifEmpty { "很抱歉！目前系統忙碌中，請您稍後再試。" }
        )
        15 -> shortSnackbar(
            view,
            event.message.orEmpty().ifEmpty {
                getString(R.string.podcast_unauthorized_default_message)
            }
        )
        else -> shortSnackbar(
            view,
            event.message.orEmpty().ifEmpty {
                "${getString(R.string.api_default_error_message)}(${event.code})"
            }
        )
    }
}

private fun declineAutoRecomm() {
    // Runs from the not-agree button and turns auto-recommend off, the counterpart of
    // startPreSetRadio setting it on.
    GarlavioPreferences.getInstance().setIsAutoRecomm(false)
}

private fun ignoreDialog() {

}

/**
 * 開始預設的電台推薦。
 */
private fun FragmentActivity.startPreSetRadio() {
    GarlavioPreferences.getInstance().setIsAutoRecomm(true)
    // When preSetRadio is null, only the preference changes and no radio loads; otherwise its
    // type, id and name go to RadioViewModel.loadRadioMusic.
    RadioHelper.preSetRadio?.let {
        val activity = getViewModel<RadioViewModel>()
        activity.loadRadioMusic(it.type, it.id, it.name)
    }
}

/**
 * 點選_5G通知_立即設為無損
 */
private fun FragmentActivity.setLossLessQuality() {
    FATracker.logEvent(this, "點擊_5G通知_立即設為無損")
    // The preference is written first, and Setting.audioQuality is then taken from
    // UserManager.getAudioQuality() rather than assigned 16 directly; the toast follows both
    // steps.
    GarlavioPreferences.getInstance().setAudioQuality(16)
    Setting.audioQuality = UserManager.getAudioQuality()
    Toast.makeText(this, R.string.set_loss_less_done, Toast.LENGTH_SHORT).show()
}

private fun FragmentActivity.openBilling() {
    BillingActivity.forward(this)
}

private fun FragmentActivity.skipToNextSong(activity: MediaViewModel) {
    activity.skipToNext()
}

private fun FragmentActivity.playCurrentSongRadio(activity: MediaViewModel) {
    // Does nothing when no metadata is loaded. A missing media ID or title becomes an empty
    // string, so loadRadioMusic always receives non-null values with type "song".
    activity.metadata.value?.let {
        val radioActivity = getViewModel<RadioViewModel>()
        val songId = it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).orEmpty()
        val songName = it.getString(MediaMetadataCompat.METADATA_KEY_TITLE).orEmpty()
        radioActivity.loadRadioMusic("song", songId, songName)
    }
}

private fun FragmentActivity.requestPermissionLogin() {
    // The permission login for "F0001" starts unconditionally, unlike showCountDownEvent, which
    // checks the permission first.
    Permission.permissionLogin(this as AppCompatActivity, "F0001")
}
