/*
 * Resolves queued podcast episodes into playable audio by asking the remote repository first, then
 * filling in or falling back to local data when Setting.usePodcastOfflineData is on. The remote
 * callback sends info and URI errors to the two handle methods. Each one removes the item when the
 * code is 15 and otherwise reports a failure, then posts a sticky event with the code. On remote
 * success the stored playback position is read inside a coroutine, and the result is delivered on
 * the main thread. The code assumes list and mediaQueue share indexes, so a duration update by
 * media id is written back at the matching position.
 */
package tw.net.galtedor.media.domain.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.data.CastPodcastRepository
import tw.net.galtedor.media.data.LocalPodcastRepository
import tw.net.galtedor.media.data.RemotePodcastRepository
import tw.net.galtedor.media.domain.LocalMediaRepository
import tw.net.galtedor.media.domain.QueueRule
import tw.net.galtedor.media.domain.RemoteMediaRepository
import tw.net.galtedor.media.domain.model.Audio
import tw.net.galtedor.media.domain.model.Podcast
import tw.net.galtedor.media.domain.usecase.common.MediaUseCase
import tw.net.galtedor.media.event.PodcastInfoEvent
import tw.net.galtedor.media.event.PodcastUriEvent

class PodcastMediaUseCase(
    override val title: String = "",
    override val list: MutableList<Audio> = mutableListOf<Audio>(),
    override val rule: QueueRule = QueueRule.REPEAT_NONE) : MediaUseCase(), KoinComponent {

    override val remoteMediaRepository: RemotePodcastRepository by inject()
    override val localMediaRepository: LocalPodcastRepository by inject()
    override val castMediaRepository: CastPodcastRepository by inject()

    /**
     * With fallback true, a local miss reports failureMessage, or an empty string if it is null.
     * Otherwise the queued item is removed by id.
     */
    override fun fetchLocalMedia(index: Int, listener: MediaListener, fallback: Boolean, failureMessage: String?) {
        L.p()
        // The index must be valid for list; if it is not, this throws before any repository call.
        val audio = list[index]
        localMediaRepository.fetchMedia(audio.id, object : LocalMediaRepository.Callback {
            override fun onSuccess(audio: Audio) {
                L.d(audio.toString())
                notifySuccess(index, audio, listener)
            }

            override fun onFailure(message: String) {
                L.e(message)
                if (fallback) {
                    listener.onFailure(failureMessage ?: "")
                } else {
                    listener.onRemove(audio.id)
                }
            }
        })
    }

    override fun fetchRemoteMedia(index: Int, listener: MediaListener) {
        val audio = list[index]
        remoteMediaRepository.fetchMediaInfo(audio, object : RemoteMediaRepository.ResultCallback() {
            override fun onMediaInfoError(
                code: Int?, message: String?) {
                handleRemoteMediaInfoError(audio, code, message, listener)
            }

            override fun onMediaUriError(
                code: Int?, message: String?) {
                handleRemoteMediaUriError(audio, code, message, listener)
            }

            override fun onSuccess(audio: Audio) {
                L.d(audio.toString())
                // GlobalScope.launch runs on Dispatchers.Default, so getCurrentPosition is not
                // called on the main thread.
                GlobalScope.launch {
                    localMediaRepository.apply {
                        // The start position from the remote result is replaced by the one stored
                        // locally for the same id.
                        audio.startPosition = getCurrentPosition(audio.id)
                    }
                    // Listener callbacks from this path run on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        if (Setting.usePodcastOfflineData) {
                            fetchLocalMediaUri(index, audio, false, listener)
                        } else {
                            notifySuccess(index, audio, listener)
                        }
                    }
                }
            }

            override fun onFailure(message: String) {
                L.e(message)
                // If the remote fetch fails and offline data is on, fetchLocalMedia is retried
                // with fallback true. A local miss then reports this remote message.
                if (Setting.usePodcastOfflineData) {
                    fetchLocalMedia(index, listener, true, message)
                } else {
                    listener.onFailure(message)
                }
            }
        })
    }

    override fun handleRemoteMediaInfoError(audio: Audio, code: Int?, message: String?, listener: MediaListener) {
        L.w("audio = $audio , code = $code , message = $message")
        when (code) {
            // The cast throws if the audio is not a Podcast. For code 15 the listener gets
            // onRemove instead of a failure.
            15 -> {
                localMediaRepository.updateMediaInfo(audio as Podcast, false)
                listener.onRemove(audio.id)
            }
            else -> {
                listener.onFailure(message ?: "", true)
            }
        }
        // The event is posted for every non-null code, 15 included, after the listener has been
        // called. Because it is sticky, later subscribers still receive the last one.
        code?.let {
            EventBus.getDefault().postSticky(PodcastInfoEvent(code, message))
        }
    }

    /**
     * This mirrors the info handler but posts PodcastUriEvent, so subscribers can tell which stage
     * failed.
     */
    override fun handleRemoteMediaUriError(audio: Audio, code: Int?, message: String?, listener: MediaListener) {
        L.w("audio = $audio , code = $code , message = $message")
        when (code) {
            15 -> {
                localMediaRepository.updateMediaInfo(audio as Podcast, false)
                listener.onRemove(audio.id)
            }
            else -> {
                listener.onFailure(message ?: "", true)
            }
        }
        code?.let {
            EventBus.getDefault().postSticky(PodcastUriEvent(code, message))
        }
    }

    /**
     * It only logs, so the rule passed to the constructor stays in effect.
     */
    override fun saveQueueRule(queueRule: QueueRule) {
        L.p()
    }

    /**
     * For example, with ids [a, b, c], updating b to 120000 sets that Podcast's duration and
     * rebuilds mediaQueue[1]. An unknown id changes nothing.
     */
    fun updateDurationToMediaQueue(mediaId: String, duration: Long) {
        L.d("mediaId = $mediaId , duration = $duration")
        list.firstOrNull { it.id == mediaId }?.let { audio ->
            (audio as Podcast).duration = duration
            mediaQueue[list.indexOf(audio)] =  audio.toMetadata()
        }
    }

    override fun updatePlayRecord(index: Int) {
        L.d("index = $index")
        // The item at index must be a Podcast, or the cast throws.
        localMediaRepository.updatePlayRecord(list[index] as Podcast)
    }
}
