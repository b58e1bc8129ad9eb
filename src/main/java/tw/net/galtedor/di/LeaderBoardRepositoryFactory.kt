/*
 * Koin definition that builds LeaderBoardRepositoryImpl from two scope lookups, UxApiService then
 * DownloadedSongDao, passed in that order.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.v10.db.dao.DownloadedSongDao

class LeaderBoardRepositoryFactory : Function2<Scope, ParametersHolder, LeaderBoardRepository> {
    /**
     * Each scope.get throws a Koin definition error if its type is not registered, so both types
     * must be declared in a loaded module.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LeaderBoardRepository = tw.net.galtedor.leaderboard.data.LeaderBoardRepositoryImpl(
            scope.get<tw.net.galtedor.v10.api.service.UxApiService> (),
            scope.get<DownloadedSongDao> ()
    )

    companion object {
        val instance = LeaderBoardRepositoryFactory()
    }
}
