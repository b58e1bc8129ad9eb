/*
 * Keeps the user's search history in GarlavioPreferences and mirrors it in a single LiveData that
 * is created on first use. It also fetches hot keywords from the server. Each add, delete or clear
 * writes to preferences first and then calls getSearchRecords. That call reloads the whole history
 * into the same LiveData, so observers see the change.
 */
package tw.net.galtedor.v10.search.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.garlavio.preferences.GarlavioPreferences
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.search.data.api.GetHotKeywordsApi
import tw.net.galtedor.v10.search.domain.SearchRecordRepository

@Suppress("PrivatePropertyName")
class SearchRecordRepoImpl(cnt: Context) : SearchRecordRepository {

    private val appContext = cnt.applicationContext
    /**
     * Created by the first getSearchRecords call and reused after that, so every caller observes
     * the same instance.
     */
    private var records: MutableLiveData<ArrayList<String>>? = null

    companion object {
        private val LOG_TAG = SearchRecordRepoImpl::class.java.simpleName
    }

    override fun addSearchRecord(record: String) {
        L.d(LOG_TAG, "record = $record")
        GarlavioPreferences.getInstance().addMySearchHistory(record)
        getSearchRecords()
    }

    override fun clearSearchRecords() {
        L.d(LOG_TAG, "")
        GarlavioPreferences.getInstance().cleanMySearchHistory()
        getSearchRecords()
    }

    override fun deleteSearchRecord(record: String) {
        L.d(LOG_TAG, "record = $record")
        GarlavioPreferences.getInstance().removeKeywordFromMySearchHistory(record)
        getSearchRecords()
    }

    override fun getHotKeywords(size: Int): MutableLiveData<ArrayList<String>> {
        L.d(LOG_TAG, "size = $size")
        // Each call returns a new LiveData that stays empty until the API callback delivers the
        // list.
        val data = MutableLiveData<ArrayList<String>>()
        GetHotKeywordsApi(appContext).execute(size, object : GetHotKeywordsApi.Callback{
            override fun onFinish(list: ArrayList<String>) {
                data.value = list
            }
        })
        return data
    }

    override fun getSearchRecords(): MutableLiveData<ArrayList<String>> {
        L.d(LOG_TAG, "")
        if (records == null) {
            records = MutableLiveData()
        }
        // The full history list replaces the value each time, and the assignment must run on the
        // main thread.
        records?.value = GarlavioPreferences.getInstance().mySearchHistory
        L.d(LOG_TAG, "${records?.value}")
        // Cannot be null here, because the check above creates it when missing.
        return records!!
    }
}
