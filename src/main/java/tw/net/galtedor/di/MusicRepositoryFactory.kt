/*
 * Assembles MusicRepositoryImpl from the application context and two DAOs resolved by type. Each
 * DAO needs its own definition in the scope, such as one backed by CollectedDaoFactory or
 * DownloadedSongDaoFactory, otherwise this resolution throws.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.common.MusicRepository
import tw.net.galtedor.common.MusicRepositoryImpl
import tw.net.galtedor.v10.db.dao.CollectedDao
import tw.net.galtedor.v10.db.dao.DownloadedSongDao

object MusicRepositoryFactory : (Scope, ParametersHolder) -> MusicRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MusicRepository {
        return MusicRepositoryImpl(
                context = scope.androidContext(),
                collectDao = scope.get<CollectedDao>(),
                downloadedSongDao = scope.get<DownloadedSongDao>()
        )
    }
}
