package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.v10.db.dao.DownloadedSongDao

/**
 * Koin definition. Unlike the podcast factories, this DAO comes from Koin rather than AppDatabase,
 * so a DownloadedSongDao definition must be registered.
 */
class LeaderBoardRepositoryFactory : Function2<Scope, ParametersHolder, LeaderBoardRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): LeaderBoardRepository = tw.net.galtedor.leaderboard.data.LeaderBoardRepositoryImpl(
            p1.get<tw.net.galtedor.v10.api.service.UxApiService> (),
            p1.get<DownloadedSongDao> ()
    )

    companion object {
        val instance = LeaderBoardRepositoryFactory()
    }
}
