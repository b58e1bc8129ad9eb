/*
 * Serves search history and hot keywords from SearchRecordRepository as LiveData, and forwards
 * deletes and clears to it. It registers with the default EventBus on construction and unregisters
 * in onCleared. While the ViewModel lives, AddSearchRecordEvent posts reach it on the main thread
 * and are stored through the repository. Both lists are fetched once and cached.
 */
package tw.net.galtedor.v10.search.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.search.domain.SearchRecordRepository

class SearchRecordViewModel(private val repository: SearchRecordRepository) : ViewModel() {
    private lateinit var hotKeywords: MutableLiveData<ArrayList<String>>
    private lateinit var searchRecords: MutableLiveData<ArrayList<String>>
    fun getSearchRecords(): LiveData<ArrayList<String>> {
        L.i(TAG, "")
        if (!::searchRecords.isInitialized) {
            searchRecords = repository.getSearchRecords()
        }
        return searchRecords
    }

    fun getHotKeywords(): LiveData<ArrayList<String>> {
        L.i(TAG, "")
        if (!::hotKeywords.isInitialized) {
            // Asks for 10 hot keywords; because the result is cached, that count is fixed from the
            // first call onward.
            hotKeywords = repository.getHotKeywords(10)
        }
        return hotKeywords
    }

    fun deleteSearchRecord(record: String) {
        L.i(TAG, "record = $record")
        // This only forwards to the repository; this class never changes searchRecords itself.
        repository.deleteSearchRecord(record)
    }

    fun clearSearchRecords() {
        L.i(TAG, "")
        repository.clearSearchRecords()
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddSearchRecordEvent(event: Event.AddSearchRecordEvent) {
        val keyword = event.keyword
        repository.addSearchRecord(keyword)
    }

    override fun onCleared() {
        super.onCleared()
        L.i(TAG, "")
        //有Subscribe一定要unRegister
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private val TAG = SearchRecordViewModel::class.java.simpleName
    }

    init {
        // EventBus throws on register for a class with no @Subscribe method;
        // onAddSearchRecordEvent meets that requirement.
        EventBus.getDefault().register(this)
    }
}
