/*
 * Shared Kotlin extension helpers for the Android screens: one-line snackbars and a custom bottom
 * toast for activities and fragments, mapping of every ErrorResult case to a localized string, and
 * a forced re-login dialog styled by the activity's manifest theme. They also convert persistence
 * and API models (PodcastEpisode, Episode, SongItem) into playback models, build the login
 * redirect URL from user and device settings, and turn HTML text into a Spannable with clickable
 * links. Coroutine helpers collect flows only while a lifecycle stays at or above a given state.
 */
@file:JvmName("ExtensionKt")

package tw.net.galtedor.core

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import tw.net.galtedor.common.BodyFail
import tw.net.galtedor.common.BodyFailRestful
import tw.net.galtedor.common.BodyNotSuccess
import tw.net.galtedor.common.BodyNull
import tw.net.galtedor.common.BusinessFail
import tw.net.galtedor.common.ErrorResult
import tw.net.galtedor.common.ExceptionType
import tw.net.galtedor.common.KickBeforeFail
import tw.net.galtedor.common.ListDeletedFail
import tw.net.galtedor.common.ListFiveLessFail
import tw.net.galtedor.common.ListHundredMoreFail
import tw.net.galtedor.common.ListTwoHundredMoreFail
import tw.net.galtedor.common.ResponseFail
import tw.net.galtedor.common.SystemErrorFail
import tw.net.galtedor.common.UnsupportedFormatFail
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.domain.model.Podcast
import tw.net.galtedor.persistence.entity.PodcastEpisode
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.DensityUtil

/**
 * Runs the action only after the optional permission gate passes. When actionType is null no check
 * is made. When the check fails, neither the analytics event nor the action runs. Otherwise the
 * event is logged first and the action runs after it.
 */
fun FragmentActivity.actionWithLogEvent(
        actionType: String? = null,
        faEvent: String,
        action: () -> Unit
) {
    if (actionType != null) {
        if (!Permission.checkPermission(this, actionType)) return
    }

    FATracker.logEvent(applicationContext, faEvent)

    action()
}

/**
 * The Close action dismisses the snackbar early. The lambda can refer to snackbar because the
 * value is assigned before the listener is set.
 */
fun FragmentActivity.longSnackbar(rootView: View, msg: String) {
    val snackbar = Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG)
    snackbar.setAction(R.string.close) {
        snackbar.dismiss()
    }.show()
}

/**
 * This activity version shows for LENGTH_LONG, while the Fragment overload below uses
 * LENGTH_SHORT.
 */
fun FragmentActivity.actionSnackbar(
        rootView: View,
        msg: String,
        action: Int,
        actionListener: View.OnClickListener
) {
    Snackbar.make(
            rootView, msg, Snackbar.LENGTH_LONG
    )
            .setAction(action, actionListener).show()
}

fun FragmentActivity.shortSnackbar(rootView: View, msg: String) {
    val snackbar = Snackbar.make(rootView,
            msg, Snackbar.LENGTH_SHORT)
    snackbar.setAction(R.string.close) {
        snackbar.dismiss()
    }.show()
}

/**
 * When no view with toast_container exists in the activity, root is null and inflate returns the
 * layout's own root. A non-null root would instead receive the inflated layout and be returned
 * itself.
 */
fun FragmentActivity.customToast(msg: String) {
    val inflater = LayoutInflater.from(this)
    val layout =
            inflater.inflate(
                    R.layout.toast_layout,
                    findViewById<LinearLayout>(R.id.toast_container)
            ) as ViewGroup

    val text = layout.findViewById<TextView>(R.id.text)
    text.text = msg

    val toast = Toast(applicationContext).apply {
        // Stretches the toast across the screen width at the bottom, raised by 20dp converted to
        // pixels for this display.
        setGravity(
                Gravity.FILL_HORIZONTAL or Gravity.BOTTOM,
                0,
                DensityUtil.dip2px(this@customToast, 20f)
        )
        duration = Toast.LENGTH_SHORT
        view = layout
    }
    toast.show()
}

/**
 * Lazy read of a fragment argument, done on first access only and without synchronization, so it
 * is meant for main-thread use. Because the cast is to the reified T, a missing key read into a
 * non-nullable T fails at first access instead of yielding null.
 */
inline fun <reified T> Fragment.argument(key: String): Lazy<T> {
    return lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get(key) as T
    }
}

/**
 * Used as an expression with no else branch, so the when must cover every ErrorResult case.
 * Data-carrying failures are matched with is; singleton cases are matched by equality.
 */
fun Context.mapErrorMsg(errorResult: ErrorResult): String {
    return when (errorResult) {
        is ResponseFail -> {
            getString(R.string.http_fail, errorResult.httpCode)
        }
        BodyNull -> {
            getString(R.string.http_show_error_msg)
        }
        is BodyFailRestful -> {
            // Prefers the server's display text. When that text is null or empty, it falls back to
            // showing the result code.
            if (errorResult.result?.showMessage.isNullOrEmpty())
                getString(R.string.http_show_result_code, errorResult.result?.code)
            else
                getString(R.string.http_show_msg, errorResult.result?.showMessage)
        }
        is BusinessFail -> {
            if (errorResult.showMessage.isNullOrEmpty())
                getString(
                        R.string.http_show_result_code,
                        errorResult.resultCode.toString()
                )
            else
                getString(R.string.http_show_msg, errorResult.showMessage)
        }
        is BodyFail -> {
            // BodyFail has no display text, so its raw result is always shown through the
            // result-code template.
            getString(R.string.http_show_result_code, errorResult.result)
        }
        ExceptionType.TIMEOUT -> {
            getString(R.string.http_timeout)
        }
        ExceptionType.NETWORK -> {
            getString(R.string.network_not_available)
        }
        ExceptionType.ELSE -> {
            getString(R.string.http_show_error_msg)
        }

        //errorCode
        KickBeforeFail -> {
            L.d("kick before")
            getString(R.string.reLogin)
        }
        UnsupportedFormatFail -> {
            getString(R.string.invalid_text_input_msg)
        }
        ListDeletedFail -> {
            getString(R.string.song_list_is_deleted)
        }
        ListFiveLessFail -> {
            getString(R.string.edit_song_count_limit_msg)
        }
        ListHundredMoreFail -> {
            getString(R.string.max_song_list_size)
        }
        ListTwoHundredMoreFail -> {
            getString(R.string.shared_music_list_song_count_limit_msg)
        }
        SystemErrorFail -> {
            getString(R.string.system_error)
        }

        is BodyNotSuccess -> { // same as BodyFailRestful
            if (errorResult.result?.showMessage.isNullOrEmpty())
                getString(R.string.http_show_result_code, errorResult.result?.code)
            else
                getString(R.string.http_show_msg, errorResult.result?.showMessage)
        }
    }
}

/**
 * Not cancelable, so the user must choose between re-logging in on the current screen and logging
 * out to the overview.
 */
fun FragmentActivity.showKickBeforeDialog() {
    val themeName = getThemeName()
    val mBuilder =
            if ("AppBaseTheme" == themeName) {
                MaterialAlertDialogBuilder(this)
            } else {
                MaterialAlertDialogBuilder(
                        this,
                        R.style.AlertDialogMaterialStyle
                )
            }
    mBuilder.setCancelable(false)
            .setTitle(R.string.mymusic_alert_dialog_title)
            .setMessage(R.string.reLogin)
            .setPositiveButton(R.string.confirm_use) { _, _ ->
                // 在目前的 Activity 直接進行登入
                LoginHelp.getInstance().reLoginInCurrentPage(this)
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                // 從被踢對話框執行登出, 並回到自選節目 Overview
                LoginHelp.getInstance().logoutAndForwardToOverview(this)
            }
            .show()
}


/**
 * Resolves the manifest theme of the current activity to its resource entry name.
 */
fun FragmentActivity.getThemeName(): String {
    val themeName = try {
        val info: ActivityInfo =
                packageManager.getActivityInfo(
                        componentName,
                        PackageManager.GET_META_DATA
                )
        val defaultTheme: Int = info.theme
        resources.getResourceEntryName(defaultTheme)
    } catch (e: Exception) {
        ""
    }
    L.d("Extension", "themeName = $themeName")
    return themeName
}

/**
 * Core fields go through the Episode constructor. The rest are copied afterwards, with auth mapped
 * to isAuthorized.
 */
fun PodcastEpisode.toEpisode() = Episode(
        id, title, picLarge, picMedium, picSmall, publishDate, duration, dataSource, rating
).apply {
    this.description = this@toEpisode.description
    this.size = this@toEpisode.size
    this.isAuthorized = this@toEpisode.auth
    this.shareLink = this@toEpisode.shareLink
    this.podcasterId = this@toEpisode.podcasterId
    this.channelId = this@toEpisode.channelId
}

fun Int.dp2px(context: Context): Int {
    // Converts using the device's display density and truncates the result. For example, 10 at
    // density 2.625 gives 26.25, which becomes 26.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            context.resources.displayMetrics).toInt()
}

/**
 * 將全形轉換成半形
 */
fun String.toLinkifyHtml(): Spannable {
    // Each full-width character has 65248 subtracted. For example, 'Ａ' (65313) becomes 'A' (65).
    val result = this.replace("[\\uFF00-\\uFF5E]".toRegex()) { matchResult ->
        val c = matchResult.value[0]
        (c.toInt() - 65248).toChar().toString()
    }
    val html = Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY)
    val s = SpannableString(html)
    // URL spans are read from the parsed HTML before Linkify runs. Their offsets still match s
    // because s is built from the same text.
    val t = html.getSpans(0, html.length, URLSpan::class.java)
    Linkify.addLinks(s, Linkify.ALL)
    // restore the links that came from the HTML, which Linkify removed
    for (u in t) {
        s.setSpan(u, html.getSpanStart(u), html.getSpanEnd(u), 0)
    }
    return s
}

fun List<SongItem>?.toMusicList(): List<Music> {
    // A null list gives an empty list. Null string fields become empty strings, while songId is
    // passed through unchanged.
    return (this ?: emptyList()).map {
        Music(
                it.songId,
                name = it.songName ?: "",
                thumbnail = it.thumbAlbumCoverPicPath ?: "",
                artistId = it.singerId ?: "",
                artistName = it.singerName ?: "",
                artistImage = it.singerPicPath ?: "",
                albumId = it.albumId ?: "",
                albumName = it.albumName ?: ""
        )
    }
}

fun List<Episode>?.toPodcastList(): List<Podcast> {
    return (this ?: emptyList()).map {
        L.d(it.toString())
        // startPosition resumes from the recorded play time. The small picture becomes image and
        // the medium one becomes thumbnail, and a null description or shareLink becomes an empty
        // string.
        Podcast(
                it.id,
                startPosition = it.playInfo.playTime,
                name = it.title,
                image = it.picSmall,
                thumbnail = it.picMedium,
                authorId = it.podcasterId,
                authorName = it.podcasterName,
                channelId = it.channelId,
                channelName = it.channelName,
                duration = it.duration,
                description = it.description ?: "",
                publishDate = it.publishDate,
                source = it.dataSource,
                shareLink = it.shareLink ?: "",
                rating = it.rating,
                downloadedFileSize = it.size
        )
    }
}

/**
 * The receiver string is the target page, sent as the url query parameter of the login endpoint
 * along with the user's timestamp and name and the device settings.
 */
fun String.toLoginToUrl(extraParam: HashMap<String, String>? = null): String {
    val builder = Uri.parse(ApiURL.DO_LOGIN_URL)
            .buildUpon()

    val systemConfig = SystemConfig.getInstance()
    val user = UserManager.getUser()
    builder.appendQueryParameter("login", "true")
        .appendQueryParameter("url", this)
        .appendQueryParameter("ts", user.timeStamp)
        .appendQueryParameter("username", user.username)
        .appendQueryParameter("cmd", systemConfig.cmd)
        .appendQueryParameter("gid", systemConfig.deviceId)
        .appendQueryParameter("version", systemConfig.softwareVersion)

    // Extra pairs are appended after the fixed ones. A key that repeats a fixed name adds a second
    // value instead of replacing the first.
    if (extraParam != null) {
        for (it in extraParam) {
            builder.appendQueryParameter(it.key, it.value)
        }
    }

    return builder.build().toString()
}

/**
 * Returns the launched Job. repeatOnLifecycle cancels collection when the owner drops below
 * minActiveState and starts a fresh collect when it comes back, so a cold flow runs again on every
 * return.
 */
fun <T> Flow<T>.launchAndCollectIn(
        owner: LifecycleOwner,
        minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
        action: suspend CoroutineScope.(T) -> Unit
) = owner.lifecycleScope.launch {
    owner.repeatOnLifecycle(minActiveState) {
        collect {
            action(it)
        }
    }
}

/**
 * A custom duration of 4000 ms replaces LENGTH_INDEFINITE. Both snackbar text views are enlarged
 * to 16sp.
 */
fun Fragment.showCollectSnackbar(
        rootView: View,
        msg: String,
        onClickListener: View.OnClickListener
) {
    try {
        val snackbar =
                Snackbar.make(rootView, msg, Snackbar.LENGTH_INDEFINITE)
        snackbar.duration = 4000
        snackbar.setAction(R.string.add_to_other_music_list, onClickListener)
        snackbar.setActionTextColor(ContextCompat.getColor(rootView.context, R.color.peach_red))
        (snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 16f
        )
        (snackbar.view.findViewById<View>(R.id.snackbar_action) as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 16f
        )
        snackbar.show()
    } catch (e: Exception) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Bound to the view lifecycle, so the block is cancelled when the view is destroyed. Reading
 * viewLifecycleOwner outside the span from view creation to view destruction throws
 * IllegalStateException.
 */
fun Fragment.launchAndRepeatWithViewLifecycle(
        minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
        block: suspend CoroutineScope.() -> Unit
) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState) {
            block()
        }
    }
}

fun Fragment.actionSnackbar(
        rootView: View,
        msg: String,
        action: Int,
        actionListener: View.OnClickListener
) {
    Snackbar.make(
            rootView, msg, Snackbar.LENGTH_SHORT
    )
            .setAction(action, actionListener).show()
}

fun Fragment.shortSnackbar(rootView: View, msg: String) {
    val snackbar = Snackbar.make(rootView,
            msg, Snackbar.LENGTH_SHORT)
    snackbar.setAction(R.string.close) {
        snackbar.dismiss()
    }.show()
}

fun Fragment.customToast(msg: String) {
    // Does nothing when the fragment is not attached. The label lets the inner Toast.apply reach
    // the activity as a Context.
    activity?.apply hostActivity@{
        val inflater = LayoutInflater.from(this)
        val layout =
                inflater.inflate(
                        R.layout.toast_layout,
                        findViewById<LinearLayout>(R.id.toast_container)
                ) as ViewGroup

        val text = layout.findViewById<TextView>(R.id.text)
        text.text = msg

        val toast = Toast(applicationContext).apply {
            setGravity(
                    Gravity.FILL_HORIZONTAL or Gravity.BOTTOM,
                    0,
                    DensityUtil.dip2px(this@hostActivity, 20f)
            )
            duration = Toast.LENGTH_SHORT
            view = layout
        }
        toast.show()
    }
}

fun Toolbar.setNavigationIcon(activity: FragmentActivity) {
    L.p()
    // An empty back stack means this is the root screen, so it shows a close icon. Any deeper
    // screen gets a back arrow.
    if (activity.supportFragmentManager.backStackEntryCount == 0) {
        this.setNavigationIcon(org.koin.android.R.drawable.abc_ic_clear_material)
    } else {
        this.setNavigationIcon(org.koin.android.R.drawable.abc_ic_ab_back_material)
    }
}

/**
 * Replaces any existing arguments with a new Bundle and returns the same fragment for chaining,
 * for example MyFragment().withArgs { putString("k", "v") }. Call it before the fragment is added.
 */
fun <T : Fragment> T.withArgs(argsBuilder: Bundle.() -> Unit): T = this.apply {
    arguments = Bundle().apply(argsBuilder)
}
