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
     * As a Function1<Module, Unit>, this object can be passed wherever a (Module) -> Unit is
     * expected, or called directly as AppModuleRepositories(module).
     */
    override operator fun invoke(module: Module) {
        // Each lambda builds its object with no arguments and no get() call, so these definitions
        // do not depend on one another and can appear in any order. Being factories, every
        // injection receives a fresh instance, so none of these objects share state between
        // callers.
        module.factory { ActivityRepository() }
        module.factory { AlbumRepository() }
        module.factory { AlbumsRepository() }
        module.factory { AlbumInfoRepository() }
        module.factory { AppFlipRepository() }
        module.factory { ArticleRepository() }
        module.factory { AutoCompleteRepository() }
        module.factory { BillingRepository() }
        module.factory { CastMusicRepository() }
        module.factory { CastPodcastRepository() }
        module.factory { ChannelRepository() }
        module.factory { DailyRecommendRepository() }
        module.factory { DeviceRepository() }
        module.factory { DynamicSongRepository() }
        module.factory { EditorialRepository() }
        module.factory { EventRepository() }
        module.factory { ExpertSongListRepository() }
        module.factory { HashTagChannelRepository() }
        module.factory { HashTagEpisodeRepository() }
        module.factory { ExpertSongsRepository() }
        module.factory { HomeRepository() }
        module.factory { InvalidAwardRepository() }
        module.factory { KpiLogRepository() }
        module.factory { LeaderBoardRepository() }
        module.factory { LocalMusicRepository() }
        module.factory { LocalPodcastRepository() }
        module.factory { LosslessRepository() }
        // The binding key is the inferred return type of the lambda, so this is registered under
        // the concrete LosslessDetailRepositoryImpl class and lookups must ask for that class.
        module.factory { LosslessDetailRepositoryImpl() }
        module.factory { LyricRepository() }
        // Not a repository, but still a factory: each injection point gets its own listener
        // instance rather than a shared one.
        module.factory { MediaKpiListener() }
        module.factory { MemberCenterRepository() }
        module.factory { MusicRepository() }
        module.factory { MusicListRepository() }
        module.factory { MyRepository() }
        module.factory { MyPodcastRepository() }
        module.factory { NamingRepository() }
        module.factory { PodcastNewChannelListRepository() }
        module.factory { NotificationRepository() }
        module.factory { OverviewRepository() }
        module.factory { PlayLogRepository() }
        module.factory { PodcastRepository() }
        module.factory { PodcastDownloadListRepository() }
        module.factory { PodcastEpisodeRepository() }
        module.factory { PodcastHomePageRepository() }
        module.factory { PodcastPageRefreshRepository() }
        module.factory { PodcastPodcasterRepository() }
        module.factory { PodcastRecentPlayedRepository() }
        // Same as MediaKpiListener: a new PrefetchListener per injection, with no state shared
        // between them.
        module.factory { PrefetchListener() }
        module.factory { ProfileRepository() }
        module.factory { PronIndexRepository() }
        // This is the imported tw.net.galtedor.v10.my.collected.radio.domain.RadioRepository.
        module.factory { RadioRepository() }
        module.factory { RecommendRepository() }
        // Fully qualified because the short name RadioRepository already refers to the v10 class
        // imported above. The two are distinct types, so their definitions do not collide.
        module.factory { tw.net.galtedor.radio.domain.RadioRepository() }
        module.factory { RecommendSearchRepository() }
        module.factory { RecommendSingerRepository() }
        module.factory { RemoteMusicRepository() }
        module.factory { RemotePodcastRepository() }
        module.factory { ValidAwardRepository() }
        module.factory { SettingRepository() }
        module.factory { SideMenuRepository() }
        module.factory { SongListRepository() }
        module.factory { ThemeRepository() }
        module.factory { ThemeSongListRepository() }
        module.factory { TopicChannelRepository() }
    }
}
