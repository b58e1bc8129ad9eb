/*
 * Resolves each queued Audio in the playback queue to playable media through Koin-injected remote,
 * local and cast repositories. fetchRemoteMedia asks the remote repository first. When
 * Setting.useMusicOfflineData is set, a remote success goes through fetchLocalMediaUri, and a
 * remote failure falls back to fetchLocalMedia. Every successful resolution ends in notifySuccess,
 * which posts sticky EventBus events. The countdown and clickId fields carry state across calls,
 * so events and error handling depend on earlier resolutions.
 */
package tw.net.galtedor.media.domain.usecase

import android.os.Build
import android.os.Handler
import com.garlavio.preferences.GarlavioPreferences
import org.greenrobot.eventbus.EventBus
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.data.CastMusicRepository
import tw.net.galtedor.media.data.LocalMusicRepository
import tw.net.galtedor.media.data.RemoteMusicRepository
import tw.net.galtedor.media.domain.LocalMediaRepository
import tw.net.galtedor.media.domain.QueueRule
import tw.net.galtedor.media.domain.RemoteMediaRepository
import tw.net.galtedor.media.domain.model.Audio
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.domain.usecase.common.MediaUseCase
import tw.net.galtedor.media.event.MusicUriEvent
import tw.net.galtedor.media.event.QueueEvent
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.player.manager.PrefetchManager

/**
 * 所有有關播放佇列的商業邏輯依附於這裡
 * 透過 useCase 來達到離線與線上模式的相互配合
 *
 * @param list 播放佇列
 * @param rule 播放佇列規則
 */
open class MusicMediaUseCase(
    override val title: String,
    override val list: MutableList<Audio>,
    override val rule: QueueRule = GarlavioPreferences.getInstance().queueRule,
    private var clickId: String? = null) : MediaUseCase(), KoinComponent {

    /**
     * Takes the queue rule from the stored preference, with an empty mutable queue and no clicked
     * id.
     */
    constructor() : this("現正播放", mutableListOf())

    override val remoteMediaRepository by inject<RemoteMusicRepository>()

    override val localMediaRepository by inject<LocalMusicRepository>()

    override val castMediaRepository by inject<CastMusicRepository>()

    /**
     * Stays within 0 to 4 and counts the successful resolutions handled by this instance.
     */
    private var countdown = 0

    /**
     * 處理每 5 首一次的倒數計時
     */
    private fun postCountDown() {
        L.d("countdown = $countdown")
        // Starting from 0, the first four calls give 1, 2, 3 and 4, and the fifth wraps to 0 and
        // posts CountDown, so the event fires once every five successes.
        countdown = (countdown + 1) % 5
        if (countdown == 0)
            EventBus.getDefault().postSticky(QueueEvent.CountDown())
    }

    private fun postLossLessAvailable() {
        // Posts only on O_MR1 or later, and only when all of these hold: permission "F3001" is
        // granted, the user has lossless available, the audio quality differs from 16, and the
        // alert has not been skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            if (Permission.checkPermission("F3001") && UserManager.getUser().isLosslessAvailable && UserManager.getAudioQuality() != 16)
                if (!GarlavioPreferences.getInstance().isLossLessAlertSkip)
                    EventBus.getDefault().postSticky(QueueEvent.LossLessAvailable())
    }

    /**
     * 將 LossLess 檢測事件延遲發送
     */
    private fun delayLossLessCheck(music: Music) {
        L.d(music.toString())
        // Complements postLossLessAvailable by running only below O_MR1. A cached or downloaded
        // track with quality 16 gets LossLessUnAvailable posted one second later, on the Looper of
        // the thread that created the Handler.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1)
            if ((music.cached || music.downloaded) && music.audioQuality == 16) {
                val handler = Handler()
                handler.postDelayed({ postLossLessUnavailable() }, 1000)
            }
    }

    /**
     * 處埋付費歌曲所發出的廣播事件
     */
    private fun postPayMessage(music: Music) {
        if (music.payMessage.isNotEmpty())
            EventBus.getDefault().postSticky(QueueEvent.PayMessage(music.payMessage))
    }

    override fun fetchLocalMedia(index: Int, listener: MediaListener, checkPrefetch: Boolean, defaultMessage: String?) {
        L.p()
        val audio = list[index]
        // Builds a SongItem with the current Setting.audioQuality. If PrefetchManager reports it
        // as prefetched, the URI is resolved directly and the local repository lookup is skipped.
        // A null manager counts as not prefetched.
        if (checkPrefetch) {
            val songItem = SongItem()
            songItem.songId = audio.id
            songItem.quality = Setting.audioQuality
            if (PrefetchManager.getInstance()?.isPrefetched(songItem) == true) {
                fetchLocalMediaUri(index, audio, true, listener)
                return
            }
        }
        localMediaRepository.fetchMedia(audio.id, object : LocalMediaRepository.Callback {
            override fun onSuccess(audio: Audio) {
                L.d(audio.toString())
                notifySuccess(index, audio, listener)
            }

            override fun onFailure(message: String) {
                L.e(message)
                // In fallback mode the caller gets the earlier remote message, or an empty string.
                // Otherwise the track is dropped from the queue through onRemove.
                if (checkPrefetch)
                    listener.onFailure(defaultMessage ?: "")
                else
                    listener.onRemove(audio.id)
            }
        })
    }

    override fun fetchRemoteMedia(index: Int, listener: MediaListener) {
        L.i("index = $index")
        // The index must be valid for list, or list[index] throws before any request is made.
        val audio = list[index]
        remoteMediaRepository.fetchMediaInfo(audio, object : RemoteMediaRepository.ResultCallback() {
            override fun onSuccess(audio: Audio) {
                L.d(audio.toString())
                // With offline data enabled, even a remote success is resolved through the local
                // URI path.
                if (Setting.useMusicOfflineData) {
                    fetchLocalMediaUri(index, audio, true, listener)
                } else {
                    notifySuccess(index, audio, listener)
                }
            }

            override fun onMediaInfoError(code: Int?, message: String?) {
                handleRemoteMediaInfoError(audio, code, message, listener)
            }

            override fun onMediaUriError(code: Int?, message: String?) {
                handleRemoteMediaUriError(audio, code, message, listener)
            }

            override fun onMediaMerge(mediaId: String, audio: Audio) {
                super.onMediaMerge(mediaId, audio)
                L.w("mediaId = $mediaId , audio = $audio")
                // Stores the merged remote info locally under mediaId. The cast requires the
                // element to be a Music.
                localMediaRepository.mergeMediaInfo(mediaId, audio as Music)
            }

            override fun onFailure(message: String) {
                L.e(message)
                if (Setting.useMusicOfflineData)
                    fetchLocalMedia(index, listener, true, message)
                else
                    listener.onFailure(message)
            }
        })
    }

    override fun handleRemoteMediaInfoError(audio: Audio, code: Int?, message: String?, listener: MediaListener) {
        L.w("audio = $audio , code = $code , message = $message")
        if (Setting.useMusicOfflineData)
            // Looks up the position with indexOf, so the audio must still be in list.
            fetchLocalMedia(list.indexOf(audio), listener, true, message)
        else
            listener.onFailure(message ?: "")
    }

    override fun handleRemoteMediaUriError(audio: Audio, code: Int?, message: String?, listener: MediaListener) {
        L.w("audio = $audio , code = $code , message = $message")
        // Codes 7 and 8 first record the code in local media info.
        val hasRandom = (code == 7 || code == 8)
        if (hasRandom) {
            localMediaRepository.updateMediaInfo(audio as Music, code!!)
            // Only the track matching clickId reports failure and posts MusicUriEvent. Clearing
            // clickId afterwards makes later 7 or 8 errors for that id remove the track instead.
            // Any other track is removed silently.
            if (clickId == audio.id) {
                listener.onFailure(message ?: "", true)
                EventBus.getDefault().postSticky(MusicUriEvent(code, message))
                clickId = null
            } else {
                listener.onRemove(audio.id)
            }
        } else {
            // Any other code always reports failure, but the event is posted only when a code is
            // present.
            listener.onFailure(message ?: "", true)
            if(code != null)
                EventBus.getDefault().postSticky(MusicUriEvent(code, message))
        }
    }

    override fun notifySuccess(index: Int, audio: Audio, listener: MediaListener) {
        // Base handling runs first, then the pay message, countdown and lossless events follow in
        // that order.
        super.notifySuccess(index, audio, listener)
        val music = audio as Music
        postPayMessage(music)
        postCountDown()
        postLossLessAvailable()
        delayLossLessCheck(music)
    }

    /**
     * 儲存播放模式, 此方法用來保存使用者設定的播放模式
     *
     * @param queueRule  使用者指定的播放模式
     */
    override fun saveQueueRule(queueRule: QueueRule) {
        L.d("queueRule = ${queueRule.name}")
        GarlavioPreferences.getInstance().setQueueRule(queueRule)
    }

    /**
     * 更新播放紀錄
     * @param index 更新的紀錄對應的資料在集合中的位置
     */
    override fun updatePlayRecord(index: Int) {
        L.d("index = $index")
        // The cast requires the queued element at index to be a Music.
        val music = list[index] as Music
        localMediaRepository.updatePlayRecord(music)
    }

    companion object {

        /**
         * Runs only from the delayed callback scheduled in delayLossLessCheck.
         */
        private fun postLossLessUnavailable() {
            EventBus.getDefault().postSticky(QueueEvent.LossLessUnAvailable())
        }
    }
}
