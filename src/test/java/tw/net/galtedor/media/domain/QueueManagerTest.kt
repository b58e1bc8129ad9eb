/*
 * Drives QueueManager with a fake media use case and records what it reports back to a fake media
 * service. Each queue is a list of Music items named by id. Fetching answers at once: "gone" is
 * removed by the server, "bad" fails, and any other id succeeds. Tests call updateQueue, skips,
 * mode changes, move and remove in turn. They then check the ids readied, the queue-end and
 * failure counts, the queue's order and the rules the use case was asked to save. setUp resets
 * SystemConfig, the preferences and EventBus sticky events so that no state carries over between
 * tests.
 */
package tw.net.galtedor.media.domain

import android.app.Application
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.garlavio.commondata.SystemConfig
import com.garlavio.preferences.GarlavioPreferences
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tw.net.galtedor.media.domain.model.Audio
import tw.net.galtedor.media.domain.model.CastInfo
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.domain.usecase.common.MediaUseCase
import tw.net.galtedor.media.event.QueueEvent

/**
 * The queue rules of the media service: order, repeat, shuffle, move and remove. The use case
 * below answers every fetch at once, as the repositories do once the media is found.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QueueManagerTest {

    /**
     * Any access to one of its three repositories throws, so a test that reached one would fail.
     */
    private class Queue(ids: List<String>, override val rule: QueueRule) : MediaUseCase() {
        override val title = "queue"
        override val list: MutableList<Audio> = ids.map { Music(it, name = it) }.toMutableList()
        override val remoteMediaRepository: RemoteMediaRepository<*, *> get() = error("no server here")
        override val localMediaRepository: LocalMediaRepository<*> get() = error("no store here")
        override val castMediaRepository: CastMediaRepository<*, *> get() = error("no cast here")
        val savedRules = mutableListOf<QueueRule>()

        /**
         * Each outcome uses the listener the same way a repository would once it had looked up the
         * item.
         */
        override fun fetchRemoteMedia(index: Int, listener: MediaListener) {
            when (val id = list[index].id) {
                "gone" -> listener.onRemove(id)
                "bad" -> listener.onFailure("cannot play $id")
                else -> notifySuccess(index, list[index], listener)
            }
        }

        /**
         * Routes local fetches to the same answers as remote ones.
         */
        override fun fetchLocalMedia(index: Int, listener: MediaListener, isRemoteFailed: Boolean, remoteFailMessage: String?) =
            fetchRemoteMedia(index, listener)

        override fun handleRemoteMediaInfoError(audio: Audio, code: Int?, message: String?, listener: MediaListener) {}
        override fun handleRemoteMediaUriError(audio: Audio, code: Int?, message: String?, listener: MediaListener) {}
        override fun updatePlayRecord(index: Int) {}
        override fun saveQueueRule(queueRule: QueueRule) {
            savedRules.add(queueRule)
        }
    }

    /** What the media service is told. */
    private class Service : QueueManager.Callback {
        /**
         * Records the media id of each readied item in order; ended and failed count queue-end and
         * failure callbacks.
         */
        val ready = mutableListOf<String>()
        var ended = 0
        var failed = 0
        override fun onCastInfoReady(castInfo: CastInfo, currentPosition: Long) {}
        override fun onCurrentIndexInvalidate() {}
        override fun onCurrentMediaChanged(mediaMetadata: MediaMetadataCompat) {}
        override fun onCurrentMediaFail() { failed++ }
        override fun onCurrentMediaReady(mediaMetadata: MediaMetadataCompat) {
            ready.add(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        }
        override fun onQueueIsEnd() { ended++ }
    }

    private lateinit var manager: QueueManager
    private val service = Service()

    @Before
    fun setUp() {
        SystemConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication())
        GarlavioPreferences.instance = null
        // Removes sticky events from the default bus, so the error message read in a later test
        // can only come from that test.
        EventBus.getDefault().removeAllStickyEvents()
        manager = QueueManager().apply { addListener(service) }
    }

    /**
     * Builds the queue and hands it to the manager starting at index, which readies that item at
     * once.
     */
    private fun play(ids: List<String>, rule: QueueRule, index: Int = 0) =
        Queue(ids, rule).also { manager.updateQueue(it, index) }

    private fun queueIds() = manager.queue.value!!.map { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }

    private fun currentId() = manager.currentQueueItem.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

    @Test
    fun withoutRepeatTheQueuePlaysInOrderAndEnds() {
        // Traced: b is readied first, then c; the next auto skip runs past the end and reports the
        // queue's end instead of readying anything.
        play(listOf("a", "b", "c"), QueueRule.REPEAT_NONE, 1)
        manager.autoSkipToNext()
        manager.autoSkipToNext()
        assertEquals(listOf("b", "c"), service.ready)
        assertEquals(1, service.ended)

        // Going back from c readies b, then a; going back again at the start readies a once more.
        manager.skipToPrevious(false)
        assertEquals("b", service.ready.last())
        manager.skipToPrevious(false)
        manager.skipToPrevious(false)
        // At the start of the queue the first item starts again.
        assertEquals(listOf("b", "c", "b", "a", "a"), service.ready)
    }

    @Test
    fun repeatAllWrapsAroundAndRepeatOneReplaysOnlyWhenTheItemEnds() {
        // Traced: c, then skipToNext wraps to a, and skipToPrevious wraps back to c.
        play(listOf("a", "b", "c"), QueueRule.REPEAT_ALL, 2)
        manager.skipToNext(false)
        manager.skipToPrevious(false)
        assertEquals(listOf("c", "a", "c"), service.ready)

        // With repeat-one, the item ending by itself replays c, but a skip the user asks for still
        // moves on to a, and the queue never ends.
        manager.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)
        manager.autoSkipToNext()
        manager.skipToNext(false)
        assertEquals(listOf("c", "a", "c", "c", "a"), service.ready)
        assertEquals(0, service.ended)
    }

    @Test
    fun shuffleStartsAtTheChosenItemAndPlaysEachItemOnce() {
        val ids = listOf("a", "b", "c", "d", "e", "f")
        // The shuffle rule turns shuffle mode on, and playback begins at d, the item at index 3.
        play(ids, QueueRule.REPEAT_SHUFFLE, 3)
        assertEquals(PlaybackStateCompat.SHUFFLE_MODE_ALL, manager.shuffleMode.value)
        // Five auto skips bring the total to six readied items, each id exactly once.
        repeat(ids.size - 1) { manager.autoSkipToNext() }
        assertEquals("d", service.ready.first())
        assertEquals(ids.toSet(), service.ready.toSet())
        // The list itself keeps its order.
        assertEquals(ids, queueIds())

        // With shuffle off, the next item follows the list's own order and wraps: if f was last, a
        // follows.
        manager.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE)
        val current = ids.indexOf(service.ready.last())
        manager.skipToNext(false)
        assertEquals(ids[(current + 1) % ids.size], service.ready.last())
    }

    @Test
    fun movingItemsKeepsTheCurrentItemCurrent() {
        play(listOf("a", "b", "c", "d"), QueueRule.REPEAT_ALL, 1)
        // Moving b from 1 to 3 gives a, c, d, b, and the current index follows b to 3.
        manager.move(1, 3)
        assertEquals(listOf("a", "c", "d", "b"), queueIds())
        assertEquals(3, manager.currentIndex)
        // Moving a from 0 to the end shifts b down to index 2, so b is still current and skipping
        // next readies a.
        manager.move(0, 3)
        assertEquals(listOf("c", "d", "b", "a"), queueIds())
        assertEquals("b", currentId())
        manager.skipToNext(false)
        assertEquals("a", service.ready.last())
    }

    @Test
    fun removingItemsShiftsTheCurrentItemOrPlaysTheOneThatTakesItsPlace() {
        // Removing a, which comes before the current item, shifts the current item without
        // readying anything new.
        play(listOf("a", "b", "c", "d"), QueueRule.REPEAT_NONE, 2)
        manager.remove(listOf("a"))
        assertEquals(listOf("b", "c", "d"), queueIds())
        assertEquals("c", currentId())
        assertEquals(listOf("c"), service.ready)

        // Removing the current c makes d, which takes its place, become ready.
        manager.remove(listOf("c"))
        assertEquals(listOf("c", "d"), service.ready)

        // Emptying the queue reports its end once.
        manager.remove(listOf("b", "d"))
        assertTrue(queueIds().isEmpty())
        assertEquals(1, service.ended)
    }

    @Test
    fun anItemTheServerTakesAwayIsSkippedAndAFailureIsReported() {
        // The server takes away "gone", which drops it from the queue, so b is readied in its
        // place.
        play(listOf("gone", "b"), QueueRule.REPEAT_NONE)
        assertEquals(listOf("b"), queueIds())
        assertEquals(listOf("b"), service.ready)

        // "bad" fails, which counts one failure and posts the listener's message as a sticky
        // ErrorMessage.
        play(listOf("bad"), QueueRule.REPEAT_NONE)
        assertEquals(1, service.failed)
        assertEquals("cannot play bad", EventBus.getDefault().getStickyEvent(QueueEvent.ErrorMessage::class.java).message)
    }

    @Test
    fun playModesAreSavedAsTheQueueRuleOfTheNextQueue() {
        // Four mode changes give three saved rules: turning shuffle on saves REPEAT_SHUFFLE,
        // turning it off saves REPEAT_ALL again, and the list ends with REPEAT_NONE from the last
        // call.
        val queue = play(listOf("a", "b"), QueueRule.REPEAT_ALL)
        manager.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_ALL)
        manager.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE)
        manager.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)
        manager.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE)
        assertEquals(listOf(QueueRule.REPEAT_SHUFFLE, QueueRule.REPEAT_ALL, QueueRule.REPEAT_NONE), queue.savedRules)
    }
}
