/*
 * Builds SearchRecordViewModel with the given repository for ViewModelProvider. modelClass is
 * ignored, so this type is returned for any requested class.
 */
package tw.net.galtedor.v10.search.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.SearchRecordRepository

class SearchRecordViewModelFactory(private val repository: SearchRecordRepository) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchRecordViewModel(repository) as T
    }
}
