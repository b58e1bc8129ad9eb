/*
 * Builds the repository layer of the app's Koin dependency graph by adding one factory definition
 * for each data source to a Koin Module supplied by the caller. The object is itself a function
 * from Module to Unit. It can be passed wherever a Module.() -> Unit declaration block is
 * expected, or called directly as AppModuleRepositories(module). Each definition comes from a
 * separate factory object, either the object itself or its instance property, and Koin keys it by
 * the type that factory returns. Nothing is built here: instances are created only when a consumer
 * asks Koin for one of those types.
 */
package tw.net.galtedor.di

import org.koin.core.module.Module
import tw.net.galtedor.album.domain.AlbumRepository
import tw.net.galtedor.appflip.domain.AppFlipRepository
import tw.net.galtedor.article.domain.ArticleRepository
import tw.net.galtedor.billing.domain.BillingRepository
import tw.net.galtedor.common.MusicRepository
import tw.net.galtedor.expert.domain.ExpertSongsRepository
import tw.net.galtedor.general.domain.SongListRepository
import tw.net.galtedor.home.domain.HomeRepository
import tw.net.galtedor.home.domain.SideMenuRepository
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.log.device.DeviceRepository
import tw.net.galtedor.log.kpi.KpiLogRepository
import tw.net.galtedor.log.play.PlayLogRepository
import tw.net.galtedor.lossless.data.LosslessDetailRepositoryImpl
import tw.net.galtedor.lossless.domain.LosslessRepository
import tw.net.galtedor.media.MediaKpiListener
import tw.net.galtedor.media.PrefetchListener
import tw.net.galtedor.media.data.CastMusicRepository
import tw.net.galtedor.media.data.CastPodcastRepository
import tw.net.galtedor.media.data.LocalMusicRepository
import tw.net.galtedor.media.data.LocalPodcastRepository
import tw.net.galtedor.media.data.RemoteMusicRepository
import tw.net.galtedor.media.data.RemotePodcastRepository
import tw.net.galtedor.member.data.InvalidAwardRepository
import tw.net.galtedor.member.data.ValidAwardRepository
import tw.net.galtedor.member.domain.ActivityRepository
import tw.net.galtedor.member.domain.MemberCenterRepository
import tw.net.galtedor.newrelease.domain.AlbumInfoRepository
import tw.net.galtedor.newrelease.domain.AlbumsRepository
import tw.net.galtedor.notification.domain.NotificationRepository
import tw.net.galtedor.overview.domain.OverviewRepository
import tw.net.galtedor.player.domain.LyricRepository
import tw.net.galtedor.podcast.domain.ChannelRepository
import tw.net.galtedor.podcast.domain.DailyRecommendRepository
import tw.net.galtedor.podcast.domain.EventRepository
import tw.net.galtedor.podcast.domain.HashTagChannelRepository
import tw.net.galtedor.podcast.domain.HashTagEpisodeRepository
import tw.net.galtedor.podcast.domain.MyPodcastRepository
import tw.net.galtedor.podcast.domain.PodcastDownloadListRepository
import tw.net.galtedor.podcast.domain.PodcastEpisodeRepository
import tw.net.galtedor.podcast.domain.PodcastHomePageRepository
import tw.net.galtedor.podcast.domain.PodcastNewChannelListRepository
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.domain.PodcastPodcasterRepository
import tw.net.galtedor.podcast.domain.PodcastRecentPlayedRepository
import tw.net.galtedor.podcast.domain.PodcastRepository
import tw.net.galtedor.podcast.domain.TopicChannelRepository
import tw.net.galtedor.profile.domain.ProfileRepository
import tw.net.galtedor.recommend.domain.DynamicSongRepository
import tw.net.galtedor.recommend.domain.RecommendRepository
import tw.net.galtedor.recommend.domain.RecommendSearchRepository
import tw.net.galtedor.recommend.domain.RecommendSingerRepository
import tw.net.galtedor.search.domain.AutoCompleteRepository
import tw.net.galtedor.theme.domain.ThemeRepository
import tw.net.galtedor.theme.domain.ThemeSongListRepository
import tw.net.galtedor.v10.edit.domain.NamingRepository
import tw.net.galtedor.v10.editorial.domain.EditorialRepository
import tw.net.galtedor.v10.fragment.expert.ExpertSongListRepository
import tw.net.galtedor.v10.musiclist.domain.MusicListRepository
import tw.net.galtedor.v10.my.collected.radio.domain.RadioRepository
import tw.net.galtedor.v10.my.music.domain.MyRepository
import tw.net.galtedor.v10.search.domain.PronIndexRepository
import tw.net.galtedor.v10.setting.domain.SettingRepository

// Registers every repository as a factory definition in the root scope.
object AppModuleRepositories : Function1<Module, Unit> {
    /**
     * Only adds definitions to the given module and returns nothing. The module still has to be
     * loaded into a Koin application before any of these types can be resolved.
     */
    override operator fun invoke(module: Module) {
        // Each factory object resolves its own dependencies from the scope only when the type is
        // requested, so these definitions can appear in any order. Being factories, every
        // injection receives a fresh instance, so none of these objects share state between
        // callers.
        module.factory(definition = ActivityRepositoryFactory.instance)
        // This factory object is passed itself rather than through an instance property. That
        // compiles only because the object is a value of Koin's definition function type, which
        // takes a Scope receiver and a ParametersHolder and returns the repository. Both forms
        // register in the same way.
        module.factory(definition = AlbumRepositoryFactory)
        module.factory(definition = AlbumsRepositoryFactory.instance)
        module.factory(definition = AlbumInfoRepositoryFactory.instance)
        // The reified type parameter of factory is inferred from the definition. If a factory
        // declares an implementation class as its return type rather than a domain interface, that
        // definition can be resolved only by that class. The declared return type of each factory
        // therefore decides what injection sites can request.
        module.factory(definition = AppFlipRepositoryFactory.instance)
        module.factory(definition = ArticleRepositoryFactory.instance)
        module.factory(definition = AutoCompleteRepositoryFactory.instance)
        module.factory(definition = BillingRepositoryFactory.instance)
        module.factory(definition = CastMusicRepositoryFactory.instance)
        // Cast, local and remote music and podcast sources are registered as separate definitions.
        // Injection sites can tell them apart only if their factories declare distinct return
        // types.
        module.factory(definition = CastPodcastRepositoryFactory)
        module.factory(definition = ChannelRepositoryFactory)
        module.factory(definition = DailyRecommendRepositoryFactory)
        module.factory(definition = DeviceRepositoryFactory.instance)
        module.factory(definition = DynamicSongRepositoryFactory.instance)
        module.factory(definition = EditorialRepositoryFactory.instance)
        module.factory(definition = EventRepositoryFactory.instance)
        module.factory(definition = ExpertSongListRepositoryFactory.instance)
        module.factory(definition = HashTagChannelRepositoryFactory.instance)
        module.factory(definition = HashTagEpisodeRepositoryFactory.instance)
        module.factory(definition = ExpertSongsRepositoryFactory.instance)
        module.factory(definition = HomeRepositoryFactory.instance)
        // Invalid and valid award repositories are two independent definitions. The valid one is
        // registered further down.
        module.factory(definition = InvalidAwardRepositoryFactory.instance)
        module.factory(definition = KpiLogRepositoryFactory.instance)
        module.factory(definition = LeaderBoardRepositoryFactory.instance)
        module.factory(definition = LocalMusicRepositoryFactory.instance)
        module.factory(definition = LocalPodcastRepositoryFactory.instance)
        // The domain-level lossless repository gets its own definition, separate from the detail
        // definition that follows, so the two are resolved independently.
        module.factory(definition = LosslessRepositoryFactory.instance)
        // The binding key is the inferred return type of the factory, so this is registered under
        // the concrete LosslessDetailRepositoryImpl class and lookups must ask for that class.
        module.factory(definition = LosslessDetailRepositoryFactory.instance)
        module.factory(definition = LyricRepositoryFactory.instance)
        // This is a listener rather than a repository, but it is registered the same way. Code
        // that needs the same listener object in two places must pass one instance along, because
        // injecting it twice yields two objects.
        module.factory(definition = MediaKpiListenerFactory)
        module.factory(definition = MemberCenterRepositoryFactory)
        module.factory(definition = MusicRepositoryFactory)
        module.factory(definition = MusicListRepositoryFactory)
        module.factory(definition = MyRepositoryFactory)
        module.factory(definition = MyPodcastRepositoryFactory)
        module.factory(definition = NamingRepositoryFactory.instance)
        module.factory(definition = PodcastNewChannelListRepositoryFactory.instance)
        module.factory(definition = NotificationRepositoryFactory.instance)
        module.factory(definition = OverviewRepositoryFactory.instance)
        module.factory(definition = PlayLogRepositoryFactory.instance)
        module.factory(definition = PodcastRepositoryFactory.instance)
        module.factory(definition = PodcastDownloadListRepositoryFactory.instance)
        module.factory(definition = PodcastEpisodeRepositoryFactory.instance)
        module.factory(definition = PodcastHomePageRepositoryFactory.instance)
        module.factory(definition = PodcastPageRefreshRepositoryFactory.instance)
        module.factory(definition = PodcastPodcasterRepositoryFactory.instance)
        module.factory(definition = PodcastRecentPlayedRepositoryFactory.instance)
        // Another media listener rather than a repository. Like every entry here, it is resolved
        // by the return type of its factory.
        module.factory(definition = PrefetchListenerFactory.instance)
        module.factory(definition = ProfileRepositoryFactory.instance)
        module.factory(definition = PronIndexRepositoryFactory.instance)
        // This is the imported tw.net.galtedor.v10.my.collected.radio.domain.RadioRepository.
        module.factory(definition = CollectedRadioRepositoryFactory.instance)
        module.factory(definition = RecommendRepositoryFactory)
        // This one builds tw.net.galtedor.radio.domain.RadioRepository, not the v10 class imported
        // above. The two are distinct types, so their definitions do not collide.
        module.factory(definition = RadioRepositoryFactory)
        module.factory(definition = RecommendSearchRepositoryFactory)
        module.factory(definition = RecommendSingerRepositoryFactory)
        module.factory(definition = RemoteMusicRepositoryFactory)
        module.factory(definition = RemotePodcastRepositoryFactory)
        module.factory(definition = ValidAwardRepositoryFactory)
        module.factory(definition = SettingRepositoryFactory)
        module.factory(definition = SideMenuRepositoryFactory.instance)
        module.factory(definition = SongListRepositoryFactory.instance)
        module.factory(definition = ThemeRepositoryFactory.instance)
        module.factory(definition = ThemeSongListRepositoryFactory.instance)
        // Adding a repository takes its factory plus one more line in this list. Resolution is
        // lazy, so if that factory's own dependencies are missing, the failure appears only when
        // the type is first requested, not when this module is loaded.
        module.factory(definition = TopicChannelRepositoryFactory.instance)
    }
}
