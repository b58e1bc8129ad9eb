/*
 * Declares, in one Koin module, how each screen's ViewModel is built, so that views get them from
 * the container instead of constructing them. Each entry either builds the ViewModel inline,
 * filling constructor arguments with get() lookups and, for some, the Application from
 * androidApplication(), or hands Koin a ready-made definition value from a factory. Nothing is
 * created while the module is built. Koin runs a definition only when a ViewModel of that type is
 * requested, so the order of entries has no effect and a missing dependency shows up only at that
 * moment. The module must be loaded when Koin starts, along with the modules that supply the
 * looked-up dependencies.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import tw.net.galtedor.album.presentation.viewmodel.AlbumInfoViewModel
import tw.net.galtedor.appflip.presentation.AppFlipViewModel
import tw.net.galtedor.article.presentation.ArticleViewModel
import tw.net.galtedor.billing.presentation.viewmodel.BillingViewModel
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.expert.presentation.ExpertSongViewModel
import tw.net.galtedor.general.presentation.viewmodel.SongListViewModel
import tw.net.galtedor.general.presentation.viewmodel.TrackSelectorViewModel
import tw.net.galtedor.home.presentation.HomeViewModel
import tw.net.galtedor.home.presentation.SideMenuViewModel
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardAlbumListViewModel
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardSongListViewModel
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardViewModel
import tw.net.galtedor.leaderboard.presentation.viewmodel.LeaderBoardViewModel
import tw.net.galtedor.lossless.presentation.LosslessDetailViewModel
import tw.net.galtedor.lossless.presentation.LosslessViewModel
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.member.presentation.viewmodel.ActivityViewModel
import tw.net.galtedor.member.presentation.viewmodel.InvalidAwardViewModel
import tw.net.galtedor.member.presentation.viewmodel.MemberCenterViewModel
import tw.net.galtedor.member.presentation.viewmodel.ValidAwardViewModel
import tw.net.galtedor.newrelease.presentation.NewReleaseViewModel
import tw.net.galtedor.notification.presentation.NotificationViewModel
import tw.net.galtedor.overview.presentation.OverviewViewModel
import tw.net.galtedor.player.presentation.common.viewmodel.LyricsViewModel
import tw.net.galtedor.player.presentation.common.viewmodel.UiViewModel
import tw.net.galtedor.player.presentation.music.viewmodel.QueueEditorViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.ChannelViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.DailyRecommendViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.EventListViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.HashTagChannelViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.HashTagEpisodeViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.MyPodcastSearchViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.MyPodcastViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastCollectionViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastDownloadListViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastEpisodeDetailViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastHomeViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastNewChannelListViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastPageRefreshViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastPodcasterDetailViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastRecentPlayedViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastThemeChannelViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.recommend.presentation.DynamicSongViewModel
import tw.net.galtedor.recommend.presentation.MoodSongViewModel
import tw.net.galtedor.recommend.presentation.RecommendSingerViewModel
import tw.net.galtedor.recommend.presentation.RecommendViewModel
import tw.net.galtedor.search.presentation.AutoCompleteViewModel
import tw.net.galtedor.share.presentation.ShareLyricViewModel
import tw.net.galtedor.sync.SynchronizeViewModel
import tw.net.galtedor.theme.presentation.ThemeSongContentViewModel
import tw.net.galtedor.theme.presentation.ThemeViewModel
import tw.net.galtedor.v10.edit.presentation.NamingViewModel
import tw.net.galtedor.v10.editorial.presentation.EditorialViewModel
import tw.net.galtedor.v10.fragment.expert.ExpertSongListViewModel
import tw.net.galtedor.v10.fragment.nowplaying.IGStoryViewModel
import tw.net.galtedor.v10.login.presentation.MomoViewModel
import tw.net.galtedor.v10.musiclist.presentation.ChooseMusicListViewModel
import tw.net.galtedor.v10.musiclist.presentation.EditMusicListViewModel
import tw.net.galtedor.v10.my.collected.radio.presentation.RadioViewModel
import tw.net.galtedor.v10.my.music.presentation.MyViewModel
import tw.net.galtedor.v10.my.shared.presentation.UserShareSongListViewModel
import tw.net.galtedor.v10.search.presentation.PronIndexViewModel
import tw.net.galtedor.v10.setting.presentation.SettingViewModel

/**
 * A top-level val, so every place that loads it shares this one Module object; it holds only
 * definitions, never ViewModel instances.
 */
val ViewModelModule = module {
    // Each get() is resolved at creation time by the type of the constructor parameter it fills.
    // If two parameters declare the same type, both receive the single definition Koin has for
    // that type. Changing a constructor's parameter types therefore changes what is looked up, and
    // the compiler does not catch a type that no loaded module provides.
    viewModel { ActivityViewModel(get(), get()) }
    // Passing definition = hands over a value of Koin's definition function type instead of
    // writing a lambda here. That type is a Scope receiver taking the parameter holder and
    // returning the ViewModel, and the type registered is whatever that value returns.
    viewModel(definition = AlbumInfoViewModelFactory)
    // Some factories are passed as the object itself and others through their instance member.
    // Whichever form is used must itself be the definition value, because that is the only type
    // the definition parameter accepts.
    viewModel(definition = AppFlipViewModelFactory.instance)
    viewModel(definition = ArticleViewModelFactory)
    // A viewModel definition builds a new object each time it is resolved. Android's ViewModel
    // store is what keeps one instance per owner across configuration changes.
    viewModel { AutoCompleteViewModel(get()) }
    viewModel(definition = BillingViewModelFactory.instance)
    viewModel(definition = BoardViewModelFactory.instance)
    viewModel { BoardAlbumListViewModel(get(), get()) }
    viewModel(definition = BoardSongListViewModelFactory.instance)
    viewModel { ChannelViewModel(get()) }
    viewModel { ChooseMusicListViewModel(get(), get()) }
    // androidApplication() returns the Application given to Koin at start-up through
    // androidContext. If Koin was started without one, creating this ViewModel throws instead of
    // passing null.
    viewModel { DailyRecommendViewModel(androidApplication(), get()) }
    viewModel(definition = DynamicSongViewModelFactory.instance)
    viewModel { EditMusicListViewModel(get(), get()) }
    viewModel(definition = EditorialViewModelFactory.instance)
    viewModel { EventListViewModel(get()) }
    viewModel(definition = ExpertSongListViewModelFactory.instance)
    viewModel { ExpertSongViewModel(get()) }
    viewModel(definition = InvalidAwardViewModelFactory.instance)
    viewModel(definition = HashTagChannelViewModelFactory.instance)
    viewModel(definition = HashTagEpisodeViewModelFactory.instance)
    viewModel(definition = HomeViewModelFactory.instance)
    viewModel(definition = IGStoryViewModelFactory)
    viewModel(definition = LeaderBoardViewModelFactory)
    viewModel(definition = LosslessViewModelFactory)
    viewModel { LosslessDetailViewModel(get(), get()) }
    viewModel { LyricsViewModel(get(), get()) }
    viewModel(definition = MediaViewModelFactory)
    viewModel(definition = MemberCenterViewModelFactory)
    viewModel(definition = MomoViewModelFactory.instance)
    viewModel(definition = MusicViewModelFactory.instance)
    viewModel(definition = MyPodcastViewModelFactory.instance)
    viewModel(definition = MyPodcastSearchViewModelFactory.instance)
    viewModel { MoodSongViewModel(get()) }
    viewModel { MyViewModel(androidApplication(), get()) }
    viewModel { NamingViewModel(get(), get()) }
    viewModel(definition = NotificationViewModelFactory.instance)
    viewModel { PodcastNewChannelListViewModel(get()) }
    viewModel(definition = NewReleaseViewModelFactory.instance)
    viewModel(definition = ValidAwardViewModelFactory.instance)
    viewModel(definition = SideMenuViewModelFactory.instance)
    viewModel { SongListViewModel(get()) }
    viewModel { OverviewViewModel(get(), get()) }
    viewModel { PodcastThemeChannelViewModel(get(), get()) }
    // Three dependencies, each chosen by its parameter type and looked up again for every new
    // instance. Whether those instances share the same dependency objects depends on how the
    // dependencies are declared in their own modules.
    viewModel { PodcastCollectionViewModel(get(), get(), get()) }
    viewModel(definition = PodcastDownloadListViewModelFactory.instance)
    viewModel(definition = PodcastEpisodeDetailViewModelFactory)
    viewModel(definition = PodcastHomeViewModelFactory)
    viewModel(definition = PodcastPageRefreshViewModelFactory)
    viewModel(definition = PodcastPodcasterDetailViewModelFactory)
    viewModel { PodcastRecentPlayedViewModel(get(), get()) }
    viewModel(definition = PodcastViewModelFactory)
    viewModel { PronIndexViewModel(get()) }
    viewModel(definition = QueueEditorViewModelFactory.instance)
    viewModel(definition = CollectedRadioViewModelFactory.instance)
    viewModel(definition = RecommendViewModelFactory.instance)
    // Two classes share the simple name RadioViewModel. The collected-radio factory above builds
    // the one in v10.my.collected.radio, this factory the one in radio.presentation. Koin keys
    // definitions by class, so both can be registered without overriding each other.
    viewModel(definition = RadioViewModelFactory.instance)
    // Only androidApplication() is tied to a position, since it must sit in the Application's
    // slot. The three get() calls take their types from the parameters they fill, so reordering
    // the other constructor parameters needs no change here.
    viewModel { RecommendSingerViewModel(androidApplication(), get(), get(), get()) }
    viewModel { SettingViewModel(androidApplication(), get()) }
    viewModel(definition = ShareLyricViewModelFactory.instance)
    viewModel(definition = SynchronizeViewModelFactory.instance)
    viewModel(definition = ThemeViewModelFactory.instance)
    viewModel(definition = ThemeSongContentViewModelFactory.instance)
    viewModel(definition = TrackSelectorViewModelFactory.instance)
    viewModel(definition = UiViewModelFactory.instance)
    // Since position has no effect, a new ViewModel can be added anywhere in this block. It is
    // used only when the class is requested through Koin's ViewModel helpers, not when constructed
    // directly.
    viewModel(definition = UserShareSongListViewModelFactory.instance)
}
