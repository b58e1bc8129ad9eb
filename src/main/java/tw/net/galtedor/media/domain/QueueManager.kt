package tw.net.galtedor.media.domain

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlavio.preferences.GarlavioPreferences
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.domain.model.CastInfo
import tw.net.galtedor.media.domain.usecase.MusicMediaUseCase
import tw.net.galtedor.media.domain.usecase.PodcastMediaUseCase
import tw.net.galtedor.media.domain.usecase.common.MediaUseCase
import tw.net.galtedor.media.event.InnerMediaEvent
import tw.net.galtedor.media.event.OverSizeEvent
import tw.net.galtedor.media.event.QueueEvent
import tw.net.galtedor.media.extensions.EMPTY_METADATA

/**
 * The play queue of the media service: which [MediaUseCase] feeds it, the current item, and the
 * order in which items follow under the repeat and shuffle modes. It fetches each item through its
 * use case and tells the service through [Callback] when the item is ready to play.
 */
class QueueManager {

    interface Callback {
        fun onCastInfoReady(castInfo: CastInfo, currentPosition: Long)
        fun onCurrentIndexInvalidate()
        fun onCurrentMediaChanged(mediaMetadata: MediaMetadataCompat)
        fun onCurrentMediaFail()
        fun onCurrentMediaReady(mediaMetadata: MediaMetadataCompat)
        fun onQueueIsEnd()
    }

    var useCase: MediaUseCase = MusicMediaUseCase()
        private set

    /**
     * Index of the current item in the use case's list, whatever the shuffle mode.
     */
    var currentIndex = 0
        private set

    private val titleLiveData = MutableLiveData<String>()
    val title: LiveData<String> get() = titleLiveData

    private val queueLiveData = MutableLiveData<List<MediaMetadataCompat>>()
    val queue: LiveData<List<MediaMetadataCompat>> get() = queueLiveData

    private val repeatModeLiveData = MutableLiveData<Int>()
    val repeatMode: LiveData<Int> get() = repeatModeLiveData

    private val shuffleModeLiveData = MutableLiveData<Int>()
    val shuffleMode: LiveData<Int> get() = shuffleModeLiveData

    /**
     * Indices of the list in play order: the list order, or with shuffle on, the current item
     * followed by the others at random.
     */
    private var playOrder: List<Int> = emptyList()
    private var sources: SparseArray<String>? = null
    private var autoStartRadio = false
    private var castSessionAvailable = false
    private var callback: Callback? = null

    init {
        applyRule(useCase.rule)
    }

    val currentQueueItem: MediaMetadataCompat
        get() = useCase.mediaQueue.getOrNull(currentIndex) ?: EMPTY_METADATA

    /**
     * The item that follows the current one, or null at the end of a queue that does not repeat.
     */
    fun getNextQueueItem(): MediaMetadataCompat? = nextIndex()?.let { useCase.mediaQueue.getOrNull(it) }

    fun getSources(): SparseArray<String>? = sources

    fun addListener(callback: Callback) {
        this.callback = callback
    }

    fun removeListener() {
        callback = null
    }

    fun setCastSessionAvailable(available: Boolean) {
        castSessionAvailable = available
    }

    /**
     * Replaces the queue by [useCase] and plays the item at [index]. The values of [extras] are kept
     * as text for the play logs; [autoStartRadio] offers the auto radio when the queue ends.
     */
    fun updateQueue(
        useCase: MediaUseCase,
        index: Int = 0,
        extras: SparseArray<*>? = null,
        autoStartRadio: Boolean = false
    ) {
        L.i("title = ${useCase.title} , size = ${useCase.list.size} , index = $index")
        this.useCase = useCase
        this.autoStartRadio = autoStartRadio
        sources = extras?.let {
            SparseArray<String>().apply {
                for (i in 0 until it.size()) append(it.keyAt(i), it.valueAt(i)?.toString())
            }
        }
        currentIndex = index
        titleLiveData.value = useCase.title
        applyRule(useCase.rule)
        publishQueue()
        skipToQueueItem(index)
    }

    fun updateQueueTitle(title: String) {
        titleLiveData.value = title
    }

    /**
     * Makes the item at [index] current and fetches it; an index outside the queue is ignored.
     */
    fun skipToQueueItem(index: Int) {
        L.i("index = $index")
        val mediaQueue = useCase.mediaQueue
        if (index !in mediaQueue.indices) return
        currentIndex = index
        callback?.onCurrentMediaChanged(mediaQueue[index])
        callback?.onCurrentIndexInvalidate()
        if (castSessionAvailable) {
            fetchCastInfo(0)
            return
        }
        val requested = useCase
        requested.fetchMedia(index, object : MediaUseCase.MediaListener {
            override fun onSuccess(mediaMetadata: MediaMetadataCompat) {
                if (requested !== useCase) return
                publishQueue()
                if (index == currentIndex) callback?.onCurrentMediaReady(mediaMetadata)
            }

            override fun onRemove(mediaId: String) {
                if (requested === useCase) remove(listOf(mediaId))
            }

            override fun onFailure(message: String, ignore: Boolean) {
                if (requested !== useCase || index != currentIndex) return
                // An ignored failure has already posted its own event.
                if (!ignore && message.isNotEmpty()) {
                    EventBus.getDefault().postSticky(QueueEvent.ErrorMessage(message))
                }
                callback?.onCurrentMediaFail()
            }
        })
    }

    /**
     * Next item after the current one has ended: repeat one plays it again.
     */
    fun autoSkipToNext() = skipToNext(true)

    fun skipToNext(auto: Boolean) {
        L.i("auto = $auto")
        if (auto && repeatMode.value == PlaybackStateCompat.REPEAT_MODE_ONE) {
            skipToQueueItem(currentIndex)
            return
        }
        val next = nextIndex()
        if (next != null) skipToQueueItem(next) else queueIsEnd()
    }

    /**
     * The item before the current one; at the start of a queue that does not repeat all, the
     * current item starts again.
     */
    fun skipToPrevious(auto: Boolean) {
        L.i("auto = $auto")
        val position = playOrder.indexOf(currentIndex)
        val previous = playOrder.getOrNull(position - 1)
            ?: if (repeatMode.value == PlaybackStateCompat.REPEAT_MODE_ALL) playOrder.lastOrNull() else null
        skipToQueueItem(previous ?: currentIndex)
    }

    fun setRepeatMode(repeatMode: Int) {
        repeatModeLiveData.value = repeatMode
        saveQueueRule()
    }

    fun setShuffleMode(shuffleMode: Int) {
        shuffleModeLiveData.value = shuffleMode
        playOrder = buildPlayOrder()
        saveQueueRule()
    }

    /**
     * Removes the items of [mediaIds]. When the current item goes, the one that takes its place
     * plays.
     */
    fun remove(mediaIds: List<String>) {
        val mediaQueue = useCase.mediaQueue
        val ids = mediaQueue.map { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "" }
        val currentRemoved = ids.getOrNull(currentIndex) in mediaIds
        val removedBefore = ids.take(currentIndex).count { it in mediaIds }
        useCase.removeMediaItems(mediaIds)
        currentIndex -= removedBefore
        playOrder = buildPlayOrder()
        publishQueue()
        if (!currentRemoved) {
            callback?.onCurrentIndexInvalidate()
            return
        }
        val size = useCase.mediaQueue.size
        when {
            currentIndex < size -> skipToQueueItem(currentIndex)
            size > 0 && repeatMode.value == PlaybackStateCompat.REPEAT_MODE_ALL -> skipToQueueItem(0)
            else -> {
                currentIndex = maxOf(size - 1, 0)
                queueIsEnd()
            }
        }
    }

    /**
     * Moves the item at [fromIndex] to [toIndex]; the current item stays current.
     */
    fun move(fromIndex: Int, toIndex: Int) {
        val size = useCase.mediaQueue.size
        if (fromIndex !in 0 until size || toIndex !in 0 until size) return
        useCase.moveMediaItem(fromIndex, toIndex)
        currentIndex = when {
            fromIndex == currentIndex -> toIndex
            fromIndex < currentIndex && toIndex >= currentIndex -> currentIndex - 1
            fromIndex > currentIndex && toIndex <= currentIndex -> currentIndex + 1
            else -> currentIndex
        }
        playOrder = buildPlayOrder()
        publishQueue()
        callback?.onCurrentIndexInvalidate()
    }

    fun updatePlayRecord(mediaId: String) {
        val index = useCase.list.indexOfFirst { it.id == mediaId }
        if (index >= 0) useCase.updatePlayRecord(index)
    }

    /**
     * Fetches the cast info of the queue from the current item on; [currentPosition] is where the
     * receiver starts it.
     */
    fun fetchCastInfo(currentPosition: Long) {
        useCase.fetchCastInfo(currentIndex, object : MediaUseCase.CastListener {
            override fun onSuccess(castInfo: CastInfo, isOverSize: Boolean) {
                if (isOverSize) EventBus.getDefault().postSticky(OverSizeEvent())
                callback?.onCastInfoReady(castInfo, currentPosition)
            }

            override fun onFailure(showMessage: String, ignore: Boolean) {
                if (!ignore) EventBus.getDefault().postSticky(InnerMediaEvent(showMessage))
            }
        })
    }

    /**
     * Saves the queue and which use case it belongs to; a podcast queue also keeps its index.
     */
    suspend fun storeQueue() {
        val useCase = useCase
        val index = currentIndex
        useCase.storeQueue()
        GarlavioPreferences.getInstance().apply {
            if (useCase is PodcastMediaUseCase) {
                setMediaUseCase(USE_CASE_PODCAST)
                setPodcastQueueIndexData(JSONObject().put("index", index).toString())
            } else {
                setMediaUseCase(USE_CASE_MUSIC)
            }
        }
    }

    /**
     * Loads the stored queue without playing it; an empty store leaves the queue as it is.
     */
    suspend fun restoreQueue() {
        val preferences = GarlavioPreferences.getInstance()
        val restored = if (preferences.mediaUseCase == USE_CASE_PODCAST) PodcastMediaUseCase() else MusicMediaUseCase()
        restored.restoreQueue()
        if (restored.list.isEmpty()) return
        val index = if (restored is PodcastMediaUseCase) {
            JSONObject(preferences.podcastQueueIndexData).optInt("index", 0)
        } else 0
        useCase = restored
        currentIndex = index.coerceIn(0, restored.list.size - 1)
        titleLiveData.value = restored.title
        applyRule(restored.rule)
        publishQueue()
        callback?.onCurrentMediaChanged(currentQueueItem)
        callback?.onCurrentIndexInvalidate()
    }

    private fun queueIsEnd() {
        L.p()
        if (autoStartRadio && GarlavioPreferences.getInstance().isFirstTimeAutoRecomm) {
            EventBus.getDefault().postSticky(QueueEvent.CheckAutoStartRadio())
        }
        callback?.onQueueIsEnd()
    }

    private fun nextIndex(): Int? {
        val position = playOrder.indexOf(currentIndex)
        return playOrder.getOrNull(position + 1)
            ?: if (repeatMode.value != PlaybackStateCompat.REPEAT_MODE_NONE) playOrder.firstOrNull() else null
    }

    private fun applyRule(rule: QueueRule) {
        repeatModeLiveData.value = when (rule) {
            QueueRule.REPEAT_NONE -> PlaybackStateCompat.REPEAT_MODE_NONE
            else -> PlaybackStateCompat.REPEAT_MODE_ALL
        }
        shuffleModeLiveData.value = when (rule) {
            QueueRule.REPEAT_SHUFFLE -> PlaybackStateCompat.SHUFFLE_MODE_ALL
            else -> PlaybackStateCompat.SHUFFLE_MODE_NONE
        }
        playOrder = buildPlayOrder()
    }

    private fun buildPlayOrder(): List<Int> {
        val indices = useCase.mediaQueue.indices.toList()
        if (shuffleMode.value != PlaybackStateCompat.SHUFFLE_MODE_ALL || currentIndex !in indices) return indices
        return listOf(currentIndex) + (indices - currentIndex).shuffled()
    }

    /**
     * Repeat one has no rule of its own, so it is not saved.
     */
    private fun saveQueueRule() {
        val rule = when {
            shuffleMode.value == PlaybackStateCompat.SHUFFLE_MODE_ALL -> QueueRule.REPEAT_SHUFFLE
            repeatMode.value == PlaybackStateCompat.REPEAT_MODE_ALL -> QueueRule.REPEAT_ALL
            repeatMode.value == PlaybackStateCompat.REPEAT_MODE_NONE -> QueueRule.REPEAT_NONE
            else -> null
        }
        rule?.let { useCase.saveQueueRule(it) }
    }

    private fun publishQueue() {
        queueLiveData.value = useCase.mediaQueue.toList()
    }

    companion object {
        private const val USE_CASE_MUSIC = 0
        private const val USE_CASE_PODCAST = 1
    }
}
