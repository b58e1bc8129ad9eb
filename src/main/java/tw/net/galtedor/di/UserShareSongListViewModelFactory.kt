/*
 * Builds a UserShareSongListViewModel from the Android application and the
 * UserShareSongListRepository resolved in the given Koin scope.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.my.shared.data.UserShareSongListRepository
import tw.net.galtedor.v10.my.shared.presentation.UserShareSongListViewModel

class UserShareSongListViewModelFactory : Function2<Scope, ParametersHolder, UserShareSongListViewModel> {
    /**
     * The application goes first to match the constructor, this requires Koin to hold an Android
     * context, and the params holder is ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UserShareSongListViewModel = UserShareSongListViewModel(
        scope.androidApplication(),
        scope.get<UserShareSongListRepository>()
    )

    companion object {
        val instance = UserShareSongListViewModelFactory()
    }
}
