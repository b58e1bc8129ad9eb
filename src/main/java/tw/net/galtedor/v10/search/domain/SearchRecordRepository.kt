/*
 * Manages stored search records and hot keywords: reads return MutableLiveData lists, while add,
 * delete and clear change the stored records.
 */
package tw.net.galtedor.v10.search.domain

import androidx.lifecycle.MutableLiveData

interface SearchRecordRepository {

    fun getSearchRecords(): MutableLiveData<ArrayList<String>>

    fun getHotKeywords(size: Int): MutableLiveData<ArrayList<String>>

    fun addSearchRecord(record: String)

    fun deleteSearchRecord(record: String)

    fun clearSearchRecords()

}
