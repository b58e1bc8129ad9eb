/*
 * Supplies ExpertSongListViewModel instances built from the application and the two repositories
 * held by this factory.
 */
package tw.net.galtedor.v10.fragment.expert

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.profile.data.ProfileRepositoryImpl

class ExpertFactory(
    val application: Application,
    private val expertSongListRepositoryImpl: ExpertSongListRepositoryImpl,
    private val profileRepositoryImpl: ProfileRepositoryImpl
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Every requested class gets an ExpertSongListViewModel; the unchecked cast holds only when
     * that class is the one asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ExpertSongListViewModel(application, expertSongListRepositoryImpl, profileRepositoryImpl) as T
    }
}
