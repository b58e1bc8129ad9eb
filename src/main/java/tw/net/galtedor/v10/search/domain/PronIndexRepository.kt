/*
 * Exposes pronunciation index lists as observable LiveData, one full list and one per language,
 * plus a loading flag observers can watch.
 */
package tw.net.galtedor.v10.search.domain

import androidx.lifecycle.LiveData
import tw.net.galtedor.v10.search.domain.model.PronIndex

interface PronIndexRepository {

    val pronIndexes: LiveData<ArrayList<PronIndex>>
    val chinesePronIndexes: LiveData<ArrayList<PronIndex>>
    val englishPronIndexes: LiveData<ArrayList<PronIndex>>

    val isLoading: LiveData<Boolean>
}
