/*
 * Supplies the theme home page with data from `ThemeRepository`. The home content is cached across
 * calls, while message and loading state are passed straight through.
 */
package tw.net.galtedor.theme.presentation

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.theme.domain.ThemeRepository
import tw.net.galtedor.theme.domain.model.HomeContent

class ThemeViewModel(val repository: ThemeRepository) : ViewModel() {

    private lateinit var homeContent: LiveData<HomeContent>

    var listStatus : Parcelable? = null
    fun getHomeContent() : LiveData<HomeContent> {
        L.p()
        // A new repository request is made only when nothing is cached yet or the cached LiveData
        // still has no value.
        if( !this::homeContent.isInitialized || homeContent.value == null) {
            homeContent = repository.getThemeHome()
        }
        return homeContent
    }

    fun getMessage() : LiveData<String> {
        return repository.getMessage()
    }

    fun isLoading() : LiveData<Boolean> {
        return repository.isLoading()
    }
    override fun onCleared() {
        super.onCleared()
        L.p()
    }
}
