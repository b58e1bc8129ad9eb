/*
 * Subscribes to the inherited event-list observable for an id. Each listed item becomes a channel
 * or episode event, chosen by the response's event type. The list is then posted together with the
 * event's title. A null list still posts an empty list, and a null event posts an empty title.
 * Errors go to the inherited exception value. The subscription joins the inherited
 * compositeDisposable, so disposing that container ends it.
 */
package tw.net.galtedor.podcast.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.data.model.EventResponse
import tw.net.galtedor.podcast.domain.EventRepository
import tw.net.galtedor.podcast.domain.model.Event
import tw.net.galtedor.v10.api.service.PodcastApiService

class EventRepositoryImpl(apiService: PodcastApiService) : EventRepository(apiService){

   /**
    * Backs getTitle. It is written with postValue, so it can be updated from the subscription's
    * thread.
    */
   private val mutableTitle = MutableLiveData<String>()
    override fun getTitle(): LiveData<String> = mutableTitle

    override fun doRequest(id: String) {
        getEventListObservable(id).subscribeBy(
            onError = {
                L.w(it.message)
                exception.value = it
            },
            onNext = { eventResponse ->
                L.d(eventResponse.getEvent().toString())

                val eventList: MutableList<Event> = mutableListOf()

                eventResponse.getEvent()?.list.also { podcastList ->
                    podcastList?.forEach {
                        // Only the type "channel" yields ChannelEvent, and any other type, null
                        // included, yields EpisodeEvent. For example, type "episode" with three
                        // items posts three EpisodeEvents.
                        eventList.add(
                            when(eventResponse.getEvent()?.type) {
                                "channel" -> Event.ChannelEvent(
                                    id = it.id,
                                    name = it.name,
                                    image = it.imageMedium
                                )

                                else -> Event.EpisodeEvent(
                                    id = it.id,
                                    name = it.name,
                                    image = it.imageMedium
                                )
                            }
                        )
                    }
                }

                postData(eventList)
                mutableTitle.postValue(eventResponse.getEvent()?.title ?: "")
            }
        ).addTo(compositeDisposable)
    }
}
