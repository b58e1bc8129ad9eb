/*
 * Declares two Koin modules: singletonModule binds one shared instance per type for data access,
 * logging, playback and queue objects, and viewModelModule tells Koin how to build each screen's
 * ViewModel. Each get() inside a ViewModel definition is resolved by its parameter type, so a
 * missing binding throws when that ViewModel is first created.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import tw.net.galtedor.log.kpi.KpiLogUseCase
import tw.net.galtedor.log.play.PlayLogUseCase
import tw.net.galtedor.media.domain.QueueManager
import tw.net.galtedor.media.presentation.MediaServiceConnection
import tw.net.galtedor.podcast.presentation.viewmodel.ChannelViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.DailyRecommendViewModel
import tw.net.galtedor.recommend.presentation.MoodSongViewModel
import tw.net.galtedor.recommend.presentation.RecommendSingerViewModel
import tw.net.galtedor.search.presentation.AutoCompleteViewModel
import tw.net.galtedor.v10.db.dao.CollectedDao
import tw.net.galtedor.v10.db.dao.DownloadedSongDao
import tw.net.galtedor.v10.edit.presentation.NamingViewModel
import tw.net.galtedor.v10.musiclist.presentation.ChooseMusicListViewModel
import tw.net.galtedor.v10.my.music.presentation.MyViewModel
import tw.net.galtedor.v10.my.shared.data.UserShareSongListRepository
import tw.net.galtedor.v10.setting.presentation.SettingViewModel

/**
 * Koin creates each single lazily on first request, then reuses it for the container's lifetime.
 */
val singletonModule = module {
    // The definition argument supplies a separately declared builder while single<...> keeps the
    // bound type explicit.
    single<CollectedDao>(definition = CollectedDaoFactory)
    single<DownloadedSongDao>(definition = DownloadedSongDaoFactory)
    single<KpiLogUseCase>(definition = KpiLogUseCaseFactory)
    single<MediaServiceConnection>(definition = MediaServiceConnectionFactory)
    single<PlayLogUseCase>(definition = PlayLogUseCaseFactory)
    single { QueueManager() }
    single { UserShareSongListRepository() }
}

val viewModelModule = module {
    // Loading viewModelModule also loads every definition in ViewModelModule.
    includes(ViewModelModule)
    viewModel { ChannelViewModel(get()) }
    viewModel { ChooseMusicListViewModel(get(), get()) }
    // androidApplication() throws unless Koin was started with an Android context.
    viewModel { DailyRecommendViewModel(androidApplication(), get()) }
    viewModel { MoodSongViewModel(get()) }
    viewModel { MyViewModel(androidApplication(), get()) }
    viewModel { NamingViewModel(androidApplication(), get()) }
    viewModel {
        RecommendSingerViewModel(
            androidApplication(),
            get(),
            get(),
            get()
        )
    }
    viewModel { SettingViewModel(androidApplication(), get()) }
    viewModel { AutoCompleteViewModel(get()) }
}
