/*
 * Exposes the Chinese and English pron indexes from PronIndexRepository as LiveData. Each list is
 * fetched on its first request, and the reference is cached so later calls return the same object.
 * getPronIndexes maps a page number to one of the two lists. isLoading passes the repository's
 * flag through unchanged.
 */
package tw.net.galtedor.v10.search.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.search.domain.PronIndexRepository
import tw.net.galtedor.v10.search.domain.model.PronIndex

class PronIndexViewModel(private val repository: PronIndexRepository) : ViewModel() {
    private lateinit var chineseIndexes: LiveData<ArrayList<PronIndex>>
    private lateinit var englishIndexes: LiveData<ArrayList<PronIndex>>


    fun getChineseIndexes(): LiveData<ArrayList<PronIndex>> {
        L.p()

        // The repository property is read only once, so whatever it returns on later reads is not
        // picked up here.
        if (!::chineseIndexes.isInitialized) {
            chineseIndexes = repository.chinesePronIndexes
        }

        return chineseIndexes
    }

    fun getEnglishIndexes(): LiveData<ArrayList<PronIndex>> {
        L.p()
        if (!::englishIndexes.isInitialized) {
            englishIndexes = repository.englishPronIndexes
        }
        return englishIndexes
    }

    fun getPronIndexes(page: Int): LiveData<ArrayList<PronIndex>> {
        L.d(TAG, "page = $page")
        // Only page 0 selects Chinese; any other value, such as 1 or -1, selects English.
        return if (page == 0) {
            getChineseIndexes()
        } else {
            getEnglishIndexes()
        }
    }

    override fun onCleared() {
        super.onCleared()
        L.p()
    }

    val isLoading: LiveData<Boolean>
        get() = repository.isLoading

    companion object {
        private val TAG = PronIndexViewModel::class.java.simpleName
    }
}
