/*
 * Loads a radio station's songs through RadioRepository and publishes the loading state, error
 * messages and the loaded radio with its songs as one-shot events. Each loadRadioMusic call sets
 * loading to true before the request. The callback sets it back to false on both failure and
 * success. On success the radio gets the recommended flag and is passed to RadioHelper with the
 * first song's artist name before it is published.
 */
package tw.net.galtedor.radio.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.hadilq.liveevent.LiveEvent

import kotlin.Pair

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.radio.domain.RadioRepository
import tw.net.galtedor.radio.domain.model.Radio

class RadioViewModel(private val radioRepository: RadioRepository) : ViewModel() {
    init {
        L.d(hashCode().toString())
    }

    /**
     * A LiveEvent hands each value to observers once instead of replaying it, and the public
     * LiveData getters keep the setters private.
     */
    private val loadingEvent = LiveEvent<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = loadingEvent

    private val messageEvent = LiveEvent<String>()
    val message: LiveData<String>
        get() = messageEvent

    private val radioEvent = LiveEvent<Pair<Radio, List<Music>>>()
    val radio: LiveData<Pair<Radio, List<Music>>>
        get() = radioEvent

    fun loadRadioMusic(
        type: String,
        id: String,
        name: String,
        isRecommended: Boolean = false,
    ) {
        L.i("type = $type , id = $id , name = $name")

        loadingEvent.setValue(true)

        radioRepository.getRecommendSongs(type, id, name, object : RadioRepository.Callback {
            override fun onFailure(message: String) {
                L.w(message)
                loadingEvent.setValue(false)
                messageEvent.setValue(message)
            }

            override fun onSuccess(pair: Pair<Radio, List<Music>>) {
                val musicList = pair.second
                L.i("size = ${musicList.size}")
                // With an empty song list the artist name falls back to an empty string, so
                // musicList[0] is only read when at least one song exists.
                val artistName = when (musicList.isEmpty()) {
                    true -> ""
                    else -> musicList[0].artistName
                }
                pair.first.isRecommended = isRecommended
                RadioHelper.setRadio(pair.first, artistName)

                // The radio is emitted before loading turns false, so observers receive the result
                // before the loading indicator clears.
                radioEvent.setValue(pair)
                loadingEvent.setValue(false)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        L.d(hashCode().toString())
    }
}
